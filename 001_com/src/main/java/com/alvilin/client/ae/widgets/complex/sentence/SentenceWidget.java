/*
 * Shows a sentence built from a tree of ContentSource objects in a read-only, wrapping StyledText
 * that mixes text with embedded images and controls. refresh passes the root a ContentBuilder that
 * appends text to a buffer and, for each object, one marker character. The markers are then
 * matched to the recorded objects in order, and each gets a style range whose glyph metrics
 * reserve its space. Paint callbacks for those ranges go back to the owning object, and objects
 * and disposables live until the next refresh or until the StyledText is disposed.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.Disposable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.PaintObjectEvent;
import org.eclipse.swt.custom.PaintObjectListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class SentenceWidget extends Canvas
{
    public static final Category logger = Category.getInstance(SentenceWidget.class);

    private StyledText styledText;

    private List<EmbeddedObject> embeddedObjects = CollectionsFactory.newArrayList();

    private List<Disposable> disposables = CollectionsFactory.newArrayList();

    /**
     * Stands for one embedded object in the text; text written by sources must not contain it, or
     * markers and objects fall out of step.
     */
    private char SPECIAL_CHAR = 0xFFFC;

    private ContentSource root;

    /**
     * Set while refresh runs, so a refresh requested from inside content generation returns at
     * once.
     */
    private boolean refreshing;

    private boolean readOnly;

    public SentenceWidget(Composite composite, int style)
    {
        super(composite, style);
        setLayout(new FillLayout());

        styledText = new StyledText(this, SWT.READ_ONLY | SWT.WRAP);
        styledText.addPaintObjectListener(new PaintObjectListener()
        {

            public void paintObject(PaintObjectEvent paintObjectEvent)
            {
                SentenceWidget.this.paintObject(paintObjectEvent);
            }
        });
        styledText.addDisposeListener(new DisposeListener()
        {

            public void widgetDisposed(DisposeEvent disposeEvent)
            {
                // Releases the objects and disposables of the last build when the text widget is
                // disposed.
                cleanUp();
            }
        });

    }

    public void setContent(ContentSource root)
    {
        this.root = root;
        refresh();
    }

    public void setFont(Font font)
    {
        styledText.setFont(font);
    }

    protected void cleanUp()
    {
        // Embedded objects are disposed through this list only, since object() adds each one here
        // as well.
        for (Disposable d : disposables)
        {
            d.dispose();
        }
        disposables.clear();
        embeddedObjects.clear();
    }

    public void refresh()
    {
        if (refreshing)
            return;

        if (styledText.isDisposed())
        {
            // The exception is logged only to record the calling stack.
            logger.warn(new Exception("refresh() called after widget is disposed"));
            return;
        }
        // The text widget stays hidden while its text and styles are rebuilt; the finally block
        // shows it again even if a source throws.
        styledText.setVisible(false);

        refreshing = true;
        try
        {
            cleanUp();

            final StringBuffer buffer = new StringBuffer();
            ContentBuilder ctx = new ContentBuilder()
            {

                public Composite getHost()
                {
                    return styledText;
                }

                public void text(String text)
                {
                    buffer.append(text);
                }

                public void image(Image image)
                {
                    object(new EmbeddedImage(image));
                }

                public void object(EmbeddedObject object)
                {
                    buffer.append(SPECIAL_CHAR);
                    object.setReadOnly(readOnly);
                    embeddedObjects.add(object);
                    disposables.add(object);
                }

                public void contentRefreshed()
                {
                    // Queues the refresh on the current display to run later, by which time the
                    // running refresh has cleared its guard flag.
                    Display.getCurrent().asyncExec(new Runnable()
                    {

                        @UIThread
                        public void run()
                        {
                            refresh();

                        }

                    });
                }

                public void addDisposable(Disposable disposable)
                {
                    disposables.add(disposable);
                }

            };

            if (root != null)
                root.generateContent(ctx);

            String content = buffer.toString();
            styledText.setText(content);
            Iterator ito = embeddedObjects.iterator();
            int i = 0;
            // Walks the markers from left to right and gives each one the next object, so the nth
            // marker gets the nth object passed to object().
            while (-1 != (i = content.indexOf(SPECIAL_CHAR, i)))
            {
                // More markers than objects means a source wrote the marker character as text.
                if (!ito.hasNext())
                    throw new IllegalStateException("not enough embeddedObjects");
                addEmbeddedObject((EmbeddedObject) ito.next(), i);
                i++;
            }
        }
        finally
        {
            styledText.setVisible(true);
            styledText.getShell().layout(new Control[] { this });

            refreshing = false;
        }
    }

    protected void paintObject(PaintObjectEvent event)
    {
        if (event.style instanceof EmbeddedObjectStyleRange)
        {
            EmbeddedObjectStyleRange sr = (EmbeddedObjectStyleRange) event.style;
            sr.getObject().paintObject(event);
        }
    }

    protected void addEmbeddedObject(EmbeddedObject embeddedObject, int i)
    {
        StyleRange range = new EmbeddedObjectStyleRange(embeddedObject);
        range.start = i;
        range.length = 1;
        // The object as data keeps the ranges of same-sized objects from being shared as one style.
        range.data = embeddedObject;
        // The metrics make StyledText reserve the object's ascent, descent and width in place of a
        // character.
        range.metrics = embeddedObject.getGlyphMetrics();
        styledText.setStyleRange(range);
    }

    private static class EmbeddedObjectStyleRange extends StyleRange
    {
        public EmbeddedObject object;

        public EmbeddedObjectStyleRange(EmbeddedObject object)
        {
            this.object = object;
        }

        public EmbeddedObject getObject()
        {
            return object;
        }
    }
    
    public Point computeSize(int wHint, int hHint, boolean changed)
    {
    	if (wHint == -1)
    		wHint = 400;
    	return super.computeSize(wHint, hHint, changed);
    }

    public void setReadOnly(boolean readOnly)
    {
        // Stored so that objects added by later refreshes start in the same state, and pushed to
        // the current ones now.
        this.readOnly = readOnly;
        for (EmbeddedObject obj : embeddedObjects)
            obj.setReadOnly(readOnly);
    }

}
