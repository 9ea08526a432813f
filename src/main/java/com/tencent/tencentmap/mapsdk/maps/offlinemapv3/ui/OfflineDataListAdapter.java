/*
 * Backs an expandable offline-map download list, drawing one row per OfflineData item, with its
 * child items shown under it when the group is expanded. getGroupView and getChildView inflate or
 * reuse a row, cache its widgets in a ViewHolder, and call bindViewHolder to set name, size,
 * progress and the status-specific buttons. Touches on a row's op group end in pauseTask,
 * resumeTask, startTask or downloadAll on the owning activity, and row clicks expand or collapse
 * the group or open OfflineDataDetailActivityV3. The touching2 flag is shared by every row's touch
 * listener and by bindViewHolder, which skips redrawing the progress circle while a press is
 * active.
 */
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tencentmap.mapsdk.R;
import com.tencent.tencentmap.mapsdk.maps.marker.OfflineCityContent;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineData;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineDataUtil;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.ui.DownloadingProgressDrawCircle;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.ui.FileSizeFormatter;

import java.util.ArrayList;
import java.util.List;

public class OfflineDataListAdapter extends BaseExpandableListAdapter {

    /**
     * Top-level rows, read by position through getGroup.
     */
    private List<OfflineData> groups;
    /**
     * Child lists kept parallel to groups: index i holds the children of group i. The adapter
     * keeps the lists it was given, so later changes to them show up on the next redraw.
     */
    private List<List<OfflineData>> childGroups;
    /**
     * Mode passed in by the activity; only mode 2 lets a recommended group row get the highlight
     * background.
     */
    private int mode;
    private OfflineDataDownloadActivityV3 activity;
    private ExpandableListView listView;
    /**
     * Resolved once in the constructor and reused for highlighted group rows and child rows.
     */
    private int highlightColor;
    /**
     * True from ACTION_DOWN to ACTION_UP or ACTION_CANCEL on any row's op group, and exposed
     * through isTouching().
     */
    private boolean touching2;

    public OfflineDataListAdapter(OfflineDataDownloadActivityV3 activity, int mode, ExpandableListView datalist,
                                  List<OfflineData> group, List<List<OfflineData>> childGroup) {
        this.activity = activity;
        this.mode = mode;
        this.listView = datalist;
        this.groups = group;
        this.childGroups = childGroup;
        highlightColor = this.activity.getResources().getColor(R.color.tencentmapsdk_offline_hightlight_item);
    }

    public boolean isTouching() {
        return touching2;
    }

