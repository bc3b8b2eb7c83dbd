package com.alrito.zatcasigner.overrides;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * Runs in a JVM of its own, so the shared initializer reads these settings.
 */
class SigningRefusalTest {
	@Test
	void refusesWithoutKeyFile() {
		System.setProperty("zatca.privateKeyPath", "missing.pem");
		System.setProperty("zatca.certificatePath", "src/test/resources/cert.pem");
		assertFalse(new NamaInvoiceSigningService().validateInput());
	}
}
