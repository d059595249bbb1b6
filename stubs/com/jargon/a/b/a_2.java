/*
 * Replaces com.jargon.a.b.a_2 of the maker's library (not served): a small working replacement
 * written from its caller packet/ValuePacket. It is the base of the request packets the player
 * answers: type 9097, and a body that starts with the protocol version, checked on reading.
 */
package com.jargon.a.b;

public abstract class a_2 extends com.jargon.a.d {

	public static final int TYPE = 9097;
	public static final int VERSION = 1;

	protected a_2() {
		super(16);
		this.c = TYPE;
	}

	@Override
	protected void b() {
		a(VERSION);
	}

	@Override
	protected void c() {
		int version = d();
		if (version != VERSION) {
			throw new IllegalArgumentException("request version " + version + " is not " + VERSION);
		}
	}
}
