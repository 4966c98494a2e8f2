/*
 * Holds string constants: the keys under which CommonUtil reads the session key and user id
 * through PreferenceUtil.getShared, plus flag strings whose comments label user roles and app
 * sections.
 */
package com.jalbenia.guanxinbing.common.util;

public class PreferenceCommonKey {

	public static final String PRE_LOGIN_MODEL = "login_model";
	/**
	 * CommonUtil sends the value stored under this key as oauth_token.
	 */
	public static final String PREF_LOGIN_USERID = "uid";
	public static final String PREF_LOGIN_USERNAME = "login_username";
	public static final String PREF_LOGIN_USERAVATAR = "avatar";
	/**
	 * CommonUtil sends this value as session_key, in both URL and body parameters.
	 */
	public static final String PREF_SESSION_KEY = "session_key";

	public static final String FLAG_DOCTOR = "flag_doctor";//医生
	public static final String FLAG_PATIENT = "flag_patient";//病人
	
	public static final String FLAG_LEAVE_MSG = "flag_leave_msg";//医生留言	
	public static final String FLAG_ZHUANZHEN = "flag_zhuanzhen";//转诊	
	public static final String FLAG_HUIZHEN = "flag_huizhen";//会诊	

	public static final String FLAG_HOSPITAL = "flag_hospital";//找医院
	public static final String FLAG_CIRCLE = "flag_circle";//互动圈
	public static final String FLAG_JIEDU = "flag_jiedu";//疾病解读
	public static final String FLAG_BAIKE = "flag_baike";//心血管百科
	public static final String FLAG_MY = "flag_my";//我的
	public static final String FLAG_WORK_BENCH = "flag_wordk_benck";
	public static final String FLAG_EXPERT = "flag_expert";//专家列表
	
}
