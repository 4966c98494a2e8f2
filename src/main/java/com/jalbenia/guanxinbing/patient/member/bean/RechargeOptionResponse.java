/*
 * Wraps the recharge reply: on top of the BaseResponse fields, Gson maps the data array to
 * RechargeOptionBean items and payment_types to a String. Both getters replace missing values on
 * read, and the setters store values unchanged.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：充值管理
 */

public class RechargeOptionResponse extends BaseResponse {

    /**
     * data : [{"id":"1","title":"30元","amount":"30","bonus_amount":"50"},{"id":"2","title":"50元","amount":"50","bonus_amount":"60"},{"id":"3","title":"100元","amount":"100","bonus_amount":"160"},{"id":"4","title":"150元","amount":"150","bonus_amount":"180"},{"id":"5","title":"180元","amount":"180","bonus_amount":"200"},{"id":"6","title":"1元","amount":"1","bonus_amount":"2"}]
     * payment_types : {"1":"微信支付","2":"虚拟账户余额支付","3":"微信公众号支付","4":"支付宝支付"}
     */

    @SerializedName("payment_types")
    private String paymentTypes;
    /**
     * Each element of data becomes one RechargeOptionBean; the sample lists six options.
     */
    @SerializedName("data")
    private List<RechargeOptionBean> rechargeOptionBeanList;

    /**
     * A missing list yields a new empty list that is not stored, so adding to it changes nothing
     * held here.
     */
    public List<RechargeOptionBean> getRechargeOptionBeanList() {
        return rechargeOptionBeanList != null ? rechargeOptionBeanList : new ArrayList<RechargeOptionBean>();
    }

    public void setRechargeOptionBeanList(List<RechargeOptionBean> rechargeOptionBeanList) {
        this.rechargeOptionBeanList = rechargeOptionBeanList;
    }

    public String getPaymentTypes() {
        return StringUtil.escapeNull(paymentTypes);
    }

    public void setPaymentTypes(String paymentTypes) {
        this.paymentTypes = paymentTypes;
    }
}
