/*
 * Shows a paged, searchable list of hospitals fetched from a server, with pull-down refresh and
 * pull-up load-more, and closes itself when a "Finish" broadcast arrives. Extras from the starting
 * intent are handed to the list adapter. The fields start, row, search_key and queryType carry the
 * paging and query state between the click, refresh and response callbacks. Each caller sets
 * queryType and start before calling queryAllHospitalList, and the response handler uses queryType
 * to decide whether to replace or append rows.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.adapter.NewHospitalAdapter;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;

public class NewAllRemoteHospitalActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;

	private NewHospitalAdapter adapter;

	/**
	 * The adapter holds this same list, so it is cleared and appended in place and each change is
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<HospitalBean> hospitalBeans = new ArrayList<HospitalBean>();

	// 0: first load or search, 1: pull-down refresh, 2: load more
	private int queryType = 0;

	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	@ViewInject(R.id.btnSearch)
	private Button btnSearch;

	/**
	 * Registered in onCreate through initBoardCast and unregistered in onDestroy, so the register
	 * and unregister calls stay paired for the activity's lifetime.
	 */
	private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("Finish".equals(action)) {
				finish();
			}
		}
	};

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

	private void initBoardCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Finish");
		registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		if (mNewNoticeBroadcastReceiver != null) {

		}
		this.unregisterReceiver(mNewNoticeBroadcastReceiver);
		super.onDestroy();
	}

	@ViewInject(R.id.rlNearbyHospital)
	private RelativeLayout rlNearbyHospital;

	private DoctorNewBean expertBean;

	private String scheduleSelected;
	private String price;
	private String sch_id;
	private int type;

	private void init() {
		Intent gIntent = getIntent();
		// These extras are not used here except to pass them unchanged to the adapter; type
		// becomes -1 when the extra is absent.
		expertBean = (DoctorNewBean) gIntent.getSerializableExtra("expertBean");
		scheduleSelected = gIntent.getStringExtra("scheduleSelected");
		sch_id = gIntent.getStringExtra("sch_id");
		type = gIntent.getIntExtra("type", -1);
		price = gIntent.getStringExtra("price");

		rlNearbyHospital.setVisibility(View.GONE);

		// Built only after the extras are read, because the adapter receives their values at
		// construction.
		adapter = new NewHospitalAdapter(this, mInflater, hospitalBeans,
				expertBean, scheduleSelected, sch_id, type, price);
		listView.setAdapter(adapter);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setCacheColorHint(0);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting start to 0 fetches the first page again, and queryType 1 makes the
				// response replace the list.
				queryType = 1;
				start = 0;
				queryAllHospitalList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// start is left as onSuccess last advanced it, so this requests the next page. For
				// example, after two full pages start is 20.
				queryType = 2;

				queryAllHospitalList();
			}
		});
		initPullToRefreshListViewHeader(listView);
		initPullToRefreshListViewFooter(listView);

		btnSearch.setOnClickListener(this);

		queryAllHospitalList();
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.btnSearch:
			String key = etSearch.getText().toString();
			// An empty key shows a toast and sends no request, so any earlier search_key stays in
			// effect.
			if (key == null || key.equals("")) {
				toastShort("请输入搜索内容");
			} else {
				// A new search restarts paging at offset 0 and replaces the list.
				queryType = 0;
				start = 0;
				search_key = key;
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				queryAllHospitalList();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Row offset sent to the server; it grows by row only after a non-empty page is received.
	 */
	private int start = 0;

	private int row = 10;

	/**
	 * Not assigned anywhere in this class, so the area_id parameter is never sent.
	 */
	private String area_id;

	private String search_key;

	private String hos_type = "2";

	private void queryAllHospitalList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", start + "");
		params.addBodyParameter("row", row + "");
		if (hos_type != null) {
			params.addBodyParameter("hos_type", hos_type);
		}
		if (area_id != null) {
			params.addBodyParameter("area_id", area_id);
		}
		// Stays null until the first search; after that it is also sent with every refresh and
		// load-more.
		if (search_key != null) {
			params.addBodyParameter("search_key", search_key);
		}
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
				"http://app.hospital-service.example:52106/public/index.php/api/hospital/list");

		try {
			// The encoded form parameters are appended after "&" as a query string for the GET. If
			// encoding throws, the request goes out without the paging parameters.
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// Only a first load or a search shows the full-screen loader; refreshes
						// rely on the list's own indicator.
						if (queryType == 0) {
							showLoadingLayout();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The refresh indicator is stopped on both success and failure, so the
						// list never stays stuck in refreshing state.
						listView.onRefreshComplete();
						dismissLoadingLayout();
						HospitalResponse hospitalResponse = jsonUtils
								.parseHospitalResponse(responseInfo.result);
						// A code of "0" is treated as success; any other code goes to the error
						// branch below.
						if (hospitalResponse.code.equals("0")) {
							if (hospitalResponse.hospitalBeans != null
									&& !hospitalResponse.hospitalBeans
											.isEmpty()) {
								// A first load or refresh replaces the rows, and load-more appends
								// them. For example, with start 10 and a page of 10, the list
								// grows to 20 rows and start becomes 20.
								if (queryType == 0 || queryType == 1) {
									hospitalBeans.clear();
								}
								start += row;
								hospitalBeans
										.addAll(hospitalResponse.hospitalBeans);
								adapter.notifyDataSetChanged();
							} else {
								// An empty page on a first load or refresh clears the list and
								// shows an error that only dismisses itself. On load-more only a
								// toast appears, and start is unchanged.
								if (queryType == 0 || queryType == 1) {
									hospitalBeans.clear();
									adapter.notifyDataSetChanged();
									showErrorLayout(
											R.drawable.icon_error3,
											getString(R.string.common_search_error),
											new View.OnClickListener() {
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
							// The retry reissues the query with the same queryType and start.
							// Load-more errors are silent apart from stopping the footer.
							if (queryType == 0 || queryType == 1) {
								showErrorLayout(
										R.drawable.icon_error4,
										getString(R.string.common_loading_error),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dismissErrorLayout();
												queryAllHospitalList();
											}
										});
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						listView.onRefreshComplete();
						dismissLoadingLayout();
						// Network failures follow the same rule: a retry layout appears only for
						// first loads and refreshes.
						if (queryType == 0 || queryType == 1) {
							showNetOrSystemErrorLayout(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dismissErrorLayout();
									queryAllHospitalList();
								}
							});
						}
					}
				});
	}
}
