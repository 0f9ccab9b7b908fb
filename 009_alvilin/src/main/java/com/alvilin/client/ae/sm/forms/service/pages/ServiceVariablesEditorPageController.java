/*
 * Drives the variables tab of the multi-page service editor. getView lazily builds a
 * ServiceVariablesEditorPageView, hands it the multi-page editor, and wires its buttons. Up, down
 * and remove act on the tree's selected variable, the add buttons create private, input, output,
 * EPV or resource variables, and every change is issued as a command through
 * getEditor().executeCommand. setModel swaps in a new TWServiceModel, refreshes the tree after the
 * first call and restores the view's selected object. The expected order is setMPServiceEditor,
 * then getView, then setModel: the view constructor takes mpeditor, and setModel and doDispose
 * dereference the view.
 */
package com.alvilin.client.ae.sm.forms.service.pages;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.command.ReorderServiceVariableDownCommand;
import com.alvilin.client.ae.forms.bpd.command.ReorderServiceVariableUpCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.pages.autogen.ServiceVariablesEditorPageControllerAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.command.ChangePropertyWithDefaultValueUpdateCommand;
import com.alvilin.client.ae.sm.forms.service.command.CreateVariableCommand;
import com.alvilin.client.ae.sm.forms.service.command.RemoveVariableCommand;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.model.variables.IServiceSelectableVariable;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.common.POType;

import java.util.Collections;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The variables tab for service editor
 */
