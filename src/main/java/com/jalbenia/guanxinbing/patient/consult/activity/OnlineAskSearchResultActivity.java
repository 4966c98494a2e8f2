/*
 * Shows the questions that match a search keyword passed in through the "content" intent extra.
 * onCreate inflates and injects the views, and initView reads the keyword and attaches
 * ConsultListAdapter. getSearchQuestionList then sends one GET request and refills the shared
 * questionBeans list that the adapter reads. Tapping a row opens OneToOneChatActivity for that
 * question when a cached login uid exists, and opens LoginActivity otherwise.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.bean.ConsultListResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.QuestionBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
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

/**
 * 在做提问中点击搜索结果列表
 */
public class OnlineAskSearchResultActivity extends BaseActivity {
	
	@ViewInject(R.id.lv_askListView)
	private ListView lvAskListView;
	@ViewInject(R.id.llError2)
	private LinearLayout llError;
	private String content;
	private ConsultListResponse consultListResponse;
	/**
	 * This one instance backs the adapter. It is cleared and refilled in place, never replaced, so
	 * notifyDataSetChanged shows the new rows.
	 */
	private ArrayList<QuestionBean> questionBeans = new ArrayList<QuestionBean>();
	private ConsultListAdapter consultListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_ask_search_result_layout);
		// Must come after setContentView, because the injected ids are looked up in the inflated
		// layout, and before initView, which uses lvAskListView.
		ViewUtils.inject(this);
		
		setTitle("在线问答");
		initTitleBackView();
		
		// initView must run first because it sets the content field; in the other order the search
		// would be sent with a null keyword.
		initView();
		getSearchQuestionList(content);
		
	}
	
	private void initView(){
		content = getIntent().getStringExtra("content");
		consultListAdapter =  new ConsultListAdapter();
		lvAskListView.setAdapter(consultListAdapter);
	}
	
	/**
	 * The parameter shadows the field, and the retry listener in onFailure reuses it, so a retry
	 * searches the same keyword.
	 */
	private void getSearchQuestionList(final String content){
		RequestParams params = new RequestParams();
		params.addBodyParameter("keyword", content);
		// The list is filled from this single request; this screen has no load-more path.
		params.addBodyParameter("row", "10000");
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://app.example:52106/public/index.php/api/chat/search-question");
		try {
			// The form-encoded body is appended after "&" so the values travel as GET query
			// parameters, for example "...&keyword=abc&row=10000".
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("在线提问："+url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				// The loading layout is dismissed in both onSuccess and onFailure.
				showLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.d("搜索问题结果：" + arg0.result);
				dismissLoadingLayout();
			    consultListResponse = jsonUtils.parseQuestionList(arg0.result);
			    if (consultListResponse != null) {
					// Only code "0" changes the list; any other code leaves the rows and the error
					// view as they were.
					if (consultListResponse.code.equals("0")) {
						// A null or empty result clears the rows and shows llError.
						if(consultListResponse.questionBeans == null || consultListResponse.questionBeans.isEmpty()){
							questionBeans.clear();
							consultListAdapter.notifyDataSetChanged();
							llError.setVisibility(View.VISIBLE);
						}else{
							questionBeans.clear();
							questionBeans.addAll(consultListResponse.questionBeans);
							consultListAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// A response that could not be parsed is handled like an empty result.
					questionBeans.clear();
					consultListAdapter.notifyDataSetChanged();
					llError.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingLayout();
				// The error layout's click listener hides the layout and runs the same search
				// again.
				showNetOrSystemErrorLayout(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismissErrorLayout();
						getSearchQuestionList(content);
					}
				});
			}
		});
	}
	
	/**
	 * Builds one row per entry of questionBeans, addressed by position.
	 */
	class ConsultListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return questionBeans.size();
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
			ViewHolder viewHolder = null;
			final QuestionBean questionBean = questionBeans.get(position);
			// A holder is created once for each newly inflated row and stored in its tag, so
			// recycled rows skip the findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.consult_list_item_layout, null);
				viewHolder.ivCard = (ImageView) convertView.findViewById(R.id.ivCardPic);
				viewHolder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tv_telephone);
				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
				viewHolder.tvAnswer = (TextView) convertView.findViewById(R.id.tv_answer);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Only the last path segment of the avatar is kept and placed on the fixed image host
			// with a fixed suffix; for example "x/y/abc.jpg" gives "abc.jpg".
			String[] imageUrlBodies = questionBean.userInfoBean.avatar.split("/");
			String smallImageUrl = "http://img.example/" + imageUrlBodies[imageUrlBodies.length - 1] + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
			bitmapUtils.display(viewHolder.ivCard, smallImageUrl);
			// Without a nickname, the mobile number is shown masked: "12345678901" becomes
			// "123****8901", keeping characters 0–2 and 7–10.
			if (questionBean.userInfoBean.nickname != null && !questionBean.userInfoBean.nickname.equals("")) {
				viewHolder.tvPhoneNumber.setText(questionBean.userInfoBean.nickname);
			} else {
				viewHolder.tvPhoneNumber
						.setText(questionBean.userInfoBean.mobile_no.substring(0, 3) + "****" + questionBean.userInfoBean.mobile_no.substring(7, 11));
			}

			// addTime is parsed as a long and formatted relative to the current time by
			// SystemUtils.
			viewHolder.tvTime.setText(SystemUtils.conversionDateCompareNow(Long.valueOf(questionBean.addTime)));
			viewHolder.tvQuestion.setText(questionBean.questionContent);
			viewHolder.tvAnswer.setText("已回答");

			// A new listener is set on every getView call, so a recycled row always acts on its
			// current questionBean.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reloads the cached login first, so a login made after the list appeared is
					// picked up.
					getCacheLoginModel();
					if (uid == null) {
						startActivity(new Intent(OnlineAskSearchResultActivity.this, LoginActivity.class));
						return;
					}
					// The chat is opened with an empty DoctorNewBean, the fixed type "2" and
					// server_flag "0", and the question's user and question ids.
					Intent intent = new Intent(OnlineAskSearchResultActivity.this, OneToOneChatActivity.class);
					DoctorNewBean doctorBean = new DoctorNewBean();
					intent.putExtra("type", "2");
					intent.putExtra("doctorBean", doctorBean);
					intent.putExtra("server_flag", "0");
					intent.putExtra("user_id", questionBean.userId);
					intent.putExtra("question_id", questionBean.questionId);
					startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView ivCard;
			TextView tvPhoneNumber;
			TextView tvTime;
			TextView tvQuestion;
			TextView tvAnswer;
		}
	}

}
