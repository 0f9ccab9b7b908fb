/*
 * Gives a composite a toolbar gradient background image sized to its client area height, rebuilt
 * on resize and freed when the composite is disposed.
 */
package alrano.ae.product;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TWToolBarBackground
{

	public static void add(final Composite control)
	{
		// INHERIT_DEFAULT lets children that keep the default background show this image.
		control.setBackgroundMode(SWT.INHERIT_DEFAULT);

		control.addListener(SWT.Resize, new Listener()
		{
            public void handleEvent(Event event)
            {

                Image oldImage = control.getBackgroundImage();
                if (oldImage != null && !oldImage.isDisposed())
                {
                    // The image depends only on height, so a resize that changes only the width
                    // keeps the current image.
                    if (oldImage.getBounds().height == control.getClientArea().height)
                        return;
                }
                try
                {
                    Image image = DrawUtils.createToolbarBackgroundImage(event.display, control.getClientArea().height);
                    control.setBackgroundImage(image);
                } finally
                {
                    // Runs whether or not the new image was built and set.
                    if (oldImage != null && !oldImage.isDisposed())
                    {
                        oldImage.dispose();
                    }
                }

            }
		});
        // cleanup
        control.addDisposeListener(new DisposeListener()
		{

            public void widgetDisposed(DisposeEvent e)
            {
                // Frees the last image when the control goes away, since SWT images are not
                // disposed along with the control that shows them.
                if (control.getBackgroundImage() != null && !control.getBackgroundImage().isDisposed())
                    control.getBackgroundImage().dispose();

            }
        });
	}

}
