/*
 * Builds a help form from a fixed set of text lines: each line becomes its own label, the labels
 * are stacked by the form's BoxLayout, and one command, built with this form and the menu passed
 * in, returns to that menu.
 */
package unnamed;

import quabenia.MenuScreen;

/**
 * How the guide is used; "Назад" returns to the menu.
 */
public final class HelpScreen extends Form {
	private static final String[] lines = {
		"Меню: стрелки выбирают раздел, Выбор или центральная клавиша открывает его. Клавиши 1-9 открывают разделы сразу: 1 Закладки, 2 Поиск, 3 Маршрут, 4 Камеры, 5 Карта, 7 Город, 9 Справка.",
		"Поиск: впишите Что (фирму или рубрику) и/или Где (адрес) и нажмите Найти. Прошлые поиски стоят под полями.",
		"Маршрут: по номеру маршрута - его остановки в обе стороны; по названию остановки - маршруты через неё.",
		"Карта: стрелки двигают рамку, левая и правая клавиши меняют масштаб, центральная открывает карту. На карте: левая и правая клавиши - масштаб, центральная - в меню, 7 - точка на карте, 9 - назад.",
		"Камеры: выберите камеру и нажмите Показать; стрелки или центральная клавиша возвращают к списку.",
		"Закладки: фирмы и точки, сохранённые на карте.",
		"Поля ввода: центральная клавиша или Изменить открывает ввод текста."
	};

	public HelpScreen(MenuScreen menu) {
		super("Справка");
		setLayout(new BoxLayout(2));
		// Each line gets its own label, so a long paragraph wraps on its own and focus can step
		// through the text one paragraph at a time.
		for (int i = 0; i < lines.length; i++) {
			TitleLabel line = new TitleLabel(lines[i]);
			// Focus moving from line to line scrolls the text.
			line.setFocusable(true);
			insertItem(line);
		}
		addCommand(new NavigateListener(this, "Назад", menu));
	}
}
