/*
 * A Serializable record for one date. The date and both counts are strings, so callers must parse
 * remain_count and yizhen_count before comparing them.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import java.io.Serializable;

public class YizhenBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String yizhen_date;// 日程时间，格式2016-05-01
	public String remain_count;// 当天可预约剩余次数
	public String yizhen_count;// 预约总次数
	
}
