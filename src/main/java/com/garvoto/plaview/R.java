package com.garvoto.plaview;

public final class R {

    public static final class styleable {
        public static final int[] PlaView = { 0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2 };

        public static final int PlaView_pla_ColumnNumber = 0; // 列数
        public static final int PlaView_pla_LandscapeColumnNumber = 1; // 横屏的列数
        public static final int PlaView_pla_ColumnPaddingLeft = 2; // 左边距
        public static final int PlaView_pla_ColumnPaddingRight = 3; // 右边距

        /**
         * XListView
         */
        public static final int[] XListView = { 0x7f01018a, 0x7f01018b, 0x7f01018c, 0x7f01018d, 0x7f01018e,
                0x7f01018f, 0x7f010190, 0x7f010191, 0x7f010192, 0x7f010193,
                0x7f010194, 0x7f010195 };
        /**
         * <p>
         * This symbol is the offset where the {@link com.garvoto.plaview.R.attr#xlv_footer_bg}
         * attribute's value can be found in the {@link #XListView} array.
         */
        public static final int XListView_xlv_footer_bg = 0;

        public static final int XListView_xlv_header_bg = 3;

        public static final int XListView_xlv_footer_font_color = 2;

        public static final int XListView_xlv_header_font_color = 5;

        public static final int XListView_xlv_footer_font_size = 1;

        public static final int XListView_xlv_header_font_size = 4;

        public static final int XListView_xlv_page_num = 6;

        public static final int XListView_xlv_refresh = 7;

        public static final int XListView_xlv_load = 8;

        public static final int XListView_xlv_touch = 9;

        public static final int XListView_xlv_header_layout = 10;

        public static final int XListView_xlv_footer_layout = 11;

        public static final int[] AbsListView = { 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
                0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010 };

        public static final int AbsListView_listSelector = 0; // 选择器

        public static final int AbsListView_drawSelectorOnTop = 1;

        public static final int AbsListView_stackFromBottom = 2;

        public static final int AbsListView_scrollingCache = 3;

        public static final int AbsListView_textFilterEnabled = 4;

        public static final int AbsListView_transcriptMode = 5;

        public static final int AbsListView_cacheColorHint = 6; // 缓存时颜色

        public static final int AbsListView_fastScrollEnabled = 7;

        public static final int AbsListView_smoothScrollbar = 8;

        public static final int AbsListView_choiceMode = 9;

        public static final int AbsListView_fastScrollAlwaysVisible = 10;

        public static final int[] ListView = { 0x7f010060, 0x7f010061,
                0x7f010062, 0x7f010063, 0x7f010064 };

        public static final int ListView_dividerHeight = 0;

        public static final int ListView_headerDividersEnabled = 1;

        public static final int ListView_footerDividersEnabled = 2;

        public static final int ListView_overScrollHeader = 3;

        public static final int ListView_overScrollFooter = 4;

        public static final int[] ProgressWheel = { android.R.attr.textSize,
                android.R.attr.textColor, android.R.attr.layout_width,
                android.R.attr.layout_height, android.R.attr.text,
                R.attr.pw_barcolor, R.attr.pw_rimcolor, R.attr.pw_rimwidth,
                R.attr.pw_spinspeed, R.attr.pw_delaymillis,
                R.attr.pw_circlecolor, R.attr.pw_barwidth, R.attr.pw_barlength,
                R.attr.pw_contourcolor, R.attr.pw_contoursize,
                R.attr.pw_show_num };

        public static final int ProgressWheel_android_textSize = 0;

        public static final int ProgressWheel_android_textColor = 1;

        public static final int ProgressWheel_android_layout_width = 2;

        public static final int ProgressWheel_android_layout_height = 3;

        public static final int ProgressWheel_android_text = 4;

        public static final int ProgressWheel_pw_barcolor = 5;

        public static final int ProgressWheel_pw_rimcolor = 6;

        public static final int ProgressWheel_pw_rimwidth = 7;

        public static final int ProgressWheel_pw_spinspeed = 8;

        public static final int ProgressWheel_pw_delaymillis = 9;

        public static final int ProgressWheel_pw_circlecolor = 10;

        public static final int ProgressWheel_pw_barwidth = 11;

        public static final int ProgressWheel_pw_barlength = 12;

        public static final int ProgressWheel_pw_contourcolor = 13;

