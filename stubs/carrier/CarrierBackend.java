/*
 * Stand-in for the carrier backend, for tests and the start example.
 *
 * It answers the requests the app makes over https (key store stubs/backend.p12):
 * /mobile/<name>.jsp on 127.0.0.1 port 443, and /APP_COMMON/api.php and /APP_COMMON_APP/api.php
 * on port 7945. Port 80 (http) serves only the public carrier-code list, /mobile/carrierCode.jsp.
 * The app's host names are mapped to 127.0.0.1 by stubs/hosts. It works on
 * the made-up data in stubs/carrier-data.txt; changes made through the endpoints stay in memory
 * for as long as the JVM runs. Messages it "sends" to a phone (temporary passwords, SMS codes)
 * are printed and kept for lastMessageTo; the parameters of the last request to each path are
 * kept for lastRequest. setDown(true) makes it an out-of-service backend (503 to everything).
 */
package carrier;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import carrier.CarrierData.Card;
import carrier.CarrierData.Charge;
import carrier.CarrierData.DataPlan;
import carrier.CarrierData.Line;
import carrier.CarrierData.Member;
import carrier.CarrierData.Rate;
import carrier.CarrierData.VoicePlan;

public final class CarrierBackend {

    private static final String STORE_PASSWORD = "changeit";
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String TEXT = "text/plain; charset=UTF-8";
    private static final String ACCESS_NUMBER = "0808608844";
    private static final Pattern MOBILE_PATH = Pattern.compile("/mobile/([A-Za-z0-9_]+)\\.jsp");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();
    private static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    private static final Map<String, Map<String, String>> REQUESTS = new ConcurrentHashMap<>();

    private static boolean started;
    private static volatile CarrierData data;
    private static volatile boolean down;

    private CarrierBackend() {
    }

    /**
     * Loads the seed data and starts the servers on 127.0.0.1 ports 80, 443 and 7945, once per
     * JVM; later calls do nothing. The files are looked for in the folder "stubs" under the
     * working directory (or the folder named by -Dcarrier.stubs.dir).
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        File dir = new File(System.getProperty("carrier.stubs.dir", "stubs"));
        List<HttpServer> servers = new ArrayList<>();
        try {
            data = CarrierData.load(new File(dir, "carrier-data.txt"));
            InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            ExecutorService pool = Executors.newFixedThreadPool(4, task -> {
                Thread thread = new Thread(task, "carrier-backend");
                thread.setDaemon(true);
                return thread;
            });

            HttpServer web = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            servers.add(web);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            servers.add(secure);
            HttpsConfigurator tls = new HttpsConfigurator(sslContext(new File(dir, "backend.p12")));
            secure.setHttpsConfigurator(tls);
            HttpsServer dialer = HttpsServer.create(new InetSocketAddress(loopback, 7945), 0);
            servers.add(dialer);
            dialer.setHttpsConfigurator(tls);

            web.createContext("/mobile/carrierCode.jsp", exchange -> handle(exchange, false));
            secure.createContext("/", exchange -> handle(exchange, false));
            dialer.createContext("/", exchange -> handle(exchange, true));
            for (HttpServer server : servers) {
                server.setExecutor(pool);
            }
            // A server's dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(() -> servers.forEach(HttpServer::start), "carrier-backend-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            servers.forEach(server -> server.stop(0));
            throw new IllegalStateException("carrier stand-in did not start: " + e, e);
        }
    }

    /** The last text "sent" to that phone number (a temporary password or an SMS code), or null. */
    public static String lastMessageTo(String telNo) {
        return OUTBOX.get(telNo);
    }

    /** The parameters of the last request to that path (e.g. "/mobile/ppcCharge.jsp"), or null. */
    public static Map<String, String> lastRequest(String path) {
        return REQUESTS.get(path);
    }

