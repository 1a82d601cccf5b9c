// Stands in for the billing library's response; a() is its error text.
package sa;

public final class a_2 {
    private final String m;
    public a_2(String m) { this.m = m; }
    public String a() { return m; }
}
