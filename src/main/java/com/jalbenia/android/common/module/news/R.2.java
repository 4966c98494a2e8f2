package com.jalbenia.android.common.module.news;

public final class R {

    public static final class string {

        public static final int button_book_search = 0x7f0700f0;
        public static final int button_cancel = 0x7f0700f1;
        public static final int button_clipboard_empty = 0x7f0700f2;
        public static final int button_custom_product_search = 0x7f0700f3;
        public static final int button_dial = 0x7f0700f4;
        public static final int button_done = 0x7f0700f5;
        public static final int button_email = 0x7f0700f6;
        public static final int button_get_directions = 0x7f0700f7;
        public static final int button_google_shopper = 0x7f0700f8;
        public static final int button_mms = 0x7f0700f9;
        public static final int button_ok = 0x7f0700fa;
        public static final int button_open_browser = 0x7f0700fb;
        public static final int button_product_search = 0x7f0700fc;
        public static final int button_read_book = 0x7f0700fd;
        public static final int button_search_book_contents = 0x7f0700fe;
        public static final int button_share_app = 0x7f0700ff;
        public static final int button_share_bookmark = 0x7f070100;
        public static final int button_share_by_email = 0x7f070101;
        public static final int button_share_by_sms = 0x7f070102;
        public static final int button_share_clipboard = 0x7f070103;
        public static final int button_share_contact = 0x7f070104;
        public static final int button_show_map = 0x7f070105;
        public static final int button_sms = 0x7f070106;
        public static final int button_web_search = 0x7f070107;
        public static final int button_wifi = 0x7f070108;

        public static final int buy_medicine_class_url = 0x7f070112;
        public static final int buy_medicine_encode_userpw = 0x7f070113;
        public static final int buy_medicine_login = 0x7f070114;
        public static final int buy_medicine_mymed_url = 0x7f070115;
        public static final int buy_medicine_province = 0x7f070116;
        public static final int buy_medicine_shopcar_url = 0x7f070117;
        public static final int buymed_care = 0x7f07011e;
        public static final int buymed_detial = 0x7f07011f;
        public static final int buymed_one = 0x7f070120;
        public static final int buymed_seath = 0x7f070121;
        public static final int buymed_two = 0x7f070122;

        public static final int cancel = 0x7f070004;
        public static final int cancel_favor = 0x7f070123;
        public static final int cancel_praise = 0x7f070124;
        public static final int centimeters = 0x7f070126;
        public static final int change_password = 0x7f070127;
        public static final int chat_app = 0x7f070128;
        public static final int chat_config_mapabc_apikey = 0x7f070129;
        public static final int chat_get_message = 0x7f07012a;
        public static final int chat_post_img = 0x7f07012b;
        public static final int chat_post_message = 0x7f07012c;
        public static final int chat_post_voice = 0x7f07012d;
        public static final int check_content = 0x7f07012e;
        public static final int check_result = 0x7f07012f;
        public static final int check_sign_failed = 0x7f070130;

        public static final int child_share_desc = 0x7f070131;
        public static final int child_share_html5 = 0x7f070132;
        public static final int childaid_detail = 0x7f070133;
        public static final int childaid_first = 0x7f070134;
        public static final int childaid_search = 0x7f070135;

        public static final int city_prompt = 0x7f07013c;
        public static final int city_search = 0x7f07013d;
        public static final int clearcache_tip = 0x7f07013e;

        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f07013f;
        public static final int com_facebook_image_download_unknown_error = 0x7f070140;
        public static final int com_facebook_internet_permission_error_message = 0x7f070141;
        public static final int com_facebook_internet_permission_error_title = 0x7f070142;
        public static final int com_facebook_like_button_liked = 0x7f070143;
        public static final int com_facebook_like_button_not_liked = 0x7f070144;
        public static final int com_facebook_loading = 0x7f070145;
        public static final int com_facebook_loginview_cancel_action = 0x7f070146;
        public static final int com_facebook_loginview_log_in_button = 0x7f070147;
        public static final int com_facebook_loginview_log_in_button_long = 0x7f070148;
        public static final int com_facebook_loginview_log_out_action = 0x7f070149;
        public static final int com_facebook_loginview_log_out_button = 0x7f07014a;
        public static final int com_facebook_loginview_logged_in_as = 0x7f07014b;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f07014c;
        public static final int com_facebook_requesterror_password_changed = 0x7f07014d;
        public static final int com_facebook_requesterror_permissions = 0x7f07014e;
        public static final int com_facebook_requesterror_reconnect = 0x7f07014f;
        public static final int com_facebook_send_button_text = 0x7f070150;
        public static final int com_facebook_share_button_text = 0x7f070151;
        public static final int com_facebook_tooltip_default = 0x7f070152;

