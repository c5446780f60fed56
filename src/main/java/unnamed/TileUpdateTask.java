package unnamed;

import java.util.TimerTask;

/**
 * Refreshes the cells under four points of the view: its top-left corner, half a width right, half
 * a height down, and both offsets together.
 */
final class TileUpdateTask extends TimerTask {

	private final MapView view;

	@Override
	public final void run() {

		Point spriteLT;
		Point spriteRT;
		Point spriteLB;
		Point spriteRB;

		// Running sprites are stopped before any new ones are spawned for this pass.
		view.stopSprites();
		spriteLT = MapView.spawnSpriteFor(view, MapView.peekViewX(view), MapView
				.peekViewY(view));
		MapView.peekUpdater(view).update(
				MapView.peekGrid(view).cellAt(-1,
						spriteLT.toScreenX(MapView.peekZoom(view)),
						spriteLT.toScreenY(MapView.peekZoom(view))), spriteLT);

		spriteRT = MapView.spawnSpriteFor(view, MapView.peekViewX(view) + MapView.peekHalfWidth(view),
				MapView.peekViewY(view));
		MapView.peekUpdater(view).update(
				MapView.peekGrid(view).cellAt(-1,
						spriteRT.toScreenX(MapView.peekZoom(view)),
						spriteRT.toScreenY(MapView.peekZoom(view))), spriteRT);

		spriteLB = MapView.spawnSpriteFor(view, MapView.peekViewX(view), MapView.peekViewY(view)
				+ MapView.peekHalfHeight(view));
		MapView.peekUpdater(view).update(
				MapView.peekGrid(view).cellAt(-1,
						spriteLB.toScreenX(MapView.peekZoom(view)),
						spriteLB.toScreenY(MapView.peekZoom(view))), spriteLB);

		spriteRB = MapView.spawnSpriteFor(view, MapView.peekViewX(view) + MapView.peekHalfWidth(view),
				MapView.peekViewY(view) + MapView.peekHalfHeight(view));
		MapView.peekUpdater(view).update(
				MapView.peekGrid(view).cellAt(-1,
						spriteRB.toScreenX(MapView.peekZoom(view)),
						spriteRB.toScreenY(MapView.peekZoom(view))), spriteRB);
		// This runs only after all four updates; an exception in any of them leaves the flag set.
		MapView.clearTimerFlag(view, false);
	}

	private TileUpdateTask(MapView view, byte unused) {
		this.view = view;
	}

	TileUpdateTask(MapView view) {
		this(view, (byte) 0);
	}
}
