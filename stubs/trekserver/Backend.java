// Part of the stand-in for the app's backend (the taxiserver api) and the driver app, which cannot be had: users, drivers and orders kept in memory, seeded from seed.json.
package trekserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The rules of the API. Every answer is {"status":"true"|"false","message":...,"data":...} with the
 * HTTP code the app's TrekImplementation expects. Times are "yyyy-MM-dd HH:mm" in UTC, money,
 * miles and coordinates are Strings. Order statuses: pending (now) or scheduled (later), then
 * Assigned, Arrived, processing, Completed (paid or not), or Cancelled.
 */
class Backend {

    static final String EXPIRED = "Session expired, please log in again";
    static final String BOOKED = "Your ride has been booked. We will notify you when a driver accepts.";
    private static final int PAGE_SIZE = 10;
    private static final double NEAR_KM = 20;
    private static final double KM_PER_MILE = 1.609344;
    private static final Set<String> TOKEN_CALLS = new HashSet<>(Arrays.asList(
            "user/logout", "user/users", "user/edit", "user/change_password", "user/update_location",
            "user/near_free_drivers", "driver/drivers", "order/fare_estimation", "order/place_order",
            "order/order_status", "order/get_order_details", "order/future_orders", "order/past_orders",
            "order/cancel_order", "order/user_payment", "order/rate_review", "order/splitfare_reply"));

    static final class Reply {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    /** seed.json, read with snake_case keys onto these camelCase fields. */
    static final class Seed {
        List<Car> carTypes;
        List<Driver> drivers;
    }

    static final class Car {
        String id, carType, carImage;
        double baseFare, perMile, perMinute, minimumFare, safetyFee;
    }

    static final class Driver {
        String id, fname, lname, gender, phone, carType, profileImage;
        double latitude, longitude, rate;
        int rateCount;
        boolean busy;
    }

    static final class User {
        String id, token, fname, lname, email, password, phone, gender, image, fbId;
        double rate;
        double[] location;
    }

    static final class Order {
        String id, userId, driverId, status, pickupAddress, dropoffAddress, tripType, carType, tripdatetime;
        String pickupLat, pickupLng, dropoffLat, dropoffLng;
        String start = "", end = "", trekForHer = "0";
        double miles, fare, split, tip;
        int minutes;
        long startMillis;
        boolean paid;
        /** Split-fare contacts: {name, "Pending"|"Accepted"}. */
        final List<String[]> splitUsers = new ArrayList<>();
    }

    private final String base;
    private final Random random = new Random();
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final Map<String, Driver> drivers = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, String> mails = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, List<String[]>> pushes = new HashMap<>();

    Backend(String base, InputStream seed) {
        this.base = base;
        Seed data = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(new InputStreamReader(seed, StandardCharsets.UTF_8), Seed.class);
        for (Car c : data.carTypes) {
            cars.put(c.id, c);
        }
        for (Driver d : data.drivers) {
            drivers.put(d.id, d);
        }
    }

    // ---------------------------------------------------------------- the app's API

    synchronized Reply api(String endpoint, TrekServer.Req r) {
        if (TOKEN_CALLS.contains(endpoint) && (r.token == null || !tokens.containsKey(r.token))) {
            return fail(401, EXPIRED);
        }
        switch (endpoint) {
            case "user/verify_phone": return verifyPhone(r);
            case "user/verify_otp": return verifyOtp(r);
            case "user/signup": return signUp(r);
            case "user/login": return login(r);
            case "user/forgotpassword": return forgotPassword(r);
            case "user/logout":
                tokens.remove(r.token);
                return ok(200, "Logged out successfully", null);
            case "user/users": return userData(r);
            case "user/edit": return edit(r);
            case "user/change_password": return changePassword(r);
            case "user/update_location": return updateLocation(r);
            case "user/near_free_drivers": return nearFreeDrivers(r);
            case "driver/drivers": {
                Driver d = drivers.get(r.p("driver_id"));
                return d == null ? fail(400, "Driver not found") : ok(200, "Driver details", driverJson(d));
            }
            case "order/fare_estimation": return fareEstimation(r);
            case "order/place_order": return placeOrder(r);
            case "order/order_status": return orderStatus(r);
            case "order/get_order_details": {
                Order o = orders.get(r.p("id"));
                return o == null ? fail(400, "Order not found") : ok(200, "Order details", orderJson(o));
            }
            case "order/future_orders": return rides(r, false);
            case "order/past_orders": return rides(r, true);
            case "order/cancel_order": return cancelOrder(r);
            case "order/user_payment": return payment(r);
            case "order/rate_review": return rate(r);
            case "order/splitfare_reply": return splitReply(r);
            default: return fail(404, "Unknown endpoint " + endpoint);
        }
    }

