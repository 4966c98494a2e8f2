package com.jalbenia.guanxinbing.patient.member.bean;

/**
 * 健康提醒同步数据: the sync_data of user/app-sync (sync_type 1), in both directions.
 */
public class UpdateBean {

	public TongbuDragBean[] drugReminders;
	public TongbuCheckBean[] reviewReminders;
	public TongbuSuifangBean[] interviewReminders;
}
