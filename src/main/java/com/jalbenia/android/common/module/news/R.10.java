package com.jalbenia.android.common.module.news;

public final class R {
	public static final class drawable {
		public static final int home_btn_bg_s = 2130837860;
		public static final int pubblico_male_default = 2130838363;
		public static final int pubblico_female_default = 2130838311;
		public static final int pubblico_default_img = 2130838298;
		public static final int pubblico_list_default_img = 2130838355;
		public static final int comm_icon_man = 2130837716;
		public static final int comm_icon_women = 2130837717;
		public static final int comm_placeholder_default = 2130837736;
		public static final int comm_head_img = 2130837714;
		public static final int pubblico_loadmore_selector = 2130838362;
		public static final int more_home_itembg = 2130838239;
		public static final int pubblico_home_info_you = 2130838333;
		public static final int pubblico_home_info_new = 2130838332;
		public static final int yaodian_tools = 2130839467;
		public static final int chat_head = 2130837607;
		public static final int yaodian_menu20 = 2130839359;
		public static final int yaodian_menu19 = 2130839357;
		public static final int yaodian_menu7 = 2130839364;
		public static final int yaodian_menu5 = 2130839362;
		public static final int yaodian_menu17 = 2130839355;
		public static final int yaodian_menu6 = 2130839363;
		public static final int yaodian_menu14 = 2130839352;
		public static final int yaodian_menu13 = 2130839351;
		public static final int yaodian_menu02 = 2130839346;
		public static final int yaodian_menu12 = 2130839350;
		public static final int yaodian_menu11 = 2130839349;
		public static final int yaodian_menu0 = 2130839344;
		public static final int yaodian_menu10 = 2130839348;
		public static final int yaodian_menu01 = 2130839345;
		public static final int yaodian_menu8 = 2130839365;
		public static final int yaodian_menu18 = 2130839356;
		public static final int yaodian_menu4 = 2130839361;
		public static final int yaodian_menu3 = 2130839360;
		public static final int yaodian_menu2 = 2130839358;
		public static final int yaodian_menu1 = 2130839347;
		public static final int yaodian_menu_share = 2130839368;
		public static final int yaodian_loadmore_selector = 2130839302;
		public static final int yaodian_detail_bottom_menu_praise_pressed_bg = 2130839143;
		public static final int yaodian_detail_bottom_menu_praise_normal_bg = 2130839142;
		public static final int yaodian_detail_bottom_menu_collect_pressed_bg = 2130839138;
		public static final int yaodian_detail_bottom_menu_collect_normal_bg = 2130839137;
		public static final int yaodian_ceshi = 2130839125;
		public static final int yaodian_bg_widget5 = 2130839075;
		public static final int yaodian_bg_widget4 = 2130839074;
		public static final int yaodian_bg_widget2 = 2130839073;
		public static final int yaodian_bg_widget1 = 2130839072;
		public static final int yaodian_bg_widget = 2130839071;
		public static final int yaodian_activity_add_yaodian_photo_indicator_autocrop2 = 2130838960;
		public static final int yaodian_activity_add_yaodian_photo_indicator_autocrop = 2130838959;
		public static final int yaodian_action_up = 2130838945;
		public static final int yaodian_action_down = 2130838937;
		public static final int z_arrow_up = 2130839526;
		public static final int z_arrow_down = 2130839525;
		public static final int mall_spec_value_bg_select = 2130838170;
		public static final int mall_spec_value_bg_normal = 2130838169;
		public static final int info_subscription_newinfo_icon_bg = 2130838055;
		public static final int info_subscription_item_btn_bg = 2130838054;
		public static final int info_subscription_item_btn1_bg = 2130838053;
		public static final int info_subscription_channel_bg = 2130838050;
		public static final int info_subscription_add_img_bg = 2130838049;
		public static final int zixun_setting = 2130839530;
		public static final int zixun_cate_menu_selected = 2130839529;
		public static final int zz_icon = 2130839531;
		public static final int zixun_cate_menu_normal = 2130839528;
	}
	public static final class dimen {
		public static final int pubblico_home_adv_img_height = 2131099809;
		public static final int pubblico_home_lunbo_default_circle_indicator_stroke_width = 2131099815;
		public static final int pubblico_home_lunbo_default_circle_indicator_radius = 2131099814;
		
