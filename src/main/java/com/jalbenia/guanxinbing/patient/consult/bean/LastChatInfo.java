/*
 * Mirrors the latest message of a conversation, with every field, including ids, times and flags,
 * kept as a string.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

public class LastChatInfo{

	private static final long serialVersionUID = 1L;
	public String add_time;// 1449166752
	public String chat_id;// 3
	public String question_id;// 1
	public String uid_from;// 6
	public String uid_to;// 1
	public String msg_type;
	public String chat_type;
	public String msg_text;// 5555
	/**
	 * Per its sample, this holds a relative path rather than a full URL, so callers must resolve
	 * it against a base address.
	 */
	public String msg_img;// doctor/201511/doctor_56484c1833ab51.76230766.jpg
	public String msg_voice; //url地址
	public String read_flag;// 1
	public String voice_played_flag;
	public String msg_appt_call;

}
