// Stand-in for ZATCA's SDK, which no registry serves: the signing flow's steps.
package com.zatca.sdk.service;

public abstract class InvoiceSigningService {
	protected String invoiceStr;

	public abstract boolean loadInput();

	public abstract boolean validateInput();

	public abstract boolean signInvoice();

	public abstract boolean generateOutput();
}
