// Stand-in for ZATCA's SDK, which no registry serves.
package com.gazt.einvoicing.signing.service.model;

public class InvoiceSigningResult {
	private final String singedXML;

	public InvoiceSigningResult(String singedXML) {
		this.singedXML = singedXML;
	}

	public String getSingedXML() {
		return singedXML;
	}
}
