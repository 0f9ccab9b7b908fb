/*
 * Builds the wizard page where the user picks which rules to keep, how the bypass is built (rule
 * service or script activities), a what-if scenario name, and whether to pre-configure a what-if
 * analysis. Each widget writes straight into the shared OptimizerWizardModel and then refreshes
 * the page's completion state. createControl builds a fixed scrolling frame once, and drawControls
 * fills it. Each time the page becomes visible, drawControls disposes the previous widgets and
 * rebuilds them from the model, so choices made on earlier pages show up here. When the model's
 * finish action is the report, showing the page finishes the wizard at once.
 */
package com.alvilin.client.ae.wizards.optimizer;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.PAConstants;
import com.alvilin.client.ae.analyzer.ProcessAnalyzerPlugin;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormText;

public class SelectRulesPage extends WizardPage implements PropertyChangeListener {
    private static final Logger logger = Logger.getLogger(SelectRulesPage.class);

    private static final String PAGE_NAME = "Rules";
    private static final String PAGE_TITLE = "Bypass Activity Rules";
    private static final ImageDescriptor PAGE_IMAGE = ProcessAnalyzerPlugin.getDefault().getImageDescriptor(PAConstants.IMAGE_WIZARD_OPTIMIZER);

    private OptimizerWizardModel model;
    private Composite root;
    private Composite scrollParent;
    private ScrolledComposite scroller;
    private Composite scrolledSection;
    private TWToolkit toolkit;

    /**
     * Every widget drawControls creates is added here, so the next call can dispose of all of them
     * before rebuilding. Without this, each visit to the page would add a second copy of every
     * widget.
     */
    private List controlsToDispose = new ArrayList();

    public SelectRulesPage(OptimizerWizardModel model) {
        super(PAGE_NAME, PAGE_TITLE, PAGE_IMAGE);
        this.model = model;
        // The page registers for model changes, but propertyChange is empty, so the widgets are
        // refreshed only through setVisible.
        model.addPropertyChangeListener(this);
    }

