/*
 * Holds its own copy of the feedback types. setList replaces the contents and redraws every row,
 * and each row's TextView shows the type's label. A tap calls the listener with this adapter, the
 * row view and its position, which getItem turns back into the type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.R;
import com.aldazo.contutor.bean.feedback.FeedbackTypeBean;

import java.util.ArrayList;
import java.util.List;

/** The feedback types as a vertical list (rows of feedback_select_list_item); a tap reports the row. */
public class SelectFeedbackTypeAdapter extends RecyclerView.Adapter<SelectFeedbackTypeAdapter.Holder> {

    /** Told the adapter, the tapped row's view and its position. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter<?> adapter, View view, int position);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    /**
     * The inflated layout's root must be a TextView, because onCreateViewHolder casts it; the
     * package-private constructor lets another layout be used.
     */
    private final int layoutId;
    private final List<FeedbackTypeBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    public SelectFeedbackTypeAdapter() {
        this(R.layout.feedback_select_list_item);
    }

    SelectFeedbackTypeAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<FeedbackTypeBean> list) {
        items.clear();
        // A null list just clears the rows.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public FeedbackTypeBean getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(items.get(position).getLabel());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not bind time, so a row that has moved since
            // binding reports where it is now. A row being removed gives NO_POSITION and its tap
            // is ignored, as is any tap while no listener is set.
            int current = holder.getBindingAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onItemClick(this, v, current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
