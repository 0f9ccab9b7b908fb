package com.alvilin.client.ae.widgets.propertyeditors;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.ValidationErrorEvent;
import com.alvilin.client.persistence.common.ValidationErrorListener;
import com.alvilin.client.persistence.common.ValidationEvent;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Provides common implementation for property editing widgets.
 */
public abstract class AbstractPropertyEditor implements TWPropertyEditor, PropertyChangeListener, ValidationErrorListener, Adapter
{
   private static final Logger logger = Logger.getLogger(AbstractPropertyEditor.class);

   /**
    * Listeners notified when the value shown in this editor changes.
    */
   private Set<PropertyChangeListener> propertyChangeListeners = new HashSet<PropertyChangeListener>();

   private List<PropertyEditorEventListener> propertyEditorListeners = new ArrayList<PropertyEditorEventListener>();

   private List<TWPropertyValidator> validators = new ArrayList<TWPropertyValidator>();

   /**
    * The value currently being displayed in the widget.
    */
   protected Object value;

   private boolean readOnly;

   private boolean enabled = true;

   /**
    * A data object from which property values are retrieved.  It is initially set
    * to null.  It must be set before editing can start.  This is done by calling
    * setData().
    */
   private Object data;

   /**
    * The name of this editor, used as the property name of the change events it fires.
    */
   private String name;

   /**
    * This string tells the name of the property to retrieve
    * from the data object in setData
    */
   private String propertyName;


   /**
    * Each editor has an ID indicating what it edits.
    */
   private String editorId;


   /**
    * If this property editor is being shown in a list, then this is set to true.
    */
   protected boolean isInList = false;

   protected boolean inListAndFill = false;

   /**
    * When a property editor is being edited it should set this to true.
    */
   protected boolean isCurrentlyEditing = false;

   protected AbstractPropertyEditor()
   {
   }

   public String getEditorId()
   {
      return editorId;
   }

   public void setEditorId(String editorId)
   {
      this.editorId = editorId;
   }

   protected void valueChanged(Object newValue)
   {
      valueChanged(newValue, false);
   }

   public void setAdapter(IAdaptable adapter)
   {
       this.adapter = adapter;
   }

   public IAdaptable getAdapter()
   {
       return adapter;
   }

   protected Object getAdapterFor(Class<?> klass)
   {
       if (adapter == null)
           return null;
       
       return adapter.getAdapter(klass);
   }

   protected void valueChanged(Object newValue, boolean force)
  {

     // The three value tests together mean "no change": both null, or both non-null and equal by
     // equals(). Passing force=true fires the event and stores the value even when nothing
     // changed.
     if ( !force &&  (value != null || newValue == null) &&  (newValue != null || value == null) && (value == null || value.equals(newValue)))
     {
        if (logger.isDebugEnabled())
        {
           logger.debug("Editor " + getName() + " Property '" + getPropertyName() + "' called valueChanged(), but no change between '" + value + "' and '" + newValue + "' was found");
        }
        // The value didn't really change, don't propagate this event up.
     }
     else
     {
        if (logger.isDebugEnabled())
        {
           logger.debug("Editor " + getName() + " Property '" + getPropertyName() + "' changed value from '" + value + "' to '" + newValue + "'");
        }
        // The event is fired before setValue, so listeners can still read the old value through
        // getValue() while they handle it.
        firePropertyChangeEvent(new PropertyChangeEvent(this, name, value, newValue));
        setValue(newValue);
     }
     // The editing session ends on every call, even when no change was found. fireEditingEnded is
     // sent only if fireEditingStarted had set the flag, and the flag is cleared afterwards in any
     // case.
     if (isCurrentlyEditing)
     {
        fireEditingEnded();
     }
     this.isCurrentlyEditing = false;
  }

  private boolean isVisible = true;

  private IAdaptable adapter;

   public void setVisible(boolean visible)
   {
      isVisible = visible;
   }

   public boolean isVisible()
   {
      return isVisible;
   }

