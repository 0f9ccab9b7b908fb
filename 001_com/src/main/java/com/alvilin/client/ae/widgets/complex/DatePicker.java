package com.alvilin.client.ae.widgets.complex;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Text field holding a date. Up and down arrows change the field under the caret, left and right
 * move between fields cyclically, and digits overwrite characters in place.
 */
public class DatePicker
{
	Text text;
	GregorianCalendar calendar = new GregorianCalendar();
	DateFormat dateFormat;
	
	/**
	 * The field positions of the dateFormat.
	 * calendarFields[i] holds the calendar equivalent of
	 * dateFormatFields[i].
	 */
	private FieldPosition[] dateFormatFields;
	/**
	 * Must stay index-aligned with dateFormatFields; both 0- and 1-based hour fields map to the
	 * same calendar field.
	 */
	private int[] calendarFields;

	private boolean editable = true;

	public DatePicker(DateFormat dateFormat)
	{
		this.dateFormat = dateFormat;

		dateFormatFields = new FieldPosition[] {
				new FieldPosition(DateFormat.YEAR_FIELD),
				new FieldPosition(DateFormat.MONTH_FIELD),
				new FieldPosition(DateFormat.DATE_FIELD),
				new FieldPosition(DateFormat.HOUR_OF_DAY0_FIELD),
				new FieldPosition(DateFormat.HOUR_OF_DAY1_FIELD),
				new FieldPosition(DateFormat.HOUR0_FIELD), 
				new FieldPosition(DateFormat.HOUR1_FIELD), 
				new FieldPosition(DateFormat.MINUTE_FIELD), 
				new FieldPosition(DateFormat.SECOND_FIELD), 
				new FieldPosition(DateFormat.AM_PM_FIELD), 
				};

		calendarFields = new int[] {				
				Calendar.YEAR,
				Calendar.MONTH,
				Calendar.DATE,
				Calendar.HOUR_OF_DAY,
				Calendar.HOUR_OF_DAY,
				Calendar.HOUR,
				Calendar.HOUR,
				Calendar.MINUTE,
				Calendar.SECOND,
				Calendar.AM_PM
		};
	}
	
