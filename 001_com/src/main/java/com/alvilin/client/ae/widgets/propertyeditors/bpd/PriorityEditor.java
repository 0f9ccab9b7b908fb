/*
 * Edits a priority setting that is either a named priority chosen from a combo (mode 0) or a
 * custom expression (mode 1). The repository's priorities are loaded and sorted once per editor.
 * Combo labels are built from that list, and the index of each entry matches its position in the
 * list. setValue maps a PriorityData's priority id to a combo index. updateValue works the other
 * way, turning the combo text back into an id by looking it up by name, and reports a new
 * PriorityData. getPropertyValue builds PriorityData from either a PriorityInterface or a
 * TaskAction.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.PriorityInterface;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.PriorityFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.taskaction.persistence.TaskAction;
import com.alvilin.core.AlraNoException;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PriorityEditor extends AbstractComboJSEditor {

    /**
     * This suffix is appended to the default priority's label and has to be stripped off again in
     * updateValue before the name lookup.
     */
    private static String DEFAULT_POST_FIX = " (default)";
    /**
     * Runs as a field initializer during construction, so the list reflects the repository's
     * priorities at that moment.
     */
    private List<Priority> priorities = updatePriorities();

    private List<Priority> updatePriorities() {
        List<Priority> priorityList = CollectionsFactory.newArrayList(AlraNoLibraryModel.getRepositoryServerNode().getPriorities());
        // Ranked priorities come first, in descending ranking, and unranked ones go last. Equal
        // rankings, including two nulls, fall back to name order. Example: ranks 3, 1 ("B"), 1
        // ("A"), null sort as 3, A, B, null.
        Collections.sort(priorityList, new Comparator<Priority>() {
            @Override
            public int compare(Priority pri1, Priority pri2) {
                if (pri1.getRanking() == null && pri2.getRanking() != null) {
                    return 1;
                } else if (pri1.getRanking() != null && pri2.getRanking() == null) {
                    return -1;
                } else if ((pri1.getRanking() == null && pri2.getRanking() == null) || pri1.getRanking().equals(pri2.getRanking())) {
                    return pri1.getName().compareTo(pri2.getName());
                } else {
                    // Swapping the arguments gives descending order, so higher rankings appear
                    // first.
                    return pri2.getRanking().compareTo(pri1.getRanking());
                }
            }
        });

        return priorityList;
    }

    private String[] getPriorityComboValues() {
        // Slot i holds the label of priorities.get(i), which keeps combo indexes aligned with
        // getComboIndex.
        String[] list = new String[priorities.size()];
        int index = 0;
        for (Priority pri : priorities) {
            String label = pri.getName();
            if (pri.getIsDefault()) {
                label = pri.getName() + DEFAULT_POST_FIX;
            }
            list[index] = label;
            index++;
        }
        return list;
    }


    public void setValue(Object value) {
        super.setValue(value);
        if (value == null) return;
        try {
            // settingValue marks this programmatic update and is cleared in finally even if the
            // cast or a widget call throws.
            settingValue = true;
            PriorityData data = (PriorityData) value;
            setCurrentMode(data.getPriorityType());  // Set the combo and everything else.
            // If no priority matches, getComboIndex returns priorities.size(). SWT ignores
            // out-of-range indexes, so that selects nothing.
            combo.select(getComboIndex(data.getPriorityId()));
            expressionField.setText(data.getCustomExpression() == null ? "" : data.getCustomExpression());

        } finally {
            settingValue = false;
        }
    }

    /**
     * Linear search by id. An id matching the third sorted priority gives 2, and a missing or null
     * id gives priorities.size().
     */
    private int getComboIndex(ID<POType.Priority> pId) {
        int index = 0;
        for (Priority p : priorities) {
            if (p.getPriorityId().equals(pId)) {
                return index;
            }
            index++;
        }
        return index;
    }

    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Only these three properties trigger a refresh of this editor.
        return "priority".equals(propertyName) ||
                "priorityExpression".equals(propertyName) ||
                "priorityType".equals(propertyName);
    }

    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        PriorityData data = new PriorityData();
        // Data of any other type yields a PriorityData whose three fields are all null.
        if (getData() instanceof PriorityInterface ) {
            data.priorityId = ((PriorityInterface) getData()).getPriority();
            data.priorityType = ((PriorityInterface) getData()).getPriorityType();
            data.customExpression = ((PriorityInterface) getData()).getPriorityExpression();
        } else if (getData() instanceof TaskAction) {
            data.priorityId = ((TaskAction) getData()).getNewPriorityId();
            data.priorityType = ((TaskAction) getData()).getPriorityOption().intValue();
            data.customExpression = ((TaskAction) getData()).getNewPriorityScript();
        }
        return data;
    }

    public void setPropertyName(String propertyName) {
        // The edited properties are fixed by getPropertyValue and isChangeToEditedProperty, so no
        // property name can be configured and getPropertyName returns null.
        throw new RuntimeException("PriorityEditor does not support \"propertyName\" attribute.");
    }

    public String getPropertyName() {
        return null;
    }

    public void updateValue() {
        // Bundle up the current values and notify.

        PriorityData priorityData = new PriorityData();
        priorityData.priorityType = getCurrentMode();

        // Mode 0 fills only the id and mode 1 fills only the expression. Any other mode reports
        // just the type.
        switch (getCurrentMode()) {
            case 0:
                try {
                    String pName = combo.getText();
                    // For example, "High (default)" is cut back to "High" so that findByName sees
                    // the plain name.
                    if (pName.endsWith(DEFAULT_POST_FIX))
                        pName = pName.substring(0, pName.length() - DEFAULT_POST_FIX.length());

                    Priority p = PriorityFactory.getInstance().findByName(pName);
                    priorityData.priorityId = p.getId();
                } catch (AlraNoException e) {
                    AEPlugin.getAEPlugin().handleException(e);
                }
                break;
            case 1:
                priorityData.customExpression = expressionField.getText();
                break;
        }
        valueChanged(priorityData);
    }

    /**
     * Value object passed between the editor and its data. equals and hashCode both use all three
     * fields null-safely and stay consistent with each other. Because getClass() is compared, only
     * instances of exactly this class can be equal.
     */
    public class PriorityData {
        private Integer priorityType;
        private ID<POType.Priority> priorityId;
        private String customExpression;

        public Integer getPriorityType() {
            return priorityType;
        }

        public ID<POType.Priority> getPriorityId() {
            return priorityId;
        }

        public String getCustomExpression() {
            return customExpression;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PriorityData that = (PriorityData) o;

            if (customExpression != null ? !customExpression.equals(that.customExpression) : that.customExpression != null)
                return false;
            if (priorityId != null ? !priorityId.equals(that.priorityId) : that.priorityId != null)
                return false;
            if (priorityType != null ? !priorityType.equals(that.priorityType) : that.priorityType != null)
                return false;

            return true;
        }

        public int hashCode() {
            int result = priorityType != null ? priorityType.hashCode() : 0;
            result = 31 * result + (priorityId != null ? priorityId.hashCode() : 0);
            result = 31 * result + (customExpression != null ? customExpression.hashCode() : 0);
            return result;
        }
    }

    public String[] getComboValues() {
        return getPriorityComboValues();
    }

    public int getDefaultComboValue() {
        // Fixed at 2 regardless of how many priorities exist or which one is flagged as default.
        return 2;
    }
}
