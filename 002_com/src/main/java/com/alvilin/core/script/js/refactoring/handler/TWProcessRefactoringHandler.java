/*
 * Rewrites the JavaScript held in the parts of a process definition during a refactoring. Process
 * parameters and variables are declared as tw.local locals; refactorComponents then walks
 * parameters, variables and process items, and sends each item's pre/post scripts and attached
 * component to a handler chosen by the component's exact class. Handlers wrap each object in an
 * ObjectChange, fold in the per-property results of refactor, and add it to the shared ChangeSet.
 * Fields holding embedded text are refactored with the refactorer's pointy hash mode switched on,
 * and a finally block switches it off again. Connector handlers refactor their configuration into
 * a throwaway change set tied to the current process id, then record only a change of the
 * connector's serialized definition.
 */
package com.alvilin.core.script.js.refactoring.handler;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.CaseManagerConnectorConfiguration;
import com.alvilin.client.persistence.ECMConnectorConfiguration;
import com.alvilin.client.persistence.ILOGConnectorConfiguration;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemPrePost;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coachng.persistence.CoachNG;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.ecmconnector.persistence.ECMConnector;
import com.alvilin.component.exception.persistence.ExceptionComponent;
import com.alvilin.component.exitpoint.persistence.ExitPoint;
import com.alvilin.component.icmconnector.persistence.ICMCaseConnector;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;
import com.alvilin.component.ilogrule.persistence.ILOGDecision;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.component.scaconnector.persistence.SCAConnector;
import com.alvilin.component.stayonpage.persistence.StayOnPage;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.component.taskaction.persistence.TaskAction;
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableUse;
import com.alvilin.component.trackingpoint.persistence.TrackingPoint;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.script.js.refactoring.JSContext;
import com.alvilin.core.script.js.refactoring.JSStringUtils;
import com.alvilin.core.script.js.refactoring.JSType;
import com.alvilin.core.script.js.refactoring.change.ChangeSet;
import com.alvilin.core.script.js.refactoring.change.ObjectChange;
import com.alvilin.core.script.js.refactoring.change.PropertyChange;
import com.alvilin.core.script.js.refactoring.refactorer.JSRefactorer;
import com.alvilin.server.eai.core.ConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;
import com.alvilin.server.eai.core.JavaParameterMapping;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * The unchecked warnings come from the raw ComponentHandler and Class used when dispatching
 * through componentHandlerMap, whose values are stored under wildcard types.
 */
@SuppressWarnings("unchecked")
public class TWProcessRefactoringHandler extends PORefactoringHandler<POType.TWProcess, TWProcess> {
    /**
     * Plays two roles. POINTY_HASH_MODE > 0 yields the boolean passed to setPointyHashMode (1 > 0
     * gives true). It is also the password-mode value that a configuration must report before its
     * password field is refactored at all.
     */
    private static final int POINTY_HASH_MODE = 1;

    /**
     * Shared state between refactorComponents and the connector handlers. It must be set before
     * any handler builds a DummyChangeDescription, and it holds the id of the last process
     * refactored.
     */
    private ID<POType.TWProcess> currentPOId;

    /**
     * Keys are exact runtime classes, because lookup uses getClass, so a subclass of a listed
     * component finds no entry. A key mapped to null marks a component that is known and
     * deliberately skipped, which is different from a missing key.
     */
    private final Map<Class<? extends TWComponentPO>, ComponentHandler<? extends TWComponentPO>> componentHandlerMap;

    public TWProcessRefactoringHandler(VersioningContext vc, JSRefactorer refactorer) {
        super(POType.TWProcess, TWProcessFactory.getInstance(), vc, refactorer);

        // This runs in the constructor body, after every field initializer has run, so each
        // handler field read by createComponentHandlerMap is already non-null. A field initializer
        // placed above the handler declarations would capture nulls instead.
        componentHandlerMap = createComponentHandlerMap();
    }

