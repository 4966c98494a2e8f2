/*
 * Lets the user pick a recharge amount and one payment channel, creates a recharge order on the
 * server, and hands it to one of three payment paths. onCreate wires the views and loads the
 * options. The grid click handler, the three check boxes and the pay button update the shared
 * fields rechargeOptionId, paymentType and orderResponse. The pay button creates an order only
 * while orderResponse is null, and pay() reads that response, so an order must exist before any
 * channel starts. Alipay SDK results come back through mHandler on the main thread and UnionPay
 * results through onActivityResult; both can lead to PayResultActivity.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PayResultActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.PayWebActivity;
import com.jalbenia.guanxinbing.patient.member.adapter.RechargeOptionAdapter;
import com.jalbenia.guanxinbing.patient.member.bean.AddRechargeOrderResponse;
import com.jalbenia.guanxinbing.patient.member.bean.RechargeOptionBean;
import com.jalbenia.guanxinbing.patient.member.bean.RechargeOptionResponse;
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
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * 支付宝支付结果的消息标识
     */
    public static final int RQF_ALIPAY = 1000;

    @ViewInject(R.id.gv_recharge_option)
    private GridView gvRechargeOption;

    @ViewInject(R.id.rl_alipay)
    private RelativeLayout rlAlipay;

    @ViewInject(R.id.cb_alipay)
    private CheckBox cbAlipay;

    @ViewInject(R.id.rl_alipay_wap)
    private RelativeLayout rlAlipayWap;

    @ViewInject(R.id.cb_alipay_wap)
    private CheckBox cbAlipayWap;

    @ViewInject(R.id.rl_union_pay)
    private RelativeLayout rlUnionPay;

    @ViewInject(R.id.cb_union_pay)
    private CheckBox cbUnionPay;

    @ViewInject(R.id.btn_pay)
    private Button btnPay;

    /**
     * 充值选项适配器
     */
    private RechargeOptionAdapter rechargeOptionAdapter = null;

    /**
     * 充值选项数据集合
     */
    private List<RechargeOptionBean> rechargeOptionBeanList = new ArrayList<>();

    /**
     * 选择的充值选项ID
     */
    private String rechargeOptionId;

    /**
     * 支付类型
     */
    private String paymentType;

    /**
     * 银联支付模式
     */
    private String unionPayMode = "00";

    /**
     * 查询充值选项网络请求句柄
     */
    private HttpHandler<String> queryRechargeOptionsHandler = null;

    /**
     * 生成充值订单响应体
     */
    private AddRechargeOrderResponse orderResponse;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject fills the @ViewInject fields from the @ContentView layout; init()
        // dereferences them, so this must run before it.
        ViewUtils.inject(this);
        setTitle(R.string.recharge);
        initTitleBackView();

        initRightWordView(R.string.my_bill, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, MyBillActivity.class);
                startActivity(intent);
            }
        });

        // init must precede queryRechargeOptions because the query's success callback calls
        // notifyDataSetChanged on the adapter created in init.
        init();

        queryRechargeOptions();
    }

    /**
     * 初始化配置
     */
    private void init() {
        rechargeOptionAdapter = new RechargeOptionAdapter(this, rechargeOptionBeanList);
        gvRechargeOption.setAdapter(rechargeOptionAdapter);
        gvRechargeOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the already selected option does nothing. Otherwise the id changes and
                // orderResponse is dropped, so the next pay press creates a fresh order for the
                // new amount instead of reusing the old one.
                RechargeOptionBean optionBean = rechargeOptionBeanList.get(position);
                if (!optionBean.isSelected()) {
                    rechargeOptionId = optionBean.getId();
                    //清空订单对象实例
                    orderResponse = null;
                    // Only one bean is selected at a time, so the loop stops after clearing the
                    // first selected one it finds.
                    for (RechargeOptionBean bean : rechargeOptionBeanList) {
                        if (bean.isSelected()) {
                            bean.setIsSelected(false);
                            break;
                        }
                    }
                    optionBean.setIsSelected(true);
                    rechargeOptionAdapter.notifyDataSetChanged();
                }
            }
        });

        // Tapping a row only checks its box; exclusion and the paymentType update happen in
        // onCheckedChanged.
        rlAlipay.setOnClickListener(this);
        rlAlipayWap.setOnClickListener(this);
        rlUnionPay.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        cbAlipay.setOnCheckedChangeListener(this);
        cbAlipayWap.setOnCheckedChangeListener(this);
        cbUnionPay.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the three boxes mutually exclusive. Checking one sets paymentType and unchecks the
        // others, and each of those re-enters this method with isChecked false. Unchecking clears
        // paymentType only when no box is left checked. For example, checking cb_alipay while
        // cb_union_pay is checked sets "c", then the nested call for cb_union_pay sees cbAlipay
        // still checked and keeps "c".
        switch (buttonView.getId()) {
            case R.id.cb_alipay:
                if (isChecked) {
                    paymentType = "c";
                    cbAlipayWap.setChecked(false);
                    cbUnionPay.setChecked(false);
                } else {
                    if (!cbAlipayWap.isChecked() && !cbUnionPay.isChecked()) {
                        paymentType = null;
                    }
                }
                break;
            case R.id.cb_alipay_wap:
                if (isChecked) {
                    paymentType = "a";
                    cbAlipay.setChecked(false);
                    cbUnionPay.setChecked(false);
                } else {
                    if (!cbAlipay.isChecked() && !cbUnionPay.isChecked()) {
                        paymentType = null;
                    }
                }
                break;
            case R.id.cb_union_pay:
                if (isChecked) {
                    paymentType = "u";
                    cbAlipayWap.setChecked(false);
                    cbAlipay.setChecked(false);
                } else {
                    if (!cbAlipayWap.isChecked() && !cbAlipay.isChecked()) {
                        paymentType = null;
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alipay:
                // CompoundButton fires the change listener only when the state actually changes,
                // so tapping the row of the already checked box changes nothing, and a row tap
                // never unchecks.
                cbAlipay.setChecked(true);
                break;
            case R.id.rl_alipay_wap:
                cbAlipayWap.setChecked(true);
                break;
            case R.id.rl_union_pay:
                cbUnionPay.setChecked(true);
                break;
            case R.id.btn_pay:
                // The checks run in order: first an amount, then a channel. rechargeOptionId is
                // normally preset by the option query, so the first check mainly catches an empty
                // or failed load.
                if (rechargeOptionId == null) {
                    toastShort("请选择充值金额");
                    return;
                }
                if (paymentType == null) {
                    toastShort(R.string.plz_select_pay_type);
                    return;
                }
                // An existing order is reused, so pressing again after a cancelled payment goes
                // straight to pay() with the same order. A new order is created on the first press
                // or after the amount changes.
                if (orderResponse == null) {
                    addRechargeOrder();
                }else{
                    pay();
                }
                break;
        }
    }

    /**
     * 查询充值选项
     */
    private void queryRechargeOptions() {
        // The extra parameter is joined with &, which relies on the URL returned here already
        // carrying a query string.
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(RechargeActivity.this,
                "http://api.example:52106/public/index.php/api/order/recharge-options");
        url += "&return_pay_types=" + "1";
        LogUtils.d("查询充值选项：" + url);
        // The handle is kept so onDestroy can cancel this request if the screen closes while it
        // runs.
        queryRechargeOptionsHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLoadingLayout();
                // Clearing at start means a retry replaces the list instead of appending to it.
                rechargeOptionBeanList.clear();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // All handling is gated on checkLoginStatus; when it returns false, nothing below
                // runs, including dismissing the loading layout.
                if (checkLoginStatus(RechargeActivity.this, responseInfo.result)) {
                    dismissLoadingLayout();
                    RechargeOptionResponse response = jsonUtils.parseRechargeOptionResponse(responseInfo.result);
                    if ("0".equals(response.code)) {
                        // The first option is preselected and its id stored, so the pay button
                        // works without a grid tap.
                        if (!response.getRechargeOptionBeanList().isEmpty()) {
                            rechargeOptionBeanList.addAll(response.getRechargeOptionBeanList());
                            if (rechargeOptionBeanList != null && rechargeOptionBeanList.size() > 0) {
                                rechargeOptionBeanList.get(0).setIsSelected(true);
                                rechargeOptionId = rechargeOptionBeanList.get(0).getId();
                            }
                            rechargeOptionAdapter.notifyDataSetChanged();

                            // Each letter found in the payment type string shows one channel row.
                            // "u" also checks the UnionPay box, which through onCheckedChanged
                            // sets paymentType to "u". For example, "uc" shows the UnionPay and
                            // quick Alipay rows with UnionPay chosen. Rows for letters that are
                            // absent keep their layout visibility.
                            if (!TextUtils.isEmpty(response.getPaymentTypes())) {
                                if (response.getPaymentTypes().contains("u")) {
                                    rlUnionPay.setVisibility(View.VISIBLE);
                                    cbUnionPay.setChecked(true);
                                }
                                if (response.getPaymentTypes().contains("c")) {
                                    rlAlipay.setVisibility(View.VISIBLE);
                                }
                                if (response.getPaymentTypes().contains("a")) {
                                    rlAlipayWap.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // An empty option list shows a no-data layout with no retry action,
                            // unlike the error branch below.
                            showErrorLayout(R.drawable.icon_smile, getString(R.string.result_is_empty), null);
                        }
                    } else {
                        // A nonzero code offers a retry that reruns the whole query, including
                        // clearing the list in onStart.
                        showErrorLayout(R.drawable.icon_error4, getString(R.string.common_loading_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissErrorLayout();
                                queryRechargeOptions();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingLayout();
                LogUtils.d("查询充值选项失败：" + msg);
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissErrorLayout();
                        queryRechargeOptions();
                    }
                });
            }
        });

    }

    /**
     * 生成充值订单
     */
    private void addRechargeOrder() {
        // The order is tied to the user id and the chosen option id; the shared agency helper
        // appends the common parameters.
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("recharge_option_id", rechargeOptionId);
        CommonUtil.getAgency().addCommonBodyParameter(RechargeActivity.this, params);

        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.example:52106/public/index.php/api/order/add-recharge-order", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLoadingDialog(R.string.doing);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (checkLoginStatus(RechargeActivity.this, responseInfo.result)) {
                    dismissLoadingDialog();
                    LogUtils.d("生成充值订单：" + responseInfo.result);
                    // When the code is "0", payment starts at once, so a single button press both
                    // creates the order and opens the chosen channel.
                    orderResponse = jsonUtils.parseAddRechargeOrderResponse(responseInfo.result);
                    if ("0".equals(orderResponse.code)) {
                        pay();
                    } else {
                        toastShort(orderResponse.message);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On network failure, orderResponse stays as it was before the call, which is null
                // on this path, so the next press tries to create the order again.
                dismissLoadingDialog();
                LogUtils.d("生成充值订单失败：" + msg);
            }
        });
    }

    /**
     * 支付
     */
    private void pay() {
        // Dispatches on the letter set in onCheckedChanged: c asks the server for an SDK sign
        // string, a opens the order's pay URL in PayWebActivity, and u requests a UnionPay
        // transaction number.
        if (paymentType.equals("c")) {
            queryAlipaySign();
        } else if (paymentType.equals("a")) {
            Intent wapPayIntent = new Intent(this, PayWebActivity.class);
            wapPayIntent.putExtra("payUrl", orderResponse.getPayUrl());
            // type 4 is the same value intentToPayResult passes, so both the web path and the SDK
            // paths tag this screen's orders alike.
            wapPayIntent.putExtra("type", 4);
            wapPayIntent.putExtra("orderId", String.valueOf(orderResponse.getOrderId()));
            wapPayIntent.putExtra("orderSn", orderResponse.getOrderSn());
            startActivity(wapPayIntent);
        } else if (paymentType.equals("u")) {
            unionPurchase();
        }
    }

    /**
     * 查询支付宝快捷支付签名字符串
     */
    private void queryAlipaySign() {
        RequestParams params = new RequestParams();
        // The sign is requested for the order serial number, not the numeric order id.
        params.addBodyParameter("out_trade_no", orderResponse.getOrderSn());
        CommonUtil.getAgency().addCommonBodyParameter(RechargeActivity.this, params);

        String url = "http://api.example:52106/public/index.php/api/pay/security/sign";
        try {
            // The body parameters are rendered as a url-encoded string and appended as the GET
            // query. If that conversion throws IOException, the request is sent without a query.
            url += "?" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询支付宝快捷支付签名请求：" + url);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(R.string.doing);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("查询支付宝快捷支付签名：" + responseInfo.result);

                if (checkLoginStatus(RechargeActivity.this, responseInfo.result)) {
                    dismissLoadingDialog();
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if (jsonUtils.getJsonStringByKey(jsonObject, "code").equals("0")) {
                                final String sign = jsonUtils.getJsonStringByKey(jsonObject, "sign");
                                LogUtils.d("支付宝快捷支付签名:" + sign);
                                // PayTask.pay runs the whole Alipay flow and returns its result
                                // string, so it runs on its own thread. The raw result is posted
                                // to mHandler to be handled on the main thread.
                                Thread payThread = new Thread() {
                                    public void run() {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(RechargeActivity.this);
                                        // 调用支付接口
                                        String result = alipay.pay(sign);
                                        Message msg = new Message();
                                        msg.what = RQF_ALIPAY;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                payThread.start();

                            } else {
                                String message = jsonUtils.getJsonStringByKey(jsonObject, "message");
                                toastLong(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingDialog();
                LogUtils.d("查询支付宝快捷支付签名：" + msg);
            }
        });
    }

    /**
     * mHandler is created with the activity on the main thread, so handleMessage runs there and
     * may show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String strRet = (String) msg.obj;
            LogUtils.d("支付结果：" + strRet);

            switch (msg.what) {
                case RQF_ALIPAY: {
                    if (strRet != null && !strRet.equals("")) {
                        // Extracts the text between "resultStatus={" and "};memo=". For a result
                        // beginning resultStatus={9000};memo=..., indexOf gives 0, adding the
                        // 14-character prefix length gives 14, the end index is 18, and the
                        // substring is 9000.
                        String tradeStatus = "resultStatus={";
                        int imemoStart = strRet.indexOf("resultStatus=");
                        imemoStart += tradeStatus.length();
                        int imemoEnd = strRet.indexOf("};memo=");
                        tradeStatus = strRet.substring(imemoStart, imemoEnd);
                        // Only 9000 and 4000 open the result screen, with 0 and -1 respectively.
                        // 6001 and 6002 only show a toast, and any other status does nothing.
                        if (tradeStatus.equals("9000")) {
                            toastShort("支付成功");
                            intentToPayResult(0);
                        } else if (tradeStatus.equals("4000")) {
                            toastShort("支付失败");
                            intentToPayResult(-1);
                        } else if (tradeStatus.equals("6001")) {
                            toastShort("支付已被取消");
                        } else if (tradeStatus.equals("6002")) {
                            toastShort("网络连接失败");
                        }
                    } else {
                        toastShort("支付出错，请重试");
                    }
                }
                default:
                    break;
            }
        }
    };

    /**
     * 银联支付订单推送
     */
    private void unionPurchase() {
        // The UnionPay transaction is requested by order serial number, and the returned tn is
        // handed to the UnionPay plugin.
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://api.example:52106/public/index.php/api/pay/union/purchase");
        url += "&out_trade_no=" + orderResponse.getOrderSn();
        LogUtils.d("银联支付订单推送请求：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(R.string.doing);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("银联支付订单推送：" + responseInfo.result);

                if (checkLoginStatus(RechargeActivity.this, responseInfo.result)) {
                    dismissLoadingDialog();
                    if (responseInfo.result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if (jsonUtils.getJsonStringByKey(jsonObject, "code").equals("0")) {
                                String tn = jsonUtils.getJsonStringByKey(jsonObject, "tn");
                                // The plugin's outcome comes back through onActivityResult as a
                                // pay_result extra. unionPayMode is passed unchanged as the mode
                                // argument.
                                UPPayAssistEx.startPayByJAR(RechargeActivity.this, PayActivity.class, null, null, tn,
                                        unionPayMode);
                            } else {
                                String message = jsonUtils.getJsonStringByKey(jsonObject, "message");
                                toastLong(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingDialog();
                LogUtils.d("银联支付订单推送：" + msg);
            }
        });
    }

    /**
     * 银联支付订单交易查询
     */
    private void unionQuery() {
        // Called only after a success result. It logs the response and does not change what the
        // user sees.
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://api.example:52106/public/index.php/api/pay/union/query");
        url += "&out_trade_no=" + orderResponse.getOrderSn();
        LogUtils.d("银联支付订单交易查询请求：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(R.string.doing);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("银联支付订单交易查询结果：" + responseInfo.result);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingDialog();
                LogUtils.d("银联支付订单交易查询结果：" + msg);
            }
        });
    }

    /**
     * Intent跳转到PayResultActivity.
     *
     * @param payResult the pay result
     */
    private void intentToPayResult(int payResult) {
        // Both the SDK paths and the UnionPay path use this. It reads orderResponse, which is
        // already set by the time either channel has started.
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("orderId", String.valueOf(orderResponse.getOrderId()));
        intent.putExtra("orderSn", orderResponse.getOrderSn());
        intent.putExtra("payResult", payResult);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        if (resultCode == RESULT_OK && data != null) {
            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            // Any RESULT_OK result carrying data is treated as a UnionPay result. success also
            // fires unionQuery before opening the result screen, and cancel only shows a toast.
            // Any other value leaves msg as the empty string, and that is what toastShort
            // receives.
            if (str.equalsIgnoreCase("success")) {
                unionQuery();
                intentToPayResult(0);
                msg = "支付成功";
            } else if (str.equalsIgnoreCase("fail")) {
                intentToPayResult(-1);
                msg = "支付失败";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "支付已被取消";
            }
            toastShort(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the option query is cancelled here; the order and payment requests are left to
        // finish with their own callbacks.
        if (null != queryRechargeOptionsHandler) {
            queryRechargeOptionsHandler.cancel();
            queryRechargeOptionsHandler = null;
        }
    }
}
