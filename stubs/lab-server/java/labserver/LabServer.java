/*
 * Stand-in for the lab's web API (http://lab.example/api/<name>.php), written for this app's
 * tests and start command. It serves every URL named in com.zalmera.webservice.ServiceHandler:
 * adminlogin, branchappointment, branchpendingappointment, allpendingappointment, allappointments,
 * all_branch_pending_confirm, bookedphlebotomy, searchbyphlebotomy, phlebotomylist, gettimeslots,
 * approveappointment (also the "re-address" resend), cancelappointment, cancelreasons and
 * getfeedback.
 *
 * The app reaches it through an HTTP proxy setting (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=port()), so requests arrive in absolute form; dispatch is on the last segment
 * of the request path. A request body is either {"data":{...}} or empty (no inputs). Every answer
 * is {"success":"1"|"0","message":...,"data":...}, status 200, computed from the kept data.
 *
 * Seed data: stubs/lab-server/lab-data.json, read relative to the working directory (the project
 * folder) by start() and then kept in memory only (changes are lost at stop()). Its parts:
 *   branches       [{branch_id, branch_title}]
 *   admins         [{username, password, admin_name, admin_type, admin_email, admin_mobile,
 *                    admin_branch (branch id, "0" = all), branch_name, gcm_register_id}]
 *   phlebotomists  [{phlebotomy_id, phlebotomy_name, branch_id}]
 *   time_slots     ["08:00 AM", ...] the slots of every day
 *   cancel_reasons ["...", ...]
 *   appointments   [{appointmentId, appointment_booking_id, branch_Id, appointment_status
 *                    ("0" pending, "1" confirmed, "2" cancelled), date (yyyy-MM-dd), time,
 *                    phlebotomy_id ("" when none), patient_name, reg_patient_name, mobile, address,
 *                    package_id, package_title, test, ReferDoctor, membership, membership_Id,
 *                    optional cancel_reason / cancel_other}]
 *                  "branch" (title) and "phlebotomy" (name) are filled in from the ids on load.
 *   feedback       [{feedbackId, name, type, mobile, date, time, description}]
 */
package labserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LabServer {

    private static final Path DATA_FILE = Path.of("stubs", "lab-server", "lab-data.json");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String PENDING = "0", CONFIRMED = "1", CANCELLED = "2";
    /** The keys of an appointment row as ServiceHandler reads them. */
    private static final String[] ROW_KEYS = {"package_id", "package_title", "patient_name",
            "reg_patient_name", "membership", "membership_Id", "branch", "branch_Id", "date", "time",
            "mobile", "address", "appointment_status", "appointmentId", "appointment_booking_id",
            "test", "ReferDoctor", "phlebotomy", "phlebotomy_id"};
    private static final Pattern YMD = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private static final Pattern DMY = Pattern.compile("(\\d{2})-(\\d{2})-(\\d{4})");

    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor;

    /** Wrong or missing input; its message becomes the "0" answer's message. */
    private static final class BadInput extends RuntimeException {
        private static final long serialVersionUID = 1L;
        BadInput(String message) { super(message); }
    }

    private LabServer(JsonObject data) throws IOException {
        this.data = data;
        for (JsonObject a : list("appointments")) {
            String phleboId = str(a, "phlebotomy_id");
            JsonObject phlebo = find("phlebotomists", "phlebotomy_id", phleboId);
            a.addProperty("phlebotomy_id", phleboId);
            a.addProperty("phlebotomy", phlebo == null ? "" : str(phlebo, "phlebotomy_name"));
            a.addProperty("branch", branchTitle(str(a, "branch_Id")));
            a.addProperty("date", date(str(a, "date")));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "lab-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Loads stubs/lab-server/lab-data.json and starts serving on 127.0.0.1, ephemeral port. */
    public static LabServer start() throws IOException {
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(DATA_FILE, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        LabServer lab = new LabServer(seed);
        lab.server.start();
        return lab;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A copy of the kept appointment record, or null if there is none with that id. */
    public synchronized JsonObject appointment(String appointmentId) {
        JsonObject a = find("appointments", "appointmentId", appointmentId);
        return a == null ? null : a.deepCopy();
    }

    /** A copy of the kept admin record, or null if there is none with that username. */
    public synchronized JsonObject admin(String username) {
        JsonObject a = find("admins", "username", username);
        return a == null ? null : a.deepCopy();
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            String path = exchange.getRequestURI().getPath();
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            answer = answer(name, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            answer = fail("Server error: " + e);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String name, String body) {
        try {
            JsonObject in = inputs(body);
            return switch (name) {
                case "adminlogin.php" -> adminLogin(in);
                case "branchappointment.php" -> branchAppointments(in);
                case "branchpendingappointment.php" -> branchPending(in);
                case "allpendingappointment.php" -> allPending();
                case "allappointments.php" -> allAppointments();
                case "all_branch_pending_confirm.php" -> branchCounts();
                case "bookedphlebotomy.php" -> bookedPhlebotomists(in);
                case "searchbyphlebotomy.php" -> searchByPhlebotomist(in);
                case "phlebotomylist.php" -> phlebotomistList(in);
                case "gettimeslots.php" -> timeSlots(in);
                case "approveappointment.php" -> in.has("re-address") ? resendAddress(in) : approve(in);
                case "cancelappointment.php" -> cancel(in);
                case "cancelreasons.php" -> ok("Cancel reasons received", data.getAsJsonArray("cancel_reasons").deepCopy());
                case "getfeedback.php" -> feedback();
                default -> fail("Unknown URL: " + name);
            };
        } catch (BadInput e) {
            return fail(e.getMessage());
        }
    }

    /** The "data" object of the body; an empty body means no inputs. */
    private static JsonObject inputs(String body) {
        if (body.isBlank()) return new JsonObject();
        try {
            JsonElement data = JsonParser.parseString(body).getAsJsonObject().get("data");
            if (data != null && data.isJsonObject()) return data.getAsJsonObject();
        } catch (RuntimeException e) {
            // falls through to the refusal below
        }
        throw new BadInput("Invalid request: expected {\"data\":{...}}.");
    }

    // ---- endpoints ----

    private JsonObject adminLogin(JsonObject in) {
        JsonObject admin = find("admins", "username", required(in, "username"));
        if (admin == null || !str(admin, "password").equals(required(in, "password"))) {
            return fail("Invalid Login ID or password.");
        }
        if (in.has("admin_gcm_register_id")) {
            admin.addProperty("gcm_register_id", str(in, "admin_gcm_register_id"));
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"admin_name", "admin_type", "admin_email", "admin_mobile",
                "admin_branch", "branch_name"}) {
            out.addProperty(key, str(admin, key));
        }
        return ok("Login successfully.", out);
    }

    private JsonObject branchAppointments(JsonObject in) {
        String branchId = knownBranch(in);
        JsonObject out = rows(appointmentsWhere(a -> str(a, "branch_Id").equals(branchId)),
                "All Appointment received", "No appointment found.");
        if (isOk(out)) putCounts(out, branchId);
        return out;
    }

    private JsonObject branchPending(JsonObject in) {
        String branchId = knownBranch(in);
        return rows(appointmentsWhere(a -> str(a, "branch_Id").equals(branchId) && hasStatus(a, PENDING)),
                "Pending Appointment received", "No Pending appointment found.");
    }

    private JsonObject allPending() {
        return rows(appointmentsWhere(a -> hasStatus(a, PENDING)),
                "Pending Appointment received", "No Pending appointment found.");
    }

    private JsonObject allAppointments() {
        return rows(appointmentsWhere(a -> true), "All Appointment received", "No appointment found.");
    }

    private JsonObject branchCounts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : list("branches")) {
            JsonObject row = new JsonObject();
            row.addProperty("branch_id", str(b, "branch_id"));
            row.addProperty("branch_title", str(b, "branch_title"));
            putCounts(row, str(b, "branch_id"));
            out.add(row);
        }
        return listAnswer(out, "All Appointment received", "No branch found.");
    }

    private JsonObject bookedPhlebotomists(JsonObject in) {
        String branchId = str(in, "branchId");
        Set<String> held = new LinkedHashSet<>();
        for (JsonObject a : appointmentsWhere(a -> branchId.isEmpty() || str(a, "branch_Id").equals(branchId))) {
            if (!str(a, "phlebotomy_id").isEmpty()) held.add(str(a, "phlebotomy_id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("phlebotomists")) {
            if (!held.contains(str(p, "phlebotomy_id"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("phlebotomy_id", str(p, "phlebotomy_id"));
            row.addProperty("phlebotomy_name", str(p, "phlebotomy_name"));
            out.add(row);
        }
        return listAnswer(out, "Booked phlebotomists received", "No phlebotomy found.");
    }

    private JsonObject searchByPhlebotomist(JsonObject in) {
        String phleboId = knownPhlebotomist(in).get("phlebotomy_id").getAsString();
        return rows(appointmentsWhere(a -> str(a, "phlebotomy_id").equals(phleboId)),
                "Appointments received", "No appointment found.");
    }

    private JsonObject phlebotomistList(JsonObject in) {
        String date = date(required(in, "date"));
        String time = slot(required(in, "time"));
        String branchId = str(in, "branchId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : list("phlebotomists")) {
            if (!branchId.isEmpty() && !str(p, "branch_id").equals(branchId)) continue;
            boolean busy = held(str(p, "phlebotomy_id"), date, time, null);
            JsonObject row = new JsonObject();
            row.addProperty("phlebotomy_id", str(p, "phlebotomy_id"));
            row.addProperty("phlebotomy_name", str(p, "phlebotomy_name"));
            row.addProperty("status", busy ? "occupied" : "available");
            row.addProperty("info", busy ? "Booked at " + time : "Free");
            out.add(row);
        }
        return listAnswer(out, "Phlebotomists received", "No phlebotomist found.");
    }

    private JsonObject timeSlots(JsonObject in) {
        String date = date(required(in, "date"));
        String phleboId = knownPhlebotomist(in).get("phlebotomy_id").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement s : data.getAsJsonArray("time_slots")) {
            JsonObject row = new JsonObject();
            row.addProperty("time", s.getAsString());
            row.addProperty("time_status", held(phleboId, date, s.getAsString(), null) ? "0" : "1");
            out.add(row);
        }
        return listAnswer(out, "Time slots received", "No time slot found.");
    }

    private JsonObject approve(JsonObject in) {
        String date = date(required(in, "date"));
        String time = slot(required(in, "time"));
        JsonObject phlebo = knownPhlebotomist(in);
        JsonObject a = knownAppointment(in);
        String phleboId = str(phlebo, "phlebotomy_id");
        if (held(phleboId, date, time, str(a, "appointmentId"))) {
            return fail(str(phlebo, "phlebotomy_name") + " is already booked on " + date + " at " + time + ".");
        }
        a.addProperty("date", date);
        a.addProperty("time", time);
        a.addProperty("phlebotomy_id", phleboId);
        a.addProperty("phlebotomy", str(phlebo, "phlebotomy_name"));
        a.addProperty("appointment_status", CONFIRMED);
        return ok("Appointment approved successfully.", null);
    }

    private JsonObject resendAddress(JsonObject in) {
        JsonObject a = knownAppointment(in);
        a.addProperty("resent_address", str(in, "re-address"));
        return ok("Address sent to phlebotomist.", null);
    }

    private JsonObject cancel(JsonObject in) {
        JsonObject a = knownAppointment(in);
        String reason = required(in, "reason");
        a.addProperty("appointment_status", CANCELLED);
        a.addProperty("cancel_reason", reason);
        a.addProperty("cancel_other", str(in, "other"));
        return ok("Appointment cancelled successfully.", null);
    }

    private JsonObject feedback() {
        return listAnswer(list("feedback"), "Feedback received", "No FeedBack Found");
    }

    // ---- helpers over the kept data ----

    private List<JsonObject> list(String part) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = data.getAsJsonArray(part);
        if (array != null) array.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private JsonObject find(String part, String key, String value) {
        for (JsonObject o : list(part)) if (str(o, key).equals(value)) return o;
        return null;
    }

    private List<JsonObject> appointmentsWhere(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("appointments")) if (test.test(a)) out.add(a);
        return out;
    }

    private static boolean hasStatus(JsonObject a, String status) {
        return str(a, "appointment_status").equals(status);
    }

    /** Whether a confirmed appointment other than exceptId holds that phlebotomist at date and time. */
    private boolean held(String phleboId, String date, String time, String exceptId) {
        return !appointmentsWhere(a -> hasStatus(a, CONFIRMED) && str(a, "phlebotomy_id").equals(phleboId)
                && str(a, "date").equals(date) && str(a, "time").equals(time)
                && !str(a, "appointmentId").equals(exceptId)).isEmpty();
    }

    private void putCounts(JsonObject target, String branchId) {
        String[][] counts = {{"confirm-appoint", CONFIRMED}, {"pending-appoint", PENDING}, {"cancel-appoint", CANCELLED}};
        for (String[] c : counts) {
            int n = appointmentsWhere(a -> str(a, "branch_Id").equals(branchId) && hasStatus(a, c[1])).size();
            target.addProperty(c[0], String.valueOf(n));
        }
    }

    private String branchTitle(String branchId) {
        JsonObject b = find("branches", "branch_id", branchId);
        return b == null ? "" : str(b, "branch_title");
    }

    private String knownBranch(JsonObject in) {
        String branchId = required(in, "branchId");
        if (find("branches", "branch_id", branchId) == null) throw new BadInput("Invalid branch.");
        return branchId;
    }

    private JsonObject knownPhlebotomist(JsonObject in) {
        JsonObject p = find("phlebotomists", "phlebotomy_id", required(in, "phlebotomyId"));
        if (p == null) throw new BadInput("Invalid phlebotomist.");
        return p;
    }

    private JsonObject knownAppointment(JsonObject in) {
        JsonObject a = find("appointments", "appointmentId", required(in, "appointmentId"));
        if (a == null) throw new BadInput("Invalid appointment.");
        return a;
    }

    private String slot(String time) {
        for (JsonElement s : data.getAsJsonArray("time_slots")) if (s.getAsString().equals(time)) return time;
        throw new BadInput("Invalid time slot: " + time);
    }

    // ---- helpers over requests and answers ----

    /** A string input or field; "" when missing, null or not a plain value. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static String required(JsonObject in, String key) {
        String value = str(in, key).trim();
        if (value.isEmpty()) throw new BadInput("Missing " + key + ".");
        return value;
    }

    /** Accepts yyyy-MM-dd, yyyy-M-d (date picker) or dd-MM-yyyy; returns yyyy-MM-dd. */
    private static String date(String text) {
        Matcher ymd = YMD.matcher(text), dmy = DMY.matcher(text);
        try {
            if (ymd.matches()) return LocalDate.of(num(ymd, 1), num(ymd, 2), num(ymd, 3)).toString();
            if (dmy.matches()) return LocalDate.of(num(dmy, 3), num(dmy, 2), num(dmy, 1)).toString();
        } catch (DateTimeException e) {
            // falls through to the refusal below
        }
        throw new BadInput("Invalid date: " + text);
    }

    private static int num(Matcher m, int group) { return Integer.parseInt(m.group(group)); }

    private static JsonObject row(JsonObject appointment) {
        JsonObject row = new JsonObject();
        for (String key : ROW_KEYS) row.addProperty(key, str(appointment, key));
        return row;
    }

    private static JsonObject rows(List<JsonObject> appointments, String message, String emptyMessage) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : appointments) out.add(row(a));
        return listAnswer(out, message, emptyMessage);
    }

    private static JsonObject listAnswer(List<JsonObject> rows, String message, String emptyMessage) {
        if (rows.isEmpty()) return fail(emptyMessage);
        JsonArray array = new JsonArray();
        rows.forEach(r -> array.add(r.deepCopy()));
        return ok(message, array);
    }

    private static boolean isOk(JsonObject answer) { return "1".equals(str(answer, "success")); }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("success", "1");
        out.addProperty("message", message);
        if (data != null) out.add("data", data);
        return out;
    }

    private static JsonObject fail(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("success", "0");
        out.addProperty("message", message);
        return out;
    }
}
