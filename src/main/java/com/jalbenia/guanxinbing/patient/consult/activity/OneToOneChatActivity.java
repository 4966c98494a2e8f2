/*
 * Runs a chat screen that loads message history from a server, sends text, photos and
 * press-and-hold voice recordings, and reloads when a broadcast arrives. Intent extras read in
 * initdata choose the mode: type "2" loads a whole question thread through queryQuestionInfo and
 * tracks free-question counts, while other types page through msg-list with getChatList and show a
 * service countdown. Each outgoing message is appended to chatList at once with mark "1". Files go
 * first to an upload endpoint in sendVoiceMessage, then postMessage sends the returned URL, and
 * the server result sets the row's mark to "0" or "2". chatList is shared by the adapter, the HTTP
 * callbacks and both receivers, and each callback finds its row by index arithmetic on the
 * listSize it was given. Album photos are queued in paths and sent one after another through
 * imageHandler.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.ILoadingLayout;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.photo.PhotoAibum;
import com.jalbenia.guanxinbing.common.photo.PhotoAlbumActivity;
import com.jalbenia.guanxinbing.common.photo.PhotoItem;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.ToastUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.adapter.OneToOneAdapter;
import com.jalbenia.guanxinbing.patient.consult.bean.ChatListResponse;
import com.jalbenia.guanxinbing.patient.expert.activity.DoctorInfoActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.ChatListBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorDetailResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.MP3Recorder;
import com.jalbenia.guanxinbing.patient.util.RegistratJpushUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns every piece of chat state: the message list and its adapter, recording state,
 * the image upload queue and the countdown timer. All of it is touched only from main-thread
 * callbacks.
 */
public class OneToOneChatActivity extends BaseActivity {
    /**
     * Pull-to-refresh list holding the conversation; only pull-down is enabled, and it loads older
     * pages.
     */
    @ViewInject(R.id.ls_expert_chat)
    private PullToRefreshListView expertChatLs;

    @ViewInject(R.id.btn_voice_control)
    private Button voiceControlBtn;

    @ViewInject(R.id.btn_voice_view)
    private ImageView voiceViewBtn;

    @ViewInject(R.id.btn_control_pic)
    private ImageView controlPicBtn;

    @ViewInject(R.id.ll_voice_view_bg)
    private LinearLayout voiceViewll;

    @ViewInject(R.id.tv_control_text)
    private TextView controlTextBtn;

    @ViewInject(R.id.input_et)
    private EditText inputEt;

    @ViewInject(R.id.ll_pic_view)
    private LinearLayout picviewll;

    @ViewInject(R.id.text_record_time)
    private TextView record_time;

    @ViewInject(R.id.iv_volume)
    private ImageView volumeIv;

    /**
     * Input bar (text, voice and picture controls); hidden whenever the chat becomes read-only,
     * and replaced by btnBuyAgain.
     */
    @ViewInject(R.id.ll_chat_view)
    private LinearLayout chatViewLl;

    /**
     * Shared action button whose text and click target are rebound by each server response,
     * depending on flags and remaining time.
     */
    @ViewInject(R.id.btn_buy_again)
    private Button btnBuyAgain;

    public static final int CAMERACODEOK = 3000;

    /**
     * Request code for the album picker, matched in onActivityResult against the camera code
     * CAMERACODE.
     */
    private static final int PHOTO_WITH_DATA = 3022;

    /**
     * Mode from the "type" extra: "2" is the question-thread view, "1" uses user_id as the sender
     * and may be read-only for other viewers, and any other value uses uid.
     */
    private String enterType;
    private String user_id;
    private String order_id;
    private String reply_flag;
    /**
     * From the "no_reply" extra; in queryQuestionInfo "1" keeps the buy button visible and "0"
     * hides it.
     */
    private String no_reply;
    /**
     * When this equals "yes", queryQuestionInfo hides both the input bar and the buy button, and
     * leaves doctorBean.doc_id unchanged.
     */
    private String first_enter_no_answer;
    /**
     * Read from the "examine_flag" extra, defaulting to -1 when the extra is absent; the list
     * logic branches on the flag in the response instead.
     */
    private int examine_flag;
    /**
     * Number of pull-downs so far; the page offset is start + refreshCount * row, so with row 10
     * the first pull asks for offset 10 and the second for 20.
     */
    private int refreshCount;

    // onlineRegister broadcast
    private MyOnlineBroadcastReceiver onlineBroadCastReceiver;

    /**
     * Public so playback code can reach chatRightVoiceAnimation, which is stopped before a
     * recording starts and when the screen closes.
     */
    public OneToOneAdapter chatListAdapter;

    private String voiceUrl;
    private DoctorDetailResponse detailResponse;

    /**
     * Message type codes sent as msg_type: "1" text, "2" image, "3" voice. TEXTMESSAGE also
     * doubles as the selector for the voice upload endpoint in sendVoiceMessage.
     */
    private static final String TEXTMESSAGE = "1";
    private static final String IMGMESSAGE = "2";
    private static final String VOIDTMESSAGE = "3";

    private DoctorNewBean doctorBean;

    /**
     * Set from the last queryQuestionInfo response and read by postMessage to decide what the
     * screen shows when the free count reaches zero.
     */
    private int qna_flag;
    private int buy_consult_server_flag; // 是否有购买专家咨询服务标识 0是没有 1是有
    private int consult_examine_flag; // 收费咨询问答审核 0无审核 1有审核
    private String consult_order_id;

    public static boolean mPlayState;
    private int mPlayCurrentPosition; // 播放器确定点
    private int screenWidth;
    private int screenHeight;
    private static final int MAX_TIME = 60;// 最长录制时间，单位秒
    private static final int MIN_TIME = 2; // 最短录制时间，单位秒
    private static final int RECORD_NO = 0; // 不在录音
    private static final int RECORD_ING = 1; // 正在录音
    private static final int RECORD_ED = 2; // 完成录音
    /**
     * Holds one of RECORD_NO, RECORD_ING or RECORD_ED; startRecord runs only when it is not
     * RECORD_ING, and endRecord acts only when it is.
     */
    private int mRecord_State = 0; // 录音的状态
    private int mMINVolume;
    private int mMAXVolume; // 录音的最大音量 单位：dp

    private float mRecord_Time;

    private static int MAX_TIME_PROMAPT = (MAX_TIME - 10); // 最后10秒倒计时

    private String question_id;
    private String expertid;
    private final int CAMERACODE = 2000;
    /**
     * Queue of compressed album images waiting for upload; the head is sent, and it is removed
     * only after postMessage succeeds, which then triggers the next send.
     */
    private ArrayList<String> paths = new ArrayList<String>();

    /**
     * Path of the most recently written compressed image; onActivityResult reads it right after
     * picCompress to build the outgoing row.
     */
    private String PathTemp = null;

    private List<ChatListBean> chatList = new ArrayList<ChatListBean>();

    private String mRecordPath; // 录音的保存路径

    /**
     * Sender and receiver ids used in every request and in each locally built message; both must
     * be set before the adapter is created in initdata.
     */
    private String uid_from;
    private String uid_to;

    /**
     * Recording directory, set in initdata under getSDPath(); startRecord builds each file name
     * from it.
     */
    private static String PATH = "";

    /**
     * Consulted only by the no-argument getChatList to decide whether to clear the list and
     * whether to show loading or error layouts; pulls set QUERY_DOWN and the receivers set
     * QUERY_NEW.
     */
    private int queryType = QUERY_FIRST;

    /**
     * Cleared when the recorder ends a recording on its own and sends it, so the later finger
     * release does not send the same file a second time; the delayed release runnable sets it back
     * to true.
     */
    private boolean isPoastVoice = true;
    private static String IMGPATH = "";
    /**
     * Camera output file for the pending capture; it is static and set just before the camera
     * starts, so onActivityResult can read back the same path.
     */
    public static String IMGPATHNAME = "";

    // 打开摄像头标识
    private boolean isCamera = true;

    private String uid_from_avatar;
    private String uid_to_avatar;
    private String imgUrl;

    private ContentResolver cr;

    /**
     * Press time of the voice button; a release less than 1000 ms later is discarded as too short.
     */
    private long startRecordMill = 0;
    private long endRecordMill = 0;

    /**
     * Gates the whole touch listener; it is cleared on release and set back only when the recorder
     * handler receives message 10002, so a new press is ignored until then.
     */
    private boolean isClickable = true;
    private MyChatBroadcastReceiver smsBroadCastReceiver;

    /**
     * Seconds left in the service, taken from the list response; timeRemainHandler decrements it
     * once per tick.
     */
    private long timeRemain;

