// Stand-in for OkHttp's Interceptor.Chain: only named as a type by imagefilter.HttpInterceptor.
package http;

public interface Chain {
}
