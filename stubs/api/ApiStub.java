// Stand-in for the public appointment API that the app calls: a small HTTP server on the
// loopback address, answering the five kinds of GET request from stubs/api-data.json. A session's
// "day" there counts from today, so the answers follow the date asked for.
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiStub {
    private static HttpServer server;
    private final JSONArray states;

    ApiStub(JSONArray states) {
        this.states = states;
    }

    /** Starts the server once, on the port of the api.base setting. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        ApiStub stub = new ApiStub(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")),
                StandardCharsets.UTF_8)).getJSONArray("states"));
        int port = URI.create(System.getProperty("api.base", "http://127.0.0.1:18089")).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v2/", stub::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            body = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery())).toString();
        } catch (RuntimeException | JSONException e) {
            code = 400;
            body = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject answer(String path, Map<String, String> q) throws JSONException {
        String[] parts = path.split("/");
        String last = parts[parts.length - 1];
        if (path.endsWith("/location/states")) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < states.length(); i++) {
                JSONObject s = states.getJSONObject(i);
                out.put(new JSONObject().put("state_id", s.getInt("state_id")).put("state_name", s.getString("state_name")));
            }
            return new JSONObject().put("states", out);
        }
        if (path.contains("/location/districts/")) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < states.length(); i++) {
                if (states.getJSONObject(i).getInt("state_id") != Integer.parseInt(last)) continue;
                JSONArray ds = states.getJSONObject(i).getJSONArray("districts");
                for (int j = 0; j < ds.length(); j++) {
                    out.put(new JSONObject().put("district_id", ds.getJSONObject(j).getInt("district_id"))
                            .put("district_name", ds.getJSONObject(j).getString("district_name")));
                }
            }
            return new JSONObject().put("districts", out);
        }
        long from = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(q.get("date"), DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        boolean calendar = last.startsWith("calendar");
        long to = calendar ? from + 6 : from;
        JSONArray out = new JSONArray();
        for (int i = 0; i < states.length(); i++) {
            JSONObject s = states.getJSONObject(i);
            JSONArray ds = s.getJSONArray("districts");
            for (int j = 0; j < ds.length(); j++) {
                JSONObject d = ds.getJSONObject(j);
                JSONArray cs = d.getJSONArray("centers");
                for (int k = 0; k < cs.length(); k++) {
                    JSONObject c = cs.getJSONObject(k);
                    boolean match = last.endsWith("ByPin") ? q.get("pincode").equals(String.valueOf(c.getInt("pincode")))
                            : q.get("district_id").equals(String.valueOf(d.getInt("district_id")));
                    if (!match) continue;
                    // Centers here carry only name, state_name, district_name and fee_type, plus
                    // sessions on calendar answers, whereas the public appointment API's centers
                    // also give fields such as center_id, address, block_name and pincode.
                    JSONObject place = new JSONObject().put("name", c.getString("name")).put("state_name", s.getString("state_name"))
                            .put("district_name", d.getString("district_name")).put("fee_type", c.getString("fee_type"));
                    JSONArray sessions = new JSONArray();
                    JSONArray ss = c.getJSONArray("sessions");
                    for (int m = 0; m < ss.length(); m++) {
                        JSONObject x = ss.getJSONObject(m);
                        if (x.getInt("day") < from || x.getInt("day") > to) continue;
                        // Sessions likewise carry only vaccine, the capacities, min_age_limit and
                        // date; the public API's sessions also give session_id and slots, and its
                        // findBy answers add fee.
                        JSONObject session = new JSONObject().put("vaccine", x.getString("vaccine"))
                                .put("available_capacity", x.getInt("dose1") + x.getInt("dose2"))
                                .put("min_age_limit", x.getInt("min_age_limit"))
                                .put("date", LocalDate.now().plusDays(x.getInt("day")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
                                .put("available_capacity_dose1", x.getInt("dose1")).put("available_capacity_dose2", x.getInt("dose2"));
                        if (calendar) {
                            sessions.put(session);
                        } else {
                            JSONArray names = place.names();
                            for (int n = 0; n < names.length(); n++) session.put(names.getString(n), place.get(names.getString(n)));
                            out.put(session);
                        }
                    }
                    if (calendar && sessions.length() > 0) out.put(place.put("sessions", sessions));
                }
            }
        }
        return new JSONObject().put(calendar ? "centers" : "sessions", out);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return q;
    }
}
