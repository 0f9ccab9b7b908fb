/*
 * Walks a business process diagram and collects script refactoring changes for a fixed set of its
 * properties. addLocals first declares each pool's parameters and private variables as tw.local.
 * variables in the JSContext. refactorComponents then visits the pools, the diagram-wide settings
 * and every flow object, in that order. The work is split into a tree of anonymous handler fields,
 * one per model type. Each handler wraps its object's named properties into one ObjectChange,
 * offers it to the shared ChangeSet, then passes child objects on, and several handlers, such as
 * the parameter-mapping one, are reused from many branches.
 */
package com.alvilin.core.script.js.refactoring.handler;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlow;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.embeddedbpdactivity.BPDEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.eventembeddedbpdactivity.BPDEventEmbeddedBpdActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.DueDateInterface;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.PriorityInterface;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskAssignmentTeamImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskAssignmentTeamServiceImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImplementation;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDExceptionEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayDecisionServiceImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGatewayImplementation;
import com.alvilin.bpd.model.impl.BPDAssignmentImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDExpressionImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDPortImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.refactoring.JSContext;
import com.alvilin.core.script.js.refactoring.JSType;
import com.alvilin.core.script.js.refactoring.change.ChangeSet;
import com.alvilin.core.script.js.refactoring.change.ObjectChange;
import com.alvilin.core.script.js.refactoring.refactorer.JSRefactorer;

import java.util.List;
import java.util.Vector;

/**
 * Ties the generic handler to the BPD object type and the BPD transfer helper. Its fields are
 * built in textual order, but each refers to the others only inside doRefactor bodies, so a later
 * field is already set whenever it is used.
 */
public class BPDRefactoringHandler extends PORefactoringHandler<POType.BPD,BPDTransferDataHelper>
{
    
    /**
     * Creates a new handler for BPDs
     */
    public BPDRefactoringHandler(VersioningContext vc, JSRefactorer refHandler)
    {
        super(POType.BPD, BPDTransferDataHelperFactory.getInstance(), vc, refHandler);
    }


