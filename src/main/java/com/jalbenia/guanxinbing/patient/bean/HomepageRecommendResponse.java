/*
 * Home page recommendation reply: keeps code and message from BaseResponse and adds one news item,
 * one circle topic and one hospital entry.
 */
package com.jalbenia.guanxinbing.patient.bean;

import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;

/**
 *
 * 首页推荐
 *
 */
public class HomepageRecommendResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /** 最新新闻 */
    public NewsBean news;
    /** 圈子主题 */
    public CircleBean circle_topic;
    /** 医院专家 */
    public HospitalBean hos_info;

}
