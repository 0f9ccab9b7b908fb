/*
 * Edits a task sender's due-date settings in one compound property editor. A read-only combo
 * chooses the mode, and a one-fill layout shows either the time-based panel (increment, unit, time
 * of day) or a custom expression field. setValue loads a DueDateData into the widgets, and
 * updateValue reads every widget back into a new DueDateData for valueChanged. getPropertyValue
 * builds the same structure from the TaskSender model, and updateEnablement matches each
 * sub-control to the selected mode and to the editor's enabled and read-only flags.
 * createEditorWidget must run first, because every other method uses the widgets it creates.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.editors;

import com.alvilin.client.ae.widgets.TWOneFillLayout;
import com.alvilin.client.ae.widgets.complex.JavaScriptExpressionField;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.component.tasksender.persistence.TaskSender;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Map;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A compound editor that displays a sub field depending on the value of a combo.
 */
public class SendTaskDueDateEditor extends LabelPropertyEditor
{
    Composite widget;
    Combo select;
    Composite details;
    Composite d1;
    JavaScriptExpressionField d1expr;
    Combo d1Resolution;
    JavaScriptExpressionField d1Time;
    JavaScriptExpressionField d2;
    TWOneFillLayout fl;

    /**
     * True only while setValue is writing text into the fields, so that docListener does not
     * report those writes as user edits. It is reset in a finally block, so an exception cannot
     * leave it set.
     */
    private boolean settingValue = false;

    /**
     * Shared by all three expression fields. A text change only signals that editing has started
     * and does not build a new value; only the two combos call updateValue.
     */
    private IDocumentListener docListener = new IDocumentListener()
    {
        public void documentAboutToBeChanged( DocumentEvent event ) {}

        public void documentChanged( DocumentEvent event)
        {
            if (!settingValue)
                fireEditingStarted();
        }
    };

    /**
     * Shared by the expression fields, so focus entering or leaving any one of them starts or ends
     * an editing session.
     */
    private FocusListener focusListener = new FocusListener()
    {
        public void focusGained( FocusEvent e )
        {
            fireEditingStarted();
        }

        public void focusLost( FocusEvent e )
        {
            fireEditingEnded();
        }
    };


    protected void createEditorWidget( Composite parent, Map settings)
    {
        widget = toolkit.createComposite( parent, SWT.NONE );
        widget.setLayout( toolkit.createEditorGridLayout() );
        widget.setLayoutData( createEditorWidgetGridData( widget, parent, settings ) );

        select = toolkit.createCombo(widget, SWT.READ_ONLY | SWT.BORDER);
        select.setLayoutData( new GridData(SWT.BEGINNING, GridData.CENTER, false, false, 1, 1));
        select.setItems( getOptionStrings());
        // A change of mode commits at once through updateValue instead of waiting for focus to
        // leave.
        select.addSelectionListener( new SelectionListener()
                                 {
                                     public void widgetDefaultSelected( SelectionEvent e )
                                     {
                                      }

                                     public void widgetSelected( SelectionEvent e )
                                     {
                                         updateValue();
                                      }
                                 });

        details = toolkit.getFormToolkit().createComposite( widget, SWT.NONE );
        details.setLayoutData( new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 1));
        // Shows one child of details at a time; setShowControl picks either the d1 panel or d2.
        fl = new TWOneFillLayout();
        details.setLayout( fl );
        details.setSize( 0, 10 );

        d1 = toolkit.createComposite( details, SWT.NONE );
        d1.setLayout( toolkit.createEditorGridLayout() );
        d1expr = new JavaScriptExpressionField( d1, SWT.NONE );
        d1expr.adapt( toolkit.getFormToolkit() );
        d1expr.setLayoutData( new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
        d1expr.getDocument().addDocumentListener( docListener );
        d1expr.addFocusListener( focusListener );
        addLocalEditorJSCollections( d1expr.getDocument());

        d1Resolution = toolkit.createCombo(d1, SWT.READ_ONLY | SWT.BORDER);
        d1Resolution.setLayoutData( new GridData(SWT.BEGINNING, GridData.CENTER, false, false, 1, 1));
        // The item order is part of the stored value. updateValue saves index + 1, so Months=1,
        // Days=2, Hours=3, Minutes=4, and setValue subtracts 1 to restore the selection.
        d1Resolution.setItems( new String[] {"Months", "Days", "Hours", "Minutes"});
        d1Resolution.select( 0 );
        d1Resolution.addSelectionListener( new SelectionListener()
                                     {
                                         public void widgetDefaultSelected( SelectionEvent e )
                                         {
                                          }

                                         public void widgetSelected( SelectionEvent e )
                                         {
                                            updateValue();
                                        }
                                     });

        d1Time = new JavaScriptExpressionField( d1, SWT.NONE );
        // The default time of day is written as a quoted literal because the field holds a
        // JavaScript expression, not plain text.
        d1Time.setText("\"00:00\"");
        d1Time.setLayoutData( new GridData(SWT.FILL, GridData.CENTER, true, false, 1, 1));
        d1Time.setEnabled( false );
        d1Time.addFocusListener( focusListener );
        d1Time.getDocument().addDocumentListener( docListener );
        addLocalEditorJSCollections( d1Time.getDocument());

        d2 = new JavaScriptExpressionField( details, SWT.NONE );
        d2.adapt( toolkit.getFormToolkit() );
        d2.getDocument().addDocumentListener( docListener );
        d2.addFocusListener( focusListener );
        addLocalEditorJSCollections( d2.getDocument());

        fl.setShowControl( d2 );

        select.select( 0 );

        // All time-based inputs start disabled to match the initial selection at index 0,
        // "Inherited".
        d1expr.setEnabled( false );
        d1Resolution.setEnabled( false );
        d1Time.setEnabled( false );

        widget.layout();

        editorWidget = widget;
    }

