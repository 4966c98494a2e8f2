/*
 * Holds the patient profile as strings. It has the same fields as PairUserInfo except age and
 * area_name.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

public class PatientUserInfo {
	public String area_id;
	public String user_type;
	public String nickname;
	public String user_name;
	public String mobile_no;
	public String avatar;
	public String birthday;
	public String true_name;
	public String gender;

}
