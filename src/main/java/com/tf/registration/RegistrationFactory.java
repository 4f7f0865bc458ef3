/*
 * Static holder for one pluggable factory. setFactory installs it and each call replaces the
 * previous one. The two static getters delegate to it and return null until a factory has been
 * set.
 */
package com.tf.registration;

public abstract class RegistrationFactory {
	
	private static RegistrationFactory instance;
	
	public static void setFactory(RegistrationFactory factory) {
		instance = factory;
	}
	
	public static RegisteredKong getKongInstance(Registration reg) {
		if (instance==null)
			return null;
		return instance.getKongInstanceImpl(reg);
		
	}
	
	public static Registration getActorInstance() {
		if (instance==null)
			return null;
		return instance.getActorInstanceImpl();
		
	}
	
	protected abstract RegisteredKong getKongInstanceImpl(Registration reg);
	
	protected abstract Registration getActorInstanceImpl();
}
