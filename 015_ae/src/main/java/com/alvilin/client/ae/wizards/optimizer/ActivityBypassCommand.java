package com.alvilin.client.ae.wizards.optimizer;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.ai.dtree.ContinuousSplitNode;
import com.alvilin.ai.dtree.DtreeNode;
import com.alvilin.ai.dtree.LeafNode;
import com.alvilin.ai.dtree.SimpleSplitNode;
import com.alvilin.analysis.constraints.SearchConstraintData;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDPortImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewLaneContainer;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.bpd.model.view.BPDViewLocation;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateNewPrivateVariableCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateSequenceFlowCommand;
import com.alvilin.client.ae.forms.bpd.command.MoveFlowObjectCommand;
import com.alvilin.client.ae.forms.bpd.command.ReconnectFlowCommand;
import com.alvilin.client.ae.forms.bpd.command.ResizeLaneCommand;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.ae.forms.bpd.palette.command.CreateDataBasedGatewayCommand;
import com.alvilin.client.ae.forms.bpd.palette.command.CreateLaneCommand;
import com.alvilin.client.ae.forms.bpd.palette.command.CreateTaskActivityCommand;
import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;
import com.alvilin.client.ae.forms.rules.model.Rule;
import com.alvilin.client.ae.forms.rules.model.elements.ComparisonClause;
import com.alvilin.client.ae.forms.rules.model.elements.CompoundValue;
import com.alvilin.client.ae.forms.rules.model.elements.MembershipClause;
import com.alvilin.client.ae.forms.rules.model.elements.RootClause;
import com.alvilin.client.ae.forms.rules.model.elements.SingleValue;
import com.alvilin.client.ae.forms.rules.model.types.BooleanType;
import com.alvilin.client.ae.forms.rules.model.types.DecimalType;
import com.alvilin.client.ae.forms.rules.model.types.IntegerType;
import com.alvilin.client.ae.forms.rules.model.types.StringType;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.sm.forms.service.template.BasicRuleServiceTemplate;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.utility.EqualityUtils;
import com.alvilin.utility.collections.CollectionBuilder;
import com.alvilin.utility.comparators.NaturalComparator;
import com.alvilin.utility.comparators.NullAwareDelegatingComparator;
import com.alvilin.utility.functions.UnaryFunction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.mozilla.javascript.ScriptRuntime;

/**
 * This command gets activities / rules from the data structure representing the
 * results of the optimizer run, and turns them into flow objects in the process
 * diagram, gets them into the project, and generally makes things happen that
 * result in the process diagram betterment we're looking for.
 */
public class ActivityBypassCommand extends Command 
{
    private static final Logger logger = Logger.getLogger(ActivityBypassCommand.class);
    private static final Comparator nullAwareNaturalComparator = new NullAwareDelegatingComparator(new NaturalComparator());
    public static final int ACTIVITY_SIZE_X = 100;
    public static final int SPACING_X = 20;
    public static final int ACTIVITY_SIZE_Y = 70;
    public static final int SPACING_Y = 30;
    // model object that knows everything there is to know about the current state
    // of the AlraNo Optimizer Wizard.
    private OptimizerWizardModel model;
    private BPDFlowObjectImpl originalActivity;
    private List commandsExecuted = new ArrayList(50);
    private Map fullBPDNames = new HashMap();
    private Map twClassRefs = CollectionsFactory.newHashMap();
    private Map classIdToConditionVariableType = new HashMap();
    private BPDLaneImpl createdSystemLane = null;
    private Reference stringClassRef;
    private Reference decimalClassRef;
    private Reference integerClassRef;
    private Reference booleanClassRef;
    private Reference dateClassRef;
    // cached information
    private List outputValues;
    private List scriptActivities;
    private BPDFlowObjectImpl createdGateway;
    private Rule createdRule;
    private TWProcess createdRuleService;
    private BPDFlowObjectImpl createdRuleFlowObject;

