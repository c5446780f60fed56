/*
 * Decodes an animation from a stream as one full base frame followed by delta frames, each a
 * TileLayer holding either a complete pixel array or replacement rows keyed by id over the last
 * complete array. needsRepaint moves frameIndex forward by comparing elapsed wall-clock
 * milliseconds with each layer's getTileSize threshold. drawFrame renders frame 0 through the
 * superclass and later frames row by row through the palette. scaled rebuilds every layer at a new
 * size, and resize swaps those layers in after resizing the base pixels.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A tiled image for creating animated sprites.
 */
public final class AnimatedImage extends IndexedImage implements Task {

	/**
	 * Frames or tiles layers.
	 */
	private TileLayer[] layers;
	/**
	 * Index of the current frame.
	 */
	private int frameIndex;
	/**
	 * Start timestamp of the animation.
	 */
	private long startTime;
	/**
	 * Time frame length.
	 */
	private int period;
	/**
	 * Indicates whether the animation is looped.
	 */
	private boolean looping;

	private AnimatedImage(int width, int height, int[] palette, byte[] initialData) {
		super(width, height, palette, initialData);
	}

	/**
	 * Reads the animated image from the stream.
	 */
	public static AnimatedImage read(DataInputStream istream) throws IOException {
		// The palette size is one unsigned byte, so between 0 and 255 ARGB ints follow.
		int[] newPalette = new int[istream.readByte() & 255];
		for (int i = 0; i < newPalette.length; i++) {
			newPalette[i] = istream.readInt();
		}

		final int newWidth = istream.readShort();
		final int newHeight = istream.readShort();
		final int newFrameNumber = istream.readByte() & 255;
		// Clamped to at least 1, so the looping modulo in needsRepaint never divides by zero.
		final int newFrameDuration = Math.max(1, istream.readInt());
		final boolean newIsLooping = istream.readBoolean();

		// The frame count includes the base frame, so it must be at least 1; with exactly 1, no
		// layers are read.
		if (newWidth < 0 || newHeight < 0 || newFrameNumber < 1) {
			throw new IOException("Invalid animated image header");
		}

		// Each pixel is one palette-index byte, so a 16x8 image reads 128 bytes.
		final int newDataLength = newWidth * newHeight;
		final byte[] newData = new byte[newDataLength];
		istream.readFully(newData);

		//Reading out the layers of the animated tile.

		final AnimatedImage image = new AnimatedImage(newWidth, newHeight, newPalette, newData);
		// Layer k holds frame k+1, because frame 0 is the base pixel array itself.
		image.layers = new TileLayer[newFrameNumber - 1];
		image.period = newFrameDuration;
		image.looping = newIsLooping;
		// Running sum of per-frame deltas; for example, deltas 100 and 100 give layers 100 and
		// 200. The constructor receives this sum as the same first argument that scaled later
		// passes from getTileSize.
		int newTileId = 0;

		// The most recent complete frame, which the rows of every later delta frame are laid over.
		byte[] lastData = newData;
		Vector tileIds = new Vector();
		Vector tiles = new Vector();

		for (int i = 1; i < newFrameNumber; i++) {
			newTileId += istream.readInt();
			// A true flag means a complete frame follows. It clears the accumulated rows, because
			// later deltas build on this frame instead.
			if (istream.readBoolean()) {
				final byte[] newData2 = new byte[newDataLength];
				istream.readFully(newData2);
				lastData = newData2;
				image.layers[i - 1] = new TileLayer(newTileId, newData2);
				tiles.removeAllElements();
				tileIds.removeAllElements();
			} else {
				final boolean newIsAlpha = istream.readBoolean();
				short newNextTileId = istream.readShort();
				// A row id of -1 ends the list of rows for this frame.
				while (newNextTileId != -1) {
					final byte[] newTile = new byte[newWidth];
					istream.readFully(newTile);
					final Integer nextId = new Integer(newNextTileId);
					int index;
					// A repeated id drops the older row, so the newest row wins and each id is
					// stored once.
					if ((index = tileIds.indexOf(nextId)) > -1) {
						tileIds.removeElementAt(index);
						tiles.removeElementAt(index);
					}
					tileIds.addElement(nextId);
					tiles.addElement(newTile);
					newNextTileId = istream.readShort();
				}
				image.layers[i - 1] = new TileLayer(newTileId, lastData, tileIds, tiles, newIsAlpha);
			}
		}
		return image;
	}

	/**
	 * The first call only records the start time. With looping, elapsed time wraps, so period 1000
	 * and 2300 ms elapsed gives 300. Without looping, nothing changes once the period has passed.
	 */
	public final boolean needsRepaint() {
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
			return false;
		}

		int intervalTimeSpent = (int) (System.currentTimeMillis() - startTime);

