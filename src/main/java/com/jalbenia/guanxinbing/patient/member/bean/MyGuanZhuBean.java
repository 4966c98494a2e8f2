/*
 * One entry that pairs the uid_to id with a nested doctor object mapped to DoctorNewBean. Other
 * keys in the sample, such as uid_me, have no field here.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;

import java.io.Serializable;

//
// {"avatar":"https:\/\/dss1.baidu.com\/6ONXsjip0QIZ8tyhnq\/it\/u=1952805982,3168430470&fm=58","hos_name":"广东市中山中医","department":"内分泌科","uid_to":"55a89d20fe65b5327b8b4567","uid_me":"552df6753f6d10b5478b4567"},
//

public class MyGuanZhuBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String uid_to;
	public DoctorNewBean doc_info;

}
