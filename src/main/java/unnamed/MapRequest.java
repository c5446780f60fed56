/*
 * Collects the parameters of one map-service request and turns them into a query URL. Callers set
 * the type and the fields that type uses, then call buildUrl. buildUrl always starts with
 * serviceUrl, the type and the shared cityId, then appends only the parameters tied to the current
 * type. maxZoom and cityId are static, so changing either affects every request. zoomIn and
 * zoomOut change the zoom and switch the type to 10, for which buildUrl adds no further
 * parameters.
 */
package unnamed;

public final class MapRequest {
  private int type = 0;
  private int x;
  private int y;
  private int radiusX = 0;
  private int radiusY = 0;
  private int zoom = 1;
  /**
   * Shared upper bound for zoomIn across all instances; the lower bound of 1 is fixed in zoomOut.
   */
  public static int maxZoom = 10;
  private String sourceName;
  private String destinationName;
  private String folderId;
  private String variant;
  private String waypointRef;
  private String waypointType;
  private String routeId;
  private String routeType;
  private String objectId;
  /**
   * Sent as the n parameter by the paged types 12, 14, 16, 17, 18, 19, 22 and 36, starting at the
   * first page.
   */
  private String page = "1";
  public static String cityId = "1";
  /**
   * The service's address; the system property service.url points it elsewhere, such as at a
   * stand-in on this machine.
   */
  public static String serviceUrl = System.getProperty("service.url") != null
      ? System.getProperty("service.url") : "http://mobile.service.example/";
  private String itemId;
  private String route;
  private String origin;

  public MapRequest(int radiusX, int radiusY) {
    this();
    this.radiusX = radiusX;
    this.radiusY = radiusY;
  }

  public MapRequest() {
  }

  public final void setType(int type) {
    this.type = type;
  }

  public final int getType() {
    return this.type;
  }

  public final int getZoom() {
    return this.zoom;
  }

  public final void setZoom(int zoom) {
    this.zoom = zoom;
  }

  /**
   * Raises zoom by one up to maxZoom and switches the request to type 10; returns false at the cap
   * with nothing changed.
   */
  public final boolean zoomIn() {
    if (this.zoom < maxZoom) {
      ++this.zoom;
      this.type = 10;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Mirror of zoomIn: lowers zoom by one down to 1 and sets type 10, or returns false at 1 with
   * nothing changed.
   */
  public final boolean zoomOut() {
    if (this.zoom > 1) {
      --this.zoom;
      this.type = 10;
      return true;
    } else {
      return false;
    }
  }

  public final void setFolderId(String folderId) {
    this.folderId = folderId;
  }

  public final void setWaypointRef(String waypointRef) {
    this.waypointRef = waypointRef;
  }

  public final void setSource(String source, String destination) {
    this.sourceName = source;
    this.destinationName = destination;
  }

  public final void setVariant(String variant) {
    this.variant = variant;
  }

  public final void setWaypoint(String waypointType, String waypointRef) {
    this.waypointType = waypointType;
    this.waypointRef = waypointRef;
  }

  public final void setRoute(String route) {
    this.route = route;
  }

  /**
   * Numeric ids are stored as decimal strings, because buildUrl concatenates them directly.
   */
  public final void setRouteId(int routeId) {
    this.routeId = String.valueOf(routeId);
  }

  public final void setRouteType(int routeType) {
    this.routeType = String.valueOf(routeType);
  }

  public final void setObjectId(int objectId) {
    this.objectId = String.valueOf(objectId);
  }

  public final void setOrigin(String origin) {
    this.origin = origin;
  }

  /**
   * Pairs the item id with the radii that type 35 sends as xr and yr.
   */
  public final void setItem(int itemId, int radiusX, int radiusY) {
    this.itemId = String.valueOf(itemId);
    this.radiusX = radiusX;
    this.radiusY = radiusY;
  }

  public final void setPage(String page) {
    this.page = page;
  }

  public final String buildUrlAt(int command, int x, int y) {
    // The type stays -1 after this call, so later buildUrl calls keep producing the coordinate
    // form until setType changes it. Example: x 5, y 7, zoom 1 and radii 0 give
    // t=-1&gi=1&x=5&y=7&m=1&xr=0&yr=0.
    this.type = -1;
    this.x = x;
    this.y = y;
    return this.buildUrl();
  }

  public final String buildUrl() {
    // Local marker for the coordinate request that buildUrlAt selects.
    byte type = -1;
    // cityId is static, so every request carries the same value. Field values are concatenated as
    // they are, and an unset string field appears as the text null.
    String url = serviceUrl + "?t=" + String.valueOf(this.type) + "&gi=" + cityId;
    // The checks are separate ifs, but the type values are all distinct, so at most one branch
    // adds parameters.
    if(this.type == type) {
      url = url + "&x=" + String.valueOf(this.x) + "&y=" + String.valueOf(this.y) + "&m=" + String.valueOf(this.zoom) + "&xr=" + String.valueOf(this.radiusX) + "&yr=" + String.valueOf(this.radiusY);
    }
    if(this.type == 0) {
      url = url + "&xr=" + String.valueOf(this.radiusX) + "&yr=" + String.valueOf(this.radiusY);
    }
    if(this.type == 5) {
      // Type 5 always sends a centre of zero and ignores x and y.
      url = url + "&xc=" + String.valueOf(0) + "&yc=" + String.valueOf(0);
    }
    if(this.type == 11) {
      url = url + "&s=" + this.sourceName + "&d=" + this.destinationName + "&xr=" + String.valueOf(this.radiusX) + "&yr=" + String.valueOf(this.radiusY);
    }
    if(this.type == 12) {
      // The p parameter is always the literal text null.
      url = url + "&p=" + null + "&n=" + this.page;
    }
    if(this.type == 14) {
      url = url + "&f=" + this.folderId + "&n=" + this.page;
    }
    if(this.type == 15) {
      url = url + "&f=" + this.folderId;
    }
    if(this.type == 16) {
      url = url + "&f=" + this.folderId + "&n=" + this.page;
    }
    if(this.type == 17) {
      url = url + "&s=" + this.sourceName + "&d=" + this.destinationName + "&n=" + this.page;
    }
    if(this.type == 18) {
      url = url + "&v=" + this.variant + "&n=" + this.page;
    }
    if(this.type == 19) {
      url = url + "&v=" + this.variant + "&n=" + this.page;
    }
    if(this.type == 32) {
      url = url + "&wr=" + this.waypointRef;
    }
    if(this.type == 21) {
      url = url + "&r=" + this.route;
    }
    if(this.type == 22) {
      url = url + "&ri=" + this.routeId + "&rt=" + this.routeType + "&n=" + this.page;
    }
    if(this.type == 26) {
      url = url + "&oi=" + this.objectId + "&xr=" + String.valueOf(this.radiusX) + "&yr=" + String.valueOf(this.radiusY);
    }
    if(this.type == 24) {
      url = url + "&o=" + this.origin;
    }
    if(this.type == 35) {
      url = url + "&id=" + this.itemId + "&xr=" + String.valueOf(this.radiusX) + "&yr=" + String.valueOf(this.radiusY);
    }
    if(this.type == 25) {
      url = url + "&oi=" + this.objectId;
    }
    if(this.type == 36) {
      url = url + "&wt=" + this.waypointType + "&wr=" + this.waypointRef + "&n=" + this.page;
    }

    return url;
  }
}
