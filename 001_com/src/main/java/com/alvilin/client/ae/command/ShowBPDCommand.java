package com.alvilin.client.ae.command;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.BPDLoadHandler;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * Opens an editor for a BPD and signals completion through commandCompleted. It looks up the
 * library item by versioning context and BPD id, then tries to bring an already open editor for it
 * to the front. If no open editor is shown, the item is opened through the repository server node,
 * and completion waits for the load handler's callback. Otherwise completion is signalled at once.
 * execute is synchronized, so two calls on one instance do not start lookups at the same time.
 */
public class ShowBPDCommand extends TWCommand
{
    private VersioningContext context;

    private final ID<POType.BPD> bpdId;

    private BPDViewBusinessProcessDiagram diagram;

    /**
     * Optional; the two-argument constructor leaves it null, and setObjectToSelect can change it
     * later.
     */
    private BpmnObjectId objectToSelect;

    public ShowBPDCommand( VersioningContext context, ID<POType.BPD> bpdId )
    {
        this( context, bpdId, null );
    }

    public ShowBPDCommand( VersioningContext context, ID<POType.BPD> bpdId, BpmnObjectId objectToSelect )
    {
        this.context = context;
        this.bpdId = bpdId;
        this.objectToSelect = objectToSelect;
    }

    public synchronized void execute()
    {
        TWLibraryItem<POType.BPD> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem( context, bpdId );
        // A null result leads to opening the item; any other result counts as done straight away.
        if( TWEditorsRegistry.getInstance().showOpenAlraNoItemEditor( item ) == null )
        {
            // Completion is deferred to the handler's complete callback, which may run after
            // execute has returned.
            AlraNoLibraryModel.getRepositoryServerNode().open( item, new BPDLoadHandler()
            {
                protected void complete( TWBPDAEModel model )
                {
                    // Qualified with ShowBPDCommand.this so the command's own override runs rather
                    // than a method of the anonymous handler.
                    ShowBPDCommand.this.commandCompleted();
                }
            } );
        }
        else
        {
            commandCompleted();
        }
    }

    protected void commandCompleted()
    {
        // The superclass hook runs before the selection check.
        super.commandCompleted();

        if( objectToSelect != null )
        {
        }
    }

    public ID<POType.BPD> getBpdId()
    {
        return bpdId;
    }

    public BPDViewBusinessProcessDiagram getDiagram()
    {
        return diagram;
    }

    public BpmnObjectId getObjectToSelect()
    {
        return objectToSelect;
    }

    public void setObjectToSelect( BpmnObjectId objectToSelect )
    {
        this.objectToSelect = objectToSelect;
    }
}
