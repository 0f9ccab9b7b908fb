/*
 * Runs a three-page wizard that reports the decision-tree rules found for one activity and can
 * then apply them to the diagram. The wizard holds an OptimizerWizardModel that its pages fill in.
 * On finish it can publish an HTML report built from an XML rendering of the tree's leaf paths. It
 * can also run one undoable command that first adds a bypass to the diagram and then builds a
 * simulation scenario from the historical timeline in OptimizationSingleton. The scenario-building
 * step replays that timeline through several collectors that fill shared maps, in a fixed order,
 * and finally hands the new and historical scenario contexts back to the singleton for comparison.
 */
package com.alvilin.client.ae.wizards.optimizer;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.ai.dtree.ContinuousSplitNode;
import com.alvilin.ai.dtree.DtreeNode;
import com.alvilin.ai.dtree.LeafNode;
import com.alvilin.ai.dtree.SimpleSplitNode;
import com.alvilin.analysis.AnalysisParameters;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDDataDistributionListImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDDataDistribution;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.analyzer.analysis.util.AbstractHtmlAnalysisReport;
import com.alvilin.client.ae.analyzer.analysis.util.AnalysisReportController;
import com.alvilin.client.ae.analyzer.analysis.util.ITWAnalysisReport;
import com.alvilin.client.ae.analyzer.heatmap.extensions.TWCompareModeRegistry;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDSimulationFlowsAdapter;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDSimulationLineAdapter;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.scenarios.AEHistoricalScenarioContext;
import com.alvilin.client.ae.optimizer.scenarios.AESimulationScenarioContext;
import com.alvilin.client.ae.optimizer.util.CrossVersionProcessInformationHelper;
import com.alvilin.client.ae.optimizer.util.HistogramDataAccumulator;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.SimulationScenarioFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XSLTransformations;
import com.alvilin.data.analysis.NormalDistribution;
import com.alvilin.data.analysis.Range;
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.data.analysis.UniformDistribution;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.optimizer.scenario.SimulationProcessFilter;
import com.alvilin.simulation.bpd.factory.BPDSimulationFactory;
import com.alvilin.simulation.bpd.factory.DefaultInstanceFactory;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.comparators.NaturalComparator;
import com.alvilin.utility.comparators.NullAwareDelegatingComparator;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.jdom.Document;
import org.jdom.Element;

/**
 * The wizard keeps the diagram and both scenario contexts as fields, because the scenario command
 * fills the contexts and performSimulation later reads them.
 */
public class OptimizerWizard extends Wizard
{
    private static final Logger logger = Logger.getLogger(OptimizerWizard.class);

    /**
     * Shared with every page and with the bypass command; it carries the settings, the
     * decision-tree results and, after performRefactoring, the refactor command itself.
     */
    private OptimizerWizardModel model;
    private BPDBusinessProcessDiagramImpl bpd;
    /**
     * Set by GenerateScenarioCommand once the new scenario has been saved, and reset to null if
     * generating it throws, so performSimulation can pass on null.
     */
    private AESimulationScenarioContext newScenarioContext;
    /**
     * Captured from the historical timeline while the scenario is generated, so the comparison
     * later has the data the bypass was derived from.
     */
    private AEHistoricalScenarioContext originalScenarioContext;

    /**
     * The number-format limits can be set here because field initializers, including
     * stringifyNumberFormat's, run before the constructor body.
     */
    public OptimizerWizard(BPDBusinessProcessDiagramImpl bpd, MPBPDEditor editor, String flowObjectId,
                           AnalysisParameters analysisParams)
    {
        // Numbers in the report keep at most three fraction digits and drop trailing zeros, so 2.5
        // prints as "2.5" and 1.23456 as "1.235".
        stringifyNumberFormat.setMaximumFractionDigits(3);
        stringifyNumberFormat.setMinimumFractionDigits(0);
        this.bpd = bpd;
        model = new OptimizerWizardModel(bpd, editor, flowObjectId, analysisParams);
        setWindowTitle("Guided Optimization Wizard");
    }

    /**
     * Page order matters: getNextPage uses the results page as the point where a report-only run
     * stops.
     */
    @Override
    public void addPages()
    {
        addPage(new SettingsPage(model));
        addPage(new ResultsPage(model));
        addPage(new SelectRulesPage(model));
    }

    /**
     * The report is generated before any refactoring, so it describes the tree as analysed and not
     * the edited diagram.
     */
    @Override
    public boolean performFinish()
    {
        if (model.isShowResultsOnClose())
        {
            generateAndShowResults();
        }
        // Simulation only runs after the refactoring command, since the new scenario context it
        // hands on is created inside that command.
        if (model.getFinishAction() == OptimizerWizardModel.FINISH_ACTION_BYPASS)
        {
            performRefactoring();
            if (model.shouldPerformSimulation())
            {
                performSimulation();
            }
        }
        return true;
    }

    /**
     * When the chosen finish action is a report, returning null after the results page means the
     * rule-selection page is never reached.
     */
    public IWizardPage getNextPage(IWizardPage page)
    {
        if (page instanceof ResultsPage && model.getFinishAction() == OptimizerWizardModel.FINISH_ACTION_REPORT)
        {
            return null;
        }
        return super.getNextPage(page);
    }

    /**
     * The report is added to the shared report model and selected, and then the reports view is
     * brought to the front so the user sees it straight away.
     */
    private void generateAndShowResults()
    {
        ITWAnalysisReport report = generateResultsReport();
        AnalysisReportController.AnalysisReportModel analysisReportModel = AnalysisReportController.getInstance().getModel();
        analysisReportModel.addReport(report);
        analysisReportModel.setSelectedReport(report);
        IWorkbenchPage perspective = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        perspective.bringToTop(perspective.findView("alrano.ae.analyzer.analysis.views.AnalysisReportsView"));
    }

