/*
 * An abstract server job that fetches WSDL data for a URI using a user name and an encrypted
 * password, and turns failures into error dialogs. doServerOperation creates a new client services
 * delegate on each run and asks it for the WSDL data. handleException picks one of three messages:
 * unauthorized access, unknown host, or a general error that names the URI. Every dialog is posted
 * to the UI thread with asyncExec. The class is abstract, so it is used through subclasses.
 */
package com.alvilin.client.ae.forms.soapconnector.jobs;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.core.ExceptionHandler;
import com.alvilin.data.wsdl.TWWSDLData;

import java.io.IOException;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public abstract class DiscoverWSDLDataJob extends TWServerJob<TWWSDLData>
{
  public DiscoverWSDLDataJob(String wsdlURI, String user, String encryptedPassword)
  {
    super("Discover WSDL Job"); //$NON-NLS-1$
    this.wsdlURI = wsdlURI;
    this.user = user;
    this.encryptedPassword = encryptedPassword;
  }

  @Override
  protected TWWSDLData doServerOperation(IProgressMonitor monitor) throws Exception
  {
    // The second argument to getWSDLData is always passed as null.
    return ClientServicesDelegateFactory.getInstance().newInstance().getWSDLData(wsdlURI, null, user, encryptedPassword);
  }

  @Override
  protected void handleException(Throwable e)
  {
    // The unauthorized check needs the lowest throwable to be an IOException and compares the
    // message of the outer exception e, not of lowest, ignoring case. The unknown-host check looks
    // at the root throwable.
    Throwable lowest = ExceptionHandler.findLowestThrowable(e);
    Throwable root = ExceptionHandler.findRootThrowable(e);

    if (lowest instanceof IOException && "Unauthorized access".equalsIgnoreCase(e.getMessage())) //$NON-NLS-1$
    {
      // asyncExec queues the dialog on the display thread, because SWT dialogs must open there and
      // the handler may be called from another thread.
      Display.getDefault().asyncExec(new Runnable()
      {
        @Override
        @UIThread
        public void run()
        {
          MessageDialog.openError(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Unauthorized access", //$NON-NLS-1$
                "Username and password are incorrect."); //$NON-NLS-1$
        }
      });
    }
    else if (root instanceof UnknownHostException)
    {
      // The message of an UnknownHostException is shown as the host name; it is copied to a final
      // local so the anonymous Runnable can capture it.
      final String hostname = root.getMessage();
      Display.getDefault().asyncExec(new Runnable()
      {
        @Override
        @UIThread
        public void run()
        {
          MessageDialog.openError(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Unknown host", //$NON-NLS-1$
                "Host '" + hostname + "' can't be found."); //$NON-NLS-1$ //$NON-NLS-2$
        }
      });
    }
    else
    {
      // Every other failure ends here, and the message names the WSDL URI that was tried.
      Display.getDefault().asyncExec(new Runnable()
      {
        @Override
        @UIThread
        public void run()
        {
          MessageDialog.openError(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Error", //$NON-NLS-1$
                "Encountered an error while trying to discover services at '" + wsdlURI + "'.\nPlease check the WSDL to make sure it is valid."); //$NON-NLS-1$ //$NON-NLS-2$
        }
      });
    }
  }

  private final String wsdlURI;
  private final String user;
  private final String encryptedPassword;
}
