/*
 * Holds one question from the list in public fields named after the payload keys. user_info and
 * patient_info are nested objects that stay null when missing.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

public class MyQuestionBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	// "question_content":"糖尿病如果并发高血压如何治疗比较科学一点?",
	// "user_info":[{"user_type::2"}],
	// "question_id":"207",
	// "add_time":"1461898554",
	// "user_id":"570f5339645ddbb1588b4567",
	// "patient_info":[{"user_id":"570f5339645ddbb1588b4567","patient_age":"38","patient_id":"153",
	// "patient_relate":"自己",
	// "area_name":"天津市",
	// "area_id":"12","patient_gender":"0"}],
	// "attach_pics":["upload/question/2016/04/29/578-1.jpg"],
	// "count_view":"7","reply_flag":"0","complete_flag":"0"

	public String add_time;
	public String user_id;
	public String question_id;
	/**
	 * count_view stays text, for example "7".
	 */
	public String count_view;
	public String question_content;
	public String attach_pics;
	public String complete_flag;
	public String reply_flag;

	public UserInfoBean user_info;
	public PatientBean patient_info;

}
