/*
 * Shows in-progress downloads in a RecyclerView, one row per DownloadInfo, with a state-dependent
 * message, progress figures and an action button. bindItem fills each row according to the
 * download's integer state. It then calls updateItemView, which swaps the file-type icon for a
 * check mark and decides whether to run the flip animation. Button, row, icon and long-press taps
 * become QueueListener calls carrying the holder's current adapter position; failed and waiting
 * rows first ask the user through a dialog. Selection is kept in position-keyed
 * SparseBooleanArrays, and the static lastPressedPosition marks the single row whose next bind
 * should animate.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.model.DownloadInfo;
import app.util.AppUtils;
import app.download.util.StorageUtils;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.widgets.FlipAnimator;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public class QueueAdapter extends RecyclerView.Adapter {
    /**
     * Stored as passed, so changes the caller makes to this list appear after a notify call, and
     * every position check reads its live size.
     */
    private List<DownloadInfo> items;
    private Context context;

    /**
     * True from clearSelections until resetItemState; while true, unselected rows still in
     * flippedItems flip back on bind.
     */
    private boolean selectionMode = false; //default

    /**
     * Static, so every QueueAdapter instance shares it; -1 means no row awaits its animation.
     * toggleSelection sets it, and updateItemView clears it after a flip.
     */
    private static int lastPressedPosition = -1;
    /**
     * Keys are adapter positions and values are only ever true, so size() equals the number of
     * selected rows; keys are not shifted when rows are inserted or removed.
     */
    private SparseBooleanArray selectedItems;

    /**
     * Toggles keep the same keys here as in selectedItems. clearSelections clears only
     * selectedItems, so the two arrays can differ.
     */
    private SparseBooleanArray flippedItems;
    private QueueListener listener;


    public QueueAdapter(Context context, List<DownloadInfo> items, QueueListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        selectedItems = new SparseBooleanArray();
        flippedItems = new SparseBooleanArray();
    }

    @Override
    public QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.m_layout_item_queue, parent, false);

        return new QueueViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((QueueViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        if (items != null)
            return items.size();
        return 0;
    }

    /**
     * Turns selectionMode on while emptying selectedItems; flippedItems keeps its keys, so the
     * full rebind flips each formerly selected row back to its icon.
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
     * Copies keys in SparseBooleanArray order, which is ascending: selecting rows 7 then 1 yields
     * [1, 7].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Adds or removes the row in both arrays and makes it the last-pressed row, so the single
     * rebind from notifyItemChanged animates it. Example: toggleSelection(4) on a selected row
     * deletes 4 from both arrays, and the bind of row 4 takes the unselected branch and flips back
     * because lastPressedPosition is 4.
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
     * Ends selection mode and drops the flip bookkeeping without touching selectedItems or
     * requesting a redraw.
     */
    public void resetItemState() {
        selectionMode = false;
        flippedItems.clear();
    }

    public void clearLastPressed() {
        lastPressedPosition = -1;
    }

    private void resetRotation(View imageIcon) {
        if (imageIcon.getRotationY() != 0f)
            imageIcon.setRotationY(0);
    }

    /**
     * The flip runs for the last-pressed row, or for an unselected row still in flippedItems while
     * selectionMode is on; lastPressedPosition is cleared only after a flip.
     */
    private void updateItemView(QueueViewHolder holder, int position) {
        DownloadInfo info = items.get(position);

        if (selectedItems.get(position, false)) {
            holder.icon.setVisibility(View.GONE);
            resetRotation(holder.checkBox);
            holder.checkBox.setVisibility(View.VISIBLE);
            resetRotation(holder.icon);
            // Any other selected row is drawn in its final state without animating, and
            // lastPressedPosition is left as it is.
            if (lastPressedPosition != position)
                return;
            FlipAnimator.flip(context, holder.checkBox, holder.icon, true);

        } else {
            holder.checkBox.setVisibility(View.GONE);
            resetRotation(holder.icon);

            holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), AppUtils.iconForType(info.getFileType()), null));
            holder.icon.setVisibility(View.VISIBLE);

            // Flips back if this row was just toggled, or if selection mode is on and flippedItems
            // still holds the row, for example after clearSelections.
            if ((!selectionMode || !flippedItems.get(position, false)) && lastPressedPosition != position)
                return;
            FlipAnimator.flip(context, holder.checkBox, holder.icon, false);
        }
        clearLastPressed();
    }

    // progress bar tint for the file type
    private int progressColor(int type) {
        // Codes 1 through 6 each pick their own color resource; any other value, including 0 or a
        // negative, falls back to progress_other. Example: type 3 returns progress_video.
        if (type == 3)
            return ContextCompat.getColor(context, R.color.progress_video);
        else if (type == 1)
            return ContextCompat.getColor(context, R.color.progress_document);
        else if (type == 5)
            return ContextCompat.getColor(context, R.color.progress_program);
        else if (type == 2)
            return ContextCompat.getColor(context, R.color.progress_compressed);
        else if (type == 6)
            return ContextCompat.getColor(context, R.color.progress_photo);
        else if (type == 4)
            return ContextCompat.getColor(context, R.color.progress_music);
        else
            return ContextCompat.getColor(context, R.color.progress_other);
    }

    /**
     * Fills the shared fields first, then the state-specific views, then wires the listeners, and
     * finally lets updateItemView choose between icon and check mark.
     */
    public void bindItem(final QueueViewHolder holder, final int pos) {
        final DownloadInfo info = items.get(pos);
        holder.icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), AppUtils.iconForType(info.getFileType()), null));
        holder.title.setText(info.getName());
        // Activated state follows selection, so state-dependent drawables can reflect it.
        holder.itemView.setActivated(selectedItems.get(pos, false));

        // There is no default case, so a state outside 0 to 6 changes none of the views below.
        // Views that a case does not set keep whatever the recycled holder last showed.
        switch (info.getState()) {

            // queued
            case 1:
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(context.getString(R.string.adapter_queue_message_queue));
                holder.stateButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_download_play_black, null));
                break;

            // States 2 and 0 show the same message and hide the action button, so such a row
            // offers no button action.
            case 2:
                holder.messageText.setVisibility(View.VISIBLE);
                holder.stateButton.setVisibility(View.GONE);
                holder.messageText.setText(context.getString(R.string.adapter_queue_message_init));
                break;

            case 0:
                holder.messageText.setVisibility(View.VISIBLE);
                holder.stateButton.setVisibility(View.GONE);
                holder.messageText.setText(context.getString(R.string.adapter_queue_message_init));
                break;

            // downloading
            case 3:
                // The button shows pause here, matching the click handler below, which maps state
                // 3 to onPause.
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.GONE);
                holder.timeText.setText(StorageUtils.formatDuration(info.getTimeRest()));
                holder.speedText.setText(StorageUtils.formatSpeed(info.getSpeed()));
                holder.sizeText.setText(StorageUtils.formatSize(info.getCurrentSize()));
                // getPercent goes straight to setProgress, so it relies on the bar's max (100
                // unless the layout changes it).
                holder.progress.setProgress(info.getPercent());
                // SRC_IN keeps the drawable's shape and alpha but replaces its color with the tint
                // for the file type.
                holder.progress.getProgressDrawable().setColorFilter(progressColor(info.getFileType()), PorterDuff.Mode.SRC_IN);
                holder.stateButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_download_pause_black, null));
                break;

            // paused
            case 5:
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.GONE);
                holder.timeText.setText(StorageUtils.formatDuration(info.getTimeRest()));
                holder.speedText.setText(StorageUtils.formatSpeed(info.getSpeed()));
                holder.sizeText.setText(StorageUtils.formatSize(info.getCurrentSize()));
                holder.progress.setProgress(info.getPercent());
                holder.progress.getProgressDrawable().setColorFilter(progressColor(info.getFileType()), PorterDuff.Mode.SRC_IN);
                // Paused rows show play, and a tap on it calls onToggle.
                holder.stateButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_download_play_black, null));
                break;

            // failed
            case 6:
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(context.getString(R.string.adapter_queue_message_fail));
                // Failed and waiting rows share the error icon; their button tap is ignored, and a
                // row tap opens the resume dialog instead.
                holder.stateButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.w_ic_error, null));
                break;
            // waiting for a connection
            case 4:
                holder.stateButton.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(context.getString(R.string.adapter_queue_message_wait_connect));
                holder.stateButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.w_ic_error, null));
                break;
        }


        // The state is read at click time from info, the object captured at bind time, while the
        // position comes from the holder now. States 5 and 1 call onToggle, state 3 calls onPause,
        // and any other state is ignored.
        holder.stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();

                if (pos >= 0 && pos < items.size()) {
                    if (info.getState() == 5 || info.getState() == 1)
                        listener.onToggle(pos);
                    else if (info.getState() == 3)
                        listener.onPause(pos);
                }
            }
        });


        // Only states 6 and 4 react to a row tap. A dialog offers continue (onToggle), restart
        // (onRestart) or cancel, which only closes it; rows in every other state ignore the tap.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so the dialog button handlers can use the position read at tap time.
                final int pos = holder.getAdapterPosition();

                if (pos < 0 || pos >= items.size())
                    return;

                if (info.getState() == 6 || info.getState() == 4) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.alert_resume_message);
                    builder.setPositiveButton(R.string.dialog_conti_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onToggle(pos);
                        }
                    });
                    // Cancel does nothing beyond the dialog's own dismissal.
                    builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setNeutralButton(R.string.menu_bottom_restart, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onRestart(pos);
                        }
                    });
                    builder.show();


                }

            }
        });

        holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < items.size())
                    listener.onLongPress(pos);

                // Consumes the long press, so the click handler does not also run when the finger
                // lifts.
                return true;
            }
        });


        holder.iconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position, with the same range check as above.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < items.size())
                    listener.onSelect(pos);
            }
        });


        // Runs last so its icon and check-mark visibility override the icon set at the top of
        // bindItem.
        updateItemView(holder, pos);


    }


    /**
     * Every callback receives the holder's current adapter position, already checked to lie inside
     * items.
     */
    public interface QueueListener {
        void onSelect(int position);

        void onRestart(int position);

        void onToggle(int position);

        void onPause(int position);

        void onLongPress(int position);

    }


    /**
     * Each cast assumes the inflated layout holds that id with that view class; a mismatch throws
     * ClassCastException, and a missing id leaves the field null.
     */
    class QueueViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemContainer;
        private RelativeLayout iconContainer;

        private ImageView icon;
        private ImageView checkBox;
        private ImageView stateButton;
        private TextView title;

        private TextView timeText;
        private TextView speedText;
        private TextView sizeText;
        private TextView messageText;

        private ProgressBar progress;

        QueueViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon_type_file);
            checkBox = (ImageView) view.findViewById(R.id.checked);

            stateButton = (ImageView) view.findViewById(R.id.btn_state);
            title = (TextView) view.findViewById(R.id.txt_title);

            timeText = (TextView) view.findViewById(R.id.txt_time);
            speedText = (TextView) view.findViewById(R.id.txt_speed);
            sizeText = (TextView) view.findViewById(R.id.txt_size);
            messageText = (TextView) view.findViewById(R.id.txt_message_item_state);

            progress = (ProgressBar) view.findViewById(R.id.progressBar);

            itemContainer = (LinearLayout) view.findViewById(R.id.item_queue);
            iconContainer = (RelativeLayout) view.findViewById(R.id.icon_container);
        }
    }


}