        public static final int comment_low = 0x7f070156;
        public static final int comment_mid_heigh = 0x7f070158;

        public static final int common_back = 0x7f07015e;
        public static final int common_cancel = 0x7f07015f;
        public static final int common_confirm = 0x7f070160;
        public static final int common_submit = 0x7f070166;

        public static final int config_address_url = 0x7f070169;
        public static final int config_besure_buy = 0x7f07016a;
        public static final int config_healthency_detail = 0x7f07016b;
        public static final int config_healthency_list = 0x7f07016c;
        public static final int config_healthency_one = 0x7f07016d;
        public static final int config_healthency_search = 0x7f07016e;
        public static final int config_healthency_two = 0x7f07016f;
        public static final int config_poolsize = 0x7f070170;

        public static final int confirm_install = 0x7f070171;
        public static final int confirm_install_hint = 0x7f070172;

        public static final int contents_contact = 0x7f07017d;
        public static final int contents_email = 0x7f07017e;
        public static final int contents_location = 0x7f07017f;
        public static final int contents_phone = 0x7f070180;
        public static final int contents_sms = 0x7f070181;
        public static final int contents_text = 0x7f070182;

        public static final int counts_service = 0x7f070183;
        public static final int coupon_detail_title = 0x7f070185;

        public static final int crude_detail = 0x7f070186;
        public static final int crude_html5 = 0x7f070187;
        public static final int crude_share_desc = 0x7f070188;
        public static final int crude_share_html5 = 0x7f070189;
        public static final int crudedrugs_one = 0x7f07018a;
        public static final int crudedrugs_search = 0x7f07018b;
        public static final int crudedrugs_two = 0x7f07018c;

        public static final int daifu_seach = 0x7f07018d;
        public static final int daifu_share_desc = 0x7f07018e;
        public static final int daifu_share_html5 = 0x7f07018f;
        public static final int data_invalid = 0x7f070190;
        public static final int data_loading_tip = 0x7f070191;
        public static final int data_sending_tip = 0x7f070192;

        public static final int debug_version = 0x7f070194;
        public static final int default_coupon_desc = 0x7f070196;

        public static final int del_favor_fail = 0x7f070198;
        public static final int del_favor_sucess = 0x7f070199;

        public static final int del_pic = 0x7f07019a;

        public static final int del_praise_fail = 0x7f07019b;
        public static final int del_praise_sucess = 0x7f07019c;

        public static final int delete_all = 0x7f07019e;
        public static final int delivery_info = 0x7f07019f;
        public static final int department_list = 0x7f0701a0;
        public static final int desired_pace = 0x7f0701a1;
        public static final int desired_speed = 0x7f0701a2;
        public static final int dialog_text = 0x7f0701a3;

        public static final int diet_one = 0x7f0701a4;
        public static final int diet_one1 = 0x7f0701a5;
        public static final int diet_search = 0x7f0701a6;
        public static final int diet_search1 = 0x7f0701a7;
        public static final int diet_three = 0x7f0701a8;
        public static final int diet_two = 0x7f0701a9;
        public static final int diet_two1 = 0x7f0701aa;

        public static final int disease_daifu = 0x7f0701ab;
        public static final int disease_de = 0x7f0701ac;
        public static final int disease_html5 = 0x7f0701ad;

        public static final int doctor = 0x7f0701ae;
        public static final int doctor_consult_desc = 0x7f0701af;
        public static final int doctor_list = 0x7f0701b0;
        public static final int doctor_name = 0x7f0701b1;

        public static final int douban = 0x7f070005;

        public static final int download_faield = 0x7f070006;

        public static final int dropbox = 0x7f070007;
        public static final int drug_shop_type_list_url = 0x7f0701b4;
        public static final int email = 0x7f070008;
        public static final int emoticon = 0x7f0701b6;
        public static final int evaluation_notice = 0x7f0701b9;

        public static final int evaluation_title = 0x7f0701ba;
        public static final int evernote = 0x7f070009;
        public static final int exercise_type_running = 0x7f0701bb;
        public static final int exercise_type_setting = 0x7f0701bc;
        public static final int exercise_type_setting_details = 0x7f0701bd;
        public static final int exercise_type_setting_title = 0x7f0701be;
        public static final int exercise_type_walking = 0x7f0701bf;