    /**
     * The HTML is rendered once, up front, and captured by the anonymous report; later getHtml
     * calls return that same string.
     */
    private ITWAnalysisReport generateResultsReport()
    {
        final BpmnFlowObject flowObject = bpd.findFlowObjectById(new BPDObjectIdImpl(model.getFlowObjectId()));
        final String html = generateHtmlResultsReport();
        return new AbstractHtmlAnalysisReport("Guided Optimization Wizard results",
                "Analysis results report for activity '" + flowObject.getName() + "' in process " + bpd.getName(),
                new Date())
        {

            public String getHtml()
            {
                return html;
            }

            // The report offers no CSV or Excel export, so the CSV text is empty and
            // canExportToExcel answers false.
            public String getCsv()
            {
                return "";
            }

            public boolean canExportToExcel()
            {
                return false;
            }
        };
    }

    /**
     * Formats fractions as percentages, so 0.25 becomes "25%"; it is used for both the affected
     * share and the correct share of each rule.
     */
    private NumberFormat percentFormat = NumberFormat.getPercentInstance();
    private static final String TAG_ROOT_ELEMENT = "optimizer-report";
    private static final String TAG_TITLE = "title";
    /**
     * Attribute names for the root element of the XML report, which the optional XSLT stylesheet
     * reads.
     */
    private static final String
        ATTR_ACTIVITY_NAME = "activity-name",
        ATTR_CERTAINTY_LEVEL = "certainty-level",
        ATTR_OUTPUT_VAR = "output-variable",
        ATTR_DATA_POINT_COUNT = "data-point-count";

    private static final String TAG_CONDITION = "condition";
    private static final String TAG_CONDITION_VALUE = "value";
    /**
     * Attribute names set on every condition element, one condition per rule (leaf) in the tree.
     */
    private static final String
        ATTR_CONDITION_DATA_POINT_COUNT = "data-point-count",
        ATTR_CONDITION_PERCENTAGE = "affected-percentage",
        ATTR_CONDITION_CORRECT_DATA_POINT_COUNT = "correct-data-point-count",
        ATTR_CONDITION_CORRECT_PERCENTAGE = "correct-percentage",
        ATTR_CONDITION_EXCEEDED_CERTAINTY = "exceeded-certainty",
        ATTR_CONDITION_EXCLUDED = "excluded",
        ATTR_CONDITION_ENOUGH_DATA = "enough-data";

    private static final String TAG_CLAUSE = "clause";
    private static final String
        ATTR_CLAUSE_VARIABLE = "variable",
        ATTR_CLAUSE_OPERATOR = "operator",
        ATTR_CLAUSE_VALUE = "value";

    /**
     * Builds the document that generateHtmlResultsReport passes to the stylesheet: a title, root
     * attributes describing the run, and one condition element per rule.
     */
    private Document getXMLReport()
    {
        Document doc = new Document();

        Element root = new Element(TAG_ROOT_ELEMENT);

        BpmnFlowObject flowObject = bpd.findFlowObjectById(new BPDObjectIdImpl(model.getFlowObjectId()));
        final Element title = new Element(TAG_TITLE);
        title.addContent("Analysis results report for activity '" + flowObject.getName()
                + "' in process " + bpd.getName());
        root.addContent(title);
        root.setAttribute(ATTR_ACTIVITY_NAME, flowObject.getName());
        root.setAttribute(ATTR_OUTPUT_VAR, model.getOutputVariable().getFieldName());
        root.setAttribute(ATTR_CERTAINTY_LEVEL, String.valueOf(model.getCertaintyLevel()));

        // The total data point count of the tree root is the denominator for each condition's
        // affected percentage.
        root.setAttribute(ATTR_DATA_POINT_COUNT, String.valueOf(model.getResults().getNumDataPoints()));

        // describeResults(true) supplies a map from rule description to root-to-leaf path; the
        // excluded set, certainty level and minimum visits decide the flags on each condition.
        addConditions(root, model.getResults(), model.describeResults(true), model.getExcludedRules(),
                model.getCertaintyLevel(), model.getMinimumNodeVisits());

        doc.setRootElement(root);
        return doc;
    }

