/*
 * Shows one doctor's profile screen: identity, ratings, three purchasable services with prices, a
 * seven-day schedule per service type, patient evaluations, articles and past consultations, each
 * loaded by its own HTTP request. onCreate reads the doctor from the launching intent, builds the
 * seven-day date window, then starts the detail, evaluation and consultation queries; a successful
 * detail response fans out into three schedule queries, and onResume reloads the article list.
 * Four tab headers swap four content panels through initLayout. Actions that need a signed-in user
 * go through LoginActivity with a request code, and onActivityResult resumes the interrupted
 * action. A "Finish" broadcast closes the screen.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.ILoadingLayout;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.Mode;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshScrollView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.DateUtils;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.adapter.ScheduleAdapter;
import com.jalbenia.guanxinbing.patient.consult.bean.ArticleBean;
import com.jalbenia.guanxinbing.patient.consult.bean.ArticleListResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.ChatBean;
import com.jalbenia.guanxinbing.patient.consult.bean.ChatResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.ConsultListResponse;
import com.jalbenia.guanxinbing.patient.expert.activity.AddCommentActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.DoctorInfoActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PayResultActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.EvaluationBean;
import com.jalbenia.guanxinbing.patient.expert.bean.EvaluationResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.NewDoctorDetailResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.OrderResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.ScheduleBean;
import com.jalbenia.guanxinbing.patient.expert.bean.ScheduleDateBean;
import com.jalbenia.guanxinbing.patient.expert.bean.ScheduleResponse;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问医 详情页
 */
