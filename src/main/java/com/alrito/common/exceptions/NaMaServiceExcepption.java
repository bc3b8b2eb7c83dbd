package com.alrito.common.exceptions;

/**
 * Unchecked wrapper for a checked cause.
 */
public class NaMaServiceExcepption extends RuntimeException {
	public NaMaServiceExcepption(Throwable cause) {
		super(cause);
	}
}