        public static final int exit_tip = 0x7f0701c0;
        public static final int eyesight_left_eye = 0x7f0701c7;
        public static final int eyesight_right_eye = 0x7f0701c8;
        public static final int eyesight_title = 0x7f0701c9;

        public static final int facebook = 0x7f07000a;

        public static final int failed_to_start_incentive_page = 0x7f07000b;

        public static final int favor_state = 0x7f0701cc;
        public static final int favor_sync = 0x7f0701cd;

        public static final int feedback = 0x7f0701ce;
        public static final int feedback_advice_tip = 0x7f0701cf;
        public static final int feedback_email = 0x7f0701d0;
        public static final int feedback_tip = 0x7f0701d1;
        public static final int feedback_tip_fail = 0x7f0701d2;
        public static final int feedback_tip_suceess = 0x7f0701d3;
        public static final int feedback_url = 0x7f0701d4;
        public static final int feedback_user_tip = 0x7f0701d5;

        public static final int finish = 0x7f07000c;
        public static final int firstaid_result_tip = 0x7f0701dc;

        public static final int flickr = 0x7f07000d;
        public static final int flickr_content = 0x7f0701dd;
        public static final int flickr_no_client = 0x7f0701de;
        public static final int flickr_no_content = 0x7f0701df;
        public static final int flickr_showword = 0x7f0701e0;
        public static final int foursquare = 0x7f07000e;
        public static final int get_detail_by_id = 0x7f0701e4;
        public static final int get_health_profile = 0x7f0701e5;
        public static final int get_medical_comment_url = 0x7f0701e6;
        public static final int get_notice = 0x7f0701e7;
        public static final int get_online_fav_url = 0x7f0701e8;
        public static final int get_surgery = 0x7f0701e9;
        public static final int get_sync_favor = 0x7f0701ea;
        public static final int google_plus_client_inavailable = 0x7f07000f;

        public static final int google_voice_download_url = 0x7f0701ec;
        public static final int googleplus = 0x7f070010;
        public static final int guide_text_more = 0x7f0701ed;

        public static final int hdf_by_yyid_df = 0x7f0701ef;
        public static final int hdf_df_by_coords = 0x7f0701f0;
        public static final int hdf_df_dq_list_by_jb = 0x7f0701f1;
        public static final int hdf_df_dq_list_by_ks = 0x7f0701f2;
        public static final int hdf_df_list_by_jb = 0x7f0701f3;
        public static final int hdf_df_list_by_ks = 0x7f0701f4;
        public static final int hdf_df_list_by_ksid = 0x7f0701f5;
        public static final int hdf_jb_desc_url = 0x7f0701f6;
        public static final int hdf_jb_first = 0x7f0701f7;
        public static final int hdf_jb_list = 0x7f0701f8;
        public static final int hdf_jb_search = 0x7f0701f9;
        public static final int hdf_jb_second = 0x7f0701fa;
        public static final int hdf_jb_third = 0x7f0701fb;
        public static final int hdf_ks_desc_url = 0x7f0701fc;
        public static final int hdf_ks_first = 0x7f0701fd;
        public static final int hdf_ks_first_by_yyid = 0x7f0701fe;
        public static final int hdf_ks_search_by_q = 0x7f0701ff;
        public static final int hdf_ks_second = 0x7f070200;
        public static final int hdf_ks_second_by_yyid = 0x7f070201;
        public static final int hdf_rc_ks = 0x7f070202;
        public static final int hdf_rc_ks_by_dq = 0x7f070203;
        public static final int hdf_yy_by_coords = 0x7f070204;
        public static final int hdf_yy_city = 0x7f070205;
        public static final int hdf_yy_desc_url = 0x7f070206;
        public static final int hdf_yy_list = 0x7f070207;
        public static final int hdf_yy_list_by_city = 0x7f070208;
        public static final int hdf_yy_province = 0x7f070209;
        public static final int hdf_yy_search = 0x7f07020a;

