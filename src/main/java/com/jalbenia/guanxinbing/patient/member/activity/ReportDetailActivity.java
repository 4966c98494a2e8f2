/*
 * Shows one follow-up check report fetched from the server and lets the patient delete it or open
 * it for editing. onCreate reads the identifiers from the launching intent and calls
 * getFuchaDetail with relate_id when it is non-empty, otherwise with report_id. The success
 * callback parses the JSON into reportdetailbean, calls initView to bind the title and text views,
 * fills the expert-interpretation list through ExpertAdapter and builds a thumbnail for each
 * non-empty picture URL. The delete button goes through a confirmation dialog to deleteReportHttp,
 * which returns RESULT_OK and closes the screen on a "0" response code. Both requests use a new
 * HttpUtils with a 20000 ms connection timeout and no caching, and offer a retry on failure.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.bean.IntepretInfo;
import com.jalbenia.guanxinbing.patient.member.bean.ReportDetailBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.view.CommonImgView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;

public class ReportDetailActivity extends BaseActivity {

    @ViewInject(R.id.btn_report_delete)
    Button btn_report_delete;
    TextView tv_fucha_miaoshu, tv_operator_time, tv_this_time, tv_last_time, tv_fucha_xiangmu;
    /**
     * Filled from the launching intent's extras in onCreate; report_id is also the id
     * deleteReportHttp sends and the one forwarded to the edit screen.
     */
    String interpret_flag, check_time, patient_id, report_id;
    @ViewInject(R.id.llPhotoView)
    LinearLayout photo_view_layout;
    String patient_name;
    /**
     * Optional id from the intent; when present and non-empty it is queried instead of report_id.
     */
    String relate_id;
    @ViewInject(R.id.lv_expert)
    ListView lv_expert;
    @ViewInject(R.id.tv_expert_jiedu)
    TextView tv_expert_jiedu;
    /**
     * Parsed response of the last successful detail request; initView and the edit action read it,
     * so it must be set before initView runs.
     */
    ReportDetailBean reportdetailbean;
    ExpertAdapter expertadapter;
    @ViewInject(R.id.llError)
    LinearLayout llError;
    int imageWidth;
    /**
     * Every picture URL from check_pics in split order, empty pieces included, so a thumbnail's
     * index in the split array is also its index here; the whole list goes to the viewer on each
     * click.
     */
    ArrayList<String> imgList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_detail);
        // Binds the @ViewInject fields and the @OnClick delete handler; it must follow
        // setContentView so the views exist.
        ViewUtils.inject(this);
        patient_name = getIntent().getStringExtra("patient_name");
        report_id = getIntent().getStringExtra("report_id");
        check_time = getIntent().getStringExtra("check_time");
        patient_id = getIntent().getStringExtra("patient_id");
        imageWidth = dp2px(ReportDetailActivity.this, 65);
        interpret_flag = getIntent().getStringExtra("interpret_flag");
        relate_id = getIntent().getStringExtra("relate_id");

        // relate_id wins when it is non-null and non-empty; otherwise report_id is used, and the
        // string concatenation turns a missing report_id into the text "null".
        if (relate_id != null && !"".equals(relate_id)) {
            getFuchaDetail(relate_id);
        } else {
            getFuchaDetail(report_id + "");

        }

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, int dp) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        // Density is the screen dpi relative to the 160 dpi baseline, for example 240 dpi gives
        // 1.5.
        float density = (float) densityDpi / 160;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 65 dp at 1.5 gives 97.5 +
        // 0.5 = 98.0, so 98 px.
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    // 按所有子项的高度设置ListView的高度
    public void fixListViewHeight(ListView listView) {
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            // Passing null as convertView makes the adapter inflate a fresh row for each position
            // just to measure it.
            View listViewItem = listAdapter.getView(index, null, listView);
            // Both specs of 0 mean UNSPECIFIED, so each row reports its natural height regardless
            // of the list's width.
            listViewItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listViewItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 100 px with 2 px dividers give
        // 300 + 2 × 2 = 304 px, tall enough to show every row at once.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 复查报告详情 HTTP请求方式：GET URL：api/report/check-info
     * 参数名：report_id 复查报告ID
     **/
    public void getFuchaDetail(final String report_id) {

        String uri = "http://app.example:52106/public/index.php/api/report/check-info?report_id={0}";
        try {
            // The {0} placeholder receives the URL-encoded id; MessageFormat ignores the extra
            // empty argument because the pattern has only one placeholder.
            uri = MessageFormat.format(uri, report_id == null ? "" : URLEncoder.encode(report_id, "UTF-8"), ""
                    );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils(20000);
        // An expiry of 0 keeps each GET going to the server instead of reusing an earlier cached
        // response.
        httpUtils.configDefaultHttpCacheExpiry(0L);
        uri = CommonUtil.getAgency().addUrlVersionSessionKey(this, uri);
        LogUtils.d("复查报告详情" + uri);
        httpUtils.send(HttpRequest.HttpMethod.GET, uri, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLoadingLayout();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The error layout's click reruns getFuchaDetail with the same id this callback
                // captured.
                showNetOrSystemErrorLayout(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFuchaDetail(report_id);
                    }
                });
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The login check runs before the loading layout is dismissed, so when it rejects
                // the response this method stops with that layout still showing.
                if (!checkLoginStatus(ReportDetailActivity.this, responseInfo.result)) {
                    return;
                }
                dismissLoadingLayout();
                dismissErrorLayout();
                if (responseInfo != null) {
                    reportdetailbean = JsonUtils.parseReportDetail(responseInfo.result);
                    if (reportdetailbean != null) {
                        // initView must come first: it sets the title and looks up the five text
                        // views written below, which are not injected and stay null until then.
                        initView();
                        tv_operator_time.setText(reportdetailbean.operation_time);
                        tv_fucha_xiangmu.setText(reportdetailbean.check_item);
                        tv_this_time.setText(reportdetailbean.check_time);
                        tv_last_time.setText(reportdetailbean.next_check_time);
                        tv_fucha_miaoshu.setText(reportdetailbean.check_content);
                        // Without interpretation entries lv_expert gets no adapter and keeps its
                        // laid-out height.
                        if (reportdetailbean.interpret_info != null) {
                            LogUtils.d("reportdetailbean.interpret_info!=null" + reportdetailbean.interpret_info.length);
                            expertadapter = new ExpertAdapter(reportdetailbean.interpret_info);
                            lv_expert.setAdapter(expertadapter);
                            // Called right after setAdapter so the list is resized to fit every
                            // interpretation row.
                            fixListViewHeight(lv_expert);

                        }
                        // Several pictures arrive as one string joined by '|'; the split pattern
                        // escapes it because a bare '|' in a regex would match the empty string.
                        if (reportdetailbean.check_pics.contains("|")) {
                            final String[] images = reportdetailbean.check_pics.split("\\|");
                            for (int i = 0; i < images.length; i++) {
                                // Added before the empty check so positions in imgList match i:
                                // for "a.jpg||b.jpg" imgList holds three entries, two thumbnails
                                // are drawn, and tapping b.jpg sends position 2.
                                imgList.add(images[i]);
                                if (images[i] != null && !("").equals(images[i])) {
                                    ImageView image = new ImageView(ReportDetailActivity.this);
                                    image.setId((int) System.currentTimeMillis());
                                    // Thumbnails are 160 × 160 in raw pixels, not dp, with 5 px
                                    // padding on each side.
                                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(160, 160);
                                    image.setLayoutParams(imageLayoutParams);
                                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                                    image.setPadding(5, 5, 5, 5);
                                    bitmapUtils.display(image, images[i]);
                                    final String image_url = images[i];
                                    // Copied into finals so each click listener keeps its own
                                    // index and URL.
                                    final int index = i;
                                    image.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent tobigpic = new Intent(ReportDetailActivity.this, CommonImgView.class);
                                            tobigpic.putStringArrayListExtra("imagesList", imgList);
                                            // The viewer receives the full imgList plus the
                                            // position as a string under the key "postion".
                                            tobigpic.putExtra("postion", "" + index);
                                            startActivity(tobigpic);

                                        }
                                    });
                                    photo_view_layout.addView(image);
                                }
                            }
                        } else if (!"".equals(reportdetailbean.check_pics)) {
                            imgList.add(reportdetailbean.check_pics);
                            ImageView image = new ImageView(ReportDetailActivity.this);
                            image.setId((int) System.currentTimeMillis());
                            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(160, 160);
                            image.setLayoutParams(imageLayoutParams);
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                            image.setPadding(5, 5, 5, 5);
                            bitmapUtils.display(image, reportdetailbean.check_pics);
                            image.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent tobigpic = new Intent(ReportDetailActivity.this, CommonImgView.class);
                                    tobigpic.putStringArrayListExtra("imagesList", imgList);
                                    tobigpic.putExtra("postion", "0");
                                    startActivity(tobigpic);
                                }
                            });
                            photo_view_layout.addView(image);

                        }
                    }
                }
            }
        });
    }

    /**
     * Adapter over the interpretation array from the detail response; each row shows the
     * interpretation text and the doctor with the hospital in parentheses.
     */
    class ExpertAdapter extends BaseAdapter {

        IntepretInfo[] intepretinfo;

        public ExpertAdapter(IntepretInfo[] intepretinfo) {
            this.intepretinfo = intepretinfo;
        }

        @Override
        public int getCount() {
            LogUtils.d("intepretinfo.length" + intepretinfo.length);
            // The count is the array length; the detail callback creates this adapter only when
            // the array is non-null.
            return intepretinfo.length;
        }

        @Override
        public Object getItem(int position) {
            return intepretinfo[position];
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IntepretInfo bean = (IntepretInfo) getItem(position);

            LogUtils.d("intepretinfo.length22222222222" + intepretinfo.length);
            ViewHolder holder = null;
            // New rows are inflated and their two text views cached in a ViewHolder tag; recycled
            // rows reuse that tag, so only the setText calls run for them.
            if (convertView == null) {
                convertView = LayoutInflater.from(ReportDetailActivity.this).inflate(R.layout.expert_jiedu_item, null);
                holder = new ViewHolder();
                holder.tv_expert_jiedu = (TextView) convertView.findViewById(R.id.tv_expert_jiedu);
                holder.tv_fucha_name = (TextView) convertView.findViewById(R.id.tv_fucha_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_expert_jiedu.setText(bean.interpret_content);
            // Formats as doctor(hospital), for example doc_name "docA" and hos_name "hosB" give
            // "docA(hosB)".
            holder.tv_fucha_name.setText(bean.doc_name + "(" + bean.hos_name + ")");
            return convertView;
        }

        class ViewHolder {

            TextView tv_expert_jiedu, tv_fucha_name;

        }

    }

    /**
     * Bound by ViewUtils.inject; only the confirm button calls deleteReportHttp, and the dialog is
     * dismissed after the request is started.
     */
    @OnClick(R.id.btn_report_delete)
    public void deleteReport(View v) {
        dialogShowRemind("提示", "确定要删除此报告吗?", "取消", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteReportHttp();
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes by report_id from the intent, even when the details were loaded through relate_id.
     */
    public void deleteReportHttp() {
        String uri = "http://app.example:52106/public/index.php/api/report/check-delete?report_id={0}";
        try {
            uri = MessageFormat.format(uri, report_id == null ? "" : URLEncoder.encode(report_id, "UTF-8"), ""
                    );
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils(20000);
        httpUtils.configDefaultHttpCacheExpiry(0L);
        uri = CommonUtil.getAgency().addUrlVersionSessionKey(this, uri);
        LogUtils.d("删除复查报告" + uri);
        httpUtils.send(HttpRequest.HttpMethod.GET, uri, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // Uses a loading dialog rather than the loading layout, so the report stays on
                // screen while the delete runs.
                showLoadingDialog("正在删除...");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The dialog is closed before the error layout appears; its click resends the same
                // delete.
                dismissLoadingDialog();
                showNetOrSystemErrorLayout(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteReportHttp();
                    }
                });
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // As in the detail request, a rejected login check returns with the loading dialog
                // still open.
                if (!checkLoginStatus(ReportDetailActivity.this, responseInfo.result)) {
                    return;
                }
                dismissLoadingDialog();
                dismissErrorLayout();
                BaseResponse response = jsonUtils.parseBaseResponse(responseInfo.result);
                // Only code "0" counts as deleted; any other code shows the server's message and
                // leaves the screen open.
                if (!"0".equals(response.code)) {
                    toastShort(response.message);
                    return;
                }
                toastShort("删除成功!");
                // RESULT_OK tells the calling screen the report is gone before this one closes.
                setResult(RESULT_OK);
                finish();
            }

        });
    }

    /**
     * Reads reportdetailbean, so it runs only from the detail success callback once the bean is
     * parsed.
     */
    public void initView() {
        // The title is check_time from the intent, not from the response.
        setTitle(check_time);
        initTitleBackView();

        // The edit action appears only when the response's interpret_flag is "0"; other values
        // leave the screen read-only.
        if (reportdetailbean.interpret_flag.equals("0")) {
            initRightWordView("修改", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the loaded bean, patient_id, report_id and flag true to
                    // NewReportAcitivity.
                    Intent tonewreport = new Intent(ReportDetailActivity.this, NewReportAcitivity.class);
                    tonewreport.putExtra("ReportDetailBean", reportdetailbean);
                    tonewreport.putExtra("patient_id", patient_id);
                    tonewreport.putExtra("report_id", report_id);
                    tonewreport.putExtra("flag", true);
                    startActivity(tonewreport);
                }
            });
        }
        // Looked up again on each call; nothing else in this class assigns these five views.
        tv_fucha_miaoshu = (TextView) findViewById(R.id.tv_fucha_miaoshu);
        tv_operator_time = (TextView) findViewById(R.id.tv_operator_time);
        tv_fucha_xiangmu = (TextView) findViewById(R.id.tv_fucha_xiangmu);
        tv_this_time = (TextView) findViewById(R.id.tv_this_time);
        tv_last_time = (TextView) findViewById(R.id.tv_last_time);
    }

}
