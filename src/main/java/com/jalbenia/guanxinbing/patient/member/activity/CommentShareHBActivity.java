/*
 * Shows the share reward earned for an order after an evaluation and lets the user share a
 * promotional link on social platforms. onCreate injects the views, builds the share URL from the
 * order_sn extra and starts the reward-amount request. It then sets up the social share service.
 * Platform handlers are registered only for the platforms found in the share configuration. The
 * WeChat pair and the QQ/QZone pair are removed from the share panel when they are absent.
 * share2SNS fills each platform's content object and opens the panel. onActivityResult forwards
 * single-sign-on results, and onDestroy cancels the pending amount request.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalbenia.android.common.bean.ShareConfigBean;
import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.comment_share_layout)
public class CommentShareHBActivity extends BaseActivity {
	@ViewInject(R.id.tv_share_amount_one)
	TextView tvShareAmountOne;
	@ViewInject(R.id.tv_share_amount_two)
	TextView tvShareAmountTwo;
	/**
	 * Kept so onDestroy can cancel an amount request that is still running.
	 */
	private HttpHandler<String> hBHandler;
	private String orderSn;
    private String url4Share; 
	final UMSocialService mUMSocialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	Bitmap bitmap;
	WeiXinShareContent weixinContent;
	CircleShareContent circleMedia;
	QQShareContent qqShare;
	QZoneShareContent qzone;
	SinaShareContent sinaShare;
	/**
	 * Shows a toast only when the status code is 200. Other codes and cancelled shares produce no
	 * feedback.
	 */
	SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			if (stCode == 200) {
				toastShort("分享成功！");
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Must run before getShareAmountData and share2SNS, because it sets the orderSn and
		// url4Share values they use.
		getIntentInfo();
		getShareAmountData();
		setTitle("评价成功");
		initTitleBackView();
		initSocialConfig();
	}
	
	private void getIntentInfo(){
		Intent intent = getIntent();
		orderSn = intent.getStringExtra("order_sn");
		url4Share = "http://hb.service.example/index.php/weixin/productShare/"+orderSn;
	}
	
	@OnClick(R.id.tv_finish)
	public void onFinishClick(View v){
		finish();
	}
	
	@OnClick(R.id.tv_share_to_friend)
	public void onShareFriendClick(View v){
		share2SNS(v);
	}

 
	private void initSocialConfig() {
		bitmap = BitmapFactory.decodeResource(CommentShareHBActivity.this.getResources(),
				R.drawable.ic_launcher);
		mUMSocialService.getConfig().setSsoHandler(new SinaSsoHandler());
		boolean shareWechat = false;
		boolean shareQQ = false;
		List<ShareConfigBean> configs = NewsConfiguration.sharedConfig()
				.getResourceProvider().getShareConfigs();
		// Each configured entry turns on one platform family. Wechat registers two handlers with
		// the same credentials, one of them marked for the moments circle. QQ and QZone share a
		// case, so either entry enables both QQ and QZone.
		for (ShareConfigBean shareConfigBean : configs) {
			switch (shareConfigBean.getPlatForm()) {
			case Wechat:
				shareWechat = true;
				// 微信和微信朋友圈
				UMWXHandler wxHandler = new UMWXHandler(this,
						shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
				wxHandler.addToSocialSDK();
				UMWXHandler wxCircleHandler = new UMWXHandler(this,
						shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				break;
				
			case QZone:
			case QQ:
				shareQQ = true;
				// QQ和QQ空间
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
						shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
				qqSsoHandler.addToSocialSDK();
				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
						shareConfigBean.getAppId(), shareConfigBean.getAppSecret());
				qZoneSsoHandler.addToSocialSDK();
				break;
			}
		}

		// The content objects are created once here and filled in share2SNS. share2SNS therefore
		// relies on initSocialConfig having run first.
		qqShare = new QQShareContent();
		mUMSocialService.setShareMedia(qqShare);
		qzone = new QZoneShareContent();
		mUMSocialService.setShareMedia(qzone);
		sinaShare = new SinaShareContent();
		mUMSocialService.setShareMedia(sinaShare);
		weixinContent = new WeiXinShareContent();
		mUMSocialService.setShareMedia(weixinContent);
		circleMedia = new CircleShareContent();
		mUMSocialService.setShareMedia(circleMedia);
		mUMSocialService.getConfig().setPlatforms(SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);
		
		// Removes platform pairs that had no config entry, so the panel offers only platforms with
		// registered handlers, plus Sina.
		if (!shareWechat) {
			mUMSocialService.getConfig().removePlatform(
					SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		}
		if (!shareQQ) {
			mUMSocialService.getConfig().removePlatform(
					SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		}
		
		mUMSocialService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);
	}

	/**
	 * Every platform receives the same title and target URL, each with its own tweaks. Sina gets
	 * the URL appended to its text. The QQ and WeChat titles are left blank. The app icon is
	 * attached for QZone, WeChat and the circle.
	 */
	private void share2SNS(View v) {
		String title = "把最好的心脏病专家带回家";
		qqShare.setTitle("");
		qqShare.setShareContent(title);
		qqShare.setTargetUrl(url4Share);
		
		qzone.setTitle(title);
		qzone.setShareContent(title);
		qzone.setShareImage(new UMImage(this, bitmap));
		qzone.setTargetUrl(url4Share);
		
		sinaShare.setTitle(" ");
		sinaShare.setShareContent(title + url4Share);
		sinaShare.setTargetUrl(url4Share);
		
		weixinContent.setShareContent(title);
		weixinContent.setTitle(" ");
		weixinContent.setShareImage(new UMImage(this, bitmap));
		weixinContent.setTargetUrl(url4Share);
		
		circleMedia.setShareContent(title);
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(url4Share);
		circleMedia.setShareImage(new UMImage(this, bitmap));
		
		mUMSocialService.openShare(this, snsPostListener);
        
	}
	
	/**
	 * Loads the reward amount with a GET request through the inherited httpUtils. The loading
	 * layout is shown on start and dismissed on both failure and completion.
	 */
	private void getShareAmountData() {
		String url = "http://app.service.example:52106/public/index.php/api/order/share-amount?order_sn="
				+ orderSn;
		Log.i("sysout", url);
		hBHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLoadingLayout();
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingLayout();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// A null body skips parsing, and the layout is still dismissed.
						if (arg0.result != null) {
							if (!checkLoginStatus(CommentShareHBActivity.this,
									arg0.result)) {
								return;
							}
							try {
								JSONObject jsonObject = new JSONObject(
										arg0.result);
								// For code "0", the amount fills both text views. For example, "5"
								// appears plainly in the first view and in red, followed by the
								// currency unit, in the second. Any other code shows the server
								// message and closes the screen.
								if ("0".equals(jsonObject.optString("code"))) {
									tvShareAmountOne.setText(jsonObject
											.optString("share_redpack_amount"));
									String str = "恭喜您获得<font color=#ff0000>"
											+ jsonObject
													.optString("share_redpack_amount")
											+ "元</font>分享红包";
									tvShareAmountTwo.setText(Html.fromHtml(str));
								} else {
									toastLong(jsonObject.optString("message"));
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						dismissLoadingLayout();
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the sign-on handler registered for this request code so that a
		// platform login can finish. Codes that no handler claims are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		com.umeng.socialize.sso.UMSsoHandler ssoHandler = mUMSocialService
				.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the amount request so that its callbacks do not touch views after the activity
		// is destroyed.
		if(hBHandler!=null){
			hBHandler.cancel();
		}
		super.onDestroy();
	}
}
