// Stand-in for the map and directory service that cannot be had. It is a small local HTTP server
// that answers every request type the app sends (t=13, 36, 19, 32, 17, 15, 21, 22, 24, 25, 34, 35,
// 0, -1, 11, 26); all answers (lists, firm cards, map tiles and camera pictures) are computed from
// the data file, stubs/service-data.txt by default, whose line format is described at its top.
//
// Start: java -cp target/classes stub.ServiceStub [port] [dataFile] [version]
// or from code: ServiceStub.start(port, dataFile) (port 0 picks a free port).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;

public class ServiceStub implements HttpHandler {

    private static final int DEFAULT_PORT = 8765;
    private static final String DEFAULT_DATA = "stubs/service-data.txt";
    private static final int PAGE = 20;
    private static final int FIRM_ZOOM = 4;
    private static final int CAMERA_ZOOM = 2;

    interface Placed {
        double x();

        double y();
    }

    record Street(String name, double[] xs, double[] ys) { }

    record Address(String street, String house, double x, double y, String district) {
        String text() {
            return "ул. " + street + ", " + house;
        }
    }

    record Firm(int id, String name, String rubric, String phone, String email, String street,
            String house, double x, double y, String description) implements Placed { }

    record Stop(int id, String name, double x, double y) implements Placed { }

    record Route(int id, String number, String name, int[] there, int[] back) {
        String label() {
            return "Автобус " + number + ": " + name;
        }

        boolean passes(int stopId) {
            return IntStream.concat(Arrays.stream(there), Arrays.stream(back)).anyMatch(s -> s == stopId);
        }
    }

    record Camera(int id, String name, double x, double y) implements Placed { }

    static class City {
        final int id;
        final String name;
        final Color background;
        final List<Street> streets = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final List<String> rubrics = new ArrayList<>();
        final List<Firm> firms = new ArrayList<>();
        final List<Stop> stops = new ArrayList<>();
        final List<Route> routes = new ArrayList<>();
        final List<Camera> cameras = new ArrayList<>();

        City(int id, String name, Color background) {
            this.id = id;
            this.name = name;
            this.background = background;
        }
    }

