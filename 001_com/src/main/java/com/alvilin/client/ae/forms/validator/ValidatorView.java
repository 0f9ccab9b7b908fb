/*
 * Shows the results of the shared validation engine as three collapsible form sections: errors,
 * warnings and recommendations. createPartControl builds the sections and registers a listener.
 * When all validators finish, the listener sorts each reported tuple by error level into three
 * lists, and refresh rebuilds one GroupViewer per section from those lists. Each GroupViewer
 * renders messages as form text whose hyperlinks select the matching element in the current BPD
 * editor. The lists and viewers are state shared by the listener, refresh and GroupViewer, and
 * dispose unregisters the listener.
 */
package com.alvilin.client.ae.forms.validator;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.SimpleValidationEngine;
import com.alvilin.client.ae.validator.ValidationSingleton;
import com.alvilin.client.ae.validator.util.BPDModelWrapper.BPDObjectTuple;
import com.alvilin.client.ae.validator.util.ValidationEngineListener;
import com.alvilin.client.ae.validator.util.Validator.ErrorLevel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.part.ViewPart;

import alrano.ae.product.Activator;

public class ValidatorView extends ViewPart {
    private static final Category logger = Category.getInstance(ValidatorView.class);

    public final static String VIEW_ID = "com.alvilin.client.ae.forms.validator.ValidatorView";
    private TWToolkit toolkit;
    private ScrolledForm form;

    private Section errorsSection;
    private Section warningsSection;
    private Section infoSection;

    /**
     * Holds the viewers built by the latest refresh, one per section. refresh disposes and empties
     * it before building new ones, so old message widgets do not pile up.
     */
    private List<GroupViewer> groupViewers = CollectionsFactory.newArrayList();
    
    /**
     * Filled by sortValidations and read by GroupViewer.refresh. In addGroup, index 0 maps to this
     * list, 1 to warningObjects and 2 to infoObjects.
     */
    private List<BPDObjectTuple> errorObjects = CollectionsFactory.newArrayList();
    private List<BPDObjectTuple> warningObjects = CollectionsFactory.newArrayList();
    private List<BPDObjectTuple> infoObjects = CollectionsFactory.newArrayList();
    
    private ValidationEngineListener validationListener = new ValidationEngineListener() {

        // Only the end of a whole run triggers an update. Per-validator results and start events
        // are ignored, so the view rebuilds once per run.
        public void allValidatorsFinished(Map<BpmnObjectId, Set<BPDObjectTuple>> allValidationErrors) {
           sortValidations(allValidationErrors);
           refresh();
        }

        public void currentModelChanged(TWBPDAEModel newBPDModel) {
        }

        // With the engine off, old results are wiped, and refresh then hides all three sections
        // because every list is empty.
        public void engineDisabled() {
            clearValidations();
            refresh();
        }

        public void engineEnabled() {
        }

        public void singleValidatorFinished(Map<BpmnObjectId, Set<BPDObjectTuple>> allValidationErrors) {
        }

        public void validationStarted() {
        }

    };

    private void sortValidations(Map<BpmnObjectId, Set<BPDObjectTuple>> newErrors) 
    {
        // Clearing first means each run replaces the previous results rather than adding to them.
        clearValidations();
        
        // Entries from all object ids are merged, and a tuple whose level is none of ERROR,
        // WARNING or INFO is dropped. For example, one id holding an ERROR tuple and an INFO tuple
        // adds one item to errorObjects and one to infoObjects.
        for (Map.Entry<BpmnObjectId, Set<BPDObjectTuple>> e : newErrors.entrySet()) {
            for (BPDObjectTuple bot : e.getValue()) {
                if (bot.errorLevel.equals(ErrorLevel.ERROR)) {
                    errorObjects.add(bot);
                }
                else if (bot.errorLevel.equals(ErrorLevel.WARNING)) {
                    warningObjects.add(bot);
                }
                else if (bot.errorLevel.equals(ErrorLevel.INFO)) {
                    infoObjects.add(bot);
                }
            }
        }
    }
    
    private void clearValidations() 
    {
        errorObjects.clear();
        warningObjects.clear();
        infoObjects.clear();
    }

    /**
     * This is a callback that will allow us
     * to create the viewer and initialize it.
     */
    public void createPartControl(Composite parent) {
        toolkit =  new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
        form = toolkit.createScrolledForm(parent);
        TableWrapLayout layout = new TableWrapLayout();
        layout.numColumns = 2;
        form.getBody().setLayout(layout);

        // Each section needs a client composite because GroupViewer adds its container to
        // section.getClient() and finds the section again through two getParent calls.
        errorsSection = createRootSection("Errors");
        Composite sectionClient = toolkit.createComposite(errorsSection);
        sectionClient.setLayout(new TableWrapLayout());
        errorsSection.setClient(sectionClient);

        warningsSection = createRootSection("Warnings");
        sectionClient = toolkit.createComposite(warningsSection);
        sectionClient.setLayout(new TableWrapLayout());
        warningsSection.setClient(sectionClient);

        infoSection = createRootSection("Recommendations");
        sectionClient = toolkit.createComposite(infoSection);
        sectionClient.setLayout(new TableWrapLayout());
        infoSection.setClient(sectionClient);
        
        // The listener is registered only after the sections exist, because its refresh writes
        // into them. The immediate refresh then shows the current lists, which start empty.
        SimpleValidationEngine.getInstance().addEngineListener(validationListener);
        refresh();
    }