    /**
     * Merges each pool's input parameters, output parameters and private variables into one raw
     * list, then declares each entry under the "tw.local." prefix. Its JSType is built from the
     * variable's class id target and its array flag. Pools that are not BPDPoolImpl and list
     * entries that are not BPDLocalVariable are skipped silently. A pool with no variables
     * declares nothing. The raw List and Vector are why the unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void addLocals(JSContext context, BPDTransferDataHelper bpd)
    {
        for (Object pool : bpd.getDiagram().getPools())
        {
            if (pool instanceof BPDPoolImpl)
            {
                BPDPoolImpl poolImpl = (BPDPoolImpl) pool;
                List vars = new Vector();
                vars.addAll(poolImpl.getInputParameters());
                vars.addAll(poolImpl.getOutputParameters());
                vars.addAll(poolImpl.getPrivateVariables());
                for (Object var : vars)
                {
                    if (var instanceof BPDLocalVariable)
                    {
                        BPDLocalVariable localVar = (BPDLocalVariable) var;
                        // The type is built from two values: the target id of the variable's class
                        // and whether it is an array. A variable holding an array of some class
                        // gets that class's target id with the array flag set.
                        context.declareVariable("tw.local.", localVar.getName(),
                                new JSType(localVar.getClassId().getTargetId(), localVar.getArrayOf()));
                    }
                }
            }
        }
    }


    /**
     * Runs the three top-level passes against one shared ChangeSet, in this order: pool variables,
     * then diagram settings, then every flow object the diagram returns from getAllFlowObjects.
     * The cast assumes the helper's diagram is a BPDBusinessProcessDiagramImpl, and any other
     * diagram type throws ClassCastException here.
     */
    @Override
    protected void refactorComponents(ChangeSet changes, BPDTransferDataHelper bpd) 
        throws AlraNoException
    {
        
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) bpd.getDiagram();
        poolHandler.tryRefactorAll(changes, diagram.getPools());
        settingsHandler.refactor(changes, diagram);
        flowObjectHandler.tryRefactorAll(changes, diagram.getAllFlowObjects());
    }
    
    /**
     * Handles properties that belong to the diagram itself rather than to any flow object.
     * instanceNameExpression is always refactored. The other properties are refactored only when
     * their matching type field selects the expression form.
     */
    private final ComponentHandler<BPDBusinessProcessDiagramImpl> settingsHandler 
        = new ComponentHandler<BPDBusinessProcessDiagramImpl>()
    {

        @Override
        protected void doRefactor(ChangeSet changes, BPDBusinessProcessDiagramImpl bpd)
        {
            ObjectChange bpdChange = new ObjectChange(bpd);
            bpdChange.consider(BPDRefactoringHandler.this.refactor(bpd, "instanceNameExpression"));
            // The due-date branches are exclusive. A diagram set to time calculation refactors
            // only dueDateTime, and one set to custom refactors only dueDateCustom. Any other
            // due-date type refactors neither.
            if (DueDateInterface.DUE_DATE_TYPE_USE_TIME_CALCULATION.equals(bpd
                                                                              .getDueDateType()))
            {
                bpdChange.consider(BPDRefactoringHandler.this.refactor(bpd, "dueDateTime"));
            }
            else if (DueDateInterface.DUE_DATE_TYPE_USE_CUSTOM.equals(bpd.getDueDateType()))
            {
                bpdChange.consider(BPDRefactoringHandler.this.refactor(bpd, "dueDateCustom"));
            }
            // Time schedule, timezone and holiday schedule are checked independently of one
            // another. A diagram may therefore add zero to three of these properties to the same
            // ObjectChange.
            if (BPDBusinessProcessDiagramImpl.TIME_SCHEDULE_TYPE_USE_EXPRESSION
                                             .equals(bpd.getTimeScheduleType()))
            {
                bpdChange.consider(BPDRefactoringHandler.this.refactor(bpd, "timeScheduleExpression"));
            }
            if (BPDBusinessProcessDiagramImpl.TIMEZONE_TYPE_USE_EXPRESSION
                                             .equals(bpd.getTimezoneType()))
            {
                bpdChange.consider(BPDRefactoringHandler.this.refactor(bpd, "timezoneExpression"));
            }
            if (BPDBusinessProcessDiagramImpl.HOLIDAY_SCHEDULE_TYPE_USE_EXPRESSION
                                             .equals(bpd.getHolidayScheduleType()))
            {
                bpdChange.consider(BPDRefactoringHandler.this.refactor(bpd, "holidayScheduleExpression"));
            }

            // The ObjectChange gathers every considered property of this diagram first and is
            // offered to the ChangeSet only once, as a whole.
            changes.consider(bpdChange);
        }

    };
    
    /**
     * For each pool, passes its input parameters, output parameters and private variables to the
     * variable handler. These are the same three lists that addLocals declares, so each declared
     * variable is also refactored.
     */
    private final UncheckedComponentHandler<BPDPoolImpl> poolHandler
        = new UncheckedComponentHandler<BPDPoolImpl>(BPDPoolImpl.class)
    {

        @Override
        public void doRefactor(ChangeSet changes, BPDPoolImpl pool) throws AlraNoException
        {
            variableHandler.tryRefactorAll(changes, pool.getInputParameters());
            variableHandler.tryRefactorAll(changes, pool.getOutputParameters());
            variableHandler.tryRefactorAll(changes, pool.getPrivateVariables());
        }

    };
    
    /**
     * Refactors a variable's default value, but only when getHasDefault reports one. A variable
     * without a default still yields an ObjectChange, just one with no properties considered.
     */
    private final UncheckedComponentHandler<BPDLocalVariableImpl> variableHandler
        = new UncheckedComponentHandler<BPDLocalVariableImpl>(BPDLocalVariableImpl.class)
    {

        @Override
        public void doRefactor(ChangeSet changes, BPDLocalVariableImpl var)
        {
            ObjectChange varChange = new ObjectChange(var);
            if (var.getHasDefault())
            {
                varChange.consider(BPDRefactoringHandler.this.refactor(var, "defaultValue"));
            }
            changes.consider(varChange);
        }

    };

    /**
     * Visits a flow object's assignments, its output ports and its component, then recurses into
     * its attached events through this same handler. Attached events are flow objects too, so
     * their own assignments, ports and components are covered in the same way.
     */
    private final UncheckedComponentHandler<BPDFlowObjectImpl> flowObjectHandler
        = new UncheckedComponentHandler<BPDFlowObjectImpl>(BPDFlowObjectImpl.class)
    {
        @Override
        public void doRefactor(ChangeSet changes, BPDFlowObjectImpl flowObject) throws AlraNoException
        {

            assignmentHandler.tryRefactorAll(changes, flowObject.getAssignments());
            portHandler.tryRefactorAll(changes, flowObject.getOutputPorts());
            flowComponentHandler.refactor(changes, flowObject.getComponent());
            // This refers to the enclosing field, not to a local handler. It is only reached after
            // construction, when the field is already set.
            flowObjectHandler.tryRefactorAll(changes, flowObject.getAttachedEvents());
        }

        // Dispatches on the component's runtime type. Activities go to the activity handler,
        // events pass each event action to the event-action handler, and gateways pass their
        // decision service on. Any other component type adds nothing to the ChangeSet.
        private final ComponentHandler<BPDFlowComponentModel> flowComponentHandler
            = new ComponentHandler<BPDFlowComponentModel>()
        {

            @Override
            protected void doRefactor(ChangeSet changes, BPDFlowComponentModel flowComponent)
                throws AlraNoException
            {
                if (flowComponent instanceof BPDActivityImpl)
                {
                    activityHandler.refactor(changes, (BPDActivityImpl) flowComponent);
                }
                else if (flowComponent instanceof BPDEventImpl)
                {
                    eventActionHandler.tryRefactorAll(changes, ((BPDEventImpl) flowComponent) .getEventActions());
                }
                else if (flowComponent instanceof BPDGatewayImpl)
                {
                    decisionServiceHandler.refactor(changes, ((BPDGatewayImpl) flowComponent).getDecisionService());  
                }
            }

        };
        
    };

    /**
     * Both sides of an assignment, from and to, are refactored into a single ObjectChange.
     */
    private final UncheckedComponentHandler<BPDAssignmentImpl> assignmentHandler
        = new UncheckedComponentHandler<BPDAssignmentImpl>(BPDAssignmentImpl.class)
    {

        @Override
        public void doRefactor(ChangeSet changes, BPDAssignmentImpl assn)
        {
            ObjectChange assnChange = new ObjectChange(assn);
            assnChange.consider(BPDRefactoringHandler.this.refactor(assn, "from"));
            assnChange.consider(BPDRefactoringHandler.this.refactor(assn, "to"));
            changes.consider(assnChange);
        }

    };

    /**
     * Refactors conditionScript only when the activity is conditional. The activity's own change
     * is offered before its implementation is visited, so it is recorded ahead of any changes the
     * implementation adds.
     */
    private final ComponentHandler<BPDActivityImpl > activityHandler
        = new ComponentHandler<BPDActivityImpl >()
    {

        @Override
        public void doRefactor(ChangeSet changes, BPDActivityImpl activity) throws AlraNoException
        {
            ObjectChange activityChange = new ObjectChange(activity);
            if (activity.getIsConditional())
            {
                activityChange.consider(BPDRefactoringHandler.this.refactor(activity, "conditionScript"));
            }
            
            changes.consider(activityChange);
            activityImplementationHandler.refactor(changes, activity.getImplementation());
        }
        
        // Picks a handler by the implementation's runtime type: task, script or linked
        // sub-process. Embedded and event-embedded processes are handled differently: their
        // sub-process is looked up by id through findFunction and passed to the inherited doHandle
        // with the same ChangeSet, so its changes join this one. Other implementation types are
        // ignored.
        private final ComponentHandler<BPDActivityImplementation> activityImplementationHandler
            = new ComponentHandler<BPDActivityImplementation>()
        {

            @Override
            protected void doRefactor(ChangeSet changes, BPDActivityImplementation activityImpl)
                throws AlraNoException
            {
                if (activityImpl instanceof BPDTaskActivityImpl)
                {
                    taskActivityHandler.refactor(changes, (BPDTaskActivityImpl) activityImpl);
                }
                else if (activityImpl instanceof BPDScriptActivityImpl)
                {
                    scriptActivityHandler.refactor(changes, (BPDScriptActivityImpl) activityImpl);
                }
                else if (activityImpl instanceof BPDSubBpdActivityImpl)
                {
                    linkedBpdHandler.refactor(changes, (BPDSubBpdActivityImpl) activityImpl);
                }
                else if (activityImpl instanceof BPDEmbeddedBpdActivity)
                {
                    // The embedded branch reads getEmbeddedProcessId, while the event-embedded
                    // branch below reads getEventEmbeddedProcessId. Apart from that, the two
                    // branches are the same.
                    ID<POType.BPD> subBpdId = ((BPDEmbeddedBpdActivity) activityImpl).getEmbeddedProcessId();
                    doHandle(changes, findFunction.execute(subBpdId));                    
                }
                else if (activityImpl instanceof BPDEventEmbeddedBpdActivity)
                {
                    ID<POType.BPD> subBpdId = ((BPDEventEmbeddedBpdActivity) activityImpl).getEventEmbeddedProcessId();
                    doHandle(changes, findFunction.execute(subBpdId));                    
                }
            }
            
        };

    };
    
    /**
     * Refactors a task's text fields, its conditional priority and scheduling expressions, its
     * team, its team filter and its input and output parameter mappings. The task's own
     * ObjectChange is offered before the team and mapping handlers add theirs.
     */
    private final ComponentHandler<BPDTaskActivityImpl> taskActivityHandler
        = new ComponentHandler<BPDTaskActivityImpl>()
    {

        @Override
        public void doRefactor(ChangeSet changes, BPDTaskActivityImpl taskActivity) throws AlraNoException
        {
            ObjectChange taskActivityChange = new ObjectChange(taskActivity);
            // Pointy-hash mode is switched on only for subject and narrative. The finally block
            // switches it off even if either refactor throws, so later properties of this task are
            // not processed under that mode. The same holds for every other component after it.
            refactorer.setPointyHashMode(true);
            try
            {
                taskActivityChange.consider(BPDRefactoringHandler.this.refactor(taskActivity, "subject"));
                taskActivityChange.consider(BPDRefactoringHandler.this.refactor(taskActivity, "narrative"));
            }
            finally
            {
                refactorer.setPointyHashMode(false);
            }
            // The priority expression is refactored only when the priority type selects an
            // expression. As with the diagram settings, dueDateTime and dueDateCustom are mutually
            // exclusive, while the schedule, time zone and holiday checks are independent.
            if (PriorityInterface.PRIORITY_TYPE_USE_EXPRESSION.equals(taskActivity.getPriorityType()))
            {
                taskActivityChange.consider(BPDRefactoringHandler.this.refactor(taskActivity, "priorityExpression"));
            }
            if (DueDateInterface.DUE_DATE_TYPE_USE_TIME_CALCULATION.equals(taskActivity.getDueDateType()))
            {
                taskActivityChange.consider(BPDRefactoringHandler.this.refactor(taskActivity, "dueDateTime"));
            }
            else if (DueDateInterface.DUE_DATE_TYPE_USE_CUSTOM.equals(taskActivity.getDueDateType()))
            {
                taskActivityChange.consider(BPDRefactoringHandler.this.refactor(taskActivity, "dueDateCustom"));
            }
            if (BPDTaskActivityImpl.TIME_SCHEDULE_TYPE_USE_EXPRESSION.equals(taskActivity.getTimeScheduleType()))
            {
                taskActivityChange.consider(BPDRefactoringHandler.this.refactor(taskActivity, "timeScheduleExpression"));
            }
            if (BPDTaskActivityImpl.TIMEZONE_TYPE_USE_EXPRESSION.equals(taskActivity.getTimeZoneType()))
            {
                taskActivityChange.consider(BPDRefactoringHandler.this.refactor(taskActivity, "timeZoneExpression"));
            }
            if (BPDTaskActivityImpl.HOLIDAY_SCHEDULE_TYPE_USE_EXPRESSION.equals(taskActivity.getHolidayScheduleType()))
            {
                taskActivityChange.consider(BPDRefactoringHandler.this.refactor(taskActivity, "holidayScheduleExpression"));
            }

            changes.consider(taskActivityChange);
            // Both casts require the team and the team filter to be these implementation classes.
            // Any other implementation would throw ClassCastException here.
            teamAssignmentHandler.refactor(changes, (TaskAssignmentTeamImpl) taskActivity.getTeam());
            teamServiceHandler.refactor(changes, (TaskAssignmentTeamServiceImpl) taskActivity.getTeamFilter());
            parameterMappingHandler.tryRefactorAll(changes, taskActivity.getInputParameterMapping());
            parameterMappingHandler.tryRefactorAll(changes, taskActivity.getOutputParameterMapping());
        }

        // Wraps the team's dynamicTeamName in its own ObjectChange, separate from the task's
        // change.
        private final ComponentHandler<TaskAssignmentTeamImpl> teamAssignmentHandler
            = new ComponentHandler<TaskAssignmentTeamImpl>()
        {

            @Override
            protected void doRefactor(ChangeSet changes, TaskAssignmentTeamImpl team)
            {
                ObjectChange teamChange = new ObjectChange(team);
                teamChange.consider(BPDRefactoringHandler.this.refactor(team, "dynamicTeamName"));
                changes.consider(teamChange);
            }

        };

        // A team filter service has no properties of its own refactored here. Only its input
        // activity parameter mapping goes through the shared mapping handler.
        private final ComponentHandler<TaskAssignmentTeamServiceImpl> teamServiceHandler
            = new ComponentHandler<TaskAssignmentTeamServiceImpl>()
        {

            @Override
            protected void doRefactor(ChangeSet changes,
                                      TaskAssignmentTeamServiceImpl teamService)
                throws AlraNoException
            {
                parameterMappingHandler.tryRefactorAll(changes, teamService.getInputActivityParameterMapping());
            }

        };

    };
    
    /**
     * The whole script body of a script activity is refactored as the single "script" property.
     */
    private final ComponentHandler<BPDScriptActivityImpl> scriptActivityHandler
        = new ComponentHandler<BPDScriptActivityImpl>()
    {

        @Override
        public void doRefactor(ChangeSet changes, BPDScriptActivityImpl scriptActivity)
        {
            ObjectChange scriptActivityChange = new ObjectChange(scriptActivity);
            scriptActivityChange.consider(BPDRefactoringHandler.this.refactor(scriptActivity, "script"));
            changes.consider(scriptActivityChange);
        }

    };

    /**
     * Refactors the expression that chooses the sub-process dynamically and offers that change
     * first. It then passes the input and output process parameter mappings to the shared mapping
     * handler.
     */
    private final ComponentHandler<BPDSubBpdActivityImpl> linkedBpdHandler
        = new ComponentHandler<BPDSubBpdActivityImpl>()
    {

        @Override
        protected void doRefactor(ChangeSet changes, BPDSubBpdActivityImpl linkedBpd)
            throws AlraNoException
        {
            ObjectChange linkedBpdChange = new ObjectChange(linkedBpd);
            linkedBpdChange.consider(BPDRefactoringHandler.this.refactor(linkedBpd, "dynamicSubProcessExpression"));
            changes.consider(linkedBpdChange);
            parameterMappingHandler.tryRefactorAll(changes, linkedBpd.getInputProcessParameterMapping());
            parameterMappingHandler.tryRefactorAll(changes, linkedBpd.getOutputProcessParameterMapping());
        }
    };

    /**
     * Shared by task activities, team filter services, linked sub-processes, message events and
     * decision gateways. Each mapping's "value" property becomes one ObjectChange.
     */
    private final UncheckedComponentHandler<BPDParameterMappingImpl> parameterMappingHandler
        = new UncheckedComponentHandler<BPDParameterMappingImpl>(BPDParameterMappingImpl.class)
    {


        @Override
        public void doRefactor(ChangeSet changes, BPDParameterMappingImpl mapping)
        {
            ObjectChange mappingChange = new ObjectChange(mapping);
            mappingChange.consider(BPDRefactoringHandler.this.refactor(mapping, "value"));
            changes.consider(mappingChange);
        }

    };

    /**
     * Delegates each event action to a handler for its implementation. The action object itself
     * contributes no ObjectChange.
     */
    private final UncheckedComponentHandler<BPDEventActionImpl> eventActionHandler
        = new UncheckedComponentHandler<BPDEventActionImpl>(BPDEventActionImpl.class)
    {


        @Override
        public void doRefactor(ChangeSet changes, BPDEventActionImpl eventAction)
            throws AlraNoException
        {
            eventImplementationHandler.refactor(changes, eventAction.getImplementation());
        }
        
        private final ComponentHandler<BPDEventImplementation> eventImplementationHandler
            = new ComponentHandler<BPDEventImplementation>()
        {

            // Message actions refactor messageCondition and offer it before their parameter
            // mappings. Exception actions refactor only "value". Timer actions refactor
            // customDate, relativeTime and toleranceInterval unconditionally. For any other
            // implementation type, the ObjectChange built above is never offered.
            @Override
            protected void doRefactor(ChangeSet changes, BPDEventImplementation eventImpl)
                throws AlraNoException
            {
                ObjectChange eventImplChange = new ObjectChange(eventImpl);
                if (eventImpl instanceof BPDMessageEventActionImpl)
                {
                    BPDMessageEventActionImpl bpdMessageEA = (BPDMessageEventActionImpl) eventImpl;
                    eventImplChange.consider(BPDRefactoringHandler.this.refactor(bpdMessageEA, "messageCondition"));
                    changes.consider(eventImplChange);
                    parameterMappingHandler.tryRefactorAll(changes, bpdMessageEA.getInputActivityParameterMapping());
                    parameterMappingHandler.tryRefactorAll(changes, bpdMessageEA.getOutputActivityParameterMapping());
                }
                else if (eventImpl instanceof BPDExceptionEventActionImpl)
                {
                    BPDExceptionEventActionImpl bpdExceptionEA = (BPDExceptionEventActionImpl) eventImpl;
                    eventImplChange.consider(BPDRefactoringHandler.this.refactor(bpdExceptionEA, "value"));
                    changes.consider(eventImplChange);
                }
                else if (eventImpl instanceof BPDTimerEventActionImpl)
                {
                    BPDTimerEventActionImpl bpdTimerEA = (BPDTimerEventActionImpl) eventImpl;
                    eventImplChange.consider(BPDRefactoringHandler.this.refactor(bpdTimerEA, "customDate"));
                    eventImplChange.consider(BPDRefactoringHandler.this.refactor(bpdTimerEA, "relativeTime"));
                    eventImplChange.consider(BPDRefactoringHandler.this.refactor(bpdTimerEA, "toleranceInterval"));
                    changes.consider(eventImplChange);
                }
            }

        };

    };

    /**
     * Only the decision-service kind of gateway implementation is handled, by passing its input
     * and output activity parameter mappings on. Other gateway implementations add nothing.
     */
    private final ComponentHandler<BPDGatewayImplementation> decisionServiceHandler
        = new ComponentHandler<BPDGatewayImplementation>()
    {


        @Override
        public void doRefactor(ChangeSet changes,
                               BPDGatewayImplementation decisionService)
            throws AlraNoException
        {
            if (decisionService instanceof BPDGatewayDecisionServiceImpl)
            {
                BPDGatewayDecisionServiceImpl decisionServiceImpl = (BPDGatewayDecisionServiceImpl)decisionService;
                parameterMappingHandler.tryRefactorAll(changes, decisionServiceImpl.getInputActivityParameterMapping());
                parameterMappingHandler.tryRefactorAll(changes, decisionServiceImpl.getOutputActivityParameterMapping());
            }
        }

        
    };

    /**
     * Follows each output port to its flow's connection model. Only sequence flows carry a
     * condition, and that condition is handed to the expression handler.
     */
    private final UncheckedComponentHandler<BPDPortImpl> portHandler
        = new UncheckedComponentHandler<BPDPortImpl>(BPDPortImpl.class)
    {


        @Override
        public void doRefactor(ChangeSet changes, BPDPortImpl port) throws AlraNoException
        {
            try
            {
                BPDConnectionModel connection = port.getFlow().getConnectionModel();
                if (connection instanceof BPDSequenceFlow)
                {
                    expressionHandler.tryRefactor(changes, ((BPDSequenceFlow) connection).getCondition());
                }
            }
            catch (NullPointerException e)
            {
                // ports without a flow or connection are skipped
            }
        }

        // Refactors the "expression" property of a sequence flow's condition into one
        // ObjectChange. It is reached only through the port handler.
        private final UncheckedComponentHandler<BPDExpressionImpl> expressionHandler 
            = new UncheckedComponentHandler<BPDExpressionImpl>(BPDExpressionImpl.class)
        {


            @Override
            public void doRefactor(ChangeSet changes, BPDExpressionImpl expression)
            {
                ObjectChange expressionChange = new ObjectChange(expression);
                expressionChange.consider(BPDRefactoringHandler.this.refactor(expression, "expression"));
                changes.consider(expressionChange);
            }

        };
    };
    
}
