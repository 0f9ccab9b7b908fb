/*
 * A borderless popup that lists every server except the current one, followed by the repository
 * server unless that is current. The constructor builds the shell and figure tree and adds the
 * items. open then sizes and shows the popup and installs display-wide mouse and key filters.
 * Hovering, arrow keys and Enter all share the selectedItem field, which each item's paint method
 * reads to draw its highlight. Pressing an item, or Enter on the selection, calls doSelect, which
 * switches the debug server node in AlraNoLibraryModel and disposes the shell; disposing also
 * removes the filters.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.persistence.Server;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.SimpleVerticalLayout;

/**
 * The dropdown that allows the developer to select a different server.
 * @see ServerSnapshotSelector
 *
 */
public class ServerSelectorDropdown {
	
    private static final Logger logger = Logger.getLogger(ServerSelectorDropdown.class);
	
	/**
	 * background shell
	 */
	private Shell shell;
	/**
	 * root figure
	 */
	private Figure rootFigure;
	/**
	 * current selected item
	 */
	private ServerItem selectedItem;

	/**
	 * The servers to list
	 */
	private List<Server> servers;
	
	/**
	 * The server selector widget
	 */
	private ServerSnapshotSelector selector;


	/**
	 * Creates and populates the dropdown selector.
	 * Next use {@link #open(Point)} to display it.
	 * @param selector
	 * @param servers
	 */
	public ServerSelectorDropdown(ServerSnapshotSelector selector, List<Server> servers) {
		this.servers = servers;
		this.selector = selector;
		
		// The shell is a child of the active shell and has no trim, so it looks like a dropdown;
		// this 200x500 size is provisional until open resizes it.
		shell=new Shell(PlatformUI.getWorkbench().getDisplay().getActiveShell(), SWT.NO_TRIM | SWT.DOUBLE_BUFFERED);

		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 2;
		fillLayout.marginWidth = 2;
		shell.setLayout(fillLayout);
        
		shell.setSize(200, 500);
		shell.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
		
		FigureCanvas root = new FigureCanvas(shell, SWT.DOUBLE_BUFFERED);
		root.setVerticalScrollBarVisibility(FigureCanvas.AUTOMATIC);
		root.setHorizontalScrollBarVisibility(FigureCanvas.NEVER);

		// The figure fills its whole bounds with the dropdown background colour; translating to
		// bounds.x and bounds.y lets the fill start at 0,0.
		rootFigure = new Figure() {
			@Override
			protected void paintFigure(Graphics graphics) {
				graphics.translate(bounds.x, bounds.y);
				graphics.setAntialias(SWT.ON);
				
				graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_PERSPECTIVE_DROPDOWN_BG));
				graphics.fillRectangle(new Rectangle(0, 0, bounds.width, bounds.height));
			}
		};
		// Items are stacked in the order fillItems adds them, and the arrow-key handling moves by
		// this child index.
		rootFigure.setLayoutManager(new SimpleVerticalLayout());
		rootFigure.setBorder(new MarginBorder(5));

		// root
		root.setContents(rootFigure);
		
		// The items are added before invalidate, so the preferred size read in open includes them.
		this.fillItems();
		rootFigure.invalidate();
		rootFigure.repaint();
	}
		
	public void open(Point p) {
		Dimension dim = rootFigure.getPreferredSize();
		
		addGlobalHooks();
		
		// The shell is the content height plus 15, capped at 420: a preferred height of 100 gives
		// 115, while 500 gives 420, and the vertical scroll bar takes the overflow.
		shell.setSize(200, (dim.height > 400? 420 : dim.height + 15));
        shell.setLocation(p);
        shell.open();
	}

	/**
	 * Closes this selector by disposing of the shell
	 */
	public void dispose() {
		// dispose can be reached from the mouse filter, the key filter and doSelect, so the check
		// keeps a second call from disposing a dead shell.
		if (!shell.isDisposed()) 
			shell.dispose();
	}
	
	private void addGlobalHooks() {
	    // close if someone clicks elsewhere
	    final Listener mouseClickHook = new Listener() {
	        public void handleEvent(Event mouseEvent) {
	            // The filter sees every MouseDown on the display, with coordinates relative to the
	            // clicked widget. It converts them to display coordinates to compare with the
	            // shell bounds, so only clicks outside the popup close it.
	            if (mouseEvent.widget instanceof Control) {
                    // Convert the mouse to the display coordinates
                    Point mouseLocation = ((Control)mouseEvent.widget).toDisplay(mouseEvent.x, mouseEvent.y);                    
                    org.eclipse.swt.graphics.Rectangle bounds = shell.getBounds();
                    if (!bounds.contains(mouseLocation)) {
                        dispose();
                    }
	            }
	        }
	    };
	    // select on enter, close on escape
        final Listener keyClickHook = new Listener() {
            public void handleEvent(Event e) {
                if ((e.keyCode == SWT.CR || e.keyCode == SWT.LF) && selectedItem != null) {
                    doSelect();
                }
                if (e.keyCode == SWT.ESC) {
                    dispose();
                }
                // handle keyboard selection of the items
                if (e.keyCode == SWT.ARROW_UP) {
                    // Up moves to the previous item. With no selection, or from the first item, it
                    // wraps to the last: with 3 items and index 0 selected, i is -1, so idx stays
                    // 2.
                    int idx = rootFigure.getChildren().size() - 1;
                    if (selectedItem != null) {
                        int i = rootFigure.getChildren().indexOf(selectedItem) - 1;
                        if (i >= 0)
                            idx = i;
                    }
                    // The cast holds because fillItems adds only ServerItem children.
                    updateSelected((ServerItem) rootFigure.getChildren().get(idx));
                }
                if (e.keyCode == SWT.ARROW_DOWN) {
                    // Down moves to the next item. With no selection it starts at index 0, and
                    // from the last item it wraps back to 0.
                    int idx = 0;
                    if (selectedItem != null) {
                        int i = rootFigure.getChildren().indexOf(selectedItem) + 1;
                        if (i < rootFigure.getChildren().size())
                            idx = i;
                    }
                    updateSelected((ServerItem) rootFigure.getChildren().get(idx));
                }
            }
        };
        
        final Display display = shell.getDisplay();
        display.addFilter(SWT.MouseDown, mouseClickHook);
        display.addFilter(SWT.KeyDown,keyClickHook);
        // Removing both filters on dispose stops them acting on the display after the popup is
        // gone.
        shell.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent disposeEvent) {
                display.removeFilter(SWT.MouseDown,mouseClickHook);
                display.removeFilter(SWT.KeyDown, keyClickHook);
            }
        });
	}

	/**
	 * Make the selected item active.
	 */
    protected void doSelect() {
        if (selectedItem instanceof RemoteServerItem) {
            // Installed snapshots are required unless the active perspective id starts with
            // "alrano.ae.process-analyzer".
            boolean requireInstalledSnapshots = !org.eclipse.ui.PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId().startsWith("alrano.ae.process-analyzer");
            try {
                AlraNoLibraryModel.setDebugServerNode(((RemoteServerItem)selectedItem).getServer(), requireInstalledSnapshots);
			} catch (ServiceLocatorException e) {
				// A connection failure is logged and reported in a dialog, and the popup is still
				// disposed below.
				logger.error(e);
				MessageDialog.openError(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Cannot connect to remote server", "There was an error trying to connect to the remote server.  Check your log for details.");
			}
        } else {
            // Any item that is not a remote server, that is the repository item, selects the local
            // debug server node.
            AlraNoLibraryModel.setLocalDebugServerNode();
		}
        dispose();
	}

	
    /**
     * Add all items that should be displayed, skipping the current server.
     */
    private void fillItems() {
    	// Servers are matched to the current one by provider URL; with no current server, every
    	// server is listed.
    	ServerNode current = selector.getCurrentServer();
        for (Server server : servers) {
        	if (current == null || !server.getProviderUrl().equals(current.getServiceLocator().getProviderUrl())) {
        		rootFigure.add(new RemoteServerItem(server));
        	}
        }
        
        // Now add the repository server
        if (!(current instanceof RepositoryServerNode)) {
        	// The repository item always comes last, so it is the target when Up is pressed with
        	// nothing selected.
        	rootFigure.add(new RepositoryServerItem());
        }

    }
    
    /**
     * Marks the given item as selected and repaints the affected items
     */
    public void updateSelected(ServerItem editorItem) {
        // Both items are repainted so the highlight moves; old is null on the first selection.
        ServerItem old = selectedItem;
        selectedItem = editorItem;
        editorItem.repaint();
        if (old != null)
            old.repaint();
    }
	
	/**
	 * Server item base class
	 */
	private class ServerItem extends Figure implements MouseMotionListener, MouseListener{

		public ServerItem() {
			addMouseMotionListener(this);
			addMouseListener(this);
		}
		
		@Override
		public Dimension getPreferredSize(int hint, int hint2) {
			// Every item reports a fixed 135x24 size and ignores the size hints.
			return new Dimension(135, 24);
		}

		public void mouseDragged(MouseEvent me) {}

		public void mouseEntered(MouseEvent me) {
			// Hovering sets the same selection the arrow keys move, so mouse and keyboard stay in
			// step.
			updateSelected(this);
			repaint();
		}

		public void mouseExited(MouseEvent me) {}

		public void mouseHover(MouseEvent me) {}

		public void mouseMoved(MouseEvent me) {}

		public void mouseDoubleClicked(MouseEvent me) {}

		public void mousePressed(MouseEvent me) {
			// A single press selects at once and closes the dropdown, so double-click is never
			// needed.
			doSelect();
		}

		public void mouseReleased(MouseEvent me) {}
	}
	
	/**
	 * Item that represents a remote server
	 */
	private class RemoteServerItem extends ServerItem {
		Server server;
	
		public RemoteServerItem(Server server) {
			super();
			this.server = server;
		}
		
		/**
		 * Returns the server
		 * @return the server
		 */
		public Server getServer() {
			return server;
		}
		
		@Override
		protected void paintFigure(Graphics graphics) {
			graphics.translate(bounds.x, bounds.y);
			graphics.setAntialias(SWT.ON);
			
			// highlight the selected item
			if (this == selectedItem) {
				graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
				graphics.fillRoundRectangle(new Rectangle(0, 0, bounds.width-1, bounds.height-1), 7,7);
			}		
			// After the translate, the icon at x 10 and the label at x 30 are placed relative to
			// the item's own origin.
			graphics.drawImage(ServerSnapshotSelector.getServerIcon(), 10, 3);
			
			// draw label
			String title = server.getName();
			graphics.setForegroundColor(ColorConstants.white);
			graphics.setFont(TWThemeResources.bigFontBold);
			graphics.drawText(title, 30, 2);
		}
	}
	
	/**
	 * Repository server item
	 */
	private class RepositoryServerItem extends ServerItem {
		private RepositoryServerItem() {
			super();
		}
		
		@Override
		protected void paintFigure(Graphics graphics) {
			graphics.translate(bounds.x, bounds.y);
			graphics.setAntialias(SWT.ON);
			
			// highlight the selected item
			if (this == selectedItem) {
				graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
				graphics.fillRoundRectangle(new Rectangle(0, 0, bounds.width-1, bounds.height-1), 7,7);
			}
			
			graphics.drawImage(ServerSnapshotSelector.getRepositoryIcon(), 10, 3);
			
			// draw label
			String title = AlraNoLibraryModel.getRepositoryServerNode().getServerName();
			graphics.setForegroundColor(ColorConstants.white);
			graphics.setFont(TWThemeResources.bigFontBold);
			graphics.drawText(title, 30, 2);
		}
	}
}
