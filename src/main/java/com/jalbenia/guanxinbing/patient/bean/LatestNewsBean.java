/*
 * Serializable latest-notification record with order, expert, user, message and time fields;
 * add_time is kept as a string, not a parsed time.
 */
package com.jalbenia.guanxinbing.patient.bean;

import java.io.Serializable;

/**
*
* 最新新闻
*
*/
public class LatestNewsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public String order_sn;
    /** 专家id,当消息类型为关注专家时，此字段会有值 */
    public String doc_id;
    /** 消息内容 */
    public String message;
    /** 时间值 */
    public String add_time;
 // 用户id,当消息类型为关注专家时，此字段会有值 
 	public String user_id;
 	//订单号
 	public String order_id;

}
