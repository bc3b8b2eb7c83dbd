/*
 * Adapts the SDK's invoice signing flow so the XML arrives in memory through setInvoiceXml rather
 * than being loaded by loadInput. The invoice is signed with the private key and certificate held
 * by the ZATCA initializer. Callers set the XML, run signInvoice, then read getSignedXml, which
 * returns null while no signing result exists.
 */
package com.alrito.zatcasigner.overrides;

import com.gazt.einvoicing.signing.service.SigningService;
import com.gazt.einvoicing.signing.service.impl.SigningServiceImpl;
import com.gazt.einvoicing.signing.service.model.InvoiceSigningResult;
import com.alrito.zatcasigner.utils.ZATCAUtils;
import com.zatca.sdk.service.InvoiceSigningService;

public class NamaInvoiceSigningService extends InvoiceSigningService {
	private final SigningService signingService = new SigningServiceImpl();

	// Result of signing invoiceStr in signInvoice
	private InvoiceSigningResult invoiceSigningResult;

	@Override
	public boolean loadInput() {
		return true;// input is set through setInvoiceXml
	}

	@Override
	public boolean validateInput() {
		// Input counts as valid only when the initializer reports its files are usable for
		// signing; the invoice XML itself is not checked here.
		return ZATCAUtils.getNamaZatcaInitializer().isFilesValidForSigningInvoices();
	}

	@Override
	public boolean signInvoice() {
		try {
			ZATCAUtils.NamaZatcaInitializer initializer = ZATCAUtils.getNamaZatcaInitializer();
			invoiceSigningResult = signingService.signDocument(invoiceStr, initializer.getPrivateKey(),
					initializer.getCertificateStr(), "");
		} catch (Exception e) {
			// Exceptions are logged and not rethrown, so the outcome reaches the caller only
			// through the boolean return.
			ZATCAUtils.zatcaLogger(e);
		}
		return invoiceSigningResult != null;
	}

	@Override
	public boolean generateOutput() {
		return true;
	}

	public void setInvoiceXml(String xml) {
		invoiceStr = xml;
	}

	public String getSignedXml() {
		if (invoiceSigningResult == null) {
			return null;
		}
		return invoiceSigningResult.getSingedXML();
	}
}