    private final Map<Integer, City> cities = new LinkedHashMap<>();
    private final String version;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String dataFile = args.length > 1 ? args[1] : DEFAULT_DATA;
        String version = args.length > 2 ? args[2] : System.getProperty("version");
        start(port, dataFile, version);
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        return start(port, dataFile, System.getProperty("version"));
    }

    public static HttpServer start(int port, String dataFile, String version) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        ServiceStub stub = new ServiceStub(dataFile, version);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", stub);
        server.setExecutor(Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stub-service");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.out.println("stub service on port " + server.getAddress().getPort());
        return server;
    }

    private ServiceStub(String dataFile, String versionOverride) throws IOException {
        String fileVersion = "3";
        for (String raw : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String line = raw.replace("\uFEFF", "").strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] p = line.split("\\|", -1);
            try {
                if (p[0].equals("version")) {
                    fileVersion = p[1].strip();
                } else if (p[0].equals("city")) {
                    int id = Integer.parseInt(p[1]);
                    cities.put(id, new City(id, p[2], new Color(Integer.parseInt(p[3], 16))));
                } else {
                    City c = cities.get(Integer.parseInt(p[1]));
                    if (c == null) {
                        throw new IllegalArgumentException("unknown city " + p[1]);
                    }
                    addRecord(c, p);
                }
            } catch (RuntimeException e) {
                throw new IOException("bad line in " + dataFile + ": " + raw + " (" + e + ")", e);
            }
        }
        if (cities.isEmpty()) {
            throw new IOException("no cities in " + dataFile);
        }
        boolean override = versionOverride != null && !versionOverride.isBlank();
        version = override ? versionOverride.strip() : fileVersion;
    }

    private static void addRecord(City c, String[] p) {
        switch (p[0]) {
            case "street" -> {
                String[] pts = p[3].strip().split("\\s+");
                double[] xs = new double[pts.length];
                double[] ys = new double[pts.length];
                for (int i = 0; i < pts.length; i++) {
                    double[] pt = point(pts[i]);
                    xs[i] = pt[0];
                    ys[i] = pt[1];
                }
                c.streets.add(new Street(p[2], xs, ys));
            }
            case "address" -> {
                double[] pt = point(p[4]);
                String district = p.length > 5 ? p[5].strip() : "";
                c.addresses.add(new Address(p[2], p[3], pt[0], pt[1], district));
            }
            case "rubric" -> c.rubrics.add(p[2]);
            case "firm" -> {
                double[] pt = point(p[9]);
                String text = p[10].replace('@', ' ').strip();
                if (text.isEmpty() || text.equals("0") || text.equals("1")) {
                    text = "Нет описания";
                }
                c.firms.add(new Firm(Integer.parseInt(p[2]), p[3], p[4], p[5], p[6], p[7], p[8],
                        pt[0], pt[1], text));
            }
            case "stop" -> {
                double[] pt = point(p[4]);
                c.stops.add(new Stop(Integer.parseInt(p[2]), p[3], pt[0], pt[1]));
            }
            case "route" -> c.routes.add(new Route(Integer.parseInt(p[2]), p[3], p[4], ids(p[5]), ids(p[6])));
            case "camera" -> {
                double[] pt = point(p[4]);
                c.cameras.add(new Camera(Integer.parseInt(p[2]), p[3], pt[0], pt[1]));
            }
            default -> throw new IllegalArgumentException("unknown record " + p[0]);
        }
    }

    private static double[] point(String text) {
        String[] xy = text.strip().split(",");
        return new double[] {Double.parseDouble(xy[0].strip()), Double.parseDouble(xy[1].strip())};
    }

    private static int[] ids(String text) {
        return text.isBlank() ? new int[0]
                : Arrays.stream(text.strip().split("\\s+")).mapToInt(Integer::parseInt).toArray();
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            answer = answer(parseQuery(exchange.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            System.err.println("stub service: error on " + exchange.getRequestURI() + ": " + e);
            answer = "0";
        }
        boolean binary = answer instanceof byte[];
        byte[] bytes = binary ? (byte[]) answer : ((String) answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                binary ? "application/octet-stream" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(key), decode(value));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String str(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null || v.equals("null") ? "" : v.strip();
    }

    private static int num(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(str(q, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int size(Map<String, String> q, String key, int fallback) {
        return Math.max(1, Math.min(1000, num(q, key, fallback)));
    }

    private static String low(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static boolean contains(String text, String lowQuery) {
        return low(text).contains(lowQuery);
    }

    private Object answer(Map<String, String> q) throws IOException {
        int gi = num(q, "gi", 1);
        City c = cities.containsKey(gi) ? cities.get(gi)
                : cities.containsKey(1) ? cities.get(1) : cities.values().iterator().next();
        int page = Math.max(1, num(q, "n", 1));
        int w = size(q, "xr", 240);
        int h = size(q, "yr", 320);
        int zoom = Math.max(1, Math.min(10, num(q, "m", 10)));
        return switch (num(q, "t", Integer.MIN_VALUE)) {
            case 13 -> version;
            case 36 -> firmSearch(c, low(str(q, "wt")), low(str(q, "wr")), page);
            case 19 -> rubricFirms(c, str(q, "v"), page);
            case 32 -> addressSearch(c, str(q, "wr"));
            case 17 -> streetFirms(c, low(str(q, "s")), low(str(q, "d")), page);
            case 15 -> firmCard(c, str(q, "f"));
            case 21 -> routesByNumber(c, low(str(q, "r")));
            case 22 -> routeStops(c, num(q, "ri", -1), num(q, "rt", 0), page);
            case 24 -> stopsByName(c, low(str(q, "o")));
            case 25 -> stopRoutes(c, num(q, "oi", -1));
            case 34 -> cameraList(c);
            case 35 -> cameraPicture(c, num(q, "id", -1), w, h);
            case 0 -> overview(c, w, h);
            case -1 -> png(draw(c, zoom, num(q, "x", 0), num(q, "y", 0), w, h));
            case 11 -> located(c, findFirm(c, num(q, "s", Integer.MIN_VALUE), str(q, "d")), w, h);
            case 26 -> located(c, findStop(c, num(q, "oi", -1)), w, h);
            default -> "0";
        };
    }

    // ---- lists ----

    private static String paged(List<String> rows, int page) {
        int from = (page - 1) * PAGE;
        if (from >= rows.size()) {
            return "0";
        }
        int to = Math.min(rows.size(), from + PAGE);
        return String.join("#", rows.subList(from, to)) + (to < rows.size() ? "#1" : "#0");
    }

    private static String firstPage(List<String> rows) {
        if (rows.isEmpty()) {
            return "0";
        }
        return String.join("#", rows.subList(0, Math.min(PAGE, rows.size()))) + "#0";
    }

    private static boolean firmMatches(Firm f, String lowWhat) {
        return contains(f.name(), lowWhat) || contains(f.rubric(), lowWhat);
    }

    private static String firmSearch(City c, String what, String where, int page) {
        List<String> rows = new ArrayList<>();
        if (where.isEmpty()) {
            for (String rubric : c.rubrics) {
                if (contains(rubric, what)) {
                    rows.add(rubric + "|r");
                }
            }
            for (Firm f : c.firms) {
                if (firmMatches(f, what)) {
                    rows.add(f.name() + "|f");
                }
            }
        } else {
            for (Firm f : c.firms) {
                if (where.contains(low(f.street())) && firmMatches(f, what)) {
                    rows.add(f.name() + "|f");
                }
            }
        }
        return paged(rows, page);
    }

    private static String rubricFirms(City c, String rubric, int page) {
        List<String> rows = new ArrayList<>();
        for (Firm f : c.firms) {
            if (f.rubric().equalsIgnoreCase(rubric)) {
                rows.add(f.name());
            }
        }
        return paged(rows, page);
    }

    private static String streetFirms(City c, String name, String street, int page) {
        List<String> rows = new ArrayList<>();
        for (Firm f : c.firms) {
            String s = low(f.street());
            boolean onStreet = street.isEmpty() || street.contains(s) || s.contains(street);
            if (onStreet && firmMatches(f, name)) {
                rows.add(f.name());
            }
        }
        return paged(rows, page);
    }

    private static String addressSearch(City c, String query) {
        String cleaned = low(query).replace("ул.", " ").replaceAll("[^\\p{L}\\p{N}]+", " ").strip();
        if (cleaned.isEmpty()) {
            return "0";
        }
        String[] words = cleaned.split(" ");
        List<String> rows = new ArrayList<>();
        for (Address a : c.addresses) {
            String text = low(a.street() + " " + a.house());
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                String place = a.district().isEmpty() ? nearestStopName(c, a.x(), a.y()) : a.district();
                rows.add(a.text() + "|" + place);
            }
        }
        return firstPage(rows);
    }

    private static String nearestStopName(City c, double x, double y) {
        String best = "";
        double bestDistance = Double.MAX_VALUE;
        for (Stop s : c.stops) {
            double d = Math.hypot(s.x() - x, s.y() - y);
            if (d < bestDistance) {
                bestDistance = d;
                best = s.name();
            }
        }
        return best;
    }

    private static String firmCard(City c, String name) {
        List<String> items = new ArrayList<>();
        for (Firm f : c.firms) {
            if (f.name().equalsIgnoreCase(name)) {
                items.add("a=" + f.id() + "|" + f.name());
                items.add("pn=Телефон|" + f.phone());
                items.add("ул. " + f.street() + ", " + f.house() + ", " + f.email());
                items.add(f.description());
            }
        }
        return items.isEmpty() ? "0" : String.join("#", items) + "#0";
    }

    private static String routesByNumber(City c, String number) {
        List<String> exact = new ArrayList<>();
        List<String> partial = new ArrayList<>();
        for (Route r : c.routes) {
            String row = r.label() + "|" + r.id();
            if (low(r.number()).equals(number)) {
                exact.add(row);
            } else if (contains(r.number(), number)) {
                partial.add(row);
            }
        }
        exact.addAll(partial);
        return firstPage(exact);
    }

    private static String routeStops(City c, int routeId, int direction, int page) {
        List<String> rows = new ArrayList<>();
        for (Route r : c.routes) {
            if (r.id() == routeId) {
                for (int id : direction == 1 ? r.back() : r.there()) {
                    Stop s = findStop(c, id);
                    if (s != null) {
                        rows.add(s.name() + "|" + s.id());
                    }
                }
            }
        }
        return paged(rows, page);
    }

    private static String stopsByName(City c, String name) {
        List<String> rows = new ArrayList<>();
        for (Stop s : c.stops) {
            if (contains(s.name(), name)) {
                rows.add(s.name() + "|" + s.id());
            }
        }
        return firstPage(rows);
    }

    private static String stopRoutes(City c, int stopId) {
        List<String> rows = new ArrayList<>();
        for (Route r : c.routes) {
            if (r.passes(stopId)) {
                rows.add(r.label() + "|" + r.id());
            }
        }
        return firstPage(rows);
    }

    private static String cameraList(City c) {
        List<String> rows = new ArrayList<>();
        for (Camera cam : c.cameras) {
            rows.add(cam.id() + "|" + cam.name());
        }
        return rows.isEmpty() ? "0" : String.join("#", rows);
    }

    private static Firm findFirm(City c, int id, String name) {
        for (Firm f : c.firms) {
            if (f.id() == id) {
                return f;
            }
        }
        for (Firm f : c.firms) {
            if (f.name().equalsIgnoreCase(name)) {
                return f;
            }
        }
        return null;
    }

    private static Stop findStop(City c, int id) {
        for (Stop s : c.stops) {
            if (s.id() == id) {
                return s;
            }
        }
        return null;
    }

    // ---- pictures ----

    private static double scale(int zoom) {
        return Math.pow(1.8, 10 - zoom);
    }

    private static byte[] overview(City c, int w, int h) throws IOException {
        int left = -w / 2;
        int top = -h / 2;
        return withInts(png(draw(c, 10, left, top, w, h)), left, top, left + w, top + h);
    }

    // The firm or stop (city centre when null) sits at the bottom-right corner of the zoom 4 picture.
    private static byte[] located(City c, Placed place, int w, int h) throws IOException {
        double f = scale(FIRM_ZOOM);
        int px = place == null ? 0 : (int) Math.round(place.x() * f);
        int py = place == null ? 0 : (int) Math.round(place.y() * f);
        return withInts(png(draw(c, FIRM_ZOOM, px - w, py - h, w, h)), px, py);
    }

    private static Object cameraPicture(City c, int id, int w, int h) throws IOException {
        for (Camera cam : c.cameras) {
            if (cam.id() == id) {
                double f = scale(CAMERA_ZOOM);
                int left = (int) Math.round(cam.x() * f) - w / 2;
                int top = (int) Math.round(cam.y() * f) - h / 2;
                BufferedImage img = draw(c, CAMERA_ZOOM, left, top, w, h);
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
                String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
                g.setColor(new Color(0, 0, 0, 150));
                g.fillRect(0, 0, w, 30);
                g.setColor(Color.WHITE);
                g.drawString(cam.name(), 4, 13);
                g.drawString(time, 4, 26);
                g.dispose();
                return png(img);
            }
        }
        return "0";
    }

    private static byte[] withInts(byte[] png, int... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(png.length + 4 * values.length);
        DataOutputStream out = new DataOutputStream(bytes);
        for (int v : values) {
            out.writeInt(v);
        }
        out.write(png);
        out.flush();
        return bytes.toByteArray();
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    // Draws the city at the given zoom; (left, top) is the absolute pixel of the picture's corner.
    private static BufferedImage draw(City c, int zoom, int left, int top, int w, int h) {
        double f = scale(zoom);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(c.background);
        g.fillRect(0, 0, w, h);

        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 9));
        for (int gx = Math.floorDiv(left, 100) * 100; gx < left + w; gx += 100) {
            g.setColor(new Color(0, 0, 0, 28));
            g.drawLine(gx - left, 0, gx - left, h);
            g.setColor(new Color(0, 0, 0, 90));
            g.drawString(String.valueOf(gx), gx - left + 2, 10);
        }
        for (int gy = Math.floorDiv(top, 100) * 100; gy < top + h; gy += 100) {
            g.setColor(new Color(0, 0, 0, 28));
            g.drawLine(0, gy - top, w, gy - top);
            g.setColor(new Color(0, 0, 0, 90));
            g.drawString(String.valueOf(gy), 2, gy - top - 2);
        }

        Font labelFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
        g.setFont(labelFont);
        FontMetrics metrics = g.getFontMetrics();
        float width = zoom <= 3 ? 10f : zoom <= 6 ? 7f : 4f;
        g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.setColor(new Color(165, 165, 165));
        for (Street s : c.streets) {
            Path2D.Double path = new Path2D.Double();
            for (int i = 0; i < s.xs().length; i++) {
                double sx = s.xs()[i] * f - left;
                double sy = s.ys()[i] * f - top;
                if (i == 0) {
                    path.moveTo(sx, sy);
                } else {
                    path.lineTo(sx, sy);
                }
            }
            g.draw(path);
        }
        g.setStroke(new BasicStroke(1f));
        if (zoom <= 8) {
            g.setColor(new Color(60, 60, 60));
            for (Street s : c.streets) {
                double[] mid = middle(s);
                int sx = (int) Math.round(mid[0] * f) - left;
                int sy = (int) Math.round(mid[1] * f) - top;
                if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                    g.drawString(s.name(), sx - metrics.stringWidth(s.name()) / 2, sy - (int) width);
                }
            }
        }

        for (Firm firm : c.firms) {
            int sx = (int) Math.round(firm.x() * f) - left;
            int sy = (int) Math.round(firm.y() * f) - top;
            if (near(sx, sy, w, h)) {
                g.setColor(new Color(210, 30, 30));
                g.fillRect(sx - 3, sy - 3, 6, 6);
                if (zoom <= 6) {
                    g.drawString(firm.name(), sx + 5, sy - 3);
                }
            }
        }
        for (Stop s : c.stops) {
            int sx = (int) Math.round(s.x() * f) - left;
            int sy = (int) Math.round(s.y() * f) - top;
            if (near(sx, sy, w, h)) {
                g.setColor(new Color(30, 70, 210));
                g.fillOval(sx - 4, sy - 4, 8, 8);
                if (zoom <= 6) {
                    g.drawString(s.name(), sx + 6, sy + 12);
                }
            }
        }
        for (Camera cam : c.cameras) {
            int sx = (int) Math.round(cam.x() * f) - left;
            int sy = (int) Math.round(cam.y() * f) - top;
            if (near(sx, sy, w, h)) {
                g.setColor(new Color(20, 150, 40));
                g.fillPolygon(new int[] {sx, sx - 6, sx + 6}, new int[] {sy - 7, sy + 5, sy + 5}, 3);
                g.drawString(cam.name(), sx + 8, sy + 4);
            }
        }
        g.dispose();
        return img;
    }

    private static boolean near(int sx, int sy, int w, int h) {
        return sx > -200 && sx < w + 20 && sy > -20 && sy < h + 20;
    }

    // The point halfway along the street's polyline, in world units.
    private static double[] middle(Street s) {
        double[] xs = s.xs();
        double[] ys = s.ys();
        double total = 0;
        for (int i = 1; i < xs.length; i++) {
            total += Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
        }
        double rest = total / 2;
        for (int i = 1; i < xs.length; i++) {
            double len = Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
            if (len > 0 && rest <= len) {
                double k = rest / len;
                return new double[] {xs[i - 1] + (xs[i] - xs[i - 1]) * k, ys[i - 1] + (ys[i] - ys[i - 1]) * k};
            }
            rest -= len;
        }
        return new double[] {xs[xs.length - 1], ys[ys.length - 1]};
    }
}
