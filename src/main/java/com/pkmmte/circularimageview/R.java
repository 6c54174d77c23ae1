package com.pkmmte.circularimageview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int border=0x7f04005f;
        public static final int border_color=0x7f040063;
        public static final int border_width=0x7f040064;
        public static final int circularImageViewStyle=0x7f0400be;
        public static final int selector=0x7f040330;
        public static final int selector_color=0x7f040332;
        public static final int selector_stroke_color=0x7f040333;
        public static final int selector_stroke_width=0x7f040334;
        public static final int shadow=0x7f040336;
        private attr() {}
    }

    public static final class styleable {
        public static final int[] CircularImageView = { 0x7f04005f, 0x7f040063, 0x7f040064, 0x7f040330, 0x7f040332, 0x7f040333, 0x7f040334, 0x7f040336};
        public static final int CircularImageView_border=0;
        public static final int CircularImageView_border_color=1;
        public static final int CircularImageView_border_width=2;
        public static final int CircularImageView_selector=3;
        public static final int CircularImageView_selector_color=4;
        public static final int CircularImageView_selector_stroke_color=5;
        public static final int CircularImageView_selector_stroke_width=6;
        public static final int CircularImageView_shadow=7;
        public static final int[] CustomCircularImageViewTheme = { 0x7f0400be};
        public static final int CustomCircularImageViewTheme_circularImageViewStyle=0;
        private styleable() {}
    }

}
