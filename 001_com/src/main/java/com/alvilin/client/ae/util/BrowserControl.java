/*
 * Opens pages in browsers created by the workbench and builds the URLs for running tasks, services
 * and portal pages on a server. Each start method composes a process.lsw query and adds a debug
 * flag on request. It then prefixes the query with a server base plus a credentials redirect from
 * UtilityAllCore and passes the result to displayURL with a browser id and title. Every method
 * except displayURLWithProcessCenterRedirect takes its base from the debug server node's images
 * prefix. Overloads without a user name or password use the ServiceLocator defaults.
 */
package com.alvilin.client.ae.util;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;

import java.math.BigDecimal;
import java.net.URL;

import org.apache.log4j.Category;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

public class BrowserControl
{
    private static final Category logger = Category.getInstance(BrowserControl.class);

    private static final String WIN_ID = "Windows";
    private static final String MAC_ID = "Mac";

    /**
     * Display a web page in a browser created through the workbench browser support.
     *
     * @param url page to open
     * @param id browser ID
     * @param title browser title
     */
    public static void displayURL( String url, String id, String title) {
        // browser stays null if createBrowser throws, so the error log then shows browser=null.
        IWebBrowser browser = null;
        try {
            // The workbench browser support keys browsers by id, so pages opened with the same id
            // are meant to go to the same browser.
            browser = PlatformUI.getWorkbench().getBrowserSupport().createBrowser(128, id, title, url);
            browser.openURL(new URL(url));
        } catch (Exception x) {
            
            // Any failure, including a malformed address rejected by new URL, is logged and handed
            // to the plugin handler rather than thrown to the caller.
            logger.error("Could not invoke browser, browser="+browser);
            AEPlugin.getAEPlugin().handleException(x);
        }
    }

    public static void displayURL( String url ) {
        // Every page opened through this overload shares the id ae.browser and the title Browser.
        displayURL(url, "ae.browser", "Browser");
    }

    /**
     * displays a url in a browser, but uses the repository to redirect to it
     * @param url
     */
    public static void displayURLWithRedirect(String url)
    {
        // The address is turned into a debug-server redirect that carries the default user and
        // password before it is opened.
        url = createRedirectURL( ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(), url);
        displayURL(url, "ae.browser", "Browser"); //$NON-NLS-1$
    }

    public static void startTask( BigDecimal taskId, String userName, String password, boolean isDifferentDebugServer )
    {
        // 38 in hex is 26, so ampEscape is the literal text %26, placed before each parameter
        // after the first; for task 7 the URL starts
        // process.lsw?zWorkflowState=1%26zTaskId=7%26applicationId=2.
        int code = 38;
        String ampEscape = "%" + Integer.toHexString( code );
        String runTaskUrl = "process.lsw?zWorkflowState=1"+ampEscape+"zTaskId="+taskId //$NON-NLS-1$ //$NON-NLS-2$
                        +ampEscape+"applicationId="+2 +ampEscape //$NON-NLS-1$
                        +"applicationInstanceId="+AEPlugin.APPLICATION_INSTANCE_ID; //$NON-NLS-1$
        // add debug
        if( isDifferentDebugServer )
        {
            // The debug flag is appended last, only when a separate debug server is in use.
            runTaskUrl += ampEscape + "zDbg=1"; //$NON-NLS-1$
        }
        
        String url = createRedirectURL(userName, password, runTaskUrl);
        // Each task gets its own browser id, task.<taskId>; for example, task 7 in debug mode
        // opens as task.7 with the title Task #7 (debug).
        displayURL( url, "task."+taskId, "Task #"+taskId+(isDifferentDebugServer?" (debug)":"") ); //$NON-NLS-1$
    }
    
    public static void displayURLWithProcessCenterRedirect(String url)
    {
    	// The base here is the repository prefix from the global configuration, and the redirect
    	// comes from getRedirectUrlWithCredentials rather than getRedirectUrlCredentials.
    	String server = TWConfiguration.getInstance().getAuthoringEnvironment().getRepositoryPrefix();
		displayURL(server + UtilityAllCore.getRedirectUrlWithCredentials(
				ServiceLocator.getDefaultUser(),
				ServiceLocator.getDefaultPassword(),
				url));
    }
    
    private static String createRedirectURL(String userName, String password, String runTaskUrl)
    {
    	// Used by displayURLWithRedirect and startTask; the base is the images prefix of the debug
    	// server node's authoring environment configuration.
    	String server = AlraNoLibraryModel.getDebugServerNode().getTWConfiguration().getAuthoringEnvironment().getImagesPrefix();
        return server + UtilityAllCore.getRedirectUrlCredentials(userName, password, runTaskUrl);
    }

    public static void startProcess( VersioningContext context, ID<POType.TWProcess> processId, boolean isDifferentDebugServer )
    {
        // Fills in the ServiceLocator default user and password.
        startProcess( context, processId, ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(), isDifferentDebugServer );
    }

