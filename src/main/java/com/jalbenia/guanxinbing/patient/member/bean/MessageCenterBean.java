package com.jalbenia.guanxinbing.patient.member.bean;

//// "msg_id":"22" 消息id
	// "relate_id":"2" 相关联id
	// "add_time":"2013-08-11 02:32:17" 添加时间
	// "relate_type":"3" 关联类型
	// "msg_content":"" 消息链接地址
	// "read_flag":"1" 是否已读
public class MessageCenterBean {

		/**
		 * Not Serializable. Every value, even read_flag "1", stays a String.
		 */
		public String msg_id;
		public String relate_id;
		public String add_time;
		public String relate_type;
		public String msg_content;
		public String read_flag;
}
