/*
 * Builds the GEF palette for the process diagram editor. createPalette creates the root, and
 * createCategories fills it with a fixed control group followed by one drawer per drawer
 * descriptor from TWPaletteItemRegistry. Each drawer is filled with creation entries for the
 * registry's items under that drawer's id. Each entry pairs a BPDFlowObjectCreationTemplate with a
 * FlowObjectsCreationFactory that returns the same template, so a creation tool hands the editor
 * the template itself. The control group holds the selection tool, which becomes the root's
 * default, and a connection tool that stays loaded after use.
 */
package com.alvilin.client.ae.forms.bpd.palette;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.gef.tools.ConnectionCreationTool;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.jface.resource.ImageDescriptor;

public class BPDEditorPaletteFactory {

	/**
	 * Bundle that supplies the control group's labels and descriptions.
	 */
	private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.palette.messages");

	/**
	 * The list order is the palette order: the control group first, then the drawers in the order
	 * the registry iterates them.
	 */
	private static List createCategories(PaletteRoot root) {
		List categories = new ArrayList();
		// add the static tools in the palette
		categories.add(createControlGroup(root));

		// add the drawers
		Iterator iter = TWPaletteItemRegistry.getInstance().getDrawers().iterator();
		while (iter.hasNext()) {
			TWPaletteItemRegistry.TWDrawerDescriptor desc = 
				(TWPaletteItemRegistry.TWDrawerDescriptor)iter.next();
			categories.add(createComponentsDrawer(desc));
		}

		return categories;
	}

	/**
	 * A drawer whose id has no registered items is still returned, just empty.
	 */
	private static PaletteContainer createComponentsDrawer(TWPaletteItemRegistry.TWDrawerDescriptor desc) {
		// create an instance of the new drawer type
		ImageDescriptor basicDrawerIcon = 
			AEPlugin.getAEPlugin().getImageDescriptor("bpd/palette_16x16.gif");
		// The descriptor name serves as both label and id, while items are looked up by the
		// descriptor id.
		TWPaletteEditPartFactory.TW3ColumnDrawer drawer = new TWPaletteEditPartFactory.TW3ColumnDrawer(desc.getName(), "", basicDrawerIcon);
		drawer.setId(desc.getName());

		// add the entries
		List entries = new ArrayList();

		Iterator iter = TWPaletteItemRegistry.getInstance().getItems(desc.getId()).iterator();
		while (iter.hasNext()) {
			TWPaletteItemRegistry.TWItemDescriptor item = 
				(TWPaletteItemRegistry.TWItemDescriptor) iter.next();

			String displayName =item.getName();
			String tooltip = item.getToolTip();
			// Icons are resolved per item through its extension plugin id, so items from different
			// plugins can supply their own images.
			ImageDescriptor smallIcon = AEPlugin.getAEPlugin().getThemePaletteImageDescriptor(
					item.getExtPluginId(), item.getSmallIconString());
			ImageDescriptor largeIcon = AEPlugin.getAEPlugin().getThemePaletteImageDescriptor(
					item.getExtPluginId(), item.getIconString());

			// getCanAttach yields a Boolean that is unboxed here, so a null value throws a
			// NullPointerException.
			BPDFlowObjectCreationTemplate creationTemplate =
				new BPDFlowObjectCreationTemplate(item.getName(),
						item.getCommandClass(),
						item.getCanAttach().booleanValue());
			// The same template object serves as the entry's template and as the factory's
			// product.
			CombinedTemplateCreationEntry currentEntry = new CombinedTemplateCreationEntry(
					displayName,
					tooltip,
					creationTemplate,
					new FlowObjectsCreationFactory(item.getName(), creationTemplate),
					smallIcon,
					largeIcon);

			currentEntry.setId(item.getId());
			entries.add(currentEntry);
		}
		drawer.addAll(entries);

		return drawer;
	}

	/**
	 * Takes the root only so the selection tool can be made its default entry.
	 */
	private static PaletteContainer createControlGroup(PaletteRoot root) {
		PaletteGroup controlGroup = new PaletteGroup(messages.getString("BPDEditorPaletteFactory.controlGroup"));
		List entries = new ArrayList();

		ToolEntry tool = new SelectionToolEntry();
		tool.setSmallIcon(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_MOVE_32x32));
		// Both icon sizes use the 32x32 image.
		tool.setLargeIcon(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_MOVE_32x32));
		tool.setLabel(messages.getString("BPDEditorPaletteFactory.selectionTool"));
		tool.setDescription(messages.getString("BPDEditorPaletteFactory.description.selectionTool"));
		tool.setToolClass(SelectionTool.class);
		entries.add(tool);

		root.setDefaultEntry(tool);

		// The factory is null, so the connection tool is created without a creation factory.
		entries.add(new CustomConnectionCreationToolEntry(messages.getString("BPDEditorPaletteFactory.sequenceTool"),
				messages.getString("BPDEditorPaletteFactory.description.sequenceTool"), null,
				AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_LINK_32x32),
				AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_LINK_32x32)));
		controlGroup.addAll(entries);

		return controlGroup;
	}

	/**
	 * Palette entry for drawing sequence connections, with its tool class fixed and user
	 * customization of the entry turned off.
	 */
	static class CustomConnectionCreationToolEntry extends CreationToolEntry {

		public CustomConnectionCreationToolEntry(String label,
				String shortDesc, CreationFactory factory,
				ImageDescriptor iconSmall, ImageDescriptor iconLarge) {
			super(label, shortDesc, factory, iconSmall, iconLarge);
			setToolClass(ConnectionCreationTool.class);
			setUserModificationPermission(PERMISSION_NO_MODIFICATION);
		}

		public Tool createTool() {
			AbstractTool tool = (AbstractTool) super.createTool();
			// Keeps the connection tool active after a connection is made, so several can be drawn
			// without picking the tool again.
			tool.setUnloadWhenFinished(false);
			return tool;
		}
	}

	public static PaletteRoot createPalette() {
		PaletteRoot rootPalette = new PaletteRoot();
		rootPalette.addAll(createCategories(rootPalette));
		return rootPalette;
	}
}
