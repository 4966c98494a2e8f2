/*
 * Shows a paged, pull-to-refreshable list of doctors in one of two modes picked by the "flag"
 * extra: "1" is the free-clinic list ("今日义诊"), anything else the discounted remote-consultation
 * list. Two drop-down panels in the top bar, one for sort order and one for area, change the
 * shared fields sort and area_id. Every path that reloads data sets start and queryType first,
 * then calls queryDoctorList. That call sends a GET, and its callback either replaces or appends
 * doctorBeans depending on queryType. In "1" mode a row's button books the doctor through
 * addPersonalDoctor; in the other mode it opens the schedule screen.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewDoctorScheduleActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DepartmentBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.OrderResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.ExpertCommonUtils;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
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

/**
 * 首页：义诊或特价
 * 
 */
public class YiZhenTodayActivity extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.yizhen_llSelectSort)
	private LinearLayout llSelectSort;
	@ViewInject(R.id.yizhen_llSelectArea)
	private LinearLayout llSelectArea;
	@ViewInject(R.id.yizhen_llArea)
	private LinearLayout llArea;
	@ViewInject(R.id.yizhen_llSort)
	private LinearLayout llSort;
	@ViewInject(R.id.yizhen_tvArea)
	private TextView tvAreaName;
	@ViewInject(R.id.yizhen_tvSort)
	private TextView tvSortName;
	/**
	 * Rows of lvArea come from hosAreas, and rows of lvSort come from sortInfos.
	 */
	@ViewInject(R.id.yizhen_lvArea)
	private ListView lvArea;
	@ViewInject(R.id.yizhen_lvSort)
	private ListView lvSort;
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	private DepartmentAdapter departmentAdapter;
	/**
	 * Rebuilt with the same two entries each time the area panel opens in selectHosArea; the area
	 * click handler matches on these exact strings.
	 */
	private ArrayList<String> hosAreas = new ArrayList<String>();
	/**
	 * Filled once by initSortInfos; dept_id carries the sort key sent to the server, and
	 * department is the label shown.
	 */
	private ArrayList<DepartmentBean> sortInfos = new ArrayList<DepartmentBean>();
	@ViewInject(R.id.yizhen_ivAreaArrow)
	private ImageView ivAreaArrow;
	@ViewInject(R.id.yizhen_ivSortArrow)
	private ImageView ivSortArrow;
	@ViewInject(R.id.yizhen_listView)
	private PullToRefreshListView listView;
	/**
	 * Empty means no area filter: queryDoctorList leaves out the area_id parameter when this is
	 * null or empty.
	 */
	private String area_id = "";
	/**
	 * Sort key sent with each list request until the user picks an option; choosing the default
	 * option sets it to null, which drops the sort parameter.
	 */
	private String sort = "consult_fee";
	private YiZhenDoctorAdapter yizhenAdapter;
	/**
	 * Backs YiZhenDoctorAdapter; it is cleared on fresh and pull-down loads and appended to on
	 * load-more.
	 */
	private ArrayList<DoctorNewBean> doctorBeans = new ArrayList<DoctorNewBean>();
	/**
	 * Holds the typed text only while the search confirm handler runs, and is reset to empty
	 * before the result screen opens.
	 */
	private String search_key;
	/**
	 * 获取列表类型 0：默认查询，1：下拉刷新，2：上拉加载更多
	 */
	private int queryType = 0;
	/**
	 * Offset of the next page to request; it returns to 0 on any fresh load and grows by row after
	 * each non-empty page.
	 */
	private int start = 0;
	private int row = 10;
	/**
	 * Read from the launching intent: "1" picks the free-clinic mode, and any other value picks
	 * the discount mode.
	 */
	private String flag;
	/**
	 * Request code for the city picker, checked in onActivityResult.
	 */
	private final int AREA_REQUEST = 1100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yizhen_today_layout);
		ViewUtils.inject(this);
		initTitleBackView();
		// flag must be read before initView, because initSortInfos picks the price sort key from
		// it and later requests and row bindings branch on it.
		flag = getIntent().getStringExtra("flag");
		if (flag.equals("1")) {
			setTitle("今日义诊");
		} else {
			setTitle("特价远程会诊");
		}
		initView();
		// First load runs with queryType 0 and start 0, so the full-screen loading layout shows.
		queryDoctorList(sort, area_id);
	}

	private void initView() {
		init();
		initSortInfos();
		departmentAdapter = new DepartmentAdapter();
		lvSort.setAdapter(departmentAdapter);
		llSelectSort.setOnClickListener(this);
		llSelectArea.setOnClickListener(this);
		llArea.setOnClickListener(this);
		llSort.setOnClickListener(this);
		lvSort.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a sort closes the panel and restarts from the first page with queryType
				// 0, so the results replace the list instead of being appended.
				initTopBar();
				llSort.setVisibility(View.GONE);
				sort = sortInfos.get(position).dept_id;
				tvSortName.setText(sortInfos.get(position).department);
				start = 0;
				queryType = 0;
				queryDoctorList(sort, area_id);
			}
		});
		yizhenAdapter = new YiZhenDoctorAdapter();
		listView.setAdapter(yizhenAdapter);
		// BOTH turns on both gestures: pull-down triggers onPullDownToRefresh, and pull-up
		// triggers onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setCacheColorHint(0);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is reduced by one because this list counts the header row the
				// refreshable list places above the items; tapping the first doctor gives position
				// 1, which maps to index 0. Both branches open the same detail screen.
				if (flag.equals("1")) {
					Intent intent = new Intent(YiZhenTodayActivity.this, DoctorDetailNewActivity.class);
					intent.putExtra("doctorBean", doctorBeans.get(position - 1));
					startActivity(intent);
				} else {
					Intent intent = new Intent(YiZhenTodayActivity.this, DoctorDetailNewActivity.class);
					intent.putExtra("doctorBean", doctorBeans.get(position - 1));
					startActivity(intent);
				}
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				// Pull-down resets start so the first page replaces the list; queryType 1 skips
				// the full-screen loader because the pull indicator already shows progress.
				queryType = 1;
				start = 0;
				queryDoctorList(sort, area_id);
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				// start is left as it is, so the request fetches the page after the ones already
				// shown and the callback appends it.
				queryType = 2;
				queryDoctorList(sort, area_id);
			}
		});
		initPullToRefreshListViewHeader(listView);
		initPullToRefreshListViewFooter(listView);
		// The search button closes both panels and opens the search view; confirming it opens
		// YiZhenSearchResultActivity with the mode flag and key instead of filtering this list.
		initTitleRightImageButton(R.drawable.icon_search, new OnClickListener() {
			@Override
			public void onClick(View v) {
				initTopBar();
				llArea.setVisibility(View.GONE);
				llSort.setVisibility(View.GONE);
				etSearch.setHint("医生名称或所在科室");
				showSearchView(new OnClickListener() {
					@Override
					public void onClick(View v) {
						search_key = etSearch.getText().toString();
						// The field is cleared right after reading so the next search starts
						// empty; empty input only shows a hint and leaves the search view open.
						etSearch.setText("");
						if (search_key == null || search_key.equals("")) {
							toastShort(R.string.search_hint);
							return;
						}
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the soft keyboard using the window token of the focused view
						// before the search view is dismissed.
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						dismissSearchView();
						Intent intent = new Intent(YiZhenTodayActivity.this, YiZhenSearchResultActivity.class);
						intent.putExtra("flag", flag);
						intent.putExtra("search_key", search_key);
						search_key = "";
						startActivity(intent);
					}
				});
			}
		});
	}

	private void init() {
		// The area panel offers two entries. "全国" clears area_id and reloads at once, while "选择"
		// opens CitySelectActivity, whose result is applied in onActivityResult.
		AreaAdapter areaAdapter = new AreaAdapter();
		lvArea.setAdapter(areaAdapter);
		lvArea.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (hosAreas.get(position).equals("全国")) {
					start = 0;
					queryType = 0;
					area_id = "";
					queryDoctorList(sort, area_id);
					initTopBar();
					tvAreaName.setText("全国");
					llArea.setVisibility(View.GONE);
				} else if (hosAreas.get(position).equals("选择")) {
					Intent intent = new Intent(YiZhenTodayActivity.this, CitySelectActivity.class);
					startActivityForResult(intent, AREA_REQUEST);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Any tap on the top bar or a panel first removes a shown error layout, so it does not
		// cover the panel.
		dismissErrorLayout();
		switch (v.getId()) {
		// Tapping a header tab closes the other panel and toggles its own; tapping the open
		// panel's backdrop (yizhen_llSort or yizhen_llArea) only closes it.
		case R.id.yizhen_llSelectSort:
			llArea.setVisibility(View.GONE);
			selectSortList();
			break;
		case R.id.yizhen_llSelectArea:
			llSort.setVisibility(View.GONE);
			selectHosArea();
			break;
		case R.id.yizhen_llSort:
			initTopBar();
			llSort.setVisibility(View.GONE);
			break;
		case R.id.yizhen_llArea:
			initTopBar();
			llArea.setVisibility(View.GONE);
			break;
		}
	}

	private void initTopBar() {
		// Resets both header tabs to the unselected look. It is called before any panel opens or
		// closes so that at most one tab is highlighted.
		llSelectSort.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvSortName.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
		ivSortArrow.setBackgroundResource(R.drawable.icon_arrow_down_gray);
		llSelectArea.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvAreaName.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
		ivAreaArrow.setBackgroundResource(R.drawable.icon_arrow_down_gray);
	}

	private void initSortInfos() {
		// Builds four sort options. The default option carries a null key, so no sort parameter is
		// sent for it, and the lowest-price key depends on the mode: "2" uses consult_fee and
		// every other flag uses private_fee_day.
		DepartmentBean bean = new DepartmentBean();
		bean.dept_id = null;
		bean.department = "默认排序";
		sortInfos.add(bean);
		DepartmentBean bean1 = new DepartmentBean();
		bean1.dept_id = "hos_class";
		bean1.department = "医院等级";
		sortInfos.add(bean1);
		DepartmentBean bean2 = new DepartmentBean();
		bean2.dept_id = "evaluate_scores";
		bean2.department = "评价最高";
		sortInfos.add(bean2);
		DepartmentBean bean3 = new DepartmentBean();
		if ("2".equals(flag)) {
			bean3.dept_id = "consult_fee";
		} else {
			bean3.dept_id = "private_fee_day";
		}
		bean3.department = "价格最低";
		sortInfos.add(bean3);
	}

	private void selectSortList() {
		// Acts as a toggle: both tabs are reset first, then the panel is hidden if shown, or the
		// sort tab is highlighted and the panel shown.
		initTopBar();
		if (llSort.isShown()) {
			llSort.setVisibility(View.GONE);
		} else {
			llSelectSort.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvSortName.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
			ivSortArrow.setBackgroundResource(R.drawable.icon_arrow_up_red);
			llSort.setVisibility(View.VISIBLE);
		}
	}

	private void addPersonalDoctor(String doc_id, final String doc_name) {
		// Posts a booking for the logged-in uid with yizhen_flag "1" plus the common parameters.
		// On code "0" it opens SubmitOrderAcitivity with type 0, price "1" and the returned order
		// id and number.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("doc_id", doc_id);
		params.addBodyParameter("yizhen_flag", "1");
		CommonUtil.getAgency().addCommonBodyParameter(YiZhenTodayActivity.this, params);
		try {
			// The request body is only logged here; an IOException from reading the entity is
			// printed, and the request is still sent.
			LogUtils.d("预订私人专家：http://api.cardio-app.example:52106/public/index.php/api/order/add-private-order?"
					+ EntityUtils.toString(params.getEntity()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpMethod.POST, "http://api.cardio-app.example:52106/public/index.php/api/order/add-private-order",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(R.string.doing);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("预定私人医生:" + responseInfo.result);
						// The loading dialog is dismissed inside this branch, so it closes on
						// success only when checkLoginStatus accepts the response; onFailure
						// closes it in every case.
						if (checkLoginStatus(YiZhenTodayActivity.this, responseInfo.result)) {
							dismissLoadingDialog();
							OrderResponse orderResponse = jsonUtils.parseOrderResponse(responseInfo.result);
							// Any code other than "0" shows the server's message and opens no
							// order screen.
							if (orderResponse.code.equals("0")) {
								Intent intent = new Intent();
								intent.setClass(YiZhenTodayActivity.this, SubmitOrderAcitivity.class);
								intent.putExtra("doctorName", doc_name);
								intent.putExtra("type", 0);
								intent.putExtra("price", "1");
								intent.putExtra("orderId", orderResponse.order_id);
								intent.putExtra("orderSn", orderResponse.order_sn);
								startActivity(intent);
							} else {
								toastShort(orderResponse.message);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingDialog();
						LogUtils.d("预定私人医生:" + msg);
						toastShort("网络错误，请重试！");
					}
				});

	}

	private void selectHosArea() {
		// Opening the area panel repopulates hosAreas and notifies the adapter; closing it leaves
		// the list untouched.
		initTopBar();
		if (llArea.isShown()) {
			llArea.setVisibility(View.GONE);
		} else {
			llSelectArea.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvAreaName.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
			ivAreaArrow.setBackgroundResource(R.drawable.icon_arrow_up_red);
			llArea.setVisibility(View.VISIBLE);
			hosAreas.clear();
			hosAreas.add("全国");
			hosAreas.add("选择");
			((BaseAdapter) lvArea.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result for AREA_REQUEST is applied; a cancelled picker leaves area_id
		// and the label unchanged.
		if (resultCode == RESULT_OK && requestCode == AREA_REQUEST) {
			initTopBar();
			llArea.setVisibility(View.GONE);
			area_id = data.getStringExtra("area_id");
			String area_name = data.getStringExtra("area_name");
			// Names longer than five characters are cut to fit the tab: a seven-character name
			// shows its first five characters followed by "...".
			if (area_name.length() <= 5) {
				tvAreaName.setText(area_name);
			} else {
				tvAreaName.setText(area_name.substring(0, 5) + "...");
			}
			// A new area restarts paging and replaces the list, the same way a new sort does.
			start = 0;
			queryType = 0;
			queryDoctorList(sort, area_id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cached login state, which the book button's uid check relies on, then
		// collapses the area panel and resets the tab look.
		getCacheLoginModel();
		initTopBar();
		llArea.setVisibility(View.GONE);
	}

	/**
	 * 义诊或特价列表
	 */
	private void queryDoctorList(String type, String id) {
		// start and row select the page: with start 20 and row 10, the request asks for the third
		// page. Mode "1" adds yizhen_flag and the other mode adds server_type. sort, search_key
		// and area_id are sent only when non-empty.
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", start + "");
		params.addBodyParameter("row", row + "");
		if (flag.equals("1")) {
			params.addBodyParameter("yizhen_flag", "1");
			if (type != null && !type.equals("")) {
				params.addBodyParameter("sort", type);
			}
		} else {
			params.addBodyParameter("server_type", "1");
			if (type != null && !type.equals("")) {
				params.addBodyParameter("sort", type);
			}
		}
		if (search_key != null && !"".equals(search_key)) {
			params.addBodyParameter("search_key", search_key);
		}
		if (id != null && !id.equals("")) {
			params.addBodyParameter("area_id", id);
		}
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
				"http://api.cardio-app.example:52106/public/index.php/api/doctor/list");

		try {
			// The form-encoded parameters are joined with "&" because the URL returned by
			// addUrlVersionSessionKey already carries a query part; this makes the call a GET with
			// everything in the query string.
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("yizhen_docList:" + url.split("\\?")[0]); // the query carries the session key

		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Only a fresh load (queryType 0) shows the full-screen loader; pull gestures rely
				// on the list's own indicator.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The pull indicator is stopped on every outcome, including server error codes.
				listView.onRefreshComplete();
				dismissLoadingLayout();
				DoctorNewResponse doctorResponse = jsonUtils.parseDoctorNewResponse(responseInfo.result);
				if (doctorResponse.code.equals("0")) {
					if (doctorResponse.doctorBeans == null || doctorResponse.doctorBeans.isEmpty()) {
						// An empty page on a fresh or pull-down load clears the list and shows the
						// empty-state layout; on load-more the rows already shown stay, and only a
						// "no more" toast appears.
						if (queryType == 0 || queryType == 1) {
							doctorBeans.clear();
							yizhenAdapter.notifyDataSetChanged();
							showErrorLayout(R.drawable.icon_error2, "没有查询到专家", null);
						} else {
							toastShort(R.string.loading_no_more);
						}
					} else {
						if (queryType == 0 || queryType == 1) {
							doctorBeans.clear();
						}
						// start advances only after a non-empty page: after two pages it is 20. An
						// empty load-more leaves it unchanged, so the next pull asks for the same
						// offset again.
						start += row;
						doctorBeans.addAll(doctorResponse.doctorBeans);
						yizhenAdapter.notifyDataSetChanged();
					}
				} else {
					// A non-"0" code shows the server message and leaves both the list and start
					// untouched.
					toastLong(doctorResponse.message);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("yizhen_docList fail:" + msg);
				listView.onRefreshComplete();
				// The loading layout is dismissed only for queryType 0, because only that type
				// showed it in onStart.
				if (queryType == 0) {
					dismissLoadingLayout();
				}
				// Failed fresh or pull-down loads show a retry layout; the retry reuses the
				// current sort, area_id, start and queryType. A failed load-more only stops the
				// indicator.
				if (queryType == 0 || queryType == 1) {
					showNetOrSystemErrorLayout(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissErrorLayout();
							queryDoctorList(sort, area_id);
						}
					});
				}
			}
		});
	}

	/**
	 * Renders the sort options as plain text rows; recycled rows are reused and their text is
	 * rebound on every call.
	 */
	class DepartmentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sortInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DepartmentBean departmentBean = sortInfos.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.department_list_item_layout, null);
			}
			TextView tvDepartmentName = (TextView) convertView.findViewById(R.id.tvDepartmentName);
			tvDepartmentName.setText(departmentBean.department);
			return convertView;
		}
	}

	/**
	 * Renders hosAreas strings with the same row layout as the sort list.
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
			String str = hosAreas.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.department_list_item_layout, null);
			}
			TextView tvDepartmentName = (TextView) convertView.findViewById(R.id.tvDepartmentName);
			tvDepartmentName.setText(str);
			return convertView;
		}
	}

	/**
	 * Binds doctorBeans rows, caching child views in a ViewHolder stored as the row's tag. Because
	 * rows are recycled across modes and states, every bind sets visibility and text again.
	 */
	class YiZhenDoctorAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return doctorBeans.size();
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
			final DoctorNewBean doctorBean = doctorBeans.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.yizhen_doctor_list_item, null);
				viewHolder.ivCardPic = (ImageView) convertView.findViewById(R.id.ivCardPic);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				viewHolder.tvJobTitle = (TextView) convertView.findViewById(R.id.tvJobTitle);
				viewHolder.tvHospitalName = (TextView) convertView.findViewById(R.id.tvHospitalName);
				viewHolder.tvGoodAt = (TextView) convertView.findViewById(R.id.tvGoodAt);
				viewHolder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
				viewHolder.tvOnlineAsk_fee = (TextView) convertView.findViewById(R.id.yizhen_tvOnlineAskFee);
				viewHolder.tvYuanJia = (TextView) convertView.findViewById(R.id.yizhen_tvYuanJia);
				viewHolder.tvYuanJia2 = (TextView) convertView.findViewById(R.id.yizhen_tvYuanJia2);
				viewHolder.btnCount = (Button) convertView.findViewById(R.id.yizhen_btnCount);
				viewHolder.btnBuy = (Button) convertView.findViewById(R.id.btn_tejia);
				viewHolder.tvOnlineAsk = (TextView) convertView.findViewById(R.id.yizhen_tvOnlineAskFee1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (!"".equals(doctorBean.doc_pic)) {
				// The thumbnail URL keeps only the last path segment of doc_pic and appends a
				// fixed suffix; for "a/b/c.jpg" the segment used is "c.jpg".
				String[] imageUrlBodies = doctorBean.doc_pic.split("/");
				String smallImageUrl = "http://img.cardio-app.example/" + imageUrlBodies[imageUrlBodies.length - 1]
						+ "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
				bitmapUtils.display(viewHolder.ivCardPic, smallImageUrl);
			} else {
				bitmapUtils.display(viewHolder.ivCardPic, "");
			}
			viewHolder.tvName.setText(doctorBean.true_name);
			viewHolder.tvJobTitle.setText(doctorBean.job_title);
			viewHolder.tvHospitalName.setText(doctorBean.hos_name);
			viewHolder.tvGoodAt.setText(doctorBean.good_at);
			viewHolder.tvDepartment.setText(doctorBean.department);

			// Resets the views to the discount-mode layout before branching, so a recycled row
			// does not keep visibility set for an earlier doctor.
			viewHolder.btnCount.setVisibility(View.GONE);
			viewHolder.tvYuanJia.setVisibility(View.GONE);
			viewHolder.tvYuanJia2.setVisibility(View.VISIBLE);
			viewHolder.btnBuy.setVisibility(View.VISIBLE);

			if (flag.equals("1")) {
				viewHolder.tvYuanJia.setVisibility(View.VISIBLE);
				viewHolder.tvYuanJia2.setVisibility(View.GONE);
				viewHolder.btnCount.setVisibility(View.VISIBLE);
				viewHolder.btnBuy.setVisibility(View.GONE);
				viewHolder.tvOnlineAsk.setVisibility(View.VISIBLE);
				viewHolder.tvOnlineAsk.setText("促销价:");
				// A remain_count of "0" shows a sold-out button that opens the doctor's detail
				// page instead of booking.
				if (doctorBean.remain_count.equals("0")) {// 机会数为0

					// Prices containing ".00" drop the decimal part, so "120.00" shows as "120"
					// and "120.50" stays as given; the unit text comes from private_fee_unit.
					if (doctorBean.regularPrivateFee.contains(".00")) {
						viewHolder.tvYuanJia.setText("原价:"
								+ doctorBean.regularPrivateFee.split("\\.")[0]
								+ "元/"
								+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(
										doctorBean.private_fee_unit));
					} else {

						viewHolder.tvYuanJia.setText("原价:"
								+ doctorBean.regularPrivateFee
								+ "元/"
								+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(
										doctorBean.private_fee_unit));

					}
					// setFlags replaces the paint's flags with strike-through alone, marking the
					// original price as crossed out.
					viewHolder.tvYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					// When regular_fee_show_flag is "1", the promotional private_fee is shown
					// under the struck-out original price. Otherwise the original price is hidden,
					// and the regular fee is shown as the only price, with its label made
					// invisible so it still takes up space.
					if ("1".equals(doctorBean.regular_fee_show_flag)) {
						viewHolder.tvOnlineAsk.setVisibility(View.VISIBLE);
						viewHolder.tvOnlineAsk.setText("促销价:");
						if (doctorBean.private_fee.contains(".00")) {
							viewHolder.tvOnlineAsk_fee.setText(doctorBean.private_fee.split("\\.")[0]
									+ "元/"
									+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(
											doctorBean.private_fee_unit));
						} else {
							viewHolder.tvOnlineAsk_fee.setText(doctorBean.private_fee
									+ "元/"
									+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(
											doctorBean.private_fee_unit));
						}
					} else {
						viewHolder.tvYuanJia.setVisibility(View.GONE);
						viewHolder.tvOnlineAsk.setVisibility(View.INVISIBLE);
						if (doctorBean.regularPrivateFee.contains(".00")) {
							viewHolder.tvOnlineAsk_fee.setText(doctorBean.regularPrivateFee.split("\\.")[0]
									+ "元/"
									+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(
											doctorBean.private_fee_unit));
						} else {
							viewHolder.tvOnlineAsk_fee.setText(doctorBean.regularPrivateFee
									+ "元/"
									+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(
											doctorBean.private_fee_unit));
						}
					}
					viewHolder.btnCount.setBackgroundResource(R.drawable.ser_btn_no);
					viewHolder.btnCount.setText("卖光了");
					viewHolder.btnCount.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(YiZhenTodayActivity.this, DoctorDetailNewActivity.class);
							intent.putExtra("doctorBean", doctorBean);
							startActivity(intent);
						}
					});
				} else {
					if (doctorBean.regularPrivateFee.contains(".00")) {
						viewHolder.tvYuanJia.setText("原价:"
								+ doctorBean.regularPrivateFee.split("\\.")[0]
								+ "元/"
								+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(
										doctorBean.private_fee_unit));
					} else {
						viewHolder.tvYuanJia.setText("原价:"
								+ doctorBean.regularPrivateFee
								+ "元/"
								+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(
										doctorBean.private_fee_unit));
					}
					viewHolder.tvYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					// Rows with remaining slots show a fixed promotional price matching the price
					// "1" that addPersonalDoctor passes to the order screen.
					viewHolder.tvOnlineAsk_fee.setText("1元/天");
					viewHolder.btnCount.setBackgroundColor(0xFFF0743E);
					viewHolder.btnCount.setText("还剩" + doctorBean.remain_count + "个机会");
					viewHolder.btnCount.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// A user who is not logged in goes to LoginActivity; booking needs uid
							// because addPersonalDoctor sends it as user_id.
							if (uid == null || "".equals(uid)) {
								Intent intent = new Intent(YiZhenTodayActivity.this, LoginActivity.class);
								startActivity(intent);
							} else {
								addPersonalDoctor(doctorBean.doc_id, doctorBean.true_name);
							}
						}
					});
				}
			} else {

				// In discount mode, regular_consult_flag "1" shows consult_fee as the promotional
				// price with regularConsultFee struck out; otherwise regularConsultFee is the only
				// price shown.
				if ("1".equals(doctorBean.regular_consult_flag)) {
					viewHolder.tvOnlineAsk.setVisibility(View.VISIBLE);
					viewHolder.tvOnlineAsk.setText("促销价:");
					if (doctorBean.consult_fee.contains(".00")) {
						viewHolder.tvOnlineAsk_fee.setText(doctorBean.consult_fee.split("\\.")[0] + "元");
					} else {
						viewHolder.tvOnlineAsk_fee.setText(doctorBean.consult_fee + "元");
					}
					if (doctorBean.regularConsultFee.contains(".00")) {
						viewHolder.tvYuanJia2.setText("原价:" + doctorBean.regularConsultFee.split("\\.")[0] + "元");
					} else {
						viewHolder.tvYuanJia2.setText("原价:" + doctorBean.regularConsultFee + "元");

					}
					viewHolder.tvYuanJia2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					viewHolder.tvOnlineAsk.setVisibility(View.INVISIBLE);
					viewHolder.tvYuanJia2.setVisibility(View.GONE);
					viewHolder.tvYuanJia.setVisibility(View.GONE);
					if (doctorBean.regularConsultFee.contains(".00")) {
						viewHolder.tvOnlineAsk_fee.setText(doctorBean.regularConsultFee.split("\\.")[0] + "元");
					} else {
						viewHolder.tvOnlineAsk_fee.setText(doctorBean.regularConsultFee + "元");
					}

				}
				viewHolder.btnBuy.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(YiZhenTodayActivity.this, NewDoctorScheduleActivity.class);
						intent.putExtra("doctorBean", doctorBean);
						intent.putExtra("type", 2);
						// The price passed to the schedule screen is the same fee the row
						// displays, chosen by regular_consult_flag.
						intent.putExtra("price", "1".equals(doctorBean.regular_consult_flag) ? doctorBean.consult_fee : doctorBean.regularConsultFee);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}

		/**
		 * Holds the row's child views so a recycled row skips findViewById.
		 */
		class ViewHolder {
			ImageView ivCardPic;
			TextView tvName, tvJobTitle, tvHospitalName, tvGoodAt, tvDepartment, tvOnlineAsk_fee, tvYuanJia, tvYuanJia2,
					tvOnlineAsk;
			Button btnCount, btnBuy;
		}
	}

}
