package com.jalbenia.guanxinbing.patient.member.bean;

import java.io.Serializable;

public class ReportDetailBean implements Serializable {

// "check_time": "1              432871256",
// "check_content": "无",
// "check_item": "西地那非5毫克，皮内注射结果示阴性/阳性＋",
// "operation_time": "30秒后观察",
// "check_pics": [ { "pic_name":
// "西地那非5毫克，皮内注射结果示阴性/阳性＋","pic_path":
// "http://203.0.113.1:8000/mba-gxb/upload/camp/160/2015/08/05/160_6268682575329986.jpg?x-oss-process=image/resize,h_100,w_100"
// } ],
// "next_check_time": "2015-05-30 00:00:00",
// "interpret_flag": "0",
// "interpret_info": [ { "interpret_doc_id": "794",
// "hos_name": "华中医院", "interpret_content": "解读健康",
// "interpret_time": "1432956687" }, { "interpret_doc_id": "778",
// "hos_name": "华中测试医院", "interpret_content": "舒张压（DBP）、脉搏、体重正常",
// "interpret_time": "1432956680" }, { "interpret_doc_id": "795",
// "hos_name": "华中测通过通过医院", "interpret_content": "脉搏正常，血压偏高，建议低盐饮食，本测量",
// "interpret_time": "1432956672"
// } ]

	public String	 check_time;
	public String	 check_content;
	public String	 check_item;
	public String	 operation_time;
	public String	 check_pics;
	/**
	 * next_check_time is yyyy-MM-dd HH:mm:ss text, while check_time holds epoch seconds.
	 */
	public String	 next_check_time;
	/**
	 * interpret_flag is text like "0", though MyReportListBean reads it as an int.
	 */
	public String	 interpret_flag;
	/**
	 * One IntepretInfo per doctor's reading; null when the key is absent.
	 */
	public IntepretInfo[] interpret_info;

}
