/*
 * Builds a channel-subscription screen at runtime inside a given LinearLayout: one card per
 * classify entry, each holding a title row and one row per channel, with rows for channels already
 * in isChannelList hidden. Rows are matched to subscription data by a string tag of id, relevance
 * and name, and told apart from card content by view ids 0 and 1. Tapping a row's add button hands
 * a map to the DateAdapter and hides the row, while tapping the row itself opens or closes its
 * intro panel, tracked by index in isShowList. A card hides once all its channel rows are hidden,
 * and moreChannelTxt shows when no card is visible; init must run before addChannelItem has rows
 * to find.
 */
package com.zalnelix.phone.android.info.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.info.adapter.DateAdapter;
import com.zalnelix.phone.android.info.entity.InfoClassifyChannelEnity;
import com.zalnelix.phone.android.pubblico.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LayoutUtil {
	/*
	 * 传入需要展示的父Layout
	 */
	private Activity activity;
	/**
	 * Receives the data map built when a channel's add button is tapped.
	 */
	private DateAdapter adapter;
	/**
	 * One flag per channel row, indexed by the Integer tag on that row's intro panel; after any
	 * tap at most one flag is true.
	 */
	private ArrayList<Boolean> isShowList = new ArrayList<Boolean>();
	/**
	 * Next index into isShowList; it grows by one per row built, so the rows get tags 0, 1, 2 and
	 * so on.
	 */
	private int count = 0;
	/**
	 * Null means the channel fetch failed and only the error text is shown.
	 */
	private ArrayList<InfoClassifyChannelEnity> infoList;
	/**
	 * Root wrappers, one per card; addChannelItem and hideAllItemIntroView walk these down to the
	 * rows.
	 */
	private ArrayList<LinearLayout> subscriptionClassifyLayoutList = new ArrayList<LinearLayout>();
	/**
	 * The cards themselves (id 0), checked by isShowMoreChannelTxtView to decide whether any card
	 * is visible.
	 */
	private ArrayList<LinearLayout> subscriptionClassifyLayoutListAll = new ArrayList<LinearLayout>();//未处理前所有layout
	/**
	 * Subscribed channels as maps with channel_id, relevant_type and channel_name; a built row
	 * whose key matches one of these starts hidden.
	 */
	private ArrayList<HashMap<String, String>> isChannelList;// 判断是否为已添加频道
	private TextView moreChannelTxt;

	/**
	 * Only stores references; no views are built until init is called.
	 */
	public LayoutUtil(Activity activity, ArrayList<InfoClassifyChannelEnity> infoList,
			ArrayList<HashMap<String, String>> isChannelList, DateAdapter adapter, TextView moreChannelTxt) {
		super();
		this.activity = activity;
		this.infoList = infoList;
		this.isChannelList = isChannelList;
		this.adapter = adapter;
		this.moreChannelTxt = moreChannelTxt;
	}

	/**
	 * Builds the cards, then shows the hint if none stayed visible, for example when infoList is
	 * empty or every channel is already subscribed.
	 */
	public void init(LinearLayout layouts) {
		addSubscriptionClassify(layouts);
		if (isShowMoreChannelTxtView()) {
			moreChannelTxt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置频道显示界面
	 * 
	 * @param layouts
	 *            添加频道的Layout 注：动态添加
	 */
	public void addSubscriptionClassify(LinearLayout layouts) {
		// 判断获取频道是否失败
		if (infoList == null) {
			// With no data no cards are built, so later calls to addChannelItem find nothing to
			// show.
			moreChannelTxt.setText("获取频道失败");
			moreChannelTxt.setVisibility(View.VISIBLE);
		} else {

			// Each entry becomes root wrapper > card (id 0) > title row, and its channel rows are
			// then appended to the card.
			for (int i = 0; i < infoList.size(); i++) {
				LinearLayout layout_root = new LinearLayout(activity);
				layout_root.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams layout_root_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout layout_parent = new LinearLayout(activity);
				// Id 0 marks a card, while channel rows get id 1 so hideAllItemIntroView can tell
				// them apart from the title row.
				layout_parent.setId(0); //父Layout标记，便于判断
				layout_parent.setBackgroundResource(R.drawable.more_home_itembg);
				layout_parent.setOrientation(LinearLayout.VERTICAL);
				android.widget.LinearLayout.LayoutParams layout_parent_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Leaves a 20dp gap below each card.
				layout_parent_params.bottomMargin = DensityUtil.dip2px(activity, 20);
				layout_root.addView(layout_parent, layout_parent_params);

				// 父选项标题
				RelativeLayout layout_child = new RelativeLayout(activity);
				android.widget.RelativeLayout.LayoutParams layout_child_params = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 45));
				layout_child_params.addRule(RelativeLayout.CENTER_VERTICAL);
				layout_parent.addView(layout_child, layout_child_params);
				ImageView img_icon = new ImageView(activity);
				img_icon.setBackgroundResource(R.drawable.info_subscription_newinfo_icon_bg);
				android.widget.RelativeLayout.LayoutParams img_icon_params = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				img_icon_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				img_icon_params.addRule(RelativeLayout.CENTER_VERTICAL);
				img_icon_params.leftMargin = DensityUtil.dip2px(activity, 20);
				layout_child.addView(img_icon, img_icon_params);

				TextView name_txt = new TextView(activity);
				name_txt.setText(infoList.get(i).getName());
				name_txt.setTextSize(16);
				name_txt.setTextColor(0xff2c4456);
				android.widget.RelativeLayout.LayoutParams name_txt_params = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				name_txt_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				name_txt_params.addRule(RelativeLayout.CENTER_VERTICAL);
				// The 50dp left margin places the name to the right of the icon, which sits at
				// 20dp.
				name_txt_params.leftMargin = DensityUtil.dip2px(activity, 50);
				layout_child.addView(name_txt, name_txt_params);
				// The root is attached before any channel rows exist; the rows are added to the
				// card afterwards.
				layouts.addView(layout_root, layout_root_params);

				subscriptionClassifyLayoutList.add(layout_root);
				subscriptionClassifyLayoutListAll.add(layout_parent);
				// A card with a null channel map is hidden right away, since no row would be built
				// to trigger isShowClassifyLayout.
				if (infoList.get(i).getChannelMap() == null) {
					layout_parent.setVisibility(View.GONE); //隐藏空的频道分类
				} else {
					ArrayList<HashMap<String, String>> list = infoList.get(i).getChannelMap();
					for (int j = 0; j < list.size(); j++) {
						// Each call also rechecks whether the card should be visible.
						getSubscriptionChannnelItem(layout_parent, list.get(j), adapter);
					}
				}

			}
		}
	}

	/**
	 * 添加频道选项
	 */
	public void addChannelItem(HashMap<String, String> data) {
		// The hint is hidden before the search, whether or not a matching row is found.
		moreChannelTxt.setVisibility(View.GONE);// 设置更多频道提示为不可见
		// Same key format as the row tags, e.g. "12" + "0" + "Sports" gives "120Sports"; the first
		// match is shown again and the search stops there.
		String src = data.get("channel_id") + data.get("relevant_type") + data.get("channel_name");
		for (int i = 0; i < subscriptionClassifyLayoutList.size(); i++) {
			LinearLayout layout = subscriptionClassifyLayoutList.get(i);
			if (layout != null) {
				for (int j = 0; j < layout.getChildCount(); j++) {
					// A root wrapper's only child is its card.
					LinearLayout layout_child = (LinearLayout) layout.getChildAt(j);
					for (int k = 0; k < layout_child.getChildCount(); k++) {
						// The card's title row carries no tag, so only channel rows can match.
						if (src.equals(layout_child.getChildAt(k).getTag())) {
							// Shows the card directly, since it may have been hidden when its last
							// row was subscribed.
							layout_child.setVisibility(View.VISIBLE);
							LinearLayout layout_childs = (LinearLayout) layout_child.getChildAt(k);
							layout_childs.setVisibility(View.VISIBLE);
							// The last child of a row is its intro panel; it is hidden so the
							// restored row comes back collapsed.
							LinearLayout end_layout = (LinearLayout) layout_childs.getChildAt(layout_childs
									.getChildCount() - 1);
							end_layout.setVisibility(View.GONE);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * 隐藏所有item详细介绍
	 */
	private void hideAllItemIntroView() {
		// All flags go to false first, matching every intro panel being hidden below.
		clearList(isShowList);
		for (int i = 0; i < subscriptionClassifyLayoutList.size(); i++) {
			LinearLayout layout = subscriptionClassifyLayoutList.get(i);
			if (layout != null) {
				for (int j = 0; j < layout.getChildCount(); j++) {
					LinearLayout layout_child = (LinearLayout) layout.getChildAt(j);
					for (int k = 0; k < layout_child.getChildCount(); k++) {
						// Id 1 picks channel rows and skips the card's title row.
						if (layout_child.getChildAt(k).getId() == 1) {
							LinearLayout layout_childs = (LinearLayout) layout_child.getChildAt(k);
							LinearLayout temp = (LinearLayout) layout_childs.getChildAt(layout_childs.getChildCount() - 1);
							temp.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	/**
	 * @param layout
	 *            添加每个频道的父Layout，即最外层Layout
	 * @param map
	 *            从服务器获取的每个频道信息
	 * @param adapter
	 *            添加频道信息的Adapter
	 */
	// 设置频道订阅界面
	private void getSubscriptionChannnelItem(final LinearLayout layout, final HashMap<String, String> map, final DateAdapter adapter) {
		// A row holds a divider, a 45dp header with title, flag, subscriber count and add button,
		// then a hidden intro panel as its last child.
		final LinearLayout layout_child = new LinearLayout(activity);
		layout_child.setOrientation(LinearLayout.VERTICAL);
		layout_child.setId(1);  //具体渠道标记，便于判断。
		final String title;
		//判断relevance，以便显示正确的标题
		if ("0".equals(map.get("relevance"))) {
			title = map.get("title");
		} else {
			title = map.get("name");
		}
		// Tag key of id + relevance + title, compared against isChannelList here and against the
		// key in addChannelItem.
		final String src = map.get("id") + map.get("relevance") + title;
		layout_child.setTag(src);
		for (int i = 0; i < isChannelList.size(); i++) {
			final String srcs = isChannelList.get(i).get("channel_id") + isChannelList.get(i).get("relevant_type")
					+ isChannelList.get(i).get("channel_name");
			// The first match hides the row and ends the scan.
			if (srcs.equals(src)) {
				layout_child.setVisibility(View.GONE);
				break;
			}
		}

		View item1_line = new View(activity);
		item1_line.setBackgroundColor(0xffc4c4c4);
		LinearLayout.LayoutParams item1_line_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 1));
		layout_child.addView(item1_line, item1_line_params);

		final RelativeLayout item1 = new RelativeLayout(activity);

		LinearLayout left_layout = new LinearLayout(activity);
		left_layout.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.RelativeLayout.LayoutParams left_layout_params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		left_layout_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		left_layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
		left_layout_params.leftMargin = DensityUtil.dip2px(activity, 20);
		TextView left_txt = new TextView(activity);
		left_txt.setText(title);
		left_txt.setTextSize(16);
		left_txt.setTextColor(0xff2c4456);
		android.widget.LinearLayout.LayoutParams left_txt_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		left_txt_params.gravity = Gravity.CENTER_VERTICAL;
		left_layout.addView(left_txt, left_txt_params);
		ImageView imgChannelFlag = new ImageView(activity);
		LinearLayout.LayoutParams imgChannelFlag_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imgChannelFlag_params.gravity = Gravity.CENTER_VERTICAL;
		imgChannelFlag_params.leftMargin = DensityUtil.dip2px(activity, 10);
		// When both are "1", the xin flag wins over you.
		if ("1".equals(map.get("xin"))) {
			imgChannelFlag.setImageResource(R.drawable.pubblico_home_info_new);
			imgChannelFlag.setVisibility(View.VISIBLE);
		} else if ("1".equals(map.get("you"))) {
			imgChannelFlag.setImageResource(R.drawable.pubblico_home_info_you);
			imgChannelFlag.setVisibility(View.VISIBLE);
		}
		else {
			imgChannelFlag.setVisibility(View.GONE);
		}
		left_layout.addView(imgChannelFlag, imgChannelFlag_params);
		item1.addView(left_layout, left_layout_params);

		LinearLayout right_layout = new LinearLayout(activity);
		right_layout.setOrientation(LinearLayout.HORIZONTAL);
		android.widget.RelativeLayout.LayoutParams right_layout_params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		right_layout_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		right_layout_params.addRule(RelativeLayout.CENTER_VERTICAL);
		right_layout_params.rightMargin = DensityUtil.dip2px(activity, 10);
		TextView right_layout_txt = new TextView(activity);
		right_layout_txt.setText(InfoUtil.getFormatNumber(map.get("subscribe_count")) + "订阅");
		right_layout_txt.setTextColor(0xff999fa5);
		right_layout_txt.setTextSize(14);
		LinearLayout.LayoutParams right_layout_txt_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		right_layout_txt_params.gravity = Gravity.CENTER_VERTICAL;
		right_layout_txt_params.rightMargin = DensityUtil.dip2px(activity, 14);
		right_layout.addView(right_layout_txt, right_layout_txt_params);

		// Wraps the add icon so the tap target includes its 10px margins.
		final LinearLayout tempLayout = new LinearLayout(activity);
		android.widget.LinearLayout.LayoutParams tempLayout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView right_layout_imgview = new ImageView(activity);
		right_layout_imgview.setBackgroundResource(R.drawable.info_subscription_add_img_bg);
		android.widget.LinearLayout.LayoutParams right_layout_imgview_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, not dp.
		right_layout_imgview_params.setMargins(10, 10, 10, 10);
		tempLayout.addView(right_layout_imgview, right_layout_imgview_params);
		right_layout_imgview_params.gravity = Gravity.CENTER_VERTICAL;
		right_layout.addView(tempLayout, tempLayout_params);

		item1.addView(right_layout, right_layout_params);
		LinearLayout.LayoutParams item1_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 45));
		layout_child.addView(item1, item1_params);

		final LinearLayout item2_parent = new LinearLayout(activity);
		item2_parent.setOrientation(LinearLayout.VERTICAL);
		View item2_line = new View(activity);
		item2_line.setBackgroundColor(0xffc4c4c4);
		LinearLayout.LayoutParams item2_line_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		item2_parent.addView(item2_line, item2_line_params);

		RelativeLayout item2 = new RelativeLayout(activity);
		TextView content_txt = new TextView(activity);
		content_txt.setText(map.get("intro"));
		content_txt.setTextColor(0xffffffff);
		content_txt.setTextSize(14);
		android.widget.RelativeLayout.LayoutParams content_txt_params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		content_txt_params.leftMargin = DensityUtil.dip2px(activity, 20);
		content_txt_params.rightMargin = DensityUtil.dip2px(activity, 20);
		content_txt_params.addRule(RelativeLayout.CENTER_VERTICAL);
		item2.addView(content_txt, content_txt_params);
		LinearLayout.LayoutParams item2_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 45));
		item2_parent.addView(item2, item2_params);
		LinearLayout.LayoutParams item2_parent_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_child.addView(item2_parent, item2_parent_params);
		item2_parent.setVisibility(View.GONE);
		item2_parent.setBackgroundColor(0xff999fa5);
		// The tag is this row's index into isShowList, and the add right after it keeps the list
		// as long as count.
		item2_parent.setTag(count);
		isShowList.add(false);
		count++;

		tempLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name;
				if ("0".equals(map.get("relevance"))) {
					name = map.get("title");
				} else {
					name = map.get("name");
				}
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("channel_name", name);
				data.put("channel_id", map.get("id"));
				data.put("relevant_type", map.get("relevance"));
				String webType = map.get("type");
				// A missing type, webview_url or app_url is replaced by an empty string before
				// reaching the adapter.
				if (webType == null) {
					webType = "";
				}
				data.put("web_type", webType);
				String webUrl = map.get("webview_url");
				if (webUrl == null) {
					webUrl = "";
				}
				data.put("webview_url", webUrl);
				String appUrl = map.get("app_url");
				if (appUrl == null) {
					appUrl = "";
				}
				data.put("app_url", appUrl);
				adapter.addItem(data);

				// Hides the subscribed row, collapses all intros, hides the card if it is now
				// empty, and shows the hint if no card is left.
				layout_child.setVisibility(View.GONE);
				hideAllItemIntroView();
				isShowClassifyLayout(layout);
				if (isShowMoreChannelTxtView()) {
					moreChannelTxt.setVisibility(View.VISIBLE);
				}
			}
		});

		item1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header's parent is the row, and the row's last child is item2_parent, whose
				// tag gives the isShowList index.
				LinearLayout parent = (LinearLayout) item1.getParent();
				LinearLayout end_layouts = (LinearLayout) parent.getChildAt(parent.getChildCount() - 1);
				boolean isShow = isShowList.get((Integer) end_layouts.getTag());
				if (!isShow) {
					// If this row is the card's last visible row, the intro uses the drawable
					// background with zero padding; otherwise it uses the plain grey colour.
					LinearLayout v_child = setLastChildLayoutBackground(layout);
					LinearLayout one_parent = (LinearLayout) item1.getParent();
					if (v_child == one_parent) {
						item2_parent.setBackgroundResource(R.drawable.info_subscription_channel_bg);
						item2_parent.setPadding(0, 0, 0, 0);
					} else {
						item2_parent.setBackgroundColor(0xff999fa5);
					}
					// Closing every intro first keeps at most one open at a time.
					hideAllItemIntroView();
					item2_parent.setVisibility(View.VISIBLE);
					isShow = true;
				} else {
					// The closing path also closes this row's own intro, through the same loop.
					hideAllItemIntroView();
					item2_parent.setBackgroundColor(0xff999fa5);
					isShow = false;
				}
				// Written after hideAllItemIntroView cleared every flag, so only this row's flag
				// can end up true.
				isShowList.set((Integer) end_layouts.getTag(), isShow);
			}
		});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(layout_child, params);
		isShowClassifyLayout(layout);
	}

	/**
	 * Resets the flags in place without shrinking the list, because the panel tags index into it.
	 */
	private void clearList(ArrayList<Boolean> list) {
		for (int i = 0; i < list.size(); i++) {
			list.set(i, false);
		}
	}

	private void isShowClassifyLayout(LinearLayout layout_parent) {
		if (layout_parent != null) {
			// This local counter shadows the field of the same name.
			int count = 0;
			for (int i = 0; i < layout_parent.getChildCount(); i++) {
				View layout_child = layout_parent.getChildAt(i);
				if (layout_child.getVisibility() == View.GONE) {
					count++;
				}
			}

			// The title row is never hidden, so getChildCount() - 1 is the number of channel rows.
			// With a title and three rows, three hidden gives 3 >= 3 and the card hides; two
			// hidden keeps it visible.
			if (count >= layout_parent.getChildCount() - 1) { //隐藏空Layout
				layout_parent.setVisibility(View.GONE);
			}
			else {
				layout_parent.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * 判断更多频道是否显示
	 * 
	 * @return
	 */
	private boolean isShowMoreChannelTxtView() {
		// Returns true when no card is visible, including when no cards were built at all.
		boolean isShow = true;
		for (int i = 0; i < subscriptionClassifyLayoutListAll.size(); i++) {
			if (subscriptionClassifyLayoutListAll.get(i).getVisibility() == View.VISIBLE) {
				isShow = false;
				break;
			}
		}
		return isShow;
	}

	/**
	 * 获取该目录最后一个显示的子View
	 * @param layout
	 * @return 未隐藏的Layout 注：具体的子Layout，而不是父Layout
	 */
	private LinearLayout setLastChildLayoutBackground(LinearLayout layout) {
		if (layout != null) {
			// Scans from the end and returns the last visible child cast to LinearLayout, or null
			// when the layout is null or nothing is visible; the item click compares the result
			// with the tapped row.
			for (int i = layout.getChildCount() - 1; i >= 0; i--) {
				if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
					return (LinearLayout) layout.getChildAt(i);
				}
			}
			return null;
		}
		return null;
	}
}
