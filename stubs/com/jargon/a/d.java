/*
 * Replaces the packet base of the maker's library (com.jargon.a.d), which is not served: a small
 * working replacement written from its callers (packet/DataPacket, NullPacket, ValuePacket).
 *
 * A packet on the wire is one frame: int type (c), int body length, then the body that the
 * subclass writes in b() and reads in c(). All numbers are big-endian.
 */
package com.jargon.a;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public abstract class d {

	/** Bytes of the frame header: type and body length. */
	public static final int HEADER = 8;
	/** Largest body a frame may announce; anything longer is taken as a broken stream. */
	public static final int MAX_BODY = 1 << 20;

	/** The frame buffer. */
	protected byte[] a;
	/** Position in the buffer while writing or reading. */
	protected int b;
	/** Packet type, written first in the frame. */
	protected int c;

	protected d(int size) {
		a = new byte[Math.max(size, HEADER)];
	}

	/** Writes the body at b. */
	protected abstract void b();

	/** Reads the body from b. */
	protected abstract void c();

	private void grow(int n) {
		if (b + n > a.length) {
			a = Arrays.copyOf(a, Math.max(a.length * 2, b + n));
		}
	}

	private void need(int n) {
		if (b + n > a.length) {
			throw new IllegalStateException("packet " + c + " too short at " + b);
		}
	}

	protected final void a(int v) {
		grow(4);
		a[b++] = (byte) (v >>> 24);
		a[b++] = (byte) (v >>> 16);
		a[b++] = (byte) (v >>> 8);
		a[b++] = (byte) v;
	}

	protected final void a(long v) {
		a((int) (v >>> 32));
		a((int) v);
	}

	protected final int d() {
		need(4);
		int v = ((a[b] & 0xff) << 24) | ((a[b + 1] & 0xff) << 16) | ((a[b + 2] & 0xff) << 8) | (a[b + 3] & 0xff);
		b += 4;
		return v;
	}

	protected final long e() {
		long high = d();
		return (high << 32) | (d() & 0xffffffffL);
	}

	/** The whole frame: header and body. */
	public final byte[] toBytes() {
		b = HEADER;
		b();
		int end = b;
		b = 0;
		a(c);
		a(end - HEADER);
		b = end;
		return Arrays.copyOf(a, end);
	}

	/** Reads a frame made by toBytes of the same packet type back into this packet. */
	public final void fromBytes(byte[] frame) {
		if (typeOf(frame) != c) {
			throw new IllegalArgumentException("packet type " + typeOf(frame) + " is not " + c);
		}
		a = frame.clone();
		b = 4;
		int length = d();
		if (length != frame.length - HEADER) {
			throw new IllegalArgumentException("frame length " + length + " does not match " + (frame.length - HEADER));
		}
		c();
		if (b != frame.length) {
			throw new IllegalArgumentException("packet " + c + " body read " + (b - HEADER) + " of " + length);
		}
	}

	/** The type of a frame. */
	public static int typeOf(byte[] frame) {
		if (frame.length < HEADER) {
			throw new IllegalArgumentException("frame shorter than its header");
		}
		return ((frame[0] & 0xff) << 24) | ((frame[1] & 0xff) << 16) | ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
	}

	/** Reads one whole frame from a stream; null at the end of the stream. */
	public static byte[] readFrame(InputStream in) throws IOException {
		DataInputStream data = new DataInputStream(in);
		byte[] head = new byte[HEADER];
		int first = data.read();
		if (first < 0) {
			return null;
		}
		head[0] = (byte) first;
		data.readFully(head, 1, HEADER - 1);
		int length = ((head[4] & 0xff) << 24) | ((head[5] & 0xff) << 16) | ((head[6] & 0xff) << 8) | (head[7] & 0xff);
		if (length < 0 || length > MAX_BODY) {
			throw new IOException("bad frame length " + length);
		}
		byte[] frame = Arrays.copyOf(head, HEADER + length);
		data.readFully(frame, HEADER, length);
		return frame;
	}
}
