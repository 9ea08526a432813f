/*
 * Encodes and decodes protocol-buffer wire data by hand. Writer appends tagged fields to an
 * in-memory buffer and returns the bytes. read splits a byte array into Field records in wire
 * order and keeps each value raw, so the caller converts it to a string, float or packed signed
 * list according to the field number. Both directions use the same tag layout: the field number
 * shifted left three bits, with the wire type in the low three bits.
 */
package com.didi.map.navigation;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * The protocol-buffer wire format the route messages (RouteInfo, RouteTrajectory) travel in:
 * varints, fixed 32-bit floats and length-delimited strings/messages/packed lists, by field number.
 */
final class ProtoCodec {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private ProtoCodec() {
	}

	static final class Writer {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		private void varint(long v) {
			// Writes seven bits per byte, lowest group first, and sets the high bit while more
			// bytes follow: 300 becomes 0xAC 0x02. The shift is unsigned, so a negative value
			// takes ten bytes.
			while ((v & ~0x7FL) != 0) {
				out.write((int) ((v & 0x7F) | 0x80));
				v >>>= 7;
			}
			out.write((int) v);
		}

		Writer int64(int field, long v) {
			// The tag carries wire type 0 (varint), so it is just the shifted field number; bool
			// reuses this method with 0 or 1.
			varint((long) field << 3);
			varint(v);
			return this;
		}

		Writer bool(int field, boolean v) {
			return int64(field, v ? 1 : 0);
		}

		Writer float32(int field, float v) {
			varint(((long) field << 3) | 5);
			// The float's raw bits are written low byte first, after a tag with wire type 5.
			int bits = Float.floatToIntBits(v);
			for (int i = 0; i < 4; i++) {
				out.write((bits >>> (8 * i)) & 0xFF);
			}
			return this;
		}

		Writer bytes(int field, byte[] v) {
			// A null value writes nothing, so the field is simply absent; string passes null
			// through the same way.
			if (v != null) {
				varint(((long) field << 3) | 2);
				varint(v.length);
				out.write(v, 0, v.length);
			}
			return this;
		}

		Writer string(int field, String v) {
			return v == null ? this : bytes(field, v.getBytes(UTF8));
		}

		byte[] toByteArray() {
			return out.toByteArray();
		}
	}

	/** One field as read: its number and its varint, 32-bit or length-delimited value. */
	static final class Field {
		final int number;
		final long varint;
		final byte[] bytes;

		Field(int number, long varint, byte[] bytes) {
			this.number = number;
			this.varint = varint;
			this.bytes = bytes;
		}

		String string() {
			return new String(bytes, UTF8);
		}

		float float32() {
			// For a fixed32 field, read stored the four bytes in varint, so the low 32 bits are
			// reinterpreted here as a float.
			return Float.intBitsToFloat((int) varint);
		}

		/** A packed list of signed (zig-zag) varints. */
		List<Integer> packedSint32() throws InvalidProtocolException {
			List<Integer> list = new ArrayList<Integer>();
			// A one-element array carries the read position into readVarint and back.
			int[] pos = {0};
			while (pos[0] < bytes.length) {
				long v = readVarint(bytes, pos);
				// Zig-zag decoding: 0 becomes 0, 1 becomes -1, 2 becomes 1 and 3 becomes -2.
				list.add((int) ((v >>> 1) ^ -(v & 1)));
			}
			return list;
		}
	}

	private static long readVarint(byte[] data, int[] pos) throws InvalidProtocolException {
		long result = 0;
		// Reads at most ten bytes (shifts 0 to 63); a longer run of continuation bytes is rejected
		// as malformed.
		for (int shift = 0; shift < 64; shift += 7) {
			if (pos[0] >= data.length) {
				throw new InvalidProtocolException("truncated varint");
			}
			byte b = data[pos[0]++];
			result |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				return result;
			}
		}
		throw new InvalidProtocolException("malformed varint");
	}

	static List<Field> read(byte[] data) throws InvalidProtocolException {
		List<Field> fields = new ArrayList<Field>();
		// Null input reads as no fields instead of failing.
		if (data == null) {
			return fields;
		}
		int[] pos = {0};
		while (pos[0] < data.length) {
			long key = readVarint(data, pos);
			int number = (int) (key >>> 3);
			int type = (int) (key & 7);
			switch (type) {
				case 0:
					fields.add(new Field(number, readVarint(data, pos), null));
					break;
				case 5:
					if (pos[0] + 4 > data.length) {
						throw new InvalidProtocolException("truncated fixed32");
					}
					// Puts the four bytes together low byte first; the value is kept in the varint
					// slot and turned into a float by float32.
					long bits = (data[pos[0]] & 0xFFL) | (data[pos[0] + 1] & 0xFFL) << 8
							| (data[pos[0] + 2] & 0xFFL) << 16 | (data[pos[0] + 3] & 0xFFL) << 24;
					pos[0] += 4;
					fields.add(new Field(number, bits, null));
					break;
				case 1:
					if (pos[0] + 8 > data.length) {
						throw new InvalidProtocolException("truncated fixed64");
					}
					long v64 = 0;
					// Walks the eight bytes from last to first, so the result is read low byte
					// first.
					for (int i = 7; i >= 0; i--) {
						v64 = (v64 << 8) | (data[pos[0] + i] & 0xFFL);
					}
					pos[0] += 8;
					fields.add(new Field(number, v64, null));
					break;
				case 2:
					int len = (int) readVarint(data, pos);
					// A length that casts to a negative int, or that runs past the end of the
					// data, is rejected before anything is copied.
					if (len < 0 || len > data.length - pos[0]) {
						throw new InvalidProtocolException("truncated field " + number);
					}
					byte[] b = new byte[len];
					System.arraycopy(data, pos[0], b, 0, len);
					pos[0] += len;
					// Length-delimited payloads leave varint at 0; the caller decides whether the
					// bytes hold a string, a nested message or a packed list.
					fields.add(new Field(number, 0, b));
					break;
				default:
					// Wire types 3, 4, 6 and 7, group markers included, stop the whole read.
					throw new InvalidProtocolException("unknown wire type " + type);
			}
		}
		return fields;
	}
}
