/*
 * Launches activities of two separately installed ECG apps, identified by package name, passing
 * the patient id together with the fixed uid and pwd as intent extras. Each open method first
 * calls isInstallApp, which accepts a package only if it is a non-system install whose version is
 * at least 2.0.0. When that check fails, installApp opens a browser on a download URL built from
 * the APK name. registerMlnx sends the same credentials as a broadcast without any install check.
 * All members are static, and the class keeps no state beyond its constants.
 */
package com.jalbenia.guanxinbing.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MlnxManager {
	// softWare
	private static final String MlnxDoctorSoftName = "com.mlnx.android.doctor.api";
	private static final String MlnxPatientSoftName = "com.mlnx.patient.ecg.api";
	private static final String PWD = "YOUR_MLNX_PWD";
	private static final String UID = "YOUR_MLNX_UID";
	/**
	 * The minimum accepted version, compared part by part in isInstallApp.
	 */
	private static final int[] VERSION = { 2, 0, 0 };// mlnx软件的版本号
	private static final String MlnxECGDetectAppName = "MlnxECGDetectApi.apk";// 检测设备的APK的name
	private static final String MlnxEcgDoctorAppName = "MlnxDoctorApi.apk";

	/** 开始测量该用户的心电数据 */
	public static void openPatientECG(Context context, int patientID) {
		if (!isInstallApp(context, MlnxPatientSoftName)) {
			Toast.makeText(context, "绑定心电设备需要安装心电检测APP，正在前往下载", Toast.LENGTH_SHORT)
					.show();
			installApp(context, MlnxECGDetectAppName);
		} else {
			// Once the app is installed, any file with the detection APK's name at the external
			// storage root is deleted before launching.
			final String fileString = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/"
					+ MlnxECGDetectAppName;
			final File file = new File(fileString);
			if (file.exists()) {
				file.delete();// 如果存在先删除
			}
			Intent intent = new Intent();
			intent.putExtra("patientID", patientID);
			intent.putExtra("uid", UID);
			intent.putExtra("pwd", PWD);
			intent.setAction("com.mlnx.patient.ecg.api.ECGDetect");
			// NEW_TASK lets startActivity succeed when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void registerMlnx(Context context) {
		Intent intent = new Intent();
		intent.putExtra("uid", UID);
		intent.putExtra("pwd", PWD);
		intent.setAction("com.mlnx.doctor.api.action.StartApp");
		context.sendBroadcast(intent);
	}

	/** 查看实时心电数据 */
	public static void openDoctorRealECG(Context context, int patientID) {
		if (!isInstallApp(context, MlnxDoctorSoftName)) {
			Toast.makeText(context, "查看心电数据需要安装美灵思APP，正在前往下载",
					Toast.LENGTH_SHORT).show();
			installApp(context, MlnxEcgDoctorAppName);
		} else {
			Intent intent = new Intent();
			intent.putExtra("patientID", patientID);
			intent.putExtra("uid", UID);
			intent.putExtra("pwd", PWD);
			intent.setAction("com.mlnx.action.api.RealtimeECGActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 查看历史心电数据 */
	public static void openDoctorHistory(Context context, int patientID) {
		// Follows the same flow as openDoctorRealECG with the history action, except that no toast
		// is shown before the download.
		if (!isInstallApp(context, MlnxDoctorSoftName)) {
			installApp(context, MlnxEcgDoctorAppName);
		} else {
			Intent intent = new Intent();
			intent.putExtra("patientID", patientID);
			intent.putExtra("uid", UID);
			intent.putExtra("pwd", PWD);
			intent.setAction("com.mlnx.action.api.HistoryECGActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 是否安装该app */
	private static boolean isInstallApp(Context context, String packetName) {
		ArrayList<PackageInfo> apps = new ArrayList<PackageInfo>();
		PackageManager pManager = context.getPackageManager();
		List<PackageInfo> packlist = pManager.getInstalledPackages(0);
		for (int i = 0; i < packlist.size(); i++) {
			PackageInfo pak = packlist.get(i);
			// Only packages without FLAG_SYSTEM are considered, so a system app with a matching
			// name is never accepted.
			if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) {
				// customs applications
				apps.add(pak);
				if (pak.applicationInfo.packageName.equals(packetName)) {
					String[] version = pak.versionName.split("\\.");
					System.out.println("current versionCode = " + pak.versionName);
					// Each part must be at least the matching VERSION value, a missing part counts
					// as 0, and a non-numeric part rejects the app; "2.1" gives 2, 1, 0 and
					// passes, while "1.9.9" fails on the first part.
					for (int j = 0; j < VERSION.length; j++) {
						Integer integer;
						try {
							integer = j < version.length ? Integer.valueOf(version[j]) : 0;
						} catch (NumberFormatException e) {
							return false;
						}
						if (integer.intValue() < VERSION[j]) {// 如果比较小的
							return false;
						}
					}
					return true;
				}
			}
		}
		return false;
	}

	/** 打开浏览器下载 */
	private static void installApp(Context context, String appName) {
		// Opens the download page through ACTION_VIEW; the appName argument selects which APK file
		// the URL points to.
		String url = "https://www.appsite.example/apps_drawer/Android/" + appName;
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

}
