// Stands in for the billing connector's event listener.
package qa;

import java.util.List;
import ra.b_2;
import sa.a_2;
import sa.h_2;
import sa.i_2;

public interface z0_2 {
    void a(i_2 p);
    void b(i_2 p);
    void c(List<i_2> p);
    void d(y0_2 c, a_2 r);
    void e(b_2 t, List<i_2> p);
    void f(List<h_2> d);
}