    @Override
    protected void addLocals(JSContext context, TWProcess process) {
        // Each parameter becomes tw.local.<name>, typed by its class id's target and its array
        // flag. Parameters are declared before variables.
        for (TWProcessParameter param : process.getProcessParameters())
            context.declareVariable(
                "tw.local.", param.getName(),
                new JSType(param.getClassId().getTargetId(), param.getIsArrayOf()));
        for (TWProcessVariable var : process.getProcessVariables() )
            context.declareVariable(
                "tw.local.", var.getName(),
                new JSType(var.getClassId().getTargetId(), var.getIsArrayOf()));
    }

    @Override
    protected void refactorComponents(ChangeSet changes, TWProcess po) throws AlraNoException {
        // Recorded first, because the connector handlers reached through processItemHandler read
        // it to create their dummy change sets.
        currentPOId = po.getId();

        // The order is parameters, then variables, then items, so the item changes follow the
        // declaration changes in the set.
        processParameterHandler.refactorAll(changes, po.getProcessParameters());
        processVariableHandler.refactorAll(changes, po.getProcessVariables());
        processItemHandler.refactorAll(changes, po.getProcessItems());
    }

    /**
     * There are 19 entries: 13 with handlers and 6 mapped to null. An initial capacity of 20 lets
     * a HashMap hold them without resizing, since it rounds to 32 buckets with a threshold of 24.
     */
    private Map<Class<? extends TWComponentPO>, ComponentHandler<? extends TWComponentPO>> createComponentHandlerMap() {
        Map<Class<? extends TWComponentPO>, ComponentHandler<? extends TWComponentPO>>
            definiteMap = new HashMap<Class<? extends TWComponentPO>, ComponentHandler<? extends TWComponentPO>>(20);
        definiteMap.put(ECMConnector.class, ecmConnectorHandler);
        definiteMap.put(ExceptionComponent.class, exceptionComponentHandler);
        definiteMap.put(ICMCaseConnector.class, icmCaseConnectorHandler);
        definiteMap.put(ILOGConnector.class, ilogConnectorHandler);
        definiteMap.put(InvokeUcaComponent.class, invokeUcaHandler);
        definiteMap.put(JavaConnector.class, javaConnectorHandler);
        definiteMap.put(Script.class, scriptHandler);
        definiteMap.put(SubProcess.class, subProcessHandler);
        definiteMap.put(TaskAction.class, taskActionHandler);
        definiteMap.put(TaskSender.class, taskSenderHandler);
        definiteMap.put(TrackingPoint.class, trackingPointHandler);
        definiteMap.put(TWSwitch.class, switchHandler);
        definiteMap.put(WSConnector.class, wsConnectorHandler);

        // these components are definitely left unchanged
        definiteMap.put(Coach.class, null);
        definiteMap.put(CoachNG.class, null);
        definiteMap.put(ExitPoint.class, null);
        definiteMap.put(ILOGDecision.class, null);
        definiteMap.put(SCAConnector.class, null);
        definiteMap.put(StayOnPage.class, null);

        return definiteMap;
    }
    
    /** Disables undo and redo processing in sub-ChangeSets; tracking is fixed to the PO given at construction. */
    private static class DummyChangeDescription extends ChangeSet {
        private static final long serialVersionUID = 1L;
        
        public <T extends POType.WithUUID<T>> DummyChangeDescription(ID<T> poId) {
            // Passes null to the ChangeSet constructor; whatever that parameter governs in the
            // base class is left unset for these throwaway sets.
            super(null);
            super.startTracking(poId);
        }
        
        @Deprecated
        public <T extends POType.WithUUID<T>> void startTracking(ID<T> poId) {
            throw new IllegalStateException();
        }
        
        @Deprecated
        public <T extends POType.WithUUID<T>> void stopTracking(ID<T> poId) {
            throw new IllegalStateException();
        }
        
        @Deprecated
        public void redo() {
            throw new UnsupportedOperationException();
        }
        
