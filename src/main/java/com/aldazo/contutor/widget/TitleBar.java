/*
 * Builds a title bar in code: a row 48dp high with a square back button, a title that fills the
 * remaining width, and an empty square spacer, then a one-pixel line under the row. Clicking the
 * back button finishes the hosting Activity, or does nothing when none is found. Later calls only
 * change the title text or hide the line.
 */
package com.aldazo.contutor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.contutor.R;

/**
 * The title bar at the top of a screen: a back button that closes the screen, the title, and a
 * line under both.
 */
public class TitleBar extends LinearLayout {

    public final TextView backButton;
    public final TextView tvTitle;
    public final View bottomLine;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 48dp converted with the display density, e.g. 96px at density 2.0; this is both the row
        // height and the width of each square end view.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new TextView(context);
        backButton.setText("<");
        backButton.setTextSize(20);
        backButton.setGravity(Gravity.CENTER);
        row.addView(backButton, new LayoutParams(height, height));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(17);
        tvTitle.setTextColor(context.getColor(R.color.text_000000));
        tvTitle.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all width left after the two fixed squares.
        row.addView(tvTitle, new LayoutParams(0, height, 1f));
        // Keeps the title centred against the back button.
        row.addView(new View(context), new LayoutParams(height, height));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(context.getColor(R.color.surface_E5E5E5));
        // Height 1 is raw pixels, not dp, so the line stays one pixel thick on every density.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        backButton.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** The title from a string resource, resolved with the activity's (language-wrapped) resources. */
    public void setTitle(int resId, Activity activity) {
        tvTitle.setText(activity.getString(resId));
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(GONE);
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; reaching a context that is not
        // a wrapper without passing one gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
