/*
 * Provides a property editor for choosing a historical or simulation scenario, where the string in
 * scenarioType sets the mode and decides which wizard, library query and load handler are used.
 * Picking an item from the library popup and creating one with a wizard both end in
 * changeValueWithItem. That method loads the item and, in the load handler's complete callback,
 * calls valueChanged with a scenario context built from the item and the loaded scenario. A
 * library listener is added when the widget is built and removed in doDispose, so these two calls
 * must stay paired.
 */
package com.alvilin.client.ae.analyzer.scenario;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.analyzer.scenario.historical.CreateNewHistoricalScenarioWizard;
import com.alvilin.client.ae.analyzer.scenario.historical.HistoricalScenarioAEModel;
import com.alvilin.client.ae.analyzer.scenario.historical.HistoricalScenarioLoadHandler;
import com.alvilin.client.ae.analyzer.scenario.simulation.CreateNewSimulationScenarioWizard;
import com.alvilin.client.ae.analyzer.scenario.simulation.SimulationScenarioAEModel;
import com.alvilin.client.ae.analyzer.scenario.simulation.SimulationScenarioLoadHandler;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryExtensionFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.optimizer.scenarios.AEHistoricalScenarioContext;
import com.alvilin.client.ae.optimizer.scenarios.AEScenarioContext;
import com.alvilin.client.ae.optimizer.scenarios.AESimulationScenarioContext;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.widgets.propertyeditors.common.AbstractSelectorEditor;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.ae.wizards.NewWizardItemCreatedListener;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Collections;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ScenarioSelector extends AbstractSelectorEditor
{
  private Composite parent;

  /**
   * Expected to be "historical" or "simulation". Any other value, null included, makes doCreateNew
   * and changeValueWithItem do nothing, and makes doSelect query simulation scenarios.
   */
  private String scenarioType;

  private static final ImageDescriptor simulationImageDescriptor =
      TWLibraryExtensionFactory.getInstance().getImageDescriptor(
          new TWTreeElement(null, ID.get(POType.SimulationScenario,
              "46ab33d6-3cf8-4cd3-bb72-8258fbc340c6"), null));

  private static final ImageDescriptor historicalImageDescriptor =
      TWLibraryExtensionFactory.getInstance().getImageDescriptor(
          new TWTreeElement(null, ID.get(POType.SimulationScenario,
              "46ab33d6-3cf8-4cd3-bb72-8258fbc340c6"), null));

  /**
   * Reacts only to library change type 0: it refreshes link enablement, then passes true when
   * there is no versioning context or the context is not at the tip.
   */
  private AlraNoLibraryListener libraryListener = new AlraNoLibraryListener()
  {
    @UIThread
    public void libraryChanged(int type, TWLibraryItem item)
    {
      if (type == 0)
      {
        ScenarioSelector.this.updateLinkEnablement();
        VersioningContext context =
            AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        ScenarioSelector.this.updateControls(true, context == null || !context.isTip());
      }
    }
  };

  /**
   * The link is enabled only when a value is set and its context allows hyperlinking; any non-null
   * value is assumed to be an AEScenarioContext, so another type fails on the cast.
   */
  protected void updateLinkEnablement()
  {
    setLinkEnabled(value != null && ((AEScenarioContext)value).canHyperlink());
  }

  /**
   * Changing the type clears the value through valueChanged(null), because a context of the old
   * kind no longer fits. Setting the same type keeps the value, and a null argument throws on
   * equals.
   */
  public void setScenarioType(String scenarioType)
  {
    String oldScenarioType = this.scenarioType;

    this.scenarioType = scenarioType;

    if (!scenarioType.equals(oldScenarioType))
    {
      valueChanged(null);
    }    
  }

  public String getScenarioType()
  {
    return scenarioType;
  }

  @Override
  protected void createEditorWidget(Composite parent, Map settings)
  {
    this.parent = parent;

    // Unlike setScenarioType, presetting the type from settings does not clear the value.
    if (settings.containsKey("scenarioType"))
    {
      this.scenarioType = (String)settings.get("scenarioType");
    }

    // The listener is registered before super builds the widgets and stays registered until
    // doDispose removes it.
    AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(libraryListener);
    super.createEditorWidget(parent, settings);
  }

  public Button getCreateNew()
  {
    return createNew;
  }

  protected boolean isHistorical()
  {
    return "historical".equals(getScenarioType());
  }

  protected boolean isSimulation()
  {
    return "simulation".equals(getScenarioType());
  }

  /**
   * The created item goes through changeValueWithItem, so the value is set exactly as if it had
   * been picked in the popup. For an unknown type no wizard opens.
   */
  protected void doCreateNew()
  {
    CreateNewBasicWizard wizard = null;

    if (isHistorical())
    {
      wizard = new CreateNewHistoricalScenarioWizard();
    }
    else if (isSimulation())
    {
      wizard = new CreateNewSimulationScenarioWizard();
    }

    if (wizard != null)
    {
      wizard.addItemCreatedListener(new NewWizardItemCreatedListener()
      {
        public void itemCreated(TWLibraryItem item)
        {
          changeValueWithItem(item);
        }
      });

      WizardDialog wizardDialog =
          new WizardDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), wizard);

      wizardDialog.open();
    }
  }

  protected void doDetach()
  {
  }

  protected void doSelect()
  {
    LibraryQuery query =
        new LibraryQuery(isHistorical() ? POType.HistoricalScenario : POType.SimulationScenario,
            Collections.emptyList(), null);

    LibraryQueryPopup popup = new LibraryQueryPopup(query, true, true);

    // The popup is anchored to the select button's screen position. For example, a button at (100,
    // 200) with height 25 gives (100, 200) as the anchor for opening upward and (100, 225) for
    // opening downward.
    Point from = select.toDisplay(new Point(0, 0));
    Point area = select.getSize();
    Point shell = popup.getShell().getSize();
    Point upBottomLeft = new Point(from.x, from.y);
    Point downTopLeft = new Point(from.x, from.y + area.y);

    // A null selection means the popup was cancelled, and only the first selected element is used.
    IStructuredSelection selection = popup.open(upBottomLeft, downTopLeft, false, true);

    if (selection != null)
    {
      if (selection.getFirstElement() != null)
      {
        final TWLibraryItem item = (TWLibraryItem)selection.getFirstElement();
        changeValueWithItem(item);
      }
    }
  }

  /**
   * The value is not set here but later, in the handler's complete callback, once the scenario has
   * loaded. A null item or an unknown type does nothing.
   */
  protected void changeValueWithItem(final TWLibraryItem item)
  {
    if (item != null)
    {
      if (isHistorical())
      {
        AlraNoLibraryModel.getRepositoryServerNode().load(item, new HistoricalScenarioLoadHandler()
        {
          @Override
          protected void complete(final HistoricalScenarioAEModel model)
          {
            ScenarioSelector.this.valueChanged(AEHistoricalScenarioContext.forScenario(item, model.getHistoricalScenario()));
          }
        });
      }
      else if (isSimulation())
      {
        AlraNoLibraryModel.getRepositoryServerNode().load(item, new SimulationScenarioLoadHandler()
        {
          @Override
          protected void complete(SimulationScenarioAEModel model)
          {
            ScenarioSelector.this.valueChanged(AESimulationScenarioContext.forScenario(item, model.getSimulationScenario()));
          }
        });
      }
    }
  }

  /**
   * Keeps the displayed selection and the link state in step with every value set.
   */
  @Override
  public void setValue(Object value)
  {
    super.setValue(value);

    setSelectedItem(value);
    updateLinkEnablement();
  }

  /**
   * Looks the item up again by its reference from the root, so the editor opens the repository's
   * current copy. Nothing opens if that lookup finds nothing.
   */
  protected void doLinkActivated()
  {
    Object selected = getSelectedItem();

    if (selected != null)
    {
      final AEScenarioContext context = (AEScenarioContext)selected;
      final TWLibraryItem item = context.getScenarioItem();
      if (item != null)
      {
        final TWLibraryItem currentItem =
            AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                item.getReferenceFromRoot());
        if (currentItem != null)
          TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(currentItem);
      }
    }
  }

  protected IWorkbenchAdapter getWorkbenchAdapter(Object selectedObject)
  {
    return scenarioContextAdapter;
  }

  /**
   * Fires valueChanged again with whatever is currently selected.
   */
  public void updateValue()
  {
    valueChanged(getSelectedItem());
  }

  /**
   * Shared by every instance. It presents contexts as a flat list with no children or parent,
   * using the context name as the label and an image chosen by scenario kind; non-context objects
   * get null.
   */
  private static final IWorkbenchAdapter scenarioContextAdapter = new IWorkbenchAdapter()
  {
    public Object[] getChildren(Object o)
    {
      return new Object[0];
    }

    public ImageDescriptor getImageDescriptor(Object object)
    {
      if (object instanceof AEScenarioContext)
      {
        AEScenarioContext sc = (AEScenarioContext)object;
        if (sc.isHistorical())
          return historicalImageDescriptor;
        else if (sc.isSimulation())
          return simulationImageDescriptor;
      }

      return null;
    }

    public String getLabel(Object object)
    {
      if (object instanceof AEScenarioContext)
      {
        AEScenarioContext sc = (AEScenarioContext)object;
        return sc.getName();
      }

      return null;
    }

    public Object getParent(Object o)
    {
      return null;
    }
  };

  @Override
  protected String getTooltip(final String defaultTooltip)
  {
    // Shows the selected context's description, falling back to the default tooltip.
    if ((getSelectedItem() instanceof AEScenarioContext))
    {
      return ((AEScenarioContext)getSelectedItem()).getDescription();
    }
    return super.getTooltip(defaultTooltip);
  }

  @Override
  protected void doDispose()
  {
    super.doDispose();

    // Removed after super's dispose so the listener no longer calls back into this editor.
    AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(libraryListener);
  }
}
