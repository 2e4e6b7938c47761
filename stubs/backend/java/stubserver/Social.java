// Stand-in for the app's backend server: follows and the blacklist.
package stubserver;

import java.util.*;
import stubserver.Accounts.User;

import static stubserver.BackendServer.*;

class Social {
    record Black(int id, int owner, int uid, String newsId, long time) {}

    final BackendServer s;
    /** follower id -> (followed id -> since) */
    final Map<Integer, Map<Integer, Long>> follows = new HashMap<>();
    final List<Black> blacks = new ArrayList<>();
    int seq;

    Social(BackendServer s) {
        this.s = s;
        s.on("/api/user/followUser", this::follow);
        s.on("/api/user/unfollowUser", r -> {
            following(r.user()).remove(s.acc.get(r.s("unfollow_user_id")).id);
            return m();
        });
        s.on("/api/user/getFollowUser", r -> list(r, false));
        s.on("/api/user/getBeFollowUser", r -> list(r, true));
        s.on("/api/user/setBlack", this::setBlack);
        s.on("/api/user/Blacklist", this::blacklist);
        s.on("/api/user/cancelBlack", r -> {
            User u = r.user();
            if (!blacks.removeIf(b -> b.owner() == u.id && String.valueOf(b.id()).equals(r.s("id")))) throw err("记录不存在");
            return m();
        });
    }

    Map<Integer, Long> following(User u) { return follows.computeIfAbsent(u.id, k -> new LinkedHashMap<>()); }

    /** Followers of u with the time they followed. */
    Map<User, Long> fans(User u) {
        Map<User, Long> out = new LinkedHashMap<>();
        follows.forEach((f, set) -> {
            if (set.containsKey(u.id)) out.put(s.acc.users.get(f), set.get(u.id));
        });
        return out;
    }

    /** Viewer toward target: 1 not following, 2 following, 3 mutual, -1 self. */
    int rel(User v, User t) {
        if (v == null) return 1;
        if (v.id == t.id) return -1;
        boolean to = following(v).containsKey(t.id), back = following(t).containsKey(v.id);
        return to && back ? 3 : to ? 2 : 1;
    }

    Object follow(Req r) {
        User u = r.user(), t = s.acc.get(r.s("follow_user_id"));
        if (t == u) throw err("不能关注自己");
        following(u).putIfAbsent(t.id, System.currentTimeMillis());
        return m();
    }

    Object list(Req r, boolean fansList) {
        User v = r.user(), of = r.s("other_id").isEmpty() ? v : s.acc.get(r.s("other_id"));
        Map<User, Long> edges = new LinkedHashMap<>();
        if (fansList) edges.putAll(fans(of));
        else following(of).forEach((id, t) -> edges.put(s.acc.users.get(id), t));
        return page(r, newest(new ArrayList<>(edges.entrySet()), Map.Entry::getValue), 10, e -> m(fansList ? "user" : "user_follow",
                s.acc.item(v, e.getKey()), "is_follow", rel(v, e.getKey()), "create_time", time(e.getValue())));
    }

    Object setBlack(Req r) {
        User u = r.user();
        String uid = r.s("uid");
        if (uid.isEmpty()) uid = "" + s.videos.get(r.s("news_id")).owner;
        User b = s.acc.get(uid);
        if (b == u) throw err("不能拉黑自己");
        if (!blocked(u, b.id)) blacks.add(new Black(++seq, u.id, b.id, r.s("news_id"), System.currentTimeMillis()));
        return m();
    }

    boolean blocked(User viewer, int author) {
        return viewer != null && blacks.stream().anyMatch(b -> b.owner() == viewer.id && b.uid() == author);
    }

    Object blacklist(Req r) {
        User u = r.user();
        return page(r, newest(blacks.stream().filter(b -> b.owner() == u.id).toList(), Black::time), 10,
                b -> m("id", "" + b.id(), "user", s.acc.item(u, s.acc.users.get(b.uid())), "news_id", b.newsId(), "create_time", time(b.time())));
    }
}