   /**
    * @see TWPropertyEditor#propertyEditorInitialized()
    * Subclasses should not override this method!!
    */
   public final void propertyEditorInitialized()
   {
      // if the "control" of this property editor has a focus lost event, tell listeners of that.
      if (getControl() != null)
      {
         getControl().addFocusListener(new FocusListener()
         {
            public void focusGained(FocusEvent event)
            {
            }

            public void focusLost(FocusEvent event)
            {
               fireFocusLost(new PropertyEditorEvent(AbstractPropertyEditor.this));
            }
         });
      }
   }

   public void setTooltip(String tooltip)
   {
      if (getControl() != null)
      {
         getControl().setToolTipText(tooltip);
      }
   }

   protected final void firePropertyChangeEvent(PropertyChangeEvent event)
   {
      if (logger.isDebugEnabled() && (propertyChangeListeners.size() == 0))
      {
         logger.debug("firePropertyChangeEvent in '" + name + "' editor called with 0 listeners");
      }
      Iterator<PropertyChangeListener> iter = propertyChangeListeners.iterator();
      while (iter.hasNext())
      {
         PropertyChangeListener listener = iter.next();
         if (logger.isDebugEnabled())
         {
            logger.debug("Sending property change event to " + listener);
         }
         listener.propertyChange(event);
      }
   }

  /**
    * Sets up the list state of this editor from the given settings.  Subclasses
    * create the widgets that edit this property.
    *
    * @param parent the parent on which to call <code>new X(parent, SWT.NONE)</code> to create a widget
    *                               to edit this property
    * @param toolkit   a toolkit for creating AlraNo-colored swt widgets.
    * @param settings  a list of name/value pairs that control properties on this editor.
    */
   public void createControl(Composite parent, TWToolkit toolkit, Map settings)
   {
      // Set up list state
      String inList = (String) settings.get("inList");
      // List-fill mode applies only when inList is "true". listFill is ignored otherwise.
      if (inList != null && inList.equals("true"))
      {
         isInList = true;
         String listFill = (String) settings.get("listFill");
         if ( listFill != null && listFill.equals("true"))
            inListAndFill = true;
      }
   }

   /**
    * Adds a listener that is notified when the value in this editor changes.
    *
    * @param listener the property change listener
    */
   public void addPropertyChangeListener(PropertyChangeListener listener)
   {
      // The Set already ignores duplicates, so this check only avoids a redundant add. Listeners
      // are notified in HashSet order, which is not the order they were added in.
      if (!propertyChangeListeners.contains(listener))
         propertyChangeListeners.add(listener);
   }

   /**
    * Removes a listener that is notified when the value in this editor changes.
    *
    * @param listener the property change listener
    */
   public void removePropertyChangeListener(PropertyChangeListener listener)
   {
      propertyChangeListeners.remove(listener);
   }

   /**
    * Sets the value currently being displayed by this property editor.  A subclass
    * should not need to override this method.
    *
    * @param value the new value
    */
   public void setValue(Object value)
   {
      this.value = value;
   }

   /**
    * Returns the value currently being displayed by this property editor.  A subclass
    * should not need to override this method.
    *
    * @return the current value
    */
   public Object getValue()
   {
      return value;
   }

   /**
    * Returns the name of this editor.
    *
    * @return the name
    */
   public String getName()
   {
      return name;
   }

   /**
    * Returns the property name of this editor.
    *
    * @return the property name
    */
   public String getPropertyName()
   {
      return propertyName;
   }

   /**
    * Sets the name for this editor
    *
    * @param name the new name
    */
   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * Sets the property name for this editor.
    *
    * @param propertyName the new property name
    */
   public void setPropertyName(String propertyName)
   {
      this.propertyName = propertyName;
   }

   /**
    * Returns the data object set in setData()
    *
    * @return the data object
    */
   public Object getData()
   {
      return data;
   }

   /**
    * Returns the value of this editor's property from the data object.
    *
    * @throws NoSuchMethodException if the method doesn't exist.
    * @throws IllegalAccessException if there is a problem.
    * @throws InvocationTargetException if there is a problem.
    */
   protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
   {
      if (data == null)
         return null;
      if (data instanceof TWModelObject)
         return getPropertyValue((TWModelObject) data);
      if (data instanceof XmlObject)
         return getPropertyValue((XmlObject) data);
      if (data instanceof EObject)
         return getPropertyValue((EObject) data);
      throw new RuntimeException("INTERNAL_ERROR: data is " + data.getClass().getName() + " but only TWModelObject, XmlObject, and EObject are supported");
   }

