/*
 * Shows a paged, filterable list of doctors loaded from a remote API, plus a search box that hands
 * the typed name to NewExpertListSearchActivity. Three top-bar tabs (filter, area, price sort)
 * share one dropdown. Each tab's select method refills lvDepartmentData and sets optionType. The
 * dropdown's item click then stores the choice in hosBean, area_id or priceBean, resets paging and
 * calls queryDoctorList. queryDoctorList merges those choices into request parameters and feeds
 * doctorBeans to ExpertAdapter. queryType and start carry paging state from a request into its
 * asynchronous callback. Area picks other than "全国" go through CitySelectActivity and come back in
 * onActivityResult.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.Mode;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.CitySelectActivity;
import com.jalbenia.guanxinbing.patient.bean.AreaBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DepartmentBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DepartmentResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;

/**
 * 专家列表
 *
 */
public class NewExpertListActivity extends BaseActivity implements OnClickListener {

	/**
	 * Pull-to-refresh list of doctor rows. Its item positions are offset by one from doctorBeans
	 * indexes, which the item click compensates for.
	 */
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;
	/**
	 * Renders doctorBeans. It must be notified after every change to that list.
	 */
	private ExpertAdapter adapter;

	/**
	 * Clicking this tab runs selectHospitalList. That method fills the shared dropdown with
	 * sortInfos, and the choice ends up in hosBean.
	 */
	@ViewInject(R.id.llSelectDepartment)  // 筛选
	private RelativeLayout llSelectDepartment;
	/**
	 * Dropdown container shared by all three tabs. Its visibility, together with optionType,
	 * decides whether a tab click opens or closes it.
	 */
	@ViewInject(R.id.llDepartment) // 筛选选项布局
	private LinearLayout llDepartment;
	@ViewInject(R.id.lvDepartment)
	private ListView lvDepartment; // 筛选选项listview
	private DepartmentAdapter departmentAdapter;
	@ViewInject(R.id.ivDepartmentArrow)
	private ImageView ivDepartmentArrow;
	@ViewInject(R.id.tvDepartmentName)
	private TextView tvDepartmentName;
	/**
	 * The single list behind lvDepartment. Each select method replaces its whole content. The item
	 * click reads it by position and interprets the entry by optionType, so the content and
	 * optionType must always be changed together.
	 */
	private ArrayList<DepartmentBean> lvDepartmentData = new ArrayList<DepartmentBean>(); // 排序,科室,也可以定义一个通用的bean,暂时这样子
	private DepartmentResponse departmentResponse;
	/**
	 * Options for the filter tab. dept_id is the key sent inside the sort parameter, and
	 * department is the label shown. These lists are filled once by initSortInfos.
	 */
	private ArrayList<DepartmentBean> sortInfos = new ArrayList<DepartmentBean>(); // 排序
	private ArrayList<DepartmentBean> priceInfos = new ArrayList<DepartmentBean>(); // 价格
	/**
	 * Both entries carry an empty dept_id, so the item click tells them apart by label only.
	 */
	private ArrayList<DepartmentBean> areaInfos = new ArrayList<DepartmentBean>(); // 地区
	/**
	 * Current price-sort choice. Its dept_id becomes the second part of the sort parameter.
	 */
	private DepartmentBean priceBean = new DepartmentBean();
	/**
	 * Current filter choice from sortInfos. Its dept_id becomes the first part of the sort
	 * parameter.
	 */
	private DepartmentBean hosBean = new DepartmentBean();

	/**
	 * Shared holder reassigned on every getView call. It only refers to the row being bound during
	 * that call.
	 */
	private ViewHolder viewHolder;

	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	/**
	 * Set from etSearch when the search button is pressed. It is also checked when an empty result
	 * is shown.
	 */
	private String search_key;

	@ViewInject(R.id.llError2)
	private LinearLayout llError;

	@ViewInject(R.id.llSort)
	private RelativeLayout llSort; // 排序
	@ViewInject(R.id.ivSortArrow)
	private ImageView ivSortArrow;
	@ViewInject(R.id.tvSortName)
	private TextView tvSortName;

	@ViewInject(R.id.llArea)
	private RelativeLayout llArea; // 地区
	@ViewInject(R.id.ivAreaArrow)
	private ImageView ivAreaArrow;
	@ViewInject(R.id.tvAreaName)
	private TextView tvAreaName;

	private String department;
	private String hos_id;
	/**
	 * Rebuilt on every queryDoctorList call from hosBean and priceBean. It is null when neither
	 * holds a key.
	 */
	private String sort;
	/**
	 * Stays null until an area is picked, and only a non-null value is sent. Choosing "全国" stores
	 * that option's empty dept_id, so area_id is then sent with an empty value.
	 */
	private String area_id;
	private String sch_date;
	private String sch_day_stage;
	private String sch_id;
	private String scheduleSelected;
	private int type;

