/*
 * Loads reservation data from two sources: alarm records from a local database through
 * AlarmDataBaseHelper, and hospital, doctor and department lists from remote JSON endpoints. Each
 * alarm method opens its own helper, does one read or write, and closes it before returning. The
 * remote list methods build their URL from a string resource found by name through getResid,
 * append the caller's query text, fetch it with GlobalUtils.httpGet and map the "content" array to
 * beans with Gson. DoctorDetail is static and fetches through HttpUtils instead.
 */
package com.zalnelix.phone.android.plugin.reservation.util;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.zalnelix.phone.android.plugin.reservation.ResContext;
import com.zalnelix.phone.android.plugin.reservation.bean.AlarmInfo;
import com.zalnelix.phone.android.plugin.reservation.bean.Department;
import com.zalnelix.phone.android.plugin.reservation.bean.Doctor;
import com.zalnelix.phone.android.plugin.reservation.bean.DoctorInfo;
import com.zalnelix.phone.android.plugin.reservation.bean.Hospital;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类功能说明    动态查询类
 */
public class QueryUtil {
	
	/**
	 * Holds the context passed to the first getInstance call; calls with another context reuse
	 * this one.
	 */
	private Context context = null;
	private GlobalUtils globalutils = null;
	private static QueryUtil queryutil = null;
	private HashMap<String, String> stringMap;
	
   private QueryUtil(Context context ){
	   this.context = context;
	   globalutils = GlobalUtils.getGlobalUtils();
   }
   
   public static QueryUtil getInstance(Context context){
	   // Only the first call creates the instance, so its context is the one used for all later
	   // database and resource lookups.
	   if(queryutil == null){
		    queryutil = new QueryUtil(context);
	   }
	   return queryutil;
   }
   
