package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's servers, which cannot be had: the cloud service behind net/Api.java
 * (paths under OssService/), the feedback endpoint FeedbackActivity posts to
 * (Statistics_branch/transit/addData) and the APK download of VersionUpdateManager. It keeps
 * everything in memory and answers with the field names and state strings the app reads:
 * <ul>
 * <li>"200" success; "500" the server failed on the request;</li>
 * <li>user/getCode: 201 resetting the password of an e-mail that is not registered, 202 no
 * e-mail or no such type. The code goes to the log, as there is no mail here;</li>
 * <li>user/checkedCode: 201 wrong code, 202 no code is waiting for the e-mail (none was sent,
 * or it was used);</li>
 * <li>user/registered: 303 no tmpToken, 301 not an e-mail, 203 tmpToken not issued for the
 * e-mail, 302 password shorter than 6, 202 already registered;</li>
 * <li>user/resetpassword: 301 not an e-mail, 303 tmpToken missing or not issued for the e-mail,
 * 302 password shorter than 6, 201 no such account. A reset ends the account's tokens;</li>
 * <li>user/login: 202 no such account, 201 wrong password;</li>
 * <li>user/checkedToken and every data call: 204 no token, 205 a token this server did not
 * issue or that a password reset ended;</li>
 * <li>data downloads: 201 none of the asked workspaces or maps is on the server; uploads: 201 no
 * workspace in the upload; recycle calls: 207 none of the given items is there;</li>
 * <li>edition/getEdition and custom/getQQGRCode: 201 when not given at start.</li>
 * </ul>
 */
public class CloudServer {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+");

    private final HttpServer http;
    private final Consumer<String> log;
    private final String edition;
    private final File apk;
    private final String qqKey;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tmpTokens = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();

    private static class Account {
        String userId;
        String email;
        String password;
        final Map<String, JsonObject> workspaces = new LinkedHashMap<>();
        final Map<String, JsonObject> maps = new LinkedHashMap<>();
        final Map<String, JsonObject> nodes = new LinkedHashMap<>();
        final Map<String, byte[]> images = new HashMap<>();
        final List<Entry> bin = new ArrayList<>();
    }

    /**
     * One item of the recycle bin: type 1 a workspace, type 2 a map, with everything below it.
     */
    private static class Entry {
        String identifier;
        int type;
        final List<JsonObject> workspaces = new ArrayList<>();
        final List<JsonObject> maps = new ArrayList<>();
        final List<JsonObject> nodes = new ArrayList<>();
    }

