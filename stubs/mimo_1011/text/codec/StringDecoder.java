// Stands in for a missing part of the MiMo ad SDK: its obfuscated-string helper. A plain stand-in:
// it decodes nothing and returns an empty string.
package mimo_1011.text.codec;

public final class StringDecoder {
    public static String decode(byte[] data, String key) {
        return "";
    }
}
