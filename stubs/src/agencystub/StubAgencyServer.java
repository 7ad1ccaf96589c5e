// Stands in for the agency's servers (REST api.php, SOAP webservice/service.php, the push server
// and the photo gallery): one local HTTP server that answers every host from the data file
// stubs/data/agency.json and keeps the bookings and push registrations it receives.
package agencystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class StubAgencyServer {

	public static final int PAGE_SIZE = 30;
	public static final double RADIUS_KM = 20;

	private static final String JSON = "application/json; charset=utf-8";
	private static final String XML = "text/xml; charset=utf-8";
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String[] ROOMS = { "single", "double", "triple", "quadruple" };
	private static final String[] BOARDS = { "lpd", "dp", "pc", "ai" };
	/** The reference lists served as stored, by file name (pays.json, ville.json, ...). */
	private static final List<String> LISTS = Arrays.asList("pays", "ville", "region", "regionVol", "company");

	private final HttpServer server;
	private final ExecutorService executor;
	private final Map<String, Object> data;
	private final File galleryDir;
	private final Map<String, List<Map<String, Object>>> bookings = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final List<Map<String, Object>> pushRegistrations = new ArrayList<Map<String, Object>>();

	@SuppressWarnings("unchecked")
	private StubAgencyServer(int port) throws IOException {
		File dataFile = new File(System.getProperty("stub.data", "stubs/data/agency.json"));
		data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		galleryDir = new File(dataFile.getAbsoluteFile().getParentFile(), "gallery");
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-agency");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	/** Starts a server on 127.0.0.1; port 0 picks a free port. */
	public static StubAgencyServer start(int port) throws IOException {
		StubAgencyServer stub = new StubAgencyServer(port);
		stub.server.start();
		return stub;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The bookings received for one kind, e.g. "reservationHotel", each the parsed content. */
	public synchronized List<Map<String, Object>> getBookings(String kind) {
		List<Map<String, Object>> list = bookings.get(kind);
		return list == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(list);
	}

	/** Every push registration received: uid, token, type_device (token endpoint) and source. */
	public synchronized List<Map<String, Object>> getPushRegistrations() {
		return new ArrayList<Map<String, Object>>(pushRegistrations);
	}

	/** The latest push token of each device uid. */
	public synchronized Map<String, String> getPushTokens() {
		Map<String, String> tokens = new LinkedHashMap<String, String>();
		for (Map<String, Object> r : pushRegistrations)
			tokens.put(str(r, "uid"), str(r, "token"));
		return tokens;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8089"));
		StubAgencyServer stub = start(port);
		System.out.println("Stub agency server on http://127.0.0.1:" + stub.getPort() + "/");
	}

	// ---- dispatch ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = pathOf(uri);
			boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
			byte[] body = readAll(ex.getRequestBody());
			Map<String, String> params = parseForm(uri.getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (post && type != null && type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded"))
				params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));

			int api = path.indexOf("/api.php/");
			if (path.contains("/uploads/gallery/")) {
				serveImage(ex, path.substring(path.lastIndexOf('/') + 1));
			} else if (post && path.endsWith("/gcm/register.php")) {
				send(ex, 200, JSON, registerToken(params.get("content")));
			} else if (post && path.contains("/webservice/") && path.endsWith("/service.php")) {
				soap(ex, body, false);
			} else if (post && path.endsWith("/server.php")) {
				soap(ex, body, true);
			} else if (api >= 0) {
				rest(ex, path.substring(api + "/api.php/".length()), params, post);
			} else {
				send(ex, 404, JSON, "{\"result\":\"NOT FOUND\"}");
			}
		} catch (Exception e) {
			send(ex, 500, JSON, Json.write(Collections.singletonMap("error", String.valueOf(e))));
		}
	}

	/** The decoded path, whether the request line holds an absolute URI or a plain path. */
	private static String pathOf(URI uri) {
		String raw = uri.getRawSchemeSpecificPart();
		if (uri.getScheme() != null) {
			raw = raw.startsWith("//") ? raw.substring(2) : raw;
			int slash = raw.indexOf('/');
			raw = slash < 0 ? "/" : raw.substring(slash);
		}
		int q = raw.indexOf('?');
		if (q >= 0)
			raw = raw.substring(0, q);
		return decode(raw).replaceAll("/{2,}", "/");
	}

	private void rest(HttpExchange ex, String name, Map<String, String> params, boolean post) throws IOException {
		if (name.startsWith("reservation") && post) {
			send(ex, 200, JSON, book(name, params.get("content")));
		} else if (name.equals("hotel.json")) {
			send(ex, 200, JSON, Json.write(hotels(params)));
		} else if (name.equals("charter.json")) {
			send(ex, 200, JSON, Json.write(charterDates(params.get("charter_id"))));
		} else if (name.endsWith(".json") && LISTS.contains(name.substring(0, name.length() - 5))) {
			send(ex, 200, JSON, Json.write(list(name.substring(0, name.length() - 5))));
		} else {
			send(ex, 404, JSON, "{\"result\":\"NOT FOUND\"}");
		}
	}

	// ---- REST ----

	/** hotel.json: filters, price sort, getpromos=1 and pages of PAGE_SIZE numbered from 1. */
	private List<Object> hotels(Map<String, String> p) {
		String name = p.get("hotel_name");
		boolean promos = "1".equals(p.get("getpromos"));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : list("hotels")) {
			if (name != null && !str(h, "hotel_name").toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT)))
				continue;
			if (!matches(p.get("region_id"), h, "region_id") || !matches(p.get("nb_etoile"), h, "nb_etoile")
					|| !matches(p.get("is_active"), h, "is_active"))
				continue;
			if (promos && currentPromos(h).isEmpty())
				continue;
			found.add(h);
		}
		if ("prix".equals(p.get("sort_by"))) {
			Comparator<Map<String, Object>> byPrice = Comparator.comparingDouble(StubAgencyServer::prix);
			found.sort("desc".equalsIgnoreCase(p.get("sort_order")) ? byPrice.reversed() : byPrice);
		}
		Integer page = toInt(p.get("page"));
		int from = (page == null || page < 1 ? 0 : page - 1) * PAGE_SIZE;
		List<Object> out = new ArrayList<Object>();
		for (int i = from; i < Math.min(found.size(), from + PAGE_SIZE); i++)
			out.add(restHotel(found.get(i), promos));
		return out;
	}

	private static boolean matches(String wanted, Map<String, Object> row, String key) {
		return wanted == null || wanted.isEmpty() || Integer.valueOf(num(row.get(key))).equals(toInt(wanted));
	}

	private Map<String, Object> restHotel(Map<String, Object> h, boolean onlyCurrentPromos) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "id", "hotel_name", "nb_etoile", "is_active", "region_id", "type",
				"description_hotel", "gratuites", "reductions", "link", "adresse", "email", "site", "tel1", "tel2",
				"tel3", "fax1", "latitude", "longitude" })
			out.put(key, h.get(key));
		List<Object> photos = photos(h);
		out.put("couverture", photos.isEmpty() ? "" : h.get("gallery") + "/" + photos.get(0));
		out.put("prix", (int) Math.round(prix(h)));
		putPrices(out, prices(h), "", "");
		Map<String, Object> region = find("region", h.get("region_id"));
		Map<String, Object> pays = find("pays", region.get("pays_id"));
		out.put("Pays", pick(pays, "id", "pays_name"));
		out.put("Region", pick(region, "id", "region_name"));
		Map<String, Object> gallery = new LinkedHashMap<String, Object>();
		gallery.put("slug", h.get("gallery"));
		gallery.put("Photos", photos);
		out.put("Gallery", gallery);
		List<Object> promos = new ArrayList<Object>();
		for (Map<String, Object> pr : onlyCurrentPromos ? currentPromos(h) : maps(h.get("promos"))) {
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("id", pr.get("id"));
			o.put("hotel_id", h.get("id"));
			o.put("is_activated", pr.get("is_activated"));
			o.put("date_debut", pr.get("date_debut"));
			o.put("date_fin", pr.get("date_fin"));
			o.put("type_prix", pr.get("type_prix"));
			o.put("description_promo", pr.get("description"));
			putPrices(o, prices(pr), "", "_promo");
			promos.add(o);
		}
		out.put("promos", promos);
		return out;
	}

	private List<Map<String, Object>> charterDates(String charterId) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> d : list("charter_dates"))
			if (charterId == null || charterId.isEmpty() || Integer.valueOf(num(d.get("charter_id"))).equals(toInt(charterId)))
				rows.add(d);
		rows.sort(Comparator.comparingInt((Map<String, Object> d) -> num(d.get("charter_id"))).thenComparingInt(d -> num(d.get("ordre"))));
		return rows;
	}

	private synchronized String book(String kind, String content) {
		Object parsed;
		try {
			parsed = content == null ? null : Json.parse(content);
		} catch (IllegalArgumentException e) {
			parsed = null;
		}
		if (!(parsed instanceof Map))
			return "{\"result\":\"ERROR\"}";
		bookings.computeIfAbsent(kind, k -> new ArrayList<Map<String, Object>>()).add(asMap(parsed));
		return "{\"result\":\"OK\"}";
	}

	// ---- push ----

	private synchronized String registerToken(String content) {
		Map<String, Object> c;
		try {
			c = asMap(Json.parse(content));
		} catch (RuntimeException e) {
			return "{\"result\":\"ERROR\"}";
		}
		String token = str(c, "token");
		if (token.isEmpty() || token.equals("null") || str(c, "uid_device").isEmpty())
			return "{\"result\":\"ERROR\"}";
		addRegistration(str(c, "uid_device"), token, str(c, "type_device"), "register.php");
		return "{\"result\":\"SUCCESS\"}";
	}

	private void addRegistration(String uid, String token, String device, String source) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("uid", uid);
		r.put("token", token);
		r.put("type_device", device);
		r.put("source", source);
		pushRegistrations.add(r);
	}

	// ---- SOAP ----

	private void soap(HttpExchange ex, byte[] body, boolean push) throws IOException {
		Element method;
		Map<String, String> args = new LinkedHashMap<String, String>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new InputSource(new StringReader(new String(body, StandardCharsets.UTF_8)))).getDocumentElement();
			method = firstChild(firstChild(env, "Body"), null);
			for (Element arg = firstChild(method, null); arg != null; arg = nextSibling(arg))
				args.put(arg.getLocalName(), arg.getTextContent().trim());
		} catch (Exception e) {
			fault(ex, "Client", "Bad SOAP request: " + e.getMessage());
			return;
		}
		String name = method.getLocalName();
		String result;
		if (push && name.equals("setDevice")) {
			result = setDevice(args.get("uid"), args.get("token"));
		} else if (!push && name.equals("get_hotels")) {
			String critere = args.getOrDefault("critere", "").trim().toLowerCase(Locale.ROOT);
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> h : list("hotels"))
				if (num(h.get("is_active")) == 1 && str(h, "hotel_name").toLowerCase(Locale.ROOT).contains(critere))
					out.add(soapHotel(h));
			result = Json.write(limit(out, args.get("limit")));
		} else if (!push && name.equals("get_hotels_autour")) {
			double lat, lon;
			try {
				lat = Double.parseDouble(args.get("latitude"));
				lon = Double.parseDouble(args.get("longitude"));
			} catch (RuntimeException e) {
				fault(ex, "Client", "latitude and longitude are required");
				return;
			}
			List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> h : list("hotels"))
				if (num(h.get("is_active")) == 1 && hasPosition(h) && distanceKm(lat, lon, h) <= RADIUS_KM)
					near.add(h);
			near.sort(Comparator.comparingDouble(h -> distanceKm(lat, lon, h)));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> h : near)
				out.add(soapHotel(h));
			result = Json.write(out);
		} else if (!push && name.equals("get_voyages")) {
			Integer type = toInt(args.get("type"));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> v : list("voyages"))
				if (type == null || num(v.get("type")) == type) {
					Map<String, Object> o = withPhotos(v);
					o.put("pays", str(find("pays", v.get("pays_id")), "pays_name"));
					out.add(o);
				}
			result = Json.write(limit(out, args.get("limit")));
		} else if (!push && name.equals("get_charter")) {
			String critere = args.getOrDefault("critere", "").trim().toLowerCase(Locale.ROOT);
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : list("charters")) {
				if (!(str(c, "titre") + " " + str(c, "parcours")).toLowerCase(Locale.ROOT).contains(critere))
					continue;
				Map<String, Object> o = withPhotos(c);
				StringBuilder dates = new StringBuilder();
				for (Map<String, Object> row : charterDates(str(c, "id")))
					dates.append(dates.length() > 0 ? "#" : "").append(str(row, "date_depart")).append(" | ").append(str(row, "date_arrivee"));
				o.put("dates", dates.toString());
				out.add(o);
			}
			result = Json.write(out);
		} else if (!push && (name.equals("get_excursion") || name.equals("get_croisiere"))) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> e : list(name.equals("get_excursion") ? "excursions" : "croisieres")) {
				Map<String, Object> o = withPhotos(e);
				List<Object> stops = new ArrayList<Object>();
				for (Map<String, Object> d : maps(e.get("destination"))) {
					Map<String, Object> s = new LinkedHashMap<String, Object>(d);
					Map<String, Object> region = find("region", d.get("region_id"));
					s.put("region_name", str(region, "region_name"));
					s.put("pays_name", str(find("pays", region.get("pays_id")), "pays_name"));
					stops.add(s);
				}
				o.put("destination", stops);
				out.add(o);
			}
			result = Json.write(limit(out, args.get("limit")));
		} else {
			fault(ex, "Client", "Unknown method " + name);
			return;
		}
		String ns = method.getNamespaceURI() == null ? "urn:agency" : method.getNamespaceURI();
		send(ex, 200, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
				+ "\" xmlns:ns1=\"" + xml(ns) + "\"><SOAP-ENV:Body><ns1:" + name + "Response><return>" + xml(result)
				+ "</return></ns1:" + name + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>");
	}

	private synchronized String setDevice(String uid, String token) {
		if (uid == null || uid.isEmpty() || token == null || token.isEmpty() || token.equals("null"))
			return "ERROR missing uid or token";
		addRegistration(uid, token, "", "setDevice");
		return "OK " + uid;
	}

	private Map<String, Object> soapHotel(Map<String, Object> h) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		Map<String, Object> region = find("region", h.get("region_id"));
		Map<String, Object> pays = find("pays", region.get("pays_id"));
		out.put("id", h.get("id"));
		out.put("nom", str(h, "hotel_name"));
		for (String key : new String[] { "description_hotel", "nb_etoile", "adresse", "email", "site", "tel1", "tel2",
				"tel3", "fax1", "link", "longitude", "latitude", "gratuites", "reductions" })
			out.put(key, h.get(key) == null ? "" : h.get(key));
		out.put("nom_region", str(region, "region_name"));
		out.put("region", num(region.get("id")));
		out.put("nom_pays", str(pays, "pays_name"));
		out.put("pays", num(pays.get("id")));
		out.put("photos", join(photos(h)));
		putPrices(out, prices(h), "", "");
		List<Object> promos = new ArrayList<Object>();
		for (Map<String, Object> pr : currentPromos(h)) {
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("id_promo", pr.get("id"));
			o.put("id_hotel", h.get("id"));
			o.put("date_debut", pr.get("date_debut"));
			o.put("date_fin", pr.get("date_fin"));
			o.put("promo_description", str(pr, "description"));
			putPrices(o, prices(pr), "promo_", "");
			promos.add(o);
		}
		out.put("promo", promos);
		return out;
	}

	private void fault(HttpExchange ex, String code, String message) throws IOException {
		send(ex, 500, XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
				+ "\"><SOAP-ENV:Body><SOAP-ENV:Fault><faultcode>SOAP-ENV:" + code + "</faultcode><faultstring>"
				+ xml(message) + "</faultstring></SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>");
	}

	private static Element firstChild(Node parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		if (localName != null)
			throw new IllegalArgumentException("no " + localName + " element");
		return null;
	}

	private static Element nextSibling(Element e) {
		for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	// ---- images ----

	private void serveImage(HttpExchange ex, String fileName) throws IOException {
		File file = new File(galleryDir, fileName);
		if (fileName.isEmpty() || !file.isFile()) {
			send(ex, 404, "text/plain", "no such image");
			return;
		}
		String type = fileName.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	// ---- data helpers ----

	private List<Map<String, Object>> list(String name) {
		return maps(data.get(name));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> maps(Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (value instanceof List)
			for (Object o : (List<Object>) value)
				if (o instanceof Map)
					out.add((Map<String, Object>) o);
		return out;
	}

	/** The value as a JSON object; a ClassCastException when it is not one. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> asMap(Object value) {
		if (!(value instanceof Map))
			throw new ClassCastException("not a JSON object");
		return (Map<String, Object>) value;
	}

	/** The row of a list with that id, or an empty row. */
	private Map<String, Object> find(String listName, Object id) {
		for (Map<String, Object> row : list(listName))
			if (id != null && num(row.get("id")) == num(id))
				return row;
		return new LinkedHashMap<String, Object>();
	}

	private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String key : keys)
			out.put(key, row.get(key));
		return out;
	}

	private static Map<String, Object> withPhotos(Map<String, Object> row) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(row);
		out.put("photos", join(photos(row)));
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> photos(Map<String, Object> row) {
		Object photos = row.get("photos");
		return photos instanceof List ? (List<Object>) photos : new ArrayList<Object>();
	}

	private static String join(List<Object> items) {
		StringBuilder sb = new StringBuilder();
		for (Object o : items)
			sb.append(sb.length() > 0 ? "#" : "").append(o);
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> prices(Map<String, Object> row) {
		Object prices = row.get("prices");
		return prices instanceof Map ? (Map<String, Object>) prices : new LinkedHashMap<String, Object>();
	}

	/** The 16 room/board prices (0 when absent) under prefix + room_board + suffix. */
	private static void putPrices(Map<String, Object> out, Map<String, Object> prices, String prefix, String suffix) {
		for (String room : ROOMS)
			for (String board : BOARDS)
				out.put(prefix + room + "_" + board + suffix, dbl(prices.get(room + "_" + board)));
	}

	/** The hotel's price: its double half-board price, else its lowest positive price, 0 when it has none. */
	private static double prix(Map<String, Object> h) {
		if (dbl(prices(h).get("double_dp")) > 0)
			return dbl(prices(h).get("double_dp"));
		double min = 0;
		for (Object v : prices(h).values())
			if (dbl(v) > 0 && (min == 0 || dbl(v) < min))
				min = dbl(v);
		return min;
	}

	/** The promotions switched on whose period holds today (start day included, end day not). */
	private static List<Map<String, Object>> currentPromos(Map<String, Object> h) {
		LocalDate today = LocalDate.now();
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> pr : maps(h.get("promos"))) {
			try {
				if (Boolean.TRUE.equals(pr.get("is_activated"))
						&& !today.isBefore(LocalDate.parse(str(pr, "date_debut")))
						&& today.isBefore(LocalDate.parse(str(pr, "date_fin"))))
					out.add(pr);
			} catch (RuntimeException e) {
				// A promotion with a bad date is not current.
			}
		}
		return out;
	}

	private static boolean hasPosition(Map<String, Object> h) {
		return dbl(h.get("latitude")) != 0 || dbl(h.get("longitude")) != 0;
	}

	/** Great-circle (haversine) distance from the point to the row's position. */
	private static double distanceKm(double lat, double lon, Map<String, Object> row) {
		double dLat = Math.toRadians(dbl(row.get("latitude")) - lat);
		double dLon = Math.toRadians(dbl(row.get("longitude")) - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(dbl(row.get("latitude")))) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The first limit items; a missing, bad or non-positive limit keeps them all. */
	private static List<Object> limit(List<Object> items, String limit) {
		Integer n = toInt(limit);
		return n == null || n <= 0 || n >= items.size() ? items : new ArrayList<Object>(items.subList(0, n));
	}

	private static String str(Map<String, Object> row, String key) {
		Object v = row.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	private static int num(Object v) {
		if (v instanceof Number)
			return ((Number) v).intValue();
		if (v instanceof Boolean)
			return (Boolean) v ? 1 : 0;
		Integer i = v == null ? null : toInt(v.toString());
		return i == null ? -1 : i;
	}

	private static double dbl(Object v) {
		if (v instanceof Number)
			return ((Number) v).doubleValue();
		try {
			return v == null ? 0 : Double.parseDouble(v.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Integer toInt(String s) {
		try {
			return s == null ? null : Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- HTTP helpers ----

	private static Map<String, String> parseForm(String form) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		if (form == null)
			return out;
		for (String pair : form.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return out;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
