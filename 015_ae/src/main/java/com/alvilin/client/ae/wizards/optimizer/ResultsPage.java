/*
 * Learns a decision tree from the historical dataset when the page is shown and the model reports
 * its results out of date, renders the tree's rules as form text, and records the user's finish
 * choices in the wizard model. learnResults replays completion events through DataPointCollector,
 * which turns each completion of the chosen activity into a map from field name to String or
 * Double. DtreeBuilder then splits those maps recursively on the input fields to predict the
 * output field. The learned tree is stored in the model, where showResults and isPageComplete read
 * it, so setVisible learns before it shows.
 */
package com.alvilin.client.ae.wizards.optimizer;

import com.alvilin.ai.dtree.ContinuousSplitNode;
import com.alvilin.ai.dtree.DtreeNode;
import com.alvilin.ai.dtree.LeafNode;
import com.alvilin.ai.dtree.SimpleSplitNode;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.PAConstants;
import com.alvilin.client.ae.analyzer.ProcessAnalyzerPlugin;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * Wizard page that learns, from the historical data loaded in the optimizer, a decision tree
 * predicting the output variable of the activity from its input variables, shows the rules found
 * and lets the user choose what finishing the wizard does.
 */
public class ResultsPage extends WizardPage {

    private static final String PAGE_NAME = "Results";
    private static final String PAGE_TITLE = "Variable Analysis - Results";
    private static final ImageDescriptor PAGE_IMAGE = ProcessAnalyzerPlugin.getDefault().getImageDescriptor(PAConstants.IMAGE_WIZARD_OPTIMIZER);

    /**
     * Supplies the variables, activity, diagram and complexity level that learning reads, and
     * keeps the learned tree and the user's finish choices.
     */
    private OptimizerWizardModel model;
    /**
     * Created in createControl and rewritten by showResults each time the page becomes visible.
     */
    private FormText resultsText;

    public ResultsPage(OptimizerWizardModel model) {
        super(PAGE_NAME, PAGE_TITLE, PAGE_IMAGE);
        this.model = model;
    }

