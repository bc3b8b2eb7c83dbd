// Stand-in for ZATCA's SDK, which no registry serves: a few checks of its EN schematron, which would outgrow its callers.
package com.zatca.sdk.service.validation.schematron;

import com.zatca.sdk.service.validation.Result;
import com.zatca.sdk.service.validation.StageEnum;
import com.zatca.sdk.service.validation.Validator;
import com.zatca.sdk.util.Utils;

public class EnSchematronValidator implements Validator {

	@Override
	public Result validate(String invoice) {
		return Utils.check(invoice, StageEnum.EN,
				"BR-02", "/*/cbc:ID", ".+",
				"BR-03", "/*/cbc:IssueDate", ".+",
				"BR-04", "/*/cbc:InvoiceTypeCode", ".+",
				"BR-05", "/*/cbc:DocumentCurrencyCode", ".+",
				"BR-06", Utils.SELLER + "cac:PartyLegalEntity/cbc:RegistrationName", ".+",
				"BR-16", "count(/*/cac:InvoiceLine)", "[1-9]\\d*");
	}
}
