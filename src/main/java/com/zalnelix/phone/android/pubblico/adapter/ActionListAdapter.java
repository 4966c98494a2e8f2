/*
 * Binds a list of string maps to rows of the Activity's action_list ListView, showing nickname,
 * time, text, a gender icon and a head image loaded asynchronously. Tapping a head image expands
 * that row's operate layout and collapses the one open before, with showIndex recording the open
 * row so getView restores it when views are recycled. The follow button reads the logged-in user
 * id from default shared preferences and runs AddAtteTask, which requests a formatted URL off the
 * main thread and, on a "0" reply, flips the label and stores it under "atte" in the row map. The
 * info button opens a user info activity for the row's "uid".
 */
package com.zalnelix.phone.android.pubblico.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.plugin.reservation.util.HttpUtils;
import com.zalnelix.phone.android.pubblico.common.AsyncImageViewLoader;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.ResUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtil;
import com.zalnelix.phone.android.pubblico.views.YdToast;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ActionListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, String>> actionData = new ArrayList<HashMap<String, String>>();
	private AsyncImageViewLoader asyncImage = new AsyncImageViewLoader();
	private ListView listView;
	/**
	 * Position of the single expanded row, or -1 when no row is expanded.
	 */
	private int showIndex=-1;
	public ActionListAdapter(Context context,
			ArrayList<HashMap<String, String>> actionData) {
		this.context = context;
		this.actionData = actionData;
		// The context must be an Activity whose layout already holds action_list, because the
		// click handlers below reach on-screen rows through this ListView.
		Activity act = (Activity) context;
		listView = (ListView) act.findViewById(R.id.action_list);
	}

	public int getCount() {
		return actionData.size();
	}

	public Object getItem(int position) {
		return actionData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater lf = LayoutInflater.from(context);
			convertView = lf.inflate(R.layout.yaodian_action_item_layout, null);
		}
		final HashMap<String, String> data = (HashMap<String, String>) getItem(position);
		TextView name_txt = (TextView) convertView.findViewById(R.id.name_txt);
		name_txt.setText(data.get("nickname"));

		TextView time_txt = (TextView) convertView.findViewById(R.id.time_txt);
		time_txt.setText(data.get("time"));

		TextView content_txt = (TextView) convertView
				.findViewById(R.id.content_txt);
		content_txt.setText(data.get("data"));

		ImageView gender = (ImageView) convertView.findViewById(R.id.gender);
		if ("1".equals(data.get("gender"))) {
			gender.setImageResource(R.drawable.comm_icon_women);
		} else {
			gender.setImageResource(R.drawable.comm_icon_man);
		}
		final ImageView head_img = (ImageView) convertView.findViewById(R.id.head_img);
		// The tag carries the row's current position, because a recycled view keeps its old
		// listener and the click handler reads the position back from here.
		head_img.setTag(position);

		final View operate_layout = convertView.findViewById(R.id.operate_layout);
		final ImageView head_flag=(ImageView) convertView.findViewById(R.id.head_flag_img);
		// Expansion is set from showIndex rather than left as the recycled view had it, so a
		// reused view never carries another row's open state.
		if(showIndex == position){
			operate_layout.setVisibility(View.VISIBLE);
			head_flag.setImageResource(R.drawable.yaodian_action_up);
		}else{
			operate_layout.setVisibility(View.GONE);
			head_flag.setImageResource(R.drawable.yaodian_action_down);
		}
		head_img.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				int position=Integer.parseInt(v.getTag().toString());
				int startPos = listView.getFirstVisiblePosition();
				// The ListView's children cover only visible rows, so the child index is position
				// minus the first visible position; for example, row 7 with row 5 first visible is
				// child 2.
				View view = listView.getChildAt(position-startPos);
				final View operate_layout = view.findViewById(R.id.operate_layout);
				final ImageView head_flag=(ImageView) view.findViewById(R.id.head_flag_img);
				if (operate_layout.getVisibility()==View.GONE) {
					operate_layout.setVisibility(View.VISIBLE);
					head_flag.setImageResource(R.drawable.yaodian_action_up);
					// The previously expanded row is collapsed by hand only when it is on screen;
					// an off-screen one is reset by getView through showIndex when it is bound
					// again.
					if(showIndex != -1){
						int endPos = listView.getLastVisiblePosition();
						if ( showIndex >= startPos && showIndex <= endPos) {
							View childView = listView.getChildAt(showIndex-startPos);
							if (childView != null) {
								View operate_last = childView.findViewById(R.id.operate_layout);
								operate_last.setVisibility(View.GONE);
								ImageView operate_view = (ImageView) childView.findViewById(R.id.head_flag_img);
								operate_view.setImageResource(R.drawable.yaodian_action_down);
							}
						}
						showIndex = position;
					}else{
						showIndex = position;
					}
				} else {
					operate_layout.setVisibility(View.GONE);
					head_flag.setImageResource(R.drawable.yaodian_action_down);
					// Collapsing the open row leaves no row expanded.
					showIndex=-1;
				}
			}
		});
		String imgurl = data.get("hurl");
		// An empty URL or that fixed URL string skips the network and shows the local placeholder
		// head image.
		if (!"".equals(imgurl)
				&& !"http://image.example/image/application/defaulthead/48px.jpg"
						.equals(imgurl)) {
			asyncImage.loadDrawable(imgurl,
					new AsyncImageViewLoader.ImageCallback() {
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							// A failed load yields a null bitmap, which is replaced by the same
							// placeholder used when no URL is given.
							if (imageDrawable == null) {
								head_img.setImageDrawable(context
										.getResources().getDrawable(
												R.drawable.comm_head_img));
							} else {
								head_img.setImageBitmap(imageDrawable);
							}
						}
					});
		} else {
			head_img.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_head_img));
		}
		View btn_atte=convertView.findViewById(R.id.btn_atte);
		// As with the head image, the tag lets the listener find the row this recycled button
		// shows now.
		btn_atte.setTag(position);
		final TextView atte_txt=(TextView) convertView.findViewById(R.id.atte);
		// A recycled view takes the label of the row it shows now, which AddAtteTask keeps in the
		// row's data.
		atte_txt.setText(data.containsKey("atte") ? data.get("atte") : "关注");
		btn_atte.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
				String uid=sp.getString("pref_user_login_userid", "");
				// Without a valid stored user id the action stops after a login prompt toast.
				if (!StringUtil.valid(uid, true)) {
					YdToast.makeText(context,
							context.getResources().getString(
									R.string.tip_comment_post_login),
							Toast.LENGTH_SHORT).show();
					return;
				}
				HashMap<String, String> data=(HashMap<String, String>) getItem(Integer.parseInt(v.getTag().toString()));
				String tid=data.get("uid");
				// The label shows the row's follow state. When it reads as the unfollow label, flag
				// "0" is sent, and otherwise flag "1".
				if (atte_txt.getText().toString().trim().equals("取消关注")) {
					new AddAtteTask(atte_txt, data).execute(uid,tid,"0");
				}else{
					new AddAtteTask(atte_txt, data).execute(uid,tid,"1");
				}
			}
		});
		View btn_check_info=convertView.findViewById(R.id.btn_check_info);
		btn_check_info.setTag(position);
		// Shares the same login check as the follow button, then starts the user info screen by
		// class name with the row's "uid" as an extra.
		btn_check_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
				String uid=sp.getString("pref_user_login_userid", "");
				if (!StringUtil.valid(uid, true)) {
					YdToast.makeText(context,
							context.getResources().getString(
									R.string.tip_comment_post_login),
							Toast.LENGTH_SHORT).show();
					return;
				}
				HashMap<String, String> data=(HashMap<String, String>) getItem(Integer.parseInt(v.getTag().toString()));
				String id=data.get("uid");
				Intent intent=new Intent();
				intent.setClassName(context, "com.zalnelix.phone.android.zhufu.activity.UserInfoActivity");
				intent.putExtra("uid", id);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Background follow/unfollow request; it holds the row's label view and map so the result can
	 * update both.
	 */
	public class AddAtteTask extends AsyncTask<String, Void, String> {
		private TextView textView;
		private HashMap<String, String> row;
		
		public AddAtteTask(TextView textView, HashMap<String, String> row) {
			this.textView=textView;
			this.row=row;
		}

		@Override
		protected String doInBackground(String... params) {
			// Expects exactly uid, target id and flag; any other count returns "-1", which
			// onPostExecute treats as failure since it is not "0".
			if (params.length!=3) {
				return "-1";
			}
			String uid=params[0];
			String tid=params[1];
			String flag=params[2];
			// The URL template is a string resource looked up by name, and MessageFormat fills its
			// placeholders with uid, tid and flag in that order.
			String url=context.getString(ResUtil.getResid(context, "string", "action_atte"));
			url=MessageFormat.format(url, uid,tid,flag);
			String result=HttpUtils.getStringFromUrl(url);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Logger.v("result:"+result+":");
			// Only a trimmed reply of "0" counts as success; which way the label flips depends on
			// the label's current text, not on the flag that was sent.
			if ("0".equals(result.trim())) {
				if (textView.getText().toString().trim().equals("关注")) {
					YdToast.makeText(context,context.getString(ResUtil.getResid(context, "string", "action_atte_success")),
							Toast.LENGTH_SHORT).show();
					textView.setText("取消关注");
					// Storing the label in the row map lets getView show the new state when this
					// row is rebound to any view.
					row.put("atte", "取消关注");
				}else{
					YdToast.makeText(context,"取消关注成功",Toast.LENGTH_SHORT).show();
					textView.setText("关注");
					row.put("atte", "关注");
				}
			}else{
				YdToast.makeText(context,context.getString(ResUtil.getResid(context, "string", "action_atte_fail")),Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
