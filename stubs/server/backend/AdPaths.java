/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the app's own (custom) ads.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
