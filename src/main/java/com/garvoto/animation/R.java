package com.garvoto.animation;

public final class R {
    public static final class anim {
        public static final int bottom_to_top_in = 0x7f05000a;
        public static final int bottom_to_top_out = 0x7f05000b;
        public static final int expand = 0x7f050015;
    }
    public static final class style {
        /** style相关
		 */
        public static final int BootomToTopAnim = 0x7f0b00b7;
    }
    
}
