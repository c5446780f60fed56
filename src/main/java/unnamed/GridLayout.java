/*
 * Places a container's children row by row in equal cells, cut from its available area less insets
 * and padding, and measures the size such a grid needs. Rows and columns are fixed at
 * construction. When there are more children than cells, both methods add rows: layoutChildren
 * shrinks the cells and measure grows the height.
 */
package unnamed;

/**
 * Расположение контейнеров в сетке. Каждому контейнеру присваивается
 * координата (пара строки и столбца).
 * 
 */
public final class GridLayout extends AbstractLayout {
    private int rows;
    private int columns;

    /**
     * Создаёт расположение в несколько строк.
     * 
     * @param rows количество строк
     * @param columns колоичесство столбцов
     */
    public GridLayout(final int rows, final int columns) {
        this.rows = rows;
        this.columns = columns;

        // Zero or negative sizes are rejected, which keeps the divisions by columns and rows in
        // both methods away from zero.
        if (rows < 1 || columns < 1) {
            throw new IllegalArgumentException(
                    "rows and columns must be greater then zero");
        }
    }

    public final void layoutChildren(final Container control) {
        final int width = control.getAvailableWidth()
                - control.getHorizontalInset()
                - control.getStyle().getPadding(3)
                - control.getStyle().getPadding(1);
        final int height = control.getAvailableHeight()
                - control.getVerticalInset() - control.getStyle().getPadding(2)
                - control.getStyle().getPadding(0);

        final int left = control.getStyle().getPadding(1);
        final int top = control.getStyle().getPadding(0);

        final int count = control.getCount();
        // Integer division leaves the remainder unused: 100 pixels over 3 columns gives 33-pixel
        // cells and one spare pixel.
        int componentWidth = width / columns;
        int componentHeight;
        int rowsCount = 0;

        // With more children than cells, the row count is count / columns rounded up: 7 children
        // in a 2 by 3 grid need 3 rows, so each cell gets a third of the height.
        if (count > rows * columns) {
            componentHeight = height / (count / columns + (count % columns == 0
                    ? 0 : 1));
        } else {
            componentHeight = height / rows;
        }

        for (int i = 0; i < count; i++) {
            final Host component = control.getChild(i);
            final WidgetStyle style = component.getStyle();

            final int marginLeft = style.getMargin(1);
            final int marginTop = style.getMargin(0);

            // The left margin offsets X and the top margin Y; the cell size is reduced by the
            // margins on both sides.
            component.setWidth(componentWidth - marginLeft - style.getMargin(3));
            component.setHeight(componentHeight - marginTop - style.getMargin(2));

            // i % columns picks the column, and rowsCount, raised after each full row, picks the
            // row: with 3 columns, child 4 sits in column 1 of row 1.
            component.setX(left + i % columns * componentWidth + marginLeft);
            component.setY(top + rowsCount * componentHeight + marginTop);

            if ((i + 1) % columns == 0) {
                rowsCount++;
            }
        }
    }

    public final Size measure(final Container control) {
        int width = 0;
        int height = 0;

        final int count = control.getCount();

        // The cell size is the widest and the tallest child, margins included, each taken
        // separately.
        for (int i = 0; i < count; i++) {
            final Host component = control.getChild(i);

            // определяем ширину найбольшего ячеейки
            width = Math.max(width, component.getWidth()
                    + component.getStyle().getMargin(1)
                    + component.getStyle().getMargin(3));

            height = Math.max(height, component.getHeight()
                    + component.getStyle().getMargin(0)
                    + component.getStyle().getMargin(2));
        }

        if (columns > 1) {
            width *= columns;
        }

        // One configured row with no overflow keeps a single cell height. Otherwise the height
        // covers every configured row, even unfilled ones, or the rounded-up rows on overflow: 1
        // by 3 with 4 children gives 2.
        if (rows > 1 || count > columns) {
            if (count > rows * columns) {
                height *= count / columns + (count % columns == 0 ? 0 : 1);
            } else {
                height *= rows;
            }
        }

        width += control.getStyle().getPadding(1)
                + control.getStyle().getPadding(3);
        height += control.getStyle().getPadding(0)
                + control.getStyle().getPadding(2);

        return new Size(width, height);
    }
}
