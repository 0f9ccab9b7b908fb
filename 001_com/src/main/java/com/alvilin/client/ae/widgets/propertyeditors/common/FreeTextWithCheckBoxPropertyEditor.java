package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.data.ToggleValueInterface;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/*
 * Property for a text box with a checkbox.  The checkbox enables and disables the text box.
 *  The value stored is a ToggleValueInterface value.
 */
public class FreeTextWithCheckBoxPropertyEditor extends LabelPropertyEditor {

    /**
     * Text field with a checkbox in front that enables or disables it. The value is a
     * ToggleValueInterface, changed in place.
     */
    protected Composite widget;
    protected TWPropertyEditor textWidget;
    protected Button checkboxWidget;
    protected ToggleValueInterface valueObject;

    // Boolean indicating whether we need to push a property back to the model.
    protected boolean textDirty = false;

    protected void createEditorWidget( Composite parent, Map settings ) {

        // create a composite with a grid layout
        widget = toolkit.createComposite( parent, SWT.NONE );
        widget.setLayout( toolkit.createEditorGridLayout() );
        GridData layoutData = createEditorWidgetGridData( widget, parent, settings );
        widget.setLayoutData( layoutData );

        // create the checkbox
        checkboxWidget = toolkit.createButton( widget, "", SWT.CHECK );
        checkboxWidget.setLayoutData( new GridData( GridData.BEGINNING, GridData.CENTER, false, false, 1, 1 ) );
        checkboxWidget.addSelectionListener( new SelectionAdapter() {

            // The order matters: enable or disable the text field first, then store the toggle
            // state in the shared value object, then report that object as changed.
            public void widgetSelected( SelectionEvent e ) {

                // update the editor
                updateEditor();

                // set the toggled value
                valueObject.setToggleValue( checkboxWidget.getSelection() );

                updateValue();
            }
        } );

        // Configure the dependent text property editor
        createDependentPropertyEditor();

        // build up a dummy property editor
        textWidget.createControl( widget, toolkit, settings );
        editorWidget = widget;
    }

    protected void createDependentPropertyEditor() {
        textWidget = new FreeTextPropertyEditor() {

            protected void createLabel( Composite parent, Map settings ) {
            }
        };
    }

    public void setValue( Object value ) {
        // Any other type, including null, throws; valueObject must be set before the checkbox
        // listener runs.
        if ( !( value instanceof ToggleValueInterface ) ) {
            throw new RuntimeException( "FreeTextWithCheckBoxPropertyEditor only accepts ToggleValueInterface values" );
        }
        super.setValue( value );
        ToggleValueInterface togval = (ToggleValueInterface) value;
        valueObject = togval;
        textWidget.setValue( togval.getValue() );
        checkboxWidget.setSelection( togval.valueToggled() );
    }

    /**
     * When unchecked the text field is disabled but keeps its read-only state. The checkbox itself
     * only works when the editor is enabled and not read-only.
     */
    private void updateEditor() {
        if ( checkboxWidget.getSelection() ) {
            textWidget.setEnabledAndReadOnly( isEnabled(), isReadOnly() );
        }
        else {
            textWidget.setEnabledAndReadOnly( false, isReadOnly() );
        }
        checkboxWidget.setEnabled( isEnabled() && !isReadOnly() );
    }

    public void updateValue() {
        // Always sends the same object; the true flag goes with valueChanged, whose meaning is not
        // visible here.
        valueChanged( valueObject, true );
    }

    protected void updateControls( boolean enabled, boolean readOnly ) {
        super.updateControls( enabled, readOnly );
        updateEditor();
    }
}
