/*
 * Shows the detail screen for one offline map data package and lets the user download, update,
 * cancel or delete it. handleIntent swaps the serialized package from the intent for the manager's
 * own instance, found by name, then builds the confirm dialog and calls refreshView. refreshView
 * fills in the name, release date and size, picks the buttons from the package status, and picks
 * the feature labels from the region and type. onClick checks storage and network before queuing
 * work, asking first on a non-wifi connection when the manager's mUserCareFlow flag is set. The
 * screen listens to the manager only between onResume and onPause/onStop, and its callbacks either
 * close the screen or redraw it.
 */
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tencentmap.mapsdk.R;
import com.tencent.tencentmap.mapsdk.maps.marker.NetworkHelper;
import com.tencent.tencentmap.mapsdk.maps.ama.BaseActivity;
import com.tencent.tencentmap.mapsdk.maps.ama.IntentUtil;
import com.tencent.tencentmap.mapsdk.maps.ama.view.ConfirmDialog;
import com.tencent.tencentmap.mapsdk.maps.ama.view.TitleBar;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineData;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineDataManager;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.ui.FileSizeFormatter;

public class OfflineDataDetailActivityV3 extends BaseActivity implements View.OnClickListener, OfflineDataManager.OfflineDataManagerDownloadListener {
    private TextView nameText;
    private TextView timeText;
    private TextView sizeText;
    private TextView patchSizeText;
    private TextView descriptionText;
    private TextView label1View;
    private TextView label2View;
    private TextView label3View;
    private TextView label4View;
    private TextView label5View;
    private TextView label6View;
    private ImageView cityIcon;

    private View backButton;
    /**
     * The manager's instance rather than the one deserialized from the intent, so status changes
     * the manager makes are reflected here.
     */
    private OfflineData offlineData;
    /**
     * Set only by the delete button; onDownloadDeleted ignores deletions of this package until it
     * is true.
     */
    private boolean isDeleting;
    /**
     * Built in handleIntent only when the package was found; its listener is replaced on every
     * download or update click.
     */
    private ConfirmDialog networkDialog;
    private Button downloadButton;
    private Button deleteButton;
    private Button cancelButton;
    private Button updateButton;

    @Override
    protected void initTitleView() {
        TitleBar titleBar = TitleBar.create(this, getString(R.string.tencentmapsdk_offline_detail_title));
        // The back button is kept so onClick can match it by reference, since it is not one of the
        // content view's ids.
        this.titleView = titleBar.getTitleView();
        this.backButton = titleBar.getBackButton();
        this.backButton.setOnClickListener(this);
    }

