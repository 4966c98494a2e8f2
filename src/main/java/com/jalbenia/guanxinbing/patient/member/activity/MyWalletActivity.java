/*
 * Shows a two-tab wallet screen. The balance page is filled from the virtualAccount intent extra,
 * and the coupon page's list is fetched from the server once while the screen is built. init fills
 * the tab titles, icons and walletViewList in the same order, balance then coupon, before
 * WalletAdapter is attached, because the adapter reads all three by position. The coupon request
 * handle is kept so onDestroy can cancel a request still running.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.view.vpi.IconPagerAdapter;
import com.jalbenia.guanxinbing.common.view.vpi.TabPageIndicator;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.adapter.CouponListAdapter;
import com.jalbenia.guanxinbing.patient.member.bean.CouponResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;

@ContentView(R.layout.activity_my_wallet)
public class MyWalletActivity extends BaseActivity {

	/** 钱包类型TAB栏 */
	@ViewInject(R.id.tab_wallet) private TabPageIndicator tabWallet;
	/**
	 * Indexed in parallel with walletTabIcons and walletViewList; its length sets the pager's page
	 * count.
	 */
	private String[] walletTabTitles;
	private int[] walletTabIcons;
	/** 钱包类型VIEW */
	@ViewInject(R.id.vp_wallet) private ViewPager vpWallet;
	/**
	 * Pages inflated once in init and reused each time the pager instantiates a position.
	 */
	private List<View> walletViewList;
	/** 钱包-优惠券-View */
	private View couponView;
	/** 钱包-优惠券-列表 */
	private ListView lvCoupon;

	/**
	 * Handle of the latest coupon request; each retry replaces it, and onDestroy cancels and
	 * clears it.
	 */
	private HttpHandler<String> queryCouponHandler = null;
	/** 账户余额 */
	private String virtualAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle(R.string.my_wallet);
		initTitleBackView();
		initRightWordView(R.string.bill, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyWalletActivity.this, MyBillActivity.class);
				startActivity(intent);
			}
		});
		init();
	}

	private void init() {
		// A missing extra shows as 0.00 on the balance page.
		virtualAccount = getIntent().getStringExtra("virtualAccount");

		walletTabTitles = new String[]{getString(R.string.balance), getString(R.string.coupon)};
		walletTabIcons = new int[]{R.drawable.member_icon_balance_selector, R.drawable.member_icon_coupon_selector};
		walletViewList = new ArrayList<View>();

		// The balance view must be added first and the coupon view second to match the title and
		// icon order.
		initBalanceView();
		initCouponView();
		WalletAdapter walletAdapter = new WalletAdapter();
		vpWallet.setAdapter(walletAdapter);
		tabWallet.setViewPager(vpWallet);
	}

	/**
	 * 初始化-钱包-余额
	 */
	private void initBalanceView() {
		View balanceView = mInflater.inflate(R.layout.view_my_wallet_balance, null);
		TextView tvAccountBalance = (TextView) balanceView.findViewById(R.id.tv_account_balances);
		RelativeLayout rlRecharge = (RelativeLayout) balanceView.findViewById(R.id.rl_recharge);

		rlRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyWalletActivity.this, RechargeActivity.class);
				startActivity(intent);
			}
		});
		// For example an extra of "12.50" shows as 12.50元.
		tvAccountBalance.setText((virtualAccount != null ? virtualAccount : "0.00") + "元");

		walletViewList.add(balanceView);
	}

	/**
	 * 初始化-钱包-优惠券
	 */
	private void initCouponView() {
		couponView = mInflater.inflate(R.layout.view_my_wallet_coupon, null);
		lvCoupon = (ListView) couponView.findViewById(R.id.lv_coupon);

		walletViewList.add(couponView);
		// The coupon request starts here during init, before the coupon tab is ever selected.
		queryCoupons();
	}

	private void queryCoupons() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		// Offset 0 with size 10000 asks for the whole coupon list in a single page; no further
		// pages are requested.
		params.addBodyParameter("start", "0");
		params.addBodyParameter("size", "10000");

		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
				"http://app.health.example:52106/public/index.php/api/user/coupons");
		try {
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("查询优惠券列表：" + url);
		queryCouponHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// Loading, empty and error states are all shown against couponView.
				showLoadingLayout(couponView);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (checkLoginStatus(MyWalletActivity.this, responseInfo.result)) {
					// The loading layout is dismissed only after the login check passes.
					dismissLoadingLayout(couponView);
					CouponResponse couponResponse = jsonUtils.parseCouponResponse(responseInfo.result);
					if ("0".equals(couponResponse.code)) {
						if (!couponResponse.getCouponBeans().isEmpty()) {
							// A new CouponListAdapter is set on each successful non-empty
							// response.
							CouponListAdapter couponListAdapter = new CouponListAdapter(MyWalletActivity.this, couponResponse.getCouponBeans(), 1);
							lvCoupon.setAdapter(couponListAdapter);
						} else {
							showErrorLayout(couponView, R.drawable.icon_smile, getString(R.string.result_is_empty), null);
						}
					} else {
						// A non-zero code shows a retryable error; both retry paths dismiss the
						// error layout and call queryCoupons again, which shows loading once more
						// and replaces the handle.
						showErrorLayout(couponView, R.drawable.icon_error4, getString(R.string.common_loading_error), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismissErrorLayout();
								queryCoupons();
							}
						});
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				LogUtils.d("查询优惠券失败：" + s);
				dismissLoadingLayout(couponView);
				showNetOrSystemErrorLayout(couponView, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissErrorLayout();
						queryCoupons();
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still running when the activity goes away and drops the handle.
		if (queryCouponHandler != null) {
			queryCouponHandler.cancel();
			queryCouponHandler = null;
		}
	}

	/* Inner class */

	class WalletAdapter extends PagerAdapter implements IconPagerAdapter {

		@Override
		public int getIconResId(int index) {
			return walletTabIcons[index];
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return walletTabTitles[position];
		}

		@Override
		public int getCount() {
			return walletTabTitles.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the View itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the container only; it stays in walletViewList and
			// instantiateItem adds the same view back.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(walletViewList.get(position));
			return walletViewList.get(position);
		}
	}
}
