/*
 * Shows a paged, pull-to-refresh list of cooperating hospitals fetched from the server, optionally
 * sent with a corrected device location and filtered by search text. When AppData holds a
 * location, onCreate first sends it to a coordinate conversion service, stores the decoded result
 * in latitude/longitude and then runs the first list query; otherwise the list is queried
 * directly. queryHospitalList builds its request from the paging, location, area, type and search
 * fields. queryType tells its callbacks whether results replace or extend hospitalBeans, and
 * whether empty or failed results get a full-screen layout or a toast. A "Finish" broadcast closes
 * the activity; its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.util.EncryptUtils;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.Mode;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.bean.AppData;
import com.jalbenia.guanxinbing.patient.expert.adapter.HospitalAdapter;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程合作医院列表
 * 
 */
public class RemoteHospitalActivity extends BaseActivity implements OnClickListener {
	
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;
	
	@ViewInject(R.id.tvViewAll)
	private TextView tvViewAll;
	
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	
	@ViewInject(R.id.btnSearch)
	private Button btnSearch;
	
	/**
	 * Stays null until locationConvert succeeds; while latitude or longitude is null,
	 * queryHospitalList sends no "pt" parameter.
	 */
	private String latitude;
	
	private String longitude;
	
	/**
	 * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to redraw
	 * the list.
	 */
	private ArrayList<HospitalBean> hospitalBeans = new ArrayList<HospitalBean>();
	
	private HospitalAdapter adapter;
	
	/**
	 * 0 means first load or search, 1 pull-down refresh, 2 pull-up load-more; it is set before
	 * each queryHospitalList call and read later by that request's callbacks.
	 */
	private int queryType = 0;
	
	/**
	 * Once set, the key stays on every later query, including refreshes and load-more; nothing
	 * here clears it.
	 */
	private String search_key;
	
	private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();

