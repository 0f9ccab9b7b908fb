/*
 * Builds an Eclipse view where the user picks a compare mode and two scenarios, A and B, and keeps
 * those choices in step with OptimizationSingleton in both directions. Widget edits arrive through
 * viewListener and are written into the singleton. Singleton events arrive through propertyChange
 * and are pushed back into the widgets. The scenarioContextAChanging and scenarioContextBChanging
 * flags stop a selector's own edit from being pushed back into it. A "Save as Simulation" link
 * appears only for a lone historical dataset while the library is at tip. Clicking it opens a
 * wizard and then converts the timeline into a saved simulation scenario.
 */
package com.alvilin.client.ae.optimizer.views;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.heatmap.extensions.TWCompareModeRegistry;
import com.alvilin.client.ae.analyzer.scenario.ScenarioSelector;
import com.alvilin.client.ae.analyzer.scenario.simulation.CreateNewSimulationScenarioModel;
import com.alvilin.client.ae.analyzer.scenario.simulation.CreateNewSimulationScenarioWizard;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.scenarios.AEScenarioContext;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.server.SaveAndOpenItem;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.wizards.optimizer.SaveHistoricalAsSimulationConfigurer;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.SimulationScenarioFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.bpd.factory.BPDSimulationFactory;
import com.alvilin.simulation.bpd.factory.DefaultInstanceFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.part.ViewPart;

import alrano.ae.product.Activator;

public class AnalysisScenariosView extends ViewPart implements PropertyChangeListener, AlraNoLibraryListener {
    private static final Logger logger = Logger.getLogger(AnalysisScenariosView.class);

