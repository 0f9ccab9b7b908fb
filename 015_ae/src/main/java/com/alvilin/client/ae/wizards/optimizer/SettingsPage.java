/*
 * Builds the settings page of the variable-analysis wizard. The user picks one output variable to
 * predict from a read-only combo, checks input variables in a table, and picks a confidence level
 * and a complexity level with radio buttons. Each control writes directly into the shared
 * OptimizerWizardModel. The combo and the table also recompute page completion. The page is
 * complete once an output variable is chosen and at least one input variable is checked. The
 * widgets are built once, in createControl, and are initialised from whatever the model already
 * holds.
 */
package com.alvilin.client.ae.wizards.optimizer;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.PAConstants;
import com.alvilin.client.ae.analyzer.ProcessAnalyzerPlugin;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.utility.EqualityUtils;
import com.alvilin.utility.collections.CollectionBuilder;
import com.alvilin.utility.functions.UnaryFunction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;

public class SettingsPage extends WizardPage implements PropertyChangeListener {
    private static final Logger logger = Logger.getLogger(SettingsPage.class);

    private static final String PAGE_NAME = "Settings";
    private static final String PAGE_TITLE = "Variable Analysis - Settings";
    private static final ImageDescriptor PAGE_IMAGE = ProcessAnalyzerPlugin.getDefault().getImageDescriptor(PAConstants.IMAGE_WIZARD_OPTIMIZER);

    private OptimizerWizardModel model;
    private Combo outputVarSelector;
    private TWTable inputVarsTable;

    public SettingsPage(OptimizerWizardModel model) {
        super(PAGE_NAME, PAGE_TITLE, PAGE_IMAGE);
        this.model = model;
        model.addPropertyChangeListener(this);
    }

