/*
 * Holds one doctor's record: identity, hospital and department, picture fields, service flags,
 * fees, bought states and scores. Flags and bought states are strings such as "1" or "0", as the
 * field comments describe. Fees and scores are doubles, so a value the data leaves out stays 0.0.
 */
package com.jalbenia.guanxinbing.patient.expert.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoctorBean implements Serializable {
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
	/*private 私人 public公家医院*/
	public String background;
	/*擅长*/
	public String good_at;
	/*是否定制 1 是 0 否*/
	public String regular_consult_flag;
	/*是否定制 1 是 0 否*/
	public String regular_transfer_flag;
	/*是否转诊 1 是 0 否*/
	public String transfer_flag;

	/**
	 * These fees are doubles here, while DoctorNewBean keeps the same fee fields as strings.
	 */
	public double consult_fee;
	public double transfer_fee;
	public double private_fee;

	/*服务是否已购买：0 未购买，1 已购买 */
	public String consult_bought;
	public String transfer_bought;
	public String private_bought;

	public double server_scores;
	public double medical_scores;

	public double server_scores_rate;

	public double medical_scores_rate;

	/**
	 * The three regular fees are read from snake_case keys into camelCase fields; unannotated
	 * fields use their own names as keys.
	 */
	@SerializedName("regular_consult_fee")
	public double regularConsultFee;
	@SerializedName("regular_transfer_fee")
	public double regularTransferFee;
	@SerializedName("regular_private_fee")
	public double regularPrivateFee;
	/*银行信息*/
	public String bank_account;
	public String bank_type;

	public String private_fee_unit;// 有效期限

	/* 用于会诊 */
	@SerializedName("user_name")
	public String userName;
	@SerializedName("sch_flag")
	public String schFlag;


}
