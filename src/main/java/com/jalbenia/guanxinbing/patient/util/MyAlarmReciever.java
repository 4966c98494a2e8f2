package com.jalbenia.guanxinbing.patient.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalbenia.guanxinbing.patient.member.activity.AlertActivity;

/**
 * 健康提醒闹钟: the alarms that the reminder screens set arrive here and open AlertActivity with
 * the alarm's extras: the reminder's bean under TongbuDragBean / TongbuCheckBean /
 * TongbuSuifangBean (what AlertActivity reads), flagbean ("1" drug, "2" recheck, "3" follow-up)
 * and getTimeInMillis.
 */
public class MyAlarmReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alert = new Intent(context, AlertActivity.class);
		alert.putExtras(intent);
		alert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alert);
	}
}
