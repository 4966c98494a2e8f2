/*
 * Gson-mapped schedule slot. @SerializedName binds each short field name to its sch_-prefixed JSON
 * key, so the fields can be renamed without changing the wire format. Every value is kept as a
 * string.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.google.gson.annotations.SerializedName;

public class SchBeen {
	 
	/**
	 * 排班时间 早中晚，上午，下午，晚上
	 */
	@SerializedName("sch_time")
	public String time;
	/**
	 * 排班日期
	 */
	@SerializedName("sch_date")
	public String date;
	/**
	 * 排班id
	 */
	@SerializedName("sch_id")
	public String id;
	/**
	 * 排班标识
	 */
	@SerializedName("sch_flag")
	public String flag;
	/**
	 * 一天中的时段
	 */
	@SerializedName("sch_day_stage")
	public String stage;
	

}
