package com.alvilin.client.ae.forms.coachDesigner.pages;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.preview.JSPreviewModel;
import com.alvilin.client.ae.forms.coachDesigner.preview.PreviewUtils;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.EmbededJScript;
import com.alvilin.core.script.js.EmbededJScriptWithBuff;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWResourceScriptable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.ActionFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.ScriptableObject;

/**
 * Page containing the Browser used to preview the coach.
 */
public class PreviewCoachPage implements ICoachDesignEditorPage
{
	private static final Logger log = Logger.getLogger(PreviewCoachPage.class);


	/**
	 * Points the SWT browser at the XULRunner directory shipped with the installation,
	 * so that no "-D" switch is needed in the eclipse.ini.
	 */
	static
	{
		// This runs once per class load, before any Browser is created, because SWT reads the
		// XULRunner path when the Mozilla browser starts.
		File xulrunnerDirectory;
		try
		{
			xulrunnerDirectory = new File(FileLocator.resolve(new URL("platform:/base/")).getPath() + "/alrano/xulrunner/");
			System.setProperty("org.eclipse.swt.browser.XULRunnerPath", xulrunnerDirectory.toString());
		}
		catch (IOException ex)
		{
			log.error("Error while attempting to set the org.eclipse.swt.browser.XULRunnerPath", ex);
		}
	}

	private SashForm sash;

	/** 0 for maximised preview, 1 for balanced, 2 for maximised source */
	private int style = -1;

	/** The SWT embedded browser used to preview the coach */
	private Browser previewBrowser;

	/** In place of the browser where none can be made: the reason and the preview's HTML */
	private Text previewText;
	private String browserError;

	/** Source page for the coach */
	private SourceCoachPage sourceCoachPage;

	/** Control for the Source page for the coach */
	private Composite sourceCoachPageControl;

	/** The parent editor for that page */
	private CoachDesignerEditor editor;

	/** Boolean allowing a locationChange to take place */
	private boolean allowLocationChange = false;

	/** Model object containing the coach data */
	private CoachFormData coachFormData;

	/** {@inheritDoc} */
	@Override
	public Composite getRootControl()
	{
		return sash;
	}