    public static void startProcess( VersioningContext context, ID<POType.TWProcess> processId, String userName, String password, boolean isDifferentDebugServer )
    {
    	String server = AlraNoLibraryModel.getDebugServerNode().getTWConfiguration().getAuthoringEnvironment().getImagesPrefix();
    	int code = 38;
        String ampEscape = "%" + Integer.toHexString( code );
        
        // Same %26 joining as startTask; the process is identified by its external ID string and
        // the versioning context, and applicationId comes after applicationInstanceId.
        String runProcessUrl = "process.lsw?zWorkflowState=5" + ampEscape + "zProcessId=" + ID.toExternalString(processId) //$NON-NLS-1$ //$NON-NLS-2$
        		+ ampEscape + "zContext="+VersioningContext.toExternalString(context) + ampEscape + "applicationInstanceId="+AEPlugin.APPLICATION_INSTANCE_ID; //$NON-NLS-1$
		runProcessUrl += ampEscape+"applicationId="+2; //$NON-NLS-1$
        
        // add debug
        if( isDifferentDebugServer )
        {
            runProcessUrl += ampEscape + "zDbg=1"; //$NON-NLS-1$
        }
        String url = server + UtilityAllCore.getRedirectUrlCredentials(userName, password, runProcessUrl);
        
    	// The title falls back to the external ID when the library has no item for this process in
    	// the given context.
    	String title = "Running Service #" + ID.toExternalString(processId);		 //$NON-NLS-1$
    	TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, processId);
    	if( item != null )
    	{
    		title = "Running " + item.getDisplayName();		 //$NON-NLS-1$
    	}
        // The browser id service.<external id> gives each service its own browser.
        displayURL(url,"service."+ID.toExternalString(processId), title+(isDifferentDebugServer?" (debug)":"") ); //$NON-NLS-1$
    }
    
    public static void startProcess( BasedReference<POType.TWProcess> processRef, boolean isDifferentDebugServer )
    {
    	// Fills in the ServiceLocator default user and password.
    	startProcess(processRef, ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(), isDifferentDebugServer);
    }
    
    public static void startProcess( BasedReference<POType.TWProcess> processRef, String userName, String password, boolean isDifferentDebugServer )
    {
    	String server = AlraNoLibraryModel.getDebugServerNode().getTWConfiguration().getAuthoringEnvironment().getImagesPrefix();
    	int code = 38;
        String ampEscape = "%" + Integer.toHexString( code );
        
        // The reference form sends the external reference and its base context as zProcessRef and
        // zBaseContext, in place of zProcessId and zContext.
        String runProcessUrl = "process.lsw?zWorkflowState=5" + ampEscape + "zProcessRef=" + Reference.toExternalString(processRef) //$NON-NLS-1$ //$NON-NLS-2$
        		+ ampEscape + "zBaseContext="+VersioningContext.toExternalString(processRef.getBaseContext()) + ampEscape + "applicationInstanceId="+AEPlugin.APPLICATION_INSTANCE_ID; //$NON-NLS-1$
		runProcessUrl += ampEscape+"applicationId="+2; //$NON-NLS-1$
        
        // add debug
        if( isDifferentDebugServer )
        {
            runProcessUrl += ampEscape + "zDbg=1"; //$NON-NLS-1$
        }
        String url = server + UtilityAllCore.getRedirectUrlCredentials(userName, password, runProcessUrl);
        
    	String title = "Running Service #" + Reference.toExternalString(processRef);		 //$NON-NLS-1$
    	// The library lookup is done in the reference's base context.
    	TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(processRef.getBaseContext(), processRef);
    	if( item != null )
    	{
    		title = "Running " + item.getDisplayName();		 //$NON-NLS-1$
    	}
    	
        // The browser id here is the bare external reference string, without the service. prefix
        // used by the ID form.
        displayURL(url,Reference.toExternalString(processRef), title+(isDifferentDebugServer?" (debug)":"") ); //$NON-NLS-1$
    }


    /**
     *
     * @param path Path to a portal page in the format of:
     * showpage.jsp?zPage=2000&objectId=_hf5WoCMZgS32gLabrkD_3w&type=4003 (same format as what is in the webclient)
     * @param id Unique ID of this portal page
     * @param title Description of the portal page
     */
   public static void gotoPSUrl(String path, String id, String title)
   {
		// The path gets the debug-server redirect with the default credentials and is then opened
		// in a workbench browser under the given id.
		String url = getProcessServerBasedUrl(path);
		displayURL(url, id, title);
   }

   /**
     * Shows the page in an embedded browser window
     * @param path Path to a portal page in the format of:
     * showpage.jsp?zPage=2000&objectId=_hf5WoCMZgS32gLabrkD_3w&type=4003 (same format as what is in the webclient)
     * @param title Description of the portal page
     */
   public final static void gotoPSUrlEmebedded(String path, String title)
   {
       String url = getProcessServerBasedUrl(path);
       // Instead of going through the workbench browser support, the page opens in a SimpleBrowser
       // whose parent is the active workbench window's shell.
       SimpleBrowser browser = new SimpleBrowser(
               PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
               url, title);
       browser.open();
   }

   private static String getProcessServerBasedUrl(String path)
   {
	   // Same base and redirect as createRedirectURL, but always with the ServiceLocator default
	   // user and password.
	   String server = AlraNoLibraryModel.getDebugServerNode().getTWConfiguration().getAuthoringEnvironment().getImagesPrefix();
	   return server + UtilityAllCore.getRedirectUrlCredentials(
			   		ServiceLocator.getDefaultUser(),
			   		ServiceLocator.getDefaultPassword(),
			   		path);
   }

    /**
     * Determines if the platform we're currently on is Windows (based on the
     *  os.name system property)
     *
     * @return boolean <code>true</code> if running on a Windows platform
     */
    public static boolean isWindowsPlatform()
    {
        // Prefix match on os.name; a missing property yields false.
        String os = System.getProperty("os.name");
        if( (os != null) && os.startsWith(WIN_ID) )
            return true;
        else
            return false;
    }

    public static boolean isMacPlatform()
    {
        String os = System.getProperty("os.name");
        if( (os != null) && os.startsWith(MAC_ID) )
            return true;
        else
            return false;
    }

    /**
     * Opens a fixed page using the default browser id and title.
     */
    public static void main(String[] args) {
      BrowserControl.displayURL("http://www.javaworld.com");
    }
}
