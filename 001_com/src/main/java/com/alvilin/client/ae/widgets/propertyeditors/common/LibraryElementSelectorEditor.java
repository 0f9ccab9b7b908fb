/*
 * Shows and edits one property whose value points at a library item of a configured POType, stored
 * either as a Reference or, in name mode, as the item's name. createEditorWidget reads the
 * settings map (type, name mode, wizard initializer, filters, creation wizard id) and registers
 * the editor with the repository server node for snapshot and library events, which doDispose
 * removes again. setValue turns an incoming value into ref and the selected item. doSelect (a
 * library query popup), doCreateNew (a creation wizard) and doDetach change ref and report it
 * through updateValue. newSnapshotCreated keeps ref and the selection in step when the repository
 * changes.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.model.qry.filter.TWProcessTypeFilter;
import com.alvilin.client.ae.library.model.qry.filter.WebAssetExtensionFilter;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.wizards.ITWNewWizard;
import com.alvilin.client.ae.wizards.NewWizardItemCreatedListener;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;

/*
 * The data we store in here are ultimately references to be stored 
 * in the attribute map. They have to be references because the 
 * element the value is pointing at needs to be able to change identity
 * regardless of field values.
 */
public class LibraryElementSelectorEditor extends AbstractSelectorEditor implements SnapshotCreatedListener, AlraNoLibraryListener {
    
    /**
     * Settings key that createEditorWidget requires; its value may be a POType or a POType name
     * string.
     */
    public static final String SETTING_LIBRARY_TYPE="libraryType";
    
    // when "true", the value is the library item's name instead of a reference
    public static final String SETTING_IS_ITEM_NAME_VALUE="isItemNameValue";
    
    private static final Logger logger = Logger.getLogger(LibraryElementSelectorEditor.class);
    
    /**
     * Library type used for name lookups, the selection query, choosing a creation wizard and the
     * fallback on removal.
     */
    private POType type;

    /**
     * Current value as a reference from the root; null means nothing is selected, and updateValue
     * reports it or the name it resolves to.
     */
    private Reference ref;
    /**
     * Optional filter passed to the selection query; null means the query gets an empty filter
     * list.
     */
    private ILibraryFilter additionalFilter;
    /**
     * When non-null, doCreateNew opens this wizard from the workbench new-wizard registry instead
     * of choosing one by type.
     */
    private String creationWizardId = null;
	/**
	 * Applied to the creation wizard after the dialog is created and before it opens.
	 */
	private ILibraryElementSelectorWizardInitializer wizardInitializer = null;
	private Map settings;
    
    /**
     * Set from SETTING_IS_ITEM_NAME_VALUE; switches setValue and updateValue between item names
     * and references.
     */
    private boolean isItemNameValue=false;
    
    /**
     * Told the resolved versioning context and id of an item made through doCreateNew.
     */
    private ICreationCallback creationCallback;

    /**
     * Defaults to true; when false, doCreateNew offers the human service wizard for process types.
     */
    private boolean isSystemLane = true;

    public static final String NEW_HUMAN_SERVICE_WIZARD_ID = "com.alvilin.client.ae.sm.wizards.createnewwizard.human";

