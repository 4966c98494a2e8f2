/*
 * Converts JSON reply strings from the server into the app's bean and response objects, using
 * org.json to read the envelope and Gson to map the payload. The static parsers share one path: a
 * null input or the text "noresult" gives null, a "code" of "-1" gives null, and otherwise the
 * "data" array or object is decoded. Most instance parsers instead return a response object for
 * any non-null input, copy "code" and "message" through getJsonStringByKey, and fill typed fields
 * only when "data" is present. Nothing is kept between calls, and each call creates its own Gson.
 */
package com.jalbenia.guanxinbing.patient.util;

import com.jalbenia.guanxinbing.patient.bean.AreaBean;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.bean.CircleBean;
import com.jalbenia.guanxinbing.patient.bean.HomepageRecommendResponse;
import com.jalbenia.guanxinbing.patient.bean.LatestNewsBean;
import com.jalbenia.guanxinbing.patient.bean.NewsBean;
import com.jalbenia.guanxinbing.patient.consult.bean.AddQuestionResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.ArticleBean;
import com.jalbenia.guanxinbing.patient.consult.bean.ArticleDetailResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.ArticleListResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.ChatBean;
import com.jalbenia.guanxinbing.patient.consult.bean.ChatListResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.ChatResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.ConsultListResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.PatientListResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.QuestionBean;
import com.jalbenia.guanxinbing.patient.consult.bean.QuestionKeyBean;
import com.jalbenia.guanxinbing.patient.expert.bean.ChatListBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DepartmentBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DepartmentResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorDetailResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.EvaluationBean;
import com.jalbenia.guanxinbing.patient.expert.bean.EvaluationResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalGradeBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalGradeResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.NewDoctorDetailResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.OrderResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.PaymentApplyResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.PersonalDoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.PersonalDoctorResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.ScheduleBean;
import com.jalbenia.guanxinbing.patient.expert.bean.ScheduleResponse;
import com.jalbenia.guanxinbing.patient.member.bean.AddRechargeOrderResponse;
import com.jalbenia.guanxinbing.patient.member.bean.BillListResponse;
import com.jalbenia.guanxinbing.patient.member.bean.BingLiDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.CouponResponse;
import com.jalbenia.guanxinbing.patient.member.bean.HuizhenDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.HuizhenOderlistBean;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;
import com.jalbenia.guanxinbing.patient.member.bean.LoginResponse;
import com.jalbenia.guanxinbing.patient.member.bean.MessageCenterBean;
import com.jalbenia.guanxinbing.patient.member.bean.MessagePushBean;
import com.jalbenia.guanxinbing.patient.member.bean.MyGuanZhuBean;
import com.jalbenia.guanxinbing.patient.member.bean.MyGuanZhuResponse;
import com.jalbenia.guanxinbing.patient.member.bean.MyMessageBean;
import com.jalbenia.guanxinbing.patient.member.bean.MyQuestionBean;
import com.jalbenia.guanxinbing.patient.member.bean.MyQuestionResponse;
import com.jalbenia.guanxinbing.patient.member.bean.MyReportListBean;
import com.jalbenia.guanxinbing.patient.member.bean.MypatientDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.PatientBean;
import com.jalbenia.guanxinbing.patient.member.bean.PesrsonalExpertBean;
import com.jalbenia.guanxinbing.patient.member.bean.RechargeOptionResponse;
import com.jalbenia.guanxinbing.patient.member.bean.ReportDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.SuifangDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.SuifangListBean;
import com.jalbenia.guanxinbing.patient.member.bean.UpdateBean;
import com.jalbenia.guanxinbing.patient.member.bean.UserInfoBean;
import com.jalbenia.guanxinbing.patient.member.bean.ZhuanzhenDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.ZhuanzhenOrderlistBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields. Several parsers are instance methods only because they call
 * getJsonStringByKey and noNull, which are instance methods, so those parsers need a JsonUtils
 * object while the static ones do not.
 */
public class JsonUtils {

