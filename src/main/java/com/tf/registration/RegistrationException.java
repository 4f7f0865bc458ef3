/*
 * An IOException that carries a numeric error code; the two constants name the codes used for an
 * invalid serial and for a failed save.
 */
package com.tf.registration;

import java.io.IOException;

public class RegistrationException extends IOException {
	
	public static final int ERROR_INVALID_SERIAL = 101;
	public static final int ERROR_SAVE_FAILED = 102;
	
	private int errorCode;
	
	public RegistrationException(String msg, int errorCode) {
		super(msg);
		this.errorCode = errorCode;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
}