        public static final int ProgressWheel_pw_contoursize = 14;

        public static final int ProgressWheel_pw_show_num = 15;

        public static final int[] Photo = { 0x7f010089, 0x7f01008a, 0x7f01008b,
                0x7f01008c, 0x7f01008d, 0x7f01008e };

        public static final int Photo_textview_show = 0;

        public static final int Photo_toast_show = 1;

        public static final int Photo_pointview_show = 2;

        public static final int Photo_loop = 3;

        public static final int Photo_chiclk_finish = 4;

        public static final int Photo_longchiclk_save = 5;

        public static final int[] Line = { 0x7f01005b, 0x7f01005c };

        public static final int Line_line_mode = 0; // 线的风格

        public static final int Line_line_color = 1; // 线的颜色

        /**
         * Circle attributes
         */
        public static final int[] Circle = { 0x7f01004d, 0x7f01004e,
                0x7f01004f, 0x7f010050 };

        /** image circle length */
        public static final int Circle_circle_length = 0;
        /** image circle duration */
        public static final int Circle_circle_duration = 1;
        /** image circle image res */
        public static final int Circle_circle_image_res = 3;
        /** image circle image height */
        public static final int Circle_circle_image_height = 2;

        public static final int[] AutoGallery = { 16842975, 16842996,
                16842997, 16843027, 0x7f01003d, 0x7f01003e, 0x7f01003f,
                0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
                0x7f010045 };

        public static final int AutoGallery_android_fadingEdge = 0;

        public static final int AutoGallery_android_layout_width = 1;

        public static final int AutoGallery_android_layout_height = 2;

        public static final int AutoGallery_android_spacing = 3;

        public static final int AutoGallery_ag_item_width = 4;

        public static final int AutoGallery_ag_item_height = 5;

        public static final int AutoGallery_ag_item_res = 6;

        public static final int AutoGallery_ag_time = 7;

        public static final int AutoGallery_ag_item_loading_bg = 8;

        public static final int AutoGallery_unselectedalpha = 9;

        public static final int AutoGallery_ag_loop = 10;

        public static final int AutoGallery_ag_auto = 11;

        public static final int AutoGallery_ag_item_layout = 12;

        public static final int[] PBladeStyle = { 16842901, 16842904,
                0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d };

        public static final int PBladeStyle_android_textSize = 0;

        public static final int PBladeStyle_android_textColor = 1;

        public static final int PBladeStyle_pblv_select_text_color = 2;

        public static final int PBladeStyle_pblv_select_text_bg_color = 3;

        public static final int PBladeStyle_pblv_show_toast = 4;

        public static final int PBladeStyle_pblv_filter_key = 5;

        public static final int[] TabsLayout = { 16842927, 16842948, 16842965,
                16842966, 16842968, 16842998, 16842999, 16843001, 0x7f0100eb,
                0x7f0100ec };

        public static final int TabsLayout_android_gravity = 0;

        public static final int TabsLayout_android_orientation = 1;

        public static final int TabsLayout_android_padding = 2;

        public static final int TabsLayout_android_paddingLeft = 3;

        public static final int TabsLayout_android_paddingRight = 4;

        public static final int TabsLayout_android_layout_margin = 5;

        public static final int TabsLayout_android_layout_marginLeft = 6;

        public static final int TabsLayout_android_layout_marginRight = 7;

        public static final int TabsLayout_tabs_layout = 8;

        public static final int TabsLayout_tabs_anim = 9;

        public static final int[] builder = { 0x7f010196, 0x7f010197,
                0x7f010198, 0x7f010199, 0x7f01019a };
        public static final int builder_view_type = 0;
        public static final int builder_drawable = 1;
        public static final int builder_drawable_hdpi = 2;
        public static final int builder_drawable_xhdpi = 3;
        public static final int builder_drawable_xxhdpi = 4;

        public static final int[] PointView = { 16842996, 16842997,
                0x7f0100b3, 0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7 };
        public static final int PointView_android_layout_width = 0;
        public static final int PointView_android_layout_height = 1;
        public static final int PointView_point_width = 2;
        public static final int PointView_point_height = 3;
        public static final int PointView_point_splace = 4;
        public static final int PointView_point = 5;
        public static final int PointView_point_pressed = 6;

