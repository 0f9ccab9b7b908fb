package com.alvilin.component.exitpoint.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.exitpoint.persistence.autogen.ExitPointAutoGen;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Smart POJO class corresponding to a Exit Point Component.
 * <p/>
 * This class is intended for developers to add application-specific logic to the model class.
 */
public class ExitPoint extends ExitPointAutoGen
{

    /**
     * An exit point contributes no end states, so this always returns a new, empty, modifiable
     * list.
     */
    @Override
    public List<EndState> getEndStates() throws AlraNoException
    {
        return CollectionsFactory.newArrayList();
    }

    /**
     * Returns the result of clonePO, which builds an ExitPoint with a fresh guid and no id.
     */
    @Override
    public TWComponentPO cloneTWComponentPO() throws AlraNoException
    {
        return (TWComponentPO)clonePO();
    }

    /**
     * No field of an exit point is required, so this always returns true.
     */
    @Override
    public boolean requiredFieldsFilled()
    {
        return true;
    }
}
