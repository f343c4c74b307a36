/*
 * Checks whether a proxy server at a given host and port answers a ping. It opens a RemoteSource
 * on a URL formatted from the host, the port and a fixed token, reads as many bytes as the
 * expected reply and compares them. pingWithRetries runs that probe on one background thread with
 * a timeout that doubles after each failed attempt. sendProbe writes a fixed header and then the
 * same ping bytes that probeServer expects to read.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import mimo_1011.strings.codec.StringDecoder;

public class ProxyChecker {
  private static final String okResponse = StringDecoder.decode(new byte[]{}, "");
  private static final String pingRequest = StringDecoder.decode(new byte[]{}, "");
  private final String host;
  private final int port;
  private final ExecutorService executor;

  public ProxyChecker(String proxyHost, int proxyPort) {
    executor = Executors.newSingleThreadExecutor();
    // NullChecks.checkNotNull makes a host argument required.
    host = NullChecks.checkNotNull(proxyHost);
    port = proxyPort;
  }

  public static boolean isReachable(ProxyChecker proxyChecker) throws ProxyCacheException {
    return proxyChecker.probeServer();
  }

  private String buildUrl() {
    Object[] arguments = new Object[]{host, port, okResponse};
    // Locale.US keeps the port digits ASCII whatever the device locale.
    return String.format(Locale.US, StringDecoder.decode(new byte[]{}, ""), arguments);
  }

  private boolean probeServer() throws ProxyCacheException {
    String url = buildUrl();
    RemoteSource source = new RemoteSource(url);
    try {
      // getBytes uses the default charset, as sendProbe does when writing the same bytes.
      byte[] expected = pingRequest.getBytes();
      source.open(0L);
      byte[] actual = new byte[expected.length];
      // The check passes only if this one read fills the whole array with the expected bytes;
      // bytes left unfilled stay zero.
      source.read(actual);
      boolean result = Arrays.equals(expected, actual);
      return result;
    } catch (Exception exception) {
      return false;
    } finally {
      source.close();
    }
  }

  private List<Proxy> selectProxies() {
    try {
      ProxySelector proxySelector = ProxySelector.getDefault();
      return proxySelector.select(new URI(buildUrl()));
    } catch (URISyntaxException exception) {
      throw new IllegalStateException(exception);
    }
  }

  public boolean isOkResponse(String response) {
    return okResponse.equals(response);
  }

  /**
   * Example: attempts 3 and initialTimeout 100 wait at most 100, then 200, then 400 ms. A false
   * result, a timeout or an exception each move on to the next attempt. A probe that timed out
   * keeps running, and the next one queues behind it on the single thread.
   */
  public boolean pingWithRetries(int attempts, int initialTimeout) {
    NullChecks.checkArgument(attempts >= 1);
    NullChecks.checkArgument(initialTimeout > 0);
    int timeout = initialTimeout;
    for (int i = 0; i < attempts; i++) {
      try {
        Future task = executor.submit(new ProxyCheckTask());
        boolean result = (Boolean) task.get(timeout, TimeUnit.MILLISECONDS);
        if (result) {
          return true;
        }
      } catch (Exception exception) {
      }

      timeout *= 2;
    }

    return false;
  }

  public void sendProbe(Socket socket) throws IOException {
    OutputStream outputStream = socket.getOutputStream();
    outputStream.write(StringDecoder.decode(new byte[]{}, "").getBytes());
    outputStream.write(pingRequest.getBytes());
  }

  /**
   * Callable wrapper that lets the executor run isReachable for the enclosing checker.
   */
  public class ProxyCheckTask implements Callable {
    public Boolean runProbe() throws Exception {
      return isReachable(ProxyChecker.this);
    }

    @Override
    public Object call() throws Exception {
      return runProbe();
    }
  }
}
