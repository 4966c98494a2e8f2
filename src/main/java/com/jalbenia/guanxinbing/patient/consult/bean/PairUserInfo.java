/*
 * Describes the other party of a chat. Every field is a string, even numeric-looking ones such as
 * user_type, gender and age.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

public class PairUserInfo {

	private static final long serialVersionUID = 1L;
	public String user_name;
	public String user_type;// 1
	public String true_name;
	public String mobile_no;// null,
	public String birthday;// null,
	public String nickname;// "",
	public String gender;// "0",
	public String age;// 0,
	public String area_id;//"",
	public String area_name;//"",
	public String avatar;// "/api/doctor/20151124/doctor_56544dc9f32f89.56112395.jpg",   传到服务器


}
