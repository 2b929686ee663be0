package com.aldazo.contutor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back arrow that finishes the activity, the title in the middle, and a line under them.
 */
public class TitleBar extends LinearLayout {
    private final TextView titleView;
    private final View bottomLine;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        FrameLayout row = new FrameLayout(context);
        TextView back = new TextView(context);
        back.setText("‹");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        row.addView(back, new FrameLayout.LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        row.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(Color.LTGRAY);
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The activity is the one the back arrow finishes. */
    public void setTitle(int titleRes, Activity activity) {
        titleView.setText(activity.getString(titleRes));
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(GONE);
    }

}
