/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the accounts, their tokens
 * and the verification codes. No SMS can be sent: a code "sent" to a phone is kept here (and
 * printed on the server's output), where tests and whoever runs the server read it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The account part of a backend's state, one per {@link BackendState} ({@link #of}): the users
 * (seeded from data/account.json, then signed up by code), their sessions, the image code each
 * device was last shown, the SMS code last sent to each phone, and the sign-in states handed out
 * with the third-party configs. Data file fields: {@code tokenDays}, {@code smsCodeMinutes},
 * {@code thirdParty} (qq/wechat scope), {@code cos} (region, bucket, uploadPath), {@code users},
 * {@code shareCodes} (a six-digit code and the channel ids it shares).
 */
public final class Accounts {
    private static final Map<BackendState, Accounts> BY_STATE = new WeakHashMap<>();
    private static final String IMAGE_CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> signInStates = new HashMap<>();
    private int nextUserId = 10001;

    private Accounts(JsonObject data) {
        this.data = data;
        if (data.has("users")) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                User user = new User(u.get("id").getAsInt(), StartPaths.str(u, "phone"));
                user.password = StartPaths.str(u, "password");
                user.nickname = StartPaths.str(u, "nickname");
                user.sex = StartPaths.intOf(u, "sex", -1);
                user.birthday = StartPaths.str(u, "birthday");
                user.avatar = StartPaths.str(u, "avatar");
                users.put(user.id, user);
                nextUserId = Math.max(nextUserId, user.id + 1);
            }
        }
    }

    /** The accounts of this backend state, made from the shipped data on first use. */
    public static Accounts of(BackendState state) {
        synchronized (BY_STATE) {
            return BY_STATE.computeIfAbsent(state, s -> new Accounts(shippedData()));
        }
    }

    private static JsonObject shippedData() {
        InputStream in = Accounts.class.getClassLoader().getResourceAsStream("backend/data/account.json");
        if (in == null) {
            throw new IllegalStateException("local backend: no backend/data/account.json on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("local backend: cannot read account.json", e);
        }
    }

    JsonObject data() {
        return data;
    }

    // ---- codes ----

    /** A new four-character image code for the device, replacing the one it had. */
    synchronized String newImageCode(String device) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(IMAGE_CODE_CHARS.charAt(random.nextInt(IMAGE_CODE_CHARS.length())));
        }
        imageCodes.put(device, code.toString());
        return code.toString();
    }

    /** Whether the typed code is the device's image code (any case); the image code is used up either way. */
    synchronized boolean useImageCode(String device, String typed) {
        String code = imageCodes.remove(device);
        return code != null && code.equalsIgnoreCase(typed.trim());
    }

    /** The image code the device was last shown and has not used, or null. */
    public synchronized String imageCode(String device) {
        return imageCodes.get(device);
    }

    /** A new six-digit code for the phone, good for smsCodeMinutes. */
    synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        long minutes = StartPaths.intOf(data, "smsCodeMinutes", 5);
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis() + minutes * 60_000L));
        return code;
    }

    /** Whether the code is the phone's unexpired code; a right code is used up. */
    synchronized boolean useSmsCode(String phone, String typed) {
        SmsCode code = smsCodes.get(phone);
        if (code == null || code.expiresAt < System.currentTimeMillis() || !code.code.equals(typed.trim())) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** The code last sent to the phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        SmsCode code = smsCodes.get(phone);
        return code == null ? null : code.code;
    }

    synchronized String newSignInState(String device) {
        String state = Long.toHexString(random.nextLong());
        signInStates.put(device, state);
        return state;
    }

    synchronized boolean useSignInState(String device, String state) {
        String issued = signInStates.remove(device);
        return issued != null && issued.equals(state);
    }

    // ---- users and sessions ----

    public synchronized User user(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Signs up a user for a phone that has none. */
    synchronized User signUp(String phone) {
        User user = new User(nextUserId++, phone);
        user.nickname = "用户" + phone.substring(phone.length() - 4);
        users.put(user.id, user);
        return user;
    }

    /**
     * For tests: an account without a phone, as a QQ or WeChat sign-in makes one (services this
     * stand-in doesn't reach), and a token of it.
     */
    public synchronized String signInWithoutPhone() {
        User user = new User(nextUserId++, "");
        user.nickname = "用户" + user.id;
        users.put(user.id, user);
        return open(user).token;
    }

    synchronized void remove(User user) {
        users.remove(user.id);
        sessions.values().removeIf(s -> s.userId == user.id);
    }

    /** A new session of the user, good for tokenDays. */
    synchronized Session open(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        long days = StartPaths.intOf(data, "tokenDays", 30);
        Session session = new Session(token.toString(), user.id, System.currentTimeMillis() + days * 86_400_000L);
        sessions.put(session.token, session);
        return session;
    }

    /** The user of an unexpired session, or null. */
    synchronized User userOf(String token) {
        Session session = sessions.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return users.get(session.userId);
    }

    synchronized void close(String token) {
        sessions.remove(token);
    }

    /** An account as the backend keeps it. */
    public static final class User {
        final int id;
        volatile String phone;
        volatile String password = "";
        volatile String nickname = "";
        volatile int sex = -1;
        volatile String birthday = "";
        volatile String avatar = "";

        User(int id, String phone) {
            this.id = id;
            this.phone = phone;
        }

        public int id() {
            return id;
        }

        public String phone() {
            return phone;
        }

        public boolean hasPassword() {
            return !password.isEmpty();
        }

        public String nickname() {
            return nickname;
        }

        public int sex() {
            return sex;
        }

        public String birthday() {
            return birthday;
        }

        public String avatar() {
            return avatar;
        }

        int age() {
            if (birthday.isEmpty()) {
                return 0;
            }
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        }
    }

    static final class Session {
        final String token;
        final int userId;
        final long expiresAt;

        Session(String token, int userId, long expiresAt) {
            this.token = token;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** The channel ids a share code stands for (empty for an unknown code). */
    List<Integer> sharedChannels(String code) {
        if (data.has("shareCodes")) {
            for (JsonElement e : data.getAsJsonArray("shareCodes")) {
                JsonObject share = e.getAsJsonObject();
                if (StartPaths.str(share, "code").equals(code)) {
                    List<Integer> ids = new ArrayList<>();
                    for (JsonElement id : share.getAsJsonArray("channels")) {
                        ids.add(id.getAsInt());
                    }
                    return ids;
                }
            }
        }
        return Collections.emptyList();
    }
}
