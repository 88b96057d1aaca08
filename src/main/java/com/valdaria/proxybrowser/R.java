package com.valdaria.proxybrowser;

public final class R {
    private R() {
    }

    public static final class color {
        public static int accent = 2131034137;
        public static int bg = 2131034146;
        public static int bg2 = 2131034147;
        public static int card = 2131034158;
        public static int danger = 2131034163;
        public static int ink = 2131034212;
        public static int line = 2131034213;
        public static int mint_soft = 2131034813;
        public static int muted = 2131034869;
        public static int ok = 2131034872;
        public static int sand = 2131034883;
        public static int text = 2131034894;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_btn_dark = 2131165305;
        public static int bg_card = 2131165306;
        public static int bg_icon = 2131165307;
        public static int bg_input = 2131165308;
        public static int bg_screen = 2131165309;
        public static int ic_launcher = 2131165333;

        private drawable() {
        }
    }

    public static final class id {
        public static int accountLine = 2131230769;
        public static int banner = 2131230810;
        public static int browserChrome = 2131230823;
        public static int browserPanel = 2131230824;
        public static int btnAddSite = 2131230825;
        public static int btnBack = 2131230826;
        public static int btnClose = 2131230827;
        public static int btnCloseTab = 2131230828;
        public static int btnForward = 2131230829;
        public static int btnHome = 2131230830;
        public static int btnLogout = 2131230831;
        public static int btnMinimize = 2131230832;
        public static int btnReload = 2131230833;
        public static int btnSubmit = 2131230834;
        public static int btnSwitch = 2131230835;
        public static int homePanel = 2131230951;
        public static int identityLabel = 2131230957;
        public static int inputIdentity = 2131230966;
        public static int inputLogin = 2131230967;
        public static int inputName = 2131230968;
        public static int inputPassword = 2131230969;
        public static int lead = 2131230979;
        public static int loginField = 2131230988;
        public static int nameField = 2131231049;
        public static int pageTitle = 2131231089;
        public static int progress = 2131231105;
        public static int siteBadge = 2131231149;
        public static int siteEmoji = 2131231150;
        public static int siteGrid = 2131231151;
        public static int siteIcon = 2131231152;
        public static int siteName = 2131231153;
        public static int switchLabel = 2131231185;
        public static int title = 2131231217;
        public static int vpnHint = 2131231250;
        public static int vpnStatus = 2131231251;
        public static int webContainer = 2131231252;
        public static int webView = 2131231253;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_browser = 2131427356;
        public static int activity_login = 2131427357;
        public static int activity_main = 2131427358;
        public static int item_site = 2131427377;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;
        public static int login_lead = 2131689527;
        public static int login_title = 2131689528;
        public static int notification_channel = 2131689629;
        public static int notification_title = 2131689630;
        public static int open_site = 2131689631;
        public static int register_lead = 2131689637;
        public static int register_title = 2131689638;
        public static int vpn_off = 2131689646;
        public static int vpn_on = 2131689647;
        public static int vpn_starting = 2131689648;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Browser = 2131755553;
        public static int Widget_AGSI24_Button = 2131755751;
        public static int Widget_AGSI24_Button_Outline = 2131755752;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131886080;
        public static int network_security_config = 2131886081;

        private xml() {
        }
    }
}
