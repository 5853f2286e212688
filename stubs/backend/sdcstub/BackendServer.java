// Stands in for the app's backend server (sdc-ws, sdc-student and sdc/RefData), which can't be had:
// a small HTTP server on loopback that answers every endpoint the app calls, computed from its own
// state and the seed data in refdata.json.
package sdcstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String STUDENT = "ROLE_STUDENT", TC = "ROLE_TC", HR = "ROLE_HR";

    private static class Account {
        final String password, role;
        final JsonObject personal;
        JsonObject education;
        Account(String password, String role, JsonObject personal) {
            this.password = password;
            this.role = role;
            this.personal = personal;
        }
    }

    private static class Session {
        final String user, access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        Session(String user) {
            this.user = user;
        }
    }

    private static class Application {
        final String appliedDate = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        String selection; // "0" not selected, "1" selected, "2" hold; null until the HR decides
    }

    /** A request refused with an HTTP error status and a JSON error body. */
    private static class Refused extends RuntimeException {
        final int code;
        final String error;
        Refused(int code, String error, String description) {
            super(description);
            this.code = code;
            this.error = error;
        }
    }

    private final HttpServer http;
    private final JsonObject seed;
    private final JsonObject tc, hr;
    private final Map<String, Account> accounts = new HashMap<>();                 // login name (Aadhaar) -> account
    private final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();                       // last ten phone digits -> code
    private final Map<String, Map<String, Application>> applications = new HashMap<>(); // participant org -> Aadhaar -> application
    private final Map<String, Set<String>> nominations = new HashMap<>();           // program location -> Aadhaar numbers
    private final Map<String, String[]> attendance = new HashMap<>();               // batch|date|student -> {first, second}
    private final Map<String, String[]> admitCards = new HashMap<>();               // file path -> {Aadhaar, fair}

    private BackendServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("/refdata.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        tc = seed.getAsJsonObject("trainingCentre");
        hr = seed.getAsJsonObject("hr");
        accounts.put(tc.get("username").getAsString(), new Account(tc.get("password").getAsString(), TC, tc));
        accounts.put(hr.get("username").getAsString(), new Account(hr.get("password").getAsString(), HR, hr));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on loopback; port 0 picks a free port (see baseUrl()). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** The OTP last sent to this phone ("+91-9876543210" or "9876543210"), or null. */
    public synchronized String otpFor(String phone) {
        return otps.get(lastTenDigits(phone));
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = read(ex.getRequestBody());
            if (path.equals("/sdc-ws/downloadFile")) {
                send(ex, 200, "application/pdf", admitCardPdf(q.get("fileType"), q.get("filePath")));
            } else {
                JsonElement reply = route(path, q, body, ex.getRequestHeaders().getFirst("Authorization"));
                send(ex, 200, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Refused r) {
            send(ex, r.code, "application/json", GSON.toJson(obj("error", r.error, "error_description", r.getMessage())).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 400, "application/json", GSON.toJson(obj("error", "bad_request", "error_description", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement route(String p, Map<String, String> q, String body, String auth) {
        String[] a;
        if (p.equals("/sdc-ws/oauth/token")) return token(q, query(body));
        if (p.equals("/sdc-ws/OTP/generateStudentOTP")) return generateOtp(json(body));
        if (p.equals("/sdc-ws/OTP/verifyStudentOTP")) return verifyOtp(json(body));
        if (p.equals("/sdc-ws/StudentPassword/resetPassword")) return resetPassword(str(json(body), "email"));
        if (p.equals("/sdc-ws/Registration/saveStudentPersonal")) return savePersonal(json(body));
        if (p.equals("/sdc-ws/Registration/saveStudentEducation")) return saveEducation(json(body));
        if ((a = after(p, "/sdc/RefData")) != null) return refData(a);
        boolean logout = p.equals("/sdc-ws/Rest/Student/logout") || p.equals("/sdc-ws/Rest/TC/logout");
        String need = p.startsWith("/sdc-ws/Rest/Student/") || p.startsWith("/sdc-student/") ? STUDENT
                : p.startsWith("/sdc-ws/REST/TC/") ? TC : p.startsWith("/sdc-ws/Rest/HR/") ? HR : null;
        if (need == null && !logout) throw new Refused(404, "not_found", "No endpoint " + p);
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        Session session = byAccess.get(token);
        if (session == null) throw new Refused(401, "invalid_token", "Missing or unknown access token");
        if (logout) { // either logout URL ends any role's session
            drop(session);
            return message("success", "Logged out");
        }
        String role = accounts.get(session.user).role;
        if (!need.equals(role)) throw new Refused(403, "access_denied", "Not allowed for " + role);
        if (need.equals(STUDENT)) return studentApi(session.user, p);
        if (need.equals(TC)) return tcApi(p, q, body);
        return hrApi(p);
    }

    // ---- accounts, tokens, OTP, registration -------------------------------------------------

    private JsonElement token(Map<String, String> q, Map<String, String> form) {
        if (!"sdc".equals(q.get("client_id"))) throw new Refused(401, "invalid_client", "Unknown client");
        String user;
        if ("password".equals(q.get("grant_type"))) {
            user = form.get("username");
            Account acc = user == null ? null : accounts.get(user);
            if (acc == null || !acc.password.equals(form.get("password"))) throw new Refused(400, "invalid_grant", "Bad credentials");
        } else if ("refresh_token".equals(q.get("grant_type"))) {
            Session old = byRefresh.get(q.get("refresh_token"));
            if (old == null) throw new Refused(400, "invalid_grant", "Invalid refresh token");
            drop(old);
            user = old.user;
        } else {
            throw new Refused(400, "unsupported_grant_type", "Unsupported grant type");
        }
        Session s = new Session(user);
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return obj("access_token", s.access, "token_type", "bearer", "refresh_token", s.refresh,
                "userid", user, "usertype", accounts.get(user).role);
    }

    private void drop(Session s) {
        byAccess.remove(s.access);
        byRefresh.remove(s.refresh);
    }

    private JsonElement generateOtp(JsonObject b) {
        String phone = lastTenDigits(str(b, "phoneNumber"));
        if (phone == null) return message("failure", "Invalid phone number");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        otps.put(phone, code);
        System.err.println("[sdc-stub] SMS to " + str(b, "phoneNumber") + ": your OTP is " + code);
        return message("success", "OTP sent");
    }

    private JsonElement verifyOtp(JsonObject b) {
        String phone = lastTenDigits(str(b, "phoneNumber"));
        String code = phone == null ? null : otps.get(phone);
        if (code == null || !code.equals(str(b, "otp"))) return message("failure", "Invalid OTP");
        otps.remove(phone);
        return message("success", "OTP verified");
    }

    private static String lastTenDigits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("\\D", "");
        return d.length() < 10 ? null : d.substring(d.length() - 10);
    }

    private JsonElement resetPassword(String aadhaar) {
        Account acc = accounts.get(aadhaar);
        if (acc == null) return message("failure", "Aadhaar number not registered");
        System.err.println("[sdc-stub] mail to " + str(acc.personal, "email") + ": the password of " + aadhaar + " is " + acc.password);
        return message("success", "Password has been sent to your mail");
    }

    private JsonElement savePersonal(JsonObject b) {
        String id = str(b, "id"), password = str(b, "password");
        if (!validAadhaar(id)) return message("failure", "Invalid Aadhaar number");
        if (accounts.containsKey(id)) return message("failure", "Aadhaar number " + id + " is already registered");
        if (password == null || password.isEmpty()) return message("failure", "Password is required");
        accounts.put(id, new Account(password, STUDENT, b));
        return message("success", "Personal details saved");
    }

    private JsonElement saveEducation(JsonObject b) {
        Account acc = studentAccount(str(b, "studentRefId"));
        if (acc == null) return message("failure", "Unknown student " + str(b, "studentRefId"));
        acc.education = b;
        return message("success", "Education details saved");
    }

    private Account studentAccount(String aadhaar) {
        Account acc = aadhaar == null ? null : accounts.get(aadhaar);
        return acc != null && acc.role.equals(STUDENT) ? acc : null;
    }

    /** Twelve digits, not starting with 0 or 1, with a valid Verhoeff check digit. */
    static boolean validAadhaar(String n) {
        if (n == null || !n.matches("[2-9][0-9]{11}")) return false;
        int c = 0;
        for (int i = 0; i < 12; i++) c = dihedral(c, permute(i, n.charAt(11 - i) - '0'));
        return c == 0;
    }

    /** Product j*k in the dihedral group D5: 0-4 are the rotations, 5-9 the reflections. */
    private static int dihedral(int j, int k) {
        if (j < 5) return k < 5 ? (j + k) % 5 : 5 + (j + k) % 5;
        return k < 5 ? 5 + (j - k + 5) % 5 : (j - k + 5) % 5;
    }

    /** Verhoeff's position permutation: the cycle (1 5 8 9 4 2 7 0)(3 6) applied i times. */
    private static final int[] SIGMA = {1, 5, 7, 6, 2, 8, 3, 0, 9, 4};

    private static int permute(int i, int x) {
        for (int t = 0; t < i % 8; t++) x = SIGMA[x];
        return x;
    }

    // ---- reference data (HOST_NAME_2) --------------------------------------------------------

    private JsonElement refData(String[] a) {
        switch (a[0]) {
            case "loadCasts": return reply("success", pick(arr(seed, "castes"), "id", "cast"));
            case "loadReligions": return reply("success", pick(arr(seed, "religions"), "id", "religion"));
            case "loadAadharInfo": return reply("success", obj("successful", a.length > 1 && validAadhaar(a[1])));
            case "loadDistricts": {
                JsonArray out = new JsonArray();
                for (JsonElement d : arr(seed, "districts"))
                    if (d.getAsJsonObject().get("stateId").getAsString().equals(a[1])) out.add(copy(d.getAsJsonObject(), "id", "district"));
                return reply("success", out);
            }
            case "loadMandals": return reply("success", pick(arr(find(arr(seed, "districts"), "id", a[1]), "mandals"), "id", "mandal"));
            case "loadMunicipalities": return reply("success", pick(arr(find(arr(seed, "districts"), "id", a[1]), "municipalities"), "id", "municipality"));
            case "loadQualifications": return reply("success", pick(arr(seed, "qualifications"), "id", "qualification"));
            case "loadCourses": return reply("success", pick(arr(find(arr(seed, "qualifications"), "id", a[1]), "courses"), "id", "course"));
            case "loadStreams": {
                JsonArray courses = new JsonArray();
                for (JsonElement qual : arr(seed, "qualifications")) courses.addAll(arr(qual.getAsJsonObject(), "courses"));
                return reply("success", pick(arr(find(courses, "id", a[1]), "streams"), "id", "stream"));
            }
            default: throw new Refused(404, "not_found", "No reference data " + a[0]);
        }
    }

    // ---- student (token, ROLE_STUDENT) -------------------------------------------------------

    private JsonElement studentApi(String me, String p) {
        String[] a;
        if ((a = after(p, "/sdc-ws/Rest/Student/studentPersonal")) != null) {
            if (!a[0].equals(me)) throw new Refused(403, "access_denied", "Only the own profile can be read");
            JsonObject profile = copy(accounts.get(me).personal, "id", "candidateName", "contactNumber", "email", "dateOfBirth");
            profile.addProperty("status", "success");
            return profile;
        }
        if (after(p, "/sdc-ws/Rest/Student/JF/loadActiveJobFairs") != null) {
            JsonArray out = new JsonArray();
            for (JsonElement f : arr(seed, "jobFairs"))
                if (f.getAsJsonObject().get("active").getAsBoolean()) out.add(copy(f.getAsJsonObject(), "id", "title"));
            return reply("success", out);
        }
        if ((a = after(p, "/sdc-ws/Rest/Student/JF/loadJobfair")) != null) {
            JsonObject fair = find(arr(seed, "jobFairs"), "id", a[0]);
            return fair == null ? reply("failure", null)
                    : reply("success", copy(fair, "id", "title", "dateTime", "venue", "contactName", "email", "contactNo"));
        }
        if ((a = after(p, "/sdc-ws/Rest/Student/JF/loadJobFairParticipantOrgs")) != null) {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(find(arr(seed, "jobFairs"), "id", a[0]), "participants")) {
                JsonObject part = e.getAsJsonObject();
                Application app = applicationsOf(part.get("id").getAsString()).get(me);
                out.add(obj("id", part.get("id"), "organization", orgName(part), "jobName", part.get("jobName"),
                        "qualification", part.get("qualification"), "appliedDate", app == null ? null : app.appliedDate));
            }
            return reply("success", out);
        }
        if ((a = after(p, "/sdc-ws/Rest/Student/JF/applyToJobFair")) != null) return apply(a[0], me);
        if ((a = after(p, "/sdc-ws/Rest/Student/JF/removeAppliedJobFair")) != null) {
            JsonObject[] fp = participant(a[0]);
            return fp != null && applicationsOf(fp[1].get("id").getAsString()).remove(me) != null
                    ? message("success", "Application removed") : message("failure", "You have not applied to this company");
        }
        if (after(p, "/sdc-ws/Rest/Student/Program/loadActiveNominatedPrograms") != null) {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(seed, "nominatedPrograms"))
                if (e.getAsJsonObject().get("active").getAsBoolean()) out.add(copy(e.getAsJsonObject(), "programId", "program"));
            return reply("success", out);
        }
        if ((a = after(p, "/sdc-ws/Rest/Student/Program/loadNominatedProgramLocations")) != null) {
            JsonObject program = find(arr(seed, "nominatedPrograms"), "programId", a[0]);
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(program, "locations")) {
                JsonObject loc = e.getAsJsonObject();
                boolean nominated = nominationsAt(loc.get("id").getAsString()).contains(me);
                out.add(obj("id", loc.get("id"), "program", program.get("program"), "expiryDate", loc.get("expiryDate"),
                        "location", loc.get("location"), "studentId", nominated ? me : null));
            }
            return reply(program == null ? "failure" : "success", out);
        }
        if ((a = after(p, "/sdc-ws/Rest/Student/Program/nominateToProgram")) != null) {
            if (location(a[0]) == null) return message("failure", "No such program location");
            nominationsAt(a[0]).add(me);
            return message("success", "Nominated");
        }
        if ((a = after(p, "/sdc-ws/Rest/Student/Program/removeNominationFromProgram")) != null) {
            return location(a[0]) != null && nominationsAt(a[0]).remove(me)
                    ? message("success", "Nomination removed") : message("failure", "You are not nominated here");
        }
        if ((a = after(p, "/sdc-ws/Rest/Student/Admit/generateAdmitCard")) != null) {
            JsonObject fair = find(arr(seed, "jobFairs"), "id", a[0]);
            if (fair == null || appliedCompanies(fair, me).isEmpty()) {
                JsonObject r = message("failure", "You've to apply atleast one company to get admit card");
                r.add("data", JsonNull.INSTANCE);
                return r;
            }
            String path = "AdmitCards/" + fair.get("id").getAsString() + "/" + me + ".pdf";
            admitCards.put(path, new String[]{me, fair.get("id").getAsString()});
            JsonObject r = message("success", "Admit card generated");
            r.add("data", obj("PDF", path));
            return r;
        }
        if ((a = after(p, "/sdc-student/Material/loadMaterialVideos")) != null) {
            JsonElement videos = seed.getAsJsonObject("materialVideos").get(a[0]);
            return reply("success", videos == null ? new JsonArray() : videos);
        }
        throw new Refused(404, "not_found", "No endpoint " + p);
    }

    /** Applies a student to a participant organisation of an active fair; applying again keeps the first application. */
    private JsonObject apply(String participantOrg, String aadhaar) {
        JsonObject[] fp = participant(participantOrg);
        if (fp == null || !fp[0].get("active").getAsBoolean()) return message("failure", "No such company at an active job fair");
        Map<String, Application> apps = applicationsOf(fp[1].get("id").getAsString());
        if (!apps.containsKey(aadhaar)) apps.put(aadhaar, new Application());
        return message("success", "Applied");
    }

    /** "organisation - job" of every participant of the fair that the student applied to. */
    private List<String> appliedCompanies(JsonObject fair, String aadhaar) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr(fair, "participants")) {
            JsonObject part = e.getAsJsonObject();
            if (applicationsOf(part.get("id").getAsString()).containsKey(aadhaar))
                out.add(orgName(part) + " - " + part.get("jobName").getAsString());
        }
        return out;
    }

    private byte[] admitCardPdf(String fileType, String filePath) {
        String[] card = filePath == null ? null : admitCards.get(filePath);
        if (!"PDF".equals(fileType) || card == null) throw new Refused(404, "not_found", "No such file");
        JsonObject student = accounts.get(card[0]).personal, fair = find(arr(seed, "jobFairs"), "id", card[1]);
        List<String> lines = new ArrayList<>();
        lines.add("Job Fair Admit Card");
        lines.add("");
        lines.add("Job fair: " + fair.get("title").getAsString());
        lines.add("Date and time: " + fair.get("dateTime").getAsString());
        lines.add("Venue: " + fair.get("venue").getAsString());
        lines.add("");
        lines.add("Candidate: " + str(student, "candidateName"));
        lines.add("Aadhaar: " + card[0]);
        lines.add("Contact: " + str(student, "contactNumber"));
        lines.add("");
        lines.add("Companies applied to:");
        for (String c : appliedCompanies(fair, card[0])) lines.add("  " + c);
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                cs.setLeading(18);
                cs.newLineAtOffset(60, 780);
                for (String line : lines) {
                    cs.showText(line.replaceAll("[^\\x20-\\x7E]", "?")); // the standard font only encodes Latin text
                    cs.newLine();
                }
                cs.endText();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- training centre (token, ROLE_TC) ----------------------------------------------------

    private JsonElement tcApi(String p, Map<String, String> q, String body) {
        String[] a;
        if (p.equals("/sdc-ws/REST/TC/Program/tcProfile")) {
            JsonObject r = obj("status", "success");
            r.addProperty(tc.get("profileKind").getAsString() + "-data", GSON.toJson(tc.get("profile")));
            return r;
        }
        if (p.equals("/sdc-ws/REST/TC/Scheme/loadAssignedSchemeCenters")) {
            JsonObject schemes = new JsonObject();
            for (JsonElement s : arr(tc, "schemes")) schemes.add(s.getAsJsonObject().get("id").getAsString(), s.getAsJsonObject().get("name"));
            return reply("success", schemes);
        }
        if ((a = after(p, "/sdc-ws/REST/TC/Program/loadAssignProgramsToTC")) != null)
            return reply("success", pick(arr(find(arr(tc, "schemes"), "id", a[0]), "programs"), "programId", "programName"));
        if ((a = after(p, "/sdc-ws/REST/TC/Program/loadProgramObj")) != null) {
            JsonObject program = tcProgram(a[0]);
            return program == null ? reply("failure", null) : reply("success", copy(program, "programId", "programName", "attendanceType"));
        }
        if ((a = after(p, "/sdc-ws/REST/TC/Batch/loadTCStartedBatches")) != null) {
            JsonArray out = new JsonArray();
            for (JsonElement b : arr(tcProgram(a[0]), "batches"))
                if (b.getAsJsonObject().get("started").getAsBoolean()) out.add(copy(b.getAsJsonObject(), "id", "batchName"));
            return reply("success", out);
        }
        if (p.equals("/sdc-ws/REST/TC/Attendance/loadBatchDaywiseAttendance")) {
            JsonObject[] pb = tcBatch(q.get("batchId"));
            if (pb == null) return reply("failure", new JsonArray());
            String date = isoDate(q.get("attendanceDate"));
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(pb[1], "students")) {
                JsonObject st = e.getAsJsonObject();
                String[] s = attendance.get(pb[1].get("id").getAsString() + "|" + date + "|" + st.get("studentId").getAsString());
                out.add(obj("studentId", st.get("studentId"), "nameOfCandidate", st.get("nameOfCandidate"),
                        "contactNumber", st.get("contactNumber"), "firstSession", s == null ? null : s[0], "secondSession", s == null ? null : s[1]));
            }
            return reply("success", out);
        }
        if (p.equals("/sdc-ws/REST/TC/Attendance/updateStudentAttendance")) {
            // The batch is taken from the body; "?programId=" must name the batch's program.
            JsonObject b = json(body);
            JsonObject[] pb = tcBatch(str(b, "batchId"));
            if (pb == null || !pb[1].get("started").getAsBoolean()) return message("failure", "No such started batch");
            if (!pb[0].get("programId").getAsString().equals(q.get("programId"))) return message("failure", "Batch is not in this program");
            if (!"M".equals(pb[0].get("attendanceType").getAsString()))
                return message("failure", "This program is configured with DEVICE attendance");
            JsonObject st = find(arr(pb[1], "students"), "studentId", str(b, "studentId"));
            if (st == null) return message("failure", "Student is not in this batch");
            String first = str(b, "firstSession"), second = str(b, "secondSession");
            if (!session(first) || !session(second)) return message("failure", "Sessions are P or A");
            String key = pb[1].get("id").getAsString() + "|" + isoDate(str(b, "attendanceDate")) + "|" + str(b, "studentId");
            String[] s = attendance.get(key);
            if (s == null) attendance.put(key, s = new String[2]);
            if (first != null) s[0] = first;
            if (second != null) s[1] = second;
            return message("success", "Attendance marked for " + st.get("nameOfCandidate").getAsString());
        }
        throw new Refused(404, "not_found", "No endpoint " + p);
    }

    private static boolean session(String s) {
        return s == null || s.equals("P") || s.equals("A");
    }

    /** "5/3/2025" and "05/03/2025" both give 2025-03-05. */
    private static String isoDate(String dayMonthYear) {
        String[] f = dayMonthYear.trim().split("/");
        return LocalDate.of(Integer.parseInt(f[2]), Integer.parseInt(f[1]), Integer.parseInt(f[0])).toString();
    }

    private JsonObject tcProgram(String programId) {
        for (JsonElement s : arr(tc, "schemes")) {
            JsonObject program = find(arr(s.getAsJsonObject(), "programs"), "programId", programId);
            if (program != null) return program;
        }
        return null;
    }

    /** {program, batch} of the training centre's batch, or null. */
    private JsonObject[] tcBatch(String batchId) {
        for (JsonElement s : arr(tc, "schemes"))
            for (JsonElement program : arr(s.getAsJsonObject(), "programs")) {
                JsonObject batch = find(arr(program.getAsJsonObject(), "batches"), "id", batchId);
                if (batch != null) return new JsonObject[]{program.getAsJsonObject(), batch};
            }
        return null;
    }

    // ---- HR (token, ROLE_HR) -----------------------------------------------------------------

    private JsonElement hrApi(String p) {
        String[] a;
        String own = hr.get("participantOrgId").getAsString();
        if (p.equals("/sdc-ws/Rest/HR/OPT/loadOrganizationStudents")) {
            JsonObject[] fp = participant(own);
            return reply("success", obj("id", hr.get("id"), "name", hr.get("name"), "contactNumber", hr.get("contactNumber"),
                    "email", hr.get("email"), "jobFair", fp[0].get("title"), "organization", orgName(fp[1]),
                    "jobFairId", fp[0].get("id"), "orgId", fp[1].get("orgId"), "participantOrgId", fp[1].get("id")));
        }
        if ((a = after(p, "/sdc-ws/Rest/HR/OPT/studentPersonal")) != null) {
            Account acc = studentAccount(a[0]);
            return reply("success", acc == null ? null : copy(acc.personal, "id", "candidateName", "contactNumber", "email"));
        }
        if ((a = after(p, "/sdc-ws/Rest/HR/OPT/loadJFOStudents")) != null) {
            // {fair}/{org}/0/{aadhaar}: that student's application, or null; {fair}/{org}/1: the selected students.
            JsonArray selected = new JsonArray();
            for (JsonElement e : arr(find(arr(seed, "jobFairs"), "id", a[0]), "participants")) {
                JsonObject part = e.getAsJsonObject();
                if (!part.get("orgId").getAsString().equals(a[1])) continue;
                for (Map.Entry<String, Application> app : applicationsOf(part.get("id").getAsString()).entrySet()) {
                    JsonObject st = accounts.get(app.getKey()).personal;
                    JsonObject row = obj("id", app.getKey(), "candidateName", st.get("candidateName"), "contactNo", st.get("contactNumber"),
                            "participantOrgId", part.get("id"), "appliedDate", app.getValue().appliedDate, "status", app.getValue().selection);
                    if (a[2].equals("0") && app.getKey().equals(a[3])) return reply("success", row);
                    if (a[2].equals("1") && "1".equals(app.getValue().selection)) selected.add(row);
                }
            }
            return reply("success", a[2].equals("0") ? null : selected);
        }
        if ((a = after(p, "/sdc-ws/Rest/HR/OPT/applyToJobFair")) != null) {
            if (!a[0].equals(own)) return message("failure", "Not your organisation");
            if (studentAccount(a[1]) == null) return message("failure", "Student not registered");
            return apply(a[0], a[1]);
        }
        if ((a = after(p, "/sdc-ws/Rest/HR/OPT/loadSelectionStatus")) != null) {
            Application app = applicationsOf(a[0]).get(a[1]);
            return app == null ? reply("failure", null) : reply("success", obj("status", app.selection));
        }
        if ((a = after(p, "/sdc-ws/Rest/HR/OPT/updateSelectionStatus")) != null) {
            Application app = applicationsOf(a[0]).get(a[1]);
            if (!a[0].equals(own) || app == null) return message("failure", "Student not applied to this company");
            if (!a[2].matches("[012]")) return message("failure", "Status is 0, 1 or 2");
            app.selection = a[2];
            return message("success", "Status updated");
        }
        throw new Refused(404, "not_found", "No endpoint " + p);
    }

    // ---- seed look-ups and state -------------------------------------------------------------

    /** {fair, participant} for a participant-organisation id, or null. */
    private JsonObject[] participant(String id) {
        for (JsonElement f : arr(seed, "jobFairs")) {
            JsonObject part = find(arr(f.getAsJsonObject(), "participants"), "id", id);
            if (part != null) return new JsonObject[]{f.getAsJsonObject(), part};
        }
        return null;
    }

    private String orgName(JsonObject participant) {
        return find(arr(seed, "organizations"), "id", participant.get("orgId").getAsString()).get("organization").getAsString();
    }

    private JsonObject location(String id) {
        for (JsonElement program : arr(seed, "nominatedPrograms")) {
            JsonObject loc = find(arr(program.getAsJsonObject(), "locations"), "id", id);
            if (loc != null && program.getAsJsonObject().get("active").getAsBoolean()) return loc;
        }
        return null;
    }

    private Map<String, Application> applicationsOf(String participantOrg) {
        Map<String, Application> apps = applications.get(participantOrg);
        if (apps == null) applications.put(participantOrg, apps = new LinkedHashMap<>());
        return apps;
    }

    private Set<String> nominationsAt(String location) {
        Set<String> set = nominations.get(location);
        if (set == null) nominations.put(location, set = new HashSet<>());
        return set;
    }

    // ---- JSON and HTTP helpers ---------------------------------------------------------------

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject reply(String status, Object data) {
        return obj("status", status, "data", data);
    }

    private static JsonObject message(String status, String message) {
        return obj("status", status, "message", message);
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a)
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.has(k) ? src.get(k) : JsonNull.INSTANCE);
        return o;
    }

    private static JsonArray pick(JsonArray a, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) out.add(copy(e.getAsJsonObject(), keys));
        return out;
    }

    /** The path segments after prefix, or null when the path is not prefix itself or below it. */
    private static String[] after(String path, String prefix) {
        if (path.equals(prefix)) return new String[0];
        return path.startsWith(prefix + "/") ? path.substring(prefix.length() + 1).split("/") : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
