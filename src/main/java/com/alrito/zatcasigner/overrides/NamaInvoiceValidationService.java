/*
 * Adapts the SDK's validation flow to check an in-memory signed invoice with
 * NamaValidationProcessorImpl. setSignedInvoiceXml must come before process. getResult returns the
 * merged Result, or null if processing threw before producing one.
 */
package com.alrito.zatcasigner.overrides;

import com.alrito.zatcasigner.utils.ZATCAUtils;
import com.zatca.sdk.service.InvoiceValidationService;
import com.zatca.sdk.service.validation.Result;

public class NamaInvoiceValidationService extends InvoiceValidationService {

	private Result validationResult;
	private final NamaValidationProcessorImpl validationProcessor = new NamaValidationProcessorImpl();

	@Override
	public boolean loadInput() {
		return true;
	}

	@Override
	public boolean process() {
		try {
			// Any exception is logged and swallowed, and process reports it as false.
			validationResult = validationProcessor.run(invoiceStr);
		} catch (Exception e) {
			ZATCAUtils.zatcaLogger(e);
		}
		return validationResult != null;
	}

	@Override
	public boolean generateOutput() {
		return true;
	}

	public void setSignedInvoiceXml(String signedInvoiceXml) {
		this.invoiceStr = signedInvoiceXml;
	}

	public Result getResult() {
		return validationResult;
	}
}
