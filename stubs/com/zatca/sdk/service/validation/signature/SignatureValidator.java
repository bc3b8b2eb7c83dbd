// Stand-in for ZATCA's SDK, which no registry serves: verifies the signature with the certificate in its KeyInfo.
package com.zatca.sdk.service.validation.signature;

import com.zatca.sdk.service.validation.Result;
import com.zatca.sdk.service.validation.StageEnum;
import com.zatca.sdk.service.validation.Validator;
import com.zatca.sdk.util.Utils;

import java.util.Map;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import org.w3c.dom.Document;

public class SignatureValidator implements Validator {

	@Override
	public Result validate(String invoice) {
		Document d = Utils.parse(invoice);
		String error = null;
		try {
			DOMValidateContext context = new DOMValidateContext(
					Utils.certificate(Utils.text(d, "//ds:X509Certificate")).getPublicKey(),
					d.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0));
			context.setProperty(Utils.SIGNATURE_PROVIDER, Utils.BC);
			if (!XMLSignatureFactory.getInstance().unmarshalXMLSignature(context).validate(context)) {
				error = "The signature does not match the invoice";
			}
		} catch (Exception e) {
			error = "Unreadable signature: " + e;
		}
		Result result = Utils.result(StageEnum.SIGNATURE, error == null ? Map.of() : Map.of("SIGNATURE", error));
		result.setValidSignature(result.isValid());
		return result;
	}
}
