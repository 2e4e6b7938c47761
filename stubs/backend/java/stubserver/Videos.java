// Stand-in for the app's backend server: videos, likes, collections, comments, red envelopes and their messages.
package stubserver;

import com.google.gson.*;
import java.time.*;
import java.util.*;
import stubserver.Accounts.User;

import static stubserver.BackendServer.*;

class Videos {
    static class Video {
        int id, owner, seconds, num, left, comments;
        String url, info, adUrl, category;
        boolean free, paid;
        long created, actual, charge, pool;
        final Map<Integer, Long> likes = new LinkedHashMap<>(), collects = new LinkedHashMap<>();

        boolean live() { return free || paid; }
    }

    static class Comment {
        int id, video, user, root;
        String content;
        long time;
    }

    record Grab(int user, int video, int owner, long cents, long time) {}

    final BackendServer s;
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Grab> grabs = new ArrayList<>();
    int seq, commentSeq;

    Videos(BackendServer s) {
        this.s = s;
        s.on("/api/news/upload", this::upload);
        s.on("/api/user/getRecommendNews", this::recommend);
        s.on("/api/user/getUserNews", r -> userList(r, "works"));
        s.on("/api/user/getLikeNews", r -> userList(r, "likes"));
        s.on("/api/user/getCollectNews", r -> userList(r, "collects"));
        s.on("/api/user/likeNews", r -> mark(r, true, true));
        s.on("/api/user/unlikeNews", r -> mark(r, true, false));
        s.on("/api/user/collectNews", r -> mark(r, false, true));
        s.on("/api/user/uncollectNews", r -> mark(r, false, false));
        s.on("/api/common/getComment", this::commentList);
        s.on("/api/user/submitComment", this::comment);
        s.on("/api/user/gainRedEnvelope", this::grab);
        s.on("/api/msg/like", this::likeMessages);
        s.on("/api/msg/redEnvelope", this::grabMessages);
    }

