/*
 * Holds a size, a byte array, and a sparse set of byte rows keyed by integer id, with the smallest
 * and largest id cached. One constructor pairs ids and rows from two parallel Vectors, one starts
 * with no rows, and one builds a resampled copy of another layer. getTile finds a row by linear
 * scan over the ids.
 */
package unnamed;

import java.util.Vector;

final class TileLayer
{
    private int tileSize;

    private byte[] data;

    private byte[][] tileData;

    private int[] tileIds;

    /**
     * Both stay 0 when the layer has no ids.
     */
    int minTileId;

    int maxTileId;

    /**
     * The last argument is never read.
     */
    public TileLayer(int size, byte[] data, Vector tileIds, Vector tilesInMap, boolean unused)
    {
        this.tileSize = size;
        this.data = data;
        setTiles(tileIds, tilesInMap);
    }

    /**
     * Pairs ids with data by index. Without ids, minTileId and maxTileId stay 0.
     */
    private void setTiles(Vector tileIds, Vector tileDatas)
    {
        // The two Vectors must be parallel; the rows Vector needs at least as many elements as the
        // ids Vector.
        this.tileIds = new int[tileIds.size()];
        this.tileData = new byte[this.tileIds.length][];

        for (int i = 0; i < this.tileIds.length; i++)
        {
            this.tileIds[i] = ((Integer) tileIds.elementAt(i)).intValue();
            this.tileData[i] = (byte[]) tileDatas.elementAt(i);
        }

        if (this.tileIds.length == 0)
        {
            return;
        }

        minTileId = this.tileIds[0];
        maxTileId = this.tileIds[0];

        for (int i = 1; i < this.tileIds.length; i++)
        {
            minTileId = Math.min(minTileId, this.tileIds[i]);
            maxTileId = Math.max(maxTileId, this.tileIds[i]);
        }
    }

    public TileLayer(int tileSize, byte[] data)
    {
        this.tileSize = tileSize;
        this.data = data;
        tileIds = new int[0];
    }

    /**
     * cropX and cropY are 16.16 fixed-point steps through the source. Sampling starts half a step
     * in, so each output cell takes the source cell at its centre. With cropX 0x20000 (2.0),
     * startX starts at 0x10000, and row bytes come from source columns 1, 3, 5 and so on.
     */
    public TileLayer(int tileSize, byte[] data, TileLayer source, int cropX, int cropY,
        int cropTileWidth, int cropTileHeight)
    {
        this.tileSize = tileSize;
        this.data = data;

        if (source.tileIds.length == 0)
        {
            // The empty id array is shared with the source, and minTileId and maxTileId stay 0.
            tileIds = source.tileIds;
            return;
        }

        Vector ids = new Vector();
        Vector tiles = new Vector();
        int startX = cropX / 2;
        int startY = cropY / 2;

        for (int y = 0; y < cropTileHeight; y++)
        {
            // The integer part of the fixed-point position is the source row id to look up.
            int tile = startY >> 16;
            int tileIndex = -1;

            for (int i = 0; i < source.tileIds.length; i++)
            {
                if (source.tileIds[i] == tile)
                {
                    tileIndex = i;
                    break;
                }
            }

            if (tileIndex != -1)
            {
                byte[] data0 = new byte[cropTileWidth];

                for (int i = 0; i < cropTileWidth; i++)
                {
                    data0[i] = source.tileData[tileIndex][startX >> 16];
                    startX += cropX;
                }

                // The output keeps the output row number y as the id, not the source id. Source
                // rows with no stored data leave gaps; for example, y 0 samples source id 1 at a
                // 2.0 step.
                ids.addElement(new Integer(y));
                tiles.addElement(data0);
            }

            startY += cropY;
            startX = cropX / 2;
        }

        setTiles(ids, tiles);
    }

    public final int getTileSize()
    {
        return tileSize;
    }

    static byte[] getData( TileLayer layer )
    {
        return layer.data;
    }

    /**
     * Returns null when no row has this id.
     */
    static byte[] getTile( TileLayer layer, int tileIndex )
    {
        for (int i = 0; i < layer.tileIds.length; i++)
        {
            if (layer.tileIds[i] == tileIndex)
            {
                return layer.tileData[i];
            }
        }

        return null;
    }
}
