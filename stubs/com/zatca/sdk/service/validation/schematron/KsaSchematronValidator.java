// Stand-in for ZATCA's SDK, which no registry serves: a few checks of its KSA schematron, which would outgrow its callers.
package com.zatca.sdk.service.validation.schematron;

import com.zatca.sdk.service.validation.Result;
import com.zatca.sdk.service.validation.StageEnum;
import com.zatca.sdk.service.validation.Validator;
import com.zatca.sdk.util.Utils;

public class KsaSchematronValidator implements Validator {

	@Override
	public Result validate(String invoice) {
		return Utils.check(invoice, StageEnum.KSA,
				"KSA-UUID", "/*/cbc:UUID", ".+",
				"KSA-TIME", "/*/cbc:IssueTime", ".+",
				// The type code's name: 01 (standard) or 02 (simplified), then five flags.
				"KSA-TYPE", "/*/cbc:InvoiceTypeCode/@name", "0[12][01]{5}",
				"KSA-VAT", Utils.SELLER + "cac:PartyTaxScheme/cbc:CompanyID", "3\\d{13}3",
				"KSA-ICV", "/*/cac:AdditionalDocumentReference[cbc:ID='ICV']/cbc:UUID", "\\d+");
	}
}