	public DatePicker () {
		this(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, java.util.Locale.US));
	}

	/**
	 * Create a new text that will be a date picker that responds to 
	 * the up and down arrows key to increase the hour/min/year/month/day
	 * by 1, right and left to move to the next/previous field for modification.
	 * 
	 * Don't forget to set the layout data.
	 * (GridData gridData = new GridData();
		gridData.widthHint = 150;
		text.setLayoutData(gridData);)
	 * 
	 * @param parent
	 * @return Text Field
	 */
	public Text create(Composite parent)
	{
		text = new Text(parent, SWT.BORDER | SWT.CENTER);
		
		updateTooltip();
		
		//set the initial value of the text
		onDateChange();

		KeyListener listener = new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Every key is swallowed, so the text changes only through the handlers below.
				e.doit = false;
				
				switch (e.keyCode){
				case SWT.ARROW_DOWN:
				case SWT.ARROW_UP:
					// Ctrl is passed as "big", but addCalendar ignores it; the step is always 1.
					if (editable) { addCalendar((SWT.ARROW_DOWN == e.keyCode) ? -1 : 1, (0 < (e.stateMask & SWT.CTRL)));	}
					break;
					
				case SWT.ARROW_LEFT:
				case SWT.ARROW_RIGHT:					
					selectDateFormatField(nextDateFormatField(getDateFormatField(text.getSelection().x), (SWT.ARROW_LEFT == e.keyCode) ? -1 :  1 ));
					break;
									
				default:
					if(editable && (e.character >= '0' && e.character <= '9')){
						changeCharacter(e.character);
					}
					break;
				}						
			}
			public void keyReleased(KeyEvent e) {
			}
		};
		
		text.addKeyListener(listener);
		text.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e)
			{
				text.setSelection(0);
			}
			public void focusLost(FocusEvent e) {}
		});
		return text;		
	}
	
	public void setDate(Date date){
		calendar.setTime(date);
		if (text != null) {
			onDateChange();
		}
	}

	public Date getDate(){
		return calendar.getTime();
	}
	
	/**
	 * get the underlying widget text field from the
	 * datepicker
	 */
	public Text getText(){
		return this.text;
	}
	
	/**
	 * Overwrites the digit at the caret and reparses strictly. If that fails, the next digit is
	 * set to zero and the parse is tried again, for example typing 3 over the 0 in 09 gives 39,
	 * which is invalid, so 30 is tried. Otherwise the input is dropped.
	 */
	protected void changeCharacter(char character)
	{
		StringBuffer dt = new StringBuffer(text.getText());
		int caretPosition = text.getCaretPosition();		
		// A caret at the end wraps to the first character.
		if(caretPosition >= dt.length()){
			caretPosition = 0;
		}				
		dt.setCharAt(caretPosition, character);
		try {					
			dateFormat.setLenient(false);
			Date dte = dateFormat.parse(dt.toString());
			calendar.setTime(dte);
		}catch (ParseException e){				
			caretPosition++;
			if(caretPosition < dt.length() && dt.charAt(caretPosition) >= '0' && dt.charAt(caretPosition) <= '9'){
				try {
					//try replacing this with zero
					dt.setCharAt(caretPosition, '0');
					caretPosition --;
					dateFormat.setLenient(false);
					Date dte = dateFormat.parse(dt.toString());
					calendar.setTime(dte);
				}catch (ParseException ee){
					//if this didn't do anything keep what we had
					return;					
				}				
			}else {
				//the character they typed isn't valid here and the replacement isn't a part of a valid number 
				return;
			}
		}
		onDateChange();	
		text.setSelection(caretPosition + 1);
		if(dt.length() <= caretPosition + 1){
			return;
		}
		// When the next character is not a digit, the current field is full and the caret jumps to
		// the next field.
		if(dt.charAt(caretPosition + 1) < '0' || dt.charAt(caretPosition + 1) > '9'){
			//advance to the next field
			selectDateFormatField(nextDateFormatField(getDateFormatField(text.getSelection().x-1), 1));				
		}			
	}
	
	protected void addCalendar(int amount, boolean big)
	{
		int x = text.getSelection().x;

		int dateFormatField = getDateFormatField(x);			
		int calendarFieldIndex = dateFormatFieldToGregorianField(dateFormatField);
		
		//you just want it to switch between AM or PM so just switch between 0 and 1
		if (Calendar.AM_PM== calendarFieldIndex) {
			// AM_PM only toggles between 0 and 1, whatever the amount.
			calendar.set(calendarFieldIndex, 1 - calendar.get(calendarFieldIndex));
		}else if(-1 != calendarFieldIndex) {
			int value = calendar.get(calendarFieldIndex);	
			// Calendar.set is lenient by default, so going past a limit rolls into the larger
			// field; for example, minute 59 + 1 becomes minute 0 of the next hour.
			calendar.set(calendarFieldIndex, value + amount);
		}
		onDateChange();
		selectDateFormatField(dateFormatField);
	}

	/**
	 * If the field is not in the format, the caret goes to position 0.
	 */
	private void selectDateFormatField(int dateFormatField)
	{
		int correctPosition = 0;
		for(int i =0;i < dateFormatFields.length;i++) { 
			if(dateFormatFields[i].getField() == dateFormatField){
				correctPosition = dateFormatFields[i].getBeginIndex();
			}			
		}
		text.setSelection(correctPosition);
	}

	private int dateFormatFieldToGregorianField(int dateFormatField)
	{
		for(int i =0;i < dateFormatFields.length;i++) {
			if(dateFormatFields[i].getField() == dateFormatField){
				return calendarFields[i];
			}
		}
		return -1;
	}

	/**
	 * Begin and end are both inclusive, so a caret just after a field still counts as in that
	 * field. Returns -1 when no field matches.
	 */
	protected int getDateFormatField(int x)
	{
		for(int i = 0; i < fieldOrder.size(); i++) {
			int[] fieldPosition = (int[])fieldOrder.get(i);
			int beginIndex = fieldPosition[1];
			int endIndex = fieldPosition[2];						
			if(beginIndex <= x && x <= endIndex) {
				return fieldPosition[3];
			}
		}
		return -1;
	}
	
	/**
	 * This value will hold the field-begin-end order this way
	 * when you go to the next field you know which direction
	 * to unfold.  If you are on the first element and go to the
	 * previous one move back to the end.
	 * 
	 * the constituents will be int[] arrays of integers each holding
	 * [gregorian field] [begin index] [end index] [field]
	 */
	Vector fieldOrder = new Vector();
	
	/**
	 * Rebuilds the field positions from the current format before setting the text. It must be
	 * called after any change to the calendar, and needs create() to have run.
	 */
	public void onDateChange(){
		fieldOrder.removeAllElements();

		Date date = calendar.getTime();
		
		for(int i =0;i < dateFormatFields.length;i++) {
			FieldPosition fieldPosition = dateFormatFields[i];
			dateFormat.format(date, new StringBuffer(), fieldPosition);			
			// Fields absent from the format have an empty span and are left out of navigation.
			if(fieldPosition.getBeginIndex() < fieldPosition.getEndIndex()){
				addFieldOrder(calendarFields[i], fieldPosition);		
			}			
		}					
		text.setText(dateFormat.format(calendar.getTime()));
	}

	/**
	 * Keeps fieldOrder sorted by begin index, so navigation follows the on-screen order.
	 */
	private void addFieldOrder(int field, FieldPosition fieldPosition) {
		int[] entry = new int[] {field, fieldPosition.getBeginIndex(), fieldPosition.getEndIndex(), 
				fieldPosition.getField()};
		for (int i = 0; i < fieldOrder.size(); i++) {
			int[] fieldPositions = (int[])fieldOrder.get(i);
			if (fieldPosition.getBeginIndex() < fieldPositions[1]) {
				fieldOrder.add(i, entry);
				return;
			}
		}
		fieldOrder.add(entry);
	}

	private int nextDateFormatField(int dateFormatField, int step)
	{
		for(int i = 0; i < fieldOrder.size(); i++) {
			int[] fieldPosition = (int[])fieldOrder.get(i);
			if(fieldPosition[3] == dateFormatField) {							
				// The modulo wraps around: stepping back from the first field selects the last
				// one.
				return ((int[])fieldOrder.get((i+fieldOrder.size()+step) % fieldOrder.size()))[3];										
			}
		}
		return -1;
	}
			
	public DateFormat getDateFormat()
	{
		return dateFormat;
	}
	/**
	 * Set the date format
	 * @param dateFormat
	 */
	public void setDateFormat(DateFormat dateFormat)
	{
		// Field positions are recomputed only at the next onDateChange, so the text keeps the old
		// format until then.
		this.dateFormat = dateFormat;		
	}
	
	public GregorianCalendar getCalendar()
	{
		return calendar;
	}
	/**
	 * Sets the calendar for the datepicker
	 */
	public void setCalendar(GregorianCalendar calendar)
	{
		this.calendar = calendar;		
	}
	
	public static void main (String[] args){
		Display display = new Display ();
		Shell shell = new Shell (display);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		shell.setLayout(gridLayout);
		Locale[] locales = new Locale[] {
				Locale.US
		};
		
		try {
			int width = 150;
			for (int i = 0; i < locales.length; i++) {
				DatePicker dateTime = new DatePicker(DateFormat.getTimeInstance(DateFormat.SHORT,locales[i]));
				GridData gridData = new GridData();
				gridData.widthHint = width;
				dateTime.create(shell).setLayoutData(gridData);
				dateTime = new DatePicker(DateFormat.getTimeInstance(DateFormat.MEDIUM,locales[i]));
				gridData = new GridData();
				gridData.widthHint = width;
				dateTime.create(shell).setLayoutData(gridData);
				dateTime = new DatePicker(new SimpleDateFormat("HH:mm"));
				gridData = new GridData();
				gridData.widthHint = width;
				dateTime.create(shell).setLayoutData(gridData);
				
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	
		shell.pack ();
		shell.open ();
		while (!shell.isDisposed ()) {
			if (!display.readAndDispatch ()) display.sleep ();
		}
		display.dispose ();
	}

	public void setEnabled(boolean enabled){
		if(text != null && ! text.isDisposed() ){
			text.setEnabled(enabled);
			updateTooltip();
		}
	}

	/**
	 * Tells the widget whether it can be edited or not. The text field
	 * also responds to keypresses, so those are disabled in addition to making the widget
	 * read-only
	 * @param editable
	 */
	public void setEditable(boolean editable){
		this.editable = editable;
		if(text != null && ! text.isDisposed() ){
			text.setEditable(editable);
			updateTooltip();
		}
	}
	
	/**
	 * Needs text to exist, so it must not run before create().
	 */
	private void updateTooltip() {
		if (text.isEnabled() && editable){
			text.setToolTipText("Use arrow keys to move value up or down or to the next field");
		}else {
			text.setToolTipText(null);
		}
	}
		
}
