/*
 * Funnels every network call into the private request method. request applies the host override,
 * sends the body, and returns the response text or the error string. The OpenCart helpers build
 * URLs from AppConstant, while soapConnection wraps a JSON payload in a SOAP envelope and extracts
 * the result element; salonService and gcmServerRegistration sit on top of it. Each call blocks
 * the calling thread until the response arrives or a timeout fires. The preference setters all
 * write one private SharedPreferences file with apply.
 */
package com.eltedex.manali.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Xml;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

/**
 * Network calls to the business's web service (OpenCart REST and the SOAP service) and the
 * setters of the app's preferences. Every failed call answers AppConstant.serverError, the text
 * the callers compare with. The system property "manali.server" (e.g. http://127.0.0.1:8089),
 * when set, takes the place of every URL's scheme and host; path and query stay.
 */
public enum UtilMethods {
	/**
	 * The single enum constant is the app-wide instance, created once by the JVM.
	 */
	INSTANCE;

	public String sslOpenRest(Context context, String route, String params, int storeId) {
		// This is plain concatenation with no encoding: params must bring its own separators, and
		// the store id number goes at the very end, after AppConstant's storeId text.
		return request("GET", AppConstant.INSTANCE.openCartUrl + route + params + AppConstant.INSTANCE.storeId + storeId, null);
	}

	public String sslOpenPost(Context context, String route, String json) {
		return request("POST", AppConstant.INSTANCE.openCartUrl + route, json);
	}

	public String sslOpenPut(Context context, String route, String params, String json) {
		// The PUT target is the route plus params, with no store id, and the JSON goes in the
		// body.
		return request("PUT", AppConstant.INSTANCE.openCartUrl + route + params, json);
	}

	/**
	 * Registers a customer in OpenCart and stores the new customer_id as opecart_id.
	 */
	public String sslOpenRegister(Context context, String route, String json) {
		// A failed post yields the error text, which this JSON parse may reject, and that also
		// answers serverError.
		String response = sslOpenPost(context, route, json);
		try {
			JSONObject object = new JSONObject(response);
			// Missing "success", "data" or "customer_id" keys throw and answer serverError. A
			// response with success false comes back unchanged, and no id is stored.
			if (object.getBoolean("success")) {
				setOpeCartPreference(context, object.getJSONObject("data").getInt("customer_id"));
			}
		} catch (JSONException e) {
			return AppConstant.INSTANCE.serverError;
		}
		return response;
	}

