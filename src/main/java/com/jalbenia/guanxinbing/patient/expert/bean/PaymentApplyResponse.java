/*
 * Serializable payment reply holding a code, a message, the total fee, the payment types and a pay
 * URL, all as strings.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import java.io.Serializable;

public class PaymentApplyResponse implements Serializable {

	private static final long serialVersionUID = 7507448513633655047L;
	public String code;
	public String message;
	public String total_fee;
	public String payment_types;
	public String pay_url;
}
