package com.zalnelix.phone.android.info.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.common.module.news.R;
import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.info.action.HomeAction;
import com.zalnelix.phone.android.info.action.SubmitUserChannelAction;
import com.zalnelix.phone.android.info.adapter.HomeInfoListViewAdapter;
import com.zalnelix.phone.android.info.adapter.HomeInfoListViewAdapter.BaseListListener;
import com.zalnelix.phone.android.info.entity.ChannelEntity;
import com.zalnelix.phone.android.info.entity.InfoEntity;
import com.zalnelix.phone.android.info.util.InfoUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.activity.CommonWeb;
import com.zalnelix.phone.android.pubblico.adapter.BaseListViewAdapter;
import com.zalnelix.phone.android.pubblico.common.BaseViewHolder;
import com.zalnelix.phone.android.pubblico.common.LocationManager;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.exception.PushStartMsgException;
import com.zalnelix.phone.android.pubblico.util.AppUtil;
import com.zalnelix.phone.android.pubblico.util.CollectionUtil;
import com.zalnelix.phone.android.pubblico.util.DateUtil;
import com.zalnelix.phone.android.pubblico.util.DeviceUtil;
import com.zalnelix.phone.android.pubblico.util.FileUtil;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.PreferenceUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtil;
import com.zalnelix.phone.android.pubblico.views.CirclePageIndicator;
import com.zalnelix.phone.android.pubblico.views.TabPageIndicator;
import com.zalnelix.phone.android.pubblico.views.YdToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

// 资讯首页
public class InfoHome extends BaseActivity implements OnClickListener {
	private boolean doubdleExit = false;
	private FrameLayout llShouyeTab;
	private FrameLayout llDoctorTab;
	private FrameLayout llHospitalTab;
	private FrameLayout llCircleTab;
	private FrameLayout llMeTab;
	private GetIsHasNewestChannelTask getIsHasNewestChannelTask; // 检查是否有新频道
	private GetChannelTask getChannelTask; // 频道接口
	private static final int INFO_SUBSCRIPTION = 100; // 分频道请求码
	private static final int AVATAR_ROUND_DEGREES = 8; // 头像圆角半径
	private LinearLayout layout_global_search; // 搜索框
	private ProgressDialog proDialog;
	private LinearLayout news_loading_layout;

	private ViewPager pagerInfo;
	private TabPageIndicator pageIndicator;
	private InfoPagerAdapter channelAdapter;

