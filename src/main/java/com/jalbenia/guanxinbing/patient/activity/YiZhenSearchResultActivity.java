/*
 * Shows a searchable list of doctors in one of two modes, chosen by the "flag" extra: "1" or any
 * other value. onCreate reads the extras, sets the title, binds the adapter and then calls
 * queryDoctorList, which fetches every matching doctor in one GET and copies the result into
 * doctorBeans. YiZhenDoctorAdapter renders that shared list, picking the prices, buttons and click
 * targets from the mode and from flags on each doctor. In flag "1" mode, rows with chances left
 * can book through addPersonalDoctor, which posts an order and opens the order submission screen.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.NewDoctorScheduleActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.OrderResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.ExpertCommonUtils;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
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

public class YiZhenSearchResultActivity extends BaseActivity {


    @ViewInject(R.id.lv_doc_list)
    private ListView lvDoc;

    /**
     * Created in initView and attached to lvDoc. queryDoctorList's success callback notifies it
     * after replacing the contents of doctorBeans.
     */
    private YiZhenDoctorAdapter yizhenAdapter;

    /**
     * Read once from the launching intent in onCreate and never changed. The title, the request
     * parameters and each row's layout all branch on whether it equals "1", so the caller must
     * supply it.
     */
    private String flag;

    /**
     * The only data source for the adapter. It is filled only by a successful, non-empty response,
     * which clears it first, so rows are never appended twice.
     */
    private ArrayList<DoctorNewBean> doctorBeans = new ArrayList<DoctorNewBean>();

    /**
     * Optional. When the intent has no "search_key" extra it stays null and the request is sent
     * without that parameter.
     */
    private String search_key;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject so that fields annotated with ViewInject,
        // such as lvDoc, can be found and assigned.
        setContentView(R.layout.yizhen_search_layout);
        ViewUtils.inject(this);
        initTitleBackView();
        flag = getIntent().getStringExtra("flag");
        search_key = getIntent().getStringExtra("search_key");
        if (flag.equals("1")) {
            setTitle("今日义诊");
        } else {
            setTitle("特价远程会诊");
        }
        // The adapter must be in place before queryDoctorList runs, because the success callback
        // calls notifyDataSetChanged on it.
        initView();
        queryDoctorList();
    }


    private void initView() {
        yizhenAdapter = new YiZhenDoctorAdapter();
        lvDoc.setAdapter(yizhenAdapter);
    }

    /**
     * Builds the request from flag and search_key, then updates the loading, error or list state
     * from the result. It is also the retry target of the failure layout, so each call sends a
     * fresh request with the same parameters.
     */
    private void queryDoctorList() {
        RequestParams params = new RequestParams();
        // The two modes send different filters: flag "1" sends yizhen_flag=1, any other value
        // sends server_type=1.
        if (flag.equals("1")) {
            params.addBodyParameter("yizhen_flag", "1");
        } else {
            params.addBodyParameter("server_type", "1");
        }
        if (search_key != null) {
            params.addBodyParameter("search_key", search_key);
        }
        // Requests up to 10000 rows in one call, so all results arrive as a single page and the
        // adapter never loads more.
        params.addBodyParameter("row", "10000");
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://app.patient-service.example:52106/public/index.php/api/doctor/list");
        try {
            // The request is a GET, so the body parameters are form-encoded through the entity and
            // appended after "&" to the URL from the agency helper. If encoding throws, the URL is
            // sent without them.
            url = url + "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("yizhen_docList:" + url.split("\\?")[0]); // the query carries the session key
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingLayout();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading layout is dismissed before parsing, so it is gone whether
                        // the response reports success, an empty result or an error code.
                        dismissLoadingLayout();
                        DoctorNewResponse doctorResponse = jsonUtils
                                .parseDoctorNewResponse(responseInfo.result);
                        if (doctorResponse.code.equals("0")) {
                            // An empty or missing list shows the error layout and leaves
                            // doctorBeans and the adapter untouched.
                            if (doctorResponse.doctorBeans == null || doctorResponse.doctorBeans.isEmpty()) {
                                showErrorLayout(R.drawable.icon_error2, "没有查询到专家", null);
                            } else {
                                doctorBeans.clear();
                                doctorBeans.addAll(doctorResponse.doctorBeans);
                                yizhenAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Any code other than "0" only shows the server message. The list
                            // keeps its previous contents.
                            toastLong(doctorResponse.message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.d("yizhen_docList fail:" + msg);
                        dismissLoadingLayout();
                        // The retry listener hides the error layout before calling queryDoctorList
                        // again, so the next onStart can show the loading layout in its place.
                        showNetOrSystemErrorLayout(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissErrorLayout();
                                queryDoctorList();
                            }
                        });
                    }
                });
    }


    //预定义诊医生
    private void addPersonalDoctor(final String doc_id, final String doc_name) {
        // Called before uid is read, both for the user_id parameter and for the null check in the
        // callback.
        getCacheLoginModel();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("doc_id", doc_id);
        params.addBodyParameter("yizhen_flag", "1");
        // Common body parameters are added after the three specific ones, into the same
        // RequestParams object that is posted.
        CommonUtil.getAgency().addCommonBodyParameter(this, params);
        try {
            LogUtils.d("预订义诊医生：http://app.patient-service.example:52106/public/index.php/api/order/add-private-order?" + EntityUtils.toString(params.getEntity()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.patient-service.example:52106/public/index.php/api/order/add-private-order", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog(R.string.doing);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("预定义诊医生:" + responseInfo.result);
                // Everything in this callback is gated on checkLoginStatus. When it returns false,
                // none of the branches below runs.
                if (checkLoginStatus(YiZhenSearchResultActivity.this, responseInfo.result)) {
                    dismissLoadingDialog();
                    OrderResponse orderResponse = jsonUtils.parseOrderResponse(responseInfo.result);
                    // On code "0" the order screen opens with type 0, a fixed price of "1", and
                    // the order id and serial number from the response.
                    if (orderResponse.code.equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(YiZhenSearchResultActivity.this, SubmitOrderAcitivity.class);
                        intent.putExtra("doctorName", doc_name);
                        intent.putExtra("type", 0);
                        intent.putExtra("price", "1");
                        intent.putExtra("orderId", orderResponse.order_id);
                        intent.putExtra("orderSn", orderResponse.order_sn);
                        startActivity(intent);
                    } else if ("-1".equals(orderResponse.code) && uid == null) {
                        Intent intent = new Intent(YiZhenSearchResultActivity.this, LoginActivity.class);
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
     * Adapts doctorBeans to list rows. getCount follows the list size, and getView builds each row
     * from the bean at its position.
     */
    class YiZhenDoctorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return doctorBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int location) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The bean is final so that the click listeners created below capture the doctor for
            // this row, not one bound later to a recycled view.
            final DoctorNewBean doctorBean = doctorBeans.get(position);
            ViewHolder viewHolder;
            // Uses the view-holder pattern: findViewById runs only when a row is first inflated,
            // and recycled rows reuse the holder stored in the tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.yizhen_doctor_list_item, null);
                viewHolder.ivCardPic = (ImageView) view.findViewById(R.id.ivCardPic);
                viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
                viewHolder.tvJobTitle = (TextView) view.findViewById(R.id.tvJobTitle);
                viewHolder.tvHospitalName = (TextView) view.findViewById(R.id.tvHospitalName);
                viewHolder.tvGoodAt = (TextView) view.findViewById(R.id.tvGoodAt);
                viewHolder.tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
                viewHolder.tvOnlineAsk_fee = (TextView) view.findViewById(R.id.yizhen_tvOnlineAskFee);
                viewHolder.tvYuanJia = (TextView) view.findViewById(R.id.yizhen_tvYuanJia);
                viewHolder.tvYuanJia2 = (TextView) view.findViewById(R.id.yizhen_tvYuanJia2);
                viewHolder.btnCount = (Button) view.findViewById(R.id.yizhen_btnCount);
                viewHolder.btnCountBg = viewHolder.btnCount.getBackground();
                viewHolder.btnBuy = (Button) view.findViewById(R.id.btn_tejia);
                viewHolder.tvOnlineAsk = (TextView) view.findViewById(R.id.yizhen_tvOnlineAskFee1);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // 加载图片
            if (!"".equals(doctorBean.doc_pic)) {
                // Keeps only the last path segment of doc_pic and rebuilds the URL on the image
                // host with a fixed suffix. For example, "x/y/p.jpg" becomes the host, then
                // "p.jpg", then the suffix. An empty doc_pic still calls display with "", which
                // replaces the picture on a recycled row.
                String[] imageUrlBodies = doctorBean.doc_pic.split("/");
                String smallImageUrl = "http://img.patient-service.example/" + imageUrlBodies[imageUrlBodies.length - 1] + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
                bitmapUtils.display(viewHolder.ivCardPic, smallImageUrl);
            } else {
                bitmapUtils.display(viewHolder.ivCardPic, "");
            }

            viewHolder.tvName.setText(doctorBean.true_name);
            viewHolder.tvJobTitle.setText(doctorBean.job_title);
            viewHolder.tvHospitalName.setText(doctorBean.hos_name);
            viewHolder.tvGoodAt.setText(doctorBean.good_at);
            viewHolder.tvDepartment.setText(doctorBean.department);
            // Rows are recycled, so these four views are reset to the layout of the other mode
            // before the flag "1" branch overrides them. Without this, a row could keep the
            // visibility left from another doctor.
            viewHolder.btnCount.setVisibility(View.GONE);
            viewHolder.tvYuanJia.setVisibility(View.GONE);
            viewHolder.tvYuanJia2.setVisibility(View.VISIBLE);
            viewHolder.btnBuy.setVisibility(View.VISIBLE);
            //如果是义诊
            if (flag.equals("1")) {
                viewHolder.tvYuanJia.setVisibility(View.VISIBLE);
                viewHolder.tvYuanJia2.setVisibility(View.GONE);
                viewHolder.btnCount.setVisibility(View.VISIBLE);
                viewHolder.btnBuy.setVisibility(View.GONE);
                //义诊有三中不同的状况
                viewHolder.tvOnlineAsk.setVisibility(View.VISIBLE);
                viewHolder.tvOnlineAsk.setText("促销价:");
                // In flag "1" mode, a remain_count of "0" marks the doctor as sold out. Any other
                // value takes the else branch, which shows the count and allows booking.
                if (doctorBean.remain_count.equals("0")) {
                    // Prices ending in ".00" are trimmed at the first dot: "200.00" splits to
                    // "200" and shows as 200 followed by the unit text. "199.50" does not contain
                    // ".00" and is shown unchanged. The same rule applies to every fee below.
                    if (doctorBean.regularPrivateFee.contains(".00")) {
                        viewHolder.tvYuanJia.setText("原价:" + doctorBean.regularPrivateFee.split("\\.")[0] + "元/" + ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
                    } else {
                        viewHolder.tvYuanJia.setText("原价:" + doctorBean.regularPrivateFee + "元/" + ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
                    }
                    // setFlags replaces the paint's flags with the strike-through flag, which
                    // marks this text as the original price.
                    viewHolder.tvYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    // When regular_fee_show_flag is "1", the sold-out row keeps the struck
                    // original price and shows private_fee as the promotional price.
                    if ("1".equals(doctorBean.regular_fee_show_flag)) {
                        viewHolder.tvOnlineAsk.setVisibility(View.VISIBLE);
                        viewHolder.tvOnlineAsk.setText("促销价:");
                        if (doctorBean.private_fee.contains(".00")) {
                            viewHolder.tvOnlineAsk_fee.setText(doctorBean.private_fee.split("\\.")[0] + "元/" + ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
                        } else {
                            viewHolder.tvOnlineAsk_fee.setText(doctorBean.private_fee + "元/" + ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
                        }
                    } else {
                        // Otherwise the original price and label are hidden, and regularPrivateFee
                        // is shown as the only price. INVISIBLE keeps the label's space, and GONE
                        // removes the original price from the layout.
                        viewHolder.tvYuanJia.setVisibility(View.GONE);
                        viewHolder.tvOnlineAsk.setVisibility(View.INVISIBLE);
                        if (doctorBean.regularPrivateFee.contains(".00")) {
                            viewHolder.tvOnlineAsk_fee.setText(doctorBean.regularPrivateFee.split("\\.")[0] + "元/" + ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
                        } else {
                            viewHolder.tvOnlineAsk_fee.setText(doctorBean.regularPrivateFee + "元/" + ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
                        }
                    }
                    // A sold-out row gets the gray background and its button opens the same detail
                    // screen as the row, so no booking can start from it.
                    viewHolder.btnCount.setBackgroundResource(R.drawable.yizhen_button_gray);
                    viewHolder.btnCount.setText("卖光了");
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(YiZhenSearchResultActivity.this, DoctorDetailNewActivity.class);
                            intent.putExtra("doctorBean", doctorBean);
                            YiZhenSearchResultActivity.this.startActivity(intent);
                        }
                    });
                    viewHolder.btnCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(YiZhenSearchResultActivity.this, DoctorDetailNewActivity.class);
                            intent.putExtra("doctorBean", doctorBean);
                            YiZhenSearchResultActivity.this.startActivity(intent);
                        }
                    });
                } else {
                    if (doctorBean.regularPrivateFee.contains(".00")) {
                        viewHolder.tvYuanJia.setText("原价:" + doctorBean.regularPrivateFee.split("\\.")[0] + "元/" + ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
                    } else {
                        viewHolder.tvYuanJia.setText("原价:" + doctorBean.regularPrivateFee + "元/" + ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
                    }

                    viewHolder.tvYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // The promotional price in this branch is fixed text and does not come from
                    // the bean.
                    viewHolder.tvOnlineAsk_fee.setText("1元/天");
                    viewHolder.btnCount.setBackgroundDrawable(viewHolder.btnCountBg);
                    // Shows the remaining count from the bean, for example "3" gives a button
                    // saying three chances remain.
                    viewHolder.btnCount.setText("还剩" + doctorBean.remain_count + "个机会");
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(YiZhenSearchResultActivity.this, DoctorDetailNewActivity.class);
                            intent.putExtra("doctorBean", doctorBean);
                            YiZhenSearchResultActivity.this.startActivity(intent);
                        }
                    });
                    viewHolder.btnCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Booking sends the doctor's id. The name is passed along only so it
                            // can be shown on the order screen after the order is created.
                            addPersonalDoctor(doctorBean.doc_id, doctorBean.true_name);
                        }
                    });
                }
            } else {
                /**
                 * 特惠义诊价
                 */
                if ("1".equals(doctorBean.regular_consult_flag)) {//如果选择显示图文咨询促销价
                    viewHolder.tvOnlineAsk.setVisibility(View.VISIBLE);
                    viewHolder.tvOnlineAsk.setText("促销价:");
                    if (doctorBean.consult_fee.contains(".00")) {
                        viewHolder.tvOnlineAsk_fee.setText(doctorBean.consult_fee.split("\\.")[0] + "元");
                    } else {
                        viewHolder.tvOnlineAsk_fee.setText(doctorBean.consult_fee + "元");
                    }
                    if (doctorBean.regularConsultFee.contains(".00")) {
                        viewHolder.tvYuanJia2.setText("原价:" + doctorBean.regularConsultFee.split("\\.")[0] + "元");
                    } else {
                        viewHolder.tvYuanJia2.setText("原价:" + doctorBean.regularConsultFee + "元");
                    }
                    viewHolder.tvYuanJia2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {//显示维护价
                    // Without a promotion, the label and both original-price views are hidden, and
                    // regularConsultFee is shown as the price.
                    viewHolder.tvOnlineAsk.setVisibility(View.INVISIBLE);
                    viewHolder.tvYuanJia2.setVisibility(View.GONE);
                    viewHolder.tvYuanJia.setVisibility(View.GONE);
                    if (doctorBean.regularConsultFee.contains(".00")) {
                        viewHolder.tvOnlineAsk_fee.setText(doctorBean.regularConsultFee.split("\\.")[0] + "元");
                    } else {
                        viewHolder.tvOnlineAsk_fee.setText(doctorBean.regularConsultFee + "元");
                    }
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(YiZhenSearchResultActivity.this, NewDoctorScheduleActivity.class);
                        intent.putExtra("doctorBean", doctorBean);
                        intent.putExtra("type", 2);
                        // The price passed to the schedule screen follows the same flag as the
                        // display: consult_fee when regular_consult_flag is "1", otherwise
                        // regularConsultFee. This keeps the charged amount equal to the amount
                        // shown.
                        intent.putExtra("price", "1".equals(doctorBean.regular_consult_flag) ? doctorBean.consult_fee : doctorBean.regularConsultFee);
                        YiZhenSearchResultActivity.this.startActivity(intent);
                    }
                });
                // The buy button opens the same schedule screen with the same extras as a tap on
                // the row.
                viewHolder.btnBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(YiZhenSearchResultActivity.this, NewDoctorScheduleActivity.class);
                        intent.putExtra("doctorBean", doctorBean);
                        intent.putExtra("type", 2);
                        intent.putExtra("price", "1".equals(doctorBean.regular_consult_flag) ? doctorBean.consult_fee : doctorBean.regularConsultFee);
                        YiZhenSearchResultActivity.this.startActivity(intent);
                    }
                });

            }
            return view;
        }

        /**
         * Holds the row's child views so that recycled rows skip the lookups, plus btnCountBg, the
         * button's background as first inflated.
         */
        class ViewHolder {
            ImageView ivCardPic;
            TextView tvName;
            TextView tvJobTitle;
            TextView tvHospitalName;
            TextView tvGoodAt;
            TextView tvDepartment;
            TextView tvOnlineAsk_fee;
            TextView tvYuanJia;
            TextView tvYuanJia2;
            Button btnCount;
            Drawable btnCountBg;
            TextView tvOnlineAsk;
            Button btnBuy;

        }


    }


}
