/*
 * Builds the final wizard page: a two-column table listing each selected Blueprint process beside
 * the subscription name that will be used for it. Only the second column can be edited. An edit
 * writes the new name into the process's BPD name and revalidates it. Every change of visibility
 * or error message re-evaluates the wizard's Finish flag, so Finish is enabled only while this
 * page is showing and has no error. Rows come from the shared wizard model, which earlier pages
 * fill in, and the table is refreshed each time the page is shown.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardPage;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.data.blueprint.Process;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CreateNewBlueprintSubscriptionPage extends CreateNewBasicWizardPage implements ModifyListener
{
    private TableViewer summaryTable;
    /**
     * Column property keys, in column order; the cell modifier maps a property back to its column
     * index through this array, so the order must match the TableColumn indexes below.
     */
    private String[] columnNames = { "blueprintProcessName", "subscriptionName" };

    public CreateNewBlueprintSubscriptionPage()
    {
        super("Summary", 
              "Subscription will be created for the following Blueprint processes", 
              null);
    }

    public void createControl(Composite parent)
    {
        // Captured as final so the content provider below always reads the current selection from
        // the same model, not a copy made at page creation.
        final CreateNewBlueprintSubscriptionModel model = getWizardModel();
        ScrolledComposite scrolled = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        scrolled.setLayout(new FillLayout());
        scrolled.setExpandHorizontal(true);
        scrolled.setExpandVertical(true);
        Composite root = new Composite(scrolled, SWT.NONE);
        root.setLayout(new FillLayout());
        scrolled.setContent(root);

        summaryTable = new TableViewer(root, SWT.FULL_SELECTION);
        Table table = summaryTable.getTable();
        summaryTable.setColumnProperties(columnNames);
        summaryTable.setContentProvider(new IStructuredContentProvider()
        {
            public Object[] getElements(Object inputElement)
            {
                List<Process> selectedProcesses = model.getSelectedProcesses();
                // A model with no selection yet yields an empty table rather than failing.
                return (selectedProcesses != null) ? selectedProcesses.toArray() : new Process[] {};
            }

            public void dispose() {}

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
        });
        summaryTable.setLabelProvider(new SummaryPageLabelProvider());
        // One text editor per column, even though the cell modifier only lets column 1 be edited.
        summaryTable.setCellEditors(new CellEditor[] { new TextCellEditor(table),
                                                       new TextCellEditor(table) });
        summaryTable.setCellModifier(new SummaryTableCellModifier());

        TableColumn bprocColumn = new TableColumn(table, SWT.LEFT, 0);
        bprocColumn.setText("Blueprint Process Name");
        bprocColumn.setWidth(300);

        TableColumn subColumn = new TableColumn(table, SWT.LEFT, 1);
        subColumn.setText("Subscription Name");
        subColumn.setWidth(300);

        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        // The model object itself is the viewer input, but the content provider ignores it and
        // re-reads getSelectedProcesses on every refresh.
        summaryTable.setInput(model);

        setControl(scrolled);
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            // Refreshing on show picks up processes chosen on an earlier page after this table was
            // built.
            summaryTable.refresh();
        }
        // This must run before updateCanFinish, which checks getControl().getVisible(); in the
        // other order, showing the page would still see it as hidden and leave Finish disabled.
        super.setVisible(visible);
        updateCanFinish();
        updateErrorMessage();
    }

    @Override
    public void setErrorMessage(String newMessage)
    {
        super.setErrorMessage(newMessage);
        updateCanFinish();
    }

    @Override
    public boolean canFlipToNextPage()
    {
        // This is the last page, so Next is always disabled here.
        return false;
    }

    private void updateCanFinish()
    {
        // Finish is allowed only when the control exists, is visible and no error message is set.
        // Hiding the page therefore turns Finish off again.
        boolean canFinish = (getControl() != null && getControl().getVisible() && getErrorMessage() == null);
        CreateNewBlueprintSubscriptionWizard wizard = (CreateNewBlueprintSubscriptionWizard) getWizard();
        // The wizard flag and the button refresh change only when the value actually differs. The
        // refresh is queued with asyncExec on the display thread rather than run inside the
        // current call.
        if (canFinish != wizard.canFinish())
        {
            wizard.setCanFinish(canFinish);
            Display.getDefault().asyncExec(new Runnable()
            {
                @UIThread
                public void run()
                {
                    getContainer().updateButtons();
                }
            });
        }
    }

    private CreateNewBlueprintSubscriptionModel getWizardModel()
    {
        CreateNewBlueprintSubscriptionWizard blueprintFolderWizard =
            (CreateNewBlueprintSubscriptionWizard) getWizard();
        return (CreateNewBlueprintSubscriptionModel) blueprintFolderWizard.getModel();
    }

    private class SummaryPageLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        @Override
        public String getText(Object element)
        {
            return super.getText(element);
        }

        public String getColumnText(Object element, int columnIndex)
        {
            Process process = (Process) element;
            switch (columnIndex)
            {
                case 0:
                    return process.getName();
                case 1:
                    // The subscription name defaults to the process name until the user gives a
                    // BPD name, for example a process "Order" with no BPD name shows "Order" in
                    // both columns.
                    return (process.getBpdName() != null) ? process.getBpdName() : process.getName();
                default:
                    return "";
            }
        }
    }

    private class SummaryTableCellModifier implements ICellModifier
    {
        public boolean canModify(Object element, String property)
        {
            //Only the subscription name may be changed manually.
            return property.equals(columnNames[1]);
        }

        /**
         * Returns the same effective name that column 1 displays, so the editor opens with the
         * visible text.
         */
        public Object getValue(Object element, String property)
        {
            int columnIndex = Arrays.asList(columnNames).indexOf(property);
            Process process = (Process) element;
            switch (columnIndex)
            {
                case 1:
                    return (process.getBpdName() != null) ? process.getBpdName() : process.getName();
                default:
                    return "";
            }
        }

        public void modify(Object element, String property, Object value)
        {
            int columnIndex = Arrays.asList(columnNames).indexOf(property);
            // Here the element arrives as the TableItem, not the Process as in canModify and
            // getValue, so the process is taken from the item's data.
            Process process = (Process) ((TableItem) element).getData();
            String stringValue = (value != null) ? value.toString() : "";
            switch (columnIndex)
            {
                case 1:
                {
                    // Blank or whitespace-only input reverts to the process name, for example
                    // typing "   " for process "Order" stores "Order" as the BPD name.
                    process.setBpdName((stringValue != null && stringValue.trim().length() > 0)
                                       ?
                                       stringValue : process.getName());
                    //Update the 'name' column.
                    summaryTable.update(process, new String[] { property });
                    // Revalidates right after the edit so a bad name shows an error and, through
                    // setErrorMessage, disables Finish.
                    updateErrorMessage();
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    @Override
    @SuppressWarnings("unchecked")
    protected List getPageModelErrors()
    {
        List<ValidationError> errors = CollectionsFactory.newArrayList();
        // Checks each selected process's effective name (BPD name, else process name) with the
        // model's "name" validator, and collects every failure into one list.
        for (Process process : getWizardModel().getSelectedProcesses())
        {
            String name = (process.getBpdName() != null) ? process.getBpdName() : process.getName();
            getWizardModel().getPropertyValidator("name").validate(name, errors);
        }
        return errors;
    }

    /**
     * Any text change just asks the container to re-evaluate its buttons.
     */
    public void modifyText(ModifyEvent event)
    {
        getContainer().updateButtons();
    }
}
