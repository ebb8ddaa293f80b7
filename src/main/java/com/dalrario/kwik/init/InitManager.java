/*
 * Holds an ordered list of InitModule instances and passes each application, activity, home-screen
 * and login event to every one of them in registration order. The singleton is built on the first
 * getInstance call. Its constructor picks the full module list in the main process or a shorter
 * list elsewhere, subscribes to the default EventBus for login and logout events, and registers
 * two activity lifecycle callback objects that are handed this manager. Each event method wraps
 * one InitModule callback in a Function and passes it to dispatchEvent, which times each module
 * and reports failures without stopping the loop.
 */
package com.dalrario.kwik.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.common.base.Function;
import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.init.lifecycle.ActivityTrackingCallbacks;
import com.dalrario.kwik.init.lifecycle.InitActivityLifecycleCallbacks;
import com.dalrario.kwik.init.module.ABTestInitModule;
import com.dalrario.kwik.init.module.ActivityThreadInitModule;
import com.dalrario.kwik.init.module.AdColdStartInitModule;
import com.dalrario.kwik.init.module.AppsFlyerInitModule;
import com.dalrario.kwik.init.module.AzerothInitModule;
import com.dalrario.kwik.init.module.BenchmarkInitModule;
import com.dalrario.kwik.init.module.BuglyInitModule;
import com.dalrario.kwik.init.module.CDNInitModule;
import com.dalrario.kwik.init.module.CacheCleanUpInitModule;
import com.dalrario.kwik.init.module.CacheManagerInitModule;
import com.dalrario.kwik.init.module.CacheSizeInitModule;
import com.dalrario.kwik.init.module.CheckAvailableFileSizeModule;
import com.dalrario.kwik.init.module.CheckDiskModule;
import com.dalrario.kwik.init.module.CollectAppInfosModule;
import com.dalrario.kwik.init.module.DesignInitModule;
import com.dalrario.kwik.init.module.DnsResolverInitModule;
import com.dalrario.kwik.init.module.DownloadManagerInitModule;
import com.dalrario.kwik.init.module.FBAppLinkInitModule;
import com.dalrario.kwik.init.module.FileScanInitModule;
import com.dalrario.kwik.init.module.FirebaseInitModule;
import com.dalrario.kwik.init.module.HeartbeatInitModule;
import com.dalrario.kwik.init.module.IjkMediaPlayerInitModule;
import com.dalrario.kwik.init.module.ImageManagerInitModule;
import com.dalrario.kwik.init.module.InstrumentationInitModule;
import com.dalrario.kwik.init.module.KsClipLogInitModule;
import com.dalrario.kwik.init.module.KwaiDirInitModule;
import com.dalrario.kwik.init.module.KwaiOfficialCheckInitModule;
import com.dalrario.kwik.init.module.LeakCanaryInitModule;
import com.dalrario.kwik.init.module.LeaveApplicationLogInitModule;
import com.dalrario.kwik.init.module.LogInitModule;
import com.dalrario.kwik.init.module.MapPluginInitModule;
import com.dalrario.kwik.init.module.ModuleManagerInitModule;
import com.dalrario.kwik.init.module.NetworkTypeMonitorInitModule;
import com.dalrario.kwik.init.module.PreferenceInitModule;
import com.dalrario.kwik.init.module.RefreshCountryIsoModule;
import com.dalrario.kwik.init.module.RomInitModule;
import com.dalrario.kwik.init.module.SchedulerPoolFactoryHelperInitManager;
import com.dalrario.kwik.init.module.ScreenSizeInitModule;
import com.dalrario.kwik.init.module.SntpInitModule;
import com.dalrario.kwik.init.module.StartupConfigInitModule;
import com.dalrario.kwik.init.module.StartupDialogInitModule;
import com.dalrario.kwik.init.module.SyncMeInitModule;
import com.dalrario.kwik.init.module.SyncUserConfigModule;
import com.dalrario.kwik.init.module.SystemInfoCollectorInitModule;
import com.dalrario.kwik.init.module.TelephonyManagerInitModule;
import com.dalrario.kwik.init.module.TrackActiveUserInitModule;
import com.dalrario.kwik.init.module.TrackLaunchInitModule;
import com.dalrario.kwik.init.module.UncaughtExceptionInitModule;
import com.dalrario.kwik.init.module.UpdateConfigModule;
import com.dalrario.kwik.init.module.UploadContactsServiceInitModule;
import com.dalrario.kwik.init.module.UserDependentConfigInitModule;
import com.dalrario.kwik.init.module.VerifyKeyInitModule;
import com.dalrario.kwik.init.module.VersionCodeInitModule;
import com.dalrario.kwik.init.module.VideoProxyInitModule;
import com.dalrario.kwik.init.module.WifiRetryUploadInitModule;
import com.dalrario.kwik.init.module.WifiStateInitModule;
import com.dalrario.kwik.init.timing.InitStatsReporter;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.module.impl.move.guide.MoveGuideModuleBridge;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.processprotect.ProcessProtectModuleBridge;
import com.dalrario.kwik.module.impl.push.PushModuleBridge;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.module.impl.status.StatusModuleBridge;
import com.dalrario.kwik.module.impl.yodaweb.YodaWebModuleBridge;
import com.dalrario.kwik.profile.ProfileInitModule;
import com.dalrario.util.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This classes manages all the {@link InitModule}s and logic to dispatch events to the registered
 * {@link InitModule}s.
 *
 * You can register a {@link InitModule} to {@link InitManager}, and the manager will take care of
 * the rest.
 */
