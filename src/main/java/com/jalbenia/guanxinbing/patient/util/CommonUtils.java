package com.jalbenia.guanxinbing.patient.util;

/**
 * 账单用的公共方法
 */
public class CommonUtils {

	/**
	 * 支付方式名称 of a bill's pay_channel: the payment_type codes the order screens show
	 * (1 支付宝wap, 2 支付宝快捷, 3 线下支付, 4 银联支付); any other value is already a name and is
	 * returned as it is, null as "".
	 */
	public static String getPayChannelName(String payChannel) {
		if (payChannel == null) {
			return "";
		}
		if ("1".equals(payChannel)) {
			return "支付宝wap";
		} else if ("2".equals(payChannel)) {
			return "支付宝快捷";
		} else if ("3".equals(payChannel)) {
			return "线下支付";
		} else if ("4".equals(payChannel)) {
			return "银联支付";
		}
		return payChannel;
	}
}
