package com.garvoto.taobao;

public final class R {

	public static final class color {
		public static final int tae_sdk_login_qr_colors_highlight=0x7f0e00c8;
	}
	public static final class drawable {
		public static final int com_taobao_tae_sdk_root_cer=0x7f020085;
		public static final int com_taobao_tae_sdk_simple_toast_bg=0x7f020086;
		public static final int com_taobao_tae_sdk_web_view_title_bar_back=0x7f020087;
		public static final int tae_sdk_login_qr_title_corner=0x7f02024b;
		public static final int yw_1222=0x7f020324;
	}
	
	public static final class id {
		public static final int com_taobao_tae_sdk_progress_dialog_body=0x7f0f013f;
		public static final int com_taobao_tae_sdk_progress_dialog_message=0x7f0f0140;
		public static final int com_taobao_tae_sdk_web_view_title_bar=0x7f0f0141;
		public static final int com_taobao_tae_sdk_web_view_title_bar_back_button=0x7f0f0142;
		public static final int com_taobao_tae_sdk_web_view_title_bar_title=0x7f0f0143;
		public static final int logout=0x7f0f02d0;
		public static final int main=0x7f0f02ce;
		public static final int show_login=0x7f0f02cf;
		public static final int tae_sdk_login_qr_button_password=0x7f0f02cc;
		public static final int tae_sdk_login_qr_button_scan=0x7f0f02cb;
		public static final int tae_sdk_login_qr_side_bar=0x7f0f02ca;
		public static final int tae_sdk_login_qr_text_taobao=0x7f0f02c8;
		public static final int tae_sdk_login_qr_title_bar=0x7f0f02c7;
		public static final int tae_sdk_login_qr_web_view=0x7f0f02cd;
		public static final int tae_sdk_qr_login_button_close=0x7f0f02c9;
	}
	
	
	public static final class layout {
		public static final int com_taobao_tae_sdk_progress_dialog=0x7f040048;
		public static final int com_taobao_tae_sdk_web_view_activity=0x7f040049;
		public static final int com_taobao_tae_sdk_web_view_title_bar=0x7f04004a;
		public static final int tae_sdk_login_qr_activity_layout=0x7f0400bd;
		public static final int taobao_test_login=0x7f0400be;
	}
	
	public static final class string {
		public static final int com_taobao_tae_sdk_alert_message=0x7f0800ed;
		public static final int com_taobao_tae_sdk_authorize_title=0x7f0800ee;
		public static final int com_taobao_tae_sdk_cart_title=0x7f0800ef;
		public static final int com_taobao_tae_sdk_loading_progress_message=0x7f0800f0;
		public static final int com_taobao_tae_sdk_login_progress_message=0x7f0800f1;
		public static final int com_taobao_tae_sdk_logout_fail_message=0x7f0800f2;
		public static final int com_taobao_tae_sdk_network_not_available_message=0x7f0800f3;
		public static final int com_taobao_tae_sdk_qr_login_title_bar_text=0x7f0800f4;
		public static final int com_taobao_tae_sdk_system_exception=0x7f0800f5;
		public static final int com_taobao_tae_sdk_trade_confirm_progress_message=0x7f0800f6;
		public static final int com_taobao_tae_sdk_trade_title=0x7f0800f7;
		public static final int tae_sdk_login_qr_icon_close=0x7f080240;
		public static final int tae_sdk_login_qr_icon_taobao=0x7f080241;
		public static final int tae_sdk_qr_login_icon_password=0x7f080242;
		public static final int tae_sdk_qr_login_icon_scan=0x7f080243;
	}
	
	
	public static final class style {
		public static final int tae_sdk_login_qr_activity_style=0x7f0b01b2;
	}
	
}
