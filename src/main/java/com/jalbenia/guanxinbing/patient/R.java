package com.jalbenia.guanxinbing.patient;

public final class R {

    public static final class menu {
        public static final int pubblico_home_menu=0x7f0c0000;
        public static final int yaodian_activity_main=0x7f0c0001;
        public static final int yaodian_home=0x7f0c0002;
    }

    public static final class raw {
        public static final int androidpn=0x7f050000;
        public static final int beep=0x7f050001;
        public static final int elong=0x7f050002;
        public static final int shake_sound=0x7f050003;
        public static final int zaosheng0=0x7f050004;
        public static final int zaosheng1=0x7f050005;
        public static final int zaosheng10=0x7f050006;
        public static final int zaosheng11=0x7f050007;
        public static final int zaosheng2=0x7f050008;
        public static final int zaosheng3=0x7f050009;
        public static final int zaosheng4=0x7f05000a;
        public static final int zaosheng5=0x7f05000b;
        public static final int zaosheng6=0x7f05000c;
        public static final int zaosheng7=0x7f05000d;
        public static final int zaosheng8=0x7f05000e;
        public static final int zaosheng9=0x7f05000f;
    }

    public static final class string {

        public static final int step_units_metric=0x7f070417;

        public static final int step_units_setting=0x7f070418;

        public static final int step_very_high=0x7f070419;

        public static final int step_very_low=0x7f07041a;

        public static final int steps_per_minute=0x7f07041b;

        public static final int steps_settings_title=0x7f07041c;

        public static final int stopped=0x7f07041d;

        public static final int store_drug_list=0x7f07041e;

        public static final int store_top_img=0x7f07041f;

        public static final int submit_question=0x7f070420;

        public static final int submit_question_fail=0x7f070421;

        public static final int submit_question_success=0x7f070422;

        public static final int submit_question_tip=0x7f070423;

        public static final int submit_question_warn=0x7f070424;

        public static final int suggest_content=0x7f070425;

        public static final int sunday=0x7f070426;

        public static final int surgery_doctor=0x7f070427;

        public static final int surgery_schedule=0x7f070428;

        public static final int surgery_schedule_tips=0x7f070429;

        public static final int symptom_about=0x7f07042a;

        public static final int symptom_bw_one=0x7f07042b;

        public static final int symptom_bw_three=0x7f07042c;

        public static final int symptom_bw_two=0x7f07042d;

        public static final int symptom_by_id=0x7f07042e;

        public static final int symptom_check=0x7f07042f;

        public static final int symptom_common_id=0x7f070430;

        public static final int symptom_common_one=0x7f070431;

        public static final int symptom_common_two=0x7f070432;

        public static final int symptom_evaluate=0x7f070433;

        public static final int symptom_gaishu=0x7f070434;

        public static final int symptom_html5=0x7f070435;

        public static final int symptom_img=0x7f070436;

        public static final int symptom_ks_one=0x7f070437;

        public static final int symptom_ks_three=0x7f070438;

        public static final int symptom_ks_two=0x7f070439;

        public static final int symptom_search=0x7f07043a;

        public static final int symptom_search_chart=0x7f07043b;

        public static final int symptom_share_desc=0x7f07043c;

        public static final int symptom_zm_one=0x7f07043d;

        public static final int symptom_zm_two=0x7f07043e;

        public static final int tb_munion_tip_download_prefix=0x7f07043f;

        public static final int teJia_HuiZhen=0x7f070440;

        public static final int tell_calories_setting=0x7f070441;

        public static final int tell_calories_setting_details=0x7f070442;

        public static final int tell_distance_setting=0x7f070443;

        public static final int tell_distance_setting_details=0x7f070444;

        public static final int tell_fasterslower_setting=0x7f070445;

        public static final int tell_fasterslower_setting_details=0x7f070446;

        public static final int tell_pace_setting=0x7f070447;

        public static final int tell_pace_setting_details=0x7f070448;

        public static final int tell_speed_setting=0x7f070449;

        public static final int tell_speed_setting_details=0x7f07044a;

        public static final int tell_steps_setting=0x7f07044b;

        public static final int tell_steps_setting_details=0x7f07044c;

        public static final int tell_what=0x7f07044d;

        public static final int tencentweibo=0x7f070031;

        public static final int test_again=0x7f07044e;

        public static final int thursday=0x7f07044f;

        public static final int tip_cartadd_fail=0x7f070450;

