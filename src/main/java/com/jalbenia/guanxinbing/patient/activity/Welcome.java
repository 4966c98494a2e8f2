/*
 * Shows a splash image, asks for a single location fix that is stored in AppData, and registers
 * the push alias when a uid is known. After 1.5 s it starts StartActivity and sets isFinish, so
 * the next time this screen resumes it finishes itself. onDestroy cancels the pending launch and
 * any location updates still running.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalbenia.guanxinbing.common.util.BitmapUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.bean.AppData;
import com.jalbenia.guanxinbing.patient.util.RegistratJpushUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Welcome extends BaseActivity {

	/**
	 * A main-thread Handler whose pending launch is cleared in onDestroy, so StartActivity is not
	 * started after this screen is gone.
	 */
	Handler handler = new Handler();
	@ViewInject(R.id.version)
	TextView version;
	@ViewInject(R.id.welcome_image)
	ImageView welcome_image;
	/**
	 * Set only by the delayed task; onResume reads it to close the splash once the user comes back
	 * to it.
	 */
	private boolean isFinish;

	private LocationManager locationManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		ViewUtils.inject(this);
		//获取定位
		location();
		setAlias();
		
		welcome_image.setImageBitmap(BitmapUtil.readBitMapHigh(this, R.drawable.welcome_1).get());
		// After 1500 ms the next screen opens on top, and this one stays open until its next
		// onResume.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				isFinish = true;
				Intent intent = new Intent(Welcome.this, StartActivity.class);
				startActivity(intent);

			}
		}, 1500);

	}

	private void setAlias(){
		// With no uid the alias step is skipped.
		if(uid!=null){
		RegistratJpushUtil utils = new RegistratJpushUtil(uid,this);
		utils.setAlias();
		}
	}
	 
	private void location() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 优先使用网络定位，其次使用GPS定位
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

			try {
				// The 1,000,000 ms and 1000 m limits hardly matter here, because the listener
				// unregisters after its first callback, which makes this a one-shot request.
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000000, 1000, locationListener);
			} catch (IllegalArgumentException e) {
				// requestLocationUpdates rejects a provider the device does not have with
				// IllegalArgumentException.
				toastShort("系统不支持Network定位");
			}

		} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			try {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000000, 1000, locationListener);
			} catch (IllegalArgumentException e) {
				toastShort("系统不支持GPS定位");
			}
		}

	}

	private LocationListener locationListener = new LocationListener() {

		// Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			LogUtils.d("定位失败onStatusChanged");

		}

		// Provider被enable时触发此函数，比如GPS被打开
		@Override
		public void onProviderEnabled(String provider) {
			LogUtils.d("定位失败onProviderEnabled");
		}

		// Provider被disable时触发此函数，比如GPS被关闭
		@Override
		public void onProviderDisabled(String provider) {
			LogUtils.d("定位失败onProviderDisabled");
		}

		// 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				String Text = "定位结果: Lat: " + location.getLatitude() + " Lng: " + location.getLongitude();
				LogUtils.d(Text);
				// Coordinates are stored as strings, so a longitude of 121.5 becomes "121.5".
				AppData.longitude = "" + location.getLongitude();
				AppData.latitude = "" + location.getLatitude();
			} else {
				LogUtils.d("定位失败");
			}

			// After the first callback, whether it carries a fix or not, updates stop and the
			// manager is cleared, so onDestroy skips removing them.
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback, including the delayed launch.
		handler.removeCallbacksAndMessages(null);
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		locationManager = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// True only after the splash task has run, meaning the user has come back to this screen.
		if (isFinish) {
			finish();
		}
	}

}
