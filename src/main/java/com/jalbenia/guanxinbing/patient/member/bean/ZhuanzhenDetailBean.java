package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;

import java.io.Serializable;

/**
 * 转诊订单详情的bean
 */
public class ZhuanzhenDetailBean implements Serializable {

	public String order_sn;
	/**
	 * 10, 20, 21, 0, 30, 31, 40, 50, 60, 70, 80
	 */
	public int order_state;
	public String order_state_name;
	/**
	 * add_time and pay_time are epoch seconds as text, "0" when not yet.
	 */
	public String add_time;
	public String pay_time;
	public String pay_sn;
	/**
	 * 1 支付宝wap, 2 支付宝快捷, 3 线下, 4 银联
	 */
	public int payment_type;
	public float order_price;
	public String service_date;
	/**
	 * 1 上午, 2 下午, otherwise 晚上
	 */
	public int service_day_stage;
	public String case_content;
	/**
	 * picture paths joined with '|'
	 */
	public String case_pic;
	public String refuse_reason;
	public String transfer_conclusion;
	public String transfer_conclusion_pic;
	public int refund_state;
	public int doc_id;

	public DocInfo doc_info;
	public HospitalBean hos_info;
	public PatientInfoBeanForOrderDetail patient_info;
	public OfflineInfo offline_info;
	public RefundInfoBean refund_info;

	/**
	 * 转诊医生
	 */
	public static class DocInfo implements Serializable {
		public String true_name;
		public String user_name;
		public String department;
	}
}
