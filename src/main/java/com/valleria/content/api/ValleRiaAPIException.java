/*
 * Wraps an API failure with a user-facing message chosen from the HTTP status: a null status means
 * no response arrived, a server error_description takes priority, and otherwise a generic string
 * per status is used. The is-methods let callers branch on network, 401, 403 and 404 cases.
 */
package com.valleria.content.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.valleria.R;

import java.io.IOException;
import java.util.Arrays;

public class ValleRiaAPIException extends Exception {

	private static final long serialVersionUID = 4425354678986455043L;

	/**
	 * Null when the request produced no HTTP status.
	 */
	private Integer httpStatus;
	private String errorMessage;
	
	public ValleRiaAPIException(Context context, Throwable cause, JsonObject errorResponseBody, Integer httpStatusCode, boolean isAuthCheck) {
		super(cause);
		// Without a status, the message joins the communication-failed title and message with a
		// period and a space.
		if (httpStatusCode == null) {
			this.errorMessage = context.getString(R.string.communication_failed_title) + ". " + context.getString(R.string.communication_failed_message);
		} else {
			this.httpStatus = httpStatusCode;
			this.errorMessage = getServerProvidedErrorMessage(errorResponseBody);
			if (this.errorMessage == null)
				this.errorMessage = getGenericErrorMessage(context, isAuthCheck);
		}
	}
	
	private String getServerProvidedErrorMessage(JsonObject errorResponseBody) {
		if(errorResponseBody != null && errorResponseBody.has("error_description")) {
            return errorResponseBody.getAsJsonPrimitive("error_description").getAsString();
        }
		return null;
	}

	/**
	 * Only called with a non-null status, since unboxing null here would throw. 401 picks the
	 * authorization text when isAuthCheck is set and the login text otherwise; codes other than
	 * 401, 403 and 404, such as 500, use the http_error format with the number.
	 */
	private String getGenericErrorMessage(Context context, boolean isAuthCheck) {
		if (httpStatus == 401) {
			return context.getString(isAuthCheck ? R.string.authorization_failed_message : R.string.login_failed_message);
		} else if (httpStatus == 404) {
			return context.getString(R.string.resource_not_found_on_server);
		} else if (httpStatus == 403) {
			return context.getString(R.string.forbitten_title);
		}
		return context.getString(R.string.http_error, httpStatus);
	}
	
	public boolean isNetworkError() {
		// Needs both no HTTP status and an IOException cause, so a failure that carries a status
		// is never a network error.
		return httpStatus == null && this.getCause() instanceof IOException;
	}
	
	public boolean isNotFoundError() {
		return httpStatus != null && httpStatus.intValue() == 404;
	}

	public boolean isForbiddenError() {
		return httpStatus != null && httpStatus.intValue() == 403;
	}
	
	public boolean isAuthError() {
		return httpStatus != null && httpStatus.intValue() == 401;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "ValleRiaAPIException [httpStatus=" + httpStatus + ", getErrorMessage()=" + getErrorMessage() + ", getStackTrace()=" + Arrays.toString(getStackTrace()) + "]";
	}
}
