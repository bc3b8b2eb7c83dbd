// Stand-in for ZATCA's SDK, which no registry serves: checks the QR's tags 1 to 7 against the invoice.
package com.zatca.sdk.service.validation.qrcode;

import com.zatca.sdk.service.validation.Result;
import com.zatca.sdk.service.validation.StageEnum;
import com.zatca.sdk.service.validation.Validator;
import com.zatca.sdk.util.Utils;

import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import org.w3c.dom.Document;

public class QrCodeValidator implements Validator {

	@Override
	public Result validate(String invoice) {
		Document d = Utils.parse(invoice);
		byte[] qr = Base64.getMimeDecoder().decode(Utils.text(d,
				"/*/cac:AdditionalDocumentReference[cbc:ID='QR']/cac:Attachment/cbc:EmbeddedDocumentBinaryObject"));
		Result result = Utils.result(StageEnum.QR, Arrays.equals(qr, Utils.qr(d)) ? Map.of()
				: Map.of("QR", "The QR does not match the invoice and its signature"));
		result.setValidQrCode(result.isValid());
		return result;
	}
}
