// Stands in for the billing library's product details: a product id and its type.
package sa;

import ra.b_2;

public final class h_2 {
    private final String id;
    private final b_2 type;
    public h_2(String id, b_2 type) { this.id = id; this.type = type; }
}
