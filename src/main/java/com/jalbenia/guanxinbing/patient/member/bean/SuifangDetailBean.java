/*
 * Holds one visit record in public fields named after the payload keys. Ids and add_time are ints,
 * while answers and measurements stay text. Both samples show quoted numbers feeding the int
 * fields and empty strings, such as transfer_reason, landing in String fields.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

public class SuifangDetailBean implements Serializable {
///...最为普通的
//{"add_time":"1446276530","interview_time":"2015-10-31 00:00:00","sign_hr":"1","next_interview_time":"0000-00-00 00:00:00","life_advice":"精华精华细小编码a","transfer_reason":"","life_salt":"1","life_sport":"2","symptom":"5312","operator_id":"0","life_alcohol":"1","life_interview_cate":"2","transfer_place":"","interview_type":"2","report_id":"7656","user_id":"284","patient_id":"286","life_smoke":"1","serial_no":"1445662329299826","drug_condition":"1343512","life_mood":"2","life_exam":"2","life_drug_reaction":"0","sign_bp":"146/51","life_drug_regular":"2","sign_weight":"140","sign_other":"过多"}

//{"add_time":"1447940580","interview_time":"2015-11-19 00:00:00","sign_hr":"90","next_interview_time":"0000-00-00 00:00:00","life_advice":"这个不过就是个空的","transfer_reason":"1","life_salt":"1","life_sport":"2","symptom":"43號","operator_id":"0","life_alcohol":"1","life_interview_cate":"2","transfer_place":"1","interview_type":"3","report_id":"7807","user_id":"295","patient_id":"297","life_smoke":"2","serial_no":"1447940069797619","drug_condition":"54","life_mood":"1","life_exam":"0","life_drug_reaction":"1","sign_bp":"68/68","life_drug_regular":"2","sign_weight":"6","sign_other":"4"}
	
	
	public int add_time;
	/**
	 * interview_doctor, like patient_name at the end, has no key in either sample, so both stay
	 * null unless the payload adds them.
	 */
	public String interview_doctor;
	public String interview_time;
	public String sign_hr;
	public String next_interview_time;
	public String life_advice;// 评估结果
	public String transfer_reason;
	public String life_salt;
	public String life_sport;
	public String symptom;
	/**
	 * operator_id is "0" in both samples and is held as an int.
	 */
	public int operator_id;
	public String life_alcohol;
	public String life_interview_cate;
	public String transfer_place;
	public String interview_type;
	public int report_id;
	public int user_id;
	public int patient_id;
	public String life_smoke;
	public String serial_no;
	public String drug_condition;
	public String life_mood;
	public String life_exam;
	public String life_drug_reaction;
	/**
	 * sign_bp is kept as one slash-separated text, such as "146/51", so getting each number needs
	 * a split.
	 */
	public String sign_bp;
	public String life_drug_regular;
	public String sign_weight;
	public String sign_other;
	public String patient_name;


}
