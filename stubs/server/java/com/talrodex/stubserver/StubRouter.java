/*
 * Keeps the data as one JSON tree read from the seed file, with sessions and uploads in side maps;
 * fnRoute, fnReset and fnState are synchronized, so they never run at once. fnRoute serves the key
 * paths as plain text, turns a seeded short-link code into a redirect, merges the decrypted "e"
 * field of LOCKED paths into the parameters, and refuses calls without a known session to paths
 * outside OPEN before handing the request to a handler. A null answer means raw bytes or a
 * redirect were set on the request. Stats are recomputed on each call, not stored.
 */
package com.talrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's API (stub server): the endpoints the app calls, one handler per family,
 * answering from in-memory state (seeded from stubs/server/seed.json) and the request.
 */
final class StubRouter {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneId.of("UTC"));
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/pb-key", "/pv-key", "/pv-phrase",
            "/api/managers/verify_user_name", "/api/users/validate_user_password", "/api/users/ldap_auth", "/api/me",
            "/api/request_feedback_for_shop_id", "/api/retrieve_feedback_context_shop", "/api/get_detailed_feedback_items",
            "/api/save_feedback_rating", "/api/save_feedback_detailed_rating", "/api/save_feedback_comment",
            "/api/upload_feedback_photo", "/api/contents/file", "/api/infra/url"));
    private static final Set<String> LOCKED = new HashSet<>(Arrays.asList("/api/users/validate_user_password",
            "/api/users/ldap_auth", "/api/managers/save_device_token", "/api/managers/update_device_token",
            "/api/requests/get_project_list", "/api/elasticsearch/overall_summary_by_sub_accounts",
            "/api/managers/current_loggedin_manager", "/api/feeds/assign", "/api/notes/create", "/api/comment",
            "/api/requests/overall_summary", "/api/feedbacks/save_feedback_queued", "/api/feedbackrequests/by_shop_v2",
            "/api/request_feedback_for_shop_id"));

    private final File fSeed;
    private final StubPgp oPgp;
    private final Map<String, String> hmSessions = new ConcurrentHashMap<>();
    private final Map<String, Object[]> hmFiles = new ConcurrentHashMap<>(); // file id -> {name, type, bytes}
    private final SecureRandom oRandom = new SecureRandom();
    private JsonObject oDb;
    private long nSeq;

    StubRouter(File fSeed, StubPgp oPgp) throws Exception {
        this.fSeed = fSeed;
        this.oPgp = oPgp;
        fnReset();
    }

    /** Loads the seed again: relative dates ("-3d", "-5h") become ISO times, derived keys are filled. */
    synchronized void fnReset() throws Exception {
        JsonObject oSeed = JsonParser.parseString(new String(Files.readAllBytes(fSeed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        hmSessions.clear();
        hmFiles.clear();
        nSeq = 0;
        for (String c : new String[]{"accounts", "brands", "groups", "shops", "managers", "users", "feeds", "offers", "feedback_requests", "support_feedbacks"}) {
            if (!oSeed.has(c)) oSeed.add(c, new JsonArray());
        }
        oDb = oSeed;
        for (JsonObject f : all("feeds")) fnPrepareFeed(f);
        for (JsonObject r : all("feedback_requests")) r.addProperty("created_date", fnDate(s(r, "created_date")));
    }

    /** The state as JSON, with the manager ids of the open sessions under "sessions" (for tests). */
    synchronized String fnState() {
        JsonObject o = oDb.deepCopy();
        o.add("sessions", j(new ArrayList<>(hmSessions.values())));
        return o.toString();
    }

    /** Fills the keys a feed derives: dates, brand, empty lists, feedback_request_data from its shop and customer. */
    private void fnPrepareFeed(JsonObject f) {
        JsonObject oShop = byId("shops", s(f, "feed_target_id"));
        f.addProperty("created_date", fnDate(s(f, "created_date")));
        f.addProperty("brand_id", s(oShop, "brand_id"));
        for (String k : new String[]{"status_id_list", "category_id_list", "tag_id_list", "assigned_to_id_list", "followers_id_list", "notes", "comments", "likes"}) {
            if (!f.has(k)) f.add(k, new JsonArray());
        }
        for (String k : new String[]{"feed_params", "tags"}) if (!f.has(k)) f.add(k, new JsonObject());
        if (!f.has("feed_type")) f.addProperty("feed_type", 1);
        if (!f.has("feed_by_type")) f.addProperty("feed_by_type", 1);
        f.addProperty("feed_target_entity", "shop");
        for (JsonElement e : f.getAsJsonArray("notes")) e.getAsJsonObject().addProperty("created_date", fnDate(s(e.getAsJsonObject(), "created_date")));
        for (JsonElement e : f.getAsJsonArray("comments")) e.getAsJsonObject().addProperty("created_date", fnDate(s(e.getAsJsonObject(), "created_date")));
        JsonObject oReq = new JsonObject();
        JsonObject oUser = byId("users", s(f, "feed_by_id"));
        if (oUser != null) oReq.addProperty("tag_private_user_name", s(oUser, "name"));
        if (oShop != null && oShop.has("hierarchy")) {
            for (Map.Entry<String, JsonElement> e : oShop.getAsJsonObject("hierarchy").entrySet()) {
                oReq.add("tag_private_group_" + e.getKey(), j(Arrays.asList(e.getValue().getAsString())));
            }
        }
        f.add("feedback_request_data", oReq);
    }

    private static String fnDate(String str) {
        if (!str.startsWith("-")) return str.isEmpty() ? ISO.format(Instant.now()) : str;
        long n = Long.parseLong(str.substring(1, str.length() - 1));
        return ISO.format(Instant.now().minus(n, str.endsWith("h") ? ChronoUnit.HOURS : ChronoUnit.DAYS));
    }

    // ---------------------------------------------------------------- JSON helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        JsonArray a = new JsonArray();
        for (Object x : (Collection<?>) v) a.add(j(x));
        return a;
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("code", 0);
        return o;
    }

    private static JsonObject err(int nCode, String strMessage) { return o("code", nCode, "error_message", strMessage); }

    /** A list value: JSON array, a JSON-array string, one plain string, or nothing. */
    static List<String> strs(JsonElement e) {
        List<String> arr = new ArrayList<>();
        if (e == null || e.isJsonNull()) return arr;
        if (e.isJsonPrimitive()) {
            String str = e.getAsString().trim();
            if (str.startsWith("[")) return strs(JsonParser.parseString(str));
            if (!str.isEmpty()) arr.add(str);
            return arr;
        }
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) arr.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        return arr;
    }

    private static JsonObject obj(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return e.getAsJsonObject();
        String str = e.getAsString().trim();
        return str.startsWith("{") ? JsonParser.parseString(str).getAsJsonObject() : null;
    }

    private static List<JsonObject> objs(JsonElement e) {
        List<JsonObject> arr = new ArrayList<>();
        if (e != null && e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) e = JsonParser.parseString(e.getAsString());
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) arr.add(x.getAsJsonObject());
        return arr;
    }

    private static int n(String str, int nDefault) {
        try { return str.isEmpty() ? nDefault : (int) Double.parseDouble(str); } catch (NumberFormatException e) { return nDefault; }
    }

    private static boolean b(String str) { return "true".equalsIgnoreCase(str) || "1".equals(str); }

    private List<JsonObject> all(String strColl) {
        List<JsonObject> arr = new ArrayList<>();
        for (JsonElement e : oDb.getAsJsonArray(strColl)) arr.add(e.getAsJsonObject());
        return arr;
    }

    private JsonObject byId(String strColl, String strId) {
        for (JsonElement e : oDb.getAsJsonArray(strColl)) if (strId.equals(s(e.getAsJsonObject(), "_id"))) return e.getAsJsonObject();
        return null;
    }

    private String fnNewId() { return String.format("65%022x", System.nanoTime() % 0xffffffffffffL * 1000 + (++nSeq)); }

    private static void fnSet(JsonObject o, String k, Collection<String> arr) { o.add(k, j(new ArrayList<>(arr))); }

    // ---------------------------------------------------------------- routing

    synchronized JsonObject fnRoute(StubServer.Req r) throws Exception {
        String p = r.strPath;
        JsonObject q = r.oParams;
        switch (p) {
            case "/pb-key": return fnRaw(r, oPgp.strPublicKey);
            case "/pv-key": return fnRaw(r, oPgp.strSecretKey);
            case "/pv-phrase": return fnRaw(r, oPgp.strPassPhrase);
        }
        // the deep-link redirector: a short link answers 302 with its long URL
        if (oDb.has("short_links")) for (JsonObject x : all("short_links")) if (p.equals(s(x, "code"))) { r.strLocation = s(x, "url"); return null; }
        if (LOCKED.contains(p)) {
            if (!q.has("e")) return err(1, "Request could not be read");
            JsonObject oPlain = JsonParser.parseString(oPgp.fnDecrypt(s(q, "e"))).getAsJsonObject();
            q.remove("e");
            q.remove("encryption_version");
            for (Map.Entry<String, JsonElement> e : oPlain.entrySet()) q.add(e.getKey().trim(), e.getValue());
        }
        JsonObject m = r.strSession == null ? null : byId("managers", String.valueOf(hmSessions.get(r.strSession)));
        if (!OPEN.contains(p) && m == null) return err(4053, "Session expired, please log in again");
        if (p.startsWith("/api/users/") || p.startsWith("/api/managers/") || p.equals("/api/me") || p.equals("/api/logout")
                || p.startsWith("/api/accounts/")) {
            return fnSession(r, q, m);
        }
        if (p.startsWith("/api/brands/") || p.startsWith("/api/configs/") || p.startsWith("/api/categories/")
                || p.startsWith("/api/api/datasetvalues/") || p.startsWith("/api/groups/by_id")
                || p.equals("/api/groups/hierarchy") || p.equals("/api/groups/children") || p.startsWith("/api/hierarchies/")) {
            return fnConfig(p, q, m);
        }
        if (p.startsWith("/api/feeds/") || p.equals("/api/feed_by_location") || p.equals("/api/notes/create")
                || p.equals("/api/comment") || p.equals("/api/like") || p.equals("/api/search/users")) {
            return fnFeeds(r, q, m);
        }
        if (p.startsWith("/api/uploaders/") || p.startsWith("/api/contents/") || p.startsWith("/api/infra/")) return fnFiles(r, q);
        if (p.startsWith("/api/shops/") || p.startsWith("/api/offer")) return fnShopsOffers(p, q, m);
        if (p.startsWith("/api/analytics/") || p.startsWith("/api/elasticsearch/") || p.startsWith("/api/groups/")
                || p.startsWith("/api/requests/")) {
            return fnAnalytics(p, q, m);
        }
        return fnRatingFlow(r, q, m);
    }

    private static JsonObject fnRaw(StubServer.Req r, String strText) {
        r.arrRaw = strText.getBytes(StandardCharsets.UTF_8);
        r.strRawType = "text/plain; charset=utf-8";
        return null;
    }

    // ---------------------------------------------------------------- A/B: login, session, accounts, dashboard

    private JsonObject fnManagerByName(String strUser, String strRealm) {
        for (JsonObject m : all("managers")) {
            String strServer = s(m, "server").isEmpty() ? "prod" : s(m, "server");
            if (s(m, "user_name").equalsIgnoreCase(strUser.trim()) && strServer.equals(strRealm)) return m;
        }
        return null;
    }

    private JsonObject fnManagerJson(JsonObject m) {
        JsonArray arrAccess = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("manager_access")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (!a.has("is_verified")) a.addProperty("is_verified", true);
            if (!a.has("created_date")) a.addProperty("created_date", ISO.format(Instant.now().minus(400, ChronoUnit.DAYS)));
            arrAccess.add(a);
        }
        return o("_id", s(m, "_id"), "user_name", s(m, "user_name"), "name", s(m, "name"), "phone_number", s(m, "phone_number"),
                "email_address", s(m, "email_address"), "reply_back_allowed", !m.has("reply_back_allowed") || m.get("reply_back_allowed").getAsBoolean(),
                "manager_access", arrAccess);
    }

    private JsonObject fnSession(StubServer.Req r, JsonObject q, JsonObject m) throws Exception {
        switch (r.strPath) {
            case "/api/managers/verify_user_name": {
                JsonObject oFound = fnManagerByName(s(q, "user_name"), r.strRealm);
                return ok("is_valid", oFound != null, "authentication", o("type", oFound != null && "ldap".equals(s(oFound, "auth_type")) ? "ldap" : "local"));
            }
            case "/api/users/validate_user_password":
            case "/api/users/ldap_auth": {
                JsonObject oFound = fnManagerByName(s(q, "user_name"), r.strRealm);
                boolean isLdap = r.strPath.endsWith("ldap_auth");
                if (oFound == null || !s(oFound, "password").equals(s(q, "password")) || isLdap != "ldap".equals(s(oFound, "auth_type"))) {
                    return err(1, "Invalid user name or password");
                }
                byte[] arrSid = new byte[16];
                oRandom.nextBytes(arrSid);
                String strSid = new java.math.BigInteger(1, arrSid).toString(16);
                hmSessions.put(strSid, s(oFound, "_id"));
                // Expires rather than Max-Age: java.net.HttpCookie takes a Max-Age-only cookie for an RFC 2965 one
                r.strSetCookie = StubServer.SESSION_COOKIE + "=" + strSid + "; Path=/; Expires="
                        + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneId.of("GMT")).plusDays(30)) + "; HttpOnly";
                JsonObject oUser = fnManagerJson(oFound);
                oUser.addProperty("verification_code", "");
                oUser.addProperty("verified_on", ISO.format(Instant.now().minus(300, ChronoUnit.DAYS)));
                oUser.addProperty("token_expires_on", ISO.format(Instant.now().plus(30, ChronoUnit.DAYS)));
                oUser.addProperty("created_at", ISO.format(Instant.now().minus(400, ChronoUnit.DAYS)));
                JsonObject oPlain = ok("success", true, "isUserValid", true, "userId", s(oFound, "_id"), "user", oUser);
                return ok("encryption_version", "v1", "e", oPgp.fnEncrypt(oPlain.toString()));
            }
            case "/api/me":
                if (m == null) return ok("isLoggedIn", false, "isManagerLoggedIn", false);
                return ok("isLoggedIn", false, "isManagerLoggedIn", true, "manager", fnManagerJson(m));
            case "/api/logout": {
                hmSessions.remove(r.strSession);
                String strDevice = s(q, "device_identifier");
                JsonArray arrKeep = new JsonArray();
                for (JsonObject d : objs(m.get("devices"))) if (!s(d, "device_identifier").equals(strDevice)) arrKeep.add(d);
                m.add("devices", arrKeep);
                return ok();
            }
            case "/api/managers/save_device_token":
            case "/api/managers/update_device_token": {
                if (s(q, "device_push_id").isEmpty()) return err(1, "device_push_id is required");
                JsonArray arrDevices = new JsonArray();
                boolean isSaved = false;
                for (JsonObject d : objs(m.get("devices"))) {
                    if (r.strPath.contains("update") && s(d, "device_push_id").equals(s(q, "device_push_id"))) {
                        d.remove("device_push_id"); // the app calls update_device_token to remove its token
                        isSaved = true;
                    } else if (!r.strPath.contains("update") && s(d, "device_identifier").equals(s(q, "device_identifier"))) {
                        d.addProperty("device_push_id", s(q, "device_push_id"));
                        isSaved = true;
                    }
                    arrDevices.add(d);
                }
                if (!isSaved && !r.strPath.contains("update")) arrDevices.add(o("device_type", s(q, "device_type"), "device_identifier", s(q, "device_identifier"), "device_push_id", s(q, "device_push_id")));
                m.add("devices", arrDevices);
                return ok();
            }
            case "/api/managers/current_loggedin_manager":
                m.add("current_selection", o("selected_id", s(q, "selected_id"), "manager_type", s(q, "manager_type"), "brand_id", s(q, "brand_id"), "app_version", s(q, "app_version")));
                return ok();
            case "/api/managers/list": {
                Set<String> setShops = ids(fnScopeShops(q, null));
                JsonArray arr = new JsonArray();
                for (JsonObject x : all("managers")) {
                    if (!java.util.Collections.disjoint(setShops, fnAllowedShops(x))) arr.add(o("_id", s(x, "_id"), "name", s(x, "name"), "email_address", s(x, "email_address")));
                }
                return ok("managers", arr);
            }
            case "/api/accounts/details_by_manager_id": {
                JsonObject x = byId("managers", s(q, "manager_id"));
                if (x == null) x = m;
                Set<String> setAccounts = new LinkedHashSet<>();
                boolean hasOther = false;
                for (JsonObject a : objs(x.get("manager_access"))) {
                    if (s(a, "manager_type").equals("3")) setAccounts.add(s(a, "account_id"));
                    else hasOther = true;
                }
                for (String strBrand : fnAllowedBrands(x)) setAccounts.add(s(byId("brands", strBrand), "account_id"));
                JsonArray arr = new JsonArray();
                for (String strId : setAccounts) {
                    JsonObject a = byId("accounts", strId);
                    if (a != null) arr.add(o("_id", strId, "name", s(a, "name"), "display_name", s(a, "display_name")));
                }
                return ok("account_details", arr, "has_other_access", hasOther);
            }
        }
        return err(1, "Unknown request " + r.strPath);
    }

    // ---------------------------------------------------------------- access and scope

    private Set<String> fnAllowedShops(JsonObject m) {
        Set<String> set = new HashSet<>();
        for (JsonObject a : objs(m.get("manager_access"))) {
            switch (n(s(a, "manager_type"), 0)) {
                case 1: set.add(s(a, "shop_id")); break;
                case 2: for (JsonObject x : all("shops")) if (s(x, "brand_id").equals(s(a, "brand_id"))) set.add(s(x, "_id")); break;
                case 3:
                    for (JsonObject x : all("shops")) if (s(byId("brands", s(x, "brand_id")), "account_id").equals(s(a, "account_id"))) set.add(s(x, "_id"));
                    break;
                case 7: set.addAll(ids(fnGroupShops(s(a, "group_id")))); break;
            }
        }
        return set;
    }

    private Set<String> fnAllowedBrands(JsonObject m) {
        Set<String> set = new LinkedHashSet<>();
        for (String strShop : fnAllowedShops(m)) set.add(s(byId("shops", strShop), "brand_id"));
        return set;
    }

    private static Set<String> ids(Collection<JsonObject> arr) {
        Set<String> set = new LinkedHashSet<>();
        for (JsonObject x : arr) set.add(s(x, "_id"));
        return set;
    }

    private List<String> fnSubGroups(String strGroup) {
        List<String> arr = new ArrayList<>(Arrays.asList(strGroup));
        for (int i = 0; i < arr.size(); i++) for (JsonObject g : all("groups")) if (s(g, "parent_id").equals(arr.get(i))) arr.add(s(g, "_id"));
        return arr;
    }

    private List<JsonObject> fnGroupShops(String strGroup) {
        List<String> arrGroups = fnSubGroups(strGroup);
        return all("shops").stream().filter(x -> arrGroups.contains(s(x, "group_id"))).collect(Collectors.toList());
    }

    /** Shops of the request's scope (shop list, shop, groups, group, brand), seen by the manager, matching hierarchy filters. */
    private List<JsonObject> fnScopeShops(JsonObject q, JsonObject m) {
        List<JsonObject> arr;
        List<String> arrShopIds = strs(q.get("shop_id_list"));
        List<String> arrGroupIds = strs(q.get("group_id_list"));
        String strType = s(q, "type");
        if (!arrShopIds.isEmpty()) arr = all("shops").stream().filter(x -> arrShopIds.contains(s(x, "_id"))).collect(Collectors.toList());
        else if (!s(q, "shop_id").isEmpty() && !strType.equals("group")) arr = all("shops").stream().filter(x -> s(x, "_id").equals(s(q, "shop_id"))).collect(Collectors.toList());
        else if (!arrGroupIds.isEmpty()) { arr = new ArrayList<>(); for (String g : arrGroupIds) arr.addAll(fnGroupShops(g)); }
        else if (!s(q, "group_id").isEmpty()) arr = fnGroupShops(s(q, "group_id"));
        else if (!s(q, "brand_id").isEmpty()) arr = all("shops").stream().filter(x -> s(x, "brand_id").equals(s(q, "brand_id"))).collect(Collectors.toList());
        else arr = all("shops");
        if (m != null) {
            Set<String> setAllowed = fnAllowedShops(m);
            arr.removeIf(x -> !setAllowed.contains(s(x, "_id")));
        }
        List<JsonObject> arrStack = new ArrayList<>(objs(q.get("hierarchy_stack")));
        JsonObject oFilter = obj(q.get("custom_filter_list"));
        if (oFilter != null) arrStack.add(o("field_id", s(oFilter, "field"), "group_key", j(Arrays.asList(s(oFilter, "value")))));
        for (JsonObject oLevel : arrStack) {
            List<String> arrKeys = strs(oLevel.get("group_key"));
            String strField = s(oLevel, "field_id");
            if (strField.isEmpty() || arrKeys.isEmpty()) continue;
            arr.removeIf(x -> !arrKeys.contains(s(x.getAsJsonObject("hierarchy"), strField)));
        }
        return arr;
    }

    /** {from, to} in millis from yyyyMMdd[HHmmss] (8-digit "to" = end of that day); unbounded when missing. */
    private static long[] fnRange(JsonObject q) {
        return new long[]{fnTime(s(q, "from"), false), fnTime(s(q, "to"), true)};
    }

    private static long fnTime(String str, boolean isEnd) {
        try {
            ZoneId z = ZoneId.systemDefault();
            if (str.matches("\\d{14}")) return LocalDateTime.parse(str, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).atZone(z).toInstant().toEpochMilli() + (isEnd ? 999 : 0);
            if (str.matches("\\d{8}")) {
                LocalDate d = LocalDate.parse(str, DateTimeFormatter.BASIC_ISO_DATE);
                return (isEnd ? d.plusDays(1) : d).atStartOfDay(z).toInstant().toEpochMilli() - (isEnd ? 1 : 0);
            }
        } catch (Exception e) {
            // unparseable: unbounded
        }
        return isEnd ? Long.MAX_VALUE : Long.MIN_VALUE;
    }

    private static long fnMillis(JsonObject x) {
        try { return Instant.parse(s(x, "created_date")).toEpochMilli(); } catch (Exception e) { return 0; }
    }

    private List<JsonObject> fnScopeFeeds(List<JsonObject> arrShops, long[] arrRange) {
        Set<String> setShops = ids(arrShops);
        return all("feeds").stream().filter(f -> setShops.contains(s(f, "feed_target_id"))
                && fnMillis(f) >= arrRange[0] && fnMillis(f) <= arrRange[1]).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- ratings

    private static Double fnRating(JsonObject f) {
        String str = s(f.getAsJsonObject("feed_params"), "primary_rating");
        try { return str.isEmpty() ? null : Double.valueOf(str); } catch (NumberFormatException e) { return null; }
    }

    /** 1 promoter/positive, 0 passive, -1 detractor/negative, by the brand's rater scale. */
    private static int fnClass(int nRater, double d) {
        switch (nRater) {
            case 3: case 10: return d >= 9 ? 1 : d >= 7 ? 0 : -1;
            case 4: return d >= 4 ? 1 : d >= 3 ? 0 : -1;
            case 5: return d >= 3 ? 1 : d >= 2 ? 0 : -1;
            default: return d > 0 ? 1 : d < 0 ? -1 : 0;
        }
    }

    private static double r2(double d) { return Math.round(d * 100) / 100.0; }

    private int fnRater(String strBrand) { return n(s(byId("brands", strBrand), "main_rater_type"), 3); }

    /** Aggregates of the shops' feeds and feedback requests in the range, with scope labels. */
    private JsonObject fnStats(String strName, String strBrand, String strGroup, String strShop, List<JsonObject> arrShops, long[] arrRange) {
        return fnStatsOf(strName, strBrand, strGroup, strShop, arrShops, fnScopeFeeds(arrShops, arrRange), arrRange);
    }

    private JsonObject fnStatsOf(String strName, String strBrand, String strGroup, String strShop, List<JsonObject> arrShops,
                                 List<JsonObject> arrFeeds, long[] arrRange) {
        int nRater = fnRater(strBrand);
        int nRated = 0, nProm = 0, nPass = 0, nDetr = 0;
        double dSum = 0;
        Map<String, Integer> hmHist = new java.util.TreeMap<>();
        for (JsonObject f : arrFeeds) {
            Double d = fnRating(f);
            if (d == null) continue;
            nRated++;
            dSum += d;
            int c = fnClass(nRater, d);
            if (c > 0) nProm++; else if (c == 0) nPass++; else nDetr++;
            hmHist.merge(String.valueOf(d.intValue()), 1, Integer::sum);
        }
        Set<String> setShops = ids(arrShops);
        List<JsonObject> arrRequests = all("feedback_requests").stream().filter(x -> setShops.contains(s(x, "shop_id"))
                && fnMillis(x) >= arrRange[0] && fnMillis(x) <= arrRange[1]).collect(Collectors.toList());
        long nReqRated = arrRequests.stream().filter(x -> !s(x, "feedback_id").isEmpty()).count();
        long nEmails = arrRequests.stream().filter(x -> !s(x, "email").isEmpty()).count();
        long nSms = arrRequests.stream().filter(x -> !s(x, "phone").isEmpty()).count();
        JsonArray arrHist = new JsonArray();
        for (Map.Entry<String, Integer> e : hmHist.entrySet()) {
            arrHist.add(o("primary_rating", Integer.valueOf(e.getKey()), "rating", Integer.valueOf(e.getKey()), "number_of_users_rated", e.getValue()));
        }
        double dP = nRated == 0 ? 0 : 100.0 * nProm / nRated, dN = nRated == 0 ? 0 : 100.0 * nPass / nRated, dD = nRated == 0 ? 0 : 100.0 * nDetr / nRated;
        JsonObject oBrand = byId("brands", strBrand);
        return o("name", strName, "display_name", strName, "brand_id", strBrand, "group_id", strGroup, "shop_id", strShop,
                "brand_name", s(oBrand, "name"), "brand_display_name", s(oBrand, "name"), "main_rater_type", nRater,
                "number_of_users_rated", nRated, "number_of_users_rated_primary_rating", nRated, "total_number_of_users_rated_primary_rating", nRated,
                "sum_primary_rating", dSum, "total_of_sum_primary_rating", dSum, "average_rating", nRated == 0 ? 0 : r2(dSum / nRated),
                "number_of_users_positive_rated", nProm, "number_of_users_negative_rated", nDetr,
                "promoters", nProm, "passives", nPass, "detractors", nDetr, "promoters_percentage", r2(dP), "passives_percentage", r2(dN),
                "detractors_percentage", r2(dD), "net_promoter_score", r2(dP - dD),
                "number_of_user_contacted", arrRequests.size(), "responded", nReqRated,
                "responded_percentage", arrRequests.isEmpty() ? 0 : r2(100.0 * nReqRated / arrRequests.size()),
                "number_of_request_generated", arrRequests.size(), "number_of_request_generated_rated", nReqRated,
                "number_of_emails_sent", nEmails, "number_of_sms_sent", nSms, "email_sent", nEmails, "sms_sent", nSms,
                "number_of_unique_sent", arrRequests.size(), "number_of_unique_delivered", arrRequests.size(), "number_of_unique_bounced", 0,
                "rated_mobile", nRated, "rated_ipad", 0, "buyers", 0, "visitors", 0, "primary_rating_details", arrHist);
    }

    private JsonObject fnShopStats(JsonObject x, long[] arrRange) {
        return fnStats(s(x, "name"), s(x, "brand_id"), s(x, "group_id"), s(x, "_id"), Arrays.asList(x), arrRange);
    }

    private JsonObject fnGroupStats(JsonObject g, long[] arrRange, JsonObject m) {
        List<JsonObject> arrShops = fnGroupShops(s(g, "_id"));
        if (m != null) { Set<String> setAllowed = fnAllowedShops(m); arrShops.removeIf(x -> !setAllowed.contains(s(x, "_id"))); }
        return fnStats(s(g, "name"), s(g, "brand_id"), s(g, "_id"), "", arrShops, arrRange);
    }

    private JsonObject fnBrandStats(String strBrand, long[] arrRange, JsonObject m) {
        JsonObject q = o("brand_id", strBrand);
        return fnStats(s(byId("brands", strBrand), "name"), strBrand, "", "", fnScopeShops(q, m), arrRange);
    }

    private JsonArray fnTrends(List<JsonObject> arrShops, String strBrand, int nType, long[] arrRange) {
        ZoneId z = ZoneId.systemDefault();
        Map<ZonedDateTime, List<JsonObject>> hmBuckets = new java.util.TreeMap<>();
        for (JsonObject f : fnScopeFeeds(arrShops, arrRange)) {
            ZonedDateTime t = Instant.ofEpochMilli(fnMillis(f)).atZone(z);
            t = nType == 0 ? t.truncatedTo(ChronoUnit.HOURS) : t.truncatedTo(ChronoUnit.DAYS);
            if (nType == 2) t = t.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            if (nType == 3) t = t.withDayOfMonth(1);
            if (nType == 4) t = t.withDayOfYear(1);
            hmBuckets.computeIfAbsent(t, k -> new ArrayList<>()).add(f);
        }
        JsonArray arr = new JsonArray();
        for (Map.Entry<ZonedDateTime, List<JsonObject>> e : hmBuckets.entrySet()) {
            JsonObject oStats = fnStatsOf("", strBrand, "", "", arrShops, e.getValue(), arrRange);
            String strTime = ISO.format(e.getKey().toInstant());
            arr.add(o("_id", strTime, "brand_id", strBrand, "time", strTime, "main_rater_type", fnRater(strBrand),
                    "number_of_users_rated", oStats.get("number_of_users_rated"), "number_of_users_rated_primary_rating", oStats.get("number_of_users_rated"),
                    "net_promoter_score", oStats.get("net_promoter_score"), "promoters", oStats.get("promoters"), "passives", oStats.get("passives"),
                    "detractors", oStats.get("detractors"), "average_rating", oStats.get("average_rating"),
                    "sum_primary_rating", oStats.get("sum_primary_rating"), "primary_rating_details", oStats.get("primary_rating_details")));
        }
        return arr;
    }


    // ---------------------------------------------------------------- C/D: brand configuration, hierarchy

    private JsonObject fnConfig(String p, JsonObject q, JsonObject m) {
        JsonObject oBrand = byId("brands", s(q, "brand_id"));
        switch (p) {
            case "/api/brands/list": {
                JsonArray arr = new JsonArray();
                for (String strId : fnAllowedBrands(m)) {
                    JsonObject x = byId("brands", strId);
                    if (!s(q, "account_id").isEmpty() && !s(q, "account_id").equals(s(x, "account_id"))) continue;
                    arr.add(o("_id", strId, "account_id", s(x, "account_id"), "name", s(x, "name"), "is_stats_v4_enabled", x.get("is_stats_v4_enabled"),
                            "elasticsearch_enabled", x.get("elasticsearch_enabled"), "main_rater_type", x.get("main_rater_type"),
                            "show_on_dashboard", !x.has("show_on_dashboard") || x.get("show_on_dashboard").getAsBoolean(),
                            "project_info", o("project_status", n(s(x, "project_status"), 1))));
                }
                return ok("brands", arr);
            }
            case "/api/groups/by_id": {
                JsonObject g = byId("groups", s(q, "group_id"));
                return g == null ? err(1, "Group not found") : ok("group", g.deepCopy());
            }
        }
        if (oBrand == null) return err(1, "Brand not found");
        switch (p) {
            case "/api/brands/by_id": {
                JsonObject x = oBrand.deepCopy();
                x.remove("datasets");
                return ok("brand", x);
            }
            case "/api/brands/status_list_v2": return ok("status_list", oBrand.get("status_list"));
            case "/api/brands/tag_list": return ok("tag_list", oBrand.get("tag_list"));
            case "/api/categories/list": return ok("category_list", oBrand.get("category_list"));
            case "/api/brands/field_definitions":
                return ok("accordions_list", oBrand.get("accordions_list"), "field_definitions", oBrand.get("field_definitions"));
            case "/api/configs/module_config_v2":
                return ok("module_configuration_v2", oBrand.has("module_configuration_v2") ? oBrand.get("module_configuration_v2")
                        : o("inbox", o("sub_modules", o("chat", o("visible", true)))));
            case "/api/configs/detailed_feedback_items": return ok("rating_parameters", fnQuestions(oBrand));
            case "/api/api/datasetvalues/list": {
                JsonArray arr = new JsonArray();
                JsonObject oSets = oBrand.getAsJsonObject("datasets");
                for (JsonObject v : objs(oSets == null ? null : oSets.get(s(q, "dataset_id")))) {
                    JsonObject x = v.deepCopy();
                    x.addProperty("dataset_id", s(q, "dataset_id"));
                    x.addProperty("brand_id", s(oBrand, "_id"));
                    arr.add(x);
                }
                return ok("dataset_values", arr);
            }
            case "/api/groups/hierarchy": {
                JsonArray arr = new JsonArray();
                Set<String> setSeen = fnSeenGroups(m);
                for (JsonObject g : all("groups")) {
                    if (s(g, "brand_id").equals(s(oBrand, "_id")) && s(g, "parent_id").isEmpty() && setSeen.contains(s(g, "_id"))) {
                        arr.add(o("_id", s(g, "_id"), "name", s(g, "name"), "brand_id", s(g, "brand_id"), "level", s(g, "level"), "group_key", s(g, "group_key")));
                    }
                }
                return ok("groups", arr);
            }
            case "/api/groups/children": {
                JsonArray arr = new JsonArray();
                List<String> arrParents = strs(q.get("group_id_list"));
                Set<String> setSeen = fnSeenGroups(m), setShops = fnAllowedShops(m);
                for (JsonObject g : all("groups")) {
                    if (arrParents.contains(s(g, "parent_id")) && setSeen.contains(s(g, "_id"))) {
                        arr.add(o("_id", s(g, "_id"), "name", s(g, "name"), "brand_id", s(g, "brand_id"), "level", s(g, "level"), "group_key", s(g, "group_key")));
                    }
                }
                if (arr.size() > 0) return ok("children", arr, "children_type", "groups");
                for (JsonObject x : all("shops")) {
                    if (arrParents.contains(s(x, "group_id")) && setShops.contains(s(x, "_id"))) {
                        arr.add(o("_id", s(x, "_id"), "name", s(x, "name"), "brand_id", s(x, "brand_id"), "app_id", s(x, "app_id"), "level", "shop"));
                    }
                }
                return ok("children", arr, "children_type", "shops");
            }
            case "/api/hierarchies/custom_search": {
                Set<String> setValues = new java.util.TreeSet<>();
                String strText = s(q, "search_text").toLowerCase();
                for (JsonObject x : fnScopeShops(o("brand_id", s(oBrand, "_id")), m)) {
                    JsonObject h = x.getAsJsonObject("hierarchy");
                    String strValue = s(h, s(q, "level"));
                    if (strValue.isEmpty() || !strValue.toLowerCase().contains(strText)) continue;
                    if (s(q, "parent_key").isEmpty() || s(h, s(q, "parent_key")).equals(s(q, "parent_value"))) setValues.add(strValue);
                }
                return ok("possible_values", j(setValues));
            }
        }
        return err(1, "Unknown request " + p);
    }

    /** Groups holding at least one shop the manager sees. */
    private Set<String> fnSeenGroups(JsonObject m) {
        Set<String> set = new HashSet<>();
        for (String strShop : fnAllowedShops(m)) {
            String strGroup = s(byId("shops", strShop), "group_id");
            while (!strGroup.isEmpty() && set.add(strGroup)) strGroup = s(byId("groups", strGroup), "parent_id");
        }
        return set;
    }

    /** Detailed questions of a brand without the main question: [{field_id, question}]. */
    private static JsonArray fnQuestions(JsonObject oBrand) {
        JsonArray arr = new JsonArray();
        for (JsonObject d : objs(oBrand.get("detailed_feedback_items"))) {
            if (!s(d, "field_id").equals("primary_rating") && !b(s(d, "is_deleted"))) arr.add(o("field_id", s(d, "field_id"), "question", s(d, "question")));
        }
        return arr;
    }

    // ---------------------------------------------------------------- E: feeds and feed actions

    private JsonArray fnPick(JsonObject oBrand, String strList, List<String> arrIds) {
        JsonArray arr = new JsonArray();
        List<JsonObject> arrAll = new ArrayList<>();
        for (JsonObject x : objs(oBrand == null ? null : oBrand.get(strList))) {
            arrAll.add(x);
            for (int i = 0; i < arrAll.size(); i++) for (JsonObject c : objs(arrAll.get(i).get("children"))) if (!arrAll.contains(c)) arrAll.add(c);
        }
        for (String strId : arrIds) {
            for (JsonObject x : arrAll) {
                if (s(x, "uuid").equals(strId)) {
                    JsonObject y = x.deepCopy();
                    y.remove("children");
                    arr.add(y);
                }
            }
        }
        return arr;
    }

    private JsonObject fnFeedJson(JsonObject f, JsonObject m) {
        JsonObject x = f.deepCopy();
        JsonObject oBrand = byId("brands", s(f, "brand_id"));
        x.add("status_details", fnPick(oBrand, "status_list", strs(f.get("status_id_list"))));
        x.add("tag_details", fnPick(oBrand, "tag_list", strs(f.get("tag_id_list"))));
        x.add("category_details", fnPick(oBrand, "category_list", strs(f.get("category_id_list"))));
        x.addProperty("like_count", f.getAsJsonArray("likes").size());
        x.addProperty("comment_count", f.getAsJsonArray("comments").size());
        boolean isLiked = false;
        for (JsonObject l : objs(f.get("likes"))) isLiked |= m != null && s(l, "liked_by_id").equals(s(m, "_id"));
        x.addProperty("is_liked_by_me", isLiked);
        x.remove("notes");
        return x;
    }

    private JsonObject fnShopJson(JsonObject x) {
        JsonObject y = x.deepCopy();
        JsonObject oStats = fnShopStats(x, new long[]{Long.MIN_VALUE, Long.MAX_VALUE});
        y.add("average_rating", oStats.get("average_rating"));
        y.add("average_rating_parameters", o("total_users_rated", oStats.get("number_of_users_rated"),
                "number_of_positive_rating", oStats.get("number_of_users_positive_rated")));
        y.add("detailed_feedback_items", fnQuestions(byId("brands", s(x, "brand_id"))));
        y.add("offers", j(all("offers").stream().filter(f -> s(f, "shop_id").equals(s(x, "_id"))).collect(Collectors.toList())));
        return y;
    }

    private JsonObject fnPersonJson(JsonObject x) {
        return o("_id", s(x, "_id"), "name", s(x, "name"), "user_name", s(x, "user_name"), "photo_url", s(x, "photo_url"),
                "email_address", s(x, "email_address"), "phone_number", s(x, "phone_number"), "tag_customer_id", s(x, "tag_customer_id"),
                "manager_access", x.has("manager_access") ? fnManagerJson(x).get("manager_access") : new JsonArray());
    }

    /** FeedList: feeds plus the shops, users and managers they name. */
    private JsonObject fnFeedList(List<JsonObject> arrPage, JsonObject m, String strLastId) {
        JsonArray arrFeeds = new JsonArray(), arrShops = new JsonArray(), arrUsers = new JsonArray(), arrManagers = new JsonArray();
        Set<String> setSeen = new HashSet<>();
        for (JsonObject f : arrPage) {
            arrFeeds.add(fnFeedJson(f, m));
            if (setSeen.add(s(f, "feed_target_id"))) {
                JsonObject x = byId("shops", s(f, "feed_target_id"));
                if (x != null) arrShops.add(fnShopJson(x));
            }
            List<String> arrPeople = new ArrayList<>(Arrays.asList(s(f, "feed_by_id")));
            arrPeople.addAll(strs(f.get("assigned_to_id_list")));
            arrPeople.addAll(strs(f.get("followers_id_list")));
            for (JsonObject c : objs(f.get("comments"))) arrPeople.add(s(c, "commented_by_id"));
            for (String strId : arrPeople) {
                if (!setSeen.add(strId)) continue;
                JsonObject u = byId("users", strId);
                if (u != null) arrUsers.add(fnPersonJson(u));
                JsonObject x = byId("managers", strId);
                if (x != null) arrManagers.add(fnPersonJson(x));
            }
        }
        return ok("feed", arrFeeds, "shops", arrShops, "users", arrUsers, "managers", arrManagers, "last_id", strLastId);
    }

    private static <T> List<T> fnPage(List<T> arr, int nPage, int nLimit) {
        int nFrom = Math.max(0, (Math.max(nPage, 1) - 1) * nLimit);
        return nFrom >= arr.size() ? new ArrayList<>() : arr.subList(nFrom, Math.min(arr.size(), nFrom + nLimit));
    }

    /** Feeds of the scope matching the inbox filters, newest first. */
    private List<JsonObject> fnFilterFeeds(JsonObject q, JsonObject m) {
        List<JsonObject> arr = fnScopeFeeds(fnScopeShops(q, m), fnRange(q));
        if (!s(q, "user_id").isEmpty()) arr.removeIf(f -> !s(f, "feed_by_id").equals(s(q, "user_id")));
        for (String k : new String[]{"assigned_to_id_list", "status_id_list", "category_id_list", "tag_id_list"}) {
            List<String> arrWanted = strs(q.get(k));
            if (!arrWanted.isEmpty()) arr.removeIf(f -> java.util.Collections.disjoint(arrWanted, strs(f.get(k))));
        }
        List<String> arrLevels = strs(q.get("primary_rating_levels"));
        if (!arrLevels.isEmpty()) {
            arr.removeIf(f -> {
                Double d = fnRating(f);
                if (d == null) return true;
                int c = fnClass(fnRater(s(f, "brand_id")), d);
                for (String strLevel : arrLevels) {
                    String l = strLevel.toLowerCase();
                    if (l.matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(l) == d
                            : (c > 0 && (l.startsWith("promoter") || l.startsWith("positive") || l.startsWith("happy")))
                            || (c == 0 && (l.startsWith("passive") || l.startsWith("neutral")))
                            || (c < 0 && (l.startsWith("detractor") || l.startsWith("negative") || l.startsWith("unhappy")))) return false;
                }
                return true;
            });
        }
        arr.sort(Comparator.comparingLong(StubRouter::fnMillis).reversed());
        return arr;
    }

    private JsonObject fnFeeds(StubServer.Req r, JsonObject q, JsonObject m) {
        String p = r.strPath;
        if (p.equals("/api/feeds/list")) {
            List<JsonObject> arrPage = fnPage(fnFilterFeeds(q, m), n(s(q, "page_number"), 1), n(s(q, "limit"), 25));
            return fnFeedList(arrPage, m, arrPage.isEmpty() ? "" : s(arrPage.get(arrPage.size() - 1), "_id"));
        }
        if (p.equals("/api/feed_by_location")) {
            List<JsonObject> arrShops = fnNearShops(q, fnScopeShops(new JsonObject(), m));
            List<JsonObject> arr = arrShops.isEmpty() ? arrShops : fnFilterFeeds(o("shop_id_list", j(new ArrayList<>(ids(arrShops)))), m);
            return fnAfter(arr, s(q, "last_id"), n(s(q, "page_size"), 25), a -> fnFeedList(a, m, a.isEmpty() ? "" : s(a.get(a.size() - 1), "_id")));
        }
        if (p.equals("/api/search/users")) {
            String strText = s(q, "search_text").toLowerCase();
            String strField = s(q, "search_type").equals("phone_number") ? "phone_number" : "name";
            Set<String> setUsers = new LinkedHashSet<>();
            for (JsonObject f : fnScopeFeeds(fnScopeShops(q, m), new long[]{Long.MIN_VALUE, Long.MAX_VALUE})) setUsers.add(s(f, "feed_by_id"));
            List<JsonObject> arr = new ArrayList<>();
            for (String strId : setUsers) {
                JsonObject u = byId("users", strId);
                if (u != null && s(u, strField).toLowerCase().contains(strText)) {
                    arr.add(o("user_id", strId, "name", s(u, "name"), "phone_number", s(u, "phone_number"), "email_address", s(u, "email_address")));
                }
            }
            int nLimit = n(s(q, "limit"), 10);
            int nFrom = n(s(q, "from"), 0);
            return ok("data", j(arr.subList(Math.min(nFrom, arr.size()), Math.min(arr.size(), nFrom + nLimit))));
        }
        JsonObject f = byId("feeds", s(q, "feed_id"));
        if (f == null) return err(1, "Feed not found");
        if (!fnAllowedShops(m).contains(s(f, "feed_target_id"))) return ok("has_access", false);
        String strNow = ISO.format(Instant.now());
        switch (p) {
            case "/api/feeds/by_id_v4":
            case "/api/feeds/by_id_v3": {
                JsonObject oBrand = byId("brands", s(f, "brand_id"));
                JsonObject x = fnFeedJson(f, m);
                x.remove("tags"); // the detail answers tags beside the feed; a copy inside it would replace the parsed ones (FragmentFeedHome)
                JsonObject oTags = f.getAsJsonObject("tags").deepCopy();
                for (Map.Entry<String, JsonElement> e : f.getAsJsonObject("feedback_request_data").entrySet()) {
                    if (e.getKey().startsWith("tag_private_group_")) oTags.add(e.getKey(), e.getValue());
                }
                JsonArray arrManagers = new JsonArray();
                Set<String> setNamed = new HashSet<>(strs(f.get("assigned_to_id_list")));
                setNamed.addAll(strs(f.get("followers_id_list")));
                for (JsonObject y : objs(f.get("notes"))) setNamed.add(s(y, "created_by"));
                for (JsonObject y : all("managers")) {
                    if (setNamed.contains(s(y, "_id")) || fnAllowedShops(y).contains(s(f, "feed_target_id"))) arrManagers.add(fnPersonJson(y));
                }
                JsonObject oList = fnFeedList(Arrays.asList(f), m, "");
                return ok("feed", x, "shops", oList.get("shops"), "users", oList.get("users"), "managers", arrManagers, "tags", oTags,
                        "detailed_feedback_items", oBrand.get("detailed_feedback_items"), "notes", f.get("notes"),
                        "tag_details", x.get("tag_details"), "category_details", x.get("category_details"), "status_details", x.get("status_details"));
            }
            case "/api/notes/create":
                if (s(q, "text").trim().isEmpty()) return err(1, "Note text is required");
                f.getAsJsonArray("notes").add(o("_id", fnNewId(), "created_by", s(m, "_id"), "text", s(q, "text"), "type", s(q, "type"), "created_date", strNow));
                return ok();
            case "/api/comment": {
                if (s(q, "comment_text").trim().isEmpty()) return err(1, "Comment text is required");
                String strId = fnNewId();
                f.getAsJsonArray("comments").add(o("_id", strId, "commented_by_id", s(m, "_id"), "commented_by_type", 2, "name", s(m, "name"),
                        "comment_text", s(q, "comment_text"), "created_date", strNow));
                return ok("comment_id", strId);
            }
            case "/api/like": {
                JsonArray arrLikes = new JsonArray();
                for (JsonObject l : objs(f.get("likes"))) if (!s(l, "liked_by_id").equals(s(m, "_id"))) arrLikes.add(l);
                if (r.strMethod.equals("POST")) arrLikes.add(o("_id", fnNewId(), "liked_by_id", s(m, "_id"), "liked_by_type", 2, "created_date", strNow));
                f.add("likes", arrLikes);
                return ok("like_count", arrLikes.size());
            }
            case "/api/feeds/assign": return fnAssign(f, q);
        }
        return err(1, "Unknown request " + p);
    }

    /** PUT feeds/assign: status (1), categories (2), tags (3), assignees (4), closure form (7), followers (8). */
    private JsonObject fnAssign(JsonObject f, JsonObject q) {
        JsonObject oBrand = byId("brands", s(f, "brand_id"));
        switch (s(q, "tag_type")) {
            case "1": {
                List<String> arrIds = strs(q.get("status_id_list"));
                if (arrIds.isEmpty() || fnPick(oBrand, "status_list", arrIds).size() == 0) return err(1, "Unknown status");
                fnSet(f, "status_id_list", arrIds.subList(0, 1));
                f.addProperty("interaction_status", s(fnPick(oBrand, "status_list", arrIds).get(0).getAsJsonObject(), "name"));
                return ok();
            }
            case "2": fnSet(f, "category_id_list", strs(q.get("category_id_list"))); return ok();
            case "3": {
                if (!s(q, "tag_name").trim().isEmpty()) {
                    String strName = s(q, "tag_name").trim(), strId = null;
                    for (JsonObject t : objs(oBrand.get("tag_list"))) if (s(t, "name").equalsIgnoreCase(strName)) strId = s(t, "uuid");
                    if (strId == null) {
                        strId = java.util.UUID.randomUUID().toString();
                        oBrand.getAsJsonArray("tag_list").add(o("uuid", strId, "name", strName));
                    }
                    Set<String> set = new LinkedHashSet<>(strs(f.get("tag_id_list")));
                    set.add(strId);
                    fnSet(f, "tag_id_list", set);
                    return ok("tag_id", strId);
                }
                fnSet(f, "tag_id_list", strs(q.get("tag_id_list")));
                return ok();
            }
            case "4":
            case "8": {
                String k = s(q, "tag_type").equals("4") ? "assigned_to_id_list" : "followers_id_list";
                Set<String> set = new LinkedHashSet<>(strs(f.get(k)));
                List<String> arrIds = strs(q.get(k));
                if (b(s(q, k.startsWith("assigned") ? "is_remove_assignee" : "is_remove_follower"))) set.removeAll(arrIds);
                else set.addAll(arrIds);
                fnSet(f, k, set);
                return ok();
            }
            case "7": {
                JsonObject oFields = obj(q.get("lw_custom_field"));
                if (oFields == null) return err(1, "lw_custom_field is required");
                for (Map.Entry<String, JsonElement> e : oFields.entrySet()) f.getAsJsonObject("tags").add(e.getKey(), fnDateField(e.getValue()));
                return ok();
            }
        }
        return err(1, "Unknown tag_type");
    }

    /** The form sends a picked date as {"Date":"d-M-yyyy"}; it is stored (and answered) as RFC 3339. */
    private static JsonElement fnDateField(JsonElement e) {
        JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
        if (o == null || !o.has("Date") || !s(o, "Date").matches("\\d{1,2}-\\d{1,2}-\\d{4}")) return e;
        String[] arr = s(o, "Date").split("-");
        return o("Date", String.format("%s-%02d-%02dT00:00:00.000Z", arr[2], Integer.parseInt(arr[1]), Integer.parseInt(arr[0])));
    }

    private static JsonObject fnAfter(List<JsonObject> arr, String strLastId, int nSize, java.util.function.Function<List<JsonObject>, JsonObject> fnOut) {
        int nFrom = 0;
        for (int i = 0; i < arr.size(); i++) if (s(arr.get(i), "_id").equals(strLastId)) nFrom = i + 1;
        List<JsonObject> arrPage = arr.subList(Math.min(nFrom, arr.size()), Math.min(arr.size(), nFrom + nSize));
        JsonObject oOut = fnOut.apply(arrPage);
        oOut.addProperty("last_id", nFrom + nSize >= arr.size() ? "" : s(arrPage.get(arrPage.size() - 1), "_id"));
        return oOut;
    }

    private List<JsonObject> fnNearShops(JsonObject q, List<JsonObject> arrShops) {
        if (s(q, "lat").isEmpty() || s(q, "lng").isEmpty()) return arrShops;
        double dLat = Double.parseDouble(s(q, "lat")), dLng = Double.parseDouble(s(q, "lng")), dR = n(s(q, "r"), 5000);
        return arrShops.stream().filter(x -> {
            JsonArray c = x.has("loc") ? x.getAsJsonObject("loc").getAsJsonArray("coordinates") : null;
            if (c == null) return false;
            double a = Math.toRadians(c.get(1).getAsDouble() - dLat), o = Math.toRadians(c.get(0).getAsDouble() - dLng);
            double h = Math.sin(a / 2) * Math.sin(a / 2) + Math.cos(Math.toRadians(dLat)) * Math.cos(Math.toRadians(c.get(1).getAsDouble())) * Math.sin(o / 2) * Math.sin(o / 2);
            return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) <= dR;
        }).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- F: files

    private String fnStoreFile(StubServer.Req r) {
        if (r.arrFiles.isEmpty()) return null;
        Object[] arrFile = r.arrFiles.get(0);
        String strId = fnNewId();
        hmFiles.put(strId, new Object[]{arrFile[1], arrFile[2], arrFile[3]});
        return strId;
    }

    private JsonObject fnFiles(StubServer.Req r, JsonObject q) {
        if (r.strPath.equals("/api/uploaders/multimedia_file_upload")) {
            String strId = fnStoreFile(r);
            return strId == null ? err(1, "No file part") : ok("file_id", strId, "url", r.strBaseUrl + "/api/contents/file?file_id=" + strId);
        }
        String strId = s(q, "file_id");
        if (r.strPath.equals("/api/infra/url")) strId = s(q, "file_url").replaceAll(".*file_id=", "");
        Object[] arrFile = hmFiles.get(strId);
        if (arrFile == null) return err(1, "File not found");
        r.arrRaw = (byte[]) arrFile[2];
        r.strRawType = (String) arrFile[1];
        return null;
    }

    // ---------------------------------------------------------------- H: shops and offers

    private JsonObject fnOfferJson(JsonObject x) {
        JsonObject y = x.deepCopy();
        JsonObject oShop = byId("shops", s(x, "shop_id"));
        if (oShop != null && oShop.has("loc")) y.add("loc", oShop.get("loc"));
        y.addProperty("brand_name", s(byId("brands", s(oShop, "brand_id")), "name"));
        if (!y.has("shop_id_list")) y.add("shop_id_list", j(Arrays.asList(s(x, "shop_id"))));
        return y;
    }

    private JsonObject fnShopsOffers(String p, JsonObject q, JsonObject m) {
        switch (p) {
            case "/api/shops/search": {
                String strText = s(q, "txt").toLowerCase();
                List<JsonObject> arr = fnScopeShops(q, m);
                arr.removeIf(x -> !s(x, "name").toLowerCase().contains(strText));
                JsonArray arrOut = new JsonArray();
                for (JsonObject x : fnPage(arr, n(s(q, "page_number"), 1), 20)) arrOut.add(o("_id", s(x, "_id"), "brand_id", s(x, "brand_id"), "name", s(x, "name")));
                return ok("shops", arrOut);
            }
            case "/api/shops/by_location_with_filters": {
                String strText = s(q, "name").toLowerCase();
                List<String> arrCategories = strs(q.get("category_list"));
                List<JsonObject> arr = fnNearShops(q, all("shops"));
                arr.removeIf(x -> !s(x, "name").toLowerCase().contains(strText) || (!arrCategories.isEmpty() && !arrCategories.contains(s(x, "category"))));
                return fnAfter(arr, s(q, "last_id"), 20, a -> ok("shops", j(a.stream().map(x -> fnShopJson(x)).collect(Collectors.toList()))));
            }
            case "/api/shops/by_id": {
                JsonObject x = byId("shops", s(q, "shop_id"));
                return x == null ? err(1, "Shop not found") : ok("shop", fnShopJson(x));
            }
        }
        boolean isAll = b(s(q, "include_disabled"));
        boolean isApprovedOnly = b(s(q, "exclude_unapproved"));
        Predicate<JsonObject> fnShown = x -> (isAll || !x.has("is_enabled") || x.get("is_enabled").getAsBoolean())
                && (!isApprovedOnly || !x.has("is_approved") || x.get("is_approved").getAsBoolean());
        switch (p) {
            case "/api/offers": {
                Set<String> setShops = !s(q, "shop_id").isEmpty() ? new HashSet<>(Arrays.asList(s(q, "shop_id"))) : ids(fnScopeShops(q, null));
                return ok("offers", j(all("offers").stream().filter(x -> fnShown.test(x) && setShops.contains(s(x, "shop_id")))
                        .map(this::fnOfferJson).collect(Collectors.toList())));
            }
            case "/api/offers/search": {
                String strText = s(q, "txt").toLowerCase();
                List<String> arrCategories = strs(q.get("category_list"));
                Set<String> setShops = ids(fnNearShops(q, all("shops")));
                List<JsonObject> arr = all("offers").stream().filter(x -> fnShown.test(x) && setShops.contains(s(x, "shop_id"))
                        && (s(x, "title") + " " + s(x, "sub_title")).toLowerCase().contains(strText)
                        && (arrCategories.isEmpty() || !java.util.Collections.disjoint(arrCategories, strs(x.get("product_category")))))
                        .collect(Collectors.toList());
                Set<String> setUsed = new LinkedHashSet<>();
                for (JsonObject x : arr) setUsed.add(s(x, "shop_id"));
                return ok("offers", j(arr.stream().map(this::fnOfferJson).collect(Collectors.toList())),
                        "shops", j(setUsed.stream().map(x -> fnShopJson(byId("shops", x))).collect(Collectors.toList())));
            }
            case "/api/offer_by_id": {
                JsonObject x = byId("offers", s(q, "offer_id"));
                if (x == null || !fnShown.test(x)) return err(1, "Offer not found");
                return ok("offer", fnOfferJson(x), "shops", j(Arrays.asList(fnShopJson(byId("shops", s(x, "shop_id"))))));
            }
        }
        return err(1, "Unknown request " + p);
    }

    // ---------------------------------------------------------------- G: analytics

    private List<String> fnLevels(JsonObject oBrand) {
        JsonObject oAlias = oBrand == null ? null : oBrand.getAsJsonObject("hierarchy_list_alias");
        if (oAlias == null || oAlias.size() == 0) return new ArrayList<>();
        return strs(oAlias.entrySet().iterator().next().getValue().getAsJsonObject().get("values"));
    }

    private String fnScopeBrand(JsonObject q, List<JsonObject> arrShops) {
        if (!s(q, "brand_id").isEmpty()) return s(q, "brand_id");
        if (!s(q, "group_id").isEmpty()) return s(byId("groups", s(q, "group_id")), "brand_id");
        return arrShops.isEmpty() ? "" : s(arrShops.get(0), "brand_id");
    }

    private String fnScopeName(JsonObject q, String strBrand) {
        if (!s(q, "shop_id").isEmpty() && !s(q, "type").equals("group")) return s(byId("shops", s(q, "shop_id")), "name");
        if (!s(q, "group_id").isEmpty()) return s(byId("groups", s(q, "group_id")), "name");
        return s(byId("brands", strBrand), "name");
    }

    private JsonObject fnManagerDetails(JsonObject q, JsonObject m) {
        JsonObject x = byId("managers", s(q, "manager_id"));
        if (x == null) x = m;
        String strAccount = s(q, "account_id");
        long[] arrRange = fnRange(q);
        JsonArray arrBrands = new JsonArray(), arrGroups = new JsonArray(), arrShops = new JsonArray();
        JsonObject oConfigs = new JsonObject();
        Set<String> setBrands = new LinkedHashSet<>();
        boolean isAccountManager = false;
        for (JsonObject a : objs(x.get("manager_access"))) {
            int nType = n(s(a, "manager_type"), 0);
            if (nType == 3) {
                for (JsonObject y : all("brands")) if (s(y, "account_id").equals(s(a, "account_id"))) setBrands.add(s(y, "_id"));
                isAccountManager |= s(a, "account_id").equals(strAccount) || strAccount.isEmpty();
            }
            if (nType == 2) setBrands.add(s(a, "brand_id"));
            JsonObject g = nType == 7 ? byId("groups", s(a, "group_id")) : null;
            JsonObject y = nType == 1 ? byId("shops", s(a, "shop_id")) : null;
            String strBrand = g != null ? s(g, "brand_id") : y != null ? s(y, "brand_id") : "";
            if (!strAccount.isEmpty() && !strBrand.isEmpty() && !strAccount.equals(s(byId("brands", strBrand), "account_id"))) continue;
            if (g != null) arrGroups.add(fnGroupStats(g, arrRange, null));
            if (y != null) arrShops.add(fnShopStats(y, arrRange));
            if (!strBrand.isEmpty()) oConfigs.add(strBrand, o("detailed_feedback_items", byId("brands", strBrand).get("detailed_feedback_items")));
        }
        for (String strBrand : setBrands) {
            JsonObject y = byId("brands", strBrand);
            if (y == null || (!strAccount.isEmpty() && !strAccount.equals(s(y, "account_id")))) continue;
            arrBrands.add(fnBrandStats(strBrand, arrRange, x));
            oConfigs.add(strBrand, o("detailed_feedback_items", y.get("detailed_feedback_items")));
        }
        String strAccountName = s(byId("accounts", strAccount), "display_name");
        return ok("rating_details", o("brands", arrBrands, "groups", arrGroups, "shops", arrShops, "configurations", oConfigs),
                "account_name", strAccountName, "is_account_manager", isAccountManager);
    }

    private JsonObject fnAnalytics(String p, JsonObject q, JsonObject m) {
        long[] arrRange = fnRange(q);
        switch (p) {
            case "/api/analytics/by_manager_id":
            case "/api/analytics/by_manager_and_account_id":
            case "/api/requests/get_project_list":
                return fnManagerDetails(q, m);
            case "/api/elasticsearch/overall_summary_by_sub_accounts": {
                String strRater = s(q, "rater_type").toLowerCase();
                JsonObject oBrands = new JsonObject(), oSummary = new JsonObject();
                for (String strBrand : fnAllowedBrands(m)) {
                    JsonObject y = byId("brands", strBrand);
                    int nRater = n(s(y, "main_rater_type"), 3);
                    boolean isNps = nRater == 3 || nRater == 10, isLitmus = nRater == 0 || nRater == 1;
                    if (!s(q, "account_id").isEmpty() && !s(q, "account_id").equals(s(y, "account_id"))) continue;
                    if ((strRater.contains("nps") && !isNps) || (strRater.contains("litmus") && !isLitmus)
                            || (strRater.contains("other") && (isNps || nRater == 1))) continue; // the app counts only 1 as litmus
                    JsonObject oStats = fnBrandStats(strBrand, arrRange, m);
                    oBrands.add(strBrand, o("_id", strBrand, "name", s(y, "name"), "main_rater_type", nRater));
                    oSummary.add(strBrand, o("rating_trends", o("current", o("promoters", oStats.get("promoters"), "detractors", oStats.get("detractors"),
                            "passives", oStats.get("passives"), "average_rating", oStats.get("average_rating"), "doc_count", oStats.get("number_of_users_rated")))));
                }
                return ok("overall_summary_details", o("brands", oBrands, "overall_summary", oSummary));
            }
        }
        List<JsonObject> arrShops = fnScopeShops(q, m);
        String strBrand = fnScopeBrand(q, arrShops);
        JsonObject oBrand = byId("brands", strBrand);
        switch (p) {
            case "/api/elasticsearch/overall_ratings_summary":
                return ok("rating_details", fnStats(fnScopeName(q, strBrand), strBrand, s(q, "group_id"),
                        s(q, "type").equals("group") ? "" : s(q, "shop_id"), arrShops, arrRange));
            case "/api/analytics/journey_metrics":
            case "/api/groups/journey_metrics":
                return ok("user_journey_metrics", fnStats(fnScopeName(q, strBrand), strBrand, s(q, "group_id"), s(q, "shop_id"), arrShops, arrRange));
            case "/api/requests/overall_summary": {
                JsonObject oStats = fnStats(fnScopeName(q, strBrand), strBrand, "", s(q, "shop_id"), arrShops, arrRange);
                oStats.addProperty("key", "current");
                return ok("response", j(Arrays.asList(oStats)));
            }
            case "/api/analytics/trends_data_rating_summary":
            case "/api/groups/trends_data_rating_summary":
            case "/api/elasticsearch/trends_data_rating_summary":
                return ok("response", fnTrends(arrShops, strBrand, n(s(q, "trend_type"), 1), arrRange));
            case "/api/analytics/current_score_trends": {
                ZoneId z = ZoneId.systemDefault();
                ZonedDateTime t = ZonedDateTime.now(z), d = t.truncatedTo(ChronoUnit.DAYS);
                ZonedDateTime w = d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), mo = d.withDayOfMonth(1), y = d.withDayOfYear(1);
                ZonedDateTime[][] arrPeriods = {{d, t}, {d.minusDays(1), d}, {w, t}, {w.minusWeeks(1), w}, {mo, t}, {mo.minusMonths(1), mo}, {y, t}, {y.minusYears(1), y}};
                String[] arrNames = {"today", "yesterday", "this_week", "last_week", "this_month", "last_month", "this_year", "last_year"};
                JsonObject oTrends = new JsonObject();
                for (int i = 0; i < arrNames.length; i++) {
                    JsonObject oStats = fnStats("", strBrand, "", "", arrShops,
                            new long[]{arrPeriods[i][0].toInstant().toEpochMilli(), arrPeriods[i][1].toInstant().toEpochMilli() - (i % 2 == 1 ? 1 : 0)});
                    JsonArray arrHist = new JsonArray();
                    for (JsonObject h : objs(oStats.get("primary_rating_details"))) arrHist.add(o("rating", h.get("rating"), "number_of_users_rated", h.get("number_of_users_rated")));
                    // A period without ratings has no bucket (the app divides by the bucket's count)
                    oTrends.add(arrNames[i], j(oStats.get("number_of_users_rated").getAsInt() == 0 ? new ArrayList<JsonObject>() : Arrays.asList(o("promoters", oStats.get("promoters"), "passives", oStats.get("passives"), "detractors", oStats.get("detractors"),
                            "average_rating", oStats.get("average_rating"), "number_of_users_rated", oStats.get("number_of_users_rated"), "primary_rating_details", arrHist))));
                }
                return ok("trends_data", oTrends);
            }
            case "/api/analytics/leaderboard_summary": {
                List<JsonObject> arrRows = new ArrayList<>();
                for (JsonObject x : arrShops) {
                    JsonObject oStats = fnShopStats(x, arrRange);
                    if (oStats.get("number_of_users_rated").getAsInt() > 0) arrRows.add(oStats);
                }
                arrRows.sort(Comparator.comparingDouble((JsonObject x) -> x.get("average_rating").getAsDouble()).reversed());
                List<JsonObject> arrBottom = new ArrayList<>(arrRows);
                java.util.Collections.reverse(arrBottom);
                return ok("top_touchpoints", j(arrRows.subList(0, Math.min(5, arrRows.size()))),
                        "bottom_touchpoints", j(arrBottom.subList(0, Math.min(5, arrBottom.size()))), "total_count", arrShops.size());
            }
            case "/api/analytics/issues": {
                List<JsonObject> arrFeeds = fnScopeFeeds(arrShops, arrRange);
                List<JsonObject> arrIssues = new ArrayList<>();
                for (JsonObject st : objs(oBrand == null ? null : oBrand.get("status_list"))) {
                    long nCount = arrFeeds.stream().filter(f -> strs(f.get("status_id_list")).contains(s(st, "uuid"))).count();
                    arrIssues.add(o("id", s(st, "uuid"), "name", s(st, "name"), "count", nCount));
                }
                int nLimit = n(s(q, "limit"), 0);
                return ok("issue_details", j(nLimit > 0 ? fnPage(arrIssues, n(s(q, "page_number"), 1), nLimit) : arrIssues));
            }
            case "/api/requests/get_child_summary": return fnChildSummary(q, arrShops, strBrand, oBrand, arrRange);
            case "/api/elasticsearch/overall_summary":
            case "/api/analytics/overall_summary_by_brand":
            case "/api/groups/overall_summary_by_group": {
                List<JsonObject> arrRows = new ArrayList<>();
                for (JsonObject x : arrShops) {
                    JsonObject oStats = fnShopStats(x, arrRange);
                    oStats.addProperty("_id", s(x, "_id"));
                    arrRows.add(oStats);
                }
                int nLimit = n(s(q, "limit"), 100);
                if (s(q, "last_id").isEmpty() && !s(q, "page_number").isEmpty()) {
                    List<JsonObject> arrPage = fnPage(arrRows, n(s(q, "page_number"), 1), nLimit);
                    return ok("shop_rating_details", j(arrPage), "last_id", arrPage.size() < nLimit ? "" : s(arrPage.get(arrPage.size() - 1), "_id"));
                }
                return fnAfter(arrRows, s(q, "last_id"), nLimit, a -> ok("shop_rating_details", j(a)));
            }
            case "/api/groups/children_new": {
                String strParent = !s(q, "group_id").isEmpty() ? s(q, "group_id") : strs(q.get("shop_id_list")).isEmpty() ? "" : null;
                List<JsonObject> arrRows = new ArrayList<>();
                Set<String> setSeen = fnSeenGroups(m);
                if (strParent != null) {
                    for (JsonObject g : all("groups")) {
                        if (s(g, "brand_id").equals(strBrand) && s(g, "parent_id").equals(strParent) && setSeen.contains(s(g, "_id"))) {
                            arrRows.add(fnGroupStats(g, arrRange, m));
                        }
                    }
                }
                if (arrRows.isEmpty()) for (JsonObject x : arrShops) arrRows.add(fnShopStats(x, arrRange));
                return ok("data", j(fnPage(arrRows, n(s(q, "page_number"), 1), n(s(q, "limit"), 100))));
            }
        }
        return err(1, "Unknown request " + p);
    }

    /** Summary of the next hierarchy level below hierarchy_stack (groups), or of the touchpoints there. */
    private JsonObject fnChildSummary(JsonObject q, List<JsonObject> arrShops, String strBrand, JsonObject oBrand, long[] arrRange) {
        JsonArray arrGroups = new JsonArray(), arrShopsOut = new JsonArray();
        JsonObject oSummary = new JsonObject();
        if (b(s(q, "is_all_touchpoint_selected"))) {
            int nLimit = n(s(q, "limit"), 100);
            for (JsonObject x : fnPage(arrShops, n(s(q, "page_number"), 1), nLimit)) {
                arrShopsOut.add(o("_id", s(x, "_id"), "name", s(x, "name"), "brand_id", s(x, "brand_id")));
                oSummary.add(s(x, "_id"), o("RatingsSummary", o("current", fnShopStats(x, arrRange))));
            }
        } else {
            Set<String> setUsed = new HashSet<>();
            for (JsonObject l : objs(q.get("hierarchy_stack"))) setUsed.add(s(l, "field_id"));
            String strLevel = null;
            for (String l : fnLevels(oBrand)) if (strLevel == null && !setUsed.contains(l)) strLevel = l;
            Map<String, List<JsonObject>> hmByKey = new LinkedHashMap<>();
            for (JsonObject x : arrShops) {
                String strKey = strLevel == null ? "" : s(x.getAsJsonObject("hierarchy"), strLevel);
                if (!strKey.isEmpty()) hmByKey.computeIfAbsent(strKey, k -> new ArrayList<>()).add(x);
            }
            for (Map.Entry<String, List<JsonObject>> e : hmByKey.entrySet()) {
                JsonObject g = null;
                for (JsonObject y : all("groups")) {
                    if (s(y, "brand_id").equals(strBrand) && s(y, "level").equals(strLevel) && s(y, "group_key").equals(e.getKey())) g = y;
                }
                String strId = g == null ? e.getKey() : s(g, "_id");
                arrGroups.add(o("_id", strId, "name", e.getKey(), "brand_id", strBrand, "group_key", e.getKey(), "level", strLevel));
                oSummary.add(e.getKey(), o("RatingsSummary", o("current", fnStats(e.getKey(), strBrand, strId, "", e.getValue(), arrRange))));
            }
        }
        return ok("response", o("groups", arrGroups, "shops", arrShopsOut, "summary", oSummary));
    }

    // ---------------------------------------------------------------- I/J: customer rating flow, requests, support

    private JsonObject fnCustomer(String strName, String strEmail, String strPhone, String strCustomerId) {
        if (strName.isEmpty() && strEmail.isEmpty() && strPhone.isEmpty()) return null;
        for (JsonObject u : all("users")) {
            if ((!strEmail.isEmpty() && strEmail.equalsIgnoreCase(s(u, "email_address"))) || (!strPhone.isEmpty() && strPhone.equals(s(u, "phone_number")))) return u;
        }
        JsonObject u = o("_id", fnNewId(), "name", strName, "email_address", strEmail, "phone_number", strPhone, "tag_customer_id", strCustomerId);
        oDb.getAsJsonArray("users").add(u);
        return u;
    }

    private JsonObject fnNewRequest(JsonObject oShop, JsonObject u, JsonObject q, String strEmail, String strPhone) {
        String strToken = java.util.UUID.randomUUID().toString().replace("-", "");
        JsonObject x = o("_id", fnNewId(), "token", strToken, "shop_id", s(oShop, "_id"), "user_id", s(u, "_id"), "email", strEmail,
                "phone", strPhone, "created_date", ISO.format(Instant.now()));
        JsonObject oTags = new JsonObject();
        for (Map.Entry<String, JsonElement> e : q.entrySet()) if (e.getKey().startsWith("tag_")) oTags.add(e.getKey(), e.getValue());
        x.add("tags", oTags);
        oDb.getAsJsonArray("feedback_requests").add(x);
        return ok("feedback_request_token", strToken);
    }

    private JsonObject fnRequestByToken(String strToken) {
        for (JsonObject x : all("feedback_requests")) if (!strToken.isEmpty() && s(x, "token").equals(strToken)) return x;
        return null;
    }

    private JsonObject fnRatingFlow(StubServer.Req r, JsonObject q, JsonObject m) {
        String p = r.strPath;
        switch (p) {
            case "/api/request_feedback_for_shop_id": {
                JsonObject oShop = byId("shops", s(q, "shopId"));
                if (oShop == null) return err(1, "Shop not found");
                JsonObject u = fnCustomer(s(q, "name"), s(q, "userEmail"), s(q, "userPhone"), "");
                return fnNewRequest(oShop, u, q, s(q, "userEmail"), s(q, "userPhone"));
            }
            case "/api/feedbackrequests/by_shop_v2": {
                JsonObject oShop = null;
                for (JsonObject x : all("shops")) if (s(x, "app_id").equals(s(q, "appId"))) oShop = x;
                if (oShop == null) return err(1, "Unknown app id");
                if (s(q, "userEmail").isEmpty() && s(q, "userPhone").isEmpty()) return err(1, "An email address or a phone number is required");
                JsonObject u = fnCustomer(s(q, "name"), s(q, "userEmail"), s(q, "userPhone"), s(q, "customer_id"));
                return fnNewRequest(oShop, u, q, s(q, "userEmail"), s(q, "userPhone"));
            }
            case "/api/retrieve_feedback_context_shop": {
                JsonObject x = fnRequestByToken(s(q, "feedback_request_token"));
                JsonObject oShop = x == null ? null : byId("shops", s(x, "shop_id"));
                if (oShop == null) return err(1, "Invalid feedback request");
                return ok("shop", o("_id", s(oShop, "_id"), "app_id", s(oShop, "app_id"), "name", s(oShop, "name")));
            }
            case "/api/get_detailed_feedback_items": {
                JsonObject oShop = byId("shops", s(q, "shop_id"));
                return oShop == null ? err(1, "Shop not found") : ok("rating_parameters", fnQuestions(byId("brands", s(oShop, "brand_id"))));
            }
            case "/api/save_feedback_rating": {
                JsonObject oShop = byId("shops", s(q, "shop_id"));
                if (oShop == null || s(q, "rating").isEmpty()) return err(1, "shop_id and rating are required");
                JsonObject x = fnRequestByToken(s(q, "feedback_request_token"));
                JsonArray arrStatus = byId("brands", s(oShop, "brand_id")).getAsJsonArray("status_list");
                String strId = fnNewId();
                JsonObject f = o("_id", strId, "feed_target_id", s(oShop, "_id"), "feed_by_id", x == null ? "" : s(x, "user_id"),
                        "feed_params", o("primary_rating", s(q, "rating"), "comments", "", "img_url", "", "detailed_rating", new JsonArray()),
                        "status_id_list", j(arrStatus == null || arrStatus.size() == 0 ? new ArrayList<>() : Arrays.asList(s(arrStatus.get(0).getAsJsonObject(), "uuid"))),
                        "tags", x == null ? new JsonObject() : x.get("tags"));
                if (!s(q, "lat").isEmpty()) f.add("loc", o("coordinates", j(Arrays.asList(Double.valueOf(s(q, "lng")), Double.valueOf(s(q, "lat"))))));
                fnPrepareFeed(f);
                oDb.getAsJsonArray("feeds").add(f);
                if (x != null) x.addProperty("feedback_id", strId);
                return ok("feedback_id", strId);
            }
            case "/api/feedbacks/save_feedback_queued":
                if (s(q, "comments").trim().isEmpty()) return err(1, "A description is required");
                q.addProperty("manager_id", s(m, "_id"));
                q.addProperty("created_date", ISO.format(Instant.now()));
                oDb.getAsJsonArray("support_feedbacks").add(q);
                return ok();
        }
        JsonObject f = byId("feeds", s(q, "feedback_id"));
        if (f == null) return err(1, "Feedback not found");
        JsonObject oParams = f.getAsJsonObject("feed_params");
        switch (p) {
            case "/api/save_feedback_detailed_rating":
                oParams.add("detailed_rating", j(objs(q.get("rating_parameter"))));
                return ok();
            case "/api/save_feedback_comment":
                oParams.addProperty("comments", s(q, "comments"));
                return ok();
            case "/api/upload_feedback_photo": {
                String strId = fnStoreFile(r);
                if (strId == null) return err(1, "No photo part");
                oParams.addProperty("img_url", r.strBaseUrl + "/api/contents/file?file_id=" + strId);
                return ok("img_url", oParams.get("img_url"));
            }
        }
        return err(1, "Unknown request " + p);
    }
}
