package com.jalbenia.guanxinbing.common;

public final class R {

	public static final class anim {
		public static final int slide_in_from_left = 0x7f04001c;
		public static final int slide_in_from_right = 0x7f04001d;
		public static final int slide_out_to_bottom = 0x7f040023;
		public static final int slide_in_from_bottom = 0x7f04001b;
		public static final int slide_out_to_top = 0x7f040024;
		public static final int slide_in_from_top = 0x7f04001e;
		public static final int slide_out_from_left = 0x7f040021;
		public static final int anim_stay = 0x7f040000;
		public static final int slide_out_from_right = 0x7f040022;
	}

	public static final class attr {
		public static final int entries = 0x7f010032;
		public static final int gravitys = 0x7f010033;
		public static final int animationDuration = 0x7f010034;
		public static final int unselectedAlpha = 0x7f010035;
		public static final int spacing = 0x7f010036;
		public static final int customAbsSpinnerStyle = 0x7f010001;
		public static final int ecoGalleryStyle = 0x7f010003;
		public static final int ptrRefreshableViewBackground = 0x7f010045;
		public static final int ptrHeaderBackground = 0x7f010046;
		public static final int ptrHeaderTextColor = 0x7f010047;
		public static final int ptrHeaderSubTextColor = 0x7f010048;
		public static final int ptrMode = 0x7f010049;
		public static final int ptrShowIndicator = 0x7f01004a;
		public static final int ptrDrawable = 0x7f01004b;
		public static final int ptrDrawableStart = 0x7f01004c;
		public static final int ptrDrawableEnd = 0x7f01004d;
		public static final int ptrOverScroll = 0x7f01004e;
		public static final int ptrHeaderTextAppearance = 0x7f01004f;
		public static final int ptrSubHeaderTextAppearance = 0x7f010050;
		public static final int ptrAnimationStyle = 0x7f010051;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010052;
		public static final int ptrListViewExtrasEnabled = 0x7f010053;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010054;
		public static final int ptrAdapterViewBackground = 0x7f010055;
		public static final int ptrDrawableTop = 0x7f010056;
		public static final int ptrDrawableBottom = 0x7f010057;
		public static final int vpiTabPageIndicatorLayoutStyle = 0x7f010073;
		public static final int vpiTabPageIndicatorTextStyle = 0x7f010074;
	}

