/*
 * Holds app-wide settings in static fields: fully qualified activity class names grouped by
 * feature area, cache path pieces, list and reading defaults, and mutable flags used while the app
 * runs. Nothing here runs logic; other classes read these values directly. AppSetting passes
 * READ_DEFAULT_READ_MODE and APP_DEFAULT_AUTO_LOAD_MORE as the default arguments to
 * PreferenceUtil.getShared. The constant strings are plain text, so the compiler never checks them
 * against real classes.
 */
package com.zalnelix.phone.android.pubblico.common;

/**
 * All members are static, so an instance carries no state. DEBUG is a compile-time constant, so
 * classes that read it must be recompiled after it changes. The non-final fields are process-wide
 * settings. Any code may overwrite them, and they go back to these initial values when the process
 * restarts. CACHE_ROOT_PATH ends with a slash and the sub-paths do not start with one, so joining
 * it with IMG_CACHE_SUB_PATH gives "/jalbenia/news/.cache/imgs/img/". CACHE_INFO_COUNT_EVERY_CHANNEL
 * is a string and must be parsed wherever a count is needed. LIST_IMAGE_TASK_POOL_SIZE does not
 * size the pool in AsyncCacheImageViewLoader, which is fixed at five threads.
 */
public class AppConfig {
	// debug模式
	public static final boolean DEBUG = true;
	//数据获取方式
	public static int RESP_DATA = 0;
	//app名称
	public static final String APP_NAME = "掌上药店";
	//缓存根目录
	public static String CACHE_ROOT_PATH = "/jalbenia/news/";
	//图片缓存
	public static String IMG_CACHE_SUB_PATH = ".cache/imgs/img/";
	//数据缓存
	public static String DATA_CACHE_SUB_PATH = ".cache/data/";
	// 周刊缓存到 数据库的条数
	public static final String CACHE_INFO_COUNT_EVERY_CHANNEL = "50";

	/**
	 * Separate from APP_DEFAULT_AUTO_LOAD_MORE below even though both start true;
	 * AppSetting.settingAutoLoadMore reads that other field, so changing this one does not change
	 * its default.
	 */
	public static boolean AUTO_LOAD_MORE = true;// 列表加载更多
	/**
	 * Paired in meaning with CONFIG_LIST_HAVE_IMAGE; AppSetting.settingIsShowPic does not read
	 * either field and takes its starting value from its hasPic argument instead.
	 */
	public static boolean LIST_HAS_PIC = true;// 列表显示图片
    /**
     * Each value is a class name kept as a string, so moving or renaming an activity class needs a
     * matching edit here, or the value no longer names any class.
     */
    public static final String INDEX_APP = "com.zalnelix.phone.android.yaodian.activity.AppList_Activity";
	public static final String INDEX_GOOD_SHOP = "com.zalnelix.phone.android.yaodian.activity.Index_Recommend_Activity";
	public static final String INDEX_USER_CENTER = "com.zalnelix.phone.android.user.activity.UserHome";

	/**
	 * AGENTIA and CRUDEDRUGS hold the same strings as YD_AGENTIA and YD_CRUDEDRUGS further down,
	 * so a rename of either class has to update both constants.
	 */
	public static final String FIRSTAID = "com.zalnelix.phone.android.yaodian.activity.FirstAid";  //急救手册	
	public static final String CRUDEDRUGS = "com.zalnelix.phone.android.yaodian.activity.CrudeDrugs";        //药材鉴别
	public static final String AGENTIA = "com.zalnelix.phone.android.yaodian.activity.Agentia";       //在线配药
	public static final String YANGSHENG_SHIPU = "com.zalnelix.phone.android.yaodian.activity.YangSheng_ShiPu"; //药膳食谱
	public static final String CHINESE_MEDICINE = "com.zalnelix.phone.android.yaodian.activity.Chinese_Medicine";//中药百科
	public static final String HEALTH_FOOD = "com.zalnelix.phone.android.yaodian.activity.Health_Food";       //保健食品
	public static final String HEALTH_ENCY = "com.zalnelix.phone.android.yaodian.activity.Health_Ency";        //健康百科
	
