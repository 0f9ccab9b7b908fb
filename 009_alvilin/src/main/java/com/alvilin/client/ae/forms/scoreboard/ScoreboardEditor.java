/*
 * Drives the scoreboard editor by building the generated view once, tying the report-link table
 * buttons to editor operations, and binding the view to the ScoreboardAEModel taken from the
 * editor input. Each button handler reads the model field at click time, so it acts on the
 * scoreboard bound by the latest reflectNewAEEditorModel. Failures of operations are logged rather
 * than passed on.
 */
package com.alvilin.client.ae.forms.scoreboard;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.scoreboard.autogen.ScoreboardEditorControllerAG;
import com.alvilin.client.ae.forms.scoreboard.operations.AddReportLinkOperation;
import com.alvilin.client.ae.forms.scoreboard.operations.MoveScoreboardReportLinkOperation;
import com.alvilin.client.ae.forms.scoreboard.operations.RemoveReportLinkOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.lists.LibraryElementListEditor;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Editor for scoreboards.
 */
public class ScoreboardEditor extends ScoreboardEditorControllerAG
{
    private static final Logger logger = Logger.getLogger(ScoreboardEditor.class);

    private ScoreboardAEModel model;
    private ScoreboardEditorView view;

    public void createPartControl(Composite parent)
    {
        setParent(parent);

        // The view is built only when none exists, so later calls just update the parent.
        if (view == null)
        {
            try
            {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());

                view = new ScoreboardEditorView(toolkit);

                // The adapter is set before the controls are created, and listeners are added only
                // after that, because addViewListeners fetches the table buttons from the view.
                view.setAdapter(this);
                view.createControl(parent);

                addViewListeners();

                reflectNewAEEditorModel();

            }
            catch (Exception e)
            {
                // When the failure happens after view was assigned, later calls skip the build
                // because view is no longer null.
                logger.error("Error creating control", e);
            }
        }
    }

    @Override
    protected void addViewListeners() {
        super.addViewListeners();

        final LibraryElementListEditor reportLinks = (LibraryElementListEditor) view.getScoreboardReportLinks();

        // table buttons: 2 = add, 8 = remove, 16 = move up, 32 = move down
        final Button addReportButton = reportLinks.getTableButton(2);
        addReportButton.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    // The popup offers library items of the Report type and is opened next to the
                    // add button.
                    final LibraryQueryPopup libraryQueryPopup = new LibraryQueryPopup(new LibraryQuery((POType) POType.Report, Collections.EMPTY_LIST, null), true, true);
                    final IStructuredSelection selection = libraryQueryPopup.open(addReportButton, true, true);
                    // Only the first selected item becomes a new link, and a null or empty
                    // selection leaves the scoreboard unchanged.
                    if (selection != null && selection.getFirstElement() != null) {
                        performOperationSafe(new AddReportLinkOperation(model.getScoreboard(), (TWLibraryItem) selection.getFirstElement()));
                    }
                }
            });

        final Button removeReportButton = reportLinks.getTableButton(8);
        removeReportButton.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    // No link is chosen here; the operation is given the scoreboard and the list
                    // editor.
                    performOperationSafe(new RemoveReportLinkOperation(model.getScoreboard(), reportLinks));
                }
            });

        final Button moveReportUpButton = reportLinks.getTableButton(16);
        moveReportUpButton.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    // The final argument is the step, -1 here and 1 for the move-down button.
                    performOperationSafe(new MoveScoreboardReportLinkOperation("Move Scoreboard Report up", model.getScoreboard(), reportLinks, -1));
                }
            });

        final Button moveReportDownButton = reportLinks.getTableButton(32);
        moveReportDownButton.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    performOperationSafe(new MoveScoreboardReportLinkOperation("Move Scoreboard Report down", model.getScoreboard(), reportLinks, 1));
                }
            });
    }

    /**
     * Logs an ExecutionException from the inherited performOperation instead of passing it on, so
     * a failed button action does not reach the SWT listener; runtime exceptions still propagate.
     */
    private void performOperationSafe(TWEditorOperation operation)
    {
        try
        {
            performOperation(operation);
        }
        catch (ExecutionException ee)
        {
            logger.error("Exception executing operation " + operation, ee);
        }
    }

    public void setFocus()
    {
    }

    public void reflectNewAEEditorModel()
    {
        // The superclass is updated first and the model is then re-read, so the input must be a
        // TWEditorInput holding a ScoreboardAEModel or a cast throws.
        super.reflectNewAEEditorModel();
        model = (ScoreboardAEModel)((TWEditorInput) getEditorInput()).getModel();
        setBeans(model.getScoreboard());
    }

    protected void updateModelAfterSaveAs()
    {
        // After a save-as, the model object is cast to Scoreboard and pushed back in through
        // set_scoreboard.
        set_scoreboard((Scoreboard) getAEEditorModel().getModelObject());
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    /**
     * Returns the model field, which stays null until reflectNewAEEditorModel has run.
     */
    public AEEditorModel getAEEditorModel()
    {
        return model;
    }

    @Override
    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * Only property changes coming from property editors are passed on.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Object source = evt.getSource();
        if (source instanceof TWPropertyEditor)
            super.propertyChange(evt);
    }
}
