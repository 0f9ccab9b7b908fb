/*
 * Lets the user pick a sub-range from..to inside min..max on an SWT canvas, by dragging either
 * edge thumb or the bar between them. Three child canvases (two edge Thumbs and one RangeThumb)
 * are placed by layoutControl from the current values, and their mouse events go to the slider's
 * begin/track/end methods. Those methods update from or to, then relayout, redraw and notify the
 * registered ChangeListeners. Painting draws the range text and double arrow above the bar, the
 * bar outline, and the value labels with tick marks below. A drag must start with mouseDown,
 * because that call sets the shared tracking fields that later moves read.
 */
package com.alvilin.client.ae.widgets.complex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class RangeSlider extends Canvas {
	private static final int THUMB_WIDTH = 12;
	private static final int THUMB_HEIGHT = 32;
	private static final int SLIDER_HEIGHT = 20;
	private static final int PADDING_WIDTH = 4;
	private static final int PADDING_HEIGHT = 4;
	private static final int VERTICAL_SPACING = 2;
	private static final int ARROW_DIAGONAL = 3;
	private static final int ARROW_SHAFT = 5;
	private static final int TEXT_MARGIN = 6;
	private static final int TICK_HEIGHT = 3;
	/**
	 * Smallest pixel gap between the from and to labels at which they are drawn separately; a
	 * smaller gap makes drawValueText use the compact "from → to" form.
	 */
	private static final int MINIMUM_TEXT_GAP = 36;
	
	/**
	 * Section ids passed to fillSection to say which part of the bar is being filled.
	 */
	protected static final int LEFT_SECTION = 1;
	protected static final int CENTER_SECTION = 2;
	protected static final int RIGHT_SECTION = 3;
	
	private boolean showRangeText = true;
	private boolean showValueText = true;
	
	/**
	 * Created in the constructor and disposed by the dispose listener; the thumbs only reference
	 * them.
	 */
	private Cursor sizeCursor;
	private Cursor dragCursor;

	private long min = 0;
	private long max = 100;
	
	/**
	 * Drag clamping keeps min <= from <= to <= max. updateRange checks only min < max and from <=
	 * to, and the plain setters check nothing.
	 */
	private long from = 0;
	private long to = 50;
	
	/**
	 * Step that dragged values snap to; it is also used when mapping values to pixels.
	 */
	private long resolution = 1;
	private long pageResolution = 10;
	
	/**
	 * Indexes into thumbs; Thumb.getIndex is compared with these to pick which edge value a drag
	 * changes.
	 */
	private static final int FROM = 0;
	private static final int TO = 1;
	
	private RangeThumb rangeThumb;
	private Thumb[] thumbs = new Thumb[2];
	
	/**
	 * Set on mouseDown: the edge value (or from, for the range bar) and the pointer x in the
	 * pressed child's own coordinates. trackingOrigin is restored when the pointer strays too far
	 * vertically.
	 */
	private long trackingOrigin;
	private long trackingPixelOrigin;
	
	/**
	 * Raw list holding each listener at most once, in registration order.
	 */
	private List changeListeners = new ArrayList();
	
	public RangeSlider(Composite parent, int flags) {
		super(parent, flags);
		
		// The cursors must exist before the thumbs are built, because the Thumb and RangeThumb
		// constructors call setCursor with them.
		sizeCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_SIZEE);
		dragCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		
		// Overridable factory, so subclasses can supply their own range bar.
		rangeThumb = createRangeThumb();
		thumbs[FROM] = new Thumb(FROM,this,0);
		thumbs[TO] = new Thumb(TO,this,0);

		addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent controlEvent) {
				RangeSlider.this.controlResized(controlEvent);
			}
		});
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent paintEvent) {
				RangeSlider.this.paintControl(paintEvent);
			}
		});
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent disposeEvent) {
				// Cursors created with new must be disposed explicitly or the native resources
				// leak.
				sizeCursor.dispose();
				dragCursor.dispose();
			}
		});
		
	}
	
	/**
	 * A <code>ChangeListener</code> can be notified about changes to
	 * this slider.
	 */
	public interface ChangeListener {
		/**
		 * Receives all four values after every change, whether from a drag or a setter.
		 */
		void newSliderValues(long min, long from, long to, long max);
	}
	
	/**
	 * Add a new change listener to be notified about changes to 
	 * this slider.
	 * 
	 * @param listener a <code>ChangeListener</code>
	 */
	public void addChangeListener(ChangeListener listener) {
		// contains uses equals, so registering an equal listener twice has no effect.
		if (!changeListeners.contains(listener))
			changeListeners.add(listener);
	}
	
	/**
	 * Stop notifying the given listener about changes to this slider.
	 * 
	 * @param listener a <code>ChangeListener</code>
	 */
	public void removeChangeListener(ChangeListener listener) {
		changeListeners.remove(listener);
	}
	
	protected RangeThumb createRangeThumb() {
		return new RangeThumb(this, 0);
	}
	
	public boolean shouldShowRangeText() {
		return showRangeText;
	}
	
	/**
	 * Only stores the flag; it takes effect at the next layoutControl and paint, where
	 * getRangeTextHeight shifts the bar and thumbs.
	 */
	public void setShowRangeText(boolean showRangeText) {
		this.showRangeText = showRangeText;
	}
	
	public boolean shouldShowValueText() {
		return showValueText;
	}
	
	public void setShowValueText(boolean showValueText) {
		this.showValueText = showValueText;
	}
	
	/**
	 * Unlike updateRange, none of these setters checks the new value against the other three.
	 */
	public void setMin(long min) {
		this.min = min;
		valuesChanged();
	}
	
	public void setMax(long max) {
		this.max = max;
		valuesChanged();
	}
	
	public void setFrom(long from) {
		this.from = from;
		valuesChanged();
	}
	
	public void setTo(long to) {
		this.to = to;
		valuesChanged();
	}
	
	/**
	 * Relayout comes before redraw so the children are placed for the new values; listeners are
	 * notified last and see the final state.
	 */
	private void valuesChanged() {
		layoutControl();
		redraw();
		notifyListeners();
	}
	
	/**
	 * This is the thumb that is used for adjusting the value of an edge.
	 */
	private class Thumb extends Canvas {
		private boolean tracking;
		private int index;

		public Thumb(int index, Composite parent, int flags) {
			super(parent, flags);
			
			this.index = index;

			addPaintListener(new PaintListener() {
				public void paintControl(PaintEvent paintEvent) {
					Thumb.this.paintControl(paintEvent);
				}
			});
			addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent mouseEvent) {
					Thumb.this.mouseDown(mouseEvent);
				}
				public void mouseUp(MouseEvent mouseEvent) {
					Thumb.this.mouseUp(mouseEvent);
				}
			});
			addMouseMoveListener(new MouseMoveListener() {
				public void mouseMove(MouseEvent mouseEvent) {
					Thumb.this.mouseMove(mouseEvent);
				}
			});
			setCursor(sizeCursor);
		}
		
		public int getIndex() {
			return index;
		}
		
		protected void mouseDown(MouseEvent mouseEvent) {
			tracking = true;
			// Mouse capture keeps move and up events coming to this thumb after the pointer leaves
			// it, so a fast drag is not lost.
			setCapture(true);
			beginThumbTracking(this, mouseEvent);
		}
		
		protected void mouseUp(MouseEvent mouseEvent) {
			endThumbTracking(this, mouseEvent);
			setCapture(false);
			tracking = false;
		}
		
		protected void mouseMove(MouseEvent mouseEvent) {
			if (tracking) 
				trackThumb(this, mouseEvent);
		}
		
		/**
		 * Draws a raised bevel: light top and left edges, dark bottom and right edges.
		 */
		protected void paintControl(PaintEvent paintEvent) {
			GC gc = paintEvent.gc;
			
			Display display = Display.getCurrent();
			gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
			
			Point size = getSize();
			int w = size.x;
			int h = size.y;
			
			gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
			gc.drawLine(1,0,w-1,0);
			gc.drawLine(0,1,0,h-1);
			
			gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
			gc.drawLine(1,h-1,w-1,h-1);
			gc.drawLine(w-1,1,w-1,h-2);
		}
	}
	
	/**
	 * This thumb is used to move the whole range.
	 */
	protected class RangeThumb extends Canvas {
		private boolean tracking;
		public RangeThumb(Composite parent, int flags) {
			super(parent, flags);
			
			setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
			
			addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent mouseEvent) {
					RangeThumb.this.mouseDown(mouseEvent);
				}
				public void mouseUp(MouseEvent mouseEvent) {
					RangeThumb.this.mouseUp(mouseEvent);
				}
			});
			addMouseMoveListener(new MouseMoveListener() {
				public void mouseMove(MouseEvent mouseEvent) {
					RangeThumb.this.mouseMove(mouseEvent);
				}
			});
			setCursor(dragCursor);
		}
		
		protected void mouseDown(MouseEvent mouseEvent) {
			tracking = true;
			setCapture(true);
			beginRangeThumbTracking(mouseEvent);
		}
				
		protected void mouseUp(MouseEvent mouseEvent) {
			endRangeThumbTracking(mouseEvent);
			setCapture(false);
			tracking = false;
		}
		protected void mouseMove(MouseEvent mouseEvent) {
			if (tracking) 
				trackRangeThumb(mouseEvent);
		}
	}
	
	public long getMin() {
		return min;
	}
	
	public long getMax() {
		return max;
	}
	
	public long getFrom() {
		return from;
	}
	
	public long getTo() {
		return to;
	}
	
	public void updateRange(long min, long from, long to, long max) {
		// Returns without layout, redraw or notification when nothing differs. SWT.error throws
		// before any field is assigned, so a rejected call leaves the state as it was; for example
		// updateRange(0, 60, 40, 100) throws.
		if (min != this.min || from != this.from || to != this.to || max != this.max) {
			if (min >= max || from > to)
				SWT.error(SWT.ERROR_INVALID_RANGE);
			this.min = min;
			this.from = from;
			this.to = to;
			this.max = max;
			this.layoutControl();
			this.redraw();
			
			notifyListeners();
		}
	}
	
	protected void notifyListeners() {
		// Each listener is called synchronously on the UI thread, in registration order.
		for (Iterator it = changeListeners.iterator(); it.hasNext();) {
			ChangeListener listener = (ChangeListener)it.next();
			listener.newSliderValues(min, from, to, max);
		}
	}
	
	public long getResolution() {
		return resolution;
	}
	
	/**
	 * 'resolution' is the factor that scales user input to the number of units on the widget,
	 * so that you can have, for example, the range -10000..10000 on the widget, but only allow
	 * the user to set the range in 5-unit endpoint steps.
	 * @param resolution a long >= 1.
	 */
	public void setResolution(long resolution) {
		// Resolution is used as a modulo divisor in getPixels and in tracking, so it must be at
		// least 1. A new resolution does not re-snap the current from and to.
		if (resolution <= 0)
			SWT.error(SWT.ERROR_INVALID_ARGUMENT);
		
		this.resolution = resolution;
	}
	
	/**
	 * @return the page resolution
	 */
	public long getPageResolution() {
		return pageResolution;
	}
	
	/**
	 * @param pageResolution the new page resolution
	 */
	public void setPageResolution(long pageResolution) {
		this.pageResolution = pageResolution;
	}
	
	protected void layoutControl() {
		Rectangle bounds = getBounds();
		// Space is the bar's pixel width: the total width minus padding on both sides and room for
		// one thumb on each side.
		int space = bounds.width - PADDING_WIDTH * 2 - THUMB_WIDTH * 2;
		
		int y = PADDING_HEIGHT;
		// This GC is used only to measure the font height and is disposed at once.
		GC gc = new GC(this);
		y += getRangeTextHeight(gc);
		gc.dispose();
		
		// Worked example: width 224 gives space 192. With min 0, max 100, from 25 and to 75, left
		// = 16 + 48 = 64 and right = 16 + 144 = 160.
		int left = THUMB_WIDTH + PADDING_WIDTH + getPixels(space, from);
		int right = THUMB_WIDTH + PADDING_WIDTH + getPixels(space, to);
		
		rangeThumb.setBounds(left,y + TEXT_MARGIN,right-left,SLIDER_HEIGHT);
		
		// The FROM thumb sits just left of the bar and the TO thumb just right of it, so the
		// thumbs never cover the bar.
		thumbs[FROM].setBounds(left - THUMB_WIDTH,y,THUMB_WIDTH,THUMB_HEIGHT);
		thumbs[TO].setBounds(right,y,THUMB_WIDTH,THUMB_HEIGHT);
	}
	
	/**
	 * Maps a value to a pixel offset within space. min and max map exactly to 0 and space; other
	 * values are first rounded to the nearest multiple of resolution counted from min. With
	 * resolution 5, min 0, max 100 and space 200: value 12 becomes 14, then 10, then pixel 20.
	 */
	protected int getPixels(int space, long value) {
		if (value == min)
			return 0;
		if (value == max)
			return space;
		
		value -= min;
		value += (resolution/2);
		value -= value % resolution;
		
		double frac = ((double)value) / (max - min);
		return (int)(frac * space);
	}
	
	protected void controlResized(ControlEvent event) {
		layoutControl();
	}
	
	@Override
	public Point computeSize(int width, int height, boolean changed) {
		// Default width is 200 px. Default height is padding plus thumb height, plus both text
		// heights whenever either text flag is on.
		if (width == SWT.DEFAULT) width = 200;
		if (height == SWT.DEFAULT) {
			height = PADDING_HEIGHT * 2 + THUMB_HEIGHT;
			int fontHeight = 0;
			if (showRangeText || showValueText) {
				GC gc = new GC(this);
				height += getRangeTextHeight(gc);
				height += getValueTextHeight(gc);
				gc.dispose();
			}
		}
		return new Point(width,height);
	}
	
	private int getRangeTextHeight(GC gc) {
		// Returns 0 when range text is hidden, so layout and painting move the bar up to the top
		// padding.
		if (!showRangeText)
			return 0;
		int fontHeight = gc.getFontMetrics().getAscent() + gc.getFontMetrics().getDescent();
		return fontHeight + PADDING_HEIGHT;
	}
	
	private int getValueTextHeight(GC gc) {
		int fontHeight = gc.getFontMetrics().getAscent() + gc.getFontMetrics().getDescent();
		return fontHeight + PADDING_HEIGHT + TICK_HEIGHT;
	}
	
	/**
	 * Uses the same geometry as layoutControl so the painted bar outline and labels line up with
	 * the child thumbs.
	 */
	protected void paintControl(PaintEvent paintEvent) {
		GC gc = paintEvent.gc;
		
		Rectangle bounds = getBounds();
		
		int space = bounds.width - PADDING_WIDTH * 2 - THUMB_WIDTH * 2;
		int x = PADDING_WIDTH + THUMB_WIDTH;
		int y = PADDING_HEIGHT;
		
		Display display = Display.getCurrent();
		gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));

		int left = x + getPixels(space, from);
		int right = x + getPixels(space, to);
		
		if (showRangeText)
			drawRangeText(gc, y, left, right);
		
		y += getRangeTextHeight(gc);
		
		// Draw the slider outline
		gc.drawRectangle(x-1,y+TEXT_MARGIN-1,space + 2,SLIDER_HEIGHT+1);
		
		// Draw the solid slider bars on both sides of the thumb
		fillSection(x,y+TEXT_MARGIN,space,SLIDER_HEIGHT,min,from,LEFT_SECTION,gc);
		// The right-hand fill covers the values to..max; the left-hand one covers min..from.
		fillSection(x,y+TEXT_MARGIN,space+1,SLIDER_HEIGHT,to,max,RIGHT_SECTION,gc);
		
		y += THUMB_HEIGHT;
		
		if (showValueText)
			drawValueText(gc,y,left,right);
	}
	
	/**
	 * Empty hook for subclasses to fill the bar outside the selected range. It receives the bar
	 * rectangle, the section's value bounds and the section id.
	 */
	protected void fillSection(int leftEdge, int topEdge, int width, int height, long sectionLeftEdge, long sectionRightEdge, int sectionId, GC gc) {
	}
	
	private void drawRangeText(GC gc, int top, int left, int right) {
		// Draw a primitive double-arrow
		int minLength = 10;
		// Widens a short arrow evenly to 10 px. For example, left 100 and right 104 become 97 and
		// 107.
		if (minLength > right - left) {
			left -= (minLength - (right - left)) / 2;
			right = left + minLength;
		}
		
		int y = top + (gc.getFontMetrics().getAscent() + gc.getFontMetrics().getDescent()) / 2;
		gc.drawLine(left + ARROW_DIAGONAL,y-ARROW_DIAGONAL,left,y);
		gc.drawLine(left + ARROW_DIAGONAL,y+ARROW_DIAGONAL,left,y);
		gc.drawLine(right - ARROW_DIAGONAL,y-ARROW_DIAGONAL,right,y);
		gc.drawLine(right - ARROW_DIAGONAL,y+ARROW_DIAGONAL,right,y);
		
		String text = getRangeText(to - from);
		// A subclass can return null from getRangeText to show only the arrow.
		if (text != null) {
			// See how much of the arrow is available, on each side
			Point textSize = gc.textExtent(text);
			// Shaft length on each side of the text. For a 96 px arrow and 60 px text it is (96 -
			// 60) / 2 - 6 = 12, so the text starts 18 px after left.
			int shaftLength = (right - left - textSize.x) / 2 - TEXT_MARGIN;
			// If the text does not fit inside the arrow, it is drawn to the right of the arrow,
			// else to the left; if neither fits inside the padding, the text is not drawn.
			if (shaftLength < ARROW_SHAFT) {
				// Fall back to drawing the text beside the arrow
				gc.drawLine(left,y,right,y);
				int pos = right + TEXT_MARGIN;
				if (pos + textSize.x < getSize().x - PADDING_WIDTH)
					gc.drawText(text, pos, top);
				else {
					pos = left - TEXT_MARGIN - textSize.x;
					if (pos > PADDING_WIDTH)
						gc.drawText(text, pos, top);
				}
			} else {
				gc.drawLine(left,y,left + shaftLength,y);
				gc.drawLine(right - shaftLength,y,right,y);
				
				gc.drawText(text, left + shaftLength + TEXT_MARGIN, top);
			}
		}
	}
	
	/**
	 * Each label is centred on its edge's pixel and clamped inside the padding; left and right are
	 * the pixel positions of from and to.
	 */
	private void drawValueText(GC gc, int top, int left, int right) {
		String fromText = getValueText(from);
		Point fromTextSize = gc.textExtent(fromText);
		int fromLeft = left - fromTextSize.x / 2;
		if (fromLeft < PADDING_WIDTH)
			fromLeft = PADDING_WIDTH;
		int fromRight = fromLeft + fromTextSize.x;
		
		String toText = getValueText(to);
		Point toTextSize = gc.textExtent(toText);
		int toRight = right + toTextSize.x / 2;
		if (toRight > getSize().x - PADDING_WIDTH)
			toRight = getSize().x - PADDING_WIDTH;
		int toLeft = toRight - toTextSize.x;
		
		// Draw the value text below the slider
		top += TICK_HEIGHT + PADDING_HEIGHT;
		// With from == to, only one label is drawn.
		if (from == to || toLeft - fromRight >= MINIMUM_TEXT_GAP) {
			gc.drawText(fromText, fromLeft, top);
			if (from != to)
				gc.drawText(toText, toLeft, top);
		} else {
			// Width of the compact "from → to" group. The group is centred between the edges and
			// kept inside the widget, and nothing is drawn if it cannot fit; these early returns
			// also skip the tick marks.
			int requiredSpace = fromTextSize.x + TEXT_MARGIN * 2 + ARROW_SHAFT + toTextSize.x;
			if (requiredSpace > getSize().x - 2 * PADDING_WIDTH)
				return;
			
			fromLeft = (left + right - requiredSpace) / 2;
			if (fromLeft < PADDING_WIDTH)
				fromLeft = PADDING_WIDTH;
			if (fromLeft + requiredSpace > getSize().x - PADDING_WIDTH)
				fromLeft = getSize().x - PADDING_WIDTH - requiredSpace;
			if (fromLeft < PADDING_WIDTH)
				return;
			
			int x = fromLeft;
			gc.drawText(fromText, x, top);
			x += TEXT_MARGIN + fromTextSize.x;
			
			// Draw an arrow between the two values
			int y = top + (gc.getFontMetrics().getAscent() + gc.getFontMetrics().getDescent()) / 2;
			gc.drawLine(x,y,x + ARROW_SHAFT,y);
			x += ARROW_SHAFT;
			gc.drawLine(x - ARROW_DIAGONAL,y - ARROW_DIAGONAL,x,y);
			gc.drawLine(x - ARROW_DIAGONAL,y + ARROW_DIAGONAL,x,y);
			x += TEXT_MARGIN;
			gc.drawText(toText, x, top);		
		}
		
		// Draw tick marks above the value text
		gc.drawLine(left,top - VERTICAL_SPACING - TICK_HEIGHT,left,top - VERTICAL_SPACING);
		gc.drawLine(right,top - VERTICAL_SPACING - TICK_HEIGHT,right,top - VERTICAL_SPACING);
	}
	
	protected void beginThumbTracking(Thumb thumb, MouseEvent mouseEvent) {
		trackingOrigin = (thumb.getIndex() == FROM ? from : to);
		// Stored in thumb-local coordinates; see the note in trackThumb on how this gives an
		// incremental delta.
		trackingPixelOrigin = mouseEvent.x;
	}
	protected void endThumbTracking(Thumb thumb, MouseEvent mouseEvent) {
	}
	protected void trackThumb(Thumb thumb, MouseEvent mouseEvent) {
		// Starts from the current value rather than trackingOrigin. The thumb is moved after every
		// event and the event x is local to the thumb, so the offset from the press point measures
		// only the motion since the last relayout.
		long value = (thumb.getIndex() == FROM ? from : to);
		// A pointer more than one thumb height above, or more than THUMB_HEIGHT + 32 px below, the
		// thumb's top puts the edge back at its value from mouse-down.
		if (mouseEvent.y < -THUMB_HEIGHT || mouseEvent.y >= THUMB_HEIGHT + 32) {
			value = trackingOrigin;
		} else {
			Rectangle bounds = getBounds();
			int space = bounds.width - PADDING_WIDTH * 2 - THUMB_WIDTH * 2;
			if (space >= 0) {
				// Value units per pixel. For a range of 100 over 192 px it is about 0.52, so a 10
				// px move adds 5 (5.2, truncated), and the result is then snapped to resolution.
				double deltaPerPixel = (double)(max - min) / space;
				value += (long)((mouseEvent.x - trackingPixelOrigin) * deltaPerPixel);
				value += (resolution/2);
				value -= value % resolution;
			}
		}
		// The edges are clamped against each other as well as against min and max, so they can
		// never cross.
		if (0 == thumb.getIndex()) {
			// It's the FROM thumb
			if (value < min)
				value = min;
			if (value > to)
				value = to;
			from = value;
		} else {
			// It's the TO thumb
			if (value < from)
				value = from;
			if (value > max)
				value = max;
			to = value;
		}
		layoutControl();
		redraw();
		
		notifyListeners();
	}
	
	protected void beginRangeThumbTracking(MouseEvent mouseEvent) {
		trackingOrigin = from;
		trackingPixelOrigin = mouseEvent.x;
	}
	protected void endRangeThumbTracking(MouseEvent mouseEvent) {
	}
	protected void trackRangeThumb(MouseEvent mouseEvent) {
		long value = from;
		// The width of the range is kept fixed; only its position changes.
		long range = to - from;
		if (mouseEvent.y < -THUMB_HEIGHT || mouseEvent.y >= THUMB_HEIGHT + 32) {
			value = trackingOrigin;
		} else {
			Rectangle bounds = getBounds();
			int space = bounds.width - PADDING_WIDTH * 2 - THUMB_WIDTH * 2;
			if (space >= 0) {
				double deltaPerPixel = (double)(max - min) / space;
				value += (long)((mouseEvent.x - trackingPixelOrigin) * deltaPerPixel);
				value += (resolution/2);
				value -= value % resolution;
			}
		}
		if (value < min)
			value = min;
		// Keeps the whole range inside min..max. For example, with max 100 and range 15, a
		// proposed from of 90 becomes 85, giving to = 100.
		if (value > max - range)
			value = max - range;
			
		from = value;
		to = from + range;
		layoutControl();
		redraw();
		
		notifyListeners();
	}
	
	/**
	 * Default behavior is to show the value in relative units.
	 */
	protected String getRangeText(long value) {
		return String.valueOf(value) + " relative units";
	}

	/**
	 * Default behavior is to show the value in absolute units.
	 */	
	protected String getValueText(long value) {
		return String.valueOf(value) + " absolute units";
	}
}
