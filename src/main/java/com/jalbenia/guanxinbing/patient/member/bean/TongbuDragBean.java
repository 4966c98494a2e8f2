package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

/**
 * 同步用药提醒
 */
public class TongbuDragBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String drug_name;
	/**
	 * 服药人
	 */
	public String drug_eatname;
	/**
	 * The dose in two parts, numeric text such as "1" and "0.5"; the alert shows their sum.
	 */
	public String drug_measure_1;
	public String drug_measure_2;
	/**
	 * "everyday", "custom<N>" (every N+1 days) or weekday digits 1 (Monday) .. 7 joined with '|',
	 * e.g. "1|3|5|".
	 */
	public String drug_cycle;
	/**
	 * Up to four times a day as "HH:mm"; "" for an unused slot.
	 */
	public String drug_time_1;
	public String drug_time_2;
	public String drug_time_3;
	public String drug_time_4;
	/**
	 * "1" on, "0" off.
	 */
	public String reminder_switch;
	/**
	 * Creation time in ms as text; characters 6..10 make the alarm request codes.
	 */
	public String timestamp;
}