	/**
	 * Calls a SOAP 1.1 method whose one parameter "json" carries the request, and answers the text
	 * of its result element (method + "Result").
	 */
	public String soapConnection(String action, String method, String namespace, String url, String json) {
		// Only the json text is escaped. method and namespace go in as they are, so they must
		// already be valid as an element name and attribute text.
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + method + " xmlns=\"" + namespace + "\"><json>" + escape(json) + "</json></" + method + ">"
				+ "</soap:Body></soap:Envelope>";
		// The SOAPAction header is action and method joined with nothing between them, so an
		// action "ns/" and a method "GetX" send "ns/GetX".
		String response = request("POST", url, envelope, "text/xml; charset=utf-8", action + method);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(response));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// endsWith also matches a prefixed name such as "s:GetXResult", since the pull
				// parser keeps prefixes, and it matches any longer name ending the same way.
				if (event == XmlPullParser.START_TAG && parser.getName().endsWith(method + "Result")) {
					return parser.nextText();
				}
			}
		} catch (Exception e) {
			return AppConstant.INSTANCE.serverError;
		}
		// Reached when no result element appears, for example when request already answered the
		// error text.
		return AppConstant.INSTANCE.serverError;
	}

	public String createJSONString(Object object) {
		return new Gson().toJson(object);
	}

	public String gcmServerRegistration(Context context, String registrationId, int businessId, int customerId) {
		JSONObject request = new JSONObject();
		try {
			request.put("registrationId", registrationId);
			request.put("businessId", businessId);
			request.put("customerId", customerId);
		} catch (JSONException e) {
			return AppConstant.INSTANCE.serverError;
		}
		// Sent through the SOAP service as the gmcMethod call, with the three fields as its JSON
		// request.
		return salonService(AppConstant.INSTANCE.gmcMethod, request);
	}

	/**
	 * Calls a method of the business's SOAP service (webserviceURL) with this JSON request.
	 */
	public String salonService(String method, JSONObject request) {
		return soapConnection(AppConstant.INSTANCE.webServiceAction, method,
				AppConstant.INSTANCE.webServiceNamespace, AppConstant.INSTANCE.webserviceURL, request.toString());
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when there is no default network. isConnected is false
		// while the network is still connecting.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void setLoginPreference(Context context, String loginResponse) {
		preferences(context).edit().putString(AppConstant.INSTANCE.PREF_LOGINRESPONSE, loginResponse).apply();
	}

	public void setBusinessnumber(Context context, String businessNumber) {
		preferences(context).edit().putString(AppConstant.INSTANCE.PREFS_BUSINESSNUMBER, businessNumber).apply();
	}

	public void setLocationPref(Context context, String location) {
		preferences(context).edit().putString(AppConstant.INSTANCE.PREF_LOCATION, location).apply();
	}

	/**
	 * The set is stored as given, so callers should not change it afterwards. Both values go in
	 * one apply, so they are written together.
	 */
	public void setCategoryPref(Context context, Set<String> categories, String products) {
		preferences(context).edit().putStringSet(AppConstant.INSTANCE.PREF_CATEGORIES, categories)
				.putString(AppConstant.INSTANCE.PREF_PRODUCTS, products).apply();
	}

	public void setSelectedPref(Context context, String productsSelected) {
		preferences(context).edit().putString(AppConstant.INSTANCE.PREF_PRODUCTS_SELECTED, productsSelected).apply();
	}

	public void setProductPref(Context context, String products) {
		preferences(context).edit().putString(AppConstant.INSTANCE.PREF_PRODUCTS_STR, products).apply();
	}

	public void setTaxPreference(Context context, String tax) {
		preferences(context).edit().putString(AppConstant.INSTANCE.PREF_TAX, tax).apply();
	}

	public void setOpeCartPreference(Context context, int opecartId) {
		preferences(context).edit().putInt(AppConstant.INSTANCE.PREF_OPECARTID, opecartId).apply();
	}

	private SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(AppConstant.INSTANCE.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * JSON form: the body goes out as application/json with no SOAPAction header, and a null body
	 * sends none.
	 */
	public String request(String method, String url, String body) {
		return request(method, url, body, "application/json", null);
	}

	private String request(String method, String url, String body, String contentType, String soapAction) {
		// The override is read on every call, so setting the property takes effect at once.
		String server = System.getProperty("manali.server");
		if (server != null && server.trim().length() > 0) {
			int path = url.indexOf('/', url.indexOf("://") + 3);
			url = server.trim() + (path < 0 ? "" : url.substring(path));
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Waits at most 15 s to connect and 30 s between reads. Either timeout throws and is
			// caught below.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(method);
			if (soapAction != null) {
				connection.setRequestProperty("SOAPAction", soapAction);
			}
			// Output is opened only for a body, so a GET without one sends no Content-Type.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Integer division maps 200–299 to 2. Any other code, such as 404 giving 4, answers
			// serverError without reading the error body.
			if (connection.getResponseCode() / 100 != 2) {
				return AppConstant.INSTANCE.serverError;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
				bytes.write(buffer, 0, read);
			}
			in.close();
			// The bytes are gathered first and decoded as UTF-8 only at the end, so a multibyte
			// character split across reads stays intact.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return AppConstant.INSTANCE.serverError;
		}
	}

	private String escape(String text) {
		// "&" is replaced first so the "&" inside the later "&lt;" and "&gt;" is not escaped
		// twice. Quotes are left as they are, which element text allows.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
