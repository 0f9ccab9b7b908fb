/*
 * Creates a note on a service as a TWProcessLabel rather than a process item, so this class
 * implements the palette command directly. create adds a label to the service, then sizes and
 * places it, and reAdd adds an existing label back.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

public class CreateServiceNoteCommand implements PaletteServiceObjectCommand {
    private static final Category logger = Category.getInstance(CreateServiceNoteCommand.class);

    public boolean canExecute(TWModelObject object) throws AlraNoException {
        return true;
    }

    public TWModelObject create(TWProcess service, String name, int x, int y, int w, int h) throws AlraNoException {
        TWProcessLabel label = service.addProcessLabel();
        // A value of -1 means no size was given and falls back to 100 by 50; for example, w=-1 and
        // h=80 give a 100 by 80 label.
        label.getLayoutData().setWidth(w == -1 ? 100 : w);
        label.getLayoutData().setHeight(h == -1 ? 50 : h);
        label.getLayoutData().setX(x);
        label.getLayoutData().setY(y);

        return label;
    }
    
    public void reAdd(TWProcess service, TWModelObject object) {
        service.addProcessLabel((TWProcessLabel) object);
    }
}
