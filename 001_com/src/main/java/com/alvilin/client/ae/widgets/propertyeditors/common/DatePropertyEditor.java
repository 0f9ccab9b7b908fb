/*
 * Edits a java.util.Date property with a drop-down DateTime for the day and, unless the
 * "noTimePicker" setting is "true", a DatePicker text field for hours, minutes and seconds, laid
 * out in one row. Either widget changing calls updateValue, which merges both into one Calendar
 * and reports it through valueChanged. setValue writes an incoming Date back into both widgets
 * with ignoreEvents raised, so that programmatic update is not reported again as a user edit.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.complex.DatePicker;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Text;

public class DatePropertyEditor extends LabelPropertyEditor {
  
  DatePicker twTimePicker;
  DateTime datePicker;
  /**
   * True only while setValue is writing into the widgets; both listeners check it and skip
   * updateValue.
   */
  boolean ignoreEvents;
  
  Composite root;
  
  protected void createEditorWidget(Composite parent, Map settings) {
    if (settings.containsKey("dateFormat")) {
    }
    editorWidget = root = toolkit.createComposite(parent);
    
    root.setLayoutData( createEditorWidgetGridData( root, parent, settings ) );

    RowLayout layout = new RowLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    root.setLayout( layout );
    
    datePicker = new DateTime( root, SWT.DROP_DOWN | SWT.DATE | SWT.MEDIUM | SWT.BORDER );
    
    // Fixes the date widget at 160 pixels wide; -1 leaves the height to the widget's preferred
    // size.
    RowData rowHint = new RowData( 160, -1 );
    datePicker.setLayoutData( rowHint );
    // Starts on today's date until setValue supplies a value.
    datePicker.setDate( Calendar.getInstance().get( Calendar.YEAR ), Calendar.getInstance().get( Calendar.MONTH ), Calendar.getInstance().get( Calendar.DAY_OF_MONTH ) );

    datePicker.addSelectionListener( new SelectionAdapter() {
      public void widgetSelected( SelectionEvent e ) {
        if ( !ignoreEvents )
          updateValue();
      }
    } );
    // The match is exact and case-sensitive, so "TRUE" or "yes" still creates the time picker.
    if( !"true".equals( settings.get( "noTimePicker" ) ) ) {
    // HH gives a 24-hour clock, so 14:05:09 is read as five past two in the afternoon.
    twTimePicker = new DatePicker(new SimpleDateFormat("HH:mm:ss"));
      twTimePicker.create(root);
      twTimePicker.getText().addModifyListener(new ModifyListener() {
        public void modifyText( ModifyEvent e ) {
          if( !ignoreEvents )
            updateValue();
        }
      } );
    }
  }

  
  
  public void updateControls( boolean enabled, boolean readOnly ) {
    super.updateControls( enabled, readOnly );
    // The date widget accepts input only when the editor is enabled and not read-only.
    if ( datePicker != null && !datePicker.isDisposed() )
      datePicker.setEnabled( enabled && !readOnly );
    
    if( twTimePicker != null && !twTimePicker.getText().isDisposed() ) {
      twTimePicker.setEnabled(isEnabled());
    twTimePicker.setEditable(!readOnly);
    }



  }
  
  public void updateValue() {
    // Milliseconds are cleared: the widgets show none, and the same widgets give the same value.
    Calendar date = Calendar.getInstance();
    date.set( Calendar.MILLISECOND, 0 );
    if( twTimePicker != null ) {
      Date time = twTimePicker.getDate();
    // DateTime and Calendar both count months from 0, so getMonth passes straight through; the
    // time picker supplies only hours, minutes and seconds, for example 14:05:09 on the chosen
    // day.
    date.set( datePicker.getYear(), datePicker.getMonth(), datePicker.getDay(), time.getHours(), time.getMinutes(), time.getSeconds() );
    }
    else date.set( datePicker.getYear(), datePicker.getMonth(), datePicker.getDay(),0,0,0);
    // Without a time picker the value is midnight of the chosen day, with milliseconds cleared as
    // well.
    valueChanged( date.getTime() );
  }
  
  protected Text createWidget(Composite parent, Map settings) {
    return toolkit.createText(parent, "", SWT.BORDER);
  }
  
  public void setValue(Object value) {
    super.setValue(value);
    // Values that are not Dates, including null, reach the superclass but leave the widgets
    // unchanged.
    if(!root.isDisposed() &&  value instanceof Date) {
      ignoreEvents = true;
      try {
        Date date = (Date)value;
        // Date.getYear() counts from 1900; getDate() is the day of the month
        datePicker.setDate( date.getYear() + 1900, date.getMonth(), date.getDate() );
        if(twTimePicker != null) {
        twTimePicker.setDate(date);
        }
      }
      finally {
        // Reset in finally so an exception while setting the widgets cannot leave every later user
        // edit ignored.
        ignoreEvents = false;
      }
    }
  }
    
}
