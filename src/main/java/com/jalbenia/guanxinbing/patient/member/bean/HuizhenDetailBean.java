/*
 * Holds one order detail in public fields named after the payload keys, including nested offline,
 * refund and patient objects. With no getters, absent keys leave objects and Strings null and
 * numbers at 0. Several numbers in the sample are quoted, such as "18", so the mapper must convert
 * quoted text into the int and float fields.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

/**
 * 会诊订单详情的bean
 * 
 * 
 */
public class HuizhenDetailBean implements Serializable {

	// "order_state_name":"待指定","service_date":"","service_day_stage":"3","order_id":
	// "18",
	// "order_sn":"201508252041","payment_type":"3","pay_sn":"","pay_time":"",
	// "order_price":"19.00","order_type":"3",
	//
	// "order_state":"10",
	// "consult_doc_info":{"hos_name":"测试医院5","hos_area_name":"上海市","department":"精神病学科"},
	// "field_doc_info":[]
	public String order_state_name;
	public String service_date;
	public int service_day_stage;
	public int order_id;
	public String order_sn;
	public int payment_type;
	public String pay_sn;
	public String pay_time;
	/**
	 * order_price is a float, so "19.00" becomes 19.0 and the trailing zeros are lost. Format it
	 * back to two places for display, and note that amounts like 0.01 are not exact in float.
	 */
	public float order_price;

	// except 10
	public int order_state;
	public ExpertInfo expert_info;
	public DoctorInfo field_info;

	// other
	public String refuse_reason;
	public String add_time;
	public int consult_doc_id;
	public int field_doc_id;

	// "approve_time":"2015-08-25 10:33:00",
	// "refund_state":"0",//0不在退款流程中 1已申请 2已审批 3,驳回或被拒绝,
	// "refund_time":"",
	// "consult_conclusion":"可能性较小，建议外科手术",
	// "consult_conclusion_pic":[{"pic_name":"示哈哈","pic_path":"http:\/\/203.0.113.1:8000\/mba-gxb\/upload\/camp\/152\/2015\/10\/26\/152_2495126613269092.jpg"}],
	// "field_conclusion":"病人还比较稳定！",
	// "field_conclusion_pic":[],
	// "case_content":"[{\"pic_name\":\"示哈哈\",\"pic_path\":\"http:\/\/203.0.113.1:8000\/mba-gxb\/upload\/camp\/152\/2015\/10\/26\/152_2495126613269092.jpg\"}]",
	// "case_pic":"",
	// "user_id":"55a89d20fe65b5327b8b4567",
	// "patient_id":"25",
	// "consult_time":"",
	// "refund_info":{
	// "actual_fee":null,
	// "refund_reason":"放宽舒服舒服舒服水电费",
	// "refuse_reason":"",
	// "refund_approve_time":"2015-12-06 17:09:21",
	// "add_time":"2015-12-06 17:08:57",
	// "order_id":"254",
	// "seq_id":"29",
	// "refund_fee":"1",
	// "order_type":"2",
	// "refund_responsible":"4"
	// }
	public int refund_state;
	/**
	 * approve_time is text in the "2015-08-25 10:33:00" style shown in the sample, unlike the
	 * numeric-string times used elsewhere.
	 */
	public String approve_time;
	public String consult_conclusion;
	public String consult_conclusion_pic;
	public String field_conclusion;
	public String field_conclusion_pic;
	public int case_id;
	public String case_content;
	public String case_pic;
	public int user_id;
	public int patient_id;
	public String consult_time;
	public RefundInfoBean refund_info;
	
	// "offline_info":{"user_id":"569068fb6df6cd3bfc8b456a","order_id":"275","approve_operator":null,"pay_time":"2016-08-15 17:07:42","refuse_reason":null,"order_price":"0.01","order_state":"2","pay_sn":"O20160815000068174455","order_sn":"1608151707137834","order_type":"4"},"refund_info":[]

	public OfflineInfo offline_info;
	/**
	 * patient_info is the nested patient object; it is null when the key is missing, so check it
	 * before reading its fields.
	 */
	public PatientInfoBeanForOrderDetail patient_info;
	public String doc_remark;
}
