package com.ibm.bpm.ejbproxy.rest;

import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.common.ServiceLocator;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Makes a delegate call through the server's EJB proxy over HTTP. The call (delegate interface,
 * method, parameter type names, arguments) is posted as a serialized object to the proxy below the
 * server URL of the locator; the reply holds either the result or the exception the call raised.
 */
public class EJBProxyRestHelper {

    /** Path of the EJB proxy below the server URL. */
    public static final String PROXY_PATH = "/ejbproxy/rest/call";

    private EJBProxyRestHelper() {
    }

    /**
     * @param locator the server and user to call as; null for the default one
     * @return the result of the call (null for void methods)
     */
    public static Object callEJB(ServiceLocator locator, String delegateInterfaceName, String methodName,
            String[] parameterTypes, Object[] parameters) throws BusinessDelegateException {
        HttpURLConnection connection = null;
        try {
            // A null locator means the default locator, so callers without one of their own still
            // reach a server.
            if (locator == null) {
                locator = ServiceLocator.getDefaultInstance();
            }
            // The repository service URL wins; the provider URL is used only when that one is
            // null.
            String base = locator.getRepoServiceUrl() != null ? locator.getRepoServiceUrl() : locator.getProviderUrl();
            if (base == null) {
                throw new BusinessDelegateException("No server URL to tunnel " + delegateInterfaceName + "." + methodName + " to");
            }
            if (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            URL url = new URL(base + PROXY_PATH + "?method=" + URLEncoder.encode(delegateInterfaceName + "." + methodName, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            // Basic authentication is sent only with a user; a null password is sent as empty,
            // e.g. "u:" for user "u".
            if (locator.getUser() != null) {
                String credentials = locator.getUser() + ":" + (locator.getPassword() == null ? "" : locator.getPassword());
                connection.setRequestProperty("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
            }
            OutputStream out = connection.getOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(out);
                // The order interface, method, types, arguments is the layout of the request body.
                // Null type or argument arrays go out as empty arrays.
                oos.writeObject(delegateInterfaceName);
                oos.writeObject(methodName);
                oos.writeObject(parameterTypes == null ? new String[0] : parameterTypes);
                oos.writeObject(parameters == null ? new Object[0] : parameters);
                oos.flush();
            } finally {
                // Closing the stream ends the request body before the response code is read.
                out.close();
            }
            int status = connection.getResponseCode();
            // Any status other than 200 fails here, without reading the body.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new BusinessDelegateException("EJB proxy call " + delegateInterfaceName + "." + methodName + " failed: HTTP "
                        + status + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            try {
                ObjectInputStream ois = new ObjectInputStream(in);
                // The reply is a flag, then one object. When the flag is set, the object is the
                // Throwable the call raised and is rethrown.
                boolean failed = ois.readBoolean();
                Object result = ois.readObject();
                if (failed) {
                    throw BusinessDelegateException.asBusinessDelegateException((Throwable) result);
                }
                return result;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Transport failures and reply classes unknown here reach the caller as
            // BusinessDelegateException as well.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } catch (ClassNotFoundException e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
