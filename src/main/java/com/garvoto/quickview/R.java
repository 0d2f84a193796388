package com.garvoto.quickview;

public final class R {
	public static final class string {
		public static final int sign_key = 2131231289;
		public static final int sign_packname = 2131231290;
		public static final int sign_error = 2131231288;
		public static final int usb_busy = 2131231426;
		public static final int swipe_option_del = 2131231295;
		public static final int db_null = 2131230981;
		public static final int db_filed_null = 2131230980;
		public static final int db_table_null = 2131230982;
		public static final int db_data_null = 2131230979;
		public static final int xlistview_footer_hint_normal = 2131231479;
		public static final int xlistview_footer_hint_ready = 2131231480;
		public static final int xlistview_header_hint_loading = 2131231481;
		public static final int xlistview_header_hint_normal = 2131231482;
		public static final int xlistview_header_hint_ready = 2131231483;
		public static final int xlistview_header_last_time = 2131231484;
		public static final int xlistview_reload_null = 2131231486;
		public static final int xlistview_next_null = 2131231485;
		public static final int copyclip_sucess = 2131230975;
		public static final int photo_save_sucess = 2131231249;
		public static final int photo_save_error = 2131231248;
	}

	public static final class dimen {
		public static final int seekbar_height = 2131362017;
		public static final int seekbar_thumb_height = 2131362019;
		public static final int seekbar_thumb_radius = 2131362020;
		public static final int seekbar_thumb_width = 2131362021;
		public static final int seekbar_radius = 2131362018;
		public static final int pw_rimwidth_default = 2131362011;
		public static final int point_width_default = 2131362007;
		public static final int pw_textsize_default = 2131362013;
		public static final int pw_barwidth_default = 2131362009;
		public static final int point_splace_default = 2131362006;
		public static final int ri_radius_default = 2131362016;
		public static final int point_height_default = 2131362005;
		public static final int ri_border_width_default = 2131362015;
		public static final int pw_barlength_default = 2131362008;
		public static final int pw_contoursize_default = 2131362010;
		public static final int ri_border_thickness_default = 2131362014;
		public static final int pw_spinspeed_default = 2131362012;
	}

	public static final class style {

		public static final int DivAutoGallery = 2131427519;

		public static final int DivCircle = 2131427521;

		public static final int DivLine = 2131427522;

		public static final int DivPBladeStyle = 2131427524;

		public static final int DivPhotoView = 2131427527;

		public static final int DivPointView = 2131427530;

		public static final int DivProgressWheel = 2131427531;

		public static final int DivRectImageView = 2131427532;

		public static final int DivRoll = 2131427533;

		public static final int DivRollList = 2131427534;

		public static final int DivRoundImageView = 2131427535;

		public static final int DivSeekBarView = 2131427536;

		public static final int DivTabsLayout = 2131427538;

		public static final int DivXListView = 2131427541;

		public static final int PListView_Header_Title = 2131427581;

		public static final int Toast_ImageStyle = 2131427665;

		public static final int BootomToTopAnim = 2131427511;

		public static final int Toast_TextStyle = 2131427666;

		public static final int PhotoText = 2131427586;
		public static final int XListViewProgressBar = 2131427747;
		public static final int popup_style = 2131427759;
		public static final int divdialog = 2131427755;
		public static final int DivXSwipeListView = 2131427542;
		public static final int DivSwipeListView = 2131427537;
		public static final int DivListView = 2131427523;
		public static final int MyDivAutoGallery = 2131427559;
		public static final int MyDivPointView = 2131427568;
		public static final int MyDivRoundImageView = 2131427574;
	}

	public static final class raw {
		public static final int scanner_beep = 2131165188;
	}

	public static final class layout {

		public static final int view_plistview_head = 2130968790;

		public static final int view_plistview_toast = 2130968791;

		public static final int toast = 2130968781;

		public static final int view_tabslayout = 2130968794;

		public static final int view_swipe_option = 2130968793;

		public static final int view_progresswheel = 2130968792;

		public static final int view_xlistview_header = 2130968796;

		public static final int view_photo = 2130968789;

		public static final int view_xlistview_footer = 2130968795;

		public static final int view_autogallery_item = 2130968785;
	}

	public static final class integer {
		public static final int ag_item_res_default = 2131492872;
		public static final int ag_item_height_default = 2131492871;
		public static final int cache_clear_time = 2131492875;
		public static final int ag_item_width_default = 2131492873;
		public static final int pw_delaymillis_default = 2131492883;
		public static final int ag_time_default = 2131492874;
	}

