/*
 * Checks two parts of the licence check: that BigIntegerCodec round-trips numbers through its text
 * form, and that KeyExtractor reports text as invalid when it does not decode under a freshly made
 * public key.
 */
package com.ralsaro.registration.sequrity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class LicenceCheckTest {

	@Test
	void codecRoundTripsNumbersThroughLineBrokenBase64() throws Exception {
		BigInteger[] numbers = new BigInteger[20];
		for (int i = 0; i < numbers.length; i++) {
			// Builds 20 consecutive large values, which makes the encoding long enough to be
			// broken into lines.
			numbers[i] = new BigInteger("3232454545322423043435657678568345345435345346777").add(BigInteger.valueOf(i));
		}
		String encoded = BigIntegerCodec.getInstance().encode(numbers);
		assertTrue(encoded.contains("\n"), "long output is broken into lines");
		assertArrayEquals(numbers, BigIntegerCodec.getInstance().decode(encoded));
		// text pasted with plain line breaks decodes the same
		assertArrayEquals(numbers, BigIntegerCodec.getInstance().decode(encoded.replace("\r\n", "\n")));
		// Empty input fails with an exception rather than decoding to an empty array.
		assertThrows(Exception.class, () -> BigIntegerCodec.getInstance().decode(""));
	}

	@Test
	void textThatDoesNotDecodeUnderThePublicKeyIsNoLicence() throws Exception {
		RSA rsa = new RSA();
		// A new 512-bit pair is made on every run, so no test input has been made with its private
		// key.
		rsa.genKeyPair(512);
		KeyExtractor extractor = new KeyExtractor(rsa.getPublic());
		// Well-formed codec output that holds an arbitrary number still does not validate.
		extractor.decode(BigIntegerCodec.getInstance().encode(new BigInteger[] { new BigInteger("123456789") }));
		assertFalse(extractor.isValid());
		// Text that is not codec output at all also ends as not valid, with no exception escaping
		// decode.
		extractor.decode("not a licence");
		assertFalse(extractor.isValid());
	}
}
