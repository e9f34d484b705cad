package com.example.voicebook;

public final class R {

    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034701;

        private color() {
        }
    }

    public static final class drawable {
        public static int book = 2131165272;
        public static int ic_launcher_background = 2131165288;
        public static int ic_launcher_foreground = 2131165289;
        public static int mic = 2131165315;
        public static int voice = 2131165343;

        private drawable() {
        }
    }

    public static final class font {
        public static int kawaii = 2131230720;
        public static int kodomo = 2131230721;

        private font() {
        }
    }

    public static final class id {
        public static int audioFilePathTextView = 2131296339;
        public static int back = 2131296344;
        public static int back1 = 2131296345;
        public static int bottom1 = 2131296353;
        public static int bottom2 = 2131296354;
        public static int chronometer = 2131296377;
        public static int edittext = 2131296434;
        public static int ic = 2131296471;
        public static int imageButton = 2131296478;
        public static int imageButton2 = 2131296479;
        public static int imageView = 2131296480;
        public static int playButton = 2131296592;
        public static int recyclerView = 2131296600;
        public static int save = 2131296608;
        public static int startRecord = 2131296661;
        public static int stopButton = 2131296667;
        public static int stopRecord = 2131296668;
        public static int textureView = 2131296707;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_camera = 2131492892;
        public static int activity_main = 2131492893;
        public static int activity_playlist = 2131492894;
        public static int activity_recorder = 2131492895;
        public static int your_audio_item = 2131492983;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_VoiceBook = 2131755123;
        public static int Theme_VoiceBook = 2131755582;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {
        }
    }
}
