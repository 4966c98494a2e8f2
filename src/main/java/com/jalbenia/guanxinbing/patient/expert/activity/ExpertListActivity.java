/*
 * Shows a paged list of doctors fetched from the server, which the user can filter by department,
 * sort order and search keyword. The launching intent's "type" extra picks the mode: 0 lists
 * doctors with their private fee, and 2 picks a consultation doctor for a given schedule slot and
 * can lead on to FillOrderActivity. Filter and paging state lives in fields that queryDoctorList
 * reads when it builds the GET query. The response then fills doctorBeans, which ExpertAdapter
 * renders. One dropdown panel (llDepartment/lvDepartment) is shared between the department and
 * sort choices, and optionType tracks which list it currently holds.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.Mode;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DepartmentBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DepartmentResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.expert.uils.ExpertCommonUtils;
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
import java.util.Collection;

import org.apache.http.util.EntityUtils;

/**
 * The activity is its own click listener for the two top-bar tabs and the dropdown backdrop, which
 * are wired in init.
 */
public class ExpertListActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;
	/**
	 * Renders doctorBeans; it is created in init, so init must run before the first query result
	 * arrives.
	 */
	private ExpertAdapter adapter;
	@ViewInject(R.id.llSelectDepartment)
	private LinearLayout llSelectDepartment;
	@ViewInject(R.id.ivDepartmentArrow)
	private ImageView ivDepartmentArrow;
	@ViewInject(R.id.tvDepartmentName)
	private TextView tvDepartmentName;
	@ViewInject(R.id.llDepartment)
	private LinearLayout llDepartment;
	@ViewInject(R.id.llSort)
	private LinearLayout llSort;
	@ViewInject(R.id.ivSortArrow)
	private ImageView ivSortArrow;
	@ViewInject(R.id.tvSortName)
	private TextView tvSortName;
	@ViewInject(R.id.lvDepartment)
	private ListView lvDepartment;
	private DepartmentAdapter departmentAdapter;
	/**
	 * The single backing list of lvDepartment, refilled with either departmentBeans or sortInfos
	 * depending on which tab opened the panel.
	 */
	private ArrayList<DepartmentBean> lvDepartmentData = new ArrayList<DepartmentBean>();
	private DepartmentResponse departmentResponse;
	/**
	 * Fixed sort choices built in initSortInfos; each bean's dept_id field carries the server sort
	 * key rather than a department id.
	 */
	private ArrayList<DepartmentBean> sortInfos = new ArrayList<DepartmentBean>();
	private int optionType = 1; // 1科室,2排序
	/**
	 * Shared result list: cleared on a first load or pull-down, appended to on pull-up.
	 */
	private ArrayList<DoctorBean> doctorBeans = new ArrayList<DoctorBean>();
	private int queryType = 0; // 0:初次加载或点击重新加载;1:下拉刷新;2上拉加载
	/**
	 * Copied from the intent extra in init; 0 and 2 are the only values that change the request
	 * and the price display.
	 */
	private int type;
	private String scheduleSelected;
	private String sch_id; // 排班id
	/**
	 * Doctor passed in by the caller; when set, doFormat drops this doctor from results, and type
	 * 2 compares against its doc_id.
	 */
	private DoctorBean basicDoctorBean;
	private HospitalBean hospitalBean;
	private String sch_date;
	private String sch_day_stage;
	/**
	 * Lets another screen close this one by broadcasting the action "Finish"; registered in
	 * initBoardCast and unregistered in onDestroy.
	 */
	private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("Finish".equals(intent.getAction())) {
				finish();
			}
		}
	};
	/**
	 * One holder field shared by every getView call; it only points at the row currently being
	 * bound and is reassigned on each call.
	 */
	private ViewHolder viewHolder;
	/**
	 * In-memory copy of the department list, filled from the cache or the network the first time
	 * the department tab opens.
	 */
	private ArrayList<DepartmentBean> departmentBeans = new ArrayList<DepartmentBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expert_list_layout);
		ViewUtils.inject(this);
		setTitle(R.string.expert_list);
		initTitleBackView();
		initTitleRightImageButton(R.drawable.icon_search, new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSearchView(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The keyword is kept in a field, so later pull-down and pull-up refreshes
						// keep filtering by it until a new search replaces it.
						search_key = etSearch.getText().toString();
						if (search_key != null && !search_key.equals("")) {
							// Hides the soft keyboard using the focused view's window token before
							// the search view is dismissed.
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							dismissSearchView();
							// A new search is treated as a first load: it shows the loading
							// layout, clears old results and restarts paging at offset 0.
							queryType = 0;
							start = 0;
							queryDoctorList();
						} else {
							toastShort(R.string.search_hint);
						}
					}
				});
			}
		});
		initSortInfos();
		init();
		queryDoctorList();
		initBoardCast();
	}

	private void initBoardCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Finish");
		registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
	}

	/**
	 * Reads the intent extras, sets up the pull-to-refresh doctor list and its click and refresh
	 * handlers, and wires the shared dropdown list.
	 */
	private void init() {
		Intent gIntent = getIntent();
		type = gIntent.getIntExtra("type", 0);
		scheduleSelected = gIntent.getStringExtra("scheduleSelected");
		sch_id = gIntent.getStringExtra("sch_id");
		basicDoctorBean = (DoctorBean) gIntent
				.getSerializableExtra("basicDoctorBean");
		hospitalBean = (HospitalBean) gIntent
				.getSerializableExtra("hospitalBean");
		// For type 2 the extra scheduleSelected must be non-null and hold a date and a day stage
		// separated by a space. For example, "D S" gives sch_date "D" and sch_day_stage "S";
		// without a space, index 1 does not exist.
		if (type == 0) {
			setTitle(R.string.find_expert);
		} else if (type == 2) {
			setTitle("选择远程医生");
			sch_date = scheduleSelected.split(" ")[0];
			sch_day_stage = scheduleSelected.split(" ")[1];
		}

		adapter = new ExpertAdapter();
		listView.setAdapter(adapter);
		// Mode.BOTH enables both pull-down (refresh from offset 0) and pull-up (next page).
		listView.setMode(Mode.BOTH);
		listView.getRefreshableView().setCacheColorHint(0);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				Intent intent = new Intent(ExpertListActivity.this,
						DoctorDetailActivity.class);
				// The click position counts the pull-to-refresh header row, so the first doctor
				// arrives as position 1 and maps to doctorBeans index 0.
				intent.putExtra("doctorBean", doctorBeans.get(position - 1));
				intent.putExtra("type", type);
				intent.putExtra("showPrice", true);
				// In type 2, choosing the same doctor as basicDoctorBean flags the detail screen
				// with isConsult. The detail screen only opens when schFlag is "0", so full
				// doctors ignore the tap.
				if (type == 2) {
					if (basicDoctorBean.doc_id.equals(doctorBeans
							.get(position - 1).doc_id)) {
						intent.putExtra("isConsult", true);
					}
					intent.putExtra("basicDoctorBean", basicDoctorBean);
					intent.putExtra("hospitalBean", hospitalBean);
					intent.putExtra("scheduleSelected", scheduleSelected);
					intent.putExtra("sch_id", sch_id);

					if ("0".equals(doctorBeans.get(position - 1).schFlag)) {
						startActivity(intent);
					}
				} else {
					startActivity(intent);
				}

			}
		});
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryType = 1;
				// Pull-down resets the offset and, through queryType 1, replaces the list instead
				// of appending to it.
				start = 0;
				queryDoctorList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the current offset, which each successful non-empty page has
				// already advanced by row.
				queryType = 2;
				queryDoctorList();
			}
		});
		initPullToRefreshListViewHeader(listView);
		initPullToRefreshListViewFooter(listView);

		departmentAdapter = new DepartmentAdapter();
		lvDepartment.setAdapter(departmentAdapter);
		lvDepartment.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				initTopBar();
				llDepartment.setVisibility(View.GONE);
				// lvDepartmentData holds whichever list the panel was last filled with, and
				// optionType says how to read the tapped bean.
				DepartmentBean departmentBean = lvDepartmentData.get(position);
				if (optionType == 1) {
					tvDepartmentName.setText(departmentBean.department);
					// The "all departments" entry becomes an empty string rather than null, so the
					// department parameter is still sent, just empty.
					if (departmentBean.department.equals("全部科室")) {
						department = "";
					} else {
						department = departmentBean.department;
					}

				} else if (optionType == 2) {
					tvSortName.setText(departmentBean.department);
					// The default-sort entry has a null dept_id, so sort becomes null and
					// queryDoctorList leaves the sort parameter out.
					sort = departmentBean.dept_id;
				}
				// Any filter change restarts from the first page with the full loading layout.
				queryType = 0;
				start = 0;
				queryDoctorList();

			}
		});
		llSelectDepartment.setOnClickListener(this);
		llSort.setOnClickListener(this);
		llDepartment.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (mNewNoticeBroadcastReceiver != null) {
			unregisterReceiver(mNewNoticeBroadcastReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llSelectDepartment:
			selectDepartmentList();
			break;
		case R.id.llSort:
			selectSortList();
			break;
		case R.id.llDepartment:
			initTopBar();
			llDepartment.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled;
		// Back first closes an open search view; only when none is showing does it finish the
		// activity. Either way the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchView != null && searchView.isShown()) {
				dismissSearchView();
			} else {
				finish();
			}
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	/**
	 * Builds the four sort choices in display order, reusing DepartmentBean with department as the
	 * label and dept_id as the sort value.
	 */
	private void initSortInfos() {
		DepartmentBean departmentBean1 = new DepartmentBean();
		departmentBean1.dept_id = null;
		departmentBean1.department = "默认排序";
		sortInfos.add(departmentBean1);

		DepartmentBean departmentBean2 = new DepartmentBean();
		departmentBean2.dept_id = "hos_class";
		departmentBean2.department = "医院等级";
		sortInfos.add(departmentBean2);

		DepartmentBean departmentBean3 = new DepartmentBean();
		departmentBean3.dept_id = "evaluate_scores";
		departmentBean3.department = "评价最高";
		sortInfos.add(departmentBean3);

		DepartmentBean departmentBean4 = new DepartmentBean();
		departmentBean4.dept_id = "server_price";
		departmentBean4.department = "价格";
		sortInfos.add(departmentBean4);
	}

	/**
	 * Toggles the department dropdown. A second tap closes it only if it is already open for
	 * departments. Otherwise the tab is highlighted and the list comes from memory first, then the
	 * cache under "department", then the network.
	 */
	private void selectDepartmentList() {
		initTopBar();
		// optionType is updated only at the end, so this check still sees the tab that was last
		// used to open the panel.
		if (optionType == 1 && llDepartment.isShown()) {
			llDepartment.setVisibility(View.GONE);
		} else {
			llSelectDepartment.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvDepartmentName.setTextColor(getResources().getColor(
					R.color.top_bar_text_selected));
			ivDepartmentArrow.setBackgroundResource(R.drawable.icon_arrow_up_red);
			llDepartment.setVisibility(View.VISIBLE);
			if (departmentBeans.isEmpty()) {

				// The cached object is cast without a check, so the cache must hold an ArrayList
				// of DepartmentBean under this key.
				departmentBeans = (ArrayList<DepartmentBean>) cacheManager
						.getObject("department");
				// On a cache miss the field is reset to an empty list, because queryDepartmentList
				// fills it in place. The panel stays empty until that request succeeds.
				if (departmentBeans == null || departmentBeans.isEmpty()) {
					departmentBeans = new ArrayList<DepartmentBean>();
					queryDepartmentList();
				} else {
					lvDepartmentData.clear();
					lvDepartmentData.addAll(departmentBeans);
					departmentAdapter.notifyDataSetChanged();
				}
			} else {
				lvDepartmentData.clear();
				lvDepartmentData.addAll(departmentBeans);
				departmentAdapter.notifyDataSetChanged();
			}
		}
		optionType = 1;
	}

	/**
	 * Toggles the sort dropdown in the same way as selectDepartmentList; sort choices are local,
	 * so the list is refilled at once with no request.
	 */
	private void selectSortList() {
		initTopBar();
		if (optionType == 2 && llDepartment.isShown()) {
			llDepartment.setVisibility(View.GONE);
		} else {
			llSort.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvSortName.setTextColor(getResources().getColor(
					R.color.top_bar_text_selected));
			ivSortArrow.setBackgroundResource(R.drawable.icon_arrow_up_red);
			lvDepartmentData.clear();
			lvDepartmentData.addAll(sortInfos);
			departmentAdapter.notifyDataSetChanged();
			llDepartment.setVisibility(View.VISIBLE);
		}
		optionType = 2;
	}

	/**
	 * Resets both tabs to the unselected background, text color and down arrow. Each select method
	 * calls it first, so at most one tab looks selected.
	 */
	private void initTopBar() {
		llSelectDepartment
				.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvDepartmentName.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));
		ivDepartmentArrow.setBackgroundResource(R.drawable.icon_arrow_down_gray);
		llSort.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvSortName.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));
		ivSortArrow.setBackgroundResource(R.drawable.icon_arrow_down_gray);
	}

	/**
	 * Paging offset sent as "start"; it grows by row after each non-empty page.
	 */
	private int start = 0;
	/**
	 * Page size sent as "row"; with 10, the third pull-up requests start=30 once three pages have
	 * loaded.
	 */
	private int row = 10;
	/**
	 * Null until a department is chosen, so the first load carries no department filter.
	 */
	private String department;

	private String doc_type = "2";
	private String hos_id;
	private String sort;
	private String search_key;

	/**
	 * Builds the request from the paging and filter fields and sends it as GET. The queryType
	 * value at the time of the response decides whether results replace or extend doctorBeans, and
	 * whether errors show a full-screen layout or a toast.
	 */
	private void queryDoctorList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", start + "");
		params.addBodyParameter("row", row + "");
		// Each optional filter is sent only when non-null, so an unset filter is left out rather
		// than sent empty.
		if (department != null) {
			params.addBodyParameter("department", department);
		}
		if (hos_id != null) {
			params.addBodyParameter("hos_id", hos_id);
		}
		if (sort != null) {
			params.addBodyParameter("sort", sort);
		}
		if (search_key != null) {
			params.addBodyParameter("search_key", search_key);
		}

		// type 0 asks for server_type 3, and type 2 asks for server_type 1 plus the slot from
		// init. Other type values send no server_type.
		if (type == 0) {
			params.addBodyParameter("server_type", "3");
		} else if (type == 2) {
			params.addBodyParameter("server_type", "1");
			if (sch_date != null) {
				params.addBodyParameter("sch_date", sch_date);
			}
			if (sch_day_stage != null) {
				params.addBodyParameter("sch_day_stage", sch_day_stage);
			}
		}

		params.addBodyParameter("doc_type", doc_type);
		// addUrlVersionSessionKey builds the base URL with its own query string, so the filters
		// below are joined with "&".
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(ExpertListActivity.this, "http://app.server.example:52106/public/index.php/api/doctor/list");
		try {
			// The body parameters are url-encoded into the query string of a GET. If encoding
			// fails, the request goes out with only the base URL's parameters.
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("查询专家列表：" + url.split("\\?")[0]); // the query carries the session key
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Only a first load or retry shows the full loading layout; pull gestures already
				// show their own refresh indicator.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("找专家列表:" + responseInfo.result);
				listView.onRefreshComplete();
				dismissLoadingLayout();
				DoctorResponse doctorResponse = jsonUtils
						.parseDoctorResponse(responseInfo.result);
				// A code of "0" means success. A response with no code would throw here, because
				// code.equals is called on it.
				if (doctorResponse.code.equals("0")) {
					if (doctorResponse.doctorBeans != null
							&& !doctorResponse.doctorBeans.isEmpty()) {
						// First load and pull-down replace the list, while pull-up appends the
						// next page after the existing rows.
						if (queryType == 0 || queryType == 1) {
							doctorBeans.clear();
						}
						// When a basic doctor was passed in, that doctor is filtered out of the
						// page before it is added.
						if (basicDoctorBean != null) {
							doctorBeans.addAll(doFormat(doctorResponse.doctorBeans));
						} else {
							doctorBeans.addAll(doctorResponse.doctorBeans);
						}
						// The list can only be empty here when it was empty or just cleared and
						// doFormat removed every returned doctor.
						if (doctorBeans.size() == 0) {
							showErrorLayout(R.drawable.icon_error2,
									"没有查询到专家", null);
						}
						// The offset advances only when the server returned rows, so an empty
						// pull-up retries the same offset next time.
						start += row;
						adapter.notifyDataSetChanged();
					} else {
						if (queryType == 0 || queryType == 1) {
							// For an empty keyword search the old rows are kept and no retry is
							// offered. An empty unfiltered result clears the list and offers a
							// retry from offset 0.
							if (search_key != null && !search_key.equals("")) {
								showErrorLayout(R.drawable.icon_error2,
										"没有查询到专家", null);
							} else {
								doctorBeans.clear();
								adapter.notifyDataSetChanged();
								showErrorLayout(R.drawable.icon_error2,
										"没有查询到专家", new OnClickListener() {
											@Override
											public void onClick(View view) {
												dismissErrorLayout();
												queryType = 0;
												start = 0;
												queryDoctorList();
											}
										});
							}
						} else {
							// An empty pull-up page only means there are no more rows, so it shows
							// a toast and keeps the list.
							toastShort(R.string.loading_no_more);
						}
					}
				} else {
					// A server error code replaces the screen on a first load or pull-down, while
					// a failed pull-up only shows the server message.
					if (queryType == 0 || queryType == 1) {
						showErrorLayout(R.drawable.icon_error4,
								getString(R.string.common_loading_error),
								new OnClickListener() {
									@Override
									public void onClick(View view) {
										dismissErrorLayout();
										queryType = 0;
										start = 0;
										queryDoctorList();
									}
								});
					} else {
						toastShort(doctorResponse.message);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listView.onRefreshComplete();
				dismissLoadingLayout();
				// Network failures show a retry layout only for first loads and pull-downs; a
				// failed pull-up just ends the refresh animation.
				if (queryType == 0 || queryType == 1) {
					showNetOrSystemErrorLayout(new OnClickListener() {
						@Override
						public void onClick(View view) {
							dismissErrorLayout();
							queryDoctorList();
						}
					});
				}
			}
		});
	}

	/**
	 * Returns a new list without any doctor whose doc_id equals basicDoctorBean's, keeping the
	 * others in order. For example, ids [a, b, c] with a basic id of b gives [a, c]. Every doc_id
	 * in the input must be non-null.
	 */
	protected Collection<? extends DoctorBean> doFormat(ArrayList<DoctorBean> doctorBeans) {
		ArrayList<DoctorBean> result = new ArrayList<DoctorBean>();
		for (DoctorBean temp:doctorBeans) {
			if(!temp.doc_id.equals(basicDoctorBean.doc_id)){
				result.add(temp);
			}
		}
		return result;
	}

	/**
	 * Fetches the department list with a loading dialog. On a non-empty success it replaces both
	 * departmentBeans and the panel data and writes the list to the cache, so later tab opens skip
	 * the network.
	 */
	private void queryDepartmentList() {
		httpUtils.send(HttpMethod.GET,
				"http://app.server.example:52106/public/index.php/api/common/department-list",
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoadingDialog();
						departmentResponse = jsonUtils
								.parseDepartmentResponse(responseInfo.result);
						// A null parse result is ignored, and so is an empty department list,
						// which leaves the panel as it was.
						if (departmentResponse != null) {
							if (departmentResponse.code.equals("0")) {
								if (departmentResponse.departmentBeans != null
										&& !departmentResponse.departmentBeans
												.isEmpty()) {
									departmentBeans.clear();
									lvDepartmentData.clear();	
									
									departmentBeans.addAll(departmentResponse.departmentBeans);
									lvDepartmentData.addAll(departmentResponse.departmentBeans);
									departmentAdapter.notifyDataSetChanged();
									// The cached list is the same object just copied into the two
									// lists, and it is what selectDepartmentList reads back under
									// "department".
									cacheManager.putObject("department",
											departmentResponse.departmentBeans);
								}
							} else {
								toastLong(departmentResponse.message);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * Shows lvDepartmentData as plain labels; it serves both department names and sort labels
	 * because both are DepartmentBean.
	 */
	class DepartmentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return lvDepartmentData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null and 0 here; the click handler reads lvDepartmentData by position, not
			// through these methods.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are; only the label text changes, so no holder is
			// needed.
			DepartmentBean departmentBean = lvDepartmentData.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.department_list_item_layout, null);
			}
			TextView tvDepartmentName = (TextView) convertView
					.findViewById(R.id.tvDepartmentName);
			tvDepartmentName.setText(departmentBean.department);
			return convertView;
		}
	}

	/**
	 * Binds one doctor row. Fee layout depends on type, and in type 2 so do the order button and
	 * the full-booked greying.
	 */
	class ExpertAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return doctorBeans.size();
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
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			final DoctorBean doctorBean = doctorBeans.get(position);
			// A new row caches its child views in a holder stored as the view tag; a recycled row
			// takes its holder back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.doctor_list_item_layout, null);
				
				viewHolder.ivCardPic = (ImageView) convertView
						.findViewById(R.id.ivCardPic);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				viewHolder.tvJobTitle = (TextView) convertView
						.findViewById(R.id.tvJobTitle);
				viewHolder.tvHospitalName = (TextView) convertView
						.findViewById(R.id.tvHospitalName);
				viewHolder.tvGoodAt = (TextView) convertView
						.findViewById(R.id.tvGoodAt);
				viewHolder.tvFee = (TextView) convertView
						.findViewById(R.id.tvFee);
				
				viewHolder.llRegularFee = (LinearLayout) convertView
						.findViewById(R.id.llRegularFee);
				viewHolder.tvRegularFee = (TextView) convertView
						.findViewById(R.id.tvRegularFee);
				viewHolder.btnOrder = (Button) convertView
						.findViewById(R.id.btnOrder);
				viewHolder.tvSchFlag = (TextView) convertView
						.findViewById(R.id.tvSchFlag);
				viewHolder.ivArrow = (ImageView) convertView
						.findViewById(R.id.ivArrow);


				// The inflated text colors are saved so that a recycled row greyed out as fully
				// booked can be restored for a bookable doctor. The indices 0 to 4 follow the
				// order in this array.
				viewHolder.defaultTextColors = new ColorStateList[] {
						viewHolder.tvName.getTextColors(),
						viewHolder.tvJobTitle.getTextColors(),
						viewHolder.tvHospitalName.getTextColors(),
						viewHolder.tvGoodAt.getTextColors(),
						viewHolder.tvFee.getTextColors() };
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Only the last path segment of doc_pic is kept and appended to the image host with a
			// resize suffix. For example, "x/y/p.jpg" uses "p.jpg". An empty doc_pic passes an
			// empty address instead.
			if(!"".equals(doctorBean.doc_pic)) {
				String[] imageUrlBodies = doctorBean.doc_pic.split("/");
				String smallImageUrl = "http://img.server.example/" + imageUrlBodies[imageUrlBodies.length-1] + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
				bitmapUtils.display(viewHolder.ivCardPic,smallImageUrl);
			}else {
				bitmapUtils.display(viewHolder.ivCardPic,"");
			}
			viewHolder.tvName.setText(doctorBean.true_name);
			viewHolder.tvJobTitle
					.setText(doctorBean.job_title);
			viewHolder.tvHospitalName.setText(doctorBean.hos_name);
			viewHolder.tvGoodAt.setText(doctorBean.good_at);
			// In type 0 a zero private fee, or one with no regular fee, shows a single price. A
			// non-zero fee with a non-zero regularPrivateFee shows the promotional price and the
			// struck-through regular price.
			if (type == 0) {
				if (doctorBean.private_fee == 0) {
					viewHolder.tvFee.setText("￥"
							+ ExpertCommonUtils.getAgency().formatPrice(doctorBean.private_fee) + "/"
							+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
					viewHolder.llRegularFee.setVisibility(View.GONE);
				} else {
					if (doctorBean.regularPrivateFee != 0) {
						viewHolder.tvFee.setText("活动价: ￥"
								+ ExpertCommonUtils.getAgency().formatPrice(doctorBean.private_fee) + "/"
								+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
						viewHolder.llRegularFee.setVisibility(View.VISIBLE);
						viewHolder.tvRegularFee.setText("￥"
								+ ExpertCommonUtils.getAgency().formatPrice(doctorBean.regularPrivateFee) + "/"
								+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
						viewHolder.tvRegularFee.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG); // 设置删除线
					} else {
						viewHolder.tvFee.setText("￥"
								+ ExpertCommonUtils.getAgency().formatPrice(doctorBean.private_fee) + "/" + ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
						viewHolder.llRegularFee.setVisibility(View.GONE);
					}

				}
			} else if (type == 2) {
				// Same layout for type 2 using consult fees. The type 2 block after the early
				// return below then replaces these texts and visibilities.
				if (doctorBean.consult_fee == 0) {
					viewHolder.tvFee.setText("￥" + ExpertCommonUtils.getAgency().formatPrice(doctorBean.consult_fee));
					viewHolder.llRegularFee.setVisibility(View.GONE);
				} else {
					if (doctorBean.regularConsultFee != 0) {
						viewHolder.tvFee.setText("活动价: ￥"
								+ ExpertCommonUtils.getAgency().formatPrice(doctorBean.consult_fee));
						viewHolder.llRegularFee.setVisibility(View.VISIBLE);
						viewHolder.tvRegularFee.setText("￥"
								+ ExpertCommonUtils.getAgency().formatPrice(doctorBean.regularConsultFee));
						viewHolder.tvRegularFee.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG); // 设置删除线
					} else {
						viewHolder.tvFee.setText("￥" + ExpertCommonUtils.getAgency().formatPrice(doctorBean.consult_fee));
						viewHolder.llRegularFee.setVisibility(View.GONE);
					}
				}
				// The arrow is hidden in type 2 because the order button or the "full" label takes
				// its place.
				viewHolder.ivArrow.setVisibility(View.GONE);
				// schFlag "0" means the doctor can still be booked for the slot, so the row gets
				// an order button bound to this bean. Any other value greys the row out and shows
				// the full label.
				if ("0".equals(doctorBean.schFlag)) {
					viewHolder.btnOrder.setVisibility(View.VISIBLE);
					viewHolder.btnOrder.setTag(doctorBean);
					// The tag carries the row's current bean, so a recycled button orders the
					// doctor now shown rather than the one it was first bound to.
					viewHolder.btnOrder.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							DoctorBean curDoctorBean = (DoctorBean) v.getTag();
							if(basicDoctorBean.doc_id.equals(curDoctorBean.doc_id)){
								toastShort("手术医生与会诊医生不能相同，请重新选择");
							}else {
								Intent intent = new Intent();
								intent.setClass(ExpertListActivity.this,
										FillOrderActivity.class);
								intent.putExtra("doctorBean", curDoctorBean);
								intent.putExtra("hospitalBean", hospitalBean);
								intent.putExtra("basicDoctorBean", basicDoctorBean);
								intent.putExtra("scheduleSelected",
										scheduleSelected);
								intent.putExtra("sch_id", sch_id);

								intent.putExtra("type", type);
								// The price passed on matches the row's display: the consult fee
								// when regular_consult_flag is "1", otherwise the regular fee.
								if ("1".equals(doctorBean.regular_consult_flag)) {
									intent.putExtra("price", doctorBean.consult_fee);
								} else {
									intent.putExtra("price", doctorBean.regularConsultFee);
								}

								startActivity(intent);
							}
						}
					});
					viewHolder.tvSchFlag.setVisibility(View.GONE);
					// Restores the saved colors because this row may earlier have been greyed out
					// for another doctor.
					viewHolder.tvName.setTextColor(viewHolder.defaultTextColors[0]);
					viewHolder.tvJobTitle.setTextColor(viewHolder.defaultTextColors[1]);
					viewHolder.tvHospitalName.setTextColor(viewHolder.defaultTextColors[2]);
					viewHolder.tvGoodAt.setTextColor(viewHolder.defaultTextColors[3]);
					viewHolder.tvFee.setTextColor(viewHolder.defaultTextColors[4]);
				} else {
					// Greys every text field of a fully booked doctor.
					viewHolder.tvName.setTextColor(getResources().getColor(
							R.color.low_gray));
					viewHolder.tvJobTitle.setTextColor(getResources()
							.getColor(R.color.low_gray));
					viewHolder.tvHospitalName.setTextColor(getResources()
							.getColor(R.color.low_gray));
					viewHolder.tvGoodAt.setTextColor(getResources().getColor(
							R.color.low_gray));
					viewHolder.tvFee.setTextColor(getResources().getColor(
							R.color.low_gray));
					viewHolder.tvSchFlag.setText("已约满");
					viewHolder.tvSchFlag.setVisibility(View.VISIBLE);
					viewHolder.btnOrder.setVisibility(View.GONE);
				}
			}

			// type 0 is fully bound above; the code below only applies to other types.
			if (type == 0) {// 私人医生的价格已在上面显示
				return convertView;
			}
			// 价格，原价
			viewHolder.llRegularFee.setVisibility(View.VISIBLE); // 设置为可见
			// Trims a trailing zero fraction from the regular fee text. A value whose text is
			// "120.0" splits into "120" and "0" and shows as 120, while "120.5" stays as it is.
			if (String.valueOf(doctorBean.regularConsultFee).contains(".00")) {
				String[] price = String.valueOf(doctorBean.regularConsultFee)
						.split("\\.");
				viewHolder.tvRegularFee.setText("原价:￥" + price[0]);
			} else if (String.valueOf(doctorBean.regularConsultFee).contains(
					".0")) {
				if (String.valueOf(doctorBean.regularConsultFee).split("\\.")[1]
						.equals("0")) {
					viewHolder.tvRegularFee.setText("原价:￥"
							+ String.valueOf(doctorBean.regularConsultFee)
									.split("\\.")[0]);
				} else {
					viewHolder.tvRegularFee.setText("原价:￥"
							+ String.valueOf(doctorBean.regularConsultFee));
				}
			} else {
				viewHolder.tvRegularFee.setText("原价:￥"
						+ String.valueOf(doctorBean.regularConsultFee));
			}
			viewHolder.tvRegularFee.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG); // 设置删除线

			// A flag of "1" shows the consult fee as the promotional price, beside the
			// struck-through regular fee. A consult fee whose text has no ".0" is shown with only
			// the currency sign.
			if ("1".equals(doctorBean.regular_consult_flag)) {		// 有活动价，显示活动价
				viewHolder.tvRegularFee.setVisibility(View.VISIBLE);
				viewHolder.tvFee.setVisibility(View.VISIBLE);
				if (String.valueOf(doctorBean.consult_fee).contains(".00")) {
					String[] price = String.valueOf(doctorBean.consult_fee)
							.split("\\.");
					viewHolder.tvFee.setText("促销价:￥" + price[0]);
				} else if (String.valueOf(doctorBean.consult_fee).contains(
						".0")) {
					if (String.valueOf(doctorBean.consult_fee).split("\\.")[1]
							.equals("0")) {
						viewHolder.tvFee.setText("促销价:￥"
								+ String.valueOf(doctorBean.consult_fee)
										.split("\\.")[0]);
					} else {
						viewHolder.tvFee.setText("促销价:￥"
								+ String.valueOf(doctorBean.consult_fee));
					}
				} else {
					viewHolder.tvFee.setText("￥"
							+ String.valueOf(doctorBean.consult_fee));
				}
			} else {
				// Without the flag, the regular-fee line is hidden and tvFee shows the regular fee
				// alone, with the same zero-fraction trimming.
				viewHolder.llRegularFee.setVisibility(View.GONE);
				viewHolder.tvFee.setVisibility(View.VISIBLE);
				if (String.valueOf(doctorBean.regularConsultFee).contains(".00")) {
					String[] price = String.valueOf(doctorBean.regularConsultFee)
							.split("\\.");
					viewHolder.tvFee.setText("￥" + price[0]);
				} else if (String.valueOf(doctorBean.regularConsultFee).contains(
						".0")) {
					if (String.valueOf(doctorBean.regularConsultFee).split("\\.")[1]
							.equals("0")) {
						viewHolder.tvFee.setText("￥"
								+ String.valueOf(doctorBean.regularConsultFee)
										.split("\\.")[0]);
					} else {
						viewHolder.tvFee.setText("￥"
								+ String.valueOf(doctorBean.regularConsultFee));
					}
				} else {
					viewHolder.tvFee.setText("￥"
							+ String.valueOf(doctorBean.regularConsultFee));
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds the child views of one inflated doctor row, along with the text colors they had when
	 * the row was inflated.
	 */
	class ViewHolder {
		ImageView ivCardPic;
		TextView tvName;
		TextView tvJobTitle;
		TextView tvHospitalName;
		TextView tvGoodAt;
		TextView tvFee;
		LinearLayout llRegularFee;
		TextView tvRegularFee;
		Button btnOrder;
		TextView tvSchFlag;
		ImageView ivArrow;
		ColorStateList[] defaultTextColors;

	}
}
