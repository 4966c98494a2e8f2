package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

/**
 * 用户信息 (user/info data, and the user_info of a question).
 */
public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int user_id;
	public String user_name;
	public String nickname;
	public String mobile_no;
	public String gender;
	public String avatar;
	public int user_type;
	public String true_name;
	public String birthday;
	public String address;
	public String user_type_name;
	public String age;
	/**
	 * The JSON key is virtual_account; JsonUtils.parseUserInfo copies it in by hand.
	 */
	public String virtualAccount;
	public int area_id;
}
