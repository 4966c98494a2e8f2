package com.jalbenia.guanxinbing.patient.expert.bean;

import com.jalbenia.guanxinbing.patient.consult.bean.YizhenBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Doctor profile in which every fee and score is text. Callers must parse these before doing
 * arithmetic and must allow for null or empty values.
 */
public class DoctorNewBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String seq_id;
	public String doc_id;
	public String true_name;
	public String gender;
	public String avatar;
	public String hos_id;
	public String birthday;
	public String department;
	public String job_title;
	public String academic;
	public String doc_pic;
	public String card_pic;
	public String certificate_pic;
	public String doc_type;
	public String dept_phone;
	public String hos_name;
	public String background;
	public String good_at;/*擅长*/
	public String regular_consult_flag;/*是否定制 1 是 0 否*/
	public String regular_transfer_flag;/*是否定制 1 是 0 否*/
	public String transfer_flag;/*是否转诊 1 是 0 否*/

	/**
	 * As strings, empty or missing fees do not fail Gson parsing, unlike the double fees in
	 * DoctorBean.
	 */
	public String consult_fee;/*会诊医生的费用*/
	public String transfer_fee;/*转诊的费用*/
	public String private_fee;
	public String private_fee_day;/*个人医生天的费用*/
	public String private_fee_week;/*个人医生周的费用*/
	public String private_fee_month;/*个人医生月的费用*/
	public String private_fee_year;/*个人医生年的费用*/
	public String private_fee_unit; //私家医生的报价按什么收费（有效期限）
	public String pay_type;//支付类型
	public String evaluate_scores; //评论分数
	public String filed_doc_flag; //是否备案
	/**
	 * The JSON keys regular_consult_fee, regular_transfer_fee and regular_private_fee fill the
	 * camelCase fields.
	 */
	@SerializedName("regular_consult_fee")
	public String regularConsultFee; //定制年费
	@SerializedName("regular_transfer_fee")
	public String regularTransferFee; //定制转诊团队年费
	@SerializedName("regular_private_fee")
	public String regularPrivateFee; //定制私家团队年费
	public String regular_private_fee_day;//定制私家团队天
	public String regular_private_fee_week;//定制私家团队周
	public String regular_private_fee_month;//定制私家团队月
	public String regular_private_fee_year;//定制私家团队年
	public String private_scores; //私家积分
	public String regular_fee_show_flag;
	@SerializedName("sch_flag")
	public String schFlag;//是否是手术 0 否 1 是
	public String remain_count;//私家医生剩余服务次数
	public String count_follower;//被关注数
	/**
	 * relate_flag is an int, unlike the string flags around it, so a missing key gives 0, not
	 * followed.
	 */
	public int relate_flag; //0 未关注 1 已关注

	public String bank_account;
	public String bank_type;
	public String consult_bought;//0 未购买过 1已购买过
	public String transfer_bought;//0 未购买过 1已购买过
	public String private_bought;//0 未购买过 1已购买过

	public ArrayList<YizhenBean> yizhen_list;
	public String yizhen_flag;  //0 有议诊 1没有
	public String yizhen_count;  //议诊数量

	public String consult_scores; //会诊积分
	public String transfer_scores;	//转诊积分
	public String medical_scores; //平均医疗分数
	public String medical_scores_rate;
	public String server_scores; //平均服务分数
	public String server_scores_rate;
}