		/** 设置 */
		public static final int setting_item_height = 2131099748;

		public static final int index_grid_col_vsp = 2131099719;

		public static final int index_grid_col_hsp = 2131099718;

		public static final int index_grid_col_height = 2131099717;

		public static final int index_grid_col_width = 2131099720;

		public static final int info_usercenter_birthday_year = 2131099728;

		public static final int info_usercenter_birthday_month = 2131099726;

		public static final int info_usercenter_birthday_day = 2131099725;

		public static final int info_subscription_channel_btn_width = 2131099724;

		public static final int detail_operate_btn_height = 2131099682;

		public static final int drug_shop_margin = 2131099694;

		public static final int drug_shop_home_item_more_font_size = 2131099693;

		public static final int index_grid_height = 2131099721;

		public static final int index_grid_top = 2131099722;

		public static final int index_grid_width = 2131099723;

		public static final int index_text_width = 2131099660;

		public static final int navigationBar_height = 2131099947;

		public static final int emotion_item_view_height = 2131099935;

		public static final int select_distance_btn_height = 2131099746;

		public static final int select_distance_btn_width = 2131099747;

		public static final int select_distance_bg_height = 2131099745;

		public static final int skip_upperlimb_margin = 2131099752;
		public static final int second_img_height = 2131099662;
		public static final int share_menu_rmargin = 2131099750;

		public static final int share_menu_item_width = 2131099749;

		public static final int shop_title_height = 2131099751;

		public static final int info_usercenter_birthday_timepicker_title_size = 2131099727;

		public static final int item_info_font_size = 2131099729;

		public static final int item_name_font_size = 2131099730;

		public static final int right_btn_rmargin = 2131099744;

		public static final int request_error_img_txt_margin = 2131099743;

		public static final int default_dialog_title_font_size = 2131099681;

		public static final int default_dialog_content_margin = 2131099680;

		public static final int default_dialog_content_font_size = 2131099679;

		public static final int default_dialog_button_width = 2131099678;

		public static final int title_main_height = 2131099755;

		public static final int custom_tab_menu_height = 2131099677;

		public static final int switch_logo_bottom_padding = 2131100024;

		public static final int title_padding_top = 2131099756;

		public static final int drug_shop_grally_margin_left = 2131099687;

		public static final int appwidget_height = 2131099669;

		public static final int index_bottom = 2131099653;

		public static final int marginMedium = 2131099944;
		public static final int button_height = 2131099899;
		public static final int margin = 2131099943;

		public static final int list_item_height = 2131099734;
		public static final int list_item_arrow_height = 2131099732;
		public static final int list_item_arrow_width = 2131099733;
		public static final int list_lrpadding = 2131099735;
		public static final int padding_small = 2131099740;
		public static final int padding_medium = 2131099739;
		public static final int cell_height = 2131099648;
		public static final int cell_width = 2131099649;
		public static final int index_goods_pic = 2131099655;
		public static final int index_name_size2 = 2131099656;
		public static final int drug_shop_home_item_font_size = 2131099691;
		public static final int drug_shop_home_item_height = 2131099692;

		public static final int drug_shop_home_grally_item_height = 2131099651;

		public static final int drug_shop_grally_height = 2131099650;

		public static final int drug_shop_home_grally_item_weight = 2131099652;

		public static final int index_first_picture = 2131099654;

		public static final int drug_shop_home_grally_image_size = 2131099689;

		public static final int drug_shop_home_grally_height = 2131099688;

		public static final int drug_shop_home_grally_width = 2131099690;

		public static final int index_text_size3 = 2131099659;

		public static final int index_text_size2 = 2131099658;

		public static final int index_text_size1 = 2131099657;

		public static final int drug_shop_title_height = 2131099695;

		public static final int index_top = 2131099661;

		public static final int pageind_top = 2131099741;

		public static final int pubblico_btn_map_function_left = 2131099786;

		public static final int pubblico_btn_map_function_width = 2131099742;

		public static final int pubblico_btn_map_function_height = 2131099785;

		public static final int location_tip_bmargin = 2131099736;
		public static final int more_item_height = 2131099737;

		public static final int sta_height = 2131100020;
		public static final int custom_tab_menu_font_size = 2131099676;
		public static final int drawer_menu_itemh = 2131099685;
		public static final int drawer_menu_itemw = 2131099686;

