package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Intent:  Provides a collection of choices along side a label.
 * <p/>
 * This editor has one required parameter of <radioDisplayValues> whose value is
 * a comma-delimited collection of choice values to present to the user.
 * <p/>
 * An optional parameter <radioDisplayKeys> can be provided to give a set of hidden values
 * that would mean something to the underlying plugin.
 */


public class RadioButtonPropertyEditor extends LabelPropertyEditor {

    private static final String RADIO_DISPLAY_VALUES = "radioDisplayValues";
    private static final String RADIO_DISPLAY_KEYS = "radioDisplayKeys";
    private static final String RADIO_BUTTONS_LAYOUT_OPTION = "radioButtonsLayout";
    private static final String VERTICAL_LAYOUT = "vertical";
    private Button widget;
    private Composite radioGroup;
    private Map radioDisplayMap;
    private List<Button> radioButtonList;

    /**
     * Process the settings.
     * Extracts the <radioDisplayValues> values to present to the user, along with
     * the optional corresponding keys that ideally contain some value
     * to the underlying plugin.
     *
     * @param settings
     */
    private void setupRadioOptions(Map settings) {
        // A LinkedHashMap keeps the buttons in the same order as the configured values. Repeated
        // keys collapse into one entry, and the later display value replaces the earlier one.
        radioDisplayMap = new LinkedHashMap();
        radioButtonList = CollectionsFactory.newArrayList();

        // Configure the option values to be presented to user
        String[] radioDisplayValues = ((String) settings.get(RADIO_DISPLAY_VALUES)).split(",");
        String[] radioDisplayKeys = new String[0];
        String keys = (String) settings.get(RADIO_DISPLAY_KEYS);
        if(keys!=null){
            radioDisplayKeys = keys.split(",");
        }

        int i = 0;

        for (; i < radioDisplayValues.length; i++) {

            String key;
            if (i >= radioDisplayKeys.length) {
                key = radioDisplayValues[i];
            } else {
                key = radioDisplayKeys[i];
            }
            radioDisplayMap.put(key.trim(), radioDisplayValues[i].trim());
        }
    }


    protected void createEditorWidget(Composite parent, Map settings) {
        if (settings.get(RADIO_DISPLAY_VALUES) != null) {

            //first, process the settings to get the radio choices
            setupRadioOptions(settings);

            // create the composite to host the radio group
            editorWidget = toolkit.createComposite(parent);
            radioGroup = (Composite) editorWidget;

            // check the layout type; vertical unless another layout is given
            String radioButtonsLayout = ((String) settings.get(RADIO_BUTTONS_LAYOUT_OPTION));
            // Any value other than "vertical" gives a horizontal row; a missing value gives a
            // vertical one.
            if (radioButtonsLayout != null && !radioButtonsLayout.equals(VERTICAL_LAYOUT)) {
                radioGroup.setLayout(new RowLayout(SWT.HORIZONTAL));
            } else {
                radioGroup.setLayout(new RowLayout(SWT.VERTICAL));
            }

            // and put a radio button for every option.
            boolean flag = true;
            Iterator iter = radioDisplayMap.keySet().iterator();
            while (iter.hasNext()) {
                final Button button;
                String key = (String) iter.next();
                button = new Button(radioGroup, SWT.RADIO);
                button.setText((String) radioDisplayMap.get(key));
                button.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        // The value reported is the button's display text, not its key, so the
                        // keys are never reported.
                        valueChanged(button.getText());
                    }
                });
                if (flag) {
                    button.setSelection(true);
                    flag = false;
                }
                radioButtonList.add(button);
            }
        } else {
            // With no radioDisplayValues setting, the editor shows a single radio button whose
            // value is a Boolean.
            editorWidget = toolkit.createButton(parent, " ", SWT.RADIO);
            widget = (Button) editorWidget;
            GridData gd = createEditorWidgetGridData(editorWidget, parent, settings);
            gd.grabExcessHorizontalSpace = false;
            gd.horizontalAlignment = SWT.BEGINNING;
            gd.widthHint = 30;
            widget.addSelectionListener(new SelectionListener() {

                public void widgetSelected(SelectionEvent e) {
                    updateValue();
                }

                public void widgetDefaultSelected(SelectionEvent e) {
                }
            });

            editorWidget.setLayoutData(gd);
        }
    }

    private void setSelection(String value) {
        Iterator iter = radioButtonList.iterator();

        while (iter.hasNext()) {
            Button button = (Button) iter.next();
            // Matching is done on the display text, so a value that matches no label clears every
            // button.
            if (button.getText().equals(value)) {
                button.setSelection(true);
            } else {
                button.setSelection(false);
            }
        }
    }


    /**
     * Returns the radio button whose label equals the given name, or null if there is none.
     *
     * @param radioName
     * @return Button
     */
    public Button getRadionButtonByName(String radioName) {
        Iterator iter = radioButtonList.iterator();
        while (iter.hasNext()) {
            Button button = (Button) iter.next();
            if (button.getText().equals(radioName)) {
                return button;
            }
        }
        return null;
    }


    /**
     * A Boolean value is accepted only in single-button mode and a String only in group mode; any
     * other type is stored without updating the display.
     */
    public void setValue(Object value) {
        super.setValue(value);
        if (value == null) {
            return;
        } else if (value instanceof Boolean) {
            widget.setSelection((Boolean) value);
        } else if (value instanceof String) {
            setSelection((String) value);
       
        }

    }

    /**
     * This reads only the single button, so it is meant for the no-radioDisplayValues mode.
     */
    public void updateValue() {
        valueChanged(Boolean.valueOf(widget.getSelection()));
    }

    /**
     * This is called when the editor is enabled or disabled and it updates
     * the enabled state of the radio buttons, or of the single button.
     *
     * @param enabled
     * @param readOnly
     */
    protected void updateControls(boolean enabled, boolean readOnly) {
        super.updateControls(enabled, readOnly);
        if (radioButtonList != null) {
            for (Button button : radioButtonList) {
                // Read-only also disables the buttons, because a radio button has no separate
                // non-editable state.
                button.setEnabled(enabled && !readOnly);
            }
        } else {
            widget.setEnabled(enabled && !readOnly);
        }
    }
}
