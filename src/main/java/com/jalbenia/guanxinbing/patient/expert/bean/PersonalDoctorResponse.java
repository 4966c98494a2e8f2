/*
 * Base response extended with a list of personal doctor records, which stays null until assigned.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class PersonalDoctorResponse extends BaseResponse {
	public ArrayList<PersonalDoctorBean> personalDoctorBeans;

	
}
