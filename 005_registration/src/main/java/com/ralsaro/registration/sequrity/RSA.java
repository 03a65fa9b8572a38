/*
 * Implements textbook RSA over decimal-digit blocks with public exponent 17. genKeyPair picks two
 * primes and the matching private exponent; encode pads text into numeric blocks and raises each
 * to the private exponent, and decode raises them to 17 and unpads. Keys travel as decimal strings
 * and blocks through BigIntegerCodec; the one-argument encode and decode need genKeyPair first.
 */
package com.ralsaro.registration.sequrity;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class RSA {

	/**
	 * The modulus p*q; zero means no key pair has been generated.
	 */
	private BigInteger pub_key = BigInteger.ZERO;
	private BigInteger pri_key = BigInteger.ZERO;
	private static BigInteger e = BigInteger.valueOf(17);
	private static int chunk_size = 8;
	/**
	 * Digit count of the random first block; data blocks are at least this long, and a block only
	 * survives modPow if it is smaller than the modulus.
	 */
	private static final int FIRST_ROW_MIN_LEN = 65;

	public void genKeyPair(int klen) {
		BigInteger p = getPrime(klen);
		BigInteger q = getPrime(klen);
		BigInteger one = BigInteger.ONE;
		BigInteger p1 = p.subtract(one);
		BigInteger q1 = q.subtract(one);
		BigInteger p1q1 = p1.multiply(q1);
		BigInteger d = BigInteger.ZERO;
		BigInteger x = BigInteger.ONE;
		boolean success = true;
		// Looks for d with 17*d = x*(p-1)(q-1) + 1. For p=3, q=7 the product is 12, and x=7 gives
		// 85, so d=5. For p=5, q=7 the needed x is 12, the loop quits once x passes 10, and new
		// primes are drawn.
		while (d.compareTo(BigInteger.ZERO) == 0) {
			BigInteger xp1q1 = x.multiply(p1q1);
			BigInteger xp1q1a1 = xp1q1.add(one);
			BigInteger xp1q1a1re = xp1q1a1.remainder(e);
			if (xp1q1a1re.compareTo(BigInteger.ZERO) == 0) {
				d = xp1q1a1.divide(e);
			}
			x = x.add(one);
			if (x.compareTo(BigInteger.valueOf(10)) == 1) {
				success = false;
				break;
			}
		}
		if (success) {
			pub_key = p.multiply(q);
			pri_key = d;
		} else {

			genKeyPair(klen);
		}
	}

	private BigInteger getPrime(int klen) {
		Random rdm = new SecureRandom();
		return BigInteger.probablePrime(klen, rdm);
	}

	public String getPrivate() {
		return pri_key.toString();
	}

	public String getPublic() {
		return pub_key.toString();
	}

	public String encode(String text) throws IOException {
		if (pub_key.compareTo(BigInteger.ZERO) == 0) {
			throw new RuntimeException("public and private keys are not generated!");
		} else {
			return encode(text, getPrivate(), getPublic());
		}
	}

	/**
	 * Returns null when the codec can't parse the cipher; otherwise each block is raised to 17
	 * modulo the given modulus.
	 */
	public String decode(String cipher, String pubKey) {
		BigInteger enc_key = new BigInteger(pubKey);
		BigInteger[] integers;
		try {
			integers = BigIntegerCodec.getInstance().decode(cipher);
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		String[] txtcode_chunks = new String[integers.length];

		for (int i = 0; i < integers.length; i++) {
			BigInteger bi = integers[i];
			BigInteger tc = bi.modPow(RSA.e, enc_key);
			txtcode_chunks[i] = tc.toString();
		}
		return unpadding(txtcode_chunks);

	}

	public String encode(String text, String privKey, String pubKey) throws IOException {

		BigInteger pri_key_bi = new BigInteger(privKey);
		BigInteger pub_key_bi = new BigInteger(pubKey);
		BigInteger[] bi_arr = padding(text);
		BigInteger[] data = new BigInteger[bi_arr.length];
		for (int i = 0; i < bi_arr.length; i++) {
			BigInteger bi = bi_arr[i];
			BigInteger c = bi.modPow(pri_key_bi, pub_key_bi);
			data[i] = c;
		}
		return BigIntegerCodec.getInstance().encode(data);
	}

	public String decode(String cipher) {
		if (pub_key.compareTo(BigInteger.ZERO) == 0) {
			throw new RuntimeException("public key is not generated!");
		} else {
			return decode(cipher, getPublic());
		}
	}

	/**
	 * Builds ceil(len/8)+1 blocks: first 65 random digits, then per eight characters a 1 followed
	 * by each char code zero-padded to eight digits, the 1 keeping the leading zeros. For AB this
	 * gives 10000006500000066, and a last partial block gets 8 - chunk_counter groups of eight
	 * zeros, here 7.
	 */
	private BigInteger[] padding(String text) {
		String chunk_str;
		String rm_str;
		String first_row;
		int code;
		int code_str_len;
		String code_str;
		char ch;
		int text_len = text.length();
		int bi_arr_len = (text_len / chunk_size) + ((text_len % chunk_size) == 0 ? 0 : 1) + 1;
		BigInteger[] bi_arr = new BigInteger[bi_arr_len];
		int bi_arr_counter = 0;
		int chunk_counter = 0;
		int i;
		chunk_str = new String();
		first_row = "";
		while (first_row.length() < FIRST_ROW_MIN_LEN) {
			int rm = (int) (Math.random() * 100000000);
			rm_str = String.valueOf(rm);
			first_row = first_row.concat(rm_str);
		}
		first_row = first_row.substring(0, FIRST_ROW_MIN_LEN);
		bi_arr[bi_arr_counter] = new BigInteger(first_row);
		bi_arr_counter++;
		for (i = 0; i < text_len; i++) {
			ch = text.charAt(i);
			code = (int) ch;
			code_str = String.valueOf(code);
			code_str_len = code_str.length();
			chunk_counter = i % chunk_size;
			for (int j = 0; j < chunk_size - code_str_len; j++) {
				code_str = "0".concat(code_str);
			}
			if (chunk_counter == 0) {
				chunk_str = "";
				chunk_str = "1".concat(code_str);
			} else if (chunk_counter < chunk_size - 1) {
				chunk_str = chunk_str.concat(code_str);
			} else if (chunk_counter == chunk_size - 1) {
				chunk_str = chunk_str.concat(code_str);
				bi_arr[bi_arr_counter] = new BigInteger(chunk_str);
				bi_arr_counter++;
			}
		}

		if (chunk_counter != chunk_size - 1) {
			for (int k = chunk_counter; k < chunk_size; k++) {
				for (int m = 0; m < chunk_size; m++) {
					chunk_str = chunk_str.concat("0");
				}
			}
			bi_arr[bi_arr_counter] = new BigInteger(chunk_str);
		}
		return bi_arr;
	}

	/**
	 * Skips the random first block, drops each block's leading 1 and turns every full 8-digit
	 * group back into a char; padding groups come out as char 0.
	 */
	private String unpadding(String[] txtcode) {
		String text = "";
		for (int i = 1; i < txtcode.length; i++) {
			String code_chunk = txtcode[i];
			code_chunk = code_chunk.substring(1);

			String code_str = "";
			for (int j = 0; j + chunk_size <= code_chunk.length(); j = j + chunk_size) {
				code_str = code_chunk.substring(j, j + chunk_size);
				BigInteger bi_code = new BigInteger(code_str);
				int code = bi_code.intValue();
				char ch[] = new char[1];
				ch[0] = (char) code;
				String str = new String(ch);
				text = text.concat(str);
			}
		}
		return text;
	}

	public static void main(String[] args) {
		RSA r = new RSA();
		r.genKeyPair(1024);
		try {
			String string = r.encode("Ziggy Cool Man, Really Cool man");
			System.out.println("Encoded: " + string);
			System.out.println("Decoded: " + r.decode(string));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
