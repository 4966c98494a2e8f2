/*
 * Serializable news item with id, image, title, related content and time, all held as strings;
 * HomepageRecommendResponse carries one as its news field.
 */
package com.jalbenia.guanxinbing.patient.bean;

import java.io.Serializable;

/**
*
* 最新新闻
*
*/
public class NewsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /** 主键 */
    public String id;
    /** 图片 */
    public String img;
    /** 标题 */
    public String title;
    /** 关联内容 */
    public String relevance;
    /** 时间值 */
    public String times;

}
