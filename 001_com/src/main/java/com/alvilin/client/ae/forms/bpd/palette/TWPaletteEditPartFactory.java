/*
 * Supplies palette edit parts that draw the root, groups and TW3ColumnDrawer containers with
 * themed figures and grid layouts. createEditPart sends TW3ColumnDrawer models to
 * TW3ColumnDrawerPart and leaves every other model to GEF's dispatch, which then calls the
 * overridden group and main-palette hooks. Column counts follow the viewer's layout preference
 * through columns, and both grid-laid parts use gridData so each child keeps a single GridData.
 */
package com.alvilin.client.ae.forms.bpd.palette;

import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.internal.ui.palette.editparts.DrawerEditPart;
import org.eclipse.gef.internal.ui.palette.editparts.GroupEditPart;
import org.eclipse.gef.internal.ui.palette.editparts.SliderPaletteEditPart;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.palette.PaletteEditPartFactory;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;
import org.eclipse.gef.ui.palette.editparts.PaletteEditPart;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;

import alrano.ae.product.TWThemeResources;

// 3-column ui for component palette
public class TWPaletteEditPartFactory extends PaletteEditPartFactory {
    /**
     * Each child gets its own grid data, centered, as the layout caches
     * the child's size in it.
     */
    static Object gridData(Map constraints, IFigure child) {
        // The map is the grid layout's own constraint map. The first call for a child stores fresh
        // data, and later calls return that same instance.
        if (!constraints.containsKey(child))
            constraints.put(child, new GridData(SWT.CENTER, SWT.CENTER, true, false));
        return constraints.get(child);
    }

   public EditPart createEditPart(EditPart parentEditPart, Object model) {
        System.out.println("Creating TWPalette Edit Part for " + model);
        // Checked before delegating, because the default dispatch goes by the model's palette type
        // and would not build this three-column part.
        if (model instanceof TW3ColumnDrawer) {
               return new TW3ColumnDrawerPart((TW3ColumnDrawer) model);
        } else
        return super.createEditPart(parentEditPart, model);
    }

   /**
    * Delegates unchanged, so stock drawers keep GEF's default part.
    */
   protected EditPart createDrawerEditPart(EditPart parentEditPart, Object model) {
		 return super.createDrawerEditPart(parentEditPart, model);
    }

   protected EditPart createGroupEditPart(EditPart parentEditPart, Object model) {
       // Every group model becomes a TWToolbar, including the control group from
       // BPDEditorPaletteFactory.
       return new TWToolbar((PaletteContainer)model);
   }

	protected EditPart createMainPaletteEditPart(final EditPart parentEditPart, final Object model) {
		return new TWMainPart((PaletteRoot) model);
	}

	/**
	 * For example, under the icons-only layout a drawer gets 3 columns and the toolbar 2. Any
	 * other layout setting gives 1 column, so each entry takes its own row.
	 */
	static int columns(EditPart part, int iconColumns) {
		return ((PaletteViewer) part.getViewer()).getPaletteViewerPreferences().getLayoutSetting() == PaletteViewerPreferences.LAYOUT_ICONS ? iconColumns : 1;
	}

	// simple container for columns of tools
	public static class TW3ColumnDrawer extends PaletteContainer {
		/**
		 * Protected, but BPDEditorPaletteFactory can still call it because it shares the package.
		 */
		protected TW3ColumnDrawer(String label, String desc, ImageDescriptor icon) {
			super(label, desc, icon, PaletteDrawer.PALETTE_TYPE_DRAWER);
		}
	}

	/**
	 * Built only from createEditPart for TW3ColumnDrawer models.
	 */
	class TW3ColumnDrawerPart extends GroupEditPart {
        public TW3ColumnDrawerPart(TW3ColumnDrawer group) {
            super(group);
		  }

		public IFigure createFigure() {
			Figure figure = new Figure();
			figure.setOpaque(true);
			figure.setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_TABTEXT));
			figure.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));
			// Every child is centered in both directions and takes extra horizontal space. Three
			// columns hold icons only; an entry shown with its label takes a row.
			figure.setLayoutManager(new GridLayout(columns(this, 3), true) {
				public Object getConstraint(IFigure child) {
					return gridData(constraints, child);
				}
			});
			return figure;
		}

		/**
		 * Left empty, so this part's look comes only from createFigure.
		 */
		protected void refreshVisuals() {
				//do nothing
		}
		protected int getLayoutSetting() {
			return 2;
		}
	}

   class TWToolPart extends PaletteEditPart {
        public TWToolPart(PaletteEntry model) {
            super(model);
        }

       protected IFigure createFigure() {
           return null;
       }
   }

// TODO  this isn't used
   class TWDrawerPart extends DrawerEditPart {
        public TWDrawerPart(PaletteDrawer drawer) {
            super(drawer);
        }

       public IFigure createFigure() {
           return super.createFigure();
       }

   }

  /**
   * Root part, drawn as a plain themed figure in place of the slider figure. No layout manager is
   * set here.
   */
  class TWMainPart extends SliderPaletteEditPart {
       public TWMainPart(PaletteRoot paletteRoot) {
            super(paletteRoot);
        }

        public IFigure createFigure() {
				Figure figure = new Figure();
				figure.setOpaque(true);
				figure.setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_TABTEXT));
				figure.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));
				return figure;
        }
   }

    /**
     * Part for every palette group, laid out in two columns in the icons-only layout.
     */
    class TWToolbar extends GroupEditPart {
        public TWToolbar(PaletteContainer model) {
            super(model);
        }

		 public IFigure createFigure() {
				Figure figure = new Figure();
				figure.setOpaque(true);
				figure.setForegroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_TABTEXT));
				figure.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));

				figure.setLayoutManager(new GridLayout(columns(this, 2), true) {
					public Object getConstraint(IFigure child) {
						return gridData(constraints, child);
					}
				});
				return figure;
		 }

		 /**
		  * Left empty, as in TW3ColumnDrawerPart, so the look set in createFigure stays.
		  */
		 protected void refreshVisuals() {
				//do nothing
		 }

       protected int getLayoutSetting() {
           return 2;
       }
    }
   }
