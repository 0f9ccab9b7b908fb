/*
 * Checks each item of a service against rules that depend on the service's type, appending
 * ValidationError entries to a collection the caller supplies. getValidationVisitor turns the
 * process's stored type value into one of the nested validators. Each validator first runs the
 * shared basic checks: whether a nested service's type may be nested here, and whether an
 * asynchronous AIS is called directly. It then runs its own set of "no X" checks. The process
 * given at construction is shared by every check: it supplies the service type named in messages,
 * the versioning context used to resolve references, and the object each error is attached to.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;
import com.alvilin.component.ilogrule.persistence.ILOGDecision;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.component.scaconnector.persistence.SCAConnector;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.component.taskaction.persistence.TaskAction;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.wsdl.OperationType;

/**
 * Abstract base whose concrete subclasses are all private nested classes, so callers obtain
 * instances only through getValidationVisitor and then call visit once per item.
 */
public abstract class TWProcessValidationVisitor 
{
    /**
     * Passed as the source-class argument to logp; the logger is used only for FINE tracing inside
     * validateAISCanBeUsedInService.
     */
    private static final String CLASS_NAME = TWProcessValidationVisitor.class.getName();
    private static Logger logger = Logger.getLogger( CLASS_NAME );
    
    /**
     * The service being validated; assigned once by the constructor and read by every check for
     * its type, versioning context and as the owner of reported errors.
     */
    private TWProcess process;

    protected TWProcessValidationVisitor( TWProcess process )
    {
        this.process = process;
    }

    /**
     * Implementations append zero or more errors for the single item and never clear the
     * collection, so one collection can gather the errors of all items of a process.
     */
    public abstract void visit( Collection<ValidationError> validationErrors, TWProcessItem item );

    /**
     * Builds a new validator on each call; a type value that maps to a ServiceType not listed in
     * the switch, such as SCA, gets a BasicValidator and so only the nesting and AIS checks.
     */
    public static TWProcessValidationVisitor getValidationVisitor( TWProcess process )
    {
        switch( TWProcess.ServiceType.fromDbValue( process.getProcessType() ) )
        {
            case HUMAN:
                return new HumanValidator( process );
            case AJAX:
                return new AjaxValidator( process );
            case INTEGRATION:
                return new IntegrationValidator( process );
            case RULE:
                return new RuleValidator( process );
            case BACKGROUND:
                return new BackgroundValidator( process );
        }
        return new BasicValidator( process );
    }

    /**
     * Flags only WSConnector and JavaConnector components; other connector types, including
     * SCAConnector, pass this check. Like every check here it builds an English message and also a
     * localized one from a message key, with the item name and the service type name as arguments.
     */
    protected void validateNoIntegrations( Collection<ValidationError> validationErrors, TWProcessItem item )
    {
        TWComponentPO component = item.getTWComponentPO();
        if( WSConnector.class.isInstance( component ) || JavaConnector.class.isInstance( component ) )
        {
        	String msg = "'" + item.getName() + "' is an Integration and therefore is not allowed in a service of type '" + 
        	TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() + "'.";
            ValidationError.addStandardError( validationErrors, process, "", msg, VEMessages.getMessage( "com.alvilin.client.persistence.TWProcessValidationVisitor.integration.not.allowed.type", new Object[] { item.getName(), TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() } ) );
        }
    }

    /**
     * A Script is rejected only when getIsRule is true, while ILOGDecision and ILOGConnector
     * components are always rejected; both branches report under the same rule-script message key
     * and wording.
     */
    protected void validateNoRules( Collection<ValidationError> validationErrors, TWProcessItem item )
    {
        TWComponentPO component = item.getTWComponentPO();
        if( Script.class.isInstance( component ) )
        {
            Script script = Script.class.cast( component );
            if( script.getIsRule() )
            {
            	String msg = "'" + item.getName() + "' is a Rule Script and therefore is not allowed in a service of type '" +
            	TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() + "'.";
                ValidationError.addStandardError( validationErrors, process, "", msg, VEMessages.getMessage( "com.alvilin.client.persistence.TWProcessValidationVisitor.rule.script.not.allowed.type", new Object[] { item.getName(), TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() } ) );
            }
        }
        else if( component instanceof ILOGDecision || component instanceof ILOGConnector )
        {
        	String msg = "'" + item.getName() + "' is a Rule Script and therefore is not allowed in a service of type '" +
        	TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() + "'.";
            ValidationError.addStandardError( validationErrors, process, "", msg, VEMessages.getMessage( "com.alvilin.client.persistence.TWProcessValidationVisitor.rule.script.not.allowed.type", new Object[] { item.getName(), TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() } ) );
        }
    }

