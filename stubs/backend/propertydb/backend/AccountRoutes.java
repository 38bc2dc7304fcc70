// Stand-in for the app's backend (the api.*.example hosts), for local runs and tests.
package propertydb.backend;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static propertydb.backend.Store.b;
import static propertydb.backend.Store.i;
import static propertydb.backend.Store.s;

/** Auth and account endpoints (#1-#14), push-notification settings (#15-#16) and the user's notifications (#17). */
final class AccountRoutes {
    private static final Pattern USERNAME = Pattern.compile("[\\w.@+-]{1,150}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{8,15}");
    private static final long CODE_SECONDS = 600;
    private static final String[] PUSH_KINDS = {"is_chat_on", "is_announcement_on", "is_following_change_on", "is_new_reply_on", "is_new_like_on"};

    private final Store db;

    AccountRoutes(Store db) {
        this.db = db;
    }

    void register(BackendServer s) {
        s.route("POST", "/api/v1/login/", this::login);
        s.route("POST", "/api/v1/register/", this::register);
        s.route("POST", "/api/v1/facebook-auth-login/", this::facebookLogin);
        s.route("POST", "/api/v1/facebook-auth-register/", this::facebookRegister);
        s.route("GET", "/api/v1/logout/", this::logout);
        s.route("DELETE", "/api/v1/deactivate/", this::deactivate);
        s.route("DELETE", "/api/v1/delete/", this::delete);
        s.route("GET", "/api/v1/me/", r -> userJson(db.user(r), r));
        s.route("POST", "/api/v1/me/", this::saveProfile);
        s.route("GET", "/api/v1/email-verify-code/", this::emailVerifyCode);
        s.route("POST", "/api/v1/email-verify/", this::emailVerify);
        s.route("POST", "/api/v1/phone-verify-code/", this::phoneVerifyCode);
        s.route("POST", "/api/v1/phone-verify/", this::phoneVerify);
        s.route("POST", "/api/v1/gcm-device-token/", this::deviceToken);
        s.route("GET", "/api/v1/notifications/", this::notifications);
        s.route("GET", "/api/v1/push-notifications/", r -> Store.pick(pushSettings(db.user(r)), PUSH_KINDS));
        s.route("POST", "/api/v1/push-notifications/", this::savePushSettings);
    }

    private Object login(Req r) {
        String name = r.requiredField("username");
        String password = r.field("password");
        JsonObject user = db.findUserByName(name);
        if (user == null || password == null || !Store.checkPassword(s(user, "password"), password)) {
            throw ApiError.badRequest("Unable to log in with provided credentials.");
        }
        return contract(user, r);
    }

    private Object register(Req r) {
        List<String> errors = new ArrayList<>();
        String email = checkEmail(r.field("email"), null, errors);
        String username = checkUsername(r.field("username"), null, errors);
        String password = r.field("password1");
        if (password == null || password.length() < 8) {
            errors.add("The password must have at least 8 characters.");
        } else if (!password.equals(r.field("password2"))) {
            errors.add("The two passwords do not match.");
        }
        if (!"true".equalsIgnoreCase(r.field("agreement"))) {
            errors.add("You must accept the terms of service.");
        }
        failOn(errors);
        JsonObject user = newUser(username, email);
        user.addProperty("password", Store.hashPassword(password));
        return new BackendServer.Reply(201, contract(user, r));
    }