    public void createControl(Composite parent) {
        TWToolkit toolkit = new TWToolkit(Display.getDefault());
        Composite root = toolkit.createComposite(parent);
        root.setLayout(new GridLayout(1, false));

        resultsText = toolkit.createFormText(root, false);
        resultsText.setLayoutData(new GridData(GridData.FILL_BOTH));

        Group finishGroup = new Group(root, SWT.NONE);
        finishGroup.setText("When the wizard finishes");
        finishGroup.setLayout(new GridLayout(1, false));
        finishGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Button report = toolkit.createButton(finishGroup, "Only report the results", SWT.RADIO);
        // Each radio stores its action in the model, then updateButtons lets the wizard
        // re-evaluate Next and Finish for the new choice.
        report.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                model.setFinishAction(OptimizerWizardModel.FINISH_ACTION_REPORT);
                getContainer().updateButtons();
            }
        });
        Button bypass = toolkit.createButton(finishGroup, "Bypass the activity using the rules (choose them on the next page)", SWT.RADIO);
        bypass.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                model.setFinishAction(OptimizerWizardModel.FINISH_ACTION_BYPASS);
                getContainer().updateButtons();
            }
        });
        // Any stored action other than bypass, an unset one included, is normalised to report, so
        // exactly one radio below is selected and the model agrees with it.
        model.setFinishAction(model.getFinishAction() == OptimizerWizardModel.FINISH_ACTION_BYPASS ? OptimizerWizardModel.FINISH_ACTION_BYPASS : OptimizerWizardModel.FINISH_ACTION_REPORT);
        report.setSelection(model.getFinishAction() != OptimizerWizardModel.FINISH_ACTION_BYPASS);
        bypass.setSelection(model.getFinishAction() == OptimizerWizardModel.FINISH_ACTION_BYPASS);

        final Button showOnClose = toolkit.createButton(root, "Show the results report when the wizard closes", SWT.CHECK);
        // The checkbox starts from the model's value rather than a fixed default.
        showOnClose.setSelection(model.isShowResultsOnClose());
        showOnClose.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                model.setShowResultsOnClose(showOnClose.getSelection());
            }
        });

        setControl(root);
    }

    /**
     * The settings may have changed since the results were learned: they are learned again.
     */
    public void setVisible(boolean visible) {
        // Learning runs synchronously on the UI thread under a busy cursor, and only when the
        // model reports its results stale; if the page is shown again with unchanged settings, the
        // stored tree is reused.
        if (visible && !model.resultsAreCurrent()) {
            BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
                public void run() {
                    model.setResults(learnResults());
                }
            });
        }
        // The text is rebuilt on every showing, even when nothing was relearned, and completeness
        // is reported to the wizard before the page becomes visible.
        if (visible) {
            showResults();
            setPageComplete(isPageComplete());
        }
        super.setVisible(visible);
    }

    public boolean isPageComplete() {
        // Complete once a tree is stored; build always returns a node, even from an empty list, so
        // the page completes after the first learning.
        return model.getResults() != null;
    }

    private void showResults() {
        StringBuffer buf = new StringBuffer("<form>");
        DtreeNode results = model.getResults();
        // The same message covers a missing tree and a tree that counted no data points, such as
        // one learned when no completion matched.
        if (results == null || results.getNumDataPoints() == 0) {
            buf.append("<p>The historical data holds no completed instance of the activity with a value for <b>")
                .append(model.getOutputVariable().getFieldName()).append("</b>.</p>");
        } else {
            // Only the keys of the rule map are shown, one list item each, in the map's iteration
            // order; the map's size chooses singular or plural wording.
            Map rules = model.describeResults();
            buf.append("<p>").append(results.getNumDataPoints()).append(" completed instances of the activity were analyzed; ")
                .append(rules.size()).append(rules.size() == 1 ? " rule predicts " : " rules predict ")
                .append("<b>").append(model.getOutputVariable().getFieldName()).append("</b> with the confidence asked for.</p>");
            for (Iterator it = rules.keySet().iterator(); it.hasNext();) {
                buf.append("<li>").append((String) it.next()).append("</li>");
            }
        }
        buf.append("</form>");
        // Tags are parsed and URLs are not expanded; the parent is laid out again because the
        // text's height changes with the number of rules.
        resultsText.setText(buf.toString(), true, false);
        resultsText.getParent().layout(true, true);
    }

    /**
     * The completions of the activity in the historical dataset, each with the values of the
     * tracked fields at that moment, learned into a tree no deeper than the complexity level.
     */
    private DtreeNode learnResults() {
        OptimizationSingleton os = OptimizationSingleton.getInstance();
        // Uses the first dataset when the first scenario context exists and is historical,
        // otherwise the second, which may be null.
        Timeline tl = os.getScenarioContext1() != null && os.getScenarioContext1().isHistorical() ? os.getDataset1() : os.getDataset2();
        String outputName = model.getOutputVariable().getFieldName();
        List<String> inputNames = new ArrayList<String>();
        // The output field is dropped from the inputs, so the tree never splits on the value it
        // predicts.
        for (DisplayableTrackedFieldData field : model.getInputVariables()) {
            if (!field.getFieldName().equals(outputName))
                inputNames.add(field.getFieldName());
        }
        List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
        // With no timeline the point list stays empty, and build returns a leaf over zero points
        // with a null majority.
        if (tl != null) {
            Timeline.EventQuery query = new Timeline.EventQuery();
            // Only process item and task completions of this diagram are replayed; the collector
            // then keeps those of the chosen flow object.
            query.setEventTypes(EnumSet.of(EventType.ProcessItemCompleted, EventType.TaskCompleted));
            query.setLocalProcessGuids(Collections.singleton(((BPDBusinessProcessDiagramImpl) model.getDiagram()).getGuid()));
            tl.getCursor(null, query).playEventsForward(null, new DataPointCollector(model.getFlowObjectId(), outputName, points), null);
        }
        // Depth starts at 0 and the complexity level is the limit, so level 0 yields a single leaf
        // and level 2 allows at most two levels of splits.
        return new DtreeBuilder(outputName, model.getComplexityLevel()).build(points, inputNames, 0);
    }

    /**
     * Gathers the business data of each completion of one activity that has a value for the
     * output variable.
     */
    private static class DataPointCollector extends DatasetProcessor.Stub {
        /**
         * Flow object id that an event's item id must equal; completions of other items are
         * ignored.
         */
        private final String processItemId;
        private final String outputName;
        /**
         * Supplied by the caller; each accepted completion appends one map of field name to String
         * or Double.
         */
        private final List<Map<String, Object>> points;

        DataPointCollector(String processItemId, String outputName, List<Map<String, Object>> points) {
            this.processItemId = processItemId;
            this.outputName = outputName;
            this.points = points;
        }

        /**
         * Both completion kinds go through collect, so the activity's data is gathered whichever
         * event reports its completion.
         */
        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
            long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId) {
            collect(context, processItemId);
        }

        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId,
            long instanceId, String localProcessGuid, String processItemId, long serviceId, long taskId, String assignedGroup,
            long userId, long execDuration, long totalDuration, String localProcessSnapshotId) {
            collect(context, processItemId);
        }

        private void collect(Timeline.EventContext context, String itemId) {
            if (!processItemId.equals(itemId))
                return;
            // A new map for each completion; if a field is reported more than once, the last value
            // wins.
            final Map<String, Object> values = new HashMap<String, Object>();
            context.playBusinessData(new DatasetProcessor.BusinessDataProcessor.Stub() {
                public boolean businessData(String trackedFieldName, String value) {
                    values.put(trackedFieldName, value);
                    return true;
                }

                public boolean businessData(String trackedFieldName, double value) {
                    values.put(trackedFieldName, Double.valueOf(value));
                    return true;
                }
            });
            // A completion without a value for the output gives no answer to learn from, so it is
            // dropped; its inputs may still be missing, and splitByValue groups those under null.
            if (values.get(outputName) != null)
                points.add(values);
        }
    }

    /**
     * Learns a decision tree by information gain: at each node the input variable (and, for
     * numbers, the split value) that best separates the answers is chosen, until the answers are
     * all alike, nothing separates them, or the depth limit is reached.
     */
    private static class DtreeBuilder {
        /**
         * Caps the numeric split values tried per variable at about 32 (see splitCandidates),
         * which bounds the work for fields with many distinct values.
         */
        private static final int MAX_SPLIT_CANDIDATES = 32;

        private final String outputName;
        /**
         * Depth limit taken from the complexity level; any node at this depth becomes a leaf.
         */
        private final int maxDepth;

        DtreeBuilder(String outputName, int maxDepth) {
            this.outputName = outputName;
            this.maxDepth = maxDepth;
        }

        DtreeNode build(List<Map<String, Object>> points, List<String> inputNames, int depth) {
            // The majority is the most frequent answer. On a tie the answer seen first wins,
            // because the counts keep insertion order and only a strictly larger count replaces
            // it. With no points the map is empty, so the majority stays null with count 0.
            Map<Object, Integer> answers = countAnswers(points);
            Object majority = null;
            int majorityCount = 0;
            for (Map.Entry<Object, Integer> entry : answers.entrySet()) {
                if (entry.getValue() > majorityCount) {
                    majority = entry.getKey();
                    majorityCount = entry.getValue();
                }
            }
            // Stops when the answers are already pure or absent, the depth limit is reached, or no
            // input remains to split on.
            if (answers.size() <= 1 || depth >= maxDepth || inputNames.isEmpty())
                return new LeafNode(majority, points.size(), majorityCount);

            // Gain is the drop in natural-log entropy. With answers yes, yes, no, no the base is
            // ln 2 ≈ 0.693; a split into {yes, yes} and {no, no} leaves 0, a gain of 0.693.
            double baseEntropy = entropy(answers, points.size());
            double bestGain = 0;
            String bestVariable = null;
            Comparable bestSplitValue = null;
            for (String variable : inputNames) {
                // A variable counts as numeric only when every point at this node has a Double for
                // it; one missing or text value makes it categorical here.
                if (isNumeric(points, variable)) {
                    for (Comparable candidate : splitCandidates(points, variable)) {
                        List<List<Map<String, Object>>> parts = splitAt(points, variable, candidate);
                        double gain = baseEntropy - entropy(parts, points.size());
                        // The 1e-9 margin means only a clearly larger gain wins. On a tie the
                        // earlier variable and the lower candidate are kept, and rounding noise
                        // cannot select a split with no real gain.
                        if (gain > bestGain + 1e-9) {
                            bestGain = gain;
                            bestVariable = variable;
                            bestSplitValue = candidate;
                        }
                    }
                } else {
                    double gain = baseEntropy - entropy(new ArrayList<List<Map<String, Object>>>(splitByValue(points, variable).values()), points.size());
                    if (gain > bestGain + 1e-9) {
                        bestGain = gain;
                        bestVariable = variable;
                        bestSplitValue = null;
                    }
                }
            }
            // No split beat zero gain, so splitting would not separate the answers.
            if (bestVariable == null)
                return new LeafNode(majority, points.size(), majorityCount);

            // A numeric split keeps its variable among the inputs, so a deeper node may split it
            // again at another value; the first child gets the points below the value and the
            // second gets the rest.
            if (bestSplitValue != null) {
                List<List<Map<String, Object>>> parts = splitAt(points, bestVariable, bestSplitValue);
                return new ContinuousSplitNode(bestVariable, bestSplitValue,
                    build(parts.get(0), inputNames, depth + 1), build(parts.get(1), inputNames, depth + 1));
            }
            // A categorical variable is used up once split, because each child already has a
            // single value for it.
            List<String> remaining = new ArrayList<String>(inputNames);
            remaining.remove(bestVariable);
            List<SimpleSplitNode.ChildNode> children = new ArrayList<SimpleSplitNode.ChildNode>();
            // One child for each distinct value seen, null included, in first-seen order.
            for (Map.Entry<Object, List<Map<String, Object>>> entry : splitByValue(points, bestVariable).entrySet()) {
                children.add(new SimpleSplitNode.ChildNode(entry.getKey(), build(entry.getValue(), remaining, depth + 1)));
            }
            return new SimpleSplitNode(bestVariable, children);
        }

        private Map<Object, Integer> countAnswers(List<Map<String, Object>> points) {
            Map<Object, Integer> counts = new LinkedHashMap<Object, Integer>();
            for (Map<String, Object> point : points) {
                Object answer = point.get(outputName);
                Integer count = counts.get(answer);
                counts.put(answer, count == null ? 1 : count + 1);
            }
            return counts;
        }

        /**
         * Every count is positive, so log never sees 0; total must equal the sum of the counts.
         */
        private static double entropy(Map<Object, Integer> counts, int total) {
            double e = 0;
            for (Integer count : counts.values()) {
                double p = (double) count / total;
                e -= p * Math.log(p);
            }
            return e;
        }

        /**
         * The entropy of the answers after a split, each part weighted by its share of the points.
         */
        private double entropy(List<List<Map<String, Object>>> parts, int total) {
            double e = 0;
            for (List<Map<String, Object>> part : parts) {
                // Empty parts are skipped, which also keeps the inner entropy from dividing by a
                // zero size.
                if (!part.isEmpty())
                    e += (double) part.size() / total * entropy(countAnswers(part), part.size());
            }
            return e;
        }

        /**
         * True when every point has a number for the variable.
         */
        private static boolean isNumeric(List<Map<String, Object>> points, String variable) {
            for (Map<String, Object> point : points) {
                // Also true for an empty list, but build reaches this only with at least two
                // distinct answers.
                if (!(point.get(variable) instanceof Double))
                    return false;
            }
            return true;
        }

        /**
         * The distinct values above the smallest, thinned out evenly to a bounded number.
         */
        private static List<Comparable> splitCandidates(List<Map<String, Object>> points, String variable) {
            // The set removes duplicates and sorts the values; each value is a Double because
            // isNumeric passed for these points.
            TreeSet<Double> values = new TreeSet<Double>();
            for (Map<String, Object> point : points)
                values.add((Double) point.get(variable));
            List<Double> sorted = new ArrayList<Double>(values);
            List<Comparable> candidates = new ArrayList<Comparable>();
            // Starting at index 1 skips the smallest value, so the lower part of a split is never
            // empty. With 3 distinct values the step is 1 and the 2nd and 3rd are tried; with 100
            // the step is 3 and indices 1, 4, …, 97 give 33 candidates.
            int step = Math.max(1, sorted.size() / MAX_SPLIT_CANDIDATES);
            for (int i = 1; i < sorted.size(); i += step)
                candidates.add(sorted.get(i));
            return candidates;
        }

        /**
         * The points below the value, then the others.
         */
        private static List<List<Map<String, Object>>> splitAt(List<Map<String, Object>> points, String variable, Comparable value) {
            List<Map<String, Object>> less = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> greaterOrEqual = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> point : points) {
                // compareTo above 0 means the point's value is below the split value; equal values
                // go to the second part.
                if (value.compareTo(point.get(variable)) > 0)
                    less.add(point);
                else
                    greaterOrEqual.add(point);
            }
            List<List<Map<String, Object>>> parts = new ArrayList<List<Map<String, Object>>>(2);
            parts.add(less);
            parts.add(greaterOrEqual);
            return parts;
        }

        /**
         * The points by their value of the variable (null for none).
         */
        private static Map<Object, List<Map<String, Object>>> splitByValue(List<Map<String, Object>> points, String variable) {
            // Insertion order fixes the order of the children, and a point without the variable
            // forms its own null group.
            Map<Object, List<Map<String, Object>>> parts = new LinkedHashMap<Object, List<Map<String, Object>>>();
            for (Map<String, Object> point : points) {
                Object value = point.get(variable);
                List<Map<String, Object>> part = parts.get(value);
                if (part == null) {
                    part = new ArrayList<Map<String, Object>>();
                    parts.put(value, part);
                }
                part.add(point);
            }
            return parts;
        }
    }
}
