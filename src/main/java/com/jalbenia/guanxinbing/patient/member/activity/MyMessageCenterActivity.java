/*
 * Shows the user's messages in a pull-to-refresh list, fetched page by page with a start offset
 * and a page size of ten. A GET request fills messagelist, which MessageAdapter draws. queryType
 * decides whether a reply replaces the list (first load or pull-down) or is appended to it
 * (pull-up). Tapping a row opens a screen chosen by the message's relate_type. A long press asks
 * for confirmation, posts a delete, and removes the matching entry locally once the server
 * answers.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.OneToOneChatActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ExpertChatActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.member.bean.MessageCenterBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息中心
 * 
 * */
public class MyMessageCenterActivity extends BaseActivity {
	@ViewInject(R.id.lv_message_center)PullToRefreshListView listView;
	@ViewInject(R.id.llError)LinearLayout llError;
	MessageAdapter messageadapter;

	/**
	 * The refresh listeners set this before each fetch, and the request callbacks read it to
	 * choose between a loading screen, a replace or an append.
	 */
	private int queryType = 0; // 0 表示进入初始化;1 表示下拉刷新;2 表示上拉加载更多

	/**
	 * Moves forward by row only after a non-empty page, and pull-down resets it to 0. For example,
	 * the first load asks for start 0 and leaves 10, so the next pull-up asks for start 10 and
	 * leaves 20.
	 */
	private int start = 0; // 请求的起始位置
	private int row = 10; // 每页显示的行数

	/**
	 * Shared by the adapter, the click and long-press handlers and the delete callback, so every
	 * change must be followed by notifyDataSetChanged.
	 */
	ArrayList<MessageCenterBean> messagelist = new ArrayList<MessageCenterBean>();

