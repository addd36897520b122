// Stand-in for the MQTT client library used by the admin client, which is not part of this
// project: the bytes of a publication.
package com.ibm.mqttclient.utils;

/**
 * The payload of a publication: the bytes of a buffer from an offset to its end.
 */
public class MqttPayload {

	private final byte[] data;
	private final int offset;

	/**
	 * Creates a payload of the bytes of data from offset to the end.
	 */
	public MqttPayload(byte[] data, int offset) {
		if (data == null) {
			throw new IllegalArgumentException("No payload data");
		}
		if (offset < 0 || offset > data.length) {
			throw new IllegalArgumentException("Offset " + offset + " outside payload of " + data.length + " bytes");
		}
		this.data = data;
		this.offset = offset;
	}

	/**
	 * Returns a copy of the payload bytes, from the offset to the end of the buffer.
	 */
	public byte[] getTrimmedBuffer() {
		byte[] trimmed = new byte[data.length - offset];
		System.arraycopy(data, offset, trimmed, 0, trimmed.length);
		return trimmed;
	}
}
