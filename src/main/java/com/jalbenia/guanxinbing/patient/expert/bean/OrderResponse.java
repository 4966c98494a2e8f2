/*
 * Response that adds an order id and an order number to the base response fields.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

public class OrderResponse extends BaseResponse {
	public String order_id;
	public String order_sn;
}
