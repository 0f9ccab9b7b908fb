/*
 * Provides a workbench view where the user types JavaScript into an editor pane and runs it on the
 * server against the page currently shown by the execution state view, with the result or error
 * written to a read-only pane below. createPartControl builds both panes and the run action, then
 * defers hooking into the execution state view. That view's page-change events move one selection
 * listener between pages' tree viewers and keep currentPage in step. Each page change or selection
 * re-checks whether editing and running are allowed and refreshes script completion from the
 * active editor. Running copies the script on the UI thread and hands the server call to a
 * background job whose callbacks write the outcome.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.inspector.ExecutionStateView;
import com.alvilin.client.ae.forms.inspector.IExecutionStatePage;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.core.ExceptionHandler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

import alrano.ae.product.Activator;

/**
 * Compose a JavaScript expression and execute it on the server against the current execution state page.
 */
public class JavaScriptExecutionView extends ViewPart {

  public static final String VIEW_ID = "com.alvilin.client.ae.forms.bpd.monitoring.views.JavaScriptExecutionView";

  private static final Category logger = Category.getInstance(JavaScriptExecutionView.class);

  private Action runAction;

  private SashForm sashForm;

  private TextViewer textViewer;
  private Composite enterComposite;
  private JSSourceViewerWidget enterData;

  /**
   * One listener instance is moved from page to page; on each selection change in the current
   * page's tree viewer it re-runs the enable check and the completion setup.
   */
  private ISelectionChangedListener selectionChangedListener = new ISelectionChangedListener() {
    public void selectionChanged(SelectionChangedEvent event) {
      updateDisabled();
      updateAutoCompletion();
    }
  };

  /**
   * Page this view follows; null until the deferred setup runs or when the state view has no page,
   * and null keeps editing and running disabled.
   */
  protected IExecutionStatePage currentPage;

  /**
   * Kept with pageChangeListener so dispose can unregister the listener from the same view it was
   * added to.
   */
  private ExecutionStateView executionStateView;
  private PropertyChangeListener pageChangeListener;

