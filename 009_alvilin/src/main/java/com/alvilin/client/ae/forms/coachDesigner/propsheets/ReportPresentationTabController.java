/*
 * Property-sheet controller for a report control in the coach designer: it resolves the control's
 * report element to a library report, keeps the element's filter list in step with that report's
 * layout links, and turns edits to the name, page and filter table into editor commands or
 * designer refreshes. setModel loads the report and prunes filters before binding the beans.
 * getView builds the view once and subscribes to library changes, and doDispose removes that
 * subscription. The model, the report element and the loaded report are shared by every handler,
 * so reportPO is reloaded whenever the reference changes.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ReportPresentationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.ReportFiltersPopup;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ReportPagesComboContentProvider;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.ReportDocument;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;

public class ReportPresentationTabController extends ReportPresentationTabControllerAG implements AlraNoLibraryListener
{
  private static final Logger logger = Logger.getLogger(ReportPresentationTabController.class);

  /**
   * Built once in getView and disposed in doDispose; getPropertyView hands it to the base class.
   */
  private ReportPresentationTabView view;
  private XmlObject model;
  /**
   * Library report loaded for the current reference or name. It is null when none is found or the
   * lookup failed, which turns off filter pruning and empties the page combo.
   */
  private Report reportPO;
  private ReportDocument.Report report;
  /**
   * A single instance, so doDispose removes the same object that libraryChanged may have added.
   */
  private TabRefreshListener tabRefreshListener = new TabRefreshListener();

  /**
   * Value given to a new filter whose layout link has no default value.
   */
  private static final String DEFAULT_FILTER_TABLE_RECORD = "Click to edit";
  /**
   * Namespace used to build the attribute and child names that are stripped when a report is
   * detached.
   */
  private static final String TW_NAMESPACE_URI =
      "http://alvilin.com/schema/coachdesigner";


  @Override
  protected PropertyView getPropertyView()
  {
    return view;
  }


  /**
   * The model must be a Control carrying a report element, or the casts throw. model keeps the
   * whole control for designer refreshes, while report points at its report child.
   */
  public void setModel(Object model)
  {
    this.model = (XmlObject)model;
    report = ((ControlDocument.Control)model).getReport();

    ThunderdomeMarker.todo("THU-2347");

    //
    // Resolve the control to a particular report; the PO reference is persisted in the schema
    // as an external string, otherwise fall back to the report name.
    //
    if ( report.getReference() != null )
    {
      Reference<POType.Report> reportRef = POType.Report.cast(Reference.fromExternalString(report.getReference()));
      reportPO = loadReportPO(reportRef);
    }
    else
    {
    	reportPO = loadReportPO(report.getName());
    }


    ////////
    // determine if any filters need mapped
    ////////

    ThunderdomeMarker.todoNeedsIssue("Here we are doing destructive parameter mapping on the source object");

    // Only a changed model is refreshed and saved, so opening an unchanged control does not write
    // to the service. As in TabRefreshListener, only a clean editor is saved; with the user's own
    // pending edits the refresh leaves the editor dirty, and the remapped filters are saved with them.
    boolean isModelChanged = fixFilterParametersValues();
    if (isModelChanged)
    {
      // Read before the refresh, so the save decision reflects the editor's state from before this
      // change.
      boolean wasDirtyBefore = getMPServiceEditor().isDirty();
      // need to be able to get the model object refreshed in case it was not already been that way
      refreshObjectModel();
      // save the remapped filters so they are not silently reverted
      if (!wasDirtyBefore)
      {
        getMPServiceEditor().doSave(null);
      }
    }

    // Beans are bound only after pruning, so the editors show the filters that remain after
    // removal.
    setBeans(report);
    updateReportSettings();
  }


  private XmlObject getModel()
  {
    return model;
  }

  /**
   * Pushes the report element into the name, page and filter editors, skipping any editor that is
   * absent or whose widget is disposed. The name editor gets a Reference when one is stored, as
   * attachReport writes it, and otherwise the plain name string.
   */
  public void updateReportSettings()
  {
    LibraryElementSelectorEditor nameEditor =
        (LibraryElementSelectorEditor)getPropertyView().getPropertyEditor("ReportName");
    if ((nameEditor != null) && (!nameEditor.getControl().isDisposed()))
    {
      //
      // Prefer the stored library reference; fall back to the report name when there is none.
      //
      if ( report.getReference() != null )
      {
        Reference<POType.Report> reportRef = POType.Report.cast(Reference.fromExternalString(report.getReference()));
        nameEditor.setValue(reportRef);
      }
      else
      {
    	nameEditor.setValue(report.getName());
      }
    }

        ComboPropertyEditor comboEditor =
            (ComboPropertyEditor)getPropertyView().getPropertyEditor("DisplayPage");
        // With no loaded report the combo gets a null page as well as a null report, so a stale
        // page id is not shown.
        if ((comboEditor != null) && (!comboEditor.getCombo().isDisposed()))
        {
          ((ReportPagesComboContentProvider)comboEditor.getContentProvider()).setReport(reportPO, reportPO != null ? report.getDisplayPage() : null);
        }

    TableEditor tableEditor =
        (TableEditor)getPropertyView().getPropertyEditor("filterParametersEditor");
    if ((tableEditor != null) && (!tableEditor.getTWTable().isDisposed()))
    {
      tableEditor.setValue(report.getFilterArray());
    }
  }
  /**
   * A null reference gives null without a lookup. A lookup failure is first passed to the plugin's
   * exception handler and then also gives null.
   */
  private Report loadReportPO(Reference<POType.Report> reportRef)
  {
    if (reportRef != null)
    {
      try
      {
        return ReportFactory.getInstance().findQuietlyByPrimaryKey(getServiceVersioningContext(),
                                                                    reportRef);
      }
      catch (AlraNoException e)
      {
        AEPlugin.getAEPlugin().handleException(e);
        return null;
      }
    }

    return null;
  }

  /**
   * Lookup by name, used when the control has no stored reference. Errors are handled the same way
   * and give null.
   */
  private Report loadReportPO(String reportName)
  {
    try
    {
      return ReportFactory.getInstance().findByName(getServiceVersioningContext(),
                                                                  reportName);
    }
    catch (AlraNoException e)
    {
      AEPlugin.getAEPlugin().handleException(e);
      return null;
    }
  }

  /**
   * Every report and library lookup in this controller goes through this versioning context of the
   * service being edited.
   */
  private VersioningContext getServiceVersioningContext()
  {
    return getCoachDesignerEditor().getMPServiceEditor().getServiceModel()
                                   .getService().getVersioningContext();
  }

  /**
   * Any change in the table model refreshes the designer's copy of the control. The Add and Remove
   * buttons edit the element's filter list directly and then push it back into the table. Called
   * from addViewListeners, so it runs once per view creation.
   */
  private void bindFilterTableButtons()
  {

    TableEditor tableEditor =
        (TableEditor)getPropertyView().getPropertyEditor("filterParametersEditor");

    tableEditor.getTableModel().addPropertyChangeListener(new PropertyChangeListener(){
      public void propertyChange(PropertyChangeEvent evt)
      {
        refreshObjectModel();
      }});

    //
    // Add button (2): pick a layout link from the report and add it as a filter
    //

    tableEditor.getStandardButton(TWTable.BUTTON_ADD).addSelectionListener(
    		new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
				    // Opens a popup on the loaded report's layout links; a null result, as from a
				    // cancelled popup, leaves everything unchanged.
				    ReportFiltersPopup propSheetExample = new ReportFiltersPopup( reportPO, ( (Control) e.getSource() ).getShell() );
					ReportDatasourceLayoutLink popupSelection = (ReportDatasourceLayoutLink) propSheetExample.openAndReturn((Control) e.getSource());
					if (popupSelection != null)
					{
				        TableEditor tableEditor =
					        (TableEditor)getPropertyView().getPropertyEditor("filterParametersEditor");

					    // The new filter takes the chosen link's name, so layoutLinkExists keeps
					    // it on later pruning as long as a link with that name remains.
					    ReportDocument.Report.Filter newFilter = report.addNewFilter();
					    newFilter.setName(popupSelection.getName());

					    // try to comply with the default value selected when possible
					    if (popupSelection.getDefaultValue() != null)
					    {
					    	newFilter.setStringValue(popupSelection.getDefaultValue());
					    }
					    else
					    {
						    newFilter.setStringValue(DEFAULT_FILTER_TABLE_RECORD );
					    }
					    // The filter was added to the XML and not through the table model, so the
					    // table is reset from the element's array and the designer is refreshed by
					    // hand.
					    tableEditor.setValue(report.getFilterArray());
					    refreshObjectModel();
					}
				}
			});

    //
    // Remove button (8): remove the selected filters
    //

    tableEditor.getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener(
        new SelectionAdapter(){
          public void widgetSelected(SelectionEvent e)
          {
        	  TableEditor tableEditor =
        	        (TableEditor)getPropertyView().getPropertyEditor("filterParametersEditor");

        	  TableViewer viewer = tableEditor.getTableViewer();
        	  // Each removal shifts later rows up by one, so remaining selected indices above the
        	  // removed one are decremented. Example: selection {1, 3} removes row 1, turns 3 into
        	  // 2, then removes row 2, which is the original row 3.
        	  int[] selected = viewer.getTable().getSelectionIndices();
        	  for(int i = 0;i < selected.length;i++)
        	  {
        		  int selectedIndex = selected[i];
        		  report.removeFilter(selectedIndex);
        		  for(int j=i+1;j < selected.length;j++)
        		  {
        			  int stillSelecting = selected[j];
        			  if (stillSelecting > selectedIndex)
        			  {
        				  selected[j] -= 1;
        			  }
        		  }

        	  }
        	  view.getFilterParametersEditor().setValue(report.getFilterArray());
              refreshObjectModel();
          }});
  }

  /**
   * Only the first call creates the view, binds this controller as its adapter, builds widgets and
   * listeners, and subscribes to library changes; later calls return the existing control.
   */
  public Control getView(Composite parent, TWToolkit toolkit)
  {
    if (view == null)
    {
      view = new ReportPresentationTabView((toolkit));
      view.setAdapter(this);
      view.createControl(parent);
      addViewListeners();

      AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
    }
    return view.getControl();
  }

  @Override
  protected void addViewListeners()
  {
    super.addViewListeners();
    bindFilterTableButtons();
  }

  @Override
  public void doDispose()
  {
    if (view != null)
    {
      view.dispose();
    }
    // The part listener is removed whether or not libraryChanged ever added it.
    AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
    ((MPServiceEditor) getEditor().getMainEditor()).getEditorSite().getPage()
                                                   .removePartListener(tabRefreshListener);
    super.doDispose();
  }



  /**
   * The designer reloads the whole control, not just its report child.
   */
  private void refreshObjectModel()
  {
    getCoachDesignerEditor().refreshObject(getModel());
  }

  /**
   * Undoable switch of the attached report. execute passes no page, so attachReport picks the new
   * report's default page. undo reattaches oldReport with the page captured before the switch, and
   * a null oldReport makes undo detach the report.
   */
  protected class AttachReportCommand extends Command
  {
    private Reference<com.alvilin.client.persistence.common.POType.Report> oldReport;
    private Reference<com.alvilin.client.persistence.common.POType.Report> newReport;
    private String oldDisplayPage;

    public AttachReportCommand(Reference<POType.Report> oldReport, Reference<POType.Report> newReport, String oldDisplayPage)
    {
      this.oldReport = oldReport;
      this.newReport = newReport;
      this.oldDisplayPage = oldDisplayPage;
    }

    @Override
    public void execute()
    {
      attachReport(newReport, null);
    }

    @Override
    public void undo()
    {
      attachReport(oldReport, oldDisplayPage);
    }
  }

  /**
   * A found report clears all filters and takes its name, reference and page from the library.
   * With no report, the name and reference attributes and the DisplayPage child are removed.
   */
  protected void attachReport(Reference<POType.Report> reportRef, String displayPage)
  {
    //
    // Load the report for reportRef; if none is found the reference is cleared
    //
    reportPO = loadReportPO(reportRef);
    // Existing filters were bound to the previous report's layout links, so they are emptied
    // first. The library item's name and root reference are then written, so later setModel and
    // updateReportSettings calls resolve the same report.
    if (reportPO != null)
    {
      report.setFilterArray(new ReportDocument.Report.Filter[0]);
      TWLibraryItem<POType.Report> item =
        AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
          getServiceVersioningContext(), reportRef);
      report.setName(item.getName());
      report.setReference( Reference.toExternalString(item.getReferenceFromRoot()));
      // A non-empty requested page wins. A null or empty page falls back to the report's default
      // page id, and with no default page the DisplayPage is cleared.
      if (displayPage != null && displayPage.length() > 0)
        report.setDisplayPage(displayPage);
      else {
        //
        // fall back to the report's default page, if any
        //
        if ( reportPO.getDefaultReportPage() != null )
          report.setDisplayPage(ID.toExternalString(reportPO.getDefaultReportPage().getId()));
        else
          report.setDisplayPage(null);
      }
    }
    else
    {
      XmlCursor cursor = report.newCursor();
      cursor.removeAttribute(new QName(TW_NAMESPACE_URI, "name"));
      cursor.removeAttribute(new QName(TW_NAMESPACE_URI, "reference"));
      // toChild moves the cursor only when a DisplayPage child exists, so removeXml deletes that
      // element and nothing else.
      if ( cursor.toChild(TW_NAMESPACE_URI, "DisplayPage"))
    	  cursor.removeXml();
    }

      // The editors are refreshed from the element before the designer reloads the control.
      updateReportSettings();
    getCoachDesignerEditor().refreshObject(model);
  }

  /**
   * Only ReportName and DisplayPage are handled; changes from other editors are ignored here. A
   * name change becomes an AttachReportCommand that records the current page for undo. A page
   * change becomes a generic property command on the report element.
   */
  protected void propertyHasChanged(TWPropertyEditor editor,
                                    Object oldValue, Object newValue)
  {
    if ( logger.isDebugEnabled())
      logger.debug("propertyHasChanged(" + editor.getName() + ", " + oldValue + ", " + newValue + ")");

    if ("ReportName".equals(editor.getName()))
    {
      getEditor().executeCommand(new AttachReportCommand(castToReference(oldValue), castToReference(newValue), report.getDisplayPage()));
    }
    else if ("DisplayPage".equals(editor.getName()))
    {
      getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(),
                                                                    getModel(), report, "displayPage",
                                                                    oldValue,
                                                                    newValue));
    }
  }

  /**
   * Editors may report a value as an external string or as a Reference, and both become a report
   * reference. Anything else, null included, gives null, which attachReport treats as detaching
   * the report.
   */
  private Reference<POType.Report> castToReference(Object value)
  {
    if (value instanceof String)
    {
      return POType.Report.cast(Reference.fromExternalString((String)value));
    }
    else if (value instanceof Reference<?>)
    {
      return POType.Report.cast((Reference)value);
    }

    return null;
  }

  /**
   * Reacts only to replaced items whose id matches the loaded report. The report is reloaded and
   * its filters pruned at once, but the designer refresh and the save wait for the next activation
   * of the main editor through tabRefreshListener.
   */
  public void libraryChanged(int change, TWLibraryItem item)
  {
    switch (change)
    {
      // library item replaced
      case LIBRARY_CHANGE_ITEM:
      {
        if (item != null)
        {
          if (reportPO != null && item.getId().equals(reportPO.getId()))
          {
            reportPO = loadReportPO(POType.Report.cast(item.getReferenceFromRoot()));

            boolean isModelChanged = fixFilterParametersValues();
            if (isModelChanged)
            {
              // wait until the editor is activated again, then refresh and save the remapped model
              getMPServiceEditor().getEditorSite().getPage().addPartListener(tabRefreshListener);
            }
          }
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Returns whether the element lost any filters, and touches nothing when no report is loaded. A
   * locally modified report drops every filter and reports a change even if the list was already
   * empty. Otherwise each filter whose name matches no layout link is removed. Example: filters A
   * and B, with a layout link named only A, removes B and returns true.
   */
  private boolean fixFilterParametersValues()
  {
    if (reportPO == null)
    {
      return false;
    }

    boolean didModelActualyChanded = false;

    if ( reportPO.isLocallyModified() )
    {
      // if there is a local modification we can not assume anything is the same about
      // the target report, so we will just remove everything
      didModelActualyChanded = true;
      removeAllFilters();
    }
    else
    {
      // the report is the same physical report, we need to clean up the values
      for ( ReportDocument.Report.Filter filter : report.getFilterArray() )
      {
        if ( !layoutLinkExists(filter) )
        {
          if ( removeFilter(filter) )
          {
            didModelActualyChanded = true;
          }
        }
      }
    }

    return didModelActualyChanded;
  }

  private void removeAllFilters()
  {
    // all filters are unbound; remove from the end so the indices stay valid
    ReportDocument.Report.Filter[] filterArray = report.getFilterArray();
    for ( int index = filterArray.length - 1; index >= 0; index-- )
    {
      report.removeFilter(index);
    }
  }


  /**
   * Removes the first filter in the current array that equals the given one, and returns false
   * when none does.
   */
  private boolean removeFilter(ReportDocument.Report.Filter filterToRemove )
  {
    // remove the item
    ReportDocument.Report.Filter[] filterArray = report.getFilterArray();
    for ( int index = 0; index < filterArray.length; index++ )
    {
      if (filterArray[index].equals( filterToRemove ))
      {
        report.removeFilter(index);
        return true;
      }
    }
    return false;
  }

  /**
   * A filter counts as bound when any layout link of any datasource of the loaded report has
   * exactly its name. reportPO must be non-null here.
   */
  private boolean layoutLinkExists(ReportDocument.Report.Filter filter)
  {
    Iterator<ReportDatasource> iter = reportPO.getReportDatasources().iterator();
    while ( iter.hasNext() )
    {
      ReportDatasource datasource = iter.next();
      List<ReportDatasourceLayoutLink> datasourceLayoutLinks = datasource.getReportDatasourceLayoutLinks();
      for ( int index = 0; index < datasourceLayoutLinks.size(); index++ )
      {
        ReportDatasourceLayoutLink datasourceLayoutLink = datasourceLayoutLinks.get(index);
        if (filter.getName().equals(datasourceLayoutLink.getName()))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The main editor is cast to MPServiceEditor; the save paths and doDispose all rely on that
   * type.
   */
  private MPServiceEditor getMPServiceEditor()
  {
    return ((MPServiceEditor) getEditor().getMainEditor());
  }

  /**
   * Refreshes the filter table and model when the main editor is activated, saving if it was not dirty before.
   */
  class TabRefreshListener implements IPartListener2
  {
    /**
     * Only activation of this controller's main editor counts. The table is repopulated from the
     * element and the designer is refreshed. The listener stays registered until doDispose, so
     * later activations repeat this step.
     */
    public void partActivated(IWorkbenchPartReference partRef)
    {
      if (partRef.getPart(false) == getEditor().getMainEditor())
      {
        TableEditor tableEditor =
          (TableEditor)getPropertyView().getPropertyEditor("filterParametersEditor");
        tableEditor.setValue(report.getFilterArray());
        boolean wasDirtyBefore = getMPServiceEditor().isDirty();
        refreshObjectModel();
        if (!wasDirtyBefore)
        {
          getMPServiceEditor().doSave(null);
        }
      }
    }
    public void partBroughtToTop(IWorkbenchPartReference arg0) { }
    public void partClosed(IWorkbenchPartReference arg0) { }
    public void partDeactivated(IWorkbenchPartReference arg0) { }
    public void partHidden(IWorkbenchPartReference arg0) { }
    public void partInputChanged(IWorkbenchPartReference arg0) { }
    public void partOpened(IWorkbenchPartReference arg0) { }
    public void partVisible(IWorkbenchPartReference arg0) { }
  }
}
