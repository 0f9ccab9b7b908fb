/*
 * Edits the stored data file of a managed asset inside a form: a centered image hyperlink shows a
 * preview or a default icon, and a text box with a Browse button picks a replacement file. Typing
 * or browsing into the text box records the path on the editor model, passes it to setValue and
 * marks the editor dirty. setValue branches on the value type: a path string updates the MIME type
 * from its extension and previews the local file, while a UUID links the icon to the stored
 * asset's URL and, for image names, downloads and previews it in a background job. Both branches
 * share getScaledImage to fit previews.
 */
package com.alvilin.client.ae.widgets.propertyeditors.assets;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.managedasset.ManagedAssetAEModel;
import com.alvilin.client.ae.forms.managedasset.ManagedAssetEditor;
import com.alvilin.client.ae.forms.managedasset.job.DownloadAssetDataJob;
import com.alvilin.client.ae.forms.managedasset.wizard.CreateNewJavaAssetPage;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.util.ImageUtils;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class AssetDataPropertyEditor extends AbstractPropertyEditor {

	// size of the image display
	private static final int MAX_WIDTH = 200;
	/**
	 * Together with MAX_WIDTH this bounds the preview: an image larger than this along its longer
	 * side is shrunk until that side equals the limit, while smaller images keep their size.
	 */
	private static final int MAX_HEIGHT = 200;

	// the control created and returned by this editor
	private Composite composite = null;

	// image display widget
	private ImageHyperlink assetImageHyperlink = null;

	// listener for image asset
	private IHyperlinkListener hyperlinkListener = null;
	
	// UI for browsing to a new file
	private Text fileTextBox;
	private Button browseButton;
	
	/**
	 * Maps an asset MIME type to the file dialog filter list; each entry ends in *.* so any file
	 * stays selectable, and types with no entry fall back to ANY_EXTENSION in getFilterExtensions.
	 */
	private static Map<String, String[]> mimeToExt = CollectionsFactory.newHashMap();
	static {
		mimeToExt.put("application/javascript", new String[] { "*.js", "*.*" });
		mimeToExt.put("application/octet-stream", new String[] { "*.*" });
		mimeToExt.put("application/pdf", new String[] { "*.pdf", "*.*" });
		mimeToExt.put("application/xml", new String[] { "*.xml", "*.*" });
		mimeToExt.put("application/xml-dtd", new String[] { "*.dtd", "*.*" });
		mimeToExt.put("application/zip", new String[] { "*.zip", "*.*" });
		mimeToExt.put("image/gif", new String[] { "*.gif", "*.*" });
		mimeToExt.put("image/jpeg", new String[] { "*.jpg;*.jpeg", "*.*" });
		mimeToExt.put("image/png", new String[] { "*.png", "*.*" });
		mimeToExt.put("text/calendar", new String[] { "*.cal", "*.*" });
		mimeToExt.put("text/css", new String[] { "*.css", "*.*" });
		mimeToExt.put("text/csv", new String[] { "*.csv", "*.*" });
		mimeToExt.put("text/html", new String[] { "*.htm;*.html", "*.*" });
		mimeToExt.put("text/rtf", new String[] { "*.rtf", "*.*" });
	}
	
	private static final String ANY_EXTENSION = "*.*";

	/**
	 * Lookup from an extension without its dot to the MIME type stored on the asset when a new
	 * path is chosen; keys are matched exactly, so "PNG" finds no entry and the MIME type stays
	 * unchanged.
	 */
	private static final Map<String, String> extToMime;
	static {
		extToMime = CollectionsFactory.newHashMap();
		extToMime.put("js", "application/javascript");
		extToMime.put("pdf", "application/pdf");
		extToMime.put("xml", "application/xml");
		extToMime.put("dtd", "application/xml-dtd");
		extToMime.put("zip", "application/zip");
		extToMime.put("gif", "image/gif");
		extToMime.put("jpg", "image/jpeg");
		extToMime.put("jpeg", "image/jpeg");
		extToMime.put("png", "image/png");
		extToMime.put("cal", "text/calendar");
		extToMime.put("css", "text/css");
		extToMime.put("csv", "text/csv");
		extToMime.put("html", "text/html");
		extToMime.put("rtf", "text/rtf");
	}

	/**
	 * Builds a one-column composite holding the image hyperlink, a two-column row with the text
	 * box and Browse button, and a help label.
	 */
	@Override
	public void createControl(final Composite parent, TWToolkit toolkit, Map settings) 
	{
		// create the composite
		composite = toolkit.createComposite(parent);
		GridLayout layout = toolkit.createEditorGridLayout();
		layout.numColumns = 1;
		layout.marginTop = 10;
		layout.marginBottom = 10;
		composite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 400;
		composite.setLayoutData(gridData);


		// create the image asset hyperlink
		assetImageHyperlink = toolkit.createImageHyperlink(composite, SWT.CENTER);
		GridData linkGridData = new GridData(6);
		linkGridData.heightHint = 100;
		assetImageHyperlink.setLayoutData(linkGridData);
		
		// create composite container to hold the new file text box and browse button
		Composite browseComposite = toolkit.createComposite(composite);
		GridLayout browseLayout = toolkit.createEditorGridLayout();
		browseLayout.numColumns = 2;
		browseComposite.setLayout(browseLayout);
		
		fileTextBox = toolkit.createText(browseComposite, "", SWT.SINGLE | SWT.BORDER);
		fileTextBox.setTextLimit(2048);
		GridData textBoxGridData = new GridData(GridData.FILL_HORIZONTAL);
		textBoxGridData.widthHint = 250;
		fileTextBox.setLayoutData(textBoxGridData);
		fileTextBox.setFont(parent.getFont());
		browseButton = toolkit.createButton(browseComposite, "Browse...", 131080);
		browseButton.setFont(parent.getFont());
		
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				FileDialog fileDialog = new FileDialog(parent.getShell(), SWT.OPEN);
				
				// narrow the suggested filter, but do not prevent selection of any file
				String[] filterExtensions = getFilterExtensions();
				if (filterExtensions != null) {
					fileDialog.setFilterExtensions(filterExtensions);
				}
				
				String filename = fileDialog.open();
				// open() returns null when the dialog is cancelled
				if (filename != null) {
					// Setting the text fires the modify listener below, which is what records the
					// path and marks the editor dirty.
					fileTextBox.setText(filename);
				}
			}
		});
		
		fileTextBox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				String newText = fileTextBox.getText();
				// Clearing the box is ignored, so the model keeps the last chosen path and the
				// dirty flag is not reset.
				if (newText == null || "".equals(newText)) {
					return;
				}
				
				// The adapter must be a ManagedAssetEditor whose model is a ManagedAssetAEModel,
				// or these casts throw ClassCastException.
				ManagedAssetEditor editor = ((ManagedAssetEditor) getAdapter());
				ManagedAssetAEModel model = (ManagedAssetAEModel) editor.getAEEditorModel();
				model.setNewAssetPath(newText);
				
				// Passing the path as a String makes setValue update the asset's MIME type and the
				// preview from that file.
				setValue(newText);
				
				((ManagedAssetEditor) getAdapter()).setDirty(true);
			}
		});
		
		Label helpLabel = new Label(composite, 320);
		helpLabel.setText("To replace the current file with a new one, click \"Browse\", choose \n" +
				"the new or changed file, click OK, and click Save.");
		
		// Null is stored in the base editor but matches neither branch of setValue, so no widget
		// changes here.
		setValue(null);
	}
	
	/**
	 * JAR assets use the Java asset page's extension list; other assets look up their MIME type,
	 * e.g. image/jpeg gives {"*.jpg;*.jpeg", "*.*"}, and an unmapped type gives only *.*.
	 */
	protected String[] getFilterExtensions() {
		if (getManagedAsset().getAssetType() == ManagedAsset.AssetType.JAR) {
			return CreateNewJavaAssetPage.javaFileExtensions;
		}
		
		String mimeType = getManagedAsset().getMimeType();
		String[] s = mimeToExt.get(mimeType);
		if (s != null) {
			return s;
		}
		
		return new String[] { ANY_EXTENSION };
	}

	/**
	 * Return the managed asset po that is being edited.
	 */
	private ManagedAsset getManagedAsset() {
		return (ManagedAsset) getData();
	}
	
	@Override
	public void setValue(Object value) {
		// The value is stored in the base class first, so it is kept even when the widget refresh
		// below is skipped while the editor is saving.
		super.setValue(value);
		if (((ManagedAssetEditor) getTWEditor()).isSaving()) {
			return;
		}
		// Any other type, including null, changes nothing on screen.
		if (value instanceof TWUUID) {
			setValueTWUUID();
		} else if (value instanceof String) {
			setValueString((String) value);
		}
	}
	
	private void setValueString(String value) {
		// The extension is the text after the last dot, e.g. "logo.png" splits into "logo" and
		// "png", giving image/png; a name without a dot yields one token and leaves the MIME type
		// as it is.
		String[] tokens = value.split("\\.");
		if (tokens.length > 1) {
			String mime = extToMime.get(tokens[tokens.length - 1]);
			if (mime != null) {
				getManagedAsset().setMimeType(mime);
			}
		}
		
		Image image = null;
		// Only names with an image extension are read from disk; if loading fails getScaledImage
		// returns null and the default icon is shown.
		if (ImageUtils.hasImageExtension(value)) {
			image = getScaledImage(new File(value));
		}
		
		if (image != null) {
			assetImageHyperlink.setImage(image);
			assetImageHyperlink.update();
		} else {
			// no supported extension or image not loaded -- use default image
			assetImageHyperlink.setImage(AEPlugin.getAEPlugin().getImage("etwlibrary16/assets_48x48.png"));
		}
		
		// refresh controls
		assetImageHyperlink.redraw();
		assetImageHyperlink.update();
		// Re-laying out the parent lets the row resize to fit the new image.
		assetImageHyperlink.getParent().layout();
	}
	
	/**
	 * Loads the file and shrinks it so its longer side is at most 200 pixels, keeping the aspect
	 * ratio; e.g. 400 wide by 300 high gives ratio 0.75, so width becomes 200 and height (int)(200
	 * * 0.75) = 150. A load failure returns null instead of throwing.
	 */
	private Image getScaledImage(File assetData) {
		Image image;
		try {
			image = ImageUtils.resolveImageFile(assetData);
		} catch (AlraNoException e) {
			return null;
		}
		
		Rectangle imageBounds = image.getBounds();
		
		float imageRatio = (float) imageBounds.height / imageBounds.width;
		
		// calculate the new width and height of the image
		int width = imageBounds.width;
		int height = imageBounds.height;
		// A ratio of exactly 1 takes the height branch, so a 500 by 500 image becomes 200 by 200;
		// an image within the limits keeps its bounds and is returned unscaled.
		if (imageRatio >= 1 && imageBounds.height > MAX_HEIGHT) {
			height = MAX_HEIGHT;
			width = (int) (height / imageRatio);
		} else if (imageRatio < 1 && imageBounds.width > MAX_WIDTH) {
			width = MAX_WIDTH;
			height = (int) (width * imageRatio);
		}
		
		if (width != imageBounds.width || height != imageBounds.height) {
			image = ImageUtils.scaleTo(image, height, width);
		}
		
		return image;
	}
	
	/*
	 * Show the default image, link it to the stored asset and, for image assets, load a preview.
	 */
	private void setValueTWUUID() {
		
		// remove the hyperlink listener
		if (hyperlinkListener != null) {
			// Only one listener stays attached; removing the previous one keeps repeated calls
			// from opening the asset URL more than once per click.
			assetImageHyperlink.removeHyperlinkListener(hyperlinkListener);
		}
		
		// reload the default image
		assetImageHyperlink.setImage(AEPlugin.getAEPlugin()
			.getImage("etwlibrary16/assets_48x48.png"));
		assetImageHyperlink.redraw();
		assetImageHyperlink.update();
		assetImageHyperlink.getParent().layout();

		// set the new hyperlink listener
		hyperlinkListener = new IHyperlinkListener() {
			public void linkActivated(HyperlinkEvent e) {
				// The versioning context is read at click time, and failures go to the plugin's
				// exception handler rather than propagating out of the SWT event.
				VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode()
						.getLibraryVersioningContext();
				try {
					BrowserControl.displayURLWithRedirect(ManagedAssetsClientAPI.getAssetUrl(false, context,
							getCurrentAssetReference()));
				}
				catch (AlraNoException ex) {
					AEPlugin.getAEPlugin().handleException(ex);
				}
			}

			public void linkEntered(HyperlinkEvent e) {}

			public void linkExited(HyperlinkEvent e) {}
		};
		assetImageHyperlink.addHyperlinkListener(hyperlinkListener);

		// set the image asset
		if (ImageUtils.hasImageExtension(getManagedAsset().getName())) {
			// The download runs as a scheduled job; doUpdateUI receives the downloaded file and,
			// if it loads as an image, replaces the default icon set above, otherwise the default
			// stays.
			DownloadAssetDataJob downloadJob = new DownloadAssetDataJob(getCurrentAssetReference()) {
				@Override
				protected void doUpdateUI(File assetData) {
					Image image = getScaledImage(assetData);
					if (image == null) {
						return;
					}
					
					assetImageHyperlink.setImage(image);
					
					// refresh controls
					assetImageHyperlink.redraw();
					assetImageHyperlink.update();
					assetImageHyperlink.getParent().layout();
				}
			};
			downloadJob.schedule();
		}
	}

	/**
	 * Returns a reference to the current asset.
	 * 
	 * @return the reference for the current asset
	 */
	protected Reference<POType.ManagedAsset> getCurrentAssetReference() {
		Reference<POType.ManagedAsset> assetRef = null;

		// Yields null when there is no editor or the editor has no library item.
		if (getTWEditor() != null && getTWEditor().getEditorLibraryItem() != null) {
			assetRef = getTWEditor().getEditorLibraryItem().getReferenceFromRoot();
		}
		return assetRef;
	}

	@Override
	public Control getControl() {
		return composite;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor#updateValue()
	 */
	@Override
	public void updateValue() {
		// With no asset bound nothing is reported; otherwise the stored asset's UUID, not any
		// newly chosen path, is passed on.
		if (getData() == null) {
			return;
		}

		ManagedAsset asset = getManagedAsset();
		valueChanged(asset.getAssetUuid());
	}

	@Override
	protected void updateControls(boolean enabled, boolean readOnly) {
		// The null checks cover calls made before createControl built the widgets. Read-only keeps
		// the text box enabled but not editable and disables Browse, while the enabled flag has no
		// effect on Browse.
		super.updateControls(enabled, readOnly);
		if (assetImageHyperlink != null) {
			assetImageHyperlink.setEnabled(enabled);
		}
		if (fileTextBox != null) {
			fileTextBox.setEnabled(enabled);
			fileTextBox.setEditable(!readOnly);
		}
		if (browseButton != null) {
			browseButton.setEnabled(!readOnly);
		}
	}
}
