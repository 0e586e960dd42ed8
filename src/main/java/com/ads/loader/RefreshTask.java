/*
 * Wraps the controller's refresh call in a Runnable so a reload can be posted to a handler or
 * thread.
 */
package com.ads.loader;

class RefreshTask implements Runnable {
	
	// The outer AdController
	final AdController owner;
	
	RefreshTask(AdController owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.refresh();
	}
}
