package com.alvilin.client.ae.model;

import com.alvilin.client.ae.AEWorkbenchAdapterFactory;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Label provider that resolves labels, images, colors and fonts through the element's workbench adapter.
 */
public class TWWorkbenchLabelProvider extends LabelProvider implements IColorProvider, IFontProvider
	{
	private LocalResourceManager resourceManager = null;
	/**
	 * Returns the IWorkbenchAdapter associated with this label provider.
	 *
	 * @param o element
	 * @return IWorkbenchAdapter or null
	 */
	protected final IWorkbenchAdapter getAdapter(Object o)
		{
		if (o == null)
			return null;
		// Non-adaptable objects try the factory by class first, then the platform adapter manager;
		// adaptable objects answer for themselves and never reach the factory.
		if (!(o instanceof IAdaptable))
			{
			Object adapter = AEWorkbenchAdapterFactory.getInstance().getWorkbenchAdapter(o.getClass());
			if (adapter == null)
				adapter = Platform.getAdapterManager().getAdapter(o, IWorkbenchAdapter.class);
			return (IWorkbenchAdapter) adapter;
			}
		// The result may be null if the element has no IWorkbenchAdapter.
		return ((IAdaptable) o).getAdapter(IWorkbenchAdapter.class);
		}

	/**
	 * Wraps Eclipse's WorkbenchLabelProvider, not this class, with the workbench label decorator,
	 * so the workbench must be running.
	 */
	public static ILabelProvider getDecoratingWorkbenchLabelProvider()
		{
		return new DecoratingLabelProvider(new WorkbenchLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
		}

	/**
	 * Returns a possibly decorated image descriptor for the object provided
	 * based on the image label description provided.
	 * <p>
	 * This default implementation does not decorate the descriptor. Subclasses
	 * override this method to provide decoration.
	 * <p>
	 *
	 * @param input image descriptor
	 * @param element element whose image is being decorated
	 * @return a possibly decorated image descriptor for the object provided
	 */
	protected ImageDescriptor decorateImage(ImageDescriptor input, Object element)
		{
		return input;
		}

	/**
	 * Returns a possibly decorated text for the object provided
	 * based on the text label description provided.
	 * <p>
	 * This default implementation does not decorate the label. Subclasses
	 * override this method to provide decoration.
	 * <p>
	 *
	 * @param input label text
	 * @param element element whose label is being decorated
	 * @return a possibly decorated label for the object provided
	 */
	protected String decorateText(String input, Object element)
		{
		return input;
		}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public final Image getImage(Object element)
		{

		if (resourceManager == null)
			resourceManager = new LocalResourceManager(JFaceResources.getResources());
		LocalResourceManager manager = resourceManager;

		IWorkbenchAdapter adapter = getAdapter(element);
		// A missing adapter or image descriptor yields no image.
		if (adapter == null)
			return null;

		ImageDescriptor descriptor = adapter.getImageDescriptor(element);
		if (descriptor == null)
			return null;

		// Decoration happens on the descriptor, before the Image is created, so subclasses never
		// see the Image itself.
		descriptor = decorateImage(descriptor, element);
		return ((ResourceManager) manager).createImage(descriptor);
		}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	@Override
	public void dispose()
		{
		if (resourceManager != null)
			{
			resourceManager.dispose();
			resourceManager = null;
			}
		super.dispose();
		}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	@Override
	public final String getText(Object element)
		{
		// Strings are shown as they are and skip decorateText.
		if (element instanceof String)
			return (String) element;

		IWorkbenchAdapter adapter = getAdapter(element);
		// Without an adapter the text is empty, never null.
		if (adapter == null)
			return ""; //$NON-NLS-1$

		String label = adapter.getLabel(element);
		// A null label becomes empty, so decorateText always gets a non-null string.
		if (label == null)
			label = ""; //$NON-NLS-1$
		return decorateText(label, element);
		}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IColorProvider#getForeground(java.lang.Object)
	 */
	public Color getForeground(Object element)
		{
		IWorkbenchAdapter adapter = getAdapter(element);
		// Colors come only from adapters that also implement IColorProvider; null lets the viewer
		// use its default.
		if (adapter != null && adapter instanceof IColorProvider)
			return ((IColorProvider) adapter).getForeground(element);

		return null;
		}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IColorProvider#getBackground(java.lang.Object)
	 */
	public Color getBackground(Object element)
		{
		IWorkbenchAdapter adapter = getAdapter(element);
		if (adapter != null && adapter instanceof IColorProvider)
			return ((IColorProvider) adapter).getBackground(element);

		return null;
		}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IFontProvider#getFont(java.lang.Object)
	 */
	public Font getFont(Object element)
		{
		IWorkbenchAdapter adapter = getAdapter(element);
		// Fonts come only from adapters that also implement IFontProvider; null means the default
		// font.
		if (adapter != null && adapter instanceof IFontProvider)
			return ((IFontProvider) adapter).getFont(element);

		return null;
		}
	}
