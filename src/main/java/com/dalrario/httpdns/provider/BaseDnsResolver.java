/*
 * Shared base for the HTTP lookup providers: a subclass supplies the request and the body parser,
 * and await sends the request asynchronously on the given OkHttpClient and blocks the caller until
 * a callback marks it done or the timeout passes. The result, error and done fields are the state
 * shared between the waiting thread and the callback thread, and await resets them at the start of
 * each call.
 */
package com.dalrario.httpdns.provider;

import com.dalrario.httpdns.IpEntry;
import com.dalrario.httpdns.ResolveConfig;
import com.dalrario.util.task.BaseFuture;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseDnsResolver extends BaseFuture<List<IpEntry>> {
  private final OkHttpClient client;
  protected final long ttl;
  protected final String host;

  private List<IpEntry> result;
  private Throwable error;
  private boolean done;

  public List<IpEntry> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException{
   return await(timeout,unit);
  }

  public BaseDnsResolver(OkHttpClient client, String host,long ttl){
    this.client = client;
    this.host = host;
    this.ttl = ttl;
  }

  protected abstract Request buildRequest();

  protected abstract List<IpEntry> parseBody(String body);

  // Sends the lookup request and waits up to the timeout for the callback to finish.
  public List<IpEntry> await(long timeout,TimeUnit unit) throws InterruptedException,ExecutionException,TimeoutException{
    done = false;
    error = null;
    result = null;
    Request request = ResolveConfig.redirect(buildRequest());
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        error = e;
        synchronized (BaseDnsResolver.this) {
          done = true;
          BaseDnsResolver.this.notifyAll();
        }
      }

      @Override
      public void onResponse(Call call, Response response) {
        try {
          // Any failure while reading or parsing, including a parser exception, is stored as the
          // error, so the waiting caller sees it as an ExecutionException.
          String result = new String(response.body().bytes(), "utf-8");
          BaseDnsResolver.this.result = parseBody(result);
        } catch (Throwable e) {
          error = e;
        }
        synchronized (BaseDnsResolver.this) {
          done = true;
          BaseDnsResolver.this.notifyAll();
        }
      }
    });
    synchronized (this) {
      // done is checked under the lock, so a callback that finished before this point is not
      // missed.
      if (!done) {
        // A timeout that converts to 0 ms makes Object.wait block until a callback notifies.
        this.wait(unit.toMillis(timeout));
      }
    }

    // No callback yet means TimeoutException; otherwise a stored error becomes an
    // ExecutionException, and a successful parse returns its list, which may be empty.
    if (!done){
      throw new TimeoutException();
    } else if (error != null){
      throw new ExecutionException(error);
    }else {
      return result;
    }
  }
}