   /**
    * Returns the value of this editor's property from the given data object.
    */
   protected Object getPropertyValue(TWModelObject dataObject)
   {
      return dataObject.getPropertyValue(getPropertyName());
   }

   /**
    * Returns the value of this editor's property from the given data object.
    * The property name may be a dot-separated path of getters.
    *
    * @throws NoSuchMethodException if the method doesn't exist.
    * @throws IllegalAccessException if there is a problem.
    * @throws InvocationTargetException if there is a problem.
    */
   protected Object getPropertyValue(XmlObject dataObject) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
   {
      String propertyName = getPropertyName();
      if (propertyName == null)
         throw new RuntimeException("INTERNAL_ERROR: no property name for editor " + getName());
      // "foo.bar" is read as getFoo().getBar(). The regex escape is needed because split takes a
      // regular expression.
      String[] properties = propertyName.split("\\.");
      return getPropertyValue(dataObject, properties, 0);
   }

   protected Object getPropertyValue(XmlObject dataObject, String[] properties, int i) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
   {
      if (logger.isDebugEnabled())
         logger.debug("getPropertyValue(" + dataObject + ", " + properties[i] + ", " + i + ")");
      // Each path segment becomes a public no-argument getter. For example, "name" becomes
      // getName(). An empty segment such as in "a..b" makes substring throw.
      Method m = dataObject.getClass().getMethod("get" + properties[i].substring(0, 1).toUpperCase() + properties[i].substring(1));
      Object result = m.invoke(dataObject);
      ++i;
      if (i == properties.length) {
         if (logger.isDebugEnabled())
            logger.debug("getPropertyValue(...) returning " + result + " of class " + (result == null ? "NULL" : result.getClass().getName()));
         return result;
      }
      // A null intermediate value ends the walk with a null result instead of failing. For
      // example, with "a.b", if getA() returns null then null is returned.
      if (result == null)
         return null;
      if (result instanceof XmlObject)
         return getPropertyValue((XmlObject) result, properties, i);
      throw new RuntimeException("INTERNAL_ERROR: editor " + getName() + " configured with property " + getPropertyName() + " but intermediate property value is not instances of XmlObject. Property is " + properties[i-1] + " It is " + result.getClass().getName());
   }

   /**
    * Returns the value of the structural feature named by this editor's
    * property name from the given data object.
    */
   protected Object getPropertyValue(EObject obj)
   {
      String propertyName = getPropertyName();
      if (propertyName == null)
         throw new RuntimeException("INTERNAL_ERROR: no property name for editor " + getName());
      // The lookup matches features by name over all inherited features, and the first match wins.
      // No match throws instead of returning null.
      List<EStructuralFeature> features = obj.eClass().getEAllStructuralFeatures();
      EStructuralFeature thisFeature = null;
      for (EStructuralFeature feature : features)
      {
         if (propertyName.equals(feature.getName()))
         {
            thisFeature = feature;
            break;
         }
      }
      if (thisFeature == null)
         throw new RuntimeException("INTERNAL_ERROR: couldn't find EStructuralFeature for property " + propertyName);
      return obj.eGet(thisFeature);
   }

   /**
    * Sets the data object used to retrieve property values, and retrieves those
    * values from the given data object.  Calls {@link #setValue(Object)}
    * to show the new value in the widget.
    *
    * This method can also be used to reset the the data object to a new value.
    *
    * @param data
    */
   public void setData(XmlObject data)
   {
      setObjectData(data);
   }
   /**
    * Sets the data object used to retrieve property values, and retrieves those
    * values from the given data object.  Calls {@link #setValue(Object)}
    * to show the new value in the widget.
    *
    * This method can also be used to reset the the data object to a new value.
    *
    * @param data
    */
   public void setData(TWModelObject data)
   {
      setObjectData(data);
   }
   public void setData(EObject data)
   {
      setObjectData(data);
   }

   /**
    * Discard any previous data set and re-initialize this property editor as
    * if no data had previously been set.
    */
   public void clearData()
   {
      setObjectData(null);
   }