public class DoctorDetailNewActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.llEvaluationInfo)
	private LinearLayout llEvaluationInfo;
	@ViewInject(R.id.tvServiceAttitude)
	private TextView tvServiceAttitude;
	@ViewInject(R.id.tvSkillLevel)
	private TextView tvSkillLevel;
	@ViewInject(R.id.tvSurgeryTips)
	private TextView tvSurgeryTips;
	@ViewInject(R.id.tvServiceAttitudeDetail)
	private TextView tvServiceAttitudeDetail;
	@ViewInject(R.id.tvSkillLevelDetail)
	private TextView tvSkillLevelDetail;
	@ViewInject(R.id.llEvaluationList)
	private LinearLayout llEvaluationList;
	@ViewInject(R.id.tvNoEvaluation)
	private TextView tvNoEvaluation;
	@ViewInject(R.id.ivCardPic)
	private ImageView ivCardPic;
	@ViewInject(R.id.ivServiceAttitude)
	private ImageView ivServiceAttitude;
	@ViewInject(R.id.ivSkillLevel)
	private ImageView ivSkillLevel;

	/**
	 * Pull-to-refresh is disabled at first and switched to pull-from-end only once the first
	 * evaluation page returns entries, so pulling the page bottom then loads more evaluations.
	 */
	@ViewInject(R.id.scrollView)
	private PullToRefreshScrollView scrollView;
	@ViewInject(R.id.tv_doc_name)
	private TextView tvName;
	@ViewInject(R.id.tv_job_title)
	private TextView tvJobTitle;
	@ViewInject(R.id.tv_hos_name)
	private TextView tvHospitalName;
	@ViewInject(R.id.tv_good_at)
	private TextView tvGoodAt;
	@ViewInject(R.id.tv_fans)
	private TextView tvFans;
	@ViewInject(R.id.btn_attention)
	private Button btnAttention;
	@ViewInject(R.id.btn_want_consult)
	private Button btnWantConsult;

	@ViewInject(R.id.tv_online_buy)
	private TextView tvOnlineBuy;
	@ViewInject(R.id.tv_consult_score)
	private TextView tvConsultScore;
	@ViewInject(R.id.tv_referral_score)
	private TextView tvReferralScore;
	@ViewInject(R.id.tv_private_score)
	private TextView tvPrivateScore;
	@ViewInject(R.id.tv_consult_buy)
	private TextView tvConsultBuy;
	@ViewInject(R.id.btn_consult_buy)
	private TextView btnConsultBuy;
	@ViewInject(R.id.tv_referral_buy)
	private TextView tvReferralBuy;
	@ViewInject(R.id.btn_referral_buy)
	private TextView btnReferralBuy;
	@ViewInject(R.id.tv_private_regular_fee)
	private TextView tvPrivateRegularFee;
	@ViewInject(R.id.tv_private_fee)
	private TextView tvPrivateFee;
	@ViewInject(R.id.btn_private_buy)
	private TextView btnPrivateBuy;
	@ViewInject(R.id.btn_leave_word)
	private Button btnLeaveWord;

	@ViewInject(R.id.tv_consult_regular_fee)
	private TextView tvConsultRegularFee;
	@ViewInject(R.id.tv_consult_fee)
	private TextView tvConsultFee;
	@ViewInject(R.id.tv_referral_regular_fee)
	private TextView tvReferralRegularFee;
	@ViewInject(R.id.tv_referral_fee)
	private TextView tvReferralFee;

	@ViewInject(R.id.ll_expert_serve_bar)
	private LinearLayout expertServeBar;
	@ViewInject(R.id.tv_expert_serve)
	private TextView tvExpertServe;
	@ViewInject(R.id.ll_expert_serve)
	private LinearLayout llExpertServe;
	@ViewInject(R.id.expert_serve_layout)
	private LinearLayout expertServeLayout;

	@ViewInject(R.id.ll_schedule_time_bar)
	private LinearLayout scheduleTimeBar;
	@ViewInject(R.id.tv_schedule_time)
	private TextView tvScheduleTime;
	@ViewInject(R.id.ll_schedule_time)
	private LinearLayout llScheduleTime;
	@ViewInject(R.id.schedule_time_layout)
	private LinearLayout scheduleTimeLayout;
	@ViewInject(R.id.lv_consult_schedule)
	private ListView lvConsultSchedule;
	@ViewInject(R.id.lv_transfer_schedule)
	private ListView lvTransferSchedule;
	@ViewInject(R.id.lv_operate_schedule)
	private ListView lvOperateSchedule;
	/**
	 * One adapter per schedule list; each wraps the list instance created in initNearWeekDates, so
	 * schedule results must be cleared and refilled in those same lists, never reassigned, or the
	 * adapters would keep showing the old data.
	 */
	private ScheduleAdapter consultAdapter;
	private ScheduleAdapter transferAdapter;
	private ScheduleAdapter operateAdapter;
	/**
	 * Day rows for the schedule whose request type is "1"; it stays empty until that schedule
	 * query answers.
	 */
	private ArrayList<ScheduleDateBean> scheduleDateBeans = null;
	private ArrayList<ScheduleDateBean> transferScheduleDateBeans = null;
	private ArrayList<ScheduleDateBean> operateScheduleDateBeans = null;
	/**
	 * The seven calendar days, today first, that every schedule list is built from; entries 0 and
	 * 6 give the date range sent in each schedule query.
	 */
	private ArrayList<ScheduleDateBean> tempScheduleDateBeans = null;
	/**
	 * Doctor passed in the launching intent under "doctorBean"; its doc_id keys every request, and
	 * the detail response later overwrites its doc_pic.
	 */
	private DoctorNewBean doctorBean;
	/**
	 * Latest parsed detail response; the click handlers, the private order and the schedule
	 * callbacks all read prices and flags from its doctorBean, so they depend on the detail query
	 * having succeeded first.
	 */
	private NewDoctorDetailResponse detailResponse;
	private String scheduleSelected;
	private String transferScheduleSelected;
	private String operateScheduleSelected;

	@ViewInject(R.id.ll_expert_article_bar)
	private LinearLayout expertArticleBar;
	@ViewInject(R.id.tv_expert_article)
	private TextView tvExpertArticle;
	@ViewInject(R.id.ll_expert_article)
	private LinearLayout llExpertArticle;
	@ViewInject(R.id.lv_expert_article)
	private PullToRefreshListView lvExpertArticle;
	/**
	 * Article rows live in articleBeans, which the adapter reads directly; articleStart is the
	 * offset sent as "start" and grows by articleRow after each non-empty page.
	 */
	private ArticleAdapter articleAdapter;
	@ViewInject(R.id.expert_article_layout)
	private LinearLayout expertArticleLayout;
	private ArrayList<ArticleBean> articleBeans = new ArrayList<ArticleBean>();
	/** 起始页 */
	private int articleStart = 0;
	/** 每页有数据条数 */
	private int articleRow = 10;
	/** 0:进入该页面 1:下拉刷新 2:上拉加载 */
	private int queryArticleType = 0;
	/**
	 * Kept in a field only so the counts it carries can be shown; the rows are copied into
	 * articleBeans.
	 */
	private ArticleListResponse articleListResponse;
	@ViewInject(R.id.tv_today_publish)
	private TextView tvTodayPublish;
	@ViewInject(R.id.tv_all_publish)
	private TextView tvAllPublish;

	@ViewInject(R.id.ll_consult_list_bar)
	private LinearLayout consultListBar;
	@ViewInject(R.id.tv_consult_list)
	private TextView tvConsultList;
	@ViewInject(R.id.ll_consult_list)
	private LinearLayout llConsultList;
	@ViewInject(R.id.lv_consult_list)
	private PullToRefreshListView lvConsultList;
	/**
	 * Paging for the consultation list works like the article list: consultListStart advances by
	 * consultListRow on each non-empty page, and queryConsultType decides whether the next page
	 * replaces or extends chatBeans.
	 */
	private ConsultListAdapter consultListAdapter;
	@ViewInject(R.id.consult_list_layout)
	private LinearLayout consultListLayout;
	private ConsultListResponse consultListResponse;
	/** 起始页 */
	private int consultListStart = 0;
	/** 每页有数据条数 */
	private int consultListRow = 10;
	/** 0:进入该页面 1:下拉刷新 2:上拉加载 */
	private int queryConsultType = 0;
	/**
	 * Backing list for ConsultListAdapter, filled only by queryConsultList.
	 */
	private ArrayList<ChatBean> chatBeans = new ArrayList<ChatBean>();

	/**
	 * Request codes for LoginActivity and the chat screen; onActivityResult uses them to resume
	 * the action the user started before being asked to sign in.
	 */
	private static final int REQ_LOGIN_COMMENT_ASK = 1000;
	private static final int REQ_LOGIN_BUY = 1001;
	private static final int REQ_CONSULT_CHAT = 1002;
	private static final int REQ_LOGIN = 1003;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_detail_new);
		ViewUtils.inject(this);
		initTitleBackView();
		initView();
		queryDoctorDetail();
		queryEvaluateList();
		queryConsultList();
		initBoardCast();
	}

	/**
	 * Registers the receiver so any component sending the "Finish" action can close this screen;
	 * onDestroy unregisters it.
	 */
	private void initBoardCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Finish");
		registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
	}

	private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("Finish".equals(action)) {
				finish();
			}
		}
	};

	private void initView() {
		// A missing "doctorBean" extra would fail here, since the title and every later request
		// read from this bean.
		doctorBean = (DoctorNewBean) getIntent().getSerializableExtra(
				"doctorBean");
		setTitle(doctorBean.true_name);

		// Evaluation paging is turned on later, only when the first evaluation page has entries.
		scrollView.setMode(Mode.DISABLED);

		initNearWeekDates();

		consultAdapter = new ScheduleAdapter(this, scheduleDateBeans);
		lvConsultSchedule.setAdapter(consultAdapter);

		transferAdapter = new ScheduleAdapter(this, transferScheduleDateBeans);
		lvTransferSchedule.setAdapter(transferAdapter);

		operateAdapter = new ScheduleAdapter(this, operateScheduleDateBeans);
		lvOperateSchedule.setAdapter(operateAdapter);

		articleAdapter = new ArticleAdapter();
		lvExpertArticle.setAdapter(articleAdapter);
		// Mode.BOTH gives the article list both gestures: pulling down reloads from offset 0 (type
		// 1, replace) and pulling up asks for the next page at the current offset (type 2,
		// append).
		lvExpertArticle.setMode(Mode.BOTH);
		lvExpertArticle.getRefreshableView().setCacheColorHint(0);
		initPullToRefreshListViewHeader(lvExpertArticle);
		initPullToRefreshListViewFooter(lvExpertArticle);
		lvExpertArticle
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						queryArticleType = 1;
						articleStart = 0;
						queryArticleList();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						queryArticleType = 2;
						queryArticleList();

					}
				});

		consultListAdapter = new ConsultListAdapter();
		lvConsultList.setAdapter(consultListAdapter);
		// Same two gestures as the article list, driving queryConsultList with the consultation
		// paging fields.
		lvConsultList.setMode(Mode.BOTH);
		lvConsultList.getRefreshableView().setCacheColorHint(0);
		initPullToRefreshListViewHeader(lvConsultList);
		initPullToRefreshListViewFooter(lvConsultList);
		lvConsultList
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						queryConsultType = 1;
						consultListStart = 0;
						queryConsultList();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						queryConsultType = 2;
						queryConsultList();

					}
				});

		llExpertServe.setOnClickListener(this);
		llExpertArticle.setOnClickListener(this);
		llScheduleTime.setOnClickListener(this);
		llConsultList.setOnClickListener(this);
		btnAttention.setOnClickListener(this);
		btnLeaveWord.setOnClickListener(this);
		btnPrivateBuy.setOnClickListener(this);
		btnConsultBuy.setOnClickListener(this);
		btnReferralBuy.setOnClickListener(this);
		btnWantConsult.setOnClickListener(this);
		ivCardPic.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The receiver field is set at construction, so this check always passes and the receiver
		// registered in onCreate is released here.
		if (mNewNoticeBroadcastReceiver != null) {
			unregisterReceiver(mNewNoticeBroadcastReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Tab headers reset all panels with initLayout and then highlight one; buy buttons forward
		// prices from detailResponse; actions that need a user go through LoginActivity first.
		switch (v.getId()) {
			case R.id.ivCardPic:
				Intent intent = new Intent(this, DoctorInfoActivity.class);
				DoctorBean doctor = new DoctorBean();
				// Copies only the profile fields the info screen needs into a plain DoctorBean;
				// when the detail response carries no doctor, the tap does nothing.
				if (detailResponse.doctorBean != null) {
					doctor.true_name = detailResponse.doctorBean.true_name;
					doctor.doc_pic = detailResponse.doctorBean.doc_pic;
					doctor.gender = detailResponse.doctorBean.gender;
					doctor.birthday = detailResponse.doctorBean.birthday;
					doctor.job_title = detailResponse.doctorBean.job_title;
					doctor.hos_name = detailResponse.doctorBean.hos_name;
					doctor.department = detailResponse.doctorBean.department;
					doctor.good_at = detailResponse.doctorBean.good_at;
					doctor.background = detailResponse.doctorBean.background;
					doctor.academic = detailResponse.doctorBean.academic;
					intent.putExtra("doctorBean", doctor);
					startActivity(intent);
				}
				break;
			case R.id.btn_referral_buy:
				// Opens the schedule screen with type 1; the price sent is transfer_fee when
				// regular_transfer_flag is "1", otherwise regularTransferFee.
				Intent referralIntent = new Intent(this,
						NewDoctorScheduleActivity.class);
				DoctorNewBean doctorReferralBean = detailResponse.doctorBean;
				referralIntent.putExtra("doctorBean", doctorReferralBean);
				referralIntent.putExtra("type", 1);
				if ("1".equals(doctorReferralBean.regular_transfer_flag)) {
					referralIntent
							.putExtra("price", doctorReferralBean.transfer_fee);
				} else {
					referralIntent.putExtra("price",
							doctorReferralBean.regularTransferFee);
				}
				startActivity(referralIntent);
				break;
			case R.id.btn_want_consult:// 我要咨询
				// Only switches to the service panel; unlike the tab header it does not restyle
				// the header text or bar.
				initLayout();
				expertServeLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_private_buy:
				// loginModel set means signed in; otherwise login runs with REQ_LOGIN_BUY and
				// onActivityResult calls addPersonalDoctor after it succeeds.
				if (loginModel != null) {
					addPersonalDoctor();
				} else {
					Intent intentLogin = new Intent(this, LoginActivity.class);
					startActivityForResult(intentLogin, REQ_LOGIN_BUY);
				}
				break;
			case R.id.btn_leave_word:
				if (loginModel != null) {
					Intent writeIntent = new Intent(this,
							AddCommentActivity.class);
					writeIntent.putExtra("id", doctorBean.doc_id);
					startActivity(writeIntent);
				} else {
					Intent intentLogin = new Intent(this, LoginActivity.class);
					startActivityForResult(intentLogin, REQ_LOGIN_COMMENT_ASK);
				}

				break;
			case R.id.btn_attention:
				// Reloads the cached login so uid reflects a sign-in done elsewhere; a null uid
				// sends the user to login with REQ_LOGIN instead of toggling the follow state.
				getCacheLoginModel();
				if (uid == null) {
					Intent loginIntent = new Intent();
					loginIntent.setClass(DoctorDetailNewActivity.this,
							LoginActivity.class);
					startActivityForResult(loginIntent, REQ_LOGIN);
				} else {
					attentionReq();
				}
				break;
			case R.id.ll_expert_serve:
				initLayout();
				expertServeLayout.setVisibility(View.VISIBLE);
				tvExpertServe.setTextColor(getResources().getColor(
						R.color.top_bar_text_selected));
				expertServeBar.setBackgroundResource(R.drawable.bg_top_bar_selected);
				expertServeBar.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_schedule_time:
				initLayout();
				scheduleTimeLayout.setVisibility(View.VISIBLE);
				tvScheduleTime.setTextColor(getResources().getColor(
						R.color.top_bar_text_selected));
				scheduleTimeBar.setBackgroundResource(R.drawable.bg_top_bar_selected);
				scheduleTimeBar.setVisibility(View.VISIBLE);

				break;
			case R.id.ll_expert_article:
				initLayout();
				expertArticleLayout.setVisibility(View.VISIBLE);
				tvExpertArticle.setTextColor(getResources().getColor(
						R.color.top_bar_text_selected));
				expertArticleBar.setBackgroundResource(R.drawable.bg_top_bar_selected);
				expertArticleBar.setVisibility(View.VISIBLE);

				break;
			case R.id.ll_consult_list:
				initLayout();
				consultListLayout.setVisibility(View.VISIBLE);
				tvConsultList.setTextColor(getResources().getColor(
						R.color.top_bar_text_selected));
				consultListBar.setBackgroundResource(R.drawable.bg_top_bar_selected);
				consultListBar.setVisibility(View.VISIBLE);

				break;
			case R.id.btn_consult_buy:
				// Opens the schedule screen with type 2; the price is consult_fee when
				// regular_consult_flag is "1", otherwise regularConsultFee.
				Intent consultIntent = new Intent(this,
						NewDoctorScheduleActivity.class);
				DoctorNewBean doctorConsultBean = detailResponse.doctorBean;
				consultIntent.putExtra("doctorBean", doctorConsultBean);
				consultIntent.putExtra("type", 2);
				if ("1".equals(doctorConsultBean.regular_consult_flag)) {
					consultIntent
							.putExtra("price", doctorConsultBean.consult_fee);
				} else {
					consultIntent.putExtra("price",
							doctorConsultBean.regularConsultFee);
				}
				startActivity(consultIntent);

				break;
			default:
				break;
		}

	}

	/**
	 * Puts all four panels, header texts and header bars in their unselected state; each tab
	 * handler calls this first and then turns on only its own panel.
	 */
	private void initLayout() {
		expertServeLayout.setVisibility(View.GONE);
		scheduleTimeLayout.setVisibility(View.GONE);
		expertArticleLayout.setVisibility(View.GONE);
		consultListLayout.setVisibility(View.GONE);

		tvExpertServe.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));
		tvScheduleTime.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));
		tvExpertArticle.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));
		tvConsultList.setTextColor(getResources().getColor(
				R.color.top_bar_text_normal));

		expertServeBar.setVisibility(View.GONE);
		scheduleTimeBar.setVisibility(View.GONE);
		expertArticleBar.setVisibility(View.GONE);
		consultListBar.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled login leaves the interrupted action undone.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_LOGIN_COMMENT_ASK) {
				// Refreshes uid from the login cache before opening the comment screen, which
				// needs the newly signed-in user.
				getCacheLoginModel();
				Intent intent = new Intent(this, AddCommentActivity.class);
				intent.putExtra("id", doctorBean.doc_id);
				startActivity(intent);
			} else if (requestCode == REQ_LOGIN_BUY) {
				getCacheLoginModel();
				addPersonalDoctor();
			} else if (requestCode == REQ_CONSULT_CHAT) {
				// A chat screen that returns data brings the user back to the services tab.
				if (data != null) {
					initLayout();
					expertServeLayout.setVisibility(View.VISIBLE);
					tvExpertServe.setTextColor(getResources().getColor(
							R.color.top_bar_text_selected));
					expertServeBar.setBackgroundResource(R.drawable.bg_top_bar_selected);
					expertServeBar.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == REQ_LOGIN) {
				if (data != null) {
					boolean successLogin = data.getBooleanExtra("successLogin",
							false);
					if (successLogin) {
						// The detail is fetched again so that data tied to the now known user_id,
						// such as the follow state, is shown.
						getCacheLoginModel();
						queryDoctorDetail();
					}
				}
			}
		}

	}

	/**
	 * Places a private-doctor order for the current user and, when the server accepts it, opens
	 * either the payment result screen or the order submission screen. Needs detailResponse from a
	 * successful detail query.
	 */
	private void addPersonalDoctor() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("doc_id", doctorBean.doc_id);
		// yizhen_flag "1" is sent only when the first yizhen_list entry reports a remaining count
		// above zero; an empty or missing list sends no flag.
		if (detailResponse.doctorBean.yizhen_list != null
				&& !detailResponse.doctorBean.yizhen_list.isEmpty()
				&& Integer
						.valueOf(detailResponse.doctorBean.yizhen_list.get(0).remain_count) > 0) {
			params.addBodyParameter("yizhen_flag", "1");
		}
		// Adds the shared body parameters that every request in this screen gets through
		// CommonUtil.
		CommonUtil.getAgency().addCommonBodyParameter(this, params);

		try {
			LogUtils.d("预订私人专家：http://api.service.example:52106/public/index.php/api/order/add-private-order?"
					+ EntityUtils.toString(params.getEntity()));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		httpUtils.send(
				HttpMethod.POST,
				"http://api.service.example:52106/public/index.php/api/order/add-private-order",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(R.string.doing);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("预定私人医生:" + responseInfo.result);
						// checkLoginStatus gets the raw result first; only when it returns true is
						// the order response parsed and acted on.
						if (checkLoginStatus(DoctorDetailNewActivity.this,
								responseInfo.result)) {
							dismissLoadingDialog();
							OrderResponse orderResponse = jsonUtils
									.parseOrderResponse(responseInfo.result);
							if (orderResponse.code.equals("0")) {
								Intent intent = new Intent();
								// Routing is decided by the displayed private fee text: any zero
								// price in the plain, per-day, per-week, per-month or per-year
								// form goes straight to the payment result screen with payResult
								// 1, so changing how tvPrivateFee is formatted changes this
								// routing.
								if (tvPrivateFee.getText().equals("￥0")
										|| tvPrivateFee.getText().equals(
												"￥0/天")
										|| tvPrivateFee.getText().equals(
												"￥0/周")
										|| tvPrivateFee.getText().equals(
												"￥0/月")
										|| tvPrivateFee.getText().equals(
												"￥0/年")) {
									intent.setClass(
											DoctorDetailNewActivity.this,
											PayResultActivity.class);
									intent.putExtra("payResult", 1);
								} else {
									intent.setClass(
											DoctorDetailNewActivity.this,
											SubmitOrderAcitivity.class);
									intent.putExtra("doctorName",
											doctorBean.true_name);
								}

								intent.putExtra("type", 0);
								// The price extra comes from the intent's bean:
								// regular_private_fee_day when regular_fee_show_flag is "0",
								// otherwise private_fee, with "0" used when the chosen field is
								// null.
								if ("0".equals(doctorBean.regular_fee_show_flag)) {
									intent.putExtra(
											"price",
											(doctorBean.regular_private_fee_day != null) ? doctorBean.regular_private_fee_day
													: "0");
								} else {
									intent.putExtra("price",
											(doctorBean.private_fee != null) ? doctorBean.private_fee
													: "0");
								}
								// The same remaining-count condition used for yizhen_flag
								// overrides the price to "1", matching the "￥1" shown on the page.
								if (detailResponse.doctorBean.yizhen_list != null
										&& !detailResponse.doctorBean.yizhen_list
												.isEmpty()
										&& Integer
												.valueOf(detailResponse.doctorBean.yizhen_list
														.get(0).remain_count) > 0) {
									intent.putExtra("price", "1");
								}
								intent.putExtra("orderId",
										orderResponse.order_id);
								intent.putExtra("orderSn",
										orderResponse.order_sn);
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
					}
				});
	}

	/**
	 * Fetches the doctor's detail by GET, with the encoded parameters appended to the URL, then
	 * fills the header, ratings and service prices, and starts the three schedule queries. A
	 * non-"0" code shows the server message and closes the screen.
	 */
	private void queryDoctorDetail() {
		RequestParams params = new RequestParams();

		params.addBodyParameter("doc_id", doctorBean.doc_id);
		// user_id is optional; it is sent only when a user is signed in.
		if (uid != null) {
			params.addBodyParameter("user_id", uid);
		}
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		String url = "http://api.service.example:52106/public/index.php/api/doctor/detail";
		try {
			url = url + "?" + EntityUtils.toString(params.getEntity());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		LogUtils.d("查询医生详情：" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				detailResponse = jsonUtils
						.newParseDoctorDetailResponse(responseInfo.result);
				if (detailResponse != null) {
					if (detailResponse.code.equals("0")) {
						// The three schedule types are queried for the same range: the first and
						// the seventh day of tempScheduleDateBeans, so initNearWeekDates must
						// already have run.
						queryScheduleList(tempScheduleDateBeans.get(0).date,
								tempScheduleDateBeans.get(6).date, "1");
						queryScheduleList(tempScheduleDateBeans.get(0).date,
								tempScheduleDateBeans.get(6).date, "2");
						queryScheduleList(tempScheduleDateBeans.get(0).date,
								tempScheduleDateBeans.get(6).date, "3");

						if (detailResponse.doctorBean != null) {
							doctorBean.doc_pic = detailResponse.doctorBean.doc_pic;
							// Only the last path segment of doc_pic is kept and joined to the
							// image host with a fixed suffix; e.g. "a/b/c.png" becomes the host
							// plus "c.png" plus the suffix.
							if (!"".equals(detailResponse.doctorBean.doc_pic)) {
								String[] img = detailResponse.doctorBean.doc_pic
										.split("/");
								String imgUrl = "http://img.service.example/"
										+ img[img.length - 1]
										+ "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
								bitmapUtils.display(ivCardPic, imgUrl);
							}
							setTitle(detailResponse.doctorBean.true_name);
							tvName.setText(detailResponse.doctorBean.true_name);
							tvJobTitle
									.setText(detailResponse.doctorBean.job_title);
							tvGoodAt.setText("擅长领域："
									+ detailResponse.doctorBean.good_at);
							tvHospitalName
									.setText(detailResponse.doctorBean.hos_name);
							tvOnlineBuy
									.setText(detailResponse.doctorBean.private_bought
											+ "人购买");
							tvConsultBuy
									.setText(detailResponse.doctorBean.consult_bought
											+ "人购买");
							tvReferralBuy
									.setText(detailResponse.doctorBean.transfer_bought
											+ "人购买");

							// A server score of exactly "0" skips formatting and shows zero texts;
							// otherwise scores get one decimal and rates become percentages.
							if (!detailResponse.doctorBean.server_scores
									.equals("0")) {
								DecimalFormat df = new DecimalFormat("##0.0");
								tvServiceAttitude.setText(df
										.format(Double
												.valueOf(detailResponse.doctorBean.server_scores)));
								tvSkillLevel.setText(df
										.format(Double
												.valueOf(detailResponse.doctorBean.medical_scores)));

								// "##0.00%" multiplies by 100, and the absolute value is formatted
								// because the sign is shown by the arrow and the above/below
								// wording instead; e.g. -0.0512 gives "5.12%" with the down arrow.
								DecimalFormat df1 = new DecimalFormat("##0.00%");
								String server_scores_rate = df1.format(Math
										.abs(Double
												.valueOf(detailResponse.doctorBean.server_scores_rate)));
								if (Double
										.valueOf(detailResponse.doctorBean.server_scores_rate) < 0) {
									ivServiceAttitude
											.setBackgroundResource(R.drawable.icon_arrow_down_red2);
									tvServiceAttitudeDetail
											.setText("低于同行平均水平" + server_scores_rate);
								} else {
									ivServiceAttitude
											.setBackgroundResource(R.drawable.icon_arrow_up_red2);
									tvServiceAttitudeDetail
											.setText("高于同行平均水平" + server_scores_rate);
								}
								String medical_scores_rate = df1.format(Math
										.abs(Double
												.valueOf(detailResponse.doctorBean.medical_scores_rate)));
								if (Double
										.valueOf(detailResponse.doctorBean.medical_scores_rate) < 0) {
									ivSkillLevel
											.setBackgroundResource(R.drawable.icon_arrow_down_red2);
									tvSkillLevelDetail
											.setText("低于同行平均水平"
													+ medical_scores_rate);
								} else {
									ivSkillLevel
											.setBackgroundResource(R.drawable.icon_arrow_up_red2);
									tvSkillLevelDetail
											.setText("高于同行平均水平"
													+ medical_scores_rate);
								}

							} else {
								tvServiceAttitude.setText("0");
								tvSkillLevel.setText("0");
								tvServiceAttitudeDetail.setText("高于同行平均水平0%");
								tvSkillLevelDetail.setText("高于同行平均水平0%");
							}
							// relate_flag 1 means the current user already follows this doctor, so
							// the button offers to unfollow; attentionReq later flips this label
							// by comparing its text.
							if (detailResponse.doctorBean.relate_flag == 1) {
								btnAttention.setText("取消关注");
							} else {
								btnAttention.setText("+关注");
							}
							tvFans.setText("粉丝"
									+ detailResponse.doctorBean.count_follower);

							// Per-service average scores shown with one decimal; e.g. "4.56" is
							// shown as "4.6".
							DecimalFormat df = new DecimalFormat("##0.0");
							tvConsultScore.setText(df
									.format(Double
											.valueOf(detailResponse.doctorBean.consult_scores)));
							tvPrivateScore.setText(df
									.format(Double
											.valueOf(detailResponse.doctorBean.private_scores)));
							tvReferralScore.setText(df
									.format(Double
											.valueOf(detailResponse.doctorBean.transfer_scores)));

							// pay_type lists the services this doctor offers as digits: "1"
							// consult, "2" referral, "3" private; a missing digit greys out that
							// buy button and hides its prices.
							if (!detailResponse.doctorBean.pay_type
									.contains("1")) {
								btnConsultBuy.setText(R.string.cant_use);
								btnConsultBuy.setEnabled(false);
								btnConsultBuy
										.setBackgroundResource(R.drawable.bg_btn_gray);
								tvConsultRegularFee.setVisibility(View.GONE);
								tvConsultFee.setVisibility(View.GONE);
							} else {

								tvConsultRegularFee.setVisibility(View.VISIBLE);
								// Prices ending in ".00" are shown without decimals: "120.00"
								// becomes "￥120", while "120.50" stays "￥120.50".
								if (detailResponse.doctorBean.regularConsultFee
										.contains(".00")) {
									tvConsultRegularFee
											.setText("￥"
													+ detailResponse.doctorBean.regularConsultFee
															.split("\\.")[0]);
								} else {
									tvConsultRegularFee
											.setText("￥"
													+ detailResponse.doctorBean.regularConsultFee);
								}
								tvConsultRegularFee.getPaint().setFlags(
										Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
								// 优惠价格
								if ("1".equals(doctorBean.regular_consult_flag)) {
									tvConsultFee.setVisibility(View.VISIBLE);
									if (detailResponse.doctorBean.consult_fee
											.contains(".00")) {
										tvConsultFee
												.setText("￥"
														+ detailResponse.doctorBean.consult_fee
																.split("\\.")[0]);
									} else {
										tvConsultFee
												.setText("￥"
														+ detailResponse.doctorBean.consult_fee);
									}

								} else {
									tvConsultFee.setVisibility(View.VISIBLE);
									tvConsultRegularFee.setVisibility(View.GONE);
									tvConsultFee.setText(tvConsultRegularFee
											.getText());
								}
							}

							if (!detailResponse.doctorBean.pay_type
									.contains("2")) {
								btnReferralBuy.setText(R.string.cant_use);
								btnReferralBuy.setEnabled(false);
								btnReferralBuy
										.setBackgroundResource(R.drawable.bg_btn_gray);
								tvReferralRegularFee.setVisibility(View.GONE);
								tvReferralFee.setVisibility(View.GONE);
							} else {

								// Same layout as the consult prices, for referral: regular price
								// struck through, and transfer_fee shown only when
								// regular_transfer_flag on the intent's bean is "1".
								tvReferralRegularFee.setVisibility(View.VISIBLE);
								if (detailResponse.doctorBean.regularTransferFee
										.contains(".00")) {
									tvReferralRegularFee
											.setText("￥"
													+ detailResponse.doctorBean.regularTransferFee
															.split("\\.")[0]);
								} else {
									tvReferralRegularFee
											.setText("￥"
													+ detailResponse.doctorBean.regularTransferFee);
								}
								tvReferralRegularFee.getPaint().setFlags(
										Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

								// 优惠价格
								if ("1".equals(doctorBean.regular_transfer_flag)) {
									tvReferralFee.setVisibility(View.VISIBLE);
									if (detailResponse.doctorBean.transfer_fee
											.contains(".00")) {
										tvReferralFee
												.setText("￥"
														+ detailResponse.doctorBean.transfer_fee
																.split("\\.")[0]);
									} else {
										tvReferralFee
												.setText("￥"
														+ detailResponse.doctorBean.transfer_fee);
									}
								} else {
									tvReferralFee.setVisibility(View.VISIBLE);
									tvReferralRegularFee.setVisibility(View.GONE);
									tvReferralFee
											.setText(tvReferralRegularFee.getText());
								}
							}

							if (!detailResponse.doctorBean.pay_type
									.contains("3")) {
								btnPrivateBuy.setText(R.string.cant_use);
								btnPrivateBuy.setEnabled(false);
								btnPrivateBuy
										.setBackgroundResource(R.drawable.bg_btn_gray);
								tvPrivateRegularFee.setVisibility(View.GONE);
								tvPrivateFee.setVisibility(View.GONE);
							} else {

								// private_fee_unit gives the billing period suffix: "0" per week,
								// "1" per month, "2" per year, and any other value per day; e.g.
								// "300.00" with unit "1" shows "￥300/月".
								tvPrivateRegularFee.setVisibility(View.VISIBLE);
								if (detailResponse.doctorBean.regularPrivateFee
										.contains(".00")) {
									if (detailResponse.doctorBean.private_fee_unit
											.equals("0")) {
										tvPrivateRegularFee
												.setText("￥"
														+ detailResponse.doctorBean.regularPrivateFee
																.split("\\.")[0]
														+ "/周");
									} else if (detailResponse.doctorBean.private_fee_unit
											.equals("1")) {
										tvPrivateRegularFee
												.setText("￥"
														+ detailResponse.doctorBean.regularPrivateFee
																.split("\\.")[0]
														+ "/月");
									} else if (detailResponse.doctorBean.private_fee_unit
											.equals("2")) {
										tvPrivateRegularFee
												.setText("￥"
														+ detailResponse.doctorBean.regularPrivateFee
																.split("\\.")[0]
														+ "/年");
									} else {
										tvPrivateRegularFee
												.setText("￥"
														+ detailResponse.doctorBean.regularPrivateFee
																.split("\\.")[0]
														+ "/天");
									}

								} else {
									if (detailResponse.doctorBean.private_fee_unit
											.equals("0")) {
										tvPrivateRegularFee
												.setText("￥"
														+ detailResponse.doctorBean.regularPrivateFee
														+ "/周");
									} else if (detailResponse.doctorBean.private_fee_unit
											.equals("1")) {
										tvPrivateRegularFee
												.setText("￥"
														+ detailResponse.doctorBean.regularPrivateFee
														+ "/月");
									} else if (detailResponse.doctorBean.private_fee_unit
											.equals("2")) {
										tvPrivateRegularFee
												.setText("￥"
														+ detailResponse.doctorBean.regularPrivateFee
														+ "/年");
									} else {
										tvPrivateRegularFee
												.setText("￥"
														+ detailResponse.doctorBean.regularPrivateFee
														+ "/天");
									}

								}
								tvPrivateRegularFee.getPaint().setFlags(
										Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

								// 优惠价格
								tvPrivateFee.setVisibility(View.VISIBLE);
								// When the first yizhen_list entry has a remaining count above
								// zero, the private fee shows "￥1" while the struck-through
								// regular price stays visible; addPersonalDoctor charges the same
								// special price.
								if (detailResponse.doctorBean.yizhen_list != null
										&& !detailResponse.doctorBean.yizhen_list
												.isEmpty()
										&& Integer
												.valueOf(detailResponse.doctorBean.yizhen_list
														.get(0).remain_count) > 0) {
									if (Integer
											.valueOf(detailResponse.doctorBean.yizhen_list
													.get(0).remain_count) > 0) {
										tvPrivateRegularFee
												.setVisibility(View.VISIBLE);
										tvPrivateFee.setText("￥1");
									} else {
										if (detailResponse.doctorBean.private_fee
												.contains(".00")) {
											if (detailResponse.doctorBean.private_fee_unit
													.equals("0")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																		.split("\\.")[0]
																+ "/周");
											} else if (detailResponse.doctorBean.private_fee_unit
													.equals("1")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																		.split("\\.")[0]
																+ "/月");
											} else if (detailResponse.doctorBean.private_fee_unit
													.equals("2")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																		.split("\\.")[0]
																+ "/年");
											} else {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																		.split("\\.")[0]
																+ "/天");
											}
										} else {
											if (detailResponse.doctorBean.private_fee_unit
													.equals("0")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																+ "/周");
											} else if (detailResponse.doctorBean.private_fee_unit
													.equals("1")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																+ "/月");
											} else if (detailResponse.doctorBean.private_fee_unit
													.equals("2")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																+ "/年");
											} else {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																+ "/天");
											}
										}
									}
								} else {
									// Without that special price, regular_fee_show_flag "1" shows
									// private_fee with the same decimal and period rules; any
									// other flag value shows only the regular price, moved into
									// tvPrivateFee.
									if ("1".equals(detailResponse.doctorBean.regular_fee_show_flag)) {
										if (detailResponse.doctorBean.private_fee
												.contains(".00")) {
											if (detailResponse.doctorBean.private_fee_unit
													.equals("0")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																		.split("\\.")[0]
																+ "/周");
											} else if (detailResponse.doctorBean.private_fee_unit
													.equals("1")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																		.split("\\.")[0]
																+ "/月");
											} else if (detailResponse.doctorBean.private_fee_unit
													.equals("2")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																		.split("\\.")[0]
																+ "/年");
											} else {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																		.split("\\.")[0]
																+ "/天");
											}
										} else {
											if (detailResponse.doctorBean.private_fee_unit
													.equals("0")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																+ "/周");
											} else if (detailResponse.doctorBean.private_fee_unit
													.equals("1")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																+ "/月");
											} else if (detailResponse.doctorBean.private_fee_unit
													.equals("2")) {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																+ "/年");
											} else {
												tvPrivateFee
														.setText("￥"
																+ detailResponse.doctorBean.private_fee
																+ "/天");
											}
										}
									} else {
										tvPrivateFee
												.setText(tvPrivateRegularFee
														.getText());
										tvPrivateRegularFee
												.setVisibility(View.GONE);
									}
								}
							}
						}
					} else {// 提示并退出
						toastLong(detailResponse.message);
						finish();
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("查询医生详情结果：" + msg);
				dismissLoadingLayout();
				// The retry button re-runs the detail, evaluation, article and consultation
				// queries, with the article query set back to the first-load type so its rows are
				// replaced.
				showNetOrSystemErrorLayout(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissErrorLayout();

						dismissErrorLayout();
						queryDoctorDetail();
						queryEvaluateList();
						queryArticleType = 0;
						queryArticleList();
						queryConsultList();

					}
				});
			}
		});
	}

	/**
	 * Toggles following this doctor on the server; on code "0" it flips the button label and shows
	 * the follower count from the response's data object, and on code "99" it shows the message
	 * and opens login.
	 */
	private void attentionReq() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("doc_id", doctorBean.doc_id);
		params.addBodyParameter("user_id", uid);
		CommonUtil.getAgency().addCommonBodyParameter(this, params);

		String url = "http://api.service.example:52106/public/index.php/api/user/toggle-user-relate";
		try {
			url = url + "?" + EntityUtils.toString(params.getEntity());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		LogUtils.d("关注：" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (checkLoginStatus(DoctorDetailNewActivity.this,
						responseInfo.result) && responseInfo.result != null
						&& !"".equals(responseInfo.result)) {
					try {
						JSONObject jsonObject = new JSONObject(
								responseInfo.result);
						String message = jsonObject.optString("message");
						String code = jsonObject.optString("code");
						if ("0".equals(code)) {
							JSONObject data = jsonObject.optJSONObject("data");
							// The new label is derived from the current label rather than from the
							// server, so it relies on the label having been set from relate_flag.
							if (btnAttention.getText().equals("+关注")) {
								btnAttention.setText("取消关注");
							} else {
								btnAttention.setText("+关注");
							}
							tvFans.setText("粉丝" + data.getString("count_follower"));
						} else if ("99".equals(code)) {
							toastLong(message);
							// 跳到登录
							Intent intent = new Intent(
									DoctorDetailNewActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							toastLong(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("关注：" + msg);
				toastShort("操作失败，请检查网络");
			}
		});

	}

	/**
	 * Offset and page size for evaluations: each non-empty page advances start by 5, e.g. 0, then
	 * 5, then 10; start is never reset, so repeated calls keep paging forward.
	 */
	private int start = 0;
	private int row = 5;

	/**
	 * Fetches one page of evaluations and appends one inflated row per entry to llEvaluationList,
	 * which is a plain layout, not a list adapter. The first non-empty page also turns on
	 * pull-from-end so pulling down the page loads the next page.
	 */
	private void queryEvaluateList() {
		RequestParams params = new RequestParams();

		params.addBodyParameter("doc_id", doctorBean.doc_id);

		params.addBodyParameter("start", "" + start);
		params.addBodyParameter("row", "" + row);

		// addUrlVersionSessionKey returns a URL that already has a query string, which is why the
		// parameters are joined with "&".
		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(
						this,
						"http://api.service.example:52106/public/index.php/api/doctor/evaluate-list");
		try {
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		LogUtils.d("查询评价列表：" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Ends any pull-to-load in progress before parsing, so the spinner stops even when
				// the response holds no rows.
				scrollView.onRefreshComplete();

				EvaluationResponse evaluationResponse = jsonUtils
						.parseEvaluationResponse(responseInfo.result);
				if (evaluationResponse != null) {
					if (evaluationResponse.code.equals("0")) {
						if (evaluationResponse.evaluationBeans != null
								&& !evaluationResponse.evaluationBeans
										.isEmpty()) {
							// Only the first page installs the load-more listener and its labels;
							// later pages reuse it.
							if (start == 0) {
								scrollView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								scrollView
										.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

											@Override
											public void onRefresh(
													PullToRefreshBase<ScrollView> refreshView) {
												queryEvaluateList();

											}
										});
								ILoadingLayout proxy = scrollView
										.getLoadingLayoutProxy();
								proxy.setPullLabel(getString(R.string.pull_to_load_more_pull_label));
								proxy.setRefreshingLabel(getString(R.string.pull_to_load_more_refreshing_label));
								proxy.setReleaseLabel(getString(R.string.pull_to_load_more_release_label));

								Drawable header = getResources().getDrawable(
										R.drawable.no);
								proxy.setLoadingDrawable(header);

							}
							start += row;
							for (int i = 0; i < evaluationResponse.evaluationBeans
									.size(); i++) {
								EvaluationBean evaluationBean = evaluationResponse.evaluationBeans
										.get(i);
								View convertView = mInflater
										.inflate(
												R.layout.evaluation_list_item_layout,
												null);
								TextView tvPatientName = (TextView) convertView
										.findViewById(R.id.tvPatientName);
								ImageView ivServiceAttitude = (ImageView) convertView
										.findViewById(R.id.ivServiceAttitude);
								ImageView ivMedicalGuide = (ImageView) convertView
										.findViewById(R.id.ivMedicalGuide);
								TextView tvEvaluationContent = (TextView) convertView
										.findViewById(R.id.tvEvaluationContent);

								// A blank or missing nickname falls back to user_name.
								if (evaluationBean.nickname != null
										&& !evaluationBean.nickname.equals("")) {
									tvPatientName.setText(evaluationBean.nickname);
								} else {
									tvPatientName.setText(evaluationBean.user_name);
								}
								setStarNum(ivServiceAttitude,
										evaluationBean.server_stars);
								setStarNum(ivMedicalGuide,
										evaluationBean.medical_stars);
								tvEvaluationContent
										.setText(evaluationBean.comment_content);
								llEvaluationList.addView(convertView);
							}
						} else {
							// An empty page after earlier pages says the list is complete; an
							// empty first page shows the no-evaluation text instead.
							if (start != 0) {
								toastLong("评价列表已加载完全");
							} else {
								tvNoEvaluation.setVisibility(View.VISIBLE);
							}
						}
					} else {
						toastLong(evaluationResponse.message);
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("查询评价列表：" + msg);
				scrollView.onRefreshComplete();
			}
		});
	}

	/**
	 * Maps a star count string "1" to "5" onto its star image; any other value, such as "0" or
	 * "6", shows one star.
	 */
	private void setStarNum(ImageView iv, String starNum) {
		if (starNum.equals("1")) {
			iv.setBackgroundResource(R.drawable.bg_star1);
		} else if (starNum.equals("2")) {
			iv.setBackgroundResource(R.drawable.bg_star2);
		} else if (starNum.equals("3")) {
			iv.setBackgroundResource(R.drawable.bg_star3);
		} else if (starNum.equals("4")) {
			iv.setBackgroundResource(R.drawable.bg_star4);
		} else if (starNum.equals("5")) {
			iv.setBackgroundResource(R.drawable.bg_star5);
		} else {
			iv.setBackgroundResource(R.drawable.bg_star1);
		}
	}

	/**
	 * Renders articleBeans, reusing row views through ViewHolder; a tap on a row opens the article
	 * detail with its articleId.
	 */
	class ArticleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return articleBeans.size();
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
			final ArticleBean articleBean = articleBeans.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.expert_article_item_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.tvArticleTitle = (TextView) convertView.findViewById(R.id.tv_article_title);
				viewHolder.tvArticleContent = (TextView) convertView.findViewById(R.id.tv_article_content);
				viewHolder.tvAddTime = (TextView) convertView.findViewById(R.id.tv_add_time);
				viewHolder.tvCountView = (TextView) convertView.findViewById(R.id.tv_count_view);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DoctorDetailNewActivity.this, ArticleDetailActivity.class);
					intent.putExtra("article_id", articleBean.articleId);
					startActivity(intent);
				}
			});

			viewHolder.tvArticleTitle.setText(articleBean.articleTitle);
			viewHolder.tvArticleContent.setText(articleBean.articleContent);
			// addTime is parsed as a long before being turned into a relative time, so a
			// non-numeric value throws here.
			viewHolder.tvAddTime.setText(SystemUtils.conversionDateCompareNow(Long.valueOf(articleBean.addTime)));
			viewHolder.tvCountView.setText(articleBean.countView + "次");
			return convertView;
		}

		class ViewHolder {

			TextView tvArticleTitle;
			TextView tvArticleContent;
			TextView tvAddTime;
			TextView tvCountView;

		}

	}

	/**
	 * Builds seven placeholder day rows from tempScheduleDateBeans with every slot state "-1" and
	 * each slot position equal to the day index 0 to 6; used when a schedule type has no data or
	 * the doctor does not offer it.
	 */
	private ArrayList<ScheduleDateBean> AddNull() {
		ArrayList<ScheduleDateBean> curScheduleDateBeans = new ArrayList<ScheduleDateBean>();
		int position = 0;
		for (ScheduleDateBean sd : tempScheduleDateBeans) {
			ScheduleDateBean scheduleDateBean = new ScheduleDateBean();
			scheduleDateBean.date = sd.date;
			scheduleDateBean.dayOfWeek = sd.dayOfWeek;
			scheduleDateBean.afternoonPosition = position;
			scheduleDateBean.afternoonState = "-1";
			scheduleDateBean.morningPosition = position;
			scheduleDateBean.morningState = "-1";
			scheduleDateBean.nightPosition = position;
			scheduleDateBean.nightState = "-1";
			position++;
			curScheduleDateBeans.add(scheduleDateBean);
		}
		return curScheduleDateBeans;
	}

	/**
	 * Fills tempScheduleDateBeans with today and the six following days as "yyyy-MM-dd" strings
	 * plus weekday names; the three schedule lists are only created here, empty.
	 */
	private void initNearWeekDates() {
		scheduleDateBeans = new ArrayList<ScheduleDateBean>();
		transferScheduleDateBeans = new ArrayList<ScheduleDateBean>();
		operateScheduleDateBeans = new ArrayList<ScheduleDateBean>();

		tempScheduleDateBeans = new ArrayList<ScheduleDateBean>();
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			ScheduleDateBean scheduleDateBean = new ScheduleDateBean();
			if (i > 0) {
				// Adding one to DAY_OF_MONTH relies on the default lenient Calendar to roll over,
				// so the last day of a month is followed by the first of the next month.
				calendar.set(Calendar.DAY_OF_MONTH,
						calendar.get(Calendar.DAY_OF_MONTH) + 1);
			}
			String date = DateUtils.formatCalendar(calendar, "yyyy-MM-dd");
			String dayOfWeek = DateUtils.getDayOfWeek(this, calendar);
			scheduleDateBean.date = date;
			scheduleDateBean.dayOfWeek = dayOfWeek;
			tempScheduleDateBeans.add(scheduleDateBean);
		}
	}

	/**
	 * Turns the server's schedule entries into seven day rows: for each day every entry is
	 * scanned, and an entry whose sch_date matches fills the morning, afternoon or night slot for
	 * sch_day_stage "1", "2" or "3" with its sch_flag.
	 */
	private ArrayList<ScheduleDateBean> filterSchedule(
			ArrayList<ScheduleBean> scheduleBeans) {
		ArrayList<ScheduleDateBean> curScheduleDateBeans = new ArrayList<ScheduleDateBean>();
		int position = 0;
		for (ScheduleDateBean sd : tempScheduleDateBeans) {
			ScheduleDateBean scheduleDateBean = new ScheduleDateBean();
			scheduleDateBean.date = sd.date;
			scheduleDateBean.dayOfWeek = sd.dayOfWeek;
			// The recorded position is the matching entry's index in scheduleBeans and restarts at
			// 0 for each day; e.g. entries [today stage 1, today stage 2] give morningPosition 0
			// and afternoonPosition 1 for today.
			for (ScheduleBean scheduleBean : scheduleBeans) {
				if (scheduleBean.sch_date.equals(sd.date)) {
					if (scheduleBean.sch_day_stage.equals("1")) {
						scheduleDateBean.morningState = scheduleBean.sch_flag;
						scheduleDateBean.morningPosition = position;
					} else if (scheduleBean.sch_day_stage.equals("2")) {
						scheduleDateBean.afternoonState = scheduleBean.sch_flag;
						scheduleDateBean.afternoonPosition = position;
					} else if (scheduleBean.sch_day_stage.equals("3")) {
						scheduleDateBean.nightState = scheduleBean.sch_flag;
						scheduleDateBean.nightPosition = position;
					}
				}
				position++;
			}
			position = 0;
			curScheduleDateBeans.add(scheduleDateBean);
		}

		// Slots already past today are marked "unSelect": from 12:00 the morning, from 18:00 the
		// afternoon too; at 15:00 only today's morning is blocked.
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour >= 12) {
			curScheduleDateBeans.get(0).morningState = "unSelect";
		}
		if (hour >= 18) {
			curScheduleDateBeans.get(0).afternoonState = "unSelect";
		}
		return curScheduleDateBeans;
	}

	/**
	 * Fetches one schedule type for the date range and rebuilds the matching list in place. Type
	 * "1" fills the first list when pay_type has "1", type "2" the transfer list when pay_type has
	 * "2", and any other type the operate list when filed_doc_flag has "1"; otherwise, or when no
	 * entries come back, placeholder rows from AddNull are shown.
	 */
	private void queryScheduleList(String date_from, String date_to,
			final String scheduleType) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("doc_id", doctorBean.doc_id);
		params.addBodyParameter("date_from", date_from);
		params.addBodyParameter("date_to", date_to);
		params.addBodyParameter("sch_type", scheduleType);

		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(
						this,
						"http://api.service.example:52106/public/index.php/api/doctor/schedule-list");
		try {
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		LogUtils.d("查询医生排班列表：" + url.split("\\?")[0]); // the query carries the session key
		// Sets the cache expiry to zero before sending, so the schedule GET is not answered from a
		// cached copy of an earlier response.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if ("1".equals(scheduleType)) {
					LogUtils.d("查询医生排班列表：会诊" + responseInfo.result);
					ScheduleResponse scheduleResponse = jsonUtils
							.parseScheduleResponse(responseInfo.result);
					if (scheduleResponse != null) {
						if (scheduleResponse.code.equals("0")) {
							if (scheduleResponse.scheduleBeans != null
									&& !scheduleResponse.scheduleBeans
											.isEmpty()) {
								// Reads detailResponse, which is safe here because these queries
								// are started only from a successful detail response.
								if (detailResponse.doctorBean.pay_type.contains("1")) {
									scheduleDateBeans.clear();
									scheduleDateBeans.addAll(filterSchedule(scheduleResponse.scheduleBeans));
								} else {
									scheduleDateBeans.clear();
									scheduleDateBeans.addAll(AddNull());
								}

								consultAdapter.notifyDataSetChanged();
							} else {
								scheduleDateBeans.clear();
								scheduleDateBeans.addAll(AddNull());
								consultAdapter.notifyDataSetChanged();
							}
						}
					}
				} else if ("2".equals(scheduleType)) {
					LogUtils.d("查询医生排班列表：转诊" + responseInfo.result);
					ScheduleResponse transferScheduleResponse = jsonUtils
							.parseScheduleResponse(responseInfo.result);
					if (transferScheduleResponse != null) {
						if (transferScheduleResponse.code.equals("0")) {
							if (transferScheduleResponse.scheduleBeans != null
									&& !transferScheduleResponse.scheduleBeans
											.isEmpty()) {
								if (detailResponse.doctorBean.pay_type.contains("2")) {
									transferScheduleDateBeans.clear();
									transferScheduleDateBeans.addAll(filterSchedule(transferScheduleResponse.scheduleBeans));
								} else {
									transferScheduleDateBeans.clear();
									transferScheduleDateBeans.addAll(AddNull());
								}

								transferAdapter.notifyDataSetChanged();
							} else {
								transferScheduleDateBeans.clear();
								transferScheduleDateBeans.addAll(AddNull());
								transferAdapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					LogUtils.d("查询医生排班列表：手术" + responseInfo.result);
					ScheduleResponse operateScheduleResponse = jsonUtils
							.parseScheduleResponse(responseInfo.result);
					if (operateScheduleResponse != null) {
						if (operateScheduleResponse.code.equals("0")) {
							if (operateScheduleResponse.scheduleBeans != null
									&& !operateScheduleResponse.scheduleBeans
											.isEmpty()) {

								if (detailResponse.doctorBean.filed_doc_flag.contains("1")) {
									operateScheduleDateBeans.clear();
									operateScheduleDateBeans.addAll(filterSchedule(operateScheduleResponse.scheduleBeans));
								} else {
									operateScheduleDateBeans.clear();
									operateScheduleDateBeans.addAll(AddNull());
								}
								operateAdapter.notifyDataSetChanged();
							} else {
								operateScheduleDateBeans.clear();
								operateScheduleDateBeans.addAll(AddNull());
								operateAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Fetches one article page at articleStart; on code "0" it shows the today and total counts,
	 * then either replaces (types 0 and 1) or extends (type 2) articleBeans. An empty page only
	 * warns on a pull-up load.
	 */
	private void queryArticleList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("doc_id", doctorBean.doc_id);
		params.addBodyParameter("start", "" + articleStart);
		params.addBodyParameter("row", "" + articleRow);
		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(
						this,
						"http://api.service.example:52106/public/index.php/api/article/article-list");

		try {
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("文章列表" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				lvExpertArticle.onRefreshComplete();
				articleListResponse = jsonUtils
						.parseArticleList(responseInfo.result);
				if (articleListResponse != null
						&& "0".equals(articleListResponse.code)) {
					tvTodayPublish.setText("今日发表：" + articleListResponse.today_count
							+ "篇");
					tvAllPublish
							.setText("总共发表：" + articleListResponse.articleCount + "篇");

					if (articleListResponse.articleBeans != null
							&& !articleListResponse.articleBeans.isEmpty()) {
						if (queryArticleType == 0 || queryArticleType == 1) {
							articleBeans.clear();
						}
						// The offset moves forward only when rows arrive; e.g. after a pull-down
						// reload that returns rows articleStart is 10, and the next pull-up asks
						// for start 10.
						articleStart += articleRow;
						if (queryArticleType == 0 || queryArticleType == 1) {
							articleBeans.clear();
						}
						articleBeans.addAll(articleListResponse.articleBeans);
						articleAdapter.notifyDataSetChanged();
					} else if (queryArticleType == 2) {
						toastLong(R.string.loading_no_more);
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lvExpertArticle.onRefreshComplete();
			}
		});
	}

	/**
	 * Loads the doctor's consultation threads; the doctor id is sent as user_id, and private_flag,
	 * doc_info_flag and chat_type are fixed to "1". Replaces or extends chatBeans like the article
	 * list.
	 */
	private void queryConsultList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", doctorBean.doc_id);
		params.addBodyParameter("start", "" + consultListStart);
		params.addBodyParameter("row", "" + consultListRow);
		params.addBodyParameter("private_flag", "1");
		params.addBodyParameter("doc_info_flag", "1");
		params.addBodyParameter("chat_type", "1");
		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(
						this,
						"http://api.service.example:52106/public/index.php/api/chat/chat-pair-list");

		try {
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("咨询列表：" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				lvConsultList.onRefreshComplete();
				ChatResponse chatResponse = jsonUtils
						.parsePairChatList(responseInfo.result);
				if (chatResponse != null && "0".equals(chatResponse.code)) {
					if (chatResponse.chatBeans != null
							&& !chatResponse.chatBeans.isEmpty()) {
						consultListStart += consultListRow;
						if (queryConsultType == 0 || queryConsultType == 1) {
							chatBeans.clear();
						}
						chatBeans.addAll(chatResponse.chatBeans);
						consultListAdapter.notifyDataSetChanged();
					} else if (queryConsultType == 2) {
						toastLong(R.string.loading_no_more);
					}

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				lvConsultList.onRefreshComplete();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		articleStart = 0;
		// 从第一页重新加载，替换已有列表
		queryArticleType = 0;
		queryArticleList();
	}

	/**
	 * Renders chatBeans; each row shows the patient, the time and kind of the last message, and a
	 * tap opens the chat with the other party once a user is signed in.
	 */
	class ConsultListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return chatBeans.size();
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
			final ChatBean chatBean = chatBeans.get(position);
			ViewHolder viewHolder;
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
			// The avatar URL is rebuilt the same way as the doctor picture; when the avatar is
			// blank the recycled row keeps whatever image it showed before.
			if (chatBean.patient_user_info.avatar != null
					&& !chatBean.patient_user_info.avatar.equals("")) {
				String[] img = chatBean.patient_user_info.avatar.split("/");
				String imgUrl = "http://img.service.example/" + img[img.length - 1] + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
				bitmapUtils.display(viewHolder.ivCard, imgUrl);
			}

			if (chatBean.patient_user_info.nickname != null
					&& !chatBean.patient_user_info.nickname.equals("")) {
				viewHolder.tvPhoneNumber.setText(chatBean.patient_user_info.nickname);
			} else {
				// Without a nickname the mobile number is masked to its first three and its
				// characters 7 to 10; e.g. "12345678901" becomes "123****8901".
				viewHolder.tvPhoneNumber.setText(chatBean.patient_user_info.mobile_no.substring(0, 3)
						+ "****"
						+ chatBean.patient_user_info.mobile_no.substring(7, 11));
			}
			
			LogUtils.d("long异常" + chatBean.last_text_info.add_time);
			// An empty add_time clears the time text so a recycled row does not show a stale time.
			if (!"".equals(chatBean.last_text_info.add_time)) {
				viewHolder.tvTime.setText(SystemUtils
						.conversionDateCompareNow(Long
								.valueOf(chatBean.last_text_info.add_time)));
			} else {
				viewHolder.tvTime.setText("");
			}

			// Text messages are shown as is; otherwise a non-empty image field shows the image
			// label and anything else the voice label.
			if (!chatBean.last_text_info.msg_text.equals("")) {
				viewHolder.tvQuestion
						.setText(chatBean.last_text_info.msg_text);
			} else if (!chatBean.last_text_info.msg_img.equals("")) {
				viewHolder.tvQuestion.setText("[图片]");
			} else {
				viewHolder.tvQuestion.setText("[语音]");
			}
			viewHolder.tvAnswer.setText("已回答");
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reloads the cached login before checking uid, so a sign-in made on another
					// screen is seen here.
					getCacheLoginModel();
					if (uid == null) {
						Intent intent = new Intent();
						intent.setClass(DoctorDetailNewActivity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(DoctorDetailNewActivity.this,
								OneToOneChatActivity.class);
						DoctorNewBean doctorNewBean = new DoctorNewBean();
						doctorNewBean.doc_pic = chatBean.pair_user_info.avatar;
						doctorNewBean.true_name = chatBean.pair_user_info.true_name;
						doctorNewBean.job_title = chatBean.pair_doc_info.job_title;
						doctorNewBean.hos_name = chatBean.pair_doc_info.hos_name;
						doctorNewBean.doc_id = chatBean.pair_user_id;
						doctorNewBean.good_at = chatBean.pair_doc_info.good_at;
						intent.putExtra("user_id", chatBean.pair_user_id);
						intent.putExtra("server_flag", chatBean.server_flag);
						// expertid is whichever side of the last message is not pair_user_id; e.g.
						// pair "A" with uid_from "A" and uid_to "B" gives "B".
						if (chatBean.pair_user_id.equals(chatBean.last_text_info.uid_from)) {
							intent.putExtra("expertid", chatBean.last_text_info.uid_to);
						} else {
							intent.putExtra("expertid", chatBean.last_text_info.uid_from);
						}
						intent.putExtra("order_id", chatBean.order_id);
						intent.putExtra("doctorBean", doctorNewBean);
						intent.putExtra("type", "1");
						// Started for a result so that returning with data brings this screen back
						// to the services tab in onActivityResult.
						startActivityForResult(intent, REQ_CONSULT_CHAT);
					}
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
