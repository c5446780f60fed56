/*
 * A timer task that refreshes the four tiles covering the map view. It first stops the view's
 * current sprites. It then spawns one sprite for each quadrant: the top left at the view position,
 * and the others offset by half the width and/or half the height. For each sprite it builds a URL
 * from the sprite's screen position at the current zoom and passes the URL and sprite to the
 * view's updater. Finally it calls clearTimerStarted.
 */
package unnamed;

import java.util.TimerTask;

final class TileUpdateTask extends TimerTask {

	private final MapView view;

	@Override
	public final void run() {

		Sprite spriteLT;
		Sprite spriteRT;
		Sprite spriteLB;
		Sprite spriteRB;

		// Old sprites are stopped before new ones are spawned, so they do not keep running
		// alongside the new ones.
		view.stopSprites();
		spriteLT = MapView.spawnSpriteFor(view, MapView.viewXOf(view), MapView
				.viewYOf(view));
		MapView.updaterOf(view).update(
				MapView.gridOf(view).buildUrlAt(-1,
						spriteLT.getScreenX(MapView.zoomLevelOf(view)),
						spriteLT.getScreenY(MapView.zoomLevelOf(view))), spriteLT);

		// The top-right tile is offset by halfWidth in x. The bottom row below adds halfHeight in
		// y.
		spriteRT = MapView.spawnSpriteFor(view, MapView.viewXOf(view) + MapView.halfWidthOf(view),
				MapView.viewYOf(view));
		MapView.updaterOf(view).update(
				MapView.gridOf(view).buildUrlAt(-1,
						spriteRT.getScreenX(MapView.zoomLevelOf(view)),
						spriteRT.getScreenY(MapView.zoomLevelOf(view))), spriteRT);

		spriteLB = MapView.spawnSpriteFor(view, MapView.viewXOf(view), MapView.viewYOf(view)
				+ MapView.halfHeightOf(view));
		MapView.updaterOf(view).update(
				MapView.gridOf(view).buildUrlAt(-1,
						spriteLB.getScreenX(MapView.zoomLevelOf(view)),
						spriteLB.getScreenY(MapView.zoomLevelOf(view))), spriteLB);

		spriteRB = MapView.spawnSpriteFor(view, MapView.viewXOf(view) + MapView.halfWidthOf(view),
				MapView.viewYOf(view) + MapView.halfHeightOf(view));
		MapView.updaterOf(view).update(
				MapView.gridOf(view).buildUrlAt(-1,
						spriteRB.getScreenX(MapView.zoomLevelOf(view)),
						spriteRB.getScreenY(MapView.zoomLevelOf(view))), spriteRB);
		// Passes false to clearTimerStarted, and only after all four update calls have been made.
		MapView.clearTimerStarted(view, false);
	}

	private TileUpdateTask(MapView view, byte unused) {
		this.view = view;
	}

	TileUpdateTask(MapView view) {
		this(view, (byte) 0);
	}
}
