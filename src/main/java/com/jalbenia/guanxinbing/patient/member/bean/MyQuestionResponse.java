/*
 * Question-list reply: the BaseResponse fields plus list, which stays null when the key is absent.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 我的问题列表
 * 
 * 
 */
public class MyQuestionResponse extends BaseResponse {
	
	 public ArrayList<MyQuestionBean> list;

	private static final long serialVersionUID = 1L;
	
}
