/*
 * setData copies the caller's list and redraws every row, and the click listener receives the
 * clicked position and item. The mark is compared against the localised name from AiLangUtil, not
 * the key name, so selectedLabel must be given in the app language.
 */
package com.aldazo.contutor.view.ai.trans;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.R;
import com.aldazo.contutor.bean.ai.TransLanguageData;
import com.aldazo.contutor.utils.AiLangUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of translation languages: each row shows the language's name in the app language and its
 * own name, and marks the row whose name is the selected label.
 */
public class TransLanguageAdapter extends RecyclerView.Adapter<TransLanguageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, TransLanguageData data);
    }

    private final Context context;
    private final List<TransLanguageData> data = new ArrayList<>();
    private String selectedLabel = "";
    private OnItemClickListener onItemClickListener;

    public TransLanguageAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param selectedLabel the name of the language to mark
     * @param mode          which list the caller shows (2: a target language); rows look the same
     */
    public void setData(List<TransLanguageData> list, String selectedLabel, int mode) {
        // The list is copied, so later changes to the caller's list show only after setData runs
        // again; a null list empties the adapter.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Null becomes "" so the comparison in onBindViewHolder never sees null; an empty label
        // marks no row.
        this.selectedLabel = selectedLabel == null ? "" : selectedLabel;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.select_trans_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransLanguageData item = data.get(position);
        String name = AiLangUtil.getValue(context, item.getKeyName());
        holder.name.setText(name);
        holder.defaultName.setText(item.getDefaultName());
        // INVISIBLE rather than GONE keeps the row layout the same whether marked or not. For
        // example, selectedLabel "English" marks only rows whose localised name is exactly
        // "English".
        holder.selectedMark.setVisibility(!TextUtils.isEmpty(selectedLabel) && selectedLabel.equals(name)
                ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time rather than the bound one, since rows can move
            // after binding; NO_POSITION, for a row being removed, is ignored.
            int at = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(at, data.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView defaultName;
        final TextView selectedMark;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.language_name);
            defaultName = itemView.findViewById(R.id.default_name);
            selectedMark = itemView.findViewById(R.id.selected_mark);
        }
    }
}
