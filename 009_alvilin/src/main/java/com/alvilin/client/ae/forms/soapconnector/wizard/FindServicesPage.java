/*
 * Wizard page that searches a UDDI registry for services by name and lets the user pick one. The
 * search button reads the name field and builds a UDDIFindServicesJob with the proxy taken from
 * the enclosing wizard, then schedules it. The job's doUpdateUI override puts the matched service
 * names into the single-selection list, or shows an error message when nothing matched or the call
 * failed. The updated flag is set by edits to the name field and by new results, and callers read
 * it through isUpdated and clear it through setUpdated.
 */
package com.alvilin.client.ae.forms.soapconnector.wizard;

import com.alvilin.core.ExceptionHandler;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.uddi4j.UDDIException;
import org.uddi4j.response.ServiceList;

public class FindServicesPage extends WizardPage {
    public static final String PAGE_NAME = "Find Services";
    private Text findServicesText;
    private List servicesList;
    /**
     * Set to true by any edit of the name field and by updateDataItems. Only setUpdated makes it
     * false again.
     */
    private boolean updated;

    public FindServicesPage() {
        super(PAGE_NAME);
        setTitle(PAGE_NAME);
        setMessage("Enter the partial or complete name of a service to search for. The '%' symbol can be used as a wildcard that matches any character.");
    }

    public void createControl(Composite parent) {
        Composite topLevel = new Composite(parent, SWT.NONE);
        topLevel.setLayout(new GridLayout(2, false));

        // label
        Label findServicesLabel = new Label(topLevel, SWT.CENTER);
        findServicesLabel.setText("Name:");

        // text
        findServicesText = new Text(topLevel, SWT.SINGLE | SWT.BORDER);
        findServicesText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Starts as the bare wildcard, so an unchanged search matches every name.
        findServicesText.setText("%");

        Button searchServicesButton = new Button(topLevel, SWT.PUSH);
        searchServicesButton.setText("Search services...");
        GridData buttonGridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
        buttonGridData.horizontalSpan = 2;
        searchServicesButton.setLayoutData(buttonGridData);

        searchServicesButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // The cast assumes this page was added to a WebServicesExplorerWizard. If it was
                // not, clicking the button throws ClassCastException.
                final UddiProxy proxy = ((WebServicesExplorerWizard) getWizard()).getUddiProxy();
                // The query text is read once, when the button is clicked. The no-match message
                // reads it again, so it shows whatever the field holds when the results arrive.
                UDDIFindServicesJob job = new UDDIFindServicesJob(proxy, getQueryString()) {
                    @Override
                    protected void doUpdateUI(ServiceList serviceList) {
                        try {
                            String[] dataItems = Utils.getServicesNames(serviceList);
                            updateDataItems(dataItems);
                            // An empty result still replaces the list, so earlier matches are
                            // cleared and an error message explains why.
                            if (dataItems.length > 0) {
                                setErrorMessage(null);
                            } else {
                                setErrorMessage("No services were matched '" + getQueryString() + "' name.");
                            }
                        } catch (Exception e) {
                            // The message comes from the throwable that findLowestThrowable
                            // returns. A UDDIException is shown through toString(), and any other
                            // throwable through getMessage().
                            Throwable lowest = ExceptionHandler.findLowestThrowable(e);
                            if (lowest instanceof UDDIException) {
                                setErrorMessage(lowest.toString());
                            } else {
                                setErrorMessage(lowest.getMessage());
                            }
                        }
                    }
                };
                job.schedule();
            }
        });

        findServicesText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Clears an old search error as soon as the query is edited.
                updated = true;
                setErrorMessage(null);
            }
        });

        // label
        Label selectServiceLabel = new Label(topLevel, SWT.CENTER);
        GridData labelGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        labelGridData.horizontalSpan = 2;
        selectServiceLabel.setLayoutData(labelGridData);
        selectServiceLabel.setText("Available Services:");

        servicesList = new List(topLevel, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        // Fixed height hint of 200 so the list keeps a visible height even when it holds no items.
        gridData.heightHint = 200;
        gridData.horizontalSpan = 2;
        servicesList.setLayoutData(gridData);
        servicesList.setItems(new String[0]);
        setControl(topLevel);
    }

    public String getQueryString() {
        return findServicesText.getText();
    }

    public void updateDataItems(String[] dataItems) {
        servicesList.setItems(dataItems);
        // The first result is pre-selected, so getSelectedServiceName returns the top match unless
        // the user picks another.
        servicesList.setSelection(0);
        updated = true;
    }

    /**
     * Empties the results and puts the wildcard back. It does not touch the updated flag directly.
     */
    public void clearPage() {
        servicesList.setItems(new String[0]);
        findServicesText.setText("%");
    }

    public String getSelectedServiceName() {
        // Returns null when nothing is selected, for example before any search or after clearPage.
        // Otherwise it returns the single selected name.
        return servicesList.getSelection().length == 0 ? null : servicesList.getSelection()[0];
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
