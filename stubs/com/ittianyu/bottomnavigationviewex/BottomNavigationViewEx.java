// Replacement for BottomNavigationViewEx (a widget the registry doesn't serve), written from the app's callers:
// the material BottomNavigationView with the few extra setters the app calls.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Size of every item label, in sp. */
    public void setTextSize(float sp) {
        for (TextView label : find(this, TextView.class, new java.util.ArrayList<TextView>())) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void enableShiftingMode(boolean enable) {
        // Approximates the library's shifting mode with material label visibility: on shows only
        // the selected item's label, and off shows every label.
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /** Top margin of every item icon, in pixels. */
    public void setIconsMarginTop(int marginTop) {
        for (ImageView icon : find(this, ImageView.class, new java.util.ArrayList<ImageView>())) {
            if (icon.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) icon.getLayoutParams()).topMargin = marginTop;
                icon.requestLayout();
            }
        }
    }

    public void setCurrentItem(int index) {
        if (index >= 0 && index < getMenu().size()) {
            setSelectedItemId(getMenu().getItem(index).getItemId());
        }
    }

    private static <T extends View> java.util.List<T> find(View view, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), type, out);
            }
        }
        return out;
    }
}