	/** {@inheritDoc} */
	@Override
	public void createControl(Composite parent, CoachDesignerEditor editor)
	{
		sash = new SashForm(parent, SWT.VERTICAL);

		// SWT.MOZILLA selects the XULRunner engine whose path the static block sets.
		try
		{
			previewBrowser = new Browser(sash, SWT.MOZILLA);

			/* Only the location change caused by setting the preview text is allowed;
			 * any other one (e.g. a clicked hyperlink) is cancelled.
			 */
			previewBrowser.addLocationListener(new LocationAdapter()
			{
				@Override
				public void changing(LocationEvent locationEvent)
				{
					if (allowLocationChange)
					{
						allowLocationChange = false;
					}
					else
					{
						locationEvent.doit = false;
					}
				}
			});
		}
		catch (SWTError e)
		{
			// No browser on this platform: as the repository view does, a text says so; the preview's HTML is shown
			// as text below the message.
			previewText = new Text(sash, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
			browserError = "Browser widget cannot be instantiated. The exact error is:\r\n" + e;
			previewText.setText(browserError);
		}

		/* Source */
		sourceCoachPage = new SourceCoachPage();
		sourceCoachPageControl = sourceCoachPage.createControl(sash);

	}

	/**
	 * Create the final HTML corresponding to the current coach using all available resources.
	 */
	void updateHtml()
	{
		String html = coachFormData.getPreviewCoachHtml();
		String renderedHtml;
		try
		{
			String css;
			// A null coach HTML still goes through rendering as plain text. CSS is left empty so
			// the head-insertion step needs no null check.
			if (html == null)
			{
				html = "ERROR or empty coach";
				css = "";
			}
			else
			{
				css = coachFormData.getCSS();
			}

			// insert CSS and other needed HEAD elements
			StringBuffer htmlWithCss = new StringBuffer(html.length() + css.length() + 40);
			BufferedReader r = new BufferedReader(new StringReader(html));
			boolean first = true;
			String line;
			while ((line = r.readLine()) != null)
			{
				htmlWithCss.append(line).append('\n');
				// The BASE and STYLE elements go in only after the first line that is exactly
				// "<HEAD>", with no attributes and no surrounding spaces. If no such line exists,
				// the page is rendered without the configured CSS or image base.
				if (first && "<HEAD>".equals(line))
				{
					first = false;
					htmlWithCss.append("\n");
					htmlWithCss.append("<BASE HREF=\"");
					final String imagesPrefix = TWConfiguration.getInstance().getAuthoringEnvironment()
							.getImagesPrefix();
					htmlWithCss.append(imagesPrefix);
					// A BASE HREF without a trailing slash would resolve relative image paths
					// against the parent directory, so one is added.
					if (!imagesPrefix.endsWith("/"))
					{
						htmlWithCss.append('/');
					}
					htmlWithCss.append("\"/>\n");
					htmlWithCss.append("<STYLE TYPE=\"text/css\">\n");
					htmlWithCss.append(css);
					htmlWithCss.append("\n</STYLE>\n");
				}
			}
			renderedHtml = renderHtml(htmlWithCss.toString());
		}
		catch (Exception e)
		{
			log.error("Error trying to render " + html, e);
			renderedHtml = "<html><head><title>Error</title></head><body><p>An error occurred while rendering the HTML for this coach.</p></body></html>";
		}

		// Set just before setText so that the single navigation this triggers passes the location
		// listener; the listener clears the flag again, so every later navigation is cancelled.
		allowLocationChange = true;
		if (previewBrowser == null)
			previewText.setText(browserError + "\r\n\r\n" + renderedHtml);
		else
			previewBrowser.setText(renderedHtml);
	}

	/**
	 * Use the Java Script pre-processing engine to build the final HTML.
	 */
	@SuppressWarnings("unchecked")
	private String renderHtml(String html) throws JavaScriptException
	{
		TWProcess process = coachFormData.getCoach().getParent().getParent();
		String initScript = JSPreviewModel.buildJSModel(process);
		if (log.isDebugEnabled())
		{
			log.debug("initscript==#\n" + initScript + "\n#init\n");
		}
		EmbededJScript ej = new EmbededJScriptWithBuff(html);
		String htmlScript = ej.getParsedScript();
		// Every Context.enter must be paired with Context.exit on the same thread, which the
		// finally block guarantees even when evaluation throws.
		Context cx = Context.enter();
		try
		{
			// Optimization level -1 makes Rhino interpret the scripts instead of compiling them to
			// classes.
			cx.setOptimizationLevel(-1);
			ScriptableObject scope = cx.initStandardObjects();
			try  //register the scriptable helper classes
			{
				ScriptableObject.defineClass(scope, TWResourceScriptable.class);
				ScriptableObject.defineClass(scope, PreviewUtils.class);
			}
			catch (Exception e)
			{
				AEPlugin.getAEPlugin().handleException(e);
			}
			Iterator<ResourceProcessLink> iter = process.getResourceProcessLinks().iterator();
			while (iter.hasNext()) //for the TWResource objects
			{
				ResourceProcessLink pl = iter.next();
				TWResourceBundleGroup rbg;
				try
				{
					rbg = TWResourceBundleGroupFactory.getInstance()
							.findByPrimaryKey(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
									pl.getResourceBundleGroupId());
				}
				catch (AlraNoException ex)
				{
					throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
				}
				TWResourceScriptable scr = (TWResourceScriptable) JSHelper.newClass(TWResourceScriptable.class, scope);
				scr.setRbg(rbg);
				scr.setLocale(Locale.getDefault());
				// Each bundle group is exposed to the scripts as "_" followed by its name. For
				// example, a group named "Labels" becomes "_Labels". Groups with the same name
				// overwrite one another, and the last one wins.
				scope.put("_" + rbg.getName(), scope, scr);
			}
			// The init script must run first, because the coach script depends on the model it
			// defines. Its result is discarded.
			cx.evaluateString(scope, initScript, "init", 0, null);
			// The coach script is expected to evaluate to a wrapped Java object whose default
			// value is the final HTML. Any other result type causes a ClassCastException here.
			return (String) ((NativeJavaObject) cx.evaluateString(scope, htmlScript, "html", 0, null)).
					getDefaultValue(null);
		}
		finally
		{
			Context.exit();
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean supportAction(String textAction)
	{
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void doAction(String action)
	{
	}

	/** {@inheritDoc} */
	@Override
	public void dispose()
	{
	}

	public int getStyle()
	{
		return style;
	}

	public void updateStyle(int newStyle)
	{
		// Repeating the current style does nothing. Values other than the three design styles are
		// stored but leave the sash unchanged.
		if (style == newStyle)
		{
			return;
		}
		style = newStyle;
		switch (style)
		{
		case CoachDesignerEditor.STYLE_DESIGNONLY: //PREVIEW
			sash.setMaximizedControl(previewBrowser != null ? previewBrowser : previewText);
			break;
		case CoachDesignerEditor.STYLE_SPLIT: //SASH
			sash.setMaximizedControl(null);
			break;
		case CoachDesignerEditor.STYLE_CODEONLY: //SOURCE
			sash.setMaximizedControl(sourceCoachPageControl);
			break;
		}
	}

	/**
	 * This must come after createControl, and the editor must already provide its multi-page
	 * action helper, because enableAction dereferences it.
	 */
	public void setEditor(CoachDesignerEditor editor)
	{
		this.editor = editor;
		createActions();
		enableActions();
	}

	private void enableActions()
	{
		enableAction(ActionFactory.CUT.getId(), true);
		enableAction(ActionFactory.COPY.getId(), true);
		enableAction(ActionFactory.DELETE.getId(), true);
		enableAction(ActionFactory.PASTE.getId(), true);
		enableAction(ActionFactory.SELECT_ALL.getId(), true);
		enableAction(ActionFactory.UNDO.getId(), true);
		enableAction(ActionFactory.REDO.getId(), true);
	}

	private void createActions()
	{
		createAction(ActionFactory.CUT.getId());
		createAction(ActionFactory.COPY.getId());
		createAction(ActionFactory.PASTE.getId());
		createAction(ActionFactory.DELETE.getId());
		createAction(ActionFactory.SELECT_ALL.getId());
		createAction(ActionFactory.UNDO.getId());
		createAction(ActionFactory.REDO.getId());
	}

	private void createAction(String actionId)
	{
	}

	private void enableAction(String actionId, boolean enable)
	{
		editor.getMPServiceEditor().getMultiPageActionHelper().setActionEnabled(actionId, enable);
	}

	/** {@inheritDoc} */
	@Override
	public void setCoachFormData(CoachFormData data)
	{
		// createControl must have run first, since sourceCoachPage is created there and would
		// otherwise be null.
		coachFormData = data;
		sourceCoachPage.setCoachFormData(coachFormData);
	}
}