   protected void setObjectData(Object data)
   {
      // Listeners must come off the old data object before the field is overwritten, because
      // removeExistingListeners dispatches on the current value of data.
      if (this.data != null)
      {
         removeExistingListeners();
      }

      this.data = data;
      // Validators are rebuilt for each data object. Without this, validators from the previous
      // object would keep accumulating and would still run in validateInput.
      cleanValidators();

      clearValidationErrors();

      if (this.data != null)
      {
         try
         {
            // The order matters. The value is read, validators are registered, the value is shown,
            // the editor is enabled, and only then is the initial validation run, so any errors
            // get drawn on an already enabled editor.
            Object newValue = getPropertyValue();
            if (logger.isDebugEnabled())
               logger.debug(getName() + ".setObjectData(...) for " + getName() + " newValue " + newValue);
            setValidator();
            setValue(newValue);
            setEnabled(true);
            initValidation();
         }
         catch (IllegalAccessException e)
         {
            AEPlugin.getAEPlugin().handleException(e);
         }
         catch (InvocationTargetException e)
         {
            AEPlugin.getAEPlugin().handleException(e);
         }
         catch (NoSuchMethodException e)
         {
            AEPlugin.getAEPlugin().handleException(e);
         }
         // This runs even when one of the reflective exceptions above was caught and handled. In
         // that case the editor listens to the new object but keeps its previous value and enabled
         // state.
         addNewListeners();
      }
      else
      {
         // With no data the editor shows null and is disabled. setEnabled does nothing here if the
         // editor is already disabled.
         setValue(null);
         setEnabled( false);
      }
   }

   protected void initValidation()
   {
      if (getPropertyName() != null)
      {
         if (data == null)
            return;
         if (data instanceof TWModelObject)
            initValidation((TWModelObject)data);
         else if (data instanceof XmlObject)
            initValidation((XmlObject)data);
         else if (data instanceof EObject)
            initValidation((EObject)data);
         else
            throw new RuntimeException("INTERNAL_ERROR: data is " + data.getClass().getName() + " but only TWModelObject, XmlObject, and EObject are supported");
      }
   }

   /**
    * Forces re-validation of this editor: clears all validation errors and
    * then re-does initial validation.
    */
   public void manualValidation()
   {
      clearValidationErrors();
      initValidation();
   }

   protected void initValidation(TWModelObject dataObject)
   {
      // The property's current value is validated once, when data is set, and any errors are shown
      // right away. Validation errors reported later arrive through validationErrorFound.
      TWPropertyValidator propertyValidator = dataObject.getPropertyValidator(getPropertyName());
      List<ValidationError> validationErrors = new ArrayList<ValidationError>();
      propertyValidator.validate(dataObject.getPropertyValue(getPropertyName()), validationErrors);
      Iterator<ValidationError> iterator = validationErrors.iterator();
      while (iterator.hasNext())
      {
         ValidationError error = iterator.next();
         showValidationError(error);
      }
   }

   protected void initValidation(XmlObject dataObject)
   {
   }

   protected void initValidation(EObject dataObject)
   {
   }

   /**
    * Subclasses must implement this method to visually indicate to the user that
    * a validation error occurred.  They must first confirm that the error is
    * applicable to this property editor, by examine the property name stored
    * in the given validation error.
    *
    * For instance, if the property name stored in the error is "template name"
    * and this property editor's property name is also "template name, then the
    * error applies to this editor.  The editor should visually indicate the error
    * in some way (i.e. changing the background color to red).
    *
    * If the error does not apply to this editor, nothing is required to be done.
    *
    * @param error the validation error
    */
   protected void showValidationError(ValidationError error)
   {
      if (logger.isDebugEnabled()) {
         logger.debug("BEGIN: showValidationError(), error = " + error);
      }
   }

   /**
    * Subclasses must implement this method to visually indicate to the user that
    * validation has started.  The editor should clear any visual indications
    * of errors (i.e. changing the background color back to normal).
    *
    */
   protected void clearValidationErrors()
   {
      if (logger.isDebugEnabled()) {
         logger.debug("BEGIN: clearValidationErrors()");
      }
   }

