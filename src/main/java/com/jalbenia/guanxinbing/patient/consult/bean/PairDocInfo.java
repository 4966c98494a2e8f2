/*
 * Carries the paired doctor's hospital, department, specialty and job title as plain strings.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

public class PairDocInfo {

	private static final long serialVersionUID = 1L;
	public String hos_name;//医院名称
	public String department;//科室
	public String good_at;//擅长
	public String job_title;//职称
}