	private DoctorBean basicDoctorBean;

	private int optionType = 1; // 标签点击类型 1.筛选 2.地区 3.价格
	private ArrayList<DoctorNewBean> doctorBeans = new ArrayList<DoctorNewBean>();
	/**
	 * Set before each queryDoctorList call and read later in its callbacks. The callbacks use it
	 * to decide whether to clear the list, append to it, or only show a toast.
	 */
	private int queryType = 0; // 查询类别，0 页面初始化或者标签查询, 1.下拉刷新, 2.上拉加载

	/**
	 * Province list of the area picker. Clicking a province rebuilds the city list beside it.
	 */
	@ViewInject(R.id.hosMain_lvProvince)
	private ListView lvHosProvince; // 筛选地区选项listview
	@ViewInject(R.id.hosMain_lvCity)
	private ListView lvHosCity; // 筛选地区选项listview
	/**
	 * Container of the province and city lists. The sort and filter tabs hide it, and so does a
	 * city selection.
	 */
	@ViewInject(R.id.hosMain_llArea)
	private LinearLayout llAreaList;
	/**
	 * Both adapters hold the name lists themselves. Those lists must be changed in place and
	 * followed by notifyDataSetChanged, never replaced.
	 */
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	// 省级区划列表.
	private ArrayList<AreaBean> provinceAreaBeans = new ArrayList<AreaBean>();
	// 市级区划列表.
	private ArrayList<AreaBean> cityAreaBeans = new ArrayList<AreaBean>();
	// 省级区划名称列表.
	private ArrayList<String> provinceAreaNames = new ArrayList<String>();
	// 市级区划名称列表.
	private ArrayList<String> cityAreaNames = new ArrayList<String>();

	/**
	 * Offset of the next page. It advances by row after each non-empty page, for example 0, then
	 * 10, then 20. Refreshes and tab selections reset it to 0.
	 */
	private int start = 0;// 开始查询的行
	private int row = 10;// 页面显示条数

	/**
	 * In-memory copy of the department list. It is filled from the cache under "department" or
	 * from the server.
	 */
	private ArrayList<DepartmentBean> departmentBeans = new ArrayList<DepartmentBean>(); // 科室

