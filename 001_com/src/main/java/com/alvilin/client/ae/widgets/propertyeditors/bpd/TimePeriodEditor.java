/*
 * Edits a duration stored as a whole number of seconds through three integer text fields for days,
 * hours and minutes, laid out on one row. setValue splits the seconds across the fields. Every
 * text field shares a focus listener that calls updateValue when it loses focus; updateValue sums
 * the fields back into seconds and reports them through valueChanged. The hour and minute fields
 * also carry overflow into the next larger field without changing the total. allControls gathers
 * every created text and label so that updateControls can enable or lock them together.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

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

public class TimePeriodEditor extends LabelPropertyEditor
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
    * Holds every text and label made by the two factory methods, in creation order; updateControls
    * walks it to apply the enabled and read-only state.
    */
   ArrayList allControls = new ArrayList();
   private Text createTextWidget(Composite parent)
   {
      Text ret = toolkit.createText(parent,"", SWT.BORDER | SWT.RIGHT);
      ret.setSize(25,ret.getSize().y);
      final GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
      gd.widthHint = 25;
      ret.setLayoutData(gd);      
      // The later carry listeners on the hour and minute fields only move amounts between fields
      // and keep the total unchanged, so the value reported through this shared listener stays
      // consistent.
      ret.addFocusListener(timePeriodFocusListener);
      allControls.add(ret);
      return ret;
   }
   
   private Label createLabelWidget(Composite parent,String text)
   {      
      final Label ret = toolkit.createLabel(widget, text);
      ret.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
      allControls.add(ret);
      return ret;
   }
   
   protected void createEditorWidget(final org.eclipse.swt.widgets.Composite parent, java.util.Map settings)
   {
      widget = toolkit.createComposite(parent);
      
      widget.setLayoutData(createEditorWidgetGridData(widget, parent, settings));
      // Six columns place the three text-and-label pairs side by side on a single row.
      final GridLayout layout = new GridLayout(6, false);
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      widget.setLayout(layout);      
               
      dayText = createTextWidget(widget);
      initVerificationForTextField(dayText);
      dayLabel = createLabelWidget(widget,"Days");      
      
      hourText = createTextWidget(widget);
      initVerificationForTextField(hourText);
      hourText.addFocusListener(new FocusAdapter(){
         public void focusLost(FocusEvent event)
         {
            String text = hourText.getText();
            if(text != null && !text.equals(""))
            {
               int i = Integer.parseInt(text);
               // Only hour counts above 24 are carried. For example, 50 hours with 1 day becomes 2
               // hours (50 % 24) and 3 days (1 + 50 / 24). An empty day field counts as zero.
               if( i > 24)
               {
                  int deltaHr = i;
                  int days = deltaHr/24;
                  deltaHr %= 24;         
                  hourText.setText(deltaHr + "");
                  String dys = dayText.getText();
                  if(dys != null && !dys.equals(""))
                     days += Integer.parseInt(dys);
                  dayText.setText(days+"");
                  
               }
            }            
         }
      });
      hourLabel = createLabelWidget(widget,"Hours");      
      
      minuteText = createTextWidget(widget);
      initVerificationForTextField(minuteText);
      minuteText.addFocusListener(new FocusAdapter(){
         public void focusLost(FocusEvent event)
         {
            String text = minuteText.getText();
            if(text != null && !text.equals(""))
            {
               int i = Integer.parseInt(text);
               // Only minute counts above 60 are carried. For example, 130 minutes with 23 hours
               // and an empty day field gives 10 minutes and 23 + 2 = 25 hours, which then becomes
               // 1 hour and 1 day.
               if( i > 60)
               {
                  int deltaHr = i/60;
                  int minutes = i%60;
                  int days = 0;
                  minuteText.setText(minutes+"");
                  String hours = hourText.getText();
                  if(hours != null && !hours.equals(""))
                     deltaHr += Integer.parseInt(hours);
                  // The hour overflow is carried into days here because setting the hour text from
                  // code does not move focus, so the hour field's own listener would not run.
                  if( deltaHr > 24)
                  {
                     days = deltaHr/24;
                     deltaHr %= 24;                  
                  }
                  hourText.setText(deltaHr + "");
                  String dys = dayText.getText();
                  if(dys != null && !dys.equals(""))
                     days += Integer.parseInt(dys);
                  dayText.setText(days+"");
               }
            }            
         }
      });
      minuteLabel = createLabelWidget(widget,"Minutes");
      
      // Hands the composite to the base class as this editor's widget.
      this.editorWidget = widget;
   }

   protected void updateControls(boolean enabled, boolean readOnly)
   {
      super.updateControls(enabled, readOnly);   
      for(Iterator iter = allControls.iterator();iter.hasNext();)
      {
         Control ctrl = (Control)iter.next();
         // Disposed controls are skipped because SWT throws when setters are called on a disposed
         // widget.
         if(!ctrl.isDisposed())
         {
            ctrl.setEnabled(enabled);
        
            // Only text fields become non-editable when read-only; labels just follow the enabled
            // flag.
            if(ctrl instanceof Text)
            {
               Text txt = (Text)ctrl;
               txt.setEditable(!readOnly);
            }
         }
      }
   }

   // value is a period in seconds
   public void setValue(Object  value)
   {
      super.setValue(value);
      if(value == null)
         value = 0;    
      // Seconds are first cut to whole minutes, and any leftover seconds are dropped. For example,
      // 90061 seconds gives 1501 minutes, which splits into 1 day (1501 / 1440), 1 hour (61 / 60)
      // and 1 minute. A null value shows as zeros.
      int val = ((Integer)value).intValue();
      val /= 60;
      // Each field is written only if it has not been disposed.
      if(!dayText.isDisposed())
         dayText.setText(val / (24*60) + "");
      val %= (24*60);      
      if(!hourText.isDisposed())
         hourText.setText(val / 60 + "");
      val %= 60;
      if(!minuteText.isDisposed())
         minuteText.setText(val + "");
   }   
      
   private int parseField(Text text)
   {
      String s = text.getText();
      // Empty text reads as zero; non-numeric text makes parseInt throw NumberFormatException.
      return (s == null || s.equals("")) ? 0 : Integer.parseInt(s);
   }

   public void updateValue()
   {
      // Each field must hold an integer; an empty field counts as zero. A large total can
      // overflow int once multiplied by 60.
      int mins = parseField(dayText)*24*60 +
                 parseField(hourText)*60 +
                 parseField(minuteText);
      // For example, 1 day, 2 hours and 3 minutes give 1440 + 120 + 3 = 1563 minutes, which is
      // reported as 93780 seconds.
      valueChanged(Integer.valueOf(mins*60));
   }

   /**
    * Shared by every text field, so leaving any of them reports the recomputed total.
    */
   private class TimePeriodFocusListener extends FocusAdapter
   {
      public void focusLost(FocusEvent e)
      {
         updateValue();
      }
   }  
}
