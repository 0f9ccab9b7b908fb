/*
 * Shows the server's runtime error log as a four-column table inside a workbench view. The content
 * provider pulls every error from a delegate on each refresh, and the label provider renders one
 * row per error. Selecting a row opens a detail dialog for that error. A toolbar action, also
 * registered as the workbench Refresh handler, re-runs the fetch by refreshing the viewer.
 */
package com.alvilin.client.ae.forms.error;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.dialog.RuntimeErrorDialog;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

import java.text.DateFormat;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

public class RuntimeErrorView extends ViewPart
{
    Action refresErrorsAction;
	private static final Logger logger = Logger.getLogger(RuntimeErrorView.class);
	/**
	 * Column headers, read in parallel with colWidths by index, so both arrays must keep the same
	 * length and the same order as the cases in ErrorLabelProvider.getColumnText.
	 */
	String[] cols = new String[] {"New", "Source", "Error", "Date"};
	/**
	 * Pixel widths, matched to cols position by position.
	 */
	int[] colWidths = new int[] {30,300,200,130};
	private TableViewer tableViewer;
	private IViewSite viewSite;

	
    public RuntimeErrorView() {
        super();
    }

    public void createPartControl(Composite parent) {
    	viewSite = getViewSite();
    	Table table = new Table(parent, SWT.FULL_SELECTION);
    	tableViewer = new TableViewer(table);

        for (int i=0;i<cols.length;i++) {
        	TableColumn column = new TableColumn(tableViewer.getTable(), SWT.LEFT);
        	column.setText(cols[i]);
        	column.setWidth(colWidths[i]);
        }
        
        tableViewer.getTable().pack();
        tableViewer.getTable().setHeaderVisible(true);
        tableViewer.setLabelProvider(new ErrorLabelProvider());
        tableViewer.setContentProvider(new ErrorContentProvider());
        // The view site serves only as a non-null input so the viewer asks the content provider
        // for its elements; getElements never reads it.
        tableViewer.setInput(viewSite);
        tableViewer.addSelectionChangedListener(new ErrorSelectionListener());
        
        // Refreshing makes the viewer call getElements again, which queries the server afresh
        // instead of reusing the earlier rows.
        refresErrorsAction = new Action() {
            public void run() {
            	tableViewer.refresh();
            }
        };
        
        refresErrorsAction.setText("Refresh");
        refresErrorsAction.setToolTipText("Refresh");
        refresErrorsAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REFRESH_16x16));

        /* Add a button on the toolbar to refresh the list from the server */
        IActionBars bars = getViewSite().getActionBars();
        bars.getToolBarManager().add(refresErrorsAction);
        // Registering under the standard Refresh action id lets the workbench's Refresh command
        // run this same action while the view is active.
        bars.setGlobalActionHandler(ActionFactory.REFRESH.getId(),refresErrorsAction);
    }

    public void setFocus() {
    	tableViewer.getControl().setFocus();
    }
    
    class ErrorContentProvider implements IStructuredContentProvider {
		public void dispose() {			
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		/**
		 * Fetches all errors on every call. If the delegate throws AlraNoException, the message is
		 * logged and an empty array is returned, so the table shows no rows instead of failing.
		 */
		public Object[] getElements(Object input) {
			RuntimeError[] errs;
			try{
				errs = RuntimeErrorAPIDelegateFactory.getInstance().newInstance().findAllErrors();
			}catch (AlraNoException e){
				logger.error("Failed loading error log: "+e.getMessage());
				errs = new RuntimeError[0];
			}
			return errs; 
		}
    }

    class ErrorSelectionListener implements ISelectionChangedListener
    {
        public void selectionChanged(SelectionChangedEvent event)
        {
        	// Each selection change whose first element is a RuntimeError opens a new detail
        	// dialog. Other elements do nothing.
        	if(event.getSelection() == null) return;
            Object sel = ((StructuredSelection)event.getSelection()).getFirstElement();
            if(sel instanceof RuntimeError)
            {
            	Shell rootShell = AEPlugin.getAEPlugin().getActiveWorkbenchShell();
            	RuntimeErrorDialog dlg = new RuntimeErrorDialog(rootShell, (RuntimeError)sel);
            	dlg.open();
            }
        }
    }
    
    class ErrorLabelProvider extends LabelProvider implements ITableLabelProvider {	

		public Image getColumnImage(Object item, int col) {
			// Only the first ("New") column carries an icon, and it is the same shared element
			// image for every row.
			if(col>0) return null;
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
		}

		public String getColumnText(Object item, int col) {
			RuntimeError err = (RuntimeError)item;
			switch(col){
			case 0:
				// The "New" column shows no text, only its icon.
				return "";
			case 1:
				StringBuilder res = new StringBuilder();
				// Joins the trace element names with "/"; for example, names A, B, C give "A/B/C",
				// and an empty trace gives an empty string.
				for(int i=0;i<err.getTwTrace().size();i++){
					res.append(err.getTwTrace().get(i).getName());
					if(i!=err.getTwTrace().size()-1)res.append("/");
				}
				return res.toString();
			case 2:
				return err.getErrorMessage();
			case 3:
				// Formats the timestamp in the default locale's date-time style.
				DateFormat df = DateFormat.getDateTimeInstance();
				return df.format(err.getTimestamp());
			}
			// Reached only for a column index outside 0..3, for instance if cols gains an entry
			// without a matching case.
			throw new RuntimeException("Undefined column for RuntimeErrorView");
		}
    }
}
