package com.alvilin.server.eai.soap.axis;

import com.alvilin.client.persistence.WebService;

import java.lang.reflect.Method;

import org.apache.axis.MessageContext;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;

/**
 * Calls the class generated for an exposed web service, with the web service (the option
 * WEB_SERVICE_OBJECT of the SOAP service) made available to it for the call.
 */
public class TWRPCProvider extends RPCProvider {

    private static final long serialVersionUID = 1L;

    /** The option of the SOAP service that holds its web service. */
    public static final String WEB_SERVICE_OBJECT = TWRPCProvider.class.getName() + ".WEB_SERVICE_OBJECT";

    private static final ThreadLocal<WebService> currentWebService = new ThreadLocal<WebService>();

    /**
     * The web service whose call runs on this thread, or null.
     */
    public static WebService getCurrentWebService() {
        return currentWebService.get();
    }

    protected Object invokeMethod(MessageContext msgContext, Method method, Object obj, Object[] argValues) throws Exception {
        SOAPService service = msgContext.getService();
        Object webService = service == null ? null : service.getOption(WEB_SERVICE_OBJECT);
        // The previous value is restored rather than cleared. A nested call on the same thread
        // sees its own service and then the outer one again, and a pooled thread keeps no service
        // after the call.
        WebService previous = currentWebService.get();
        // A missing service, or an option that is not a WebService, gives null.
        currentWebService.set(webService instanceof WebService ? (WebService) webService : null);
        try {
            return super.invokeMethod(msgContext, method, obj, argValues);
        } finally {
            currentWebService.set(previous);
        }
    }
}
