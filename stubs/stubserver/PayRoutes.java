// Stand-in for the app's backend (see StubServer and Api): the routes of orders, payment, wallet, recharge and bills.
//
// An order (collection "orders", see Api.addPrivateOrder for its fields) is unpaid (order_state
// "10") until it is settled: at once when it costs nothing, by payment-apply when a coupon and the
// balance cover it, or by a payment provider's notice (pay/alipay/notify, pay/union/notify: the
// billing stand-ins send these only when a test has set a paid answer). A recharge order
// ("recharge_orders") pays the same ways and credits amount + bonus_amount to the user's
// virtual_account. Coupons ("coupons") are the user's; bills are computed from settled orders.
// The payment types offered are those of "pay_channels" whose enabled is "1" (type: u UnionPay,
// c Alipay app, a Alipay web).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Store.str;

final class PayRoutes {


    /** The order_state values of payment, as ServiceRoutes.STATES and the app's order pages read them. */
    static final int UNPAID = 10;
    static final int OFFLINE_SUBMITTED = 20;
    static final int PAID = 30;

    /** server_type (1 remote consultation, 2 referral, 3 private doctor) → bill merchant_type and name. */
    private static final Map<String, String[]> MERCHANTS = new LinkedHashMap<String, String[]>();

    static {
        MERCHANTS.put("1", new String[] {"10", "远程会诊订单"});
        MERCHANTS.put("2", new String[] {"20", "预约转诊订单"});
        MERCHANTS.put("3", new String[] {"30", "私人医生订单"});
    }

    private final Api api;
    private final Store store;

    PayRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
        routes.put("order/add-consult-order", r -> addCaseOrder(r, "1"));
        routes.put("order/add-transfer-order", r -> addCaseOrder(r, "2"));
        routes.put("order/payment-apply", this::paymentApply);
        routes.put("user/coupons", this::coupons);
        routes.put("order/can-pay", this::canPay);
        routes.put("pay/security/sign", this::alipaySign);
        routes.put("pay/alipay/notify", this::alipayNotify);
        routes.put("pay/union/purchase", this::unionPurchase);
        routes.put("pay/union/notify", this::unionNotify);
        routes.put("pay/union/query", this::unionQuery);
        routes.put("order/payments-offline", this::paymentsOffline);
        routes.put("order/recharge-options", this::rechargeOptions);
        routes.put("order/add-recharge-order", this::addRechargeOrder);
        routes.put("user/bill-list", this::billList);
    }

    // ---- orders

    /**
     * Stores a new order (its order_state follows its total_fee: a free order is paid at once)
     * with order_sn prefix + time + id; data {order_id, order_sn}.
     */
    static JsonObject addOrder(Store store, String collection, JsonObject order, String prefix) {
        boolean free = Api.number(str(order, "total_fee"), 0) <= 0;
        setState(order, free ? PAID : UNPAID);
        if (free) {
            order.addProperty("pay_time", String.valueOf(Store.now()));
        }
        order.addProperty("add_time", String.valueOf(Store.now()));
        order = store.add(collection, "order_id", order);
        JsonObject changes = new JsonObject();
        changes.addProperty("order_sn", String.format("%s%d%06d", prefix, Store.now(), (int) Api.number(str(order, "order_id"), 0)));
        store.update(collection, "order_id", str(order, "order_id"), changes);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", str(order, "order_id"));
        data.addProperty("order_sn", str(changes, "order_sn"));
        return data;
    }

    static void setState(JsonObject order, int state) {
        order.addProperty("order_state", String.valueOf(state));
        order.addProperty("order_state_name", state == UNPAID ? "待支付" : state == OFFLINE_SUBMITTED ? "线下支付审核中" : "已支付");
        order.addProperty("pay_status", state == PAID ? "1" : "0");
    }

    /**
     * A remote consultation (server_type "1": consult_doc_id the remote expert, field_doc_id the
     * local doctor) or a referral ("2": doc_id) with the patient and case filled in. The price is
     * the expert's fee: the discounted consult_fee/transfer_fee where regular_*_flag is "1", else
     * the regular fee.
     */
    private JsonObject addCaseOrder(Request r, String serverType) {
        String uid = str(api.user(r), "user_id");
        boolean consult = serverType.equals("1");
        JsonObject expert = store.find("doctors", "doc_id", r.param(consult ? "consult_doc_id" : "doc_id"));
        if (expert == null || (consult && store.find("doctors", "doc_id", r.param("field_doc_id")) == null)) {
            return Api.fail("医生不存在");
        }
        if (store.find("hospitals", "hos_id", r.param("trans_hos_id")) == null) {
            return Api.fail("医院不存在");
        }
        for (String field : new String[] {"sch_id", "patient_name", "patient_gender", "patient_age", "area_id", "case_content"}) {
            if (!r.has(field)) {
                return Api.fail("请填写完整的订单信息");
            }
        }
        String kind = consult ? "consult" : "transfer";
        String fee = str(expert, str(expert, "regular_" + kind + "_flag").equals("1") ? kind + "_fee" : "regular_" + kind + "_fee");
        JsonObject order = new JsonObject();
        order.addProperty("user_id", uid);
        order.addProperty("server_type", serverType);
        for (String field : new String[] {"doc_id", "consult_doc_id", "field_doc_id", "sch_id", "trans_hos_id", "patient_id",
                "case_id", "patient_name", "patient_gender", "patient_age", "patient_relate", "area_id", "case_content", "case_pics"}) {
            if (r.has(field)) {
                order.addProperty(field, r.param(field));
            }
        }
        order.addProperty("yizhen_flag", "0");
        order.addProperty("total_fee", money(Api.number(fee, 0)));
        return Api.ok(addOrder(store, "orders", order, consult ? "C" : "T"));
    }

    /** The user's order or recharge order of out_trade_no (order_sn), or an answer that it is not there. */
    private JsonObject trade(String uid, String orderSn) {
        JsonObject order = store.find("orders", "order_sn", orderSn);
        if (order == null) {
            order = store.find("recharge_orders", "order_sn", orderSn);
        }
        if (order == null || !str(order, "user_id").equals(uid)) {
            throw new Api.Answer(Api.fail("订单不存在"));
        }
        return order;
    }

    private static String collectionOf(JsonObject order) {
        return order.has("option_id") ? "recharge_orders" : "orders";
    }

    private static void requireUnpaid(JsonObject order) {
        if (ServiceRoutes.state(order) != UNPAID) {
            throw new Api.Answer(Api.fail(ServiceRoutes.state(order) == PAID ? "订单已支付" : "订单当前不能支付"));
        }
    }

    /** What is still to pay: pay_fee once payment-apply has put a coupon or balance against it. */
    private static double toPay(JsonObject order) {
        return Api.number(str(order, order.has("pay_fee") ? "pay_fee" : "total_fee"), 0);
    }

    /**
     * out_trade_no (or order_id), optional seq_id (an unused, valid coupon of the user worth less
     * than the price) and balance (at most the user's virtual_account and what the coupon leaves).
     * Keeps them on the order as coupon_amount, balance_used and pay_fee; when nothing is left to
     * pay the order is settled from them at once. Answers top-level total_fee (left to pay),
     * payment_types and pay_url (the Alipay web page).
     */
    private JsonObject paymentApply(Request r) {
        JsonObject user = api.user(r);
        String uid = str(user, "user_id");
        JsonObject order = r.has("out_trade_no") ? trade(uid, r.param("out_trade_no")) : null;
        if (order == null) {
            order = store.find("orders", "order_id", r.param("order_id"));
            if (order == null || !str(order, "user_id").equals(uid)) {
                return Api.fail("订单不存在");
            }
        }
        requireUnpaid(order);
        double price = Api.number(str(order, "total_fee"), 0);
        double coupon = 0;
        if (r.has("seq_id")) {
            JsonObject c = store.find("coupons", "seq_id", r.param("seq_id"));
            if (c == null || !str(c, "user_id").equals(uid) || !usable(c)) {
                return Api.fail("优惠券不可用");
            }
            coupon = Api.number(str(c, "amount"), 0);
            if (coupon >= price) {
                return Api.fail("优惠券金额须小于订单金额");
            }
        }
        double balance = Api.number(r.param("balance"), 0);
        if (balance < 0 || balance > Api.number(str(user, "virtual_account"), 0) + 0.001) {
            return Api.fail("账户余额不足");
        }
        double left = Math.round((price - coupon - balance) * 100) / 100.0;
        if (left < 0) {
            return Api.fail("使用的余额不能超过订单金额");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("seq_id", r.param("seq_id"));
        changes.addProperty("coupon_amount", money(coupon));
        changes.addProperty("balance_used", money(balance));
        changes.addProperty("pay_fee", money(left));
        store.update(collectionOf(order), "order_id", str(order, "order_id"), changes);
        if (left == 0) {
            settle(store.find(collectionOf(order), "order_id", str(order, "order_id")), "余额支付");
        }
        JsonObject reply = Api.ok(null);
        reply.addProperty("total_fee", money(left));
        reply.addProperty("payment_types", paymentTypes());
        reply.addProperty("pay_url", payUrl(str(order, "order_sn")));
        return reply;
    }

    /** The Alipay web page of a trade (not served: PayWebActivity handles its callback links). */
    private static String payUrl(String orderSn) {
        return "http://app.example:52106/public/index.php/alipay/wap_pay?out_trade_no=" + orderSn;
    }

    /**
     * Marks an order or recharge order paid through channel (CommonUtils.getPayChannelName's codes:
     * 1 Alipay web, 2 Alipay app, 3 offline, 4 UnionPay; else the channel's name): takes the
     * balance used and the coupon of an order, credits a recharge to the user's virtual_account.
     */
    private void settle(JsonObject order, String channel) {
        String collection = collectionOf(order);
        JsonObject user = store.find("users", "user_id", str(order, "user_id"));
        double account = Api.number(str(user, "virtual_account"), 0);
        if (collection.equals("recharge_orders")) {
            account += Api.number(str(order, "amount"), 0) + Api.number(str(order, "bonus_amount"), 0);
        } else {
            account -= Api.number(str(order, "balance_used"), 0);
            if (!str(order, "seq_id").isEmpty()) {
                JsonObject used = new JsonObject();
                used.addProperty("use_flag", "1");
                store.update("coupons", "seq_id", str(order, "seq_id"), used);
            }
        }
        JsonObject userChanges = new JsonObject();
        userChanges.addProperty("virtual_account", money(account));
        store.update("users", "user_id", str(user, "user_id"), userChanges);
        JsonObject changes = new JsonObject();
        setState(changes, PAID);
        changes.addProperty("pay_channel", channel);
        changes.addProperty("pay_time", String.valueOf(Store.now()));
        store.update(collection, "order_id", str(order, "order_id"), changes);
    }

    // ---- coupons

    /** Unused (use_flag "0") and not past date_end. */
    private static boolean usable(JsonObject coupon) {
        return str(coupon, "use_flag").equals("0") && timeoutFlag(coupon).equals("0");
    }

    private static String timeoutFlag(JsonObject coupon) {
        String end = str(coupon, "date_end");
        return !end.isEmpty() && end.compareTo(LocalDate.now().toString()) < 0 ? "1" : "0";
    }

    /** The user's coupons, each with timeout_flag from date_end; valid=1 keeps the usable ones; start/size page. */
    private JsonObject coupons(Request r) {
        String uid = str(api.user(r), "user_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject coupon : store.all("coupons")) {
            if (!str(coupon, "user_id").equals(uid)) {
                continue;
            }
            coupon.addProperty("timeout_flag", timeoutFlag(coupon));
            if (r.param("valid").equals("1") && !usable(coupon)) {
                continue;
            }
            rows.add(coupon);
        }
        int start = Math.max(0, (int) Api.number(r.param("start"), 0));
        int size = (int) Api.number(r.param("size"), Integer.MAX_VALUE);
        JsonArray data = new JsonArray();
        for (int i = start; i < rows.size() && i - start < size; i++) {
            data.add(rows.get(i));
        }
        return Api.ok(data);
    }

    // ---- payment

    /** out_trade_no: "0" while the user's order waits for payment. */
    private JsonObject canPay(Request r) {
        requireUnpaid(trade(str(api.user(r), "user_id"), r.param("out_trade_no")));
        return Api.ok(null);
    }

    /**
     * Top-level sign: the Alipay order string of out_trade_no (what is left to pay, the notice
     * address), signed. The Alipay stand-in sends its notice there when a test sets a paid answer.
     */
    private JsonObject alipaySign(Request r) {
        JsonObject order = trade(str(api.user(r), "user_id"), r.param("out_trade_no"));
        requireUnpaid(order);
        String content = "partner=\"2088000000000000\"&seller_id=\"pay@jalbenia.example\"&out_trade_no=\"" + str(order, "order_sn")
                + "\"&subject=\"" + subject(order) + "\"&body=\"" + subject(order) + "\"&total_fee=\"" + money(toPay(order))
                + "\"&notify_url=\"http://service.example:52106/public/index.php/api/pay/alipay/notify\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
        JsonObject reply = Api.ok(null);
        reply.addProperty("sign", content + "&sign=\"" + digest(content) + "\"&sign_type=\"RSA\"");
        return reply;
    }

    private static String subject(JsonObject order) {
        if (order.has("option_id")) {
            return "账户充值";
        }
        String[] merchant = MERCHANTS.get(str(order, "server_type"));
        return merchant == null ? "订单" : merchant[1];
    }

    /** Alipay's notice: out_trade_no, total_fee (what was left to pay), trade_status TRADE_SUCCESS. */
    private JsonObject alipayNotify(Request r) {
        JsonObject order = store.find("orders", "order_sn", r.param("out_trade_no"));
        if (order == null) {
            order = store.find("recharge_orders", "order_sn", r.param("out_trade_no"));
        }
        if (order == null || ServiceRoutes.state(order) != UNPAID || !r.param("trade_status").equals("TRADE_SUCCESS")
                || Math.abs(Api.number(r.param("total_fee"), -1) - toPay(order)) > 0.001) {
            return Api.fail("fail");
        }
        settle(order, "2");
        return Api.ok(null);
    }

    /** Top-level tn: a new UnionPay trade number for out_trade_no, kept on the order as union_tn. */
    private JsonObject unionPurchase(Request r) {
        JsonObject order = trade(str(api.user(r), "user_id"), r.param("out_trade_no"));
        requireUnpaid(order);
        String tn = String.format("%d%06d", Store.now(), (int) Api.number(str(order, "order_id"), 0)) + (order.has("option_id") ? "1" : "0");
        JsonObject changes = new JsonObject();
        changes.addProperty("union_tn", tn);
        store.update(collectionOf(order), "order_id", str(order, "order_id"), changes);
        JsonObject reply = Api.ok(null);
        reply.addProperty("tn", tn);
        return reply;
    }

    /** UnionPay's notice of a paid tn (pay_result "success"); anything else leaves the order unpaid. */
    private JsonObject unionNotify(Request r) {
        JsonObject order = store.find("orders", "union_tn", r.param("tn"));
        if (order == null) {
            order = store.find("recharge_orders", "union_tn", r.param("tn"));
        }
        if (order == null || ServiceRoutes.state(order) != UNPAID || !r.param("pay_result").equals("success")) {
            return Api.fail("fail");
        }
        settle(order, "4");
        return Api.ok(null);
    }

    /** out_trade_no: "0" once the user's order is paid. */
    private JsonObject unionQuery(Request r) {
        JsonObject order = trade(str(api.user(r), "user_id"), r.param("out_trade_no"));
        return ServiceRoutes.state(order) == PAID ? Api.ok(null) : Api.fail("订单未支付");
    }

    /**
     * A bank transfer's serial number pay_sn for the user's unpaid order order_id; order_type is
     * the order's server_type (3 private doctor, 2 referral, 1 remote consultation). The order then
     * waits for the transfer to be checked (order_state "20").
     */
    private JsonObject paymentsOffline(Request r) {
        String uid = str(api.user(r), "user_id");
        JsonObject order = store.find("orders", "order_id", r.param("order_id"));
        if (order == null || !str(order, "user_id").equals(uid) || !str(order, "server_type").equals(r.param("order_type"))) {
            return Api.fail("订单不存在");
        }
        requireUnpaid(order);
        if (!r.param("pay_sn").matches("[0-9A-Za-z]+")) {
            return Api.fail("流水号格式不正确");
        }
        JsonObject changes = new JsonObject();
        setState(changes, OFFLINE_SUBMITTED);
        changes.addProperty("pay_channel", "3");
        changes.addProperty("pay_sn", r.param("pay_sn"));
        store.update("orders", "order_id", str(order, "order_id"), changes);
        return Api.ok(null);
    }

    // ---- recharge

    /** The options of "recharge_options" and the payment types (top level). */
    private JsonObject rechargeOptions(Request r) {
        api.user(r);
        JsonObject reply = Api.ok(page(store.all("recharge_options")));
        if (r.param("return_pay_types").equals("1")) {
            reply.addProperty("payment_types", paymentTypes());
        }
        return reply;
    }

    /** An unpaid recharge order of option recharge_option_id: data {order_id (number), order_sn, pay_url}. */
    private JsonObject addRechargeOrder(Request r) {
        String uid = str(api.user(r), "user_id");
        JsonObject option = store.find("recharge_options", "id", r.param("recharge_option_id"));
        if (option == null) {
            return Api.fail("充值选项不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("user_id", uid);
        order.addProperty("option_id", str(option, "id"));
        order.addProperty("amount", money(Api.number(str(option, "amount"), 0)));
        order.addProperty("bonus_amount", money(Api.number(str(option, "bonus_amount"), 0)));
        order.addProperty("total_fee", str(order, "amount"));
        JsonObject data = addOrder(store, "recharge_orders", order, "R");
        data.addProperty("order_id", (long) Api.number(str(data, "order_id"), 0));
        data.addProperty("pay_url", payUrl(str(data, "order_sn")));
        return Api.ok(data);
    }

    // ---- bills

    /**
     * The user's settled orders and recharges by month (yyyy-MM of pay_time), newest first: each
     * month {date, trade_amount_in (recharges), trade_amount_out (orders), data_date: [bill]}.
     * bill_type "0" (or none) is all, else a merchant_type (10, 20, 30, 40 recharge).
     */
    private JsonObject billList(Request r) {
        String uid = str(api.user(r), "user_id");
        List<JsonObject> bills = new ArrayList<JsonObject>();
        for (JsonObject order : store.all("orders")) {
            String[] merchant = MERCHANTS.get(str(order, "server_type"));
            if (str(order, "user_id").equals(uid) && !str(order, "pay_time").isEmpty() && merchant != null) {
                JsonObject bill = bill(order, merchant[0], merchant[1],
                        Api.number(str(order, "total_fee"), 0) - Api.number(str(order, "coupon_amount"), 0));
                for (String role : new String[] {"doc", "field_doc", "consult_doc"}) {
                    JsonObject doctor = store.find("doctors", "doc_id", str(order, role + "_id"));
                    if (doctor != null) {
                        bill.addProperty(role + "_id", str(doctor, "doc_id"));
                        bill.add(role + "_info", doctorInfo(doctor));
                    }
                }
                bills.add(bill);
            }
        }
        for (JsonObject order : store.all("recharge_orders")) {
            if (str(order, "user_id").equals(uid) && !str(order, "pay_time").isEmpty()) {
                bills.add(bill(order, "40", "充值订单", Api.number(str(order, "amount"), 0)));
            }
        }
        String type = r.param("bill_type");
        bills.sort(Api.byNumber(b -> str(b, "pay_date"), true));
        Map<String, JsonObject> months = new LinkedHashMap<String, JsonObject>();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM");
        for (JsonObject bill : bills) {
            if (!type.isEmpty() && !type.equals("0") && !type.equals(str(bill, "merchant_type"))) {
                continue;
            }
            String date = format.format(Instant.ofEpochSecond((long) Api.number(str(bill, "pay_date"), 0)).atZone(ZoneId.systemDefault()));
            JsonObject month = months.get(date);
            if (month == null) {
                month = new JsonObject();
                month.addProperty("date", date);
                month.addProperty("trade_amount_in", 0.0);
                month.addProperty("trade_amount_out", 0.0);
                month.add("data_date", new JsonArray());
                months.put(date, month);
            }
            String sum = str(bill, "merchant_type").equals("40") ? "trade_amount_in" : "trade_amount_out";
            month.addProperty(sum, Math.round((month.get(sum).getAsDouble() + Api.number(str(bill, "pay_amount"), 0)) * 100) / 100.0);
            month.getAsJsonArray("data_date").add(bill);
        }
        return Api.ok(page(new ArrayList<JsonObject>(months.values())));
    }

    private static JsonObject bill(JsonObject order, String merchantType, String merchantName, double amount) {
        JsonObject bill = new JsonObject();
        bill.addProperty("order_num", str(order, "order_sn"));
        bill.addProperty("merchant_name", merchantName);
        bill.addProperty("merchant_type", merchantType);
        bill.addProperty("pay_amount", money(amount));
        bill.addProperty("pay_date", str(order, "pay_time"));
        bill.addProperty("pay_channel", str(order, "pay_channel"));
        bill.addProperty("order_state", str(order, "order_state"));
        bill.addProperty("order_state_name", str(order, "order_state_name"));
        return bill;
    }

    /** What a bill shows of a doctor (DoctorBean: its fees are numbers, so only names and pictures go). */
    private static JsonObject doctorInfo(JsonObject doctor) {
        JsonObject info = new JsonObject();
        for (String field : new String[] {"doc_id", "true_name", "avatar", "doc_pic", "hos_name", "department", "job_title", "doc_type"}) {
            info.addProperty(field, str(doctor, field));
        }
        return info;
    }

    // ---- helpers

    /** The enabled pay_channels' types, comma-separated. */
    private String paymentTypes() {
        StringBuilder types = new StringBuilder();
        for (JsonObject channel : store.all("pay_channels")) {
            if (str(channel, "enabled").equals("1")) {
                types.append(types.length() > 0 ? "," : "").append(str(channel, "type"));
            }
        }
        return types.toString();
    }

    private static JsonArray page(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String digest(String content) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