   /**
    * If the previous data object set in was not null, wipe out the old
    * listeners so that this editor no longer listens to the old data object.
    */
   protected void removeExistingListeners()
   {
      if (data == null)
          return;
      if (data instanceof TWModelObject)
         removeExistingListeners((TWModelObject)data);
      else if (data instanceof XmlObject)
         removeExistingListeners((XmlObject)data);
      else if (data instanceof EObject)
          removeExistingListeners((EObject)data);
      else
          throw new RuntimeException("INTERNAL_ERROR: data is " + data.getClass().getName() + " but only TWModelObject, XmlObject, and EObject are supported");
   }

   protected void removeExistingListeners(TWModelObject dataObject)
   {
      dataObject.removePropertyChangeListener(this);
      dataObject.removeValidationErrorListener(this);
   }

   protected void removeExistingListeners(XmlObject dataObject)
{
   }
   protected void removeExistingListeners(EObject dataObject)
   {
       dataObject.eAdapters().remove(this);
   }

   /**
    * Adds listeners to the new data object, so that this editor listens
    * to events sent by the new data object.
    *
    */
   protected void addNewListeners()
   {
      if (data instanceof TWModelObject)
         addNewListeners((TWModelObject) data);
      else if (data instanceof XmlObject)
         addNewListeners((XmlObject) data);
      else if (data instanceof EObject)
          addNewListeners((EObject) data);
      else
          throw new RuntimeException("INTERNAL_ERROR: data is " + data.getClass().getName() + " but only TWModelObject, XmlObject, and EObject are supported");
   }

   protected void addNewListeners(TWModelObject dataObject)
   {
      dataObject.addPropertyChangeListener(this);
   }

   protected void addNewListeners(XmlObject dataObject)
   {
   }

   protected void addNewListeners(EObject dataObject)
   {
       dataObject.eAdapters().add(this);
   }

   /**
    * Registers the validators for the current data object, depending on its type.
    */
   protected void setValidator()
   {
      if (data instanceof TWModelObject)
         setValidator((TWModelObject) data);
      else if (data instanceof XmlObject)
         setValidator((XmlObject) data);
      else if (data instanceof EObject)
          setValidator((EObject) data);
      else
          throw new RuntimeException("INTERNAL_ERROR: data is " + data.getClass().getName() + " but only TWModelObject, XmlObject, and EObject are supported");
   }

   protected void setValidator(TWModelObject dataObject)
   {
      if ( getPropertyName() != null)
         addValidator(dataObject.getPropertyValidator(getPropertyName()));
      // The editor is registered as a validation listener even when it has no property name.
      // removeExistingListeners(TWModelObject) undoes this registration.
      dataObject.addValidationErrorListener(this);
   }

   protected void setValidator(XmlObject data)
   {
   }

   protected void setValidator(EObject data) {
   }

   /**
    * Adds a validator for this property to the list of validators this
    * property editor should call to check the input.
    */
   public final void addValidator(TWPropertyValidator validator)
   {
      validators.add(validator);
   }

   /**
    * Send the given event to all registered property editor event listeners. It's a bug if anyone overides this method,
    * subclasses should use addPropertyEditorEventListener instead.
    * @param event
    */
   protected void fireInputRejected(InputRejectedPropertyEditorEvent event)
   {
      if (propertyEditorListeners != null)
      {
         Iterator<PropertyEditorEventListener> iter = propertyEditorListeners.iterator();
         while (iter.hasNext())
         {
            PropertyEditorEventListener listener = iter.next();
            listener.inputRejected(event);
         }
      }
   }

   protected void fireResized(PropertyEditorEvent event)
   {
      if (propertyEditorListeners != null)
      {
         Iterator<PropertyEditorEventListener> iter = propertyEditorListeners.iterator();
         while (iter.hasNext())
         {
            PropertyEditorEventListener listener = iter.next();
            listener.propertyEditorResized(event);
         }
      }
   }

    protected void fireFocusLost(PropertyEditorEvent event)
    {
        if (propertyEditorListeners != null)
        {
            Iterator<PropertyEditorEventListener> iter = propertyEditorListeners.iterator();
            while (iter.hasNext())
            {
                PropertyEditorEventListener listener = iter.next();
                listener.propertyEditorFocusLost(event);
            }
        }
    }

