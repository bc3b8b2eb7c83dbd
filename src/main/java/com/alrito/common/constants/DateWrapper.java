package com.alrito.common.constants;

import java.util.Date;

/**
 * Holds a date that is written in the same form as a plain Date.
 */
public class DateWrapper {
	private final Date date;

	public DateWrapper(Date date) {
		this.date = date;
	}

	public Date toDate() {
		return date;
	}
}