	/**
	 * Returns the "data" array as a list of MessageCenterBean. It returns null when the input is
	 * null, trims to "noresult", carries code "-1" or "99", has no "code", has a "data" that is
	 * not an array, or is not valid JSON. An empty "data" array gives an empty list, not null.
	 */
	public static List<MessageCenterBean> parseMessageList(String result) {
		List<MessageCenterBean> list = null;
		MessageCenterBean bean[] = null;
		Gson gson = null;
		// Only the sentinel comparison uses the trimmed text, so " noresult " also counts as no
		// result. The JSON parser below receives the string unchanged.
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				String code = jsons.getString("code");
				// "99" is treated as a failure code here as well as "-1". Either value ends the
				// parse before "data" is read.
				if (code.equals("-1") || code.equals("99"))
					return list;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// data is set only when every step in the try block succeeded. A JSONException from a
			// missing "code" or a non-array "data" therefore arrives here with data still null,
			// and the method returns null.
			if (jsons != null && data != null) {
				gson = new Gson();
				// Gson decodes into a typed array, which the loop then copies into the ArrayList
				// in server order.
				bean = gson.fromJson(data, MessageCenterBean[].class);
				list = new ArrayList<MessageCenterBean>();
				for (MessageCenterBean message : bean) {
					list.add(message);
				}
			}
		}
		return list;
	}


	/**
	 * Decodes a push payload that is nested twice. The envelope's "data" object carries a
	 * "sync_data" field, and the string value of that field is itself JSON, which Gson maps to
	 * MessagePushBean.
	 */
	public static MessagePushBean parseMessagePushData(String result) {
		MessagePushBean bean = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			JSONObject data = null;
			String sync_data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return bean;
				data = jsons.getJSONObject("data");
				LogUtils.d("data---1" + data);
				if (data == null)
					return bean;
				LogUtils.d("data---2" + data);
				// If "sync_data" is missing, the exception is caught after data has already been
				// set. Gson then receives a null string and returns null, so bean stays null.
				sync_data = data.getString("sync_data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				Gson gson = new Gson();
				LogUtils.d(sync_data);
				bean = gson.fromJson(sync_data, MessagePushBean.class);
			}
		}
		return bean;
	}
	
	/**
	 * Uses the same "data" → "sync_data" decoding as parseMessagePushData, but targets UpdateBean.
	 * Unlike the push parser, it returns null directly from the catch block, so Gson runs only
	 * after every read has succeeded.
	 */
	public static UpdateBean parseMyHealthyRemindData(String result) {
        UpdateBean bean = null;
        if (result != null && !result.trim().equals("noresult")) {
            JSONObject jsons = null;
            JSONObject data = null;
            String sync_data = null;
            try {
                jsons = new JSONObject(result);
                // An empty-string "data" would make getJSONObject throw. This test returns null
                // for that case before the call is made, and it also returns null for code "-1".
                if (jsons.getString("code").equals("-1")|| jsons.getString("data").equals(""))
                    return bean;
                data = jsons.getJSONObject("data");
                if (jsons == null || data == null)
                    return bean;
                sync_data = data.getString("sync_data");
                if (sync_data == null || sync_data == null)
                    return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return bean;
            }
            // By this point sync_data has been read from a present "data" object, so any null
            // result comes from Gson's own decoding of that text.
            Gson gson = new Gson();
            bean = gson.fromJson(sync_data, UpdateBean.class);
        }
        return bean;
    }

	/**
	 * Extracts the "pic_url" string from the "data" object. For example,
	 * {"code":"0","data":{"pic_url":"a.jpg"}} gives "a.jpg". The result is null for a null or
	 * "noresult" input, for code "-1", or for any missing key, because the caught JSONException
	 * leaves imagePath unassigned.
	 */
	public static String parseSinglePic(String result) {
		String imagePath = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return imagePath;
				// Both reads are strict: a missing "data" object or a missing "pic_url" key throws
				// and is caught above.
				imagePath = jsons.getJSONObject("data").getString("pic_url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return imagePath;
	}

	/**
	 * Reads "data" as an array and keeps only its first element, mapped to ZhuanzhenDetailBean.
	 * The same steps, each with its own bean type, are repeated in parseHuizhenDetail,
	 * parseReportDetail, parseSuifangDetail, parseCaseDetail and parsePersonalDoctorDetail.
	 */
	public static ZhuanzhenDetailBean parseZhuanzhenDetail(String result) {
		ZhuanzhenDetailBean bean = null;
		ZhuanzhenDetailBean bean1[] = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return bean;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				bean1 = gson.fromJson(data, ZhuanzhenDetailBean[].class);
				List<ZhuanzhenDetailBean> list = new ArrayList<ZhuanzhenDetailBean>();
				for (ZhuanzhenDetailBean message : bean1) {
					list.add(message);
				}
				// Elements after index 0 are dropped. The list copy is used only to reach that
				// first element.
				bean = list.get(0);
			}
		}
		return bean;
	}
	
	/**
	 * Uses the same array-then-first-element decoding as parseZhuanzhenDetail, but produces a
	 * HuizhenDetailBean.
	 */
	public static HuizhenDetailBean parseHuizhenDetail(String result) {
		HuizhenDetailBean bean = null;
		HuizhenDetailBean bean1[] = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return bean;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				bean1 = gson.fromJson(data, HuizhenDetailBean[].class);
				List<HuizhenDetailBean> list = new ArrayList<HuizhenDetailBean>();
				for (HuizhenDetailBean message : bean1) {
					list.add(message);
				}
				bean = list.get(0);
			}
		}
		return bean;
	}

	/**
	 * Returns every element of the "data" array as a ZhuanzhenOrderlistBean, in server order. It
	 * returns null under the same conditions as parseMessageList, except that "-1" is the only
	 * failure code; an empty array gives an empty list.
	 */
	public static List<ZhuanzhenOrderlistBean> parseZhuanzhenOrderList(String result) {
		List<ZhuanzhenOrderlistBean> list = null;
		ZhuanzhenOrderlistBean bean[] = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return list;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				bean = gson.fromJson(data, ZhuanzhenOrderlistBean[].class);
				list = new ArrayList<ZhuanzhenOrderlistBean>();
				for (ZhuanzhenOrderlistBean message : bean) {
					list.add(message);
				}
			}
		}
		return list;
	}

	/**
	 * Uses the same list decoding as parseZhuanzhenOrderList, with HuizhenOderlistBean elements.
	 */
	public static List<HuizhenOderlistBean> parseHuizhenOrderList(String result) {
		List<HuizhenOderlistBean> list = null;
		HuizhenOderlistBean bean[] = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return list;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				bean = gson.fromJson(data, HuizhenOderlistBean[].class);
				list = new ArrayList<HuizhenOderlistBean>();
				for (HuizhenOderlistBean message : bean) {
					list.add(message);
				}
			}
		}
		return list;
	}

	/**
	 * Builds UserInfoBean by hand from the "data" object instead of with Gson, which maps the JSON
	 * key "virtual_account" onto the field virtualAccount. Every read uses an opt accessor: a
	 * missing integer key gives 0 and a missing string key gives "". A partial profile therefore
	 * still produces a bean.
	 */
	public static UserInfoBean parseUserInfo(String result) {
		UserInfoBean uib = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			JSONObject data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return uib;
				// getJSONObject throws when "data" is absent or is not an object. The catch then
				// leaves data null, and the method returns null.
				data = jsons.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				uib = new UserInfoBean();
				uib.user_id = data.optInt("user_id");
				uib.user_name = data.optString("user_name");
				uib.nickname = data.optString("nickname");
				uib.mobile_no = data.optString("mobile_no");
				uib.gender = data.optString("gender");
				uib.avatar = data.optString("avatar");
				uib.user_type = data.optInt("user_type");
				uib.true_name = data.optString("true_name");
				uib.birthday = data.optString("birthday");
				uib.address = data.optString("address");
				uib.user_type_name = data.optString("user_type_name");
				uib.age = data.optString("age");
				uib.virtualAccount = data.optString("virtual_account");
				uib.area_id = data.optInt("area_id");
			}
		}
		return uib;
	}

	/**
	 * Reads "data" as an array and returns its first element as ReportDetailBean, as
	 * parseZhuanzhenDetail does.
	 */
	public static ReportDetailBean parseReportDetail(String result) {
		ReportDetailBean bean = null;
		ReportDetailBean bean1[] = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return bean;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				bean1 = gson.fromJson(data, ReportDetailBean[].class);
				List<ReportDetailBean> list = new ArrayList<ReportDetailBean>();
				for (ReportDetailBean message : bean1) {
					list.add(message);
				}
				bean = list.get(0);
			}
		}
		return bean;
	}
	
	/**
	 * Reads "data" as an array and returns its first element as SuifangDetailBean, as
	 * parseZhuanzhenDetail does.
	 */
	public static SuifangDetailBean parseSuifangDetail(String result) {
		SuifangDetailBean bean = null;
		SuifangDetailBean bean1[] = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return bean;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				bean1 = gson.fromJson(data, SuifangDetailBean[].class);
				List<SuifangDetailBean> list = new ArrayList<SuifangDetailBean>();
				for (SuifangDetailBean message : bean1) {
					list.add(message);
				}
				bean = list.get(0);
			}
		}
		return bean;
	}

	/**
	 * Decodes the "data" array directly into a List through a Gson TypeToken. The result matches
	 * the array-and-copy approach of the other list parsers. The anonymous TypeToken subclass
	 * keeps the element type BingLiDetailBean available at runtime despite generic erasure.
	 */
	public static List<BingLiDetailBean> parseMyCaseList(String result) {
		List<BingLiDetailBean> list = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return list;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				list = gson.fromJson(data, new TypeToken<List<BingLiDetailBean>>() {
				}.getType());
			}
		}
		return list;
	}

	/**
	 * Returns the "data" array as MyReportListBean elements in server order. It returns null for a
	 * null or "noresult" input, for code "-1", or when "data" is not an array.
	 */
	public static List<MyReportListBean> parseReportList(String result) {
		List<MyReportListBean> list = null;
		MyReportListBean bean[] = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return list;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				bean = gson.fromJson(data, MyReportListBean[].class);
				list = new ArrayList<MyReportListBean>();
				for (MyReportListBean message : bean) {
					list.add(message);
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns the "data" array as SuifangListBean elements, with the same null cases as
	 * parseReportList.
	 */
	public static List<SuifangListBean> parseSuifangList(String result) {
		List<SuifangListBean> list = null;
		SuifangListBean bean[] = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return list;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				bean = gson.fromJson(data, SuifangListBean[].class);
				list = new ArrayList<SuifangListBean>();
				for (SuifangListBean message : bean) {
					list.add(message);
				}
			}
		}
		return list;
	}

	/**
	 * Reads "data" as an array and returns its first element as BingLiDetailBean. parseMyCaseList
	 * decodes the same element type but keeps the whole list.
	 */
	public static BingLiDetailBean parseCaseDetail(String result) {
		BingLiDetailBean bean = null;
		BingLiDetailBean bean1[] = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return bean;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				bean1 = gson.fromJson(data, BingLiDetailBean[].class);
				List<BingLiDetailBean> list = new ArrayList<BingLiDetailBean>();
				for (BingLiDetailBean message : bean1) {
					list.add(message);
				}
				bean = list.get(0);
			}
		}
		return bean;
	}

	/**
	 * Reads a patient record from the "data" object with strict getters, so the order of reads
	 * matters. For example, if "user_id" is missing, area_id, patient_age, patient_gender and
	 * patient_name are already set when the JSONException is caught, and that partly filled bean
	 * is still returned.
	 */
	public static MypatientDetailBean parseMyPatienDetail(String result) {
		MypatientDetailBean mdb = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			JSONObject data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return mdb;
				data = jsons.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				mdb = new MypatientDetailBean();
				try {
					mdb.area_id = data.getInt("area_id");
					mdb.patient_age = data.getString("patient_age");
					mdb.patient_gender = data.getString("patient_gender");
					mdb.patient_name = data.getString("patient_name");
					mdb.user_id = data.getInt("user_id");
					mdb.otherPatientId = data.getInt("other_patient_id");
					// This is the only optional field in the record. Its fallback is null rather
					// than "", so an absent relation can be told apart from an empty one.
					mdb.patient_relate = data.optString("patient_relate", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return mdb;
	}
	
	/**
	 * Unlike the static parsers, this method returns a response object for any input that is
	 * non-null and not "". If that input is not JSON, code and message are never assigned.
	 * patientBeans is assigned only when "data" exists and is not JSON null, so a response can
	 * have code set while its list stays unassigned.
	 */
	public PatientListResponse parseMyPatientList(String result) {
		PatientListResponse response = null;
		if (result != null && !result.equals("")) {
			response = new PatientListResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
				// isNull is true both for an absent key and for an explicit JSON null. Either case
				// skips decoding without throwing.
				if (!jsonObject.isNull("data")) {
					String data = jsonObject.getJSONArray("data").toString();
					Gson gson = new Gson();
					response.patientBeans = gson.fromJson(data, new TypeToken<List<PatientBean>>() {
					}.getType());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}
	
	/**
	 * Decodes a doctor list into response.doctorBeans. If "data" is present but not an array,
	 * getJSONArray throws after code and message are already set, and the catch keeps that partial
	 * response.
	 */
	public DoctorResponse parseDoctorResponse(String result) {
		DoctorResponse response = null;
		if (result != null) {
			response = new DoctorResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("data")) {
					String jsonArray = jsonObject.getJSONArray("data").toString();
					Gson gson = new Gson();
					response.doctorBeans = gson.fromJson(jsonArray,
							new TypeToken<ArrayList<DoctorBean>>() {
							}.getType());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Works like parseDoctorResponse, but fills DoctorNewResponse with DoctorNewBean elements.
	 */
	public DoctorNewResponse parseDoctorNewResponse(String result) {
		DoctorNewResponse response = null;
		if (result != null) {
			response = new DoctorNewResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("data")) {
					String jsonArray = jsonObject.getJSONArray("data").toString();
					Gson gson = new Gson();
					response.doctorBeans = gson.fromJson(jsonArray,
							new TypeToken<ArrayList<DoctorNewBean>>() {
							}.getType());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Here "data" is read as a single object, not an array, and mapped to one DoctorBean. An
	 * array-valued "data" throws in getJSONObject and leaves doctorBean unassigned.
	 */
	public DoctorDetailResponse parseDoctorDetailResponse(String result) {
		DoctorDetailResponse response = null;
		if (result != null) {
			response = new DoctorDetailResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("data")) {
					String data = jsonObject.getJSONObject("data").toString();
					Gson gson = new Gson();
					response.doctorBean = gson.fromJson(data, DoctorBean.class);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Object-valued "data" decoded into a single DoctorNewBean, with the same null handling as
	 * parseDoctorDetailResponse.
	 */
	public NewDoctorDetailResponse newParseDoctorDetailResponse(String result) {
		NewDoctorDetailResponse response = null;
		if (result != null) {
			response = new NewDoctorDetailResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("data")) {
					String data = jsonObject.getJSONObject("data").toString();
					Gson gson = new Gson();
					response.doctorBean = gson.fromJson(data, DoctorNewBean.class);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Decodes the "data" array into hospitalBeans. A JSON null or absent "data" leaves the list
	 * unassigned while code and message are still filled.
	 */
	public HospitalResponse parseHospitalResponse(String result) {
		HospitalResponse response = null;
		if (result != null) {
			response = new HospitalResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("data")) {
					String jsonArray = jsonObject.getJSONArray("data").toString();
					Gson gson = new Gson();
					response.hospitalBeans = gson.fromJson(jsonArray,
							new TypeToken<ArrayList<HospitalBean>>() {
							}.getType());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}
	
	/**
	 * Reads "data" as an array and returns its first element as PesrsonalExpertBean, following the
	 * parseZhuanzhenDetail steps.
	 */
	public static PesrsonalExpertBean parsePersonalDoctorDetail(String result) {
		PesrsonalExpertBean bean = null;
		PesrsonalExpertBean[] bean1 =null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return bean;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				bean1 = gson.fromJson(data, PesrsonalExpertBean[].class);
				List<PesrsonalExpertBean> list = new ArrayList<PesrsonalExpertBean>();
				for (PesrsonalExpertBean message : bean1) {
					list.add(message);
				}
				bean = list.get(0);
			}
		}
		return bean;
	}
	
	/**
	 * Decodes the "data" array into personalDoctorBeans, with the same presence check as the other
	 * instance list parsers.
	 */
	public PersonalDoctorResponse parsePersonalDoctorResponse(String result) {
		PersonalDoctorResponse response = null;
		if (result != null) {
			response = new PersonalDoctorResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("data")) {
					String jsonArray = jsonObject.getJSONArray("data").toString();
					Gson gson = new Gson();
					response.personalDoctorBeans = gson.fromJson(jsonArray,
							new TypeToken<ArrayList<PersonalDoctorBean>>() {
							}.getType());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Fills a LoginModel by hand. user_id and session_key come from "data" itself, and the profile
	 * fields come from the nested "data.info" object when it is present. Every value goes through
	 * getJsonStringByKey, so absent or JSON-null keys become "" instead of null.
	 */
	public LoginResponse parseLoginResponse(String result) {
		LoginResponse response = null;
		if (result != null) {
			response = new LoginResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("data")) {
					JSONObject loginObject = jsonObject.getJSONObject("data");
					// loginModel is assigned only when "data" is present and not null.
					response.loginModel = new LoginModel();
					response.loginModel.user_id = getJsonStringByKey(loginObject, "user_id");
					response.loginModel.session_key = getJsonStringByKey(loginObject, "session_key");
					// Without an "info" object, the model carries only user_id and session_key.
					if (!loginObject.isNull("info")) {
						JSONObject infoObject = loginObject.getJSONObject("info");
						response.loginModel.user_name = getJsonStringByKey(infoObject, "user_name");
						response.loginModel.user_type = getJsonStringByKey(infoObject, "user_type");
						response.loginModel.passwd = getJsonStringByKey(infoObject, "passwd");
						response.loginModel.gender = getJsonStringByKey(infoObject, "gender");
						response.loginModel.true_name = getJsonStringByKey(infoObject, "true_name");
						response.loginModel.birthday = getJsonStringByKey(infoObject, "birthday");
						response.loginModel.avatar = getJsonStringByKey(infoObject, "avatar");
						response.loginModel.area_id = getJsonStringByKey(infoObject, "area_id");
						response.loginModel.address = getJsonStringByKey(infoObject, "address");
						response.loginModel.last_login_time = getJsonStringByKey(infoObject, "last_login_time");
						response.loginModel.add_time = getJsonStringByKey(infoObject, "add_time");
						response.loginModel.user_type_name = getJsonStringByKey(infoObject, "user_type_name");
						response.loginModel.nickname = getJsonStringByKey(infoObject, "nickname");
						response.loginModel.mobile_no = getJsonStringByKey(infoObject, "mobile_no");
						response.loginModel.virtual_account = getJsonStringByKey(infoObject, "virtual_account");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Decodes the department list and then puts an extra entry at the front, but only when "data"
	 * is present. If "data" is absent, departmentBeans stays unassigned and no entry is added.
	 */
	public DepartmentResponse parseDepartmentResponse(String result) {
		DepartmentResponse departmentResponse = null;
		if (result != null) {
			departmentResponse = new DepartmentResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				departmentResponse.code = getJsonStringByKey(jsonObject, "code");
				departmentResponse.message = getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("data")) {
					String jsonArray = jsonObject.getJSONArray("data").toString();
					Gson gson = new Gson();
					departmentResponse.departmentBeans = gson.fromJson(jsonArray,
							new TypeToken<ArrayList<DepartmentBean>>() {
							}.getType());

					// The synthetic entry has a null dept_id and the label "全部科室" (all
					// departments). Inserting it at index 0 shifts the server's list, so 3
					// departments from the server become 4 entries, and entry 0 carries no
					// dept_id.
					DepartmentBean departmentBean = new DepartmentBean();
					departmentBean.dept_id = null;
					departmentBean.department = "全部科室";
					departmentResponse.departmentBeans.add(0, departmentBean);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return departmentResponse;
	}

	/**
	 * Returns null unless code is "0" and "data" is present; otherwise it builds a two-level area
	 * tree. Each top-level entry's area_id and area_name are copied with getJsonStringByKey. Its
	 * "district" array, when present, is decoded by Gson into cityAreaBeans as AreaBean objects,
	 * so one class serves both levels.
	 */
	public ArrayList<AreaBean> parseAreaResponse(String result) {
		ArrayList<AreaBean> areaBeans = null;
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
              if (getJsonStringByKey(jsonObject, "code").equals("0")) {
                  if (!jsonObject.isNull("data")) {
                      JSONArray jsonArray = jsonObject.getJSONArray("data");
                      areaBeans = new ArrayList<AreaBean>();
                      Gson gson = new Gson();
                      // A JSONException on element i ends the loop. areaBeans is already assigned
                      // at that point, so it is returned holding the entries before i.
                      for (int i = 0; i < jsonArray.length(); i++) {
                          JSONObject areaObject = jsonArray.getJSONObject(i);
                          AreaBean areaBean = new AreaBean();
                          areaBean.area_id = getJsonStringByKey(areaObject, "area_id");
                          areaBean.area_name = getJsonStringByKey(areaObject, "area_name");
                          // An area without a "district" array keeps cityAreaBeans at whatever
                          // AreaBean sets by default.
                          if (!areaObject.isNull("district")) {
                              String district = areaObject.getJSONArray("district").toString();
                              areaBean.cityAreaBeans = gson.fromJson(district, new TypeToken<ArrayList<AreaBean>>() {
                              }.getType());
                          }
                          areaBeans.add(areaBean);
                      }
                  }
              }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return areaBeans;
	}

	/**
	 * Decodes the "data" array into evaluationBeans, following the same presence rules as
	 * parseDoctorResponse.
	 */
	public EvaluationResponse parseEvaluationResponse(String result) {
		EvaluationResponse response = null;
		if (result != null) {
			response = new EvaluationResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("data")) {
					String jsonArray = jsonObject.getJSONArray("data").toString();
					Gson gson = new Gson();
					response.evaluationBeans = gson.fromJson(jsonArray,
							new TypeToken<ArrayList<EvaluationBean>>() {
							}.getType());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * Decodes the "data" array into scheduleBeans, following the same presence rules as
	 * parseDoctorResponse.
	 */
	public ScheduleResponse parseScheduleResponse(String result) {
		ScheduleResponse response = null;
		if (result != null) {
			response = new ScheduleResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
				if (!jsonObject.isNull("data")) {
					String jsonArray = jsonObject.getJSONArray("data").toString();
					Gson gson = new Gson();
					response.scheduleBeans = gson.fromJson(jsonArray,
							new TypeToken<ArrayList<ScheduleBean>>() {
							}.getType());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}
	
	/**
	 * Reads order_id and order_sn from the "data" object only when code is exactly "0"; for any
	 * other code both stay unassigned. getJsonStringByKey never returns null, so the equals call
	 * cannot fail on a missing code, which yields "" instead.
	 */
	public OrderResponse parseOrderResponse(String result) {
        OrderResponse response = null;
        if (result != null) {
            response = new OrderResponse();
            try {
                JSONObject jsonObject = new JSONObject(result);
                response.code = getJsonStringByKey(jsonObject, "code");
                response.message = getJsonStringByKey(jsonObject, "message");
                if (response.code.equals("0")) {
                    // getJSONObject is strict. A code of "0" without an object "data" throws here,
                    // leaving only code and message set.
                    JSONObject orderObject = jsonObject.getJSONObject("data");
                    response.order_id = getJsonStringByKey(orderObject, "order_id");
                    response.order_sn = getJsonStringByKey(orderObject, "order_sn");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
	
	/**
	 * payment_types, pay_url and total_fee are read from the top level of the JSON, next to code
	 * and message, and not from a "data" object. Each is "" when absent.
	 */
	public PaymentApplyResponse parsePaymentApplyResponse(String result) {
        PaymentApplyResponse response = null;
        if (result != null) {
            response = new PaymentApplyResponse();
            try {
                JSONObject jsonObject = new JSONObject(result);
                response.code = getJsonStringByKey(jsonObject, "code");
                response.message = getJsonStringByKey(jsonObject, "message");
                response.payment_types = getJsonStringByKey(jsonObject, "payment_types");
                response.pay_url = getJsonStringByKey(jsonObject, "pay_url");
                response.total_fee = getJsonStringByKey(jsonObject, "total_fee");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
	
	/**
	 * Reads only code and message, for replies that carry nothing else. An input that is not JSON
	 * still returns a BaseResponse with both fields unassigned.
	 */
	public BaseResponse parseBaseResponse(String result) {
		BaseResponse response = null;
		if (result != null) {
			response = new BaseResponse();
			try {
				JSONObject jsonObject = new JSONObject(result);
				response.code = getJsonStringByKey(jsonObject, "code");
				response.message = getJsonStringByKey(jsonObject, "message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return response;
	}
	
	/**
	 * question_id is read as an int from "data" only when code is "0". A missing or non-numeric id
	 * throws, and the catch keeps the response with code and message set.
	 */
	public AddQuestionResponse parseAddQuestionResponse(String result) {
        AddQuestionResponse response = null;
        if (result != null) {
            response = new AddQuestionResponse();
            try {
                JSONObject jsonObject = new JSONObject(result);
                response.code = getJsonStringByKey(jsonObject, "code");
                response.message = getJsonStringByKey(jsonObject, "message");
                if (response.code.equals("0")) {
                    response.question_id = jsonObject.getJSONObject("data").getInt("question_id");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

	/**
	 * Decodes an array-valued "data" into questionBeans. parseConsultList fills the same
	 * ConsultListResponse type but expects "data" to be an object holding "count" and
	 * "question_list".
	 */
	public ConsultListResponse parseQuestionList(String result) {
        ConsultListResponse response = null;
        if (result != null && !"".equals(result)) {
            response = new ConsultListResponse();
            try {
                JSONObject object = new JSONObject(result);
                response.code = getJsonStringByKey(object, "code");
                response.message = getJsonStringByKey(object, "message");
                if (!object.isNull("data")) {
                    String jsonArray = object.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    response.questionBeans = gson.fromJson(jsonArray,
                            new TypeToken<ArrayList<QuestionBean>>() {
                            }.getType());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
	
	/**
	 * Turns each "data" element's "comments" array into one inner list, skipping elements that
	 * have none. For example, data [{comments:[a,b]},{},{comments:[c]}] gives [[a,b],[c]], so
	 * outer indices need not match positions in "data". Because dataList starts empty, a parse
	 * failure before the loop returns an empty list rather than null.
	 */
	public ArrayList<ArrayList<MyMessageBean>> getMessageList(String result) {
        JSONObject jsons = null;
        ArrayList<ArrayList<MyMessageBean>> dataList = new ArrayList<ArrayList<MyMessageBean>>();
        Gson gson = new Gson();
        try {
            jsons = new JSONObject(result);
            // Code "-1" is the only case that turns the result into null. Any other code,
            // including a missing one that throws here, leaves the list non-null.
            if (jsons.getString("code").equals("-1")) {
                dataList = null;
            } else {
                JSONArray jsonArray = jsons.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A JSONException inside the loop returns the inner lists built for the
                    // earlier elements.
                    if (!jsonObject.isNull("comments")) {
                        String comment = jsonObject.getJSONArray("comments").toString();
                        ArrayList<MyMessageBean> messageListModels = gson.fromJson(comment,
                                new TypeToken<ArrayList<MyMessageBean>>() {
                                }.getType());
                        dataList.add(messageListModels);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }
	
	/**
	 * Decodes the "data" array into an ArrayList of ChatListBean through a TypeToken. It returns
	 * null for a null or "noresult" input, for code "-1", or when "data" is not an array.
	 */
	public static ArrayList<ChatListBean> parsechatList(String result) {
		ArrayList<ChatListBean> list = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				if (jsons.getString("code").equals("-1"))
					return list;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsons != null && data != null) {
				gson = new Gson();
				list = gson.fromJson(data, new TypeToken<ArrayList<ChatListBean>>() {
				}.getType());
			}
		}
		return list;
	}
	
	/**
	 * Copies session flags from the top level of the JSON into ChatListResponse before checking
	 * code, then decodes the "data" array into chatListBeans. For absent keys, optLong and optInt
	 * give 0 and optString gives "". Unlike most instance parsers, this method returns null
	 * whenever "data" cannot be read as an array.
	 */
	public static ChatListResponse parseListChat(String result) {
		ChatListResponse response = null;
		Gson gson = null;
		if (result != null && !result.trim().equals("noresult")) {
			response = new ChatListResponse();
			JSONObject jsons = null;
			String data = null;
			try {
				jsons = new JSONObject(result);
				response.code = jsons.getString("code");
				// The JSON key "remain_time" lands in the field timeRemain. The other flags keep
				// their JSON key names.
				response.timeRemain = jsons.optLong("remain_time");
				response.qna_flag = jsons.optInt("qna_flag");
				response.remain_qna_count = jsons.optInt("remain_qna_count");
				response.server_flag = jsons.optInt("server_flag");
				response.order_id = jsons.optString("order_id");
				response.examine_flag = jsons.optInt("examine_flag");
				response.right_flag=jsons.optInt("right_flag");
				// The flags above are already set, but returning null here discards them along
				// with the response.
				if (response.code.equals("-1"))
					return null;
				data = jsons.getJSONArray("data").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This else is what turns a missing or non-array "data" into a null result. It also
			// covers a missing "code", which throws before any flags are read.
			if (jsons != null && data != null) {
				gson = new Gson();
				response.chatListBeans = gson.fromJson(data, new TypeToken<ArrayList<ChatListBean>>() {
				}.getType());
			}else{
				response = null;
			}
		}
		return response;
	}
	
	/**
	 * Starts with an empty list and replaces it with Gson's decoding of "data" only when code is
	 * "0" and "data" is present. For non-null input, every other outcome therefore gives an empty
	 * list rather than null.
	 */
	public ArrayList<LatestNewsBean> parseLatestNews(String result) {
        ArrayList<LatestNewsBean> list = null;
        if (result != null) {
            list = new ArrayList<LatestNewsBean>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (getJsonStringByKey(jsonObject, "code").equals("0")) {
                    if (!jsonObject.isNull("data")) {
                        String jsonArray = jsonObject.getJSONArray("data").toString();
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonArray,
                                new TypeToken<ArrayList<LatestNewsBean>>() {
                                }.getType());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
	
	/**
	 * Decodes the "data" array into hospitalGradeBeans, keeping code and message even when "data"
	 * is absent.
	 */
	public HospitalGradeResponse parseHospitalGradeResponse(String result) {
        HospitalGradeResponse response = null;
        if (result != null) {
            response = new HospitalGradeResponse();
            try {
                JSONObject jsonObject = new JSONObject(result);
                response.code = getJsonStringByKey(jsonObject, "code");
                response.message = getJsonStringByKey(jsonObject, "message");
                if (!jsonObject.isNull("data")) {
                    String jsonArray = jsonObject.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    response.hospitalGradeBeans = gson.fromJson(jsonArray,
                            new TypeToken<ArrayList<HospitalGradeBean>>() {
                            }.getType());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return response;
    }
	
	/**
	 * Decodes the "data" array into the field GuanZhuList as MyGuanZhuBean elements.
	 */
	public MyGuanZhuResponse parseMyGuanZhuResponse(String result) {
        MyGuanZhuResponse response = null;
        if (result != null) {
            response = new MyGuanZhuResponse();
            try {
                JSONObject jsonObject = new JSONObject(result);
                response.code = getJsonStringByKey(jsonObject, "code");
                response.message = getJsonStringByKey(jsonObject, "message");
                if (!jsonObject.isNull("data")) {
                    String jsonArray = jsonObject.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    response.GuanZhuList = gson.fromJson(jsonArray,
                            new TypeToken<ArrayList<MyGuanZhuBean>>() {
                            }.getType());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return response;
    }
	/**
	 * Uses the same empty-list-by-default rule as parseLatestNews: any non-null input yields a
	 * list, filled only for code "0" with "data" present.
	 */
	public ArrayList<QuestionKeyBean> parseQuestionKey(String result) {
        ArrayList<QuestionKeyBean> list = null;
        if (result != null) {
            list = new ArrayList<QuestionKeyBean>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (getJsonStringByKey(jsonObject, "code").equals("0")) {
                    if (!jsonObject.isNull("data")) {
                    	String jsonArray = jsonObject.getJSONArray("data").toString();
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonArray,
                                new TypeToken<ArrayList<QuestionKeyBean>>() {
                                }.getType());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
	/**
	 * Requires "data" to hold three objects, read in the order hos_info, news, circle_topic. If
	 * one is missing, getJSONObject throws, and the fields after it stay unassigned while those
	 * before it are kept.
	 */
	public HomepageRecommendResponse parseHomepageRecommend(String result) {
        HomepageRecommendResponse response = null;
        if (result != null) {
            response = new HomepageRecommendResponse();
            try {
                JSONObject jsonObject = new JSONObject(result);
                response.code = getJsonStringByKey(jsonObject, "code");
                response.message = getJsonStringByKey(jsonObject, "message");
                if (!jsonObject.isNull("data")) {
                    Gson gson = new Gson();
                    JSONObject data=jsonObject.getJSONObject("data");
                    // One Gson instance decodes all three parts. Each part is converted back to
                    // text first because Gson reads strings, not org.json objects.
                    String hosInfo=data.getJSONObject("hos_info").toString();
                    response.hos_info=gson.fromJson(hosInfo, HospitalBean.class);
                    String news=data.getJSONObject("news").toString();
                    response.news=gson.fromJson(news, NewsBean.class);
                    String circle=data.getJSONObject("circle_topic").toString();
                    response.circle_topic=gson.fromJson(circle, CircleBean.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return response;
    }
	/**
	 * Decodes the "data" array into response.list as MyQuestionBean elements, with the same
	 * presence check as the other instance list parsers.
	 */
	public MyQuestionResponse parseMyRequestion(String result) {
        MyQuestionResponse response = null;
        if (result != null) {
            response = new MyQuestionResponse();
            try {
                JSONObject jsonObject = new JSONObject(result);
                response.code = getJsonStringByKey(jsonObject, "code");
                response.message = getJsonStringByKey(jsonObject, "message");
                if (!jsonObject.isNull("data")) {
                    String jsonArray = jsonObject.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    response.list = gson.fromJson(jsonArray,
                            new TypeToken<ArrayList<MyQuestionBean>>() {
                            }.getType());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return response;
    }
	
	/**
	 * Returns "" for a key that is absent or JSON null; otherwise it returns the value as a string
	 * passed through noNull. For example, {"message":"null"} gives "" for "message". Because
	 * isNull is checked first, getString runs only for keys that exist, so the catch is reached
	 * only when getString itself rejects the value.
	 */
	public String getJsonStringByKey(JSONObject jsonObject, String key) {
		String value = "";
		// Returning the initial "" here means callers such as parseOrderResponse can call equals
		// on the result without a null check.
		if (jsonObject.isNull(key)) {
			return value;
		} else {
			try {
				value = noNull(jsonObject.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	
    /**
     * Maps null and the literal text "null" or "(null)" to "", so callers see these text forms the
     * same way as an absent value.
     */
    public String noNull(String str) {
        return (str == null || str.equals("null") || str.equals("(null)")) ? "" : str;
    }
    
    /**
     * Decodes the "data" array into chatBeans as ChatBean elements. The code is written to the
     * debug log as soon as it is read.
     */
    public ChatResponse parsePairChatList(String result) {
        ChatResponse response = null;
        if (result != null) {
            response = new ChatResponse();
            try {
                JSONObject object = new JSONObject(result);
              response.code = getJsonStringByKey(object, "code");
              LogUtils.d("cooooooooooooooooooood"+response.code);
              response.message = getJsonStringByKey(object, "message");
              if (!object.isNull("data")) {
                  Gson gson = new Gson();
                  String jsonArray = object.getJSONArray("data").toString();
                  response.chatBeans = gson.fromJson(jsonArray,
                          new TypeToken<ArrayList<ChatBean>>() {
                          }.getType());
              }
          } catch (JSONException e) {
              e.printStackTrace();
          }
      }
      return response;
  }
    /**
     * Reads an object-valued "data" with the counters today_count and article_count, which are 0
     * when absent. An optional "article_list" array is decoded into articleBeans. A missing or
     * null "article_list" leaves articleBeans unassigned while the counters are still set.
     */
    public ArticleListResponse parseArticleList(String result) {
		ArticleListResponse response = null;
		if (result != null) {
			response = new ArticleListResponse();
			try {
				JSONObject articleObject = new JSONObject(result);
				response.code = getJsonStringByKey(articleObject, "code");
				response.message = getJsonStringByKey(articleObject, "message");
				if (!articleObject.isNull("data")) {
					JSONObject dataObject=articleObject.getJSONObject("data");
					response.today_count=dataObject.optInt("today_count");
					response.articleCount=dataObject.optInt("article_count");
					// The isNull check runs before optJSONArray is called, so the decoding step is
					// skipped for a missing or JSON-null list.
					if(!dataObject.isNull("article_list")){
						String articleArray = dataObject.optJSONArray("article_list").toString();
						Gson gson = new Gson();
						response.articleBeans = gson.fromJson(articleArray, new TypeToken<ArrayList<ArticleBean>>() {
						}.getType());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
    /**
     * Reads "data" as an array of ArticleBean and keeps the whole list in detailArticle, rather
     * than picking out the first element as the static detail parsers do.
     */
    public ArticleDetailResponse parseArticleDetail(String result) {
    	ArticleDetailResponse response = null;
    	if (result != null && !"".equals(result)) {
    		response = new ArticleDetailResponse();
    		try {
    			JSONObject object = new JSONObject(result);
    			response.code = getJsonStringByKey(object, "code");
    			response.message = getJsonStringByKey(object, "message");
    			if (!object.isNull("data")) {
    				String array = object.optJSONArray("data").toString();
                    Gson gson = new Gson();
                    response.detailArticle = gson.fromJson(array, new TypeToken<ArrayList<ArticleBean>>() {
                    }.getType());
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	return response;
    }

    /**
     * Expects "data" to be an object. count is read with optInt, giving 0 when absent, and
     * "question_list" is decoded only when optJSONArray finds an array there, so a list of any
     * other type leaves questionBeans unassigned without throwing.
     */
    public ConsultListResponse parseConsultList(String result) {
		ConsultListResponse response = null;
		if (result != null && !"".equals(result)) {
			response = new ConsultListResponse();
			try {
				JSONObject object = new JSONObject(result);
				response.code = getJsonStringByKey(object, "code");
				response.message = getJsonStringByKey(object, "message");
				if (!object.isNull("data")) {
					JSONObject dataObject = object.optJSONObject("data");
					response.count = dataObject.optInt("count");
					JSONArray questionArray = dataObject.optJSONArray("question_list");
					if (questionArray != null) {
						String jsonArray = questionArray.toString();
						Gson gson = new Gson();
						response.questionBeans = gson.fromJson(jsonArray,new TypeToken<ArrayList<QuestionBean>>() {
						}.getType());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return response;
	}
    
    /**
     * Maps the whole JSON string, envelope included, onto CouponResponse with Gson and uses no
     * org.json step. For null input, the newly constructed CouponResponse is returned. Otherwise
     * that object is discarded and Gson's result takes its place.
     */
    public CouponResponse parseCouponResponse(String json){
    	CouponResponse couponResponse=new CouponResponse();
    	if (json != null) {
    		Gson gson = new Gson();
    		// The field names of CouponResponse must match the JSON keys, because no code here
    		// renames or moves any value.
    		couponResponse=gson.fromJson(json, CouponResponse.class);
			}
    	return couponResponse;
    }
    
    /**
     * Maps the whole reply onto BillListResponse, using the same replace-on-non-null pattern as
     * parseCouponResponse.
     */
    public BillListResponse parseBillListResponse(String json){
    	BillListResponse response=new BillListResponse();
    	if (json != null) {
    		Gson gson = new Gson();
    		response=gson.fromJson(json, BillListResponse.class);
			}
    	return response;
    }
   
    /**
     * Maps the whole reply onto RechargeOptionResponse. A null input returns a newly constructed
     * object instead of null.
     */
    public RechargeOptionResponse parseRechargeOptionResponse(String json){
    	RechargeOptionResponse response=new RechargeOptionResponse();
    	if (json != null) {
    		Gson gson = new Gson();
    		response=gson.fromJson(json, RechargeOptionResponse.class);
			}
    	return response;
    }
    
    /**
     * Maps the whole reply onto AddRechargeOrderResponse, using the same Gson-only pattern as the
     * coupon, bill and recharge option parsers.
     */
    public AddRechargeOrderResponse parseAddRechargeOrderResponse(String json){
    	AddRechargeOrderResponse response=new AddRechargeOrderResponse();
    	if (json != null) {
    		Gson gson = new Gson();
    		response=gson.fromJson(json, AddRechargeOrderResponse.class);
			}
    	return response;
    }
    
    
   
}
