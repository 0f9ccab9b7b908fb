/*
 * Creates a Script palette item flagged as a rule. The callback given to TWProcess when it creates
 * the "Script" item sets the Script's rule flag. The item then gets a new GUID and default values.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.functions.BinaryFunction;

public class CreateRuleScriptCommand extends CreateServiceItemCommandImpl {

    public TWProcessItem createServiceItem(TWModelObject service, final String name, int x, int y) throws AlraNoException {
        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("Script", name, new BinaryFunction() {
            // This suppresses inspection warnings about casting to the concrete Script class and
            // has no effect at runtime.
            @SuppressWarnings({"CastToConcreteClass", "CastToConcreteClass"})
            public Object execute(Object o1, Object script) {
                ((Script) script).setIsRule(true);
                return null;
            }
        });
        newObject.setGuid(GUID.generateGUID());
        newObject.assignDefaultValues();
        return newObject;
    }
}