    /**
     * Splits TaskAction components by component name with validateNoCoachesOrPostpones: every
     * TaskAction except the one named "PostponeAction" counts as a Modify Task here. For example,
     * a PostponeAction item in a Rule service is reported by validateNoCoachesOrPostpones, not by
     * this method.
     */
    protected void validateNoModifyTask( Collection<ValidationError> validationErrors, TWProcessItem item )
    {
        TWComponentPO component = item.getTWComponentPO();
        if( TaskAction.class.isInstance( component ) && !"PostponeAction".equals( item.getTWComponentName() ) )
        {
        	String msg = "'" + item.getName() + "' is a Modify Task and therefore is not allowed in a service of type '" +
        	TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() + "'.";
        	ValidationError.addStandardError( validationErrors, process, "", msg, VEMessages.getMessage( "com.alvilin.client.persistence.TWProcessValidationVisitor.modify.task.not.allowed.type", new Object[] { item.getName(), TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() } ) );
        }
    }

    /**
     * Rejects any Coach, and the TaskAction named "PostponeAction"; a Coach takes the first
     * branch, so one item never yields both messages.
     */
    protected void validateNoCoachesOrPostpones( Collection<ValidationError> validationErrors, TWProcessItem item )
    {
        TWComponentPO component = item.getTWComponentPO();
        if( Coach.class.isInstance( component ) )
        {
        	String msg = "'" + item.getName() + "' is a Coach and therefore is not allowed in a service of type '" +
        	TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() + "'.";
            ValidationError.addStandardError( validationErrors, process, "", msg, VEMessages.getMessage( "com.alvilin.client.persistence.TWProcessValidationVisitor.coach.not.allowed.type", new Object[] { item.getName(), TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() } ) );
        }
        else if( TaskAction.class.isInstance( component ) && "PostponeAction".equals( item.getTWComponentName() ) )
        {
        	String msg = "'" + item.getName() + "' is a Postpone Task and therefore is not allowed in a service of type '" +
        	TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() + "'.";
        	ValidationError.addStandardError( validationErrors, process, "", msg, VEMessages.getMessage( "com.alvilin.client.persistence.TWProcessValidationVisitor.postpone.task.not.allowed.type", new Object[] { item.getName(), TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() } ) );
        }
    }

    /**
     * Applies only to SubProcess items. The attached service reference is resolved in this
     * process's versioning context, its tree element is looked up, and TWProcess.isNestableType
     * decides whether the attached type may appear inside this process's type.
     */
    protected void validateNesting( Collection<ValidationError> validationErrors, TWProcessItem item )
    {
        TWComponentPO component = item.getTWComponentPO();
        if( SubProcess.class.isInstance( component ) )
        {
            SubProcess sub = SubProcess.class.cast( component );
			// The lookup service comes from the global Registry and is fetched before the
			// reference is resolved, even when resolution then fails.
			ContextAndTypeTreeElementsLookup treeElementLookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject( PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP );
            // resolveQuietly yields null for a reference it cannot resolve, and in that case no
            // error is added.
            ResolvedID<POType.TWProcess> rid = Reference.resolveQuietly( process.getVersioningContext(), sub.getAttachedProcessRef() );
            if( rid != null )
            {
                // Elements are keyed by the resolved versioning context together with the
                // TWProcess type, and the map is indexed by ID.
                Map<ID, TWTreeElement> processElements = treeElementLookup.lookup( new Pair<VersioningContext, POType>(rid.getVersioningContext(), POType.TWProcess) );
                // The cast assumes entries under POType.TWProcess are TWTreeProcessElement; an ID
                // absent from the map gives null and skips the check.
                TWTreeProcessElement attached = (TWTreeProcessElement)processElements.get( rid.getId() );
                if( attached!= null && !TWProcess.isNestableType( attached.getProcessType(), process.getProcessType() ) )
                {
                	String msg = "The nested service '" + item.getName() + "' is of type '" +
                	TWProcess.ServiceType.fromDbValue( attached.getProcessType() ).getName() + "', which is not allowed in a service of type '" +
                	TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() + "'.";
                    ValidationError.addStandardError( validationErrors, process, "", msg, VEMessages.getMessage( "com.alvilin.client.persistence.TWProcessValidationVisitor.nested.service.is.type", new Object[] { item.getName(), TWProcess.ServiceType.fromDbValue( attached.getProcessType() ).getName(), TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() } ) );
                }
            }
        }
    }

