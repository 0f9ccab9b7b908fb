/*
 * Environment variable set that exposes its variable list as a named property and adds variables
 * while keeping their record state consistent with earlier removals.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.EnvironmentVariableSetAutoGen;

import java.util.Collection;

public class EnvironmentVariableSet extends EnvironmentVariableSetAutoGen {
    
 
    private static final String PROPERTY_ENVIRONMENT_VARIABLES="environmentVariables";
    
    public Object getPropertyValue(String propertyName){
        if (propertyName.equals(PROPERTY_ENVIRONMENT_VARIABLES)){
            // Returns the live list field, which is null until the first variable is added.
            return this.environmentVariables;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }
    
    public Collection<String> getPropertyNames(){
        Collection<String> names  = super.getPropertyNames();
        names.add(PROPERTY_ENVIRONMENT_VARIABLES);
        return names;
   }
    
    
    public EnvironmentVariable addEnvironmentVariable(EnvironmentVariable result)
    {
        // The list is created lazily on the first add.
        if (environmentVariables == null)
        {
            this.environmentVariables = CollectionsFactory.newArrayList();
        }
        // Re-adding a variable found in the removed list takes it out of that list and marks it
        // modified.
        if ((removed_environmentVariables != null) && removed_environmentVariables.remove(result))
        {
            result.setRecordState(RECORD_STATE_MODIFIED);
        }
        // A variable still marked removed, one not tracked in this set's removed list, is reset to
        // new together with its children.
        if (result.getRecordState() == RECORD_STATE_REMOVED)
        {
            result.setRecordStateRecursively(RECORD_STATE_NEW);
        }
        this.environmentVariables.add(result);
        // The parent is set before fireObjectAdded, so listeners see the variable already
        // attached.
        result.setParent(this);
        fireObjectAdded(result);
        return result;
    }
    
}
