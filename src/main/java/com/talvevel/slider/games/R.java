package com.talvevel.slider.games;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int ic_img_bg = 2131230933;
        public static final int img_back = 2131230940;
        public static final int img_refresh = 2131230941;
        public static final int aa = 2131230734;
        public static final int tv_but1 = 2131231195;
        public static final int tv_but2 = 2131231196;
        public static final int tv_but3 = 2131231197;
        public static final int tv_but4 = 2131231198;
        public static final int tv_but5 = 2131231199;
        public static final int tv_time = 2131231200;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher_background = 2131165323;
        public static final int ic_launcher_foreground = 2131165324;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_game = 2131427430;
        public static final int activity_home = 2131427357;
        public static final int dialog_result = 2131427431;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755036;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131558402;
        public static final int ic_launcher_round = 2131558403;
        public static final int btn_back_normal = 2131558400;
        public static final int btn_refresh_normal = 2131558401;
        public static final int image_bg_1 = 2131558404;
        public static final int image_bg_2 = 2131558405;
        public static final int image_bg_3 = 2131558406;
        public static final int image_bg_4 = 2131558407;
        public static final int image_bg_5 = 2131558409;
        public static final int image_bg_6 = 2131558410;
        public static final int image_bg_7 = 2131558411;
        public static final int win_sheet = 2131558408;
    }

    public static final class xml {
        private xml() {
        }

        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
    }

    public static final class raw {
        private raw() {
        }

        public static final int music = 2131689473;
        public static final int fail = 2131689472;
        public static final int sound = 2131689474;
        public static final int tip110 = 2131689475;
        public static final int victory = 2131689476;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2131034145;
        public static final int transparent = 2131034859;
        public static final int transparenta = 2131034860;
        public static final int white = 2131034861;
        public static final int purple_200 = 2131034840;
        public static final int purple_500 = 2131034841;
        public static final int purple_700 = 2131034842;
        public static final int teal_200 = 2131034855;
        public static final int teal_700 = 2131034856;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_SliderNumbers = 2131821169;
    }
}
