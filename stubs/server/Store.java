/*
 * Part of the replacement for the app's server (see PortalServer), for runs and tests here: the
 * state kept in memory. Devices and their tokens; users with phone and password and the one login
 * each may hold; verification codes; favourites, comments, likes, subscriptions, feedback,
 * avatars, search counts and the push messages already handed out.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final class Device {
        final String token;
        final long pushUserId;
        User user;
        /** Set when another device logged this one's user in; its next reply says logout. */
        boolean displaced;
        List<Integer> subscribe;
        List<Integer> thirdParty;
        /** Purpose ("register" or "forget") to the phone number whose code this device entered. */
        final Map<String, String> verified = new HashMap<>();
        final Set<Long> liked = new HashSet<>();

        Device(String token, long pushUserId) {
            this.token = token;
            this.pushUserId = pushUserId;
        }
    }

    static final class User {
        final long id;
        final String phone;
        String password;
        String nickName;
        String portrait;
        Device device;
        /** "contentType_contentId" to the time it was favourited, oldest first. */
        final Map<String, Long> favourites = new LinkedHashMap<>();

        User(long id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    private static final class Code {
        final String purpose;
        final String phone;
        final String code;
        final long expires = System.currentTimeMillis() + 120_000;
        int tries;

        Code(String purpose, String phone, String code) {
            this.purpose = purpose;
            this.phone = phone;
            this.code = code;
        }
    }

    static final Map<String, Device> DEVICES = new HashMap<>();
    static final Map<String, Long> PUSH_IDS = new HashMap<>();
    static final Map<String, User> USERS = new HashMap<>();
    static final Map<String, String> SMS = new HashMap<>();
    static final Map<String, List<JsonObject>> COMMENTS = new HashMap<>();
    static final List<JsonObject> FEEDBACK = new ArrayList<>();
    static final Map<String, byte[]> AVATARS = new HashMap<>();
    static final Map<String, Integer> SEARCHES = new LinkedHashMap<>();
    static final Map<String, Set<Integer>> PUSHED = new HashMap<>();
    private static final Map<Integer, Code> CODES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastId = 1000;

    static {
        for (JsonElement e : Catalog.MISC.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            register(u.get("phone").getAsString(), u.get("password").getAsString()).nickName = u.get("nickName").getAsString();
        }
    }

    private Store() {
    }

    /** The device that holds this token (an unknown token becomes a new device), or null for none. */
    static Device device(String token) {
        return token.isEmpty() ? null : DEVICES.computeIfAbsent(token, t -> new Device(t, ++lastId));
    }

    /** A new token for this device; the push user id stays the same for the same IMEI (if known). */
    static Device newDevice(String imei) {
        Device d = new Device(new BigInteger(130, RANDOM).toString(32), imei == null ? ++lastId : PUSH_IDS.computeIfAbsent(imei, k -> ++lastId));
        DEVICES.put(d.token, d);
        return d;
    }

    static long nextId() {
        return ++lastId;
    }

    static User register(String phone, String password) {
        User u = new User(++lastId, phone);
        setPassword(u, password);
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.portrait = PortalServer.BASE + "pic/user-" + u.id + ".png";
        USERS.put(phone, u);
        return u;
    }

    static void setPassword(User u, String password) {
        u.password = hash(password);
    }

    static boolean passwordMatches(User u, String password) {
        return u.password.equals(hash(password));
    }

    /** Binds the user to this device; the device that held the user before is told to log out. */
    static void login(Device d, User u) {
        if (u.device != null && u.device != d) {
            u.device.user = null;
            u.device.displaced = true;
        }
        if (d.user != null && d.user != u) {
            d.user.device = null;
        }
        u.device = d;
        d.user = u;
    }

    static void logout(Device d) {
        if (d.user != null) {
            d.user.device = null;
            d.user = null;
        }
    }

    /** "Sends" a new code for this purpose to the phone (printed, as the SMS gateway's stand-in). */
    static int sendCode(String purpose, String phone) {
        int msgId = CODES.size() + 1;
        Code c = new Code(purpose, phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
        CODES.put(msgId, c);
        SMS.put(phone, c.code);
        System.out.println("[portal server] SMS to " + phone + ": verification code " + c.code);
        return msgId;
    }

    /** 200 (the phone is then verified on this device), 205 for a wrong code, 201 for an expired or used code. */
    static int verify(Device d, String purpose, int msgId, String code) {
        Code c = CODES.get(msgId);
        if (c == null || !c.purpose.equals(purpose) || c.expires < System.currentTimeMillis() || c.tries >= 5) {
            return 201;
        }
        if (!c.code.equals(code)) {
            c.tries++;
            return 205;
        }
        c.tries = 5;
        d.verified.put(purpose, c.phone);
        return 200;
    }

    /** Whether this device verified this phone for this purpose; a verification serves once. */
    static boolean useVerified(Device d, String purpose, String phone) {
        return d.verified.remove(purpose, phone);
    }

    static boolean isFavourite(Device d, int type, long id) {
        return d != null && d.user != null && d.user.favourites.containsKey(type + "_" + id);
    }

    static List<JsonObject> comments(String key) {
        return COMMENTS.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** Whether the push message at this index has not been handed to this user yet (and is now). */
    static boolean firstHandOut(String userName, int index) {
        return PUSHED.computeIfAbsent(userName, k -> new HashSet<>()).add(index);
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
