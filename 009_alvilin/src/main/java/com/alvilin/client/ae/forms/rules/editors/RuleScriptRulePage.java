/*
 * Provides an editor page for a rule that is laid out as a grid, with conditions as rows and
 * variables as columns, plus a description and an action script for the selected condition.
 * createControl must run before setRuleData or any selection call, because it builds the sash
 * form, the sections, the buttons, the grid and the property editors that the other methods touch.
 * setRuleData then binds the grid to the rule's grid model. Cell clicks go through cellSelected
 * into setSelectedCondition and setSelectedVar, which record the selection, enable or disable the
 * buttons and point both property editors at the chosen condition. Every edit is wrapped in a
 * command run through the service editor's executeCommand, and dispose saves the split weights for
 * a later createControl on the same instance.
 */
package com.alvilin.client.ae.forms.rules.editors;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;
import com.alvilin.client.ae.forms.rules.RuleGridModel;
import com.alvilin.client.ae.forms.rules.RulesEditor;
import com.alvilin.client.ae.forms.rules.commands.AddVariableCommand;
import com.alvilin.client.ae.forms.rules.commands.RemoveConditionCommand;
import com.alvilin.client.ae.forms.rules.commands.RemoveVariableCommand;
import com.alvilin.client.ae.forms.rules.model.Condition;
import com.alvilin.client.ae.forms.rules.model.ConditionVariable;
import com.alvilin.client.ae.forms.rules.model.ConditionVariableType;
import com.alvilin.client.ae.forms.rules.model.RuleData;
import com.alvilin.client.ae.forms.rules.model.RuleScriptRuleData;
import com.alvilin.client.ae.forms.rules.model.types.BooleanType;
import com.alvilin.client.ae.forms.rules.model.types.DecimalType;
import com.alvilin.client.ae.forms.rules.model.types.IntegerType;
import com.alvilin.client.ae.forms.rules.model.types.StringType;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.widgets.complex.TWKTable;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.ThunderdomeMarker;

import de.kupzog.ktable.KTableCellSelectionListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

import alrano.ae.product.Activator;

/**
 * Acts as the cell selection listener of its own grid: it is registered in createGrid and removed
 * in dispose.
 */
public class RuleScriptRulePage implements IRuleEditorPage, KTableCellSelectionListener
{

