/*
 * Builds an ordered list of route handlers and runs the launching URI through them as a chain.
 * Each dispatch call creates a fresh list, wraps it with the activity and URI in a UriHandlerChain
 * given position 0, and calls proceed on it. From there a handler either takes the request or
 * calls proceed on the context to pass it on. The handlers shown here start their target screen
 * and then call finish on the context.
 */
package com.dalrario.kwik.transfer.urirouter;

import android.net.Uri;

import com.dalrario.kwik.transfer.urirouter.routes.CameraRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.FinalInterceptor;
import com.dalrario.kwik.transfer.urirouter.routes.FindFriendsInterceptor;
import com.dalrario.kwik.transfer.urirouter.routes.FollowInterceptor;
import com.dalrario.kwik.transfer.urirouter.routes.HomeInterceptor;
import com.dalrario.kwik.transfer.urirouter.routes.ImageEditHandler;
import com.dalrario.kwik.transfer.urirouter.routes.LiveRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.MessageDetailInterceptor;
import com.dalrario.kwik.transfer.urirouter.routes.MessageListInterceptor;
import com.dalrario.kwik.transfer.urirouter.routes.MusicRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.MvLibraryInterceptor;
import com.dalrario.kwik.transfer.urirouter.routes.MvMediaPickHandler;
import com.dalrario.kwik.transfer.urirouter.routes.MvRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.NotificationRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.OfficialRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.PhotoRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.PosterRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.ProductEntranceRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.ProfileInterceptor;
import com.dalrario.kwik.transfer.urirouter.routes.SearchRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.SettingRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.TopicInterceptor;
import com.dalrario.kwik.transfer.urirouter.routes.VideoEditHandler;
import com.dalrario.kwik.transfer.urirouter.routes.WebRouteHandler;
import com.dalrario.kwik.transfer.urirouter.routes.chain.RouteChain;
import com.dalrario.kwik.transfer.urirouter.routes.chain.UriHandlerChain;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UriRouterDispatcher {

  private final UriRouterActivity activity;

  public UriRouterDispatcher(UriRouterActivity activity) {
    this.activity = activity;
  }

  /**
   * A launch with no data, such as a share intent that carries only EXTRA_STREAM, yields Uri.EMPTY
   * instead of null, so handlers can read the URI without null checks.
   */
  private Uri getIntentUri() {
    Uri data = activity.getIntent().getData();
    return data != null ? data : Uri.EMPTY;
  }

  public void dispatch() {
    // Insertion order sets the order of the chain: HomeInterceptor is first and FinalInterceptor
    // sits at the end. Moving an entry changes which handler sees a URI first.
    List<RouteChain> routeChains = new ArrayList<>();
    routeChains.add(new HomeInterceptor());
    routeChains.add(new ProductEntranceRouteHandler());
    routeChains.add(new FindFriendsInterceptor());
    routeChains.add(new MvRouteHandler());
    routeChains.add(new PosterRouteHandler());
    routeChains.add(new MvLibraryInterceptor());
    routeChains.add(new MvMediaPickHandler());
    routeChains.add(new FollowInterceptor());
    routeChains.add(new NotificationRouteHandler());
    routeChains.add(new OfficialRouteHandler());
    routeChains.add(new MessageListInterceptor());
    routeChains.add(new MessageDetailInterceptor());
    // These two look at the intent's MIME type and EXTRA_STREAM rather than the URI, which lets
    // share intents with no data be routed.
    routeChains.add(new VideoEditHandler());
    routeChains.add(new ImageEditHandler());
    routeChains.add(new MusicRouteHandler());
    routeChains.add(new ProfileInterceptor());
    routeChains.add(new TopicInterceptor());
    routeChains.add(new LiveRouteHandler());
    routeChains.add(new WebRouteHandler());
    routeChains.add(new PhotoRouteHandler());
    routeChains.add(new SearchRouteHandler());
    routeChains.add(new SettingRouteHandler());
    routeChains.add(new CameraRouteHandler());
    routeChains.add(new FinalInterceptor());

    Uri uri = getIntentUri();
    // The 0 is the starting position passed along with the full list.
    RouteChain.RouteChainContext chainContext =
        new UriHandlerChain(activity, routeChains, uri, 0);

    try {
      if (false) {
        throw (IOException) null;
      }
      chainContext.proceed(activity, uri);
    } catch (IOException exception) {
      // A failure is only printed; dispatch returns and the activity is left as it is.
      exception.printStackTrace();
    }
  }
}
