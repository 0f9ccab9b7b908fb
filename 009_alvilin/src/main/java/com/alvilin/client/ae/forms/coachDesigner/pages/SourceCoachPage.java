/*
 * Shows a coach's HTML in a read-only source viewer and keeps it in step with a CoachFormData
 * model. setCoachFormData subscribes the page to the model's property changes and copies the HTML
 * in. Each later "html" change from the model is copied in again. Document edits flow back into
 * the model except while the page is itself writing the document.
 */
package com.alvilin.client.ae.forms.coachDesigner.pages;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class SourceCoachPage implements PropertyChangeListener {

	private static final Logger logger = Logger.getLogger(SourceCoachPage.class);
    TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()),Display.getDefault());

	private Composite rest;
	/**
	 * Source console displaying HTML source
	 */
	JSSourceViewerWidget htmlSource;

	private CoachFormData coachFormData;

	private static final Color BACKGROUND_COLOR = new Color(null, 120, 120, 120);


	/**
	 * Replaces the parent's layout with a one-column grid and returns the bordered composite that
	 * fills it.
	 */
	public Composite createControl(final Composite parent)
	{
		// -- create controls
        toolkit.getFormToolkit().adapt( parent );
        parent.setLayout(new GridLayout(1, false));

        rest = toolkit.createComposite(parent, SWT.BORDER);
		rest.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		/*-- html source */
		rest.setBackground(BACKGROUND_COLOR);
		rest.setLayout(new FillLayout(SWT.VERTICAL));
		htmlSource = new JSSourceViewerWidget(rest, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		htmlSource.setEditable(false);
		new MenuHelper(htmlSource.getStyledTextWidget()).createMenu();
		setupHtmlSourceDocument();

		return rest;
	}

	private void setupHtmlSourceDocument()
	{
		// Starts empty; the model's HTML arrives only through syncSource.
		htmlSource.createDocument("");

        ((JSDocument)htmlSource.getDocument()).setUseEmbededMode(true);

		htmlSource.getDocument().addDocumentListener(new IDocumentListener(){

				public void documentAboutToBeChanged(DocumentEvent event)
				{}

				public void documentChanged(DocumentEvent event)
				{
					// The guard keeps text the page copies in from the model from being written
					// back through setHtml.
					if (!syncing) {
					  coachFormData.setHtml(htmlSource.getDocument().get());
				    }
				}});
	}

	/**
	 * True only while syncSource is writing the document.
	 */
	boolean syncing=false;

	private void syncSource() {
   		// The finally block clears the flag even if set throws, so later edits still reach the
   		// model.
   		try {
	         syncing=true;
			 if (htmlSource.getDocument() == null) {
	               setupHtmlSourceDocument();
	         }
			 // A model without HTML shows "<html></html>" rather than keeping the previous coach's
			 // text.
			 if (coachFormData.getHtml() != null) {
				 htmlSource.getDocument().set(coachFormData.getHtml());
			 } else {
		         htmlSource.getDocument().set("<html></html>");
			 }
		} finally {
	      syncing=false;
		}
	}


	public void propertyChange(PropertyChangeEvent evt)
	{
		if ("html".equals(evt.getPropertyName()) && evt.getSource() instanceof CoachFormData) {
         if (logger.isDebugEnabled()) logger.debug("HTML has changed.");
			syncSource();
		}
	}

	public void setCoachFormData(CoachFormData coachFormData)
	{
		// Detaching the old model first means only the current model drives this page; passing
		// null just detaches and leaves the shown text unchanged.
		if (this.coachFormData!=null) {
		   this.coachFormData.removePropertyChangeListener(this);
		}
		this.coachFormData = coachFormData;
		if (coachFormData!=null) {
 	      coachFormData.addPropertyChangeListener(this);
 	      syncSource();
		}
      if (logger.isDebugEnabled()) logger.debug("selected coach is " + coachFormData);

	}

}