        /**
         * @Description: roll
         * 
         */
        public static final int[] Roll = { 16843033, 0x7f0100cb, 0x7f0100cc,
                0x7f0100cd, 0x7f0100ce, 0x7f0100cf, 0x7f0100d0 };
        public static final int Roll_android_src = 0;
        public static final int Roll_rool_mode = 1;
        public static final int Roll_roll_duration = 2;
        public static final int Roll_roll_image_height = 3;
        public static final int Roll_roll_image_height_base = 4;
        public static final int Roll_roll_touch = 5;
        public static final int Roll_roll_minwidth = 6;

        public static final int[] RollList = { 0x7f0100d1 };
        public static final int RollList_roll_list_duration = 0;

        /**
         * @Description: RectImageView
         * 
         */
        public static final int[] RectImageView = { 16842964, 16843033,
                16843037, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7, 0x7f0100c8,
                0x7f0100c9, 0x7f0100ca };
        public static final int RectImageView_android_background = 0;
        public static final int RectImageView_android_src = 1;
        public static final int RectImageView_android_scaleType = 2;
        public static final int RectImageView_ri_radius = 3;
        public static final int RectImageView_ri_base_width = 4;
        public static final int RectImageView_ri_base_height = 5;
        public static final int RectImageView_ri_border_width = 6;
        public static final int RectImageView_ri_border_color = 7;
        public static final int RectImageView_ri_is_oval = 8;

        /**
         * @Description: 圆角图形
         * 
         */
        public static final int[] RoundImageView = { 0x7f0100d2, 0x7f0100d3,
                0x7f0100d4 };
        
        public static final int RoundImageView_ri_border_thickness = 0; //圆形边框
        public static final int RoundImageView_ri_border_inside_color = 1; //圆形边框中间
        public static final int RoundImageView_ri_border_outside_color = 2; //圆形边框外围

        public static final int[] SeekBarView = { 0x7f0100e2 };
        public static final int SeekBarView_seekbar_move_change = 0;
        /**
         * @Description: 滑动删除，以ListView为基础
         * 
         */
        public static final int[] SwipeListView = { 0x7f0100e3 };
        public static final int SwipeListView_swipe_option = 0;

    }

    /**
     * @Description: style
     * 
     */
    public static final class style {
        public static final int BootomToTopAnim = 0x7f0b00b7;
        public static final int DivAutoGallery = 0x7f0b00bf;
        public static final int DivCircle = 0x7f0b00c1;
        public static final int DivLine = 0x7f0b00c2;
        public static final int DivListView = 0x7f0b00c3;
        public static final int DivPBladeStyle = 0x7f0b00c4;
        public static final int DivPhotoView = 0x7f0b00c7;
        public static final int DivPlaXListView = 0x7f0b00c9;
        public static final int DivPointView = 0x7f0b00ca;
        public static final int DivProgressWheel = 0x7f0b00cb;
        public static final int DivRectImageView = 0x7f0b00cc;
        public static final int DivRoll = 0x7f0b00cd;
        public static final int DivRollList = 0x7f0b00ce;
        public static final int DivRoundImageView = 0x7f0b00cf;
        public static final int DivSeekBarView = 0x7f0b00d0;
        public static final int DivSwipeListView = 0x7f0b00d1;
        public static final int DivTabsLayout = 0x7f0b00d2;
        public static final int DivXListView = 0x7f0b00d5;
        public static final int DivXSwipeListView = 0x7f0b00d6;
        public static final int MyDivAutoGallery = 0x7f0b00e7;
        public static final int MyDivPointView = 0x7f0b00f0;
        public static final int MyDivRoundImageView = 0x7f0b00f6;
        public static final int PListView_Header_Title = 0x7f0b00fd;
        public static final int PhotoText = 0x7f0b0102;
        public static final int Toast_ImageStyle = 0x7f0b0151;
        public static final int Toast_TextStyle = 0x7f0b0152;
        public static final int XListViewProgressBar = 0x7f0b01a3;
        public static final int divdialog = 0x7f0b01ab;
        public static final int popup_style = 0x7f0b01af;
    }

    /**
     * @Description: raw
     * 
     */
    public static final class raw {
        public static final int scanner_beep = 0x7f070004;
    }

    /**
     * Color
     */
    public static final class color {
        public static final int toast_bg_color = 0x7f0e00ed;
        public static final int toast_frame_color = 0x7f0e00ee;

