/*
 * Shows the stored download records whose state is 7 and lets the user search, filter, sort, open,
 * rename, inspect, share, remove or restart them. The full set lives in downloadList.
 * displayedList is the filtered or sorted view that the FinishedAdapter draws, and every filter,
 * sort and delete rebuilds it from downloadList. Positions from the adapter callbacks, the bottom
 * sheet and the selection action mode index displayedList, so it must match what the list shows
 * when they are used. Removals update the database and downloadList, then send a delete-update
 * broadcast. A receiver registered with each created view appends records when an update broadcast
 * reports state 7.
 */
package com.alrorio.hdownload.gui.fragment;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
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
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.database.TaskDatabase;
import app.download.model.ChunkInfo;
import app.download.model.DownloadInfo;
import app.download.util.LogUtils;
import app.download.util.StorageUtils;
import app.ui.adapter.FinishedAdapter;
import app.util.AppUtils;

import app.download.core.view.toast.ToastUtils;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.bussiness.DownloadService;
import com.alrorio.hdownload.lightning.app.BrowserApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the adapter's listener: a tap opens the file, a long press opens the options sheet, and
 * a selection starts or extends the contextual action mode.
 */
public class DownloadListFragment extends Fragment implements FinishedAdapter.FinishedListener {

    private static final String TAG = DownloadListFragment.class.getSimpleName();
    /**
     * Holds the contextual action mode while one is showing, and null otherwise.
     */
    private ActionMode actionMode;
    /**
     * Built in onCreateView over the displayedList instance itself, so clearing and refilling that
     * list and then calling notifyDataSetChanged is how the screen is updated.
     */
    private FinishedAdapter adapter;
    private DownloadReceiver downloadReceiver;
    private RecyclerView recyclerView;

    /**
     * Last type code passed to setFilterType, reapplied by addDownload. Code 0 means no type
     * filter.
     */
    private int filterType = 0;
    /**
     * Assigned in onCreate only when the application context is a BrowserApp.
     */
    private TaskDatabase downloadDao;
    /**
     * Never replaced, only cleared and refilled, because the adapter keeps a reference to this
     * exact list.
     */
    private List<DownloadInfo> displayedList = new ArrayList<>();
    /**
     * Master list loaded in onCreate. Every filter, search and sort starts from it, so it must
     * hold every record the screen can show.
     */
    private List<DownloadInfo> downloadList;
    private ActionModeCallback actionModeCallback;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The receiver was registered on the activity, so it is unregistered here. Otherwise the
        // activity would keep delivering broadcasts to a receiver tied to a fragment without a
        // view.
        getActivity().unregisterReceiver(downloadReceiver);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without a container nothing is inflated, and neither the receiver nor the adapter is
        // created.
        if (viewGroup == null) return null;

