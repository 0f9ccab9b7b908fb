/*
 * StayOnPage component record. It adds no end states and no required-field checks to its inherited
 * data. It clones itself through the inherited clonePO.
 */
package com.alvilin.component.stayonpage.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.stayonpage.persistence.autogen.StayOnPageAutoGen;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * Concrete persistence class for the StayOnPage component.
 */
public class StayOnPage extends StayOnPageAutoGen {

    public static final String END_STATE_NAME = "Out";
    public static final String END_STATE_ID  = "Out";

    /**
     * Builds a new empty list on every call. A caller can fill it without affecting other callers.
     */
    public List<EndState> getEndStates()  throws AlraNoException {
        List<EndState> endStates =  CollectionsFactory.newArrayList();
        //here there are no special end-states
        return endStates;
    }


    @Override
    public TWComponentPO cloneTWComponentPO() throws AlraNoException
    {
        // The cast holds because clonePO builds a StayOnPage.
        return (TWComponentPO) clonePO();
    }

    @Override
    public boolean requiredFieldsFilled() {
        return true;
    }
}
