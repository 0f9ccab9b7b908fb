/*
 * Holds the optimizer wizard's state: the target diagram, editor, activity id and analysis
 * parameters, plus the user's choices and the resulting decision tree. Candidate variables are the
 * diagram's auto-tracked fields other than datetime ones, sorted by name, and every candidate
 * starts as an input. Setters that change what the tree is built from clear resultsCurrent, and
 * setResults sets it again, so resultsAreCurrent tells whether the tree matches the current
 * choices. describeResults walks the tree depth-first and turns each qualifying leaf into an HTML
 * sentence, mapped to the path of nodes from the root. The constructor also picks a default
 * simulation scenario name that does not clash with existing scenarios or layouts.
 */
package com.alvilin.client.ae.wizards.optimizer;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.ai.dtree.ContinuousSplitNode;
import com.alvilin.ai.dtree.DtreeNode;
import com.alvilin.ai.dtree.LeafNode;
import com.alvilin.ai.dtree.SimpleSplitNode;
import com.alvilin.analysis.AnalysisParameters;
import com.alvilin.analysis.BPDScenario;
import com.alvilin.analysis.HistoricalRetrievalParameters;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.utility.collections.CollectionBuilder;
import com.alvilin.utility.collections.TransformIterator;
import com.alvilin.utility.functions.UnaryFunction;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class OptimizerWizardModel extends TWModelObjectImpl
{
    private final static Logger logger = Logger.getLogger(OptimizerWizardModel.class);
    
    /**
     * The single property reported by getPropertyNames and answered directly by getPropertyValue.
     */
    public final static String PROPERTY_OUTPUT_VAR = "outputVariable";
    public final static int FINISH_ACTION_REPORT = 1;
    public final static int FINISH_ACTION_BYPASS = 2;
    private final static List ALL_PROPERTIES = Collections.unmodifiableList(Arrays.asList(new String[]{
        PROPERTY_OUTPUT_VAR
    }));
    public final static int BYPASS_TYPE_RULE_GATEWAY = 1;
    public final static int BYPASS_TYPE_SCRIPT = 2;
    /**
     * Uses String.compareTo, so the ordering is case-sensitive, and upper-case names sort before
     * lower-case ones.
     */
    private static final Comparator fieldsByNameComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            DisplayableTrackedFieldData f1 = (DisplayableTrackedFieldData) o1;
            DisplayableTrackedFieldData f2 = (DisplayableTrackedFieldData) o2;
            return f1.getFieldName().compareTo(f2.getFieldName());
        }
    };

    private BPDBusinessProcessDiagram bpd;
    private MPBPDEditor editor;
    private String flowObjectId;
    private AnalysisParameters analysisParams;
    private List bpdAutoTrackedFields;
    private DisplayableTrackedFieldData outputVariable;
    private List<DisplayableTrackedFieldData> inputVariables = CollectionsFactory.newArrayList(50);
    /**
     * A read-only live view of inputVariables, so callers see later changes but can only modify
     * the list through addInputVariable and removeInputVariable.
     */
    private List<DisplayableTrackedFieldData> inputVariablesUnmod = Collections.unmodifiableList(inputVariables);
    /**
     * A percentage threshold passed to exceedsCertaintyPercentage when leaves are described;
     * changing it does not clear resultsCurrent, because it only filters the existing tree.
     */
    private int certaintyLevel = 70;
    private int complexityLevel = 3;
    private DtreeNode results = null;
    /**
     * True only after setResults and until an output, input or complexity change.
     */
    private boolean resultsCurrent = false;
    private boolean showResultsOnClose = true;
    private int finishAction = 0;
    /**
     * A TreeSet, so excluded rule descriptions stay unique and sorted by their natural string
     * order.
     */
    private Set excludedRules = new TreeSet();
    private int bypassType = BYPASS_TYPE_RULE_GATEWAY;
    private boolean generatedBypass = false;
    private boolean performSimulation = true;
    private String simulationScenarioName;
    private String simulationProfileName;
    private ActivityBypassCommand refactorCommand = null;
    
    
    
    public OptimizerWizardModel(BPDBusinessProcessDiagram bpd, MPBPDEditor editor, String flowObjectId, AnalysisParameters analysisParams)
    {
        // Field initializers run before this body, so the format already exists here. With these
        // settings stringifyObjectValue shows 2.5 as "2.5", 3.14159 as "3.142", and 4.0 as "4".
        stringifyNumberFormat.setMaximumFractionDigits(3);
        stringifyNumberFormat.setMinimumFractionDigits(0);
        
        this.bpd = bpd;
        this.editor = editor;
        this.flowObjectId = flowObjectId;
        this.analysisParams = analysisParams;
        
        List autoTrackedFields = DisplayableTrackedFieldData.getAutoTrackedFieldData((BPDBusinessProcessDiagramImpl)bpd);
        bpdAutoTrackedFields = new ArrayList(autoTrackedFields.size());
        for (Iterator it = autoTrackedFields.iterator(); it.hasNext(); )
        {
            DisplayableTrackedFieldData trackedField = (DisplayableTrackedFieldData) it.next();
            // Datetime fields are never offered as input or output variables.
            if (!"datetime".equals(trackedField.getFieldType()))
            {
                bpdAutoTrackedFields.add(trackedField);
            }
        }
        Collections.sort(bpdAutoTrackedFields, fieldsByNameComparator);
        // Every candidate starts selected as an input; the user then removes the ones not wanted.
        inputVariables.addAll(bpdAutoTrackedFields);
        
        String scenarioName = getDefaultScenarioName(bpd, flowObjectId);
        // Names to avoid are collected from the diagram's simulation scenarios and from all Layout
        // items in the repository library, into one set.
        List allScenarios = bpd.getSimulationScenarios();
        Set knownScenarioNames = new HashSet();
        CollectionBuilder.addToCollection(
            new TransformIterator(allScenarios.iterator(), new UnaryFunction() {
                public Object execute(Object o)
                {
                    return ((BPDScenario) o).getName();
                }
            }),
            knownScenarioNames);
        Collection allLayouts = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.Layout);
        CollectionBuilder.addToCollection(
            new TransformIterator(allLayouts.iterator(), new UnaryFunction() {
                public Object execute(Object o)
                {
                    return ((TWLibraryItem) o).getName();
                }
            }),
            knownScenarioNames);
        // If the base name is taken, suffixes are tried in order: "_1", "_2" and so on. For
        // example, if the base name and "_1" exist, "_2" is chosen. If all 10000 suffixes are
        // taken, the taken base name is kept.
        if (knownScenarioNames.contains(scenarioName))
        {
            for (int idx = 1; idx <= 10000; idx++)
            {
                String name = scenarioName + '_' + idx;
                if (!knownScenarioNames.contains(name))
                {
                    scenarioName = name;
                    break;
                }
            }
        }
        this.simulationScenarioName = scenarioName;
        // The profile defaults to the same unique name as the scenario.
        this.simulationProfileName = scenarioName;
    }
    
    private String getDefaultScenarioName(BPDBusinessProcessDiagram bpd, String flowObjectId)
    {
        // The name is built from the activity's flow object name, found by its id in the diagram.
        BpmnFlowObject flowObject = bpd.findFlowObjectById(new BPDObjectIdImpl(flowObjectId));
        return "Bypass " + flowObject.getName() + " what if";
    }

    public BPDBusinessProcessDiagram getDiagram()
    {
        return bpd;
    }

    public MPBPDEditor getEditor()
    {
        return editor;
    }

    public String getFlowObjectId()
    {
        return flowObjectId;
    }

    public AnalysisParameters getAnalysisParams()
    {
        return analysisParams;
    }

    /**
     * Returns a new copy, so callers cannot alter the candidate list; getPossibleInputVars does
     * the same.
     */
    public List getPossibleOutputVars()
    {
        return new ArrayList(bpdAutoTrackedFields);
    }

    public List getPossibleInputVars()
    {
        return new ArrayList(bpdAutoTrackedFields);
    }

    public boolean resultsAreCurrent()
    {
        return results != null && resultsCurrent;
    }

    /**
     * A new parameters object on each call, combining the stored time range, history type and
     * search constraints with the diagram's ids and this activity's id.
     */
    public HistoricalRetrievalParameters getRetrievalParams()
    {
        HistoricalRetrievalParameters params
            = new HistoricalRetrievalParameters(analysisParams.getTimeRange(), analysisParams.getHistoryType(), bpd.getId(), bpd.getBpmnId().getObjectId(), this.flowObjectId);
        params.setSearchConstraints(analysisParams.getSearchConstraints());
        return params;
    }
    
    public DisplayableTrackedFieldData getOutputVariable()
    {
        return outputVariable;
    }

    public void setOutputVariable(DisplayableTrackedFieldData outputVariable)
    {
        this.outputVariable = outputVariable;
        this.resultsCurrent = false;
    }
    
    public List<DisplayableTrackedFieldData> getInputVariables()
    {
        return inputVariablesUnmod;
    }
    
    public void addInputVariable(DisplayableTrackedFieldData field)
    {
        // Adding a field already in the list changes nothing and keeps the results current. A
        // field outside the candidates is rejected with IllegalArgumentException. Membership is
        // tested with the field's equals.
        if (!inputVariables.contains(field))
        {
            if (!bpdAutoTrackedFields.contains(field))
            {
                throw new IllegalArgumentException("This field isn't in the BPD's auto tracked variables list.");
            }
            inputVariables.add(field);
            this.resultsCurrent = false;
        }
    }
    
    public void removeInputVariable(DisplayableTrackedFieldData field)
    {
        // Results are marked stale even if the field was not in the list.
        inputVariables.remove(field);
        this.resultsCurrent = false;
    }

    public int getCertaintyLevel()
    {
        return certaintyLevel;
    }
    
    public void setCertaintyLevel(int certaintyLevel)
    {
        this.certaintyLevel = certaintyLevel;
    }
    
    public int getComplexityLevel()
    {
        return complexityLevel;
    }
    
    public void setComplexityLevel(int complexityLevel)
    {
        this.complexityLevel = complexityLevel;
        this.resultsCurrent = false;
    }

    public DtreeNode getResults()
    {
        return results;
    }

    public void setResults(DtreeNode results)
    {
        // Marks the tree as current. The setters for output, inputs and complexity level later
        // clear that mark again.
        this.results = results;
        this.resultsCurrent = true;
    }

    public boolean isShowResultsOnClose()
    {
        return showResultsOnClose;
    }

    public void setShowResultsOnClose(boolean showResultsOnClose)
    {
        this.showResultsOnClose = showResultsOnClose;
    }

    public int getFinishAction()
    {
        return finishAction;
    }

    public void setFinishAction(int finishAction)
    {
        this.finishAction = finishAction;
    }

    public Set getExcludedRules()
    {
        return excludedRules;
    }

    public void excludeRule(String ruleDesc, boolean excluded)
    {
        // Passing true adds the description and false removes it; repeated calls with the same
        // flag have no further effect.
        if (excluded)
        {
            excludedRules.add(ruleDesc);
        }
        else
        {
            excludedRules.remove(ruleDesc);
        }
    }

    public boolean isExcluded(String ruleDesc)
    {
        return excludedRules.contains(ruleDesc);
    }

    public int getBypassType()
    {
        return bypassType;
    }
    
    public void setBypassType(int bypassType)
    {
        this.bypassType = bypassType;
    }
    
    public boolean hasGeneratedBypass()
    {
        return generatedBypass;
    }

    public void setGeneratedBypass(boolean generatedBypass)
    {
        this.generatedBypass = generatedBypass;
    }
    
    public String getSimulationScenarioName()
    {
        return simulationScenarioName;
    }

    public void setSimulationScenarioName(String simulationScenarioName)
    {
        this.simulationScenarioName = simulationScenarioName;
    }

    public String getSimulationProfileName()
    {
        return simulationProfileName;
    }

    public void setSimulationProfileName(String simulationProfileName)
    {
        this.simulationProfileName = simulationProfileName;
    }

    public boolean shouldPerformSimulation()
    {
        return performSimulation;
    }

    public void setPerformSimulation(boolean performSimulation)
    {
        this.performSimulation = performSimulation;
    }

    public ActivityBypassCommand getRefactorCommand()
    {
        return refactorCommand;
    }

    public void setRefactorCommand(ActivityBypassCommand refactorCommand)
    {
        this.refactorCommand = refactorCommand;
    }

    public Collection<String> getPropertyNames()
    {
        return ALL_PROPERTIES;
    }
    
    public Object getPropertyValue(String propertyName)
    {
        // Only the output variable is answered here; other names fall through to the superclass.
        if (PROPERTY_OUTPUT_VAR.equals(propertyName))
        {
            return getOutputVariable();
        }
        return super.getPropertyValue(propertyName);
    }
    
    Map describeResults()
    {
        return describeResults(false);
    }

    /**
     * Requires results to be set. Worked examples: 400 data points gives (int) 2.0 = 2, raised to
     * the floor of 5; 3000 points gives 15.
     */
    public int getMinimumNodeVisits()
    {
        // make sure we don't get stupid results due to some exceptional data point - each path has to entail at least 0.5 % of the data points, or at least 5 points if the # of samples is very low
        return Math.max(5, (int) (0.005 * getResults().getNumDataPoints()));
    }

    Map describeResults(boolean includeUncertain)
    {
        // A LinkedHashMap, so entries keep the depth-first order in which leaves are reached. Each
        // key is a leaf's sentence, and each value is the list of nodes from the root to that
        // leaf.
        Map results = new LinkedHashMap(20);
        DtreeNode resultsTree = getResults();
        if (resultsTree != null)
        {
            addResults(resultsTree, includeUncertain, getMinimumNodeVisits(), Collections.EMPTY_LIST, results);
        }
        return results;        
    }

    private void addResults(DtreeNode node, boolean includeUncertain, int minimumNodeVisits, List parents, Map results)
    {
        // A leaf is kept if includeUncertain is set; otherwise it must pass both the certainty
        // threshold and the minimum number of data points.
        if (node instanceof LeafNode)
        {
            if  (includeUncertain
                 || (node.exceedsCertaintyPercentage(getCertaintyLevel()) && node.getNumDataPoints() >= minimumNodeVisits))
            {
                List pathFromRoot = new ArrayList(parents.size() + 1);
                pathFromRoot.addAll(parents);
                pathFromRoot.add(node);
                results.put(describeNode(parents, (LeafNode) node), pathFromRoot);
            }
        }
        else
        {
            // Each branch gets its own copy of the path, so siblings do not see each other's
            // nodes.
            List newParents = new ArrayList(parents);
            newParents.add(node);
            for (Iterator it = node.getChildNodes().iterator(); it.hasNext(); )
            {
                DtreeNode child = (DtreeNode) it.next();
                addResults(child, includeUncertain, minimumNodeVisits, newParents, results);
            }
        }
    }
    
    /**
     * Shared by formatPercentageCorrect, which is synchronized because NumberFormat instances are
     * not thread-safe.
     */
    private final NumberFormat percentFormat = NumberFormat.getPercentInstance();

    private String describeNode(List parentNodes, LeafNode node)
    {
        StringBuffer buf = new StringBuffer(250);
        List nodes = new ArrayList(parentNodes);
        nodes.add(node);
        // A single node means the leaf is the tree's root, with no conditions to state.
        if (nodes.size() <= 1)
        {
            buf.append("In all cases, ");
        }
        else            
        {
            // Groups the ancestors by split variable, in order of first appearance, so each
            // variable yields one condition even when it is split several times on the path.
            Map nodesByProperty = new LinkedHashMap(parentNodes.size() * 2 + 1);
            CollectionBuilder.buildMapOfLists(parentNodes,
                                              new UnaryFunction() {
                                                  public Object execute(Object o)
                                                  {
                                                      return ((DtreeNode) o).getSplitVariable();
                                                  }
                                              },
                                              nodesByProperty);
            buf.append("If ");
            for (Iterator it = nodesByProperty.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry) it.next();
                String property = (String) entry.getKey();
                List parentNodes2 = (List) entry.getValue();
                if (parentNodes2.size() == 1)
                {
                    DtreeNode parent = (DtreeNode) parentNodes2.get(0);
                    if (parent instanceof ContinuousSplitNode)
                    {
                        // The path runs through the less-than child or the other one; this is
                        // written as "&lt;" or "&gt;=" because the text is HTML.
                        String compare = nodes.contains(((ContinuousSplitNode) parent).getLessChild()) ? "&lt;" : "&gt;=";
                        buf.append("<b>").append(property).append("</b> ").append(compare).append(" ")
                            .append("'<b>").append(stringifyObjectValue(((ContinuousSplitNode) parent).getSplitValue())).append("</b>'");
                    }
                    else 
                    {
                        // For a value split, the condition names the value of whichever child lies
                        // on this path.
                        for (Iterator i = ((SimpleSplitNode) parent).getChildren().iterator(); i.hasNext();)
                        {
                            SimpleSplitNode.ChildNode childNode = (SimpleSplitNode.ChildNode) i.next();
                            if (nodes.contains(childNode.getNode()))
                            {
                                buf.append("<b>").append(property).append("</b> = '<b>").append(stringifyObjectValue(childNode.getValue())).append("</b>'");
                                break;
                            }
                        }
                    }
                }
                else
                {
                    Comparable leastLess = null;
                    Comparable greatestGreater = null;
                    // When a variable is split more than once, every split is treated as
                    // continuous. The tightest bounds are kept: the smallest split value whose
                    // less-than branch was taken, and the largest split value whose other branch
                    // was taken. Example: taking the less branches of 50 and 30 and the other
                    // branch of 20 gives "'20' &lt;= age &lt; '30'".
                    for (Iterator i = parentNodes2.iterator(); i.hasNext();)
                    {
                        ContinuousSplitNode parent = (ContinuousSplitNode) i.next();
                        Comparable splitValue = (Comparable) parent.getSplitValue();
                        if (nodes.contains(parent.getLessChild()))   // less than this value
                        {
                            if (leastLess == null || leastLess.compareTo(splitValue) > 0)
                            {
                                leastLess = splitValue;
                            }
                        }
                        else
                        {
                            if (greatestGreater == null || greatestGreater.compareTo(splitValue) < 0)
                            {
                                greatestGreater = splitValue;
                            }
                        }
                    }
                    if (leastLess != null && greatestGreater != null)
                    {
                        buf.append("'<b>").append(stringifyObjectValue(greatestGreater)).append("</b>' &lt;= <b>").append(property)
                            .append("</b> &lt; '<b>").append(stringifyObjectValue(leastLess)).append("</b>'");
                    }
                    else if (leastLess != null)
                    {
                        buf.append("<b>").append(property).append("</b> &lt; '<b>").append(stringifyObjectValue(leastLess)).append("</b>'");
                    }
                    else
                    {
                        buf.append("<b>").append(property).append("</b> &gt;= '<b>").append(stringifyObjectValue(greatestGreater)).append("</b>'");
                    }
                }
                // Conditions for different variables are joined with " and ".
                if (it.hasNext())
                {
                    buf.append(" and ");
                }
            }
            buf.append(",<br/>then set ");
        }
        // Ends with the predicted output value and its support. Example: a leaf right 8 of 10
        // times adds "[Correlation: 80%, 8 out of 10 times]".
        buf.append("<b>").append(getOutputVariable().getFieldName()).append("</b> = '<b>").append(node.getAnswer()).append("</b>'.")
            .append("  [Correlation: ").append(formatPercentageCorrect(node))
            .append(", ").append(node.getNumCorrectDataPoints()).append(" out of ").append(node.getNumDataPoints()).append(" times]");
        return buf.toString();
    }

    public synchronized String formatPercentageCorrect(LeafNode node)
    {
        // The fraction of correct data points, shown as a percentage; for example, 8 / 10 = 0.8
        // becomes "80%".
        return percentFormat.format((double) node.getNumCorrectDataPoints() / node.getNumDataPoints());
    }

    private final NumberFormat stringifyNumberFormat = NumberFormat.getInstance();
    /**
     * The formatted date is lowercased by stringifyObjectValue, so the AM/PM marker reads "am" or
     * "pm".
     */
    private final DateFormat stringifyDateFormat = new SimpleDateFormat("M/d/yyyy h:mm:ssa");

    public String stringifyObjectValue(Object o)
    {
        // Null values appear as an italic "(unset)" in the HTML description; non-number, non-date
        // values use toString.
        if (o == null)
            return "<i>(unset)</i>";
        if (o instanceof Number)
            return stringifyNumberFormat.format(o);
        if (o instanceof Date)
            return stringifyDateFormat.format(o).toLowerCase();
        return o.toString();
    }

}