public class ServiceVariablesEditorPageController extends
		ServiceVariablesEditorPageControllerAG implements IServiceEditorPage, IAdaptable, TWPropertyTextAction
{
    
    private static final Logger logger = Logger.getLogger( ServiceVariablesEditorPageController.class);
    
    ServiceVariablesEditorPageView view = null;
	TWServiceModel model = null;
	private MPServiceEditor mpeditor;
	/**
	 * Created in setMPServiceEditor. getAction, getActiveField, setActiveField and
	 * updateEnablement forward to it and fail with a null pointer before that call.
	 */
	private TWPropertyTextAction actionSupport;

	protected PropertyView getPropertyView()
    {
        return view;
    }

    /**
     * Assumes getView has already created the view.
     */
    public void doDispose()
    {
        view.dispose();
    }

	public Object getModel() {
		return this.model;
	}

    public String getActiveTab()
    {
        // no need
        return null;
    }
    
    public void setActiveTabIfExist( String tab )
    {
    }
    
	public void setModel(Object model) {
        // Records whether this is the first model before overwriting it, so the tree is refreshed
        // only on later calls, when a previous service was already shown.
        boolean firstTime = this.model==null;
		this.model = (TWServiceModel)model;
        set_service(this.model.getService());
        if(!firstTime)
            view.refreshVariablesTree();
        // Reads the first element of the tree viewer's current selection, which assumes the
        // variables editor is a TreeEditor. An empty selection yields null, fails the instanceof
        // check and clears the view's selected object. When a variable node is selected, the view
        // gets that node's getSelectedObject, not the tree node itself.
        Object selected = ((IStructuredSelection)((TreeEditor)view.getVariables()).getTWTree().getTreeViewer().getSelection()).
            getFirstElement();
        if(selected instanceof IServiceSelectableVariable)
            view.setSelectedObject(((IServiceSelectableVariable)selected).getSelectedObject());
        else
            view.setSelectedObject(null);
		view.updateUI();
	}

    /**
     * Create the UI and return it.
     * 
     * @param parent
     * @return the top level control
     */
    public Control getView( Composite parent, TWToolkit toolkit )
    {
        if ( view== null )
        {
            // mpeditor goes into the view's constructor, so setMPServiceEditor must already have
            // run or the view receives null.
            view = new ServiceVariablesEditorPageView( toolkit, mpeditor );
            view.setAdapter( this );
            view.createControl( parent );

            addViewListeners();
        }
        return view.getControl();
    }

    // +++ Event Listeners - Start ...
    protected void addViewListeners()
    {
        // The generated superclass listeners are registered first, then the button handlers below.
        super.addViewListeners();

        view.getUpButton().addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
                // Acts only when the selected tree value is a selectable variable; another node or
                // no selection makes the button do nothing. The command receives the view and the
                // variable's underlying object.
                Object selected = ((TreeEditor)view.getVariables()).
                    getSelectedValue();
                if(selected instanceof IServiceSelectableVariable)
                {
                    IServiceSelectableVariable var = (IServiceSelectableVariable) selected;
                    getEditor().executeCommand(
                        new ReorderServiceVariableUpCommand(service, view, var.getSelectedObject()));
                }
            }
        } );
        view.getDownButton().addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
                // Same guard as the up button, issuing the downward reorder instead.
                Object selected = ((TreeEditor)view.getVariables()).
                    getSelectedValue();
                if(selected instanceof IServiceSelectableVariable)
                {
                    IServiceSelectableVariable var = (IServiceSelectableVariable) selected;
                    getEditor().executeCommand(
                        new ReorderServiceVariableDownCommand(service, view, var.getSelectedObject()));
                }
            }
        } );

        // variable type codes: 0 private, 1 input, 2 output, 3 EPV, 5 resource bundle group
        view.getAddPrivate().addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
            	getEditor().executeCommand(new CreateVariableCommand(service, CreateVariableCommand.PRIVATE));
            }
        } );
        view.getAddInput().addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
            	getEditor().executeCommand(new CreateVariableCommand(service, CreateVariableCommand.INPUT));
            }
        } );
        view.getAddOutput().addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
            	getEditor().executeCommand(new CreateVariableCommand(service, CreateVariableCommand.OUTPUT));
            }
        } );
        // The EPV and resource buttons may be absent from the view, so their listeners are
        // attached only when the getter returns non-null.
        if(view.getAddEpv() != null)
            view.getAddEpv().addSelectionListener( new SelectionAdapter()
            {
                public void widgetSelected( SelectionEvent e )
                {
                    try
                    {
                        // The popup lists library items of type Epv with an empty filter list and
                        // opens anchored at the button's control. A cancelled or empty choice
                        // creates nothing.
                        LibraryQueryPopup popup = new LibraryQueryPopup(
                            new LibraryQuery((POType) POType.Epv, Collections.EMPTY_LIST, null),
                            true, true);
                        IStructuredSelection single = popup.open(view.getAddEpv().getControl(), true, true);
                        if (single != null && single.getFirstElement() != null) {
                            TWLibraryItem item = (TWLibraryItem) single.getFirstElement();
                            // The EPV variable is bound to the chosen library item's reference.
                            getEditor().executeCommand(
                                new CreateVariableCommand(service, CreateVariableCommand.EPV, item.getReferenceFromRoot()));
                        }
                    }
                    catch(Exception ee)
                    {
                        // Failures, including a first element that is not a TWLibraryItem, go to
                        // the plugin's exception handler instead of escaping the SWT listener.
                        AEPlugin.getAEPlugin().handleException(ee);
                    }
                }
            } );
        if(view.getAddResource() != null)
            view.getAddResource().addSelectionListener( new SelectionAdapter()
            {
                public void widgetSelected( SelectionEvent e )
                {
                    try
                    {
                        // Same flow as the EPV handler, but it queries ResourceBundleGroup items
                        // and creates a RESOURCE variable from the chosen item's root reference.
                        LibraryQueryPopup popup = new LibraryQueryPopup(
                            new LibraryQuery((POType) POType.ResourceBundleGroup, Collections.EMPTY_LIST, null),
                            true, true);
                        IStructuredSelection single = popup.open(view.getAddResource().getControl(), true, true);
                        if (single != null && single.getFirstElement() != null) {
                            TWLibraryItem item = (TWLibraryItem) single.getFirstElement();
                            getEditor().executeCommand(
                                new CreateVariableCommand(
                                    service, CreateVariableCommand.RESOURCE, item.getReferenceFromRoot()));
                        }
                    }
                    catch(Exception ee)
                    {
                        AEPlugin.getAEPlugin().handleException(ee);
                    }
                }
            });
        view.getRemove().addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
                Object selected = ((TreeEditor)view.getVariables()).
                    getSelectedValue();
                // Removal uses the same selection guard as reordering and passes the variable's
                // underlying object.
                if(selected instanceof IServiceSelectableVariable)
                {
                    IServiceSelectableVariable var = (IServiceSelectableVariable) selected;
                    getEditor().executeCommand(
                        new RemoveVariableCommand(service, var.getSelectedObject()));
                }
            }
        } );
    }
    // +++ Event Listeners - End ...

    protected void propertyHasChanged( TWPropertyEditor editor, Object oldValue, Object newValue )
    {
        // The isDebugEnabled check avoids building the message string when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("propertyHasChanged: " + editor + " " + oldValue + "=>" + newValue);
        }

        // Routing is decided by the editor's name, while the property written comes from
        // getPropertyName. The six listed names go to ChangePropertyWithDefaultValueUpdateCommand
        // on getPropertyModelObject(editor): for example, an editor named isArrayOf is routed
        // there, while a name outside the list falls to a plain ChangePropertyCommand.
        String editorName = editor.getName();
        if("hasDefault".equals(editorName) || "isArrayOf".equals(editorName) ||
            "classId".equals(editorName) || "parrayOf".equals(editorName) ||
            "pclassId".equals(editorName) || "phasDefault".equals(editorName))
        {
            getEditor().executeCommand(new ChangePropertyWithDefaultValueUpdateCommand(
                getPropertyModelObject(editor),
                editor.getPropertyName(), oldValue, newValue));
        } else {
            // Unlike the overview page, the target here is editor.getData() rather than the
            // service.
            ChangePropertyCommand cmd = new  ChangePropertyCommand(
                editor.getData(), editor.getPropertyName(), oldValue, newValue);
            getEditor().executeCommand(cmd);
        }
    }

    public void setMPServiceEditor( MPServiceEditor editor )
    {
        mpeditor = editor;
        // Ties text actions to the editor's shared action helper under this page's tab id.
        actionSupport = new PropertyTextActionSupport( mpeditor.getMultiPageActionHelper(), mpeditor.getTabId( this));
    }

    /**
     * Callers find the multi-page editor by asking for TWEditor and this page's text actions by
     * asking for TWPropertyTextAction; any other type gives null.
     */
    public Object getAdapter( Class adapter )
    {
        if ( adapter == TWEditor.class)
        {
            return mpeditor;
        }
        else if ( adapter == TWPropertyTextAction.class)
        {
            return this;
        }
        
        return null;
    }

    public IAction getAction( int operation )
    {
        return actionSupport.getAction( operation);
    }

    public Object getActiveField()
    {
        return actionSupport.getActiveField();
    }
    
    public void setActiveField( Object activeField )
    {
        actionSupport.setActiveField( activeField );
    }
    
    public void updateEnablement()
    {
        actionSupport.updateEnablement();
    }
}
