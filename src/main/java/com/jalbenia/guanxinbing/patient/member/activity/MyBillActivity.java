/*
 * Lists the user's bills grouped by month and lets the user filter them by category from a
 * title-bar popup menu. queryBillList sends a GET for the chosen billType. It flattens each month
 * into a header row followed by that month's bills, all stored in the one list behind
 * BillListAdapter. Choosing a different category cancels any request in flight and queries again.
 * Tapping a bill row opens MyBillDetailActivity with that BillBean. The back button either
 * finishes the screen or returns to StartActivity, depending on the "result" extra.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.DimensionUtils;
import com.jalbenia.guanxinbing.common.view.TitlePopupMenu;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.member.adapter.BillListAdapter;
import com.jalbenia.guanxinbing.patient.member.bean.BillBean;
import com.jalbenia.guanxinbing.patient.member.bean.BillListResponse;
import com.jalbenia.guanxinbing.patient.member.bean.MonthBillBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;

/**
 * 我的账单类
 */
@ContentView(R.layout.activity_my_bill)
public class MyBillActivity extends BaseActivity {

	@ViewInject(R.id.lv_my_bill)
	private ListView lvMyBill;

	private BillListAdapter billListAdapter;

	private TitlePopupMenu billCategoryPopupMenu;
	/**
	 * Width of the popup in pixels. It is set on the menu and reused to offset the dropdown.
	 */
	private int billCategoryPopupMenuWidth;

	/**
	 * One flat list holding both month header rows and bill rows; the adapter reads it directly,
	 * so every change is followed by notifyDataSetChanged.
	 */
	private List<BillBean> billBeanList = new ArrayList<BillBean>();

	/**
	 * billTypeNames (menu labels) and billTypes (request values) are parallel arrays, matched by
	 * menu position.
	 */
	@ResInject(id = R.array.bill_type_names, type = ResType.StringArray)
	private String[] billTypeNames;

	@ResInject(id = R.array.bill_types, type = ResType.StringArray)
	private String[] billTypes;

	/**
	 * "0" is the category requested on first load.
	 */
	private String billType = "0";

