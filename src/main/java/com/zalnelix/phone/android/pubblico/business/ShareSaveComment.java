/*
 * Holds what a detail page needs for its share, favourite, font-size and comment actions: the
 * hosting activity, a favourite service and the item data to save. initComponent finds the
 * font-size panel views in the activity's layout and attaches click handlers. Each size button
 * calls its listener if one is set, then rewrites the label from the default shared preferences,
 * so a listener is expected to store the new size under detail_page_font_size before returning.
 * The close button hides the panel, and addFavor hands the stored data map to the favourite
 * service and returns its result.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.pubblico.interfaces.IFavService;
import com.zalnelix.phone.android.pubblico.interfaces.OnFontSizeDecreaseListener;
import com.zalnelix.phone.android.pubblico.interfaces.OnFontSizeIncreaseListener;
import com.zalnelix.phone.android.pubblico.interfaces.OnFontSizeResetListener;

import java.util.HashMap;

/**
 * 【分享】【收藏】【字号】【评论】的生成与处理
 * 
 * 
 */
public class ShareSaveComment {

	private Activity context = null;
	/**
	 * Starts as an empty map; only the three-argument constructor replaces it, keeping a reference
	 * to the caller's map.
	 */
	private HashMap<String, String> data = new HashMap<String, String>();
	private IFavService mfs;
	private OnFontSizeIncreaseListener onFontSizeIncreaseListener = null;
	private OnFontSizeDecreaseListener onFontSizeDecreaseListener = null;
	private OnFontSizeResetListener onFontSizeResetListener = null;
	private Bitmap mShareBitmap;
	private static final int LOGIN_REQUEST = 1;	//登陆请求值

	private ImageView font_btn;	//字体设置按钮
	private ImageView share_btn;	//分享按钮
	private ImageView comment_btn;	//评论按钮
	private ImageView collect_btn;	//搜藏按钮

	private Button btn_increase;	//字体大小增加按钮
	private Button btn_decrease;	//字体大小减小按钮
	private Button btn_reset;	//字体大小恢复默认按钮
	private RelativeLayout layout;	//字体设置上下两个布局
	private TextView txt;	//“当前字体大小”文字部分
	private ImageButton dialog_close;	//关闭按钮


	/**
	 * 收藏分享
	 * 
	 * @param fs
	 *            Act的fs实现
	 * @param data
	 *            收藏data
	 */
	public ShareSaveComment(Activity context, IFavService fs,
			HashMap<String, String> data) {
		this.context = context;
		this.mfs = fs;
		this.data = data;
	}

	/**
	 * Leaves the favourite service null, so addFavor needs an instance built with the
	 * three-argument constructor.
	 */
	public ShareSaveComment(Activity context) {
		this.context = context;
	}

	public void setShareBitmap(Bitmap bit) {
		this.mShareBitmap = bit;
	}

	/**
	 * 收藏
	 */
	public void save(String cla, String id) {
	}

	public void comment(Intent i, int request_code) {
	}

	public void fontSizeChange(
			OnFontSizeIncreaseListener onFontSizeIncreaseListener,
			OnFontSizeDecreaseListener onFontSizeDecreaseListener,
			OnFontSizeResetListener onFontSizeResetListener) {
	}

	/**
	 * 初始化字体设置处理器
	 */
	private void initComponent() {
		// These ids must be present in the activity's current content view, since each view is
		// used right after lookup.
		layout = (RelativeLayout) context
				.findViewById(R.id.layout_fontsizeset);

		txt = (TextView) context
				.findViewById(R.id.txt);

		btn_increase = (Button) context.findViewById(R.id.btn_font_increase);
		btn_increase.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The listener runs first so that the label read below sees the size it just
				// saved; with no listener the label still shows the stored value, or 16.0 if none
				// is stored.
				if (onFontSizeIncreaseListener != null) {
					onFontSizeIncreaseListener.onFontSizeIncrease();
				}
				//增加字体大小后要相应改变button上显示的字体大小字样
				txt.setText("字体大小：" + PreferenceManager.getDefaultSharedPreferences(context).getFloat("detail_page_font_size", 16.0f));
			}
		});

		btn_decrease = (Button) context.findViewById(R.id.btn_font_decrease);
		btn_decrease.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (onFontSizeDecreaseListener != null) {
					onFontSizeDecreaseListener.onFontSizeDecrease();
				}
				//减小字体大小后要相应改变button上显示的字体大小字样
				txt.setText("字体大小：" + PreferenceManager.getDefaultSharedPreferences(context).getFloat("detail_page_font_size", 16.0f));
			}
		});

		btn_reset = (Button) context.findViewById(R.id.btn_font_reset);
		btn_reset.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (onFontSizeResetListener != null) {
					onFontSizeResetListener.onFontSizeReset();
				}
				//恢复默认字体大小后要相应改变button上显示的字体大小字样
				txt.setText("字体大小：" + PreferenceManager.getDefaultSharedPreferences(context).getFloat("detail_page_font_size", 16.0f));
			}
		});

		dialog_close = (ImageButton) context
				.findViewById(R.id.btn_close);
		dialog_close.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The panel is hidden only while it is on screen; a click when it is already
				// hidden does nothing.
				if (layout.isShown()) {
					layout.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * 添加收藏
	 */
	private boolean addFavor() {
		return mfs.addFav(data);
	}

	/**
	 * 分享
	 */
	public void share(String desc, String name, String html5,
			boolean havePic, HashMap<String, String> map) {
	}

	/**
	 * 统计分享量
	 * 
	 * @param medName
	 *            媒体
	 * @param shopName
	 *            电视频道
	 * @param module
	 *            版块
	 */
	public void StatShare(String desc, String name, String html5,
			boolean havePic, HashMap<String, String> map, String medName,
			String shopName, String module, String key) {

	}

}
