package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Осуществялет запросы к API сервиса и парсит полученные данные.
 *
 */
public final class ApiClient {
	/**
	 * Set from the status code of the last top-level response; every fetch except fetchMore clears
	 * it first.
	 */
	private boolean hasMore;
	
	public final boolean hasMore() {
		return hasMore;
	}
	
	/**
	 * One request object shared by all calls; each fetch sets its own parameters and type before
	 * building the URL.
	 */
	private MapRequest connection;
    private ByteTools codec;

    /**
     * Тип последнего запроса к API.
     */
    private int requestType;

    /**
     * Последняя категория параметров.
     */
    private int categoryId; 
    /**
     * Page number of the current query; each fetch starts it at 1 and fetchMore advances it.
     */
    private int page = 1;

    /**
     * Конструктор клиента.
     */
    public ApiClient() {
    	
    	connection = new MapRequest();
    	codec = new ByteTools();
    }

    /**
     * withCode marks a top-level response whose last element is the status code; nested
     * splits pass false so they never touch hasMore.
     */
    private String[] parseResponse(final byte[] data,
            final char divider, final String charset,
            final boolean withCode) {
    	String[] items;
    	items = ByteUtil.split(data, divider, charset, 21, withCode);

    	// A single-element response carries no code and leaves hasMore as it was.
    	if (withCode && items.length > 1) {
    	    // последний элемент — код ответа
    	    hasMore = !items[items.length - 1].equals("0");

    	    final String[] argsWithoutCode = new String[items.length - 1];
    	    System.arraycopy(items, 0, argsWithoutCode,
    	            0, argsWithoutCode.length);
    	    items = argsWithoutCode;
    	}

    	return items;
    }

    /**
     * Возвращает список «маршрут → остановка».
     * @param text строка запроса
     * @return список «маршрут → остановка» или <code>null</code> (если ничего
     * не найдено)
     */
    public final RouteStopPair[] findAddresses(
            final String text) {
    	page = 1;
    	hasMore = false;
    	
    	connection.setWaypointRef(TextCodec.encode(text));
        connection.setType(32);

        final byte[] response = ByteTools.load(connection.buildUrl());
        RouteStopPair[] node = null;

        // Responses of two bytes or less count as empty and give null.
        if (response.length > 2) {
            final String[] items = parseResponse(
                    response, '#', "", true);

            // создаёт пары
            node = new RouteStopPair[items.length];
            for (int i = 0; i < items.length; i++) {
                final RouteStopPair nodeValue = new RouteStopPair(this);

                final String[] info = parseResponse(
                        (items[i] + '|').getBytes(), '|', "utf-8", false);

                nodeValue.name = info[0];
                // An item without a second field gets an empty stop name.
                nodeValue.stopName = info.length > 1 ? info[1] : "";

                node[i] = nodeValue;
            }
        }

        return node;
    }

    /**
     * Возвращает массив строк по паре параметров.
     * @param typeName тип маршрута
     * @param routeAndStop «маршрут → остановка»
     * @return массив строк или <code>null</code>
     */
    public final String[] fetchPairs(
            final String typeName, final String routeAndStop) {
    	page = 1;
    	hasMore = false;
    	
    	connection.setSource(
                TextCodec.encode(typeName), TextCodec.encode(routeAndStop));
        connection.setType(17);

        final byte[] response = ByteTools.load(connection.buildUrl());

        // Same two-byte rule as the other fetches: short responses give null.
        return response.length <= 2 ? null :
            parseResponse(response, '#', "utf-8", true);
    }

    /**
     * Возвращает массив строк по фильтру.
     * @param filter фильтр
     * @return массив строк
     */
    public final String[] getCompanyNames(final String filter) {
    	page = 1;
    	hasMore = false;
    	
    	connection.setVariant(TextCodec.encode(filter));
        connection.setType(19);

        // Unlike the other fetches, the response length is not checked here.
        return parseResponse(ByteTools.load(
                connection.buildUrl()), '#', "utf-8", true);
    }

    /**
     * Возвращает массив элементов для пары параметров.
     * @param typeName тип маршрута
     * @param routeAndStop «маршрут → остановка»
     * @return масссив элементов или <code>null</code>
     */
    public final StopItem[] findCompanies(
            final String typeName, final String routeAndStop) {
       	page = 1;
    	hasMore = false;
    	
        connection.setWaypoint(TextCodec.encode(typeName),
                TextCodec.encode(routeAndStop));
        connection.setType(36);

        final byte[] response = ByteTools.load(connection.buildUrl());
        StopItem[] items = null;

        if (response.length > 2) {
            final String[] values = parseResponse(
                    response, '#', "", true);

            items = new StopItem[values.length];
            for (int i = 0; i < values.length; i++) {
                final StopItem item = new StopItem(this);

                final String[] args = parseResponse(
                        (values[i] + '|').getBytes(), '|', "utf-8", false);

                item.title = args[0];
                // Each item must have at least two fields, otherwise args[1] throws.
                item.kind = args[1];

                items[i] = item;
            }
        }

        return items;
    }

