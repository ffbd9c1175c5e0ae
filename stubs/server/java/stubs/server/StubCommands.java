/*
 * Stand-in dispatch server (not the real one): the dispatcher's commands, typed as lines
 * (StubServer.command). They change the server's state and tell the connected apps.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubState.Driver;
import stubs.server.StubState.Fault;
import stubs.server.StubState.Order;

import static stubs.server.StubState.obj;

final class StubCommands {

    static final String HELP = String.join("\n",
        "dispatcher commands (a point is an address id of data/addresses.json or lat,lon; - for none):",
        "  order <pickup> <dest|-> <cost|auto> [callsign] [options]   new order offered to the driver (else the nearest free one)",
        "  order-list <pickup> <dest|-> <cost|auto> [options]         new free order for the lists",
        "      options: tariff <id>  pay cash|card  opt <id,id>  pre <minutes>  discount percent|fixed <value>  bonuses <amount>",
        "  cancel <orderId>                                          cancel an order",
        "  change <orderId> dest <point> | pickup <point> | cost <x> | comment <text> | coming | pay cash|card | bonuses <amount>",
        "  news <title> | <text>                                     publish a news article (and push it)",
        "  push <kind> <text>                                        push message (kind 1 message, 2 news)",
        "  configs [name=value ...]                                  show / set Session.configs (sent to the apps)",
        "  endshift <callsign>                                       end a driver's shift",
        "  logout <callsign> <message>                               log a driver out",
        "  shiftrefuse on [cause | comment] | off                    refuse Shift.begin with -40923",
        "  routerefuse on [message] | off                            refuse Order.editRoute (the dispatcher locks routes)",
        "  topup <callsign> <amount>                                 put money on a driver's balance",
        "  ttl <seconds>                                             time an offer waits",
        "  version <code> <name> | minversion <name|off>             published app version / forced update",
        "  down <port|host> | up <port|host>                         the server on this port (or of this host name) goes down (unreachable) / comes back",
        "  fleet <name>                                              add a fleet to the central service's list",
        "  drivers | orders | addresses                              show the state",
        "  help");

    private StubCommands() {
    }

    static String run(StubState state, String line) {
        List<String> w = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
        if (w.isEmpty() || w.get(0).isEmpty()) return "";
        synchronized (state) {
            try {
                return run(state, w.remove(0), w, line.trim());
            } catch (Fault f) {
                return "refused: " + f.getMessage();
            } catch (RuntimeException e) {
                return "error: " + e.getMessage() + "\n" + HELP;
            }
        }
    }

    private static String rest(String line, int words) {
        String[] parts = line.split("\\s+", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    private static Driver driver(StubState state, String callsign) {
        Driver d = state.driverByCallsign(callsign);
        if (d == null) throw new Fault(0, "no driver with callsign " + callsign);
        return d;
    }

    private static String run(StubState state, String command, List<String> w, String line) {
        switch (command) {
            case "help":
                return HELP;
            case "order":
            case "order-list": {
                Order o = newOrder(state, w);
                if (command.equals("order-list")) {
                    state.changed();
                    return "order " + o.id + " (" + describe(state, o) + ") is in the free list";
                }
                Driver d = !w.isEmpty() ? driver(state, w.remove(0)) : state.pickDriver(o);
                if (d == null) {
                    state.changed();
                    return "order " + o.id + " (" + describe(state, o) + "): no free driver on shift; it is in the free list";
                }
                if (d.shiftCarId == null) {
                    state.changed();
                    return "order " + o.id + " (" + describe(state, o) + "): driver " + d.callsign + " is not on shift; it is in the free list";
                }
                StubState.Offer of = state.offer(o, d);
                return "order " + o.id + " (" + describe(state, o) + ") offered to driver " + d.callsign + " as " + of.id
                    + " for " + state.offerTtlSeconds + " s" + (state.connected(d.id) ? "" : " (the driver is not connected)");
            }
            case "cancel": {
                Order o = state.order(Long.parseLong(w.get(0)));
                state.cancel(o);
                return "order " + o.id + " cancelled";
            }
            case "change":
                return change(state, state.order(Long.parseLong(w.get(0))), w.get(1), w.subList(2, w.size()), rest(line, 3));
            case "news": {
                String text = rest(line, 1);
                String title = text.contains("|") ? text.substring(0, text.indexOf('|')).trim() : w.get(0);
                String content = text.contains("|") ? text.substring(text.indexOf('|') + 1).trim() : rest(line, 2);
                StubState.Article a = new StubState.Article();
                a.id = state.articles.isEmpty() ? 1 : state.articles.get(state.articles.size() - 1).id + 1;
                a.time = System.currentTimeMillis();
                a.title = title;
                a.content = content;
                state.articles.add(a);
                push(state, "2", title, a.id);
                return "article " + a.id + " published";
            }
            case "push":
                push(state, w.get(0), rest(line, 2), null);
                return "pushed";
            case "configs": {
                for (String pair : w) {
                    String[] kv = pair.split("=", 2);
                    String name = kv[0].startsWith("config.name.") ? kv[0] : "config.name." + kv[0];
                    String v = kv.length > 1 ? kv[1] : "";
                    Object value = v.equals("true") || v.equals("false") ? (Object) Boolean.valueOf(v)
                        : v.matches("-?\\d+(\\.\\d+)?") ? (Object) new BigDecimal(v) : v;
                    if (v.isEmpty()) state.configs.remove(name);
                    else state.configs.put(name, value);
                }
                if (!w.isEmpty()) {
                    for (Driver d : state.drivers.values()) state.sendConfigs(d.id);
                }
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Object> e : state.configs.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                return sb.toString().trim();
            }
            case "endshift": {
                Driver d = driver(state, w.get(0));
                state.endShift(d, true);
                return "shift of driver " + d.callsign + " ended";
            }
            case "logout": {
                Driver d = driver(state, w.get(0));
                String message = rest(line, 2);
                state.event(d.id, "onLogOut", obj("message", message.isEmpty() ? "Сеанс завершён диспетчером" : message));
                return "driver " + d.callsign + " logged out";
            }
            case "shiftrefuse":
                if (w.get(0).equals("off")) {
                    state.shiftRefusal = null;
                    return "Shift.begin is allowed";
                }
                String reason = rest(line, 2);
                String[] parts = reason.contains("|") ? reason.split("\\|", 2) : new String[]{reason, ""};
                state.shiftRefusal = new String[]{parts[0].trim().isEmpty() ? "Смена запрещена диспетчером" : parts[0].trim(), parts[1].trim()};
                return "Shift.begin is refused: " + state.shiftRefusal[0];
            case "routerefuse":
                if (w.get(0).equals("off")) {
                    state.routeRefusal = null;
                    return "Order.editRoute is allowed";
                }
                state.routeRefusal = rest(line, 2).isEmpty() ? "Маршрут изменяет только диспетчер" : rest(line, 2);
                return "Order.editRoute is refused: " + state.routeRefusal;
            case "topup": {
                Driver d = driver(state, w.get(0));
                state.topUp(d, new BigDecimal(w.get(1)), "Пополнение диспетчером");
                return "balance of driver " + d.callsign + ": " + d.balance;
            }
            case "ttl":
                state.offerTtlSeconds = Integer.parseInt(w.get(0));
                return "offers wait " + state.offerTtlSeconds + " s";
            case "version":
                state.latestVersionCode = Long.parseLong(w.get(0));
                state.latestVersionName = w.get(1);
                return "published version " + state.latestVersionName + " (code " + state.latestVersionCode + ")";
            case "down":
                state.down.add(w.get(0));
                return "the server on " + w.get(0) + " is down";
            case "up":
                state.down.remove(w.get(0));
                return "the server on " + w.get(0) + " is up";
            case "minversion":
                state.minAppVersion = w.get(0).equals("off") ? null : w.get(0);
                return state.minAppVersion == null ? "no forced update" : "apps below " + state.minAppVersion + " must update";
            case "fleet": {
                long id = state.fleets.keySet().stream().max(Long::compare).orElse(0L) + 1;
                state.fleets.put(id, rest(line, 1));
                return "fleet " + id + " " + rest(line, 1) + " added";
            }
            case "drivers": {
                StringBuilder sb = new StringBuilder();
                for (Driver d : state.drivers.values()) {
                    sb.append(String.format("%s %s (%s) id %d balance %s shift %s%s%s%s%n", d.callsign, d.fullName(), d.phone, d.id, d.balance,
                        d.shiftCarId != null ? "car " + d.shiftCarId : "off", state.connected(d.id) ? " connected" : "",
                        d.hasPosition() ? String.format(java.util.Locale.ROOT, " at %.5f,%.5f", d.lat, d.lon) : "",
                        d.activation != null ? " plan " + d.activation.plan.name : ""));
                }
                return sb.toString().trim();
            }
            case "orders": {
                StringBuilder sb = new StringBuilder();
                for (Order o : state.orders.values()) {
                    if (o.cancelled || o.status == 5) continue;
                    sb.append(o.id).append(" status ").append(o.status).append(' ').append(describe(state, o));
                    if (o.driverId != null) sb.append(" driver ").append(state.drivers.get(o.driverId).callsign);
                    if (o.offeredTo != null) sb.append(" offered to ").append(state.drivers.get(o.offeredTo).callsign);
                    sb.append('\n');
                }
                return sb.length() == 0 ? "no open orders" : sb.toString().trim();
            }
            case "addresses": {
                StringBuilder sb = new StringBuilder();
                for (StubState.Address a : state.addresses) sb.append(a.id).append(' ').append(a.text()).append('\n');
                return sb.toString().trim();
            }
            default:
                return "unknown command: " + command + "\n" + HELP;
        }
    }

    private static String describe(StubState state, Order o) {
        List<String> points = new ArrayList<>();
        for (JsonObject a : o.route) points.add(StubState.addressText(a));
        return String.join(" -> ", points) + ", " + state.tariffs.get(o.tariffId).name + ", " + state.price(o)
            + (o.fixedPrice != null ? " fixed" : " est.") + (o.preorder ? ", preorder at " + StubState.iso(o.time) : "");
    }

    /** pickup dest cost, then option words; words that are not options are left in w (the callsign) */
    private static Order newOrder(StubState state, List<String> w) {
        List<JsonObject> route = new ArrayList<>();
        route.add(state.routePoint(w.remove(0)));
        String dest = w.remove(0);
        if (!dest.equals("-")) route.add(state.routePoint(dest));
        String cost = w.remove(0);
        Map<String, String> options = new LinkedHashMap<>();
        List<String> left = new ArrayList<>();
        for (int i = 0; i < w.size(); i++) {
            String k = w.get(i);
            switch (k) {
                case "tariff":
                case "pay":
                case "opt":
                case "pre":
                case "bonuses":
                    options.put(k, w.get(++i));
                    break;
                case "discount":
                    options.put("discountType", w.get(++i));
                    options.put("discountValue", w.get(++i));
                    break;
                default:
                    left.add(k);
            }
        }
        w.clear();
        w.addAll(left);
        boolean pre = options.containsKey("pre");
        Order o = state.newOrder(route, cost.equals("auto") ? null : new BigDecimal(cost),
            Long.parseLong(options.getOrDefault("tariff", "1")), pre, pre ? Integer.parseInt(options.get("pre")) : 0);
        if (options.containsKey("pay")) o.paymentType = paymentType(options.get("pay"));
        if (options.containsKey("opt")) {
            for (String id : options.get("opt").split(",")) o.options.add(Long.parseLong(id));
        }
        if (options.containsKey("bonuses")) o.clientBonuses = new BigDecimal(options.get("bonuses"));
        if (options.containsKey("discountType")) {
            o.discountType = options.get("discountType");
            BigDecimal v = new BigDecimal(options.get("discountValue"));
            o.discountValue = o.discountType.equals("percent") && v.compareTo(BigDecimal.ONE) > 0 ? v.movePointLeft(2) : v;
        }
        state.estimate(o);
        return o;
    }

    private static String change(StubState state, Order o, String what, List<String> args, String text) {
        switch (what) {
            case "dest":
            case "pickup": {
                JsonObject point = state.routePoint(args.get(0));
                if (what.equals("pickup")) o.route.set(0, point);
                else if (o.route.size() > 1) o.route.set(o.route.size() - 1, point);
                else o.route.add(point);
                break;
            }
            case "cost":
                o.fixedPrice = args.get(0).equals("auto") ? null : new BigDecimal(args.get(0));
                break;
            case "comment":
                o.comment = text;
                break;
            case "coming":
                o.passengerIsComing = true;
                break;
            case "pay":
                o.paymentType = paymentType(args.get(0));
                break;
            case "bonuses":
                o.clientBonuses = new BigDecimal(args.get(0));
                break;
            default:
                throw new Fault(0, "change what? dest, pickup, cost, comment, coming, pay, bonuses");
        }
        state.estimate(o);
        state.changed();
        return "order " + o.id + ": " + describe(state, o);
    }

    /** the payment type as the app names it: cash, credit_card (a card) or cashless (a contract) */
    private static String paymentType(String word) {
        return word.equals("card") ? "credit_card" : word;
    }

    /** an FCM data message {kind, text, articleId} to every driver; the host delivers it to the app */
    private static void push(StubState state, String kind, String text, Long articleId) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("kind", kind);
        data.put("text", text);
        if (articleId != null) data.put("articleId", String.valueOf(articleId));
        for (Driver d : state.drivers.values()) {
            if (d.fcmToken != null) StubServer.note("FCM to " + d.callsign + " (" + d.fcmToken + "): " + data);
        }
        StubServer.push(data);
    }
}
