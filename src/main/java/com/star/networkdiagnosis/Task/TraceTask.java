package com.star.networkdiagnosis.Task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.star.networkdiagnosis.LDNetDiagnoService.LDNetDiagnoListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 对目标地址做一次简短诊断：DNS 解析，然后数次 TCP 连接并计时；逐行回调结果，最后回调结束
 */
public class TraceTask {
    private static final int CONNECT_TIMES = 3;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private final String url;
    private final LDNetDiagnoListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();

    /**
     * context is not used.
     */
    public TraceTask(Context context, String url, LDNetDiagnoListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void doTask() {
        // Runs on its own thread because DNS and connects block; results come back through the
        // main handler.
        new Thread(this::trace, "TraceTask").start();
    }

    private void trace() {
        String target = url == null ? "" : url.trim();
        Uri uri = Uri.parse(target.contains("://") ? target : "http://" + target);
        String host = uri.getHost();
        // With no port given, getPort is -1, so https uses 443 and anything else 80.
        int port = uri.getPort() > 0 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
        update("Target: " + host + ":" + port);
        // A blank or unparsable target reports the missing host and finishes without DNS.
        if (host == null || host.isEmpty()) {
            update("DNS: no host in " + target);
            finish();
            return;
        }
        InetAddress address;
        try {
            long start = System.nanoTime();
            InetAddress[] addresses = InetAddress.getAllByName(host);
            long ms = (System.nanoTime() - start) / 1000000;
            StringBuilder ips = new StringBuilder();
            for (InetAddress a : addresses) {
                if (ips.length() > 0) ips.append(',');
                ips.append(a.getHostAddress());
            }
            update("DNS: " + host + " -> " + ips + " (" + ms + "ms)");
            // Only the first resolved address is tried.
            address = addresses[0];
        } catch (IOException e) {
            update("DNS: " + host + " failed (" + e.getMessage() + ")");
            finish();
            return;
        }
        // Each attempt uses a new socket, closed by try-with-resources. A failed attempt does not
        // stop the rest, so the worst case is about 3 x 3000 ms.
        for (int i = 1; i <= CONNECT_TIMES; i++) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
                update("TCP " + i + ": " + address.getHostAddress() + ":" + port + " connected ("
                        + (System.nanoTime() - start) / 1000000 + "ms)");
            } catch (IOException e) {
                update("TCP " + i + ": " + address.getHostAddress() + ":" + port + " failed ("
                        + e.getMessage() + ")");
            }
        }
        finish();
    }

    private void update(String line) {
        // log is written only on the worker thread. The posts reach the listener on the main
        // thread, in the order made.
        log.append(line).append('\n');
        mainHandler.post(() -> listener.OnNetDiagnoUpdated(line));
    }

    private void finish() {
        // A snapshot taken now, so the posted callback gets the full log.
        String result = log.toString();
        mainHandler.post(() -> listener.OnNetDiagnoFinished(result));
    }
}
