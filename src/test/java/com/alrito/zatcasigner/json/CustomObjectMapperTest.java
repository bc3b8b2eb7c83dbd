/*
 * Checks that CustomObjectMapper.toString names properties after their getters, writes a
 * DateWrapper in the pattern shown and leaves out null properties.
 */
package com.alrito.zatcasigner.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alrito.common.constants.DateWrapper;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

class CustomObjectMapperTest {
	public static class Bean {
		public double getTaxAmount() {
			return 1.5;
		}

		public boolean isPaid() {
			return true;
		}

		public DateWrapper getDue() throws Exception {
			// The expected string matches the parsed one only if the mapper formats with this
			// pattern in the same time zone.
			return new DateWrapper(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse("2023-01-05 14:03:07.250"));
		}

		public String getNote() {
			return null;
		}
	}

	@Test
	void namesAfterAccessorsWithDatesAndNoNulls() {
		assertEquals("{\"taxAmount\":1.5,\"paid\":true,\"due\":\"2023-01-05 14:03:07.250\"}",
				CustomObjectMapper.toString(new Bean()));
	}
}
