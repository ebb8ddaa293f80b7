/*
 * Application class that wires app-specific behaviour into shared static holders before any
 * component runs. In attachBaseContext it installs multidex, records the application, registers
 * module bridges and tells InitManager, then installs callback objects for empty-list tips, error
 * reporting, image URLs and the publishing environment. Library code later calls these callbacks,
 * which mostly delegate to app utilities such as FeedUtils, VideoUtils and ToastUtil. onCreate
 * only forwards to InitManager, and WorkManager receives a default configuration.
 */
package com.dalrario.kwik;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.work.Configuration;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.AppHookCallback;
import com.dalrario.kwik.app.AppTipsProvider;
import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.image.ImageConfigCallback;
import com.dalrario.kwik.image.ImageUrlProvider;
import com.dalrario.kwik.init.InitManager;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import androidx.multidex.MultiDex;
import com.dalrario.kwik.publish.PublishEnvironment;
import com.dalrario.kwik.publish.PublishEnvironmentHolder;
import com.dalrario.kwik.util.EditorSdkInitializer;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.FileProcessor;
import com.dalrario.kwik.util.NotificationChannels;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.kwik.util.action.FilePathResolver;
import com.dalrario.util.AppContext;
import com.dalrario.util.MediaPatterns;

import java.io.File;

public final class App extends Activities implements Configuration.Provider {
  // Image paths go to the media resolver, everything else is handled as a video.
  private static void handleCopiedFile(String file) {
    // find() accepts a match anywhere in the path, not only a whole-string match, so any path
    // containing an image-like part takes the media branch.
    if (MediaPatterns.getImagePattern().matcher(file).find()) {
      // The returned Uri is discarded; the call is made only for its side effect.
      FilePathResolver.getMediaUri(Activities.getContext(), file);
    } else {
      VideoUtils.insertVideoAsync(file);
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install must run here, after super.attachBaseContext, so that classes in secondary
    // dex files can load before any code below touches them.
    MultiDex.install(this);
    AppContext.setApplication(this);

    // Bridges are registered before InitManager dispatches and before getRootIntent can run,
    // because getRootIntent looks up TransferModuleBridge through ModuleLoader.
    ModuleLoader.initialize(ModuleBridgeRegistry.getModuleBridges());
    InitManager.getInstance().dispatchAttachBaseContext(this);

    // The hook is stored statically, so it lives as long as the process and holds a reference to
    // this Application.
    AppTipsProvider.setHookCallback(new AppHookCallback() {
      @Override
      public EmptyTipsFactory createEmptyTipsFactory(BaseRecyclerFragment fragment) {
        return new RecyclerTipsHelper(fragment);
      }

      @Override
      public Intent getRootIntent() {
        // The module is looked up on every call rather than cached, so it reflects whatever
        // ModuleLoader holds at that moment.
        TransferModuleBridge module = ModuleLoader.getModule(TransferModuleBridge.class);
        return module.createRootActivityIntent(App.this);
      }
    });

    // Throwables passed to the reporter go to ErrorHandler.handleError; the other two methods
    // answer from values cached in CachedLoginInfo.
    ErrorReporterHolder.setReporter(new ErrorReporter() {
      @Override
      public void reportError(Throwable e) {
        ErrorHandler.handleError(e);
      }

      @Override
      public String getAppName() {
        return CachedLoginInfo.getCurrentLanguageId();
      }

      @Override
      public String getSessionId() {
        return CachedLoginInfo.getCountryIso();
      }
    });

    // Each image callback is a one-line pass-through to FeedUtils, so image code needs no direct
    // dependency on the feed classes.
    ImageUrlProvider.setImageConfigCallback(new ImageConfigCallback() {
      @Override
      public int getCoverColor(Feed feed) {
        return FeedUtils.getCoverColor(feed);
      }

      @Override
      public CDNUrl[] getThumbnailCdnUrls(Feed feed) {
        return FeedUtils.getThumbnailCdnUrls(feed);
      }

      @Override
      public String getThumbnailUrl(Feed feed) {
        return FeedUtils.getThumbnailUrl(feed);
      }

      @Override
      public String getAvatarUrl(User user) {
        return FeedUtils.getAvatarUrl(user);
      }
    });

    PublishEnvironmentHolder.setEnvironment(new PublishEnvironment() {
      @Override
      public void init() {
        EditorSdkInitializer.initialize();
      }

      // The Disposable from subscribe is deliberately dropped, which is why the CheckResult lint
      // warning is suppressed; the copy cannot be cancelled from here.
      @SuppressLint("CheckResult")
      @Override
      public void copyFile(File file, File destDir) {
        // copyFile returns at once; the copied path reaches handleCopiedFile asynchronously, and a
        // failure is only printed, never reported back to the caller.
        FileProcessor.copyFile(Activities.getContext(), file, destDir, null, -1)
          .subscribe(App::handleCopiedFile, Throwable::printStackTrace);
      }

      @Override
      public User getUserFromMe(Me me) {
        return FollowStateHelper.fromMe(me);
      }

      @Override
      public void showMessage(String message) {
        ToastUtil.error(message);
      }

      @Override
      public void showNotification(NotificationManager manager, int id, NotificationCompat.Builder builder) {
        // Every publish notification is posted on the channel named "post".
        NotificationChannels.notifyWithChannel(manager, id, builder, "post");
      }

      @Override
      public String getString(int resId, Object... formatArgs) {
        return ResourceUtils.getFormattedString(resId, formatArgs);
      }

      @Override
      public int resolveResourceType(String file) {
        return VideoUtils.getFrameIntervalMs(file);
      }

      @Override
      public long getFileLength(String filePath) {
        return VideoUtils.getDurationMs(filePath);
      }
    });
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // InitManager receives the create event after it has already received attachBaseContext above,
    // so initializers can rely on that order.
    InitManager.getInstance().dispatchApplicationCreate(this);
  }

  // WorkManager initializes on demand with this configuration where no start-up provider did it.
  @Override
  public Configuration getWorkManagerConfiguration() {
    // An empty builder gives WorkManager its library defaults, with no custom executor or worker
    // factory.
    return new Configuration.Builder().build();
  }
}