    /** While down, every request is answered 503 with no body, as an out-of-service backend would. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    private static SSLContext sslContext(File keyStoreFile) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange exchange, boolean dialerPort) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            REQUESTS.put(path, params);
            Object answer = null;
            if (down) {
                send(exchange, 503, TEXT, "");
                return;
            }
            if (dialerPort) {
                if (path.equals("/APP_COMMON/api.php") || path.equals("/APP_COMMON_APP/api.php")) {
                    answer = predial(params);
                }
            } else {
                Matcher matcher = MOBILE_PATH.matcher(path);
                if (matcher.matches()) {
                    answer = mobile(matcher.group(1), params);
                }
            }
            if (answer == null) {
                send(exchange, 404, TEXT, "not found");
            } else if (answer instanceof String) {
                send(exchange, 200, TEXT, (String) answer);
            } else {
                send(exchange, 200, JSON, Json.write(answer));
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, TEXT, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, TEXT, "error: " + e);
        } finally {
            exchange.close();
        }
    }

    /** Query-string parameters, then form-encoded body parameters (UTF-8). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        parseForm(new String(body, StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isBlank()) {
            return;
        }
        for (String pair : text.strip().split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- /mobile/<name>.jsp

    private static Object mobile(String name, Map<String, String> p) {
        synchronized (LOCK) {
            switch (name) {
                case "companyCheck": return companyCheck(p);
                case "appLogin": return appLogin(p);
                case "regMember": return regMember(p);
                case "findId": return findId(p);
                case "initPw": return initPw(p);
                case "changePw": return changePw(p);
                case "getBalanceData": return balance(p);
                case "getDCAInfo": return accountInfo(p);
                case "grantDCAInfo": return grantAccount(p);
                case "chargeList": return chargeList(p);
                case "usedCdr": return usedCdr(p);
                case "chargeInfo": return chargeInfo(p);
                case "agencyInfo": return agencyInfo(p);
                case "nationRate": return nationRate(p);
                case "ppcCharge": return ppcCharge(p);
                case "dataChargeCheck": return dataChargeCheck(p);
                case "dataCharge": return dataCharge(p);
                case "appSmsHandle": return smsSend(p);
                case "appBridgeTel": return smsConfirm(p);
                case "carrierCode": return "[" + String.join(",", data.prefixes) + "]";
                default: return null;
            }
        }
    }

    private static Object companyCheck(Map<String, String> p) {
        Line line = line(p);
        return line == null ? refuse("044") : ok("comType", line.comType);
    }

    private static Object appLogin(Map<String, String> p) {
        Member member = data.members.get(value(p, "userId"));
        if (member == null) {
            return refuse("045");
        }
        Line line = line(p);
        if (line == null || !line.telNo.equals(member.telNo)) {
            return refuse("044");
        }
        if (!member.password.equals(value(p, "passWd"))) {
            return refuse("046");
        }
        return ok("msg", "000", "seqNo", line.seqNo, "comType", line.comType, "annLang", line.annLang);
    }

    private static Object regMember(Map<String, String> p) {
        Line line = line(p);
        String userId = value(p, "userId").strip();
        String password = value(p, "passWd");
        if (line == null) {
            return refuse("044");
        }
        if (userId.isEmpty()) {
            return refuse("042");
        }
        if (password.isEmpty()) {
            return refuse("043");
        }
        if (data.members.containsKey(userId) || data.memberOfLine(line.telNo) != null) {
            return refuse("031");
        }
        Member member = new Member();
        member.userId = userId;
        member.password = password;
        member.telNo = line.telNo;
        data.members.put(userId, member);
        return ok("msg", "000");
    }

    private static Object findId(Map<String, String> p) {
        Line line = line(p);
        Member member = line == null ? null : data.memberOfLine(line.telNo);
        if (member == null) {
            return refuse(line == null ? "044" : "045");
        }
        return ok("msg", "000", "data", member.userId);
    }

    private static Object initPw(Map<String, String> p) {
        Line line = line(p);
        Member member = line == null ? null : data.memberOfLine(line.telNo);
        if (member == null) {
            return refuse(line == null ? "044" : "045");
        }
        member.password = randomText("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789", 10);
        deliver(line.telNo, member.password);
        return ok("msg", "018");
    }

    private static Object changePw(Map<String, String> p) {
        Line line = line(p);
        Member member = line == null ? null : data.memberOfLine(line.telNo);
        if (member == null) {
            return refuse(line == null ? "044" : "045");
        }
        if (!member.password.equals(value(p, "currPasswd"))) {
            return refuse("046");
        }
        if (value(p, "newPasswd").isEmpty()) {
            return refuse("043");
        }
        member.password = value(p, "newPasswd");
        return ok("msg", "000");
    }

    private static Object balance(Map<String, String> p) {
        Line line = line(p);
        if (line == null) {
            return refuse("044");
        }
        String balance = money(line.balance) + (korean(p) ? "(원)" : "(KRW)");
        if (line.comType.equals("zalleRo")) {
            return ok("data", balance);
        }
        return ok("data", List.of(Json.obj("currRemain", balance, "dataMRemain", Long.toString(line.dataMb))));
    }

    private static Object accountInfo(Map<String, String> p) {
        Line line = line(p);
        if (line == null) {
            return refuse("044");
        }
        if (line.account == null) {
            return Json.obj("result", "false", "msg", korean(p) ? "충전계좌가 없습니다." : "No virtual account.",
                    "data", List.of());
        }
        return ok("data", List.of(account(line, korean(p))));
    }

    private static Object grantAccount(Map<String, String> p) {
        Line line = line(p);
        if (line == null) {
            return refuse("044");
        }
        String bankCode = value(p, "bankCode");
        if (!data.banks.containsKey(bankCode)) {
            return refuse(korean(p) ? "은행코드 오류" : "Unknown bank code");
        }
        String account;
        do {
            account = randomText("0123456789", 3) + "-" + randomText("0123456789", 6) + "-"
                    + randomText("0123456789", 5);
        } while (account.equals(line.account));
        line.bankCode = bankCode;
        line.account = account;
        return ok("msg", "000", "data", List.of(account(line, korean(p))));
    }

    private static Map<String, Object> account(Line line, boolean korean) {
        return Json.obj("계좌번호", line.account, "은행명", CarrierData.text(data.banks, line.bankCode, korean));
    }

    private static Object chargeList(Map<String, String> p) {
        boolean korean = korean(p);
        return history(p, data.charges, charge -> charge.telNo, charge -> charge.time,
                charge -> Json.obj("충전금액", money(charge.amount),
                        "충전방식", CarrierData.text(data.labels, charge.method, korean),
                        "충전일", charge.time.format(SHOWN),
                        "상품구분", CarrierData.text(data.labels, charge.product, korean)));
    }

    private static Object usedCdr(Map<String, String> p) {
        boolean korean = korean(p);
        return history(p, data.calls, call -> call.telNo, call -> call.start,
                call -> Json.obj("사용금액", money(call.amount),
                        "통화수(초)", Integer.toString(call.seconds),
                        "종료시간", call.start.plusSeconds(call.seconds).format(SHOWN),
                        "구분", CarrierData.text(data.labels, call.kind, korean),
                        "사용시간", call.start.format(SHOWN),
                        "수신번호", call.calledNum));
    }

    /** The line's records whose time falls in startDate..endDate, newest first, as rows. */
    private static <T> Object history(Map<String, String> p, List<T> records, Function<T, String> telNo,
            Function<T, LocalDateTime> time, Function<T, Object> row) {
        Line line = line(p);
        if (line == null) {
            return refuse("044");
        }
        LocalDate[] range = range(p);
        if (range == null) {
            return refuse("999");
        }
        List<T> found = new ArrayList<>();
        for (T record : records) {
            if (telNo.apply(record).equals(line.telNo) && within(time.apply(record), range)) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparing(time).reversed());
        List<Object> rows = new ArrayList<>();
        for (T record : found) {
            rows.add(row.apply(record));
        }
        return ok("data", rows);
    }

