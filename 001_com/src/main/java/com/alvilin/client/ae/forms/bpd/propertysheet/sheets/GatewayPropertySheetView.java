/*
 * Keeps a gateway's property sheet in step with its diagram: outgoing-flow rows, pre/post
 * assignment rows and the simulation flows adapter. Setting the flow object moves this view's
 * structure-change listener from the old diagram to the new one. The diagram then drives
 * dispatchObjectAdded and dispatchObjectRemoved for flows leaving this gateway and for
 * assignments. The simulation adapter is rebuilt from the diagram's current scenario whenever
 * ports, scenario, gateway type or split/join type change. cleanup must run when the view is
 * discarded so the last diagram drops the listener.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.sheets;

import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDSimulationFlowsAdapter;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.GatewayPropertyViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;

/**
 * Identifies or updates GatewayProperties.
 * This is the behavior for the ProcessFlow Editor.  It adds outgoing lines (arrows) and removes them
 * again when their flows are removed.
 * Extends the generated view.
 *
 */
public class GatewayPropertySheetView extends GatewayPropertyViewAG
implements PrePostAssignmentInterface, PropertyView
{
	/**
	 * Every debug message is guarded by isDebugEnabled, so the string concatenation only happens
	 * when debug logging is on.
	 */
	private static final Logger logger = Logger.getLogger( GatewayPropertySheetView.class );

    private TWToolkit toolkit = null;
    private Composite parent = null;
    /**
     * The diagram this view is registered with as a structure-change listener; it is kept so the
     * same instance can be deregistered later.
     */
    private BPDBusinessProcessDiagramImpl diagram = null;

    /**
     * creates the field object and initializes the properties
     * @param toolkit
     */
    public GatewayPropertySheetView(
        TWToolkit toolkit )
    {
        super( toolkit );
   }

    /**
     * Order matters: deregister from the old diagram before the flow object changes, or that
     * diagram would keep notifying this view.
     */
    @Override
    protected void set_flowObject( BPDFlowObjectImpl flowObject )
    {
        if( diagram != null )
            diagram.removeStructureChangeListener( this );

        // The superclass stores the new value in this.flowObject, which
        // updateSimulationFlowsObject reads next.
        super.set_flowObject( flowObject );

        // Determine, if needed, the SimulationScenario
        updateSimulationFlowsObject();

        // A null flow object leaves diagram null, so cleanup and the next set_flowObject skip
        // deregistration.
        diagram = (BPDBusinessProcessDiagramImpl)
                ( flowObject == null ? null : flowObject.getDiagram() );
        // Checking first avoids a second registration when the new flow object sits in the same
        // diagram.
        if( diagram != null
            && !diagram.isStructureChangeListenerRegistered( this ))
            diagram.addStructureChangeListener( this );
    }

    /** Ensures that the diagram structure change listeners are cleaned up */
    @Override
    public void cleanup()
    {
    	// Without this, the diagram would keep a reference to a discarded view and keep calling
    	// it.
    	if( diagram != null )
    	{
    		diagram.removeStructureChangeListener( this );
    	}
    	super.cleanup();
    }

    // Calls the superclass setter directly, since set_simulationFlowsObject() is a no-op here.
    protected void updateSimulationFlowsObject()
    {		
        // With no flow object the scenario stays null, and the adapter is still built, with two
        // nulls.
        BPDSimulationScenario scenario = null;
        if( this.flowObject != null )
            scenario = ((BPDBusinessProcessDiagram)this
                .flowObject.getDiagram() ).getCurrentSimulationScenario();
        // A fresh adapter is built on each call, so scenario or flow changes are picked up without
        // mutating the old one.
        super.set_simulationFlowsObject(
            new BPDSimulationFlowsAdapter( scenario, this.flowObject ) );
    }

	/**
	 * Calls made through this setter are ignored, so the adapter changes only through
	 * updateSimulationFlowsObject.
	 */
	@Override
    protected void set_simulationFlowsObject(BPDSimulationFlowsAdapter simulationFlowsObject)
	{	
		// Do nothing!
	}
	
	/**
	 * Flows count only when this gateway is their source, compared by identity; flows coming into
	 * it are ignored.
	 */
	@Override
    protected void dispatchObjectAdded( TWModelObject modelObject )
    {
        if( logger.isDebugEnabled() )
            logger.debug("dispatchObjectAdded("+modelObject+")");
        if( modelObject instanceof BPDFlowImpl
            && this.flowObject ==  ((BPDFlowImpl)modelObject).getSource() )
        {
            // Add a new Outgoing Flow Line Row for the added Flow
            createNewOutgoingFlowLinesRow( (BPDFlowImpl)modelObject );
            // The row is created first, then the implementation tab, the simulation adapter and
            // the outgoing-lines data are refreshed against it.
            updateImplementationTabUI();
            updateSimulationFlowsObject();
            setDataOutgoingFlowLinesList();
        }
        else if( modelObject instanceof BpmnAssignment )
        {
            BpmnAssignment assignment = (BpmnAssignment)modelObject;
            // Assign time 1 selects the pre-assignment table; any other value goes to
            // post-assignments.
            if( assignment.getAssignTime() == 1 )
                createNewPreAssignmentsRow( assignment );
            else
                createNewPostAssignmentsRow( assignment );
            updatePrePostTabUI();
        }
    }

    /**
     * Mirrors dispatchObjectAdded, but the outgoing-lines data list is not refreshed after a flow
     * row is removed.
     */
    @Override
    protected void dispatchObjectRemoved( TWModelObject modelObject )
    {
        if( logger.isDebugEnabled() )
            logger.debug("dispatchObjectRemoved("+modelObject+")");
        if( modelObject instanceof BPDFlowImpl
            && this.flowObject == ((BPDFlowImpl)modelObject).getSource() )
        {
            // Remove the Flow-Line Row for the removed Flow
            removeOutgoingFlowLinesRow( modelObject );
            updateImplementationTabUI();
            updateSimulationFlowsObject();
        }
        else if( modelObject instanceof BpmnAssignment )
        {
            BpmnAssignment assignment = (BpmnAssignment)modelObject;
            if( assignment.getAssignTime() == 1 )
                removePreAssignmentsRow( modelObject );
            else
                removePostAssignmentsRow( modelObject );
            updatePrePostTabUI();
        }
    }

    @Override
    public void propertyChange( PropertyChangeEvent evt )
    {
        // The superclass handles the event first; the branches below only add refreshes on top of
        // it.
        super.propertyChange( evt );

        // inputPorts changes are only logged; outgoing lines depend on outputPorts alone.
        if( "inputPorts".equals( evt.getPropertyName() ))
        {
            if( logger.isDebugEnabled() )
                logger.debug("propertyChange(...) for inputPorts");
        }
        else if( "outputPorts".equals( evt.getPropertyName()))
        {
            if( logger.isDebugEnabled() )
                logger.debug("propertyChange(...) for outputPorts");
            setDataOutgoingFlowLinesList();
            updateSimulationFlowsObject();
        }
        else if( evt.getPropertyName().equals("currentSimulationScenario")
            || evt.getPropertyName().equals("gatewayType")
            || evt.getPropertyName().equals("splitJoinType") )
            updateSimulationFlowsObject();
    }


    /*
     * Overridden to layout the gateway lines after the row is created
     * @see com.alvilin.client.ae.forms.bpd.propertysheet.autogen.GatewayPropertyViewAG#createNewOutgoingFlowLinesRow(com.alvilin.bpd.model.impl.BPDFlowImpl)
     */
    @Override
    public int createNewOutgoingFlowLinesRow(BPDFlowImpl bean)
    {
        // Any Throwable from row creation or layout is reported through the plugin and 0 is
        // returned instead of propagating.
        try
        {
            int retVal = super.createNewOutgoingFlowLinesRow(bean);
            // layout(true) re-lays out the gateway lines composite with cached sizes flushed, so
            // the new row is placed and shown.
            getGatewayLines().layout( true );
            return retVal;
        }
        catch( Throwable t )
        {
            AEPlugin.getAEPlugin().handleException( t );
            return 0;
        }
    }
}