	public static final class color {
		public static final int bg_all = 0x7f0a0013;
		public static final int white = 0x7f0a0155;
		public static final int pink_red_text_color = 0x7f0a00f1;
		public static final int pupure_text_color = 0x7f0a010b;
		public static final int light_red = 0x7f0a00ca;
		public static final int tab_text_normal = 0x7f0a012d;
		public static final int tab_text_selected = 0x7f0a012e;
		public static final int black = 0x7f0a0017;
		public static final int red = 0x7f0a010f;
		public static final int blue = 0x7f0a0022;
		public static final int green = 0x7f0a0092;
		public static final int light_blue = 0x7f0a00c5;
		public static final int light_gray = 0x7f0a00c7;
		public static final int calendar_bg = 0x7f0a0026;
		public static final int calendar_festival_text = 0x7f0a002e;
		public static final int calendar_lunar_text = 0x7f0a0030;
		public static final int calendar_today_text = 0x7f0a003e;
		public static final int calendar_month_title_bg = 0x7f0a0031;
		public static final int calendar_month_title_text = 0x7f0a0032;
		public static final int calendar_text_active = 0x7f0a0038;
		public static final int calendar_text_inactive = 0x7f0a0039;
		public static final int calendar_today_bg = 0x7f0a003d;
		public static final int calendar_text_unselectable = 0x7f0a003c;
		public static final int calendar_text_normal = 0x7f0a003a;
		public static final int calendar_text_selected = 0x7f0a003b;
		public static final int calendar_selected_day_bg = 0x7f0a0036;
		public static final int calendar_selected_range_bg = 0x7f0a0037;
		public static final int calendar_between_bg = 0x7f0a0024;
		public static final int calendar_between_text = 0x7f0a0025;
		public static final int calendar_weekend_bg = 0x7f0a0043;
		public static final int transparent = 0x7f0a013b;
		public static final int black_text_color = 0x7f0a0019;
		public static final int dark_gray = 0x7f0a0065;
		public static final int light_gray_text_color = 0x7f0a00c8;
		public static final int normal_text_color_gray = 0x7f0a00eb;
		public static final int red_text_color = 0x7f0a0110;
		public static final int orders_item_stroke_border = 0x7f0a00f0;
		public static final int title_bg = 0x7f0a0131;
		public static final int list_item = 0x7f0a00cd;
		public static final int list_item_press = 0x7f0a00d0;
		public static final int line_bg = 0x7f0a00cb;
		public static final int calendar_depart_bg = 0x7f0a002a;
		public static final int calendar_depart_text = 0x7f0a002c;
		public static final int calendar_depart_date_selected_text = 0x7f0a002b;
		public static final int calendar_return_bg = 0x7f0a0033;
		public static final int calendar_return_text = 0x7f0a0035;
		public static final int calendar_return_date_selected_text = 0x7f0a0034;
		public static final int calendar_inactive_month_bg = 0x7f0a002f;
		public static final int top_bar_text_normal = 0x7f0a0136;
		public static final int top_bar_text_selected = 0x7f0a0137;
		public static final int top_tab_text_selector = 0x7f0a016b;
		public static final int title_bg_dark = 0x7f0a0132;
		public static final int checkin_bottom_popwindow_bg = 0x7f0a0049;
		public static final int checkin_overlay_bg = 0x7f0a004a;
		public static final int order_detail_background = 0x7f0a00ee;
		public static final int order_detail_bottom_background = 0x7f0a00ef;
		public static final int member_center_layout_bg = 0x7f0a00df;
		public static final int member_information_layout_bg = 0x7f0a00e0;
		public static final int member_login_otheraction_textcolor = 0x7f0a00e1;
		public static final int dynamic_expired_flight_text = 0x7f0a0081;
		public static final int dark_gray2 = 0x7f0a0066;
		public static final int dark_gray_text_color = 0x7f0a0067;
		public static final int calendar_active_month_bg = 0x7f0a0023;
		public static final int calendar_date_normal_text = 0x7f0a0027;
		public static final int calendar_divider = 0x7f0a002d;
		public static final int transparent_half = 0x7f0a013d;
		public static final int calendar_week_title_bg = 0x7f0a0041;
		public static final int calendar_week_title_text = 0x7f0a0042;
		public static final int common_activity_bg = 0x7f0a005e;
		public static final int gray_activity_bg = 0x7f0a0091;
		public static final int calendar_tomorrow_bg = 0x7f0a003f;
		public static final int calendar_tomorrow_text = 0x7f0a0040;
		public static final int calendar_day_after_tomorrow_bg = 0x7f0a0028;
		public static final int calendar_day_after_tomorrow_text = 0x7f0a0029;
		public static final int default_dialog_title_font_color = 0x7f0a0069;
		public static final int default_dialog_title_content_color = 0x7f0a0068;
		public static final int low_gray = 0x7f0a00d8;
		public static final int global_background_color = 0x7f0a008f;
		public static final int drop_down_list_header_font_color = 0x7f0a007e;
		public static final int drop_down_list_header_second_font_color = 0x7f0a007f;
		public static final int drop_down_list_footer_font_color = 0x7f0a007d;
	}
	
