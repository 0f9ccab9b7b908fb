/*
 * Edits a multi-line string property in a JavaScript source viewer placed inside a bordered
 * composite. createEditorWidget builds the viewer and its document, then wires listeners that
 * start an editing session on user changes, refresh text actions on selection changes and end the
 * session when focus is lost. setValue copies an incoming string into the document, updateValue
 * sends the document text back through valueChanged, and updateControls maps the enabled and
 * read-only state onto the viewer. The listeners and getters all depend on sourceWidget, which
 * exists only after createEditorWidget has run.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;
import com.alvilin.core.StringUtilities;

import java.util.Map;

import org.apache.log4j.Logger;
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

public class MultiLineExpressionPropertyEditor extends TextLabelPropertyEditor {
    private static final Logger logger = Logger.getLogger( MultiLineExpressionPropertyEditor.class );
    JSSourceViewerWidget        sourceWidget;
    Composite                   root; 

    @Override
    protected void createEditorWidget( Composite parent, @SuppressWarnings("rawtypes") Map settings )
    {
        // The root composite, not the viewer, becomes editorWidget, so it receives the grid layout
        // data; its FillLayout makes the single viewer child fill it.
        root = toolkit.createComposite( parent, SWT.BORDER );
        editorWidget = root;
        root.setLayoutData( createEditorWidgetGridData( root, parent, settings ) );
        root.setLayout( new FillLayout() );
        createJavaScriptExpressionModifier();

        sourceWidget = new JSSourceViewerWidget( root, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION );

        // The document starts empty and setValue replaces its content later; the initial delimiter
        // gives lines typed into an empty document a "\n" ending.
        sourceWidget.createDocument( "" );
        ( (AbstractDocument) sourceWidget.getDocument() ).setInitialLineDelimiter( "\n" );

        // The document's object model receives the helper's protos and this editor's local
        // collections before any text is set.
        JavaScriptProtoHelper.addBasicAlraNoProtos( ( (JSDocument) sourceWidget.getDocument() ).getObjectModel() );
        addLocalEditorJSCollections( (JSDocument) sourceWidget.getDocument() );

        sourceWidget.getDocument().addDocumentListener( new IDocumentListener()
        {

            public void documentAboutToBeChanged( DocumentEvent event )
            {
                // A change counts as a user edit only when the text widget has focus or a
                // non-empty selection is being replaced, so a set() from setValue while the widget
                // is unfocused and nothing is selected does not start an editing session.
                boolean modifiedWithDirectInput = sourceWidget.getStyledTextWidget().isFocusControl();
                boolean modifiedWithFindReplace = ( (TextSelection) sourceWidget.getSelection() ).getLength() > 0;

                if( modifiedWithDirectInput || modifiedWithFindReplace )
                {
                    updateTextActions();
                    fireEditingStarted();
                }
            }

            public void documentChanged( DocumentEvent event )
            {
            }

        } );
        sourceWidget.addSelectionChangedListener( new ISelectionChangedListener()
        {

            public void selectionChanged( SelectionChangedEvent event )
            {
                updateTextActions();
            }

        } );

        sourceWidget.getStyledTextWidget().addFocusListener( new FocusListener()
        {
            public void focusGained( FocusEvent e )
            {
                registerActiveTextField( sourceWidget );
            }

            // Losing focus releases the active text field and closes the editing session opened in
            // documentAboutToBeChanged.
            public void focusLost( FocusEvent e )
            {
                unregisterActiveTextField();
                fireEditingEnded();
            }
        } );

        initVerificationForTextField( sourceWidget.getStyledText(), false );
        addTextContextMenu( sourceWidget.getStyledTextWidget() );
    }

    @Override
    public void setValue( Object content )
    {
        super.setValue( content );

        try
        {
            if( sourceWidget != null && sourceWidget.getDocument() != null )
            {
                if( content != null )
                {
                    String currentValue = sourceWidget.getDocument().get();
                    // Content must be a String; the document is rewritten only when
                    // equalsDelimitedStrings reports a difference, so an equal value leaves the
                    // text and caret alone and raises no document events.
                    if( currentValue == null || !StringUtilities.equalsDelimitedStrings( (String) content, currentValue ) )
                        sourceWidget.getDocument().set( (String) content );
                }
                else
                {
                    // Null content clears the viewer instead of leaving the previous text in
                    // place.
                    sourceWidget.getDocument().set( "" );
                }
            }
        }
        finally
        {
            // Kept in finally so the editing flag is cleared even when the cast or set() throws.
            isCurrentlyEditing = false;
        }
    }

    @Override
    public void updateValue()
    {
        // Before createEditorWidget runs there is no document, and null is reported as the value.
        if( sourceWidget != null && sourceWidget.getDocument() != null )
            valueChanged( sourceWidget.getDocument().get() );
        else
            valueChanged( null );
    }

    @Override
    protected void updateControls( boolean isEnabled, boolean isReadOnly )
    {
        super.updateControls( isEnabled, isReadOnly );
        // A disposed viewer is skipped; read-only maps to non-editable while enabled passes
        // straight through, so a read-only editor can still be enabled.
        if( sourceWidget != null && sourceWidget.getControl() != null && !sourceWidget.getControl().isDisposed() )
        {
            sourceWidget.setEnabled( isEnabled );
            sourceWidget.setEditable( !isReadOnly );
        }
    }

    public JSSourceViewerWidget getJSSourceViewer()
    {
        return this.sourceWidget;
    }
    
    public JSDocument getJSDocument()
    {
    	// Requires createEditorWidget to have run, since sourceWidget is null before that.
    	return (JSDocument) this.sourceWidget.getDocument();
    }
}
