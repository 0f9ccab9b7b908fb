/*
 * Edits a duration stored as a BigDecimal count of seconds through text fields for days, hours,
 * minutes and seconds. updateDisplay splits the stored value across the fields. When any field
 * loses focus, updateValue adds the fields back into seconds and reports the total through
 * valueChanged. Two plugin preferences decide whether the days and seconds fields are shown, and
 * both directions of the conversion follow those flags. A preference listener re-reads the flags
 * and redraws for as long as the widget lives.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DistributionTimeValueEditor extends LabelPropertyEditor {

    private static final I18nMessages messages = I18nMessages.getI18nMessages(DistributionTimeValueEditor.class.getPackage().getName() + ".messages");


    Composite widget;

    Label dayLabel;
    Label hourLabel;
    Label minuteLabel;
    Label secondLabel;

    Text dayText;
    Text hourText;
    Text minuteText;
    Text secondText;

    private boolean showDays;
    private boolean showSeconds;

    /**
     * One listener is shared by all four text fields, so leaving any field commits the whole
     * duration.
     */
    TimePeriodFocusListener timePeriodFocusListener = new TimePeriodFocusListener();

    /**
     * Holds every text field and label created, so updateControls can enable them and set text
     * editability in one pass.
     */
    ArrayList allControls = new ArrayList();

    private Text createTextWidget(Composite parent) {

        Text ret = toolkit.createText(parent, "", SWT.RIGHT | SWT.BORDER);
        // Both the size and the width hint keep each field about 25 pixels wide.
        ret.setSize(25, ret.getSize().y);
        GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
        gd.widthHint=25;
        ret.setLayoutData(gd);
        ret.addFocusListener(timePeriodFocusListener);
        allControls.add(ret);
        return ret;
    }

    private Label createLabelWidget(Composite parent, String text) {
        Label ret = toolkit.createLabel(widget, text);
        ret.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
        allControls.add(ret);
        return ret;
    }


    protected void createEditorWidget(Composite parent, Map settings) {
        widget = toolkit.createComposite(parent);
        widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
        // Eight columns hold a text field and its label for each unit, in the order days, hours,
        // minutes, seconds.
        GridLayout layout = new GridLayout(8, false);


        layout.marginHeight = 0;
        layout.marginWidth = 0;
        widget.setLayout(layout);

        dayText = createTextWidget(widget);
        initVerificationForTextField(dayText);
        // Each field selects all its text on focus, so typing replaces the number instead of
        // appending to it.
        dayText.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
                dayText.selectAll();
            }

        });
        dayLabel = createLabelWidget(widget, messages.getString("DistributionTimeValueEditor.days"));

        hourText = createTextWidget(widget);
        initVerificationForTextField(hourText);
        hourText.addFocusListener(new FocusAdapter() {
            // The empty focusLost does nothing: the commit on focus loss comes from
            // timePeriodFocusListener, added in createTextWidget.
            public void focusLost(FocusEvent event) {
            }

            public void focusGained(FocusEvent event) {
                hourText.selectAll();
            }
        });
        hourLabel = createLabelWidget(widget, messages.getString("DistributionTimeValueEditor.hours"));

        minuteText = createTextWidget(widget);
        initVerificationForTextField(minuteText);
        minuteText.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
            }

            public void focusGained(FocusEvent event) {
                minuteText.selectAll();
            }
        });
        minuteLabel = createLabelWidget(widget, messages.getString("DistributionTimeValueEditor.minutes"));
        secondText = createTextWidget(widget);
        initVerificationForTextField(secondText);
        secondText.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
            }

            public void focusGained(FocusEvent event) {
                secondText.selectAll();
            }
        });

        secondLabel = createLabelWidget(widget, messages.getString("DistributionTimeValueEditor.seconds"));

        editorWidget = widget;

        IPropertyChangeListener prefListener = new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                // Only the two duration preferences trigger a refresh; changes to other
                // preferences are ignored.
                if ("twpref.optimizer.datetime.specify_days".equals(propertyChangeEvent.getProperty())||
                   "twpref.optimizer.datetime.specify_seconds".equals(propertyChangeEvent.getProperty())) {
                    updatePrefs();
                    updateDisplay();
                }
            }
        };
        AEPlugin.getAEPlugin().getPreferenceStore().addPropertyChangeListener(prefListener);
        // The listener is removed when the composite is disposed, so the store stops calling into
        // disposed controls.
        widget.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent disposeEvent) {
                AEPlugin.getAEPlugin().getPreferenceStore().removePropertyChangeListener(prefListener);
            }
        });

        // Runs after every field exists because it sets their visibility, and it sets showDays and
        // showSeconds before the first updateDisplay.
        updatePrefs();
    }

    protected void updatePrefs() {
        IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();

        showDays = store.getBoolean("twpref.optimizer.datetime.specify_days");

        dayText.setVisible(showDays);
        dayLabel.setVisible(showDays);

        showSeconds = store.getBoolean("twpref.optimizer.datetime.specify_seconds");
        secondText.setVisible(showSeconds);
        secondLabel.setVisible(showSeconds);

        widget.layout(true);
    }

    protected void updateControls(boolean enabled, boolean readOnly) {
        super.updateControls(enabled, readOnly);

        for (Iterator iter = allControls.iterator(); iter.hasNext();) {
            Control ctrl = (Control) iter.next();
            if (!ctrl.isDisposed()) {
                ctrl.setEnabled(enabled);
                if (ctrl instanceof Text) ((Text) ctrl).setEditable(!readOnly);
            }
        }
    }

    public void setValue(Object value) {
        super.setValue(value);
        updateDisplay();
    }

    protected void updateDisplay() {
        BigDecimal value = (BigDecimal) getValue();
        // A missing value is shown as zero in every field.
        if (value == null) value = BigDecimal.valueOf(0);

        // longValue drops any fraction, e.g. 90.7 seconds is shown as 90.
        long val = value.longValue();
        // Example with both flags on: 93784 gives 1 day, then 7384 left gives 2 hours, then 184
        // left gives 3 minutes and 4 seconds; with days hidden the hours field takes the whole 26
        // hours.
        if (showDays) {
            if (!dayText.isDisposed())
                dayText.setText(String.valueOf(val / (60 * 60 * 24)));

            val = val % (60 * 60 * 24);
        }
        if (!hourText.isDisposed())
            hourText.setText(String.valueOf(val / (60 * 60)));

        val = val % (60 * 60);
        if (!minuteText.isDisposed()) {
            long mins;
            if (!showSeconds) {
                // With seconds hidden the minutes are rounded, e.g. a 150 s remainder shows 3
                // minutes, whereas with seconds shown it shows 2 minutes and 30 seconds.
                mins = Math.round(val / 60.0);
            } else {
                mins = val / 60;
            }
            minuteText.setText(String.valueOf(mins));
        }
        val = val % 60;
        // The seconds field is filled even when hidden, so it holds the remainder if the
        // preference turns it on later.
        if (!secondText.isDisposed())
            secondText.setText(String.valueOf(val));
    }

    public void updateValue() {
        try {
            // Hours and minutes always count, while days and seconds count only when shown, so
            // text in a hidden field is ignored; e.g. 1, 2, 3, 4 with both shown gives 86400 +
            // 7200 + 180 + 4 = 93784.
            long val = parseInt(hourText.getText()) * 60 * 60 + parseInt(minuteText.getText()) *
                    60;
            if (showDays)
                val += parseInt(dayText.getText()) * 24 * 60 * 60L;
            if (showSeconds) val+=parseInt(secondText.getText());
            valueChanged(new BigDecimal(val));
        }
        catch (NumberFormatException e)
        {
            // bad input, just use existing value
        }
    }

    /**
     * A blank field counts as 0 and surrounding spaces are trimmed; Integer.parseInt also accepts
     * a leading minus sign.
     */
    private int parseInt(String text) throws NumberFormatException {
        text = text.trim();
        if (text.length() == 0)
            return 0;
        return Integer.parseInt(text);
    }


    private class TimePeriodFocusListener extends FocusAdapter {
        public void focusLost(FocusEvent e) {
            updateValue();
        }
    }

    /**
     * Returns 0.0 when no value is set; otherwise returns the stored seconds as a double.
     */
    public double getDoubleValue() {
        double rc = 0.0;
        BigDecimal d = (BigDecimal) getValue();
        if (d != null) {
            rc = d.doubleValue();
        }
        return rc;
    }
}
