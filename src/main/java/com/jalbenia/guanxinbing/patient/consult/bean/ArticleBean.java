/*
 * Holds one article as parsed by Gson. Each @SerializedName maps a snake_case JSON key to a
 * camelCase field, while author and version keep their own names.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import com.google.gson.annotations.SerializedName;

public class ArticleBean {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("article_id")
	public String articleId;//文章ID
	@SerializedName("article_title")
	public String articleTitle;//标题
	@SerializedName("article_content")
	public String articleContent;//文章内容
	@SerializedName("attach_img")
	public String attachImg;//附件图片url
	public String author;//作者
	/**
	 * authorId is an int while the other ids are strings, so its JSON value must be numeric for
	 * Gson to parse it.
	 */
	@SerializedName("author_id")
	public int authorId;//作者ID
	@SerializedName("count_comment")
	public String countComment;//留言数
	@SerializedName("count_view")
	public String countView;//浏览数
	@SerializedName("add_time")
	public String addTime;//添加时间
	@SerializedName("delete_flag")
	public String deleteFlag;
	
	public String version;
	
}
