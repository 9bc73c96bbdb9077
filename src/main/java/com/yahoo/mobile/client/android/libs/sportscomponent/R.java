package com.yahoo.mobile.client.android.libs.sportscomponent;

final public class R {
	
	public static final class drawable {
		public static final int blank10x10 = 0x7f02009a;
		public static final int ic_launcher = 0x7f0201f3;
		public static final int icon = 0x7f020280;
	}
	
	public static final class id {
		public static final int component_rootviewcomponent = 0x7f0d01f3;
	}
	
	public static final class string
	{
		public static final int app_package_name					= 0x7f0f0186;
		public static final int copy_message_error_toast			= 0x7f0f022e;
		public static final int copy_message_success_toast			= 0x7f0f022f;
		public static final int date_format_month_day				= 0x7f0f0240;
		public static final int date_format_month_day_year			= 0x7f0f0241;
		public static final int date_time_format_long				= 0x7f0f0242;
		public static final int date_time_format_long_24			= 0x7f0f0243;
		public static final int date_time_format_short				= 0x7f0f0244;
		public static final int date_time_format_short_24			= 0x7f0f0245;
		public static final int app_name							= 0x7f0f0184;
		public static final int app_not_available					= 0x7f0f0185;
		public static final int download_app						= 0x7f0f0299;
		public static final int download_app_generic_partner		= 0x7f0f029a;
		public static final int duration_format_hours				= 0x7f0f0384;
		public static final int duration_format_minutes			= 0x7f0f0385;
		public static final int duration_format_seconds			= 0x7f0f0386;
		public static final int hr_1 		= 0x7f0f04bd;
		public static final int hr_n 		= 0x7f0f04be;
		public static final int day_1 		= 0x7f0f0246;
		public static final int day_n 		= 0x7f0f0247;
		public static final int yes			= 0x7f0f0946;
		public static final int no			= 0x7f0f0578;
		public static final int ok			= 0x7f0f05c4;
		public static final int sec_1 		= 0x7f0f0709;
		public static final int sec_n 		= 0x7f0f070a;
		public static final int cancel		= 0x7f0f01ed;
		public static final int short_time_format					= 0x7f0f075a;
		public static final int viewtag_componentcontrolled			= 0x7f0f08f1;
		
		public static final int year_1		= 0x7f0f0942;
		public static final int year_n		= 0x7f0f0943;

		public static final int no_handling_application_toast			= 0x7f0f0588;
		public static final int no_google_play_dialog_title			= 0x7f0f0586;
		public static final int no_google_play_dialog_message			= 0x7f0f0585;
		public static final int edit									= 0x7f0f038a;
		public static final int month_1									= 0x7f0f054c;
		public static final int month_n									= 0x7f0f054d;
		public static final int min_1									= 0x7f0f0540;
		public static final int min_n									= 0x7f0f0542;

		public static final int default_prefs_bucket					= 0x7f0f026e;

		public static final int loading									= 0x7f0f0511;
		
	}
	
	public static final class layout
	{
		public static final int component_rootviewcomponent = 0x7f030060;
		public static final int dialog_component = 0x7f030088;
	}
	
	public static final class style {
		public static final int AppTheme = 0x7f100009;
	}

}
