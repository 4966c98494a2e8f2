/*
 * Common base for the app's activities. onCreate sets the shared Logger tag, gets a BitmapUtils
 * from GlobalContext and creates a LoadingDialog. Each setContentView overload then colours the
 * title bar from the news module's resource provider. The other helpers look up fixed view ids in
 * the subclass layout, so they only work after setContentView: they switch the loading and
 * request-error panels, wire the back and right title buttons, load images with placeholders and
 * read the current user from NewsConfiguration. onResume and onPause resume and pause the bitmap
 * loader along with the activity.
 */
package com.zalnelix.phone.android.pubblico.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.common.module.news.R;
import com.jalbenia.android.common.module.news.integration.NewsConfiguration;
import com.jalbenia.android.common.module.news.integration.NewsResourceProvider;
import com.jalbenia.android.common.module.news.integration.NewsUserInfoProvider;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalnelix.phone.android.info.activity.InfoArticleSearch;
import com.zalnelix.phone.android.pubblico.common.GlobalContext;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.StringUtil;
import com.zalnelix.phone.android.pubblico.views.LoadingDialog;
import com.zalnelix.phone.android.pubblico.views.YdToast;

import java.util.HashMap;

public abstract class BaseActivity extends Activity {
    /**
     * A public instance field, which initLogger uses as the fallback Logger tag.
     */
    public final String TAG = "掌上药店";
    protected Activity activity;
    protected BitmapUtils finalBitmap;
    private LoadingDialog loadingDialog;
    /**
     * The value ends with an empty city query parameter, so a city value is appended to it.
     */
    public static final String IF_SHOW_BUY_DRUG_URL = "http://phone.pharmacy.example/yaodian.php?mod=show_cities&city=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " created.");
        // Runs before anything else in the activity can log, so later Logger calls use the tag
        // chosen here.
        initLogger();
        activity = this;
        finalBitmap = GlobalContext.getInstance().getBitmapProxy(getApplicationContext());
        loadingDialog = new LoadingDialog(activity);
    }
    
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload themes the title bar right after inflating, since initModuleThemes needs
        // layout_title to exist.
        initModuleThemes();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initModuleThemes();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initModuleThemes();
    }
    
    private void initLogger() {
		try {
			// getField looks at the subclass's own public fields before the inherited ones, so a
			// subclass's public static TAG is read with a null receiver. The inherited TAG here is
			// an instance field, and reading it with null throws NullPointerException, so that
			// case ends in the catch below with this class's TAG.
			Object object = getClass().getField("TAG").get(null);
			Logger.TAG = object.toString();
		} catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
			Logger.TAG = TAG;
		} catch (NullPointerException e) {
			Logger.TAG = TAG;
		}
    }
    
    protected void initModuleThemes() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        NewsResourceProvider provider = NewsConfiguration.sharedConfig().getResourceProvider();
        // Layouts without layout_title, or a module with no resource provider, keep their own
        // title styling. A provider's drawable wins over its colour.
        if (titleLayout != null && provider != null) {
            Drawable nBg = provider.getNavigationBarBackgroundDrawable();
            if (nBg != null) {
                titleLayout.setBackgroundDrawable(nBg);
            } else {
                titleLayout.setBackgroundColor(provider.getNavigationBarBackgroundColor());
            }
        }
    }
    
    /**
     * 初始化加载控件
     */
    protected void initLoadingView() {
        // The layout must contain layout_loading; there is no null check, unlike the show
        // and hide methods.
        View layoutLoading = findViewById(R.id.layout_loading);
        layoutLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载ui
     */
    protected void showLoadingView() {
        // Clears the error panel first, so the loading and error panels are not shown together.
        hideRequestErrorView();
        View layoutLoading = findViewById(R.id.layout_loading);
        if (layoutLoading != null) {
            layoutLoading.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 隐藏加载控件
     */
    protected void hideLoadingView() {
        View layoutLoading = findViewById(R.id.layout_loading);
        if (layoutLoading != null) {
            layoutLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载ui
     */
    protected void showLoadingDialog() {
        if(loadingDialog != null) {
            loadingDialog.setMessage("加载数据中...");
            loadingDialog.show();
        }
    }
    
    /**
     * 隐藏加载控件
     */
    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 无网络空间初始化
     * 
     * @param listener
     *            点击事件
     */
    protected void initNoNetworkView(View.OnClickListener listener) {
        View layoutRequestError = findViewById(R.id.pubblico_layout_request_error);
        if (layoutRequestError != null && listener != null) {
            layoutRequestError.setOnClickListener(listener);
        }
    }

    /**
     * 显示无网络界面
     * */
    protected void showNoNetworkView() {
        // Hides the loading panel first; this method and showNoResultView share one error panel
        // and differ only in the text they set.
        hideLoadingView();
        View layoutRequestError = findViewById(R.id.pubblico_layout_request_error);
        if (layoutRequestError != null) {
            TextView txtNodata = (TextView) layoutRequestError.findViewById(R.id.pubblico_txt_nodata);
            if (txtNodata != null) {
                txtNodata.setText("网络不好,点击刷新试试");
            }
            layoutRequestError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 无数据空间初始化
     * 
     * @param listener
     *            点击事件
     */
    protected void initNoResultView(View.OnClickListener listener) {
        View layoutRequestError = findViewById(R.id.pubblico_layout_request_error);
        // Unlike initNoNetworkView, this does not check the looked-up layout for null, so the
        // layout must contain pubblico_layout_request_error whenever a listener is given.
        if (listener != null) {
            layoutRequestError.setOnClickListener(listener);
        }
    }

    /**
     * 显示无数据界面
     * */
    protected void showNoResultView() {
        hideLoadingView();
        View layoutRequestError = findViewById(R.id.pubblico_layout_request_error);
        if (layoutRequestError != null) {
            TextView txtNodata = (TextView) layoutRequestError.findViewById(R.id.pubblico_txt_nodata);
            if (txtNodata != null) {
                txtNodata.setText("未请求到数据,点击刷新试试");
            }
            layoutRequestError.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 隐藏无数据窗口
     */
    protected void hideRequestErrorView() {
        View layoutRequestError = findViewById(R.id.pubblico_layout_request_error);
        if (layoutRequestError != null) {
            layoutRequestError.setVisibility(View.GONE);
        }
    }
    
    /**
     * 左面box开关
     */
    protected void initTitleBackView() {
        // Uses main_back, while the overload below uses layout_back. Whichever id is used must
        // exist in the layout, since the result is not null-checked.
        View layoutBack = findViewById(R.id.main_back);
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 显示返回按钮，未传入点击事件时点击关闭当前页面
     * 
     * @param onClickListener
     *            点击事件
     */
    protected void initTitleBackView(View.OnClickListener onClickListener) {
        View layoutBack = findViewById(R.id.layout_back);
        layoutBack.setVisibility(View.VISIBLE);
        // A null listener falls back to closing the activity, the same as the no-argument version.
        if (onClickListener != null) {
            layoutBack.setOnClickListener(onClickListener);
        } else {
            layoutBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
    
    /**
	 * 回到首頁
	 */
	protected void titleToIndex(Context context) {

	}

    /**
     * 长时间提示
     * 
     * @param msg
     */
    public void toastLong(CharSequence msg) {
		YdToast.makeText(this, msg,  Toast.LENGTH_LONG).show();
    }
	
    /**
     * 短时间提示
     * 
     * @param msg
     */
    public void toastShort(CharSequence msg) {
		YdToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " resumed.");
        // The bitmap loader is resumed and paused with the activity's lifecycle, so image loading
        // is held while the activity is not in front.
        finalBitmap.resume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Logger.v(getClass().getSimpleName(), getClass().getCanonicalName() + " paused.");
        finalBitmap.pause();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewByTag(View view, Object tag) {
        // The unchecked cast is checked only when the caller assigns the result, so a wrong type
        // shows up as a ClassCastException in the caller.
        return (T) view.findViewWithTag(tag);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int resid) {
        return (T) findViewById(resid);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(View view, int resid) {
        return (T) view.findViewById(resid);
    }

    protected void toggleView(View view, int v) {
        if(view != null) {
            view.setVisibility(v);
        }
    }

    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        // Only the exact empty string is skipped; any other value, null included, reaches
        // txt_title, which must exist in the layout.
        if(!"".equals(title)){
	        TextView title_txt = (TextView) findViewById(R.id.txt_title);
			title_txt.setText(title);
        }
    }
    
    /**
     * 设置详情底部
     */
    protected void setDetailBottomTab(boolean save, boolean comment, boolean share, boolean font) {
    }
    
    /**
     * 返回当前登录用户的信息
     * 
     * @return 保存uid和uname两个参数，如果没登陆则返回相应值为空字符串的hashmap
     */
    protected HashMap<String, String> isLogin() {
        HashMap<String, String> data = new HashMap<String, String>();
        NewsUserInfoProvider info = NewsConfiguration.sharedConfig().getUserInfoProvider();
        // getUid() is turned into a string, so a uid of 0 becomes "0" here, whereas getUid below
        // returns "" for 0. Whether "0" counts as logged in is left to StringUtil.valid.
        String uid = info == null ? "" : (info.getUid() + "");
        String uname = info == null ? "" : info.getUsername();
        // If either value fails the check, both are blanked, so callers never get a uid without a
        // name or a name without a uid.
        if (!StringUtil.valid(uid, true) || !StringUtil.valid(uname, true)) {
            data.put("uid", "");
            data.put("uname", "");
        } else {
            data.put("uid", uid);
            data.put("uname", uname);
        }
        return data;
    }
    
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
	
	/**
	 * 服务器get网络请求
	 * @param url
	 * @param callBack
	 */
	public void httpGetUrl(String url, RequestCallBack<? extends Object> callBack){
		YdApp.httpGetUrl(url, callBack);
	}
	/**
	 * 服务器post网络请求
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public void httpPostUrl(String url, RequestParams params, RequestCallBack<? extends Object> callBack){
		YdApp.httpPostUrl(url, params, callBack);
	}
    
    /**
     * 设置标题右边的按钮
     */
    protected void setTitleRightBtn1(int resId, View.OnClickListener listener) {
        View layoutRightBtn1 = getViewById(R.id.layout_right_btn1);
        // A resId of 0 or less leaves the current icon alone; the listener alone decides whether
        // the button is shown.
        if(resId > 0) {
            ImageView btnRight1 =(ImageView) layoutRightBtn1.findViewById(R.id.btn_right1);
            btnRight1.setImageResource(resId);
        }
        if (listener != null) {
            layoutRightBtn1.setOnClickListener(listener);
            layoutRightBtn1.setVisibility(View.VISIBLE);
        } else {
            layoutRightBtn1.setVisibility(View.GONE);
        }
    }
    /**
     * 设置标题右边的按钮
     */
    protected void setTitleRightBtn2(int resId, View.OnClickListener listener) {
        View layoutRightBtn2 = getViewById(R.id.layout_right_btn2);
        // Works the same way as setTitleRightBtn1, but on the second title button.
        if (resId > 0) {
            ImageView btnRight2 = (ImageView) layoutRightBtn2.findViewById(R.id.btn_right2);
            btnRight2.setImageResource(resId);
        }
        if (listener != null) {
            layoutRightBtn2.setOnClickListener(listener);
            layoutRightBtn2.setVisibility(View.VISIBLE);
        } else {
            layoutRightBtn2.setVisibility(View.GONE);
        }
    }
	
    protected void loadImg(View view, String url) {
        loadImg(view, url, 0, 0, false);
    }

    protected void loadImg(View view, String url, int width, int height) {
        loadImg(view, url, width, height, false);
    }

    /**
     * 加载图片
     * @param view
     * @param url
     * @param width
     * @param height
     * @param scale
     */
    protected void loadImg(View view, String url, int width, int height, boolean scale) {
        // With no valid url, no request is made: the placeholder is set at once, as the image
        // source for an ImageView or as the background for any other view.
        if (!StringUtil.valid(url, true)) {
            if(view instanceof ImageView) {
                if(scale) {
                    ((ImageView)view).setImageResource(R.drawable.pubblico_default_img);
                } else {
                    ((ImageView)view).setImageResource(R.drawable.pubblico_list_default_img);
                }
            } else {
                if(scale) {
                    view.setBackgroundResource(R.drawable.pubblico_default_img);
                } else {
                    view.setBackgroundResource(R.drawable.pubblico_list_default_img);
                }
            }
        } else {
            // These defaults are set on the activity's shared loader right before each display
            // call. Setting them on every call keeps a previous call's scale choice from carrying
            // over.
            if (scale) {
                finalBitmap.configDefaultLoadFailedImage(R.drawable.pubblico_default_img);
                finalBitmap.configDefaultLoadingImage(R.drawable.pubblico_default_img);
            } else {
                finalBitmap.configDefaultLoadFailedImage(R.drawable.pubblico_list_default_img);
                finalBitmap.configDefaultLoadingImage(R.drawable.pubblico_list_default_img);
            }
            // A zero in either dimension means no size cap. For example, width 200 and height 150
            // build a BitmapDisplayConfig with a 200x150 maximum size.
            if(width == 0 || height == 0) {
                finalBitmap.display(view, url);
            } else {
                BitmapDisplayConfig config = new BitmapDisplayConfig();
                config.setBitmapMaxSize(new BitmapSize(width, height));
                finalBitmap.display(view, url, config);
            }
        }
    }

    /**
     * 获取当前用户的UID
     */
    public String getUid() {
        NewsUserInfoProvider info = NewsConfiguration.sharedConfig().getUserInfoProvider();
        // A uid of 0 is treated like a missing provider and gives "".
        return info != null && info.getUid() != 0 ? (info.getUid() + "") : "";
    }

    /**
     * 获取当前用户的uname
     */
    public String getUname() {
        NewsUserInfoProvider info = NewsConfiguration.sharedConfig().getUserInfoProvider();
        // Returns "" only when there is no provider; otherwise the provider's value is passed
        // through unchanged.
        return info == null ? "" : info.getUsername();
    }

    /**
     * 获取当前用户的头像地址
     */
    public String getAvatarURL() {
        NewsUserInfoProvider info = NewsConfiguration.sharedConfig().getUserInfoProvider();
        return info == null ? "" : info.getUserAvatar();
    }

    /**
     * 获取当前用户的昵称
     */
    public String getNickname() {
        NewsUserInfoProvider info = NewsConfiguration.sharedConfig().getUserInfoProvider();
        return info == null ? "" : info.getNickname();
    }
    
    protected void initGlobalSearch(){
    	// The layout must contain layout_global_search. The entry is hidden until this call sets
    	// it visible, and tapping it opens InfoArticleSearch.
    	View layout_global_search= findViewById(R.id.layout_global_search);
    	layout_global_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, InfoArticleSearch.class);
				startActivity(intent);
			}
		});
    	layout_global_search.setVisibility(View.VISIBLE);
    }
}
