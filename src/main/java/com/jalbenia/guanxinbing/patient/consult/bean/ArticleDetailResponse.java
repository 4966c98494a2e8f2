/*
 * Wraps the article details as a list of ArticleBean on top of the BaseResponse fields.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;

import java.util.ArrayList;

public class ArticleDetailResponse extends BaseResponse {
	public ArrayList<ArticleBean> detailArticle;
}
