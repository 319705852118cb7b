/*
 * Part of the replacement for the app's server (see PortalServer), for runs and tests here: every
 * call that the app makes (paths under /portal-webApp, "//" read as "/"), its rules and result
 * codes, and the reply envelope {code, message, token, logout, data}.
 */
package server;

import static server.Catalog.array;
import static server.Catalog.ids;
import static server.Catalog.num;
import static server.Catalog.obj;
import static server.Catalog.rows;
import static server.Catalog.slice;
import static server.Catalog.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Api {
    private interface Handler {
        /** The reply's data (code 200), or a Reply for another code or a message. */
        Object on(PortalServer.Req r) throws Exception;
    }

    private static final class Reply {
        final int code;
        final String message;
        final Object data;

        Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    private static final Reply OFFLINE = new Reply(206, "该内容已下线", null);
    private static final Reply LOGGED_OUT = new Reply(210, "请先登录", null);
    private static final String USER = "/phone/user/([^/]+)/favorite";
    private static final Map<Pattern, Handler> ROUTES = new LinkedHashMap<>();

    private Api() {
    }

    private static void on(String path, Handler handler) {
        ROUTES.put(Pattern.compile(path), handler);
    }

    private static Reply fail(int code, String message) {
        return new Reply(code, message, null);
    }

    /** The reply envelope for this call, or null when no call has this path. */
    static JsonObject dispatch(String path, PortalServer.Req r) {
        for (Map.Entry<Pattern, Handler> route : ROUTES.entrySet()) {
            Matcher m = route.getKey().matcher(path);
            if (!m.matches()) {
                continue;
            }
            r.path = m;
            Object result;
            try {
                result = route.getValue().on(r);
            } catch (Exception e) {
                e.printStackTrace();
                result = fail(500, "服务器错误");
            }
            Reply reply = result instanceof Reply ? (Reply) result : new Reply(200, "成功", result);
            Store.Device dev = r.dev != null ? r.dev : Store.device(r.s("token"));
            boolean logout = dev != null && dev.displaced;
            if (logout) {
                dev.displaced = false;
            }
            return obj("code", reply.code, "message", reply.message, "token", r.newToken, "logout", logout,
                    "data", reply.data == null ? new JsonObject() : reply.data);
        }
        return null;
    }

    /** The user logged in on the call's token, if it is the given user id (or none is given); else null. */
    private static Store.User user(PortalServer.Req r, String userId) {
        Store.User u = r.dev().user;
        return u != null && (userId.isEmpty() || userId.equals(String.valueOf(u.id))) ? u : null;
    }

    /** Page 1 is taken now; later pages keep the time of page 1. */
    private static long timestamp(PortalServer.Req r) {
        return r.page() == 1 ? System.currentTimeMillis() : r.l("timestamp", System.currentTimeMillis());
    }

    static {
        // start-up and channels
        on("/phone/token/([^/]+)/get", r -> {
            r.dev = Store.newDevice(r.path.group(1));
            r.newToken = r.dev.token;
            return r.dev.pushUserId;
        });
        on("/phone/start/page/get", r -> {
            JsonArray pages = new JsonArray();
            for (JsonElement e : Catalog.MISC.getAsJsonArray("startPages")) {
                JsonObject p = e.getAsJsonObject();
                pages.add(obj("pictureType", p.get("pictureType"), "pictureHttpUrl", Catalog.pic(str(p, "picture"))));
            }
            return obj("userId", r.dev().pushUserId, "startPages", pages);
        });
        on("/phone/entrance/list_new", r -> channels(r.dev()));
        on("/phone/subscribe/channel", r -> {
            r.dev().subscribe = order(r.s("data"), "channel");
            return null;
        });
        on("/phone/subscribe/thirdParty", r -> {
            r.dev().thirdParty = order(r.s("data"), "thirdParty");
            return null;
        });
        on("/phone/channel/(\\d+)/check", r -> Catalog.channel(r.id(1)) == null ? OFFLINE : null);
        on("/phone/content_link/(\\d+)/tablist", r -> {
            JsonObject c = Catalog.channel(r.id(1));
            if (c == null) {
                return fail(206, "该频道内容已下线");
            }
            if (num(c, "needLogin", 0) == 1 && r.dev().user == null) {
                return LOGGED_OUT;
            }
            long timestamp = timestamp(r);
            List<JsonObject> promotions = new ArrayList<>();
            if (r.page() == 1 && c.has("promotions")) {
                c.getAsJsonArray("promotions").forEach(p -> promotions.add(Catalog.promotion(p.getAsJsonObject(), r.dev())));
            }
            List<JsonObject> page = Catalog.page(ids(c, "items"), r.page(), (int) num(c, "listPageSize", 10), timestamp);
            return obj("timestamp", timestamp, "content", rows(page, r.dev(), c.has("dateRows")), "promotion", array(promotions));
        });

        // content
        on("/phone/video/(\\d+)/get", r -> detail(r, 1, "video"));
        on("/phone/audio/(\\d+)/get", r -> detail(r, 2, "audio"));
        on("/phone/news/(\\d+)/get", r -> detail(r, 3, "news"));
        on("/phone/album/(\\d+)/get", r -> detail(r, 4, "album"));
        on("/phone/hyperlink/(\\d+)/get", r -> detail(r, 5, "hyperlink"));
        on("/phone/subject/(\\d+)/get", r -> {
            JsonObject it = Catalog.item(r.id(1), 6);
            if (it == null) {
                return OFFLINE;
            }
            long timestamp = timestamp(r);
            List<JsonObject> page = Catalog.page(ids(it, "items"), r.page(), (int) num(it, "listPageSize", 10), timestamp);
            return obj("timestamp", timestamp, "subject", Catalog.detail(it, r.dev()), "content", rows(page, r.dev(), false));
        });
        on("/phone/search/list", r -> {
            String words = r.s("keywords");
            List<Long> hits = new ArrayList<>();
            if (!words.isEmpty() && !words.equals("null")) {
                String w = words.toLowerCase(Locale.ROOT);
                Catalog.ITEMS.forEach((id, it) -> {
                    String text = Stream.of("title", "summary", "sourceName").map(k -> Objects.toString(str(it, k), ""))
                            .collect(Collectors.joining(" ")).toLowerCase(Locale.ROOT);
                    if (Catalog.type(it) != 7 && Catalog.type(it) != 8 && text.contains(w)) {
                        hits.add(id);
                    }
                });
                if (r.page() == 1) {
                    Store.SEARCHES.merge(words, 1, Integer::sum);
                }
            }
            long timestamp = timestamp(r);
            return obj("timestamp", timestamp, "content", rows(Catalog.page(hits, r.page(), 10, timestamp), r.dev(), false));
        });
        on("/phone/search/hot", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            Catalog.MISC.getAsJsonArray("hotWords").forEach(w -> counts.put(w.getAsString(), 0));
            Store.SEARCHES.forEach((w, n) -> counts.merge(w, n, Integer::sum));
            List<String> words = new ArrayList<>(counts.keySet());
            words.sort(Comparator.comparing(w -> -counts.get(w)));
            List<JsonObject> list = new ArrayList<>();
            words.stream().limit(10).forEach(w -> list.add(obj("searchWord", w)));
            return obj("keywordList", array(list));
        });
        on("/phone/content/comment/getList", r ->
                obj("commentList", array(slice(Store.comments(r.s("contentType") + "_" + r.s("contentId")), r.page(), 20))));
        on("/phone/content/addComment", r -> {
            Store.User u = user(r, r.s("userId"));
            JsonObject it = Catalog.item(r.l("contentId", -1), (int) r.l("contentType", -1));
            if (u == null) {
                return LOGGED_OUT;
            }
            if (it == null || !"1".equals(str(it, "discommentStatus")) || r.s("comment").isEmpty()) {
                return fail(201, "抱歉，您无法对该内容进行评论");
            }
            Store.comments(r.s("contentType") + "_" + r.s("contentId")).add(0, obj("commentId", Store.nextId(),
                    "content", r.s("comment"), "createUserId", u.id, "createUserName", u.nickName, "portraitFilePath", u.portrait,
                    "createTime", System.currentTimeMillis(), "lastUpdateTime", System.currentTimeMillis(), "list", new JsonArray()));
            return new Reply(200, "评论成功", null);
        });

        // live TV, temporary lives and live events
        on("/phone/live/(\\d+)/check", r -> {
            JsonObject it = Catalog.item(r.id(1), 8);
            return it == null ? OFFLINE : obj("permission", num(it, "needCheck", 0) == 0 || r.dev().user != null ? 1 : 0);
        });
        on("/phone/live/(\\d+)/list", r -> {
            JsonObject it = Catalog.item(r.id(1), 8);
            if (it == null) {
                return OFFLINE;
            }
            List<JsonObject> guide = new ArrayList<>();
            for (JsonObject show : Catalog.schedule(it)) {
                if (show.get("endTime").getAsLong() > System.currentTimeMillis()) {
                    guide.add(show); // from the programme on now
                }
            }
            return obj("liveChannel", Catalog.liveChannel(it, r.dev(), false), "channelPrograms", array(slice(guide, r.page(), 10)));
        });
        on("/phone/live_event/(\\d+)/get", r -> {
            JsonObject it = Catalog.item(r.id(1), 14);
            return it == null ? OFFLINE : obj("liveEvent", Catalog.liveEvent(it, r.dev()));
        });
        on("/live_event/liveEventClickLike", r -> {
            JsonObject it = Catalog.item(r.l("eventId", -1), 14);
            if (it == null) {
                return OFFLINE;
            }
            if (r.dev().liked.add(Catalog.id(it))) {
                it.addProperty("likes", num(it, "likes", 0) + 1);
            }
            return null;
        });
        on("/phone/payOrder/pay/?", r -> {
            Store.User u = user(r, r.s("userId"));
            JsonObject it = Catalog.item(r.l("contentId", -1), 14);
            if (u == null) {
                return LOGGED_OUT;
            }
            if (it == null) {
                return OFFLINE;
            }
            if (it.get("price").getAsBigDecimal().signum() == 0) {
                return fail(201, "免费直播无需购买");
            }
            return obj("payorder", "out_trade_no=" + u.id + "-" + System.currentTimeMillis() + "&subject=" + str(it, "title")
                    + "&total_fee=" + it.get("price").getAsBigDecimal().toPlainString());
        });
        on("/phone/live_event/comment/list/?", r -> {
            if (Catalog.item(r.l("eventId", -1), 14) == null) {
                return OFFLINE;
            }
            long timestamp = timestamp(r);
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject c : Store.comments("event_" + r.s("eventId"))) {
                if (c.get("createTime").getAsLong() <= timestamp) {
                    comments.add(c);
                }
            }
            return obj("timestamp", timestamp, "pageIndex", r.page(), "commentList", array(slice(comments, r.page(), 20)));
        });
        on("/phone/live_event/comment/?", r -> {
            Store.User u = user(r, r.s("userId"));
            JsonObject it = Catalog.item(r.l("eventId", -1), 14);
            if (u == null) {
                return LOGGED_OUT;
            }
            if (it == null || num(it, "commentEnableStatus", 0) != 1 || r.s("comment").isEmpty()) {
                return fail(201, "评论失败");
            }
            Store.comments("event_" + r.s("eventId")).add(0, obj("liveEventCommentId", Store.nextId(), "liveEventId", Catalog.id(it),
                    "content", r.s("comment"), "createUserId", u.id, "createTime", System.currentTimeMillis(), "createUserName", u.nickName,
                    "portraitFilePath", u.portrait, "deleteStatus", 0, "top", 0));
            return null;
        });
        on("/phone/live_event/relevance/?", r -> {
            JsonObject event = Catalog.item(r.l("eventId", -1), 14);
            if (event == null) {
                return OFFLINE;
            }
            List<JsonObject> list = new ArrayList<>();
            for (long id : ids(event, "relevance")) {
                JsonObject it = Catalog.item(id, -1);
                if (it != null) {
                    list.add(obj("contentId", id, "contentType", Catalog.type(it), "title", it.get("title"), "pictureHttpUrl", Catalog.pic(id + "-1"),
                            "duration", it.get("duration"), "viewCountName", Catalog.viewCountName(num(it, "viewCount", 0))));
                }
            }
            return obj("relevanceList", array(list));
        });

        // favourites
        on(USER, r -> {
            Store.User u = user(r, r.path.group(1));
            if (u == null) {
                return LOGGED_OUT;
            }
            if (r.s("contentId").isEmpty()) {
                return favourites(u, r);
            }
            String key = r.l("contentType", -1) + "_" + r.l("contentId", -1);
            if (u.favourites.remove(key) != null) {
                return new Reply(200, "已取消收藏", null);
            }
            if (Catalog.item(r.l("contentId", -1), (int) r.l("contentType", -1)) == null) {
                return OFFLINE;
            }
            u.favourites.put(key, System.currentTimeMillis());
            return new Reply(200, "收藏成功", null);
        });
        on(USER + "/list", r -> {
            Store.User u = user(r, r.path.group(1));
            return u == null ? LOGGED_OUT : favourites(u, r);
        });
        on(USER + "/delete", r -> {
            Store.User u = user(r, r.path.group(1));
            if (u == null) {
                return LOGGED_OUT;
            }
            for (JsonElement e : JsonParser.parseString(r.s("data")).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                u.favourites.remove(d.get("contentType").getAsInt() + "_" + d.get("contentId").getAsLong());
            }
            return new Reply(200, "删除成功", null);
        });
        on(USER + "/all/delete", r -> {
            Store.User u = user(r, r.path.group(1));
            if (u == null) {
                return LOGGED_OUT;
            }
            u.favourites.clear();
            return new Reply(200, "删除成功", null);
        });

        // account
        on("/phone/user/register/auth_code/([^/]+)/get", r -> sendCode(r, "register"));
        on("/phone/user/fp/auth_code/([^/]+)/get", r -> sendCode(r, "forget"));
        on("/phone/user/register/auth_code", r -> verify(r, "register"));
        on("/phone/user/fp/auth_code", r -> verify(r, "forget"));
        on("/phone/user/register", r -> {
            if (Store.USERS.containsKey(r.s("phoneNo"))) {
                return fail(203, "该手机号已注册");
            }
            Reply bad = newPassword(r, "register");
            if (bad != null) {
                return bad;
            }
            Store.register(r.s("phoneNo"), r.s("password"));
            return new Reply(200, "注册成功", null);
        });
        on("/phone/user/fg/new_password", r -> {
            Reply bad = newPassword(r, "forget");
            if (bad != null) {
                return bad;
            }
            Store.setPassword(Store.USERS.get(r.s("phoneNo")), r.s("password"));
            return new Reply(200, "密码已重置", null);
        });
        on("/phone/user/login", r -> {
            Store.User u = Store.USERS.get(r.s("phoneNo"));
            if (u == null) {
                return fail(204, "该手机号未注册");
            }
            if (!Store.passwordMatches(u, r.s("password"))) {
                return fail(201, "密码错误");
            }
            Store.login(r.dev(), u);
            return obj("userId", u.id, "nickName", u.nickName, "portraitFilePath", u.portrait, "phoneNo", u.phone);
        });
        on("/phone/user/logout", r -> {
            Store.logout(r.dev());
            return null;
        });
        on("/phone/setting/([^/]+)/nickName", r -> {
            Store.User u = user(r, r.path.group(1));
            if (u == null) {
                return LOGGED_OUT;
            }
            if (r.s("nickName").isEmpty() || r.s("nickName").length() > 16) {
                return fail(201, "昵称须为1到16个字");
            }
            u.nickName = r.s("nickName");
            return new Reply(200, "修改成功", null);
        });
        on("/phone/setting/([^/]+)/portrait", r -> {
            Store.User u = user(r, r.path.group(1));
            byte[] file = r.files.get("file");
            if (u == null) {
                return LOGGED_OUT;
            }
            if (file == null || file.length == 0) {
                return fail(201, "请选择图片");
            }
            String name = "avatar/" + u.id + "-" + Store.AVATARS.size() + ".jpg";
            Store.AVATARS.put(name, file);
            u.portrait = PortalServer.BASE + name;
            return new Reply(200, "上传成功", u.portrait);
        });
        on("/phone/setting/feedback", r -> {
            if (r.s("content").isEmpty()) {
                return fail(201, "请填写意见内容");
            }
            JsonObject feedback = PortalServer.GSON.toJsonTree(r.form).getAsJsonObject();
            feedback.addProperty("userId", r.dev().user == null ? 0 : r.dev().user.id);
            Store.FEEDBACK.add(feedback);
            return new Reply(200, "意见发送成功", null);
        });
        on("/phone/setting/check_update", r -> {
            JsonObject u = Catalog.MISC.getAsJsonObject("update");
            long version = r.l("version", 0);
            return obj("update", version < num(u, "versionCode", 0) ? 1 : 0, "force_update", version < num(u, "forceBelow", 0) ? 1 : 0,
                    "apk_url", PortalServer.BASE + "app.apk");
        });

        // messages and push
        on("/phone/message/get", r -> {
            long timestamp = timestamp(r);
            List<JsonObject> messages = new ArrayList<>();
            for (JsonElement e : Catalog.MISC.getAsJsonArray("messages")) {
                long created = Catalog.postTime(e.getAsJsonObject());
                if (created <= timestamp) {
                    messages.add(obj("content", e.getAsJsonObject().get("content"), "createTime", created));
                }
            }
            messages.sort(Comparator.comparingLong(m -> -m.get("createTime").getAsLong()));
            return obj("message", array(slice(messages, r.page(), 10)), "timestamp", timestamp);
        });
        on("/phone/push/poll", r -> {
            if (r.s("userName").isEmpty()) {
                return fail(201, "userName is required");
            }
            JsonArray pushes = Catalog.MISC.getAsJsonArray("pushes");
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < pushes.size(); i++) {
                JsonObject p = pushes.get(i).getAsJsonObject();
                if (Store.firstHandOut(r.s("userName"), i)) {
                    out.add(obj("action", Catalog.MISC.get("pushAction"), "subject", p.get("subject"), "body", PortalServer.GSON.toJson(obj("serviceType", p.get("serviceType"),
                            "id", p.get("id"), "showText", p.get("showText"), "messageType", p.get("messageType")))));
                }
            }
            return array(out);
        });
    }

    private static JsonObject channels(Store.Device d) {
        List<Integer> subscribed = d.subscribe;
        if (subscribed == null) {
            subscribed = new ArrayList<>();
            for (int id : Catalog.group("channel")) {
                if (Catalog.CHANNELS.get(id).has("subscribed")) {
                    subscribed.add(id);
                }
            }
        }
        JsonArray subscribe = new JsonArray();
        JsonArray unsubscribe = new JsonArray();
        JsonArray programa = new JsonArray();
        JsonArray thirdParty = new JsonArray();
        JsonObject live = new JsonObject();
        for (int id : subscribed) {
            if (Catalog.channel(id) != null) {
                subscribe.add(Catalog.tab(Catalog.channel(id), subscribe.size(), 0));
            }
        }
        for (int id : Catalog.group("channel")) {
            if (!subscribed.contains(id)) {
                unsubscribe.add(Catalog.tab(Catalog.channel(id), unsubscribe.size(), 1));
            }
            if (Catalog.channel(id).has("live")) {
                live = Catalog.tab(Catalog.channel(id), 0, subscribed.contains(id) ? 0 : 1);
            }
        }
        for (int id : Catalog.group("programa")) {
            programa.add(Catalog.tab(Catalog.channel(id), programa.size(), 0));
        }
        for (int id : d.thirdParty != null ? d.thirdParty : Catalog.group("thirdParty")) {
            if (Catalog.channel(id) != null) {
                thirdParty.add(Catalog.tab(Catalog.channel(id), thirdParty.size(), 0));
            }
        }
        return obj("subscribe", subscribe, "unsubscribe", unsubscribe, "programaList", programa, "thirdParty", thirdParty, "liveChannel", live);
    }

    /**
     * The known channels of the group in the order given (a JSON id array). Subscriptions always keep
     * the fixed channels (miscFlag 3), first; a third-party order keeps every third-party channel.
     */
    private static List<Integer> order(String json, String group) {
        List<Integer> known = Catalog.group(group);
        List<Integer> chosen = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            if (known.contains(e.getAsInt()) && !chosen.contains(e.getAsInt())) {
                chosen.add(e.getAsInt());
            }
        }
        List<Integer> missing = new ArrayList<>();
        for (int id : known) {
            if (!chosen.contains(id) && (group.equals("thirdParty") || num(Catalog.channel(id), "miscFlag", 0) == 3)) {
                missing.add(id);
            }
        }
        chosen.addAll(group.equals("thirdParty") ? chosen.size() : 0, missing);
        return chosen;
    }

    private static Object detail(PortalServer.Req r, int type, String key) {
        JsonObject it = Catalog.item(r.id(1), type);
        if (it == null) {
            return OFFLINE;
        }
        List<JsonObject> related = new ArrayList<>();
        for (long id : ids(it, "relevance")) {
            JsonObject other = Catalog.item(id, -1);
            if (other != null) {
                related.add(other);
            }
        }
        JsonObject data = obj(key, Catalog.detail(it, r.dev()), "relevanceList", rows(related, r.dev(), false));
        if (type == 1) {
            JsonArray ads = Catalog.MISC.getAsJsonArray("ads");
            data.addProperty("showAd", str(it, "showAd") == null ? "0" : str(it, "showAd"));
            for (int i = 0; i < 2; i++) {
                JsonObject ad = ads.get(i % ads.size()).getAsJsonObject().deepCopy();
                ad.addProperty("cdnUrl", Catalog.media("ad-" + ad.get("advertisementId")));
                data.add(i == 0 ? "beginAd" : "endAd", ad);
            }
        }
        return data;
    }

    private static List<JsonObject> favouritesOf(Store.User u) {
        List<JsonObject> list = new ArrayList<>();
        u.favourites.forEach((key, time) -> {
            String[] typeAndId = key.split("_");
            JsonObject it = Catalog.item(Long.parseLong(typeAndId[1]), Integer.parseInt(typeAndId[0]));
            if (it != null) {
                JsonObject row = Catalog.row(it, u.device);
                row.addProperty("favoriteTime", time);
                list.add(row);
            }
        });
        Collections.reverse(list);
        return list;
    }

    private static JsonObject favourites(Store.User u, PortalServer.Req r) {
        return obj("favoriteList", array(slice(favouritesOf(u), r.page(), 20)));
    }

    private static Object sendCode(PortalServer.Req r, String purpose) {
        String phone = r.path.group(1);
        if (!phone.matches("1\\d{10}")) {
            return fail(201, "手机号格式不正确");
        }
        if (purpose.equals("register") == Store.USERS.containsKey(phone)) {
            return purpose.equals("register") ? fail(203, "该手机号已注册") : fail(204, "该手机号未注册");
        }
        return Store.sendCode(purpose, phone);
    }

    private static Reply verify(PortalServer.Req r, String purpose) {
        int code = Store.verify(r.dev(), purpose, (int) r.l("msgId", -1), r.s("authCode"));
        return code == 200 ? null : fail(code, code == 205 ? "验证码错误" : "验证码已失效，请重新获取");
    }

    /** Null when the password is acceptable and the phone was verified on this device for this purpose. */
    private static Reply newPassword(PortalServer.Req r, String purpose) {
        if (r.s("password").length() < 6 || r.s("password").length() > 20) {
            return fail(201, "密码须为6到20位");
        }
        return Store.useVerified(r.dev(), purpose, r.s("phoneNo")) ? null : fail(201, "请先验证手机号");
    }
}
