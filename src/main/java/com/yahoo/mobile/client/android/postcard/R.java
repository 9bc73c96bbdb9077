package com.yahoo.mobile.client.android.postcard;

/** Generate resource IDs.
 */
public final class R {
    public static final class xml {
        public static final int ylibconfig_yapps=2131165192;
    }
    public static final class styleable {

        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] AdsAttrs = {
            2130772038, 2130772039, 2130772040
        };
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
        public static final int[] MapAttrs = {
            2130772099, 2130772100, 2130772101, 2130772102, 2130772103,
            2130772104, 2130772105, 2130772106, 2130772107, 2130772108,
            2130772109, 2130772110, 2130772111, 2130772112
        };
    };
    public static final class style {
        public static final int HavHeaderTitleBaseStyle=2131755143;
        public static final int NavHeaderLeftTitleImageStyle=2131755148;
        public static final int NavHeaderTitleHighlightedStyle=2131755149;
        public static final int NavHeaderTitleImageStyle=2131755150;
        public static final int NavHeaderTitleStyle=2131755151;
        public static final int RightNavButtonStyle=2131755161;
    }
    public static final class string {
        public static final int app_name=2131689860;
        public static final int app_not_available=2131689861;
        public static final int auth_client_needs_enabling_title=2131689879;
        public static final int auth_client_needs_installation_title=2131689880;
        public static final int auth_client_needs_update_title=2131689881;
        public static final int auth_client_play_services_err_notification_msg=2131689882;
        public static final int auth_client_requested_by_msg=2131689883;
        public static final int auth_client_using_bad_version_title=2131689884;
        public static final int cancel=2131689965;
        public static final int common_google_play_services_enable_button=2131689989;
        public static final int common_google_play_services_enable_text=2131689990;
        public static final int common_google_play_services_enable_title=2131689991;
        public static final int common_google_play_services_install_button=2131689992;
        public static final int common_google_play_services_install_text_phone=2131689993;
        public static final int common_google_play_services_install_text_tablet=2131689994;

        /** Strings related to Google Play services.
         */
        public static final int common_google_play_services_install_title=2131689995;
        public static final int common_google_play_services_invalid_account_text=2131689996;
        public static final int common_google_play_services_invalid_account_title=2131689997;
        public static final int common_google_play_services_network_error_text=2131689998;
        public static final int common_google_play_services_network_error_title=2131689999;
        public static final int common_google_play_services_unknown_issue=2131690000;
        public static final int common_google_play_services_unsupported_date_text=2131690001;
        public static final int common_google_play_services_unsupported_text=2131690002;
        public static final int common_google_play_services_unsupported_title=2131690003;
        public static final int common_google_play_services_update_button=2131690004;
        public static final int common_google_play_services_update_text=2131690005;
        public static final int common_google_play_services_update_title=2131690006;
        public static final int common_signin_button_text=2131690007;
        public static final int common_signin_button_text_long=2131690008;
        public static final int copy_message_error_toast=2131690030;
        public static final int copy_message_success_toast=2131690031;
        public static final int date_format_month_day=2131690048;
        public static final int date_format_month_day_year=2131690049;
        public static final int date_time_format_long=2131690050;
        public static final int date_time_format_long_24=2131690051;
        public static final int date_time_format_short=2131690052;
        public static final int date_time_format_short_24=2131690053;
        public static final int day_1=2131690054;
        public static final int day_n=2131690055;
        public static final int download_app=2131690137;
        public static final int download_app_generic_partner=2131690138;

        /** Strings for durations
         */
        public static final int duration_format_hours=2131690372;
        public static final int duration_format_minutes=2131690373;
        public static final int duration_format_seconds=2131690374;
        public static final int edit=2131690378;
        public static final int hello=2131690648;
        public static final int hr_1=2131690685;
        public static final int hr_n=2131690686;
        public static final int loading=2131690769;
        public static final int min_1=2131690816;
        public static final int min_n=2131690818;
        public static final int month_1=2131690828;
        public static final int month_n=2131690829;
        public static final int network_unavailable_error=2131690861;
        public static final int no=2131690872;
        public static final int no_google_play_dialog_message=2131690885;
        public static final int no_google_play_dialog_title=2131690886;
        public static final int no_handling_application_toast=2131690888;
        public static final int ok=2131690948;
        public static final int photo_operation_choose_photo_text=2131691038;
        public static final int photo_operation_take_photo_text=2131691039;
        public static final int photo_operation_take_video_text=2131691040;
        public static final int sec_1=2131691273;
        public static final int sec_n=2131691274;
        public static final int short_time_format=2131691354;
        public static final int ssl_generic_error=2131691480;
        public static final int ssl_hostname_no_match_error=2131691481;
        public static final int ssl_peer_unverified_error=2131691482;
        public static final int ssl_routing_error=2131691483;
        public static final int year_1=2131691842;
        public static final int year_n=2131691843;
        public static final int yes=2131691846;
    }
    public static final class layout {
        public static final int blurred_postcard_image=2130903110;
        public static final int photo_operations_dialog_view=2130903424;

        /** List view item for photo operation dialog
         */
        public static final int photo_operations_list_entry=2130903425;
        public static final int share_activity_header=2130903499;
        public static final int share_activity_header_rightnav_only=2130903500;
    }
    public static final class integer {
        public static final int config_diskCacheSize=2131623953;
        public static final int config_diskReaderThreadCount=2131623954;
        public static final int config_dontUseByteBufferAboveDimPix=2131623955;
        public static final int config_dontUseMemcacheAboveDimPix=2131623956;
        public static final int config_httpDiskWriterThreadCount=2131623957;
        public static final int google_play_services_version=2131623969;
    }
    public static final class id {
        public static final int HeaderRoot=2131560383;
        public static final int blurredPostcardImage=2131558835;
        public static final int blurredPostcardLaminant=2131558836;
        public static final int current_theme=2131558410;
        public static final int headerImage=2131560390;
        public static final int headerImageLeft=2131560386;
        public static final int headerSubTitle=2131560389;
        public static final int headerTitle=2131560388;
        public static final int hybrid=2131558594;
        public static final int itemList=2131560088;
        public static final int leftCancelButton=2131560385;
        public static final int leftNavButton=2131560384;
        public static final int none=2131558581;
        public static final int normal=2131558577;
        public static final int rightCancelButton=2131560393;
        public static final int rightNavButton=2131560392;
        public static final int satellite=2131558595;
        public static final int spinner=2131560391;
        public static final int terrain=2131558596;
        public static final int titleSubtitle=2131560387;
    }
    public static final class drawable {
        public static final int back_arrow=2130837615;
        public static final int common_signin_btn_icon_dark=2130837801;
        public static final int common_signin_btn_icon_disabled_dark=2130837802;
        public static final int common_signin_btn_icon_disabled_focus_dark=2130837803;
        public static final int common_signin_btn_icon_disabled_focus_light=2130837804;
        public static final int common_signin_btn_icon_disabled_light=2130837805;
        public static final int common_signin_btn_icon_focus_dark=2130837806;
        public static final int common_signin_btn_icon_focus_light=2130837807;
        public static final int common_signin_btn_icon_light=2130837808;
        public static final int common_signin_btn_icon_normal_dark=2130837809;
        public static final int common_signin_btn_icon_normal_light=2130837810;
        public static final int common_signin_btn_icon_pressed_dark=2130837811;
        public static final int common_signin_btn_icon_pressed_light=2130837812;
        public static final int common_signin_btn_text_dark=2130837813;
        public static final int common_signin_btn_text_disabled_dark=2130837814;
        public static final int common_signin_btn_text_disabled_focus_dark=2130837815;
        public static final int common_signin_btn_text_disabled_focus_light=2130837816;
        public static final int common_signin_btn_text_disabled_light=2130837817;
        public static final int common_signin_btn_text_focus_dark=2130837818;
        public static final int common_signin_btn_text_focus_light=2130837819;
        public static final int common_signin_btn_text_light=2130837820;
        public static final int common_signin_btn_text_normal_dark=2130837821;
        public static final int common_signin_btn_text_normal_light=2130837822;
        public static final int common_signin_btn_text_pressed_dark=2130837823;
        public static final int common_signin_btn_text_pressed_light=2130837824;
        public static final int ic_plusone_medium_off_client=2130838020;
        public static final int ic_plusone_small_off_client=2130838021;
        public static final int ic_plusone_standard_off_client=2130838022;
        public static final int ic_plusone_tall_off_client=2130838023;
        public static final int ic_radio_dial_empty=2130838024;
        public static final int ic_radio_dial_filled=2130838025;
        public static final int icon=2130838144;
        public static final int nav_back=2130838275;
        public static final int nav_back_resource=2130838276;
        public static final int nav_btn=2130838277;
        public static final int nav_btn_cancel=2130838278;
        public static final int nav_btn_cancel_focus=2130838279;
        public static final int nav_btn_cancel_pressed=2130838280;
        public static final int nav_btn_cancel_selector=2130838281;
        public static final int nav_btn_focus=2130838282;
        public static final int nav_btn_pressed=2130838283;
        public static final int nav_btn_selector=2130838284;
        public static final int postcard_ab_split_background_blue_layer=2130838334;
        public static final int postcard_actionbar_button_selector=2130838335;
        public static final int postcard_actionbar_button_selector_solid_theme=2130838336;
        public static final int postcard_ic_ab_drawer_white=2130838337;
        public static final int postcard_ic_listitem_checkbox_checked_white=2130838338;
        public static final int postcard_ic_listitem_checkbox_unchecked=2130838339;
        public static final int postcard_ic_listitem_checkbox_unchecked_disabled=2130838340;
        public static final int postcard_ic_listitem_checkbox_unchecked_white=2130838341;
        public static final int postcard_ic_menu_up_white=2130838342;
        public static final int postcard_ic_overflow_pressed=2130838343;
        public static final int postcard_ic_overflow_white=2130838344;
        public static final int postcard_text_input_field=2130838345;
    }
    public static final class dimen {
        public static final int imagecache_orb_default_size=2131493194;
    }
    public static final class color {
        public static final int almost_fully_transparent_background=2131427401;
        public static final int black=2131427432;
        public static final int blue=2131427441;
        public static final int common_action_bar_splitter=2131427488;
        public static final int common_signin_btn_dark_text_default=2131427489;
        public static final int common_signin_btn_dark_text_disabled=2131427490;
        public static final int common_signin_btn_dark_text_focused=2131427491;
        public static final int common_signin_btn_dark_text_pressed=2131427492;
        public static final int common_signin_btn_default_background=2131427493;
        public static final int common_signin_btn_light_text_default=2131427494;
        public static final int common_signin_btn_light_text_disabled=2131427495;
        public static final int common_signin_btn_light_text_focused=2131427496;
        public static final int common_signin_btn_light_text_pressed=2131427497;
        public static final int common_signin_btn_text_dark=2131427990;
        public static final int common_signin_btn_text_light=2131427991;
        public static final int gray=2131427563;
        public static final int green=2131427575;
        public static final int label_txt_blue=2131427591;
        public static final int login_background_dark=2131427600;
        public static final int login_footer_dark=2131427601;
        public static final int nav_btn_color_selector=2131427992;
        public static final int nav_text_purple=2131427657;
        public static final int popup_background_gray=2131427687;
        public static final int postcard_actionbar_button_focused=2131427688;
        public static final int postcard_actionbar_button_focused_solid_theme=2131427689;
        public static final int postcard_actionbar_button_pressed=2131427690;
        public static final int postcard_actionbar_button_pressed_solid_theme=2131427691;
        public static final int postcard_actionbar_menuitem_text=2131427692;
        public static final int postcard_actionbar_menuitem_text_disabled=2131427693;
        public static final int postcard_actionbar_menuitem_text_solid=2131427694;
        public static final int postcard_actionmode_background=2131427695;
        public static final int postcard_actionmode_text=2131427696;
        public static final int postcard_blue_accent=2131427697;

        /** Postcard resources 
         */
        public static final int postcard_chooser_thumbnail_placeholder=2131427698;
        public static final int postcard_console_theme_primary=2131427699;
        public static final int postcard_default_purple_fallback=2131427700;
        public static final int red=2131427716;
        public static final int screen_background_black=2131427733;
        public static final int solid_blue=2131427864;
        public static final int solid_green=2131427865;
        public static final int solid_orange=2131427866;
        public static final int solid_red=2131427867;
        public static final int solid_white=2131427868;
        public static final int solid_yellow=2131427869;
        public static final int translucent_background=2131427909;
        public static final int transparent_background=2131427911;
        public static final int yahoo_purple=2131427945;
        public static final int yapps_purple_accent=2131427960;
        public static final int yellow=2131427961;
    }

    public static final class bool {
        public static final int ENABLE_CRASHANALYTICS=2131361792;
        public static final int config_enablePostcard=2131361812;
        public static final int config_useEncryptedDiskCache=2131361813;
    }

    public static final class attr {
        public static final int adSize=2130772038;
        public static final int adSizes=2130772039;
        public static final int adUnitId=2130772040;
        public static final int cameraBearing=2130772100;
        public static final int cameraTargetLat=2130772101;
        public static final int cameraTargetLng=2130772102;
        public static final int cameraTilt=2130772103;
        public static final int cameraZoom=2130772104;
        public static final int mapType=2130772099;

        /** MapFragment attributes 
         */
        public static final int uiCompass=2130772105;
        public static final int uiRotateGestures=2130772106;
        public static final int uiScrollGestures=2130772107;
        public static final int uiTiltGestures=2130772108;
        public static final int uiZoomControls=2130772109;
        public static final int uiZoomGestures=2130772110;
        public static final int useViewLifecycle=2130772111;
        public static final int zOrderOnTop=2130772112;
    }
}
