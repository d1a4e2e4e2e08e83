package com.belvalin.gotoplaying.bubble.BubbleShooter.mint.aha;

/**
 * Wrapper class for resources in res folder.
 */
public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int black = 0x7f060073;
        public static int white = 0x7f060178;
    }
    public static final class dimen {
        private dimen() {}
        public static int bottom = 0x7f0700bc;
        public static int top = 0x7f07022a;
    }
    public static final class drawable {
        private drawable() {}
        public static int launch = 0x7f08023b;
        public static int splash = 0x7f08034d;
    }
    public static final class id {
        private id() {}
        public static int imageView2 = 0x7f0a02e4;
        public static int tg_banner_view = 0x7f0a048b;
    }
    public static final class layout {
        private layout() {}
        public static int activity_banner = 0x7f0d001f;
        public static int welcome = 0x7f0d015e;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int game_launcher = 0x7f0f0001;
        public static int ic_launcher = 0x7f0f0003;
    }
    public static final class string {
        private string() {}
        public static int AdWorksAppId = 0x7f120000;
        public static int AppsFlyerKey = 0x7f120001;
        public static int EGAPPID = 0x7f120003;
        public static int EGAPPKEY = 0x7f120004;
        public static int EGchannelID = 0x7f120005;
        public static int achievement_1 = 0x7f120023;
        public static int app_id = 0x7f1200dc;
        public static int app_name = 0x7f1200dd;
        public static int applicationId = 0x7f1200e0;
        public static int applivinAppID = 0x7f1200e2;
        public static int banner = 0x7f1200ee;
        public static int bannerId = 0x7f1200ef;
        public static int default_web_client_id = 0x7f120110;
        public static int fb_appname = 0x7f120164;
        public static int firebase_database_url = 0x7f120167;
        public static int gcm_defaultSenderId = 0x7f120168;
        public static int google_api_key = 0x7f12016a;
        public static int google_app_id = 0x7f12016b;
        public static int google_crash_reporting_api_key = 0x7f12016c;
        public static int google_gms_application_id = 0x7f12016d;
        public static int google_storage_bucket = 0x7f12016e;
        public static int intertitial = 0x7f12017d;
        public static int intertitialId = 0x7f12017e;
        public static int package_name = 0x7f1201de;
        public static int project_id = 0x7f1201df;
        public static int rewardId = 0x7f1201e1;
        public static int rewardVideo = 0x7f1201e2;
        public static int server_client_id = 0x7f1201f2;
        public static int versionName = 0x7f1202a4;
    }
    public static final class style {
        private style() {}
        public static int welcome = 0x7f130227;
    }
    public static final class xml {
        private xml() {}
        public static int network_security_config = 0x7f150004;
    }
}