        /** image circle msg color */
        public static final int pw_barcolor_default = 0x7f0e00af;
        /** image circle background color */
        public static final int pw_rimcolor_default = 0x7f0e00b2;
        /** image circle text color */
        public static final int pw_textcolor_default = 0x7f0e00b3;
        /** image circle start color */
        public static final int pw_circlecolor_default = 0x7f0e00b0;
        /** image circle stop color */
        public static final int pw_contourcolor_default = 0x7f0e00b1;
        /** Rectangle border color */
        public static final int ri_border_color_default = 0x7f0e00b7;
        /** Rectangle border bg color */
        public static final int ri_border_default = 0x7f0e00b8;

        /** SeekBar background color */
        public static final int seekbar_bg = 0x7f0e00c0;
        /** SeekBar seekbar_thumb_bg color */
        public static final int seekbar_thumb_bg = 0x7f0e00c2;
        /** SeekBar select background color */
        public static final int seekbar_select_bg = 0x7f0e00c1;

        /** PlaView listView head bg color */
        public static final int plistview_header_bg = 0x7f0e00a6;

    }

    /**
     * dimen
     */
    public static final class dimen {

        /** ProgressWheel fontSize */
        public static final int pw_textsize_default = 0x7f0a00dd;
        /** image circle bar length */
        public static final int pw_barlength_default = 0x7f0a00d8;
        /** image circle msg color bg_width */
        public static final int pw_barwidth_default = 0x7f0a00d9;
        /** image circle rimwidth */
        public static final int pw_rimwidth_default = 0x7f0a00db;
        /** image circle spin speed */
        public static final int pw_spinspeed_default = 0x7f0a00dc;
        /** image circle contour size */
        public static final int pw_contoursize_default = 0x7f0a00da;

        /** Rectangle radius */
        public static final int ri_radius_default = 0x7f0a00e0;
        /** Rectangle border width */
        public static final int ri_border_width_default = 0x7f0a00df;
        /**边框*/
        public static final int ri_border_thickness_default = 0x7f0a00de;

        /** SeekBar high */
        public static final int seekbar_height = 0x7f0a00e1;
        /** SeekBar radius */
        public static final int seekbar_radius = 0x7f0a00e2;

        /** SeekBar thumb radius */
        public static final int seekbar_thumb_radius = 0x7f0a00e4;
        /** SeekBar thumb width */
        public static final int seekbar_thumb_width = 0x7f0a00e5;
        /** SeekBar thumb high */
        public static final int seekbar_thumb_height = 0x7f0a00e3;

        public static final int point_splace_default = 0x7f0a00d6;
        /**kuandu*/
        public static final int point_width_default = 0x7f0a00d7;
        /**changdu*/
        public static final int point_height_default = 0x7f0a00d5;
        
    }

    /**
     * @Description: bool
     * 
     */
    public static final class bool {
        public static final int photo_textview_show = 0x7f090013;
        public static final int photo_point_show = 0x7f090012;
        public static final int photo_toast_show = 0x7f090014;
        public static final int photo_loop = 0x7f090011;
        public static final int photo_chiclk_finish = 0x7f09000f;
        public static final int photo_longchiclk_save = 0x7f090010;

        /** image circle is show */
        public static final int pw_show_num_default = 0x7f09001c;

        /** Rectangle is Oval */
        public static final int ri_is_oval_default = 0x7f09001d;

        /** SeekBar move_Change */
        public static final int seekbar_move_change_show = 0x7f09001e;

        /** PlaView listView head is show */
        public static final int plistview_header_show = 0x7f09001b;
    }

    /**
     * @Description: drawable
     * 
     */
    public static final class drawable {
        public static final int photo_textview_bg = 0x7f020177;
        public static final int toast_bg = 0x7f020282;

        public static final int view_no_photo = 0x7f0202ad;

        public static final int view_point = 0x7f0202ae;
        public static final int view_point_pressed = 0x7f0202af;

        /** SeekBar seekbar show */
        public static final int view_seekbar_drawable = 0x7f0202b1;
        /** SeekBar seekbar bg */
        public static final int view_seekbar_bg = 0x7f0202b0;
        /** SeekBar select bg */
        public static final int view_seekbar_select_bg = 0x7f0202b2;
        /** SeekBar thumb */
        public static final int view_seekbar_thumb = 0x7f0202b3;
        /** SeekBar thumb bg */
        public static final int view_seekbar_thumb_bg = 0x7f0202b4;
        /** SeekBar thumb oval */
        public static final int view_seekbar_thumb_oval = 0x7f0202b5;