	public static final class string {
        public static final int back=0x7f0700da;
        public static final int test_again=0x7f07044e;
        public static final int pull_to_refresh_pull_label=0x7f070000;
        public static final int pull_to_refresh_refreshing_label=0x7f070001;
        public static final int pull_to_refresh_release_label=0x7f070002;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070040;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070042;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070041;
    	public static final int common_network_error = 0x7f070164;
    	public static final int common_login_expired = 0x7f070162;
    	public static final int common_loading_error = 0x7f070161;
    	public static final int common_system_error = 0x7f070167;
    	public static final int common_system_nonmsg = 0x7f070168;
    	public static final int common_confirm = 0x7f070160;
    	public static final int common_cancel = 0x7f07015f;
    	public static final int common_search_error = 0x7f070165;
    	public static final int common_submit = 0x7f070166;
    	public static final int common_back = 0x7f07015e;
    	public static final int second = 0x7f0703d1;
    	public static final int minute = 0x7f0702be;
    	public static final int hour = 0x7f070238;
    	public static final int week = 0x7f07051e;
    	public static final int month = 0x7f0702c3;
    	public static final int year = 0x7f07053c;
    	public static final int today = 0x7f070465;
    	public static final int tomorrow = 0x7f070467;
    	public static final int day_after_tomorrow = 0x7f070193;
    	public static final int monday = 0x7f0702c2;
    	public static final int tuesday = 0x7f07046c;
    	public static final int wednesday = 0x7f07051d;
    	public static final int thursday = 0x7f07044f;
    	public static final int friday = 0x7f0701e2;
    	public static final int saturday = 0x7f0703c7;
    	public static final int sunday = 0x7f070426;
    	public static final int morning = 0x7f0702c5;
    	public static final int afternoon = 0x7f0700ae;
    	public static final int night = 0x7f070300;
    }
	
	public static final class layout{
        public static final int pull_to_refresh_header_vertical=0x7f0300ea;
        public static final int pull_to_refresh_header_horizontal=0x7f0300e9;
        public static final int photoalbum_layout=0x7f0300b8;
        public static final int photoalbum_gridview=0x7f0300b5;
        public static final int photoalbum_item = 0x7f0300b7;
        public static final int photoalbum_gridview_item = 0x7f0300b6;
        public static final int photo_view = 0x7f0300b3;
        public static final int photo_view_gallery = 0x7f0300b4;
        public static final int common_search_layout = 0x7f03002c;
        public static final int common_title_layout = 0x7f03002e;
    }
	
	public static final class id {
        public static final int both=0x7f0b002e;
        public static final int gridview=0x7f0b0009;
        public static final int pull_to_refresh_progress=0x7f0b0111;
        public static final int pull_to_refresh_image=0x7f0b0112;
        public static final int pull_to_refresh_text=0x7f0b0113;
        public static final int disabled=0x7f0b002f;
        public static final int manualOnly=0x7f0b0030;
        public static final int pullUpFromBottom=0x7f0b0034;
        public static final int pullDownFromTop=0x7f0b0031;
        public static final int pullFromStart=0x7f0b0033;
        public static final int pullFromEnd=0x7f0b0032;
        public static final int flip=0x7f0b0035;
        public static final int rotate=0x7f0b0036;
        public static final int webview = 0x7f0b001f;
        public static final int tag_first = 0x7f0b0015;
        public static final int tag_second = 0x7f0b0016;
        public static final int tag_third = 0x7f0b0017;
        public static final int scrollview = 0x7f0b0012;
        public static final int photo_gridview=0x7f0b0070;
        public static final int photoalbum_item_image=0x7f0b047e;
        public static final int photoalbum_item_name=0x7f0b047f;
        public static final int cmain_back=0x7f0b0475;
        public static final int ctitle_txt=0x7f0b0473;
        public static final int ctitle_lv=0x7f0b0472;
        public static final int ctitle_remark_txt=0x7f0b0474;
        public static final int layout_search=0x7f0b029b;
        public static final int fl_inner=0x7f0b053c;
        public static final int pull_to_refresh_sub_text=0x7f0b053d;
        public static final int bottom_layout = 0x7f0b0479;
        public static final int ctv_right_word=0x7f0b0476;
        public static final int images=0x7f0b0477;
        public static final int btn_yulan = 0x7f0b047a;
        public static final int btn_shangchuan = 0x7f0b047b;
        public static final int activity_img = 0x7f0b0478;
        public static final int album_gridview=0x7f0b006d;
        public static final int photo_img_view=0x7f0b047c;
        public static final int photo_select=0x7f0b047d;
    }
	
