/*
 * Adapts a two-level list of offline map entries, groups and their child lists, to an
 * ExpandableListView, building each row from a ViewHolder and binding it from an OfflineData's
 * name, sizes, progress and download status. bindStatus drives which controls a row shows for each
 * status code, and bindItem adds the size and update-description parts that only group rows have.
 * Touch, click and long-click listeners on each row call back into the owning activity to pause,
 * resume or start tasks, open a detail screen, or confirm and delete downloads through
 * OfflineDataManager. A shared touching flag, set while a finger is down on a row, keeps
 * bindStatus from redrawing the progress circle mid-gesture.
 */
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.tencent.tencentmap.mapsdk.maps.ama.view.ConfirmDialog;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineData;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineDataManager;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.ui.DownloadingProgressDrawCircle;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.ui.FileSizeFormatter;

import java.util.List;

public class OfflineDataListAdapter2
    extends BaseExpandableListAdapter
{
  /**
   * Top-level entries; index i of groups pairs with index i of children, whose list may be empty
   * for an entry with no children.
   */
  private List<OfflineData> groups;
  private List<List<OfflineData>> children;
  private OfflineDataDownloadActivityV3 activity;
  /**
   * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on any row or its operation area; read
   * by bindStatus and exposed through isTouching.
   */
  private boolean touching;
  private ExpandableListView listView;
  private int highlightColor;
  
  /**
   * The type argument is not stored. The list references are kept as given, so later changes to
   * them show up on the next redraw.
   */
  public OfflineDataListAdapter2(OfflineDataDownloadActivityV3 activity, int type, ExpandableListView listView, List<OfflineData> groups, List<List<OfflineData>> children)
  {
    this.activity = activity;
    this.listView = listView;
    this.groups = groups;
    this.children = children;
    this.highlightColor = activity.getResources().getColor(R.color.tencentmapsdk_offline_hightlight_item);
  }
  
  public boolean isTouching()
  {
    return this.touching;
  }
  
  public int getGroupCount()
  {
    return this.groups.size();
  }
  
  public int getChildrenCount(int groupPosition)
  {
    // Bounds-checked so an out-of-range group yields zero children instead of an exception.
    return (groupPosition >= 0) && (groupPosition < this.children.size()) ? this.children.get(groupPosition).size() : 0;
  }
  
  public Object getGroup(int groupPosition)
  {
    return (groupPosition >= 0) && (groupPosition < this.groups.size()) ? this.groups.get(groupPosition) : null;
  }
  
  public Object getChild(int groupPosition, int childPosition)
  {
    // Only groupPosition is range-checked; childPosition must already be valid for that group's
    // list.
    return (groupPosition >= 0) && (groupPosition < this.children.size()) ? this.children.get(groupPosition).get(childPosition) : null;
  }
  
  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }
  
  public long getChildId(int groupPosition, int childPosition)
  {
    // Ids are plain positions and hasStableIds is false, so the same child index in two groups
    // shares an id.
    return childPosition;
  }
  
  public boolean hasStableIds()
  {
    return false;
  }
  
  public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    View itemView = convertView;
    // A recycled view is reused only if it carries a holder tag; otherwise a fresh group layout is
    // inflated and its views cached once in a 15-argument ViewHolder.
    if ((convertView == null) || (convertView.getTag() == null))
    {
      itemView = LayoutInflater.from(this.activity).inflate(R.layout.tencentmapsdk_offline_manage_list_item, null);
      
      TextView nameView = (TextView)itemView.findViewById(R.id.name);
      TextView sizeView = (TextView)itemView.findViewById(R.id.size);
      TextView patchSizeView = (TextView)itemView.findViewById(R.id.patch_size);
      TextView progressView = (TextView)itemView.findViewById(R.id.progress);
      TextView statusView = (TextView)itemView.findViewById(R.id.status);
      TextView currentCityView = (TextView)itemView.findViewById(R.id.current_city);
      ImageView indicatorView = (ImageView)itemView.findViewById(R.id.indicator);
      Button downloadButton = (Button)itemView.findViewById(R.id.download_or_update_btn);
      Button retryButton = (Button)itemView.findViewById(R.id.retry);
      DownloadingProgressDrawCircle progressCircle = (DownloadingProgressDrawCircle)itemView.findViewById(R.id.pause_or_resume_btn);
      View opGroup = itemView.findViewById(R.id.op_group);
      ViewGroup descGroup = (ViewGroup)itemView.findViewById(R.id.desc_group);
      TextView descView = (TextView)itemView.findViewById(R.id.desc);
      TextView desc2View = (TextView)itemView.findViewById(R.id.desc2);
      ViewGroup sizeGroup = (ViewGroup)itemView.findViewById(R.id.size_group);
      
      itemView.setTag(new ViewHolder(nameView, sizeView, patchSizeView, progressView, statusView, downloadButton, progressCircle, currentCityView, indicatorView, retryButton, opGroup, descGroup, descView, desc2View, sizeGroup));
    }
    final OfflineData data = (OfflineData)getGroup(groupPosition);
    // If groupPosition is out of range, getGroup returns null and the view is returned unbound
    // with no listeners attached.
    if (data != null)
    {
      ViewHolder holder = (ViewHolder)itemView.getTag();
      // The activity decides which entries get the highlight color; others get the default list
      // item background.
      if (this.activity.isActionable(data)) {
        itemView.setBackgroundColor(this.highlightColor);
      } else {
        itemView.setBackgroundResource(R.drawable.tencentmapsdk_listitem_bg);
      }
      bindItem(data, holder);
      // The view cached as statusText (found under R.id.current_city) is hidden on every group
      // bind.
      if ((holder != null) && (holder.statusText != null)) {
        holder.statusText.setVisibility(8);
      }
      // The list's expanded state is reset from data.expanded on each bind, so the flag stored by
      // the click listener survives view recycling and list refreshes.
      if (data.expanded)
      {
        this.listView.expandGroup(groupPosition);
      }
      else
      {
        this.listView.collapseGroup(groupPosition);
      }
      // A group with children acts as a folder: bindItem's size, progress and button views are
      // hidden again and only the name and indicator are chosen.
      if (getChildrenCount(groupPosition) > 0)
      {
        holder.retryButton.setVisibility(8);
        holder.downloadButton.setVisibility(8);
        holder.progressText.setVisibility(8);
        holder.sizeText.setVisibility(8);
        holder.patchSizeText.setVisibility(8);
        holder.progressCircle.setVisibility(8);
        
        holder.sizeGroup.setVisibility(8);
        
        holder.nameText.setText(data.mName.substring(0, data.mName.length() - "".length()));
        if (this.listView.isGroupExpanded(groupPosition)) {
          holder.indicator.setBackgroundResource(R.drawable.tencentmapsdk_indicator_up);
        } else {
          holder.indicator.setBackgroundResource(R.drawable.tencentmapsdk_indicator_down);
        }
      }
      else
      {
        holder.indicator.setBackgroundResource(R.drawable.tencentmapsdk_indicator_close);
      }
      // The indicator view is hidden for every group row, so the drawable picked above is not seen
      // while this line stays.
      holder.indicator.setVisibility(8);
      
      // Handles taps on the operation area itself. On ACTION_UP it pauses a task with status 2,
      // resumes one with status 3, and starts one with status 0, status 6 or a newer version
      // available. Returning true consumes the gesture so the row's own click and long-click do
      // not fire.
      holder.opGroup.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View v, MotionEvent event)
        {
          if (event.getAction() == 0)
          {
            OfflineDataListAdapter2.this.touching = true;
          }
          else if (event.getAction() == 1)
          {
            OfflineDataListAdapter2.this.touching = false;
            if (data.getStatus() == 2) {
              OfflineDataListAdapter2.this.activity.pauseTask(data);
            } else if (data.getStatus() == 3) {
              OfflineDataListAdapter2.this.activity.resumeTask(data);
            } else if ((data.getStatus() == 0) || (data.getStatus() == 6) || (data.isHasNewVersion())) {
              OfflineDataListAdapter2.this.activity.startTask(data);
            }
          }
          else if (event.getAction() == 3)
          {
            OfflineDataListAdapter2.this.touching = false;
          }
          return true;
        }
      });
      // Only tracks the touching flag; returning false lets the view go on to deliver click and
      // long-click events.
      itemView.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View v, MotionEvent event)
        {
          if (event.getAction() == 0)
          {
            OfflineDataListAdapter2.this.touching = true;
          }
          else if (event.getAction() == 1)
          {
            OfflineDataListAdapter2.this.touching = false;
          }
          else if (event.getAction() == 3)
          {
            OfflineDataListAdapter2.this.touching = false;
          }
          return false;
        }
      });
      // Toggles expansion and records it in data.expanded. From API 14 the two-argument
      // expandGroup animates the change.
      itemView.setOnClickListener(new View.OnClickListener()
      {
        @SuppressLint({"NewApi"})
        public void onClick(View v)
        {
          if (OfflineDataListAdapter2.this.listView.isGroupExpanded(groupPosition))
          {
            data.expanded = false;
            OfflineDataListAdapter2.this.listView.collapseGroup(groupPosition);
          }
          else
          {
            data.expanded = true;
            if (Build.VERSION.SDK_INT >= 14) {
              OfflineDataListAdapter2.this.listView.expandGroup(groupPosition, true);
            } else {
              OfflineDataListAdapter2.this.listView.expandGroup(groupPosition);
            }
          }
          // Only a leaf group with mType 1 or 3 and non-null content opens the detail screen. The
          // copy has mContent cleared, so the extra carries no content while the listed item keeps
          // its own.
          if ((OfflineDataListAdapter2.this.getChildrenCount(groupPosition) == 0) && ((data.mType == 1) || (data.mType == 3)) && (data.mContent != null))
          {
            Intent intent = new Intent(OfflineDataListAdapter2.this.activity, OfflineDataDetailActivityV3.class);
            OfflineData copy = data.copy();
            copy.mContent = null;
            intent.putExtra("offlinedata", copy);
            OfflineDataListAdapter2.this.activity.startActivity(intent);
          }
        }
      });
      itemView.setOnLongClickListener(new View.OnLongClickListener()
      {
        public boolean onLongClick(View v)
        {
          // With children, the confirmation text is formatted with the name of mContent, which
          // must then be a non-null OfflineCityContent or the cast or field read fails.
          if (OfflineDataListAdapter2.this.getChildrenCount(groupPosition) > 0)
          {
            String message = String.format(OfflineDataListAdapter2.this.activity.getString(R.string.tencentmapsdk_offline_dialog_conform_delete_all), new Object[] { ((OfflineCityContent)data.mContent).name });
            final ConfirmDialog dialog = new ConfirmDialog(OfflineDataListAdapter2.this.activity);
            dialog.setMessage(message);
            dialog.showTwoButtons();
            dialog.setPositiveButtonText(R.string.tencentmapsdk_func_delete);
            dialog.setNegativeButtonText(R.string.tencentmapsdk_cancel);
            
            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View button)
              {
                // Deletes every child entry the manager reports for this group in one asynchronous
                // call. The dialog stays open until the callback dismisses it and asks the
                // activity to refresh the list.
                List<OfflineData> childData = OfflineDataManager.getInstance(OfflineDataListAdapter2.this.activity).getChildData(data);
                OfflineDataManager.getInstance(OfflineDataListAdapter2.this.activity).deleteDownloadAsync(childData, true, new Runnable()
                {
                  public void run()
                  {
                    dialog.dismiss();
                    OfflineDataListAdapter2.this.activity.refreshList("");
                  }
                });
              }
            });
            dialog.getNegativeButton().setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View button)
              {
                dialog.dismiss();
              }
            });
            dialog.show();
          }
          else if (OfflineDataListAdapter2.this.getChildrenCount(groupPosition) == 0)
          {
            final ConfirmDialog dialog = new ConfirmDialog(OfflineDataListAdapter2.this.activity);
            dialog.setMessage(R.string.tencentmapsdk_offline_dialog_conform_delete);
            dialog.showTwoButtons();
            dialog.setPositiveButtonText(R.string.tencentmapsdk_func_delete);
            dialog.setNegativeButtonText(R.string.tencentmapsdk_cancel);
            
            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View button)
              {
                OfflineDataManager.getInstance(OfflineDataListAdapter2.this.activity).deleteDownloadAsync(data, true, new Runnable()
                {
                  public void run()
                  {
                    dialog.dismiss();
                    OfflineDataListAdapter2.this.activity.refreshList("");
                  }
                });
              }
            });
            dialog.getNegativeButton().setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View button)
              {
                dialog.dismiss();
              }
            });
            dialog.show();
          }
          return true;
        }
      });
    }
    return itemView;
  }
  
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    View itemView = convertView;
    // Child rows recycle any convertView, since all child views are inflated from one layout and
    // tagged with a 10-argument ViewHolder.
    if (itemView == null)
    {
      itemView = LayoutInflater.from(this.activity).inflate(R.layout.tencentmapsdk_offline_download_list_child_item, null);
      
      TextView nameView = (TextView)itemView.findViewById(R.id.name);
      TextView sizeView = (TextView)itemView.findViewById(R.id.size);
      TextView patchSizeView = (TextView)itemView.findViewById(R.id.patch_size);
      TextView progressView = (TextView)itemView.findViewById(R.id.progress);
      TextView statusView = (TextView)itemView.findViewById(R.id.status);
      Button downloadButton = (Button)itemView.findViewById(R.id.download_or_update_btn);
      DownloadingProgressDrawCircle progressCircle = (DownloadingProgressDrawCircle)itemView.findViewById(R.id.pause_or_resume_btn);
      View opGroup = itemView.findViewById(R.id.op_group);
      ImageView indicatorView = (ImageView)itemView.findViewById(R.id.indicator);
      Button retryButton = (Button)itemView.findViewById(R.id.retry);
      
      itemView.setTag(new ViewHolder(nameView, sizeView, patchSizeView, progressView, statusView, downloadButton, progressCircle, indicatorView, retryButton, opGroup));
    }
    // The child row gets no sizeGroup or desc views, so bindItem is not used here, only
    // bindStatus.
    final OfflineData data = (OfflineData)getChild(groupPosition, childPosition);
    
    ViewHolder holder = (ViewHolder)itemView.getTag();
    bindStatus(data, holder);
    // Re-enabled on every bind because a recycled view may carry a disabled state set elsewhere.
    holder.downloadButton.setEnabled(true);
    
    holder.indicator.setVisibility(8);
    
    itemView.setEnabled(true);
    
    // Same pause, resume or start dispatch as the group's operation area, consuming the gesture.
    holder.opGroup.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        if (event.getAction() == 0)
        {
          OfflineDataListAdapter2.this.touching = true;
        }
        else if (event.getAction() == 1)
        {
          OfflineDataListAdapter2.this.touching = false;
          if (data.getStatus() == 2) {
            OfflineDataListAdapter2.this.activity.pauseTask(data);
          } else if (data.getStatus() == 3) {
            OfflineDataListAdapter2.this.activity.resumeTask(data);
          } else if ((data.getStatus() == 0) || (data.getStatus() == 6) || (data.isHasNewVersion())) {
            OfflineDataListAdapter2.this.activity.startTask(data);
          }
        }
        else if (event.getAction() == 3)
        {
          OfflineDataListAdapter2.this.touching = false;
        }
        return true;
      }
    });
    // Unlike the group listener, this does not check mContent and does not toggle expansion.
    itemView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        if ((data.mType == 1) || (data.mType == 3))
        {
          Intent intent = new Intent(OfflineDataListAdapter2.this.activity, OfflineDataDetailActivityV3.class);
          OfflineData copy = data.copy();
          copy.mContent = null;
          intent.putExtra("offlinedata", copy);
          OfflineDataListAdapter2.this.activity.startActivity(intent);
        }
      }
    });
    itemView.setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View v)
      {
        // Long press on a child always asks to delete that single entry. On confirm the delete
        // runs asynchronously, and its callback dismisses the dialog and refreshes the activity's
        // list.
        final ConfirmDialog dialog = new ConfirmDialog(OfflineDataListAdapter2.this.activity);
        dialog.setMessage(R.string.tencentmapsdk_offline_dialog_conform_delete);
        dialog.showTwoButtons();
        dialog.setPositiveButtonText(R.string.tencentmapsdk_func_delete);
        dialog.setNegativeButtonText(R.string.tencentmapsdk_cancel);
        
        dialog.getPositiveButton().setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View button)
          {
            OfflineDataManager.getInstance(OfflineDataListAdapter2.this.activity).deleteDownloadAsync(data, true, new Runnable()
            {
              public void run()
              {
                dialog.dismiss();
                OfflineDataListAdapter2.this.activity.refreshList("");
              }
            });
          }
        });
        dialog.getNegativeButton().setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View button)
          {
            dialog.dismiss();
          }
        });
        dialog.show();
        return true;
      }
    });
    return itemView;
  }
  
  /**
   * True so that child rows can receive their click listeners through the list.
   */
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
  
  /**
   * Binds a group row: shows the size area, delegates status display to bindStatus, then shows the
   * update description only if a newer version exists and desc is non-empty.
   */
  private void bindItem(OfflineData data, ViewHolder holder)
  {
    // Returns early for a holder built without the size or description views, so nothing here is
    // set on such a row.
    if ((holder == null) || (holder.sizeGroup == null) || (holder.descGroup == null) || (holder.descText == null) || (holder.descText2 == null)) {
      return;
    }
    holder.sizeGroup.setVisibility(0);
    
    bindStatus(data, holder);
    
    holder.descGroup.setVisibility(8);
    if ((data.isHasNewVersion()) && (data.desc != null) && (!data.desc.equals("")))
    {
      holder.descGroup.setVisibility(0);
      String desc = data.desc;
      // Only the first two lines are shown. For "A\nB\nC", descText gets "A", descText2 gets "B"
      // and "C" is dropped; with no newline, descText2 is hidden.
      String[] lines = desc.split("\n");
      if (lines.length > 0) {
        holder.descText.setText(lines[0]);
      }
      if (lines.length > 1)
      {
        holder.descText2.setText(lines[1]);
        holder.descText2.setVisibility(0);
      }
      else
      {
        holder.descText2.setVisibility(8);
      }
    }
    else
    {
      holder.descGroup.setVisibility(8);
    }
  }
  
  /**
   * Binds the status shown by both group and child rows. Every view it touches is first reset to a
   * default, because recycled rows keep the state of the entry they last showed.
   */
  private void bindStatus(OfflineData data, ViewHolder holder)
  {
    holder.progressText.setVisibility(0);
    holder.sizeText.setVisibility(0);
    holder.downloadButton.setVisibility(0);
    holder.progressCircle.setVisibility(0);
    holder.opGroup.setVisibility(0);
    
    holder.retryButton.setVisibility(8);
    holder.patchSizeText.setVisibility(8);
    
    holder.sizeText.getPaint().setAntiAlias(true);
    // Clears any paint flags, including the strike-through a recycled row may carry from the
    // mTargetType 2 branch.
    holder.sizeText.getPaint().setFlags(0);
    
    holder.nameText.setText(data.mName);
    holder.sizeText.setText(FileSizeFormatter.formatSize(data.mTargetSize));
    // With mTargetType 2, the full package size is shown struck through (flags 17 are
    // strike-through plus anti-alias) and the patch view shows mTargetSize.
    if (data.mTargetType == 2)
    {
      holder.sizeText.getPaint().setFlags(17);
      
      holder.sizeText.setText(FileSizeFormatter.formatSize(data.mAllPackageFileSize));
      holder.patchSizeText.setVisibility(0);
      holder.patchSizeText.setText(FileSizeFormatter.formatSize(data.mTargetSize));
    }
    // Unknown target size shows no progress; a known one shows at least a small arc.
    float f = 0.0F;
    if (data.mTargetSize > 0L)
    {
      // For example, 1 of 100 bytes gives 0.01, raised to 0.03; 50 of 100 gives 0.5.
      f = (float)data.mCurSize / (float)data.mTargetSize;
      if (f < 0.03F) {
        f = 0.03F;
      }
    }
    holder.progressCircle.setAngle(f);
    holder.progressText.setText(getStatusTextRes(data.getStatus()));
    // Status 0 shows the download button, 3 the circle with setRunning(true), 2 the circle with
    // setRunning(false), 5 with a newer version the update button, and 6 the status text plus
    // retry button.
    if (data.getStatus() == 0)
    {
      holder.progressText.setVisibility(8);
      holder.opGroup.setVisibility(0);
      holder.progressCircle.setVisibility(8);
      holder.downloadButton.setText(R.string.tencentmapsdk_offline_download);
      holder.downloadButton.setVisibility(0);
      holder.retryButton.setVisibility(8);
    }
    else if (data.getStatus() == 3)
    {
      holder.progressText.setVisibility(8);
      
      holder.opGroup.setVisibility(0);
      holder.downloadButton.setVisibility(8);
      holder.progressCircle.setRunning(true);
      holder.progressCircle.setVisibility(0);
      holder.retryButton.setVisibility(8);
    }
    else if (data.getStatus() == 2)
    {
      holder.progressText.setVisibility(8);
      holder.opGroup.setVisibility(0);
      
      holder.downloadButton.setVisibility(8);
      holder.progressCircle.setRunning(false);
      holder.progressCircle.setVisibility(0);
      holder.retryButton.setVisibility(8);
    }
    else if ((data.getStatus() == 5) && (data.isHasNewVersion()))
    {
      holder.progressText.setVisibility(8);
      holder.opGroup.setVisibility(0);
      holder.progressCircle.setVisibility(8);
      holder.downloadButton.setText(R.string.tencentmapsdk_offline_update);
      holder.downloadButton.setVisibility(0);
      holder.retryButton.setVisibility(8);
    }
    else if (data.getStatus() == 6)
    {
      holder.progressText.setVisibility(0);
      holder.opGroup.setVisibility(0);
      holder.progressCircle.setVisibility(8);
      holder.downloadButton.setVisibility(8);
      holder.retryButton.setVisibility(0);
    }
    else
    {
      holder.opGroup.setVisibility(8);
      holder.downloadButton.setVisibility(8);
      holder.progressCircle.setVisibility(8);
      holder.retryButton.setVisibility(8);
      holder.progressText.setVisibility(0);
    }
    // While a finger is down, the circle is not invalidated, so its angle and running state are
    // not redrawn mid-gesture. They are drawn on the next bind or redraw.
    if (!this.touching) {
      holder.progressCircle.invalidate();
    }
  }
  
  /**
   * Maps a status code to its label resource; 0 and 1 share the waiting label, and any unmatched
   * code returns -1.
   */
  private int getStatusTextRes(int status)
  {
    int i = -1;
    if (status == 5) {
      i = R.string.tencentmapsdk_offline_status_complete;
    } else if (status == 2) {
      i = R.string.tencentmapsdk_offline_status_downloading;
    } else if (status == 6) {
      i = R.string.tencentmapsdk_offline_status_failed;
    } else if (status == 3) {
      i = R.string.tencentmapsdk_offline_status_pause;
    } else if (status == 4) {
      i = R.string.tencentmapsdk_offline_status_setup;
    } else if (status == 1) {
      i = R.string.tencentmapsdk_offline_status_waiting;
    } else if (status == 0) {
      i = R.string.tencentmapsdk_offline_status_waiting;
    }
    return i;
  }
  
  /**
   * Caches a row's child views in its tag so each bind skips findViewById. Group rows use the
   * 15-argument constructor and child rows the 10-argument one. Fields a constructor does not set
   * stay null, which bindItem checks for.
   */
  class ViewHolder
  {
    TextView nameText;
    TextView sizeText;
    TextView progressText;
    Button downloadButton;
    DownloadingProgressDrawCircle progressCircle;
    Button retryButton;
    TextView statusText;
    ImageView indicator;
    View opGroup;
    TextView patchSizeText;
    TextView descText;
    ViewGroup sizeGroup;
    ViewGroup descGroup;
    
    ViewHolder(TextView nameView, TextView sizeView, TextView progressView, TextView statusView, Button downloadButton, DownloadingProgressDrawCircle progressCircle, Button retryButton)
    {
      this.nameText = nameView;
      this.sizeText = sizeView;
      this.progressText = statusView;
      this.downloadButton = downloadButton;
      this.progressCircle = progressCircle;
      this.retryButton = retryButton;
    }
    
    ViewHolder(TextView nameView, TextView sizeView, TextView patchSizeView, TextView progressView, TextView statusView, Button downloadButton, DownloadingProgressDrawCircle progressCircle, ImageView indicator, Button retryButton, View opGroup)
    {
      this(nameView, sizeView, progressView, statusView, downloadButton, progressCircle, retryButton);
      this.indicator = indicator;
      this.opGroup = opGroup;
      this.patchSizeText = patchSizeView;
    }
    
    ViewHolder(TextView nameView, TextView sizeView, TextView progressView, TextView statusView, Button downloadButton, DownloadingProgressDrawCircle progressCircle, TextView currentCityView, Button retryButton)
    {
      this(nameView, sizeView, progressView, statusView, downloadButton, progressCircle, retryButton);
      this.statusText = currentCityView;
    }
    
    /**
     * Chains through the 8-argument constructor to set the shared views and statusText, then adds
     * the indicator, operation area, patch size and the description and size groups used by
     * bindItem.
     */
    ViewHolder(TextView nameView, TextView sizeView, TextView patchSizeView, TextView progressView, TextView statusView, Button downloadButton, DownloadingProgressDrawCircle progressCircle, TextView currentCityView, ImageView indicator, Button retryButton, View opGroup, ViewGroup descGroup, TextView descView, TextView desc2View, ViewGroup sizeGroup)
    {
      this(nameView, sizeView, progressView, statusView, downloadButton, progressCircle, currentCityView, retryButton);
      this.indicator = indicator;
      this.opGroup = opGroup;
      this.patchSizeText = patchSizeView;
      this.descText = descView;
      this.sizeGroup = sizeGroup;
      this.descGroup = descGroup;
      this.descText = descView;
      this.descText2 = desc2View;
    }
    
    TextView descText2;
  }
}