        public static final int tip_cartadd_success=0x7f070451;

        public static final int tip_comment_post_fail=0x7f070452;

        public static final int tip_comment_post_login=0x7f070453;

        public static final int tip_comment_post_something=0x7f070454;

        public static final int tip_comment_post_success=0x7f070455;

        public static final int tip_data_load_fail=0x7f070456;

        public static final int tip_data_loading=0x7f070457;

        public static final int tip_data_loadmore=0x7f070458;

        public static final int tip_data_nomore=0x7f070459;

        public static final int tip_data_sending=0x7f07045a;

        public static final int tip_image_load_fail=0x7f07045b;

        public static final int tip_invalid_shopid=0x7f07045c;

        public static final int tip_notice=0x7f07045d;

        public static final int tip_one=0x7f07045e;

        public static final int tip_three=0x7f07045f;

        public static final int tip_two=0x7f070460;

        public static final int tip_wait=0x7f070461;

        public static final int title_about=0x7f070462;

        public static final int title_weiboshare=0x7f070463;

        public static final int tiwen_new=0x7f070464;

        public static final int today=0x7f070465;

        public static final int today_goodDoctor=0x7f070466;

        public static final int tomorrow=0x7f070467;

        public static final int topic=0x7f070468;

        public static final int trade_number=0x7f070469;

        public static final int transfer_hospital=0x7f07046a;

        public static final int transfer_time=0x7f07046b;

        public static final int tuesday=0x7f07046c;

        public static final int tumblr=0x7f070032;

        public static final int tumblr_content=0x7f07046d;

        public static final int tumblr_no_client=0x7f07046e;

        public static final int tumblr_no_content=0x7f07046f;

        public static final int tumblr_showword=0x7f070470;

        public static final int twitter=0x7f070033;

        public static final int umeng_common_action_cancel=0x7f070070;

        public static final int umeng_common_action_continue=0x7f070071;

        public static final int umeng_common_action_info_exist=0x7f070072;

        public static final int umeng_common_action_pause=0x7f070073;

        public static final int umeng_common_download_failed=0x7f070074;

        public static final int umeng_common_download_finish=0x7f070075;

        public static final int umeng_common_download_notification_prefix=0x7f070076;

        public static final int umeng_common_icon=0x7f070471;

        public static final int umeng_common_info_interrupt=0x7f070077;

        public static final int umeng_common_network_break_alert=0x7f070078;

        public static final int umeng_common_patch_finish=0x7f070079;

        public static final int umeng_common_pause_notification_prefix=0x7f07007a;

        public static final int umeng_common_silent_download_finish=0x7f07007b;

        public static final int umeng_common_start_download_notification=0x7f07007c;

        public static final int umeng_common_start_patch_notification=0x7f07007d;

        public static final int umeng_example_fb_home_btn_simple=0x7f070472;

        public static final int umeng_example_home_btn_ad=0x7f070473;

        public static final int umeng_example_home_btn_analytics=0x7f070474;

        public static final int umeng_example_home_btn_fb=0x7f070475;

        public static final int umeng_example_home_btn_plus=0x7f070476;

        public static final int umeng_example_home_btn_tools=0x7f070477;

        public static final int umeng_example_home_btn_update=0x7f070478;

        public static final int umeng_example_home_btn_xp=0x7f070479;

        public static final int umeng_example_home_btn_xp_ufp=0x7f07047a;

        public static final int umeng_example_home_hint_wait=0x7f07047b;

        public static final int umeng_example_xp_home_btn_banner=0x7f07047c;

        public static final int umeng_example_xp_home_btn_banner_ufp=0x7f07047d;

        public static final int umeng_example_xp_home_btn_container=0x7f07047e;

        public static final int umeng_example_xp_home_btn_container_header=0x7f07047f;

        public static final int umeng_example_xp_home_btn_custom=0x7f070480;

        public static final int umeng_example_xp_home_btn_handler=0x7f070481;

        public static final int umeng_example_xp_home_btn_handler_ufp=0x7f070482;

        public static final int umeng_example_xp_home_btn_push_header=0x7f070483;

        public static final int umeng_example_xp_home_btn_tab=0x7f070484;

        public static final int umeng_example_xp_home_btn_textlink=0x7f070485;

        public static final int umeng_example_xp_home_btn_wap=0x7f070486;

        public static final int umeng_example_xp_home_btn_wap_ufp=0x7f070487;

