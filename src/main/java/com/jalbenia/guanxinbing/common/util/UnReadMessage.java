package com.jalbenia.guanxinbing.common.util;

import java.io.Serializable;

public class UnReadMessage  implements Serializable{
	
	
	public boolean hasNewReply;
	public boolean hasNewCircle;
	public boolean hasNewOrderChanged;
	public boolean hasNewNoticeCenter;
	
	public boolean isReadAll(){
		return !hasNewReply && !hasNewCircle && !hasNewOrderChanged;
	}

	
}
