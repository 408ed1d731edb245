/*
 * Holds typed references to the views of fragment_stream_format, so the code using it need not
 * look them up itself. inflate builds the layout, and the private constructor resolves every field
 * once; after that the fields never change.
 */
package com.lansavio.sansattvboxapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lansavio.sansattvboxapp.R;

/** The views of fragment_stream_format.xml, written by hand as view binding would generate them (there is no Gradle here). */
public final class FragmentStreamFormatBinding {

    private final LinearLayout rootView;
    public final LinearLayout containerM3u8;
    public final LinearLayout containerTs;
    public final ImageView ivBack;
    public final RadioButton rbM3u8;
    public final RadioButton rbTs;
    public final TextView tvM3u8;
    public final TextView tvTs;

    private FragmentStreamFormatBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, so such a field stays null and
        // fails only when used.
        containerM3u8 = rootView.findViewById(R.id.container_m3u8);
        containerTs = rootView.findViewById(R.id.container_ts);
        ivBack = rootView.findViewById(R.id.iv_back);
        rbM3u8 = rootView.findViewById(R.id.rb_m3u8);
        rbTs = rootView.findViewById(R.id.rb_ts);
        tvM3u8 = rootView.findViewById(R.id.tv_m3u8);
        tvTs = rootView.findViewById(R.id.tv_ts);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentStreamFormatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the parent only supplies layout params, then added
        // by hand when asked. parent must be non-null in that case, and the layout root must be a
        // LinearLayout or the cast throws.
        View root = inflater.inflate(R.layout.fragment_stream_format, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentStreamFormatBinding((LinearLayout) root);
    }
}
