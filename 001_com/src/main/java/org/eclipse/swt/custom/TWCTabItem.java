/*
 * Tab item that can be hidden without being disposed: hiding blanks its shown text and reports a
 * negative bounds width, while showing restores the last text given to setText. Visibility is a
 * flag read by isVisible and getBounds.
 */
package org.eclipse.swt.custom;

import org.eclipse.swt.graphics.Rectangle;

public class TWCTabItem extends CTabItem
{
    boolean visible = true;
    String text;

    public TWCTabItem(CTabFolder parent, int style)
    {
        super(parent, style);
    }

    public TWCTabItem(CTabFolder parent, int style, int index)
    {
        super(parent, style, index);
    }

    public void setText(String text)
    {
        this.text = text;
        super.setText(text);
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        if (!visible)
        {
            super.setText("");
        }
        else
        {
            // text stays null until setText is first called, so showing then falls back to an
            // empty string.
            super.setText(text == null ? "" : text);
        }
    }

    public boolean isVisible()
    {
        return visible;
    }

    public Rectangle getBounds()
    {
        if (visible)
        {
            return super.getBounds();
        }
        else
        {
            Rectangle r = super.getBounds();
            r.width = -5;
            return r;
        }
    }

    public String getText()
    {
        return super.getText();
    }

}
