/*
 * Stand-in for the shop's PHP backend (the /wsreseller/*.php calls of RetrofitInterface and
 * AdminAPI), used by the tests and the local start command only; it is not part of the app.
 * It listens on 127.0.0.1, keeps an in-memory store seeded from shop.json beside this class, and
 * answers each call from that store: "status" "1"/"0", "message", and the keys the app parses.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopBackend {

    /** One user of the shop, with everything the app keeps for that user on the server. */
    public static final class User {
        public String user_id, phone, email_id, own_code, referred_by, wallet;
        public Map<String, String> bank = new LinkedHashMap<>();
        public List<Map<String, String>> senders = new ArrayList<>(), customers = new ArrayList<>(),
                shares = new ArrayList<>(), margins = new ArrayList<>(), prebook = new ArrayList<>();
    }

    /** A placed order (one invoice) with its items, payment state and proof. */
    public static final class Order {
        public String invoiceId, userId, date, status = "Pending", paymentStatus = "Unpaid", amountPaid = "";
        public String subtotal, ship, walletUsed, total, billCustomer, paymentProof = "", trackId = "", courier = "";
        public boolean emailSent;
        public Map<String, String> billing, delivery;
        public List<Item> items = new ArrayList<>();
    }

    public static final class Item {
        public String productId, name, price, qty, size, color, image, sellerEmail, shipCharge, paymentProof = "";
    }

    static final class Product {
        String id, u_code, name, price, mrp, ship_charge, description, pcat, pcat11, pacat2, seller;
        List<String> images = new ArrayList<>(), sizes = new ArrayList<>(), colours = new ArrayList<>();
        List<Map<String, String>> variants = new ArrayList<>();
        boolean featured;
    }

    static final class Seller {
        String name, email, subdomain, googlepay, paytm, phonepay, bank_name, ac_name, ac_no, ifsc_code;
    }

    static final class Category {
        String pcat, image;
        List<Sub> sub_cat = new ArrayList<>();
    }

    static final class Sub {
        String pcat11;
        List<String> child = new ArrayList<>();
    }

    static final class Seed {
        String version, banner, ship_val, policy;
        List<String> sliders, pincodes;
        List<Map<String, String>> prebook_amounts;
        List<Category> categories;
        List<Seller> sellers;
        List<Product> products;
        List<User> users;
        List<PastOrder> orders;
    }

    /** An order placed before the app ran, already handled on the seller's side; items name products by id. */
    static final class PastOrder {
        String invoice_id, user_id, date, status, payment_status, track_id, comp;
        Map<String, String> delivery;
        List<Map<String, String>> items;
    }

    private static final int PAGE = 10;
    private static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    private final Seed seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>(), referrals = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Map.Entry<Integer, String>> answers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[16];
    private HttpServer server;
    private ExecutorService pool;
    private int nextUser = 1, nextInvoice = 1001;

    private ShopBackend(Seed seed) {
        this.seed = seed;
        random.nextBytes(secret);
        for (User u : seed.users) {
            users.put(u.user_id, u);
            nextUser = Math.max(nextUser, Integer.parseInt(u.user_id) + 1);
        }
    }

    /** Adds the seed's past orders; after the server is up, as their item images are full addresses. */
    private void seedOrders() {
        for (PastOrder past : seed.orders) {
            Order o = new Order();
            o.invoiceId = past.invoice_id;
            o.userId = past.user_id;
            o.date = past.date;
            o.status = past.status;
            o.paymentStatus = past.payment_status;
            o.trackId = past.track_id;
            o.courier = past.comp;
            o.delivery = past.delivery;
            o.billing = past.delivery;
            BigDecimal subtotal = BigDecimal.ZERO, ship = BigDecimal.ZERO;
            for (Map<String, String> line : past.items) {
                Product p = product(line.get("product_id"));
                o.items.add(item(p, line.get("qty"), str(line.get("size")), str(line.get("color"))));
                subtotal = subtotal.add(num(p.price).multiply(num(line.get("qty"))));
                ship = ship.add(num(p.ship_charge));
            }
            o.subtotal = fmt(subtotal);
            o.ship = fmt(ship);
            o.walletUsed = "0";
            o.total = fmt(subtotal.add(ship));
            o.amountPaid = o.paymentStatus.equals("Paid") ? o.total : "";
            o.billCustomer = "";
            orders.put(o.invoiceId, o);
            nextInvoice = Math.max(nextInvoice, Integer.parseInt(o.invoiceId) + 1);
        }
    }

    /** Loads the seed data and serves it on 127.0.0.1 at {@code port} (0 picks a free port). */
    public static ShopBackend start(int port) throws IOException {
        Seed seed;
        try (InputStream in = ShopBackend.class.getResourceAsStream("shop.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        ShopBackend b = new ShopBackend(seed);
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::handle);
        b.seedOrders();
        b.server.start();
        return b;
    }

    /** The base address, e.g. http://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The OTP last issued for a phone by signup_try.php, or null when none is pending. */
    public synchronized String otp(String phone) {
        return otps.get(phone);
    }

    /** From now on a script (e.g. "pincode.php") answers with this code and body, not its own; null restores it. */
    public synchronized void answer(String script, int code, String body) {
        if (body == null) answers.remove(script);
        else answers.put(script, new java.util.AbstractMap.SimpleEntry<>(code, body));
    }

    /** The user with that id or phone number, or null. */
    public synchronized User user(String idOrPhone) {
        User u = users.get(idOrPhone);
        return u != null ? u : find(idOrPhone, null);
    }

    /** A user's orders, oldest first. */
    public synchronized List<Order> orders(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId.equals(userId)) list.add(o);
        return list;
    }

    /** Sets the live version code that seller_slider_images.php announces. */
    public synchronized void liveVersion(String version) {
        seed.version = version;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> f = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) parseMultipart(type, body, f, files);
            else parseForm(new String(body, StandardCharsets.UTF_8), f);
            byte[] image = image(path);
            if (image != null) {
                send(ex, 200, "image/png", image);
                return;
            }
            Object answer;
            Map.Entry<Integer, String> set;
            synchronized (this) {
                set = answers.get(path.substring(path.lastIndexOf('/') + 1));
                answer = set != null ? null : route(path, f, files);
            }
            if (set != null) send(ex, set.getKey(), "text/html; charset=utf-8", set.getValue().getBytes(StandardCharsets.UTF_8));
            else if (answer == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            else if (answer instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is left out, as PHP does
            }
        }
    }

    /** Named parts only: text parts go to f, parts with a filename to files (and their name to f). */
    private static void parseMultipart(String type, byte[] body, Map<String, String> f, Map<String, byte[]> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String data = part.substring(headEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name == null) continue;
            if (filename != null) {
                files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                f.put(name, filename);
            } else {
                String text = new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                // a part sent as JSON (a Gson converter) carries a JSON string
                if (head.toLowerCase(Locale.ROOT).contains("application/json") && text.startsWith("\""))
                    text = JsonParser.parseString(text).getAsString();
                f.put(name, text);
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Product, category, slider and banner images and uploaded proofs. */
    private byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/uploads/")) synchronized (this) {
            return uploads.get(name);
        }
        if (!(path.startsWith("/images/") || path.startsWith("/data_admin/")) || !name.matches("[\\w-]+\\.png")) return null;
        try (InputStream in = ShopBackend.class.getResourceAsStream("images/" + name)) {
            return in == null ? null : readAll(in);
        }
    }

    private Object route(String path, Map<String, String> f, Map<String, byte[]> files) {
        if (path.equals("/sellerpolicy.php")) return "<html><head><title>Seller Policy</title></head><body>" + seed.policy + "</body></html>";
        if (path.equals("/cash_free_hash.php")) return cashFreeHash(f);
        if (path.equals("/ws/demo_store/send_email_online_order.php")) return orderEmail(f);
        if (!path.startsWith("/wsreseller/")) return null;
        switch (path.substring(12)) {
            case "signup_try.php": return signupTry(f);
            case "signup_send_otp_after_30sec.php": return sendOtp(f);
            case "signup_try_check.php": return signupCheck(f);
            case "give_wallet_amount_by_phone.php": return wallet(find(f.get("customer_email"), null));
            case "give_wallet_amount.php": return wallet(find(null, f.get("customer_email")));
            case "view_bank_detail.php": return viewBank(f);
            case "insert_bank_detail.php": return saveBank(f);
            case "view_margin_history.php": return margins(f);
            case "prebook_history.php": return prebookHistory(f);
            case "prebooking_dynamic_val.php": return prebookAmounts(f);
            case "prebooking_buy.php": return prebookBuy(f);
            case "category1.php": return categories();
            case "first_page.php": return products(featured(), null);
            case "lovelyproduct.php": return page(cards(f, f.get("seller_email")), null);
            case "lovelyproduct1.php": return page(cards(f, f.get("seller_email")), f.get("id"));
            case "seller_lovelyproduct.php": return page(cards(f, f.get("seller_email")), null);
            case "product.php": return products(cards(f, null), null);
            case "load_product_category_from_pcat.php": return page(cards(f, null), null);
            case "load_product_category_loadmore_from_pcat.php": return page(cards(f, null), f.get("id"));
            case "filter.php": return filter(f);
            case "give_search_list.php": return searchList(f);
            case "give_search_product_list.php": return products(search(f.get("data")), null);
            case "product_varient_data.php": return variants(f);
            case "productdetail.php": return detail(f);
            case "seller_slider_images.php": return slider();
            case "seller_list.php": return sellers();
            case "seller_payment_info.php": return sellerPayment(f);
            case "pincode.php": return served(f.get("pincode")) ? ok("Delivery Available") : fail("Delivery not available at this Pin Code");
            case "add_sender.php": return addSender(f);
            case "view_sender.php": return addresses(f, true);
            case "add_customer_address.php": return addCustomer(f);
            case "view_customer_address.php": return addresses(f, false);
            case "order.php": return order(f);
            case "cod1.php": return paymentResult(f);
            case "oh.php": return history(f);
            case "ohd.php": return historyDetail(f);
            case "proof_image_upload.php": return proofUpload(f, files);
            case "shared_product.php": return share(f);
            case "view_shared_product_catalog.php": return sharedProducts(f);
            case "shared_product_catalog.php": return sharedCatalog(f);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> ok(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", "1");
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> m = ok(message);
        m.put("status", "0");
        return m;
    }

    private static String str(String s) {
        return s == null ? "" : s.trim();
    }

    private static BigDecimal num(String s) {
        try {
            return new BigDecimal(str(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Amounts as plain numbers: "150", "12.5". */
    private static String fmt(BigDecimal n) {
        BigDecimal r = n.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return r.scale() < 0 ? r.setScale(0).toPlainString() : r.toPlainString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private User find(String phone, String email) {
        for (User u : users.values()) {
            if (phone != null && !phone.isEmpty() && phone.equals(u.phone)) return u;
            if (email != null && !email.isEmpty() && email.equalsIgnoreCase(u.email_id)) return u;
        }
        return null;
    }

    private String abs(String relative) {
        return relative == null || relative.isEmpty() ? "" : url() + "/" + relative;
    }

    private static JsonArray jsonArray(String s) {
        try {
            JsonElement e = JsonParser.parseString(str(s));
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String get(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull() && !e.getAsString().trim().isEmpty()) return e.getAsString().trim();
        }
        return "";
    }

    private Product product(String id) {
        for (Product p : seed.products) if (p.id.equals(str(id))) return p;
        return null;
    }

    private Seller seller(String emailOrSubdomain) {
        for (Seller s : seed.sellers)
            if (s.email.equalsIgnoreCase(str(emailOrSubdomain)) || s.subdomain.equalsIgnoreCase(str(emailOrSubdomain))) return s;
        return null;
    }

    private boolean served(String pincode) {
        return seed.pincodes.contains(str(pincode));
    }

    // ---------------------------------------------------------------- login and wallet

    private Map<String, Object> signupTry(Map<String, String> f) {
        String phone = str(f.get("phone"));
        if (!phone.matches("\\d{10}")) {
            Map<String, Object> m = fail("Enter a valid 10 digit phone number");
            m.put("user", m.get("message"));
            return m;
        }
        String ref = str(f.get("reference_code"));
        for (User u : users.values()) if (!ref.isEmpty() && ref.equalsIgnoreCase(u.own_code)) referrals.put(phone, u.user_id);
        otps.put(phone, String.valueOf(1000 + random.nextInt(9000)));
        return ok("OTP sent to " + phone);
    }

    private Map<String, Object> sendOtp(Map<String, String> f) {
        String otp = otps.get(str(f.get("phone")));
        if (otp == null) {
            Map<String, Object> m = fail("Please request an OTP first");
            m.put("user", m.get("message"));
            return m;
        }
        Map<String, Object> m = ok("OTP sent");
        m.put("otp", otp);
        return m;
    }

    private Map<String, Object> signupCheck(Map<String, String> f) {
        String phone = str(f.get("phone")), otp = otps.get(phone);
        if (otp == null || !otp.equals(str(f.get("otp")))) return fail("Invalid OTP");
        otps.remove(phone);
        User u = find(phone, null);
        if (u == null) {
            u = new User();
            u.user_id = String.valueOf(nextUser++);
            u.phone = phone;
            u.email_id = "";
            u.own_code = "RS" + (1000 + Integer.parseInt(u.user_id));
            u.referred_by = referrals.remove(phone);
            u.wallet = "0";
            users.put(u.user_id, u);
        }
        Map<String, Object> m = ok("Login successful");
        m.put("user", java.util.Collections.singletonList(userJson(u)));
        return m;
    }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.user_id);
        m.put("email_id", u.email_id);
        m.put("phone", u.phone);
        m.put("own_code", u.own_code);
        return m;
    }

    private Map<String, Object> wallet(User u) {
        if (u == null) return fail("User not found");
        Map<String, Object> m = ok("Wallet amount");
        m.put("wallet_amount", fmt(num(u.wallet)));
        return m;
    }

    // ---------------------------------------------------------------- account

    private User user(Map<String, String> f, String key) {
        return users.get(str(f.get(key)));
    }

    private Map<String, Object> viewBank(Map<String, String> f) {
        User u = user(f, "user_id");
        if (u == null) return fail("Invalid user");
        if (u.bank.isEmpty()) return fail("No bank details saved");
        Map<String, Object> m = ok("Bank details");
        for (String k : new String[]{"name", "phone", "paytm", "ac_no", "ifsc_code", "email"})
            m.put(k, str(u.bank.get(k)));
        if (str(u.bank.get("phone")).isEmpty()) m.put("phone", u.phone);
        if (str(u.bank.get("email")).isEmpty()) m.put("email", str(u.email_id));
        return m;
    }

    private Map<String, Object> saveBank(Map<String, String> f) {
        User u = user(f, "user_id");
        if (u == null) return fail("Invalid user");
        for (String k : new String[]{"name", "phone", "paytm", "ac_no", "ifsc_code", "email"}) u.bank.put(k, str(f.get(k)));
        return ok("Details Saved");
    }

    private Map<String, Object> margins(Map<String, String> f) {
        User u = user(f, "uid");
        if (u == null) return fail("Invalid user");
        if (u.margins.isEmpty()) return fail("No margin history");
        Map<String, Object> m = ok("Margin history");
        List<Map<String, String>> list = new ArrayList<>(u.margins);
        java.util.Collections.reverse(list);
        m.put("list", list);
        return m;
    }

    private BigDecimal prebookBalance(User u) {
        BigDecimal b = BigDecimal.ZERO;
        for (Map<String, String> e : u.prebook) b = b.add(num(e.get("credit"))).subtract(num(e.get("debit")));
        return b;
    }

    private Map<String, Object> prebookHistory(Map<String, String> f) {
        User u = user(f, "user_id");
        if (u == null) return fail("Invalid user");
        Map<String, Object> m = ok(u.prebook.isEmpty() ? "No prebook history" : "Prebook history");
        m.put("net_amount", fmt(prebookBalance(u)));
        List<Map<String, String>> list = new ArrayList<>();
        BigDecimal running = BigDecimal.ZERO;
        for (Map<String, String> e : u.prebook) {
            running = running.add(num(e.get("credit"))).subtract(num(e.get("debit")));
            Map<String, String> row = new LinkedHashMap<>(e);
            row.put("net_amount", fmt(running));
            list.add(0, row);
        }
        m.put("list", list);
        return m;
    }

    private Map<String, Object> prebookAmounts(Map<String, String> f) {
        if (user(f, "user_id") == null) return fail("Invalid user");
        Map<String, Object> m = ok("Prebook amounts");
        m.put("detail", seed.prebook_amounts);
        return m;
    }

    private Map<String, Object> prebookBuy(Map<String, String> f) {
        User u = user(f, "user_id");
        if (u == null) return fail("Invalid user");
        String txn = str(f.get("transaction_id"));
        BigDecimal amount = num(f.get("final_amount"));
        if (txn.isEmpty() || amount == null || amount.signum() <= 0) return fail("Invalid prebook payment");
        for (Map<String, String> e : u.prebook) if (txn.equals(e.get("transaction_id"))) return fail("Transaction already recorded");
        Map<String, String> e = new LinkedHashMap<>();
        e.put("transaction_id", txn);
        e.put("credit", fmt(amount));
        e.put("debit", "0");
        e.put("reason", "Prebook purchase");
        e.put("type", "Credit");
        e.put("buy_datetime", now("yyyy-MM-dd HH:mm:ss"));
        u.prebook.add(e);
        Map<String, Object> m = ok("Prebook amount added");
        m.put("net_amount", fmt(prebookBalance(u)));
        return m;
    }

    // ---------------------------------------------------------------- catalogue

    private Map<String, Object> categories() {
        List<Object> data = new ArrayList<>();
        for (Category c : seed.categories) {
            List<Object> subs = new ArrayList<>();
            for (Sub s : c.sub_cat) {
                List<Object> children = new ArrayList<>();
                for (String ch : s.child) children.add(java.util.Collections.singletonMap("pacat2", ch));
                Map<String, Object> sm = new LinkedHashMap<>();
                sm.put("pcat11", s.pcat11);
                sm.put("child_sub_cat", children);
                subs.add(sm);
            }
            Map<String, Object> cm = new LinkedHashMap<>();
            cm.put("pcat", c.pcat);
            cm.put("image", c.image);
            cm.put("sub_cat", subs);
            data.add(cm);
        }
        Map<String, Object> m = ok("Categories");
        m.put("ship_val", seed.ship_val);
        m.put("data", data);
        return m;
    }

    /** The catalogue cards: the first variant of each unique code, in product id order. */
    private List<Product> allCards() {
        List<Product> cards = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (Product p : seed.products)
            if (!codes.contains(p.u_code)) {
                codes.add(p.u_code);
                cards.add(p);
            }
        cards.sort((a, b) -> Integer.compare(Integer.parseInt(a.id), Integer.parseInt(b.id)));
        return cards;
    }

    private List<Product> variantsOf(String code) {
        List<Product> list = new ArrayList<>();
        for (Product p : seed.products) if (p.u_code.equalsIgnoreCase(str(code))) list.add(p);
        return list;
    }

    private List<Product> featured() {
        List<Product> list = new ArrayList<>();
        for (Product p : allCards()) if (p.featured) list.add(p);
        return list;
    }

    /** Cards of the category levels category/cat1/cat2/cat3 ("0" or empty = any) and of a seller. */
    private List<Product> cards(Map<String, String> f, String sellerKey) {
        Seller s = sellerKey == null || str(sellerKey).isEmpty() ? null : seller(sellerKey);
        if (sellerKey != null && !str(sellerKey).isEmpty() && s == null) return new ArrayList<>();
        List<Product> list = new ArrayList<>();
        for (Product p : allCards()) {
            if (s != null && !s.email.equalsIgnoreCase(p.seller)) continue;
            if (level(f.get("category"), p.pcat) && level(f.get("cat1"), p.pcat11) && level(f.get("cat2"), p.pacat2) && level(f.get("cat3"), null))
                list.add(p);
        }
        return list;
    }

    private static boolean level(String wanted, String actual) {
        String w = str(wanted);
        return w.isEmpty() || w.equals("0") || w.equalsIgnoreCase(actual);
    }

    /** One page of cards after the card with product id {@code afterId} (the first page when null). */
    private Map<String, Object> page(List<Product> cards, String afterId) {
        List<Product> rest = new ArrayList<>();
        BigDecimal after = num(afterId);
        for (Product p : cards) if (after == null || new BigDecimal(p.id).compareTo(after) > 0) rest.add(p);
        Map<String, Object> m = products(rest.subList(0, Math.min(PAGE, rest.size())), afterId == null ? "No Products found" : "No more products");
        m.put("total", String.valueOf(cards.size()));
        return m;
    }

    private Map<String, Object> products(List<Product> cards, String emptyMessage) {
        if (cards.isEmpty()) return fail(emptyMessage == null ? "No Products found" : emptyMessage);
        Map<String, Object> m = ok("Products");
        m.put("total", String.valueOf(cards.size()));
        List<Object> list = new ArrayList<>();
        for (Product p : cards) list.add(card(p));
        m.put("product", list);
        return m;
    }

    private Map<String, Object> card(Product p) {
        List<String> images = new ArrayList<>();
        for (Product v : variantsOf(p.u_code)) images.addAll(v.images);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("product_id", p.id);
        m.put("product_u_code", p.u_code);
        m.put("product_name", p.name);
        m.put("category_name", p.pcat11);
        m.put("price", p.price);
        m.put("mrp", str(p.mrp));
        m.put("ship_charge", p.ship_charge);
        for (int i = 0; i < 3; i++) m.put("image" + (i + 1), i < images.size() ? abs(images.get(i)) : "");
        m.put("image_count", String.valueOf(images.size()));
        List<Object> array = new ArrayList<>();
        for (String i : images) array.add(java.util.Collections.singletonMap("image", abs(i)));
        m.put("imagearray", array);
        return m;
    }

    /** Full data of one product row (variant); image paths are relative to the base address. */
    private Map<String, Object> info(Product p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("product_id", p.id);
        m.put("product_name", p.name);
        m.put("price", p.price);
        m.put("mrp", str(p.mrp));
        m.put("ship_charge", p.ship_charge);
        m.put("product_description", p.description);
        m.put("seller_email", p.seller);
        for (int i = 0; i < 3; i++) m.put("image" + (i + 1), i < p.images.size() ? p.images.get(i) : "");
        for (int i = 0; i < 8; i++) m.put("size" + (i + 1), i < p.sizes.size() ? p.sizes.get(i) : "");
        for (int i = 0; i < 5; i++) m.put("color" + (i + 1), i < p.colours.size() ? p.colours.get(i) : "");
        for (int i = 0; i < 2; i++) { // the product's two variant attributes fill rows 4 and 5
            Map<String, String> v = i < p.variants.size() ? p.variants.get(i) : null;
            m.put("variant_type" + (i + 4), v == null ? "" : v.get("type"));
            m.put("variant_value" + (i + 4), v == null ? "" : v.get("value"));
        }
        return m;
    }

    private Map<String, Object> variants(Map<String, String> f) {
        List<Product> list = variantsOf(f.get("product_u_code"));
        if (list.isEmpty()) return fail("Product not found");
        Map<String, Object> m = ok("Variants");
        List<Object> detail = new ArrayList<>();
        for (Product p : list) detail.add(info(p));
        m.put("detail", detail);
        return m;
    }

    private Map<String, Object> detail(Map<String, String> f) {
        Product p = product(f.get("id"));
        if (p == null) return fail("Product not found");
        Map<String, Object> m = ok("Product detail");
        m.put("detail", java.util.Collections.singletonList(info(p)));
        return m;
    }

    private Map<String, Object> filter(Map<String, String> f) {
        List<String> cats = new ArrayList<>();
        List<BigDecimal[]> ranges = new ArrayList<>();
        for (JsonElement e : jsonArray(f.get("catfilter")))
            if (e.isJsonObject()) cats.add(get(e.getAsJsonObject(), "catfilter").toLowerCase(Locale.ROOT));
        for (JsonElement e : jsonArray(f.get("pricefilter"))) {
            String[] r = e.isJsonObject() ? get(e.getAsJsonObject(), "price").split("-") : new String[0];
            if (r.length == 2 && num(r[0]) != null && num(r[1]) != null) ranges.add(new BigDecimal[]{num(r[0]), num(r[1])});
        }
        if (cats.isEmpty() && ranges.isEmpty()) return fail("Please select a filter");
        List<Product> list = new ArrayList<>();
        for (Product p : allCards()) {
            boolean cat = cats.isEmpty() || cats.contains((p.pcat + "_" + p.pcat11).toLowerCase(Locale.ROOT));
            boolean price = ranges.isEmpty();
            for (BigDecimal[] r : ranges) price |= num(p.price).compareTo(r[0]) >= 0 && num(p.price).compareTo(r[1]) <= 0;
            if (cat && price) list.add(p);
        }
        return products(list, "No Products found");
    }

    private List<Product> search(String data) {
        String q = str(data).toLowerCase(Locale.ROOT);
        List<Product> list = new ArrayList<>();
        if (q.isEmpty()) return list;
        for (Product p : allCards())
            if ((p.name + " " + p.pcat + " " + p.pcat11 + " " + p.pacat2).toLowerCase(Locale.ROOT).contains(q)) list.add(p);
        return list;
    }

    private Map<String, Object> searchList(Map<String, String> f) {
        List<Object> list = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Product p : search(f.get("data")))
            if (!names.contains(p.name)) {
                names.add(p.name);
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("product_name", p.name);
                s.put("product_u_code", p.u_code);
                list.add(s);
            }
        if (list.isEmpty()) return fail("No match found");
        Map<String, Object> m = ok("Suggestions");
        m.put("list", list);
        return m;
    }

    private Map<String, Object> slider() {
        Map<String, Object> m = ok("Slider images");
        for (int i = 0; i < 6; i++) m.put("android_slider_" + (i + 1), i < seed.sliders.size() ? seed.sliders.get(i) : "");
        m.put("version", seed.version);
        m.put("banner", seed.banner);
        return m;
    }

    private Map<String, Object> sellers() {
        List<Object> list = new ArrayList<>();
        for (Seller s : seed.sellers) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("seller_name", s.name);
            m.put("seller_email", s.email);
            list.add(m);
        }
        Map<String, Object> m = ok("Sellers");
        m.put("product", list);
        return m;
    }

    private Map<String, Object> sellerPayment(Map<String, String> f) {
        Seller s = seller(f.get("seller_email"));
        if (s == null) return fail("Seller not found");
        Map<String, Object> m = ok("Seller payment details");
        m.put("seller_name", s.name);
        m.put("googlepay", s.googlepay);
        m.put("paytm", s.paytm);
        m.put("phonepay", s.phonepay);
        m.put("bank_name", s.bank_name);
        m.put("ac_name", s.ac_name);
        m.put("ac_no", s.ac_no);
        m.put("ifsc_code", s.ifsc_code);
        return m;
    }

    // ---------------------------------------------------------------- senders and customers

    private Map<String, Object> addSender(Map<String, String> f) {
        User u = user(f, "uid");
        if (u == null) return fail("Invalid user");
        String name = str(f.get("sender_name")), mobile = str(f.get("sender_mobile"));
        if (name.isEmpty()) return fail("Please enter Sender Name");
        if (mobile.isEmpty()) return fail("Please enter Sender Phone number");
        Map<String, String> s = new LinkedHashMap<>();
        s.put("name", name);
        s.put("mobile", mobile);
        if (!u.senders.contains(s)) u.senders.add(s);
        return ok("Sender saved");
    }

    private Map<String, Object> addCustomer(Map<String, String> f) {
        User u = user(f, "uid");
        if (u == null) return fail("Invalid user");
        Map<String, String> c = new LinkedHashMap<>();
        for (String k : new String[]{"name", "mobile", "address", "pincode", "email", "city", "state"}) c.put(k, str(f.get(k)));
        if (c.get("name").isEmpty() || c.get("mobile").isEmpty() || c.get("address").isEmpty() || c.get("city").isEmpty())
            return fail("Please fill the customer's name, phone, address and city");
        if (!served(c.get("pincode"))) return fail("Delivery not available at this Pin Code");
        if (!u.customers.contains(c)) u.customers.add(c);
        return ok("Customer saved");
    }

    private Map<String, Object> addresses(Map<String, String> f, boolean senders) {
        User u = user(f, "uid");
        if (u == null) return fail("Invalid user");
        List<Map<String, String>> list = senders ? u.senders : u.customers;
        if (list.isEmpty()) return fail(senders ? "No existing sender found" : "No existing customer found");
        Map<String, Object> m = ok(senders ? "Senders" : "Customers");
        m.put("list", list);
        return m;
    }

    // ---------------------------------------------------------------- orders and payments

    private Map<String, Object> order(Map<String, String> f) {
        User u = user(f, "user_id");
        if (u == null) return fail("Please login to place the order");
        JsonArray cart = jsonArray(f.get("order_info"));
        if (cart.size() == 0) return fail("Your cart is empty");
        JsonArray billing = jsonArray(f.get("billing_array")), delivery = jsonArray(f.get("delivery_array"));
        Order o = new Order();
        o.billing = address(billing);
        o.delivery = address(delivery);
        if (o.delivery.get("name").isEmpty() || o.delivery.get("address").isEmpty()) return fail("Please add the delivery address");
        if (!o.delivery.get("pincode").isEmpty() && !served(o.delivery.get("pincode"))) return fail("Delivery not available at this Pin Code");
        BigDecimal subtotal = BigDecimal.ZERO, ship = BigDecimal.ZERO;
        for (JsonElement e : cart) {
            if (!e.isJsonObject()) return fail("Invalid cart");
            JsonObject c = e.getAsJsonObject();
            Product p = product(get(c, "product_id", "productId", "pid", "id"));
            if (p == null) return fail("A product in your cart is no longer available");
            BigDecimal qty = num(get(c, "qty", "quantity", "productQty"));
            if (qty == null || qty.signum() <= 0) qty = BigDecimal.ONE;
            o.items.add(item(p, fmt(qty), get(c, "size", "productsize", "product_size"), get(c, "color", "prodColor", "colour")));
            subtotal = subtotal.add(num(p.price).multiply(qty));
            ship = ship.add(num(p.ship_charge));
        }
        BigDecimal total = subtotal.add(ship), used = BigDecimal.ZERO;
        BigDecimal asked = num(f.get("wallet_used"));
        if ("1".equals(str(f.get("iswalletused"))) && asked != null && asked.signum() > 0)
            used = asked.min(num(u.wallet)).min(total);
        u.wallet = fmt(num(u.wallet).subtract(used));
        o.invoiceId = String.valueOf(nextInvoice++);
        o.userId = u.user_id;
        o.date = now("yyyy-MM-dd");
        o.subtotal = fmt(subtotal);
        o.ship = fmt(ship);
        o.walletUsed = fmt(used);
        o.total = fmt(total.subtract(used));
        o.billCustomer = str(f.get("bill_customer"));
        orders.put(o.invoiceId, o);
        BigDecimal billed = num(o.billCustomer);
        if (billed != null && billed.compareTo(total) > 0) {
            Map<String, String> margin = new LinkedHashMap<>();
            margin.put("order_no", o.invoiceId);
            margin.put("order_date", o.date);
            margin.put("order_status", o.status);
            margin.put("margin_amount", fmt(billed.subtract(total)));
            margin.put("margin_status", "Pending");
            margin.put("margin_pay_date", "");
            margin.put("customer_name", o.delivery.get("name"));
            u.margins.add(margin);
        }
        Map<String, Object> m = ok("Order placed successfully");
        m.put("invoice_id", o.invoiceId);
        m.put("total", o.total);
        m.put("seller_email", o.items.get(0).sellerEmail);
        return m;
    }

    /** An order line of product p, at the product's own price and shipping. */
    private Item item(Product p, String qty, String size, String color) {
        Item i = new Item();
        i.productId = p.id;
        i.name = p.name;
        i.price = p.price;
        i.qty = qty;
        i.size = size;
        i.color = color;
        i.image = p.images.isEmpty() ? "" : abs(p.images.get(0));
        i.sellerEmail = p.seller;
        i.shipCharge = p.ship_charge;
        return i;
    }

    private static Map<String, String> address(JsonArray a) {
        JsonObject o = a.size() > 0 && a.get(0).isJsonObject() ? a.get(0).getAsJsonObject() : new JsonObject();
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", get(o, "name", "fname", "sender_name"));
        m.put("mobile", get(o, "mobile", "phone", "sender_mobile"));
        m.put("address", get(o, "address"));
        m.put("city", get(o, "city"));
        m.put("state", get(o, "state"));
        m.put("pincode", get(o, "pincode", "zip"));
        m.put("email", get(o, "email"));
        return m;
    }

    private Order latestOpen(User u) {
        Order found = null;
        for (Order o : orders.values()) if (o.userId.equals(u.user_id) && !o.paymentStatus.equals("Paid")) found = o;
        return found;
    }

    /** cod1.php: the gateway's outcome for the user's latest order not yet paid. */
    private Map<String, Object> paymentResult(Map<String, String> f) {
        User u = user(f, "user_id");
        if (u == null) return fail("Invalid user");
        Order o = latestOpen(u);
        if (o == null) return fail("No pending order");
        String status = str(f.get("status"));
        Map<String, Object> m;
        if (status.equalsIgnoreCase("SUCCESS") || status.equals("1")) {
            o.paymentStatus = "Paid";
            o.amountPaid = num(f.get("amount")) == null ? o.total : fmt(num(f.get("amount")));
            m = ok("Payment recorded");
        } else if (status.equalsIgnoreCase("PENDING")) {
            m = ok("Payment pending");
        } else {
            orders.remove(o.invoiceId);
            u.wallet = fmt(num(u.wallet).add(num(o.walletUsed)));
            u.margins.removeIf(x -> o.invoiceId.equals(x.get("order_no")));
            m = ok("Payment failed, order cancelled");
        }
        m.put("invoice_id", o.invoiceId);
        return m;
    }

    /** cash_free_hash.php: a gateway token for an order not yet paid, at its amount, or for a prebook top-up. */
    private Map<String, Object> cashFreeHash(Map<String, String> f) {
        String oid = str(f.get("oid"));
        Order o = orders.get(oid);
        BigDecimal amount = num(f.get("order_amount"));
        if (o == null && oid.matches("PB\\d+-\\d+")) {
            // a prebook top-up, "PB<user id>-<time>": one of the amounts prebooking_dynamic_val.php offers
            if (users.get(oid.substring(2, oid.indexOf('-'))) == null) return fail("Invalid user");
            for (Map<String, String> p : seed.prebook_amounts)
                if (amount != null && amount.compareTo(num(p.get("dynamic_amount")).multiply(num(p.get("qty")))) == 0)
                    return token(oid, fmt(amount));
            return fail("Prebook amount does not match");
        }
        if (o == null) return fail("Order not found");
        if (o.paymentStatus.equals("Paid")) return fail("Order already paid");
        if (amount == null || amount.compareTo(num(o.total)) != 0) return fail("Order amount does not match");
        return token(o.invoiceId, o.total);
    }

    private Map<String, Object> token(String orderId, String total) {
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            d.update(secret);
            byte[] h = d.digest((orderId + "|" + total).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b));
            Map<String, Object> m = ok("Token generated");
            m.put("token", sb.toString());
            m.put("order_id", orderId);
            m.put("order_amount", total);
            return m;
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> orderEmail(Map<String, String> f) {
        Order o = orders.get(str(f.get("invidd")));
        if (o == null) return fail("Order not found");
        o.emailSent = true;
        return ok("Order e-mail sent");
    }

    private Map<String, Object> invoiceJson(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("invoice_id", o.invoiceId);
        m.put("date", o.date);
        m.put("total", o.total);
        m.put("status", o.status);
        m.put("custname", o.delivery.get("name"));
        m.put("track_id", o.trackId);
        m.put("comp", o.courier);
        m.put("payment_status", o.paymentStatus);
        m.put("payment_proof", o.paymentProof);
        m.put("seller_email", o.items.get(0).sellerEmail);
        return m;
    }

    private Map<String, Object> history(Map<String, String> f) {
        User u = user(f, "uid");
        if (u == null) return fail("Invalid user");
        List<Object> list = new ArrayList<>();
        for (Order o : orders(u.user_id)) list.add(0, invoiceJson(o));
        if (list.isEmpty()) return fail("No orders found");
        Map<String, Object> m = ok("Orders");
        m.put("invoice", list);
        return m;
    }

    private Map<String, Object> historyDetail(Map<String, String> f) {
        Order o = orders.get(str(f.get("oid")));
        if (o == null) return fail("Order not found");
        List<Object> list = new ArrayList<>();
        for (Item i : o.items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("invoice_id", o.invoiceId);
            m.put("product_id", i.productId);
            m.put("name", i.name);
            m.put("price", i.price);
            m.put("qty", i.qty);
            m.put("size", i.size);
            m.put("color", i.color);
            m.put("image", i.image);
            m.put("customer_order_status", o.status);
            m.put("courier_name", o.courier);
            m.put("awb_code", o.trackId);
            m.put("seller_email", i.sellerEmail);
            m.put("payment_proof", i.paymentProof);
            m.put("loc", String.join(", ", o.delivery.get("address"), o.delivery.get("city"), o.delivery.get("state"), o.delivery.get("pincode")));
            list.add(m);
        }
        Map<String, Object> m = ok("Order items");
        m.put("product", list);
        return m;
    }

    /** proof_image_upload.php: stores the image and records it on the invoice's items. */
    private Map<String, Object> proofUpload(Map<String, String> f, Map<String, byte[]> files) {
        Order o = orders.get(str(f.get("invidd")));
        if (o == null) return fail("Invoice not found");
        if (!str(f.get("cus_uid")).isEmpty() && !o.userId.equals(str(f.get("cus_uid")))) return fail("Invoice not found");
        byte[] image = null;
        String original = "";
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            image = e.getValue();
            original = f.get(e.getKey());
        }
        if (image == null || image.length == 0) return fail("Please choose an image");
        String ext = original.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g)") ? original.substring(original.lastIndexOf('.')) : ".jpg";
        String name = "proof_" + o.invoiceId + "_" + (uploads.size() + 1) + ext;
        uploads.put(name, image);
        String link = url() + "/uploads/" + name, seller = str(f.get("seller_email"));
        boolean any = false;
        for (Item i : o.items) any |= i.sellerEmail.equalsIgnoreCase(seller);
        for (Item i : o.items) if (!any || i.sellerEmail.equalsIgnoreCase(seller)) i.paymentProof = link;
        o.paymentProof = link;
        if (o.paymentStatus.equals("Unpaid")) o.paymentStatus = "Proof uploaded";
        Map<String, Object> m = ok("Payment proof uploaded");
        m.put("payment_proof", link);
        return m;
    }

    // ---------------------------------------------------------------- shared products

    private Map<String, Object> share(Map<String, String> f) {
        User u = user(f, "uid");
        if (u == null) return fail("Invalid user");
        Product p = product(f.get("p_id"));
        if (p == null) return fail("Product not found");
        BigDecimal price = num(f.get("m_price"));
        Map<String, String> s = new LinkedHashMap<>();
        s.put("p_id", p.id);
        s.put("product_u_code", p.u_code);
        s.put("m_price", price == null ? p.price : fmt(price));
        s.put("r_c_email", str(f.get("r_c_email")));
        s.put("date", now("yyyy-MM-dd"));
        u.shares.add(s);
        return ok("Product shared");
    }

    private Map<String, Object> sharedProducts(Map<String, String> f) {
        User u = user(f, "uid");
        if (u == null) return fail("Invalid user");
        List<Product> list = new ArrayList<>();
        for (Map<String, String> s : u.shares) {
            Product card = variantsOf(s.get("product_u_code")).get(0);
            if (!list.contains(card)) list.add(card);
        }
        return products(list, "No shared products");
    }

    private Map<String, Object> sharedCatalog(Map<String, String> f) {
        User u = user(f, "uid");
        if (u == null) return fail("Invalid user");
        String code = str(f.get("product_u_code"));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> s : u.shares) {
            if (!code.isEmpty() && !code.equalsIgnoreCase(s.get("product_u_code"))) continue;
            Product p = product(s.get("p_id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("p_id", p.id);
            m.put("name", p.name);
            m.put("price", p.price);
            m.put("margin", s.get("m_price"));
            m.put("image", p.images.isEmpty() ? "" : abs(p.images.get(0)));
            m.put("date", s.get("date"));
            list.add(0, m);
        }
        if (list.isEmpty()) return fail("No Shared products to display");
        Map<String, Object> m = ok("Shared products");
        m.put("list", list);
        return m;
    }
}
