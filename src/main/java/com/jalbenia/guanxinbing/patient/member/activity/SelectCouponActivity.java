/*
 * Lets the user pick one coupon for an order and hands the choice back to the caller. onCreate
 * reads orderSn and a numeric filter from the intent, then initData requests the user's valid
 * coupons in one GET, keeps only those whose amount is below the filter and shows them in
 * lvSelectCoupon. Tapping a row makes it the only selected coupon and records its seqId and
 * amount; the OK button returns them as seq_id and coupon_amount with RESULT_OK. The request
 * handler is kept so onDestroy can cancel it.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.view.NoScrollListView;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.adapter.CouponListAdapter;
import com.jalbenia.guanxinbing.patient.member.bean.CouponBean;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;

/**
 * 选择优惠券
 *
 */
@ContentView(R.layout.select_coupon)
public class SelectCouponActivity extends BaseActivity{

	@ViewInject(R.id.lv_select_coupon)	NoScrollListView lvSelectCoupon; // 优惠券列表
	@ViewInject(R.id.btnOk) Button btnOk;

	private String orderSn;
	/**
	 * Empty until a row is tapped; onOkClick treats "" as nothing chosen.
	 */
	private String seqId = "";
	private String couponAmount = "";
	private List<CouponBean> couponList = null;
	/**
	 * Exclusive upper bound for coupon amounts, set from the intent in getIntentInfo.
	 */
	private Double filter = 0d;
	CouponListAdapter couponListAdapter;
    private HttpHandler<String> queryCouponHandler = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle(R.string.select_coupon);
		initTitleBackView();
		// Must run before initData, which sends orderSn and filters the response by filter.
		getIntentInfo();
		initData();
		initView();
	}

	private void getIntentInfo() {
		orderSn = getIntent().getStringExtra("orderSn");
		String prString =getIntent().getStringExtra("filter");
		// Without a "filter" extra a fixed default is parsed instead; a non-numeric extra makes
		// parseDouble throw NumberFormatException.
		if(prString==null){
			prString = "111111000";
		}
		filter =Double.parseDouble(prString);
		
	}

	private void initView(){
		
		lvSelectCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// position indexes the filtered couponList the adapter shows.
				CouponBean couponBean = couponList.get(position);
				seqId = couponBean.getSeqId();
				couponAmount =couponBean.getAmount();
				// Every flag is cleared before the tapped one is set, so at most one coupon is
				// marked; notifyDataSetChanged redraws the rows.
				for(CouponBean bean : couponList){
					bean.setIsSelected(false);
				}
				couponBean.setIsSelected(true);
				couponListAdapter.notifyDataSetChanged();
			}
		});
	}
	@OnClick(R.id.btnOk)
	public void onOkClick(View view){
		if("".equals(seqId)){
			toastShort("请选择需要使用的优惠券");
		}else{
			Intent intent=new Intent();
			intent.putExtra("seq_id", seqId); // 优惠券ID (seqId)
			intent.putExtra("coupon_amount", couponAmount); // 优惠券金额 (amount) 
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	//通过设置的基准价格过滤优惠券filter
	public  List<CouponBean> filterCoupon(List<CouponBean> couponList){
		List<CouponBean> couponListNew=new ArrayList<CouponBean>();
		for (CouponBean bean:couponList){
			// Strictly less than: with filter 100, amount "50" is kept while "100" and "120" are
			// dropped; an amount that is not a number throws NumberFormatException.
			if(filter>Double.parseDouble(bean.getAmount())){
				couponListNew.add(bean);
			}
		}
		return couponListNew;
	}
	private void initData(){
		RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("orderSn", orderSn);
        params.addBodyParameter("start", "0");
        // start 0 and size 10000 ask for one large page, so no paging is done here.
        params.addBodyParameter("size", "10000");
        params.addBodyParameter("valid", "1");

        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://app.example:52106/public/index.php/api/user/coupons");
        try {
			// The form-encoded body parameters are serialized and appended after '&', making them
			// query parameters of the GET; on IOException the URL is sent without them.
			url = url + "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
        LogUtils.d("查询优惠券列表：" + url);
        queryCouponHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {

            @Override
            public void onStart() {
            	showLoadingLayout();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	// A rejected login check returns before the loading layout is dismissed.
            	if(!checkLoginStatus(SelectCouponActivity.this, responseInfo.result)){
					return;
				}
            	dismissLoadingLayout();
            	CouponResponse couponResponse = jsonUtils.parseCouponResponse(responseInfo.result);
        		if("0".equals(couponResponse.code)){
        			if(!couponResponse.getCouponBeans().isEmpty()){
        				couponList = couponResponse.getCouponBeans();
        				// Filtering runs after the non-empty check, so a list that becomes empty
        				// is still set on the adapter and the empty-result layout is then shown.
        				couponList=filterCoupon(couponList);
        				 couponListAdapter = new CouponListAdapter(SelectCouponActivity.this,couponList,0);
        				lvSelectCoupon.setAdapter(couponListAdapter);
        				if(couponList.size() == 0){
        					showErrorLayout(R.drawable.icon_smile, getString(R.string.result_is_empty),null);
        				}
        			}else{
        				showErrorLayout(R.drawable.icon_smile, getString(R.string.result_is_empty),null);
        			}
        		}else{
        			// Any code other than "0" shows an error layout whose click reruns initData.
        			showErrorLayout(R.drawable.icon_error4, getString(R.string.common_loading_error),
    						new View.OnClickListener() {
    							@Override
    							public void onClick(View v) {
    								dismissErrorLayout();
    								initData();
    							}
    						});
        		}
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("查询优惠券失败：" + msg);
                dismissLoadingLayout();
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissErrorLayout();
                        initData();
                    }
                });
            }
        });
	}

    @Override
    protected void onDestroy() {
        if(queryCouponHandler != null){
            queryCouponHandler.cancel();
        }
        super.onDestroy();
    }

}
