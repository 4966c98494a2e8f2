/*
 * One report-list row. The ids and flags are ints even though the sample quotes them, while
 * check_time stays text.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

 //"report_id": "7171",
// "check_sort": "1",
// "interpret_flag": "1",
// "check_time": "1432782168"
public class MyReportListBean implements Serializable {
	
	public int report_id;
	public int check_sort;
	public int interpret_flag;
	public String check_time;
	

}
