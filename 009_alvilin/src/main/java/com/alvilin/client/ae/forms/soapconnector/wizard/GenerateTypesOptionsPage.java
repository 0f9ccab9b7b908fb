/*
 * Options page of the generate-types wizard. It shows the wizard's operations in a multi-select
 * list, with a "generate all" check box and a wrapper-types check box. Both check boxes start from
 * the wizard's flags and write every change straight back to the wizard. While "generate all" is
 * checked, the operation list and its label are disabled. The list keeps the order of
 * getAllOperations, so the indices from getSelectedOperationIndices point into that list of
 * operations.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.data.wsdl.TWOperationData;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class GenerateTypesOptionsPage extends WizardPage {
    private GenerateTypesWizard wizard;
    private Button generateAllButton;
    private Button includeRequestResponseTypesButton;
    private List availableOperationsList;

    public GenerateTypesOptionsPage(GenerateTypesWizard wizard) {
        super("Options");
        setTitle("Generate Types");
        setMessage("Click Next to begin type generation");
        this.wizard = wizard;
    }

    public void createControl(Composite parent) {
        TWToolkit toolkit = new TWToolkit(parent.getDisplay());
        Composite composite = toolkit.createComposite(parent);
        composite.setLayout(new GridLayout(1, true));
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        generateAllButton = new Button(composite, SWT.CHECK);
        generateAllButton.setText("Generate all types");
        // The initial state comes from the wizard, so reopening the page shows the choice made
        // earlier.
        generateAllButton.setSelection(wizard.isGenerateAll());

        final Label selectOperationsLabel = new Label(composite, SWT.LEFT);
        selectOperationsLabel.setText("Select operation(s) for which you want types to be generated:");
        // Enabled state is the opposite of the check box: checked means the operation list is not
        // used.
        selectOperationsLabel.setEnabled(!generateAllButton.getSelection());

        availableOperationsList = new List(composite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.heightHint = 200;
        availableOperationsList.setLayoutData(gridData);
        // Stays -1 when no operation equals the connector's current operation, and then nothing is
        // pre-selected.
        int selected = -1;
        // With no operations the list gets no items and stays empty.
        if (wizard.getAllOperations().size() > 0) {
            String[] items = new String[wizard.getAllOperations().size()];
            for (int i = 0; i < items.length; i++) {
                TWOperationData operation = wizard.getAllOperations().get(i);
                // Only the local part of each operation's name is shown. Two operations whose
                // names differ only by namespace therefore appear with the same text.
                items[i] = operation.getName().getLocalPart();
                // Matches with equals against the connector's operation. If several entries match,
                // the last one is pre-selected.
                if (((Object) operation).equals(wizard.getConnectorOperation())) {
                    selected = i;
                }
            }

            availableOperationsList.setItems(items);

        }
        if (selected >= 0) {
            availableOperationsList.select(selected);
            // Scrolls the list so the pre-selected operation is visible in the 200-pixel-high
            // list.
            availableOperationsList.showSelection();
        }
        availableOperationsList.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // Picking an operation clears any error message set earlier on this page.
                setErrorMessage(null);
            }
        });
        availableOperationsList.setEnabled(!generateAllButton.getSelection());

        generateAllButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                selectOperationsLabel.setEnabled(!generateAllButton.getSelection());
                availableOperationsList.setEnabled(!generateAllButton.getSelection());
                // The wizard flag is updated together with the enabled states, so the wizard sees
                // the choice without reading this page's controls.
                wizard.setGenerateAll(generateAllButton.getSelection());
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        includeRequestResponseTypesButton = new Button(composite, SWT.CHECK);
        includeRequestResponseTypesButton.setText("Generate request/response wrapper types");
        includeRequestResponseTypesButton.setSelection(wizard.isGenerateRequestResponseTypes());
        includeRequestResponseTypesButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // Writes the check box state straight to the wizard on each toggle, so no separate
                // read is needed when the page is left.
                wizard.setGenerateRequestResponseTypes(
                        includeRequestResponseTypesButton.getSelection()
                        );
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        setControl(composite);
    }

    /**
     * Returns whatever is selected even while the list is disabled. Callers decide whether the
     * generate-all flag overrides this choice.
     */
    public int[] getSelectedOperationIndices() {
        return availableOperationsList.getSelectionIndices();
    }
}
