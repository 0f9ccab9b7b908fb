/*
 * Builds the priority combo lists from the priorities held by the repository server node rather
 * than from constants. The constructor sorts them by ranking and then by name. It then fills two
 * parallel lists, with priority IDs as keys and names as values, so the same index in each
 * describes one priority. Both getters return the lists built once in the constructor.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.editors;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModifyTaskPriorityComboContentProvider implements ComboEditorContentProvider
{
    private List<ID<POType.Priority>> keys;
    private List<String> values;

    public ModifyTaskPriorityComboContentProvider()
    {
        this(true);
    }
    
    public ModifyTaskPriorityComboContentProvider(boolean includeCustom)
    {
        List<Priority> priorities = CollectionsFactory.newArrayList(AlraNoLibraryModel
                .getRepositoryServerNode().getPriorities());
        
        // Priorities with no ranking sort ahead of ranked ones, and ranked ones go in ranking
        // order. A tie, including two null rankings, falls back to name order. For rankings null,
        // 1 and 2 the order is null, 1, 2, and two priorities both ranked 1 and named High and Low
        // come out High, Low.
        Collections.sort(priorities, new Comparator<Priority>() {
            public int compare(Priority pri1, Priority pri2) {
                if(pri1.getRanking() == null && pri2.getRanking() != null)
                {
                    return -1;
                }
                else if(pri1.getRanking() != null && pri2.getRanking() == null)
                {
                    return 1;
                }
                else if((pri1.getRanking() == null && pri2.getRanking() == null) ||
                        pri1.getRanking().equals(pri2.getRanking()))
                {
                    return pri1.getName().compareTo(pri2.getName());
                }
                else
                {
                    return pri1.getRanking().compareTo(pri2.getRanking());
                }
            }
        }
        );

        int size = priorities.size();
        if(includeCustom)
            size++;
        keys = CollectionsFactory.<ID<POType.Priority>>newArrayList(size);
        values = CollectionsFactory.newArrayList(size);
        
        for(Priority p: priorities) {
            keys.add(p.getId());
            values.add(p.getName());
        }
    }

    public List<ID<POType.Priority>> getComboKeys() {
        return keys;
    }

    public List<String> getComboValues() {
        return values;
    }

    public int getDefaultValue() {
        return 0;
    }
}
