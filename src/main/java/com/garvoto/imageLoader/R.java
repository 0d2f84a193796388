package com.garvoto.imageLoader;

public final class R {
    public static final class string {
        public static final int sign_error=0x7f080238;
        public static final int sign_key=0x7f080239;
        public static final int sign_packname=0x7f08023a;
        public static final int copyclip_sucess=0x7f0800ff;
        public static final int db_data_null=0x7f080103;
        public static final int db_filed_null=0x7f080104;
        public static final int db_null=0x7f080105;
        public static final int db_table_null=0x7f080106;
        public static final int usb_busy=0x7f0802c2;
    }
    public static final class color {
        public static final int toast_frame_color=0x7f0e00ee;
        public static final int toast_bg_color=0x7f0e00ed;
    }
    public static final class raw {
        public static final int scanner_beep=0x7f070004;
    }
    public static final class id {
        public static final int toast_icon=0x7f0f003f;
        public static final int toast_text=0x7f0f0040;
        public static final int toast_bg=0x7f0f003e;
        public static final int TextView=0x7f0f0072;
        public static final int ImageView=0x7f0f0071;
    }
    public static final class integer {
        public static final int cache_clear_time=0x7f0c000b;
    }
    public static final class style {
        public static final int DivListView=0x7f0b00c3;
        public static final int Toast_TextStyle=0x7f0b0152;
        public static final int Toast_ImageStyle=0x7f0b0151;
    }
    public static final class drawable {
        public static final int toast_bg=0x7f020282;
    }
    public static final class layout {
        public static final int toast=0x7f0400cd;
    }
    public static final class styleable {
        public static final int[] builder={
		0x7f010196, 0x7f010197, 0x7f010198, 0x7f010199, 
		0x7f01019a
		};
        public static final int builder_drawable=1;
        public static final int builder_drawable_hdpi=2;
        public static final int builder_drawable_xhdpi=3;
        public static final int builder_drawable_xxhdpi=4;
        public static final int builder_view_type=0;
    }
    public static final class attr {
        public static final int view_type=0x7f010196;
        public static final int drawable=0x7f010197;
        public static final int drawable_hdpi=0x7f010198;
        public static final int drawable_xhdpi=0x7f010199;
        public static final int drawable_xxhdpi=0x7f01019a;
    }
}
