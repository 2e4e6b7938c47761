// Stand-in for the app's backend server: accounts, SMS codes, tokens, profiles, invitations, feedback.
package stubserver;

import com.google.gson.*;
import java.io.*;
import java.time.*;
import java.util.*;
import java.util.stream.*;

import static stubserver.BackendServer.*;

class Accounts {
    static class User {
        int id, parentId, freeVideos, grabs;
        String phone, inviteCode, device = "", wxOpenid = "", alipayAccount = "", vipCard = "", grabDay = "", publishedDay = "";
        long vipUntil, money, created = System.currentTimeMillis();
        /** Profile fields under the keys the app sends (codes, not labels). */
        final Map<String, String> p = new HashMap<>();

        String g(String k) { return p.getOrDefault(k, ""); }

        boolean isVip() { return vipUntil > System.currentTimeMillis() / 1000; }

        boolean publishedToday() { return LocalDate.now().toString().equals(publishedDay); }
    }

    static final List<String> EDITABLE = List.of("nickname", "sign", "gender", "birthday", "marry", "job", "position",
            "trade_id", "edu", "hobby", "car", "house", "income", "company_name");

    final BackendServer s;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> byPhone = new HashMap<>(), byInvite = new HashMap<>(), tokens = new HashMap<>();
    final Map<String, String[]> pending = new HashMap<>();
    /** The SMS gateway stand-in's record: last code sent per phone. */
    final Map<String, String> smsLog = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>(), reports = new ArrayList<>();
    int seq;

    Accounts(BackendServer s) {
        this.s = s;
        s.on("/api/login/getsmscode", this::smsCode);
        s.on("/api/login/showcode", r -> m("result", byPhone.containsKey(r.s("phone").trim()) ? 0 : 1));
        s.on("/api/login/login", this::login);
        s.on("/api/c_api/device", this::device);
        s.on("/api/user/getUserInfo", this::userInfo);
        s.on("/api/c_user/me", r -> me(r.user()));
        s.on("/api/login/createData", this::saveProfile);
        s.on("/api/user/updateUserInfo", this::saveProfile);
        s.on("/api/user/updateUserAvatar", this::avatar);
        s.on("/api/c_user/wx", this::bindWx);
        s.on("/api/user/submitFeedback", this::feedback);
        s.on("/api/user/saveIdentity", this::identity);
        s.on("/api/user/getInviteCode", this::inviteCode);
        s.on("/api/user/getChildUser", this::childUsers);
        s.on("/api/c_user/invite_url", this::inviteUrl);
        s.on("/api/c_index/index_invite_dialog", this::inviteDialog);
        s.on("/api/job/info", this::jobInfo);
    }

    User create(String phone) {
        User u = new User();
        u.id = ++seq;
        u.phone = phone;
        u.p.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        u.freeVideos = Integer.parseInt(s.rule("free_video_count"));
        do {
            u.inviteCode = s.hex(3).toUpperCase();
        } while (byInvite.containsKey(u.inviteCode));
        users.put(u.id, u);
        byPhone.put(phone, u);
        byInvite.put(u.inviteCode, u);
        return u;
    }

    User get(String id) {
        User u = null;
        try {
            u = users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (u == null) throw err("用户不存在");
        return u;
    }

    Object smsCode(Req r) {
        String phone = r.s("phone").trim();
        if (!phone.matches("1\\d{10}")) throw err("请输入正确的手机号");
        String code = String.format("%06d", s.rnd.nextInt(1_000_000));
        long ttl = Long.parseLong(s.rule("sms_ttl_seconds")) * 1000;
        pending.put(phone, new String[]{code, "" + (System.currentTimeMillis() + ttl)});
        smsLog.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return m("msg", "验证码已发送");
    }

    Object login(Req r) {
        String phone = r.s("phone").trim(), invite = r.s("invite_code").trim().toUpperCase(), address = r.s("address");
        String[] code = pending.get(phone);
        if (code == null || !code[0].equals(r.s("sms_code").trim())) throw err("验证码错误");
        if (Long.parseLong(code[1]) < System.currentTimeMillis()) throw err("验证码已过期，请重新获取");
        User u = byPhone.get(phone);
        if (u == null) {
            User parent = byInvite.get(invite);
            if (!invite.isEmpty() && parent == null) throw err("邀请码不存在");
            if (parent == null && "2".equals(s.config("switch_code"))) throw err("请输入邀请码");
            u = create(phone);
            if (parent != null) u.parentId = parent.id;
        }
        pending.remove(phone);
        if (address.contains(",") && !address.equals("0,0")) u.p.put("address", address);
        String token = s.hex(16);
        tokens.put(token, u);
        return m("token", token, "user_id", "" + u.id);
    }

    Object device(Req r) {
        User u = r.user();
        if (u.device.isEmpty()) u.device = "dev" + u.id + s.hex(6);
        return m("device", u.device);
    }

    /** The short user card (UserItemData) as the viewer sees it. */
    Map<String, Object> item(User viewer, User u) {
        return m("id", "" + u.id, "nickname", u.g("nickname"), "avatar", u.g("avatar"), "sign", u.g("sign"),
                "is_follow", s.social.rel(viewer, u));
    }

    Object userInfo(Req r) {
        User v = r.user(), u = r.s("other_id").isEmpty() ? v : get(r.s("other_id"));
        Map<String, Object> o = m("id", "" + u.id, "nickname", u.g("nickname"), "avatar", u.g("avatar"), "sign", u.g("sign"),
                "birthday", u.g("birthday"), "address", u.g("address"));
        for (String k : List.of("gender", "marry", "job", "position", "edu", "car", "house", "income")) o.put(k, s.label(k, u.g(k)));
        o.put("trade", s.find("trades", "id", u.g("trade_id")));
        o.put("hobby", hobbies(u).stream().map(h -> str(h, "name")).collect(Collectors.joining(",")));
        o.put("hobby_id", u.g("hobby"));
        boolean company = !u.g("company_name").isEmpty() || !u.g("company_logo").isEmpty();
        o.put("company", company ? m("name", u.g("company_name"), "logo", u.g("company_logo"), "licence", u.g("company_licence")) : null);
        o.put("follow_num", "" + s.social.following(u).size());
        o.put("fans_num", "" + s.social.fans(u).size());
        o.put("belike_num", "" + s.videos.likesOf(u));
        o.put("is_follow", s.social.rel(v, u));
        o.put("openid", u.wxOpenid);
        return o;
    }

    List<JsonObject> hobbies(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : u.g("hobby").split(",")) {
            JsonObject h = s.find("hobbies", "id", id.trim());
            if (h != null) out.add(h);
        }
        return out;
    }

