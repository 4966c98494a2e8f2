/*
 * Holds one patient profile; area_id and user_id are ints and the rest are text.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MypatientDetailBean implements Serializable {


	// "user_id":"变化",
	// "patient_gender": "0",
	// "patient_age": "22",
	// "area_id": "35",
	

	public String patient_name;
	public String patient_gender;
	public String patient_age;
	public String patient_relate;
	public int area_id;
	public int user_id;
	/**
	 * Maps the key other_patient_id and stays 0 when it is absent.
	 */
	@SerializedName("other_patient_id")
	public int otherPatientId;

}
