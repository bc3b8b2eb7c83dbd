/*
 * Checks an invoice string against the UBL 2.1 invoice XSD set and returns the outcome as an
 * XSD-stage Result.
 */
package com.alrito.zatcasigner.overrides;

import com.helger.ubl21.UBL21Marshaller;
import com.helger.xml.schema.XMLSchemaCache;
import com.zatca.sdk.service.validation.Result;
import com.zatca.sdk.service.validation.StageEnum;
import com.zatca.sdk.service.validation.Validator;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * Validates an invoice against the UBL 2.1 Invoice schemas; the first error makes it invalid.
 */
public class NamaXsdValidator implements Validator {

	@Override
	public Result validate(String invoice) {
		Result result = new Result();
		result.setStage(StageEnum.XSD);
		try {
			// The compiled schema comes from the shared XMLSchemaCache, but a new javax Validator
			// is made per call because such validators are not thread-safe.
			XMLSchemaCache.getInstance().getSchema(UBL21Marshaller.getAllInvoiceXSDs()).newValidator()
					.validate(new StreamSource(new StringReader(invoice)));
		} catch (SAXException | IOException e) {
			result.setValid(false);
			// Only the first failure's message is kept, under key XSD; XML that is not well formed
			// also ends here as a SAXException.
			result.setError(Map.of("XSD", e.getMessage()));
		}
		return result;
	}
}
