/*
 * Edits one SmartFolderFilter through two child editors: a combo that picks the filter criterion
 * and a SmartFolderFilterValueEditor for its value. The combo lists the currently displayed
 * criteria plus a trailing "Other Properties..." entry. Picking that entry opens a dialog to
 * choose which criteria are listed, and the choice is stored in TWProductConfigurator as a
 * comma-separated string. Any change mutates the shared filter object in place, publishes it
 * through updateValue and pushes it back into both child editors. createControl must run before
 * setValue, which uses the widget without a null check.
 */
package com.alvilin.client.ae.widgets.propertyeditors.smartfolder;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.persistence.SmartFolderFilter;
import com.alvilin.client.persistence.SmartFolderFilter.By;
import com.alvilin.core.AlraNoRuntimeException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ListSelectionDialog;

import alrano.ae.product.TWProductConfigurator;

public class SmartFolderFilterEditor extends AbstractPropertyEditor {

    /**
     * Fallback list, used when the configured string yields nothing or the dialog returns an empty
     * selection.
     */
    private static final List<SmartFolderFilter.By> primaryFilters = Arrays.asList(SmartFolderFilter.By.FAVORITE,
    		SmartFolderFilter.By.LAST_MODIFIED_BY,
    		SmartFolderFilter.By.LAST_MODIFIED_DATE,
    		SmartFolderFilter.By.LAST_MODIFIED_BY_ME,
    		SmartFolderFilter.By.TAG,
    		SmartFolderFilter.By.TYPE,
    		SmartFolderFilter.By.VALIDATION_ERROR,
    		SmartFolderFilter.By.VALIDATION_WARNING);

    private Composite widget;
    private ComboStringPropertyEditor2 filterByEditor;
    private SmartFolderFilterValueEditor filterValEditor;
	/**
	 * Drives both combo lists; after the dialog its first element becomes the new criterion, so
	 * its order matters.
	 */
	private List<SmartFolderFilter.By> currentDisplayedFilters;

    @Override
	public void createControl(Composite parent, TWToolkit toolkit, Map settings) {
        super.createControl(parent, toolkit, settings);
        widget = toolkit.createComposite(parent);
        widget.setLayout(toolkit.createEditorGridLayout());
        // The configured string may be null or contain no recognised names; both cases fall back
        // to primaryFilters.
        currentDisplayedFilters = getDisplayedFilters(TWProductConfigurator.getInstance().getsfRuleTyples());
        if (currentDisplayedFilters == null || currentDisplayedFilters.size() == 0){
        	currentDisplayedFilters = primaryFilters;
        }
        createFilterByEditor(widget, toolkit);
        createFilterValEditor(widget, toolkit);
    }

