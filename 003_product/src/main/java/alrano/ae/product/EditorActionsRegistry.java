/*
 * Builds the editor action contributions declared on the alrano.ae.product.editorActions extension
 * point. Each call reads the registry again. Each configuration element becomes an
 * EditorContribution with an id, a target id and one EditorAction per "action" child. The icons
 * are loaded from the plugin that declares the extension, and an optional figure class is
 * instantiated. A CoreException is rethrown as the product's runtime exception.
 */
package alrano.ae.product;

import com.alvilin.core.AlraNoRuntimeException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import alrano.ae.product.util.EclipseExtensionProcessor;
import alrano.ae.product.util.EclipseExtensionsHelper;

public class EditorActionsRegistry {
	public List<EditorContribution> getEditorContributions() {
		try {
			return EclipseExtensionsHelper.process(
					"alrano.ae.product.editorActions", 
					new EclipseExtensionProcessor<EditorContribution>() {

						@Override
						public EditorContribution process(IExtension extension, IConfigurationElement member) throws CoreException {
							// Icon paths are resolved against the contributing plugin's namespace,
							// not this plugin, so each contributor can ship its own images.
							IExtension ext = member.getDeclaringExtension();
							String extPluginId = ext.getNamespaceIdentifier();
							EditorContribution contrib = new EditorContribution();
							contrib.id = member.getAttribute("id");
							contrib.targetID = member.getAttribute("targetID");
							contrib.actions = new ArrayList<EditorAction>();
							for (IConfigurationElement actionMember : member.getChildren("action")) {
								EditorAction action = new EditorAction();
								action.id = actionMember.getAttribute("id");
								action.icon = getImage(extPluginId, actionMember.getAttribute("icon"));
								action.disabledIcon = getImage(extPluginId, actionMember.getAttribute("disabledIcon"));
								action.hoverIcon = getImage(extPluginId, actionMember.getAttribute("hoverIcon"));
								// The figure attribute is optional; when present, the class it
								// names is instantiated through the extension registry.
								if (actionMember.getAttribute("figure") != null)
									action.figure = (IFigure)actionMember.createExecutableExtension("figure");
								action.activePage = actionMember.getAttribute("activePage");
								contrib.actions.add(action);
							}
							return contrib;
						}
					}
			);
		}
		catch(CoreException e) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}
	
	/**
	 * Returns null when no path is given or the plugin has no such image. Otherwise each call
	 * creates a new Image, so repeated calls to getEditorContributions allocate fresh images.
	 */
	private Image getImage(String pluginId, String imageFilePath) {
        if (imageFilePath != null) {
            ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, imageFilePath);
            if (descriptor == null)
                return null;
            else 
                return descriptor.createImage();
        }
        return null;
    }

	/**
	 * Only the extension processor above fills these private fields, which the enclosing class can
	 * reach; outside code has getters only.
	 */
	public class EditorContribution {
		private String id;
		private String targetID;
		private List<EditorAction> actions;
		
		public String getId() {
			return id;
		}
		public String getTargetID() {
			return targetID;
		}
		public List<EditorAction> getActions() {
			return actions;
		}
	}
	
	public class EditorAction {
		private String id;
		private Image icon;
		private Image disabledIcon;
		private Image hoverIcon;
		private IFigure figure;
		private String activePage;
		public String getId() {
			return id;
		}
		public Image getIcon() {
			return icon;
		}
		public Image getDisabledIcon() {
			return disabledIcon;
		}
		public Image getHoverIcon() {
			return hoverIcon;
		}
		public IFigure getFigure() {
			return figure;
		}
		public String getActivePage() {
			return activePage;
		}
	}
}
