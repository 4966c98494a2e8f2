package com.zalnelix.phone.android.pubblico.exception;

/**
 * A jump rule (push message or page link) that cannot be followed. The code tells why: 1 an
 * unknown type, 2 a rule without parameters, 3 a rule whose target failed; 0 when not given.
 */
public class PushStartMsgException extends Exception {

	private static final long serialVersionUID = 1L;

	public PushStartMsgException() {
		this(0);
	}

	public PushStartMsgException(int code) {
		super("push start message error, code " + code);
	}
}
