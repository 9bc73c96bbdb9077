package com.yahoo.android.fonts;

public final class R 
{
    public static final class xml
    {
        public static final int ylibconfig_yapps = 2131165192;
    }
    
    public static final class styleable
    {
        public static final int RobotoTextView_robotoStyle = 0;
        public static final int[] RobotoTextView = new int[]{2130772153};
    }
    
    public static final class attr 
    {
        public static final int robotoStyle = 2130772153;
    }
    
    public static final class string 
    {
        public static final int app_name = 2131689860;
        public static final int app_not_available = 2131689861;

        public static final int cancel = 2131689965;

        public static final int copy_message_error_toast = 2131690030;
        public static final int copy_message_success_toast = 2131690031;

        public static final int date_format_month_day = 2131690048;
        public static final int date_format_month_day_year = 2131690049;
        public static final int date_time_format_long = 2131690050;
        public static final int date_time_format_long_24 = 2131690051;
        public static final int date_time_format_short = 2131690052;
        public static final int date_time_format_short_24 = 2131690053;
        public static final int day_1 = 2131690054;
        public static final int day_n = 2131690055;
        
        public static final int download_app = 2131690137;
        public static final int download_app_generic_partner = 2131690138;
        
        public static final int duration_format_hours = 2131690372;
        public static final int duration_format_minutes = 2131690373;
        
        public static final int duration_format_seconds = 2131690374;
        public static final int edit = 2131690378;

        
        public static final int hr_1 = 2131690685;
        public static final int hr_n = 2131690686;

        
        public static final int loading = 2131690769;
        
        public static final int min_1 = 2131690816;

        public static final int min_n = 2131690818;

        public static final int month_1 = 2131690828;
        public static final int month_n = 2131690829;
        public static final int no = 2131690872;
        
        public static final int no_google_play_dialog_message = 2131690885;
        
        public static final int no_google_play_dialog_title = 2131690886;
        
        
        public static final int no_handling_application_toast = 2131690888;
        
        
        public static final int ok = 2131690948;
        
        
        public static final int RobotoBlackFile = 2131689473;
        public static final int RobotoBoldFile = 2131689474;
        public static final int RobotoLightFile = 2131689475;
        public static final int RobotoMediumFile = 2131689476;
        public static final int RobotoRegularFile = 2131689477;
        public static final int RobotoThinFile = 2131689478;
        
        public static final int sec_1 = 2131691273;
        
        public static final int sec_n = 2131691274;
        
        
        public static final int short_time_format = 2131691354;
        
        
        public static final int year_1 = 2131691842;
        
        
        public static final int year_n = 2131691843;
        
        
        public static final int yes = 2131691846;
    }
    
    public static final class style 
    {
        public static final int HavHeaderTitleBaseStyle = 2131755143;
        
        public static final int NavHeaderLeftTitleImageStyle = 2131755148;
        public static final int NavHeaderTitleHighlightedStyle = 2131755149;
        public static final int NavHeaderTitleImageStyle = 2131755150;
        public static final int NavHeaderTitleStyle = 2131755151;
        
        public static final int RightNavButtonStyle = 2131755161;
    }
    
    public static final class id 
    {
        public static final int black = 2131558608;
        public static final int bold = 2131558609;
        public static final int HeaderRoot = 2131560383;
        
        public static final int leftCancelButton = 2131560385;
        
        public static final int leftNavButton = 2131560384;
        
        public static final int light = 2131558610;
        public static final int medium = 2131558611;
        public static final int none = 2131558581;
        public static final int regular = 2131558612;
        
        public static final int rightCancelButton = 2131560393;
        
        public static final int rightNavButton = 2131560392;
        
        public static final int spinner = 2131560391;
        public static final int thin = 2131558613;
        
        public static final int titleSubtitle = 2131560387;
        public static final int headerImageLeft = 2131560386;
        public static final int headerImage = 2131560390;
        public static final int headerTitle = 2131560388;
        public static final int headerSubTitle = 2131560389;
    }
    
    public static final class layout 
    {
        public static final int share_activity_header_rightnav_only = 2130903500;
        
        public static final int share_activity_header = 2130903499;
    }
    
    public static final class drawable 
    {
        public static final int back_arrow = 2130837615;
        public static final int icon = 2130838144;
        
        public static final int nav_back = 2130838275;
        
        public static final int nav_back_resource = 2130838276;
        
        public static final int nav_btn = 2130838277;
        
        public static final int nav_btn_cancel = 2130838278;
        
        public static final int nav_btn_cancel_focus = 2130838279;
        
        public static final int nav_btn_cancel_pressed = 2130838280;
        
        public static final int nav_btn_cancel_selector = 2130838281;
        
        public static final int nav_btn_focus = 2130838282;
        public static final int nav_btn_pressed = 2130838283;
        
        public static final int nav_btn_selector = 2130838284;
    }
    
    public static final class color 
    {
        public static final int blue = 2131427441;
        public static final int gray = 2131427563;
        public static final int green = 2131427575;
        public static final int red = 2131427716;
        public static final int yellow = 2131427961;

        public static final int transparent_background = 2131427911;
        public static final int black = 2131427432;
        public static final int popup_background_gray = 2131427687;
        public static final int translucent_background = 2131427909;
        public static final int label_txt_blue = 2131427591;
        public static final int almost_fully_transparent_background = 2131427401;
        public static final int nav_text_purple = 2131427657;
        public static final int yahoo_purple = 2131427945;
        public static final int screen_background_black = 2131427733;
        public static final int login_background_dark = 2131427600;
        public static final int login_footer_dark = 2131427601;
        
        public static final int yapps_purple_accent = 2131427960;
        
        
        public static final int solid_red = 2131427867;
        public static final int solid_green = 2131427865;
        public static final int solid_blue = 2131427864;
        public static final int solid_yellow = 2131427869;
        public static final int solid_orange = 2131427866;
        public static final int solid_white = 2131427868;
        public static final int nav_btn_color_selector = 2131427992;
    }
}
