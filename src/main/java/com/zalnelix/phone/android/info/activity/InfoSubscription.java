/*
 * Lets the user arrange their subscribed news channels in a draggable grid and saves that
 * arrangement when leaving the screen. initData sets up the dialogs and helpers, then calls
 * refreshLocation. Whether locating succeeds, fails or throws, stopLocation then starts
 * InfoSubscriptionChannelTask, which fetches the user's channel list and the full classify/channel
 * list in the background. handlerRequestResult uses the server list, the cached "user_channel.bin"
 * list or a merge of the two, and setChannelView hands that list to DragGrid. Leaving through the
 * title back button or the back key writes the grid's items to the cache and submits them through
 * SubmitUserChannelAction before finishing with RESULT_OK.
 */
package com.zalnelix.phone.android.info.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.info.action.InfoAction;
import com.zalnelix.phone.android.info.action.SubmitUserChannelAction;
import com.zalnelix.phone.android.info.adapter.DateAdapter;
import com.zalnelix.phone.android.info.entity.InfoClassifyChannelEnity;
import com.zalnelix.phone.android.info.util.AnimationPool;
import com.zalnelix.phone.android.info.util.Configure;
import com.zalnelix.phone.android.info.widget.DragGrid;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.LocationManager;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.util.DeviceUtil;
import com.zalnelix.phone.android.pubblico.util.FileUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.NetworkUtil;
import com.zalnelix.phone.android.pubblico.util.PreferenceUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtil;
import com.zalnelix.phone.android.pubblico.views.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoSubscription extends BaseActivity {

	private DragGrid gridView;
	private DateAdapter adapter;
	/**
	 * The number of leading head or forced channels, which is passed to DateAdapter and DragGrid
	 * and used as the start index in getSubList. contactList and isDiffienceNetAndCache also use
	 * it as their loop counter, so its value is only meaningful right after setChannelView.
	 */
	private int count = 0;
	private LinearLayout classifyAndChannelLayout;
	private ScrollView scrollView;
	private TextView hintTxtView, moreChannelTxt;
	private ProgressDialog proDialog;
	private CommonDialog dialog;
	private PopupWindow popupEducationFeatures;

	/**
	 * Preference key for the first-visit flag, which is cleared after the first load that returns
	 * a non-empty channel list.
	 */
	private String FIRST_INFO_SUBSCRIPTION = "first_info_subscription";
	private InfoSubscriptionChannelTask infoSubscriptionChannelTask;

	/**
	 * 重写父方法 用于创建时初始化界面和数据
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity_subscription);
		init();
	}

	/**
	 * 初始化Activity
	 */
	private void init() {
		initView();
		initData();
	}

	/**
	 * 初始化Ui组件
	 */
	private void initView() {
		setTitle("定制内容");
		View backBtn = findViewById(R.id.layout_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null adapter means the channels were never loaded. In that case the screen
				// just closes, without overwriting the cache or submitting anything.
				DateAdapter topAapter = (DateAdapter) gridView.getAdapter();
				if (topAapter == null) {
					finish();
				} else {
					// The cache is written before submitting, so the file already holds the
					// current grid order when SubmitUserChannelAction runs.
					FileUtil.writeListObjectToCacheFile(activity, "user_channel.bin",
							topAapter.getAllItem());
					SubmitUserChannelAction submitUserChannelAction = new SubmitUserChannelAction(
							activity, getUid(), getUname(), DeviceUtil.getImei(InfoSubscription.this));
					submitUserChannelAction.submitUserChannelTask();
					setResult(RESULT_OK);
					finish();
				}
			}
		});
		moreChannelTxt = (TextView) findViewById(R.id.info_subscription_more_channel_txt);
		hintTxtView = (TextView) findViewById(R.id.info_subscription_hint_txt);
		gridView = (DragGrid) findViewById(R.id.gridview);
		scrollView = (ScrollView) findViewById(R.id.layout_scrollview);
		classifyAndChannelLayout = (LinearLayout) findViewById(R.id.layout_info_subscription_classify);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		dialog = new CommonDialog(activity);
		proDialog = new ProgressDialog(activity);
		proDialog.setMessage("正在加载订阅频道...");
		AnimationPool.init(activity);
		Configure.init(activity);
		// The channel request is not started here. It waits until the location attempt ends, which
		// is when stopLocation runs.
		refreshLocation();
	}

	private void startChannelInfoRequestTask() {
		if (infoSubscriptionChannelTask != null
				&& infoSubscriptionChannelTask.getStatus() == AsyncTask.Status.RUNNING) {
			infoSubscriptionChannelTask.cancel(true);
		}
		infoSubscriptionChannelTask = new InfoSubscriptionChannelTask();
		infoSubscriptionChannelTask.execute();
	}

	/**
	 * 
	 * refreshLocation:(开始定位，定位结束后加载订阅频道). <br/>
	 */
	private void refreshLocation() {
		try {
			// Both listener callbacks and the catch block call stopLocation, so the channel
			// request starts whatever the outcome of locating.
			LocationManager.getInstance(this).startPosition(
					new LocationManager.YaodianLocationListener() {

						@Override
						public void onGetLocationSuccess(BDLocation bdLocation) {
							stopLocation();
						}

						@Override
						public void onGetLocationFailure() {
							stopLocation();
						}
					});
		} catch (Exception e) {
			stopLocation();
			Logger.e("周边查询定位异常");
		}
	}

	/**
	 * 
	 * stopLocation:(定位结束，开始请求频道数据). <br/>
	 */
	private void stopLocation() {
		startChannelInfoRequestTask();
	}

	/**
	 * 异步获取数据的AsyncTask类
	 */
	class InfoSubscriptionChannelTask extends
			AsyncTask<Void, Void, ArrayList<ArrayList>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proDialog.show();
		}

		@Override
		protected ArrayList<ArrayList> doInBackground(Void... params) {

			// The order of entries is fixed: index 0 is the user's channels, which may be null,
			// and index 1 is the full classify list. handlerRequestResult reads them by these
			// positions.
			ArrayList<ArrayList> resultList = new ArrayList<ArrayList>();
			ArrayList<HashMap<String, String>> userChannelList = InfoAction
					.GetUserInfoSubscriptionChannelList(getUid(), DeviceUtil.getImei(InfoSubscription.this));
			ArrayList<InfoClassifyChannelEnity> allChannelList = InfoAction
					.GetInfoSubscriptionClassifyAndChannelList();
			resultList.add(userChannelList);
			resultList.add(allChannelList);
			return resultList;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ArrayList<ArrayList> result) {
			proDialog.cancel();
			hintTxtView.setVisibility(View.VISIBLE);
			handlerRequestResult(result);
		}
	}

	/**
	 * 
	 * handlerRequestResult:(对异步获取回来的数据进行后处理，以显示在界面上). <br/>
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public void handlerRequestResult(ArrayList<ArrayList> result) {
		// doInBackground always adds exactly two entries, so this branch runs whenever the task
		// completes normally.
		if(result.size() != 0 ){
			ArrayList<HashMap<String, String>> configureList = result.get(0);
			ArrayList<InfoClassifyChannelEnity> allChannelList = result.get(1);
			// The "最新资讯" channel string is stored before any list is chosen, so it is updated even
			// when the user list is unavailable.
			PreferenceUtil.updateSetting(activity, "pref_subscribe_newest_channel",
					getNewInfoChannel(allChannelList));
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> cacheChannelList = (ArrayList<HashMap<String, String>>) FileUtil
					.readListObjectFromCacheFile(activity, "user_channel.bin");
			// If the server returned no user list, the cached list is used instead, with a network
			// toast if the device is offline. If the cache is empty too, setChannelView shows its
			// own failure toast.
			if (configureList == null) {
				if (!NetworkUtil.getNetStatus(activity)) {
					toastShort("网络异常");
				}
				setChannelView(cacheChannelList, allChannelList);
			} else {
				final ArrayList<HashMap<String, String>> netChannelList = configureList;
				// When the server and cache lists differ and the import flag is set, the server
				// list is shown first and the user is offered a merge. The flag is then cleared,
				// so the offer is made only once.
				if (isDiffienceNetAndCache(netChannelList, cacheChannelList)) {
					if (PreferenceUtil.getShared(activity, "is_import_cache_channel", false)) {
						setChannelView(netChannelList, allChannelList);
						dialog.setTitle("提示");
						dialog.setMessage("发现历史订阅记录，是否导入?");
						dialog.setPositiveBtnTxt("确定");
						dialog.setPositiveBtnListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								dialogInterface.dismiss();
								// The old classify views are removed first, so that rebuilding
								// with the merged list does not add a second copy of them.
								classifyAndChannelLayout.removeAllViews();
								setChannelView(contactList(netChannelList, cacheChannelList), allChannelList);
							}
						});

						dialog.setCancelBtnTxt("取消");
						dialog.setCancelBtnListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								dialogInterface.dismiss();
							}
						});
						dialog.show();
						PreferenceUtil.updateSetting(activity, "is_import_cache_channel", false);
					} else {
						setChannelView(netChannelList, allChannelList);
					}
				} else {
					setChannelView(netChannelList, allChannelList);
				}
			}
			// The first-visit flag is cleared only when the full channel list came back non-empty.
			if (allChannelList == null || allChannelList.size() == 0) {
				toastShort("获取数据失败");
			} else {
				if(PreferenceUtil.getShared(activity, FIRST_INFO_SUBSCRIPTION, true))
				{ 	
					PreferenceUtil.updateSetting(activity, FIRST_INFO_SUBSCRIPTION, false);
				}
			}
		}
	}

	private void setChannelView(ArrayList<HashMap<String, String>> userChannelList,
			ArrayList<InfoClassifyChannelEnity> allChannelList) {

		if (userChannelList == null) {
			toastShort("获取频道失败");
		} else {
			// count must be computed before the adapter and grid are built, because both take it
			// as the number of fixed leading items.
			count = getHeadAndForceSubscriptionCount(userChannelList);
			adapter = new DateAdapter(activity, userChannelList, count);
			gridView.setAdapter(adapter);
			gridView.setLayoutValue(activity, allChannelList, userChannelList,
					classifyAndChannelLayout, scrollView, count, moreChannelTxt);
		}
	}

	/**
	 * 
	 * getHeadAndForceSubscriptionCount:(得到头部及强制订阅栏目的数量). <br/>
	 * 
	 * @param result
	 * @return
	 */
	private int getHeadAndForceSubscriptionCount(ArrayList<HashMap<String, String>> result) {
		// Any non-null "is_head" counts, whatever its value, and "is_force" counts only when it is
		// "1". Example: [{is_head:"x"}, {is_force:"1"}, {is_force:"0"}] gives 2.
		int count = 0;
		for (int i = 0; i < result.size(); i++) {
			if (result.get(i).get("is_head") != null) {
				count++;
			} else if ("1".equals(result.get(i).get("is_force"))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 
	 * getChannelContentByKey:(将频道集合内的某个键值拿出来组成字符串，以逗号分隔).
	 * 
	 * @param list
	 * @param key
	 * @return
	 */
	private String getChannelContentByKey(ArrayList<HashMap<String, String>> list,
			String key) {
		// Joins the values of one key with commas, so ids 3 and 7 give "3,7". An empty list gives
		// an empty string.
		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			strBuilder.append(list.get(i).get(key));
			if (i < list.size() - 1) {
				strBuilder.append(",");
			}
		}
		return strBuilder.toString();
	}

	private ArrayList<HashMap<String, String>> getSubList(ArrayList<HashMap<String, String>> list,
			int start) {

		ArrayList<HashMap<String, String>> subList = new ArrayList<HashMap<String, String>>();
		// Copies the items from index start to the end. A start at or past the list size returns
		// an empty list.
		for (int i = start; i < list.size(); i++) {
			subList.add(list.get(i));
		}
		return subList;
	}

	/**
	 * Builds an id string from the channels of the classify named "最新资讯". Each id is prefixed with
	 * "i" when "relevance" is "0" and with "m" otherwise. Example: id 5 with relevance "0" and id
	 * 8 with relevance "1" give "i5,m8". A null classify list, or a null channel map for that
	 * classify, gives an empty string.
	 */
	private String getNewInfoChannel(ArrayList<InfoClassifyChannelEnity> classifyList) {

		if (classifyList == null) {
			return "";
		} else {
			StringBuilder newInfoChannel = new StringBuilder();
			for (int i = 0; i < classifyList.size(); i++) {
				if ("最新资讯".equals(classifyList.get(i).getName())) {
					ArrayList<HashMap<String, String>> tempList = classifyList.get(i).getChannelMap();
					if (tempList == null) {
						return "";
					}
					for (int j = 0; j < tempList.size(); j++) {
						if ("0".equals(tempList.get(j).get("relevance"))) {
							newInfoChannel.append("i");
							newInfoChannel.append(tempList.get(j).get("id"));
							newInfoChannel.append(",");
						} else {
							newInfoChannel.append("m");
							newInfoChannel.append(tempList.get(j).get("id"));
							newInfoChannel.append(",");
						}
					}
				}
			}
			String tempStr = newInfoChannel.toString();
			if (!StringUtil.valid(tempStr, true)) {
				return "";
			}
			// Removes the trailing comma left by the loop, so "i5,m8," becomes "i5,m8".
			if (',' == tempStr.charAt(tempStr.length() - 1)) {
				tempStr = tempStr.substring(0, tempStr.length() - 1);
			}
			Logger.i("tempStr:" + tempStr);
			return tempStr;
		}
	}

	/**
	 * Starts with the server list, then appends each cached channel that no server entry matches
	 * on both "channel_id" and "relevant_type". If cacheList is null, netList itself is returned.
	 */
	private ArrayList<HashMap<String, String>> contactList(
			ArrayList<HashMap<String, String>> netList,
			ArrayList<HashMap<String, String>> cacheList) {
		if (cacheList != null) {
			ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
			tempList.addAll(netList);
			count = 0;
			for (int i = 0; i < cacheList.size(); i++) {
				HashMap<String, String> a_temp = cacheList.get(i);
				for (int j = 0; j < netList.size(); j++) {
					HashMap<String, String> b_temp = netList.get(j);
					if (b_temp.get("channel_id").equals(a_temp.get("channel_id"))
							&& b_temp.get("relevant_type").equals(a_temp.get("relevant_type"))) {
						break;
					}
					// count rises once for each server entry passed before a match. It reaches
					// netList.size() only when there is no match. Example: server [A,B] and cache
					// [B,C]: B stops at 1 and is skipped, C reaches 2 and is appended, giving
					// [A,B,C]. setChannelView recomputes the real head count afterwards.
					count++;
				}
				if (count == netList.size()) {
					tempList.add(a_temp);
				}
				count = 0;
			}
			return tempList;
		}
		return netList;
	}

	private boolean isDiffienceNetAndCache(ArrayList<HashMap<String, String>> netList,
			ArrayList<HashMap<String, String>> cacheList) {
		// A null cache means there is nothing to import, so the lists are treated as the same.
		if (cacheList == null) {
			return false;
		} else if (netList.size() != cacheList.size()) {
			return true;
		} else {
			for (int i = 0; i < netList.size(); i++) {
				HashMap<String, String> a_temp = netList.get(i);
				for (int j = 0; j < cacheList.size(); j++) {
					HashMap<String, String> b_temp = cacheList.get(j);
					if (b_temp.get("channel_id").equals(a_temp.get("channel_id"))
							&& b_temp.get("relevant_type").equals(a_temp.get("relevant_type"))) {
						// Counts the server entries that have a match in the cache. Example:
						// server [A,B] and cache [A,C] give 1, which is not 2, so the lists
						// differ.
						count++;
						break;
					}
				}
			}
			if (count != netList.size()) {
				return true;
			} else {
				return false;
			}
		}
	}

	private void showEducationPopupFeatures() {
		View panel = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.info_subscription_education_popup, null);
		panel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupEducationFeatures.dismiss();
			}
		});
		// The popup fills the window below the status bar. Its height is the screen height minus
		// the visible frame's top, and tapping the panel dismisses it.
		popupEducationFeatures = new PopupWindow(panel, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupEducationFeatures.setFocusable(false);
		popupEducationFeatures.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it on older
		// Android versions.
		popupEducationFeatures.setBackgroundDrawable(new BitmapDrawable());
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		popupEducationFeatures.setHeight(YdApp.HEIGHT - frame.top);
		popupEducationFeatures.setWidth(YdApp.WIDTH);
		popupEducationFeatures.setAnimationStyle(R.anim.pubblico_activity_anim_push_right_out);
		popupEducationFeatures.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
				frame.top);
	}

	/**
	 * Submits only the channels after the first count items, so fixed head and forced channels are
	 * left out. The cache is written and the screen finishes whatever the server answers.
	 */
	class SubmitUserSubscriptionChannelTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proDialog.setMessage("正在提交订阅频道...");
			proDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			DateAdapter adapter = (DateAdapter) gridView.getAdapter();
			// Items before index count are the fixed ones and are excluded from the submitted
			// channel_id and relevant_type strings.
			ArrayList<HashMap<String, String>> sublist = getSubList(adapter.getAllItem(), count);
			return InfoAction.SubmitUserScriptionChannel(getUid(),
					getChannelContentByKey(sublist, "channel_id"),
					getChannelContentByKey(sublist, "relevant_type"), getUname(), "deviceId");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			proDialog.dismiss();
			DateAdapter adapter = (DateAdapter) gridView.getAdapter();
			FileUtil.writeListObjectToCacheFile(activity, "user_channel.bin", adapter.getAllItem());
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the education popup if it is showing. Otherwise it does the same
			// save-and-submit as the title back button.
			if (popupEducationFeatures != null && popupEducationFeatures.isShowing()) {
				popupEducationFeatures.dismiss();
			} else {
				DateAdapter adapter = (DateAdapter) gridView.getAdapter();
				if (adapter == null) {
					finish();
					// With no adapter, the channels never loaded, so the screen finishes without
					// writing the cache.
					return super.onKeyDown(keyCode, event);
				}
				if (adapter != null) {
					FileUtil.writeListObjectToCacheFile(activity, "user_channel.bin",
							adapter.getAllItem());
				}
				// 把配置提交给服务器
				SubmitUserChannelAction submitUserChannelAction = new SubmitUserChannelAction(
						activity, getUid(), getUname(), DeviceUtil.getImei(InfoSubscription.this));
				submitUserChannelAction.submitUserChannelTask();
				setResult(RESULT_OK);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
