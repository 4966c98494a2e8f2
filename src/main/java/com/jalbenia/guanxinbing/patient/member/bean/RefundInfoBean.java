package com.jalbenia.guanxinbing.patient.member.bean;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

public class RefundInfoBean implements Serializable {


    /**
     * actual_fee : null
     * refund_reason : 放宽舒服舒服舒服水电费
     * approve_conclusion : null
     * approve_reason : null
     * refund_approve_time : 2015-12-06 17:09:21
     * add_time : 2015-12-06 17:08:57
     * order_id : 254
     * seq_id : 29
     * refund_fee : 1
     * refund_operator : null
     * order_type : 2
     * refund_responsible  : 4
     *
     * refund_actual_fee :
     * refund_status: 0未申请RefundStatusEnum.UN_REFUND
     1已申请RefundStatusEnum.APPLIED
     2审核通过RefundStatusEnum.APPROVED
     3已退款RefundStatusEnum.REFUNDED
     4驳回RefundStatusEnum.REJECT
     */

    //"refund_apply_time": "2016-07-01 10:03:34",
    //"refund_fee": "1.00",
    //"refund_status": "2",
    //"refund_actual_fee": "",
    //"refund_responsible": "3",
    //"order_type": "5",
    //"order_id": "272",
    //"seq_id": "156"
    public int order_type;
    /**
     * Gson reads quoted numbers like "272" into these ints and floats.
     */
    public int order_id;
    public int seq_id;
    /**
     * Five codes, 0–4, where 3 means refunded. refund_state on the order beans uses a different
     * scheme in which 3 means rejected.
     */
    public int refund_status;
    public String refund_apply_time;
    public float refund_fee;
    @JsonAdapter(EmptyAsZeroFloatAdapter.class)
    public float refund_actual_fee;
    /**
     * refund_responsible stays text even though it carries a number, e.g. "3".
     */
    public String refund_responsible;

    public String refund_operator;
    public String refund_approve_time;
    public String   refund_reason;
    public String     approve_conclusion;
    public String       approve_reason;

}