        @Deprecated
        public void undo() {
            throw new UnsupportedOperationException();
        }
    }

    private final ComponentHandler<TWProcessParameter>processParameterHandler = new ComponentHandler<TWProcessParameter>() {
        // The default value is refactored only when the parameter declares one. The ObjectChange
        // is handed to changes in either case.
        @Override public void doRefactor(ChangeSet changes, TWProcessParameter param) {
            ObjectChange paramChange = new ObjectChange(param);
            if (param.getHasDefault())
                paramChange.consider(refactor(param, "defaultValue"));
            changes.consider(paramChange);
        }
    };

    private final ComponentHandler<TWProcessVariable> processVariableHandler = new ComponentHandler<TWProcessVariable>() {
        // Same pattern as for parameters: defaultValue is refactored only when getHasDefault is
        // true.
        @Override public void doRefactor(ChangeSet changes, TWProcessVariable var) {
            ObjectChange varChange = new ObjectChange(var);
            if (var.getHasDefault())
                varChange.consider(refactor(var, "defaultValue"));
            changes.consider(varChange);
        }
    };

    private final ComponentHandler<TWProcessItem> processItemHandler = new ComponentHandler<TWProcessItem>() {
        @Override public void doRefactor(ChangeSet changes, TWProcessItem item) throws AlraNoException {
            // Pre/post scripts are refactored before the component, so their changes come first in
            // the set. They are handled even when the item has no component.
            prePostHandler.refactorAll(changes, item.getProcessItemPrePosts());
            final TWComponentPO component = item.getTWComponentPO();
            if (component != null) {
                final Class componentClazz = component.getClass();
                final ComponentHandler handler;
                // containsKey is needed because get returns null both for a skipped class and for
                // an unknown one. Only an unknown class reaches the log branch below.
                if (componentHandlerMap.containsKey(componentClazz)) {
                    handler = componentHandlerMap.get(componentClazz);
                    // A null handler is one of the deliberately unchanged component types, so
                    // nothing is recorded for it.
                    if (handler != null)
                        handler.refactor(changes, component);
                }
                else {
                    // The level check avoids building the argument array when FINE logging is off.
                    // In the message, the doubled quotes print as single quotes in MessageFormat.
                    if (log.isLoggable(Level.FINE))
                        log.logp(Level.FINE, className, "doRefactor",
                            "No component handler defined for process item ''{0}'' [component type ''{1}''].",
                            new Object[] {item.getName(), component.getClass().getName()});
                }
            }
        }
        // Declared inside the anonymous item handler, so it is created together with that handler
        // and used only by it. Each pre/post gets its script property refactored unconditionally.
        private final ComponentHandler<TWProcessItemPrePost> prePostHandler = new ComponentHandler<TWProcessItemPrePost>() {
            @Override protected void doRefactor(ChangeSet changes, TWProcessItemPrePost prePost) {
                ObjectChange prePostChange = new ObjectChange(prePost);
                prePostChange.consider(refactor(prePost, "script"));
                changes.consider(prePostChange);
            }
        };
    };

    private final ComponentHandler<ECMConnector> ecmConnectorHandler = new ComponentHandler<ECMConnector>() {
        @Override public void doRefactor(ChangeSet changes, ECMConnector connector) throws AlraNoException {
            ObjectChange connectorChange = new ObjectChange(connector);
            ECMConnectorConfiguration config = connector.getConnectorConfig();
            // note the dummy ChangeDescription here
            ecmConnectorConfigHandler.refactor(new DummyChangeDescription(currentPOId), config);
            // Compares the connector's stored definition with the config serialized after
            // refactoring. If refactoring altered the config, the two strings differ.
            PropertyChange configChange = new PropertyChange("definition", connector.getDefinition(), config.toXMLString());
            if (configChange.isNeeded()) {
                // The new definition is applied to the connector at once, before the change is
                // added to the ObjectChange. An unchanged definition adds nothing, but the
                // connector's ObjectChange is still considered.
                configChange.redoOn(connector);
                connectorChange.consider(configChange);
            }
            changes.consider(connectorChange);
        }
        
        private final ComponentHandler<ECMConnectorConfiguration> ecmConnectorConfigHandler = new ComponentHandler<ECMConnectorConfiguration>() {
            @Override protected void doRefactor(ChangeSet changes, ECMConnectorConfiguration config) throws AlraNoException {
                // The ECM configuration needs no fields of its own refactored. It goes straight to
                // the generic header and parameter walk.
                connectorConfigHandler.refactor(changes, config);
            }
        };
    };