public final class InitManager {

  /**
   * Modules receive every event in insertion order; the list is filled only by the two register
   * methods, which only the constructor calls.
   */
  private final List<InitModule> modules = new ArrayList<>();

  /**
   * Constructs an {@link InitManager}. Use {@link #getInstance()} instead.
   */
  private InitManager() {
    // ProcessUtils decides between the two lists: the main process gets the full set, and any
    // other process gets the lite set, all of whose modules also appear in the full set.
    if (ProcessUtils.isMainProcess()) {
      this.registerFullModules();
    } else {
      this.registerLiteModules();
    }

    // The check avoids registering a subscriber twice, which EventBus rejects with an exception;
    // once registered, the two @Subscribe methods receive login and logout events.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Both callbacks get this manager while it is still being constructed. They only see activity
    // events raised after this registration, so activities created before the first getInstance
    // call are not reported to them.
    Activities.getApplication()
        .registerActivityLifecycleCallbacks(new InitActivityLifecycleCallbacks(this));
    Activities.getApplication()
        .registerActivityLifecycleCallbacks(new ActivityTrackingCallbacks(this));
  }

  /**
   * Holder idiom: the JVM initializes SingletonHolder, and so runs the constructor, once, on the
   * first call, and class initialization makes that thread-safe.
   */
  public static InitManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * The order here is the dispatch order for every event, so a module that relies on another
   * module's work in the same callback must be added after it.
   */
  private void registerFullModules() {
    this.modules.add(new ActivityThreadInitModule());
    this.modules.add(new PreferenceInitModule());
    this.modules.add(new TrackLaunchInitModule());
    this.modules.add(new TrackActiveUserInitModule());
    this.modules.add(new SchedulerPoolFactoryHelperInitManager());
    this.modules.add(new AzerothInitModule());
    this.modules.add(new LogInitModule());
    this.modules.add(new IjkMediaPlayerInitModule());
    this.modules.add(new BenchmarkInitModule());
    this.modules.add(new ImageManagerInitModule());
    this.modules.add(new KwaiDirInitModule());
    this.modules.add(new CacheManagerInitModule());
    this.modules.add(new KsClipLogInitModule());
    this.modules.add(new AppsFlyerInitModule());
    this.modules.add(new FirebaseInitModule());
    this.modules.add(new BuglyInitModule());
    this.modules.add(new ModuleManagerInitModule());
    this.modules.add(new MapPluginInitModule());
    this.modules.add(new CacheSizeInitModule());
    this.modules.add(new NetworkTypeMonitorInitModule());
    this.modules.add(new UpdateConfigModule());
    this.modules.add(new CacheCleanUpInitModule());

    this.modules.add(new SyncMeInitModule());
    this.modules.add(new SyncUserConfigModule());
    this.modules.add(new CheckDiskModule());
    this.modules.add(new InstrumentationInitModule());
    this.modules.add(new CheckAvailableFileSizeModule());
    this.modules.add(new RefreshCountryIsoModule());
    this.modules.add(new UploadContactsServiceInitModule());
    this.modules.add(new StartupDialogInitModule());
    this.modules.add(new ABTestInitModule());
    this.modules.add(new DnsResolverInitModule());

    this.modules.add(new SystemInfoCollectorInitModule());
    this.modules.add(new WifiStateInitModule());
    this.modules.add(new VerifyKeyInitModule());
    this.modules.add(new SntpInitModule());

    this.modules.add(new AdColdStartInitModule());
    this.modules.add(new UserDependentConfigInitModule());
    this.modules.add(new CDNInitModule());

    this.modules.add(new LeaveApplicationLogInitModule());

    this.modules.add(new ScreenSizeInitModule());
    this.modules.add(new KwaiOfficialCheckInitModule());
    this.modules.add(new ProfileInitModule());
    this.modules.add(new StartupConfigInitModule());
    this.modules.add(new WifiRetryUploadInitModule());
    this.modules.add(new HeartbeatInitModule());
    this.modules.add(new DesignInitModule());
    this.modules.add(new CollectAppInfosModule());

    modules.add(new LeakCanaryInitModule());
    modules.add(new DownloadManagerInitModule());
    this.modules.add(new FBAppLinkInitModule());
    this.modules.add(new VersionCodeInitModule());

    this.modules.add(new FileScanInitModule());
    modules.add(new RomInitModule());
    this.modules.add(new UncaughtExceptionInitModule());
    modules.add(new TelephonyManagerInitModule());
    modules.add(new VideoProxyInitModule());

    // Feature modules come from ModuleLoader bridges and are appended only when their bridge
    // reports it is available. They come after all fixed modules, so they see each event last, and
    // the list size varies with availability.
    if (ModuleLoader.getModule(RecordModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(RecordModuleBridge.class).createRecordInitModule());
    }
    if (ModuleLoader.getModule(EditModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(EditModuleBridge.class).createStickerInitModule());
    }

    if (ModuleLoader.getModule(PosterModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(PosterModuleBridge.class).createPosterInitModule());
    }

    if (ModuleLoader.getModule(PushModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(PushModuleBridge.class).createPushInitModule());
    }

    if (ModuleLoader.getModule(SettingsModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(SettingsModuleBridge.class).createBindPhonePromptModule());
    }

    if (ModuleLoader.getModule(HomePageModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(HomePageModuleBridge.class).createHomeInitModule());
    }

    if (ModuleLoader.getModule(StatusModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(StatusModuleBridge.class).createStatusBackupInitModule());
    }

    if (com.dalrario.kwik.module.impl.ModuleLoader.getModule(ProcessProtectModuleBridge.class)
        .isAvailable()) {
      this.modules.add(com.dalrario.kwik.module.impl.ModuleLoader.getModule(ProcessProtectModuleBridge.class)
          .createInitModule());
    }
    if (ModuleLoader.getModule(MVPreviewModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(MVPreviewModuleBridge.class).createInitModule());
    }
    if (ModuleLoader.getModule(MVEditModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(MVEditModuleBridge.class).createInitModule());
    }

    if (ModuleLoader.getModule(MessageModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(MessageModuleBridge.class).createMessageInitModule());
    }

    if (ModuleLoader.getModule(DraftModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(DraftModuleBridge.class).createInitModule());
    }

    if (ModuleLoader.getModule(YodaWebModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(YodaWebModuleBridge.class).createInitModule());
    }

    if (ModuleLoader.getModule(MoveGuideModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(MoveGuideModuleBridge.class)
          .createMoveImageGuideInitModule());
    }
  }

