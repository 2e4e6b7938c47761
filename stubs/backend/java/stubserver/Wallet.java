// Stand-in for the app's backend server: wallet ledger, orders and payments, withdrawals, commissions.
// WeChat Pay and Alipay orders are only created and stay unpaid; paying from the wallet balance is real.
package stubserver;

import com.google.gson.*;
import java.text.*;
import java.util.*;
import stubserver.Accounts.User;

import static stubserver.BackendServer.*;

class Wallet {
    record Entry(int user, String type, long cents, String content, long time) {}

    static class Order {
        String id, token, kind, payway, name, what;
        int user;
        long cents;
        boolean paid;
        Object ref;
    }

    record Commission(int earner, int from, long cents, long time) {}

    final BackendServer s;
    final List<Entry> log = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    final List<Commission> commissions = new ArrayList<>();
    final List<Map<String, Object>> withdrawals = new ArrayList<>();
    int seq;

    Wallet(BackendServer s) {
        this.s = s;
        s.on("/api/user/getMoney", r -> m("money", money(r.user().money)));
        s.on("/api/c_user/money_log", this::moneyLog);
        s.on("/api/pay/pay", this::topUp);
        s.on("/api/c_news/pay", this::payNews);
        s.on("/api/c_pay/pay_result", this::payResult);
        s.on("/api/c_pay/alipay_auth", r -> {
            r.user();
            String q = "apiname=com.alipay.account.auth&app_id=" + s.rule("alipay_app_id") + "&biz_type=openservice&pid="
                    + s.rule("alipay_pid") + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + s.hex(8) + "&auth_type=AUTHACCOUNT";
            return m("auth", q + "&sign=" + s.sign(q));
        });
        s.on("/api/c_pay/withdrawal", this::withdraw);
        s.on("/api/user/getCommission", this::commissionList);
        for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("opening_balances").entrySet()) {
            User u = s.acc.byPhone.get(e.getKey());
            credit(u != null ? u : s.acc.create(e.getKey()), cents(e.getValue().getAsString(), ""), "期初余额");
        }
    }

    void credit(User u, long cents, String content) {
        u.money += cents;
        log.add(new Entry(u.id, "1", cents, content, System.currentTimeMillis()));
    }

    void debit(User u, long cents, String content) {
        if (u.money < cents) throw err("余额不足");
        u.money -= cents;
        log.add(new Entry(u.id, "2", cents, content, System.currentTimeMillis()));
    }

    Object moneyLog(Req r) {
        User u = r.user();
        List<Entry> mine = newest(log.stream().filter(e -> e.user() == u.id).toList(), Entry::time);
        long gain = mine.stream().filter(e -> e.type().equals("1")).mapToLong(Entry::cents).sum();
        long send = mine.stream().mapToLong(Entry::cents).sum() - gain;
        return m("gain_money_sum", money(gain), "send_money_sum", money(send), "detailed",
                page0(r, mine, e -> m("time", time(e.time()), "content", e.content(), "money", money(e.cents()), "type", e.type())));
    }

    /** A new order; one paid from the wallet (fbzpay) is settled at once. */
    Order order(User u, String payway, String kind, long cents, String name, String what, Object ref) {
        if (!List.of("wxpay", "alipay", "fbzpay").contains(payway)) throw err("请选择支付方式");
        if (cents <= 0) throw err("支付金额有误");
        Order o = new Order();
        o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq);
        o.token = s.hex(16);
        o.user = u.id;
        o.payway = payway;
        o.kind = kind;
        o.cents = cents;
        o.name = name;
        o.what = what;
        o.ref = ref;
        if (payway.equals("fbzpay")) {
            debit(u, cents, what);
            o.paid = true;
            if (kind.equals("news")) s.videos.activate((Videos.Video) ref);
            if (kind.equals("vip")) s.vip.extend(u, (com.google.gson.JsonObject) ref);
            if (kind.equals("consume")) s.vip.settle((VipMerchants.Consume) ref);
        }
        orders.put(o.id, o);
        return o;
    }

    /** What the app needs to hand to the payment SDK, plus the order and its secret token. */
    Map<String, Object> answer(Order o) {
        Map<String, Object> d = m("order", o.id, "token", o.token);
        if (o.payway.equals("wxpay")) d.put("data", wxRequest(o));
        if (o.payway.equals("alipay")) d.put("data", aliOrder(o));
        return d;
    }

    Map<String, Object> wxRequest(Order o) {
        // The prepay id is built locally from the order id, whereas WeChat Pay issues a prepay id
        // from its own unified-order request, so no real WeChat payment stands behind it.
        String nonce = s.hex(8), ts = "" + System.currentTimeMillis() / 1000, prepay = "wx" + o.id;
        String sign = s.sign("noncestr=" + nonce + "&partnerid=" + s.rule("wx_partner_id") + "&prepayid=" + prepay + "&timestamp=" + ts);
        return m("partnerid", s.rule("wx_partner_id"), "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", sign);
    }

    String aliOrder(Order o) {
        // Alipay's app-pay order string carries out_trade_no, total_amount and subject inside a
        // biz_content JSON, along with fields such as charset, sign_type, timestamp and version;
        // this stub lists them flat.
        String q = "app_id=" + s.rule("alipay_app_id") + "&method=alipay.trade.app.pay&out_trade_no=" + o.id
                + "&total_amount=" + money(o.cents) + "&subject=" + o.name;
        return q + "&sign=" + s.sign(q);
    }

    Object topUp(Req r) {
        User u = r.user();
        String type = r.s("type");
        if (!type.equals("wxpay") && !type.equals("alipay")) throw err("请选择支付方式");
        Order o;
        if (r.s("news_id").isEmpty() || r.s("news_id").equals("0")) {
            o = order(u, type, "topup", cents(r.s("money"), "请选择或者输入充值金额"), "钱包充值", "钱包充值", null);
        } else {
            o = newsOrder(u, type, r.s("news_id"));
        }
        Map<String, Object> app = type.equals("wxpay") ? wxRequest(o) : m("partnerid", "", "prepayid", "", "noncestr", "", "timestamp", "", "sign", "");
        app.put("html", type.equals("alipay") ? aliOrder(o) : "");
        return m("app_response", app);
    }

    Order newsOrder(User u, String payway, String newsId) {
        Videos.Video v = s.videos.get(newsId);
        if (v.owner != u.id || v.live()) throw err("该视频无需支付");
        return order(u, payway, "news", v.charge, "视频红包", "发布视频红包", v);
    }

    Object payNews(Req r) { return answer(newsOrder(r.user(), r.s("type"), r.s("news_id"))); }

    Object payResult(Req r) {
        User u = r.user();
        Order o = orders.get(r.s("order"));
        if (o == null || o.user != u.id || !o.token.equals(r.s("order_token"))) throw err("订单不存在");
        return m("result", o.paid ? "yes" : "no", "money", money(o.cents), "name", o.name);
    }

    Object withdraw(Req r) {
        User u = r.user();
        if (!s.acc.jobDone(u, s.find("jobs", "key", s.rule("withdraw_job")))) throw err("需要成功邀请一位好友注册后自动开通");
        long c = cents(r.s("money"), "请输入提现金额");
        String min = s.config("min_withdrawal_money"), payway = r.s("payway"), account = r.s("user").trim();
        if (c <= 0 || c < cents(min, "")) throw err(min + "起提！");
        if (c > u.money) throw err("提现金额不能大于可提金额");
        if (!payway.equals("wxpay") && !payway.equals("alipay")) throw err("请选择提现方式");
        if (account.isEmpty()) throw err("提现账号有误");
        if (payway.equals("alipay")) u.alipayAccount = account;
        else u.wxOpenid = account;
        debit(u, c, payway.equals("alipay") ? "提现到支付宝" : "提现到微信");
        withdrawals.add(m("user_id", u.id, "payway", payway, "account", account, "money", money(c), "status", "处理中"));
        return m();
    }

    /** The inviter earns a share of each red envelope the invited user grabs. */
    void commission(User grabber, long cents) {
        User parent = s.acc.users.get(grabber.parentId);
        long c = times(cents, s.rule("commission_rate"));
        if (parent == null || c <= 0) return;
        credit(parent, c, "邀请奖励");
        commissions.add(new Commission(parent.id, grabber.id, c, System.currentTimeMillis()));
    }

    long commissionTotal(User u) {
        return commissions.stream().filter(c -> c.earner() == u.id).mapToLong(Commission::cents).sum();
    }

    Object commissionList(Req r) {
        User u = r.user();
        List<Commission> mine = newest(commissions.stream().filter(c -> c.earner() == u.id).toList(), Commission::time);
        return m("commission_total", money(commissionTotal(u)), "commission_detailed", page(r, mine, 10,
                c -> m("user", s.acc.item(u, s.acc.users.get(c.from())), "money", money(c.cents()), "publisher", "")).data());
    }
}