    private final ComponentHandler<ExceptionComponent> exceptionComponentHandler = new ComponentHandler<ExceptionComponent>() {
        @Override public void doRefactor(ChangeSet changes, ExceptionComponent exception) throws AlraNoException {
            // Only the component's parameter mappings are refactored; no ObjectChange is made for
            // the exception component itself.
            parameterMappingHandler.refactorAll(changes, exception.getParameterMappings());
        }
    };

    private final ComponentHandler<ICMCaseConnector> icmCaseConnectorHandler = new ComponentHandler<ICMCaseConnector>() {
        @Override protected void doRefactor(ChangeSet changes, ICMCaseConnector connector) throws AlraNoException {
            ObjectChange connectorChange = new ObjectChange(connector);
            CaseManagerConnectorConfiguration config = connector.getConnectorConfig();
            // note the dummy ChangeDescription here
            icmCaseConnectorConfigHandler.refactor(new DummyChangeDescription(currentPOId), config);
            PropertyChange configChange = new PropertyChange("definition", connector.getDefinition(), config.toXMLString());
            if (configChange.isNeeded()) {
                configChange.redoOn(connector);
                connectorChange.consider(configChange);
            }
            changes.consider(connectorChange);
        }
        
        private final ComponentHandler<CaseManagerConnectorConfiguration> icmCaseConnectorConfigHandler = new ComponentHandler<CaseManagerConnectorConfiguration>() {
            @Override protected void doRefactor(ChangeSet changes, CaseManagerConnectorConfiguration config) throws AlraNoException {
                connectorConfigHandler.refactor(changes, config);
            }
        };
    };

    private final ComponentHandler<ILOGConnector> ilogConnectorHandler = new ComponentHandler<ILOGConnector>() {
        @Override protected void doRefactor(ChangeSet changes, ILOGConnector connector) throws AlraNoException {
            ObjectChange connectorChange = new ObjectChange(connector);
            ILOGConnectorConfiguration config = connector.getConnectorConfig();
            // note the dummy ChangeDescription here
            ilogConnectorConfigHandler.refactor(new DummyChangeDescription(currentPOId), config);
            PropertyChange configChange = new PropertyChange("definition", connector.getDefinition(), config.toXMLString());
            if (configChange.isNeeded()) {
                configChange.redoOn(connector);
                connectorChange.consider(configChange);
            }
            changes.consider(connectorChange);
        }
        
        private final ComponentHandler<ILOGConnectorConfiguration> ilogConnectorConfigHandler = new ComponentHandler<ILOGConnectorConfiguration>() {
            @Override protected void doRefactor(ChangeSet changes, ILOGConnectorConfiguration config) throws AlraNoException {
                ObjectChange configChange = new ObjectChange(config);
                // soapPort and jmxUsername are always refactored in pointy hash mode. jmxPassword
                // is refactored only when getJmxPasswordMode equals 1.
                refactorer.setPointyHashMode(POINTY_HASH_MODE > 0);
                try {
                    configChange.consider(refactor(config, "soapPort"));
                    configChange.consider(refactor(config, "jmxUsername"));
                    if (config.getJmxPasswordMode() == POINTY_HASH_MODE)
                        configChange.consider(refactor(config, "jmxPassword"));
                }
                finally {
                    // Resetting to false, rather than to the earlier value, is why the SOAP
                    // handler is called only after this finally. Calling it inside the try would
                    // let its own reset switch the mode off early.
                    refactorer.setPointyHashMode(false);
                }
                changes.consider(configChange);
                // Runs after this config's own ObjectChange is considered, so the SOAP-level and
                // connector-level changes follow it in the same set.
                soapConnectorConfigHandler.refactor(changes, config);
            }
        };
    };

