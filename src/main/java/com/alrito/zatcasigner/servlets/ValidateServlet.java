/*
 * Handles POST /validate: reads the body as UTF-8 signed invoice XML, runs
 * NamaInvoiceValidationService, and writes its Result as JSON, or a 400 error when processing
 * fails.
 */
package com.alrito.zatcasigner.servlets;

import com.alrito.zatcasigner.json.CustomObjectMapper;
import com.alrito.zatcasigner.overrides.NamaInvoiceValidationService;

import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Validates the signed invoice XML of the request body.
 */
@WebServlet("/validate")
public class ValidateServlet extends HttpServlet {

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		NamaInvoiceValidationService service = new NamaInvoiceValidationService();
		service.setSignedInvoiceXml(new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// False means the input could not be processed at all; an invalid invoice still gives true
		// and a 200 Result with valid set to false.
		if (service.process()) {
			CustomObjectMapper.writeAsJson(resp, service.getResult());
		} else {
			resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			CustomObjectMapper.writeAsJson(resp, Map.of("error", "The invoice could not be read"));
		}
	}
}
