/*
 * Stand-in for the account endpoints of the app's server (not available here), served by StandInServer under api/user/.
 * The accounts live in memory and work for real: a code sent by "SMS" or "e-mail" is kept here instead of being
 * delivered (a test or the start command reads it with codeFor), and each request is answered from the accounts:
 *   sendSmsCode {account}                    a login code for a phone number (or e-mail)
 *   loginBySms {phone, code}                 tokens; an unknown number gets a new account
 *   sendEmailCode {email, type}              type REG (refused with 10023 when the e-mail has an account) or FORGOT
 *                                            (refused when it has none)
 *   register {email, code, password}         a new account and its tokens
 *   login {email, password}                  tokens
 *   resetPassword {email, code, password}    a new password
 *   refreshToken {refreshToken}              new tokens for a valid refresh token
 *   logout (header "token")                  end the session
 * Each answer is the app's envelope {"code", "msg", "data"} (200 = success); a code is used once.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountEndpoints {

    /** The server's answer for an e-mail that already has an account (RegisterActivity keeps the e-mail). */
    public static final int ACCOUNT_EXISTS = 10023;

    private static final class Account {
        String password;
        String accessToken;
        String refreshToken;
    }

    /** Accounts by phone number or e-mail. */
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** The last code sent to each phone number or e-mail, not yet used. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    /** The code last sent to {@code account} and not yet used, or null. */
    public static String codeFor(String account) {
        return CODES.get(account);
    }

    /** Whether {@code account} (phone number or e-mail) has an account. */
    public static boolean exists(String account) {
        return ACCOUNTS.containsKey(account);
    }

    /** Answers the request to {@code path} ("/api/user/..."); {@code token} is the request's "token" header. */
    static String answer(String path, byte[] body, String token) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject req = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "sendSmsCode":
                return sendCode(field(req, "account"));
            case "loginBySms": {
                String phone = field(req, "phone");
                if (!useCode(phone, field(req, "code"))) return result(400, "wrong verification code", null);
                return tokens(ACCOUNTS.computeIfAbsent(phone, k -> new Account()));
            }
            case "sendEmailCode": {
                String email = field(req, "email");
                boolean known = ACCOUNTS.containsKey(email);
                if ("REG".equals(field(req, "type")) && known) return result(ACCOUNT_EXISTS, "this e-mail is already registered", null);
                if (!"REG".equals(field(req, "type")) && !known) return result(404, "no account for this e-mail", null);
                return sendCode(email);
            }
            case "register": {
                String email = field(req, "email");
                if (ACCOUNTS.containsKey(email)) return result(ACCOUNT_EXISTS, "this e-mail is already registered", null);
                if (!useCode(email, field(req, "code"))) return result(400, "wrong verification code", null);
                Account account = new Account();
                account.password = field(req, "password");
                ACCOUNTS.put(email, account);
                return tokens(account);
            }
            case "login": {
                Account account = ACCOUNTS.get(field(req, "email"));
                if (account == null || account.password == null || !account.password.equals(field(req, "password"))) {
                    return result(401, "wrong e-mail or password", null);
                }
                return tokens(account);
            }
            case "resetPassword": {
                String email = field(req, "email");
                Account account = ACCOUNTS.get(email);
                if (account == null) return result(404, "no account for this e-mail", null);
                if (!useCode(email, field(req, "code"))) return result(400, "wrong verification code", null);
                account.password = field(req, "password");
                account.accessToken = null;
                account.refreshToken = null;
                return result(200, "ok", null);
            }
            case "refreshToken": {
                String refresh = field(req, "refreshToken");
                for (Account account : ACCOUNTS.values()) {
                    if (refresh != null && refresh.equals(account.refreshToken)) return tokens(account);
                }
                return result(401, "invalid refresh token", null);
            }
            case "logout": {
                for (Account account : ACCOUNTS.values()) {
                    if (token != null && token.equals(account.accessToken)) {
                        account.accessToken = account.refreshToken = null;
                        return result(200, "ok", null);
                    }
                }
                return result(401, "not logged in", null);
            }
            default:
                return result(404, "no such endpoint: " + path, null);
        }
    }

    private static String sendCode(String account) {
        if (account == null || account.trim().isEmpty()) return result(400, "account is empty", null);
        CODES.put(account, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return result(200, "ok", null);
    }

    private static boolean useCode(String account, String code) {
        return account != null && code != null && CODES.remove(account, code);
    }

    /** New tokens for the account, replacing its old ones. */
    private static String tokens(Account account) {
        account.accessToken = UUID.randomUUID().toString();
        account.refreshToken = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", account.accessToken);
        data.addProperty("refreshToken", account.refreshToken);
        return result(200, "ok", data);
    }

    private static String field(JsonObject req, String name) {
        return req.has(name) && !req.get(name).isJsonNull() ? req.get(name).getAsString() : null;
    }

    private static String result(int code, String msg, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data);
        return out.toString();
    }
}
