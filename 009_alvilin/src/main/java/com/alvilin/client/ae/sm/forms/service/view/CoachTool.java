/*
 * Palette entry that stores a transfer type code and an XML payload, which a drag source listener
 * reads through the two getters.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.jface.resource.ImageDescriptor;

/**
* Palette entry carrying transfer data; it provides no tool of its own.
*/
public class CoachTool extends ToolEntry
{
    private XmlObject data;
    /**
     * Transfer type code, returned unchanged by getXferType.
     */
    private int type;

    public CoachTool(String label, String shortDesc, ImageDescriptor iconSmall,
                   ImageDescriptor iconLarge, int type, XmlObject data)
	{
        super(label, shortDesc, iconSmall, iconLarge);
		this.type = type;
		this.data = data;
    }

    public int getXferType() {return this.type;}
    public XmlObject getXferData() {return this.data;}

	public Tool createTool()
	{
		return null;
	}
}
