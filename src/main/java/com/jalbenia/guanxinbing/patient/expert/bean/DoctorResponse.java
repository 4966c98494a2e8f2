/*
 * Extends BaseResponse with a list of DoctorBean entries.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class DoctorResponse extends BaseResponse {

	public ArrayList<DoctorBean> doctorBeans;
}