    @Override
    protected void initContentView() {
        this.contentView = LayoutInflater.from(this).inflate(R.layout.tencentmapsdk_offline_download_detail_v3, null);
        cityIcon = (ImageView) contentView.findViewById(R.id.cityicon);

        downloadButton = (Button) contentView.findViewById(R.id.citydownload);
        downloadButton.setOnClickListener(this);
        deleteButton = (Button) contentView.findViewById(R.id.citydelete);
        deleteButton.setOnClickListener(this);
        cancelButton = (Button) contentView.findViewById(R.id.citycancel);
        cancelButton.setOnClickListener(this);
        updateButton = (Button) contentView.findViewById(R.id.cityupdate);
        updateButton.setOnClickListener(this);

        nameText = (TextView) contentView.findViewById(R.id.cityname);
        timeText = (TextView) contentView.findViewById(R.id.citytime);
        sizeText = (TextView) contentView.findViewById(R.id.citysize);
        patchSizeText = (TextView) contentView.findViewById(R.id.patch_size);
        label1View = (TextView) contentView.findViewById(R.id.label1);
        label2View = (TextView) contentView.findViewById(R.id.label2);
        label3View = (TextView) contentView.findViewById(R.id.label3);
        label4View = (TextView) contentView.findViewById(R.id.label4);
        label5View = (TextView) contentView.findViewById(R.id.label5);
        label6View = (TextView) contentView.findViewById(R.id.label6);
        descriptionText = (TextView) contentView.findViewById(R.id.data_description);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without the extra, or when the manager no longer knows a package with that name, the
        // screen closes at once.
        if (intent.hasExtra("offlinedata")) {
            OfflineData data = (OfflineData) IntentUtil.getSerializable(intent, "offlinedata");
            // Looking the package up by mName ties the screen to the manager's live object instead
            // of a detached copy.
            offlineData = OfflineDataManager.getInstance(this).getDataByFullName(data.mName);

            if (offlineData == null) {
                finish();
            } else {
                refreshView();
                networkDialog = new ConfirmDialog(this);
                networkDialog.setMessage(R.string.tencentmapsdk_offline_network_check_msg);
                networkDialog.hideTitle();
                networkDialog.setPositiveButton(R.string.tencentmapsdk_offline_network_check_sure);
                networkDialog.setNegativeButton(R.string.tencentmapsdk_offline_network_check_cancel);

            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onPause means callbacks arrive only while the screen is
        // in the foreground.
        OfflineDataManager.getInstance(this).addOfflineDataDownloadListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        OfflineDataManager.getInstance(this).removeOfflineDataDownloadListener(this);
    }

    private void refreshView() {
        sizeText.getPaint().setAntiAlias(true);
        // Clearing the paint flags removes a strike-through left by an earlier refresh; the patch
        // size is hidden again and shown below only for patch packages.
        sizeText.getPaint().setFlags(0);
        patchSizeText.setVisibility(View.GONE);
        nameText.setText(offlineData.mName);
        // The date string is split as four, two and the remaining characters, so "20240131" shows
        // as 2024/01/31; a non-empty value needs at least six characters.
        if (offlineData.mReleaseDate != null && offlineData.mReleaseDate.length() > 0) {
            timeText.setVisibility(View.VISIBLE);
            String year = offlineData.mReleaseDate.substring(0, 4);
            String month = offlineData.mReleaseDate.substring(4, 6);
            String day = offlineData.mReleaseDate.substring(6);
            timeText.setText(getString(R.string.tencentmapsdk_offline_detail_update_time) + " " + year
                    + "/" + month + "/" + day);
        } else {
            timeText.setVisibility(View.GONE);
        }

        // The target size is the default; the patch branch below replaces it.
        sizeText.setText("" + FileSizeFormatter.formatSize(offlineData.mTargetSize));

        // Status 5 shows delete, plus update when a newer version exists; 2 or 3 show only delete;
        // 1 shows only cancel; 0 and 6 show only download; any other status hides all four
        // buttons.
        if (5 == offlineData.getStatus()) {
            downloadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            if (offlineData.isHasNewVersion()) {
                updateButton.setVisibility(View.VISIBLE);
            } else {
                updateButton.setVisibility(View.GONE);
            }
            cancelButton.setVisibility(View.GONE);
        } else if (2 == offlineData.getStatus() || 3 == offlineData.getStatus()) {
            downloadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else if (1 == offlineData.getStatus()) {
            downloadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else if (offlineData.getStatus() == 0) {
            downloadButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else if (6 == offlineData.getStatus()) {
            downloadButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }


        // The nationwide overview package, matched by name, and the two special regions get one
        // label and a short description. Type 1 gets all six labels; any other type leaves the
        // labels and description untouched.
        if (offlineData.mName.contains("全国概略图")) {
            cityIcon.setImageResource(R.drawable.tencentmapsdk_ic_map_default);
            label1View.setText(R.string.tencentmapsdk_offline_view_description);
            label1View.setVisibility(View.VISIBLE);
            label2View.setVisibility(View.GONE);
            label3View.setVisibility(View.GONE);
            label4View.setVisibility(View.GONE);
            label5View.setVisibility(View.GONE);
            label6View.setVisibility(View.GONE);
            descriptionText.setText(R.string.tencentmapsdk_offline_detail_china_abstract_description);
        } else if (isSpecialRegion(offlineData.mPinYin)) {
            cityIcon.setImageResource(R.drawable.tencentmapsdk_ic_map_default);
            label1View.setText(R.string.tencentmapsdk_offline_view_description);
            label1View.setVisibility(View.VISIBLE);
            label2View.setVisibility(View.GONE);
            label3View.setVisibility(View.GONE);
            label4View.setVisibility(View.GONE);
            label5View.setVisibility(View.GONE);
            label6View.setVisibility(View.GONE);
            descriptionText.setText(R.string.tencentmapsdk_offline_detail_taiwan_abstract_description);

        } else if (offlineData.mType == 1) {
            cityIcon.setImageResource(R.drawable.tencentmapsdk_ic_map_default);
            label1View.setText(R.string.tencentmapsdk_offline_view_description);
            label2View.setText(R.string.tencentmapsdk_offline_search_description);
            label3View.setText(R.string.tencentmapsdk_offline_route_search_description);
            label4View.setText(R.string.tencentmapsdk_offline_audio_nav_description);
            label5View.setText(R.string.tencentmapsdk_offline_pic_description);
            label6View.setText(R.string.tencentmapsdk_offline_walk_description);
            label1View.setVisibility(View.VISIBLE);
            label2View.setVisibility(View.VISIBLE);
            label3View.setVisibility(View.VISIBLE);
            label4View.setVisibility(View.VISIBLE);
            label5View.setVisibility(View.VISIBLE);
            label6View.setVisibility(View.VISIBLE);
            descriptionText.setText(R.string.tencentmapsdk_offline_detail_city_description_v3);

        }

        // For target type 2 the full package size is shown struck through, and the smaller
        // download size appears in the patch field.
        if (offlineData.mTargetType == 2) { // 差分包
            sizeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            sizeText.setText(FileSizeFormatter.formatSize(offlineData.mAllPackageFileSize));
            patchSizeText.setVisibility(View.VISIBLE);
            patchSizeText.setText(FileSizeFormatter.formatSize(offlineData.mTargetSize));
        }
    }

    // 台湾/全国按特殊地区处理
    public static boolean isSpecialRegion(String region) {
        // Calling equals on the constant makes a null region return false instead of throwing.
        return "taiwan".equals(region) || "zhongguo".equals(region);
    }


    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else {
            int id = view.getId();
            if (id == R.id.citydownload) {
                // hasEnoughStorage shows its own toast when it fails, so nothing else is reported
                // here.
                if (hasEnoughStorage()) {
                    NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo();
                    // A null active network means there is no connection, so nothing is queued.
                    if (networkInfo == null) {
                        Toast.makeText(this, R.string.tencentmapsdk_offline_no_network, Toast.LENGTH_SHORT).show();
                    } else {// mUserCareFlow true 弹dialog
                        // Only when the user asked to watch data use and the connection is not
                        // wifi does the dialog appear. On confirm, the download type is set to 0
                        // and the flag is cleared, so later downloads skip the question. Otherwise
                        // the type is set to 1 and the task is queued at once.
                        if (OfflineDataManager.getInstance(this).mUserCareFlow && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                            networkDialog.setListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    OfflineDataManager.getInstance(OfflineDataDetailActivityV3.this).setDownloadType(0);
                                    OfflineDataManager.getInstance(OfflineDataDetailActivityV3.this).mUserCareFlow = false;
                                    OfflineDataManager.getInstance(OfflineDataDetailActivityV3.this).addDownloadTask(offlineData);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                            networkDialog.show();
                        } else {
                            OfflineDataManager.getInstance(this).setDownloadType(1);
                            OfflineDataManager.getInstance(this).addDownloadTask(offlineData);
                        }
                    }

                }
            } else if (id == R.id.citydelete) {
                // The flag must be set before the asynchronous delete so onDownloadDeleted accepts
                // the result. Disabling the button blocks a second delete while the first is
                // running.
                isDeleting = true;
                OfflineDataManager.getInstance(this).deleteDownloadAsync(offlineData, true, null);
                view.setEnabled(false);
            } else if (id == R.id.citycancel) {
                // Cancel removes the download with false as the second argument, unlike the delete
                // button's true, and closes the screen without waiting for a callback.
                OfflineDataManager.getInstance(this).deleteDownload(offlineData, false);
                finish();
            } else if (id == R.id.cityupdate) {
                if (hasEnoughStorage()) {
                    NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo();
                    if (networkInfo == null) {
                        Toast.makeText(this, R.string.tencentmapsdk_offline_no_network, Toast.LENGTH_SHORT).show();
                    } else {// mUserCareFlow true 弹dialog
                        // Same network rule as download, but the update path never calls
                        // setDownloadType.
                        if (OfflineDataManager.getInstance(this).mUserCareFlow && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                            networkDialog.setListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Progress is reset to zero so the update is queued as a fresh
                                    // download; the screen then closes.
                                    offlineData.mCurSize = 0;
                                    OfflineDataManager.getInstance(OfflineDataDetailActivityV3.this).mUserCareFlow = false;
                                    OfflineDataManager.getInstance(OfflineDataDetailActivityV3.this).addDownloadTask(offlineData);
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                            networkDialog.show();
                        } else {
                            offlineData.mCurSize = 0;
                            OfflineDataManager.getInstance(this).addDownloadTask(offlineData);
                            finish();
                        }
                    }

                }
            }

        }
    }

    @Override
    public void onDataManagerDownloadStatusChanged(OfflineData data, int oldStatus, int newStatus) {
        // Any status change for this package copies the new status into the held instance and
        // closes the screen rather than redrawing it.
        if (data.equals(this.offlineData)) {
            this.offlineData.setStatus(data.getStatus());
            finish();
        }
    }


    @Override
    public void onDownloadProgress(OfflineData data, long downloadSize, long totalSize) {
    }


    @Override
    public void onDownloadFinish(OfflineData data) {
        // The redraw touches views, so runOnUiThread is used to run it on the UI thread.
        if (data.equals(offlineData)) {
            this.offlineData.setStatus(data.getStatus());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                    Toast.makeText(getBaseContext(), getString(R.string.tencentmapsdk_offline_detail_notify_msg), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    @Override
    public void onDownloadDeleted(OfflineData obj) {
        // Deletions this screen did not start are ignored, because isDeleting is set only by the
        // delete button.
        if (isDeleting && obj.equals(offlineData)) {
            this.offlineData.setStatus(obj.getStatus());
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removed again here as well; onPause has normally removed the listener already.
        OfflineDataManager.getInstance(this).removeOfflineDataDownloadListener(this);
    }

    public boolean hasEnoughStorage() {
        long availStorage = OfflineDataManager.getInstance(this).getCurAvailStorage();
        // 157286400 bytes is 150 MiB, and the check is strict: exactly 150 MiB free counts as too
        // little and shows the toast.
        if (availStorage <= 157286400L) {//150 * 1024 * 1024
            Toast.makeText(this, getString(R.string.tencentmapsdk_offline_storage_less), Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }

        return false;
    }
}
