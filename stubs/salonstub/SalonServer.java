/*
 * Stand-in for the salon business's web service, which cannot be had here. A small HTTP server
 * (the JDK's com.sun.net.httpserver and Gson) that does the service's work in memory, seeded from
 * stubs/salon-data.json: the OpenCart REST routes under /opencart/index.php?route=rest/..., the SOAP
 * service at /api_salon (one "json" parameter in, the method's Result element out) and the SMS
 * service at /sms_booking_api. Start: SalonServer [port] (default 8089); the app reaches it through
 * the system property manali.server=http://127.0.0.1:<port>.
 */
package salonstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SalonServer {
	private static final String DATA_FILE = "stubs/salon-data.json";
	private final HttpServer server;
	private JsonObject data;
	private final List<JsonObject> sms = new ArrayList<>();
	private final List<JsonObject> registrations = new ArrayList<>();
	private int nextOrderId, nextOpencartId;

	public static void main(String[] args) throws IOException {
		SalonServer server = new SalonServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Salon stand-in at " + server.url());
	}

	public SalonServer(int port) throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/opencart/index.php", exchange -> answer(exchange, rest(exchange)));
		server.createContext("/api_salon", exchange -> answer(exchange, soap(read(exchange))));
		server.createContext("/sms_booking_api", exchange -> {
			Map<String, String> query = query(exchange);
			JsonObject record = new JsonObject();
			record.addProperty("order_id", query.get("order_id"));
			record.addProperty("status", query.get("status"));
			synchronized (this) {
				sms.add(record);
			}
			answer(exchange, "{\"status\":\"success\"}");
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Back to the data file's state. */
	public synchronized void reset() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
		sms.clear();
		registrations.clear();
		nextOrderId = 1;
		for (JsonElement order : data.getAsJsonArray("orders")) {
			nextOrderId = Math.max(nextOrderId, order.getAsJsonObject().get("order_id").getAsInt() + 1);
			computeTotals(order.getAsJsonObject(), null);
		}
		nextOpencartId = 1;
		for (JsonElement customer : data.getAsJsonArray("customers")) {
			if (customer.getAsJsonObject().has("opencart_id")) {
				nextOpencartId = Math.max(nextOpencartId, customer.getAsJsonObject().get("opencart_id").getAsInt() + 1);
			}
		}
	}

	public synchronized JsonObject order(int orderId) {
		for (JsonElement order : data.getAsJsonArray("orders")) {
			if (order.getAsJsonObject().get("order_id").getAsInt() == orderId) {
				return order.getAsJsonObject();
			}
		}
		return null;
	}

	public synchronized JsonArray orders() {
		return data.getAsJsonArray("orders").deepCopy();
	}

	public synchronized JsonObject customer(String key, String value) {
		for (JsonElement customer : data.getAsJsonArray("customers")) {
			JsonElement field = customer.getAsJsonObject().get(key);
			if (field != null && field.getAsString().equals(value)) {
				return customer.getAsJsonObject();
			}
		}
		return null;
	}

	public synchronized List<JsonObject> sms() {
		return new ArrayList<>(sms);
	}

	public synchronized List<JsonObject> registrations() {
		return new ArrayList<>(registrations);
	}

	// ---- OpenCart REST ----

	private synchronized String rest(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String route = String.valueOf(query.get("route")).replaceFirst("^rest/", "").replaceAll("/+", "/").replaceFirst("^/", "");
		String body = read(exchange);
		switch (exchange.getRequestMethod() + " " + route) {
			case "GET customer_admin/customers": {
				JsonObject customer = customer("custId", query.get("excl_customer_id"));
				if (customer == null || !customer.has("opencart_id")) {
					return failure("Customer not found");
				}
				return success(idObject("customer_id", customer.get("opencart_id").getAsInt()));
			}
			case "POST customer_admin/customers": {
				JsonObject request = JsonParser.parseString(body).getAsJsonObject();
				String appId = request.get("excl_customer_id").getAsString();
				JsonObject customer = customer("custId", appId);
				if (customer == null) {
					customer = new JsonObject();
					customer.addProperty("custId", Integer.parseInt(appId));
					data.getAsJsonArray("customers").add(customer);
				}
				customer.addProperty("opencart_id", nextOpencartId++);
				return success(idObject("customer_id", customer.get("opencart_id").getAsInt()));
			}
			case "GET store_admin/getTaxClass": {
				if (!String.valueOf(query.get("store_id")).equals(data.getAsJsonObject("business").get("storeId").getAsString())) {
					return failure("Store not found");
				}
				JsonArray classes = new JsonArray();
				classes.add(data.get("tax_class"));
				return success(classes);
			}
			case "GET product_admin/products":
				return success(data.get("products"));
			case "GET order_admin/listorderswithdetails": {
				List<String> statuses = Arrays.asList(String.valueOf(query.get("filter_order_status_id")).split(","));
				JsonArray list = new JsonArray();
				for (JsonElement element : data.getAsJsonArray("orders")) {
					JsonObject order = element.getAsJsonObject();
					if (order.get("customer_id").getAsString().equals(query.get("customer_id"))
							&& order.get("business_id").getAsString().equals(query.get("business_id"))
							&& statuses.contains(order.get("order_status_id").getAsString())) {
						list.add(order);
					}
				}
				return success(list);
			}
			case "PUT order_admin/orders": {
				JsonObject order = order(Integer.parseInt(query.get("id")));
				if (order == null) {
					return failure("Order not found");
				}
				order.addProperty("order_status_id", JsonParser.parseString(body).getAsJsonObject().get("status").getAsInt());
				return "{\"success\":true}";
			}
			case "POST order_admin/orderv2":
				return placeOrder(JsonParser.parseString(body).getAsJsonObject());
			case "POST coupon_admin/coupon": {
				JsonObject coupon = JsonParser.parseString(body).getAsJsonObject();
				coupon.addProperty("business_id", data.getAsJsonObject("business").get("businessId").getAsInt());
				data.getAsJsonArray("coupons").add(coupon);
				return success(idObject("coupon_id", data.getAsJsonArray("coupons").size()));
			}
			default:
				return failure("Unknown route " + route);
		}
	}

	private String placeOrder(JsonObject request) {
		JsonObject order = new JsonObject();
		order.addProperty("order_id", nextOrderId++);
		order.add("business_id", request.get("business_id"));
		order.addProperty("customer_id", request.getAsJsonObject("customer").get("customer_id").getAsInt());
		order.add("order_status_id", request.get("order_status_id"));
		order.addProperty("order_ref", request.has("order_ref") ? request.get("order_ref").getAsString() : "");
		order.addProperty("comment", request.has("comment") ? request.get("comment").getAsString() : "");
		JsonObject slot = request.getAsJsonObject("booking_data");
		try {
			Date day = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH).parse(slot.get("date").getAsString());
			order.addProperty("booking_date", new SimpleDateFormat("yyyy-MM-dd").format(day));
		} catch (ParseException e) {
			return failure("Invalid booking date");
		}
		order.addProperty("booking_time", slot.get("time").getAsString() + ":00");
		order.addProperty("date_added", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		JsonArray products = new JsonArray();
		for (JsonElement element : request.getAsJsonArray("products")) {
			JsonObject given = element.getAsJsonObject();
			JsonObject product = new JsonObject();
			for (String key : new String[]{"product_id", "servicename", "price", "quantity", "tax_class_id"}) {
				product.add(key, given.get(key));
			}
			products.add(product);
		}
		order.add("products", products);
		if (request.has("excl_offer")) {
			order.add("excl_offer", request.get("excl_offer"));
		}
		JsonObject coupon = null;
		if (request.has("coupon") && !request.get("coupon").isJsonNull()) {
			coupon = coupon(request.get("coupon").getAsString(), order.get("business_id").getAsInt());
			if (coupon == null) {
				return failure("Invalid coupon code");
			}
		}
		computeTotals(order, coupon);
		data.getAsJsonArray("orders").add(order);
		return success(idObject("id", order.get("order_id").getAsInt()));
	}

	/** Sub-Total, the coupon's discount, one line per tax rate on the discounted taxable amount, Total. */
	private void computeTotals(JsonObject order, JsonObject coupon) {
		JsonObject taxClass = data.getAsJsonObject("tax_class");
		double subTotal = 0, taxable = 0;
		for (JsonElement element : order.getAsJsonArray("products")) {
			JsonObject product = element.getAsJsonObject();
			double amount = product.get("price").getAsDouble() * product.get("quantity").getAsInt();
			subTotal += amount;
			if (product.get("tax_class_id").getAsInt() == taxClass.get("tax_class_id").getAsInt()) {
				taxable += amount;
			}
		}
		double discount = 0;
		if (coupon != null) {
			discount = coupon.get("type").getAsString().equals("P")
					? subTotal * coupon.get("discount").getAsDouble() / 100 : coupon.get("discount").getAsDouble();
			discount = Math.min(discount, subTotal);
		}
		JsonArray totals = new JsonArray();
		totals.add(total("Sub-Total", subTotal));
		if (coupon != null) {
			totals.add(total("Coupon (" + coupon.get("code").getAsString() + ")", -discount));
		}
		double base = subTotal == 0 ? 0 : taxable - discount * taxable / subTotal, taxes = 0;
		for (JsonElement rate : taxClass.getAsJsonArray("rates")) {
			double tax = base * rate.getAsJsonObject().get("rate").getAsDouble() / 100;
			taxes += tax;
			totals.add(total(rate.getAsJsonObject().get("name").getAsString(), tax));
		}
		totals.add(total("Total", subTotal - discount + taxes));
		order.add("totals", totals);
	}

	private static JsonObject total(String title, double value) {
		JsonObject total = new JsonObject();
		total.addProperty("title", title);
		total.addProperty("value", String.format(Locale.ROOT, "%.4f", value));
		return total;
	}

	private JsonObject coupon(String code, int businessId) {
		for (JsonElement element : data.getAsJsonArray("coupons")) {
			JsonObject coupon = element.getAsJsonObject();
			if (coupon.get("code").getAsString().equalsIgnoreCase(code.trim()) && coupon.get("business_id").getAsInt() == businessId) {
				return coupon;
			}
		}
		return null;
	}

	// ---- SOAP service ----

	private synchronized String soap(String envelope) {
		Matcher method = Pattern.compile("Body>\\s*<(?:\\w+:)?(\\w+)").matcher(envelope);
		Matcher json = Pattern.compile("<json>(.*)</json>", Pattern.DOTALL).matcher(envelope);
		String name = method.find() ? method.group(1) : "";
		String result;
		if (!json.find()) {
			result = status("failure", "Missing request");
		} else {
			JsonObject request = JsonParser.parseString(json.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")).getAsJsonObject();
			result = soapMethod(name, request);
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
				+ result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
	}

	private String soapMethod(String name, JsonObject request) {
		JsonObject business = data.getAsJsonObject("business");
		switch (name) {
			case "checkCustomerLogin": {
				JsonObject customer = customer("number", string(request, "mobile"));
				if (customer == null || request.get("businessId").getAsInt() != business.get("businessId").getAsInt()) {
					return status("failure", "Invalid login details");
				}
				JsonObject login = business.deepCopy();
				login.addProperty("status", "success");
				for (String key : new String[]{"custId", "custName", "email"}) {
					login.add(key, customer.get(key));
				}
				login.addProperty("notificationCount", 0);
				login.add("loyalty", loyalty(customer));
				login.add("offers", offers(customer));
				return login.toString();
			}
			case "checkCoupon": {
				JsonObject customer = customer("number", string(request, "customerNumber"));
				if (customer == null || coupon(string(request, "couponCode"), request.get("businessId").getAsInt()) == null) {
					return status("failure", "Invalid coupon code");
				}
				return status("success", "Coupon applied");
			}
			case "getCustomerOffers": {
				JsonObject customer = customer("number", string(request, "customer_number"));
				if (customer == null || !locationIds().contains(request.get("businessId").getAsInt())) {
					return status("failure", "No offers for this customer");
				}
				JsonObject offers = JsonParser.parseString(status("success", "")).getAsJsonObject();
				offers.add("loyalty", loyalty(customer));
				offers.add("offers", offers(customer));
				JsonArray memberships = new JsonArray();
				for (JsonElement membership : data.getAsJsonArray("memberships")) {
					if (membership.getAsJsonObject().getAsJsonArray("customers").contains(customer.get("custId"))) {
						memberships.add(membership);
					}
				}
				offers.add("membership", memberships);
				return offers.toString();
			}
			case "GcmRegistrationSalon": {
				if (customer("custId", string(request, "customerId")) == null) {
					return status("failure", "Unknown customer");
				}
				registrations.add(request);
				return status("success", "Registered");
			}
			case "getNotifications": {
				JsonObject customer = customer("custId", string(request, "customerId"));
				if (customer == null) {
					return status("failure", "Unknown customer");
				}
				JsonArray list = new JsonArray();
				for (JsonElement element : data.getAsJsonArray("notifications")) {
					JsonObject notification = element.getAsJsonObject().deepCopy();
					if (notification.remove("customers").getAsJsonArray().contains(customer.get("custId"))) {
						for (JsonElement offer : offers(customer)) {
							if (offer.getAsJsonObject().get("offerId").equals(notification.get("offerId"))) {
								notification.add("offer", offer);
							}
						}
						list.add(notification);
					}
				}
				JsonObject answer = JsonParser.parseString(status("success", "")).getAsJsonObject();
				answer.add("notifications", list);
				return answer.toString();
			}
			case "claimIt": {
				JsonObject customer = customer("custId", string(request, "customerId"));
				boolean known = false;
				for (JsonElement offer : data.getAsJsonArray("offers")) {
					known |= offer.getAsJsonObject().get("offerId").equals(request.get("offerId"));
				}
				if (customer == null || !known) {
					return status("failure", "This offer is not available");
				}
				if (!customer.has("claimed")) {
					customer.add("claimed", new JsonArray());
				}
				if (customer.getAsJsonArray("claimed").contains(request.get("offerId"))) {
					return status("failure", "You have already claimed this offer");
				}
				customer.getAsJsonArray("claimed").add(request.get("offerId"));
				return status("success", "Offer claimed");
			}
			case "updateUserProfile": {
				JsonObject customer = customer("custId", string(request, "customerId"));
				JsonObject owner = customer("email", string(request, "email"));
				if (customer == null) {
					return status("failure", "Unknown customer");
				}
				if (owner != null && owner != customer) {
					return status("failure", "Email already registered");
				}
				customer.addProperty("custName", string(request, "name"));
				customer.addProperty("email", string(request, "email"));
				return status("success", "Profile updated");
			}
			default:
				return status("failure", "Unknown method " + name);
		}
	}

	private List<Integer> locationIds() {
		List<Integer> ids = new ArrayList<>();
		for (JsonElement location : data.getAsJsonObject("business").getAsJsonArray("location")) {
			ids.add(location.getAsJsonObject().get("businessId").getAsInt());
		}
		return ids;
	}

	/** The loyalty with this customer's progress: stages reached are RECIEVED, the others counting. */
	private JsonObject loyalty(JsonObject customer) {
		JsonObject loyalty = data.getAsJsonObject("loyalty").deepCopy();
		int visits = customer.get("visits").getAsInt();
		for (JsonElement element : loyalty.getAsJsonArray("stages")) {
			JsonObject stage = element.getAsJsonObject();
			stage.addProperty("customer_visit", visits);
			stage.addProperty("stage_status", visits >= stage.get("stage_visit").getAsInt() ? "RECIEVED" : "counting");
		}
		return loyalty;
	}

	private JsonArray offers(JsonObject customer) {
		JsonArray offers = data.getAsJsonArray("offers").deepCopy();
		JsonArray claimed = customer.has("claimed") ? customer.getAsJsonArray("claimed") : new JsonArray();
		for (JsonElement offer : offers) {
			offer.getAsJsonObject().addProperty("isClaimed", claimed.contains(offer.getAsJsonObject().get("offerId")) ? "yes" : "no");
		}
		return offers;
	}

	// ---- plumbing ----

	private static String string(JsonObject object, String key) {
		return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
	}

	private static String status(String status, String message) {
		JsonObject object = new JsonObject();
		object.addProperty("status", status);
		object.addProperty("message", message);
		return object.toString();
	}

	private static JsonObject idObject(String key, int id) {
		JsonObject object = new JsonObject();
		object.addProperty(key, id);
		return object;
	}

	private static String success(JsonElement payload) {
		JsonObject object = new JsonObject();
		object.addProperty("success", true);
		object.add("data", payload);
		return new Gson().toJson(object);
	}

	private static String failure(String error) {
		JsonObject object = new JsonObject();
		object.addProperty("success", false);
		object.addProperty("error", error);
		return object.toString();
	}

	private static String read(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/xml; charset=utf-8" : "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
