/*
 * Supplies rows, columns, cell text, cell editors and edit handling for the table of environment
 * variables in a set. The constructor loads all environment types and variable types once, sorts
 * them by numeric ID and derives the headers: key, default, then one column per environment type
 * in ID order. setModelData hands in the variable list; getTableItems shows only variables whose
 * type number is null or 0, and row indexes given to setValue refer to that filtered list. Edits
 * and key presses reach registered listeners as property change events, and refused keys are shown
 * on the active editor's status line.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.processapp.multipageeditor.ProcessAppSettingsMultipageEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentTypeFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.EnvironmentVariableTypeFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.StringUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.core.ValidationMessages;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorPart;

/**
 * Table model for the environment variables of an environment variable set.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class EnvironmentVariableSetTableModel implements TWTableModel {
    // Holds the list passed to setModelData as is, unfiltered; if it is null, getTableItems treats
    // it as empty.
    private List<EnvironmentVariable> data = CollectionsFactory.newArrayList();

    List<EnvironmentType> getEnvTypes() {
		return envTypes;
	}

	List<EnvironmentVariableType> getEnvVarTypes() {
		return envVarTypes;
	}

    // Loaded in the constructor; the position of a type in this ID-sorted list decides which
    // column it gets.
    private List<EnvironmentType> envTypes = CollectionsFactory.newArrayList();
    // Also sorted by ID; getVarTypeLabel(EnvironmentVariable) indexes it by a variable's type
    // number.
    private List<EnvironmentVariableType> envVarTypes = CollectionsFactory.newArrayList();
    // Every event this model raises goes out through this object: KEY_PRESSED from the cell
    // editors and per-property events from setValue.
    private PropertyChangeSupport beanSupport = new PropertyChangeSupport(this);
    
    // table column labels - key, Default, Environment Name 1, ...
    private String[] columnNames;
    // One label per variable type, in the same order as envVarTypes; a type whose number is 0 gets
    // an empty label.
    private String[] varTypeNames;
    // Environment columns begin after key (0) and default (1); with three environment types,
    // column 3 maps to envTypes index 1.
    private static final int ENVTYPE_VALUE_COLUMN_START = 2;
    private static final int ENV_KEY_COLUMN_INDEX = 0;

    public EnvironmentVariableSetTableModel() {
        // fetch environment types on creation, then keep them here.
        try {
        	// A lookup failure is rethrown unchecked, so the model cannot be created without both
        	// lists.
        	envTypes = EnvironmentTypeFactory.getInstance().findAll();
        	envVarTypes = EnvironmentVariableTypeFactory.getInstance().findAll();
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        // Sort environment types by ID.
        Collections.sort(this.envTypes, new Comparator<EnvironmentType>() {

            public int compare(EnvironmentType o1, EnvironmentType o2) {
                // IDs are compared as BigDecimal numbers, so 2 sorts before 10, the reverse of a
                // text comparison.
                return ID.getBigDecimal(o1.getId()).compareTo(ID.getBigDecimal(o2.getId()));
            }
            
        });

        // Variable types get the same numeric ordering.
        Collections.sort(this.envVarTypes, new Comparator<EnvironmentVariableType>() {

            public int compare(EnvironmentVariableType o1, EnvironmentVariableType o2) {
                return ID.getBigDecimal(o1.getId()).compareTo(ID.getBigDecimal(o2.getId()));
            }
            
        });

        // initialize column names
        columnNames = new String[this.envTypes.size()+2];
        // Two fixed headers followed by one per environment type, so n environment types give n+2
        // columns.
        columnNames[0] = Messages.Table_column_key;
        columnNames[1] = Messages.Table_column_default;
        for (int i = 0; i < this.envTypes.size(); i++) {
            columnNames[2+i] = LibraryItemUtils.getDescription((AbstractPO) this.envTypes.get(i));
        }

        // initialize environment variable type names
        this.varTypeNames = new String[this.envVarTypes.size()];
        for (int i = 0; i < this.envVarTypes.size(); i++) {
            this.varTypeNames[i] = getVarTypeLabel(this.envVarTypes.get(i));
        }
    }

    public String getVarTypeLabel(EnvironmentVariable envVar)
    {
    	ID<POType.EnvironmentVariableType> envVarTypeId = envVar.getEnvVarTypeId();
    	// A variable with no type ID counts as type 0.
    	int typeNum = envVarTypeId == null ? 0 : ID.getBigDecimal(envVarTypeId).intValue();
    	// The type number is used as a position in the ID-sorted type list, so type number 2 picks
    	// the third entry.
    	return getVarTypeLabel(envVarTypes.get(typeNum));
    }
    
    private String getVarTypeLabel(EnvironmentVariableType envVarType) {
    	String label = "";
      	ID<POType.EnvironmentVariableType> envVarTypeId = envVarType.getEnvVarTypeId();
      	// Type number 0 keeps the empty label; any other number uses the type's description.
      	int typeNum = ID.getBigDecimal(envVarTypeId).intValue();
        if(typeNum != 0) {
            label = LibraryItemUtils.getDescription(envVarType);
        }
        return label;
    }
    
    public Object[] getTableItems() {
        // A new array is built on each call, filtered by isListed and kept in list order.
        List<EnvironmentVariable> items = new ArrayList<EnvironmentVariable>();
        if (data != null) {
            for (EnvironmentVariable envVar : data) {
                if (isListed(envVar)) {
                    items.add(envVar);
                }
            }
        }
        return items.toArray();
    }

    /**
     * The variables of the plain type (0, or none) are listed here; the servers, of the other
     * types, are listed on the Servers tab (ServersEditor), whose table lists its own kind.
     */
    protected boolean isListed(EnvironmentVariable envVar) {
        return envVar.getEnvVarTypeId() == null || ID.getBigDecimal(envVar.getEnvVarTypeId()).intValue() == 0;
    }

    // returns labels for column headers
    public String[] getColumns() {
        return columnNames;
    }

    public Image getColumnIcon(final int column) {
        return null; // all columns are text editors
    }

    public Object getColumnWidth(final int column) {
    	// Every column gets weight 100 and minimum width 70 and may be resized, so the columns
    	// share the width evenly.
    	return new ColumnWeightData(100,70,true);
    }

    public CellEditor getColumnEditor(final int column) {
        // Only the key column gets the checking editor; every other column gets a plain text
        // editor that just reports key presses.
        if (column == 0) {
            //make sure key is a valid Java identifier
            return new TextCellEditor() {
                private final ThreadLocal<Locale> perThreadLocale = new ThreadLocal<Locale>();

                // Text and dirty flag as of the last handled key release; editOccured restores
                // them when an edit fails isCorrect.
                private String originalText = "";
                private boolean originalDirtyState = false;

                @Override
                protected void keyReleaseOccured(KeyEvent keyEvent) {
                    // Modifier keys, keys held with Ctrl or Alt, Tab, Caps Lock, Esc, Delete and
                    // Backspace skip the identifier check, and for them doit is left as it came.
                    if (keyEvent.keyCode != SWT.CTRL 
                            && keyEvent.keyCode != SWT.ALT 
                            && keyEvent.keyCode != SWT.SHIFT 
                            && (keyEvent.stateMask & SWT.CTRL) == 0 
                            && (keyEvent.stateMask & SWT.ALT) == 0 
                            && keyEvent.keyCode != SWT.TAB 
                            && keyEvent.keyCode != SWT.CAPS_LOCK
                            && keyEvent.keyCode != SWT.ESC
                            && keyEvent.keyCode != SWT.DEL 
                            && keyEvent.keyCode != SWT.BS) {
                        // Build the text as it will be after the key (a typed character replaces the
                        // selection, or goes in at the caret; Enter or an arrow key leaves the text as
                        // it is) to see if it is a valid identifier path
                        Point selection = text.getSelection();
                        // Example: text 'ab' with 'b' selected and 'x' typed gives 'a' + 'x' + ''
                        // = 'ax'; a control character such as Enter keeps 'ab'.
                        String wholeString = Character.isISOControl(keyEvent.character) ? text.getText()
                                : text.getText().substring(0, selection.x) + keyEvent.character + text.getText().substring(selection.y);
                        // A leading dot or a doubled dot is refused before splitting, since either
                        // would give an empty part.
                        if (wholeString.startsWith(".") || wholeString.indexOf("..") != -1) {
                            TWEditor editor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
                            showError(ValidationMessages.getMessage("client.persistence.common.validator.JsIdentifier", getCurrentUserLocale(), new Object[0]));
                            originalText = text.getText();
                            originalDirtyState = editor.isDirty();
                            // Clearing doit keeps the final block below from clearing the message
                            // and firing KEY_PRESSED for this key.
                            keyEvent.doit = false;
                            super.keyReleaseOccured(keyEvent);
                        } else {
                            // A trailing dot passes: 'a.' splits to just 'a', because String.split
                            // drops trailing empty strings.
                            String[] identifiers = wholeString.split("\\.");
                            for (String identifier : identifiers) {
                                if (!StringUtils.containsOnlyValidJavaIdentifierCharacters(identifier)) {
                                    TWEditor editor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
                                    showError(ValidationMessages.getMessage("client.persistence.common.validator.JsIdentifier", getCurrentUserLocale(), new Object[0]));
                                    originalText = text.getText();
                                    originalDirtyState = editor.isDirty();
                                    keyEvent.doit = false;
                                    super.keyReleaseOccured(keyEvent);
                                    // One failing part is enough to refuse the key.
                                    break;
                                }
                            }
                        }
                    }
                    // Reached for accepted keys and for skipped keys alike: the status line is
                    // cleared, the restore point moves to the current text and dirty state, and
                    // listeners get the typed character.
                    if (keyEvent.doit) {
                        TWEditor editor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
                        showError("");
                        originalText = text.getText();
                        originalDirtyState = editor.isDirty();
                        beanSupport.firePropertyChange("KEY_PRESSED", null, Character.valueOf(keyEvent.character));
                        super.keyReleaseOccured(keyEvent);
                    }
                }

                @Override
                protected void editOccured(ModifyEvent e) {
                    String value = text.getText();

                    if (value == null) {
                        value = "";//$NON-NLS-1$
                    }
                    // The valid state before this edit is kept so that valueChanged can report the
                    // change.
                    boolean oldValidState = isValueValid();
                    // Invalid identifiers are overwritten with the original text;
                    // valueChanged is still called after the text has been restored.
                    boolean newValidState = isCorrect(value);
                    // On failure the message is formatted with the refused value and the text goes
                    // back to originalText. For a process app settings editor the dirty flag also
                    // returns to its value from the last key release, so a refused key does not
                    // leave the editor marked changed.
                    if (!newValidState) {
                        setErrorMessage(MessageFormat.format(getErrorMessage(), new Object[]{value}));
                        doSetValue(originalText);
                        TWEditor editor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
                        if (editor instanceof ProcessAppSettingsMultipageEditor) {
                            editor.setDirty(originalDirtyState);
                        }
                    }
                    valueChanged(oldValidState, newValidState);
                }
                
                /**
                 * Gets the per-thread locale if one is set, otherwise Locale.getDefault().
                 */
                protected final Locale getCurrentUserLocale() {
                    return perThreadLocale.get() != null ? perThreadLocale.get() : Locale.getDefault();
                }
            };
        }
        // Non-key columns get no check; each key release is only reported to listeners.
        return new TextCellEditor() {
            @Override
            protected void keyReleaseOccured(KeyEvent keyEvent) {
                beanSupport.firePropertyChange("KEY_PRESSED", null, Character.valueOf(keyEvent.character));
                super.keyReleaseOccured(keyEvent);
            }
            
        };
    }

    // Columns map to key, default, then envTypes at column minus 2; a column past the last
    // environment type makes the list lookup throw IndexOutOfBoundsException.
    public String getText(Object item, int column) {
        String text = "";
        
        switch (column) {
           case ENV_KEY_COLUMN_INDEX:  //key
               text = ((EnvironmentVariable)item).getName();
               break;
           case ENVTYPE_VALUE_COLUMN_START - 1: //default
               text = ((EnvironmentVariable)item).getDefaultValue();
               break;
           default: //each environment type
               text = ((EnvironmentVariable)item).getDefaultForEnvironment(envTypes.get(column - ENVTYPE_VALUE_COLUMN_START));
        }
        
        return text;
    }

    // returns the cell value to be edited
    public Object getValue(Object item, int column) {
        return getText(item, column);
    }
    
    // Sets one property of the variable, then fires a change event carrying the property name and
    // the value from before the set.
    public void setValue(EnvironmentVariable envVar, int column, Object value) {
        String propName;
        Object oldVal = null;
        
        switch (column) {
           case ENV_KEY_COLUMN_INDEX:  //key
               // The finished key goes through the variable's own validator: a key it refuses (one
               // another variable of the set has, say) is not kept, and its message is shown.
               List<ValidationError> errors = new ArrayList<ValidationError>();
               // The value is checked as entered, before it is stored.
               envVar.getPropertyValidator("name").validate(value, errors);
               if (!errors.isEmpty()) {
                   showError(errors.get(0).getMessage());
                   // A refused key leaves the name unchanged and fires no event.
                   return;
               }
               propName = "name";
               oldVal = envVar.getName();
               envVar.setName((String)value);
               break;
           case ENVTYPE_VALUE_COLUMN_START - 1: //default
               propName = "defaultValue";
               oldVal = envVar.getDefaultValue();
               envVar.setDefaultValue((String)value);
               break;
           default: //each environment type
               propName = "TODO";
               oldVal = envVar.getDefaultForEnvironment(envTypes.get(column - ENVTYPE_VALUE_COLUMN_START));
               envVar.setDefaultForEnvironment((String)value, envTypes.get(column - ENVTYPE_VALUE_COLUMN_START));
        }
        
        // PropertyChangeSupport sends nothing when the old and new values are equal and non-null,
        // so re-entering the same text notifies no listener.
        beanSupport.firePropertyChange(propName, oldVal, value);
    }

    /**
     * Shows a refused key's message on the status line of the active editor.
     */
    protected void showError(String message) {
        TWEditor editor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
        // Nothing is shown when the active editor is not an editor part or has no action bars.
        if (editor instanceof IEditorPart && ((IEditorPart)editor).getEditorSite().getActionBars() != null) {
            ((IEditorPart)editor).getEditorSite().getActionBars().getStatusLineManager().setErrorMessage(message);
        }
    }

    // this will happen after value entered into the table cell.
    public void setValue(int row, int column, Object value) {
        // The row index refers to the listed rows of the list passed to setModelData; a row outside
        // them throws ArrayIndexOutOfBoundsException.
        EnvironmentVariable envVar = (EnvironmentVariable) getTableItems()[row];
        setValue(envVar, column, value);
    }

    public Image getImage(Object item, int column) {
        return null; // no images
    }

    public void setModelData(Object modelData) {
        // The list is kept by reference, so later changes to it show up on the next getTableItems
        // call; a value that is not a List throws ClassCastException here.
        data = (List)modelData;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        beanSupport.addPropertyChangeListener(listener);        
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        beanSupport.removePropertyChangeListener(listener);
    }
}
