/*
 * Holds one comment message in public String fields named after the payload keys. Every value,
 * including ids and ages, stays as text and is null when its key is absent.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

//{"comment_id":"","user_id":"","doc_id":"","patient_age":"","patient_gender":"","department":"",
//"add_time":"","comment_content":"","doc_pic":"","top_comment_uid":"",
//"top_comment_id":"","reply_comment_uid":"","reply_comment_id":"",
//"hos_name":"","true_name":""}
public class MyMessageBean implements Serializable {
	public String comment_id;//消息id
	public String user_id;//接收账号
	public String doc_id;//消息回复者id
	public String department;//科室
	/**
	 * patient_age and patient_gender are text too, so parse them before any numeric use.
	 */
	public String patient_age;
	public String patient_gender;
	public String add_time;
	public String comment_content;
	public String doc_pic;
	public String top_comment_id;//主题消息id
	public String top_comment_uid;//主题消息发送id
	public String reply_comment_id;
	public String reply_comment_uid;//我的的消息id
	public String hos_name;
	public String true_name;
}
