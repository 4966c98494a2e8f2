package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

/**
 * 转诊列表的 bean
 */
public class ZhuanzhenOrderlistBean implements Serializable {

	public int order_id;
	public String order_sn;
	/**
	 * 10 to pay, 60 to confirm, 70 to comment, ...
	 */
	public int order_state;
	public String order_state_name;
	public int refund_state;
	public String consult_doc_name;
	public int doc_id;
	public String hos_name;
	public String department;
	/**
	 * epoch seconds
	 */
	public int add_time;
	public float order_price;
}
