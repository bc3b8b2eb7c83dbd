package com.alrito.common.exceptions;

/**
 * Unchecked wrapper for a checked cause.
 */
public class NaMaServiceException extends RuntimeException {
	public NaMaServiceException(Throwable cause) {
		super(cause);
	}
}
