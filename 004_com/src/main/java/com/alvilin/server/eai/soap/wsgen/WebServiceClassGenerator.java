package com.alvilin.server.eai.soap.wsgen;

import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Generates the Java class through which the SOAP engine calls an exposed web service.
 */
public interface WebServiceClassGenerator {

    /**
     * The name of the class generated for the web service in the versioning context.
     */
    String getAxisClassName(VersioningContext context, WebService webService) throws AlraNoException;

    /**
     * Generates the class of the web service.
     */
    WebServiceClassGeneratorResult createAxisClass(VersioningContext context, WebService webService) throws AlraNoException;
}