        public static final int view_tabs_btn = 0x7f0202b6;
        public static final int view_tabs_btn_normal = 0x7f0202b7;
        public static final int view_tabs_btn_pressed = 0x7f0202b8;
        public static final int view_xlistview_arrow = 0x7f0202b9;
    }

    /**
     * @Description: layout
     * 
     */
    public static final class layout {
        public static final int view_photo = 0x7f0400d5;
        public static final int view_plistview_toast = 0x7f0400d7;
        public static final int view_tabslayout = 0x7f0400da;
        public static final int toast = 0x7f0400cd;

        /** image circle */
        public static final int view_progresswheel = 0x7f0400d8;
        /** swipe list option view */
        public static final int view_swipe_option = 0x7f0400d9;
        /** xlistview footer */
        public static final int view_xlistview_footer = 0x7f0400db;
        /** xlistview header */
        public static final int view_xlistview_header = 0x7f0400dc;
        /** PlaView listView head */
        public static final int view_plistview_head = 0x7f0400d6;

        /** auto gallery item res */
        public static final int view_autogallery_item = 0x7f0400d1;
    }

    /**
     * @Description: anim 动画
     * 
     */
    public static final class anim {
        public static final int expand = 0x7f050015;
        public static final int popup_scale_in = 0x7f050019;
        public static final int popup_scale_out = 0x7f05001a;

        public static final int bottom_to_top_in = 0x7f05000a;
        public static final int bottom_to_top_out = 0x7f05000b;
    }

    /**
     * @Description: string
     * 
     */
    public static final class string {

        public static final int photo_save_sucess = 0x7f080211;
        public static final int photo_save_error = 0x7f080210;
        public static final int copyclip_sucess = 0x7f0800ff;
        public static final int db_data_null = 0x7f080103;
        public static final int db_filed_null = 0x7f080104;
        public static final int db_null = 0x7f080105;
        public static final int db_table_null = 0x7f080106;
        public static final int usb_busy = 0x7f0802c2;

        /** swipe list option view del */
        public static final int swipe_option_del = 0x7f08023f;
        public static final int xlistview_header_hint_normal = 0x7f0802fa;
        public static final int xlistview_header_hint_ready = 0x7f0802fb;
        public static final int xlistview_header_hint_loading = 0x7f0802f9;
        public static final int xlistview_header_last_time = 0x7f0802fc;
        public static final int xlistview_next_null = 0x7f0802fd;
        public static final int xlistview_reload_null = 0x7f0802fe;
        public static final int xlistview_footer_hint_normal = 0x7f0802f7;
        public static final int xlistview_footer_hint_ready = 0x7f0802f8;

        /** sign packname and key */
        public static final int sign_packname = 0x7f08023a;
        public static final int sign_key = 0x7f080239;
        public static final int sign_error = 0x7f080238;
    }

    /**
     * @Description: int
     * 
     */
    public static final class integer {
        public static final int ag_item_height_default = 0x7f0c0007;
        public static final int ag_item_res_default = 0x7f0c0008;
        public static final int ag_item_width_default = 0x7f0c0009;

        public static final int ag_time_default = 0x7f0c000a;

        public static final int cache_clear_time = 0x7f0c000b;

        public static final int pw_delaymillis_default = 0x7f0c0013;
    }

    /**
     * @Description: id
     * 
     */
    public static final class id {
        public static final int pointview = 0x7f0f002a;
        public static final int pageView = 0x7f0f0320;
        public static final int plistview_header_text = 0x7f0f0029;
        public static final int plistview_header_ll = 0x7f0f0028;

        public static final int pbladeview = 0x7f0f0010;

        public static final int tabstext = 0x7f0f0038;

        public static final int item_icon = 0x7f0f0005;
        public static final int item_title = 0x7f0f0006;

        public static final int disabled = 0x7f0f004f;

        public static final int alwaysScroll = 0x7f0f004e;

        public static final int left = 0x7f0f006e;
        public static final int right = 0x7f0f006f;
        public static final int none = 0x7f0f0053;
        public static final int singleChoice = 0x7f0f0054;
        public static final int multipleChoice = 0x7f0f0051;
        public static final int multipleChoiceModal = 0x7f0f0052;
        public static final int dash = 0x7f0f0062;
        /**normal*/
        public static final int normal = 0x7f0f0050;

