/*
 * Creates a Script palette item marked as an embedded script. The callback handed to TWProcess
 * sets the script type to the embedded type id and the body to a single newline. The item then
 * gets a new GUID and its default values.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.functions.BinaryFunction;

public class CreateEmbeddedScriptCommand extends CreateServiceItemCommandImpl {

    public TWProcessItem createServiceItem(TWModelObject service, final String name, int x, int y) throws AlraNoException {
        // x and y are not used here, because CreateServiceItemCommandImpl.create sets the position
        // on the returned item.
        TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("Script", name, new BinaryFunction() {
            public Object execute(Object o1, Object script) {
                ((Script) script).setScriptTypeId(Script.EMBEDDED_SCRIPT_TYPE_ID);
                ((Script) script).setScript("\n");
                return null;
            }
        });
        newObject.setGuid(GUID.generateGUID());
        newObject.assignDefaultValues();
        return newObject;
    }
}
