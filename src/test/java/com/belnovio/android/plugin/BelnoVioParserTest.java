/*
 * Checks that the P2P parser, asked for the playable URL of a p2p address while no plugin is
 * loaded, answers exactly once and with a null URL.
 */
package com.belnovio.android.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The P2P parser without its plugin (no decrypted dex here). */
@RunWith(RobolectricTestRunner.class)
public class BelnoVioParserTest {

    @Test
    public void withoutThePluginTheCallerIsToldThereIsNoUrl() {
        // Both callback methods add to this one list, so the assertion catches an answer through
        // either path.
        List<String> answers = new ArrayList<>();
        BelnoVioParser.getInstance(RuntimeEnvironment.getApplication()).getP2PUrl("p2p://101", new IP2PPlayerReadyCallback() {
            @Override
            public void P2PPlayerReadyCallback(String url) {
                answers.add(url);
            }

            @Override
            public void P2PPlayerReadyCallbackWithHttpHeader(String url, Map httpHeaders) {
                answers.add(url);
            }
        });
        // The answer must arrive before getP2PUrl returns, since nothing here waits or idles the
        // looper.
        assertEquals(Collections.singletonList(null), answers);
    }
}
