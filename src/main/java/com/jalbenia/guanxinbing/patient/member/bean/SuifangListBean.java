/*
 * One visit-list row: report_id and interpret_flag are ints, and interview_time stays as date
 * text.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

public class SuifangListBean implements Serializable {

	public  int report_id;
	public  String interview_time;
	public  int interpret_flag;

//	 			"report_id":"7244",
//    "interview_time":"2015-08-29 00:00:00",
//    "interpret_flag":"1"

}
