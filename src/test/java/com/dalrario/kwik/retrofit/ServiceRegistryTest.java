package com.dalrario.kwik.retrofit;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {

  /**
   * Retrofit reads a method's annotations and finds its converters when it is first called, so
   * calling each one (without subscribing, so nothing is sent) checks every endpoint.
   */
  @Test
  public void everyEndpointOfTheRegisteredServicesIsAcceptedByRetrofit() throws Exception {
    callEveryMethod(ServiceRegistry.getApiService());
    callEveryMethod(ServiceRegistry.getHttpsService());
  }

  private static void callEveryMethod(Object service) throws Exception {
    for (Method method : service.getClass().getInterfaces()[0].getDeclaredMethods()) {
      Class<?>[] types = method.getParameterTypes();
      Object[] args = new Object[types.length];
      for (int i = 0; i < types.length; i++) {
        args[i] = types[i] == int.class ? 0 : types[i] == long.class ? 0L
            : types[i] == boolean.class ? false : null;
      }
      assertNotNull(method.getName(), method.invoke(service, args));
    }
  }
}