        public static final int hdfhospital_share_desc = 0x7f07020b;
        public static final int hdfhospital_share_html5 = 0x7f07020c;
        public static final int healthEncy_share_desc = 0x7f07020d;
        public static final int healthEncy_share_html5 = 0x7f07020e;
        public static final int health_by_id = 0x7f07020f;
        public static final int health_care = 0x7f070210;
        public static final int health_detail = 0x7f070211;
        public static final int health_evaluate = 0x7f070212;
        public static final int health_one = 0x7f070213;
        public static final int health_seath = 0x7f070214;
        public static final int health_share_desc = 0x7f070215;
        public static final int health_share_html5 = 0x7f070216;
        public static final int health_two = 0x7f070217;
        public static final int healthinfor_detail = 0x7f070218;
        public static final int healthinfor_first = 0x7f070219;
        public static final int healthinfor_search = 0x7f07021a;

        public static final int hello = 0x7f07021b;

        public static final int history_clear_text = 0x7f07021d;
        public static final int history_email_title = 0x7f07021e;
        public static final int history_send = 0x7f07021f;
        public static final int history_title = 0x7f070220;

        public static final int home_tab1 = 0x7f070221;
        public static final int home_tab2 = 0x7f070222;

        public static final int hospital = 0x7f070225;

        public static final int hospital_list = 0x7f07022d;
        public static final int hospital_search_tip = 0x7f070230;
        public static final int hosption_doctor_html5 = 0x7f070234;
        public static final int hosption_html5 = 0x7f070235;

        public static final int incentive_title = 0x7f070011;
        public static final int inches = 0x7f07023e;
        public static final int incorrect_step_length = 0x7f07023f;
        public static final int index_search_url = 0x7f070240;

        public static final int infodetail = 0x7f070241;
        public static final int instagram = 0x7f070012;
        public static final int instagram_client_inavailable = 0x7f070013;
        public static final int interval_10_minutes = 0x7f070243;
        public static final int interval_15_seconds = 0x7f070244;
        public static final int interval_1_minute = 0x7f070245;
        public static final int interval_2_minutes = 0x7f070246;
        public static final int interval_30_seconds = 0x7f070247;
        public static final int interval_5_minutes = 0x7f070248;
        public static final int interview_detail_doctor_hospital_info = 0x7f070249;
        public static final int interview_filter_byDepartment = 0x7f07024a;
        public static final int interview_filter_byDepartment_getData_error = 0x7f07024b;
        public static final int interview_myask_list = 0x7f07024c;

        public static final int interviewed_list = 0x7f07024e;
        public static final int interviewing_ask_question = 0x7f07024f;
        public static final int interviewing_detail_commom = 0x7f070250;
        public static final int interviewing_detail_more = 0x7f070251;
        public static final int interviewing_detail_update = 0x7f070252;
        public static final int interviewing_list = 0x7f070253;
        public static final int interviewing_list_department = 0x7f070254;
        public static final int intro = 0x7f070255;

        public static final int jijiu_html5 = 0x7f070258;
        public static final int jijiu_list = 0x7f070259;
        public static final int jijiu_one_class = 0x7f07025a;
        public static final int jijiu_search = 0x7f07025b;
        public static final int jijiu_share_desc = 0x7f07025c;
        public static final int jijiu_share_html5 = 0x7f07025d;
        public static final int jijiu_two_class = 0x7f07025e;

        public static final int kaixin = 0x7f070014;
        public static final int kakao_content = 0x7f07025f;
        public static final int kakao_no_client = 0x7f070260;
        public static final int kakao_no_content = 0x7f070261;
        public static final int kakao_showword = 0x7f070262;
        public static final int kilograms = 0x7f070263;
        public static final int ks_detail = 0x7f070264;
        public static final int ks_doctor = 0x7f070265;

        public static final int law_state = 0x7f070268;
        public static final int line_content = 0x7f07026a;
        public static final int line_no_client = 0x7f07026b;
        public static final int line_no_content = 0x7f07026c;
        public static final int line_showword = 0x7f07026d;
        public static final int linkedin = 0x7f070015;
        public static final int linkedin_content = 0x7f07026e;
        public static final int linkedin_no_client = 0x7f07026f;
        public static final int linkedin_showword = 0x7f070270;
        public static final int list_friends = 0x7f070016;

        public static final int locating = 0x7f070274;
        public static final int location_notfound = 0x7f070276;
        public static final int locationsetting_open_tip = 0x7f070277;
        public static final int locationsetting_tip1 = 0x7f070278;
        public static final int locationsetting_tip2 = 0x7f070279;
        public static final int locationsetting_tip3 = 0x7f07027a;
        public static final int maintain_nothing = 0x7f07027f;
        public static final int maintain_pace = 0x7f070280;
        public static final int maintain_setting = 0x7f070281;
        public static final int maintain_setting_details = 0x7f070282;
        public static final int maintain_setting_title = 0x7f070283;
        public static final int maintain_speed = 0x7f070284;

