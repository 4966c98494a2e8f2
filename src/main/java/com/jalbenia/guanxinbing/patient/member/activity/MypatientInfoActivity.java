/*
 * Loads the patients for user id uid from the server into a pull-down-refresh list. Depending on
 * the fromTag extra, it then opens a patient's details, hands a chosen patient's name back to the
 * caller, or passes a chosen medical record and its patient back to the caller. Every load goes
 * through getMypatientlist. The fields queryType and start are shared with the refresh listener,
 * onActivityResult and the delete callback, and they decide whether the full-screen loading layout
 * shows and whether the list is replaced. ReportAdapter reads patientBeans directly, so each
 * change to that list is followed by notifyDataSetChanged. A long press removes a row locally at
 * once and then asks the server to delete it.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.bean.PatientListResponse;
import com.jalbenia.guanxinbing.patient.member.bean.BingLiDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.PatientBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;

public class MypatientInfoActivity extends BaseActivity{

	@ViewInject(R.id.lv_mypatient_info)
    private PullToRefreshListView listView;
	@ViewInject(R.id.llError)
	LinearLayout llError;
    /**
     * Backing list for the adapter, the click handlers and the delete; a click at list position p
     * maps to index p - 1.
     */
    ArrayList<PatientBean> patientBeans = new ArrayList<PatientBean>();
    ReportAdapter reportadapter;
    /**
     * Patient opened from the list; it is saved across recreation because onActivityResult still
     * needs it when a medical record comes back.
     */
    private PatientBean patientBeanSelected;
    private int queryType = 0;// 获取数据方式 0为默认，1为下拉刷新
    private int start = 0;// 起始序列
    /**
     * Page size sent as row; start grows by this after each non-empty page, so after a first page
     * from 0 the next request would ask from 1000.
     */
    private int row = 1000;
    private static final int REQ_SELECT_MEDICAL_RECORD = 1000;
    /**
     * 1 (the default) shows the add button, 2 opens details for a result, 3 returns the tapped
     * patient's name.
     */
    private int fromTag;
    String patient_id;
    String patient_name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypatient_info);
		ViewUtils.inject(this);
		// Restores the patient chosen before recreation so a later record result can still be sent
		// back with it.
		if (savedInstanceState != null) {
			patientBeanSelected = (PatientBean) savedInstanceState.getSerializable("patientBeanSelected");
		}
		initView();
		getMypatientlist();
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("patientBeanSelected", patientBeanSelected);
	}
	
	/**
	 * 查询病人列表
	 */
	@SuppressWarnings("deprecation")
	public void getMypatientlist() {
		// Parameters are built as a form body only to be turned into a query string below.
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", start + "");
		params.addBodyParameter("row", row + "");
		params.addBodyParameter("user_id", uid);	
		String baseUrl = "http://api.host.example:52106/public/index.php/api/patient/patient-list";
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(MypatientInfoActivity.this, baseUrl);
		try {
			// For start 0 and row 1000 this appends "start=0&row=1000&user_id=…"; on IOException
			// the request goes out without these parameters.
			url += "&" + EntityUtils.toString(params.getEntity()); // 拼接参数
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("查询病人列表：" + baseUrl);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The retry button repeats the request with the current start and queryType.
				showNetOrSystemErrorLayout(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getMypatientlist();
					}
				});
			}

			@Override
			public void onStart() {
				super.onStart();
				// A pull-down already shows the refresh header, so the full-screen loading layout
				// is only for the default load.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				// When the login check fails, this returns before the refresh header and the
				// loading layout are dismissed.
				if(!checkLoginStatus(MypatientInfoActivity.this, arg0.result)){
					return;
				}
				listView.onRefreshComplete();
				dismissLoadingLayout();
				dismissErrorLayout();
				if (arg0 != null) {
					PatientListResponse response = jsonUtils.parseMyPatientList(arg0.result);
					// An unparsable response or any code other than "0" leaves the list as it was.
					if (response != null && "0".equals(response.code)) {
						List<PatientBean> list = response.patientBeans;
						if (list == null || list.size() == 0) {
							// Both query types set in this class show the empty-state layout; the
							// "no more" toast is only for any other queryType.
							if (queryType == 0 || 
									queryType == 1) {
								showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
							} else {
								toastShort(R.string.loading_no_more);
							}

						} else {
							// Default loads and pull-downs replace the list instead of appending
							// to it.
							if (queryType == 0 || queryType == 1) {
								patientBeans.clear();
							}
							// Moves start past the page just received, so the next paged request
							// continues after it.
							start += row;
							patientBeans.addAll(list); // 添加到数据集合中

							reportadapter.notifyDataSetChanged(); 
						}
					}
				}
			}
		});
	}
	

	
	public void initView(){
		Intent intent = getIntent();
		fromTag = intent.getIntExtra("fromTag", 1);
		setTitle(R.string.mypatientinfo);
		initTitleBackView();
		
		if (fromTag  == 1) {
			initTitleRightImageButton(R.drawable.icon_add, new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent tonewbingli = new Intent(MypatientInfoActivity.this, NewJibenInfoActivity.class);// 进入填写新病人信息
					// onActivityResult reloads the list when this screen answers request 100 with
					// result code 30.
					startActivityForResult(tonewbingli, 100);
				}
			});
		}
		
		
		reportadapter = new ReportAdapter();
		listView.setAdapter(reportadapter);

		// 设置拉到刷新监听
		listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);// 只允许下拉刷新
		// 0 is a transparent cache color hint, so scrolling does not paint the row background.
		listView.getRefreshableView().setCacheColorHint(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (fromTag == 3) { // 返回所选患者姓名
					Intent intent = new Intent();
					// Positions arrive one above adapter indices, so position 1 reads
					// patientBeans.get(0).
					String patientName = patientBeans.get(position - 1).patient_name;
					
					intent.putExtra("name", patientName);
					setResult(RESULT_OK, intent);
					finish();
				}else {
					Intent toreportdetail = new Intent(MypatientInfoActivity.this, MypatientDetailActivity.class);// 进入detail
					patientBeanSelected = patientBeans.get(position - 1);
					
					toreportdetail.putExtra("PatientBean", patientBeanSelected);
					toreportdetail.putExtra("patient_id", patientBeanSelected.patient_id);
					toreportdetail.putExtra("area_id", patientBeanSelected.area_id);
					
					toreportdetail.putExtra("fromTag", fromTag);
					// Only fromTag 2 waits for a result, which onActivityResult passes on to this
					// screen's caller.
					if(fromTag == 2){
						startActivityForResult(toreportdetail, REQ_SELECT_MEDICAL_RECORD);
					}else {
						startActivity(toreportdetail);
					}
				}
				
				
			}
		});
		
		listView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {//长按删除患者

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, final int arg2, long arg3) {
								dialogShowRemind("提示", "确定要删除此患者吗?", "取消", "确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										},
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												 // The id is read before the row is removed at the
												 // same index; the server call runs asynchronously,
												 // so the row leaves the list without waiting for the
												 // answer.
												 deletePatientHttp(patientBeans.get(arg2-1).patient_id);//先删除服务器中的patient id
												 patientBeans.remove(arg2-1);
												 reportadapter.notifyDataSetChanged();
												 
												dialog.dismiss();
											}
										});
						// Returning true consumes the long press, so no item click follows it.
						return true;
					}
				});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				LogUtils.d("下拉刷新");
				queryType = 1;
				// Restarting from 0 makes the pulled list replace the current one.
				start = 0; // 调回初始值
		
				getMypatientlist();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
			}
		});

		initPullToRefreshListViewHeader(listView); // 设置刷新头标题
		initPullToRefreshListViewFooter(listView); // 设置刷新脚标题

	}
	
	/**
	 * 网络请求，删除患者
	 * @param patient_id
	 */
	public void deletePatientHttp(String patient_id){
		String url = "http://api.host.example:52106/public/index.php/api/patient/patient-delete?patient_id={0}";
		try {
			// Fills {0} with the URL-encoded id, or an empty string when the id is null; the extra
			// "" argument has no placeholder and is ignored.
			url = MessageFormat.format(url,
					patient_id == null ? "" : URLEncoder.encode(patient_id, "UTF-8"),"");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		@SuppressWarnings("deprecation")
		HttpUtils httpUtils = new HttpUtils(20000);
		httpUtils.configDefaultHttpCacheExpiry(0);
		LogUtils.d("删除此患者" + url);
		url = CommonUtil.getAgency().addUrlVersionSessionKey(MypatientInfoActivity.this, url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The retry offered here reloads the list; it does not repeat the delete.
				showNetOrSystemErrorLayout(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getMypatientlist();
					}
				});
			}

			// Empty, so no loading layout covers the list during a delete.
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(!checkLoginStatus(MypatientInfoActivity.this, arg0.result)){
					return;
				}
				BaseResponse response = jsonUtils.parseBaseResponse(arg0.result);
				if (!"0".equals(response.code)) {
					// the row left the list before the answer: show the server's list again
					toastShort(response.message);
					queryType = 1;
					start = 0;
					getMypatientlist();
					return;
				}
				toastShort("删除成功");
				// Clears any loading or error layout left from an earlier list request.
				dismissLoadingLayout();
				dismissErrorLayout();				
			}
		});
	}
	
	
	/**
	 * 列表适配器
	 */
	class ReportAdapter extends BaseAdapter {

		public ReportAdapter() {
		}

		@Override
		public int getCount() {
			// The count follows patientBeans, so rows only change after notifyDataSetChanged.
			return patientBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return  patientBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, since the beans are used here without a separate
			// id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PatientBean bean = (PatientBean) getItem(position);
			ViewHolder holder;
			// A row is inflated only when none is recycled; its ViewHolder rides in the view's tag
			// so recycled rows skip the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(MypatientInfoActivity.this).inflate(R.layout.mypatient_list_item,
						null);
				holder = new ViewHolder();
				
				holder.tv_report_name = (TextView) convertView.findViewById(R.id.tv_report_name);
				holder.ib_fucha_item_enter = (ImageView) convertView.findViewById(R.id.ib_huanzhe_item_enter);
				holder.tvPatientRelate = (TextView) convertView.findViewById(R.id.tv_patient_relate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_report_name.setText(bean.patient_name);
			// A relation value X is shown as （X）, in full-width parentheses.
			holder.tvPatientRelate.setText("（"+ bean.patient_relate +"）");
			return convertView;
		}
		
		class ViewHolder {
			TextView tv_report_name;
			TextView tvPatientRelate;
			ImageView ib_fucha_item_enter;
		}
	
	}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 选择病历后返回结果
		if (resultCode == RESULT_OK && requestCode == REQ_SELECT_MEDICAL_RECORD) {
			// Sends the record chosen in the details screen back to the caller, together with the
			// patient saved at click time, and closes this list.
			BingLiDetailBean bingLiDetailBean = (BingLiDetailBean) data.getSerializableExtra("BingLiDetailBean");
			Intent intent = new Intent();
			intent.putExtra("BingLiDetailBean", bingLiDetailBean);
			intent.putExtra("PatientBean", patientBeanSelected);
			LogUtils.d("PatientBean" + patientBeanSelected);
			intent.putExtra("patient_id", patientBeanSelected.patient_id);
		
			setResult(RESULT_OK, intent);
			finish();
		}
		
		// 添加一个新的病人之后，刷新数据
		if(requestCode == 100 && resultCode == 30){
				queryType = 0;
				start = 0; // 调回初始值
				row = 1000;
				getMypatientlist();
		}
	}

}