    /**
     * One toolkit per page instance, built with the plugin's form colors; every widget on the page
     * is created through it.
     */
    TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), Display
            .getDefault());
    private static final Logger logger = Logger.getLogger(DesignPage.class);
    /**
     * Only logs the new selection at debug level. It is added to the editor site's selection
     * provider in createControl and removed in dispose.
     */
    private ISelectionChangedListener selectionChangedListener;

    private String tabId;

    private RulesEditor rulesEditor;
    private TWKTable grid;
    private RuleGridModel gridModel;

    private LabelPropertyEditor conditionDescription;
    private MultiLineExpressionPropertyEditor scriptEditor;

    private SashForm horizontalSplit;
    private Composite topComposite;
    private Composite bottomComposite;
    private TWSection conditionsSection;
    private TWSection actionsSection;
    private ImageHyperlink addVarButton;
    private ImageHyperlink removeVarButton;
    private ImageHyperlink removeConditionButton;
    private ImageHyperlink upConditionButton;
    private ImageHyperlink downConditionButton;
    private Composite conditionsClient;
    /**
     * Relative sizes of the top and bottom panes of the split, starting at 70 to 30. dispose
     * copies the live weights back here, so calling createControl again on the same instance
     * restores the user's split.
     */
    private int[] weightings = { 70, 30 };

    private ConditionVariable selectedVar;

    private Condition selectedCondition;

    /**
     * Both stay -1 until the first cell click. The move commands read selectedCol to reselect the
     * moved row in the column last clicked.
     */
    private int selectedCol = -1;
    private int selectedRow = -1;

    public RuleScriptRulePage(String id)
    {
        tabId = id;

        selectionChangedListener = new ISelectionChangedListener()
        {

            public void selectionChanged(SelectionChangedEvent selectionChangedEvent)
            {
                if (logger.isDebugEnabled())
                    logger.debug("Selection is now " + selectionChangedEvent.getSelection());
            }
        };
    }

    /**
     * Needs createControl to have run first, because rulesEditor is used without a null check. The
     * weights must be read before the sash is disposed, since SWT widgets throw when queried after
     * disposal.
     */
    public void dispose()
    {
        rulesEditor.getSite().getSelectionProvider().removeSelectionChangedListener(
                selectionChangedListener);

        if (horizontalSplit != null)
        {
            weightings[0] = horizontalSplit.getWeights()[0];
            weightings[1] = horizontalSplit.getWeights()[1];
            horizontalSplit.dispose();
            horizontalSplit = null;
        }
        if (grid != null)
        {
            // Unregisters this page from the grid before the reference is dropped.
            grid.removeCellSelectionListener(this);
            grid = null;
        }
    }

    public Composite getRootControl()
    {
        return horizontalSplit;
    }

    /**
     * Builds a vertical sash. Its top pane holds the IF section, with the conditions grid and its
     * buttons, and the THEN section; its bottom pane stays empty until THEN is expanded. The
     * method ends by clearing the selection, which disables the buttons and editors that need one.
     */
    public void createControl(Composite parent, RulesEditor editor)
    {
        this.rulesEditor = editor;

        horizontalSplit = new SashForm(parent, SWT.VERTICAL);
        topComposite = toolkit.createComposite(horizontalSplit);
        topComposite.setLayout(new GridLayout(1, false));

        // The IF section starts expanded and takes the spare vertical space. The THEN section
        // below starts as a collapsed twistie that takes only its own height.
        conditionsSection = toolkit.createTWSection(topComposite,
                ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
        conditionsSection.setTitleBarGradientBackground(RuleGridModel.IF_COLOR);
        conditionsSection.setTitleBarBackground(RuleGridModel.IF_COLOR);
        conditionsSection.setText("Rule Conditions (IF)");
        conditionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        actionsSection = toolkit.createTWSection(topComposite,
                ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR);
        actionsSection.setTitleBarGradientBackground(RuleGridModel.THEN_COLOR);
        actionsSection.setTitleBarBackground(RuleGridModel.THEN_COLOR);
        actionsSection.setText("Action (THEN)");
        actionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        bottomComposite = toolkit.createComposite(horizontalSplit);
        bottomComposite.setLayout(new GridLayout(1, false));

        // Maximizing the top pane hides the bottom one, so while THEN is collapsed the page shows
        // only the top pane. The stored weights take effect once expandThen clears the maximized
        // control.
        horizontalSplit.setWeights(weightings);
        horizontalSplit.setMaximizedControl(topComposite);

        // Expanding the THEN section moves it into the lower half of the split
        actionsSection.addExpansionListener(new IExpansionListener()
        {

            public void expansionStateChanging(ExpansionEvent event)
            {
            }

            public void expansionStateChanged(ExpansionEvent event)
            {
                if (event.getState())
                {
                    expandThen();
                }
                else
                {
                    collapseThen();
                }
            }
        });

        conditionsClient = toolkit.createComposite(conditionsSection);
        conditionsSection.setClient(conditionsClient);

        // The button row goes into the section's title bar through setTextClient, not into its
        // body.
        Composite conditionButtonArea = toolkit.createComposite(conditionsSection);
        conditionButtonArea.setLayout(new RowLayout());

        addVarButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(
                AEConstants.IMAGE_COMMON_ADD_16x16), "Add a variable (column) to the rule");
        // Each button runs its action and then calls structureChanged so the grid redraws its rows
        // and columns. This happens even when the action changed nothing, for example when the
        // variable picker was cancelled.
        addVarButton.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                doAddVariable();
                grid.structureChanged();
            }
        });

        removeVarButton = addButton(conditionButtonArea, AEPlugin
                .getAEPlugin()
                .getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16),
                "Remove the selected variable (column) from the rule");
        removeVarButton.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                doRemoveVariable();
                grid.structureChanged();
            }
        });

        // A label made only of spaces serves as a gap between the variable buttons and the
        // condition buttons.
        toolkit.createLabel(conditionButtonArea, "    ");

        upConditionButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(
                AEConstants.IMAGE_COMMON_UP_16x16), "Move the selected rule condition (row) up");
        upConditionButton.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                doUpCondition();
                grid.structureChanged();
            }
        });
        downConditionButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(
                AEConstants.IMAGE_COMMON_DOWN_16x16), "Move the selected rule condition (row) down");
        downConditionButton.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                doDownCondition();
                grid.structureChanged();
            }
        });

        removeConditionButton = addButton(conditionButtonArea, AEPlugin.getAEPlugin().getImage(
                AEConstants.IMAGE_COMMON_REMOVE_16x16),
                "Remove the selected rule condition (row) from the rule");
        removeConditionButton.addHyperlinkListener(new HyperlinkAdapter()
        {
            public void linkActivated(HyperlinkEvent e)
            {
                doRemoveCondition();
                grid.structureChanged();
            }
        });

        conditionsSection.setTextClient(conditionButtonArea);

        // FillLayout lets the single grid fill the whole client area of the IF section.
        conditionsClient.setLayout(new FillLayout());
        createGrid();

        Composite actionsClient = toolkit.createComposite(actionsSection);
        actionsSection.setClient(actionsClient);

        actionsClient.setLayout(new GridLayout(3, false));

        // The settings map is passed to createControl. Here the description editor gets the label
        // Requirement, centred vertically beside its field.
        Map settings = new HashMap();

        conditionDescription = new FreeTextPropertyEditor();
        settings.put("display", "Requirement");
        conditionDescription.setPropertyName("description");
        settings.put("labelVerticalAlign", "center");
        conditionDescription.setAdapter(rulesEditor);
        conditionDescription.createControl(actionsClient, toolkit, settings);
        // The editing flag makes updateValue run at most once per edit, and only after a
        // startedEditing event was seen, so an end event with no start pushes no value.
        conditionDescription.addPropertyEditorEventListener(new PropertyEditorEventAdapter()
        {
            private boolean editing = false;

            @Override
            public void startedEditing(PropertyEditorEvent e)
            {
                editing = true;
            }

            @Override
            public void endedEditing(PropertyEditorEvent e)
            {
                if (editing)
                {
                    editing = false;
                    conditionDescription.updateValue();
                }
            }
        });
        // Turns a value change into an undoable ChangePropertyCommand on the selected condition,
        // with the current description as the old value for undo. The cast needs getData to hold a
        // Condition, which setSelectedCondition supplies; the editor is disabled while no
        // condition is selected.
        conditionDescription.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                rulesEditor.getMPServiceEditor().getServiceEditor()
                        .executeCommand(
                                new ChangePropertyCommand(conditionDescription.getData(),
                                        "description",
                                        ((Condition) conditionDescription.getData()).getDescription(),
                                        evt.getNewValue()));

            }
        });

        scriptEditor = new MultiLineExpressionPropertyEditor();
        // A fresh map keeps the description settings from carrying over. fillVertical lets the
        // script box take the remaining height of the THEN section.
        settings = new HashMap();
        settings.put("display", "Action");
        scriptEditor.setPropertyName("script");
        settings.put("fillVertical", "true");
        settings.put("labelVerticalAlign", "center");
        scriptEditor.setAdapter(rulesEditor);
        scriptEditor.createControl(actionsClient, toolkit, settings);
        scriptEditor.addPropertyEditorEventListener(new PropertyEditorEventAdapter()
        {
            // Same guard as for the description: updateValue runs only when an end event follows a
            // start event.
            private boolean editing = false;

            @Override
            public void startedEditing(PropertyEditorEvent e)
            {
                editing = true;
            }

            @Override
            public void endedEditing(PropertyEditorEvent e)
            {
                if (editing)
                {
                    editing = false;
                    scriptEditor.updateValue();
                }
            }
        });
        // The command targets the condition held by the description editor. setSelectedCondition
        // always gives that editor and the script editor the same condition, and the condition's
        // current script is passed as the old value for undo.
        scriptEditor.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                rulesEditor.getMPServiceEditor().getServiceEditor()
                        .executeCommand(
                                new ChangePropertyCommand(conditionDescription.getData(),
                                        "script",
                                        ((Condition) conditionDescription.getData()).getScript(),
                                        evt.getNewValue()));

            }
        });

        // This registration is paired with the removal in dispose, so the two calls must stay
        // together.
        rulesEditor.getSite().getSelectionProvider().addSelectionChangedListener(
                selectionChangedListener);
        // With a null condition the && checks short-circuit, so gridModel, which is still unset
        // here, is never read.
        setSelectedCondition(null);
        setSelectedVar(null);
    }

    /**
     * Creates an icon-only hyperlink that serves as a toolbar button, with its tooltip as the only
     * text.
     */
    private ImageHyperlink addButton(Composite parent, Image image, String tooltip)
    {
        ImageHyperlink rc = toolkit.createImageHyperlink(parent, 0);
        rc.setImage(image);
        rc.setToolTipText(tooltip);
        return rc;
    }

    /**
     * Moves the THEN section into the bottom pane and lets it take vertical space. Clearing the
     * maximized control then shows both panes with the stored weights.
     */
    protected void expandThen()
    {
        actionsSection.setParent(bottomComposite);
        actionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        horizontalSplit.setMaximizedControl(null);
    }

    /**
     * Reverses expandThen: the THEN section goes back under the IF section at its natural height,
     * and the top pane fills the page again.
     */
    protected void collapseThen()
    {
        actionsSection.setParent(topComposite);
        actionsSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        horizontalSplit.setMaximizedControl(topComposite);
    }

    /**
     * Creates the grid in the IF section's client area with no model; setRuleData supplies the
     * model later. The selected variable is reset because a fresh grid has no selection.
     */
    protected void createGrid()
    {
        grid = new TWKTable(conditionsClient, 66304);
        grid.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
        grid.addCellSelectionListener(this);
        selectedVar = null;
    }

    /**
     * Looks up the tree element's class through the factory, using the element's versioning
     * context and id. A failed lookup returns null, the same result as an unsupported base type.
     */
    protected ConditionVariableType getConditionVariableType(TWClassTreeElement element)
    {
        ConditionVariableType rc = null;
        try
        {
            TWClass clazz = TWClassFactory.getInstance().findByPrimaryKey(
                    element.getVersioningContext(), element.getId());
            return getConditionVariableType(clazz);
        }
        catch (AlraNoException e)
        {
            return rc;
        }
    }

    /**
     * Maps the class's base type to a variable type, checking boolean, decimal, integer and string
     * in that order. For example, an integer class gives IntegerType, and any other base type
     * gives null. clazz must not be null.
     */
    protected ConditionVariableType getConditionVariableType(TWClass clazz)
    {
        ConditionVariableType rc = null;
        if (clazz.isBaseTypeBoolean())
        {
            rc = new BooleanType();
        }
        else if (clazz.isBaseTypeDecimal())
        {
            rc = new DecimalType();
        }
        else if (clazz.isBaseTypeInteger())
        {
            rc = new IntegerType();
        }
        else if (clazz.isBaseTypeString())
        {
            rc = new StringType();
        }
        return rc;
    }

    /**
     * Records the clicked cell. The row is resolved to a condition and the column to a variable
     * through the grid model, and each result goes straight to its setter, which updates the
     * buttons and editors.
     */
    public void cellSelected(int col, int row, int statemask)
    {
        selectedCol = col;
        selectedRow = row;
        setSelectedCondition(gridModel.getCondition(row));
        setSelectedVar(gridModel.getConditionVariable(col));
    }

    public void fixedCellSelected(int col, int row, int statemask)
    {
        // we don't care about clicks on fixed cells
    }

    /**
     * The remove-variable button is enabled only while a variable is selected. The disposed check
     * skips widget updates once the sash is gone.
     */
    public void setSelectedVar(ConditionVariable var)
    {
        selectedVar = var;
        if (!horizontalSplit.isDisposed())
            removeVarButton.setEnabled(var != null);
    }

    /**
     * Up and down are enabled only when the rule reports, through canMoveUp or canMoveDown, that
     * the condition can move that way. The editors get new data only when the condition object
     * changes, so clicking the same condition again does not reset them.
     */
    public void setSelectedCondition(Condition condition)
    {
        Condition oldCondition = selectedCondition;
        selectedCondition = condition;
        if (!horizontalSplit.isDisposed())
        {
            conditionDescription.setEnabled(condition != null);
            scriptEditor.setEnabled(condition != null);
            upConditionButton.setEnabled((condition != null)
                    && (gridModel.getRule().canMoveUp(condition)));
            downConditionButton.setEnabled((condition != null)
                    && (gridModel.getRule().canMoveDown(condition)));
            removeConditionButton.setEnabled(condition != null);
            if (oldCondition != condition)
            {
                conditionDescription.setData(condition);
                scriptEditor.setData(condition);
            }
        }
    }

    /**
     * Opens the variable picker anchored at the add button. Nothing is added if no binding is
     * returned or its class has no supported base type; otherwise a variable with the binding's
     * name and type is added through an undoable AddVariableCommand.
     */
    protected void doAddVariable()
    {
        DragableBinding binding = rulesEditor.getMPServiceEditor().openAndSelectVariable(addVarButton,
                null);
        if (binding != null)
        {
            binding.getBinding();
            ConditionVariableType type = getConditionVariableType(binding.getTWClass());
            if (type != null)
            {
                ConditionVariable var = new ConditionVariable(binding.getName(),
                        binding.getBinding(), type);
                rulesEditor.getMPServiceEditor().getServiceEditor()
                        .executeCommand(new AddVariableCommand(gridModel.getRule(), var));
            }
        }
    }

    /**
     * Does nothing when no variable is selected, and in that case the button is also disabled.
     */
    protected void doRemoveVariable()
    {
        if (selectedVar != null)
        {
            rulesEditor.getMPServiceEditor().getServiceEditor()
                    .executeCommand(new RemoveVariableCommand(gridModel.getRule(), selectedVar));
        }
    }

    /**
     * Removes the selected condition through an undoable RemoveConditionCommand; does nothing when
     * no condition is selected.
     */
    protected void doRemoveCondition()
    {
        if (selectedCondition != null)
        {
            rulesEditor.getMPServiceEditor().getServiceEditor()
                    .executeCommand(
                            new RemoveConditionCommand(gridModel.getRule(), selectedCondition));
        }
    }

    /**
     * The condition is kept in a final local, so undo and redo act on the same object even after
     * the selection changes. valid records whether the rule actually moved it, and undo moves it
     * back down only in that case, so a refused move is never reversed into a real one.
     */
    protected void doUpCondition()
    {
        if (selectedCondition != null)
        {
            final Condition condition = selectedCondition;
            rulesEditor.getMPServiceEditor().getServiceEditor()
                    .executeCommand(new Command()
                    {
                        boolean valid;

                        @Override
                        public void execute()
                        {
                            Condition oldSelectedCondition = condition;
                            valid = gridModel.getRule().moveConditionUp(condition);
                            if (valid)
                            {
                                // Reselects the moved condition at its new index. A click in
                                // column 0 is shifted to column 1, so selectedCol 0 becomes 1, 3
                                // stays 3, and -1 (no click yet) stays -1.
                                grid.setSelection(selectedCol == 0 ? 1 : selectedCol, gridModel
                                        .getConditionIndex(oldSelectedCondition), true);
                            }
                        }

                        // Redo runs execute again, which recomputes valid from the rule's answer.
                        @Override
                        public void redo()
                        {
                            execute();
                        }

                        @Override
                        public void undo()
                        {
                            if (valid)
                            {
                                Condition oldSelectedCondition = condition;
                                gridModel.getRule().moveConditionDown(condition);
                                grid.setSelection(selectedCol == 0 ? 1 : selectedCol, gridModel
                                        .getConditionIndex(oldSelectedCondition), true);

                            }
                        }
                    });
        }
    }

    /**
     * Mirror of doUpCondition: execute moves the captured condition down and undo moves it back
     * up, again only when valid shows the first move happened.
     */
    protected void doDownCondition()
    {
        if (selectedCondition != null)
        {
            final Condition condition = selectedCondition;
            rulesEditor.getMPServiceEditor().getServiceEditor()
                    .executeCommand(new Command()
                    {
                        boolean valid;

                        @Override
                        public void execute()
                        {
                            Condition oldSelectedCondition = condition;
                            valid = gridModel.getRule().moveConditionDown(condition);
                            if (valid)
                            {
                                // Same column rule as for moving up: column 0 becomes 1 and any
                                // other value is kept.
                                grid.setSelection(selectedCol == 0 ? 1 : selectedCol, gridModel
                                        .getConditionIndex(oldSelectedCondition), true);
                            }
                        }

                        @Override
                        public void redo()
                        {
                            execute();
                        }

                        @Override
                        public void undo()
                        {
                            if (valid)
                            {
                                Condition oldSelectedCondition = condition;
                                gridModel.getRule().moveConditionUp(condition);
                                grid.setSelection(selectedCol == 0 ? 1 : selectedCol, gridModel
                                        .getConditionIndex(oldSelectedCondition), true);

                            }
                        }
                    });
        }
    }

    /**
     * Expects a RuleScriptRuleData, so any other RuleData throws ClassCastException at the cast.
     * Needs createControl first, because grid is created there. It binds the rule's grid model to
     * the editor and the grid, then clears the condition so the editors drop any condition from
     * the previous rule.
     */
    public void setRuleData(RuleData rd)
    {
        ThunderdomeMarker.todo("THU-2384");
        gridModel = ((RuleScriptRuleData) rd).getGridModel();
        gridModel.setEditor(rulesEditor);
        grid.setModel(gridModel);
        setSelectedCondition(null);
    }
}