		public static final int title_height = 2131100025;
		public static final int button_sign = 2131099900;
		public static final int title_content_bottom_padding = 2131099754;
		public static final int tab_widget_tb_padding = 2131099753;
		public static final int bottom_tab_padding_up = 2131099897;
		public static final int new_blog_size = 2131099948;

		public static final int launch_title_size = 2131099668;

		public static final int square_item_width = 2131100013;

		public static final int square_pic_height = 2131100017;

		public static final int square_pic_width = 2131100018;

		public static final int square_height = 2131100011;

		public static final int square_page_item_padding = 2131100016;

		public static final int launch_content_hight = 2131099667;

		public static final int info_search_no_result_bottom_qq_text_size = 2131099778;

		public static final int indicator_right_padding = 2131099941;

		public static final int indicator_internal_padding = 2131099940;

		public static final int more_setting_item_one_line_height = 2131099781;

		public static final int indicator_corner_radius = 2131099939;

		public static final int more_setting_item_outter_padding = 2131099782;

		public static final int more_setting_item_two_line_height = 2131099783;

		public static final int more_setting_item_line_height = 2131099779;

		public static final int more_setting_item_lrcontent_padding = 2131099780;

		public static final int padding_large = 2131099738;

		public static final int group_item_height = 2131099936;

		public static final int dialog_title_logo_left_margin = 2131099931;

		public static final int dialog_btn_close_top_margin = 2131099927;

		public static final int dialog_btn_close_right_margin = 2131099926;

		public static final int dialog_title_height = 2131099930;

		public static final int common_radius = 2131099920;

		public static final int com_facebook_tooltip_horizontal_padding = 2131099919;
		public static final int com_facebook_share_button_text_size = 2131099918;
		public static final int com_facebook_share_button_padding_top = 2131099917;
		public static final int com_facebook_share_button_padding_right = 2131099916;
		public static final int com_facebook_share_button_padding_left = 2131099915;
		public static final int com_facebook_share_button_padding_bottom = 2131099914;
		public static final int com_facebook_share_button_compound_drawable_padding = 2131099913;
		public static final int com_facebook_profilepictureview_preset_size_small = 2131099912;
		public static final int com_facebook_profilepictureview_preset_size_normal = 2131099911;
		public static final int com_facebook_profilepictureview_preset_size_large = 2131099910;
		public static final int com_facebook_likeview_text_size = 2131099909;
		public static final int com_facebook_likeview_internal_padding = 2131099908;
		public static final int com_facebook_likeview_edge_padding = 2131099907;
		public static final int com_facebook_likeboxcountview_text_size = 2131099906;
		public static final int com_facebook_likeboxcountview_text_padding = 2131099905;
		public static final int com_facebook_likeboxcountview_caret_width = 2131099904;
		public static final int com_facebook_likeboxcountview_caret_height = 2131099903;
		public static final int com_facebook_likeboxcountview_border_width = 2131099902;
		public static final int com_facebook_likeboxcountview_border_radius = 2131099901;
		public static final int button = 2131099898;

		public static final int dialog_left_margin = 2131099928;

		public static final int dialog_right_margin = 2131099929;

		public static final int dialog_top_margin = 2131099932;

		public static final int dialog_bottom_margin = 2131099925;

		public static final int dialog_updateversion_height = 2131099933;

		public static final int dialog_updateversion_width = 2131099934;

		public static final int line_height = 2131099731;

		public static final int around_page_lr_margin = 2131099670;

		public static final int class_menu_split_width = 2131099672;

		public static final int class_menu_split_height = 2131099671;

		public static final int exlist_font_size = 2131099696;

		public static final int exlist_height = 2131099697;

		public static final int content_top_margin = 2131099675;

		public static final int comment_item_inner_margin = 2131099673;

		public static final int comment_layout_padding = 2131099674;

		public static final int detail_operate_menu_padding = 2131099683;

		public static final int detail_page_padding = 2131099684;

		public static final int header_footer_top_bottom_padding = 2131099938;

		public static final int header_footer_left_right_padding = 2131099937;

		public static final int desired_pace_width = 2131099924;

		public static final int desired_pace = 2131099923;

		public static final int square_horizontalSpacing = 2131100012;

		public static final int square_padding_top = 2131100015;

