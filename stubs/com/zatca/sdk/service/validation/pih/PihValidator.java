// Stand-in for ZATCA's SDK, which no registry serves: checks the previous invoice hash, in base64.
package com.zatca.sdk.service.validation.pih;

import com.zatca.sdk.service.validation.Result;
import com.zatca.sdk.service.validation.StageEnum;
import com.zatca.sdk.service.validation.Validator;
import com.zatca.sdk.util.Utils;

public class PihValidator implements Validator {

	@Override
	public Result validate(String invoice) {
		return Utils.check(invoice, StageEnum.PIH, "PIH",
				"/*/cac:AdditionalDocumentReference[cbc:ID='PIH']/cac:Attachment/cbc:EmbeddedDocumentBinaryObject",
				"[A-Za-z0-9+/]+={0,2}");
	}
}
