/*
 * Holds one coupon that Gson fills from the keys in the sample, plus an isSelected flag that is
 * not part of the payload. Getters handle null through StringUtil.escapeNull or, for amount, an
 * explicit empty-string check, while setters store values as given. Amount, dates and flags stay
 * as strings, so any arithmetic or comparison is left to callers.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description：优惠券
 */

public class CouponBean implements Serializable {

    /**
     * Client-side selection state: it starts false, has no key in the payload, and changes only
     * through setIsSelected.
     */
    private boolean isSelected = false;
    /**
     * seq_id : 5
     * user_id : test
     * title : 优惠券2
     * coupon_description : 优惠券描述2
     * amount : 2.00
     * date_from : 2017-08-18
     * date_end : 2017-10-17
     * coupon_type : 2
     * use_flag : 1
     * timeout_flag : 1
     */

    @SerializedName("seq_id")
    private String seqId;
    @SerializedName("user_id")
    private String userId;
    private String title;
    @SerializedName("coupon_description")
    private String couponDescription;
    private String amount;
    @SerializedName("date_from")
    private String dateFrom;
    @SerializedName("date_end")
    private String dateEnd;
    @SerializedName("coupon_type")
    private String couponType;
    @SerializedName("use_flag")
    private String useFlag;
    @SerializedName("timeout_flag")
    private String timeoutFlag;

    public String getSeqId() {
        return StringUtil.escapeNull(seqId);
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getUserId() {
        return StringUtil.escapeNull(userId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return StringUtil.escapeNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCouponDescription() {
        return StringUtil.escapeNull(couponDescription);
    }

    public void setCouponDescription(String couponDescription) {
        this.couponDescription = couponDescription;
    }

    /**
     * Returns "" for a missing amount through its own check rather than escapeNull. A value like
     * "2.00" comes back as text and must be parsed before it is used in sums.
     */
    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDateFrom() {
        return StringUtil.escapeNull(dateFrom);
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateEnd() {
        return StringUtil.escapeNull(dateEnd);
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getCouponType() {
        return StringUtil.escapeNull(couponType);
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * Flags arrive as strings such as "1", so compare them as text with equals, not as numbers.
     */
    public String getUseFlag() {
        return StringUtil.escapeNull(useFlag);
    }

    public void setUseFlag(String useFlag) {
        this.useFlag = useFlag;
    }

    public String getTimeoutFlag() {
        return StringUtil.escapeNull(timeoutFlag);
    }

    public void setTimeoutFlag(String timeoutFlag) {
        this.timeoutFlag = timeoutFlag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
