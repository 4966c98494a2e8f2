/*
 * Holds one expert order in public fields named after the payload keys, with nested offline and
 * refund objects that stay null when missing.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

/**
 * 个人专家订单bean
 *
 * 
 *
 */
public class PesrsonalExpertBean implements Serializable {

	// {"order_state_name":"已过期","service_begin":"1441126028",
	// "service_end":"1441299109","order_id":"203","add_time":"1441738164",
	// "hos_name":"复兴医院","department":"内一科","order_state":"80",
	// "remain_server_time":"已过期"}

	private static final long serialVersionUID = 1L;
	public String order_state_name;
	/**
	 * service_begin and service_end are ints even though the sample quotes them;
	 * remain_server_time arrives as ready-made display text.
	 */
	public int service_begin;
	public int service_end;
	public int  order_id;
	public int order_state;
	public String add_time;
	public String doc_name;
	public String hos_name;
	public String department;
	public String 	remain_server_time;
	/**
	 * As a float, order_price loses its trailing zeros, so format it before display.
	 */
	public float order_price;
	public String order_sn;
	public int payment_type;
	public String pay_sn;
	public String pay_time;
	public OfflineInfo offline_info;

	public int refund_state;//  0不在退款流程中 1已申请 2已审批 3,驳回或被拒绝
	public String refuse_reason;
	public RefundInfoBean refund_info;

	public String private_fee_unit;
	public String doc_pic;
	public String job_title;
	public int doc_id;





}
