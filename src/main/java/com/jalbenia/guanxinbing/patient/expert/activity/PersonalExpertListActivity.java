/*
 * Shows the patient's private experts as a paged list fetched from the order service, with
 * pull-down to reload and pull-up to append. onCreate wires the views and fires the first query.
 * The refresh listener sets queryType before calling queryPersonalDoctorList, and the request
 * callback reads that same field to decide whether to show the loading layout, whether to replace
 * or append rows, and which empty-result toast to give. The start offset and doctorBeans are
 * shared between that callback and DoctorAdapter, which renders doctorBeans directly, so every
 * change is followed by notifyDataSetChanged. Tapping a row opens the chat screen for that doctor.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.PersonalDoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.PersonalDoctorResponse;
import com.jalbenia.guanxinbing.patient.view.BadgeView;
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

/**
 * 私人专家列表界面
 */
public class PersonalExpertListActivity extends BaseActivity {

	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;

	private DoctorAdapter adapter;
	private ViewHolder viewHolder;
	/**
	 * Backing list for DoctorAdapter and the click handler; it is cleared when a first load or
	 * pull-down returns rows, and appended to on pull-up.
	 */
	private ArrayList<PersonalDoctorBean> doctorBeans = new ArrayList<PersonalDoctorBean>();

	/**
	 * Read by the request callback; only the request started from onCreate runs with 0, since the
	 * listeners set 1 or 2 and nothing sets it back.
	 */
	private int queryType = 0;// 0-查询数据 1-下拉刷新  2-上拉加载更多
	/**
	 * Offset of the next page to fetch, advanced by row only when a page comes back non-empty;
	 * example: the first load sends 0 and leaves 10, a pull-up then sends 10 and leaves 20, and a
	 * pull-down sends 0 and leaves 10 again.
	 */
	private int start = 0;
	private int row = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_expert_list_layout);
		// Fills the @ViewInject fields; init below uses listView, so this call must come first.
		ViewUtils.inject(this);
		setTitle(R.string.personal_expert);
		initTitleBackView();
		// The add button opens ExpertListActivity with a title text and type 0.
		initTitleRightImageButton(R.drawable.icon_add, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalExpertListActivity.this, ExpertListActivity.class);
				intent.putExtra("titleText", getString(R.string.find_expert));
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
		init();
		queryPersonalDoctorList();
	}

	private void init() {
		adapter = new DoctorAdapter();
		listView.setAdapter(adapter);
		// 初始化ListView的模式
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置拖动ListView的时候是否缓存背景
		listView.getRefreshableView().setCacheColorHint(0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The code treats the reported position as one past the doctorBeans index, which
				// fits a header row placed ahead of the items by the pull-to-refresh list.
				PersonalDoctorBean personalDoctorBean = doctorBeans.get(position - 1);
				if (personalDoctorBean.order_state.equals("10")) { //直接进入聊天界面
					Intent intent = new Intent(PersonalExpertListActivity.this, ExpertChatActivity.class);
					intent.putExtra("expertid", personalDoctorBean.doc_id);
					intent.putExtra("experttname", personalDoctorBean.doc_name);
					startActivity(intent);
				} else {
					Intent intent = new Intent(PersonalExpertListActivity.this, ExpertChatActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("orderNo", personalDoctorBean.order_id);
					intent.putExtra("expertid", personalDoctorBean.doc_id);
					intent.putExtra("experttname", personalDoctorBean.doc_name);
					intent.putExtra("price", personalDoctorBean.order_price);
					startActivity(intent);
				}
			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			/**
			 * 下拉刷新
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtils.d("下拉刷新");
				// Marks the request as a pull-down so the callback replaces the list rather than
				// appending to it.
				queryType = 1;
				queryPersonalDoctorList();
			}

			/**
			 * 上拉加载更多
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtils.d("上拉加载");
				// A pull-up sends the current start, so the next page follows the rows already
				// shown.
				queryType = 2;
				queryPersonalDoctorList();
			}
		});
		
		initPullToRefreshListViewHeader(listView);
		initPullToRefreshListViewFooter(listView);
	}

	/**
	 * 查询私人专家列表
	 */
	private void queryPersonalDoctorList() {
		RequestParams params = new RequestParams();
		// With queryType 1 the offset sent is forced to 0, so a pull-down always asks for the
		// first page; start itself is only reset once the reply brings rows.
		params.addBodyParameter("start", "" + (queryType == 1 ? 0 : start));
		params.addBodyParameter("row", "" + row);
		params.addBodyParameter("user_id", uid);
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
				"http://app.example:52106/public/index.php/api/order/private-order-list");
		try {
			// The form-encoded parameters are appended to the URL query because the request goes
			// out as GET; if encoding fails the URL is sent without them.
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("PERSONAL_DOCTOR_LIST:" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Only the first load shows the full loading layout; pulls rely on the list's own
				// indicator.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Both the pull indicator and the loading layout are closed before parsing,
				// whatever the outcome.
				listView.onRefreshComplete();
				dismissLoadingLayout();
				PersonalDoctorResponse doctorResponse = jsonUtils.parsePersonalDoctorResponse(responseInfo.result);
				// A code of "0" means success; any other code shows the server's message as a long
				// toast.
				if (doctorResponse.code.equals("0")) {

					if (doctorResponse.personalDoctorBeans == null || doctorResponse.personalDoctorBeans.isEmpty()) {
						// An empty page means no data on a first load or pull-down and no more
						// data on a pull-up; start and the list are left unchanged.
						if (queryType == 0 || queryType == 1) {
							toastShort(R.string.loading_no_data);
						} else {
							toastShort(R.string.loading_no_more);
						}
					} else {
						if (queryType == 0 || queryType == 1) {
							// Replacing the list resets the offset before one page is added, so
							// start ends at row (10) after a reload.
							doctorBeans.clear();
							start = 0;
						}
						start += row;
						doctorBeans.addAll(doctorResponse.personalDoctorBeans);
						adapter.notifyDataSetChanged();
					}
				} else {
					toastLong(doctorResponse.message);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only closes the indicators; no message is shown and the list
				// keeps its rows.
				listView.onRefreshComplete();
				dismissLoadingLayout();
			}
		});
	}

	/**
	 * Holds a row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		ImageView ivCardPic;
		TextView tvName;
		TextView tvJobTitle;
		TextView tvHospitalDepartment;
		TextView tvOrderState;
		TextView tvLastMessage;
		BadgeView bvUnreadMessage;
	}

	/**
	 * Renders doctorBeans directly, so getCount follows the list and callers must notify after
	 * each change.
	 */
	class DoctorAdapter extends BaseAdapter {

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
		public View getView(int position, View v, ViewGroup viewGroup) {
			PersonalDoctorBean doctorBean = doctorBeans.get(position);

			// A new row is inflated only when the list offers no view to reuse.
			if (v == null) {
				viewHolder = new ViewHolder();
				v = mInflater.inflate(R.layout.personal_expert_list_item_layout, null);
				viewHolder.ivCardPic = (ImageView) v.findViewById(R.id.ivCardPic);
				viewHolder.tvName = (TextView) v.findViewById(R.id.tvName);
				viewHolder.tvJobTitle = (TextView) v.findViewById(R.id.tvJobTitle);
				viewHolder.tvHospitalDepartment = (TextView) v.findViewById(R.id.tvHospitalDepartment);
				viewHolder.tvOrderState = (TextView) v.findViewById(R.id.tvOrderState);
				viewHolder.tvLastMessage = (TextView) v.findViewById(R.id.tvLastMessage);
				viewHolder.bvUnreadMessage = (BadgeView) v.findViewById(R.id.bv_unread_message);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}
			// A non-empty picture path is cut to its last path segment, which is placed on the
			// image host with a fixed suffix to form the thumbnail URL; an empty path passes an
			// empty URL to bitmapUtils.
			if (!"".equals(doctorBean.doc_pic)) {
				String[] imageUrlBodies = doctorBean.doc_pic.split("/");
				String smallImageUrl = "http://img.example/" + imageUrlBodies[imageUrlBodies.length - 1] + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
				bitmapUtils.display(viewHolder.ivCardPic, smallImageUrl);
			} else {
				bitmapUtils.display(viewHolder.ivCardPic, "");
			}
			viewHolder.tvName.setText(doctorBean.doc_name);
			viewHolder.tvJobTitle.setText(doctorBean.doc_type_name);
			// Hospital name and department are joined with no separator.
			viewHolder.tvHospitalDepartment.setText(doctorBean.hos_name + doctorBean.department);
			viewHolder.tvOrderState.setText(doctorBean.order_state_name);
			return v;
		}
	}
}
