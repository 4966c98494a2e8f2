/*
 * Response that carries a numeric question_id on top of the BaseResponse fields.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

public class AddQuestionResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public int question_id;
}
