package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * A property editor that displays a list of possible values and allows one or multiple values
 * to be selected.  The values available for the list can be configured using the 'displayKeys'
 * and 'displayValues' settings in the editor.xml.
 *
 * The 'displayValues' is a comma delimited list of values that can appear in the list.
 * For example, a property called "settingsList" that should show yes or no in a list
 * can be specified with the following editor.xml:
 *
    &lt;propertyEditor property="settingsList" displayValues="Yes,No" multiSelect="true" preferredHeight="100" /&gt;
 *
 * The 'multiSelect' value indicates whether multiple values can be selected.
 * 'preferredHeight' specifies the size of the list (defaults to 100).
 *
 * How the selected values are turned into the property value is determined by the settings:
 *
 *    - With 'valueDelimiter' or 'valueWidth' the selected values are appended into one String.
 *    - Otherwise, with 'multiSelect' a List of the selected values is set.
 *    - Otherwise only the first selected value is set.
 *
 *     &lt;propertyEditor property="settingsLabel" displayValues="Yes,No" displayKeys="on,off" multiSelect="false" preferredHeight="80" /&gt;
 *
 * The property holds the selected keys or displayValues depending on whether
 * '<b>displayKeys</b>' is defined or not in the settings of the editor.
 *
 * It is also possible to specify a content provider implementation for the content.  A content
 * provider is an implementation of ComboEditorContentProvider and returns a collection of
 * display keys and values.
 */
public class SelectionTablePropertyEditor extends LabelPropertyEditor {

    private static final Logger logger = Logger.getLogger(SelectionTablePropertyEditor.class);

    private static final int PREFERRED_LIST_HEIGHT = 100;
    private static final int DEFAULT_COLUMN_WIDTH = 100;

    /**
     * The values shown in the table.
     */
    private List listDisplayValues = null;

    /**
     * The keys that are returned. If null then the listDisplayValues are used
     */
    private List listKeys = null;

    /**
     * The currently selected indexes.  This is calculated from the
     * listDisplayValues and the value of the property.
       */
    private List selectedIndexes = new ArrayList();

    /**
     * The selection table
     */
    private TWTable table;

    protected GridData tableGridData = null;

    /**
     * This may be set with the localDecorator setting.
     */
    private ILabelDecorator localDecorator = null;

    /**
     * Model for this table
     */
    private TWTableModel tableModel = null;

    /**
     * Specifies a custom content provider for this editor.  This
     * overrides local specification of values via 'displayValues' or 'displayKeys'
     */
    private ComboEditorContentProvider contentProvider = null;

    /**
     * Default index supplied by the content provider.
     */
    protected int defaultValue = 0;

    /**
     * Allows the selection of multiple choices. Defaults to false.
     */
    private boolean multiSelect = false;

    /**
     * Preferred the height of the list.  This defaults to 100.
     */
    private int preferredHeight = PREFERRED_LIST_HEIGHT;

    /**
     * Specifies a delimiter if the items specified by the widgets are to be
     * appended together into a string.
     */
    private String valueDelimiter = null;

    /**
     * Fixed size of each value when the selected values are appended into one string.
     * 0 (the default) disables this.  If set to 10 then string
     * values of the property are dissected in to 10 character blocks.   For example,
     * if 2 of 6 values are required the property string should be 20 characters.
     */
    private int valueWidth = 0;

    public SelectionTablePropertyEditor() {
    }

