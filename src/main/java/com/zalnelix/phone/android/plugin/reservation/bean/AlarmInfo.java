package com.zalnelix.phone.android.plugin.reservation.bean;

/**
 * One appointment reminder, a row of AlarmDataBaseHelper's table.
 */
public class AlarmInfo {
	public String id;
	public String alarm_time; // 时间
	public String alarm_date; // 日期
	public String is_open; // 是否可用
	public String hospital; // 对应医院
	public String departments; // 对应科室
	public String doctor;
	public String type;
	public String cases;
	public String note;
	public String hospital_id;
	public String doctor_id;
	public String department_id;
}
