package com.alvilin.client.ae.validator.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEventAction;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import java.util.List;

/**
 * This is a helper class to use when using {@link Validator}.
 * <p>
 * Contains several utility functions for the built-in validators.
 * </p>
 *
 */
public class ValidatorUtil {

    /**
     * @param model
     * @return a list of all Start Events
     */
    public static List<BPDFlowObject> getStartEvents(TWBPDAEModel model) {
        return getEvents(model, 1);
    }

    /**
     * @param model
     * @return a list of all End Events
     */
    public static List<BPDFlowObject> getEndEvents(TWBPDAEModel model) {
        return getEvents(model, 2);
    }

    /**
     * @param model
     * @return a list of all IntermediateEvents
     */
    public static List<BPDFlowObject> getInterMediateEvents(TWBPDAEModel model) {
        return getEvents(model, 3);
    }

    /**
     * @param model
     * @param eventType
     * @return a list of all events of the given type
     */
    public static List<BPDFlowObject> getEvents(TWBPDAEModel model, int eventType) {
        // This scans every flow object in the diagram, and results keep the diagram's iteration
        // order. It returns an empty list when nothing matches, never null.
        List<BPDFlowObject> list = CollectionsFactory.newArrayList();
        for (BPDFlowObject fo : model.getDiagram().getAllFlowObjects()) {
            // The component type is compared by string. Only components reporting "Event" are
            // cast, so the cast below relies on that type string matching the class.
            if (fo.getComponent().getComponentType().equals("Event")) {
                BPDViewEvent evnt = (BPDViewEvent) fo.getComponent();
                if (evnt.getEventType().intValue() == eventType) {
                    list.add(fo);
                }
            }
        }
        return list;
    }

    /**
     * @param model
     * @param eventType
     * @param actionType
     * @return a list of all events of the given type having exactly one action of the given type
     */
    public static List<BPDFlowObject> getEventsWithAction(TWBPDAEModel model, int eventType, int actionType) {
        List<BPDFlowObject> list = CollectionsFactory.newArrayList();
        for (BPDFlowObject fo : model.getDiagram().getAllFlowObjects()) {
            if (fo.getComponent().getComponentType().equals("Event")) {
                BPDViewEvent evnt = (BPDViewEvent) fo.getComponent();
                if (evnt.getEventType().intValue() == eventType) {
                    // The event must have exactly one action. Events with zero actions, or with
                    // several actions even if one matches, are left out.
                    if (evnt.getEventActions().size() == 1 && (evnt.getEventActions().get(0).getActionType().intValue() == actionType)) {
                        list.add(fo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Formats a BPD Flow object name. This method is normally used when using the <code>LabelPropertyModifier</code>
     * to display error messages.
     * 
     * @param bpdFlowObjectName the name
     * @param bpdFlowObjectImportedId the id that is associated with this objects (used to navigate to this object)
     * @return the formatted string
     */
    public static String formatBPDFlowObjectName(String bpdFlowObjectName, String bpdFlowObjectImportedId) {
        // Names longer than 30 characters are shortened. For a 40-character name, the result is
        // the first 25 characters, then "...", then the characters at indexes 37 and 38, so the
        // last character is dropped. A null name throws.
        if (bpdFlowObjectName.length() > 30) {
            // The id is inserted into the href as is, with no escaping of quotes or markup.
            return "<a href=\"" + bpdFlowObjectImportedId + "\">" + bpdFlowObjectName.substring(0, 25) + "..."
                    + bpdFlowObjectName.substring(bpdFlowObjectName.length() - 3, bpdFlowObjectName.length() - 1) + "</a>";
        } else {
            return "<a href=\"" + bpdFlowObjectImportedId + "\">" + bpdFlowObjectName + "</a>";
        }
    }
}
