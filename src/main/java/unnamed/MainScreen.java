/*
 * A form showing the ResourceLoader's entries in an ItemList at the centre of a BorderLayout; the
 * static getters give other classes in the package its list, loader and canvas.
 */
package unnamed;

/**
 * Экран списка web-камер.
 * 
 */
public final class MainScreen extends Form {
    private ItemList list;

    private ResourceLoader model = new ResourceLoader();

    /**
     * This form is the canvas's parent, so a key on the camera view comes back here.
     */
    private CameraCanvas canvas = new CameraCanvas(true, this);

    public MainScreen() {
        super("Web-камеры");

        list = new ItemList(model.loadEntries());

        setLayout(new BorderLayout());

        insertItemAt("Center", list);

        addCommand(new LevelMenuItem(this, "Показать"));
        addCommand(new BackCommand(this, "Назад"));
    }

    static ItemList getList(final MainScreen screen) {
        return screen.list;
    }

    static ResourceLoader getModel(final MainScreen screen) {
        return screen.model;
    }

    static CameraCanvas getCanvas(final MainScreen screen) {
        return screen.canvas;
    }
}
