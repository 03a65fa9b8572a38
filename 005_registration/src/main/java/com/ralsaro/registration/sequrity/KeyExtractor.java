/*
 * Recovers a registration record from key text using only the public modulus. RSA.decode restores
 * the newline-joined message that KeyGenerator.generate built, and its seven fields fill a fresh
 * RegEntry. isValid and getRegEntry report on the latest decode call.
 */
package com.ralsaro.registration.sequrity;

import java.util.Date;

public class KeyExtractor {
	private RSA rsa = new RSA();
	private String publicKey;
	private boolean valid = false;
	private RegEntry regEntry;

	public KeyExtractor() {
		this(null);
	}

	public KeyExtractor(String publicKey) {
		this.publicKey = publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String decode(String text) {
		// decode the key text and fill the registration entry from its
		// newline-separated fields
		regEntry = new RegEntry();
		valid = true;
		String message = null;
		try {
			// trim() also strips the trailing char-0 padding from unpadding; a null result or null
			// key throws here and lands in the catch.
			message = rsa.decode(text, publicKey).trim();
			String items[] = message.split("\n");
			regEntry.setProductId(items[0]);
			regEntry.setVersion(items[1]);
			regEntry.setLicenseId(items[2]);
			regEntry.setPerson(items[3]);
			regEntry.setEmail(items[4]);
			regEntry.setExpDate(new Date(Long.parseLong(items[5])));
			regEntry.setTrial(Integer.parseInt(items[6]) == 1);
		} catch (Throwable e) {
			e.printStackTrace();
			valid = false;
		}
		return message;
	}

	public RegEntry getRegEntry() {
		return regEntry;
	}

	public boolean isValid() {
		return valid;
	}

}
