/*
 * Abstract base for report editor pages. The pages pass dirty state, saving and the edited library
 * item to the enclosing MPReportEditor once one is attached through setMPReportEditor. Before
 * that, dirtiness collects in a local flag that can only turn true, and it is handed over when the
 * MP editor arrives. Each page installs its own selection provider on the editor site, listens to
 * the editor input's ReportAEModel for property changes, and seeds JavaScript documents with the
 * report prototypes.
 */
package com.alvilin.client.ae.forms.report.pages;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.report.MPReportEditor;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.widgets.TWAbstractEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public abstract class ReportEditor extends TWAbstractEditor implements IReportEditor, PropertyChangeListener {

	private static final Logger logger = Logger.getLogger(ReportEditor.class);
	
	/**
	 * Replaced in reflectNewAEEditorModel, which also moves this page's listener registration over
	 * to the new model.
	 */
	private ReportAEModel model;
	private MPReportEditor mpEditor;
	/**
	 * Only meaningful while no MP editor is attached; setMPReportEditor clears it.
	 */
	private boolean localDirty = false;
	
	// /////////////////////////////////////////////////////////
	// editor input + overrides
	// /////////////////////////////////////////////////////////
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Each page gets its own provider, holding its own selection and listener set.
		site.setSelectionProvider(new SelectionProvider());

        super.init(site, input);
	}
	
	public boolean isDirty() {
		// Once an MP editor is attached the local flag is ignored.
		if (mpEditor != null) {
			return mpEditor.isDirty();
		}
		return this.localDirty;
	}
	
	public void setDirty(boolean dirty) {
		logger.debug("ReportEditor.setDirty(" + dirty + ")");
		if (mpEditor != null) {
			mpEditor.setDirty(dirty);
		} else {
			// Without an MP editor the flag only latches: setDirty(true) followed by
			// setDirty(false) still leaves it true.
			this.localDirty = this.localDirty || dirty;
		}
	}

	// /////////////////////////////////////////////////////////
	// properties
	// /////////////////////////////////////////////////////////
	public ReportAEModel getModel() {
		return model;
	}

	public void setModel(ReportAEModel model) {
		this.model = model;
	}

	// /////////////////////////////////////////////////////////
	// save impl
	// /////////////////////////////////////////////////////////
	public void doSave(IProgressMonitor monitor) {
		// Saving and the delegating methods below dereference mpEditor without a null check, so
		// they require setMPReportEditor to have been called.
		mpEditor.doSave(monitor);
	}
	
	public SaveItem getSaveItem() {
		return mpEditor.getSaveItem();
	}
	
	public void doSaveAs() {
		mpEditor.doSaveAs();
	}
	
	public boolean isSaveAsAllowed() {
		return mpEditor.isSaveAsAllowed();
	}
	
	// /////////////////////////////////////////////////////////
	// report editor interface
	// /////////////////////////////////////////////////////////
    public void setMPReportEditor(MPReportEditor editor) {
        this.mpEditor = editor;
        // A page marked dirty before attachment passes that on to the new MP editor and clears its
        // local flag, so isDirty from then on reports the MP editor's state.
        if (this.localDirty) {
        	editor.setDirty(true);
        	this.localDirty = false;
        }
    }

    protected MPReportEditor getReportEditor() {
        return mpEditor;
    }

	// /////////////////////////////////////////////////////////
	// selection provider
	// /////////////////////////////////////////////////////////
    private class SelectionProvider implements ISelectionProvider {

        /**
         * Starts empty, so getSelection returns an empty selection rather than null before the
         * first setSelection.
         */
        private ISelection selection = StructuredSelection.EMPTY;
        /**
         * Because listeners are kept in a set, adding the same listener twice registers it once,
         * and notification order is not fixed.
         */
        private Set<ISelectionChangedListener> listeners = CollectionsFactory.newHashSet(31);

        public void addSelectionChangedListener(ISelectionChangedListener listener) {
            listeners.add(listener);
        }

        public ISelection getSelection() {
            return selection;
        }

        public void removeSelectionChangedListener(ISelectionChangedListener listener) {
            listeners.remove(listener);
        }

        public void setSelection(ISelection selection) {
        	if (logger.isDebugEnabled()) {
        		logger.debug("setSelection(...)");
        	}
            // The selection is stored before notifying, so a listener that calls getSelection sees
            // the new value. Every listener receives the same event synchronously.
            this.selection = selection;
            SelectionChangedEvent evt = new SelectionChangedEvent(this, this.selection);
            for (ISelectionChangedListener listener : listeners) {
            	if (logger.isDebugEnabled()) {
            		logger.debug("sending selection to listener " + listener);
            	}
                listener.selectionChanged(evt);
            }
        }
    }

	public void propertyChange(PropertyChangeEvent evt) {
		if (logger.isDebugEnabled()) {
			logger.debug("ReportEditor.propertyChange(" + evt + ")");
		}
	}

    public TWLibraryItem getEditorLibraryItem() {
        return mpEditor.getEditorLibraryItem();
    }

    public AEEditorModel getAEEditorModel() {
        return mpEditor.getAEEditorModel();
    }

    public void setupJavaScript(JSDocument doc) {
    	// add the basic alrano protos to the file
        JavaScriptProtoHelper.addBasicAndEnvAlraNoProtos(doc.getObjectModel());
        // Besides the basic and environment prototypes, this declares a variable named report of
        // type TWReport in the document's import block.
        JavaScriptProtoHelper.addToImportBlock(doc.getObjectModel(), InternalModelBuilder.createDefinedVariable("report", "TWReport"));
    }

	protected void reflectNewAEEditorModel() {
		// Unregistering from the previous model first keeps the page from listening to two models
		// at once.
		if (this.model != null) {
			this.model.removePropertyChangeListener(this);
		}
		// Assumes the editor input is a TWEditorInput whose model is a ReportAEModel; any other
		// input makes these casts throw.
		this.model = (ReportAEModel)((TWEditorInput)getEditorInput()).getModel();
		this.model.addPropertyChangeListener(this);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The null check covers a page that is disposed before any model was reflected.
		if (this.model != null) {
			this.model.removePropertyChangeListener(this);
		}
	}
}
