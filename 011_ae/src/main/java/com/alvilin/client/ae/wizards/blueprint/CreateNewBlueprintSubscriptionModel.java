/*
 * Holds the Blueprint processes picked for a new subscription, and supplies a name validator taken
 * from a freshly created subscription object and bound to this model.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.alvilin.client.persistence.BlueprintSubscriptionFactory;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.data.blueprint.Process;

import java.util.List;

public class CreateNewBlueprintSubscriptionModel extends BlueprintSubscriptionModel
{
    //The list of Blueprint processes selected for subscription.
    private List<Process> selectedProcesses;

    /**
     * The factory's "name" validator is cast to StringPropertyValidator, so a validator of another
     * type fails here with a ClassCastException before it is bound to this model.
     */
    @Override
    protected TWPropertyValidator createNamePropertyValidator()
    {
        StringPropertyValidator validator;
        validator =
            (StringPropertyValidator) BlueprintSubscriptionFactory.getInstance().create().getPropertyValidator("name");
        validator.setModelObject(this);
        return validator;
    }

    public List<Process> getSelectedProcesses()
    {
        return selectedProcesses;
    }

    public void setSelectedProcesses(List<Process> processes)
    {
        this.selectedProcesses = processes;
    }

}
