// Stands in for com.shuhart's StepView: a row of the steps named by the layout's android:entries (a string
// array); the current step is selected and bold, steps done and current enabled, steps to come greyed out.
package com.shuhart.stepview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StepView extends LinearLayout {

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] steps = a.getTextArray(0);
        a.recycle();
        if (steps != null) for (CharSequence step : steps) {
            TextView t = new TextView(context);
            t.setText(step);
            t.setGravity(Gravity.CENTER);
            addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        go(0, false);
    }

    /**
     * animate is ignored and the change shows at once, unlike StepView, which animates the move
     * when it is true.
     */
    public void go(int step, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            t.setSelected(i == step);
            t.setEnabled(i <= step);
            t.setTypeface(null, i == step ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
