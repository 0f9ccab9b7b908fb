/*
 * Logs web service faults as warnings to the WLE logger in two ways. invoke looks at a response
 * and reports it when its first body element is a SOAP fault. onFault reports a failure raised
 * during the call and adds the response's SOAP part when there is a response.
 */
package com.alvilin.server.eai.soap.axis;

import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPFault;

/**
 * Reports the faults of the calls of an exposed web service: a fault that a later handler or the
 * service raises, and a fault the response carries.
 */
public class TWSOAPFaultHandler extends BasicHandler {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER);

    public void invoke(MessageContext msgContext) throws AxisFault {
        Message response = msgContext.getResponseMessage();
        // With no response there is nothing to check.
        if (response == null) {
            return;
        }
        SOAPEnvelope envelope = response.getSOAPEnvelope();
        // A missing envelope gives a null body, which fails the SOAPFault test, so nothing is
        // logged.
        Object body = envelope == null ? null : envelope.getFirstBody();
        if (body instanceof SOAPFault) {
            AxisFault fault = ((SOAPFault) body).getFault();
            // When the fault element carries no AxisFault, the element itself is logged.
            logger.log(Level.WARNING, "Web service " + msgContext.getTargetService() + " answered with a fault: "
                    + (fault == null ? body : fault.getFaultString()));
        }
    }

    public void onFault(MessageContext msgContext) {
        Message response = msgContext.getResponseMessage();
        String detail = "";
        if (response != null) {
            try {
                detail = ": " + response.getSOAPPartAsString();
            } catch (AxisFault e) {
                // Reading the SOAP part can fail too, and then its fault string is logged instead,
                // so onFault still writes its warning.
                detail = ": " + e.getFaultString();
            }
        }
        logger.log(Level.WARNING, "Web service " + msgContext.getTargetService() + " failed" + detail);
    }
}
