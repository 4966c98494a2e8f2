/*
 * Keeps the detail page's font size in the default SharedPreferences and applies it to TextViews
 * found by id, and fills title and content text blocks. changeTVsFontSize raises or lowers the
 * stored size by 1 within 10 to 60, or resets it to 16, then resizes the given views. Views
 * missing from the Activity are searched in the first four pages of the static tab.
 * initTVsFontSize only applies the stored size, and both text-block helpers call it so new blocks
 * match the current size.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.pubblico.views.YdToast;

public class DetailPageManage {

	// Key or value
	public static final String DETAIL_PAGE_FONT_SIZE = "detail_page_font_size";

	/**
	 * Sizes are in the units TextView.setTextSize(float) takes, scaled pixels.
	 */
	private static final int DEFAULT_FONT_SIZE = 16;
	private static final int MAX_FONT_SIZE = 60;
	private static final int MIN_FONT_SIZE = 10;

	/*
	 * viewpager的工具类
	 */
	public static TabSlide tab = null;

	/**
	 * 初始化Activity内所有TextView的字体大小
	 * 
	 * @param activity
	 *            传入的Activity的Context实例
	 * @param v
	 *            查找TextView的父视图，为null时在activity中查找
	 * @param ids
	 *            要设置的TextView的id
	 */
	public static void initTVsFontSize(Activity activity, View v, int... ids) {
		// The int default is widened, so an unset preference reads as 16.0f.
		float curFontSize = PreferenceManager.getDefaultSharedPreferences(activity).getFloat(DETAIL_PAGE_FONT_SIZE, DEFAULT_FONT_SIZE);
		// The size label is always looked up in the whole Activity, even when v is given, and
		// shows for example "字体大小：16.0" before any change.
		TextView text=(TextView)activity.findViewById(R.id.txt);
		text.setText("字体大小："+PreferenceManager.getDefaultSharedPreferences(activity).getFloat(DETAIL_PAGE_FONT_SIZE, DEFAULT_FONT_SIZE));
		// 找到activity中所要设置的TextView并改变它们的字体大小
		for (int id : ids) {
			TextView tv = null;
			// v narrows the search to one view tree, such as a pager page; ids not found there are
			// skipped.
			if (v == null) {
				tv = (TextView) activity.findViewById(id);
			} else {
				tv = (TextView) v.findViewById(id);
			}
			if (tv != null) {
				tv.setTextSize(curFontSize);
			}
		}
	}

	/**
	 * 改变Activity内所有TextView的字体大小
	 * 
	 * @param activity
	 *            传入的Activity的Context实例
	 */
	public static void changeTVsFontSize(Activity activity, int operationFlag, int... ids) {
		// operationFlag 0 grows, 1 shrinks and 2 resets the size; any other value leaves the
		// stored size and only reapplies it.
		SharedPreferences sPre = PreferenceManager.getDefaultSharedPreferences(activity);
		// 得到当前的字号
		float curFontSize = sPre.getFloat(DETAIL_PAGE_FONT_SIZE, DEFAULT_FONT_SIZE);
		// 字号不能超大于MAX_FONT_SIZE
		if (operationFlag == 0) {
			// Limits are checked before the step: for example 59 becomes 60, but at 60 only a
			// toast is shown and no view is resized.
			if (curFontSize >= MAX_FONT_SIZE) {
				YdToast.makeText(activity, "达到最大字体", Toast.LENGTH_SHORT).show();
				return;
			}
			curFontSize += 1f;
			// commit() writes before returning, so a label that reads the preference right after
			// this call shows the new size.
			sPre.edit().putFloat(DETAIL_PAGE_FONT_SIZE, curFontSize).commit();
			// 字号不能小于MIN_FONT_SIZE
		} else if (operationFlag == 1) {
			if (curFontSize <= MIN_FONT_SIZE) {
				YdToast.makeText(activity, "达到最小字体", Toast.LENGTH_SHORT).show();
				return;
			}
			curFontSize -= 1f;
			sPre.edit().putFloat(DETAIL_PAGE_FONT_SIZE, curFontSize).commit();
			// 字号重设
		} else if (operationFlag == 2) {
			curFontSize = DEFAULT_FONT_SIZE;
			sPre.edit().putFloat(DETAIL_PAGE_FONT_SIZE, curFontSize).commit();
		}
		// 遍历activity中各id的TextView，并重新设置它们的字体大小
		for (int id : ids) {
			// Each id is looked up in the Activity first; only a missing view is searched in the
			// tab pages, stopping at the first page that has it.
			TextView tv = (TextView) activity.findViewById(id);
			if (tv != null) {
				tv.setTextSize(curFontSize);
			} else {
				// The page list of tab needs at least four entries for this search.
				if (tab != null) {
					// 在viewpager的前四页中依次查找
					TextView tv2 = (TextView) tab.getListView().get(0).findViewById(id);
					if (tv2 == null) {
						tv2 = (TextView) tab.getListView().get(1).findViewById(id);
						if (tv2 == null) {
							tv2 = (TextView) tab.getListView().get(2).findViewById(id);
							if (tv2 == null) {
								tv2 = (TextView) tab.getListView().get(3).findViewById(id);
							}
						}
					}
					if (tv2 != null) {
						tv2.setTextSize(curFontSize);
					}
				}
			}
		}
	}

	/**
	 * 在Activity中设置由标题和内容组成的文本块，如果content为空就不显示
	 * 
	 * @param titleID
	 *            标题TextView的id
	 * @param contentID
	 *            内容TextView的id
	 * @param layoutID
	 *            文本块布局的id
	 * @param title
	 *            标题文字，为空时隐藏标题
	 * @param content
	 *            内容文字
	 * @param context
	 *            所在的Activity
	 */
    public static void setNoTabItemText(int titleID,int contentID,int layoutID,String title,String content,
    		Activity context){
		// Null, empty or whitespace-only content leaves the block's visibility unchanged and skips
		// font sizing.
		if (content == null || content.toString().trim().equals(""))
			return;
		// The font size is applied before the texts are set, searching the whole Activity for both
		// ids.
		initTVsFontSize(context,null,titleID,contentID);
		LinearLayout buliang_layout = (LinearLayout) context.findViewById(layoutID);
		buliang_layout.setVisibility(View.VISIBLE);
		TextView titleText = (TextView) context.findViewById(titleID);
		TextView contentText = (TextView) context.findViewById(contentID);
		titleText.setText(title);
		contentText.setText(content);
		// title must be non-null; an empty title hides only its own view, and the block stays
		// visible.
		if(title.equals(""))
			titleText.setVisibility(View.GONE);
    }
    /**
     * 在视图v中设置由标题和HTML内容组成的文本块，如果content为空就不显示
     * @param titleID 标题TextView的id
     * @param contentID 内容TextView的id
     * @param layoutID 文本块布局的id
     * @param title 标题文字，为空时隐藏标题
     * @param content HTML内容
     * @param v 文本块所在的视图
     * @param context 所在的Activity
     */
    public static void setItemText(int titleID,int contentID,int layoutID,String title,String content,
    		View v,Activity context){
		if (content == null || content.toString().trim().equals(""))
			return;
    	LinearLayout buliang_layout = (LinearLayout) v.findViewById(layoutID);
    	buliang_layout.setVisibility(View.VISIBLE);
		TextView titleText = (TextView) v.findViewById(titleID);
		TextView contentText = (TextView) v.findViewById(contentID);
		titleText.setText(title);
		// Unlike setNoTabItemText(), the content is parsed as HTML before it is shown.
		contentText.setText(Html.fromHtml(content));
		if(title.equals(""))
			titleText.setVisibility(View.GONE);
		// The font size is applied last, searching for both ids only within v.
		initTVsFontSize(context,v,titleID,contentID);
    }

}
