package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

//
// "kZixun":"1",//资讯推送开关 1开启，0关闭
// "kMessage":"1",//免打扰 1开启，0关闭

public class MessagePushBean implements Serializable {
	/**
	 * Both switches keep "1" when the JSON omits their key.
	 */
	public String kZixun = "1";//初始为开
	public String kMessage = "1";
}