  /**
   * Non-main processes get a shorter list: fixed modules taken from the full set, plus up to four
   * bridge modules, added in a different order than in the full list.
   */
  private void registerLiteModules() {
    this.modules.add(new ActivityThreadInitModule());
    this.modules.add(new PreferenceInitModule());
    this.modules.add(new AzerothInitModule());
    this.modules.add(new LogInitModule());
    this.modules.add(new KwaiDirInitModule());
    this.modules.add(new BuglyInitModule());
    this.modules.add(new ModuleManagerInitModule());
    this.modules.add(new MapPluginInitModule());
    this.modules.add(new NetworkTypeMonitorInitModule());
    this.modules.add(new ABTestInitModule());
    this.modules.add(new SntpInitModule());
    modules.add(new RomInitModule());
    this.modules.add(new UncaughtExceptionInitModule());
    modules.add(new TelephonyManagerInitModule());

    if (ModuleLoader.getModule(MVPreviewModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(MVPreviewModuleBridge.class).createInitModule());
    }

    if (ModuleLoader.getModule(RecordModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(RecordModuleBridge.class).createRecordInitModule());
    }

    if (ModuleLoader.getModule(MessageModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(MessageModuleBridge.class).createMessageInitModule());
    }

    if (ModuleLoader.getModule(PushModuleBridge.class).isAvailable()) {
      this.modules.add(ModuleLoader.getModule(PushModuleBridge.class).createPushInitModule());
    }
  }

