// Stand-in for ZATCA's SDK, which no registry serves.
package com.zatca.sdk.service.validation;

public enum StageEnum {
	XSD, EN, KSA, QR, SIGNATURE, PIH, NULL
}
