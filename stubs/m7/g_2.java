// Stand-in for the Kotlin runtime's Intrinsics: d(value, text) is the not-null check on an
// expression's value, throwing with the expression's text.
package m7;

public class g_2 {
    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
