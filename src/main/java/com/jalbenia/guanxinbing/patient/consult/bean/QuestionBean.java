/*
 * Holds one question as parsed by Gson. Annotated fields map snake_case JSON keys to camelCase
 * names, while reply_flag keeps its JSON name.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import com.jalbenia.guanxinbing.patient.member.bean.UserInfoBean;
import com.google.gson.annotations.SerializedName;

public class QuestionBean {

	@SerializedName("question_id")
	public String questionId;//问题ID
	@SerializedName("user_id")
	public String userId;//用户ID
	@SerializedName("question_content")
	public String questionContent;//问题内容
	@SerializedName("attach_pics")
	public String attachPics;//附件图片url
	@SerializedName("patient_id")
	public String patientId;//就诊人id
	public String reply_flag;//是否回复过消息标志（0无，1有）
	@SerializedName("add_time")
	public String addTime;//添加时间
	/**
	 * The nested user_info JSON object is parsed straight into a UserInfoBean.
	 */
	@SerializedName("user_info")
	public UserInfoBean userInfoBean;//用户信息
	@SerializedName("complete_flag")
	public String completeFlag;//服务是否完成（9表示完成，0表示未完成）

}
