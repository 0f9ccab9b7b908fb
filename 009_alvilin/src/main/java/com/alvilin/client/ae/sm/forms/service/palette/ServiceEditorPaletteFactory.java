/*
 * Builds the service editor's GEF palette and switches which half of it is shown. createPalette
 * fills a ServiceEditorPaletteRoot with a model half and a coach half. The model half is a control
 * group plus one drawer per registry drawer that has items. The coach half is Sections and
 * Controls drawers read from template lists under the web app prefix, plus a Variables drawer
 * filled from the service's parameters and variables. Every top-level entry gets an id prefixed
 * MODEL_GROUP or COACH_GROUP, and adjustPaletteVisibility shows one half by these prefixes. It
 * then filters by the keyword map and default tool that the root collected during creation, so
 * createPalette must run first.
 */
package com.alvilin.client.ae.sm.forms.service.palette;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.coachDesigner.views.TWCoachFormTransfer;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.SMMessages;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.view.CoachTool;
import com.alvilin.client.ae.sm.forms.service.view.VariableTool;
import com.alvilin.client.ae.util.PaletteHelper;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.schema.coachdesigner.ControlDocument;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.jface.resource.ImageDescriptor;

public class ServiceEditorPaletteFactory
{
	
	private static final Logger logger = Logger.getLogger(ServiceEditorPaletteFactory.class);
	
	/**
	 * Accepted values for itemsToShow; any other value matches no case, so only the default reset
	 * and keyword filtering take effect.
	 */
	public static final int SHOW_NO_PALETTE = 0;
	
 	public static final int SHOW_MODEL_PALETTE = 1; 

	public static final int SHOW_COACH_PALETTE = 2;
	
	/**
	 * Id prefixes that tell model entries from coach entries; only top-level entry ids are checked
	 * against them.
	 */
	private static final String MODEL_GROUP="MODEL_GROUP";
	
	private static final String COACH_GROUP="COACH_GROUP";

	/**
	 * Adjust the active entries of the Service Editor palette.
	 * @param itemsToShow is one of the defined constants, switch picking what palette entries to display and which subset should be the initially active
	 * @param root is the palette being adjusted
	 * @param filterKeywords set of filter keywords to use for palette item filtering
	 * @param setDefaultEntry tells the method to set the default palette tool to be correct for the given itemsToShow
	 */
	public static void adjustPaletteVisibility(int itemsToShow, ServiceEditorPaletteRoot root, Set<String> filterKeywords, boolean setDefaultEntry)
	{		
		// Only the root's direct children are switched by group; nested entries are reached later
		// by the keyword filter.
		List<PaletteEntry> items=root.getChildren();
		// setEntryVisibility only touches entries that are already visible, so this call never
		// reveals a hidden entry.
		setEntryVisibility(items, true);
		// The default is cleared first, so when setDefaultEntry is false the root ends with no
		// default tool in every case.
		root.setDefaultEntry(null);
		switch(itemsToShow)
		{
			case SHOW_NO_PALETTE:
				setEntryVisibility(items, false);
				if(setDefaultEntry)
					root.setDefaultEntry(null);
				break;
			case SHOW_MODEL_PALETTE:
				// Visible coach entries are hidden and hidden model entries are shown; entries
				// matching neither prefix keep their state. For example, a visible
				// "COACH_GROUPSections" is hidden and a hidden "MODEL_GROUP" control group is
				// shown.
				for(PaletteEntry entry: items)
					if(entry.isVisible())
					{
						if(entry.getId().startsWith(COACH_GROUP))
							entry.setVisible(false);
					}
					else
						if(entry.getId().startsWith(MODEL_GROUP))
							entry.setVisible(true);

				if(setDefaultEntry)
					root.setDefaultEntry(root.getDiagramPaletteDefaultEntry());
				break;
			case SHOW_COACH_PALETTE:
				// Mirror of the model case: visible model entries are hidden and hidden coach
				// entries are shown.
				for(PaletteEntry entry: items)
					if(entry.isVisible())
					{
						if(entry.getId().startsWith(MODEL_GROUP))
							entry.setVisible(false);
					}
					else
						if(entry.getId().startsWith(COACH_GROUP))
							entry.setVisible(true);

				if(setDefaultEntry)
					root.setDefaultEntry(null);
				break;
		}
		// Filtering runs after the group switch and starts at the root itself. This class never
		// stores keywords for the root, so the walk descends into every top-level child.
		filterVisibility(root, root, filterKeywords);
	}
	