    protected TWLibraryItem getLibraryElement() {
        return (TWLibraryItem) getSelectedItem();
    }
    
    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.common.AbstractSelectorEditor#createEditorWidget(org.eclipse.swt.widgets.Composite, java.util.Map)
     */
    protected void createEditorWidget(Composite parent, Map settings) {
    	this.settings = settings;
    	
        // The type is mandatory, so a missing key throws before any widget is built.
        if (!settings.containsKey(SETTING_LIBRARY_TYPE)) {
            throw new RuntimeException("LibraryElementSelectorEditor requires option 'libraryType' (See TWTreeElement for possible values)");
        }
        Object libraryType = settings.get(SETTING_LIBRARY_TYPE);
        if (libraryType instanceof POType) {
            this.type = (POType) libraryType;
        } else {
            this.type = POType.fromName((String)settings.get(SETTING_LIBRARY_TYPE));
        }
        
        // parseBoolean gives false when the key is absent and for any text other than "true" in
        // any case; a non-String value throws ClassCastException.
        this.isItemNameValue = Boolean.parseBoolean((String)settings.get(SETTING_IS_ITEM_NAME_VALUE));
        
        super.createEditorWidget(parent, settings);
        
        additionalFilter = null;
        // Any failure while setting up the initializer or filters goes to the plugin's exception
        // handler, so the creation wizard id and the listeners below are still set up.
        try {
        	if (settings.containsKey("wizardInitializer"))
			{
        		Object init = settings.get("wizardInitializer");
        		// A value that is not an initializer instance is taken as a class name, loaded
        		// with this class's loader and built with its no-argument constructor.
        		if (init instanceof ILibraryElementSelectorWizardInitializer) {
					wizardInitializer = (ILibraryElementSelectorWizardInitializer)init;
				} else
					wizardInitializer = (ILibraryElementSelectorWizardInitializer) 
						this.getClass().getClassLoader().loadClass((String)init).newInstance();
			}
			if (settings.containsKey("additionalFilter")) {
				Object filter = settings.get("additionalFilter");
				if (filter instanceof ILibraryFilter) {
					additionalFilter = (ILibraryFilter) filter;
				} else {
					// A ViewerFilter is adapted by calling select with a null viewer and parent; a
					// value of any other type leaves additionalFilter null.
					if (filter instanceof ViewerFilter) {
						final ViewerFilter viewerFilter = (ViewerFilter) filter;
						additionalFilter = new ILibraryFilter() {
							public boolean match(TWLibraryItem item)
							{
								return viewerFilter.select(null, null, item);
							}
							public void setArgument(String arg) {} 
						}; 
					}
				}
				
				if (logger.isDebugEnabled()) {
					logger.debug("Using additional filter: " + additionalFilter);
			    }
				
	            // processType is used only with a TWProcessTypeFilter, and extensions only with a
	            // WebAssetExtensionFilter; when both keys are present, processType wins.
	            if (settings.containsKey("processType") && additionalFilter instanceof TWProcessTypeFilter) {
	                String processType = (String) settings.get("processType");
	                ((TWProcessTypeFilter) additionalFilter).setArgument(processType);
	            } else if (settings.containsKey("extensions") && additionalFilter instanceof WebAssetExtensionFilter) {
	            	String extensions = (String) settings.get("extensions");
	                ((WebAssetExtensionFilter) additionalFilter).setArgument(extensions);
	                // The parsed extension list also goes to the initializer, so the wizard can be
	                // told which extensions the filter accepts.
	                if (wizardInitializer != null && wizardInitializer instanceof IWizardAcceptsExtensions) {
	                   ((IWizardAcceptsExtensions)wizardInitializer).setExtensions(
	                		   ((WebAssetExtensionFilter)additionalFilter).getExtensions());
	                }
	            }
			} else if (settings.containsKey("testAttributeFilter")) {
			    additionalFilter = new TestAttributeFilter((String)settings.get("testAttributeFilter"));
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
		if (settings.containsKey("creationWizardId")) {
			this.creationWizardId = (String) settings.get("creationWizardId");
		}
		// Registered here and removed in doDispose.
		AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(this);
		AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
	}	
    
    /**
     * A non-empty String in name mode is looked up by name and type; any other String is parsed as
     * an external reference; a Reference is kept as is; null, an empty string or any other object
     * clears ref. The reference is then resolved in the versioning context from
     * getVersioningContext.
     */
    public void setValue(Object value) {

        if (logger.isDebugEnabled()) {
            logger.debug("setValue(" + value + ")");
        }
        super.setValue(value);

        if ((value instanceof String) && (!("".equals(value)))) {
            if (isItemNameValue) {
                TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItemByName((String)value, type);
                if (item != null) {
                    ref = item.getReferenceFromRoot();
                } else {
                    ref = null;
                }
                setSelectedItem(item);
                // Returns early because the item has already been found by name and its reference
                // set.
                return;
                
            } else {
                ref = Reference.fromExternalString((String) value);
            }

        } else if (value instanceof Reference) {
            ref = (Reference) value;
        } else {
        	ref = null;
        }

        if (ref != null) {
            setSelectedItem(AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), ref));
        } else {
            setSelectedItem(null);
        }

    }

