/*
 * Extends BaseResponse with a list of DepartmentBean entries.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class DepartmentResponse extends BaseResponse {
	public ArrayList<DepartmentBean> departmentBeans;
}