	public static final class bool {
		public static final int photo_chiclk_finish = 2131296271;
		public static final int photo_longchiclk_save = 2131296272;
		public static final int photo_loop = 2131296273;
		public static final int photo_textview_show = 2131296275;
		public static final int photo_point_show = 2131296274;
		public static final int photo_toast_show = 2131296276;
		public static final int plistview_header_show = 2131296283;
		public static final int pw_show_num_default = 2131296284;
		public static final int ri_is_oval_default = 2131296285;
		public static final int seekbar_move_change_show = 2131296286;
	}

	public static final class anim {
		public static final int bottom_to_top_in = 2131034122;
		public static final int bottom_to_top_out = 2131034123;
		public static final int popup_scale_out = 2131034138;
		public static final int popup_scale_in = 2131034137;
		public static final int expand = 2131034133;
	}

	public static final class id {
		public static final int normal = 2131689552;
		public static final int dash = 2131689570;
		public static final int right = 2131689583;
		public static final int left = 2131689582;
		public static final int ImageView = 2131689585;
		public static final int TextView = 2131689586;
		public static final int swipe_option0 = 2131689518;
		public static final int swipe_option1 = 2131689519;
		public static final int swipe_option2 = 2131689520;
		public static final int swipe_option3 = 2131689521;
		public static final int swipe_option4 = 2131689522;
		public static final int swipe_option5 = 2131689523;
		public static final int swipe_option6 = 2131689524;
		public static final int swipe_option7 = 2131689525;
		public static final int swipe_option8 = 2131689526;
		public static final int swipe_option9 = 2131689527;
		public static final int xlistview_header_text = 2131689548;
		public static final int xlistview_header_hint_textview = 2131689545;
		public static final int xlistview_footer_progressbar = 2131689541;
		public static final int xlistview_footer_hint_textview = 2131689540;
		public static final int xlistview_header_time = 2131689549;
		public static final int tabstext = 2131689528;
		public static final int xlistview_header_div = 2131689544;
		public static final int xlistview_header_content = 2131689543;
		public static final int xlistview_header_arrow = 2131689542;
		public static final int pbladeview = 2131689488;
		public static final int xlistview_header_progressbar = 2131689547;
		public static final int xlistview_header_last_time = 2131689546;
		public static final int xlistview_footer_content = 2131689538;
		public static final int xlistview_footer_div = 2131689539;
		public static final int plistview_header_text = 2131689513;
		public static final int plistview_header_ll = 2131689512;
		public static final int pointview = 2131689514;
		public static final int item_icon = 2131689477;
		public static final int item_title = 2131689478;
		public static final int textView = 2131690271;
		public static final int toast_text = 2131689536;
		public static final int viewer = 2131690270;
		public static final int progressbar = 2131690273;
		public static final int pageView = 2131690272;
		public static final int toast_bg = 2131689534;
		public static final int toast_icon = 2131689535;
	}

	public static final class drawable {
		public static final int toast_bg = 2130838146;
		public static final int view_point_pressed = 2130838191;
		public static final int view_seekbar_drawable = 2130838193;
		public static final int photo_textview_bg = 2130837879;
		public static final int view_xlistview_arrow = 2130838201;
		public static final int view_no_photo = 2130838189;
		public static final int view_seekbar_select_bg = 2130838194;
		public static final int view_tabs_btn_pressed = 2130838200;
		public static final int view_tabs_btn_normal = 2130838199;
		public static final int view_tabs_btn = 2130838198;
		public static final int view_seekbar_bg = 2130838192;
		public static final int view_seekbar_thumb_oval = 2130838197;
		public static final int view_seekbar_thumb = 2130838195;
		public static final int view_seekbar_thumb_bg = 2130838196;
		public static final int view_point = 2130838190;
	}

	public static final class color {
		public static final int pw_rimcolor_default = 2131624114;
		public static final int seekbar_thumb_bg = 2131624130;
		public static final int toast_frame_color = 2131624174;
		public static final int pw_contourcolor_default = 2131624113;
		public static final int seekbar_bg = 2131624128;
		public static final int pw_circlecolor_default = 2131624112;
		public static final int ri_border_default = 2131624120;
		public static final int toast_bg_color = 2131624173;
		public static final int seekbar_select_bg = 2131624129;
		public static final int pw_textcolor_default = 2131624115;
		public static final int plistview_header_bg = 2131624102;
		public static final int ri_border_color_default = 2131624119;
		public static final int pw_barcolor_default = 2131624111;
	}

