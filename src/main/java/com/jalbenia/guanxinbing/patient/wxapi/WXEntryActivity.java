package com.jalbenia.guanxinbing.patient.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/****************
 * 微信回调消息处理
 */
public class WXEntryActivity extends WXCallbackActivity {

}