	/**
	 * Views must be injected before any listener touches them. After that the option lists are
	 * built, listeners are wired in init, and the first page is loaded with queryType 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_expert_list_layout);
		ViewUtils.inject(this);
		setTitle(R.string.doctor);

		etSearch.setHint("输入医生名称");
		etSearch.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is removed while the field has focus and restored when focus leaves.
				if (hasFocus) {
					etSearch.setHint("");
				} else {
					etSearch.setHint("输入医生名称");
				}
			}
		});
		// The title search icon opens the search view. Its button ignores empty input; otherwise
		// it hides the keyboard and opens the search screen with the typed name.
		initTitleRightImageButton(R.drawable.icon_search, new OnClickListener() {
			public void onClick(View v) {
				showSearchView(new OnClickListener() {
					public void onClick(View v) {
						search_key = etSearch.getText().toString();
						if (search_key == null || search_key.equals("")) {
							toastShort("请输入医生名称");
						} else {
							// The keyboard is hidden using the focused view's window token before
							// the next screen is started.
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus()
											.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

							Intent intent = new Intent(
									NewExpertListActivity.this,
									NewExpertListSearchActivity.class);
							intent.putExtra("search_key", search_key);
							startActivity(intent);
						}
					}
				});
			}
		});
		// The option lists must exist before any tab is clicked, because the select methods copy
		// from them.
		initSortInfos();

		init();

		queryDoctorList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Wires the doctor list, the shared dropdown and the area picker. The back button appears only
	 * when the intent asks for it with showBack.
	 */
	private void init() {
		boolean showBack = getIntent().getBooleanExtra("showBack", false);
		if (showBack) {
			initTitleBackView();
		}

		adapter = new ExpertAdapter();
		listView.setAdapter(adapter);
		// BOTH turns on pull-down refresh and pull-up load-more. Each maps to one of the callbacks
		// below.
		listView.setMode(Mode.BOTH);
		listView.getRefreshableView().setCacheColorHint(0);
		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(NewExpertListActivity.this,
						DoctorDetailNewActivity.class);
				// Position 1 maps to doctorBeans.get(0). The selected bean is passed whole, as a
				// Serializable extra, to the detail screen.
				intent.putExtra("doctorBean", (Serializable) doctorBeans.get(position - 1));
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				// Pull down restarts from offset 0 with queryType 1. A non-empty response then
				// replaces the list instead of appending to it.
				queryType = 1;
				start = 0;
				queryDoctorList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				// Pull up keeps start, which the last successful page already advanced. The
				// request therefore asks for the next page, and the response is appended.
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
				// Every dropdown pick first resets the tab styling and closes the dropdown. The
				// picked entry is then interpreted according to the tab that opened it.
				initTopBar();
				llDepartment.setVisibility(View.GONE);
				DepartmentBean departmentBean = lvDepartmentData.get(position);
				if (optionType == 1) { // 筛选
					tvDepartmentName.setText(departmentBean.department);
					// Both id and label are copied. queryDoctorList reads only dept_id.
					hosBean.dept_id = departmentBean.dept_id;
					hosBean.department = departmentBean.department;

				} else if (optionType == 2) { // 地区
					// Any entry other than "全国" opens the city picker. The return skips the query,
					// because the chosen city arrives in onActivityResult, which runs the query
					// itself.
					if (!"全国".equals(departmentBean.department)) {
						Intent intent = new Intent(NewExpertListActivity.this,
								CitySelectActivity.class);
						intent.putExtra("fromDoctor", true);
						startActivityForResult(intent, REQ_CITY_CHOOSE);
						return;
					} else {
						tvAreaName.setText(departmentBean.department);
						area_id = departmentBean.dept_id;
					}

				} else if (optionType == 3) { // 价格排序
					// optionType 3 belongs to the llSort tab, which shows priceInfos. Its choice
					// is therefore stored in priceBean.
					tvSortName.setText(departmentBean.department);
					priceBean.dept_id = departmentBean.dept_id;
					priceBean.department = departmentBean.department;
				}
				// Every new choice reloads from the first page as a full initial load. That load
				// shows the loading layout and replaces the list.
				queryType = 0;
				start = 0;
				queryDoctorList();
			}
		});

		provinceAdapter = new ArrayAdapter<String>(NewExpertListActivity.this,
				R.layout.hos_area_item, provinceAreaNames);
		lvHosProvince.setAdapter(provinceAdapter);
		lvHosProvince.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// cityAreaBeans and cityAreaNames are cleared and refilled together so the same
				// index refers to the same city in both. This keeps the city click lookup correct.
				AreaBean provinceAreaBean = provinceAreaBeans.get(position);
				cityAreaBeans.clear();
				cityAreaNames.clear();
				for (AreaBean areaBean : provinceAreaBean.cityAreaBeans) {
					cityAreaNames.add(areaBean.area_name);
					cityAreaBeans.add(areaBean);
				}
				cityAdapter.notifyDataSetChanged();
			}
		});
		cityAdapter = new ArrayAdapter<String>(NewExpertListActivity.this,
				R.layout.hos_city_item, cityAreaNames);
		lvHosCity.setAdapter(cityAdapter);
		lvHosCity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The city name and area_id are read at the same index from the parallel lists.
				// The list then reloads from the first page.
				initTopBar();
				llAreaList.setVisibility(View.GONE);
				tvAreaName.setText(cityAreaNames.get(position));
				area_id = cityAreaBeans.get(position).area_id;
				queryType = 0;
				start = 0;
				queryDoctorList();
			}
		});

		llSelectDepartment.setOnClickListener(this);
		llSort.setOnClickListener(this);

		// Tapping the dropdown container outside its list closes it, as handled in onClick.
		llDepartment.setOnClickListener(this);

		llArea.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tab click first removes any error layout so the dropdown is not covered. It then
		// toggles that tab's dropdown.
		switch (v.getId()) {
			case R.id.llSelectDepartment: // 筛选
				dismissErrorLayout();
				selectHospitalList();
				break;
			case R.id.llSort: // 排序
				dismissErrorLayout();
				selectSortList();
				break;
			case R.id.llDepartment: // 关闭筛选选项
				initTopBar();
				llDepartment.setVisibility(View.GONE);
				break;
			case R.id.llArea: // 地区
				dismissErrorLayout();
				selectArea();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open search view; otherwise it finishes the screen. The key is
		// consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchView != null && searchView.isShown()) {
				dismissSearchView();
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An empty dept_id marks the default entry of each list. queryDoctorList treats an empty
	 * dept_id like null, so picking "默认" or "默认价格" removes that key from the sort parameter.
	 */
	private void initSortInfos() {
		DepartmentBean bean = new DepartmentBean();
		bean.dept_id = "";
		bean.department = "默认";
		sortInfos.add(bean);
		bean = new DepartmentBean();
		bean.dept_id = "hos_class";
		bean.department = "三甲医院";
		sortInfos.add(bean);
		bean = new DepartmentBean();
		bean.dept_id = "evaluate_scores";
		bean.department = "评价最高";
		sortInfos.add(bean);

		bean = new DepartmentBean();
		bean.dept_id = "";
		bean.department = "默认价格";
		priceInfos.add(bean);
		bean = new DepartmentBean();
		bean.dept_id = "private_fee_day";
		bean.department = "在线咨询价格最低";
		priceInfos.add(bean);
		bean = new DepartmentBean();
		bean.dept_id = "consult_fee";
		bean.department = "远程会诊价格最低";
		priceInfos.add(bean);
		bean = new DepartmentBean();
		bean.dept_id = "transfer_fee";
		bean.department = "预约转诊价格最低";
		priceInfos.add(bean);

		bean = new DepartmentBean();
		bean.dept_id = "";
		bean.department = "全国";
		areaInfos.add(bean);
		bean = new DepartmentBean();
		bean.dept_id = "";
		bean.department = "选择";
		areaInfos.add(bean);
	}

	/**
	 * 科室点击操作
	 */
	private void selectDepartmentList() {
		initTopBar();
		// A second tap on the same tab while the dropdown is open closes it. Any other case opens
		// the dropdown with department data.
		if (optionType == 1 && llDepartment.isShown()) {// 已经选择科室
			llDepartment.setVisibility(View.GONE);
		} else {
			llSelectDepartment
					.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvDepartmentName
					.setTextColor(getResources()
							.getColor(R.color.top_bar_text_selected));
			ivDepartmentArrow
					.setBackgroundResource(R.drawable.icon_arrow_up_red);
			llDepartment.setVisibility(View.VISIBLE);
			// Lookup order: the in-memory list first, then the cache under "department", then the
			// server. queryDepartmentList fills the dropdown asynchronously when the server is
			// used.
			if (departmentBeans.isEmpty()) {
				departmentBeans = (ArrayList) cacheManager
						.getObject("department");
				if (departmentBeans == null || departmentBeans.isEmpty()) {// 缓存中没有，从服务器获取科室列表
					// A fresh list is assigned because the cache may have returned null.
					// queryDepartmentList later fills this list.
					departmentBeans = new ArrayList<DepartmentBean>();
					queryDepartmentList();
				} else { // 从本地缓存获取科室列表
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
		// Set after the toggle check, so the next click compares against this tab.
		optionType = 1;
	}

	/**
	 * 地区点击操作
	 */
	private void selectArea() {
		initTopBar();
		// Closes the dropdown when it is already open for the area tab. Otherwise it highlights
		// the area tab and shows areaInfos.
		if (optionType == 2 && llDepartment.isShown()) {
			llDepartment.setVisibility(View.GONE);
		} else {
			llDepartment.setVisibility(View.VISIBLE);
			llArea.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvAreaName.setTextColor(getResources().getColor(
					R.color.top_bar_text_selected));
			ivAreaArrow.setBackgroundResource(R.drawable.icon_arrow_up_red);
			lvDepartmentData.clear();
			lvDepartmentData.addAll(areaInfos);

			departmentAdapter.notifyDataSetChanged();
		}
		optionType = 2;
	}

	/**
	 * 排序点击操作
	 */
	private void selectSortList() {
		initTopBar();
		// The area picker lists are hidden before the dropdown opens, so the two never show at the
		// same time.
		llAreaList.setVisibility(View.GONE);
		// Toggles the dropdown for optionType 3. When opening, it loads priceInfos, whose choice
		// the item click stores in priceBean.
		if (optionType == 3 && llDepartment.isShown()) {
			llDepartment.setVisibility(View.GONE);
		} else {
			llDepartment.setVisibility(View.VISIBLE);
			llSort.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvSortName.setTextColor(getResources().getColor(
					R.color.top_bar_text_selected));
			ivSortArrow.setBackgroundResource(R.drawable.icon_arrow_up_red);
			lvDepartmentData.clear();
			lvDepartmentData.addAll(priceInfos);

			departmentAdapter.notifyDataSetChanged();

		}
		optionType = 3;
	}

	/**
	 * 筛选点击操作
	 */
	private void selectHospitalList() {
		initTopBar();
		llAreaList.setVisibility(View.GONE);
		// Closes the dropdown if it is already open for optionType 1. Otherwise it shows
		// sortInfos, whose choice goes to hosBean.
		if (optionType == 1 && llDepartment.isShown()) {
			llDepartment.setVisibility(View.GONE);
		} else {
			llDepartment.setVisibility(View.VISIBLE);
			llSelectDepartment
					.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvDepartmentName
					.setTextColor(getResources()
							.getColor(R.color.top_bar_text_selected));
			ivDepartmentArrow
					.setBackgroundResource(R.drawable.icon_arrow_up_red);
			lvDepartmentData.clear();
			lvDepartmentData.addAll(sortInfos);
			departmentAdapter.notifyDataSetChanged();
			llDepartment.setVisibility(View.VISIBLE);
		}
		optionType = 1;
	}

	/**
	 * Returns all three tabs to the unselected look. Callers run it before highlighting one tab,
	 * so at most one tab appears selected.
	 */
	private void initTopBar() {
		llSelectDepartment.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvDepartmentName.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));
		ivDepartmentArrow.setBackgroundResource(R.drawable.icon_arrow_down_gray);

		llSort.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvSortName.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));
		ivSortArrow.setBackgroundResource(R.drawable.icon_arrow_down_gray);

		llArea.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvAreaName.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));
		ivAreaArrow.setBackgroundResource(R.drawable.icon_arrow_down_gray);
	}

	/**
	 * 查询医生
	 */
	private void queryDoctorList() {
		// queryType
		// 0：页面初始化或者标签查询；1、下拉刷新；2、上拉加载更多
		RequestParams params = new RequestParams();
		// start：开始的行，0为第一页
		// row：每页显示条数
		// sort：筛选参数，多个参数用逗号分隔
		params.addBodyParameter("start", start + "");
		// start and row select the page. For example, start 20 with row 10 asks for the fourth
		// block of ten doctors.
		params.addBodyParameter("row", row + "");
		// Example: hosBean "hos_class" with priceBean "consult_fee" gives "hos_class,consult_fee".
		// Only a price key gives "consult_fee". Neither key gives null, and then no sort parameter
		// is sent.
		if (hosBean.dept_id != null && !"".equals(hosBean.dept_id)) {
			if (priceBean.dept_id != null && !"".equals(priceBean.dept_id)) {
				sort = hosBean.dept_id + "," + priceBean.dept_id;
			} else {
				sort = hosBean.dept_id;
			}
		} else if (priceBean.dept_id != null && !"".equals(priceBean.dept_id)) {
			sort = priceBean.dept_id;
		} else {
			sort = null;
		}
		// Each optional parameter is added only when non-null. An unset filter is therefore left
		// out of the request, not sent empty.
		if (department != null) {
			params.addBodyParameter("department", department);
		}
		if (hos_id != null) {
			params.addBodyParameter("hos_id", hos_id);
		}
		if (sort != null) {
			params.addBodyParameter("sort", sort);
		}
		if (area_id != null) {
			params.addBodyParameter("area_id", area_id);
		}

		// The "&" join relies on the URL returned by addUrlVersionSessionKey already containing a
		// query string.
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(
				this,
				"http://api.service.example:52106/public/index.php/api/doctor/list");
		try {
			// The form-encoded body of params is turned into text and appended to the URL. The
			// request is then sent as a GET with everything in the query.
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			// If encoding fails, the request still goes out, but without start, row or filters.
			e.printStackTrace();
		}
		LogUtils.d("查询专家列表：" + url.split("\\?")[0]); // the query carries the session key
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Only a full load shows the loading layout. The pull gestures have their own
				// refresh indicator.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("找专家列表:" + responseInfo.result);
				// The pull indicator is stopped first, whatever the response holds, so a gesture
				// never stays spinning.
				listView.onRefreshComplete();
				dismissLoadingLayout();
				DoctorNewResponse doctorResponse = jsonUtils
						.parseDoctorNewResponse(responseInfo.result);
				// A code of "0" means success. Any other code goes to the error handling below.
				if (doctorResponse.code.equals("0")) {
					if (doctorResponse.doctorBeans != null
							&& !doctorResponse.doctorBeans.isEmpty()) { // 查询到数据
						// Clearing only for queryType 0 or 1 lets a pull-up append its page after
						// the existing rows.
						if (queryType == 0
								|| queryType == 1) { // 初始化或下拉刷新
							doctorBeans.clear();
						}

						// start advances only on a non-empty page. For example, after the first
						// page start becomes 10, and the next pull-up sends start=10.
						start = start + row;
						doctorBeans.addAll(doctorResponse.doctorBeans);
						adapter.notifyDataSetChanged();
					} else { // 没有查询到
						// An empty first page or refresh clears the list and shows the empty-state
						// layout. An empty pull-up keeps the rows and only shows a toast.
						if (queryType == 0
								|| queryType == 1) { // 初始化或下拉刷新
							if (search_key != null && !search_key.equals("")) {
								doctorBeans.clear();
								adapter.notifyDataSetChanged();
								showErrorLayout(R.drawable.icon_error2,
										"没有查询到专家", null);
							} else {
								doctorBeans.clear();
								adapter.notifyDataSetChanged();
								showErrorLayout(R.drawable.icon_error2,
										"没有查询到专家", null);
							}
						} else {
							toastShort(R.string.loading_no_more); // 上拉加载没有更多
						}
					}
				} else { // code不为0
					// A server error on a full load or refresh shows a retry layout that restarts
					// from offset 0. On a pull-up it only toasts the server message.
					if (queryType == 0 || queryType == 1) { // 初始化或下拉刷新
						showErrorLayout(R.drawable.icon_error4,
								getString(R.string.common_loading_error),
								new OnClickListener() {
									@Override
									public void onClick(View v) {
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
				// Network failure shows a retry layout only for queryType 0 or 1. The retry reuses
				// the current queryType and start. A failed pull-up just ends the gesture.
				if (queryType == 0 || queryType == 1) {
					showNetOrSystemErrorLayout(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissErrorLayout();
							queryDoctorList();
							showLoadingLayout();
						}
					});
				}

			}
		});
	}

	/**
	 * 从服务器获取科室列表
	 */
	private void queryDepartmentList() {
		// Fetches departments for selectDepartmentList. A non-empty result fills both
		// departmentBeans and the dropdown data, and is cached under "department" for later opens.
		String url = "http://api.service.example:52106/public/index.php/api/common/department-list";
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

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
				// A null response, a null list or an empty list leaves the current data and the
				// cache unchanged. A non-zero code shows the server message.
				if (departmentResponse != null) {
					if (departmentResponse.code.equals("0")) {
						if (departmentResponse.departmentBeans != null
								&& !departmentResponse.departmentBeans
								.isEmpty()) {
							departmentBeans.clear();
							lvDepartmentData.clear();
							departmentBeans
									.addAll(departmentResponse.departmentBeans);
							lvDepartmentData
									.addAll(departmentResponse.departmentBeans);
							departmentAdapter.notifyDataSetChanged();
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

	// 筛选选项列表适配器
	class DepartmentAdapter extends BaseAdapter {

		/**
		 * Reads lvDepartmentData live. Whatever a select method copied in is what the dropdown
		 * shows after notifyDataSetChanged.
		 */
		@Override
		public int getCount() {
			return lvDepartmentData.size();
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
			DepartmentBean departmentBean = lvDepartmentData
					.get(position);
			if (null == convertView) {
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
	 * Holds one doctor row's views. It is stored as the row's tag, so recycled rows skip the
	 * lookups.
	 */
	class ViewHolder {
		ImageView ivCardPic;
		TextView tvName, tvJobTitle, tvHospitalName, tvDepartment, tvGoodAt;
		Button evaluate_scores;//评价分数
		TextView tvLine, tvPrivateRegularFee, tvPrivateFee,//原价和新价
        tvConsultRegularFee, tvConsultFee,
        tvReferralRegularFee, tvReferralFee;//转诊原价和价格
		LinearLayout llPrivate, llConsult, llReferral;//llReferral为转诊布局
	}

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
			DoctorNewBean doctorBean = doctorBeans.get(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.new_doctor_list_item, null);

				viewHolder.ivCardPic = (ImageView) convertView
						.findViewById(R.id.ivCardPic);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				viewHolder.tvJobTitle = (TextView) convertView //职称
						.findViewById(R.id.tvJobTitle);
				viewHolder.tvHospitalName = (TextView) convertView
						.findViewById(R.id.tvHospitalName);
				viewHolder.tvDepartment = (TextView) convertView
						.findViewById(R.id.tvDepartment);
				viewHolder.tvGoodAt = (TextView) convertView
						.findViewById(R.id.tvGoodAt);
				viewHolder.evaluate_scores = (Button) convertView.findViewById(R.id.btn_evaluate_scores);
				viewHolder.tvLine = (TextView) convertView
						.findViewById(R.id.tv_line);
				viewHolder.tvPrivateRegularFee = (TextView) convertView
						.findViewById(R.id.tv_private_regular_fee);
				viewHolder.tvPrivateFee = (TextView) convertView
						.findViewById(R.id.tv_private_fee);
				viewHolder.tvConsultRegularFee = (TextView) convertView
						.findViewById(R.id.tv_consult_regular_fee);
				viewHolder.tvConsultFee = (TextView) convertView
						.findViewById(R.id.tv_consult_fee);
				viewHolder.tvReferralRegularFee = (TextView) convertView
						.findViewById(R.id.tv_referral_regular_fee);//转诊原价
				viewHolder.tvReferralFee = (TextView) convertView
						.findViewById(R.id.tv_referral_fee);//转诊价格

				viewHolder.llPrivate = (LinearLayout) convertView
						.findViewById(R.id.ll_private);
				viewHolder.llConsult = (LinearLayout) convertView
						.findViewById(R.id.ll_consult);
				viewHolder.llReferral = (LinearLayout) convertView
						.findViewById(R.id.ll_referral);//转诊布局
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Only the last path segment of doc_pic is kept and joined to the image host with a
			// fixed suffix. For example, "x/y/a.png" becomes the host URL, then "a.png", then the
			// suffix.
			if(!"".equals(doctorBean.doc_pic)){
				String[] imageUrlBodies = doctorBean.doc_pic.split("/");
				String smallImageUrl = "http://img.service.example/"+ imageUrlBodies[imageUrlBodies.length - 1]+"@1e_100w_100h_1c_0i_1o_50Q_1x.png";
				bitmapUtils.display(viewHolder.ivCardPic, smallImageUrl);
			}else
				bitmapUtils.display(viewHolder.ivCardPic, "");
			viewHolder.tvName.setText(doctorBean.true_name);
			viewHolder.tvJobTitle.setText(doctorBean.job_title);
			viewHolder.tvHospitalName.setText(doctorBean.hos_name);
			viewHolder.tvGoodAt.setText(doctorBean.good_at);
			viewHolder.tvDepartment.setText(doctorBean.department);
			// evaluate_scores arrives as text and is shown with one decimal place. For example,
			// "4" shows as "4.0", which is the form the next check compares against.
			DecimalFormat decimalFormat=new DecimalFormat("##0.0");
			viewHolder.evaluate_scores.setText(decimalFormat.format(Double.valueOf(doctorBean.evaluate_scores)));
			
			//当设置0的时候，按照默认的4.0分进行展示
			if (viewHolder.evaluate_scores.getText().equals("0.0")) {
				viewHolder.evaluate_scores.setText("4.0");
			}
			
			// pay_type is a string of service codes checked with contains. A "0" anywhere hides
			// every fee row, so "03" shows none. Otherwise "3", "1" and "2" each enable their row;
			// for example "13" shows online consultation and remote consultation.
			if (doctorBean.pay_type.contains("0")) { // 无定制
				viewHolder.tvLine.setVisibility(View.GONE);
				viewHolder.llPrivate.setVisibility(View.GONE);
				viewHolder.llConsult.setVisibility(View.GONE);
				viewHolder.llReferral.setVisibility(View.GONE);
			} else {
				viewHolder.tvLine.setVisibility(View.VISIBLE);
				if (doctorBean.pay_type.contains("3")) { // 在线咨询
					viewHolder.llPrivate.setVisibility(View.VISIBLE);
					viewHolder.tvPrivateRegularFee.setVisibility(View.VISIBLE);
					viewHolder.tvPrivateFee.setVisibility(View.VISIBLE);

					// A value ending in ".00" loses its decimals. For example, "200.00" with unit
					// "1" shows "200元/月", while "199.50" keeps its decimals.
					if (doctorBean.regularPrivateFee.contains(".00")) {
						// 单位：0-周；1-月；2-年；其他-天
						if (doctorBean.private_fee_unit.equals("0"))
							viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee
									.split("\\.")[0] + "元/周");
						else if (doctorBean.private_fee_unit.equals("1"))
							viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee
									.split("\\.")[0] + "元/月");
						else if (doctorBean.private_fee_unit.equals("2"))
							viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee
									.split("\\.")[0] + "元/年");
						else
							viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee
									.split("\\.")[0] + "元/天");
					} else {
						// 单位：0-周；1-月；2-年；其他-天
						if (doctorBean.private_fee_unit.equals("0"))
							viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee
									+ "元/周");
						else if (doctorBean.private_fee_unit.equals("1"))
							viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee
									+ "元/月");
						else if (doctorBean.private_fee_unit.equals("2"))
							viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee
									+ "元/年");
						else
							viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee
									+ "元/天");
					}
					// The regular online price is drawn struck through. It is only left visible
					// when the flag branch below keeps it or remain_count is positive.
					viewHolder.tvPrivateRegularFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG ); // 删除线

					// With flag "0", the regular text, including its unit, becomes the displayed
					// price and the struck-through copy is hidden. Otherwise private_fee is shown
					// with "元" and no unit.
					if (doctorBean.regular_fee_show_flag.equals("0")) { // 不显示原价
						viewHolder.tvPrivateFee
								.setText(viewHolder.tvPrivateRegularFee.getText());
						viewHolder.tvPrivateRegularFee.setVisibility(View.GONE);
					} else {
						if (doctorBean.private_fee.contains(".00"))
							viewHolder.tvPrivateFee.setText(doctorBean.private_fee
									.split("\\.")[0] + "元");
						else
							viewHolder.tvPrivateFee.setText(doctorBean.private_fee
									+ "元");
					}
					// remain_count大于0时，显示原价并将价格显示为1元
					if(Integer.parseInt(doctorBean.remain_count)>0){
						// Runs after the flag branch and overrides it. Even when flag "0" hid the
						// regular price, a positive remain_count shows it again, struck through,
						// next to "1元".
						viewHolder.tvPrivateFee.setVisibility(View.VISIBLE);
						viewHolder.tvPrivateRegularFee.setVisibility(View.VISIBLE);
						viewHolder.tvPrivateFee.setText("1元");
					}
				} else { // 不可在线咨询
					viewHolder.llPrivate.setVisibility(View.GONE);
				}

				// Remote consultation row: with regular_consult_flag "1" both prices are shown.
				// With any other value, only the regular text is moved into tvConsultFee, and the
				// struck-through view is hidden.
				if (doctorBean.pay_type.contains("1")) { // 远程会诊
					viewHolder.llConsult.setVisibility(View.VISIBLE);
					viewHolder.tvConsultRegularFee.setVisibility(View.VISIBLE);

					if (doctorBean.regularConsultFee.contains(".00"))
						viewHolder.tvConsultRegularFee.setText(doctorBean.regularConsultFee
								.split("\\.")[0] + "元");
					else
						viewHolder.tvConsultRegularFee.setText(doctorBean.regularConsultFee
								+ "元");
					viewHolder.tvConsultRegularFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );  // 删除线
					if ("1".equals(doctorBean.regular_consult_flag)) {
						viewHolder.tvConsultFee.setVisibility(View.VISIBLE);
						if (doctorBean.consult_fee.contains(".00"))
							viewHolder.tvConsultFee.setText(doctorBean.consult_fee
									.split("\\.")[0] + "元");
						else
							viewHolder.tvConsultFee.setText(doctorBean.consult_fee
									+ "元");
					} else {
						viewHolder.tvConsultRegularFee.setVisibility(View.GONE);
						viewHolder.tvConsultFee
								.setText(viewHolder.tvConsultRegularFee.getText());
						viewHolder.tvConsultFee.setVisibility(View.VISIBLE);
					}
				} else { // 不可远程会诊
					viewHolder.llConsult.setVisibility(View.GONE);
				}

				// Referral row, built the same way as the consultation row but driven by
				// regular_transfer_flag and the transfer fees.
				if (doctorBean.pay_type.contains("2")) { // 转诊
					viewHolder.llReferral.setVisibility(View.VISIBLE);
					viewHolder.tvReferralRegularFee.setVisibility(View.VISIBLE);

					if (doctorBean.regularTransferFee.contains(".00"))
						viewHolder.tvReferralRegularFee.setText(doctorBean.regularTransferFee
								.split("\\.")[0] + "元");
					else
						viewHolder.tvReferralRegularFee.setText(doctorBean.regularTransferFee
								+ "元");
					viewHolder.tvReferralRegularFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   // 删除线

					if ("1".equals(doctorBean.regular_transfer_flag)) {
						viewHolder.tvReferralFee.setVisibility(View.VISIBLE);
						if (doctorBean.transfer_fee.contains(".00"))
							viewHolder.tvReferralFee.setText(doctorBean.transfer_fee
									.split("\\.")[0] + "元");
						else
							viewHolder.tvReferralFee.setText(doctorBean.transfer_fee
									+ "元");
					} else {
						viewHolder.tvReferralRegularFee.setVisibility(View.GONE);
						viewHolder.tvReferralFee
								.setText(viewHolder.tvReferralRegularFee.getText());
						viewHolder.tvReferralFee.setVisibility(View.VISIBLE);
					}
				} else { // 不可转诊
					viewHolder.llReferral.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}

	/**
	 * Request code for CitySelectActivity. onActivityResult matches on it to accept the returned
	 * area.
	 */
	private static final int REQ_CITY_CHOOSE = 10005;

	/**
	 * 从服务器获取区域列表
	 */
	private void queryAreaList() {
		// Loads all areas for the province and city lists. The province lists are appended to and
		// the city lists start with the first province's cities. The full list is cached under
		// "area_all".
		String url = "http://api.service.example:52106/public/index.php/api/common/area-all-list";
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		LogUtils.d("queryAreaList：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ArrayList<AreaBean> areaBeanList = jsonUtils
								.parseAreaResponse(responseInfo.result);
						if (areaBeanList != null && !areaBeanList.isEmpty()) {
							for (AreaBean areaBean : areaBeanList) {
								provinceAreaNames.add(areaBean.area_name);
							    provinceAreaBeans.add(areaBean);
							 }
							// 初始化默认省对应的城市.
							// 避免重复插入城市列表
							cityAreaNames.clear();
							// The first province is used as the default, so the city list is not
							// empty when the picker opens.
							AreaBean provinceAreaBean = provinceAreaBeans
									.get(0);

							for (AreaBean areaBean : provinceAreaBean.cityAreaBeans) {
								cityAreaNames.add(areaBean.area_name);
							    cityAreaBeans.add(areaBean);
							}
							
							cityAdapter.notifyDataSetChanged();
							provinceAdapter.notifyDataSetChanged();
							// 缓存地区列表到本地
							cacheManager.putObject("area_all", areaBeanList);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("queryAreaList ：" + msg);
					}
				});
	}

	/**
	 * Only a successful return from the city picker that carries data is used. It sets the area
	 * label and area_id, then reloads from the first page as a full load.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//区域选择返回.
		if (resultCode == Activity.RESULT_OK && requestCode == REQ_CITY_CHOOSE) {
			if (data != null) {
				tvAreaName.setText(data.getStringExtra("area_name"));
				area_id = data.getStringExtra("area_id");
				queryType = 0;
				start = 0;
				queryDoctorList();
			}
		}
	}
}
