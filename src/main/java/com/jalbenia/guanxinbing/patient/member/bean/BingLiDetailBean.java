/*
 * Plain holder for one case record, with public String fields named after the keys in the samples
 * below and no getters. Any absent key leaves its field null, so callers must check before use.
 */
package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

public class BingLiDetailBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after the class is
	 * recompiled, as long as field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	// {"case_id":266,"hos_id":47,"patient_id":247,"case_name":"","hos_name":"肝硬化1",
	// "case_content":"!@#$%^&*((_++SẌ@%##$^&*",
	// "case_pics":"upload/question/2015/08/24/1440408324651580.jpg,upload/question/2015/08/24/1440408330374251.jpg,upload/question/2015/08/24/1440408336102162.jpg,upload/question/2015/08/24/1440408341023906.jpg,upload/question/2015/08/24/1440408345423132.jpeg,upload/question/2015/08/24/1440408345443319.jpg,upload/question/2015/08/24/1440408360920066.jpeg,upload/question/2015/08/24/1440408360940609.jpg,upload/question/2015/08/24/1440408360964647.jpg",
	// "diagnose_time":1440408364}

	public String hos_name;
	public String case_id;
	public String hos_id;
	public String patient_id;
	public String case_name;
	public String case_content;
	public String diagnose_time;
	/**
	 * Pictures are held as one String; in the first sample they are relative paths joined by
	 * commas, so callers split on commas to get each path.
	 */
	public String case_pics;
// {
//        "case_id": "55649be53f6d1052598b4597",
//        "hos_id": "55648eac3f6d10ac518b456a",
//        "patient_id": "55648eae3f6d10a9518b4569",
//        "case_name": "123",
//        "hos_name": "123",
//        "case_content": "123456789",
//        "case_pics": [
//        "http://203.0.113.1:8000/mba-gxb/upload/camp/160/2015/11/19/160_2905812778861563.jpg?x-oss-process=image/resize,h_100,w_100"
//        ],
//        "diagnose_time": "1447940074",
//        "DISEASES": [
//        "高血糖",
//        "便秘"
//        ],
//        "advice": "234"
//    },
	
	
}
