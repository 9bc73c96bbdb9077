package com.yahoo.mobile.client.share.android.ads.core;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010046;
        public static final int adSizes=0x7f010047;
        public static final int adUnitId=0x7f010048;
        public static final int cameraBearing=0x7f010084;
        public static final int cameraTargetLat=0x7f010085;
        public static final int cameraTargetLng=0x7f010086;
        public static final int cameraTilt=0x7f010087;
        public static final int cameraZoom=0x7f010088;
        public static final int mapType=0x7f010083;
        public static final int uiCompass=0x7f010089;
        public static final int uiRotateGestures=0x7f01008a;
        public static final int uiScrollGestures=0x7f01008b;
        public static final int uiTiltGestures=0x7f01008c;
        public static final int uiZoomControls=0x7f01008d;
        public static final int uiZoomGestures=0x7f01008e;
        public static final int useViewLifecycle=0x7f01008f;
        public static final int zOrderOnTop=0x7f010090;
    }
    public static final class drawable {
        public static final int back_arrow=0x7f02006f;
        public static final int common_signin_btn_icon_dark=0x7f020129;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02012a;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02012b;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02012c;
        public static final int common_signin_btn_icon_disabled_light=0x7f02012d;
        public static final int common_signin_btn_icon_focus_dark=0x7f02012e;
        public static final int common_signin_btn_icon_focus_light=0x7f02012f;
        public static final int common_signin_btn_icon_light=0x7f020130;
        public static final int common_signin_btn_icon_normal_dark=0x7f020131;
        public static final int common_signin_btn_icon_normal_light=0x7f020132;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020133;
        public static final int common_signin_btn_icon_pressed_light=0x7f020134;
        public static final int common_signin_btn_text_dark=0x7f020135;
        public static final int common_signin_btn_text_disabled_dark=0x7f020136;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020137;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020138;
        public static final int common_signin_btn_text_disabled_light=0x7f020139;
        public static final int common_signin_btn_text_focus_dark=0x7f02013a;
        public static final int common_signin_btn_text_focus_light=0x7f02013b;
        public static final int common_signin_btn_text_light=0x7f02013c;
        public static final int common_signin_btn_text_normal_dark=0x7f02013d;
        public static final int common_signin_btn_text_normal_light=0x7f02013e;
        public static final int common_signin_btn_text_pressed_dark=0x7f02013f;
        public static final int common_signin_btn_text_pressed_light=0x7f020140;
        public static final int ic_plusone_medium_off_client=0x7f020204;
        public static final int ic_plusone_small_off_client=0x7f020205;
        public static final int ic_plusone_standard_off_client=0x7f020206;
        public static final int ic_plusone_tall_off_client=0x7f020207;
        public static final int icon=0x7f020280;
        public static final int nav_back=0x7f020303;
        public static final int nav_back_resource=0x7f020304;
        public static final int nav_btn=0x7f020305;
        public static final int nav_btn_cancel=0x7f020306;
        public static final int nav_btn_cancel_focus=0x7f020307;
        public static final int nav_btn_cancel_pressed=0x7f020308;
        public static final int nav_btn_cancel_selector=0x7f020309;
        public static final int nav_btn_focus=0x7f02030a;
        public static final int nav_btn_pressed=0x7f02030b;
        public static final int nav_btn_selector=0x7f02030c;
    }
    public static final class color {
        public static final int almost_fully_transparent_background=0x7f0b0049;
        public static final int black=0x7f0b0068;
        public static final int blue=0x7f0b0071;
        public static final int common_action_bar_splitter=0x7f0b00a0;
        public static final int common_signin_btn_dark_text_default=0x7f0b00a1;
        public static final int common_signin_btn_dark_text_disabled=0x7f0b00a2;
        public static final int common_signin_btn_dark_text_focused=0x7f0b00a3;
        public static final int common_signin_btn_dark_text_pressed=0x7f0b00a4;
        public static final int common_signin_btn_default_background=0x7f0b00a5;
        public static final int common_signin_btn_light_text_default=0x7f0b00a6;
        public static final int common_signin_btn_light_text_disabled=0x7f0b00a7;
        public static final int common_signin_btn_light_text_focused=0x7f0b00a8;
        public static final int common_signin_btn_light_text_pressed=0x7f0b00a9;
        public static final int common_signin_btn_text_dark=0x7f0b0296;
        public static final int common_signin_btn_text_light=0x7f0b0297;
        public static final int gray=0x7f0b00eb;
        public static final int green=0x7f0b00f7;
        public static final int label_txt_blue=0x7f0b0107;
        public static final int login_background_dark=0x7f0b0110;
        public static final int login_footer_dark=0x7f0b0111;
        public static final int nav_btn_color_selector=0x7f0b0298;
        public static final int nav_text_purple=0x7f0b0149;
        public static final int popup_background_gray=0x7f0b0167;
        public static final int red=0x7f0b0184;
        public static final int screen_background_black=0x7f0b0195;
        public static final int solid_blue=0x7f0b0218;
        public static final int solid_green=0x7f0b0219;
        public static final int solid_orange=0x7f0b021a;
        public static final int solid_red=0x7f0b021b;
        public static final int solid_white=0x7f0b021c;
        public static final int solid_yellow=0x7f0b021d;
        public static final int translucent_background=0x7f0b0245;
        public static final int transparent_background=0x7f0b0247;
        public static final int yahoo_purple=0x7f0b0269;
        public static final int yapps_purple_accent=0x7f0b0278;
        public static final int yellow=0x7f0b0279;
    }
    public static final class id {
        public static final int HeaderRoot=0x7f0d07bf;
        public static final int headerImage=0x7f0d07c6;
        public static final int headerImageLeft=0x7f0d07c2;
        public static final int headerSubTitle=0x7f0d07c5;
        public static final int headerTitle=0x7f0d07c4;
        public static final int hybrid=0x7f0d00c2;
        public static final int leftCancelButton=0x7f0d07c1;
        public static final int leftNavButton=0x7f0d07c0;
        public static final int none=0x7f0d00b5;
        public static final int normal=0x7f0d00b1;
        public static final int rightCancelButton=0x7f0d07c9;
        public static final int rightNavButton=0x7f0d07c8;
        public static final int satellite=0x7f0d00c3;
        public static final int spinner=0x7f0d07c7;
        public static final int terrain=0x7f0d00c4;
        public static final int titleSubtitle=0x7f0d07c3;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0e0021;
    }
    public static final class layout {
        public static final int activity_loading=0x7f03002c;
        public static final int share_activity_header=0x7f0301cb;
        public static final int share_activity_header_rightnav_only=0x7f0301cc;
    }
    public static final class string {
        public static final int app_name=0x7f0f0184;
        public static final int app_not_available=0x7f0f0185;
        public static final int auth_client_needs_enabling_title=0x7f0f0197;
        public static final int auth_client_needs_installation_title=0x7f0f0198;
        public static final int auth_client_needs_update_title=0x7f0f0199;
        public static final int auth_client_play_services_err_notification_msg=0x7f0f019a;
        public static final int auth_client_requested_by_msg=0x7f0f019b;
        public static final int auth_client_using_bad_version_title=0x7f0f019c;
        public static final int cancel=0x7f0f01ed;
        public static final int common_google_play_services_enable_button=0x7f0f0205;
        public static final int common_google_play_services_enable_text=0x7f0f0206;
        public static final int common_google_play_services_enable_title=0x7f0f0207;
        public static final int common_google_play_services_install_button=0x7f0f0208;
        public static final int common_google_play_services_install_text_phone=0x7f0f0209;
        public static final int common_google_play_services_install_text_tablet=0x7f0f020a;
        public static final int common_google_play_services_install_title=0x7f0f020b;
        public static final int common_google_play_services_invalid_account_text=0x7f0f020c;
        public static final int common_google_play_services_invalid_account_title=0x7f0f020d;
        public static final int common_google_play_services_network_error_text=0x7f0f020e;
        public static final int common_google_play_services_network_error_title=0x7f0f020f;
        public static final int common_google_play_services_unknown_issue=0x7f0f0210;
        public static final int common_google_play_services_unsupported_date_text=0x7f0f0211;
        public static final int common_google_play_services_unsupported_text=0x7f0f0212;
        public static final int common_google_play_services_unsupported_title=0x7f0f0213;
        public static final int common_google_play_services_update_button=0x7f0f0214;
        public static final int common_google_play_services_update_text=0x7f0f0215;
        public static final int common_google_play_services_update_title=0x7f0f0216;
        public static final int common_signin_button_text=0x7f0f0217;
        public static final int common_signin_button_text_long=0x7f0f0218;
        public static final int copy_message_error_toast=0x7f0f022e;
        public static final int copy_message_success_toast=0x7f0f022f;
        public static final int date_format_month_day=0x7f0f0240;
        public static final int date_format_month_day_year=0x7f0f0241;
        public static final int date_time_format_long=0x7f0f0242;
        public static final int date_time_format_long_24=0x7f0f0243;
        public static final int date_time_format_short=0x7f0f0244;
        public static final int date_time_format_short_24=0x7f0f0245;
        public static final int day_1=0x7f0f0246;
        public static final int day_n=0x7f0f0247;
        public static final int download_app=0x7f0f0299;
        public static final int download_app_generic_partner=0x7f0f029a;
        public static final int duration_format_hours=0x7f0f0384;
        public static final int duration_format_minutes=0x7f0f0385;
        public static final int duration_format_seconds=0x7f0f0386;
        public static final int edit=0x7f0f038a;
        public static final int hello=0x7f0f0498;
        public static final int hr_1=0x7f0f04bd;
        public static final int hr_n=0x7f0f04be;
        public static final int loading=0x7f0f0511;
        public static final int min_1=0x7f0f0540;
        public static final int min_n=0x7f0f0542;
        public static final int month_1=0x7f0f054c;
        public static final int month_n=0x7f0f054d;
        public static final int no=0x7f0f0578;
        public static final int no_google_play_dialog_message=0x7f0f0585;
        public static final int no_google_play_dialog_title=0x7f0f0586;
        public static final int no_handling_application_toast=0x7f0f0588;
        public static final int ok=0x7f0f05c4;
        public static final int sec_1=0x7f0f0709;
        public static final int sec_n=0x7f0f070a;
        public static final int short_time_format=0x7f0f075a;
        public static final int year_1=0x7f0f0942;
        public static final int year_n=0x7f0f0943;
        public static final int yes=0x7f0f0946;
    }
    public static final class style {
        public static final int HavHeaderTitleBaseStyle=0x7f100087;
        public static final int NavHeaderLeftTitleImageStyle=0x7f10008c;
        public static final int NavHeaderTitleHighlightedStyle=0x7f10008d;
        public static final int NavHeaderTitleImageStyle=0x7f10008e;
        public static final int NavHeaderTitleStyle=0x7f10008f;
        public static final int RightNavButtonStyle=0x7f100099;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs. */
        public static final int[] AdsAttrs = {
            0x7f010046, 0x7f010047, 0x7f010048
        };
        /** Offset of the adSize attribute's value in the {@link #AdsAttrs} array. */
        public static final int AdsAttrs_adSize = 0;
        /** Offset of the adSizes attribute's value in the {@link #AdsAttrs} array. */
        public static final int AdsAttrs_adSizes = 1;
        /** Offset of the adUnitId attribute's value in the {@link #AdsAttrs} array. */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a MapAttrs. */
        public static final int[] MapAttrs = {
            0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086,
            0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a,
            0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e,
            0x7f01008f, 0x7f010090
        };
        /** Offset of the cameraBearing attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_cameraBearing = 1;
        /** Offset of the cameraTargetLat attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_cameraTargetLat = 2;
        /** Offset of the cameraTargetLng attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_cameraTargetLng = 3;
        /** Offset of the cameraTilt attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_cameraTilt = 4;
        /** Offset of the cameraZoom attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_cameraZoom = 5;
        /** Offset of the mapType attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_mapType = 0;
        /** Offset of the uiCompass attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiCompass = 6;
        /** Offset of the uiRotateGestures attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiRotateGestures = 7;
        /** Offset of the uiScrollGestures attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiScrollGestures = 8;
        /** Offset of the uiTiltGestures attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiTiltGestures = 9;
        /** Offset of the uiZoomControls attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiZoomControls = 10;
        /** Offset of the uiZoomGestures attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_uiZoomGestures = 11;
        /** Offset of the useViewLifecycle attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_useViewLifecycle = 12;
        /** Offset of the zOrderOnTop attribute's value in the {@link #MapAttrs} array. */
        public static final int MapAttrs_zOrderOnTop = 13;
    }
    public static final class xml {
        public static final int ylibconfig_yapps=0x7f070008;
    }
}
