/*
 * Shows a paged list of surgery doctors for the hospital passed in the launching intent, fetched
 * by GET. It supports pull-down refresh, pull-up paging and a search box. The fields queryType,
 * start and search_key are set by each trigger before queryDoctorList runs, and its callback reads
 * them to decide whether to replace or append doctorBeans and how to report empty or failed
 * replies. Tapping a row opens the doctor's details. The order button opens the schedule screen,
 * or login first and then the schedule. A "Finish" broadcast closes the screen.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;

/**
 * 手术医生列表
 */
public class SurgeryDoctorListActivity extends BaseActivity {
	/**
	 * Filled by ViewUtils.inject in onCreate, so init and queryDoctorList may only run after that
	 * call.
	 */
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;
	private DoctorAdapter adapter;
    /**
     * Lets another screen close this one by broadcasting the "Finish" action; registered in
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
	 * Backing data for DoctorAdapter; replaced on normal or pull-down loads and appended to on
	 * pull-up loads.
	 */
	private ArrayList<DoctorBean> doctorBeans = new ArrayList<DoctorBean>();
	/**
	 * Read by the request callback: 0 shows the full-screen loading layout, 0 and 1 replace the
	 * list and show error layouts, 2 appends and reports problems only by toast.
	 */
	private int queryType = 0; // 0:正常查询 1:下拉刷新 2:上拉加载更多
	/**
	 * Paging offset sent to the server; advanced by row after each non-empty page, so after the
	 * first page of 10 the next pull-up requests start=10.
	 */
	private int start = 0;
	private int row = 10;
	/**
	 * Copied from hospitalBean at every query and sent only when non-null.
	 */
	private String hos_id;
	private HospitalBean hospitalBean;
	private String department;
	/**
	 * Kept after a search, so later pull refreshes still filter by the last key until a new search
	 * replaces it.
	 */
	private String search_key;
	@ViewInject(R.id.etSearch)
	private EditText etSearch;
	private static final int REQ_LOGIN = 1000;
	private String doc_type = "1";
	/**
	 * Remembered on an order click so onActivityResult can open the schedule for the same doctor
	 * after login.
	 */
	private DoctorBean curDoctorBean; // 当前选择的专家

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.referral_hospital_list_layout);
		// Must follow setContentView so the annotated views can be found in the inflated layout.
		ViewUtils.inject(this);
		setTitle(R.string.choose_surgery_doctor);
		initTitleBackView();
		initTitleRightImageButton(R.drawable.icon_search,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// An empty key only shows a hint toast; a non-empty key hides the keyboard
						// and the search view and reloads from the first page with the loading
						// layout.
						showSearchView(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								search_key = etSearch.getText().toString();
								if (search_key != null && !search_key.equals("")) {
									// 隐藏输入法
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											getCurrentFocus().getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
									dismissSearchView();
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
		// init must come before the first query because queryDoctorList dereferences hospitalBean.
		init();
		queryDoctorList();
        initBoardCast();
	}
    private void initBoardCast(){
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
		// The launching intent must carry this extra, since every query reads its hos_id.
		hospitalBean = (HospitalBean) getIntent().getSerializableExtra(
				"hospitalBean");
		adapter = new DoctorAdapter();
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setCacheColorHint(0); // 防止拖动的时候背景变黑，提高效率
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(SurgeryDoctorListActivity.this,
						DoctorDetailActivity.class);
				// Row positions are one ahead of doctorBeans indexes, so the first doctor row at
				// position 1 maps to index 0.
				intent.putExtra("doctorBean", (Serializable) doctorBeans.get(position - 1));
				intent.putExtra("hospitalBean", hospitalBean);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryType = 1;
				// Resetting the offset makes the reply replace the list instead of extending it.
				start = 0;
				queryDoctorList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// start is left as is, so the next page after the rows already shown is requested.
				queryType = 2;
				queryDoctorList();
			}
		});
		initPullToRefreshListViewHeader(listView);
		initPullToRefreshListViewFooter(listView);
	}

	/** The load's error layout; its button loads the first page again. */
	private void showLoadErrorLayout() {
		showErrorLayout(R.drawable.icon_error4,
				getString(R.string.common_loading_error),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissErrorLayout();
						queryType = 0;
						start = 0;
						queryDoctorList();
					}
				});
	}

	/**
	 * Builds the paging and filter parameters, form-encodes them onto the URL after the version
	 * and session key, and sends a GET whose callback merges the reply according to queryType.
	 */
	private void queryDoctorList() {
		String url = "http://api.server.example:52106/public/index.php/api/doctor/list";
		hos_id = hospitalBean.hos_id;
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", "" + start);
		params.addBodyParameter("row", "" + row);
		if (department != null) {
			params.addBodyParameter("department", department);
		}
		if (hos_id != null) {
			params.addBodyParameter("hos_id", hos_id);
		}
		if (search_key != null) {
			params.addBodyParameter("search_key", search_key);
		}
		params.addBodyParameter("server_type", "1");
		params.addBodyParameter("doc_type", doc_type);
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		try {
			// The "&" joins onto the query string added by addUrlVersionSessionKey; if encoding
			// throws, the request goes out without the parameters.
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("DOCTOR_LIST:" + url.split("\\?")[0]); // the query carries the session key
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// Pull refreshes show the list's own indicator, so only a normal query shows the
				// full-screen loading layout.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Both indicators are stopped whatever queryType is, since either one may be
				// showing.
				listView.onRefreshComplete();
				dismissLoadingLayout();
				DoctorResponse doctorResponse = jsonUtils
						.parseDoctorResponse(responseInfo.result);
				// A code of "0" marks success; any other code is treated as a server error.
				if (doctorResponse.code.equals("0")) {
					if (doctorResponse.doctorBeans == null
							|| doctorResponse.doctorBeans.isEmpty()) {
						// An empty first page, or an empty pull-down, shows a message whose button
						// reopens the search box; an empty pull-up page only tells the user there
						// is nothing more.
						if (queryType == 0 || queryType == 1) {
							showErrorLayout(-1, "没有查询到手术医生",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dismissErrorLayout();
											showSearchView(new View.OnClickListener() {
												@SuppressWarnings("deprecation")
												@Override
												public void onClick(View arg0) {
													search_key = etSearch
															.getText()
															.toString();
													if (search_key != null
															&& !search_key
																	.equals("")) {
														// 隐藏输入法
														InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
														imm.hideSoftInputFromWindow(
																getCurrentFocus()
																		.getWindowToken(),
																InputMethodManager.HIDE_NOT_ALWAYS);
														dismissSearchView();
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
						} else {
							toastShort(R.string.loading_no_more);
						}
					} else {
						if (queryType == 0 || queryType == 1) {
							doctorBeans.clear();
						}
						// The offset grows by the page size, not by the number returned: a reply
						// of 7 doctors still moves start from 0 to 10.
						start += row;
						doctorBeans.addAll(doctorResponse.doctorBeans);
						adapter.notifyDataSetChanged();
					}
				} else {
					// Fresh loads show a retry layout; a failed pull-up shows the server's message
					// instead.
					if (queryType == 0 || queryType == 1) {
						showLoadErrorLayout();
					} else {
						toastShort(doctorResponse.message);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listView.onRefreshComplete();
				dismissLoadingLayout();
				// A network failure during pull-up only ends the refresh, leaving the shown rows
				// in place.
				if (queryType == 0 || queryType == 1) {
					showLoadErrorLayout();
				}
			}
		});
	}

	/**
	 * Reads rows straight from doctorBeans; getItem and getItemId return placeholders, so click
	 * handlers index doctorBeans themselves.
	 */
	public class DoctorAdapter extends BaseAdapter {
		private ViewHolder viewHolder;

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
			DoctorBean doctorBean = doctorBeans.get(position);
			// New rows look up their child views once into a ViewHolder stored as the tag;
			// recycled rows reuse it from the tag.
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
				viewHolder.btnOrder = (Button) convertView
						.findViewById(R.id.btnOrder);
				viewHolder.ivArrow = (ImageView) convertView
						.findViewById(R.id.ivArrow);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A non-empty picture path is cut to its last "/" segment, so "a/b/c.jpg" gives
			// "c.jpg", which goes into the small-image URL; an empty path loads the default image.
			if (!"".equals(doctorBean.doc_pic)) { //判断头像是否为空
				String[] imageUrlBodies = doctorBean.doc_pic.split("/");
				String smallImageUrl = "http://img.server.example/"+imageUrlBodies[imageUrlBodies.length-1]+"@1e_100w_100h_1c_0i_1o_50Q_1x.png";
				bitmapUtils.display(viewHolder.ivCardPic, smallImageUrl);//加载小图
			}else {
				bitmapUtils.display(viewHolder.ivCardPic, "");//加载默认图片
			}
			viewHolder.tvName.setText(doctorBean.true_name);
			viewHolder.tvJobTitle.setText(doctorBean.job_title);
			viewHolder.tvHospitalName.setText(doctorBean.hos_name);
			viewHolder.tvGoodAt.setText(doctorBean.department);
			// The shared row layout is adjusted for this list: fee, hospital name and arrow
			// hidden, order button shown.
			viewHolder.tvFee.setVisibility(View.GONE);
			viewHolder.tvHospitalName.setVisibility(View.GONE);
			viewHolder.btnOrder.setVisibility(View.VISIBLE);
			viewHolder.ivArrow.setVisibility(View.GONE);
			// The button carries its row's doctor, so a recycled row's listener always acts on the
			// doctor currently shown.
			viewHolder.btnOrder.setTag(doctorBean);
			viewHolder.btnOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 预约
					loginModel = (LoginModel) cacheManager
							.getObject("login_model");
					curDoctorBean = (DoctorBean) v.getTag();
					if (loginModel != null) {
						Intent intent = new Intent();
						intent.setClass(SurgeryDoctorListActivity.this,DoctorScheduleActivity.class);
						intent.putExtra("doctorBean", curDoctorBean);
						intent.putExtra("hospitalBean", hospitalBean);
						intent.putExtra("type", 2);
						intent.putExtra("flag", 1);
						startActivity(intent);
					} else {
						Intent intent = new Intent(SurgeryDoctorListActivity.this,
								LoginActivity.class);
						startActivityForResult(intent, REQ_LOGIN);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView ivCardPic;
			TextView tvName;
			TextView tvJobTitle;
			TextView tvHospitalName;
			TextView tvGoodAt;
			TextView tvFee;
			Button btnOrder;
			ImageView ivArrow;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登陆成功
		if (resultCode == RESULT_OK && requestCode == REQ_LOGIN) {
			loginModel = (LoginModel) cacheManager.getObject("login_model");
			Intent intent = new Intent(SurgeryDoctorListActivity.this,DoctorScheduleActivity.class);
			intent.putExtra("doctorBean", curDoctorBean);
			intent.putExtra("hospitalBean", hospitalBean);
			intent.putExtra("type", 2);
			intent.putExtra("flag", 1);
			startActivity(intent);
		}
	}

}
