/*
 * Each row is one string resource id. setData swaps the array and setSelectedPosition moves the
 * highlight, and both redraw every row. A tap only tells the listener which row it was; the
 * highlight changes only when a caller, such as a subclass, calls setSelectedPosition.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.R;

/**
 * A single-choice list of string resources (rows of select_list_item); a tap reports the row's position. The rows
 * of LanguageAdapter, ThemeAdapter and VoiceAdapter.
 */
public class SelectListAdapter extends RecyclerView.Adapter<SelectListAdapter.Holder> {

    /** Told the position of the tapped row. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    protected final Context context;
    private int[] data = new int[0];
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public SelectListAdapter(Context context) {
        this.context = context;
    }

    public void setData(int[] stringResIds) {
        // The given array itself is kept, not copied, so changes to it show on the next redraw;
        // null gives an empty list.
        data = stringResIds == null ? new int[0] : stringResIds;
        notifyDataSetChanged();
    }

    /** Marks the row at {@code position} as the chosen one (-1: none). */
    protected void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redrawing every row also clears the highlight of the row chosen before; a position
        // outside the list highlights nothing.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.select_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(data[position]);
        boolean selected = position == selectedPosition;
        holder.text.setSelected(selected);
        // A selected row is marked selected and takes app_base_color. Every other row is reset to
        // the fixed color, which matters because holders are reused.
        holder.text.setTextColor(selected ? ContextCompat.getColor(context, R.color.app_base_color) : 0xFF333333);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so a row that has moved reports its current
            // position; a tap is ignored on NO_POSITION or when no listener is set.
            int current = holder.getBindingAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onItemClick(current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }
}
