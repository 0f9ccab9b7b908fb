/*
 * Edits a multi-line text property in a JFace source viewer inside a bordered composite, shown in
 * the text font. Focus and selection events from the viewer drive the inherited text-action,
 * active-field and editing-started and editing-ended hooks. setValue copies a value into the
 * document and updateValue reads the whole document back as the new value. setValue and
 * updateControls skip the viewer while it is missing or disposed.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;

import java.util.Map;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class TextViewerPropertyEditor extends TextLabelPropertyEditor {
	
    TextViewer sourceWidget;
    Composite root;
    boolean updating = false;

    protected void createEditorWidget(Composite parent, Map settings) {
      root = toolkit.createComposite(parent, SWT.BORDER);
      editorWidget = root;

      GridData editordata = createEditorWidgetGridData(root, parent, settings);
      // A fixed 60-pixel height hint gives the editor room for several lines regardless of the
      // default grid data.
      editordata.heightHint = 60;
      root.setLayoutData(editordata);
      root.setLayout(new FillLayout());
      sourceWidget = new SourceViewer(root, null, 66304);
      sourceWidget.setDocument(new Document());
      sourceWidget.getDocument().addDocumentListener(new IDocumentListener() {
		public void documentAboutToBeChanged(DocumentEvent event) {
                // Only edits made while the text widget has focus count as user edits, so document
                // text replaced by setValue does not fire editing-started.
                if (sourceWidget.getTextWidget().isFocusControl())
                {
                    updateTextActions();
                    fireEditingStarted();
                }
            }

            public void documentChanged(DocumentEvent event) {
            }

            
            });
      
      sourceWidget.addSelectionChangedListener(new ISelectionChangedListener() {
          public void selectionChanged(SelectionChangedEvent event) {
              updateTextActions();
          }
      });
      
      sourceWidget.getTextWidget().addFocusListener(new FocusListener() {
          public void focusGained(FocusEvent e) {
              registerActiveTextField(sourceWidget);
          }
          public void focusLost(FocusEvent e) {
              unregisterActiveTextField();
              fireEditingEnded();
          }
      });
      
      sourceWidget.addSelectionChangedListener(new ISelectionChangedListener() {
          public void selectionChanged(SelectionChangedEvent event) {
              updateTextActions();
          }
      });

      sourceWidget.getTextWidget().addFocusListener(new FocusListener() {
          public void focusGained(FocusEvent e) {
              registerActiveTextField(sourceWidget);
          }

          public void focusLost(FocusEvent e) {
              unregisterActiveTextField();
              fireEditingEnded();
          }
      });
      
      
      sourceWidget.getTextWidget().setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
      initVerificationForTextField(sourceWidget.getTextWidget());
      
      addTextContextMenu(sourceWidget.getTextWidget());
    }

    /**
     * The value is recorded in the base class first, then copied into the document only when it
     * differs from the current text, so an equal value leaves the caret and selection alone; null
     * empties the document. A non-null value must be a String, since it is cast.
     */
    public void setValue(Object value) {
        super.setValue(value);
        try{
        	updating = true;
            if(sourceWidget != null && sourceWidget.getControl() != null && !sourceWidget.getControl().isDisposed())
            {
                if (value != null) {
                	if( sourceWidget.getDocument().get() == null || !value.equals(sourceWidget.getDocument().get())){
                		sourceWidget.getDocument().set((String)value);
                	}
                } else {
                    sourceWidget.getDocument().set("");
                }
            }
        }finally{
        	// Cleared in finally so the flag is reset even when setting the document throws.
        	updating = false;
        }
    }

    /**
     * Takes the entire document text as the new value, so createEditorWidget must have run first.
     */
    public void updateValue() {
        valueChanged(sourceWidget.getDocument().get());
    }

    protected void updateControls(boolean enabled, boolean readOnly) {
    	super.updateControls(enabled, readOnly);
        // Enabling and editability are set separately, so an editor that is enabled but read-only
        // keeps a live control whose text cannot be changed.
        if(sourceWidget != null && sourceWidget.getControl() != null && !sourceWidget.getControl().isDisposed())
        {
        	sourceWidget.getControl().setEnabled(enabled);
            sourceWidget.setEditable(!readOnly);
        }
    }

}
