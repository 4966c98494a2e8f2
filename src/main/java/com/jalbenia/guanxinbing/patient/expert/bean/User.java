/*
 * Serializable user profile mapped by Gson. Each @SerializedName repeats its JSON key explicitly,
 * so renaming a Java field does not change the key it reads. Every value, including gender and
 * birthday, is kept as a string.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * 用户类型
	 */
	@SerializedName("user_type")
	public String user_type;
	
	/**
	 * 昵称
	 */
	@SerializedName("nick_name")
	public String nick_name;
	/**
	 * 用户名
	 */
	@SerializedName("user_name")
	public String user_name;
	
	/**
	 * 性别
	 */
	@SerializedName("gender")
	public String gender;
	
	/**
	 * 生日
	 */
	@SerializedName("birthday")
	public String birthday;
	
	@SerializedName("area_id")
	public String area_id;
	
	@SerializedName("avatar")
	public String avatar;
	
	/**
	 * 真实姓名
	 */
	@SerializedName("true_name")
	public String true_name;

	
	
	
}