    private static Object chargeInfo(Map<String, String> p) {
        Line line = null;
        if (!value(p, "telNo").isEmpty()) {
            line = line(p);
            if (line == null) {
                return refuse("044");
            }
        }
        String comType = value(p, "comType");
        if (comType.isEmpty() && line != null) {
            comType = line.comType;
        }
        List<Object> rows = new ArrayList<>();
        String type = value(p, "type");
        if (type.equals("1")) {
            for (VoicePlan plan : data.voicePlans) {
                if (plan.comType.equals(comType)) {
                    rows.add(Json.obj("svcName", plan.svcName, "basicFee", plan.basicFee,
                            "dosuFee", plan.dosuFee, "smsFee", plan.smsFee));
                }
            }
        } else if (type.equals("2")) {
            for (DataPlan plan : data.dataPlans) {
                if (plan.comType.equals(comType)) {
                    rows.add(Json.obj("svcName", plan.svcName, "basicFee", money(plan.price) + "원",
                            "dataType", plan.dataType, "expPeriod", plan.expPeriod));
                }
            }
        }
        return rows.isEmpty() ? refuse("999") : ok("data", rows);
    }

    private static Object agencyInfo(Map<String, String> p) {
        Line line = line(p);
        if (line == null) {
            return refuse("044");
        }
        return ok("data", List.of(Json.obj("agencyName", line.agencyName, "address", line.address,
                "homeTel", line.homeTel, "faxTel", line.faxTel)));
    }

