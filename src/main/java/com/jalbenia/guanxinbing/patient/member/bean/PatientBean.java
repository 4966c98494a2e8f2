/*
 * Holds a patient's details in public String fields, plus otherPatientId, which is read as an int
 * from other_patient_id.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PatientBean implements Serializable {
	/**
	 * 病患的信息 in 我的提问的详情
	 */

	private static final long serialVersionUID = 1L;
	// "user_id":"56b2184f644704db0d8b456a",
	public String user_id;
	// "patient_age":"38","patient_gender":"1","patient_relate":"自己",
	public String patient_age;
	public String patient_gender;
	public String patient_relate;
	// "area_id":"20","patient_id":"337","area_name":"北京市东城区",
	public String area_id;
	public String patient_id;//其他病人id
	public String area_name;
	public String patient_name;
	/**
	 * Defaults to 0 when other_patient_id is absent, and is separate from the String patient_id
	 * above.
	 */
	@SerializedName("other_patient_id")
	public int otherPatientId;

}