    private final ComponentHandler<InvokeUcaComponent> invokeUcaHandler = new ComponentHandler<InvokeUcaComponent>() {
        @Override public void doRefactor(ChangeSet changes, InvokeUcaComponent invokeUca) throws AlraNoException {
            // the existence and signature of the UCA are not checked here
            callableMappingHandler.refactor(changes, invokeUca);
        }
    };

    private final ComponentHandler<JavaConnector> javaConnectorHandler = new ComponentHandler<JavaConnector>() {
        @Override protected void doRefactor(ChangeSet changes, JavaConnector connector) throws AlraNoException {
            ObjectChange connectorChange = new ObjectChange(connector);
            // The configuration comes from loadConnectorConfig rather than a getter. It is then
            // serialized back with toXMLString for the definition comparison below.
            JavaConnectorConfiguration config = connector.loadConnectorConfig();
            // note the dummy ChangeDescription here
            javaConnectorConfigHandler.refactor(new DummyChangeDescription(currentPOId), config);
            PropertyChange configChange = new PropertyChange("definition", connector.getDefinition(), config.toXMLString());
            if (configChange.isNeeded()) {
                configChange.redoOn(connector);
                connectorChange.consider(configChange);
            }
            changes.consider(connectorChange);
        }
        
        private final ComponentHandler<JavaConnectorConfiguration> javaConnectorConfigHandler = new ComponentHandler<JavaConnectorConfiguration>() {
            @Override protected void doRefactor(ChangeSet changes, JavaConnectorConfiguration config) throws AlraNoException {
                // Input mappings are walked before output mappings. Neither pass uses pointy hash
                // mode.
                javaParameterMappingHandler.refactorAll(changes, config.getInputParameters());
                javaParameterMappingHandler.refactorAll(changes, config.getOutputParameters());
            }
        };
        private final ComponentHandler<JavaParameterMapping> javaParameterMappingHandler = new ComponentHandler<JavaParameterMapping>() {
            @Override protected void doRefactor(ChangeSet changes, JavaParameterMapping mapping) throws AlraNoException {
                ObjectChange mappingChange = new ObjectChange(mapping);
                // Only the mapping's argument property is refactored.
                mappingChange.consider(refactor(mapping, "argument"));
                changes.consider(mappingChange);
            }
        };
    };

    private final ComponentHandler<Script> scriptHandler = new ComponentHandler<Script>() {
        @Override public void doRefactor(ChangeSet changes, Script script) throws AlraNoException {
            ObjectChange scriptChange = new ObjectChange(script);
            // A default-type script is refactored as one whole property. An embedded-type script
            // is split as described below. Any other type leaves the script untouched, but an
            // empty ObjectChange is still considered.
            if (script.DEFAULT_SCRIPT_TYPE_ID.equals(script.getScriptTypeId()))
                scriptChange.consider(refactor(script, "script"));
            else if (script.EMBEDDED_SCRIPT_TYPE_ID.equals(script.getScriptTypeId())) {
                String scriptletBefore = script.getScript();
                // The same line ending is used to split and to rejoin, so the line breaks the
                // helper reports are kept.
                String lineEnding = JSStringUtils.discernLineEnding(scriptletBefore);
                List<String> sb = JSStringUtils.explode(scriptletBefore, lineEnding);
                // For "a\nb\nc", the binding part is "a" and the embedded part is "b\nc". A
                // single-line script yields an empty list for the embedded part.
                String bindingPart = sb.get(0);
                String embeddedPart = JSStringUtils.flatten(sb.subList(1, sb.size()), lineEnding);
                List<String> sa = CollectionsFactory.newArrayList();
                // The binding line is refactored before pointy hash mode is switched on, so it is
                // treated as ordinary script.
                sa.add(refactorer.refactor(bindingPart)); // first line is the binding
                refactorer.setPointyHashMode(POINTY_HASH_MODE > 0);
                try {
                    sa.add(refactorer.refactor(embeddedPart)); // the rest is refactored in pointy hash mode
                }
                finally {
                    // Always reset, so the next component is not refactored in pointy hash mode
                    // even if refactoring the embedded part throws.
                    refactorer.setPointyHashMode(false);
                }
                String scriptletAfter = JSStringUtils.flatten(sa, lineEnding);                
                // The refactorer's output is compared with the original. The new text is applied
                // to the script only when the two differ.
                PropertyChange scriptletChange = new PropertyChange("script", scriptletBefore, scriptletAfter);
                if (scriptletChange.isNeeded()) {
                    scriptletChange.redoOn(script);
                    scriptChange.consider(scriptletChange);
                }
            }
            changes.consider(scriptChange);
        }
    };

