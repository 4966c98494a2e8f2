/*
 * Carries one flag per kind of new content, plus a notice-center count, from a home-page poll;
 * isReadAll() reports whether none of its checked flags is set.
 */
package com.jalbenia.guanxinbing.patient.util;

import java.io.Serializable;

/**
 * 主页轮询获得未读消息类 <br>
 */
public class UnReadMsg implements Serializable {

    /**
     * 默认序列化ID
     */
    private static final long serialVersionUID = 1L;

    public boolean hasNewCircle;
    public boolean hasNewReply;
    public boolean hasPrivate_order;
    public boolean hasConsult_order;
    public boolean hasTransfer_order;
    public boolean hasYizhen_order;
    public boolean hasQna_message;
    public boolean hasNewNoticeCenter;
    public int noticeCenterMsg_Num;

    /**
     * 是否全部阅读 <br>
     * 
     * @return
     */
    public boolean isReadAll() {
        // True only when all seven listed flags are false; hasNewNoticeCenter and
        // noticeCenterMsg_Num don't affect the result.
        return !hasNewReply && !hasNewCircle && !hasPrivate_order && !hasConsult_order && !hasTransfer_order && !hasYizhen_order
            && !hasQna_message;
    }
}
