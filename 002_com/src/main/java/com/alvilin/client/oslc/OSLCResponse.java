/*
 * Base response holding the HTTP cookies gathered for an OSLC request and rendering them as JSON.
 * Subclasses call super.toJSONObject() and then add their own fields.
 */
package com.alvilin.client.oslc;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.httpclient.Cookie;

public class OSLCResponse implements Serializable {
	
	private static final long serialVersionUID = -7231642883747183317L;
	/**
	 * The add override first removes any equal cookie, so the newer one replaces the stored one.
	 * addAll goes through add, so addCookies replaces in the same way.
	 */
	private final Set<Cookie> cookies = new HashSet<Cookie>() {
        private static final long serialVersionUID = 2599842170832603170L;

        @Override
		public boolean add(Cookie element) {
			remove(element);
			return super.add(element);
		}
	};

	/**
	 * @return the cookies
	 */
	public Set<Cookie> getCookies() {
		return cookies;
	}

	/**
	 * @param the cookie
	 */
	public void addCookie(Cookie cookie) {
		cookies.add(cookie);
	}
	
	/**
	 * @param the cookies
	 */
	public void addCookies(Collection<Cookie> cookies) {
		this.cookies.addAll(cookies);
	}
	
	/**
	 * Return the response as a JSONObject
	 * @return the json object
	 */
	public JSONObject toJSONObject() {
		JSONObject result = new JSONObject();
		JSONArray array = new JSONArray();
		
		// With no cookies the "cookies" key is left out entirely. Each entry reads like "sid=1;
		// path=/; domain=h;", and a missing path or domain prints as "null".
		if (cookies != null && !cookies.isEmpty()) {			
			String cookieS = null;
			for (Cookie cookie : cookies) {
				if (cookie == null)
					continue;
				cookieS = cookie.getName()+"="+cookie.getValue()+"; "+"path="+cookie.getPath() +"; "+"domain="+cookie.getDomain()+";";
				array.add(cookieS);
			}
			result.put("cookies", array);
		}
		return result;
	}

}
