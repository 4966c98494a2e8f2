/*
 * Shows the signed-in user's questions in a pull-to-refresh list and opens a chat screen for a
 * tapped question. Each load goes through getQuestionList, which sends a paged GET request. On
 * success it either replaces or extends the shared beans list that MyQuestionAdapter renders. The
 * queryType and start fields are set by the refresh listener before each call, and they decide
 * whether the result replaces or appends and which offset is requested.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.jalbenia.guanxinbing.patient.consult.activity.OneToOneChatActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.member.bean.MyQuestionBean;
import com.jalbenia.guanxinbing.patient.member.bean.MyQuestionResponse;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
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

public class MyQuestionActivity extends BaseActivity {
	@ViewInject(R.id.lv_myService) private PullToRefreshListView listView;
	private MyQuestionAdapter adapter;
	/**
	 * Mode of the next request: 0 for the first load from onCreate, 1 for pull-down refresh, 2 for
	 * pull-up load-more; it keeps its value until a listener changes it, so a retry after failure
	 * reuses it.
	 */
	private int queryType = 0;
	/**
	 * Offset of the next page; it advances by row only after a non-empty page, so after one page
	 * from 0 the next pull-up asks for start=10.
	 */
	private int start = 0;
	private int row = 10;
	/**
	 * Rows drawn by the adapter and read by the click handler; cleared on first load or refresh,
	 * appended to on load-more.
	 */
	private ArrayList<MyQuestionBean> beans = new ArrayList<MyQuestionBean>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_buy_service_layout);
		// Injection must run after setContentView and before initView, which uses the injected
		// listView.
		ViewUtils.inject(this);
		setTitle("我的提问");
		initTitleBackView();
		initView();
		getQuestionList();
	}
	
	private void initView(){
		adapter = new MyQuestionAdapter();
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setCacheColorHint(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyQuestionActivity.this, OneToOneChatActivity.class);
				DoctorNewBean doctorBean = new DoctorNewBean();
				intent.putExtra("type", "2");
				intent.putExtra("doctorBean", doctorBean);
				intent.putExtra("server_flag", "0");
				// The click position is one ahead of the beans index, so position - 1 selects the
				// tapped question's user_id, question_id and reply_flag.
				intent.putExtra("user_id", beans.get(position - 1).user_id);
				intent.putExtra("question_id", beans.get(position - 1).question_id);
				intent.putExtra("reply_flag", beans.get(position - 1).reply_flag);
				startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				queryType = 1;
				// Refresh restarts from offset 0 so the response replaces the list instead of
				// appending to it.
				start=0;
				getQuestionList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Load-more keeps the current start, which already points past the rows loaded so
				// far.
				queryType = 2;
				getQuestionList();
			}
		});
	}
	/**
	 * 查询我的提问列表
	 */
	private void getQuestionList(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", "" + start);
		params.addBodyParameter("row", "" + row);
		params.addBodyParameter("user_id", uid);
		
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
				"http://app.health.example:52106/public/index.php/api/chat/doc-question-list");
		try {
			// The parameters are built as a form body and then appended to the URL as a query
			// string, because the request is sent as GET.
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("查询我的问题列表: " + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Only the first load shows the full-page loading layout; refreshes rely on the
				// list's own pull indicator.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("查询我的问题列表失败：" + msg);
				// Stops the pull indicator before showing the retryable error page; the retry
				// re-runs the query with the current start and queryType.
				listView.onRefreshComplete();
				dismissLoadingLayout();
				dismissErrorLayout();
				showNetOrSystemErrorLayout(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getQuestionList();
					}
				});
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("在线问答列表：" + responseInfo.result);
				listView.onRefreshComplete();
				dismissLoadingLayout();
				dismissErrorLayout();
				
				// Nothing more is shown unless checkLoginStatus accepts the response.
				if (checkLoginStatus(MyQuestionActivity.this, responseInfo.result)) {
					MyQuestionResponse response = jsonUtils.parseMyRequestion(responseInfo.result);
					if (response.code.equals("0")) {
						// An empty page on first load or refresh clears the list and shows an
						// empty-state page; on load-more it only toasts that there is no more,
						// leaving start unchanged.
						if (response.list == null || response.list.isEmpty()) {
							if (queryType == 0 || queryType == 1) {
								beans.clear();
								adapter.notifyDataSetChanged();
								showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦", null);
							} else {
								toastShort(R.string.loading_no_more);
							}
						} else {
							if (queryType == 0 || queryType == 1) {
								beans.clear();
							} 
							// Advances by the requested row count, not by the number of items
							// returned.
							start = start + row;
							beans.addAll(response.list);
							adapter.notifyDataSetChanged();
						}
					} else {
						toastLong(response.message);
					}
				}
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	public class MyQuestionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return beans == null?0:beans.size();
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
			ViewHolder viewHolder;
			MyQuestionBean bean = beans.get(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.consult_list_item_layout, null);
				viewHolder.ivCard = (ImageView)convertView.findViewById(R.id.ivCardPic);
				viewHolder.tvPhoneNumber = (TextView)convertView.findViewById(R.id.tv_telephone);
				viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
				viewHolder.tvQuestion = (TextView)convertView.findViewById(R.id.tv_question);
				viewHolder.tvAnswer = (TextView)convertView.findViewById(R.id.tv_answer);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Only the last path segment of the avatar URL is kept and placed on the image host
			// with a fixed resize suffix; an empty avatar is displayed with an empty URL.
			if (!"".equals(bean.user_info.avatar)) {
				String[] imageUrlBodies = bean.user_info.avatar.split("/");
				String smallImageUrl = "http://img.health.example/"
						+ imageUrlBodies[imageUrlBodies.length - 1]
						+ "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
				bitmapUtils.display(viewHolder.ivCard, smallImageUrl);
			} else {
				bitmapUtils.display(viewHolder.ivCard, "");
			}
			if (bean.user_info.nickname == null || bean.user_info.nickname.equals("")) {
				// Without a nickname the mobile number is masked, keeping characters 0–2 and 7–10,
				// e.g. 12345678901 becomes 123****8901, so mobile_no needs at least 11 characters.
				viewHolder.tvPhoneNumber.setText(bean.user_info.mobile_no.substring(0, 3) + "****" + bean.user_info.mobile_no.substring(7, 11));
			}else{
				viewHolder.tvPhoneNumber.setText(bean.user_info.nickname);
			}
			viewHolder.tvTime.setText(SystemUtils.conversionDateCompareNow(Long.valueOf(bean.add_time)));
			viewHolder.tvQuestion.setText(bean.question_content);
			viewHolder.tvAnswer.setTextColor(Color.RED);
			// Only "0" and "1" set the status label; the red colour is applied to every row.
			if (bean.complete_flag.equals("0")) {
				viewHolder.tvAnswer.setText("未结束");
			}else if(bean.complete_flag.equals("1")){
				viewHolder.tvAnswer.setText("已结束");
			}
			return convertView;
		}
		
		class ViewHolder{
			ImageView ivCard;
			TextView tvPhoneNumber;
			TextView tvTime;
			TextView tvQuestion;
			TextView tvAnswer;
		}
	}
}
