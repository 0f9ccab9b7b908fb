/*
 * Declares the single data-transfer operation. The annotation supplies its JNDI constant and
 * remote interface name.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;

@DelegateBean(jndiConstant = "EJB_DATA_TRANSFER", remoteInterfaceName = "com.alvilin.server.ejb.tracking.DataTransferInterface")
public interface DataTransferDelegate
    extends AbstractDelegate
{
  public void transferData() throws AlraNoException;
}
