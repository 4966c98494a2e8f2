/*
 * Holds the offline payment record with every value as a String, so callers must parse amounts and
 * states.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 线下支付信息（包含支付情况，退款情况）
 */

public class OfflineInfo implements Serializable {


	/**
	 * approve_operator and refuse_reason are null in the sample, so expect null here.
	 */
	@SerializedName("approve_operator")
	public String approveOperator;
	@SerializedName("approve_time")
	public String approveTime;
	/**
	 * user_id : 569068fb6df6cd3bfc8b456a
	 * order_id : 275
	 * approve_operator : null
	 * pay_time : 2016-08-15 17:07:42
	 * refuse_reason : null
	 * order_price : 0.01
	 * order_state : 2
	 * pay_sn : O20160815000068174455
	 * order_sn : 1608151707137834
	 * order_type : 4
	 */

	@SerializedName("user_id")
	public String userId;
	@SerializedName("order_id")
	public String orderId;
	@SerializedName("pay_time")
	public String payTime;
	@SerializedName("refuse_reason")
	public String refuseReason;
	/**
	 * order_price stays text such as "0.01", unlike the float prices in the order beans, so no
	 * precision is lost.
	 */
	@SerializedName("order_price")
	public String orderPrice;
	@SerializedName("order_state")
	public String orderState;
	@SerializedName("pay_sn")
	public String paySn;
	@SerializedName("order_sn")
	public String orderSn;
	@SerializedName("order_type")
	public String orderType;

}
