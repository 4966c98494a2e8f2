/*
 * Extends BaseResponse with a list of HospitalBean entries.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class HospitalResponse extends BaseResponse {
	public ArrayList<HospitalBean> hospitalBeans;
}