        public static final int umeng_example_xp_home_btn_welcome=0x7f070488;

        public static final int umeng_example_xp_home_handler_icons=0x7f070489;

        public static final int umeng_share_nickname_uninit=0x7f07048a;

        public static final int umeng_share_oauth_linkserver=0x7f07048b;

        public static final int umeng_share_renr=0x7f07048c;

        public static final int umeng_share_shareto_renr=0x7f07048d;

        public static final int umeng_share_shareto_sina=0x7f07048e;

        public static final int umeng_share_shareto_tenc=0x7f07048f;

        public static final int umeng_share_shareto_top=0x7f070490;

        public static final int umeng_share_sina=0x7f070491;

        public static final int umeng_share_snsservice_linkServer=0x7f070492;

        public static final int umeng_share_snsservice_noNetwork=0x7f070493;

        public static final int umeng_share_snsservice_oauthFailed=0x7f070494;

        public static final int umeng_share_snsservice_oauthSuccessed=0x7f070495;

        public static final int umeng_share_tenc=0x7f070496;

        public static final int umeng_share_update_appBlocked=0x7f070497;

        public static final int umeng_share_update_contentEmpty=0x7f070498;

        public static final int umeng_share_update_edittext_hint=0x7f070499;

        public static final int umeng_share_update_extendsSendLimit=0x7f07049a;

        public static final int umeng_share_update_fileNotExist=0x7f07049b;

        public static final int umeng_share_update_fileToLarge=0x7f07049c;

        public static final int umeng_share_update_imgLoadFailed=0x7f07049d;

        public static final int umeng_share_update_msgLengthExtendsLimit=0x7f07049e;

        public static final int umeng_share_update_networkUnavailable=0x7f07049f;

        public static final int umeng_share_update_repeated=0x7f0704a0;

        public static final int umeng_share_update_send=0x7f0704a1;

        public static final int umeng_share_update_uidNotExist=0x7f0704a2;

        public static final int umeng_share_update_uneditTopic=0x7f0704a3;

        public static final int umeng_share_update_updated=0x7f0704a4;

        public static final int umeng_socialize_back=0x7f0704a5;

        public static final int umeng_socialize_cancel_btn_str=0x7f0704a6;

        public static final int umeng_socialize_comment=0x7f0704a7;

        public static final int umeng_socialize_comment_detail=0x7f0704a8;

        public static final int umeng_socialize_content_hint=0x7f0704a9;

        public static final int umeng_socialize_friends=0x7f0704aa;

        public static final int umeng_socialize_img_des=0x7f0704ab;

        public static final int umeng_socialize_laiwang_default_content=0x7f0704ac;

        public static final int umeng_socialize_login=0x7f0704ad;

        public static final int umeng_socialize_login_qq=0x7f0704ae;

        public static final int umeng_socialize_msg_hor=0x7f0704af;

        public static final int umeng_socialize_msg_min=0x7f0704b0;

        public static final int umeng_socialize_msg_sec=0x7f0704b1;

        public static final int umeng_socialize_near_At=0x7f0704b2;

        public static final int umeng_socialize_network_break_alert=0x7f0704b3;

        public static final int umeng_socialize_send=0x7f0704b4;

        public static final int umeng_socialize_send_btn_str=0x7f0704b5;

        public static final int umeng_socialize_share=0x7f0704b6;

        public static final int umeng_socialize_share_content=0x7f0704b7;

        public static final int umeng_socialize_text_add_custom_platform=0x7f0704b8;

        public static final int umeng_socialize_text_authorize=0x7f0704b9;

        public static final int umeng_socialize_text_choose_account=0x7f0704ba;

        public static final int umeng_socialize_text_comment_hint=0x7f0704bb;

        public static final int umeng_socialize_text_douban_key=0x7f0704bc;

        public static final int umeng_socialize_text_friend_list=0x7f0704bd;

        public static final int umeng_socialize_text_laiwang_dynamic_key=0x7f0704be;

        public static final int umeng_socialize_text_laiwang_key=0x7f0704bf;

        public static final int umeng_socialize_text_loading_message=0x7f0704c0;

        public static final int umeng_socialize_text_login_fail=0x7f0704c1;

        public static final int umeng_socialize_text_qq_key=0x7f0704c2;

        public static final int umeng_socialize_text_qq_zone_key=0x7f0704c3;

        public static final int umeng_socialize_text_renren_key=0x7f0704c4;

