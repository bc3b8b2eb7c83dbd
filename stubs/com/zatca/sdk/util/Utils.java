// Stand-in for ZATCA's SDK, which no registry serves: the XML reading of the signer and validators.
package com.zatca.sdk.util;

import com.helger.xml.namespace.MapBasedNamespaceContext;
import com.helger.xml.serialize.read.DOMReader;
import com.helger.xml.xpath.XPathHelper;
import com.zatca.sdk.service.validation.Result;
import com.zatca.sdk.service.validation.StageEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.xpath.XPathExpressionException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Document;

public class Utils {
	private static final String UBL = "urn:oasis:names:specification:ubl:schema:xsd:";
	public static final Map<String, String> NS = Map.of("cbc", UBL + "CommonBasicComponents-2", "cac",
			UBL + "CommonAggregateComponents-2", "ext", UBL + "CommonExtensionComponents-2", "ds", XMLSignature.XMLNS);
	/** Signs and verifies on curve secp256k1, which the JDK no longer does. */
	public static final Provider BC = new BouncyCastleProvider();
	public static final String SIGNATURE_PROVIDER = "org.jcp.xml.dsig.internal.dom.SignatureProvider";
	public static final String SELLER = "/*/cac:AccountingSupplierParty/cac:Party/";

	public static boolean isInvoiceSimplified(String invoice) {
		return text(parse(invoice), "/*/cbc:InvoiceTypeCode/@name").startsWith("02");
	}

	public static Document parse(String xml) {
		Document d = DOMReader.readXMLDOM(xml);
		if (d == null) {
			throw new IllegalArgumentException("The invoice is no XML");
		}
		return d;
	}

	public static String text(Object node, String xpath) {
		try {
			return XPathHelper.createNewXPath(new MapBasedNamespaceContext(NS)).evaluate(xpath, node).trim();
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * The QR's TLV of tags 1 to 7: one byte tag, one byte length, UTF-8 value.
	 */
	public static byte[] qr(Document d) {
		List<String> values = List.of(text(d, SELLER + "cac:PartyLegalEntity/cbc:RegistrationName"),
				text(d, SELLER + "cac:PartyTaxScheme/cbc:CompanyID"),
				text(d, "/*/cbc:IssueDate") + "T" + text(d, "/*/cbc:IssueTime"),
				text(d, "/*/cac:LegalMonetaryTotal/cbc:TaxInclusiveAmount"), text(d, "/*/cac:TaxTotal/cbc:TaxAmount"),
				text(d, "//ds:SignedInfo/ds:Reference/ds:DigestValue"), text(d, "//ds:SignatureValue"));
		ByteArrayOutputStream tlv = new ByteArrayOutputStream();
		for (int i = 0; i < values.size(); i++) {
			byte[] value = values.get(i).getBytes(StandardCharsets.UTF_8);
			tlv.write(i + 1);
			tlv.write(value.length);
			tlv.writeBytes(value);
		}
		return tlv.toByteArray();
	}

	public static Certificate certificate(String base64) throws CertificateException {
		return CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
	}

	/**
	 * Checks rules given as code, XPath and the pattern its value must match.
	 */
	public static Result check(String invoice, StageEnum stage, String... rules) {
		Document d = parse(invoice);
		Map<String, String> errors = new HashMap<>();
		for (int i = 0; i < rules.length; i += 3) {
			if (!text(d, rules[i + 1]).matches(rules[i + 2])) {
				errors.put(rules[i], rules[i + 1] + " must match " + rules[i + 2]);
			}
		}
		return result(stage, errors);
	}

	public static Result result(StageEnum stage, Map<String, String> errors) {
		Result result = new Result();
		result.setStage(stage);
		if (!errors.isEmpty()) {
			result.setValid(false);
			result.setError(errors);
		}
		return result;
	}
}
