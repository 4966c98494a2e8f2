/*
 * Shows a paged list of remote partner hospitals fetched from a server, with pull-down refresh,
 * pull-up paging and a keyword search. Every load goes through queryAllHospitalList, which builds
 * a GET request from the shared fields start, row, hos_type, area_id and search_key. Its callback
 * reads queryType to decide whether the reply replaces or extends hospitalBeans. onCreate must
 * inject the views before init, which wires the adapter to hospitalBeans and fires the first load
 * with queryType 0.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.Context;
import android.graphics.Color;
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
import com.jalbenia.guanxinbing.patient.expert.adapter.HospitalAdapter;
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

public class AllRemoteHospitalActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	@ViewInject(R.id.btnSearch)
	private Button btnSearch;
	@ViewInject(R.id.rlNearbyHospital)
	private RelativeLayout rlNearbyHospital;

	/**
	 * The adapter wraps this same list, so results are written into it in place and followed by
	 * notifyDataSetChanged rather than replacing the list.
	 */
	private HospitalAdapter adapter;
	private ArrayList<HospitalBean> hospitalBeans = new ArrayList<HospitalBean>();

	/**
	 * 0 means a first load or a new search and shows the loading layout, 1 a pull-down refresh, 2
	 * a pull-up for the next page; on success 0 and 1 replace the list while 2 appends to it.
	 */
	private int queryType = 0;
	/**
	 * Offset of the next page, which grows by row only when a page comes back non-empty: with row
	 * 10, a first load fetches from 0 and leaves start at 10 for the next pull-up.
	 */
	private int start = 0;
	private int row = 10;

	/**
	 * hos_type, area_id and search_key are each added to the request only when non-null.
	 */
	private String hos_type = "2";
	private String area_id;
	private String search_key;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_hospital_layout);
		ViewUtils.inject(this);// 注入view和事件
		setTitle("远程合作医院");
		initTitleBackView();
		init();
	}

	private void init() {
		rlNearbyHospital.setVisibility(View.GONE);

		adapter = new HospitalAdapter(this, mInflater, hospitalBeans);
		listView.setAdapter(adapter);
		// BOTH enables the pull-down and the pull-up gesture on the same list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setCacheColorHint(
				Color.TRANSPARENT);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryType = 1;
				start = 0;
				queryAllHospitalList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// start is not reset, so the next page follows the last one fetched.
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
			// An empty key only shows a prompt; once set, search_key is also sent by later
			// refreshes and pages.
			if (key != null && !key.equals("")) {
				queryType = 0;
				start = 0;
				search_key = key;
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				queryAllHospitalList();
			} else {
				toastShort("请输入搜索内容");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 查询所有远程医院
	 */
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
		if (search_key != null) {
			params.addBodyParameter("search_key", search_key);
		}
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
				"http://app.clinic.example:52106/public/index.php/api/hospital/list");

		try {
			// The body parameters are URL-encoded by the entity and appended to the GET URL; if
			// encoding throws, the request goes out without them.
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Pull gestures have their own indicator, so the full-screen loading layout is
				// shown only for queryType 0.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Both callbacks end the pull indicator and the loading layout before looking at
				// the result.
				listView.onRefreshComplete();
				dismissLoadingLayout();
				HospitalResponse hospitalResponse = jsonUtils
						.parseHospitalResponse(responseInfo.result);
				// A code of "0" means success; any other code shows an error only for queryType 0
				// or 1, so a failed pull-up shows nothing.
				if (hospitalResponse.code.equals("0")) {
					if (hospitalResponse.hospitalBeans != null
							&& !hospitalResponse.hospitalBeans.isEmpty()) {
						if (queryType == 0 || queryType == 1) {
							hospitalBeans.clear();
						}
						start += row;
						hospitalBeans
								.addAll(hospitalResponse.hospitalBeans);
						adapter.notifyDataSetChanged();
					} else {
						// No results on a first load, refresh or search empty the list and show an
						// error that only dismisses; on a pull-up they mean the last page was
						// reached.
						if (queryType == 0 || queryType == 1) {
							hospitalBeans.clear();
							adapter.notifyDataSetChanged();
							showErrorLayout(R.drawable.icon_error3,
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
					if (queryType == 0 || queryType == 1) {
						showErrorLayout(R.drawable.icon_error4,
								getString(R.string.common_loading_error),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dismissErrorLayout();
										// Retry reuses the current queryType and start, repeating
										// the same request.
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
