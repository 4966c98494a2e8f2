/*
 * Pairs a hospital type code with a name; both are strings.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import java.io.Serializable;

public class HospitalTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String hosType;
	public String hosName;

}
