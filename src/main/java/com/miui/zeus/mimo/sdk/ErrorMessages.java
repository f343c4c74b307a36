/*
 * Turns an integer error code into message text by appending fragments from StringDecoder.decode
 * to a StringBuilder and returning the result. buildErrorMessage starts with a prefix picked by
 * whether its third argument is zero. It then adds a fragment for the code, or, for codes it does
 * not list, the code number and an optional detail string. getErrorMessage takes only the code and
 * appends one to three fragments per code, with some code ranges sharing a single fragment. Both
 * methods first ask PatchProxy and return its result when it reports support; the only shared
 * state is the static changeQuickRedirect.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.text.codec.StringDecoder;

public class ErrorMessages {
    /**
     * Static field passed to PatchProxy.proxy by both methods, so whatever it holds governs
     * redirection for the whole class, not per call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * i2 is the error code, str is optional detail text used only for codes with no dedicated
     * branch, and i3 only selects the leading fragment.
     */
    public static String buildErrorMessage(int i2, String str, int i3) {
        // Robust hot-patch hook: an installed patch may replace this method
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i2), str, new Integer(i3)}, (Object)null, changeQuickRedirect, true, 1972, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, String.class);
        // Only when the proxy reports no support does the builder logic below run; otherwise the
        // patch result is cast to String and returned unchanged.
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        // Any non-zero i3, negative values included, takes the else branch, so the prefix choice
        // is strictly zero versus everything else.
        if (i3 == 0) {
            sb.append(StringDecoder.decode(new byte[0], ""));
        } else {
            sb.append(StringDecoder.decode(new byte[0], ""));
        }
        // The chain of inequality tests routes eight codes (1, 3002, 3008, 4001, 5007, 300001,
        // 300250, 300255) to the else branches at the bottom. Every other code falls through to
        // the switch cascade.
        if (i2 != 1) {
            if (i2 != 3002) {
                if (i2 != 3008) {
                    if (i2 != 4001) {
                        if (i2 != 5007) {
                            if (i2 != 300001) {
                                if (i2 != 300250) {
                                    if (i2 != 300255) {
                                        // Each switch's default runs the next switch, so a code is
                                        // checked against 5001–5005, then 5009–5012, then
                                        // 9000–9002, then 300215–300216. For example, i2 = 9001
                                        // misses the first two groups and matches in the third.
                                        switch (i2) {
                                            case 5001:
                                                sb.append(StringDecoder.decode(new byte[0], ""));
                                                break;
                                            case 5002:
                                                sb.append(StringDecoder.decode(new byte[0], ""));
                                                break;
                                            case 5003:
                                                sb.append(StringDecoder.decode(new byte[0], ""));
                                                break;
                                            case 5004:
                                                sb.append(StringDecoder.decode(new byte[0], ""));
                                                break;
                                            case 5005:
                                                sb.append(StringDecoder.decode(new byte[0], ""));
                                                break;
                                            // Codes 5000, 5006 and 5008 match no case here or
                                            // later, so they reach the generic branch that prints
                                            // the number.
                                            default:
                                                switch (i2) {
                                                    case 5009:
                                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                                        break;
                                                    case 5010:
                                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                                        break;
                                                    case 5011:
                                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                                        break;
                                                    case 5012:
                                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                                        break;
                                                    default:
                                                        switch (i2) {
                                                            case 9000:
                                                                sb.append(StringDecoder.decode(new byte[0], ""));
                                                                break;
                                                            case 9001:
                                                                sb.append(StringDecoder.decode(new byte[0], ""));
                                                                break;
                                                            case 9002:
                                                                sb.append(StringDecoder.decode(new byte[0], ""));
                                                                break;
                                                            // Last chance for a listed code; anything unmatched
                                                            // here gets the generic message built from the
                                                            // number itself.
                                                            default:
                                                                switch (i2) {
                                                                    case 300215:
                                                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                                                        break;
                                                                    case 300216:
                                                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                                                        break;
                                                                    default:
                                                                        // Generic case. For i2 = 42 and str = "timeout", the
                                                                        // builder gets a fragment, "42", another fragment,
                                                                        // then "timeout". When str is null or empty,
                                                                        // TextUtils.isEmpty is true, so only the fragment
                                                                        // and "42" are appended.
                                                                        if (!TextUtils.isEmpty(str)) {
                                                                            sb.append(StringDecoder.decode(new byte[0], ""));
                                                                            // StringBuilder.append(int) writes the decimal form,
                                                                            // so negative codes appear with a minus sign.
                                                                            sb.append(i2);
                                                                            sb.append(StringDecoder.decode(new byte[0], ""));
                                                                            sb.append(str);
                                                                            break;
                                                                        } else {
                                                                            sb.append(StringDecoder.decode(new byte[0], ""));
                                                                            sb.append(i2);
                                                                            break;
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                    } else {
                                        // Code 300255.
                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                    }
                                } else {
                                    // Code 300250.
                                    sb.append(StringDecoder.decode(new byte[0], ""));
                                }
                            } else {
                                // Code 300001.
                                sb.append(StringDecoder.decode(new byte[0], ""));
                            }
                        } else {
                            // Code 5007.
                            sb.append(StringDecoder.decode(new byte[0], ""));
                        }
                    } else {
                        // Code 4001.
                        sb.append(StringDecoder.decode(new byte[0], ""));
                    }
                } else {
                    // Code 3008.
                    sb.append(StringDecoder.decode(new byte[0], ""));
                }
            } else {
                // Code 3002.
                sb.append(StringDecoder.decode(new byte[0], ""));
            }
        } else {
            // Code 1, the first test in the chain.
            sb.append(StringDecoder.decode(new byte[0], ""));
        }
        // The returned text always begins with the i3-selected prefix followed by exactly one
        // code-specific part.
        return sb.toString();
    }

    /**
     * Unlike buildErrorMessage, there is no prefix, no detail text, and unlisted codes get fixed
     * fragments rather than their number. The same code can therefore yield different text from
     * the two methods.
     */
    public static String getErrorMessage(int i2) {
        // Robust hot-patch hook: an installed patch may replace this method
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i2)}, (Object)null, changeQuickRedirect, true, 1973, new Class[]{Integer.TYPE}, String.class);
        // As in buildErrorMessage, a supported patch result short-circuits all the branching
        // below.
        if (proxy.isSupported) {
            return (String)proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        // Only 1, 3002 and 3008 use inequality tests here. 4001 and 5007 are checked inside the
        // third else, and the 3000xx codes are checked last.
        if (i2 != 1) {
            if (i2 != 3002) {
                if (i2 != 3008) {
                    // 4001 appends two fragments in sequence.
                    if (i2 == 4001) {
                        sb.append(StringDecoder.decode(new byte[0], ""));
                        sb.append(StringDecoder.decode(new byte[0], ""));
                    } else if (i2 != 5007) {
                        // Here 5000 shares the 5001–5005 fragment, whereas buildErrorMessage
                        // treats 5000 as unlisted. Each grouped code in this method maps to one
                        // fragment regardless of which member matched.
                        switch (i2) {
                            case 5000:
                            case 5001:
                            case 5002:
                            case 5003:
                            case 5004:
                            case 5005:
                                sb.append(StringDecoder.decode(new byte[0], ""));
                                break;
                            default:
                                // Second group: 5009 through 5012 all produce the same single
                                // fragment.
                                switch (i2) {
                                    case 5009:
                                    case 5010:
                                    case 5011:
                                    case 5012:
                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                        break;
                                    default:
                                        // Third group: 9000, 9001 and 9002 collapse to one
                                        // fragment.
                                        switch (i2) {
                                            case 9000:
                                            case 9001:
                                            case 9002:
                                                sb.append(StringDecoder.decode(new byte[0], ""));
                                                break;
                                            default:
                                                // 300215 gets two fragments while 300216 gets one,
                                                // so these neighbouring codes are not grouped.
                                                switch (i2) {
                                                    case 300215:
                                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                                        break;
                                                    case 300216:
                                                        sb.append(StringDecoder.decode(new byte[0], ""));
                                                        break;
                                                    default:
                                                        // 300001, 300250 and 300255 have no switch cases, so
                                                        // they are tested with equality only after every
                                                        // switch default has been reached.
                                                        if (i2 == 300001) {
                                                            sb.append(StringDecoder.decode(new byte[0], ""));
                                                            sb.append(StringDecoder.decode(new byte[0], ""));
                                                            break;
                                                        } else if (i2 == 300250) {
                                                            sb.append(StringDecoder.decode(new byte[0], ""));
                                                            break;
                                                        } else if (i2 == 300255) {
                                                            sb.append(StringDecoder.decode(new byte[0], ""));
                                                            break;
                                                        } else {
                                                            // Fallback for any other code, such as 42 or 5006:
                                                            // two fixed fragments, and the code value is not
                                                            // included.
                                                            sb.append(StringDecoder.decode(new byte[0], ""));
                                                            sb.append(StringDecoder.decode(new byte[0], ""));
                                                            break;
                                                        }
                                                }
                                        }
                                }
                        }
                    } else {
                        // 5007 is the only code here that appends three fragments.
                        sb.append(StringDecoder.decode(new byte[0], ""));
                        sb.append(StringDecoder.decode(new byte[0], ""));
                        sb.append(StringDecoder.decode(new byte[0], ""));
                    }
                } else {
                    // Code 3008.
                    sb.append(StringDecoder.decode(new byte[0], ""));
                }
            } else {
                // Code 3002.
                sb.append(StringDecoder.decode(new byte[0], ""));
            }
        } else {
            // Code 1 appends two fragments.
            sb.append(StringDecoder.decode(new byte[0], ""));
            sb.append(StringDecoder.decode(new byte[0], ""));
        }
        // The builder is never null, so the method returns a String on every path; its content
        // depends solely on what decode returns.
        return sb.toString();
    }
}
