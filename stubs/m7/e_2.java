// Stand-in for the Kotlin runtime's DefaultConstructorMarker: a marker type, only ever passed as null.
package m7;

public final class e_2 {
    private e_2() {
    }
}