    private Reply verifyPhone(TrekServer.Req r) {
        String phone = r.p("phone");
        if (phone.isEmpty()) {
            return fail(400, "Please enter phone number");
        }
        if (userWith("phone", phone) != null) {
            return fail(400, "Phone number already registered");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        verifiedPhones.remove(phone);
        System.out.println("verification code for " + phone + ": " + code);
        return ok(200, "Verification code sent to " + phone, null);
    }

    private Reply verifyOtp(TrekServer.Req r) {
        String phone = r.p("phone");
        if (!codes.containsKey(phone) || !codes.get(phone).equals(r.p("otp"))) {
            return fail(400, "Invalid verification code");
        }
        verifiedPhones.add(phone);
        return ok(200, "Phone number verified", null);
    }

    private Reply signUp(TrekServer.Req r) {
        String[][] required = {{"fname", "first name"}, {"lname", "last name"}, {"email", "email"},
                {"phone", "phone number"}, {"otp", "verification code"}, {"gender", "gender"}};
        for (String[] field : required) {
            if (r.p(field[0]).isEmpty()) {
                return fail(400, "Please enter " + field[1]);
            }
        }
        String phone = r.p("phone");
        String fbId = r.p("fb_id");
        if (r.p("password").isEmpty() && fbId.isEmpty()) {
            return fail(400, "Please enter password");
        }
        if (userWith("email", r.p("email")) != null) {
            return fail(400, "Email already registered");
        }
        if (userWith("phone", phone) != null) {
            return fail(400, "Phone number already registered");
        }
        if (!fbId.isEmpty() && userWith("fb_id", fbId) != null) {
            return fail(400, "Facebook account already registered");
        }
        if (!verifiedPhones.contains(phone) || !r.p("otp").equals(codes.get(phone))) {
            return fail(400, "Phone number is not verified");
        }
        codes.remove(phone);
        verifiedPhones.remove(phone);
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.fname = r.p("fname");
        u.lname = r.p("lname");
        u.email = r.p("email");
        u.password = r.p("password");
        u.phone = phone;
        u.gender = r.p("gender").toLowerCase(Locale.US);
        u.fbId = fbId.isEmpty() ? null : fbId;
        u.image = r.file != null ? saveUpload(r) : "/images/profile_default.png";
        users.put(u.id, u);
        logIn(u, r);
        return ok(201, "Registration successful", userJson(u, true));
    }

    private Reply login(TrekServer.Req r) {
        User u;
        if (!r.p("fb_id").isEmpty()) {
            u = userWith("fb_id", r.p("fb_id"));
            if (u == null) {
                return fail(406, "User not registered");
            }
        } else {
            u = userWith("email", r.p("email"));
            if (u == null || u.password.isEmpty() || !u.password.equals(r.p("password"))) {
                return fail(400, "Invalid email or password");
            }
        }
        logIn(u, r);
        return ok(200, "Login successful", userJson(u, true));
    }

    /** A fresh token (the old one stops working) and the position. */
    private void logIn(User u, TrekServer.Req r) {
        if (u.token != null) {
            tokens.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u.id);
        double[] at = latLng(r.p("latitude"), r.p("longitude"));
        if (at != null) {
            u.location = at;
        }
    }

    private Reply forgotPassword(TrekServer.Req r) {
        User u = userWith("email", r.p("email"));
        if (u == null) {
            return fail(400, "Email not registered");
        }
        // The reset sets a new password and mails it; the old one stops working.
        u.password = UUID.randomUUID().toString().substring(0, 8);
        String mail = "To: " + u.email + "\nSubject: Your new Trek password\n\nHi " + u.fname + ",\n\n"
                + "Your password has been reset. Log in with this new password:\n" + u.password
                + "\n\nYou can change it under Profile, Change password.\n\nThe Trek team\n";
        mails.put(u.email.toLowerCase(Locale.US), mail);
        System.out.println("---- mail ----\n" + mail + "--------------");
        return ok(200, "A new password has been sent to your email", null);
    }

    private Reply userData(TrekServer.Req r) {
        User u = users.get(r.p("user_id"));
        return u == null ? fail(400, "User not found") : ok(200, "User details", userJson(u, true));
    }

    private Reply edit(TrekServer.Req r) {
        User u = users.get(r.p("user_id"));
        if (u == null) {
            return fail(400, "User not found");
        }
        User other = userWith("phone", r.p("phone"));
        if (other != null && other != u) {
            return fail(400, "Phone number already registered");
        }
        u.fname = r.p("fname").isEmpty() ? u.fname : r.p("fname");
        u.lname = r.p("lname").isEmpty() ? u.lname : r.p("lname");
        u.phone = r.p("phone").isEmpty() ? u.phone : r.p("phone");
        if (r.file != null) {
            u.image = saveUpload(r);
        }
        return ok(200, "Profile updated successfully", userJson(u, true));
    }

    private Reply changePassword(TrekServer.Req r) {
        User u = users.get(r.p("user_id"));
        if (u == null) {
            return fail(400, "User not found");
        }
        if (!u.password.equals(r.p("old_password"))) {
            return fail(400, "Old password is incorrect");
        }
        if (r.p("new_password").isEmpty()) {
            return fail(400, "Please enter new password");
        }
        u.password = r.p("new_password");
        return ok(200, "Password changed successfully", null);
    }

    private Reply updateLocation(TrekServer.Req r) {
        User u = users.get(r.p("user_id"));
        double[] at = latLng(r.p("latitude"), r.p("longitude"));
        if (u == null || at == null) {
            return fail(400, u == null ? "User not found" : "Invalid location");
        }
        u.location = at;
        return ok(200, "Location updated", userJson(u, true));
    }

    /** The free drivers near the point of the requested car type (or of the first car type). */
    private Reply nearFreeDrivers(TrekServer.Req r) {
        JsonArray carData = new JsonArray();
        for (Car c : cars.values()) {
            carData.add(obj("id", c.id, "car_type", c.carType, "car_image", abs(c.carImage)));
        }
        double[] at = latLng(r.p("latitude"), r.p("longitude"));
        if (at == null) {
            return new Reply(400, obj("status", "false", "message", "Invalid location", "car_data", carData));
        }
        List<Driver> near = new ArrayList<>();
        for (Driver d : drivers.values()) {
            if (!d.busy && km(at[0], at[1], d.latitude, d.longitude) <= NEAR_KM) {
                near.add(d);
            }
        }
        near.sort((a, b) -> Double.compare(km(at[0], at[1], a.latitude, a.longitude), km(at[0], at[1], b.latitude, b.longitude)));
        String type = r.p("car_type").isEmpty() ? cars.keySet().iterator().next() : r.p("car_type");
        JsonArray data = new JsonArray();
        Driver nearest = null;
        for (Driver d : near) {
            if (d.carType.equals(type)) {
                nearest = nearest == null ? d : nearest;
                data.add(driverJson(d));
            }
        }
        return new Reply(200, obj("status", "true", "message", nearest == null ? "No drivers available nearby" : "Drivers found",
                "car_data", carData, "data", data,
                "time", nearest == null ? "0" : String.valueOf(minutes(km(at[0], at[1], nearest.latitude, nearest.longitude)))));
    }

    private Reply fareEstimation(TrekServer.Req r) {
        double[] trip = trip(r);
        if (trip == null) {
            return fail(400, "Please select pick up and drop off location");
        }
        Car car = car(r.p("car_type"));
        if (car == null) {
            return fail(400, "Unknown car type");
        }
        double km = km(trip[0], trip[1], trip[2], trip[3]);
        int minutes = minutes(km);
        JsonArray names = new JsonArray();
        for (String name : contacts(r)) {
            names.add(name);
        }
        return ok(200, "Fare estimated", obj("distance", money(km / KM_PER_MILE), "time", String.valueOf(minutes),
                "base_fare", money(car.baseFare), "safety_fee", money(car.safetyFee), "minimum_fare", money(car.minimumFare),
                "estimate_fare", money(fare(car, km / KM_PER_MILE, minutes)), "splitfare_contact", names,
                "pickup_latitude", r.p("pickup_latitude"), "pickup_longitude", r.p("pickup_longitude"),
                "dropoff_latitude", r.p("dropoff_latitude"), "dropoff_longitude", r.p("dropoff_longitude")));
    }

    private Reply placeOrder(TrekServer.Req r) {
        double[] trip = trip(r);
        if (trip == null) {
            return fail(400, "Please select pick up and drop off location");
        }
        User u = users.get(r.p("user_id"));
        if (u == null) {
            return fail(400, "User not found");
        }
        Car car = car(r.p("car_type"));
        if (car == null) {
            return fail(400, "Unknown car type");
        }
        String tripType = r.p("trip_type").isEmpty() ? "now" : r.p("trip_type").toLowerCase(Locale.US);
        String when;
        if (tripType.equals("later")) {
            when = parseTime(r.p("tripdatetime"));
            if (when == null) {
                return fail(400, "Please select date and time for the ride");
            }
        } else if (tripType.equals("now")) {
            for (Order o : orders.values()) {
                if (o.userId.equals(u.id) && Arrays.asList("pending", "Assigned", "Arrived", "processing").contains(o.status)) {
                    return fail(400, "You already have a ride in progress");
                }
            }
            when = time(System.currentTimeMillis());
        } else {
            return fail(400, "Invalid trip type");
        }
        Order o = new Order();
        o.id = String.valueOf(orders.size() + 1);
        o.userId = u.id;
        o.status = tripType.equals("now") ? "pending" : "scheduled";
        o.tripType = tripType;
        o.tripdatetime = when;
        o.carType = car.id;
        o.pickupAddress = r.p("pickup_address");
        o.dropoffAddress = r.p("dropoff_address");
        o.pickupLat = r.p("pickup_latitude");
        o.pickupLng = r.p("pickup_longitude");
        o.dropoffLat = r.p("dropoff_latitude");
        o.dropoffLng = r.p("dropoff_longitude");
        o.trekForHer = "1".equals(r.p("trek_for_her")) ? "1" : "0";
        double km = km(trip[0], trip[1], trip[2], trip[3]);
        o.miles = km / KM_PER_MILE;
        o.minutes = minutes(km);
        for (String name : contacts(r)) {
            o.splitUsers.add(new String[]{name, "Pending"});
        }
        price(o, car);
        orders.put(o.id, o);
        System.out.println("order " + o.id + " placed by user " + u.id + " (" + o.status + ")");
        for (String[] s : o.splitUsers) {
            for (User contact : users.values()) {
                if (contact != u && names(s[0], contact)) {
                    push(contact.id, o.id, "splitfare_request", u.fname + " asks you to split a fare");
                    break;
                }
            }
        }
        return ok(201, BOOKED, orderJson(o));
    }

    /** The user's (or driver's) order that a driver holds: Assigned, Arrived, processing, or Completed and unpaid. */
    private Reply orderStatus(TrekServer.Req r) {
        boolean driver = "driver".equalsIgnoreCase(r.p("user_type"));
        Order current = null;
        for (Order o : orders.values()) {
            boolean mine = r.p("id").equals(driver ? o.driverId : o.userId);
            boolean held = Arrays.asList("Assigned", "Arrived", "processing").contains(o.status)
                    || (o.status.equals("Completed") && !o.paid);
            if (mine && held) {
                current = o;
            }
        }
        return current == null ? ok(200, "false", "No current order", null) : ok(200, "Current order", orderJson(current));
    }

    /** Future rides are the scheduled ones (soonest first), past rides the finished or cancelled (newest first). */
    private Reply rides(TrekServer.Req r, boolean past) {
        boolean driver = "driver".equalsIgnoreCase(r.p("user_type"));
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            boolean mine = r.p("id").equals(driver ? o.driverId : o.userId);
            boolean wanted = past ? o.status.equals("Completed") || o.status.equals("Cancelled") : o.status.equals("scheduled");
            if (mine && wanted) {
                list.add(past ? 0 : list.size(), o);
            }
        }
        if (!past) {
            list.sort((a, b) -> a.tripdatetime.compareTo(b.tripdatetime));
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.p("page")));
        } catch (NumberFormatException ignored) {
            // page 1
        }
        int from = (page - 1) * PAGE_SIZE;
        if (from >= list.size()) {
            return ok(200, "false", page == 1 ? "No rides found" : "No more rides", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (Order o : list.subList(from, Math.min(list.size(), from + PAGE_SIZE))) {
            data.add(orderJson(o));
        }
        return ok(200, "Rides", data);
    }

    private Reply cancelOrder(TrekServer.Req r) {
        Order o = orders.get(r.p("order_id"));
        String id = r.p("id");
        if (o == null || (!id.isEmpty() && !id.equals(o.userId) && !id.equals(o.driverId))) {
            return fail(400, "Order not found");
        }
        if (Arrays.asList("processing", "Completed", "Cancelled").contains(o.status)) {
            return fail(400, "This ride can no longer be cancelled");
        }
        freeDriver(o);
        o.status = "Cancelled";
        return ok(200, "Your ride has been cancelled", orderJson(o));
    }

    private Reply payment(TrekServer.Req r) {
        Order o = orders.get(r.p("order_id"));
        if (o == null) {
            return fail(400, "Order not found");
        }
        if (!o.status.equals("Completed")) {
            return fail(400, "Ride is not completed yet");
        }
        if (o.paid) {
            return fail(400, "Ride already paid");
        }
        Double tip = r.p("driver_tip").isEmpty() ? Double.valueOf(0) : number(r.p("driver_tip"));
        if (tip == null || tip < 0) {
            return fail(400, "Invalid tip amount");
        }
        o.tip = tip;
        o.paid = true;
        return ok(200, "Payment successful", orderJson(o));
    }

    private Reply rate(TrekServer.Req r) {
        Driver d = drivers.get(r.p("driver_id"));
        if (d == null) {
            return fail(400, "Driver not found");
        }
        Double rate = number(r.p("rate"));
        if (rate == null || rate < 0 || rate > 5) {
            return fail(400, "Invalid rating");
        }
        d.rate = (d.rate * d.rateCount + rate) / (d.rateCount + 1);
        d.rateCount++;
        System.out.println("driver " + d.id + " rated " + rate + (r.p("comment").isEmpty() ? "" : ": " + r.p("comment")));
        return ok(200, "Thank you for rating your driver", null);
    }

    /** A split-fare contact answers; one who declines leaves the split and the others' share grows. */
    private Reply splitReply(TrekServer.Req r) {
        Order o = orders.get(r.p("order_id"));
        if (o == null) {
            return fail(400, "Order not found");
        }
        String status = r.p("status");
        if (!status.equalsIgnoreCase("Accepted") && !status.equalsIgnoreCase("Cancelled")) {
            return fail(400, "Invalid status");
        }
        status = status.equalsIgnoreCase("Accepted") ? "Accepted" : "Cancelled";
        User u = users.get(r.p("user_id"));
        for (Iterator<String[]> it = o.splitUsers.iterator(); u != null && it.hasNext(); ) {
            String[] s = it.next();
            if (names(s[0], u)) {
                if (status.equals("Cancelled")) {
                    it.remove();
                } else {
                    s[1] = "Accepted";
                }
                break;
            }
        }
        price(o, cars.get(o.carType));
        return ok(200, "Split fare " + status, null);
    }

    // ---------------------------------------------------------------- the driver app's steps

    synchronized Reply driverApp(String step, TrekServer.Req r) {
        double[] at = latLng(r.p("latitude"), r.p("longitude"));
        if (step.equals("move") && r.p("order_id").isEmpty()) {
            Driver d = drivers.get(r.p("driver_id"));
            if (d == null || at == null) {
                return fail(400, d == null ? "Driver not found" : "Invalid location");
            }
            d.latitude = at[0];
            d.longitude = at[1];
            return ok(200, "Driver moved", driverJson(d));
        }
        if (!Arrays.asList("accept", "arrive", "start", "complete", "cancel", "move").contains(step)) {
            return fail(404, "Unknown step " + step);
        }
        Order o = orders.get(r.p("order_id"));
        if (o == null) {
            return fail(400, "Order not found");
        }
        String need = step.equals("accept") ? "pending scheduled" : step.equals("arrive") ? "Assigned"
                : step.equals("start") ? "Arrived" : step.equals("complete") ? "processing"
                : step.equals("cancel") ? "Assigned Arrived" : "Assigned Arrived processing";
        if (!Arrays.asList(need.split(" ")).contains(o.status)) {
            return fail(400, "Cannot " + step + " an order that is " + o.status);
        }
        Driver d = drivers.get(o.driverId);
        switch (step) {
            case "accept":
                d = null;
                for (Driver c : drivers.values()) {
                    boolean fits = !c.busy && c.carType.equals(o.carType) && (o.trekForHer.equals("0") || c.gender.equals("female"));
                    if (fits && (d == null || distance(c, o) < distance(d, o))) {
                        d = c;
                    }
                }
                if (d == null) {
                    push(o.userId, o.id, "find_drivers", "No driver is free for your ride right now");
                    return fail(400, "No driver available");
                }
                d.busy = true;
                o.driverId = d.id;
                o.status = "Assigned";
                push(o.userId, o.id, "accept_order", d.fname + " accepted your ride");
                break;
            case "arrive":
                d.latitude = Double.parseDouble(o.pickupLat);
                d.longitude = Double.parseDouble(o.pickupLng);
                o.status = "Arrived";
                push(o.userId, o.id, "arrived", "Your driver has arrived");
                break;
            case "start":
                o.startMillis = System.currentTimeMillis();
                o.start = time(o.startMillis);
                o.status = "processing";
                push(o.userId, o.id, "pickup", "Your ride has started");
                break;
            case "complete":
                long now = System.currentTimeMillis();
                o.end = time(now);
                d.latitude = Double.parseDouble(o.dropoffLat);
                d.longitude = Double.parseDouble(o.dropoffLng);
                d.busy = false;
                o.miles = km(Double.parseDouble(o.pickupLat), Double.parseDouble(o.pickupLng), d.latitude, d.longitude) / KM_PER_MILE;
                o.minutes = (int) Math.max(1, Math.ceil((now - o.startMillis) / 60000.0));
                price(o, cars.get(o.carType));
                o.status = "Completed";
                push(o.userId, o.id, "dropoff", "You have reached your destination");
                break;
            case "cancel":
                freeDriver(o);
                o.status = "Cancelled";
                push(o.userId, o.id, "cancel_order", "Your driver has cancelled the ride");
                break;
            default: // move
                if (at == null) {
                    return fail(400, "Invalid location");
                }
                d.latitude = at[0];
                d.longitude = at[1];
        }
        return ok(200, "Order " + o.status, orderJson(o));
    }

    // ---------------------------------------------------------------- accessors for runs and tests

    synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    synchronized double[] userLocation(String userId) {
        User u = users.get(userId);
        return u == null || u.location == null ? null : u.location.clone();
    }

    synchronized String lastMail(String email) {
        return mails.get(email.toLowerCase(Locale.US));
    }

    synchronized List<String[]> pushes(String userId) {
        List<String[]> list = pushes.get(userId);
        return list == null ? new ArrayList<String[]>() : new ArrayList<>(list);
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---------------------------------------------------------------- helpers

    static Reply ok(int code, String message, JsonElement data) {
        return ok(code, "true", message, data);
    }

    static Reply ok(int code, String status, String message, JsonElement data) {
        JsonObject body = obj("status", status, "message", message);
        if (data != null) {
            body.add("data", data);
        }
        return new Reply(code, body);
    }

    static Reply fail(int code, String message) {
        return ok(code, "false", message, null);
    }

    /** The push the real backend sends to the user's phone; printed and kept for pushes(). */
    private void push(String userId, String orderId, String flag, String message) {
        if (!pushes.containsKey(userId)) {
            pushes.put(userId, new ArrayList<String[]>());
        }
        pushes.get(userId).add(new String[]{flag, message, orderId});
        System.out.println("push to user " + userId + ": " + flag + " (order " + orderId + ") " + message);
    }

    /** A split-fare contact names the user by first name, full name or phone. */
    private static boolean names(String contact, User u) {
        return contact.equalsIgnoreCase(u.fname) || contact.equalsIgnoreCase(u.fname + " " + u.lname) || contact.equals(u.phone);
    }

    private String saveUpload(TrekServer.Req r) {
        boolean png = r.fileType.contains("png") || r.fileName.toLowerCase(Locale.US).endsWith(".png");
        String name = (uploads.size() + 1) + (png ? ".png" : ".jpg");
        uploads.put(name, r.file);
        return base + "/images/upload/" + name;
    }

    private void freeDriver(Order o) {
        if (o.driverId != null) {
            drivers.get(o.driverId).busy = false;
        }
    }

    /** fare = max(minimum, base + per mile + per minute) + safety fee; split among the booker and the contacts. */
    private static double fare(Car c, double miles, int minutes) {
        return Math.max(c.minimumFare, c.baseFare + c.perMile * miles + c.perMinute * minutes) + c.safetyFee;
    }

    private static void price(Order o, Car car) {
        o.fare = Math.round(fare(car, o.miles, o.minutes) * 100) / 100.0;
        o.split = Math.round(o.fare / (1 + o.splitUsers.size()) * 100) / 100.0;
    }

    private Car car(String id) {
        return id.isEmpty() ? cars.values().iterator().next() : cars.get(id);
    }

    private User userWith(String key, String value) {
        for (User u : users.values()) {
            String v = key.equals("email") ? u.email : key.equals("phone") ? u.phone : u.fbId;
            if (!value.isEmpty() && value.equalsIgnoreCase(v)) {
                return u;
            }
        }
        return null;
    }

    /** {pickup lat, lng, dropoff lat, lng}, or null if one is missing or not a number. */
    private static double[] trip(TrekServer.Req r) {
        double[] p = latLng(r.p("pickup_latitude"), r.p("pickup_longitude"));
        double[] d = latLng(r.p("dropoff_latitude"), r.p("dropoff_longitude"));
        return p == null || d == null ? null : new double[]{p[0], p[1], d[0], d[1]};
    }

    private static List<String> contacts(TrekServer.Req r) {
        List<String> names = new ArrayList<>();
        for (String name : r.p("splitfare_contact").split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    private static double[] latLng(String lat, String lng) {
        Double a = number(lat), b = number(lng);
        return a == null || b == null || Math.abs(a) > 90 || Math.abs(b) > 180 ? null : new double[]{a, b};
    }

    private static Double number(String s) {
        try {
            double v = Double.parseDouble(s);
            return Double.isNaN(v) || Double.isInfinite(v) ? null : v;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distance(Driver d, Order o) {
        return km(d.latitude, d.longitude, Double.parseDouble(o.pickupLat), Double.parseDouble(o.pickupLng));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Driving minutes at 30 km/h, at least 1. */
    static int minutes(double km) {
        return (int) Math.max(1, Math.round(km * 2));
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static SimpleDateFormat utc() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    private static String time(long millis) {
        return utc().format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm[:ss]" in UTC, or epoch milliseconds; null if neither. */
    private static String parseTime(String s) {
        if (s.matches("\\d{10,}")) {
            return time(Long.parseLong(s));
        }
        if (!s.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}(:\\d{1,2})?")) {
            return null;
        }
        try {
            return utc().format(utc().parse(s));
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private String abs(String path) {
        return path.startsWith("/") ? base + path : path;
    }

    /** A JSON object from key, value pairs; String values become properties, JsonElements are nested. */
    static JsonObject obj(Object... pairs) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof JsonElement) {
                j.add((String) pairs[i], (JsonElement) pairs[i + 1]);
            } else if (pairs[i + 1] instanceof Number) {
                j.addProperty((String) pairs[i], (Number) pairs[i + 1]);
            } else {
                j.addProperty((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return j;
    }

    /** The token only goes to the user's own answers, not inside orders. */
    private JsonObject userJson(User u, boolean withToken) {
        JsonObject j = obj("id", u.id, "fname", u.fname, "lname", u.lname, "email", u.email, "phone", u.phone,
                "gender", u.gender, "rate", String.format(Locale.US, "%.1f", u.rate), "profile_image", abs(u.image));
        if (withToken) {
            j.addProperty("token", u.token);
        }
        return j;
    }

    private JsonObject driverJson(Driver d) {
        return obj("id", d.id, "fname", d.fname, "lname", d.lname, "profile_image", abs(d.profileImage),
                "rate", String.format(Locale.US, "%.1f", d.rate), "phone", d.phone, "latitude", String.valueOf(d.latitude),
                "longitude", String.valueOf(d.longitude), "car_type", d.carType);
    }

    private JsonObject orderJson(Order o) {
        JsonObject j = obj("id", o.id, "user_id", o.userId, "driver_id", o.driverId == null ? "" : o.driverId,
                "status", o.status, "pickup_address", o.pickupAddress, "dropoff_address", o.dropoffAddress,
                "pickup_latitude", o.pickupLat, "pickup_longitude", o.pickupLng,
                "dropoff_latitude", o.dropoffLat, "dropoff_longitude", o.dropoffLng,
                "tripdatetime", o.tripdatetime, "start_datetime", o.start, "end_datetime", o.end,
                "driver_tip", money(o.tip), "tot_amount", money(o.fare), "split_amount", money(o.split),
                "distance", money(o.miles), "tot_time", String.valueOf(o.minutes), "trip_type", o.tripType,
                "car_type", o.carType, "trek_for_her", o.trekForHer, "payment_status", o.paid ? "paid" : "unpaid");
        if (o.paid) {
            j.addProperty("paid_amount", money(o.split + o.tip));
        }
        if (o.driverId != null) {
            Driver d = drivers.get(o.driverId);
            j.add("driver_data", driverJson(d));
            j.add("car_data", obj("id", d.carType, "car_type", cars.get(d.carType).carType));
        }
        j.add("user_data", userJson(users.get(o.userId), false));
        JsonArray split = new JsonArray();
        for (String[] s : o.splitUsers) {
            split.add(obj("fname", s[0], "status", s[1]));
        }
        j.add("splitfare_users", split);
        return j;
    }
}
