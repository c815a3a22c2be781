/*
 * Shows completed downloads in a RecyclerView and tracks which rows are selected. Row taps, long
 * presses and icon taps are reported to a FinishedListener by adapter position. Each bind fills a
 * row from its DownloadInfo, then updateItemView decides whether the file-type icon or the check
 * mark shows and whether the flip animation runs. Selection lives in two position-keyed
 * SparseBooleanArrays. The static lastPressedPosition marks the one row whose next bind should
 * animate: toggleSelection sets it and the animating bind clears it.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.model.DownloadInfo;
import app.util.AppUtils;
import app.download.util.StorageUtils;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.widgets.FlipAnimator;

import android.support.v4.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public class FinishedAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every FinishedAdapter instance shares one value; -1 means no row is waiting to
     * animate.
     */
    private static int lastPressedPosition = -1;
    private List<DownloadInfo> items;
    private Context context;

    /**
     * Set true by clearSelections and false by resetItemState; while true, unselected rows still
     * in flippedItems flip back on bind.
     */
    private boolean selectionMode = false; //default

    /**
     * Keys are adapter positions and only true is ever stored, so size() is the selection count;
     * keys are not shifted when rows are inserted or removed.
     */
    private SparseBooleanArray selectedItems;
    private SparseBooleanArray flippedItems;
    private FinishedListener listener;

    public FinishedAdapter(Context context, List<DownloadInfo> items, FinishedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        selectedItems = new SparseBooleanArray();
        flippedItems = new SparseBooleanArray();
    }

    @Override
    public FinishedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.m_layout_item_finish, parent, false);

        return new FinishedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FinishedViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();

        return 0;
    }

    /**
     * Turns selectionMode on while emptying selectedItems and keeps flippedItems, so the full
     * rebind flips each formerly selected row back to its icon.
     */
    public void clearSelections() {
        selectionMode = true;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps keys sorted, so positions come back ascending; toggling 5 then 2
     * returns [2, 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Changes both arrays together and records the row as last pressed, so the rebind from
     * notifyItemChanged animates only it. Example: toggleSelection(3) on an unselected row stores
     * 3 in both arrays, and the bind of row 3 runs the flip and resets lastPressedPosition to -1.
     */
    public void toggleSelection(int pos) {
        lastPressedPosition = pos;

        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
            flippedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
            flippedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Leaves selectedItems untouched and requests no redraw; only selection mode and the flip
     * bookkeeping are reset.
     */
    public void resetItemState() {
        selectionMode = false;
        flippedItems.clear();
    }

    public void clearLastPressed() {
        lastPressedPosition = -1;
    }

    /**
     * Recycled holders can keep the Y rotation left by an earlier flip, so it is zeroed before a
     * view is shown statically.
     */
    private void resetRotation(View imageIcon) {
        if (imageIcon.getRotationY() != 0f)
            imageIcon.setRotationY(0);
    }

    /**
     * Selected rows show the check mark and unselected rows the type icon; lastPressedPosition is
     * cleared only after a flip has run.
     */
    private void updateItemView(FinishedViewHolder holder, int pos) {

        DownloadInfo info = items.get(pos);

        if (selectedItems.get(pos, false)) {
            holder.icon.setVisibility(View.GONE);
            resetRotation(holder.checkBox);
            holder.checkBox.setVisibility(View.VISIBLE);

            resetRotation(holder.icon);
            // Any other selected row is drawn in its final state without animating, and
            // lastPressedPosition is left as it is.
            if (lastPressedPosition != pos)
                return;
            FlipAnimator.flip(context, holder.checkBox, holder.icon, true);

        } else {
            holder.checkBox.setVisibility(View.GONE);
            resetRotation(holder.icon);
            holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), AppUtils.iconForType(info.getFileType()), null));
            holder.icon.setVisibility(View.VISIBLE);
            // Flips back if this row was just toggled, or if selection mode is on and flippedItems
            // still holds the row. That can happen after clearSelections, which clears only
            // selectedItems.
            if ((!selectionMode || !flippedItems.get(pos, false)) && lastPressedPosition != pos)
                return;

            FlipAnimator.flip(context, holder.checkBox, holder.icon, false);
        }
        clearLastPressed();

    }


    public void bindItem(final FinishedViewHolder holder, final int pos) {
        final DownloadInfo info = items.get(pos);
        holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), AppUtils.iconForType(info.getFileType()), null));
        holder.title.setText(info.getName());
        // Keeps the first ten characters of the date string; a shorter string throws
        // StringIndexOutOfBoundsException.
        holder.time.setText(info.getDate().substring(0, 10));
        holder.size.setText(StorageUtils.formatSize(info.getTotalSize()));

        // Activated state follows selection, so state-dependent drawables can reflect it.
        holder.itemView.setActivated(selectedItems.get(pos, false));

        // These listeners report the holder's current adapter position. It is NO_POSITION (-1)
        // while the row awaits its next layout, and the range checks filter that out.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < items.size())
                    listener.onOpen(pos);
            }
        });

        holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < items.size())
                    listener.onLongPress(pos);
                // Consumes the long press, so the click listener does not also fire when the
                // finger lifts.
                return true;
            }
        });


        holder.iconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < items.size())
                    listener.onSelect(pos);
            }
        });

        // Runs last so its icon and check-mark visibility override the icon set above.
        updateItemView(holder, pos);

    }


    /**
     * Each callback receives the holder's current adapter position, already checked to lie inside
     * items.
     */
    public interface FinishedListener {
        void onSelect(int position);

        void onOpen(int position);

        void onLongPress(int position);
    }


    /**
     * Each cast assumes the inflated layout holds that id with that view class; a mismatch throws
     * ClassCastException, and a missing id leaves the field null.
     */
    class FinishedViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView size;
        private TextView time;
        private ImageView icon;
        private ImageView checkBox;
        private LinearLayout itemContainer;
        private RelativeLayout iconContainer;


        private FinishedViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon_type_file);
            checkBox = (ImageView) itemView.findViewById(R.id.checked);
            title = (TextView) itemView.findViewById(R.id.txt_title);
            time = (TextView) itemView.findViewById(R.id.txt_time);
            size = (TextView) itemView.findViewById(R.id.txt_size);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.item_finish);
            iconContainer = (RelativeLayout) itemView.findViewById(R.id.icon_container);
        }
    }
}
