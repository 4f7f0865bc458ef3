package com.tf.registration;

import com.tf.webtop.license.LicenseHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * An object that handles the registration of an Application.
 * Listeners may veto a registration and are notified of its result.
 *
 */
public abstract class Registration {

	/**
	 * Raw list, guarded by this object's monitor in the add, remove, check and notify methods.
	 */
	private ArrayList listeners = new ArrayList();
	
	private SerialStore serialStore;
	
	private boolean running;
	
	public Registration() {
		// Called from the constructor, so a subclass implementation runs before that subclass's
		// own field initialisers.
		serialStore = createSerialStore();
	}
	
	
	/**
	 * Adds a listener, returns true, if this operation
	 * was successfully.
	 * @param listener
	 * @return true, if this operation was successfully
	 */
	public synchronized boolean addListener(RegistrationListener listener) {
		return listeners.add(listener);
	}

	/**
	 * Removes a listener, returns true, if this operation
	 * was successfully.
	 * @param listener
	 * @return true, if this operation was successfully
	 */
	public synchronized boolean removeListener(RegistrationListener listener) {
		return listeners.remove(listener);
	}
	
	/**
	 * Start process to complete a registration.
	 */
	public final void performRegistration() {
		// If checkListeners or createResult throws, result stays null and the finally block
		// substitutes status 100, so listeners are always notified.
		RegistrationResult result = null;
		try {
			running = true;
			
			if( checkListeners() )
			{
				result = createResult();
				
				// Only status 1 leads to saving the serial.
				if(result.getStatus() == 1)
				{
					try
					{
						saveSerial( result.getRecord() );
					} catch (RegistrationException e)
					{
						// Any failed save becomes status 101 and keeps the record, whatever the
						// exception's error code was.
						result = new RegistrationResult(this, 101, result.getRecord());
						e.printStackTrace();
					}
				}
			}
			else
			{
				// Status 51 reports a listener veto, and createResult is never called.
				result = new RegistrationResult(this, 51, null);
			}
		} finally {
			if (result==null) { //fail safe.
				result = new RegistrationResult(this, 100, null);
			}
			notifyListeners(result);
			// running is cleared only after every listener has been notified.
			running = false;
		}
	}
	
	
	private void saveSerial( ActivationRecord record ) throws RegistrationException
	{
		String serial = record.getSerial();
		// Validation uses the trimmed, upper-cased serial, but the record keeps the serial as
		// entered.
		if (!LicenseHolder.isValidSerial(serial.trim().toUpperCase(Locale.US)))
		{
			throw new RegistrationException("Invalid serial Key " + serial, RegistrationException.ERROR_INVALID_SERIAL);
		} else
		{
			try {
				// The record reaches the store only after the license holder accepts the serial.
				if( !saveActivation(record.getName(), record.getCompany(), record.getSerial()) )
					throw new RegistrationException("Exception on save Serial Key", RegistrationException.ERROR_SAVE_FAILED);
				else
					getSerialStore().saveRecord(record);
			} catch (IOException e)
			{
				// An IOException from the store is reported as ERROR_SAVE_FAILED, with the
				// original kept as the cause.
				RegistrationException regex = new RegistrationException("Exception on save serial and Activation information", RegistrationException.ERROR_SAVE_FAILED);
				regex.initCause(e);
				throw regex;
			}
		}
	}
	
	
	/**
	 * Name and company are set on the license holder before the serial is tried, and they stay set
	 * even if it is rejected.
	 */
	private boolean saveActivation( String name, String company, String actKey )
	{
		LicenseHolder.getInstance().setUserName(name);
		LicenseHolder.getInstance().setCompany(company);
		
		if( !LicenseHolder.registerSerial(actKey.trim().toUpperCase(Locale.US)) )
			return false;
		else
			return true;
	}
	
	
	/**
	 * Return true if all the listeners allow registration to proceed
	 */
	private synchronized boolean checkListeners() {
		boolean canRegister = true;
		for (Iterator i=listeners.iterator();i.hasNext();) {
			RegistrationListener listener = (RegistrationListener) i.next();
			// Stops at the first listener that returns false.
			canRegister = canRegister && listener.canRegister(this);
			if (!canRegister)
				break;
		}
		return canRegister;
		
	}
	
	
	private synchronized void notifyListeners(RegistrationResult result) {
		for (Iterator i=listeners.iterator();i.hasNext();) {
			RegistrationListener listener = (RegistrationListener) i.next();
			listener.onRegistrationResult(result);
		}
	}
	
	/**
	 * Return true if the action is running.
	 */
	public boolean isRunning() {
		return running;
	}
	
	protected SerialStore getSerialStore() {
		return serialStore;
	}
	
	/**
	 * @return true, if the registration has been completed or restored
	 */
	public final boolean restoreRegistration() {
		// Returns false when nothing is stored or loading fails. Otherwise the subclass's
		// applyActivation decides.
		try {
			ActivationRecord record = serialStore.loadRecord();
			if (record==null)
				return false;
			return applyActivation(record);
		} catch (IOException ioex) {
			ioex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Called when a restore operation is requested,
	 * @param record
	 * @return if the operation was a success
	 */
	protected abstract boolean applyActivation(ActivationRecord record);
	
	/**
	 * Creates a RegistrationResult for this.
	 */
	protected abstract RegistrationResult createResult();
	
	protected abstract SerialStore createSerialStore();

}
