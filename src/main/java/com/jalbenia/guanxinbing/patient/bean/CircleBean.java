/*
 * Serializable topic id and title pair; HomepageRecommendResponse carries one as its circle_topic
 * field.
 */
package com.jalbenia.guanxinbing.patient.bean;

import java.io.Serializable;

/**
*
* 官方活动/圈子
*
*/
public class CircleBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /** 主题编号 */
    public String topic_id;
    /** 主题名称 */
    public String topic_title;

}
