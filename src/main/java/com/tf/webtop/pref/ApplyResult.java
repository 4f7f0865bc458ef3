/*
 * Holds the outcome of one AdvSettingsDialog.applyChanges call: whether the dialog may close and
 * whether a relaunch should be offered.
 */
package com.tf.webtop.pref;

class ApplyResult
{
	public boolean succeeded;
	public boolean needsRelaunch;
	final AdvSettingsDialog owner;
	
	public ApplyResult(AdvSettingsDialog owner, boolean succeeded, boolean needsRelaunch) {
		this.owner = owner;
		this.succeeded = succeeded;
		this.needsRelaunch = needsRelaunch;
	}
	
}
