/*
 * Wraps the coupon-list reply: Gson fills the BaseResponse fields and maps the data array to
 * CouponBean items.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：优惠券
 */

public class CouponResponse extends BaseResponse {

    /**
     * data : [{"seq_id":"5","user_id":"test","title":"优惠券2","coupon_description":"优惠券描述2","amount":"2.00","date_from":"2017-08-18","date_end":"2017-10-17","coupon_type":"2","use_flag":"1","timeout_flag":"1"}]
     */

    @SerializedName("data")
    private List<CouponBean> couponBeans;

    /**
     * Never returns null: a missing data array yields a new empty list that is not stored back.
     */
    public List<CouponBean> getCouponBeans() {
        return couponBeans != null ? couponBeans : new ArrayList<CouponBean>();
    }

    public void setCouponBeans(List<CouponBean> couponBeans) {
        this.couponBeans = couponBeans;
    }
}
