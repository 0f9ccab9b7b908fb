/*
 * Fills in the argument variable of each unmapped web service connector parameter with a variable
 * or parameter of the service that has the same name and type. Each parameter's type string is
 * looked up in the WSDL data and resolved to a library class, first by its own local name and then
 * through a fixed table of XSD type names. Parameters whose type resolves to nothing are listed in
 * an error dialog and skipped. The other unmatched parameters appear in a checkbox dialog, the
 * ticked ones become new private process variables, and a final pass writes tw.local.<name> for
 * every parameter that now has a match.
 */
package com.alvilin.client.ae.sm.forms.service.command;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.sm.SMResources;
import com.alvilin.client.ae.widgets.TWListContentProvider;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.TWConstants;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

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

public class AutoMapWSConnectorCommand extends Command {
    private static final Logger logger = Logger.getLogger(AutoMapServicePropertiesCommand.class);
    /**
     * WSDL model that turns a parameter's type string into type data, including whether the type
     * is an array.
     */
    private TWWSDLData wsdlData;
    List<ConnectorParameter> maps;
    /**
     * Parameters ticked in the creation dialog, rebuilt on each checkbox change.
     */
    List<ConnectorParameter> varsCreated;
    /**
     * Fallback from an XSD built-in local name to a library class name, used only when no class
     * has the XSD name itself; e.g. "unsignedShort" is looked up as "Integer" and "dateTime" as
     * "Date".
     */
    private static final Map<String, String> xsdTypesToJSTypes = new HashMap<String, String>();
    static {
        xsdTypesToJSTypes.put("string", "String");
        xsdTypesToJSTypes.put("normalizedString", "String");
        xsdTypesToJSTypes.put("token", "String");
        xsdTypesToJSTypes.put("language", "String");
        xsdTypesToJSTypes.put("anyURI", "String");
        xsdTypesToJSTypes.put("QName", "String");
        xsdTypesToJSTypes.put("int", "Integer");
        xsdTypesToJSTypes.put("integer", "Integer");
        xsdTypesToJSTypes.put("nonPositiveInteger", "Integer");
        xsdTypesToJSTypes.put("negativeInteger", "Integer");
        xsdTypesToJSTypes.put("nonNegativeInteger", "Integer");
        xsdTypesToJSTypes.put("positiveInteger", "Integer");
        xsdTypesToJSTypes.put("short", "Integer");
        // Unlike the other integer kinds, long falls back to Decimal.
        xsdTypesToJSTypes.put("long", "Decimal");
        xsdTypesToJSTypes.put("byte", "Integer");
        xsdTypesToJSTypes.put("unsignedInt", "Integer");
        xsdTypesToJSTypes.put("unsignedShort", "Integer");
        xsdTypesToJSTypes.put("unsignedLong", "Integer");
        xsdTypesToJSTypes.put("unsignedByte", "Integer");
        xsdTypesToJSTypes.put("base64Binary", "Integer");
        xsdTypesToJSTypes.put("hexBinary", "Integer");
        xsdTypesToJSTypes.put("decimal", "Decimal");
        xsdTypesToJSTypes.put("double", "Decimal");
        xsdTypesToJSTypes.put("float", "Decimal");
        xsdTypesToJSTypes.put("boolean", "Boolean");
        xsdTypesToJSTypes.put("dateTime", "Date");
        xsdTypesToJSTypes.put("date", "Date");
        xsdTypesToJSTypes.put("time", "Time");
        // Both XSD any types fall back to the class name ANY.
        xsdTypesToJSTypes.put("anyType", "ANY");
        xsdTypesToJSTypes.put("anySimpleType", "ANY");
    }
    private TWProcess service;
    private static final Image bpmnPrivateVar = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

    public AutoMapWSConnectorCommand(List<ConnectorParameter> maps, TWProcess service, TWWSDLData wsdlData) {
        super();
        this.maps = maps;
        this.service = service;
        this.wsdlData = wsdlData;
    }

