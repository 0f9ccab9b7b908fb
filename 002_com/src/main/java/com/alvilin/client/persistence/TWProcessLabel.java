package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWProcessLabelAutoGen;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.SAXBuilderPool;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A note on a service diagram: its text is the description, and its position and size are kept as a
 * layoutData XML document in the data property, written back there before the note is saved.
 */
public class TWProcessLabel extends TWProcessLabelAutoGen implements TWProcessDiagramElement {
    private static final long serialVersionUID = 1L;

    private static final String TAG_LAYOUT_DATA = "layoutData";

    /**
     * Null until first read, and null again after setData. Its changes reach the data property
     * only through storeLayout.
     */
    private TWProcessItemLayoutData layoutData;

    public TWProcessLabel() {
    }

    public TWProcessLabel(TWProcess parent) {
        super(parent);
    }

    /** The layout is read from the data property when first asked for. */
    public TWProcessItemLayoutData getLayoutData() {
        if (layoutData == null) {
            TWProcessItemLayoutData layout = new TWProcessItemLayoutData(this);
            // Blank data gives the default layout: at 0, 0 with the default size.
            if (data != null && data.trim().length() > 0) {
                SAXBuilder builder = SAXBuilderPool.getSaxBuilder();
                try {
                    layout.loadFromXML(builder.build(new StringReader(data.trim())).getRootElement());
                } catch (Exception e) {
                    // Parse errors come out as runtime exceptions. The finally block returns the
                    // builder to the pool on every path.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                } finally {
                    SAXBuilderPool.returnSaxBuilder(builder);
                }
            }
            layoutData = layout;
        }
        return layoutData;
    }

    /** New data replaces the layout read from the old data. */
    @Override
    public void setData(String newValue) {
        super.setData(newValue);
        layoutData = null;
    }

    public int getX() {
        return getLayoutData().getX();
    }

    public int getY() {
        return getLayoutData().getY();
    }

    public void setX(int x) {
        getLayoutData().setX(x);
    }

    public void setY(int y) {
        getLayoutData().setY(y);
    }

    /** Writes a changed layout into the data property. */
    private void storeLayout() {
        // Only a changed layout is written, so an untouched note keeps its data text as it is. The
        // layout stays marked modified until clearLocalModificationState.
        if (layoutData != null && layoutData.isLocallyModified()) {
            TWProcessItemLayoutData layout = layoutData;
            Element element = new Element(TAG_LAYOUT_DATA);
            layout.toXML(element);
            // Uses super.setData because this class's setData would drop the layout being stored.
            // The same layout object, with its listeners and flag, is kept.
            super.setData(new XMLOutputter().outputString(element));
            layoutData = layout;
        }
    }

    @Override
    public void prepareSave() {
        // The layout goes into the data property before the superclass prepares the save, so the
        // save includes it.
        storeLayout();
        super.prepareSave();
    }

    @Override
    public boolean isLocallyModified() {
        return super.isLocallyModified() || (layoutData != null && layoutData.isLocallyModified());
    }

    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        if (layoutData != null)
            layoutData.clearLocalModificationState();
    }

    /** The copy has the current layout, also when it has not been saved yet. */
    @Override
    public AbstractPO clonePO() throws AlraNoException {
        storeLayout();
        return super.clonePO();
    }
}
