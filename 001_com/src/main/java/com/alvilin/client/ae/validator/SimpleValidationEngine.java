/*
 * Runs a set of validators, loaded once from an extension point, against one current BPD model and
 * reports progress and results to registered listeners. startValidation enables the engine,
 * switches the current model and its cached wrapper callback, schedules a run, and attaches a
 * structure listener to the diagram so that added or removed objects schedule another run. Each
 * run is a server job that calls destroyModel on the current callback, calls every validator in
 * turn, and notifies listeners after each one. It then hands the final error map to the listeners'
 * allValidatorsFinished through doUpdateUI. A single instance is created at class initialisation.
 */
package com.alvilin.client.ae.validator;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;
import com.alvilin.client.ae.validator.util.BPDModelWrapper;
import com.alvilin.client.ae.validator.util.BPDModelWrapper.BPDObjectTuple;
import com.alvilin.client.ae.validator.util.BPDModelWrapperCallback;
import com.alvilin.client.ae.validator.util.ValidationEngineListener;
import com.alvilin.client.ae.validator.util.Validator;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class manages the validators contributed through the extension point and runs them against
 * the current model. The errors found by the validators are passed on to the registered engine listeners.
 * 
 */

public class SimpleValidationEngine implements ValidationEngine
{
  /**
   * Gate checked by validateAllValidators; it starts false, so structure events do nothing until
   * startValidation or setEnabled(true).
   */
  private boolean enabled = false;
  private Set<Validator> validatorList = CollectionsFactory.newHashSet();
  /**
   * One wrapper callback per model seen, so returning to a model reuses its wrapper instead of
   * building a new one.
   */
  private Map<TWBPDAEModel, BPDModelWrapperCallback> modelMap;
  private TWBPDAEModel currentModel;
  private BPDModelWrapperCallback currentCallback;
  /**
   * A single shared instance, so the same object can be removed from one diagram and added to
   * another.
   */
  private TWModelObjectStructureChangeListener structureChangeListener = new TWModelObjectStructureChangeListener()
  {
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
      validateAllValidators();
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
      validateAllValidators();
    }
  };
  /**
   * Created lazily by add or remove; a LinkedHashSet notifies in registration order and ignores
   * duplicate registrations.
   */
  private Set<ValidationEngineListener> setOfListeners;

  public void addEngineListener(ValidationEngineListener listener)
  {
    if (setOfListeners == null)
    {
      setOfListeners = new LinkedHashSet<ValidationEngineListener>();
    }
    setOfListeners.add(listener);
  }

  public void removeEngineListener(ValidationEngineListener listener)
  {
    if (setOfListeners == null)
    {
      setOfListeners = new LinkedHashSet<ValidationEngineListener>();
    }
    setOfListeners.remove(listener);
  }
  

  public static SimpleValidationEngine getInstance()
  {
    return instance;
  }

  /**
   * Built eagerly, so the extension scan in the constructor runs when the class is initialised.
   */
  private static SimpleValidationEngine instance = new SimpleValidationEngine();
  private static final String VALIDATOR_PLUGIN = "alrano.ae.core.validator";

  private SimpleValidationEngine()
  {
    // Each contribution's class attribute is instantiated; one that fails is passed to the
    // plugin's exception handler and skipped, so the rest still load.
    EclipseExtensionsHelper.process(VALIDATOR_PLUGIN, new EclipseExtensionProcessor()
    {
      public Object process(IExtension extension, IConfigurationElement member)
      {
        try
        {
          Validator val = (Validator)member.createExecutableExtension("class");
          validatorList.add(val);
        }
        catch (CoreException e)
        {
          AEPlugin.getAEPlugin().handleException(e);
        }
        return null;
      }
    });
    modelMap = CollectionsFactory.newHashMap();
  }

  public void startValidation(TWBPDAEModel model)
  {
    setEnabled(true);
    // The listener comes off the old diagram before it is added again at the end, including when
    // the same model is passed a second time.
    if (currentModel != null)
    {
      this.currentModel.getDiagram().removeStructureChangeListener(structureChangeListener);
    }
    // Listeners hear of a model change only when the reference differs; repeating a start on the
    // same model skips that notice.
    if (currentModel != model)
    {
      currentModel = model;
      for (ValidationEngineListener l : setOfListeners)
        l.currentModelChanged(model);
    }

    if (modelMap.containsKey(currentModel))
    {
      currentCallback = modelMap.get(currentModel);

    }
    else
    {
      BPDModelWrapperCallback callback = new BPDModelWrapper(currentModel);
      currentCallback = callback;
      modelMap.put(currentModel, currentCallback);
    }

    // The run is scheduled before the listener is attached, so only later structure changes
    // schedule further runs.
    validateAllValidators();
    model.getDiagram().addStructureChangeListener(structureChangeListener);
  }

  /**
   * Disabling first makes any structure event that still arrives return early in
   * validateAllValidators; the current model and cached callback are kept.
   */
  public void stopValidation(TWBPDAEModel model)
  {
    setEnabled(false);
    model.getDiagram().removeStructureChangeListener(structureChangeListener);
  }

  /**
   * Schedules an asynchronous job and returns at once, so each trigger while enabled schedules its
   * own job.
   */
  private void validateAllValidators()
  {
    if (!isEnabled())
    {
      return;
    }
    new TWServerJob<Map<BpmnObjectId, Set<BPDObjectTuple>>>("Validating...")
    {
      @Override
      protected Map<BpmnObjectId, Set<BPDObjectTuple>> doServerOperation(IProgressMonitor monitor) throws Exception
      {
        if (currentCallback != null)
        {
          currentCallback.destroyModel();
        }

        for (Validator v : validatorList)
        {
          // The model and callback are read through the getters at each call, so they reflect the
          // fields at that moment, not at scheduling time.
          v.validate(getCurrentModel(), getCurrentCallback());
          // After each validator, listeners receive the wrapper's whole error map, and the monitor
          // advances by one unit.
          for (ValidationEngineListener l : setOfListeners)
            l.singleValidatorFinished(((BPDModelWrapper)getCurrentCallback()).getErrors());
          monitor.worked(1);
        }

        // This map becomes the argument of doUpdateUI below.
        return ((BPDModelWrapper)getCurrentCallback()).getErrors();
      }

      @Override
      protected void doUpdateUI(Map<BpmnObjectId, Set<BPDObjectTuple>> errors)
      {
        for (ValidationEngineListener l : setOfListeners)
          l.allValidatorsFinished(errors);
      }
    }.schedule();
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  /**
   * Listeners are notified on every call, even when the value does not change.
   */
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    if (isEnabled())
    {
      for (ValidationEngineListener l : setOfListeners)
        l.engineEnabled();
    }
    else
    {
      for (ValidationEngineListener l : setOfListeners)
        l.engineDisabled();
    }
  }

  private TWBPDAEModel getCurrentModel()
  {
    return currentModel;
  }

  private BPDModelWrapperCallback getCurrentCallback()
  {
    return currentCallback;
  }
}
