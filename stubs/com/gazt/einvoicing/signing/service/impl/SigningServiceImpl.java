// Stand-in for ZATCA's SDK, which no registry serves.
package com.gazt.einvoicing.signing.service.impl;

import com.gazt.einvoicing.signing.service.SigningService;
import com.gazt.einvoicing.signing.service.model.InvoiceSigningResult;
import com.zatca.sdk.util.Utils;

import java.io.StringWriter;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.crypto.dsig.*;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.*;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.*;

/**
 * Puts an enveloped ECDSA signature into the invoice's extensions, then the QR after the last
 * AdditionalDocumentReference.
 */
public class SigningServiceImpl implements SigningService {
	// The invoice hash leaves out the extensions, with the signature, and the QR.
	private static final String HASHED = "not(ancestor-or-self::ext:UBLExtensions)"
			+ " and not(ancestor-or-self::cac:AdditionalDocumentReference[cbc:ID='QR'])";

	@Override
	public InvoiceSigningResult signDocument(String xml, PrivateKey key, String certificateStr, String password)
			throws Exception {
		Document d = Utils.parse(xml);
		Element root = d.getDocumentElement();
		root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ext", Utils.NS.get("ext"));
		Node content = root.insertBefore(element(d, "ext:UBLExtensions"), root.getFirstChild())
				.appendChild(element(d, "ext:UBLExtension")).appendChild(element(d, "ext:ExtensionContent"));

		XMLSignatureFactory f = XMLSignatureFactory.getInstance();
		String c14n11 = CanonicalizationMethod.INCLUSIVE_11;
		// This stub signs a single reference over the filtered invoice; ZATCA's SDK also signs
		// XAdES SignedProperties, which hold the signing time and certificate digest.
		Reference reference = f.newReference("", f.newDigestMethod(DigestMethod.SHA256, null),
				List.of(f.newTransform(Transform.XPATH, new XPathFilterParameterSpec(HASHED, Utils.NS)),
						f.newTransform(c14n11, (TransformParameterSpec) null)), null, null);
		KeyInfoFactory kif = f.getKeyInfoFactory();
		DOMSignContext context = new DOMSignContext(key, content);
		context.setDefaultNamespacePrefix("ds");
		context.setProperty(Utils.SIGNATURE_PROVIDER, Utils.BC);
		f.newXMLSignature(f.newSignedInfo(f.newCanonicalizationMethod(c14n11, (C14NMethodParameterSpec) null),
				f.newSignatureMethod(SignatureMethod.ECDSA_SHA256, null), List.of(reference)),
				kif.newKeyInfo(List.of(kif.newX509Data(List.of(Utils.certificate(certificateStr)))))).sign(context);

		// The stub's QR holds tags 1 to 7 only; ZATCA's QR also carries the public key as tag 8
		// and, on simplified invoices, the certificate's signature as tag 9.
		Element qrReference = element(d, "cac:AdditionalDocumentReference");
		qrReference.appendChild(element(d, "cbc:ID")).setTextContent("QR");
		Element qr = (Element) qrReference.appendChild(element(d, "cac:Attachment"))
				.appendChild(element(d, "cbc:EmbeddedDocumentBinaryObject"));
		qr.setAttribute("mimeCode", "text/plain");
		qr.setTextContent(Base64.getEncoder().encodeToString(Utils.qr(d)));
		NodeList references = root.getElementsByTagNameNS(Utils.NS.get("cac"), "AdditionalDocumentReference");
		root.insertBefore(qrReference, references.item(references.getLength() - 1).getNextSibling());

		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(out));
		return new InvoiceSigningResult(out.toString());
	}

	private static Element element(Document d, String name) {
		return d.createElementNS(Utils.NS.get(name.split(":")[0]), name);
	}
}
