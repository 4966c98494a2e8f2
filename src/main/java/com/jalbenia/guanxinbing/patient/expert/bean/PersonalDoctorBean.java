package com.jalbenia.guanxinbing.patient.expert.bean;

import java.io.Serializable;

/**
 * Every field is a String, including times, prices and states, so callers parse them. The fixed
 * serialVersionUID keeps older serialized copies readable after fields are added.
 */
public class PersonalDoctorBean implements Serializable {

	private static final long serialVersionUID = 1L;
	//	doc_id	专家id
	public String doc_id;
//	doc_name	专家name
	public String doc_name;
//	doc_pic	专家图片
	public String doc_pic;
//	department
	public String department;
//	job_title
	public String job_title;
//	hos_name
	public String hos_name;
//	order_id	咨询开通订单ID
	public String order_id;
//	order_sn	订单编号
	public String order_sn;
//	add_time	订单生成时间
	public String add_time;
//	service_end	服务到期时间
	public String service_end;
	
	//doc_type_name
	public String doc_type_name;
//	order_state	订单状态
	public String order_state;
//	payment_type	支付方式
	public String payment_type;

	
	//approve_time
	public String approve_time;
//	order_state_name
	public String order_state_name;
	//pay_time
	public String pay_time;
	//refund_state
	public String refund_state;
	//evaluate_time
	public String evaluate_time;
	//order_price
	public String order_price;
	//service_begin
	public String service_begin;
}
