/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the app's own (custom) ads.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * The custom ad that AdUtils.adUrl asks for by its code (the appId of a slot's custom config):
 * the AdInfoBean kept under that code in ads.json "custom", its material and page links made
 * absolute on this server. An empty or unknown code: status 0, no ad.
 */
final class AdPaths {
    private AdPaths() {
    }

    static void register(LocalBackend b) {
        b.get("mtv-ad/v1/ad/custom-info", AdPaths::customInfo);
        b.prefix("/ad/", AdPaths::material);
    }

    /** The custom ads' files: an image (a plain 64x36 PNG) for a .png, a page with its name as title for a .html. */
    static Object material(Request r) throws IOException {
        String name = r.pathAfter("/ad/");
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(name.hashCode() & 0xffffff));
            g.fillRect(0, 0, 64, 36);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Answer.raw(200, "image/png", out.toByteArray());
        }
        if (name.endsWith(".html")) {
            String page = "<html><head><title>" + name + "</title></head><body>" + name + "</body></html>";
            return Answer.raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        return Answer.raw(404, "text/plain", new byte[0]);
    }

    static Object customInfo(Request r) {
        String code = r.param("code");
        JsonElement ad = code == null ? null : r.state().data("ads").getAsJsonObject("custom").get(code);
        if (ad == null || !ad.isJsonObject()) {
            return StartPaths.record(r, Answer.failed("广告不存在"));
        }
        JsonObject info = ad.getAsJsonObject().deepCopy();
        for (String link : new String[]{"materialUrl", "jumpUrl", "privacyAgreementUrl", "permissionUrl", "productFunctionUrl"}) {
            if (info.has(link) && info.get(link).getAsString().startsWith("/")) {
                info.addProperty(link, r.rootUrl() + info.get(link).getAsString().substring(1));
            }
        }
        info.addProperty("id", code);
        return StartPaths.record(r, Answer.ok(info));
    }
}
