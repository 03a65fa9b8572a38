/*
 * Checks the state the shared SecurityManager singleton reports when the test run finds no key and
 * no licence.
 */
package com.ralsaro.security;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SecurityManagerTest {

	@Test
	void withoutKeyAndLicenceTheProgramIsAnExpiredTrial() {
		// The instance is a singleton, so this result holds only if nothing earlier in the run has
		// loaded a licence into it.
		SecurityManager manager = SecurityManager.getInstance();
		assertFalse(manager.isLicFound());
		assertFalse(manager.isLicValid());
		assertTrue(manager.isExpired());
		assertTrue(manager.isTrial());
		assertFalse(manager.isTimelessLicense());
		assertNull(manager.getExpirationDate());
		// An arbitrary string is rejected as a licence.
		assertFalse(manager.isLicenseValid("not a licence"));
	}
}
