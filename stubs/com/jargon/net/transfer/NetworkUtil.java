/*
 * Replaces com.jargon.net.transfer.NetworkUtil and com.jargon.lib.net.NetworkInfo of the maker's
 * library (one thing under two names, neither served): a small working replacement written from
 * their callers. The local address is this device's end of the player connection.
 */
package com.jargon.net.transfer;

import java.net.InetAddress;

public final class NetworkUtil {

	private NetworkUtil() {
	}

	public static InetAddress getLocalAddress() {
		return transport.share.ShareUploader.INSTANCE.getLocalAddress();
	}
}