    /**
     * Checks applied to every service type: nesting first, then AIS usage. Each subclass calls
     * super.visit before adding its own restrictions.
     */
    private static class BasicValidator extends TWProcessValidationVisitor
    {
        protected BasicValidator( TWProcess process )
        {
            super( process );
        }
        
        public void visit( Collection<ValidationError> validationErrors, TWProcessItem item )
        {
            validateNesting( validationErrors, item );
            validateAISCanBeUsedInService( validationErrors, item );
        }
        
    };
    
    /**
     * Human services also reject integrations and rules, but still allow coaches, postpones and
     * modify tasks.
     */
    private static class HumanValidator extends TWProcessValidationVisitor.BasicValidator
    {
        private HumanValidator( TWProcess process )
        {
            super( process );
        }
        
        public void visit( Collection<ValidationError> validationErrors, TWProcessItem item )
        {
            super.visit( validationErrors, item );
            validateNoIntegrations( validationErrors, item );
            validateNoRules( validationErrors, item );
        }
    };
    
    /**
     * Ajax services reject all four kinds: coaches and postpones, integrations, rules and modify
     * tasks.
     */
    private static class AjaxValidator extends TWProcessValidationVisitor.BasicValidator
    {
        private AjaxValidator( TWProcess process )
        {
            super( process );
        }
        
        public void visit( Collection<ValidationError> validationErrors, TWProcessItem item )
        {
            super.visit( validationErrors, item );
            validateNoCoachesOrPostpones( validationErrors, item );
            validateNoIntegrations( validationErrors, item );
            validateNoRules( validationErrors, item );
            validateNoModifyTask( validationErrors, item );
        }
    };  
    
    /**
     * Integration services reject coaches, postpones and rules, but allow integrations and modify
     * tasks.
     */
    private static class IntegrationValidator extends TWProcessValidationVisitor.BasicValidator
    {
        private IntegrationValidator( TWProcess process )
        {
            super( process );
        }
        
        public void visit( Collection<ValidationError> validationErrors, TWProcessItem item )
        {
            super.visit( validationErrors, item );
            validateNoCoachesOrPostpones( validationErrors, item );
            validateNoRules( validationErrors, item );
        }
    };
    
    /**
     * Rule services reject coaches, postpones, integrations and modify tasks, but allow rules.
     */
    private static class RuleValidator extends TWProcessValidationVisitor.BasicValidator
    {
        private RuleValidator( TWProcess process )
        {
            super( process );
        }
        
        public void visit( Collection<ValidationError> validationErrors, TWProcessItem item )
        {
            super.visit( validationErrors, item );
            validateNoCoachesOrPostpones( validationErrors, item );
            validateNoIntegrations( validationErrors, item );
            validateNoModifyTask( validationErrors, item );
        }
    };
    
    /**
     * Background services run the same four restrictions as Ajax services.
     */
    private static class BackgroundValidator extends TWProcessValidationVisitor.BasicValidator
    {
        private BackgroundValidator( TWProcess process )
        {
            super( process );
        }
        public void visit( Collection<ValidationError> validationErrors, TWProcessItem item )
        {
            super.visit( validationErrors, item );
            validateNoCoachesOrPostpones( validationErrors, item );
            validateNoIntegrations( validationErrors, item );
            validateNoRules( validationErrors, item );
            validateNoModifyTask( validationErrors, item );
        }
    };
    
