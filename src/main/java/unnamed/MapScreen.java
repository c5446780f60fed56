/*
 * Form holding one ItemList filled with the result of mapSource.getFirmCard for the title,
 * arranged in a BoxLayout. Selections go to a MapListListener, and first entry is selected. A
 * command shows the list on the map, and another returns to the form passed in. Each screen owns
 * its own GameView overlay, which package helpers reach through the static accessors together with
 * the list.
 */
package unnamed;

public final class MapScreen extends Form
{
    private ItemList mapView;

    private ApiClient mapSource;

    private final GameView overlay;

    /**
     * Lists whatever mapSource.getFirmCard returns for title; transitions are set only when
     * animate is true.
     */
    public MapScreen(ApiClient mapSource, String title, Form back, boolean animate)
    {
        super(title);

        this.mapSource = mapSource; 
        this.overlay = new GameView();

        if (animate)
        {
            setEntryTransition(RenderAction.create(500, false));
            setExitTransition(RenderAction.create(500, true));
        }

        mapView = new ItemList(this.mapSource.getFirmCard(title));
        ListLayout layout = mapView.getLayout();

        layout.setMargin(0);
        mapView.addSelectionListener(new MapListListener(this));
        mapView.setSelectedIndex(0);
        setLayout(new BoxLayout(2));
        insertItem(mapView);

        this.addCommand(new ShowOnMapCommand(this, "На карту", this));
        this.addCommand(new BackCommand(this, "Назад", back));
    }

    static ItemList getMapView( MapScreen screen )
    {
        return screen.mapView;
    }

    static GameView getOverlay( MapScreen screen )
    {
        return screen.overlay;
    }
}
