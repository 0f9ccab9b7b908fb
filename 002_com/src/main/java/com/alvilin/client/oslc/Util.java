package com.alvilin.client.oslc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Static helpers that copy cookies between the Apache HttpClient 4 cookie type and the
 * commons-httpclient 3 cookie type, which the class Javadoc treats as the serializable form.
 */
public class Util {

	/**
	 * Convert the given collection of Apache cookies into a collection of
	 * serializable cookies. The order of the cookies is respected.
	 * Null cookies are ignored. If the collection of cookies is null or empty
	 * then an empty collection is returned. The returned collection is not
	 * necessarily the same type as the Collection passed in. 
	 * @param apacheCookies The collection of Apache cookies to be
	 *          converted.
	 * @return Collection<Cookie> The converted collection of serializable cookies.
	 */
	public static Collection<org.apache.commons.httpclient.Cookie> toSerializableCookies(Collection<org.apache.http.cookie.Cookie> apacheCookies) {
		// The list is presized to the input size, so skipped null entries only leave unused
		// capacity. A null input yields an empty list, never null.
		List<org.apache.commons.httpclient.Cookie> serializableCookies = new ArrayList<org.apache.commons.httpclient.Cookie>(apacheCookies == null ? 0 : apacheCookies.size());
		if (apacheCookies != null) {
			for (org.apache.http.cookie.Cookie apacheCookie : apacheCookies) {
				if (apacheCookie != null) {
					serializableCookies.add(toSerializableCookie(apacheCookie));
				}
			}
		}
		return serializableCookies;
	}

	/**
	 * Convert the given collection of serializable cookies into a collection of
	 * Apache cookies. The order of the cookies is respected.
	 * Null cookies are ignored. If the collection of cookies is null or empty
	 * then an empty collection is returned. The returned collection is not
	 * necessarily the same type as the Collection passed in. 
	 * @param serializableCookies The collection of serializable cookies to be
	 *          converted.
	 * @return Collection<Cookie> The converted collection of Apache cookies.
	 */

	public static Collection<org.apache.http.cookie.Cookie> toApacheCookies(Collection<org.apache.commons.httpclient.Cookie> serializableCookies) {
		List<org.apache.http.cookie.Cookie> apacheCookies = new ArrayList<org.apache.http.cookie.Cookie>(serializableCookies == null ? 0 : serializableCookies.size());
		if (serializableCookies != null) {
			for (org.apache.commons.httpclient.Cookie serializableCookie : serializableCookies) {
				if (serializableCookie != null) {
					apacheCookies.add(toApacheCookie(serializableCookie));
				}
			}
		}
		return apacheCookies;
	}

	/**
	 * Convert the given Apache cookie into a serializable cookie.
	 * @param apacheCookie The cookie to be converted.
	 * @return Cookie The converted cookie object.
	 */

	public static org.apache.commons.httpclient.Cookie toSerializableCookie(org.apache.http.cookie.Cookie apacheCookie) {
		org.apache.commons.httpclient.Cookie serializableCookie = null;
		if (apacheCookie != null) {
			// The domain, name, value, path, expiry and secure flag go through the constructor.
			// The version is set separately and the comment only when present.
			serializableCookie = new org.apache.commons.httpclient.Cookie(apacheCookie.getDomain(), apacheCookie.getName(), apacheCookie.getValue(),
					apacheCookie.getPath(), apacheCookie.getExpiryDate(), apacheCookie.isSecure());
			serializableCookie.setVersion(apacheCookie.getVersion());
			if (apacheCookie.getComment() != null) {
				serializableCookie.setComment(apacheCookie.getComment());
			}
		}
		return serializableCookie;
	}


	/**
	 * Convert the given serializable cookie into an Apache cookie.
	 * @param serializableCookie The cookie to be converted.
	 * @return Cookie The converted cookie object.
	 */
	public static org.apache.http.cookie.Cookie toApacheCookie(org.apache.commons.httpclient.Cookie serializableCookie) {
		BasicClientCookie apacheCookie = null;
		if (serializableCookie != null) {
			// The constructor takes only name and value. Every other attribute is copied
			// afterwards, and domain, path and comment are copied only when non-null.
			apacheCookie = new BasicClientCookie(serializableCookie.getName(), serializableCookie.getValue());
			apacheCookie.setSecure(serializableCookie.getSecure());
			apacheCookie.setVersion(serializableCookie.getVersion());

			// Null-check below just to be safe
			if (serializableCookie.getDomain() != null) {
				apacheCookie.setDomain(serializableCookie.getDomain());
			}
			if (serializableCookie.getPath() != null) {
				apacheCookie.setPath(serializableCookie.getPath());
			}
			if (serializableCookie.getComment() != null) {
				apacheCookie.setComment(serializableCookie.getComment());
			}

			// The expiry date is copied even when null, so a cookie with no expiry stays a session
			// cookie after the copy.
			apacheCookie.setExpiryDate(serializableCookie.getExpiryDate());
		}
		return apacheCookie;
	}
}
