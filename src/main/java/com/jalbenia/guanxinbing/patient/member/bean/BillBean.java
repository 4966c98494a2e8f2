/*
 * Holds one bill entry that Gson fills from the keys named in each @SerializedName, plus month
 * summary fields that carry no annotation. Gson writes the fields directly, so null handling
 * happens in the getters. Most String getters pass the raw value through StringUtil.escapeNull,
 * getPayDate falls back to "0", and the three DoctorBean getters fall back to a new empty
 * DoctorBean. Setters store values unchanged, and getMerchantName is the only getter that rewrites
 * text on read.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description：账单
 */

public class BillBean implements Serializable {

    /**
     * order_num : P20170817001353392460
     * merchant_name : 订单名称
     * merchant_type : 商户类型
     * pay_amount : 0.02
     * pay_date : 时间戳
     * pay_channel : 微信支付
     * order_state : 1
     * order_state_name : 支付成功
     */

    @SerializedName("order_num")
    private String orderNum;
    @SerializedName("merchant_name")
    private String merchantName;
    @SerializedName("merchant_type")
    private String merchantType;
    @SerializedName("pay_amount")
    private String payAmount;
    @SerializedName("pay_date")
    private String payDate;
    @SerializedName("pay_channel")
    private String payChannel;
    @SerializedName("order_state")
    private String orderState;
    @SerializedName("order_state_name")
    private String orderStateName;

    /**
     * The doctor id and the nested doctor object come as a pair for each of three roles: doc,
     * field_doc and consult_doc. Each id and object is mapped on its own, so one can be present
     * without the other.
     */
    @SerializedName("doc_id")
    private String docId;
    @SerializedName("doc_info")
    private DoctorBean doctorInfo;

    @SerializedName("field_doc_id")
    private String fieldDocId;
    @SerializedName("field_doc_info")
    private DoctorBean fieldDoctorInfo;

    @SerializedName("consult_doc_id")
    private String consultDocId;
    @SerializedName("consult_doc_info")
    private DoctorBean consultDoctorInfo;
    //月份日期
    private String monthDate;
    //月收入
    private double monthTotalIn;
    //月支出
    private double monthTotalOut;
    /**
     * Starts false and changes only through setIsMonthlyTopBill. Like monthDate and the two month
     * totals, it has no key in the sample payload above.
     */
    private boolean isMonthlyTopBill;


    public String getOrderNum() {
        return StringUtil.escapeNull(orderNum);
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Removes every occurrence of 订单, not just a trailing one: "咨询订单" becomes "咨询", and a name
     * that is only "订单" becomes empty.
     */
    public String getMerchantName() {
        return StringUtil.escapeNull(merchantName).replace("订单","");
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantType() {
        return StringUtil.escapeNull(merchantType);
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public String getPayAmount() {
        return StringUtil.escapeNull(payAmount);
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Falls back to the text "0" rather than going through escapeNull, so a missing date still
     * converts to the number 0.
     */
    public String getPayDate() {
        return payDate != null ? payDate : "0";
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    /**
     * Unlike its neighbours, this getter has no null fallback, so it returns null when pay_channel
     * was absent.
     */
    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getOrderState() {
        return StringUtil.escapeNull(orderState);
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateName() {
        return StringUtil.escapeNull(orderStateName);
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public String getDocId() {
        return StringUtil.escapeNull(docId);
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    /**
     * A missing doctor object yields a fresh DoctorBean on every call. It is not stored, so edits
     * to it are lost and two calls return different instances; the field and consult getters below
     * behave the same way.
     */
    public DoctorBean getDoctorInfo() {
        return doctorInfo != null ? doctorInfo : new DoctorBean();
    }

    public void setDoctorInfo(DoctorBean doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public String getFieldDocId() {
        return StringUtil.escapeNull(fieldDocId);
    }

    public void setFieldDocId(String fieldDocId) {
        this.fieldDocId = fieldDocId;
    }

    public DoctorBean getFieldDoctorInfo() {
        return fieldDoctorInfo != null ? fieldDoctorInfo : new DoctorBean();
    }

    public void setFieldDoctorInfo(DoctorBean fieldDoctorInfo) {
        this.fieldDoctorInfo = fieldDoctorInfo;
    }

    public String getConsultDocId() {
        return StringUtil.escapeNull(consultDocId);
    }

    public void setConsultDocId(String consultDocId) {
        this.consultDocId = consultDocId;
    }

    public DoctorBean getConsultDoctorInfo() {
        return consultDoctorInfo != null ? consultDoctorInfo : new DoctorBean();
    }

    public void setConsultDoctorInfo(DoctorBean consultDoctorInfo) {
        this.consultDoctorInfo = consultDoctorInfo;
    }

    public String getMonthDate() {
        return StringUtil.escapeNull(monthDate);
    }

    public void setMonthDate(String monthDate) {
        this.monthDate = monthDate;
    }

    /**
     * Both month totals default to 0.0, so a bill whose totals were never set reads the same as a
     * month with no income or spending.
     */
    public double getMonthTotalIn() {
        return monthTotalIn;
    }

    public void setMonthTotalIn(double monthTotalIn) {
        this.monthTotalIn = monthTotalIn;
    }

    public double getMonthTotalOut() {
        return monthTotalOut;
    }

    public void setMonthTotalOut(double monthTotalOut) {
        this.monthTotalOut = monthTotalOut;
    }

    public boolean isMonthlyTopBill() {
        return isMonthlyTopBill;
    }

    public void setIsMonthlyTopBill(boolean isMonthlyTopBill) {
        this.isMonthlyTopBill = isMonthlyTopBill;
    }
}
