package com.alvilin.component.twscript.persistence;

import com.alvilin.component.common.EndState;
import com.alvilin.component.twscript.persistence.autogen.ScriptAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import java.math.BigDecimal;

import java.util.Collections;
import java.util.List;

/**
 * A script step of a service: a script (JavaScript, or an embedded script of the editor) run when the
 * token reaches it. It finishes one way, through its single end state.
 */
public class Script extends ScriptAutoGen {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed ID of the sole end state, whatever label configuration gives it.
     */
    public static final String END_STATE_ID = "Out";

    public Script() {
    }

    /**
     * The script type of a plain script.
     */
    public static final BigDecimal DEFAULT_SCRIPT_TYPE_ID = BigDecimal.valueOf(1);

    /**
     * The script type of a script embedded in the service editor.
     */
    public static final BigDecimal EMBEDDED_SCRIPT_TYPE_ID = BigDecimal.valueOf(2);

    /**
     * The single end state, labelled as the service component configuration names it.
     */
    public List<EndState> getEndStates() throws AlraNoException {
        // Looked up under the component name "Script" on every call; with no EndStateName
        // parameter, the label falls back to "Out".
        String label = TWConfiguration.getInstance().getCommon().getProcessItemComponents()
            .getComponentByName("Script").getParameterValue("EndStateName");
        // A one-element immutable list, since the step has exactly one way out.
        return Collections.singletonList(new EndState(END_STATE_ID, label == null ? END_STATE_ID : label));
    }
}
