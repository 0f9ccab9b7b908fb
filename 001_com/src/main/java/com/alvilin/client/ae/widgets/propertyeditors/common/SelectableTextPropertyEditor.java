package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/*
 * Read-only text whose content can still be selected; integer keys can optionally
 * be mapped to display values.
 */
public class SelectableTextPropertyEditor extends LabelPropertyEditor {

    protected Text textWidget;

    private static final String EMPTY_STRING = "";
    private ArrayList<Object> comboDisplayValues;   // these arrays assume we associate the values and index positions
    private ArrayList<Integer> comboKeys;				// and, that were dealing with ints
    private boolean doRecalculateBounds = false;

    /**
     * Read-only text can still be selected and copied, unlike a label.
     */
    protected Text createWidget(Composite parent, Map settings) {
        return toolkit.createText(parent, EMPTY_STRING, SWT.READ_ONLY);
    }

    protected void createEditorWidget(Composite parent, Map settings) {
        editorWidget = textWidget = createWidget(parent, settings);
        editorWidget = textWidget;
        GridData gd = createEditorWidgetGridData(editorWidget, parent, settings);
        gd.heightHint = 20;
        textWidget.setLayoutData(gd);

        // check to see if this widget wants a list of choices for the combo
        if (settings.containsKey("displayValues")) {
            // get the list of values & transfer them to the list of choices
            String cds = (String) settings.get("displayValues");
            // StringTokenizer skips empty fields, so "a,,b" gives two display values. Entries are
            // not trimmed.
            StringTokenizer tk = new StringTokenizer(cds, ",");
            comboDisplayValues = new ArrayList();
            while (tk.hasMoreTokens()) {
                comboDisplayValues.add(tk.nextElement());
            }

            // also, check to see if values should be stored as having some 'value' other than displayed
            String ckv = (String) settings.get("displayKeys");  // we know this is in the same order as above
            if (ckv != null) {
                tk = new StringTokenizer(ckv, ",");
                comboKeys = new ArrayList<Integer>();
                while (tk.hasMoreTokens()) {
                    try {
                        comboKeys.add(new Integer((String) tk.nextElement()));
                    } catch (NumberFormatException nfe) {
                        // Every key must parse as an Integer; one bad key stops the editor from
                        // being created.
                        throw new RuntimeException("SelectableTextPropertyEditor <displayKeys> requires Integer values.");
                    }
                }
            } else {
                comboKeys = null;
            }
        }

        
        if( settings.containsKey("calculateBounds")){
            doRecalculateBounds = settings.get("calculateBounds").equals("true");
        }
    }


    /**
     * This is primarily used by parent components (or settings)
     * that want to change the value for this editor.
     * Here, we're just setting the text present in the widget.
     * 
     * @param value
     */

    public void setValue(Object value) {
        super.setValue(value);

        // display the value in our text widget control
        if (!textWidget.isDisposed()) {
            if (value != null) {
                // if we're doing combo choices then find the index into it and set our text to it.
                if (value instanceof Number && comboDisplayValues != null && comboDisplayValues.size() > 0) {
                    textWidget.setText((String) comboDisplayValues.get(comboKeys != null ? comboKeys.indexOf(new Integer(((Number) value).toString())) : ((Number) value).intValue()));

                    // or, just set the values as passed in - assuming it's a string at this point
                } else if (!value.equals(textWidget.getText())) {
                    // Any value here is shown using its string form.
                    textWidget.setText(value.toString());     // update the UI with the new value passed in
                }
            } else {
                if (!EMPTY_STRING.equals(textWidget.getText()))
                    textWidget.setText(EMPTY_STRING);
            }
        }
        
        // Resizes the field to exactly fit the text in the current font, then lays out the parent
        // and grandparent so the surrounding layout follows the new width.
        if( doRecalculateBounds ){
            GridData gd = (GridData)textWidget.getLayoutData();
            gd.widthHint = FigureUtilities.getTextWidth(textWidget.getText(), textWidget.getFont());
            textWidget.setLayoutData(gd);
            textWidget.setBounds(0,0,gd.widthHint,gd.heightHint);
            textWidget.getParent().layout(true);
            textWidget.getParent().getParent().layout(true, true);
        }
    }

    public void updateValue() {
        valueChanged(textWidget.getText());
    }


    /**
     * For use by parent entities, embedders.  This allows the text field width
     * to be set directly without a dependency on its parent layouts.  Note that it
     * works off it's layoutData, so if it's replaced, it'll need to be reset.
     *
     * @param widthHint
     */
    public void setWidthHint(int widthHint) {
        GridData data = (GridData) textWidget.getLayoutData();
        data.widthHint = widthHint;
        textWidget.setLayoutData(data);
    }


}