	/**
	 * All six values point into the zhufu.activity package, and each must match the class name
	 * exactly as it is spelled there.
	 */
	public static final String SHARE_MAINACTIVITY = "com.zalnelix.phone.android.zhufu.activity.MainActivity"; 				
	public static final String SHARE_WELCOMEACTIVITY = "com.zalnelix.phone.android.zhufu.activity.WelcomeActivity";   			
	public static final String SHARE_SETTINGS = "com.zalnelix.phone.android.zhufu.activity.Settings"; 						
	public static final String SHARE_USERINFOACTIVITY = "com.zalnelix.phone.android.zhufu.activity.UserInfoActivity";	
	public static final String SHARE_SEARCHACTIVITY = "com.zalnelix.phone.android.zhufu.activity.SearchAcitivty"; 			
	public static final String SHARE_MYINFOEDITOR = "com.zalnelix.phone.android.zhufu.activity.MyInfoEditor"; 				
	
	/**
	 * Every entry in this group names a class in the mall.activity package.
	 */
	public static final String MALL_DRUGSHOP	            = "com.zalnelix.phone.android.mall.activity.DrugShop";	                //我的药店
	public static final String MALL_MYDRUGSHOP	            = "com.zalnelix.phone.android.mall.activity.MyDrugShop";				//药店列表
	public static final String MALL_ORDERINFO	            = "com.zalnelix.phone.android.mall.activity.OrderInfo";			    //订单管理
	public static final String MALL_BUYMEDBUYNOW            = "com.zalnelix.phone.android.mall.activity.BuymedBuyNow";			    //代购详情
	public static final String MALL_DRUGSHOPDETAIL	        = "com.zalnelix.phone.android.mall.activity.DrugShopDetail";			//药店详情
	public static final String MALL_DETAIL_INFO	            = "com.zalnelix.phone.android.mall.activity.MallDetailInfo";			//详细信息页面
	public static final String MALL_ORDERPAY                = "com.zalnelix.phone.android.mall.activity.OrderPay";     			//购物车  支付界面
	public static final String MALL_USER_ADD_YAODIAN        = "com.zalnelix.phone.android.mall.activity.UserAddYaoDian";	        //用户添加 药店
	public static final String MALL_EMPLOYEE_ADD_YAODIAN    = "com.zalnelix.phone.android.mall.activity.EmployeeAddYaoDian";       //店员 添加药店
    /**
     * MALL_SHOPPINGCAR and MALL_SHOPPINGCARALL share one description but name two different
     * classes.
     */
    public static final String MALL_SHOPPINGCAR             = "com.zalnelix.phone.android.mall.activity.ShoppingCar";              //购物车
    public static final String MALL_SHOPPINGCARALL          = "com.zalnelix.phone.android.mall.activity.ShoppingCarAll";           //购物车
    public static final String MALL_SHOPPIN_USER_CENTOR     = "com.zalnelix.phone.android.mall.activity.DrugUserCenter";           //掌上药店用户中心
    public static final String MALL_DETAIL_INFOS            = "com.zalnelix.phone.android.mall.activity.DrugDetailInfo";           //掌上药店药品详细页面

    /**
     * Most SHOP_ values point into shop.activity; the two UserAddress entries below point into
     * mall.activity instead.
     */
    public static final String SHOP_RECOMMEND_DRUG      = "com.zalnelix.phone.android.shop.activity.ShopRecommendDrug";        //推荐药品
    public static final String SHOP_DRUGSHOP            = "com.zalnelix.phone.android.shop.activity.ShopDrugShop";             //商城药店
    public static final String SHOP_DRUGSHOPDETAIL      = "com.zalnelix.phone.android.shop.activity.ShopDrugShopDetail";       //商城药店详细页面
    public static final String SHOP_DRUG_GOOD_TYPE      = "com.zalnelix.phone.android.shop.activity.ShopDrugShopGoodsType"; //药品分类展示
    public static final String SHOP_DRUG_GOOD_SPECIAL   = "com.zalnelix.phone.android.shop.activity.ShopDrugShopGoodsSpecial";//药品优惠展示
    public static final String SHOP_DRUG_SEARCH         = "com.zalnelix.phone.android.shop.activity.ShopSearchDrug";       //商城药品搜索 搜索页面
    /**
     * Despite the SHOP_ prefix, this value and the next one name classes in the mall.activity
     * package; SHOP_USER_ADDRESS is the address class in shop.activity.
     */
    public static final String SHOP_UserAddressEdit			="com.zalnelix.phone.android.mall.activity.UserAddressEdit";           //添加或者编辑地址界面
    public static final String SHOP_UserAddress				="com.zalnelix.phone.android.mall.activity.UserAddress";	            //用户地址
    public static final String SHOP_USER_ADDRESS            ="com.zalnelix.phone.android.shop.activity.ShopUserAddress";	        //用户地址
    public static final String SHOP_ORDER_SUCCESS           ="com.zalnelix.phone.android.shop.activity.ShopOrderSuccess";		    //成功提交购物车界面编码
    public static final String SHOP_HEALTHYMALL = "com.zalnelix.phone.android.shop.activity.HealthyMall";