    /**
     * Initialise this editor
     * @param settings
     */
    private void setupOptions(Map settings) {
        // The value must be exactly the string "true"; any other value, including "TRUE", leaves
        // single selection in place.
        if (settings.containsKey("multiSelect") && settings.get("multiSelect").equals("true")) {
            multiSelect = true;
        }
        // Integer.parseInt throws NumberFormatException on a non-numeric preferredHeight, so a bad
        // setting fails editor creation.
        if (settings.containsKey("preferredHeight"))
            preferredHeight = Integer.parseInt((String) settings.get("preferredHeight"));
        if (settings.containsKey("valueDelimiter"))
            valueDelimiter = settings.get("valueDelimiter").toString();
        if (settings.containsKey("valueWidth"))
            valueWidth = Integer.parseInt((String) settings.get("valueWidth"));
        // A contentProvider setting wins over displayValues and displayKeys, which are then
        // ignored entirely.
        if (settings.containsKey("contentProvider")) {
            try {
                Object contentProviderValue = settings.get("contentProvider");
                // The setting may hold either a provider instance or a class name, which is loaded
                // through this class's loader and needs a public no-arg constructor.
                if (contentProviderValue instanceof ComboEditorContentProvider)
                contentProvider =
                        (ComboEditorContentProvider) contentProviderValue;
                else //it's a ComboEditorContentProvider class name
                contentProvider =
                        (ComboEditorContentProvider) this.getClass().getClassLoader().
                        loadClass((String) contentProviderValue).newInstance();
                listKeys = contentProvider.getComboKeys();
                listDisplayValues = contentProvider.getComboValues();
                defaultValue = contentProvider.getDefaultValue();
            } catch (Exception e) {
                // On any failure the exception is handed to the plugin and listKeys and
                // listDisplayValues stay null, so later lookups that use them fail.
                AEPlugin.getAEPlugin().handleException(e);
            }
        } else {
            // Without a content provider, displayValues is mandatory; a missing entry stops widget
            // creation with a RuntimeException.
            if (settings.get("displayValues") == null) {
                throw new RuntimeException("SelectionTablePropertyEditor requires <displayValues>" +
                                           " or <contentProvider> to be setup correctly.");
            }

            StringTokenizer tk;

            String cds = (String) settings.get("displayValues");
            // StringTokenizer skips empty tokens and keeps surrounding spaces, so "Yes,,No" gives
            // two entries and "Yes, No" gives "Yes" and " No".
            tk = new StringTokenizer(cds, ",");
            listDisplayValues = new ArrayList();
            while (tk.hasMoreTokens()) {
                listDisplayValues.add(tk.nextElement());
            }

            // displayKeys pairs with displayValues by position: "on,off" with "Yes,No" stores "on"
            // when "Yes" is picked. The two lists are not checked for equal length.
            String ckv = (String) settings.get("displayKeys");
            if (ckv != null) {
                tk = new StringTokenizer(ckv, ",");
                listKeys = new ArrayList();
                while (tk.hasMoreTokens()) {
                    listKeys.add(tk.nextElement());
                }
            } else
                listKeys = null;
        }

    }

    /**
     * Update the display values and keys used by this selection table editor.
     * @param keys
     * @param values
     */
    public void updateDisplayValues(List keys, List values) {
        // The lists are stored as given, not copied, so later changes by the caller show in the
        // table on its next refresh.
        listKeys = keys;
        listDisplayValues = values;
        // Requires createEditorWidget to have run first, because table is only assigned there.
        table.getTableViewer().refresh();
    }

