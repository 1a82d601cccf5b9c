// Stands in for the billing library's purchase: a() is the product id, d() whether it is acknowledged.
package sa;

public final class i_2 {
    private final String id;
    private final boolean acknowledged;
    public i_2(String id, boolean acknowledged) { this.id = id; this.acknowledged = acknowledged; }
    public String a() { return id; }
    public boolean d() { return acknowledged; }
}
