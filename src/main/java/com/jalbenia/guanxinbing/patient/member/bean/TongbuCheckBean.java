/*
 * One check schedule row with every value held as text, including the reminder switch and the
 * timestamp.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

/**
 * 同步检测的 list
 * 
 * 
 */
public class TongbuCheckBean implements Serializable {

	// [{"check_item":"化验","timestamp":"1427695874","reminder_switch":"1",
	// "first_check_time":"09:46","second_check_time":"09:30",
	// "third_check_time":"09:46","fourth_check_time":"09:46",
	// "operation_time":"10:49,10:16,09:46"}]

	public String check_item;
	public String first_check_time;
	public String second_check_time;
	public String third_check_time;
	public String fourth_check_time;
	/**
	 * operation_time holds several times joined by commas, as in "10:49,10:16,09:46".
	 */
	public String operation_time;
	public String patient_name;
	public String reminder_switch;
	public String timestamp;

	

}
