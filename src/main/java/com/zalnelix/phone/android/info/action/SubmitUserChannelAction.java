/*
 * Uploads the user's channel subscriptions in the background from the list cached in
 * "user_channel.bin". The task drops the head and forced entries, joins the "channel_id" and
 * "relevant_type" values of the rest into comma-separated strings, and sends them through
 * InfoAction.SubmitUserScriptionChannel. The activity is used only as the context for reading the
 * cache file.
 */
package com.zalnelix.phone.android.info.action;

import android.app.Activity;
import android.os.AsyncTask;

import com.zalnelix.phone.android.pubblico.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SubmitUserChannelAction {

	private SubmitUserSubscriptionChannelTask submitUserSubscriptionChannelTask;
	private Activity activity;
	private String uid;
	private String uname;
	private String imei;
	
	public SubmitUserChannelAction(Activity appActivity,String uid,String uname,String imei)
	{
		this.activity=appActivity;
		this.uid=uid;
		this.uname=uname;
		this.imei=imei;
	}
	
	/**
	 * A task that is still RUNNING is cancelled with interruption before a new one starts; a task
	 * still PENDING is left alone. A fresh task is built each time because an AsyncTask can
	 * execute only once.
	 */
	public void submitUserChannelTask()
	{
		if (submitUserSubscriptionChannelTask != null
				&& submitUserSubscriptionChannelTask.getStatus() == AsyncTask.Status.RUNNING) {
			submitUserSubscriptionChannelTask.cancel(true);
		}
		submitUserSubscriptionChannelTask = new SubmitUserSubscriptionChannelTask();
		submitUserSubscriptionChannelTask.execute();
	}
	
	private class SubmitUserSubscriptionChannelTask extends
			AsyncTask<Void, Void, Boolean> {
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean isSuccessed;
			
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> userChannelList=(ArrayList<HashMap<String, String>>)FileUtil.readListObjectFromCacheFile(activity, "user_channel.bin");
			
			// With no cached list, nothing is sent and the task reports false.
			if(userChannelList==null){
				return false;
			}
			// skip the leading head and forced channels
			ArrayList<HashMap<String, String>> userChannelTmpList=getSubList(userChannelList,getHeadAndForceSubscriptionCount(userChannelList));
			
			// Both joined strings come from the same sublist, so ids and types line up by
			// position.
			isSuccessed = InfoAction.SubmitUserScriptionChannel(uid,
					getChannelContentByKey(userChannelTmpList,"channel_id") ,getChannelContentByKey(userChannelTmpList,"relevant_type"), uname,imei);
			
			return isSuccessed;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {

		}
	}
	
	/**
	 * Joins the key's values in list order with "," and no trailing comma. For example, ids "3"
	 * and "7" give "3,7", and an empty list gives "". An entry without the key contributes the
	 * text "null".
	 */
	private String getChannelContentByKey(ArrayList<HashMap<String, String>> userChannelTmpList,String key)
	{
		StringBuilder strBuilder=new StringBuilder();
		for (int i = 0; i < userChannelTmpList.size(); i++) {
			strBuilder.append(userChannelTmpList.get(i).get(key));
			if (i < userChannelTmpList.size() - 1) {
				strBuilder.append(",");
			}
		}
		return strBuilder.toString();
	}
	
	/**
	 * Copies the entries from index size to the end; a size of 0 copies the whole list, and a size
	 * at or beyond the length gives an empty list.
	 */
	private  ArrayList<HashMap<String, String>>  getSubList(ArrayList<HashMap<String, String>> userChannelList,int size)
	{
		ArrayList<HashMap<String, String>> userChannelDealList=new ArrayList<HashMap<String,String>>();
		for (int i = size; i < userChannelList.size(); i++) {
			userChannelDealList.add(userChannelList.get(i));
		}
		return userChannelDealList;
	}
	
	/**
	 * Counts every entry that has any "is_head" value, even "0", or an "is_force" of exactly "1".
	 * getSubList drops that many entries from the front, so the result is right only when those
	 * entries lead the list. For example, five entries whose first is a head entry and whose
	 * second is forced give 2, leaving the last three.
	 */
	private int getHeadAndForceSubscriptionCount(ArrayList<HashMap<String, String>> userChannelList)
	{
		int comCount=0;
		if(userChannelList==null)
		{
			return comCount;
		}
		for (int i = 0; i < userChannelList.size(); i++) {
			if (userChannelList.get(i).get("is_head")!= null)
			{
				comCount++;
			}
			else if("1".equals(userChannelList.get(i).get("is_force")))
			{
				comCount++;
			}
		}
		return comCount;
	}
	
}
