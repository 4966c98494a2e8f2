package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

/**
 * 同步随访提醒
 */
public class TongbuSuifangBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String patient_name;
	/**
	 * 随访时间 "yyyy-MM-dd"
	 */
	public String interview_time;
	/**
	 * 上次随访时间 "yyyy-MM-dd"
	 */
	public String interview_last_time;
	/**
	 * 随访方式: 电话 / 门诊 / 上门
	 */
	public String interview_type;
	/**
	 * "1" on, "0" off.
	 */
	public String reminder_switch;
	/**
	 * Creation time in ms as text; characters 6..10 make the alarm request code.
	 */
	public String timestamp;
}