		public static final int square_padding_left = 2131100014;

		public static final int pubblico_global_search_result_item_padding_lr = 2131099803;

		public static final int large_half = 2131099942;

		public static final int square_verticalSpacing = 2131100019;

		public static final int headlist_legs = 2131099700;

		public static final int headlist_hand = 2131099699;

		public static final int headlist_margin_top = 2131099714;

		public static final int headlist_margin_whirl = 2131099715;

		public static final int headlist_margin_skin = 2131099713;

		public static final int headlist_margin_sex = 2131099712;

		public static final int headlist_margin_neck = 2131099710;

		public static final int headlist_margin_left = 2131099709;

		public static final int headlist_margin_foot_marginleft = 2131099708;

		public static final int headlist_margin_foot_back_marginleft = 2131099707;

		public static final int headlist_margin_foot = 2131099706;

		public static final int headlist_margin_Genital_area = 2131099701;

		public static final int headlist_anus_and_rectum = 2131099698;

		public static final int headlist_margin_chest_marginleft = 2131099705;

		public static final int headlist_margin_chest = 2131099704;

		public static final int headlist_margin_belly = 2131099702;

		public static final int headlist_upper_limb = 2131099716;

		public static final int headlist_margin_belly_marginleft = 2131099703;

		public static final int headlist_margin_pelvis = 2131099711;

		public static final int pubblico_toast_msg_margin_lr = 2131099840;

		public static final int pubblico_title_txt_size = 2131099839;

		public static final int pubblico_title_txt_margin_lr = 2131099838;

		public static final int pubblico_title_txt_btn_width = 2131099837;

		public static final int pubblico_title_img_btn_width = 2131099836;

		public static final int pubblico_title_img_btn_mark_lmargin = 2131099835;

		public static final int pubblico_title_height = 2131099834;

		public static final int pubblico_title_btn_padding_lr = 2131099833;

		public static final int pubblico_title_back_btn_padding_lr = 2131099832;

		public static final int pubblico_title_back_btn_margin_rignt = 2131099831;

		public static final int pubblico_share_sinaweibo_edit_height = 2131099830;

		public static final int pubblico_share_select_padding_tb = 2131099829;

		public static final int pubblico_progress_txt_margin = 2131099828;

		public static final int pubblico_page_padding_lr = 2131099827;

		public static final int pubblico_normal_txt_size = 2131099826;

		public static final int pubblico_home_top_tab_shadow_height = 2131099825;

		public static final int pubblico_home_top_tab_mark_width = 2131099824;

		public static final int pubblico_home_top_tab_height = 2131099823;

		public static final int pubblico_home_tab_menu_txt_size = 2131099822;

		public static final int pubblico_home_tab_menu_txt_img_margin = 2131099821;

		public static final int pubblico_home_tab_menu_padding_tb = 2131099820;

		public static final int pubblico_home_tab_menu_height = 2131099819;

		public static final int pubblico_home_luobo_title_bg_height = 2131099818;

		public static final int pubblico_home_lunbo_indicator_margin_bottom = 2131099817;

		public static final int pubblico_home_lunbo_img_height = 2131099816;

		public static final int pubblico_home_info_list_padding_tb = 2131099813;

		public static final int pubblico_home_info_list_img_width = 2131099812;

		public static final int pubblico_home_info_list_img_height = 2131099811;

		public static final int pubblico_home_info_img_height = 2131099810;

		public static final int pubblico_global_search_top_search_padding_tb = 2131099808;

		public static final int pubblico_global_search_top_search_height = 2131099807;

		public static final int pubblico_global_search_result_margin_top = 2131099806;

		public static final int pubblico_global_search_result_item_space = 2131099805;

		public static final int pubblico_global_search_result_item_padding_tb = 2131099804;

		public static final int pubblico_global_search_no_result_msg_tip_txt_size = 2131099799;

		public static final int pubblico_global_search_item_title_txt_size = 2131099798;

		public static final int pubblico_global_search_item_more_txt_size = 2131099797;

		public static final int pubblico_global_search_hotword_space = 2131099796;

		public static final int pubblico_global_search_hotword_margin_top = 2131099795;

		public static final int pubblico_global_search_relate_word_max_height = 2131099802;

		public static final int pubblico_global_search_relate_word_item_split_line_height = 2131099801;