    public static final String VIEW_ID = "alrano.ae.process-analyzer.new.scenarios";
    public static final Color COLOR_WHITE = new Color(null, 255, 255, 255);
    public static final Color COLOR_BACKGROUND = COLOR_WHITE;
    /**
     * Cached singleton reference. The constructor registers this view as a listener on it, and
     * dispose removes it.
     */
    private OptimizationSingleton os = OptimizationSingleton.getInstance();
    private TWToolkit toolkit;
    private ScrolledForm root;
    private Section modeSection;
    private ComboStringPropertyEditor2 compareMode;
    private Section scenariosSection;
    private ScenarioSelector selectorA;
    private ScenarioSelector selectorB;
    private Button calculateButton;
    private Label vslabel;
    private FormText saveAsSimText;
    /**
     * These flags are true only while updateScenario1 or updateScenario2 is writing a selector's
     * value into the singleton, so setScenarioOnSelector skips writing that value back.
     */
    private boolean scenarioContextAChanging = false;
    private boolean scenarioContextBChanging = false;
    /**
     * Registered on the compare-mode combo and both selectors. Null scenario values are ignored,
     * so clearing a selector never clears the singleton's context from here.
     */
    private PropertyChangeListener viewListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            if (PROPERTY_COMPARE_MODE.equals(evt.getPropertyName())) {
                os.setCompareMode((String)evt.getNewValue());
            } else if ("scenarioContext1".equals(evt.getPropertyName())) {
                if (evt.getNewValue() != null) {
                    updateScenario((AEScenarioContext)evt.getNewValue(), 1);
                }
            } else if ("scenarioContext2".equals(evt.getPropertyName())) {
                if (evt.getNewValue() != null) {
                    updateScenario((AEScenarioContext) evt.getNewValue(), 2);
                }
            }
        }

      };
    
    private static final String PROPERTY_COMPARE_MODE = "compareMode";

    /**
     * Registers with the singleton and the repository library node before any controls exist;
     * dispose undoes both registrations.
     */
    public AnalysisScenariosView() {
    	os.addPropertyChangeListener(this);
    	AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
    }
    
    @Override 
    public void dispose() {
       super.dispose();
       os.removePropertyChangeListener(this);
       AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
    }

    /**
     * Creates the Mode section and then the Selected Scenarios section. The final setCompareMode
     * call needs the selectors, vslabel and scenariosSection to exist already, so it must stay
     * last.
     */
    public void createPartControl(Composite parent) {
    	toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
    	root = toolkit.createScrolledForm(parent);
        TableWrapLayout layout = new TableWrapLayout();
        root.getBody().setLayout(layout);
        layout.numColumns = 1 ;

        Composite sectionClient;
        HashMap<String,String> settings;

        modeSection = createRootSection("Mode");
        sectionClient = toolkit.createComposite(modeSection);
        sectionClient.setLayout(new GridLayout(3,false));
        modeSection.setClient(sectionClient);

        //mode combo
        compareMode = new ComboStringPropertyEditor2();
        // Settings map read by the property editor's createControl; "noLabel" suppresses its
        // label.
        settings = new HashMap<String, String>();
        settings.put("name", PROPERTY_COMPARE_MODE);
        settings.put("propertyName", PROPERTY_COMPARE_MODE);
        settings.put("noLabel", "true");
        // Comma-joined names of the registered compare modes, used as the combo entries.
        String vals = createCompareModes();
        settings.put("comboDisplayValues", vals);
        compareMode.setName(PROPERTY_COMPARE_MODE);
        compareMode.setPropertyName(PROPERTY_COMPARE_MODE);
        compareMode.createControl(sectionClient, toolkit, settings);
        compareMode.getCombo().setVisibleItemCount(6);
        // The listener is attached only after this initial setValue, so any event that call fires
        // synchronously never reaches viewListener or writes back into the singleton.
        compareMode.setValue(OptimizationSingleton.getInstance().getCompareMode());
        compareMode.addPropertyChangeListener(viewListener);

        scenariosSection = createRootSection("Selected Scenarios");
        sectionClient = toolkit.createComposite(scenariosSection);
        sectionClient.setLayout(new GridLayout(3,false));
        scenariosSection.setClient(sectionClient);

        // Settings for selector A. The same map is reused for B below, with every key overwritten.
        settings = new HashMap<String, String>();
        settings.put("name", "scenarioContext1");
        settings.put("propertyName", "scenarioContext1");
        settings.put("display", "A");
        //arbitrarily default to simulation selection.  Then it will be set when the compare mode is set.
        settings.put("scenarioType", "simulation");
        selectorA = new ScenarioSelector();
        selectorA.setName("scenarioContext1");
        selectorA.setPropertyName("scenarioContext1");
        selectorA.createControl(sectionClient, toolkit, settings);
        selectorA.addPropertyChangeListener(viewListener);
        selectorA.getCreateNew().setToolTipText("Create new Historical Analysis Scenario");

        //the save as sim FormText
        saveAsSimText = new FormText(sectionClient, SWT.NONE);
        saveAsSimText.setText("<form><p><a href=\"save.as.sim.1\">Save as Simulation</a></p></form>",
                true, false);
        saveAsSimText.setBackground(sectionClient.getBackground());
        saveAsSimText.setVisible(false);
        saveAsSimText.setLayoutData(SwtUtils.getHorizontalGridData(3, 1));
        saveAsSimText.addHyperlinkListener(new HyperlinkAdapter(){
            @Override
			public void linkActivated(HyperlinkEvent e) {
            	String href = (String) e.getHref();
            	if (href.startsWith("save.as.sim.")) {
            		// The numeric suffix picks the dataset. For example, "save.as.sim.1" has a
            		// 12-character prefix, which leaves "1", so dataset 1 is used.
            		int whichScenario = Integer.parseInt(href.substring("save.as.sim.".length()));
            		saveDatasetAsSim(whichScenario);
            	}
            }
        });

        // Shown or hidden together with selector B by setCompareMode, since it only makes sense
        // when B is in use.
        vslabel = toolkit.createLabel(sectionClient, "Sample (A) compared to Baseline (B)");
        vslabel.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, true, false, 3, 1));

        settings.put("name", "scenarioContext2");
        settings.put("propertyName", "scenarioContext2");
        settings.put("display", "B");
        //arbitrarily default to simulation selection.  Then it will be set when the compare mode is set.
        settings.put("scenarioType", "simulation");
        selectorB = new ScenarioSelector();
        selectorB.setName("scenarioContext2");
        selectorB.setPropertyName("scenarioContext2");
        selectorB.createControl(sectionClient, toolkit, settings);
        selectorB.addPropertyChangeListener(viewListener);
        selectorB.getCreateNew().setToolTipText("Create new Historical Analysis Scenario");

        calculateButton = toolkit.createButton(sectionClient, "Calculate", SWT.PUSH);
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.END;
        gd.horizontalSpan = 3;
        calculateButton.setLayoutData(gd);
        calculateButton.addSelectionListener(new SelectionAdapter() {
            @Override
			public void widgetSelected(SelectionEvent event) {
                // AlraNoException from the calculation is reported through the plugin instead of
                // escaping the SWT event loop.
                try {
                    calculate();
                } catch (AlraNoException e) {
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
        });
        // Enabled when at least one scenario context is set; scenariosChanged keeps this up to
        // date later.
        calculateButton.setEnabled(os.getScenarioContext1() != null || os.getScenarioContext2() != null);

        // make sure the ui matches the compare mode
        setCompareMode(OptimizationSingleton.getInstance().getCompareMode(), false);
               
    }

    /**
     * Receives singleton events and reflects them in the widgets. A scenario change also
     * re-evaluates the Calculate button, and a "datasets" change re-evaluates the Save as
     * Simulation link.
     */
    @Override
	public void propertyChange(PropertyChangeEvent evt) {
    	 String propertyName = evt.getPropertyName();
        if ("scenarioContext1".equals(propertyName)) {
            setScenarioOnSelector(os.getScenarioContext1(), selectorA, scenarioContextAChanging);
            scenariosChanged();
        } else if ("scenarioContext2".equals(propertyName)) {
            setScenarioOnSelector(os.getScenarioContext2(), selectorB, scenarioContextBChanging);
            scenariosChanged();
        } else if (PROPERTY_COMPARE_MODE.equals(propertyName)) {
            setCompareMode((String) evt.getNewValue(), true);
        } else if ("datasets".equals(evt.getPropertyName())) {
            refreshSaveAsSimLink();
        }
    }


    /**
     * When changing is true, the selector itself produced this value, so it is not set again.
     */
    protected void setScenarioOnSelector(AEScenarioContext scenario, ScenarioSelector selector, boolean changing) {
    	if (!changing) {
    		selector.setValue(scenario);        	
    	}
    }

    /**
     * Each root section is collapsible and starts expanded. Toggling it calls reflow so the
     * scrolled form recomputes its size.
     */
    protected Section createRootSection(String title) {
        Section section = toolkit.getFormToolkit().createSection(root.getBody(),
                Section.TWISTIE | Section.EXPANDED);
        TableWrapData td = new TableWrapData(256, 128);
        td.colspan = 1 ;
        section.setLayoutData(td);
        section.addExpansionListener(new ExpansionAdapter() {
            @Override
			public void expansionStateChanged(ExpansionEvent e) {
                root.reflow(true);
            }
        });
        section.setText(title);
        toolkit.createCompositeSeparator(section);
        return section;
    }


    /**
     * Returns null when no compare modes are registered. With modes X and Y it returns "X,Y".
     */
    private String createCompareModes() {
        String ret = null;
        List l = TWCompareModeRegistry.getInstance().getCompareModes();
        for (Iterator iter = l.iterator(); iter.hasNext();) {
			TWCompareModeRegistry.TWCompareModeConfig cfg = (TWCompareModeRegistry.TWCompareModeConfig) iter.next();
			if (ret == null) {
                ret = cfg.getName();
            } else {
                ret += "," + cfg.getName();
            }
        }
        return ret;
    }

    /**
     * Delegates to the singleton's calculate. AlraNoException propagates to the Calculate button's
     * handler, which reports it.
     */
    public void calculate() throws AlraNoException {
        if (selectorA.getValue() != null || os.getScenarioContext1() == null || os.getScenarioContext1().isSimulation()) {}
        if (selectorB.getValue() != null) {}
        // run the calculation
        OptimizationSingleton.getInstance().calculate();
    }


    /**
     * Only 1 (selector A) and 2 (selector B) are acted on; any other number is ignored.
     */
    private void updateScenario(AEScenarioContext scenario, int which) {
        switch (which) {
        case 1:
            updateScenario1(scenario);
            break;
        case 2:
            updateScenario2(scenario);
            break;
        default:
        }
    }

    /**
     * The flag is set around the setter and reset in finally, so it is cleared even if the setter
     * throws. Any change event the setter fires synchronously sees the flag and leaves selector A
     * alone.
     */
    private void updateScenario1(AEScenarioContext scenarioContext) {
        scenarioContextAChanging = true;
        try {
            os.setScenarioContext1(scenarioContext);
        } finally {
        	scenarioContextAChanging = false;
        }
    }


    /**
     * Same guard as updateScenario1, applied to selector B and the second context.
     */
    private void updateScenario2(AEScenarioContext scenarioContext) {
        scenarioContextBChanging = true;
        try {
            os.setScenarioContext2(scenarioContext);
        } finally {
        	scenarioContextBChanging = false;
        }
    }

    /**
     * Calculate needs at least one of the two contexts.
     */
    private void scenariosChanged() {
        boolean haveS1 = os.getScenarioContext1() != null;
        boolean haveS2 = os.getScenarioContext2() != null;
        calculateButton.setEnabled(haveS1 || haveS2);
    }

    public void setFocus() {
    }

    /**
     * Resolves the mode name through the compare-mode registry and applies the resulting config.
     */
    private void setCompareMode(String modeName, boolean fromModel) {
        setCompareMode(TWCompareModeRegistry.getInstance().getCompareModeConfig(modeName), fromModel);
    }
    
    /**
     * fromModel is true when the singleton changed the mode, so the combo is updated. It is false
     * when the combo itself, or the initial setup, already shows it. For each side, "historical"
     * and "inflight" both map to a historical selector, "simulation" maps to a simulation
     * selector, and "none" clears that side's context and hides it. Any other id leaves the
     * selector's type unchanged and visible.
     */
    private void setCompareMode(TWCompareModeRegistry.TWCompareModeConfig mode, boolean fromModel) {
        //configure the UI
    	 if (fromModel) {
    		 compareMode.setValue(mode.getName()); 
    	 }
         boolean visible = true;
         if ("historical".equals(mode.getAId()) || "inflight".equals(mode.getAId())) {
             selectorA.setScenarioType("historical");
             selectorA.getCreateNew().setToolTipText("Create new Historical Analysis Scenario");
         } else if ("simulation".equals(mode.getAId())) {
             selectorA.setScenarioType("simulation");
             selectorA.getCreateNew().setToolTipText("Create new Simulation Analysis Scenario");
         } else if ("none".equals(mode.getAId())) {
             // A mode with no side A drops the singleton's first context, so a stale scenario is
             // not used in calculation.
             os.setScenarioContext1(null);
             visible = false;
         }
         selectorA.setVisible(visible);
         
         visible = true;
         if ("historical".equals(mode.getBId()) || "inflight".equals(mode.getBId())) {
             selectorB.setScenarioType("historical");
             selectorB.getCreateNew().setToolTipText("Create new Historical Analysis Scenario");
         } else if ("simulation".equals(mode.getBId())) {
             selectorB.setScenarioType("simulation");
             selectorB.getCreateNew().setToolTipText("Create new Simulation Analysis Scenario");
         } else if ("none".equals(mode.getBId())) {
             // Likewise for side B; vslabel is hidden with it below.
             os.setScenarioContext2(null);
             visible = false;
         }
         vslabel.setVisible(visible);
         selectorB.setVisible(visible);
    	
    	// Resetting the expanded state forces the section to repaint and fit the column.
        scenariosSection.setExpanded(scenariosSection.isExpanded()); 
    }

    /**
     * The link shows only when dataset 1 exists, dataset 2 does not, dataset 1 came from a
     * historical scenario, and the library's versioning context exists and is at tip. The section
     * is then resized to its computed height so showing or hiding the link updates the layout.
     */
    private void refreshSaveAsSimLink() {
        boolean visible = os.getDataset2() == null && os.getDataset1() != null && os.getDataset1().getGeneratingScenarioContext().isHistorical();
        VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        visible &= context != null && context.isTip();
        
        saveAsSimText.setVisible(visible);
        scenariosSection.setSize(scenariosSection.getClientArea().width, scenariosSection.computeSize(-1, -1).y);
     }
    
    private void saveDatasetAsSim(int which) {
        // which 1 picks dataset 1; any other number picks dataset 2. Nothing happens when that
        // dataset is absent.
        final Timeline tl = which == 1 ? os.getDataset1() : os.getDataset2();
        if (tl == null) {
        	return;
        }
        // The wizard runs later on the UI thread, after the hyperlink event has been handled.
        Display.getCurrent().asyncExec(new Runnable() {
            @Override
            @UIThread
			public void run() {
            	// One-element array so the anonymous wizard can hand its created scenario back to
            	// this method.
            	final SimulationScenario[] newSimulationScenarioHolder = new SimulationScenario[1];
                CreateNewSimulationScenarioWizard wizard = new CreateNewSimulationScenarioWizard() {
                	@Override
                    public boolean performFinish() {
                		CreateNewSimulationScenarioModel model = (CreateNewSimulationScenarioModel) getModel();
                        SimulationScenario scenario = SimulationScenarioFactory.getInstance().createSimulationScenario(true);
                        scenario.setName(model.getName());
                        newSimulationScenarioHolder[0] = scenario;
                        return true;
                	}
                };
                WizardDialog wdialog = new WizardDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), wizard);
                // With blocking on, open returns only after the dialog closes. Conversion runs
                // only on OK, and only when performFinish actually produced a scenario.
                wdialog.setBlockOnOpen(true);
                int result = wdialog.open();
                if (result == Window.OK && newSimulationScenarioHolder[0] != null) {
                	try {
                		saveAsSimScenario(tl, newSimulationScenarioHolder[0]);
					} catch (AlraNoException e) {
						AEPlugin.getAEPlugin().handleException(e);
					}
                }
            }
        });
    }

    /**
     * Builds a SaveHistoricalAsSimulationConfigurer from the new scenario, the timeline and the
     * new name. It runs a BPD simulation factory over it with a stub content sink, then saves the
     * scenario through SaveAndOpenItem. Any exception, including a failed cast when the generating
     * scenario is not historical, is rethrown as an AlraNoException.
     */
    private void saveAsSimScenario(Timeline tl, SimulationScenario newScenario) throws AlraNoException {
    	try {

    		HistoricalScenario oldScenario = (HistoricalScenario)tl.getGeneratingScenarioContext().getScenario();
    		String newProfileName = newScenario.getName();
    		SaveHistoricalAsSimulationConfigurer sasc = SaveHistoricalAsSimulationConfigurer.build(newScenario, tl, newProfileName);
            
    		BPDSimulationFactory factory = new BPDSimulationFactory(new DefaultInstanceFactory());
    		
    		factory.get(new TimelineContentSink.Stub(), sasc);

    		AlraNoLibraryModel.getRepositoryServerNode().save(new SaveAndOpenItem(newScenario));
    	} catch (Exception e) {
    		// Any failure during conversion or save is rethrown as a AlraNoException for the
    		// caller to report.
    		throw AlraNoException.asAlraNoException(e);
    	}    
    }

	@UIThread
	@Override
	public void libraryChanged(int change, TWLibraryItem item) {
		//Library changed in some way.  See if we need to update the Save as Simulation link
		if (change == 0) {
			// Other change codes leave the link untouched.
			refreshSaveAsSimLink();
		}
	}

	    
}
