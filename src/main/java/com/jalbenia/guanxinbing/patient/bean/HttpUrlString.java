/*
 * Central table of server addresses, with a few base addresses followed by routes built by
 * appending a path to a base. Most routes hang off SERVER_URL; the H5 pages use H5_SERVER_URL,
 * SHARE uses CE_URL, and a few entries are absolute addresses on other hosts. Some entries are
 * templates with positional {0}, {1} placeholders that callers must fill before a request, while
 * others leave every parameter out of the string. Every value is a constant expression, so classes
 * that read them take the value in when they are built and must be rebuilt after a change.
 */
package com.jalbenia.guanxinbing.patient.bean;

/**
 * SERVER_URL ends with a slash, so each route appends its path without one; BaseConfig keeps its
 * own SERVER_URL with the same value, and the two must be changed together.
 */
public interface HttpUrlString {

	// 服务器地址
	public static final String SERVER_URL = "http://app.cardiocare.example:52106/public/index.php/api/";// 服务主机
	//h5服务器地址
	public static final String H5_SERVER_URL = "http://app.cardiocare.example:52106/html5/";
	// 诊疗帮内部健康档案地址
	public static final String CE_URL = "http://app.cardiocare.example:52106";
	// 分享二维码的URL地址
	public static final String HBURL = "http://hb.cardiocare.example/index.php/weixin/productShare/";
	// 检验检查健康档案地址
	public static final String ADD_FUCHA_REPORT = SERVER_URL + "report/create-check";// 添加检验检查项接口
	public static final String UPDATE_FUCHA_REPORT = SERVER_URL
			+ "report/edit-check";// 提交检验检查区接口
	/**
	 * Four placeholders in order: user_id, patient_id, start and row; for example, filling 5, 9,
	 * 0, 20 yields check-list?user_id=5&patient_id=9&start=0&row=20. If the fill uses
	 * java.text.MessageFormat, pass the values as strings, because a number such as 1000 would be
	 * formatted with grouping as 1,000.
	 */
	public static final String FUCHA_REPORT_LIST = SERVER_URL
			+ "report/check-list?user_id={0}&patient_id={1}&start={2}&row={3}";// 检验检查项列表路径
	/**
	 * The single placeholder takes the report id, in the same form DELETE_REPORT uses below.
	 */
	public static final String FUCHA_REPORT_DETAIL = SERVER_URL
			+ "report/check-info?report_id={0}"; // 检验检查详情的路径
	public static final String DELETE_REPORT = SERVER_URL
			+ "report/check-delete?report_id={0}";//删除检验检查
	/**
	 * Order creation routes carry no placeholders, unlike the order detail routes further down,
	 * which take order_id as {0}.
	 */
	public static final String ADD_PRIVATE_ORDER = SERVER_URL
			+ "order/add-private-order";// 专属会诊订单
	public static final String ADD_CONSULT_ORDER = SERVER_URL
			+ "order/add-consult-order";//会诊订单
	public static final String ADD_TRANSFER_ORDER = SERVER_URL
			+ "order/add-transfer-order";//转诊订单
	/**
	 * SIRENEXPERT_ORDER_LIST and PERSONAL_DOCTOR_LIST hold the same route, so both names reach one
	 * endpoint.
	 */
	public static final String SIRENEXPERT_ORDER_LIST = SERVER_URL
			+ "order/private-order-list";// 订单类型 私人医生 专属会诊
	public static final String HUIZHEN_ORDER_LIST = SERVER_URL
			+ "order/consult-order-list";// 订单类型 会诊
	public static final String ZHUANZHEN_ORDER_LIST = SERVER_URL
			+ "order/transfer-order-list";// 订单类型 转诊
	/**
	 * The full region data fetched here pairs with BaseConfig.AREA_ALL_KEY, whose comment names it
	 * as the preferences key for this data; AREA_LIST below is a different route.
	 */
	public static final String AREA_ALL_LIST = SERVER_URL
			+ "common/area-all-list";// 全量地区信息
	// 支付相关服务
	public static final String SECURITY_SIGN = SERVER_URL
			+ "pay/security/sign";// 支付宝安全签名
	public static final String UNION_PURCHASE = SERVER_URL
			+ "pay/union/purchase";// 银联支付
	public static final String UNION_QUERY = SERVER_URL
			+ "pay/union/query";// 银联支付查询
	public static final String OFFLINE_PAY = SERVER_URL
			+ "order/payments-offline";// 线下支付
	
