package com.ibm.bpm.processcenter.registration;

import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.i18n.UIMessages;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.wink.client.ClientResponse;

/**
 * A mapper to map exceptions to response.
 *
 */
public class ExceptionMapper {
	/**
	 * Convert an exception to the proper response to be returned.
	 * 
	 * @param e
	 * @return
	 */
	public static Response exceptionToResponse(Throwable e) {
		Response response = null;

		// Business delegate wrappers are unwrapped recursively so the status reflects the
		// underlying cause rather than the wrapper.
		if (e instanceof BusinessDelegateException) {
			return exceptionToResponse(e.getCause());
		}

		// Precondition failures map to 412 and name conflicts to 409; anything else becomes 500
		// with the message as plain text.
		if (e instanceof PCRegistrationPreconditionException) {
			response = Response.status(Response.Status.PRECONDITION_FAILED).entity(e.getMessage()).type(
					MediaType.TEXT_PLAIN_TYPE).build();
		} else if (e instanceof PCRegistrationNameConflictException) {
			response = Response.status(Response.Status.CONFLICT).entity(e.getMessage()).type(MediaType.TEXT_PLAIN_TYPE)
					.build();
		} else {
			response = Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(e.getMessage()).type(
					MediaType.TEXT_PLAIN_TYPE).build();
		}

		return response;
	}

	/**
	 * Convert a response to the proper exception to be thrown.
	 * 
	 * @param message
	 * @param response
	 * @return
	 */
	public static PCRegistrationException responseToException(String message, ClientResponse response) {
		PCRegistrationException e = null;
		// A 412 body carries a message key; it is resolved through UIMessages, and the raw key is
		// appended to the prefix when no translation exists.
		if (Response.Status.PRECONDITION_FAILED.getStatusCode() == response.getStatusCode()) {
			// An error message should have the key
			String errKey = response.getEntity(String.class);
			String err = UIMessages.getMessage(errKey);
			if (err == null) {
				e = new PCRegistrationPreconditionException(message + errKey);
			} else {
				e = new PCRegistrationPreconditionException(err);
			}
		} else if (Response.Status.CONFLICT.getStatusCode() == response.getStatusCode()) {
			// A 409 body is used as literal text, not as a message key.
			String err = response.getEntity(String.class);
			e = new PCRegistrationNameConflictException(message + err);
		} else {
			// Otherwise, we don't know the exact failure. Wrap our generic exception to notify the caller
			e = new PCRegistrationException(message + response.getMessage());
		}
		return e;
	}

}
