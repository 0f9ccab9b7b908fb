/*
 * Wraps one persistence object as an outline tree node: a TWProcessVariable, a TWProcessParameter,
 * an EpvProcessLink or a ResourceProcessLink. Its methods choose the icon, label, parent group,
 * children, name and binding text by testing the object's runtime type in that same order. Class
 * and linked item names are looked up on each call in the repository server node of
 * AlraNoLibraryModel, using the editor's versioning context; nothing is cached. Child nodes are
 * ServiceVariableParameterAdapters built from the variable's class properties, each with this
 * adapter as its parent.
 */
package com.alvilin.client.ae.sm.forms.service.model.variables;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.adapters.AbstractBPDWorkbenchAdapter;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.model.WorkbenchEquivalenceAdapter;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.util.ValidatorUtils;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServiceVariableAdapter implements
IWorkbenchAdapter,
WorkbenchEquivalenceAdapter,
IAdaptable,
IServiceSelectableVariable,
DragableBinding,
IActionFilter
{
  private static final Category logger = Category.getInstance(ServiceVariableAdapter.class);
  private static final ImageDescriptor bpmnPrivateVar  = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
  /**
   * The error variants are the base icons with the validator's error decoration added, built once
   * when the class loads.
   */
  private static final ImageDescriptor bpmnPrivateVarError = ValidatorUtils.getErrorDecorationImageDescriptor(bpmnPrivateVar);
  private static final ImageDescriptor bpmnInputVar = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);
  private static final ImageDescriptor bpmnInputVarError = ValidatorUtils.getErrorDecorationImageDescriptor(bpmnInputVar);
  private static final ImageDescriptor bpmnOutputVar  = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16);
  private static final ImageDescriptor bpmnOutputVarError = ValidatorUtils.getErrorDecorationImageDescriptor(bpmnOutputVar);
  private static final ImageDescriptor bpmnEpvVar = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_EXPOSED_PROCESS_VALUE_ELEMENT);
  private static final ImageDescriptor bpmnResourceVar = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_RESOURCEBUNDLE_16);
  private static final ImageDescriptor bpmnPrivateVarParam  = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_PARAM_16x16);
  private static final ImageDescriptor bpmnPrivateVarParamError = ValidatorUtils.getErrorDecorationImageDescriptor(bpmnPrivateVarParam);


  /**
   * Wrapped object, visible within the package; any type other than the four handled ones falls
   * through to the final branch of each method.
   */
  AbstractPO variable;
  private MPServiceEditor editor;

  /**
   * Gets the class of the variable. This is used to display child information
   * in the outline view.
   *
   * @return  The TWClass associated with the property or null it it can't be found
   *          (maybe the variable is a basic type that has no properties specified).
   */
  private TWClassTreeElement getPropertyClass() {
    // Only variables and parameters carry a class id; for link types item stays null, so the
    // result is null.
    TWLibraryItem item = null;
    if (variable instanceof TWProcessVariable) {
      item = getClassItem(((TWProcessVariable)variable).getClassId());
    } else if (variable instanceof TWProcessParameter) {
      item = getClassItem(((TWProcessParameter)variable).getClassId());
    }
    if (item != null) {
      // The library item's element is cast to TWClassTreeElement, so an item holding another
      // element type throws ClassCastException.
      return (TWClassTreeElement)item.getElement();
    }
    return null;
  }
  private TWLibraryItem getClassItem(Reference<POType.TWClass> classId) {
    // A null class id returns null without querying the library.
    if (classId != null) {
      return AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), classId);
    }
    return null;
  }

  public ServiceVariableAdapter(AbstractPO variable, MPServiceEditor editor) {
    this.variable = variable;
    this.editor = editor;
  }

  public Object[] getChildren(Object o) {
    // If no class is found, or the class has null properties, the result is an empty array, even
    // for a list variable.
    TWClassTreeElement propertyClass = getPropertyClass();
    if (propertyClass != null && propertyClass.getProperties() != null) {
      ArrayList list = new ArrayList();
      for (TWClassTreeElement.TWClassProperty property : propertyClass.getProperties()) {
        // One child per class property, in the order the class returns them, each pointing back to
        // this adapter.
        list.add(new ServiceVariableParameterAdapter(property, this));
      }
      // A list variable gets one extra child named listSelected, typed as a local reference to the
      // element class. A list variable whose class has two properties therefore shows three
      // children.
      if (isArrayOf()) {
        list.add(new ServiceVariableParameterAdapter(new TWClassTreeElement.TWClassProperty("listSelected", Reference.getLocalReference(getTWClass().getId()), false), this, "listSelected"));
      }
      return list.toArray();
    }
    return new Object[0];
  }

  /**
   * Private variables, input parameters and output parameters each have a plain icon and an
   * error-decorated one, chosen by ValidatorUtils.hasErrors. The two link types have a single icon
   * each, and any other type gets null.
   */
  public ImageDescriptor getImageDescriptor(Object object) {
    if (variable instanceof TWProcessVariable ) {
      TWProcessVariable var = (TWProcessVariable) variable;;
      if (ValidatorUtils.hasErrors(var)) {
        return bpmnPrivateVarError;
      } else {
        return bpmnPrivateVar;
      }
    } else if (variable instanceof TWProcessParameter ) {
      TWProcessParameter param  = (TWProcessParameter) variable;
      // Any parameter that is not an input parameter gets the output icon.
      if (param.isInputParameter()) {
        if (ValidatorUtils.hasErrors(param)) {
          return bpmnInputVarError;
        } else {
          return  bpmnInputVar;
        }
      } else {
        if (ValidatorUtils.hasErrors(param)) {
          return bpmnOutputVarError;
        } else {
          return  bpmnOutputVar;
        }
      }
    } else if (variable instanceof EpvProcessLink) {
      return  bpmnEpvVar;
    } else if (variable instanceof ResourceProcessLink) {
      return  bpmnResourceVar;
    }
    return null;
  }

  public String getLabel(Object o) {
    // Variables and parameters show their name, then the class display name in parentheses when
    // the lookup succeeds, then " (List)" for lists. A list variable order of class Customer gives
    // "order (Customer) (List)", or "order (List)" if the class is not found.
    if (variable instanceof TWProcessVariable ) {
      TWProcessVariable var = (TWProcessVariable) variable;
      if (var.getClassId() != null) {
        TWLibraryItem el = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), var.getClassId());
        return var.getName() + (el!= null?" ("+el.getDisplayName()+")":"") + (var.getIsArrayOf()?" (List)":"");
      } else {
        return var.getName();
      }
    } else if (variable instanceof TWProcessParameter ) {
      TWProcessParameter param  = (TWProcessParameter) variable;
      if (param.getClassId() != null) {
        TWLibraryItem el = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), param.getClassId());
        return param.getName() + (el!= null?" ("+el.getDisplayName()+")":"") + (param.getIsArrayOf()?" (List)":"");
      } else {
        return param.getName();
      }
    } else if (variable instanceof EpvProcessLink) {
      EpvProcessLink epvlink = (EpvProcessLink) variable;
      // Link nodes show the linked item's display name, falling back to a fixed placeholder when
      // the id is null or the item is not found.
      if (epvlink.getEpvId() != null) {
        TWLibraryItem el = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), epvlink.getEpvId());
        if (el!= null) {
          return el.getDisplayName();
        }
      }
      return "<epvlink>";
    } else if (variable instanceof ResourceProcessLink) {
      ResourceProcessLink res = (ResourceProcessLink) variable;
      if (res.getResourceBundleGroupId() != null) {
        TWLibraryItem el = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), res.getResourceBundleGroupId());
        if (el!= null) {
          return el.getDisplayName();
        }
      }
      return "<resourcelink>";
    } else {
      // Any other type shows the description of its Java class.
      return variable.getClass().toString();
    }
  }

  /**
   * Returns the editor's group object for the wrapped type, splitting parameters by the input flag
   * just as the icon does; any other type returns null.
   */
  public Object getParent(Object o) {

    if (variable instanceof TWProcessVariable ) {
      return editor.getVariablePrivate();
    } else if (variable instanceof TWProcessParameter ) {
      TWProcessParameter param  = (TWProcessParameter) variable;
      if (param.isInputParameter()) {
        return  editor.getVariableInput();
      } else {
        return  editor.getVariableOutput();
      }
    } else if (variable instanceof EpvProcessLink) {
      return  editor.getVariableEPV();
    } else if (variable instanceof ResourceProcessLink) {
      return  editor.getVariableResource();
    }	else {
      return null;
    }
  }


  public Object getAdapter(Class adapter) {
    if (adapter == IWorkbenchAdapter.class) {
      return this;
    }
    return null;
  }


  /**
   * Returns the wrapped persistence object itself, not this adapter.
   */
  public Object getSelectedObject() {
    return variable;
  }

  /**
   * Resolves the class again on each call through getPropertyClass; null for link types or when
   * the lookup fails.
   */
  public TWClassTreeElement getTWClass() {
    return getPropertyClass();
  }

  /**
   * Like getLabel, for the two link types this checks whether the library lookup found the item,
   * and returns null when it did not.
   */
  public String getName() {
    // Unlike getLabel, variables and parameters return the bare name with no class or list suffix;
    // any other type returns null.
    if (variable instanceof TWProcessVariable ) {
      return ((TWProcessVariable) variable).getName();
    } else if (variable instanceof TWProcessParameter ) {
      return  ((TWProcessParameter) variable).getName();
    } else if (variable instanceof EpvProcessLink) {
      EpvProcessLink epvlink = (EpvProcessLink) variable;
      if (epvlink.getEpvId() != null) {
        TWLibraryItem el = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), epvlink.getEpvId());
        return el != null ? el.getDisplayName() : null;
      } else {
        return null;
      }
    } else if (variable instanceof ResourceProcessLink) {
      ResourceProcessLink epvlink = (ResourceProcessLink) variable;
      if (epvlink.getResourceBundleGroupId() != null) {
        TWLibraryItem el = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), epvlink.getResourceBundleGroupId());
        return el != null ? el.getDisplayName() : null;
      } else {
        return null;
      }
    }
    return null;
  }

  /**
   * Builds the binding path text. Links give "tw.epv." or "tw.resource." plus the item display
   * name, or null when the id is null or the item is not found. Everything else gives "tw.local."
   * plus getName, with "[]" added for lists, so a list variable order yields "tw.local.order[]".
   */
  public String getBinding() {
    if (variable instanceof EpvProcessLink) {
      EpvProcessLink epvlink = (EpvProcessLink) variable;
      if (epvlink.getEpvId() != null) {
        TWLibraryItem el = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), epvlink.getEpvId());
        return el != null ? "tw.epv." + el.getDisplayName() : null;
      } else {
        return null;
      }
    } else if (variable instanceof ResourceProcessLink) {
      ResourceProcessLink res = (ResourceProcessLink) variable;
      if (res.getResourceBundleGroupId() != null) {
        TWLibraryItem el = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getVersioningContext(), res.getResourceBundleGroupId());
        return el != null ? "tw.resource." + el.getDisplayName() : null;
      } else {
        return null;
      }
    } else {
      return "tw.local."+getName()+(isArrayOf()?"[]":"");
    }
  }

  /**
   * Every library lookup in this class goes through this context, taken fresh from the editor's
   * library item on each call; subclasses may override it.
   */
  protected VersioningContext getVersioningContext() {
    return editor.getEditorLibraryItem().getVersioningContext();
  }

  /**
   * @return true if this is an array.
   */
  public boolean isArrayOf() {
    // Only variables and parameters can be lists; links and any other type report false.
    if (variable instanceof TWProcessVariable ) {
      return  ((TWProcessVariable) variable).getIsArrayOf();
    } else if (variable instanceof TWProcessParameter ) {
      return ((TWProcessParameter) variable).getIsArrayOf();
    }
    return false;
  }

  /**
   * Supplies the wrapped object's id as the value this node is compared by, rather than the
   * adapter instance.
   */
  public Object getEquivalenceObject(Object o) {
    return variable.getId();
  }

  public boolean testAttribute(Object target, String name, String value) {
    // Hands the writable-attribute check to the shared BPD adapter, passing target, name and value
    // unchanged.
    return AbstractBPDWorkbenchAdapter.testWritableAttribute(target, name, value);
  }
}
