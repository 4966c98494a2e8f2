package com.jalbenia.guanxinbing.patient.expert.bean;

import java.io.Serializable;

public class ScheduleBean implements Serializable{
	private static final long serialVersionUID = 1L;
    
	public String sch_id;
//	sch_date	排班日期
	public String sch_date;
//	sch_task	排班时间 上午 or 下午
	public String sch_task;
//	sch_day_stage	一天中的时段
	public String sch_day_stage;
//	sch_flag	排班标识
	public String sch_flag;
//	sch_type	排班类型
	public String sch_type;
//	order_id	约诊订单id
	public String order_id;
//	doc_id	医生id
	public String doc_id;
	
	

}