    // 指代button的当前状态
    private static int BUTTON_DOWN = 1;
    private static int BUTTON_UP = 2;
    private int button_status = BUTTON_UP;

    @ViewInject(R.id.tv_voice_time)
    private TextView voiceTimeTv;

    /**
     * 录音工具
     */

    private MP3Recorder recorder;

    @ViewInject(R.id.tv_time_remain)
    private TextView tvTimeRemain;

    public OneToOneChatActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_to_one_chat_layout);
        ViewUtils.inject(this);
        initdata();
        setVolume();
        setAlias();
        showLoadingLayout();
        setBroad();
        // Type "2" loads the full question thread; every other type loads the first chat page with
        // type 2, which leaves read_flag out of the request.
        if ("2".equals(enterType)) {
            queryQuestionInfo(0, false);
        } else {
            getChatList(2, 0, false);
        }
        // Receiver choice: type "1" registers the chat receiver only when user_id equals uid (so
        // user_id must be non-null here), type "2" registers the online receiver, and all others
        // register the chat receiver. onDestroy repeats exactly these conditions.
        if ("2".equals(enterType) || "1".equals(enterType)) {
            if ("1".equals(enterType)) {
                if (user_id.equals(uid)) {
                    sBroadCastReceiver();
                }
            } else {
                onlineRegisterBroadCastReceiver();
            }
        } else {
            sBroadCastReceiver();
        }
        // Kept for getImage, which resolves album image ids to file paths.
        cr = this.getContentResolver();

        // 获取屏幕的宽高尺寸
        Display display = getWindowManager().getDefaultDisplay();
        // Screen size bounds the decoding size for camera and album bitmaps.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Press-and-hold recorder: DOWN starts an MP3 recording and shows the volume overlay, and
        // UP either discards it (too short, or dragged up to cancel) or adds a pending voice row
        // and uploads it.
        voiceControlBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isClickable) {
                    // Release handling: the button is disabled right away, and the recorder
                    // teardown and overlay hiding are deferred 500 ms, while the keep-or-discard
                    // decision below runs immediately.
                    if (event.getAction() == MotionEvent.ACTION_UP && button_status == BUTTON_DOWN) {
                        Log.e("Ontouch", "UP");
                        button_status = BUTTON_UP;
                        voiceControlBtn.setText("按住说话");
                        isClickable = false;
                        voiceControlBtn.setEnabled(false);
                        voiceControlBtn.setBackgroundResource(R.drawable.voice_up_bg);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endRecord();
                                voiceControlBtn.setEnabled(true);
                                isPoastVoice = true;
                                voiceViewll.setVisibility(View.GONE);
                            }
                        }, 500);

                        endRecordMill = System.currentTimeMillis();
                        // Under one second the recording is stopped and a toast is shown; no row
                        // is added and nothing is uploaded.
                        if (endRecordMill - startRecordMill < 1000) {
                            recorder.stop();
                            ToastUtil.showToast(getApplicationContext(), "录音时间过短");
                        } else {
                            // getY is relative to the button, so a release more than 150 px above
                            // its top cancels the send; for example, releasing at y = -200 deletes
                            // the file, while y = -100 still sends.
                            int upY = (int) event.getY();
                            if (upY < -150) {
                                toastShort("取消发送");
                                deleteUnusedVoice();
                            } else {
                                // False when the recorder already finished on its own and the
                                // -10001 handler sent the file, which prevents a duplicate row.
                                if (isPoastVoice) {
                                    recorder.stop();
                                    recorder.stop();
                                    String add_time = (System.currentTimeMillis() / 1000) + "";
                                    // The pending voice row carries the local file path so it can
                                    // play before the upload completes; after chatList.add,
                                    // chatList.size() - 1 is its index, and that size is passed on
                                    // as listSize.
                                    ChatListBean chatListBean = new ChatListBean(" ", TEXTMESSAGE, add_time.trim(),
                                            uid_from, uid_to, VOIDTMESSAGE, "", "", mRecordPath, "", "1", "0",
                                            uid_to_avatar, uid_from_avatar);
                                    chatListBean.setMark("1");
                                    chatList.add(chatListBean);
                                    chatListAdapter.notifyDataSetChanged();
                                    expertChatLs.getRefreshableView().setSelection(chatList.size());
                                    // TEXTMESSAGE selects the voice upload endpoint; the upload
                                    // callback then posts the returned URL as message type "3".
                                    sendVoiceMessage(TEXTMESSAGE, mRecordPath, chatList.size());
                                }
                            }

                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN && button_status == BUTTON_UP) {
                        Log.e("Ontouch", "DOWN");
                        button_status = BUTTON_DOWN;
                        voiceControlBtn.setText("松开发送");
                        // If a previous recorder is still running, this press only stops it, and a
                        // new recording needs another press.
                        if (recorder != null && recorder.isRecording()) {
                            recorder.stop();
                        } else {
                            startRecordMill = System.currentTimeMillis();
                            isPoastVoice = true;
                            if (chatListAdapter.chatRightVoiceAnimation != null) {
                                chatListAdapter.chatRightVoiceAnimation.stop();
                            }
                            voiceControlBtn.setBackgroundResource(R.drawable.voice_down_bg);
                            startRecord();
                            voiceViewll.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the button still runs its own
                // touch handling.
                return false;
            }
        });

    }

    private void setBroad() {
        Intent i = new Intent();
        // Only the question-thread mode announces itself, with an "OnLine" broadcast.
        if ("2".equals(enterType)) {
            i.setAction("OnLine");
            sendBroadcast(i);

        }

    }

    /**
     * Removes the file at mRecordPath; called when a release cancels the send.
     */
    private void deleteUnusedVoice() {
        File file = new File(mRecordPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Reads the intent extras, resolves sender and receiver ids, builds the adapter, creates the
     * storage folders and configures paging and the back action. It must run before any request,
     * because all of them read uid_from and uid_to.
     */
    private void initdata() {
        setTitle(R.string.question_detail);
        Intent intent = getIntent();
        expertid = intent.getStringExtra("expertid");
        enterType = intent.getStringExtra("type");
        // callers put server_flag as a String or as an int
        String server_flag = intent.hasExtra("server_flag") ? String.valueOf(intent.getExtras().get("server_flag")) : null;
        user_id = intent.getStringExtra("user_id");
        order_id = intent.getStringExtra("order_id");
        question_id = intent.getStringExtra("question_id");
        reply_flag = intent.getStringExtra("reply_flag");
        no_reply = intent.getStringExtra("no_reply");
        examine_flag = intent.getIntExtra("examine_flag", -1);
        doctorBean = (DoctorNewBean) intent.getSerializableExtra("doctorBean");
        first_enter_no_answer = intent.getStringExtra("first_enter_no_answer");
        // Only the value "0" hides the input bar; when the extra is missing, server_flag is null
        // and the bar stays visible.
        if ("0".equals(server_flag)) {
            chatViewLl.setVisibility(View.GONE);
        } else {
            chatViewLl.setVisibility(View.VISIBLE);
        }
        // uid_from is user_id for types "1" and "2" and uid for every other type; when uid is
        // empty it stays null.
        if (!TextUtils.isEmpty(uid)) {
            if ("2".equals(enterType)) {
                uid_from = user_id;
            } else if ("1".equals(enterType)) {
                uid_from = user_id;
            } else {
                uid_from = uid;
            }
        }
        if (!TextUtils.isEmpty(expertid)) {
            uid_to = expertid;
        }
        LogUtils.d("uid_to:" + uid_to);
        // The adapter receives uid_from and uid_to at construction, so it must be created after
        // they are resolved above.
        chatListAdapter = new OneToOneAdapter(chatList, this, uid_from, uid_to, bitmapUtils);
        expertChatLs.setAdapter(chatListAdapter);
        volumeIv.setBackgroundResource(R.drawable.volume_load);
        // Both folders sit under getSDPath(), for example <storage>/guanxinbing/Record/ and
        // <storage>/guanxinbing/Img/, and are created here because later code writes files into
        // them without creating parents.
        PATH = getSDPath() + File.separator + "guanxinbing" + File.separator + "Record" + File.separator;
        IMGPATH = getSDPath() + File.separator + "guanxinbing" + File.separator + "Img" + File.separator;
        File file = new File(IMGPATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(PATH);
        if (!file1.exists()) {
            file1.mkdirs();
        }

        // 初始化
        expertChatLs.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        // A transparent cache colour hint, so list scrolling does not paint a solid background.
        expertChatLs.getRefreshableView().setCacheColorHint(0);
        final ILoadingLayout iLoadingLayoutHeader = expertChatLs.getLoadingLayoutProxy();
        // 下拉事件
        expertChatLs.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                    PullToRefreshBase.Mode mode) {
                iLoadingLayoutHeader.setPullLabel("下拉加载更多");
            }
        });
        // Paging is wired up only outside question mode, because queryQuestionInfo fetches up to
        // 1000 rows in a single call.
        if (!"2".equals(enterType)) {
            expertChatLs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    queryType = QUERY_DOWN;
                    refreshCount++;
                    if (!"2".equals(enterType)) { // 免费咨询则没有翻页
                        // The start here is the field, which only the no-argument overload and the
                        // receivers change; it is passed as the offset argument, which the request
                        // uses instead of the field.
                        getChatList(2, start + refreshCount * row, false);
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }
            });
        }
        // headerview
        initPullToRefreshListViewHeader(expertChatLs);

        // 返回键
        initTitleBackView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops any recording and the playing voice animation before leaving, so neither
                // keeps running after finish.
                if (recorder != null) {
                    recorder.stop();
                }
                if (chatListAdapter.chatRightVoiceAnimation != null) {
                    chatListAdapter.chatRightVoiceAnimation.stop();
                }
                finish();
            }
        });

    }

    /**
     * Toggles the photo source panel and, if voice mode is showing, switches the bar back to text
     * input.
     */
    @OnClick(R.id.btn_control_pic)
    private void onContrloPicOncli(View view) {
        // 弹出图库
        if (picviewll.getVisibility() == View.GONE) {
            picviewll.setVisibility(View.VISIBLE);
        } else if (picviewll.getVisibility() == View.VISIBLE) {
            picviewll.setVisibility(View.GONE);
        }
        if (voiceControlBtn.getVisibility() == View.VISIBLE) {
            voiceViewBtn.setBackgroundResource(R.drawable.voice_bg);
            voiceControlBtn.setVisibility(View.GONE);
            inputEt.setVisibility(View.VISIBLE);
            controlTextBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_control_text)
    public void textBtnOncli(View v) {
        inputEt.getText().toString();
        // Whitespace-only input is rejected, but the text sent is untrimmed; the row is added
        // first and postMessage gets the list size after the add, so it can mark index size - 1.
        if (TextUtils.isEmpty(inputEt.getText().toString().trim())) {
            toastShort("请输入文本");
        } else if (!TextUtils.isEmpty(inputEt.getText().toString())) {

            String add_time = (System.currentTimeMillis() / 1000) + "";
            ChatListBean chatListBean = new ChatListBean(" ", TEXTMESSAGE, add_time.trim(), uid_from, uid_to,
                    TEXTMESSAGE, inputEt.getText() + "", "", "", "", "1", "0", uid_to_avatar, uid_from_avatar);
            chatListBean.setMark("1");
            chatList.add(chatListBean);
            chatListAdapter.notifyDataSetChanged();
            postMessage(TEXTMESSAGE, inputEt.getText() + "", chatList.size());
            // Cleared only after postMessage has read the text.
            inputEt.setText("");
        }
    }

    @OnClick(R.id.input_et)
    public void inputEtOncli(View v) {
        if (picviewll.getVisibility() == View.VISIBLE) {
            picviewll.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_voice_view)
    private void voiceViewBtnOncli(View v) {
        // 隐藏键盘
        if (this.getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 2);
        }

        // Swaps between voice and text mode; entering voice mode also closes the photo panel.
        if (voiceControlBtn.getVisibility() == View.GONE) {
            voiceViewBtn.setBackgroundResource(R.drawable.text_bg);
            voiceControlBtn.setVisibility(View.VISIBLE);
            inputEt.setVisibility(View.GONE);
            controlTextBtn.setVisibility(View.GONE);
            picviewll.setVisibility(View.GONE);
        } else if (voiceControlBtn.getVisibility() == View.VISIBLE) {
            voiceViewBtn.setBackgroundResource(R.drawable.voice_bg);
            voiceControlBtn.setVisibility(View.GONE);
            inputEt.setVisibility(View.VISIBLE);
            controlTextBtn.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.btn_camera_img)
    private void cameraOncli(View v) {
        Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
        // A random file name in IMGPATH, passed as EXTRA_OUTPUT so the camera writes the full
        // image there; onActivityResult reads it back from IMGPATHNAME.
        IMGPATHNAME = IMGPATH + UUID.randomUUID().toString() + ".jpg";
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(IMGPATHNAME)));
        startActivityForResult(cameraintent, CAMERACODE);
    }

    @OnClick(R.id.btn_album_img)
    private void albumOncli(View v) {
        Intent intent = new Intent(this, PhotoAlbumActivity.class);
        // Opens the album picker with photoSelectNum set to 20; the result arrives under
        // PHOTO_WITH_DATA.
        intent.putExtra("photoSelectNum", 20);
        startActivityForResult(intent, PHOTO_WITH_DATA);
    }

    @OnClick(R.id.btn_cancel_img)
    private void cancelOncli(View v) {
        picviewll.setVisibility(View.GONE);
    }

    /**
     * Drives the album upload chain: postMessage removes the sent path and posts message 0, and
     * this sends the next head of paths, passing chatList.size() as listSize. After a camera shot
     * or a text message the queue is empty, so nothing happens.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (paths.size() != 0) {
                        sendVoiceMessage(IMGMESSAGE, paths.get(0), chatList.size());
                    }
                    break;
            }
        }
    };

    /**
     * @Description:提交聊天消息（文本、图片或语音）
     */
    public void postMessage(final String msg_type, String messagestr, final int listSize) {
        String url = "http://app.example:52106/public/index.php/api/chat/send-msg";

        HttpUtils http = new HttpUtils(20000);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("chat_type", "1");
        params.addBodyParameter("uid_from", uid_from);
        // In question mode the receiver is doctorBean.doc_id, which queryQuestionInfo may
        // overwrite, and question_id is added.
        if ("2".equals(enterType)) {
            params.addBodyParameter("uid_to", doctorBean.doc_id);
        } else {
            params.addBodyParameter("uid_to", uid_to);
        }
        params.addBodyParameter("msg_type", msg_type);
        if ("2".equals(enterType)) {
            params.addBodyParameter("question_id", question_id);
        }
        CommonUtil.getAgency().addCommonBodyParameter(this, params);

        // With one-character codes, endsWith acts as equality; "3" and every other code fall
        // through to msg_voice.
        if (msg_type.endsWith(TEXTMESSAGE)) {
            params.addBodyParameter("msg_text", messagestr);
        } else if (msg_type.endsWith(IMGMESSAGE)) {
            params.addBodyParameter("msg_img", messagestr);
        } else {
            params.addBodyParameter("msg_voice", messagestr);
        }

        try {
            // On IOException the URL stays without a query string, and the fields still travel in
            // the POST body.
            url = url + "?" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.e("重新上传语音的链接成功了---" + url);
        // 发送请求
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // For album images the row is found by counting back over the remaining queue.
                // Example: three photos appended with chatList at 10 rows fill indexes 7, 8 and 9;
                // with 3, 2 and then 1 paths left, the indexes are 10-3, 10-2 and 10-1. This only
                // holds if no other row is added while the chain runs.
                int failedIndex = IMGMESSAGE.equals(msg_type) && !isCamera ? listSize - paths.size() : listSize - 1;
                chatList.get(failedIndex).setMark("2");
                chatListAdapter.notifyDataSetChanged();
                expertChatLs.getRefreshableView().setSelection(chatList.size());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("返回了什么" + responseInfo.result);
                if (checkLoginStatus(OneToOneChatActivity.this, responseInfo.result)) {
                    if (responseInfo != null) {
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            // Only code "0" counts as success; other codes leave the row at mark
                            // "1" and stop the album chain.
                            if (object.getString("code").equals("0")) {
                                JSONObject objectData = object.getJSONObject("data");
                                if ("2".equals(enterType)) { // 一对一咨询
                                    // 剩余免费次数
                                    int remain_qna_count = objectData.optInt("remain_qna_count");
                                    if (remain_qna_count == 0) {
                                        // Uses buy_consult_server_flag from the last
                                        // queryQuestionInfo response; with no purchase the button
                                        // opens the doctor detail screen, otherwise it opens a new
                                        // chat screen for the paid consultation.
                                        if (buy_consult_server_flag == 0) { // 没有购买过服务
                                            tvTimeRemain.setVisibility(View.GONE);
                                            btnBuyAgain.setVisibility(View.VISIBLE);
                                            chatViewLl.setVisibility(View.GONE);
                                            btnBuyAgain.setText("我要购买在线咨询");
                                            btnBuyAgain.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(OneToOneChatActivity.this,
                                                            DoctorDetailNewActivity.class);
                                                    intent.putExtra("doctorBean", doctorBean);
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            tvTimeRemain.setVisibility(View.GONE);
                                            btnBuyAgain.setVisibility(View.VISIBLE);
                                            btnBuyAgain.setText("进入一对一咨询");
                                            chatViewLl.setVisibility(View.GONE);
                                            btnBuyAgain.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // Starts another instance of this activity for the
                                                    // paid order, passing on examine_flag 1 only when
                                                    // the stored review flag equals 1.
                                                    Intent intent = new Intent(OneToOneChatActivity.this,
                                                            OneToOneChatActivity.class);
                                                    intent.putExtra("expertid", doctorBean.doc_id);
                                                    intent.putExtra("order_id", consult_order_id);
                                                    intent.putExtra("doctorBean", doctorBean);
                                                    if (1 == consult_examine_flag) {
                                                        intent.putExtra("examine_flag", 1);
                                                    }
                                                    startActivity(intent);
                                                }
                                            });
                                        }

                                    } else {
                                        tvTimeRemain.setText("您共有3次免费提问机会，还剩" + remain_qna_count + "次");
                                        // While questions remain, the count text is updated, and
                                        // the input bar is shown only when qna_flag is non-zero; a
                                        // zero leaves its visibility unchanged.
                                        if (qna_flag == 0) {
                                        } else {
                                            chatViewLl.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                if (msg_type.equals(IMGMESSAGE)) {
                                    if (isCamera) {
                                        chatList.get(listSize - 1).setMark("0");
                                    } else {
                                        chatList.get(listSize - paths.size()).setMark("0");
                                    }
                                } else {
                                    chatList.get(listSize - 1).setMark("0");
                                }
                                chatListAdapter.notifyDataSetChanged();

                                expertChatLs.getRefreshableView().setSelection(chatList.size());
                                // Drops the just-sent path before signalling imageHandler, so the
                                // next message sends the following file; on failure this step is
                                // skipped and the rest of the queue stays in paths.
                                if (paths.size() != 0) {
                                    paths.remove(paths.get(0));
                                }
                                imageHandler.sendEmptyMessage(0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        chatList.get(listSize - 1).setMark("2");
                        chatListAdapter.notifyDataSetChanged();
                        expertChatLs.getRefreshableView().setSelection(chatList.size());
                    }
                }
            }
        });
    }

    /**
     * @Description:上传语音或者图片
     */
    public void sendVoiceMessage(final String type, String imagepath, final int listSize) {
        String url;
        if (TEXTMESSAGE.equals(type)) {
            url = "http://app.example:52106/public/index.php/api/chat/upload-one-voice";// voice
        } else {
            url = "http://app.example:52106/public/index.php/api/chat/upload-one-pic";// img
        }
        HttpUtils http = new HttpUtils(20000);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("user_id", uid_from);
        if (TEXTMESSAGE.equals(type)) {
            params.addBodyParameter("voice", new File(imagepath));
        } else {
            params.addBodyParameter("pic", new File(imagepath));
        }
        CommonUtil.getAgency().addCommonBodyParameter(this, params);
        // All fields, including the file, travel in the multipart body; the URL only gets a
        // trailing "?".
        url = url + "?";
        LogUtils.e("重新上传语音文件成功了-----" + url);
        // 发送请求
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Marks row listSize - 1, the newest row when the upload was started, as failed.
                chatList.get(listSize - 1).setMark("2");
                chatListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (checkLoginStatus(OneToOneChatActivity.this, responseInfo.result)) {
                    if (responseInfo != null) {
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            if (object.getString("code").equals("0")) {
                                JSONObject object2 = object.getJSONObject("data");
                                // A voice upload returns voice_url, which is posted as type "3"; a
                                // picture upload returns pic_url, which is posted as IMGMESSAGE.
                                if (TEXTMESSAGE.equals(type)) {
                                    voiceUrl = object2.getString("voice_url");
                                    postMessage("3", voiceUrl, listSize);
                                    LogUtils.e("重新上传语音文件成功了-----" + voiceUrl);
                                } else {
                                    imgUrl = object2.getString("pic_url");
                                    postMessage(IMGMESSAGE, imgUrl, listSize);
                                }
                            } else {
                                chatList.get(listSize - 1).setMark("2");
                                chatListAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A malformed response is treated like a failed upload, and the row is
                            // marked "2".
                            e.printStackTrace();
                            chatList.get(listSize - 1).setMark("2");
                            chatListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }

    /**
     * 标示获取聊天列表的类型。第一次，下拉，新消息。
     */
    private static final int QUERY_FIRST = 0;

    /**
     * Only the no-argument getChatList reads these as queryType; the chat receiver also passes
     * QUERY_FIRST as the type argument of the paged overload, where it is sent as read_flag "0".
     */
    private static final int QUERY_UP = 1;
    private static final int QUERY_DOWN = 2;

    private static final int QUERY_NEW = 3;

    /**
     * @Description:获取聊天列表
     */
    private void getChatList(final int type, final int start, final boolean isNew) {
        // 请求数据
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://app.example:52106/public/index.php/api/chat/msg-list");
        HttpUtils http = new HttpUtils(20000);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("row", row + "");
        params.addBodyParameter("start", start + "");
        params.addBodyParameter("uid_from", uid_from);
        params.addBodyParameter("uid_to", uid_to);
        params.addBodyParameter("chat_type", "1");// 默认都是1
        params.addBodyParameter("order_id", order_id);
        if (type != 2) {
            params.addBodyParameter("read_flag", type + "");
        }

        // This overload sends the current testnum without incrementing it; only the no-argument
        // overload increments it.
        params.addBodyParameter("rand", testnum + "");
        /* 拼装请求参数 */
        try {
            // The parameters go into the query string, joined with "&" to the URL returned by
            // addUrlVersionSessionKey, because the request is a GET.
            url = url + "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        /* 发送get请求 */
        LogUtils.d("聊天URL" + url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Each successful load sets RESULT_OK, so the caller sees OK even if the user just
                // backs out.
                setResult(RESULT_OK);
                expertChatLs.onRefreshComplete();
                dismissLoadingLayout();
                if (responseInfo.result != null) {
                    ChatListResponse chatListResponse = JsonUtils.parseListChat(responseInfo.result);
                    if (chatListResponse != null) {
                        LogUtils.d("examine_flag为：" + examine_flag);
                        // Review flag 1 opens the input bar; in type "1", a viewer whose uid
                        // differs from user_id instead gets a button that finishes with
                        // click_button "1" for the caller to act on.
                        if (1 == chatListResponse.examine_flag) {
                            tvTimeRemain.setVisibility(View.GONE);
                            chatViewLl.setVisibility(View.VISIBLE);
                            if ("1".equals(enterType)) {
                                if (!user_id.equals(uid)) {
                                    chatViewLl.setVisibility(View.GONE);
                                    btnBuyAgain.setVisibility(View.VISIBLE);
                                    btnBuyAgain.setText("我要购买在线咨询");
                                    btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent2 = new Intent();
                                            intent2.putExtra("click_button", "1");
                                            setResult(RESULT_OK, intent2);
                                            finish();
                                        }
                                    });
                                }
                            }
                        } else if (2 == chatListResponse.examine_flag) {
                            tvTimeRemain.setVisibility(View.GONE);
                            chatViewLl.setVisibility(View.GONE);
                            btnBuyAgain.setVisibility(View.VISIBLE);
                            btnBuyAgain.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(OneToOneChatActivity.this, DoctorDetailNewActivity.class);
                                    intent.putExtra("doctorBean", doctorBean);
                                    startActivity(intent);
                                }
                            });
                            if ("1".equals(enterType)) {
                                if (!user_id.equals(uid)) {
                                    btnBuyAgain.setText("我要购买在线咨询");
                                    btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent2 = new Intent();
                                            intent2.putExtra("click_button", "1");
                                            setResult(RESULT_OK, intent2);
                                            finish();
                                        }
                                    });
                                }
                            }
                        } else {
                            timeRemain = chatListResponse.timeRemain;
                            // With no review flag, the remaining seconds decide the state. Up to
                            // 59 counts as ended: for example 45 hides the input and shows the buy
                            // button, and type "1" finishes with click_button "1" while other
                            // types open the doctor detail screen.
                            if (timeRemain <= 59) { // timeRemain变为0
                                btnBuyAgain.setVisibility(View.VISIBLE);
                                tvTimeRemain.setVisibility(View.GONE);
                                chatViewLl.setVisibility(View.GONE);
                                if ("1".equals(enterType)) {
                                    if (!user_id.equals(uid)) {
                                        btnBuyAgain.setText("我要购买在线咨询");
                                    }
                                    btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent2 = new Intent();
                                            intent2.putExtra("click_button", "1");
                                            setResult(RESULT_OK, intent2);
                                            finish();
                                        }
                                    });
                                } else {
                                    btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(OneToOneChatActivity.this,
                                                    DoctorDetailNewActivity.class);
                                            intent.putExtra("doctorBean", doctorBean);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else if (timeRemain <= 86400) { // 小于24小时，按小时提示
                                if ("1".equals(enterType)) {
                                    if (!user_id.equals(uid)) {
                                        tvTimeRemain.setVisibility(View.GONE);
                                        chatViewLl.setVisibility(View.GONE);
                                        btnBuyAgain.setVisibility(View.VISIBLE);
                                        btnBuyAgain.setText("我要购买在线咨询");
                                        btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent2 = new Intent();
                                                intent2.putExtra("click_button", "1");
                                                setResult(RESULT_OK, intent2);
                                                finish();
                                            }
                                        });
                                    } else {
                                        tvTimeRemain.setVisibility(View.VISIBLE);
                                        tvTimeRemain.setText("离服务结束还有" + timeRemain / 3600 + "小时" + timeRemain % 3600
                                                / 60 + "分");
                                        startCountdown();
                                    }
                                } else {
                                    tvTimeRemain.setVisibility(View.VISIBLE);
                                    tvTimeRemain.setText("离服务结束还有" + timeRemain / 3600 + "小时" + timeRemain % 3600 / 60
                                            + "分");
                                    startCountdown();
                                }
                            } else {// 大于24小时，不显示
                                LogUtils.d("zoudaolzheli");
                                if ("1".equals(enterType)) {
                                    if (!user_id.equals(uid)) {
                                        tvTimeRemain.setVisibility(View.GONE);
                                        chatViewLl.setVisibility(View.GONE);
                                        btnBuyAgain.setVisibility(View.VISIBLE);
                                        btnBuyAgain.setText("我要购买在线咨询");
                                        btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent2 = new Intent();
                                                intent2.putExtra("click_button", "1");
                                                setResult(RESULT_OK, intent2);
                                                finish();
                                            }
                                        });
                                    } else {
                                        startCountdown();
                                    }
                                } else {
                                    startCountdown();
                                }

                                tvTimeRemain.setVisibility(View.GONE);

                            }
                        }

                        ArrayList<ChatListBean> tempList = chatListResponse.chatListBeans;
                        // An empty page shows "no more" when rows already exist and "no data"
                        // otherwise, and a type "1" viewer other than user_id also gets the
                        // read-only button.
                        if (tempList == null || tempList.size() == 0) {
                            if (chatList != null && chatList.size() != 0) {
                                toastShort(R.string.loading_no_more);
                            } else {
                                toastShort(R.string.loading_no_data);
                                tvTimeRemain.setVisibility(View.GONE);
                                if ("1".equals(enterType)) {
                                    if (!user_id.equals(uid)) {
                                        tvTimeRemain.setVisibility(View.GONE);
                                        chatViewLl.setVisibility(View.GONE);
                                        btnBuyAgain.setVisibility(View.VISIBLE);
                                        if (!user_id.equals(uid)) {
                                            btnBuyAgain.setText("我要购买在线咨询");
                                        }
                                        btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent2 = new Intent();
                                                intent2.putExtra("click_button", "1");
                                                setResult(RESULT_OK, intent2);
                                                finish();
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            // 无权限时隐藏图片和语音消息
                            if (chatListResponse.right_flag == 0) {
                                for (ChatListBean chatListBean : tempList) {
                                    if (chatListBean.msg_type.equals(IMGMESSAGE)) {
                                        chatListBean.msg_text = "图片隐私已被隐藏";
                                        chatListBean.msg_type = TEXTMESSAGE;
                                    } else if (chatListBean.msg_type.equals(VOIDTMESSAGE)) {
                                        chatListBean.msg_text = "语音隐私已被隐藏";
                                        chatListBean.msg_type = TEXTMESSAGE;
                                    }
                                }
                            }

                            if (!tempList.isEmpty()) {
                                uid_from_avatar = avatar;
                                // Each page is reversed before insertion; older pages go in at
                                // index 0, so a pull-down places the fetched block above the rows
                                // already on screen.
                                Collections.reverse(tempList);
                                if (isNew) {
                                    chatList.addAll(tempList);
                                } else {
                                    chatList.addAll(0, tempList);
                                }
                                // Only the fetched rows are marked "0", so local rows that are
                                // still pending or failed keep their marks.
                                for (ChatListBean chatListBean : tempList) {
                                    chatListBean.setMark("0");
                                }
                                chatListAdapter.notifyDataSetChanged();
                                expertChatLs.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                                // New messages scroll to the bottom; older pages select the
                                // position just past the inserted block, so the rows seen before
                                // the pull stay near view.
                                if (isNew) {
                                    expertChatLs.getRefreshableView().setSelection(chatList.size() + 1);

                                } else {
                                    expertChatLs.getRefreshableView().setSelection(tempList.size() + 1);
                                }
                            }
                        }

                    } else {
                        if (chatList != null && !chatList.isEmpty()) {
                            toastShort(R.string.loading_no_more);
                        } else {
                            toastShort(R.string.loading_no_data);
                            tvTimeRemain.setVisibility(View.GONE);
                            if ("1".equals(enterType)) {
                                if (!user_id.equals(uid)) {
                                    tvTimeRemain.setVisibility(View.GONE);
                                    chatViewLl.setVisibility(View.GONE);
                                    btnBuyAgain.setVisibility(View.VISIBLE);
                                    if (!user_id.equals(uid)) {
                                        btnBuyAgain.setText("我要购买在线咨询");
                                    }
                                    btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent2 = new Intent();
                                            intent2.putExtra("click_button", "1");
                                            setResult(RESULT_OK, intent2);
                                            finish();
                                        }
                                    });
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingLayout();
                expertChatLs.onRefreshComplete();
                showNetOrSystemErrorLayout(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissErrorLayout();
                        showLoadingLayout();
                        // Retry repeats the same call with the same type, offset and direction.
                        getChatList(type, start, isNew);
                    }
                });
            }
        });
    }

    private Timer timer;

    /** One countdown for the screen, however often the list loads; it counts timeRemain down. */
    private void startCountdown() {
        // Created at most once; it fires at once and then every 1000 ms, and it posts to
        // timeRemainHandler so the view changes run on the main thread rather than the timer
        // thread. onDestroy cancels it.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    timeRemainHandler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * Page size and offset for the list requests; start advances by row after each successful
     * no-argument load.
     */
    private int row = 10;
    private int start = 0;
    /**
     * Sent as the "rand" parameter; it is incremented only by the no-argument getChatList.
     */
    private int testnum = 0;
    /**
     * Main-thread handler for the delayed release work and for the stepwise volume animation.
     */
    private Handler handler = new Handler();
    private Handler timeRemainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Each tick takes one second off; reaching 59 switches to the ended state and
                // rebinds the buy button on every later tick. Above 86400 the label stays hidden,
                // and in between it shows hours and minutes, for example 3660 shows 1 hour 1
                // minute.
                timeRemain--;
                if (timeRemain <= 59) { // timeRemain变为0
                    btnBuyAgain.setVisibility(View.VISIBLE);
                    btnBuyAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OneToOneChatActivity.this, DoctorDetailNewActivity.class);
                            intent.putExtra("doctorBean", doctorBean);
                            startActivity(intent);
                        }
                    });
                    tvTimeRemain.setVisibility(View.GONE);
                    chatViewLl.setVisibility(View.GONE);
                } else if (timeRemain > 86400) {
                    tvTimeRemain.setVisibility(View.GONE);
                } else {
                    tvTimeRemain.setVisibility(View.VISIBLE);
                    tvTimeRemain.setText("离服务结束还有" + timeRemain / 3600 + "小时" + timeRemain % 3600 / 60 + "分");
                }
            }
        }

    };

    // 首次加载后滚动到列表底部
    private Handler handlerTemp = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            expertChatLs.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            expertChatLs.getRefreshableView().setSelection(expertChatLs
                    .getRefreshableView().getAdapter().getCount() + 1);
            dismissLoadingLayout();
            return false;
        }
    });

    /**
     * Loads the page at the field start. FIRST, UP and NEW clear the list first, while DOWN keeps
     * it and places the page above it, and every success advances start by row. Loading and error
     * layouts appear only for FIRST and UP.
     */
    private void getChatList() {
        testnum++;
        // 请求数据
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://app.example:52106/public/index.php/api/chat/msg-list");
        HttpUtils http = new HttpUtils(20000);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("row", row + "");
        params.addBodyParameter("start", start + "");
        params.addBodyParameter("uid_from", uid_from);
        params.addBodyParameter("uid_to", uid_to);
        params.addBodyParameter("chat_type", "1");// 默认都是1
        params.addBodyParameter("rand", testnum + "");
        /* 拼装请求参数 */
        try {
            url = url + "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.e("连天列表的链接---------" + url);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                if (queryType == QUERY_FIRST) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                expertChatLs.onRefreshComplete();
                dismissLoadingLayout();
                if (queryType == QUERY_FIRST || queryType == QUERY_UP) {
                    showErrorLayout(R.drawable.icon_error4, getString(R.string.common_loading_error),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dismissErrorLayout();
                                    getChatList();
                                }
                            });
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (checkLoginStatus(OneToOneChatActivity.this, responseInfo.result)) {
                    setResult(RESULT_OK);
                    expertChatLs.onRefreshComplete();
                    if (responseInfo.result != null) {
                        ArrayList<ChatListBean> tempList = JsonUtils.parsechatList(responseInfo.result);
                        if (tempList != null && tempList.size() != 0) {
                            // The avatar for uid_from is taken from whichever side of the first
                            // message matches uid_from.
                            if (uid_from.equals(tempList.get(0).uid_from)) {
                                uid_from_avatar = tempList.get(0).uid_from_avatar;
                            } else {
                                uid_from_avatar = tempList.get(0).uid_to_avatar;
                            }

                            if (queryType == QUERY_FIRST || queryType == QUERY_UP || queryType == QUERY_NEW) {
                                chatList.clear();
                            }
                            // With start beginning at 0 and row at 10, the first successful load
                            // makes start 10, which selects the scroll-to-bottom branch below.
                            start = start + row;
                            Collections.reverse(tempList);
                            // Builds fetched page + previous rows, so a kept list (DOWN) ends up
                            // below the new page.
                            ArrayList<ChatListBean> chatListTemp = new ArrayList<ChatListBean>();
                            chatListTemp.addAll(chatList);
                            chatList.clear();
                            chatList.addAll(tempList);
                            chatList.addAll(chatListTemp);
                            for (int i = 0; i < chatList.size(); i++) {
                                ChatListBean chatListBean = chatList.get(i);
                                chatListBean.setMark("0");
                            }
                            chatListAdapter.notifyDataSetChanged();
                            // On the first page a background thread waits 200 ms and then messages
                            // handlerTemp, so the bottom scroll runs on the main thread after the
                            // adapter update has been handled.
                            if (start == 10) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(200);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        handlerTemp.sendEmptyMessage(0);
                                    }
                                }).start();

                            } else {
                                expertChatLs.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                                expertChatLs.getRefreshableView().setSelection(tempList.size() + 1);

                            }
                        } else {
                            if (queryType == QUERY_FIRST || queryType == QUERY_UP) {
                                toastShort(R.string.loading_no_data);
                            } else {
                                toastShort(R.string.loading_no_more);
                            }
                        }

                    } else {
                        if (queryType == QUERY_FIRST || queryType == QUERY_UP) {
                            showErrorLayout(R.drawable.icon_error4, getString(R.string.common_loading_error),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dismissErrorLayout();
                                            getChatList();
                                        }
                                    });
                        }
                    }
                }

            }
        });
    }

    /**
     * @Description:查询问题详情
     */
    private void queryQuestionInfo(final int start, final boolean isNew) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("start", start + "");
        params.addBodyParameter("row", "1000");
        params.addBodyParameter("question_id", question_id);
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://app.example:52106/public/index.php/api/chat/question-info");
        try {
            url = url + "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("问题详情：" + url);
        // 发送 请求
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                expertChatLs.onRefreshComplete();
                dismissLoadingLayout();
                final ChatListResponse chatListResponse = JsonUtils.parseListChat(responseInfo.result);
                if (chatListResponse != null) {
                    ArrayList<ChatListBean> tempList = chatListResponse.chatListBeans;
                    if (tempList == null || tempList.size() == 0) {
                        if (chatList != null && chatList.size() != 0) {
                            toastShort(R.string.loading_no_more);
                        } else {
                            toastShort(R.string.loading_no_data);
                            tvTimeRemain.setVisibility(View.GONE);
                        }
                    } else {
                        // 消息隐藏

                        if (uid == null || "".equals(uid)) {// 没有登录
                            for (ChatListBean chatListBean : tempList) {
                                if (chatListBean.msg_type.equals(IMGMESSAGE)) {
                                    chatListBean.msg_text = "图片隐私已被隐藏";
                                    chatListBean.msg_type = TEXTMESSAGE;
                                } else if (chatListBean.msg_type.equals(VOIDTMESSAGE)) {
                                    chatListBean.msg_text = "语音隐私已被隐藏";
                                    chatListBean.msg_type = TEXTMESSAGE;
                                } else if (chatListBean.msg_type.equals("5")) {
                                    chatListBean.msg_type = TEXTMESSAGE;
                                }
                            }
                        } else {
                            if (uid.equals(tempList.get(0).uid_from) || uid.equals(tempList.get(0).uid_to)) {
                            } else {
                                for (ChatListBean chatListBean : tempList) {
                                    if (chatListBean.msg_type.equals(IMGMESSAGE)) {
                                        chatListBean.msg_text = "图片隐私已被隐藏";
                                        chatListBean.msg_type = TEXTMESSAGE;
                                    } else if (chatListBean.msg_type.equals(VOIDTMESSAGE)) {
                                        chatListBean.msg_text = "语音隐私已被隐藏";
                                        chatListBean.msg_type = TEXTMESSAGE;
                                    } else if (chatListBean.msg_type.equals("5")) {
                                        chatListBean.msg_type = TEXTMESSAGE;
                                    }
                                }
                            }
                        }
                        if (!tempList.isEmpty()) {
                            uid_from_avatar = avatar;
                        }
                        if (!tempList.isEmpty()) {
                            Collections.reverse(tempList);
                            if (isNew) {
                                chatList.addAll(tempList);
                            } else {
                                chatList.addAll(0, tempList);
                            }
                            for (int i = 0; i < chatList.size(); i++) {
                                ChatListBean chatListBean = chatList.get(i);
                                chatListBean.setMark("0");
                            }
                            // On the first load, unless first_enter_no_answer is "yes", the
                            // receiver of the first message becomes doctorBean.doc_id, which
                            // postMessage then uses as uid_to; doctorBean must be present in the
                            // extras for this.
                            if (start == 0 && !"yes".equals(first_enter_no_answer)) {
                                doctorBean.doc_id = chatListResponse.chatListBeans.get(0).uid_to;
                            }
                            // A reply_flag of "0" is copied onto the first row for the adapter.
                            if ("0".equals(reply_flag)) {
                                chatList.get(0).reply_flag = "0";
                            }
                            chatListAdapter.notifyDataSetChanged();
                            expertChatLs.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                            if (isNew) {
                                expertChatLs.getRefreshableView().setSelection(chatList.size() + 1);
                            } else {
                                expertChatLs.getRefreshableView().setSelection(tempList.size() + 1);
                            }
                        }
                        // These are stored for postMessage, which picks its zero-count behaviour
                        // from them.
                        qna_flag = chatListResponse.qna_flag;
                        buy_consult_server_flag = chatListResponse.server_flag;
                        consult_order_id = chatListResponse.order_id;
                        consult_examine_flag = chatListResponse.examine_flag;
                        if ("yes".equals(first_enter_no_answer)) {
                            btnBuyAgain.setVisibility(View.GONE);
                            chatViewLl.setVisibility(View.GONE);
                        } else {
                            // With no free questions and no purchase the button leads to buying,
                            // though no_reply "0" hides it; with a purchase it opens the paid
                            // chat; in all other cases the remaining free count is shown, and the
                            // input bar opens only when qna_flag is non-zero.
                            if (qna_flag == 0 && buy_consult_server_flag == 0) {
                                btnBuyAgain.setVisibility(View.VISIBLE);
                                btnBuyAgain.setText("我要购买在线咨询");
                                if (no_reply != null && !"".equals(no_reply)) {
                                    if ("1".equals(no_reply)) {
                                        btnBuyAgain.setVisibility(View.VISIBLE);
                                    } else if ("0".equals(no_reply)) {
                                        btnBuyAgain.setVisibility(View.GONE);
                                    }
                                }
                                btnBuyAgain.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(OneToOneChatActivity.this,
                                                DoctorDetailNewActivity.class);
                                        LogUtils.d("response.chatListBeans.get(0).uid_to"
                                                + chatListResponse.chatListBeans.get(0).uid_to);
                                        intent.putExtra("doctorBean", doctorBean);
                                        startActivity(intent);
                                    }
                                });
                            } else if (qna_flag == 0 && buy_consult_server_flag == 1) {
                                btnBuyAgain.setVisibility(View.VISIBLE);
                                btnBuyAgain.setText("进入一对一咨询");
                                btnBuyAgain.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(OneToOneChatActivity.this,
                                                OneToOneChatActivity.class);
                                        intent.putExtra("expertid", doctorBean.doc_id);
                                        intent.putExtra("order_id", chatListResponse.order_id);
                                        intent.putExtra("doctorBean", doctorBean);
                                        if (1 == chatListResponse.examine_flag) {
                                            intent.putExtra("examine_flag", 1);
                                        }
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                tvTimeRemain.setVisibility(View.VISIBLE);
                                tvTimeRemain.setText("您共有3次免费提问机会，还剩" + chatListResponse.remain_qna_count + "次");
                                if (qna_flag == 0) {
                                } else {
                                    chatViewLl.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } else {
                    if (chatList != null && !chatList.isEmpty()) {
                        toastShort(R.string.loading_no_more);
                    } else {
                        toastShort(R.string.loading_no_data);
                        tvTimeRemain.setVisibility(View.GONE);
                    }
                }
                // Runs after all the branches above, including an unparsable response, so
                // reply_flag "0" always leaves the screen with no input, button or label.
                if ("0".equals(reply_flag)) {
                    chatViewLl.setVisibility(View.GONE);
                    btnBuyAgain.setVisibility(View.GONE);
                    tvTimeRemain.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed load only ends the refresh spinner.
                expertChatLs.onRefreshComplete();
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Only the first back press stops the recorder and the voice animation and finishes; it
        // returns true to consume the key, and held-key repeats go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (recorder != null) {
                recorder.stop();
            }
            if (chatListAdapter.chatRightVoiceAnimation != null) {
                chatListAdapter.chatRightVoiceAnimation.stop();
            }
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public class MyChatBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new-message broadcast reloads the newest page and appends it, with isNew true;
            // QUERY_FIRST as the type argument is sent as read_flag "0". Resetting start and
            // queryType affects only the no-argument overload.
            if (intent.getAction().equals("com.jalbenia.guanxinbing.patient.chat.action")) {
                start = 0;
                queryType = QUERY_NEW;
                getChatList(QUERY_FIRST, 0, true);
            }
        }
    }

    public class MyOnlineBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.jalbenia.guanxinbing.patient.online.action")) {
                start = 0;
                queryType = QUERY_NEW;
                // In question mode the whole thread is cleared and fetched again, then appended to
                // the empty list.
                chatList.clear();
                queryQuestionInfo(0, true);
            }
        }
    }

    private void sBroadCastReceiver() {
        smsBroadCastReceiver = new MyChatBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.jalbenia.guanxinbing.patient.chat.action");
        registerReceiver(smsBroadCastReceiver, intentFilter);
    }

    private void onlineRegisterBroadCastReceiver() {
        onlineBroadCastReceiver = new MyOnlineBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.jalbenia.guanxinbing.patient.online.action");
        registerReceiver(onlineBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Repeats the registration conditions from onCreate, so unregisterReceiver is only called
        // on a receiver that was registered; unregistering one that was never registered throws
        // IllegalArgumentException.
        if ("2".equals(enterType) || "1".equals(enterType)) {
            if ("1".equals(enterType)) {
                if (user_id.equals(uid)) {
                    unregisterReceiver(smsBroadCastReceiver);
                }
            } else {
                unregisterReceiver(onlineBroadCastReceiver);
            }
        } else {
            unregisterReceiver(smsBroadCastReceiver);
        }

        if (recorder != null) {
            recorder.stop();
        }
        // Cancelling the timer stops the ticks from reaching timeRemainHandler after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Starts a recording to a fresh random .mp3 in PATH and listens to the recorder's messages on
     * the main thread. The listener below handles codes: 10002 allows touches again, 100012 and
     * 100013 set recordTIme, 1 to 9999 are volume levels, -10001 ends and sends the recording, and
     * any other negative value is shown as a number.
     */
    private void startRecord() {
        // 开始录音
        // 判断当前状态 文件存储路径的建立
        if (mRecord_State != RECORD_ING) {
            mRecord_State = RECORD_ING;
            mRecordPath = PATH + UUID.randomUUID().toString() + ".mp3";
            recorder = new MP3Recorder(mRecordPath);
            recorder.setHandle(new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    if (msg.what == 10002) {
                        isClickable = true;
                        Log.e("handler", "isClickable = " + isClickable);
                    }
                    if (msg.what == 100012) {
                        recordTIme = 0;
                    } else if (msg.what == 100013) {
                        recordTIme = 1;
                    }
                    // Values between 1 and 9999 are treated as volume and animated from the
                    // previous level.
                    if (msg.what < 10000 && msg.what > 0) {// 其他为音量
                        volume = msg.what;
                        updateAudioUI(prevolume, volume);
                        prevolume = volume;
                    }

                    // The recorder ended by itself: the button is reset, the file is added as a
                    // pending voice row and uploaded, and isPoastVoice is cleared so the finger
                    // release does not send it again.
                    if (msg.what == -10001) {
                        Log.e("%%%%", "录音结束");
                        endRecord();
                        voiceControlBtn.setText("按住说话");
                        button_status = BUTTON_UP;
                        voiceControlBtn.setBackgroundResource(R.drawable.voice_up_bg);
                        voiceControlBtn.setEnabled(true);
                        isPoastVoice = false;

                        String add_time = (System.currentTimeMillis() / 1000) + "";
                        ChatListBean chatListBean = new ChatListBean(" ", TEXTMESSAGE, add_time.trim(), uid_from,
                                uid_to, VOIDTMESSAGE, "", "", mRecordPath, "", "1", "0", uid_to_avatar, uid_from_avatar);
                        chatListBean.setMark("1");
                        chatList.add(chatListBean);
                        chatListAdapter.notifyDataSetChanged();
                        expertChatLs.getRefreshableView().setSelection(chatList.size());
                        sendVoiceMessage(TEXTMESSAGE, mRecordPath, chatList.size());
                        voiceViewll.setVisibility(View.GONE);
                    } else if (msg.what < 0) {
                        volumeIv.setVisibility(View.GONE);
                        record_time.setVisibility(View.VISIBLE);
                        record_time.setText(Math.abs(msg.what) + "");
                    }

                }
            });
            recorder.start();
        }
    }

    /**
     * Maps both raw volumes to levels 1 to 4 and animates one level at a time; the per-step delay
     * is 160 / distance with integer division, for example level 1 to 4 gives 53 ms per step. A
     * level of 0 (raw value 0 or below) never matches updateUI, so nothing is drawn.
     */
    private void updateAudioUI(final int preVoiceSize, final int voiceSize) {
        final int[] arr = calcChangeCount(preVoiceSize, voiceSize);
        final int from = arr[1];
        final int to = arr[0];
        if (from != to) {
            final long delay = (long) (160 / Math.abs(from - to));
            updateUI(from, to, delay);

        }
    }

    /**
     * Shows the drawable for level from (level 4 shows volume1 down to level 1 showing volume4),
     * then schedules the next level one step toward to. Level 4 can only step down and level 1
     * only up, so the chain stops when from reaches to.
     */
    private void updateUI(final int from, final int to, final long delay) {
        if (from == 4) {
            volumeIv.setBackgroundResource(R.drawable.volume1);
            if (from == to) {

            } else {
                delayPost(3, to, delay);
            }
        } else if (from == 3) {
            volumeIv.setBackgroundResource(R.drawable.volume2);
            if (from == to) {

            } else {
                if ((from - to) > 0) {
                    delayPost(2, to, delay);
                }
                if ((from - to) < 0) {
                    delayPost(4, to, delay);
                }

            }

        } else if (from == 2) {
            volumeIv.setBackgroundResource(R.drawable.volume3);
            if (from == to) {

            } else {
                if ((from - to) > 0) {
                    delayPost(1, to, delay);
                }
                if ((from - to) < 0) {
                    delayPost(3, to, delay);
                }

            }

        } else if (from == 1) {
            volumeIv.setBackgroundResource(R.drawable.volume4);
            if (from == to) {

            } else {
                if ((from - to) < 0) {
                    delayPost(2, to, delay);
                }
            }

        }
    }

    /**
     * Continues the level animation on the main handler after delay ms.
     */
    private void delayPost(final int from, final int to, final long delay) {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                updateUI(from, to, delay);
            }
        }, delay);
    }

    private int recordTIme = 1;

    private int volume = 0;
    private int prevolume = 0;

    /**
     * Returns {new level, old level}, with buckets (0,100) as 1, [100,200) as 2, [200,300) as 3
     * and 300 or more as 4; 0 or below stays 0. For example, previous 50 and current 250 give {3,
     * 1}.
     */
    private int[] calcChangeCount(int preVoiceSize, int voiceSize) {
        int[] arr = new int[2];

        if (voiceSize > 0 && voiceSize < 100) {
            arr[0] = 1;
        } else if (voiceSize >= 100 && voiceSize < 200) {
            arr[0] = 2;
        } else if (voiceSize >= 200 && voiceSize < 300) {
            arr[0] = 3;
        } else if (voiceSize >= 300) {
            arr[0] = 4;
        }
        if (preVoiceSize > 0 && preVoiceSize < 100) {
            arr[1] = 1;
        } else if (preVoiceSize >= 100 && preVoiceSize < 200) {
            arr[1] = 2;
        } else if (preVoiceSize >= 200 && preVoiceSize < 300) {
            arr[1] = 3;
        } else if (preVoiceSize >= 300) {
            arr[1] = 4;
        }
        return arr;
    }

    // 结束录音
    private void endRecord() {
        // The RECORD_ING guard makes a second call a no-op; the auto-end message and the delayed
        // release runnable can both call this. When mRecord_Time is at most MIN_TIME, the state
        // falls back to RECORD_NO.
        if (mRecord_State == RECORD_ING) {
            mRecord_State = RECORD_ED;
            volumeIv.setVisibility(View.VISIBLE);
            record_time.setVisibility(View.GONE);
            if (recorder != null) {
                recorder.stop();
            }
            if (mRecord_Time <= MIN_TIME) {
                mRecord_State = RECORD_NO;
                mRecord_Time = 0;

            }
        }
    }

    /**
     * Converts 4.5 dp and 65 dp to pixels, truncated to int; at density 2 this gives 9 and 130.
     */
    private void setVolume() {
        mMINVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources()
                .getDisplayMetrics());
        mMAXVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f, getResources()
                .getDisplayMetrics());
    }

    /**
     * For each selected photo, resolves its file path from the media id, decodes it scaled to the
     * screen, and compresses it into the cache, and every saved file joins paths for upload.
     */
    private void parsePhotoData(PhotoAibum photoAibum) {
        if (photoAibum != null) {
            List<PhotoItem> listPhotoItems = photoAibum.getBitList();

            for (PhotoItem photoItem : listPhotoItems) {
                if (photoItem.isSelect()) {
                    String photoUrl = getImage(photoItem.getPhotoID());
                    Bitmap bitmap = BitmapHelper.loadResizedBitmap(photoUrl, screenWidth, screenHeight);
                    if (bitmap != null) {
                        saveBitmap(bitmap);
                    }

                }
            }
        }
    }

    /**
     * 压缩保存图片到缓存目录，并加入待发送列表
     *
     * @param bitmap
     */
    public void saveBitmap(Bitmap bitmap) {

        File dir = new File(IMGPATH + "Imgcache" + File.separator);
        if (!dir.exists()) {
            dir.mkdir();
        }

        PathTemp = IMGPATH + "Imgcache" + File.separator + UUID.randomUUID().toString() + ".jpg";
        FileOutputStream fos;
        try {

            fos = new FileOutputStream(PathTemp);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos)) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                    paths.add(PathTemp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片压缩+保存
     *
     * @param bitmap
     */
    private void picCompress(Bitmap bitmap) {
        File dir = new File(IMGPATH + "Imgcache" + File.separator);
        if (!dir.exists()) {
            dir.mkdir();
        }
        PathTemp = IMGPATH + "Imgcache" + File.separator + UUID.randomUUID().toString() + ".jpg";
        File fileImg = new File(PathTemp);
        try {
            dir.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileImg);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap.recycle();
            return;
        }
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bitmap.recycle();
    }

    Bitmap rotatedBitmap = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks and captures are ignored and leave the photo panel open.
        if (resultCode != RESULT_OK) {
            return;
        } else {
            picviewll.setVisibility(View.GONE);
            if (requestCode == CAMERACODE) {
                isCamera = true;
                // The camera file's rotation degree is read before decoding, and the scaled bitmap
                // is rotated by it before compression.
                int degree = BitmapHelper.readPictureDegree(new File(IMGPATHNAME).getAbsolutePath());

                rotatedBitmap = BitmapHelper.loadResizedBitmap(IMGPATHNAME, screenWidth, screenHeight);
                rotatedBitmap = BitmapHelper.rotaingImageView(degree, rotatedBitmap);
                picCompress(rotatedBitmap);

                String add_time = (System.currentTimeMillis() / 1000) + "";
                ChatListBean chatListBean = new ChatListBean(" ", TEXTMESSAGE, add_time.trim(), uid_from, uid_to,
                        IMGMESSAGE, "", PathTemp, "", "", "1", "0", uid_to_avatar, uid_from_avatar);
                chatListBean.setMark("1");
                chatList.add(chatListBean);
                chatListAdapter.notifyDataSetChanged();
                // A camera shot is the newest row, so postMessage marks it through index listSize
                // - 1.
                sendVoiceMessage(IMGMESSAGE, PathTemp, chatList.size());

            } else if (requestCode == PHOTO_WITH_DATA) {
                isCamera = false;
                // The picker returns its selection as a serialized album under "aibum".
                Bundle bundle = data.getExtras();
                // 取出相册中选中的图片
                PhotoAibum photoAibum = (PhotoAibum) bundle.getSerializable("aibum");
                parsePhotoData(photoAibum);
                // One pending row is added per queued file before the first upload; sending with
                // the final list size is what lets postMessage locate each row as listSize -
                // paths.size().
                ArrayList<String> pathNew = new ArrayList<String>();
                pathNew.addAll(paths);
                if (paths.size() != 0) {
                    for (int i = 0; i < pathNew.size(); i++) {
                        String add_time = (System.currentTimeMillis() / 1000) + "";
                        ChatListBean chatListBean = new ChatListBean(" ", TEXTMESSAGE, add_time.trim(), uid_from,
                                uid_to, IMGMESSAGE, "", pathNew.get(i), "", "", "1", "0", uid_to_avatar, uid_from_avatar);
                        chatListBean.setMark("1");
                        chatList.add(chatListBean);
                    }
                    sendVoiceMessage(IMGMESSAGE, paths.get(0), chatList.size());
                    chatListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 获取sd卡路径
     *
     * @return
     */
    public String getSDPath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return getFilesDir().getAbsolutePath();
    }

    /**
     * 设置别名
     */
    private void setAlias() {
        // Runs only when uid is non-null and registers uid_from, so initdata must have resolved
        // uid_from first.
        if (uid != null)

            new RegistratJpushUtil(uid_from, this).setAlias();
    }

    /**
     * Looks up the DATA column for one image _ID through cr; when the query returns no cursor it
     * shows a toast and returns "".
     */
    private String getImage(int mImageId) {
        String[] mStrings = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,};
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mStrings, MediaStore.Images.Media._ID
                + "=" + mImageId, null, null);
        String path = "";
        if (cursor != null) {
            cursor.moveToFirst();
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(column);
            cursor.close();
        } else {
            toastShort("图片不存在!");
        }
        return path;
    }

    /**
     * Fetches the doctor record for expertid; code "0" opens DoctorInfoActivity with the parsed
     * bean, and any other code shows the server message as a toast.
     */
    private void queryDoctorDetail() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("doc_id", expertid);
        CommonUtil.getAgency().addCommonBodyParameter(this, params);
        String url = "http://app.example:52106/public/index.php/api/doctor/detail";
        try {
            url = url + "?" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询医生详情：" + url);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("doct_info:" + responseInfo.result);
                if (checkLoginStatus(OneToOneChatActivity.this, responseInfo.result)) {
                    dismissLoadingDialog();
                    detailResponse = jsonUtils.parseDoctorDetailResponse(responseInfo.result);
                    if (detailResponse.code.equals("0")) {
                        LogUtils.d("doct_info:" + detailResponse.message);
                        Intent intent = new Intent(OneToOneChatActivity.this, DoctorInfoActivity.class);
                        intent.putExtra("doctorBean", detailResponse.doctorBean);
                        startActivity(intent);
                    } else {
                        toastShort(detailResponse.message);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("查询医生详情结果：" + msg);
                dismissLoadingDialog();
            }
        });
    }

}