    private String[] getOptionStrings()
    {
        return new String[] {
                             "Inherited",
                             "Time Based",
                             "Custom"
                             };
    }

    /**
     * A null value only refreshes the layout and leaves the widgets with their current content. A
     * null dueDateType selects index 0. A null resolution keeps the current unit. A null
     * increment, time or custom date becomes "\"1\"", "\"00:00\"" or "" respectively. The inner
     * updateWidget runs while settingValue is still true.
     */
    public void setValue(Object value)
	{
		super.setValue(value);
		if (value != null) {
		    try {
    		    settingValue = true;

                DueDateData data = (DueDateData) value;

    			BigDecimal type = data.dueDateType;
    			if (type != null) {
    				// The stored type is used directly as the combo index: 0 Inherited, 1 Time
    				// Based, 2 Custom.
    				select.select(type.intValue());
    			} else {
    				select.select(0);
    			}

    			BigDecimal res = data.dueDateResolution;
    			if (res != null) {
    				// Converts the 1-based stored unit back to a combo index. For example, a
    				// stored 2 selects index 1, "Days".
    				d1Resolution.select(res.intValue() - 1);
    			}

    			String time = data.dueDateInc;
    			d1expr.setText( time == null ? "\"1\"" : time );

                String tod = data.dueDateTime;
                d1Time.setText( tod == null ? "\"00:00\"" : tod );

                String cust = data.customDueDate;
    			d2.setText( cust == null ? "" : cust );

    			updateWidget();
		    } finally {
		        settingValue = false;
		    }
		}
		updateWidget();
	}

	/**
	 * Returns early once the combo is disposed, so a late setValue does not touch dead widgets.
	 * Indexes 0 and 1 both show the d1 panel, and index 2 shows d2. The three layout calls pass a
	 * size change of the swapped panel up to the parent.
	 */
	private void updateWidget()
    {
        if ( select.isDisposed())
            return;

	    switch ( select.getSelectionIndex() )
	    {
            case 0: fl.setShowControl( d1 ); break;
    		case 1: fl.setShowControl( d1 ); break;
    		case 2: fl.setShowControl( d2 ); break;
	    }
        updateEnablement();

	    details.layout();
	    widget.layout();
	    widget.getParent().layout();
    }

	/**
	 * Reads every widget whatever the mode, so values in the hidden panel are kept too. For
	 * example, Time Based with Hours gives dueDateType 1 and dueDateResolution 3.
	 */
	public void updateValue()
	{
		DueDateData dueDateData = new DueDateData();
		dueDateData.dueDateType = BigDecimal.valueOf( select.getSelectionIndex() );
		dueDateData.dueDateResolution = BigDecimal.valueOf(d1Resolution.getSelectionIndex() + 1);
		dueDateData.dueDateInc = d1expr.getText();
		dueDateData.customDueDate = d2.getText();
		dueDateData.dueDateTime = d1Time.getText();
        valueChanged( dueDateData );
	}

	/**
	 * When the original date is kept, dueDateType stays null, and setValue turns that into index
	 * 0, "Inherited". The other four fields are copied in every case.
	 */
	protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
	{
		DueDateData dueDateData = new DueDateData();

	    if ( !((TaskSender)getData()).getIsOriginalDateKept() )
	    {
	        dueDateData.dueDateType = ((TaskSender) getData()).getDueInOption();
	    }
        dueDateData.dueDateInc = ((TaskSender) getData()).getDueDateIncrData();
		dueDateData.dueDateResolution = ((TaskSender) getData()).getDueDateIncrType();
		dueDateData.dueDateTime = ((TaskSender) getData()).getDueDateFixedData();
		dueDateData.customDueDate = (((TaskSender) getData()).getDueDateSpecificDate());

		return dueDateData;
	    }

