/*
 * One month of the bill list as Gson maps it: the month, the totals paid in and out, and its
 * bills. The getters give "" and an empty list in place of missing values.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：月度账单
 */

public class MonthBillBean {

    /**
     * date : 2017-09
     * trade_amount_in : 0.0001
     * trade_amount_out : 28.04
     * data_date : [BillBean]
     */

    @SerializedName("date")
    private String date;
    /**
     * The totals are doubles because amounts as small as 0.0001 arrive.
     */
    @SerializedName("trade_amount_in")
    private double totalIn;
    @SerializedName("trade_amount_out")
    private double totalOut;
    @SerializedName("data_date")
    private List<BillBean> billBeanList;

    /**
     * A missing month comes back through StringUtil.escapeNull, not as null.
     */
    public String getDate() {
        return StringUtil.escapeNull(date);
    }

    public double getTotalIn() {
        return totalIn;
    }

    public double getTotalOut() {
        return totalOut;
    }

    /**
     * The empty list is never stored, so anything added to it does not reach the bean.
     */
    public List<BillBean> getBillBeanList() {
        // A month without bills gives a new empty list.
        return billBeanList != null ? billBeanList : new ArrayList<BillBean>();
    }
}
