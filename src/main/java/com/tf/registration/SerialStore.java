package com.tf.registration;

import java.io.IOException;

/**
 * Class to help store the serial number.
 *
 */
public abstract class SerialStore {

	/**
	 * Registration calls this only after the license holder has accepted the record's serial.
	 */
	protected abstract void saveRecord(ActivationRecord record) throws IOException;
	
	protected abstract ActivationRecord loadRecord() throws IOException;
	
}
