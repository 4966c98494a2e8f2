package com.jalbenia.guanxinbing.patient.expert.bean;

import java.io.Serializable;

/**
 * Holds one date's three periods, each with a state string and an int position.
 */
public class ScheduleDateBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * forenoon;// 上午
	 */
	public String morningState = "-1";
	/**
	 * afternoon;// 下午
	 */
	public String afternoonState = "-1";
	/**
	 * night//晚上
	 */
	public String nightState = "-1";
	
	/**
	 * forenoon;// 上午
	 */
	public int morningPosition = -1;
	/**
	 * afternoon;// 下午
	 */
	public int afternoonPosition = 1;
	/**
	 * night//晚上
	 */
	public int nightPosition = -1;
	/**
	 * 日期
	 */
	public String date;
	
	/**
	 * 星期
	 */
	public String dayOfWeek;
}
