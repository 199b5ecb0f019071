package goodjob.wanzi;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int helpicon1=0x7f020000;
        public static final int helpicon2=0x7f020001;
        public static final int icon=0x7f020002;
    }
    public static final class id {
        public static final int imview=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int back=0x7f040000;
        public static final int bgmusic=0x7f040001;
        public static final int lose=0x7f040002;
        public static final int lunch=0x7f040003;
        public static final int press=0x7f040004;
        public static final int turn=0x7f040005;
        public static final int win=0x7f040006;
    }
    public static final class string {
        public static final int alert_dialog_cancel1=0x7f050009;
        public static final int alert_dialog_cancel2=0x7f05000a;
        public static final int alert_dialog_content1=0x7f05000b;
        public static final int alert_dialog_content2=0x7f05000c;
        public static final int alert_dialog_ok1=0x7f050005;
        public static final int alert_dialog_ok2=0x7f050006;
        public static final int app_name=0x7f050000;
        public static final int buy_remind_title1=0x7f050003;
        public static final int buy_remind_title2=0x7f050004;
        public static final int guidebtn11=0x7f050015;
        public static final int guidebtn21=0x7f050016;
        public static final int guidetitle11=0x7f050011;
        public static final int guidetitle12=0x7f050012;
        public static final int guidetitle21=0x7f050013;
        public static final int guidetitle22=0x7f050014;
        public static final int guidtext11=0x7f05000d;
        public static final int guidtext12=0x7f05000e;
        public static final int guidtext21=0x7f05000f;
        public static final int guidtext22=0x7f050010;
        public static final int help_word1=0x7f050008;
        public static final int help_word2=0x7f050007;
        public static final int menu_help=0x7f050001;
        public static final int menu_video=0x7f050002;
    }
}