	/**
	 * Helper method to show or hide control palette entries, based on filter keywords.
	 * @param root is the ServiceEditorPaletteRoot for the palette
	 * @param entry is the current PaletteEntry to operate on
	 * @param filterKeywords are the filter keywords for palette items to toggle visibility on
	 */
	private static void filterVisibility(ServiceEditorPaletteRoot root, PaletteEntry entry, Set<String> filterKeywords)
	{
		// Only entries registered in the root's map carry keywords; all others keep their current
		// visibility.
		String entryKeywords=root.getPaletteEntryFilterKeywords().get(entry);
		boolean isVisible=true;
		if(entryKeywords!=null)
		{
			isVisible=false;
			// An entry stays visible if any filter keyword is a substring of its keyword string.
			// With keywords "mail,ws" and filter {"ws"}, indexOf returns 5 and the entry is shown.
			// An empty filter set hides every keyworded entry.
			for(String keyword: filterKeywords)
				if(entryKeywords.indexOf(keyword)>=0)
				{
					isVisible=true;
					break;
				}
			entry.setVisible(isVisible);
		}
		// Children of a hidden keyworded container are not visited and keep whatever visibility
		// they had.
		if(isVisible && entry instanceof PaletteContainer)
			for(PaletteEntry childEntry: (List<PaletteEntry>) ((PaletteContainer)entry).getChildren())
				filterVisibility(root, childEntry, filterKeywords);
	}

	/**
	 * Sets the visibility of the currently visible entries of the given group of palette entries.
	 */
	private static void setEntryVisibility(List<PaletteEntry> items, boolean visible)
	{
		for(PaletteEntry entry: items)
			if(entry.isVisible())
				entry.setVisible(visible);
	}
	
	/**
	 * Creates the palette categories under the root.
	 * @return List<PaletteContainer>
	 */
	private static List<PaletteContainer> createCategories(ServiceEditorPaletteRoot root)
	{
		List<PaletteContainer> categories = new ArrayList<PaletteContainer>();

		// The control group comes first, so the selection and connection tools head the model
		// half.
		categories.add(createControlGroup(root)); 

		Iterator iter = TWPaletteItemRegistry.getInstance().getDrawers().iterator(); 
		while( iter.hasNext() ) 
		{ 
			TWPaletteItemRegistry.TWDrawerDescriptor desc = (TWPaletteItemRegistry.TWDrawerDescriptor) iter.next();  
			// Drawers whose registry descriptor has no items come back null and are left out.
			PaletteContainer container = createComponentsDrawer(root,desc); 
			if( container != null ) 
				categories.add(container); 
		}
		return categories;
	}

	/**
	 * Fill in the palette components into each drawer. 
	 */
	private static PaletteContainer createComponentsDrawer(ServiceEditorPaletteRoot root, TWPaletteItemRegistry.TWDrawerDescriptor desc)
	{

		// Every registry drawer shares the same generic palette icon; only item icons come from
		// the item's plugin theme.
		ImageDescriptor basicDrawerIcon = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_PALETTE_16x16); 
		PaletteDrawer drawer = new PaletteDrawer(desc.getName(),basicDrawerIcon); 
		// The drawer id carries the MODEL_GROUP prefix, and it is the only id in this drawer that
		// adjustPaletteVisibility checks.
		drawer.setId(MODEL_GROUP+desc.getName()); //prefix so we can easily differentiate between Control palette and Coach palette
		drawer.setInitialState(PaletteHelper.translateInitialState(desc.getState())); 
		
