/*
 * Callbacks from a Registration: a veto check before registering, then the result.
 */
package com.tf.registration;

public interface RegistrationListener {
	boolean canRegister(Registration reg);
	void onRegistrationResult(RegistrationResult result);
}
