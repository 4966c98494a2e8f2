/*
 * Holds the hospital record that HospitalAdapter shows and passes whole as an Intent extra, which
 * needs Serializable. hos_type takes the values 1 to 4 that the adapter maps to tags, and distance
 * must be a number string.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import java.io.Serializable;

public class HospitalBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String hos_id;
	public String hos_name;
	public String area_id;
	public String hos_class;
	public String hos_class_name;
	public String hos_type;// 类型
	public String hos_type_name;
	public String hos_bus_way;
	public String hos_tel;
	public String hos_intro;
	public String address;
	public String lng;
	public String lat;
	public String hos_map;
	public String hos_pics;
	public String area_name;
	public String distance;
}
