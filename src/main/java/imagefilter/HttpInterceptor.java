/*
 * Contract for intercepting an OkHttp call chain and returning its response, possibly throwing
 * IOException.
 */
package imagefilter;

import okhttp3.Interceptor.Chain;
import okhttp3.Response;

import java.io.IOException;

public interface HttpInterceptor {
  Response intercept(Chain chain) throws IOException;
}
