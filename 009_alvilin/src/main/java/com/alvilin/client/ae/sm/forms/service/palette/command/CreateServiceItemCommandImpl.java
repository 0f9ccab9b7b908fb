/*
 * Shared base for palette commands that add a process item to a service. create delegates to the
 * subclass's createServiceItem, then writes x and y into the item's layout data, ignoring width
 * and height. canExecute returns true for any object, and reAdd puts a previously created item
 * back into the service.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;

public abstract class CreateServiceItemCommandImpl implements PaletteServiceObjectCommand {

    public boolean canExecute(TWModelObject object) throws AlraNoException {
        return true;
    }

    public final TWModelObject create(TWProcess service, String name, int x, int y, int w, int h) throws AlraNoException {
        TWProcessItem item = createServiceItem(service, name, x, y);
        item.getLayoutData().setX(x);
        item.getLayoutData().setY(y);
        return item;
    }

    public abstract TWProcessItem createServiceItem(TWModelObject service, String name, int x, int y) throws AlraNoException;

    /**
     * object must be a TWProcessItem, or the cast throws ClassCastException.
     */
    public void reAdd(TWProcess service, TWModelObject object) {
        service.addProcessItem((TWProcessItem) object);
    }

}
