package net.drarelin.droidtext;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f020020;
    }
    public static final class id {
        public static final int button=0x7f0b0075;
        public static final int text=0x7f0b0076;
    }
    public static final class layout {
        public static final int main=0x7f030036;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
