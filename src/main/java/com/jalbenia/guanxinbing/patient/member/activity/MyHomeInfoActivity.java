/*
 * Shows the signed-in user's account page, with nickname, real name, sex, birthday, phone, city
 * and avatar, plus links to change the password or profile and a sign-out button. On creation it
 * loads the province/city tree, either from the cache or from the area-all-list endpoint. It then
 * calls the following-list endpoint, whose passed login check starts the user-info request that
 * fills the fields. The city label comes from matching the user's area_id against each province's
 * cities, and the matched province and city position are kept for the profile-edit screen.
 * Returning from that screen with RESULT_OK repeats the following-list and user-info chain.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.bean.AreaBean;
import com.jalbenia.guanxinbing.patient.member.bean.UserInfoBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.RegistratJpushUtil;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;

public class MyHomeInfoActivity extends BaseActivity {

    @ViewInject(R.id.iv_avator)
    ImageView iv_avator;
    @ViewInject(R.id.tv_user_nick)
    TextView tv_user_nick;
    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewInject(R.id.tv_user_sex)
    TextView tv_user_sex;
    @ViewInject(R.id.tv_user_bir)
    TextView tv_user_bir;
    @ViewInject(R.id.tv_user_phone)
    TextView tv_user_phone;
    @ViewInject(R.id.tv_user_city)
    TextView tv_user_city;
    @ViewInject(R.id.rl_update_user_pwd)
    RelativeLayout rl_update_user_pwd;
    @ViewInject(R.id.rl_update_userinfo)
    RelativeLayout rl_update_userinfo;

    @ViewInject(R.id.btn_signout)
    Button btn_signout;

    boolean flag = false;

    /**
     * Stays null until user info arrives and its area_id matches a city of one of the loaded
     * provinces.
     */
    AreaBean areabeanFouUpdate;//用来传到修改信息页
    /**
     * Holds the matched city's index within the province's cityAreaBeans, as a string, not the
     * city's area_id.
     */
    String cityId;
    @ViewInject(R.id.llError)
    LinearLayout llError;

    UserInfoBean userinfobean;
    /**
     * Replaced in initAreaBeans by the cached list or a fresh list. Each province's cityAreaBeans
     * is scanned when user info arrives.
     */
    private ArrayList<AreaBean> provinceAreaBeans = new ArrayList<>();
    private ArrayList<String> provinceAreaNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myhomeinfo_layout);
        ViewUtils.inject(this);
        initView();
        // Area data is requested before user info so that a cached tree is already in place when
        // the city label is resolved. If the tree comes from the network instead, queryAreaList
        // re-requests user info once it arrives.
        initAreaBeans();
        getMyGuanZhuList();
    }
    
    @OnClick(R.id.rl_update_user_pwd)
    public void UpdatePwd(View v) {
        Intent toupdatePwd = new Intent(this, UpdatePwdActivity.class);
        startActivity(toupdatePwd);
    }
    
    @OnClick(R.id.rl_update_userinfo)
    public void UpdateUserinfo(View v) {
        Intent toupdatePwd = new Intent(this, UpdateUserInfoActivity.class);
        // The edit screen receives the matched province, the city index and the whole user bean.
        // Request code 20 is the one onActivityResult checks.
        toupdatePwd.putExtra("areabeanFouUpdate", areabeanFouUpdate);
        toupdatePwd.putExtra("cityId", cityId);
        toupdatePwd.putExtra("UserInfoBean", userinfobean);
        startActivityForResult(toupdatePwd, 20);
    }

    public void initView() {
        setTitle(R.string.myaccount);
        initTitleBackView();
    }

    public void getUserInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", uid);
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://app.example:52106/public/index.php/api/user/info");
        try {
            // The body parameters are encoded as a form string and appended after '&', so they
            // travel as query parameters of the GET. If encoding throws, the request goes out
            // without user_id.
            url += "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询用户信息：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // The retry listener simply repeats this request.
                showErrorLayout(-1, "网络不给力，请重试!", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getUserInfo();
                    }
                });
            }

            @Override
            public void onStart() {
                showLoadingLayout();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only a response that passes the login check updates the screen or dismisses the
                // loading and error layouts.
                if (checkLoginStatus(MyHomeInfoActivity.this, responseInfo.result)) {
                    if (responseInfo != null) {
                        userinfobean = JsonUtils.parseUserInfo(responseInfo.result);
                        if (userinfobean == null) {
                            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
                        } else {
                            if (userinfobean != null) {
                                tv_user_nick.setText(userinfobean.nickname);
                                tv_user_name.setText(userinfobean.true_name);
                                tv_user_sex.setText(userinfobean.gender);
                                tv_user_bir.setText(userinfobean.birthday);
                                tv_user_phone.setText(userinfobean.mobile_no);

                                // The user's numeric area_id is turned into a string before
                                // comparing it with each city's area_id. For example, area_id 5
                                // matches a city whose area_id is "5".
                                for (int i = 0; i < provinceAreaBeans.size(); i++) {
                                    for (int j = 0; j < provinceAreaBeans.get(i).cityAreaBeans.size(); j++) {
                                        LogUtils.d(" provinceAreaBeans.get(i)" + provinceAreaBeans.get(i).cityAreaBeans.get(j).area_id);
                                        if (provinceAreaBeans.get(i).cityAreaBeans.get(j).area_id.equals(userinfobean.area_id + "")) {
                                            // For provinces other than these four names, the label
                                            // is the province name followed by the city name. For
                                            // these four, only the city name is shown.
                                            if (!"北京".equals(provinceAreaBeans.get(i).area_name) &&
                                                !"上海".equals(provinceAreaBeans.get(i).area_name) &&
                                                !"重庆".equals(provinceAreaBeans.get(i).area_name) &&
                                                !"天津".equals(provinceAreaBeans.get(i).area_name)) {
                                                tv_user_city.setText(provinceAreaBeans.get(i).area_name + provinceAreaBeans.get(i).cityAreaBeans.get(j).area_name);
                                            } else {
                                                tv_user_city.setText(provinceAreaBeans.get(i).cityAreaBeans.get(j).area_name);
                                            }
                                            areabeanFouUpdate = provinceAreaBeans.get(i);
                                            cityId = j + "";
                                            // The break ends only the city scan of the current
                                            // province, and the outer loop continues with the
                                            // remaining provinces.
                                            break;
                                        }
                                    }
                                }
                                // The avatar is loaded asynchronously by bitmapUtils from the URL
                                // in the bean.
                                bitmapUtils.display(iv_avator, userinfobean.avatar);
                            }
                        }
                    }
                    dismissLoadingLayout();
                    dismissErrorLayout();
                }
            }
        });
    }
    
    
    private void getMyGuanZhuList() {
        RequestParams params = new RequestParams();
        // Requests the first 10 followed entries. The response is only logged and used as a login
        // check before user info is fetched.
        params.addBodyParameter("start", "0");
        params.addBodyParameter("row", 10 + "");
        params.addBodyParameter("user_id", uid);
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://app.example:52106/public/index.php/api/user/my-following-list");
        try {
            url += "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询我的关注列表：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLoadingLayout();
                super.onStart();
            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("getMyGuanZhuList：" + responseInfo.result);
                if (checkLoginStatus(MyHomeInfoActivity.this, responseInfo.result)) {
                    getUserInfo();
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                // The retry listener on failure calls getUserInfo directly and does not repeat the
                // following-list request.
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getUserInfo();
                    }
                });
            }
        });
    }
    
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("返回了" + requestCode + "," + resultCode);
        // Only a successful return from the profile-edit screen, started with request code 20,
        // reloads the data.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            flag = true;
            getMyGuanZhuList();
        }
    }

    /**
     * 查询地区数据列表
     *
     */
    private void initAreaBeans() {
        // The "area_all" key matches the one queryAreaList writes. A missing or empty cache entry
        // falls back to the network.
        provinceAreaBeans = (ArrayList<AreaBean>) cacheManager.getObject("area_all");
        if (provinceAreaBeans == null || provinceAreaBeans.isEmpty()) {
            provinceAreaBeans = new ArrayList<AreaBean>();
            queryAreaList();
        } else {
            for (AreaBean areaBean : provinceAreaBeans) {
                provinceAreaNames.add(areaBean.area_name);
            }
            // With cached data nothing is loading, so any loading layout is hidden right away.
            dismissLoadingLayout();
        }
    }

    private void queryAreaList() {
        String url = "http://app.example:52106/public/index.php/api/common/area-all-list";
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        LogUtils.d("查询地区列表请求：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingLayout();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLoadingLayout();
                // A null or empty parse result leaves provinceAreaBeans empty, skips the cache
                // write, and leaves the city label blank.
                ArrayList<AreaBean> areaBeanList = jsonUtils.parseAreaResponse(responseInfo.result);
                if (areaBeanList != null && !areaBeanList.isEmpty()) {
                    for (AreaBean areaBean : areaBeanList) {
                        provinceAreaNames.add(areaBean.area_name);
                        provinceAreaBeans.add(areaBean);
                    }
                    // Only a non-empty list is cached, so later visits read it through
                    // initAreaBeans.
                    cacheManager.putObject("area_all", areaBeanList);
                    // A non-null userinfobean means user info arrived before the area tree. It is
                    // requested again so the city label can be resolved.
                    if (userinfobean != null) {
                        getUserInfo();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure is only logged, and the city label then stays empty.
                LogUtils.d("查询地区列表结果：" + msg);
            }
        });
    }
    
    @OnClick(R.id.btn_signout)
    public void signout(View v) {
        dialogShowRemind("提醒", "您确定要退出此账号吗？", getString(R.string.cancel), getString(R.string.ok), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Signing out removes the cached login and clears the saved user info. It resets
                // the push alias to an empty string, returns to StartActivity with
                // FLAG_ACTIVITY_CLEAR_TOP, and broadcasts ACTION_USER_LOGOUT so registered
                // receivers can react.
                cacheManager.remove("login_model");
                saveUserInfo("", "");
                new RegistratJpushUtil("", MyHomeInfoActivity.this).setAlias();
                Intent intent = new Intent(MyHomeInfoActivity.this, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                Intent logout = new Intent();
                logout.setAction(SystemUtils.getAgency().ACTION_USER_LOGOUT);
                sendBroadcast(logout);
            }
        });
    }
}
