package com.zalnelix.phone.android.pubblico.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.zalnelix.phone.android.pubblico.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位：keeps the last position found, for the requests that send the user's place.
 */
public class LocationManager {

	private static LocationManager instance;
	private static BDLocation myLocation;
	private static String city;

	private final Context context;

	/**
	 * 定位结果回调
	 */
	public interface YaodianLocationListener {
		void onGetLocationSuccess(BDLocation bdLocation);

		void onGetLocationFailure();
	}

	private LocationManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManager(context);
		}
		return instance;
	}

	/**
	 * 最近一次定位结果，还没有定位成功时为 null
	 */
	public static BDLocation getMyLocation() {
		return myLocation;
	}

	/**
	 * 最近一次定位的城市，没有时为 ""
	 */
	public static String getCity() {
		return city == null ? "" : city;
	}

	/**
	 * 开始定位: takes the system's last known position (network first, then GPS), keeps it with
	 * its city, and reports it to the listener; when there is none, or the app may not read it,
	 * the listener hears of a failure.
	 */
	public void startPosition(YaodianLocationListener listener) {
		Location location = null;
		android.location.LocationManager lm = (android.location.LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			if (lm != null) {
				location = lm.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
				if (location == null) {
					location = lm.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
				}
			}
		} catch (SecurityException | IllegalArgumentException e) {
			Logger.e("定位失败: " + e.getMessage());
		}
		if (location == null) {
			listener.onGetLocationFailure();
			return;
		}
		BDLocation bdLocation = new BDLocation();
		bdLocation.setLatitude(location.getLatitude());
		bdLocation.setLongitude(location.getLongitude());
		city = findCity(location);
		bdLocation.setCity(city);
		myLocation = bdLocation;
		listener.onGetLocationSuccess(bdLocation);
	}

	private String findCity(Location location) {
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
				return addresses.get(0).getLocality();
			}
		} catch (IOException | IllegalArgumentException e) {
			Logger.e("城市查询失败: " + e.getMessage());
		}
		return "";
	}
}