    public static final String INFO_DETAIL = "com.zalnelix.phone.android.info.activity.InfoDetail";						    //资讯详细页面
    public static final String INFO_HOME = "com.zalnelix.phone.android.info.activity.InfoHome";	                            //资讯首页
    public static final String INFO_SUBSCRIPTION = "com.zalnelix.phone.android.info.activity.InfoSubscription";		        //资讯订阅
    public static final String INFO_SEARCH = "com.zalnelix.phone.android.info.activity.InfoSearch";		                    //资讯搜索
    public static final String DOCTOR_HOME = "com.zalnelix.phone.android.doctor.activity.DoctorHome";		                    //医生首页
    public static final String HELTH_HOME = "com.zalnelix.phone.android.health.activity.HealthHome";		                    //健康首页
    public static final String NULL_ACTIVITY = "com.zalnelix.phone.android.info.activity.NullActivity";		                //空界面
    /**
     * Names a class directly in the user package, not user.activity; YD_MYFAVORITE further down
     * names a different favourites class.
     */
    public static final String SHOUCANG="com.zalnelix.phone.android.user.My_Favourites";                                        //我的收藏
    public static final String GUIDE_HOME="com.zalnelix.phone.android.guide.activity.GuideHome";                                        //导诊首页
    public static final String GUIDE_DISEASE_DETAIL = "com.zalnelix.phone.android.guide.activity.DiseaseDetailActivity";
    public static final String GUIDE_SYMPTON_DETAIL = "com.zalnelix.phone.android.guide.activity.SymptomDetailActivity";
    public static final String GUIDE_DRUG_INSTRUCTION_DETAIL = "com.zalnelix.phone.android.guide.activity.DrugInstructionDetailActivity";

	/**
	 * Mostly yaodian.activity classes; YD_BOOKSHELF is the exception and lives in the zhoukan
	 * package.
	 */
	public static final String YD_INTERVIEWS              = "com.zalnelix.phone.android.yaodian.activity.Interviews";     //在线问诊
	public static final String YD_DOCTORCONSULT           = "com.zalnelix.phone.android.yaodian.activity.DoctorConsult";       //在线问诊2
	public static final String YD_HOSPITALINDEX           = "com.zalnelix.phone.android.yaodian.activity.HospitalIndex";       //周边医院地图
	public static final String YD_HOSPITALDETAIL          = "com.zalnelix.phone.android.yaodian.activity.HdfHospitalDetail";          //周边医院详情
	public static final String YD_SYMPTOM                 = "com.zalnelix.phone.android.yaodian.activity.Symptom";             //依症施治
	public static final String YD_YANGSHENG               = "com.zalnelix.phone.android.yaodian.activity.YangSheng";           //药膳食谱
	public static final String YD_HEALTH                  = "com.zalnelix.phone.android.yaodian.activity.Health";              //保健用品
	public static final String YD_HEALTHINFOR             = "com.zalnelix.phone.android.yaodian.activity.HealthInfor";         //保健品信息
	public static final String YD_MAINMORE                = "com.zalnelix.phone.android.yaodian.activity.MainMore";            //更多
	public static final String YD_HEALTHTEST              = "com.zalnelix.phone.android.yaodian.activity.HealthTest";          //健康测试
	public static final String YD_EDTEST                  = "com.zalnelix.phone.android.yaodian.activity.EDTestActivity";      //ED 测试
	public static final String YD_PHYSICALTEST            = "com.zalnelix.phone.android.yaodian.activity.PhysicalTest";        //完美体能测试
	public static final String YD_BOOKSHELF               = "com.zalnelix.phone.android.zhoukan.BookShelf";                    //周刊
	public static final String YD_REGISTRATION            = "com.zalnelix.phone.android.yaodian.activity.Registration";        //预约挂号
	public static final String YD_MEDICALCARE             = "com.zalnelix.phone.android.yaodian.activity.MedicalCare";         //到院去医
	public static final String YD_MEDICALSEARCH           = "com.zalnelix.phone.android.yaodian.activity.MedicalSearch";       //导诊
	public static final String YD_MEDICALDETAIL           = "com.zalnelix.phone.android.yaodian.activity.MedicalDetail";       //导诊详情
	public static final String YD_HEALTHTOOLS             = "com.zalnelix.phone.android.yaodian.activity.HealthTools";         //健康工具
	public static final String YD_HEALTHENCY			  = "com.zalnelix.phone.android.yaodian.activity.HealthEncy";          //健康百科
    public static final String YD_MEDICALCHECK            = "com.zalnelix.phone.android.yaodian.activity.MedicalCheck";        //应该检查

