/*
 * Fetches data through MapRequest URLs loaded by ByteTools: request type 34 returns the level
 * list, and type 35 returns one camera's image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
   private final MapRequest reader = new MapRequest();
   private final ByteTools decoder = new ByteTools();

   /**
    * Builds one LevelInfo per '#'-separated record, taking a numeric id and a name from each.
    */
   public final LevelInfo[] loadEntries() {
      this.reader.setType(34);
      byte[] data = ByteTools.load(this.reader.buildUrl());
      String[] records = ByteUtil.split(data, '#', "", 50, false);
      LevelInfo[] entries = new LevelInfo[records.length];

      for(int i = 0; i < entries.length; ++i) {
         // A trailing '|' is added before the record is split into two fields, so "7|Center"
         // becomes "7|Center|" and yields id 7 and name "Center".
         String record = (new StringBuffer()).append(records[i]).append("|").toString();
         String[] fields = ByteUtil.split(record.getBytes(), '|', "utf-8", 2, false);
         LevelInfo entry;
         (entry = new LevelInfo(this)).id = Integer.parseInt(fields[0]);
         entry.name = fields[1];
         entries[i] = entry;
      }

      return entries;
   }

   /**
    * Type 35 requests one camera's picture at this size, and the bytes are decoded straight
    * into an image.
    */
   public final Image loadImage(int cameraId, int width, int height) {
      this.reader.setType(35);
      this.reader.setItem(cameraId, width, height);
      byte[] data = ByteTools.load(this.reader.buildUrl());
      return Image.createImage(data, 0, data.length);
   }
}