	public static final class attr {
		public static final int pblv_filter_key = 2130772077;
		public static final int pblv_select_text_bg_color = 2130772075;
		public static final int pblv_select_text_color = 2130772074;
		public static final int point_width = 2130772147;
		public static final int pblv_show_toast = 2130772076;
		public static final int point_height = 2130772148;
		public static final int point = 2130772150;
		public static final int point_splace = 2130772149;
		public static final int textview_show = 2130772105;
		/**
		 * 是否显示 toast
		 */
		public static final int toast_show = 2130772106;
		public static final int loop = 2130772108;
		public static final int chiclk_finish = 2130772109;
		public static final int longchiclk_save = 2130772110;
		public static final int pointview_show = 2130772107;
		public static final int rool_mode = 2130772171;
		public static final int circle_image_height = 2130772047;
		public static final int roll_duration = 2130772172;
		public static final int circle_duration = 2130772046;
		public static final int ri_border_thickness = 2130772178;
		public static final int circle_image_res = 2130772048;
		public static final int ag_item_loading_bg = 2130772033;
		public static final int ag_time = 2130772032;
		public static final int circle_length = 2130772045;
		public static final int ri_radius = 2130772165;
		public static final int roll_minwidth = 2130772176;
		public static final int ag_item_height = 2130772030;
		public static final int line_color = 2130772060;
		public static final int ag_item_width = 2130772029;
		public static final int unselectedalpha = 2130772034;
		public static final int line_mode = 2130772059;
		public static final int drawable_xxhdpi = 2130772378;
		public static final int ag_item_res = 2130772031;
		public static final int ag_auto = 2130772036;
		public static final int ag_loop = 2130772035;
		public static final int roll_image_height = 2130772173;
		public static final int pw_show_num = 2130772164;
		public static final int seekbar_move_change = 2130772194;
		public static final int drawable = 2130772375;
		public static final int ag_item_layout = 2130772037;
		public static final int swipe_option = 2130772195;
		public static final int roll_image_height_base = 2130772174;
		public static final int ri_border_inside_color = 2130772179;
		public static final int drawable_xhdpi = 2130772377;
		public static final int roll_touch = 2130772175;
		public static final int ri_base_width = 2130772166;
		public static final int tabs_layout = 2130772203;
		public static final int ri_base_height = 2130772167;
		public static final int ri_border_width = 2130772168;
		public static final int pw_barwidth = 2130772160;
		public static final int pw_delaymillis = 2130772158;
		public static final int xlv_load = 2130772370;
		public static final int roll_list_duration = 2130772177;
		public static final int point_pressed = 2130772151;
		public static final int xlv_header_layout = 2130772372;
		public static final int pw_spinspeed = 2130772157;
		public static final int xlv_refresh = 2130772369;
		public static final int xlv_page_num = 2130772368;
		public static final int xlv_header_font_size = 2130772366;
		public static final int pw_contoursize = 2130772163;
		public static final int pw_rimwidth = 2130772156;
		public static final int view_type = 2130772374;
		public static final int ri_border_color = 2130772169;
		public static final int ri_border_outside_color = 2130772180;
		public static final int xlv_header_font_color = 2130772367;
		public static final int xlv_footer_bg = 2130772362;
		public static final int xlv_header_bg = 2130772365;
		public static final int xlv_footer_layout = 2130772373;
		public static final int xlv_touch = 2130772371;
		public static final int pw_contourcolor = 2130772162;
		public static final int pw_barcolor = 2130772154;
		public static final int xlv_footer_font_size = 2130772363;
		public static final int ri_is_oval = 2130772170;
		public static final int drawable_hdpi = 2130772376;
		public static final int pw_barlength = 2130772161;
		public static final int xlv_footer_font_color = 2130772364;
		public static final int pw_circlecolor = 2130772159;
		public static final int pw_rimcolor = 2130772155;
		public static final int tabs_anim = 2130772204;
	}

	public static final class styleable {
		public static final int[] AutoGallery = { android.R.attr.fadingEdge,
				android.R.attr.layout_width, android.R.attr.layout_height,
				android.R.attr.spacing, R.attr.ag_item_width,
				R.attr.ag_item_height, R.attr.ag_item_res, R.attr.ag_time,
				R.attr.ag_item_loading_bg, R.attr.unselectedalpha,
				R.attr.ag_loop, R.attr.ag_auto, R.attr.ag_item_layout, };