    public void setSystemLane(boolean isSystemLane) {
        this.isSystemLane = isSystemLane;
    }

    /**
     * Ignores its argument and returns the selected item's name, or null when there is no ref or
     * it did not resolve.
     */
    protected String getTooltip(String tooltip) {
        if (ref == null) {
            return null;
        } else {
            TWLibraryItem item = (TWLibraryItem)this.getSelectedItem();
            if (item == null) {
                return null;
            }
            return item.getName();
        }
    }
    
    /**
     * In name mode the item is looked up from ref and its name reported; if no item is found, null
     * is reported.
     */
    public void updateValue() {
        if (!isItemNameValue) {
            valueChanged(ref);
        } else {
            TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItem(ref);
            if (item != null) {
                valueChanged(item.getName());
            } else {
                valueChanged(null);
            }
        }
    }

    public POType getType() {
        return type;
    }

    public void setType(POType type) {
        this.type = type;
    }
   
    private TWLibraryItem getEditorLibraryItem() {
    	// Assumes the adapter is a TWEditor; getVersioningContext calls this only after checking
    	// that.
    	return ((TWEditor) getAdapterFor(TWEditor.class)).getEditorLibraryItem();
    }
     
    /*
     * gets appropriate versioning context for resolving different
     * references from an editor (TWEditor parent) or outside of it.
     */
    private VersioningContext getVersioningContext() {
    	VersioningContext vc;
    	
    	// Inside a TWEditor, references resolve in the context of the item being edited; elsewhere
    	// they resolve in the library's own context.
    	Object adapter = getAdapterFor(TWEditor.class);
    	
    	if (adapter instanceof TWEditor) {
    		// use versioning context of editor library item
    		vc = this.getEditorLibraryItem().getVersioningContext();

    	} else {
    		vc = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    	}
    	
    	return vc;
    }

    public void libraryChanged(int change, TWLibraryItem item) {
		if (change == LIBRARY_CONNECTED && ref == null) {
			return;
		}
	}
    
    /**
     * References with a dependency path are looked up again only when the snapshot changed
     * dependencies. Direct references react only if the event names their target: Add and Modify
     * re-read the item, and Remove falls back to a default. Only ref and the displayed selection
     * change here; nothing is passed to valueChanged.
     */
    public void newSnapshotCreated(DetailedSnapshotCreatedEvent event) {
    	if (ref != null) {
			TWLibraryItem newSelection = null;
			if (ref.getDependencyPath().length() != 0) {
				if (!event.areDependenciesChanged())
				return;
				newSelection = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(ref);
			} else {
				ItemInfo info = event.getItemInfo(Reference.getTargetId(ref));
				if (info == null) return;
				switch (info.getType()) {
					case Add:
					case Modify:
					case ModifyElementOnly:
						newSelection = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItem(ref);
						break;
					case Remove:
						newSelection = refreshSelectionWithDefault();
						break;
				}
			}
			// The reference is rebuilt from the found item; when nothing was found, ref and the
			// selection are cleared.
			if (newSelection != null) {
    		    ref = newSelection.getReferenceFromRoot();
            } else {
                newSelection = null;
                ref = null;
            }	
			setSelectedItem(newSelection);
		}
    }

