/*
 * Builds the patient home screen. On creation it injects views, wires click handlers and measures
 * the screen width. It then fires network requests for a rotating latest-news ticker, a
 * recommended-doctor pager, the fresh question list and a homepage recommendation, which may
 * follow a coordinate conversion. Each response is parsed by jsonUtils into this activity's fields
 * and lists, which two DocAdapter instances and ConsultListAdapter read directly. onResume
 * re-reads the cached login and reloads the question list and the free-clinic doctor pager each
 * time the screen returns. A Timer posts message 5000 every five seconds to advance the ticker;
 * onDestroy stops it.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.jalbenia.android.common.util.EncryptUtils;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.bean.AppData;
import com.jalbenia.guanxinbing.patient.bean.HomepageRecommendResponse;
import com.jalbenia.guanxinbing.patient.bean.LatestNewsBean;
import com.jalbenia.guanxinbing.patient.circle.activity.CircleDetailActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.MyDoctorListActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OneToOneChatActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OnlineAskActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.consult.bean.ConsultListResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.QuestionBean;
import com.jalbenia.guanxinbing.patient.expert.activity.HospitalDetailNewActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.RemoteConsultationHospitalActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.OrderResponse;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MyQuestionActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.jalbenia.guanxinbing.patient.view.MyListView;
import com.jalbenia.guanxinbing.patient.view.PageIndicator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalnelix.phone.android.info.activity.InfoHome;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientMainActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Request code for the login launched from the doctor-list entry; onActivityResult matches it
	 * to continue to MyDoctorListActivity once login reports success.
	 */
	private static final int REQ_LOGIN = 10001;
	// 滚动部分控件
	@ViewInject(R.id.yizhen_viewPager)
	private ViewPager yizhen_viewPager;
	// 指示器
	@ViewInject(R.id.yizhen_pageIndictor)
	private PageIndicator yizhen_pageIndictor;
	// 列表视图
	@ViewInject(R.id.lv_News)
	private MyListView lvNews;
	@ViewInject(R.id.tv_latest_news)
	private TextSwitcher tv_latest_news;
	@ViewInject(R.id.tv_news_time)
	private TextSwitcher tv_news_time;
	@ViewInject(R.id.tv_News_more)
	private TextView tv_NewsMore;
	@ViewInject(R.id.tv_NewsCount)
	private TextView tv_NewsCount;

	// 在线提问
	@ViewInject(R.id.shouye_llOnline_question)
	private RelativeLayout llOnline_question;
	// 值得依赖的专科医生
	@ViewInject(R.id.shouye_llZixun_byone)
	private LinearLayout llZixun_byone;
	// 最热精彩资讯
	@ViewInject(R.id.shouye_llHot_news)
	private LinearLayout llHot_news;
	// 常见疾病治疗
	@ViewInject(R.id.shouye_llCommon_medical)
	private LinearLayout llCommon_medical;
	// 远程会诊预约
	@ViewInject(R.id.shouye_llLong_appointment)
	private LinearLayout llLong_appointment;
	// 远程转诊预约
	@ViewInject(R.id.shouye_llYuyue_appointment)
	private LinearLayout llYuyue_appointment;
	// 疾病自测
	@ViewInject(R.id.shouye_llIllness_zice)
	private LinearLayout llIllness_zice;
	// 病友之家
	@ViewInject(R.id.shouye_llPatients_home)
	private LinearLayout llPatients_home;
	// 今日义诊
	@ViewInject(R.id.tv_yizhen_more)
	private TextView tvYizhenMore;

	// 为您推荐
	@ViewInject(R.id.tv_homeHos_Name)
	private TextView tvHomeHosName;
	@ViewInject(R.id.tv_homeHos_Class)
	private TextView tvHomeHosClass;
	@ViewInject(R.id.tv_homeZiXun_Title)
	private TextView tvHomeZiXunTitle;
	@ViewInject(R.id.tv_homeTaoLun_Content)
	private TextView tvHomeTaoLunContent;
	@ViewInject(R.id.iv_homeHos_pic)
	private ImageView ivHomeHosPic;
	@ViewInject(R.id.iv_homeZiXun_pic)
	private ImageView ivHomeZiXunPic;
	@ViewInject(R.id.ll_homePageRecommond_hos)
	private LinearLayout llHomePageRecommond_hos; // 医院
	@ViewInject(R.id.ll_homePageRecommond_HuiZhen)
	private LinearLayout llHomePageRecommond_HuiZhen; // 会诊
	@ViewInject(R.id.ll_homePageRecommond_ZiXun)
	private LinearLayout llHomePageRecommond_ZiXun; // 资讯
	@ViewInject(R.id.ll_homePageRecommond_TaoLun)
	private LinearLayout llHomePageRecommond_TaoLun; // 讨论

	// 每日一医生
	@ViewInject(R.id.goodDoccor_viewPager)
	private ViewPager goodDoc_viewpager;
	// 指示器
	@ViewInject(R.id.goodDoccor_pageIndictor)
	private PageIndicator goodDoc_pageIndictor;
	/**
	 * Pages goodDocViews; the adapter holds the list itself, so code that changes goodDocViews
	 * must call notifyDataSetChanged for the pager to see it.
	 */
	private DocAdapter goodDocAdapter;
	/**
	 * Pages docViews by reference, the same way goodDocAdapter pages goodDocViews.
	 */
	private DocAdapter docadapter;// 今日义珍医生
	/**
	 * Filled by getWidth during onCreate and read by setYiZhenData, where width / 3 sizes each
	 * free-clinic card so three fit side by side on one page.
	 */
	int width;// 获得屏幕宽度
	private ConsultListAdapter consultListAdapter;
	/**
	 * Last homepage recommendation; null until getHomepageRecommend succeeds, and the
	 * recommendation click cases test it before reading its members.
	 */
	private HomepageRecommendResponse response;
	private ConsultListResponse consultListResponse;
	/**
	 * Page layouts for the free-clinic pager, rebuilt from doctorBeans on every successful
	 * queryDoctorList.
	 */
	private ArrayList<LinearLayout> docViews = new ArrayList<LinearLayout>();
	private ArrayList<DoctorNewBean> doctorBeans = new ArrayList<DoctorNewBean>();
	private ArrayList<DoctorNewBean> goodDoctors = new ArrayList<DoctorNewBean>();
	private ArrayList<LinearLayout> goodDocViews = new ArrayList<LinearLayout>();
	/**
	 * Replaced wholesale by the parsed result in getLatestNewsList; the handler indexes into it on
	 * each tick.
	 */
	private ArrayList<LatestNewsBean> latestNewsList = new ArrayList<LatestNewsBean>();
	/**
	 * Converted coordinates written by locationConvert. Before that they are null, and string
	 * concatenation in getHomepageRecommend then sends the text null for each.
	 */
	private String longitude;
	private String latitude;
	/**
	 * Index of the ticker entry on screen. It starts at 0 for the first display and advances
	 * modulo the list size, e.g. with 3 entries it goes 0, 1, 2, 0.
	 */
	private int currentItem = 0;
	private boolean flag = false;
	private Timer timer;
	/**
	 * Backing list for ConsultListAdapter, refilled by queryConsultList.
	 */
	private ArrayList<QuestionBean> questionBeans = new ArrayList<QuestionBean>();

	/**
	 * Created during construction on the main thread, so handleMessage runs there. The Timer
	 * thread cannot touch views, so it only posts message 5000 here, and this code updates both
	 * switchers.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 5000:
				// Advances the ticker and wraps it. With 4 entries and currentItem 3, the result
				// is (3 + 1) % 4 = 0, so the first entry shows again.
				currentItem = (currentItem + 1) % latestNewsList.size();
				tv_latest_news.setText(setStringColor(latestNewsList
						.get(currentItem).message));
				// add_time holds a numeric timestamp string; it is parsed to long and turned into
				// display text by SystemUtils.conversionDateCompareNow.
				tv_news_time
						.setText(SystemUtils.conversionDateCompareNow(Long
								.parseLong(latestNewsList.get(currentItem).add_time)));
				break;

			default:
				break;
			}
		};
	};

	public LoginModel loginModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_main_layout);
		// Fills every @ViewInject field from the layout set just above; until this runs those
		// fields are null.
		ViewUtils.inject(this);
		setTitle(R.string.haoxinshuexpert);
		initView();
		getWidth();
		getLatestNewsList();
		queryGoodDoctorList();
		queryConsultList();
	}

	/**
	 * Reads the default display's pixel width into the width field.
	 */
	private void getWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels; // 获取屏幕宽度

	}

	/**
	 * Loads the cached login model and creates the adapters. It then picks the recommendation
	 * path: with no stored coordinates it requests the recommendation directly; otherwise it
	 * converts them first, and the conversion callback makes the request. Last it registers this
	 * activity as click listener and prepares both TextSwitchers.
	 */
	private void initView() {
		loginModel = (LoginModel) cacheManager
				.getObject("login_model");

		docadapter = new DocAdapter(docViews);
		goodDocAdapter = new DocAdapter(goodDocViews);

		consultListAdapter = new ConsultListAdapter();
		lvNews.setAdapter(consultListAdapter);
		// Both AppData coordinates must be non-null for conversion; if either is missing, the
		// recommendation is requested with the unconverted field values.
		if (AppData.latitude == null || AppData.longitude == null) {
			// 没有定位过
			getHomepageRecommend();
		} else {

			locationConvert(AppData.longitude, AppData.latitude);
		}
		llOnline_question.setOnClickListener(this);
		llZixun_byone.setOnClickListener(this);
		llHot_news.setOnClickListener(this);
		llCommon_medical.setOnClickListener(this);
		llLong_appointment.setOnClickListener(this);
		llYuyue_appointment.setOnClickListener(this);
		llIllness_zice.setOnClickListener(this);
		llPatients_home.setOnClickListener(this);
		tvYizhenMore.setOnClickListener(this);

		llHomePageRecommond_hos.setOnClickListener(this);
		llHomePageRecommond_HuiZhen.setOnClickListener(this);
		llHomePageRecommond_ZiXun.setOnClickListener(this);
		llHomePageRecommond_TaoLun.setOnClickListener(this);

		tv_NewsMore.setOnClickListener(this);
		// A TextSwitcher needs its factory before any setText call. The factory builds the
		// TextViews the switcher alternates between, and the enter and exit animations play each
		// time setText swaps them.
		tv_latest_news.setFactory(new ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(PatientMainActivity.this);
				tv.setTextSize(12);
				return tv;
			}
		});
		tv_latest_news.setInAnimation(this, R.anim.latest_news_enter);
		tv_latest_news.setOutAnimation(this, R.anim.latest_news_exit);

		// Same switcher setup for the timestamp line, with right gravity and the half_drak text
		// color so it lines up against the message.
		tv_news_time.setFactory(new ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(PatientMainActivity.this);
				tv.setTextSize(12);
				tv.setTextColor(getResources().getColor(R.color.half_drak));
				tv.setGravity(Gravity.RIGHT);
				return tv;
			}
		});
		tv_news_time.setInAnimation(this, R.anim.latest_news_enter);
		tv_news_time.setOutAnimation(this, R.anim.latest_news_exit);
	}

	/**
	 * PagerAdapter over a list of prebuilt page layouts. Each page object is the layout itself, so
	 * isViewFromObject compares by identity, and instantiateItem and destroyItem add or remove
	 * that layout in the pager. It shares the caller's list rather than holding its own copy.
	 */
	class DocAdapter extends PagerAdapter {
		ArrayList<LinearLayout> linears;// 存放每页布局的集合

		public DocAdapter(ArrayList<LinearLayout> linears) {
			super();
			this.linears = linears;
		}

		@Override
		public int getCount() {// 返回pager的个数
			// A null list counts as zero pages.
			return linears == null ? 0 : linears.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(linears.get(position));

		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			((ViewPager) container).addView(linears.get(position));
			return linears.get(position);
		}

	}

	/**
	 * Only page selection does work: it moves the free-clinic indicator to the selected page
	 * index.
	 */
	private class DocPagerChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			yizhen_pageIndictor.setActiveDot(arg0);
		}
	}

	/**
	 * One handler for every registered view, dispatched on view id; a fresh Intent is built per
	 * click and given its target in each case.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 在线提问
		case R.id.shouye_llOnline_question:
			intent.setClass(this, OnlineAskActivity.class);
			intent.putExtra("list_type", "2");
			startActivity(intent);
			break;
		// 值得依赖的专科医生
		case R.id.shouye_llZixun_byone:
			// Re-reads the cached login before testing uid here, whereas the other cases test uid
			// without this call.
			getCacheLoginModel();
			if (uid == null) {
				intent.setClass(this, LoginActivity.class);
				// Launched for a result with REQ_LOGIN so onActivityResult can open the doctor
				// list after a successful login; the other login redirects in this method use
				// startActivity and do not continue afterwards.
				startActivityForResult(intent, REQ_LOGIN);
			} else {
				intent.setClass(this, MyDoctorListActivity.class);
				startActivity(intent);
			}
			break;
		// 最热精彩资讯
		case R.id.shouye_llHot_news:
			intent.setClass(this, InfoHome.class);
			startActivity(intent);
			break;
		// 远程会诊预约
		case R.id.shouye_llLong_appointment:
			intent.setClass(this, RemoteConsultationHospitalActivity.class);
			// The same hospital screen serves both remote entries; hos_type and title are the only
			// differences between this case and the next.
			intent.putExtra("hos_type", "2");
			intent.putExtra("title", "远程会诊医院");
			startActivity(intent);
			break;
		// 远程转诊预约
		case R.id.shouye_llYuyue_appointment:
			intent.setClass(this, RemoteConsultationHospitalActivity.class);
			intent.putExtra("hos_type", "1");
			intent.putExtra("title", "远程转诊医院");

			startActivity(intent);
			break;
		// 疾病自测
		case R.id.shouye_llIllness_zice:
			intent.setClass(this, MyQuestionActivity.class);
			
			startActivity(intent);
			break;
		// 病友之家
		case R.id.shouye_llPatients_home:
			if (uid == null) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, CircleWebActivity.class);
				intent.putExtra("title", "圈子");
				intent.putExtra("action", "quanzi");
				startActivity(intent);
			}
			break;
		// 今日义诊
		case R.id.tv_yizhen_more:
			intent.setClass(this, YiZhenTodayActivity.class);
			// YiZhenTodayActivity is shared with the recommendation consultation case below, which
			// passes flag "2" instead of "1".
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		// 为您推荐 之 医院
		case R.id.ll_homePageRecommond_hos:
			// The break inside the if leaves the switch, so only the toast appears while no
			// recommendation has loaded.
			if (response == null) {
				toastShort("暂无数据！");
				break;
			}
			intent.setClass(this, HospitalDetailNewActivity.class);
			intent.putExtra("hospitalBean", response.hos_info);
			startActivity(intent);
			break;
		// 为您推荐 之 会诊
		case R.id.ll_homePageRecommond_HuiZhen:
			intent.setClass(this, YiZhenTodayActivity.class);
			intent.putExtra("flag", "2");
			startActivity(intent);
			break;
		// 为您推荐 之 资讯
		case R.id.ll_homePageRecommond_ZiXun:
			if (response == null) {
				toastShort("暂无数据！");
				break;
			}
			// The target is named by its class-name string rather than a class literal; its extras
			// come from the news part of the recommendation.
			intent.setClassName(this,
					"com.zalnelix.phone.android.info.activity.InfoDetail");
			intent.putExtra("id", response.news.id);
			intent.putExtra("time", response.news.times);
			intent.putExtra("type", response.news.relevance);
			intent.putExtra("title", response.news.title);
			startActivity(intent);
			break;
		// 为您推荐 之 讨论
		case R.id.ll_homePageRecommond_TaoLun:
			// 未登陆不允许进去
			if (uid == null) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// Both the response and its circle_topic must exist; otherwise the no-data toast
				// is shown.
				if (response != null && response.circle_topic != null) {
					RequestParams params = new RequestParams();
					params.addBodyParameter("topic_id",
							response.circle_topic.topic_id);
					params.addBodyParameter("showtitle", "no");
					params.addBodyParameter("login_user_id", uid);
					params.addBodyParameter("nextUrl", "toCircleList");
					// The URL gets the version and session additions from CommonUtil, then the
					// form-encoded params entity is appended as the query string, e.g.
					// topic_id=...&showtitle=no&login_user_id=...&nextUrl=toCircleList. If
					// encoding throws, the URL goes out without these parameters.
					String url = CommonUtil
							.getAgency()
							.addUrlVersionSessionKey(
									this,
									"http://app.backend.example:52106/html5/zhyl/index.php/circle/toTopicDetail");
					try {
						url += "&" + EntityUtils.toString(params.getEntity());
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					intent.setClass(this, CircleDetailActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					toastShort("暂无数据！");
				}
			}
			break;
		// 最新动态之更多按钮
		case R.id.tv_News_more:
			intent.setClass(this, OnlineAskActivity.class);
			intent.putExtra("list_type", "2");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getCacheLoginModel();
		queryConsultList();
		queryDoctorList();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		handler.removeMessages(5000);
		super.onDestroy();
	}

	/**
	 * Fetches the ticker entries. Failure shows the shared error layout, whose retry dismisses it
	 * and calls this method again. Success replaces the list and, when it is non-empty, shows the
	 * currentItem entry at once, then starts a Timer with delay 0 and a 5000 ms period. Because of
	 * the zero delay, the first tick arrives right away, so with two or more entries entry 1
	 * replaces entry 0 almost immediately.
	 */
	private void getLatestNewsList() {
		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(this,
						"http://app.backend.example:52106/public/index.php/api/common/latest-news");
		LogUtils.d("最新动态url" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				showNetOrSystemErrorLayout(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissErrorLayout();
						getLatestNewsList();
					}
				});
			}

			@Override
			public void onSuccess(ResponseInfo<String> resInfo) {
				LogUtils.d("getLatestNewsList：" + resInfo.result);
				latestNewsList = jsonUtils.parseLatestNews(resInfo.result);
				if (latestNewsList != null && !latestNewsList.isEmpty()) {
					tv_latest_news.setText(setStringColor(latestNewsList.get(
							currentItem).message));
					tv_news_time
							.setText(SystemUtils.conversionDateCompareNow(Long
									.parseLong(latestNewsList
											.get(currentItem).add_time)));
					timer = new Timer();
					timer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(5000);
						}
					}, 0, 5000);
				}
			}
		});
	}

	/**
	 * Colors two stretches of a news message with the half_bule color. The first runs from just
	 * after "用户" (length 2, hence + 2) up to "成功预约"; the second from just after "医生" up to the
	 * last "的". For "用户AB成功预约医生CD的…", the spans are [2, 4) = "AB" and the characters CD. Each
	 * marker must be present, with each start marker before its end marker, for the bounds to be
	 * valid.
	 */
	public SpannableString setStringColor(String str) {
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.half_bule)), (str.indexOf("用户") + 2),
				str.indexOf("成功预约"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString
				.setSpan(new ForegroundColorSpan(
						getResources().getColor(R.color.half_bule)), (str
						.indexOf("医生") + 2), str.lastIndexOf("的"),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Requests the first 6 doctors with doc_type 2 and the free-clinic flag, which fills at most
	 * two pages of three cards. A success with code "0" and a non-empty list replaces doctorBeans
	 * and rebuilds the pager; anything else keeps the current pages, and a failure is only logged.
	 */
	private void queryDoctorList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", "0");
		params.addBodyParameter("row", "6");
		params.addBodyParameter("doc_type", "2");
		params.addBodyParameter("yizhen_flag", "1");// 后台的标识；只查询义诊医生
		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(this,
						"http://app.backend.example:52106/public/index.php/api/doctor/list");
		try {
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("yizhen_docList:" + url.split("\\?")[0]); // the query carries the session key
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				DoctorNewResponse doctorResponse = jsonUtils
						.parseDoctorNewResponse(responseInfo.result);
				if (doctorResponse.code.equals("0")
						&& doctorResponse.doctorBeans != null
						&& !doctorResponse.doctorBeans.isEmpty()) {
					doctorBeans.clear();
					doctorBeans.addAll(doctorResponse.doctorBeans);
					docViews.clear();
					// Detaches the old page layouts from the pager before new ones are built,
					// matching the cleared docViews list.
					yizhen_viewPager.removeAllViews();
					setYiZhenViewPager();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("yizhen_docList fail:" + msg);
			}
		});
	}

	/**
	 * Spreads the doctors over at most two pages. With fewer than three, all go on the left page,
	 * and a single doctor passes isOne to hide its divider. With three or more, indices 0–2 go
	 * left and the rest right. Example: 5 doctors give a left page with 0, 1, 2 and a right page
	 * with 3, 4, so the indicator gets 2 dots; exactly 3 give one page, and the indicator is
	 * hidden.
	 */
	private void setYiZhenViewPager() {
		LinearLayout llLeft = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.yizhen_viewpager_layout, null);
		LinearLayout llRight = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.yizhen_viewpager_layout, null);
		int i;
		if (doctorBeans.size() < 3) {
			if (doctorBeans.size() == 1) {
				llLeft.addView(setYiZhenData(0, true));
			} else {
				for (i = 0; i < doctorBeans.size(); i++) {
					llLeft.addView(setYiZhenData(i, false));
				}
			}

		} else {
			for (i = 0; i < 3; i++) {
				llLeft.addView(setYiZhenData(i, false));
			}
			for (i = 3; i < doctorBeans.size(); i++) {
				llRight.addView(setYiZhenData(i, false));
			}
		}
		docViews.add(llLeft);
		// The right page exists only when a fourth doctor fills it, so an empty page is never
		// added.
		if (doctorBeans.size() > 3) {
			docViews.add(llRight);
		}
		// The adapter is reattached on every rebuild, and notifyDataSetChanged makes the pager
		// reread docViews.
		yizhen_viewPager.setAdapter(docadapter);
		yizhen_viewPager.setOnPageChangeListener(new DocPagerChangeListener());
		docadapter.notifyDataSetChanged();
		// A single page needs no indicator; otherwise the dot count matches the page count and dot
		// 0 is marked active.
		if (docViews.size() == 1) {
			yizhen_pageIndictor.setVisibility(View.GONE);
		} else {
			yizhen_pageIndictor.setDotCount(docViews.size());
			yizhen_pageIndictor
					.setDotDrawable(getResources().getDrawable(
							R.drawable.index_dot_sel));
			yizhen_pageIndictor.setDotSpacing(20);
			yizhen_pageIndictor.setActiveDot(0);
		}
	}

	/**
	 * Builds one free-clinic card for doctorBeans[i], width / 3 pixels wide. Its divider is hidden
	 * for a lone doctor, at the end of each group of three ((i + 1) % 3 == 0, i.e. i = 2 or 5) and
	 * for the last doctor. With 5 doctors, dividers show after 0, 1 and 3 only.
	 */
	private View setYiZhenData(final int i, boolean isOne) {
		final DoctorNewBean doctor = doctorBeans.get(i);
		View view = getLayoutInflater().inflate(R.layout.yizhen_doctor_item,
				null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width / 3, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		ImageView ivDocPic = (ImageView) view.findViewById(R.id.ivYizhen_docPic);
		TextView tvDocName = (TextView) view.findViewById(R.id.tv_Yizhen_docName);
		TextView tvDocPrice = (TextView) view.findViewById(R.id.tv_Yizhen_fee);
		Button btnBuy = (Button) view.findViewById(R.id.btn_Yizhen_buy);
		TextView tvJob = (TextView) view.findViewById(R.id.tv_Yizhen_docJob);
		TextView tv_gooeDoc_line = (TextView) view
				.findViewById(R.id.tv_gooeDoc_line);
		if (isOne) {
			tv_gooeDoc_line.setVisibility(View.GONE);
		} else {
			if ((i + 1) % 3 == 0) {
				tv_gooeDoc_line.setVisibility(View.GONE);
			}
		}
		if (i == doctorBeans.size() - 1) {
			tv_gooeDoc_line.setVisibility(View.GONE);
		}
		// Only the last path segment of doc_pic is kept and appended to the image host with a
		// sizing suffix, e.g. a/b/c.jpg yields …/c.jpg@1e_100w_100h_…. An empty doc_pic passes ""
		// to bitmapUtils.
		if (!"".equals(doctor.doc_pic)) {
			String[] imageUrlBodies = doctor.doc_pic.split("/");
			String smallImageUrl = "http://img.backend.example/"
					+ imageUrlBodies[imageUrlBodies.length - 1]
					+ "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
			bitmapUtils.display(ivDocPic, smallImageUrl);
		} else {
			bitmapUtils.display(ivDocPic, "");
		}
		tvDocName.setText(doctor.true_name);
		tvJob.setText(doctor.job_title);
		// A whole-yuan price drops its decimals: "30.00" shows as "30元", while "30.50" keeps its
		// fraction and shows as "30.50元".
		if (doctor.regular_private_fee_day.contains(".00")) {
			tvDocPrice.setText(doctor.regular_private_fee_day.split("\\.")[0]
					+ "元");
		} else {
			tvDocPrice.setText(doctor.regular_private_fee_day + "元");
		}
		tvDocPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// remain_count "0" marks the doctor sold out, with the sold-out background and label;
		// otherwise the button shows how many slots remain.
		if (doctor.remain_count.equals("0")) {
			btnBuy.setBackgroundResource(R.drawable.ser_btn_no);
			btnBuy.setText("卖光了");
			flag = true;
		} else {
			btnBuy.setText("还剩" + doctor.remain_count + "个机会");
		}
		// The card and its button share the same logic. A sold-out doctor opens the detail screen
		// if uid is non-null. An available one places an order through addPersonalDoctor, which
		// needs uid to be neither null nor empty. Either way a missing login goes to the login
		// screen, and uid is read at click time.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (doctor.remain_count.equals("0")) {
					if (uid != null) {
						Intent intent = new Intent(PatientMainActivity.this,
								DoctorDetailNewActivity.class);
						intent.putExtra("doctorBean", doctorBeans.get(i));
						startActivity(intent);
					} else {
						Intent intent = new Intent(PatientMainActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				} else {
					if (uid != null && !"".equals(uid)) {
						addPersonalDoctor(doctorBeans.get(i).doc_id,
								doctorBeans.get(i).true_name);
					} else {
						Intent intent = new Intent(PatientMainActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		btnBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (doctor.remain_count.equals("0")) {
					if (uid != null) {
						Intent intent = new Intent(PatientMainActivity.this,
								DoctorDetailNewActivity.class);
						intent.putExtra("doctorBean", doctorBeans.get(i));
						startActivity(intent);
					} else {
						Intent intent = new Intent(PatientMainActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				} else {
					if (uid != null && !"".equals(uid)) {
						addPersonalDoctor(doctorBeans.get(i).doc_id,
								doctorBeans.get(i).true_name);
					} else {
						Intent intent = new Intent(PatientMainActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}

				}
			}
		});
		return view;
	}

	/**
	 * Sends the coordinates as "pt" in latitude,longitude order. A success stores the parsed
	 * response and fills the hospital, news and topic cards; a failure is only logged, and
	 * response keeps its previous value.
	 */
	private void getHomepageRecommend() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pt", latitude + "," + longitude);
		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(this,
						"http://app.backend.example:52106/public/index.php/api/common/homepage-recommend");
		try {
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("为您推荐：" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("获取为您推荐数据失败：" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> respInfo) {
				LogUtils.d("为您推荐：" + respInfo.result);
				response = jsonUtils.parseHomepageRecommend(respInfo.result);
				if (response != null && !response.equals("")) {
					// 医院
					if (response.hos_info.hos_pics != null
							&& !response.hos_info.hos_pics.equals("")) {
						String[] hosPics;
						// hos_pics may hold several pictures separated by "|", which split needs
						// escaped because it takes a regex. Only the first picture is shown, e.g.
						// "a.jpg|b.jpg" displays a.jpg, passed through StringUtil.transImgUrl with
						// 70, 70.
						if (response.hos_info.hos_pics.contains("|")) {
							hosPics = response.hos_info.hos_pics.split("\\|");
						} else {
							hosPics = new String[] { response.hos_info.hos_pics };
						}

						bitmapUtils.display(ivHomeHosPic,
								StringUtil.transImgUrl(hosPics[0], 70, 70));
					}
					tvHomeHosName.setText(response.hos_info.hos_name);
					tvHomeHosClass.setText("等级:"
							+ response.hos_info.hos_class_name);
					// 资讯
					bitmapUtils.display(ivHomeZiXunPic, StringUtil
							.transImgUrl(response.news.img, 70, 70));
					tvHomeZiXunTitle.setText(response.news.title);
					// 讨论
					if (response.circle_topic != null) {
						tvHomeTaoLunContent
								.setText(response.circle_topic.topic_title);
					}
				}
			}
		});
	}

	/**
	 * Places a free-clinic order. It refreshes the cached login, then POSTs user_id, doc_id, the
	 * free-clinic flag and the common body parameters, with a loading dialog shown when the
	 * request starts. The body is parsed only when checkLoginStatus accepts it. Code "0" opens the
	 * order-submit screen with the order id and sn; "-1" with no uid opens login with
	 * isLoginAgain; any other code shows the server message.
	 */
	private void addPersonalDoctor(String doc_id, final String doc_name) {

		getCacheLoginModel();

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("doc_id", doc_id);
		params.addBodyParameter("yizhen_flag", "1");
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		// The query text is rebuilt here only for the log line; the request itself sends params as
		// a POST body.
		try {
			LogUtils.d("预订义诊医生："
					+ "http://app.backend.example:52106/public/index.php/api/order/add-private-order?"
					+ EntityUtils.toString(params.getEntity()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpUtils
				.send(HttpMethod.POST,
						"http://app.backend.example:52106/public/index.php/api/order/add-private-order",
						params, new RequestCallBack<String>() {

							@Override
							public void onStart() {
								super.onStart();
								showLoadingDialog(R.string.doing);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								LogUtils.d("预定义诊医生:" + responseInfo.result);
								if (PatientMainActivity.this.checkLoginStatus(
										PatientMainActivity.this,
										responseInfo.result)) {
									dismissLoadingDialog();
									OrderResponse orderResponse = jsonUtils
											.parseOrderResponse(responseInfo.result);
									if (orderResponse.code.equals("0")) {
										Intent intent = new Intent();
										intent.setClass(PatientMainActivity.this,
												SubmitOrderAcitivity.class);
										intent.putExtra("doctorName", doc_name);
										intent.putExtra("type", 0);
										intent.putExtra("price", "1");
										intent.putExtra("orderId",
												orderResponse.order_id);
										intent.putExtra("orderSn",
												orderResponse.order_sn);
										startActivity(intent);
									} else if ("-1".equals(orderResponse.code)
											&& uid == null) {
										Intent intent = new Intent(
												PatientMainActivity.this,
												LoginActivity.class);
										intent.putExtra("isLoginAgain", true);
										startActivity(intent);
									} else {
										toastShort(orderResponse.message);
									}
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								dismissLoadingDialog();
								LogUtils.d("预定义诊医生:" + msg);
								toastShort("网络错误，请重试！");
							}
						});

	}

	/**
	 * Mirrors DocPagerChangeListener for the recommended-doctor indicator.
	 */
	private class GoodDocPagerChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			goodDoc_pageIndictor.setActiveDot(arg0);
		}
	}

	/**
	 * Splits goodDoctors into two pages, the left taking the larger half. n = 4 gives (4 + 1) / 2
	 * = 2, so 0–1 go left and 2–3 right; n = 3 puts 0–1 left and 2 right; n = 1 leaves the right
	 * page empty, and it is not added.
	 */
	private void setGoodDoctorViewPager() {
		LinearLayout llLeft = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.yizhen_viewpager_layout, null);
		LinearLayout llRight = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.yizhen_viewpager_layout, null);
		int i;
		// Integer division makes (n + 1) / 2 round up, so an odd count puts its extra doctor on
		// the left page.
		for (i = 0; i < (goodDoctors.size() + 1) / 2; i++) {
			llLeft.addView(setGoodDocData(i));
		}
		for (i = (goodDoctors.size() + 1) / 2; i < goodDoctors.size(); i++) {
			llRight.addView(setGoodDocData(i));
		}
		goodDocViews.add(llLeft);
		if (goodDoctors.size() > 1) {
			goodDocViews.add(llRight);
		}
		goodDoc_viewpager.setAdapter(goodDocAdapter);
		goodDoc_viewpager
				.setOnPageChangeListener(new GoodDocPagerChangeListener());
		goodDocAdapter.notifyDataSetChanged();
		if (goodDocViews.size() == 1) {
			goodDoc_pageIndictor.setVisibility(View.GONE);
		} else {
			goodDoc_pageIndictor.setDotCount(goodDocViews.size());
			goodDoc_pageIndictor.setDotDrawable(getResources().getDrawable(
					R.drawable.index_dot_sel));
			goodDoc_pageIndictor.setDotSpacing(20);
			goodDoc_pageIndictor.setActiveDot(0);
		}
	}

	/**
	 * Builds a recommended-doctor card with weight 1.0, so the cards on one page share its space
	 * equally. The image URL is derived from doc_pic as in setYiZhenData, and a click opens the
	 * doctor detail screen with goodDoctors.get(i) read at click time.
	 */
	private View setGoodDocData(final int i) {
		final DoctorNewBean gooddoc = goodDoctors.get(i);
		View view = getLayoutInflater().inflate(R.layout.good_doctor_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
		view.setLayoutParams(params);
		ImageView ivGoodDocPic = (ImageView) view.findViewById(R.id.ivGood_docPic);
		TextView tvGoodDocName = (TextView) view.findViewById(R.id.tvGood_docName);
		TextView tvGoodDocJob = (TextView) view.findViewById(R.id.tvGood_docJob);
		TextView tvGoodDocHosName = (TextView) view.findViewById(R.id.tvGood_HosName);
		TextView tvGoodDocGoodAt = (TextView) view.findViewById(R.id.tvGood_docGoodAt);
		if (!"".equals(gooddoc.doc_pic)) {
			String[] imageUrlBodies = gooddoc.doc_pic.split("/");
			String smallImageUrl = "http://img.backend.example/"
					+ imageUrlBodies[imageUrlBodies.length - 1]
					+ "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
			bitmapUtils.display(ivGoodDocPic, smallImageUrl);
		} else {
			bitmapUtils.display(ivGoodDocPic, "");
		}
		tvGoodDocName.setText(gooddoc.true_name);
		tvGoodDocJob.setText(gooddoc.job_title);
		tvGoodDocHosName.setText(gooddoc.hos_name);
		tvGoodDocGoodAt.setText(gooddoc.good_at);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PatientMainActivity.this,
						DoctorDetailNewActivity.class);
				intent.putExtra("doctorBean", goodDoctors.get(i));
				startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Requests the first 4 doctors with doc_type 2 and no free-clinic flag. A success with code
	 * "0" and a non-empty list appends to goodDoctors and builds the pager; a failure shows the
	 * error layout, whose retry repeats this request.
	 */
	private void queryGoodDoctorList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", "0");
		params.addBodyParameter("row", "4");
		params.addBodyParameter("doc_type", "2");
		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(this,
						"http://app.backend.example:52106/public/index.php/api/doctor/list");
		try {
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("yizhen_docList:" + url.split("\\?")[0]); // the query carries the session key
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				DoctorNewResponse doctorResponse = jsonUtils
						.parseDoctorNewResponse(responseInfo.result);
				if (doctorResponse.code.equals("0")
						&& doctorResponse.doctorBeans != null
						&& !doctorResponse.doctorBeans.isEmpty()) {
					goodDoctors.addAll(doctorResponse.doctorBeans);
					setGoodDoctorViewPager();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showNetOrSystemErrorLayout(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissErrorLayout();
						queryGoodDoctorList();
					}
				});
			}
		});
	}

	/**
	 * List adapter over questionBeans. getItem returns null and getItemId 0, so each row is built
	 * by position in getView straight from questionBeans.
	 */
	class ConsultListAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return questionBeans.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			final QuestionBean questionBean = questionBeans.get(i);
			ViewHolder viewHolder;
			// The first inflation stores a ViewHolder in the view's tag; a recycled view reuses it
			// instead of looking its children up again.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = mInflater.inflate(R.layout.consult_list_item_layout,
						null);
				viewHolder.ivCard = (ImageView) view.findViewById(R.id.ivCardPic);
				viewHolder.tvPhoneNumber = (TextView) view
						.findViewById(R.id.tv_telephone);
				viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
				viewHolder.tvQuestion = (TextView) view
						.findViewById(R.id.tv_question);
				viewHolder.tvAnswer = (TextView) view.findViewById(R.id.tv_answer);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// The avatar gets the same last-segment URL rewrite as the doctor pictures.
			String[] imageUrlBodies = questionBean.userInfoBean.avatar
					.split("/");
			String smallImageUrl = "http://img.backend.example/"
					+ imageUrlBodies[imageUrlBodies.length - 1]
					+ "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
			bitmapUtils.display(viewHolder.ivCard, smallImageUrl);
			// A non-empty nickname is shown; otherwise the mobile number is masked. An
			// 11-character value such as 12345678901 shows as 123****8901, and substring(7, 11)
			// needs at least 11 characters.
			if (questionBean.userInfoBean.nickname != null
					&& !questionBean.userInfoBean.nickname.equals("")) {
				viewHolder.tvPhoneNumber
						.setText(questionBean.userInfoBean.nickname);
			} else {
				viewHolder.tvPhoneNumber
						.setText(questionBean.userInfoBean.mobile_no
								.substring(0, 3)
								+ "****"
								+ questionBean.userInfoBean.mobile_no.substring(
										7, 11));
			}
			viewHolder.tvTime.setText(SystemUtils
					.conversionDateCompareNow(Long
							.valueOf(questionBean.addTime)));
			viewHolder.tvQuestion.setText(questionBean.questionContent);
			// 1：已回答0：未回复
			if ("1".equals(questionBean.reply_flag)) {
				viewHolder.tvAnswer.setText("已回答");
			} else {
				viewHolder.tvAnswer.setText("未回复");
			}
			// The listener is set again on every call because a recycled view may now show another
			// question; it captures this row's questionBean. With a uid it opens the chat screen
			// with an empty DoctorNewBean plus the question's reply flag, user id and question id;
			// without one it opens login with isLoginAgain.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(PatientMainActivity.this,
							OneToOneChatActivity.class);
					if (uid != null) {
						DoctorNewBean doctorBean = new DoctorNewBean();
						intent.putExtra("type", "2");
						intent.putExtra("doctorBean", doctorBean);
						intent.putExtra("server_flag", "0");
						intent.putExtra("no_reply", questionBean.reply_flag);
						intent.putExtra("user_id", questionBean.userId);
						intent.putExtra("question_id", questionBean.questionId);
						startActivity(intent);
					} else {
						Intent in = new Intent(PatientMainActivity.this,
								LoginActivity.class);
						in.putExtra("isLoginAgain", true);
						startActivity(in);
					}
				}
			});
			return view;
		}

		/**
		 * Caches one row's image and four text views so getView can refill a recycled row
		 * directly.
		 */
		class ViewHolder {
			ImageView ivCard;
			TextView tvPhoneNumber, tvTime, tvQuestion, tvAnswer;
		}
	}

	/**
	 * Requests the first 5 questions of list_type 2, sending uid as user_id, which may still be
	 * null on the first call. A success with code "0" and a non-empty list replaces the rows; any
	 * other success leaves them unchanged. A failure shows the error layout, whose retry repeats
	 * this request.
	 */
	private void queryConsultList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("start", "0");
		params.addBodyParameter("row", "5");
		params.addBodyParameter("list_type", "2");
		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(this,
						"http://app.backend.example:52106/public/index.php/api/chat/fresh-question-list");
		try {
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("在线提问：" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				consultListResponse = jsonUtils.parseConsultList(responseInfo.result);
				if (consultListResponse != null
						&& consultListResponse.code.equals("0")
						&& consultListResponse.questionBeans != null
						&& !consultListResponse.questionBeans.isEmpty()) {
					questionBeans.clear();
					consultListAdapter.notifyDataSetChanged();
					questionBeans.addAll(consultListResponse.questionBeans);
					consultListAdapter.notifyDataSetChanged();
					// Shows today's count from the server response, not the number of rows loaded,
					// which is at most 5.
					tv_NewsCount.setText("今日："
							+ consultListResponse.count);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showNetOrSystemErrorLayout(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissErrorLayout();
						queryConsultList();
					}
				});
			}
		});
	}

	/*
	 * 经纬度纠偏
	 */
	private void locationConvert(String lng, String lat) {
		// Sends the stored coordinates to the coordinate conversion service. It reads the "x" and
		// "y" members of the JSON reply, base64-decodes them as UTF-8 into longitude and latitude,
		// then requests the recommendation. A JSON error or an HTTP failure still requests it,
		// with the fields left as they were; a null result requests nothing.
		String url = "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x="
				+ lng + "&y=" + lat;
		LogUtils.d("经纬度纠偏：" + url);
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result != null) {
					try {
						JSONObject jsonObject = new JSONObject(
								responseInfo.result);
						String x = jsonUtils.getJsonStringByKey(jsonObject, "x");
						String y = jsonUtils.getJsonStringByKey(jsonObject, "y");
						longitude = EncryptUtils.base64Decode(x, "UTF-8");
						latitude = EncryptUtils.base64Decode(y, "UTF-8");
						LogUtils.d("经度：" + longitude);
						LogUtils.d("纬度：" + latitude);
						getHomepageRecommend();
					} catch (JSONException e) {
						e.printStackTrace();
						getHomepageRecommend();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				getHomepageRecommend();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQ_LOGIN:
				if (data != null) {
					if (data.getBooleanExtra("successLogin",
							false)) {
						Intent intent = new Intent(this,
								MyDoctorListActivity.class);
						startActivity(intent);
					}
				}
				break;
			}
		}
	}

}
