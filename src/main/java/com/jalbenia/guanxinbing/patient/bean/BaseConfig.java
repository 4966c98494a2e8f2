/*
 * Shared app-wide constants: network timings in milliseconds, numeric module codes, string
 * hospital-type codes, broadcast action names, preference keys, server addresses and gender codes.
 * Because this is an interface, every field is implicitly public static final, and classes read
 * the values directly without creating anything.
 */
package com.jalbenia.guanxinbing.patient.bean;

public interface BaseConfig {

	public static final int TIMEOUT = 30000;// http连接超时
	public static final String ENCODING = "UTF-8";// http请求编码
	/**
	 * These timings share one unit, milliseconds: 300000 ms is 5 minutes between scheduled
	 * latest-message requests, while NewsTimes at 5000 ms blocks a repeat request within 5
	 * seconds.
	 */
	public static final int NewsRequstTimes = 300000;//定时发起最新消息通知请求的时间
	public static final int NewsTimes = 5000;//5秒钟内不再次发起最新消息通知请求
	
	/**
	 * Module codes are ints, but the hospital type codes below are Strings, so compare those with
	 * equals rather than ==.
	 */
	public static final int FIND_EXPERT = 0;// 发现专家
	public static final int REFERRAL = 1;// 远程转诊
	public static final int CONSULTATION = 2;// 远程会诊
	public static final int RECHARGE = 4;// 充值

	public static final String REFERRAL_HOSPITAL = "1";//远程转诊模块的医院type
	public static final String CONSULTATION_HOSPITAL = "2";//远程会诊模块的医院type
	
	public static final String CHATACTION = "com.jalbenia.guanxinbing.patient.chat.action";//聊天广播，用于聊天跳转后台聊天接受消息
	public static final String REDACTION = "com.jalbenia.guanxinbing.patient.chat.action";//聊天红点广播，用于接收聊天所发消息
	public static final String ONLINEACTION = "com.jalbenia.guanxinbing.patient.online.action";//聊天消息接收器，用于在聊天页面接收消息
	
	public static final String MESSAGE_CENTER_REDPOINT = "MESSAGE_CENTER_REDPOINT";//消息中心是否有新的未读消息
	public static final String MYINFO_READ_FLAG = "myinfo_read_flag";//是否已经提示充值过了
	
	public static final String CHECK_NOTICE_KEY = "CHECK_NOTICE_KEY";//检查提醒开关
	public static final String DRAG_NOTICE_KEY = "DRAG_NOTICE_KEY";//服药提醒开关
	public static final String SUIFANG_NOTICE_KEY = "SUIFANG_NOTICE_KEY";//随访提醒开关
	public static final String MESSAGE_SWITCH_KEY = "MESSAGE_SWITCH_KEY";//消息通知开关
	
	public static final String AREA_ALL_KEY = "area_all";//全量地区数据的sp key
	public static final String HOS_GRADE_KEY = "hospitalgrade";//医院等级数据的sp key
	public static final String DEPARTMENT_KEY = "department";//一级科室数据的sp key
	
	/**
	 * SERVER_URL has the same value as HttpUrlString.SERVER_URL but is a separate constant, so a
	 * host change must edit both; IMAGE_SERVER_URL ends with a slash, as SERVER_URL does.
	 */
	public static final String IMAGE_SERVER_URL="http://img.cardiocare.example/";//图片服务器
	public static final String SERVER_URL ="http://app.cardiocare.example:52106/public/index.php/api/";//服务主机
    public static final String MALE="1";//性别 男
    public static final String FEMALE="2";//性别 女

}
