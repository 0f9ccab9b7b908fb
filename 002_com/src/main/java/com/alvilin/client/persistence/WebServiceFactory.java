/*
 * Eagerly built singleton factory for WebService objects. createWebService() and create() both end
 * in createWebService(true), which sets the processApp scheme with its placeholder namespace and,
 * when asked, a fresh GUID.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;

public class WebServiceFactory extends AbstractLibraryPOFactory<POType.WebService, WebService> {
    private static WebServiceFactory factory = new WebServiceFactory();

    private WebServiceFactory() { }

    public static WebServiceFactory getInstance() { return factory; }

    protected POType.WebService getPOType() { return POType.WebService; }
    
    public WebService createWebService() {
    	return create();
    }

    public WebService create() {
    	return createWebService( true );
    }

    public WebService createWebService( boolean genGuid ) {
        WebService webService = new WebService();
        webService.setTargetNamespaceScheme( WebService.SCHEME_PROCESS_APP ); // default
        webService.setTargetNamespace(WebService.PROCESS_APP_TNS);
        // With genGuid false, no GUID is assigned here.
        if( genGuid ) webService.setGuid( GUID.generateGUID() );
        return webService;
    }
}
