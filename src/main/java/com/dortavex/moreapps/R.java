package com.dortavex.moreapps;

public final class R {
    public static final class drawable {
        public static final int gradient_bg=0x7f02005f;
        public static final int gradient_bg_hover=0x7f020060;
        public static final int image_bg=0x7f02006a;
        public static final int list_selector=0x7f02006e;
        public static final int moreappsbackground=0x7f020072;
        public static final int smapps=0x7f020080;
    }
    public static final class id {
        public static final int artist=0x7f0a0049;
        public static final int duration=0x7f0a004a;
        public static final int list=0x7f0a003e;
        public static final int list_image=0x7f0a0047;
        public static final int thumbnail=0x7f0a0046;
        public static final int title=0x7f0a0048;
    }
    public static final class layout {
        public static final int list_row=0x7f03000d;
        public static final int moreapp_layout=0x7f03000f;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
