/*
 * Shows a list of doctors that match a search key from the launching Intent, fetched with one GET
 * request and drawn row by row with their fee details. onCreate injects the views, then initView
 * reads the key and wires up the adapter and click handler, and then queryDoctorList sends the
 * request. The callback fills the shared doctorBeans list and notifies ExpertAdapter, which reads
 * that same list for its count and for each row. Tapping a row opens DoctorDetailNewActivity with
 * the bean at that position. A network failure shows an error layout whose click reruns the query,
 * and an empty or unsuccessful reply clears the list and shows llError.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;

/**
 * @Description 按关键字搜索的专家列表页面
 *
 */
public class NewExpertListSearchActivity extends BaseActivity{
    @ViewInject(R.id.lv_expert_list)
    private ListView lvExpertList;
    @ViewInject(R.id.llError2)
    private LinearLayout llError;
    /**
     * Backing list shared by the adapter and the click handler; each change to it is followed by
     * notifyDataSetChanged, so adapter positions match list indices.
     */
    private ArrayList<DoctorNewBean> doctorBeans = new ArrayList<DoctorNewBean>();
    private ExpertAdapter adapter;
    /**
     * Read from the "search_key" Intent extra in initView; it may be null, in which case
     * queryDoctorList adds no parameters.
     */
    private String searchKey;
    /**
     * Holds the row most recently bound; getView reassigns it on every call before using it, so it
     * carries nothing from one row to the next.
     */
    private ViewHolder viewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_expert_list_layout);
        // Injection must run before initView, which calls setAdapter on lvExpertList, an injected
        // field that stays null until this call.
        ViewUtils.inject(this);
        setTitle("医生");
        // initView sets searchKey, so it has to come before queryDoctorList, which reads it.
        initView();
        queryDoctorList();
    }

    private void initView(){
        searchKey = getIntent().getStringExtra("search_key");
        initTitleBackView();
        adapter = new ExpertAdapter();
        lvExpertList.setAdapter(adapter);
        lvExpertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long id) {
                // 跳转到详情页
                Intent intent = new Intent(NewExpertListSearchActivity.this, DoctorDetailNewActivity.class);
                // position indexes doctorBeans directly, which holds because no header view is
                // added here and the adapter's count is the list size.
                intent.putExtra("doctorBean", (Serializable) doctorBeans
                        .get(position));
                startActivity(intent);
            }
        });
    }

    private void queryDoctorList() {
        RequestParams params = new RequestParams();
        // 查询专家列表
        if (searchKey != null) {
            params.addBodyParameter("search_key", searchKey);
            // Sent only together with the key; with no key the request carries no parameters at
            // all.
            params.addBodyParameter("row", "10000");
        }
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://app.service.example:52106/public/index.php/api/doctor/list");
        try {
            // The form entity is turned into its encoded text, for example
            // search_key=heart&row=10000, and appended after "&", so the GET request carries the
            // body parameters in its query string. On an IOException the url keeps no parameters
            // and the request is still sent.
            url = url + "&"
                    + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询专家列表");
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shown before the request; onSuccess and onFailure both dismiss it first.
                        showLoadingLayout();
                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        LogUtils.d("找专家列表:" + responseInfo.result);
                        dismissLoadingLayout();
                        DoctorNewResponse doctorResponse = jsonUtils.parseDoctorNewResponse(responseInfo.result);
                        // A code of "0" means success; doctorResponse.code must not be null or
                        // this comparison throws.
                        if(doctorResponse.code.equals("0")){//成功
                            if(null!=doctorResponse.doctorBeans&&!doctorResponse.doctorBeans.isEmpty()){
                                // New rows are appended to whatever the list already holds rather
                                // than replacing it.
                                doctorBeans.addAll(doctorResponse.doctorBeans);
                                adapter.notifyDataSetChanged();
                            }else{
                                // Both the empty-list branch and the error-code branch clear the
                                // list and refresh, so no stale rows stay above llError.
                                doctorBeans.clear();
                                adapter.notifyDataSetChanged();
                                llError.setVisibility(View.VISIBLE);
                            }
                        }else{//失败
                            doctorBeans.clear();
                            adapter.notifyDataSetChanged();
                            llError.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error,
                            String msg) {
                        dismissLoadingLayout();
                        // The retry listener dismisses the error layout and calls queryDoctorList
                        // again, which runs onStart and shows the loading layout once more; the
                        // user can retry any number of times.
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

    /**
     * Row adapter over doctorBeans; the click handler reads doctorBeans itself instead of going
     * through getItem or getItemId.
     */
    class ExpertAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return doctorBeans.size();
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            DoctorNewBean doctorBean = doctorBeans.get(position);
            // A new row is inflated, its child views are looked up once, and the holder is stored
            // as the row's tag; a recycled convertView reuses that holder. Because rows are
            // recycled, the later branches set visibility explicitly instead of relying on the
            // layout default.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.new_doctor_list_item, null);
                viewHolder.ivCardPic = (ImageView) convertView
                        .findViewById(R.id.ivCardPic);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tvName);
                viewHolder.tvJobTitle = (TextView) convertView
                        .findViewById(R.id.tvJobTitle);
                viewHolder.tvHospitalName = (TextView) convertView
                        .findViewById(R.id.tvHospitalName);
                viewHolder.tvDepartment = (TextView) convertView
                        .findViewById(R.id.tvDepartment);
                viewHolder.tvGoodAt = (TextView) convertView
                        .findViewById(R.id.tvGoodAt);
                viewHolder.evaluate_scores = (Button) convertView
                        .findViewById(R.id.btn_evaluate_scores);
                viewHolder.tvLine = (TextView) convertView
                        .findViewById(R.id.tv_line);
                viewHolder.tvPrivateRegularFee = (TextView) convertView
                        .findViewById(R.id.tv_private_regular_fee);
                viewHolder.tvPrivateFee = (TextView) convertView.findViewById(R.id.tv_private_fee);
                viewHolder.tvConsultRegularFee = (TextView) convertView
                        .findViewById(R.id.tv_consult_regular_fee);
                viewHolder.tvConsultFee = (TextView) convertView.findViewById(R.id.tv_consult_fee);
                viewHolder.tvReferralRegularFee = (TextView) convertView
                        .findViewById(R.id.tv_referral_regular_fee);
                viewHolder.tvReferralFee = (TextView) convertView.findViewById(R.id.tv_referral_fee);
                viewHolder.llPrivate = (LinearLayout) convertView
                        .findViewById(R.id.ll_private);
                viewHolder.llConsult = (LinearLayout) convertView
                        .findViewById(R.id.ll_consult);
                viewHolder.llReferral = (LinearLayout) convertView
                        .findViewById(R.id.ll_referral);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (!"".equals(doctorBean.doc_pic)) {
                // Only the last path segment of doc_pic is kept: "a/b/c.jpg" gives "c.jpg", which
                // goes between the fixed image host and a fixed suffix. A doc_pic with no "/" is
                // used whole.
                String[] imageUrlBodies = doctorBean.doc_pic.split("/");
                String smallImageUrl = "http://img.service.example/"
                        + imageUrlBodies[imageUrlBodies.length - 1]
                        + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
                bitmapUtils
                        .display(viewHolder.ivCardPic, smallImageUrl);
            } else {
                // An empty doc_pic still issues a display call, with an empty URL, so the recycled
                // ImageView receives a new request instead of being left alone.
                bitmapUtils.display(viewHolder.ivCardPic, "");
            }
            viewHolder.tvName.setText(doctorBean.true_name);
            viewHolder.tvJobTitle.setText(doctorBean.job_title);
            viewHolder.tvHospitalName.setText(doctorBean.hos_name);
            viewHolder.tvGoodAt.setText(doctorBean.good_at);
            viewHolder.tvDepartment.setText(doctorBean.department);

            //评分
            DecimalFormat myFormat = new DecimalFormat("##0.0");
            // DecimalFormat "##0.0" keeps one decimal and at least one integer digit, so "4.56"
            // gives "4.6" and "0" gives "0.0". Double.valueOf throws if evaluate_scores is null or
            // not numeric.
            viewHolder.evaluate_scores.setText(myFormat.format(Double.valueOf(doctorBean.evaluate_scores)));
            // A score that formats as "0.0" is shown as "4.0" instead.
            if(viewHolder.evaluate_scores.getText().equals("0.0")){
                viewHolder.evaluate_scores.setText("4.0");
            }


            // pay_type is matched by substring. Any "0" hides the divider and all three fee rows;
            // otherwise "3", "1" and "2" turn on the private, consult and referral rows. For
            // example, "13" shows private and consult and hides referral.
            if (doctorBean.pay_type.contains("0"))
            {
                viewHolder.tvLine.setVisibility(View.GONE);
                viewHolder.llPrivate.setVisibility(View.GONE);
                viewHolder.llConsult.setVisibility(View.GONE);
                viewHolder.llReferral.setVisibility(View.GONE);
            }

            else
            {
                viewHolder.tvLine.setVisibility(View.VISIBLE);

                if (!doctorBean.pay_type.contains("3"))
                    viewHolder.llPrivate.setVisibility(View.GONE);
                else
                {
                    viewHolder.llPrivate.setVisibility(View.VISIBLE);
                    viewHolder.tvPrivateRegularFee.setVisibility(View.VISIBLE);
                    viewHolder.tvPrivateFee.setVisibility(View.VISIBLE);
                    // A fee ending in ".00" loses its decimals by splitting on a literal dot, so
                    // "120.00" becomes "120", while "120.50" is shown unchanged.
                    if(doctorBean.regularPrivateFee.contains(".00")){
                        // private_fee_unit picks the period suffix: "0" is week, "1" month, "2"
                        // year, and any other value day. For example, "120.00" with unit "1" shows
                        // 120元/月.
                        if(doctorBean.private_fee_unit.equals("0"))
                        {
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee.split("\\.")[0] + "元/周");
                        }
                        else   if(doctorBean.private_fee_unit.equals("1"))
                        {
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee.split("\\.")[0] + "元/月");
                        }

                        else   if(doctorBean.private_fee_unit.equals("2"))
                        {
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee.split("\\.")[0] + "元/年");
                        }
                        else
                        {
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee.split("\\.")[0] + "元/天");
                        }
                    }
                    else{
                        if(doctorBean.private_fee_unit.equals("0"))
                        {
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee + "元/周");
                        }
                        else   if(doctorBean.private_fee_unit.equals("1"))
                        {
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee + "元/月");
                        }

                        else   if(doctorBean.private_fee_unit.equals("2"))
                        {
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee + "元/年");
                        }
                        else
                        {
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee + "元/天");
                        }
                    }

                    // The regular price is drawn struck through so it reads as the original price
                    // next to the current one.
                    viewHolder.tvPrivateRegularFee.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG);
                    // When regular_fee_show_flag is "0", the regular text, period included, moves
                    // into tvPrivateFee and the struck line is hidden, so only one price shows.
                    // Otherwise tvPrivateFee shows private_fee with "元" and no period.
                    if(doctorBean.regular_fee_show_flag.equals("0")){
                        viewHolder.tvPrivateFee.setText(viewHolder.tvPrivateRegularFee.getText());
                        viewHolder.tvPrivateRegularFee.setVisibility(View.GONE);
                    }
                    else   if(doctorBean.private_fee.contains(".00"))
                    {
                        viewHolder.tvPrivateFee.setText(doctorBean.private_fee.split("\\.")[0] + "元");
                    }
                    else{
                        viewHolder.tvPrivateFee.setText(doctorBean.private_fee + "元");
                    }

                    // 剩余名额大于0时显示1元
                    if(Integer.parseInt(doctorBean.remain_count)>0){
                        viewHolder.tvPrivateFee.setVisibility(View.VISIBLE);
                        viewHolder.tvPrivateRegularFee.setVisibility(View.VISIBLE);
                        viewHolder.tvPrivateFee.setText("1元");
                    }
                }

                if (!doctorBean.pay_type.contains("1"))
                    viewHolder.llConsult.setVisibility(View.GONE);
                else
                {
                    viewHolder.llConsult.setVisibility(View.VISIBLE);
                    viewHolder.tvConsultRegularFee.setVisibility(View.VISIBLE);
                    // Consult fees get the same ".00" trimming but carry no period suffix.
                    if(doctorBean.regularConsultFee.contains(".00")){
                        viewHolder.tvConsultRegularFee.setText(doctorBean.regularConsultFee.split("\\.")[0] + "元");
                    }
                    else{
                        viewHolder.tvConsultRegularFee.setText(doctorBean.regularConsultFee + "元");
                    }

                    viewHolder.tvConsultRegularFee.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG);

                    // A regular_consult_flag of "1" shows consult_fee next to the struck regular
                    // fee. Any other value, null included, hides the struck line and copies its
                    // text into tvConsultFee, so one undiscounted price remains.
                    if("1".equals(doctorBean.regular_consult_flag)){
                        viewHolder.tvConsultFee.setVisibility(View.VISIBLE);
                        if(doctorBean.consult_fee.contains(".00"))
                        {
                            viewHolder.tvConsultFee.setText(doctorBean.consult_fee.split("\\.")[0] + "元");
                        }
                        else{
                            viewHolder.tvConsultFee.setText(doctorBean.consult_fee + "元");
                        }
                    }else{
                        viewHolder.tvConsultRegularFee.setVisibility(View.GONE);
                        viewHolder.tvConsultFee.setText(viewHolder.tvConsultRegularFee.getText());
                        viewHolder.tvConsultFee.setVisibility(View.VISIBLE);

                    }
                }

                if (!doctorBean.pay_type.contains("2"))
                    viewHolder.llReferral.setVisibility(View.GONE);
                else
                {
                    // The referral row mirrors the consult row, using regularTransferFee,
                    // transfer_fee and regular_transfer_flag.
                    viewHolder.llReferral.setVisibility(View.VISIBLE);
                    viewHolder.tvReferralRegularFee.setVisibility(View.VISIBLE);
                    if(doctorBean.regularTransferFee.contains(".00")){
                        viewHolder.tvReferralRegularFee.setText(doctorBean.regularTransferFee.split("\\.")[0] + "元");
                    }else{
                        viewHolder.tvReferralRegularFee.setText(doctorBean.regularTransferFee + "元");
                    }

                    viewHolder.tvReferralRegularFee.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG);

                    if("1".equals(doctorBean.regular_transfer_flag)){
                        viewHolder.tvReferralFee.setVisibility(View.VISIBLE);
                        if(doctorBean.transfer_fee.contains(".00")){
                            viewHolder.tvReferralFee.setText(doctorBean.transfer_fee.split("\\.")[0] + "元");
                        }else{
                            viewHolder.tvReferralFee.setText(doctorBean.transfer_fee + "元");
                        }
                    }else{

                        viewHolder.tvReferralRegularFee.setVisibility(View.GONE);

                        // Hiding tvReferralRegularFee does not clear its text, so the copy still
                        // receives the regular fee set just above.
                        viewHolder.tvReferralFee.setText(viewHolder.tvReferralRegularFee.getText());
                        viewHolder.tvReferralFee.setVisibility(View.VISIBLE);

                    }
                }

            }

            return convertView;
        }

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; one instance is stored as the
     * tag of each inflated row.
     */
    class ViewHolder {
        ImageView ivCardPic;
        TextView tvName;
        TextView tvJobTitle;
        TextView tvHospitalName;
        TextView tvDepartment;
        TextView tvGoodAt;
        TextView tvLine;
        TextView tvPrivateRegularFee;
        TextView tvPrivateFee;
        TextView tvConsultRegularFee;
        TextView tvConsultFee;
        TextView tvReferralRegularFee;
        TextView tvReferralFee;
        LinearLayout llPrivate;
        LinearLayout llConsult;
        LinearLayout llReferral;
        Button evaluate_scores;//评分
    }
}
