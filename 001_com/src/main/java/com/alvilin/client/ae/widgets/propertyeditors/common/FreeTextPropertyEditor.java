/*
 * Single-line text property editor. The settings map can make the field mask its input, forbid
 * empty values and supply replacement text. updateValue pushes the widget text to the model
 * through valueChanged, filling an empty field first when empty values are not allowed. setValue
 * writes model values back into the widget. The focus and selection listeners keep the
 * active-text-field registration and the text actions in step with the user's editing.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.TWOneFillLayout;
import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.UniqueNameGenerator;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

// used for entering simple text.  It provides no additional formating.
public class FreeTextPropertyEditor extends TextLabelPropertyEditor {

    // the core editing widget
    protected Text textWidget;

    protected static final String EMPTY_STRING = "";
    /**
     * Stays true unless the "canBeEmpty" setting is present and is not "true".
     */
    protected boolean canBeEmpty = true;
    /**
     * A string that can be set in settings to overwrite the value in textwidget if it is empty
     */
    protected String defaultRequiredText = null;

    protected Text createWidget( Composite parent, Map settings ) {
        Text txtWidget = toolkit.createText( parent, EMPTY_STRING, SWT.BORDER );
        if ( settings.containsKey( "passwordChar" ) ) {
            String passwordChar = (String) settings.get( "passwordChar" );
            // Only the first character of the setting is used, for example "*" masks every typed
            // character with an asterisk.
            txtWidget.setEchoChar( passwordChar.charAt( 0 ) );
        }
        return txtWidget;
    }

    protected void createEditorWidget( Composite parent, Map settings ) {

        // Create the text widget
        editorWidget = textWidget = createWidget( parent, settings );

        // setup the grid data for the text widget
        GridData gd;
        // A TWOneFillLayout parent gets fixed, left-aligned grid data that grabs horizontal space;
        // other parents use the shared helper.
        if (parent.getLayout() instanceof TWOneFillLayout)
	       gd = new GridData( GridData.BEGINNING, GridData.CENTER, true,false,1, 1 );
        else
        	gd = createEditorWidgetGridData( editorWidget, parent, settings );
        textWidget.setLayoutData( gd );
        this.initVerificationForTextField( textWidget );

        // empty strings?
        if (settings.containsKey("canBeEmpty")) {
           // Any value other than "true", for example "false" or "no", forbids empty text.
           canBeEmpty = settings.get("canBeEmpty").equals("true") ? true : false;
            // The replacement text is read only when "canBeEmpty" is present, so a lone
            // "defaultRequiredText" setting has no effect.
            if (settings.containsKey("defaultRequiredText") ) {
                defaultRequiredText = (String) settings.get("defaultRequiredText");
            }
        }
        
        // add a focus listener
        textWidget.addFocusListener( new FocusListener() {

            public void focusGained( FocusEvent e ) {
                // Registered on focus so the text actions act on this field while it is being
                // edited.
                registerActiveTextField( textWidget );
            }

            public void focusLost( FocusEvent e ) {
                unregisterActiveTextField();
                // Losing focus counts as finishing the edit, and listeners are told after the
                // field has been unregistered.
                fireEditingEnded();
            }
        } );

        textWidget.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected( SelectionEvent e ) {
            }

            public void widgetSelected( SelectionEvent e ) {
                // Keeps the text actions in step with the current selection.
                updateTextActions();
            }

        });

        editorWidget = textWidget;
        
        // Adds the text context menu once the widget is fully configured.
        addTextContextMenu(textWidget);
    }

    protected void updateControls( boolean enabled, boolean readOnly ) {
        super.updateControls( enabled, readOnly );
        // Enabled and editable are set separately, so a read-only field stays enabled and its text
        // can still be selected.
        textWidget.setEnabled( enabled );
        textWidget.setEditable( !readOnly );
    }

    public void setValue( Object value ) {
        super.setValue( value );

        // update UI
        if ( !textWidget.isDisposed() ) {
            // The value must be a String or null, because of the cast below; setText is skipped
            // when the text already matches, so no extra modify event is raised.
            if ( value != null ) { // avoid recursion
                if ( !value.equals( textWidget.getText() ) )
                    textWidget.setText( (String)value );
            }
            else { // value == null
                // Null is shown as an empty field.
                if ( ! EMPTY_STRING.equals( textWidget.getText() ) )
                    textWidget.setText( EMPTY_STRING );
            }
        }
    }

    public void updateValue() { 

        // if the textWidget contains nothing?
        if ( !this.canBeEmpty && (textWidget.getText()==null || textWidget.getText().equals( FreeTextPropertyEditor.EMPTY_STRING ))) {

            // Example: with "canBeEmpty" false and "defaultRequiredText" "Untitled", clearing the
            // field puts back "Untitled"; without that setting a unique name is generated, using
            // getData() as the naming context.
            if (this.defaultRequiredText!=null)
                textWidget.setText(defaultRequiredText);
            else
                textWidget.setText( UniqueNameGenerator.getInstance().generateUniqueName( (UniqueNameContext) getData(), getData(), getPropertyName() ) );

            // Selects the filled-in text so the user's next keystroke replaces it.
            textWidget.selectAll();
        }
        // Reached in every case, so the model always gets the text as it is after any fill-in.
        valueChanged( textWidget.getText() );
    }

    public void forceFocus() {
        textWidget.forceFocus();
        // Selecting everything lets typing replace the current value at once.
        textWidget.selectAll();
    }

    public Text getTextWidget(){
    	return textWidget;
    }

}
