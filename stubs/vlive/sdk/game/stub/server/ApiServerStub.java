// Stand-in for the SDK's remote servers (config, authentication, hub, payment geo-IP), which can't be had:
// a small in-memory server on 127.0.0.1 answering the paths the repositories call. Run: ApiServerStub [port] [ip=country ...].
package vlive.sdk.game.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import vlive.sdk.game.stub.recaptcha.RecaptchaClient;

public class ApiServerStub {
    private static final long ACCESS_TOKEN_TTL = 60 * 60 * 1000;
    private static final long FORGOT_TOKEN_TTL = 10 * 60 * 1000;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, ForgotToken> forgotTokens = new HashMap<>();
    private final Set<String> usedRecaptchaTokens = new HashSet<>();
    private final Map<String, String> countries = new HashMap<>();
    private final JsonObject config = new JsonObject();
    private final JsonArray products = new JsonArray();
    private HttpServer server;
    private long nextId = 100001;

    private static class Account {
        long id;
        String userName, password, deviceId, socialId, fullName, birthday, mobile, email, passport, address, adsId, pushId;
        boolean guest, phoneVerified, emailVerified, phoneGifted, emailGifted, active = true;
        final Set<LocalDate> playDays = new HashSet<>();
    }

    private static class Session {
        long accountId;
        String accessToken, refreshToken;
        long expiresAt;
    }

    private static class ForgotToken {
        List<Long> accountIds;
        long expiresAt;
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServerStub stub = new ApiServerStub();
        stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            String[] ipCountry = args[i].split("=", 2);
            stub.setCountry(ipCountry[0], ipCountry[1]);
        }
        System.out.println("API server stand-in listening at " + stub.getBaseUrl());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        String base = getBaseUrl();
        for (String key : new String[]{"authenApiBaseUrl", "hubApiBaseUrl", "paymentApiBaseUrl"}) {
            config.addProperty(key, base);
        }
        JsonObject appInfo = new JsonObject();
        appInfo.addProperty("appId", "vlive-sdk-example");
        appInfo.addProperty("appCode", "VLIVE_EXAMPLE");
        appInfo.addProperty("clientId", "vlive-sdk-example-client");
        appInfo.addProperty("clientSecret", newToken());
        appInfo.addProperty("googleWebClientId", "vlive-sdk-example.apps.googleusercontent.com");
        appInfo.addProperty("siteKey", newToken());
        appInfo.addProperty("showFloating", true);
        appInfo.addProperty("loginFacebook", true);
        appInfo.addProperty("loginGoogle", true);
        appInfo.addProperty("loginApple", true);
        appInfo.addProperty("maintained", false);
        appInfo.add("license", new JsonArray());
        appInfo.add("rewardProfileEvent", JsonParser.parseString("{\"isShowLogOut\":\"1\",\"enabledVersions\":[\"1\"]}"));
        appInfo.add("eventCountDown", JsonParser.parseString("{\"statusEvent\":false,\"versionEvent\":[],\"white_list\":[]}"));
        config.add("appInfo", appInfo);
        addProduct("vlive.example.gem100", "100 gems", 22000);
        addProduct("vlive.example.gem500", "500 gems", 109000);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public synchronized JsonObject getConfig() {
        return config;
    }

    public synchronized String getLastOtp(String phoneOrEmail) {
        return otps.get(phoneOrEmail);
    }

    public synchronized void setCountry(String ip, String countryCode) {
        countries.put(ip, countryCode);
    }

    public synchronized void setMaintained(boolean maintained, String message) {
        config.getAsJsonObject("appInfo").addProperty("maintained", maintained);
        config.getAsJsonObject("appInfo").addProperty("maintainedMessage", message);
    }

    public synchronized void expireAccessTokens() {
        for (Session session : sessions.values()) {
            session.expiresAt = 0;
        }
    }

