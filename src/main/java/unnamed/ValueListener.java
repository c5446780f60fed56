package unnamed;

/**
 * Обработчик строкового значения со стилем.
 * 
 */
public interface ValueListener {
    /**
     * Передаёт значение.
     * 
     * @param line строка
     * @param style стиль
     */
    void onValue(String line, WidgetStyle style);
}
