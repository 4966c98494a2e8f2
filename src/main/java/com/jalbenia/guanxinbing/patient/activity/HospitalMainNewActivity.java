/*
 * Shows a pageable list of hospitals filtered by area and hospital type, with a grade sort toggle
 * and a search field that passes the typed key to a separate search screen. Filter changes, pull
 * gestures, retries and the city picker's result each reset paging as needed and call
 * queryHospitalList. That method builds a GET request from the shared fields start, row, area_id,
 * hos_type, hos_class_flag, latitude and longitude, then merges the reply into hospitalBeans.
 * queryType records which gesture started a request, so the callbacks know whether to replace or
 * append and whether to show full-screen loading and errors. When stored coordinates exist, the
 * first load waits until locationConvert has converted them.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.android.common.util.EncryptUtils;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.bean.AppData;
import com.jalbenia.guanxinbing.patient.consult.activity.HospitalMainNewSearchActivity;
import com.jalbenia.guanxinbing.patient.expert.adapter.HospitalAdapter;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalTypeBean;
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
 * 医院主页
 */
public class HospitalMainNewActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.hosMain_llSelectArea)
	private LinearLayout llArea;
	@ViewInject(R.id.hosMain_tvHospitialArea)
	private TextView tvArea;
	@ViewInject(R.id.hosMain_ivHospitialAreaArrow)
	private ImageView ivAreaArrow;

	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	@ViewInject(R.id.hos_btn)
	private Button hos_btn;
	@ViewInject(R.id.hos_btnArea)
	private Button hos_btnArea;
	@ViewInject(R.id.hosMain_llSelectGrade)
	private LinearLayout llGrade;
	@ViewInject(R.id.hosMain_tvHospitalGrade)
	private TextView tvGrade;
	@ViewInject(R.id.hosMain_ivHospitalGradeArrow)
	private ImageView ivGradeArrow;

	@ViewInject(R.id.hosMain_llSelectType)
	private LinearLayout llType;
	@ViewInject(R.id.hosMain_tvHospitalType)
	private TextView tvType;
	@ViewInject(R.id.hosMain_ivHospitalTypeArrow)
	private ImageView ivTypeArrow;

	@ViewInject(R.id.hosMain_listView)
	private PullToRefreshListView listView;
	private HospitalAdapter adapter;

	@ViewInject(R.id.hosMain_llArea)
	private RelativeLayout llAreaList;
	@ViewInject(R.id.hosMain_lvArea)
	private ListView lvArea;
	/**
	 * Rebuilt with its two entries each time the area dropdown opens.
	 */
	private ArrayList<String> hosAreas = new ArrayList<String>();

	@ViewInject(R.id.hosMain_llHosType)
	private RelativeLayout llTypeList;
	@ViewInject(R.id.hosMain_lvType)
	private ListView lvType;
	private HospitalTypeAdapter hosTypeAdapter;
	/**
	 * Filled once by initHosTypes; a list position here is the clicked position in the type
	 * dropdown.
	 */
	private ArrayList<HospitalTypeBean> HosTypes = new ArrayList<HospitalTypeBean>();
	/**
	 * The adapter is given this same list instance, so the callbacks change it in place and then
	 * call notifyDataSetChanged.
	 */
	private ArrayList<HospitalBean> hospitalBeans = new ArrayList<HospitalBean>();
	/**
	 * Read inside the request callbacks after the reply arrives, so every caller sets it before
	 * calling queryHospitalList.
	 */
	private int queryType = 0;// 0 默认 1下拉 2上拉
	
	//经纬度
	private String latitude,longitude;

	/**
	 * 医院等级标识符
	 */
	private String hos_class_flag = "";

	/**
	 * Set true by any successful reply and reset to false when the area or type changes; while
	 * false, the grade sort parameter is not sent.
	 */
	private boolean isFirst = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hospital_main_new_layout);
		// Must follow setContentView, since injection looks the annotated views up in the inflated
		// layout; every listener set in initView relies on these fields.
		ViewUtils.inject(this);
		setTitle("医院");

		initView();

	}

	// 初始化界面
	private void initView() {
		init();
		setHospitalList();

		llGrade.setOnClickListener(this);
		llArea.setOnClickListener(this);
		llType.setOnClickListener(this);
		hos_btn.setOnClickListener(this);
		hos_btnArea.setOnClickListener(this);
		llTypeList.setOnClickListener(this);

		// Closes both dropdowns and resets the tab styling before the search field appears, so no
		// overlay stays over it.
		initTitleRightImageButton(R.drawable.icon_search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*回复默认的顶部*/
				initTopBar();
				llTypeList.setVisibility(View.GONE);
				llAreaList.setVisibility(View.GONE);
				showSearchView();
			}
		});
	}

	// 初始化
	private void init() {
		initHosTypes();
		hosTypeAdapter = new HospitalTypeAdapter();
		lvType.setAdapter(hosTypeAdapter);

		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				initTopBar();
				llTypeList.setVisibility(View.GONE);
				// Position indexes HosTypes directly because the adapter's count is
				// HosTypes.size(); start 0 and queryType 0 make this a fresh load that replaces
				// the list and shows the loading layout.
				HospitalTypeBean bean = HosTypes.get(position);
				hos_type = bean.hosType;
				tvType.setText(bean.hosName);
				queryType = 0;
				start = 0;
				isFirst = false;
				queryHospitalList(area_id,hos_type);
			}
		});

		AreaAdapter areaAdapter = new AreaAdapter();
		lvArea.setAdapter(areaAdapter);
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list holds only the two entries added in selectArea. The first clears
				// area_id to "" and reloads. The second opens CitySelectActivity; the dropdown
				// stays open until onActivityResult hides it on RESULT_OK.
				if (hosAreas.get(position).equals("全国")) {
					start = 0;
					queryType = 0;
					tvArea.setText(hosAreas.get(position));
					isFirst = false;
					area_id = "";
					queryHospitalList(area_id, hos_type);
					initTopBar();
					llAreaList.setVisibility(View.GONE);
				}
				else if(hosAreas.get(position).equals("选择")){
					Intent intent = new Intent(HospitalMainNewActivity.this,CitySelectActivity.class);
					startActivityForResult(intent, AREA_REQUEST);
				}
			}
		});
	}

	private String search_key;

	private void setHospitalList() {
		
		/*经纬度不为空的话 设置附近的医院*/
		if(AppData.latitude != null && AppData.longitude != null){
			// With stored coordinates the first load is left to locationConvert's callback;
			// otherwise the list is queried at once with no pt parameter.
			locationConvert(AppData.longitude, AppData.latitude);
			adapter = new HospitalAdapter(this, mInflater, hospitalBeans, true, "1");
		}else{
			queryHospitalList(area_id,hos_type);
			adapter = new HospitalAdapter(this, mInflater, hospitalBeans, "1");
		}
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setCacheColorHint(0);
		// Both pull directions are enabled; pull-down resets start to 0 and replaces the list,
		// while pull-up keeps start, which each non-empty page has already advanced by row.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryType = 1;
				start = 0;
				queryHospitalList(area_id,hos_type);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryType = 2;
				queryHospitalList(area_id,hos_type);
			}
		});
		initPullToRefreshListViewHeader(listView);
		initPullToRefreshListViewFooter(listView);

	}

	@Override
	public void onClick(View view) {
		// The two dropdown overlays and their buttons each close their own dropdown and restore
		// the default tab styling.
		switch (view.getId()) {
		case R.id.hosMain_llSelectGrade:
			selectGrade();
			break;
		case R.id.hosMain_llSelectArea:
			dismissErrorLayout();
			selectArea();
			break;
		case R.id.hosMain_llSelectType:
			dismissErrorLayout();
			selectType();
			break;

		case R.id.hosMain_llHosType:
			initTopBar();
			llTypeList.setVisibility(View.GONE);
			break;
			
		case R.id.hos_btn:
			initTopBar();
			llTypeList.setVisibility(View.GONE);
			break;
			
		case R.id.hosMain_llArea:
			initTopBar();
			llAreaList.setVisibility(View.GONE);
			break;
			
		case R.id.hos_btnArea:
			initTopBar();
			llAreaList.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Entry order fixes the positions in the type dropdown. The first entry's hosType is "", which
	 * is still sent as hos_type because queryHospitalList skips only null.
	 */
	private void initHosTypes() {
		HospitalTypeBean hosType = new HospitalTypeBean();
		hosType.hosType = "";
		hosType.hosName = "全部";
		HosTypes.add(hosType);

		hosType = new HospitalTypeBean();
		hosType.hosType = "2";
		hosType.hosName = "远程会诊";
		HosTypes.add(hosType);

		hosType = new HospitalTypeBean();
		hosType.hosType = "1";
		hosType.hosName = "转诊医院";
		HosTypes.add(hosType);
	}

	/**
	 * 选择等级
	 */
	private void selectGrade() {
		initTopBar();
		llAreaList.setVisibility(View.GONE);
		llTypeList.setVisibility(View.GONE);
		
		// Toggles between two sort states. "" or "1" becomes "2" and the grade tab is highlighted.
		// "2" becomes "1" and the tab keeps the normal styling set by initTopBar. Example: after
		// one successful load, the first tap sends hos_class_asc and the second sends
		// hos_class_desc.
		if(hos_class_flag.equals("")||hos_class_flag.equals("1")){
			hos_class_flag = "2";
			llGrade.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvGrade.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
			ivGradeArrow.setBackgroundResource(R.drawable.icon_arrow_up_red);
		}else{
			hos_class_flag = "1";
		}
		// isFirst is left unchanged here, so the sort is sent once any earlier request has
		// succeeded.
		start = 0;
		queryType = 0;
		queryHospitalList(area_id, hos_type);
	}

	/*用于保存id*/
	private String area_id = "";
	
	/**
	 * Request code matched in onActivityResult to recognise the city picker's reply.
	 */
	private final int AREA_REQUEST = 1100;
	
	private void selectArea() {
		initTopBar();
		llTypeList.setVisibility(View.GONE);
		// Acts as a toggle; opening refills the two fixed entries and notifies the adapter so the
		// dropdown redraws.
		if (llAreaList.isShown()) {
			llAreaList.setVisibility(View.GONE);
		} else {
			llArea.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvArea.setTextColor(getResources().getColor(
					R.color.top_bar_text_selected));
			ivAreaArrow.setBackgroundResource(R.drawable.icon_arrow_up_red);
			llAreaList.setVisibility(View.VISIBLE);

			hosAreas.clear();
			hosAreas.add("全国");
			hosAreas.add("选择");
			((BaseAdapter) lvArea.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == AREA_REQUEST) {
				llAreaList.setVisibility(View.GONE);
				// Takes the picked area's id and display name from the extras the picker returns,
				// then runs a fresh, unsorted load.
				area_id = data.getStringExtra("area_id");
				tvArea.setText(data.getStringExtra("area_name"));
				isFirst = false;
				start = 0;
				queryType = 0;
				queryHospitalList(area_id,hos_type);
			}
		}
	}

	/**
	 * 选择类型
	 */
	private void selectType() {
		initTopBar();
		llAreaList.setVisibility(View.GONE);
		if (llTypeList.isShown()) {
			llTypeList.setVisibility(View.GONE);
		} else {
			llType.setBackgroundResource(R.drawable.bg_top_bar_selected);
			tvType.setTextColor(getResources().getColor(
					R.color.top_bar_text_selected));
			ivTypeArrow.setBackgroundResource(R.drawable.icon_arrow_up_red);
			llTypeList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 恢复TopBar默认状态
	 */
	private void initTopBar() {
		// Every dropdown action calls this first, so only the tab being opened ends up
		// highlighted.
		llGrade.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvGrade.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
		ivGradeArrow.setBackgroundResource(R.drawable.icon_arrow_down_gray);
		llArea.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvArea.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
		ivAreaArrow.setBackgroundResource(R.drawable.icon_arrow_down_gray);
		llType.setBackgroundResource(R.drawable.bg_top_bar_normal);
		tvType.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
		ivTypeArrow.setBackgroundResource(R.drawable.icon_arrow_down_gray);
	}


	/** 加载开始位置 */
	private int start = 0;
	/** 加载数量 */
	private int row = 10;
	/**
	 * 城市名称
	 */
	private String cityName;
	
	/**
	 * 医院类型
	 */
	/*1=转诊医院 2=远程会诊*/
	private String hos_type;
	
	/**
	 * 查询医院列表
	 */
	private void queryHospitalList(String id,String hos_type) {
		// The parameter hos_type shadows the field. Most callers pass the field, but
		// locationConvert passes "". area_id is checked on the field, while the value sent comes
		// from id.
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", start+"");
		params.addBodyParameter("row", row +"");
		
		if(area_id != null){
			params.addBodyParameter("area_id", id);
		}
		
		
		if(latitude != null && longitude != null){
			params.addBodyParameter("pt", latitude +","+ longitude);
		}
		
		if(hos_type != null){
			params.addBodyParameter("hos_type", hos_type);
		}
		// Sort is attached only after a previous success. hos_class_flag "2" maps to ascending and
		// "1" to descending; "" adds nothing.
		if(isFirst){
			if(hos_class_flag.equals("2")){
				params.addBodyParameter("sort", "hos_class_asc");
			}else if(hos_class_flag.equals("1")){
				params.addBodyParameter("sort", "hos_class_desc");
			}
		}
		
		// Adds version and session parameters to the URL. Because the request is a GET, the
		// form-encoded body parameters are then appended as a query string. If reading the entity
		// throws, the URL is sent without them.
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://api.example:52106/public/index.php/api/hospital/list");
		try {
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("查询医院:" + url.split("\\?")[0]); // the query carries the session key

		httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                            // Only a fresh load shows the full loading layout; pulls rely on the
                            // list's own refresh indicator.
                            if (queryType == 0) {
                                showLoadingLayout();
                            }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    	// Set before the response code is checked, so even a reply with an error
                    	// code enables sorting for later requests.
                    	isFirst = true;
                    	listView.onRefreshComplete();
                    	dismissLoadingLayout();
                    	HospitalResponse rep = jsonUtils.parseHospitalResponse(responseInfo.result);
                    	// Code "0" with rows: fresh loads and pull-down replace the list, pull-up
                    	// appends. Example: a pull-up page of 10 appends and moves start from 10
                    	// to 20. An empty page on pull-up only toasts and leaves the list and
                    	// start as they were.
                    	if (rep.code.equals("0")) {
                    		if (rep.hospitalBeans != null && !rep.hospitalBeans.isEmpty()) {
                    			if (queryType == 0 || queryType == 1) {
                    				hospitalBeans.clear();
                    			}
                    			start += row;
                    			hospitalBeans.addAll(rep.hospitalBeans);
                    			adapter.notifyDataSetChanged();
                    		} else {
                    			if (queryType == 0 || queryType == 1) {
                    				hospitalBeans.clear();
                    				adapter.notifyDataSetChanged();
                    				showErrorLayout(R.drawable.icon_error3, "没有查询到医院", null);
                    			} else {
                    				toastShort(R.string.loading_no_more);
                    			}
                    		}
                    	} else {
                    		// A non-zero code on pull-up leaves the list untouched and shows
                    		// nothing; the retry button turns into a fresh load from offset 0.
                    		if (queryType == 0 || queryType == 1) {
                    			showErrorLayout(R.drawable.icon_error4,
                    					getString(R.string.common_loading_error),
                    					new View.OnClickListener() {
                    						@Override
                    						public void onClick(View v) {
                    							dismissErrorLayout();
                    							start = 0;
                    							queryType = 0;
                    							queryHospitalList(area_id, hos_type);
                    						}
                    					});
                    		}
                    	}
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    	// The refresh indicator is stopped on every failure, but the error layout
                    	// is shown only for fresh loads and pull-down.
                    	listView.onRefreshComplete();
                    	dismissLoadingLayout();
                    	if (queryType == 0 || queryType == 1) {
							showNetOrSystemErrorLayout(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dismissErrorLayout();
									start = 0;
									queryType = 0;
									queryHospitalList(area_id, hos_type);
									showLoadingLayout();
								}
							});
                    	}
                    }
                });
	}

	/**
	 * Renders hosAreas strings in the shared department row layout, reusing recycled rows. The
	 * click handler reads hosAreas directly rather than getItem.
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
			String areaName = hosAreas.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.department_list_item_layout, null);
			}
			TextView tvDepartmentName = (TextView) convertView
					.findViewById(R.id.tvDepartmentName);
			tvDepartmentName.setText(areaName);
			return convertView;
		}
	}

	/**
	 * Renders each type's hosName the same way; the click handler reads HosTypes directly because
	 * getItem returns null here.
	 */
	class HospitalTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return HosTypes.size();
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
			HospitalTypeBean bean = HosTypes.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.department_list_item_layout, null);
			}
			TextView tvDepartmentName = (TextView) convertView
					.findViewById(R.id.tvDepartmentName);
			tvDepartmentName.setText(bean.hosName);
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 经纬度转单位
	 */
	private void locationConvert(String lng,String lat){
		String url =  "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x=" + lng + "&y=" + lat;
		

		LogUtils.d("经纬度纠偏：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	if(responseInfo.result != null){
            		try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						String x = jsonUtils.getJsonStringByKey(jsonObject, "x");
						String y = jsonUtils.getJsonStringByKey(jsonObject, "y");
						longitude = EncryptUtils.base64Decode(x, "UTF-8");
						latitude = EncryptUtils.base64Decode(y, "UTF-8");
						LogUtils.d("经度：" + longitude);
						LogUtils.d("纬度：" + latitude);
						// Passes "" rather than the hos_type field, so the first list request
						// always carries an empty hos_type.
						queryHospitalList(area_id,"");
					} catch (JSONException e) {
						e.printStackTrace();
						dismissLoadingLayout();
						// A parse failure still loads the list, without converted coordinates;
						// latitude and longitude keep their earlier values, which are null on the
						// first run.
						queryHospitalList(area_id,"");
					}
            	}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            	dismissLoadingLayout();
            	showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// Retry converts AppData's current coordinates again, which in turn
                    	// triggers the list load.
                    	locationConvert(AppData.longitude, AppData.latitude);
                        dismissErrorLayout();
                    }
                });
            }


            @Override
            public void onStart() {
            	super.onStart();
            	// The loading layout shown here stays until the list request's callback or a
            	// failure dismisses it.
            	showLoadingLayout();
            }
        });
		
	}
	
	

	/**
	 * 显示搜索
	 */
	private void showSearchView(){
		showSearchView(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initTopBar();
				// An empty key only shows a hint toast. A non-empty key hides the keyboard, closes
				// the search field and opens the search screen with the key as the "search_key"
				// extra.
				search_key = etSearch.getText().toString();
				/*搜索内容非空*/
				if (search_key != null && !search_key.equals("")) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					dismissSearchView();
					Intent intent = new Intent(HospitalMainNewActivity.this,
							HospitalMainNewSearchActivity.class);
					intent.putExtra("search_key", search_key);
					startActivity(intent);
				} else {
					toastShort(R.string.search_hint);
				}
			}
		});
	}

}
