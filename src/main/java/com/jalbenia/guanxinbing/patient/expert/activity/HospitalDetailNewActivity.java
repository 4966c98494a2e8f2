/*
 * Shows one hospital passed in through the launching intent, with three switchable tabs: a paged,
 * pull-to-refresh list of its doctors, a detail page with photos and a map marker, and a medical
 * guide page. onCreate reads the HospitalBean once in init, fills the static views, builds the
 * thumbnail strip and map, then starts the first doctor query. queryDoctorList, the refresh
 * listener and the tab clicks share the paging state queryType, start and row. Each successful
 * response grows or replaces doctorBeans, which ExpertAdapter renders with per-service prices. A
 * "Finish" broadcast closes the screen, and the map view is driven through the activity's resume,
 * pause and destroy callbacks.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;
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

public class HospitalDetailNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult; a result with this code and RESULT_OK opens the
     * doctor schedule screen.
     */
    private static final int REQ_LOGIN = 1000;
    private int type; //2 医院， 1 专家
    /**
     * Read from the "showHosType" extra, default false; only when true does init adjust the two
     * hospital-type badges.
     */
    private boolean showHosType;

    /**
     * Taken from the "hospitalBean" extra in init; init, the list click handler, queryDoctorList
     * and onActivityResult all read it, so it must be set before any of them runs.
     */
    private HospitalBean hospitalBean;
    /**
     * Sent as the "doctorBean" extra when onActivityResult opens the schedule screen.
     */
    private DoctorBean curDoctorBean;

    @ViewInject(R.id.tvHosHuiZhenType) TextView tvHosHuiZhenType;
    @ViewInject(R.id.tvHosZhuanZhenType) TextView tvHosZhuanZhenType;
    @ViewInject(R.id.tvHospitalName) private TextView tvHospitalName;
    @ViewInject(R.id.tvHospitalName2) private TextView tvHospitalName2;
    @ViewInject(R.id.tvHospitalClass) private TextView tvHospitalClass;
    @ViewInject(R.id.tvHospitalTel) private TextView tvHospitalTel;
    @ViewInject(R.id.tvHospitalAddress) private TextView tvHospitalAddress;
    @ViewInject(R.id.tvHospitalIntroduction) private TextView tvHospitalIntroduction;
    @ViewInject(R.id.tvHospitalTraffic) private TextView tvHospitalTraffic;
    @ViewInject(R.id.lvDoctor) private PullToRefreshListView lvDoctor;

    @ViewInject(R.id.svHospitalInfo) private ScrollView svHospitalInfo;
    @ViewInject(R.id.tvHospitalExpert) private TextView tvHospitalExpert;
    @ViewInject(R.id.tvHospitalDetail) private TextView tvHospitalDetail;
    @ViewInject(R.id.tvMedicalGuide) private TextView tvMedicalGuide;

    @ViewInject(R.id.llHospitalDetail) private LinearLayout llHospitalDetail;
    @ViewInject(R.id.llMedicalGuideDetail) private LinearLayout llMedicalGuideDetail;
    @ViewInject(R.id.llPhotoView) private LinearLayout llPhotoView;

    /**
     * Map view whose lifecycle calls are forwarded from onResume, onPause and onDestroy; init
     * takes its BaiduMap from it.
     */
    @ViewInject(R.id.mvHospital) private MapView wvHospital;

    private BaiduMap hospitalBaiduMap;

    /**
     * Created with the activity so it exists when initBoardCast registers it and onDestroy
     * unregisters it.
     */
    private HospitalBroadcastReceiver mNewNoticeBroadcastReceiver = new HospitalBroadcastReceiver();


    /**
     * Closes this screen when a broadcast with action "Finish" arrives; the filter from
     * initBoardCast lets only that action through, and the constant-first equals also copes with a
     * null action.
     */
    class HospitalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Finish".equals(action)) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ViewUtils.inject fills the @ViewInject
        // fields, and init must run before queryDoctorList because the query reads hospitalBean
        // and its callback notifies the adapter that initListView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_detail_layout);
        ViewUtils.inject(this);
        initTitleBackView();
        init();
        queryDoctorList();
        initBoardCast();
    }

    /**
     * Registers the receiver for the "Finish" action for the whole lifetime of the activity;
     * onDestroy holds the matching unregister.
     */
    private void initBoardCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Finish");
        registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
    }

    /**
     * Both are set inside the adapter code path: adapter in initListView, viewHolder on each
     * getView call.
     */
    private ExpertAdapter adapter;
    private ExpertAdapter.ViewHolder viewHolder;

    /**
     * Copies the intent extras into fields and fills every static view of the detail tab. A
     * missing "hospitalBean" extra or a null hos_type makes the calls below throw a
     * NullPointerException.
     */
    private void init() {
        hospitalBaiduMap = wvHospital.getMap();
        Intent gIntent = getIntent();
        hospitalBean = (HospitalBean) gIntent.getSerializableExtra("hospitalBean");
        showHosType = gIntent.getBooleanExtra("showHosType", false);
        setTitle(hospitalBean.hos_name);
        // hos_type "2" and "1" both set doc_type to "2" and differ only in type and the tab label;
        // any other code leaves type at 0 and the label as the layout defines it.
        if (hospitalBean.hos_type.equals("2")) {
            doc_type = "2";
            type = 2;
            tvHospitalExpert.setText(R.string.hospital_doctors);
        } else if (hospitalBean.hos_type.equals("1")) {
            doc_type = "2";
            type = 1;
            tvHospitalExpert.setText(R.string.hospital_expert);
        }

        tvHospitalName.setText(hospitalBean.hos_name);
        tvHospitalName2.setText(hospitalBean.hos_name);
        tvHospitalClass.setText(hospitalBean.hos_class_name);
        tvHospitalTel.setText(hospitalBean.hos_tel);
        tvHospitalAddress.setText(hospitalBean.address);
        tvHospitalIntroduction.setText(hospitalBean.hos_intro);
        // Badge table: "2" shows only tvHosZhuanZhenType, "1" only tvHosHuiZhenType, "3" hides
        // both, "4" shows both; any other code leaves the layout's own visibility.
        if (showHosType) {
            if ("2".equals(hospitalBean.hos_type)) {
                tvHosZhuanZhenType.setVisibility(View.VISIBLE);
                tvHosHuiZhenType.setVisibility(View.GONE);
            } else if ("1".equals(hospitalBean.hos_type)) {
                tvHosZhuanZhenType.setVisibility(View.GONE);
                tvHosHuiZhenType.setVisibility(View.VISIBLE);
            } else if ("3".equals(hospitalBean.hos_type)) {
                tvHosHuiZhenType.setVisibility(View.GONE);
                tvHosZhuanZhenType.setVisibility(View.GONE);
            } else if ("4".equals(hospitalBean.hos_type)) {
                tvHosZhuanZhenType.setVisibility(View.VISIBLE);
                tvHosHuiZhenType.setVisibility(View.VISIBLE);
            }
        }
        // String concatenation turns a null hos_bus_way into the text "null" after the label.
        tvHospitalTraffic.setText("交通路线:  "+hospitalBean.hos_bus_way);

        //分割字符串
        if (hospitalBean.hos_pics!=null && !hospitalBean.hos_pics.equals("")){
            // hos_pics holds one URL or several joined by "|"; split takes a regex, so the bar is
            // escaped. For "a.jpg|b.jpg" this gives two entries, and "a.jpg||b.jpg" gives an empty
            // middle entry that the check below skips.
            String[] imageUrlHosp = null;
            if (hospitalBean.hos_pics.contains("|")) {
                imageUrlHosp = hospitalBean.hos_pics.split("\\|");
            } else {
                imageUrlHosp = new String[1];
                imageUrlHosp[0] = hospitalBean.hos_pics;
            }
            for(int i=0;i<imageUrlHosp.length;i++){
                if (imageUrlHosp[i] != null && !imageUrlHosp[i].equals("")) {
                    String imageUrl = imageUrlHosp[i];
                    LogUtils.d("imageUrl："+imageUrl);
                    // Each thumbnail is a 150 by 150 pixel center-cropped ImageView with 5 pixel
                    // padding, appended to llPhotoView in split order.
                    ImageView item = new ImageView(this);
                    item.setId((int) System.currentTimeMillis());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, 150);
                    item.setLayoutParams(params);
                    item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    item.setPadding(5, 5, 5, 5);

                    // The full URL travels in the view tag, so a tap opens ShowBigPic with the
                    // uncut image while the strip itself loads the variant from transImgUrl with
                    // 50 and 50.
                    item.setTag(imageUrl);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HospitalDetailNewActivity.this,ShowBigPic.class);
                            intent.putExtra("imageUrl", (String) v.getTag());
                            startActivity(intent);
                        }
                    });
                    bitmapUtils.display(item, StringUtil.transImgUrl(imageUrl, 50, 50));
                    llPhotoView.addView(item);
                }
            }
        }

        //展示 地图
        if (hospitalBean.lat != null && hospitalBean.lng != null && !hospitalBean.lat.equals("")&& !hospitalBean.lng.equals("")) {
            LogUtils.d("经度："+hospitalBean.lat);
            LogUtils.d("纬度："+hospitalBean.lng);
            // Clearing first leaves exactly one marker; the map is then centered on the point
            // without animation and animated to zoom level 16.
            hospitalBaiduMap.clear();
            LatLng point = new LatLng(Double.parseDouble(hospitalBean.lat), Double.parseDouble(hospitalBean.lng));
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);
            OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
            hospitalBaiduMap.addOverlay(option);
            hospitalBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
            MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(16);
            hospitalBaiduMap.animateMapStatus(u);
        } else {
            LogUtils.d("接口还没有返回经纬度");
        }

        initListView();
        tvHospitalExpert.setOnClickListener(this);
        tvHospitalDetail.setOnClickListener(this);
        tvMedicalGuide.setOnClickListener(this);
    }

    /**
     * Wires the doctor list: both pull directions are enabled, a pull down reloads from offset 0
     * and a pull up fetches the next page at the current start.
     */
    private void initListView() {
        adapter = new ExpertAdapter();
        lvDoctor.setAdapter(adapter);
        lvDoctor.setMode(PullToRefreshBase.Mode.BOTH);
        // A cache color hint of 0 is transparent, so the list does not paint a solid color over
        // its background while scrolling.
        lvDoctor.getRefreshableView().setCacheColorHint(0);
        lvDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(HospitalDetailNewActivity.this, DoctorDetailNewActivity.class);
                // The click position counts the pull-to-refresh header row, so position minus one
                // indexes doctorBeans. The detail screen gets type 2 or 1 following hos_type, and
                // no type extra for other codes.
                intent.putExtra("doctorBean", (Serializable) doctorBeans.get(position-1));
                intent.putExtra("hospitalBean", hospitalBean);
                if(hospitalBean.hos_type.equals("2")){
                    intent.putExtra("type", 2);
                }else if(hospitalBean.hos_type.equals("1")){
                    intent.putExtra("type", 1);
                }
                startActivity(intent);
            }
        });

        lvDoctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // queryType 1 with start 0 makes a successful response replace the whole list with
                // the first page.
                queryType = 1;
                start = 0;
                queryDoctorList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // start is kept here; the previous successful load already advanced it by row, so
                // the next page is appended.
                queryType = 2;
                queryDoctorList();
            }
        });

        initPullToRefreshListViewHeader(lvDoctor);
        initPullToRefreshListViewFooter(lvDoctor);
    }

    /**
     * Three tabs share one content area: the experts tab shows lvDoctor, the other two show
     * svHospitalInfo with one of its two sections. Each branch restyles all three tabs so exactly
     * one looks selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvHospitalExpert:
                tvHospitalExpert.setBackgroundResource(R.drawable.bg_top_bar_selected);
                tvHospitalExpert.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
                tvHospitalDetail.setBackgroundResource(R.drawable.bg_top_bar_normal);
                tvHospitalDetail.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
                tvMedicalGuide.setBackgroundResource(R.drawable.bg_top_bar_normal);
                tvMedicalGuide.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
                lvDoctor.setVisibility(View.VISIBLE);
                svHospitalInfo.setVisibility(View.GONE);
                // Reopening the experts tab reloads from offset 0 with queryType 0, which shows
                // the full-screen loading layout and replaces the list.
                queryType = 0;
                start = 0;
                queryDoctorList();
                break;
            case R.id.tvHospitalDetail:
                tvHospitalExpert.setBackgroundResource(R.drawable.bg_top_bar_normal);
                tvHospitalExpert.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
                tvHospitalDetail.setBackgroundResource(R.drawable.bg_top_bar_selected);
                tvHospitalDetail.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
                tvMedicalGuide.setBackgroundResource(R.drawable.bg_top_bar_normal);
                tvMedicalGuide.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
                lvDoctor.setVisibility(View.GONE);
                svHospitalInfo.setVisibility(View.VISIBLE);
                llHospitalDetail.setVisibility(View.VISIBLE);
                llMedicalGuideDetail.setVisibility(View.GONE);
                // The error layout can be left over from an empty doctor query; the info tabs hide
                // it so it does not cover their content.
                dismissErrorLayout();
                break;
            case R.id.tvMedicalGuide:
                tvHospitalExpert.setBackgroundResource(R.drawable.bg_top_bar_normal);
                tvHospitalExpert.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
                tvHospitalDetail.setBackgroundResource(R.drawable.bg_top_bar_normal);
                tvHospitalDetail.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
                tvMedicalGuide.setBackgroundResource(R.drawable.bg_top_bar_selected);
                tvMedicalGuide.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
                lvDoctor.setVisibility(View.GONE);
                svHospitalInfo.setVisibility(View.VISIBLE);
                llHospitalDetail.setVisibility(View.GONE);
                llMedicalGuideDetail.setVisibility(View.VISIBLE);
                dismissErrorLayout();
                break;
        }
    }

    /**
     * Renders doctorBeans rows from new_doctor_list_item, reusing rows through a ViewHolder kept
     * in the view tag. Visibilities are set again on each bind, because a recycled row still
     * carries the previous doctor's state.
     */
    class ExpertAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows doctorBeans directly, so the adapter must be notified after every
            // change to that list, as onSuccess does.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            final DoctorNewBean doctorBean = doctorBeans.get(position);
            // A null view means a new row: inflate it and cache each child lookup in a ViewHolder;
            // otherwise reuse the holder stored in the tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.new_doctor_list_item, null);
                viewHolder.ivCardPic = (ImageView) view.findViewById(R.id.ivCardPic);
                viewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
                viewHolder.tvJobTitle = (TextView) view.findViewById(R.id.tvJobTitle);
                viewHolder.tvHospitalName = (TextView) view.findViewById(R.id.tvHospitalName);
                viewHolder.tvDepartment = (TextView) view.findViewById(R.id.tvDepartment);
                viewHolder.tvGoodAt = (TextView) view.findViewById(R.id.tvGoodAt);

                viewHolder.evaluate_scores = (Button) view.findViewById(R.id.btn_evaluate_scores);
                viewHolder.tvLine = (TextView) view.findViewById(R.id.tv_line);

                viewHolder.tvPrivateRegularFee = (TextView) view.findViewById(R.id.tv_private_regular_fee);
                viewHolder.tvPrivateFee = (TextView) view.findViewById(R.id.tv_private_fee);
                viewHolder.tvConsultRegularFee = (TextView) view.findViewById(R.id.tv_consult_regular_fee);
                viewHolder.tvConsultFee = (TextView) view.findViewById(R.id.tv_consult_fee);
                viewHolder.tvReferralRegularFee = (TextView) view.findViewById(R.id.tv_referral_regular_fee);
                viewHolder.tvReferralFee = (TextView) view.findViewById(R.id.tv_referral_fee);
                viewHolder.llPrivate = (LinearLayout) view.findViewById(R.id.ll_private);
                viewHolder.llConsult = (LinearLayout) view.findViewById(R.id.ll_consult);
                viewHolder.llReferral = (LinearLayout) view.findViewById(R.id.ll_referral);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Only the last path segment of doc_pic is kept and joined to a fixed image host and
            // suffix; for "x/y/p123.jpg" the request uses "p123.jpg". A null doc_pic reaches split
            // and throws.
            if(!"".equals(doctorBean.doc_pic)){
                String[] imageUrlBodies = doctorBean.doc_pic.split("/");
                String smallImageUrl = "http://img.service.example/"+imageUrlBodies[imageUrlBodies.length-1]+"@1e_100w_100h_1c_0i_1o_50Q_1x.png";
                bitmapUtils.display(viewHolder.ivCardPic, smallImageUrl);
            }else{
                // An empty doc_pic still calls display, with an empty URI, instead of leaving the
                // recycled ImageView as it was.
                bitmapUtils.display(viewHolder.ivCardPic, "");
            }
            viewHolder.tvName.setText(doctorBean.true_name);
            viewHolder.tvJobTitle.setText(doctorBean.job_title);
            viewHolder.tvHospitalName.setText(doctorBean.hos_name);
            viewHolder.tvGoodAt.setText(doctorBean.good_at);
            viewHolder.tvDepartment.setText(doctorBean.department);

            //专家评分
            DecimalFormat df=new DecimalFormat("##0.0");
            // The pattern keeps one decimal and at least one integer digit: 4.56 shows "4.6" and 5
            // shows "5.0". evaluate_scores must be a numeric string for Double.valueOf.
            viewHolder.evaluate_scores.setText(df.format(Double.valueOf(doctorBean.evaluate_scores)));
            // pay_type is tested by substring, so it may hold several codes: any "0" hides the
            // divider and all three price blocks; otherwise "3" shows private, "1" consult and "2"
            // referral, so "13" shows the private and consult blocks.
            if(doctorBean.pay_type.contains("0")){
                viewHolder.tvLine.setVisibility(View.GONE);
                viewHolder.llPrivate.setVisibility(View.GONE);
                viewHolder.llConsult.setVisibility(View.GONE);
                viewHolder.llReferral.setVisibility(View.GONE);
            } else{
                viewHolder.tvLine.setVisibility(View.VISIBLE);
                //私人医生
                if(!doctorBean.pay_type.contains("3")){
                    viewHolder.llPrivate.setVisibility(View.GONE);
                } else{
                    viewHolder.llPrivate.setVisibility(View.VISIBLE);
                    viewHolder.tvPrivateRegularFee.setVisibility(View.VISIBLE);
                    viewHolder.tvPrivateFee.setVisibility(View.VISIBLE);

                    //设置原价
                    if(doctorBean.regularPrivateFee.contains(".00")){
                        if(doctorBean.private_fee_unit.equals("0")){
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee.split("\\.")[0] + "元/周");
                        }else if(doctorBean.private_fee_unit.equals("1")){
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee.split("\\.")[0] + "元/月");
                        } else if(doctorBean.private_fee_unit.equals("2")){
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee.split("\\.")[0] + "元/年");
                        }else{
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee.split("\\.")[0] + "元/天");
                        }
                    }else{
                        if(doctorBean.private_fee_unit.equals("0")){
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee +"元/周");
                        }else if(doctorBean.private_fee_unit.equals("1")){
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee +"元/月");
                        } else if(doctorBean.private_fee_unit.equals("2")){
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee +"元/年");
                        }else{
                            viewHolder.tvPrivateRegularFee.setText(doctorBean.regularPrivateFee +"元/天");
                        }
                    }
                    // The regular price is drawn struck through; setFlags replaces the paint's
                    // whole flag set with this one flag.
                    viewHolder.tvPrivateRegularFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    //设置现价
                    if("0".equals(doctorBean.regular_fee_show_flag)) {
                        viewHolder.tvPrivateFee.setText(viewHolder.tvPrivateRegularFee.getText());
                        viewHolder.tvPrivateRegularFee.setVisibility(View.GONE);
                    }else {
                        if (doctorBean.private_fee.contains(".00")) {
                            String private_fee = doctorBean.private_fee.split("\\.")[0];
                            viewHolder.tvPrivateFee.setText(private_fee + "元");
                        } else {
                            viewHolder.tvPrivateFee.setText(doctorBean.private_fee + "元");
                        }
                    }
                    //剩余次数大于0时显示1元
                    if (Integer.parseInt(doctorBean.remain_count) > 0){
                        viewHolder.tvPrivateFee.setVisibility(View.VISIBLE);
                        viewHolder.tvPrivateRegularFee.setVisibility(View.VISIBLE);
                        viewHolder.tvPrivateFee.setText("1元");
                    }
                }

                //会诊
                if(!doctorBean.pay_type.contains("1")){
                    viewHolder.llConsult.setVisibility(View.GONE);
                } else {
                    viewHolder.llConsult.setVisibility(View.VISIBLE);
                    viewHolder.tvConsultRegularFee.setVisibility(View.VISIBLE);
                    //设置原价
                    if(doctorBean.regularConsultFee.contains(".00")) {
                        String cfee = doctorBean.regularConsultFee.split("\\.")[0];
                        viewHolder.tvConsultRegularFee.setText(cfee + "元");
                    }else {
                        viewHolder.tvConsultRegularFee.setText(doctorBean.regularConsultFee + "元");
                    }
                    viewHolder.tvConsultRegularFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    //设置现价
                    if("1".equals(doctorBean.regular_consult_flag)) {
                        viewHolder.tvConsultFee.setVisibility(View.VISIBLE);
                        if(doctorBean.consult_fee.contains(".00")) {
                            String consult_fee = doctorBean.consult_fee.split("\\.")[0];
                            viewHolder.tvConsultFee.setText(consult_fee + "元");
                        }else {
                            viewHolder.tvConsultFee.setText(doctorBean.consult_fee + "元");
                        }
                    }else {
                        viewHolder.tvConsultRegularFee.setVisibility(View.GONE);
                        viewHolder.tvConsultFee.setText(viewHolder.tvConsultRegularFee.getText());
                        viewHolder.tvConsultFee.setVisibility(View.VISIBLE);
                    }
                }

                //转诊
                if(!doctorBean.pay_type.contains("2")){
                    viewHolder.llReferral.setVisibility(View.GONE);
                } else {
                    viewHolder.llReferral.setVisibility(View.VISIBLE);
                    viewHolder.tvReferralRegularFee.setVisibility(View.VISIBLE);

                    //设置原价
                    if(doctorBean.regularTransferFee.contains(".00")) {
                        String tfee = doctorBean.regularTransferFee.split("\\.")[0];
                        viewHolder.tvReferralRegularFee.setText(tfee + "元");
                    }else {
                        viewHolder.tvReferralRegularFee.setText(doctorBean.regularTransferFee + "元");
                    }
                    viewHolder.tvReferralRegularFee.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    //设置现价
                    if("1".equals(doctorBean.regular_transfer_flag)) {
                        viewHolder.tvReferralFee.setVisibility(View.VISIBLE);
                        if(doctorBean.transfer_fee.contains(".00")) {
                            String tranfee = doctorBean.transfer_fee.split("\\.")[0];
                            viewHolder.tvReferralFee.setText(tranfee + "元");
                        }else {
                            viewHolder.tvReferralFee.setText(doctorBean.transfer_fee + "元");
                        }
                    }else {
                        viewHolder.tvReferralRegularFee.setVisibility(View.GONE);
                        viewHolder.tvReferralFee.setText(viewHolder.tvReferralRegularFee.getText());
                        viewHolder.tvReferralFee.setVisibility(View.VISIBLE);
                    }
                }
            }
            return view;
        }

        /**
         * Child views of one row, looked up once on inflation so rebinding skips findViewById.
         */
        class ViewHolder {
            ImageView ivCardPic;
            TextView tvName, tvJobTitle, tvHospitalName, tvDepartment, tvGoodAt;

            TextView tvLine,tvPrivateRegularFee,tvPrivateFee,tvConsultRegularFee,tvConsultFee,tvReferralRegularFee,tvReferralFee;
            Button evaluate_scores;
            LinearLayout llPrivate, llConsult, llReferral;

        }
    }

    /**
     * Shared paging state: doctorBeans backs the adapter, start is the offset sent with the next
     * request and row the page size.
     */
    private ArrayList<DoctorNewBean> doctorBeans = new ArrayList<DoctorNewBean>();
    private int queryType = 0;//刷新类型：下拉为1，上拉为2，其余为0
    private int start = 0;
    private int row = 10;
    private String hos_id;
    private String doc_type = "2";
    private String department;

    /**
     * Builds a GET request whose query joins the URL from addUrlVersionSessionKey with start, row
     * and, when present, hos_id. The "&" join relies on that URL already carrying a query string.
     * If encoding the entity fails, the stack trace is printed and the request goes out without
     * the paging parameters.
     */
    private void queryDoctorList() {
        hos_id = hospitalBean.hos_id;
        RequestParams params = new RequestParams();
        params.addBodyParameter("start", start + "");
        params.addBodyParameter("row", row + "");
        if (hos_id != null) {
            params.addBodyParameter("hos_id", hos_id);
        }
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(HospitalDetailNewActivity.this, "http://app.service.example:52106/public/index.php/api/doctor/list");
        try {
            url = url + "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("DOCTOR_LIST:" + url.split("\\?")[0]); // the query carries the session key
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the initial or tab load shows the full-screen loading layout; pull gestures
                // already show the list's own refresh indicator.
                if (queryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both indicators are cleared before parsing, so they stop even when the response
                // code is not "0".
                lvDoctor.onRefreshComplete();
                dismissLoadingLayout();
                dismissErrorLayout();
                DoctorNewResponse doctorResponse = jsonUtils.parseDoctorNewResponse(responseInfo.result);
                // Trace: the first load at start 0 returns data, replaces the list and sets start
                // to 10; a pull up then sends start 10, appends and sets 20; a pull down resets
                // start to 0 and replaces. An empty page leaves start unchanged.
                if (doctorResponse.code.equals("0")) {
                    if (doctorResponse.doctorBeans != null && !doctorResponse.doctorBeans.isEmpty()) {
                        if (queryType == 0 || queryType == 1) {//首次查询或者下拉查询
                            doctorBeans.clear();
                        }
                        start = start + row;
                        doctorBeans.addAll(doctorResponse.doctorBeans);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page or pull-down shows the empty-state layout; an empty
                        // pull-up only toasts that there is no more data.
                        if (queryType == 0 || queryType ==1) {
                            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦!",null);
                        }else {
                            toastShort(R.string.loading_no_more);//没有更多数据了
                        }
                    }
                } else {
                    // A code other than "0" shows the server's message and leaves the list and
                    // start unchanged.
                    toastLong(doctorResponse.message);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the indicators stop and no message is shown; start and the
                // list keep their values, so the same page is requested again on the next pull up.
                dismissErrorLayout();
                lvDoctor.onRefreshComplete();
                dismissLoadingLayout();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for REQ_LOGIN goes on: the login model is reloaded from the
        // cache, then the schedule screen opens with the current doctor, the hospital, type and
        // flag 1.
        if (resultCode == RESULT_OK && requestCode == REQ_LOGIN) {
            loginModel = (LoginModel) cacheManager.getObject("login_model");
            Intent intent = new Intent(HospitalDetailNewActivity.this, DoctorScheduleActivity.class);
            intent.putExtra("doctorBean", curDoctorBean);
            intent.putExtra("hospitalBean", hospitalBean);
            intent.putExtra("type",type);
            intent.putExtra("flag",1);
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initBoardCast during onCreate.
        if (mNewNoticeBroadcastReceiver != null) {
            unregisterReceiver(mNewNoticeBroadcastReceiver);
        }
        // The map SDK's MapView needs the activity's lifecycle calls; onResume and onPause below
        // forward theirs the same way.
        wvHospital.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvHospital.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvHospital.onPause();
    }
}
