/*
 * Shows one stored runtime error of a process instance in a resizable dialog. The dialog has a
 * banner with the instance name, a clickable trace and the error time, then the message and
 * details, plus a Java stack trace panel that starts hidden. openRuntimeErrorDialog fetches the
 * error from the debug server and opens the dialog, or shows a warning when the lookup throws.
 * createDialogArea stores widgets in fields that the button listeners read later. The copy button
 * gathers the message, details and both traces into the clipboard, and the More button toggles the
 * stack trace panel through switchMore.
 */
package com.alvilin.client.ae.dialog;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.TwTraceWidget;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.RuntimeErrorAPIDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.RuntimeError;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;

import java.text.DateFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RuntimeErrorDialog extends Dialog {

	/**
	 * The error being shown; createDialogArea and the copy listener read it directly.
	 */
	RuntimeError err;
	private Composite root;
	private Composite moreContainer;
	private Button moreButton;
	/**
	 * Button id of the More toggle, also set as the return code on each toggle.
	 */
	public final static int MORE = 9999;
	private Text message;
	private Text details;
	/**
	 * Clipboard on the shell's display, filled by the copy button.
	 */
	private Clipboard cb;
	public final static int COPY = 1000;

	public RuntimeErrorDialog(Shell shell, RuntimeError sel) {
		super(shell);
		cb = new Clipboard(shell.getDisplay());
		err = sel;
	}

	/**
	 * The instance id is turned into a BPDInstance ID for the lookup; an AlraNoException from
	 * fetching or opening shows a warning instead of the dialog.
	 */
	public static void openRuntimeErrorDialog(Shell shell, BPDInstanceId instanceId){
		try {
			RuntimeErrorAPIDelegate apiDelegate = AlraNoLibraryModel.getDebugServerNode().getRuntimeErrorAPI();
			RuntimeError error = apiDelegate.findErrorByInstanceId(ID.get(POType.BPDInstance,instanceId.getData()));
			RuntimeErrorDialog dialog = new RuntimeErrorDialog(shell, error);
			dialog.open();
		} catch (AlraNoException e1) {
			MessageDialog
			.openWarning(shell,
					"No error info saved.",
			"There is no detailed error information saved for this error.");
		}
	}
	@Override
	protected Control createDialogArea(Composite parent) {

		// The banner composite and separator are added to parent before super.createDialogArea
		// runs, so they sit above the standard content area.
		getShell().setText("Runtime Error Information");

		// draw banner title
		Composite titleArea = new Composite(parent, SWT.NONE);
		titleArea.setBackgroundMode(SWT.INHERIT_DEFAULT);
		GridData rl = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		titleArea.setLayoutData(rl);
		titleArea.setBackground(getShell().getDisplay().getSystemColor(
				SWT.COLOR_WHITE));
		// Two columns: the title, trace and date stack in the first, and the image canvas fills
		// the second across three rows through verticalSpan.
		GridLayout gl = new GridLayout(2, false);
		titleArea.setLayout(gl);

		Label title = new Label(titleArea, SWT.NONE);
		title.setFont(JFaceResources.getBannerFont());
		
		GridData titleGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true);
		titleGD.horizontalIndent = 6;
		title.setLayoutData(titleGD);
		try {
			BPDEngineServicesDelegate bpdEngineServices = AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices();
			BPDInstanceDescriptor instDescr = bpdEngineServices.describeBPDExecutionContext(new BPDInstanceId(err.getInstanceId()));
			String instanceName = instDescr.getInstanceName();
			title.setText("Runtime Error in \""+(instanceName == null ? "<none>" : instanceName)+"\"");			
		} catch (AlraNoException e) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
		// paint the banner
		Canvas titleBanner = new Canvas(titleArea, SWT.NONE) {
			public Point computeSize(int widthHint, int heightHint,
					boolean changed) {
				// Fixed 75x66 size whatever hints are given; the image is drawn at the origin on
				// every paint.
				return new Point(75, 66);
			}
		};
		final Image image = AEPlugin.getAEPlugin().getImage(
				AEConstants.IMAGE_WIZARD_NEW_BPD);
		titleBanner.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				e.gc.drawImage(image, 0, 0);
			}
		});

		GridData titleBannerGd = new GridData(SWT.FILL, SWT.FILL, false, false);
		titleBannerGd.verticalSpan = 3;
		titleBanner.setLayoutData(titleBannerGd);
		
		// draw title area for error instance
		TwTraceWidget trace = new TwTraceWidget(titleArea, SWT.NONE, err.getTwTrace());
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.widthHint = 600;
		trace.setLayoutData(gridData);
		trace.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent event) {

			}

			// Selecting a trace line opens its library item; a tip snapshot context is first
			// replaced by the latest snapshot in the same branch.
			public void widgetSelected(SelectionEvent event) {
				RuntimeError.TwTraceLine trace = (RuntimeError.TwTraceLine)event.widget.getData();
				VersioningContext context = trace.getVersioningContext();
				if (context.isTip() && context.getType().equals(VersioningContext.Type.Snapshot)){
					context = VersioningContext.forLatestSnapshotInSameBranch(context.getSnapshotId(), true);
				}
				TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, trace.getId());
				TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(item);
			}});
		
		Label date = new Label(titleArea, SWT.NONE);
		GridData dateGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true);
		dateGD.horizontalIndent = 6;
		date.setLayoutData(dateGD);
		// Full date and long time style in the default locale.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL,
				DateFormat.LONG);
		date.setText(df.format(err.getTimestamp()));
		
		// draw the horizontal seperator
		Label titleBarSeparator = new Label(parent, SWT.HORIZONTAL
				| SWT.SEPARATOR);
		titleBarSeparator.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true,
				false));

		// The standard content composite gets its layout replaced by a single-column grid holding
		// the message, details and stack trace panel.
		root = (Composite) super.createDialogArea(parent);
		root.setLayout(new GridLayout(1, false));

		// draw text area
		message = new Text(root, SWT.READ_ONLY| SWT.WRAP | SWT.MULTI);
		// Read-only texts take the widget background so they look like labels but can still be
		// selected.
		message.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		
		GridData messageGD = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		messageGD.widthHint = 600;
		message.setLayoutData(messageGD);
		message.setText(err.getErrorMessage());
		
		details = new Text(root, SWT.READ_ONLY| SWT.WRAP | SWT.MULTI);
		details.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		details.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		details.setText(err.toString());
		
		// draw java trace
		moreContainer = new Composite(root, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		moreContainer.setLayout(layout);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The panel starts hidden and excluded from layout so it takes no space; switchMore flips
		// both flags together, and when shown it asks for 600x400.
		moreContainer.setVisible(false);
		data.exclude = true;
		data.heightHint = 400;
		data.widthHint = 600;
		moreContainer.setLayoutData(data);
		Label lbl = new Label(moreContainer, SWT.NONE);
		lbl.setText("Java stack trace:");
		ScrolledComposite javaTraceScroller = new ScrolledComposite(
				moreContainer, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		Text javaTrace = new Text(javaTraceScroller, SWT.MULTI);
		javaTraceScroller.setContent(javaTrace);
		// A missing Java trace shows as empty text.
		javaTrace.setText(err.getJavaTrace() == null ? "" : err.getJavaTrace());
		// The text is sized to its preferred size so the ScrolledComposite can scroll over all of
		// it.
		javaTrace.setSize(javaTrace.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		GridData data1 = new GridData(SWT.FILL, SWT.FILL, true, true);
		javaTraceScroller.setLayoutData(data1);
		
		root.pack();
		root.layout();
		return root;
	}

	@Override
	protected void setShellStyle(int newShellStyle) {
		// Adds resize and maximize to whatever style the caller sets.
		super.setShellStyle(newShellStyle | SWT.RESIZE | SWT.MAX);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The copied text uses CRLF line breaks; a null Java trace is appended by StringBuilder as
		// the text null.
		Button copyButton = createButton(parent, COPY, "Copy to Clipboard",
				false);
		copyButton.setEnabled(true);
		copyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				StringBuilder sb = new StringBuilder();
				sb.append("---Error mssage: \r\n");
				sb.append(message.getText()).append("\r\n");
				sb.append("---Error details: \r\n");
				sb.append(details.getText()).append("\r\n\r\n");
				sb.append("---Error stack trace: \r\n\r\n");
				sb.append(err.humanReadableTrace());
				sb.append("---Java stack trace: \r\n");
				sb.append(err.getJavaTrace());
				TextTransfer tt = TextTransfer.getInstance();
				cb.setContents(new Object[] { sb.toString() },
						new Transfer[] { tt });
			}
		});

		Button ok = createButton(parent, SWT.OK, "OK", true);
		ok.setEnabled(true);
		ok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// SWT.OK doubles as this button's id and the return code before closing.
				setReturnCode(SWT.OK);
				close();
			}
		});

		moreButton = createButton(parent, MORE, "More >>", false);
		// More is enabled only when the error has a Java trace to show.
		moreButton.setEnabled(err.getJavaTrace() != null);
		moreButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				switchMore();
			}
		});

	}

	private void switchMore() {
		// Toggling visibility, button label and layout exclusion together keeps the hidden panel
		// from leaving a gap.
		moreContainer.setVisible(!moreContainer.getVisible());
		if (moreContainer.getVisible()){
			moreButton.setText("<< More");
		}else{
			moreButton.setText("More >>");
		}
		GridData data = (GridData) moreContainer.getLayoutData();
		data.exclude = !moreContainer.getVisible();
		// Repacking the shell grows or shrinks the window by the panel's size; the return code
		// MORE is set but the dialog stays open.
		root.getShell().pack();
		root.getShell().layout();
		setReturnCode(MORE);
	}
}
