/*
 * Extends BaseResponse with a list of HospitalGradeBean entries.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class HospitalGradeResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public ArrayList<HospitalGradeBean> hospitalGradeBeans;
}