    public void execute() {
        List<ConnectorParameter> needsNewVar = CollectionsFactory.newArrayList();
        // A parameter lands in at most one list: incompatible when its type resolves to no library
        // class, needsNewVar when it resolves but has no matching variable.
        List<ConnectorParameter> incompatibleParameters = CollectionsFactory.newArrayList();
        for (ConnectorParameter map : maps) {
            // A null or empty argument variable means unmapped; any other value is never
            // revisited.
            if (map.getArgumentVariable() != null && map.getArgumentVariable().length() != 0)
                continue;
            // QName.valueOf accepts either the {namespace}localPart form or a bare local part.
            TWTypeData typeData = wsdlData.getXSDType(QName.valueOf(map.getType()));
            // Checked before matching because findMatchingVariable skips every candidate when the
            // reference is null, and a created variable would have no class.
            if (resolveReferenceForTWType(typeData) == null) {
                incompatibleParameters.add(map);
                continue;
            }
            TWProcessLocalVariable var = findMatchingVariable(getParameterName(map), typeData);
            // no var found so offer to create
            if (var == null) {
                needsNewVar.add(map);
            }
        }
        varsCreated = CollectionsFactory.newArrayList();
        // The error dialog only informs: it has no checkboxes, changes no state, and opens before
        // the creation dialog.
        if (incompatibleParameters.size() > 0) {
            // show dialog with variables that cannot be autocreated
            Display.getDefault().syncExec(new Runnable() {
                @UIThread
                public void run() {
                    MessageDialog dialog = new MessageDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
                                                             SMResources.getString("WSConnectorAutoMapDialog.Title"),
                                                             null,
                                                             SMResources.getString("WSConnectorAutoMapDialog.CanNotMapVarsMessage"),
                                                             MessageDialog.ERROR, new String[] {
                        IDialogConstants.OK_LABEL }, 0) {

                        private TableViewer list;

                        protected Control createCustomArea(Composite parent) {
                            list = new TableViewer(parent, SWT.BORDER | SWT.V_SCROLL);

                            list.setContentProvider(new TWListContentProvider());

                            list.setLabelProvider(new ITableLabelProvider() {
                                public Image getColumnImage(Object element, int columnIndex) {
                                    return bpmnPrivateVar;
                                }

                                public String getColumnText(Object element, int columnIndex) {
                                    ConnectorParameter map = (ConnectorParameter) element;
                                    // Only unmapped parameters reach this list, so the argument
                                    // variable shown here is null or empty for every entry.
                                    return map.getArgumentVariable() + " (" + map.getType() + ")";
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
                            list.setInput(incompatibleParameters);

                            Control control = list.getControl();
                            GridData data = new GridData(GridData.FILL_HORIZONTAL);
                            data.widthHint = convertWidthInCharsToPixels(20);
                            data.heightHint = convertHeightInCharsToPixels(5);
                            control.setLayoutData(data);
                            applyDialogFont(control);

                            return control;
                        }
                    };
                    dialog.open();
                }
            });
        }
        // Runs whether or not the error dialog was shown; each syncExec blocks until its modal
        // dialog is closed.
        if (needsNewVar.size() > 0) {
            // show dialog to let user choose which variables to create
            Display.getDefault().syncExec(new Runnable() {
                @UIThread
                public void run() {
                    MessageDialog dialog = new MessageDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(),
                                                             SMResources.getString("WSConnectorAutoMapDialog.Title"),
                                                             null,
                                                             SMResources.getString("WSConnectorAutoMapDialog.DidNotFindVarsMessage"),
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

                                public String getColumnText(Object element, int columnIndex) {
                                    ConnectorParameter map = (ConnectorParameter) element;
                                    // Each row here resolved to a reference in the first pass, so
                                    // getTWType looks up that same class; e.g. an array whose
                                    // items resolve to Integer gives "orderId (Integer) (List)".
                                    TWTypeData typeData = wsdlData.getXSDType(QName.valueOf(map.getType()));
                                    String type = getTWType(typeData).getName();
                                    return getParameterName(map) + " (" + type + ")" + (typeData.isArray() ? " (List)" : "");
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
                                    // mapping ticks back to parameters.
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
            // A failure is passed to the plugin's handler; variables added before it remain, and
            // the mapping pass still runs.
            try {
                for (ConnectorParameter map : varsCreated) {
                    TWTypeData typeData = wsdlData.getXSDType(QName.valueOf(map.getType()));
                    TWProcessVariable var = service.addProcessVariable();
                    // Uses the same derived name the first pass searched for, so the mapping pass
                    // can find this variable.
                    var.setName(getParameterName(map));
                    // The same reference, name and array flag are set that findMatchingVariable
                    // later compares, so a created variable always qualifies as a match.
                    Reference<POType.TWClass> ref = resolveReferenceForTWType(typeData);
                    var.setClassId(ref);
                    // Computed after addProcessVariable, so each new variable takes the next
                    // number after the ones already present.
                    var.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessVariables()));
                    var.setNamespace(TWConstants.LOCAL_NAMESPACE_ID);
                    var.setIsArrayOf(typeData.isArray());
                    // The description names the service itself, not the connector operation.
                    var.setDescription("Auto generated variable for mapping of " + service.getName());
                }
            } catch (Exception e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        // now auto map the variables
        for (ConnectorParameter map : maps) {
            // Parameters that were already mapped are skipped, as in the first loop.
            if (map.getArgumentVariable() != null && map.getArgumentVariable().length() != 0)
                continue;
            TWTypeData typeData = wsdlData.getXSDType(QName.valueOf(map.getType()));
            String paramName = getParameterName(map);
            TWProcessLocalVariable var = null;
            // A fresh search picks up variables created above. Unticked and incompatible
            // parameters find nothing and only log a warning.
            var = findMatchingVariable(paramName, typeData);
            if (var != null) {
                map.setArgumentVariable("tw.local." + var.getName());
            } else {
                logger.warn("Still not find var " + paramName + " " + map.getType());
            }
        }
    }

    /**
     * The base is the description when it is non-empty, without any literal "[SOAP Header]", and
     * the name otherwise. Non-alphanumerics are removed, leading digits are dropped, and the first
     * letter is lowercased unless the second letter is uppercase. The result is cut to 64
     * characters. E.g. "Order Id" gives "OrderId" and then "orderId", "URLValue" stays as it is
     * because R is uppercase, and "2nd Item" becomes "2ndItem" and then "ndItem".
     */
    private String getParameterName(ConnectorParameter map) {
        // Only ASCII letters and digits survive, so spaces, underscores, hyphens and accented
        // letters are all removed.
        String result = map.getDescription() != null && !map.getDescription().equals("")?map.getDescription().replaceAll("\\[SOAP Header\\]", "").replaceAll("([^a-zA-Z0-9])","") :map.getName().replaceAll("([^a-zA-Z0-9])","");
        // if first character is a number, then we'll just trim off the numbers.
        result = result.replaceAll("(^[0-9]+)", "");
        boolean secondLetterIsLowercase = true;
        // For a result of one character the first letter is always lowercased; an empty result
        // is returned as it is.
        if(result.length() > 1)
            secondLetterIsLowercase = Character.isLowerCase(result.charAt(1));
        if(secondLetterIsLowercase && result.length() > 0)
            result = (result.charAt(0) + "").toLowerCase() + result.substring(1);
        // The 64-character cap is applied last, after the digit trimming and the case change.
        if(result.length() > 64)
            result = result.substring(0,64);
        return result;
    }

    /**
     * Loads the full class object for the type's resolved reference from the library versioning
     * context. It returns null when the type resolves to nothing or the lookup finds nothing, and
     * it logs repository errors instead of rethrowing them.
     */
    private TWClass getTWType(TWTypeData type) {
        RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
        TWClass twType = null;
        try {
            VersioningContext ctx = rsn.getLibraryVersioningContext();
            Reference<POType.TWClass> ref = resolveReferenceForTWType(type);
            if(ref != null)
                twType = TWClassFactory.getInstance().findQuietlyByPrimaryKey(ctx, ref);
        } catch (AlraNoException e) {
            logger.error(e.getMessage());
        }
        return twType;
    }

    /**
     * For arrays the element type's name is used, because the array flag is carried separately by
     * isArray. Only the local name is looked up and the namespace is ignored, so positiveInteger,
     * which has no class of its own name, is found as "Integer".
     */
    private Reference<POType.TWClass> resolveReferenceForTWType(TWTypeData type) {
        String name;
        if (type.isArray()) {
            name = type.getArrayType().getLocalPart();
        } else {
            name = type.getName().getLocalPart();
        }
        RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
        TWLibraryItem<POType.TWClass> twClassItem = rsn.findLibraryItemByName(name, POType.TWClass);
        if(twClassItem == null)
            twClassItem = rsn.findLibraryItemByName(xsdTypesToJSTypes.get(name), POType.TWClass);
        // no matching type means the parameter cannot be mapped
        return twClassItem != null ? twClassItem.getReferenceFromRoot() : null;
    }

    /**
     * Searches process variables first, then process parameters, and the first hit wins. A match
     * needs an equal name, the type's resolved class reference and the same array flag. The
     * reference is recomputed for each candidate, and when it is null every candidate is skipped
     * and the result is null.
     */
    private TWProcessLocalVariable findMatchingVariable(String paramName, TWTypeData type) {
        for (TWProcessVariable var : service.getProcessVariables()) {
            Reference<POType.TWClass> ref = resolveReferenceForTWType(type);
            if(ref == null)
                continue;
            if (var.getName().equals(paramName) && var.getClassId().equals(ref) && var.getIsArrayOf() == type.isArray()) {
                return var;
            }
        }
        for (TWProcessParameter var : service.getProcessParameters()) {
            Reference<POType.TWClass> ref = resolveReferenceForTWType(type);
            if(ref == null)
                continue;
            if (var.getName().equals(paramName) && var.getClassId().equals(ref) && var.getIsArrayOf() == type.isArray()) {
                return var;
            }
        }
        return null;
    }
}
