/*
 * Extends BaseResponse with a single DoctorNewBean.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

public class NewDoctorDetailResponse extends BaseResponse {
	public DoctorNewBean doctorBean;
}