    /** The wallet / VIP / merchant view of the account (UserBean). */
    Map<String, Object> me(User u) {
        return m("nickname", u.g("nickname"), "avatar", u.g("avatar"), "money", money(u.money), "invite_code", u.inviteCode,
                "is_vip", u.isVip() ? "2" : "1", "vip_time", "" + u.vipUntil, "vip_card", u.vipCard,
                "is_merchat", s.vip.merchantOf(u) != null ? "2" : "1",
                "is_proxy", isProxy(u) ? "2" : "1",
                "wx_allow", u.wxOpenid.isEmpty() ? "1" : "0", "wx_openid", u.wxOpenid,
                "alipay_allow", u.alipayAccount.isEmpty() ? "1" : "0", "alipay_account", u.alipayAccount,
                "free_video_count", "" + u.freeVideos);
    }

    boolean isProxy(User u) { return s.seed.getAsJsonArray("proxy_phones").toString().contains("\"" + u.phone + "\""); }

    Object saveProfile(Req r) throws IOException {
        User u = r.user();
        for (String k : EDITABLE) if (r.has(k)) u.p.put(k, r.s(k).trim());
        if (u.g("birthday").length() > 10) u.p.put("birthday", u.g("birthday").substring(0, 10));
        if (u.g("income").equals("0")) u.p.remove("income");
        if (r.s("address").contains(",")) u.p.put("address", r.s("address"));
        for (String k : List.of("company_logo", "company_licence")) {
            if (!r.s(k).isEmpty()) u.p.put(k, s.storeImage(r.s(k)));
        }
        s.vip.syncMerchant(u);
        return m();
    }

    Object avatar(Req r) throws IOException {
        User u = r.user();
        u.p.put("avatar", s.storeImage(r.s("avatar")));
        return m("avatar", u.g("avatar"));
    }

    Object bindWx(Req r) {
        User u = r.user();
        if (r.s("openid").isEmpty()) throw err("授权失败");
        u.wxOpenid = r.s("openid");
        return m();
    }

    Object feedback(Req r) {
        User u = r.user();
        String content = r.s("content").trim();
        if (content.isEmpty()) throw err("请输入内容");
        feedback.add(m("user_id", u.id, "content", content, "time", System.currentTimeMillis()));
        String type = BackendServer.find(content, "举报分类:([^,]+)");
        if (content.startsWith("【举报】") && type != null && s.seed.getAsJsonArray("report_types").toString().contains("\"" + type + "\"")) {
            reports.add(m("user_id", u.id, "news_id", BackendServer.find(content, "视频id:(\\d+)"), "type", type));
        }
        return m();
    }

    /** Real-name details kept for review. */
    Object identity(Req r) {
        User u = r.user();
        List<String> keys = List.of("realname", "identity_card_num", "bank_card_num");
        if (keys.stream().anyMatch(k -> r.s(k).trim().isEmpty())) throw err("请填写完整的实名信息");
        for (String k : keys) u.p.put(k, r.s(k).trim());
        return m();
    }

    List<User> children(User u) { return users.values().stream().filter(c -> c.parentId == u.id).collect(Collectors.toList()); }

    Object inviteCode(Req r) {
        User u = r.user();
        return m("invite_code", u.inviteCode, "child_user_num", "" + children(u).size(),
                "user_commission_total", money(s.wallet.commissionTotal(u)));
    }

    Object childUsers(Req r) {
        User u = r.user();
        return page(r, newest(children(u), c -> c.created), 10, c -> item(u, c));
    }

    /** Answers a logged-out caller too (MainActivity asks at every start), with no invite code in the link. */
    Object inviteUrl(Req r) {
        User u = r.viewer();
        JsonObject share = s.seed.getAsJsonObject("invite_share");
        return m("url", str(share, "url") + (u == null ? "" : u.inviteCode), "title", str(share, "title"), "content", str(share, "content"));
    }

    Object inviteDialog(Req r) {
        User u = r.user();
        JsonObject d = s.seed.getAsJsonObject("invite_dialog");
        List<String> avatars = children(u).stream().map(c -> c.g("avatar")).filter(a -> !a.isEmpty()).collect(Collectors.toList());
        return m("flag", str(d, "flag"), "msg", str(d, "msg"), "avatar_list", avatars);
    }

    /** A job is done once the user has invited as many users as it asks. */
    boolean jobDone(User u, JsonObject job) { return children(u).size() >= job.get("invites").getAsInt(); }

    Object jobInfo(Req r) {
        User u = r.user();
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (r.s("key").isEmpty() || r.s("key").equals(str(job, "key"))) {
                out.add(m("key", str(job, "key"), "compile", jobDone(u, job) ? 2 : 1, "extend", str(job, "extend")));
            }
        }
        return out;
    }
}
