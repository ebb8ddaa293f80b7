package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.retrofit.ServiceRegistry;

public final class DnsResolverInitModule extends InitModule {

    @Override
    public void onAppLaunch() {
        super.onAppLaunch();
        // The resolver is built off the launch path, before the first requests need its hosts.
        runAfterShortDelay(ServiceRegistry::getHttpDns);
    }
}
