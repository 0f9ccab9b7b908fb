/*
 * Runs the coach designer as one page of a multi-page service editor: save, save-as and the dirty
 * flag are left to that parent editor, while this page owns a CoachDesignerModel and the
 * CoachDesignerView built on it. Eclipse calls init before createPartControl, so the model exists
 * when the view is created, and setMPServiceEditor must come before any action-support call
 * because it creates the helper those calls use. The page listens to the model for changes of the
 * selected coach and passes XML-change notices on to registered tab controllers. It publishes
 * selections through its own provider, and replacing the service model tries to keep the property
 * sheet on the same element.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.pages.DesignPage;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.pages.IServiceEditorPage;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction;
import com.alvilin.component.coach.ae.CoachAE;
import com.alvilin.schema.coachdesigner.ControlDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.EditorPart;
import org.jdom.JDOMException;
import org.xml.sax.SAXException;

import alrano.ae.product.Activator;

public class CoachDesignerEditor extends EditorPart implements IServiceEditorPage, PropertyChangeListener, TWPropertyTextAction
{
	private static final Logger	logger = Logger.getLogger(CoachDesignerEditor.class);

	private MPServiceEditor mpServiceEditor;

  private CoachDesignerModel model;
  private CoachDesignerView view;

	/**
	 * Tab controllers add themselves when they receive this editor and remove themselves on
	 * dispose; being a set, each controller is notified at most once per change, in no fixed
	 * order.
	 */
	private Set<AbstractCoachDesignerTabController> xmlListeners = new HashSet<AbstractCoachDesignerTabController>();

  private PropertyTextActionSupport actionSupport;

  public static final int STYLE_DESIGNONLY = 0;
  public static final int STYLE_SPLIT = 1;
  public static final int STYLE_CODEONLY = 2;

  private boolean readOnly;
  /**
   * Active design-page tab per key, e.g. after setDesignerPageActiveTab(k, 2) a lookup of k gives
   * 2, while a key never set gives 0.
   */
  private Map<Object, Integer> designPageActiveTabMap = new HashMap<Object, Integer>();

	public void doSave(IProgressMonitor monitor)
	{
		mpServiceEditor.doSave(monitor);
	}

	public void doSaveAs()
	{
		mpServiceEditor.doSaveAs();	
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		setSite(site);
		setInput(input);

    model = new CoachDesignerModel(site);
    // Registered so that a change of selected coach reaches propertyChange.
    model.addPropertyChangeListener(this);

    // Replaces the site's provider so that listeners on this site receive every selection passed
    // to its setSelection.
    getSite().setSelectionProvider(new CoachDesignerSelectionProvider());
	}

  @Override
  public void dispose()
  {
    super.dispose();
    model.dispose();
  }

  /**
   * Always false, because the dirty flag is kept by the multi-page editor, which refreshObject
   * sets.
   */
  public boolean isDirty()
	{
		return false;  
	}

	public boolean isSaveAsAllowed()
	{
    return mpServiceEditor.isSaveAsAllowed();
	}

	public void createPartControl(Composite parent)
	{
    view = new CoachDesignerView(new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay()));
    view.createControl(parent, model, this);
	}

  public void setFocus()
  {
    view.setFocus();
  }

  public void setMPServiceEditor(MPServiceEditor editor)
  {
    mpServiceEditor = editor;
    // Built from the parent editor's action helper; initActionSupport, getAction, the active-field
    // methods and updateEnablement all depend on it, so they need this call first.
    actionSupport = new PropertyTextActionSupport(editor.getMultiPageActionHelper(), "serviceeditor.coaches");
  }
  
  public void initActionSupport()
  {
    actionSupport.init();
  }
  
  public IAction getAction(int operation)
  {
    return actionSupport.getAction(operation);
  }
  
  public Object getActiveField()
  {
    return actionSupport.getActiveField();
  }
  
  public void setActiveField(Object activeField)
  {
    actionSupport.setActiveField(activeField);
  }
  
  public void updateEnablement()
  {
    actionSupport.updateEnablement();
  }

  /**
   * Called after a property command writes a value: the view redraws only this object, then the
   * parent editor is marked dirty so the change can be saved.
   */
  public void refreshObject(XmlObject modelObject)
  {
  view.refreshObject(modelObject);
		mpServiceEditor.setDirty(true);
  }

  public MPServiceEditor getMPServiceEditor()
  {
    return mpServiceEditor;
  }

  public void changeDesignStyle(int newStyle)
  {
    view.changeDesignStyle(newStyle);
  }

  public int getDesignStyle()
  {
    return view.getDesignStyle();
  }

  public String getTabId()
  {
    return getMPServiceEditor().getTabId(this);
  }

  public void changeControlType(ControlDocument.Control ctrl, Integer newType)
  {
    view.changeControlType(ctrl, newType);
  }

