/*
 * Converts a DateWrapper to a java.util.Date and hands it to the provider's default date handling.
 * As a result, wrapped dates take whatever date format the mapper has, such as the "yyyy-MM-dd
 * HH:mm:ss.SSS" pattern set in CustomObjectMapper.
 */
package com.alrito.zatcasigner.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.alrito.common.constants.DateWrapper;

import java.io.IOException;
import java.util.Date;

public class DateWrapperSerializer extends StdSerializer<DateWrapper> {

	public DateWrapperSerializer() {
		super(DateWrapper.class);
	}

	@Override
	public void serialize(DateWrapper value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		Date date = null;
		if (value != null) {
			date = value.toDate();
		}
		provider.defaultSerializeDateValue(date, gen);
	}

}