    private void createFilterByEditor(Composite parent, TWToolkit toolkit) {
        // Null values are ignored. Otherwise the combo items are rebuilt before the value is
        // selected, so a list changed by the dialog already holds the criterion being shown.
        filterByEditor = new ComboStringPropertyEditor2() {
            @Override
			public void setValue(Object value) {
                if (value == null) {
                    return;
                }

                updateDisplayValues(getFilterComboKeys(), getFilterComboValues());
                super.setValue(value);
            }
        };

        filterByEditor.setPropertyName("filterBy");

        Map<String, Object> settings = CollectionsFactory.newHashMap();
        settings.put("propertyName", "filterBy");
        settings.put("noLabel", "true");
        // Keys and values are parallel lists: key i is shown as value i, and the trailing null key
        // is shown as "Other Properties...".
        settings.put("comboContentProviderClass", new ComboEditorContentProvider() {
            public List getComboKeys() {
                return getFilterComboKeys();
            }

            public List getComboValues() {
                return getFilterComboValues();
            }

            public int getDefaultValue() {
                return 0;
            }
        });

        filterByEditor.createControl(parent, toolkit, settings);
        filterByEditor.getControl().setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
        // Lets up to 15 entries show without scrolling.
        filterByEditor.getCombo().setVisibleItemCount(15);

        filterByEditor.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The current filter is mutated in place rather than replaced.
                SmartFolderFilter filter = (SmartFolderFilter)getValue();

                SmartFolderFilter.By filterBy;
				// A non-null key is a real criterion; null can only come from the trailing "Other
				// Properties..." entry.
				if (evt.getNewValue() != null) {
                    filterBy = (SmartFolderFilter.By)evt.getNewValue();
                } else {
                    // The "Other Properties..." entry lets the user choose which filters are shown
                    ListSelectionDialog dlg = new ListSelectionDialog(Display.getCurrent().getActiveShell(),
                                                                      getInput(),
                                                                      new ArrayContentProvider(),
                                                                      new LabelProvider() {
                                                                          public String getText(Object element) {
                                                                              return ((SmartFolderFilter.By)element).getName();
                                                                          }
                                                                      },
                                                                      "Select:");
                    dlg.setTitle("Smart Folder Filters");
                    // The dialog opens with the criteria now in the combo already ticked.
                    dlg.setInitialElementSelections(currentDisplayedFilters);
                    // On cancel the unchanged filter is pushed back, so the child editors are
                    // reset from its existing criterion.
                    if (dlg.open() != Window.OK) {
                        setValueInternal(filter);
                        return;
                    }
                    List res = Arrays.asList(dlg.getResult());
                    List<SmartFolderFilter.By> smfRes = new ArrayList<SmartFolderFilter.By>();
                    for (Object o : res){
                    	smfRes.add((SmartFolderFilter.By)o);
                    }
					// An empty selection restores the default list instead of leaving the combo
					// with only the "Other Properties..." entry.
					if (smfRes.size() == 0){
                    	currentDisplayedFilters = primaryFilters;
                    }
                    else {
                    	currentDisplayedFilters = res;
                    }
					// Sorting uses case-sensitive String.compareTo on display names, so an item
					// named "Tag" lands before one named "Type". The first item after sorting
					// becomes the criterion.
					Collections.sort(currentDisplayedFilters, new Comparator<SmartFolderFilter.By>(){
						public int compare(By first, By second) {
							return first.getName().compareTo(second.getName());
						}
                    });
                    // Persisted before the first element is picked, so the stored string follows
                    // the sorted order.
                    saveCurrentDisplayedFilters();
                    filterBy = currentDisplayedFilters.get(0);
                }

                filter.setFilterBy(filterBy);

                // Boolean criteria always use EQUALS. Any other type takes the first operator its
                // type supports.
                if (filter.getFilterBy().getType() == SmartFolderFilter.Type.BOOLEAN) {
                    filter.setFilterOp(SmartFolderFilter.Op.EQUALS);
                } else {
                    filter.setFilterOp(filter.getFilterBy().getType().getSupportedOperators().get(0));
                }

                // The old value may not fit the new criterion's type, so it is cleared.
                filter.setFilterVal(null);

                // Publishes the change first, then refreshes the child editors and layout.
                // setValue is bypassed because it returns early for the same filter object.
                updateValue();
                setValueInternal(filter);
            }

            // Offers every By constant, sorted by name, including those absent from
            // primaryFilters.
            private SmartFolderFilter.By[] getInput() {
                SmartFolderFilter.By[] input = SmartFolderFilter.By.values();
                Arrays.sort(input, new Comparator<SmartFolderFilter.By>() {
                    public int compare(SmartFolderFilter.By o1, SmartFolderFilter.By o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                return input;
            }
        });
    }

    /**
     * Copies the list and appends a null key. With the eight default criteria this gives nine
     * keys.
     */
    private List getFilterComboKeys() {
        List<SmartFolderFilter.By> filters = new ArrayList<SmartFolderFilter.By>();
        filters.addAll(currentDisplayedFilters);
        filters.add(null);
        return filters;
    }

    /**
     * Names appear in the same order as the keys, followed by the "Other Properties..." label, so
     * the indices stay aligned with getFilterComboKeys.
     */
    private List getFilterComboValues() {
        List<SmartFolderFilter.By> filters = new ArrayList<SmartFolderFilter.By>();
        filters.addAll(currentDisplayedFilters);
        List<String> values = CollectionsFactory.transformCollection(filters, new UnaryFunction<SmartFolderFilter.By,String,AlraNoRuntimeException>() {
            public String execute(SmartFolderFilter.By filterBy) throws AlraNoRuntimeException {
                return filterBy.getName();
            }
        });
        values.add("Other Properties...");
        return values;
    }

