package com.alvilin.component.ilogrule.persistence;

import com.alvilin.component.common.EndState;
import com.alvilin.component.ilogrule.persistence.autogen.ILOGDecisionAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jdom.Element;

/**
 * A decision step of a service that runs a rule set of an external rule engine. It finishes one way, through its single end state.
 */
public class ILOGDecision extends ILOGDecisionAutoGen {

    private static final long serialVersionUID = 1L;

    /**
     * Links leaving the decision are bound to this id.
     */
    public static final String END_STATE_ID = "Out";

    public ILOGDecision() {
    }

    /**
     * The single end state, labelled as the service component configuration names it.
     */
    public List<EndState> getEndStates() throws AlraNoException {
        // Read from the configuration on every call; the id stays "Out", so links bound to it keep
        // working when the label changes.
        String label = TWConfiguration.getInstance().getCommon().getProcessItemComponents()
            .getComponentByName("ILOGDecision").getParameterValue("EndStateName");
        // Without a configured label, the id doubles as the display name.
        return Collections.singletonList(new EndState(END_STATE_ID, label == null ? END_STATE_ID : label));
    }

    /**
     * The locale the decision's rules are written in: the "locale" attribute of the root element of
     * its definition; null when the definition is empty, unreadable or names none.
     */
    public Locale getLocale() {
        // Null and empty definitions both give null without parsing.
        if (getDefinition() == null || getDefinition().length() == 0) {
            return null;
        }
        try {
            // The definition is parsed in full on each call; nothing is cached.
            Element root = XMLBuilderFactory.getSAXBuilder().build(new StringReader(getDefinition())).getRootElement();
            String locale = root.getAttributeValue("locale");
            return locale == null ? null : UtilityAllCore.parseLocale(locale);
        } catch (Exception e) {
            return null;
        }
    }
}
