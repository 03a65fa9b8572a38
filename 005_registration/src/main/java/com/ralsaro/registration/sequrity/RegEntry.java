/*
 * Holds one registration record: the five string fields of IRegistrationEntry plus an expiry date
 * and a trial flag, each with a plain getter and setter. KeyGenerator reads it to build a key, and
 * KeyExtractor fills it from a decoded one.
 */
package com.ralsaro.registration.sequrity;

import java.util.Date;

public class RegEntry implements IRegistrationEntry{
	private String productId;
	private String licenseId;
	private String version;
	private String person;
	private String email;
	private Date expDate;
	/**
	 * A new entry counts as a trial until setTrial(false); KeyGenerator writes the flag as 1 or 0.
	 */
	private boolean trial = true;

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/** 
	 * @see com.ralsaro.registration.sequrity.IRegistrationEntry#getProductId()
	 */
	public String getProductId() {
		return productId;
	}

	/** 
	 * @see com.ralsaro.registration.sequrity.IRegistrationEntry#setProductId(java.lang.String)
	 */
	public void setProductId(String id) {
		productId = id;
	}

	/** 
	 * @see com.ralsaro.registration.sequrity.IRegistrationEntry#getLicenseId()
	 */
	public String getLicenseId() {
		return licenseId;
	}

	/** 
	 * @see com.ralsaro.registration.sequrity.IRegistrationEntry#setLicenseId(java.lang.String)
	 */
	public void setLicenseId(String licenseId) {
		this.licenseId = licenseId;
	}

	/** 
	 * @see com.ralsaro.registration.sequrity.IRegistrationEntry#getPerson()
	 */
	public String getPerson() {
		return person;
	}

	/** 
	 * @see com.ralsaro.registration.sequrity.IRegistrationEntry#setPerson(java.lang.String)
	 */
	public void setPerson(String person) {
		this.person = person;
	}

	/** 
	 * @see com.ralsaro.registration.sequrity.IRegistrationEntry#getVersion()
	 */
	public String getVersion() {
		return version;
	}

	/** 
	 * @see com.ralsaro.registration.sequrity.IRegistrationEntry#setVersion(java.lang.String)
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return Returns the expDate.
	 */
	public Date getExpDate() {
		return expDate;
	}

	/**
	 * @param expDate The expDate to set.
	 */
	public void setExpDate(Date expDate) {
		this.expDate = expDate;
	}

	/**
	 * @return Returns the trial.
	 */
	public boolean isTrial() {
		return trial;
	}

	/**
	 * @param trial The trial to set.
	 */
	public void setTrial(boolean trial) {
		this.trial = trial;
	}

	/**
	 * Compares email, license, person, product, version and expiry milliseconds, but not the trial
	 * flag, so a trial entry equals a full one with the same data. The argument's string fields
	 * and both expiry dates must be non-null, or a NullPointerException is thrown; a null string
	 * field on this side only makes the match fail.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof RegEntry)) {
			return false;
		}
		RegEntry entry = (RegEntry) obj;
		if (entry.getEmail().equals(this.getEmail())
				&& entry.getLicenseId().equals(this.getLicenseId())
				&& entry.getPerson().equals(this.getPerson())
				&& entry.getProductId().equals(this.getProductId())
				&& entry.getVersion().equals(this.getVersion())
		        && entry.getEmail().equals(this.getEmail())
				&& entry.getExpDate().getTime() == this.getExpDate().getTime()) {
			return true;

		}
		return false;

	}

}
