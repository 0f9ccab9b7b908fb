package alrano.ae.product;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.e4.ui.model.application.ui.SideValue;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.draw2d.Figure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchWindow;

import com.alvilin.client.ae.forms.editor.TWEditorInputFactory;

import alrano.ae.product.util.EclipseExtensionProcessor;
import alrano.ae.product.util.EclipseExtensionsHelper;
import alrano.ae.product.util.ToolbarUtils;

/**
 * Window advisor that replaces the shell layout with one holding a left side nav area beside the
 * page area, and that shows or hides bars and the left side per perspective.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor implements IPerspectiveListener {

	/**
	 * Set in preWindowOpen; createWindowContents reads it, so it relies on preWindowOpen having
	 * run first.
	 */
	private IWorkbenchWindowConfigurer configurer;
	private org.eclipse.swt.widgets.Sash pageSash;
	private Composite navComposite;
	private ApplicationActionBarAdvisor actionBarAdvisor;
	
    private static final String REPOSITORY_PERSPECTIVE_ID = "alrano.perspective.repository";
    private static final String INSPECTOR_PERSPECTIVE_ID = "alrano.perspective.bpd.monitor";
    private static final String OPTIMIZER_PERSPECTIVE_ID = "alrano.ae.process-analyzer";
    private static final String DESIGNER_PERSPECTIVE_ID = "com.alvilin.client.AE";
    // the id the workbench gives a restored editor that has no saved input
    private static final String EMPTY_EDITOR_ID = "org.eclipse.ui.internal.emptyEditorTab";
    /** The view of the left side's library (the leftSideControl contribution). */
    private static final String LEFT_SIDE_VIEW_ID = "alrano.ae.library.views.LibraryView";

    public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        super(configurer);
        // Registered before any window content exists, so the configurator holds the configurer
        // from the start.
        TWProductConfigurator.getInstance().setWindowConfigurer(configurer);
    }

    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
        actionBarAdvisor = new ApplicationActionBarAdvisor(configurer);
        return actionBarAdvisor;
    }

    public void preWindowOpen() {
        configurer = getWindowConfigurer();
        configurer.setInitialSize(new Point(1200, 760));
        configurer.setShowCoolBar(true);
        configurer.setShowMenuBar(true);
        
        configurer.setShowStatusLine(true);
        configurer.setShowProgressIndicator(false);
        
        configurer.setTitle("WebSphere Lombardi Edition");
    }

    @Override
	public void postWindowCreate() {
		// Paint the background of any "page sashes" with the theme
		// background from the start.
		IWorkbenchWindow window = getWindowConfigurer().getWindow();
		paintSashes(window);

		// The Eclipse 4 workbench builds no window contents of this advisor: the toolbar figure
		// goes into the window's top trim.
		if (actionBarAdvisor != null && actionBarAdvisor.getToolbarContribution() != null)
			actionBarAdvisor.getToolbarContribution().addToWindow(window);
		
		// add perspective listener to hide/unhide repository
        window.addPerspectiveListener(this);

        // The Eclipse 4 workbench builds no left side composite: the left side is the library view
        // of the Designer perspective, shown and hidden there as the configurator says.
        TWProductConfigurator.getInstance().addListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (TWProductConfigurator.PROP_LEFT_SIDE_MINIMIZED.equals(evt.getPropertyName()))
					showLeftSide(getWindowConfigurer().getWindow().getActivePage());
			}
		});
        
        // The listener only fires on later changes, so the current perspective is applied once by
        // hand here.
        IWorkbenchPage activePage = window.getActivePage();
        // A page opens without a perspective when the initial one is not registered.
        if (activePage.getPerspective() != null)
        	perspectiveActivated(activePage, activePage.getPerspective());
        
        try {
			// Reads a private workbench field by reflection; if the field is absent the default
			// margins stay, and if it is not a StackLayout the error is only printed.
			Field f = WorkbenchWindow.class.getDeclaredField("pageComposite");
			f.setAccessible(true);
			Composite c = (Composite)f.get(window);
			StackLayout l = (StackLayout)c.getLayout();
			l.marginHeight = 2;
			l.marginWidth = 3;
		} catch (NoSuchFieldException e) {
			// The Eclipse 4 workbench window has no page composite.
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Helper method to search the composites for any displayed Sash controls and
	 * paint them with the theme background color.
	 * @param window
	 */
	public static void paintSashes(IWorkbenchWindow window) {
		Composite client = ((WorkbenchPage)window.getActivePage()).getClientComposite();
		// The Eclipse 4 workbench gives pages no client composite: its sashes are not widgets.
		if (client == null)
			return;
        Control[] children = client.getChildren();
        for(Control control : children) {
            if(control instanceof Sash) {
                Sash sash = (Sash) control;
                sash.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
            }
        }
	}

	/**
	 * Adds our own left side nav composite and the sash separating it from the page area,
	 * and installs a custom shell layout that positions them.
	 */
    @Override
    public void createWindowContents(final Shell shell) {
    	super.createWindowContents(shell);

    	IWorkbenchWindow window = configurer.getWindow();
    	
    	shell.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
		try {
			// Reaches a private method by reflection; on failure the page composite keeps its
			// default data and background.
			Method m = WorkbenchWindow.class.getDeclaredMethod("getPageComposite");
			m.setAccessible(true);
			Composite o = (Composite)m.invoke(window);
			o.setData("PageComposite");
			o.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		
		// Our custom sash that resizes the left side
		pageSash = new org.eclipse.swt.widgets.Sash(shell, SWT.VERTICAL);
		pageSash.setBackground(ColorConstants.gray);
		pageSash.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event e) {
				// The configurator may adjust the requested width. When it does, doit is cleared
				// so the sash does not move to the rejected spot.
				int lls = TWProductConfigurator.getInstance().setLeftSideSize(e.x);
				if (lls != e.x) {
					e.doit = false;
				}
				else
					shell.layout();
			}

		});

		// Left side composite filled by the contributed controllers
		navComposite = new Composite(shell, SWT.NONE);
		navComposite.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));
		navComposite.setLayout(new FillLayout());
		try {
			EclipseExtensionsHelper.process(
					"alrano.ae.product.leftSideControl", 
					new EclipseExtensionProcessor<Object>() {

						@Override
						public Object process(IExtension extension,
								IConfigurationElement member)
								throws CoreException {
							// Now instantiate the controller that is assigned to draw controls into our left side composite  
							ILeftSideController controller = (ILeftSideController)member.createExecutableExtension("class");
							controller.createControl(navComposite);
							return controller;
						}
					});
		} catch (CoreException e1) {
			e1.printStackTrace();
		}

		
		// Any configurator property change relayouts the shell. The sash is enabled only while the
		// left side is not minimized, and it is checked for disposal because the listener can
		// outlive the sash.
		TWProductConfigurator.getInstance().addListener(new PropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent evt) {
				if (pageSash != null && !pageSash.isDisposed())
					pageSash.setEnabled(!TWProductConfigurator.getInstance().isLeftSideMinimized());
				if (!shell.isDisposed())
		        	shell.layout();
			}
		});

		// Lays out the cool bar on top, the status line at the bottom, and the left side,
		// its sash and the page composite in between.
		shell.setLayout(new Layout() {
			  // Hands the hints straight back, so an SWT.DEFAULT hint yields a negative size; the
			  // shell's size is always set from outside.
			  protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
					return new Point(wHint, hHint);
			  }
			  protected void layout(Composite composite, boolean flushCache) {
				Control[] c = composite.getChildren();

				Rectangle ca = composite.getClientArea();
				int y = ca.y;
				int h = ca.height;

				// Relies on child order by index: 0 cool bar, 1 status line, 3 page composite, 4
				// the sash, 5 the nav composite. The sash and nav are created last, after
				// super.createWindowContents. With fewer than 6 children nothing is placed.
				if (c.length < 6)
					return;

				// The status line is placed first so its height can be taken off the bottom before
				// the cool bar takes off the top.
				Control sb = c[1];
				if (sb != null && sb.isVisible()) {
					Point pfs = sb.computeSize(-1, -1);
					sb.setBounds(ca.x, y + h - pfs.y, ca.width, pfs.y);
					h -= pfs.y;
				}

				Control tb = c[0];
				if (tb != null && tb.isVisible()) {
					Point pfs = tb.computeSize(-1, -1);
					tb.setBounds(ca.x, ca.y, ca.width, pfs.y); 
					h -= pfs.y;
					y += pfs.y;
				}

				int llnavSize = TWProductConfigurator.getInstance().getLeftSideSize();
				// Leaves 2 pixels for the sash. For example, a size of 200 puts the sash at x+200
				// and starts the page at x+202.
				int llsashSize = llnavSize + 2;

				// No left side when the sash is hidden or the left side is minimized.
				if (!pageSash.isVisible() || TWProductConfigurator.getInstance().isLeftSideMinimized()) {
					llnavSize = llsashSize = 0; 
				}
				// sash, left side, then the page composite filling the rest
				c[4].setBounds(ca.x + llnavSize, y, 2, h);
				c[5].setBounds(ca.x, y, llnavSize, h);
			    c[3].setBounds(ca.x + llsashSize, y, ca.width - llsashSize, h);
			  }
			});

		shell.layout(true);
    }
    
    @Override
    public void postWindowClose() {
        super.postWindowClose();
    }

    /**
     * The library item editors of the last session open again once the library is there. An
     * editor tab saved without an input comes back with no editor; such tabs are closed.
     */
    @Override
    public void postWindowRestore() {
        for (IWorkbenchPage page : getWindowConfigurer().getWindow().getPages()) {
            TWEditorInputFactory.reopenEditors(page);
            List<IEditorReference> unrestorable = new ArrayList<IEditorReference>();
            for (IEditorReference editor : page.getEditorReferences()) {
                if (EMPTY_EDITOR_ID.equals(editor.getId()))
                    unrestorable.add(editor);
            }
            if (!unrestorable.isEmpty())
                page.closeEditors(unrestorable.toArray(new IEditorReference[unrestorable.size()]), false);
        }
    }

	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		
		IWorkbenchWindow window = getWindowConfigurer().getWindow();

		// Re-paint LL Sashes as necessary
		paintSashes(window);	
		
		// In the repository perspective we hide the menu, bars and left side.
		if (window instanceof WorkbenchWindow) {
			if (perspective.getId().equals(REPOSITORY_PERSPECTIVE_ID)) {
				setBarVisibility(false, (WorkbenchWindow)window);
			} else {
				setBarVisibility(true, (WorkbenchWindow)window);
			}
			// Uses startsWith, so perspective ids that extend these ids also get the server
			// selector.
			if (perspective.getId().startsWith(INSPECTOR_PERSPECTIVE_ID) || perspective.getId().startsWith(OPTIMIZER_PERSPECTIVE_ID)) {
				ToolbarUtils.addServerSelector(getServerSelector());
			} else {
				ToolbarUtils.removeServerSelector();
			}

			TWProductConfigurator twpc = TWProductConfigurator.getInstance();
			// Leaving the designer closes the left side and records that it was forced closed.
			// Returning reopens it only if this code closed it, and not if a maximize closed it.
			if (perspective.getId().equals(DESIGNER_PERSPECTIVE_ID)) {
				// Unforce it only if we did that earlier
				if (twpc.isLeftSideForcedClosed()) {
					twpc.setLeftSideForcedClosed(false);
					// Don't reopen it if it was closed by a maximize.
					if (twpc.isLeftSideMinimized() && !twpc.isLeftSideClosedByMaximize())
						twpc.setLeftSideMinimized(false);
				}
				showLeftSide(page);
			} else {
				// The first check always holds in this branch; only the minimized check decides,
				// so a side the user already closed is not marked as forced.
				if (!perspective.getId().equals(DESIGNER_PERSPECTIVE_ID) && !twpc.isLeftSideMinimized()) {
					twpc.setLeftSideMinimized(true);
					twpc.setLeftSideForcedClosed(true);
				}
			}
		}
		
	}
	/**
	 * Shows or hides the left side's library view in the page as the configurator says, when the
	 * page shows the Designer perspective.
	 */
	private static void showLeftSide(IWorkbenchPage page) {
		if (page == null || page.getPerspective() == null || !page.getPerspective().getId().equals(DESIGNER_PERSPECTIVE_ID))
			return;
		if (TWProductConfigurator.getInstance().isLeftSideMinimized()) {
			IViewPart view = page.findView(LEFT_SIDE_VIEW_ID);
			if (view != null)
				page.hideView(view);
		} else {
			try {
				page.showView(LEFT_SIDE_VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);
			} catch (PartInitException e) {
				e.printStackTrace();
			}
		}
	}

	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {
	}

	/**
	 * Returns the single contributed server/snapshot selector figure.
	 */
	private Figure getServerSelector() {
		try {
			List<Figure> serverSelectors = EclipseExtensionsHelper.process(
					"alrano.ae.product.serverSnapshotSelector",
					new EclipseExtensionProcessor<Figure>() {
						public Figure process(IExtension extension, IConfigurationElement member) throws CoreException {
				            Object serverSelector = member.createExecutableExtension("class");
				            return (Figure) serverSelector;
						}
					}
			);
			// Exactly one contribution is required. Zero or several throw an exception, which
			// reaches the caller from perspectiveActivated.
			if (serverSelectors.size() != 1)
				throw new IllegalStateException("Expected one implementation of server/snapshot selector, found " + serverSelectors.size());
			return serverSelectors.get(0);
		}
		catch(CoreException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Helper method to show or hide the cool bar, perspective bar, status line, menu
	 * and left side of the window.
	 */
	private void setBarVisibility(final boolean visible,
			WorkbenchWindow window) {
		
		// The shell is laid out again only when the cool bar or perspective bar actually changes.
		// Status line, menu and left side changes alone do not trigger it.
		boolean layout = (visible != window.getCoolBarVisible()) || (visible != window.getPerspectiveBarVisible()); 
		
		window.setCoolBarVisible(visible);
		window.setPerspectiveBarVisible(visible);
		
		window.setStatusLineVisible(visible);
		// The Eclipse 4 workbench shows or hides only its top trim for these: the status line, in
		// the bottom trim, follows here.
		if (window.getModel() instanceof MTrimmedWindow)
			window.getService(EModelService.class).getTrim((MTrimmedWindow) window.getModel(), SideValue.BOTTOM).setVisible(visible);
		// The wrapper, the sash and the left side exist only where the workbench built the window
		// with this advisor's createWindowContents and the product's status line; Eclipse 4 does not.
		if (TWStatusLineManager.getWrapperComposite() != null)
			TWStatusLineManager.getWrapperComposite().setVisible(visible);
		// Hiding pageSash also collapses the left side in the shell layout, which tests
		// pageSash.isVisible().
		if (pageSash != null) {
			pageSash.setVisible(visible);
			navComposite.setVisible(visible);
		}
		
		if (window.getShell() != null && window.getShell().getMenu() != null)
			window.getShell().getMenu().setVisible(visible);
		
		if (layout)
			window.getShell().layout();
	}

}
