/*
 * Moves one end of an existing service link by deleting the old connection and creating a new one
 * with the given source, target and port location ids, passing the old connection to the create
 * command as the one to copy from. The setters for connection, source and target mark the command
 * dirty. update pushes the current values into the inner delete and create commands, and both
 * canExecute and execute call it so the inner commands are configured before they run. Each of
 * execute, undo and redo records whether the link was selected beforehand and, if it was, selects
 * the connection afterwards.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;

public class ReconnectServiceLinkCommand extends Command
{
    private static final Category logger = Category.getInstance(ReconnectServiceLinkCommand.class);
    private TWProcessConnection connection;
    private TWModelObject source;
    private TWModelObject target;
    private String sourceLocationId;
    private String targetLocationId;
    /**
     * Created once and reused, so undo and redo act on the same inner commands that execute ran.
     */
    private DeleteServiceLinkCommand deleteLinkCommand = new DeleteServiceLinkCommand();
    private CreateServiceLinkCommand createLinkCommand = new CreateServiceLinkCommand();
    private EditPartViewer viewer;
    /**
     * Starts false, so update copies nothing until setConnection, setSource or setTarget changes a
     * value.
     */
    private boolean dirty;

    public void execute()
    {
        if (logger.isDebugEnabled() )
        {

        }

        update();

        // Must run before the delete, while connection still refers to the old link whose end
        // state is read.
        setConditionIfSwitch();

        // Checked before the delete, while connection still refers to the old link.
        boolean selected = isConnectionSelected();

        deleteLinkCommand.execute();
        createLinkCommand.execute();
        // From here on connection refers to the new link, so the selection moves to it.
        connection = createLinkCommand.getCreatedConnection();

        if (selected)
        {
            selectConnection();
        }
    }

    /**
     * Applies only when the source item's component is a switch and the link is a TWProcessLink. A
     * link whose end state is "DEFAULT" gets no condition; any other end state passes that state's
     * switch condition to the new link.
     */
    private void setConditionIfSwitch()
    {
        if (source instanceof TWProcessItem &&
            connection instanceof TWProcessLink)
        {
            TWComponentPO twComponent = ((TWProcessItem)source).getTWComponentPO();
            TWProcessLink link = (TWProcessLink) connection;
            if (twComponent instanceof TWSwitch)
            {
                TWSwitch twSwitch = (TWSwitch) twComponent;
                String endStateId = link.getEndStateId();
                if ( ! "DEFAULT".equals(endStateId))
                {
                    TWSwitchCondition condition = twSwitch.findConditionByEndStateId(endStateId);
                    createLinkCommand.setCondition(condition.getCondition());
                }
            }
        }
    }

    /**
     * Also brings the inner commands up to date, so the answer reflects the latest setter values.
     */
    public boolean canExecute()
    {
        update();
        return createLinkCommand.canExecute();
    }

    private void update()
    {
        if (dirty)
        {
            deleteLinkCommand.setConnection(connection);

            createLinkCommand.setSource(source);
            createLinkCommand.setTarget (target);
            createLinkCommand.setSourcePortLocationId(sourceLocationId);
            createLinkCommand.setTargetPortLocationId(targetLocationId);

            createLinkCommand.setCopyFromConnection (connection);

            dirty = false;
        }
    }

    public void undo()
    {
        if (logger.isDebugEnabled())
            logger.debug("undo()");
        // Undoes in the reverse of execute's order: the new link is removed before the old one is
        // restored, and connection then points to the restored link.
        boolean selected = isConnectionSelected();
        createLinkCommand.undo();
        deleteLinkCommand.undo();
        connection = deleteLinkCommand.getConnection();
        if (selected)
        {
            selectConnection();
        }
    }

    public void redo()
    {
        if (logger.isDebugEnabled())
            logger.debug("redo()");
        boolean selected = isConnectionSelected();
        deleteLinkCommand.redo();
        createLinkCommand.redo();
        connection = deleteLinkCommand.getConnection();
        if (selected)
        {
            selectConnection();
        }
    }

    public void setConnection(TWProcessConnection connection)
    {
        // Compared by identity; setting the same object again does not mark the command dirty.
        if (this.connection != connection)
        {
            dirty = true;
        }
        this.connection = connection;
    }

    public void setSource(TWModelObject source)
    {
        if (this.source != source)
        {
            dirty = true;
        }
        this.source = source;
    }

    public void setTarget(TWModelObject target)
    {
        if (this.target != target)
        {
            dirty = true;
        }
        this.target = target;
    }

    /**
     * Unlike the other setters, this does not set dirty.
     */
    public void setSourceLocationId(String sourceLocationId)
    {
        this.sourceLocationId = sourceLocationId;
    }

    public void setTargetLocationId(String targetLocationId)
    {
        this.targetLocationId = targetLocationId;
    }

    /**
     * Returns false when there is no viewer, no connection, or no edit part registered for the
     * connection.
     */
    private boolean isConnectionSelected()
    {
        boolean rc = false;
        EditPart part;
        if (viewer != null && connection != null)
        {
            part = (EditPart) viewer.getEditPartRegistry().get(connection);
            if (part != null)
                rc = (part.getSelected() != EditPart.SELECTED_NONE);
        }
        return rc;
    }

    private void selectConnection()
    {
        EditPart part;
        if (viewer != null && connection != null)
        {
            part = (EditPart) viewer.getEditPartRegistry().get(connection);
            if (part != null)
                viewer.select(part);
        }
    }

    public void setViewer(EditPartViewer viewer)
    {
        this.viewer = viewer;
    }
}
