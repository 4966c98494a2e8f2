/*
 * Shows one hospital's details, passed in as a serialized HospitalBean extra, across three tabs: a
 * paged list of its doctors, a detail panel with photos and a map marker, and a guide panel.
 * onCreate fills the static views from the bean and fires the first doctor request. The tab bar,
 * the pull-to-refresh callbacks and the error-retry button all re-enter queryDoctorList, whose
 * behaviour depends on the shared queryType, start and row fields. A row's booking button either
 * opens the schedule screen at once or, when no login is cached, goes through LoginActivity and
 * resumes in onActivityResult from the saved curDoctorBean. A "Finish" broadcast closes the
 * screen, and the map view is driven from the activity's resume, pause and destroy callbacks.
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
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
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
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;

/**
 * 医院详情页
 */
public class HospitalDetailActivity extends BaseActivity implements View.OnClickListener {

    /* RequestCode */
    private static final int REQ_LOGIN = 1000;
    /* UI */
    @ViewInject(R.id.llHospitalDetail)
    private LinearLayout llHospitalDetail;
    @ViewInject(R.id.llMedicalGuideDetail)
    private LinearLayout llMedicalGuideDetail;
    @ViewInject(R.id.tvHospitalName)
    private TextView tvHospitalName;
    @ViewInject(R.id.tvHospitalName2)
    private TextView tvHospitalName2;
    @ViewInject(R.id.tvHospitalClass)
    private TextView tvHospitalClass;
    @ViewInject(R.id.tvHospitalTel)
    private TextView tvHospitalTel;
    @ViewInject(R.id.tvHospitalAddress)
    private TextView tvHospitalAddress;
    @ViewInject(R.id.llPhotoView)
    private LinearLayout llPhotoView;
    @ViewInject(R.id.tvHospitalIntroduction)
    private TextView tvHospitalIntroduction;
    @ViewInject(R.id.tvHospitalTraffic)
    private TextView tvHospitalTraffic;

    /**
     * Holds both the detail panel and the guide panel; the tab handler swaps it with lvDoctor and
     * then picks which inner layout is visible.
     */
    @ViewInject(R.id.svHospitalInfo)
    private ScrollView svHospitalInfo;
    @ViewInject(R.id.tvHospitalExpert)
    private TextView tvHospitalExpert;
    @ViewInject(R.id.tvHospitalDetail)
    private TextView tvHospitalDetail;
    @ViewInject(R.id.tvMedicalGuide)
    private TextView tvMedicalGuide;

