/*
 * Drives the property sheet for one BPD event. setModel loads the diagram, the flow object, the
 * event component and the event's config for the diagram's current simulation scenario into the
 * generated base class. It then takes the first event action and passes its implementation to the
 * matching trigger setter before refreshing the view. Edits made in the sheet come back through
 * propertyHasChanged, which turns each one into a command that the editor runs. A diagram listener
 * keeps the simulation config in step with scenario switches, and a repository snapshot listener
 * refreshes the message trigger's UCA and process tree elements; getView must create the view
 * before setModel, which calls into it.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImplementation;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDExceptionEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDInfoPathFormEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDReceiveUpgradeEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSendUpgradeEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSimulationScenarioEventConfigImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangeCorrelationParameterIdCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangeDoCloseTaskCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangeMessageTriggerUCA;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangeRelativeTimeAndResolutionCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangeToleranceIntervalAndResolutionCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.EventPropertyControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.EventPropertySheetView;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.EventTimerTimePeriodEditor;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Fields used here but not declared, such as flowObjectModel, actionObject, eventObject,
 * messageTriggerObject and diagramObject, are inherited and are filled through setBeans and the
 * base class's set_ methods.
 */
public class EventController extends EventPropertyControllerAG implements PropertyController, IAdaptable,
        SnapshotCreatedListener
{

    private static final Logger log = Logger.getLogger( EventController.class );
    private static String BPD_EVENT_IMPLEMENTATION_SWITCH = "tw.bpd.event.implementation.switch";
    /** The property view */
    private EventPropertySheetView view;
    /** the event component */
    private BPDEventImpl eventImpl;
    /**
     * Reacts only to "currentSimulationScenario" changes. It reads the new current scenario from
     * the event's diagram and hands the event's config for that scenario to set_simulationConfig,
     * so the simulation fields follow a scenario switch. set_diagramObject attaches it to the
     * current diagram, and doDispose removes it.
     */
    private PropertyChangeListener diagramListener = new PropertyChangeListener()
    {
        public void propertyChange( PropertyChangeEvent evt )
        {
            if ( evt.getPropertyName().equals( "currentSimulationScenario" ) )
            {
                BPDSimulationScenario currentScenario = ( (BPDBusinessProcessDiagram) eventImpl.getDiagram() ).getCurrentSimulationScenario();
                set_simulationConfig( eventImpl.getSimulationScenarioConfig( currentScenario ) );
            }
        }
    };

    /**
     * Registers for snapshot events at construction, before any model exists; newSnapshotCreated
     * returns early while messageTriggerObject is null, and doDispose is the only place the
     * registration is removed.
     */
    public EventController()
    {
        AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener( this );
    }

    public void setModel( Object model )
    {
        // The model must be a BPDFlowObject whose component is a BPDEventImpl; anything else fails
        // here with a ClassCastException.
        flowObjectModel = (BPDFlowObject) model;
        eventImpl = (BPDEventImpl) flowObjectModel.getComponent();
        // An event counts as attached when its flow-object parent is not a lane. For example, an
        // event placed directly in a lane gives isAttached false, and setBeans then receives null
        // instead of the event in its fourth slot.
        boolean isAttached = !( eventImpl.getFlowObject().getFlowObjectParent() instanceof BPDLaneImpl );
        BPDSimulationScenario currentScenario = ( (BPDBusinessProcessDiagram) flowObjectModel.getDiagram() ).getCurrentSimulationScenario();
        BPDSimulationScenarioEventConfigImpl simulationConfigImpl = eventImpl.getSimulationScenarioConfig( currentScenario );
        // Arguments are positional and must follow the order of the base class's setBeans; the
        // trailing slots are passed as null here.
        setBeans((BPDBusinessProcessDiagramImpl) flowObjectModel.getDiagram(), (BPDFlowObjectImpl) flowObjectModel, eventImpl,
                isAttached ? eventImpl:null,
                null, simulationConfigImpl, null, null, null, null, null, null, null);

        // Only the first event action is bound to the sheet. With an empty action list no trigger
        // setter below is called.
        if ( eventImpl.getEventActions().size() > 0 )
        {
            set_actionObject((BPDEventActionImpl) eventImpl.getEventActions().get( 0 ));
        }

        if ( actionObject!= null )
        {
            // The runtime type of the implementation decides which single trigger bean the sheet
            // binds. An implementation matching none of the seven types binds no trigger, and only
            // the view refresh follows.
            BPDEventImplementation actionImplementation = actionObject.getImplementation();
            if ( actionImplementation instanceof BPDMessageEventActionImpl )
            {
                set_messageTriggerObject(((BPDMessageEventActionImpl) actionImplementation));
                if (eventImpl.getEventType() == 1) {
                    // disable durable subscriptions for event type 1
                    view.getDurableSubscription().setEnabled(false);
                }
            }
            else if ( actionImplementation instanceof BPDTimerEventActionImpl )
            {
                set_timerTriggerObject(((BPDTimerEventActionImpl) actionImplementation));
            }
            else if ( actionImplementation instanceof BPDExceptionEventActionImpl )
            {
                set_exceptionEndTriggerObject(((BPDExceptionEventActionImpl) actionImplementation));
            }
            else if ( actionImplementation instanceof BPDTrackingEventActionImpl )
            {
                set_trackingTriggerObject(((BPDTrackingEventActionImpl) actionImplementation));
            }
            else if ( actionImplementation instanceof BPDReceiveUpgradeEventActionImpl )
            {
                set_receiveUpgradeEventObject(((BPDReceiveUpgradeEventActionImpl) actionImplementation));
            } else if ( actionImplementation instanceof BPDSendUpgradeEventActionImpl )
            {
                set_sendUpgradeEventObject(((BPDSendUpgradeEventActionImpl) actionImplementation));
            } else if ( actionImplementation instanceof BPDInfoPathFormEventActionImpl )
            {
                set_infoPathFormEventObject(((BPDInfoPathFormEventActionImpl) actionImplementation));
            }

        }

        // Refreshes the widgets after every bean has been set, so they read the new model values;
        // the view must already exist.
        view.updateUI();
    }

    public Object getModel()
    {
        return flowObjectModel;
    }

    /**
     * Creates the view once, on the first call. Later calls return the same control and ignore the
     * new parent and toolkit. addViewListeners runs after createControl so that the editors it
     * hooks already exist.
     */
    public Control getView( Composite parent, TWToolkit toolkit )
    {
        if ( view == null )
        {
            view = new EventPropertySheetView( this, toolkit );
            view.setAdapter( this );
            view.createControl( parent );
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * Detaches both listeners so that neither a scenario change nor a new snapshot calls into the
     * disposed view.
     */
    public void doDispose()
    {
        if ( view != null )
        {
            view.dispose();
        }
        if ( diagramObject != null )
        {
            diagramObject.removePropertyChangeListener( diagramListener );
        }
        AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener( this );
    }

    /**
     * Dispatches on the editor's name. Timer periods, correlation keys, the attached UCA and
     * doCloseTask each get a dedicated command. Every other editor falls through to a generic
     * ChangePropertyCommand keyed by the editor's property name. Every branch that acts submits
     * its command through getEditor().executeCommand.
     */
    protected void propertyHasChanged( TWPropertyEditor editor, Object oldValue, Object newValue )
    {
        if ( log.isDebugEnabled() )
        {
            log.debug( "propertyHasChanged(" + editor.getName() + ", " + oldValue + ", " + newValue + ")" );
        }        
        if ( "relativeTimeAndResolution".equals( editor.getName() ) )
        {
            // The editor's model object must be a timer action, and both values must be
            // EventTimerTimePeriodEditor.RelativeTime instances.
            getEditor().executeCommand( new ChangeRelativeTimeAndResolutionCommand( (BPDTimerEventActionImpl) getPropertyModelObject( editor ),
                                                                                    (EventTimerTimePeriodEditor.RelativeTime) oldValue,
                                                                                    (EventTimerTimePeriodEditor.RelativeTime) newValue ) );
        }
        else if ( "toleranceIntervalAndResolution".equals( editor.getName() ) )
        {
            getEditor().executeCommand( new ChangeToleranceIntervalAndResolutionCommand( (BPDTimerEventActionImpl) getPropertyModelObject( editor ),
                                                                                         (EventTimerTimePeriodEditor.RelativeTime) oldValue,
                                                                                         (EventTimerTimePeriodEditor.RelativeTime) newValue ) );
        }
        else if ( "key".equals( editor.getName() ) )
        {
            // The view maps each key editor to a correlation parameter id. newValue is a Boolean:
            // true points the message action's correlation parameter at that id, and false issues
            // no command, so the previous id stays until another key is selected.
            ID<POType.ProcessParameter> correlationId = view.getCorrelationIdForEditor( editor );
            if ( (Boolean)newValue ) {
                // Assumes that the first event action's implementation is a message action; the
                // cast fails otherwise.
                BPDMessageEventActionImpl messageEventAction = (BPDMessageEventActionImpl)
                        ((BPDEventActionImpl) eventImpl.getEventActions().get(0)).getImplementation();
                getEditor().executeCommand(
                        new ChangeCorrelationParameterIdCommand( messageEventAction,
                                messageEventAction.getCorrelationParameterId(), correlationId ) );
            }
        }
        else if ( "attachedUcaRef".equals( editor.getName() ) )
        {
            // Both values are raw References, narrowed to UCA references before they are passed to
            // the command.
            getEditor().executeCommand( new ChangeMessageTriggerUCA(
                    (BPDMessageEventActionImpl) ((BPDEventActionImpl) eventImpl.getEventActions().get(0)).getImplementation(),
                    POType.UCA.cast( (Reference) oldValue ),
                    POType.UCA.cast( (Reference) newValue ) ) );
        }
        else if ( "doCloseTask".equals( editor.getName() ) )
        {
            // doCloseTask acts on the inherited eventObject bean rather than on the editor's own
            // model object.
            getEditor().executeCommand( new ChangeDoCloseTaskCommand( (BPDEventImpl) eventObject,
                                                                      (Boolean) oldValue, (Boolean) newValue ) );

        }
        else
        {
            // Generic path for all other editors: the target object comes from the editor's
            // binding, and the property from the editor's property name.
            getEditor().executeCommand(
                    new ChangePropertyCommand( getPropertyModelObject( editor ), editor.getPropertyName(), oldValue,
                            newValue ) );
        }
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
     * @see AbstractPropertySheetController
     */
    public void updatePrePostAssignmentUI()
    {
        view.updatePrePostTabUI();
    }

    /**
     * @see AbstractPropertySheetController
     */
    protected BPDActivityParameterMapping internalCreateNewOutputActivityParameterMappingRow()
    {
        return null;
    }

    /**
     * Moves diagramListener from the old diagram to the new one, so at most one diagram is
     * observed at a time. The removal runs before super updates the field, while it still holds
     * the old diagram. Setting the same diagram twice removes and then re-adds the listener, so it
     * is not added twice.
     */
    public void set_diagramObject( BPDBusinessProcessDiagramImpl diagramObject )
    {
        if ( this.diagramObject != null )
            this.diagramObject.removePropertyChangeListener( diagramListener );
        super.set_diagramObject( diagramObject );
        if ( this.diagramObject != null )
            this.diagramObject.addPropertyChangeListener( diagramListener );
    }

    /**
     * TWEditor requests resolve to the parent editor of this sheet's editor, which must be a
     * BPDEditor; all other adapter classes go to super.
     */
    public Object getAdapter( Class adapter )
    {
        if ( adapter == TWEditor.class )
        {
            return ( ( BPDEditor ) getEditor() ).getParentEditor();
        }
        return super.getAdapter( adapter );
    }

    /**
     * Refreshes the UCA and process tree elements in the view when a snapshot touches them. It
     * applies only to message triggers with an attached UCA reference that resolves to a library
     * element. View updates are posted through Display.asyncExec so the widget calls run on the
     * SWT UI thread, whatever thread delivers the event.
     */
    public void newSnapshotCreated( DetailedSnapshotCreatedEvent event )
    {
        if ( messageTriggerObject == null )
            return;
        Reference<POType.UCA> ucaRef = messageTriggerObject.getAttachedUcaId();
        if ( ucaRef != null )
        {
            final UCATreeElement ucaElement = (UCATreeElement) AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                    messageTriggerObject.getVersioningContext(), ucaRef ).getElement();
            if ( ucaElement != null )
            {
                // These two flags choose the path: a local UCA is matched against the snapshot's
                // items, and any non-local part is checked by comparing version summary ids
                // further down.
                final boolean localUca = Reference.isLocal( ucaRef );
                final boolean localService = Reference.isLocal( ucaElement.getProcessRef() );

                if ( localUca )
                {
                    // The UCA is in the same process snapshot
                    for ( final ItemInfo<?> itemInfo : event.getItemInfo().values() )
                    {
                        // The changed item is the UCA itself, so the process is looked up again
                        // through the new UCA element's own versioning context and process
                        // reference.
                        if ( itemInfo.getElement() != null && itemInfo.getElement().getId().equals( ucaElement.getId() ) )
                        {
                            final UCATreeElement newUCAElement = UCATreeElement.class.cast( itemInfo.getElement() );
                            final TWTreeProcessElement newProcessElement = (TWTreeProcessElement) AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                                    newUCAElement.getVersioningContext(), newUCAElement.getProcessRef() ).getElement();
                            Display.getDefault().asyncExec( new Runnable()
                            {
                                @UIThread
                                public void run()
                                {
                                    view.setTreeElements( newUCAElement, newProcessElement );
                                }
                            } );
                        }
                        else if ( itemInfo.getElement() != null )
                        {
                            // The item is the UCA's process, so the existing UCA element is kept
                            // and only the process element is replaced. This applies only when the
                            // service is local as well.
                            if ( localService && itemInfo.getElement().getId().equals(
                                    Reference.getTargetId( ucaElement.getProcessRef() ) ) )
                            {
                                Display.getDefault().asyncExec( new Runnable()
                                {
                                    @UIThread
                                    public void run()
                                    {
                                        view.setTreeElements( ucaElement, TWTreeProcessElement.class.cast( itemInfo.getElement() ) );
                                    }
                                } );
                            }
                        }
                    }
                }
                // Independent of the loop above. It runs when the snapshot changed dependencies
                // and at least one of the UCA or its service lives elsewhere. For example, a local
                // UCA with a non-local service skips the first branch and takes the else branch.
                if ( event.areDependenciesChanged() && ( !localUca || !localService ) )
                {
                    // The UCA or its service is in another snapshot and the dependencies have changed
                    if ( !localUca )
                    {
                        UCATreeElement currentUCAElement = view.getUcaElement();
                        // An update is posted only when the view's UCA element and the resolved
                        // one differ in version summary id; equal ids leave the view unchanged.
                        if ( !currentUCAElement.getVersionSummaryId().equals( ucaElement.getVersionSummaryId() ) )
                        {
                            // Locals captured by the anonymous Runnable must be final in this
                            // style of Java, which is why the resolved elements are declared
                            // final.
                            final TWTreeProcessElement newProcessElement =
                                    (TWTreeProcessElement) AlraNoLibraryModel.getRepositoryServerNode().
                                            findLibraryItem( ucaElement.getVersioningContext(), ucaElement.getProcessRef()).getElement();
                            Display.getDefault().asyncExec( new Runnable()
                            {
                                @UIThread
                                public void run()
                                {
                                    view.setTreeElements( ucaElement, newProcessElement );
                                }
                            } );
                        }

                    }
                    else
                    {
                        final TWTreeProcessElement currentElement = view.getProcessElement();
                        final TWTreeProcessElement newProcessElement = (TWTreeProcessElement) AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem( 
                                ucaElement.getVersioningContext(), ucaElement.getProcessRef() ).getElement();
                        // A process that does not resolve is skipped. Otherwise the view is
                        // updated only when the process's version summary id differs from the one
                        // it shows.
                        if ( newProcessElement != null && !currentElement.getVersionSummaryId().equals( newProcessElement.getVersionSummaryId() ) )
                        {
                            Display.getDefault().asyncExec( new Runnable()
                            {
                                @UIThread
                                public void run()
                                {
                                    view.setTreeElements( ucaElement, newProcessElement );
                                }
                            } );
                        }
                    }
                }
            }
        }
    }
}