    public ActivityBypassCommand(OptimizerWizardModel model)
    {
        super();

        try {
            dateClassRef = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.TWClass, "Date").getReferenceFromRoot();
            stringClassRef = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.TWClass, "String").getReferenceFromRoot();
            integerClassRef = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.TWClass, "Integer").getReferenceFromRoot();
            decimalClassRef = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.TWClass, "Decimal").getReferenceFromRoot();
            booleanClassRef = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.TWClass, "Boolean").getReferenceFromRoot();

            classIdToConditionVariableType.put(stringClassRef, StringType.INSTANCE);
            classIdToConditionVariableType.put(integerClassRef, IntegerType.INSTANCE);
            classIdToConditionVariableType.put(decimalClassRef, DecimalType.INSTANCE);
            classIdToConditionVariableType.put(booleanClassRef, BooleanType.INSTANCE);
        } catch (Exception e) {
            logger.error("Exception preloading ConditionVariableType map", e);
        }

        this.model = model;
    }

    public void execute() {
        commandsExecuted.clear();
        BPDBusinessProcessDiagram diagram = model.getDiagram();
        originalActivity = (BPDFlowObjectImpl)diagram.findFlowObjectById(new BPDObjectIdImpl(model.getFlowObjectId()));
        BPDViewLocation oldPosition = new BPDLocationImpl(originalActivity.getPosition().getX(), originalActivity.getPosition().getY());
        // The same exclusion and certainty filters as getJavascriptCondition are applied, so the
        // value lists and gateway conditions agree. The TreeSet drops duplicate answers and sorts
        // them, and nulls are allowed.
        outputValues = new ArrayList(getUniqueOutputValues(model.describeResults(), model.getExcludedRules(), model.getCertaintyLevel()));
        int outputValueCount = outputValues.size();

        try {
            // A bypass type of 2 sets the output variable directly through script activities. Any
            // other value builds a rule service that decides whether to bypass.
            if (model.getBypassType() == OptimizerWizardModel.BYPASS_TYPE_SCRIPT) {
                /* Set the output variable directly: put an exclusive gateway in front of the activity with an edge to
                 * the activity plus an edge for each possible value.  Each of those edges leads to a script activity
                 * that sets the value; each script activity is connected to the original activity's successor.
                 * The original activity's lane grows to make room.
                 */
                // grow the lane
                scriptActivities = new ArrayList(outputValueCount);
                // The lane is grown before activities are placed below the original activity, so
                // they land inside it.
                resizeLane(originalActivity, outputValueCount);

                // create a script activity for each output value
                createJavascriptActivities(originalActivity, oldPosition, 0, ACTIVITY_SIZE_X);

                // create an exclusive gateway left of the activity
                createDataGateway(originalActivity, oldPosition, -(ACTIVITY_SIZE_X + SPACING_X), 15);
                // change all incoming edges to point to the gateway instead
                rerouteIncomingFlows(originalActivity, createdGateway);
                // connect the gateway to the activities
                createGatewayFlows();
                // connect the script activities to the original activity's successor
                createActivityOutputFlows();

            } else { // bypass on rule result

                // move the activity
                repositionActivity(originalActivity, 0, ACTIVITY_SIZE_X);

                // create a new rule service
                createRule();
                // The rule must exist first, because the service's script and input parameters
                // come from it.
                createRuleService();
                // Saved before it is attached to the diagram, which refers to it by its local id.
                saveRuleService();

                // create the "shouldBypass" private variable in the pool
                createBypassVariable();

                // add the rule service to the selected activity's BPD
                addServiceToDiagram(oldPosition);

                // create a formal parameter mapping for each of the attached service's parameters
                createActivityParameterMappings();

                // add an exclusive gateway
                createDataGateway(originalActivity, oldPosition, 9, 15);
                // change all incoming edges to point to the rule service activity instead
                rerouteIncomingFlows(originalActivity, createdRuleFlowObject);
                // connect the activities together, modifying the connections to the parent & output appropriately
                createRuleServiceFlows();
            }
        } catch (BpmnException e) {
            logger.error("Exception in ActivityBypassCommand refactoring: " + e);
        }
    }

    /**
     * Replays the recorded commands in their original order, so each one finds what the earlier
     * ones created.
     */
    public void redo() {
        for (Iterator it = commandsExecuted.iterator(); it.hasNext();) {
            Command cmd = (Command) it.next();
            cmd.redo();
        }
    }

    /**
     * Reverse order, so later commands that depend on objects created by earlier ones are undone
     * first.
     */
    public void undo() {
        for (int i = commandsExecuted.size() - 1; i >= 0; i--) {
            Command cmd = (Command) commandsExecuted.get(i);
            cmd.undo();
        }
    }

    public BPDFlowObjectImpl getCreatedGateway()
    {
        return createdGateway;
    }

    public List getScriptActivities()
    {
        return Collections.unmodifiableList(scriptActivities);
    }

    public List getOutputValues()
    {
        return Collections.unmodifiableList(outputValues);
    }

    public BPDFlowObjectImpl getCreatedRuleFlowObject()
    {
        return createdRuleFlowObject;
    }

    /**
     * Executes the passed command, also adding it to our task list.
     *
     * @param c the command to execute
     */
    private void executeCommand(Command c) {
        // Recorded before running, so the command is part of undo and redo even if execute throws.
        commandsExecuted.add(c);
        c.execute();
    }

    /**
     * Move the given flow object by the given offsets, growing its lane if needed.
     *
     * @param flowObject the flow object in the diagram
     * @param deltaX the horizontal amount to move by.  Sometimes it's 0
     * @param deltaY the vertical amount to move by
     */
    private void repositionActivity(BPDFlowObjectImpl flowObject, int deltaX, int deltaY) {
        BPDViewLocation oldPosition = flowObject.getPosition();
        Point newLocation = new Point(oldPosition.getX()+deltaX, oldPosition.getY()+deltaY);
        // make sure the moved activity still fits in its lane
        resizeLane(flowObject.getLane(), newLocation.y+ACTIVITY_SIZE_Y+SPACING_Y);

        MoveFlowObjectCommand cmd = new MoveFlowObjectCommand();
        cmd.setPart(flowObject);
        cmd.setLane((BPDViewLane)flowObject.getLane());
        cmd.setLocation(newLocation);
        executeCommand(cmd);
    }

    /**
     * Create a gateway that determines what branch to take, bypassing the original
     * activity (or not).
     *
     * @param bypassActivity       the activity being auto-bypassed
     * @param oldActivityPosition  original position of the activity being auto-bypassed
     * @param deltaX the x-offset of the gateway from the original position
     * @param deltaY the y-offset of the gateway from the original position
     */
    private void createDataGateway(BPDFlowObjectImpl bypassActivity, final BPDViewLocation oldActivityPosition, final int deltaX, final int deltaY) {
        final String gatewayName = "Auto-bypass " + bypassActivity.getName() + "?";
        CreateFlowObjectCommand cmd = new CreateFlowObjectCommand();
        cmd.setViewer((EditPartViewer)model.getEditor().getAdapter(EditPartViewer.class));
        cmd.setSelectNewFlowObject(false);
        cmd.setLabel(gatewayName);
        cmd.setDebugLabel(gatewayName);
        cmd.setLane((BPDViewLane)bypassActivity.getLane());
        cmd.setLocation(new Rectangle(oldActivityPosition.getX()+deltaX, oldActivityPosition.getY()+deltaY, 100, 90));
        cmd.setPaletteItemCommandClass(CreateDataBasedGatewayCommand.class.getName());
        cmd.setCallback(new CreateFlowObjectCommand.CreateFlowObjectCallback() {
                    public void handleCreate(BPDViewFlowObject newObject) {
                        // Captured through the callback because the new gateway is only known once
                        // the command has run. Callers read createdGateway after executeCommand
                        // returns.
                        createdGateway = (BPDFlowObjectImpl)newObject;
                        try {
                            newObject.setName(gatewayName);
                        } catch (BpmnException e) {
                            logger.error("Exception setting name '" + gatewayName + "' on new gateway", e);
                        }
                    }
                    public void handleUndo(BPDViewFlowObject newObject) {
                    }
                    public void handleRedo(BPDViewFlowObject newObject) {
                    }
                });
        executeCommand(cmd);
    }

    /**
     * Change the incoming flows to reference "o1" to instead reference "o2".
     *
     * @param o1 old object
     * @param o2 new object
     */
    private void rerouteIncomingFlows(BPDFlowObjectImpl o1, BPDFlowObjectImpl o2) throws BpmnException {
        for (Iterator it = o1.getIncomingFlows().iterator(); it.hasNext();)
        {
            BPDFlowImpl flow = (BPDFlowImpl) it.next();
            ReconnectFlowCommand cmd = new ReconnectFlowCommand();
            cmd.setFlow(flow);
            cmd.setNewFlowObject(o2);
            cmd.setTarget(true);
            // Incoming flows attach to the new target's left center, whatever port they used
            // before.
            cmd.setPortPositionId("leftCenter");
            executeCommand(cmd);
        }
    }

    /**
     * Resize the flow object's lane so that it has enough room to hold one activity per output value
     * below the flow object, plus spacing.
     *
     * @param flowObject the flow object whose lane we'll resize 
     * @param outputValueCount the number of output values
     */
    private void resizeLane(BPDFlowObjectImpl flowObject, int outputValueCount)
    {
        // Room for outputValueCount rows below the activity plus its own row. With count 3, the
        // bottom is y + 4*(70+30) = y + 400.
        int greatestY = flowObject.getPosition().getY()+((outputValueCount+1)*(ACTIVITY_SIZE_Y+SPACING_Y));
        BPDLaneImpl lane = flowObject.getLane();

        resizeLane(lane, greatestY);
    }

    private void resizeLane(BPDLaneImpl lane, int greatestY)
    {
        // see if we need to resize the lane...
        if (greatestY > lane.getHeight()) {
            // we do.
            ResizeLaneCommand cmd = new ResizeLaneCommand();
            cmd.setLane(lane);
            cmd.setHeight(greatestY);
            executeCommand(cmd);
        }
    }

    private void createJavascriptActivities(BPDFlowObjectImpl flowObject, final BPDViewLocation oldPosition,
                                            final int deltaX, final int deltaY) {
        final int xpos = oldPosition.getX() + deltaX;
        final int ypos = oldPosition.getY() + deltaY;
        int length = outputValues.size();

        for (int i = 0; i < length; i++) {
            final Object value = outputValues.get(i);
            final String activityName = "Auto-set " + model.getOutputVariable().getFieldName() + " to " + value;
            final String jsValue = getJavascriptConstantValue(model.getOutputVariable().getFieldName(), value);
            CreateFlowObjectCommand cmd = new CreateFlowObjectCommand();
            cmd.setViewer((EditPartViewer)model.getEditor().getAdapter(EditPartViewer.class));
            cmd.setSelectNewFlowObject(false);
            cmd.setLabel(activityName);
            cmd.setDebugLabel(activityName);
            cmd.setLane((BPDViewLane)flowObject.getLane());
            cmd.setLocation(new Rectangle(xpos, ypos+i*(ACTIVITY_SIZE_Y+SPACING_Y), ACTIVITY_SIZE_X, ACTIVITY_SIZE_Y));
            cmd.setPaletteItemCommandClass(CreateTaskActivityCommand.class.getName());
            cmd.setCallback(new CreateFlowObjectCommand.CreateFlowObjectCallback() {
                        public void handleCreate(BPDViewFlowObject newObject) {
                            BPDActivityImpl activity = (BPDActivityImpl)newObject.getComponent();
                            activity.createScriptActivityImplementation();
                            BPDScriptActivityImpl impl = (BPDScriptActivityImpl)activity.getImplementation();
                            // The script assigns the constant to the tracked field's full BPD
                            // expression, for example "tw.local.x = 5;".
                            impl.setScript(getFullBPDNameForTrackedVar(model.getOutputVariable().getFieldName()) + " = " + jsValue + ";");
                            // Filled by the callback in creation order, so the list follows
                            // outputValues.
                            scriptActivities.add(newObject);
                            try {
                                newObject.setName(activityName);
                            } catch (BpmnException e) {
                                logger.error("Exception setting name '" + activityName + "' on new activity", e);
                            }
                        }

                        public void handleUndo(BPDViewFlowObject newObject) {
                        }

                        public void handleRedo(BPDViewFlowObject newObject) {
                        }
                    });
            executeCommand(cmd);
        }
    }

    /**
     * Create a flow from the gateway to the original activity, and a set of flows from the gateway to the
     * script task activities.  Make sure each edge has the appropriate label.  Do this after the script task
     * activities are set.
     */
    private void createGatewayFlows() throws BpmnException {
        // add a condition to the original activity just in case its output var ends up with a value
        // we don't expect it to have...
        createFlow(createdGateway, originalActivity, "Can't auto-determine " + model.getOutputVariable().getFieldName(),
                   false, null);
        for (int i = 0, length = outputValues.size(); i < length; i++) {
            BPDFlowObjectImpl script = (BPDFlowObjectImpl) scriptActivities.get(i);
            Object outputValue = outputValues.get(i);
            String condition = getJavascriptCondition(outputValue);
            createFlow(createdGateway, "bottomCenter", script, "leftCenter",
                       "Auto-set " + model.getOutputVariable().getFieldName() + " to " + outputValue, false, condition);
        }
    }

    /**
     * Create a set of flows from the scripted activities to the target of the original activity's output flow.
     * Only a single output flow is supported.
     */
    private void createActivityOutputFlows() {
        List outFlows = originalActivity.getOutgoingFlows();
        // More than one outgoing flow throws; with none, the script activities are left without
        // outgoing flows.
        assertion(outFlows.size() <= 1, "Can't perform ActivityBypassCommand refactoring with >1 activity output flow.");
        if (outFlows.isEmpty())
            return;

        BPDFlowImpl outFlow = (BPDFlowImpl) outFlows.get(0);
        BPDFlowObjectImpl target = (BPDFlowObjectImpl) outFlow.getTarget();
        for (Iterator it = scriptActivities.iterator(); it.hasNext();) {
            BPDFlowObjectImpl activity = (BPDFlowObjectImpl)it.next();
            createFlow(activity, target, "", false, null);
        }
    }

    /**
     * Creates a rule from the current analysis results.
     */
    private void createRule()
    {
        createdRule = new Rule();
        addConditions(createdRule, model.describeResults(), model.getExcludedRules(), model.getCertaintyLevel(), Collections.EMPTY_LIST);
        // add the "else" condition
        Condition elseCondition = new Condition();
        elseCondition.setDescription("Auto-generated: otherwise, don't auto-bypass");
        // The fallback passes the input value through unchanged and turns off the bypass. It is
        // added last so that it runs when no generated condition matched.
        elseCondition.setScript("tw.local.outputVar = tw.local.outputVarIn;\ntw.local.bypassOnReturn = false;\n");
        createdRule.addCondition(elseCondition);
    }

    /**
     * Create a new rule service from the created rule
     */
    private void createRuleService()
    {
        executeCommand(new Command()
        {
            private TWProcess ruleService;

            public void execute()
            {
                String activityName = model.getDiagram().findFlowObjectById(new BPDObjectIdImpl(model.getFlowObjectId())).getName();
                String svcName = generateUniqueName("Bypass " + activityName + " rule", POType.TWProcess);
                String svcDesc = "Auto-bypass rule service for " + model.getDiagram().getName() + ", activity " + activityName;
                createdRuleService = createNewRuleService(svcName, svcDesc);
                // now fill in a bunch of stuff
                TWProcessItem ruleItem = createdRuleService.getRealItemByName("rule");
				ruleItem.setName("Bypass " + activityName + " rule");
                Script script = (Script) ruleItem.getTWComponentPO();
                // The script is given type id 2 before the rule's JavaScript is written into it.
                script.setScriptTypeId(BigDecimal.valueOf(2));
                // rule is basically done by now, so write its javascript representation into the script.
                script.setScript(createdRule.getAsJavascript());

                // add an input parameter for each variable used by the created rule
                Set varNamesAdded = new TreeSet();
                for (Iterator it = createdRule.getVariables().iterator(); it.hasNext();) {
                    ConditionVariable var = (ConditionVariable) it.next();
                    // The TreeSet makes sure each short name gets one input parameter, even when
                    // the name sits on two condition variables. Sequence numbers start at 1 in
                    // order of first use.
                    if (varNamesAdded.add(var.getShortName())) {
                        TWProcessParameter parameter = createdRuleService.addProcessParameter();
                        parameter.setName(var.getShortName());
                        parameter.setHasDefault(false);
                        parameter.setClassId(getClassRefForTrackedVar(var.getShortName()));
                        parameter.setSeq(BigDecimal.valueOf(varNamesAdded.size()));
                        parameter.setParameterType(TWProcessParameter.PARAMETER_TYPE_INPUT);
                    }
                }
                // add another parameter for "outputVarIn", which is the same as "model.getOutputVariable()".  Name
                // it "outputVarIn".
                TWProcessParameter outputIn = createdRuleService.addProcessParameter();
                outputIn.setName("outputVarIn");
                outputIn.setHasDefault(false);
                outputIn.setClassId(getClassRefForTrackedVar(model.getOutputVariable().getFieldName()));
                outputIn.setSeq(BigDecimal.valueOf(varNamesAdded.size()+1));
                outputIn.setParameterType(TWProcessParameter.PARAMETER_TYPE_INPUT);

                TWProcessParameter outputValue = createdRuleService.addProcessParameter();
                outputValue.setName("outputVar");
                outputValue.setHasDefault(true);
                outputValue.setClassId(getClassRefForTrackedVar(model.getOutputVariable().getFieldName()));
                outputValue.setDefaultValue(null);
                outputValue.setSeq(BigDecimal.valueOf(varNamesAdded.size()+2));
                outputValue.setParameterType(TWProcessParameter.PARAMETER_TYPE_OUTPUT);

                TWProcessParameter bypassOnReturn = createdRuleService.addProcessParameter();
                bypassOnReturn.setName("bypassOnReturn");
                bypassOnReturn.setHasDefault(true);
                bypassOnReturn.setClassId(booleanClassRef);
                bypassOnReturn.setDefaultValue("false");
                bypassOnReturn.setSeq(BigDecimal.valueOf(varNamesAdded.size()+3));
                bypassOnReturn.setParameterType(TWProcessParameter.PARAMETER_TYPE_OUTPUT);
            }

            public void redo()
            {
                // Redo restores the service kept by undo without creating a new one.
                createdRuleService = this.ruleService;
            }

            public void undo()
            {
                this.ruleService = createdRuleService;
                createdRuleService = null;
            }
        });
    }

    /**
     * Try hard to find a new unique name based on 'desiredName' and the given library type.
     *
     * @return a brand-new completely unique new name, or NULL if we have really bad luck
     */
    private String generateUniqueName(final String desiredName, final POType elementType) {
        RepositoryServerNode rootNode = AlraNoLibraryModel.getRepositoryServerNode();
        if (rootNode.findLibraryItemByName(desiredName, elementType) == null)
            return desiredName;
        // First tries name_1 up to name_999, then up to 1000 random name__N suffixes. Null is
        // returned only if all of these are taken.
        for (int idx = 1; idx <= 999; idx++) {
            String newName = desiredName + "_" + idx;
            if (rootNode.findLibraryItemByName(newName, elementType) == null)
                return newName;
        }
        Random rnd = new Random();
        for (int i = 0; i < 1000; i++) { // try hard to get a unique name, each time using a different random number.
            String newName = desiredName + "__" + rnd.nextInt(1000000000);
            if (rootNode.findLibraryItemByName(newName, elementType) == null)
                return newName;
        }
        logger.warn("Couldn't generate non-colliding name based on '" + desiredName + "'.");
        return null;
    }

    /**
     * Saves the created rule service to the repository.
     */
    private void saveRuleService() {
        executeCommand(new Command()
        {
            public void execute()
            {
                // Undo does nothing here, so the saved service stays in the repository after undo.
                // Redo saves it again.
                AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem(createdRuleService));
            }

            public void redo()
            {
                execute();
            }

            public void undo()
            {
            }
        });
    }

    private void createBypassVariable()
    {
    	final String activityName = model.getDiagram().findFlowObjectById(new BPDObjectIdImpl(model.getFlowObjectId())).getName();
        CreateNewPrivateVariableCommand newVarCommand = new CreateNewPrivateVariableCommand((BPDViewPool)originalActivity.getLane().getPool());
        newVarCommand.setLabel("shouldBypass");
        newVarCommand.setCallback(new CreateNewPrivateVariableCommand.Callback()
        {
            public void handleCreate(BPDLocalVariable newVar)
            {
                try
                {
                    newVar.setName("shouldBypass");
                    newVar.setClassId(booleanClassRef);
                    newVar.setHasDefault(Boolean.TRUE);
                    newVar.setDefaultValue("false");
                    newVar.setDescription("Auto-generated local variable: holds the result of autogenerated rules service "
                            + createdRuleService.getName() + ", and determines whether we can bypass activity "
                            + activityName + ".");
                }
                catch (Exception e)
                {
                    logger.error("Exception customizing newly-created variable 'shouldBypass'.");
                }
            }

            public void handleUndo(BPDLocalVariable newVar)
            {
            }

            public void handleRedo(BPDLocalVariable newVar)
            {
                handleCreate(newVar);
            }
        });
        executeCommand(newVarCommand);
    }

  /**
     * Create a flow object for the created rule service in the system lane.
     *
     * @param originalActivityPosition  original position of the activity being auto-bypassed
     */
    private void addServiceToDiagram(final BPDViewLocation originalActivityPosition)
    {
        final String activityName = model.getDiagram().findFlowObjectById(new BPDObjectIdImpl(model.getFlowObjectId())).getName();
        CreateFlowObjectCommand cmd = new CreateFlowObjectCommand();
        cmd.setViewer((EditPartViewer)model.getEditor().getAdapter(EditPartViewer.class));
        cmd.setSelectNewFlowObject(false);
        cmd.setLabel(activityName + " bypass rule service");
        cmd.setDebugLabel(activityName + " bypass rule service");
        cmd.setLane(findSystemLane());
        // The rule service is placed at the original x, SPACING_Y below the top of the system
        // lane.
        cmd.setLocation(new Rectangle(originalActivityPosition.getX(), SPACING_Y, ACTIVITY_SIZE_X, ACTIVITY_SIZE_Y));
        cmd.setPaletteItemCommandClass(CreateTaskActivityCommand.class.getName());
        cmd.setCallback(new CreateFlowObjectCommand.CreateFlowObjectCallback() {
                    public void handleCreate(BPDViewFlowObject newObject) {
                        BPDActivityImpl activity = (BPDActivityImpl)newObject.getComponent();
                        activity.createTaskActivityImplementation();
                        BPDTaskActivityImpl impl = (BPDTaskActivityImpl)activity.getImplementation();
                        impl.setAttachedProcess(Reference.getLocalReference(createdRuleService.getId()));
                        try {
                            newObject.setName(activityName + " bypass rule service");
                        } catch (BpmnException e) {
                            logger.error("Exception setting name '" + activityName + " bypass rule service' on new activity", e);
                        }
                        createdRuleFlowObject = (BPDFlowObjectImpl)newObject;
                    }
                    public void handleUndo(BPDViewFlowObject newObject) {
                    }
                    public void handleRedo(BPDViewFlowObject newObject) {
                        handleCreate(newObject);
                    }
                });
        executeCommand(cmd);
    }

    /**
     * Now that a rule service has been attached to the diagram, create a formal parameter mapping for each of the
     * service's input parameters.
     * <p/>
     * Also map the service's outputs into our process vars, as follows:
     * * map "bypassOnReturn" to "shouldBypass".
     * * map "outputVar" to the tracked output field.
     */
    private void createActivityParameterMappings()
    {
        // first, get all tracked fields from the default pool.
        List trackedFieldsList = model.getDiagram().getDefaultPool().getTrackedFields();
        Map trackedFieldsByShortName = CollectionBuilder.buildMap(trackedFieldsList, new UnaryFunction()
        {
            public Object execute(Object o)
            {
                return ((BPDTrackedField)o).getName();
            }
        });

        BPDTrackedField outputField = (BPDTrackedField)trackedFieldsByShortName.get(model.getOutputVariable().getFieldName());
        // now, get the activity that's doing all the real work
        BPDActivityImpl ruleActivity = (BPDActivityImpl) createdRuleFlowObject.getComponent();
        BPDTaskActivityImpl ruleImpl = (BPDTaskActivityImpl) ruleActivity.getImplementation();

        // get a reference to its formal parameter mappings
        BPDActivityParameterMapping[] inputMappings = ruleImpl.getInputParameterMapping();
        for (int i = 0, length = inputMappings.length; i < length; i++) {
            BPDActivityParameterMapping mapping = inputMappings[i];
            // outputVarIn reads the current output field. Every other input is looked up by short
            // name among the default pool's tracked fields; a name that is not found leaves field
            // null and the next line throws.
            if ("outputVarIn".equals(mapping.getName())) {
                // this is the output variable: map it appropriately
                changePropertyValue(mapping, "value", mapping.getValue(), outputField.getValueExpression().getExpression());
                changePropertyValue(mapping, "useDefault", mapping.isUseDefault(), Boolean.FALSE);
            } else {
                BPDTrackedField field = (BPDTrackedField)trackedFieldsByShortName.get(mapping.getName());
                changePropertyValue(mapping, "value", mapping.getValue(), field.getValueExpression().getExpression());
                changePropertyValue(mapping, "useDefault", mapping.isUseDefault(), Boolean.FALSE);
            }
        }

        // now let's change the output parameter mappings
        BPDActivityParameterMapping[] outputMappings = ruleImpl.getOutputParameterMapping();
        for (int i = 0, length = outputMappings.length; i < length; i++) {
            BPDActivityParameterMapping mapping = outputMappings[i];
            if ("outputVar".equals(mapping.getName())) {
                // this is the output variable: map it appropriately
                changePropertyValue(mapping, "value", mapping.getValue(), outputField.getValueExpression().getExpression());
                changePropertyValue(mapping, "useDefault", mapping.isUseDefault(), Boolean.FALSE);
            } else if ("bypassOnReturn".equals(mapping.getName())) {
                // this is the shouldBypass variable: map it appropriately
                changePropertyValue(mapping, "value", mapping.getValue(), "tw.local.shouldBypass");
                changePropertyValue(mapping, "useDefault", mapping.isUseDefault(), Boolean.FALSE);
            } else {
                logger.warn("Unrecognized output parameter '" + mapping.getName() + "'");
            }
            
        }
    }

    private void changePropertyValue(Object o, String propertyName, Object oldValue, Object newValue)
    {
        executeCommand(new ChangePropertyCommand(o, propertyName, oldValue, newValue));
    }

    /**
     * Creates a flow from the gateway to the original activity, in case our rule doesn't match, a flow from the
     * gateway to the original activity's successor for the bypass case, and a flow from the rule service
     * activity into the gateway.
     */
    private void createRuleServiceFlows()
    {
        List outFlows = originalActivity.getOutgoingFlows();

        // step 1: create a flow from the gateway to the original activity, used when we can't bypass.
        createFlow(createdGateway, "bottomCenter", originalActivity, "topCenter", "Can't bypass", false, null);
        if (!outFlows.isEmpty()) {
            // Only the first outgoing flow is used for the bypass. The bypass edge reuses that
            // flow's target port and fires when shouldBypass is true.
            BPDFlowImpl flow = (BPDFlowImpl) outFlows.get(0);
            // this condition checks to see that the rule returned TRUE (i.e. bypass activity)
            createFlow(createdGateway, "rightCenter", (BPDFlowObjectImpl) flow.getTarget(),
                       ((BPDPortImpl)flow.getTargetPort()).getPositionId(),
                       "Bypass", true, "tw.local.shouldBypass\n==\ntrue");
        }
        // step 2: if the ruleFlowObject is on a higher lane than the gateway, just connect ruleFlowObject's
        // bottom to the gateway top.  Otherwise, connect ruleFlowObject's top to the gateway left side.
        if (createdRuleFlowObject.getLane().getIndex() < createdGateway.getLane().getIndex()) {
            createFlow(createdRuleFlowObject, "bottomCenter", createdGateway, "topCenter", "", false, null);
        } else {
            createFlow(createdRuleFlowObject, "topCenter", createdGateway, "leftCenter", "", false, null);
        }
    }

    /**
     * Gather a set of unique output values from the results of the current analysis run.
     *
     * @param resultsByDescription a map; keys are rule descriptions, values are List of DtreeNodes.
     * @param excludedDescriptions a set of rule descriptions that should be forcibly excluded.  Ideally, these values
     *     won't be anywhere in resultsByDescription, but that can't be guaranteed.  
     * @param certainty the certainty level that must be met by the results in 'resultsByDescription', if the answer
     *     of the corresponding leaf should end up in the returned set; all other values are suppressed.
     * @return a set of output values, sorted naturally via the Comparable interface.  The simple types meet these
     *     criteria.
     */
    private static Set getUniqueOutputValues(Map resultsByDescription, Set excludedDescriptions, int certainty)
    {
        Set values = new TreeSet(nullAwareNaturalComparator);
        for (Iterator it = resultsByDescription.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String description = (String)entry.getKey();
            if (!excludedDescriptions.contains(description)) {
                List pathFromRoot = (List)entry.getValue();
                // The last element of each path is taken to be the leaf; an empty path throws.
                LeafNode leaf = (LeafNode)pathFromRoot.get(pathFromRoot.size()-1);
                if (leaf.exceedsCertaintyPercentage(certainty)) {
                    values.add(leaf.getAnswer());
                }
            }
        }
        return values;
    }

    private TWProcess createNewRuleService(String name, String description)
    {
        BasicRuleServiceTemplate template = new BasicRuleServiceTemplate();
        TWProcess service = template.createService();
        service.setName(name);
        service.setDescription(description);
        return service;
    }

    private BPDLaneImpl findSystemLane()
    {
        for (Iterator it = originalActivity.getLane().getPool().getLanes().iterator(); it.hasNext();) {
            BPDLaneImpl lane = (BPDLaneImpl) it.next();
            Boolean isSystemLane = lane.getSystemLane();
            if (isSystemLane != null && isSystemLane.booleanValue())
                return lane;
        }
        // create it, then.
        CreateLaneCommand cmd = new CreateLaneCommand();
        cmd.setLaneContainer((BPDViewLaneContainer)originalActivity.getLane().getLaneContainer());
        cmd.setCallback(new CreateLaneCommand.Callback() {
                    public void handleCreate(BPDLaneImpl lane) {
                        lane.setSystemLane(Boolean.TRUE);
                        lane.setName("Auto-created System Lane");
                        createdSystemLane = lane;
                    }

                    public void handleUndo(BPDLaneImpl lane) {
                    }

                    public void handleRedo(BPDLaneImpl lane) {
                        lane.setSystemLane(Boolean.TRUE);
                        lane.setName("System");
                        createdSystemLane = lane;
                    }
                });
        executeCommand(cmd);
        // The callback sets createdSystemLane while the command executes, so this returns the new
        // lane. handleRedo renames the lane "System" instead of the name given on first creation.
        return createdSystemLane;
    }

    private void addConditions(Rule rule, Map resultsByDescription, Set excludedRules, int certaintyLevel, List parentNodes)
    {
        for (Iterator it = resultsByDescription.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String ruleDescription = (String)entry.getKey();
            if (excludedRules.contains(ruleDescription))
                continue; // skip it
            List pathFromRoot = (List)entry.getValue();
            LeafNode leaf = (LeafNode)pathFromRoot.get(pathFromRoot.size()-1);
            if (!leaf.exceedsCertaintyPercentage(certaintyLevel))
                continue; // certainty too low: skip it
            Condition condition = buildCondition(rule, pathFromRoot);
            condition.setDescription("Auto-generated");
            condition.setScript("tw.local.outputVar = " +
                                    getJavascriptConstantValue(model.getOutputVariable().getFieldName(), leaf.getAnswer()) +
                                ";\ntw.local.bypassOnReturn = true;\n");
            rule.addCondition(condition);
        }
    }

    /**
     * Builds a condition from the split nodes along the given path, adding the variables it uses to the rule.
     *
     * @param rule the rule that receives the condition variables
     * @param parentNodes the nodes on the path from the root to the leaf
     * @return the condition for the path
     */
    private Condition buildCondition(Rule rule, List parentNodes) {
        // might as well try to sort this thing for neatness sake.
        Map nodesBySplitVar = new TreeMap(new NullAwareDelegatingComparator(new NaturalComparator()));
        CollectionBuilder.buildMapOfLists(parentNodes, new UnaryFunction() {
                    public Object execute(Object o) {
                        return ((DtreeNode)o).getSplitVariable();
                    }
                }, nodesBySplitVar);

        Condition condition = new Condition();
        for (Iterator it = nodesBySplitVar.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String varName = (String)entry.getKey();
            // The leaf node has no split variable and groups under the null key. The null-aware
            // comparator lets the TreeMap hold that key, and it is skipped here.
            if (varName == null)
                continue; // ignore leaf nodes
            List nodes = (List)entry.getValue();
            String varFullName = "tw.local." + varName;
            ConditionVariableType varType = getConditionVariableTypeForTrackedVar(varName);
            if (nodes.size() == 1) {
                DtreeNode node = (DtreeNode)nodes.get(0);
                RootClause clause = buildClause(varName, node, parentNodes);
                ConditionVariable cvar = findOrCreateFirstVariable(rule, varName, varFullName, varType);
                condition.setClause(cvar, clause);
            } else { // several continuous splits on the same variable: merge them into < and >= bounds
                Object greatestGreater = null; // the greatest of all split values for >=
                Object leastLess = null; // the least of all split values for <
                for (Iterator itNodes = nodes.iterator(); itNodes.hasNext();) {
                    ContinuousSplitNode node = (ContinuousSplitNode) itNodes.next();
                    // A continuous split is on the less-than side when its less child is also on
                    // this path. The tightest bounds are kept: the smallest < value and the
                    // largest >= value. For splits x<10 and x<7 on one path, only x<7 is kept.
                    if (parentNodes.contains(node.getLessChild())) {
                        // take the least split value, and create a < clause.
                        leastLess = minimum(leastLess, node.getSplitValue());
                    } else { // it's a greater-than thing.  Merge it into the list nicely
                        // take the greatest split value and create a >= clause
                        greatestGreater = maximum(greatestGreater, node.getSplitValue());
                    }
                }
                // Now, one of three things is true: there are no < relations (and one or more >= relations), or
                // there are no >= relations (and one or more < relations), or there are both < and >= relations.
                // if there are both relations, we need to create a compound clause; otherwise we just create
                // a single clause.
                if (greatestGreater != null && leastLess != null) { // compound clause
                    RootClause clause = buildLessClause(varName, leastLess);
                    ConditionVariable cvar = findOrCreateFirstVariable(rule, varName, varFullName, varType);
                    condition.setClause(cvar, clause);
                    RootClause clause2 = buildGreaterClause(varName, greatestGreater);
                    ConditionVariable cvar2 = findOrCreateSecondVariable(rule, varName, varFullName, varType);
                    condition.setClause(cvar2, clause2);
                } else {  // clause is either greater-than or less-than
                    RootClause clause;
                    if (greatestGreater != null) {
                        clause = buildGreaterClause(varName, greatestGreater);
                    } else {
                        clause = buildLessClause(varName, leastLess);
                    }
                    ConditionVariable cvar = findOrCreateFirstVariable(rule, varName, varFullName, varType);
                    condition.setClause(cvar, clause);
                }
            }
        }
        return condition;
    }

    private Object minimum(Object o1, Object o2)
    {
        if (o1 == null) return o2;
        if (o2 == null) return o1;
        int cmp = ((Comparable)o1).compareTo(o2);
        return (cmp < 0 ? o1 : o2);
    }

    private Object maximum(Object o1, Object o2)
    {
        if (o1 == null) return o2;
        if (o2 == null) return o1;
        int cmp = ((Comparable)o1).compareTo(o2);
        return (cmp > 0 ? o1 : o2);
    }

    private RootClause buildLessClause(String varName, Object value)
    {
        // 0: less-than comparison
        return new RootClause(new ComparisonClause(0, createSingleValue(varName, value)));
    }

    private RootClause buildGreaterClause(String varName, Object value)
    {
        // 3: greater-than-or-equal comparison
        return new RootClause(new ComparisonClause(3, createSingleValue(varName, value)));
    }

    /**
     * Given the variable name and the node that represents it, build a root clause and return it.
     *
     * @param varName the short variable name to check against
     * @param node the selected split node; it might be a "greater-than" kind of node or something like a SimpleSplitNode
     * @param allNodes the list of all relevant nodes; used to make sure "less-than" values are dealt with correctly.
     * @return a clause, or null if no child of a simple split node is on the path
     */
    private RootClause buildClause(String varName, DtreeNode node, List allNodes) {
        if (node instanceof ContinuousSplitNode) {
            ContinuousSplitNode csn = (ContinuousSplitNode)node;
            if (allNodes.contains(csn.getLessChild())) {
                // less than!
                return buildLessClause(varName, csn.getSplitValue());
            } else { // greater-than-or-equal-to
                return buildGreaterClause(varName, csn.getSplitValue());
            }
        } else { // it's a simple split node
            SimpleSplitNode ssn = (SimpleSplitNode) node;
            for (Iterator it = ssn.getChildren().iterator(); it.hasNext();) {
                SimpleSplitNode.ChildNode child = (SimpleSplitNode.ChildNode) it.next();
                if (allNodes.contains(child.getNode())) {
                    // 0: membership in the given values
                    return new RootClause(new MembershipClause(0,
                            new CompoundValue(createSingleValue(varName, child.getValue()))));
                }
            }
        }
        return null;
    }

    /**
     * Returns the first rule variable with this short name, creating and adding one if none
     * exists, so conditions that test the same field share one variable.
     */
    private ConditionVariable findOrCreateFirstVariable(Rule rule, String varName, String fullName, ConditionVariableType type) {
        for (Iterator it = rule.getVariables().iterator(); it.hasNext();) {
            ConditionVariable var = (ConditionVariable) it.next();
            if (varName.equals(var.getShortName())) {
                return var;
            }
        }
        ConditionVariable var = new ConditionVariable(varName, fullName, type);
        rule.addVariable(var);
        return var;
    }

    /**
     * Returns the second variable with this short name, creating it when fewer than two exist. If
     * none exists yet, the one created here becomes the first one that findOrCreateFirstVariable
     * returns.
     */
    private ConditionVariable findOrCreateSecondVariable(Rule rule, String varName, String fullName, ConditionVariableType type) {
        boolean sawFirst = false;
        for (Iterator it = rule.getVariables().iterator(); it.hasNext();) {
            ConditionVariable var = (ConditionVariable) it.next();
            if (varName.equals(var.getShortName())) {
                if (!sawFirst) {
                    sawFirst = true;
                } else {
                    return var;
                }
            }
        }
        ConditionVariable var = new ConditionVariable(varName, fullName, type);
        rule.addVariable(var);
        return var;
    }

    /**
     * Given the short variable name, transform the object into the right type.  If no conversion applies,
     * the original value is used.
     *
     * @param varName short variable name
     * @param value the value to massage 
     * @return a single value that can be safely passed into the thing.
     */
    private SingleValue createSingleValue(String varName, Object value)
    {
        Reference classRef = getClassRefForTrackedVar(varName);
        Object rc = value;
        // Split values are turned into the variable's type: Integer fields take intValue, so 3.7
        // becomes 3, and Boolean fields parse a String, so any value other than "true"
        // (case-insensitive) becomes false. Any other type passes the value through.
        if (integerClassRef.equals(classRef)) {
            rc = ((Number)value).intValue();
        } else if (decimalClassRef.equals(classRef)) {
            rc = value;
        } else if (booleanClassRef.equals(classRef)) {
            rc = Boolean.valueOf((String)value);
        }
        return new SingleValue(rc);
    }

    /**
     * Given the value of the given variable (identified by its short name, not its long BPD name) in the given
     * pool, return the corresponding javascript string form.
     *
     * @param varName the (short) variable name.
     * @param value the value to convert.
     * @return the equivalent javascript representation
     */
    private String getJavascriptConstantValue(String varName, Object value)
    {
        // Returns a JavaScript literal for the value, based on the tracked field's class. A null
        // Integer or Decimal becomes "0" rather than null. Strings are quoted and escaped through
        // Rhino's ScriptRuntime.escapeString. A Boolean value must be a String, and it yields
        // "true" only for "true", ignoring case. Unknown classes are logged and the value's
        // toString is used.
        Reference classRef = getClassRefForTrackedVar(varName);
        String rc;
        if (stringClassRef.equals(classRef)) {
            rc = (value == null ? "null" : '"' + ScriptRuntime.escapeString((String)value) + '"');
        } else if (integerClassRef.equals(classRef)) {
            rc = (value == null ? "0" : String.valueOf(((Number) value).intValue()));
        } else if (decimalClassRef.equals(classRef)) {
            rc = (value == null ? "0" : value.toString());
        } else if (booleanClassRef.equals(classRef)) {
            rc = Boolean.valueOf((String)value).toString();
        } else if (dateClassRef.equals(classRef)) {
            // Dates are rebuilt from their toString form at run time.
            rc = (value == null ? "null" : "new tw.object.Date(\"" + value.toString() + "\")");
        } else {
            logger.error("unexpected class id for javascript constant: " + classRef);
            rc = (value == null ? "null" : value.toString());
        }
        return rc;
    }

    /**
     * @param outputValue the output value whose branch condition is built
     * @return a javascript condition string, representing when we should execute the outputValue branch.
     */
    private String getJavascriptCondition(Object outputValue)
    {
        StringBuffer conditions = new StringBuffer(500);
        Map resultsByDescription = model.describeResults();
        Set excludedRules = model.getExcludedRules();

        for (Iterator it = resultsByDescription.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String ruleDescription = (String)entry.getKey();
            if (excludedRules.contains(ruleDescription))
                continue; // skip it
            List pathFromRoot = (List)entry.getValue();
            LeafNode leaf = (LeafNode)pathFromRoot.get(pathFromRoot.size()-1);
            if (!leaf.exceedsCertaintyPercentage(model.getCertaintyLevel()))
                continue; // doesn't meet certainty: skip it
            // Null-safe comparison, so a null output value matches the paths whose answer is null.
            if (!EqualityUtils.objectsEqual(outputValue, leaf.getAnswer()))
                continue; // not the right answer
            appendCondition(conditions, pathFromRoot);
        }
        // combine all conditions into a javascript condition, and return it.
        conditions.append("\n==\ntrue");
        return conditions.toString();
    }

    private void appendCondition(StringBuffer conditions, List nodesFromRoot) {
        // Each matching tree path becomes one parenthesized disjunct joined by ||, so the branch
        // is taken if any path to this output value holds. For two paths the result is "(a && b)
        // || (c)".
        if (conditions.length() > 0) conditions.append(" || ");
        conditions.append('(');
        // grab the tracked fields of interest
        List trackedFields = model.getPossibleInputVars();
        Map trackedFieldsByEuid = CollectionBuilder.buildMap(trackedFields, new UnaryFunction() {
                    public Object execute(Object o) {
                        return ((DisplayableTrackedFieldData)o).getFieldEuid();
                    }
                });
        Collection constraints = model.getAnalysisParams().getSearchConstraints();
        // Search constraints of the analysis run are prepended to every disjunct with &&, so the
        // branch only fires for data inside the population the tree was learned from. Constraints
        // that BusinessDataConstraint.transform maps to null are dropped.
        if (constraints != null) {
            List bdConstraints = new ArrayList(constraints.size());
            for (Iterator it = constraints.iterator(); it.hasNext();) {
                SearchConstraintData constraint = (SearchConstraintData) it.next();
                BusinessDataConstraint bdConstraint = BusinessDataConstraint.transform(constraint, trackedFieldsByEuid);
                if (bdConstraint != null)
                    bdConstraints.add(bdConstraint);
            }
            // we have a bunch of tracked field data constraints.  Now convert them into conditions
            if (!bdConstraints.isEmpty()) {
                for (Iterator it = bdConstraints.iterator(); it.hasNext();) {
                    BusinessDataConstraint constraint = (BusinessDataConstraint) it.next();
                    conditions.append(getFullBPDNameForTrackedVar(constraint.getTrackedField().getFieldName()))
                    .append(' ').append(constraint.getOperatorString())
                    .append(' ').append(getJavascriptConstantValue(constraint.getTrackedField().getFieldName(), constraint.getStringValue()))
                    .append(" && ");
                }
            }
        }
        // A path of one node is just the leaf, with no split above it, so the disjunct becomes
        // "(true)" and this branch is taken for every input once any search constraints also hold.
        if (nodesFromRoot.size() <= 1) {
            conditions.append("true");
        } else { // there are nodes from which we can infer some base conditions.
            // Each edge from node i-1 to node i gives one test on the parent's split variable, so
            // a path of n nodes yields n-1 tests joined by &&.
            for (int i = 1, length = nodesFromRoot.size(); i < length; i++) {
                DtreeNode parent = (DtreeNode) nodesFromRoot.get(i-1);
                DtreeNode child = (DtreeNode) nodesFromRoot.get(i);
                if (i > 1) // put an "&&" before the 2nd, 3rd, nth, etc. expression
                    conditions.append(" && ");
                if (parent instanceof SimpleSplitNode) {
                    SimpleSplitNode ssn = (SimpleSplitNode)parent;
                    // find the child entry leading to the next node on the path
                    for (Iterator it = ssn.getChildren().iterator(); it.hasNext();) {
                        SimpleSplitNode.ChildNode childNode = (SimpleSplitNode.ChildNode) it.next();
                        // The child is matched by identity rather than equals, so the path list
                        // must hold the same node objects as the tree.
                        if (childNode.getNode() == child) { // found it
                            conditions.append("(").append(getFullBPDNameForTrackedVar(ssn.getSplitVariable())).append(" == ")
                            .append(getJavascriptConstantValue(ssn.getSplitVariable(), childNode.getValue()))
                            .append(")");
                            break;
                        }
                    }
                } else if (parent instanceof ContinuousSplitNode) {
                    // null values are treated as falling on the less-than side.
                    ContinuousSplitNode csn = (ContinuousSplitNode)parent;
                    String variable = getFullBPDNameForTrackedVar(csn.getSplitVariable());
                    if (csn.getLessChild() == child) {
                        // The less-than side also accepts null, so a process whose split variable
                        // is unset takes the same branch that the tree gave to small values.
                        conditions.append("((").append(variable).append(" == null) || (" + variable).append(" < ")
                            .append(getJavascriptConstantValue(csn.getSplitVariable(), csn.getSplitValue())).append("))");
                    } else {
                        conditions.append("(").append(variable).append(" >= ")
                        .append(getJavascriptConstantValue(csn.getSplitVariable(), csn.getSplitValue())).append(")");
                    }
                } else {
                    logger.warn("Couldn't include unrecognized parent node " + parent + " in the condition string.");
                }
            }
        }
        conditions.append(')');
    }

    private ConditionVariableType getConditionVariableTypeForTrackedVar(String varName) {
        // Only String, Integer, Decimal and Boolean are mapped; other classes, such as Date, give
        // a null type.
        return (ConditionVariableType)classIdToConditionVariableType.get(getClassRefForTrackedVar(varName));
    }

    /**
     * Looks up and caches the field's JavaScript expression from the default pool's tracked
     * fields. An unknown name falls back to "tw.local." plus the name, and that fallback is cached
     * too, so the warning is logged once per name.
     */
    private String getFullBPDNameForTrackedVar(String varName) {
        String rc = (String)fullBPDNames.get(varName);
        if (rc == null) {
            BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl)model.getDiagram();
            BPDPool pool = bpd.getDefaultPool();
            for (Iterator it = pool.getTrackedFields().iterator(); it.hasNext();) {
                BPDTrackedFieldImpl field = (BPDTrackedFieldImpl) it.next();
                if (varName.equals(field.getName())) {
                    rc = field.getValueExpression().getExpression();
                    break;
                }
            }
            if (rc == null) {
                logger.warn("Couldn't find expression for tracked variable " + varName);
                rc = "tw.local." + varName;
            }
            fullBPDNames.put(varName, rc);
            return rc;
        }
        return rc;
    }

    /**
     * Finds the class of a tracked field by matching its expression against each pool variable's
     * "tw.local.<name>" prefix and walking the remaining property path. When nothing matches,
     * String is assumed and cached.
     */
    private Reference getClassRefForTrackedVar(String varName)
    {
        Reference rc = (Reference)twClassRefs.get(varName);
        if (rc == null) {
            String varExpression = getFullBPDNameForTrackedVar(varName);
            BPDPool pool = model.getDiagram().getDefaultPool();
            Set vars = new HashSet();
            vars.addAll(pool.getInputParameters());
            vars.addAll(pool.getOutputParameters());
            vars.addAll(pool.getPrivateVariables());

            // Stops at the first variable whose class resolves.
            for (Iterator it = vars.iterator(); rc == null && it.hasNext();) {
                BPDViewLocalVariable var = (BPDViewLocalVariable) it.next();
                String varPrefix = "tw.local." + var.getName();
                // The character after the prefix must not continue the name, so a variable named
                // "a" does not match the expression "tw.local.ab".
                if (varExpression.startsWith(varPrefix)
                        && (varExpression.length() == varPrefix.length()
                            || !Character.isJavaIdentifierPart(varExpression.charAt(varPrefix.length())))) {
                    rc = findLeafClass(model.getDiagram().getVersioningContext(), var.getClassId(), varExpression.substring(varPrefix.length()));
                    if (rc != null && logger.isDebugEnabled())
                        logger.debug(varExpression + " is of type " + rc);
                }
            }
            if (rc == null) {
                logger.warn("could not determine class of " + varExpression);
                rc = stringClassRef;
            }
            twClassRefs.put(varName, rc);
        }
        return rc;
    }

    /**
     * Walks a property path such as ".order.listSelected.items[0].price" through complex classes
     * until the suffix is empty, returning the class at the end. An unmatched property stops the
     * walk and returns the last class found; a lookup failure returns null.
     */
    private Reference findLeafClass(final VersioningContext context, Reference classRef, String suffix) {
        // cleanup leading/trailing whitespace in case the expression has stray spaces in it.
        suffix = suffix.trim(); 
        TWClass clazz;
        try {
            clazz = TWClassFactory.getInstance().findByPrimaryKey(context, classRef);
        } catch (AlraNoException e) {
            return null;
        }
        if (clazz.isComplexType()) {
            if (suffix.length() == 0)
                return classRef; // no further properties: this is the leaf class
            // A remaining path must start with '.'; otherwise this class is returned as it stands.
            if (!suffix.startsWith(".")) {
                logger.warn("Found unexpected suffix '" + suffix + "' to start with '.'");
                return classRef;
            }
            suffix = suffix.substring(1); // eat it
            
            // skip the "listSelected." portion of a list expression
            if (suffix.startsWith("listSelected."))
                suffix = suffix.substring("listSelected.".length());
            String propName = suffix;
            // Takes the first path segment and keeps the rest with its leading '.', which the
            // recursive call strips.
            if (propName.indexOf('.') != -1) {
                propName = propName.substring(0, propName.indexOf('.'));
                suffix = suffix.substring(propName.length());
            }
            // A list index such as "items[2]" is dropped, so "items[2]" resolves as the property
            // "items".
            if (propName.indexOf('[') != -1) {
                // drop the list index
                propName = propName.substring(0, propName.indexOf('['));
            }
            TWClassProperty prop = clazz.getDefinition().getPropertyByName(propName);
            if (prop != null) {
                // The new reference keeps the parent's dependency path, so the property's class
                // resolves in the same dependency context.
                classRef = Reference.prepend(classRef.getDependencyPath(), prop.getClassRef());
                return findLeafClass(context, classRef, suffix);
            }
            logger.warn("Couldn't match property " + propName + " of class " + clazz.getName());
            return classRef;
        } else { // must be simple
            if (suffix.length() != 0) {
                // suffix can't be anything but white space
                logger.warn("Found unexpected suffix '" + suffix + "' on simple variable type name");
            }
            return classRef;
        }
    }

    private void createFlow(BPDFlowObjectImpl source, BPDFlowObjectImpl target, final String label,
                            final boolean labelVisible, final String condition)
    {
        createFlow(source, "rightCenter", target, "leftCenter", label, labelVisible, condition);
    }

    private void createFlow(BPDFlowObjectImpl source, String sourcePortLocation, BPDFlowObjectImpl target,
                            String targetPortLocation, final String label, final boolean labelVisible,
                            final String condition)
    {
        final CreateSequenceFlowCommand cmd = new CreateSequenceFlowCommand();
        cmd.setSource(source);
        cmd.setSourcePortLocationId(sourcePortLocation);
        cmd.setTarget(target);
        cmd.setTargetPortLocationId(targetPortLocation);
        cmd.setLabel(label);
        cmd.setDebugLabel(cmd.getLabel());
        cmd.setCallback(new CreateSequenceFlowCommand.CreateSequenceFlowCallback()
        {
            public void handleCreate(BPDFlowImpl flow)
            {
                flow.setName(label);
                flow.setNameVisible(labelVisible);
                if (condition != null) {
                    BPDSequenceFlowImpl flowModel = (BPDSequenceFlowImpl)flow.getConnectionModel();
                    try {
                        flowModel.setCondition(condition);
                    } catch (BpmnException e) {
                        logger.error("Exception setting condition " + condition + " on newly-created flow", e);
                    }
                }
            }

            public void handleUndo(BPDFlowImpl flow)
            {
            }

            public void handleRedo(BPDFlowImpl flow)
            {
                flow.setName(label);
                flow.setNameVisible(labelVisible);
                if (condition != null) {
                    BPDSequenceFlowImpl flowModel = (BPDSequenceFlowImpl)flow.getConnectionModel();
                    try {
                        flowModel.setCondition(condition);
                    } catch (BpmnException e) {
                        logger.error("Exception setting condition " + condition + " on newly-recreated flow", e);
                    }
                }
            }
        });
        executeCommand(cmd);
    }

    /**
     * Throws IllegalStateException when the condition is false; execute() catches only
     * BpmnException, so this escapes the command and stops the refactoring partway, with the
     * commands already run still recorded in commandsExecuted.
     */
    public static void assertion(boolean condition, String message) {
        if (!condition)
            throw new IllegalStateException(message);
    }

}
