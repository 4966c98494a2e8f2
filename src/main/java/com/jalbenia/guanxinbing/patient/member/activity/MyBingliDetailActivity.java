/*
 * Shows one medical case record fetched by case_id and lets the user edit or delete it. onCreate
 * reads patient_id, case_id and case_name from the launching intent, sets up the title bar through
 * initView, then calls getCaseData. That method's callback parses the response into
 * binglidetailbean, fills the three text views and adds one thumbnail per picture to
 * photo_view_layout. binglidetailbean and imgList are shared with the edit button and the
 * thumbnail click handlers. The delete button asks for confirmation before deleteCaseHttp sends
 * the request, and on success the screen closes with RESULT_OK.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.bean.BingLiDetailBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.view.CommonImgView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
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

public class MyBingliDetailActivity extends BaseActivity {
    @ViewInject(R.id.llPhotoView)
    LinearLayout photo_view_layout;

    @ViewInject(R.id.llError)
    LinearLayout llError;

    @ViewInject(R.id.tv_zhenduan_hos)
    TextView tv_zhenduan_hos;
    @ViewInject(R.id.tv_zhenduan_miaoshu)
    TextView tv_zhenduan_miaoshu;
    @ViewInject(R.id.tv_zhenduan_time)
    TextView tv_zhenduan_time;
    @ViewInject(R.id.btn_case_delete)
    Button btn_case_delete;


    /**
     * Last parsed case detail. It stays null until a getCaseData response parses, and it is what
     * the edit button hands to NewBingliActivity.
     */
    BingLiDetailBean binglidetailbean;
    String case_name = "";
    String case_id;
    String patient_id;
    /**
     * Picture URLs in the order their thumbnails were added. Each thumbnail's click handler passes
     * this whole list plus its own index to CommonImgView, so an entry must be added here before
     * the index for its view is computed.
     */
    ArrayList<String> imgList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybingli_detail);
        ViewUtils.inject(this);

        // The case to show comes from the intent extras; patient_id is only forwarded to the edit
        // screen.
        patient_id = getIntent().getStringExtra("patient_id");
        Intent gIntent = getIntent();
        case_id = gIntent.getStringExtra("case_id");
        case_name = gIntent.getStringExtra("case_name");

        initView();
        // The initial fetch happens only here, once per creation of the activity.
        getCaseData(case_id);
    }

    public void getCaseData(final String case_id) {
        final String BINGLI_DETAIL = "http://app.clinic.example:52106/public/index.php/api/case/case-info?case_id={0}";
        String url = BINGLI_DETAIL;
        try {
            // MessageFormat fills {0} with the URL-encoded case_id, or with an empty string when
            // case_id is null. The trailing empty argument has no placeholder and is ignored. If
            // encoding throws, url keeps the template with {0} unfilled.
            url = MessageFormat.format(BINGLI_DETAIL, case_id == null ? "" : URLEncoder.encode(case_id, "UTF-8"), "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A 20-second timeout and a zero default cache expiry, so a repeated GET for the same case
        // is fetched again rather than served from the xUtils cache.
        HttpUtils httpUtils = new HttpUtils(20000);
        httpUtils.configDefaultHttpCacheExpiry(0L);
        LogUtils.d("BINGLI_DETAIL" + url);
        // Logging happens before this call, so the logged URL is the one before
        // addUrlVersionSessionKey changes it.
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                // On failure the error layout's click handler retries with the same case_id.
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCaseData(case_id);
                    }
                });
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // If checkLoginStatus returns false, nothing below runs, including dismissing the
                // dialog.
                if (!checkLoginStatus(MyBingliDetailActivity.this, responseInfo.result)) {
                    return;
                }
                dismissLoadingDialog();
                dismissErrorLayout();
                if (responseInfo != null) {
                    //解析数据
                    binglidetailbean = JsonUtils.parseCaseDetail(responseInfo.result);
                    // A response that does not parse leaves the text views and photo row empty.
                    if (binglidetailbean == null) {
                        return;
                    }
                    //填充数据
                    if (binglidetailbean != null) {
                        tv_zhenduan_hos.setText(binglidetailbean.hos_name);
                        tv_zhenduan_miaoshu.setText(binglidetailbean.case_content);
                        tv_zhenduan_time.setText(binglidetailbean.diagnose_time);

                        LogUtils.d("BingLiDetailBean" + binglidetailbean.case_pics);

                        if (binglidetailbean.case_pics != null) {
                            //多张图片以|分隔
                            if (binglidetailbean.case_pics.contains("|")) {
                                String[] images = binglidetailbean.case_pics.split("\\|");
                                for (int i = 0; i < images.length; i++) {
                                    if (images[i] == null || "".equals(images[i])) {
                                        continue;
                                    }
                                    imgList.add(images[i]);
                                    ImageView view = new ImageView(MyBingliDetailActivity.this);
                                    view.setId((int) System.currentTimeMillis());
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
                                    view.setLayoutParams(params);
                                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                                    view.setPadding(5, 5, 5, 5);
                                    // Read after the add, so this is this picture's position in
                                    // imgList. It is captured as final for the click handler.
                                    final int index = imgList.size() - 1;
                                    final String s = images[i];

                                    // The loaded bitmap is set as the view's background rather
                                    // than its image source; a failed load leaves the 160x160 cell
                                    // blank.
                                    bitmapUtils.display(view, images[i],
                                            new BitmapLoadCallBack<View>() {
                                                @Override
                                                public void onLoadCompleted(View container, String uri,
                                                                            Bitmap bitmap, BitmapDisplayConfig config,
                                                                            BitmapLoadFrom from) {
                                                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                                                    ((ImageView) container).setBackgroundDrawable(bd);
                                                }

                                                @Override
                                                public void onLoading(View container, String uri,
                                                                      BitmapDisplayConfig config, long total, long current) {
                                                    super.onLoading(container, uri, config, total, current);
                                                }

                                                @Override
                                                public void onLoadFailed(View container, String uri,
                                                                         Drawable bd) {
                                                }
                                            });

                                    // Opens the full-size viewer on the whole list, starting at
                                    // this picture's index. The index is sent as a string under
                                    // the key "postion".
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent tobigpic = new Intent(MyBingliDetailActivity.this, CommonImgView.class);
                                            tobigpic.putStringArrayListExtra("imagesList", imgList);
                                            tobigpic.putExtra("postion", index + "");
                                            startActivity(tobigpic);
                                        }
                                    });
                                    photo_view_layout.addView(view);
                                }
                            } else if (!"".equals(binglidetailbean.case_pics)) {
                                imgList.add(binglidetailbean.case_pics);
                                ImageView view = new ImageView(MyBingliDetailActivity.this);
                                view.setId((int) System.currentTimeMillis());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
                                view.setLayoutParams(params);
                                view.setScaleType(ImageView.ScaleType.FIT_XY);
                                view.setPadding(5, 5, 5, 5);

                                bitmapUtils.display(view, binglidetailbean.case_pics,
                                        new BitmapLoadCallBack<View>() {
                                            @Override
                                            public void onLoadCompleted(View container, String uri,
                                                                        Bitmap bitmap, BitmapDisplayConfig config,
                                                                        BitmapLoadFrom from) {
                                                BitmapDrawable bd = new BitmapDrawable(bitmap);
                                                ((ImageView) container).setBackgroundDrawable(bd);
                                            }

                                            @Override
                                            public void onLoading(View container, String uri,
                                                                  BitmapDisplayConfig config, long total, long current) {
                                                super.onLoading(container, uri, config, total, current);
                                            }

                                            @Override
                                            public void onLoadFailed(View container, String uri,
                                                                     Drawable bd) {
                                            }
                                        });


                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent tobigpic = new Intent(MyBingliDetailActivity.this, CommonImgView.class);
                                        tobigpic.putStringArrayListExtra("imagesList", imgList);
                                        tobigpic.putExtra("postion", 0 + "");
                                        startActivity(tobigpic);
                                    }
                                });
                                photo_view_layout.addView(view);
                            }
                        }
                    }

                }
            }
        });

    }

    //确认删除病历
    @OnClick(R.id.btn_case_delete)
    public void deleteReport(View v) {
        // The first listener only closes the dialog; the second starts the delete request and then
        // closes it.
        dialogShowRemind("提示", "确定要删除此病历吗?", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCaseHttp();
                dialog.dismiss();
            }
        });
    }

    //删除病历
    public void deleteCaseHttp() {
        final String DELETE_FUCHA = "http://app.clinic.example:52106/public/index.php/api/case/case-delete?case_id={0}";
        String url = DELETE_FUCHA;
        try {
            // Builds the delete URL the same way getCaseData does, from the case_id field read in
            // onCreate.
            url = MessageFormat.format(DELETE_FUCHA, case_id == null ? "" : URLEncoder.encode(case_id, "UTF-8"), "");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils(20000);
        httpUtils.configDefaultHttpCacheExpiry(0L);
        LogUtils.d("删除复查报告" + url);
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                // Unlike getCaseData, failure here dismisses the loading dialog before showing the
                // retry layout.
                dismissLoadingDialog();
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCaseHttp();
                    }
                });
            }

            @Override
            public void onStart() {
                showLoadingDialog("正在删除...");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!checkLoginStatus(MyBingliDetailActivity.this, responseInfo.result)) {
                    return;
                }
                dismissLoadingDialog();
                dismissErrorLayout();
                BaseResponse response = jsonUtils.parseBaseResponse(responseInfo.result);
                // Only code "0" counts as deleted; any other code shows the server message and
                // keeps the screen open.
                if (!"0".equals(response.code)) {
                    toastShort(response.message);
                    return;
                }
                toastShort("删除成功!");
                // RESULT_OK lets the launching screen know the case is gone before this one
                // finishes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    public void initView() {
        // The title is set from case_name only when it is non-empty; otherwise the layout's
        // default title stays.
        if (!case_name.equals("")) {
            setTitle(case_name);
        }
        initTitleBackView();
        // The edit screen receives whatever binglidetailbean holds at tap time, which is null if
        // the case has not loaded yet.
        initRightWordView("修改", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent tonewbingli = new Intent(MyBingliDetailActivity.this, NewBingliActivity.class);
                tonewbingli.putExtra("BingLiDetailBean", binglidetailbean);
                tonewbingli.putExtra("patient_id", patient_id);
                startActivity(tonewbingli);
            }
        });
    }


}
