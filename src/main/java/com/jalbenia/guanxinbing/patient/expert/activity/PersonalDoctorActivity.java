/*
 * Lists the user's chat sessions with private doctors in a pull-to-refresh list, and opens a chat
 * once the doctor's service status is known. getChatObject(boolean, ...) fetches the sessions over
 * HTTP, and getChatObject(String) parses them. The success callback drops unusable entries, sorts
 * the rest newest first into sourceDateList and copies them into searchDataList, which backs the
 * adapter. Pull-down, retry buttons and a chat broadcast all reload with ref true. Tapping a row
 * builds intentChat, and isInService fills in server_flag from the server before starting the chat
 * for a result. On RESULT_OK, the tapped session's unread count is reset.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.adapter.PersonalDoctorAdapter;
import com.jalbenia.guanxinbing.patient.expert.bean.ChatObject;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私人医生主页面
 */
public class PersonalDoctorActivity extends BaseActivity {
	private PullToRefreshListView listChat;
	/**
	 * sourceDateList holds the filtered, sorted sessions. searchDataList is the list the adapter
	 * shows, and gets a copy of sourceDateList after each load that has entries.
	 */
	private List<ChatObject> sourceDateList;
	private  List<ChatObject> searchDataList;
	
	/**
	 * chatNow records the last tapped session so onActivityResult can find it again.
	 */
	private ChatObject chatNow;

	private PersonalDoctorAdapter adapter;
	
	/**
	 * 当前请求是否在请求
	 */
	private boolean isLoading;

	/**
	 * Built in the item click handler and completed by the isInService callback, so a click must
	 * come before that callback.
	 */
	private Intent intentChat;
	
	private static final int REQUEST_FROM_PERSONAL_DOCTOR = 10001;

	private ReceiveTimeComparator receiveTimeComparator;

	// 聊天时间类
	class ReceiveTimeComparator implements Comparator<ChatObject> {

		public int compare(ChatObject object1, ChatObject object2) {
			if (object1.last_chat_info != null
					&& object2.last_chat_info != null) {
				return Long.valueOf(timeOf(object2)).compareTo(
						Long.valueOf(timeOf(object1)));
			} else {
				return 0;
			}
		}

		/**
		 * A blank add_time counts as 0, so such sessions sort last. Text that is not numeric makes
		 * Long.valueOf throw NumberFormatException.
		 */
		private long timeOf(ChatObject object) {
			if (object.last_chat_info.add_time.trim().equals("")) {
				return 0L;
			}
			return Long.valueOf(object.last_chat_info.add_time);
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_doctor);
		ViewUtils.inject(this);
		setTitle(getResources().getString(R.string.my_expert));
		showLoadingLayout();

		initTitleBackView();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalbenia.guanxinbing.patient.chat.action");

		// Registered here and unregistered in onDestroy, and the two calls must stay paired.
		registerReceiver(mRefreshBroadcastReceiver, filter);

		listChat = (PullToRefreshListView) findViewById(R.id.list_chat);
		
		receiveTimeComparator = new ReceiveTimeComparator();
		sourceDateList = new ArrayList<ChatObject>();
		searchDataList = new ArrayList<ChatObject>();
		
		// The adapter wraps searchDataList itself, so changes to that list appear after
		// notifyDataSetChanged.
		adapter = new PersonalDoctorAdapter(getApplicationContext(),
				R.layout.list_chat_item_personal_doctor,
				searchDataList);
		listChat.setAdapter(adapter);
		
		getChatObject(false, loginModel.user_id, 1);
		
		listChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the pull-to-refresh header, so rows are offset by one and position
				// - 1 indexes the adapter.
				if (position >= 1) {
					chatNow = adapter.getItem(position - 1);
					intentChat = new Intent(PersonalDoctorActivity.this, ExpertChatActivity.class);
					
					String expertname = adapter.getItem(position - 1).pair_user_info.true_name;
					
					String expertId = adapter.getItem(position - 1).last_chat_info.uid_from;
					// The expert is whichever side of the last message is not the current user:
					// uid_to if the user sent it, otherwise uid_from.
					if (expertId.equals(uid)) {
						expertId = adapter.getItem(position - 1).last_chat_info.uid_to;
					} else {
						expertId = adapter.getItem(position - 1).last_chat_info.uid_from;
					}

					intentChat.putExtra("expertid", expertId);
					intentChat.putExtra("experttname", expertname);
					LogUtils.e("专家的uid===="+expertId);

					// The chat does not start here. isInService starts it after the server
					// replies.
					isInService(adapter.getItem(position - 1).pair_user_id);
				}
			}
		});
		listChat.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				true, true));
		listChat.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// ref true clears sourceDateList before the request.
				getChatObject(true, uid, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!isLoading) {
					
				}
			}
		});
		
		initTitleRightImageButton(R.drawable.icon_add, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalDoctorActivity.this,ExpertListActivity.class);
				intent.putExtra("titleText", getString(R.string.find_expert));
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_FROM_PERSONAL_DOCTOR:
				// The unread count is changed on a shared ChatObject. searchDataList holds the
				// same references after addAll, so the adapter shows the change.
				for (ChatObject c : sourceDateList) {
					if (c.pair_user_id.equals(chatNow.pair_user_id)) {
						c.unread_num = "0";
						break;
					}
				}
				break;
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 拉取聊天会话列表
	 * @param ref 是否为刷新
	 */
	private void getChatObject(boolean ref, String userId, int chatType){
		String url = "http://app.example:52106/public/index.php/api/chat/chat-pair-list?"
				+ "user_id={0}&chat_type={1}";
		if(ref){
			sourceDateList.clear();
			sourceDateList.clear();
		}
		try {
			// The user id is URL-encoded as UTF-8, and a null id becomes empty, before it fills
			// {0}. chatType fills {1}.
			url = MessageFormat.format(url,userId == null ? "" : URLEncoder.encode(userId,"UTF-8"),chatType);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 20-second timeout. A cache expiry of 0 makes every call go to the network.
		HttpUtils http = new HttpUtils(20000);
		http.configDefaultHttpCacheExpiry(0L);
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		// 只记录地址的路径部分，不把会话参数写进日志
		LogUtils.d("查询私人专家列表："+url.split("\\?")[0]);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				isLoading = true;
				if (sourceDateList.size() == 0) {
				}
				super.onStart();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// Everything below runs only when checkLoginStatus accepts the response body.
				if(checkLoginStatus(PersonalDoctorActivity.this, responseInfo.result))
				{
					// Both lists are cleared before refilling, so a reload replaces the list
					// rather than adding to it.
					searchDataList.clear();
					sourceDateList.clear();
					adapter.notifyDataSetChanged();
					listChat.onRefreshComplete();
					isLoading = false;
					dismissLoadingLayout();
					// A null result means the JSON failed to parse or code was "-1". The lists
					// then stay empty.
					List<ChatObject> tempList = getChatObject(responseInfo.result);
					if (tempList != null) {
						if (tempList.size() == 0) {
							listChat.setVisibility(View.GONE);
							showErrorLayout(R.drawable.icon_smile,
									getString(R.string.common_system_nonmsg), null);
						} else {
							// size counts down once for each dropped entry, so it ends as the
							// number kept. For example, 3 entries where one has server_flag "0"
							// and one has no last_chat_info leave size 1.
							int size = tempList.size();
							for (ChatObject chat : tempList) {
								if (chat.server_flag.equals("0")) {
									size--;
								} else {
									if (chat.pair_user_info == null) {
										size--;
									} else {
										if (chat.last_chat_info == null) {
											size--;
										} else {
											sourceDateList.add(chat);
										}
									}
								}
							}
							if (size <= 0) {
								showErrorLayout(R.drawable.icon_smile,
										"还没有相应信息哦!", null);
							} else {
								// Sorting before the copy means the adapter receives the sessions
								// newest first.
								Collections.sort(sourceDateList,
										receiveTimeComparator);
								listChat.setVisibility(View.VISIBLE);
								dismissErrorLayout();
								searchDataList.addAll(sourceDateList);
								adapter.notifyDataSetChanged();
							}
						}
					}
					if (sourceDateList.size() == 0) {
					}
				}
				
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				listChat.onRefreshComplete();
				isLoading = false;
				// The retry button reloads with ref true and shows the failure message.
				showNetOrSystemErrorLayout(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showLoadingLayout();
						dismissErrorLayout();
						getChatObject(true, uid, 1);
						toastShort(msg);
					}
				});
			}
		});
	}
	
	/**
	 * Any code other than "0" shows a retry error layout. Only "-1" returns null straight away.
	 * Other codes still parse data if it is present, so code "2" with a data array shows the error
	 * and also returns the list. A JSONException leaves datastring null, and null is returned.
	 */
	private List<ChatObject> getChatObject(String result) {
		JSONObject jsons = null;
		List<ChatObject> list = null;
		String datastring = null;
		try {
			jsons = new JSONObject(result);
			final String code = jsons.getString("code");
			if (!code.equals("0")) {
				showErrorLayout(R.drawable.icon_error4,
						getString(R.string.common_loading_error),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissErrorLayout();
								showLoadingLayout();
								getChatObject(true, uid, 1);
							}
						});
			}
			if (code.equals("-1")) {
				return list;
			}
			// The data array is turned back into text so Gson can map it to ChatObject[].
			datastring = jsons.getJSONArray("data").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsons != null && datastring != null) {
			list = new ArrayList<ChatObject>();
			Gson gson = new Gson();
			ChatObject[] listemp = gson.fromJson(datastring,
					ChatObject[].class);
			for (int i = 0; i < listemp.length; i++) {
				list.add(listemp[i]);
			}
		}
		return list;
	}
	
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.jalbenia.guanxinbing.patient.chat.action")) {
				getChatObject(true, uid, 1);
			}
		}
	};

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(mRefreshBroadcastReceiver);
	}
	
	/**
	 * 判断医生服务是否生效
	 * 
	 * @param doc_id
	 */
	private void isInService(String doc_id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("doc_id", doc_id);
		params.addBodyParameter("user_id", uid);
		String url = 
		CommonUtil.getAgency().addUrlVersionSessionKey(this,
		"http://app.example:52106/public/index.php/api/private/judge-private-server");
		try {
			// The form-encoded body parameters are added to the URL after '&' and sent with GET,
			// so doc_id and user_id travel in the query.
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// 只记录地址的路径部分，不把会话参数写进日志
		LogUtils.e("开始请求专家服务状态的判断："+ url.split("\\?")[0]);
		// Uses the inherited httpUtils rather than a new instance.
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(checkLoginStatus(PersonalDoctorActivity.this, responseInfo.result))
						{
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(
										responseInfo.result);
								String code = jsonObject.getString("code");
								// Code "0" copies server_flag from data, and any other code sets
								// "0". A JSONException leaves the extra unset, but the chat still
								// starts.
								if ("0".equals(code)) {
									JSONObject dataJsonObject = jsonObject
											.getJSONObject("data");
									String server_flag = dataJsonObject
											.getString("server_flag");
									intentChat.putExtra("server_flag",
											server_flag);
								} else {
									LogUtils.e("不在服务中");
									intentChat.putExtra("server_flag", "0");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Started for a result so onActivityResult can clear the session's
							// unread count.
							PersonalDoctorActivity.this.startActivityForResult(intentChat, REQUEST_FROM_PERSONAL_DOCTOR);
							
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the chat is not opened, and only the message is shown.
						toastShort(msg);
					}
				});
	}

}
