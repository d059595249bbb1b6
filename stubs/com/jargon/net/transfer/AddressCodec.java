/*
 * Replaces com.jargon.net.transfer.AddressCodec and com.jargon.lib.net.AddressCodec of the maker's
 * library (one thing under two names, neither served): a small working replacement written from
 * their callers, which put encode(local address) into a DataPacket's stamp. The stamp tells the
 * player where this device offers its files: the IPv4 address in the low 32 bits and the port of
 * the open Transfer in the 16 bits above them (0 when no transfer is open).
 */
package com.jargon.net.transfer;

public final class AddressCodec {

	private AddressCodec() {
	}

	public static long encode(String hostAddress) {
		return encode(hostAddress, Transfer.currentPort());
	}

	public static long encode(String hostAddress, int port) {
		String[] parts = hostAddress.split("\\.");
		if (parts.length != 4) {
			throw new IllegalArgumentException("not an IPv4 address: " + hostAddress);
		}
		long ip = 0;
		for (String part : parts) {
			int octet = Integer.parseInt(part);
			if (octet < 0 || octet > 255) {
				throw new IllegalArgumentException("not an IPv4 address: " + hostAddress);
			}
			ip = (ip << 8) | octet;
		}
		if (port < 0 || port > 0xffff) {
			throw new IllegalArgumentException("bad port " + port);
		}
		return ((long) port << 32) | ip;
	}

	public static String host(long stamp) {
		return ((stamp >>> 24) & 0xff) + "." + ((stamp >>> 16) & 0xff) + "." + ((stamp >>> 8) & 0xff) + "." + (stamp & 0xff);
	}

	public static int port(long stamp) {
		return (int) ((stamp >>> 32) & 0xffff);
	}
}
