package unnamed;

/**
 * Размещение дочерних контейнеров в несколько строк. О новой строке будет
 * автоматически решено, если в строке будет не хватать места для размещения при
 * очередном добавлении.
 * 
 */
public final class FlowLayout extends AbstractLayout {
    /**
     * 3 aligns rows to the right, 4 centres them, any other value keeps them on the left.
     */
    private int alignment;

    {
        alignment = 1;
    }

    /**
     * Places children left to right and starts a new row when the next child would reach the right
     * edge. Indices 0 and 2 of padding and margin are vertical, 1 and 3 horizontal.
     */
    public final void layoutChildren(final Container container) {
        int x = container.getStyle().getPadding(1);

        // определяем координаты правого края
        final int right = container.getAvailableWidth()
                - container.getHorizontalInset()
                - container.getStyle().getPadding(3);
        int y = container.getStyle().getPadding(0);

        int idx = 0;

        // высота текущей строки
        int offset = 0;
        int begin = 0;

        int width = right;
        width -= container.getStyle().getPadding(1);

        int height = container.getAvailableHeight() - y;
        height -= container.getStyle().getPadding(2);

        // Children are never made taller than the container's maximum height.
        if (height > container.getMaxHeight()) {
            height = container.getMaxHeight();
        }

        for (int count = container.getCount(); idx < count; idx++) {
            final Host child = container.getChild(idx);
            final WidgetStyle style = child.getStyle();

            // дополнительные отступы
            final int margins = style.getMargin(0) + style.getMargin(2);

            // устанавливаем максимальные размеры контейнера
            child
                    .setWidth(Math.min(width
                            - (style.getMargin(1) + style.getMargin(3)), child
                            .getWidth()));

            child.setHeight(Math.min(child.getHeight(), height - margins));

            // помещается ли очередной элемент в строку?
            if (x != container.getStyle().getPadding(1)
                    && x + child.getWidth() >= right) {
                // располагаем в соответствии с выравниванием
                alignRow(container, 0, y,
                        right - x, offset, begin, idx);

                // This branch runs only when the row already holds a child, so a child wider than
                // the row still gets a row of its own. Ending exactly at the right edge also
                // wraps.
                x = container.getStyle().getPadding(1);

                y += offset;
                // The finished row covered children begin to idx - 1; the current child opens the
                // next row.
                begin = idx;

                // новая строка
                child.setX(x + child.getStyle().getMargin(1));
                child.setY(y + child.getStyle().getMargin(0));

                offset = child.getHeight() + child.getStyle().getMargin(0)
                        + child.getStyle().getMargin(2);
                x = x + child.getWidth() + child.getStyle().getMargin(3);
            } else {
                // размещаем рядом
                child.setX(x + child.getStyle().getMargin(1));
                child.setY(y + child.getStyle().getMargin(0));

                x = x + child.getWidth() + child.getStyle().getMargin(3);

                // обновляем высоту строки
                offset = Math.max(offset, child.getHeight()
                        + child.getStyle().getMargin(0)
                        + child.getStyle().getMargin(2));
            }
        }

        // располагаем в соответствии с выравниванием последний ряд
        alignRow(container, 0, y, right
                - x, offset, begin, idx);
    }

    /**
     * Shifts children from to to - 1, already placed inside the padding and their margins, by x
     * plus the alignment offset and centres each one vertically in the row. Example: row height
     * 20 and child height 12, without margins, move the child 4 pixels down.
     */
    private void alignRow(final Container container, int x, int y,
            final int remaining, int maxHeight, final int from, final int to) {
        switch (alignment) {
        case 3:
            x += remaining;
            break;
        case 4:
            x += remaining / 2;
            break;
        default:
            break;
        }

        for (int i = from; i < to; i++) {
            final Host component = container.getChild(i);

            component.setX(component.getX() + x);
            component.setY(y + component.getStyle().getMargin(0)
                    + (maxHeight - component.getHeight() - component.getStyle().getMargin(0)
                            - component.getStyle().getMargin(2)) / 2);
        }
    }

    /**
     * Measures as one row: widths with horizontal margins are summed, height is the tallest child
     * with vertical margins, then container padding is added.
     */
    public final Size measure(final Container container) {
        int width = 0;
        int height = 0;

        for (int i = 0, count = container.getCount(); i < count; i++) {
            final Host child = container.getChild(i);

            // высота — наибольшая, ширина — сумма ширин дочерних контейнеров
            height = Math.max(height, child.getHeight()
                    + child.getStyle().getMargin(0)
                    + child.getStyle().getMargin(2));

            width += child.getWidth() + child.getStyle().getMargin(3)
                    + child.getStyle().getMargin(1);
        }

        // добавляем внутренние отступы
        width += container.getStyle().getPadding(1)
                + container.getStyle().getPadding(3);
        height += container.getStyle().getPadding(0)
                + container.getStyle().getPadding(2);

        return new Size(width, height);
    }
}
