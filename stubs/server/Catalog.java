/*
 * Part of the replacement for the app's server (see PortalServer), for runs and tests here: the
 * content read from the data files in server/data/ (channels.json, items.json, misc.json) and the
 * shapes of the app's entities built from it. Times in the data are relative (hours ago, minutes
 * from now), so lists, lives, live events and programme guides are computed against the clock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {
    static final long T0 = System.currentTimeMillis();
    static final JsonObject MISC = load("misc.json").getAsJsonObject();
    static final Map<Integer, JsonObject> CHANNELS = new LinkedHashMap<>();
    static final Map<Long, JsonObject> ITEMS = new LinkedHashMap<>();
    private static final String[] DETAIL_ID = {null, "videoId", "audioId", "newsId", "albumId", "hyperlinkId", "subjectId"};
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    static {
        for (JsonElement e : load("channels.json").getAsJsonArray()) {
            CHANNELS.put(e.getAsJsonObject().get("entranceId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : load("items.json").getAsJsonArray()) {
            ITEMS.put(e.getAsJsonObject().get("contentId").getAsLong(), e.getAsJsonObject());
        }
    }

    private Catalog() {
    }

    private static JsonElement load(String name) {
        try (Reader in = new InputStreamReader(Catalog.class.getResourceAsStream("data/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A JSON object of these keys and values; null values are left out. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                o.add((String) keysAndValues[i], PortalServer.GSON.toJsonTree(keysAndValues[i + 1]));
            }
        }
        return o;
    }

    static JsonArray array(Collection<? extends JsonElement> elements) {
        JsonArray a = new JsonArray();
        elements.forEach(a::add);
        return a;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    static long num(JsonObject o, String key, long def) {
        return o.has(key) ? o.get(key).getAsLong() : def;
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> ids = new ArrayList<>();
        if (o.has(key)) {
            o.getAsJsonArray(key).forEach(e -> ids.add(e.getAsLong()));
        }
        return ids;
    }

    static <T> List<T> slice(List<T> all, int pageIndex, int size) {
        int from = (pageIndex - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The channel, or null when it is unknown or offline. */
    static JsonObject channel(long id) {
        JsonObject c = CHANNELS.get((int) id);
        return c == null || c.has("offline") ? null : c;
    }

    /** The online channels of a group ("channel", "programa", "thirdParty") in data order. */
    static List<Integer> group(String group) {
        List<Integer> ids = new ArrayList<>();
        CHANNELS.forEach((id, c) -> {
            if (channel(id) != null && group.equals(str(c, "group"))) {
                ids.add(id);
            }
        });
        return ids;
    }

    static JsonObject tab(JsonObject c, int order, int selected) {
        return obj("entranceId", c.get("entranceId"), "name", c.get("name"), "orderId", order, "selected", selected,
                "listStyle", c.get("listStyle"), "listPageSize", c.get("listPageSize"), "contentStyle", num(c, "contentStyle", 0),
                "logoHttpUrl", pic("channel-" + c.get("entranceId")), "miscFlag", num(c, "miscFlag", 0), "needLogin", num(c, "needLogin", 0));
    }

    /** The item, or null when it is unknown, offline or of another type (type -1: any). */
    static JsonObject item(long id, int type) {
        JsonObject it = ITEMS.get(id);
        return it == null || it.has("offline") || (type != -1 && type(it) != type) ? null : it;
    }

    static int type(JsonObject it) {
        return it.get("contentType").getAsInt();
    }

    static long id(JsonObject it) {
        return it.get("contentId").getAsLong();
    }

    static long postTime(JsonObject it) {
        return T0 - (long) (it.has("hoursAgo") ? it.get("hoursAgo").getAsDouble() * 3_600_000 : 0);
    }

    static long begin(JsonObject it) {
        return T0 + num(it, "beginMinutes", 0) * 60_000;
    }

    static long end(JsonObject it) {
        return begin(it) + num(it, "minutes", 0) * 60_000;
    }

    static String pic(String name) {
        return PortalServer.BASE + "pic/" + name + ".png";
    }

    static String media(String name) {
        return PortalServer.BASE + "media/" + name + ".wav";
    }

    static String pageUrl(long id, String field) {
        return PortalServer.BASE + "page/" + id + "/" + field + ".html";
    }

    /** The HTML page of one text field of an item (article body, link page, live event texts). */
    static String page(long id, String field) {
        JsonObject it = item(id, -1);
        String text = it == null ? null : str(it, field);
        return text == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + str(it, "title") + "</title></head><body><h1>"
                + str(it, "title") + "</h1><p>" + text + "</p></body></html>";
    }

    static String viewCountName(long views) {
        return views < 10_000 ? String.valueOf(views) : String.format("%.1f万", views / 10_000.0);
    }

    /** The online items of these ids posted no later than the timestamp, newest first, page pageIndex. */
    static List<JsonObject> page(Collection<Long> ids, int pageIndex, int size, long timestamp) {
        List<JsonObject> all = new ArrayList<>();
        for (long id : ids) {
            JsonObject it = item(id, -1);
            if (it != null && postTime(it) <= timestamp) {
                all.add(it);
            }
        }
        all.sort(Comparator.comparingLong(it -> -postTime(it)));
        return slice(all, pageIndex, size);
    }

    /** List rows (the app's Content) of these items, with a date row (type 13) before each new day if asked. */
    static JsonArray rows(List<JsonObject> items, Store.Device dev, boolean dateRows) {
        JsonArray rows = new JsonArray();
        String lastDay = null;
        for (JsonObject it : items) {
            String day = DAY.format(postTime(it));
            if (dateRows && !day.equals(lastDay)) {
                rows.add(obj("contentId", Long.parseLong(day.replace("-", "")), "contentType", 13, "title", day, "postTime", postTime(it)));
            }
            lastDay = day;
            rows.add(row(it, dev));
        }
        return rows;
    }

    static JsonObject row(JsonObject it, Store.Device dev) {
        long id = id(it);
        int type = type(it);
        JsonObject o = obj("contentId", id, "contentType", type, "title", it.get("title"), "summary", it.get("summary"),
                "sourceName", it.get("sourceName"), "contentStyle", it.get("contentStyle"), "duration", it.get("duration"),
                "pictureShowMode", it.get("pictureShowMode"), "postTime", postTime(it), "favorite", Store.isFavourite(dev, type, id),
                "viewFlag", num(it, "viewFlag", 0), "viewCount", num(it, "viewCount", 0), "viewCountName", viewCountName(num(it, "viewCount", 0)),
                "pictureCount", type == 4 ? it.getAsJsonArray("albumItems").size() : null,
                "url", type == 5 ? pageUrl(id, "summary") : type == 1 ? media("c" + id) : null); // a video row plays inline
        for (int i = 1; i <= num(it, "pictures", 1); i++) {
            o.addProperty("picture0" + i + "HttpUrl", pic(id + "-" + i));
            o.addProperty("picture0" + i + "Width", 320);
            o.addProperty("picture0" + i + "Height", 180);
        }
        if (type == 7) {
            o.addProperty("picture02HttpUrl", pageUrl(id, "summary")); // an ad row's click-through
        } else if (type == 8 || type == 14) {
            o.addProperty("beginTime", begin(it));
            o.addProperty("endTime", end(it));
        }
        if (type == 14) {
            o.addProperty("liveEventStatus", eventStatus(it));
            o.addProperty("free", it.get("price").getAsDouble() == 0 ? 1 : 0);
        }
        return o;
    }

    /** A detail get: counts the view and gives the entity of the item's type (video, audio, news, album, link, topic). */
    static JsonObject detail(JsonObject it, Store.Device dev) {
        long id = id(it);
        int type = type(it);
        it.addProperty("viewCount", num(it, "viewCount", 0) + 1);
        JsonArray albumItems = new JsonArray();
        if (type == 4) {
            for (JsonElement e : it.getAsJsonArray("albumItems")) {
                JsonObject a = e.getAsJsonObject();
                albumItems.add(obj("title", a.get("title"), "summary", a.get("summary"),
                        "pictureHttpUrl", pic(id + "-a" + albumItems.size()), "pictureWidth", 320, "pictureHeight", 180));
            }
        }
        return obj(DETAIL_ID[type], id, "title", it.get("title"), "summary", it.get("summary"), "duration", it.get("duration"),
                "favorite", Store.isFavourite(dev, type, id), "discommentStatus", str(it, "discommentStatus") == null ? "0" : str(it, "discommentStatus"),
                "lastUpdateTime", postTime(it), "viewCountName", viewCountName(num(it, "viewCount", 0)),
                "cdnUrl", type <= 2 ? media("c" + id) : null, "fileHttpUrl", type == 3 ? pageUrl(id, "body") : null,
                "url", type == 5 ? pageUrl(id, "summary") : null, "albumItems", type == 4 ? albumItems : null,
                "pictureHttpUrl", type == 6 ? pic(id + "-1") : null, "pictureWidth", type == 6 ? 320 : null, "pictureHeight", type == 6 ? 180 : null,
                "listStyle", it.get("listStyle"), "listPageSize", it.get("listPageSize"));
    }

    /** 0 not started, 1 live now, 2 ended, 3 ended with recordings. */
    static int eventStatus(JsonObject it) {
        long now = System.currentTimeMillis();
        return now < begin(it) ? 0 : now < end(it) ? 1 : num(it, "recordings", 0) > 0 ? 3 : 2;
    }

    static JsonObject liveEvent(JsonObject it, Store.Device dev) {
        long id = id(it);
        it.addProperty("viewCount", num(it, "viewCount", 0) + 1);
        List<JsonElement> recordings = new ArrayList<>();
        for (int i = 1; i <= num(it, "recordings", 0); i++) {
            recordings.add(PortalServer.GSON.toJsonTree(media("event-" + id + "-" + i)));
        }
        return obj("liveEventId", id, "name", it.get("title"), "summary", it.get("summary"), "introduce", it.get("introduce"),
                "summaryFileHttpUrl", pageUrl(id, "introduce"), "speakerName", it.get("speakerName"), "speakerSummary", it.get("speakerSummary"),
                "speakerFileHttpUrl", pageUrl(id, "speakerSummary"), "price", it.get("price"), "favorite", Store.isFavourite(dev, 14, id),
                "clickLikeCount", String.valueOf(num(it, "likes", 0)), "viewCount", num(it, "viewCount", 0),
                "viewCountName", viewCountName(num(it, "viewCount", 0)), "liveEventStatus", eventStatus(it),
                "beginTime", begin(it), "endTime", end(it), "channelUrl", PortalServer.BASE + "live/event-" + id,
                "slaveChannelUrl", PortalServer.BASE + "live/event-" + id + "-slave", "trailerCdnUrl", media("trailer-" + id),
                "trailerFileHttpUrl", media("trailer-" + id), "liveEventRecodeUrls", array(recordings),
                "commentEnableStatus", num(it, "commentEnableStatus", 0), "askEnableStatus", num(it, "askEnableStatus", 0),
                "enableStatus", 1, "publishStatus", 1);
    }

    /** Today's and tomorrow's programme guide of a TV channel (its data "guide" repeated from midnight), empty for temporary lives. */
    static List<JsonObject> schedule(JsonObject it) {
        List<JsonObject> day = new ArrayList<>();
        if (!it.has("guide")) {
            return day;
        }
        JsonArray guide = it.getAsJsonArray("guide");
        long t = midnight(), last = midnight() + 2 * 86_400_000;
        for (int i = 0; t < last; i++) {
            JsonArray show = guide.get(i % guide.size()).getAsJsonArray();
            long end = Math.min(t + show.get(1).getAsLong() * 60_000, last);
            day.add(obj("name", show.get(0), "beginTime", t, "endTime", end));
            t = end;
        }
        return day;
    }

    private static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The app's LiveChannel: a TV channel (on all day) or a temporary live (1 not started, 2 live, 3 ended). */
    static JsonObject liveChannel(JsonObject it, Store.Device dev, boolean withGuide) {
        long id = id(it);
        boolean tv = it.has("guide");
        long now = System.currentTimeMillis();
        long begin = tv ? midnight() : begin(it);
        long end = tv ? midnight() + 86_400_000 : end(it);
        int status = now < begin ? 1 : now < end ? 2 : 3;
        return obj("liveChannelId", id, "name", it.get("title"), "summary", it.get("summary"), "introduction", it.get("summary"),
                "channelUrl", PortalServer.BASE + "live/" + id, "logoHttpUrl", pic("logo-" + id), "logoWidth", 320, "logoHeight", 180,
                "pictureHttpUrl", pic(id + "-1"), "pictureWidth", 320, "pictureHeight", 180, "beginTime", begin, "endTime", end,
                "live", status == 2, "liveStatus", status, "needCheck", num(it, "needCheck", 0), "favorite", Store.isFavourite(dev, 8, id),
                "channelPrograms", withGuide ? array(schedule(it)) : null);
    }

    /** A channel's promotion: its items (styles 1-3) as PromotionItems, or its lives (styles 4 and 7) as LiveChannels. */
    static JsonObject promotion(JsonObject p, Store.Device dev) {
        int style = p.get("styleType").getAsInt();
        JsonArray items = new JsonArray();
        JsonArray lives = new JsonArray();
        for (long id : ids(p, "items")) {
            JsonObject it = ITEMS.get(id); // offline items stay promoted; opening them answers 206
            items.add(obj("promotionItemId", style * 10_000L + id, "contentId", id, "contentType", type(it), "title", it.get("title"),
                    "summary", it.get("summary"), "tips", it.get("tips"), "pictureHttpUrl", pic(id + "-1"), "pictureWidth", 320, "pictureHeight", 180,
                    "duration", type(it) == 4 ? String.valueOf(it.getAsJsonArray("albumItems").size()) : str(it, "duration")));
        }
        for (long id : ids(p, "lives")) {
            JsonObject it = item(id, 8);
            if (it != null) {
                lives.add(liveChannel(it, dev, true));
            }
        }
        return obj("styleType", style, "promotionItems", items, "liveChannels", lives,
                "pictureNormalWidthRatio", 16, "pictureNormalHeightRatio", 9);
    }
}
