/*
 * Handles POST /sign: reads the whole body as UTF-8 invoice XML, has NamaInvoiceSigningService
 * check its signing inputs and then sign, and answers with JSON holding either the signed XML or
 * an error.
 */
package com.alrito.zatcasigner.servlets;

import com.alrito.zatcasigner.json.CustomObjectMapper;
import com.alrito.zatcasigner.overrides.NamaInvoiceSigningService;

import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Signs the invoice XML of the request body.
 */
@WebServlet("/sign")
public class SignServlet extends HttpServlet {

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// A new service per request, so no invoice state is shared between concurrent calls to
		// this servlet.
		NamaInvoiceSigningService service = new NamaInvoiceSigningService();
		service.setInvoiceXml(new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// Input checks run before signing; a failure here is a server-side setup problem, hence
		// 500 rather than 400.
		if (!service.validateInput()) {
			resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			CustomObjectMapper.writeAsJson(resp, Map.of("error", "Signing key or certificate not set or unreadable"));
		} else if (!service.signInvoice()) {
			resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			CustomObjectMapper.writeAsJson(resp, Map.of("error", "The invoice could not be signed"));
		} else {
			CustomObjectMapper.writeAsJson(resp, Map.of("signedXml", service.getSignedXml()));
		}
	}
}
