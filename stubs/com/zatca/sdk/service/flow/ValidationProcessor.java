// Stand-in for ZATCA's SDK, which no registry serves.
package com.zatca.sdk.service.flow;

import com.zatca.sdk.service.validation.Result;

public interface ValidationProcessor {
	Result run(String invoice) throws Exception;
}
