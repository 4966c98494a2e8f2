/*
 * Holds integer codes that tell tasks apart. The value -1 marks a failed request, and the other
 * codes run from 1 to 7.
 */
package com.jalbenia.guanxinbing.ccp.bean;

public class TaskKey {

    /** request失败 */
    public static final int TASK_KEY_REQUEST_FAILED = -1;
    /** 查询未下载的即时消息 */
    public static final int KEY_QUERY_UNDOWNLOAD_IMMESSAGE = 1;
    /** 注册时 */
    public static final int KEY_SDK_REGIST = 2;
    /** 退出时 */
    public static final int KEY_SDK_UNREGIST = 3;
    /**
     * Codes 4 to 7 carry on the sequence, so any new key needs an unused value to stay distinct.
     */
    public static final int TASK_KEY_DEL_MESSAGE = 4;
    public static final int TASK_KEY_BUILD_NUMNBER = 5;
    public static final int TASK_KEY_AUTO_LOGOIN = 6;
    public static final int TASK_KEY_LOADING_IM = 7;
}
