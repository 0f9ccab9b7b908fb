/*
 * Editor controller for the report's datasource tab. It builds a ReportDatasourcesTabView with a
 * selector list and a detail pane, then wires the detail pane's three link tables (IC links,
 * service links, layout links). Each table's add, remove and move buttons run a matching editor
 * operation against the model's currently selected datasource, and added items are picked from a
 * library query popup. Selection changes arrive as property change events, which rebind the detail
 * pane through setBeans to the selected datasource and layout link. The overridden setters then
 * update each part of the detail pane according to whether a bean is bound.
 */
package com.alvilin.client.ae.forms.report.pages;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.forms.report.controls.ReportDatasourceDetailView;
import com.alvilin.client.ae.forms.report.controls.autogen.ReportDatasourceDetailControllerAG;
import com.alvilin.client.ae.forms.report.operations.AddDatasourceIcLinkOperation;
import com.alvilin.client.ae.forms.report.operations.AddDatasourceLayoutLinkOperation;
import com.alvilin.client.ae.forms.report.operations.AddDatasourceServiceLinkOperation;
import com.alvilin.client.ae.forms.report.operations.MoveDatasourceIcLinkOperation;
import com.alvilin.client.ae.forms.report.operations.MoveDatasourceLayoutLinkOperation;
import com.alvilin.client.ae.forms.report.operations.MoveDatasourceServiceLinkOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveDatasourceIcLinkOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveDatasourceLayoutLinkOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveDatasourceServiceLinkOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.model.qry.filter.LayoutTypeFilter;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportFilterParameter;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class ReportDatasourcesTabEditor extends ReportDatasourceDetailControllerAG {

    private static final Logger logger = Logger.getLogger(ReportDatasourcesTabEditor.class);

    /**
     * Created in createPartControl; set_report, set_reportDatasource, set_reportDatasourceFilter,
     * setReadOnly and getPropertyView dereference it without a check, so they rely on
     * createPartControl having run first.
     */
    private ReportDatasourcesTabView view;

    // /////////////////////////////////////////////////////////
    // init
    // /////////////////////////////////////////////////////////
    public void createPartControl(Composite parent) {
        // The view gets its own toolkit, which wraps a form toolkit using the plug-in's shared
        // form colours and the parent's display.
        view = new ReportDatasourcesTabView(new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay()));
        // The controller hands itself to the view as the editor, so the detail pane created there
        // reports its edits back to this class.
        view.createControl(parent, this);
        addViewListeners();

        // Both detail groups start in their no-bean state; set_reportDatasource and
        // set_reportDatasourceFilter later pass whether a bean is actually bound.
        ReportDatasourceDetailView viewDetail = (ReportDatasourceDetailView) view.getDetail();
        viewDetail.updateAll_reportDatasource(false);
        viewDetail.updateAll_reportDatasourceFilter(false);

        // The sections are wired only after the detail controls exist, because each one fetches
        // its table editor from viewDetail.
        initIntegrationDefinitionsSection(viewDetail);
        initServicesSection(viewDetail);
        initLayoutsSection(viewDetail);
    }

    private void initLayoutsSection(final ReportDatasourceDetailView viewDetail) {
        // Despite the filter naming, this table shows the selected datasource's layout links.
        final ObjectListEditor filterEditor = (ObjectListEditor) viewDetail.getReportDatasourceLayoutLinks();
        filterEditor.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Only a selection of exactly one row becomes the model's selected filter; a null,
                // empty or multiple selection sets null instead.
                IStructuredSelection ss = (IStructuredSelection) event.getSelection();
                ReportDatasourceLayoutLink link = null;
                if (ss != null && ss.size() == 1) {
                    link = (ReportDatasourceLayoutLink) ss.getFirstElement();
                }
                getModel().setSelectedFilter(link);
            }
        });

        Button filterAddButton = filterEditor.getTableButton(2);
        filterAddButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // Only the layout picker is narrowed by a type filter; the service and IC pickers
                // pass no filters.
                List<ILibraryFilter> typeFilterList = CollectionsFactory.newArrayList();
                typeFilterList.add(new LayoutTypeFilter("filter"));

                // A null result means nothing was picked, and then no operation runs.
                TWLibraryItem selectedLayout = selectLibraryItem(filterAddButton, POType.Layout, typeFilterList);
                if (selectedLayout != null) {
                    performOperationSafe(new AddDatasourceLayoutLinkOperation(getModel().getSelectedDatasource(), selectedLayout));
                }
            }
        });
        // Remove and move operations receive the table editor itself rather than a chosen link,
        // along with the datasource selected in the model at click time.
        filterEditor.getTableButton(8).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                performOperationSafe(new RemoveDatasourceLayoutLinkOperation(getModel().getSelectedDatasource(), filterEditor));
            }
        });
        filterEditor.getTableButton(16).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // The step of -1 goes with the up label and 1 with the down label; the service and
                // IC sections repeat this pattern.
                performOperationSafe(new MoveDatasourceLayoutLinkOperation("Move Datasource filter up", getModel().getSelectedDatasource(),
                        filterEditor, -1));
            }
        });
        filterEditor.getTableButton(32).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                performOperationSafe(new MoveDatasourceLayoutLinkOperation("Move Datasource filter down", getModel().getSelectedDatasource(),
                        filterEditor, 1));
            }
        });
    }

    private void initServicesSection(final ReportDatasourceDetailView viewDetail) {
        // Buttons are wired as in the layout section, but the popup lists process items with no
        // extra filter. No selection listener is added here, so selecting a service row does not
        // change the model.
        final ObjectListEditor servicesEditor = (ObjectListEditor) viewDetail.getServiceslinks();
        final Button serviceAddButton = servicesEditor.getTableButton(2);
        serviceAddButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                TWLibraryItem selectedService = selectLibraryItem(serviceAddButton, POType.TWProcess, null);
                if (selectedService != null) {
                    performOperationSafe(new AddDatasourceServiceLinkOperation(getModel().getSelectedDatasource(), selectedService));
                }
            }
        });
        servicesEditor.getTableButton(8).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                performOperationSafe(new RemoveDatasourceServiceLinkOperation(getModel().getSelectedDatasource(), servicesEditor));
            }
        });
        servicesEditor.getTableButton(16).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                performOperationSafe(new MoveDatasourceServiceLinkOperation("Move Datasource Service up", getModel().getSelectedDatasource(),
                        servicesEditor, -1));
            }
        });
        servicesEditor.getTableButton(32).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                performOperationSafe(new MoveDatasourceServiceLinkOperation("Move Datasource Service down", getModel().getSelectedDatasource(),
                        servicesEditor, 1));
            }
        });
    }

    private void initIntegrationDefinitionsSection(final ReportDatasourceDetailView viewDetail) {
        // IC links use the same add, remove and move wiring, with the popup restricted to IC items
        // and no selection listener.
        final ObjectListEditor icsEditor = (ObjectListEditor) viewDetail.getIclinks();
        final Button icAddButton = icsEditor.getTableButton(2);
        icAddButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                TWLibraryItem selectedIc = selectLibraryItem(icAddButton, POType.IC, null);
                if (selectedIc != null) {
                    performOperationSafe(new AddDatasourceIcLinkOperation(getModel().getSelectedDatasource(), selectedIc));
                }
            }
        });
        icsEditor.getTableButton(8).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                performOperationSafe(new RemoveDatasourceIcLinkOperation(getModel().getSelectedDatasource(), icsEditor));
            }
        });
        icsEditor.getTableButton(16).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                performOperationSafe(new MoveDatasourceIcLinkOperation("Move Datasource IC up", getModel().getSelectedDatasource(), icsEditor, -1));
            }
        });
        icsEditor.getTableButton(32).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                performOperationSafe(new MoveDatasourceIcLinkOperation("Move Datasource IC down", getModel().getSelectedDatasource(), icsEditor, 1));
            }
        });
    }

    /**
     * Opens a library query popup for items of the given type, anchored at locationControl. It
     * returns the first selected element, or null when the popup yields no selection or an empty
     * one; any further selected items are ignored. A null filter collection is replaced by an
     * empty list, so the query always receives a collection.
     */
    private <T extends POType> TWLibraryItem selectLibraryItem(Control locationControl, T type, Collection<ILibraryFilter> filters) {
        if (filters == null) {
            filters = CollectionsFactory.newArrayList();
        }
        LibraryQueryPopup libraryQueryPopup = new LibraryQueryPopup(new LibraryQuery(type, filters, null), true, true);
        IStructuredSelection selection = libraryQueryPopup.open(locationControl, true, true);
        if (selection != null && selection.getFirstElement() != null) {
            return (TWLibraryItem) selection.getFirstElement();
        }
        return null;
    }

    /**
     * Runs the operation through the inherited performOperation. An ExecutionException is logged
     * together with the operation and not rethrown, so the button handler returns normally.
     */
    private void performOperationSafe(TWEditorOperation operation) {
        try {
            performOperation(operation);
        } catch (ExecutionException ee) {
            logger.error("Exception executing operation " + operation, ee);
        }
    }

    public void setFocus() {
    }

    // /////////////////////////////////////////////////////////
    // change events
    // /////////////////////////////////////////////////////////
    public void propertyChange(PropertyChangeEvent evt) {
        // Only events coming from property editors go to the superclass handler; the model events
        // checked below are handled here alone.
        if (evt.getSource() instanceof TWPropertyEditor) {
            super.propertyChange(evt);
        }

        String evtPropertyName = evt.getPropertyName();
        // A newly selected datasource binds a null layout link, so the detail pane never keeps a
        // link that belongs to the previous datasource.
        if ("SelectedReportDatasource".equals(evtPropertyName)) {
            ReportDatasource newDatasource = (ReportDatasource) evt.getNewValue();
            setBeans(getModel(), newDatasource, null);
        } else if ("SelectedFilter".equals(evtPropertyName)) {
            ReportDatasourceLayoutLink link = (ReportDatasourceLayoutLink) evt.getNewValue();
            ReportAEModel model = getModel();
            // The datasource bean stays the same and only the link bean changes.
            setBeans(model, model.getSelectedDatasource(), link);
        }
        else if ("name".equals(evtPropertyName)) {
			// After a rename the selector list is refreshed and the model is told the old and new
			// names. The new name is read back from the bound datasource rather than taken from
			// the event.
			view.getSelector().getListSelector().refresh();
			getModel().fireNameChange(this.reportDatasource, (String)evt.getOldValue(), this.reportDatasource.getName());
		}
    }

    @Override
    protected PropertyView getPropertyView() {
        return (PropertyView) view.getDetail();
    }

    @Override
    protected ReportFilterParameter internalCreateNewFilterParamsPropListRow() {
        return null;
    }

    @Override
    public void reflectNewAEEditorModel() {
        super.reflectNewAEEditorModel();
        // Rebinding the report lets the selector list follow the new model.
        set_report(getModel());
    }

    // /////////////////////////////////////////////////////////
    // SECTION subcontroller implementation
    // /////////////////////////////////////////////////////////
    @Override
    public void set_report(ReportAEModel report) {
        super.set_report(report);
        view.getSelector().setModel(getModel());
    }

    @Override
    public void set_reportDatasource(ReportDatasource reportDatasource) {
        super.set_reportDatasource(reportDatasource);
        ReportDatasourceDetailView viewDetail = (ReportDatasourceDetailView) view.getDetail();

        // Passes whether a datasource is bound, so a null datasource puts the datasource controls
        // back into their no-bean state.
        viewDetail.updateAll_reportDatasource(reportDatasource != null);
    }

    @Override
    public void set_reportDatasourceFilter(ReportDatasourceLayoutLink reportDatasourceFilter) {
        super.set_reportDatasourceFilter(reportDatasourceFilter);
        ReportDatasourceDetailView viewDetail = (ReportDatasourceDetailView) view.getDetail();
        // Same pattern for the layout link part of the detail pane.
        viewDetail.updateAll_reportDatasourceFilter(reportDatasourceFilter != null);
    }

    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // The selector receives the same read-only flag as the detail controls handled by the
        // superclass.
        view.getSelector().setReadonly(readOnly);
    }

}