	public static final class drawable{
        public static final int default_ptr_rotate=0x7f0200fb;
        public static final int default_ptr_flip=0x7f0200fa;
        public static final int bg_button_top_right_normal = 0x7f020027;
        public static final int bg_button_top_right_pressed = 0x7f020028;
        public static final int bg_button_top_right_selector = 0x7f020029;
        public static final int photo_no_select=0x7f020303;
        public static final int photo_select=0x7f020304;
        public static final int top_tab_bg_selector = 0x7f020421;
        public static final int photo_bg_button_normal = 0x7f020300;
        public static final int photo_bg_button_pressed = 0x7f020301;
        public static final int photo_bg_button_selector = 0x7f020302;
        public static final int bg_title=0x7f020044;
        public static final int bg_edittext=0x7f02002d;
        public static final int common_back=0x7f0200ef;
        public static final int img_cancel = 0x7f0201d2;
        public static final int icon_search_gray = 0x7f0201c1;
        public static final int title_bg_popup_menu = 0x7f020418;
        public static final int indicator_arrow=0x7f020209;
        public static final int indicator_bg_bottom=0x7f02020a;
        public static final int indicator_bg_top=0x7f02020b;
        public static final int load_1=0x7f020238;
        public static final int load_10=0x7f020239;
        public static final int load_11=0x7f02023a;
        public static final int load_12=0x7f02023b;
        public static final int load_13=0x7f02023c;
        public static final int load_14=0x7f02023d;
        public static final int load_15=0x7f02023e;
        public static final int load_16=0x7f02023f;
        public static final int load_17=0x7f020240;
        public static final int load_18=0x7f020241;
        public static final int load_19=0x7f020242;
        public static final int load_2=0x7f020243;
        public static final int load_20=0x7f020244;
        public static final int load_21=0x7f020245;
        public static final int load_22=0x7f020246;
        public static final int load_23=0x7f020247;
        public static final int load_24=0x7f020248;
        public static final int load_25=0x7f020249;
        public static final int load_26=0x7f02024a;
        public static final int load_27=0x7f02024b;
        public static final int load_28=0x7f02024c;
        public static final int load_29=0x7f02024d;
        public static final int load_3=0x7f02024e;
        public static final int load_30=0x7f02024f;
        public static final int load_31=0x7f020250;
        public static final int load_32=0x7f020251;
        public static final int load_33=0x7f020252;
        public static final int load_34=0x7f020253;
        public static final int load_35=0x7f020254;
        public static final int load_36=0x7f020255;
        public static final int load_4=0x7f020256;
        public static final int load_5=0x7f020257;
        public static final int load_6=0x7f020258;
        public static final int load_7=0x7f020259;
        public static final int load_8=0x7f02025a;
        public static final int load_9=0x7f02025b;
    }
	
	public static final class dimen {
        public static final int activity_vertical_margin=0x7f0600f5;
        public static final int common_radius=0x7f060110;
        public static final int activity_horizontal_margin = 0x7f0600f4;
        public static final int header_footer_left_right_padding=0x7f060121;
        public static final int header_footer_top_bottom_padding=0x7f060122;
        public static final int indicator_corner_radius=0x7f060123;
        public static final int indicator_internal_padding=0x7f060124;
        public static final int indicator_right_padding=0x7f060125;
        public static final int navigationBar_height = 0x7f06012b;
    }
	
	
	public static final class style {
        public static final int CommonActivityAnimation=0x7f080022;
        public static final int TopTabPageIndicatorLayoutStyle=0x7f080050;
        public static final int TopTabPageIndicatorTextStyle=0x7f080051;
    }
	
	public static final class styleable
    {
        public static final int[] CustomAbsSpinner = {0x7f010032};
        public static final int[] EcoGallery = {0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036};
        public static final int[] PullToRefresh={
                0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 
                0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 
                0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 
                0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 
                0x7f010055, 0x7f010056, 0x7f010057
        };


        public static final int[] ViewPagerIndicator = {0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074};
        public static final int CustomAbsSpinner_entries = 0x00000000;

    	public static final int EcoGallery_gravitys = 0x00000000;
        public static final int EcoGallery_animationDuration = 0x00000001;
        public static final int EcoGallery_unselectedAlpha = 0x00000002;
        public static final int EcoGallery_spacing = 0x00000003;


        // PullToRefresh attributes
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;

        // ViewPagerIndicator attributes
        public static final int ViewPagerIndicator_vpiTabPageIndicatorLayoutStyle = 6;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorTextStyle = 7;
    }
}
