/*
 * Lets the user pick several entries from a fixed list in a dialog and shows the picked entries as
 * comma-joined text in a read-only field. setupSettings pulls parallel key and display-value lists
 * from a MultiEditorContentProvider supplied in the settings map. The Select button opens a
 * ListSelectionDialog over the keys, labelled with the matching values. On OK the chosen keys
 * become selectedValues and are pushed through updateValue, while setValue refreshes the text
 * field from any List value.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.qry.grouper.TypeGrouper;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.persistence.common.POType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListSelectionDialog;

public class MultiSelectorEditor
    extends AbstractPropertyEditor
{

    /**
     * Settings key under which createControl requires the MultiEditorContentProvider.
     */
    public static final String CONTENT_PROVICER = "contentProvider";
    /**
     * Optional settings key for the dialog title; without it the dialog keeps its default title.
     */
    public static final String LIST_SELECTOR_DIALOG_TITLE = "listSelectorDialogTitle";

    private Composite widget;
    private Text selectedText;
    private Button selectButton;
    private String listSelectorDialogTitle;

    private MultiEditorContentProvider contentProvider;
    
    /**
     * keys and values are parallel lists: the entry at index i of values is the label shown for
     * the key at index i.
     */
    private List keys;

    private List values;
    
    /**
     * Keys confirmed in the last dialog; null until the user presses OK at least once.
     */
    private List selectedValues;
    
    @Override
    public void createControl( final Composite parent, TWToolkit toolkit, Map settings )
    {
        super.createControl( parent, toolkit, settings );
        
        // Settings are read before this editor's own widgets are built, so a missing content
        // provider throws a RuntimeException and none of them are created.
        setupSettings( settings );
      
        widget = toolkit.createComposite( parent );
        widget.setLayout( toolkit.createEditorGridLayout() );

        selectedText = toolkit.createText( widget, "<none>", SWT.BORDER | SWT.READ_ONLY );
        selectedText.setLayoutData( new GridData( SWT.FILL, GridData.CENTER, true, false ) );
        
        selectButton = toolkit.createButton( widget, "Select...", SWT.PUSH );
        selectButton.setLayoutData( new GridData( SWT.BEGINNING, GridData.CENTER, false, false ) );
        
        selectButton.addSelectionListener( new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                doSelect();
            }
        });
        
    }
    
    private void setupSettings( Map settings ){
        contentProvider = (MultiEditorContentProvider) settings.get( CONTENT_PROVICER );
        if( contentProvider == null ){
            throw new RuntimeException(  );
        }
        
        // Both lists are fetched once here and reused by every later doSelect.
        keys = contentProvider.getKeys();
        values = contentProvider.getValues();
        
        listSelectorDialogTitle = (String) settings.get( LIST_SELECTOR_DIALOG_TITLE );
    }

    @Override
    public Control getControl()
    {
        return widget;
    }
    
    protected void doSelect( )
    {
        // The dialog lists the keys, and each key is labelled by finding its index in keys and
        // reading values at that index; with keys [a, b] and values [Alpha, Beta], key b shows as
        // Beta.
        ListSelectionDialog dlg = new ListSelectionDialog( Display.getCurrent().getActiveShell(), 
            keys, new ArrayContentProvider(),
            new LabelProvider(){
                @Override public String getText(Object element){
                    return (String)values.get( keys.indexOf(element) );
                }                
            },
            "Select:" );
        if( listSelectorDialogTitle != null ){
            dlg.setTitle( listSelectorDialogTitle );
        }

        // The current value, a List of keys, preselects the matching rows; with no value the
        // dialog opens with nothing checked.
        List initialSelections = (getValue() != null) ? (List) getValue(): CollectionsFactory.newArrayList();
        dlg.setInitialElementSelections( initialSelections );
        // Cancel leaves selectedValues and the property unchanged; on OK, Arrays.asList wraps the
        // result array in a fixed-size list of the chosen keys.
        if( dlg.open() == Dialog.OK ){
            selectedValues = Arrays.asList( dlg.getResult() );
            updateValue();
        }
    }
    
    @Override
    protected void updateControls( boolean isEnabled, boolean isReadOnly )
    {
        // Only the enabled state is applied; the read-only flag is not used by this editor.
        widget.setEnabled( isEnabled );
    }
    
    @Override
    public void updateValue()
    {
        valueChanged( selectedValues );
    }

    @Override
    public void setValue(Object newValue)
    {
        // Only null or a List is accepted; anything else throws before the value is stored.
        if (newValue != null &&!(newValue instanceof List))
            throw new RuntimeException();
        
        super.setValue(newValue);
        if( selectedText != null && !selectedText.isDisposed() )
            selectedText.setText( getHumanValue(newValue) );
    }

    protected String getHumanValue( Object newValue )
    {
        List values = (List) newValue;
        if (values!=null && !values.isEmpty()){
            StringBuilder text = new StringBuilder();
            boolean init = true;
            for( Object obj : values )
            {
                // A comma goes before every element except the first.
                if(!init)
                    text.append(",");
                
                String display = obj.toString();
                if( obj instanceof POType ){
                    display = TypeGrouper.getHumanTypeName( (POType) obj );
                }
                text.append( display );
                
                if (init)
                    init = false;
            }
            return text.toString();
        }
        else
        {
            return "<none>";
        }
    }

}
