/*
 * Fills in the empty parameter mappings of a nested service by binding each one to a variable or
 * parameter of the enclosing service that has the same name and class. execute makes two passes
 * over the mappings. The first pass collects the unmapped entries that have no match. If there are
 * any, a checkbox dialog runs synchronously on the UI thread and lets the user tick which entries
 * should get new private variables. The ticked entries are kept in the shared varsCreated field
 * and become process variables on the service, and the second pass then searches again and writes
 * tw.local.<name> into each mapping that now matches.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.TWListContentProvider;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.TWConstants;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.internal.Workbench;

public class AutoMapServicePropertiesCommand extends Command {
    private static final Logger logger = Logger.getLogger(AutoMapServicePropertiesCommand.class);
    /**
     * Mappings to fill in; execute changes their values in place.
     */
    List<? extends ParameterMappingModel> maps;
    /**
     * Entries ticked in the dialog, rebuilt on each checkbox change and read after the dialog
     * closes.
     */
    List<ParameterMappingModel> varsCreated;
    private TWProcess service;
    private static final Image bpmnPrivateVar = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
    /**
     * Resolved once in the constructor; only its name is used, in the description of created
     * variables.
     */
    private TWTreeProcessElement nestedServiceElement;

    public AutoMapServicePropertiesCommand(List<? extends ParameterMappingModel> maps, TWProcess service,
                                           Reference<POType.TWProcess> nestedServiceElement) {
        this.maps = maps;
        this.service = service;
        // Resolved in the enclosing service's versioning context, whereas the dialog labels look
        // classes up in the library versioning context.
        this.nestedServiceElement = (TWTreeProcessElement) AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(service.getVersioningContext(),
                nestedServiceElement).getElement();
    }

    public void execute() {
        // Unmapped entries with no matching variable; this list is also the dialog's input.
        List<ParameterMappingModel> needsNewVar = CollectionsFactory.newArrayList();
        for (ParameterMappingModel map : maps) {
            // A null or empty value counts as unmapped; any other value is left exactly as it is.
            if (map.getValue() != null && map.getValue().length() != 0)
                continue;
            String paramName = map.getName();
            Reference<POType.TWClass> classRef = map.getClassRef();
            TWProcessLocalVariable var = findMatchingVariable(paramName, classRef);
            // no var found so offer to create
            if (var == null) {
                needsNewVar.add(map);
            }
        }
        // Reset before the dialog, so the creation loop runs over an empty list when the user
        // ticks nothing.
        varsCreated = CollectionsFactory.newArrayList();
        if (needsNewVar.size() > 0) {
            // show dialog with variables listed.
            Display.getDefault().syncExec(new Runnable() {
                @UIThread
                public void run() {
                    MessageDialog dialog = new MessageDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
                                                             "Create variables for auto-mapping",
                                                             null,
                                                             ("Auto-map did not find variables for all parameters. You can now select to create private variables for these parameters if wanted:"),
                                                             MessageDialog.QUESTION, new String[] {
                        IDialogConstants.OK_LABEL }, 0) {

                        private TableViewer list;

                        protected Control createCustomArea(Composite parent) {
                            // CHECK style gives each row a checkbox, and the ticks decide which
                            // variables are created.
                            list = new TableViewer(parent, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);

                            list.setContentProvider(new TWListContentProvider());

                            list.setLabelProvider(new ITableLabelProvider() {
                                public Image getColumnImage(Object element, int columnIndex) {
                                    return bpmnPrivateVar;
                                }

                                // The label is the name plus the class name in parentheses when
                                // the class reference resolves, e.g. "customer (Customer)", and
                                // just the name otherwise.
                                public String getColumnText(Object element, int columnIndex) {
                                    ParameterMappingModel map = (ParameterMappingModel) element;
                                    RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
                                    TWLibraryItem<POType.TWClass> el = rsn.findLibraryItem(rsn.getLibraryVersioningContext(),
                                                                                    map.getClassRef());
                                    return map.getName() + (el != null ? " (" + el.getName() + ")" : "");
                                }

                                public void addListener(ILabelProviderListener listener) {

                                }

                                public void dispose() {
                                }

                                public boolean isLabelProperty(Object element, String property) {
                                    return false;
                                }

                                public void removeListener(ILabelProviderListener listener) {
                                }
                            });
                            list.setInput(needsNewVar);

                            Control control = list.getControl();
                            GridData data = new GridData(GridData.FILL_HORIZONTAL);
                            data.widthHint = convertWidthInCharsToPixels(20);
                            data.heightHint = convertHeightInCharsToPixels(5);
                            control.setLayoutData(data);
                            applyDialogFont(control);

                            // Checking or unchecking a row fires a selection event, so the ticked
                            // set is recomputed from scratch on each change.
                            list.getTable().addSelectionListener(new SelectionListener() {

                                public void widgetSelected(SelectionEvent e) {
                                    varsCreated = CollectionsFactory.newArrayList();
                                    // Relies on table row i showing needsNewVar element i when
                                    // mapping ticks back to entries.
                                    for (int i = 0; i < list.getTable().getItems().length; i++) {
                                        TableItem item = list.getTable().getItem(i);
                                        if (item.getChecked()) {
                                            varsCreated.add(needsNewVar.get(i));
                                        }
                                    }
                                }

                                public void widgetDefaultSelected(SelectionEvent e) {
                                }
                            });

                            return control;
                        }
                    };
                    dialog.open();
                }
            });

            if (logger.isDebugEnabled())
                logger.debug("Creating : " + varsCreated);
            // A failure is passed to the plugin's handler; variables added before it stay on the
            // service, and the mapping pass below still runs.
            try {
                for (ParameterMappingModel map : varsCreated) {
                    TWProcessVariable var = service.addProcessVariable();
                    var.setName(map.getName());
                    var.setClassId(map.getClassRef());
                    // Computed after addProcessVariable from the current list, so each new
                    // variable takes the next number after the ones before it.
                    var.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessVariables()));
                    // The local namespace matches the tw.local. prefix that the mapping pass
                    // writes.
                    var.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
                    var.setIsArrayOf(map.isList());
                    var.setDescription("Auto generated variable for mapping of " + nestedServiceElement.getName());
                }
            } catch (Exception e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        // now auto map the variables, leaving mappings that already have a value unchanged
        for (ParameterMappingModel map : maps) {
            if (map.getValue() != null && map.getValue().length() != 0)
                continue;
            String paramName = map.getName();
            // Searches again instead of reusing first-pass results, so variables just created are
            // found; unticked entries still match nothing and only log a warning.
            TWProcessLocalVariable var = findMatchingVariable(paramName, map.getClassRef());
            if (var != null) {
                map.setValue("tw.local." + var.getName());
            } else {
                logger.warn("Still not find var " + paramName + " " + map.getClassRef());
            }
        }
    }

    /**
     * Returns the first process variable, then the first process parameter, whose name equals
     * paramName exactly and whose class reference equals classId, or null if there is none.
     * classId must be non-null because equals is called on it.
     */
    private TWProcessLocalVariable findMatchingVariable(String paramName, Reference<POType.TWClass> classId) {
        for (TWProcessVariable var : service.getProcessVariables()) {
            if (var.getName().equals(paramName) && classId.equals(var.getClassId()))
                return var;
        }
        for (TWProcessParameter var : service.getProcessParameters()) {
            if (var.getName().equals(paramName) && classId.equals(var.getClassId()))
                return var;
        }
        return null;
    }

    public void undo() {
    }
}
