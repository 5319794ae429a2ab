// Stand-in for the photo filter library (not served): a filter, the steps applied in order.
package com.zomato.photofilters.imageprocessors;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    public List<SubFilter> subFilters = new ArrayList<>();
}
