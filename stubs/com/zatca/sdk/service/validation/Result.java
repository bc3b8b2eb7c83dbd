// Stand-in for ZATCA's SDK, which no registry serves: a validation result, valid until set otherwise.
package com.zatca.sdk.service.validation;

import java.util.Map;

public class Result {
	private static String flag;
	private boolean valid = true;
	private boolean validQrCode;
	private boolean validSignature;
	private Map<String, String> error;
	private Map<String, String> warning;
	private Map<String, StageEnum> category;
	private StageEnum stage;

	public static void setFlag(String flag) {
		Result.flag = flag;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isValidQrCode() {
		return validQrCode;
	}

	public void setValidQrCode(boolean validQrCode) {
		this.validQrCode = validQrCode;
	}

	public boolean isValidSignature() {
		return validSignature;
	}

	public void setValidSignature(boolean validSignature) {
		this.validSignature = validSignature;
	}

	public Map<String, String> getError() {
		return error;
	}

	public void setError(Map<String, String> error) {
		this.error = error;
	}

	public Map<String, String> getWarning() {
		return warning;
	}

	public void setWarning(Map<String, String> warning) {
		this.warning = warning;
	}

	public void setCategory(Map<String, StageEnum> category) {
		this.category = category;
	}

	public StageEnum getStage() {
		return stage;
	}

	public void setStage(StageEnum stage) {
		this.stage = stage;
	}
}
