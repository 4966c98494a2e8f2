package com.zalnelix.phone.android.plugin.reservation.bean;

/**
 * A doctor's details, filled by Gson from the "content" array of the doctor page.
 */
public class DoctorInfo {
	public String hdf_name; // 姓名
	public String hdf_zhicheng; // 职称
	public String hdf_jianjie; // 简介
	public String hdf_shanchang; // 擅长
	public String hdf_yyname; // 医院
	public String hdf_yydianhua; // 医院电话
	public String hdf_yyzenmezou; // 怎么走
	public String hdf_keshi; // 科室
	public String hdf_yydizhi; // 医院地址
}
