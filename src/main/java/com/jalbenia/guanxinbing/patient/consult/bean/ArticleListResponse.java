/*
 * Carries a list of ArticleBean items and two counters, articleCount and today_count, on top of
 * the BaseResponse fields.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class ArticleListResponse extends BaseResponse {
	public int articleCount ;
	public int today_count;
	public ArrayList<ArticleBean> articleBeans;
}