	/**
	 * Injection must come before initView, because the annotated view fields stay null until then.
	 * initView must run before the first fetch, because its callbacks use messageadapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_center);
		ViewUtils.inject(this);
		initView();
		getMyMessagelist();
	}

	// 获取我的消息
	public void getMyMessagelist() {
		String url = "http://server.example:52106/public/index.php/api/user/message-list?user_id={0}&start={1}&row={2}&read_flag={3}";
		// Fills the four numbered placeholders in order with the user id, offset, page size and
		// read flag.
		url = MessageFormat.format(url, uid, start, row, "");

		// The timeout is 1000 * 200 ms, which is 200 seconds.
		HttpUtils http = new HttpUtils(1000 * 200);
		// A zero cache expiry makes each GET go to the network, so a refresh never gets a stored
		// reply.
		http.configDefaultHttpCacheExpiry(0);
		// Appends the version and session key that the server checks.
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this,url);
		LogUtils.d("消息中心列表");
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				listView.onRefreshComplete();
				// The retry handler repeats the same kind of request, because queryType and start
				// are left as they were.
				showNetOrSystemErrorLayout(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getMyMessagelist();
						dismissErrorLayout();
					}
				});
			}

			@Override
			public void onStart() {
				super.onStart();
				// Only the first load covers the screen with a loading layout, since pulls show
				// the list's own indicator.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				// If the reply fails the login check, the method returns before the list is
				// touched.
				if (!checkLoginStatus(MyMessageCenterActivity.this,info.result)) {
					return;
				}
				listView.onRefreshComplete();
				dismissLoadingLayout();
				dismissErrorLayout();
				if (info != null) {
					List<MessageCenterBean> list = JsonUtils.parseMessageList(info.result);
					if (list == null || list.size() == 0) {
						// An empty first load or pull-down empties the list and shows a
						// placeholder. An empty pull-up only shows a toast and leaves start where
						// it was.
						if (queryType == 0 || queryType == 1) {
							messagelist.clear();
							messageadapter.notifyDataSetChanged();
							showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
						} else {
							toastShort(R.string.loading_no_more);
						} // end if
					} else {
						// A replace clears the old rows before the new page is added.
						if (queryType == 0 || queryType == 1) {
							messagelist.clear();
						}
						start += row;
						messagelist.addAll(list);
						messageadapter.notifyDataSetChanged();
					} // end if
				} // end if
			}// end onSuccess method
		});
	}

	public void initView() {
		setTitle(R.string.messagecenter);
		messageadapter = new MessageAdapter();
		listView.setAdapter(messageadapter);
		// BOTH turns on both pull-down refresh and pull-up loading.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// A transparent cache colour hint stops the rows from flashing a solid background while
		// scrolling.
		listView.getRefreshableView().setCacheColorHint(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Each handler reads messagelist at position minus one, so the row at position 3 opens
			// the entry at index 2. A relate_type that matches no branch does nothing.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//咨询订单
				if (messagelist.get(position-1).relate_type.equals("consult_order")) {
					Intent intent = new Intent(MyMessageCenterActivity.this, HuizhenDetailAcitivty.class);
					intent.putExtra("relate_id", messagelist.get(position-1).relate_id);
					startActivity(intent);
					//私人专家
				}else if (messagelist.get(position-1).relate_type.equals("private_order")) {
					Intent intent = new Intent(MyMessageCenterActivity.this, SirenExpertDetailActivity.class);
					intent.putExtra("relate_id", messagelist.get(position-1).relate_id);
					startActivity(intent);
					//转诊订单
				}else if (messagelist.get(position-1).relate_type.equals("transfer_order")) {
					Intent intent = new Intent(MyMessageCenterActivity.this, ZhuanzhenDetailActivity.class);
					intent.putExtra("relate_id", messagelist.get(position-1).relate_id);
					startActivity(intent);
					// 报告解读
				}else if (messagelist.get(position-1).relate_type.equals("report_check")) {
					Intent intent = new Intent(MyMessageCenterActivity.this, ReportDetailActivity.class);// 报告查看
					intent.putExtra("relate_id", messagelist.get(position-1).relate_id);
					startActivity(intent);
				}
				//跟踪随访
				else if (messagelist.get(position-1).relate_type.equals("report_interview")) {
					Intent intent = new Intent(MyMessageCenterActivity.this, SuifangDetailActivity.class);//随访
					intent.putExtra("relate_id", messagelist.get(position-1).relate_id);
					startActivity(intent);
					//回复留言
				}else if (messagelist.get(position-1).relate_type.equals("doctor_comment")) {
					Intent intent = new Intent();
					intent.setClass(MyMessageCenterActivity.this, LiuyanDetailActivity.class);
					String top_comment_id = messagelist.get(position-1).relate_id;
					// The message detail page is loaded from a URL built from relate_id, used as
					// the top comment id, and the current user id.
					intent.putExtra("url", "http://server.example:52106/html5/zhyl/index.php/doctor/myMessageDetail?top_comment_id="+ top_comment_id+ "&showtitle=no&login_user_id=" + uid);
					startActivity(intent);
					//1对1专家回复
				}else if (messagelist.get(position-1).relate_type.equals("private_chat")) {
					
					Intent intent = new Intent(MyMessageCenterActivity.this, OneToOneChatActivity.class);// 一对一问诊
					// The chat screen gets an empty doctor bean, and the expert id comes from
					// relate_id.
					DoctorNewBean doctorBean = new DoctorNewBean();

					intent.putExtra("doctorBean", doctorBean);
					intent.putExtra("expertid", messagelist.get(position-1).relate_id);
					
					startActivity(intent);
					//普通用户咨询
				}else if (messagelist.get(position-1).relate_type.equals("qna")) {
					
					Intent intent = new Intent(MyMessageCenterActivity.this, OneToOneChatActivity.class);// 一对一问诊
					DoctorNewBean doctorBean = new DoctorNewBean();
					// A question chat is opened with type "2", server_flag "0", the user id and
					// relate_id as the question id.
					intent.putExtra("type", "2");
					intent.putExtra("doctorBean", doctorBean);
					intent.putExtra("server_flag", "0");
					intent.putExtra("user_id", uid);
					intent.putExtra("question_id", messagelist.get(position-1).relate_id);
					
					startActivity(intent);
				}			
			}
		});
		// The listener sits on the inner ListView, and returning true consumes the long press so
		// the click handler does not also fire.
		listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				dialogShowRemind("提示", "确定要删除此消息吗?", "取消", "确定",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The same minus-one offset applies here. The local list is changed only
						// later, in the delete callback.
						deleteMessage(messagelist.get(position-1).msg_id);
						dialog.dismiss();
					}
				});
				return true;
			}
		});
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtils.d("下拉刷新");
				queryType = 1;
				// Resetting start makes the refreshed page begin from the first message.
				start = 0;
				getMyMessagelist();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtils.d("上拉加载");
				// start is kept, so the request asks for the page after the rows already loaded.
				queryType = 2;
				getMyMessagelist();
			}
		});
		// The header and footer are set up after the listeners, as the last part of list setup.
		initPullToRefreshListViewHeader(this.listView);
		initPullToRefreshListViewFooter(this.listView);
	}
	
	
	private void isInService(String docId,final int position) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("doc_id", docId);
		params.addBodyParameter("user_id", uid);
		String parseUrl = CommonUtil.getAgency().addUrlVersionSessionKey(MyMessageCenterActivity.this,"http://server.example:52106/public/index.php/api/private/judge-private-server");
		try {
			parseUrl+="&"+EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.e("开始请求专家服务状态的判断");
		httpUtils.send(HttpRequest.HttpMethod.GET, parseUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Intent intent = new Intent(MyMessageCenterActivity.this, ExpertChatActivity.class);
				
				LogUtils.e("专家服务状态的判断=="+responseInfo.result);
				try {
					intent.putExtra("expertid", messagelist.get(position).relate_id);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");
					if ("0".equals(code)) {
						JSONObject jsonObjectData = jsonObject.getJSONObject("data");
						String server_flag = jsonObjectData.getString("server_flag");
						intent.putExtra("server_flag", server_flag);
						
						LogUtils.d("server_flag"+server_flag);
					}else {
						LogUtils.e("不在服务中");
						intent.putExtra("server_flag", "0");
						LogUtils.d("server_flag"+0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtils.d("expertid"+messagelist.get(position).relate_id);
				startActivity(intent);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		
		
		
	}
	
	
	
	
	// 删除消息
	private void deleteMessage(final String msg_id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("msg_id", msg_id);

		// 添加公共请求参数
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://server.example:52106/public/index.php/api/user/msg-delete", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				toastShort("删除失败，请重试！");
				LogUtils.d("delete message failure:" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> respInfo) {
				LogUtils.d("respInfo:" + respInfo.result);
				// After a successful login check, only the first entry whose msg_id matches is
				// removed. A failed request leaves the list unchanged.
				if (checkLoginStatus(MyMessageCenterActivity.this,respInfo.result)) {
					toastShort("删除成功!");
					for (int i = 0; i < messagelist.size(); i++) {
						if (TextUtils.equals(msg_id, messagelist.get(i).msg_id)) {
							messagelist.remove(i);
							messageadapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * Draws each MessageCenterBean from messagelist as one row with its content and time.
	 */
	class MessageAdapter extends BaseAdapter {
		public MessageAdapter() {
		}

		@Override
		public int getCount() {
			return messagelist.size();
		}

		@Override
		public Object getItem(int position) {
			return messagelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id, because the beans carry no numeric key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			MessageCenterBean temp = (MessageCenterBean) getItem(position);
			// Rows are inflated once and their views cached in a ViewHolder tag, so a recycled row
			// skips the findViewById lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyMessageCenterActivity.this).inflate(R.layout.message_center_lv_item, null);
				holder = new ViewHolder();

				holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
				holder.iv_message_image = (ImageView) convertView.findViewById(R.id.iv_message_image);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// add_time is parsed as a long, so it must hold only digits. A null time skips the
			// date formatting.
			if (temp.add_time != null) {
				holder.tv_time.setText(SystemUtils.getAgency().conversionDate(Long.parseLong(temp.add_time)));
			}
			holder.tv_message_content.setText(temp.msg_content);

			return convertView;
		}

		class ViewHolder {
			TextView tv_message_content;
			ImageView iv_message_image;
			TextView tv_time;
		}
	}
}
