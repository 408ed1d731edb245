// Small working replacement of DpadRecyclerView's ParentAlignment (the library is not served here).
package com.rubensousa.dpadrecyclerview;

/**
 * Where a DpadRecyclerView keeps its focused child: the keyline lies offset pixels plus fraction
 * of the list's size away from the edge. preferKeylineOverEdge is taken as false: the list's own
 * ends win, as its LinearLayoutManager scrolls no further than its first and last item.
 */
public class ParentAlignment {

    public enum Edge { MIN }

    private final int offset;
    private final float fraction;
    private final boolean isFractionEnabled;

    /**
     * The edge argument is ignored here, so the keyline always counts from MIN, while the
     * library's Edge also offers MAX, MIN_MAX and NONE.
     */
    public ParentAlignment(Edge edge, int offset, float fraction, boolean isFractionEnabled,
                           boolean preferKeylineOverEdge) {
        this.offset = offset;
        this.fraction = fraction;
        this.isFractionEnabled = isFractionEnabled;
    }

    /** The keyline's distance from the MIN edge of a list of the given size. */
    int keyline(int size) {
        return offset + (isFractionEnabled ? Math.round(fraction * size) : 0);
    }
}
