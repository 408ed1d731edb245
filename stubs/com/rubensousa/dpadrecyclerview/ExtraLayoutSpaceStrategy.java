// Small working replacement of DpadRecyclerView's ExtraLayoutSpaceStrategy (the library is not served here).
package com.rubensousa.dpadrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

/** Pixels laid out beyond the visible area of a DpadRecyclerView, before its start and after its end. */
public interface ExtraLayoutSpaceStrategy {

    default int calculateStartExtraLayoutSpace(RecyclerView.State state) {
        return 0;
    }

    default int calculateEndExtraLayoutSpace(RecyclerView.State state) {
        return 0;
    }
}
