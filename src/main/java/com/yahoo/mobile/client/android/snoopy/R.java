package com.yahoo.mobile.client.android.snoopy;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010046;
        public static final int adSizes = 0x7f010047;
        public static final int adUnitId = 0x7f010048;
        public static final int cameraBearing = 0x7f010084;
        public static final int cameraTargetLat = 0x7f010085;
        public static final int cameraTargetLng = 0x7f010086;
        public static final int cameraTilt = 0x7f010087;
        public static final int cameraZoom = 0x7f010088;
        public static final int mapType = 0x7f010083;
        public static final int uiCompass = 0x7f010089;
        public static final int uiRotateGestures = 0x7f01008a;
        public static final int uiScrollGestures = 0x7f01008b;
        public static final int uiTiltGestures = 0x7f01008c;
        public static final int uiZoomControls = 0x7f01008d;
        public static final int uiZoomGestures = 0x7f01008e;
        public static final int useViewLifecycle = 0x7f01008f;
        public static final int zOrderOnTop = 0x7f010090;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 0x7f0b00a0;
        public static final int common_signin_btn_dark_text_default = 0x7f0b00a1;
        public static final int common_signin_btn_dark_text_disabled = 0x7f0b00a2;
        public static final int common_signin_btn_dark_text_focused = 0x7f0b00a3;
        public static final int common_signin_btn_dark_text_pressed = 0x7f0b00a4;
        public static final int common_signin_btn_default_background = 0x7f0b00a5;
        public static final int common_signin_btn_light_text_default = 0x7f0b00a6;
        public static final int common_signin_btn_light_text_disabled = 0x7f0b00a7;
        public static final int common_signin_btn_light_text_focused = 0x7f0b00a8;
        public static final int common_signin_btn_light_text_pressed = 0x7f0b00a9;
        public static final int common_signin_btn_text_dark = 0x7f0b0296;
        public static final int common_signin_btn_text_light = 0x7f0b0297;
    }

    public static final class drawable {
        public static final int common_signin_btn_icon_dark = 0x7f020129;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f02012a;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02012b;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02012c;
        public static final int common_signin_btn_icon_disabled_light = 0x7f02012d;
        public static final int common_signin_btn_icon_focus_dark = 0x7f02012e;
        public static final int common_signin_btn_icon_focus_light = 0x7f02012f;
        public static final int common_signin_btn_icon_light = 0x7f020130;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020131;
        public static final int common_signin_btn_icon_normal_light = 0x7f020132;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020133;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020134;
        public static final int common_signin_btn_text_dark = 0x7f020135;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020136;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020137;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020138;
        public static final int common_signin_btn_text_disabled_light = 0x7f020139;
        public static final int common_signin_btn_text_focus_dark = 0x7f02013a;
        public static final int common_signin_btn_text_focus_light = 0x7f02013b;
        public static final int common_signin_btn_text_light = 0x7f02013c;
        public static final int common_signin_btn_text_normal_dark = 0x7f02013d;
        public static final int common_signin_btn_text_normal_light = 0x7f02013e;
        public static final int common_signin_btn_text_pressed_dark = 0x7f02013f;
        public static final int common_signin_btn_text_pressed_light = 0x7f020140;
        public static final int ic_plusone_medium_off_client = 0x7f020204;
        public static final int ic_plusone_small_off_client = 0x7f020205;
        public static final int ic_plusone_standard_off_client = 0x7f020206;
        public static final int ic_plusone_tall_off_client = 0x7f020207;
        public static final int icon = 0x7f020280;
    }

    public static final class id {
        public static final int hybrid = 0x7f0d00c2;
        public static final int none = 0x7f0d00b5;
        public static final int normal = 0x7f0d00b1;
        public static final int satellite = 0x7f0d00c3;
        public static final int terrain = 0x7f0d00c4;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0e0021;
    }

    public static final class string {
        public static final int auth_client_needs_enabling_title = 0x7f0f0197;
        public static final int auth_client_needs_installation_title = 0x7f0f0198;
        public static final int auth_client_needs_update_title = 0x7f0f0199;
        public static final int auth_client_play_services_err_notification_msg = 0x7f0f019a;
        public static final int auth_client_requested_by_msg = 0x7f0f019b;
        public static final int auth_client_using_bad_version_title = 0x7f0f019c;
        public static final int common_google_play_services_enable_button = 0x7f0f0205;
        public static final int common_google_play_services_enable_text = 0x7f0f0206;
        public static final int common_google_play_services_enable_title = 0x7f0f0207;
        public static final int common_google_play_services_install_button = 0x7f0f0208;
        public static final int common_google_play_services_install_text_phone = 0x7f0f0209;
        public static final int common_google_play_services_install_text_tablet = 0x7f0f020a;
        public static final int common_google_play_services_install_title = 0x7f0f020b;
        public static final int common_google_play_services_invalid_account_text = 0x7f0f020c;
        public static final int common_google_play_services_invalid_account_title = 0x7f0f020d;
        public static final int common_google_play_services_network_error_text = 0x7f0f020e;
        public static final int common_google_play_services_network_error_title = 0x7f0f020f;
        public static final int common_google_play_services_unknown_issue = 0x7f0f0210;
        public static final int common_google_play_services_unsupported_date_text = 0x7f0f0211;
        public static final int common_google_play_services_unsupported_text = 0x7f0f0212;
        public static final int common_google_play_services_unsupported_title = 0x7f0f0213;
        public static final int common_google_play_services_update_button = 0x7f0f0214;
        public static final int common_google_play_services_update_text = 0x7f0f0215;
        public static final int common_google_play_services_update_title = 0x7f0f0216;
        public static final int common_signin_button_text = 0x7f0f0217;
        public static final int common_signin_button_text_long = 0x7f0f0218;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = { 0x7f010046, 0x7f010047, 0x7f010048 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] MapAttrs = { 0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090 };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