		public static final int AutoGallery_ag_auto = 11;
		public static final int AutoGallery_ag_item_layout = 12;
		public static final int AutoGallery_ag_item_height = 5;
		public static final int AutoGallery_ag_item_res = 6;
		public static final int AutoGallery_ag_item_width = 4;
		public static final int AutoGallery_ag_item_loading_bg = 8;
		public static final int AutoGallery_ag_loop = 10;
		public static final int AutoGallery_android_fadingEdge = 0;
		public static final int AutoGallery_android_layout_height = 2;
		public static final int AutoGallery_android_layout_width = 1;
		public static final int AutoGallery_unselectedalpha = 9;
		public static final int AutoGallery_android_spacing = 3;
		public static final int AutoGallery_ag_time = 7;

		public static final int[] Circle = { R.attr.circle_length,
				R.attr.circle_duration, R.attr.circle_image_height,
				R.attr.circle_image_res, };

		public static final int Circle_circle_image_height = 2;
		public static final int Circle_circle_image_res = 3;
		public static final int Circle_circle_length = 0;
		public static final int Circle_circle_duration = 1;

		public static final int[] Line = { R.attr.line_mode, R.attr.line_color, };

		public static final int Line_line_color = 1;
		public static final int Line_line_mode = 0;

		public static final int[] PBladeStyle = { android.R.attr.textSize,
				android.R.attr.textColor, R.attr.pblv_select_text_color,
				R.attr.pblv_select_text_bg_color, R.attr.pblv_show_toast,
				R.attr.pblv_filter_key, };

		public static final int PBladeStyle_pblv_filter_key = 5;
		public static final int PBladeStyle_android_textSize = 0;
		public static final int PBladeStyle_pblv_select_text_color = 2;
		public static final int PBladeStyle_pblv_show_toast = 4;
		public static final int PBladeStyle_pblv_select_text_bg_color = 3;
		public static final int PBladeStyle_android_textColor = 1;

		public static final int[] Photo = { R.attr.textview_show,
				R.attr.toast_show, R.attr.pointview_show,
				R.attr.loop, R.attr.chiclk_finish, R.attr.longchiclk_save, };

		public static final int Photo_pointview_show = 2;
		public static final int Photo_chiclk_finish = 4;
		public static final int Photo_longchiclk_save = 5;
		public static final int Photo_textview_show = 0;
		public static final int Photo_toast_show = 1;
		public static final int Photo_loop = 3;

		public static final int[] PointView = { android.R.attr.layout_width,
				android.R.attr.layout_height, R.attr.point_width,
				R.attr.point_height, R.attr.point_splace, R.attr.point,
				R.attr.point_pressed, };

		public static final int PointView_point_height = 3;
		public static final int PointView_android_layout_width = 0;
		public static final int PointView_point = 5;
		public static final int PointView_android_layout_height = 1;
		public static final int PointView_point_pressed = 6;
		public static final int PointView_point_width = 2;
		public static final int PointView_point_splace = 4;

		public static final int[] ProgressWheel = { android.R.attr.textSize,
				android.R.attr.textColor, android.R.attr.layout_width,
				android.R.attr.layout_height, android.R.attr.text,
				R.attr.pw_barcolor, R.attr.pw_rimcolor,
				R.attr.pw_rimwidth, R.attr.pw_spinspeed,
				R.attr.pw_delaymillis, R.attr.pw_circlecolor,
				R.attr.pw_barwidth, R.attr.pw_barlength,
				R.attr.pw_contourcolor, R.attr.pw_contoursize,
				R.attr.pw_show_num, };

		public static final int ProgressWheel_pw_spinspeed = 8;
		public static final int ProgressWheel_pw_rimwidth = 7;
		public static final int ProgressWheel_pw_delaymillis = 9;
		public static final int ProgressWheel_pw_barwidth = 11;
		public static final int ProgressWheel_pw_contoursize = 14;
		public static final int ProgressWheel_android_layout_height = 3;
		public static final int ProgressWheel_android_text = 4;
		public static final int ProgressWheel_pw_circlecolor = 10;
		public static final int ProgressWheel_android_layout_width = 2;
		public static final int ProgressWheel_pw_rimcolor = 6;
		public static final int ProgressWheel_pw_contourcolor = 13;
		public static final int ProgressWheel_pw_show_num = 15;
		public static final int ProgressWheel_android_textColor = 1;
		public static final int ProgressWheel_pw_barcolor = 5;
		public static final int ProgressWheel_android_textSize = 0;
		public static final int ProgressWheel_pw_barlength = 12;

		public static final int[] RectImageView = { android.R.attr.background,
				android.R.attr.src, android.R.attr.scaleType,
				R.attr.ri_radius, R.attr.ri_base_width,
				R.attr.ri_base_height, R.attr.ri_border_width,
				R.attr.ri_border_color, R.attr.ri_is_oval, };

