/*
 * Login reply: the BaseResponse fields plus a loginModel object, which is null when absent.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

/**
 * 登录的json返回包
 * 
 * 
 */

public class LoginResponse extends BaseResponse {

	public LoginModel loginModel;

}
