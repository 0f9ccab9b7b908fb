/*
 * Keeps one shared record of the current app perspective and the current linked Eclipse
 * perspective (the "view"), and keeps the two in step with the workbench. The private constructor
 * reads both lists from extension points once. Setting a view fires property-change events to
 * registered listeners, switches the workbench perspective, and stores the choice in the
 * preference store under "pvDefault." plus the app perspective id. setCurrentPerspective reads
 * that key back. In the other direction, workbench perspective activations come back through
 * perspectiveActivated and are mapped to an app perspective and view.
 */
package alrano.ae.product.util;

import com.gartaro.annotation.UIThread;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class PerspectiveModel implements IPerspectiveListener
{
  /**
   * Created eagerly when the class loads, so the constructor runs at that point and every caller
   * shares this instance.
   */
  private static final PerspectiveModel model = new PerspectiveModel();
  
  public static PerspectiveModel getModel()
  {
    return model;
  }
  
  /**
   * Immutable description of one app perspective read from the twPerspectives extension point.
   * Either image is null when its attribute is absent or the image cannot be resolved. priority is
   * kept as the raw attribute string.
   */
  public static class PerspectiveItem 
  {
    private final String id;
    private final String name;
    private final String priority;
    private final Image image;
    private final Image selectedImage;
    private final boolean displayButton;
    public PerspectiveItem (String id,Image image, Image selectedImage, String name,String priority, boolean displayButton)
    {
      this.id=id;
      this.image=image;
      this.selectedImage=selectedImage;
      this.name=name;
      this.priority=priority;
      this.displayButton=displayButton;
    }
    
    public String getId ()
    {
      return id;
    }
    
    public String getName ()
    {
      return name;
    }
    
    public Image getButtonImage ()
    {
      return image;
    }
    
    public boolean isDisplayButton()
    {
      return displayButton;
    }
    
    public String getPriority ()
    {
      return priority;
    }
    
    public Image getSelectedImage()
    {
      return selectedImage;
    }

  }
  
  /**
   * Filled by the constructor in extension-registry order. It stays null if reading the extension
   * point throws CoreException.
   */
  private List<PerspectiveItem> perspectives;
  
  /**
   * Links one Eclipse perspective id to an app perspective id. Several links may share one
   * twPerspectiveId, which gives that app perspective several views.
   */
  public class PerspectiveViewItem
  {
    private String twPerspectiveId;
    private String eclipsePerspectiveId;
    private String name;
    
    public PerspectiveViewItem (String eclipsePerspectiveId,String name,String twPerspectiveId)
    {
      this.eclipsePerspectiveId=eclipsePerspectiveId;
      this.name=name;
      this.twPerspectiveId=twPerspectiveId;
    }
    
    public String getName ()
    {
      return name;
    }
    
    public String getTwPerspectiveId ()
    {
      return twPerspectiveId;
    }
    
    public String getEclipsePerspectiveId ()
    {
      return eclipsePerspectiveId;
    }
  }
  
  private List<PerspectiveViewItem> perspectiveViews;
  /**
   * Holds an app perspective id, matched against PerspectiveItem ids.
   */
  private String currentPerspective;
  /**
   * Holds an Eclipse perspective id, matched against PerspectiveViewItem.getEclipsePerspectiveId.
   */
  private String currentPerspectiveView;
  private IPreferenceStore pStore;
  private List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
 
  private PerspectiveModel ()
  {
    pStore = PlatformUI.getPreferenceStore();
    // The runnable is queued rather than run here, so the listener registration and the first sync
    // happen later on the UI thread.
    Display.getDefault().asyncExec(new Runnable()
    {
      @UIThread @Override
      public void run()
      {
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(PerspectiveModel.this);
        
        IPerspectiveDescriptor p = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective();
        if (p != null)
        {
          // Syncs the model with a perspective that was already open before the listener was
          // added. A null page is acceptable because perspectiveActivated never reads it.
          perspectiveActivated(null,p);
        }
      }
    });
    try
    {
      perspectives = EclipseExtensionsHelper.process("alrano.ae.product.twPerspectives", new EclipseExtensionProcessor<PerspectiveItem>()
      {
        @Override
        public PerspectiveItem process (IExtension extension, IConfigurationElement member) throws CoreException
        {
          String extPluginId = extension.getNamespaceIdentifier();
          // Boolean.parseBoolean gives false for a missing attribute, so the button is hidden
          // unless the attribute is set to "true".
          boolean displayButton=Boolean.parseBoolean(member.getAttribute("displayButton"));
          String buttonImage=member.getAttribute("buttonImage");
          String selectedImage=member.getAttribute("selectedImage");
          // Images are resolved against the contributing plugin's namespace, not this plugin's, so
          // paths are relative to the contributing bundle.
          return new PerspectiveItem(
              member.getAttribute("id"),
              (buttonImage==null ? null : getImage(extPluginId,buttonImage)),
              (selectedImage==null ? null : getImage(extPluginId,selectedImage)),
              member.getAttribute("name"),
              member.getAttribute("priority"),displayButton);
          }
      });
    }
    catch (CoreException e)
    {
      e.printStackTrace();
    }
    try
    {
      perspectiveViews = EclipseExtensionsHelper.process("alrano.ae.product.twPerspectiveLinks", new EclipseExtensionProcessor<PerspectiveViewItem>()
      {
        @Override
        public PerspectiveViewItem process (IExtension extension, IConfigurationElement member) throws CoreException
        {
          return new PerspectiveViewItem(
              member.getAttribute("eclipsePerspectiveId"),
              member.getAttribute("name"),
              member.getAttribute("twPerspectiveId"));
          }
      });
    }
    catch (CoreException e)
    {
      e.printStackTrace();
    }
  }
  
  public List<PerspectiveItem> getPerspectives ()
  {
    return perspectives;
  }
  
  public List<PerspectiveViewItem> getPerspectiveViews ()
  {
    return perspectiveViews;
  }
  
  public List<PerspectiveViewItem> getPerspectiveViewsForPerspective (String perspectiveId)
  {
    // A null id means "use the current app perspective".
    if (perspectiveId == null) perspectiveId = currentPerspective;
    // Matches keep their extension order, so index 0 is the first link registered for that
    // perspective.
    ArrayList<PerspectiveViewItem> ret = new ArrayList<PerspectiveModel.PerspectiveViewItem>();
    for (PerspectiveViewItem perspectiveViewItem : perspectiveViews)
    {
      if (perspectiveViewItem.twPerspectiveId.equals(perspectiveId))
      {
        ret.add(perspectiveViewItem);
      }
    }
    return ret;
  }
  
  public String getCurrentPerspectiveId ()
  {
    return currentPerspective;
  }
  
  /**
   * Linear search. Returns null when no id is set or when the id has no matching item.
   */
  public PerspectiveItem getCurrentPerspective ()
  {
    if (currentPerspective==null)
    {
      return null;
    }
    for (PerspectiveItem pi:perspectives)
    {
      if (currentPerspective.equals(pi.getId()))
      {
        return pi;
      }
    }
    return null;
  }
  
  public String getCurrentPerspectiveViewId ()
  {
    return currentPerspectiveView;
  }
  
  public PerspectiveViewItem getCurrentPerspectiveView ()
  {
    if (currentPerspectiveView==null)
    {
      return null;
    }
    // Looks the view up by its Eclipse perspective id, not by the app perspective id.
    for (PerspectiveViewItem pi:perspectiveViews)
    {
      if (currentPerspectiveView.equals(pi.getEclipsePerspectiveId()))
      {
        return pi;
      }
    }
    return null;
  }
  
  /**
   * Returns false only when the new id equals a non-null current id. With alsoSetView, it picks a
   * view: the stored preference if one exists, else the first linked view. For example, if
   * perspective "a" has no stored value and links L1 and L2 in that order, L1 is selected.
   */
  public boolean setCurrentPerspective (String currentPerspective, boolean alsoSetView)
  {
    String old = this.currentPerspective;
    if (old!=null && old.equals(currentPerspective)) return false;    
    this.currentPerspective = currentPerspective;
    // The perspective field and event are set before the view is chosen, because
    // setCurrentPerspectiveView writes its preference under the current perspective's key.
    firePropertyChange("currentPerspective", old, currentPerspective);
    if (alsoSetView)
    {
      List<PerspectiveViewItem> views = getPerspectiveViewsForPerspective(currentPerspective);
      if (views.size()>0)
      {
        // find the last view selected for this perspective
        String storedP = pStore.getString("pvDefault." + currentPerspective);
        // When the key was never set, getString returns the store's default (an empty string), so
        // both cases fall back to the first view.
        if (storedP==null || "".equals(storedP))
        {
          setCurrentPerspectiveView(views.get(0).getEclipsePerspectiveId());
        }
        else
        {
          // The stored id is used as-is, without checking that it is still among the linked views.
          setCurrentPerspectiveView(storedP);
        }
      }
    }
    return true;
  }
  
  public void setCurrentPerspectiveView (String currentPerspectiveView)
  {
    // The field is assigned before the workbench switch. If the switch reports back through
    // perspectiveActivated, that callback finds the same perspective and view, so it does not
    // loop.
    String old = this.currentPerspectiveView;
    this.currentPerspectiveView = currentPerspectiveView;
    firePropertyChange("currentPerspectiveView", old, currentPerspectiveView);
    
    // change the eclipse perspective
    setEclipsePerspective(currentPerspectiveView);
    
    // store the particular eclipse perspective for this app perspective.  This helps it get restored next time.
    pStore.setValue("pvDefault." + currentPerspective, currentPerspectiveView);
  }
  
  private void setEclipsePerspective (String id)
  {
    // The id is looked up in the workbench perspective registry and applied to the active page of
    // the active window.
    IPerspectiveDescriptor perspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(id);
    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(perspective);
  }
  
  public void addChangeListener (PropertyChangeListener l)
  {
    listeners.add(l);
  }
  
  public void removeChangeListener (PropertyChangeListener l)
  {
    listeners.remove(l);
  }
  
  /**
   * Skips the event only when both values are equal and non-null, so a null-to-null change still
   * fires. Listeners run in registration order on the caller's thread.
   */
  private void firePropertyChange (String prop, String oldValue, String newValue)
  {
    if (oldValue != null && oldValue.equals(newValue)) return;
    
    PropertyChangeEvent evt = new PropertyChangeEvent(this, prop, oldValue, newValue);
    for (PropertyChangeListener l : listeners)
    {
      l.propertyChange(evt);
    }
  }

  /**
   * createImage allocates a new SWT image on each call. Returns null when the path is null or the
   * plugin cannot supply a descriptor.
   */
  private Image getImage(String pluginId,String imageFilePath)
  {
    if (imageFilePath != null)
    {
      ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(pluginId,imageFilePath);
      if (descriptor == null) return null;
      return descriptor.createImage();
    }

    return null;
  }

  /**
   * Maps the activated Eclipse perspective back to its app perspective and view, using the first
   * link that matches. Perspectives that have no link are ignored.
   */
  @Override
  public void perspectiveActivated (IWorkbenchPage page, IPerspectiveDescriptor perspective)
  {
    String newViewId = perspective.getId();
    for (PerspectiveViewItem vit : perspectiveViews)
    {
      if (vit.getEclipsePerspectiveId().equals(newViewId))
      {
        boolean perspectiveChange = setCurrentPerspective(vit.getTwPerspectiveId(),false);
        // Also covers moving between two links of the same app perspective. In that case
        // setCurrentPerspective returns false, but the view id differs, so the view is still
        // updated.
        if (perspectiveChange || !newViewId.equals(currentPerspectiveView))
        {
          setCurrentPerspectiveView(newViewId);
        }
        break;
      }
    }
  }

  /**
   * Only activations matter to this model, so this callback does nothing.
   */
  @Override
  public void perspectiveChanged (IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId)
  {
  }

}