	public static final String AREA_LIST = SERVER_URL + "common/area-list";// 行政区划
	public static final String HOSPITAL_LIST = SERVER_URL + "hospital/list";// 医院列表
	public static final String HOSPITAL_DETAIL = SERVER_URL + "hospital/detail";// 医院详情
	public static final String DOCTOR_LIST = SERVER_URL + "doctor/list";// 专家列表
	public static final String DOCTOR_DETAIL = SERVER_URL + "doctor/detail";// 专家详情
	public static final String DOCTOR_EVALUATE_LIST = SERVER_URL
			+ "doctor/evaluate-list";//专家评论
	public static final String DEPARTMENT_LIST = SERVER_URL
			+ "common/department-list";// 科室列表
	public static final String HOSPITAL_GRADE_LIST = SERVER_URL
			+ "common/hos-class-list";// 医院等级列表
	public static final String DOCTOR_SCHEDULE_LIST = SERVER_URL
			+ "doctor/schedule-list";// 专家排班
	public static final String ADD_RECHARGE_ORDER = SERVER_URL
			+ "order/add-recharge-order";// 充值
	/**
	 * ADD_DOCTOR_EVALUATE and COMMENT_DOCTOR hold the same route, so either name reaches the
	 * evaluation endpoint.
	 */
	public static final String ADD_DOCTOR_EVALUATE = SERVER_URL
			+ "doctor/add-evaluate";// 添加专家评论
	public static final String COMMENT_DOCTOR = SERVER_URL
			+ "doctor/add-evaluate";// 评价专家
	/**
	 * Each order type has its own confirm route under consult/, private/ or transfer/, so the
	 * order type decides which constant to use.
	 */
	public static final String CONSULT_MAEKSURE = SERVER_URL
			+ "consult/confirm-order";//确认会诊订单
	public static final String SIREN_EXPERT_MAKESURE = SERVER_URL
			+ "private/confirm-order";//确认专属会诊订单
	/**
	 * All three order detail templates take order_id as {0}, but their prefixes differ (order/,
	 * consult/, transfer/), so a private order id sent to the consult route reaches the wrong
	 * endpoint.
	 */
	public static final String SIREN_EXPERT_ORDER_DETAIL = SERVER_URL
			+ "order/private-order-info?order_id={0}";//私人医生详情
	public static final String HUIZHEN_ORDER_DETAIL = SERVER_URL
			+ "consult/consult-order-info?order_id={0}";//会诊订单详情
	public static final String ZHUANZHEN_ORDER_DETAIL = SERVER_URL
			+ "transfer/transfer-order-info?order_id={0}";//转诊订单详情
	public static final String TRANSFER_MAKESURE = SERVER_URL
			+ "transfer/confirm-order";//确认转诊订单
	public static final String USER_FEDBACK = SERVER_URL
			+ "common/add-feedback";//反馈
	public static final String APP_EXCEPTION_INFO = SERVER_URL
			+"user/submit-error-msg";//app异常信息
	// 聊天类接口
	public static final String ADD_DOCTOR_COMMENT = SERVER_URL
			+ "doctor/add-comment";// 发表评论
	public static final String MY_MESSAGE_LIST = SERVER_URL
			+ "doctor/my-comment-list";// 我的留言
	public static final String ADD_QUESTION = SERVER_URL
			+ "chat/add-question";// 添加问答
	public static final String SEARCH_QUESTION_KEY = SERVER_URL
			+ "common/search-question-key";// 搜索问答关键字
	public static final String SEARCH_QUESTION = SERVER_URL
			+ "chat/search-question";// 搜索问答
	public static final String MY_QUESTION_LIST = SERVER_URL
			+ "chat/doc-question-list";// 我的提问列表
	public static final String FRESH_QUESTION_LIST = SERVER_URL
			+ "chat/fresh-question-list";// 大家都在问列表
	public static final String QUESTION_INFO = SERVER_URL
			+ "chat/question-info";// 问答详情
	public static final String SEND_MESSAGE = SERVER_URL + "chat/send-msg";// 发送问答消息
	public static final String SEND_IMG_MESSAGE = SERVER_URL
			+ "chat/upload-one-pic";// 发送问答图片
	public static final String SEND_VOICE_MESSAGE = SERVER_URL
			+ "chat/upload-one-voice";// 发送问答语音
	/**
	 * Built on H5_SERVER_URL, so it opens a web page rather than an API route; {0} is the top
	 * comment id, {1} the user id, and showtitle=no is fixed inside the string.
	 */
	public static final String LEAVE_MSG = H5_SERVER_URL + "zhyl/index.php/doctor/myMessageDetail?top_comment_id={0}&showtitle=no&user_id={1}";// 查看留言详情
	public static final String VOICESTATIC = SERVER_URL
			+ "chat/mark-voice-played";// 语音状态改变
	/**
	 * CHAT and CHAT_PAIR_LIST share one route: CHAT embeds {0} user_id and {1} chat_type, while
	 * CHAT_PAIR_LIST leaves the parameters out of the string.
	 */
	public static final String CHAT = SERVER_URL
			+ "chat/chat-pair-list?user_id={0}&chat_type={1}";// 咨询列表
	public static final String CHAT_PAIR_LIST = SERVER_URL
			+ "chat/chat-pair-list";// 咨询列表
	public static final String CHATLIST = SERVER_URL + "chat/msg-list";// 咨询详情
	public static final String ADDBINGLI = SERVER_URL + "case/create-case";// 病例添加
	public static final String UPDATE_BINGLI = SERVER_URL + "case/edit-case";// 病例修改
	public static final String BINGLI_DETAIL = SERVER_URL
			+ "case/case-info?case_id={0}";// 病例详情
	/**
	 * Same four-placeholder order as FUCHA_REPORT_LIST: user_id, patient_id, start, row.
	 */
	public static final String BINGLI_LIST = SERVER_URL
			+ "case/case-list?user_id={0}&patient_id={1}&start={2}&row={3}";// 病例列表
	public static final String DELETE_BINGLI = SERVER_URL
			+ "case/case-delete?case_id={0}";// 病例删除
	public static final String MYPATIENTLIST = SERVER_URL
			+ "patient/patient-list"; // 我的患者
	public static final String HUANZHEDETAIL = SERVER_URL
			+ "patient/patient-info?patient_id={0}"; // 患者详情
	public static final String UPDATE_HUANZHE_INFO = SERVER_URL
			+ "patient/edit-patient";//编辑患者
	public static final String ADDHUANZHEJIBENINFO = SERVER_URL
			+ "patient/add-patient";//添加患者基本信息
	public static final String DELETE_PATIENT = SERVER_URL
			+ "patient/patient-delete?patient_id={0}";//删除患者
	public static final String SERVICESTATE = SERVER_URL
			+"private/judge-private-server";//专属随诊服务是否过期

