package com.jalbenia.android.common.module.news;

public final class R {
    public static final class styleable {
        /**
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CircleImageView_border_color com.jalbenia.android.common.module.news:border_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircleImageView_border_width com.jalbenia.android.common.module.news:border_width}</code></td><td></td></tr>
         * </table>
         * @see #CircleImageView_border_color
         * @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f01002b, 0x7f01002c
        };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] CirclePageIndicator = {
            0x10100c4, 0x10100d4, 0x7f010000, 0x7f010005, 
            0x7f01002d, 0x7f01002e, 0x7f01002f, 
            0x7f010030, 0x7f010031
        };
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int[] LinePageIndicator = {
            0x10100d4, 0x7f010000, 0x7f010004, 0x7f010005, 
            0x7f010006, 0x7f010037, 0x7f010038
        };
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int[] MultiDirectionSlidingDrawer = {
            0x7f010002, 0x7f010039, 0x7f01003a, 0x7f01003b, 
            0x7f01003c, 0x7f01003d, 0x7f01003e
        };
        public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;
        public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;
        public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;
        public static final int MultiDirectionSlidingDrawer_content = 2;
        public static final int MultiDirectionSlidingDrawer_direction = 0;
        public static final int MultiDirectionSlidingDrawer_handle = 1;
        public static final int MultiDirectionSlidingDrawer_topOffset = 4;
        public static final int[] PageIndicator = {
            0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 
            0x7f010043, 0x7f010044
        };
        public static final int PageIndicator_activeDot = 1;
        public static final int PageIndicator_dotCount = 0;
        public static final int PageIndicator_dotDrawable = 2;
        public static final int PageIndicator_dotSpacing = 3;
        public static final int PageIndicator_dotType = 5;
        public static final int PageIndicator_gravity = 4;
        public static final int[] PullToRefresh = {
            0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 
            0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 
            0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 
            0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 
            0x7f010055, 0x7f010056, 0x7f010057
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] TabLayout = {
            0x7f010058, 0x7f010059
        };
        public static final int TabLayout_inAnimation = 0;
        public static final int TabLayout_outAnimation = 1;
        public static final int[] TitlePageIndicator = {
            0x1010095, 0x1010098, 0x10100d4, 0x7f010004, 
            0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 
            0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 
            0x7f010062, 0x7f010063, 0x7f010064
        };
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int[] TitledView = {
            0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068
        };
        public static final int TitledView_indicatorLeft = 2;
        public static final int TitledView_indicatorRight = 3;
        public static final int TitledView_subtitleColor = 1;
        public static final int TitledView_titleColor = 0;
        public static final int[] UnderlinePageIndicator = {
            0x10100d4, 0x7f010004, 0x7f010069, 0x7f01006a, 
            0x7f01006b
        };
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int[] ViewFlow = {
            0x7f01006c
        };
        public static final int ViewFlow_sidebuffer = 0;
        public static final int[] ViewPagerIndicator = {
            0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 
            0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] ViewfinderView = {
        };
        public static final int[] autonavimapview = {
            0x7f010075
        };
        public static final int autonavimapview_userAgent = 0;
        public static final int[] com_facebook_like_view = {
            0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 
            0x7f01007a, 0x7f01007b
        };
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        public static final int com_facebook_like_view_com_facebook_style = 3;
        public static final int[] com_facebook_login_view = {
            0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f
        };
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010080, 0x7f010081
        };
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
        public static final int[] gridview = {
            0x7f010082, 0x7f010083
        };
        /**
         * <p>此属性用于定义文字颜色</p>
         * 
         * @attr ref com.jalbenia.android.common.module.news.R.styleable#gridview_textColor
         */
        public static final int gridview_textColor = 0;
        /**
         * <p>此属性用于定义文字大小</p>
         * 
         * @attr ref com.jalbenia.android.common.module.news.R.styleable#gridview_textSize
         */
        public static final int gridview_textSize = 1;
    }
    public static final class style {
        public static final int ActivityAnimation = 0x7f08001b;
        public static final int AppManagerTab = 0x7f08001c;
        public static final int AppTheme = 0x7f08001d;
        public static final int CartInfoTextStyle = 0x7f080000;
        public static final int CartInfoTextStyle_item = 0x7f080001;
        public static final int CommentMenu = 0x7f080021;
        public static final int CommonActivityAnimation = 0x7f080022;
        public static final int CommonDialogAnimation = 0x7f080023;
        public static final int ContentOverlay = 0x7f080024;
        public static final int CustomCirclePageIndicator = 0x7f080025;
        public static final int CustomLinePageIndicator = 0x7f080026;
        public static final int CustomTabPageIndicator = 0x7f080028;
        public static final int CustomTabPageIndicator_Text = 0x7f080029;
        public static final int CustomTitlePageIndicator = 0x7f08002a;
        public static final int CustomUnderlinePageIndicator = 0x7f08002b;
        public static final int Dialog_Fullscreen = 0x7f08002c;
        public static final int InfoPopAnimation = 0x7f08002e;
        public static final int MessengerButton = 0x7f08002f;
        public static final int MessengerButtonText = 0x7f080036;
        public static final int MessengerButtonText_Blue = 0x7f080037;
        public static final int MessengerButtonText_Blue_Large = 0x7f080038;
        public static final int MessengerButtonText_Blue_Small = 0x7f080039;
        public static final int MessengerButtonText_White = 0x7f08003a;
        public static final int MessengerButtonText_White_Large = 0x7f08003b;
        public static final int MessengerButtonText_White_Small = 0x7f08003c;
        public static final int MessengerButton_Blue = 0x7f080030;
        public static final int MessengerButton_Blue_Large = 0x7f080031;
        public static final int MessengerButton_Blue_Small = 0x7f080032;
        public static final int MessengerButton_White = 0x7f080033;
        public static final int MessengerButton_White_Large = 0x7f080034;
        public static final int MessengerButton_White_Small = 0x7f080035;
        public static final int MyDialog = 0x7f08003d;
        public static final int Notitle_Fullscreen = 0x7f08003e;
        public static final int PubblicGlobalSearchRelateWordAnimStyle = 0x7f08003f;
        public static final int PubblicHomeBottomMenuAnimStyle = 0x7f080040;
        public static final int PubblicoListStyle = 0x7f080041;
        public static final int PubblicoStyledIndicators = 0x7f080042;
        public static final int SelfDiagnosisExList = 0x7f080002;
        public static final int TextAppearance = 0x7f080043;
        public static final int TextAppearance_Large = 0x7f080044;
        public static final int TextAppearance_Medium = 0x7f080045;
        public static final int TextAppearance_Separator = 0x7f080046;
        public static final int TextAppearance_Small = 0x7f080047;
        /** TextAppearance used by Tab titles.
         */
        public static final int TextAppearance_TabPageIndicator = 0x7f080048;
        public static final int Theme_IOSched = 0x7f08004a;
        /** Default PageIndicator style.
         */
        public static final int Theme_PageIndicatorDefaults = 0x7f08004b;
        /** Umeng Social Theme.
         */
        public static final int Theme_UMDefault = 0x7f08004c;
        public static final int Theme_UMDialog = 0x7f08004d;
        public static final int Theme_YaoDian = 0x7f08004e;
        public static final int Theme_YaoDian_Default = 0x7f08004f;
        public static final int UpdateDialog = 0x7f080052;
        /** 用户已购买药品选择器里面的箭头
         */
        public static final int UserBuyDrugArrowImgStyle = 0x7f080053;
        /** 用户已购买药品个人配置信息
         */
        public static final int UserBuyDrugPersonalSettingStyle = 0x7f080054;
        /** 用户已购买药品提示TV
         */
        public static final int UserBuyDrugTvStyle = 0x7f080055;
        public static final int Widget = 0x7f080056;
        public static final int Widget_IconPageIndicator = 0x7f080057;
        public static final int Widget_TabPageIndicator = 0x7f080058;
        public static final int YaoDianDialog = 0x7f080003;
        public static final int YdExList = 0x7f080004;
        public static final int YdList = 0x7f080005;
        public static final int YdList2 = 0x7f080006;
        public static final int bgBlue = 0x7f080059;
        public static final int com_facebook_button = 0x7f08005b;
        public static final int com_facebook_button_like = 0x7f08005c;
        public static final int com_facebook_button_send = 0x7f08005d;
        public static final int com_facebook_button_share = 0x7f08005e;
        public static final int com_facebook_loginview_default_style = 0x7f08005f;
        public static final int com_facebook_loginview_silver_style = 0x7f080060;
        public static final int comm_ac_textview = 0x7f080007;
        public static final int comm_btn = 0x7f080008;
        public static final int comm_edittext = 0x7f080009;
        public static final int commentRatingBar = 0x7f08000a;
        public static final int detail_item_content_txt = 0x7f08000b;
        public static final int detail_item_title_txt = 0x7f08000c;
        public static final int detail_tab_item_content_txt = 0x7f08000d;
        public static final int detail_tab_item_line_set = 0x7f08000e;
        public static final int detail_tab_item_title_txt = 0x7f08000f;
        public static final int lan_DialogWindowAnim = 0x7f080063;
        public static final int mypopwindow_anim_style = 0x7f080010;
        public static final int notitleDialog = 0x7f080064;
        public static final int ptr_arrow = 0x7f080014;
        public static final int ptr_header = 0x7f080015;
        public static final int ptr_headerContainer = 0x7f080016;
        public static final int ptr_last_updated = 0x7f080017;
        public static final int ptr_spinner = 0x7f080018;
        public static final int ptr_text = 0x7f080019;
        public static final int ptr_textwrapper = 0x7f08001a;
        public static final int pubblico_btn = 0x7f080065;
        public static final int pubblico_share_dialog_transparent = 0x7f080066;
        public static final int scrshot_dlg_style = 0x7f080068;
        public static final int select_btn = 0x7f080011;
        public static final int snapshotDialogWindowAnim = 0x7f080069;
        /** 系统设置界面样式 */
        public static final int sys_set_preacitivity = 0x7f08006a;
        public static final int tooltip_bubble_text = 0x7f08006b;
        public static final int umeng_socialize_action_bar_item_im = 0x7f08006c;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f08006d;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f08006e;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f08006f;
        public static final int umeng_socialize_dialog_animations = 0x7f080070;
        public static final int umeng_socialize_divider = 0x7f080071;
        public static final int umeng_socialize_edit_padding = 0x7f080072;
        public static final int umeng_socialize_list_item = 0x7f080073;
        public static final int umeng_socialize_popup_dialog = 0x7f080074;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f080075;
        public static final int umeng_socialize_shareboard_animation = 0x7f080076;
        public static final int zixun_cate_popwindow_anim_style = 0x7f080012;
    }
    public static final class string {
        public static final int Cancel = 0x7f07007e;
        public static final int Ensure = 0x7f07007f;
        public static final int JxYdHelp1 = 0x7f070080;
        public static final int JxYdHelp2 = 0x7f070081;
        public static final int JxYdHelp3 = 0x7f070082;
        public static final int JxYdHelp4 = 0x7f070083;
        public static final int JxYdHelp5 = 0x7f070084;
        public static final int JxYdHelp6 = 0x7f070085;
        public static final int Pull_Do_not_receive_push_messages = 0x7f070086;
        public static final int Pull_Notifications_Disabled = 0x7f070087;
        public static final int Pull_Notifications_Enabled = 0x7f070088;
        public static final int Pull_Play_a_sound_for_notifications = 0x7f070089;
        public static final int Pull_Receive_push_messages = 0x7f07008a;
        public static final int Pull_Sound = 0x7f07008b;
        public static final int Pull_Vibrate = 0x7f07008c;
        public static final int Pull_Vibrate_the_phone_for_notifications = 0x7f07008d;
        public static final int Pull_app_id = 0x7f07008e;
        public static final int Pull_push_setting_title = 0x7f07008f;
        public static final int Pull_query_period = 0x7f070090;
        public static final int Pull_server_analysis_url = 0x7f070091;
        public static final int Pull_server_base_url = 0x7f070092;
        public static final int Pull_server_get_ip_url = 0x7f070093;
        public static final int UMContentTooLong = 0x7f070049;
        public static final int UMDeleteFeedback = 0x7f07004a;
        public static final int UMDeleteMsg = 0x7f07004b;
        public static final int UMDeleteThread = 0x7f07004c;
        public static final int UMEmptyFbNotAllowed = 0x7f07004e;
        public static final int UMFbList_ListItem_State_Fail = 0x7f07004f;
        public static final int UMFbList_ListItem_State_ReSend = 0x7f070050;
        public static final int UMFbList_ListItem_State_Resending = 0x7f070051;
        public static final int UMFbList_ListItem_State_Sending = 0x7f070052;
        public static final int UMFb_Atom_State_Fail = 0x7f070053;
        public static final int UMFb_Atom_State_Resending = 0x7f070054;
        public static final int UMFb_Atom_State_Sending = 0x7f070055;
        public static final int UMFeedbackContent = 0x7f070056;
        public static final int UMFeedbackConversationTitle = 0x7f070057;
        public static final int UMFeedbackGoBack = 0x7f070058;
        public static final int UMFeedbackGotIt = 0x7f070059;
        public static final int UMFeedbackListTitle = 0x7f07005a;
        public static final int UMFeedbackSeeDetail = 0x7f07005b;
        public static final int UMFeedbackSummit = 0x7f07005c;
        public static final int UMFeedbackTitle = 0x7f07005d;
        public static final int UMFeedbackUmengTitle = 0x7f07005e;
        public static final int UMNewReplyAlertTitle = 0x7f070061;
        public static final int UMNewReplyFlick = 0x7f070062;
        public static final int UMNewReplyHint = 0x7f070063;
        public static final int UMNewReplyTitle = 0x7f070064;
        public static final int UMResendFeedback = 0x7f070067;
        public static final int UMViewFeedback = 0x7f07006e;
        public static final int UMViewThread = 0x7f07006f;
        public static final int aboutus = 0x7f070096;
        public static final int aboutus_qq = 0x7f070097;
        public static final int aboutus_tel = 0x7f070098;
        public static final int action_atte = 0x7f07009c;
        public static final int action_atte_fail = 0x7f07009d;
        public static final int action_atte_success = 0x7f07009e;
        public static final int action_query = 0x7f07009f;
        public static final int action_search = 0x7f0700a0;
        public static final int action_share = 0x7f0700a1;
        public static final int action_statistics = 0x7f0700a2;
        public static final int actionbar_activity_not_found = 0x7f0700a3;
        public static final int activity_settings = 0x7f0700a4;
        public static final int add_browse_history = 0x7f0700a5;
        public static final int add_favor = 0x7f0700a6;
        public static final int add_favor_fail = 0x7f0700a7;
        public static final int add_favor_sucess = 0x7f0700a8;
        public static final int add_favor_wait = 0x7f0700a9;
        public static final int add_praise = 0x7f0700aa;
        public static final int add_praise_fail = 0x7f0700ab;
        public static final int add_praise_sucess = 0x7f0700ac;
        public static final int address_set_default = 0x7f0700ad;
        public static final int age = 0x7f0700af;
        public static final int agentia_html5 = 0x7f0700b2;
        public static final int agentia_one = 0x7f0700b3;
        public static final int agentia_search = 0x7f0700b4;
        public static final int agentia_share_desc = 0x7f0700b5;
        public static final int agentia_share_html5 = 0x7f0700b6;
        public static final int agentia_two = 0x7f0700b7;
        public static final int app_downloading = 0x7f070003;
        public static final int app_id = 0x7f0700b9;
        public static final int app_name = 0x7f0700ba;
        public static final int app_names = 0x7f0700bb;
        public static final int app_picker_name = 0x7f0700bc;
        public static final int app_recommed_android_link = 0x7f0700bd;
        public static final int app_recommed_college_link = 0x7f0700be;
        public static final int app_recommed_coupon_link = 0x7f0700bf;
        public static final int app_recommed_festival_link = 0x7f0700c0;
        public static final int app_recommed_huazhuang_link = 0x7f0700c1;
        public static final int app_recommed_link_fail = 0x7f0700c2;
        public static final int app_recommed_luyou_link = 0x7f0700c3;
        public static final int app_recommed_shop_link = 0x7f0700c4;
        public static final int app_recommed_waimai_desc = 0x7f0700c5;
        public static final int app_recommed_waimai_link = 0x7f0700c6;
        public static final int app_recommed_waimai_title = 0x7f0700c7;
        public static final int app_recommed_youyi_link = 0x7f0700c8;
        public static final int around_search_globalCity_daifu = 0x7f0700cd;
        public static final int around_search_globalCity_yaodian = 0x7f0700ce;
        public static final int around_search_globalCity_yiyuan = 0x7f0700cf;
        public static final int around_search_layout_range_tv1 = 0x7f0700d0;
        public static final int around_search_layout_range_tv2 = 0x7f0700d1;
        public static final int around_search_layout_range_tv3 = 0x7f0700d2;
        public static final int around_search_layout_range_tv4 = 0x7f0700d3;
        public static final int around_search_layout_range_tv5 = 0x7f0700d4;
        public static final int at = 0x7f0700d8;
        public static final int body_weight_setting = 0x7f0700e5;
        public static final int body_weight_setting_title = 0x7f0700e6;
        public static final int bookmark_picker_name = 0x7f0700e9;
        public static final int btn_cancel = 0x7f0700ea;
        public static final int btn_ok = 0x7f0700eb;
        public static final int btn_prepare = 0x7f0700ec;
        public static final int button_add_calendar = 0x7f0700ed;
        public static final int button_add_contact = 0x7f0700ee;
        public static final int button_back = 0x7f0700ef;
    }
}
