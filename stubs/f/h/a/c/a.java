// Stand-in for the photo filter library (not served): a filter, the steps applied in order.
package f.h.a.c;

import java.util.ArrayList;
import java.util.List;

public class a {
    public List<b> a = new ArrayList<>();
}