    private static Object nationRate(Map<String, String> p) {
        String iddNum = value(p, "iddNum");
        List<Object> rows = new ArrayList<>();
        for (Rate rate : data.rates) {
            if (rate.iddNum.equals(iddNum)) {
                rows.add(Json.obj("rate", rate.rate, "country_code", rate.countryCode,
                        "country", rate.country, "hangul_name", rate.hangulName));
            }
        }
        return rows.isEmpty() ? refuse("999") : ok("data", rows);
    }

    private static Object ppcCharge(Map<String, String> p) {
        Line line = line(p);
        if (line == null) {
            return refuse("142");
        }
        Card card = data.cards.get(value(p, "cardNum"));
        if (card == null) {
            return refuse("148");
        }
        if (!card.pin.equals(value(p, "passWd"))) {
            return refuse("145");
        }
        if (card.used) {
            return refuse("147");
        }
        if (LocalDate.now().isAfter(card.expiry)) {
            return refuse("146");
        }
        card.used = true;
        line.balance += card.amount;
        record(line, card.amount, "PPS", "VOICE");
        return ok("msg", "000");
    }

    private static Object dataChargeCheck(Map<String, String> p) {
        Line line = line(p);
        String payType = value(p, "payType");
        if (line == null || !(payType.isEmpty() || payType.equals("J"))) {
            return Json.obj("result", "false", "msg", List.of(Json.obj("infoMessage1", "166")));
        }
        String lineCode;
        switch (line.comType) {
            case "zalleRo": lineCode = "154"; break;
            case "freeC": lineCode = "155"; break;
            case "freeS": lineCode = "162"; break;
            default: lineCode = "166"; break;
        }
        boolean possible = false;
        String code;
        if (line.balance < 1000) {
            code = "161";
        } else if (line.dataMb >= 50) {
            code = "159";
        } else {
            code = "165";
            possible = true;
        }
        return Json.obj("result", Boolean.toString(possible),
                "msg", List.of(Json.obj("infoMessage1", lineCode, "infoMessage2", code)));
    }

    private static Object dataCharge(Map<String, String> p) {
        Line line = line(p);
        if (line == null || !value(p, "payType").equals("J")) {
            // Card payments would go through billing, which the stand-in does not have: unpaid.
            return refuse("169");
        }
        DataPlan plan = data.dataPlan(line.comType, value(p, "aocId"));
        if (plan == null) {
            return refuse("167");
        }
        if (line.balance < plan.price) {
            return refuse("161");
        }
        line.balance -= plan.price;
        line.dataMb += plan.dataMb;
        record(line, plan.price, "BALANCE", "DATA");
        return ok("msg", "168");
    }

