/*
 * Describes one conversation entry: the paired user and doctor, the latest message in two shapes,
 * the patient, the unread count, the remaining time and the order status.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import com.jalbenia.guanxinbing.patient.expert.bean.ChatListBean;

public class ChatBean {
	
	private static final long serialVersionUID = 1L;
	public String pair_user_id;
	public PairUserInfo pair_user_info;
	public PairDocInfo pair_doc_info;
	public LastChatInfo last_chat_info;
	/**
	 * Holds the latest message as the expert package's ChatListBean, while last_chat_info holds it
	 * as this package's LastChatInfo.
	 */
	public ChatListBean last_text_info;
	public PatientUserInfo patient_user_info;
	/**
	 * Stored as a string, so callers must parse it before any numeric use.
	 */
	public String unread_num;
	public long time_remain;
	public int examine_flag;
	public int server_flag;
	public String order_id;
	public String order_state;
	public String order_state_name;
	
}
