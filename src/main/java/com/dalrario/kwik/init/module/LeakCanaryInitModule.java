package com.dalrario.kwik.init.module;

import com.dalrario.kwik.init.InitModule;

/**
 * Stand-in: the memory leak watcher is a debugging tool that this build leaves out, so this
 * module only keeps its place in the init order.
 */
public class LeakCanaryInitModule extends InitModule {
}
