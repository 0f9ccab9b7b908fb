/*
 * Loads the business process palette from its extension point once, when the class creates its
 * single instance, and sorts each configuration element into a drawer list (elements named drawer)
 * or an item list (every other element name). Callers take the shared instance, ask for drawers,
 * then ask for the items of one drawer by its id. Both queries build a fresh list and drop any
 * descriptor that workbench activity filtering hides. The two descriptor classes wrap the raw
 * configuration elements and read attributes on every call, except item icons, which are resolved
 * once and then cached.
 */
package com.alvilin.client.ae.forms.bpd.palette;

import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPluginContribution;
import org.eclipse.ui.activities.WorkbenchActivityHelper;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Reads the business process palette extensions (drawers and items) and
 * filters them through the workbench activities.
 */
public class TWPaletteItemRegistry
{
	private static final Category logger = Category.getInstance(TWPaletteItemRegistry.class);

	/**
	 * Filled only by the constructor's extension callback and never handed out, so the query
	 * methods' returned lists can be changed without touching the registry.
	 */
	private List drawers = new ArrayList();
	private List items = new ArrayList();

	/**
	 * Eager singleton: the extension scan runs during class initialization, so only contributions
	 * present at that moment are ever listed.
	 */
	private static final TWPaletteItemRegistry instance = new TWPaletteItemRegistry();

	private TWPaletteItemRegistry()
	{
		// Each element of each contribution reaches this callback; if building its descriptor
		// throws, the stack trace is printed and that element is skipped while the rest still
		// load.
		EclipseExtensionsHelper.process("alrano.ae.core.businessProcessPalette", new EclipseExtensionProcessor() {
			public Object process(IExtension extension, IConfigurationElement element)
			{
				try
				{
					// Any element whose name is not drawer, including an unexpected name, becomes
					// an item descriptor.
					if (element.getName().equals("drawer"))
					{
						TWDrawerDescriptor config = new TWDrawerDescriptor(element);
						drawers.add(config);
					}
					else
					{
						TWItemDescriptor config = new TWItemDescriptor(element);
						items.add(config);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				return null;
			}
		});
	}

	public static TWPaletteItemRegistry getInstance()
	{
		return instance;
	}

	public List getDrawers()
	{
		ArrayList l = new ArrayList();
		for (Iterator iter = drawers.iterator(); iter.hasNext();)
		{
			TWDrawerDescriptor drawer = (TWDrawerDescriptor) iter.next();
			// filterItem returns true for contributions whose activities are disabled, so those
			// drawers are left out; the remaining ones keep the extension registry order.
			if (!WorkbenchActivityHelper.filterItem(drawer))
			{
				l.add(drawer);
			}
		}

		return l;
	}

	/**
	 * Items are matched on their drawerId attribute; an unknown id yields an empty list, and a
	 * null argument matches nothing because equals(null) is false.
	 */
	public List getItems( String drawerId )
	{
		ArrayList l = new ArrayList();
		for (Iterator iter = items.iterator(); iter.hasNext();)
		{
			TWItemDescriptor item = (TWItemDescriptor) iter.next();
			if (item.getDrawerId().equals(drawerId))
			{
				if (!WorkbenchActivityHelper.filterItem(item))
				{
					l.add(item);
				}
			}
		}
		return l;
	}

	/**
	 * Adapts a drawer element to IPluginContribution so activity filtering can match it by plugin
	 * id (the element namespace) and local id (its id attribute).
	 */
	public static class TWDrawerDescriptor implements IPluginContribution
	{
		private IConfigurationElement config;

		public TWDrawerDescriptor( IConfigurationElement config )
		{
			this.config = config;
		}

		public String getName()
		{
			return this.config.getAttribute("name");
		}

		public String getId()
		{
			return this.config.getAttribute("id");
		}

		public String getState()
		{
			return this.config.getAttribute("state");
		}

		public IConfigurationElement getConfig()
		{
			return config;
		}

		public String getLocalId()
		{
			return getId();
		}

		public String getPluginId()
		{
			return config.getNamespace();
		}
	}

	/**
	 * Adapts an item element to IPluginContribution for activity filtering, and exposes its
	 * attributes and lazily resolved icons to the palette.
	 */
	public static class TWItemDescriptor implements IPluginContribution
	{
		private IConfigurationElement config;

		private ImageDescriptor smallIcon;

		private ImageDescriptor largeIcon;

		public TWItemDescriptor( IConfigurationElement config )
		{
			this.config = config;
		}

		public String getName()
		{
			return this.config.getAttribute("name");
		}

		public String getToolTip()
		{
			return this.config.getAttribute("toolTip");
		}

		public String getCommandClass()
		{
			return this.config.getAttribute("commandClass");
		}

		public String getId()
		{
			return this.config.getAttribute("id");
		}

		public String getDrawerId()
		{
			return this.config.getAttribute("drawerId");
		}

		/**
		 * Boolean.valueOf is TRUE only for the text "true" in any letter case, so a missing or
		 * misspelled attribute gives FALSE.
		 */
		public Boolean getCanAttach()
		{
			return Boolean.valueOf(this.config.getAttribute("canAttachToActivity"));
		}

		public IConfigurationElement getConfig()
		{
			return config;
		}

		/**
		 * Returns the declaring extension's namespace, the same id the icon lookups use to resolve
		 * image paths.
		 */
		public String getExtPluginId()
		{
			return this.config.getDeclaringExtension().getNamespaceIdentifier();
		}

		/**
		 * Cached after the first lookup; if imageDescriptorFromPlugin finds no image and returns
		 * null, the field stays null and the lookup repeats on the next call.
		 */
		public ImageDescriptor getSmallIcon()
		{
			if (smallIcon == null)
			{
				IExtension ext = config.getDeclaringExtension();
				String extPluiginId = ext.getNamespaceIdentifier();
				smallIcon = AbstractUIPlugin.imageDescriptorFromPlugin(extPluiginId, config.getAttribute("smallIcon"));
			}
			return smallIcon;
		}

		public String getSmallIconString()
		{
			return this.config.getAttribute("smallIcon");
		}

		/**
		 * Same lazy caching as the small icon, but reads the largeIcon attribute.
		 */
		public ImageDescriptor getIcon()
		{
			if (largeIcon == null)
			{
				IExtension ext = config.getDeclaringExtension();
				String extPluiginId = ext.getNamespaceIdentifier();
				largeIcon = AbstractUIPlugin.imageDescriptorFromPlugin(extPluiginId, config.getAttribute("largeIcon"));
			}
			return largeIcon;
		}

		public String getIconString()
		{
			return this.config.getAttribute("largeIcon");
		}

		/**
		 * The local id and plugin id below are what WorkbenchActivityHelper.filterItem checks when
		 * the registry decides whether to hide this item.
		 */
		public String getLocalId()
		{
			return getId();
		}

		public String getPluginId()
		{
			return config.getNamespace();
		}
	}
}
