/*
 * Thrown by a page's applyChanges to keep the settings dialog open after OK.
 */
package com.tf.webtop.pref;

class DoNotDisposeException extends Exception
{
	
	public DoNotDisposeException()
	{
		super("Do not dispose");
	}
}
