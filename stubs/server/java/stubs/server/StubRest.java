/*
 * Stand-in dispatch server (not the real one): its HTTP side. The central service's server list, the
 * driver-app REST API (dictionaries, fleets, profile register/verify, driver submit/confirm/resubmit,
 * car and find-driver with the HMAC Authentication header), the version API, the track upload, reverse
 * geocoding in the shapes of nominatim.openstreetmap.org and geocode-maps.yandex.ru from the address
 * data, and the card acquirer's customer REST (a billing stand-in: it takes no payment).
 * Replies of the driver-app API use the envelope {error:{code, message}} or {result:...}.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import stubs.server.StubState.Address;
import stubs.server.StubState.Car;
import stubs.server.StubState.Driver;
import stubs.server.StubState.Identity;
import stubs.server.StubState.Registration;

import static stubs.server.StubState.arr;
import static stubs.server.StubState.digits;
import static stubs.server.StubState.obj;
import static stubs.server.StubState.str;

final class StubRest {

    private final StubState state;
    private Path trackDir;

    StubRest(StubState state) {
        this.state = state;
    }

    MockResponse handle(RecordedRequest request) throws IOException {
        HttpUrl url = HttpUrl.get("https://stub" + request.getPath());
        String path = url.encodedPath();
        synchronized (state) {
            if (StubServer.VERBOSE) StubServer.note("http " + request.getMethod() + " " + request.getHeader("Host") + request.getPath());
            switch (path) {
                case "/api/driver/app/1.0/settings/connection":
                    return central(url);
                case "/driver/android":
                    if (!state.appId.equals(url.queryParameter("id"))) return json(404, obj("error", error("-40404", "Приложение не найдено")));
                    return json(obj("code", state.latestVersionCode, "version", state.latestVersionName, "id", state.appId));
                case "/track_collector.php":
                    return track(request);
                case "/reverse":
                    return nominatim(url);
                case "/1.x/":
                    return yandex(url);
                default:
                    break;
            }
            if (path.startsWith("/rest/")) return acquirer(path.substring(6), request);
            if (path.startsWith("/api/driver-app/")) return driverApp(path.substring("/api/driver-app/".length()), url, request);
            return json(404, obj("error", error("-32601", "Нет такого адреса: " + path)));
        }
    }

    private static MockResponse json(JsonElement body) {
        return json(200, body);
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static JsonObject error(String code, String message) {
        return obj("code", code, "message", message);
    }

    private static MockResponse fail(String code, String message) {
        return json(obj("error", error(code, message)));
    }

    private static MockResponse result(JsonElement result) {
        return json(obj("result", result));
    }

    private MockResponse central(HttpUrl url) {
        String appId = url.queryParameter("appId"), orgCode = url.queryParameter("orgCode");
        List<JsonObject> urls = new ArrayList<>();
        if (state.appId.equals(appId) || String.valueOf(state.orgId).equals(orgCode)) {
            for (Map.Entry<String, Integer> e : state.localServers.entrySet()) urls.add(obj("url", e.getKey(), "prio", e.getValue()));
            return json(obj("urls", urls));
        }
        return json(obj("urls", urls, "error", error("-40404", "Организация не найдена")));
    }

    // ---------------------------------------------------------------- the driver-app API

    private MockResponse driverApp(String path, HttpUrl url, RecordedRequest request) {
        switch (path) {
            case "1.0/dict/countries": {
                List<JsonObject> list = new ArrayList<>();
                for (String[] c : state.countries) list.add(obj("code", c[0], "label", c[1], "placeholder", c[2], "prefix", c[3]));
                return json(obj("countries", list));
            }
            case "2.0/dict/car/reg-num-masks": {
                List<JsonObject> list = new ArrayList<>();
                for (Map.Entry<Integer, String> e : state.regNumMasks.entrySet()) list.add(obj("maskId", e.getKey(), "maskName", e.getValue()));
                return result(arr(list));
            }
            case "1.0/dict/car/body-types":
                return dictionary(state.bodyTypes);
            case "1.0/dict/car/brands":
                return dictionary(state.brands);
            case "1.0/dict/car/colors":
                return dictionary(state.colors);
            case "1.0/dict/car/models": {
                String brand = url.queryParameter("brand");
                if (brand == null || !state.brands.containsKey(Long.parseLong(brand))) return fail("-40404", "Марка не найдена");
                Map<Long, String> models = new LinkedHashMap<>();
                for (Map.Entry<Long, String[]> e : state.models.entrySet()) if (e.getValue()[0].equals(brand)) models.put(e.getKey(), e.getValue()[1]);
                return dictionary(models);
            }
            case "1.0/dict/fleets": {
                List<JsonObject> list = new ArrayList<>();
                for (Map.Entry<Long, String> e : state.fleets.entrySet()) list.add(obj("fleetId", e.getKey(), "name", e.getValue()));
                return result(arr(list));
            }
            case "2.0/driver/submit":
                return submit(request.getBody().readUtf8());
            case "1.0/driver/confirm":
                return confirm(url.queryParameter("id"), url.queryParameter("code"));
            case "1.0/driver/resubmit": {
                Registration r = registration(url.queryParameter("id"));
                if (r == null || r.confirmed) return fail("-40404", "Заявка не найдена");
                r.code = state.code(4);
                sendCode(r.phone, r.code, url.queryParameter("confirmationType"));
                return result(obj("requestId", r.requestId));
            }
            case "1.1/profile/register": {
                String phone = url.queryParameter("phone");
                Driver d = state.driverByPhone(phone);
                if (d == null) return fail("-40833", "Номер " + phone + " не зарегистрирован");
                String code = state.code(4);
                state.loginCodes.put(digits(d.phone), code);
                String type = url.queryParameter("confirmationType");
                sendCode(d.phone, code, type);
                return result(obj("phone", d.phone, "codeLength", 4, "confirmationType", type != null ? type : "sms"));
            }
            case "1.1/profile/verify":
                return verify(url.queryParameter("phone"), url.queryParameter("code"));
            case "1.0/car":
            case "1.0/driver/find-driver": {
                Identity id = state.checkRestSignature(request.getMethod(), "/api/driver-app/" + path,
                    request.getHeader("Date"), request.getHeader("Authentication"));
                if (id == null) return fail("-10010", "Подпись запроса не прошла проверку");
                Car car = "car".equals(id.owner) ? state.cars.get(id.subjectId) : null;
                Driver driver = "car".equals(id.owner) ? null : state.drivers.get(id.subjectId);
                if (car == null && driver != null) {
                    car = state.cars.get(driver.shiftCarId != null ? driver.shiftCarId : driver.carIds.get(0));
                }
                if (car == null) return fail("-40404", "Автомобиль не найден");
                if (path.equals("1.0/car")) {
                    return result(obj("id", car.id, "brandName", car.brand, "modelName", car.model, "colorName", car.color,
                        "regNum", car.regNum, "year", car.year));
                }
                Driver found = state.driverByCallsign(String.valueOf(url.queryParameter("callsign")));
                if (found == null || found.departmentId != car.departmentId) return fail("-40404", "Водитель с таким позывным не найден");
                return result(obj("id", found.id, "fullName", found.fullName(), "callsign", found.callsign));
            }
            default:
                return json(404, obj("error", error("-32601", "Нет такого метода: " + path)));
        }
    }

    private static MockResponse dictionary(Map<Long, String> items) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, String> e : items.entrySet()) list.add(obj("id", e.getKey(), "name", e.getValue(), "title", e.getValue()));
        return json(obj("items", list));
    }

    private void sendCode(String phone, String code, String confirmationType) {
        if ("voice".equals(confirmationType)) {
            StubServer.note("Call to " + phone + ": code " + code);
        } else {
            StubServer.note("SMS to " + phone + ": code " + code);
        }
    }

    private Registration registration(String id) {
        try {
            return state.registrations.get(Integer.parseInt(id));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private MockResponse submit(String body) {
        JsonObject dto;
        try {
            dto = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("-32700", "Заявка не в формате JSON");
        }
        String phone = str(dto, "phone");
        JsonObject car = dto.has("car") && dto.get("car").isJsonObject() ? dto.getAsJsonObject("car") : new JsonObject();
        List<String> missing = new ArrayList<>();
        for (String key : new String[]{"lastName", "firstName", "birthDate"}) if (str(dto, key) == null || str(dto, key).isBlank()) missing.add(key);
        if (digits(phone).length() < 10) missing.add("phone");
        if (!state.models.containsKey((long) StubState.num(car, "modelId"))) missing.add("car.modelId");
        if (!state.colors.containsKey((long) StubState.num(car, "colorId"))) missing.add("car.colorId");
        if (!state.bodyTypes.containsKey((long) StubState.num(car, "bodyTypeId"))) missing.add("car.bodyTypeId");
        if (str(car, "regNum") == null || str(car, "regNum").isBlank()) missing.add("car.regNum");
        if (!missing.isEmpty()) return fail("-32602", "Не заполнено: " + String.join(", ", missing));
        if (state.driverByPhone(phone) != null) return fail("-40834", "Номер " + phone + " уже зарегистрирован");
        Registration r = new Registration();
        r.requestId = (int) state.newId();
        r.data = dto;
        r.phone = phone;
        r.code = state.code(4);
        state.registrations.put(r.requestId, r);
        sendCode(phone, r.code, str(dto, "confirmationType"));
        return result(obj("requestId", r.requestId));
    }

    /** the confirmed request becomes a driver with a car of the fleet, signed in as a worker */
    private MockResponse confirm(String id, String code) {
        Registration r = registration(id);
        if (r == null || r.confirmed) return fail("-40404", "Заявка не найдена");
        if (!r.code.equals(code)) return fail("-40835", "Неверный код");
        r.confirmed = true;
        JsonObject dto = r.data, carDto = dto.getAsJsonObject("car");
        Car car = new Car();
        car.id = state.newId();
        car.departmentId = dto.has("depId") && !dto.get("depId").isJsonNull() ? dto.get("depId").getAsLong() : 1;
        String[] model = state.models.get((long) StubState.num(carDto, "modelId"));
        car.brand = state.brands.get(Long.parseLong(model[0]));
        car.model = model[1];
        car.color = state.colors.get((long) StubState.num(carDto, "colorId"));
        car.bodyType = state.bodyTypes.get((long) StubState.num(carDto, "bodyTypeId"));
        car.regNum = str(carDto, "regNum");
        car.year = (int) StubState.num(carDto, "year");
        for (long o : state.carOptions.keySet()) car.options.put(o, false);
        state.cars.put(car.id, car);
        Driver d = new Driver();
        d.id = state.newId();
        d.departmentId = car.departmentId;
        d.phone = "+" + digits(r.phone);
        int callsign = 100;
        for (Driver other : state.drivers.values()) callsign = Math.max(callsign, Integer.parseInt(other.callsign));
        d.callsign = String.valueOf(callsign + 1);
        d.pin = state.code(4);
        d.lastName = str(dto, "lastName");
        d.firstName = str(dto, "firstName");
        d.middleName = str(dto, "middleName");
        d.gender = (int) StubState.num(dto, "gender");
        d.carIds.add(car.id);
        state.drivers.put(d.id, d);
        StubServer.note("SMS to " + d.phone + ": registered as driver " + d.callsign + " of " + state.fleets.get(d.departmentId) + ", PIN " + d.pin);
        Identity i = state.issueIdentity("worker", d.id);
        return result(obj("identity", i.identity, "secret", i.secret, "owner", i.owner));
    }

    private MockResponse verify(String phone, String code) {
        if (code == null) return fail("-32602", "Нет кода");
        if (phone == null) {
            for (Car car : state.cars.values()) {
                if (code.equals(car.registrationCode)) {
                    Identity i = state.issueIdentity("car", car.id);
                    StubServer.note("device signed in as car " + car.regNum + " by its registration code");
                    return result(obj("identity", i.identity, "owner", i.owner, "secret", i.secret));
                }
            }
            return fail("-40835", "Неверный код регистрации");
        }
        Driver d = state.driverByPhone(phone);
        if (d == null) return fail("-40833", "Номер " + phone + " не зарегистрирован");
        String expected = state.loginCodes.get(digits(d.phone));
        if (expected == null || !expected.equals(code)) return fail("-40835", "Неверный код");
        state.loginCodes.remove(digits(d.phone));
        Identity i = state.issueIdentity("worker", d.id);
        return result(obj("identity", i.identity, "owner", i.owner, "secret", i.secret));
    }

    // ---------------------------------------------------------------- tracks

    private MockResponse track(RecordedRequest request) throws IOException {
        MediaType type = MediaType.parse(String.valueOf(request.getHeader("Content-Type")));
        String boundary = type != null ? type.parameter("boundary") : null;
        if (boundary == null) return json(400, obj("success", false, "message", "multipart/form-data expected"));
        if (trackDir == null) trackDir = Files.createTempDirectory("stub-server-tracks");
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] track = null;
        try (MultipartReader reader = new MultipartReader(request.getBody(), boundary)) {
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                String name = disposition.replaceAll(".*name=\"([^\"]*)\".*", "$1");
                if (disposition.contains("filename=")) {
                    track = part.body().readByteArray();
                } else {
                    fields.put(name, part.body().readUtf8().replace("\"", ""));
                }
            }
        }
        if (track == null) return json(400, obj("success", false, "message", "part \"track\" expected"));
        Path file = trackDir.resolve("order-" + fields.getOrDefault("order_id", "0") + "-" + (state.tracks.size() + 1) + ".zip");
        Files.write(file, track);
        state.tracks.add(file);
        StubServer.note("track of order " + fields.get("order_id") + " from device " + fields.get("device_id") + ": " + track.length + " bytes, " + file);
        return json(obj("success", true, "trackId", state.tracks.size()));
    }

    // ---------------------------------------------------------------- reverse geocoding

    /** the addresses nearest to a point of the city's area (its zones); none outside it */
    private List<Address> geocode(double lat, double lon, int limit) {
        return state.zoneAt(lat, lon) != null ? state.nearest(lat, lon, limit, Double.MAX_VALUE) : List.of();
    }

    private MockResponse nominatim(HttpUrl url) {
        double lat = Double.parseDouble(String.valueOf(url.queryParameter("lat"))), lon = Double.parseDouble(String.valueOf(url.queryParameter("lon")));
        List<Address> near = geocode(lat, lon, 1);
        // Unlike Nominatim, which reverse-geocodes points anywhere its map data covers, this
        // answers "Unable to geocode" for any point outside the city's zones. Otherwise it names
        // the nearest address from its own address data, always with osm_type "node".
        if (near.isEmpty()) return json(obj("error", "Unable to geocode"));
        Address a = near.get(0);
        JsonObject address = obj("house_number", a.house, "road", a.streetType + " " + a.street,
            "bus_stop", a.aliasTypeId != null && a.aliasTypeId == 3 ? a.alias : null,
            "alias", a.alias, "city", state.city, "country", "Россия", "country_code", "ru");
        return json(obj("place_id", a.id, "osm_type", "node", "lat", String.valueOf(a.lat), "lon", String.valueOf(a.lon),
            "display_name", String.join(", ", a.house, a.streetType + " " + a.street, state.city, "Россия"), "address", address));
    }

    private MockResponse yandex(HttpUrl url) {
        // The point is always read as lon,lat. The Yandex geocoder's sco parameter, which can
        // switch the order to lat,lon, is ignored here.
        String[] lonLat = String.valueOf(url.queryParameter("geocode")).split(",");
        double lon = Double.parseDouble(lonLat[0].trim()), lat = Double.parseDouble(lonLat[1].trim());
        List<JsonObject> members = new ArrayList<>();
        // Up to three houses come back, whatever results or kind the request asks for. The Yandex
        // geocoder returns up to the requested number of results (10 by default), of the kind
        // asked for.
        for (Address a : geocode(lat, lon, 3)) {
            String street = a.streetType + " " + a.street;
            List<JsonObject> components = List.of(obj("kind", "country", "name", "Россия"), obj("kind", "locality", "name", state.city),
                obj("kind", "street", "name", street), obj("kind", "house", "name", a.house));
            String formatted = "Россия, " + state.city + ", " + street + ", " + a.house;
            JsonObject meta = obj("kind", "house", "precision", "exact", "text", formatted,
                "Address", obj("country_code", "RU", "formatted", formatted, "Components", components));
            members.add(obj("GeoObject", obj("metaDataProperty", obj("GeocoderMetaData", meta), "name", street + ", " + a.house,
                "description", state.city + ", Россия", "Point", obj("pos", a.lon + " " + a.lat))));
        }
        // The stub fixes "results" at "10", and its "found" counts only the objects returned here.
        // The Yandex geocoder echoes the requested limit in results and reports the total number
        // of matches in found.
        JsonObject responseMeta = obj("GeocoderResponseMetaData", obj("request", url.queryParameter("geocode"),
            "found", String.valueOf(members.size()), "results", "10", "kind", url.queryParameter("kind")));
        return json(obj("response", obj("GeoObjectCollection", obj("metaDataProperty", responseMeta, "featureMember", members))));
    }

    // ---------------------------------------------------------------- card acquirer (billing stand-in)

    private MockResponse acquirer(String method, RecordedRequest request) {
        Map<String, String> form = new LinkedHashMap<>();
        String body = request.getBody().readUtf8();
        String contentType = String.valueOf(request.getHeader("Content-Type"));
        if (contentType.contains("json")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) form.put(e.getKey(), e.getValue().getAsString());
            } catch (RuntimeException ignored) {
            }
        } else if (!body.isEmpty()) {
            HttpUrl parsed = HttpUrl.get("https://stub/?" + body);
            for (String name : parsed.queryParameterNames()) form.put(name, parsed.queryParameter(name));
        }
        String terminal = form.get("TerminalKey"), customer = form.get("CustomerKey");
        switch (method) {
            case "AddCustomer":
                if (terminal == null || customer == null || customer.isEmpty()) return json(obj("Success", false, "ErrorCode", "9", "Message", "Неверные параметры"));
                state.acquirerCustomers.put(customer, terminal);
                StubServer.note("card acquirer: customer " + customer + " added");
                return json(obj("Success", true, "ErrorCode", "0", "TerminalKey", terminal, "CustomerKey", customer));
            case "GetCustomer":
                if (customer == null || !state.acquirerCustomers.containsKey(customer)) {
                    return json(obj("Success", false, "ErrorCode", "7", "Message", "Покупатель не найден", "TerminalKey", terminal));
                }
                return json(obj("Success", true, "ErrorCode", "0", "TerminalKey", terminal, "CustomerKey", customer));
            default:
                StubServer.note("card acquirer: " + method + " refused (the stand-in takes no payment)");
                return json(obj("Success", false, "ErrorCode", "501", "Status", "REJECTED", "Amount", form.get("Amount"),
                    "Message", "Оплата не проведена", "Details", "Эквайринг не подключён"));
        }
    }
}
