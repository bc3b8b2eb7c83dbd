// Stand-in for ZATCA's SDK, which no registry serves: the validation flow's steps.
package com.zatca.sdk.service;

public abstract class InvoiceValidationService {
	protected String invoiceStr;

	public abstract boolean loadInput();

	public abstract boolean process();

	public abstract boolean generateOutput();
}
