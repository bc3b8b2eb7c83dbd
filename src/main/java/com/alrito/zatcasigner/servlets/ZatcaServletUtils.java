/*
 * Marks a response as UTF-8 JSON; call before getWriter, or the charset is ignored.
 */
package com.alrito.zatcasigner.servlets;

import jakarta.servlet.http.HttpServletResponse;

public class ZatcaServletUtils {
	public static void setEncodingToJSONUTF8(HttpServletResponse resp) {
		resp.setCharacterEncoding("UTF-8");
		resp.setContentType("application/json");
	}
}