    /**
     * Construct a validation error for a ProcessItem if we are referencing an AIS process
     * which is asynchronous and not one-way based on TreeElement information or resolved process.
     */
    protected void validateAISCanBeUsedInService( Collection<ValidationError> validationErrors, TWProcessItem processItem ) {
        // Only SubProcess items whose attached service resolves to a tree element of type
        // ServiceType.SCA are examined; all other items return without adding anything.
        TWComponentPO component = processItem.getTWComponentPO();
        if ( SubProcess.class.isInstance( component ) ) {
            // Deal with subprocess            
            SubProcess sub = SubProcess.class.cast( component );
            // Resolve the attached service reference
            ResolvedID<POType.TWProcess> rid = Reference.resolveQuietly( process.getVersioningContext(), sub.getAttachedProcessRef() );
            // An unresolvable reference ends the check without an error.
            if ( rid != null ) {
                ContextAndTypeTreeElementsLookup treeElementLookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject( PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP );

                // Same registry lookup as validateNesting: tree elements keyed by the resolved
                // context and the TWProcess type.
                Map<ID, TWTreeElement> services = treeElementLookup.lookup( new Pair<VersioningContext, POType>(rid.getVersioningContext(), POType.TWProcess) );
                // Retrieve the attached process tree element
                TWTreeProcessElement serviceTreeElement = (TWTreeProcessElement) services.get(rid.getId());

                // Only validate services of type SCA: AISs    
                if (serviceTreeElement != null && TWProcess.ServiceType.SCA.getType().equals(serviceTreeElement.getProcessType())) {
                    // Reached only for an attached SCA service. The ID is logged through the {0}
                    // placeholder of the message.
                    logger.logp( Level.FINE,CLASS_NAME, "validateAISCanBeUsedInService", "SubProcess resolved AIS id {0}",  rid.getId() );
                    // Stays false unless one of the two sources below proves an asynchronous call
                    // that is not one-way, so an SCA service without AIS info and without any
                    // SCAConnector adds no error.
                    boolean hasValidationError = false;
                    // Uses the cheap tree element when it carries AIS info and loads the full
                    // process model only otherwise.
                    if ( serviceTreeElement.hasAISInfo() ) {
                        // From the tree element, an error needs all three conditions: implemented,
                        // asynchronous, and an operation type string that differs from
                        // OperationType.ONE_WAY. For example, an implemented async
                        // request-response operation is flagged, an async one-way operation is
                        // not, and an unimplemented one is never flagged.
                        logger.logp( Level.FINE,CLASS_NAME, "validateAISCanBeUsedInService", "SubProcess has AIS Tree Element"); 
                        // Allow one way.  For two-way add an error condition if the operation is not one way
                        hasValidationError = serviceTreeElement.isImplemented()
                        && serviceTreeElement.isAsync() && !OperationType.ONE_WAY.toString().equals( serviceTreeElement.getOperationType() );
                    }
                    else {
                        // Retrieve the process for the AIS and look for a Mediation component
                        try {
                            logger.logp( Level.FINE,CLASS_NAME, "validateAISCanBeUsedInService", "Loading process model");   
                            // A failed load throws AlraNoException, which the catch below
                            // swallows, leaving hasValidationError false so the remaining items
                            // can still be validated.
                            TWProcess aisProcess = TWProcessFactory.getInstance().findByPrimaryKey(rid.getVersioningContext(), rid.getId());
                            // A null process is treated like a service without a connector: no
                            // error.
                            if ( aisProcess != null ) {
                                for ( Iterator i = aisProcess.getProcessItems().iterator(); i.hasNext(); ) {
                                    TWProcessItem item = (TWProcessItem) i.next();
                                    TWComponentPO mediationComp = item.getTWComponentPO();
                                    // Only the first SCAConnector, in the iteration order of
                                    // getProcessItems, decides the result; later connectors are
                                    // never inspected because of the break.
                                    if ( SCAConnector.class.isInstance( mediationComp ) ) {
                                        SCAConnector connector = SCAConnector.class.cast( mediationComp );
                                        // Allow one way.  For two-way add an error condition if the operation is not one way
                                        hasValidationError = connector.getIsAsyncInvocation() && !OperationType.ONE_WAY.toString().equals(connector.getOperationStyleAsString());
                                        // This is the first SCA connector which is the first mediation component, no need to continue the loop
                                        break;
                                    }
                                }
                            }
                        } catch (AlraNoException twe) {
                            // Ignore it and move on to avoid stopping the validation
                        }
                    }
                    
                    // Reported against the outer process with the item name and the outer service
                    // type, under the AISCannotBeUsedInService message key.
                    if ( hasValidationError ) {
                        logger.logp( Level.FINE,CLASS_NAME, "validateAISCanBeUsedInService", "Add validation error on subprocess");                    
                        String msg = "'" + processItem.getName() + "' should not be used in the service service of type '" +
                        TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() + "' unless executed with Task.";
                        ValidationError.addStandardError( validationErrors, process, "", msg, VEMessages.getMessage( "com.alvilin.client.persistence.TWProcessValidationVisitor.AISCannotBeUsedInService", new Object[] { processItem.getName(), TWProcess.ServiceType.fromDbValue( process.getProcessType() ).getName() } ) );
                    }
                }
            }
        }        
    }
}
