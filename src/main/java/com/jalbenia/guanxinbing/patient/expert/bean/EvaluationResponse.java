/*
 * Extends BaseResponse with a list of EvaluationBean entries.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class EvaluationResponse extends BaseResponse {
	public ArrayList<EvaluationBean> evaluationBeans;
}
