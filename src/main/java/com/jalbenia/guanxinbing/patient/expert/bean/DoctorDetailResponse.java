/*
 * Extends BaseResponse with a single DoctorBean.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

public class DoctorDetailResponse extends BaseResponse {
	public DoctorBean doctorBean;
}
