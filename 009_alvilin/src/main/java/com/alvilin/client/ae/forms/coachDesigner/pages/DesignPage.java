/*
 * Builds a two-tab page: a Design tab with a vertical sash holding the form canvas controller and
 * an XML text viewer, and a Preview tab handled by a PreviewCoachPage. The XML text and the canvas
 * model are kept in step both ways. syncSource pushes the form data's XML into the viewer and
 * parses it into a model for the canvas. Edits typed in the viewer are written back to the form
 * data, and the background UpdateRunner thread reparses them after a quiet period, then hands the
 * model to the canvas on the UI thread. createControl must run before setCoachFormData, which uses
 * the widgets it builds.
 */
package com.alvilin.client.ae.forms.coachDesigner.pages;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignCanvasController;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.actions.CoachDesignerEditActions;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.model.FormTraverser;
import com.alvilin.client.ae.forms.coachDesigner.model.FormVisitor;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DateSelectorDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.DefaultUndoManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class DesignPage implements ICoachDesignEditorPage {

	private static final Logger logger = Logger.getLogger(DesignPage.class);

	TWToolkit toolkit = 
		new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), Display.getDefault());

    private CTabFolder tabFolder;

    // members for the design view
    private SashForm rest;
    private TextViewer xmlSource;
    private DefaultUndoManager xmlUndoManager;
    private Control xmlControl;
    /**
     * Set by the viewer's focus listener and read by xmlFocus to decide whether edit actions go to
     * the XML text or to the canvas.
     */
    private boolean xmlHasFocus = false;
    CoachDesignCanvasController formController;

    /* Editor modes: 
     * 0 - only the design canvas is shown
     * 1 - design canvas and XML source are both shown
     * 2 - only the XML source is shown
     */
    private int style = -1;
    
    
    /**
     * One instance is shared by the UI thread (scheduleReparse, and dispose's notify) and the
     * background thread started in createControl; its monitor guards the reparse deadline.
     */
    private UpdateRunner updateRunner = new UpdateRunner();

    ToolbarLayout layout;
    /**
     * True only while syncSource writes into the viewer's document, so the document listener
     * ignores those programmatic changes instead of writing them back and scheduling a reparse.
     */
    private boolean syncing;
    private CoachDesignerEditor editor;
	/**
	 * Milliseconds of quiet after the last edit before the XML is reparsed: edits at t=0 and t=400
	 * push the reparse to t=1400.
	 */
	private static final int XML_REPARSE_INTERVAL = 1000;
    private PreviewCoachPage previewPage;
	private final String tabId;
	/**
	 * Cleared whenever new form data arrives; the Preview tab converts XML to HTML only when this
	 * is false or the data is dirty.
	 */
	private boolean htmlHasBeenGenerated = false;
	/**
	 * Built once in the constructor so dispose can remove the exact instance that createControl
	 * registered.
	 */
	private ISelectionChangedListener selectionChangedListener;

    public DesignPage(String tabId) {
		this.tabId = tabId;

		selectionChangedListener = new ISelectionChangedListener () {
			public void selectionChanged(SelectionChangedEvent selectionChangedEvent) {
				if (logger.isDebugEnabled()) {
					logger.debug("Selection is now " + selectionChangedEvent.getSelection());
				}
				enableActions(selectionChangedEvent.getSelection());
			}
		};
	}

	public Composite getRootControl() {
		return tabFolder;
	}

	/**
	 * The field is assigned before syncSource, which reads it. The tab last chosen for this
	 * coach's id is restored, and if it is the preview tab (1) the HTML is generated up front. The
	 * flag is set to true even when the conversion threw.
	 */
	public void setCoachFormData(CoachFormData coachFormData) {
    	this.coachFormData = coachFormData;
    	formController.setCoachFormData(coachFormData);
		previewPage.setCoachFormData(coachFormData);
		htmlHasBeenGenerated = false;
		syncSource();
		int activeTabIndex = editor.getDesignerPageActiveTab("" + coachFormData.getCoach().getId());
		if (activeTabIndex == 1) {
			try {
				coachFormData.convertXmlToHtml();
			} catch (Exception e) {
				AEPlugin.getAEPlugin().handleException(e);
			}
			htmlHasBeenGenerated = true;
			previewPage.updateHtml();
		}
		tabFolder.setSelection(activeTabIndex);
	}

	/**
	 * Creation order matters: the canvas and viewer must exist before updateStyle maximizes one of
	 * them, and previewPage must exist because updateStyle forwards the style to it.
	 */
	public void createControl(Composite parent, CoachDesignerEditor editor) {
		this.editor = editor;
		
        tabFolder = toolkit.createTabFolder(parent, SWT.BOTTOM);
		CTabItem designTab = toolkit.createTabItem(tabFolder, "Design");
		CTabItem previewTab = toolkit.createTabItem(tabFolder, "Preview");

		// The sash holds the canvas and the XML viewer; updateStyle shows one or both by
		// maximizing a child.
		rest = new SashForm(tabFolder,SWT.VERTICAL);
		designTab.setControl(rest);

        // create the design, editor control
        formController = new CoachDesignCanvasController(this);
        formController.createControl(rest, editor);

        // create the xml source pane
        xmlSource = new TextViewer(rest, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);	
                
        // setup undo manager for the TextViewer
        xmlUndoManager = new DefaultUndoManager( 10 );
        xmlUndoManager.connect(xmlSource);
        xmlSource.setUndoManager(xmlUndoManager);

        xmlControl = xmlSource.getControl();
        xmlSource.getTextWidget().setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
        xmlSource.setDocument(new Document());
        // Each user edit copies the whole document text into the form data and pushes the reparse
        // deadline forward, so typing never parses on the UI thread.
        xmlSource.getDocument().addDocumentListener(new IDocumentListener() {

            public void documentAboutToBeChanged(DocumentEvent event) {
            }

            public void documentChanged(DocumentEvent event) {
                if (!syncing) {
                	coachFormData.setXml(xmlSource.getDocument().get());
                	updateRunner.scheduleReparse();
                }
            }
            
        });
        // keep state to determine if the xml document has focus
        xmlSource.getControl().addFocusListener(
            new FocusListener()
            {
                public void focusGained(FocusEvent e) {
                    xmlHasFocus = true;
                    // clear the canvas selection while the XML has focus
                    formController.forceUnselect();
                }

                public void focusLost(FocusEvent e) {
                    xmlHasFocus = false;
                }
            }
        );

        // Replaces the text widget's menu with a Copy-only context menu whose images are released
        // when the widget is disposed.
        MenuHelper menuHelper = new MenuHelper(xmlSource.getTextWidget());
        menuHelper.createMenu();

        previewPage = new PreviewCoachPage();
        previewPage.setEditor(editor);
        previewPage.createControl(tabFolder, editor);
        previewTab.setControl(previewPage.getRootControl());
        
        // style starts at -1, so this first call always differs and applies design-only mode.
        updateStyle(CoachDesignerEditor.STYLE_DESIGNONLY);
        createActions();

		tabFolder.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent selectionEvent) {
			}
			public void widgetSelected(SelectionEvent selectionEvent) {
				if (logger.isDebugEnabled()) {
					logger.debug("widgetSelected(" + selectionEvent.getSource() +  ")");
				}
				try {
					int selectedIndex = tabFolder.getSelectionIndex();
					switch (selectedIndex) {
						case 1: // preview tab
							// HTML is regenerated only if it was never built for this data or the
							// data is dirty; otherwise the cached output is shown again.
							if (!htmlHasBeenGenerated || coachFormData.isDirty()) {
								coachFormData.convertXmlToHtml();
								htmlHasBeenGenerated = true;
							}
							previewPage.updateHtml();
							break;
						default:
							break;
					}
					// Remembers the chosen tab under the coach id so setCoachFormData can reopen
					// the same tab.
					editor.setDesignerPageActiveTab("" + coachFormData.getCoach().getId(), selectedIndex);
				} catch (Exception e) {
					AEPlugin.getAEPlugin().handleException(e);
				}
			}
		});

        editor.getSite().getSelectionProvider().addSelectionChangedListener(selectionChangedListener);
		// The runner loops until the XML control is disposed.
		new Thread(updateRunner).start();
	}


	public void appendCss(String append) {
		formController.appendCss(append);
	}

	/**
	 * Cut, copy and delete follow whether the selection is empty; paste, select-all, undo and redo
	 * are always enabled.
	 */
	private void enableActions(ISelection selection) {
		if (selection.isEmpty()) {
			enableAction(ActionFactory.CUT.getId(), false);
		    enableAction(ActionFactory.COPY.getId(), false);
		    enableAction(ActionFactory.DELETE.getId(), false);
		} else {
			enableAction(ActionFactory.CUT.getId(), true);
			enableAction(ActionFactory.COPY.getId(), true);
			enableAction(ActionFactory.DELETE.getId(), true);
		}
		enableAction(ActionFactory.PASTE.getId(), true);
		enableAction(ActionFactory.SELECT_ALL.getId(), true);
		enableAction(ActionFactory.UNDO.getId(), true);
		enableAction(ActionFactory.REDO.getId(), true);

	}

	private void createActions() {
		createAction(ActionFactory.CUT.getId());
		createAction(ActionFactory.COPY.getId());
		createAction(ActionFactory.PASTE.getId());
		createAction(ActionFactory.DELETE.getId());
		createAction(ActionFactory.SELECT_ALL.getId());
		createAction(ActionFactory.UNDO.getId());
		createAction(ActionFactory.REDO.getId());
	}

	/**
	 * Registers an action object bound to this page under this page's tab id, so the multi-page
	 * editor dispatches it back to doAction.
	 */
	private void createAction(String actionId) {
		editor.getMPServiceEditor().getMultiPageActionHelper().setPageTargetAction(
				tabId, actionId, new CoachDesignerEditActions(this, actionId));
	}

	private void enableAction(String actionId, boolean value) {
		editor.getMPServiceEditor().getMultiPageActionHelper().setActionEnabled(actionId, value);
	}

	/**
	 * Index 0 is this page and 1 is the preview page; any other index, such as -1 when no tab is
	 * selected, throws.
	 */
	public ICoachDesignEditorPage getActiveCoachPage() {
		switch (tabFolder.getSelectionIndex()) {
		case 0: // design tab
			return this;
		case 1: // preview tab
			return previewPage;
		}
		throw new RuntimeException("INTERNAL_ERROR: No page for index " + tabFolder.getSelectionIndex());
	}

	/**
	 * Disposing the tab folder also disposes the XML control. The notify then wakes the runner
	 * thread so it can observe the disposed control and leave its loop.
	 */
	public void dispose() {
		if (tabFolder != null) {
			tabFolder.dispose();
			tabFolder = null;
		}
        editor.getSite().getSelectionProvider().removeSelectionChangedListener(selectionChangedListener);
        synchronized (updateRunner) {
        	updateRunner.notify();
        }
	}

	/**
	 * True when the viewer has focus or the style is 2 (XML only), where the text is the only
	 * visible editor. For example, style 0 with focus on the canvas gives false.
	 */
	public boolean xmlFocus() {
        if( !xmlHasFocus && style != 2 )
            return false;
        return true;
	}

	public int getStyle() {
		return style;
	}

	/**
	 * Setting the same style again is a no-op.
	 */
	public void updateStyle(int newStyle) {
		if (style == newStyle) {
			// if newStyle is same as current style, do nothing
			return;
		}
		// New style is DIFFERENT from current style.

		// Update the form style according to the newStyle
		style = newStyle;
        switch( style )
        {
            case CoachDesignerEditor.STYLE_DESIGNONLY:   // design canvas only
                rest.setMaximizedControl(formController.getControl());
                break;
            case CoachDesignerEditor.STYLE_SPLIT:        // canvas and xml
                rest.setMaximizedControl(null);
                break;
            case CoachDesignerEditor.STYLE_CODEONLY:        // xml only
                rest.setMaximizedControl(xmlControl);
                break;
            default:
                break;
        }

        // Update the preview page style
		previewPage.updateStyle(style);
	}

    public CoachDesignCanvasController getFormController() {
		return formController;
	}

	public void syncSource()
	{
		syncSource(false);
	}
	/**
	 * With noModel true, only the text is refreshed. Otherwise the XML is parsed, upgraded,
	 * written back if the upgrade changed it, and given to the canvas. Any failure is passed to
	 * the plugin's exception handler, and the finally block always clears syncing.
	 */
	public void syncSource(boolean noModel) {
        try {
            syncing = true;
            CoachFormData cfd = coachFormData;
            if (logger.isDebugEnabled()) {
            	logger.debug("cfd==" + cfd + " , " + cfd.getXml());
            }
            
            xmlSource.getDocument().set(cfd.getXml());
            if (!noModel) {
            	FormDocument model = FormDocument.Factory.parse(cfd.getXml());
            	// The upgraded XML replaces both the stored XML and the viewer text so all three
            	// stay in step.
            	if (upgradeModel(model)) {
	            	cfd.setXml(model.toString());
	            	xmlSource.getDocument().set(cfd.getXml());
            	}
            	formController.setModel(model);
            }
		} catch (Throwable e) {
			AEPlugin.getAEPlugin().handleException(e);
	    	return;
		} finally {
			syncing = false;
		}
	}

	/**
	 * Visits every control. A date selector that has a date format but no evaluated format gets
	 * the format wrapped in double quotes, so dd/MM/yyyy becomes "dd/MM/yyyy". The one-element
	 * array lets the anonymous visitor record a change, and the method returns whether anything
	 * was changed.
	 */
	private boolean upgradeModel(FormDocument model) {
		final boolean []changed = new boolean[] {false};
		FormTraverser traverser = new FormTraverser(model.getForm());
		traverser.traverse(new FormVisitor(){
			public void visit(LayoutDocument.Layout layout) {
			}
			public void visit(ControlDocument.Control control) {
				if (control.isSetDateSelector()) {
					DateSelectorDocument.DateSelector ds = control.getDateSelector();
					if (ds.isSetDateFormat() && !ds.isSetEvaluatedDateFormat()) {
						ds.setEvaluatedDateFormat("\"" + ds.getDateFormat() + "\"");
						changed[0] = true;
					}
				}
			}
			public void visit(ButtonDocument.Button button) {
			}
			public void visit(SingleSelectDocument.SingleSelect singleSelect) {
			}
		});
		return changed[0];
	}
	/**
	 * Debounced reparser. It waits until notified, then sleeps until wakeUpAt, then parses the
	 * current XML off the UI thread.
	 */
	private class UpdateRunner implements Runnable
	{
		private long wakeUpAt = 0;
		synchronized void scheduleReparse()
		{
			// Each call moves the deadline one interval past now and wakes the runner.
			wakeUpAt = System.currentTimeMillis() + XML_REPARSE_INTERVAL;
			notify();
		}
		public void run()
		{
			while (!xmlControl.isDisposed())
			{
				synchronized (this)
				{
					try
					{
						if (!xmlControl.isDisposed()) {
							// Blocks until scheduleReparse or dispose calls notify.
							wait();
						}
					} catch (InterruptedException e)
					{
					}
					long now = System.currentTimeMillis();
					// wakeUpAt is reread after every wait. A scheduleReparse made during the wait
					// extends the deadline, so only the last edit in a burst triggers a parse.
					// When woken by dispose, the deadline is usually past and this loop is
					// skipped.
					while (wakeUpAt - now > 0)
					{
						try
						{
							wait( wakeUpAt-now );
						}
						catch (InterruptedException unable)
						{
						}
						now = System.currentTimeMillis();
					}
					if ( !xmlControl.isDisposed() )
					{
						CoachFormData cfd = coachFormData;
						FormDocument model = null;
                            
                        try
                        {
                        	// Reads the form data's XML as it stands at the deadline, not as it
                        	// was when the edit was made.
                        	model = FormDocument.Factory.parse(cfd.getXml());
                        }
                        catch (final Throwable e1)
                        {
 							// SWT widgets may only be touched on the UI thread, so the parse error
 							// is posted to the status line through asyncExec.
 							Display.getDefault().asyncExec(new Runnable() {
								@UIThread
								public void run() {
		                            editor.getEditorSite().getActionBars().getStatusLineManager().setErrorMessage(e1.getMessage());
								}
							});
							
                        }
                        
	                        // A successful parse marks the editor dirty, replaces the canvas model
	                        // and clears any earlier parse error, all on the UI thread.
	                        if( model != null )
	                        {
	                            final FormDocument mymodel = model; // effectively final
	                            	Display.getDefault().asyncExec(new Runnable() {
										@UIThread
										public void run() {
				                            editor.getMPServiceEditor().setDirty(true);
				                            formController.setModel(mymodel);
				                            editor.getEditorSite().getActionBars().getStatusLineManager().setErrorMessage("");
										}
									});
			                    }
		                    }
					}
				}

					} 
	}
    /**
     * Every action id is accepted; doAction ignores ids it does not handle.
     */
    public boolean supportAction(String textAction) {
		return true;
	}
    
    /**
     * Each action goes to the XML viewer when xmlFocus is true, otherwise to the canvas. Delete,
     * cut and paste mark the editor dirty on either side; copy never does. Select-all, undo and
     * redo act only on the XML side and do nothing for the canvas.
     */
    public void doAction(String action) {
		if (logger .isDebugEnabled()) {
			logger.debug("doAction(" + action + ")");
		}
		if (action.equals(ActionFactory.DELETE.getId())) {
			if (xmlFocus()) {
				xmlSource.doOperation(ITextOperationTarget.DELETE);
			} else {
				formController.delete();
			}
			editor.getMPServiceEditor().setDirty(true);
		}
		if (action.equals(ActionFactory.CUT.getId())) {
			if (xmlFocus()) {
				xmlSource.doOperation(ITextOperationTarget.CUT);
			} else {
				formController.cut();
			}
			editor.getMPServiceEditor().setDirty(true);
		}
		if (action.equals(ActionFactory.COPY.getId())) {
			if (xmlFocus()) {
				xmlSource.doOperation(ITextOperationTarget.COPY);
			} else {
				formController.copy();
			}
		}
		if (action.equals(ActionFactory.PASTE.getId())) {
			if (xmlFocus()) {
				xmlSource.doOperation(ITextOperationTarget.PASTE);
			} else {
				formController.paste();
			}
			editor.getMPServiceEditor().setDirty(true);
		}
		if (action.equals(ActionFactory.SELECT_ALL.getId())) {
			if (xmlFocus() && xmlSource.canDoOperation(ITextOperationTarget.SELECT_ALL)) {
				xmlSource.doOperation(ITextOperationTarget.SELECT_ALL);
				editor.getMPServiceEditor().setDirty(true);
			}
		}
		if (action.equals(ActionFactory.UNDO.getId())) {
			if (xmlFocus() && xmlSource.canDoOperation(ITextOperationTarget.UNDO)) {
				xmlSource.doOperation(ITextOperationTarget.UNDO);
				editor.getMPServiceEditor().setDirty(true);
			}
		}
		if (action.equals(ActionFactory.REDO.getId())) {
			if (xmlFocus()) {
				xmlSource.doOperation(ITextOperationTarget.REDO);
				editor.getMPServiceEditor().setDirty(true);
			}
		}
		
	}


	public void refreshObject(XmlObject modelObject)
	{
		formController.refreshObject(modelObject);
	}

	public void changeControlType(ControlDocument.Control ctrl, Integer newType)
	{
		formController.changeControlType(ctrl, newType);
	}


	/**
	 * Read by the background runner as well as the UI thread; it must be set before syncSource
	 * runs or the document listener fires.
	 */
	private CoachFormData coachFormData;

}