	/**
	 * Treats a change to any of the six TaskSender properties that getPropertyValue reads as a
	 * change to this editor, so the editor refreshes for any of them.
	 */
	protected boolean isChangeToEditedProperty( PropertyChangeEvent evt )
	{
		String propertyName = evt.getPropertyName();
		return "dueDateFixedData".equals(propertyName)
			|| "dueDateIncrData".equals(propertyName)
			|| "dueDateIncrType".equals(propertyName)
			|| "dueDateSpecificDate".equals(propertyName)
			|| "dueInOption".equals(propertyName)
			|| "isOriginalDateKept".equals(propertyName);
    }

	/**
	 * This editor is bound to a fixed set of properties rather than one named property, so setting
	 * a property name throws at once.
	 */
	public void setPropertyName(String propertyName)
	{
		throw new RuntimeException("SendTaskDueDateEditor does not support \"propertyName\" attribute.");
	}

    /**
     * A non-static inner class, so each instance needs an enclosing editor, and the editor reads
     * and writes its private fields directly. Equality is by value over all five fields, and null
     * fields are equal only to null.
     */
    public class DueDateData
    {
        private BigDecimal dueDateType;
        private String dueDateInc;
        private BigDecimal dueDateResolution;
        private String dueDateTime;
        private String customDueDate;

        public DueDateData() {
        }

        public String getCustomDueDate()
        {
            return customDueDate;
        }

        public String getDueDateInc()
        {
            return dueDateInc;
        }

        public BigDecimal getDueDateResolution()
        {
            return dueDateResolution;
        }

        public String getDueDateTime()
        {
            return dueDateTime;
        }

        public BigDecimal getDueDateType()
        {
            return dueDateType;
        }

        public boolean equals( Object o )
        {
            if ( this == o )
                return true;
            if ( o == null || getClass() != o.getClass() )
                return false;

            DueDateData dueDateData = (DueDateData) o;

            if ( customDueDate != null ? !customDueDate.equals( dueDateData.customDueDate ) : dueDateData.customDueDate != null )
                return false;
            if ( dueDateInc != null ? !dueDateInc.equals( dueDateData.dueDateInc ) : dueDateData.dueDateInc != null )
                return false;
            if ( dueDateResolution != null ? !dueDateResolution.equals( dueDateData.dueDateResolution ) : dueDateData.dueDateResolution != null )
                return false;
            if ( dueDateTime != null ? !dueDateTime.equals( dueDateData.dueDateTime ) : dueDateData.dueDateTime != null )
                return false;
            if ( dueDateType != null ? !dueDateType.equals( dueDateData.dueDateType ) : dueDateData.dueDateType != null )
                return false;

            return true;
        }

        /**
         * Combines the same five fields as equals, using multiplier 29 and 0 for null, so equal
         * instances produce equal hashes.
         */
        public int hashCode()
        {
            int result;
            result = dueDateType != null ? dueDateType.hashCode() : 0;
            result = 29 * result + ( dueDateInc != null ? dueDateInc.hashCode() : 0 );
            result = 29 * result + ( dueDateResolution != null ? dueDateResolution.hashCode() : 0 );
            result = 29 * result + ( dueDateTime != null ? dueDateTime.hashCode() : 0 );
            result = 29 * result + ( customDueDate != null ? customDueDate.hashCode() : 0 );
            return result;
        }
    }

    /**
     * Stops once the expression fields are disposed, because updateEnablement calls into them.
     */
    protected void updateControls( boolean enabled, boolean readOnly ) {
        super.updateControls( enabled, readOnly );
        if ( d1expr.isDisposed() )
        {
            return;
        }
        updateEnablement();
	}

    /**
     * Editability depends only on the read-only flag. Enablement then depends on the mode.
     * Inherited disables every detail input. Time Based enables the increment and unit and leaves
     * d2 unchanged. Custom enables d2 and leaves the d1 inputs unchanged, since d1 is then hidden.
     */
    protected void updateEnablement()
    {
        final boolean enabled = isEnabled();
        final boolean readOnly = isReadOnly();
        select.setEnabled( enabled && !readOnly );
        d1expr.setEditable( !readOnly );
        d1Resolution.setEnabled( enabled && !readOnly );
        d1Time.setEditable( !readOnly );
        d2.setEditable( !readOnly );

        // now adjust element under control
        switch( select.getSelectionIndex() )
        {
            case 0:
                d1expr.setEnabled( false );
                d1Resolution.setEnabled( false );
                d1Time.setEnabled( false );
                d2.setEnabled( false );
                break;
            case 1:
                {
                d1expr.setEnabled( enabled);
                d1Resolution.setEnabled( enabled);
                // The time of day is enabled only for the Months and Days units (indexes 0 and 1).
                // For example, Days enables it and Hours disables it.
                if ( d1Resolution.getSelectionIndex() < 2 ) {
                    d1Time.setEnabled( enabled );
                } else {
                    d1Time.setEnabled( false );
                }
                break;
                }
            case 2:
                d2.setEnabled( enabled );
                break;
        }
    }
}