        public static final int pla_title  = 0x7f0f0026;
        public static final int pla_time  = 0x7f0f0025;
        public static final int pla_pic  = 0x7f0f0024;
        public static final int pla_list = 0x7f0f0023;
        public static final int pla_xlistview = 0x7f0f0027;


        /** toast text */
        public static final int toast_text = 0x7f0f0040;
        /** toast icon */
        public static final int toast_icon = 0x7f0f003f;
        /** toast bg */
        public static final int toast_bg = 0x7f0f003e;
        /** imageview */
        public static final int ImageView = 0x7f0f0071;
        public static final int TextView = 0x7f0f0072;

        public static final int swipe_option0 = 0x7f0f002e;
        public static final int swipe_option1 = 0x7f0f002f;
        public static final int swipe_option2 = 0x7f0f0030;
        public static final int swipe_option3 = 0x7f0f0031;
        public static final int swipe_option4 = 0x7f0f0032;
        public static final int swipe_option5 = 0x7f0f0033;
        public static final int swipe_option6 = 0x7f0f0034;
        public static final int swipe_option7 = 0x7f0f0035;
        public static final int swipe_option8 = 0x7f0f0036;
        public static final int swipe_option9 = 0x7f0f0037;

        /** xlistview_header content */
        public static final int xlistview_header_content = 0x7f0f0047;
        /** xlistview_header div */
        public static final int xlistview_header_div = 0x7f0f0048;
        /** xlistview_header arrow */
        public static final int xlistview_header_arrow = 0x7f0f0046;
        /** xlistview_header text */
        public static final int xlistview_header_text = 0x7f0f004c;
        /** xlistview_header hint textview */
        public static final int xlistview_header_hint_textview = 0x7f0f0049;
        /** xlistview_header last time */
        public static final int xlistview_header_last_time = 0x7f0f004a;
        /** xlistview_header progressbar */
        public static final int xlistview_header_progressbar = 0x7f0f004b;
        /** xlistview_header time */
        public static final int xlistview_header_time = 0x7f0f004d;
        /** xlistview_footer content */
        public static final int xlistview_footer_content = 0x7f0f0042;
        /** xlistview_footer div */
        public static final int xlistview_footer_div = 0x7f0f0043;
        public static final int xlistview_footer_hint_textview = 0x7f0f0044;
        public static final int xlistview_footer_progressbar = 0x7f0f0045;

        public static final int viewer = 0x7f0f031e;
        public static final int progressbar = 0x7f0f0321;
        public static final int textView = 0x7f0f031f;
    }

    /**
     * @Description: attr
     * 
     */
    public static final class attr {
        public static final int listSelector = 0x7f010006;
        public static final int drawSelectorOnTop = 0x7f010007;
        public static final int stackFromBottom = 0x7f010008;
        public static final int scrollingCache = 0x7f010009;
        public static final int textFilterEnabled = 0x7f01000a;
        public static final int transcriptMode = 0x7f01000b;
        public static final int cacheColorHint = 0x7f01000c;
        public static final int fastScrollEnabled = 0x7f01000d;
        public static final int smoothScrollbar = 0x7f01000e;
        public static final int choiceMode = 0x7f01000f;
        public static final int fastScrollAlwaysVisible = 0x7f010010;

        public static final int absListViewStyle = 0x7f010000;
        public static final int listViewStyle = 0x7f010004;

        public static final int circle_length = 0x7f01004d; // 圆环的长度大小
        public static final int circle_duration = 0x7f01004e;
        public static final int circle_image_res = 0x7f010050;
        public static final int circle_image_height = 0x7f01004f;

        public static final int dividerHeight = 0x7f010060;
        public static final int headerDividersEnabled = 0x7f010061;
        public static final int footerDividersEnabled = 0x7f010062;
        public static final int overScrollHeader = 0x7f010063;
        public static final int overScrollFooter = 0x7f010064;

