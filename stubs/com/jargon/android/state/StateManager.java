/*
 * Replaces the state manager of the maker's library, com.jargon.android.state.StateManager (also
 * called StateTracker by one caller), which is not served: a small working replacement written from
 * its callers. It keeps the player's latest state values by key and tells the listeners which event
 * came. Updates are applied and announced on the main thread, in the order they were published.
 */
package com.jargon.android.state;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StateManager {

	/** getState for a key that no message has set yet. */
	public static final int UNKNOWN = -1;

	private static final StateManager INSTANCE = new StateManager();

	private final Map<Enum, Integer> states = new HashMap<Enum, Integer>();
	private final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<StateListener>();
	private Handler main;

	private StateManager() {
	}

	public static StateManager getInstance() {
		return INSTANCE;
	}

	public void addListener(StateListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(StateListener listener) {
		listeners.remove(listener);
	}

	public synchronized int getState(Enum key) {
		Integer value = states.get(key);
		return value == null ? UNKNOWN : value;
	}

	/**
	 * From any thread: on the main thread, sets key (where not null) to value, then tells every
	 * listener about event.
	 */
	public void publish(final Enum key, final int value, final Enum event) {
		Handler handler;
		synchronized (this) {
			if (main == null) {
				main = new Handler(Looper.getMainLooper());
			}
			handler = main;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (key != null) {
					synchronized (StateManager.this) {
						states.put(key, value);
					}
				}
				for (StateListener listener : listeners) {
					listener.onStateChanged(event);
				}
			}
		});
	}

	/** Forgets every state value, as when the player connection is new. */
	public synchronized void clear() {
		states.clear();
	}
}