    private Section createRootSection(String title) {
        // TWISTIE with EXPANDED gives a toggle that starts open. Spanning both body columns with
        // FILL_GRAB gives each section a full-width row of its own.
        Section section = toolkit.getFormToolkit().createSection(form.getBody(), Section.TWISTIE | Section.EXPANDED);
        TableWrapData td = new TableWrapData(TableWrapData.FILL_GRAB);
        td.colspan = 2;
        section.setLayoutData(td);
        section.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // Reflow recalculates the scrolled form's size after a section opens or closes.
                form.reflow(true);
            }
        });
        section.setText(title);
        toolkit.createCompositeSeparator(section);
        return section;
    }

    /**
     * Disposing the old viewers before adding new ones keeps one message container per section.
     * The final reflow updates scrolling for the new content.
     */
    public void refresh() {
        for (GroupViewer g : groupViewers) {
            g.dispose();
        }
        groupViewers.clear();

        addGroup(errorsSection, 0);
        addGroup(warningsSection, 1);
        addGroup(infoSection, 2);
        
        form.reflow(true);
    }

    private void addGroup(Section section, int sect) {
        GroupViewer groupViewer = new GroupViewer();
        groupViewer.createControl((Composite) section.getClient(), sect);
        groupViewers.add(groupViewer);
    }

    public void dispose() {
        // Unregistering stops the shared engine from calling refresh on this view's widgets after
        // they are disposed.
        SimpleValidationEngine.getInstance().removeEngineListener(validationListener);
        super.dispose();
    }

    private class GroupViewer {
        private Composite container;

        public GroupViewer() {
        }

        public void createControl(Composite parent, int sect) {
            container = toolkit.createComposite(parent);
            TableWrapLayout tw = new TableWrapLayout();
            container.setLayout(tw);
            refresh(sect);
        }

        /**
         * sect selects the list: 0 for errors, 1 for warnings and 2 for info; any other value adds
         * nothing and only lays out again. An empty list collapses and hides the owning section.
         * Otherwise one form text is created per message, and the section is shown expanded.
         */
        public void refresh(int sect) {
            if (sect == 0) {
                if (errorObjects.isEmpty()) {
                    getSection().setExpanded(false);
                    getSection().setVisible(false);
                }
                else {
                    for (BPDObjectTuple tuple : errorObjects) {
                        createText(tuple.errorMsg);
                    }
                    getSection().setExpanded(true);
                    getSection().setVisible(true);
                }
            }
            else if (sect == 1) {
                if (warningObjects.isEmpty()) {
                    getSection().setExpanded(false);
                    getSection().setVisible(false);
                }
                else {
                    for (BPDObjectTuple tuple : warningObjects) {
                        createText(tuple.errorMsg);
                    }
                    getSection().setExpanded(true);
                    getSection().setVisible(true);
                }
            }
            else if (sect == 2) {
                if (infoObjects.isEmpty()) {
                    getSection().setExpanded(false);
                    getSection().setVisible(false);
                }
                else {
                    for (BPDObjectTuple tuple : infoObjects) {
                        createText(tuple.errorMsg);
                    }
                    getSection().setExpanded(true);
                    getSection().setVisible(true);
                }
            }
            container.layout(true);
        }

        private void createText(String text) {
            TableWrapData titleData = new TableWrapData(TableWrapData.FILL, TableWrapData.MIDDLE);
            // The message is wrapped as form markup so that tags in it, such as links, are
            // rendered. If parsing fails, the catch below shows the same wrapped string as plain
            // text.
            String titleText = "<form><p>" + text + "</p></form>";
            FormText title = toolkit.createFormText(container, true);
            title.addHyperlinkListener(new IHyperlinkListener() {
                public void linkEntered(HyperlinkEvent hyperlinkEvent) {}
                public void linkExited(HyperlinkEvent hyperlinkEvent) {}
                public void linkActivated(HyperlinkEvent hyperlinkEvent) {
                    // Clicking a link does nothing when no BPD editor is current. Otherwise the
                    // href is read as a BPD object id string, resolved to a diagram element and
                    // then to its edit part, which is selected in the editor.
                    BPDEditor bpdEditor = ValidationSingleton.getInstance().getBPDEditor();
                    if (bpdEditor != null) {
                        BPDBusinessProcessDiagram diagram = bpdEditor.getModel().getDiagram();
                        Object flowObject = diagram.findFlowObjectOrFlowWithId(new BPDObjectIdImpl((String)hyperlinkEvent.getHref()));
                        Object editPart = bpdEditor.getViewer().getEditPartRegistry().get(flowObject);
                        bpdEditor.getViewer().setSelection(new StructuredSelection(editPart));
                    }
                }
            });
            title.setLayoutData(titleData);
            try {
                title.setText(titleText, true, false);
            }
            catch (Throwable e) {
                // Failed to parse as XML - lets try plain text
                title.setText(titleText, false, false);
            }
        }

        private Section getSection() {
            // container sits in the section's client composite, whose parent is the Section
            // created by createRootSection.
            return (Section) container.getParent().getParent();
        }

        public void dispose() {
            // The null check covers a viewer whose createControl never ran.
            if (container != null) {
                container.dispose();
            }
        }
    }

    public void setFocus() {
        form.setFocus();
    }

}
