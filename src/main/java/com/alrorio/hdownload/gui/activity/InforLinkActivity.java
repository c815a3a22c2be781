/*
 * Collects a download link, resolves its file name, size and multi-part support through a
 * LinkFetcher, then creates a download task and hands the new task id to DownloadService. Control
 * runs from onCreate or onNewIntent into fetchLinkInfo, whose callback fills the shared fields
 * url, fileName, fileSize, fileExtension, fileType, resumable and maxConnections. The Start and
 * Queue buttons later read those fields in startDownload, which checks storage and lets
 * TaskCreator store the task. Its ResultListener then broadcasts the id and sends it to the
 * service, either to start now or to wait in the queue.
 */
package com.alrorio.hdownload.gui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.download.core.browser.preference.AppPreferences;
import app.download.core.view.toast.ToastUtils;
import app.database.TaskCreator;
import app.database.TaskDatabase;
import app.download.info.LinkFetcher;
import app.download.info.LinkInfo;
import app.download.info.ResultListener;
import app.download.model.DownloadInfo;
import app.download.util.LogUtils;
import app.download.util.StoragePathUtils;
import app.download.util.StorageUtils;
import app.util.AppUtils;

import com.alrorio.hdownload.R;
import com.alrorio.hdownload.bussiness.DownloadService;
import com.alrorio.hdownload.lightning.app.BrowserApp;

import net.rdrei.android.dirchooser.DirectoryChooserActivity;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Screen for editing a link's name and target folder before it becomes a download task.
 */
public class InforLinkActivity extends AppCompatActivity {
    private static final String TAG = InforLinkActivity.class.getSimpleName();
    private EditText linkInput;
    private EditText nameInput;
    private EditText sizeInput;
    private EditText folderInput;
    private TextView errorMessage;
    private ProgressBar progressBar;
    private TextView getInfoButton;
    private TextView queueButton;
    private TextView startButton;
    private LinkFetcher linkFetcher;
    private String fileName;
    private String url;
    private String fileExtension;
    private long fileSize;
    private String sourceUri;
    private boolean resumable;
    /**
     * Starts at 7, the code categoryOf returns when no extension list matches; chooseFolderForType
     * maps 7 to the "other" folder.
     */
    private int fileType = 7;//OTHER as  firstly
    /**
     * Replaced in onCreate by the general folder preference, and later by a per-type folder or a
     * picked directory.
     */
    private String saveFolder = StorageUtils.rootDir;
    /**
     * Not assigned in this class; onCreate reads it right after the injection call at its top, so
     * it must be non-null by then.
     */
    AppPreferences settings;
    /**
     * Stays null unless the application context is a BrowserApp; hasEnoughSpace reads it without a
     * null check.
     */
    private TaskDatabase taskManager;
    /**
     * The configured thread count, lowered to 1 by fetchLinkInfo when the link does not report
     * multi-part support.
     */
    private int maxConnections;
    /**
     * Set once startDownload passes its checks; the Start button ignores later clicks while it is
     * true.
     */
    private boolean downloading = false;

