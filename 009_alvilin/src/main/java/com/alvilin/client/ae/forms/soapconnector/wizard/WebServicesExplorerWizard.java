package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.core.ExceptionHandler;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.uddi4j.UDDIException;

/**
 * A Wizard for exploring UDDI directory and choosing by which WSDL file SOAP
 * connector should be created.
 * 
 */
public class WebServicesExplorerWizard extends Wizard
{

    /**
     * Proxy by means of which this wizard operates with UDDI repository.
     */
    private UddiProxy proxy;

    /**
     * This flag indicates whether the Open Registry page is being
     * requested for the first time.
     */
    private boolean openRegistryFlag;

    /**
     * Same as <code>openRegistryFlag</code> but for the Find Services page.
     */
    private boolean findServicesFlag;

    /**
     * Whether user has closed the wizard via the Cancel button.
     */
    private boolean cancelled;

    /**
     * Constructor for this class.
     */
    public WebServicesExplorerWizard()
    {
        super();
        this.cancelled = false;
        setWindowTitle("UDDI Explorer Wizard");
        openRegistryFlag = true;
    }

    public boolean getCancelled() {
    	return cancelled;
    }
    
    /**
     * Adds the wizard's pages.
     */
    @Override    
    public void addPages()
    {
        addPage(new OpenRegistryPage());
        addPage(new FindServicesPage());
        addPage(new ServiceDetailsPage());
    }

    /**
     * Overrides base class's behavior.
     */
    @Override    
    public boolean performFinish()
    {
        return true;
    }

    /**
     * Overrides base class's behavior.
     */
    @Override    
    public boolean canFinish()
    {
        // Finish is only possible on the details page with no error shown.
        if (getContainer().getCurrentPage() instanceof ServiceDetailsPage
                && getServiceDetailsPage().getErrorMessage() == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Overrides base class's behavior.
     */
    @Override    
    public IWizardPage getNextPage(IWizardPage page)
    {
        // tries to connect to the registry server
        // using the given URL and displays an error message.
        // The first request only returns the page itself.
        if (page instanceof OpenRegistryPage)
        {
            OpenRegistryPage openRegistryPage = (OpenRegistryPage) page;
            // The wizard asks for the first page's next page on display, so the first call only
            // clears the flag and stays on the page.
            if (openRegistryFlag)
            {
                openRegistryFlag = false;
                return openRegistryPage;
            }
            else if (openRegistryPage.getInquiryURL().equals(""))
            {
                openRegistryPage.setErrorMessage("Please, specify inquiry URL.");
                return openRegistryPage;
            }
            // The registry is contacted only when the URL changed, so going back and forward does
            // not reconnect.
            if (openRegistryPage.isInquiryURLUpdated())
            {
                try
                {
                    proxy = UddiProxyFactory.getInstance().newInstanceFor(getOpenRegistryPage().getInquiryURL());
                    // A lookup of a name that should not exist serves as a connection check; any
                    // failure leaves the proxy set but the URL unsaved.
                    proxy.findServices("Some-dummy-non-existent-service-name");
                    // if there is any problem with the registry server, exception is thrown
                    // and further code is not executed.
                    Utils.addValueToInquiryURLCombo(getOpenRegistryPage().getInquiryURL());
                    getFindServicesPage().clearPage();
                    getFindServicesPage().setUpdated(false);
                    openRegistryPage.setErrorMessage(null);
                }
                catch (Exception e)
                {
                    Throwable lowest = ExceptionHandler.findLowestThrowable(e);
                    if (lowest instanceof UDDIException)
                    {
                        openRegistryPage.setErrorMessage(lowest.toString());
                    }
                    else
                    {
                        openRegistryPage.setErrorMessage(lowest.getMessage());
                    }
                    // Stays marked as updated so the next attempt tries the connection again.
                    openRegistryPage.setInquiryURLUpdated(true);
                    return openRegistryPage;
                }
            }
            // Makes the following call for the Find Services page return that page rather than
            // validating it.
            findServicesFlag = true;
        }

        // checks that a service has been selected
        // and displays an error message.
        if (page instanceof FindServicesPage)
        {
            FindServicesPage findServicePage = (FindServicesPage) page;
            // Leaving Find Services clears the flag, so coming back from it does not reconnect.
            getOpenRegistryPage().setInquiryURLUpdated(false);

            if (findServicesFlag)
            {
                findServicesFlag = false;
                findServicePage.setErrorMessage(null);
                return findServicePage;
            }
            // !findServicePage.isUpdated() is for the case when service name combo-box
            // contains no items
            else if (!findServicePage.isUpdated() || findServicePage.getSelectedServiceName() == null)
            {
                findServicePage.setErrorMessage("Please, specify service name to move on the next page.");
                return findServicePage;
            }

        }
        // loads the details of the selected service
        // unless they are already shown.
        else if (page instanceof ServiceDetailsPage)
        {
            ServiceDetailsPage detailsPage = (ServiceDetailsPage) page;
            try
            {
                // Details are fetched again only when none are loaded or the selected name differs
                // from the shown one.
                if (detailsPage.getServiceDetails()== null
                        || !detailsPage.getServiceDetails().getName().equals(
                                getFindServicesPage().getSelectedServiceName()))
                {
                    detailsPage.setServiceDetails(proxy.getServiceDetails(getFindServicesPage()
                            .getSelectedServiceName()));
                }
            }
            catch (Exception e)
            {
                Throwable lowest = ExceptionHandler.findLowestThrowable(e);
                if (lowest instanceof UDDIException)
                {
                    detailsPage.setErrorMessage(lowest.toString());
                }
                else
                {
                    detailsPage.setErrorMessage(lowest.getMessage());
                }
                // Null keeps the wizard on the details page and shows the error.
                return null;
            }
        }

        return super.getNextPage(page);
    }

    /**
     * Overrides base class's behavior.
     */
    @Override
    public boolean performCancel()
    {
        // Clears the WSDL URL so callers that read it after cancel get nothing selected.
        getServiceDetailsPage().flushWsdlURLString();
        this.cancelled = true;
        return super.performCancel();
    }

    /**
     * @return Proxy to UDDI registry.
     */
    UddiProxy getUddiProxy()
    {
        return proxy;
    }
    
    public String getWsdlURLString()
    {
        return getServiceDetailsPage().getWsdlURLString();
    }
    
    private OpenRegistryPage getOpenRegistryPage()
    {
        // These lookups depend on each page's name matching the string used here.
        return (OpenRegistryPage) getPage("Explore Registry");
    }

    private FindServicesPage getFindServicesPage()
    {
        return (FindServicesPage) getPage("Find Services");
    }

    private ServiceDetailsPage getServiceDetailsPage()
    {
        return (ServiceDetailsPage) getPage("Service Details");
    }
}
