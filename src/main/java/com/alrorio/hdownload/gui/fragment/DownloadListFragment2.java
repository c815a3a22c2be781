/*
 * Shows the unfinished downloads in a RecyclerView and lets the user pause, resume, restart,
 * rename, share, remove, sort and filter them. Two lists work together: tasks is the full set
 * loaded from TaskDatabase, and visibleTasks is rebuilt from it by each sort or filter, and every
 * adapter callback position indexes visibleTasks. User actions persist changes through the
 * repository and send intents carrying a record id, and often a numeric type, to DownloadService.
 * A BroadcastReceiver registered in onCreateView and unregistered in onDestroyView writes status
 * broadcasts back into tasks by record id. Multi-select runs in a support ActionMode started by
 * the first icon press and cleared in its destroy callback.
 */
package com.alrorio.hdownload.gui.fragment;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.database.TaskDatabase;
import app.download.model.ChunkInfo;
import app.download.model.DownloadInfo;
import app.ui.adapter.QueueAdapter;
import app.download.util.LogUtils;
import app.download.util.StorageUtils;
import app.util.AppUtils;
import app.download.core.view.toast.ToastUtils;

import com.alrorio.hdownload.bussiness.DownloadService;
import com.alrorio.hdownload.lightning.app.BrowserApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadListFragment2 extends Fragment implements QueueAdapter.QueueListener {
    /**
     * Built in onCreateView over visibleTasks. The dialogs, filters and receiver all call
     * notifyDataSetChanged on it, so they need onCreateView to have run first, because the field
     * is null until then.
     */
    private QueueAdapter adapter;
    /**
     * Kept as a field so ActionModeCallback can post resetItemState to it after selection mode
     * ends.
     */
    private RecyclerView recyclerView;
    /**
     * Taken from the BrowserApp application in onCreate. Every delete, update, chunk reset and
     * reload in this class goes through it, so stored records and the in-memory tasks entries are
     * changed side by side.
     */
    private TaskDatabase downloadRepository;
    /**
     * Filled in onCreate(Bundle) with the repository's unfinished tasks. Changes here reach the screen
     * only after visibleTasks is rebuilt from it.
     */
    private List<DownloadInfo> tasks;

    /**
     * Tag for the LogUtils debug lines written in onCreateView and in the receiver's progress
     * branch.
     */
    private static final String logTag = DownloadListFragment2.class.getSimpleName();

    /**
     * Last type filter from setFilterType, where 0 means no filter. addTask reapplies it, so a
     * newly added task shows only if its file type matches.
     */
    private int filterType=0;

    /**
     * A new instance is made and registered on each onCreateView. onDestroyView unregisters it, so
     * each view lifetime has its own registration.
     */
    private DownloadReceiver downloadReceiver;

    /**
     * Created once in onCreate and reused for every selection mode that onSelect starts.
     */
    private ActionModeCallback actionModeCallback;
    /**
     * Non-null only while selection is active. ActionModeCallback.onDestroyActionMode(mode) sets it back to null, so
     * the next onSelect starts a new one.
     */
    private ActionMode actionMode;
    /**
     * Rebuilt in place and never reassigned: every filter, sort and removal clears it and refills
     * it from tasks, then calls notifyDataSetChanged. Positions from the adapter and the bottom
     * sheet index this list, not tasks.
     */
    private List<DownloadInfo> visibleTasks=new ArrayList<>();

    /**
     * Offers three choices. Cancel does nothing. Remove-in-list deletes every record in tasks.
     * Remove-with-file also deletes each file on disk first. Both removals act on all of tasks,
     * including entries hidden by a filter, then empty the list and send the delete broadcast.
     */
    private void showDeleteAllDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setTitle(com.alrorio.hdownload.R.string.alert_title_remove);
        builder.setNegativeButton(com.alrorio.hdownload.R.string.action_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        })
                .setNeutralButton(com.alrorio.hdownload.R.string.alert_remove_in_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Records are deleted one by one by record id. tasks itself is not changed
                        // inside the loop, so the backward order does not change which entries are
                        // visited.
                        for (int j = tasks.size() - 1; j >= 0; j--) {
                            DownloadInfo download=tasks.get(j);
                            downloadRepository.deleteTask(download.getRecordId());
                        }
                        // Clearing tasks and then refreshing leaves visibleTasks empty as well,
                        // which drops any active filter.
                        tasks.clear();
                        refreshVisibleTasks();
                        adapter.notifyDataSetChanged();
                        // registerDownloadReceiver does not add this update.service.delete action,
                        // so this fragment's own receiver does not react to the broadcast.
                        Intent broadcast = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                        getActivity().sendBroadcast(broadcast);
                    }
                })
                .setPositiveButton(com.alrorio.hdownload.R.string.alert_remove_with_file, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        for (int j = tasks.size() - 1; j >= 0; j--) {
                            DownloadInfo download=tasks.get(j);
                            // The path is the save folder plus the stored name. For example,
                            // saveAddress "/sdcard/Download" and name "a.zip" give
                            // /sdcard/Download/a.zip. A missing file is skipped, but its record is
                            // still deleted below.
                            File file=new File(download.getSaveAddress(),download.getName());
                            if(file.exists()){
                                file.delete();
                            }
                            downloadRepository.deleteTask(download.getRecordId());
                        }
                        tasks.clear();
                        refreshVisibleTasks();
                        adapter.notifyDataSetChanged();
                        Intent broadcast = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                        getActivity().sendBroadcast(broadcast);
                    }
                });
        builder.show();
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroyView() {
        // Undoes the registerReceiver call made in onCreateView for the same activity.
        getActivity().unregisterReceiver(downloadReceiver);
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is inflated, and the receiver is not registered and the
        // adapter is not built.
        if (container == null) {
            return null;
        }
        // Registering here ties the receiver to the view lifetime, matching the unregister call in
        // onDestroyView.
        registerDownloadReceiver();
        View view = inflater.inflate(com.alrorio.hdownload.R.layout.m_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(com.alrorio.hdownload.R.id.list_item_fragment);

        // tasks was loaded in onCreate, so visibleTasks gets every unfinished task in stored order
        // before the adapter is created over it.
        refreshVisibleTasks();

        // Passing this as the QueueListener routes onSelect, onToggle, onPause, onRestart and
        // onLongPress back here, each with a position in visibleTasks.
        adapter = new QueueAdapter(getActivity(), visibleTasks, this);
        LogUtils.logDebug(logTag, "onCreateView" + tasks.size());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        return view;
    }

    /**
     * The first icon press opens selection mode; later ones only toggle items. toggleSelection
     * relies on actionMode already being set, which this guarantees.
     */
    @Override
    public void onSelect(int position) {
        if (actionMode == null) {
            // The cast requires the host activity to be an AppCompatActivity. The returned mode
            // stays in actionMode until onDestroyActionMode clears it.
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
    }

    /**
     * Shows a dialog with sorting options
     */
    private void showSortDialog() {
        // Codes passed to sortTasks are 1/2 name ascending/descending, 3/4 size
        // ascending/descending, and 5/6 date ascending/descending.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setTitle(getString(com.alrorio.hdownload.R.string.sorting_options));
        builder.setView(com.alrorio.hdownload.R.layout.dialog_sort);
        // The views of the dialog_sort layout are looked up on the dialog returned by show(),
        // where that layout is in place. Each button applies its code and closes the dialog.
        final android.support.v7.app.AlertDialog dialog = builder.show();
        dialog.findViewById(com.alrorio.hdownload.R.id.sort_date_de).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sortTasks maps this code to a comparator and then rebuilds visibleTasks from the
                // sorted full list.
                sortTasks(6);
                dialog.dismiss();
            }
        });

        dialog.findViewById(com.alrorio.hdownload.R.id.sort_date_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTasks(5);
                dialog.dismiss();
            }
        });
        dialog.findViewById(com.alrorio.hdownload.R.id.sort_name_de).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTasks(2);
                dialog.dismiss();
            }
        });
        dialog.findViewById(com.alrorio.hdownload.R.id.sort_name_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTasks(1);
                dialog.dismiss();
            }
        });
        dialog.findViewById(com.alrorio.hdownload.R.id.sort_size_de).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTasks(4);
                dialog.dismiss();
            }
        });
        dialog.findViewById(com.alrorio.hdownload.R.id.sort_size_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortTasks(3);
                dialog.dismiss();
            }
        });

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.alrorio.hdownload.R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager =  (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The search item's action view is the support SearchView. Its listener below filters the
        // list by name.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(com.alrorio.hdownload.R.id.action_search));
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Filtering runs on every change to the query text as well as on submit. Submit returns
        // true to mark the event handled, while text changes return false.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterByName(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                filterByName(query);
                return false;
            }
        });
    }

    /**
     * The task goes into the full list and the type filter is rebuilt from it, so any name or
     * date filter in effect is dropped.
     */
    public void addTask(DownloadInfo download){
        tasks.add(download);
        filterByType(filterType);
    }

    /**
     * This method restarts a task.
     * @param position item position in the list.
     */
    @Override
    public void onRestart(int position) {
        // check the network
        if (!AppUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(getActivity(), com.alrorio.hdownload.R.string.dialog_msg_no_internet_connection);
            return;
        }

        // check the external storage
        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtils.show(getActivity(), com.alrorio.hdownload.R.string.toast_sd_card_not_written);
            return;
        }

        // Free space is compared against the full task size, not the bytes still missing. For
        // example, with 500 bytes free and getTotalSize() of 1000, a toast is shown and nothing is
        // reset.
        long availableSpace = StorageUtils.getAvailableBytes();
        DownloadInfo download = visibleTasks.get(position);
        // check total size
        if (availableSpace < download.getTotalSize()) {
            ToastUtils.show(getActivity(), com.alrorio.hdownload.R.string.msg_low_storage_capacity);
            return;
        }

        // All progress fields go back to zero and the state to 0, so the task starts over from the
        // first byte rather than resuming.
        download.setState(0);
        download.setTotalTimeSpent(0);
        download.setCurrentSize(0);
        download.setPercent(0);
        download.setSpeed(0);
        download.setTimeRest(0);
        // Each chunk's stored progress is also zeroed and written back, so the service finds no
        // partial data for this record id.
        List<ChunkInfo> chunks = downloadRepository.getChunks(download.getRecordId());
        for (int i = 0; i < chunks.size(); i++) {
            chunks.get(i).setCurrentSize(0);
            downloadRepository.updateChunk(chunks.get(i));
        }
        downloadRepository.updateTask(download);
        // The entry leaves tasks here. broadcastAddTask below makes DownloadReceiver reload the
        // task from the repository and append it through addTask, so it reappears at the end of
        // the list with the type filter reapplied.
        tasks.remove(download);
        refreshVisibleTasks();
        adapter.notifyDataSetChanged();

        //start download service
        startDownloadService(download.getRecordId());

        //send the broadcast
        broadcastAddTask(download.getRecordId());

    }

    /**
     * Restarts a task chosen from the bottom sheet.
     * @param position item position in the list.
     */
    private void restartTask(int position) {
        // Same steps as onRestart, but the task is read from visibleTasks before the network and
        // storage checks, so an invalid position fails before any toast is shown.
        DownloadInfo download = visibleTasks.get(position);
        // check the network
        if (!AppUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(getActivity(), com.alrorio.hdownload.R.string.dialog_msg_no_internet_connection);
            return;
        }

        // check the external storage
        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtils.show(getActivity(), com.alrorio.hdownload.R.string.toast_sd_card_not_written);
            return;
        }

        // check total size
        if (StorageUtils.getAvailableBytes() < download.getTotalSize()) {
            ToastUtils.show(getActivity(), com.alrorio.hdownload.R.string.msg_low_storage_capacity);
            return;
        }

        download.setState(0);
        download.setTotalTimeSpent(0);
        download.setCurrentSize(0);
        download.setPercent(0);
        download.setSpeed(0);
        download.setTimeRest(0);
        List<ChunkInfo> chunks = downloadRepository.getChunks(download.getRecordId());
        for (int i = 0; i < chunks.size(); i++) {
            chunks.get(i).setCurrentSize(0);
            downloadRepository.updateChunk(chunks.get(i));
        }
        downloadRepository.updateTask(download);
        // As in onRestart, the entry comes back through the add broadcast, which reloads it from
        // the repository into tasks.
        tasks.remove(download);
        refreshVisibleTasks();
        adapter.notifyDataSetChanged();

        //start download service
        startDownloadService(download.getRecordId());

        //send the broadcast
        broadcastAddTask(download.getRecordId());
    }

    private void broadcastAddTask(int id) {
        // The add action carries the id in an "id" extra. This fragment's receiver is registered
        // for that action and answers by calling getTask(id) and then addTask.
        Intent intent = new Intent("com.alrorio.hdownload.utils.constant.add");
        intent.putExtra("id", id);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Starting service.
     *
     * @param id the id of task
     */
    private void startDownloadService(int id) {
        // Explicit intent to DownloadService with the add action and the record id, whose download
        // state was reset by the caller just before.
        Intent intent = new Intent(getContext(), DownloadService.class);
        intent.setAction("com.alrorio.hdownload.utils.constant.add");
        intent.putExtra("id", id);
        getActivity().startService(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sort, history and delete-all each open their own dialog and report the item as handled.
        // Any other item goes to the superclass.
        if (item.getItemId() == com.alrorio.hdownload.R.id.action_sort) {
            showSortDialog();
            return true;
        } else if (item.getItemId() == com.alrorio.hdownload.R.id.action_history) {
            showHistoryDialog();
            return true;
        } else if (item.getItemId() == com.alrorio.hdownload.R.id.action_delete_all) {
            showDeleteAllDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onToggle(int position) {
        // Sends update.interface with type 3 for this record to the service. It then marks the
        // entry as state 2 locally, without waiting for the service. A later status broadcast for
        // the same id overwrites that state.
        DownloadInfo download = visibleTasks.get(position);
        Intent intent = new Intent(getContext(), DownloadService.class);
        intent.setAction("com.alrorio.hdownload.utils.constant.update.interface");
        intent.putExtra("type", 3);
        intent.putExtra("id", download.getRecordId());
        getActivity().startService(intent);
        download.setState(2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
        // The repository comes from the application object when it is a BrowserApp. It is read
        // here once and shared by every method below.
        if(getActivity().getApplicationContext() instanceof BrowserApp){
            downloadRepository=((BrowserApp)getActivity().getApplicationContext()).getHistoryDatabase();
        }
        // The full list is loaded once. After this it changes only through local edits and the
        // receiver's broadcasts, not by reloading.
        tasks = downloadRepository.getUnfinishedTasks();
        actionModeCallback = new ActionModeCallback();
    }

    /**
     * Allows filtering tasks by text
     * @param name the string by which to filter
     */
    public void filterByName(String name) {
        // A null or empty query shows every task. Any other query matches with String.contains,
        // which is case-sensitive.
        if (name == null || name.equals("")) {
            refreshVisibleTasks();
        } else {
            visibleTasks.clear();
            for (int i = 0; i < tasks.size(); i++) {
                // For example, the query "Mov" keeps "Movie.mp4" but not "movie.mp4". The match
                // checks every entry of tasks, not the list currently shown.
                if (tasks.get(i).getName().contains(name)) {
                    visibleTasks.add(tasks.get(i));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause(int position) {
        final DownloadInfo download = visibleTasks.get(position);
        // A resumable task is sent to the service at once as update.interface with type 2. For a
        // non-resumable task a warning dialog asks first.
        if (download.isResumable()) {
            Intent intent = new Intent(getContext(), DownloadService.class);
            intent.setAction("com.alrorio.hdownload.utils.constant.update.interface");
            intent.putExtra("type", 2);
            intent.putExtra("id", download.getRecordId());
            getActivity().startService(intent);
        } else {
            // Only the OK button sends the type 2 intent. The No button does nothing, so the task
            // is left as it is.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
            builder.setTitle(com.alrorio.hdownload.R.string.dialog_title_warning);
            builder.setMessage(com.alrorio.hdownload.R.string.dialog_delete_title_sub1);
            builder.setPositiveButton(com.alrorio.hdownload.R.string.alert_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getContext(), DownloadService.class);
                    intent.setAction("com.alrorio.hdownload.utils.constant.update.interface");
                    intent.putExtra("type", 2);
                    intent.putExtra("id", download.getRecordId());
                    getActivity().startService(intent);
                }
            });
            builder.setNegativeButton(com.alrorio.hdownload.R.string.alert_btn_no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    @Override
    public void onLongPress(int position) {
        final DownloadInfo download = visibleTasks.get(position);
        // A task in state 3 opens no sheet at all. The sheet only appears for other states.
        if (download.getState() == 3) {
            return;
        }
		/*start bottom sheet*/

        final BottomSheetDialog sheet = new BottomSheetDialog(getContext());
        sheet.setContentView(com.alrorio.hdownload.R.layout.bottom_sheet_queue);
        sheet.show();
        sheet.setCancelable(true);

        // State 6 shows remove, restart, pause and rename. Every other state reaching here shows
        // pause and remove. Items not made visible keep the visibility set by bottom_sheet_queue.
        switch (download.getState()) {
            case 3:
                sheet.findViewById(com.alrorio.hdownload.R.id.resume_file).setVisibility(View.VISIBLE);
                break;
            case 6:
                sheet.findViewById(com.alrorio.hdownload.R.id.remove_file).setVisibility(View.VISIBLE);
                sheet.findViewById(com.alrorio.hdownload.R.id.restart_file).setVisibility(View.VISIBLE);
                sheet.findViewById(com.alrorio.hdownload.R.id.pause_file).setVisibility(View.VISIBLE);
                sheet.findViewById(com.alrorio.hdownload.R.id.rename_file).setVisibility(View.VISIBLE);
                break;
            default:
                sheet.findViewById(com.alrorio.hdownload.R.id.pause_file).setVisibility(View.VISIBLE);
                sheet.findViewById(com.alrorio.hdownload.R.id.remove_file).setVisibility(View.VISIBLE);
                break;
        }

        // Listeners are attached to every sheet item whether or not it is shown. Each one acts on
        // the position captured at the long press and then closes the sheet.
        LinearLayout renameFile = (LinearLayout) sheet.findViewById(com.alrorio.hdownload.R.id.rename_file);
        renameFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(position);
                sheet.dismiss();
            }
        });

        LinearLayout propertyFile = (LinearLayout) sheet.findViewById(com.alrorio.hdownload.R.id.property_file);
        propertyFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProperties(position);
                sheet.dismiss();
            }
        });

        LinearLayout removeFile = (LinearLayout) sheet.findViewById(com.alrorio.hdownload.R.id.remove_file);
        removeFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveDialog(position);
                sheet.dismiss();
            }
        });

        LinearLayout retryFile = (LinearLayout) sheet.findViewById(com.alrorio.hdownload.R.id.restart_file);
        retryFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through restartTask, which repeats the network, storage and space checks
                // before resetting the task.
                restartTask(position);
                sheet.dismiss();
            }
        });

        LinearLayout pauseFile = (LinearLayout) sheet.findViewById(com.alrorio.hdownload.R.id.pause_file);
        pauseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause item calls onToggle, which sends the type 3 intent and sets state 2
                // locally.
                onToggle(position);
                sheet.dismiss();
            }
        });

        LinearLayout resumeFile = (LinearLayout) sheet.findViewById(com.alrorio.hdownload.R.id.resume_file);
        resumeFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resume item calls onPause, which sends the type 2 intent or shows the
                // non-resumable warning first.
                onPause(position);
                sheet.dismiss();
            }
        });

        LinearLayout shareFile = (LinearLayout) sheet.findViewById(com.alrorio.hdownload.R.id.share_file);
        shareFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		/*start share url*/
                String shareBody = download.getUrl();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(com.alrorio.hdownload.R.string.file_sharing));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                getActivity().startActivity(Intent.createChooser(sharingIntent, "Share"));
                sheet.dismiss();
            }
        });
    }



    /**
     * Applies status broadcasts from the service to tasks by record id. State and progress changes
     * are written into the existing entries and shown by the adapter.notifyDataSetChanged() call after the switch.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Three actions are told apart by case-insensitive comparison. Any other action is
            // ignored.
            if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.update.service")) {
                // A missing state extra reads as -1 and falls to the default branch, which returns
                // without refreshing. A missing id reads as 0.
                int state = intent.getIntExtra("state", -1);
                int id = intent.getIntExtra("id", 0);
                switch (state) {
                    case 1:
                        // States 1, 4, 5 and 6 only set the state on the first entry with this
                        // record id and then stop searching.
                        for (int i = 0; i < tasks.size(); i++) {
                            if (id == tasks.get(i).getRecordId()) {
                                tasks.get(i).setState(1);
                                break;
                            }
                        }
                        break;
                    case 3:
                        // Progress extras default to 0 when absent, so a bare state 3 broadcast
                        // zeroes the entry's displayed progress.
                        long currentSize = intent.getLongExtra("current_size", 0);
                        int timeRest = intent.getIntExtra("time_rest", 0);
                        int percent = intent.getIntExtra("percent", 0);
                        int totalTime=intent.getIntExtra("total_time_spended", 0);
                        int speed=intent.getIntExtra("speed", 0);
                        // This loop has no break, so every entry carrying the id gets the new
                        // progress values.
                        for (int i = 0; i < tasks.size(); i++) {
                            if (id == tasks.get(i).getRecordId()) {
                                tasks.get(i).setState(3);
                                tasks.get(i).setCurrentSize(currentSize);
                                tasks.get(i).setTimeRest(timeRest);
                                tasks.get(i).setPercent(percent);
                                tasks.get(i).setSpeed(speed);
                                tasks.get(i).setTotalTimeSpent(totalTime);
                            }

                        }
                        LogUtils.logDebug(logTag, "update" + tasks.size());
                        break;
                    case 4:
                        for (int i = 0; i < tasks.size(); i++) {
                            if (id == tasks.get(i).getRecordId()) {
                                tasks.get(i).setState(4);
                                break;
                            }
                        }
                        break;
                    case 5:
                        for (int i = 0; i < tasks.size(); i++) {
                            if (id == tasks.get(i).getRecordId()) {
                                tasks.get(i).setState(5);
                                break;
                            }
                        }
                        break;
                    case 6:
                        for (int i = 0; i < tasks.size(); i++) {
                            if (id == tasks.get(i).getRecordId()) {
                                tasks.get(i).setState(6);
                                break;
                            }
                        }
                        break;
                    case 7:
                        // removeTaskById refreshes the view itself, so this returns instead of
                        // reaching adapter.notifyDataSetChanged().
                        removeTaskById(id);
                        return;
                    default:
                        return;
                }
                // Changed entries are the same objects held by visibleTasks, so one notify shows
                // the new state without rebuilding any filter.
                adapter.notifyDataSetChanged();
            } else if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.add")) {
                // The add action reloads the task by id from the repository. addTask then appends
                // it to tasks and reapplies the stored type filter.
                int id = intent.getIntExtra("id", 0);
                LogUtils.logDebug(logTag, "ACTION_ADD" + id);
                DownloadInfo download = downloadRepository.getTask(id);
                addTask(download);
            }else if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.update.interface")) {
                int id = intent.getIntExtra("id", 0);
                // Same handling as the add branch: the task is read from the repository and
                // appended through addTask.
                DownloadInfo download = downloadRepository.getTask(id);
                addTask(download);
            }
        }
    }

    private void registerDownloadReceiver() {
        // The filter lists two actions, update.service and add. It is registered on the activity,
        // so onDestroyView must unregister through the same activity.
        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alrorio.hdownload.utils.constant.update.service");
        intentFilter.addAction("com.alrorio.hdownload.utils.constant.add");
        getActivity().registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Drops any name, date or type filter and shows tasks in their current order.
     */
    private void refreshVisibleTasks() {
        // Clearing and refilling the same list object keeps the list passed to the adapter
        // current, with tasks in their present order.
        visibleTasks.clear();
        visibleTasks.addAll(tasks);
    }



    private void showHistoryDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setTitle(getString(com.alrorio.hdownload.R.string.action_history));
        builder.setView(com.alrorio.hdownload.R.layout.dialog_history);
        final android.support.v7.app.AlertDialog dialog = builder.show();
        // Each history entry maps to a period code for filterByDate: today 1, this week 2, this
        // month 3, all time 4. Missing views are skipped.
        View todayView=dialog.findViewById(com.alrorio.hdownload.R.id.history_today);
        if (todayView != null) {
            todayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterByDate(1);
                    dialog.dismiss();
                }
            });
        }
        View thisWeekView=dialog.findViewById(com.alrorio.hdownload.R.id.history_this_week);
        if (thisWeekView!= null) {
            thisWeekView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterByDate(2);
                    dialog.dismiss();
                }
            });
        }
        View thisMonthView =dialog.findViewById(com.alrorio.hdownload.R.id.history_this_month);
        if (thisMonthView != null) {
            thisMonthView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterByDate(3);
                    dialog.dismiss();
                }
            });
        }
        View allTimeView=dialog.findViewById(com.alrorio.hdownload.R.id.history_all_time);
        if (allTimeView != null) {
            allTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterByDate(4);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Applies and remembers the file type filter
     */
    public void setFilterType(int type) {
        // filterByType does not read filterType, so storing the value after applying it changes
        // nothing for this call.
        filterByType(type);
        filterType=type;
    }

    /**
     * Allows filtering tasks by date
     *
     * @param period can be every day, week, month or every
     */
    public void filterByDate(int period) {
        // The list is cleared before the switch, so any period other than 1 to 4 leaves the screen
        // empty.
        visibleTasks.clear();
        switch (period) {
            case 1:
                for (int i = 0; i < tasks.size(); i++) {
                    // Dates are compared as strings with compareToIgnoreCase against
                    // AppUtils.formatPeriodStart(period). A task is kept when its date string
                    // sorts at or after that start string. Tasks with no date are never kept.
                    if (tasks.get(i).getDate() != null && tasks.get(i).getDate()
                            .compareToIgnoreCase(AppUtils.formatPeriodStart(1)) >= 0) {
                        visibleTasks.add(tasks.get(i));
                    }
                }
                break;
            case 2:
                for (int i = 0; i < tasks.size(); i++) {
                    if (tasks.get(i).getDate() != null && tasks.get(i).getDate()
                            .compareToIgnoreCase(AppUtils.formatPeriodStart(2)) >= 0) {
                        visibleTasks.add(tasks.get(i));
                    }
                }
                break;
            case 3:
                for (int i = 0; i < tasks.size(); i++) {
                    if (tasks.get(i).getDate() != null && tasks.get(i).getDate()
                            .compareToIgnoreCase(AppUtils.formatPeriodStart(3)) >= 0) {
                        visibleTasks.add(tasks.get(i));
                    }
                }
                break;
            case 4:
                // Period 4 shows every task by rebuilding from tasks, the same as clearing all
                // filters.
                refreshVisibleTasks();
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Allows filtering tasks by file type
     *
     * @param type the file type to show, 0 shows all tasks
     */
    public void filterByType(int type) {
        // A type of 0 shows every task. Otherwise a task is kept only when getFileType() equals
        // type exactly.
        if (type == 0) {
            refreshVisibleTasks();
        } else {
            visibleTasks.clear();
            for (int i = 0; i < tasks.size(); i++) {
                // For example, with type 2 only entries whose getFileType() returns 2 stay
                // visible. The name and date filters are not combined with this one.
                if (tasks.get(i).getFileType() == type) {
                    visibleTasks.add(tasks.get(i));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void removeFromList(int position) {
        // Removes the record from the repository and from tasks only. visibleTasks is left as it
        // is, so later positions in the same delete loop still point at the right entries. The
        // caller must refresh the list and notify the adapter.
        DownloadInfo download = visibleTasks.get(position);
        downloadRepository.deleteTask(download.getRecordId());
        tasks.remove(download);
    }

    public void removeWithFile(int position) {
        // Same as removeFromList, but the file at saveAddress plus name is deleted first when it
        // exists. The caller still has to refresh the list and notify the adapter.
        DownloadInfo download = visibleTasks.get(position);
        File file=new File(download.getSaveAddress(),download.getName());
        if(file.exists()){
            file.delete();
        }
        downloadRepository.deleteTask(download.getRecordId());
        tasks.remove(download);
    }

    public void sortTasks(int sortType){
        // Sorts tasks in place with AppUtils comparators: 1 and 2 use TypeAsc and TypeDesc, 3 and
        // 4 SizeAsc and SizeDesc, 5 and 6 NameAsc and NameDesc. Other codes keep the current
        // order.
        switch (sortType){
            case 1:
                Collections.sort(tasks, new AppUtils.TypeAscComparator());
                break;

            case 2:
                Collections.sort(tasks, new AppUtils.TypeDescComparator());
                break;

            case 5:
                Collections.sort(tasks, new AppUtils.NameAscComparator());
                break;

            case 6:
                Collections.sort(tasks, new AppUtils.NameDescComparator());
                break;

            case 3:
                Collections.sort(tasks, new AppUtils.SizeAscComparator());
                break;

            case 4:
                Collections.sort(tasks, new AppUtils.SizeDescComparator());
                break;

            default:
                break;
        }
        // The shown list is rebuilt from the sorted full list, which drops any name, date or type
        // filter in effect.
        refreshVisibleTasks();
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a dialog with detailed task information
     *
     * @param position item position in the list
     */
    private void showProperties(int position) {
        final DownloadInfo download = visibleTasks.get(position);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setTitle(com.alrorio.hdownload.R.string.dialog_property_title);
        builder.setView(com.alrorio.hdownload.R.layout.m_dialog_property);
        builder.setPositiveButton(com.alrorio.hdownload.R.string.alert_btn_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        // Fields are filled on the shown dialog. Each lookup is null-checked, so a view missing
        // from m_dialog_property is skipped instead of failing.
        final AppCompatDialog dialog = builder.show();
        TextView dialogName = (TextView) dialog.findViewById(com.alrorio.hdownload.R.id.dialog_property_name);
        TextView dialogUrl = (TextView) dialog.findViewById(com.alrorio.hdownload.R.id.dialog_property_url);
        TextView dialogSaveAddress = (TextView) dialog.findViewById(com.alrorio.hdownload.R.id.dialog_property_path);
        TextView dialogSize = (TextView) dialog.findViewById(com.alrorio.hdownload.R.id.dialog_property_size);
        TextView dialogCreateDate = (TextView) dialog.findViewById(com.alrorio.hdownload.R.id.dialog_property_date);

        if (dialogName != null) dialogName.setText(download.getName());
        if (dialogUrl != null) {
            dialogUrl.setText(download.getUrl());
        }
        if (dialogSaveAddress != null) dialogSaveAddress.setText(download.getSaveAddress());
        if (dialogCreateDate != null) dialogCreateDate.setText(download.getDate());
        // The byte count goes through StorageUtils.formatSize before it is shown.
        if (dialogSize != null)
            dialogSize.setText(StorageUtils.formatSize(download.getTotalSize()));
    }

    private void showRemoveDialog(final int position) {
        // The task is captured when the dialog opens, so both remove buttons act on that object
        // even if the list changes before a click.
        final DownloadInfo download = visibleTasks.get(position);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setTitle(com.alrorio.hdownload.R.string.alert_title_remove);
        builder.setNegativeButton(com.alrorio.hdownload.R.string.action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNeutralButton(com.alrorio.hdownload.R.string.alert_remove_in_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        downloadRepository.deleteTask(download.getRecordId());
                        // The entry is removed from tasks with List.remove(Object) using the
                        // captured object. The shown list is then rebuilt, which clears any active
                        // filter.
                        tasks.remove(download);
                        refreshVisibleTasks();
                        adapter.notifyDataSetChanged();
                        Intent broadcast = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                        getActivity().sendBroadcast(broadcast);
                    }
                })
                .setPositiveButton(com.alrorio.hdownload.R.string.alert_remove_with_file, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The file is removed before the record. A missing file is skipped and the
                        // record is still deleted.
                        File file=new File(download.getSaveAddress(),download.getName());
                        if(file.exists()){
                            file.delete();
                        }
                        downloadRepository.deleteTask(download.getRecordId());
                        tasks.remove(download);
                        refreshVisibleTasks();
                        adapter.notifyDataSetChanged();
                        Intent broadcast = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                        getActivity().sendBroadcast(broadcast);
                    }
                });
        builder.show();
    }

    /**
     * Shows the dialog in which you can rename a file
     *
     * @param position item position in the list
     */
    private void showRenameDialog(final int position) {
        // The input starts with the current name, so an unchanged OK press renames the file to its
        // own name.
        final DownloadInfo download = visibleTasks.get(position);
        final EditText input = new EditText(getContext());
        input.setText(download.getName());
        input.setLayoutParams(new  LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setView(input);
        builder.setTitle(com.alrorio.hdownload.R.string.action_rename);
        builder.setNegativeButton(com.alrorio.hdownload.R.string.action_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setPositiveButton(com.alrorio.hdownload.R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The rename on disk is attempted only when the old file exists. When it
                        // fails, the stored name stays; the input is taken as typed.
                        String newName=input.getText().toString();
                        File fileName=new File(download.getSaveAddress(),download.getName());
                        File newFileName=new File(download.getSaveAddress(),newName);
                        // For example, renaming "a.zip" to "b.zip" moves the file within the same
                        // save folder first. If "a.zip" is missing, only the stored record is
                        // renamed.
                        if(fileName.exists() && !fileName.renameTo(newFileName)){
                            return;
                        }
                        download.setName(newName);
                        downloadRepository.updateTask(download);
                        // The same object already sits at this position, so the set keeps the list
                        // unchanged while the notify shows the new name.
                        visibleTasks.set(position, download);
                        adapter.notifyDataSetChanged();
                    }
                });

        builder.show();
    }


    /**
     * Removes the task with the given id from the list.
     * @param id the id of the task
     */
    private void removeTaskById(int id) {
        // Only the first entry with the id is removed. The break right after remove stops the
        // for-each iterator from advancing over a modified list, which would throw
        // ConcurrentModificationException.
        for (DownloadInfo download : tasks) {
            if (download.getRecordId() == id) {
                tasks.remove(download);
                refreshVisibleTasks();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Acts on the adapter's selected positions. Every button ends selection mode, and cancel also
     * keeps every item.
     */
    private void showDeleteSelectedDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setTitle(com.alrorio.hdownload.R.string.alert_title_remove);
        builder.setNegativeButton(com.alrorio.hdownload.R.string.action_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        })
                .setNeutralButton(com.alrorio.hdownload.R.string.alert_remove_in_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Item state is reset before the selected positions are read. Those
                        // positions are then used against visibleTasks.
                        adapter.resetItemState();
                        List<Integer> selectedItemPositions =
                                adapter.getSelectedItems();
                        // removeFromList changes only tasks, so every selected position still
                        // indexes the unchanged visibleTasks during the loop.
                        for (int j = selectedItemPositions.size() - 1; j >= 0; j--) {
                            removeFromList(selectedItemPositions.get(j));
                        }
                        // After all removals the shown list is rebuilt once from the shortened
                        // full list.
                        refreshVisibleTasks();
                        adapter.clearLastPressed();
                        adapter.notifyDataSetChanged();
                        Intent broadcast = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                        getActivity().sendBroadcast(broadcast);
                        // Finishing the mode runs onDestroyActionMode, which clears the selections
                        // and sets actionMode to null.
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                    }
                })
                .setPositiveButton(com.alrorio.hdownload.R.string.alert_remove_with_file, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        adapter.resetItemState();
                        List<Integer> selectedItemPositions =
                                adapter.getSelectedItems();
                        for (int j = selectedItemPositions.size() - 1; j >= 0; j--) {
                            // As in the neutral branch, each file and record is removed by a
                            // position in the not-yet-rebuilt visibleTasks.
                            removeWithFile(selectedItemPositions.get(j));
                        }
                        refreshVisibleTasks();
                        adapter.clearLastPressed();
                        adapter.notifyDataSetChanged();
                        Intent broadcast = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                        getActivity().sendBroadcast(broadcast);
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                    }
                });
        builder.show();



    }

    /**
     * Toggle the selection state of an item.
     * <p/>
     * If the item was the last one in the selection and is unselected, the selection is stopped.
     * Note that the selection must already be started (actionMode must not be null).
     *
     * @param position Position of the item to toggle the selection state
     */
    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedCount();

        // Deselecting the last item ends the mode. Otherwise the title shows the count, for
        // example "3" with three items selected.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Handles the contextual bar for multi-select. Its only action, delete, opens
     * showDeleteSelectedDialog.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // menu_action_mode supplies the delete item. Returning true lets the mode start.
            mode.getMenuInflater().inflate(com.alrorio.hdownload.R.menu.menu_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed when the mode is invalidated.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only action_delete is handled and consumed. Other items return false, leaving them
            // to the framework.
            switch (item.getItemId()) {
                case com.alrorio.hdownload.R.id.action_delete:
                    showDeleteSelectedDialog();
                    return true;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs when selection mode ends. actionMode is set to null so the next icon press
            // starts a fresh mode. resetItemState is posted to the RecyclerView, so it runs after
            // this callback returns.
            adapter.clearSelections();
            actionMode = null;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.resetItemState();
                }
            });
        }
    }
}