        public static final int mapabc_apikey = 0x7f070288;
  
        public static final int me = 0x7f070289;
        public static final int med_app_name = 0x7f07028a;
        public static final int medical_care_class = 0x7f07028b;
        public static final int medical_care_four_xy = 0x7f07028c;
        public static final int medical_care_four_zy = 0x7f07028d;
        public static final int medical_care_group = 0x7f07028e;
        public static final int medical_care_search = 0x7f07028f;
        public static final int medical_care_search_xy = 0x7f070290;
        public static final int medical_care_search_zb = 0x7f070291;
        public static final int medical_care_search_zf = 0x7f070292;
        public static final int medical_care_search_zy = 0x7f070293;
        public static final int medical_care_second_xy = 0x7f070294;
        public static final int medical_care_second_zb = 0x7f070295;
        public static final int medical_care_second_zf = 0x7f070296;
        public static final int medical_care_second_zy = 0x7f070297;
        public static final int medical_care_three_xy = 0x7f070298;
        public static final int medical_care_three_zy = 0x7f070299;
        public static final int medical_check = 0x7f07029a;
        public static final int medical_check_search = 0x7f07029b;

        public static final int medical_make_med = 0x7f07029d;
        public static final int medical_pic_url = 0x7f07029e;
        public static final int medical_share_desc = 0x7f07029f;
        public static final int medical_share_html5 = 0x7f0702a0;
        public static final int medical_user_infor = 0x7f0702a1;
        public static final int medicalcheck_share_desc = 0x7f0702a2;
        public static final int medicalcheck_share_html5 = 0x7f0702a3;
        public static final int medicinal_detail_html5 = 0x7f0702a4;

        public static final int menu_about = 0x7f0702a5;
        public static final int menu_back = 0x7f0702a6;
        public static final int menu_class = 0x7f0702a7;
        public static final int menu_help = 0x7f0702a8;
        public static final int menu_history = 0x7f0702a9;
        public static final int menu_home = 0x7f0702aa;
        public static final int menu_hospital_daifu = 0x7f0702ab;
        public static final int menu_hospital_desc = 0x7f0702ac;
        public static final int menu_hospital_keshi = 0x7f0702ad;
        public static final int menu_hospital_summarize = 0x7f0702ae;
        public static final int menu_medical_comments = 0x7f0702af;
        public static final int menu_medical_desc = 0x7f0702b0;
        public static final int menu_medical_price = 0x7f0702b1;
        public static final int menu_medical_summarize = 0x7f0702b2;
        public static final int menu_mymed = 0x7f0702b3;
        public static final int menu_next = 0x7f0702b4;
        public static final int menu_order_payments = 0x7f0702b5;
        public static final int menu_previous = 0x7f0702b6;
        public static final int menu_route = 0x7f0702b7;
        public static final int menu_settings = 0x7f0702b8;
        public static final int menu_share = 0x7f0702b9;
        public static final int menu_shopcar = 0x7f0702ba;
        public static final int messenger_send_button_text = 0x7f0702bd;
        public static final int mingdao = 0x7f070017;
        public static final int mingdao_share_content = 0x7f070018;
        public static final int msg_about = 0x7f0702c6;
        public static final int msg_buggy = 0x7f0702c7;
        public static final int msg_bulk_mode_scanned = 0x7f0702c8;
        public static final int msg_camera_framework_bug = 0x7f0702c9;
        public static final int msg_center = 0x7f0702ca;
        public static final int msg_default_contents = 0x7f0702cb;
        public static final int msg_default_format = 0x7f0702cc;
        public static final int msg_default_meta = 0x7f0702cd;
        public static final int msg_default_mms_subject = 0x7f0702ce;
        public static final int msg_default_status = 0x7f0702cf;
        public static final int msg_default_time = 0x7f0702d0;
        public static final int msg_default_type = 0x7f0702d1;
        public static final int msg_encode_barcode_failed = 0x7f0702d2;
        public static final int msg_encode_contents_failed = 0x7f0702d3;
        public static final int msg_google_books = 0x7f0702d4;
        public static final int msg_google_product = 0x7f0702d5;
        public static final int msg_google_shopper_missing = 0x7f0702d6;
        public static final int msg_install_google_shopper = 0x7f0702d7;
        public static final int msg_intent_failed = 0x7f0702d8;
        public static final int msg_loading_apps = 0x7f0702d9;
        public static final int msg_not_our_results = 0x7f0702da;
        public static final int msg_redirect = 0x7f0702db;
        public static final int msg_sbc_book_not_searchable = 0x7f0702dc;
        public static final int msg_sbc_failed = 0x7f0702dd;
        public static final int msg_sbc_no_page_returned = 0x7f0702de;
        public static final int msg_sbc_page = 0x7f0702df;
        public static final int msg_sbc_searching_book = 0x7f0702e0;
        public static final int msg_sbc_snippet_unavailable = 0x7f0702e1;
        public static final int msg_sbc_unknown_page = 0x7f0702e2;
        public static final int msg_share_explanation = 0x7f0702e3;
        public static final int msg_share_subject_line = 0x7f0702e4;
        public static final int msg_share_text = 0x7f0702e5;
        public static final int msg_sure = 0x7f0702e6;

