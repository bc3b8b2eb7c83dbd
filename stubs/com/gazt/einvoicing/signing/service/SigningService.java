// Stand-in for ZATCA's SDK, which no registry serves.
package com.gazt.einvoicing.signing.service;

import com.gazt.einvoicing.signing.service.model.InvoiceSigningResult;

import java.security.PrivateKey;

public interface SigningService {
	InvoiceSigningResult signDocument(String xml, PrivateKey key, String certificateStr, String password)
			throws Exception;
}
