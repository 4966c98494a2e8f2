/*
 * Shows one hospital's details and a paged list of doctors at that hospital, from which the user
 * picks a surgeon distinct from the already chosen consulting expert. onCreate reads the hospital,
 * expert, schedule and price from the launching intent, fills the detail views and map, then runs
 * the first doctor-list query. Later queries come from pull-to-refresh and share the start, row
 * and queryType fields with the response callback. Picking a doctor opens NewFillOrderActivity
 * directly if a login model is cached; otherwise it goes through LoginActivity and resumes in
 * onActivityResult. A "Finish" broadcast closes this screen while it is registered between
 * onCreate and onDestroy.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalbenia.guanxinbing.patient.expert.activity.ShowBigPic;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewResponse;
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
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;

public class NewHospitalDetailActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Request code for the login screen; onActivityResult continues to the order screen only for
   * this code with RESULT_OK.
   */
  private static final int REQ_LOGIN = 1000;
  @ViewInject(R.id.llPhotoView)
  private LinearLayout llPhotoView;//图片显示layout
  @ViewInject(R.id.tvHospitalName2)
  private TextView tvHospitalName2;//医院名称
  @ViewInject(R.id.tvHospitalName)
  private TextView tvHospitalName;//医院名称
  @ViewInject(R.id.tvHospitalClass)
  private TextView tvHospitalClass;//医院等级
  @ViewInject(R.id.tvHospitalTel)
  private TextView tvHospitalTel;//医院电话
  @ViewInject(R.id.tvHospitalAddress)
  private TextView tvHospitalAddress;//医院地址
  @ViewInject(R.id.mvHospital)
  private MapView wvHospital;//百度地图
  private BaiduMap hospitalBaiduMap;//百度地图
  @ViewInject(R.id.tvHospitalIntroduction)
  private TextView tvHospitalIntroduction;//医院简介
  @ViewInject(R.id.tvHospitalTraffic)
  private TextView tvHospitalTraffic;//交通路线
  @ViewInject(R.id.tvHospitalExpert)
  private TextView tvHospitalExpert;
  @ViewInject(R.id.tvHospitalDetail)
  private TextView tvHospitalDetail;
  @ViewInject(R.id.tvMedicalGuide)
  private TextView tvMedicalGuide;
  @ViewInject(R.id.lvDoctor)
  private PullToRefreshListView lvDoctor;
  @ViewInject(R.id.svHospitalInfo)
  private ScrollView svHospitalInfo;//医院详情与就医指南父容器
  @ViewInject(R.id.llHospitalDetail)
  private LinearLayout llHospitalDetail;//医院详情
  @ViewInject(R.id.llMedicalGuideDetail)
  private LinearLayout llMedicalGuideDetail;//就医指南详情
  /**
   * Closes this screen when a broadcast with action "Finish" arrives; registered in initBoardCast
   * and unregistered in onDestroy.
   */
  private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("Finish".equals(intent.getAction())) {
        NewHospitalDetailActivity.this.finish();
      }
    }
  };
  /**
   * Doctor chosen from the list, set before any login detour so onActivityResult can still pass it
   * on after the user logs in.
   */
  private DoctorNewBean curDoctorBean;
  /**
   * Backing list for DoctorAdapter; initial loads and pull-down refreshes replace it, pull-up
   * loads append to it.
   */
  private ArrayList<DoctorNewBean> doctorBeans = new ArrayList<DoctorNewBean>();
  private DoctorAdapter adapter;
  private HospitalBean hospitalBean;
  private DoctorNewBean expertBean;
  private String hos_id;
  private String department;
  /**
   * Only read when an empty first page or refresh picks which empty-state message to show.
   */
  private String doc_type = "2";
  private String scheduleSelected;
  private String sch_id;
  private String price;
  /**
   * Taken from the intent with -1 as default; 1 adds the transfer and server_type parameters to
   * the query, 2 adds consult_flag, any other value adds neither.
   */
  private int type;
  /**
   * Read by the shared request callback to decide between showing the loading layout, replacing or
   * appending rows, and an empty-state layout or a "no more" toast.
   */
  private int queryType = 0;//0初始化，1下拉，2上拉

  /**
   * Paging offset sent as "start"; reset to 0 on pull-down and advanced by row only after a
   * non-empty page, so with row 10 the pages request 0, 10, 20 and an empty page leaves it
   * unchanged.
   */
  private int start = 0;
  private int row = 10;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.choose_operate_doctor_layout);
    ViewUtils.inject(this);
    initTitleBackView();
    setTitle("选择手术医生");
    init();
    // Runs after init because the query reads hospitalBean.hos_id and uses the adapter that init
    // creates.
    queryDoctorList();
    initBoardCast();
  }

  private void initBoardCast() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("Finish");
    registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
  }

  private void init() {
    // The intent must carry "hospitalBean"; every line below dereferences it without a null check.
    hospitalBaiduMap = wvHospital.getMap();
    Intent gIntent = getIntent();
    hospitalBean = (HospitalBean) gIntent.getSerializableExtra("hospitalBean");
    expertBean = (DoctorNewBean) gIntent.getSerializableExtra("expertBean");
    scheduleSelected = gIntent.getStringExtra("scheduleSelected");
    sch_id = gIntent.getStringExtra("sch_id");
    price = gIntent.getStringExtra("price");
    type = gIntent.getIntExtra("type", -1);
    tvHospitalName.setText(hospitalBean.hos_name);
    tvHospitalName2.setText(hospitalBean.hos_name);
    tvHospitalClass.setText(hospitalBean.hos_class_name);
    tvHospitalTel.setText(hospitalBean.hos_tel);
    tvHospitalAddress.setText(hospitalBean.address);
    tvHospitalIntroduction.setText(hospitalBean.hos_intro);
    tvHospitalTraffic.setText("交通路线:  " + hospitalBean.hos_bus_way);
    String[] hosPics;
    // Photo URLs arrive as one string separated by "|"; for "a||b" the split gives "a", "", "b"
    // and the empty entry is skipped, while a string without "|" becomes a one-element array.
    if (hospitalBean.hos_pics != null && !hospitalBean.hos_pics.equals("")) {
      if (hospitalBean.hos_pics.contains("|")) {
        hosPics = hospitalBean.hos_pics.split("\\|");
      } else {
        hosPics = new String[]{hospitalBean.hos_pics};
      }
      for (int i = 0; i < hosPics.length; i++) {
        if (hosPics[i] == null || hosPics[i].equals("")) {
          continue;
        }
        final String imageUrl = hosPics[i];
        LogUtils.d("imageUrl：" + imageUrl);
        ImageView view = new ImageView(NewHospitalDetailActivity.this);
        // Each thumbnail's id comes from the current clock truncated to int rather than from a
        // resource id.
        view.setId((int) System.currentTimeMillis());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, 150);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setPadding(5, 5, 5, 5);
        // The full URL is kept in the tag so the click handler opens the original image, while the
        // displayed thumbnail uses the resized URL from StringUtil.transImgUrl.
        view.setTag(imageUrl);
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(NewHospitalDetailActivity.this, ShowBigPic.class);
            intent.putExtra("imageUrl", (String) v.getTag());
            startActivity(intent);
          }
        });
        bitmapUtils.display(view, StringUtil.transImgUrl(imageUrl, 50, 50));
        llPhotoView.addView(view);
      }
    }
    // The marker is only drawn when both coordinates are non-empty strings; they must also parse
    // as doubles or Double.parseDouble throws.
    if (hospitalBean.lat != null && hospitalBean.lng != null &&
            !hospitalBean.lat.equals("") && !hospitalBean.lng.equals("")) {
      LogUtils.d("经度：" + hospitalBean.lat);
      LogUtils.d("纬度：" + hospitalBean.lng);
      // Removes any earlier overlays, so the hospital marker is the only one on the map.
      hospitalBaiduMap.clear();
      LatLng point = new LatLng(Double.parseDouble(hospitalBean.lat), Double.parseDouble(hospitalBean.lng));
      BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);
      OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
      hospitalBaiduMap.addOverlay(option);
      // Centers on the marker first, then animates the zoom to level 16.
      MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(point);
      hospitalBaiduMap.setMapStatus(status);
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

  private void initListView() {
    adapter = new DoctorAdapter();
    lvDoctor.setAdapter(adapter);
    // BOTH enables pull-down (reload from offset 0) and pull-up (next page from the current
    // offset).
    lvDoctor.setMode(PullToRefreshBase.Mode.BOTH);
    lvDoctor.getRefreshableView().setCacheColorHint(0);
    lvDoctor.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
        queryType = 1;
        // Resetting the offset before the query makes the refresh start from the first page;
        // pull-up keeps the offset advanced by the last success.
        start = 0;
        queryDoctorList();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
        queryType = 2;
        queryDoctorList();
      }
    });
    initPullToRefreshListViewHeader(lvDoctor);
    initPullToRefreshListViewFooter(lvDoctor);
  }

  /**
   * Switches between three tabs: the expert tab shows only the doctor list, and the other two hide
   * the list and show the shared scroll view with either the hospital detail or the medical guide
   * section.
   */
  @Override
  public void onClick(View view) {
    // Each branch restyles all three tab labels so exactly one looks selected.
    switch (view.getId()) {
      case R.id.tvHospitalExpert:
        tvHospitalExpert.setBackgroundResource(R.drawable.bg_top_bar_selected);
        tvHospitalExpert.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
        tvHospitalDetail.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tvHospitalDetail.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        tvMedicalGuide.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tvMedicalGuide.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        lvDoctor.setVisibility(View.VISIBLE);
        svHospitalInfo.setVisibility(View.GONE);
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
        break;
    }
  }

  //查询医生列表
  private void queryDoctorList() {
    // Builds one GET request from the current paging state and optional filters; the response
    // callback uses queryType to decide whether rows are replaced or appended.
    hos_id = hospitalBean.hos_id;
    RequestParams params = new RequestParams();
    params.addBodyParameter("start", "" + start);
    params.addBodyParameter("row", "" + row);
    if (department != null) {
      params.addBodyParameter("department", department);
    }
    if (hos_id != null) {
      params.addBodyParameter("hos_id", hos_id);
    }
    if (type == 1) {
      params.addBodyParameter("transfer_flag", "1");
      params.addBodyParameter("server_type", "2");
    } else if (type == 2) {
      params.addBodyParameter("consult_flag", "1");
    }
    // scheduleSelected must hold the date and the day stage separated by a space; without a space,
    // index 1 does not exist and the split throws.
    if (scheduleSelected != null) {
      String scheduleDate = scheduleSelected.split(" ")[0];
      String scheduleDayStage = scheduleSelected.split(" ")[1];
      params.addBodyParameter("sch_date", scheduleDate);
      params.addBodyParameter("sch_day_stage", scheduleDayStage);
    }
    // The filters are gathered as form-body parameters and then encoded and appended to the
    // session-keyed URL as a query string; if encoding fails the request goes out without them.
    String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://app.example:52106/public/index.php/api/doctor/list");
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
        // Only the first load shows the full-screen loading layout; pull refreshes rely on the
        // list's own header and footer indicators.
        if (queryType == 0) {
          showLoadingLayout();
        }
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        // Ends the pull indicator and loading layout before parsing, so they are cleared whether
        // or not the page has rows.
        lvDoctor.onRefreshComplete();
        dismissLoadingLayout();
        DoctorNewResponse doctorResponse = jsonUtils.parseDoctorNewResponse(responseInfo.result);
        // Code "0" means success; any other code shows the server's message and leaves the list
        // and offset unchanged.
        if (doctorResponse.code.equals("0")) {
          if (doctorResponse.doctorBeans == null || doctorResponse.doctorBeans.isEmpty()) {
            // An empty first load or pull-down shows the empty-state layout, while an empty
            // pull-up only toasts that there is nothing more.
            if (queryType == 0 || queryType == 1) {
              if ("2".equals(doc_type)) {
                showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦!", null);
              } else if ("1".equals(doc_type)) {
                showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦!", null);
              }
            } else {
              toastShort(R.string.loading_no_more);
            }
          } else {
            if (queryType == 0 || queryType == 1) {
              // Clearing only for initial and pull-down loads keeps earlier pages when a pull-up
              // appends.
              doctorBeans.clear();
            }
            // Advancing the offset only here means a failed or empty request does not skip a page.
            start += row;
            doctorBeans.addAll(doctorResponse.doctorBeans);
            adapter.notifyDataSetChanged();
          }
        } else {
          toastLong(doctorResponse.message);
        }
      }

      // On network failure the indicators are cleared and the list and offset stay as they were,
      // so the same page can be pulled again.
      @Override
      public void onFailure(HttpException error, String msg) {
        lvDoctor.onRefreshComplete();
        dismissLoadingLayout();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Runs after a successful login started from a list item and sends the same extras as the
    // direct path, including the doctor stored in curDoctorBean before the login screen opened.
    if (resultCode == Activity.RESULT_OK && requestCode == REQ_LOGIN) {
      loginModel = (LoginModel) cacheManager.getObject("login_model");
      Intent intent = new Intent(this, NewFillOrderActivity.class);
      intent.putExtra("hospitalBean", hospitalBean);
      intent.putExtra("scheduleSelected", scheduleSelected);
      intent.putExtra("sch_id", sch_id);
      intent.putExtra("type", type);
      intent.putExtra("expertBean", expertBean);
      intent.putExtra("basicDoctorBean", curDoctorBean);
      intent.putExtra("price", price);
      startActivity(intent);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the registration in initBoardCast; the map view's own onDestroy follows.
    if (mNewNoticeBroadcastReceiver != null) {
      unregisterReceiver(mNewNoticeBroadcastReceiver);
    }
    wvHospital.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The map view is told about resume and pause so it follows the activity's lifecycle.
    wvHospital.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    wvHospital.onPause();
  }

  /**
   * Renders doctorBeans rows; getItem and getItemId return fixed values, so the row views and
   * their button tags carry the data that is used.
   */
  public class DoctorAdapter extends BaseAdapter {
    private ViewHolder viewHolder;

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

    /**
     * Reuses a recycled row through the ViewHolder stored in its tag, then rebinds every field, so
     * no value from the row's previous doctor remains.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
      final DoctorNewBean doctorBean = doctorBeans.get(position);
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.doctor_list_item_layout, null);
        viewHolder.ivCardPic = (ImageView) convertView.findViewById(R.id.ivCardPic);
        viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        viewHolder.tvJobTitle = (TextView) convertView.findViewById(R.id.tvJobTitle);
        viewHolder.tvHospitalName = (TextView) convertView.findViewById(R.id.tvHospitalName);
        viewHolder.tvGoodAt = (TextView) convertView.findViewById(R.id.tvGoodAt);
        viewHolder.tvFee = (TextView) convertView.findViewById(R.id.tvFee);
        viewHolder.llRegularFee = (LinearLayout) convertView.findViewById(R.id.llRegularFee);
        viewHolder.tvRegularFee = (TextView) convertView.findViewById(R.id.tvRegularFee);
        viewHolder.btnOrder = (Button) convertView.findViewById(R.id.btnOrder);
        viewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      // A non-empty doc_pic keeps only its last path segment, so "a/b/c.jpg" gives "c.jpg", which
      // is appended to the fixed image host with a fixed resize suffix; an empty value passes ""
      // to the loader.
      if (!"".equals(doctorBean.doc_pic)) {
        String[] imageUrlBodies = doctorBean.doc_pic.split("/");
        String smallImageUrl = "http://img.example/" + imageUrlBodies[imageUrlBodies.length - 1] + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
        bitmapUtils.display(viewHolder.ivCardPic, smallImageUrl);
      } else {
        bitmapUtils.display(viewHolder.ivCardPic, "");
      }
      viewHolder.tvName.setText(doctorBean.true_name);

      viewHolder.tvJobTitle.setText(doctorBean.job_title);
      viewHolder.tvHospitalName.setText(doctorBean.hos_name);
      // Type "1" doctors hide the hospital name and show their department in the good-at field;
      // all others show the hospital name and their good_at text, and the fee is hidden in both
      // cases.
      if (doctorBean.doc_type.equals("1")) {
        viewHolder.tvFee.setVisibility(View.GONE);
        viewHolder.tvHospitalName.setVisibility(View.GONE);
        viewHolder.tvGoodAt.setText(doctorBean.department);
      } else {
        viewHolder.tvFee.setVisibility(View.GONE);
        viewHolder.tvHospitalName.setVisibility(View.VISIBLE);
        viewHolder.tvGoodAt.setText(doctorBean.good_at);
      }
      viewHolder.btnOrder.setVisibility(View.VISIBLE);
      viewHolder.ivArrow.setVisibility(View.GONE);
      // The doctor travels in the button's tag, so the click handler reads the row's own doctor
      // even after the view is recycled.
      viewHolder.btnOrder.setTag(doctorBean);

      viewHolder.btnOrder.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          curDoctorBean = (DoctorNewBean) v.getTag();
          // The surgeon must differ from the consulting expert passed in as expertBean, compared
          // by doc_id.
          if (curDoctorBean.doc_id.equals(expertBean.doc_id)) {
            NewHospitalDetailActivity.this.toastShort("手术医生与会诊医生不能相同，请重新选择");
          } else {
            // A cached login model means the user is logged in; otherwise login runs first and
            // onActivityResult continues the order.
            loginModel = (LoginModel) cacheManager.getObject("login_model");
            if (loginModel != null) {
              Intent intent = new Intent();
              intent.setClass(NewHospitalDetailActivity.this, NewFillOrderActivity.class);
              intent.putExtra("hospitalBean", hospitalBean);
              intent.putExtra("scheduleSelected", scheduleSelected);
              intent.putExtra("sch_id", sch_id);
              intent.putExtra("type", type);
              LogUtils.d("ttttt" + type);
              intent.putExtra("expertBean", expertBean);
              intent.putExtra("basicDoctorBean", curDoctorBean);
              intent.putExtra("price", price);
              LogUtils.d("sssssssssssssssssss");
              startActivity(intent);
            } else {
              Intent intent = new Intent(NewHospitalDetailActivity.this, LoginActivity.class);
              startActivityForResult(intent, REQ_LOGIN);
            }
          }
        }
      });
      return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
      ImageView ivCardPic;
      TextView tvName;
      TextView tvJobTitle;
      TextView tvHospitalName;
      TextView tvGoodAt;
      TextView tvFee;
      LinearLayout llRegularFee;
      TextView tvRegularFee;
      Button btnOrder;
      ImageView ivArrow;
    }
  }
}
