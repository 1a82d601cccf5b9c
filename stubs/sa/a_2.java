// Stands in for the billing library's response; a() is its error text.
package sa;

public final class a_2 {
    private final String error;
    public a_2(String error) { this.error = error; }
    public String a() { return error; }
}