		public static final int RectImageView_ri_base_height = 5;
		public static final int RectImageView_ri_radius = 3;
		public static final int RectImageView_android_src = 1;
		public static final int RectImageView_ri_base_width = 4;
		public static final int RectImageView_ri_border_width = 6;
		public static final int RectImageView_ri_border_color = 7;
		public static final int RectImageView_ri_is_oval = 8;
		public static final int RectImageView_android_background = 0;
		public static final int RectImageView_android_scaleType = 2;

		public static final int[] Roll = { android.R.attr.src, R.attr.rool_mode,
				R.attr.roll_duration, R.attr.roll_image_height,
				R.attr.roll_image_height_base, R.attr.roll_touch,
				R.attr.roll_minwidth, };

		public static final int Roll_roll_image_height = 3;
		public static final int Roll_android_src = 0;
		public static final int Roll_roll_image_height_base = 4;
		public static final int Roll_roll_duration = 2;
		public static final int Roll_rool_mode = 1;
		public static final int Roll_roll_touch = 5;
		public static final int Roll_roll_minwidth = 6;

		public static final int[] RollList = { R.attr.roll_list_duration, };

		public static final int RollList_roll_list_duration = 0;

		public static final int[] RoundImageView = { R.attr.ri_border_thickness,
				R.attr.ri_border_inside_color,
				R.attr.ri_border_outside_color, };

		public static final int RoundImageView_ri_border_thickness = 0;
		public static final int RoundImageView_ri_border_inside_color = 1;
		public static final int RoundImageView_ri_border_outside_color = 2;

		public static final int[] SeekBarView = { R.attr.seekbar_move_change, };

		public static final int SeekBarView_seekbar_move_change = 0;

		public static final int[] SwipeListView = { R.attr.swipe_option, };

		public static final int SwipeListView_swipe_option = 0;

		public static final int[] TabsLayout = { android.R.attr.gravity,
				android.R.attr.orientation, android.R.attr.padding,
				android.R.attr.paddingLeft, android.R.attr.paddingRight,
				android.R.attr.layout_margin, android.R.attr.layout_marginLeft,
				android.R.attr.layout_marginRight, R.attr.tabs_layout,
				R.attr.tabs_anim, };

		public static final int TabsLayout_android_gravity = 0;
		public static final int TabsLayout_android_paddingLeft = 3;
		public static final int TabsLayout_android_orientation = 1;
		public static final int TabsLayout_android_layout_margin = 5;
		public static final int TabsLayout_android_layout_marginLeft = 6;
		public static final int TabsLayout_android_layout_marginRight = 7;
		public static final int TabsLayout_tabs_anim = 9;
		public static final int TabsLayout_tabs_layout = 8;
		public static final int TabsLayout_android_paddingRight = 4;
		public static final int TabsLayout_android_padding = 2;

		public static final int[] XListView = { R.attr.xlv_footer_bg, R.attr.xlv_footer_font_size,
				R.attr.xlv_footer_font_color, R.attr.xlv_header_bg,
				R.attr.xlv_header_font_size, R.attr.xlv_header_font_color,
				R.attr.xlv_page_num, R.attr.xlv_refresh,
				R.attr.xlv_load, R.attr.xlv_touch, R.attr.xlv_header_layout,
				R.attr.xlv_footer_layout, };

		public static final int XListView_xlv_footer_font_color = 2;
		public static final int XListView_xlv_footer_bg = 0;
		public static final int XListView_xlv_header_font_size = 4;
		public static final int XListView_xlv_footer_layout = 11;
		public static final int XListView_xlv_header_font_color = 5;
		public static final int XListView_xlv_page_num = 6;
		public static final int XListView_xlv_load = 8;
		public static final int XListView_xlv_refresh = 7;
		public static final int XListView_xlv_touch = 9;
		public static final int XListView_xlv_header_layout = 10;
		public static final int XListView_xlv_header_bg = 3;
		public static final int XListView_xlv_footer_font_size = 1;

		public static final int[] builder = { R.attr.view_type,
				R.attr.drawable, R.attr.drawable_hdpi,
				R.attr.drawable_xhdpi, R.attr.drawable_xxhdpi, };

		public static final int builder_view_type = 0;
		public static final int builder_drawable_xhdpi = 3;
		public static final int builder_drawable_xxhdpi = 4;
		public static final int builder_drawable_hdpi = 2;
		public static final int builder_drawable = 1;
	}
}