	public static final String ADVANCECHAT = SERVER_URL
			+ "private/add-private-schedule"; // 预约随诊
	public static final String SCH_LIST = SERVER_URL
			+ "private/schedule-list?doc_id={0}"; // 预约单列表
	/**
	 * Same route as SEND_MESSAGE, so question messages and follow-up messages go to one endpoint.
	 */
	public static final String SEND_ADVANCECHAT_MESSAGE = SERVER_URL
			+ "chat/send-msg";// 发送专属随诊消息
	// 用户及首页模块
	public static final String REGISTER = SERVER_URL + "user/register";// 注册
	public static final String LOGIN = SERVER_URL + "user/login";// 登录接口
	public static final String UPDATE_USERINFO = SERVER_URL
			+ "user/update-base-info";// 更新用户信息
	public static final String UPDATE_PWD = SERVER_URL
			+ "user/change-passwd";// 修改密码
	public static final String MY_FOLLOW_LIST = SERVER_URL
			+ "user/my-following-list";// 我的关注
	public static final String PASSWORD_RESET = SERVER_URL
			+ "user/passwd-reset";// 忘记密码
	public static final String ACQUIRE_SMS_VERIFY = SERVER_URL
			+ "user/acquire-sms-verif";// 获取短信验证码
	public static final String PERSONAL_DOCTOR_LIST = SERVER_URL
			+ "order/private-order-list";// 我的医生的列表接口
	/**
	 * Only {0} device and {1} ver_app vary, because device_type is fixed at 0 inside the string.
	 */
	public static final String UPDATE_APP = SERVER_URL
			+ "user/examine-ver?device={0}&device_type=0&ver_app={1}";// app版本更新
	public static final String GET_HEALTHY = SERVER_URL
			+ "user/app-sync?user_id={0}&&sync_type={1}";// 获取健康档案
	public static final String UPDATE_HEALTHY = SERVER_URL
			+ "user/upload-app-sync";// 更新健康档案
	public static final String UPDATE_AVATOR = SERVER_URL
			+ "user/change-avatar";// 修改头像
	public static final String ATTENTION = SERVER_URL
			+ "user/toggle-user-relate";// 取消/关注接口
	public static final String PAY_ORDER = SERVER_URL
			+ "order/payment-consult-order";// 确认支付
	public static final String CAN_PAY = SERVER_URL + "order/can-pay";// 查询是否可以支付
	public static final String GET_USER_INFO = SERVER_URL + "user/info";// 查询用户信息接口
	public static final String QUERY_BILL_LIST = SERVER_URL
			+ "user/bill-list";// 消费列表查询
	public static final String QUERY_BILL_DETAIL = SERVER_URL
			+ "user/bill-detail";// 消费详情查询
	public static final String QUERY_RECHARGE_OPTIONS = SERVER_URL + "order/recharge-options";// 充值选项查询
	public static final String QUERY_COUPONS = SERVER_URL + "user/coupons";// 优惠券查询
	/**
	 * CE_URL stops at the port with no trailing slash and no api path, so this route adds both the
	 * leading slash and the public/index.php segment itself.
	 */
	public static final String SHARE = CE_URL + "/public/index.php/share_content/";// 分享内容
	public static final String COMMON_PIC_UPLOAD = SERVER_URL + "common/upload-one-pic";// 公用图片上传接口
	public static final String PAYMENT_APPLY = SERVER_URL + "order/payment-apply";// 充值支付
	/**
	 * SHARE_AMOUNT and HB_SHARE hold the same route.
	 */
	public static final String SHARE_AMOUNT = SERVER_URL + "order/share-amount";// 分享充值
	public static final String HB_SHARE = SERVER_URL + "order/share-amount";// 红包分享
	/**
	 * Placeholders in order: {0} user_id, {1} start, {2} row, {3} read_flag; GET_MESSAGE_NITICES
	 * is the same route with the parameters left out of the string.
	 */
	public static final String GET_MESSAGE_CENTER = SERVER_URL + "user/message-list?user_id={0}&start={1}&row={2}&read_flag={3}";// 消息中心
	public static final String GET_MESSAGE_NITICES = SERVER_URL + "user/message-list";// 消息中心
	public static final String NOTICELIST = SERVER_URL + "notice/list";
	public static final String LATEST_NEWS = SERVER_URL + "common/latest-news";
	public static final String HOMEPAGE_RECOMMEND = SERVER_URL + "common/homepage-recommend";
	public static final String DELETE_MESSAGE_CENTER = SERVER_URL + "user/msg-delete";// 删除消息中心的消息
	public static final String ARTICLE_LIST = SERVER_URL + "article/article-list";// 获取资讯新闻的详情列表
	public static final String ARTICLE_DETAIL = SERVER_URL + "article/detail";// 获取资讯新闻的详情
	/**
	 * H5_HOSPITAL and H5_ENCYCLOPEDIA are absolute addresses on other hosts, so changing
	 * SERVER_URL or H5_SERVER_URL does not move them; only H5_ENCYCLOPEDIA uses https.
	 */
	public static final String H5_HOSPITAL="http://analytics3.h5-vendor.example/guanxinbing_html5/zhyl/index.php/hospital/";// 医院H5页面
	public static final String H5_ENCYCLOPEDIA="https://server.ad-partner.example/jdactivity/ad/adList";// 百科H5页面
	/**
	 * The list comes from the API host, but SUIFANG_DETAIL opens an H5 page that takes {0}
	 * report_id and {1} user_id.
	 */
	public static final String SUIFANG_LIST = SERVER_URL + "report/interview-list?user_id={0}&patient_id={1}&start={2}&row={3}";// 随访记录列表
	public static final String SUIFANG_DETAIL = H5_SERVER_URL + "zhyl/index.php/report/interviewInfo?report_id={0}&user_id={1}";// 随访记录详情
	/**
	 * Carries no query parameters, unlike the other H5 detail pages above.
	 */
	public static final String QUANZI_DETAIL = H5_SERVER_URL + "zhyl/index.php/circle/toTopicDetail";// 圈子详情

}
