// Stands in for the billing connector's event listener.
package qa;

import java.util.List;
import ra.b_2;
import sa.a_2;
import sa.h_2;
import sa.i_2;

public interface z0_2 {
    void a(i_2 purchase);
    void b(i_2 purchase);
    void c(List<i_2> purchases);
    void d(y0_2 connector, a_2 response);
    void e(b_2 type, List<i_2> purchases);
    void f(List<h_2> details);
}