public void propertyChange(PropertyChangeEvent evt)
  {
    // Only selectedCoach is handled; the listener moves from the old coach to the new one, so the
    // page follows one coach at a time, and either side may be null when nothing was or is
    // selected.
    if ("selectedCoach".equals(evt.getPropertyName()))
    {
      CoachFormData oldCoach = (CoachFormData)evt.getOldValue();
      if (oldCoach != null)
        oldCoach.removePropertyChangeListener(this);

      CoachFormData newCoach = (CoachFormData)evt.getNewValue();
      if (newCoach != null)
        newCoach.addPropertyChangeListener(this);

      if (logger.isDebugEnabled())
      {
        logger.debug("selected coach is " + evt.getNewValue());
      }

      /*
       * When a different coach is selected, we are viewing something
       * completely different, so we always want to clear the selection
       * of the property view.
       */
      getMPServiceEditor().getPropertySheet().forceSelectionTo(null);
    }
  }

  /**
   * Package-private; notifies each registered tab controller synchronously on the calling thread.
   */
  void fireXmlHasChanged()
	{
		for (Iterator iterator = xmlListeners.iterator(); iterator.hasNext();)
		{
			AbstractCoachDesignerTabController abstractCoachDesignerTabController = 
				(AbstractCoachDesignerTabController) iterator.next();
			abstractCoachDesignerTabController.xmlHasChanged();
		}
	}

	public void addListenerForXMLChanges(AbstractCoachDesignerTabController controller)
	{
		xmlListeners.add(controller);
	} 

	public void removeListenerForXMLChanged(AbstractCoachDesignerTabController controller)
	{
		xmlListeners.remove(controller);
	}

  public void setSelectedCoach(CoachAE selectedCoach)
  {
    model.setSelectedCoach(selectedCoach);
  }

  public CoachFormData getSelectedCoach()
  {
    return model.getSelectedCoach();
  }

  /**
   * Converts each dirty coach of designer type from XML to HTML; a failed conversion is logged and
   * the loop goes on, so one broken coach doesn't stop the rest.
   */
  public void regenerateHtml()
  {
  	List<CoachFormData> coaches = model.getCoaches();
  	
  	for (int i = 0; i < coaches.size(); i++)
    {
  		CoachFormData formData =  coaches.get(i);
  		// only designer (type 3) coaches have XML to convert
  		if (formData.getType() == CoachFormData.COACH_TYPE_COACHDESIGNER && formData.isDirty())
  		{
  			try
    		{
    			formData.convertXmlToHtml();
    		} catch (JDOMException e)
    		{
    			logger.error("ERROR: Could not convert "+ formData.getName()+" to XML", e);
    		} catch (TransformerException e)
    		{
    			logger.error("ERROR: Could not convert "+ formData.getName()+ " to XML", e);
    		} catch (IOException e)
    		{
    			logger.error("ERROR: Could not convert "+ formData.getName()+ " to XML", e);
    		} catch (ParserConfigurationException e)
    		{
    			logger.error("ERROR: Could not convert "+ formData.getName()+ " to XML", e);
    		} catch (SAXException e)
    		{
    			logger.error("ERROR: Could not convert "+ formData.getName()+ " to XML", e);
    		}
			}
  	}
  }

  /**
   * Keeps the current selection, starting empty, and notifies each listener synchronously on every
   * setSelection call, even when the selection has not changed.
   */
  public class CoachDesignerSelectionProvider implements ISelectionProvider
  {
    private ISelection sel = StructuredSelection.EMPTY;
    private Set<ISelectionChangedListener> selectionListeners = new HashSet<ISelectionChangedListener>();
    
    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
      selectionListeners.add(listener);
    }

    public ISelection getSelection()
    {
      return sel;
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
      selectionListeners.remove(listener);
    }

    public void setSelection(ISelection selection)
    {
     if (logger.isDebugEnabled())
       logger.debug("setSelection(...)");
      
     sel = selection;
      
      SelectionChangedEvent evt = new SelectionChangedEvent(this, sel);

      Iterator<ISelectionChangedListener> iterator = selectionListeners.iterator();
      while (iterator.hasNext())
      {
        ISelectionChangedListener iSelectionChangedListener = iterator.next();
        if (logger.isDebugEnabled())
          logger.debug("sending selection to listener " + iSelectionChangedListener);
        iSelectionChangedListener.selectionChanged(evt);
      }
    }
  }

  public void setDesignerPageActiveTab(Object key, int position)
  {
    designPageActiveTabMap.put(key, position);
  }

  public int getDesignerPageActiveTab(Object key)
  {
    Integer activeTabIndex = designPageActiveTabMap.get(key);
    if (activeTabIndex == null)
      activeTabIndex = 0;

    return activeTabIndex;
  }

  public void appendCss(String append)
  {
    view.appendCss(append);
  }

	/**
	 * Expects a TWServiceModel and fails with a ClassCastException otherwise; the editor input is
	 * updated first so it refers to the same model as the page.
	 */
	public void setModel(Object newModel)
	{
    TWServiceModel serviceModel = (TWServiceModel)newModel;
		// the input must be made aware of the new model we're getting
		((TWEditorInput)getEditorInput()).setModel(serviceModel);
    
    // Read before the swap because setServiceModel may change the selection; this cast needs the
    // provider to hold a structured selection.
    Object oldSelection = ((IStructuredSelection)getSite().getSelectionProvider().getSelection()).getFirstElement();
 
    // Property sheet selection is ignored during the swap and turned back on in finally, so an
    // exception from setServiceModel can't leave the sheet ignoring selections.
    getMPServiceEditor().getPropertySheet().ignoreSelection(true);
    try
    {
      model.setServiceModel(serviceModel);
		}
		finally
		{
      getMPServiceEditor().getPropertySheet().ignoreSelection(false);
    }

      // Only restore the property sheet selection while the coach designer is showing.
      if (getMPServiceEditor().isCoachDesignerShowing())
      {
        // selectById the old selection, unless
        // we have a form not showing the design page.
        Object newSelection = null;

        // Reselection is tried only for a designer-type coach whose design page is a DesignPage
        // and whose old selection was an XmlObject; selectById looks up the matching element in
        // the new model, and in every other case null clears the sheet.
        if (model.getSelectedCoach() != null && model.getSelectedCoach().getType() == CoachFormData.COACH_TYPE_COACHDESIGNER)
        {
          Object designPage = view.getDesignPage();
          if (designPage instanceof DesignPage && oldSelection instanceof XmlObject)
          {
            newSelection = ((DesignPage)designPage).getFormController().selectById((XmlObject)oldSelection);
          }
        }

        // Clear the old selection, or set it to something new.
        getMPServiceEditor().getPropertySheet().forceSelectionTo(newSelection);
      }
	}

  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly; 
  }

  public boolean isReadOnly()
  {
    return readOnly;
  }
}
