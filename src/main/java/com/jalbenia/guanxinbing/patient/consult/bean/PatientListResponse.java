/*
 * Returns PatientBean entries from the member package, typed as a List, on top of the BaseResponse
 * fields.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.member.bean.PatientBean;

import java.util.List;

public class PatientListResponse extends BaseResponse {
	public List<PatientBean> patientBeans;
}
