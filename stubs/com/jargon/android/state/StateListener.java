/*
 * Replaces com.jargon.android.state.StateListener of the maker's library (not served): a small
 * working replacement written from its callers (AShareActivity, AStorybookViewActivity, the flick
 * screens). Called on the main thread with the event that changed.
 */
package com.jargon.android.state;

public interface StateListener {
	void onStateChanged(Enum event);
}
