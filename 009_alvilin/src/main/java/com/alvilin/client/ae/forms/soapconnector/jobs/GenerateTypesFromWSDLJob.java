/*
 * A server job that imports types from a WSDL URI according to an XSImportSpec. It passes the user
 * name and encrypted password to a new client services delegate and returns an XSImportResult.
 */
package com.alvilin.client.ae.forms.soapconnector.jobs;

import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.core.xml.schema.imp.XSImportResult;
import com.alvilin.core.xml.schema.imp.XSImportSpec;

import org.eclipse.core.runtime.IProgressMonitor;

public class GenerateTypesFromWSDLJob extends TWServerJob<XSImportResult>
{
  public GenerateTypesFromWSDLJob(String wsdlURI, String user, String encryptedPassword, XSImportSpec spec)
  {
    super("Generate Types from WSDL"); //$NON-NLS-1$
    this.wsdlURI = wsdlURI;
    this.user = user;
    this.encryptedPassword = encryptedPassword;
    this.spec = spec;
  }

  @Override
  protected XSImportResult doServerOperation(IProgressMonitor monitor) throws Exception
  {
    return ClientServicesDelegateFactory.getInstance().newInstance().importTypesFromWSDL(wsdlURI, user, encryptedPassword, spec);
  }

  /**
   * The override is empty, so this class does nothing in the UI with the import result.
   */
  @Override
  protected void doUpdateUI(XSImportResult serverOperationObject)
  {
  }

  private String wsdlURI;
  private XSImportSpec spec;
  private String user;
  private String encryptedPassword;
}
