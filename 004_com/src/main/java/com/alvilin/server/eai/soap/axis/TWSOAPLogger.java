package com.alvilin.server.eai.soap.axis;

import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;

/**
 * Logs the SOAP messages of an exposed web service (at level FINE): the request in the request
 * chain, the response in the response chain.
 */
public class TWSOAPLogger extends BasicHandler {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER);

    private final String label;

    private final String webServiceName;

    public TWSOAPLogger(String label, String webServiceName) {
        this.label = label;
        this.webServiceName = webServiceName;
    }

    public void invoke(MessageContext msgContext) throws AxisFault {
        // Tested first, so that the message is not written to a string when FINE is off.
        if (!logger.isLoggable(Level.FINE)) {
            return;
        }
        // The response is preferred when present: in the response chain the response is logged,
        // otherwise the request.
        Message message = msgContext.getResponseMessage() != null ? msgContext.getResponseMessage()
                : msgContext.getRequestMessage();
        logger.fine(label + " of web service " + webServiceName + ":\n"
                + (message == null ? "(none)" : message.getSOAPPartAsString()));
    }
}
