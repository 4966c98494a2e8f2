/*
 * Renders one chat conversation in a list, one row per ChatListBean, with the user's own messages
 * on the right and the other party's on the left. getView chooses the side by comparing the
 * message sender with uid_from, then shows text, image, voice, multi-image answer or appointment
 * content based on msg_type. A single MediaPlayer is shared by all rows. Voice playback state
 * lives in the mediaPosition, lastBesn, chatRightVoiceAnimation and mOnAnimationFinished fields
 * plus each bean's isPlay flag, and notifyDataSetChanged re-binds rows from those flags. Two
 * xUtils HTTP helpers load doctor details for an avatar tap and report a left-side voice message
 * as played.
 */
package com.jalbenia.guanxinbing.patient.expert.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.expert.activity.DoctorInfoActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ExpertChatActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ShowBigPic;
import com.jalbenia.guanxinbing.patient.expert.bean.ChatListBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorDetailResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host Context must be an Activity, since the constructor casts it. The resend handler further
 * casts it to ExpertChatActivity.
 */
public class ChatListAdapter extends BaseAdapter {

    private Context context;
    private List<ChatListBean> chatList;
    private String uid_from;
    private String uid_to;
    /**
     * Injected image loader, used for avatars, chat images and answer thumbnails. Image callbacks
     * scale every loaded bitmap to height by height.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Holder of the row currently being bound. getView overwrites it on every call, so it is only
     * valid within that call.
     */
    private ViewHolder viewHolder;
    /**
     * One player is created per adapter and reused for every voice row, so only one clip can play
     * at a time.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Animation of the voice bubble tapped most recently, on either side. It is stopped at the
     * start of the next tap and by playVoice on completion or error, and it must be set before
     * playVoice runs.
     */
    public AnimationDrawable chatRightVoiceAnimation;
    /**
     * 当前播放录音的位置  下标
     */
    private int mediaPosition = -1;
    /**
     * Bean whose clip was started last. When a tap arrives while the player is busy, its isPlay is
     * cleared so the next re-bind shows it idle.
     */
    private ChatListBean lastBesn;
    /**
     * Scratch value for a resend: the text, image path or voice path chosen from the tapped bean's
     * msg_type.
     */
    private String filepath;
    private HttpUtils httpUtils;
    private JsonUtils jsonUtils;
    /**
     * Last parsed doctor detail reply, kept only between parsing and opening the doctor screen.
     */
    private DoctorDetailResponse detailResponse;
    /**
     * Edge length of the square that chat images are scaled into.
     */
    private int height;

