/*
 * Shows one expert article fetched by id and lets the user share it. onCreate injects the views,
 * reads the "article_id" extra, sizes thumbnails to a fifth of the screen height, registers share
 * platforms from the shared news configuration, then sends a GET request. The request callback
 * fills in the title, date, view count, content and up to six thumbnails from the "|"-separated
 * image field. The parsed response is kept in a field so the title-bar share button can build
 * share content from it later; until then sharing does nothing. Tapping a thumbnail opens a
 * full-screen viewer, and onDestroy cancels any pending request.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.android.common.bean.ShareConfigBean;
import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.bean.ArticleBean;
import com.jalbenia.guanxinbing.patient.consult.bean.ArticleDetailResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.jalbenia.guanxinbing.patient.view.CommonImgView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;

public class ArticleDetailActivity extends BaseActivity{

	@ViewInject(R.id.tv_article_title)
	private TextView tvArticleTitle;
	@ViewInject(R.id.tv_add_time)
	private TextView tvAddTime;
	@ViewInject(R.id.tv_count_view)
	private TextView tvCountView;
	@ViewInject(R.id.iv_first)
	private ImageView ivFirst;
	@ViewInject(R.id.iv_second)
	private ImageView ivSecond;
	@ViewInject(R.id.iv_third)
	private ImageView ivThird;
	@ViewInject(R.id.iv_fourth)
	private ImageView ivFourth;
	@ViewInject(R.id.iv_fifth)
	private ImageView ivFifth;
	@ViewInject(R.id.iv_sixth)
	private ImageView ivSixth;
	@ViewInject(R.id.tv_article_content)
	private TextView tvArticleContent;
	@ViewInject(R.id.info_detail_share_btn_layout)
	private ImageView ivShare;
	
	/**
	 * Read from the "article_id" intent extra in initView and sent as the only request parameter;
	 * null if the extra was not supplied.
	 */
	private String articleId;
	/**
	 * Handle to the in-flight detail request, kept only so onDestroy can cancel it.
	 */
	private HttpHandler detailHandler;
	/**
	 * One fifth of the display height in pixels, used as both target width and height when scaling
	 * thumbnails; a 1920-pixel-tall screen gives 384.
	 */
	private int height;
	

	/**
	 * Configured once in initSocialConfig, given per-platform content in share2SNS, and asked for
	 * SSO handlers in onActivityResult.
	 */
	final UMSocialService mUMSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Stays null until a successful parse; share2SNS returns early while it is null or holds no
	 * article.
	 */
	private ArticleDetailResponse response;
	/**
	 * Image URLs in display order; each thumbnail's position string passed to showBigPic is its
	 * index in this list.
	 */
	private ArrayList<String> imagesList = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail_layout);
		// initView must run before queryArticleDetail, because it reads articleId and injects the
		// views that the request callback writes to.
		initView();
		setTitle("专家文章");
		initSocialConfig();
		queryArticleDetail();
	}
	
	private void initView() {
		// Fills every @ViewInject field, so it has to run before any of them is touched.
		ViewUtils.inject(this);
		initTitleBackView();
		articleId = getIntent().getStringExtra("article_id");
		initTitleRightImageButton(R.drawable.circle_share, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				share2SNS();
			}
		});
		
		Display display = ArticleDetailActivity.this.getWindowManager().getDefaultDisplay();
		// Computed before the request starts, so showBitmap always sees a non-zero size.
		height = display.getHeight()/5;
	}
	
	/**
	 * 显示大图详情布局
	 * @param view
	 * @param imagesList
	 * @param position
	 */
	private void showBigPic(ImageView view, final ArrayList<String> imagesList, final String position) {
		// The whole list plus the tapped index go to the viewer, so it can open on the tapped
		// image and page through the rest; the extra keys must match the ones CommonImgView reads.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ArticleDetailActivity.this,CommonImgView.class);
				intent.putExtra("imagesList", imagesList);
				intent.putExtra("postion", position);
				ArticleDetailActivity.this.startActivity(intent);
			}
		});
		
	};
	
	/**
	 * 显示图片
	 * @param imageView
	 */
	private void showBitmap(final ImageView imageView,String imagePath) {
		bitmapUtils.display(imageView,imagePath,new  BitmapLoadCallBack<ImageView>(){

			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap,
					BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				// Scales the loaded bitmap to a height-by-height square before showing it; a
				// failed load leaves the view unchanged.
				container.setImageBitmap(BitmapHelper.zoomBitmap(bitmap, height,height));
			}

			@Override
			public void onLoadFailed(ImageView container, String uri,
					Drawable drawable) {
			}});
	}

	
	private void queryArticleDetail() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("article_id", articleId);
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
				"http://app.example:52106/public/index.php/api/article/detail");
		try {
			// The request is a GET, so the form body is turned into query text and appended: an id
			// of 42 adds "&article_id=42". The "&" relies on addUrlVersionSessionKey having
			// already begun a query string, and if toString throws, the URL is sent without the
			// id.
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("文章详情"+url);
		detailHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Runs before parsing so the loading layout goes away whatever the response holds.
				dismissLoadingLayout();
				response = jsonUtils.parseArticleDetail(arg0.result);
				if (response != null) {
					// Only code "0" is rendered; a null parse or any other code leaves the page
					// untouched and shows no message.
					if ("0".equals(response.code)) {
						// Only the first article in the list is displayed.
						if (response.detailArticle != null && !response.detailArticle.isEmpty()) {
							ArticleBean bean = response.detailArticle.get(0);
							tvArticleTitle.setText(bean.articleTitle);
							// addTime must be a numeric string; Long.valueOf throws
							// NumberFormatException otherwise.
							tvAddTime.setText(SystemUtils.conversionDateNotTime(Long.valueOf(bean.addTime)));
							tvCountView.setText(bean.countView+"次");
							
							if (bean.attachImg == null || "".equals(bean.attachImg)) {
								
							}else {
								if (bean.attachImg.contains("|")) {
									// split takes a regex, so the pipe has to be escaped;
									// "a.jpg|b.jpg|c.jpg" yields three entries and takes the
									// length-3 branch.
									String[] imgs = bean.attachImg.split("\\|");
									// Each branch makes the first N thumbnails visible, appends
									// the N URLs to imagesList in order, loads each bitmap and
									// binds its click with index "0" to N-1.
									if (imgs.length == 2) {
										ivFirst.setVisibility(View.VISIBLE);
										ivSecond.setVisibility(View.VISIBLE);
										imagesList.add(imgs[0]);
										imagesList.add(imgs[1]);
										showBigPic(ivFirst, imagesList, "0");
										showBigPic(ivSecond, imagesList, "1");
										showBitmap(ivFirst, imgs[0]);
										showBitmap(ivSecond, imgs[1]);
									} else if (imgs.length == 3) {
										ivFirst.setVisibility(View.VISIBLE);
										ivSecond.setVisibility(View.VISIBLE);
										ivThird.setVisibility(View.VISIBLE);
										imagesList.add(imgs[0]);
										imagesList.add(imgs[1]);
										imagesList.add(imgs[2]);
										showBitmap(ivFirst, imgs[0]);
										showBitmap(ivSecond, imgs[1]);
										showBitmap(ivThird, imgs[2]);
										showBigPic(ivFirst, imagesList, "0");
										showBigPic(ivSecond, imagesList, "1");
										showBigPic(ivThird, imagesList, "2");
									} else if (imgs.length == 4) {
										imagesList.add(imgs[0]);
										imagesList.add(imgs[1]);
										imagesList.add(imgs[2]);
										imagesList.add(imgs[3]);
										ivFirst.setVisibility(View.VISIBLE);
										ivSecond.setVisibility(View.VISIBLE);
										ivThird.setVisibility(View.VISIBLE);
										ivFourth.setVisibility(View.VISIBLE);
										showBitmap(ivFirst, imgs[0]);
										showBitmap(ivSecond, imgs[1]);
										showBitmap(ivThird, imgs[2]);
										showBitmap(ivFourth, imgs[3]);
										showBigPic(ivFirst, imagesList, "0");
										showBigPic(ivSecond, imagesList, "1");
										showBigPic(ivThird, imagesList, "2");
										showBigPic(ivFourth, imagesList, "3");
									} else if (imgs.length == 5) {
										ivFirst.setVisibility(View.VISIBLE);
										ivSecond.setVisibility(View.VISIBLE);
										ivThird.setVisibility(View.VISIBLE);
										ivFourth.setVisibility(View.VISIBLE);
										ivFifth.setVisibility(View.VISIBLE);
										imagesList.add(imgs[0]);
										imagesList.add(imgs[1]);
										imagesList.add(imgs[2]);
										imagesList.add(imgs[3]);
										imagesList.add(imgs[4]);
										showBitmap(ivFirst, imgs[0]);
										showBitmap(ivSecond, imgs[1]);
										showBitmap(ivThird, imgs[2]);
										showBitmap(ivFourth, imgs[3]);
										showBitmap(ivFifth, imgs[4]);
										showBigPic(ivFirst, imagesList, "0");
										showBigPic(ivSecond, imagesList, "1");
										showBigPic(ivThird, imagesList, "2");
										showBigPic(ivFourth, imagesList, "3");
										showBigPic(ivFifth, imagesList, "4");
									} else if (imgs.length == 6) {
										ivFirst.setVisibility(View.VISIBLE);
										ivSecond.setVisibility(View.VISIBLE);
										ivThird.setVisibility(View.VISIBLE);
										ivFourth.setVisibility(View.VISIBLE);
										ivFifth.setVisibility(View.VISIBLE);
										ivSixth.setVisibility(View.VISIBLE);
										imagesList.add(imgs[0]);
										imagesList.add(imgs[1]);
										imagesList.add(imgs[2]);
										imagesList.add(imgs[3]);
										imagesList.add(imgs[4]);
										imagesList.add(imgs[5]);
										showBitmap(ivFirst, imgs[0]);
										showBitmap(ivSecond, imgs[1]);
										showBitmap(ivThird, imgs[2]);
										showBitmap(ivFourth, imgs[3]);
										showBitmap(ivFifth, imgs[4]);
										showBitmap(ivSixth, imgs[5]);
										showBigPic(ivFirst, imagesList, "0");
										showBigPic(ivSecond, imagesList, "1");
										showBigPic(ivThird, imagesList, "2");
										showBigPic(ivFourth, imagesList, "3");
										showBigPic(ivFifth, imagesList, "4");
										showBigPic(ivSixth, imagesList, "5");
									}
								}else {
									// With no pipe the whole field is taken as one URL and shown
									// in the first thumbnail.
									ivFirst.setVisibility(View.VISIBLE);
									showBitmap(ivFirst, bean.attachImg);
									imagesList.add(bean.attachImg);
									showBigPic(ivFirst, imagesList, "0");
								}
							}
							
							tvArticleContent.setText(bean.articleContent);
							
						}else {
							// Code "0" with an empty article list shows the server's message
							// instead.
							toastLong(response.message);
						}
					}
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				// Shows the loading layout as the request starts; onSuccess and onFailure both
				// dismiss it.
				showLoadingLayout();
			}
			
			@Override
			public void onFailure(HttpException arg0,
					String arg1) {
				dismissLoadingLayout();
				// The retry button reruns the whole query with the same articleId.
				showNetOrSystemErrorLayout(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						queryArticleDetail();
					}
				});
			}
		});
	}
	
	
	/**
	 * 初始化社会化SDK
	 */
	private void initSocialConfig() {
		// 配置SSO
		mUMSocialService.getConfig().setSsoHandler(new SinaSsoHandler());

		// Records whether the configuration held WeChat or QQ credentials, so the platforms
		// lacking them can be removed after registration.
		boolean shareWechat = false;
		boolean shareQQ = false;
		// 添加微信平台
		List<ShareConfigBean> configs =  NewsConfiguration.sharedConfig()
				.getResourceProvider().getShareConfigs();
		for (ShareConfigBean shareConfigBean : configs) {
			switch (shareConfigBean.getPlatForm()) {
			case Wechat:
				shareWechat = true;
				// A WeChat entry registers two handlers with the same app id and secret, one for
				// friends and one, with setToCircle, for the circle.
				UMWXHandler wxHandler = new UMWXHandler(this,shareConfigBean.getAppId(),
						shareConfigBean.getAppSecret());
				wxHandler.addToSocialSDK();
				
				// 支持微信朋友圈
				UMWXHandler wxCircleHandler = new UMWXHandler(this, shareConfigBean.getAppId(),
						shareConfigBean.getAppSecret());
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				break;
			// QQ and QZone entries share one case; either registers both the QQ and the QZone
			// handler using that entry's credentials.
			case QQ:
			case QZone:
				shareQQ = true;
				// 添加QQ平台
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, shareConfigBean.getAppId(), 
						shareConfigBean.getAppSecret());
				qqSsoHandler.addToSocialSDK();
				// 添加QZone平台
				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, shareConfigBean.getAppId(), 
						shareConfigBean.getAppSecret());
				qZoneSsoHandler.addToSocialSDK();
				break;
	
			default:
				break;
			}
		}

		// 配置支持平台
		mUMSocialService.getConfig().setPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		// Sina always stays in the list; WeChat and QQ are dropped in pairs when no matching
		// configuration was found above.
		if (!shareWechat) {
			mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
		}
		if (!shareQQ) {
			mUMSocialService.getConfig().removePlatform(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		}
		// 设置平台显示顺序
		mUMSocialService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
	}
	
	/**
	 * Builds share content for QQ, QZone, Sina, WeChat and WeChat circle from the first article,
	 * then opens the share panel. Every platform gets the article title as its text, a single
	 * space as its title, the same target link and, when there is one, the same image.
	 */
	private void share2SNS() {
		// 文章详情尚未加载时无内容可分享
		if (response == null || response.detailArticle == null || response.detailArticle.isEmpty()) {
			return;
		}
		String title = response.detailArticle.get(0).articleTitle;
		// The share link is a fixed base followed by the article id.
		String url4Share = "http://app.example:52106/public/index.php/share_content/" + response.detailArticle.get(0).articleId;
		String shareImg = response.detailArticle.get(0).attachImg;
		if (shareImg != null && shareImg.contains("|")) {
			String[] shareImgs = shareImg.split("\\|");
			// Only the first image is shared: "a.jpg|b.jpg" becomes "a.jpg"; a field without a
			// pipe is used as it is.
			shareImg = shareImgs.length > 0 ? shareImgs[0] : "";
		}
		// QQ
		QQShareContent qqShare = new QQShareContent();
		qqShare.setTitle(" ");
		qqShare.setShareContent(title);
		// The image is attached only when non-empty, so an article without images is shared as
		// text and link.
		if (shareImg != null && !"".equals(shareImg)) {
			qqShare.setShareImage(new UMImage(this, shareImg));
		}
		qqShare.setTargetUrl(url4Share);
		mUMSocialService.setShareMedia(qqShare);

		// QZONE
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(title);
		qzone.setTargetUrl(url4Share);
		qzone.setTitle(" ");
		if (shareImg != null && !"".equals(shareImg)) {
			qzone.setShareImage(new UMImage(this, shareImg));
		}
		mUMSocialService.setShareMedia(qzone);

		// 设置分享内容
		SinaShareContent sinaShare = new SinaShareContent();
		sinaShare.setTitle(" ");
		sinaShare.setShareContent(title);
		if (shareImg != null && !"".equals(shareImg)) {
			sinaShare.setShareImage(new UMImage(this, shareImg));
		}
		sinaShare.setTargetUrl(url4Share);
		mUMSocialService.setShareMedia(sinaShare);

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(title);
		// 设置title
		weixinContent.setTitle(" ");
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(url4Share);
		// 设置分享图片
		if (shareImg != null && !"".equals(shareImg)) {
			weixinContent.setShareImage(new UMImage(this, shareImg));
		}
		mUMSocialService.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(title);
		circleMedia.setTitle(" ");
		if (shareImg != null && !"".equals(shareImg)) {
			circleMedia.setShareImage(new UMImage(this, shareImg));
		}
		// 设置点击分享内容的跳转链接
		circleMedia.setTargetUrl(url4Share);
		mUMSocialService.setShareMedia(circleMedia);
		
		// Code 200 shows success; -101 adds a no-authorization note to the failure toast; 40000
		// shows no toast at all; any other code shows the bare code.
		mUMSocialService.openShare(this, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					toastShort("分享成功！");
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					if (eCode != 40000) {
						toastShort("分享失败[" + eCode + "] " + eMsg);
					}
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		UMSsoHandler ssoHandler = mUMSocialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps the callback from writing to the views of a destroyed activity.
		if (detailHandler != null) {
			detailHandler.cancel();
		}
	};
}
