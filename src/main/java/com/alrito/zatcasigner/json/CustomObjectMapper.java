/*
 * Builds one shared Jackson mapper on first use and routes every read and write helper through it.
 * The mapper ignores unknown JSON properties, allows beans with no properties, drops null values,
 * writes dates with a millisecond pattern, serializes DateWrapper through DateWrapperSerializer,
 * and names properties after their accessor methods. Because each helper calls instance(),
 * configuration is finished before any caller can reach the mapper.
 */
package com.alrito.zatcasigner.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.alrito.common.constants.DateWrapper;
import com.alrito.common.exceptions.NaMaServiceException;
import com.alrito.common.utilities.StringUtils;
import com.alrito.zatcasigner.servlets.ZatcaServletUtils;

import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CustomObjectMapper extends ObjectMapper {

	/**
	 * Field names pass through translate unchanged. An accessor's name is the method name without
	 * its "set", "get" or "is" prefix, passed through StringUtils.firstLetterLower. For example,
	 * setCustomerName passes "CustomerName". Any other method name falls back to the base
	 * strategy.
	 */
	private static class NamaCustomCaseStrategy extends PropertyNamingStrategy.PropertyNamingStrategyBase {
		@Override
		public String translate(String input) {
			return input;
		}

		@Override
		public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
			String methodName = method.getName();
			if (methodName.startsWith("set")) {
				return StringUtils.firstLetterLower(methodName.substring(3));
			}
			return super.nameForSetterMethod(config, method, defaultName);
		}

		@Override
		public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
			String methodName = method.getName();
			if (methodName.startsWith("get")) {
				return StringUtils.firstLetterLower(methodName.substring(3));
			}
			// This is checked after "get", so a method starting with "get" is never read as an
			// "is" accessor.
			if (methodName.startsWith("is")) {
				return StringUtils.firstLetterLower(methodName.substring(2));
			}
			return super.nameForGetterMethod(config, method, defaultName);
		}
	}

	private static CustomObjectMapper mapper;

	/**
	 * Synchronization makes concurrent first calls build and configure a single instance. Other
	 * threads wait until configuration ends, so none can see a half-configured mapper.
	 */
	public static synchronized CustomObjectMapper instance() {
		if (mapper == null) {
			mapper = new CustomObjectMapper();

			// Ignore unknown properties
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

			mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));

			SimpleModule customSerializers = new SimpleModule();
			customSerializers.addSerializer(DateWrapper.class, new DateWrapperSerializer());
			mapper.registerModule(customSerializers);

			// Ignore null properties
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

			// Name properties after their getter/setter method names
			mapper.setPropertyNamingStrategy(new NamaCustomCaseStrategy());
		}
		return mapper;
	}

	public static <T> T read(String json, Class<T> klass) throws IOException {
		// A null input returns null instead of reaching Jackson.
		if (json == null) {
			return null;
		}
		return instance().readValue(json, klass);
	}

	public static <T> T read(File file, Class<T> klass) throws IOException {
		if (file == null) {
			return null;
		}
		return instance().readValue(file, klass);
	}

	public static <T> List<T> readList(String json, Class<T> klass) throws IOException {
		if (json == null) {
			return null;
		}
		// Building a List<klass> type makes each element deserialize as klass. A raw List would
		// give Jackson no element type to bind to.
		JavaType type = instance().getTypeFactory().constructCollectionType(List.class, klass);
		return instance().readValue(json, type);
	}

	public static String toString(Object o) {
		try {
			return instance().writeValueAsString(o);
		} catch (JsonProcessingException e) {
			// Wraps Jackson's checked exception in the unchecked NaMaServiceException, so callers
			// need not declare IOException.
			throw new NaMaServiceException(e);
		}
	}

	public static void writeAsJson(HttpServletResponse resp, Object object) throws IOException {
		// The JSON UTF-8 encoding is set before any body bytes are written, because headers cannot
		// change once the response is committed. By Jackson's default, writeValue then closes the
		// response stream.
		ZatcaServletUtils.setEncodingToJSONUTF8(resp);
		instance().writeValue(resp.getOutputStream(), object);
	}
}
