/*
 * Part of the small working replacement of the maker's library (com.jargon.*, not served): the
 * state message a disc player sends to the app. Written from what LoadTask hands to the state
 * manager: which state changed (event) and its new value.
 */
package com.jargon.a;

public final class StatePacket extends d {

	public static final int TYPE = 9099;
	/** Event codes on the wire. */
	public static final int FLICK = 1;
	public static final int STORYBOOK = 2;
	public static final int PLAYBACK = 3;

	public int event;
	public int value;

	public StatePacket() {
		super(16);
		this.c = TYPE;
	}

	public StatePacket(int event, int value) {
		this();
		this.event = event;
		this.value = value;
	}

	@Override
	protected void b() {
		a(event);
		a(value);
	}

	@Override
	protected void c() {
		event = d();
		value = d();
	}
}
