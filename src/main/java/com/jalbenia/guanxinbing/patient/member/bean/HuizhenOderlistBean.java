/*
 * One row of the order list, held in public fields named after the payload keys. order_state and
 * the doctor ids are ints, although the sample sends them quoted.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

/**
 * 会诊列表的 bean
 * 
 *
 */
public class HuizhenOderlistBean implements Serializable{
	
//		"order_state_name":"支付成功",
//	    "department":"内分泌科","doc_name":"","order_state":"30","field_doc_id":"1","field_doc_name":"",
//	    "hos_name":"健康测试医院",
//	    "consult_doc_id":"818"
	public String order_state_name;
	public String consult_doc_name;
	public String department;
	public int order_state;
	public int field_doc_id;
	public String field_doc_name;
	public int consult_doc_id;
	public int order_id;
	/**
	 * add_time is an int and stays 0 when the key is missing.
	 */
	public int add_time;
	
	public String hos_name;
	public String order_sn;
	public float order_price;
	public int payment_type;
	public int refund_state;
	
}