		public static final int pubblico_global_search_relate_word_item_height = 2131099800;

		public static final int pubblico_default_dialog_title_font_size = 2131099794;

		public static final int pubblico_default_dialog_content_font_size = 2131099793;

		public static final int pubblico_common_dialog_padding = 2131099792;

		public static final int pubblico_common_dialog_default_layout_content_padding_tb = 2131099791;

		public static final int pubblico_common_dialog_btn_height = 2131099790;

		public static final int pubblico_btn_txt_size = 2131099789;

		public static final int pubblico_btn_padding_tb = 2131099788;

		public static final int pubblico_btn_padding_lr = 2131099787;

		public static final int pubblico_big_txt_size = 2131099784;

		public static final int splash_test_center_margin_right = 2131100010;

		public final static int suggestion_item_height = 2131100022;
		public final static int suggestion_item_title_height = 2131100023;

		public static final int size_dp_1 = 2131099958;

		public static final int size_dp_2 = 2131099969;

		public static final int size_dp_3 = 2131099976;

		public static final int size_dp_4 = 2131099977;

		public static final int size_dp_5 = 2131099979;

		public static final int size_dp_6 = 2131099980;

		public static final int size_dp_7 = 2131099981;

		public static final int size_dp_8 = 2131099982;

		public static final int size_dp_9 = 2131099983;

		public static final int size_dp_10 = 2131099959;

		public static final int size_dp_11 = 2131099960;

		public static final int size_dp_12 = 2131099961;

		public static final int size_dp_13 = 2131099962;

		public static final int size_dp_14 = 2131099963;

		public static final int size_dp_15 = 2131099964;

		public static final int size_dp_16 = 2131099965;

		public static final int size_dp_17 = 2131099966;

		public static final int size_dp_18 = 2131099967;

		public static final int size_dp_19 = 2131099968;

		public static final int size_dp_20 = 2131099970;

		public static final int size_dp_21 = 2131099971;

		public static final int size_dp_22 = 2131099972;

		public static final int size_dp_23 = 2131099973;

		public static final int size_dp_24 = 2131099974;

		public static final int size_dp_25 = 2131099975;

		public static final int size_dp_48 = 2131099978;

		public static final int size_sp_1 = 2131099984;

		public static final int size_sp_2 = 2131099995;

		public static final int size_sp_3 = 2131100002;

		public static final int size_sp_4 = 2131100003;

		public static final int size_sp_5 = 2131100004;

		public static final int size_sp_6 = 2131100005;

		public static final int size_sp_7 = 2131100006;

		public static final int size_sp_8 = 2131100007;

		public static final int size_sp_9 = 2131100008;

		public static final int size_sp_10 = 2131099985;

		public static final int size_sp_11 = 2131099986;

		public static final int size_sp_12 = 2131099987;

		public static final int size_sp_13 = 2131099988;

		public static final int size_sp_14 = 2131099989;

		public static final int size_sp_15 = 2131099990;

		public static final int size_sp_16 = 2131099991;

		public static final int size_sp_17 = 2131099992;

		public static final int size_sp_18 = 2131099993;

		public static final int size_sp_19 = 2131099994;

		public static final int size_sp_20 = 2131099996;

		public static final int size_sp_21 = 2131099997;

		public static final int size_sp_22 = 2131099998;

		public static final int size_sp_23 = 2131099999;

		public static final int size_sp_24 = 2131100000;

		public static final int size_sp_25 = 2131100001;
		public static final int bottom_tab_font_size = 2131099895;

		public static final int bottom_tab_padding_drawable = 2131099896;

		public static final int small_value = 2131100009;
		public static final int alphabet_size = 2131099894;

		public static final int activity_horizontal_margin = 2131099892;
		public static final int activity_vertical_margin = 2131099893;
		public static final int padding = 2131099949;
		public static final int row_spacing = 2131099950;
		public static final int searchbar_marginright = 2131099951;
		public static final int searchbar_padding = 2131099952;
		public static final int searchbar_paddingleft = 2131099953;
		public static final int searchbar_paddingright = 2131099954;
		public static final int searchbar_radiobutton_padding = 2131099955;
		public static final int searchbar_radiobutton_padding_user = 2131099956;
		public static final int searchbar_textsize = 2131099957;
		public static final int step_count = 2131100021;
		
	}
}
