/*
 * Shows the input parameter mapping table of an InvokeUcaComponent in a property sheet. When the
 * implementation bean is set, or its ucaRef property changes, the referenced UCA is looked up in
 * the repository library, then the process that UCA points to. One table row backed by a
 * ParameterMappingModel is then built for each input parameter of that process. The view listens
 * to every row model so that toggling useDefault enables or disables that row's value editor, and
 * it detaches those listeners and deletes the rows before building a new set.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.UcaMappingTabViewAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.apache.log4j.Logger;

public class UcaMappingTabView extends UcaMappingTabViewAG implements PropertyView {

  private static final Logger logger = Logger.getLogger(UcaMappingTabView.class);

  private UCATreeElement ucaElement; 
  private List<ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter>> inputParameterMappings;

  public UcaMappingTabView(TWToolkit twToolkit) {
    super(twToolkit);
  }

  /**
   * Overriding with an empty body keeps the superclass's add handling from running for this view.
   */
  @Override
  protected void dispatchObjectAdded(TWModelObject parent) {
    // Don't allow drop of elements on this table
  }

  @Override
  protected void dispatchObjectRemoved(TWModelObject parent) {
    // Don't allow drop of elements on this table

  }

  @Override
  protected void set_implBean(InvokeUcaComponent implBean) {
    // The superclass call comes first so implBean is set before setUcaRef reads it.
    if (logger.isDebugEnabled()) {
      logger.debug ("!!! UcaMappingTabView.set_implBean ");
    }
    super.set_implBean(implBean);
    setUcaRef(implBean.getUcaRef());
  }

  /**
   * Resolves the reference against the bean's versioning context; a null reference, a null bean or
   * an unresolved library item leaves the current UCA element and rows unchanged.
   */
  protected void setUcaRef(Reference<POType.UCA> ucaRef) {
    if (ucaRef != null && implBean != null) {
      TWLibraryItem<POType.UCA> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(implBean.getVersioningContext(), ucaRef);
      if (item != null) {
        setUcaElement((UCATreeElement) (Object) item.getElement());
      }
    }
  }

  public UCATreeElement getUcaElement() {
    return ucaElement;
  }

  /**
   * Each old model is detached and one table row is deleted per model, always at index 0, because
   * each removal shifts the remaining rows up; with three old models, row 0 is removed three
   * times.
   */
  private void removeOldParameters() {
    if (inputParameterMappings != null) {
      for (ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter> mapping : inputParameterMappings) {
        mapping.removePropertyChangeListener(this);
        removeInputProcessParameterMappingRow(0);
      }
    }
    // The list is replaced by an empty one, so it is non-null after the first call and
    // setUcaElement can add to it.
    inputParameterMappings = CollectionsFactory.newArrayList();

  }

  /**
   * A null element still clears the old rows and refreshes the table, leaving it empty; when a
   * process is found, implBean must already be set because reflectCurrentState is called on it.
   */
  public void setUcaElement(UCATreeElement newUcaElement) {
    this.ucaElement = newUcaElement;
    removeOldParameters();
    TWLibraryItem<POType.TWProcess> item = newUcaElement == null ? null : AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(newUcaElement.getVersioningContext(), newUcaElement.getProcessRef());
    TWTreeProcessElement processElement = null;
    if (item != null) {
      processElement = (TWTreeProcessElement) (Object) item.getElement();
      implBean.reflectCurrentState(processElement);
    }

    if (processElement != null) {
      // inputRow counts only input parameters, so it is the table index of the row just created
      // even when outputs are interleaved; parameters in, out, in give rows 0 and 1.
      int inputRow = 0;
      for (TWTreeProcessElement.TWTreeProcessParameter processParam : processElement.getParameters()) {
        if (processParam.isInput()) {
          //find the existing mapping for this parameter
          TWCallableInputParameterMapping<POType.ProcessParameter> mapping = implBean.findInputParameterMapping((TWCallableInputParameter) processParam);
          //	create the model
          ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter> model = ParameterMappingModel.createModel((TWCallableMapping) implBean, mapping, (TWCallableInputParameter) processParam, processParam.getVersioningContext());
          createNewInputProcessParameterMappingRow(model);

          inputParameterMappings.add(model);
          // Without a default the useDefault checkbox is forced false and disabled; with a default
          // already in use the value editor is disabled instead, the same state propertyChange
          // sets when useDefault later turns on.
          if (!processParam.isHasDefault()) {
            TWPropertyEditor useDefaultEditor = getInputProcessParameterMappingEditor(inputRow, "useDefault");
            useDefaultEditor.setValue(false);
            useDefaultEditor.setEnabled(false);
            getInputProcessParameterMappingEditor(inputRow, "useDefaultLabel").setEnabled(false);
          } else if (model.isUseDefault()) {
            TWPropertyEditor inputParameterMappingEditor = getInputProcessParameterMappingEditor(inputRow, "inputValue");
            if (inputParameterMappingEditor != null) {
              inputParameterMappingEditor.setEnabled(false);
            }
          }
          // This listener is what lets propertyChange react to useDefault; removeOldParameters
          // removes it again.
          model.addPropertyChangeListener(this);
          inputRow++;
        }
      }

    }
    updateInputProcessParameterMappingTableAfterRowChange();

  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    String evtPropertyName = evt.getPropertyName();
    Object source = evt.getSource();
    if (logger.isDebugEnabled()) {
      logger.debug ("!!! UcaMappingTabView.propertyChange propertyName = " + evtPropertyName + ", source = " + source);
    }
    // Only a real change of the referenced value reloads the UCA; idsEqual treats two nulls as
    // equal.
    if (source == implBean && "ucaRef".equals(evtPropertyName)) {
      if (!idsEqual(evt.getOldValue(), evt.getNewValue()))
        setUcaRef(POType.UCA.cast((Reference) evt.getNewValue()));
    } else if (source instanceof ParameterMappingModel.Input && "useDefault".equals(evtPropertyName)) {
      ParameterMappingModel.Input mapping = (ParameterMappingModel.Input) source;
      // The model's list position is its row, since rows and list entries are added together in
      // setUcaElement; a model not in the list gives -1 and is ignored.
      int row = inputParameterMappings.indexOf(mapping);
      if (row >= 0) {
        boolean useDefault = (Boolean) evt.getNewValue();
        getInputProcessParameterMappingEditor(row, "inputValue").setEnabled(!useDefault);
        // Turning useDefault on also clears the typed value; turning it off re-enables the editor
        // but leaves it empty.
        if (useDefault) {
          getInputProcessParameterMappingEditor(row, "inputValue").setValue(null);
        }
      }
    }
    super.propertyChange(evt);
  }

  private boolean idsEqual(Object id1, Object id2) {
    return id1 == null ? id2 == null : id1.equals(id2);
  }


}
