/*
 * Thrown by a page's applyChanges to ask AdvSettingsDialog to offer a relaunch.
 */
package com.tf.webtop.pref;

class RelaunchRequiredException extends Exception
{
	public RelaunchRequiredException()
	{
		super("Need realunch");
	}
}
