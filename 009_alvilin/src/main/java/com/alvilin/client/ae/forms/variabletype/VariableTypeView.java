/*
 * Editor view for a variable type that keeps the property tree, the options table, the validator
 * sub-views and the XML annotation controls in step with the selected class, and adds a button
 * that opens the type's XML schema in a browser. Selecting a class runs set_klass, which goes
 * through updateType: it picks the complex, simple or other branch, loads the matching model
 * objects and then attaches the type annotation. After that, model events reach propertyChange,
 * objectAdded and objectRemoved, which re-run the matching update method to refresh viewers or
 * turn controls on and off. postInitGUI must run before any of the tree work, because it sets the
 * tree model and registers the listeners that its dispose listener later removes.
 */
package com.alvilin.client.ae.forms.variabletype;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.variabletype.autogen.VariableTypeEditorViewAG;
import com.alvilin.client.ae.forms.variabletype.model.VarTypeParamTreeModel;
import com.alvilin.client.ae.forms.variabletype.model.VarTypeProperty;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Option;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.annotation.TWAnnotation;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class VariableTypeView extends VariableTypeEditorViewAG implements PropertyView {
    private static final Category logger = Category.getInstance(VariableTypeView.class);

    /**
     * Taken from the tree editor in postInitGUI and null until then, so refreshPropertyTree and
     * the complex branch of updateType need postInitGUI to have run first.
     */
    private VarTypeParamTreeModel treeModel;
    private TWToolkit toolkit;
    private Button viewSchema;

    /**
     * Attached only to the property that is currently selected; set_property moves it from one
     * property to the next, so edits to that property rebuild the tree and options table.
     */
    private PropertyChangeListener twclasslistener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            refreshPropertyTree();
            ((TreeEditor) getProperties()).getTWTree().getTreeViewer().refresh();
        }
    };

    /**
     * Reacts only to library items of type TWClass, since a changed class can change how
     * referenced properties show in the tree; the refresh is posted to the display thread with
     * asyncExec rather than run inside the callback.
     */
    AlraNoLibraryListener libraryListener = new AlraNoLibraryListener() {
        public void libraryChanged(int type, final TWLibraryItem libraryItem) {
            if (libraryItem != null && libraryItem.getType().equals(POType.TWClass)) {
                getControl().getDisplay().asyncExec(new Runnable() {
                    @UIThread
                    public void run() {
                        refreshPropertyTree();
                        ((TreeEditor) getProperties()).getTWTree().getTreeViewer().refresh();
                    }
                });
            }
        }
    };

    public VariableTypeView(TWToolkit twtoolkit) {
        // The generated base view is built first; the toolkit is kept so createControl can make
        // the schema button with the same toolkit.
        super(twtoolkit);
        toolkit = twtoolkit;
    }

    protected String getEditorName() {
        return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.TWClass);
    }

    protected Image getEditorImage() {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_VARTYPE_32);
    }

    @Override
    public void createControl(Composite parent) {
        // The base class must create its controls first, because the button is placed in the
        // advanced properties client, which exists only after super.createControl; it spans two
        // grid columns.
        super.createControl(parent);
        viewSchema = toolkit.createButton(getAdvancedPropertiesClient(), "View XML Schema", SWT.NONE);
        viewSchema.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 2, 1));
        viewSchema.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                doViewSchema();
            }
        });
    }

    protected void doViewSchema() {
        // Does nothing when no class is selected; otherwise builds the URL from the web API
        // prefix, the class name and its external version string, for example a class named
        // Customer gives "/ViewSchema.jsp?type=Customer&version=" followed by that version text,
        // with the name not URL-encoded.
        if(klass != null) {
            try {
                StringBuilder url = new StringBuilder();
                url.append(TWConfiguration.getInstance().getAuthoringEnvironment().getWebapiPrefix() +
                        "/ViewSchema.jsp?type=" + klass.getName());
                url.append("&version=" + VersioningContext.toExternalString(klass.getVersioningContext()));

                BrowserControl.displayURL(url.toString(), "xml.schema", "XML Schema for Type: " + klass.getName());
            } catch(Exception ex) {
                // Any failure in configuration lookup or in opening the browser goes to the
                // plugin's shared handler instead of reaching the button listener.
                AEPlugin.getAEPlugin().handleException(ex);
            }
        }
    }

    @Override
    public void postInitGUI(Composite parent) {
        // Sets the tree model that the other methods rely on, and turns off the tree's remove
        // button from the start.
        TWTree twTree = ((TreeEditor) getProperties()).getTWTree();
        treeModel = (VarTypeParamTreeModel) twTree.getModel();
        twTree.getStandardButton(TWTree.BUTTON_REMOVE).setEnabled(false);

        twTree.getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Runs on every tree selection change to set the up and down buttons from the
                // position of the selected top-level item.
                TWTree twTree = ((TreeEditor) getProperties()).getTWTree();
                ButtonFacade upButton = twTree.getStandardButton(TWTree.BUTTON_UP);
                ButtonFacade downButton = twTree.getStandardButton(TWTree.BUTTON_DOWN);
                VarTypeProperty vp = (VarTypeProperty) ((TreeEditor) getProperties()).getSelectedValue();

                // only top-level properties can be moved up and down
                if(vp != null && vp.getParent(vp) == null) {
                    Tree tree = twTree.getTreeViewer().getTree();
                    // Only the first selected item is used; the index is its position among the
                    // tree's top-level items.
                    TreeItem selectedItem = tree.getSelection()[0];
                    int index = tree.indexOf(selectedItem);
                    int lastItemIndex = tree.getItems().length - 1;
                    int firstItemIndex = 0;

                    // Worked case with three top-level items: index 0 turns on down only, index 2
                    // turns on up only, index 1 turns on both; with a single item, index 0 is both
                    // first and last, so both stay off.
                    upButton.setEnabled(true);
                    downButton.setEnabled(true);
                    if(index == lastItemIndex)
                        downButton.setEnabled(false);
                    if(index == firstItemIndex)
                        upButton.setEnabled(false);
                } else {
                    upButton.setEnabled(false);
                    downButton.setEnabled(false);
                }
            }
        });

        // Paired with the removal in the dispose listener below, so the repository server node
        // does not keep a reference to this view after it is disposed.
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(libraryListener);

        getControl().addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(libraryListener);
                // The property listener is removed here as well, because set_property is not
                // called again once the control has gone.
                if(property != null)
                    property.removePropertyChangeListener(twclasslistener);
            }
        });
    }

    @Override
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if(logger.isDebugEnabled())
            logger.debug("objectAdded: " + evt);

        if(evt.getModelObject() instanceof TWClassProperty) {
            refreshPropertyTree();
            ((TreeEditor) getProperties()).setSelectedValue(
                    treeModel.getViewObjectFromModelObject((TWClassProperty) evt.getModelObject()), 1);
            ((FreeTextPropertyEditor) getParamName()).forceFocus();
        }
        if(evt.getModelObject() instanceof Option) {
            refreshOptionsTable();
            ((TableEditor) getOptions()).setSelectedValue(evt.getModelObject());
        }
        super.objectAdded(evt);
    }

    private void refreshOptionsTable() {
        ((TableEditor) getOptions()).getTableViewer().refresh();
    }


    /**
     * The model is rehashed before the viewer refresh so the viewer reads current view objects;
     * the options table is refreshed too because it shows the options of the selected property's
     * validator.
     */
    private void refreshPropertyTree() {
        treeModel.rehash();
        ((TreeEditor) getProperties()).getTWTree().getTreeViewer().refresh();
        refreshOptionsTable();
    }

    @Override
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if(logger.isDebugEnabled())
            logger.debug("objectRemoved: " + evt);

        if(evt.getModelObject() instanceof TWClassProperty) {
            refreshPropertyTree();

            if(definition != null && definition.getProperties().size() > 0)
                ((TreeEditor) getProperties()).setSelectedValue(treeModel.getViewObjectFromModelObject(
                        definition.getProperties().get(0)), 1);
        }
        if(evt.getModelObject() instanceof Option) {
            refreshOptionsTable();
            if(validatorConfig != null && validatorConfig.getOptions().size() > 0)
                ((TableEditor) getOptions()).setSelectedValue(validatorConfig.getOptions().get(0));
        }
        super.objectRemoved(evt);
    }

    @Override
    protected void set_property(TWClassProperty property) {
        if(this.property != null)
            this.property.removePropertyChangeListener(twclasslistener);

        super.set_property(property);

        if(this.property != null)
            this.property.addPropertyChangeListener(twclasslistener);
        setPropertyAnnotations();
    }

    @Override
    protected void set_klass(TWClass klass) {
        if(logger.isDebugEnabled())
            logger.debug("set_klass: " + klass);

        // The base setter stores the class first, because updateType and updateSimpleType read
        // klass and the validator fields it sets.
        super.set_klass(klass);
        updateType();
        updateSimpleType();

        // Collapse the advanced properties category on selection of new object
        getAdvancedProperties().setExpanded(false);
        getAdvancedParamProperties().setExpanded(false);
        // Runs last so the tab folder reflects whichever typed validator view updateType and
        // updateSimpleType left set.
        updateTabFolderUI();
    }

    @Override
    protected void set_validatorConfig(ValidatorConfigData validatorConfig) {
        super.set_validatorConfig(validatorConfig);
        // The base type name field stays editable only while a validator config is present, for
        // example it turns off for a complex type.
        getXmlTypeBaseTypeName().setEnabled(validatorConfig != null);
    }

    @Override
    protected Map getPropertiesSettings() {
        // The map comes from the base class and is changed in place, so the tree editor shows up
        // and down buttons next to its standard ones.
        Map settings = super.getPropertiesSettings();
        settings.put("upButton", "true");
        settings.put("downButton", "true");
        return settings;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if(logger.isDebugEnabled())
            logger.debug("propertyChange: " + evt.getPropertyName() + ", " + evt.getNewValue() + ", "
                    + evt.getSource().getClass());

        // The base handler runs first so bound fields hold the new value before controls are
        // turned on or off from it.
        super.propertyChange(evt);

        if(evt.getSource() instanceof ValidatorConfigData) {
            if("type".equals(evt.getPropertyName())) {
                updateSimpleType();
            }
            if(validatorDataString != null) {
                if("lengthType".equals(evt.getPropertyName())) {
                    updateStringLength();
                }
                if("isPattern".equals(evt.getPropertyName())) {
                    updateStringPattern();
                }
            }
            // Decimal and integer min/max and pattern controls are refreshed on any config
            // property change, not only on particular names, whenever that typed view is active.
            if(validatorDataDecimal != null) {
                updateMinMaxD();
            }
            if(validatorDataInteger != null) {
                updateMinMaxI();
            }
        } else if(evt.getSource() instanceof TWClass) {
            if("type".equals(evt.getPropertyName())) {
                updateType();
            }
        } else if(evt.getSource() instanceof TWAnnotation) {
            updateAnnotations();
        } else if((evt.getSource() instanceof TWClassProperty) &&
                (("arrayProperty".equals(evt.getPropertyName())) || ("classRef".equals(evt.getPropertyName())))) {
            updatePropertyAnnotations();
        }
    }

    /**
     * Needs a non-null klass; the complex branch loads the definition into the tree and clears
     * every validator sub-view and the selected property, the simple branch clears the definition
     * and loads the validator config, and any other type clears all three before the type
     * annotation is attached.
     */
    private void updateType() {
        if(logger.isDebugEnabled())
            logger.debug("updateType: " + klass.getType() + ", " +
                    (TWClass.COMPLEX_TYPE.equals(klass.getType())));

        if(TWClass.COMPLEX_TYPE.equals(klass.getType())) {
            set_definition(klass.getDefinition());
            set_validator(klass.getDefinition().getValidator());
            set_validatorConfig(null);
            set_validatorDataString(null);
            set_validatorDataInteger(null);
            set_validatorDataDecimal(null);
            set_validatorDataTime(null);
            set_validatorDataDate(null);
            set_validatorDataSelection(null);
            treeModel.setData(klass.getDefinition());
            set_property(null);
            refreshPropertyTree();
            updateTabFolderUI();
        } else if(TWClass.SIMPLE_TYPE.equals(klass.getType())) {
            set_definition(null);
            set_validator(klass.getDefinition().getValidator());
            // Reads the validator field that set_validator assigned on the previous line, so these
            // two calls must stay in this order.
            set_validatorConfig(validator.getConfigData());
            updateSimpleType();
        } else {
            set_definition(null);
            set_validatorConfig(null);
            set_validator(null);
            updateTabFolderUI();
        }

        setTypeAnnotations();
    }

    private void updateSimpleType() {
        // Every typed view is cleared first, so at most one is non-null afterwards; for example
        // TYPE_INTEGER leaves only validatorDataInteger set and refreshes the integer min and max
        // controls.
        set_validatorDataString(null);
        set_validatorDataInteger(null);
        set_validatorDataDecimal(null);
        set_validatorDataTime(null);
        set_validatorDataDate(null);
        set_validatorDataSelection(null);

        // A null config on a class that is not a simple type falls back to updateType, which
        // reroutes by the class type; a simple type whose validator has no config yet keeps every
        // typed view cleared.
        if(validatorConfig == null) {
            // Calls updateType only when the class is not a simple type, and updateType calls back
            // here only from its simple branch, so the two methods do not loop.
            if(TWClass.SIMPLE_TYPE.equals(klass.getType()))
                updateTabFolderUI();
            else
                updateType();
            return;
        }

        // 0 string, 1 integer, 2 decimal, 3 date, 4 time, 5 selection
        switch(validatorConfig.getType()) {
            case ValidatorConfigData.TYPE_STRING:
                set_validatorDataString(validatorConfig);
                updateStringLength();
                updateStringPattern();
                break;
            case ValidatorConfigData.TYPE_INTEGER:
                set_validatorDataInteger(validatorConfig);
                updateMinMaxI();
                break;
            case ValidatorConfigData.TYPE_DECIMAL:
                set_validatorDataDecimal(validatorConfig);
                updateMinMaxD();
                break;
            case ValidatorConfigData.TYPE_DATE:
                set_validatorDataDate(validatorConfig);
                break;
            case ValidatorConfigData.TYPE_TIME:
                set_validatorDataTime(validatorConfig);
                break;
            // A selection shares one config object with the selection editor; no range or
            // pattern controls are refreshed for it.
            case ValidatorConfigData.TYPE_SELECTION:
                set_validatorDataSelection(validatorConfig);
                break;
            default:
                break;
        }

        updateTabFolderUI();
    }

    private void updateMinMaxD() {
        // Each bound field is editable only while its "is set" flag is true, and the pattern field
        // follows the config's isPattern flag.
        getMaximumDValue().setEnabled(validatorDataDecimal.isMaximumSet());
        getMinimumDValue().setEnabled(validatorDataDecimal.isMinimumSet());
        getDecimalPattern().setEnabled(validatorConfig.getIsPattern());
    }

    private void updateMinMaxI() {
        // Same rule as the decimal case, applied to the integer controls.
        getMaximumIValue().setEnabled(validatorDataInteger.isMaximumSet());
        getMinimumIValue().setEnabled(validatorDataInteger.isMinimumSet());
        getIntegerPattern().setEnabled(validatorConfig.getIsPattern());
    }

    private void updateStringLength() {
        // 0 no length, 1 fixed length, 2 min/max range
        switch(validatorConfig.getLengthType()) {
            case ValidatorConfigData.LENGTH_ANY:
                getStringFixedLength().setEnabled(false);
                getStringMinLength().setEnabled(false);
                getStringMaxLength().setEnabled(false);
                break;
            case ValidatorConfigData.LENGTH_FIXED:
                getStringFixedLength().setEnabled(true);
                getStringMinLength().setEnabled(false);
                getStringMaxLength().setEnabled(false);
                break;
            case ValidatorConfigData.LENGTH_RANGE:
                getStringFixedLength().setEnabled(false);
                getStringMinLength().setEnabled(true);
                getStringMaxLength().setEnabled(true);
                break;
            default:
                break;
        }
    }

    private void updateStringPattern() {
        getStringPattern().setEnabled(validatorConfig.getIsPattern());
    }

    private void setTypeAnnotations() {
        // Opening a type creates an XMLTypeAnnotation and attaches it to the definition when none
        // exists, so the annotation controls always have an object to bind to.
        XMLTypeAnnotation xmlTypeAnnotation = (XMLTypeAnnotation) klass.getDefinition().getAnnotationByType(
                XMLTypeAnnotation.ANNOTATION_TYPE);
        if(xmlTypeAnnotation == null) {
            xmlTypeAnnotation = new XMLTypeAnnotation();
            klass.getDefinition().addAnnotation(xmlTypeAnnotation);
        }
        set_xmlTypeAnnotation(xmlTypeAnnotation);
        updateAnnotations();
    }

    private void setPropertyAnnotations() {
        // With no property selected, every field annotation control is turned off and the binding
        // is cleared.
        if(property == null) {
            set_xmlFieldAnnotation(null);
            updateAll_xmlFieldAnnotation(false);
            return;
        }
        XMLFieldAnnotation xmlFieldAnnotation = (XMLFieldAnnotation) property.getAnnotationByType(XMLFieldAnnotation.ANNOTATION_TYPE);
        if(xmlFieldAnnotation == null) {
            // Same create-on-first-use rule as the type annotation, applied to the selected
            // property.
            xmlFieldAnnotation = new XMLFieldAnnotation();
            property.addAnnotation(xmlFieldAnnotation);
        }
        set_xmlFieldAnnotation(xmlFieldAnnotation);
        updatePropertyAnnotations();
    }

    public void updateAnnotations() {
        // A null Boolean counts as false; exclude turns off every type control, while anonymous
        // turns off only the name and namespace, for example exclude null with anonymous true
        // leaves the anonymous, element name and element namespace controls on.
        boolean exclude = xmlTypeAnnotation != null && xmlTypeAnnotation.getExclude() != null &&
                xmlTypeAnnotation.getExclude();
        getXmlTypeAnonymous().setEnabled(!exclude);
        boolean anonymous = xmlTypeAnnotation != null && xmlTypeAnnotation.getAnonymous() != null &&
                xmlTypeAnnotation.getAnonymous();
        getXmlTypeName().setEnabled(!exclude && !anonymous);
        getXmlTypeNamespace().setEnabled(!exclude && !anonymous);
        getXmlTypeElementName().setEnabled(!exclude);
        getXmlTypeElementNamespace().setEnabled(!exclude);

        // Field controls depend on the type's exclude flag too, so they are recomputed after every
        // type annotation change.
        updatePropertyAnnotations();
    }

    public void updatePropertyAnnotations() {
        if(xmlFieldAnnotation == null) {
            updateAll_xmlFieldAnnotation(false);
            return;
        }
        // A field is treated as excluded when either its own exclude flag or the type's exclude
        // flag is true.
        boolean exclude = (xmlFieldAnnotation.getExclude() != null && xmlFieldAnnotation.getExclude()) ||
                (xmlTypeAnnotation != null && xmlTypeAnnotation.getExclude() != null && xmlTypeAnnotation.getExclude());
        getXmlFieldNodeType().setEnabled(!exclude);
        getXmlFieldName().setEnabled(!exclude);
        getXmlFieldTypeName().setEnabled(!exclude);
        getXmlFieldTypeNamespace().setEnabled(!exclude);
        // Occurrence, nillable and order apply only to element nodes, so an attribute node type
        // turns them off.
        boolean isElement = xmlFieldAnnotation == null ||
                !XMLFieldAnnotation.NODE_TYPE_ATTRIBUTE.equals(xmlFieldAnnotation.getNodeType());
        getXmlFieldMinOccurs().setEnabled(!exclude && isElement);
        getXmlFieldMaxOccurs().setEnabled(!exclude && isElement);
        getXmlFieldNillable().setEnabled(!exclude && isElement);
        getXmlFieldOrder().setEnabled(!exclude && isElement);
        boolean isArray = property != null && property.isArrayProperty();
        getXmlFieldWrapArray().setEnabled(!exclude && isArray);
        // The array controls form a chain: wrap array needs an array property, the anonymous array
        // type and item name need wrap array, and the array type name needs the anonymous array
        // type flag, for example wrap array true with anonymous false turns on the item name but
        // not the array type name.
        boolean isWrapArray = isArray && xmlFieldAnnotation != null && xmlFieldAnnotation.getWrapArray() != null &&
                xmlFieldAnnotation.getWrapArray();
        boolean isArrayTypeAnonymous = isWrapArray && xmlFieldAnnotation != null &&
                xmlFieldAnnotation.getArrayTypeAnonymous() != null && xmlFieldAnnotation.getArrayTypeAnonymous();
        getXmlFieldArrayTypeAnonymous().setEnabled(!exclude && isWrapArray);
        getXmlFieldArrayTypeName().setEnabled(!exclude && isArrayTypeAnonymous);
        getXmlFieldArrayItemName().setEnabled(!exclude && isWrapArray);
        getXmlFieldTimeZone().setEnabled(!exclude && isDateProperty());
    }

    private boolean isDateProperty() {
        // Looks up the referenced class in the same versioning context as the edited class; it
        // counts as a date property when that class is a date or a time.
        if(property != null && property.getClassRef() != null) {
            try {
                TWClass propertyClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(
                        klass.getVersioningContext(), property.getClassRef());
                return propertyClass != null && (propertyClass.isDate() || propertyClass.isTime());
            } catch(AlraNoException ex) {
                // A failed lookup is reported through the plugin handler and treated as not a
                // date, so the time zone control stays off.
                AEPlugin.getAEPlugin().handleException(ex);
            }
        }
        return false;
    }

    public void refreshSelection() {
        // Sends a synthetic SWT.Selection event to the tree so every listener registered for it
        // runs again while the current selection stays the same.
        final Tree tree = ((TreeEditor) getProperties()).getTWTree().getTreeViewer().getTree();
        final Event evt = new Event();
        evt.widget = tree;
        tree.notifyListeners(SWT.Selection, evt);
    }
}
