package ru.sp999.radiotest;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int background_color=0x7f050002;
        public static final int category_color=0x7f050000;
        public static final int green_color=0x7f050004;
        public static final int question_color=0x7f050001;
        public static final int red_color=0x7f050003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int main=0x7f020001;
        public static final int p136_263=0x7f020002;
        public static final int p137_138_139_140=0x7f020003;
        public static final int p141=0x7f020004;
        public static final int p142=0x7f020005;
        public static final int p173_174_175_176=0x7f020006;
        public static final int p177_178_179_180=0x7f020007;
        public static final int p22_23=0x7f020008;
        public static final int p249=0x7f020009;
        public static final int p32=0x7f02000a;
        public static final int p322_323=0x7f02000b;
        public static final int p326_327_328=0x7f02000c;
        public static final int p329=0x7f02000d;
        public static final int p331_332=0x7f02000e;
        public static final int p341_342=0x7f02000f;
        public static final int p343_344=0x7f020010;
        public static final int p353_354=0x7f020011;
        public static final int p355=0x7f020012;
        public static final int p406=0x7f020013;
        public static final int p407=0x7f020014;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f0a0007;
        public static final int RelativeLayout1=0x7f0a0002;
        public static final int action_settings=0x7f0a001c;
        public static final int btnExam=0x7f0a0003;
        public static final int btnForward=0x7f0a001b;
        public static final int btnLearning=0x7f0a0005;
        public static final int btnPicture=0x7f0a001a;
        public static final int btnRandomTesting=0x7f0a0004;
        public static final int imgPicture=0x7f0a0006;
        public static final int llLevel=0x7f0a0000;
        public static final int llResult=0x7f0a000f;
        public static final int rbAnswer1=0x7f0a0016;
        public static final int rbAnswer2=0x7f0a0017;
        public static final int rbAnswer3=0x7f0a0018;
        public static final int rbAnswer4=0x7f0a0019;
        public static final int rgAnswers=0x7f0a0015;
        public static final int svResult=0x7f0a000e;
        public static final int tvCaption=0x7f0a0001;
        public static final int tvCategory=0x7f0a0013;
        public static final int tvElapsedTime=0x7f0a000b;
        public static final int tvPassed=0x7f0a0010;
        public static final int tvPassed2=0x7f0a0009;
        public static final int tvProtocol=0x7f0a000d;
        public static final int tvQuestion=0x7f0a0014;
        public static final int tvResult=0x7f0a000c;
        public static final int tvResultCaption=0x7f0a0008;
        public static final int tvScored=0x7f0a0011;
        public static final int tvScored2=0x7f0a000a;
        public static final int tvTimeLeft=0x7f0a0012;
    }
    public static final class layout {
        public static final int activity_level=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_picture=0x7f030002;
        public static final int activity_result=0x7f030003;
        public static final int activity_test=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int btn_forward=0x7f07000a;
        public static final int btn_picture=0x7f070009;
        public static final int caption=0x7f070005;
        public static final int elapsed_time=0x7f07000d;
        public static final int exam=0x7f070002;
        public static final int exam_not_passed=0x7f07000f;
        public static final int exam_passed=0x7f07000e;
        public static final int learning=0x7f070004;
        public static final int level_caption=0x7f070012;
        public static final int passed=0x7f070006;
        public static final int protocol=0x7f070010;
        public static final int random_testing=0x7f070003;
        public static final int scored=0x7f070007;
        public static final int scored2=0x7f070013;
        public static final int test_end=0x7f07000c;
        public static final int time_left=0x7f070008;
        public static final int time_out=0x7f07000b;
        public static final int wrong_answer=0x7f070011;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int test=0x7f040000;
    }
}
