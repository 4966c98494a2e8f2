/*
 * Gson-mapped entry for one conversation: the paired user and doctor info, the last message, the
 * unread count and the service state. The JSON key pair_doc_info fills the field named info.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatObject implements Serializable {
	@SerializedName("pair_user_info")
	public User pair_user_info;
	@SerializedName("pair_doc_info")
	public UserInfo info;
	@SerializedName("last_chat_info")
	public Message last_chat_info;
	@SerializedName("unread_num")
	public String unread_num;
	public String pair_user_id;
	@SerializedName("server_flag")
	public String server_flag;//0服务已结束，1服务中
	@SerializedName("order_state_name")
	public String order_state_name;
	public boolean isFirst;
	public String sortLetters;

}