    /**
     * Each map entry is one rule: its key is the text that the excluded set is checked against,
     * and its value is the list of nodes from the root down to the rule's leaf.
     */
    private void addConditions(Element parent, DtreeNode results,
                               Map resultsByDescription, Set excludedRules, int certaintyLevel, int minimumDataPoints)
    {
        Iterator it = resultsByDescription.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry  entry = (Map.Entry) it.next();
            String ruleDescription = (String) entry.getKey();
            Element condition = new Element(TAG_CONDITION);
            List pathFromRoot = (List) entry.getValue();
            // The last node of the path is taken to be the leaf that holds the rule's answer and
            // counts.
            LeafNode leaf = (LeafNode) pathFromRoot.get(pathFromRoot.size() - 1);

            condition.setAttribute(ATTR_CONDITION_DATA_POINT_COUNT,
                    String.valueOf(leaf.getNumDataPoints()));
            // Share of all data points that reach this leaf, e.g. 30 of 120 gives 0.25, formatted
            // as "25%".
            condition.setAttribute(ATTR_CONDITION_PERCENTAGE,
                    percentFormat.format((double) leaf.getNumDataPoints() / results.getNumDataPoints()));
            condition.setAttribute(ATTR_CONDITION_CORRECT_DATA_POINT_COUNT,
                    String.valueOf(leaf.getNumCorrectDataPoints()));
            // Share of this leaf's own data points whose answer the leaf predicted correctly, e.g.
            // 27 of 30 gives "90%".
            condition.setAttribute(ATTR_CONDITION_CORRECT_PERCENTAGE,
                    percentFormat.format((double) leaf.getNumCorrectDataPoints() / leaf.getNumDataPoints()));
            condition.setAttribute(ATTR_CONDITION_EXCEEDED_CERTAINTY,
                Boolean.valueOf(leaf.exceedsCertaintyPercentage(certaintyLevel)).toString());

            // A rule counts as having enough data when its leaf holds at least the minimum number
            // of data points; a leaf with exactly the minimum passes.
            condition.setAttribute(ATTR_CONDITION_ENOUGH_DATA,
                    Boolean.valueOf(leaf.getNumDataPoints() >= minimumDataPoints).toString());
            condition.setAttribute(ATTR_CONDITION_EXCLUDED,
                    Boolean.valueOf(excludedRules.contains(ruleDescription)).toString());

            // The rule's answer goes into a value child element, rendered through stringifyObject
            // so null, numbers and dates print the same way as in the HTML fallback.
            Element value = new Element(TAG_CONDITION_VALUE);
            value.addContent(stringifyObject(leaf.getAnswer()));
            condition.addContent(value);

            addClauses(condition, pathFromRoot);

            parent.addContent(condition);
        }
    }

    /**
     * Adds one clause per edge of the path, describing the split that leads from each node to the
     * next one down.
     */
    private void addClauses(Element element, List pathFromRoot)
    {
        // A path holding only the root has no edges, so the rule applies to every case and gets no
        // clauses.
        if (pathFromRoot.size() > 1)
        {
            int length = pathFromRoot.size();
            for (int i = 1; i < length; i++)
            {
                DtreeNode parent = (DtreeNode) pathFromRoot.get(i-1);
                DtreeNode child = (DtreeNode) pathFromRoot.get(i);
                Element clause = new Element(TAG_CLAUSE);
                clause.setAttribute(ATTR_CLAUSE_VARIABLE, parent.getSplitVariable());
                String operator = null;
                String value = null;
                // A continuous split has two children; comparing the child by identity with the
                // less child picks "<" or ">=" against the split value, e.g. a value of 500 and
                // the less branch gives "< 500".
                if (parent instanceof ContinuousSplitNode)
                {
                    ContinuousSplitNode csn = (ContinuousSplitNode) parent;
                    operator = csn.getLessChild() == child ? "<" : ">=";
                    value = stringifyObject(csn.getSplitValue());
                }
                else if (parent instanceof SimpleSplitNode)
                {
                    SimpleSplitNode ssn = (SimpleSplitNode) parent;
                    // For a value split the child is found among the parent's child entries by
                    // identity, and the value of the matching entry becomes the "=" operand.
                    for (Iterator it = ssn.getChildren().iterator(); it.hasNext();)
                    {
                        SimpleSplitNode.ChildNode childNode = (SimpleSplitNode.ChildNode) it.next();
                        if (childNode.getNode() == child)
                        {
                            operator = "=";
                            value = stringifyObject(childNode.getValue());
                            break;
                        }
                    }
                }
                // Operator and value are written as child elements of the clause, named after the
                // attribute constants.
                Element opElement = new Element(ATTR_CLAUSE_OPERATOR);
                opElement.addContent(operator);
                Element valueElement = new Element(ATTR_CLAUSE_VALUE);
                valueElement.addContent(value);
                clause.addContent(opElement);
                clause.addContent(valueElement);
                element.addContent(clause);
            }
        }
    }

    /**
     * Tries the stylesheet first; if loading or transforming throws, or yields null, a plain HTML
     * page is built by hand from the same tree.
     */
    private String generateHtmlResultsReport()
    {
        Document doc = getXMLReport();
        String docHtml = null;
        // The stylesheet is resolved through the plugin's external resources, so it can be changed
        // without touching this code.
        try
        {
            File source = AEPlugin.getAEPlugin().getExternalResource("/xslt/optimizerReport.xslt");
            docHtml = XSLTransformations.transform(doc, source.getAbsolutePath());
        }
        catch (AlraNoException e1)
        {
            //fall through to the plain HTML report
        }
        // Only a null result drops to the hand-built page; any non-null text from the transform is
        // returned as is.
        if (docHtml != null)
        {
            return docHtml;
        }

        // The fallback walks the tree leaves directly rather than using describeResults, so it
        // lists every leaf and does not apply the excluded rules.
        final StringBuffer htmlText = new StringBuffer(4096);
        BpmnFlowObject flowObject = bpd.findFlowObjectById(new BPDObjectIdImpl(model.getFlowObjectId()));
        htmlText.append("<html><head><title>Analysis results report for activity '").
                append(flowObject.getName()).append("' in process ").
                append(bpd.getName()).append("</title></head><body>");
        htmlText.append("<h3>Lombardi found the following rules:</h3>");
        htmlText.append("<ul>");
        final DtreeNode results = model.getResults();
        // Each leaf becomes one list item: its conditions, the output value it sets, its coverage
        // and accuracy, and whether it passed the certainty level.
        visitLeafNodes(results, new LeafNodeVisitor()
        {
            public void visitLeafNode(LeafNode leaf, List pathFromRoot)
            {
                htmlText.append("<li>");
                appendConditionsHtmlText(htmlText, pathFromRoot);
                htmlText.append("set <b>").append(model.getOutputVariable().getFieldName())
                        .append("</b> to <b>").append(stringifyObject(leaf.getAnswer())).append("</b>");
                htmlText.append("<ul>");
                htmlText.append("This rule affected " +
                        leaf.getNumDataPoints() + " out of " + results.getNumDataPoints() + " data points (" +
                        percentFormat.format((double) leaf.getNumDataPoints() / results.getNumDataPoints()) +
                        "), and predicted the correct answer in " + leaf.getNumCorrectDataPoints() + " cases (" +
                        percentFormat.format((double)leaf.getNumCorrectDataPoints() / leaf.getNumDataPoints()) +
                        ").  It was ");
                // Here inclusion is judged only by the certainty level, without the excluded rules
                // or the minimum data point count that the XML report also records.
                if (! leaf.exceedsCertaintyPercentage(model.getCertaintyLevel()))
                {
                    htmlText.append("not included in the created gateway, because its certainty level did not exceed " +
                            model.getCertaintyLevel() + "%.");
                }
                else
                {
                    htmlText.append("included in the created gateway.");
                }
                htmlText.append("</ul>");
                htmlText.append("</li>\n");
            }
        });
        htmlText.append("</ul>");
        htmlText.append("</body></html>");
        return htmlText.toString();
    }

    /**
     * Writes a rule's conditions as readable text ending in ", then ", so the caller can append
     * the action part of the sentence.
     */
    private void appendConditionsHtmlText(StringBuffer buf, List pathFromRoot)
    {
        // A one-element path means the leaf is the root, so no split applies and the text reads
        // "In all cases, ".
        if (pathFromRoot.size() <= 1)
        {
            buf.append("In all cases, ");
        }
        else
        {
            buf.append("If ");
            int length = pathFromRoot.size();
            for (int i = 1; i < length; i++)
            {
                DtreeNode parent = (DtreeNode) pathFromRoot.get(i-1);
                DtreeNode child = (DtreeNode) pathFromRoot.get(i);
                // Conditions after the first are joined with " AND ", e.g. "If a < 5 AND b = x,
                // then ".
                if (i > 1)
                {
                    buf.append(" AND ");
                }
                buf.append("<b>").append(parent.getSplitVariable()).append("</b> ");
                if (parent instanceof ContinuousSplitNode)
                {
                    ContinuousSplitNode csn = (ContinuousSplitNode) parent;
                    // The comparison signs are HTML entities because this text goes straight into
                    // the page markup.
                    String operator = csn.getLessChild() == child ? "&lt;" : "&gt;=";
                    buf.append(operator).append(" <b>").append(stringifyObject(csn.getSplitValue())).append("</b>");
                }
                else if (parent instanceof SimpleSplitNode)
                {
                    SimpleSplitNode ssn = (SimpleSplitNode) parent;
                    for (Iterator it = ssn.getChildren().iterator(); it.hasNext();)
                    {
                        SimpleSplitNode.ChildNode childNode = (SimpleSplitNode.ChildNode) it.next();
                        if (childNode.getNode() == child)
                        {
                            buf.append("= <b>").append(stringifyObject(childNode.getValue())).append("</b>");
                            break;
                        }
                    }
                }
            }
            buf.append(", then ");
        }
    }

    /**
     * Callback for visitLeafNodes: each leaf arrives together with the full list of nodes from the
     * root down to it, the leaf included.
     */
    private interface LeafNodeVisitor
    {
        void visitLeafNode(LeafNode leaf, List pathFromRoot);
    }

    /**
     * The walk starts with a path that holds only the root, so a root that is itself a leaf gets a
     * one-element path.
     */
    private void visitLeafNodes(DtreeNode root, LeafNodeVisitor visitor)
    {
        visitLeafNodes(root, Collections.singletonList(root), visitor);
    }

    /**
     * Depth-first walk: leaves are handed to the visitor, and every other node recurses into each
     * child in the order getChildNodes returns them.
     */
    private void visitLeafNodes(DtreeNode node, List pathFromRoot, LeafNodeVisitor visitor)
    {
        if (node instanceof LeafNode)
        {
            visitor.visitLeafNode((LeafNode) node, pathFromRoot);
        }
        else
        {
            for (Iterator it = node.getChildNodes().iterator(); it.hasNext();)
            {
                DtreeNode child = (DtreeNode) it.next();
                // Each child gets a fresh copy of the path, so sibling branches never share or
                // alter one another's list, including the immutable starting list.
                ArrayList newPathFromRoot = new ArrayList(pathFromRoot.size() + 1);
                newPathFromRoot.addAll(pathFromRoot);
                newPathFromRoot.add(child);
                visitLeafNodes(child, newPathFromRoot, visitor);
            }
        }
    }

    /**
     * Its fraction-digit limits are set in the constructor, not here.
     */
    private final NumberFormat stringifyNumberFormat = NumberFormat.getInstance();
    /**
     * Twelve-hour date-time pattern; its output is lowercased later, so "3:05:00PM" becomes
     * "3:05:00pm".
     */
    private final DateFormat stringifyDateFormat = new SimpleDateFormat("M/d/yyyy h:mm:ssa");

    /**
     * Turns a rule value or split value into display text; every report string for answers and
     * operands passes through here.
     */
    private String stringifyObject(Object o)
    {
        if (o == null)
        {
            return "<i>(unset)</i>";
        }
        else if (o instanceof Number)
        {
            return stringifyNumberFormat.format(o);
        }
        else if (o instanceof Date)
        {
            // Lowercasing only changes the AM/PM marker, since the rest of the pattern is digits
            // and separators.
            return stringifyDateFormat.format(o).toLowerCase();
        }
        else
        {
            return o.toString();
        }
    }

    /**
     * Combines the bypass edit and the scenario generation into one command, so a single undo in
     * the editor reverts both.
     */
    private void performRefactoring()
    {
        final ActivityBypassCommand refactorCommand = new ActivityBypassCommand(model);
        final GenerateScenarioCommand scenarioCommand = new GenerateScenarioCommand();
        // The refactor command is stored on the model before it runs, because
        // GenerateScenarioCommand reads its created gateway, scripts and output values back
        // through the model.
        model.setRefactorCommand(refactorCommand);
        Command cmd = new Command()
        {
            public void execute()
            {
                refactorCommand.execute();
                scenarioCommand.execute();
            }

            public void redo()
            {
                refactorCommand.redo();
                scenarioCommand.redo();
            }

            // Undo runs in reverse order, so the scenario profile is removed before the bypass
            // that its flow percentages point at is undone.
            public void undo()
            {
                scenarioCommand.undo();
                refactorCommand.undo();
            }
        };
        // Executing through the diagram editor's command stack is what makes the combined edit
        // undoable there.
        model.getEditor().getBPDEditor().executeCommand(cmd);
    }

    /**
     * Creates a BPDDataDistributionList containing a fixed, a uniform and a normal distribution, all of them
     * set to zero time.
     */
    private BPDDataDistributionList getZeroTimeDistributions(BPDSimulationScenarioActivityConfigImpl activityConfig)
    {
        BPDDataDistributionListImpl distList = new BPDDataDistributionListImpl(activityConfig);
        BPDDataDistribution fixed = distList.addDataDistribution();
        fixed.setDistribution(new SingleValue(0.0));
        BPDDataDistribution uniform = distList.addDataDistribution();
        uniform.setDistribution(new UniformDistribution(new Range(0.0, 0.0)));
        BPDDataDistribution normal = distList.addDataDistribution();
        normal.setDistribution(new NormalDistribution(0.0, 0.0, new Range(0.0, 0.0)));
        return distList;
    }

    /**
     * The generating context of the historical timeline is cast to the historical type, which
     * relies on getHistoricalData returning the historical dataset.
     */
    private AEHistoricalScenarioContext getHistoricalScenarioContext()
    {
        return (AEHistoricalScenarioContext) getHistoricalData().getGeneratingScenarioContext();
    }

    /**
     * Only the first scenario context is checked; when it is not historical, the second dataset is
     * taken to be the historical one.
     */
    private Timeline getHistoricalData()
    {
        OptimizationSingleton os = OptimizationSingleton.getInstance();
        if (os.getScenarioContext1().isHistorical())
        {
            return os.getDataset1();
        }
        else
        {
            return os.getDataset2();
        }
    }

    /**
     * Adds one process filter per root process seen in the history; only the diagram being edited
     * runs under the new profile.
     */
    private void addRootProcesses(SimulationScenario scenario, Set<String> rootProcessIds, String profileName)
    {
        String currentBpdGuid = bpd.getGuid();
        for (String processGuid : rootProcessIds)
        {
            // Other root processes fall back to the "Default" profile, so the simulation still
            // starts them with their existing settings.
            if (processGuid.equals(currentBpdGuid))
            {
                scenario.addProcessFilter(createProfileReference(processGuid, profileName));
            }
            else
            {
                scenario.addProcessFilter(createProfileReference(processGuid, "Default"));
            }
        }
    }

    /**
     * The diagram id is looked up from the process GUID through the cross-version helper, since
     * the history records GUIDs, not diagram ids.
     */
    private SimulationProcessFilter createProfileReference(String processGuid, String profileName)
    {
        SimulationProcessFilter spf = new SimulationProcessFilter();
        ThunderdomeMarker.todo("THU-2334");
        spf.setBpdId(CrossVersionProcessInformationHelper.getInstance().getBpdId(processGuid));
        spf.setProfile(profileName);
        return spf;
    }

    /**
     * Gathers, from completion events, the GUIDs of the root processes and of the local processes
     * the events belong to; both sets are owned by the caller and only ever grow.
     */
    private static class ProcessIdCollector extends DatasetProcessor.Stub
    {
        private Set<String> rootProcessIds;
        private Set<String> localProcessIds;

        public ProcessIdCollector(Set<String> rootProcessIds, Set<String> localProcessIds)
        {
            this.rootProcessIds = rootProcessIds;
            this.localProcessIds = localProcessIds;
        }

        public void processItemStarted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid,
            String processItemId, String localProcessSnapshotId)
        {
            rootProcessIds.add(processGuid);
            localProcessIds.add(localProcessGuid);
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid,
            String processItemId, long duration, String localProcessSnapshotId)
        {
            rootProcessIds.add(processGuid);
            localProcessIds.add(localProcessGuid);
        }
    }

    /**
     * Builds per-item duration statistics into the caller's map, keyed by process item id, for use
     * as histogram bounds later.
     */
    private static class ActivityStatsCollector extends DatasetProcessor.Stub
    {
        private Map<String, StatsAccumulator> statsByProcessItemId;
        // remembers which process item ids are user tasks so their process item completed times are not included
        private Set<String> taskSubObjectIds = CollectionsFactory.newHashSet();

        public ActivityStatsCollector(Map<String, StatsAccumulator> statsByProcessItemId)
        {
            this.statsByProcessItemId = statsByProcessItemId;
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid,
            String processItemId, long duration, String localProcessSnapshotId)
        {
            addExecTime(processItemId, duration, false);
        }

        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
            long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration,
            String localProcessSnapshotId)
        {
            addExecTime(processItemId, execDuration, true);
        }

        /**
         * An item id first seen as a task drops any earlier process-item statistics and from then
         * on uses task execution times only.
         */
        private void addExecTime(String processItemId, long duration, boolean isTask)
        {
            // Once an id is known to be a task, its process-item completion durations are skipped,
            // so wall-clock time does not mix with task execution time.
            if (!isTask && taskSubObjectIds.contains(processItemId)) return;
            // Example: item completed with 5000 ms, then a task completion with 3000 ms: the 5000
            // ms entry is removed and a new accumulator starts with 3000; a later 6000 ms item
            // completion is skipped.
            if (isTask && !taskSubObjectIds.contains(processItemId))
            {
                taskSubObjectIds.add(processItemId);
                statsByProcessItemId.remove(processItemId);
            }
            StatsAccumulator stats = statsByProcessItemId.get(processItemId);
            if (stats == null)
            {
                stats = new StatsAccumulator();
                statsByProcessItemId.put(processItemId, stats);
            }
            stats.addDataPoint(duration, "");
        }
    }

    /**
     * Second pass over the same completion events, filling per-item histograms whose bounds come
     * from the statistics built by ActivityStatsCollector, so that pass must run first.
     */
    private static class ActivityExecutionTimeHistogramCollector extends DatasetProcessor.Stub
    {
        private Map<String, StatsAccumulator> statsByProcessItemId;
        private Map<String, HistogramDataAccumulator> histogramByProcessItemId;
        private int numHistogramBuckets;
        // remembers which process item ids are user tasks so their process item completed times are not included
        private Set<String> taskSubObjectIds = CollectionsFactory.newHashSet();

        public ActivityExecutionTimeHistogramCollector(Map<String, StatsAccumulator> statsByProcessItemId,
            Map<String, HistogramDataAccumulator> histogramByProcessItemId, int numHistogramBuckets)
        {
            this.statsByProcessItemId = statsByProcessItemId;
            this.histogramByProcessItemId = histogramByProcessItemId;
            this.numHistogramBuckets = numHistogramBuckets;
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid,
            String processItemId, long duration, String localProcessSnapshotId)
        {
            addExecTime(processItemId, duration, false);
        }

        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
            long serviceId, long taskId, String assignedGroup, long userId, long execDuration, long totalDuration,
            String localProcessSnapshotId)
        {
            addExecTime(processItemId, execDuration, true);
        }

        /**
         * Keeps the same task-over-item rule as ActivityStatsCollector, so both passes count the
         * same durations for each id.
         */
        private void addExecTime(String processItemId, long duration, boolean isTask)
        {
            if (!isTask && taskSubObjectIds.contains(processItemId)) return;
            if (isTask && !taskSubObjectIds.contains(processItemId))
            {
                taskSubObjectIds.add(processItemId);
                histogramByProcessItemId.remove(processItemId);
            }
            HistogramDataAccumulator hda = histogramByProcessItemId.get(processItemId);
            // An item with no statistics from the first pass gets no histogram, and its duration
            // is dropped.
            if (hda == null)
            {
                StatsAccumulator stats = statsByProcessItemId.get(processItemId);
                if (stats == null)
                {
                    return;
                }
                // Buckets span the minimum to the maximum duration seen in the first pass, so
                // every later data point for that id falls inside the range.
                hda = new HistogramDataAccumulator(stats.getMin(), stats.getMax(), numHistogramBuckets);
                histogramByProcessItemId.put(processItemId, hda);
            }
            hda.addDataPoint(duration);
        }
    }

    /**
     * Counts how often each sequence flow was traversed, one accumulator per flow id.
     */
    private static class FlowTraversalCountCollector extends DatasetProcessor.Stub
    {
        private Map<String, StatsAccumulator> statsByFlowId;

        public FlowTraversalCountCollector(Map<String, StatsAccumulator> statsByFlowId)
        {
            this.statsByFlowId = statsByFlowId;
        }

        public void flowTraversed(Timeline.EventContext context, long timestamp, String processGuid,
            String processSnapshotId, long instanceId, String localProcessGuid, String flowId,
            String localProcessSnapshotId)
        {
            StatsAccumulator stats = statsByFlowId.get(flowId);
            if (stats == null)
            {
                stats = new StatsAccumulator();
                statsByFlowId.put(flowId, stats);
            }
            // Each traversal adds a data point of 1, so the accumulator's count is the number of
            // traversals of that flow.
            stats.addDataPoint(1L, "");
        }
    }

    /**
     * Replays every event that matches the query, oldest first, into the given processor.
     */
    private void playTimeline(Timeline tl, Timeline.EventQuery query, DatasetProcessor processor)
    {
        tl.getCursor(null, query).playEventsForward(null, processor, null);
    }

    /**
     * Returns the first profile whose name equals the given name, or null if none does; the name
     * is compared by calling equals on it, so it must not be null.
     */
    private BPDSimulationScenarioImpl findProfile(BPDBusinessProcessDiagram bpd, String profileName)
    {
        List profiles = bpd.getSimulationScenarios();
        for (Iterator it = profiles.iterator(); it.hasNext();)
        {
            BPDSimulationScenarioImpl profile = (BPDSimulationScenarioImpl) it.next();
            if (profileName.equals(profile.getName()))
            {
                return profile;
            }
        }
        return null;
    }

    /**
     * Builds a simulation scenario and per-process profiles from the historical data, then tunes
     * the new profile so the bypass flows and their scripts or rule match what the tree predicts.
     */
    private class GenerateScenarioCommand extends Command
    {
        /**
         * Set only when execute finishes without an exception, so undo and redo do nothing after a
         * failed generation.
         */
        private BPDSimulationScenarioImpl createdProfile;
        public void execute()
        {
            try
            {
                // This local shadows the wizard's diagram field and refers to the diagram held by
                // the model.
                BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) model.getDiagram();
                SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario();
                scenario.setName(model.getSimulationScenarioName());
                Timeline historicalData = getHistoricalData();
                originalScenarioContext = getHistoricalScenarioContext();
                scenario.setStartTime(new Date(historicalData.getMinimumTime()));
                // The scenario runs as long as the history spans, e.g. 90,061,500 ms gives 90,061
                // seconds; integer division drops the leftover milliseconds.
                long duration = historicalData.getMaximumTime() - historicalData.getMinimumTime();
                long durationSeconds = duration / 1000;
                scenario.setRunningTime((int) durationSeconds);
                scenario.setLimitRunningTime(true);
                scenario.setLimitProcessInstances(false);
                scenario.setUseParticipantCalendars(true);
                scenario.setContinueFromActualData(false);

                // get the set of processes involved in this historical scenario
                Set<String> rootProcessIds = CollectionsFactory.newHashSet();
                Set<String> localProcessIds = CollectionsFactory.newHashSet();
                // One query serves three passes below: collecting process ids, gathering duration
                // statistics and building histograms.
                Timeline.EventQuery activityCompletedEventQuery = new Timeline.EventQuery();
                activityCompletedEventQuery.setEventTypes(
                    EnumSet.of(EventType.ProcessItemCompleted, EventType.TaskCompleted));
                playTimeline(historicalData, activityCompletedEventQuery,
                    new ProcessIdCollector(rootProcessIds, localProcessIds));

                String profileName = model.getSimulationProfileName();

                // configure the scenario settings based on the set of processes involved in it
                addRootProcesses(scenario, rootProcessIds, profileName);
                
                // The same root process GUIDs also drive the process-app filters, so the scenario
                // is limited to the processes that appear in the history.
                SaveHistoricalAsSimulationConfigurer.addProcessAppFilters(scenario, rootProcessIds);

                // collect the activity exec stats
                Timeline.EventQuery flowTraversalQuery = new Timeline.EventQuery();
                flowTraversalQuery.setEventTypes(EnumSet.of(EventType.FlowTraversed));
                Map<String, StatsAccumulator> statsByProcessItemId = CollectionsFactory.newHashMap();
                // Statistics must be filled before the histogram pass, since that pass takes its
                // bucket bounds from this map.
                playTimeline(historicalData, activityCompletedEventQuery, new ActivityStatsCollector(statsByProcessItemId));
                Map<String, HistogramDataAccumulator> executionHistogramsByProcessItemId =
                    CollectionsFactory.newHashMap();
                playTimeline(
                    historicalData,
                    activityCompletedEventQuery,
                    new ActivityExecutionTimeHistogramCollector(
                        statsByProcessItemId,
                        executionHistogramsByProcessItemId,
                        20));
                Map<String, StatsAccumulator> statsByFlowId = CollectionsFactory.newHashMap();
                playTimeline(historicalData, flowTraversalQuery, new FlowTraversalCountCollector(statsByFlowId));

                // copy over from the historical dataset all the activity stats and populate the scenario with them
                Map<ID<POType.BPD>, BPDSimulationScenarioImpl> profilesByProcessId =
                    CollectionsFactory.newHashMapToFit(rootProcessIds.size());
                // A profile with the chosen name is added to every root process; the edited
                // diagram is used directly, and the others are loaded for modification through
                // their known versioning context.
                List<BPDBusinessProcessDiagramImpl> rootBpds = CollectionsFactory.newArrayList(rootProcessIds.size());
                for (String processGuid : rootProcessIds)
                {

                    ID<POType.BPD> id;
                    BPDBusinessProcessDiagramImpl thisProcess;
                    // Matching the edited diagram by GUID keeps its changes in the same in-memory
                    // object rather than loading a separate copy.
                    if (processGuid.equals(bpd.getGuid()))
                    {
                        id = bpd.getId();
                        thisProcess = bpd;
                    }
                    else
                    {
                        id = CrossVersionProcessInformationHelper.getInstance().getBpdId(processGuid);
                        VersioningContext context1 = CrossVersionProcessInformationHelper.getInstance().getBpdKnownContext(processGuid);
                        thisProcess = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKeyToModify(context1, id);
                    }
                    BPDSimulationScenarioImpl thisProfile = thisProcess.addSimulationScenario();
                    thisProfile.setName(profileName);
                    profilesByProcessId.put(id, thisProfile);
                    rootBpds.add(thisProcess);
                }
                
                // A failure in the configurer is passed to the plugin's exception handler and
                // generation carries on, so the scenario is still saved with whatever settings
                // were applied.
                try
                {
                    SaveHistoricalAsSimulationConfigurer sasc = new SaveHistoricalAsSimulationConfigurer(
                        rootBpds, profilesByProcessId, executionHistogramsByProcessItemId,
                        statsByFlowId, historicalData.getMinimumTime(), historicalData.getMaximumTime()
                    );
                    BPDSimulationFactory factory = new BPDSimulationFactory(new DefaultInstanceFactory());
                    factory.get(new TimelineContentSink.Stub(), sasc);
                }
                catch (Exception e)
                {
                    AEPlugin.getAEPlugin().handleException(e);
                }
                
                // set the flow percentages in the new scenario
                ActivityBypassCommand refactorCommand = model.getRefactorCommand();
                // The gateway created by the bypass is the one whose outgoing flow percentages are
                // set for the new profile.
                BPDFlowObjectImpl newGateway = refactorCommand.getCreatedGateway();
                // The profile is looked up by name on the edited diagram, where the loop above
                // added it.
                BPDSimulationScenarioImpl newProfile = findProfile(bpd, profileName);
                BPDSimulationFlowsAdapter flowsConfig = new BPDSimulationFlowsAdapter(newProfile, newGateway);
                // In script mode each script activity on the bypass has a matching entry at the
                // same index in the output values list.
                if (model.getBypassType() == OptimizerWizardModel.BYPASS_TYPE_SCRIPT)
                {
                    List<BPDFlowObjectImpl> scriptActivities = refactorCommand.getScriptActivities();
                    List<Object> outputValues = refactorCommand.getOutputValues();
                    List<BPDSimulationLineAdapter> simFlows = flowsConfig.getSimulationFlows();
                    for (BPDSimulationLineAdapter flow : simFlows)
                    {
                        // Flows whose target is not one of the scripts keep their current
                        // percentage.
                        int index = scriptActivities.indexOf(flow.getTarget());
                        if (index >= 0)
                        {
                            Object outputValue = outputValues.get(index);
                            // Each script flow gets the share of data points whose predicted
                            // answer is that script's output value.
                            flow.setPercentage(getFlowPercentage(Collections.singleton(outputValue)));
                        }
                    }
                    // give the bypass scripts zero execution time
                    for (BPDFlowObjectImpl script : scriptActivities)
                    {
                        BPDActivityImpl activity = (BPDActivityImpl) script.getComponent();
                        BPDSimulationScenarioActivityConfigImpl activityConfig =
                            activity.getSimulationScenarioConfig(newProfile);
                        activityConfig.setExecTimeDistributions(getZeroTimeDistributions(activityConfig));
                    }
                }
                else
                {
                    List<BPDSimulationLineAdapter> gatewayFlows = flowsConfig.getSimulationFlows();
                    // The tree set removes duplicate output values and, through the null-aware
                    // comparator, can hold a null answer as well.
                    Set<Object> outputValuesSet =
                        CollectionsFactory.newTreeSet(
                            new NullAwareDelegatingComparator(
                                new NaturalComparator()));
                    outputValuesSet.addAll(refactorCommand.getOutputValues());
                    // In this mode only the first gateway flow is set, to the share of data points
                    // predicted as any of the output values.
                    gatewayFlows.get(0).setPercentage(getFlowPercentage(outputValuesSet));
                    BPDFlowObjectImpl ruleService = refactorCommand.getCreatedRuleFlowObject();
                    BPDActivityImpl activity = (BPDActivityImpl) ruleService.getComponent();
                    BPDSimulationScenarioActivityConfigImpl activityConfig =
                        activity.getSimulationScenarioConfig(newProfile);
                    activityConfig.setExecTimeDistributions(getZeroTimeDistributions(activityConfig));
                }

                // The scenario is saved to the repository before its library item is looked up,
                // because the context is built from the saved item.
                AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem(scenario));
                newScenarioContext = AESimulationScenarioContext.forScenario(
                        AlraNoLibraryModel.getRepositoryServerNode()
                                .findLibraryItem(Reference.getLocalReference(scenario.getId())), scenario);
                // Recorded last, so only a fully generated scenario's profile is removed and
                // re-added by undo and redo.
                createdProfile = newProfile;
            }
            catch (Exception e)
            {
                // Any failure leaves no scenario context, so a later simulation hand-off passes
                // null.
                logger.error("Exception generating simulation scenario", e);
                newScenarioContext = null;
            }
        }

        /**
         * Removes only the profile created on the edited diagram.
         */
        public void undo()
        {
            if (createdProfile != null)
            {
                createdProfile.remove();
            }
        }

        /**
         * Re-adds the same profile object that undo removed, keeping its flow and activity
         * settings.
         */
        public void redo()
        {
            if (createdProfile != null)
            {
                ((BPDBusinessProcessDiagramImpl) model.getDiagram()).addSimulationScenario(createdProfile);
            }
        }
    }

    /**
     * Percentage of all data points that the gateway would bypass for the given answer values,
     * counting only rules that are not excluded and pass the certainty level.
     */
    private int getFlowPercentage(Set values)
    {
        Map resultsByDescription = model.describeResults();
        Set excludedRules = model.getExcludedRules();
        int certainty = model.getCertaintyLevel();
        int bypassedPoints = 0;
        for (Iterator it = resultsByDescription.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry  entry = (Map.Entry) it.next();
            String ruleDescription = (String) entry.getKey();
            if (! excludedRules.contains(ruleDescription))
            {
                List pathFromRoot = (List) entry.getValue();
                LeafNode leaf = (LeafNode) pathFromRoot.get(pathFromRoot.size() - 1);
                // The answer is matched with contains, so a leaf whose answer is null counts only
                // if the set itself holds null.
                if (leaf.exceedsCertaintyPercentage(certainty) && values.contains(leaf.getAnswer()))
                {
                    bypassedPoints += leaf.getNumDataPoints();
                }
            }
        }
        DtreeNode dtree = model.getResults();
        // The result is truncated toward zero, e.g. 37 bypassed of 120 points gives 30.83 and
        // returns 30.
        return (int) (100.0 * bypassedPoints / dtree.getNumDataPoints());
    }

    /**
     * Hands the new scenario and the original historical one to the singleton as a what-if
     * comparison pair.
     */
    private void performSimulation()
    {
        OptimizationSingleton os = OptimizationSingleton.getInstance();
        // The what-if comparison mode is looked up by id and stored by its display name.
        os.setCompareMode(TWCompareModeRegistry.getInstance().getCompareModeConfigById("tw.comparisonModes.compare.whatIf").getName());
        // The simulated scenario is context 1 and the historical one context 2; getHistoricalData
        // checks context 1 first, so later reads take its second branch.
        os.setScenarioContext1(newScenarioContext);
        os.setScenarioContext2(originalScenarioContext);
    }
}