    private final ComponentHandler<SubProcess> subProcessHandler = new ComponentHandler<SubProcess>() {
        @Override protected void doRefactor(ChangeSet changes, SubProcess subProcess) throws AlraNoException {
            // the existence and signature of the sub process are not checked here
            parameterMappingHandler.refactorAll(changes, subProcess.getParameterMappings());
            callableMappingHandler.refactor(changes, subProcess);
        }
    };

    private final ComponentHandler<TaskAction> taskActionHandler = new ComponentHandler<TaskAction>() {
        @Override public void doRefactor(ChangeSet changes, TaskAction taskAction) throws AlraNoException {
            ObjectChange taskActionChange = new ObjectChange(taskAction);
            // Only otherTaskId is refactored, in normal mode.
            taskActionChange.consider(refactor(taskAction, "otherTaskId"));
            changes.consider(taskActionChange);
        }
    };

    private final ComponentHandler<TaskSender> taskSenderHandler = new ComponentHandler<TaskSender>() {
        @Override public void doRefactor(ChangeSet changes, TaskSender taskSender) throws AlraNoException {
            ObjectChange taskSenderChange = new ObjectChange(taskSender);
            // The send-to list, subject and message are all refactored in pointy hash mode, and
            // the finally block resets it even on failure.
            refactorer.setPointyHashMode(POINTY_HASH_MODE > 0);
            try {
                String oldSendToList = taskSender.getSendToListAsString();
                String newSendToList = refactorer.refactor(oldSendToList);
                // The setter is called directly, so the new list is applied before the change is
                // recorded. The anonymous PropertyChange below replays and reverts it through the
                // same setter, using the inherited oldValue and newValue fields.
                if (PropertyChange.hasChanged(oldSendToList, newSendToList)) {
                    taskSender.setSendToListAsString(newSendToList);
                    taskSenderChange.consider(new PropertyChange("SendToListAsString", oldSendToList, newSendToList) {
                        private static final long serialVersionUID = 1020304184925472953L;
                        public void undoOn(TWModelObject obj) { ((TaskSender)obj).setSendToListAsString(oldValue); }
                        public void redoOn(TWModelObject obj) { ((TaskSender)obj).setSendToListAsString(newValue); }
                    });
                }
                // These two go through the generic refactor helper while pointy hash mode is still
                // on.
                taskSenderChange.consider(refactor(taskSender, "subject"));
                taskSenderChange.consider(refactor(taskSender, "message"));
            }
            finally {
                refactorer.setPointyHashMode(false);
            }
            changes.consider(taskSenderChange);
        }
    };

