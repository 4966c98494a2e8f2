/*
 * Returns a conversation's messages as ChatListBean items, together with the flags and counters
 * that govern whether more questions may be asked.
 */
package com.jalbenia.guanxinbing.patient.consult.bean;

import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.ChatListBean;

import java.util.ArrayList;

public class ChatListResponse extends BaseResponse {
	/**
	 * A long, matching time_remain on ChatBean.
	 */
	public long timeRemain;
	public int right_flag;// 是否有权限 1增加权限 0没有权限
	public ArrayList<ChatListBean> chatListBeans;
	public int qna_flag ;// ＝0不可以提问，＝1可以提问
	public int remain_qna_count;// 还可以追问几个问题
	public int server_flag;
	public String order_id;
	public int examine_flag ;// = 0 不可追问，=1可追问
}