    /**
     * Controls are nested as root (one column) > scrollParent > scroller > scrolledSection.
     * scrolledSection has two columns, holding one checkbox and one description per rule.
     * drawControls must run after scrolledSection exists, because it adds the rule rows there.
     */
    public void createControl(Composite parent) {
        toolkit = new TWToolkit(Display.getDefault());
        root = toolkit.createComposite(parent);
        root.setLayout(new GridLayout(1,false));

        scrollParent = toolkit.createComposite(root);
        scrollParent.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL));
        scrollParent.setLayout(new FillLayout());

        scroller = toolkit.createScrolledComposite(scrollParent, SWT.V_SCROLL);
        // Expanding vertically lets the content stretch to the viewport height, and the vertical
        // scrollbar appears once the content is taller than the minimum size set in drawControls.
        scroller.setExpandVertical(true);
        scroller.setLayout(new FillLayout());

        scrolledSection = toolkit.createComposite(scroller);
        scroller.setContent(scrolledSection);
        scrolledSection.setLayout(new GridLayout(2,false));

        drawControls();
        setControl(root);
    }

    private void drawControls() {
        // Clearing the old widgets first keeps the rebuilt list and the screen in step, even when
        // describeResults now returns a different set of rules.
        for (Iterator iterator = controlsToDispose.iterator(); iterator.hasNext();) {
            Control control = (Control) iterator.next();
            control.dispose();
        }
        controlsToDispose.clear();

        Map rules = model.describeResults();
        // Each key of describeResults is a rule's description and is used as its identity in the
        // exclusion list. A rule starts checked unless the model already excludes it.
        for (Iterator iterator = rules.keySet().iterator(); iterator.hasNext();) {
            final String ruleDescription = (String) iterator.next();
            final Button checkbox = toolkit.createButton(scrolledSection, "", SWT.CHECK);
            checkbox.setData(ruleDescription);
            checkbox.setSelection(!model.getExcludedRules().contains(ruleDescription));
            checkbox.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    // An unchecked box means the rule is excluded, so the selection is negated
                    // before it is passed on. The wizard buttons are then recomputed, because
                    // unchecking the last rule makes the page incomplete.
                    model.excludeRule(ruleDescription, !checkbox.getSelection());
                    setPageComplete(isPageComplete());
                }
            });
            controlsToDispose.add(checkbox);

            FormText formText = toolkit.createFormText(scrolledSection, false);
            // The description is wrapped in form markup and parsed with tags enabled and URL
            // expansion disabled, so any markup inside the description is interpreted rather than
            // shown literally.
            formText.setText("<form><p>" + ruleDescription + "</p></form>", true, false);
            formText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            controlsToDispose.add(formText);
        }

        Group radioGroup = new Group(root, SWT.NONE);
        radioGroup.setLayoutData(createSpanningGridData(2));
        radioGroup.setLayout(new GridLayout(1,false));
        controlsToDispose.add(radioGroup);

        // bypass type 1: rule service
        final Button ruleService = toolkit.createButton(radioGroup, "Create with Rule Service", SWT.RADIO);
        ruleService.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                model.setBypassType(OptimizerWizardModel.BYPASS_TYPE_RULE_GATEWAY);
                setPageComplete(isPageComplete());
            }
        });
        ruleService.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Each radio reflects the model's current bypass type. If the model holds neither value,
        // both radios start unselected and the page stays incomplete until one is picked.
        ruleService.setSelection(model.getBypassType() == OptimizerWizardModel.BYPASS_TYPE_RULE_GATEWAY);
        controlsToDispose.add(ruleService);

        // bypass type 2: script activities
        final Button scriptGateway = toolkit.createButton(radioGroup, "Create with Script Activities", SWT.RADIO);
        scriptGateway.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                model.setBypassType(OptimizerWizardModel.BYPASS_TYPE_SCRIPT);
                setPageComplete(isPageComplete());
            }
        });
        scriptGateway.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        scriptGateway.setSelection(model.getBypassType() == OptimizerWizardModel.BYPASS_TYPE_SCRIPT);
        controlsToDispose.add(scriptGateway);

        Label scenarioNameLabel = toolkit.createLabel(root, "What-if scenario name:");
        scenarioNameLabel.setLayoutData(createSpanningGridData(2));
        controlsToDispose.add(scenarioNameLabel);

        String scenarioName = model.getSimulationScenarioName();
        // A missing name is shown as an empty field. The modify listener below pushes every
        // keystroke into the model, so the model never goes stale.
        if (scenarioName == null)
            scenarioName = "";
        final Text scenarioNameEditor = toolkit.createText(root, scenarioName, SWT.SINGLE | SWT.BORDER | SWT.LEFT);
        scenarioNameEditor.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent event) {
                model.setSimulationScenarioName(scenarioNameEditor.getText());
                setPageComplete(isPageComplete());
            }
        });
        scenarioNameEditor.setLayoutData(createSpanningGridData(2));
        controlsToDispose.add(scenarioNameEditor);

        final Button doSimulation = toolkit.createButton(root, "Pre-configure What-If Analysis", SWT.CHECK);
        doSimulation.setSelection(model.shouldPerformSimulation());
        doSimulation.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                model.setPerformSimulation(doSimulation.getSelection());
                setPageComplete(isPageComplete());
            }
        });
        doSimulation.setLayoutData(createSpanningGridData(2));
        controlsToDispose.add(doSimulation);

        // time to adjust the size of the scroll composite
        Point rootSize = scrollParent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        scrolledSection.setSize(rootSize);
        scroller.setMinSize(rootSize);
        root.layout(true, true);
    }

    private GridData createSpanningGridData(int horizontalSpan) {
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = horizontalSpan;
        return data;
    }

    /**
     * A report-only finish needs nothing from this page, so it always counts as complete.
     * Otherwise the page counts only while it is showing, and only for a bypass finish with a
     * non-empty scenario name, a known bypass type, and more rules than excluded entries. For
     * example, 3 rules with 2 excluded gives 3 > 2, which is complete. With all 3 excluded, it is
     * incomplete. Any other finish action is never complete.
     */
    public boolean isPageComplete() {
        if (model.getFinishAction() == OptimizerWizardModel.FINISH_ACTION_REPORT)
            return true;
        if (!isCurrentPage())
            return false;
        if (model.getFinishAction() == OptimizerWizardModel.FINISH_ACTION_BYPASS &&
                model.getSimulationScenarioName() != null && !"".equals(model.getSimulationScenarioName()) &&
                (model.getBypassType() == OptimizerWizardModel.BYPASS_TYPE_RULE_GATEWAY || model.getBypassType() == OptimizerWizardModel.BYPASS_TYPE_SCRIPT)) {
            Map allRules = model.describeResults();
            return allRules.size() > model.getExcludedRules().size();
        }
        return false;
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
        if (b) {
            // For a report finish, the page triggers performFinish as soon as it is shown, instead
            // of showing its controls. The return value of performFinish is not used.
            if (model.getFinishAction() == OptimizerWizardModel.FINISH_ACTION_REPORT)
                getWizard().performFinish();
            else
                drawControls();
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

}