    /** The access token stands for the Facebook account: a known one logs its user in. */
    private Object facebookLogin(Req r) {
        String facebookId = r.requiredField("access_token");
        for (JsonObject user : db.table("users")) {
            if (facebookId.equals(s(user, "facebook_id"))) {
                JsonObject reply = contract(user, r);
                reply.addProperty("signup_required", false);
                return reply;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("signup_required", true);
        return reply;
    }

    private Object facebookRegister(Req r) {
        String facebookId = r.requiredField("access_token");
        List<String> errors = new ArrayList<>();
        for (JsonObject user : db.table("users")) {
            if (facebookId.equals(s(user, "facebook_id"))) {
                errors.add("This Facebook account is already registered.");
            }
        }
        String email = checkEmail(r.field("email"), null, errors);
        String username = checkUsername(r.field("username"), null, errors);
        if (r.field("agreement") != null && !"true".equalsIgnoreCase(r.field("agreement"))) {
            errors.add("You must accept the terms of service.");
        }
        failOn(errors);
        JsonObject user = newUser(username, email);
        user.addProperty("password", "");
        user.addProperty("facebook_id", facebookId);
        user.addProperty("facebook_verified", true);
        saveAvatar(user, r);
        return new BackendServer.Reply(201, contract(user, r));
    }

    private Object logout(Req r) {
        db.user(r);
        String key = r.token();
        db.table("tokens").removeIf(t -> key.equals(s(t, "key")));
        return new JsonObject();
    }

    /** Deactivating ends every session; logging in again reactivates the account. */
    private Object deactivate(Req r) {
        JsonObject user = db.user(r);
        user.addProperty("is_active", false);
        db.table("tokens").removeIf(t -> i(t, "user_id") == i(user, "id"));
        return new JsonObject();
    }

    /** Removes the account and everything that is only its own; its community posts stay, shown without an author. */
    private Object delete(Req r) {
        int id = i(db.user(r), "id");
        db.table("users").removeIf(u -> i(u, "id") == id);
        for (String table : List.of("tokens", "follows", "likes", "favorites", "notifications", "verify_codes", "devices", "push_settings")) {
            db.table(table).removeIf(row -> i(row, "user_id") == id);
        }
        db.table("community_notifications").removeIf(n -> i(n, "recipient_id") == id);
        return new JsonObject();
    }

    /** Profile save (multipart or form): email, username, phone_number, optional avatar file. Absent keys stay as they are. */
    private Object saveProfile(Req r) {
        JsonObject user = db.activeUser(r);
        List<String> errors = new ArrayList<>();
        String email = r.field("email") == null ? s(user, "email") : checkEmail(r.field("email"), user, errors);
        String username = r.field("username") == null ? s(user, "username") : checkUsername(r.field("username"), user, errors);
        String phone = r.field("phone_number") == null ? s(user, "phone_number") : r.field("phone_number").trim();
        if (phone != null && phone.isEmpty()) {
            phone = null;
        }
        if (phone != null && !PHONE.matcher(phone).matches()) {
            errors.add("Enter a valid phone number.");
        }
        boolean emailChanged = email != null && !email.equalsIgnoreCase(s(user, "email"));
        if (emailChanged && b(user, "email_locked")) {
            errors.add("The email address of this account cannot be changed.");
        }
        failOn(errors);
        if (emailChanged) {
            user.addProperty("email_verified", false);
        }
        if (phone == null ? s(user, "phone_number") != null : !phone.equals(s(user, "phone_number"))) {
            user.addProperty("phone_verified", false);
        }
        user.addProperty("email", email);
        user.addProperty("username", username);
        user.addProperty("phone_number", phone);
        saveAvatar(user, r);
        return userJson(user, r);
    }

    private Object emailVerifyCode(Req r) {
        JsonObject user = db.activeUser(r);
        if (s(user, "email") == null) {
            throw ApiError.badRequest("This account has no email address.");
        }
        String code = newCode(user, "email", s(user, "email"));
        System.out.println("[backend] email verification code for " + s(user, "username") + " <" + s(user, "email") + ">: " + code);
        return new JsonObject();
    }

    private Object emailVerify(Req r) {
        JsonObject user = db.activeUser(r);
        useCode(user, "email", s(user, "email"), r.requiredField("code"));
        user.addProperty("email_verified", true);
        return userJson(user, r);
    }

    private Object phoneVerifyCode(Req r) {
        JsonObject user = db.activeUser(r);
        String phone = r.requiredField("phone_number");
        if (!PHONE.matcher(phone).matches()) {
            throw ApiError.badRequest("Enter a valid phone number.");
        }
        String code = newCode(user, "phone", phone);
        System.out.println("[backend] SMS verification code for " + s(user, "username") + " <" + phone + ">: " + code);
        return new JsonObject();
    }

    /**
     * Checks the code sent to that number. Unless save_to_profile is "false", the number then becomes
     * the account's verified phone. The reply is the User either way.
     */
    private Object phoneVerify(Req r) {
        JsonObject user = db.activeUser(r);
        String phone = r.requiredField("phone_number");
        useCode(user, "phone", phone, r.requiredField("code"));
        if (!"false".equalsIgnoreCase(r.field("save_to_profile"))) {
            user.addProperty("phone_number", phone);
            user.addProperty("phone_verified", true);
        }
        return userJson(user, r);
    }

    private Object deviceToken(Req r) {
        JsonObject user = db.user(r);
        String token = r.requiredField("device_token");
        db.table("devices").removeIf(d -> token.equals(s(d, "token")));
        JsonObject device = new JsonObject();
        device.addProperty("user_id", i(user, "id"));
        device.addProperty("token", token);
        db.table("devices").add(device);
        return new JsonObject();
    }

    private Object notifications(Req r) {
        List<JsonObject> rows = db.where("notifications", "user_id", i(db.user(r), "id"));
        rows.sort(PropertyRoutes.newestFirst("date_created"));
        return r.page(rows, n -> {
            JsonObject out = Store.pick(n, "id", "type", "content", "image_url", "link", "date_created");
            JsonObject project = db.find("projects", i(n, "project_id"));
            JsonObject hdb = db.find("hdbs", i(n, "hdb_id"));
            JsonObject salesperson = db.find("salespersons", i(n, "salesperson_id"));
            out.add("project", project == null ? null : PropertyRoutes.projectJson(db, project, null));
            out.add("hdb", hdb == null ? null : PropertyRoutes.hdbJson(db, hdb, null));
            out.add("salesperson", salesperson == null ? null : PropertyRoutes.salespersonJson(salesperson));
            return out;
        });
    }

    /** Saves the switches sent as "true"/"false" (multipart or form); kinds not sent stay as they are. */
    private Object savePushSettings(Req r) {
        JsonObject settings = pushSettings(db.activeUser(r));
        for (String kind : PUSH_KINDS) {
            if (r.field(kind) != null) {
                settings.addProperty(kind, Boolean.parseBoolean(r.field(kind).trim()));
            }
        }
        return Store.pick(settings, PUSH_KINDS);
    }

    // Helpers.

    /** The user's push_settings row; a user who never saved any gets one with every kind on. */
    private JsonObject pushSettings(JsonObject user) {
        List<JsonObject> rows = db.where("push_settings", "user_id", i(user, "id"));
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("user_id", i(user, "id"));
        for (String kind : PUSH_KINDS) {
            settings.addProperty(kind, true);
        }
        db.table("push_settings").add(settings);
        return settings;
    }

    /** The login/register reply: {token, user}. */
    private JsonObject contract(JsonObject user, Req r) {
        if (b(user, "is_suspended")) {
            throw new ApiError(403, "This account has been suspended.");
        }
        user.addProperty("is_active", true);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", db.issueToken(user));
        reply.add("user", userJson(user, r));
        return reply;
    }

    /** The app's User object (app/estate/User + UserProfile, plus is_active and profile.is_email_locked). */
    JsonObject userJson(JsonObject user, Req r) {
        int id = i(user, "id");
        JsonObject out = Store.pick(user, "id", "username", "email", "first_name", "last_name", "date_joined");
        out.addProperty("is_admin", b(user, "is_admin"));
        out.addProperty("is_suspended", b(user, "is_suspended"));
        out.addProperty("is_active", !Store.has(user, "is_active") || b(user, "is_active"));
        out.addProperty("unread_notification_count", unread("notifications", "user_id", id));
        out.addProperty("unread_community_notification_count", unread("community_notifications", "recipient_id", id));
        JsonObject profile = new JsonObject();
        profile.addProperty("id", id);
        profile.addProperty("avatar", avatarUrl(user, r));
        profile.addProperty("gender", s(user, "gender") == null ? "" : s(user, "gender"));
        profile.addProperty("phone_number", s(user, "phone_number"));
        profile.addProperty("is_email_verified", b(user, "email_verified"));
        profile.addProperty("is_phone_verified", b(user, "phone_verified"));
        profile.addProperty("is_facebook_verified", b(user, "facebook_verified"));
        profile.addProperty("is_email_locked", b(user, "email_locked"));
        out.add("profile", profile);
        return out;
    }

    /** The absolute URL of the user's avatar on this server, or null. */
    static String avatarUrl(JsonObject user, Req r) {
        return s(user, "avatar") == null ? null : r.baseUrl() + s(user, "avatar");
    }

    private int unread(String table, String key, int userId) {
        int count = 0;
        for (JsonObject row : db.where(table, key, userId)) {
            count += b(row, "read") ? 0 : 1;
        }
        return count;
    }

    private JsonObject newUser(String username, String email) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("email", email);
        user.addProperty("first_name", "");
        user.addProperty("last_name", "");
        user.addProperty("date_joined", Store.now());
        user.addProperty("is_active", true);
        return db.insert("users", user);
    }

    /** A valid, unused email (self may keep its own), or an added error. */
    private String checkEmail(String email, JsonObject self, List<String> errors) {
        email = email == null ? "" : email.trim();
        if (!EMAIL.matcher(email).matches()) {
            errors.add("Enter a valid email address.");
        } else if (taken("email", email, self)) {
            errors.add("A user is already registered with this email address.");
        }
        return email;
    }

    private String checkUsername(String username, JsonObject self, List<String> errors) {
        username = username == null ? "" : username.trim();
        if (!USERNAME.matcher(username).matches()) {
            errors.add("Enter a valid username: letters, digits and @/./+/-/_ only.");
        } else if (taken("username", username, self)) {
            errors.add("A user with that username already exists.");
        }
        return username;
    }

    private boolean taken(String key, String value, JsonObject self) {
        for (JsonObject user : db.table("users")) {
            if (user != self && value.equalsIgnoreCase(s(user, key))) {
                return true;
            }
        }
        return false;
    }

    private static void failOn(List<String> errors) {
        if (!errors.isEmpty()) {
            throw ApiError.badRequest(String.join(" ", errors));
        }
    }

    /** Stores the request's avatar file part, if any, and points the user at it under /media/. */
    private void saveAvatar(JsonObject user, Req r) {
        Req.Upload upload = r.files.get("avatar");
        if (upload == null || upload.data().length == 0) {
            return;
        }
        String type = upload.contentType() == null ? "image/jpeg" : upload.contentType().toLowerCase();
        if (!type.startsWith("image/")) {
            throw ApiError.badRequest("The avatar must be an image.");
        }
        String path = "/media/avatars/" + i(user, "id") + "-" + Store.randomHex(4) + (type.equals("image/png") ? ".png" : ".jpg");
        db.media.remove(s(user, "avatar"));
        db.media.put(path, new Store.Media(type, upload.data()));
        user.addProperty("avatar", path);
    }

    /** Stores a new 6-digit code for the user (replacing older ones of that kind) and returns it. */
    private String newCode(JsonObject user, String kind, String target) {
        db.table("verify_codes").removeIf(c -> i(c, "user_id") == i(user, "id") && kind.equals(s(c, "kind")));
        JsonObject code = new JsonObject();
        code.addProperty("user_id", i(user, "id"));
        code.addProperty("kind", kind);
        code.addProperty("target", target);
        code.addProperty("code", Store.randomDigits(6));
        code.addProperty("expires", Instant.now().getEpochSecond() + CODE_SECONDS);
        db.table("verify_codes").add(code);
        return s(code, "code");
    }

    /** Checks and consumes a code sent to the target, or a 400. */
    private void useCode(JsonObject user, String kind, String target, String given) {
        for (JsonObject code : db.table("verify_codes")) {
            if (i(code, "user_id") == i(user, "id") && kind.equals(s(code, "kind")) && given.equals(s(code, "code"))
                    && target != null && target.equals(s(code, "target")) && code.get("expires").getAsLong() > Instant.now().getEpochSecond()) {
                db.table("verify_codes").remove(code);
                return;
            }
        }
        throw ApiError.badRequest("The code is wrong or has expired.");
    }
}