	/**
	 * Kept so a request in flight can be cancelled on category change and in onDestroy.
	 */
	private HttpHandler<String> queryBillListHandler;
    private boolean result=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle(R.string.my_bill);
		// When true, back clears the stack down to StartActivity with FLAG_ACTIVITY_CLEAR_TOP
		// instead of just finishing.
		result=getIntent().getBooleanExtra("result", false);
		initTitleBackView(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(result){
					Intent expertIntent = new Intent(MyBillActivity.this, StartActivity.class);
					expertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(expertIntent);
				}else{
				finish();
				}
			}
		});
		initTitleRightImageButton(R.drawable.member_title_icon_more,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (billCategoryPopupMenu != null
								&& !billCategoryPopupMenu.isShowing()) {
							// The offset is minus the popup width plus dp2px(10), so the menu
							// opens extending leftward from the anchor with 10 dp of overlap.
							int xOff = -billCategoryPopupMenuWidth
									+ DimensionUtils.dp2px(
											MyBillActivity.this, 10);
							billCategoryPopupMenu.showAsDropDown(view, xOff, 0);
							// Dims the window while the menu is open; poponDismissListener
							// restores alpha 1 on dismiss.
							backgroundAlpha(0.5f);

						}
					}
				});
		init();
		queryBillList();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initBillCategoryPopupMenu();
		billListAdapter = new BillListAdapter(this, billBeanList);
		lvMyBill.setAdapter(billListAdapter);
		lvMyBill.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BillBean billBean = billBeanList.get(position);
				// Header rows carry a month date, so only rows whose getMonthDate() is exactly ""
				// open the detail screen. A null date does not match either.
				if ("".equals(billBean.getMonthDate())) {
					Intent intent = new Intent(MyBillActivity.this,
							MyBillDetailActivity.class);
					intent.putExtra("billBean", billBean);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化账单菜单
	 */
	private void initBillCategoryPopupMenu() {
		ArrayAdapter<String> popupMenuAdapter = new ArrayAdapter<String>(this,
				R.layout.view_popup_menu_item, R.id.tv_item_name, billTypeNames);
		billCategoryPopupMenu = new TitlePopupMenu(this, popupMenuAdapter,
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String type = billTypes[position];
						// Picking the current category only closes the menu and sends no new
						// request.
						if (!billType.equals(type)) {
							billType = type;
							if (queryBillListHandler != null) {
								// Cancels the earlier request so its late callback cannot fill the
								// list with the old category's bills.
								queryBillListHandler.cancel();
							}
							queryBillList();
						}
						billCategoryPopupMenu.dismiss();
					}
				});

		billCategoryPopupMenu.setOnDismissListener(new poponDismissListener());
		billCategoryPopupMenuWidth = DimensionUtils.dp2px(this, 150);
		billCategoryPopupMenu.setWidth(billCategoryPopupMenuWidth);
	}

	/**
	 * 设置添加屏幕的透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		this.getWindow().setAttributes(lp);
	}

	/**
	 * 弹出菜单关闭时恢复背景透明度
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * 查询账单列表
	 */
	private void queryBillList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("bill_type", billType);
		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(this,
						"http://app.example:52106/public/index.php/api/user/bill-list");
		try {
			// The body parameters are form-encoded by EntityUtils and appended after "&", so they
			// travel in the GET query string.
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("查询账单列表");
		queryBillListHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showLoadingLayout();
						// Clears the old rows as soon as a request starts, so a new category never
						// shows stale bills.
						billBeanList.clear();
						billListAdapter.notifyDataSetChanged();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (checkLoginStatus(MyBillActivity.this,
								responseInfo.result)) {
							dismissLoadingLayout();
							BillListResponse billListResponse = jsonUtils
									.parseBillListResponse(responseInfo.result);
							// Only code "0" is treated as success; any other code shows the error
							// layout with a retry that calls queryBillList again.
							if ("0".equals(billListResponse.code)) {
								if (!billListResponse.getMonthBillBeanList()
										.isEmpty()) {
									// Example: two months with 2 and 1 bills give five rows:
									// header, bill (top), bill, header, bill (top).
									for (MonthBillBean monthBillBean : billListResponse
											.getMonthBillBeanList()) {
										//月度账单标题项
										BillBean titleBillBean = new BillBean();
										titleBillBean
												.setMonthDate(monthBillBean
														.getDate());
										titleBillBean.setMonthTotalIn(monthBillBean.getTotalIn());
										titleBillBean.setMonthTotalOut(monthBillBean.getTotalOut());
										billBeanList.add(titleBillBean);
										int index = 0;
										for (BillBean billBean : monthBillBean
												.getBillBeanList()) {
											// Only the first bill of each month is flagged as the
											// monthly top bill.
											if (index == 0) {
												billBean.setIsMonthlyTopBill(true);
											}
											billBeanList.add(billBean);
											index++;
										}
									}
									billListAdapter.notifyDataSetChanged();
									dismissErrorLayout();
								} else {
									// A successful response with no months shows the empty-result
									// layout without a retry action.
									showErrorLayout(R.drawable.icon_smile,
											getString(R.string.result_is_empty),
											null);
								}
							} else {
								showErrorLayout(R.drawable.icon_error4,
										getString(R.string.common_loading_error),
										new View.OnClickListener() {

											@Override
											public void onClick(View view) {
												dismissErrorLayout();
												queryBillList();
											}
										});
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("查询账单列表失败：" + msg);
						dismissLoadingLayout();
						showNetOrSystemErrorLayout(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								dismissErrorLayout();
								queryBillList();
							}
						});
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending list request when the screen is destroyed, and drops the reference.
		if (queryBillListHandler != null) {
			queryBillListHandler.cancel();
			queryBillListHandler = null;
		}
	}
}