    /**
     * Returns the size of groups. A group past the end of childGroups still counts here but
     * reports zero children.
     */
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Out-of-range positions give 0 rather than throwing, so a group with no child list behaves as
     * a leaf row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < childGroups.size()) {
            return childGroups.get(groupPosition).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Returns null when groupPosition is outside childGroups, matching the zero count from
     * getChildrenCount.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < childGroups.size()) {
            return childGroups.get(groupPosition).get(childPosition);
        } else {
            return null;
        }
    }

    /**
     * Ids are plain positions and hasStableIds is false, so they identify a row only until the
     * data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A holder is built only when a view is inflated, and recycled views reuse the one stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.tencentmapsdk_offline_download_list_item,
                    null);

            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            TextView sizeView = (TextView) convertView.findViewById(R.id.size);
            TextView patchSizeView = (TextView) convertView.findViewById(R.id.patch_size);
            TextView statusView = (TextView) convertView.findViewById(R.id.progress);
            TextView progressView = (TextView) convertView.findViewById(R.id.status);
            TextView recommendPlan = (TextView) convertView.findViewById(R.id.current_city);
            ImageView indicatorView = (ImageView) convertView.findViewById(R.id.indicator);
            Button downloadButton = (Button) convertView.findViewById(R.id.download_or_update_btn);
            Button retryBtn = (Button) convertView.findViewById(R.id.retry);
            DownloadingProgressDrawCircle pauseIcon = (DownloadingProgressDrawCircle) convertView
                    .findViewById(R.id.pause_or_resume_btn);
            View opView = convertView.findViewById(R.id.op_group);
            ViewHolder viewHolder = new ViewHolder(nameView, sizeView, patchSizeView, statusView,
                    progressView, downloadButton, pauseIcon, recommendPlan, indicatorView, retryBtn, opView);
            convertView.setTag(viewHolder);
        }

        final OfflineData offlineData = (OfflineData) getGroup(groupPosition);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Both conditions must hold. A recommended row with any other mode gets the default list
        // background.
        if (this.activity.isRecommended(offlineData) && mode == 2) {
            convertView.setBackgroundColor(highlightColor);
        } else {
            convertView.setBackgroundResource(R.drawable.tencentmapsdk_listitem_bg);
        }

        bindViewHolder(offlineData, holder);
        // currentCityView shows only for rows the activity reports as actionable. A group-type row
        // also needs at least one child, and other rows show it whenever they are actionable.
        if(activity.isActionable(offlineData)) {
            if (OfflineDataUtil.isGroupData(offlineData)) {
                if(getChildrenCount(groupPosition)>0) {
                    holder.currentCityView.setVisibility(View.VISIBLE);
                } else {
                    holder.currentCityView.setVisibility(View.GONE);
                }
            } else {
                holder.currentCityView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.currentCityView.setVisibility(View.GONE);
        }

        // 有子城市
        if (getChildrenCount(groupPosition) > 0) {
            holder.retryButton.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            holder.patchSizeView.setVisibility(View.GONE);
            holder.progressCircle.setVisibility(View.GONE);
            holder.nameView.setText(offlineData.mName.substring(0,
                    offlineData.mName.length() - "".length()));
            if (listView.isGroupExpanded(groupPosition)) {
                holder.indicatorView.setBackgroundResource(R.drawable.tencentmapsdk_indicator_up);
            } else {
                holder.indicatorView.setBackgroundResource(R.drawable.tencentmapsdk_indicator_down);
            }
        } else {
            // Leaf rows keep the widgets set by bindViewHolder and get the closed indicator.
            holder.indicatorView.setBackgroundResource(R.drawable.tencentmapsdk_indicator_close);
        }

        // Returning true consumes every event on the op group, so a press on the buttons does not
        // also reach the row's click listener. Only ACTION_UP runs an action.
        holder.opGroupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touching2 = true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touching2 = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touching2 = false;
                    // Status 2, labelled downloading by getStatusTextRes, pauses. Status 3,
                    // labelled paused, resumes. Status 0, status 6 (failed) or a row with a new
                    // version starts a task, and any other status does nothing.
                    if (offlineData.getStatus() == 2) {
                        activity.pauseTask(offlineData);
                    } else if (offlineData.getStatus() == 3) {
                        activity.resumeTask(offlineData);
                    } else if (offlineData.getStatus() == 0 || offlineData.getStatus() == 6 || offlineData.isHasNewVersion()) {
                        activity.startTask(offlineData);
                    }
                }
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Each click toggles the group, even for leaf rows, before checking whether to
                // open the detail screen.
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroup(groupPosition);
                } else {
                    if (Build.VERSION.SDK_INT >= 14) {
                        listView.expandGroup(groupPosition, true);
                    } else {
                        listView.expandGroup(groupPosition);
                    }
                }
                // The detail screen opens only for mType 1 or 3 rows that have content and no
                // children, so clicks on parent rows only expand or collapse them.
                if ((offlineData.mType == 1 || offlineData.mType == 3)
                        && (OfflineCityContent) offlineData.mContent != null
                        && getChildrenCount(groupPosition) == 0) {
                    Intent intent = new Intent(activity, OfflineDataDetailActivityV3.class);
                    // mContent is cleared on the result of copy(), not on the row's own object,
                    // before it goes into the intent under "offlinedata".
                    OfflineData data = offlineData.copy();
                    data.mContent = null;
                    intent.putExtra("offlinedata", data);
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.tencentmapsdk_offline_download_list_child_item,
                    null);

            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            TextView sizeView = (TextView) convertView.findViewById(R.id.size);
            TextView patchSizeView = (TextView) convertView.findViewById(R.id.patch_size);
            TextView statusView = (TextView) convertView.findViewById(R.id.progress);
            TextView progressView = (TextView) convertView.findViewById(R.id.status);
            Button downloadButton = (Button) convertView.findViewById(R.id.download_or_update_btn);
            DownloadingProgressDrawCircle pauseIcon = (DownloadingProgressDrawCircle) convertView
                    .findViewById(R.id.pause_or_resume_btn);
            View opView = convertView.findViewById(R.id.op_group);
            ImageView indicatorView = (ImageView) convertView.findViewById(R.id.indicator);
            Button retryBtn = (Button) convertView.findViewById(R.id.retry);
            // Child rows use the ten-argument ViewHolder constructor, so currentCityView stays
            // null in their holders and is never touched here.
            ViewHolder viewHolder = new ViewHolder(nameView, sizeView, patchSizeView,
                    statusView, progressView, downloadButton, pauseIcon, indicatorView, retryBtn, opView);
            convertView.setTag(viewHolder);
        }
        final OfflineData offlineData = (OfflineData) getChild(groupPosition, childPosition);
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        if (shouldHighlight(offlineData)) {
            convertView.setBackgroundColor(highlightColor);
        } else {
            convertView.setBackgroundResource(R.drawable.tencentmapsdk_offline_list_childitem_bg);
        }

        bindViewHolder(offlineData, holder);
        // A header row shows its GroupHeader title and subtitle in place of a name and size, and
        // the row itself is disabled so only its download button reacts.
        if (offlineData.mType == 10000) {
            GroupHeader group = (GroupHeader) offlineData.mContent;
            holder.nameView.setText(group.title);
            holder.sizeView.setText(group.subtitle);
            holder.progressView.setVisibility(View.GONE);
            holder.patchSizeView.setVisibility(View.GONE);
            holder.indicatorView.setVisibility(View.INVISIBLE);

            // The header's button stays enabled if any sibling, other than header and mType 3
            // rows, is not yet status 5 or has a new version, and is also not in status 1 or 2.
            // For example, siblings with statuses 5, 2 and 0 enable it because of the status 0
            // item. Siblings with statuses 5 and 1 disable it.
            boolean alleadyFinished = true;
            List<OfflineData> list = childGroups.get(groupPosition);
            for (OfflineData data : list) {
                if (!(data.mType == 10000 || data.mType == 3) &&
                        ((data.getStatus() != 5 || data.isHasNewVersion())
                                && data.getStatus() != 1
                                && data.getStatus() != 2)) {
                    alleadyFinished = false;
                    break;
                }
            }
            holder.downloadButton.setText(R.string.tencentmapsdk_offline_download);
            holder.downloadButton.setEnabled(!alleadyFinished);
            convertView.setEnabled(false);
        } else {
            // Resets the state a recycled view may keep from an earlier header row.
            holder.downloadButton.setEnabled(true);
            holder.indicatorView.setVisibility(View.VISIBLE);
            convertView.setEnabled(true);
        }

        holder.opGroupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touching2 = true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touching2 = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touching2 = false;
                    // On a header row the whole group is queued through downloadAll, but only
                    // while its button is enabled.
                    if (offlineData.mType == 10000) {
                        if (holder.downloadButton.isEnabled()) {
                            List<OfflineData> cityList = new ArrayList<OfflineData>();
                            List<OfflineData> children = childGroups.get(groupPosition);
                            for (OfflineData data : children) {
                                // Collects mType 1 siblings that are not status 5 or that have a
                                // new version. The list passed to downloadAll can be empty.
                                if (data.mType == 1 && (data.getStatus() != 5
                                        || data.isHasNewVersion())) {
                                    cityList.add(data);
                                }
                            }
                            activity.downloadAll(cityList);
                        }
                    } else if (offlineData.getStatus() == 2) {
                        activity.pauseTask(offlineData);
                    } else if (offlineData.getStatus() == 3) {
                        activity.resumeTask(offlineData);
                    } else if (offlineData.getStatus() == 0 || offlineData.getStatus() == 6 || offlineData.isHasNewVersion()) {
                        activity.startTask(offlineData);
                    }
                }
                return true;
            }
        });

        // Unlike group rows, a child click opens the detail screen for mType 1 or 3 without
        // checking mContent or children. Header rows are disabled, so they do not reach this.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((offlineData.mType == 1 || offlineData.mType == 3)) {
                    Intent intent = new Intent(activity, OfflineDataDetailActivityV3.class);
                    OfflineData data = offlineData.copy();
                    data.mContent = null;
                    intent.putExtra("offlinedata", data);
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Header rows are always highlighted. mType 3 rows are highlighted only while OfflineDataUtil
     * reports their OfflineCityContent as not downloaded, and all other types never are.
     */
    private boolean shouldHighlight(OfflineData data) {
        if (data.mType == 10000) {
            return true;
        } else if (data.mType == 3) {
            OfflineCityContent city = (OfflineCityContent) data.mContent;
            if (!OfflineDataUtil.isDownloaded(city)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a row's widgets so rebinding avoids repeated findViewById calls. The four
     * constructors chain into the seven-argument one, and each adds the widgets its caller has.
     */
    class ViewHolder {

        TextView nameView;

        TextView sizeView;

        TextView patchSizeView;

        TextView progressView;

        Button retryButton;

        Button downloadButton;

        DownloadingProgressDrawCircle progressCircle;

        TextView statusView;

        TextView currentCityView;

        ImageView indicatorView;

        View opGroupView;

        /**
         * Also sets currentCityView. Only this constructor and the eleven-argument one, used by
         * getGroupView, fill that field.
         */
        ViewHolder(TextView nameView, TextView sizeView, TextView patchSizeView, TextView progressView,
                   Button downloadButton, DownloadingProgressDrawCircle pauseIcon,
                   TextView currentPlanView, Button retryButton) {
            this(nameView, sizeView, patchSizeView, progressView, downloadButton, pauseIcon, retryButton);
            this.currentCityView = currentPlanView;
        }

        ViewHolder(TextView nameView, TextView sizeView, TextView statusView, TextView patchSizeView,
                   TextView progressView, Button downloadButton, DownloadingProgressDrawCircle pauseIcon,
                   TextView currentPlanView, ImageView indicatorView, Button retryButton, View opView) {
            this(nameView, sizeView, patchSizeView, progressView, downloadButton, pauseIcon, currentPlanView,
                    retryButton);
            this.indicatorView = indicatorView;
            this.opGroupView = opView;
            this.statusView = statusView;
        }

        /**
         * Base constructor that the other three chain into. It leaves statusView, currentCityView,
         * indicatorView and opGroupView null.
         */
        ViewHolder(TextView name, TextView size, TextView patchSizeView,
                   TextView progressView, Button downloadButton, DownloadingProgressDrawCircle pauseIcon,
                   Button retryButton) {
            this.nameView = name;
            this.sizeView = size;
            this.progressView = progressView;
            this.downloadButton = downloadButton;
            this.patchSizeView = patchSizeView;
            this.progressCircle = pauseIcon;
            this.retryButton = retryButton;
        }

        /**
         * Used for child rows. It sets everything except currentCityView.
         */
        ViewHolder(TextView nameView, TextView sizeView, TextView statusView, TextView patchSizeView,
                   TextView progressView, Button downloadButton, DownloadingProgressDrawCircle pauseIcon,
                   ImageView indicatorView, Button retryBtn, View opView) {
            this(nameView, sizeView, patchSizeView, progressView, downloadButton, pauseIcon, retryBtn);
            this.indicatorView = indicatorView;
            this.opGroupView = opView;
            this.statusView = statusView;
        }
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    /**
     * Every widget's visibility is first reset to a default, because a recycled holder may still
     * show another row's state. The status branches below then override only what differs.
     */
    private void bindViewHolder(OfflineData offlineData, ViewHolder holder) {
        holder.progressView.setVisibility(View.VISIBLE);
        holder.sizeView.setVisibility(View.VISIBLE);
        holder.patchSizeView.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.VISIBLE);
        holder.progressCircle.setVisibility(View.VISIBLE);
        holder.opGroupView.setVisibility(View.VISIBLE);
        holder.retryButton.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);

        // Paint flags are cleared so that a strike-through drawn for an earlier row does not carry
        // over to this one.
        holder.sizeView.getPaint().setAntiAlias(true);
        holder.sizeView.getPaint().setFlags(0);
        holder.nameView.setText(offlineData.mName);
        holder.sizeView.setText(FileSizeFormatter.formatSize(offlineData.mTargetSize));

        // For mTargetType 2 the full package size is struck through in sizeView, and mTargetSize
        // is shown separately in statusView.
        if (offlineData.mTargetType == 2) {
            holder.sizeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.sizeView.setText(
                    FileSizeFormatter.formatSize(offlineData.mAllPackageFileSize));
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(FileSizeFormatter.formatSize(offlineData.mTargetSize));
        }

        float angle = 0;
        // A zero target size shows "0%" to avoid dividing by zero. Otherwise, for example,
        // mCurSize 512 of mTargetSize 2048 gives 51200 / 2048 = "25%".
        if (offlineData.mTargetSize == 0) {
            holder.patchSizeView.setText("0%");
        } else {
            holder.patchSizeView.setText(offlineData.mCurSize * 100 / offlineData.mTargetSize + "%");
        }
        if (offlineData.mTargetSize > 0) {
            // The circle takes a fraction, not a percentage. With the sizes above, 512 / 2048 =
            // 0.25. A row at 10 of 1000 would give 0.01, which is raised to 0.03.
            angle = (float) offlineData.mCurSize / offlineData.mTargetSize;
            // keep a small visible arc once the target size is known
            if (angle < 0.03F) {
                angle = 0.03F;
            }
        }
        holder.progressCircle.setAngle(angle);
        // The status label is set before the branches, which decide whether it stays visible.
        holder.progressView.setText(getStatusTextRes(offlineData.getStatus()));
        // Status 0 shows only the download button, so the row can start a download.
        if (offlineData.getStatus() == 0) {
            holder.progressView.setVisibility(View.GONE);
            holder.opGroupView.setVisibility(View.VISIBLE);
            holder.progressCircle.setVisibility(View.GONE);
            holder.downloadButton.setText(R.string.tencentmapsdk_offline_download);
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.retryButton.setVisibility(View.GONE);
        } else if (offlineData.getStatus() == 3) {
            holder.progressView.setVisibility(View.GONE);
            holder.opGroupView.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressCircle.setRunning(true);
            holder.progressCircle.setVisibility(View.VISIBLE);
            holder.retryButton.setVisibility(View.GONE);
        } else if (offlineData.getStatus() == 2) {
            holder.progressView.setVisibility(View.GONE);
            holder.opGroupView.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressCircle.setRunning(false);
            holder.progressCircle.setVisibility(View.VISIBLE);
            holder.retryButton.setVisibility(View.GONE);
        } else if (offlineData.getStatus() == 5 && offlineData.isHasNewVersion()) {
            holder.progressView.setVisibility(View.GONE);
            holder.opGroupView.setVisibility(View.VISIBLE);
            holder.progressCircle.setVisibility(View.GONE);
            holder.downloadButton.setText(R.string.tencentmapsdk_offline_update);
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.retryButton.setVisibility(View.GONE);
        } else if (offlineData.getStatus() == 6) {
            holder.progressView.setVisibility(View.VISIBLE);
            holder.opGroupView.setVisibility(View.VISIBLE);
            holder.progressCircle.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.retryButton.setVisibility(View.VISIBLE);
        } else {
            holder.opGroupView.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.progressCircle.setVisibility(View.GONE);
            holder.retryButton.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.VISIBLE);
        }

        // While any op group is pressed, the circle is not redrawn during binding.
        if (!touching2) {
            holder.progressCircle.invalidate();
        }
    }

    /**
     * Maps a status to its label string. Statuses 0 and 1 share the waiting text, and a status not
     * listed keeps -1.
     */
    private int getStatusTextRes(int status) {
        int res = -1;
        if (status == 5) {
            res = R.string.tencentmapsdk_offline_status_complete;
        } else if (status == 2) {
            res = R.string.tencentmapsdk_offline_status_downloading;
        } else if (status == 6) {
            res = R.string.tencentmapsdk_offline_status_failed;
        } else if (status == 3) {
            res = R.string.tencentmapsdk_offline_status_pause;
        } else if (status == 4) {
            res = R.string.tencentmapsdk_offline_status_setup;
        } else if (status == 1) {
            res = R.string.tencentmapsdk_offline_status_waiting;
        } else if (status == 0) {
            res = R.string.tencentmapsdk_offline_status_waiting;
        }
        return res;
    }

    /**
     * Holds the title and subtitle that getChildView shows for mType 10000 rows, where it is
     * stored as the row's mContent.
     */
    static class GroupHeader {

        String title;

        String subtitle;

        GroupHeader(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}
