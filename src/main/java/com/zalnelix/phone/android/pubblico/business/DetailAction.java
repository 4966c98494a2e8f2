/*
 * Wires the share, collect, like and font-size controls of a detail screen to the hosting
 * Activity's views. The constructor looks up the views, and init() stores the item entity and
 * attaches click handlers only to controls that are visible at that moment, so a control shown by
 * an enable method after init() gets no handler. A collect or like click disables its button,
 * reads the view's tag to choose between the add and the cancel request, and sends an HTTP GET. On
 * success the entity count, icon and tag change, the button is re-enabled and the optional
 * callback is told. When the user is logged out, the attempted action is kept for continueAction()
 * to replay.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.common.module.news.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalnelix.phone.android.info.util.AnimationPool;
import com.zalnelix.phone.android.info.util.AnimationPool.AnimationType;
import com.zalnelix.phone.android.pubblico.action.BaseAction;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.entity.DetailActionlEntity;
import com.zalnelix.phone.android.pubblico.interfaces.OnFontSizeDecreaseListener;
import com.zalnelix.phone.android.pubblico.interfaces.OnFontSizeIncreaseListener;
import com.zalnelix.phone.android.pubblico.interfaces.OnFontSizeResetListener;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.PreferenceUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtil;
import com.zalnelix.phone.android.pubblico.views.YdToast;

import java.text.DecimalFormat;

public class DetailAction {
	/*
	 * 定义的常量
	 */
	public static final int LOGIN_REQUEST = 100;	
	private Activity context;
	/**
	 * Replaced by init() only when a non-null entity is passed; until then the default entity's
	 * counts, type and id are used.
	 */
	private DetailActionlEntity data = new DetailActionlEntity();
	private ImageView imgShare;
	private ImageView imgCollect;
	private ImageView imgLike;
	private TextView txtCollectCount;
	private TextView txtLikeCount;
	/**
	 * Refreshed by isLogin() on every collect or like attempt, then put into the request URL, so
	 * it is only current right after isLogin() runs.
	 */
	private String uid;
	/**
	 * Holds the action tried while logged out; continueAction() clears it before replaying, so a
	 * stored action replays once per matching result.
	 */
	private ActionType keepActionType;
	private ImageView imgComment;
	/**
	 * Set by enableFont() and possibly null, in which case the font buttons only refresh the size
	 * label.
	 */
	private OnFontSizeIncreaseListener fontSizeIncreaseListener=null;
	private OnFontSizeDecreaseListener fontSizeDecreaseListener=null;
	private OnFontSizeResetListener fontSizeResetListener=null;
	private CollectCallBack collectCallBack;
	private LikeCallBack likeCallBack;
	
	/**
	 * 操作枚举
	 */
	public enum ActionType {
		/**
		 * 收藏
		 */
		COLLECT,
		/**
		 * 取消收藏
		 */
		CANCEL_COLLECT,
		/**
		 * 点赞
		 */
		LIKE,
		/**
		 * 取消点赞
		 */
		CANCEL_LIKE
	}

	/**
	 * Views are looked up at once, so the Activity's content view must already be set; any id not
	 * in the layout leaves its field null.
	 */
	public DetailAction(Activity context) {
		this.context = context;
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取组件实例
		imgShare = (ImageView) context.findViewById(R.id.img_share);
		imgCollect = (ImageView) context.findViewById(R.id.img_collect);
		imgLike = (ImageView) context.findViewById(R.id.img_like);
		txtCollectCount = (TextView) context
				.findViewById(R.id.txt_collect_count);
		txtLikeCount = (TextView) context.findViewById(R.id.txt_like_count);
		
		// 初始化动画池
		AnimationPool.init(context.getApplicationContext());
	}

	/**
	 * 初始化布局
	 * 
	 * @param data
	 */
	public void init(DetailActionlEntity data) {
		// A null argument keeps the current entity instead of clearing it; initView() runs either
		// way.
		if (data != null) {
			this.data = data;
		}
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {		
		// Each control is wired only if found and visible now, which is why the enable methods
		// need to run before init().
		if ( imgShare != null && imgShare.getVisibility() == View.VISIBLE) {
			// 分享按钮事件
			imgShare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					share();
				}
			});
		}

		if (imgCollect != null && imgCollect.getVisibility() == View.VISIBLE) {
			// 收藏按钮事件
			imgCollect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					// The disabled button ignores further taps until the request ends or the
					// logged-out branch re-enables it, so two requests for one tap sequence cannot
					// overlap.
					imgCollect.setEnabled(false);
					// The tag is the boolean written by setCollectState(); a missing tag, or any
					// value other than "true", counts as not collected, so the tap collects.
					if (tag != null && Boolean.parseBoolean(tag.toString())) {
						// 取消收藏
						cancelCollect();
					} else {
						// 开始收藏
						collect();
					}
				}
			});
		}

		// 收藏数量
		if (txtCollectCount != null && imgCollect.getVisibility() == View.VISIBLE) {
			// Fills the label from the entity passed to init() before any tap changes it.
			setCollectCount();
		}

		if (imgLike != null && imgLike.getVisibility() == View.VISIBLE) {
			imgLike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();		
					imgLike.setEnabled(false);
					if (tag != null && Boolean.parseBoolean(tag.toString())) {
						// 取消点赞
						cancelLike();
					} else {
						// 开始点赞
						like();
					}
				}
			});
		}

		// 点赞数量
		if (txtLikeCount != null && imgLike.getVisibility() == View.VISIBLE) {
			setLikeCount();
		}
		// The font panel is wired only if the img_font view itself reports VISIBLE.
		View imgFont=context.findViewById(R.id.img_font);
		if(imgFont!=null&&imgFont.getVisibility()==View.VISIBLE){
			initFontSizeChange();
		}
	}

	/**
	 * 显示收藏按钮
	 */
	public void enableCollect() {
		View layoutCollect = context.findViewById(R.id.layout_collect);
		if (layoutCollect != null) {
			layoutCollect.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示收藏按钮
	 * 
	 * @param isCollected
	 * @param callBack
	 */
	public void enableCollect(boolean isCollected ,CollectCallBack callBack) {
		// The initial state is applied first; a null callback leaves any earlier callback in
		// place.
		enableCollect(isCollected);
		if(callBack != null){
			collectCallBack = callBack;
		}
	}

	/**
	 * 显示收藏按钮
	 * 
	 * @param isCollected
	 */
	public void enableCollect(boolean isCollected) {
		enableCollect();
		// With true this also adds one to the entity's collect count, and with false it subtracts
		// one if the count is positive.
		setCollectState(isCollected);
	}

	/**
	 * 设置收藏数量
	 */
	private void setCollectCount() {
		// 根据数量处理显示情况
		if (StringUtil.valid("" + data.getCollectCount(), true)
				&& data.getCollectCount() != 0) {
			// Zero shows as an empty label rather than "0"; for example a count of 25000 shows as
			// "2.5万" through formatCountNumber.
			txtCollectCount
					.setText(formatCountNumber(String.valueOf(data.getCollectCount())));
		} else {
			txtCollectCount.setText("");
		}
	}

	/**
	 * 收藏
	 */
	private void collect() {
		// Logged out: the action is only remembered and the button re-enabled, so the next tap or
		// continueAction() can run it.
		if (!isLogin()) {
			keepActionType = ActionType.COLLECT;
			imgCollect.setEnabled(true);
		} else {
			// 请求服务器收藏
			String url = "http://phone.app.example/yaodian.php?mod=favorite&uid={0}&fav_type={1}&data_id={2}";
			url = BaseAction.urlFormat(url, uid, data.getType(), data.getId());
			Logger.i(url);
			YdApp.httpGetUrl(url, new RequestCallBack<Object>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Failure leaves icon, tag and count unchanged, so the next tap retries the
					// same action.
					imgCollect.setEnabled(true);					
					YdToast.makeText(context, "收藏失败，稍后重试", Toast.LENGTH_SHORT)
							.show();
					//执行回调
					if(collectCallBack != null){
						collectCallBack.onFailure(imgCollect,
								ActionType.COLLECT);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<Object> arg0) {
					// 修改标识，执行动画
					setCollectState(true);
					// Only adding plays the count animation; a successful cancel just updates the
					// state.
					startCollectAnim();
					imgCollect.setEnabled(true);
					//执行回调
					if(collectCallBack != null){
						collectCallBack.onSuccess(imgCollect,
								ActionType.COLLECT);
					}
				}
			});
		}

	}

	/**
	 * 取消收藏
	 */
	private void cancelCollect() {
		if (!isLogin()) {
			keepActionType = ActionType.CANCEL_COLLECT;
			imgCollect.setEnabled(true);
		} else {
			// 请求服务器取消收藏
			String url = "http://phone.app.example/yaodian.php?mod=cancel_favorite&uid={0}&fav_type={1}&data_id={2}";
			url = BaseAction.urlFormat(url, uid, data.getType(), data.getId());
			Logger.i(url);
			YdApp.httpGetUrl(url, new RequestCallBack<Object>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					imgCollect.setEnabled(true);					
					YdToast.makeText(context, "取消收藏失败，稍后重试",
							Toast.LENGTH_SHORT).show();
					//执行回调
					if(collectCallBack != null){
						collectCallBack.onFailure(imgCollect,
								ActionType.CANCEL_COLLECT);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<Object> arg0) {
					// 修改标识
					setCollectState(false);
					imgCollect.setEnabled(true);
					//执行回调
					if(collectCallBack != null){
						collectCallBack.onSuccess(imgCollect,
								ActionType.CANCEL_COLLECT);
					}
				}
			});
		}
	}

	/**
	 * 触发收藏图标动画
	 */
	protected void startCollectAnim() {
		// The animation comes from the pool set up in initData(); when it ends, the count label is
		// made visible.
		Animation animation = AnimationPool
				.getAnimation(AnimationType.VIEW_IN_ANIMATION);
		txtCollectCount.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 显示数字
				txtCollectCount.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * 收藏状态
	 * 
	 * @param isCollected
	 */
	private void setCollectState(boolean isCollected) {
		// 修改按钮
		if (isCollected) {
			// Adding always counts up by one; the branch below clamps at zero, so cancelling on a
			// count of 0 keeps 0.
			data.setCollectCount(data.getCollectCount() + 1);
			// This boolean tag is what the click handler reads to choose collect or cancel on the
			// next tap.
			imgCollect.setTag(true);
			imgCollect
					.setImageResource(R.drawable.yaodian_detail_bottom_menu_collect_pressed_bg);
		} else {
			if (data.getCollectCount() > 0) {
				data.setCollectCount(data.getCollectCount() - 1);
			}
			imgCollect.setTag(false);
			imgCollect
					.setImageResource(R.drawable.yaodian_detail_bottom_menu_collect_normal_bg);
		}

		// 显示收藏数量
		if (data.getCollectCount() > 0) {
			// Unlike setCollectCount(), a count of zero never reaches formatCountNumber here; the
			// label is just emptied.
			txtCollectCount
					.setText(formatCountNumber(String.valueOf(data.getCollectCount())));
		} else {
			txtCollectCount.setText("");
		}
	}

	/**
	 * 显示点赞按钮
	 */
	public void enableLike() {
		View layoutLike = context.findViewById(R.id.layout_like);
		if (layoutLike != null) {
			layoutLike.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示点赞按钮
	 * 
	 * @param isLiked
	 * @param callBack
	 */
	public void enableLike(boolean isLiked, LikeCallBack callBack) {
		// A null callback keeps whatever like callback was set before.
		enableLike(isLiked);
		if(callBack != null){
			likeCallBack = callBack;
		}
	}

	/**
	 * 显示点赞按钮
	 * 
	 * @param isLiked
	 */
	public void enableLike(boolean isLiked) {
		enableLike();
		// With true the entity's like count rises by one; with false it drops by one if positive.
		setLikeState(isLiked);
	} 

	/**
	 * 设置点赞数量
	 */
	private void setLikeCount() {
		if (StringUtil.valid("" + data.getLikeCount(), true)
				&& data.getLikeCount() != 0) {
			txtLikeCount.setText(formatCountNumber(String.valueOf(data.getLikeCount())));
			// Unlike the collect label, the like label also carries the raw count as its tag, with
			// 0 when the label is empty.
			txtLikeCount.setTag(data.getLikeCount());
		} else {
			txtLikeCount.setText("");
			txtLikeCount.setTag(0);
		}
	}

	/**
	 * 点赞
	 */
	private void like() {
		// Same flow as collect(): logged out only stores the action and re-enables the button.
		if (!isLogin()) {
			keepActionType = ActionType.LIKE;
			imgLike.setEnabled(true);
		} else {
			// 请求服务器点赞
			String url = "http://phone.app.example/yaodian.php?mod=like&uid={0}&like_type={1}&data_id={2}";
			url = BaseAction.urlFormat(url, uid, data.getType(), data.getId());
			Logger.i(url);
			YdApp.httpGetUrl(url, new RequestCallBack<Object>() {
				@Override
				public void onSuccess(ResponseInfo<Object> arg0) {
					// 修改标识，执行动画
					setLikeState(true);
					// The animation runs after the state change, so the label fades in already
					// showing the new count.
					startLikeAnim();
					imgLike.setEnabled(true);
					//执行回调
					if(likeCallBack != null){
						likeCallBack.onSuccess(imgLike,
								ActionType.LIKE);
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A failed like keeps the previous icon, tag and count.
					imgLike.setEnabled(true);					
					YdToast.makeText(context, "赞失败，稍后重试", Toast.LENGTH_SHORT)
							.show();
					//执行回调
					if(likeCallBack != null){
						likeCallBack.onFailure(imgLike,
								ActionType.LIKE);
					}
				}
			});
		}
	}

	/**
	 * 取消点赞
	 */
	private void cancelLike() {
		if (!isLogin()) {
			keepActionType = ActionType.CANCEL_LIKE;
			imgLike.setEnabled(true);
		} else {
			// 请求服务器取消点赞
			String url = "http://phone.app.example/yaodian.php?mod=cancel_like&uid={0}&like_type={1}&data_id={2}";
			url = BaseAction.urlFormat(url, uid, data.getType(), data.getId());
			Logger.i(url);
			YdApp.httpGetUrl(url, new RequestCallBack<Object>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A failed cancel leaves the item liked, so the next tap tries to cancel
					// again.
					imgLike.setEnabled(true);					
					YdToast.makeText(context, "取消赞失败，稍后重试", Toast.LENGTH_SHORT)
							.show();
					//执行回调
					if(likeCallBack != null){
						likeCallBack.onFailure(imgLike,
								ActionType.CANCEL_LIKE);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<Object> arg0) {
					// 修改标识
					setLikeState(false);
					// Re-enabled only after setLikeState(), so the next tap reads the new false
					// tag.
					imgLike.setEnabled(true);
					//执行回调
					if(likeCallBack != null){
						likeCallBack.onSuccess(imgLike,
								ActionType.CANCEL_LIKE);
					}
				}
			});
		}
	}

	/**
	 * 触发点赞图标动画
	 */
	protected void startLikeAnim() {
		Animation animation = AnimationPool
				.getAnimation(AnimationType.VIEW_IN_ANIMATION);
		// The count label becomes visible once this animation ends.
		txtLikeCount.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 显示数字
				txtLikeCount.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * 点赞状态(改变数量，改变图标，改变tag)
	 * 
	 * @param isLiked
	 */
	private void setLikeState(boolean isLiked) {

		// 修改按钮
		if (isLiked) {
			// For example a like count of 3 becomes 4 on like and goes back to 3 on cancel, while
			// 0 stays 0.
			data.setLikeCount(data.getLikeCount() + 1);
			imgLike.setTag(true);
			imgLike.setImageResource(R.drawable.yaodian_detail_bottom_menu_praise_pressed_bg);
		} else {
			if (data.getLikeCount() > 0) {
				data.setLikeCount(data.getLikeCount() - 1);
			}
			imgLike.setTag(false);
			imgLike.setImageResource(R.drawable.yaodian_detail_bottom_menu_praise_normal_bg);
		}

		// 显示点赞数量
		if (data.getLikeCount() > 0) {
			txtLikeCount
					.setText(formatCountNumber(String.valueOf(data.getLikeCount())));
		} else {
			txtLikeCount.setText("");
		}
	}

	/**
	 * 显示分享按钮
	 */
	public void enableShare() {
		// Call before init() so the share icon inside the layout can be wired.
		View layoutShare = context.findViewById(R.id.layout_share);
		if (layoutShare != null) {
			layoutShare.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 分享
	 */
	private void share() {
	}

	/**
	 * 设置评论按钮点击跳转到评论页面
	 * @param intent
	 * @param RequestCode
	 */
	private void comment(final Intent intent,final int RequestCode) {
		// The login check runs at click time rather than when wiring, so a login that happens
		// later takes effect without rewiring.
		imgComment = (ImageView) context.findViewById(R.id.comment_btn);
		// 跳转到评论页面
		imgComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.valid(PreferenceUtil.getShared(context, "pref_user_login_userid", ""), true)) {
					YdToast.makeText(context, R.string.tip_comment_post_login,Toast.LENGTH_SHORT).show();
					return;
				}
				// A RequestCode of 0 starts the page without waiting for a result; any other value
				// uses startActivityForResult().
				if (RequestCode!=0) {
					context.startActivityForResult(intent,RequestCode);
				} else {					
					context.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * All three listeners are replaced, including by null, and the layout is shown only if it
	 * exists in the current layout.
	 */
	public void enableFont(OnFontSizeIncreaseListener onFontSizeIncreaseListener, OnFontSizeDecreaseListener onFontSizeDecreaseListener, OnFontSizeResetListener onFontSizeResetListener ) {
		View layoutFont = context.findViewById(R.id.layout_font);
		if (layoutFont != null) {
			layoutFont.setVisibility(View.VISIBLE);
		}
		this.fontSizeIncreaseListener=onFontSizeIncreaseListener;
		this.fontSizeDecreaseListener=onFontSizeDecreaseListener;
		this.fontSizeResetListener=onFontSizeResetListener;
	}
	
	private void initFontSizeChange() {
		// layout is the settings panel that img_font toggles and the close button hides; txt shows
		// the current size.
		final RelativeLayout layout=(RelativeLayout)context.findViewById(R.id.layout_fontsizeset);
		final TextView txt=(TextView)context.findViewById(R.id.txt);
		Button btn_increase=(Button)context.findViewById(R.id.btn_font_increase);
		btn_increase.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(fontSizeIncreaseListener!=null){
					fontSizeIncreaseListener.onFontSizeIncrease();
				}
					// The label is read after the listener runs, with 16 as the default, so it
					// reflects whatever size the listener stored under DETAIL_PAGE_FONT_SIZE, for
					// example "字体大小：17.0".
					txt.setText("字体大小："+PreferenceManager.getDefaultSharedPreferences(context).getFloat(DetailPageManage.DETAIL_PAGE_FONT_SIZE, 16));
				}
		});
		Button btn_decrease=(Button)context.findViewById(R.id.btn_font_decrease);
		btn_decrease.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(fontSizeDecreaseListener!=null){
					fontSizeDecreaseListener.onFontSizeDecrease();
				}
				// The decrease button refreshes the label in the same way after its listener runs.
				txt.setText("字体大小："+PreferenceManager.getDefaultSharedPreferences(context).getFloat(DetailPageManage.DETAIL_PAGE_FONT_SIZE, 16));
			}
	});
		Button btn_reset=(Button)context.findViewById(R.id.btn_font_reset);
		btn_reset.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				if(fontSizeResetListener!=null){
					fontSizeResetListener.onFontSizeReset();
				}
				txt.setText("字体大小："+PreferenceManager.getDefaultSharedPreferences(context).getFloat(DetailPageManage.DETAIL_PAGE_FONT_SIZE, 16));
			}
	});	
		
		ImageButton dialog_close=(ImageButton)context.findViewById(R.id.btn_close);
		dialog_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isShown() is false when any ancestor is hidden, and in that case the panel is
				// left as it is.
				if(layout.isShown()) layout.setVisibility(View.GONE);
			}
		});
		//设置点击img_font的监听器，切换字体设置面板
		View imgFont=(ImageView)context.findViewById(R.id.img_font);
		imgFont.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Tapping img_font again closes an open panel, so the icon acts as a toggle.
				if(layout.isShown()) layout.setVisibility(View.GONE);
				else layout.setVisibility(View.VISIBLE);
			}
		});
	
	}

	/**
	 * 收藏动作回调
	 */
	interface CollectCallBack{
		/**
		 * anchor is the button that was tapped, and actionType says which request finished.
		 */
		void onSuccess(View anchor, ActionType actionType);
		void onFailure(View anchor, ActionType actionType);
	}
	
	/**
	 * 点赞动作回调
	 */
	interface LikeCallBack{
		void onSuccess(View anchor, ActionType actionType);
		void onFailure(View anchor, ActionType actionType);
	}
	
	/**
	 * 分享动作回调
	 */
	private interface ShareCallBack{
		void onSuccess(View anchor, ActionType actionType);
		void onFailure(View anchor, ActionType actionType);
	} 
	
	/** 判断是否登录 */
	private boolean isLogin() {
		// Stores the read user id in uid as a side effect; collect and like requests build their
		// URL from it.
		uid = PreferenceUtil.getShared(context, "pref_user_login_userid", "");
		return StringUtil.valid(uid, true);
	}

	/**
	 * 继续上次登陆时中断的动作
	 * @param requestCode
	 */
	public void continueAction(int requestCode) {
     // Any other request code leaves the stored action in place; clearing it before dispatch means
     // a replay that finds the user still logged out stores it again instead of looping.
     if(requestCode==LOGIN_REQUEST && keepActionType != null){
		ActionType type = keepActionType;
		keepActionType = null;
		switch (type) {
		case COLLECT:			
			collect();
			break;
		case LIKE:
			like();
			break;
		case CANCEL_COLLECT:
			cancelCollect();
			break;
		case CANCEL_LIKE:
			cancelLike();
			break;
		default:
			break;
		}}
	}
	
	/**
	 * 格式化显示数量
	 * @param count 原始字符
	 * @return  if 0 显示 "0", if 11,显示11, if 10000,显示 "1.0万", if 12345,显示 "1.2万", 非数字原样返回
	 */
	private String formatCountNumber(String count) {
		// Examples: "25000" gives 2.5 and then "2.5万"; "00" parses to 0 and gives "0"; a negative
		// value such as "-5" is below 10000 and comes back as is; non-numeric text reaches the
		// catch and is returned unchanged.
		try {
			long intCount = Long.parseLong(count);
			
			if(intCount == 0 ){
				return "0";
			}
			if(intCount < 10000){
				return count;
			}else{
				DecimalFormat df = new DecimalFormat("#0.0");
				return df.format(intCount/10000.0) + "万";
			}
		} catch (NumberFormatException e) {

		}
		return count;
	}

}
