/*
 * Builds a license key from a RegEntry: generate checks the required fields, joins them with
 * newlines in the order KeyExtractor reads them, and has RSA raise each block to the private
 * exponent. Keys come from setPrivateKey/setPublicKey or from generateKeys, and one of these must
 * run before generate.
 */
package com.ralsaro.registration.sequrity;

import java.io.IOException;
import java.util.Date;

public class KeyGenerator {

	private RSA rsa = new RSA();
	/**
	 * Fixed expiry date exposed only through getLicensedExpDate; nothing else in this class reads
	 * it.
	 */
	private static Date licensedExpDate = new Date(2398366860000l);

	private String privateKey;

	private String publicKey;

	private RegEntry regEntry;

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;

	}

	public String getPrivateKey() {
		return this.privateKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String generate() {
		if (this.regEntry == null) {
			throw new RuntimeException("Missing registration entry");
		}
		if (regEntry.getProductId() == null) {
			throw new RuntimeException("Missing ID");
		}
		if (regEntry.getVersion() == null) {
			throw new RuntimeException("Missing version information");
		}
		if (regEntry.getPerson() == null) {
			throw new RuntimeException("Missing person information");
		}
		if (regEntry.getEmail() == null) {
			throw new RuntimeException("Missing person email");
		}
		if (regEntry.getLicenseId() == null) {
			throw new RuntimeException("Missing license information");
		}
		if (regEntry.getExpDate() == null) {
			throw new RuntimeException("Missing expiration date");
		}
		// Expiry goes out as epoch milliseconds and trial as 1 or 0; no field may contain a
		// newline, or the extractor's split shifts every later field.
		String message = regEntry.getProductId() + "\n" + regEntry.getVersion() + "\n" + regEntry.getLicenseId()
				+ "\n" + regEntry.getPerson() + "\n" + regEntry.getEmail() + "\n" + regEntry.getExpDate().getTime()
				+ "\n" + (regEntry.isTrial() ? "1" : "0");
		try {
			return rsa.encode(message, privateKey, publicKey);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * len is the bit length of each prime, so the modulus is about twice as long.
	 */
	public void generateKeys(int len) {
		rsa.genKeyPair(len);
		privateKey = rsa.getPrivate();
		publicKey = rsa.getPublic();
	}

	public void setRegEntry(RegEntry regEntry) {
		this.regEntry = regEntry;

	}

	public static Date getLicensedExpDate() {
		return licensedExpDate;
	}

}
