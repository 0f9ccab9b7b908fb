package com.ibm.bpm.pal;

import com.alvilin.client.delegate.PALActionsDelegate;
import com.alvilin.client.delegate.PALActionsDelegateDefault;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the lifecycle actions: they are carried out by the lifecycle service, which the
 * delegate reaches in the server core, over HTTP or through its bean, whichever applies here.
 */
abstract class PALDelegatingActions implements Actions {

    /**
     * Each action makes a new delegate. Subclasses may override this to supply another one.
     */
    protected PALActionsDelegate delegate() {
        return new PALActionsDelegateDefault();
    }

    /**
     * The keys under which getStateAndPossibleActions reports the state and the possible actions
     * of a container.
     */
    protected abstract String getStateKey();

    protected abstract String getPossibleActionsKey();

    public Map<Container, Map<String, Object>> getStateAndPossibleActions(List<Container> containers) throws PALException {
        // The result keeps the order of the list. A container listed twice appears once, with the
        // values of its later lookup.
        Map<Container, Map<String, Object>> result = new LinkedHashMap<Container, Map<String, Object>>();
        for (Container container : containers) {
            Map<String, Object> stateAndActions = new HashMap<String, Object>();
            // State and possible actions are asked separately, so each container costs two
            // delegate calls. An empty list gives an empty map.
            State state = getState(container);
            Set<Action> actions = getPossibleActions(container);
            stateAndActions.put(getStateKey(), state);
            stateAndActions.put(getPossibleActionsKey(), actions);
            result.put(container, stateAndActions);
        }
        return result;
    }
}
