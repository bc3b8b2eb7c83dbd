/*
 * End-to-end tests on the sample invoice in src/test/resources: a freshly signed invoice passes
 * every check, a changed amount breaks the signature, and an invoice without its ID collects
 * errors from more than one stage.
 */
package com.alrito.zatcasigner.overrides;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zatca.sdk.service.validation.Result;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;

class InvoiceJobsTest {
	static final String DIR = "src/test/resources/";

	/**
	 * Requires process to succeed, so these tests cover only readable invoices; every failure is
	 * reported through the Result.
	 */
	static Result validate(String xml) {
		NamaInvoiceValidationService service = new NamaInvoiceValidationService();
		service.setSignedInvoiceXml(xml);
		assertTrue(service.process());
		return service.getResult();
	}

	@Test
	void signedInvoiceValidatesUntilChanged() throws Exception {
		// The paths are set before the first signing service is made, because the shared
		// initializer reads them once per JVM.
		System.setProperty("zatca.privateKeyPath", DIR + "key.pem");
		System.setProperty("zatca.certificatePath", DIR + "cert.pem");
		NamaInvoiceSigningService service = new NamaInvoiceSigningService();
		service.setInvoiceXml(Files.readString(Path.of(DIR + "invoice.xml")));
		assertTrue(service.validateInput() && service.signInvoice());
		Result result = validate(service.getSignedXml());
		assertTrue(result.isValid() && result.isValidSignature() && result.isValidQrCode());
		// Raising the amount after signing changes hashed content, so the digest no longer
		// matches; the sample must contain >115.00<, or the assertions fail.
		result = validate(service.getSignedXml().replace(">115.00<", ">116.00<"));
		assertFalse(result.isValid() || result.isValidSignature());
		assertTrue(result.getError().containsKey("SIGNATURE"));
	}

	@Test
	void keepsErrorsOfEveryStage() throws Exception {
		// Removing the ID breaks both the schema and rule BR-02, showing that errors of separate
		// stages are merged into one Result.
		Result result = validate(Files.readString(Path.of(DIR + "invoice.xml")).replace("<cbc:ID>INV-1</cbc:ID>", ""));
		assertFalse(result.isValid());
		assertTrue(result.getError().keySet().containsAll(Set.of("XSD", "BR-02")));
	}
}
