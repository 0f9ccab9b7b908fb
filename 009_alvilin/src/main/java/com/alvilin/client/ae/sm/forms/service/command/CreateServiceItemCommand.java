/*
 * Adds a new component to a service process from a palette entry, as an undoable edit. The entry
 * is given as a class name. canExecute, execute and redo each load that class by reflection and
 * make a fresh PaletteServiceObjectCommand: canExecute asks it whether the item may be added,
 * execute has it create the item, and redo has it add the created object back. When a viewer is
 * set, execute also selects the new item, and undo removes the object.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.palette.command.PaletteServiceObjectCommand;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameGenerator;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Create a new component (service item) and adds it to the display.
 */
public class CreateServiceItemCommand extends Command {

    private final static Category logger = Category.getInstance(CreateServiceItemCommand.class);

    private TWProcess service;
    private String paletteItemCommandClass;
    private Rectangle location;

    /**
     * Set by execute and used again by redo and undo, so redo puts back this same object rather
     * than building a new one.
     */
    private AbstractPO newObject;

    private EditPartViewer viewer;

    private String paletteItemName;

    public CreateServiceItemCommand() {
        super("Add command");
    }

    public void setService(TWProcess service) {
        this.service = service;
    }

    /**
     * Returns false when the base check fails, when the class cannot be loaded or instantiated, or
     * when the palette command throws AlraNoException; each of these failures is passed to the
     * plugin's handler before false is returned.
     */
    public boolean canExecute() {
        if (super.canExecute()) {
            try {
                PaletteServiceObjectCommand command =
                    (PaletteServiceObjectCommand)Class.forName(paletteItemCommandClass).newInstance();
                try {
                    return command.canExecute(service);
                } catch (AlraNoException e) {
                    ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
                    return false;
                }
            } catch (InstantiationException e) {
                ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
            } catch (IllegalAccessException e) {
                ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
            } catch (ClassNotFoundException e) {
                ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
            }
        }
        return false;
    }


    public void execute() {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: execute()");

        try {
            PaletteServiceObjectCommand command =
                (PaletteServiceObjectCommand)Class.forName(paletteItemCommandClass).newInstance();

            // The name comes from UniqueNameGenerator, given the service, the item class and the
            // "name" property; the location rectangle supplies both the position and the size.
            newObject = (AbstractPO)command.create(service,
                    UniqueNameGenerator.getInstance().generateUniqueName(service, TWProcessItem.class, "name"),
                location.x, location.y, location.width, location.height);
            if (viewer != null)
            {
                // Select the newly created item in the viewer
                EditPart editPart = (EditPart)viewer.getEditPartRegistry().get(newObject);
                // If the registry holds no edit part for the new object, the current selection is
                // left as it is.
                if(editPart != null) {
                    StructuredSelection selection = new StructuredSelection(editPart);
                    viewer.setSelection(selection);
                }
            }
        } catch (Exception e) {
            // Every exception in execute, including a failed cast of the loaded class, is reported
            // to the plugin and not passed up to the command stack.
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
        }
    }

    public void redo() {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: redo()");
        try {
            PaletteServiceObjectCommand command =
                (PaletteServiceObjectCommand)Class.forName(paletteItemCommandClass).newInstance();

            // reAdd receives the object kept from execute, so redo depends on execute having run
            // first.
            command.reAdd(service, newObject);
        } catch (Exception e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
        }
    }

    public void undo() {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: undo()");
        try {

            // Undo only removes the object; the viewer selection made by execute is not changed.
            newObject.remove();

        } catch (Exception e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
        }
    }

    public void setLocation(Rectangle location) {
        this.location = location;
    }

    public void setPaletteItemCommandClass(String paletteItemCommandClass) {
        this.paletteItemCommandClass = paletteItemCommandClass;
    }

    public void setPaletteItemName(String paletteItemName) {
        this.paletteItemName = paletteItemName;
    }

    /**
     * @return Returns the viewer.
     */
    public EditPartViewer getViewer() {
        return viewer;
    }

    /**
     * @param viewer The viewer to set.
     */
    public void setViewer(EditPartViewer viewer) {
        this.viewer = viewer;
    }
}
