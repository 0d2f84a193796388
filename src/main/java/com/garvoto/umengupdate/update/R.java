package com.garvoto.umengupdate.update;

public final class R {
	public static final class attr {
		public static final int drawable = 2130772375;
		public static final int drawable_hdpi = 2130772376;
		public static final int drawable_xhdpi = 2130772377;
		public static final int drawable_xxhdpi = 2130772378;
		public static final int view_type = 2130772374;
	}
	public static final class color {
		public static final int tb_munion_item_force = 2131624137;
		public static final int toast_bg_color = 2131624173;
		public static final int toast_frame_color = 2131624174;
	}
	public static final class drawable {
		public static final int tb_munion_icon = 2130838094;
		public static final int tb_munion_item_selector = 2130838095;
		public static final int toast_bg = 2130838146;
		public static final int umeng_common_gradient_green = 2130838150;
		public static final int umeng_common_gradient_orange = 2130838151;
		public static final int umeng_common_gradient_red = 2130838152;
		public static final int umeng_update_btn_check_off_focused_holo_light = 2130838157;
		public static final int umeng_update_btn_check_off_holo_light = 2130838158;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 2130838159;
		public static final int umeng_update_btn_check_on_focused_holo_light = 2130838160;
		public static final int umeng_update_btn_check_on_holo_light = 2130838161;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 2130838162;
		public static final int umeng_update_button_cancel_bg_focused = 2130838163;
		public static final int umeng_update_button_cancel_bg_normal = 2130838164;
		public static final int umeng_update_button_cancel_bg_selector = 2130838165;
		public static final int umeng_update_button_cancel_bg_tap = 2130838166;
		public static final int umeng_update_button_check_selector = 2130838167;
		public static final int umeng_update_button_close_bg_selector = 2130838168;
		public static final int umeng_update_button_ok_bg_focused = 2130838169;
		public static final int umeng_update_button_ok_bg_normal = 2130838170;
		public static final int umeng_update_button_ok_bg_selector = 2130838171;
		public static final int umeng_update_button_ok_bg_tap = 2130838172;
		public static final int umeng_update_close_bg_normal = 2130838173;
		public static final int umeng_update_close_bg_tap = 2130838174;
		public static final int umeng_update_dialog_bg = 2130838175;
		public static final int umeng_update_title_bg = 2130838176;
		public static final int umeng_update_wifi_disable = 2130838177;
	}
	public static final class id {
		public static final int ImageView = 2131689585;
		public static final int TextView = 2131689586;
		public static final int ad_image = 2131690193;
		public static final int loading = 2131690197;
		public static final int progress_frame = 2131690195;
		public static final int promoter_frame = 2131690194;
		public static final int status_msg = 2131690196;
		public static final int toast_bg = 2131689534;
		public static final int toast_icon = 2131689535;
		public static final int toast_text = 2131689536;
		public static final int umeng_common_icon_view = 2131690251;
		public static final int umeng_common_notification = 2131690255;
		public static final int umeng_common_notification_controller = 2131690252;
		public static final int umeng_common_progress_bar = 2131690258;
		public static final int umeng_common_progress_text = 2131690257;
		public static final int umeng_common_rich_notification_cancel = 2131690254;
		public static final int umeng_common_rich_notification_continue = 2131690253;
		public static final int umeng_common_title = 2131690256;
		public static final int umeng_update_content = 2131690263;
		public static final int umeng_update_frame = 2131690260;
		public static final int umeng_update_id_cancel = 2131690266;
		public static final int umeng_update_id_check = 2131690264;
		public static final int umeng_update_id_close = 2131690262;
		public static final int umeng_update_id_ignore = 2131690267;
		public static final int umeng_update_id_ok = 2131690265;
		public static final int umeng_update_wifi_indicator = 2131690261;
	}
	public static final class integer {
		public static final int cache_clear_time = 2131492875;
	}
	public static final class layout {
		public static final int tb_munion_aditem = 2130968767;
		public static final int tb_munion_adview = 2130968768;
		public static final int toast = 2130968781;
		public static final int umeng_common_download_notification = 2130968782;
		public static final int umeng_update_dialog = 2130968784;
	}
	public static final class raw {
		public static final int scanner_beep = 2131165188;
	}
	public static final class string {
		public static final int UMAppUpdate = 2131230825;
		public static final int UMBreak_Network = 2131230826;
		public static final int UMDialog_InstallAPK = 2131230827;
		public static final int UMGprsCondition = 2131230828;
		public static final int UMIgnore = 2131230829;
		public static final int UMNewVersion = 2131230830;
		public static final int UMNotNow = 2131230831;
		public static final int UMTargetSize = 2131230832;
		public static final int UMToast_IsUpdating = 2131230833;
		public static final int UMUpdateCheck = 2131230852;
		public static final int UMUpdateContent = 2131230834;
		public static final int UMUpdateNow = 2131230835;
		public static final int UMUpdateSize = 2131230836;
		public static final int UMUpdateTitle = 2131230837;
		public static final int copyclip_sucess = 2131230975;
		public static final int sign_error = 2131231288;
		public static final int sign_key = 2131231289;
		public static final int sign_packname = 2131231290;
		public static final int tb_munion_tip_download_prefix = 2131231301;
		public static final int umeng_common_action_cancel = 2131230838;
		public static final int umeng_common_action_continue = 2131230839;
		public static final int umeng_common_action_info_exist = 2131230840;
		public static final int umeng_common_action_pause = 2131230841;
		public static final int umeng_common_download_failed = 2131230842;
		public static final int umeng_common_download_finish = 2131230843;
		public static final int umeng_common_download_notification_prefix = 2131230844;
		public static final int umeng_common_icon = 2131231424;
		public static final int umeng_common_info_interrupt = 2131230845;
		public static final int umeng_common_network_break_alert = 2131230846;
		public static final int umeng_common_patch_finish = 2131230847;
		public static final int umeng_common_pause_notification_prefix = 2131230848;
		public static final int umeng_common_silent_download_finish = 2131230849;
		public static final int umeng_common_start_download_notification = 2131230850;
		public static final int umeng_common_start_patch_notification = 2131230851;
		public static final int usb_busy = 2131231426;
	}
	public static final class style {
		public static final int DivListView = 2131427523;
		public static final int Toast_ImageStyle = 2131427665;
		public static final int Toast_TextStyle = 2131427666;
	}
	public static final class styleable {
		public static final int[] builder = {
			2130772374, 2130772375, 2130772376, 2130772377,
			2130772378
		};
		/**
		  *<p>This symbol is the offset where the {@link R.attr#view_type}
		  *  attribute's value can be found in the {@link #builder} array.
		  */
		public static final int builder_view_type = 0;
		/**
		  *<p>This symbol is the offset where the {@link R.attr#drawable}
		  *  attribute's value can be found in the {@link #builder} array.
		  */
		public static final int builder_drawable = 1;
		/**
		  *<p>This symbol is the offset where the {@link R.attr#drawable_hdpi}
		  *  attribute's value can be found in the {@link #builder} array.
		  */
		public static final int builder_drawable_hdpi = 2;
		/**
		  *<p>This symbol is the offset where the {@link R.attr#drawable_xhdpi}
		  *  attribute's value can be found in the {@link #builder} array.
		  */
		public static final int builder_drawable_xhdpi = 3;
		/**
		  *<p>This symbol is the offset where the {@link R.attr#drawable_xxhdpi}
		  *  attribute's value can be found in the {@link #builder} array.
		  */
		public static final int builder_drawable_xxhdpi = 4;
	};
}