    private static Object smsSend(Map<String, String> p) {
        Line line = line(p);
        if (line == null) {
            return refuse("044");
        }
        String code = randomText("0123456789", 6);
        SMS_CODES.put(line.telNo, code);
        deliver(line.telNo, code);
        return ok("msg", "000");
    }

    private static Object smsConfirm(Map<String, String> p) {
        Line line = line(p);
        if (line == null) {
            return refuse("044");
        }
        String code = SMS_CODES.get(line.telNo);
        if (code == null || !code.equals(value(p, "confirmNo").strip())) {
            return refuse("999");
        }
        SMS_CODES.remove(line.telNo);
        return ok("msg", "000");
    }

    // ---------------------------------------------------------------- api.php on 7945

    private static Object predial(Map<String, String> p) {
        synchronized (LOCK) {
            if (!value(p, "cmd").equals("APP_ZALLERO_PREDIAL")) {
                return predialAnswer("999", "");
            }
            Line line = data.lines.get(value(p, "ANI"));
            if (line == null) {
                return predialAnswer("999", "");
            }
            String called = value(p, "CALLED_NUM").strip();
            if (!called.matches("[0-9]{4,20}")) {
                return predialAnswer("10", "");
            }
            String remainsText = value(p, "REMAINS").replace(",", "").strip();
            long remains = line.balance;
            if (!remainsText.isEmpty()) {
                remains = remainsText.matches("[0-9]{1,15}") ? Long.parseLong(remainsText) : 0;
            }
            if (remains <= 0 || line.balance <= 0) {
                return predialAnswer("1", "");
            }
            for (Rate rate : data.rates) {
                if (rate.iddNum.equals("080") && called.startsWith(rate.countryCode)) {
                    return predialAnswer("0", ACCESS_NUMBER + "," + called + "#");
                }
            }
            return predialAnswer("27", "");
        }
    }

    private static Object predialAnswer(String code, String accessNumber) {
        return Json.obj("O_RETURN", code, "O_ACCESS_NUM", accessNumber);
    }

    // ---------------------------------------------------------------- helpers

    /** The line named by telNo, or null when there is none or the check value a does not match. */
    private static Line line(Map<String, String> p) {
        Line line = data.lines.get(value(p, "telNo"));
        String check = value(p, "a").strip();
        if (line == null || check.isEmpty()) {
            return line;
        }
        try {
            int expected = 55500000 - Integer.parseInt(line.telNo.substring(4));
            return Integer.parseInt(check) == expected ? line : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** startDate and endDate (yyyyMMdd), both ends kept; an end left out is open. Null when malformed. */
    private static LocalDate[] range(Map<String, String> p) {
        try {
            String start = value(p, "startDate").strip();
            String end = value(p, "endDate").strip();
            return new LocalDate[] {
                start.isEmpty() ? LocalDate.MIN : LocalDate.parse(start, CarrierData.DAY),
                end.isEmpty() ? LocalDate.MAX : LocalDate.parse(end, CarrierData.DAY)
            };
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean within(LocalDateTime time, LocalDate[] range) {
        LocalDate day = time.toLocalDate();
        return !day.isBefore(range[0]) && !day.isAfter(range[1]);
    }

    private static void record(Line line, long amount, String method, String product) {
        Charge charge = new Charge();
        charge.telNo = line.telNo;
        charge.time = LocalDateTime.now().withNano(0);
        charge.amount = amount;
        charge.method = method;
        charge.product = product;
        data.charges.add(charge);
    }

    private static void deliver(String telNo, String text) {
        OUTBOX.put(telNo, text);
        System.out.println("[carrier stand-in] message to " + telNo + ": " + text);
    }

    private static String randomText(String alphabet, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return text.toString();
    }

    private static String money(long won) {
        return String.format(Locale.ROOT, "%,d", won);
    }

    private static boolean korean(Map<String, String> p) {
        return value(p, "lang").equalsIgnoreCase("ko");
    }

    private static String value(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, Object> refuse(String msg) {
        return Json.obj("result", "false", "msg", msg);
    }

    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> answer = Json.obj("result", "true");
        answer.putAll(Json.obj(keysAndValues));
        return answer;
    }
}
