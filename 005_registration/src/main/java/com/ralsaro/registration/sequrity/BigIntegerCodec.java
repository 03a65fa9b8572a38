/*
 * Serializes an array of BigIntegers into one MIME Base64 string and back. The layout is a
 * two-byte count, then for each number a two-byte length followed by its two's-complement bytes.
 * RSA passes its cipher blocks through the shared instance, and decode reads the fields back in
 * the same order encode wrote them.
 */
package com.ralsaro.registration.sequrity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Base64;

public class BigIntegerCodec {
	/**
	 * Created lazily by getInstance; the codec keeps no state, so one object serves every caller.
	 */
	private static BigIntegerCodec instance;

	public static BigIntegerCodec getInstance() {
		if (instance == null) {
			instance = new BigIntegerCodec();
		}
		return instance;
	}

	public String encode(BigInteger[] data) throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		writeLen(stream, data.length);
		for (int i = 0; i < data.length; i++) {
			BigInteger integer = data[i];
			// toByteArray gives the minimal big-endian two's-complement form, which new
			// BigInteger(buf) in decode turns back into the same signed value; even zero yields
			// one byte, so no length written here is zero.
			byte[] bs = integer.toByteArray();
			writeLen(stream, bs.length);
			stream.write(bs);
		}
		// The MIME encoder breaks long output into lines, and the MIME decoder used in decode
		// skips those breaks.
		return Base64.getMimeEncoder().encodeToString(stream.toByteArray());
	}

	/**
	 * Writes the low 16 bits low byte first, so 300 becomes 0x2C, 0x01 and lengths above 65535
	 * wrap.
	 */
	private void writeLen(ByteArrayOutputStream stream, int length) throws IOException {
		byte[] arrayLen = new byte[2];
		arrayLen[0] = (byte) (length & 0xFF);
		arrayLen[1] = (byte) ((length >> 8) & 0xFF);
		stream.write(arrayLen);
	}

	/**
	 * At end of stream read() returns -1, so a missing header gives -1 | (-1 << 8) = -1, which
	 * decode rejects.
	 */
	private int readLen(ByteArrayInputStream in_stream) {
		int b1 = in_stream.read();
		int b2 = in_stream.read();
		return b1 | (b2 << 8);
	}

	public BigInteger[] decode(String data) throws Exception {
		ByteArrayInputStream stream = new ByteArrayInputStream(Base64.getMimeDecoder().decode(data));
		int len = readLen(stream);
		// An empty array encodes to a count of zero, which this check rejects.
		if (len <= 0) {
			throw new Exception("Inavalid BigInteger length");
		}
		BigInteger[] result = new BigInteger[len];

		for (int i = 0; i < len; i++) {
			int l = readLen(stream);
			if (l <= 0) {
				throw new Exception("Inavalid BigInteger length");
			}
			byte[] buf = new byte[l];
			for (int pos = 0; pos < buf.length; pos++) {
				buf[pos] = (byte) stream.read();
			}
			result[i] = new BigInteger(buf);
		}
		return result;
	}

	public static void main(String[] args) {
		try {
			BigInteger bi;
			BigIntegerCodec codec = new BigIntegerCodec();
			bi = new BigInteger("3232454545322423043435657678568345345435345346777");
			String encoded = codec.encode(new BigInteger[] { bi });
			System.out.println("Encoded: " + encoded);
			BigInteger[] decoded = codec.decode(encoded);
			System.out.println("Decoded: " + decoded[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
