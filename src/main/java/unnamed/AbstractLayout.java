package unnamed;

/**
 * Base for layouts; subclasses must compute the size of a container and place its children.
 */
public abstract class AbstractLayout {
    /**
     * Возвращает требуемые размеры контейнера.
     */
    public abstract Size measure(Container control);

    /**
     * Размещает контейнеры.
     */
    public abstract void layoutChildren(Container control);

    /**
     * Добавляет элемент с аргументами расположения. По умолчанию не
     * поддерживается.
     * 
     * @param index аргументы расположения
     * @param control добавляемый элемент
     * @param container родительский контейнер
     */
    public void addComponent(final Object index, final Host control,
            final Container container) {
        // Layouts that take placement arguments must override this; the default always throws.
        throw new IllegalStateException("Layout doesn't support adding with "
                + "arguments: " + getClass().getName());
    }

    /**
     * Удаление контейнера.
     * 
     * @param host контейнер
     */
    public void removeComponent(final Host host) {
    }

    /**
     * Возвращает аргументы расположения контейнера.
     * 
     * @param component контейнер
     * 
     * @return аргументы расположения или <code>null</code>
     */
    public Object getConstraints(final Host component) {
        // By default no placement arguments are kept for any child.
        return null;
    }
}
