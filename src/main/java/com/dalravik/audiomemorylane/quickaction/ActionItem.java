package com.dalravik.audiomemorylane.quickaction;

/**
 * One row of a QuickAction menu: the id handed back when it is picked, and the title shown.
 */
public class ActionItem {

	/**
	 * Handed back to the listener as given; nothing checks that ids are unique.
	 */
	final int actionId;
	final String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}
}
