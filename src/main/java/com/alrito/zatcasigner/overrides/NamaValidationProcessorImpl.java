/*
 * Checks one invoice string in a fixed order: XSD, EN schematron, KSA schematron, QR code and
 * signature for simplified invoices only, then PIH. Every stage runs even after an earlier
 * failure. Each stage's result is logged and merged into one Result that collects all errors and
 * warnings. A failing stage writes its StageEnum onto the merged result, so the stage left is the
 * last failure; if XSD and KSA fail, it is KSA. The merged result is also kept in a field, so
 * getResult reflects the latest run.
 */
package com.alrito.zatcasigner.overrides;

import com.alrito.common.utilities.ObjectChecker;
import com.zatca.sdk.service.flow.ValidationProcessor;
import com.zatca.sdk.service.validation.Result;
import com.zatca.sdk.service.validation.StageEnum;
import com.zatca.sdk.service.validation.Validator;
import com.zatca.sdk.service.validation.pih.PihValidator;
import com.zatca.sdk.service.validation.qrcode.QrCodeValidator;
import com.zatca.sdk.service.validation.schematron.EnSchematronValidator;
import com.zatca.sdk.service.validation.schematron.KsaSchematronValidator;
import com.zatca.sdk.service.validation.signature.SignatureValidator;
import com.zatca.sdk.util.Utils;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.apache.xml.security.c14n.CanonicalizationException;
import org.apache.xml.security.c14n.InvalidCanonicalizerException;
import org.xml.sax.SAXException;

public class NamaValidationProcessorImpl implements ValidationProcessor {
	private static final Logger LOG = Logger.getLogger(NamaValidationProcessorImpl.class);

	private Result result;

	public Result getResult() {
		return result;
	}

	@Override
	public Result run(String invoice) throws IOException, ParserConfigurationException, TransformerException,
			SAXException, InvalidCanonicalizerException, CanonicalizationException, CertificateException {

		result = new Result();
		// setFlag is static, so this sets the flag for every Result before any validator runs.
		Result.setFlag("SDK");

		// Schema XSD Validation
		Validator xsdValidator = new NamaXsdValidator();
		Result xsdResult = xsdValidator.validate(invoice);
		logResult(xsdResult, "xsd");
		// Unlike the later stages, this test uses the merged validity that mergeResults returns,
		// not only xsdResult's.
		if (!mergeResults(result, xsdResult).isValid()) {
			result.setStage(StageEnum.XSD);
		}

		// EN Validation
		Validator enSchematronValidator = new EnSchematronValidator();
		Result enResult = enSchematronValidator.validate(invoice);
		logResult(enResult, "en");
		mergeResults(result, enResult);
		if (!enResult.isValid()) {
			result.setStage(StageEnum.EN);
		}

		// KSA Validation
		Validator ksaSchematronValidator = new KsaSchematronValidator();
		Result ksaResult = ksaSchematronValidator.validate(invoice);
		logResult(ksaResult, "ksa");
		mergeResults(result, ksaResult);
		if (!ksaResult.isValid()) {
			result.setStage(StageEnum.KSA);
		}

		if (Utils.isInvoiceSimplified(invoice)) {
			// QR Code Validation

			Validator qrCodeValidator = new QrCodeValidator();
			Result qrCodeResult = qrCodeValidator.validate(invoice);
			logResult(qrCodeResult, "qr");
			mergeResults(result, qrCodeResult);
			if (!qrCodeResult.isValid()) {
				result.setStage(StageEnum.QR);
			}

			// Signature Validation

			Validator signatureValidator = new SignatureValidator();
			Result signatureValidatorResult = signatureValidator.validate(invoice);
			// Copies the QR outcome onto the signature result before it is logged and merged.
			signatureValidatorResult.setValidQrCode(qrCodeResult.isValid());
			logResult(signatureValidatorResult, "signature");
			mergeResults(result, signatureValidatorResult);
			if (!signatureValidatorResult.isValid()) {
				result.setStage(StageEnum.SIGNATURE);
			}
		}

		// PIH Validation
		Validator pihValidator = new PihValidator();
		Result pihResult = pihValidator.validate(invoice);
		logResult(pihResult, "pih");
		mergeResults(result, pihResult);
		if (!pihResult.isValid()) {
			result.setStage(StageEnum.PIH);
		}

		return result;
	}

	private void logResult(Result result, String stage) {
		String upperStage = stage.toUpperCase();
		// A stage logs PASSED when it is valid, or when it has warnings and no error map. For
		// example, valid false with warnings and null errors logs PASSED.
		LOG.debug("[" + upperStage + "] validation result : "
				+ ((result.isValid() || (result.getWarning() != null && result.getError() == null)) ? "PASSED"
						: "FAILED"));

		if (!result.isValid()) {
			if (result.getError() != null) {
				Iterator<Map.Entry<String, String>> errorIterator = result.getError().entrySet().iterator();
				while (errorIterator.hasNext()) {
					Map.Entry<String, String> entry = errorIterator.next();

					String code = entry.getKey();
					String message = entry.getValue();

					// Errors coded "MalformedURLException" are skipped in the error log; they stay
					// in the merged result.
					if (ObjectChecker.areNotEqual("MalformedURLException", code)) {
						LOG.error("CODE : " + code + ", MESSAGE : " + message);
					}
				}
			}

			if (result.getWarning() != null) {
				// Warnings are logged only for invalid results, so a valid stage's warnings never
				// reach the log.
				LOG.error(stage + " validation warnings : ");
				Iterator<Map.Entry<String, String>> warningIterator = result.getWarning().entrySet().iterator();
				while (warningIterator.hasNext()) {
					Map.Entry<String, String> entry = warningIterator.next();

					String code = entry.getKey();
					String message = entry.getValue();

					LOG.warn("CODE : " + code + ", MESSAGE : " + message);
				}
			}
		}
	}

	/**
	 * Adds toBeMerged's errors and warnings to those already in initial. A null stage on toBeMerged
	 * throws NullPointerException in the switch.
	 */
	private Result mergeResults(Result initial, Result toBeMerged) {
		// The initial maps are reused when present, so errors and warnings build up across calls.
		// With putAll, a later stage's message replaces an earlier one under the same code.
		Map<String, String> errors = initial.getError() != null ? initial.getError() : new HashMap<String, String>();
		Map<String, String> warning = initial.getWarning() != null ? initial.getWarning() : new HashMap<String, String>();
		Map<String, StageEnum> category = new HashMap<String, StageEnum>();
		if (toBeMerged.getError() != null) {
			errors.putAll(toBeMerged.getError());
			initial.setError(errors);
			// The key is the string form of the error code set, such as "[A, B]". Each merge with
			// errors installs a new category map, so only the most recent erroring stage stays in
			// category.
			category.put(toBeMerged.getError().keySet().toString(), StageEnum.NULL);
			initial.setCategory(category);
		}

		if (toBeMerged.getWarning() != null) {
			warning.putAll(toBeMerged.getWarning());
			initial.setWarning(warning);
		}

		// Validity is an AND, so a single failing stage leaves the merged result invalid.
		initial.setValid(initial.isValid() && toBeMerged.isValid());

		switch (toBeMerged.getStage()) {
		case QR:
			// The QR and signature flags are ORed, so a true value already on the merged result is
			// never cleared.
			initial.setValidQrCode(initial.isValidQrCode() || toBeMerged.isValidQrCode());
			break;
		case SIGNATURE:
			initial.setValidSignature(initial.isValidSignature() || toBeMerged.isValidSignature());
			break;
		default:
			break;
		}

		return initial;
	}

}
