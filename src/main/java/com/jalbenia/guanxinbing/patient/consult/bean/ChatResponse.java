/*
 * Holds the list of ChatBean conversations on top of the BaseResponse fields.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class ChatResponse extends BaseResponse {
	
	public ArrayList<ChatBean> chatBeans;
}
