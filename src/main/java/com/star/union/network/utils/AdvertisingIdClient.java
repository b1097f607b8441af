package com.star.union.network.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 向 Google Play 服务的广告ID服务查询 GAID；没有 Play 服务或服务不可用时抛出异常。不能在主线程调用。
 */
public class AdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws Exception {
        // 没有安装 Google Play 服务时抛出 NameNotFoundException
        context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        Connection connection = new Connection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // When bindService returns false nothing is bound, so this path throws before the try and
        // never unbinds.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("advertising id service unavailable");
        }
        try {
            // onServiceConnected arrives on the main thread, so a call made from there can only
            // wait out the full 10 seconds.
            IBinder binder = connection.binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("advertising id service unavailable");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Synchronous call (flags 0); readException rethrows a failure raised by the
                // service before the string is read.
                binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Runs after every successful bind, including a timeout or a failed transaction.
            context.unbindService(connection);
        }
    }

    private static final class Connection implements ServiceConnection {
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                // offer, not put: the queue holds one binder, so a repeated connection never
                // blocks the main thread and extra binders are dropped.
                binders.offer(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