   /**
    * Calls all registered validators to validate the input that is
    * currently in the field.  If any validation error is encountered,
    * returns false and calls fireInputRejected to notify any listeners
    * that the input has been rejected.
    *
    * @return true if the input is valid, false otherwise
    */
   public boolean validateInput(String text)
   {
      Iterator<TWPropertyValidator> iter = validators.iterator();
      while (iter.hasNext())
      {
         TWPropertyValidator validator = iter.next();
         // Validation stops at the first validator that rejects the partial text, so listeners get
         // at most one rejection per call.
         ValidationError validationError = validator.performPartialValidation(text);
         if (validationError != null)
         {
            fireInputRejected(new InputRejectedPropertyEditorEvent(this, validationError.getMessage()));
            return false;
         }
      }
      return true;
   }


   /**
    * Removes all validators.  Invoked when a new data object is loaded,
    * since the new data object's validators replace the old ones.
    */
   public void cleanValidators()
   {
      // A new list is created instead of clearing the old one, so an iterator that is already
      // running keeps the validators it started with.
      validators = new ArrayList<TWPropertyValidator>();
   }

   public void fireEditingStarted()
   {
      // Read-only editors send neither started nor ended editing events. This also means
      // isCurrentlyEditing is never set for them.
      if (isReadOnly())
         return;
      if (propertyEditorListeners.size() == 0)
         logger.warn("fireEditingStarted() -- nobody listening");
      Iterator<PropertyEditorEventListener> iter = propertyEditorListeners.iterator();
      while (iter.hasNext())
      {
         PropertyEditorEventListener listener = iter.next();
         listener.startedEditing(new PropertyEditorEvent(this));
      }
      isCurrentlyEditing = true;
   }

   public void fireEditingEnded()
   {
      if (isReadOnly())
         return;
      Iterator<PropertyEditorEventListener> iter = propertyEditorListeners.iterator();
      while (iter.hasNext())
      {
         PropertyEditorEventListener listener = iter.next();
         listener.endedEditing(new PropertyEditorEvent(this));
      }
      isCurrentlyEditing = false;
   }

   public void addPropertyEditorEventListener(PropertyEditorEventListener listener)
   {
      propertyEditorListeners.add(listener);
   }

   public void removePropertyEditorEventListener(PropertyEditorEventListener listener)
   {
      propertyEditorListeners.remove(listener);
   }


   protected TWEditor getTWEditor()
   {
      return (TWEditor) getAdapterFor(TWEditor.class);
   }

   /**
    * If you want your widget to have javascript collections (e.g. tw.local/page) then use this method
    * to add them to the JSDocument. Otherwise you don't need to do anything - javascript will work normally.
    */
   protected void addLocalEditorJSCollections(JSDocument doc)
   {
      TWEditor editor = (TWEditor) getAdapterFor(TWEditor.class);
      if (editor != null)
         editor.setupJavaScript(doc);
      else if (logger.isDebugEnabled())
         logger.debug("No adapter returned for TWEditor. JavaScript additions not active for " + this);
   }

   /**
    * If a property changes and it's the one we are editing then tell the widget about it.
    */
   public void propertyChange(final PropertyChangeEvent evt)
   {
      if (isChangeToEditedProperty(evt))
      {
         final Display display = PlatformUI.getWorkbench().getDisplay();
         // The widget must be updated on the SWT UI thread. Model events from other threads are
         // queued with asyncExec and run later, not while the caller waits.
         if (display.getThread() == Thread.currentThread())
         {
            doPropertyChange(evt);
         }
         else
         {
            display.asyncExec(new Runnable()
            {
               @UIThread
               public void run()
               {
                  doPropertyChange(evt);
               }
            });
         }
      }
   }

