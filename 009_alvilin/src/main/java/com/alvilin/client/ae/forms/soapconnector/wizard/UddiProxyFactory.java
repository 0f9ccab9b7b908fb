/*
 * Creates UDDI proxies through one shared factory instance. Each call picks a proxy class for the
 * platform named by the current property setting, builds it by reflection and initialises it with
 * the inquiry URL before returning it.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.utility.ApplicationServerPlatform;

import java.util.HashMap;
import java.util.Map;

import org.uddi4j.UDDIException;

public class UddiProxyFactory
{
    private static UddiProxyFactory instance = new UddiProxyFactory();


    private Map<ApplicationServerPlatform, String> proxyClassesMap = new HashMap<ApplicationServerPlatform, String>();
    private Class<? extends UddiProxy> defaultUddiProxyClass = Uddi4jProxy.class;


    public static UddiProxyFactory getInstance()
    {
        return instance;
    }

    public UddiProxy newInstanceFor(String inquiryURL) throws InstantiationException, IllegalAccessException, ClassNotFoundException, UDDIException
    {
        String proxyClassName = proxyClassesMap.get(ApplicationServerPlatform.valueOfFromProperty());
        // A mapped class name wins. With no entry for the platform, Uddi4jProxy is instantiated,
        // so either class needs an accessible no-argument constructor.
        UddiProxy proxy = (proxyClassName != null ? (UddiProxy) Class.forName(proxyClassName).newInstance()
                : defaultUddiProxyClass.newInstance());
        // If init throws UDDIException, no proxy is returned.
        proxy.init(inquiryURL);
        return proxy;
    }
}