    public void createControl(Composite parent) {
        TWToolkit toolkit = new TWToolkit(Display.getDefault());
        Composite root = toolkit.createComposite(parent);
        // The grid has two equal-width columns. The left column holds the output selector, the
        // confidence and complexity controls, and a spacer. The right column holds the
        // input-variable table.
        root.setLayout(new GridLayout(2, true));

        Label header = toolkit.createLabel(root, "Fabrikam will analyze the activity to see if an output " +
                "variable can be predicted from the activity's input variables.  " +
                "If so, it will help you optimize this activity by automating some or all of it.", SWT.LEFT | SWT.HORIZONTAL | SWT.WRAP);
        GridData headerLayout = new GridData(GridData.FILL_HORIZONTAL);
        headerLayout.horizontalSpan = 2;
        header.setLayoutData(headerLayout);

        toolkit.createLabel(root, "Variable to Predict:", SWT.LEFT | SWT.HORIZONTAL);
        toolkit.createLabel(root, "Variables to Consider:", SWT.LEFT | SWT.HORIZONTAL);

        Collection possibleOutputVars = model.getPossibleOutputVars();
        // The map is keyed by each candidate's field name. This lets the combo, which only holds
        // strings, map a chosen name back to its field object.
        final Map outputVarsByName = CollectionBuilder.buildMap(possibleOutputVars, new UnaryFunction() {
            public Object execute(Object o) {
                return ((DisplayableTrackedFieldData) o).getFieldName();
            }
        });
        outputVarSelector = toolkit.createCombo(root, SWT.READ_ONLY | SWT.DROP_DOWN);
        outputVarSelector.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Set varNames = outputVarsByName.keySet();
        outputVarSelector.setItems((String[]) varNames.toArray(new String[varNames.size()]));
        // The drop-down shows up to 10 names before it scrolls.
        outputVarSelector.setVisibleItemCount(10);

        outputVarSelector.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                DisplayableTrackedFieldData outputVar = null;
                int selectedIndex = outputVarSelector.getSelectionIndex();
                // An index of -1 means nothing is selected. In that case null is stored, which
                // makes the page incomplete.
                if (selectedIndex >= 0) {
                    String outputVarName = outputVarSelector.getItem(selectedIndex);
                    outputVar = (DisplayableTrackedFieldData) outputVarsByName.get(outputVarName);
                }
                model.setOutputVariable(outputVar);
                setPageComplete(isPageComplete());
            }
        });

        // If the model already has an output variable, the combo entry with the same field name is
        // selected, and the scan stops at the first match. If no entry matches, the combo stays
        // empty.
        if (model.getOutputVariable() != null) {
            DisplayableTrackedFieldData outputVar = model.getOutputVariable();
            String[] outputVars = outputVarSelector.getItems();
            for (int i = 0, length = outputVars.length; i < length; i++) {
                String var = outputVars[i];
                if (EqualityUtils.objectsEqual(var, outputVar.getFieldName())) {
                    outputVarSelector.select(i);
                    break;
                }
            }
        }

        List possibleInputVars = model.getPossibleInputVars();
        // This is a local copy of the model's current inputs. It tracks which rows are checked, so
        // a checkbox click knows whether to add or remove the field.
        final Set inputVars = new HashSet(model.getInputVariables());
        TWTableModel tableModel = new InputVarsTableModel(possibleInputVars.toArray());
        inputVarsTable = new TWTable(root, toolkit, tableModel, SWT.MULTI | SWT.CHECK | SWT.FULL_SELECTION, 0);
        GridData inputLayoutData = new GridData(GridData.FILL_BOTH);
        // The table spans 6 rows, which are the rows taken up on the left by the combo, the
        // confidence label, the confidence group, the complexity label, the complexity group and
        // the spacer.
        inputLayoutData.verticalSpan = 6;
        inputVarsTable.setLayoutData(inputLayoutData);
        inputVarsTable.getTableViewer().getTable().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // The table fires selection events for both row highlighting and checkbox toggles.
                // Only events whose detail is CHECK change the chosen inputs.
                if (event.detail == SWT.CHECK) {
                    // Each item's data is the row's field object, the same object that is stored
                    // in the local set and in the model.
                    DisplayableTrackedFieldData field = (DisplayableTrackedFieldData) event.item.getData();
                    if (inputVars.contains(field)) {
                        inputVars.remove(field);
                        model.removeInputVariable(field);
                    } else {
                        inputVars.add(field);
                        model.addInputVariable(field);
                    }
                    setPageComplete(isPageComplete());
                }
            }
        });
        // Check marks are applied after the table has been filled from the model, so previously
        // chosen inputs appear checked.
        TableItem[] tableItems = inputVarsTable.getTableViewer().getTable().getItems();
        for (int i = 0, length = tableItems.length; i < length; i++) {
            TableItem item = tableItems[i];
            item.setChecked(inputVars.contains(item.getData()));
        }

        Label certaintyHeader = toolkit.createLabel(root, "Confidence:", SWT.LEFT | SWT.HORIZONTAL | SWT.WRAP);
        certaintyHeader.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Group certaintyGroup = new Group(root, SWT.NONE);
        certaintyGroup.setLayout(new GridLayout(1, false));

        // Each radio button's listener carries the percentage shown in its label, and that value
        // is passed straight to the model when the button is selected.
        Button lowCertainty = toolkit.createButton(certaintyGroup, "Low (50%)", SWT.RADIO);
        lowCertainty.addSelectionListener(new CertaintySelectionListener(50));
        lowCertainty.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Button mediumCertainty = toolkit.createButton(certaintyGroup, "Medium (70%)", SWT.RADIO);
        mediumCertainty.addSelectionListener(new CertaintySelectionListener(70));
        mediumCertainty.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Button highCertainty = toolkit.createButton(certaintyGroup, "High (90%)", SWT.RADIO);
        highCertainty.addSelectionListener(new CertaintySelectionListener(90));
        highCertainty.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Selecting a radio button in code does not fire its selection listener. The model
        // therefore keeps its own certainty value until the user clicks a button.
        mediumCertainty.setSelection(true);
        certaintyGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label complexityHeader = toolkit.createLabel(root, "Complexity:", SWT.LEFT | SWT.HORIZONTAL | SWT.WRAP);
        complexityHeader.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Group complexityGroup = new Group(root, SWT.NONE);
        complexityGroup.setLayout(new GridLayout(1, false));

        Button minimalComplexity = toolkit.createButton(complexityGroup, "Minimal (1)", SWT.RADIO);
        minimalComplexity.addSelectionListener(new ComplexitySelectionListener(1));
        minimalComplexity.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Button normalComplexity = toolkit.createButton(complexityGroup, "Normal (3)", SWT.RADIO);
        normalComplexity.addSelectionListener(new ComplexitySelectionListener(3));
        normalComplexity.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Button highComplexity = toolkit.createButton(complexityGroup, "High (5)", SWT.RADIO);
        highComplexity.addSelectionListener(new ComplexitySelectionListener(5));
        highComplexity.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The "unlimited" choice is passed to the model as 100.
        Button fullComplexity = toolkit.createButton(complexityGroup, "Full (unlimited)", SWT.RADIO);
        fullComplexity.addSelectionListener(new ComplexitySelectionListener(100));
        fullComplexity.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // As with confidence, this default selection only changes the widget and does not update
        // the model's complexity level.
        normalComplexity.setSelection(true);
        complexityGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label spacer = toolkit.createLabel(root, "");
        // The empty label fills the last cell of the left column, so the left column stretches
        // alongside the tall table.
        spacer.setLayoutData(new GridData(GridData.FILL_BOTH));

        setControl(root);
    }

    /**
     * Example: with an output variable chosen and an input list of size 2, the page is complete.
     * If that list is null or empty, the page is not complete.
     */
    public boolean isPageComplete() {
        return model.getOutputVariable() != null && model.getInputVariables() != null && !model.getInputVariables().isEmpty();
    }

    /**
     * The page is registered as a model listener, but it ignores all events, so the widgets are
     * never refreshed from later changes to the model.
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * There are two columns, and getText and getValue map index 0 to the field name and index 1 to
     * the field type.
     */
    private static final String TABLE_COLUMNS[] = new String[]{ "Variable Name", "Type" };

    /**
     * A read-only table model over a fixed array of candidate fields. It has no cell editors,
     * setValue does nothing, and listeners are ignored, so the only way to interact with the table
     * is through its checkboxes.
     */
    private class InputVarsTableModel implements TWTableModel {
        private Object[] possibleInputVars;

        InputVarsTableModel(Object[] possibleInputVars) {
            this.possibleInputVars = possibleInputVars;
        }

        public Object[] getTableItems() {
            return possibleInputVars;
        }

        public String[] getColumns() {
            return TABLE_COLUMNS;
        }

        public Image getColumnIcon(int column) {
            return null;
        }

        public Object getColumnWidth(int column) {
            // Both columns get an equal weight of 10, a minimum width of 10, and can be resized.
            return new ColumnWeightData(10, 10, true);
        }

        public CellEditor getColumnEditor(int column) {
            return null;
        }

        public String getText(Object item, int column) {
            DisplayableTrackedFieldData field = (DisplayableTrackedFieldData) item;
            switch (column) {
                case 0: return field.getFieldName();
                case 1: return field.getFieldType();
                default:
                    // Any column beyond the two declared ones is logged and shown as empty text
                    // instead of throwing an error.
                    logger.warn("Unrecognized column index in getText(): " + column);
                    return "";
            }
        }

        public Object getValue(Object item, int column) {
            DisplayableTrackedFieldData field = (DisplayableTrackedFieldData) item;
            switch (column) {
                case 0: return field.getFieldName();
                case 1: return field.getFieldType();
                default:
                    logger.warn("Unrecognized column index in getValue(): " + column);
                    return "";
            }
        }

        public void setValue(int row, int column, Object value) {
        }

        public Image getImage(Object item, int column) {
            return null;
        }

        public void setModelData(Object modelData) {
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
        }
    }    

    /**
     * Stores the certainty percentage fixed when the listener was built in the model whenever its
     * radio button fires a selection event. The listener does not recompute page completion.
     */
    private class CertaintySelectionListener extends SelectionAdapter {
        private int newCertainty;

        CertaintySelectionListener(int newCertainty) {
            this.newCertainty = newCertainty;
        }

        public void widgetSelected(SelectionEvent event) {
            model.setCertaintyLevel(newCertainty);
        }
    }

    /**
     * Stores the complexity level fixed when the listener was built in the model whenever its
     * radio button fires a selection event. The listener does not recompute page completion.
     */
    private class ComplexitySelectionListener extends SelectionAdapter {
        private int newComplexity;

        ComplexitySelectionListener(int newComplexity) {
            this.newComplexity = newComplexity;
        }

        public void widgetSelected(SelectionEvent event) {
            model.setComplexityLevel(newComplexity);
        }
    }
}
