package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Base class for the view controller associated with the pre/post properties tab.
 * Generated - DO NOT EDIT !!!
 */
public abstract class PrePostTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener
{
  private static final Logger log = Logger.getLogger(PrePostTabControllerAG.class);

  protected TWProcessItem serviceItem;

  protected static final String EDITOR_PRESCRIPT = "preScript";
  protected static final String EDITOR_PRECONVVALUE = "preConvValue";
  protected static final String EDITOR_POSTSCRIPT = "postScript";
  protected static final String EDITOR_POSTCONVVALUE = "postConvValue";

  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
  {
    ChangePropertyOperation command = null;
    if(log.isDebugEnabled())
    {
      log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue  + ", newValue=" + newValue);
    }
    try
    {
           
      if(EDITOR_PRESCRIPT.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertpreScriptValue(oldValue);
        newValue = convertpreScriptValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
          
      if(EDITOR_PRECONVVALUE.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertpreConvValueValue(oldValue);
        newValue = convertpreConvValueValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
          
      if(EDITOR_POSTSCRIPT.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertpostScriptValue(oldValue);
        newValue = convertpostScriptValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
          
      if(EDITOR_POSTCONVVALUE.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertpostConvValueValue(oldValue);
        newValue = convertpostConvValueValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
         
      if(command != null)
      {
        performOperation(command);
      }
      else
      {
        log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
      }
    }
    catch (Exception e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  protected Object convertpreScriptValue(Object value)
  {
    return value;
  }

  protected Object convertpreConvValueValue(Object value)
  {
    return value;
  }

  protected Object convertpostScriptValue(Object value)
  {
    return value;
  }

  protected Object convertpostConvValueValue(Object value)
  {
    return value;
  }

  protected abstract PropertyView getPropertyView();

  @UIThread
  protected void addViewListeners()
  {
    getPropertyView().addPropertyChangeListener(this);
    getPropertyView().addPropertyEditorEventListener(this);
    getPropertyView().addPropertyListEventListener(this);
  }

  protected void setBeans(TWProcessItem serviceItem)
  {
    set_serviceItem(serviceItem);
  }

  @UIThread
  public void set_serviceItem(TWProcessItem serviceItem)
  {
    this.serviceItem = serviceItem;
    ((PrePostTabViewAG)getPropertyView()).set_serviceItem(serviceItem);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
    Object oldValue = evt.getOldValue();
    Object newValue = evt.getNewValue();
    propertyHasChanged(source, oldValue, newValue);
  }

  public void propertyMemberAddRequested(PropertyListEvent event)
  {
    if(log.isDebugEnabled())
    {
      log.debug("propertyMemberAddRequested(" + event + ")");
    }
  }

  public void propertyMemberRemoveRequested(PropertyListEvent event)
  {
    if(log.isDebugEnabled())
    {
      log.debug("propertyMemberRemoveRequested(" + event + ")");
    }
  }

  public void propertyMemberMoveDownRequested(PropertyListEvent event)
  {
    if(log.isDebugEnabled())
    {
      log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }
  }

  public void propertyMemberMoveUpRequested(PropertyListEvent event)
  {
    if(log.isDebugEnabled())
    {
      log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }
  }

  public Object getPropertyModelObject(TWPropertyEditor property)
  {
    return property.getData();
  }
  
}
