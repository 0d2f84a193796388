package com.garvoto.alertdialog;

public final class R {
    public static final class anim {
        public static final int general_progress_loading = 2131034135;
    }
    public static final class attr {
        public static final int bottomBright = 2130772024;
        public static final int bottomDark = 2130772020;
        public static final int bottomMedium = 2130772025;
        public static final int centerBright = 2130772023;
        public static final int centerDark = 2130772019;
        public static final int centerMedium = 2130772026;
        public static final int drawable = 2130772375;
        public static final int drawable_hdpi = 2130772376;
        public static final int drawable_xhdpi = 2130772377;
        public static final int drawable_xxhdpi = 2130772378;
        public static final int fullBright = 2130772021;
        public static final int fullDark = 2130772017;
        public static final int progressbarlayoutid = 2130772027;
        public static final int topBright = 2130772022;
        public static final int topDark = 2130772018;
        public static final int view_type = 2130772374;
    }
    public static final class color {
        public static final int AlertDialog_button_disabled_textcolor = 2131623936;
        public static final int AlertDialog_button_pressed_textcolor = 2131623937;
        public static final int AlertDialog_button_slected_textcolor = 2131623938;
        public static final int AlertDialog_button_textcolor = 2131623939;
        public static final int general_alartdialog_primary_text_light = 2131624194;
        public static final int toast_bg_color = 2131624173;
        public static final int toast_frame_color = 2131624174;
    }
    public static final class dimen {
        public static final int AlertDialog_button_splace = 2131361819;
        public static final int AlertDialog_min_height = 2131361820;
    }
    public static final class drawable {
        public static final int general_dialog = 2130837699;
        public static final int general_dialog_bg_bottom = 2130837700;
        public static final int general_dialog_bg_top = 2130837701;
        public static final int general_dialog_bottom = 2130837702;
        public static final int general_dialog_center = 2130837703;
        public static final int general_dialog_left_btn_disable = 2130837704;
        public static final int general_dialog_left_btn_disable_select = 2130837705;
        public static final int general_dialog_left_btn_normal = 2130837706;
        public static final int general_dialog_left_btn_normal_select = 2130837707;
        public static final int general_dialog_left_btn_pressed = 2130837708;
        public static final int general_dialog_list_divider = 2130837709;
        public static final int general_dialog_menu_generic = 2130837710;
        public static final int general_dialog_right_btn_disable = 2130837711;
        public static final int general_dialog_right_btn_disable_select = 2130837712;
        public static final int general_dialog_right_btn_normal = 2130837713;
        public static final int general_dialog_right_btn_normal_select = 2130837714;
        public static final int general_dialog_right_btn_pressed = 2130837715;
        public static final int general_progress_loading1 = 2130837716;
        public static final int general_progress_loading2 = 2130837717;
        public static final int general_progress_loading3 = 2130837718;
        public static final int general_progress_loading4 = 2130837719;
        public static final int general_progress_medium = 2130837720;
        public static final int general_spinner_black_48 = 2130837721;
        public static final int toast_bg = 2130838146;
        public static final int view_input_edittext = 2130838182;
        public static final int view_input_edittext_focus_new = 2130838183;
        public static final int view_input_edittext_unfocus_new = 2130838184;
        public static final int view_input_open = 2130838185;
        public static final int view_input_radio = 2130838186;
        public static final int view_input_radio_checked = 2130838187;
        public static final int view_input_radio_unchecked = 2130838188;
    }
    public static final class id {
        public static final int ImageView = 2131689585;
        public static final int TextView = 2131689586;
        public static final int alertTitle = 2131689602;
        public static final int body = 2131690041;
        public static final int button1 = 2131690035;
        public static final int button2 = 2131690037;
        public static final int button3 = 2131690036;
        public static final int buttonPanel = 2131689597;
        public static final int checkbox = 2131689611;
        public static final int contentPanel = 2131689603;
        public static final int custom = 2131689609;
        public static final int customPanel = 2131689608;
        public static final int edittext = 2131690269;
        public static final int hit = 2131690268;
        public static final int icon = 2131689595;
        public static final int leftSpacer = 2131690034;
        public static final int message = 2131690033;
        public static final int name = 2131690229;
        public static final int parentPanel = 2131689599;
        public static final int progress_number = 2131690040;
        public static final int progress_percent = 2131690039;
        public static final int rightSpacer = 2131690038;
        public static final int scrollView = 2131689605;
        public static final int select_dialog_listview = 2131689633;
        public static final int titleDivider = 2131690032;
        public static final int title_template = 2131689601;
        public static final int toast_bg = 2131689534;
        public static final int toast_icon = 2131689535;
        public static final int toast_text = 2131689536;
        public static final int topPanel = 2131689600;
    }
    public static final class integer {
        public static final int AlertDialog_process_LANDSCAPE = 2131492865;
        public static final int AlertDialog_process_PORTRAIT = 2131492866;
        public static final int AlertDialog_view_LANDSCAPE = 2131492867;
        public static final int AlertDialog_view_PORTRAIT = 2131492868;
        public static final int cache_clear_time = 2131492875;
    }
    public static final class layout {
        public static final int general_progress = 2130968698;
        public static final int general_select_alert_dialog = 2130968699;
        public static final int general_select_alert_dialog_progress = 2130968700;
        public static final int general_select_dialog = 2130968701;
        public static final int general_select_dialog_item = 2130968702;
        public static final int general_select_dialog_multichoice = 2130968703;
        public static final int general_select_dialog_singlechoice = 2130968704;
        public static final int general_select_progress_dialog = 2130968705;
        public static final int toast = 2130968781;
        public static final int view_input = 2130968786;
        public static final int view_input_list = 2130968787;
        public static final int view_input_list_item = 2130968788;
    }
    public static final class raw {
        public static final int scanner_beep = 2131165188;
    }
    public static final class string {
        public static final int alt_again = 2131230855;
        public static final int alt_cancel = 2131230856;
        public static final int alt_define = 2131230857;
        public static final int alt_error_tiltle = 2131230858;
        public static final int alt_tiltle = 2131230859;
        public static final int app_name = 2131230862;
        public static final int copyclip_sucess = 2131230975;
        public static final int quit_name = 2131231275;
        public static final int sign_error = 2131231288;
        public static final int sign_key = 2131231289;
        public static final int sign_packname = 2131231290;
        public static final int usb_busy = 2131231426;
        public static final int view_input_error = 2131231449;
        public static final int view_input_null = 2131231450;
        public static final int view_select_null = 2131231451;
    }
    public static final class style {
        public static final int AlertDialog = 2131427454;
        public static final int AlertDialog_ImageStyle = 2131427457;
        public static final int AlertDialog_LeftButton = 2131427458;
        public static final int AlertDialog_MessageStyle = 2131427459;
        public static final int AlertDialog_RightButton = 2131427460;
        public static final int AlertDialog_TitleStyle = 2131427461;
        public static final int AppTheme_Dialog = 2131427465;
        public static final int Dialog = 2131427513;
        public static final int DivListView = 2131427523;
        public static final int InputCustomRadio = 2131427552;
        public static final int InputEditText = 2131427553;
        public static final int InputHitText = 2131427554;
        public static final int InputListText = 2131427555;
        public static final int InputListView = 2131427556;
        public static final int LightDialog = 2131427557;
        public static final int My_Widget_DilogProgressBar = 2131427558;
        public static final int Toast_ImageStyle = 2131427665;
        public static final int Toast_TextStyle = 2131427666;
    }
    public static final class styleable {
        public static final int[] AlertDialog = { 16842994, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027 };
        public static final int AlertDialog_bottomBright = 13;
        public static final int AlertDialog_bottomDark = 9;
        public static final int AlertDialog_bottomMedium = 14;
        public static final int AlertDialog_centerBright = 12;
        public static final int AlertDialog_centerDark = 8;
        public static final int AlertDialog_centerMedium = 15;
        public static final int AlertDialog_fullBright = 10;
        public static final int AlertDialog_fullDark = 6;
        public static final int AlertDialog_progressbarlayoutid = 16;
        public static final int AlertDialog_topBright = 11;
        public static final int AlertDialog_topDark = 7;
        public static final int[] builder = { 2130772374, 2130772375, 2130772376, 2130772377, 2130772378 };
        public static final int builder_drawable = 1;
        public static final int builder_drawable_hdpi = 2;
        public static final int builder_drawable_xhdpi = 3;
        public static final int builder_drawable_xxhdpi = 4;
        public static final int builder_view_type = 0;
    }
    public static final class xml {
        public static final int general_alertdialog_left_btn = 2131099648;
        public static final int general_alertdialog_right_btn = 2131099649;
    }
}