    /**
     * Возвращает не более 21 элемента по маршруту.
     * @param itemId идентификатор
     * @return массив элементов или <code>null</code>
     */
    public final ListItem[] findRoutes(final String itemId) {
        page = 1;
    	hasMore = false;
    	
    	connection.setRoute(TextCodec.encode(itemId));
        connection.setType(21);

        final byte[] response = ByteTools.load(connection.buildUrl());
        ListItem[] info = null;

        if (response.length > 2) {
            final String[] items = parseResponse(response, '#', "", true);

            // парсим элементы
            info = new ListItem[21];
            // The buffer holds 21 items; a response with more throws
            // ArrayIndexOutOfBoundsException. The result is trimmed to the count read.
            int idx = 0;
            for (int i = 0; i < items.length; i++) {
                final String[] wrow = parseResponse(
                        (items[i] + '|').getBytes(), '|', "utf-8", false);

                final ListItem val = new ListItem(this);
                // The second field must be an integer, otherwise parseInt throws
                // NumberFormatException.
                val.index = Integer.parseInt(wrow[1]);
                val.label = wrow[0];

                info[idx] = val;

                idx++;
            }

            final ListItem[] limited = new ListItem[idx];
            System.arraycopy(info, 0, limited, 0, limited.length);

            info = limited;
        }

        return info;
    }

    /**
     * Возвращает массив элементов по идентификатору.
     * @param typeId идентификатор
     * @return массив элементов или <code>null</code>
     */
    public final ListItem[] fetchById(final int typeId) {
    	page = 1;
    	hasMore = false;
    	
    	connection.setObjectId(typeId);
        connection.setType(25);

        final byte[] response = ByteTools.load(connection.buildUrl());
        ListItem[] points = null;

        if (response.length > 2) {
            final String[] items = parseResponse(response, '#', "", true);

            points = new ListItem[items.length];
            for (int i = 0; i < items.length; i++) {
                final String[] args = parseResponse(
                        (items[i] + '|').getBytes(), '|', "utf-8", false);

                final ListItem point = new ListItem(this);
                point.index = Integer.parseInt(args[1]);
                point.label = args[0];

                points[i] = point;
            }
        }

        return points;
    }

    /**
     * Возвращает массив элементов по категории и значению.
     * @param filterType категория
     * @param filterValue значение
     * @return массив элементов или <code>null</code>
     */
    public final ListItem[] getStops(
            final int filterType, final int filterValue) {
    	page = 1;
    	hasMore = false;
    	
    	// Kept so getReturnStops can repeat the last category.
    	categoryId = filterType;

        connection.setRouteId(filterType);
        connection.setRouteType(filterValue);
        connection.setType(22);

        final byte[] response = ByteTools.load(connection.buildUrl());
        ListItem[] points = null;

        if (response.length > 2) {
            final String[] items = parseResponse(response, '#', "", true);

            // парсим элементы
            points = new ListItem[items.length];
            for (int i = 0; i < items.length; i++) {
                final String[] args = parseResponse(
                        (items[i] + '|').getBytes(), '|', "utf-8", false);

                final ListItem point = new ListItem(this);
                point.index = Integer.parseInt(args[1]);
                point.label = args[0];

                points[i] = point;
            }
        }

        return points;
    }

    /**
     * Повторяет запрос по последней категории с первой страницы.
     * @return массив элементов или <code>null</code>
     */
    public final ListItem[] getReturnStops() {
       	page = 1;
    	hasMore = false;
    	
    	// первая страница
        connection.setPage("1");
        // Page 1 is set on the shared connection, which fetchMore advances; the value passed is
        // always 1, not the earlier filterValue.
        return getStops(categoryId, 1);
    }

    /**
     * Возвращает массив элементов по имени.
     * @param text текст
     * @return массив элементов или <code>null</code>
     */
    public final ListItem[] fetchByName(final String text) {
    	page = 1;
    	hasMore = false;
    	
    	// кодируем строку запроса
        connection.setOrigin(TextCodec.encode(text));
        connection.setType(24);

        final byte[] response = ByteTools.load(connection.buildUrl());
        ListItem[] node = null;

        if (response.length > 2) {
            final String[] items = parseResponse(response, '#', "", true);

            // парсим элементы
            node = new ListItem[items.length];
            for (int i = 0; i < items.length; i++) {
                final String[] args = parseResponse(
                        (items[i] + '|').getBytes(), '|', "utf-8", false);

                final ListItem point = new ListItem(this);
                point.index = Integer.parseInt(args[1]);
                point.label = args[0];

                node[i] = point;
            }
        }

        return node;
    }

