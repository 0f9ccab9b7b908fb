/*
 * Edits a duration in milliseconds as three number boxes for days, hours and minutes, laid out as
 * box/label pairs in a six-column grid. setValue splits the milliseconds into the boxes and drops
 * any seconds. Losing focus on any box calls updateValue, which rebuilds the milliseconds from all
 * three boxes. The hour and minute boxes also carry overflow into the larger units.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class LongTimePeriodEditor extends LabelPropertyEditor
{
   Composite widget;

   Label dayLabel;
   Label hourLabel;
   Label minuteLabel;
   Text dayText;
   Text hourText;

   Text minuteText;
 	TimePeriodFocusListener timePeriodFocusListener = new TimePeriodFocusListener();
   /**
    * Every box and label, kept so that updateControls can enable them and make them read-only
    * together.
    */
   ArrayList allControls = new ArrayList();

	private Text createTextWidget(Composite parent)
	{
		// Every box gets the shared focus listener, so leaving any box reports the new total.
		Text ret = toolkit.createText(parent, "", SWT.BORDER | SWT.RIGHT);
		ret.setSize(25, ret.getSize().y);
		GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
		gd.widthHint = 25;
    		ret.setLayoutData(gd);
		ret.addFocusListener(timePeriodFocusListener);
		allControls.add(ret);
		return ret;
	}

	private Label createLabelWidget(Composite parent, String text)
	{
		Label ret = toolkit.createLabel(widget, text);
		ret.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
		allControls.add(ret);
		return ret;
	}

	protected void createEditorWidget(Composite parent, Map settings)
   {
		widget = toolkit.createComposite(parent);
		widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
		
		

		GridLayout layout = new GridLayout(6, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		widget.setLayout(layout);

		dayText = createTextWidget(widget);
		initVerificationForTextField(dayText);
		dayLabel = createLabelWidget(widget, "Days");
	
		hourText = createTextWidget(widget);
		initVerificationForTextField(hourText);
		// Hours above 24 carry into days: 50 hours with 1 day becomes 2 hours and 3 days, keeping
		// the total the same. Non-numeric text throws NumberFormatException.
		hourText.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				String text = hourText.getText();
				if (text == null || text.equals(""))
					return;
				int i = Integer.parseInt(text);
				if (i > 24)
				{
					int deltaHr = i;
					int days = deltaHr / 24;
					deltaHr = deltaHr % 24;
					hourText.setText("" + deltaHr);
	
					String dys = dayText.getText();
					if (dys == null || dys.equals(""))
					{
					} else
						days += Integer.parseInt(dys);
					dayText.setText(""+days);
				}
			}
		});
		hourLabel = createLabelWidget(widget, "Hours");
	
		minuteText = createTextWidget(widget);
		initVerificationForTextField(minuteText);
		// Minutes above 60 carry into hours, and the hours into days when they pass 24: 150
		// minutes with 23 hours becomes 30 minutes, 1 hour and one more day.
		minuteText.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				String text = minuteText.getText();
				if (text == null || text.equals(""))
					return;
				int i = Integer.parseInt(text);
				if (i > 60)
				{
					int deltaHr = i / 60;
					int minutes = i % 60;
					int days = 0;
					minuteText.setText(""+minutes);
					String hours = hourText.getText();
					if (hours == null || hours.equals(""))
					{
					} else
						deltaHr += Integer.parseInt(hours);
					if (deltaHr > 24)
					{
						days = deltaHr / 24;
						deltaHr = deltaHr % 24;
					}
					hourText.setText(""+deltaHr);
					String dys = dayText.getText();
					if (dys == null || dys.equals(""))
					{
					} else
						days += Integer.parseInt(dys);
					dayText.setText(""+days);
				}
			}
		});
		minuteLabel = createLabelWidget(widget, "Minutes");
		editorWidget = widget;		   	
	}
	
	protected void updateControls(boolean enabled, boolean readOnly)
	{
		super.updateControls(enabled, readOnly);
		Iterator iter = allControls.iterator();
		while (iter.hasNext())
		{
			Control ctrl = (Control) iter.next();
			if (!ctrl.isDisposed())
			{
				ctrl.setEnabled(enabled);
				if (ctrl instanceof Text)
				((Text)ctrl).setEditable(!readOnly);
			}
		}
	}
	
	/**
	 * A null value counts as 0. 90061000 ms is 1501 minutes, which gives 1 day, 1 hour and 1
	 * minute; leftover seconds are lost.
	 */
	public void setValue(Object value)
	{
		super.setValue(value);
		if (value == null)
			value = Long.valueOf(0);
		long val = (Long)value;
		val = val / 60000;
		if (!dayText.isDisposed())
			dayText.setText("" + val / (24*60));
		val = val % (24*60);
		if (!hourText.isDisposed())
			hourText.setText("" + val / (60));
		val = val % (60);
		if (!minuteText.isDisposed())
			minuteText.setText("" + val);
	}

	/**
	 * Each box must hold a number; an empty box counts as zero.
	 */
	public void updateValue()
	{
		// For example, 1 day, 1 hour and 1 minute gives 1501 minutes, reported as 90060000 ms.
		long mins = parseBox(dayText) * 24 * 60
			+ parseBox(hourText) * 60
			+ parseBox(minuteText);
		valueChanged(mins * 60 * 1000);
	}

	private static long parseBox(Text box)
	{
		String text = box.getText();
		return (text == null || text.equals("")) ? 0 : Long.parseLong(text);
	}


   /** When focus is lost on any of the time-period text boxes, this class
    *  updates the value.
    */
 	private class TimePeriodFocusListener extends FocusAdapter
 	{
		public void focusLost(FocusEvent e)
		{
			updateValue();
		}
 	}

}
