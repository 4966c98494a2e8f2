/*
 * Pairs a display name with a value; both are strings.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import java.io.Serializable;

public class HospitalGradeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String value;
}
