/*
 * A working replacement of the app's REST server for tests and the start: keeps users, tokens,
 * OTPs, balances, bets, results, transactions, point requests, payment accounts, notifications,
 * forum posts, UPI transaction ids and Razorpay orders in memory and answers every endpoint of
 * com.lorvono.user.Api.ApiService from them (HTTP 200 JSON with "success" and "message";
 * failWith makes chosen paths answer an error status instead).
 * Settings, markets, game types, rates, offers and past results come from seed.json on the
 * classpath. Times are the server clock's.
 */
package com.lorvono.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ApiServer {

    private static final DateTimeFormatter GAME_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final String[] SESSIONS = {"open", "close"};
    private static final int PAGE_SIZE = 10;

    private static final class User {
        String id, firstName, username, email, mobile, password, token, otp, referral, referredBy, whatsapp;
        String status = "active", verification = "0";
        double balance;
        /** UPI reference ids handed out: id -> "new", "pending" or "used". */
        final Map<String, String> upiIds = new HashMap<>();
        /** {created_at, type, message}, oldest first. */
        final List<String[]> notifications = new ArrayList<>();
    }

    private static final class Market {
        String id, title;
        LocalTime open, close;
        final Set<DayOfWeek> holidays = EnumSet.noneOf(DayOfWeek.class);

        LocalTime closeOf(String session) {
            return "open".equals(session) ? open : close;
        }
    }

    private static final class Bet {
        String id, userId, txnId, type, marketId, session, number, win, winTxnId;
        LocalDate date;
        int points;
        boolean settled;
        LocalDateTime createdAt;
    }

    private static final class Txn {
        String id, userId, type, particulars, resultId;
        double points;
        LocalDateTime createdAt;
    }

    private static final class Result {
        String id, marketId, session, pana;
        LocalDate date;
    }

    private static final class PointRequest {
        String id, userId, type, status = "pending";
        int points;
        LocalDateTime createdAt;
    }

    private static final class Account {
        String id, userId, acName, type, acNumber, ifsc, branch;
        LocalDateTime createdAt;
    }

    private static final class Post {
        String id, userId, marketId, parentId, comment;
        LocalDateTime createdAt;
        /** user id -> true for an up vote, false for a down vote. */
        final Map<String, Boolean> votes = new LinkedHashMap<>();
    }

    /** A refused request: answered as success false with the message (and "status" when set). */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String status;

        Refusal(String message, String status) {
            super(message);
            this.status = status;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final List<Market> markets = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Bet> bets = new ArrayList<>();
    private final List<Txn> txns = new ArrayList<>();
    private final List<Result> results = new ArrayList<>();
    private final List<PointRequest> pointRequests = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    /** Razorpay order id -> {user id, amount}. */
    private final Map<String, String[]> orders = new LinkedHashMap<>();
    /** {user id, date} of the transaction-reset requests. */
    private final List<String[]> resetRequests = new ArrayList<>();
    private int lastId;
    private MockWebServer server;
    /** Path ending -> {HTTP status, message} of the requests that failWith makes fail. */
    private final Map<String, Object[]> failures = new LinkedHashMap<>();

    /** Loads seed.json from the classpath; call start() to serve. */
    public ApiServer() {
        InputStream in = ApiServer.class.getClassLoader().getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the classpath");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("markets")) {
            JsonObject o = e.getAsJsonObject();
            Market m = new Market();
            m.id = o.get("id").getAsString();
            m.title = o.get("title").getAsString();
            m.open = LocalTime.parse(o.get("open_time").getAsString());
            m.close = LocalTime.parse(o.get("close_time").getAsString());
            for (JsonElement h : o.getAsJsonArray("holidays")) {
                m.holidays.add(DayOfWeek.valueOf(h.getAsString().toUpperCase()));
            }
            markets.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("past_results")) {
            JsonObject o = e.getAsJsonObject();
            Market m = market(o.get("market").getAsString());
            LocalDate date = LocalDate.parse(o.get("date").getAsString(), GAME_DATE);
            addResult(m, date, "open", o.get("open").getAsString());
            addResult(m, date, "close", o.get("close").getAsString());
        }
    }

    // ------------------------------------------------------------------ public API

    /** Serves on localhost at a free port. */
    public synchronized void start() throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (ApiServer.this) {
                    for (Map.Entry<String, Object[]> f : failures.entrySet()) {
                        if (request.getRequestUrl() != null && request.getRequestUrl().encodedPath().endsWith(f.getKey())) {
                            return send((Integer) f.getValue()[0], obj("message", f.getValue()[1]));
                        }
                    }
                    try {
                        return route(request);
                    } catch (Refusal r) {
                        JsonObject o = fail(r.getMessage());
                        if (r.status != null) {
                            o.addProperty("status", r.status);
                        }
                        return send(200, o);
                    } catch (IOException | RuntimeException e) {
                        return send(200, fail("Server error: " + e));
                    }
                }
            }
        });
        server.start(InetAddress.getByName("localhost"), 0);
    }

    /** e.g. "http://localhost:PORT/" */
    public String baseUrl() {
        return "http://localhost:" + server.getPort() + "/";
    }

    /** baseUrl() + "payment/", where create-order is served. */
    public String paymentBaseUrl() {
        return baseUrl() + "payment/";
    }

    public void shutdown() throws IOException {
        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * From now on, requests whose path ends with the given one ("" for every request) are answered
     * with this HTTP status and {"message": message}, as a server that refuses an expired token
     * (401) or fails (500) answers; status 0 ends it.
     */
    public synchronized void failWith(String path, int status, String message) {
        failures.remove(path);
        if (status != 0) {
            failures.put(path, new Object[]{status, message});
        }
    }

    /** An admin credit, recorded as a "deposit" transaction. */
    public synchronized void addPoints(String username, int points) {
        User u = byUsername(username);
        if (u == null || points <= 0) {
            throw new IllegalArgumentException("unknown user or points <= 0: " + username + " " + points);
        }
        u.balance += points;
        txn(u, "deposit", points, "Points added by admin", null);
        notify(u, "deposit", fmt(points) + " points added to your wallet");
    }

    /** The user's last OTP: the code the SMS carried (never sent to the app). */
    public synchronized String otpOf(String username) {
        User u = byUsername(username);
        return u == null ? null : u.otp;
    }

    /** From now on the game calls of this user answer "Your account is suspended". */
    public synchronized void suspend(String username) {
        User u = byUsername(username);
        if (u == null) {
            throw new IllegalArgumentException("unknown user " + username);
        }
        u.status = "suspended";
    }

    /** From now on /api/game-restricted lists this game type (as the admin restricts a game). */
    public synchronized void restrictGameType(String gameType) {
        seed.getAsJsonArray("restricted_game_types").add(gameType);
    }

    /**
     * Declares the pana of a market's session on a date (dd-MM-yyyy) and settles the stored bets
     * that it decides; a win pays points x the game type's ratio (all_pana: that of the pana's kind).
     */
    public synchronized void declareResult(String marketTitleOrId, String date, String session, String pana) {
        Market m = market(marketTitleOrId);
        LocalDate d = gameDate(date);
        if (m == null || d == null || !isSession(session) || !Numbers.isPana(pana)) {
            throw new IllegalArgumentException("bad result " + marketTitleOrId + " " + date + " " + session + " " + pana);
        }
        if (result(m.id, d, session) != null) {
            throw new IllegalStateException("result already declared: " + m.title + " " + date + " " + session);
        }
        settle(m, d, addResult(m, d, session, pana));
    }

    // ------------------------------------------------------------------ routing

    private MockResponse route(RecordedRequest rq) throws IOException {
        HttpUrl url = rq.getRequestUrl();
        if (url == null) {
            return send(404, fail("Not found"));
        }
        Map<String, String> p = params(rq, url);
        String key = rq.getMethod() + " " + url.encodedPath();
        switch (key) {
            case "GET /api/settings":
                return send(200, ok("Settings", seed.getAsJsonArray("settings").deepCopy()));
            case "POST /api/register":
                return send(200, register(p));
            case "POST /api/login":
                return send(200, login(p));
            case "POST /api/send-otp":
                // 201 is what the app reads as "sent"
                User owner = byMobile(trim(p.get("mobile")));
                check(owner != null, "User not found");
                owner.otp = otp();
                return send(201, obj("success", true, "message", "OTP sent successfully"));
            case "POST /api/forgot-password/otp":
                User forgetful = byUsername(trim(p.get("username")));
                check(forgetful != null, "User not found");
                forgetful.otp = otp();
                return send(200, ok("OTP sent to your mobile", obj("user_id", forgetful.id)));
            case "POST /api/forgot-password/reset":
                User resetting = find(users, x -> x.id.equals(trim(p.get("user_id"))));
                check(resetting != null, "User not found");
                check(resetting.otp != null && resetting.otp.equals(trim(p.get("otp"))), "Please enter valid otp");
                check(!blank(p.get("password")), "The password field is required");
                resetting.password = p.get("password");
                return send(200, ok("Password changed successfully", obj("user_id", resetting.id)));
            case "POST /api/forgot-username":
                check(!blank(p.get("mobile")), "The mobile field is required");
                User named = byMobile(trim(p.get("mobile")));
                check(named != null, "No user is registered with this mobile");
                return send(200, ok("Your username is " + named.username));
            case "GET /api/version":
                String latest = seed.get("app_version").getAsString();
                check(newer(latest, trim(p.get("version"))), "App is up to date");
                return send(200, ok("A new version of the app is available",
                        obj("version", latest, "app_url", seed.get("app_url").getAsString())));
            case "POST /payment/create-order":
                return send(200, createOrder(p));
            default:
                break;
        }
        String auth = rq.getHeader("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        User u = find(users, x -> x.token.equals(token));
        check(u != null, "Unauthenticated");
        JsonObject out = authorised(key, u, p);
        return out == null ? send(404, fail("Not found")) : send(200, out);
    }

    private JsonObject authorised(String key, User u, Map<String, String> p) {
        switch (key) {
            case "POST /api/verify-otp":
                check(u.otp != null && u.otp.equals(trim(p.get("otp"))), "Please enter valid otp");
                u.verification = "1";
                return ok("OTP verified successfully");
            case "GET /api/wallet/credentials":
                return ok("Wallet credentials", seed.getAsJsonObject("upi").deepCopy());
            case "GET /api/wallet/transaction-details":
                String referenceId = "REF" + digits(12);
                u.upiIds.put(referenceId, "new");
                return ok("Transaction details", obj("transaction_id", "TXN" + digits(12), "reference_id", referenceId));
            case "POST /api/wallet/verify-transaction":
                return verifyTransaction(u, p);
            case "GET /api/offers/range":
                return ok("Range offers", seed.getAsJsonArray("range_offers").deepCopy());
            case "GET /api/offers/fixed":
                return ok("Fixed offers", seed.getAsJsonArray("fixed_offers").deepCopy());
            case "GET /api/accounts":
            case "POST /api/accounts/get":
                return accountList(u);
            case "POST /api/accounts/save":
            case "POST /api/accounts/update":
                return saveAccount(u, p, key.endsWith("update"));
            case "POST /api/accounts/remove":
                accounts.remove(account(u, p));
                return ok("Account removed successfully");
            case "GET /api/forum":
                return forumList();
            case "POST /api/forum/submit":
                return forumSubmit(u, p);
            case "POST /api/forum/edit":
                Post edited = ownPost(u, p.get("comment_id"));
                check(!blank(p.get("edit_post")), "The post field is required");
                edited.comment = p.get("edit_post").trim();
                Market newMarket = market(p.get("market_id"));
                if (newMarket != null && edited.parentId == null) {
                    edited.marketId = newMarket.id;
                }
                return ok("Post updated successfully");
            case "POST /api/forum/vote":
                Post voted = find(posts, x -> x.id.equals(trim(p.get("comment_id"))));
                check(voted != null, "Post not found");
                check("1".equals(trim(p.get("type"))) || "0".equals(trim(p.get("type"))), "Invalid vote");
                // one vote per user; a second one replaces the first
                return ok(voted.votes.put(u.id, "1".equals(trim(p.get("type")))) == null ? "Vote recorded" : "Vote updated");
            case "POST /api/forum/delete":
                Post deleted = ownPost(u, p.get("comment_id"));
                posts.removeIf(x -> x == deleted || deleted.id.equals(x.parentId));
                return ok("Deleted successfully");
            case "POST /api/point-requests/submit":
                return pointRequestSubmit(u, p);
            case "GET /api/point-requests":
                return pointRequestList(u, p);
            case "POST /api/point-requests/remove":
                PointRequest request = find(pointRequests,
                        r -> r.id.equals(trim(p.get("transaction_request_id"))) && r.userId.equals(u.id));
                check(request != null, "Request not found");
                check("pending".equals(request.status), "Only a pending request can be removed");
                pointRequests.remove(request);
                return ok("Request removed");
            case "GET /api/markets":
                JsonArray list = new JsonArray();
                markets.forEach(m -> list.add(obj("id", m.id, "title", m.title)));
                return ok("Markets", list);
            case "GET /api/markets/chart":
                return chart(p);
            case "GET /api/available-games":
                return availableGames(u, p);
            case "GET /api/game-restricted":
                JsonArray restricted = seed.getAsJsonArray("restricted_game_types");
                return ok("Restricted games", restricted.size() == 0 ? JsonNull.INSTANCE : restricted.deepCopy());
            case "GET /api/game-data":
                checkActive(u);
                String gameType = or(p.get("game_type"), "");
                check(gameTypes().has(gameType), "Invalid game type");
                return with(ok("Game data", gameTypes().getAsJsonObject(gameType).deepCopy()), "status", u.status);
            case "GET /api/game-restriction":
                return gameRestriction(u, p);
            case "POST /api/bets":
                return placeBet(u, p);
            case "GET /api/game-rates":
                return ok("Game rates", seed.getAsJsonArray("game_rates").deepCopy());
            case "GET /api/bidding-times":
                return biddingTimes();
            case "GET /api/transactions":
                return transactions(u, p);
            case "POST /api/transactions/delete":
                return deleteTransaction(u, p);
            case "GET /api/transactions/betting-description":
                return description(u, p, false);
            case "GET /api/transactions/winning-description":
                return description(u, p, true);
            case "GET /api/notifications":
                JsonArray notes = new JsonArray();
                for (int i = u.notifications.size() - 1; i >= 0; i--) {
                    String[] n = u.notifications.get(i);
                    notes.add(obj("created_at", n[0], "type", n[1], "message", n[2]));
                }
                return ok(notes.size() == 0 ? "No notifications" : "Notifications", obj("notifications", notes));
            case "POST /api/notifications/clear":
                u.notifications.clear();
                return ok("Notifications cleared");
            case "POST /api/change-password":
                check(p.get("old_password") != null && p.get("old_password").equals(u.password), "The old password is incorrect");
                check(!blank(p.get("password")), "The password field is required");
                check(p.get("password").equals(p.get("password_confirmation")), "The password confirmation does not match");
                u.password = p.get("password");
                return ok("Password changed successfully");
            case "POST /api/transaction-reset":
                String date = trim(p.get("date"));
                check(!blank(date), "The date field is required");
                check(parse(date, DAY) != null, "Invalid date");
                resetRequests.add(new String[]{u.id, date});
                return ok("Your request has been submitted");
            case "POST /api/whatsapp":
                check(!blank(p.get("number")), "The number field is required");
                u.whatsapp = p.get("number").trim();
                return ok("WhatsApp number updated");
            default:
                return null;
        }
    }

    /** Query parameters plus the body's fields (multipart, form-urlencoded or a JSON object). */
    private static Map<String, String> params(RecordedRequest rq, HttpUrl url) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = rq.getHeader("Content-Type");
        Buffer body = rq.getBody();
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        if (mediaType == null || body.size() == 0) {
            return p;
        }
        if (type.startsWith("multipart/") && mediaType.parameter("boundary") != null) {
            try (MultipartReader reader = new MultipartReader(body, mediaType.parameter("boundary"))) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    try (MultipartReader.Part current = part) {
                        Matcher m = PART_NAME.matcher(or(current.headers().get("Content-Disposition"), ""));
                        String value = current.body().readUtf8();
                        if (m.find()) {
                            p.put(m.group(1), value);
                        }
                    }
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.readUtf8().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else if (type.contains("json")) {
            JsonElement json = JsonParser.parseString(body.readUtf8());
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        p.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        }
        return p;
    }

    // ------------------------------------------------------------------ users

    private JsonObject register(Map<String, String> p) {
        String username = trim(p.get("username")), mobile = trim(p.get("mobile")), password = p.get("password");
        check(!blank(p.get("first_name")) && !blank(username) && !blank(mobile) && !blank(password),
                "First name, username, mobile and password are required");
        check(password.equals(p.get("password_confirmation")), "The password confirmation does not match");
        check(byUsername(username) == null, "The username has already been taken");
        check(byMobile(mobile) == null, "The mobile has already been taken");
        User u = new User();
        u.id = nextId();
        u.firstName = trim(p.get("first_name"));
        u.username = username;
        u.email = trim(p.get("email"));
        u.mobile = mobile;
        u.password = password;
        u.token = digits(8) + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        u.otp = otp();
        u.referral = username.toUpperCase() + u.id;
        u.referredBy = trim(p.get("referral_code"));
        users.add(u);
        notify(u, "registration", "Registration successful");
        return ok("Registration successful", session(u));
    }

    private JsonObject login(Map<String, String> p) {
        User u = byUsername(trim(p.get("username")));
        check(u != null && u.password.equals(p.get("password")), "Invalid username or password");
        return ok("Login successful", session(u));
    }

    /** The register / login data: token, balance, referral and the user (the otp goes by SMS only). */
    private static JsonObject session(User u) {
        JsonObject user = obj("id", u.id, "first_name", u.firstName, "email", u.email, "mobile", u.mobile,
                "username", u.username, "status", u.status, "verification", u.verification, "total_balance", fmt(u.balance));
        JsonObject data = obj("token", u.token, "balance", fmt(u.balance), "referral", u.referral);
        data.add("user", user);
        return data;
    }

    /** Compares dotted numbers; a missing or unreadable installed version counts as older. */
    private static boolean newer(String latest, String installed) {
        String[] a = latest.split("\\."), b = installed == null ? new String[0] : installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ wallet, orders, requests

    private JsonObject verifyTransaction(User u, Map<String, String> p) {
        // The UPI app hands back the reference id the payment was started with (txnRef).
        String id = trim(p.get("reference_id")), status = trim(p.get("status"));
        check(!blank(id) && !blank(status) && !blank(p.get("amount")), "reference_id, amount and status are required");
        String state = u.upiIds.get(id);
        check(state != null && !"used".equals(state), "Unknown or already used reference id");
        double amount = parseAmount(p.get("amount"));
        check(amount > 0, "Invalid amount");
        String message;
        if ("success".equalsIgnoreCase(status)) {
            u.upiIds.put(id, "used");
            double points = withOffer(amount);
            u.balance += points;
            txn(u, "deposit", points, "UPI deposit " + trim(p.get("transaction_id")), null);
            notify(u, "deposit", fmt(points) + " points added to your wallet");
            message = "Payment successful, " + fmt(points) + " points added";
        } else {
            check("pending".equalsIgnoreCase(status), "Invalid status");
            u.upiIds.put(id, "pending");
            message = "Payment pending, the points are added once it is confirmed";
        }
        return ok(message, obj("balance", fmt(u.balance)));
    }

    /** The amount with its offer: a fixed offer of that amount adds its bonus, else a visible range offer holding it its bonus percent. */
    private double withOffer(double amount) {
        for (JsonElement e : seed.getAsJsonArray("fixed_offers")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("amount").getAsDouble() == amount) {
                return amount + o.get("bonus").getAsDouble();
            }
        }
        for (JsonElement e : seed.getAsJsonArray("range_offers")) {
            JsonObject o = e.getAsJsonObject();
            if ("1".equals(o.get("visibility").getAsString())
                    && o.get("start_range").getAsDouble() <= amount && amount <= o.get("end_range").getAsDouble()) {
                return amount + amount * o.get("bonus").getAsDouble() / 100;
            }
        }
        return amount;
    }

    /** Answers {message, order_id} only (no "success"), as the payment server does. */
    private JsonObject createOrder(Map<String, String> p) {
        User u = find(users, x -> x.id.equals(trim(p.get("user_id")))
                && (blank(p.get("username")) || x.username.equals(trim(p.get("username")))));
        double amount = parseAmount(p.get("amount"));
        if (u == null || amount <= 0) {
            return obj("message", "No Order Created!");
        }
        String id = "order_" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
        orders.put(id, new String[]{u.id, fmt(amount)});
        return obj("message", "Order Created", "order_id", id);
    }

    private JsonObject pointRequestSubmit(User u, Map<String, String> p) {
        String type = or(trim(p.get("type")), "").toLowerCase();
        check(!type.isEmpty() && !blank(p.get("points")), "The type and points fields are required");
        boolean deposit = type.contains("deposit");
        check(deposit || type.contains("withdraw"), "Invalid request type");
        check(p.get("points").trim().matches("[0-9]{1,9}"), "Invalid points");
        int points = Integer.parseInt(p.get("points").trim());
        // the minimums are the settings 0 (deposit) and 2 (withdraw)
        int minimum = number(seed.getAsJsonArray("settings").get(deposit ? 0 : 2).getAsJsonObject().get("value").getAsString());
        check(points >= minimum, "Request point should be at least " + minimum);
        check(deposit || points <= u.balance, "Insufficient balance");
        PointRequest r = new PointRequest();
        r.id = nextId();
        r.userId = u.id;
        r.type = deposit ? "Deposit" : "Withdraw";
        r.points = points;
        r.createdAt = LocalDateTime.now();
        pointRequests.add(r);
        return ok(r.type + " request submitted");
    }

    private JsonObject pointRequestList(User u, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = pointRequests.size() - 1; i >= 0; i--) {
            PointRequest r = pointRequests.get(i);
            if (r.userId.equals(u.id)) {
                rows.add(obj("id", r.id, "user_id", r.userId, "amount", String.valueOf(r.points), "type", r.type,
                        "status", r.status, "remark", null, "created_at", STAMP.format(r.createdAt)));
            }
        }
        return ok("Point requests", page(rows, p.get("page")));
    }

    private JsonObject accountList(User u) {
        JsonArray list = new JsonArray();
        for (Account a : accounts) {
            if (a.userId.equals(u.id)) {
                list.add(obj("id", a.id, "ac_name", a.acName, "ac_number", a.acNumber, "branch", a.branch,
                        "type", a.type, "ifsc_code", a.ifsc, "created_at", STAMP.format(a.createdAt)));
            }
        }
        return ok("Accounts", list);
    }

    private JsonObject saveAccount(User u, Map<String, String> p, boolean update) {
        check(!blank(p.get("ac_name")) && !blank(p.get("ac_number")), "The account name and account number are required");
        Account a = update ? account(u, p) : new Account();
        if (!update) {
            a.id = nextId();
            a.userId = u.id;
            a.type = "Account Details";
            a.createdAt = LocalDateTime.now();
            accounts.add(a);
        }
        a.acName = trim(p.get("ac_name"));
        a.acNumber = trim(p.get("ac_number"));
        a.type = blank(p.get("type")) ? a.type : trim(p.get("type"));
        a.ifsc = trim(p.get("ifsc_code"));
        a.branch = trim(p.get("branch"));
        return ok(update ? "Account updated successfully" : "Account saved successfully");
    }

    private Account account(User u, Map<String, String> p) {
        Account a = find(accounts, x -> x.id.equals(trim(p.get("account_id"))) && x.userId.equals(u.id));
        check(a != null, "Account not found");
        return a;
    }

    // ------------------------------------------------------------------ forum

    private JsonObject forumList() {
        JsonArray list = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post post = posts.get(i);
            if (post.parentId != null) {
                continue;
            }
            JsonArray replies = new JsonArray();
            for (Post r : posts) {
                if (post.id.equals(r.parentId)) {
                    replies.add(obj("id", r.id, "comment", r.comment, "created_at", STAMP.format(r.createdAt), "user", forumUser(r)));
                }
            }
            int up = (int) post.votes.values().stream().filter(v -> v).count();
            Market m = market(post.marketId);
            list.add(obj("id", post.id, "upvotes", String.valueOf(up), "downvotes", String.valueOf(post.votes.size() - up),
                    "total_replies", String.valueOf(replies.size()), "created_at", STAMP.format(post.createdAt),
                    "user", forumUser(post), "game", obj("title", m == null ? "" : m.title), "comment", post.comment,
                    "replies", replies, "status", "1", "market_id", post.marketId));
        }
        return ok(list.size() == 0 ? "No posts yet" : "Forum posts", list);
    }

    private JsonObject forumUser(Post post) {
        return obj("username", find(users, x -> x.id.equals(post.userId)).username, "user_type", "user");
    }

    private JsonObject forumSubmit(User u, Map<String, String> p) {
        check(!blank(p.get("post")), "The post field is required");
        Post post = new Post();
        if (!blank(p.get("parent_id"))) {
            Post parent = find(posts, x -> x.id.equals(trim(p.get("parent_id"))));
            check(parent != null, "Post not found");
            // a reply to a reply belongs to the same post
            post.parentId = parent.parentId != null ? parent.parentId : parent.id;
            post.marketId = parent.marketId;
        } else {
            Market m = market(p.get("market_id"));
            check(m != null, "Please select a market");
            post.marketId = m.id;
        }
        post.id = nextId();
        post.userId = u.id;
        post.comment = p.get("post").trim();
        post.createdAt = LocalDateTime.now();
        posts.add(post);
        return ok(post.parentId == null ? "Post submitted successfully" : "Reply submitted successfully");
    }

    private Post ownPost(User u, String id) {
        Post post = find(posts, x -> x.id.equals(trim(id)));
        check(post != null, "Post not found");
        check(post.userId.equals(u.id), "You can only change your own posts");
        return post;
    }

    // ------------------------------------------------------------------ markets and games

    /** Today's open and close times of every market with today's results. */
    private JsonObject biddingTimes() {
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (Market m : markets) {
            boolean holiday = m.holidays.contains(today.getDayOfWeek());
            Result open = result(m.id, today, "open"), close = result(m.id, today, "close");
            // the app shows open_result + " " + close_result, e.g. "128-1 0-370"; its blank is "xxx-x x-xxx"
            list.add(obj("name", m.title,
                    "obt", holiday ? "Market closed today" : DAY.format(today) + " " + TIME.format(m.open),
                    "cbt", holiday ? "Holiday" : DAY.format(today) + " " + TIME.format(m.close),
                    "open_result", open == null ? null : open.pana + "-" + Numbers.ank(open.pana),
                    "close_result", close != null ? Numbers.ank(close.pana) + "-" + close.pana : open == null ? null : "x-xxx"));
        }
        return ok("Bidding times", obj("games_timings", list));
    }

    /** The market's results, one row per week (Monday to Sunday) that has one; start / end count rows back from the latest. */
    private JsonObject chart(Map<String, String> p) {
        Market m = market(p.get("game_id"));
        check(m != null, "Market not found");
        TreeMap<LocalDate, Result[]> days = new TreeMap<>();
        TreeSet<LocalDate> weeks = new TreeSet<>();
        for (Result r : results) {
            if (r.marketId.equals(m.id)) {
                days.computeIfAbsent(r.date, d -> new Result[2])["open".equals(r.session) ? 0 : 1] = r;
                weeks.add(r.date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
            }
        }
        List<JsonArray> rows = new ArrayList<>();
        for (LocalDate week : weeks) {
            JsonArray row = new JsonArray();
            for (int i = 0; i < 7; i++) {
                LocalDate day = week.plusDays(i);
                Result[] r = days.get(day);
                String open = r == null || r[0] == null ? null : r[0].pana, close = r == null || r[1] == null ? null : r[1].pana;
                String jodi = (open == null ? "*" : Numbers.ank(open)) + (close == null ? "*" : Numbers.ank(close));
                // a day without a result is "**", with null digits and color
                row.add(obj("color", r == null ? null : Numbers.isRedBracket(jodi) ? "cl-red" : "cl-black", "result_number", jodi,
                        "open_digit", open, "close_digit", close, "date", GAME_DATE.format(day)));
            }
            rows.add(row);
        }
        int start = number(or(p.get("start"), "0")), end = Math.max(start, number(or(p.get("end"), "10")));
        JsonArray data = new JsonArray();
        rows.subList(Math.max(0, rows.size() - end), Math.max(0, rows.size() - start)).forEach(data::add);
        return ok(data.size() == 0 ? "No results yet" : "Chart", data);
    }

    private JsonObject availableGames(User u, Map<String, String> p) {
        checkActive(u);
        String type = or(p.get("game_type"), "");
        LocalDate date = gameDate(p.get("date"));
        check(date != null, "Invalid date");
        check(gameTypes().has(type), "Invalid game type");
        JsonArray list = new JsonArray();
        for (Market m : markets) {
            for (String session : SESSIONS) {
                if (open(m, date, session) && !(Numbers.isSangam(type) && "close".equals(session))) {
                    list.add(obj("game_id", m.id, "schedule_game", m.title, "schedule_session", session,
                            "time", TIME.format(m.closeOf(session))));
                }
            }
        }
        JsonObject data = obj("selected_date", p.get("date"), "game_type", type, "available_games_array", list);
        return with(ok(list.size() == 0 ? "No games available" : "Available games", data), "status", u.status);
    }

    private JsonObject gameRestriction(User u, Map<String, String> p) {
        String type = or(p.get("game_type"), ""), session = p.get("game_session");
        LocalDate date = gameDate(p.get("game_date"));
        check(gameTypes().has(type) && date != null && isSession(session), "game_type, game_date and game_session are required");
        // game_id narrows to a market only when it names one
        Market m = market(p.get("game_id"));
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (Bet b : bets) {
            if (b.userId.equals(u.id) && b.type.equals(type) && b.date.equals(date) && b.session.equals(session)
                    && (m == null || b.marketId.equals(m.id))) {
                sums.merge(b.number.replace("-", ""), b.points, Integer::sum);
            }
        }
        JsonObject played = new JsonObject();
        sums.forEach(played::addProperty);
        return ok("Game restriction", obj("user_point_play_limit", seed.get("user_point_play_limit").getAsString(),
                "user_limit", seed.get("user_limit").getAsString(), "already_played", played));
    }

    private JsonObject placeBet(User u, Map<String, String> p) {
        checkActive(u);
        String type = trim(p.get("game_type")), session = trim(p.get("session"));
        check(!blank(type) && !blank(p.get("game_id")) && !blank(p.get("game_date")) && !blank(session) && !blank(p.get("bets")),
                "game_type, game_id, game_date, session and bets are required");
        check(gameTypes().has(type), "Invalid game type");
        Market m = market(p.get("game_id"));
        check(m != null, "Game not found");
        LocalDate date = gameDate(p.get("game_date"));
        check(date != null, "Invalid game date");
        check(isSession(session), "Invalid session");
        check(!Numbers.isSangam(type) || "open".equals(session), "Sangam is played on the open session only");
        check(!m.holidays.contains(date.getDayOfWeek()), m.title + " is closed on this day");
        check(open(m, date, session), "Betting is closed for " + m.title + " " + session);
        List<String> numbers = new ArrayList<>();
        List<Integer> points = new ArrayList<>();
        JsonArray list;
        try {
            list = JsonParser.parseString(p.get("bets")).getAsJsonArray();
            for (JsonElement e : list) {
                numbers.add(e.getAsJsonObject().get("number").getAsString().trim());
                points.add(Integer.parseInt(e.getAsJsonObject().get("points").getAsString().trim()));
            }
        } catch (RuntimeException e) {
            throw new Refusal("Invalid bets", null);
        }
        check(!numbers.isEmpty(), "No bets to place");
        int total = 0;
        for (int i = 0; i < numbers.size(); i++) {
            check(Numbers.valid(type, numbers.get(i)), "Invalid number " + numbers.get(i) + " for " + type);
            check(points.get(i) > 0, "Points must be greater than 0");
            total += points.get(i);
        }
        check(total <= u.balance, "Insufficient balance");
        String limit = seed.get("user_point_play_limit").getAsString();
        if (!"unlimited".equalsIgnoreCase(limit)) {
            int played = bets.stream().filter(b -> b.userId.equals(u.id) && b.marketId.equals(m.id) && b.date.equals(date)
                    && b.session.equals(session)).mapToInt(b -> b.points).sum();
            check(played + total <= number(limit), "Play limit exceeded, you can play " + Math.max(0, number(limit) - played) + " more points");
        }
        Txn t = txn(u, "bet", -total, "Bet " + m.title + " " + session + " " + type, null);
        for (int i = 0; i < numbers.size(); i++) {
            Bet b = new Bet();
            b.id = nextId();
            b.userId = u.id;
            b.txnId = t.id;
            b.type = type;
            b.marketId = m.id;
            b.date = date;
            b.session = session;
            b.number = numbers.get(i);
            b.points = points.get(i);
            b.createdAt = t.createdAt;
            bets.add(b);
        }
        u.balance -= total;
        notify(u, "bet", "Bet of " + total + " points placed on " + m.title + " " + session + " " + type);
        return ok("Bet placed successfully", obj("balance", fmt(u.balance)));
    }

    /** Settles the market's bets of that date that the new result decides; one win transaction per bet transaction. */
    private void settle(Market m, LocalDate date, Result declared) {
        Result open = result(m.id, date, "open"), close = result(m.id, date, "close");
        Map<String, Txn> wins = new LinkedHashMap<>();
        for (Bet b : bets) {
            if (b.settled || !b.marketId.equals(m.id) || !b.date.equals(date)) {
                continue;
            }
            Result own = "open".equals(b.session) ? open : close;
            Boolean won = Numbers.wins(b.type, b.number, own == null ? null : own.pana,
                    open == null ? null : open.pana, close == null ? null : close.pana);
            b.settled = won != null;
            if (won == null || !won) {
                continue;
            }
            User u = find(users, x -> x.id.equals(b.userId));
            double pay = b.points * Double.parseDouble(gameTypes().getAsJsonObject(Numbers.payType(b.type, b.number)).get("ratio").getAsString());
            Txn w = wins.computeIfAbsent(b.txnId,
                    k -> txn(u, "win", 0, "Win " + m.title + " " + b.session + " " + b.type, declared.id));
            w.points += pay;
            u.balance += pay;
            b.win = fmt(pay);
            b.winTxnId = w.id;
        }
        for (Txn w : wins.values()) {
            notify(find(users, x -> x.id.equals(w.userId)), "win", "You won " + fmt(w.points) + " points: " + w.particulars.substring(4));
        }
    }

    // ------------------------------------------------------------------ transactions

    private JsonObject transactions(User u, Map<String, String> p) {
        String type = or(trim(p.get("type")), ""), date = or(trim(p.get("date")), "");
        check(date.isEmpty() || parse(date, DAY) != null, "Invalid date");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if (t.userId.equals(u.id) && (type.isEmpty() || type.equals(t.type)) && (date.isEmpty() || DAY.format(t.createdAt).equals(date))) {
                rows.add(obj("id", t.id, "user_id", t.userId, "points", fmt(t.points), "type", t.type, "particulars", t.particulars,
                        "can_delete", canDelete(t), "result_id", t.resultId, "created_at", STAMP.format(t.createdAt)));
            }
        }
        JsonObject data = obj("balance", fmt(u.balance), "transactions", page(rows, p.get("page")));
        return ok(rows.isEmpty() ? "No transactions found" : "Transactions", data);
    }

    /** A bet transaction whose bets are all unsettled and whose session has not closed. */
    private boolean canDelete(Txn t) {
        boolean any = false;
        for (Bet b : bets) {
            if (b.txnId.equals(t.id)) {
                if (b.settled || !open(market(b.marketId), b.date, b.session)) {
                    return false;
                }
                any = true;
            }
        }
        return any && "bet".equals(t.type);
    }

    private JsonObject deleteTransaction(User u, Map<String, String> p) {
        Txn t = find(txns, x -> x.id.equals(trim(p.get("transaction_id"))) && x.userId.equals(u.id));
        check(t != null, "Transaction not found");
        check(canDelete(t), "This transaction can no longer be deleted");
        u.balance -= t.points;
        bets.removeIf(b -> b.txnId.equals(t.id));
        txns.remove(t);
        notify(u, "refund", fmt(-t.points) + " points refunded: " + t.particulars);
        return ok("Bet deleted, " + fmt(-t.points) + " points refunded", obj("balance", fmt(u.balance)));
    }

    /** The bets of a bet transaction, or the winning bets of a win transaction. */
    private JsonObject description(User u, Map<String, String> p, boolean win) {
        checkActive(u);
        Txn t = find(txns, x -> x.id.equals(trim(p.get("transaction_id"))) && x.userId.equals(u.id));
        check(t != null && t.type.equals(win ? "win" : "bet"), "Transaction not found");
        JsonArray list = new JsonArray();
        boolean settled = true;
        for (Bet b : bets) {
            if (!t.id.equals(win ? b.winTxnId : b.txnId)) {
                continue;
            }
            settled &= b.settled;
            String f = Numbers.family(b.type), n = b.number;
            boolean open = "open".equals(b.session);
            String[] parts = n.split("-");
            // the played number split into what applies: digits / jodi digits / panas / sangam parts
            String openDigit = null, closeDigit = null, openNumber = null, closeNumber = null;
            if ("digit".equals(f)) {
                openDigit = open ? n : null;
                closeDigit = open ? null : n;
            } else if ("jodi".equals(f)) {
                openDigit = n.substring(0, 1);
                closeDigit = n.substring(1);
            } else if ("pana".equals(f)) {
                openNumber = open ? n : null;
                closeNumber = open ? null : n;
            } else if ("half_sangam".equals(f)) {
                openDigit = parts[0];
                closeNumber = parts[1];
            } else {
                openNumber = parts[0];
                closeNumber = parts[1];
            }
            // win: the won points, null for a lost or unsettled bet (the app shows "win" for any non-null value)
            list.add(obj("created_at", STAMP.format(b.createdAt), "win", b.win, "open_digit", openDigit, "close_digit", closeDigit,
                    "open_number", openNumber, "close_number", closeNumber, "points", String.valueOf(b.points),
                    "can_delete", String.valueOf(!win && canDelete(t))));
        }
        // status null while pending: the app shows every row as lost for any other text than "published"
        JsonObject data = obj("status", settled ? "published" : null, "bettings", list);
        return with(ok(win ? "Winning description" : "Betting description", data), "status", u.status);
    }

    // ------------------------------------------------------------------ helpers

    private Txn txn(User u, String type, double points, String particulars, String resultId) {
        Txn t = new Txn();
        t.id = nextId();
        t.userId = u.id;
        t.type = type;
        t.points = points;
        t.particulars = particulars;
        t.resultId = resultId;
        t.createdAt = LocalDateTime.now();
        txns.add(t);
        return t;
    }

    private static void notify(User u, String type, String message) {
        u.notifications.add(new String[]{STAMP.format(LocalDateTime.now()), type, message});
    }

    private Result addResult(Market m, LocalDate date, String session, String pana) {
        if (m == null || !Numbers.isPana(pana)) {
            throw new IllegalArgumentException("bad result " + date + " " + pana);
        }
        Result r = new Result();
        r.id = nextId();
        r.marketId = m.id;
        r.date = date;
        r.session = session;
        r.pana = pana;
        results.add(r);
        return r;
    }

    private Result result(String marketId, LocalDate date, String session) {
        return find(results, r -> r.marketId.equals(marketId) && r.date.equals(date) && r.session.equals(session));
    }

    /** Whether bets are taken: not a holiday and the session's close time on that date is ahead. */
    private static boolean open(Market m, LocalDate date, String session) {
        return m != null && !m.holidays.contains(date.getDayOfWeek())
                && LocalDateTime.of(date, m.closeOf(session)).isAfter(LocalDateTime.now());
    }

    /** A market by id or title (case-insensitive). */
    private Market market(String idOrTitle) {
        String key = or(trim(idOrTitle), "");
        return find(markets, m -> m.id.equals(key) || m.title.equalsIgnoreCase(key));
    }

    private JsonObject gameTypes() {
        return seed.getAsJsonObject("game_types");
    }

    private User byUsername(String username) {
        return find(users, u -> u.username.equals(username));
    }

    private User byMobile(String mobile) {
        return find(users, u -> u.mobile.equals(mobile));
    }

    private static <T> T find(List<T> list, Predicate<T> test) {
        for (T t : list) {
            if (test.test(t)) {
                return t;
            }
        }
        return null;
    }

    /** {current_page, last_page, data} of the 1-based page of 10. */
    private static JsonObject page(List<JsonObject> rows, String page) {
        int last = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int current = Math.max(1, number(or(page, "1")));
        JsonArray data = new JsonArray();
        rows.subList(Math.min(rows.size(), (current - 1) * PAGE_SIZE), Math.min(rows.size(), current * PAGE_SIZE)).forEach(data::add);
        return obj("current_page", current, "last_page", last, "data", data);
    }

    private static void check(boolean condition, String message) {
        if (!condition) {
            throw new Refusal(message, null);
        }
    }

    private static void checkActive(User u) {
        if ("suspended".equals(u.status)) {
            throw new Refusal("Your account is suspended", "suspended");
        }
    }

    private static boolean isSession(String s) {
        return "open".equals(s) || "close".equals(s);
    }

    private static LocalDate gameDate(String s) {
        return parse(s, GAME_DATE);
    }

    private static LocalDate parse(String s, DateTimeFormatter format) {
        try {
            return s == null ? null : LocalDate.parse(s.trim(), format);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static double parseAmount(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 1000 -> "1000", 12.5 -> "12.5", -50 -> "-50". */
    private static String fmt(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String or(String s, String otherwise) {
        return s == null ? otherwise : s;
    }

    /** A JSON object of key, value pairs; a null value is written as JSON null. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            with(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JsonObject with(JsonObject o, String key, Object value) {
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else {
            o.addProperty(key, (String) value);
        }
        return o;
    }

    private static JsonObject ok(String message) {
        return obj("success", true, "message", message);
    }

    private static JsonObject ok(String message, JsonElement data) {
        return obj("success", true, "message", message, "data", data);
    }

    private static JsonObject fail(String message) {
        return obj("success", false, "message", message);
    }

    private static MockResponse send(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }
}
