/*
 * Lists referral hospitals of type "1" in pages of ten, with pull-down to reload from the first
 * page and pull-up to append the next. onCreate wires the list and a HospitalAdapter over
 * hospitalBeans, fires the first query, then registers a receiver that closes the screen on a
 * "Finish" broadcast; onDestroy unregisters it. The refresh listener sets queryType and start
 * before calling queryHospitalList. The request callback reads them to choose between replacing
 * and appending rows, and between showing an error layout and staying silent. Error layouts offer
 * a retry that reruns the same query.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.adapter.HospitalAdapter;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;

/**
 * 转诊医院列表界面
 */
public class ReferralHospitalListActivity extends BaseActivity {

	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;

	private HospitalAdapter adapter;
	private ArrayList<HospitalBean> hospitalBeans = new ArrayList<HospitalBean>();


	private int queryType = 0;// 0-查询数据 1-下拉刷新  2-上拉加载更多
	
	private int start = 0;
	private int row = 10;
	/**
	 * Sent as hos_type on every request while non-null.
	 */
	private String hos_type = "1";
	private String area_id; //参数（区县信息）
	/**
	 * Closes this screen when a "Finish" broadcast arrives; any other action is ignored.
	 */
	private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("Finish".equals(action)) {
				// 广播为退出当前界面
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.referral_hospital_list_layout);
		ViewUtils.inject(this);
		setTitle(R.string.referral_hospital);
		initTitleBackView();
		init();
		queryHospitalList();
		 initBoardCast();
	}
	 /**
	  * Registered after the first query is started and paired with the unregister in onDestroy,
	  * since Android reports a receiver left registered by a destroyed activity as leaked.
	  */
	 private void initBoardCast() {
	 IntentFilter intentFilter = new IntentFilter();
	 intentFilter.addAction("Finish");
	 registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
	 }
	
	 @Override
	 protected void onDestroy() {
	 if (mNewNoticeBroadcastReceiver != null) {
	 unregisterReceiver(mNewNoticeBroadcastReceiver);
	 }
	 super.onDestroy();
	 }

	private void init() {
		// The adapter is given hospitalBeans itself, so the list is updated in place and never
		// replaced.
		adapter = new HospitalAdapter(this, mInflater,hospitalBeans);
		listView.setAdapter(adapter);
		// 初始化ListView的模式
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置拖动ListView的时候是否缓存背景
		listView.getRefreshableView().setCacheColorHint(0);
		
		// Set a listener to be invoked when the list should be refreshed.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				queryType = 1;
				// start is reset before the request, so a pull-down always asks for the first
				// page.
				start = 0;
				queryHospitalList();
			}

			/**
			 * 上拉加载更多
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				queryType = 2;
				// A pull-up sends the current start, which points just past the rows shown.
				queryHospitalList();
			}
		});
		
		initPullToRefreshListViewHeader(listView);
		initPullToRefreshListViewFooter(listView);
	}

	/**
	 * 查询医院列表
	 */
	private void queryHospitalList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", "" + start);
		params.addBodyParameter("row", "" + row);
		// Optional filters are added only when non-null, so absent ones are left out of the query.
		if (area_id != null) {
		params.addBodyParameter("area_id", area_id);
		}
		if (hos_type != null) {
		params.addBodyParameter("hos_type", hos_type);
		}
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
				"http://app.example:52106/public/index.php/api/hospital/list");
		try {
			// Parameters are form-encoded into the URL query because the GET request is sent
			// without a params object; on an encoding failure the URL goes out without them.
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("HOSPITAL_LIST:" + url.split("\\?")[0]); // the query carries the session key
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				// Only the first load shows the full loading layout; pulls rely on the list's own
				// indicator.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				listView.onRefreshComplete();
				dismissLoadingLayout();
				HospitalResponse doctorResponse = jsonUtils.parseHospitalResponse(responseInfo.result);
				// A code of "0" is success; anything else is treated as a server error.
				if (doctorResponse.code.equals("0")) {
					
					// An empty page toasts no data on a first load or pull-down and no more data
					// on a pull-up, leaving start and the list unchanged.
					if (doctorResponse.hospitalBeans == null || doctorResponse.hospitalBeans.isEmpty()) {
						if (queryType == 0 || queryType == 1) {
							toastShort(R.string.loading_no_data);
						} else {
							toastShort(R.string.loading_no_more);
						}
					} else {
						// Example: a pull-down sends start 0, clears the list, adds the page and
						// leaves start at 10; the next pull-up sends 10 and leaves 20.
						if (queryType == 0 || queryType == 1) {
							hospitalBeans.clear();
						}
						start += row;
						hospitalBeans.addAll(doctorResponse.hospitalBeans);
						adapter.notifyDataSetChanged();
					}
				} else {
					// A server error shows a retry layout only on a first load or pull-down; a
					// failed pull-up just closes its indicator.
					if (queryType == 0 || queryType == 1) {
						showErrorLayout(R.drawable.icon_error4, getString(R.string.common_loading_error), new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dismissErrorLayout();
								// Retry reruns with the current queryType and start.
								queryHospitalList();
							}
						});

					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				listView.onRefreshComplete();
				dismissLoadingLayout();
				// Network or system failures follow the same rule: a retry layout for a first load
				// or pull-down, and nothing more for a pull-up.
				if (queryType == 0 || queryType == 1) {
					showNetOrSystemErrorLayout(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dismissErrorLayout();
							queryHospitalList();
						}
					});

				}
			}
		});
	}
}