    /**
     * Doctor list with pull-down (reload) and pull-up (next page) gestures, fed by DoctorAdapter
     * from doctorBeans.
     */
    @ViewInject(R.id.lvDoctor)
    private PullToRefreshListView lvDoctor;
    /**
     * Baidu MapView; it must receive onResume, onPause and onDestroy from this activity, which the
     * lifecycle overrides below forward.
     */
    @ViewInject(R.id.mvHospital)
    private MapView wvHospital;
    /* Variable */
    private HospitalBean hospitalBean;
    private DoctorAdapter adapter;
    /**
     * Map controller taken from wvHospital in init; used only to place the hospital marker and
     * centre the view.
     */
    private BaiduMap hospitalBaiduMap;
    /* Vairable */
    private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any component that sends a broadcast with action "Finish" closes this screen; other
            // actions are ignored.
            if ("Finish".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Order matters: views must be injected before init reads them, and init must run before
     * queryDoctorList because it sets hospitalBean, doc_type, type and the adapter that the
     * request and its callbacks use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_detail_layout);
        // 注解工具类
        ViewUtils.inject(this);
        // 初始化返回键
        initTitleBackView();
        init();
        queryDoctorList();
        initBoardCast();
    }
    /**
     * Registered here and unregistered in onDestroy; the two calls must stay paired or the
     * receiver leaks past the activity.
     */
    private void initBoardCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Finish");
        registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
    }

    private void init(){
        hospitalBaiduMap=wvHospital.getMap();
        // Precondition: the caller must put a HospitalBean under "hospitalBean"; if it is missing,
        // the next line dereferences null.
        hospitalBean=(HospitalBean)getIntent().getSerializableExtra("hospitalBean");
        setTitle(hospitalBean.hos_name);
        /* 医院专家列表接口参数 */
        if (hospitalBean.hos_type.equals("2")) {
            // hos_type "2" gives doc_type "1" and type 2; hos_type "1" gives doc_type "2" and type
            // 1; any other value keeps the field defaults, doc_type "2" and type 0, so no transfer
            // parameters are sent and the adapter skips both fee blocks.
            doc_type = "1";
            type = 2;
        } else if (hospitalBean.hos_type.equals("1")) {
            doc_type = "2";
            type = 1;
        }
        // 医院头部
        tvHospitalName.setText(hospitalBean.hos_name);
        // 医院详情
        tvHospitalName2.setText(hospitalBean.hos_name);
        tvHospitalClass.setText(hospitalBean.hos_class_name);
        tvHospitalTel.setText(hospitalBean.hos_tel);
        tvHospitalAddress.setText(hospitalBean.address);
        tvHospitalIntroduction.setText(hospitalBean.hos_intro);
        tvHospitalTraffic.setText("交通路线:  " + hospitalBean.hos_bus_way);

        // 朝医院图片加头
        if (hospitalBean.hos_pics != null && !hospitalBean.hos_pics.equals("")) {
            String[] hosPics;
            // For example "a.jpg|b.jpg" becomes two entries; "a.jpg||b.jpg" yields an empty middle
            // entry that the check below skips.
            if (hospitalBean.hos_pics.contains("|")) {// 图片之间以|分隔
                hosPics = hospitalBean.hos_pics.split("\\|");
            } else {// 只有一张图
                hosPics = new String[]{hospitalBean.hos_pics};
            }
            for (int i = 0; i < hosPics.length; i++) {
                if (hosPics[i] != null && !hosPics[i].equals("")) {// 当是有图片的数组
                    final String imageUrl = hosPics[i];
                    LogUtils.d("imageUrl：" + imageUrl);
                    ImageView view = new ImageView(this);
                    view.setId((int) System.currentTimeMillis());
                    // Size is 150 by 150 raw pixels, not dp, and FIT_XY stretches whatever image
                    // the thumbnail URL returns to fill it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, 150);
                    view.setLayoutParams(params);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.setPadding(5, 5, 5, 5);
                    // The tag carries the full image URL, so a tap opens ShowBigPic with the
                    // original address rather than the thumbnail URL passed to bitmapUtils.
                    view.setTag(imageUrl);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HospitalDetailActivity.this, ShowBigPic.class);
                            intent.putExtra("imageUrl", (String) v.getTag());
                            startActivity(intent);
                        }
                    });
                    bitmapUtils.display(view, StringUtil.transImgUrl(imageUrl, 50, 50));
                    llPhotoView.addView(view);
                }
            }
        }

        // 医院地点--百度API
        if(hospitalBean.lat!=null&&hospitalBean.lng!=null&&!hospitalBean.lat.equals("")&&!hospitalBean.lng.equals("")){
            // Both coordinates must be non-null and non-empty to place a marker; they must also
            // parse as decimal text, because Double.parseDouble below throws on anything else.
            LogUtils.d("经度："+hospitalBean.lat);
            LogUtils.d("纬度："+hospitalBean.lng);
            // 删除地图上所有图层，包括 Marker、文字、弹出窗口等
            hospitalBaiduMap.clear();
            // LatLng takes latitude first, so lat must hold the latitude and lng the longitude.
            LatLng point=new LatLng(Double.parseDouble(hospitalBean.lat), Double.parseDouble(hospitalBean.lng));
            // 定义标注的图标
            BitmapDescriptor bitmap= BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);
            // 定义标注Option对象
            OverlayOptions option=new MarkerOptions().position(point).icon(bitmap);
            // 添加到地图中
            hospitalBaiduMap.addOverlay(option);
            // 设置地图状态
            hospitalBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));//设置中心点
            // The map is centred first and then animated to zoom level 16, so the marker ends up
            // in the middle at street scale.
            MapStatusUpdate u= MapStatusUpdateFactory.zoomTo(16f);//设置缩放比例
            hospitalBaiduMap.animateMapStatus(u);//以动画方式更新地图状态
        }else{
            LogUtils.d("接口还没有返回经纬度");
        }
        // Called after type is set, because the adapter and the item click handler read type.
        initListView();
        tvHospitalExpert.setOnClickListener(this);
        tvHospitalDetail.setOnClickListener(this);
        tvMedicalGuide.setOnClickListener(this);
    }

    private void initListView(){
        adapter = new DoctorAdapter();
        lvDoctor.setAdapter(adapter);
        // BOTH enables pull-down and pull-up; each gesture lands in the matching
        // OnRefreshListener2 callback below.
        lvDoctor.setMode(PullToRefreshBase.Mode.BOTH);
        // A cache colour hint of 0 is transparent, which keeps the list background from flashing
        // while it scrolls.
        lvDoctor.getRefreshableView().setCacheColorHint(0);
        lvDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HospitalDetailActivity.this, DoctorDetailActivity.class);
                // The pull-to-refresh list counts a header row, so list position 1 maps to
                // doctorBeans index 0; without the -1 every tap would open the next doctor.
                intent.putExtra("doctorBean", (Serializable) doctorBeans.get(position - 1));
                intent.putExtra("hospitalBean",  hospitalBean);
                // The "type" extra is added only for hos_type "1" or "2"; for other hospitals
                // DoctorDetailActivity receives no type.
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
                // Pull-down resets the offset to 0 and sets queryType 1, so a successful reply
                // replaces the list instead of appending to it.
                queryType = 1;
                start = 0;
                queryDoctorList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current start offset, so the next page is fetched and
                // appended.
                queryType = 2;
                queryDoctorList();
            }
        });
        initPullToRefreshListViewHeader(lvDoctor);
        initPullToRefreshListViewFooter(lvDoctor);
    }

    @Override
    public void onClick(View view){
        // Each tab repaints all three headers so that only the chosen one looks selected, then
        // shows either the doctor list or the scroll view.
        switch (view.getId()){
            case R.id.tvHospitalExpert://医院专家
                tvHospitalExpert.setBackgroundResource(R.drawable.bg_top_bar_selected);
                tvHospitalExpert.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
                tvHospitalDetail.setBackgroundResource(R.drawable.bg_top_bar_normal);
                tvHospitalDetail.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
                tvMedicalGuide.setBackgroundResource(R.drawable.bg_top_bar_normal);
                tvMedicalGuide.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
                lvDoctor.setVisibility(View.VISIBLE);
                svHospitalInfo.setVisibility(View.GONE);
                // Returning to the expert tab always reloads from offset 0 with queryType 0, so
                // the full-screen loading layout appears again.
                queryType = 0;
                start = 0;
                queryDoctorList();
                break;
            case R.id.tvHospitalDetail://医院详情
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
                // Hides any empty or network error layout left by the doctor list, so it does not
                // cover the detail panel.
                dismissErrorLayout();
                break;
            case R.id.tvMedicalGuide://就医指南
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

    /* Variable */
    private ArrayList<DoctorBean> doctorBeans = new ArrayList<DoctorBean>();
    /**
     * 0 means first load or tab switch, 1 pull-down, 2 pull-up; it decides whether the loading
     * layout shows, whether results replace or append, and how an empty reply is reported.
     */
    private int queryType = 0;
    /**
     * Server offset for the next page; reset to 0 on reload and advanced by row after each
     * non-empty reply.
     */
    private int start = 0;
    /**
     * Page size sent as "row"; also the step that start advances by.
     */
    private int row = 10;
    /**
     * Sent as the "doc_type" parameter; init overwrites it for hos_type "1" or "2".
     */
    private String doc_type = "2";

    private String hos_id;
    private String department;
    /**
     * 1 or 2 from hos_type in init, otherwise 0; it selects the request flags, the fee block in
     * the adapter and the "type" extra for the schedule screen.
     */
    private int type;

    private void queryDoctorList(){//查询医院专家
        // Read from the bean on each call; when hos_id is null the request goes without a hospital
        // filter.
        hos_id = hospitalBean.hos_id;
        RequestParams params = new RequestParams();
        params.addBodyParameter("start", ""+start);
        params.addBodyParameter("row", ""+row);
        if(hos_id!=null){
            params.addBodyParameter("hos_id", hos_id);
        }
        params.addBodyParameter("doc_type", doc_type);
        // Only type 1 adds the transfer_flag and server_type parameters.
        if(this.type == 1){
            params.addBodyParameter("transfer_flag", "1");
            params.addBodyParameter("server_type", "2");
        }
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://app.hospital-app.example:52106/public/index.php/api/doctor/list");
        try {
            // The body parameters are serialized to form-encoded text and appended after "&", so
            // the GET request carries them in the query string; this relies on the URL already
            // containing "?". If serialization throws, the request is sent without them.
            url += "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Only the part before "?" is logged, because the query string carries the session key.
        LogUtils.d("DOCTOR_LIST:"+url.split("\\?")[0]); // the query carries the session key
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>(){

            @Override
            public void onStart(){//访问开始
                super.onStart();
                // Only first loads and tab switches cover the screen with the loading layout; pull
                // gestures rely on the list's own indicator.
                if(queryType==0){
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo){
                // The refresh indicator is stopped before parsing, so it ends even if the reply
                // reports an error code.
                lvDoctor.onRefreshComplete();
                dismissLoadingLayout();
                dismissErrorLayout();
                DoctorResponse doctorResponse = jsonUtils.parseDoctorResponse(responseInfo.result);
                // A code of "0" marks success; any other code shows the server's message and
                // leaves the list and the offset unchanged.
                if(doctorResponse.code.equals("0")){
                    if(doctorResponse.doctorBeans==null || doctorResponse.doctorBeans.isEmpty()){
                        // An empty page on a first load or pull-down means the hospital has no
                        // doctors; on a pull-up it only means there are no more pages.
                        if(queryType==0 || queryType==1){
                            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦!", null);
                        }else{
                            toastShort(R.string.loading_no_more);
                        }
                    }else{
                        if(queryType==0 || queryType==1){
                            // Clearing happens only after a non-empty reply, so a reload that
                            // returns nothing keeps the old rows in the list.
                            doctorBeans.clear();
                        }
                        // For example, after the first page start goes from 0 to 10 and the next
                        // pull-up asks for start=10, row=10; it advances by row even if fewer than
                        // 10 rows came back.
                        start += row;

                        doctorBeans.addAll(doctorResponse.doctorBeans);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    toastLong(doctorResponse.message);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg){//访问失败
                lvDoctor.onRefreshComplete();
                dismissErrorLayout();
                dismissLoadingLayout();
                // The full error layout with a retry button appears only when nothing is on
                // screen; otherwise a toast keeps the existing rows visible.
                if(queryType==0 && doctorBeans.isEmpty()){
                    showNetOrSystemErrorLayout(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            dismissErrorLayout();
                            // Retry reuses the current queryType and start, so it repeats exactly
                            // the request that failed.
                            queryDoctorList();
                        }
                    });
                }else{
                    toastLong("网络异常，请稍后重试");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues; a cancelled login leaves the user on this screen.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQ_LOGIN:
                    // Reloads the cached login after LoginActivity returns, then carries on with
                    // the booking that curDoctorBean recorded before login started.
                    loginModel = (LoginModel)cacheManager.getObject("login_model");
                    /* 跳转到预约医生 */
                    Intent intent = new Intent(this, DoctorScheduleActivity.class);
                    intent.putExtra("doctorBean", curDoctorBean);
                    intent.putExtra("hospitalBean", hospitalBean);
                    intent.putExtra("type", type);
                    intent.putExtra("flag", 1);
                    // A regular_transfer_flag of "1" sends transfer_fee as the price; any other
                    // value sends regularTransferFee.
                    if ("1".equals(curDoctorBean.regular_transfer_flag)) {
                        intent.putExtra("price", curDoctorBean.transfer_fee);
                    } else {
                        intent.putExtra("price", curDoctorBean.regularTransferFee);
                    }
                    startActivity(intent);
                    break;
            }
        }
    }

    /* Class */
    public class DoctorAdapter extends BaseAdapter {

        /**
         * Caches a row's child views in the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder{
            ImageView ivCardPic;//名片图
            TextView tvName;//名字
            TextView tvJobTitle;//职称
            TextView tvHospitalName;//医院名
            TextView tvGoodAt;//擅长

            LinearLayout llRegularFee;
            TextView tvRegularFee;//常规费用
            TextView tvFee;//联合诊疗费用
            Button btnOrder;//预约
            ImageView ivArrow;//箭头
        }

        /**
         * Shared field reassigned on every getView call; it is valid only inside the current call.
         */
        private ViewHolder viewHolder;

        @Override
        public int getCount(){
            // Row count follows doctorBeans directly, so notifyDataSetChanged after each change to
            // the list keeps them in step.
            return doctorBeans.size();
        }

        @Override
        public Object getItem(int position){
            return null;
        }

        @Override
        public long getItemId(int position){
            return 0;
        }

        @Override
        @SuppressWarnings("null")
        public View getView(int position, View convertView, ViewGroup viewGroup){
            final DoctorBean doctorBean = doctorBeans.get(position);
            // A null convertView means a fresh row is inflated and gets a new holder; otherwise
            // the holder stored in the tag is reused.
            if(convertView==null){
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.doctor_list_item_layout, null);
                viewHolder.ivCardPic = (ImageView)convertView.findViewById(R.id.ivCardPic);
                viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
                viewHolder.tvJobTitle = (TextView)convertView.findViewById(R.id.tvJobTitle);
                viewHolder.tvHospitalName = (TextView)convertView.findViewById(R.id.tvHospitalName);
                viewHolder.tvGoodAt = (TextView)convertView.findViewById(R.id.tvGoodAt);
                viewHolder.tvFee = (TextView)convertView.findViewById(R.id.tvFee);
                viewHolder.llRegularFee = (LinearLayout)convertView.findViewById(R.id.llRegularFee);
                viewHolder.tvRegularFee = (TextView)convertView.findViewById(R.id.tvRegularFee);
                viewHolder.btnOrder = (Button)convertView.findViewById(R.id.btnOrder);
                viewHolder.ivArrow = (ImageView)convertView.findViewById(R.id.ivArrow);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // 名片加头
            if (!"".equals(doctorBean.doc_pic)) {
                // Only the last path segment of doc_pic is kept and re-rooted on the image host
                // with a fixed suffix, so "x/y/doc.png" requests a thumbnail of "doc.png".
                String[] imageUrlBodies = doctorBean.doc_pic.split("/");
                // 取文件名拼接缩略图地址
                String smallImageUrl = "http://img.hospital-app.example/"
                        + imageUrlBodies[imageUrlBodies.length - 1]
                        + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
                bitmapUtils.display(viewHolder.ivCardPic, smallImageUrl);
            }else {
                // An empty doc_pic still calls display with "" so a recycled row does not keep the
                // previous doctor's photo.
                bitmapUtils.display(viewHolder.ivCardPic, "");
            }

            viewHolder.tvName.setText(doctorBean.true_name);
            viewHolder.tvJobTitle.setText(doctorBean.job_title);
            viewHolder.tvHospitalName.setText(doctorBean.hos_name);
            // doc_type "1" rows show the department in the good-at slot and hide the fee and
            // hospital name.
            if (doctorBean.doc_type.equals("1")) {// 只显示科室
                viewHolder.tvFee.setVisibility(View.GONE);
                viewHolder.tvHospitalName.setVisibility(View.GONE);
                viewHolder.tvGoodAt.setText(doctorBean.department);
            } else {
                viewHolder.tvHospitalName.setVisibility(View.VISIBLE);
                viewHolder.tvGoodAt.setText(doctorBean.good_at);
                // Type 2 formats the consult fee; type 1 below formats the transfer fee; type 0
                // sets no fee text.
                if (type == 2) {// 问诊费用
                    // 原价：
                    if (String.valueOf(doctorBean.regularConsultFee).contains(".00")) {
                        viewHolder.tvRegularFee.setText("原价:￥"
                                + String.valueOf(doctorBean.regularConsultFee).split("\\.")[0]);
                    } else {
                        viewHolder.tvRegularFee.setText("原价:￥"
                                + String.valueOf(doctorBean.regularConsultFee));
                    }
                    // Strikes through the original price so it reads as crossed out next to the
                    // promotional price.
                    viewHolder.tvRegularFee.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG);
                    // A regular_consult_flag of "1" shows both the struck original price and the
                    // promotional consult_fee; otherwise only the regular fee shows.
                    if ("1".equals(doctorBean.regular_consult_flag)) {
                        viewHolder.tvRegularFee.setVisibility(View.VISIBLE);
                        // 促销价：
                        viewHolder.tvFee.setVisibility(View.VISIBLE);
                        if (String.valueOf(doctorBean.consult_fee).contains(".00")) {
                            viewHolder.tvFee.setText("促销价:￥"
                                    + String.valueOf(doctorBean.consult_fee).split("\\.")[0]);
                        } else {
                            viewHolder.tvFee.setText("促销价:￥"
                                    + String.valueOf(doctorBean.consult_fee));
                        }
                    } else {
                        viewHolder.tvRegularFee.setVisibility(View.GONE);
                        // ￥：
                        viewHolder.tvFee.setVisibility(View.VISIBLE);
                        if (String.valueOf(doctorBean.regularConsultFee).contains(".00")) {
                            viewHolder.tvFee.setText("￥"
                                    + String.valueOf(doctorBean.regularConsultFee)
                                    .split("\\.")[0]);
                        } else if (String.valueOf(doctorBean.regularConsultFee).contains(".0")) {
                            // Worked example: "120.0" splits to "120" and "0" and shows "￥120";
                            // "120.05" also contains ".0" but its fraction is "05", so it shows in
                            // full.
                            if (String.valueOf(doctorBean.regularConsultFee).split("\\.")[1]
                                    .equals("0")) {
                                viewHolder.tvFee.setText("￥"
                                        + String.valueOf(doctorBean.regularConsultFee)
                                        .split("\\.")[0]);
                            } else {
                                viewHolder.tvFee.setText("￥"
                                        + String.valueOf(doctorBean.regularConsultFee));
                            }
                        }
                    }
                } else if (type == 1) {// 转诊费用
                    // 原价：
                    if (String.valueOf(doctorBean.regularTransferFee).contains(".00")) {
                        // Same rules as the consult fee: "200.00" and "200.0" both show as
                        // "原价:￥200", and "200.5" shows unchanged.
                        viewHolder.tvRegularFee.setText("原价:￥"
                                + String.valueOf(doctorBean.regularTransferFee).split("\\.")[0]);
                    } else if (String.valueOf(doctorBean.regularTransferFee).contains(".0")) {
                        if (String.valueOf(doctorBean.regularTransferFee).split("\\.")[1].equals("0")) {
                            viewHolder.tvRegularFee.setText("原价:￥"
                                    + String.valueOf(doctorBean.regularTransferFee).split("\\.")[0]);
                        } else {
                            viewHolder.tvRegularFee.setText("原价:￥"
                                    + String.valueOf(doctorBean.regularTransferFee));
                        }
                    } else {
                        viewHolder.tvRegularFee.setText("原价:￥"
                                + String.valueOf(doctorBean.regularTransferFee));
                    }
                    viewHolder.tvRegularFee.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG);
                    // A regular_transfer_flag of "1" shows the fee row with the struck original
                    // price and the promotional transfer_fee beside it.
                    if ("1".equals(doctorBean.regular_transfer_flag)) {

                        viewHolder.llRegularFee.setVisibility(View.VISIBLE);
                        viewHolder.tvRegularFee.setVisibility(View.VISIBLE);
                        // 促销价：
                        viewHolder.tvFee.setVisibility(View.VISIBLE);
                        if (String.valueOf(doctorBean.transfer_fee).contains(".00")) {
                            viewHolder.tvFee.setText("促销价:￥"
                                    + String.valueOf(doctorBean.transfer_fee).split("\\.")[0]);
                        } else if (String.valueOf(doctorBean.transfer_fee).contains(".0")) {
                            if (String.valueOf(doctorBean.transfer_fee).split("\\.")[1]
                                    .equals("0")) {
                                viewHolder.tvFee.setText("促销价:￥"
                                        + String.valueOf(doctorBean.transfer_fee).split("\\.")[0]);
                            } else {
                                viewHolder.tvFee.setText("促销价:￥"
                                        + String.valueOf(doctorBean.transfer_fee));
                            }
                        } else {
                            viewHolder.tvFee.setText("促销价:￥"
                                    + String.valueOf(doctorBean.transfer_fee));
                        }
                    } else {
                        // Without a promotion the struck original price is hidden and tvFee shows
                        // the regular transfer fee by the same trimming rules.
                        viewHolder.tvRegularFee.setVisibility(View.GONE);
                        // ￥：
                        viewHolder.tvFee.setVisibility(View.VISIBLE);
                        if (String.valueOf(doctorBean.regularTransferFee).contains(".00")) {
                            viewHolder.tvFee.setText("￥"
                                    + String.valueOf(doctorBean.regularTransferFee).split("\\.")[0]);
                        } else if (String.valueOf(doctorBean.regularTransferFee).contains(".0")) {
                            if (String.valueOf(doctorBean.regularTransferFee).split("\\.")[1]
                                    .equals("0")) {
                                viewHolder.tvFee.setText("￥"
                                        + String.valueOf(doctorBean.regularTransferFee)
                                        .split("\\.")[0]);
                            } else {
                                viewHolder.tvFee.setText("￥"
                                        + String.valueOf(doctorBean.regularTransferFee));
                            }
                        } else {
                            viewHolder.tvFee.setText("￥"
                                    + String.valueOf(doctorBean.regularTransferFee));
                        }
                    }
                }
            }
            // For type 2 the fee views are hidden after formatting, so consult fees set above
            // never appear on screen.
            if (type == 2) {// 隐藏费用和原价
                viewHolder.tvFee.setVisibility(View.GONE);
                viewHolder.llRegularFee.setVisibility(View.GONE);
            }

            // 显示预约，隐藏箭头
            viewHolder.btnOrder.setVisibility(View.VISIBLE);
            // Every row gets a visible booking button and no arrow, since recycled rows would
            // otherwise keep whatever state they had before.
            viewHolder.ivArrow.setVisibility(View.GONE);

            // 预约处理
            viewHolder.btnOrder.setTag(doctorBean);

            // The bean is stored on the button so the listener reads the row's own doctor even
            // after the row view is recycled.
            viewHolder.btnOrder.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Saved in a field so onActivityResult can finish this booking if a login has
                    // to happen first.
                    curDoctorBean = (DoctorBean)v.getTag();
                    loginModel = (LoginModel)cacheManager.getObject("login_model");
                    // A cached "login_model" counts as logged in; without it the user is sent to
                    // LoginActivity.
                    if (loginModel!= null) {
                        /* 跳转到预约医生 */
                        Intent intent = new Intent();
                        intent.setClass(HospitalDetailActivity.this, DoctorScheduleActivity.class);
                        intent.putExtra("doctorBean", curDoctorBean);
                        intent.putExtra("hospitalBean", hospitalBean);
                        intent.putExtra("type", type);
                        intent.putExtra("flag", 1);
                        // The price rule matches onActivityResult: transfer_fee when
                        // regular_transfer_flag is "1", otherwise regularTransferFee, whatever the
                        // type.
                        if ("1".equals(doctorBean.regular_transfer_flag)) {
                            intent.putExtra("price", doctorBean.transfer_fee);
                        } else {
                            intent.putExtra("price", doctorBean.regularTransferFee);
                        }
                        startActivity(intent);
                    } else {
                        /* 跳转到登录 */
                        Intent intent = new Intent(HospitalDetailActivity.this, LoginActivity.class);
                        // REQ_LOGIN routes the result to onActivityResult, which opens
                        // DoctorScheduleActivity with curDoctorBean.
                        startActivityForResult(intent, REQ_LOGIN);
                    }
                }
            });
            return convertView;
        }

    }

    /* Variable */
    private DoctorBean curDoctorBean;



    /* Lifecycle */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(mNewNoticeBroadcastReceiver != null){
            // Matches the registration in initBoardCast.
            unregisterReceiver(mNewNoticeBroadcastReceiver);
        }
        // Releases the map view's resources together with the activity.
        wvHospital.onDestroy();
    }


    //重写两个，以让activity正确响应地图的生命周期
    @Override
    protected void onResume() {
        // Resumes map rendering together with the activity.
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        wvHospital.onResume();
    }
    @Override
    protected void onPause() {
        // Pauses map rendering while the activity is not in the foreground.
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        wvHospital.onPause();
    }



}
