/*
 * Gson-mapped doctor details (hospital name, department and job title) bound to snake_case JSON
 * keys.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
	@SerializedName("hos_name")
	public String hosName;
	@SerializedName("department")
	public String department;
	@SerializedName("job_title")
	public String jobTitle;
}