    /**
     * Сохраняет тип последнего запроса.
     */
    public final void saveRequestType() {
        // Must be called after the first fetch of a query and before fetchMore, which reuses this
        // type.
        requestType = connection.getType();
    }

    /**
     * Загружает следующую страницу результатов сохранённого запроса.
     * @return массив результатов
     */
    public final Object[] fetchMore() {
    	// The first call after a fetch asks for page 2, the next for page 3.
    	page++;
    	
        connection.setType(requestType);
        connection.setPage(String.valueOf(page));

        Object[] values = parseResponse(ByteTools.load(
                connection.buildUrl()), '#', "", true);
        // The page is this query's alone: the next first fetch asks page 1.
        connection.setPage("1");

        // Types 36 and 22 are parsed like findCompanies and getStops; any other type returns
        // strings.
        if (requestType == 36) {
            final StopItem[] items = new StopItem[values.length];
            for (int i = 0; i < values.length; i++) {
                final StopItem item = new StopItem(this);

                final String[] args = parseResponse(
                        ((String) values[i] + '|').getBytes(), '|', "utf-8",
                        false);

                item.title = args[0];
                item.kind = args[1];

                items[i] = item;
            }

            values = items;
        } else if (requestType == 22) {
            // создаём value-пары
            final ListItem[] pairs = new ListItem[values.length];
            for (int i = 0; i < values.length; i++) {
                final String[] args = parseResponse(
                        ((String) values[i] + '|').getBytes(),
                        '|', "utf-8", false);

                final ListItem pair = new ListItem(this);
                pair.index = Integer.parseInt(args[1]);
                pair.label = args[0];

                pairs[i] = pair;
            }

            values = pairs;
        } else {
            for (int i = 0; i < values.length; i++) {
                try {
                    final byte[] buffer = ((String) values[i]).getBytes();
                    values[i] = new String(buffer, 0, buffer.length, "utf-8");
                } catch (final UnsupportedEncodingException e) {
                    // строка остаётся без изменений
                }
            }
        }

        return values;
    }

    /**
     * Возвращает варианты по идентификатору.
     * 
     * @param routeId идентификатор
     * @return массив вариантов
     */
    public final RouteOption[] getFirmCard(
            final String routeId) {
    	page = 1;
    	hasMore = false;
    	
    	// At most 21 options; an "a=" item beyond that throws.
    	final RouteOption[] options = new RouteOption[21];
    	
        connection.setFolderId(TextCodec.encode(routeId));
        connection.setType(15);

        final String[] items = parseResponse(
                ByteTools.load(connection.buildUrl()), '#', "", true);

        // индекс последнего добавленного варианта
        int offset = -1;
        // Items are read in order; an "a=" item must come before any phone, address or
        // description item, or current is null.
        RouteOption current = null;

        for (int i = 0; i < items.length; i++) {
            // "a=" starts a new option from id and title.
            if (items[i].startsWith("a=")) {
                final String args[] = parseResponse((items[i]
                        .substring(2, items[i].length()) + '|').getBytes(),
                        '|', "utf-8", false);

                current = new RouteOption(this);
                current.setId(args[0]);
                current.setTitle(args[1]);

                offset++;

                options[offset] = current;
            } else if (items[i].startsWith("pn=")) {
                // With two fields the second is the phone, otherwise the only one.
                final String[] data = parseResponse((items[i]
                        .substring(3, items[i].length()) + '|').getBytes(),
                        '|', "utf-8", false);

                if (data.length > 1) {
                    current.setPhone(data[1]);
                } else {
                    current.setPhone(data[0]);
                }
            } else if (items[i].indexOf("@") != -1) {
                // An address or description applies to the current option and to every earlier
                // one.
                current.setAddress(items[i]);

                for (int idx = 0; idx < offset; idx++) {
                    options[idx].setAddress(items[i]);
                }
            } else if (!items[i].equals("0") && !items[i].equals("1")) {
                current.setDescription(items[i]);

                for (int idx = 0; idx < offset; idx++) {
                    options[idx].setDescription(items[i]);
                }
            }
        }

        // offset is the last index used, so offset + 1 options are returned; none gives an empty
        // array.
        final RouteOption[] limited = new RouteOption[offset + 1];
        System.arraycopy(options, 0, limited, 0, limited.length);

        return limited;
    }
}