    private void createFilterValEditor(Composite parent, TWToolkit toolkit) {
        filterValEditor = new SmartFolderFilterValueEditor();
        filterValEditor.createControl(parent, toolkit, CollectionsFactory.newHashMap());
        filterValEditor.getControl().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        // A change in the value editor has already mutated the shared filter, so this only
        // publishes it and refreshes the editors.
        filterValEditor.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                updateValue();
                setValueInternal(getValue());
            }
        });
    }

    @Override
	public Control getControl() {
        return widget;
    }

    @Override
	protected void updateControls(boolean enabled, boolean readOnly) {
        // The widget is null until createControl has run.
        if (widget != null && !widget.isDisposed()) {
            widget.setEnabled(enabled);
        }
    }

    @Override
	public void updateValue() {
        // Reports the edited data object itself as the new value.
        valueChanged(getData(), true);
    }

    @Override
	public void setValue(Object value) {
        // Identity check: passing the same, already mutated filter object does nothing. That is
        // why the listeners call setValueInternal directly.
        if (value == getValue()) {
            return;
        }

        super.setValue(value);

        if (widget.isDisposed()) {
            return;
        }

        // A null value only relayouts; the child editors keep their previous data.
        if (value == null) {
            widget.layout(true, true);
        } else {
            setValueInternal(value);
        }
    }

    /**
     * Both child editors share the same filter instance. The parent is laid out so that size
     * changes in the value editor reach the surrounding form, falling back to the widget itself
     * when the parent is gone.
     */
    private void setValueInternal(Object value) {
        SmartFolderFilter filter = (SmartFolderFilter)value;
        filterByEditor.setData(filter);
        filterValEditor.setData(filter);

        if (widget != null && widget.getParent() != null && !widget.getParent().isDisposed()) {
            widget.getParent().layout(true, true);
        } else if (widget != null && !widget.isDisposed()) {
            widget.layout(true, true);
        }
    }

    @Override
	protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The property value is the same object both child editors edit.
        return getData();
    }

	/**
	 * Splits on commas and matches each token exactly and case-sensitively, with no trimming.
	 * "Tag,Type" gives [TAG, TYPE], while "Name, Tag" gives only [NAME] because " Tag" has a
	 * leading space. Unknown tokens are dropped, a null string gives null and an empty string
	 * gives an empty list.
	 */
	private List<SmartFolderFilter.By> getDisplayedFilters(String strList) {
			if (strList == null) return null;
			List<SmartFolderFilter.By> finalList = new ArrayList<SmartFolderFilter.By>();
			StringTokenizer st = new StringTokenizer(strList, ",");
			while (st.hasMoreTokens()) {
				String current = st.nextToken(",");
				if (current.equals("Name")) finalList.add(By.NAME);
				else if (current.equals("Last Modified By"))finalList.add(By.LAST_MODIFIED_BY);
				else if (current.equals("Last Modified by me"))finalList.add(By.LAST_MODIFIED_BY_ME);
				else if (current.equals("Last Modified Date"))finalList.add(By.LAST_MODIFIED_DATE);
				else if (current.equals("Favorite"))finalList.add(By.FAVORITE);
				else if (current.equals("Type"))	finalList.add(By.TYPE);
				else if (current.equals("Tag"))finalList.add(By.TAG);
				else if (current.equals("Validation Error"))finalList.add(By.VALIDATION_ERROR);
				else if (current.equals("Validation Warning"))finalList.add(By.VALIDATION_WARNING);
				else if (current.equals("Category"))finalList.add(By.CATEGORY);
				else if (current.equals("Exposed"))finalList.add(By.EXPOSED);
				else if (current.equals("Currently Open"))finalList.add(By.CURRENTLY_OPEN);
				else if (current.equals("Currently Changed"))finalList.add(By.CURRENTLY_CHANGED);
				else if (current.equals("Currently Changed by other"))finalList.add(By.CURRENTLY_CHANGED_BY_OTHER);
			}
			return finalList;
	}

	/**
	 * Writes each name followed by a comma, so two entries named A and B are stored as "A,B,".
	 * StringTokenizer skips the empty token after the trailing comma when the string is read back.
	 */
	private void saveCurrentDisplayedFilters() {
		StringBuffer res = new StringBuffer();
		for (By by : this.currentDisplayedFilters){
			res.append(by.getName() + ",");
		}
		TWProductConfigurator.getInstance().setsfRuleTypes(res.toString());
	}

}
