/*
 * One review: its author, text and time, plus separate medical and service star ratings, all kept
 * as strings.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import java.io.Serializable;

public class EvaluationBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String comment_id;
	public String user_id;
	public String user_name;
	public String nickname;
	public String avatar;
	public String comment_content;
	public String add_time;
	public String medical_stars;
	public String server_stars;
}
