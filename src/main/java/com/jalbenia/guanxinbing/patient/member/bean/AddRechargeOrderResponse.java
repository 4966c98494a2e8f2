/*
 * Gson fills the private RechargeOrder from the response's "data" object, and the getters are the
 * only access to it. A missing "data" gives order id 0 and empty strings, so callers never handle
 * null.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Description：生成充值订单 (order/add-recharge-order)
 */

public class AddRechargeOrderResponse extends BaseResponse {

    /**
     * data : {"order_id":"12","order_sn":"1608151707137834","pay_url":"http://..."}
     */

    @SerializedName("data")
    private RechargeOrder rechargeOrder;

    public int getOrderId() {
        return rechargeOrder != null ? rechargeOrder.orderId : 0;
    }

    /**
     * With no data this gives ""; otherwise the value goes through StringUtil.escapeNull.
     */
    public String getOrderSn() {
        return rechargeOrder != null ? StringUtil.escapeNull(rechargeOrder.orderSn) : "";
    }

    /**
     * 支付宝wap支付页面地址
     */
    public String getPayUrl() {
        return rechargeOrder != null ? StringUtil.escapeNull(rechargeOrder.payUrl) : "";
    }

    /**
     * The class is static so that Gson can create it without an outer instance; an order_id sent
     * as text such as "12" is read by Gson as the int 12.
     */
    private static class RechargeOrder {
        @SerializedName("order_id")
        int orderId;
        @SerializedName("order_sn")
        String orderSn;
        @SerializedName("pay_url")
        String payUrl;
    }
}