    private final ComponentHandler<TrackingPoint> trackingPointHandler = new ComponentHandler<TrackingPoint>() {
        @Override public void doRefactor(ChangeSet changes, TrackingPoint trackingPoint) throws AlraNoException {
            ObjectChange trackingPointChange = new ObjectChange(trackingPoint);
            // The tracking point's own change is considered before those of its tracked variable
            // uses.
            trackingPointChange.consider(refactor(trackingPoint, "otherTaskId"));
            changes.consider(trackingPointChange);
            trackedVariableUseHandler.refactorAll(changes, trackingPoint.getTrackedVariableUses());
        }
        
        private final ComponentHandler<TrackedVariableUse> trackedVariableUseHandler = new ComponentHandler<TrackedVariableUse>() {
            @Override protected void doRefactor(ChangeSet changes, TrackedVariableUse use) {
                ObjectChange useChange = new ObjectChange(use);
                // Each tracked variable use has its valueExpression refactored independently of
                // the tracking point's fields.
                useChange.consider(refactor(use, "valueExpression"));
                changes.consider(useChange);
            }
        };
    };

    private final ComponentHandler<TWSwitch> switchHandler = new ComponentHandler<TWSwitch>() {
        @Override public void doRefactor(ChangeSet changes, TWSwitch twSwitch) throws AlraNoException {
            // Conditions are walked with tryRefactorAll. The condition handler is an
            // UncheckedComponentHandler built with the TWSwitchCondition class.
            switchConditionHandler.tryRefactorAll(changes, twSwitch.getSwitchConditions());
        }

        private final UncheckedComponentHandler<TWSwitchCondition> switchConditionHandler = new UncheckedComponentHandler<TWSwitchCondition>(TWSwitchCondition.class) {
            @Override protected void doRefactor(ChangeSet changes, TWSwitchCondition switchCondition) {
                ObjectChange switchConditionChange = new ObjectChange(switchCondition);
                // Only the condition expression of each branch is refactored.
                switchConditionChange.consider(refactor(switchCondition, "condition"));
                changes.consider(switchConditionChange);
            }
        };
    };

    private final ComponentHandler<WSConnector> wsConnectorHandler = new ComponentHandler<WSConnector>() {
        @Override protected void doRefactor(ChangeSet changes, WSConnector connector) throws AlraNoException {
            ObjectChange connectorChange = new ObjectChange(connector);
            SOAPConnectorConfiguration config = connector.getConnectorConfig();
            // note the dummy ChangeDescription here
            soapConnectorConfigHandler.refactor(new DummyChangeDescription(currentPOId), config);
            PropertyChange configChange = new PropertyChange("definition", connector.getDefinition(), config.toXMLString());
            if (configChange.isNeeded()) {
                configChange.redoOn(connector);
                connectorChange.consider(configChange);
            }
            changes.consider(connectorChange);
        }
    };

    private final ComponentHandler<TWCallableMapping> callableMappingHandler = new ComponentHandler<TWCallableMapping>() {
        @Override protected void doRefactor(ChangeSet changes, TWCallableMapping callableMapping) throws AlraNoException {
            // the existence and signature of the callable process are not checked here
            parameterMappingHandler.tryRefactorAll(changes, callableMapping.getInputParameterMappings());
            parameterMappingHandler.tryRefactorAll(changes, callableMapping.getOutputParameterMappings());
        }
    };

    /**
     * Shared by the exception, sub process and callable handlers. It is called through refactorAll
     * in some places and tryRefactorAll in others.
     */
    private final UncheckedComponentHandler<ParameterMapping> parameterMappingHandler = new UncheckedComponentHandler<ParameterMapping>(ParameterMapping.class) {
        @Override protected void doRefactor(ChangeSet changes, ParameterMapping mapping) {
            ObjectChange mappingChange = new ObjectChange(mapping);
            // Only the value property is refactored, in normal mode.
            mappingChange.consider(refactor(mapping, "value"));
            changes.consider(mappingChange);
        }
    };