        public static final int umeng_socialize_text_sina_key=0x7f0704c5;

        public static final int umeng_socialize_text_tencent_key=0x7f0704c6;

        public static final int umeng_socialize_text_tencent_no_connection=0x7f0704c7;

        public static final int umeng_socialize_text_tencent_no_install=0x7f0704c8;

        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f0704c9;

        public static final int umeng_socialize_text_tencent_version_no_match=0x7f0704ca;

        public static final int umeng_socialize_text_ucenter=0x7f0704cb;

        public static final int umeng_socialize_text_unauthorize=0x7f0704cc;

        public static final int umeng_socialize_text_visitor=0x7f0704cd;

        public static final int umeng_socialize_text_waitting=0x7f0704ce;

        public static final int umeng_socialize_text_waitting_message=0x7f0704cf;

        public static final int umeng_socialize_text_waitting_qq=0x7f0704d0;

        public static final int umeng_socialize_text_waitting_qzone=0x7f0704d1;

        public static final int umeng_socialize_text_waitting_redirect=0x7f0704d2;

        public static final int umeng_socialize_text_waitting_share=0x7f0704d3;

        public static final int umeng_socialize_text_waitting_weixin=0x7f0704d4;

        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f0704d5;

        public static final int umeng_socialize_text_waitting_yixin=0x7f0704d6;

        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f0704d7;

        public static final int umeng_socialize_text_weixin_circle_key=0x7f0704d8;

        public static final int umeng_socialize_text_weixin_key=0x7f0704d9;

        public static final int umeng_socialize_tip_blacklist=0x7f0704da;

        public static final int umeng_socialize_tip_loginfailed=0x7f0704db;

        public static final int umeng_socialize_ucenter_login_title_guide=0x7f0704dc;

        public static final int umeng_socialize_ucenter_login_title_platform=0x7f0704dd;

        public static final int update_health_profile=0x7f0704de;

        public static final int update_surgery=0x7f0704df;

        public static final int updatechecknotice=0x7f0704e0;

        public static final int updatedragnotice=0x7f0704e1;

        public static final int updateinfo=0x7f0704e2;

        public static final int updatesuifangnotice=0x7f0704e3;

        public static final int upload_bingli_pictures=0x7f0704e4;

        public static final int upload_pictures=0x7f0704e5;

        public static final int user_evaluation=0x7f0704e6;

        public static final int user_login_url=0x7f0704e7;

        public static final int user_mark=0x7f0704e8;

        public static final int user_name=0x7f0704e9;

        public static final int user_name_warn=0x7f0704ea;

        public static final int user_opt=0x7f0704eb;

        public static final int user_opt_change_password_success=0x7f0704ec;

        public static final int user_opt_change_password_title=0x7f0704ed;

        public static final int user_opt_login=0x7f0704ee;

        public static final int user_opt_login_dialog_content=0x7f0704ef;

        public static final int user_opt_logout=0x7f0704f0;

        public static final int user_opt_logout_tip=0x7f0704f1;

        public static final int user_opt_register_dialog_content=0x7f0704f2;

        public static final int user_opt_reset_password_dialog_content=0x7f0704f3;

        public static final int user_opt_reset_password_email_error_1=0x7f0704f4;

        public static final int user_opt_reset_password_email_error_2=0x7f0704f5;

        public static final int user_opt_reset_password_email_error_unknow=0x7f0704f6;

        public static final int user_opt_reset_password_email_success=0x7f0704f7;

        public static final int user_opt_reset_password_email_title=0x7f0704f8;

        public static final int user_opt_reset_password_title=0x7f0704f9;

        public static final int user_opt_reset_password_tv_content=0x7f0704fa;

        public static final int user_opt_reset_password_tv_email=0x7f0704fb;

        public static final int user_opt_reset_password_tv_email_note=0x7f0704fc;

        public static final int user_opt_tv_change_password_error_no_email=0x7f0704fd;

        public static final int user_opt_tv_change_password_error_no_user=0x7f0704fe;

        public static final int user_opt_tv_change_password_error_old=0x7f0704ff;

        public static final int user_opt_tv_change_password_new=0x7f070500;

        public static final int user_opt_tv_change_password_new_not_allow=0x7f070501;

        public static final int user_opt_tv_change_password_new_not_match_note=0x7f070502;

        public static final int user_opt_tv_change_password_new_note=0x7f070503;

