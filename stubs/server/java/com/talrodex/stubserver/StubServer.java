package com.talrodex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (stub server): HTTPS on 127.0.0.1 (default port 443) with the
 * certificate the app pins (res/raw/talrodex.pem, key in stubs/server/talrodex-key.pem), in-memory
 * state seeded from stubs/server/seed.json, the PGP exchange of the real API, cookie sessions.
 * Paths are relative to the project root, or to the system property stubserver.root.
 * Run alone: java -Djdk.net.hosts.file=stubs/hosts -cp ... com.talrodex.stubserver.StubServer [port]
 */
public class StubServer {
    static final String SESSION_COOKIE = "stub_sid";
    private static StubPgp oPgp;

    private final int nPort;
    private final File fRoot;
    private HttpsServer oServer;
    private ExecutorService oPool;
    private StubRouter oRouter;

    public StubServer() { this(443); }

    public StubServer(int nPort) {
        this.nPort = nPort;
        this.fRoot = new File(System.getProperty("stubserver.root", "."));
    }

    public int getPort() { return oServer == null ? nPort : oServer.getAddress().getPort(); }

    /** Loads the seed, makes the PGP key pair (once per JVM) and starts serving. */
    public synchronized void start() throws Exception {
        if (oServer != null) return;
        synchronized (StubServer.class) {
            if (oPgp == null) oPgp = new StubPgp(System.getProperty("stubserver.passphrase", "stub-server-passphrase"));
        }
        oRouter = new StubRouter(new File(fRoot, "stubs/server/seed.json"), oPgp);
        oServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), nPort), 50);
        oServer.setHttpsConfigurator(new HttpsConfigurator(fnSslContext(
                new File(fRoot, "src/main/res/raw/talrodex.pem"), new File(fRoot, "stubs/server/talrodex-key.pem"))));
        oServer.createContext("/", this::fnHandle);
        oPool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        oServer.setExecutor(oPool);
        oServer.start();
    }

    public synchronized void stop() {
        if (oServer == null) return;
        oServer.stop(0);
        oPool.shutdownNow();
        oServer = null;
    }

    /** Puts the state back to the seed and drops every session. */
    public void reset() throws Exception { oRouter.fnReset(); }

    /** The server's state as JSON (see StubRouter.fnState). */
    public String fnState() { return oRouter.fnState(); }

    public static void main(String[] args) throws Exception {
        StubServer oStub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        oStub.start();
        System.out.println("Stub server on https://127.0.0.1:" + oStub.getPort());
    }

    private static SSLContext fnSslContext(File fCert, File fKey) throws Exception {
        Certificate oCert;
        try (InputStream in = new FileInputStream(fCert)) {
            oCert = CertificateFactory.getInstance("X.509", "SUN").generateCertificate(in);
        }
        String strPem = new String(Files.readAllBytes(fKey.toPath()), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----|\\s", "");
        PrivateKey oKey = KeyFactory.getInstance("RSA", "SunRsaSign")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(strPem)));
        char[] arrPass = "stub".toCharArray();
        KeyStore oStore = KeyStore.getInstance("PKCS12", "SUN");
        oStore.load(null, null);
        oStore.setKeyEntry("stub", oKey, arrPass, new Certificate[]{oCert});
        KeyManagerFactory oKmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        oKmf.init(oStore, arrPass);
        SSLContext oContext = SSLContext.getInstance("TLS", "SunJSSE");
        oContext.init(oKmf.getKeyManagers(), null, null);
        return oContext;
    }

    /** One request as the router sees it: path without the rateus/cs prefix, merged parameters, files. */
    static final class Req {
        String strMethod, strPath, strRealm, strBaseUrl, strSession;
        JsonObject oParams = new JsonObject();
        final List<Object[]> arrFiles = new ArrayList<>(); // {field name, file name, content type, bytes}
        String strSetCookie, strRawType, strLocation;
        byte[] arrRaw;
    }

    private void fnHandle(HttpExchange oEx) {
        byte[] arrOut;
        String strType = "application/json; charset=utf-8";
        int nStatus = 200;
        try {
            Req r = new Req();
            byte[] arrBody = oEx.getRequestBody().readAllBytes();
            r.strMethod = oEx.getRequestMethod().toUpperCase(Locale.ROOT);
            String strHost = String.valueOf(oEx.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            String strPath = oEx.getRequestURI().getRawPath();
            String strPrefix = "";
            for (String p : new String[]{"/rateus", "/cs"}) {
                if (strPath.equals(p) || strPath.startsWith(p + "/")) {
                    strPrefix = p;
                    strPath = strPath.substring(p.length());
                }
            }
            r.strPath = strPath.replaceAll("/+$", "");
            r.strRealm = strHost.startsWith("app-india.") ? "india"
                    : strHost.startsWith("staging.") ? (strPrefix.isEmpty() ? "demo" : "staging") : "prod";
            r.strBaseUrl = "https://" + oEx.getRequestHeaders().getFirst("Host") + (strPrefix.isEmpty() ? "" : "/rateus");
            String strCookies = oEx.getRequestHeaders().getFirst("Cookie");
            if (strCookies != null) {
                for (String c : strCookies.split("[;,]")) { // plain or RFC 2965 style ($Version="1", name="value")
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) r.strSession = kv[1].replace("\"", "");
                }
            }
            fnParseForm(r.oParams, oEx.getRequestURI().getRawQuery());
            String strContentType = String.valueOf(oEx.getRequestHeaders().getFirst("Content-Type"));
            String strBody = new String(arrBody, StandardCharsets.UTF_8).trim();
            if (strContentType.startsWith("multipart/")) {
                fnParseMultipart(r, arrBody, strContentType);
            } else if (strBody.startsWith("{")) {
                for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(strBody).getAsJsonObject().entrySet()) {
                    r.oParams.add(e.getKey().trim(), e.getValue());
                }
            } else {
                fnParseForm(r.oParams, strBody);
            }
            JsonObject oData = oRouter.fnRoute(r);
            if (r.strSetCookie != null) oEx.getResponseHeaders().add("Set-Cookie", r.strSetCookie);
            if (r.strLocation != null) {
                nStatus = 302;
                oEx.getResponseHeaders().add("Location", r.strLocation);
                arrOut = new byte[0];
            } else if (r.arrRaw != null) {
                arrOut = r.arrRaw;
                strType = r.strRawType;
            } else {
                JsonObject oWrap = new JsonObject();
                oWrap.add("data", oData);
                arrOut = oWrap.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            JsonObject oErr = new JsonObject(), oWrap = new JsonObject();
            oErr.addProperty("code", 1);
            oErr.addProperty("error_message", "Server error: " + t);
            oWrap.add("data", oErr);
            arrOut = oWrap.toString().getBytes(StandardCharsets.UTF_8);
        }
        try {
            oEx.getResponseHeaders().set("Content-Type", strType);
            oEx.sendResponseHeaders(nStatus, arrOut.length == 0 ? -1 : arrOut.length);
            if (arrOut.length > 0) {
                try (OutputStream os = oEx.getResponseBody()) {
                    os.write(arrOut);
                }
            }
        } catch (Exception e) {
            // client went away
        } finally {
            oEx.close();
        }
    }

    /** Form/query text into params; a bare name (null value) is left out; a[] lists and a[0][b] nesting kept. */
    private static void fnParseForm(JsonObject oParams, String strForm) throws Exception {
        if (strForm == null || strForm.isEmpty()) return;
        for (String strPair : strForm.split("&")) {
            int i = strPair.indexOf('=');
            if (i < 0) continue;
            fnPut(oParams, URLDecoder.decode(strPair.substring(0, i), "UTF-8").trim(),
                    URLDecoder.decode(strPair.substring(i + 1), "UTF-8"));
        }
    }

    static void fnPut(JsonObject oRoot, String strKey, String strValue) {
        int i = strKey.indexOf('[');
        if (i <= 0) {
            oRoot.addProperty(strKey, strValue);
            return;
        }
        List<String> arrSegs = new ArrayList<>();
        arrSegs.add(strKey.substring(0, i));
        for (String s : strKey.substring(i + 1).split("\\[")) arrSegs.add(s.replace("]", ""));
        JsonElement oCur = oRoot;
        for (int k = 0; k < arrSegs.size(); k++) {
            String strSeg = arrSegs.get(k);
            boolean isLast = k == arrSegs.size() - 1;
            JsonElement oNew = isLast ? new JsonPrimitive(strValue)
                    : arrSegs.get(k + 1).matches("\\d*") ? new JsonArray() : new JsonObject();
            if (oCur.isJsonObject()) {
                JsonObject o = oCur.getAsJsonObject();
                JsonElement oChild = o.get(strSeg);
                if (isLast || oChild == null || oChild.isJsonPrimitive()) o.add(strSeg, oChild = oNew);
                oCur = oChild;
            } else {
                JsonArray a = oCur.getAsJsonArray();
                if (strSeg.isEmpty()) {
                    a.add(oNew);
                    oCur = oNew;
                } else {
                    int n = Integer.parseInt(strSeg);
                    while (a.size() <= n) a.add(JsonNull.INSTANCE);
                    if (isLast || a.get(n).isJsonNull()) a.set(n, oNew);
                    oCur = a.get(n);
                }
            }
        }
    }

    private static void fnParseMultipart(Req r, byte[] arrBody, String strContentType) {
        String strBoundary = strContentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] arrSep = ("--" + strBoundary).getBytes(StandardCharsets.ISO_8859_1);
        int nPos = fnIndexOf(arrBody, arrSep, 0);
        while (nPos >= 0) {
            int nStart = nPos + arrSep.length;
            int nNext = fnIndexOf(arrBody, arrSep, nStart);
            if (nNext < 0) break;
            int nHeadEnd = fnIndexOf(arrBody, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), nStart);
            if (nHeadEnd > 0 && nHeadEnd < nNext) {
                String strHead = new String(arrBody, nStart, nHeadEnd - nStart, StandardCharsets.UTF_8);
                int nEnd = nNext;
                if (nEnd >= 2 && arrBody[nEnd - 2] == '\r' && arrBody[nEnd - 1] == '\n') nEnd -= 2;
                byte[] arrPart = java.util.Arrays.copyOfRange(arrBody, nHeadEnd + 4, Math.max(nHeadEnd + 4, nEnd));
                String strName = fnHeaderValue(strHead, "name"), strFile = fnHeaderValue(strHead, "filename");
                String strPartType = strHead.replaceAll("(?is).*content-type:\\s*([^;\\r\\n]+).*", "$1");
                if (strPartType.equals(strHead)) strPartType = "application/octet-stream";
                if (strFile != null) {
                    r.arrFiles.add(new Object[]{strName, strFile, strPartType.trim(), arrPart});
                } else if (strName != null) {
                    fnPut(r.oParams, strName.trim(), new String(arrPart, StandardCharsets.UTF_8).trim());
                }
            }
            nPos = nNext;
        }
    }

    private static String fnHeaderValue(String strHead, String strAttr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[;\\s]" + strAttr + "=\"([^\"]*)\"").matcher(strHead);
        return m.find() ? m.group(1) : null;
    }

    private static int fnIndexOf(byte[] arrHay, byte[] arrNeedle, int nFrom) {
        outer:
        for (int i = nFrom; i <= arrHay.length - arrNeedle.length; i++) {
            for (int j = 0; j < arrNeedle.length; j++) if (arrHay[i + j] != arrNeedle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
