/*
 * Returns QuestionBean items and a total count on top of the BaseResponse fields.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class ConsultListResponse extends BaseResponse {
	public int count;
	public ArrayList<QuestionBean> questionBeans;
}
