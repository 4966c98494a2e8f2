/*
 * Shows a paged, pull-to-refresh list of hospitals for remote consultation, filtered by area and
 * ordered by grade, and forwards taps on the bottom tabs to other screens by broadcast. onCreate
 * injects the views and reads the title and hos_type extras. It then either converts the stored
 * device coordinates through a map service before the first query, or queries at once. Every list
 * query goes through queryHospitalList, which builds a GET url from the shared start, row,
 * area_id, pt, hos_type and sort state. Its callback uses queryType to decide whether to replace
 * or append results and how to report errors; a "Finish" broadcast closes the screen.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.util.EncryptUtils;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.CitySelectActivity;
import com.jalbenia.guanxinbing.patient.bean.AppData;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程会诊_选择医院模块
 */
public class RemoteConsultationHospitalActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Pulls in both directions; each pull sets queryType before calling queryHospitalList.
	 */
	@ViewInject(R.id.remoteHos_listView)
	private PullToRefreshListView listView;

	/**
	 * Grade header tab; each tap toggles hos_class_flag and queries the list again.
	 */
	@ViewInject(R.id.remoteHos_llSelectGrade)
	private LinearLayout llGrade;
	/**
	 * Drop-down panel holding lvArea; selectHosArea toggles it, and it is hidden again once an
	 * area is chosen.
	 */
	@ViewInject(R.id.remotesHos_llArea)
	private LinearLayout llArea;
	/**
	 * Area header tab; each tap toggles the llArea panel.
	 */
	@ViewInject(R.id.remoteHos_llSelectArea)
	private LinearLayout llSelectArea;

	@ViewInject(R.id.tvHospitialArea)
	private TextView tvHospitialArea;
	@ViewInject(R.id.tvHospitalGrade)
	private TextView tvHospitalGrade;
	@ViewInject(R.id.ivHospitalGradeArrow)
	private ImageView ivHospitalGradeArrow;
	@ViewInject(R.id.ivHospitialAreaArrow)
	private ImageView ivHospitialAreaArrow;

	/**
	 * Shows hosAreas through AreaAdapter; it is filled only when the area panel opens.
	 */
	@ViewInject(R.id.hosMain_lvArea)
	private ListView lvArea;

	/**
	 * Read from the "title" extra in initView, which onCreate runs before setTitle, so the value
	 * is already present.
	 */
	private String title;

	/**
	 * 医院类型
	 */
	private String hos_type;

	/**
	 * Entries of the area panel, rebuilt as "全国" and "选择" each time the panel opens; the item
	 * click handler matches them by their text.
	 */
	private ArrayList<String> hosAreas = new ArrayList<String>();
	/**
	 * Backing list shared with adapter; first loads and pull-downs clear it, pull-ups append to
	 * it.
	 */
	private ArrayList<HospitalBean> hospitalBeans = new ArrayList<HospitalBean>();
	private HospitalAdapter adapter;

	/**
	 * 查询类型：0 首次加载， 1：下拉刷新，2：上拉加载
	 */
	private int queryType = 0;
	/**
	 * Grade sort state: "" means unsorted, "2" sends hos_class_asc and "1" sends hos_class_desc,
	 * but only once isFirst is true.
	 */
	private String hos_class_flag = "";

	/**
	 * Null until an area is picked and "" after choosing 全国; in both cases no area_id parameter is
	 * sent.
	 */
	private String area_id;
	/**
	 * Set only from the converted coordinates in locationConvert; while either one is null, no pt
	 * parameter is sent.
	 */
	private String latitude; // 纬度
	private String longitude;// 经度

	/**
	 * Bottom tabs; each tap broadcasts its index "0" to "4" as the intent action and then finishes
	 * this screen.
	 */
	@ViewInject(R.id.llHospitalTab)
	private FrameLayout llHospitalTab;

	@ViewInject(R.id.llDoctorTab)
	private FrameLayout llExpertTab;

	@ViewInject(R.id.llShouyeTab)
	private FrameLayout llShouYeTab;

	@ViewInject(R.id.llCircleTab)
	private FrameLayout llCircleTab;

	@ViewInject(R.id.llMeTab)
	private FrameLayout llMeTab;
	/**
	 * Request code for CitySelectActivity, matched in onActivityResult.
	 */
	private final int AREA_REQUEST = 1100;
	/**
	 * False until a list request succeeds, and reset when an area is chosen, so the grade sort is
	 * left out of the request that follows an area change.
	 */
	private boolean isFirst = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_consultation_hospital_layout);
		// Injection must run before initView, which uses the injected views.
		ViewUtils.inject(this);
		initView();
		setTitle(title);
		// Registered here and unregistered in onDestroy.
		initBoardCast();
	}

	private void initBoardCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Finish");
		registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);

	}

	private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if ("Finish".equals(intent.getAction())) {
				finish();
			}
		}
	};

	private void initView() {
		// Both extras are read before setHospitalList, so hos_type is already set when the first
		// query is built.
		title = getIntent().getStringExtra("title");
		hos_type = getIntent().getStringExtra("hos_type");
		initTitleBackView();
		init();
		setHospitalList();

		llGrade.setOnClickListener(this);
		llSelectArea.setOnClickListener(this);
		llHospitalTab.setOnClickListener(this);
		llShouYeTab.setOnClickListener(this);
		llExpertTab.setOnClickListener(this);
		llCircleTab.setOnClickListener(this);
		llMeTab.setOnClickListener(this);

	}

	private void init() {
		AreaAdapter areaAdapter = new AreaAdapter();
		lvArea.setAdapter(areaAdapter);
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: tapping 全国 resets start to 0, queryType to 0 and area_id to "", then
				// queries with the full-screen loading layout.
				if (hosAreas.get(position).equals("全国")) {
					start = 0;
					queryType = 0;
					isFirst = false;
					area_id = "";
					queryHospitalList(area_id);
					initTopBar();
					llArea.setVisibility(View.GONE);
				} else if (hosAreas.get(position).equals("选择")) {
					Intent intent = new Intent(RemoteConsultationHospitalActivity.this,
							CitySelectActivity.class);
					startActivityForResult(intent, AREA_REQUEST);
				}
			}
		});
	}

	private void setHospitalList() {
		// When stored coordinates exist, the first query is issued from locationConvert's
		// callbacks, and the adapter is built with the extra true flag.
		if (AppData.latitude != null && AppData.longitude != null) {
			locationConvert(AppData.longitude, AppData.latitude);
			adapter = new HospitalAdapter(this, mInflater, hospitalBeans, true);
		} else {
			queryHospitalList(area_id);
			adapter = new HospitalAdapter(this, mInflater, hospitalBeans);
		}
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// A transparent cache color hint avoids a solid background while the list scrolls.
		listView.getRefreshableView().setCacheColorHint(0x00000000);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				// Pull-down resets start to 0 so the first page replaces the list; pull-up keeps
				// start, which onSuccess advanced by row.
				queryType = 1;
				start = 0;
				queryHospitalList(area_id);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				queryType = 2;
				queryHospitalList(area_id);
			}
		});
		initPullToRefreshListViewHeader(listView);
		initPullToRefreshListViewFooter(listView);
	}

	@Override
	public void onClick(View v) {
		Intent backIntent;
		switch (v.getId()) {
		case R.id.remoteHos_llSelectGrade:
			selectGrade();
			break;
		case R.id.remoteHos_llSelectArea:
			selectHosArea();
			break;
		// Each tab tap sends its index as the broadcast action and closes this screen.
		case R.id.llShouyeTab:
			backIntent = new Intent();
			backIntent.setAction("0");
			sendBroadcast(backIntent);
			finish();
			break;
		case R.id.llDoctorTab:
			backIntent = new Intent();
			backIntent.setAction("1");
			sendBroadcast(backIntent);
			finish();
			break;
		case R.id.llHospitalTab:
			backIntent = new Intent();
			backIntent.setAction("2");
			sendBroadcast(backIntent);
			finish();
			break;
		case R.id.llCircleTab:
			backIntent = new Intent();
			backIntent.setAction("3");
			sendBroadcast(backIntent);
			finish();
			break;
		case R.id.llMeTab:
			backIntent = new Intent();
			backIntent.setAction("4");
			sendBroadcast(backIntent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker leaves the panel and the filters as
		// they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case AREA_REQUEST:
				llArea.setVisibility(View.GONE);
				initTopBar();
				// The picked area_id replaces the filter; with isFirst false, this request carries
				// no sort.
				area_id = data.getStringExtra("area_id");
				isFirst = false;
				start = 0;
				queryType = 0;
				queryHospitalList(area_id);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 选择医院等级
	 */
	private void selectGrade() {
		initTopBar();
		// Example: the first tap turns "" into "2", highlights the tab and, once isFirst is set,
		// sends hos_class_asc; a second tap sets "1" and sends hos_class_desc with the header in
		// its normal style.
		if (hos_class_flag.equals("") || hos_class_flag.equals("1")) {
			hos_class_flag = "2";
			llGrade.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvHospitalGrade.setTextColor(getResources().getColor(
					R.color.top_bar_text_selected));
			ivHospitalGradeArrow
					.setBackgroundResource(R.drawable.icon_arrow_up_red);
		} else {
			hos_class_flag = "1";
		}
		start = 0;
		queryType = 0;
		queryHospitalList(area_id);
	}

	/**
	 * 选择医院区域
	 */
	private void selectHosArea() {
		initTopBar();
		// isShown toggles the panel: a visible panel is hidden, otherwise it is highlighted and
		// opened.
		if (llArea.isShown()) {
			llArea.setVisibility(View.GONE);
		} else {
			llSelectArea.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvHospitialArea.setTextColor(getResources().getColor(
					R.color.top_bar_text_selected));
			ivHospitialAreaArrow
					.setBackgroundResource(R.drawable.icon_arrow_up_red);
			llArea.setVisibility(View.VISIBLE);
			// Refills the two fixed entries, then notifies AreaAdapter so lvArea redraws them.
			hosAreas.clear();
			hosAreas.add("全国");
			hosAreas.add("选择");
			((BaseAdapter) lvArea.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Resets both header tabs to their normal drawables and colours; runs before any highlight and
	 * when an area choice closes the panel.
	 */
	private void initTopBar() {
		llGrade.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvHospitalGrade.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));
		ivHospitalGradeArrow
				.setBackgroundResource(R.drawable.icon_arrow_down_gray);

		llSelectArea.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvHospitialArea.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));
		ivHospitialAreaArrow
				.setBackgroundResource(R.drawable.icon_arrow_down_gray);

	}

	/**
	 * Reads hosAreas directly, so any change to that list needs notifyDataSetChanged.
	 */
	class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hosAreas.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String area = hosAreas.get(position);
			// Inflates a row only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.department_list_item_layout, null);
			}

			TextView tvDepartmentName = (TextView) convertView
					.findViewById(R.id.tvDepartmentName);
			tvDepartmentName.setText(area);
			return convertView;
		}
	}

	/**
	 * start is the paging offset and row the page size; start grows by row only when a page
	 * returns hospitals, so after two full pages it is 20.
	 */
	private int start = 0;
	private int row = 10;

	private void queryHospitalList(final String area_id) {
		// The parameters are collected as form body fields but are sent in the query string of a
		// GET.
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", "" + start);
		params.addBodyParameter("row", "" + row);

		// Optional parameters are added only when they have values.
		if (area_id != null && !area_id.equals("")) {
			params.addBodyParameter("area_id", area_id);
		}
		if (latitude != null && longitude != null) {
			params.addBodyParameter("pt", latitude + "," + longitude);
		}
		if (hos_type != null && !hos_type.equals("")) {
			params.addBodyParameter("hos_type", hos_type);
		}
		// Sort is sent only after a request has succeeded since the last area change.
		if (isFirst) {
			if (hos_class_flag.equals("2")) {
				params.addBodyParameter("sort", "hos_class_asc");
			} else if (hos_class_flag.equals("1")) {
				params.addBodyParameter("sort", "hos_class_desc");
			}
		}
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
				"http://app.hospital-service.example:52106/public/index.php/api/hospital/list");
		try {
			// The encoded form entity is turned into text and appended to the url; on IOException
			// the url is sent without these parameters.
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("查询医院列表url：" + url.split("\\?")[0]); // the query carries the session key
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Only first loads show the full-screen loading layout; pulls rely on the list's
				// own refresh indicator.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Set on every success callback, even when the server returns an error code.
				isFirst = true;
				listView.onRefreshComplete();
				dismissLoadingLayout();
				HospitalResponse hospitalResponse = jsonUtils
						.parseHospitalResponse(responseInfo.result);

				// Code "0" means the request succeeded.
				if (hospitalResponse.code.equals("0")) {// 请求成功
					if (hospitalResponse.hospitalBeans != null
							&& !hospitalResponse.hospitalBeans.isEmpty()) {
						// queryType 0 or 1 replaces the list, 2 appends to it.
						if (queryType == 0 || queryType == 1) {
							hospitalBeans.clear();
						}
						// Example: start 0 with a returned page moves start to 10, so the next
						// pull-up asks for start=10.
						start += row;
						hospitalBeans.addAll(hospitalResponse.hospitalBeans);
						
						// Stamps every bean in the list, including those loaded by earlier pages.
						if("2".equals(hos_type)){
							for(HospitalBean hos:hospitalBeans){
								hos.hos_type = "2";
							}
						} else {
							for(HospitalBean hos:hospitalBeans){
								hos.hos_type = "1";
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty page shows the "no hospitals" layout on a first load or
						// pull-down, and a "no more" toast on pull-up.
						if (queryType == 0 || queryType == 1) {
							hospitalBeans.clear();
							adapter.notifyDataSetChanged();
							showErrorLayout(R.drawable.icon_error2, "没有查询到医院",
									null);
						} else {
							toastShort(R.string.loading_no_more);
						}
					}
				} else {
					// A non-zero code shows a retry layout only for queryType 0 or 1; a failed
					// pull-up only ends its refresh indicator.
					if (queryType == 0 || queryType == 1) {
						showErrorLayout(R.drawable.icon_error4,
								getString(R.string.common_loading_error),
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										dismissErrorLayout();
										// Retry reuses the current queryType, start and filters.
										queryHospitalList(area_id);
									}
								});
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listView.onRefreshComplete();
				dismissLoadingLayout();
				// A network failure on a first load or pull-down offers the same retry path.
				if (queryType == 0 || queryType == 1) {
					showNetOrSystemErrorLayout(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dismissErrorLayout();
							queryHospitalList(area_id);
						}
					});
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (mNewNoticeBroadcastReceiver != null) {
			// Unregistering here pairs with the registration in onCreate.
			unregisterReceiver(mNewNoticeBroadcastReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Sends the raw longitude and latitude as x and y to the map coordinate-conversion service;
	 * the decoded reply becomes the pt parameter.
	 */
	private void locationConvert(String lng, String lat) {
		String url = "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x="
				+ lng + "&y=" + lat;
		LogUtils.d("经纬度纠偏：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null) {
					try {
						JSONObject jsonObject = new JSONObject(
								responseInfo.result);
						String x = jsonUtils.getJsonStringByKey(jsonObject, "x");
						String y = jsonUtils.getJsonStringByKey(jsonObject, "y");
						// The x and y fields come back Base64-encoded and are decoded as UTF-8
						// text.
						longitude = EncryptUtils.base64Decode(x, "UTF-8");
						latitude = EncryptUtils.base64Decode(y, "UTF-8");
						LogUtils.d("经度：" + longitude);
						LogUtils.d("纬度：" + latitude);
						queryHospitalList(area_id);
					} catch (JSONException e) {
						e.printStackTrace();
						// On a JSON error the list is still queried, without the converted
						// coordinates.
						queryHospitalList(area_id);
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoadingLayout();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the loading layout is dismissed and the list is queried without
				// converted coordinates.
				dismissLoadingLayout();
				queryHospitalList(area_id);
			}

		});
	}

}
