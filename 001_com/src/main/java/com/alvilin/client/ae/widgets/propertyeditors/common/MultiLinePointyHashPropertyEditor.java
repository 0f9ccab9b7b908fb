/*
 * Edits a multi-line string property in a JavaScript source viewer whose document is switched to
 * embedded mode, together with the modifier from createPointyHashExpressionModifier.
 * createEditorWidget builds a bordered composite holding the viewer, wires document, selection and
 * focus listeners that open and close an editing session, and only then publishes the composite as
 * editorWidget. setValue copies a string into the document when it differs, updateValue reports
 * the document text through valueChanged, and updateControls maps enabled and read-only state onto
 * the viewer.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;
import com.alvilin.core.StringUtilities;

import java.util.Map;

import org.eclipse.jface.text.AbstractDocument;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class MultiLinePointyHashPropertyEditor extends TextLabelPropertyEditor {

    JSSourceViewerWidget sourceWidget;
	Composite root;

	@Override
	protected void createEditorWidget( Composite parent, @SuppressWarnings("rawtypes") Map settings ) {
		// The composite gets the grid layout data computed from settings, and its FillLayout lets
		// the viewer fill it.
		root = toolkit.createComposite( parent, SWT.BORDER );
        root.setLayoutData( createEditorWidgetGridData( root, parent, settings ) );
        root.setLayout( new FillLayout() );
        createPointyHashExpressionModifier();
        
        sourceWidget = new JSSourceViewerWidget( root, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION );
    	
        // The document starts empty with "\n" as the delimiter for lines typed into it, and
        // embedded mode is switched on before any text arrives.
        sourceWidget.createDocument( "" );
        ( (AbstractDocument) sourceWidget.getDocument() ).setInitialLineDelimiter( "\n" );
        ( (JSDocument) sourceWidget.getDocument() ).setUseEmbededMode( true );
        
        JavaScriptProtoHelper.addBasicAlraNoProtos( ( (JSDocument) sourceWidget.getDocument() ).getObjectModel() );
        addLocalEditorJSCollections( (JSDocument) sourceWidget.getDocument() );
        
        sourceWidget.getDocument().addDocumentListener( new IDocumentListener() {

            public void documentAboutToBeChanged( DocumentEvent event ) {
                // Only edits made with focus in the text widget, or that replace a non-empty
                // selection, fire editing started; a set() from setValue while unfocused with
                // nothing selected does not.
                boolean modifiedWithDirectInput = sourceWidget.getStyledTextWidget().isFocusControl();
                boolean modifiedWithFindReplace = ( (TextSelection) sourceWidget.getSelection() ).getLength() > 0;
                
                if( modifiedWithDirectInput || modifiedWithFindReplace )
                {
                    updateTextActions();
                    fireEditingStarted();
                }
            }

            public void documentChanged( DocumentEvent event ) {
            }

        } );
        sourceWidget.addSelectionChangedListener( new ISelectionChangedListener() {

            public void selectionChanged( SelectionChangedEvent event ) {
                updateTextActions();
            }
        } );

        sourceWidget.getStyledTextWidget().addFocusListener( new FocusListener() {
            public void focusGained( FocusEvent e ) {
                registerActiveTextField( sourceWidget );
            }

            // Focus loss both releases the active text field and ends the editing session.
            public void focusLost( FocusEvent e ) {
                unregisterActiveTextField();
                fireEditingEnded();
            }
        } );

        initVerificationForTextField( sourceWidget.getStyledText() );
        // editorWidget is assigned only after every listener and the verification are in place.
        editorWidget = root;
        addTextContextMenu( sourceWidget.getStyledTextWidget() );
	}
	
    @Override
    public void setValue(Object content)
    {
        super.setValue( content );
        // The guard checks for a disposed viewer control, so a call after disposal only stores the
        // value through super.
        if( sourceWidget != null && sourceWidget.getControl() != null && !sourceWidget.getControl().isDisposed() )
        {
	        if (content != null)
	        {
	        	// Content must be a String; the document is replaced only when
	        	// equalsDelimitedStrings reports a difference, which avoids needless document
	        	// events.
	        	if (sourceWidget.getDocument().get() == null || !StringUtilities.equalsDelimitedStrings((String) content, sourceWidget.getDocument().get()))
	        		sourceWidget.getDocument().set( (String) content );
	        }
	        else
	        	sourceWidget.getDocument().set( "" );
        }
    }

    @Override
    public void updateValue()
    {
        // Assumes createEditorWidget has run, since sourceWidget is read here without a null
        // check.
        valueChanged( sourceWidget.getDocument().get() );
    }
	
    @Override
    protected void updateControls( boolean isEnabled, boolean isReadOnly )
    {
        super.updateControls( isEnabled, isReadOnly );
        // A disposed viewer is skipped; read-only makes the viewer non-editable without disabling
        // it.
        if( sourceWidget != null && sourceWidget.getControl() != null && !sourceWidget.getControl().isDisposed() )
        {
            sourceWidget.setEnabled( isEnabled );
            sourceWidget.setEditable( !isReadOnly );
        }
    }
}
