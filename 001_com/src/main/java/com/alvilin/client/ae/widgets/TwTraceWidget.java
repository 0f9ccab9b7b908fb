/*
 * Renders a runtime error trace as one row of entries, each a small composite holding a 16x16 icon
 * canvas and a Link. The constructor builds one entry per trace line in list order, picks the icon
 * from the line's object type, and stores the trace line as the Link's data so that selection
 * handlers can read it back. Selection listeners are not kept by the widget; each call forwards
 * them to the links already built, so listeners must be added after construction.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.data.RuntimeError;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

public class TwTraceWidget extends Composite {

  List<RuntimeError.TwTraceLine> trace;
  List<Link> links;

  public TwTraceWidget(Composite parent, int style, List<RuntimeError.TwTraceLine> trace) {
    super(parent, style);

    this.trace = trace;

    this.links = new ArrayList<Link>(trace.size());

    setLayout(new RowLayout());

    for (int i = 0; i < this.trace.size(); i++) {
      RuntimeError.TwTraceLine line = this.trace.get(i);
      final Image icon;
      // BPD lines and TWProcess lines each get their own icon, and every other type falls back to
      // the default icon.
      if (line.getId().getType().equals(POType.BPD)) {
        icon = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_TRACE_BPD);
      } else if (line.getId().getType().equals(POType.TWProcess)) {
        icon = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_TRACE_SERVICE);
      } else {
        icon = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_TRACE_DEFAULT);
      }

      Composite elem = new Composite(this, 1);
      RowLayout rowLayout = new RowLayout();
      rowLayout.marginLeft = 0;
      rowLayout.marginTop = 0;
      rowLayout.marginRight = 0;
      rowLayout.marginBottom = 0;
      rowLayout.wrap = false;
      elem.setLayout(rowLayout);
      
      
      
      Canvas forIcon = new IconCanvas(elem, 1);
      forIcon.addPaintListener(new PaintListener() {
        @Override
        public void paintControl(PaintEvent e) {
          e.gc.drawImage(icon, 0, 0);
        }
      });

      Link lnk = new Link(elem, 1);
      lnk.setData(line);
      StringBuilder b = new StringBuilder();
      b.append("<a>").append(line.getName()).append("</a>");
      if (line.getActivity() != null) {
        b.append(" (").append(line.getActivity()).append(")");
      }
      // Every entry except the last ends with " >", so a three-line trace reads A >, B >, C as a
      // breadcrumb.
      b.append(i == trace.size() - 1 ? "" : " >");
      lnk.setText(b.toString());
      links.add(lnk);
    }


  }

  public void addSelectionListener(SelectionListener lsn) {
    for (Link lnk : links) {
      lnk.addSelectionListener(lsn);
    }
  }

  public void removeSelectionListener(SelectionListener lsn) {
    for (Link lnk : links) {
      lnk.removeSelectionListener(lsn);
    }
  }

  class IconCanvas extends Canvas {

    public IconCanvas(Composite parent, int style) {
      super(parent, style);
    }

    /**
     * Returns a fixed 16x16 whatever the hints, so the row layout reserves exactly the room for
     * the icon drawn at 0,0.
     */
    public Point computeSize(int wHint, int hHint, boolean changed) {
      return new Point(16, 16);
    }

  }

}