    private final ComponentHandler<SOAPConnectorConfiguration> soapConnectorConfigHandler = new ComponentHandler<SOAPConnectorConfiguration>() {
        @Override protected void doRefactor(ChangeSet changes, SOAPConnectorConfiguration config) throws AlraNoException {
            ObjectChange configChange = new ObjectChange(config);
            // The URI, endpoint and user names are always refactored in pointy hash mode. Each
            // password is refactored only when its mode equals 1.
            refactorer.setPointyHashMode(POINTY_HASH_MODE > 0);
            try {
                configChange.consider(refactor(config, "wsdlURI"));
                configChange.consider(refactor(config, "httpUsername"));
                if (config.getHttpPasswordMode() == POINTY_HASH_MODE)
                    configChange.consider(refactor(config, "httpPassword"));
                configChange.consider(refactor(config, "endpointAddress"));
                configChange.consider(refactor(config, "authUsername"));
                if (config.getAuthPasswordMode() == POINTY_HASH_MODE)
                    configChange.consider(refactor(config, "authPassword"));
            }
            finally {
                // Reset before the generic connector walk, whose handlers switch the mode on and
                // off around their own fields.
                refactorer.setPointyHashMode(false);
            }
            changes.consider(configChange);
            // Receives the same change set this handler got. When called from the WS or ILOG
            // handler, that set is the dummy one.
            connectorConfigHandler.refactor(changes, config);
        }
    };

    private final ComponentHandler<ConnectorConfiguration> connectorConfigHandler = new ComponentHandler<ConnectorConfiguration>() {
        @Override protected void doRefactor(ChangeSet changes, ConnectorConfiguration config) throws AlraNoException {
            // Header parameters are walked before plain parameters, inputs before outputs, in both
            // pairs.
            connectorHeaderParameterHandler.refactorAll(changes, config.getInputHeaderParameters());
            connectorHeaderParameterHandler.refactorAll(changes, config.getOutputHeaderParameters());
            connectorParameterHandler.refactorAll(changes, config.getInputParameters());
            connectorParameterHandler.refactorAll(changes, config.getOutputParameters());
        }

        private final ComponentHandler<SOAPConnectorHeaderParameter> connectorHeaderParameterHandler = new ComponentHandler<SOAPConnectorHeaderParameter>() {
            @Override protected void doRefactor(ChangeSet changes, SOAPConnectorHeaderParameter param) throws AlraNoException {
                ObjectChange paramChange = new ObjectChange(param);
                // These three header fields are refactored in normal mode. Only actor and
                // mustUnderstand below use pointy hash mode.
                paramChange.consider(refactor(param, "inputHeaderValue"));
                paramChange.consider(refactor(param, "outputHeaderValue"));
                paramChange.consider(refactor(param, "script"));
                // Passing true here gives the same result as POINTY_HASH_MODE > 0 used elsewhere.
                refactorer.setPointyHashMode(true);
                try {
                    paramChange.consider(refactor(param, "actor"));
                    paramChange.consider(refactor(param, "mustUnderstand"));
                }
                finally {
                    refactorer.setPointyHashMode(false);
                }
                changes.consider(paramChange);
                // The header parameter is also refactored as a connector parameter. The change set
                // then gets a second ObjectChange for the same object, covering argumentVariable
                // and defaultValue.
                connectorParameterHandler.refactor(changes, param);
            }
        };

        private final ComponentHandler<ConnectorParameter> connectorParameterHandler = new ComponentHandler<ConnectorParameter>() {
            @Override protected void doRefactor(ChangeSet changes, ConnectorParameter param) {
                ObjectChange paramChange = new ObjectChange(param);
                // argumentVariable is refactored in normal mode. defaultValue below is refactored
                // in pointy hash mode.
                paramChange.consider(refactor(param, "argumentVariable"));
                refactorer.setPointyHashMode(true);
                try {
                    paramChange.consider(refactor(param, "defaultValue"));
                }
                finally {
                    // Reset after the one field, so argumentVariable of the next parameter is
                    // again refactored in normal mode.
                    refactorer.setPointyHashMode(false);
                }
                changes.consider(paramChange);
            }
        };
    };
}
