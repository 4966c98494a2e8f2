/*
 * Gson-mapped last message of a conversation, as used by ChatObject. Every field is a string, and
 * each JSON key matches its field name exactly. So the type is read only from the key chat_ype; a
 * key spelled chat_type would leave that field null.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {
	@SerializedName("chat_id")
	public String chat_id;
	@SerializedName("chat_ype")
	public String chat_ype;
	@SerializedName("add_time")
	public String add_time;
	@SerializedName("uid_from")
	public String uid_from;
	@SerializedName("uid_to")
	public String uid_to;
	@SerializedName("msg_type")
	public String msg_type;
	@SerializedName("msg_text")
	public String msg_text;
	@SerializedName("msg_img")
	public String msg_img;
	@SerializedName("msg_voice")
	public String msg_voice;
	@SerializedName("msg_appt_call")
	public String msg_appt_call;
	@SerializedName("read_flag")
	public String read_flag;
}
