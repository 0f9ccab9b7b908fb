/*
 * Declares the token-routing operation for the routing facade; the annotation names the JNDI
 * constant and the remote interface used for the EJB side.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

import java.util.List;

@DelegateBean(
    jndiConstant = "EJB_ROUTING_API_FACADE",
    remoteInterfaceName = "com.alvilin.server.ejb.psapi.RoutingAPIFacadeInterface")
public interface RoutingAPIFacadeDelegate extends AbstractDelegate {

	/**
	 * action is an int passed through unchanged; its meaning is left to the implementation.
	 */
	List routeToken(int action,final BPDInstanceId tokenId,java.lang.String toNodeName,java.lang.String fromNodeName) throws AlraNoException;

}