    /**
     * Listens on 127.0.0.1:port (0 picks a free port). edition, apk and qqKey are what getEdition
     * and getQQGRCode answer; any may be null.
     */
    public CloudServer(int port, String edition, File apk, String qqKey, Consumer<String> log) throws IOException {
        this.edition = edition;
        this.apk = apk;
        this.qqKey = qqKey;
        this.log = log;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        try {
            if (path.startsWith("/OssService/file/") && "GET".equals(exchange.getRequestMethod())) {
                sendFile(exchange, image(path.substring("/OssService/file/".length())), "image/*");
            } else if (apk != null && path.equals("/apk/" + apk.getName())) {
                sendFile(exchange, Files.readAllBytes(apk.toPath()), "application/vnd.android.package-archive");
            } else if (path.equals("/OssService/file/up")) {
                send(exchange, imageUp(exchange, body));
            } else if (path.equals("/Statistics_branch/transit/addData")) {
                send(exchange, feedback(parse(body)));
            } else {
                JsonObject reply = api(path, parse(body), base(exchange));
                if (reply == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    send(exchange, reply);
                }
            }
        } catch (Exception e) {
            log.accept(path + " failed: " + e);
            send(exchange, state("500"));
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject api(String path, JsonObject req, String base) {
        switch (path) {
            case "/OssService/user/getCode": return getCode(req);
            case "/OssService/user/checkedCode": return checkedCode(req);
            case "/OssService/user/registered": return registered(req);
            case "/OssService/user/resetpassword": return resetpassword(req);
            case "/OssService/user/login": return login(req);
            case "/OssService/user/checkedToken": return checkedToken(req);
            case "/OssService/edition/getEdition": return getEdition(base);
            case "/OssService/custom/getQQGRCode": return getQQGRCode();
            case "/OssService/data/dataSynchronousUpload": return upload(req, true);
            case "/OssService/data/fileSynchronousUpload": return upload(req, false);
            case "/OssService/data/dataInfoList": return dataInfoList(req);
            case "/OssService/data/dataSynchronousList": return dataSynchronousList(req);
            case "/OssService/data/dataSynchronousDownload": return dataSynchronousDownload(req);
            case "/OssService/data/fileSynchronousDownload": return fileSynchronousDownload(req);
            case "/OssService/recycle/dataRecycle": return dataRecycle(req);
            case "/OssService/recycle/dataRecycleList": return dataRecycleList(req);
            case "/OssService/recycle/dataRecycleDownload": return binWork(req, "download");
            case "/OssService/recycle/restoreDataRecycle": return binWork(req, "restore");
            case "/OssService/recycle/deleteRecycle": return binWork(req, "delete");
            default: return null;
        }
    }

    // ---- accounts

    private JsonObject getCode(JsonObject req) {
        String email = str(req, "email");
        String type = str(req, "type");
        if (!isEmail(email) || !("1".equals(type) || "2".equals(type))) {
            return state("202");
        }
        if ("2".equals(type) && !accounts.containsKey(email)) {
            return state("201");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email, code);
        log.accept("getCode " + email + ": " + code);
        return state("200");
    }

    private JsonObject checkedCode(JsonObject req) {
        String email = str(req, "email");
        String code = codes.get(email);
        if (code == null) {
            return state("202");
        }
        if (!code.equals(str(req, "code"))) {
            return state("201");
        }
        codes.remove(email);
        String tmpToken = UUID.randomUUID().toString();
        tmpTokens.put(tmpToken, email);
        JsonObject res = state("200");
        res.addProperty("tmpToken", tmpToken);
        return res;
    }

    private JsonObject registered(JsonObject req) {
        String email = str(req, "email");
        String tmpToken = str(req, "tmpToken");
        String password = str(req, "password");
        if (tmpToken == null || tmpToken.isEmpty()) {
            return state("303");
        }
        if (!isEmail(email)) {
            return state("301");
        }
        if (!email.equals(tmpTokens.get(tmpToken))) {
            return state("203");
        }
        if (password == null || password.length() < 6) {
            return state("302");
        }
        if (accounts.containsKey(email)) {
            return state("202");
        }
        tmpTokens.remove(tmpToken);
        Account account = new Account();
        account.userId = UUID.randomUUID().toString();
        account.email = email;
        account.password = password;
        accounts.put(email, account);
        log.accept("registered " + email);
        return session(account);
    }

    private JsonObject resetpassword(JsonObject req) {
        String email = str(req, "email");
        String tmpToken = str(req, "tmpToken");
        String password = str(req, "password");
        if (!isEmail(email)) {
            return state("301");
        }
        if (tmpToken == null || !email.equals(tmpTokens.get(tmpToken))) {
            return state("303");
        }
        if (password == null || password.length() < 6) {
            return state("302");
        }
        Account account = accounts.get(email);
        if (account == null) {
            return state("201");
        }
        tmpTokens.remove(tmpToken);
        account.password = password;
        tokens.values().removeIf(a -> a == account);
        log.accept("resetpassword " + email);
        return state("200");
    }

    private static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    private JsonObject login(JsonObject req) {
        Account account = accounts.get(str(req, "email"));
        if (account == null) {
            return state("202");
        }
        if (!account.password.equals(str(req, "password"))) {
            return state("201");
        }
        log.accept("login " + account.email);
        return session(account);
    }

    private JsonObject session(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JsonObject res = state("200");
        res.addProperty("token", token);
        res.addProperty("userId", account.userId);
        return res;
    }

    private JsonObject checkedToken(JsonObject req) {
        JsonObject res = new JsonObject();
        account(req, res);
        return res;
    }

    /**
     * The account of the request's token, with res set to 200 and the token; or null, with res
     * set to 204 or 205.
     */
    private Account account(JsonObject req, JsonObject res) {
        String token = str(req, "token");
        if (token == null || token.isEmpty()) {
            res.addProperty("state", "204");
            return null;
        }
        Account account = tokens.get(token);
        if (account == null) {
            res.addProperty("state", "205");
            return null;
        }
        res.addProperty("state", "200");
        res.addProperty("token", token);
        return account;
    }

    // ---- version, QQ group, feedback

    private JsonObject getEdition(String base) {
        if (edition == null) {
            return state("201");
        }
        JsonObject res = state("200");
        res.addProperty("edition", edition);
        res.addProperty("url", apk == null ? null : base + "apk/" + apk.getName());
        res.addProperty("content", edition);
        return res;
    }

    private JsonObject getQQGRCode() {
        if (qqKey == null) {
            return state("201");
        }
        JsonObject info = new JsonObject();
        info.addProperty("androidKey", qqKey);
        JsonObject res = state("200");
        res.add("qqGRCodeInfo", info);
        return res;
    }

    private JsonObject feedback(JsonObject req) {
        JsonObject res = new JsonObject();
        String comments = str(req, "comments");
        if (comments == null || comments.trim().isEmpty()) {
            res.addProperty("code", "201");
            return res;
        }
        log.accept("feedback from " + str(req, "feedback_email") + ": " + comments);
        res.addProperty("code", "200");
        return res;
    }

    // ---- uploads and downloads

    /**
     * Stores the workspaces, maps and nodes sent. Nodes are sent per map, so they replace every
     * node the server holds for the same maps. A whole-workspace upload also drops the maps of
     * those workspaces that were not sent.
     */
    private JsonObject upload(JsonObject req, boolean whole) {
        JsonObject res = new JsonObject();
        Account account = account(req, res);
        if (account == null) {
            return res;
        }
        List<JsonObject> works = objects(req, "tworkspaces");
        if (works.isEmpty()) {
            return state("201");
        }
        String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        List<JsonObject> maps = objects(req, "tfiles");
        List<JsonObject> nodes = objects(req, "tnodes");
        Set<String> sentMaps = ids(maps);
        for (JsonObject work : works) {
            String id = str(work, "identifier");
            if (whole) {
                removeNodes(account, ids(removeMaps(account, m -> id.equals(str(m, "workSpaceIdentifier")) && !sentMaps.contains(str(m, "identifier")))));
            }
            work.addProperty("modifyTime", time);
            account.workspaces.put(id, work);
        }
        for (JsonObject map : maps) {
            map.addProperty("uploadTime", time);
            account.maps.put(str(map, "identifier"), map);
        }
        Set<String> nodeMaps = new HashSet<>();
        for (JsonObject node : nodes) {
            nodeMaps.add(str(node, "mapIdentifier"));
        }
        Map<String, JsonObject> old = new HashMap<>(account.nodes);
        account.nodes.values().removeIf(n -> nodeMaps.contains(str(n, "mapIdentifier")));
        for (JsonObject node : nodes) {
            String id = str(node, "identifier");
            // An image uploaded earlier stays the node's image until another one is uploaded.
            if (str(node, "imageUrl") == null && old.containsKey(id)) {
                node.add("imageUrl", old.get(id).get("imageUrl"));
            }
            account.nodes.put(id, node);
        }
        log.accept("upload by " + account.email + ": " + works.size() + " workspaces, " + maps.size() + " maps, " + nodes.size() + " nodes");
        res.addProperty("uploadTime", time);
        return res;
    }

    /**
     * Multipart: "nodeImage" parts named "<node identifier>.<ext>", and a "body" part with the
     * token and the node identifiers.
     */
    private synchronized JsonObject imageUp(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!boundary.find()) {
            return state("201");
        }
        List<String[]> names = new ArrayList<>();
        List<byte[]> datas = new ArrayList<>();
        parts(body, boundary.group(1), names, datas);
        JsonObject req = null;
        for (int i = 0; i < names.size(); i++) {
            if ("body".equals(names.get(i)[0])) {
                req = parse(datas.get(i));
            }
        }
        JsonObject res = new JsonObject();
        Account account = account(req == null ? new JsonObject() : req, res);
        if (account == null) {
            return res;
        }
        String base = base(exchange);
        for (int i = 0; i < names.size(); i++) {
            String file = names.get(i)[1];
            if ("nodeImage".equals(names.get(i)[0]) && file != null && !file.contains("/")) {
                account.images.put(file, datas.get(i));
                String node = nodeOf(file);
                if (account.nodes.containsKey(node)) {
                    account.nodes.get(node).addProperty("imageUrl", base + "OssService/file/" + account.userId + "/" + file);
                }
            }
        }
        log.accept("imageUp by " + account.email + ": " + (names.size() - 1) + " images");
        return res;
    }

    private synchronized byte[] image(String userAndFile) {
        String[] parts = userAndFile.split("/", 2);
        for (Account account : accounts.values()) {
            if (parts.length == 2 && account.userId.equals(parts[0])) {
                return account.images.get(parts[1]);
            }
        }
        return null;
    }

    /**
     * The account's workspaces (or those named in tworkspaces) with their file counts, and the
     * maps in them with their upload times.
     */
    private JsonObject dataInfoList(JsonObject req) {
        JsonObject res = new JsonObject();
        Account account = account(req, res);
        if (account == null) {
            return res;
        }
        Set<String> asked = req.has("tworkspaces") && req.get("tworkspaces").isJsonArray() ? strings(req, "tworkspaces") : null;
        JsonArray works = new JsonArray();
        JsonArray files = new JsonArray();
        for (JsonObject work : account.workspaces.values()) {
            String id = str(work, "identifier");
            if (asked != null && !asked.contains(id)) {
                continue;
            }
            JsonObject w = work.deepCopy();
            w.addProperty("tfileCount", String.valueOf(fileCount(account, id)));
            works.add(w);
            for (JsonObject map : account.maps.values()) {
                if (id.equals(str(map, "workSpaceIdentifier"))) {
                    files.add(map);
                }
            }
        }
        res.add("tworkspaces", works);
        res.add("tfiles", files);
        return res;
    }

    private JsonObject dataSynchronousList(JsonObject req) {
        JsonObject res = new JsonObject();
        Account account = account(req, res);
        if (account == null) {
            return res;
        }
        JsonArray works = new JsonArray();
        for (JsonObject work : account.workspaces.values()) {
            JsonObject w = new JsonObject();
            w.add("name", work.get("name"));
            w.add("identifier", work.get("identifier"));
            w.add("modifyTime", work.get("modifyTime"));
            w.addProperty("tfileCount", String.valueOf(fileCount(account, str(work, "identifier"))));
            works.add(w);
        }
        res.add("tworkspaces", works);
        return res;
    }

    private int fileCount(Account account, String workspace) {
        int count = 0;
        for (JsonObject map : account.maps.values()) {
            if (workspace.equals(str(map, "workSpaceIdentifier")) && "1".equals(str(map, "type"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * The asked workspaces with all their maps and nodes.
     */
    private JsonObject dataSynchronousDownload(JsonObject req) {
        JsonObject res = new JsonObject();
        Account account = account(req, res);
        if (account == null) {
            return res;
        }
        Set<String> asked = ids(objects(req, "tworkspaces"));
        List<JsonObject> works = new ArrayList<>();
        List<JsonObject> maps = new ArrayList<>();
        for (String id : asked) {
            if (account.workspaces.containsKey(id)) {
                works.add(account.workspaces.get(id));
            }
        }
        if (works.isEmpty()) {
            return state("201");
        }
        for (JsonObject map : account.maps.values()) {
            if (asked.contains(str(map, "workSpaceIdentifier"))) {
                maps.add(map);
            }
        }
        return withData(res, works, maps, nodesOf(account.nodes.values(), ids(maps)));
    }

    /**
     * The asked maps with the maps below them, their nodes and their workspaces.
     */
    private JsonObject fileSynchronousDownload(JsonObject req) {
        JsonObject res = new JsonObject();
        Account account = account(req, res);
        if (account == null) {
            return res;
        }
        List<JsonObject> maps = new ArrayList<>();
        for (String id : ids(objects(req, "tfiles"))) {
            if (account.maps.containsKey(id)) {
                maps.add(account.maps.get(id));
            }
        }
        if (maps.isEmpty()) {
            return state("201");
        }
        maps = withSubMaps(account.maps.values(), maps);
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject map : maps) {
            JsonObject work = account.workspaces.get(str(map, "workSpaceIdentifier"));
            if (work != null && !works.contains(work)) {
                works.add(work);
            }
        }
        return withData(res, works, maps, nodesOf(account.nodes.values(), ids(maps)));
    }

    // ---- recycle bin

    /**
     * Moves the given workspaces (with their maps and nodes) and maps (with the maps below them
     * and their nodes) out of the cloud into the recycle bin, one entry each.
     */
    private JsonObject dataRecycle(JsonObject req) {
        JsonObject res = new JsonObject();
        Account account = account(req, res);
        if (account == null) {
            return res;
        }
        int moved = 0;
        for (String id : strings(req, "tworkspaces")) {
            JsonObject work = account.workspaces.remove(id);
            if (work != null) {
                Entry entry = entry(account, id, 1);
                entry.workspaces.add(work);
                entry.maps.addAll(removeMaps(account, m -> id.equals(str(m, "workSpaceIdentifier"))));
                entry.nodes.addAll(removeNodes(account, ids(entry.maps)));
                moved++;
            }
        }
        for (String id : strings(req, "tfiles")) {
            JsonObject map = account.maps.get(id);
            if (map != null) {
                Entry entry = entry(account, id, 2);
                Set<String> below = ids(withSubMaps(account.maps.values(), new ArrayList<>(Arrays.asList(map))));
                entry.maps.addAll(removeMaps(account, m -> below.contains(str(m, "identifier"))));
                entry.nodes.addAll(removeNodes(account, below));
                moved++;
            }
        }
        log.accept("recycle by " + account.email + ": " + moved + " items");
        return moved == 0 ? state("207") : res;
    }

    private Entry entry(Account account, String id, int type) {
        account.bin.removeIf(e -> e.type == type && e.identifier.equals(id));
        Entry entry = new Entry();
        entry.identifier = id;
        entry.type = type;
        account.bin.add(entry);
        return entry;
    }

    private JsonObject dataRecycleList(JsonObject req) {
        JsonObject res = new JsonObject();
        Account account = account(req, res);
        if (account == null) {
            return res;
        }
        JsonArray datas = new JsonArray();
        for (Entry entry : account.bin) {
            JsonObject data = new JsonObject();
            data.addProperty("identifier", entry.identifier);
            data.addProperty("type", entry.type);
            datas.add(data);
        }
        res.add("datas", datas);
        return res;
    }

    /**
     * Shows, restores or deletes the recycle-bin entries named in tworkspaces (type 1) and tfiles
     * (type 2).
     */
    private JsonObject binWork(JsonObject req, String work) {
        JsonObject res = new JsonObject();
        Account account = account(req, res);
        if (account == null) {
            return res;
        }
        Set<String> works = strings(req, "tworkspaces");
        Set<String> files = strings(req, "tfiles");
        List<Entry> found = new ArrayList<>();
        for (Entry entry : account.bin) {
            if ((entry.type == 1 ? works : files).contains(entry.identifier)) {
                found.add(entry);
            }
        }
        if (found.isEmpty()) {
            return state("207");
        }
        List<JsonObject> ws = new ArrayList<>();
        List<JsonObject> maps = new ArrayList<>();
        List<JsonObject> nodes = new ArrayList<>();
        JsonArray identifiers = new JsonArray();
        for (Entry entry : found) {
            ws.addAll(entry.workspaces);
            maps.addAll(entry.maps);
            nodes.addAll(entry.nodes);
            identifiers.add(entry.identifier);
        }
        if ("download".equals(work)) {
            res.add("identifiers", identifiers);
            return withData(res, ws, maps, nodes);
        }
        account.bin.removeAll(found);
        if ("restore".equals(work)) {
            for (JsonObject w : ws) {
                account.workspaces.put(str(w, "identifier"), w);
            }
            for (JsonObject m : maps) {
                account.maps.put(str(m, "identifier"), m);
            }
            for (JsonObject n : nodes) {
                account.nodes.put(str(n, "identifier"), n);
            }
        } else {
            Set<String> gone = ids(nodes);
            account.images.keySet().removeIf(f -> gone.contains(nodeOf(f)) && !account.nodes.containsKey(nodeOf(f)));
        }
        log.accept(work + " by " + account.email + ": " + identifiers);
        return res;
    }

    // ---- helpers

    /**
     * The node an image file belongs to: "<node identifier>.<ext>".
     */
    private static String nodeOf(String file) {
        return file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
    }

    private List<JsonObject> removeMaps(Account account, Predicate<JsonObject> test) {
        List<JsonObject> removed = new ArrayList<>();
        for (Iterator<JsonObject> it = account.maps.values().iterator(); it.hasNext(); ) {
            JsonObject map = it.next();
            if (test.test(map)) {
                removed.add(map);
                it.remove();
            }
        }
        return removed;
    }

    private List<JsonObject> removeNodes(Account account, Set<String> maps) {
        List<JsonObject> removed = nodesOf(account.nodes.values(), maps);
        account.nodes.values().removeAll(removed);
        return removed;
    }

    private static List<JsonObject> nodesOf(Iterable<JsonObject> nodes, Set<String> maps) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject node : nodes) {
            if (maps.contains(str(node, "mapIdentifier"))) {
                found.add(node);
            }
        }
        return found;
    }

    /**
     * The given maps plus every map whose parent chain leads to one of them.
     */
    private static List<JsonObject> withSubMaps(Iterable<JsonObject> all, List<JsonObject> maps) {
        Set<String> ids = ids(maps);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject map : all) {
                if (!ids.contains(str(map, "identifier")) && ids.contains(str(map, "parentIdentifier"))) {
                    ids.add(str(map, "identifier"));
                    maps.add(map);
                    grew = true;
                }
            }
        }
        return maps;
    }

    private static JsonObject withData(JsonObject res, List<JsonObject> works, List<JsonObject> maps, List<JsonObject> nodes) {
        res.add("tworkspaces", array(works));
        res.add("tfiles", array(maps));
        res.add("tnodes", array(nodes));
        return res;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    private static Set<String> ids(List<JsonObject> list) {
        Set<String> ids = new HashSet<>();
        for (JsonObject o : list) {
            ids.add(str(o, "identifier"));
        }
        return ids;
    }

    private static List<JsonObject> objects(JsonObject req, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (req.has(key) && req.get(key).isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray(key)) {
                if (e.isJsonObject() && str(e.getAsJsonObject(), "identifier") != null) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private static Set<String> strings(JsonObject req, String key) {
        Set<String> set = new HashSet<>();
        if (req.has(key) && req.get(key).isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray(key)) {
                if (e.isJsonPrimitive()) {
                    set.add(e.getAsString());
                }
            }
        }
        return set;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonObject state(String state) {
        JsonObject res = new JsonObject();
        res.addProperty("state", state);
        return res;
    }

    private static JsonObject parse(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /**
     * The address the client reached this server at, e.g. "http://127.0.0.1:8080/".
     */
    private String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
    }

    /**
     * Splits a multipart/form-data body into each part's (name, filename) and data.
     */
    private static void parts(byte[] body, String boundary, List<String[]> names, List<byte[]> datas) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int headEnd = indexOf(body, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd);
            if (next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            names.add(new String[]{name.find() ? name.group(1) : null, file.find() ? file.group(1) : null});
            datas.add(Arrays.copyOfRange(body, headEnd + blank.length, next - 2));
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendFile(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