    /**
     * Both are requested together by requestStoragePermission.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so the preference reads further down find settings filled.
        BrowserApp.getAppComponent().inject(InforLinkActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infor_input_link_activity);
        setEditorTitle();
        if (getApplicationContext() instanceof BrowserApp){
            taskManager = ((BrowserApp) getApplicationContext()).getHistoryDatabase();
        }
        linkInput = (EditText) findViewById(R.id.edLink);
        nameInput = (EditText) findViewById(R.id.edName);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_editor);
        errorMessage = (TextView) findViewById(R.id.tv_message_error);
        getInfoButton = (TextView) findViewById(R.id.btnGetInfor);
        TextView cancelButton = (TextView) findViewById(R.id.btnCancel);
        queueButton = (TextView) findViewById(R.id.btnQueue);
        startButton = (TextView) findViewById(R.id.btnStart);
        // Initial value only; fetchLinkInfo sets it again for each resolved link.
        maxConnections = settings.getDownloadThreadCount();
        folderInput = (EditText)findViewById(R.id.edt_folder);
        sizeInput = (EditText)findViewById(R.id.edSize);
        saveFolder = settings.getGeneralFolder();
        folderInput.setText(saveFolder);

        // On Lollipop or newer this opens the system document-tree picker with request code 42;
        // older versions open DirectoryChooserActivity with request code 1. onActivityResult tells
        // the two apart by code 1 and the result codes.
        folderInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (StoragePathUtils.isLollipopOrAbove()) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, 42);
                }
                else {
                    intent = new Intent(InforLinkActivity.this,
                            DirectoryChooserActivity.
                                    class);
                    intent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, DirectoryChooserConfig.builder().newDirectoryName("DirChooserSample").build());
                    InforLinkActivity.this.startActivityForResult(intent, 1);
                }
            }
        });

        // The folder icon opens the same pickers, with the same request codes, as the folder
        // field.
        findViewById(R.id.imv_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (StoragePathUtils.isLollipopOrAbove()) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    startActivityForResult(intent, 42);
                }
                else {
                    intent = new Intent(InforLinkActivity.this,
                            DirectoryChooserActivity.
                                    class);
                    intent.putExtra(DirectoryChooserActivity.EXTRA_CONFIG, DirectoryChooserConfig.builder().newDirectoryName("DirChooserSample").build());
                    InforLinkActivity.this.startActivityForResult(intent, 1);
                }
            }
        });

        downloading = false;

        // Queue calls startDownload with mode 1. If the target file already exists, a dialog
        // offers adding a number, renaming or overwriting. Overwrite keeps the name, and the
        // rename button only closes the dialog.
        queueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logDebug(TAG, "click queue ");
                // Read from the field so a name the user typed replaces the fetched one.
                fileName = nameInput.getText().toString();
                File destFile = new File(saveFolder, fileName);
                if (destFile.exists()) {
                    ToastUtils.show(InforLinkActivity.this, R.string.dialog_duplicate_title);
                    AlertDialog.Builder builder = new AlertDialog.Builder(InforLinkActivity.this);
                    builder.setTitle(R.string.dialog_duplicate_title);
                    builder.setNeutralButton(R.string.list_duplicate_add_num, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The new name comes from AppUtils.uniqueFileName, given the name
                            // without its extension, the stored extension and the folder.
                            fileName = AppUtils.uniqueFileName(AppUtils.stripExtension(fileName),
                                    fileExtension,
                                    saveFolder);
                            startDownload(1);
                        }
                    });
                    builder.setPositiveButton(R.string.list_duplicate_rename, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNegativeButton(R.string.list_duplicate_overwrite,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload(1);
                        }
                    });
                    builder.show();
                }else {
                    startDownload(1);
                }
            }
        });

        // A running fetch is cancelled before the screen closes.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkFetcher != null)
                    linkFetcher.cancel();
                finish();
            }
        });

        // Start uses mode 0 with the same duplicate check as Queue. The name is read before the
        // downloading check, so a second click still refreshes fileName.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = nameInput.getText().toString();
                if (downloading) {
                    return;
                }

                File destFile = new File(saveFolder, fileName);
                if (destFile.exists()) {
                    ToastUtils.show(InforLinkActivity.this, R.string.dialog_duplicate_title);
                    AlertDialog.Builder builder = new AlertDialog.Builder(InforLinkActivity.this);
                    builder.setTitle(R.string.dialog_duplicate_title);
                    builder.setNeutralButton(R.string.list_duplicate_add_num, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fileName = AppUtils.uniqueFileName(AppUtils.stripExtension(fileName),
                                    fileExtension,
                                    saveFolder);
                            startDownload(0);
                        }
                    });
                    builder.setPositiveButton(R.string.list_duplicate_rename, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setNegativeButton(R.string.list_duplicate_overwrite,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload(0);
                        }
                    });
                    builder.show();
                }else {
                    startDownload(0);
                }
            }
        });

        // The browser action carries the link in the "intent_url" extra and is fetched at once.
        // Any other intent uses its data string, which is fetched only when it is non-empty. url
        // is later replaced by the resolved info.getUrl().
        Intent intent = this.getIntent();
        if (intent != null  && intent.getAction() != null
                && intent.getAction().equalsIgnoreCase("com.alrorio.hdownload.utils.constant.start.from.browser")) {
            url = intent.getStringExtra("intent_url");
            linkInput.setText(url);
            fetchLinkInfo();
        }else if (intent != null){
            String link = intent.getDataString();
            if ((link != null) && (!link.equals(""))) {
                linkInput.setText(link);
                fetchLinkInfo();
            }
        }
        getInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchLinkInfo();
            }
        });

    }

    /**
     * Shows the progress bar and hides the action buttons until the callback reports. resumable is
     * reset so a previous link's value does not carry over if this fetch fails. The callback
     * writes fields directly but touches views only through runOnUiThread.
     */
    private void fetchLinkInfo() {
        progressBar.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        queueButton.setVisibility(View.GONE);
        String link = linkInput.getText().toString();
        resumable = false;

        LinkInfo.Callback cb = new LinkInfo.Callback() {
            @Override
            public void onLinkInfo(LinkInfo info) {
                url = info.getUrl();
                // Only the last path segment is kept, so a fetched name containing folders cannot
                // point outside saveFolder.
                fileName = lastPathSegment(info.getFileName());
                fileSize = info.getContentLength();
                // The extension is the text after the last dot, so "clip.final.mp4" gives "mp4".
                // With no dot, lastIndexOf returns -1 and the whole name becomes the extension, so
                // "README" gives "README".
                fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);
                fileType = categoryOf(fileExtension);
                // Only a value of exactly 1 marks the link resumable and keeps the configured
                // thread count; any other value forces a single connection.
                if (info.supportMultiParts == 1) {
                    resumable = true;
                    maxConnections = settings.getDownloadThreadCount();
                }else{
                    maxConnections = 1;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        nameInput.setText(fileName);
                        sizeInput.setText(StorageUtils.formatSize(fileSize));
                        progressBar.setVisibility(View.GONE);
                        getInfoButton.setVisibility(View.INVISIBLE);
                        startButton.setVisibility(View.VISIBLE);
                        queueButton.setVisibility(View.VISIBLE);
                        //choose folder default
                        if (settings.isAutoEnableFolder()){
                            chooseFolderForType(fileType);
                            folderInput.setText(saveFolder);
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                // The fetcher's error text is not displayed; a fixed invalid-URL message is shown
                // and the fetch button comes back.
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        getInfoButton.setVisibility(View.VISIBLE);
                        errorMessage.setVisibility(View.VISIBLE);
                        errorMessage.setText(R.string.msg_invalide_url);
                    }
                });
            }
        };
        // Cookies the WebView holds for this link and a fixed browser user-agent string are passed
        // to the fetcher.
        String cookies = CookieManager.getInstance().getCookie(link);
        String userAgent = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36";
        // A fetch still running for an earlier link is stopped first.
        if (linkFetcher != null)
            linkFetcher.cancel();
        linkFetcher = new LinkFetcher(link, cookies, userAgent, cb);
        linkFetcher.start();
    }

    /**
     * Cuts at the later of the last '/' or '\\'. "a/b\\c.zip" gives "c.zip", "dir/" gives an empty
     * string, a name with neither separator is returned whole, and null passes through.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    /**
     * The title is set only when an action bar exists.
     */
    private void setEditorTitle() {
        if (getSupportActionBar() != null) {
            setTitle("editor");
        }
    }

    /**
     * A fetch still running is cancelled when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
       if (linkFetcher != null)
           linkFetcher.cancel();
    }
    /**
     * Same link selection as onCreate, but returns early for a null intent or an empty data
     * string; otherwise it always re-fetches.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getAction().
                equalsIgnoreCase("com.alrorio.hdownload.utils.constant.start.from.browser")) {
            url = intent.getStringExtra("intent_url");
            linkInput.setText(url);
        }else if (intent != null){
            String link = intent.getDataString();
            if (link == null || link.equals("")) return;
            linkInput.setText(link);
        }else{
            return;
        }
        fetchLinkInfo();
    }

    /**
     * Type 3 maps to the add action and any other type to the queue action; the service receives
     * the task id in the "id" extra.
     */
    private void dispatchToService(int id, int type){
        Intent intent = new Intent(this, DownloadService.class);
        if (type == 3)
            intent.setAction("com.alrorio.hdownload.utils.constant.add");
        else
            intent.setAction("com.alrorio.hdownload.utils.constant.queue");

        intent.putExtra("id", id);
        startService(intent);
    }

    /**
     * Asks for both storage permissions with request code 1, but only when write permission is
     * missing. The call returns at once, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public static void requestStoragePermission(Activity activity) {
        int permission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    storagePermissions,
                    1
            );
        }
    }

    /**
     * Checks the comma-separated extension lists from preferences in a fixed order: music gives 4,
     * video 3, compressed 2, document 1, image 6, application 5. The first match wins, so an
     * extension listed twice takes the earlier category. Entries are trimmed and compared ignoring
     * case, so " MP3" in the music list matches "mp3" and gives 4; no match gives 7.
     */
    private int categoryOf(String extension) {
        String audio = settings.getMusicExtension();
        String video = settings.getVideoExtension();
        String compressed = settings.getCompressExtension();
        String document = settings.getDocumentExtension();
        String application = settings.getApplicationExtension();
        String image = settings. getPhotoExtension();
        String[] music = audio.split(",");
        String[] videos = video.split(",");
        String[] compresses = compressed.split(",");
        String[] documents = document.split(",");
        String[] applications = application.split(",");
        String[] images = image.split(",");
        for (String type : music) {
            if (type.trim().equalsIgnoreCase(extension))
                return 4;
        }
        for (String type : videos) {
            if (type.trim().equalsIgnoreCase(extension))
                return 3;
        }

        for (String type : compresses) {
            if (type.trim().equalsIgnoreCase(extension))
                return 2;
        }

        for (String type : documents) {
            if (type.trim().equalsIgnoreCase(extension))
                return 1;
        }

        for (String type : images) {
            if (type.trim().equalsIgnoreCase(extension))
                return 6;
        }

        for (String type : applications) {
            if (type.trim().equalsIgnoreCase(extension))
                return 5;
        }

        return 7;
    }

    /**
     * Announces the new task id by broadcast with the add action; this is separate from the
     * service intent sent by dispatchToService.
     */
    private void broadcastAdd(int id) {
        Intent intent = new Intent ();
        intent.setAction("com.alrorio.hdownload.utils.constant.add");
        intent.putExtra("id", id);
        sendBroadcast(intent);
    }

    /**
     * Maps each code returned by categoryOf to its folder preference; any other value leaves
     * saveFolder unchanged.
     */
    private void chooseFolderForType(int type) {
        switch (type){
            case 6:
                saveFolder = settings.getPhotoFolder();
                break;
            case 3:
                saveFolder = settings.getVideoFolder();
                break;
            case 4:
                saveFolder = settings.getMusicFolder();
                break;
            case 2:
                saveFolder = settings.getCompressFolder();
                break;
            case 5:
                saveFolder = settings.getApplicationFolder();
                break;
            case 1:
                saveFolder = settings.getDocumentFolder();
                break;
            case 7:
                saveFolder = settings.getOtherFolder();
                break;
        }
    }

    /**
     * Mode 1 queues the task; any other mode starts it. The steps run in order: permission
     * request, mount check, free-space check, then the downloading flag, then TaskCreator with the
     * current fields. Each failed check shows a toast and returns before the flag is set.
     */
    private void startDownload(final int mode){
        requestStoragePermission(this);
        if (!StorageUtils.isExternalStorageMounted()){
            ToastUtils.show(InforLinkActivity.this, R.string.toast_sd_card_not_written);
            return;
        }
        if (!hasEnoughSpace(fileSize)){
            ToastUtils.show(InforLinkActivity.this, R.string.msg_low_storage_capacity);
            return;
        }
        // Set only after both checks pass, so a failed check leaves Start usable.
        downloading = true;

        ResultListener resultListener = new ResultListener() {
            @Override
            public void onResult(String data) {
                // The listener receives the task id as text; a non-numeric value throws
                // NumberFormatException here.
                final int id = Integer.parseInt(data);
                if (mode == 1){
                    LogUtils.logDebug(TAG, "add queue");
                    broadcastAdd(id);
                    dispatchToService(id, 1);
                }else {
                    LogUtils.logDebug(TAG, "add downloading");
                    // On Wi-Fi the task starts at once. On other connections with the warning
                    // preference on, a dialog offers three choices: continue starts the task,
                    // settings opens the wireless settings and keeps this screen, and queue queues
                    // the task. The early return leaves the screen open for that dialog. With the
                    // warning off the task starts directly.
                    if (AppUtils.isWifiConnected(InforLinkActivity.this)){
                        broadcastAdd(id);
                        dispatchToService(id, 3);
                    }else if (settings != null && settings.isWarnOnMobile()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                InforLinkActivity.this);
                        builder.setTitle(R.string.dialog_title_warning);
                        builder.setMessage(R.string.dialog_network_title);
                        builder.setPositiveButton(R.string.dialog_conti_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                broadcastAdd(id);
                                dispatchToService(id, 3);
                                finish();
                            }
                        });
                        builder.setNegativeButton(R.string.dialog_setting_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Settings.
                                        ACTION_WIRELESS_SETTINGS);
                                InforLinkActivity.this.startActivity(intent);
                            }
                        });
                        builder.setNeutralButton(R.string.dialog_queue_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                broadcastAdd(id);
                                dispatchToService(id, 1);
                                finish();
                            }
                        });
                        builder.show();
                        return;
                    }else{
                        broadcastAdd(id);
                        dispatchToService(id, 3);
                    }
                }
                finish();
            }
        };
        // The TaskCreator object is not kept; its result comes back only through resultListener.
        // sourceUri is set only after the document-tree picker has been used.
        new TaskCreator(InforLinkActivity.this, url, fileSize,
                saveFolder, fileName, fileType, fileExtension, maxConnections,
                resumable, 1, 0, resultListener, sourceUri);
    }

    /**
     * First compares the new size with free bytes, then adds the total size of each unfinished
     * task, returning false as soon as the running sum exceeds the free space. For example, with
     * 300 free, a new size of 100 and unfinished tasks of 150 and 80, the sum goes 100, 250, 330,
     * and 330 > 300 gives false. A sum equal to the free space still passes.
     */
    public boolean hasEnoughSpace(long size) {
        long available = StorageUtils.getAvailableBytes();
        if (size > available) {
            return false;
        }
        List<DownloadInfo> items = taskManager.getUnfinishedTasks();
        for (int n = 0; n < items.size(); n++){
            size += items.get(n).getTotalSize();
            if (size > available){
                return false;
            }

        }
        return true;
    }

    /**
     * Request code 1 with the dir-selected result reads the path from "selected_dir". Any other
     * RESULT_OK is taken as the tree picker: its Uri is kept in sourceUri and converted to a file
     * path for saveFolder. The listed files are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == 1 && resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
            saveFolder = data.getStringExtra("selected_dir");
            folderInput.setText(saveFolder);
        }else if (resultCode == Activity.RESULT_OK) {
            // Get Uri from Storage Access Framework.
            Uri treeUri = data.getData();

            sourceUri = treeUri.toString();
            // Get Android's document File API class representation of Uri.
            DocumentFile pickedDir  = DocumentFile.fromTreeUri(this, treeUri);
            saveFolder = StoragePathUtils.getPath(treeUri, this);
            folderInput.setText(saveFolder);
            for (DocumentFile file : pickedDir.listFiles()) {
                LogUtils.logDebug(TAG, "Found file " + file.getName() + " with size " + file.length() );
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Only the first result is logged, and only when it was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogUtils.logDebug(TAG, "Permission: " + permissions[0]+ "was " + grantResults[0]);

        }
        // Directories are created whether or not permission was granted; an IOException is only
        // printed.
        try {
            StorageUtils.createDirectories();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