  public void createPartControl(Composite parent) {
    TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
    sashForm = new SashForm(parent, SWT.VERTICAL);

    //Make a composite to hold the title and the enter area
    enterComposite = toolkit.createComposite(sashForm);
    GridLayout layout = new GridLayout(1, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    enterComposite.setLayout(layout);

    // Top pane of the sash: the script entry editor, stretched to fill its composite.
    enterData = new JSSourceViewerWidget(enterComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    enterData.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    // The document must exist before the protos are added to its object model, and the cast below
    // requires the created document to be a JSDocument.
    enterData.createDocument("");
    //Add the TW protos for script completion
    JavaScriptProtoHelper.addBasicAlraNoProtos(((JSDocument)enterData.getDocument()).getObjectModel());

    //Listen to CTRL+Return to execute the query
    enterData.appendVerifyKeyListener(new VerifyKeyListener() {
      public void verifyKey(VerifyEvent e) {
        //If the action is disabled, don't allow this via keyboard
        if (!runAction.isEnabled())
          return;

        System.out.println("VerifyEvent -- " + e);
        // The state mask must equal Ctrl exactly, so Ctrl with any other modifier held does not
        // run the script; clearing doit stops the Return from also being inserted as a newline.
        if (e.stateMask == SWT.CTRL && e.character == SWT.CR) {
          executeCurrentScript();
          e.doit = false;
        }
      }
    });

    // Bottom pane of the sash: a read-only, wrapping output area that executeCurrentScript and its
    // job overwrite on each run.
    textViewer = new TextViewer(sashForm, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
    textViewer.setDocument(new Document(""));

    // Must run before the deferred setup, since updateDisabled and the key listener both
    // dereference runAction.
    makeActions();
    contributeToActionBars();

    initializeExecutionStateView();
  }

  public void initializeExecutionStateView() {
    // Deferred with asyncExec so the execution state view is shown later on the UI thread, after
    // createPartControl has returned, rather than during part creation.
    Display.getDefault().asyncExec(new Runnable() {
      @UIThread
      public void run() {
        try {
          ExecutionStateView statusView = getExecutionStateView();

          //Move the selection listener to the tree viewer of the new current page
          pageChangeListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
              IExecutionStatePage oldValue = (IExecutionStatePage)evt.getOldValue();
              IExecutionStatePage newValue = (IExecutionStatePage)evt.getNewValue();

              // Detach from the previous page first so selections there stop updating this view.
              if (oldValue != null && oldValue.getTreeViewer() != null)
                oldValue.getTreeViewer().removeSelectionChangedListener(selectionChangedListener);

              if (newValue != null && newValue.getTreeViewer() != null)
                newValue.getTreeViewer().addSelectionChangedListener(selectionChangedListener);

              currentPage = newValue;

              //Update the state of the stuff to whether items are execuable or not
              updateDisabled();

              updateAutoCompletion();
            }
          };
          statusView.addPropertyChangeListener(pageChangeListener);
          executionStateView = statusView;
          
          // Picks up the page already showing, because the listener only fires on later page
          // changes.
          currentPage = (IExecutionStatePage)statusView.getCurrentPage();
          if (currentPage != null && currentPage.getTreeViewer() != null)
            currentPage.getTreeViewer().addSelectionChangedListener(selectionChangedListener);

          //Update the state of the stuff to whether items are execuable or not
          updateDisabled();

          updateAutoCompletion();
        }
        catch (PartInitException e) {
          e.printStackTrace();
        }
      }
    });
  }

  private ExecutionStateView getExecutionStateView() throws PartInitException {
    // showView opens the execution state view if needed and brings it forward, so each call can
    // change what the user sees; it throws PartInitException if the view cannot be created.
    IViewPart viewPart = getSite().getPage().showView("com.alvilin.client.ae.forms.inspector.ExecutionStateView");
    if (logger.isDebugEnabled()) {
      logger.debug("viewPart.getClass() = " + viewPart.getClass());
    }
    return (ExecutionStateView)viewPart;
  }

  /**
   * With no current page, editing and running are disabled.
   */
  private void updateDisabled() {
    //Only allow editing when the current page can execute scripts
    boolean canExecute = currentPage != null && currentPage.canExecuteScript();
    enterData.setEditable(canExecute);

    runAction.setEnabled(canExecute);
  }

  private void updateAutoCompletion() {
    // Posts the work only while the entry control still exists, since the runnable later reads its
    // document.
    if (enterData != null && enterData.getControl() != null && !enterData.getControl().isDisposed())
      enterData.getControl().getDisplay().asyncExec(new Runnable() {
        @UIThread
        public void run() {
          // With no workbench window or active page, or when the active editor is not a TWEditor,
          // completion setup is left as it was.
          if (PlatformUI.getWorkbench() == null || PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null)
            return;

          IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
          if (activePage != null) {
            if (activePage.getActiveEditor() instanceof TWEditor) {
              TWEditor editor = (TWEditor)activePage.getActiveEditor();
              if (editor != null) {
                editor.setupJavaScript((JSDocument)enterData.getDocument());
              }
            }
          }
        }
      });
  }

  public void executeCurrentScript() {
    //Clear the results area indicating we are executing the server
    textViewer.getDocument().set("Executing script on server...");

    try {
      ExecutionStateView statusView = getExecutionStateView();
      // Reads the page fresh from the state view at run time rather than relying on currentPage.
      final IExecutionStatePage execPage = (IExecutionStatePage)statusView.getCurrentPage();

      // Perform the prepare data portion of the execution on the UI thread
      final Object preparedData = execPage.prepareExecuteScript();

      //Grab a copy of the script before the job runs
      final String script = enterData.getDocument().get();
      // The job is scheduled only when the page can execute scripts; otherwise the results pane
      // keeps the executing message.
      if (execPage.canExecuteScript()) {
        //Execute the script on the server
        TWServerJob serverJob = new TWServerJob("Execute Script") {
          protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
            // Runs in the background job using only the data prepared and the script copied on the
            // UI thread, so it reads no widget state.
            return execPage.executeScript(preparedData, script);
          }

          protected void doUpdateUI(Object serverOperationObject) {
            // String concatenation shows a null result as the text null; selecting all entry text
            // and focusing it lets the next typing replace the script.
            textViewer.getDocument().set("" + serverOperationObject);
            enterData.setSelectedRange(0, enterData.getDocument().getLength());
            enterData.getControl().setFocus();
          }

          protected void handleException(Throwable e) {
            e.printStackTrace();

            // Shows the throwable that ExceptionHandler.findLowestThrowable picks from the cause
            // chain, not the outer wrapper.
            Throwable t = ExceptionHandler.findLowestThrowable(e);

            textViewer.getDocument().set("*** ERROR\n" + t);
            enterData.setSelectedRange(0, enterData.getDocument().getLength());
            enterData.getControl().setFocus();
          }
        };
        serverJob.schedule();
      }
    }
    catch (PartInitException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }

  }

  /**
   * Replaces the entry text, then runs it through the same path as the toolbar action, including
   * the canExecuteScript check.
   */
  public void setScriptAndExecute(String script) {
    enterData.getDocument().set(script);
    executeCurrentScript();
  }

  private void contributeToActionBars() {
    IActionBars bars = getViewSite().getActionBars();
    fillLocalToolBar(bars.getToolBarManager());
  }

  private void fillLocalToolBar(IToolBarManager manager) {
    manager.add(runAction);
  }

  private void makeActions() {
    // Shared by the toolbar button and the Ctrl+Return listener; its enabled state, set by
    // updateDisabled, gates both.
    runAction = new Action() {
      public void run() {
        executeCurrentScript();
      }
    };
    runAction.setText("Exeucte Expression");
    runAction.setToolTipText("Executes the current JavaScript expression entered (Ctrl+Enter)");
    runAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_RUN_16x16));
    runAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_RUN_DISABLED_16x16));
  }

  /**
   * Passing the focus request to the viewer's control.
   */
  public void setFocus() {
    enterData.getControl().setFocus();
  }

  public void dispose() {
    // Unregisters from the state view and from the current page's tree viewer so neither keeps
    // calling into this disposed view.
    if (executionStateView != null && pageChangeListener != null)
      executionStateView.removePropertyChangeListener(pageChangeListener);
    if (currentPage != null && currentPage.getTreeViewer() != null)
      currentPage.getTreeViewer().removeSelectionChangedListener(selectionChangedListener);
    super.dispose();
  }
}