   /**
    * 
    * @Title: getAlarmList 
    * @Description: 获取闹钟
    * @return ArrayList<HashMap<String, Object>>
    */
	public ArrayList<HashMap<String, Object>> getAlarmList(){
		ArrayList<HashMap<String, Object>> contents = new ArrayList<HashMap<String,Object>>();
		AlarmDataBaseHelper db = new AlarmDataBaseHelper(context);
		Cursor cursor = db.selectAlarmColock();
		// Columns are read by position 0 to 12, so the column order of the helper's query must
		// match these indexes exactly; adding or reordering a column there shifts every field.
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			AlarmInfo alarmInfo = new AlarmInfo();
			alarmInfo.id = cursor.getString(0); // id
			alarmInfo.alarm_time = cursor.getString(1); // 时间
			alarmInfo.alarm_date = cursor.getString(2); // 日期
			alarmInfo.is_open = cursor.getString(3); // 是否可用
			alarmInfo.hospital = cursor.getString(4); // 对应医院
			alarmInfo.departments = cursor.getString(5); // 对应科室
			alarmInfo.doctor = cursor.getString(6);
			alarmInfo.type = cursor.getString(7);
			alarmInfo.cases = cursor.getString(8);
			alarmInfo.note = cursor.getString(9);
			alarmInfo.hospital_id = cursor.getString(10);
			alarmInfo.doctor_id = cursor.getString(11);
			alarmInfo.department_id = cursor.getString(12);
			
			HashMap<String, Object> mapinfo = new HashMap<String, Object>();
			// Each row is wrapped in a one-entry map under the key "alarmInfo".
			mapinfo.put("alarmInfo", alarmInfo);
			contents.add(mapinfo);
		}
		// With no rows the loop never runs and an empty list is returned.
		cursor.close();
		db.close();
		return contents;
	}
	
	/**
	 * 
	 * @Title: getAlarm 
	 * @Description: 根据id获得Alarm
	 * @param id
	 * @return AlarmInfo
	 */
	public AlarmInfo getAlarm(String id){
		AlarmInfo alarmInfo = null;
		AlarmDataBaseHelper db = new AlarmDataBaseHelper(context);
		Cursor cursor = db.getAlarmColock(id);
		
		// With no matching row the method returns null; if several rows match, each overwrites
		// alarmInfo and the last row is returned.
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			
			alarmInfo = new AlarmInfo();
			alarmInfo.id = cursor.getString(0); // id
			alarmInfo.alarm_time = cursor.getString(1); // 时间
			alarmInfo.alarm_date = cursor.getString(2); // 日期
			alarmInfo.is_open = cursor.getString(3); // 是否可用
			alarmInfo.hospital = cursor.getString(4); // 对应医院
			alarmInfo.departments = cursor.getString(5); // 对应科室
			alarmInfo.doctor = cursor.getString(6);
			alarmInfo.type = cursor.getString(7);
			alarmInfo.cases = cursor.getString(8);
			alarmInfo.note = cursor.getString(9);
			alarmInfo.hospital_id = cursor.getString(10);
			alarmInfo.doctor_id = cursor.getString(11);
			alarmInfo.department_id = cursor.getString(12);
		}
		cursor.close();
		db.close();
		return alarmInfo;
	}
	
	/**
	 * 
	 * @Title: addAlarm 
	 * @Description: 添加闹钟
	 * @param tempStr
	 * @return long
	 */
	public long addAlarm(String[] tempStr){
		AlarmDataBaseHelper db = new AlarmDataBaseHelper(context);
		// Returns whatever insertAlarmColock returns, with the array passed through unchanged.
		long i = db.insertAlarmColock(tempStr);
		db.close();
		return i;
	}
	
    /**
     * 
     * @Title: updateAlarm 
     * @Description: 修改闹钟
     * @param id
     * @param temStr
     */
	public void updateAlarm(String id,String[] temStr){
		AlarmDataBaseHelper db = new AlarmDataBaseHelper(context);
		db.updateAlarmColock(id,temStr);
		db.close();
	}
	
	/**
	 * 
	 * @Title: delAlarm 
	 * @Description: 删除闹钟
	 * @param id
	 */
	public void delAlarm(String id){
		AlarmDataBaseHelper db = new AlarmDataBaseHelper(context);
		db.deleteAlarmColock(id);
		db.close();
	}
	
	/**
	 * 
	 * @Title: getResid 
	 * @Description: 获取资源id
	 * @param type
	 * @param id
	 * @return int
	 */
	public int getResid(String type, String id){
		int i = 0;
		try{
			// Resolves a resource id by reflection on the app's generated R class, e.g. type
			// "string" and id "hospital_list" reads the static field R$string.hospital_list. The
			// package name comes from ResContext.context, not from this instance's context.
			Class<?>  drawable = Class.forName(ResContext.context.getPackageName()+".R$"+type);
			Field field = drawable.getField(id);
			// For a static field the argument to get is ignored. Any failure, such as an unknown
			// type or field name, leaves the result 0.
			i = Integer.parseInt(field.get(field.getName()).toString());
		}catch (Exception e) {
		}
		return i;
	}
	
	public Hospital[] getHospitalList(String maps){
		Hospital[] hospital = null;
		// If getResid returns 0, getString has no resource to find and throws. maps is appended as
		// given, so it must already carry whatever separators and encoding the endpoint expects.
		String urlpath = context.getString(getResid("string", "hospital_list"));
		urlpath = urlpath + maps;
		String strResult = globalutils.httpGet(urlpath);
		// A null body returns null, and a body that is not JSON or lacks a "content" array also
		// returns null through the catch.
		if(strResult!=null){
			 try {
				 JSONObject jsonObject = new JSONObject(strResult);
				 String content = jsonObject.getJSONArray("content").toString();
				 Gson gson = new Gson();
				 hospital = gson.fromJson(content, Hospital[].class);
			} catch (JSONException e) {
				return hospital;
			}
		}
		return hospital;
	}
	
	/**
	 * 
	 * @Title: getDoctorList 
	 * @Description: 获取一个医院下的所有医生
	 * @return Doctor[]
	 */
	public Doctor[] getDoctorList(String maps){
		Doctor[] doctor = null;
		// Same flow as getHospitalList, using the "doctor_list" resource and Doctor beans.
		String urlpath = context.getString(getResid("string", "doctor_list"));
		urlpath = urlpath + maps;
		String strResult = globalutils.httpGet(urlpath);
		if (strResult!=null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				String content = jsonObject.getJSONArray("content").toString();
				Gson gson = new Gson();
				doctor = gson.fromJson(content, Doctor[].class);
			} catch (JSONException e) {
				return doctor;
			}
		}
		return doctor;
	}
	
	public Department[] getDepartmentList(String maps){
		Department[] department = null;
		// Same flow as getHospitalList, using the "department_list" resource and Department beans.
		String urlpath = context.getString(getResid("string", "department_list"));
		urlpath = urlpath + maps;
		String strResult = globalutils.httpGet(urlpath);
		if (strResult!=null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				String content = jsonObject.getJSONArray("content").toString();
				Gson gson = new Gson();
				department = gson.fromJson(content, Department[].class);
			} catch (JSONException e) {
				return department;
			}
		}
		return department;
	}
	
	
	/**
	 * 
	 * @Title: DoctorDetail 
	 * @Description: 获取医生详情
	 * @param urlpath
	 * @return HashMap<String,String>
	 */
	public static HashMap<String, String>  DoctorDetail(String urlpath){
		HashMap<String, String> docotorMap = null;
		// Fetched through HttpUtils with UTF-8 decoding rather than GlobalUtils, and a body of
		// "noresult", ignoring surrounding spaces, counts as no data.
		String strResult = HttpUtils.getStringFromUrl(urlpath.toString());
		if (strResult!=null && !strResult.trim().equals("noresult")){
			ArrayList<HashMap<String, String>> docotorlist = new ArrayList<HashMap<String,String>>();
			JSONObject jsonObject = null;
			String content = null;
			try {
				jsonObject = new JSONObject(strResult);
				content = jsonObject.getJSONArray("content").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}				
			// A parse failure leaves content null, so no mapping is done and null is returned.
			if (jsonObject!=null&&content!=null) {
				Gson gson = new Gson();
				DoctorInfo[] doctor = gson.fromJson(content, DoctorInfo[].class);
				// Each element gets a fresh map that replaces docotorMap, so the returned map
				// holds the last doctor's fields, or null when the array is empty. Keys are short
				// fixed names, e.g. "keshi" from hdf_keshi.
				for (int i = 0; i < doctor.length; i++) {
						docotorMap = new HashMap<String, String>();
						
						docotorMap.put("name", doctor[i].hdf_name);
						docotorMap.put("zhicheng", doctor[i].hdf_zhicheng);
						docotorMap.put("jianjie", doctor[i].hdf_jianjie);
						docotorMap.put("shanchang", doctor[i].hdf_shanchang);
						docotorMap.put("hospital", doctor[i].hdf_yyname);
						docotorMap.put("dianhua", doctor[i].hdf_yydianhua);
						docotorMap.put("zenmezou", doctor[i].hdf_yyzenmezou);
						docotorMap.put("keshi", doctor[i].hdf_keshi);
						docotorMap.put("dizhi", doctor[i].hdf_yydizhi);
						
						docotorlist.add(docotorMap);
				}
			}
		}
		return docotorMap;
	}
	
}
