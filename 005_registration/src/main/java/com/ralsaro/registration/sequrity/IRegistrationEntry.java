/*
 * Declares the string fields of a registration record, each with a getter and setter; RegEntry
 * implements it and adds an expiry date and trial flag.
 */
package com.ralsaro.registration.sequrity;

public interface IRegistrationEntry {

	public String getProductId();

	public void setProductId(String productId);

	public String getLicenseId();

	public void setLicenseId(String licenseId);

	public String getVersion();

	public void setVersion(String version);

	public String getPerson();

	public void setPerson(String person);

	public String getEmail();

	public void setEmail(String email);

}