    /**
     * uid_from is the current user's id and decides which side a message is drawn on. uid_to is
     * the doctor id that queryDoctorDetail sends, and avatar taps overwrite it.
     */
    public ChatListAdapter(List<ChatListBean> chatList, Context context, String uid_from, String uid_to,
                           BitmapUtils bitmapUtils) {
        this.chatList = chatList;
        this.context = context;
        this.uid_from = uid_from;
        this.bitmapUtils = bitmapUtils;
        this.uid_to = uid_to;
        mMediaPlayer = new MediaPlayer();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        // One fifth of the screen height. For example, a 1920 pixel tall display gives 384, so
        // images are scaled to 384 by 384.
        height = display.getHeight() / 5;

    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    /**
     * Rows are read straight from chatList by position inside getView, so getItem and getItemId
     * return fixed values.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Every visibility is set again on each bind because recycled views keep the previous row's
     * state. A branch that skips a view would leave stale content showing.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Position must be within chatList; get throws IndexOutOfBoundsException otherwise.
        final ChatListBean chatListBean = chatList.get(position);
        // A new row is inflated and its views are looked up only once. Recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_item, null);
            viewHolder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);

            // 左侧对方的聊天窗口
            viewHolder.ll_chat_left_main = (LinearLayout) convertView.findViewById(R.id.ll_chat_left_main);
            viewHolder.iv_chat_left_text_icon = (ImageView) convertView.findViewById(R.id.iv_chat_left_img_icon);
            viewHolder.tv_chat_left_text = (TextView) convertView.findViewById(R.id.tv_chat_left_text);
            viewHolder.iv_chat_left_img = (ImageView) convertView.findViewById(R.id.iv_chat_left_img);
            viewHolder.bt_chat_left_voice = (ImageView) convertView.findViewById(R.id.bt_chat_left_voice);
            // 右侧本人的聊天窗口
            viewHolder.ll_chat_right_main = (LinearLayout) convertView.findViewById(R.id.ll_chat_right_main);
            viewHolder.iv_chat_right_text_icon = (ImageView) convertView.findViewById(R.id.iv_chat_right_img_icon);
            viewHolder.tv_chat_right_text = (TextView) convertView.findViewById(R.id.tv_chat_right_text);
            viewHolder.iv_chat_right_img = (ImageView) convertView.findViewById(R.id.iv_chat_right_img);
            viewHolder.bt_chat_right_voice = (ImageView) convertView.findViewById(R.id.bt_chat_right_voice);
            viewHolder.right_progressbar = (ProgressBar) convertView.findViewById(R.id.right_progressbar);

            viewHolder.iv_right_chat_error = (ImageView) convertView.findViewById(R.id.iv_right_chat_error);
            viewHolder.ll_chat_right_answer = (LinearLayout) convertView.findViewById(R.id.ll_chat_right_answer);
            viewHolder.tv_chat_right_answer_text = (TextView) convertView.findViewById(R.id.tv_chat_right_answer_text);
            viewHolder.iv_first = (ImageView) convertView.findViewById(R.id.iv_first);
            viewHolder.iv_second = (ImageView) convertView.findViewById(R.id.iv_second);
            viewHolder.iv_third = (ImageView) convertView.findViewById(R.id.iv_third);
            viewHolder.iv_fourth = (ImageView) convertView.findViewById(R.id.iv_fourth);
            viewHolder.iv_fifth = (ImageView) convertView.findViewById(R.id.iv_fifth);
            viewHolder.iv_sixth = (ImageView) convertView.findViewById(R.id.iv_sixth);

            // Storing the holder as the tag lets the else branch skip all the findViewById calls
            // for recycled rows.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call so the listener captures this row's bean rather than the bean the
        // view held before recycling.
        viewHolder.iv_chat_left_text_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到医生详情
                uid_to = chatListBean.uid_from;
                queryDoctorDetail();
            }
        });
        SystemUtils.getAgency();
        // add_time must be a numeric string. A null or non-numeric value makes parseLong throw and
        // stops the row from rendering.
        viewHolder.tv_chat_time.setText(SystemUtils.conversionDate(Long.parseLong(chatListBean.add_time)));
        // Messages sent by the current user go to the right side and hide the left container.
        // Anything else is drawn on the left.
        if (uid_from.equals(chatListBean.uid_from)) {
            // 我是uid_from
            viewHolder.ll_chat_left_main.setVisibility(View.GONE);
            viewHolder.ll_chat_right_main.setVisibility(View.VISIBLE);
            viewHolder.iv_chat_right_text_icon.setVisibility(View.VISIBLE);

            // An avatar is loaded only when the URL is non-null, non-empty and not just
            // whitespace. A 100 by 100 variant of the URL is requested.
            if ((chatListBean.uid_from_avatar != null && !chatListBean.uid_from_avatar.equals("") && chatListBean.uid_from_avatar
                    .trim().length() != 0)) {
                bitmapUtils.display(viewHolder.iv_chat_right_text_icon, StringUtil.transImgUrl(
                        chatListBean.uid_from_avatar, 100, 100));
            }
            // Send-state marker for own messages: "1" shows the spinner, "2" shows the error icon,
            // and any other value hides both. A null mark is only logged, so both views keep
            // whatever state the recycled row had.
            if (chatListBean.mark != null) {
                if ("1".equals(chatListBean.mark) == true) {
                    viewHolder.right_progressbar.setVisibility(View.VISIBLE);
                    viewHolder.iv_right_chat_error.setVisibility(View.GONE);

                } else if ("2".equals(chatListBean.mark) == true) {
                    viewHolder.right_progressbar.setVisibility(View.GONE);
                    viewHolder.iv_right_chat_error.setVisibility(View.VISIBLE);

                } else {
                    viewHolder.right_progressbar.setVisibility(View.GONE);
                    viewHolder.iv_right_chat_error.setVisibility(View.GONE);
                }
            } else {
                LogUtils.e(chatListBean.mark + "---");
            }
            // Tapping the error icon resends the message. The payload comes from the field that
            // matches msg_type: text, image or voice path.
            viewHolder.iv_right_chat_error.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(chatListBean.msg_type)) {
                        filepath = chatListBean.msg_text;
                    } else if ("2".equals(chatListBean.msg_type)) {
                        filepath = chatListBean.msg_img;
                    } else if ("3".equals(chatListBean.msg_type)) {
                        filepath = chatListBean.msg_voice;
                    }
                    LogUtils.e("点击了重新发送了-chatListBean.msg_type===" + chatListBean.msg_type + position + "msg_text=="
                            + chatListBean.msg_text + "msg_img=" + chatListBean.msg_img + "msg_voice=" + chatListBean.msg_voice);
                    // The row index passed on is position + 1. For example, a failed message in
                    // the third row (position 2) is resent with index 3.
                    if ("1".equals(chatListBean.msg_type)) {
                        ((ExpertChatActivity) context).postMessage(chatListBean.msg_type, filepath, position + 1);

                    } else {
                        LogUtils.e("语音文件===--" + chatListBean.msg_type + filepath);
                        // Images go to sendVoiceMessage with kind "2" and voice clips with kind
                        // "1". A msg_type outside 1–3 sends nothing, but the row is still marked
                        // as sending.
                        if ("2".equals(chatListBean.msg_type)) {
                            ((ExpertChatActivity) context).sendVoiceMessage("2", filepath, position + 1);

                        } else if ("3".equals(chatListBean.msg_type)) {
                            ((ExpertChatActivity) context).sendVoiceMessage("1", filepath, position + 1);

                        }
                    }
                    // Switching the mark to "1" makes the refresh below replace the error icon
                    // with the spinner.
                    chatListBean.setMark("1");
                    ((ExpertChatActivity) context).chatListAdapter.notifyDataSetChanged();
                }
            });
            // Only one content view in the right container is left visible for each msg_type.
            if ("1".equals(chatListBean.msg_type)) {
                // 消息类型为文字
                viewHolder.tv_chat_right_text.setVisibility(View.VISIBLE);
                viewHolder.iv_chat_right_img.setVisibility(View.GONE);
                viewHolder.bt_chat_right_voice.setVisibility(View.GONE);
                viewHolder.ll_chat_right_answer.setVisibility(View.GONE);

                viewHolder.tv_chat_right_text.setText(chatListBean.msg_text);
            } else if ("2".equals(chatListBean.msg_type)) {
                // 消息类型为图片
                viewHolder.tv_chat_right_text.setVisibility(View.GONE);
                viewHolder.iv_chat_right_img.setVisibility(View.VISIBLE);
                viewHolder.bt_chat_right_voice.setVisibility(View.GONE);
                viewHolder.ll_chat_right_answer.setVisibility(View.GONE);
                // The callback replaces the default display so the loaded bitmap is scaled to the
                // height square first. A failed load leaves the view unchanged.
                bitmapUtils.display(viewHolder.iv_chat_right_img, chatListBean.msg_img,
                        new BitmapLoadCallBack<ImageView>() {
                            @Override
                            public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap,
                                                        BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                                imageView.setImageBitmap(BitmapHelper.zoomBitmap(bitmap, height, height));
                            }

                            @Override
                            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

                            }
                        });
                // Tapping the image opens the full-size viewer with the same URL.
                viewHolder.iv_chat_right_img.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowBigPic.class);
                        intent.putExtra("imageUrl", chatListBean.msg_img);
                        context.startActivity(intent);
                    }
                });
            } else if ("3".equals(chatListBean.msg_type)) {
                // 消息类型为音频
                viewHolder.tv_chat_right_text.setVisibility(View.GONE);
                viewHolder.iv_chat_right_img.setVisibility(View.GONE);
                viewHolder.bt_chat_right_voice.setVisibility(View.VISIBLE);
                viewHolder.ll_chat_right_answer.setVisibility(View.GONE);
                // isPlay picks the idle frame or the running animation. A row that re-binds while
                // playing restarts its animation.
                if (!chatListBean.isPlay) {
                    viewHolder.bt_chat_right_voice.setBackgroundResource(R.drawable.voice_play_right1);
                } else {
                    viewHolder.bt_chat_right_voice.setBackgroundResource(R.drawable.voice_play_right);
                    final AnimationDrawable animation = (AnimationDrawable) viewHolder.bt_chat_right_voice.getBackground();
                    animation.start();
                    // Only one finish callback is kept. The playing row bound most recently owns
                    // it, and it resets that row's animation and isPlay flag.
                    mOnAnimationFinished = new OnAnimationFinished() {
                        @Override
                        public void onFinish() {
                            animation.stop();
                            animation.selectDrawable(0);
                            chatListBean.isPlay = false;
                        }
                    };

                }

                // Tap toggles voice playback. The tap shows a pressed frame for 150 ms, then
                // switches to the animated background and decides between starting, stopping or
                // switching clips.
                viewHolder.bt_chat_right_voice.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Freezes any other bubble's animation on its first frame before this one
                        // takes over the shared field.
                        if (chatRightVoiceAnimation != null) {
                            chatRightVoiceAnimation.stop();
                            chatRightVoiceAnimation.selectDrawable(0);
                        }

                        view.setBackgroundResource(R.drawable.voice_play_right_press);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                view.setBackgroundResource(R.drawable.voice_play_right);
                                chatRightVoiceAnimation = (AnimationDrawable) view.getBackground();
                                // Player idle: start this clip. isPlay and lastBesn are set only
                                // if playVoice reports success.
                                if (!mMediaPlayer.isPlaying()) {
                                    chatRightVoiceAnimation.start();
                                    mediaPosition = position;
                                    if (playVoice(chatListBean.msg_voice)) {
                                        chatListBean.isPlay = true;
                                        lastBesn = chatListBean;
                                    }
                                } else {
                                    // Player busy: the previous clip is stopped and its bean
                                    // cleared. A tap on the same row therefore only stops
                                    // playback, while a tap on another row starts that row's clip.
                                    lastBesn.isPlay = false;
                                    lastBesn = chatListBean;
                                    chatRightVoiceAnimation.stop();
                                    chatRightVoiceAnimation.selectDrawable(0);
                                    mMediaPlayer.stop();
                                    // For example, if row 4 is playing and row 7 is tapped, row 7
                                    // starts. Tapping row 4 again leaves the player stopped.
                                    if (mediaPosition != position) {
                                        chatRightVoiceAnimation.start();
                                        if (playVoice(chatListBean.msg_voice)) {
                                            mediaPosition = position;
                                            chatListBean.isPlay = true;
                                        }
                                    }
                                }
                                // Re-binds all rows so backgrounds follow the updated isPlay
                                // flags.
                                notifyDataSetChanged();
                            }
                        }, 150);

                    }
                });

            } else if ("5".equals(chatListBean.msg_type)) {
                // Answer message: text plus up to six thumbnails. All six are hidden first so a
                // recycled row starts clean.
                viewHolder.tv_chat_right_text.setVisibility(View.GONE);
                viewHolder.iv_chat_right_img.setVisibility(View.GONE);
                viewHolder.bt_chat_right_voice.setVisibility(View.GONE);
                viewHolder.ll_chat_right_answer.setVisibility(View.VISIBLE);
                viewHolder.tv_chat_right_answer_text.setText(chatListBean.msg_text);
                viewHolder.iv_first.setVisibility(View.GONE);
                viewHolder.iv_second.setVisibility(View.GONE);
                viewHolder.iv_third.setVisibility(View.GONE);
                viewHolder.iv_fourth.setVisibility(View.GONE);
                viewHolder.iv_fifth.setVisibility(View.GONE);
                viewHolder.iv_sixth.setVisibility(View.GONE);
                // msg_img holds one URL or several URLs separated by "|". Null or empty shows no
                // thumbnails.
                if ((chatListBean.msg_img != null) && (!chatListBean.msg_img.equals(""))) {
                    if (chatListBean.msg_img.contains("|")) {
                        // The pipe is escaped because split takes a regex. Trailing empty pieces
                        // are dropped, so "a|" yields one element and matches no branch below.
                        String[] imgs = chatListBean.msg_img.split("\\|");
                        // Each count from two to six reveals that many slots in order and binds
                        // each slot's image and tap target. A count above six, or a single piece
                        // from a string containing "|", leaves all slots hidden.
                        if (imgs.length == 2) {
                            viewHolder.iv_first.setVisibility(View.VISIBLE);
                            viewHolder.iv_second.setVisibility(View.VISIBLE);

                            showBitmap(viewHolder.iv_first, imgs[0]);
                            showBitmap(viewHolder.iv_second, imgs[1]);

                            showBigPic(viewHolder.iv_first, imgs[0]);
                            showBigPic(viewHolder.iv_second, imgs[1]);
                        } else if (imgs.length == 3) {
                            viewHolder.iv_first.setVisibility(View.VISIBLE);
                            viewHolder.iv_second.setVisibility(View.VISIBLE);
                            viewHolder.iv_third.setVisibility(View.VISIBLE);

                            showBitmap(viewHolder.iv_first, imgs[0]);
                            showBitmap(viewHolder.iv_second, imgs[1]);
                            showBitmap(viewHolder.iv_third, imgs[2]);

                            showBigPic(viewHolder.iv_first, imgs[0]);
                            showBigPic(viewHolder.iv_second, imgs[1]);
                            showBigPic(viewHolder.iv_third, imgs[2]);

                        } else if (imgs.length == 4) {
                            viewHolder.iv_first.setVisibility(View.VISIBLE);
                            viewHolder.iv_second.setVisibility(View.VISIBLE);
                            viewHolder.iv_third.setVisibility(View.VISIBLE);
                            viewHolder.iv_fourth.setVisibility(View.VISIBLE);

                            showBitmap(viewHolder.iv_first, imgs[0]);
                            showBitmap(viewHolder.iv_second, imgs[1]);
                            showBitmap(viewHolder.iv_third, imgs[2]);
                            showBitmap(viewHolder.iv_fourth, imgs[3]);

                            showBigPic(viewHolder.iv_first, imgs[0]);
                            showBigPic(viewHolder.iv_second, imgs[1]);
                            showBigPic(viewHolder.iv_third, imgs[2]);
                            showBigPic(viewHolder.iv_fourth, imgs[3]);


                        } else if (imgs.length == 5) {
                            viewHolder.iv_first.setVisibility(View.VISIBLE);
                            viewHolder.iv_second.setVisibility(View.VISIBLE);
                            viewHolder.iv_third.setVisibility(View.VISIBLE);
                            viewHolder.iv_fourth.setVisibility(View.VISIBLE);
                            viewHolder.iv_fifth.setVisibility(View.VISIBLE);

                            showBitmap(viewHolder.iv_first, imgs[0]);
                            showBitmap(viewHolder.iv_second, imgs[1]);
                            showBitmap(viewHolder.iv_third, imgs[2]);
                            showBitmap(viewHolder.iv_fourth, imgs[3]);
                            showBitmap(viewHolder.iv_fifth, imgs[4]);

                            showBigPic(viewHolder.iv_first, imgs[0]);
                            showBigPic(viewHolder.iv_second, imgs[1]);
                            showBigPic(viewHolder.iv_third, imgs[2]);
                            showBigPic(viewHolder.iv_fourth, imgs[3]);
                            showBigPic(viewHolder.iv_fifth, imgs[4]);

                        } else if (imgs.length == 6) {
                            viewHolder.iv_first.setVisibility(View.VISIBLE);
                            viewHolder.iv_second.setVisibility(View.VISIBLE);
                            viewHolder.iv_third.setVisibility(View.VISIBLE);
                            viewHolder.iv_fourth.setVisibility(View.VISIBLE);
                            viewHolder.iv_fifth.setVisibility(View.VISIBLE);
                            viewHolder.iv_sixth.setVisibility(View.VISIBLE);

                            showBitmap(viewHolder.iv_first, imgs[0]);
                            showBitmap(viewHolder.iv_second, imgs[1]);
                            showBitmap(viewHolder.iv_third, imgs[2]);
                            showBitmap(viewHolder.iv_fourth, imgs[3]);
                            showBitmap(viewHolder.iv_fifth, imgs[4]);
                            showBitmap(viewHolder.iv_sixth, imgs[5]);

                            showBigPic(viewHolder.iv_first, imgs[0]);
                            showBigPic(viewHolder.iv_second, imgs[1]);
                            showBigPic(viewHolder.iv_third, imgs[2]);
                            showBigPic(viewHolder.iv_fourth, imgs[3]);
                            showBigPic(viewHolder.iv_fifth, imgs[4]);
                            showBigPic(viewHolder.iv_sixth, imgs[5]);

                        }
                    } else {
                        // No separator means the whole string is one URL, shown in the first slot.
                        viewHolder.iv_first.setVisibility(View.VISIBLE);
                        showBitmap(viewHolder.iv_first, chatListBean.msg_img);
                        showBigPic(viewHolder.iv_first, chatListBean.msg_img);
                    }
                }

            } else {
                // 其他消息类型显示预约信息
                viewHolder.tv_chat_right_text.setVisibility(View.VISIBLE);
                // Any other msg_type shows the appointment text in the plain text view.
                viewHolder.iv_chat_right_img.setVisibility(View.GONE);
                viewHolder.bt_chat_right_voice.setVisibility(View.GONE);
                viewHolder.ll_chat_right_answer.setVisibility(View.GONE);
                viewHolder.tv_chat_right_text.setText(chatListBean.msg_appt_call);
            }
        } else {
            // 聊天对方
            viewHolder.ll_chat_left_main.setVisibility(View.VISIBLE);
            // Left side: the other party's message, with the right container hidden.
            viewHolder.ll_chat_right_main.setVisibility(View.GONE);
            viewHolder.iv_chat_left_text_icon.setVisibility(View.VISIBLE);
            if ((chatListBean.uid_from_avatar != null && !chatListBean.uid_from_avatar.equals("") && chatListBean.uid_from_avatar
                    .trim().length() != 0)) {
                bitmapUtils.display(viewHolder.iv_chat_left_text_icon, StringUtil.transImgUrl(
                        chatListBean.uid_from_avatar, 100, 100));
            }
            // The left branches set visibility for text, image and voice only. Left text and image
            // rows have no send-state or answer views.
            if ("1".equals(chatListBean.msg_type)) {
                // 消息类型为文字
                viewHolder.tv_chat_left_text.setText(chatListBean.msg_text);
                viewHolder.tv_chat_left_text.setVisibility(View.VISIBLE);
                viewHolder.iv_chat_left_img.setVisibility(View.GONE);
                viewHolder.bt_chat_left_voice.setVisibility(View.GONE);
            } else if ("2".equals(chatListBean.msg_type)) {
                // 消息类型为图片
                viewHolder.tv_chat_left_text.setVisibility(View.GONE);
                viewHolder.iv_chat_left_img.setVisibility(View.VISIBLE);
                viewHolder.bt_chat_left_voice.setVisibility(View.GONE);
                // Same scaling and viewer flow as right-side images.
                bitmapUtils.display(viewHolder.iv_chat_left_img, chatListBean.msg_img,
                        new BitmapLoadCallBack<ImageView>() {
                            @Override
                            public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap,
                                                        BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                                imageView.setImageBitmap(BitmapHelper.zoomBitmap(bitmap, height, height));
                            }

                            @Override
                            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                            }

                        });
                viewHolder.iv_chat_left_img.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowBigPic.class);
                        intent.putExtra("imageUrl", chatListBean.msg_img);
                        context.startActivity(intent);
                    }
                });
            } else if ("3".equals(chatListBean.msg_type)) {
                // 消息类型为音频
                viewHolder.tv_chat_left_text.setVisibility(View.GONE);
                viewHolder.iv_chat_left_img.setVisibility(View.GONE);
                viewHolder.bt_chat_left_voice.setVisibility(View.VISIBLE);
                // voice_played_flag "0" marks an unheard clip and uses a distinct background. Any
                // other value uses the played background.
                if ("0".equals(chatListBean.voice_played_flag)) {
                    viewHolder.bt_chat_left_voice.setBackgroundResource(R.drawable.chat_left_voice_bgn);
                } else {
                    viewHolder.bt_chat_left_voice.setBackgroundResource(R.drawable.bg_voice_left_button_selector);
                }
                // When the clip is idle and already heard, the static played frame replaces the
                // selector set above. Unheard clips keep their unheard background.
                if (!chatListBean.isPlay) {
                    if (!"0".equals(chatListBean.voice_played_flag)) {
                        viewHolder.bt_chat_left_voice.setBackgroundResource(R.drawable.voice_play_left4);
                    }
                } else {
                    viewHolder.bt_chat_left_voice.setBackgroundResource(R.drawable.voice_play_left);
                    final AnimationDrawable animation = (AnimationDrawable) viewHolder.bt_chat_left_voice.getBackground();
                    animation.start();
                    // Same single finish callback as the right side. It is reset by the bind of
                    // whichever row is playing.
                    mOnAnimationFinished = new OnAnimationFinished() {
                        @Override
                        public void onFinish() {
                            animation.stop();
                            animation.selectDrawable(0);
                            chatListBean.isPlay = false;
                        }
                    };
                }
                viewHolder.bt_chat_left_voice.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        // Same toggle as the right side, plus marking the clip as heard.
                        if (chatRightVoiceAnimation != null) {
                            chatRightVoiceAnimation.stop();
                            chatRightVoiceAnimation.selectDrawable(0);
                        }

                        // Marks the clip heard locally so the next bind drops the unheard
                        // background. The server is informed on the next line.
                        chatListBean.setVoice_played_flag("1");
                        // Reports this chat_id as played. The request runs in the background
                        // whether or not playback succeeds.
                        setVoiceState(chatListBean.chat_id);
                        view.setBackgroundResource(R.drawable.voice_play_left_press);
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                view.setBackgroundResource(R.drawable.voice_play_left);
                                chatRightVoiceAnimation = (AnimationDrawable) view.getBackground();
                                // Idle player: start this clip. mediaPosition is set before the
                                // attempt, so it points at this row even if playVoice fails.
                                if (!mMediaPlayer.isPlaying()) {
                                    chatRightVoiceAnimation.start();
                                    mediaPosition = position;
                                    if (playVoice(chatListBean.msg_voice)) {
                                        chatListBean.isPlay = true;
                                        lastBesn = chatListBean;
                                    }
                                } else {
                                    // Busy player: stop the current clip and run the stored finish
                                    // callback so the row that owns it is reset too.
                                    chatRightVoiceAnimation.stop();
                                    lastBesn.isPlay = false;
                                    lastBesn = chatListBean;
                                    if (mOnAnimationFinished != null) {
                                        mOnAnimationFinished.onFinish();
                                    }
                                    chatRightVoiceAnimation.selectDrawable(0);
                                    mMediaPlayer.stop();
                                    // Different row: start its clip and record its position. Same
                                    // row: stay stopped, which works as a pause toggle.
                                    if (position != mediaPosition) {
                                        chatRightVoiceAnimation.start();
                                        if (playVoice(chatListBean.msg_voice)) {
                                            chatListBean.isPlay = true;
                                            lastBesn = chatListBean;
                                        }
                                        mediaPosition = position;
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        }, 150);
                    }
                });

            } else {
                // 其他消息类型显示预约信息
                viewHolder.tv_chat_left_text.setText(chatListBean.msg_appt_call);
                viewHolder.tv_chat_left_text.setVisibility(View.VISIBLE);
                viewHolder.iv_chat_left_img.setVisibility(View.GONE);
                viewHolder.bt_chat_left_voice.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Fetches the doctor whose id is in uid_to and opens the doctor detail screen. Each call
     * creates a fresh client and parser.
     */
    private void queryDoctorDetail() {
        // 30 000 ms timeout. Cache expiry 0 makes every tap hit the network instead of reusing an
        // earlier reply.
        httpUtils = new HttpUtils(30000);
        httpUtils.configDefaultHttpCacheExpiry(0);
        jsonUtils = new JsonUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("doc_id", uid_to);
        CommonUtil.getAgency().addCommonBodyParameter(context, params);
        String url = "http://app.example:52106/public/index.php/api/doctor/detail";
        try {
            // The encoded form body, doc_id plus common parameters, is appended as a query string
            // because the request is sent as GET. On IOException the URL stays without parameters.
            url = url + "?"
                    + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtils.d("查询医生详情：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Response code "0" means success and the parsed doctorBean is handed to
                // DoctorInfoActivity. Any other code toasts the server's message.
                detailResponse = jsonUtils.parseDoctorDetailResponse(responseInfo.result);
                if (detailResponse.code.equals("0")) {
                    // 查询成功
                    Intent intent = new Intent(context, DoctorInfoActivity.class);
                    intent.putExtra("doctorBean", detailResponse.doctorBean);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, detailResponse.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("查询医生详情结果：" + msg);
                // Network failures only show a toast; nothing is retried.
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Callback that resets the animation and isPlay flag of the currently playing row.
     */
    interface OnAnimationFinished {
        void onFinish();
    }

    /**
     * Set by getView for the most recently bound playing row. It is invoked on completion, on play
     * error, and when a left-side tap stops a clip.
     */
    private OnAnimationFinished mOnAnimationFinished;

    /**
     * Returns true only when the clip was prepared and started. Any exception resets the player,
     * stops the current animation and shows an error toast. It requires chatRightVoiceAnimation to
     * be non-null, which both tap handlers ensure before calling.
     */
    private boolean playVoice(String path) {
        boolean isPlay = false;
        try {
            // reset returns the shared player to idle so setDataSource is legal whether it was
            // stopped, playing or never used.
            mMediaPlayer.reset();
            // Paths starting with "http:" are streamed by URL. Everything else is treated as a
            // local file path, and a null path throws here and takes the error branch.
            if (path.startsWith("http:")) {
                mMediaPlayer.setDataSource(path);
            } else {
                File file = new File(path);
                // Local files are passed by descriptor. The stream can be closed once
                // setDataSource returns, which the finally block does even if it throws.
                FileInputStream fis = new FileInputStream(file);
                try {
                    mMediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
            }
            // prepare is synchronous, so for a remote URL it blocks the calling thread, here the
            // main thread, until buffering finishes.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // On natural end the player is stopped, the owning row's flag and animation are reset
            // through the callback, and the shared animation returns to frame 0.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(mMediaPlayer!=null) {
                        mMediaPlayer.stop();
                    }
                    if (mOnAnimationFinished != null) {
                        mOnAnimationFinished.onFinish();
                    }
                    chatRightVoiceAnimation.stop();
                    chatRightVoiceAnimation.selectDrawable(0);
                    LogUtils.e("视频暂停了呢！！！！");
                }
            });
            isPlay =true;
        } catch (Exception e) {
            // Resetting after a failure keeps the shared player usable for the next tap.
            mMediaPlayer.reset();
            e.printStackTrace();
            chatRightVoiceAnimation.stop();
            chatRightVoiceAnimation.selectDrawable(0);
            if (mOnAnimationFinished != null) {
                mOnAnimationFinished.onFinish();
            }
            ToastUtil.showToast(context, "无效语音消息");
        }
        return isPlay;
    }

    /**
     * Sends chat_id to the server so this voice message counts as played. It is fire-and-forget
     * with a 20 000 ms timeout.
     */
    private void setVoiceState(String chat_id) {
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(context,
                "http://app.example:52106/public/index.php/api/chat/mark-voice-played");
        HttpUtils http = new HttpUtils(20000);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("chat_id", chat_id);
        try {
            // The encoded chat_id is joined with "&", as an extra parameter after those added by
            // addUrlVersionSessionKey. The same params object is also given to send.
            url = url + "&"
                    + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {

            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    // The reply is parsed as JSON with code and message fields. A reply that is
                    // not JSON or lacks those keys raises JSONException, which is only printed.
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    jsonObject.getString("code");
                    jsonObject.getString("message");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Views of one inflated chat_item row, kept in the row's tag.
     */
    class ViewHolder {
        TextView tv_chat_time;

        // 左侧对方的聊天窗口
        LinearLayout ll_chat_left_main;
        ImageView iv_chat_left_text_icon;
        ImageView iv_chat_left_img_icon;
        ImageView iv_chat_left_voice_icon;
        TextView tv_chat_left_text;
        ImageView iv_chat_left_img;
        ImageView bt_chat_left_voice;
        // 右侧本人的聊天窗口
        LinearLayout ll_chat_right_main;
        ImageView iv_chat_right_text_icon;
        ImageView iv_chat_right_img_icon;
        ImageView iv_chat_right_voice_icon;
        TextView tv_chat_right_text;
        ImageView iv_chat_right_img;
        ImageView bt_chat_right_voice;
        ProgressBar right_progressbar;
        ImageView iv_right_chat_error;
        LinearLayout ll_chat_right_answer;
        TextView tv_chat_right_answer_text;
        ImageView iv_first;
        ImageView iv_second;
        ImageView iv_third;
        ImageView iv_fourth;
        ImageView iv_fifth;
        ImageView iv_sixth;
    }

    /**
     * Loads an image into a view and scales the result to the height square. On failure the view
     * keeps its previous content.
     */
    private void showBitmap(final ImageView imageView, String url) {
        bitmapUtils.display(imageView, url,
                new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView imageView, String url, Bitmap bitmap,
                                                BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        imageView.setImageBitmap(BitmapHelper.zoomBitmap(bitmap, height, height));
                    }

                    @Override
                    public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

                    }
                });
    }

    /**
     * Makes a tap on the view open the full-size viewer for url, replacing any listener left from
     * a recycled row.
     */
    private void showBigPic(final ImageView imageView, final String url) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigPic.class);
                intent.putExtra("imageUrl", url);
                context.startActivity(intent);
            }
        });
    }
}