    private void addProduct(String productId, String name, long price) {
        JsonObject product = new JsonObject();
        product.addProperty("productId", productId);
        product.addProperty("name", name);
        product.addProperty("price", price);
        product.addProperty("currency", "VND");
        products.add(product);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int code = 200;
        JsonObject answer;
        try {
            JsonObject body = new JsonObject();
            String query = exchange.getRequestURI().getQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    body.addProperty(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!text.trim().isEmpty()) {
                body = gson.fromJson(text, JsonObject.class);
            }
            synchronized (this) {
                answer = route(path, exchange, body);
            }
        } catch (ApiError e) {
            code = e.code;
            answer = message(e.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            answer = message("Bad request: " + e.getMessage());
        }
        System.out.println("[api-stub] " + exchange.getRequestMethod() + " /" + path + " -> " + code);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String path, HttpExchange exchange, JsonObject body) {
        switch (path) {
            case "v1/remote-config/sdk-config":
                return config;
            case "oauth2/token":
                return token(body);
            case "oauth2/token/revocation":
                Session revoked = sessions.get(text(body, "token"));
                if (revoked != null) {
                    sessions.remove(revoked.accessToken);
                    sessions.remove(revoked.refreshToken);
                }
                return message("Token revoked");
            case "oauth2/me":
                return user(account(exchange));
            case "auth/register":
                checkRecaptcha(body, "registration");
                String userName = required(body, "username");
                if (findByUserName(userName) != null) {
                    throw new ApiError(409, "The user name " + userName + " is already taken");
                }
                Account created = newAccount();
                created.userName = userName;
                created.password = required(body, "password");
                return message("Account registered");
            case "auth/forgot-password/v3/send-otp":
                checkRecaptcha(body, "password_reset");
                String account = required(body, "account");
                if (findByContact(account).isEmpty()) {
                    throw new ApiError(404, "No account is linked to " + account);
                }
                return sendOtp(account, text(body, "typeOtp"));
            case "auth/forgot-password/v3/verify-otp":
                return verifyForgotPassword(body);
            case "auth/forgot-password/v3/update-password":
                return updateForgotPassword(body);
            case "accounts/otp/email":
                account(exchange);
                return sendOtp(required(body, "email"), "email");
            case "accounts/otp/email/confirm":
                Account emailOwner = account(exchange);
                checkOtp(required(body, "email"), required(body, "otp"));
                emailOwner.email = text(body, "email");
                emailOwner.emailVerified = true;
                return confirmed();
            case "accounts/otp/phone":
                account(exchange);
                return sendOtp(required(body, "phone"), text(body, "type"));
            case "accounts/otp/phone/confirm":
                Account phoneOwner = account(exchange);
                checkOtp(required(body, "phone"), required(body, "otp"));
                phoneOwner.mobile = text(body, "phone");
                phoneOwner.phoneVerified = true;
                return confirmed();
            case "accounts/deactivate":
                Account deactivated = account(exchange);
                deactivated.active = false;
                revokeAll(deactivated.id);
                return message("Account deactivated");
            case "accounts/update/password":
                Account changed = account(exchange);
                if (!required(body, "oldPassword").equals(changed.password)) {
                    throw new ApiError(400, "The current password is incorrect");
                }
                changed.password = required(body, "newPassword");
                return message("Password changed");
            case "accounts/update/username":
                return transfer(account(exchange), body);
            case "accounts/update/passport":
                account(exchange).passport = required(body, "passport");
                return message("Passport updated");
            case "accounts/update/profile":
                Account profile = account(exchange);
                if (body.has("fullName")) profile.fullName = text(body, "fullName");
                if (body.has("birthday")) profile.birthday = text(body, "birthday");
                if (body.has("address")) profile.address = text(body, "address");
                return message("Profile updated");
            case "auth/device-ip":
                JsonObject ip = new JsonObject();
                ip.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                return ip;
            case "geoip-service/api":
                String address = body.has("ip") && !text(body, "ip").isEmpty() ? text(body, "ip") : exchange.getRemoteAddress().getAddress().getHostAddress();
                JsonObject geo = new JsonObject();
                geo.addProperty("ip", address);
                // In this stub the country comes only from the map filled by setCountry or by the
                // ip=country arguments, with VN for any other address. A real geo-IP lookup
                // derives the country from the address itself.
                geo.addProperty("countryCode", countries.getOrDefault(address, "VN"));
                return geo;
            case "auth/authenticate":
                account(exchange).adsId = text(body, "adsId");
                return message("Game authenticated");
            case "v2/security-verify-gift/check":
                Account checked = account(exchange);
                JsonObject gifts = new JsonObject();
                gifts.addProperty("phoneGifted", checked.phoneGifted);
                gifts.addProperty("emailGifted", checked.emailGifted);
                return gifts;
            case "v2/security-verify-gift/receive":
                return receiveGift(account(exchange), required(body, "type"));
            case "v2/notifications/tokens":
                account(exchange).pushId = required(body, "pushId");
                return message("Push token registered");
            case "payment/GetIapProduct":
                account(exchange);
                JsonObject list = new JsonObject();
                list.add("products", products);
                return list;
            case "auth/retention-day":
                Account player = account(exchange);
                player.playDays.add(LocalDate.now());
                JsonObject retention = new JsonObject();
                retention.addProperty("days", player.playDays.size());
                return retention;
            default:
                throw new ApiError(404, "Not found: /" + path);
        }
    }

    private JsonObject token(JsonObject body) {
        JsonObject appInfo = config.getAsJsonObject("appInfo");
        if (!text(body, "client_id").equals(appInfo.get("clientId").getAsString())
                || !text(body, "client_secret").equals(appInfo.get("clientSecret").getAsString())) {
            throw new ApiError(401, "Invalid client");
        }
        String grantType = text(body, "grant_type");
        Account account;
        switch (grantType) {
            case "password":
                account = findByUserName(required(body, "username"));
                if (account == null) {
                    throw new ApiError(404, "The account does not exist");
                }
                if (!required(body, "password").equals(account.password)) {
                    throw new ApiError(400, "The user name or password is incorrect");
                }
                break;
            case "refresh_token":
                Session session = sessions.get(required(body, "refresh_token"));
                if (session == null || !session.refreshToken.equals(text(body, "refresh_token"))) {
                    throw new ApiError(401, "The session has expired, please log in again");
                }
                sessions.remove(session.accessToken);
                sessions.remove(session.refreshToken);
                account = accounts.get(session.accountId);
                break;
            case "device":
                String deviceId = required(body, "device_id");
                account = accounts.values().stream().filter(a -> a.guest && deviceId.equals(a.deviceId)).findFirst().orElse(null);
                if (account == null) {
                    account = newAccount();
                    account.guest = true;
                    account.deviceId = deviceId;
                    account.userName = "guest_" + account.id;
                }
                break;
            case "facebook":
            case "google":
                String socialId = grantType + ":" + socialSubject(required(body, "token"));
                account = accounts.values().stream().filter(a -> socialId.equals(a.socialId)).findFirst().orElse(null);
                if (account == null) {
                    account = newAccount();
                    account.socialId = socialId;
                    account.userName = grantType + "_" + account.id;
                }
                break;
            default:
                throw new ApiError(400, "Unsupported grant type: " + grantType);
        }
        if (!account.active) {
            throw new ApiError(403, "This account has been deactivated");
        }
        Session session = new Session();
        session.accountId = account.id;
        session.accessToken = newToken();
        session.refreshToken = newToken();
        session.expiresAt = System.currentTimeMillis() + ACCESS_TOKEN_TTL;
        sessions.put(session.accessToken, session);
        sessions.put(session.refreshToken, session);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", session.accessToken);
        token.addProperty("refresh_token", session.refreshToken);
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", ACCESS_TOKEN_TTL / 1000);
        token.addProperty("user_id", account.id);
        return token;
    }

    private String socialSubject(String token) {
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JsonObject claims = gson.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
                if (claims.has("sub")) return claims.get("sub").getAsString();
            } catch (RuntimeException ignored) {
            }
        }
        return token;
    }

    private JsonObject verifyForgotPassword(JsonObject body) {
        String account = required(body, "account");
        checkOtp(account, required(body, "otp"));
        ForgotToken forgotToken = new ForgotToken();
        forgotToken.accountIds = new ArrayList<>();
        forgotToken.expiresAt = System.currentTimeMillis() + FORGOT_TOKEN_TTL;
        JsonArray list = new JsonArray();
        for (Account owner : findByContact(account)) {
            forgotToken.accountIds.add(owner.id);
            JsonObject item = new JsonObject();
            item.addProperty("accountId", owner.id);
            item.addProperty("accountName", owner.userName);
            item.addProperty("status", owner.active ? 1 : 0);
            list.add(item);
        }
        String token = newToken();
        forgotTokens.put(token, forgotToken);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("expireTs", forgotToken.expiresAt);
        answer.add("accounts", list);
        return answer;
    }

    private JsonObject updateForgotPassword(JsonObject body) {
        ForgotToken forgotToken = forgotTokens.get(text(body, "token"));
        if (forgotToken == null || forgotToken.expiresAt < System.currentTimeMillis()) {
            throw new ApiError(400, "The password reset has expired, please request a new code");
        }
        Account account = accounts.get(body.get("accountId").getAsLong());
        if (account == null || !forgotToken.accountIds.contains(account.id)) {
            throw new ApiError(403, "This account cannot be reset with this code");
        }
        if (!account.active) {
            throw new ApiError(403, "This account has been deactivated");
        }
        account.password = required(body, "password");
        forgotTokens.remove(text(body, "token"));
        revokeAll(account.id);
        return message("Password updated, please log in again");
    }

    private JsonObject transfer(Account account, JsonObject body) {
        if (!account.guest) {
            throw new ApiError(400, "Only a guest account can be transferred");
        }
        String userName = required(body, "username");
        if (findByUserName(userName) != null) {
            throw new ApiError(409, "The user name " + userName + " is already taken");
        }
        account.userName = userName;
        account.password = required(body, "password");
        account.guest = false;
        return message("Your account is now " + userName);
    }

    private JsonObject receiveGift(Account account, String type) {
        boolean phone = "phone".equals(type);
        if (!(phone ? account.phoneVerified : account.emailVerified)) {
            throw new ApiError(400, "Verify your " + type + " first to receive this gift");
        }
        if (phone ? account.phoneGifted : account.emailGifted) {
            throw new ApiError(409, "This gift has already been received");
        }
        if (phone) account.phoneGifted = true;
        else account.emailGifted = true;
        JsonObject gift = new JsonObject();
        gift.addProperty("transactionId", UUID.randomUUID().toString());
        return gift;
    }

    private Account account(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        Session session = sessions.get(token);
        if (session == null || !session.accessToken.equals(token)) {
            throw new ApiError(401, "Invalid access token");
        }
        if (session.expiresAt < System.currentTimeMillis()) {
            throw new ApiError(401, "The access token has expired");
        }
        Account account = accounts.get(session.accountId);
        if (!account.active) {
            throw new ApiError(403, "This account has been deactivated");
        }
        return account;
    }

    private JsonObject user(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("accountId", account.id);
        user.addProperty("userName", account.userName);
        user.addProperty("fullName", account.fullName);
        user.addProperty("birthday", account.birthday);
        user.addProperty("mobile", account.mobile);
        user.addProperty("phoneVerified", account.phoneVerified);
        user.addProperty("email", account.email);
        user.addProperty("emailVerified", account.emailVerified);
        user.addProperty("passport", account.passport);
        user.addProperty("address", account.address);
        return user;
    }

    private JsonObject sendOtp(String target, String channel) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(target, otp);
        // In this stub the code is only kept in otps and printed to standard output; it is not
        // delivered by text message or email as the reply says. Callers read it back with
        // getLastOtp.
        System.out.println("[api-stub] OTP for " + target + " (" + channel + "): " + otp);
        return message("A verification code was sent to " + target);
    }

    private void checkOtp(String target, String otp) {
        String expected = otps.get(target);
        if (expected == null) {
            throw new ApiError(400, "The code has expired or was already used, please request a new one");
        }
        if (!expected.equals(otp)) {
            throw new ApiError(400, "The verification code is incorrect");
        }
        otps.remove(target);
    }

    private void checkRecaptcha(JsonObject body, String action) {
        String token = text(body, "recaptchaToken");
        // In this stub the token is checked locally by RecaptchaClient.verify rather than by
        // Google's reCAPTCHA service, and usedRecaptchaTokens rejects any token already accepted
        // once.
        if (!RecaptchaClient.verify(token, config.getAsJsonObject("appInfo").get("siteKey").getAsString(), action) || !usedRecaptchaTokens.add(token)) {
            throw new ApiError(400, "The reCAPTCHA check failed, please try again");
        }
    }

    private List<Account> findByContact(String contact) {
        List<Account> found = new ArrayList<>();
        for (Account account : accounts.values()) {
            if ((account.phoneVerified && contact.equals(account.mobile)) || (account.emailVerified && contact.equalsIgnoreCase(account.email))) {
                found.add(account);
            }
        }
        return found;
    }

    private Account findByUserName(String userName) {
        return accounts.values().stream().filter(a -> userName.equalsIgnoreCase(a.userName)).findFirst().orElse(null);
    }

    private Account newAccount() {
        Account account = new Account();
        account.id = nextId++;
        accounts.put(account.id, account);
        return account;
    }

    private void revokeAll(long accountId) {
        sessions.values().removeIf(session -> session.accountId == accountId);
    }

    private JsonObject confirmed() {
        JsonObject answer = new JsonObject();
        answer.addProperty("confirmed", true);
        return answer;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String required(JsonObject body, String key) {
        String value = text(body, key);
        if (value.trim().isEmpty()) {
            throw new ApiError(400, "The field " + key + " is required");
        }
        return value;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }
}