	/**
	 * The five lists channelListData, infoListData, infoListAdapter, infoListView and
	 * infoListHeaderView must stay the same length and aligned by index; every handler and task
	 * reads all of them with the same tab index, so any change that adds, removes or reorders a
	 * channel has to do so in all five together.
	 */
	private ArrayList<ChannelEntity> channelListData = new ArrayList<ChannelEntity>(); // 类别数据源
	private ArrayList<ArrayList<InfoEntity>> cacheChannelInfoListData = new ArrayList<ArrayList<InfoEntity>>(); // 缓存item数据源
	private ArrayList<ArrayList<InfoEntity>> infoListData = new ArrayList<ArrayList<InfoEntity>>(); // 列表item数据源
	private ArrayList<HomeInfoListViewAdapter<InfoEntity>> infoListAdapter = new ArrayList<HomeInfoListViewAdapter<InfoEntity>>(); // 列表数据适配器
	private ArrayList<View> infoListView = new ArrayList<View>(); // barViewPager内部listView数据
	private ArrayList<View> infoListHeaderView = new ArrayList<View>(); // barViewPager内部listView的头部headerView数据
	/**
	 * Maps a key built from the ad's relevance letter, channel id and location to the id of the
	 * last ad the user closed in that slot; isShowAdv reads it and saveChannelCloseAdv writes it
	 * back to preferences as one string.
	 */
	private HashMap<String, String> channelCloseAdv = new HashMap<String, String>(); // 频道已关闭的广告ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity_home);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		initView();
		initData();
	}

	/**
	 * The progress dialog and the closed-ad map are set up before any request starts, so a
	 * channel's header is never filled in before the map it is checked against has been loaded.
	 */
	private void initData() {
		proDialog = new ProgressDialog(activity);
		getChannelCloseAdv();
		getChannelList();
		getIsHasNewestChannel(); // 是否有最新频道
	}

	private void getChannelCloseAdv() {
		// A missing or blank preference leaves channelCloseAdv as the empty map from its
		// declaration, so every ad counts as not closed.
		String channelCloseAdvStr = PreferenceUtil.getShared(
				getApplicationContext(),
				"pref_channel_close_adv", "");
		if (StringUtil.valid(channelCloseAdvStr, true)) {
			channelCloseAdv = (HashMap<String, String>) CollectionUtil
					.stringToMap(channelCloseAdvStr);
		}
	}

	// 是否有最新频道请求
	private void getIsHasNewestChannel() {
		startGetIsHasNewestChannelTask();
	}

	private void getChannelList() {
		startGetChannelTask();
	}

	/**
	 * Reapplies the channel list saved by the subscription screen: it rebuilds ChannelEntity
	 * objects from the cached maps, then reuses the existing list data, adapter and views of each
	 * channel whose id is still present and creates fresh ones for new channels. If the cache is
	 * missing or empty it falls back to a full reload through GetChannelTask.
	 */
	private void updateChannelList() {
		ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) FileUtil
				.readListObjectFromCacheFile(this, "user_channel.bin");
		if (list == null || list.size() == 0) { // 判断缓存内是否存有频道数据，若无则重新请求
			startGetChannelTask();
		} else {

			int i = 0;
			int listSize = list.size();
			ArrayList<ChannelEntity> channelList = new ArrayList<ChannelEntity>();
			for (i = 0; i < listSize; i++) {
				ChannelEntity channel = new ChannelEntity();
				channel.setId(list.get(i).get("channel_id"));
				channel.setName(list.get(i).get("channel_name"));
				channel.setType(list.get(i).get("relevant_type"));
				String webType = list.get(i).get("web_type");
				if (webType != null && webType.length() > 0) {
					channel.setWebType(webType);
				}
				String webUrl = list.get(i).get("webview_url");
				if (webUrl != null && webUrl.length() > 0) {
					channel.setWebUrl(webUrl);
				}
				String appUrl = list.get(i).get("app_url");
				if (appUrl != null && appUrl.length() > 0) {
					channel.setAppUrl(appUrl);
				}
				// Both flags are true only for the exact string "1"; a missing key or any other
				// value gives false.
				channel.setHead(("1").equals(list.get(i).get("is_head")));
				channel.setForce(("1").equals(list.get(i).get("is_force")));
				channelList.add(channel);
			}
			int changeStartIndex = 0;
			boolean changeIndexFlag = true;

			ArrayList<ArrayList<InfoEntity>> tempInfoListData = new ArrayList<ArrayList<InfoEntity>>();
			ArrayList<HomeInfoListViewAdapter<InfoEntity>> tempInfoListAdapter = new ArrayList<HomeInfoListViewAdapter<InfoEntity>>();
			ArrayList<View> tempInfoListView = new ArrayList<View>(); // barViewPager内部listView数据
			ArrayList<View> tempInfoListHeaderView = new ArrayList<View>(); // barViewPager内部listView的头部headerView数据

			// For each new channel i, the old channels are searched by id, and on a match the old
			// channel's four per-channel objects are appended, so a moved channel keeps its loaded
			// items and scroll state. For example, old order [A, B] and new order [B, C] gives B's
			// old objects at index 0 and fresh objects for C at index 1; A's objects are dropped.
			for (i = 0; i < channelList.size(); i++) {
				for (int j = 0; j < channelListData.size(); j++) {
					if (channelList.get(i) != null
							&& (channelList.get(i).getId() == channelListData
									.get(j).getId() || channelList.get(i)
									.getId().equals(
											channelListData.get(j).getId()))) {
						tempInfoListData.add(infoListData.get(j));
						tempInfoListAdapter.add(infoListAdapter.get(j));
						tempInfoListView.add(infoListView.get(j));
						tempInfoListHeaderView.add(infoListHeaderView.get(j));
						if (changeIndexFlag) {
							changeStartIndex = i;
						}
						break;
					}
				}
				if (changeStartIndex != i) {
					changeIndexFlag = false;
				}

				// A temp list still no longer than i means no old channel matched, so this channel
				// gets a new empty data list, page view, header and adapter, in the same order as
				// handlerChannelResult builds them.
				if (tempInfoListData.size() <= i) {
					ArrayList<InfoEntity> infoList = new ArrayList<InfoEntity>();
					tempInfoListData.add(i, infoList);
					LayoutInflater lf = LayoutInflater.from(this);
					View view = lf.inflate(
							R.layout.pubblico_item_home_pager_layout, null);
					final PullToRefreshListView listInfo = (PullToRefreshListView) view
							.findViewById(R.id.list_info);
					listInfo.getLoadingLayoutProxy().setLastUpdatedLabel(
							"更新于: " + DateUtil.format("MM/dd HH:mm:ss"));
					// Pull-to-refresh on an empty list reloads the first page; on a non-empty list
					// it asks only for items newer than the first one, because
					// GetNewestChannelInfoTask reads element 0 and needs a non-empty list.
					listInfo.setOnRefreshListener(new OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							final int tabIndex = pageIndicator
									.getSelectedIndex();
							if (infoListData.get(tabIndex).isEmpty()) {
								new GetRefChannelInfoTask().execute(tabIndex);
							} else {
								new GetNewestChannelInfoTask().execute(tabIndex);
							}
						}

					});
					View layoutListHeader = lf.inflate(
							R.layout.pubblico_home_list_header_layout, null);
					tempInfoListHeaderView.add(layoutListHeader);
					listInfo.getRefreshableView()
							.addHeaderView(layoutListHeader);
					if (!listInfo.isRefreshing()) {
						listInfo.setRefreshing();
					}
					tempInfoListView.add(view);
					// The loop index is copied into a final local so the listener below keeps this
					// channel's position, not the value i has when the loop ends.
					final int curPosition = i;
					HomeInfoListViewAdapter<InfoEntity> listAdapter = new HomeInfoListViewAdapter<InfoEntity>(
							true, activity, tempInfoListData.get(i),
							R.layout.pubblico_item_info_list,
							((PullToRefreshListView) tempInfoListView.get(i)
									.findViewById(R.id.list_info))
									.getRefreshableView()) {
						@Override
						public BaseListViewAdapter.ViewHolder<InfoEntity> createViewHolderFor(
								View view) {
							return new InfoViewHolder(InfoHome.this.activity,
									view);
						}
					};
					listAdapter
							.setBaseListListener(new BaseListListener<InfoEntity>() {
								@Override
								public void OnItemClickListener(InfoEntity data) {
									// 行点击事件
									Intent intent = new Intent();
									intent.setClassName(
											InfoHome.this.activity, // Activity
											"com.zalnelix.phone.android.info.activity.InfoDetail" // 完整的在Manifest中注册的Activity类名
									);
									intent.putExtra("id", data.getId());
									intent.putExtra("type", data.getType());
									intent.putExtra("title", data.getTitle());
									InfoHome.this.startActivity(intent);
								}

								@Override
								public void GetDataForItem() {
									// Tapping the list footer shows the loading state and fetches
									// the next page, with the offset taken from how many items are
									// already loaded.
									infoListAdapter.get(curPosition)
											.showListLoading();
									// 列表底部点击事件
									startGetChannelInfoTask(curPosition);
								}
							});

					((PullToRefreshListView) tempInfoListView.get(i)
							.findViewById(R.id.list_info)).getRefreshableView()
							.setAdapter(listAdapter);
					listAdapter.hideListLoading(); // 隐藏加载
					tempInfoListAdapter.add(listAdapter);
				}
			}

			// The rebuilt temp lists replace the fields in one step, so the five lists stay
			// aligned with the new channel order.
			channelListData = channelList;
			infoListData = tempInfoListData;
			infoListAdapter = tempInfoListAdapter;
			infoListView = tempInfoListView;
			infoListHeaderView = tempInfoListHeaderView;
			pageIndicator.notifyDataSetChanged();
			// Setting the adapter again makes the ViewPager drop and recreate its pages;
			// getItemPosition keeps PagerAdapter's default, which reports every page as unchanged,
			// so notifying alone would leave the old views in place.
			pagerInfo.setAdapter(channelAdapter);
			// If channels were removed and the current page is now past the end, the pager is
			// moved to the last page; e.g. page 4 selected with 3 channels left moves to page 2.
			if (pagerInfo.getCurrentItem() >= infoListData.size()) {
				pagerInfo.setCurrentItem(infoListData.size() - 1);
			}
		}

	}

	private void initView() {
		initTitleBackView();
		llShouyeTab = (FrameLayout) findViewById(R.id.llShouyeTab);
		// Each bottom tab broadcasts its index ("0" to "4") as the intent action and closes this
		// screen, leaving the tab switch to whatever receiver listens for that action.
		llShouyeTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent();
				backIntent.setAction("0");// action与接收器相同
				sendBroadcast(backIntent);
				finish();
			}
		});
		llDoctorTab = (FrameLayout) findViewById(R.id.llDoctorTab);
		llDoctorTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent();
				backIntent.setAction("1");// action与接收器相同
				sendBroadcast(backIntent);
				finish();
			}
		});
		llHospitalTab = (FrameLayout) findViewById(R.id.llHospitalTab);
		llHospitalTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent();
				backIntent.setAction("2");// action与接收器相同
				sendBroadcast(backIntent);
				finish();
			}
		});
		llCircleTab = (FrameLayout) findViewById(R.id.llCircleTab);
		llCircleTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent();
				backIntent.setAction("3");// action与接收器相同
				sendBroadcast(backIntent);
				finish();
			}
		});
		llMeTab = (FrameLayout) findViewById(R.id.llMeTab);
		llMeTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent backIntent = new Intent();
				backIntent.setAction("4");// action与接收器相同
				sendBroadcast(backIntent);
				finish();
			}
		});
		setTitle("热点资讯");
		initGlobalSearch();
		initAddBtn();
		View layoutSearch = findViewById(R.id.layout_search);
		layoutSearch.setOnClickListener(this);
		layoutSearch.setVisibility(View.VISIBLE);
		initInfoPager();

	}

	/**
	 * The pager starts with an empty channel list; its pages appear only after
	 * handlerChannelResult or updateChannelList fills the data and sets the adapter again. The tab
	 * indicator is tied to the pager here so both always show the same position.
	 */
	private void initInfoPager() {
		channelAdapter = new InfoPagerAdapter();
		pagerInfo = (ViewPager) findViewById(R.id.pager_info);
		pagerInfo.setAdapter(channelAdapter);
		pagerInfo
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					// State 1 is ViewPager's dragging state and 2 its settling state: the current
					// list's vertical scrollbar is hidden while the user drags sideways and shown
					// again once the page starts settling.
					@Override
					public void onPageScrollStateChanged(int state) {
						ListView listInfo = ((PullToRefreshListView) infoListView
								.get(pagerInfo.getCurrentItem()).findViewById(R.id.list_info)).getRefreshableView();
						if (state == 1) {
							listInfo.setVerticalScrollBarEnabled(false);
							listInfo.invalidate();
						} else if (state == 2) {
							listInfo.setVerticalScrollBarEnabled(true);
						}
					}
				});
		pageIndicator = (TabPageIndicator) findViewById(R.id.page_indicator);

		pageIndicator.setViewPager(pagerInfo);
	}

	/**
	 * The right title-bar button opens the channel subscription screen for a result, so
	 * updateChannelList can reapply the edited channels when it returns.
	 */
	protected void initAddBtn() {
		View layout_right_btn1 = findViewById(R.id.layout_right_btn1);
		layout_right_btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.d("uid=" + getUid());
				// An empty uid or "0" is treated as not logged in; a login is requested with
				// request code 4096, and onActivityResult opens the subscription screen once the
				// login returns RESULT_OK.
				if (!"".equals(getUid()) && !"0".equals(getUid())) {
					Intent intentSub = new Intent();
					intentSub.setClassName(
							activity,
							"com.zalnelix.phone.android.info.activity.InfoSubscription");
					startActivityForResult(intentSub, INFO_SUBSCRIPTION);
				} else {
					NewsConfiguration.sharedConfig().getUserInfoProvider()
							.onRequestLogin(InfoHome.this,
									4096);
				}
			}
		});
		layout_right_btn1.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_search) {
			Intent intentSearch = new Intent();
			intentSearch
					.setClassName(activity,
							"com.zalnelix.phone.android.info.activity.InfoSearch");
			startActivity(intentSearch);
		}
	}

	/**
	 * Sends the user's channel selection to the server through SubmitUserChannelAction, with the
	 * current uid and user name.
	 */
	protected void exitApp() {
		SubmitUserChannelAction submitUserChannelAction = new SubmitUserChannelAction(
				activity, getUid(), getUname(), "deviceId"); // 实例化action
		submitUserChannelAction.submitUserChannelTask();
	}

	/**
	 * A still-running earlier check is cancelled before a new one starts; a cancelled AsyncTask
	 * does not get onPostExecute, so only the newest request can deliver a result.
	 */
	private void startGetIsHasNewestChannelTask() {
		if (getIsHasNewestChannelTask != null
				&& getIsHasNewestChannelTask.getStatus() == Status.RUNNING) {
			getIsHasNewestChannelTask.cancel(true);
		}

		getIsHasNewestChannelTask = new GetIsHasNewestChannelTask();
		getIsHasNewestChannelTask.execute();
	}

	/**
	 * Same single-request rule as the newest-channel check: a running channel request is cancelled
	 * so that only the latest one reaches handlerChannelResult.
	 */
	private void startGetChannelTask() {
		if (getChannelTask != null
				&& getChannelTask.getStatus() == Status.RUNNING) {
			getChannelTask.cancel(true);
		}

		getChannelTask = new GetChannelTask();
		getChannelTask.execute();
	}

	/**
	 * 请求频道数据回调
	 * */
	public void handlerChannelResult(ArrayList<ChannelEntity> result) {
		// A null result means the request failed; the toast is shown and the current channels and
		// pages are left as they were.
		if (result == null) {
			YdToast.makeText(this, "未请求到频道数据，稍后重试", Toast.LENGTH_SHORT)
					.show();
		} else {
			// All five parallel lists are cleared together, then rebuilt in three passes over the
			// channels: empty data lists, then page views with headers, then adapters bound to
			// those views.
			channelListData.clear();
			infoListData.clear();
			infoListAdapter.clear();
			infoListView.clear();
			infoListHeaderView.clear();
			channelListData.addAll(result);
			int i;
			for (i = 0; i < channelListData.size(); i++) {
				ArrayList<InfoEntity> infoList = new ArrayList<InfoEntity>();
				infoListData.add(infoList);
			}
			// Each page is inflated from the same layout and gets its own header, refresh listener
			// and "updated at" label set to the current time.
			for (i = 0; i < channelListData.size(); i++) {
				LayoutInflater lf = LayoutInflater.from(this);
				View view = lf.inflate(
						R.layout.pubblico_item_home_pager_layout, null);
				final PullToRefreshListView listInfo = (PullToRefreshListView) view
						.findViewById(R.id.list_info);
				listInfo.getLoadingLayoutProxy().setLastUpdatedLabel(
						"更新于: " + DateUtil.format("MM/dd HH:mm:ss"));
				listInfo.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// On a web channel (web type "1") pull-to-refresh reloads that channel's
						// URL in the pager child at the tab index; other channels reload their
						// first page, which clears the list before adding the result.
						int tabIndex = pageIndicator.getSelectedIndex();
						if ("1".equals(channelListData.get(tabIndex)
								.getWebType())) {
							WebView webview = (WebView) pagerInfo
									.getChildAt(tabIndex);
							webview.loadUrl(channelListData.get(tabIndex)
									.getWebUrl());
						} else {
							new GetRefChannelInfoTask().execute(tabIndex);
						}
					}
				});
				View layoutListHeader = lf.inflate(
						R.layout.pubblico_home_list_header_layout, null);
				infoListHeaderView.add(layoutListHeader);
				listInfo.getRefreshableView().addHeaderView(layoutListHeader);
				// Each new list starts in the refreshing state, and instantiateItem or
				// handlerChannelInfoResult later calls onRefreshComplete to end it.
				if (!listInfo.isRefreshing()) {
					listInfo.setRefreshing();
				}
				infoListView.add(view);
			}
			// The adapter of each channel is built over that channel's data list object, so later
			// addAll or clear calls on infoListData.get(i) show up in the list after
			// notifyDataSetChanged.
			for (i = 0; i < channelListData.size(); i++) {
				final int curPosition = i;
				if ("1".equals(channelListData.get(curPosition).getWebType())) {

				}
				HomeInfoListViewAdapter<InfoEntity> listAdapter = new HomeInfoListViewAdapter<InfoEntity>(
						true, activity, infoListData.get(i),
						R.layout.pubblico_item_info_list, ((PullToRefreshListView) infoListView
								.get(i).findViewById(R.id.list_info))
								.getRefreshableView()) {
					@Override
					public BaseListViewAdapter.ViewHolder<InfoEntity> createViewHolderFor(
							View view) {
						return new InfoViewHolder(InfoHome.this.activity, view);
					}
				};
				listAdapter
						.setBaseListListener(new BaseListListener<InfoEntity>() {
							@Override
							public void OnItemClickListener(InfoEntity data) {
								// 行点击事件
								Intent intent = new Intent();
								intent.setClassName(
										InfoHome.this.activity, // Activity
										"com.zalnelix.phone.android.info.activity.InfoDetail" // 完整的在Manifest中注册的Activity类名
								);
								intent.putExtra("id", data.getId());
								// Unlike the rows built in updateChannelList, these rows also pass
								// the item time to the detail screen.
								intent.putExtra("time", data.getTime());
								intent.putExtra("type", data.getType());
								intent.putExtra("title", data.getTitle());
								InfoHome.this.startActivity(intent);

							}

							@Override
							public void GetDataForItem() {
								infoListAdapter.get(curPosition)
										.showListLoading();
								// 列表底部点击事件
								startGetChannelInfoTask(curPosition);
							}
						});

				((PullToRefreshListView) infoListView.get(i).findViewById(
						R.id.list_info)).getRefreshableView().setAdapter(
						listAdapter);
				listAdapter.hideListLoading(); // 隐藏加载
				infoListAdapter.add(listAdapter);
			}
			// The adapter is set again so the pager builds pages for the new channels, and the
			// indicator is refreshed and moved back to the first tab.
			pagerInfo.setAdapter(channelAdapter);
			pageIndicator.notifyDataSetChanged();
			pageIndicator.setCurrentItem(0);
		}
	}

	/** 去除所有空白字符 **/
	private String delHTMLTag(String htmlStr) {
		String s;
		// Null or blank input returns the empty string at once; otherwise every whitespace
		// character, including spaces, tabs and line breaks, is removed, so "a b\nc" becomes
		// "abc".
		if (htmlStr == null || "".equals(htmlStr.trim())) {
			s = "";
		} else {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(htmlStr);
			s = m.replaceAll("");
			s = s.trim();
		}
		return s;
	}

	/**
	 * Treats strTime as seconds since the epoch, multiplies it by 1000 to get milliseconds and
	 * formats it with the given pattern in the default locale; e.g. "60" becomes 60000 ms. A null
	 * time gives "", and a non-numeric string throws NumberFormatException from parseLong.
	 */
	public static String formatDate(String strTime, String pattern) {
		String s;
		if (strTime != null) {
			Date date = new Date(Long.parseLong(strTime) * 1000l);
			SimpleDateFormat sdf = new SimpleDateFormat(pattern,
					Locale.getDefault());
			s = sdf.format(date);
		} else {
			s = "";
		}
		return s;

	}

	/**
	 * Accepts either an epoch-seconds string, formatted as in formatDate, or an already formatted
	 * date-time string; a dash marks the second case, where the pattern is ignored.
	 */
	public static String formatNewDate(String strTime, String pattern) {
		String s;
		if (strTime != null) {
			if (strTime.contains("-")) { // 已是日期字符串，取空格前的日期部分
				// Splitting on a single space keeps only the date part; a value with no space is
				// returned whole.
				String[] time = strTime.split("\\ ");
				s = time[0];

			} else {
				Date date = new Date(Long.parseLong(strTime) * 1000l);
				SimpleDateFormat sdf = new SimpleDateFormat(pattern,
						Locale.getDefault());
				s = sdf.format(date);
			}

		} else {
			s = "";
		}
		return s;

	}

	/**
	 * Supplies one page per channel from channelListData, with the channel name as the tab title;
	 * pages are the stored per-channel views, or a new WebView for web channels.
	 */
	public class InfoPagerAdapter extends PagerAdapter {
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the list; getCount equals the list size, so for
			// valid positions it returns the same index.
			ChannelEntity channel = channelListData
					.get(position % channelListData.size());
			return (channel == null) ? "" : channel.getName();
		}

		@Override
		public int getCount() {
			return channelListData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the page; list pages stay referenced in infoListView and are added
			// back by instantiateItem when the pager needs them again.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Web channels get a fresh WebView each time the page is created, with JavaScript on,
			// caching off and the channel name as its tag; getViewClient's link handler reads that
			// tag as the title of the page it opens.
			if ("1".equals(channelListData.get(position).getWebType())) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.activity_drugshop_webview, null);
				WebView view1 = (WebView) view.findViewById(R.id.web_view);		
				WebSettings settings = view1.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				view1.setTag(channelListData.get(position).getName());
				Log.i("sysout", channelListData.get(position).getWebUrl());
				view1.loadUrl(channelListData.get(position).getWebUrl());
				view1.setWebViewClient(getViewClient());
				// The WebView is detached from the layout it was inflated into, since a view with
				// a parent cannot be added to the pager container.
				ViewParent parentView = view1.getParent();
				if (parentView != null) {
					((ViewGroup) parentView).removeView(view1);
				}
				container.addView(view1);
				return view1;
			} else {
				// A list that already has items is reused as is: it is detached from any earlier
				// parent, its refresh indicator is stopped and it is added to the pager.
				if (infoListData.get(position).size() != 0) {
					ViewParent parentView = infoListView.get(position)
							.getParent();
					if (parentView != null) {
						((ViewGroup) parentView).removeView(infoListView
								.get(position));
					}
					PullToRefreshListView listInfo = (PullToRefreshListView) infoListView
							.get(position).findViewById(R.id.list_info);
					listInfo.onRefreshComplete();
					container.addView(infoListView.get(position));
					return infoListView.get(position);
				} else {
					// An empty list page is added right away, and its header images are requested
					// unless the header view's tag is "1".
					ViewGroup content = (ViewGroup) infoListView.get(position);
					Object tag = infoListHeaderView.get(position).getTag();
					if (tag == null || !"1".equals(tag.toString())) {
						startGetChannelInfoImgTask(position);
					}
					container.addView(content);
					return content;
				}
			}
		}
	}

	/**
	 * Each call starts a new task; unlike the channel requests, earlier ones are not cancelled.
	 */
	private void startGetChannelInfoTask(int index) {
		new GetChannelInfoTask().execute(index);
	}

	private void startGetChannelInfoImgTask(int index) {
		new GetChannelInfoImgTask().execute(index);
	}

	/**
	 * Loads the first page of a channel (offset "0") and then replaces the list contents with it,
	 * for pull-to-refresh on an empty or web-less list.
	 */
	class GetRefChannelInfoTask extends
			AsyncTask<Integer, Void, ArrayList<InfoEntity>> {
		private int tabSelectedIndex;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<InfoEntity> doInBackground(Integer... params) {
			tabSelectedIndex = params[0];
			ArrayList<InfoEntity> list;
			// Head channels use the head-news endpoint, which takes no channel id; other channels
			// pass their id and type.
			if (channelListData.get(params[0]).isHead()) {
				list = HomeAction.GetHeadInfo("0", "");
			} else {
				ChannelEntity channelEntity = channelListData
						.get(tabSelectedIndex);
				list = HomeAction.GetChannelInfo(channelEntity.getId(),
						channelEntity.getType(), "0", "");
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<InfoEntity> result) {
			super.onPostExecute(result);
			// The list is cleared only after the request returns, so old items stay visible while
			// loading; if the request fails the list ends up empty.
			infoListData.get(tabSelectedIndex).clear();
			infoListAdapter.get(tabSelectedIndex).notifyDataSetChanged();
			handlerChannelInfoResult(result, tabSelectedIndex);
		}
	}

	/**
	 * Loads the next page of a channel: the offset is the number of items already loaded, so with
	 * 20 items shown it requests from "20", and the result is appended.
	 */
	class GetChannelInfoTask extends
			AsyncTask<Integer, Void, ArrayList<InfoEntity>> {
		private int tabSelectedIndex;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<InfoEntity> doInBackground(Integer... params) {
			tabSelectedIndex = params[0];
			ArrayList<InfoEntity> list;
			if (channelListData.get(params[0]).isHead()) {
				list = HomeAction.GetHeadInfo(infoListData.get(tabSelectedIndex).size() + "",
						"");
			} else {
				ChannelEntity channelEntity = channelListData
						.get(tabSelectedIndex);
				list = HomeAction.GetChannelInfo(channelEntity.getId(),
						channelEntity.getType(), infoListData
								.get(tabSelectedIndex).size() + "", "");
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<InfoEntity> result) {
			super.onPostExecute(result);
			handlerChannelInfoResult(result, tabSelectedIndex);
		}
	}

	/**
	 * Fetches the header content for one channel, a map whose "channel_adv_img" and
	 * "channel_info_img" lists feed handlerChannelImgResult.
	 */
	class GetChannelInfoImgTask
			extends
			AsyncTask<Integer, Void, HashMap<String, ArrayList<HashMap<String, String>>>> {
		private int tabSelectedIndex;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HashMap<String, ArrayList<HashMap<String, String>>> doInBackground(
				Integer... params) {
			tabSelectedIndex = params[0];
			HashMap<String, ArrayList<HashMap<String, String>>> map;
			if (channelListData.get(params[0]).isHead()) {
				map = HomeAction.GetHeadInfoImg();
			} else {
				ChannelEntity channelEntity = channelListData
						.get(tabSelectedIndex);
				map = HomeAction.GetChannelInfoImg(channelEntity.getId());
			}
			return map;
		}

		@Override
		protected void onPostExecute(
				HashMap<String, ArrayList<HashMap<String, String>>> result) {
			super.onPostExecute(result);
			handlerChannelImgResult(result, tabSelectedIndex);
		}
	}

	/**
	 * Fetches items newer than the channel's current first item, whose time is passed to the
	 * request; the list must not be empty when this runs, or get(0) throws.
	 */
	class GetNewestChannelInfoTask extends
			AsyncTask<Integer, Void, ArrayList<InfoEntity>> {
		private int tabSelectedIndex;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<InfoEntity> doInBackground(Integer... params) {
			tabSelectedIndex = params[0];
			ArrayList<InfoEntity> list;
			if (channelListData.get(params[0]).isHead()) {
				list = HomeAction.GetNewestHeadInfo(infoListData.get(
						tabSelectedIndex).get(0).getTime());
			} else {
				ChannelEntity channelEntity = channelListData
						.get(tabSelectedIndex);
				list = HomeAction.GetNewestChannelInfo(channelEntity.getId(),
						channelEntity.getType(), infoListData
								.get(tabSelectedIndex).get(0).getTime());
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<InfoEntity> result) {
			super.onPostExecute(result);
			handlerNewestChannelInfoResult(result, tabSelectedIndex);
		}
	}

	/**
	 * Ends the pull-to-refresh animation and stamps the label with the current time whether or not
	 * anything arrived, then inserts new items at the top so the newest come first.
	 */
	public void handlerNewestChannelInfoResult(ArrayList<InfoEntity> result,
			int tabIndex) {
		PullToRefreshListView listInfo = (PullToRefreshListView) infoListView
				.get(tabIndex).findViewById(R.id.list_info);
		listInfo.onRefreshComplete();
		listInfo.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新于: " + DateUtil.format("MM/dd HH:mm:ss"));
		if (result == null || result.size() == 0) {
			YdToast.makeText(this, "该频道暂无最新资讯", Toast.LENGTH_SHORT).show();
		} else {
			// addAll at index 0 keeps the order of the result; e.g. existing [c, d] and result [a,
			// b] become [a, b, c, d].
			infoListData.get(tabIndex).addAll(0, result);
			infoListAdapter.get(tabIndex).hideListLoading(); // 隐藏加载
			infoListAdapter.get(tabIndex).notifyDataSetChanged();
		}
	}

	/**
	 * Shared by the first-page and next-page tasks: stops the refresh indicator, appends any
	 * items, and only when the list has items hides the loading row and shows the footer that
	 * loads the next page.
	 */
	public void handlerChannelInfoResult(ArrayList<InfoEntity> result,
			int tabIndex) {
		PullToRefreshListView listInfo = (PullToRefreshListView) infoListView
				.get(tabIndex).findViewById(R.id.list_info);
		listInfo.onRefreshComplete();
		if (result != null && result.size() != 0) {
			infoListData.get(tabIndex).addAll(result);
			infoListAdapter.get(tabIndex).notifyDataSetChanged();
		}
		if (infoListData.get(tabIndex).size() != 0) {
			infoListAdapter.get(tabIndex).hideListLoading(); // 隐藏加载
			infoListAdapter.get(tabIndex).showListFooter();
		}
	}

	/**
	 * Fills a channel's list header with up to two ads and the image carousel. The first entry of
	 * "channel_adv_img" is the top banner in the header and the second the bottom banner in the
	 * page view, each shown only if it has an image URL and isShowAdv allows it.
	 */
	private void
	handlerChannelImgResult(
			HashMap<String, ArrayList<HashMap<String, String>>> result,
			int tabIndex) {
		View layoutListHeader = infoListHeaderView.get(tabIndex);
		ViewPager pagerChannelInfoImg = (ViewPager) layoutListHeader
				.findViewById(R.id.pager_channel_info_img);
		// The carousel pager is tagged "1" as soon as a result arrives, even a null one.
		pagerChannelInfoImg.setTag("1");
		if (result != null) {
			View layoutChannelAdvImg = layoutListHeader
					.findViewById(R.id.layout_channel_adv_img);
			ImageView imgChannelAdvImg = (ImageView) layoutListHeader
					.findViewById(R.id.img_channel_adv_img);
			View layoutBottomAdvImg = infoListView.get(tabIndex).findViewById(
					R.id.layout_bottom_adv_img);
			ImageView imgBottomAdvImg = (ImageView) infoListView.get(tabIndex)
					.findViewById(R.id.img_bottom_adv_img);
			ArrayList<HashMap<String, String>> channelAdvImg = result
					.get("channel_adv_img");
			if (channelAdvImg != null && channelAdvImg.size() != 0) {
				if (isShowAdv(channelAdvImg.get(0))) {
					final HashMap<String, String> topAdv = channelAdvImg.get(0);
					String advImgUrl = topAdv.get("adv_img");
					final String advUrl = topAdv.get("url");
					if (StringUtil.valid(advImgUrl, true)) {
						advImgUrl = AppUtil.getSmallImgUrl(advImgUrl);
						loadImg(imgChannelAdvImg, advImgUrl, YdApp.WIDTH,
								getResources()
										.getDimensionPixelSize(
												R.dimen.pubblico_home_adv_img_height));
						imgChannelAdvImg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (StringUtil.valid(advUrl, true)
										&& advUrl.startsWith("news://")) {
									startPush(advUrl);
								}
							}
						});
						View imgAdvClose = layoutListHeader
								.findViewById(R.id.img_adv_close);
						imgAdvClose.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								((View) v.getParent())
										.setVisibility(View.GONE);
								saveChannelCloseAdv(topAdv);
							}
						});
						layoutChannelAdvImg.setVisibility(View.VISIBLE);
					}
				}
				// The bottom banner needs at least two entries; a single entry fills only the top
				// banner.
				if (channelAdvImg != null && channelAdvImg.size() > 1) {
					if (isShowAdv(channelAdvImg.get(1))) {
						final HashMap<String, String> bottomAdv = channelAdvImg
								.get(1);
						String bottomAdvImgUrl = bottomAdv.get("adv_img");
						final String bottomAdvUrl = bottomAdv.get("url");
						if (StringUtil.valid(bottomAdvImgUrl, true)) {
							bottomAdvImgUrl = AppUtil
									.getSmallImgUrl(bottomAdvImgUrl);
							loadImg(imgBottomAdvImg, bottomAdvImgUrl, YdApp.WIDTH,
									getResources()
											.getDimensionPixelSize(
													R.dimen.pubblico_home_adv_img_height));
							imgBottomAdvImg.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (StringUtil.valid(bottomAdvUrl, true)
											&& bottomAdvUrl
													.startsWith("news://")) {
										startPush(bottomAdvUrl);
									}
								}
							});
							View imgBottomAdvClose = infoListView.get(tabIndex)
									.findViewById(R.id.img_bottom_adv_close);
							imgBottomAdvClose
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											((View) v.getParent())
													.setVisibility(View.GONE);
											saveChannelCloseAdv(bottomAdv);
										}
									});
							layoutBottomAdvImg.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				// When the result has no ad list, both banner slots are hidden; a channel whose ad
				// list is present but fails isShowAdv keeps the slots' current visibility.
				layoutChannelAdvImg.setVisibility(View.GONE);
				layoutBottomAdvImg.setVisibility(View.GONE);
			}
			// The carousel is shown only when there is at least one image; otherwise it keeps the
			// visibility it had.
			ArrayList<HashMap<String, String>> channelInfoImg = result
					.get("channel_info_img");
			if (channelInfoImg != null && channelInfoImg.size() != 0) {
				ChannelImgPagerAdapter channelImgPagerAdapter = new ChannelImgPagerAdapter(
						pagerChannelInfoImg, channelInfoImg, tabIndex);
				pagerChannelInfoImg.setAdapter(channelImgPagerAdapter);
				pagerChannelInfoImg.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Only RESULT_OK is acted on: returning from the subscription screen reapplies the saved
	 * channel order, and returning from the login started with request code 4096 opens the
	 * subscription screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == INFO_SUBSCRIPTION) { // 分频道编辑返回刷新
				updateChannelList();
			} else if (requestCode == 4096) {
				Intent intentSub = new Intent();
				intentSub
						.setClassName(
								InfoHome.this,
								"com.zalnelix.phone.android.info.activity.InfoSubscription");
				startActivityForResult(intentSub, INFO_SUBSCRIPTION);
			}
		}
	}

	/**
	 * 处理推送内容
	 * */
	private void startPush(String url) {
		String s = url.replace("news://", "");
		String[] params = s.split("\\?");
		if (params.length > 1) {
			String[] typeParam = params[0].split("=");
			String typeValue = "";
			if (typeParam.length > 1) {
				typeValue = typeParam[1];
			}
			Logger.i("typeValue:" + typeValue);
			if (StringUtil.valid(typeValue, true)) {
				try {
					if ("app".equals(typeValue)) {
						startPushActivity(s.replace("type=app?", ""));
					} else if ("web".equals(typeValue)) {
						startPushWeb(s.replace("type=web?", ""));
					} else if ("url".equals(typeValue)) {
						startPushUrl(s.replace("type=url?", ""));
					}
				} catch (PushStartMsgException e) {
				}
			}
		}
	}

	/**
	 * Expects "url=ADDRESS"; with no "=" it throws, otherwise the first "url=" is removed and the
	 * rest is opened with ACTION_VIEW.
	 */
	private void startPushUrl(String param) throws PushStartMsgException {
		String[] paramAry = param.split("=");
		if (paramAry.length <= 1) {
			throw new PushStartMsgException();
		}
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse(param.replaceFirst("url=", "")));
		startActivity(intent);
	}

	/**
	 * Expects "params=JSON": the first "params=" is removed, the rest is parsed as a JSON object,
	 * and each key is put on the CommonWeb intent as a string extra. Blank input, no "=", or
	 * invalid JSON throws PushStartMsgException.
	 */
	private void startPushWeb(String param) throws PushStartMsgException {
		if (!StringUtil.valid(param, true)) {
			throw new PushStartMsgException();
		}
		String[] webKeyParam = param.split("=");
		if (webKeyParam.length <= 1) {
			throw new PushStartMsgException();
		}
		JSONObject json;
		try {
			json = new JSONObject(param.replaceFirst("params=", ""));
		} catch (JSONException e) {
			throw new PushStartMsgException();
		}
		Intent intent = new Intent(this, CommonWeb.class);
		// optString with "" as fallback turns every JSON value into its string form, so numbers
		// and booleans arrive as String extras.
		Iterator<String> iKey = json.keys();
		while (iKey.hasNext()) {
			String key = iKey.next();
			String value = json.optString(key, "");
			intent.putExtra(key, value);
		}
		startActivity(intent);
	}

	/**
	 * Expects "activity=CLASS?KEY=JSON": the class name comes from the text between the first "="
	 * and the first "?", and the text after "KEY=" is parsed as a JSON object whose entries become
	 * string extras. For "activity=a.B?params={\"id\":\"5\"}" it starts a.B with extra id "5".
	 */
	private void startPushActivity(String param)
			throws PushStartMsgException {
		String[] paramAry = param.split("\\?");
		if (paramAry.length <= 1) {
			throw new PushStartMsgException();
		}
		String[] activityParam = paramAry[0].split("=");
		if (activityParam.length <= 1) {
			throw new PushStartMsgException();
		}
		String activity = activityParam[1];
		if (!StringUtil.valid(activity, true)) {
			throw new PushStartMsgException();
		}
		// Removing the first segment plus its "?" leaves "KEY=JSON"; the substring then skips the
		// key and its "=", so any "=" inside the JSON is kept.
		String activityParamStr = param.replace(paramAry[0] + "?", "");
		String[] activityKeyParam = activityParamStr.split("=");
		if (activityKeyParam.length <= 1) {
			throw new PushStartMsgException();
		}
		JSONObject json;
		try {
			json = new JSONObject(activityParamStr.substring(activityKeyParam[0]
					.length() + 1));
		} catch (JSONException e) {
			throw new PushStartMsgException();
		}
		Intent intent = new Intent();
		intent.setClassName(this, activity);
		Iterator<String> iKey = json.keys();
		while (iKey.hasNext()) {
			String key = iKey.next();
			String value = json.optString(key, "");
			intent.putExtra(key, value);
		}
		// A class that cannot be resolved surfaces as PushStartMsgException, which startPush
		// drops, so a bad link does nothing instead of crashing.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			throw new PushStartMsgException();
		}
	}

	/**
	 * Sends the saved newest-channel id from preferences to the server to ask whether newer
	 * channels exist; the result is not used in onPostExecute.
	 */
	class GetIsHasNewestChannelTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String newestChannelId = PreferenceUtil.getShared(activity,
					"pref_subscribe_newest_channel", "");
			return HomeAction.GetIsHasNewestChannelTask(newestChannelId);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the home channels for this device's IMEI and the current uid, then passes them, or
	 * null on failure, to handlerChannelResult on the UI thread.
	 */
	class GetChannelTask extends
			AsyncTask<Void, Void, ArrayList<ChannelEntity>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<ChannelEntity> doInBackground(Void... params) {
			return HomeAction.GetHomeChannel(DeviceUtil.getImei(InfoHome.this),
					getUid());
		}

		@Override
		protected void onPostExecute(ArrayList<ChannelEntity> result) {
			super.onPostExecute(result);
			handlerChannelResult(result);
		}
	}

	/**
	 * Carousel adapter for a channel header: one page per image map, with the header's circle
	 * indicator bound to this pager when there is more than one image.
	 */
	public class ChannelImgPagerAdapter extends PagerAdapter {
		private ArrayList<HashMap<String, String>> channelLunboImg = new ArrayList<HashMap<String, String>>();
		private ViewPager viewPager;
		private int tabIndex;

		public ChannelImgPagerAdapter(ViewPager viewPager,
				ArrayList<HashMap<String, String>> channelLunboImg, int tabIndex) {
			this.viewPager = viewPager;
			this.channelLunboImg = channelLunboImg;
			this.tabIndex = tabIndex;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		@Override
		public int getCount() {
			return (channelLunboImg == null) ? 0 : channelLunboImg.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page shows the map's "infoTitle" text and, when "info_img" is valid, the large
			// version of that image scaled to the screen width and the carousel height.
			final HashMap<String, String> map = channelLunboImg.get(position);
			LayoutInflater lf = LayoutInflater.from(activity);
			View layoutChannelImg = lf.inflate(
					R.layout.pubblico_item_home_channel_lunbo_img, null);
			ImageView imgInfoImg = (ImageView) layoutChannelImg
					.findViewById(R.id.img_info_img);
			TextView txtInfoTitle = (TextView) layoutChannelImg
					.findViewById(R.id.txt_info_title);
			txtInfoTitle.setText(map.get("infoTitle"));

			String infoImgUrl = map.get("info_img");
			if (StringUtil.valid(infoImgUrl)) {
				infoImgUrl = AppUtil.getBigImgUrl(infoImgUrl);
				loadImg(imgInfoImg, infoImgUrl, YdApp.WIDTH,
						getResources().getDimensionPixelSize(
								R.dimen.pubblico_home_lunbo_img_height));
			}

			layoutChannelImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tabIndex == 0) {
					}
					String lunboUrl = map.get("package");
					if (StringUtil.valid(lunboUrl, true)
							&& lunboUrl.startsWith("news://")) {
						startPush(lunboUrl);
					} else {
						Intent intent = new Intent();
						intent.setClassName(
								activity, // Activity
								"com.zalnelix.phone.android.info.activity.InfoDetail" // 完整的在Manifest中注册的Activity类名
						);
						intent.putExtra("id", map.get("info_id"));
						intent.putExtra("type", map.get("relevance"));
						startActivity(intent);
					}
				}
			});
			// The indicator is looked up in the pager's parent and re-bound on each page creation;
			// with zero or one image it is hidden.
			CirclePageIndicator pageIndicatorLunbo = (CirclePageIndicator) ((ViewGroup) viewPager
					.getParent()).findViewById(R.id.page_indicator_lunbo);
			if (channelLunboImg == null || channelLunboImg.size() <= 1) {
				pageIndicatorLunbo.setVisibility(View.GONE);
			} else {
				pageIndicatorLunbo.setViewPager(viewPager);
				pageIndicatorLunbo.setVisibility(View.VISIBLE);
			}
			container.addView(layoutChannelImg);
			return layoutChannelImg;
		}
	}

	/**
	 * Binds one InfoEntity to a list row; the image URL and ImageView are only exposed through
	 * getImageUrl and getImageView, not loaded here.
	 */
	public class InfoViewHolder extends BaseViewHolder<InfoEntity> {
		private int position;
		private TextView txtName;
		private TextView txtIntro;
		private TextView txtComment;
		private ImageView imgInfoFlag;
		private ImageView img;
		private View view;
		private String image_url = null;
		private TextView tvTime;

		public InfoViewHolder(Context context, View view) {
			super(context, view);
		}

		@Override
		public void updateViewFor(InfoEntity item, int position) {
			this.position = position;
			txtName.setText(item.getTitle());
			// The time goes through formatNewDate, so both epoch-second and date-time strings show
			// as a date.
			tvTime.setText(formatNewDate(item.getTime(), "yyyy-MM-dd"));
			if (("9089").equals(item.getId())) {
				Log.i("sysout",
						item.getTime()
								+ formatNewDate(item.getTime(), "yyyy-MM-dd"));
			}
			// The intro has all whitespace removed before being parsed as HTML, so tags are
			// rendered and line breaks in the source text do not show.
			txtIntro.setText(Html.fromHtml(delHTMLTag(item.getIntro())));
			String likeCount = InfoUtil.getFormatNumber(item.getLikeCount());
			if (StringUtil.valid(likeCount, true)) {
				txtComment.setText("阅" + likeCount);
			} else {
				txtComment.setText("");
			}
			// "Good" takes precedence over "new": an item with both flags shows only the good
			// badge, and one with neither hides the badge.
			if (item.isGood()) {
				imgInfoFlag.setImageResource(R.drawable.pubblico_home_info_you);
				imgInfoFlag.setVisibility(View.VISIBLE);
			} else if (item.isNew()) {
				imgInfoFlag.setImageResource(R.drawable.pubblico_home_info_new);
				imgInfoFlag.setVisibility(View.VISIBLE);
			} else {
				imgInfoFlag.setVisibility(View.GONE);
			}
			this.image_url = item.getImg();
		}

		@Override
		public int getPosition() {
			return position;
		}

		@Override
		public String getImageUrl() {
			Logger.e("url:" + image_url);
			return image_url;
		}

		@Override
		public ImageView getImageView() {
			return img;
		}

		@Override
		protected void initViewHolder(View view) {
			this.view = view;
			txtName = (TextView) view.findViewById(R.id.txt_name);
			txtIntro = (TextView) view.findViewById(R.id.txt_intro);
			txtComment = (TextView) view.findViewById(R.id.txt_comment);
			imgInfoFlag = (ImageView) view.findViewById(R.id.img_info_flag);
			img = (ImageView) view.findViewById(R.id.img_info_img);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
		}
	}

	/**
	 * An ad is shown unless the user closed an ad in the same slot whose id is not older; ids
	 * compare by length first, then case-insensitively. With stored "12": id "9" is shorter and
	 * stays hidden, "12" is equal and stays hidden, "13" is greater and is shown. Ads missing any
	 * of the four fields, or with relevance other than "0" or "1", are never shown.
	 */
	private boolean isShowAdv(HashMap<String, String> adv) {
		boolean isShowAdv = false;
		if (adv != null) {
			String relevance = adv.get("relevance");
			String channelId = adv.get("channel_id");
			String id = adv.get("id");
			String location = adv.get("location");
			if (!StringUtil.valid(relevance, true)
					|| !StringUtil.valid(channelId, true)
					|| !StringUtil.valid(id, true)
					|| !StringUtil.valid(location, true)) {
				return isShowAdv;
			}
			String key = null;
			// Relevance "0" and "1" get different key prefixes, so the same channel and location
			// can hold a separate closed id for each kind.
			if ("0".equals(relevance)) {
				key = "i";
			} else if ("1".equals(relevance)) {
				key = "m";
			} else {
				return isShowAdv;
			}
			key = key + channelId + location; // i12216, i12217
			String value = channelCloseAdv.get(key);
			// No stored id for this slot means nothing was closed there, so the ad is shown.
			if (!StringUtil.valid(value, true)) {
				isShowAdv = true;
			} else if (id.length() < value.length()
					|| (id.length() == value.length() && id
							.compareToIgnoreCase(value) <= 0)) {

			} else {
				isShowAdv = true;
			}
		}
		return isShowAdv;
	}

	/**
	 * Applies the same field checks and key format as isShowAdv, so a saved entry matches exactly
	 * the slot that the check reads.
	 */
	private void saveChannelCloseAdv(HashMap<String, String> adv) {
		if (adv != null) {
			String relevance = adv.get("relevance");
			String channelId = adv.get("channel_id");
			String id = adv.get("id");
			String location = adv.get("location");
			if (!StringUtil.valid(relevance, true)
					|| !StringUtil.valid(channelId, true)
					|| !StringUtil.valid(id, true)
					|| !StringUtil.valid(location, true)) {
				return;
			}
			String key = null;
			if ("0".equals(relevance)) {
				key = "i";
			} else if ("1".equals(relevance)) {
				key = "m";
			} else {
				return;
			}
			key = key + channelId + location; // i12216, i12217
			// Each close overwrites the slot's previous id, and the whole map is written back to
			// preferences so the choice survives restarts.
			channelCloseAdv.put(key, id);
			PreferenceUtil.updateSetting(getApplicationContext(),
					"pref_channel_close_adv",
					CollectionUtil.mapToString(channelCloseAdv));
		}
	}

	/**
	 * Links clicked inside a channel WebView never load in place; each one opens CommonWeb, and
	 * the loading view shown when a page starts is hidden again when it finishes.
	 */
	private WebViewClient getViewClient() {
		WebViewClient viewClient = new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showLoadingView();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideRequestErrorView();
				hideLoadingView();
				hideLoadingDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(InfoHome.this,
						CommonWeb.class);
				intent.putExtra("title", view.getTag().toString());// 设置的标题
				// For the two listed page paths, the current latitude and longitude are appended
				// with "_" separators when a location is known; e.g. "...?q=abc" becomes
				// "...?q=abc_30.5_114.3".
				if (url.contains("/instruction.html?q=")
						&& ((LocationManager.getMyLocation()) != null)) {
					url = url + "_"
							+ LocationManager.getMyLocation().getLatitude()
							+ "_"
							+ LocationManager.getMyLocation().getLongitude();
				}
				if (url.contains("/html/around/index.html?q=")
						&& ((LocationManager.getMyLocation()) != null)) {
					url = url + "_"
							+ LocationManager.getMyLocation().getLatitude()
							+ "_"
							+ LocationManager.getMyLocation().getLongitude();
				}
				intent.putExtra("url", url);
				startActivity(intent);
				// Returning true tells the WebView the URL was handled, so it stays on the current
				// page.
				return true;
			}
		};
		return viewClient;
	}
}