		if (looping) {
			intervalTimeSpent = intervalTimeSpent % period;
		} else if (intervalTimeSpent > period) {
			return false;
		}

		// On the last layer, the animation returns to the base frame once wrapped time falls below
		// that layer's threshold.
		if (frameIndex == layers.length) {
			// A single frame has no layers and never changes.
			if (layers.length > 0 && (intervalTimeSpent >= period || intervalTimeSpent < layers[layers.length - 1].getTileSize())) {
				frameIndex = 0;
				return true;
			}
		} else if (intervalTimeSpent >= layers[frameIndex].getTileSize()) {
			frameIndex++;
			if (frameIndex > layers.length + 1) {
				frameIndex = 0;
			}
			return true;
		}

		return false;
	}

	public final void paintFrame(CanvasGraphics g) {
		drawFrame(g, g.getTarget(), 0, 0);
	}

	protected final void drawFrame(CanvasGraphics g, Object source, int dstX, int dstY) {
		if (frameIndex == 0) {
			super.drawFrame(g, source, dstX, dstY);
		} else {
			final int newWidth = getWidth();
			if (buffer == null || buffer.length < newWidth) {
				buffer = new int[newWidth];
			}

			// Only rows inside the clip are drawn: with dstY 10 and a clip spanning 20 to 50, rows
			// 10 to 39 are painted.
			final int clipY = g.getClipY();
			final int clipHeight = clipY + g.getClipHeight();
			int i = 0;
			int l = getHeight();
			if (clipY > dstY) {
				i = clipY - dstY;
			}
			if (clipHeight < dstY + getHeight()) {
				l = clipHeight - dstY;
			}

			byte[] data = TileLayer.getData(layers[frameIndex - 1]);
			for (int j = i; j < l; j++) {
				final byte[] tileData;
				// A row comes from the layer's replacement if one exists, and otherwise from the
				// layer's complete data.
				if ((tileData = TileLayer.getTile(layers[frameIndex - 1], j)) != null) {
					for (int i2 = 0; i2 < newWidth; i2++) {
						buffer[i2] = palette[tileData[i2] & 255];
					}
				} else {
					final int k = j * newWidth;
					for (int i1 = 0; i1 < newWidth; i1++) {
						buffer[i1] = palette[data[i1 + k] & 255];
					}
				}
				// Each row is drawn as a one-pixel-high strip with alpha processing enabled.
				g.drawRGB(buffer, 0, dstX, dstY + j, newWidth, 1, true);
			}
		}
	}

	/**
	 * Resizes the image.
	 */
	public final void resize(int newWidth, int newHeight) {
		// Scaling runs before super.resize because scaled reads the old width and height.
		final Bitmap scaled = scaled(newWidth, newHeight);
		super.resize(newWidth, newHeight);
		layers = ((AnimatedImage) scaled).layers;
	}

	/**
	 * Scales the image to make it larger or smaller.
	 */
	public final Bitmap scaled(int newWidth, int newHeight) {
		final int imageWidth = getWidth();
		final int imageHeight = getHeight();
		if (imageWidth == newWidth && imageHeight == newHeight) {
			return this;
		}
		byte[] data = pixels;
		final AnimatedImage scaledImage = new AnimatedImage(newWidth, newHeight, palette, scalePixels(data, newWidth, newHeight));
		scaledImage.looping = looping;
		scaledImage.period = period;
		scaledImage.startTime = startTime;
		scaledImage.frameIndex = frameIndex;
		scaledImage.layers = new TileLayer[layers.length];

		byte[] data2 = scaledImage.pixels;
		// Fixed-point 16.16 source steps per destination pixel; for example, 100 rows scaled to 50
		// gives 2<<16.
		final int i1 = (imageHeight << 16) / newHeight;
		final int j1 = (imageWidth << 16) / newWidth;

		for (int k1 = 0; k1 < layers.length; k1++) {
			byte[] currentData;
			//If the data are not the same
			if ((currentData = TileLayer.getData(layers[k1])) != data) {
				data2 = scalePixels(data = currentData, newWidth, newHeight);
			}
			scaledImage.layers[k1] = new TileLayer(layers[k1].getTileSize(), data2, layers[k1], j1, i1, newWidth, newHeight);
		}
		return scaledImage;
	}

	public final boolean isAnimated() {
		return true;
	}

	final Box currentFrame() {
		int frameIdx;
		// Returns null at the base frame. When frameIndex equals the layer count, the bounds of
		// layer 0 are used.
		if ((frameIdx = frameIndex) == 0) {
			return null;
		}
		if (frameIdx == layers.length) {
			frameIdx = 0;
		}
		return new Box(0, layers[frameIdx].minTileId, new Size(getWidth(), layers[frameIdx].maxTileId - layers[frameIdx].minTileId));
	}

}
