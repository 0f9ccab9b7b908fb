package com.ibm.bpm.ws.jaxws.connector;

/**
 * MEP: Message Exchange Patterns. Only one way and request-response are supported.
 *
 */
public enum MEP { ONE_WAY, REQUEST_RESPONSE };
