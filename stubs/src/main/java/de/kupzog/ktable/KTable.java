// Stand-in for the KTable SWT table widget library: a plain Canvas-based table that draws the model's cells with its renderers, tracks a focus cell and opens the model's cell editors; only the members this project calls.
package de.kupzog.ktable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Paints the visible cells through the model's renderers, keeps a single focus cell moved by mouse
 * and arrow keys, and opens the model's cell editors when their activation signal matches. Unlike
 * KTable, this stub never calls belongsToCell, so spanned cells are drawn one by one instead of
 * merged. Rows and columns also cannot be resized by dragging their borders, which KTable allows.
 */
public class KTable extends Canvas {
    protected KTableModel m_Model;
    protected int m_FocusRow = -1;
    protected int m_FocusCol = -1;
    /** The first scrollable row and column shown. */
    protected int m_TopRow;
    protected int m_LeftColumn;
    private KTableCellEditor openEditor;
    private final List<KTableCellSelectionListener> selectionListeners = new ArrayList<KTableCellSelectionListener>();

    public KTable(Composite parent, int style) {
        super(parent, style);
        addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
                paint(e.gc);
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent e) {
                onMouseDown(e);
            }

            public void mouseDoubleClick(MouseEvent e) {
                Point cell = calcColumnNum(e.x, e.y);
                activateEditor(cell.x, cell.y, KTableCellEditor.DOUBLECLICK);
            }
        });
        addMouseMoveListener(new MouseMoveListener() {
            public void mouseMove(MouseEvent e) {
                Point cell = calcColumnNum(e.x, e.y);
                String tip = m_Model != null && cell.x >= 0 && cell.y >= 0 ? m_Model.getTooltipAt(cell.x, cell.y) : null;
                if (tip == null ? getToolTipText() != null : !tip.equals(getToolTipText())) {
                    setToolTipText(tip);
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                onKeyPressed(e);
            }
        });
        ScrollBar v = getVerticalBar();
        if (v != null) {
            v.addListener(SWT.Selection, e -> {
                m_TopRow = v.getSelection();
                redraw();
            });
        }
        ScrollBar h = getHorizontalBar();
        if (h != null) {
            h.addListener(SWT.Selection, e -> {
                m_LeftColumn = h.getSelection();
                redraw();
            });
        }
        addListener(SWT.Resize, e -> updateScrollBars());
    }

    public void setModel(KTableModel model) {
        closeEditor(false);
        m_Model = model;
        m_FocusRow = -1;
        m_FocusCol = -1;
        m_TopRow = 0;
        m_LeftColumn = 0;
        updateScrollBars();
        redraw();
    }

    public KTableModel getModel() {
        return m_Model;
    }

    private int fixedRows() {
        return m_Model.getFixedHeaderRowCount() + m_Model.getFixedSelectableRowCount();
    }

    private int fixedColumns() {
        return m_Model.getFixedHeaderColumnCount() + m_Model.getFixedSelectableColumnCount();
    }

    private boolean isFixed(int col, int row) {
        return row < fixedRows() || col < fixedColumns();
    }

    private void updateScrollBars() {
        if (m_Model == null || isDisposed()) {
            return;
        }
        ScrollBar v = getVerticalBar();
        if (v != null) {
            int scrollable = Math.max(1, m_Model.getRowCount() - fixedRows());
            v.setValues(Math.min(m_TopRow, scrollable - 1), 0, scrollable, 1, 1, 1);
        }
        ScrollBar h = getHorizontalBar();
        if (h != null) {
            int scrollable = Math.max(1, m_Model.getColumnCount() - fixedColumns());
            h.setValues(Math.min(m_LeftColumn, scrollable - 1), 0, scrollable, 1, 1, 1);
        }
    }

    /** The visible rows in drawing order: the fixed ones, then the scrollable ones from the top row. */
    private List<Integer> visibleRows() {
        List<Integer> rows = new ArrayList<Integer>();
        int fixed = Math.min(fixedRows(), m_Model.getRowCount());
        for (int r = 0; r < fixed; r++) {
            rows.add(r);
        }
        for (int r = fixed + m_TopRow; r < m_Model.getRowCount(); r++) {
            rows.add(r);
        }
        return rows;
    }

    private List<Integer> visibleColumns() {
        List<Integer> cols = new ArrayList<Integer>();
        int fixed = Math.min(fixedColumns(), m_Model.getColumnCount());
        for (int c = 0; c < fixed; c++) {
            cols.add(c);
        }
        for (int c = fixed + m_LeftColumn; c < m_Model.getColumnCount(); c++) {
            cols.add(c);
        }
        return cols;
    }

    private int rowHeight(int row) {
        return Math.max(m_Model.getRowHeight(row), m_Model.getRowHeightMinimum());
    }

    /** The on-screen rectangle of a cell, or null when it is scrolled out of view. */
    protected Rectangle getCellRect(int col, int row) {
        int y = 0;
        Rectangle rect = null;
        for (int r : visibleRows()) {
            if (r == row) {
                rect = new Rectangle(0, y, 0, rowHeight(r));
                break;
            }
            y += rowHeight(r);
        }
        if (rect == null) {
            return null;
        }
        int x = 0;
        for (int c : visibleColumns()) {
            if (c == col) {
                rect.x = x;
                rect.width = m_Model.getColumnWidth(c);
                return rect;
            }
            x += m_Model.getColumnWidth(c);
        }
        return null;
    }

    /** The cell (x = column, y = row) at a pixel position; -1 where there is no cell. */
    public Point calcColumnNum(int x, int y) {
        Point cell = new Point(-1, -1);
        if (m_Model == null) {
            return cell;
        }
        int left = 0;
        for (int c : visibleColumns()) {
            int w = m_Model.getColumnWidth(c);
            if (x >= left && x < left + w) {
                cell.x = c;
                break;
            }
            left += w;
        }
        int top = 0;
        for (int r : visibleRows()) {
            int h = rowHeight(r);
            if (y >= top && y < top + h) {
                cell.y = r;
                break;
            }
            top += h;
        }
        return cell;
    }

    private void paint(GC gc) {
        Rectangle area = getClientArea();
        gc.setBackground(getBackground());
        gc.fillRectangle(area);
        if (m_Model == null) {
            return;
        }
        int y = 0;
        for (int row : visibleRows()) {
            if (y > area.height) {
                break;
            }
            int h = rowHeight(row);
            int x = 0;
            for (int col : visibleColumns()) {
                if (x > area.width) {
                    break;
                }
                int w = m_Model.getColumnWidth(col);
                drawCell(gc, new Rectangle(x, y, w, h), col, row);
                x += w;
            }
            y += h;
        }
    }

    private void drawCell(GC gc, Rectangle rect, int col, int row) {
        Object content = m_Model.getContentAt(col, row);
        boolean fixed = isFixed(col, row);
        boolean focus = col == m_FocusCol && row == m_FocusRow;
        KTableCellRenderer renderer = m_Model.getCellRenderer(col, row);
        if (renderer != null) {
            renderer.drawCell(gc, rect, col, row, content, focus, fixed, false, m_Model);
            return;
        }
        gc.setForeground(getForeground());
        gc.drawRectangle(rect.x, rect.y, rect.width - 1, rect.height - 1);
        if (content != null) {
            gc.drawString(content.toString(), rect.x + 2, rect.y + 2, true);
        }
    }

    private void onMouseDown(MouseEvent e) {
        if (m_Model == null) {
            return;
        }
        closeEditor(true);
        setFocus();
        Point cell = calcColumnNum(e.x, e.y);
        if (cell.x < 0 || cell.y < 0) {
            return;
        }
        if (isFixed(cell.x, cell.y)) {
            for (KTableCellSelectionListener l : new ArrayList<KTableCellSelectionListener>(selectionListeners)) {
                l.fixedCellSelected(cell.x, cell.y, e.stateMask);
            }
            return;
        }
        boolean wasFocus = cell.x == m_FocusCol && cell.y == m_FocusRow;
        setFocusCell(cell.x, cell.y, e.stateMask);
        if (wasFocus) {
            activateEditor(cell.x, cell.y, KTableCellEditor.SINGLECLICK);
        }
    }

    private void onKeyPressed(KeyEvent e) {
        if (m_Model == null || m_FocusRow < 0 || m_FocusCol < 0) {
            return;
        }
        int col = m_FocusCol;
        int row = m_FocusRow;
        switch (e.keyCode) {
        case SWT.ARROW_UP:
            row = Math.max(fixedRows(), row - 1);
            break;
        case SWT.ARROW_DOWN:
            row = Math.min(m_Model.getRowCount() - 1, row + 1);
            break;
        case SWT.ARROW_LEFT:
            col = Math.max(fixedColumns(), col - 1);
            break;
        case SWT.ARROW_RIGHT:
            col = Math.min(m_Model.getColumnCount() - 1, col + 1);
            break;
        case SWT.F2:
            activateEditor(col, row, KTableCellEditor.KEY_F2);
            return;
        case SWT.CR:
        case ' ':
            activateEditor(col, row, KTableCellEditor.KEY_RETURN_AND_SPACE);
            return;
        default:
            if (e.character > ' ') {
                activateEditor(col, row, KTableCellEditor.KEY_ANY);
            }
            return;
        }
        if (col != m_FocusCol || row != m_FocusRow) {
            setFocusCell(col, row, e.stateMask);
        }
    }

    private void setFocusCell(int col, int row, int statemask) {
        m_FocusCol = col;
        m_FocusRow = row;
        redraw();
        fireCellSelection(col, row, statemask);
    }

    /** Moves the focus to a cell; with scroll, scrolls the cell into view. */
    public void setSelection(int col, int row, boolean scroll) {
        closeEditor(true);
        m_FocusCol = col;
        m_FocusRow = row;
        if (scroll && m_Model != null) {
            if (row >= fixedRows() && getCellRect(col, row) == null) {
                m_TopRow = Math.max(0, row - fixedRows());
            }
            if (col >= fixedColumns() && getCellRect(col, row) == null) {
                m_LeftColumn = Math.max(0, col - fixedColumns());
            }
            updateScrollBars();
        }
        redraw();
    }

    private void activateEditor(int col, int row, int signal) {
        if (m_Model == null || col < 0 || row < 0 || isFixed(col, row)) {
            return;
        }
        KTableCellEditor editor = m_Model.getCellEditor(col, row);
        if (editor == null || (editor.getActivationSignals() & signal) == 0) {
            return;
        }
        Rectangle rect = getCellRect(col, row);
        if (rect == null) {
            return;
        }
        closeEditor(true);
        openEditor = editor;
        editor.open(this, col, row, rect);
    }

    void editorClosed(KTableCellEditor editor) {
        if (openEditor == editor) {
            openEditor = null;
        }
    }

    private void closeEditor(boolean save) {
        if (openEditor != null) {
            KTableCellEditor editor = openEditor;
            openEditor = null;
            editor.close(save);
        }
    }

    /** Sets the column to the widest width its cells' renderers ask for. */
    public void resizeColumnOptimal(int col) {
        if (m_Model == null || col < 0 || !m_Model.isColumnResizable(col)) {
            return;
        }
        GC gc = new GC(this);
        try {
            int width = 0;
            for (int row = 0; row < m_Model.getRowCount(); row++) {
                KTableCellRenderer renderer = m_Model.getCellRenderer(col, row);
                Object content = m_Model.getContentAt(col, row);
                int w = renderer != null ? renderer.getOptimalWidth(gc, col, row, content, isFixed(col, row), m_Model)
                        : gc.textExtent(content == null ? "" : content.toString()).x + 6;
                width = Math.max(width, w);
            }
            if (width > 0) {
                m_Model.setColumnWidth(col, width);
            }
        } finally {
            gc.dispose();
        }
        redraw();
    }

    public void addCellSelectionListener(KTableCellSelectionListener listener) {
        selectionListeners.add(listener);
    }

    public void removeCellSelectionListener(KTableCellSelectionListener listener) {
        selectionListeners.remove(listener);
    }

    protected void fireCellSelection(int col, int row, int statemask) {
        for (KTableCellSelectionListener l : new ArrayList<KTableCellSelectionListener>(selectionListeners)) {
            l.cellSelected(col, row, statemask);
        }
    }

    public void redraw() {
        updateScrollBars();
        super.redraw();
    }
}