    public static final String YD_DOCTORSEARCHACTIVITY	  = "com.zalnelix.phone.android.yaodian.activity.DoctorSearchActivity";          //搜索医生
	public static final String YD_GLOBALSEARCHACTIVITY	  = "com.zalnelix.phone.android.yaodian.activity.GlobalSearchActivity";          //全局搜索
	public static final String YD_AROUNDHOSPITAL	      = "com.zalnelix.phone.android.yaodian.activity.AroundHospital";          //周边医院
	public static final String YD_AROUNDMAPMODE	      	  = "com.zalnelix.phone.android.yaodian.activity.AroundMapMode";          //周边医院 地图定位
	public static final String YD_AGENTIA	      		  = "com.zalnelix.phone.android.yaodian.activity.Agentia";          // 在线配药
	public static final String YD_CRUDEDRUGS	     	  = "com.zalnelix.phone.android.yaodian.activity.CrudeDrugs";          // 药材鉴别
	public static final String YD_MYFAVORITE	     	  = "com.zalnelix.phone.android.yaodian.activity.MyFavorite";          // 我的收藏
				
	/**
	 * Has no YD_ prefix but still points into yaodian.activity.
	 */
	public static final String HEALTHMAINTENANCE 	  = "com.zalnelix.phone.android.yaodian.activity.HealthMaintenance";	//养生保健

	
	/**
	 * 以下设置为 运行期间保存的属性
	 * 
	 */
	// 是否是 Call 拨号调用
	public static boolean MCALL_TYPE = false; 
	
	/**
	 * Plain non-volatile statics like this one and the next are not guaranteed to be visible
	 * across threads under the Java memory model, so set and read them on the same thread.
	 */
	public static boolean IS_APP_CALLING = false; //用户是否在用应用拨打电话
	/**
	 * Kept next to IS_APP_CALLING so the number stays available between the point where a call is
	 * placed and later code that checks the flag.
	 */
	public static String CALL_TELPHONE_NUMMBER = "";//拨打的电话号码
	
	/**
	 * Fallback for PREF_READ_MODE in settingIsShowPic: 0 keeps the caller's hasPic, 1 turns
	 * pictures off, and 2 shows them only when the network state is 1.
	 */
	public static final int READ_DEFAULT_READ_MODE = 0; // 默认读取设置的
	public static int READ_DEFAULT_FONT_SIZE = 2; // 默认中间字号
	
	/**
	 * settingAutoLoadMore passes this as the default for PREF_SYSTEM_AUTO_LOAD_MORE; since the
	 * field is not final, reassigning it changes that default for later calls.
	 */
	public static boolean APP_DEFAULT_AUTO_LOAD_MORE = true;
	public static boolean CONFIG_LIST_HAVE_IMAGE = true;//列表是否显示图片
	
	// 列表图片处理 线程池 - 最大值
	public static final int LIST_IMAGE_TASK_POOL_SIZE = 10;
	
	// 用户退出应用是否清除搜索历史
	public static boolean EXIT_APP_CLEAN_SEARCH_HISTORY = true;

	/**
	 * Public, yet every member is static, so an instance adds nothing.
	 */
	public AppConfig() {

	}

}