    Video get(String id) {
        Video v = null;
        try {
            v = videos.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (v == null) throw err("视频不存在");
        return v;
    }

    Video live(String id) {
        Video v = get(id);
        if (!v.live()) throw err("视频不存在");
        return v;
    }

    Object upload(Req r) {
        User u = r.user();
        Video v = new Video();
        v.owner = u.id;
        v.url = r.s("url").trim();
        v.info = r.s("info").trim();
        v.adUrl = r.s("ad_url").trim();
        v.category = r.s("category_id");
        if (v.url.isEmpty()) throw err("请上传视频");
        v.seconds = r.i("video_time", -1);
        if (v.seconds < 0) throw err("视频时长有误");
        if (v.info.isEmpty()) throw err("请输入视频简介");
        if (s.find("categories", "id", v.category) == null) throw err("请选择视频分类");
        if ("yes".equals(r.s("is_vip"))) {
            if (u.freeVideos <= 0) throw err("免费发布次数已用完");
            u.freeVideos--;
            v.free = true;
            u.publishedDay = LocalDate.now().toString();
        } else {
            int min = Integer.parseInt(s.rule("min_red_envelope_num"));
            v.num = v.left = r.i("red_envelope_num", 0);
            if (v.num < min) throw err("红包数量最少" + min + "个起发");
            v.actual = v.num * unitPrice(v.seconds);
            v.charge = times(v.actual, s.rule("platform_fee"));
        }
        v.id = ++seq;
        v.created = System.currentTimeMillis();
        videos.put(v.id, v);
        return m("news_id", "" + v.id);
    }

    /** Price of one envelope by video length, from the seed's tiers [up to seconds, price]. */
    long unitPrice(int seconds) {
        long price = 0;
        for (JsonElement t : s.seed.getAsJsonObject("rules").getAsJsonArray("price_tiers")) {
            price = cents(t.getAsJsonArray().get(1).getAsString(), "");
            if (seconds <= t.getAsJsonArray().get(0).getAsInt()) break;
        }
        return price;
    }

    /** A paid video goes live with its envelope pool (wallet payment). */
    void activate(Video v) {
        User u = s.acc.users.get(v.owner);
        v.paid = true;
        v.pool = v.actual;
        v.created = System.currentTimeMillis();
        u.publishedDay = LocalDate.now().toString();
    }

    Map<String, Object> json(User viewer, Video v) {
        User o = s.acc.users.get(v.owner);
        return m("id", "" + v.id, "user_id", "" + v.owner, "user", s.acc.item(viewer, o), "url", v.url,
                "video_time", "" + v.seconds, "info", v.info, "ad_url", v.adUrl,
                "status", v.free ? "公益视频" : v.paid ? "普通视频" : "待支付",
                "like_num", "" + v.likes.size(), "comment_num", "" + v.comments, "collect_num", "" + v.collects.size(),
                "is_like", viewer != null && v.likes.containsKey(viewer.id) ? 2 : 1,
                "is_collect", viewer != null && v.collects.containsKey(viewer.id) ? 2 : 1,
                "is_follow", s.social.rel(viewer, o), "is_red_envelope", v.left > 0 && v.paid ? 2 : 1,
                "create_time", time(v.created));
    }

    Object recommend(Req r) {
        User me = r.viewer();
        List<Video> feed = newest(videos.values().stream().filter(v -> v.live() && !s.social.blocked(me, v.owner)).toList(), v -> v.created);
        int limit = Math.max(1, r.i("limit", 1)), page = Math.max(1, r.i("page", 1));
        if (!feed.isEmpty()) page = (page - 1) % ((feed.size() + limit - 1) / limit) + 1;
        return new Page(slice(feed, page, limit).stream().map(v -> (Object) json(me, v)).toList(), feed.size());
    }

    Object userList(Req r, String which) {
        User me = r.user(), of = r.s("other_id").isEmpty() ? me : s.acc.get(r.s("other_id"));
        List<Video> list;
        if (which.equals("works")) {
            list = newest(videos.values().stream().filter(v -> v.owner == of.id && (v.live() || of == me)).toList(), v -> v.created);
        } else {
            boolean likes = which.equals("likes");
            list = newest(videos.values().stream().filter(v -> v.live() && (likes ? v.likes : v.collects).containsKey(of.id)).toList(),
                    v -> (likes ? v.likes : v.collects).get(of.id));
        }
        return page(r, list, 12, v -> json(me, v));
    }

    Object mark(Req r, boolean like, boolean on) {
        User u = r.user();
        Video v = live(r.s("news_id"));
        Map<Integer, Long> set = like ? v.likes : v.collects;
        if (on) set.putIfAbsent(u.id, System.currentTimeMillis());
        else set.remove(u.id);
        return m();
    }

    int likesOf(User u) { return videos.values().stream().filter(v -> v.owner == u.id).mapToInt(v -> v.likes.size()).sum(); }

    Object commentList(Req r) {
        User me = r.viewer();
        Video v = get(r.s("news_id"));
        return page(r, newest(comments.stream().filter(c -> c.video == v.id && c.root == 0).toList(), c -> c.time), 30,
                c -> m("id", "" + c.id, "user", s.acc.item(me, s.acc.users.get(c.user)), "content", c.content, "create_time", time(c.time),
                        "child_comment", comments.stream().filter(x -> x.root == c.id).map(x -> m("user", s.acc.item(me, s.acc.users.get(x.user)),
                                "content", x.content, "create_time", time(x.time))).toList()));
    }

    Object comment(Req r) {
        User u = r.user();
        Video v = live(r.s("news_id"));
        Comment c = new Comment();
        c.content = r.s("content").trim();
        if (c.content.isEmpty()) throw err("请输入评论内容");
        String parent = r.s("parent_id").trim();
        if (!parent.isEmpty() && !parent.equals("0")) {
            Comment p = comments.stream().filter(x -> String.valueOf(x.id).equals(parent) && x.video == v.id).findFirst()
                    .orElseThrow(() -> err("评论不存在"));
            c.root = p.root == 0 ? p.id : p.root;
        }
        c.id = ++commentSeq;
        c.video = v.id;
        c.user = u.id;
        c.time = System.currentTimeMillis();
        comments.add(c);
        v.comments++;
        return m();
    }

    Object grab(Req r) {
        User u = r.user();
        Video v = live(r.s("news_id"));
        if (v.free) throw err("该视频没有红包");
        if (grabs.stream().anyMatch(g -> g.user() == u.id && g.video() == v.id)) throw err("您已经领过这个红包了");
        String today = LocalDate.now().toString();
        if (!today.equals(u.grabDay)) {
            u.grabDay = today;
            u.grabs = 0;
        }
        if (!u.publishedToday() && u.grabs >= Integer.parseInt(s.rule("daily_grab_limit"))) {
            throw new ApiError(2, "今日抢红包次数已满");
        }
        if (v.left <= 0) throw err("红包已被抢完");
        long c = v.left == 1 ? v.pool : v.pool / v.left;
        v.pool -= c;
        v.left--;
        u.grabs++;
        grabs.add(new Grab(u.id, v.id, v.owner, c, System.currentTimeMillis()));
        s.wallet.credit(u, c, "抢红包");
        s.wallet.commission(u, c);
        return m("money", money(c));
    }

    /** Message rows: who did something to my videos, newest first. */
    BackendServer.Page messages(Req r, List<Object[]> events) {
        User me = r.user();
        return page(r, newest(events, e -> (Long) e[1]), 10, e -> {
            User who = s.acc.users.get((Integer) e[0]);
            return m("user", s.acc.item(me, who), "create_time", time((Long) e[1]), "follow", s.social.rel(me, who));
        });
    }

    Object likeMessages(Req r) {
        User me = r.user();
        List<Object[]> events = new ArrayList<>();
        for (Video v : videos.values()) {
            if (v.owner == me.id) v.likes.forEach((who, t) -> events.add(new Object[]{who, t}));
        }
        return messages(r, events);
    }

    Object grabMessages(Req r) {
        User me = r.user();
        List<Object[]> events = new ArrayList<>();
        for (Grab g : grabs) if (g.owner() == me.id) events.add(new Object[]{g.user(), g.time()});
        return messages(r, events);
    }
}
