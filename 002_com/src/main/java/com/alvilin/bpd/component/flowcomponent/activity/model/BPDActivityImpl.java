/*
 * Models a diagram activity that owns one replaceable implementation object, such as a task,
 * sub-process, embedded process, script or injection, plus an integer implementation type kept in
 * step with it. The create, set and remove methods that complete replace the implementation field,
 * fire a property change for it, then record the matching implementation type. Restore-time
 * creation reuses the current implementation when its id and type still match the imported
 * element. Save preparation, server sync, export, overlay, validation and dependency handling run
 * the base class step first and then delegate to the implementation when one is present. The
 * activity also keeps a list of per-scenario simulation configurations, creates metric settings on
 * first use, and derives and caches a BPMN task type from the implementation type, the lane and
 * the attached service.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInjectionActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDExportVisitor;
import com.alvilin.bpd.model.impl.BPDImportVisitor;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDSizeImpl;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class BPDActivityImpl extends BPDActivityImplAG implements BPDViewActivity, Serializable {
	/**
	 * Get a Logger for logging message.
	 */
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	/**
	 * Passed with each method's METHOD_NAME to logp as the source class of the FINE trace records.
	 * Those calls are guarded by isLoggable so the message string is only built when FINE is
	 * enabled.
	 */
	private static final String CLASS_NAME = BPDActivityImpl.class.getName();
	
    /**
     * Element name returned by getElementName for this activity.
     */
    public static final String ELEMENT_NAME = "Activity";
    
    /**
     * One shared size instance built from 95 and 70, used as the starting preferred size of every
     * activity.
     */
    private static final BPDViewSize DEFAULT_PREFERRED_SIZE = new BPDSizeImpl( 95, 70 );

    /**
     * Starts as the shared default instance; getPreferredSize returns this field, and nothing in
     * this class assigns it another value.
     */
    private BPDViewSize preferredSize = DEFAULT_PREFERRED_SIZE;  

    /*
     * Recreates the implementation only when it is missing or its id or type no longer matches.
     */
    protected BPDVisitorHost createForRestoreImplementation( Element element ) throws BpmnException {
    	// The id comes from the restored element, so a reused implementation keeps the element's
    	// id and a new one is created with it.
    	final String METHOD_NAME = "createForRestoreImplementation";
    	if (logger.isLoggable(Level.FINE)) {
    		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreImplementation(" + element + ")");	
    	}
    	
        // -1 matches no case label. When the stored implementation type is null, the switch
        // creates nothing and the current implementation is returned as is, which may be null.
        int type = - 1;
        BPDObjectIdImpl objectId = getOrCreateObjectId( element );
        // Recreation happens when there is no implementation, when its id differs from the
        // element's id, or when its getType differs from the stored type. Example: a task
        // implementation whose id and type both match is kept, so the later overlay writes into
        // that same object.
        if ( implementation == null || !((BPDBeanPropertiesWithIdImpl)implementation).getBpmnId().equals( objectId )
            || getImplementationType() == null || !getImplementationType().equals( implementation.getType() ) ) {
            if ( getImplementationType() != null ) {
                type = getImplementationType();
            }
            // Each branch calls the private id-taking creator, which fires the implementation
            // change and stores the implementation type again.
            switch ( type ) {
                case IMPLEMENTATION_TYPE_TASK_ACTIVITY:
                    createTaskActivityImplementation( objectId );
                    break;
                    
                case IMPLEMENTATION_TYPE_SUB_BPD:
                    createSubBpdActivityImplementation( objectId );
                    break;
                    
                case IMPLEMENTATION_TYPE_EMBEDDED_BPD:
                	createEmbeddedBpdActivityImplementation( objectId );
                	break;	           
           
                case IMPLEMENTATION_TYPE_EVENT_EMBEDDED_BPD:
                	createEventEmbeddedBpdActivityImplementation( objectId );
                	break;	           

                case IMPLEMENTATION_TYPE_SCRIPT:
                    createScriptActivityImplementation( objectId );
                    break;
                    
                case IMPLEMENTATION_TYPE_TASK_ACTIVITY_NO_TASK:
                    createTaskActivityNoTaskImplementation( objectId );
                    break;
    
                case IMPLEMENTATION_TYPE_TASK_ACTIVITY_INFOPATH_FORM:
                    createInfoPathFormTaskActivityImplementation( objectId );
                    break;

                case IMPLEMENTATION_TYPE_TASK_ACTIVITY_EXTERNAL:
                    createExternalTaskActivityImplementation( objectId );
                    break;
                    
                case IMPLEMENTATION_TYPE_INJECTION_ACTIVITY:
                    createInjectionActivityImplementation( objectId );
                    break;
                    
                case IMPLEMENTATION_TYPE_TASK_ACTIVITY_SHAREPOINT_2007_COLLABORATION:
                    createSharePoint2007CollaborationTaskActivityImplementation( objectId );
                    break;
            }
        }
        return (BPDVisitorHost)implementation;
    }

    /**
     * Shared pattern for the private creators: the change event is fired with old and new
     * implementation before the type is updated. Listeners reacting to the implementation change
     * therefore still read the previous implementation type.
     */
    private void createTaskActivityImplementation( BPDObjectIdImpl id ) {
        BPDActivityImplementation old = getImplementation();
        implementation = new BPDTaskActivityImpl( id, this );
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, getImplementation() );
        setImplementationType(IMPLEMENTATION_TYPE_TASK_ACTIVITY);
    }

    /**
     * The public no-argument creators take a fresh id from the factory singleton. The private ones
     * take the id supplied during restore.
     */
    public void createTaskActivityImplementation() {
        createTaskActivityImplementation( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }

    private void createSharePoint2007CollaborationTaskActivityImplementation( BPDObjectIdImpl id ) {
        BPDActivityImplementation old = getImplementation();
        implementation = new BPDSharePoint2007CollaborationTaskActivityImpl( id, this );
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, getImplementation() );
        setImplementationType(IMPLEMENTATION_TYPE_TASK_ACTIVITY_SHAREPOINT_2007_COLLABORATION);
    }
    
    public void createSharePoint2007CollaborationTaskActivityImplementation() {
        createSharePoint2007CollaborationTaskActivityImplementation( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }
    
    /**
     * The extra true argument builds a task implementation marked as having no task. If the
     * constructor throws BpmnException, the stack trace is printed, no event fires, and the
     * implementation and its type stay as they were.
     */
    private void createTaskActivityNoTaskImplementation( BPDObjectIdImpl id ) {
        try {
            BPDActivityImplementation old = getImplementation();
            implementation = new BPDTaskActivityImpl( id, this, true );
            firePropertyChange( PROPERTY_IMPLEMENTATION, old, getImplementation() );
            setImplementationType(IMPLEMENTATION_TYPE_TASK_ACTIVITY_NO_TASK);
        }
        catch ( BpmnException e ) {
            e.printStackTrace();
        }
    }

    public void createTaskActivityNoTaskImplementation() {
        createTaskActivityNoTaskImplementation( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }

    private void createInfoPathFormTaskActivityImplementation( BPDObjectIdImpl id ) {
        BPDActivityImplementation old = getImplementation();
        implementation = new BPDInfoPathFormTaskActivityImpl( id, this );
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, getImplementation() );
        setImplementationType(IMPLEMENTATION_TYPE_TASK_ACTIVITY_INFOPATH_FORM);
    }

    public void createInfoPathFormTaskActivityImplementation() {
        createInfoPathFormTaskActivityImplementation( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }

    private void createExternalTaskActivityImplementation( BPDObjectIdImpl id ) {
        BPDActivityImplementation old = getImplementation();
        implementation = new BPDExternalTaskActivityImpl( id, this );
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, getImplementation() );
        setImplementationType(IMPLEMENTATION_TYPE_TASK_ACTIVITY_EXTERNAL);
    }

    public void createExternalTaskActivityImplementation() {
        createExternalTaskActivityImplementation( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }

    private void createSubBpdActivityImplementation( BPDObjectIdImpl id ) {
        BPDActivityImplementation old = getImplementation();
        implementation = new BPDSubBpdActivityImpl( id, this );
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, getImplementation() );
        setImplementationType(IMPLEMENTATION_TYPE_SUB_BPD);
    }
    
    public void createSubBpdActivityImplementation() {
        createSubBpdActivityImplementation( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }

    private void createEmbeddedBpdActivityImplementation( BPDObjectIdImpl id ) {
        BPDActivityImplementation old = getImplementation();
        implementation = new BPDEmbeddedBpdActivityImpl( id, this );
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, getImplementation() );
        setImplementationType(IMPLEMENTATION_TYPE_EMBEDDED_BPD);
    }
    
    public void createEmbeddedBpdActivityImplementation() {
        createEmbeddedBpdActivityImplementation( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }

    private void createEventEmbeddedBpdActivityImplementation( BPDObjectIdImpl id ) {
        BPDActivityImplementation old = getImplementation();
        implementation = new BPDEventEmbeddedBpdActivityImpl( id, this );
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, getImplementation() );
        setImplementationType(IMPLEMENTATION_TYPE_EVENT_EMBEDDED_BPD);
    }
    
    public void createEventEmbeddedBpdActivityImplementation() {
        createEventEmbeddedBpdActivityImplementation( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }

    private void createScriptActivityImplementation( BPDObjectIdImpl id ) {
        BPDActivityImplementation old = getImplementation();
        implementation = new BPDScriptActivityImpl( id, this );
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, getImplementation() );
        setImplementationType(IMPLEMENTATION_TYPE_SCRIPT);
    }
    
    public void createScriptActivityImplementation() {
        createScriptActivityImplementation( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }

    private void createInjectionActivityImplementation( BPDObjectIdImpl id ) {
        BPDActivityImplementation old = getImplementation();
        implementation = new BPDInjectionActivityImpl( id, this );
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, getImplementation() );
        setImplementationType(IMPLEMENTATION_TYPE_INJECTION_ACTIVITY);
    }
    
    public void createInjectionActivityImplementation() {
        createInjectionActivityImplementation( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }
    
    /**
     * Listeners receive null as the new implementation, and the type falls back to NONE.
     */
    public void removeActivityImplementation() {
        BPDActivityImplementation old = getImplementation();
        implementation = null;
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, null );
        setImplementationType( IMPLEMENTATION_TYPE_NONE );
    }


    public String getElementName() {
        return ELEMENT_NAME;
    }
    
    /**
     * Chooses the type from the runtime class of impl. The injection and SharePoint classes are
     * subclasses of BPDTaskActivityImpl, so they are tested before it; otherwise they would be
     * recorded as plain tasks. A null or unrecognised impl is still stored and announced, and then
     * gets type NONE.
     */
    public void setImplementation( BPDActivityImplementation impl ) throws BpmnException {
        BPDActivityImplementation old = getImplementation();
        implementation = impl;
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, impl );
        if ( impl instanceof BPDScriptActivityImpl ) {
            setImplementationType( IMPLEMENTATION_TYPE_SCRIPT );
        }
        else if ( impl instanceof BPDSubBpdActivityImpl ) {
            setImplementationType( IMPLEMENTATION_TYPE_SUB_BPD );
        }
        else if ( impl instanceof BPDSharePoint2007CollaborationTaskActivityImpl ) {
            setImplementationType( IMPLEMENTATION_TYPE_TASK_ACTIVITY_SHAREPOINT_2007_COLLABORATION );
        }
        else if ( impl instanceof BPDInfoPathFormTaskActivityImpl ) {
            setImplementationType( IMPLEMENTATION_TYPE_TASK_ACTIVITY_INFOPATH_FORM );
        }
        else if ( impl instanceof BPDInjectionActivityImpl ) {
            setImplementationType( IMPLEMENTATION_TYPE_INJECTION_ACTIVITY );
        }
        else if ( impl instanceof BPDExternalTaskActivityImpl ) {
            setImplementationType( IMPLEMENTATION_TYPE_TASK_ACTIVITY_EXTERNAL );
        }
        else if ( impl instanceof BPDTaskActivityImpl ) {
            BPDTaskActivityImpl implTA = (BPDTaskActivityImpl)impl;
            if ( implTA.isNoTask() ) {
                setImplementationType( IMPLEMENTATION_TYPE_TASK_ACTIVITY_NO_TASK );
            }
            else {
                setImplementationType( IMPLEMENTATION_TYPE_TASK_ACTIVITY );
            }
        }
        else if ( impl instanceof BPDEmbeddedBpdActivityImpl ) {
            setImplementationType( IMPLEMENTATION_TYPE_EMBEDDED_BPD );
        }           
        else if ( impl instanceof BPDEventEmbeddedBpdActivityImpl ) {
            setImplementationType( IMPLEMENTATION_TYPE_EVENT_EMBEDDED_BPD );
        }           
        else {
            setImplementationType( IMPLEMENTATION_TYPE_NONE );
        }
    }
    
    /**
     * The typed overloads are picked at compile time from the argument's static type. Each stores
     * the object, fires the change event and records one fixed type.
     */
    public void setImplementation( BPDScriptActivityImpl impl ) throws BpmnException {
        BPDActivityImplementation old = getImplementation();
        implementation = impl;
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, impl );
        setImplementationType( IMPLEMENTATION_TYPE_SCRIPT );
    }
    
    public void setImplementation( BPDSubBpdActivityImpl impl ) throws BpmnException {
        BPDActivityImplementation old = getImplementation();
        implementation = impl;
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, impl );
        setImplementationType( IMPLEMENTATION_TYPE_SUB_BPD );
    }

    public void setImplementation( BPDEmbeddedBpdActivityImpl impl ) throws BpmnException {
        BPDActivityImplementation old = getImplementation();
        implementation = impl;
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, impl );
        setImplementationType( IMPLEMENTATION_TYPE_EMBEDDED_BPD );
    }

    public void setImplementation( BPDEventEmbeddedBpdActivityImpl impl ) throws BpmnException {
        BPDActivityImplementation old = getImplementation();
        implementation = impl;
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, impl );
        setImplementationType( IMPLEMENTATION_TYPE_EVENT_EMBEDDED_BPD );
    }
    
    /**
     * impl must be non-null because isNoTask is called on it. The no-task flag wins over the
     * subclass checks, so a no-task injection implementation is recorded as NO_TASK rather than
     * INJECTION.
     */
    public void setImplementation( BPDTaskActivityImpl impl ) throws BpmnException {
        BPDActivityImplementation old = getImplementation();
        implementation = impl;
        firePropertyChange( PROPERTY_IMPLEMENTATION, old, impl );
        if ( impl.isNoTask() ) {
            setImplementationType( IMPLEMENTATION_TYPE_TASK_ACTIVITY_NO_TASK );
        }
        else if ( impl instanceof BPDInjectionActivityImpl ) {
            setImplementationType( IMPLEMENTATION_TYPE_INJECTION_ACTIVITY );
        }
        else if ( impl instanceof BPDSharePoint2007CollaborationTaskActivityImpl ) {
            setImplementationType( IMPLEMENTATION_TYPE_TASK_ACTIVITY_SHAREPOINT_2007_COLLABORATION );
        }
        else {
            setImplementationType( IMPLEMENTATION_TYPE_TASK_ACTIVITY );
        }
    }

    /**
     * Constant split code that does not depend on any state of the activity.
     */
    public int getSplitType() {
        return 2;
    }

    /**
     * Constant join code that does not depend on any state of the activity.
     */
    public int getJoinType() {
        return 3;
    }

    public String getComponentType() {
        return BPDConstants.COMPONENT_TYPE_ACTIVITY;
    }

    public Object clone() throws CloneNotSupportedException {
    	final String METHOD_NAME = "CloneNotSupportedException";
    	if (logger.isLoggable(Level.FINE)) {
    		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "clone()");
    	}
        // The implementation keeps a back-reference to its activity. After the base copy, that
        // reference is pointed at the clone.
        BPDActivityImpl clone = (BPDActivityImpl)super.clone();
        if ( clone.implementation != null ) {
            clone.implementation.setActivity( clone );
        }
        return clone;
    }

    /**
     * The base state is prepared first, then the implementation if one exists.
     */
    public void prepareSave() {
    	super.prepareSave();
        if ( implementation != null )
            implementation.prepareSave();
    }

    public void syncWithServer( Map updates ) {
        super.syncWithServer( updates );
        if ( implementation != null )
            implementation.syncWithServer( updates );
    }

    /**
     * Output order is base content, then an optional "implementation" child element, then the
     * simulation scenario configs written through an export visitor. A BpmnException from the
     * visitor surfaces as an ExportImportException.
     */
    public void export( Element element, ExportImportContext exportImportContext )
            throws ExportImportException {
        super.export( element, exportImportContext );
        if ( implementation != null ) {
            final Element child = new Element( "implementation" );
            element.addContent( child );
            implementation.export( child, exportImportContext );
        }
        final BPDExportVisitor exportVisitor = new BPDExportVisitor( element, exportImportContext );
        try {
            visitSimulationScenarioConfig( exportVisitor );
        }
        catch ( BpmnException e ) {
            throw ExportImportException.asExportImportException( e );
        }
    }

    public void overlay( Element element, ExportImportContext exportImportContext )
            throws ExportImportException {
        super.overlay( element, exportImportContext );
        // Without an "implementation" child the current implementation is left untouched. With
        // one, the implementation is reused or recreated by createForRestoreImplementation and
        // then overlaid from that child.
        final Element child = element.getChild( "implementation" );
        if ( child != null ) {
            try {
                implementation = (BPDActivityImplementation)createForRestoreImplementation( child );
                implementation.overlay( child, exportImportContext );
            }
            catch ( BpmnException e ) {
                throw ExportImportException.asExportImportException( e );
            }
        }
        // Scenario configs are read back from the same element that export wrote them to,
        // mirroring export.
        final BPDImportVisitor visitor = new BPDImportVisitor( element, exportImportContext );
        try {
            visitSimulationScenarioConfig( element, visitor );
        }
        catch ( BpmnException e ) {
            throw ExportImportException.asExportImportException( e );
        }
    }

    /**
     * Only the "name" property gets a validator built here: a string validator bound to this
     * activity with length 64. Any other property name is resolved by the base class.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if ("name".equals(propertyName)) {
            StringPropertyValidator validator = new StringPropertyValidator();
            validator.setModelObject(this);
            validator.setPropertyName("name");
            validator.setLength(64);
            return validator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Each child extends the location prefix so that every dependency records the path to where it
     * was found. Metric settings are only searched when they already exist; this method does not
     * create them.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (implementation != null) {
            implementation.internalFindDependencies(sourceId, location + "implementation/", l);
        }
        if (metricSettings != null) {
            metricSettings.internalFindDependencies(sourceId, location + " metricSettings/", l);
        }
    }

    /**
     * Builds "objectId/name" from the flow object. Example: id 42 and name Review give
     * "42/Review".
     */
    public String encodeActivityDetails() {
        return getFlowObject().getBpmnId().getObjectId() + "/" + getFlowObject().getName();
    }

    /**
     * The |= operator does not short-circuit, so every part is updated even after an earlier one
     * reports a change. The result is true when any part reported a change.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (implementation != null) {
            rc |= implementation.updateExternalDependencies(dependencyUpdates);
        }
        if (metricSettings != null)
            rc |= metricSettings.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    /**
     * Looks up a scenario config in the list by its BPMN id.
     */
    protected BPDSimulationScenarioActivityConfigImpl getSimulationScenarioConfig( BpmnObjectId id ) {
        return (BPDSimulationScenarioActivityConfigImpl)getObjectById( simulationScenarioConfigs, id );
    }

    /**
     * This getter can add to the list. When the scenario finds no config of its own, a default one
     * is created, appended and tied to the scenario, so later calls with that scenario return it.
     */
    public BPDSimulationScenarioActivityConfigImpl getSimulationScenarioConfig(BPDSimulationScenario scenario) {
        final BPDSimulationScenarioActivityConfigImpl rc =
            (BPDSimulationScenarioActivityConfigImpl) scenario.getSimulationScenarioConfig(simulationScenarioConfigs);
        return ( rc == null ) ? createDefaultScenarioActivityConfig(scenario) : rc;
    }

    /**
     * Copies the source scenario's config, reassigns the copy to the target scenario and appends
     * it. Nothing happens when the source has no config, and a clone failure is silently skipped.
     */
    public void copySimulationScenarioConfig(BPDSimulationScenario toScenario, BPDSimulationScenario fromScenario) {
        BPDSimulationScenarioActivityConfigImpl config =
            (BPDSimulationScenarioActivityConfigImpl) fromScenario.getSimulationScenarioConfig(simulationScenarioConfigs);
        if (config != null) {
            try {
                config = (BPDSimulationScenarioActivityConfigImpl) config.clone();
                config.setOwningSimulationScenario(toScenario);
                simulationScenarioConfigs.add(config);
            } catch (CloneNotSupportedException ignore) {}
        }
    }

    /**
     * The new config is already in the list when its owning scenario is set.
     */
    protected BPDSimulationScenarioActivityConfigImpl createDefaultScenarioActivityConfig(
        BPDSimulationScenario scenario )
    {
        BPDSimulationScenarioActivityConfigImpl rc = addSimulationScenarioActivityConfig();
        rc.setOwningSimulationScenario( scenario );
        return rc;
    }

    /**
     * Returns a read-only view that reflects later adds and removes. Changes go through the add
     * and remove methods.
     */
    public List getSimulationScenarioConfigs() {
        return Collections.unmodifiableList( simulationScenarioConfigs );
    }

    /**
     * The element is not read here. Only the restored id is used to create and register an empty
     * config.
     */
    protected BPDSimulationScenarioActivityConfigImpl createForRestoreSimulationScenarioConfig( BPDObjectIdImpl id,
        Element element ) throws BpmnException {
        return addSimulationScenarioActivityConfig( id );
    }

    /**
     * Draws a fresh id from the factory singleton for a new config.
     */
    public BPDSimulationScenarioActivityConfigImpl addSimulationScenarioActivityConfig() {
        return addSimulationScenarioActivityConfig( BPDBusinessProcessDiagramFactory.getInstance().getNextId() );
    }

    private BPDSimulationScenarioActivityConfigImpl addSimulationScenarioActivityConfig( BPDObjectIdImpl id ) {
        BPDSimulationScenarioActivityConfigImpl activityConfig = new BPDSimulationScenarioActivityConfigImpl( id, this );
        addSimulationScenarioActivityConfig( activityConfig );
        return activityConfig;
    }

    /**
     * Appends without checking for duplicates, so the same config can appear in the list twice.
     */
    public void addSimulationScenarioActivityConfig(BPDSimulationScenarioActivityConfigImpl activityConfig) {
        simulationScenarioConfigs.add( activityConfig );
    }

    /**
     * Removes the first equal entry; a config that is not in the list leaves it unchanged.
     */
    public void removeSimulationScenarioActivityConfig(BPDSimulationScenarioActivityConfigImpl activityConfig) {
        simulationScenarioConfigs.remove( activityConfig );
    }

    /**
     * Created once on first access with 4 and cached, so every later call returns the same
     * instance.
     */
    public MultipleMetricSettings getMetricSettings() {
        if (metricSettings == null) {
            metricSettings = new MultipleMetricSettings(4);
        }
        return metricSettings;
    }

    /**
     * Base errors are collected first, then the implementation's, into the same collection.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
        if (getImplementation() != null) {
            getImplementation().validate(validationErrors);
        }
    }
    
    /**
     * Returns the raw field without deriving it, so the result can be null while getBpmnTaskType
     * has not yet filled it.
     */
    public Integer getPersistedBpmnTaskType() {
        return bpmnTaskType;
    }
    
    /*
     * Derives the BPMN task type from the implementation type and, for tasks in a system lane,
     * from the type of the attached service.
     */
    public Integer getBpmnTaskType() {
    	// Derivation runs only while the field is null. Once set, the value is cached and not
    	// recomputed here, even if the implementation type or lane changes later.
    	if ( bpmnTaskType == null ) {
    		// Only a BPDLane carries the system-lane flag; any other lane, or none, is treated as
    		// not a system lane.
    		boolean isSystemLane = false;
    		BpmnLane lane = getFlowObject().getLane();
    		if (lane instanceof BPDLane) {
    			isSystemLane = ((BPDLane)lane).getSystemLane();
    		}
    		// Fixed mapping from implementation type to task type: 2 to 5, 3 to 4, 11 to 6, 12 to
    		// 7 and 4 to 3. Types 10 and 1 also depend on the lane, and 0 or any other value gives
    		// 0.
    		switch ( implementationType ) {
    			case 2:
    				bpmnTaskType = 5;
    				break;
    			case 3:
    				bpmnTaskType = 4;
    				break;
    			case 11:
    			    bpmnTaskType = 6;
    			    break;
    			case 12:
    			    bpmnTaskType = 7;
    			    break;
                case 4:
                    bpmnTaskType = 3;
                    break;
                // Type 10 gives 3 in a system lane and 1 otherwise.
                case 10:
    				if (isSystemLane) {
    					bpmnTaskType = 3;
    				} else {
    					bpmnTaskType = 1;
    				}
    				break;
    			// Example: a task implementation in a system lane whose attached service's process
    			// type prints the same as the RULE type gives 2. Any other found process type
    			// gives 3, and outside a system lane the result is 1.
    			case 1:
    				if (implementation instanceof BPDTaskActivityImpl) {
    					if (isSystemLane) {
    						// A null at any step of this chain (attached reference, versioning
    						// context, process element or process type) leaves the field null, so
    						// the fallback below decides.
    						Reference<POType.TWProcess> svcRef = ((BPDTaskActivityImpl)implementation).getAttachedActivityId();
    						if (svcRef != null) {
    							VersioningContext vContext = getVersioningContext();
    							if (vContext != null) {
    								TWTreeProcessElement element = TWProcessFactory.findProcessElement(vContext, svcRef);
    								if (element != null) {
    									BigDecimal processType = element.getProcessType();
    									if (processType != null) {
    										String processTypeAsString = processType.toString();
    										// The service's BigDecimal process type and the RULE
    										// type are compared by their string forms.
    										if ( TWProcess.ServiceType.RULE.getType().toString().equals(processTypeAsString) ) {
                                		        bpmnTaskType = 2;
                                		    } else {
    											bpmnTaskType = 3;
       											}
     									}
    								}
    							}
    						}
   						} else {
							bpmnTaskType = 1;
						}
					}
    				// Reached when type 1 has a non-task implementation or the service lookup came
    				// up empty; the lane alone then picks 3 or 1.
    				if ( bpmnTaskType == null ) {
    					if (isSystemLane) {
    						bpmnTaskType = 3;
    					} else {
    						bpmnTaskType = 1;
    					}
    				}
    				break;
    			case 0:
    				bpmnTaskType = 0;
    				break;
    			default:
    				bpmnTaskType = 0;
    				break;
    		}
    	}
    	return bpmnTaskType;
    }
    
    /**
     * Returns null when there is no diagram or the diagram has no persistence object, which
     * getBpmnTaskType treats as a missing service.
     */
    private VersioningContext getVersioningContext() {
        final BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) getDiagram();
        if (diagram != null) {
            final BPDTransferDataHelper po = diagram.getBusinessProcessDiagramPo();
            if (po != null) {
                return po.getVersioningContext();
            }
        }
        return null;
    }
    
    public BPDViewSize getPreferredSize() {
        return preferredSize;
    }
    
}
