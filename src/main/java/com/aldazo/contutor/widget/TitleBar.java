package com.aldazo.contutor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * The screens' title bar: a back arrow that finishes the activity, a centred title and a bottom line.
 */
public class TitleBar extends FrameLayout {

    private final TextView backView;
    private final TextView titleView;
    private final View bottomLine;
    private Activity activity;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = dp(48);
        backView = new TextView(context);
        backView.setText("<");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        backView.setGravity(Gravity.CENTER);
        backView.setOnClickListener(v -> {
            if (activity != null) {
                activity.finish();
            }
        });
        addView(backView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xFFE5E5E5);
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        setMinimumHeight(height);
    }

    /** Sets the title; the back arrow then finishes {@code activity}. */
    public void setTitle(@StringRes int resId, Activity activity) {
        this.activity = activity;
        titleView.setText(resId);
    }

    /** Sets the title; the back arrow finishes the activity this bar is shown in. */
    public void setTitle(String title) {
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        titleView.setText(title);
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(GONE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
