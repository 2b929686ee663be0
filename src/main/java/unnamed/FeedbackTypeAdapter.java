/*
 * Adds single selection to the type chips, marking only the chip at the stored position as
 * selected.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.aldazo.contutor.R;

/** The feedback types as chips (item_feedback_type_chip); the chosen chip is shown selected. */
public class FeedbackTypeAdapter extends SelectFeedbackTypeAdapter {

    /**
     * -1 matches no row, so no chip is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public FeedbackTypeAdapter() {
        super(R.layout.item_feedback_type_chip);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.text.setSelected(position == selectedPosition);
    }
}
