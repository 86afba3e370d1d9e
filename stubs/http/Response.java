// Stand-in for OkHttp's Response: only named as a type by imagefilter.HttpInterceptor.
package http;

public class Response {
}
