/*
 * Shows a borderless popup for editing one resource bundle message in a multi-line text field. The
 * popup has to be opened first, since createDialogArea builds the info label and the input field.
 * Only then can setInfo fill them and store the table, model, editor and row element that the key
 * listener needs. Alt-Enter and Ctrl-Enter both hand the typed text to the editor's updateKeyValue
 * and close the popup, and Ctrl-Enter also selects the table's next row.
 */
package com.alvilin.client.ae.forms.rbg.widgets;

import com.alvilin.client.ae.forms.rbg.ResourceBundleGroupEditor;
import com.alvilin.client.ae.forms.rbg.adapters.LocaleLabelProviderUtils;
import com.alvilin.client.ae.forms.rbg.model.ResourceBundleGroupKeysValuesTableModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.persistence.TWResourceBundle;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormText;

public class MessageEditPopup extends PopupDialog  {

	FormText infotext;	
	Text input;
	private TWTable table; 
	private ResourceBundleGroupKeysValuesTableModel model;
	private ResourceBundleGroupEditor editor;
	private Object element;

	
	
	
	
	public MessageEditPopup(Shell parent  ) {
		// No title is given, and the last argument is the hint text that PopupDialog shows in the
		// popup's footer. The false flags turn off saving of size and location and the dialog
		// menu.
		super(parent, SWT.NO_TRIM, true, false, false, false, false, null, "'Esc' to Cancel, 'Alt-Enter' to Submit, 'Ctrl-Enter' to Submit and goto next");
	}
	
	private Control createHorizontalSeparator(Composite parent) {
		Label l = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.LINE_DOT);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		l.setLayoutData(gd);
		return l;
	}

	@Override
	protected Control createTitleControl(Composite parent) {
		return super.createTitleControl(parent);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite root = (Composite)super.createDialogArea(parent);
		infotext = new FormText(root, 8650752);
		infotext.setText("<html><p><b>Engligh (England):</b></p></html>", true, false);
		infotext.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		createHorizontalSeparator(root);		
		input = new Text(root, 8650752 | SWT.WRAP  | SWT.MULTI);
		input.setText("");
		input.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		input.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {
				// The modifier checks use ==, so only Ctrl or Alt held alone counts. Enter with no
				// modifier, or with Shift added, matches neither branch and is left to the
				// multi-line field as a line break.
				if(e.keyCode == SWT.CR ){
					// Ctrl-Enter: submit and move the selection to the next row
					if( e.stateMask == SWT.CTRL ){
						editor.updateKeyValue(element, input.getText(), model);
						close();
						// With row 3 of 5 selected, next is 4 and that row gets selected. On the
						// last row, next equals the item count and the selection stays. With no
						// selection the index is -1, so the first row gets selected.
						int next = table.getTableViewer().getTable().getSelectionIndex() + 1;
						if( next < table.getTableViewer().getTable().getItemCount() ) {
							Object elt = table.getTableViewer().getTable().getItem(next).getData();							
							table.getTableViewer().setSelection(new StructuredSelection(elt));
						}
					}					
					// Alt-Enter: submit only
					if( e.stateMask == SWT.ALT ){
						editor.updateKeyValue(element, input.getText(), model);
						close();
					}
				}
				
			}
			public void keyReleased(KeyEvent e) {
			}
		});
		return root;
	}
	
	public void setInfo(TWResourceBundle bundle, String key, TWTable table, ResourceBundleGroupKeysValuesTableModel model, ResourceBundleGroupEditor editor, Object element) {
		infotext.setText("<form><p>"
				+" <img href=\"limg\" align=\"middle\"/>"
				+"<b>"+LocaleLabelProviderUtils.getText(bundle.getLocale())+":</b> "+key
				 
				+"</p></form>", true, false );
		// The img tag in the markup names the key limg, and this call binds that key to the
		// locale's flag image.
		infotext.setImage("limg", LocaleLabelProviderUtils.getImage(bundle.getLocale()));
		input.setText(bundle.getMessage(key));
		// When the key has no own entry in this bundle, or its own value is still the blank a new
		// key starts with, the shown text is selected whole, so typing replaces it.
		if( bundle.getBundleKeys().get(key) == null || input.getText().trim().length() == 0 )
			input.selectAll();
		input.setFocus();
		this.table = table;
		this.model = model;
		this.editor = editor;
		this.element = element;
	}
}
