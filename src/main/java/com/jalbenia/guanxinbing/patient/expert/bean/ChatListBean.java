/*
 * Holds one chat message as strings: sender and receiver ids and avatars, message type and its
 * text, image, voice or appointment-call content, and read and voice-played flags.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

public class ChatListBean {

	public String chat_id;
	public String chat_type;
	public String add_time;
	public String uid_from;
	public String uid_to;
	public String msg_type;
	public String msg_text;
	public String msg_img;
	public String msg_voice;
	public String msg_appt_call;
	public String read_flag;
	public String question_id;
	public String voice_played_flag;
	public String uid_to_avatar;
	public String uid_from_avatar;
	/**
	 * Defaults to false and is never set here, so only callers change it.
	 */
	public boolean isPlay;
	public String dingshi;

	public String delete_flag;// 撤回标签
	public String reply_flag;
	
	public String mark = "0"; // 0为自己发送的消息，1为接收到的消息
	
	/**
	 * The fourteen arguments fill the matching fields. question_id, dingshi, delete_flag and
	 * reply_flag stay null, and mark stays "0" until setMark is called.
	 */
	public ChatListBean(String chat_id, String chat_type, String add_time,
			String uid_from, String uid_to, String msg_type, String msg_text,
			String msg_img, String msg_voice, String msg_appt_call,
			String read_flag ,String voice_played_flag,String uid_to_avatar,String uid_from_avatar) {
		super();
		this.chat_id = chat_id;
		this.chat_type = chat_type;
		this.add_time = add_time;
		this.uid_from = uid_from;
		this.uid_to = uid_to;
		this.msg_type = msg_type;
		this.msg_text = msg_text;
		this.msg_img = msg_img;
		this.msg_voice = msg_voice;
		this.msg_appt_call = msg_appt_call;
		this.read_flag = read_flag;
		this.voice_played_flag = voice_played_flag;
		this.uid_to_avatar = uid_to_avatar;
		this.uid_from_avatar = uid_from_avatar;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getVoice_played_flag() {
		return voice_played_flag;
	}

	public void setVoice_played_flag(String voice_played_flag) {
		this.voice_played_flag = voice_played_flag;
	}
	
}
