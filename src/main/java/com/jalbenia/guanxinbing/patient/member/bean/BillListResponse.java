/*
 * Wraps the bill-list reply: Gson fills the inherited BaseResponse fields and turns the data array
 * into MonthBillBean items, one per month as in the sample.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BillListResponse extends BaseResponse {


    /**
     * data : [{"date":"2017-09","trade_amount_in":0.0001,"trade_amount_out":28.04,"data_date":""}]
     */

    @SerializedName("data")
    private List<MonthBillBean> monthBillBeanList;

    /**
     * When data is absent, returns a new empty list that is not stored, so items added to it are
     * lost.
     */
    public List<MonthBillBean> getMonthBillBeanList() {
        return monthBillBeanList != null ? monthBillBeanList : new ArrayList<MonthBillBean>();
    }

    public void setMonthBillBeanList(List<MonthBillBean> monthBillBeanList) {
        this.monthBillBeanList = monthBillBeanList;
    }
}