  /**
   * Dispatch the attachBaseContext event.
   */
  public void dispatchAttachBaseContext(final Context base) {
    // The event name only labels the debug log and the timing records in InitStatsReporter; the
    // Function decides which callback each module gets, and it returns null because Void has no
    // instances.
    this.dispatchEvent("dispatchOnApplicationAttachBaseContext", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onAttachBaseContext(base);
        return null;
      }
    });
  }

  /**
   * Dispatch the applicationCreate event.
   */
  public void dispatchApplicationCreate(final Application application) {
    // Modules run one after another on the calling thread, so a slow onAppCreate in one module
    // delays every later module and the return of this method.
    this.dispatchEvent("dispatchOnApplicationCreate", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onAppCreate(application);
        return null;
      }
    });
  }

  /**
   * Dispatch the onActivityCreated event.
   */
  public void dispatchActivityCreated(final Activity activity) {
    // The module callback reached here is onActivityCreated2.
    this.dispatchEvent("dispatchOnActivityCreated", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onActivityCreated2(activity);
        return null;
      }
    });
  }

  /**
   * Dispatch the onActivityCreated event (first activity).
   */
  public void dispatchFirstActivityCreated(final Activity activity) {
    // Modules receive onFirstActivityCreated; this method does not itself check that the activity
    // is the first, that is up to the caller.
    this.dispatchEvent("dispatchOnFirstActivityCreated", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onFirstActivityCreated(activity);
        return null;
      }
    });
  }

  /**
   * Dispatch the onActivityDestroyed event.
   */
  public void dispatchActivityDestroyed(final Activity activity) {
    // The module callback reached here is onActivityDestroyed2.
    this.dispatchEvent("dispatchOnActivityDestroyed", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onActivityDestroyed2(activity);
        return null;
      }
    });
  }

  /**
   * Dispatch the dispatchOnAllActivityDestroyed event.
   */
  public void dispatchAllActivityDestroyed() {
    // The manager keeps no count of live activities; each call dispatches onAllActivitiesDestroyed
    // again.
    this.dispatchEvent("dispatchOnAllActivityDestroyed", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onAllActivitiesDestroyed();
        return null;
      }
    });
  }

  /**
   * Dispatch the onBackground event.
   */
  public void dispatchBackground() {
    this.dispatchEvent("dispatchOnBackground", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onAppBackground();
        return null;
      }
    });
  }

  /**
   * Dispatch the onForeground event.
   */
  public void dispatchForeground() {
    // No foreground or background state is tracked here, so repeated calls dispatch again each
    // time.
    this.dispatchEvent("dispatchOnForeground", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onAppForeground();
        return null;
      }
    });
  }

  /**
   * This event will be triggered when home activity is created for 5s
   */
  public void onHomeActivityDisplayed() {
    // Under this label modules receive onAppLaunch.
    this.dispatchEvent("onHomeActivityDisplayedOrAfterCreate5s", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onAppLaunch();
        return null;
      }
    });
  }

  /**
   * This event will be triggered when home activity is created or layout is complete for 10 s
   */
  public void onHomeLoadFinished() {
    // Under this label modules receive onAppResume.
    this.dispatchEvent("onHomeActivityLoadFinishedOrAfterCreate10s",
        new Function<InitModule, Void>() {
          @Override
          public Void apply(InitModule module) {
            module.onAppResume();
            return null;
          }
        });
    // Flushed after the loop so that the timings recorded during this dispatch are included.
    InitStatsReporter.flush();
  }

  /**
   * ThreadMode.MAIN makes EventBus deliver on the Android main thread, so each module's
   * onUserLogin runs there whichever thread posted the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LoginFinishedEvent event) {
    this.dispatchEvent("onLoginFinished", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onUserLogin();
        return null;
      }
    });
  }

  /**
   * Same main-thread delivery for logout; onUserLogout reaches modules in list order.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LogoutFinishedEvent event) {
    this.dispatchEvent("onLogoutFinished", new Function<InitModule, Void>() {
      @Override
      public Void apply(InitModule module) {
        module.onUserLogout();
        return null;
      }
    });
  }

  /**
   * Shared loop for all events; it returns only after every module has had its turn, whether or
   * not some threw.
   */
  private void dispatchEvent(String eventName, final Function<InitModule, Void> action) {
    Log.d("InitManager", "dispatch event: " + eventName);
    // Iterating a copy means a change to modules during dispatch cannot break this loop with a
    // ConcurrentModificationException.
    for (final InitModule module : new ArrayList<>(modules)) {
      try {
        // elapsedRealtime is monotonic, so wall-clock changes do not skew the measured durations.
        final long start = SystemClock.elapsedRealtime();
        action.apply(module);
        // Timing is recorded only when the callback returns normally; a module that throws gets no
        // entry for this event.
        InitStatsReporter.recordTiming(eventName, module, SystemClock.elapsedRealtime() - start);
      } catch (Throwable e) {
        e.printStackTrace();
        Bugly.postCaughtException(
            new Exception("init exception " + ProcessUtils.getProcessName(), e));
      }
    }
  }

  /**
   * Loaded only when getInstance first reads INSTANCE, which is what delays construction until
   * that call.
   */
  private static final class SingletonHolder {
    static final InitManager INSTANCE = new InitManager();
  }
}
