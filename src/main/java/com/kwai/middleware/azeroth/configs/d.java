package com.kwai.middleware.azeroth.configs;

/**
 * Device figures that an SDK hands to the middleware: screen size, memory and storage in MB, CPU,
 * SoC and board names, and the stored hardware encode test results (null when none is stored).
 */
public interface d extends SdkConfig {

    int a();

    int b();

    long c();

    long d();

    int e();

    int f();

    long g();

    long h();

    String i();

    String j();

    Boolean k();

    Boolean l();

    Integer m();

    Long n();
}
