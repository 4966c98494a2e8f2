/*
 * Shows a paged list of online questions with pull-down refresh and pull-up paging, plus a
 * free-question button and five bottom tabs. queryConsultList sends a GET request built from
 * start, row, list_type and uid; the response callback reads type to decide whether to show the
 * loading layout, whether to clear questionBeans before adding, and which empty-result toast to
 * show. Every path that calls queryConsultList sets type first, and start grows by row only when a
 * page returns rows. Tapping a row or the ask button goes to login when uid is null; the tabs
 * broadcast an action string and close this screen.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.bean.ConsultListResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.QuestionBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;

public class OnlineAskActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btn_ask_free)
    private Button btnAskFree;

    @ViewInject(R.id.lv_consult_list)
    private PullToRefreshListView lvConsultList;
    private ConsultListResponse consultListResponse;
    private ConsultListAdapter consultListAdapter;
    /**
     * Offset of the next page; it is reset to 0 for the first load, a pull-down refresh and after
     * a login, and grows by row after each non-empty page.
     */
    private int start = 0;
    private int row = 10;
    /**
     * Read inside the request callbacks, so it must be set before queryConsultList is called.
     */
    private int type = 0;// 0=第一加载 1=下拉刷新 2=上拉加载更多
    @ViewInject(R.id.llMeTab)
    private FrameLayout llMeTab;
    @ViewInject(R.id.llDoctorTab)
    private FrameLayout llExpertTab;
    @ViewInject(R.id.llHospitalTab)
    private FrameLayout llHospitalTab;
    @ViewInject(R.id.llShouyeTab)
    private FrameLayout llShouYeTab;
    @ViewInject(R.id.llCircleTab)
    private FrameLayout llCircleTab;
    /**
     * Read from the launching intent and sent as-is; it may be null when the extra is absent.
     */
    private String list_type;
    /**
     * Holds only the most recent request, which onDestroy cancels.
     */
    private HttpHandler handler;
    private static final int REQ_LOGIN = 10001;
    /**
     * Backing list for the adapter; it is cleared on a first load or refresh and appended to on
     * pull-up.
     */
    private ArrayList<QuestionBean> questionBeans = new ArrayList<QuestionBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_ask_list_layout);
        ViewUtils.inject(this);
        initTitleBackView();
        setTitle("在线问答");
        initView();
        // Read after initView but before the first request, so the first page already carries
        // list_type.
        list_type = getIntent().getStringExtra("list_type");
        queryConsultList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        // 搜索
        initTitleRightImageButton(R.drawable.icon_search, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OnlineAskActivity.this, OnLineAskSearchActivity.class);
                        startActivity(intent);
                    }
                });

        consultListAdapter = new ConsultListAdapter();
        lvConsultList.setAdapter(consultListAdapter);
        // BOTH enables pull-down refresh and pull-up paging, which map to type 1 and type 2 in the
        // listener below.
        lvConsultList.setMode(PullToRefreshBase.Mode.BOTH);
        // A cache colour hint of 0 makes it transparent, so no solid colour shows behind rows
        // while scrolling.
        lvConsultList.getRefreshableView().setCacheColorHint(0);
        initPullToRefreshListViewHeader(lvConsultList);
        initPullToRefreshListViewFooter(lvConsultList);
        lvConsultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                type = 1;
                // A refresh restarts from offset 0 so the reply replaces the list instead of being
                // appended.
                start = 0;
                queryConsultList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // start is left as is, so the next page begins where the last non-empty one ended.
                type = 2;
                queryConsultList();
            }

        });
        btnAskFree.setOnClickListener(this);
        // tab栏点击
        llHospitalTab.setOnClickListener(this);
        llShouYeTab.setOnClickListener(this);
        llExpertTab.setOnClickListener(this);
        llCircleTab.setOnClickListener(this);
        llMeTab.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ask_free:
                // Reloads cached login data first so a login made on another screen is seen before
                // uid is checked.
                getCacheLoginModel();// 更新缓存登录信息
                if (uid == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MeAddQuestionActivity.class);
                    startActivity(intent);
                }

                break;
            // 首页
            case R.id.llShouyeTab:
                Intent backIntent = new Intent();
                // Each tab sends a broadcast whose action is its own string, "0" to "4", then
                // finishes this screen.
                backIntent.setAction("0");
                sendBroadcast(backIntent);
                finish();
                break;
            // 名医
            case R.id.llDoctorTab:
                Intent backIntent2 = new Intent();
                backIntent2.setAction("1");
                sendBroadcast(backIntent2);
                finish();
                break;

            // 医院
            case R.id.llHospitalTab:
                Intent backIntent3 = new Intent();
                backIntent3.setAction("2");
                sendBroadcast(backIntent3);
                finish();
                break;
            // 社区
            case R.id.llCircleTab:
                Intent backIntent4 = new Intent();
                backIntent4.setAction("3");
                sendBroadcast(backIntent4);
                finish();
                break;

            // 我的
            case R.id.llMeTab:
                Intent backIntent5 = new Intent();
                backIntent5.setAction("4");
                sendBroadcast(backIntent5);
                finish();
                break;
        }

    }

    /**
     * 问题列表
     */
    private void queryConsultList() {
        RequestParams params = new RequestParams();
        // uid may be null for a guest; the same parameters are turned into query text below.
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("start", start + "");
        params.addBodyParameter("row", row + "");
        params.addBodyParameter("list_type", list_type);
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://app.example:52106/public/index.php/api/chat/fresh-question-list");

        try {
            // The form entity becomes text such as user_id=…&start=0&row=10&list_type=…, joined to
            // the URL with '&'; if this throws, the request is sent without these paging
            // parameters.
            String paramsStr = EntityUtils.toString(params.getEntity());
            url += "&" + paramsStr;
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("在线提问：" + url);

        handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Only a first load shows the full loading layout; refresh and paging rely on the
                // list's own pull indicator.
                if (type == 0) {// 第一次加载的情况
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLoadingLayout();
                // Ends the pull animation before any parsing, so it stops even when the response
                // is rejected.
                lvConsultList.onRefreshComplete();
                if (checkLoginStatus(OnlineAskActivity.this, responseInfo.result)) {
                    consultListResponse = jsonUtils.parseConsultList(responseInfo.result);
                    if (consultListResponse != null) {
                        // code "0" is success; "-1" opens login for a result, and any other code
                        // is ignored without a message.
                        if (consultListResponse.code.equals("0")) {
                            if (consultListResponse.questionBeans == null
                                    || consultListResponse.questionBeans.isEmpty()) {
                                // An empty page during pull-up means there is nothing more; for a
                                // first load or refresh it means there are no questions at all.
                                if (type == 2) {// 上划加载的情况
                                    toastLong(R.string.loading_no_more);
                                } else {
                                    toastLong(R.string.loading_no_data);
                                }
                            } else {
                                // Example with row 10: the first page moves start from 0 to 10,
                                // the next pull-up asks for start 10 and then sets start to 20.
                                start += row;
                                // Clearing happens only after a non-empty reply, so an empty
                                // refresh keeps the rows already shown.
                                if (type == 0 || type == 1) {// 第一次或者下拉刷新时清空
                                    questionBeans.clear();
                                }
                                questionBeans.addAll(consultListResponse.questionBeans);
                                consultListAdapter.notifyDataSetChanged();
                            }
                        } else if ("-1".equals(consultListResponse.code)) {
                            Intent intent = new Intent(OnlineAskActivity.this, LoginActivity.class);
                            startActivityForResult(intent, REQ_LOGIN);
                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingLayout();
                lvConsultList.onRefreshComplete();
                showNetOrSystemErrorLayout(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissErrorLayout();
                        // A retry is treated as a first load, so the loading layout shows again
                        // and the list is cleared on success; start is not reset here.
                        type = 0;
                        queryConsultList();
                    }

                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, reloads the login data and restarts from the first page as a
        // first load.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_LOGIN) {
            getCacheLoginModel();// 更新缓存登录信息
            type = 0;
            start = 0;
            queryConsultList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.cancel();
        }
    }

    class ConsultListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questionBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; getView reads questionBeans directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final QuestionBean questionBean = questionBeans.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.consult_list_item_layout, null);
                viewHolder.ivCard = (ImageView) convertView.findViewById(R.id.ivCardPic);
                viewHolder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tv_telephone);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
                viewHolder.tvAnswer = (TextView) convertView.findViewById(R.id.tv_answer);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the last path segment of the avatar URL is kept and joined to the image host
            // with a fixed resize suffix; an avatar without '/' keeps its whole value.
            String[] imageUrlBodies = questionBean.userInfoBean.avatar.split("/");

            String smallImageUrl = "http://img.example/"
                    + imageUrlBodies[imageUrlBodies.length - 1]
                    + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
            bitmapUtils.display(viewHolder.ivCard, smallImageUrl);
            if (questionBean.userInfoBean.nickname != null && !questionBean.userInfoBean.nickname.equals("")) {
                viewHolder.tvPhoneNumber.setText(questionBean.userInfoBean.nickname);
            } else {
                // Without a nickname the mobile number is masked, for example 13812345678 shows as
                // 138****5678; this needs at least 11 characters.
                viewHolder.tvPhoneNumber.setText(questionBean.userInfoBean.mobile_no.substring(0, 3) + "****"
                        + questionBean.userInfoBean.mobile_no.substring(7, 11));
            }
            // addTime is parsed as a long and formatted relative to now; non-numeric text throws
            // NumberFormatException.
            viewHolder.tvTime.setText(SystemUtils.conversionDateCompareNow(Long.valueOf(questionBean.addTime)));
            viewHolder.tvQuestion.setText(questionBean.questionContent);
            // Only reply_flag "1" counts as answered; null or any other value shows the
            // not-replied text.
            if ("1".equals(questionBean.reply_flag)) {
                viewHolder.tvAnswer.setText("已回答");
            } else {
                viewHolder.tvAnswer.setText("未回复");
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Login is checked on each tap, not when the row is built, so a newer login
                    // state is used.
                    getCacheLoginModel();
                    if (uid == null) {
                        Intent intent = new Intent(OnlineAskActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OnlineAskActivity.this, OneToOneChatActivity.class);

                        // An empty doctor bean is sent; the question is identified by the user and
                        // question id extras below.
                        DoctorNewBean doctorBean = new DoctorNewBean();

                        intent.putExtra("type", "2");
                        intent.putExtra("doctorBean", doctorBean);
                        intent.putExtra("server_flag", "0");
                        intent.putExtra("no_reply", questionBean.reply_flag);
                        intent.putExtra("user_id", questionBean.userId);
                        intent.putExtra("question_id", questionBean.questionId);

                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView ivCard; // 图片
            TextView tvPhoneNumber; // 手机号码
            TextView tvTime; // 发送时间
            TextView tvQuestion; // 问题内容
            TextView tvAnswer; // 是否回复
        }

    }
}