		List<PaletteEntry> entries = new ArrayList<PaletteEntry>(); 
		Iterator iter = TWPaletteItemRegistry.getInstance().getItems( desc.getId() ).iterator(); 
		while( iter.hasNext() ) 
		{ 
			TWPaletteItemRegistry.TWItemDescriptor item = (TWPaletteItemRegistry.TWItemDescriptor) iter.next();  

			ImageDescriptor smallIcon = ServiceModelerPlugin.getServiceModelerPlugin().getThemePaletteImageDescriptor(item.getExtPluginId(), item.getSmallIconString()); 
			ImageDescriptor largeIcon = ServiceModelerPlugin.getServiceModelerPlugin().getThemePaletteImageDescriptor(item.getExtPluginId(), item.getIconString());
		
			// One template instance is shared by the entry and its creation factory, so a drop
			// hands the factory's template to the editor.
			ServiceItemCreationTemplate creationTemplate = new ServiceItemCreationTemplate(item.getName(),item.getCommandClass(), item.getId());
			CombinedTemplateCreationEntry currentEntry = new CombinedTemplateCreationEntry(
					item.getName(),
					item.getToolTip(),
					creationTemplate,
					new ServiceItemsCreationFactory(item.getName(),creationTemplate),
					smallIcon,
					largeIcon); 
			// Item entries use the bare item name as id; they are nested in the drawer, so the
			// group prefix check never sees them.
			currentEntry.setId(item.getName());
			// Records the item's filter string so filterVisibility can later show or hide this
			// entry by keyword.
			root.getPaletteEntryFilterKeywords().put(currentEntry, item.getFilter());
			entries.add(currentEntry);
		}
		drawer.addAll(entries);
		// The drawer is built even when empty, but only returned when at least one item was added.
		if( entries.size() > 0 )
			return drawer; 
		else 
			return null;  
	}

	/**
	 * Delegates to the service modeler plugin's image lookup for the given path.
	 */
	public static ImageDescriptor getImageDescriptor( String path ) 
	{ 
		return ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(path); 
	} 
	
	/**
	 * Creates the control group holding the selection tool and the sequence flow tool.
	 */
	private static PaletteContainer createControlGroup(ServiceEditorPaletteRoot root)
	{
		PaletteGroup controlGroup = new PaletteGroup("Control Group");
		controlGroup.setId(MODEL_GROUP);
		// Add a selection tool to the group
		SelectionToolEntry selectionTool = new SelectionToolEntry();
		ImageDescriptor image = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_SELECTION_TOOL_32x32);
		selectionTool.setSmallIcon(image);
		selectionTool.setLargeIcon(image);
		selectionTool.setLabel(SMMessages.getInstance().getString("service.palette.selectionTool.label"));
		selectionTool.setDescription(SMMessages.getInstance().getString("service.palette.selectionTool.description"));
		selectionTool.setToolClass(SelectionTool.class);
		controlGroup.add(selectionTool);
		// The selection tool is stored twice: as the remembered diagram default that
		// adjustPaletteVisibility reuses, and as the current default.
		root.setDiagramPaletteDefaultEntry(selectionTool);
		root.setDefaultEntry(selectionTool);

		// The connection tool is given a null creation factory; only its labels and line icon are
		// set here.
		controlGroup.add(new ConnectionCreationToolEntry(SMMessages.getInstance().getString("service.palette.sequenceFlow.label"), SMMessages.getInstance().getString("service.palette.sequenceFlow.description"), null, 
				ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_LINE_TOOL_32x32), 
				ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_LINE_TOOL_32x32)));

		return controlGroup;
	}

	/**
	 * Creates the coach drawers: sections, controls and variables.
	 */
	private static List<PaletteDrawer> createPaletteSections(ServiceEditor serviceEditor)
	{
		List<PaletteDrawer> list=new ArrayList<PaletteDrawer>();
		// Coach drawers are added in this order: Sections, Controls, then Variables.
		list.add(createPaletteCategory("Sections", "/coachdesigner/sectionTemplates", new SectionEntryCreator()));
		list.add(createPaletteCategory("Controls", "/coachdesigner/controlTemplates", new ControlEntryCreator()));
		list.add(createVariablesCategory(serviceEditor));
		return list;
	}

	private static PaletteDrawer createVariablesCategory(ServiceEditor serviceEditor)
	{
		// The constructor registers the drawer with the editor; the drawer stays empty until
		// setService supplies a service.
		PaletteVariableDrawer drawer=new PaletteVariableDrawer(serviceEditor);
		drawer.setId(COACH_GROUP + "Variables");
		return drawer;
	}

	
	/**
	 * A drawer of palette variables.
	 */
	public static class PaletteVariableDrawer extends PaletteDrawer
	{
		/**
		 * Set only through setService; rebuild reads it without a null check, so update before
		 * setService throws a NullPointerException.
		 */
		TWProcess service;
		
		public PaletteVariableDrawer(ServiceEditor serviceEditor)
		{
			super("Variables");
			serviceEditor.setVariableDrawer(this);
		}

		
		private void rebuild()
		{
			Set<ID<POType.ProcessParameter>> parameterIDs=CollectionsFactory.newHashSet();
			List<VariableTool> children=CollectionsFactory.newArrayList();
			Map<String, VariableTool> toolsByName=CollectionsFactory.newHashMap();
			// Parameters are de-duplicated by ID, then merged by name. A second parameter with a
			// new ID but an existing name, such as an input and an output both called "x", adds no
			// tool. Instead it marks the existing tool's type as 0.
			for (TWProcessParameter param : service.getProcessParameters())
			{
				if(!parameterIDs.contains(param.getId()))
				{
					if(toolsByName.containsKey(param.getName()))
					{
						VariableTool variableTool=toolsByName.get(param.getName());
						variableTool.setVariableType(0);  // unknown by mixed in/out parameters
					}
					else
					{
						VariableTool variableTool=new VariableTool(param, "tw.local");
						children.add(variableTool);
						parameterIDs.add(param.getId());
						toolsByName.put(param.getName(), variableTool);
					}
				}
			}
			Set<ID<POType.ProcessVariable>> variableIds=new HashSet<ID<POType.ProcessVariable>>();
			// Variables are de-duplicated by ID only, so a variable sharing a parameter's name
			// still gets its own tool after the parameter tools.
			for (TWProcessVariable var : service.getProcessVariables())
			{
				if(!variableIds.contains(var.getId()))
				{
					VariableTool variableTool=new VariableTool(var, "tw.local");
					children.add(variableTool);
					variableIds.add(var.getId());
				}
			}
			// Replaces all previous children, so the drawer always mirrors the service as of this
			// call.
			setChildren(children);
		}
		
		public void setService(TWProcess service)
		{
			this.service=service;
			rebuild();
		}

		public void update()
		{
			rebuild();
		}
	}
	

	/**
	 * Creates a coach drawer filled from the templates listed in the given web app directory.
	 */
	private static PaletteDrawer createPaletteCategory(String paletteTitle, String directoryName, EntryCreator creator)
	{
		PaletteDrawer drawer = new PaletteDrawer(paletteTitle, null);
		drawer.setId(COACH_GROUP + paletteTitle);
		try
		{
			String prefix = TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix();
			// The template list is read from templates.txt under the web app prefix plus
			// directoryName.
			URL url = new URL(prefix + directoryName + "/templates.txt");
			BufferedReader br = null;
			try
			{
				br= new BufferedReader(new InputStreamReader(url.openStream()));
				String templateName;
				while( (templateName = br.readLine()) != null)
				{
					templateName = templateName.trim();
					// Blank lines, lines starting with "#" and names not ending in ".xml" are
					// skipped.
					if(templateName.length() > 0 && !templateName.startsWith("#") && templateName.endsWith(".xml"))
					{
						// Spaces become underscores only in the fetched file name; the palette
						// label keeps the original text. For example, "Two Columns.xml" is fetched
						// as "Two_Columns.xml" and shown as "Two Columns".
						String fileName = templateName.replace(' ', '_');
						createEntry(drawer, creator, templateName, new URL(prefix + directoryName + "/" + fileName));
					}
				}
			}
			finally
			{
				// The reader is closed even when a template fails partway through the list.
				if(br != null)
					br.close();
			}
		}
		catch(Throwable e)
		{
			// Any failure is passed to the plugin's handler, and the drawer is still returned with
			// the entries added before the failure.
			ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
		}
		return drawer;
	}

	private static void createEntry(PaletteDrawer drawer, EntryCreator creator, String templateName, URL url)
	{
		// Strips the four characters of ".xml"; the caller guarantees that suffix, so the
		// substring never goes negative.
		String name = templateName.substring(0, templateName.length()-4);
		drawer.add(creator.createEntry(name, url));
	}


	/**
	 * Creates and returns the palette root for this editor.
	 */
	public static ServiceEditorPaletteRoot createPalette(ServiceEditor serviceEditor)
	{
		ServiceEditorPaletteRoot rootPalette = new ServiceEditorPaletteRoot();
		// Model categories are added before the coach drawers, and the control group sets the
		// root's default tool during this call.
		rootPalette.addAll(createCategories(rootPalette));
		rootPalette.addAll(createPaletteSections(serviceEditor));
		return rootPalette;
	}
	
	
	/**
	 * Responsible for knowing how to read a particular type of definition file and create a particular kind of PaletteEntry with this data.
	 */
	private static abstract class EntryCreator
	{
		abstract PaletteEntry createEntry(String name, URL url); 
	}

	/**
	 * Builds a report-typed CoachTool from the control element, falling back to the composite icon
	 * when the template names none.
	 */
	private static class ReportEntryCreator extends EntryCreator
	{
		@Override
		PaletteEntry createEntry(String name, URL url)
		{
			if(logger.isDebugEnabled())
				logger.debug("ReportEntryCreator.createEntry(name="+name+", url="+url.getPath()+") ");
			try
			{
				ControlDocument control= ControlDocument.Factory.parse(url);
				String doc=control.getControl().getDocumentation();
				String imstr= control.getControl().getPaletteIcon();
				ImageDescriptor im= ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_COACHDESIGN_COMPOSITE);
				if (imstr!=null)
					im= ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(imstr);

				return new CoachTool(name, doc, im, im, TWCoachFormTransfer.TYPE_REPORT, control.getControl());
			}
			catch (Exception e)
			{
				logger.error(e.toString(),e);
				return null;
			}
		} 
	}

	/**
	 * Reads documentation and icon from the section element nested in the control, falling back to
	 * the section icon.
	 */
	private static class SectionEntryCreator extends EntryCreator
	{
		@Override
		PaletteEntry createEntry(String name, URL url)
		{
			if(logger.isDebugEnabled())
				logger.debug("SectionEntryCreator.createEntry(name="+name+", url="+url.getPath()+") ");
			try
			{
				ControlDocument section= ControlDocument.Factory.parse(url);
				String doc = section.getControl().getSection().getDocumentation();
				String imstr= section.getControl().getSection().getPaletteIcon();
			    ImageDescriptor im = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_COACHDESIGN_SECTION1);
			    if(imstr!=null)
			    	im= ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(imstr);
			    
				return new CoachTool(name, doc, im, im, TWCoachFormTransfer.TYPE_SECTION, section.getControl());
			}
			catch (Exception e)
			{
				logger.error(e.toString(),e);
				return null;
			}
		}
	}
	
	/**
	 * Builds a control-typed CoachTool from the control element's documentation and icon, falling
	 * back to the composite icon.
	 */
	private static class ControlEntryCreator extends EntryCreator
	{
		@Override
		PaletteEntry createEntry(String name, URL url)
		{
			if(logger.isDebugEnabled())
				logger.debug("ControlEntryCreator.createEntry(name="+name+", url="+url.getPath()+") ");
			try
			{
				ControlDocument control= ControlDocument.Factory.parse(url);
				String doc=control.getControl().getDocumentation();
				String imstr= control.getControl().getPaletteIcon();
				ImageDescriptor im= ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(SMConstants.IMAGE_COACHDESIGN_COMPOSITE);
				if (imstr!=null)
					im= ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(imstr);

				return new CoachTool(name, doc, im, im, TWCoachFormTransfer.TYPE_CONTROL, control.getControl());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
	}
}
