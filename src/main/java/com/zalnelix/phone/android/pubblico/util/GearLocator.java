/*
 * Estimates the device position from the current GSM cell, plus the connected Wi-Fi access point
 * when there is one. It posts a JSON description of them to a remote geolocation endpoint and
 * turns the reply into a network-provider Location. The instance keeps the last successful result
 * in the location field, so a failed lookup returns the previous fix, or null if none was ever
 * obtained. A missing TelephonyManager, a non-GSM cell or a short operator code return null before
 * any request is sent, and the HTTP client is shared through GlobalContext.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.zalnelix.phone.android.pubblico.common.GlobalContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GearLocator {

	private TelephonyManager tm = null;

	/**
	 * Last fix parsed from a reply; it changes only when a response carries a location, and later
	 * failed calls return it unchanged.
	 */
	private Location location = null;

	private Context ctx = null;

	public static final String TAG = "GearLocator";
	public static final int DEFAULT_LOCATION_CODE = 460;

	public GearLocator(Context ctx) {
		this.ctx = ctx;
		this.tm = (TelephonyManager) this.ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public Location getLocation() {
		if (null == tm) {
			return null;
		}
		CellLocation cl = tm.getCellLocation();

		if (cl == null) {
			Log.e(TAG, "CellLocation=" + cl);
			return null;
		} else if (cl instanceof GsmCellLocation == false) {
			return null;
		}

		GsmCellLocation gcl = (GsmCellLocation) cl;

		int cid = gcl.getCid();
		int lac = gcl.getLac();

		// The operator string holds the country code in its first three digits and the network
		// code in the next two, e.g. "31026" gives mcc 310 and mnc 26; a shorter string cannot be
		// split this way and ends the lookup.
		if (tm.getNetworkOperator().length() < 5) {
			Log.e(TAG, "invalid NetworkOperator:" + tm.getNetworkOperator());
			return null;
		}

		int mcc = Integer.valueOf(tm.getNetworkOperator().substring(0, 3));
		int mnc = Integer.valueOf(tm.getNetworkOperator().substring(3, 5));

		// http://www.google.com/loc/json
		JSONObject holder = new JSONObject();
		try {
			holder.put("version", "1.1.0");
			holder.put("host", "maps.google.com");
			holder.put("request_address", false);
			holder.put("home_mobile_country_code", mcc);
			holder.put("home_mobile_network_code", mnc);
			holder.put("radio_type", "gsm");
			JSONArray array = new JSONArray();
			JSONObject data = new JSONObject();
			data.put("cell_id", cid);
			data.put("location_area_code", lac);
			data.put("mobile_country_code", mcc);
			data.put("mobile_network_code", mnc);
			array.put(data);
			holder.put("cell_towers", array);
			WifiManager wifiManager = (WifiManager) this.ctx
					.getSystemService(Context.WIFI_SERVICE);
			// The Wi-Fi entry is added only while connected to an access point, identified by its
			// BSSID; the signal strength and age sent are fixed values, not measurements.
			if (wifiManager != null
					&& wifiManager.getConnectionInfo().getBSSID() != null) {
				data = new JSONObject();
				data.put("mac_address", wifiManager.getConnectionInfo()
						.getBSSID());
				data.put("signal_strength", 8);
				data.put("age", 0);
				array = new JSONArray();
				array.put(data);
				holder.put("wifi_towers", array);
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
			// If building the JSON fails, no request is sent and the previous fix is returned.
			return this.location;
		}

		HttpPost httpPost = new HttpPost("http://www.google.com/loc/json");
		try {
			String request = holder.toString();
			StringEntity se = new StringEntity(request);
			Log.i(TAG, "send data:" + request);
			httpPost.setEntity(se);
			HttpResponse resp = GlobalContext.getInstance().getHttpClient()
					.execute(httpPost);
			HttpEntity entity = resp.getEntity();
			if (entity != null) {
				String response = EntityUtils.toString(entity);
				Log.i(TAG, "response:" + response);
				JSONObject data = new JSONObject(response);
				// Expects a "location" object with numeric latitude and longitude; accuracy is
				// parsed from its string form, so it may arrive as an integer, a double or a
				// string, and any missing field lands in the catch below.
				JSONObject subData = (JSONObject) data.get("location");
				this.location = new Location(LocationManager.NETWORK_PROVIDER);
				this.location.setLatitude((Double) subData.get("latitude"));
				this.location.setLongitude((Double) subData.get("longitude"));
				this.location.setAccuracy(Float.parseFloat(subData.get(
						"accuracy").toString()));
				// The fix is stamped with the local clock at the moment the reply is parsed.
				this.location.setTime(System.currentTimeMillis());
			}
		} catch (Exception e) {
			// Aborting releases the connection held by the shared client, and this.location keeps
			// its earlier value.
			httpPost.abort();
			Log.e(TAG, e.getMessage(), e);
		}
		Log.i(TAG, "location:" + this.location);
		return this.location;
	}
}
