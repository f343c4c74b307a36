/*
 * Maps each supported ad network to the code string that configuration codes are compared against.
 */
package com.belvinor.ad

enum class AdProviderType(val type: String) {
    BaiDu("baidu"), GDT("gdt"), CSJ("mix_csj"), GroMore("mix_gromore"), KS("ks"), HUAWEI("huawei"), WHALE("whale"), HR("hr"),
    JD("jd"), XM("xiaomi"), TAKU("taku"), CUSTOM("custom")
}
