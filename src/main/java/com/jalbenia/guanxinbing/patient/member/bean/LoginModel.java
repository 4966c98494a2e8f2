package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

/**
 * 用户登录信息
 * 
 * 
 */

// "user_id":"变化",
// "user_name":"变化",
// "mobile_no":"",
// "nickname":"",
// "gender":"变化",
// "birthday":"变化",
// "add_time":"默认",
// "last_login_time":"变化",
// "true_name":"变化",
// "area_id":"默认",
// "address":"默认",
// "virtual_account":"默认",
// "user_type":"变化",
// "user_type_name":""
public class LoginModel implements Serializable {

	/**
	 * Every value is kept as a String, including numeric codes such as gender and user_type.
	 */
	public String user_id;
	public String user_name;
	public String mobile_no;
	public String nickname;
	public String gender;
	public String birthday;
	public String avatar;
	public String add_time;
	public String last_login_time;
	public String true_name;
	public String area_id;
	public String address;
	public String virtual_account;
	public String user_type;
	public String user_type_name;
	/**
	 * session_key and passwd are not among the documented login keys. Gson leaves them null unless
	 * the JSON holds those exact names.
	 */
	public String session_key;
	public String passwd;

	// user_id: "用户的id",
	// user_name: "用户名",
	// mobile_no: "用户的手机号:",
	// nickname: "昵称:",
	// gender: "性别,0男,1女",
	// birthday: "生日",
	// add_time: "用户注册的时间，时间戳",
	// last_login_time: "最近一次的登录时间",
	// true_name: "真实姓名",
	// area_id: "地区id",
	// address: "用户地址",
	// virtual_account: "虚拟账户",
	// user_type: "用户类型，1:普通用户,2:平台咨询师",
	// user_type_name: "用户类型名称,普通用户,平台咨询师"

}
