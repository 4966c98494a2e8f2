package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class MyGuanZhuResponse extends BaseResponse {
	/**
	 * what[2个元素] data[{uid_to=55a89d20fe65b5327b8b4567, doc_info={avatar=https:
	 * /
	 * /dss1.baidu.com/6ONXsjip0QIZ8tyhnq/it/u=1952805982,3168430470&fm=58,
	 * hos_name=广东市中山中医, department=内分泌科}}] code is : 200
	 * status is : success
	 * 
	 */

	private static final long serialVersionUID = 1L;
	/**
	 * Gson binds this only to a key spelled GuanZhuList, capitals included; otherwise it stays
	 * null.
	 */
	public ArrayList<MyGuanZhuBean> GuanZhuList;

}