        public static final int msg_unmount_usb = 0x7f0702e7;
        public static final int multi_share = 0x7f070019;
        public static final int neednotprint_tip = 0x7f0702fa;
        public static final int needprint_tip = 0x7f0702fb;

        public static final int neteasemicroblog = 0x7f07001a;
        public static final int no_check_result = 0x7f070303;
        public static final int no_favor_tip = 0x7f070304;
        public static final int no_jjfavor_tip = 0x7f070305;
        public static final int no_ybfavor_tip = 0x7f070306;
        public static final int no_ycfavor_tip = 0x7f070307;
        public static final int no_yjfavor_tip = 0x7f070308;
        public static final int noappfound_tip = 0x7f070309;
        public static final int nocoordinfo_tip = 0x7f07030a;
        public static final int nofavor_state = 0x7f07030b;

        public static final int nonetupdate_tip = 0x7f07030c;
        public static final int nonetword_around_tip = 0x7f07030d;
        public static final int nonetword_tip = 0x7f07030e;
        public static final int nosearchdata_tip = 0x7f07030f;
        public static final int notelinfo_tip = 0x7f070310;
        public static final int notification_subtitle = 0x7f070311;
        public static final int operation_level_setting = 0x7f07031c;
        public static final int operation_level_setting_details = 0x7f07031d;
        public static final int operation_level_setting_title = 0x7f07031e;
        public static final int order_add111 = 0x7f07031f;
        public static final int order_cancel = 0x7f070320;
        public static final int order_detail = 0x7f070321;
        public static final int order_goods = 0x7f070322;
        public static final int order_query = 0x7f070323;
        public static final int order_ship_stone_id = 0x7f070324;

        public static final int other_login = 0x7f070325;
        public static final int pause = 0x7f070332;
        public static final int permission_share = 0x7f070341;
        public static final int permission_share_desc = 0x7f070342;
        public static final int permission_wifi = 0x7f070343;
        public static final int permission_wifi_desc = 0x7f070344;
        public static final int pharmacy_html5_url = 0x7f070346;
        public static final int pharmacy_share_desc = 0x7f070347;

        public static final int physical_url_notice_detailById = 0x7f070349;
        public static final int physical_url_notice_list = 0x7f07034a;
        public static final int physical_url_notice_one = 0x7f07034b;
        public static final int physical_url_notice_search = 0x7f07034c;
        public static final int physical_url_project_detailById = 0x7f07034d;
        public static final int physical_url_project_list = 0x7f07034e;
        public static final int physical_url_project_one = 0x7f07034f;
        public static final int physical_url_project_search = 0x7f070350;
        public static final int physical_url_project_second = 0x7f070351;
        public static final int physical_url_reference_detailById = 0x7f070352;
        public static final int physical_url_reference_list = 0x7f070353;
        public static final int physical_url_reference_one = 0x7f070354;
        public static final int physical_url_reference_search = 0x7f070355;
        public static final int physical_url_reference_second = 0x7f070356;

        public static final int physicaltest_result_tip = 0x7f070357;
        public static final int pinterest = 0x7f07001b;
        public static final int pinterest_client_inavailable = 0x7f07001c;
        public static final int please_login = 0x7f070358;
        public static final int pocket_content = 0x7f07035c;
        public static final int pocket_no_client = 0x7f07035d;
        public static final int pocket_showword = 0x7f07035e;

        public static final int post_message_url = 0x7f07035f;
        public static final int pounds = 0x7f070360;
        public static final int preferences_actions_title = 0x7f070361;
    }
}
