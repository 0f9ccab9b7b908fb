/*
 * Shows a hyperlink for a script property. A click opens a read-only dialog that shows the script
 * reverse parsed back into its embedded form. The property value is either one script string or a
 * list of parameter mappings, and each mapping is parsed into its own named entry, which a
 * drop-down selects in multi mode. From the dialog the user can copy the parsed script or add a
 * new script component to the service; component creation needs the MP service editor from
 * setMpserviceeditor. A prePost setting of true turns on both pre/post parsing and multi mode.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.palette.command.CreateEmbeddedScriptCommand;
import com.alvilin.client.ae.widgets.propertyeditors.common.HyperlinkLabelPropertyEditor;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.twscript.persistence.Script;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.ReverseParseEmbededJScript;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class EmbeddedSccriptHyperlinkEditor extends HyperlinkLabelPropertyEditor
{

	/**
	 * Null unless setMpserviceeditor was called; without it the dialog skips the JavaScript setup
	 * and component creation returns at once.
	 */
	private MPServiceEditor mpserviceeditor;

	/**
	 * Shared with the dialog: it names the entry being shown, and it becomes both the suffix of
	 * the new component's name and the first line of its script.
	 */
	private String varName;

	public class EmbeddedDialog extends Dialog
	{

		private JSSourceViewerWidget sourceWidget;

		private String script;

		private ReverseParseEmbededJScript rp;

		private Combo dropCombo;

		/**
		 * script is the raw property value: a String is reverse parsed whole, and anything else is
		 * treated as a List of ParameterMapping.
		 */
		protected EmbeddedDialog(Shell parentShell, Object script)
		{
			super(parentShell);

			// The parser follows the outer editor's pre/post flag and keeps the multi map that the
			// dialog lists later.
			rp = new ReverseParseEmbededJScript(isPrePost);

			if (script instanceof String)
				this.script = rp.reverseParseSript((String) script);
			else
			{
				// In this branch the script field stays null, so Copy to Clipboard does nothing.
				List<ParameterMapping> params = (List<ParameterMapping>) script;
				int x = 0;
				for (ParameterMapping p : params)
				{
					// Only mappings with a value longer than five characters that do not use the
					// default are parsed.
					if (p.getValue() != null && p.getValue().length() > 5 && !p.getUseDefault())
					{
						try
						{
							// x is incremented before the call, so a mapping whose parse throws
							// still uses up its number: if the second qualifying mapping fails,
							// the third is parsed as param.3.changeme.
							rp.reverseParseMultiScript("param." + (++x) + ".changeme", p.getValue());
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}

		@Override
		protected void createButtonsForButtonBar(Composite parent)
		{
			// Create the 'Copy to Clipboard' and 'Create Server Scriptlet Component' buttons
			// as custom controls in the button bar.
			parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			Button button;
			// Buttons 1001 and 1002 are matched in buttonPressed; Copy is enabled only when the
			// platform log file exists.
			button = createButton(parent, 1001, "&Copy to Clipboard", false);
			String filename = Platform.getLogFileLocation().toOSString();
			button.setEnabled(new File(filename).exists());

			createButton(parent, 1002, "Create &Server Scriptlet Component", false);

			// Create filler label control that will grow and align
			// the buttons that follow at the right edge of the dialog.
			Label buttonFiller = new Label(parent, SWT.NONE);
			buttonFiller.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

			// Add a column for the 'Close' button and allow columns of different widths.
			GridLayout pLayout = (GridLayout) parent.getLayout();
			// createButton widens the grid by one column for each button, but the filler label
			// gets no column of its own, so one is added here to keep Close on the same row;
			// unequal column widths let the filler take up the slack.
			pLayout.numColumns += 1;
			pLayout.makeColumnsEqualWidth = false;
			createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
		}

		@Override
		protected Control createDialogArea(Composite parent)
		{
			Composite parentComposite = (Composite) super.createDialogArea(parent);
			TWToolkit toolkit = new TWToolkit(parent.getDisplay());
			Composite composite = toolkit.createComposite(parentComposite, SWT.BORDER);

			composite.setLayout(new GridLayout(1, true));
			composite.setLayoutData(new GridData(GridData.FILL_BOTH));

			// In multi mode a read-only combo lists the parsed entry names; choosing one records
			// it as varName and replaces the viewer text with that entry.
			if (isMulti)
			{
				dropCombo = new Combo(composite, SWT.READ_ONLY);
				dropCombo.setItems(rp.getMultiMap().keySet().toArray(new String[0]));

				dropCombo.addSelectionListener(new SelectionListener()
				{

					public void widgetSelected(SelectionEvent e)
					{
						varName = dropCombo.getText();
						((JSDocument) sourceWidget.getDocument())
										.set(rp.getMultiMap().get(varName));
					}

					public void widgetDefaultSelected(SelectionEvent e)
					{
					}

				});
				dropCombo.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
			}

			Composite c = new Composite(composite, SWT.NONE);
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			c.setLayout(fl);

			sourceWidget = new JSSourceViewerWidget(c, SWT.BORDER);

			sourceWidget.createDocument(script);
			((JSDocument) sourceWidget.getDocument()).setUseEmbededMode(true);
			sourceWidget.getStyledText().setEditable(false);

			JavaScriptProtoHelper.addBasicAlraNoProtos(((JSDocument) sourceWidget.getDocument())
							.getObjectModel());
			// JavaScript setup from the service editor is optional and is skipped when no editor
			// was set.
			if (mpserviceeditor != null)
			{
				mpserviceeditor.setupJavaScript((JSDocument) sourceWidget.getDocument());
			}
			composite.layout(true, true);

			getShell().setText("Converted <# Script");
			// The first entry is selected in advance so varName is set before any button is
			// pressed; if the map is empty, varName keeps its earlier value.
			if (isMulti && dropCombo.getItemCount() > 0)
			{
				dropCombo.select(0);
				varName = dropCombo.getText();
				((JSDocument) sourceWidget.getDocument()).set(rp.getMultiMap().get(varName));
			}
			return composite;
		}

		@Override
		protected void buttonPressed(int buttonId)
		{
			// Close is handled here; the base buttonPressed acts only on the OK and Cancel ids, so
			// the custom ids pass through it with no effect.
			switch (buttonId)
			{
				case IDialogConstants.CLOSE_ID:
					close(); // clean up, then go down the button pressed method in Dialog base class
					break;
				case 1001:
					copyToClipboard();
					break;
				case 1002:
					createComponent();
					break;
			}
			super.buttonPressed(buttonId);
		}

		private void copyToClipboard()
		{
			if (script == null)
				return;

			// The clipboard holds native resources, so it is disposed in finally even if
			// setContents throws; the text copied is the stored script, not what the viewer
			// currently shows.
			Clipboard clipboard = null;
			try
			{
				clipboard = new Clipboard(getShell().getDisplay());
				clipboard.setContents(new Object[]
				{
					script
				}, new Transfer[]
				{
					TextTransfer.getInstance()
				});
			}
			finally
			{
				if (clipboard != null)
				{
					clipboard.dispose();
				}
			}
		}

		private void createComponent()
		{
			if (mpserviceeditor == null)
				return;
			final TWProcess service = mpserviceeditor.getServiceModel().getService();
			// Wrapping the work in a Command run by the service editor lets undo and redo remove
			// and re-add the item created on the first execute.
			Command cmd = new Command()
			{
				private TWProcessItem item;

				@Override
				public void execute()
				{
					try
					{
						// With varName param.1.changeme this creates 'Assign param.1.changeme',
						// whose script is that name on one line followed by the viewer's text.
						item =
										new CreateEmbeddedScriptCommand().createServiceItem(service,
														"Assign " + varName, 100, 100);

						Script scr = (Script) item.getTWComponentPO();
						scr.setScript(varName + "\n" + ((JSDocument) sourceWidget.getDocument()).get());

						// The confirmation is posted to the UI thread with asyncExec instead of
						// opening while the command is running.
						Display.getDefault().asyncExec(new Runnable()
						{

							@Override
							@UIThread
							public void run()
							{
								MessageDialog.openInformation(null, "Component Created",
												"Component named 'Assign " + varName +
																"' has been added to the Service.");
							}

						});
					}
					catch (AlraNoException e)
					{
						// A creation failure goes to the plugin's exception handler, and no
						// confirmation is shown.
						AEPlugin.getAEPlugin().handleException(e);
					}
				}

				@Override
				public void undo()
				{
					service.removeProcessItem(this.item);
				}

				@Override
				public void redo()
				{
					service.addProcessItem(this.item);
				}
			};

			mpserviceeditor.getServiceEditor().executeCommand(cmd);
		}
	}

	/**
	 * Set from the prePost setting or the setters; pre/post mode also turns on multi, but multi
	 * can be set on its own.
	 */
	private boolean isPrePost = false;

	private boolean isMulti = false;

	@Override
	protected String getLinkText()
	{
		return "Converted Script. Click here to see original <#.";
	}

	@Override
	protected void onClick()
	{
		// getValue gives the raw property value, a String or a parameter list, which the dialog
		// constructor checks.
		Object script = getValue();
		EmbeddedDialog dialog = new EmbeddedDialog(getControl().getShell(), script);
		// create builds the shell so its size can be fixed at 600 by 400 before open shows it.
		dialog.create();
		dialog.getShell().setSize(600, 400);
		dialog.open();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void createEditorWidget(Composite parent, Map settings)
	{
		// A prePost value of exactly "true" turns on both flags; any other value clears isPrePost
		// and leaves isMulti as it was. The flags are set before the base class builds the widget.
		if (settings.containsKey("prePost"))
		{
			isPrePost = settings.get("prePost").equals("true");
			if (isPrePost)
			{
				isMulti = true;
			}
		}
		super.createEditorWidget(parent, settings);
	}

	public void setVarName(String varName)
	{
		this.varName = varName;
	}

	public void setMpserviceeditor(MPServiceEditor mpserviceeditor)
	{
		this.mpserviceeditor = mpserviceeditor;
	}

	public void setPrePost(boolean isPrePost)
	{
		this.isPrePost = isPrePost;
		// Turning pre/post off leaves multi mode unchanged.
		if(isPrePost)
		{
			setMulti(isPrePost);
		}
	}

	public void setMulti(boolean isMulti)
	{
		this.isMulti = isMulti;
	}

	public boolean isMulti()
	{
		return isMulti;
	}

}
