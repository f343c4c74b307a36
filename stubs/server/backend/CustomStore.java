/*
 * Part of the local stand-in for the app's backend (see LocalBackend): the share codes handed out
 * for the devices' own channel lists and the sources a device saved for its own channels.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/** Kept per backend state ({@link #of}). */
public class CustomStore {
    private static final Map<BackendState, CustomStore> BY_STATE = new WeakHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Share> sharesByDevice = new HashMap<>();
    private final Map<String, String> devicesByCode = new HashMap<>();
    private final Map<String, List<String[]>> sources = new HashMap<>();

    public static CustomStore of(BackendState state) {
        synchronized (BY_STATE) {
            return BY_STATE.computeIfAbsent(state, s -> new CustomStore());
        }
    }

    /** The share code of a device's list, made once (six digits, unlike any code handed out or taken). */
    synchronized Share shareOf(String device, String now, Predicate<String> taken) {
        Share share = sharesByDevice.get(device);
        if (share == null) {
            String code;
            do {
                code = String.format("%06d", random.nextInt(1_000_000));
            } while (devicesByCode.containsKey(code) || taken.test(code));
            share = new Share(code, now);
            sharesByDevice.put(device, share);
            devicesByCode.put(code, device);
        }
        return share;
    }

    /** The device whose list the code shares; null for a code not handed out here. */
    public synchronized String deviceOf(String code) {
        return devicesByCode.get(code);
    }

    /** The sources (code, url) the device saved for its channel; null when it saved none. */
    public synchronized List<String[]> sources(String device, int channel) {
        List<String[]> list = sources.get(device + "/" + channel);
        return list == null ? null : new ArrayList<>(list);
    }

    synchronized void saveSources(String device, int channel, List<String[]> list) {
        sources.put(device + "/" + channel, new ArrayList<>(list));
    }

    synchronized void forget(String device, int channel) {
        sources.remove(device + "/" + channel);
    }

    /** A share code and when it was made (yyyy-MM-dd HH:mm:ss). */
    public static final class Share {
        public final String code;
        public final String createTime;

        Share(String code, String createTime) {
            this.code = code;
            this.createTime = createTime;
        }
    }
}
