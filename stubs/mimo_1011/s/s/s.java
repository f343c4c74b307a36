// Stands in for a missing part of the MiMo ad SDK: its obfuscated-string helper. A plain stand-in:
// it decodes nothing and returns an empty string.
package mimo_1011.s.s;

public final class s {
    public static String d(byte[] data, String key) {
        return "";
    }
}