    /**
     * Creates the selection table component.
     * @param parent
     * @param settings
     */
    protected void createEditorWidget(Composite parent, Map settings) {
        // Options must be parsed first, because the style, the model contents and the decorator
        // all depend on them.
        setupOptions(settings);

        int style = 0;

        if (multiSelect)
            style |= SWT.MULTI;

        // The decorator must be set before the model is built, because the default model passes
        // localDecorator to its label provider when it is constructed.
        localDecorator = initLocalDecorator(settings);
        this.tableModel = initTableModel(settings);

        table = new TWTable(parent, toolkit, tableModel, style, 0);
        GridData gd = createEditorWidgetGridData(table, parent, settings);
        // This fixed 200 pixel height hint overrides whatever createEditorWidgetGridData set;
        // preferredHeight is not applied here.
        gd.heightHint = 200;
        gd.verticalAlignment = GridData.FILL;
        table.setLayoutData(gd);
        table.getTableViewer().refresh();
        table.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Every selection change, including ones made by setValue through select(), writes
                // the property back through updateValue.
                updateValue();
            }

        });
        editorWidget = table;
    }

    /**
     * Accepts either a decorator instance or a class name. On failure the error is reported and
     * null is returned, which leaves labels undecorated.
     */
    protected ILabelDecorator initLocalDecorator(Map settings) {
        //check to see if a local decorator should be used
        ILabelDecorator decorator = null;
        if (settings.containsKey("localDecorator")) {
            try {
                Object d = settings.get("localDecorator");
                if (d instanceof ILabelDecorator)
                    //it's a decorator instance
                    decorator = (ILabelDecorator) d;
                else //it's an ILabelDecorator class name
                    decorator = (ILabelDecorator)
                                this.getClass().getClassLoader().loadClass((String) d).newInstance();
            } catch (Exception e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        return decorator;
    }

    /**
     * A tableModel that fails to load is reported, and the default model is used in its place.
     */
    protected TWTableModel initTableModel(Map settings) {
        TWTableModel model = null;

        //check to see if a custom table model should be used
        if (settings.containsKey("tableModel")) {
            try {
                Object m = settings.get("tableModel");
                if (m instanceof TWTableModel)
                    //it's a model instance
                    model = (TWTableModel) m;
                else //it's a TWTableModel class name
                    model = (TWTableModel)
                            this.getClass().getClassLoader().loadClass((String) m).newInstance();
            } catch (Exception e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        //not using a custom table model, so just create an instance of our default model
        if (model == null)
            model = new SelectionTableTWTableModel();
        return model;
    }

    /**
     * Update this editor based on the readonly and other settings
     * @param enabled
     * @param readOnly
     */
    protected void updateControls(boolean enabled, boolean readOnly) {

        super.updateControls(enabled, readOnly);

        // The table may already be disposed when the editor is torn down, so it is only touched
        // while it is still alive.
        if (!table.isDisposed()) {
            table.setEnabled(enabled);
            table.setReadOnly(readOnly);
        }

    }

    /**
     * Allows subclasses to access (or listen to) the table widget.
     * @return
     */
    public TWTable getTWTable() {
        return table;
    }

    public ILabelDecorator getLocalDecorator() {
        return localDecorator;
    }

    /**
     * Update this table based on property changes made outside it.
     * @param value
     */
    public void setValue(Object value) {

        super.setValue(value);

        // Selection is rebuilt from scratch. Values that match no key or display value are
        // silently dropped.
        selectedIndexes.clear();

        if (value instanceof List) {
            List selectedValues = (List) value;
            Iterator valueIter = selectedValues.iterator();
            while (valueIter.hasNext()) {
                // List elements are cast to String, so a list holding non-String items throws
                // ClassCastException.
                int index = getValueIndex((String) valueIter.next());
                if (index >= 0)
                    selectedIndexes.add(new Integer(index));
            }
        } else if (value != null) {
            // The delimiter takes precedence over valueWidth, in the same order that updateValue
            // uses when it builds the string.
            if (valueDelimiter != null) {
                StringTokenizer tk = new StringTokenizer(value.toString(), valueDelimiter);
                while (tk.hasMoreTokens()) {
                    int index = getValueIndex(tk.nextToken());
                    if (index >= 0)
                        selectedIndexes.add(new Integer(index));
                }
            } else if (valueWidth > 0) {
                String v = value.toString();
                // Integer division drops a trailing partial block: with width 10, a 25-character
                // value yields two lookups and the last 5 characters are ignored.
                int numStrings = v.length() / valueWidth;
                for (int i = 0; i < numStrings; i++) {
                    int index = getValueIndex(v.substring(i * valueWidth, (i * valueWidth) + valueWidth));
                    if (index >= 0)
                        selectedIndexes.add(new Integer(index));
                }
            } else {
                int index = getValueIndex(value);
                if (index >= 0)
                    selectedIndexes.add(new Integer(index));
            }
        }

        if (!table.isDisposed()) {
            int[] indexes = new int[selectedIndexes.size()];
            for (int i = 0; i < selectedIndexes.size(); i++) {
                int index = ((Integer) selectedIndexes.get(i)).intValue();
                indexes[i] = index;
            }
            // Deselect everything first, since select(int[]) adds to the current selection rather
            // than replacing it.
            table.getTableViewer().getTable().deselectAll();
            table.getTableViewer().getTable().select(indexes);
            table.getTableViewer().refresh();
        }
    }

    /**
     * Get the index of of the value provided, which can come from the keys or
     * values depending on the settings for this editor
     * @param o
     * @return
     */
    private int getValueIndex(Object o) {
        int index;
        // When keys exist, property values are matched against keys; otherwise against display
        // values.
        if (listKeys != null)
            index = listKeys.indexOf(o);
        else
            index = listDisplayValues.indexOf(o);
        return index;
    }

    /**
     * Get the selected item(s)
     */
    public void updateValue() {
        if (!table.isDisposed()) {
            selectedIndexes.clear();
            Iterator selectionIter = ((IStructuredSelection) table.getTableViewer().getSelection()).iterator();
            while (selectionIter.hasNext()) {
                // Selected table items are display values, so the index always comes from
                // listDisplayValues, even when keys are in use.
                int index = listDisplayValues.indexOf(selectionIter.next());
                if (index >= 0)
                    selectedIndexes.add(new Integer(index));
            }
        }

        Object newValue;
        // With valueWidth and no delimiter, entries are concatenated with no padding; they only
        // split back correctly if every entry is exactly valueWidth characters long.
        if (valueDelimiter != null || valueWidth > 0) {
            StringBuffer buffer = new StringBuffer();
            Iterator indexIter = selectedIndexes.iterator();
            while (indexIter.hasNext()) {
                int index = ((Integer) indexIter.next()).intValue();
                // The delimiter goes only between entries; an empty selection gives "".
                if (valueDelimiter != null && buffer.length() > 0)
                    buffer.append(valueDelimiter);
                buffer.append(getValueAtIndex(index));
            }
            newValue = buffer.toString();
        } else if (multiSelect) {
            List valueList = new ArrayList();
            Iterator indexIter = selectedIndexes.iterator();
            while (indexIter.hasNext()) {
                int index = ((Integer) indexIter.next()).intValue();
                valueList.add(getValueAtIndex(index));
            }
            newValue = valueList;
        } else {
            // In single-select mode an empty selection produces null rather than an empty string.
            if (selectedIndexes.size() > 0) {
                int index = ((Integer) selectedIndexes.get(0)).intValue();
                newValue = getValueAtIndex(index);
            } else
                newValue = null;
        }
        valueChanged(newValue);
    }

    /**
     * Get the value using the internal indexing to choose keys or values
     * @param index
     * @return
     */
    private Object getValueAtIndex(int index) {
        Object o;
        // getValueAtIndex assumes listKeys is at least as long as listDisplayValues; a shorter key
        // list throws IndexOutOfBoundsException here.
        if (listKeys != null)
            o = listKeys.get(index);
        else
            o = listDisplayValues.get(index);
        return o;
    }

    /**
     * Inner class: it reads the editor's current lists on every call, so refresh() picks up
     * changes from updateDisplayValues.
     */
    public class SelectionTableTWTableModel implements TWTableModel {
        public Vector objects = new Vector();
        /**
         * This field is initialised at construction, so it captures localDecorator as it was when
         * the model was created.
         */
        public DecoratingLabelProvider decoratingLabelProvider =
                new DecoratingLabelProvider(new TWWorkbenchLabelProvider(), localDecorator);

        public Object[] getTableItems() {
            if (listDisplayValues != null)
                return listDisplayValues.toArray();
            return new Object[0];
        }

        public String[] getColumns() {
            return new String[]{"List"};
        }

        public Image getColumnIcon(int column) {
            return null;
        }

        public Object getColumnWidth(int column) {
            return new ColumnWeightData(DEFAULT_COLUMN_WIDTH, 100, true);
        }

        public CellEditor getColumnEditor(int column) {
            return null;
        }

        public void setModelData(Object modelData) {
        }

        public String getText(Object item, int column) {
            return decoratingLabelProvider.getText(item);
        }

        public Image getImage(Object item, int column) {
            return decoratingLabelProvider.getImage(item);
        }

        public void setText(int row, int column, String text) {
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {

        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {

        }

        public Object getValue(Object item, int column) {
            return getText(item, column);
        }

        /**
         * Edits are discarded, because setText does nothing.
         */
        public void setValue(int row, int column, Object value) {
            setText(row, column, value.toString());
        }
    }

}
