package com.dalrario.util.telephony;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;

import com.dalrario.bugly.Bugly;
import com.dalrario.util.VersionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public final class TelephonyHook {

    /**
     * Replaces the cached phone service binder with a proxy that hides device identifiers.
     */
    public static void install() {
        try {
            final Class<?> clazz = Class.forName("android.os.ServiceManager");
            final Method getService = clazz.getDeclaredMethod("getService", String.class);
            // The real telephony binder is fetched first, so the proxies can forward to it.
            final IBinder binder = (IBinder) getService.invoke(null, Context.TELEPHONY_SERVICE);

            final Class<?> stubClass = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            final Method asInterface = stubClass.getDeclaredMethod("asInterface", IBinder.class);
            final Object telephony = asInterface.invoke(null, binder);

            final InvocationHandler telephonyHandler =
                    (proxy, method, args) -> invokeTelephony(telephony, proxy, method, args);
            // ITelephony calls pass through invokeTelephony, which answers some methods itself.
            final Object hookTelephony = Proxy.newProxyInstance(clazz.getClassLoader(),
                    new Class<?>[]{Class.forName("com.android.internal.telephony.ITelephony")},
                    telephonyHandler);
            // queryLocalInterface returns the ITelephony proxy, so asInterface on this binder
            // yields the hook; every other call reaches the real binder.
            final Object hookBinder = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{IBinder.class}, (proxy, method, args) -> invokeBinderProxy(hookTelephony, binder, proxy, method, args));
            // Storing the proxy in ServiceManager's sCache makes later lookups in this process
            // return it; references obtained before install keep the real binder.
            final Field sCacheField = clazz.getDeclaredField("sCache");
            sCacheField.setAccessible(true);
            ((Map) sCacheField.get(null)).put(Context.TELEPHONY_SERVICE, (IBinder) hookBinder);

        } catch (Exception e) {
            // A reflection failure is reported, and the cache is left as it was because the put is
            // the last step.
            e.printStackTrace();
            Bugly.postCaughtException(e);
        }
    }

    private static Object invokeTelephony(Object telephony, Object proxy, Method method, Object[] args) throws Throwable {
        System.out.println("TelephonyManagerHook invoke method " + method.getName());
        // getImei always yields null; getDeviceId yields null only from Android Q on.
        if ("getImei".equals(method.getName())) {
            return null;
        }

        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.Q) && "getDeviceId".equals(method.getName())) {
            return null;
        }

        try {
            return method.invoke(telephony, args);
        } catch (InvocationTargetException ex) {
            // Unwraps the service's own exception, so callers see it instead of the reflection
            // wrapper.
            throw ex.getTargetException();
        }
    }

    private static Object invokeBinderProxy(Object telephony, IBinder binder, Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if (method.getName().equals("queryLocalInterface")) {
            return telephony;
        }
        return method.invoke(binder, args);
    }
}
