/*
 * Extends BaseResponse with a list of DoctorNewBean entries, whose fees and scores are strings.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class DoctorNewResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	public ArrayList<DoctorNewBean> doctorBeans;
}
