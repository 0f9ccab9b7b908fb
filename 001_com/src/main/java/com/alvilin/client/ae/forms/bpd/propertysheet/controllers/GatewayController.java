/*
 * Drives the property sheet for a BPD gateway. setModel binds the diagram, the flow object and the
 * gateway component into the generated base class. It then chooses which of two panels is visible
 * from the gateway type and refreshes the view. Sheet edits become commands that the editor runs,
 * and a gateway type change also re-evaluates the panels and the implementation tab. Outgoing flow
 * rows are reordered by moving their source ports, and getView must create the view before
 * setModel uses it.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangeSequenceFlowConditionCommand;
import com.alvilin.client.ae.forms.bpd.command.MoveSourcePortCommand;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDSimulationLineAdapter;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.GatewayPropertyControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.GatewayPropertySheetView;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import alrano.ae.product.widgets.TWEditorTabItem;

public class GatewayController extends GatewayPropertyControllerAG implements PropertyController, IAdaptable
{
    /** The property view */
    private GatewayPropertySheetView view;
    /** the gateway component */
    private BPDGatewayImpl gatewayImpl;

    /**
     * Set the model
     */
    public void setModel( Object model )
    {

        // The model must be a BPDFlowObject whose component is a BPDGatewayImpl, or the casts
        // fail.
        flowObjectModel = (BPDFlowObject) model;
        gatewayImpl = (BPDGatewayImpl) flowObjectModel.getComponent();
        setBeans((BPDBusinessProcessDiagramImpl) flowObjectModel.getDiagram(), (BPDFlowObjectImpl) flowObjectModel, gatewayImpl, null);
        // Must follow the assignment of gatewayImpl, which it reads, and precede updateUI so that
        // the refresh sees the final panel visibility.
        updateComplexSplitJoin();
        view.updateUI();
    }

    /**
     * Get the model
     */
    public Object getModel()
    {
        return flowObjectModel;
    }

    public Control getView( Composite parent, TWToolkit toolkit )
    {
        if ( view == null )
        {
            // Built once, on the first call; later calls reuse this view and ignore the new parent
            // and toolkit.
            view = new GatewayPropertySheetView( toolkit );
            view.setAdapter( this );
            view.createControl( parent );
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * Only the view is disposed; this class registers no listeners of its own that would need
     * removing.
     */
    public void doDispose()
    {
        if ( view != null )
        {
            view.dispose();
        }
    }

    /**
     * @see com.alvilin.client.ae.forms.bpd.propertysheet.autogen.GatewayPropertyControllerAG#propertyHasChanged(com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor, java.lang.Object, java.lang.Object)
     */
    protected void propertyHasChanged( TWPropertyEditor editor, Object oldValue, Object newValue )
    {
        // A "condition" editor is bound to a sequence flow and gets a dedicated condition command;
        // every other name, including "BPDGatewayType", goes through the generic property command.
        if ( "condition".equals( editor.getName() ) )
        {
            BPDFlowImpl flow = (BPDFlowImpl) getPropertyModelObject( editor );
            // When the editor has no flow bound, the edit is dropped and no command runs.
            if ( flow != null )
            {
                getEditor().executeCommand( new ChangeSequenceFlowConditionCommand( flow, (String) oldValue, (String) newValue ) );
            }
        }
        else
        {
            getEditor().executeCommand( new ChangePropertyCommand( getPropertyModelObject( editor ), editor.getPropertyName(), oldValue, newValue ) );
        }
        // if the gateway's type changes, then update the decision UI
        if ( editor.getName().equals( "BPDGatewayType" ) )
        {
            // The type check follows the command, so the panels are recomputed from the gateway
            // after the new type has been submitted.
            updateComplexSplitJoin();
            view.updateImplementationTabUI();
        }
    }

    /**
     * Keeps the two panels mutually exclusive: exactly one of them is visible after each call. For
     * example, type 3 shows the gateway lines and hides the no-decisions panel, while type 2 does
     * the reverse.
     */
    private void updateComplexSplitJoin()
    {
        // gateway types 3 and 1 show the gateway lines
        if ( gatewayImpl.getGatewayType() != 3 && gatewayImpl.getGatewayType() != 1 )
        {
            // update the UI
            view.getNoDecisions().setVisible( true );
            view.getGatewayLines().setVisible( false );
        }
        else
        {
            // update the UI
            view.getNoDecisions().setVisible( false );
            view.getGatewayLines().setVisible( true );
        }
    }

    /**
     * Each move is submitted as an editor command rather than applied to the flow directly.
     */
    protected void internalMoveDownOutgoingFlowLinesRow( BPDFlowImpl row )
    {
        // 0 moves the port down
        getEditor().executeCommand( new MoveSourcePortCommand( row, 0 ) );
    }

    protected void internalMoveUpOutgoingFlowLinesRow( BPDFlowImpl row )
    {
        // 1 moves the port up
        getEditor().executeCommand( new MoveSourcePortCommand( row, 1 ) );
    }

    protected void internalRemoveOutgoingFlowLinesRow( BPDFlowImpl row )
    {
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public String getActiveTab()
    {
        // Gives the selected tab's text, or null when no tab is selected.
        TWEditorTabItem item = view.getTabFolder().getSelectedTab();
        if ( item != null ) return item.getText();
        return null;
    }

    /**
     * @see AbstractPropertySheetController
     */
    public void setActiveTabIfExist( String tab )
    {
        view.getTabFolder().setActiveTabIfExist( tab );
    }

    /**
     * @see com.alvilin.client.ae.forms.bpd.propertysheet.autogen.GatewayPropertyControllerAG#internalCreateNewSimulationFlowsRow()
     */
    protected BPDSimulationLineAdapter internalCreateNewSimulationFlowsRow()
    {
        return null;
    }

    /**
     * @see AbstractPropertySheetController
     */
    public void updatePrePostAssignmentUI()
    {
        view.updatePrePostTabUI();
    }

    /**
     * @see com.alvilin.client.ae.forms.bpd.propertysheet.autogen.GatewayPropertyControllerAG#internalCreateNewOutgoingFlowLinesRow()
     */
    protected BPDFlowImpl internalCreateNewOutgoingFlowLinesRow()
    {
        return null;
    }

    /**
     * @see com.alvilin.client.ae.forms.bpd.propertysheet.autogen.GatewayPropertyControllerAG#internalRemoveOutgoingFlowLinesRow(int)
     */
    protected int internalRemoveOutgoingFlowLinesRow( int position )
    {
        return 0;
    }

    public void propertyChange( PropertyChangeEvent evt )
    {
        super.propertyChange( evt );
    }

    /**
     * TWEditor requests resolve to the parent editor of this sheet's editor, which must be a
     * BPDEditor; any other adapter class yields null here.
     */
    public Object getAdapter( Class adapter )
    {
        if ( adapter == TWEditor.class )
        {
            return ( ( BPDEditor ) getEditor() ).getParentEditor();
        }
        return null;
    }
}
