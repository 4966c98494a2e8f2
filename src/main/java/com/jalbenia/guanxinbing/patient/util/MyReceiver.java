package com.jalbenia.guanxinbing.patient.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.consult.activity.OneToOneChatActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ExpertChatActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.member.activity.HuizhenDetailAcitivty;
import com.jalbenia.guanxinbing.patient.member.activity.LiuyanMyWebActivity;
import com.jalbenia.guanxinbing.patient.member.activity.ReportDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.SirenExpertDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.SuifangDetailActivity;
import com.jalbenia.guanxinbing.patient.member.activity.ZhuanzhenDetailActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;
import com.jalbenia.guanxinbing.patient.member.bean.MessageCenterBean;
import com.jalbenia.guanxinbing.patient.member.bean.MessagePushBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private String uid;
    private static final String TAG = "JPush";
    public CacheManager cacheManager;
    MessagePushBean messagepushbean;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        CacheManager.init(context);
        cacheManager = CacheManager.instance();
        bundle.getString(JPushInterface.EXTRA_ALERT);

        String title = bundle
                .getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

        if (cacheManager != null) {
            messagepushbean = (MessagePushBean) cacheManager
                    .getObject("MESSAGE_SWITCH_KEY");
            if (messagepushbean == null) {
                messagepushbean = new MessagePushBean();

            }
        }

        if (!TextUtils.isEmpty(title)) {

            LoginModel logModel = (LoginModel) cacheManager
                    .getObject("login_model");
            if (logModel != null) {
                uid = logModel.user_id;
            }
            if (!TextUtils.isEmpty(uid)) {
                getNoticeList(context, uid);
                queryNoticeList(context, "0", "10");
            }
        }
    }

    private void getNoticeList(final Context context, final String userid) {
        String httpUrl = CommonUtil.getAgency().addUrlVersionSessionKey(
                context, "http://app.example:52106/public/index.php/api/notice/list");
        HttpUtils httpUtils = new HttpUtils(20000);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("user_id", userid);

        try {
            String paramStr = EntityUtils.toString(params.getEntity());
            httpUrl += "&" + paramStr;
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("消息推送：" + httpUrl);
        httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null
                                && responseInfo.result != null) {
                            parseNoticeStr(responseInfo.result, context);
                        }
                    }
                });
    }

    private void queryNoticeList(final Context context, String start, String row) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("start", start + "");
        params.addBodyParameter("row", row + "");
        params.addBodyParameter("read_flag", "0");
        String httpUrl = CommonUtil.getAgency().addUrlVersionSessionKey(
                context, "http://app.example:52106/public/index.php/api/user/message-list");

        try {
            String paramStr = EntityUtils.toString(params.getEntity());
            httpUrl += "&" + paramStr;
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询通知列表：" + httpUrl);
        HttpUtils httpUtils = new HttpUtils(20000);
        httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.d("查询通知列表：" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null
                                && responseInfo.result != null) {
                            List<MessageCenterBean> measgeCenterList = JsonUtils
                                    .parseMessageList(responseInfo.result);
                            if (measgeCenterList != null) {
                                for (int i = 0; i < measgeCenterList.size(); i++) {
                                    if (measgeCenterList != null
                                            && measgeCenterList.get(i) != null) {
                                        if (measgeCenterList.get(i).relate_type
                                                .equals("consult_order")) {// 惠诊
                                            if (messagepushbean.kZixun
                                                    .equals("1")) {
                                                Intent intent = new Intent();
                                                intent.setClass(context,
                                                        HuizhenDetailAcitivty.class);
                                                intent.putExtra("relate_id",
                                                        measgeCenterList.get(i).relate_id);
                                                NotifyCationCenter
                                                        .getInstance(context)
                                                        .sendNotify(
                                                                Integer.valueOf(measgeCenterList
                                                                        .get(i).msg_id),
                                                                measgeCenterList.get(i)
                                                                        .msg_content,
                                                                "",
                                                                Long.valueOf(measgeCenterList
                                                                        .get(i).add_time),
                                                                intent);
                                            }
                                        } else if (measgeCenterList.get(i).relate_type
                                                .equals("private_order")) {// 私人专家
                                            if (messagepushbean.kZixun
                                                    .equals("1")) {
                                                Intent intent = new Intent();
                                                intent.setClass(context,
                                                        SirenExpertDetailActivity.class);
                                                intent.putExtra("relate_id",
                                                        measgeCenterList.get(i).relate_id);
                                                NotifyCationCenter
                                                        .getInstance(context)
                                                        .sendNotify(
                                                                Integer.valueOf(measgeCenterList
                                                                        .get(i).msg_id),
                                                                measgeCenterList.get(i)
                                                                        .msg_content,
                                                                "",
                                                                Long.valueOf(measgeCenterList
                                                                        .get(i).add_time),
                                                                intent);
                                            }
                                        } else if (measgeCenterList.get(i).relate_type
                                                .equals("transfer_order")) {// 转诊
                                            if (messagepushbean.kZixun
                                                    .equals("1")) {
                                                Intent intent = new Intent();
                                                intent.setClass(context,
                                                        ZhuanzhenDetailActivity.class);
                                                intent.putExtra("relate_id",
                                                        measgeCenterList.get(i).relate_id);
                                                NotifyCationCenter
                                                        .getInstance(context)
                                                        .sendNotify(
                                                                Integer.valueOf(measgeCenterList
                                                                        .get(i).msg_id),
                                                                measgeCenterList.get(i)
                                                                        .msg_content,
                                                                "",
                                                                Long.valueOf(measgeCenterList
                                                                        .get(i).add_time),
                                                                intent);
                                            }
                                        } else if (measgeCenterList.get(i).relate_type
                                                .equals("report_check")) {// 审核
                                            Intent intent = new Intent();
                                            intent.setClass(context,
                                                    ReportDetailActivity.class);
                                            intent.putExtra("relate_id",
                                                    measgeCenterList.get(i).relate_id);
                                            NotifyCationCenter
                                                    .getInstance(context)
                                                    .sendNotify(
                                                            Integer.valueOf(measgeCenterList
                                                                    .get(i).msg_id),
                                                            measgeCenterList.get(i)
                                                                    .msg_content,
                                                            "",
                                                            Long.valueOf(measgeCenterList
                                                                    .get(i).add_time),
                                                            intent);
                                        } else if (measgeCenterList.get(i).relate_type
                                                .equals("report_interview")) {// 随访
                                            Intent intent = new Intent();
                                            intent.setClass(context,
                                                    SuifangDetailActivity.class);
                                            intent.putExtra("relate_id",
                                                    measgeCenterList.get(i).relate_id);
                                            NotifyCationCenter
                                                    .getInstance(context)
                                                    .sendNotify(
                                                            Integer.valueOf(measgeCenterList
                                                                    .get(i).msg_id),
                                                            measgeCenterList.get(i)
                                                                    .msg_content,
                                                            "",
                                                            Long.valueOf(measgeCenterList
                                                                    .get(i).add_time),
                                                            intent);
                                        } else if (measgeCenterList.get(i).relate_type
                                                .equals("doctor_comment")) {// 留言
                                            if (messagepushbean.kMessage
                                                    .equals("1")) {
                                                Intent intent = new Intent();
                                                String url = measgeCenterList
                                                        .get(i).relate_id;
                                                intent.setClass(context,
                                                        LiuyanMyWebActivity.class);
                                                intent.putExtra("title",
                                                        "我的留言详情");
                                                intent.putExtra("action",
                                                        "liuyan");
                                                intent.putExtra("toDetail",
                                                        true);
                                                intent.putExtra(
                                                        "url",
                                                        "http://app.example:52106/html5/zhyl/index.php/doctor/myMessageDetail"
                                                                + "?top_comment_id="
                                                                + url
                                                                + "&showtitle=no"
                                                                + "&login_user_id={0}");
                                                NotifyCationCenter
                                                        .getInstance(context)
                                                        .sendNotify(
                                                                Integer.valueOf(measgeCenterList
                                                                        .get(i).msg_id),
                                                                measgeCenterList.get(i)
                                                                        .msg_content,
                                                                "",
                                                                Long.valueOf(measgeCenterList
                                                                        .get(i).add_time),
                                                                intent);
                                            }
                                        } else if (measgeCenterList.get(i).relate_type
                                                .equals("private_chat")) {// 聊天
                                            if (messagepushbean.kMessage
                                                    .equals("1")) {
                                                Intent intent = new Intent(
                                                        context,
                                                        OneToOneChatActivity.class);
                                                DoctorNewBean doctorBean = new DoctorNewBean();
                                                intent.putExtra("doctorBean", doctorBean);
                                                intent.putExtra("expertid",
                                                        measgeCenterList.get(i).relate_id);
                                                NotifyCationCenter
                                                        .getInstance(context)
                                                        .sendNotify(
                                                                Integer.valueOf(measgeCenterList
                                                                        .get(i).msg_id),
                                                                measgeCenterList.get(i)
                                                                        .msg_content,
                                                                "",
                                                                Long.valueOf(measgeCenterList
                                                                        .get(i).add_time),
                                                                intent);
                                            }
                                        } else if (measgeCenterList.get(i).relate_type
                                                .equals("qna")) {// 问答
                                            Intent intent = new Intent();
                                            DoctorNewBean doctorBean = new DoctorNewBean();
                                            intent.setClass(context, OneToOneChatActivity.class);
                                            intent.putExtra("relate_id",
                                                    measgeCenterList.get(i).relate_id);
                                            intent.putExtra("type", "2");
                                            intent.putExtra("doctorBean", doctorBean);
                                            intent.putExtra("server_flag", "0");
                                            intent.putExtra("user_id", uid);
                                            intent.putExtra("question_id",
                                                    measgeCenterList.get(i).relate_id);
                                            NotifyCationCenter
                                                    .getInstance(context)
                                                    .sendNotify(
                                                            Integer.valueOf(measgeCenterList
                                                                    .get(i).msg_id),
                                                            measgeCenterList.get(i)
                                                                    .msg_content,
                                                            "",
                                                            Long.valueOf(measgeCenterList
                                                                    .get(i).add_time),
                                                            intent);
                                        }

                                    }

                                }

                            }
                        }
                    }
                });
    }

    private void isInService(final Context context, final String docId,
                             final int i, final List<MessageCenterBean> measgeCenterList) {
        HttpUtils httpUtils = new HttpUtils(20000);
        RequestParams params = new RequestParams();
        params.addBodyParameter("doc_id", docId);
        params.addBodyParameter("user_id", uid);
        String httpUrl = CommonUtil
                .getAgency()
                .addUrlVersionSessionKey(
                        context,
                        "http://app.example:52106/public/index.php/api/private/judge-private-server");
        try {
            String paramStr = EntityUtils.toString(params.getEntity());
            httpUrl += "&" + paramStr;
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.e("开始请求专家服务状态的判断");

        httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null
                                && responseInfo.result != null) {
                            Intent intent = new Intent(context,
                                    ExpertChatActivity.class);
                            LogUtils.e("专家服务状态的判断=="
                                    + responseInfo.result);
                            try {
                                intent.putExtra("expertid",
                                        measgeCenterList.get(i).relate_id);
                                JSONObject json = new JSONObject(
                                        responseInfo.result);
                                if (json == null) {
                                    return;
                                }
                                String code = json.getString("code");
                                if ("0".equals(code)) {
                                    String server_flag = json.getJSONObject(
                                            "data").getString("server_flag");
                                    intent.putExtra("server_flag",
                                            server_flag);

                                } else {// 不在服务状态
                                    LogUtils.e("不在服务中");
                                    intent.putExtra("server_flag", "0");// 非私人服务开通的情况下
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            NotifyCationCenter.getInstance(context).sendNotify(
                                    Integer.valueOf(measgeCenterList.get(i).msg_id),
                                    measgeCenterList.get(i).msg_content, "",
                                    Long.valueOf(measgeCenterList.get(i).add_time), intent);
                        }
                    }
                });
    }

    /**
     * 解析上层管理推送过来的json格式 && 数据缓存
     *
     * @param jsonData      json格式（解析）
     * @param context
     */
    private void parseNoticeStr(String jsonData, Context context) {

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject != null) {
                String code = jsonObject.getString("code");

                if ("0".equals(code)) {// 没有错误
                    JSONObject jsonObj = jsonObject.getJSONObject("data");
                    if (jsonObj != null) {
                        JSONObject server = jsonObj
                                .getJSONObject("private_chat");
                        if (server != null) {
                            String notice_flag = server
                                    .getString("notice_flag");
                            server.getString("notice_num");

                            if (!TextUtils.isEmpty(notice_flag)
                                    && "1".equals(notice_flag)) {
                                Intent intent = new Intent();
                                intent.setAction("com.jalbenia.guanxinbing.patient.chat.action");
                                context.sendBroadcast(intent);
                            }
                            // 设置问答信息
                            JSONObject qna_msg = jsonObj
                                    .getJSONObject("qna_message");
                            if (qna_msg != null) {
                                String notice = qna_msg
                                        .getString("notice_flag");
                                qna_msg.getString("notice_num");
                                if (!TextUtils.isEmpty(notice)
                                        && "1".equals(notice)) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.jalbenia.guanxinbing.patient.online.action");
                                    context.sendBroadcast(intent);
                                }
                            }

                        }
                        // 设置留言提示
                        JSONObject doctor_comment = jsonObj
                                .getJSONObject("doc_comment");
                        String noticedoctor = doctor_comment
                                .getString("notice_flag");
                        doctor_comment
                                .getString("notice_num");
                        if (noticedoctor.equals("1")) {

                            Intent intent = new Intent();
                            intent.setAction(SystemUtils.getAgency().ACTION_DISPLAY_MYINFO);
                            context.sendBroadcast(intent);

                            UnReadMsg msg = (UnReadMsg) cacheManager
                                    .getObject("myinfo_read_flag");
                            if (msg == null) {
                                msg = new UnReadMsg();
                            }

                            msg.hasNewReply = true;
                            cacheManager.putObject(
                                    "myinfo_read_flag", msg);

                        }

                        JSONObject messagejson = jsonObj
                                .getJSONObject("message");
                        String message_flag = messagejson
                                .getString("notice_flag");
                        String message_num = messagejson
                                .getString("notice_num");
                        if (message_flag != null && message_flag.equals("1")) {
                            // 个人中心消息提示
                            if (messagepushbean.kZixun.equals("1")
                                    || messagepushbean.kMessage.equals("1")) {
                                UnReadMsg msg = (UnReadMsg) cacheManager
                                        .getObject("myinfo_read_flag");
                                if (msg == null) {
                                    msg = new UnReadMsg();
                                }

                                msg.noticeCenterMsg_Num = msg.noticeCenterMsg_Num
                                        + Integer.parseInt(message_num);
                                msg.hasNewNoticeCenter = true;
                                cacheManager.putObject(
                                        "myinfo_read_flag", msg);

                            }
                        }

                        // 设置圈子回复了信息提示
                        JSONObject circle_topic_commented = jsonObj
                                .getJSONObject("circle_topic_commented");
                        String commentedflag = circle_topic_commented
                                .getString("notice_flag");
                        circle_topic_commented
                                .getString("notice_num");
                        if (commentedflag != null
                                && commentedflag.equals("1")) {

                            Intent intent = new Intent();
                            intent.setAction(SystemUtils.getAgency().ACTION_DISPLAY_MYINFO);
                            context.sendBroadcast(intent);

                            UnReadMsg msg = (UnReadMsg) cacheManager
                                    .getObject("myinfo_read_flag");
                            if (msg == null) {
                                msg = new UnReadMsg();
                            }

                            msg.hasNewCircle = true;
                            cacheManager.putObject(
                                    "myinfo_read_flag", msg);

                        }

                        // 设置圈子评论被回复的信息提示
                        JSONObject circle_comment_replyed = jsonObj
                                .getJSONObject("circle_comment_replyed");
                        String replyedflag = circle_comment_replyed
                                .getString("notice_flag");
                        circle_comment_replyed
                                .getString("notice_num");
                        if (replyedflag != null && replyedflag.equals("1")) {

                            Intent intent = new Intent();
                            intent.setAction(SystemUtils.getAgency().ACTION_DISPLAY_MYINFO);
                            context.sendBroadcast(intent);

                            UnReadMsg msg = (UnReadMsg) cacheManager
                                    .getObject("myinfo_read_flag");
                            if (msg == null) {
                                msg = new UnReadMsg();
                            }

                            msg.hasNewCircle = true;
                            cacheManager.putObject(
                                    "myinfo_read_flag", msg);

                        }

                        // 存储我的提问的新消息提示
                        JSONObject myTiWen = jsonObj
                                .getJSONObject("qna_message");
                        String tiWen_flag = myTiWen.getString("notice_flag");
                        if (tiWen_flag != null && tiWen_flag.equals("1")) {

                            Intent intent = new Intent();
                            intent.setAction(SystemUtils.getAgency().ACTION_DISPLAY_MYINFO);
                            context.sendBroadcast(intent);

                            UnReadMsg msg = (UnReadMsg) cacheManager
                                    .getObject("myinfo_read_flag");
                            if (msg == null) {
                                msg = new UnReadMsg();
                            }
                            Log.i("sysout", "1111111111111");
                            msg.hasQna_message = true;
                            cacheManager.putObject(
                                    "myinfo_read_flag", msg);

                        }

                        // 存储订单状态的新消息提示
                        JSONObject private_order = jsonObj
                                .getJSONObject("private_order_change");
                        String private_order_flag = private_order
                                .getString("notice_flag");
                        if (private_order_flag != null
                                && private_order_flag.equals("1")) {

                            Intent intent = new Intent();
                            intent.setAction(SystemUtils.getAgency().ACTION_DISPLAY_MYINFO);
                            context.sendBroadcast(intent);

                            UnReadMsg msg = (UnReadMsg) cacheManager
                                    .getObject("myinfo_read_flag");
                            if (msg == null) {
                                msg = new UnReadMsg();
                            }
                            Log.i("sysout", "2222222222");
                            msg.hasPrivate_order = true;
                            cacheManager.putObject(
                                    "myinfo_read_flag", msg);

                        }

                        JSONObject consult_order = jsonObj
                                .getJSONObject("consult_order_change");
                        String consult_order_flag = consult_order
                                .getString("notice_flag");
                        if (consult_order_flag != null
                                && consult_order_flag.equals("1")) {

                            Intent intent = new Intent();
                            intent.setAction(SystemUtils.getAgency().ACTION_DISPLAY_MYINFO);
                            context.sendBroadcast(intent);

                            UnReadMsg msg = (UnReadMsg) cacheManager
                                    .getObject("myinfo_read_flag");
                            if (msg == null) {
                                msg = new UnReadMsg();
                            }

                            msg.hasConsult_order = true;
                            cacheManager.putObject(
                                    "myinfo_read_flag", msg);

                        }

                        JSONObject transfer_order = jsonObj
                                .getJSONObject("transfer_order_change");
                        String transfer_order_flag = transfer_order
                                .getString("notice_flag");
                        if (transfer_order_flag != null
                                && transfer_order_flag.equals("1")) {

                            Intent intent = new Intent();
                            intent.setAction(SystemUtils.getAgency().ACTION_DISPLAY_MYINFO);
                            context.sendBroadcast(intent);

                            UnReadMsg msg = (UnReadMsg) cacheManager
                                    .getObject("myinfo_read_flag");
                            if (msg == null) {
                                msg = new UnReadMsg();
                            }

                            msg.hasTransfer_order = true;
                            cacheManager.putObject(
                                    "myinfo_read_flag", msg);

                        }

                        JSONObject yizhen_order = jsonObj
                                .getJSONObject("yizhen_order_change");
                        String yizhen_flag = yizhen_order
                                .getString("notice_flag");
                        if (yizhen_flag != null && yizhen_flag.equals("1")) {

                            Intent intent = new Intent();
                            intent.setAction(SystemUtils.getAgency().ACTION_DISPLAY_MYINFO);
                            context.sendBroadcast(intent);

                            UnReadMsg msg = (UnReadMsg) cacheManager
                                    .getObject("myinfo_read_flag");
                            if (msg == null) {
                                msg = new UnReadMsg();
                            }

                            msg.hasYizhen_order = true;
                            cacheManager.putObject(
                                    "myinfo_read_flag", msg);

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