			if ("Finish".equals(action)) {
				RemoteHospitalActivity.this.finish();
			}

		}
	};
	
	/**
	 * Offset of the next page, moved forward by row only when a page returns hospitals: after two
	 * non-empty pages start is 20.
	 */
	private int start = 0;
	
	private int row = 10;
	
	private String area_id;
	
	private String hos_type = "2"; 
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_hospital_layout);
		ViewUtils.inject(this);
		setTitle("远程合作医院");
		initTitleBackView();
		init();
		initBoardCast();
	}
	
	
	/**
	 * 初始化广播接受者
	 */
	private void initBoardCast() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Finish");
		registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);

	}
	

	private void init() {
		if (AppData.latitude != null && AppData.longitude != null) {
			// No direct query on this branch, because locationConvert runs queryHospitalList
			// itself on success, on JSON error and on failure.
			locationConvert(AppData.longitude,AppData.latitude);
			adapter = new HospitalAdapter(this, mInflater, hospitalBeans,true);
		} else {
			queryHospitalList();
			adapter = new HospitalAdapter(this, mInflater, hospitalBeans);
		}
		listView.setAdapter(adapter);
		listView.setMode(Mode.BOTH);
		listView.getRefreshableView().setCacheColorHint(0);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> arg0) {
				queryType = 1;
				// Resetting the offset makes the refreshed first page replace the list, since
				// queryType 1 clears it.
				start = 0;
				queryHospitalList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				queryType = 2;
				// start is kept, so the next page is fetched and appended after the current rows.
				queryHospitalList();
			}
		});

		initPullToRefreshListViewHeader(listView);
		initPullToRefreshListViewFooter(listView);
		
		btnSearch.setOnClickListener(this);
		tvViewAll.setOnClickListener(this);
	}
	
	/**
	* 当Activity销毁时动作
	*/
	@Override
	protected void onDestroy() {
		if (mNewNoticeBroadcastReceiver != null) {
			unregisterReceiver(mNewNoticeBroadcastReceiver);
		}
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
			case R.id.btnSearch:
				String key = etSearch.getText().toString();
				// An empty field only shows a toast and sends no request.
				if (key == null || key.equals("")) {
					toastShort("请输入搜索内容");
				} else {
					// A search behaves like a fresh load: offset 0 and type 0, so the loading
					// layout shows and the results replace the list.
					queryType = 0;
					start = 0;
					search_key = key;
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					queryHospitalList();
				}
				break;
			case R.id.tvViewAll:
				Intent intent = new Intent(RemoteHospitalActivity.this, AllRemoteHospitalActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * 查询远程合作医院列表
	 */
	private void queryHospitalList() {


		RequestParams params = new RequestParams();
		// The parameters end up in a GET query: the form-encoded entity text is appended to the
		// URL after "&". If reading the entity throws, the request goes out without them.
		params.addBodyParameter("start", start + "");
		params.addBodyParameter("row", row + "");
		if (latitude != null && longitude != null) {
			params.addBodyParameter("pt", latitude + "," + longitude);
		}
		if (area_id != null) {
			params.addBodyParameter("area_id", area_id);
		}
		if (hos_type != null) {
			params.addBodyParameter("hos_type", hos_type);
		}
		if (search_key != null) {
			params.addBodyParameter("search_key", search_key);
		}
		
		String url = "http://app.hospital-service.example:52106/public/index.php/api/hospital/list";
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		try {
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}

		LogUtils.d("查询远程会诊医院:" + url.split("\\?")[0]); // the query carries the session key

		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Only first loads and searches show the loading layout; pull gestures rely on the
				// list's own refresh indicator.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Both callbacks end the pull indicator, so a gesture never stays stuck in the
				// refreshing state.
				listView.onRefreshComplete();
				dismissLoadingLayout();
				HospitalResponse hospitalResponse = jsonUtils.parseHospitalResponse(responseInfo.result);
				if (hospitalResponse.code.equals("0")) {
					if (hospitalResponse.hospitalBeans != null && !hospitalResponse.hospitalBeans.isEmpty()) {
						if (queryType == 0 || queryType == 1) {
							hospitalBeans.clear();
						}
						// The offset grows only when rows arrive, so an empty load-more leaves
						// start unchanged and a later pull asks for the same page.
						start += row;
						hospitalBeans.addAll(hospitalResponse.hospitalBeans);
						adapter.notifyDataSetChanged();
					} else {
						// An empty fresh load clears the list and shows the "no hospital found"
						// layout; an empty load-more only toasts that there is no more.
						if (queryType == 0 || queryType == 1) {
							hospitalBeans.clear();
							adapter.notifyDataSetChanged();
							showErrorLayout(R.drawable.icon_error3, "没有查询到医院", new OnClickListener() {

								@Override
								public void onClick(View v) {
									dismissErrorLayout();

								}
							});
						} else {
							toastShort(R.string.loading_no_more);
						}
					}
				} else {
					// A non-"0" code shows a retry layout for first loads and pull-down refreshes;
					// load-more errors show nothing.
					if (queryType == 0 || queryType == 1) {
						showErrorLayout(R.drawable.icon_error4, getString(R.string.common_loading_error), new OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissErrorLayout();
								// The retry reuses the current queryType and start, so it repeats
								// the same kind of request.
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
				// Network failures follow the same rule: a retry layout only for types 0 and 1.
				if (queryType == 0 || queryType == 1) {
					showNetOrSystemErrorLayout(new OnClickListener() {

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
	
	
	/**
	 * 经纬度纠偏
	 */
	private void locationConvert(String lng, String lat) {

		// Longitude goes in as x and latitude as y, matching how the response's x and y are read
		// back below.
		String url = "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x=" + lng + "&y=" + lat;
		LogUtils.d("经纬度纠偏：" + url);

		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Shown here but not hidden on success; the list query that follows dismisses it
				// in its own callbacks.
				showLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				if (responseInfo.result != null) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						String x = jsonUtils.getJsonStringByKey(jsonObject, "x");
						String y = jsonUtils.getJsonStringByKey(jsonObject, "y");
						// The corrected coordinates arrive as Base64 text and are decoded to plain
						// strings before being stored.
						longitude = EncryptUtils.base64Decode(x, "UTF-8");
						latitude = EncryptUtils.base64Decode(y, "UTF-8");
						
						LogUtils.d("经度：" + longitude);
						LogUtils.d("纬度：" + latitude);
						
						// Querying only after the decode lets the first request carry the "pt"
						// parameter.
						queryHospitalList();
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply still loads the list; latitude and longitude stay
						// null, so it is sent without "pt".
						queryHospitalList();
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingLayout();
				queryHospitalList();
			}
		});
	}
}
