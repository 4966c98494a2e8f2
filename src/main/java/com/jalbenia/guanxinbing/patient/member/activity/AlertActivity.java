/*
 * Full-screen reminder that can appear over the lock screen. On create it plays the default
 * ringtone once and vibrates a short pattern. It then builds one dialog from whichever reminder
 * bean the intent carries, checking drug, then check-up, then follow-up. Each dialog's OK button
 * stops the sound and vibration, dismisses the dialog and finishes the activity. A screen wake
 * lock is held from onResume until onPause.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.bean.TongbuCheckBean;
import com.jalbenia.guanxinbing.patient.member.bean.TongbuDragBean;
import com.jalbenia.guanxinbing.patient.member.bean.TongbuSuifangBean;

public class AlertActivity extends BaseActivity {
	/**
	 * Assigned in whichever branch runs; the OK listeners dismiss this field, so they act on the
	 * dialog built in that branch.
	 */
	Dialog dialog;
	 /**
	  * Set to null after release so that a later click skips stopping a player that is already
	  * released.
	  */
	 MediaPlayer mMediaPlayer;
	private Vibrator vibrator;
	TongbuDragBean tongbudragbean;
	TongbuSuifangBean tongbusuifangbean;
	TongbuCheckBean tongbuchenckbean;
	 @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        Window win = getWindow();
			// Turns the screen on, keeps it on, and shows the window above the keyguard, so the
			// reminder is visible on a locked device.
			win.addFlags( LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_TURN_SCREEN_ON
					| LayoutParams.FLAG_DISMISS_KEYGUARD+ WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
 
	        // An absent extra reads as null. The if-chain below uses the first non-null bean in
	        // the order drug, check-up, follow-up, so a later bean is ignored when an earlier one
	        // is present.
	        tongbudragbean = (TongbuDragBean) getIntent().getSerializableExtra(
					"TongbuDragBean");
	        tongbusuifangbean = (TongbuSuifangBean) getIntent().getSerializableExtra(
					"TongbuSuifangBean");
	        tongbuchenckbean = (TongbuCheckBean) getIntent().getSerializableExtra(
					"TongbuCheckBean");

	       // MediaPlayer.create returns null when the ringtone cannot be prepared, which is why
	       // start is guarded by a null check.
	       mMediaPlayer =   MediaPlayer.create(this,
		    	     RingtoneManager
		    	       .getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE)
		    	   );
	        if (mMediaPlayer != null) {
	        mMediaPlayer.setLooping(false);
	        
	        mMediaPlayer.start();
	        }
	        
	        //震动  ，  数组参数意义：第一个参数为等待指定时间后开启震动，震动时间为第二个参数。后边的参数如下：等待，震动，等待，震动……
	        vibrator =(Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
	        // Waits 100 ms, vibrates 400 ms, waits 100 ms, then vibrates 400 ms: about one second
	        // in total.
	        long[] pattern = {100,400,100,400};   // 停止 开启 停止 开启
	        vibrator.vibrate(pattern, -1);   //只执行一次上面的震动模式，不重复
	         AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        
			// If all three beans are null, no dialog appears, although the ringtone and vibration
			// have already started.
			if(tongbudragbean!=null){
				 // Not cancelable, so the back key cannot close it; only the OK button ends the
				 // alert.
				 dialog = new Dialog(this, R.style.YaoDianDialog);
				LinearLayout vvv = (LinearLayout) LayoutInflater.from(this).inflate(
						R.layout.alert_dialog, null);
				dialog.setContentView(vvv);
				dialog.setCancelable(false);
				TextView tv_drug_name = (TextView) vvv.findViewById(R.id.tv_drug_name);
				tv_drug_name.setText(tongbudragbean.drug_name);
				TextView tv_drug_cycle = (TextView) vvv.findViewById(R.id.tv_drug_cycle);
	            // Shows the sum of the two measures as a pill count. Both must be numeric text,
	            // since parseFloat throws on anything else.
	            if(tongbudragbean.drug_measure_2!=null&&tongbudragbean.drug_measure_1!=null){
	            	float aa = Float.parseFloat(tongbudragbean.drug_measure_2) + Float.parseFloat(tongbudragbean.drug_measure_1);
		            int aaa = (int) aa;
		            // A whole sum drops the decimal, so 1 + 1 shows 2颗, while 0.5 + 1 keeps 1.5颗.
		            if(aaa==aa){
		            	tv_drug_cycle.setText(aaa + "颗");
		            }else{
			            tv_drug_cycle.setText(aa + "颗");
		            }
	            }
				TextView tv_drug_author_name = (TextView) vvv.findViewById(R.id.tv_drug_author_name);
				tv_drug_author_name.setText(tongbudragbean.drug_eatname);
				Button btok = (Button) vvv.findViewById(R.id.daren_btn_ok);
				btok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mMediaPlayer != null) {
							mMediaPlayer.stop();
							mMediaPlayer.release();
							mMediaPlayer = null;
						}
						// The vibrator was assigned earlier in onCreate, before any dialog can
						// exist.
						vibrator.cancel();
						dialog.dismiss();
						finish();
					}
				});
				dialog.show();
			}else if(tongbuchenckbean!=null){
				 dialog = new Dialog(this, R.style.YaoDianDialog);
					LinearLayout vvv = (LinearLayout) LayoutInflater.from(this).inflate(
							R.layout.alert_dialog, null);
					dialog.setContentView(vvv);
					dialog.setCancelable(false);
					TextView tv_drug_name = (TextView) vvv.findViewById(R.id.tv_drug_name);
					// A fixed title replaces the drug name; the check-up time and the patient name
					// fill the other two lines.
					tv_drug_name.setText("复查提醒");
					TextView tv_drug_cycle = (TextView) vvv.findViewById(R.id.tv_drug_cycle);
					tv_drug_cycle.setText(tongbuchenckbean.operation_time);
					TextView tv_drug_author_name = (TextView) vvv.findViewById(R.id.tv_drug_author_name);
					tv_drug_author_name.setText(tongbuchenckbean.patient_name);
					Button btok = (Button) vvv.findViewById(R.id.daren_btn_ok);
					btok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mMediaPlayer != null) {
								mMediaPlayer.stop();
								mMediaPlayer.release();
								mMediaPlayer = null;
							}
							vibrator.cancel();
							dialog.dismiss();
							finish();
						}
					});
					dialog.show();
			}else if(tongbusuifangbean!=null){
				 dialog = new Dialog(this, R.style.YaoDianDialog);
					LinearLayout vvv = (LinearLayout) LayoutInflater.from(this).inflate(
							R.layout.alert_dialog, null);
					dialog.setContentView(vvv);
					TextView tv_drug_name = (TextView) vvv.findViewById(R.id.tv_drug_name);
					tv_drug_name.setText("随访提醒");
					dialog.setCancelable(false);
					TextView tv_drug_cycle = (TextView) vvv.findViewById(R.id.tv_drug_cycle);
					// The follow-up time runs straight into the method label and type, with no
					// separator between them.
					tv_drug_cycle.setText(tongbusuifangbean.interview_time + "随访方式：" + tongbusuifangbean.interview_type);
					TextView tv_drug_author_name = (TextView) vvv.findViewById(R.id.tv_drug_author_name);
					tv_drug_author_name.setText(tongbusuifangbean.patient_name);
					Button btok = (Button) vvv.findViewById(R.id.daren_btn_ok);
					btok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mMediaPlayer != null) {
								mMediaPlayer.stop();
								mMediaPlayer.release();
								mMediaPlayer = null;
							}
							vibrator.cancel();
							dialog.dismiss();
							finish();
						}
					});
					dialog.show();
			}
	    }  
	  
	  
	 @Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) getSystemService(
		POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. A new lock is
		// created on every resume, so each acquire is matched by the release in onPause.
		mWakelock=pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
		PowerManager.ACQUIRE_CAUSES_WAKEUP , "SimpleTimer");
		mWakelock.acquire();
	}
	 @Override
		protected void onPause() {
			super.onPause();
			// Releases the lock acquired in the preceding onResume, which always runs before
			// onPause and sets this field.
			mWakelock.release();
		}
	PowerManager.WakeLock mWakelock;

}