   private final void doPropertyChange(final PropertyChangeEvent evt)
   {
      try
      {
         Object newValue;
         // The value is re-read from the data object instead of being taken from the event, so the
         // widget always shows the model's current state. setValue is called only when the value
         // actually differs.
         newValue = getPropertyValue();
         final Object currentValue = getValue();
         if ((newValue == null && currentValue != null) || (newValue != null && !newValue.equals(currentValue)))
         {
            setValue(newValue);
         }
      }
      catch (IllegalAccessException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
      catch (NoSuchMethodException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
      catch (InvocationTargetException e)
      {
         AEPlugin.getAEPlugin().handleException(e);

      }
   }

   /**
    * Determine whether a given property change event affects the
    * property we are editing. Subclasses can extend the default behaviour if necessary.
    * @param evt
    * @return true if the event is for this editor's property
    */
   protected boolean isChangeToEditedProperty(final PropertyChangeEvent evt)
   {
      // A change event with a null property name would throw here. Subclasses that override this
      // can widen which events count as a change to the edited property.
      return evt.getPropertyName().equals(getPropertyName());
   }

   protected boolean validationForThisEditor(ValidationEvent event)
   {
      return event.getPropertyName().equals(getPropertyName());
   }
   
    public void validationStarted(ValidationEvent event)
    {
       if ( validationForThisEditor(event))
          clearValidationErrors();
    }

    public void validationEnded(ValidationEvent event)
    {
        // Nothing to do here
    }

    protected boolean validationForThisEditor(ValidationErrorEvent event)
    {
       return event.getError().getPropertyName().equals(getPropertyName());
    }
   public void validationErrorFound(ValidationErrorEvent event)
   {
      if ( validationForThisEditor(event))
         showValidationError(event.getError());
   }

   public void notifyChanged(Notification notification)
   {
       // Only single-value SET notifications are forwarded. ADD, REMOVE and the other EMF event
       // types are ignored, so changes to list features are not reflected in the editor.
       if (notification == null || notification.getEventType() != Notification.SET)
           return;
       // The feature is assumed to be an EStructuralFeature, and its name is matched against
       // propertyName by isChangeToEditedProperty.
       propertyChange(new PropertyChangeEvent(notification.getNotifier(), ((EStructuralFeature) notification.getFeature()).getName(), notification.getOldValue(), notification
               .getNewValue()));
   }

   public Notifier getTarget()
   {
       return null;
   }

   public void setTarget(Notifier newTarget)
   {
       // No implementation for now.
   }

   public boolean isAdapterForType(Object type)
   {
       return false;
   }

   /**
    * Subclasses <i>should not</i> override this method.
    *
    * Just sets the enabled/readonly flags, and calls a method which can be overridden and which will update the controls.
    */
   public final void setEnabled(boolean enabled)
   {
      // controls are updated only when the flag actually changes, so repeated calls are cheap.
      if (enabled == this.enabled) return;
      this.enabled = enabled;
      updateControls(enabled, readOnly);
   }

   public final boolean isEnabled()
   {
      return enabled;
   }

   /**
    * Subclasses <i>should not</i> override this method.
    *
    * Just sets the enabled/readonly flags, and calls a method which can be overridden and which will update the controls.
    */
   public final void setReadOnly(boolean readOnly)
   {
      if (readOnly == this.readOnly) return;
      this.readOnly = readOnly;
      updateControls(enabled, readOnly);
   }

   public void setEnabledAndReadOnly(boolean enabled, boolean readOnly)
   {
      // This updates both flags with a single updateControls call, rather than the two calls that
      // setEnabled followed by setReadOnly could make.
      if (enabled == this.enabled && readOnly == this.readOnly) return;
      this.enabled = enabled;
      this.readOnly = readOnly;
      updateControls(enabled, readOnly);
   }

   public final boolean isReadOnly()
   {
      return readOnly;
   }

   /**
    * Subclasses should override this method to map enabled/readonly onto their controls.
    * Just disabling a property editor is generally not good in terms of user experience so
    * disable the controls (setEnabled(false)) but make them readonly(setText(false)) at the same time.
    *
    * (For EMF property editors sometimes it makes more sense to call the setXXX() method,
    * since it will grey out the widgets and do some of this for us)
    *
    * This is <b>not</b> abstract, but blank, so we don't impose too much work on subclasses.
    *
    * @param enabled
    * @param readOnly
    */
   protected void updateControls(boolean enabled, boolean readOnly)
   {
   }

}