        public static final int user_opt_tv_change_password_new_twice=0x7f070504;

        public static final int user_opt_tv_change_password_new_twice_note=0x7f070505;

        public static final int user_opt_tv_change_password_original=0x7f070506;

        public static final int user_opt_tv_change_password_original_note=0x7f070507;

        public static final int user_opt_tv_hint_password=0x7f070508;

        public static final int user_opt_tv_hint_username=0x7f070509;

        public static final int user_opt_tv_password=0x7f07050a;

        public static final int user_opt_tv_password_forget=0x7f07050b;

        public static final int user_opt_tv_remember_username=0x7f07050c;

        public static final int user_opt_tv_show_password=0x7f07050d;

        public static final int user_opt_tv_username=0x7f07050e;

        public static final int user_opt_tv_username_note=0x7f07050f;

        public static final int user_register_url=0x7f070510;

        public static final int username_input_tip=0x7f070511;

        public static final int userpass_input_tip=0x7f070512;

        public static final int verify_code=0x7f070513;

        public static final int verify_code_warn=0x7f070514;

        public static final int version_check=0x7f070515;

        public static final int view_all=0x7f070516;

        public static final int view_my_wallet=0x7f070517;

        public static final int view_order=0x7f070518;

        public static final int vkontakte=0x7f070034;

        public static final int voice_setting=0x7f070519;

        public static final int voice_setting_details=0x7f07051a;

        public static final int voice_settings_title=0x7f07051b;

        public static final int waring_content=0x7f07051c;

        public static final int website=0x7f070035;

        public static final int wechat=0x7f070036;

        public static final int wechat_client_inavailable=0x7f070037;

        public static final int wechatfavorite=0x7f070038;

        public static final int wechatmoments=0x7f070039;

        public static final int wednesday=0x7f07051d;

        public static final int week=0x7f07051e;

        public static final int weibo_key=0x7f07051f;

        public static final int weibo_oauth_regiseter=0x7f07003a;

        public static final int weibo_secret=0x7f070520;

        public static final int weibo_upload_content=0x7f07003b;

        public static final int weiboshare_fail_tip=0x7f070521;

        public static final int weiboshare_success_tip=0x7f070522;

        public static final int whatsapp_content=0x7f070523;

        public static final int whatsapp_no_client=0x7f070524;

        public static final int whatsapp_no_content=0x7f070525;

        public static final int whatsapp_showword=0x7f070526;

        public static final int wifi_changing_network=0x7f070527;

        public static final int wifi_ssid_label=0x7f070528;

        public static final int wifi_type_label=0x7f070529;

        public static final int writeinfo=0x7f07052a;

        public static final int yangsheng_html5=0x7f07052b;

        public static final int yangsheng_share_desc=0x7f07052c;

        public static final int yangsheng_share_html5=0x7f07052d;

        public static final int yaodian_around=0x7f07052e;

        public static final int yaodian_around_shop=0x7f07052f;

        public static final int yaodian_class_medicinal=0x7f070530;

        public static final int yaodian_comments=0x7f070531;

        public static final int yaodian_home_menu_exit=0x7f070532;

        public static final int yaodian_home_menu_setting=0x7f070533;

        public static final int yaodian_home_menu_traffic=0x7f070534;

        public static final int yaodian_one_class=0x7f070535;

        public static final int yaodian_pharmacy=0x7f070536;

        public static final int yaodian_search=0x7f070537;

        public static final int yaodian_two_class=0x7f070538;

        public static final int yaofang=0x7f070539;

        public static final int yaoping_share_desc=0x7f07053a;

        public static final int yaoping_share_html5=0x7f07053b;

        public static final int year=0x7f07053c;

        public static final int yixin=0x7f07003c;

        public static final int yixin_client_inavailable=0x7f07003d;

        public static final int yixinmoments=0x7f07003e;

        public static final int yizhen_tishi=0x7f07053d;

        public static final int yizhen_today=0x7f07053e;

        public static final int ynote_content=0x7f07053f;

        public static final int ynote_no_client=0x7f070540;

        public static final int ynote_no_content=0x7f070541;

        public static final int ynote_showword=0x7f070542;

        public static final int youdao=0x7f07003f;

        public static final int yuyue_appointment=0x7f070543;

        public static final int ziXun_byDay=0x7f070544;

        public static final int zixun_byone=0x7f070545;

        public static final int zxing_url=0x7f070546;
    }

}
