/*
 * Runs the report editor's overview page. createPartControl builds a ReportOverviewView with this
 * controller as its adapter and then wires the listeners. The add and remove buttons of the EPV
 * link list and the tracking group link list run editor operations. The form text's links either
 * start a report playback or switch the report editor to another page. Operation failures are
 * logged and not rethrown, and a new editor model reaches the view through reflectNewAEEditorModel
 * as its bean.
 */
package com.alvilin.client.ae.forms.report.pages;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.actions.PlaybackReportAction;
import com.alvilin.client.ae.forms.report.controls.autogen.ReportOverviewControllerAG;
import com.alvilin.client.ae.forms.report.operations.AddEpvLinkOperation;
import com.alvilin.client.ae.forms.report.operations.AddTGLinkOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveEpvLinkOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveTGLinkOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.reporting.ReportingConstants;
import com.alvilin.client.ae.reporting.ReportingPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.lists.LibraryElementListEditor;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class ReportOverviewEditor extends ReportOverviewControllerAG
{
  private final static Logger logger = Logger.getLogger(ReportOverviewEditor.class);

  /**
   * These are matched against the href of the activated form text link in linkActivated, so the
   * markup's links must use exactly these strings.
   */
  private final static String TEST_HREF = "playback_report";
  private static final String GOTO_PAGES_HREF = "goto_pages";
  private static final String GOTO_CHARTS_HREF = "goto_charts";
  private static final String GOTO_DATASOURCES_HREF = "goto_datasources";

  /**
   * Set in createPartControl and null before it, so getPropertyView and the listener setup depend
   * on createPartControl having run first.
   */
  private ReportOverviewView view;

  @Override
  protected PropertyView getPropertyView()
  {
    return view;
  }

  public void createPartControl(Composite parent)
  {
    view = new ReportOverviewView( new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay()));
    view.setAdapter(this);
    view.createControl(parent);
    // addViewListeners reads the view's list editors and form text, so it can only run after
    // createControl has built them.
    addViewListeners();

    // FormText.setImage registers each image under a key that img tags in the form text markup can
    // refer to.
    FormText form = ((FormTextEditor) view.getTest()).getFormText();
    form.setImage("pages", ReportingPlugin.getDefault().getImage(ReportingConstants.IMAGE_REPORT_PAGE_16));
    form.setImage("charts", ReportingPlugin.getDefault().getImage(ReportingConstants.IMAGE_REPORT_CHART_16));
    form.setImage("datasources", ReportingPlugin.getDefault().getImage(ReportingConstants.IMAGE_REPORT_DATASOURCE_16));

    final LibraryElementListEditor epvLinks = (LibraryElementListEditor) view.getLinkedEpvs();
    // The list editor's table button at index 2 opens a library popup for EPVs. A chosen item is
    // linked through AddEpvLinkOperation, and a popup that returns nothing adds nothing.
    final Button addEpvButton = epvLinks.getTableButton(2);
    addEpvButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent selectionEvent) {
        TWLibraryItem selectedEpv = selectLibraryItem(addEpvButton, POType.Epv);
        if (selectedEpv != null)
          performOperationSafe(new AddEpvLinkOperation(report, selectedEpv));
      }
    });

    // Table button 8 hands the whole list editor, not a chosen item, to RemoveEpvLinkOperation.
    epvLinks.getTableButton(8).addSelectionListener(new SelectionAdapter() {
          @Override
          public void widgetSelected(SelectionEvent selectionEvent) {
            performOperationSafe(new RemoveEpvLinkOperation(report, epvLinks));
          }
        });
  }

  /**
   * Opens a LibraryQueryPopup for items of the given type, anchored at locationControl. It returns
   * the first selected element cast to TWLibraryItem, or null when the selection is null or empty;
   * only the first element is ever used.
   */
  private <T extends POType> TWLibraryItem selectLibraryItem(Control locationControl, T type) {
    LibraryQueryPopup libraryQueryPopup = new LibraryQueryPopup(new LibraryQuery(type, CollectionsFactory.newArrayList(), null), true, true);
    IStructuredSelection selection = libraryQueryPopup.open(locationControl, true, true);
    if (selection != null && selection.getFirstElement() != null)
      return (TWLibraryItem) selection.getFirstElement();
    return null;
  }

  @Override
  protected void addViewListeners()
  {
    // The generated listeners are registered first. The tracking group buttons below follow the
    // same index 2 and index 8 pattern as the EPV buttons in createPartControl.
    super.addViewListeners();
    
    final LibraryElementListEditor trackingGroupLinks = (LibraryElementListEditor) view.getLinkedTrackingGroups();
    final Button addTrackingGroupButton = trackingGroupLinks.getTableButton(2);
    addTrackingGroupButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent selectionEvent) {
        TWLibraryItem selectedTrackingGroup = selectLibraryItem(addTrackingGroupButton, POType.TrackingGroup);
        if (selectedTrackingGroup != null)
          performOperationSafe(new AddTGLinkOperation(report, selectedTrackingGroup));
      }
    });

    trackingGroupLinks.getTableButton(8).addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent selectionEvent) {
        performOperationSafe(new RemoveTGLinkOperation(report, trackingGroupLinks));
      }
    });
    
    FormText form = ((FormTextEditor) view.getTest()).getFormText();
    form.addHyperlinkListener(new IHyperlinkListener() {
      public void linkEntered(HyperlinkEvent hyperlinkEvent) {
      }

      public void linkExited(HyperlinkEvent hyperlinkEvent) {
      }

      public void linkActivated(HyperlinkEvent hyperlinkEvent) {
        Object href = hyperlinkEvent.getHref();

        if (TEST_HREF.equals(href)) {
          PlaybackReportAction action = new PlaybackReportAction();
          // The action is given the editor's own library item as its selection, with a null action
          // proxy, before run is called.
          StructuredSelection ss = new StructuredSelection(getEditorLibraryItem());
          action.selectionChanged(null, ss);
          action.run(null);
        } else {
          // -1 marks an href that is not a page link, and such links change nothing. For example
          // goto_charts sets newPage to 2, and the report editor shows its page at index 2.
          int newPage = -1;
          if (GOTO_PAGES_HREF.equals(href)) {
            newPage = 1;
          } else if (GOTO_CHARTS_HREF.equals(href)) {
            newPage = 2;
          } else if (GOTO_DATASOURCES_HREF.equals(href)) {
            newPage = 3;
          }
          if (newPage != -1) {
            getReportEditor().setActiveEditorPage(newPage);
          }
        }

      }
    });
  }

  /**
   * Runs the operation through performOperation and logs any ExecutionException together with the
   * operation instead of propagating it, so the button handler still returns normally when an
   * operation fails.
   */
  private void performOperationSafe(TWEditorOperation operation) {
    try {
      performOperation(operation);
    } catch (ExecutionException ee) {
      logger.error("Exception executing operation " + operation, ee);
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    Object s = evt.getSource();

    // Only events from property editors go on to the generated handler; events from any other
    // source are ignored here.
    if (s instanceof TWPropertyEditor) {
      super.propertyChange(evt);
    }
  }

  public void setFocus() {}

  @Override
  public void reflectNewAEEditorModel()
  {
    super.reflectNewAEEditorModel();
    // After the superclass has taken the new model, that model's report becomes the view's bean.
    setBeans( getModel().getReport() );
  }
}
