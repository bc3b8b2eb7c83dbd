// Stand-in for ZATCA's SDK, which no registry serves.
package com.zatca.sdk.service.validation;

public interface Validator {
	Result validate(String invoice);
}
