/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the account paths (image and
 * SMS codes, sign-in by code or password, password, phone binding, profile, token, log off) and
 * the channel share codes, each answered from the accounts (Accounts) and the request.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Answers in the shapes of com.belvinor.mvp.bean (LoginBean, UserDetail, UserToken, TokenBean,
 * ThirdPartyConfig, CosInfoBean, ImageCodeBean, OnlineCustomBean). A token that names no open
 * session gets status {@value #TOKEN_INVALID}, as TvMainPresenter.refreshToken reads it.
 */
final class AccountPaths {
    static final int TOKEN_INVALID = 40100;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private AccountPaths() {
    }

    static void register(LocalBackend b) {
        b.get("mtv-platform/v1/verify-code/get-image", AccountPaths::imageCode);
        b.post("mtv-platform/v1/verify-code/send", AccountPaths::sendSmsCode);
        b.post("mtv-platform/v1/verify-code/check", AccountPaths::checkSmsCode);
        b.post("mtv-user/v1/login/sms-captcha", AccountPaths::loginByCode);
        b.post("mtv-user/v1/login/phone", AccountPaths::loginByPassword);
        b.get("mtv-user/v1/third-party/qq", r -> signInConfig(r, "qq"));
        b.get("mtv-user/v1/third-party/wechat", r -> signInConfig(r, "wechat"));
        b.post("mtv-user/v1/login/qq", r -> Answer.failed("QQ授权校验失败"));
        b.post("mtv-user/v1/login/wechat", AccountPaths::wechatGrant);
        b.post("mtv-user/v1/binding/qq", r -> withUser(r, u -> Answer.failed("QQ授权校验失败")));
        b.post("mtv-user/v1/binding/wechat", r -> withUser(r, u -> wechatGrant(r)));
        b.post("mtv-user/v1/password/set", AccountPaths::setPassword);
        b.post("mtv-user/v1/binding/phone", AccountPaths::bindPhone);
        b.post("mtv-user/v1/phone/more-binding", AccountPaths::rebindPhone);
        b.get("mtv-user/v1/detail/token", r -> withUser(r, u -> userDetail(u)));
        b.post("mtv-user/v1/detail/modify-nickname", AccountPaths::modifyNickname);
        b.post("mtv-user/v1/detail/modify-sex", AccountPaths::modifySex);
        b.post("mtv-user/v1/detail/modify-birthday", AccountPaths::modifyBirthday);
        b.post("mtv-user/v1/detail/modify-avatar", AccountPaths::modifyAvatar);
        b.get("mtv-platform/v1/common/get-cos-upload-info", AccountPaths::cosUploadInfo);
        b.get("mtv-user/v1/token/refresh", AccountPaths::refreshToken);
        b.post("mtv-user/v1/token/out", AccountPaths::signOut);
        b.post("mtv-user/v1/user/close-account", AccountPaths::closeAccount);
        b.get("mtv-platform/v1/user-tv/list-television-by-code", AccountPaths::televisionsByCode);
        b.post("mtv-platform/v1/user-tv/bind-code", AccountPaths::bindShareCode);
    }

    private static Accounts accounts(Request r) {
        return Accounts.of(r.state());
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    // ---- codes ----

    /** ImageCodeBean: a PNG (Base64) showing a new four-character code kept for the asking device. */
    static Object imageCode(Request r) throws IOException {
        String code = accounts(r).newImageCode(r.device());
        JsonObject content = new JsonObject();
        content.addProperty("imageCode", Base64.getEncoder().encodeToString(png(code)));
        return content;
    }

    private static byte[] png(String code) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        Random random = new Random();
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 22, 28 + random.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Sends (keeps and prints) a six-digit code for the phone, once the device's image code is typed right. */
    static Object sendSmsCode(Request r) {
        String phone = r.param("phone");
        if (!isPhone(phone)) {
            return Answer.failed("手机号格式不正确");
        }
        if (!accounts(r).useImageCode(r.device(), r.param("imageCode"))) {
            return Answer.failed("图形验证码错误");
        }
        String code = accounts(r).newSmsCode(phone);
        System.out.println("local backend: SMS code for " + phone + ": " + code);
        return Answer.ok(null);
    }

    static Object checkSmsCode(Request r) {
        if (!accounts(r).useSmsCode(r.param("phone"), r.param("smsCaptcha"))) {
            return Answer.failed("验证码错误或已过期");
        }
        return Answer.ok(null);
    }

    // ---- sign-in ----

    /** LoginBean of the phone's user, signed up on the first sign-in. */
    static Object loginByCode(Request r) {
        String phone = r.param("phone");
        if (!isPhone(phone)) {
            return Answer.failed("手机号格式不正确");
        }
        Accounts accounts = accounts(r);
        if (!accounts.useSmsCode(phone, r.param("smsCaptcha"))) {
            return Answer.failed("验证码错误或已过期");
        }
        Accounts.User user = accounts.user(phone);
        if (user == null) {
            user = accounts.signUp(phone);
        }
        return loginBean(r, accounts, user);
    }

    static Object loginByPassword(Request r) {
        Accounts accounts = accounts(r);
        Accounts.User user = accounts.user(r.param("phone"));
        if (user == null) {
            return Answer.failed("该手机号未注册");
        }
        if (!user.hasPassword()) {
            return Answer.failed("该账号未设置密码,请使用验证码登录");
        }
        if (!user.password.equals(r.param("password"))) {
            return Answer.failed("账号或密码错误");
        }
        return loginBean(r, accounts, user);
    }

    private static JsonObject loginBean(Request r, Accounts accounts, Accounts.User user) {
        JsonObject content = new JsonObject();
        content.add("userDetail", userDetail(user));
        content.add("userToken", token(accounts.open(user)));
        r.state().noteToken(content.getAsJsonObject("userToken").get("token").getAsString(), r.device());
        return content;
    }

    /** ThirdPartyConfig: the service's scope and a state for this device's sign-in. */
    static Object signInConfig(Request r, String service) {
        JsonObject config = accounts(r).data().getAsJsonObject("thirdParty").getAsJsonObject(service);
        JsonObject content = new JsonObject();
        content.addProperty("scope", StartPaths.str(config, "scope"));
        content.addProperty("state", accounts(r).newSignInState(r.device()));
        return StartPaths.record(r, Answer.ok(content));
    }

    /**
     * A WeChat grant (sign-in or binding): the state must be the one handed out; the code can't be
     * exchanged with WeChat, which this stand-in doesn't reach.
     */
    static Object wechatGrant(Request r) {
        if (!accounts(r).useSignInState(r.device(), r.param("state"))) {
            return Answer.failed("授权状态无效,请重新授权");
        }
        return Answer.failed("微信授权校验失败");
    }

    // ---- the signed-in user ----

    interface UserHandler {
        Object handle(Accounts.User user) throws Exception;
    }

    /** Runs the handler for the user of the request's token; an unknown or expired token gets 40100. */
    static Object withUser(Request r, UserHandler handler) throws Exception {
        Accounts.User user = accounts(r).userOf(r.param("token"));
        if (user == null) {
            return Answer.status(TOKEN_INVALID, "登录已失效,请重新登录");
        }
        return handler.handle(user);
    }

    static Object setPassword(Request r) throws Exception {
        return withUser(r, user -> {
            String password = r.param("password");
            if (!password.matches("(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}")) {
                return Answer.failed("密码为6-16位字母和数字");
            }
            user.password = password;
            return Answer.ok(null);
        });
    }

    static Object bindPhone(Request r) throws Exception {
        return withUser(r, user -> bind(r, user, r.param("phone")));
    }

    /** Moves the user to a new phone: the old one must be the user's, the code the new one's. */
    static Object rebindPhone(Request r) throws Exception {
        return withUser(r, user -> {
            if (!user.phone.equals(r.param("oldPhone"))) {
                return Answer.failed("原手机号不正确");
            }
            return bind(r, user, r.param("newPhone"));
        });
    }

    private static Object bind(Request r, Accounts.User user, String phone) {
        if (!isPhone(phone)) {
            return Answer.failed("手机号格式不正确");
        }
        Accounts accounts = accounts(r);
        Accounts.User holder = accounts.user(phone);
        if (holder != null && holder != user) {
            return Answer.failed("该手机号已绑定其他账号");
        }
        if (!accounts.useSmsCode(phone, r.param("smsCaptcha"))) {
            return Answer.failed("验证码错误或已过期");
        }
        user.phone = phone;
        return Answer.status(Answer.OK, "绑定成功");
    }

    static Object modifyNickname(Request r) throws Exception {
        return withUser(r, user -> {
            String nickname = r.param("nickname").trim();
            if (nickname.isEmpty()) {
                return Answer.failed("昵称不能为空");
            }
            user.nickname = nickname;
            return Answer.ok(null);
        });
    }

    static Object modifySex(Request r) throws Exception {
        return withUser(r, user -> {
            int sex = r.intParam("sex", -2);
            if (sex != 0 && sex != 1) {
                return Answer.failed("性别不正确");
            }
            user.sex = sex;
            return Answer.status(Answer.OK, "修改成功");
        });
    }

    static Object modifyBirthday(Request r) throws Exception {
        return withUser(r, user -> {
            LocalDate birthday;
            try {
                birthday = LocalDate.parse(r.param("birthday"));
            } catch (DateTimeParseException e) {
                return Answer.failed("生日不正确");
            }
            if (birthday.isAfter(LocalDate.now())) {
                return Answer.failed("生日不正确");
            }
            user.birthday = birthday.toString();
            return Answer.ok(null);
        });
    }

    static Object modifyAvatar(Request r) throws Exception {
        return withUser(r, user -> {
            String avatar = r.param("avatar");
            if (!avatar.startsWith("http://") && !avatar.startsWith("https://")) {
                return Answer.failed("头像地址不正确");
            }
            user.avatar = avatar;
            return Answer.ok(null);
        });
    }

    /** CosInfoBean: temporary credentials for the configured bucket, good for ten minutes. */
    static Object cosUploadInfo(Request r) {
        JsonObject cos = accounts(r).data().getAsJsonObject("cos");
        long now = System.currentTimeMillis() / 1000;
        Random random = new Random();
        JsonObject content = new JsonObject();
        content.addProperty("startTime", now);
        content.addProperty("expiredTime", now + 600);
        content.addProperty("secretId", "tmp" + Long.toHexString(random.nextLong()));
        content.addProperty("secretKey", Long.toHexString(random.nextLong()));
        content.addProperty("token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        content.addProperty("region", StartPaths.str(cos, "region"));
        content.addProperty("bucket", StartPaths.str(cos, "bucket"));
        content.addProperty("uploadPath", StartPaths.str(cos, "uploadPath"));
        return StartPaths.record(r, Answer.ok(content));
    }

    /** TokenBean of a new session of the token's user; the old token closes. */
    static Object refreshToken(Request r) throws Exception {
        return withUser(r, user -> {
            Accounts accounts = accounts(r);
            accounts.close(r.param("token"));
            JsonObject token = token(accounts.open(user));
            r.state().noteToken(token.get("token").getAsString(), r.device());
            token.remove("userId");
            return token;
        });
    }

    static Object signOut(Request r) throws Exception {
        return withUser(r, user -> {
            accounts(r).close(r.param("token"));
            return Answer.ok(null);
        });
    }

    static Object closeAccount(Request r) throws Exception {
        return withUser(r, user -> {
            accounts(r).remove(user);
            return Answer.ok(null);
        });
    }

    // ---- share codes (NumberCodeActivity) ----

    /** OnlineCustomBean for each channel the six-digit code shares. */
    static Object televisionsByCode(Request r) {
        List<Integer> ids = accounts(r).sharedChannels(r.param("code"));
        if (ids.isEmpty()) {
            return Answer.failed("数字码不存在");
        }
        JsonArray content = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject channel = r.state().channel(ids.get(i));
            if (channel != null) {
                content.add(StartPaths.customBean(r, channel, i + 1));
            }
        }
        return content;
    }

    /** Adds the code's channels to the device's own channels (those not there yet). */
    static Object bindShareCode(Request r) {
        List<Integer> ids = accounts(r).sharedChannels(r.param("code"));
        if (ids.isEmpty()) {
            return Answer.failed("数字码不存在");
        }
        return addChannels(r, ids);
    }

    /** Adds the channels to the asking device's own channels (those not there yet). */
    static Object addChannels(Request r, List<Integer> ids) {
        BackendState.Device device = StartPaths.device(r);
        synchronized (device.customChannels) {
            for (Integer id : ids) {
                if (!device.customChannels.contains(id)) {
                    device.customChannels.add(id);
                }
            }
        }
        return Answer.ok(null);
    }

    // ---- shapes ----

    /** UserDetail: the user's profile, phone and bindings; no VIP is sold here, so userVip is none. */
    static JsonObject userDetail(Accounts.User user) {
        JsonObject detail = new JsonObject();
        detail.addProperty("availableness", 1);
        detail.addProperty("avatar", user.avatar);
        detail.addProperty("birthday", user.birthday);
        detail.addProperty("id", user.id);
        detail.addProperty("nickname", user.nickname);
        detail.addProperty("passwordStatus", user.hasPassword() ? 1 : 0);
        detail.addProperty("phone", user.phone);
        detail.addProperty("phoneStatus", user.phone.isEmpty() ? 0 : 1);
        detail.addProperty("qqStatus", 0);
        detail.addProperty("sex", user.sex);
        detail.addProperty("userId", user.id);
        JsonObject vip = new JsonObject();
        vip.addProperty("endTime", "");
        vip.addProperty("vipStatus", 0);
        detail.add("userVip", vip);
        detail.addProperty("vipStatus", 0);
        detail.addProperty("wechatStatus", 0);
        detail.addProperty("qqNickname", "");
        detail.addProperty("wechatNickname", "");
        detail.addProperty("age", user.age());
        return detail;
    }

    /** UserToken; expiredTimeStamp is the time left in ms, as the app adds it to its sign-in time. */
    private static JsonObject token(Accounts.Session session) {
        JsonObject token = new JsonObject();
        token.addProperty("expiredTime", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(session.expiresAt),
                ZoneId.systemDefault()).format(TIME));
        token.addProperty("expiredTimeStamp", session.expiresAt - System.currentTimeMillis());
        token.addProperty("token", session.token);
        token.addProperty("userId", session.userId);
        return token;
    }
}
