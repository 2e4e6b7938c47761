// Stand-in for the app's backend server: VIP products and membership, merchants, merchant payments and their records.
// Exchange codes are purchase keys: none is held here, so every code is refused.
package stubserver;

import com.google.gson.*;
import java.io.*;
import java.math.*;
import java.util.*;
import stubserver.Accounts.User;

import static stubserver.BackendServer.*;

class VipMerchants {
    static class Merchant {
        int id, owner;
        String code, name, avatar = "", discount, type = "", phone = "", address = "", province = "", city = "", region = "";
        List<String> photos = new ArrayList<>();
    }

    static class Consume {
        int payer;
        Merchant merchant;
        long pay, truePay, time;
        String discount;
    }

    final BackendServer s;
    final List<Merchant> merchants = new ArrayList<>();
    final List<Consume> consumes = new ArrayList<>();

    VipMerchants(BackendServer s) throws IOException {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("merchants")) {
            JsonObject o = e.getAsJsonObject();
            String phone = str(o, "owner_phone");
            Merchant mc = add(s.acc.byPhone.containsKey(phone) ? s.acc.byPhone.get(phone) : s.acc.create(phone), str(o, "discount"));
            mc.name = str(o, "name");
            mc.avatar = s.placeholder(str(o, "avatar"));
            mc.type = str(o, "type");
            mc.phone = str(o, "phone");
            mc.address = str(o, "address");
            mc.province = str(o, "province");
            mc.city = str(o, "city");
            mc.region = str(o, "region");
            for (JsonElement p : o.getAsJsonArray("photos")) mc.photos.add(s.placeholder(p.getAsString()));
        }
        s.on("/api/c_merchat/merchat_type", r -> s.seed.get("merchant_types"));
        s.on("/api/c_merchat/hot_words", r -> s.seed.get("hot_words"));
        s.on("/api/c_vip/info", r -> s.seed.getAsJsonArray("vip_products").asList().stream().map(JsonElement::getAsJsonObject)
                .map(p -> m("product", str(p, "product"), "time", str(p, "time"), "price", str(p, "price"))).toList());
        s.on("/api/c_vip/open", this::open);
        s.on("/api/c_vip/exchange", r -> {
            r.user();
            throw err(r.s("card").trim().isEmpty() ? "请输入兑换码" : "兑换码无效或已被使用");
        });
        s.on("/api/c_merchat/qr_info", r -> {
            Merchant mc = merchantOf(r.user());
            if (mc == null) throw err("您还不是商户");
            return info(mc, mc.discount);
        });
        s.on("/api/c_merchat/merchat_info", r -> {
            User u = r.user();
            Merchant mc = byCode(r.s("code"));
            return info(mc, discountFor(u, mc));
        });
        s.on("/api/c_vip/consume", this::consume);
        s.on("/api/c_merchat/consume_log", this::consumeLog);
        s.on("/api/c_merchat/list", r -> list(r, ""));
        s.on("/api/c_merchat/search", r -> list(r, r.s("words").trim()));
        s.on("/api/c_merchat/settled", this::settled);
    }

    Merchant add(User owner, String discount) {
        Merchant mc = new Merchant();
        mc.id = merchants.size() + 1;
        mc.owner = owner.id;
        mc.discount = discount;
        mc.code = "M" + mc.id + s.hex(5).toUpperCase();
        merchants.add(mc);
        return mc;
    }

    Merchant merchantOf(User u) { return merchants.stream().filter(mc -> mc.owner == u.id).findFirst().orElse(null); }

    /** A user who gave company name, logo and licence owns a merchant under that name and logo. */
    void syncMerchant(User u) {
        if (u.g("company_name").isEmpty() || u.g("company_logo").isEmpty() || u.g("company_licence").isEmpty()) return;
        Merchant mc = merchantOf(u);
        if (mc == null) mc = add(u, s.rule("merchant_discount"));
        mc.name = u.g("company_name");
        mc.avatar = u.g("company_logo");
    }

    Merchant byCode(String code) {
        return merchants.stream().filter(mc -> mc.code.equals(code.trim())).findFirst().orElseThrow(() -> err("未找到该商户"));
    }

    Map<String, Object> info(Merchant mc, String discount) {
        return m("name", mc.name, "code", mc.code, "discount", discount, "avatar", mc.avatar);
    }

    /** The merchant's discount is a VIP right; others pay the full amount. */
    static String discountFor(User u, Merchant mc) { return u.isVip() ? mc.discount : "10"; }

    Object open(Req r) {
        User u = r.user();
        JsonObject p = s.find("vip_products", "product", r.s("product"));
        if (p == null) throw err("请选择会员套餐");
        String name = "VIP会员(" + str(p, "time") + ")";
        return s.wallet.answer(s.wallet.order(u, r.s("payway"), "vip", cents(str(p, "money"), ""), name, "开通" + name, p));
    }

    void extend(User u, JsonObject product) {
        long now = System.currentTimeMillis() / 1000;
        u.vipUntil = Math.max(now, u.vipUntil) + product.get("days").getAsLong() * 86400;
        if (u.vipCard.isEmpty()) u.vipCard = String.format("VIP%08d", u.id);
    }

    Object consume(Req r) {
        User u = r.user();
        Merchant mc = byCode(r.s("code"));
        Consume c = new Consume();
        c.pay = cents(r.s("money"), "请输入付款金额");
        if (c.pay <= 0) throw err("付款金额需大于0");
        c.payer = u.id;
        c.merchant = mc;
        c.discount = discountFor(u, mc);
        c.truePay = new BigDecimal(c.pay).multiply(new BigDecimal(c.discount)).divide(BigDecimal.TEN, 0, RoundingMode.HALF_UP).longValue();
        return s.wallet.answer(s.wallet.order(u, r.s("payway"), "consume", c.truePay, mc.name, "商家消费-" + mc.name, c));
    }

    /** A paid merchant payment: the owner is credited and both sides see the record. */
    void settle(Consume c) {
        c.time = System.currentTimeMillis();
        consumes.add(c);
        s.wallet.credit(s.acc.users.get(c.merchant.owner), c.truePay, "商家收款");
    }

    Object consumeLog(Req r) {
        User u = r.user();
        boolean receipts = !r.s("type").equals("2");
        List<Consume> mine = newest(consumes.stream().filter(c -> receipts ? c.merchant.owner == u.id : c.payer == u.id).toList(), c -> c.time);
        return page0(r, mine, c -> m("pay_money", money(c.pay), "true_pay_money", money(c.truePay), "discount", c.discount, "time", "" + c.time / 1000,
                "username", s.acc.users.get(c.payer).g("nickname"), "avatar", s.acc.users.get(c.payer).g("avatar"), "merchat_name", c.merchant.name));
    }

    /** A proxy's shop is listed at once, owned by the proxy, in the district its adcode names. */
    Object settled(Req r) throws IOException {
        User u = r.user();
        if (!s.acc.isProxy(u)) throw err("您暂无商家入驻权限");
        String name = r.s("name").trim(), phone = r.s("phone").trim(), address = r.s("address").trim(), discount = r.s("discount").trim(),
                photo = r.s("photo").trim(), ad = r.s("adcode").trim();
        if (name.isEmpty()) throw err("请输入商家名称");
        if (phone.isEmpty()) throw err("请输入联系电话");
        if (address.isEmpty()) throw err("请输入商家地址");
        if (!discount.matches("\\d{1,2}(\\.\\d)?") || new BigDecimal(discount).signum() <= 0 || new BigDecimal(discount).compareTo(BigDecimal.TEN) > 0)
            throw err("请输入正确的会员折扣");
        if (photo.isEmpty()) throw err("请上传门店照片");
        if (!ad.matches("\\d{6}")) throw err("请选择所在地区");
        Merchant mc = add(u, discount);
        mc.name = name;
        mc.phone = phone;
        mc.address = address;
        mc.avatar = s.storeImage(photo);
        mc.photos.add(mc.avatar);
        mc.region = ad;
        mc.city = ad.substring(0, 4) + "00";
        mc.province = ad.substring(0, 2) + "0000";
        return m();
    }

    Object list(Req r, String words) {
        String type = r.s("type"), prov = r.s("province"), city = r.s("city"), region = r.s("region"), ad = r.s("adcode");
        List<Merchant> found = merchants.stream()
                .filter(mc -> type.isEmpty() || type.equals("0") || type.equals(mc.type))
                .filter(mc -> !prov.isEmpty() ? prov.equals(mc.province) && (city.isEmpty() || city.equals(mc.city)) && (region.isEmpty() || region.equals(mc.region))
                        : ad.isEmpty() || ad.equals(mc.region) || ad.equals(mc.city) || ad.equals(mc.province))
                .filter(mc -> mc.name.contains(words) || mc.address.contains(words)).toList();
        return page0(r, found, mc -> m("id", "" + mc.id, "name", mc.name, "discount", mc.discount, "phone", mc.phone, "address", mc.address,
                "province", mc.province, "city", mc.city, "region", mc.region, "type", mc.type, "photo", mc.photos.isEmpty() ? null : mc.photos));
    }
}
