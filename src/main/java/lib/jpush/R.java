package lib.jpush;

public final class R {

    public static final class drawable {
        public static final int border_bg = 2131230866;
        public static final int bottom_bg = 2131230867;
        public static final int corners_bg = 2131230885;
        public static final int ic_launcher = 2131231010;
        public static final int jpush_ic_richpush_actionbar_back = 2131231069;
        public static final int jpush_ic_richpush_actionbar_divider = 2131231070;
        public static final int jpush_notification_icon = 2131231071;
        public static final int richpush_btn_selector = 2131231236;
        public static final int richpush_progressbar = 2131231237;
        public static final int stripes = 2131231311;
        public static final int tiledstripes = 2131231319;
        public static final int top_bg = 2131231325;
    }

    public static final class id {
        public static final int actionbarLayoutId = 2131296306;
        public static final int bt_alias = 2131296362;
        public static final int bt_tag = 2131296363;
        public static final int bu_setTime = 2131296381;
        public static final int cb_friday = 2131296406;
        public static final int cb_monday = 2131296407;
        public static final int cb_saturday = 2131296408;
        public static final int cb_sunday = 2131296409;
        public static final int cb_thursday = 2131296410;
        public static final int cb_tuesday = 2131296411;
        public static final int cb_wednesday = 2131296412;
        public static final int end_time = 2131296531;
        public static final int et_alias = 2131296557;
        public static final int et_tag = 2131296560;
        public static final int fullWebView = 2131296624;
        public static final int getRegistrationId = 2131296629;
        public static final int icon = 2131296692;
        public static final int imgRichpushBtnBack = 2131296703;
        public static final int imgView = 2131296704;
        public static final int init = 2131296711;
        public static final int layout_root = 2131296849;
        public static final int m_icon = 2131296932;
        public static final int m_text = 2131296933;
        public static final int m_title = 2131296934;
        public static final int msg_rec = 2131297036;
        public static final int popLayoutId = 2131297108;
        public static final int pushPrograssBar = 2131297139;
        public static final int resumePush = 2131297169;
        public static final int rlRichpushTitleBar = 2131297176;
        public static final int setStyle0 = 2131297217;
        public static final int setStyle1 = 2131297218;
        public static final int setStyle2 = 2131297219;
        public static final int setting = 2131297220;
        public static final int start_time = 2131297255;
        public static final int stopPush = 2131297262;
        public static final int text = 2131297310;
        public static final int time = 2131297323;
        public static final int title = 2131297324;
        public static final int tvRichpushTitle = 2131297368;
        public static final int tv_appkey = 2131297371;
        public static final int tv_device_id = 2131297386;
        public static final int tv_imei = 2131297406;
        public static final int tv_package = 2131297447;
        public static final int tv_regId = 2131297462;
        public static final int tv_version = 2131297492;
        public static final int wvPopwin = 2131297555;
    }

    public static final class layout {
        public static final int customer_notitfication_layout = 2131427489;
        public static final int customer_notitfication_layout_one = 2131427490;
        public static final int jpush_popwin_layout = 2131427610;
        public static final int jpush_webview_layout = 2131427611;
        public static final int main = 2131427761;
        public static final int push_set_dialog = 2131427780;
        public static final int set_push_time = 2131427784;
    }

    public static final class string {
        public static final int alias_hint = 2131623989;
        public static final int error_alias_empty = 2131624084;
        public static final int error_network = 2131624085;
        public static final int error_style_empty = 2131624086;
        public static final int error_tag_empty = 2131624087;
        public static final int error_tag_gs_empty = 2131624088;
        public static final int logining = 2131624166;
        public static final int setting_su = 2131624263;
        public static final int style_hint = 2131624275;
        public static final int tag_hint = 2131624278;
    }

    public static final class style {
        public static final int MyDialogStyle = 2131689660;
        public static final int push_alias = 2131689919;
        public static final int push_style = 2131689920;
        public static final int push_tag = 2131689921;
    }
}
