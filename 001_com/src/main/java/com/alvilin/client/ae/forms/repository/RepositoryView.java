/*
 * Hosts the repository web page in a Mozilla browser view and registers AECom so script on that
 * page can call back into the application. createPartControl picks a page path, checks the engine,
 * registers the component, then loads the page under the repository prefix with default
 * credentials; an SWTError on that path is replaced by a link to the designer. init adds the view
 * as a part listener, and dispose removes it and unregisters the component. Between those, the
 * listener callbacks track the active editor and reset the title when it closes.
 */
package com.alvilin.client.ae.forms.repository;

import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.XULRunnerInitializer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public class RepositoryView extends ViewPart implements IPartListener {

    private static final Category logger = Logger
            .getLogger(RepositoryView.class);

    /** Interface globalization */
    private static final I18nMessages messages = I18nMessages
            .getI18nMessages("com.alvilin.client.ae.forms.repository.messages"); //$NON-NLS-1$

    /** view id */
    public static final String VIEW_ID = "com.alvilin.client.ae.forms.repository.RepositoryView"; //$NON-NLS-1$

    /** view title */
    private static final String VIEW_TITLE = messages
            .getString("RepositoryView.title"); //$NON-NLS-1$

    public final Color LIGHT_YELLOW = new Color(null, new RGB(249, 245, 224));

    /** Keep track of the selected editor */
    private IEditorPart oldSelectedPart;

    /**
     * Stays null when the widget could not be created or the engine was rejected.
     */
    private Browser browser;

    public void createPartControl(Composite parent) {

        parent.setLayout(new FillLayout());

        XULRunnerInitializer.initialize();

        try {
            String url = "repository/com.alvilin.repository.Repository/Repository.jsp";

            // Lower-casing makes the prefix check case-insensitive; on Mac OS X a variant of the
            // page with inline CSS is loaded. The path is still relative here and is made absolute
            // later.
            String osName = System.getProperty("os.name").toLowerCase();
            if (osName.startsWith("mac os x")) {
                url = "repository/com.alvilin.repository.Repository/RepositoryInlineCSS.jsp";
            }

            browser = new Browser(parent, SWT.MOZILLA);
            // The page reaches the designer through the component registered in Mozilla; the 4.x
            // platform serves a request for Mozilla with another engine, which is as good as none here.
            String engine = browser.getBrowserType();
            if (!"mozilla".equals(engine)) {
                browser.dispose();
                browser = null;
                // Disposing and nulling the browser before throwing lets the catch block put the
                // fallback link into the same parent and keeps refresh away from a disposed
                // widget.
                throw new SWTError(SWT.ERROR_NOT_IMPLEMENTED, "No Mozilla browser (the platform offers " + engine + ")");
            }

            // Registration comes before setUrl so the component is already present when the page
            // loads; a RuntimeException from it is not an SWTError, so it escapes this method.
            registerComponent();

            // The final URL is the configured repository prefix followed by the page path, with
            // the default user and password added by getRedirectUrlCredentials.
            url = TWConfiguration.getInstance().getAuthoringEnvironment().getRepositoryPrefix() + UtilityAllCore.getRedirectUrlCredentials(ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(), url);

            browser.setUrl(url);

        } catch (SWTError e) {
            // Browser widget cannot be instantiated: the page's own way out, to the Designer, is a link here
            Link text = new Link(parent, SWT.NONE);
            text
                    .setText("Browser widget cannot be instantiated. The exact error is:\r\n" + e + "\r\n\r\n<a>Go to the Designer</a>");
            text.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    AECom.getInstance().goToDesigner();
                }
            });
            // Lays out the parent again so the newly added link fills it.
            parent.layout(true);
        }

    }

    /**
     * Registers the factory only when its CID is not yet registered, so creating the view again
     * does not register twice. It then requests an instance by contract id and throws unless
     * Mozilla returns the very object AECom.getInstance gives.
     */
    public void registerComponent() {
        Mozilla mozilla = Mozilla.getInstance();
        AECom aeCom = AECom.getInstance();
        nsIComponentRegistrar componentRegistrar = mozilla
                .getComponentRegistrar();
        if (!componentRegistrar.isCIDRegistered(AECom.CID)) {
            componentRegistrar.registerFactory(AECom.CID, "AECom",
                    AECom.CONTRACT_ID, aeCom);
        }
        nsISupports supports = mozilla.getComponentManager()
                .createInstanceByContractID(AECom.CONTRACT_ID, null,
                        IAECom.IAECOM_IID);
        if (supports != aeCom) {
            throw new RuntimeException("Registration failed");
        }
    }

    public void unRegisterComponent() {
        Mozilla mozilla = Mozilla.getInstance();
        AECom aeCom = AECom.getInstance();
        nsIComponentRegistrar componentRegistrar = mozilla
                .getComponentRegistrar();
        // Unregisters under the same CID and factory object used for registration.
        componentRegistrar.unregisterFactory(AECom.CID, aeCom);
    }

    public void refresh() {
        // no browser when the widget could not be created: the view shows the error text instead
        if (browser != null)
            browser.refresh();
    }

    public void dispose() {
        super.dispose();
        unRegisterComponent();
        // Removes the listener added in init, so a disposed view gets no further part events.
        getSite().getPage().removePartListener(this);
    }

    public void setFocus() {
    }

    /**
     * Constructor.
     */
    public RepositoryView() {
        super();
    }

    /**
     * Add ourselves as a part listener and call super init().
     */
    public void init(IViewSite site) throws PartInitException {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: init()");
        // The listener is added before super.init, and it also receives events for this view
        // itself.
        site.getPage().addPartListener(this);
        super.init(site);
    }

    /** {@inheritDoc} */
    public void partActivated(IWorkbenchPart part) {
        partOpenedOrActivated(part);
    }

    /** {@inheritDoc} */
    public void partOpened(IWorkbenchPart part) {
        partOpenedOrActivated(part);
    }

    /**
     * Keeps the variable up to date
     */
    private void partOpenedOrActivated(IWorkbenchPart part) {
        // Only editor parts and this view cause an update, and in either case the page's active
        // editor is read rather than the part passed in.
        if ((part instanceof IEditorPart) || (part == this)) {
            IWorkbenchPage activePage = part.getSite().getWorkbenchWindow()
                    .getActivePage();
            // With no active page, the tracked editor is left as it was.
            if (activePage != null) {
                IEditorPart editorPart = activePage.getActiveEditor();
                if (oldSelectedPart != editorPart || part == this) {
                    oldSelectedPart = editorPart;
                }
            }
        }
    }

    /** {@inheritDoc} */
    public void partBroughtToTop(IWorkbenchPart part) {
    }

    /** {@inheritDoc} */
    public void partClosed(IWorkbenchPart part) {
        // Only closing the tracked editor clears it and restores the title; closing other editors
        // changes nothing.
        if ((part instanceof IEditorPart) && oldSelectedPart == part) {
            oldSelectedPart = null;
            // reset the part name once the tracked editor is closed
            setPartName(VIEW_TITLE);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void partDeactivated(IWorkbenchPart part) {
    }

}