        public static final int pw_barcolor = 0x7f0100ba;
        public static final int pw_rimcolor = 0x7f0100bb;
        public static final int pw_rimwidth = 0x7f0100bc;
        public static final int pw_spinspeed = 0x7f0100bd;
        public static final int pw_delaymillis = 0x7f0100be;
        public static final int pw_circlecolor = 0x7f0100bf;
        public static final int pw_barwidth = 0x7f0100c0;
        public static final int pw_barlength = 0x7f0100c1;
        public static final int pw_contourcolor = 0x7f0100c2;
        public static final int pw_contoursize = 0x7f0100c3;
        public static final int pw_show_num = 0x7f0100c4;

        public static final int ag_item_width = 0x7f01003d;
        public static final int ag_item_height = 0x7f01003e;
        public static final int ag_item_res = 0x7f01003f;
        public static final int ag_item_loading_bg = 0x7f010041;

        public static final int chiclk_finish = 0x7f01008d;

        public static final int unselectedalpha = 0x7f010042;

        public static final int ag_time = 0x7f010040; // 自动闪屏时间
        public static final int ag_loop = 0x7f010043;
        public static final int ag_auto = 0x7f010044;

        public static final int ag_item_layout = 0x7f010045;

        public static final int pblv_select_text_color = 0x7f01006a;

        public static final int pblv_select_text_bg_color = 0x7f01006b;

        public static final int pblv_show_toast = 0x7f01006c;

        public static final int pblv_filter_key = 0x7f01006d;
        public static final int xlv_footer_bg = 0x7f01018a;
        public static final int xlv_footer_font_size = 0x7f01018b;
        public static final int xlv_footer_font_color = 0x7f01018c;
        public static final int xlv_header_bg = 0x7f01018d;
        public static final int xlv_header_font_size = 0x7f01018e;
        public static final int xlv_header_font_color = 0x7f01018f;
        public static final int xlv_page_num = 0x7f010190;
        public static final int xlv_refresh = 0x7f010191;
        public static final int xlv_load = 0x7f010192;
        public static final int xlv_touch = 0x7f010193;
        public static final int xlv_header_layout = 0x7f010194;
        public static final int xlv_footer_layout = 0x7f010195;

        public static final int textview_show = 0x7f010089;
        public static final int loop = 0x7f01008c;
        public static final int longchiclk_save = 0x7f01008e;

        public static final int toast_show = 0x7f01008a;

        public static final int pointview_show = 0x7f01008b;

        public static final int line_mode = 0x7f01005b;
        public static final int line_color = 0x7f01005c;

        public static final int pla_ColumnNumber = 0x7f0100af;
        public static final int pla_LandscapeColumnNumber = 0x7f0100b0;

        public static final int pla_ColumnPaddingLeft = 0x7f0100b1;
        public static final int pla_ColumnPaddingRight = 0x7f0100b2;
        public static final int point_width = 0x7f0100b3;
        public static final int point_height = 0x7f0100b4;
        public static final int point = 0x7f0100b6;
        public static final int point_pressed = 0x7f0100b7;

        public static final int point_splace = 0x7f0100b5;
        public static final int seekbar_move_change = 0x7f0100e2;

        public static final int rool_mode = 0x7f0100cb;

        public static final int roll_duration = 0x7f0100cc;

        public static final int roll_image_height = 0x7f0100cd;
        public static final int roll_image_height_base = 0x7f0100ce;
        public static final int roll_list_duration = 0x7f0100d1;
        public static final int roll_touch = 0x7f0100cf;
        public static final int roll_minwidth = 0x7f0100d0;

        public static final int ri_radius = 0x7f0100c5;
        public static final int ri_base_width = 0x7f0100c6;
        public static final int ri_base_height = 0x7f0100c7;
        public static final int ri_border_width = 0x7f0100c8;
        public static final int ri_border_color = 0x7f0100c9;
        public static final int ri_is_oval = 0x7f0100ca;
        public static final int ri_border_thickness = 0x7f0100d2;
        public static final int ri_border_inside_color = 0x7f0100d3;
        public static final int ri_border_outside_color = 0x7f0100d4;

        public static final int tabs_layout = 0x7f0100eb;

        public static final int view_type = 0x7f010196;
        
        public static final int drawable = 0x7f010197;
        public static final int drawable_hdpi = 0x7f010198;
        public static final int drawable_xhdpi = 0x7f010199;
        public static final int drawable_xxhdpi = 0x7f01019a;

        public static final int tabs_anim = 0x7f0100ec;
        
        public static final int swipe_option = 0x7f0100e3;
    }
}