        // A new receiver is registered each time a view is created, and onDestroyView() unregisters it. With
        // no container the method returns before registering anything.
        registerUpdateReceiver();
        View view = layoutInflater.inflate(R.layout.m_fragment, viewGroup, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.list_item_fragment);
        // Fills displayedList with every record before the adapter is built, so a new view starts
        // unfiltered whatever filterType holds.
        refreshDisplayedList();
        adapter = new FinishedAdapter(getActivity(), displayedList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onSelect(int position) {
        // An action mode is started only when none is held. ActionModeCallback's onDestroyActionMode sets this
        // field back to null, so the next selection starts a fresh one.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        // Runs after the mode exists, because toggleSelection writes the selected count into the
        // mode's title or finishes it.
        toggleSelection(position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
        // The search item's action view is expected to be a support SearchView, which the cast
        // requires.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // "search" is the SearchManager service name. The searchable configuration is looked up
        // for this activity's component.
        searchView.setSearchableInfo(((SearchManager)
                getActivity().getSystemService("search")).getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Filters on submit and on every keystroke, so results follow the text as it is
                // typed.
                filterByQuery(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                filterByQuery(s);
                // Returning false on text change leaves the SearchView's default handling in
                // place, while submit returns true to mark the query as handled here.
                return false;
            }
        });
    }

    /**
     * Appends to the master list and reapplies the stored type filter. A new record is shown only
     * if it matches filterType: with filterType 2, a record of type 3 is stored but not displayed.
     * Any search or date filter is dropped.
     */
    public void addDownload(DownloadInfo downloadInfo) {
        downloadList.add(downloadInfo);
        filterByType(filterType);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_sort:
                showSortDialog();
                return true;
            case R.id.action_history:
                showHistoryDialog();
                return true;
            case R.id.action_delete_all:
                showDeleteAllDialog();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected would not be invoked for
        // this fragment.
        setHasOptionsMenu(true);
        if (getActivity().getApplicationContext() instanceof BrowserApp) {
            downloadDao = ((BrowserApp) getActivity().getApplicationContext()).getHistoryDatabase();
        }
        // Loads the records with state 7, the same state DownloadReceiver accepts. onCreate runs
        // before onCreateView, so downloadList is ready when refreshDisplayedList first reads it.
        downloadList = downloadDao.getTasksByState(7);
        // Created once per fragment and reused for each action mode that onSelect starts.
        actionModeCallback = new ActionModeCallback();
    }

    /**
     * Case-sensitive substring match on the file name, always starting from downloadList, so any
     * type or date filter is replaced. For example, "mp3" matches "song.mp3" but not "SONG.MP3". A
     * null or empty query shows every record again.
     */
    public void filterByQuery(String query) {
        if (query != null && !query.equals("")) {
            displayedList.clear();
            for (int i = 0; i < downloadList.size(); i++) {
                if (downloadList.get(i).getName().contains(query)) {
                    displayedList.add(downloadList.get(i));
                }

            }
        } else {
            refreshDisplayedList();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOpen(int position) {
        // The position indexes displayedList, the list the adapter is showing.
        DownloadInfo downloadInfo = displayedList.get(position);
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        // The file is expected at save address plus "/" plus name, the same place rename and
        // delete use.
        File file = new File(downloadInfo.getSaveAddress() + "/" + downloadInfo.getName());
        if (file.exists()) {
            // Takes the text after the last dot as the extension. With no dot, lastIndexOf gives
            // -1, so the whole name is used, for example "readme" for "readme".
            String type = downloadInfo.getName().substring(downloadInfo.getName().lastIndexOf(".") + 1);
            // MimeTypeMap returns null for an extension it does not know, and the intent is then
            // sent with a null type.
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
            intent.setDataAndType(Uri.fromFile(file), mime);
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

            // The chooser is shown only when at least one installed activity resolves the intent.
            // Otherwise nothing visible happens.
            if (list.size() > 0) {
                LogUtils.logDebug(TAG, "some apps can handle this file");
                getActivity().startActivity(Intent.createChooser(intent,
                        getActivity().getResources().getString(R.string.alert_title_choice)));
            }
        } else {
            LogUtils.logDebug(TAG, "missing files");
            // The record exists but its file does not, so the dialog offers a restart that
            // downloads it again into the same place.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle(R.string.alert_title_missing_file);
            builder.setMessage(R.string.alert_content_missing_file);
            builder.setNegativeButton(R.string.alert_btn_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ToastUtils.show(getActivity(), R.string.alert_content_choice);
                }
            });
            builder.setPositiveButton(R.string.menu_bottom_restart, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Uses the position captured when the dialog was built. restartDownload
                    // re-reads displayedList at that index.
                    restartDownload(position);
                }
            });
            builder.show();
        }
    }

    @Override
    public void onLongPress(final int position) {
        // Only the share handler uses this captured record. The other handlers pass the position
        // on, and each target method looks the record up again.
        final DownloadInfo download = displayedList.get(position);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        // Each option below is found by id and wired only if the layout has it. Every handler
        // except open also dismisses the sheet.
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_finish);
        bottomSheetDialog.show();
        bottomSheetDialog.setCancelable(true);
        LinearLayout linearLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.open_file);
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onOpen(position);
                }
            });
        }

        linearLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.rename_file);
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showRenameDialog(position);
                    bottomSheetDialog.dismiss();
                }
            });
        }
        linearLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.property_file);
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showPropertyDialog(position);
                    bottomSheetDialog.dismiss();
                }
            });
        }
        linearLayout = (LinearLayout) bottomSheetDialog.findViewById(R.id.remove_file);
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showRemoveDialog(position);
                    bottomSheetDialog.dismiss();
                }
            });
        }

        LinearLayout restartFile = (LinearLayout) bottomSheetDialog.findViewById(R.id.restart_file);
        if (restartFile != null) {
            restartFile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    restartDownload(position);
                    bottomSheetDialog.dismiss();
                }
            });
        }

        LinearLayout shareFile = (LinearLayout) bottomSheetDialog.findViewById(R.id.share_file);
        if (shareFile != null) {
            shareFile.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Shares the source URL as plain text, not the downloaded file.
                    String url = download.getUrl();
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", getActivity().getResources().getString(R.string.file_sharing));
                    intent.putExtra("android.intent.extra.TEXT", url);
                    getActivity().startActivity(Intent.createChooser(intent, "Share"));
                    bottomSheetDialog.dismiss();
                }
            });
        }
    }

    /**
     * Filters first and then stores the type. When downloadList is null, filterByType returns
     * early, but the type is still stored for later addDownload calls.
     */
    public void setFilterType(int type) {
        filterByType(type);
        filterType = type;
    }

    public void filterByDateRange(int filter) {
        // The view is emptied before the null check, so with no master list the screen is left
        // empty without a redraw.
        displayedList.clear();
        if (downloadList == null) return;

        // Codes 1 to 3 keep records dated at or after AppUtils.formatPeriodStart of the same code,
        // and code 4 restores every record. Any other code leaves the list empty.
        switch (filter) {
            case 1:
                for (int i = 0; i < downloadList.size(); i++) {
                    // Dates are compared as strings, ignoring case, and records with a null date
                    // are skipped. The order is chronological only when both strings share one
                    // fixed-width format with the largest unit first.
                    if (downloadList.get(i).getDate() != null &&
                            downloadList.get(i).getDate().compareToIgnoreCase(AppUtils.formatPeriodStart(1)) >= 0) {
                        displayedList.add(downloadList.get(i));
                    }
                }
                break;
            case 2:
                for (int i = 0; i < downloadList.size(); i++) {
                    if (downloadList.get(i).getDate() != null &&
                            downloadList.get(i).getDate().compareToIgnoreCase(AppUtils.formatPeriodStart(2)) >= 0) {
                        displayedList.add(downloadList.get(i));
                    }
                }
                break;
            case 3:
                for (int i = 0; i < downloadList.size(); i++) {
                    if (downloadList.get(i).getDate() != null &&
                            downloadList.get(i).getDate().compareToIgnoreCase(AppUtils.formatPeriodStart(3)) >= 0) {
                        displayedList.add(downloadList.get(i));
                    }
                }
                break;
            case 4:
                refreshDisplayedList();
                break;
        }
        adapter.notifyDataSetChanged();
    }

    public void filterByType(int type) {
        if (downloadList == null) return;

        // Code 0 shows every record. Any other code keeps the records whose getFileType equals it,
        // so an unknown code gives an empty list.
        if (type == 0) {
            refreshDisplayedList();
        } else {
            displayedList.clear();
            for (int i = 0; i < downloadList.size(); i++) {
                // Null entries are skipped here, though refreshDisplayedList would copy them in.
                if (downloadList.get(i) != null && downloadList.get(i).getFileType() == type) {
                    displayedList.add(downloadList.get(i));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the database row and the master-list entry but leaves displayedList alone. The other
     * selected positions therefore stay valid during a batch, and the caller refreshes the view
     * once at the end.
     */
    public void deleteItem(int position) {
        DownloadInfo downloadInfo = displayedList.get(position);
        downloadDao.deleteTask(downloadInfo.getRecordId());
        // List.remove(Object) drops the first element equal to the record. displayedList is filled
        // from downloadList, so that is the entry the record came from.
        downloadList.remove(downloadInfo);
    }

    public void deleteItemWithFile(int position) {
        DownloadInfo info = displayedList.get(position);
        // The file path is built from the same save address and name as the record, and the row
        // goes whether or not a file was found.
        File file = new File(info.getSaveAddress(), info.getName());
        if (file.exists()) {
            file.delete();
        }
        downloadDao.deleteTask(info.getRecordId());
        downloadList.remove(info);
    }

    public void sortList(int type) {
        // Sorts the master list in place. Codes 1 to 6 each pick one AppUtils comparator, and any
        // other code keeps the current order. Collections.sort is stable, so equal keys keep their
        // earlier relative order.
        switch (type) {
            case 1:
                Collections.sort(downloadList, new AppUtils.TypeAscComparator());
                break;
            case 2:
                Collections.sort(downloadList, new AppUtils.TypeDescComparator());
                break;
            case 3:
                Collections.sort(downloadList, new AppUtils.SizeAscComparator());
                break;
            case 4:
                Collections.sort(downloadList, new AppUtils.SizeDescComparator());
                break;
            case 5:
                Collections.sort(downloadList, new AppUtils.NameAscComparator());
                break;
            case 6:
                Collections.sort(downloadList, new AppUtils.NameDescComparator());
                break;
        }
        // Rebuilds the view from the sorted master list, which also drops any active filter or
        // search.
        refreshDisplayedList();
        adapter.notifyDataSetChanged();
    }

    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedCount();
        // When the last selection is removed, finishing the mode triggers onDestroyActionMode,
        // which clears selections and resets the actionMode field.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            // Invalidate makes the action mode run onPrepareActionMode again after its title
            // changes.
            actionMode.invalidate();
        }
    }

    private void sendAddBroadcast(int id) {
        // This fragment's own receiver also registers this action, but handleUpdate acts only on
        // the update action, so the fragment ignores its own add broadcast.
        Intent intent = new Intent("com.alrorio.hdownload.utils.constant.add");
        intent.putExtra("id", id);
        getActivity().sendBroadcast(intent);
    }

    private void registerUpdateReceiver() {
        // A fresh receiver replaces the field each time. onDestroyView unregisters whichever one
        // is current.
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alrorio.hdownload.utils.constant.update.service");
        filter.addAction("com.alrorio.hdownload.utils.constant.add");
        getActivity().registerReceiver(downloadReceiver, filter);
    }

    private void refreshDisplayedList() {
        // Copies the whole master list, discarding any filter. displayedList is cleared in place
        // because the adapter holds it.
        displayedList.clear();
        displayedList.addAll(downloadList);
    }

    private void restartDownload(int position) {
        // Checks run in order: network, then mounted external storage, then free space at least
        // the record's total size. For example, 50 MB free for an 80 MB file shows the low-storage
        // toast, and nothing is changed on any failed check.
        DownloadInfo downloadInfo = displayedList.get(position);
        if (!AppUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(getActivity(), R.string.dialog_msg_no_internet_connection);
        } else if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtils.show(getActivity(), R.string.toast_sd_card_not_written);
        } else if (StorageUtils.getAvailableBytes() < downloadInfo.getTotalSize()) {
            ToastUtils.show(getActivity(), R.string.msg_low_storage_capacity);
        } else {
            // Clears state and every progress figure on the record and on each stored chunk, so
            // the download starts again from zero bytes.
            downloadInfo.setState(0);
            downloadInfo.setTotalTimeSpent(0);

            downloadInfo.setCurrentSize(0);

            downloadInfo.setPercent(0);
            downloadInfo.setSpeed(0);
            downloadInfo.setTimeRest(0);
            List<ChunkInfo> chunkInfos = downloadDao.getChunks(downloadInfo.getRecordId());
            for (int i = 0; i < chunkInfos.size(); i++) {
                chunkInfos.get(i).setCurrentSize(0);
                downloadDao.updateChunk(chunkInfos.get(i));
            }
            // The reset record and chunks are saved before the service is started with only the
            // record id.
            downloadDao.updateTask(downloadInfo);

            // With its state no longer 7, the record leaves this list. It can come back through
            // DownloadReceiver once an update broadcast reports state 7 for it.
            downloadList.remove(downloadInfo);
            refreshDisplayedList();
            adapter.notifyDataSetChanged();

            //启动下载
            startDownloadService(downloadInfo.getRecordId());
            //发送添加任务广播
            sendAddBroadcast(downloadInfo.getRecordId());
        }
    }

    private void startDownloadService(int id) {
        // Explicit intent to DownloadService carrying the add action and the record id.
        Intent intent = new Intent(getContext(), DownloadService.class);
        intent.setAction("com.alrorio.hdownload.utils.constant.add");
        intent.putExtra("id", id);
        getActivity().startService(intent);
    }

    private void showDeleteAllDialog() {
        // Nothing is shown until onCreate has loaded the master list.
        if (downloadList == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.alert_title_remove);
        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Removes every record in downloadList from the database, not only those currently
        // displayed, then empties the list. The files are kept.
        builder.setNeutralButton(R.string.alert_remove_in_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                DownloadInfo info;
                // Walks from the end, though the loop only reads, since the list is cleared in one
                // step afterwards.
                for (int j = downloadList.size() - 1; j >= 0; j--) {
                    info = downloadList.get(j);
                    downloadDao.deleteTask(info.getRecordId());
                }
                downloadList.clear();
                refreshDisplayedList();
                adapter.notifyDataSetChanged();
                // Tells listeners of this action that records were deleted.
                Intent inte = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                getActivity().sendBroadcast(inte);
            }
        });
        // Same as removing from the list, but also deletes each record's file when it exists at
        // save address plus name.
        builder.setPositiveButton(R.string.alert_remove_with_file, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                DownloadInfo info;
                for (int j = downloadList.size() - 1; j >= 0; j--) {
                    info = downloadList.get(j);
                    File file = new File(info.getSaveAddress(), info.getName());
                    if (file.exists()) {
                        file.delete();
                    }
                    downloadDao.deleteTask(info.getRecordId());
                }

                downloadList.clear();
                refreshDisplayedList();
                adapter.notifyDataSetChanged();
                Intent in = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                getActivity().sendBroadcast(in);
            }
        });
        builder.show();
    }

    private void showDeleteSelectedDialog() {
        // Returns without a dialog only when the adapter reports no selection list at all. An
        // empty list still opens the dialog.
        if (adapter.getSelectedItems() == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.alert_title_remove);
        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel also ends the selection mode, and its destroy callback clears the
                // selections.
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });
        builder.setNeutralButton(R.string.alert_remove_in_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Item state is reset before the selected positions are read. They are positions
                // in displayedList, which stays unchanged until the loop ends.
                adapter.resetItemState();
                List<Integer> integerList = adapter.getSelectedItems();
                // Deletes from the last selected entry back to the first. Since deleteItem leaves
                // displayedList alone, each remaining position still points at its own record.
                for (int j = integerList.size() - 1; j >= 0; j--) {
                    deleteItem(integerList.get(j));
                }
                refreshDisplayedList();
                adapter.clearLastPressed();
                adapter.notifyDataSetChanged();
                Intent in = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                getActivity().sendBroadcast(in);
                if (actionMode != null) {
                    // Finishing the mode clears the adapter's selection and sets actionMode back
                    // to null.
                    actionMode.finish();
                }
            }
        });
        builder.setPositiveButton(R.string.alert_remove_with_file, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                adapter.resetItemState();
                List<Integer> integerList = adapter.getSelectedItems();
                for (int j = integerList.size() - 1; j >= 0; j--) {
                    // Same batch as above, but deleteItemWithFile also deletes each file.
                    deleteItemWithFile(integerList.get(j));
                }
                refreshDisplayedList();
                adapter.clearLastPressed();
                adapter.notifyDataSetChanged();
                Intent in = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                getActivity().sendBroadcast(in);
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });
        builder.show();
    }

    private void showHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.action_history));
        builder.setView(R.layout.dialog_history);

        // Buttons are looked up after show, because the dialog's content view exists only once it
        // has been shown.
        final AlertDialog dialog = builder.show();
        if (dialog.findViewById(R.id.history_today) != null) {
            dialog.findViewById(R.id.history_today).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option passes one code to filterByDateRange: 1, 2 and 3 for the
                    // periods, 4 for every record.
                    filterByDateRange(1);
                    dialog.dismiss();
                }
            });
        }
        if (dialog.findViewById(R.id.history_this_week) != null) {
            dialog.findViewById(R.id.history_this_week).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterByDateRange(2);
                    dialog.dismiss();
                }
            });
        }
        if (dialog.findViewById(R.id.history_this_month) != null) {
            dialog.findViewById(R.id.history_this_month).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterByDateRange(3);
                    dialog.dismiss();
                }
            });
        }
        if (dialog.findViewById(R.id.history_all_time) != null) {
            dialog.findViewById(R.id.history_all_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterByDateRange(4);
                    dialog.dismiss();
                }
            });
        }
    }

    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.sorting_options));
        builder.setView(R.layout.dialog_sort);
        // Each button below passes one code from 1 to 6 to sortList, which maps it to a
        // comparator. Unlike the history dialog, these lookups have no null checks, so the layout
        // must contain every id.
        final AlertDialog dialog = builder.show();
        dialog.findViewById(R.id.sort_date_de).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortList(6);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.sort_date_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortList(5);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.sort_name_de).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortList(2);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.sort_name_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortList(1);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.sort_size_de).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortList(4);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.sort_size_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortList(3);
                dialog.dismiss();
            }
        });
    }

    private void showPropertyDialog(int index) {
        // The record is read once by position when the dialog opens, and its current values fill
        // the fields.
        final DownloadInfo downloadInfo = displayedList.get(index);
        AlertDialog.Builder fileInfoDialog = new AlertDialog.Builder(getContext());
        fileInfoDialog.setTitle(R.string.dialog_property_title);
        fileInfoDialog.setView(R.layout.m_dialog_property);
        fileInfoDialog.setPositiveButton(R.string.alert_btn_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Text views are looked up after show, when the content view exists, and each is filled
        // only if the layout has it.
        AppCompatDialog dialog = fileInfoDialog.show();
        TextView txtName = (TextView) dialog.findViewById(R.id.dialog_property_name);
        TextView txtUrl = (TextView) dialog.findViewById(R.id.dialog_property_url);
        TextView txtSaveAddress = (TextView) dialog.findViewById(R.id.dialog_property_path);
        TextView txtFileSize = (TextView) dialog.findViewById(R.id.dialog_property_size);
        TextView txtDate = (TextView) dialog.findViewById(R.id.dialog_property_date);

        if (null != txtName) {
            txtName.setText(downloadInfo.getName());
        }

        if (null != txtUrl) {
            txtUrl.setText(downloadInfo.getUrl());
        }

        if (null != txtSaveAddress) {
            txtSaveAddress.setText(downloadInfo.getSaveAddress());
        }

        if (null != txtDate) {
            txtDate.setText(downloadInfo.getDate());
        }
        if (null != txtFileSize) {
            // The total size is formatted by StorageUtils rather than shown as raw bytes.
            txtFileSize.setText(StorageUtils.formatSize(downloadInfo.getTotalSize()));
        }
    }

    private void showRemoveDialog(int position) {
        // Captures the record, not the position, so the buttons remove this record even if the
        // view changes while the dialog is open.
        final DownloadInfo downloadInfo = displayedList.get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.alert_title_remove);
        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setNeutralButton(R.string.alert_remove_in_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                downloadDao.deleteTask(downloadInfo.getRecordId());
                // Removes the first element of the master list that equals the captured record,
                // then rebuilds the view, which drops any filter.
                downloadList.remove(downloadInfo);
                refreshDisplayedList();
                adapter.notifyDataSetChanged();
                Intent intent = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                getActivity().sendBroadcast(intent);
            }
        });
        builder.setPositiveButton(R.string.alert_remove_with_file, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Deletes the file if present, then removes the record just as the neutral button
                // does.
                File file = new File(downloadInfo.getSaveAddress(), downloadInfo.getName());
                if (file.exists()) {
                    file.delete();
                }
                downloadDao.deleteTask(downloadInfo.getRecordId());
                downloadList.remove(downloadInfo);
                refreshDisplayedList();
                adapter.notifyDataSetChanged();
                Intent intent = new Intent("com.alrorio.hdownload.utils.constant.update.service.delete");
                getActivity().sendBroadcast(intent);
            }
        });
        builder.show();
    }

    private void showRenameDialog(final int position) {
        final DownloadInfo downloadInfo = displayedList.get(position);
        // The edit box starts with the current name, so the extension stays unless the user
        // changes it.
        final EditText editText = new EditText(getContext());
        editText.setText(downloadInfo.getName());
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(editText);
        builder.setTitle(R.string.action_rename);
        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String newName = editText.getText().toString();
                File sourceFile = new File(downloadInfo.getSaveAddress(), downloadInfo.getName());
                // The new name is kept in the same save folder. Only the file name changes.
                File file = new File(downloadInfo.getSaveAddress(), newName);
                // Only an existing file is renamed. When that rename fails, the stored name stays.
                if (sourceFile.exists() && !sourceFile.renameTo(file)) {
                    return;
                }
                // When no file exists, only the stored name changes, and the record then points at
                // the new name.
                downloadInfo.setName(newName);
                downloadDao.updateTask(downloadInfo);
                // Stores the same record object, already renamed, back at the position it had when
                // the dialog opened.
                displayedList.set(position, downloadInfo);
                adapter.notifyDataSetChanged();
            }
        });
        builder.show();
    }

    /**
     * Inner class, so it can read downloadDao and call addDownload on this fragment.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        private void handleUpdate(Intent intent) {
            // Reacts only to the update action with a state extra of exactly 7. A missing state
            // reads as -1 and is ignored.
            if (intent != null && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.update.service") &&
                    intent.getIntExtra("state", -1) == 7) {
                // A missing id reads as 0, and that id is then looked up in the database.
                int id = intent.getIntExtra("id", 0);
                DownloadInfo downloadInfo = downloadDao.getTask(id);
                // Appends and reapplies the current type filter on the main thread, where
                // onReceive runs for a receiver registered this way.
                addDownload(downloadInfo);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            handleUpdate(intent);
        }
    }

    /**
     * Drives the selection mode: it inflates the delete menu, routes delete to the confirmation
     * dialog, and undoes the selection when the mode ends.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Selections are cleared and the field is reset first, so the next onSelect starts a
            // new mode.
            adapter.clearSelections();
            DownloadListFragment.this.actionMode = null;
            // Posting queues the reset on the view's thread, so it runs after the current callback
            // and list update have finished.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.resetItemState();
                }
            });
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.action_delete:
                    showDeleteSelectedDialog();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returns false because nothing in the mode or its menu changes when it is prepared
            // again.
            return false;
        }

    }
}