	/**
	 * First tries to resolve ref again. If that fails, a TWClass falls back to the system data
	 * named "ANY" and a Participant falls back to the default participant. Any other type gets
	 * null.
	 */
	private TWLibraryItem refreshSelectionWithDefault() {
		TWLibraryItem newSelection = null;
		newSelection = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), ref);
		if (newSelection == null) {
			if (POType.TWClass.equals(type)) {
				newSelection = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.TWClass,
						"ANY");
			} else if (POType.Participant.equals(type)) {
				newSelection = AlraNoLibraryModel.getRepositoryServerNode().findDefaultForType(
						POType.Participant);
			}
		}
		return newSelection;
	}
	
    /**
     * Lets a wizard initializer receive the extension list parsed by a WebAssetExtensionFilter.
     */
    public interface IWizardAcceptsExtensions 
    {
    	public void setExtensions(List<String> extensions);
    }
    
	public interface ICreationCallback {
        void elementCreated(VersioningContext vc, ID id);
    }
	
	/*
     * TestAttributeFilter: a filter based on a comma-separated list of test attribute 
     *  key=value pairs
     */
    public class TestAttributeFilter implements ILibraryFilter
    {
        HashMap attrmap = new HashMap();
        
        /**
         * "a=1,b=2" gives the map {a=1, b=2}; a repeated key keeps its last value, and a pair
         * without "=" makes nextToken throw NoSuchElementException.
         */
        public TestAttributeFilter(String attrs)
        {
            StringTokenizer tok = new StringTokenizer(attrs,",");
            while (tok.hasMoreTokens()) {
                StringTokenizer v = new StringTokenizer(tok.nextToken(),"=");
                attrmap.put(v.nextToken(), v.nextToken());
            }
        }
        public void setArgument(String arg) {} 
        /**
         * An item matches only if it passes every key/value test; an empty map matches every item.
         */
        public boolean match(TWLibraryItem item) {
            for (Iterator i=attrmap.keySet().iterator(); i.hasNext(); ) {
                String key = (String)i.next();
                String val = (String)attrmap.get(key);
                if (!item.testAttribute(item,key,val)) {
                    return false;
                }
            }
            return true;
        }
    }

    protected void doLinkActivated() {
    	TWEditorsRegistry.getInstance().openAlraNoItem(getLibraryElement());
    }
    
    
    /**
     * Used to set an "optional" library item filter to be applied to search against
     * the library when creating a library reference
     * @param additionalFilter
     */
    public void addAdditionalFilter(ILibraryFilter additionalFilter) {
    	// Replaces any filter set up from the settings; it is not combined with it.
    	this.additionalFilter = additionalFilter;
    }
	
	/**
	 * 
	 * @return ILibraryFilter, object containing the filters created
	 */
	public ILibraryFilter getAdditionalFilter() {
		return additionalFilter;
	}

    /**
     * Queries the library for the type with zero or one filter and starts the popup on the current
     * item. Cancelling or choosing nothing leaves the value unchanged; a choice sets the selection
     * and ref and reports them.
     */
    protected void doSelect() {
    	List<ILibraryFilter> filters;
    	if (getAdditionalFilter() == null) {
    		filters = Collections.emptyList();
    	} else {
    		filters = Arrays.asList(getAdditionalFilter());
    	}
    	LibraryQuery query = new LibraryQuery(type, filters, null);
    	LibraryQueryPopup popup = new LibraryQueryPopup(query, true, true);
    	popup.setInitialSelection(getLibraryElement());
    	
        Point from = getSelectButton().toDisplay(new Point(0,0));
        Point area = getSelectButton().getSize();
        Point size = popup.getShell().getSize();

        // the shell will be positioned according to the position of the top left
        // corner of the bounding rectangle. So you have to position the top left 
        // corner of your popup's destination relative to the area you don't want
        // to obscure. In this case, the button.
        Point upBottomLeft = new Point(from.x + area.x - size.x, from.y);
        // The popup's right edge lines up with the button's right edge. For a button at (500,300)
        // sized 80x20 and a popup 300 wide, x is 280; it opens above at y 300 or below at y 320.
        Point downTopLeft = new Point(from.x + area.x - size.x, from.y + area.y);

        IStructuredSelection selection = popup.open(upBottomLeft, downTopLeft, true, true);
        if (selection != null && selection.getFirstElement() != null) {
        	TWLibraryItem selected = ((TWLibraryItem)selection.getFirstElement()); 
        	setSelectedItem(selected);
        	this.ref = selected.getReferenceFromRoot();
        	updateValue();
        }
    }    

	protected void doCreateNew() {
		try {
	        IWorkbenchWizard wiz;
	        TWEditorsRegistry twEditorsRegistry = TWEditorsRegistry.getInstance(); 
            // Wizard choice: an explicit creation wizard id first. Otherwise, off the system lane,
            // a process selection or process type gets the human service wizard. Failing that, the
            // wizard for the selected element is used, then the wizard for the editor's type.
            if (creationWizardId == null) {
                TWLibraryItem libraryElement = getLibraryElement();

                if (!isSystemLane && (libraryElement != null && libraryElement.getType().equals(POType.TWProcess) ||
                        type.equals(POType.TWProcess))) {
                    IWizardRegistry wizreg = WorkbenchPlugin.getDefault().getNewWizardRegistry();
                    IWizardDescriptor wizdesc = wizreg.findWizard(NEW_HUMAN_SERVICE_WIZARD_ID);
                    wiz = wizdesc.createWizard();
                } else if (libraryElement != null) {
                    wiz = twEditorsRegistry.getElementTypeWizard(libraryElement.getElement());
                } else {
                    wiz = twEditorsRegistry.getElementTypeWizard(type);
                }
            } else {
                IWizardRegistry wizreg = WorkbenchPlugin.getDefault().getNewWizardRegistry();
                IWizardDescriptor wizdesc = wizreg.findWizard(creationWizardId);
                wiz = wizdesc.createWizard();
            }
	        // An ITWNewWizard reports the new item, which becomes the value and reaches the
	        // creation callback. Any other wizard gets a warning but still opens, without updating
	        // this editor.
	        if (wiz instanceof ITWNewWizard) {
	        	((ITWNewWizard)wiz).addItemCreatedListener(new NewWizardItemCreatedListener() {
					@Override
					public void itemCreated(TWLibraryItem item) {
						ref = item.getReferenceFromRoot();
						if (creationCallback != null) {
							ResolvedID rid = Reference.resolve(getVersioningContext(),ref);
						    creationCallback.elementCreated(rid.getVersioningContext(),rid.getId());
						}
						updateValue();
					}
				});
	        } else {
	        	MessageDialog.openWarning(null, "Not a Lombardi Wizard", "The wizard to create this type of library elements does not extend the right interface (ITWNewWizard). It will therefore not automatically attach the newly created type to this editor.");
	        }
	        // The wizard is initialised with a null workbench and selection.
	        wiz.init(null,null);
	    	WizardDialog dia = new WizardDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), wiz);
	        dia.create();
	        
	        // The cast assumes the wizard is an ITWNewWizard whenever an initializer is set.
	        if (wizardInitializer != null)
	        	wizardInitializer.initializeWizard((ITWNewWizard)wiz);
	        
	        dia.open();
		} catch (CoreException e) {
	        AEPlugin.getAEPlugin().handleException(e);
		}
    }    

	protected void doDetach() {
    	// Clears the selection and reference, then reports the cleared value through updateValue.
    	setSelectedItem(null);
    	ref = null;
	    updateValue();
    }    

    protected void doDispose() {
    	// Undoes the registration made in createEditorWidget.
    	AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(this);
    	AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
    }    
    
	protected IWorkbenchAdapter getWorkbenchAdapter(Object selectedObject) {
        return (IWorkbenchAdapter) ((TWLibraryItem)selectedObject).getAdapter(IWorkbenchAdapter.class);
    }

	public void setCreationCallback(ICreationCallback creationCallback) {
		this.creationCallback = creationCallback;
	}

	public ICreationCallback getCreationCallback() {
		return creationCallback;
	}

	public void setCreationWizardId(String creationWizardId) {
		this.creationWizardId = creationWizardId;
	}
   
	/**
	 * Buttons are enabled only when the editor is enabled and not read-only.
	 */
	protected void updateControls(boolean enabled, boolean readOnly) {
		// The non-short-circuit & gives the same result here as && would.
		boolean enabledAndWritable = enabled & !readOnly;
		setButtonsEnabled(enabledAndWritable);
	}
	
	protected void updateFormText() {
		super.updateFormText();
	}

	
}
