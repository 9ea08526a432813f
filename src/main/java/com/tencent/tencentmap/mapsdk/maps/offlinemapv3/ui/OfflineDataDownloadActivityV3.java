/*
 * Shows the offline map data screen. It has a manager tab, which lists downloaded and in-progress
 * data grouped by province, and a download tab, which lists all cities under a search box. A guide
 * list of recommended items appears when nothing is managed yet. handleIntent reads the current
 * city and builds the lists and adapters, and it starts OfflineDataManager initialisation on a
 * worker thread if needed. onInitComplete then loads the current city and refreshes everything.
 * Manager callbacks are registered in onResume and removed in onPause, and each one posts to the
 * main-thread handler to rebuild the shared lists and notify the adapters.
 */
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tencentmap.mapsdk.R;
import com.tencent.tencentmap.mapsdk.maps.marker.NetworkHelper;
import com.tencent.tencentmap.mapsdk.maps.marker.OfflineCityContent;
import com.tencent.tencentmap.mapsdk.maps.marker.StorageManager;
import com.tencent.tencentmap.mapsdk.maps.marker.StringUtil;
import com.tencent.tencentmap.mapsdk.maps.marker.ThreadUtil;
import com.tencent.tencentmap.mapsdk.maps.ama.BaseActivity;
import com.tencent.tencentmap.mapsdk.maps.ama.view.AutoCompleteTextViewPlus;
import com.tencent.tencentmap.mapsdk.maps.ama.view.ConfirmDialog;
import com.tencent.tencentmap.mapsdk.maps.ama.view.LoadingDialog;
import com.tencent.tencentmap.mapsdk.maps.ama.view.TabGroup;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineData;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineDataManager;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineDataUtil;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.ui.DownloadingProgressDrawCircle;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.ui.FileSizeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own listener for the search box text, clicks, the search-field touch, tab changes
 * and four OfflineDataManager callback interfaces.
 */
public class OfflineDataDownloadActivityV3 extends BaseActivity
 implements
 TextWatcher,
 View.OnClickListener,
 View.OnTouchListener,
 TabGroup.OnCheckedChangeListener,
 OfflineDataManager.OfflineDataManagerDownloadListener,
 OfflineDataManager.InitListener,
 OfflineDataManager.RefreshListener,
 OfflineDataManager.NetworkChangedListener{
	/**
	 * Created while the activity is constructed, so runnables posted here run on the thread that
	 * created it; every manager callback funnels its list edits through it.
	 */
	private Handler handler=new Handler();
	private ImageView backButton;
	
	private Button updateAllButton;
	
	private TabGroup tabGroup;
	
	private View managerView;
	private ExpandableListView managerList;
	private ListView recommendList;
	private ExpandableListView downloadList;
	private AutoCompleteTextViewPlus searchInput;
	private ViewGroup guideLayout;
	
	private RecommendListAdapter recommendAdapter;
	private LoadingDialog loadingDialog;
	private View storageView;

	private TextView storageNameText;

	private TextView storageProgressText;

	private ProgressBar storageProgress;

	private Button changeLocationButton;
	
	private ConfirmDialog networkCheckDialog;
	
	/**
	 * managerCityData and managerChildData are parallel lists: child list i belongs to group row
	 * i. Every insert or remove must touch both at the same index, or the expandable adapter pairs
	 * rows with the wrong children.
	 */
	private OfflineDataListAdapter2 managerAdapter;
	private List<OfflineData> managerCityData;
	private List<List<OfflineData>> managerChildData;
	
	/**
	 * Same parallel-list rule as the manager lists, holding the download tab's groups and their
	 * children.
	 */
	private List<OfflineData> downloadCityData;
	private List<List<OfflineData>> downloadChildData;
	private OfflineDataListAdapter downloadAdapter;
	
	private String currentProvinceName;
	private String currentCityName;
	/**
	 * Resolved by loadCurrentCity; buildDataLists finds it by reference (==), not by equals.
	 */
	private OfflineData currentCityData;
	/**
	 * Count of storage paths seen by the last refreshStorageInfo; the change-location button
	 * refuses when it is one or less.
	 */
	private int sdcardCount;
	private LoadingDialog upgradeDialog;
	/**
	 * Returns false so the list still handles the touch for scrolling after the keyboard is
	 * hidden.
	 */
	private View.OnTouchListener hideKeyboardTouchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideKeyboard();
			return false;
		}
	};
	/**
	 * recommendCities is rebuilt by refreshRecommendData and copied into recommendData, which is
	 * the list instance the recommend adapter holds.
	 */
	private List<OfflineData> recommendCities;
	private List<OfflineData> recommendData;
	@Override
	protected void initTitleBar() {
		titleBarView=LayoutInflater.from(this).inflate(R.layout.tencentmapsdk_offline_download_title_bar, null);
		backButton=(ImageView) titleBarView.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		updateAllButton=(Button) titleBarView.findViewById(R.id.update_all);
		updateAllButton.setOnClickListener(this);
		tabGroup=(TabGroup) titleBarView.findViewById(R.id.radio_btn);
		// The manager tab is the starting tab; the listener is attached right after.
		tabGroup.check(R.id.manager_tv);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initViews() {
		contentView=LayoutInflater.from(this).inflate(R.layout.tencentmapsdk_offline_download_home, null);
		managerView=contentView.findViewById(R.id.manager);
		managerList=(ExpandableListView) managerView.findViewById(R.id.manager_list);
		downloadList=(ExpandableListView) contentView.findViewById(R.id.download_list);
		View searchView=LayoutInflater.from(this).inflate(R.layout.tencentmapsdk_search_inputbox, null);
		searchInput=(AutoCompleteTextViewPlus) searchView.findViewById(R.id.input);
		searchInput.addTextChangedListener(this);
		searchInput.setOnTouchListener(this);
		// The search box is a header of the download list, so it scrolls with the list and only
		// shows on the download tab.
		downloadList.addHeaderView(searchView);
		guideLayout=(ViewGroup) contentView.findViewById(R.id.guide);
		recommendList=(ListView) guideLayout.findViewById(R.id.recommend_list);
		
		loadingDialog=new LoadingDialog(this);
		
		downloadList.setOnTouchListener(hideKeyboardTouchListener);
		
		storageView = contentView.findViewById(R.id.storage);
		storageNameText = (TextView) storageView.findViewById(R.id.storage_name);
		storageProgressText = (TextView) storageView.findViewById(R.id.storage_progress_tv);
		storageProgress = (ProgressBar) storageView.findViewById(R.id.storage_progress);
		changeLocationButton = (Button) storageView.findViewById(R.id.change_location);
		
		upgradeDialog = new LoadingDialog(this);
		upgradeDialog.showTitle();
		upgradeDialog.setTitle("数据升级中...");
		upgradeDialog.setCancelable(false);
		upgradeDialog.setCanceledOnTouchOutside(false);
		
		networkCheckDialog=new ConfirmDialog(this);
		networkCheckDialog.setMessage(R.string.tencentmapsdk_offline_network_check_msg);
		networkCheckDialog.hideTitle();
		networkCheckDialog.setConfirmText(R.string.tencentmapsdk_offline_network_check_sure);
		networkCheckDialog.setCancelText(R.string.tencentmapsdk_offline_network_check_cancel);
		
		// Starting visibility only; onCheckedChanged later chooses between the guide, the manager
		// list and the download list.
		guideLayout.setVisibility(View.VISIBLE);
		managerView.setVisibility(View.GONE);
		downloadList.setVisibility(View.GONE);
		
	}

	@Override
	protected void handleIntent(Intent intent) {
		// initData needs the views from initViews and must run before any refresh, because every
		// later step fills the lists it creates.
		currentCityName=getCityFromIntent(intent);
		
		initData();
		
		// The listener is added before the second isInited check. If another caller finished init
		// after the first check, the recheck stops a second init from being launched.
		if(!OfflineDataManager.getInstance(this).isInited()){
			OfflineDataManager.getInstance(this).addInitListener(this);
			if(!OfflineDataManager.getInstance(this).isInited()){
				// The worker runnable captures only the application context, not the activity.
				final Context appContext = getApplicationContext();
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						OfflineDataManager.getInstance(appContext).init(appContext);
					}
				});
				loadingDialog.show();
				// Cancelling closes the screen; the init runnable already handed to ThreadUtil is
				// not stopped here.
				loadingDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						loadingDialog.dismiss();
						finish();
					}
				});
			}
		}else{
			loadCurrentCity();
		}
	}
	
	/**
	 * The adapters are built around these exact list instances. Later code only clears and refills
	 * them and then calls notifyDataSetChanged, so reassigning any of these fields would cut the
	 * adapters off from updates.
	 */
	private void initData() {
		downloadCityData=new ArrayList<OfflineData>();
		downloadChildData=new ArrayList<List<OfflineData>>();
		managerCityData=new ArrayList<OfflineData>();
		managerChildData=new ArrayList<List<OfflineData>>();
		recommendData=new ArrayList<OfflineData>();
		managerAdapter=new OfflineDataListAdapter2(this, 1, managerList, managerCityData, managerChildData);
		downloadAdapter=new OfflineDataListAdapter(this, 2, downloadList, downloadCityData, downloadChildData);
		recommendAdapter=new RecommendListAdapter(this,recommendData);
		managerList.setAdapter(managerAdapter);
		downloadList.setAdapter(downloadAdapter);
		recommendList.setAdapter(recommendAdapter);
		changeLocationButton.setOnClickListener(this);
		recommendCities=new ArrayList<OfflineData>();
		buildDataLists();
		// Every manager group starts collapsed.
		for (OfflineData data : managerCityData) {
			data.expanded=false;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Callbacks are only received between onResume and onPause, so the refresh below catches
		// up on anything missed while paused.
		OfflineDataManager.getInstance(this).setOfflineNetWorkChangedListener(this);
		OfflineDataManager.getInstance(this).addOfflineDataDownloadListener(this);
		OfflineDataManager.getInstance(this).addRereshListener(this);
		OfflineDataManager.getInstance(this).addInitListener(this);
		refreshStorageInfo();
		if(OfflineDataManager.getInstance(this).isInited()){
			String inputContent="";
			// The typed search text is kept only when the download tab is showing; otherwise the
			// full group list is reloaded.
			if(tabGroup.getCheckedTabId()==R.id.download_tv&&searchInput!=null){
				inputContent=searchInput.getText().toString();
			}
			refreshList(inputContent);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		OfflineDataManager.getInstance(this).removeOfflineNetWorkChangedListener(this);
		OfflineDataManager.getInstance(this).removeOfflineDataDownloadListener(this);
		OfflineDataManager.getInstance(this).removeRereshListener(this);
		OfflineDataManager.getInstance(this).removeInitListener(this);
	}
	
	public static String getCityFromIntent(Intent intent) {
		return intent.getStringExtra("TENCENTMAPSDK_CUR_CITY_ACTION");
	}
	
	private void hideKeyboard() {
		searchInput.clearFocus();
		InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(imm!=null){
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * True only for type-1 data whose content name matches the current city according to
	 * isSameCity; false whenever no current city is known. sortData uses it to put the current
	 * city first.
	 */
	public boolean isActionable(OfflineData data){
		if(StringUtil.isEmpty(currentCityName)){
			return false;
		}
		if(data.mType==1){
			OfflineCityContent offlineCityContent=(OfflineCityContent) data.mContent;
			if(OfflineDataManager.getInstance(this).isSameCity(currentCityName, offlineCityContent.name)){
				return true;
			}
		}
		return false;
	}
	
	public void pauseTask(final OfflineData data){
		OfflineDataManager.getInstance(this).pauseDownload(data);
	}
	
	/**
	 * Order of checks: storage space, then an active network, then the mobile-data prompt. When
	 * mUserCareFlow is set and the network is not Wi-Fi, the download resumes only after the user
	 * confirms; confirming also clears mUserCareFlow, so later requests skip the dialog.
	 * Cancelling does nothing.
	 */
	public void resumeTask(final OfflineData data){
		if(checkStorageSpace()){
			NetworkInfo netInfo = NetworkHelper.getActiveNetworkInfo();
			if (netInfo == null) {
				Toast.makeText(this, R.string.tencentmapsdk_offline_no_network, Toast.LENGTH_SHORT).show();
			} else {
				if (OfflineDataManager.getInstance(this).mUserCareFlow && netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
					// The confirm listener is replaced on every call, so only the most recent
					// request runs when the shared dialog is confirmed.
					networkCheckDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
						
						@Override
						public void onCancel() {
							
						}
						
						@Override
						public void onConfirm() {
							OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).setDownloadType(0);
							OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).mUserCareFlow = false;
							OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).resumeDownload(data);
						}
					});
					networkCheckDialog.show();
				}else {
					OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).setDownloadType(1);
					OfflineDataManager.getInstance(this).resumeDownload(data);
				}
				
			}
		}
	}
	/*
	 * 是否有可用空间
	 */
	public boolean checkStorageSpace(){
		// Needs strictly more than the fixed threshold; exactly equal counts as too little.
		boolean storageAvailable = OfflineDataManager.getInstance(this).getCurAvailStorage() > 157286400L;
		if(!storageAvailable){
			Toast.makeText(this, getString(R.string.tencentmapsdk_offline_storage_less), Toast.LENGTH_SHORT).show();
		}
		return storageAvailable;
		
	}
	
	/**
	 * Same storage, network and mobile-data flow as resumeTask, but it resets mCurSize to 0 and
	 * queues a fresh task with addDownloadTask instead of resuming.
	 */
	public void startTask(final OfflineData data){
		if(checkStorageSpace()){
			NetworkInfo netInfo = NetworkHelper.getActiveNetworkInfo();
			if (netInfo == null) {
				Toast.makeText(this, R.string.tencentmapsdk_offline_no_network, Toast.LENGTH_SHORT).show();
			} else {
				if (OfflineDataManager.getInstance(this).mUserCareFlow && netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
					networkCheckDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
						
						@Override
						public void onCancel() {
						}
						
						@Override
						public void onConfirm() {
							OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).setDownloadType(0);
							OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).mUserCareFlow = false;
							data.mCurSize = 0;
							OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).addDownloadTask(data);
						}
					});
					networkCheckDialog.show();
				}else {
					data.mCurSize = 0;
					OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).setDownloadType(1);
					OfflineDataManager.getInstance(this).addDownloadTask(data);
				}
				
			}
		}
	}
	/**
	 * Posts to the handler so it can be called from manager callback threads, as onRefresh does.
	 * An empty keyword reloads the full download groups; otherwise the search results replace
	 * them.
	 */
	public void refreshList(final String keyword){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				refreshRecommendData();
				recommendAdapter.notifyDataSetChanged();
				if(StringUtil.isEmpty(keyword)){
					loadGroupData();
					downloadAdapter.notifyDataSetChanged();
				}else{
					searchData(keyword);
				}
				buildDataLists();
				managerAdapter.notifyDataSetChanged();
				refreshStorageInfo();
				// Re-running the tab handler makes the manager tab switch between guide and list
				// if the managed data became empty or non-empty.
				if(tabGroup.getCheckedTabId()==R.id.manager_tv){
					onCheckedChanged(tabGroup, R.id.manager_tv);
				}
				refreshUpdateState();
			}
		});
	}
	private void refreshUpdateState(){
		updateUpdateButton();
	}
	/**
	 * On the download tab the button is always hidden. On the manager tab it is hidden when
	 * nothing is updatable. Otherwise it shows, and is enabled if any updatable item is in a
	 * status other than 2 or 1. Example: statuses [2, 1] give a disabled button, while [2, 3] give
	 * an enabled one.
	 */
	private void updateUpdateButton(){
		if(tabGroup.getCheckedTabId()==R.id.download_tv){
			updateAllButton.setVisibility(View.GONE);
			return;
		}
		List<OfflineData> updateableData = OfflineDataManager.getInstance(this).getDataUpdateable();
		if(updateableData == null || updateableData.size() <= 0){
			updateAllButton.setVisibility(View.GONE);
			return;
		}
		
		updateAllButton.setVisibility(View.VISIBLE);
		// Enabled only while some data is neither downloading nor waiting.
		boolean hasIdleData = false;
		for(OfflineData data : updateableData){
			if(data.getStatus() != 2 && data.getStatus() != 1){
				hasIdleData = true;
				break;
			}
		}
		updateAllButton.setEnabled(hasIdleData);
	}
	
	/**
	 * sdcardCount keeps its previous value when no path list is returned.
	 */
	private void refreshStorageInfo(){
		List<String> list = StorageManager.getInstance(this).getStoragePaths();
		if(list != null){
			sdcardCount = list.size();
		}
		
		String storagePath = StorageManager.getInstance(this).getCurrentStoragePath();
		
		String storageName;
		// SD card labels are numbered from one by position among SD paths only. Example: paths
		// [phone, sdA, sdB] with sdB current filter to [sdA, sdB], index 1, so the label gets
		// suffix 2. If the current path is not in the filtered list, the name stays empty.
		if(StorageManager.getInstance(this).isSdcardPath(storagePath)){
			List<String> storageList = filterSdcardPaths(list);
			
			storageName = "";
			for(int i = 0 ; i < storageList.size() ; i ++){
				String path = storageList.get(i);
				if(storagePath.equals(path)){
					storageName = getString(R.string.tencentmapsdk_offline_storage_sdcard) + (i + 1);
					break;
				}
			}
		}else{
			storageName = getString(R.string.tencentmapsdk_offline_storage_phone);
		}
		long availStorage = StorageManager.getInstance(this).getAvailableSize(storagePath);
		long totalStorage = StorageManager.getInstance(this).getTotalSize(storagePath);
		String availStorageText = FileSizeFormatter.formatSize(availStorage);
		String totalStorageText = FileSizeFormatter.formatSize(totalStorage);
		int percent = 0;
		if(totalStorage > 0l){
			// Used share as a percentage, done in long arithmetic before the int cast. Example:
			// total 1000, available 250 gives (750 * 100) / 1000 = 75.
			percent = (int)((totalStorage - availStorage) * 100 / totalStorage);
		}
		String storageProcessText = String.format(getString(R.string.tencentmapsdk_offline_storage_progress_info), availStorageText,totalStorageText);
		
		// Show on page.
		storageNameText.setText(storageName);
		storageProgressText.setText(storageProcessText);
		storageProgress.setProgress(percent);
	}
	
	/**
	 * Keeps the original order, which the numbering in refreshStorageInfo depends on.
	 */
	private List<String> filterSdcardPaths(List<String> list) {
		List<String> newList = new ArrayList<String>();
		for(String path : list){
			if(StorageManager.getInstance(this).isSdcardPath(path)){
				newList.add(path);
			}
		}
		return newList;
	}


	/**
	 * Rebuilds the manager lists in place. Items that are not status 5, or have a new version,
	 * become their own sorted top rows. Finished items without updates are grouped under the
	 * top-level entry whose name equals their provinceName. Finally the current city is moved to
	 * row 0.
	 */
	private void buildDataLists(){
		final List<OfflineData> data=OfflineDataManager.getInstance(this).getManageData();
		
		List<OfflineData> cityData = new ArrayList<OfflineData>();
		List<OfflineData> doneData = new ArrayList<OfflineData>();
		for (OfflineData offlineData : data) {
			if(offlineData.getStatus() != 5 || offlineData.isHasNewVersion()){
				cityData.add(offlineData);
			}else{
				doneData.add(offlineData);
			}
		}
		sortData(cityData);
		managerCityData.clear();
		managerChildData.clear();
		for (OfflineData offlineData : cityData) {
			managerCityData.add(offlineData);
			managerChildData.add(new ArrayList<OfflineData>());
		}
		final List<OfflineData> groupData=OfflineDataManager.getInstance(this).getTopLevelCity();
		List<List<OfflineData>> childData=new ArrayList<List<OfflineData>>();
		for (OfflineData offlineData : groupData) {
			OfflineCityContent offlineCityContent=(OfflineCityContent) offlineData.mContent;
			List<OfflineData> child=new ArrayList<OfflineData>();
			// The "china" entry and standalone cities never collect children; they are handled as
			// their own rows below.
			if(!offlineCityContent.pinyin.equals("china")&&!OfflineDataUtil.isStandaloneCity(offlineCityContent)){
				for (OfflineData childInDone : doneData) {
					OfflineCityContent offlineCityContentInDone=(OfflineCityContent) childInDone.mContent;
					if(offlineCityContent.name.equals(offlineCityContentInDone.provinceName)){
						child.add(childInDone);
					}
				}
			}
			childData.add(child);
		}
		for (int i=0; i<groupData.size(); i++) {
			OfflineData group=groupData.get(i);
			// A province row is added only when it has finished children. A china or standalone
			// entry becomes a childless row only when it is itself status 5 with no new version,
			// since otherwise it is already among the sorted top rows.
			if(childData.get(i).size()>0){
				managerCityData.add(group);
				managerChildData.add(childData.get(i));
			}else if(groupData.get(i).mPinYin.equals("china")||OfflineDataUtil.isStandaloneData(groupData.get(i))){
				if(groupData.get(i).getStatus()==5&&!groupData.get(i).isHasNewVersion()){
					managerCityData.add(groupData.get(i));
					managerChildData.add(new ArrayList<OfflineData>());
				}
				
			}
		}
		boolean found=false;
		for (int i = 0; i < managerCityData.size(); i++) {
			OfflineData groupDataItem=managerCityData.get(i);
			// If the current city is itself a row, it moves to the front together with its child
			// list so the pairing stays intact.
			if(groupDataItem==currentCityData){
				groupDataItem=managerCityData.remove(i);
				List<OfflineData> childDataItem=managerChildData.remove(i);
				managerCityData.add(0, groupDataItem);
				managerChildData.add(0, childDataItem);
				found=true;
				break;
			}
		}
		if(!found){
			int targetChild=-1;
			int targetGroup=-1;
			for (int i = 0; i < managerChildData.size(); i++) {
				List<OfflineData> child=managerChildData.get(i);
				// There is no break, so if the current city appears in several child lists, the
				// last match is the one moved.
				for (int j = 0; j < child.size(); j++) {
					if(child.get(j)==currentCityData){
						targetChild=j;
						targetGroup=i;
					}
				}
			}
			// A current city found only as a child is taken out into its own childless row at
			// index 0, and its province row is dropped if that leaves it empty. Example: province
			// P with children [A, B] and current city A gives rows [A, P] with P keeping [B].
			if(targetGroup!=-1&&targetChild!=-1){
				OfflineData moveChild=managerChildData.get(targetGroup).remove(targetChild);
				if(managerChildData.get(targetGroup).size()==0){
					managerCityData.remove(targetGroup);
					managerChildData.remove(targetGroup);
				}
				managerCityData.add(0, moveChild);
				managerChildData.add(0, new ArrayList<OfflineData>());
			}
		}
		
	}
	/**
	 * Sorts in place under OfflineDataManager.sortLock, so it never overlaps other code holding
	 * that lock.
	 */
	private void sortData(List<OfflineData> cityData) {
		// This is a process-wide system property, not one scoped to this sort.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		synchronized (OfflineDataManager.sortLock) {
			Collections.sort(cityData, new Comparator() {
				
				@Override
				public int compare(Object lhs, Object rhs) {
					return compareData((OfflineData) lhs,(OfflineData) rhs);
				}
				
				// Priority order: actionable items come first. Then, when both are status 5, those
				// with a new version come first. Then rank comes from getStatusTextRes. Example:
				// status 3 (rank 1) sorts before status 5 (rank 4). Statuses outside the table get
				// -1 and sort before every listed one.
				public int compareData(OfflineData lhs, OfflineData rhs) {
			    	if(isActionable(lhs)){
			    		if(!isActionable(rhs)){
			    			return -1;
			    		}
			    	}else if(isActionable(rhs)){
			    		return 1;
			    	}
			    	
			    	// If both of them are complete status, we should sort them by update status
			    	if(lhs.getStatus() == 5 
	    				&& rhs.getStatus() == 5){
						if(lhs.isHasNewVersion() && !rhs.isHasNewVersion()){
							return -1;
						}else if(!lhs.isHasNewVersion() && rhs.isHasNewVersion()){
							return 1;
						}
			    	}
			    	
					int lhsTextRes = getStatusTextRes(lhs.getStatus());
					int rhsTextRes = getStatusTextRes(rhs.getStatus());
					
					if(lhsTextRes == rhsTextRes){
						return 0;
					}else if(lhsTextRes > rhsTextRes){
						return 1;
					}else{
						return -1;
					}
				}
			});
		}
	}
	// Sort priority of a download status, -1 when it is not listed.
	private int getStatusTextRes(int status){
		// Example: status 1 gives rank 2, and status 4 gives -1.
		int[] order = {2, 3, 1, 6, 5};
		for(int i = 0 ; i < order.length ; i ++){
			if(order[i]==status){
				return i;
			}
		}
		return -1;
	}
	/**
	 * Fills the download lists from a name search and notifies the adapter itself.
	 */
	private void searchData(String name){
		// Lowercases and removes all whitespace, so " Bei Jing " becomes "beijing".
		name = name.toLowerCase().replaceAll("\\s*", "");
		final List<OfflineData> groupData=OfflineDataManager.getInstance(this).getDataListByName(name);
		
		List<List<OfflineData>> childData=new ArrayList<List<OfflineData>>();
		for (OfflineData group : groupData) {
			if(group.mType==1){
				
				if(OfflineDataUtil.isStandaloneCity((OfflineCityContent) group.mContent)){
					childData.add(new ArrayList<OfflineData>());
					continue;
				}
				// Non-standalone type-1 results with more than two children get a synthetic
				// type-10000 header row at index 0. Its text uses the child count taken before the
				// header is inserted, and its size is the sum over type-1 children. Example: five
				// children give a count of 4 in the text and six rows in total.
				List<OfflineData> child=OfflineDataManager.getInstance(this).getChildData(group);
				if(group.mType==1&&child.size()>2){
					long size=sumTargetSize(child);
					
					OfflineData childData2=new OfflineData();
					childData2.mType=10000;
					String text=getString(R.string.tencentmapsdk_offline_virtual_province);
					String sizeText=getString(R.string.tencentmapsdk_offline_virtual_province_size);
					text=String.format(text, child.size()-1);
					sizeText=String.format(sizeText, FileSizeFormatter.formatSize(size));
					
					childData2.mContent=new OfflineDataListAdapter.GroupHeader(text,sizeText);
					
					child.add(0,childData2);
				}
				// Puts the first type-3 child right after the header.
				moveProvinceToFront(child);
				childData.add(child);
			}else{
				childData.add(new ArrayList<OfflineData>());
			}
		}
		
		downloadCityData.clear();
		downloadChildData.clear();
		downloadCityData.addAll(groupData);
		downloadChildData.addAll(childData);
		
		downloadAdapter.notifyDataSetChanged();
		
	}
	/**
	 * Unlike searchData, this does not notify the adapter, so every caller must call
	 * downloadAdapter.notifyDataSetChanged afterwards.
	 */
	private void loadGroupData(){
		downloadCityData.clear();
		OfflineDataManager.getInstance(this).getGroupCityData(downloadCityData);
		
		downloadChildData.clear();
		for (OfflineData cityData : downloadCityData) {
			List<OfflineData> child=OfflineDataManager.getInstance(this).getChildDataV3(cityData);
			// Here the header text uses the full child count, and the size text is the plain
			// formatted total. Example: five children give 5 in the text and six rows in total.
			if(cityData.mType==1&&child.size()>2){
				long size=sumTargetSize(child);
				OfflineData childData=new OfflineData();
				childData.mType=10000;
				String text=String.format(getString(R.string.tencentmapsdk_offline_virtual_province), child.size());
				String sizeText=FileSizeFormatter.formatSize(size);
				childData.mContent=new OfflineDataListAdapter.GroupHeader(text,sizeText);
				child.add(0, childData);
			}
			moveProvinceToFront(child);
			downloadChildData.add(child);
		}
		moveCurrentCityToTop();
	}
	/**
	 * First looks for a standalone type-1 top row matching the current city and moves it, together
	 * with its child list, to index 0.
	 */
	private void moveCurrentCityToTop() {
		boolean found=false;
		for (int i=0; i<downloadCityData.size(); i++) {
			OfflineData offlineData=downloadCityData.get(i);
			if(offlineData.mType==1){
				OfflineCityContent offlineCityContent=(OfflineCityContent) offlineData.mContent;
				if(OfflineDataManager.getInstance(this).isSameCity(offlineCityContent.name, currentCityName)&&OfflineDataUtil.isStandaloneCity(offlineCityContent)){
					offlineData=downloadCityData.remove(i);
					downloadCityData.add(0, offlineData);
					List<OfflineData> offlineDataChild=downloadChildData.remove(i);
					downloadChildData.add(0, offlineDataChild);
					found=true;
					break;
				}
			}
		}
		// Otherwise searches each child list for the current city (type 1) and a type-3 entry
		// named after its provinceName. When both exist, they are inserted as childless rows 0 and
		// 1 while staying in their original child list.
		if(!found){
			for(int i = 0 ; i < downloadChildData.size() ; i ++){
				List<OfflineData> list=downloadChildData.get(i);
				OfflineData provinceData=findCityData(currentCityName, 1,list);
				OfflineData geoData=null;
				if(provinceData!=null&&provinceData.mContent instanceof OfflineCityContent){
					geoData=findCityData(((OfflineCityContent)provinceData.mContent).provinceName, 3,list);
				}
				if(provinceData!=null&&geoData!=null){
					downloadCityData.add(0, provinceData);
					downloadChildData.add(0, new ArrayList<OfflineData>());
					downloadCityData.add(1, geoData);
					downloadChildData.add(1, new ArrayList<OfflineData>());
					break;
				}
			}
		}
	}
	/**
	 * Returns the first entry of the given type whose content name matches by isSameCity, or null.
	 * The content is cast to OfflineCityContent for any matched type.
	 */
	private OfflineData findCityData(String cityName,int type,List<OfflineData> list){
		for (int i = 0; i < list.size(); i++) {
			OfflineData offlineData = list.get(i);
			if(offlineData.mType==type){
				OfflineCityContent content=(OfflineCityContent) offlineData.mContent;
				if(OfflineDataManager.getInstance(this).isSameCity(content.name, cityName)){
					return offlineData;
				}
			}
		}
		return null;
	}
	/**
	 * Moves the first type-3 entry to index 1, leaving index 0 for the header. Example: [header,
	 * c1, c2, p] becomes [header, p, c1, c2]. Lists of size 0 or 1 are left alone.
	 */
	private void moveProvinceToFront(List<OfflineData> child) {
		if(child.size()>1){
			for(int i = 0 ; i < child.size() ; i ++){
				if(child.get(i).mType==3){
					child.add(1, child.remove(i));
					break;
				}
			}
		}
	}
	/**
	 * Only type-1 entries count, so headers and type-3 entries add nothing to the total.
	 */
	private long sumTargetSize(List<OfflineData> child) {
		long size=0;
		for (OfflineData offlineData : child) {
			if(offlineData.mType==1){
				size+=offlineData.mTargetSize;
			}
		}
		return size;
	}

	/**
	 * Order is the "china" entry first, then the current city looked up by name, each only if the
	 * manager returns it.
	 */
	private void refreshRecommendData(){
		recommendCities.clear();
		OfflineData china=OfflineDataManager.getInstance(this).getDataByPinyin("china");
		if(china!=null){
			recommendCities.add(china);
		}
		if(currentCityName!=null&&!currentCityName.equals("")){
			OfflineData currentCityChild=OfflineDataManager.getInstance(this).getDataByName(currentCityName);
			if(currentCityChild!=null){
				recommendCities.add(currentCityChild);
			}
		}
		recommendData.clear();
		for (OfflineData item : recommendCities) {
			recommendData.add(item);
		}
	}
	/**
	 * The pinyin check makes "china" count as recommended even when it is missing from
	 * recommendCities.
	 */
	public boolean isRecommended(OfflineData child) {
		return recommendCities.contains(child)||(child.mPinYin!=null&&child.mPinYin.equals("china"));
	}

	/**
	 * A null or empty list returns silently, before any storage toast. Tasks are queued on a
	 * worker thread, each with mCurSize reset to 0; the confirm dialog gates the whole batch on
	 * mobile data when mUserCareFlow is set.
	 */
	public void downloadAll(final List<OfflineData> items){
		if(items == null || items.size() == 0){
			return;
		}
		
		if(!checkStorageSpace()){
			return;
		}

		NetworkInfo netInfo = NetworkHelper.getActiveNetworkInfo();

		if (netInfo == null) {
			Toast.makeText(this, R.string.tencentmapsdk_offline_no_network, Toast.LENGTH_SHORT).show();
		} else {
			if (OfflineDataManager.getInstance(this).mUserCareFlow && netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
				networkCheckDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
					
					@Override
					public void onCancel() {
						// Do nothing
					}
					
					@Override
					public void onConfirm() {
						OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).setDownloadType(0);
						OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).mUserCareFlow = false;
						ThreadUtil.execute(new Runnable() {
							
							@Override
							public void run() {
								for(OfflineData data : items){
									data.mCurSize = 0;
									OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).addDownloadTask(data);
								}
							}
						});
					}
				});
				networkCheckDialog.show();
			}else {
				OfflineDataManager.getInstance(this).setDownloadType(1);
				ThreadUtil.execute(new Runnable() {
					
					@Override
					public void run() {
						for(OfflineData data : items){
							data.mCurSize = 0;
							OfflineDataManager.getInstance(OfflineDataDownloadActivityV3.this).addDownloadTask(data);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Maps a status to a string resource id; 0 and 1 share the waiting text, and any unlisted
	 * status returns -1.
	 */
	private int statusText(int status) {
		int res = -1;
		if(status==5){
			res=R.string.tencentmapsdk_offline_status_complete;
		}else if(status==2){
			res=R.string.tencentmapsdk_offline_status_downloading;
		}else if(status==6){
			res=R.string.tencentmapsdk_offline_status_failed;
		}else if(status==3){
			res=R.string.tencentmapsdk_offline_status_pause;
		}else if(status==4){
			res=R.string.tencentmapsdk_offline_status_setup;
		}else if(status==1){
			res=R.string.tencentmapsdk_offline_status_waiting;
		}else if(status==0){
			res=R.string.tencentmapsdk_offline_status_waiting;
		}
		return res;
	}
	
	/**
	 * Holds the same list instance as recommendData, so refreshRecommendData followed by
	 * notifyDataSetChanged is how it updates.
	 */
	private class RecommendListAdapter extends BaseAdapter{

		private List<OfflineData> items;
		private Context context;
		
		public RecommendListAdapter(Context context, List<OfflineData> items){
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Rows are recycled, so each status branch below sets the visibility of every control
			// to avoid leftover state from a previous item.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.tencentmapsdk_offline_recommend_list_item, null);
			}
			TextView nameText = (TextView) convertView.findViewById(R.id.name);
			TextView sizeText = (TextView) convertView.findViewById(R.id.size);
			TextView currentCityText = (TextView) convertView.findViewById(R.id.current_city);
			TextView statusText = (TextView) convertView.findViewById(R.id.status);
			View opGroup = convertView.findViewById(R.id.op_group);
			Button downloadBtn = (Button) convertView.findViewById(R.id.download_or_update_btn);
			Button retryBtn = (Button) convertView.findViewById(R.id.retry);
			DownloadingProgressDrawCircle pauseOrResumeBtn = (DownloadingProgressDrawCircle) convertView.findViewById(R.id.pause_or_resume_btn);

			final OfflineData data = (OfflineData) getItem(pos);

			nameText.setText(data.mName);

			sizeText.setText(FileSizeFormatter.formatSize(data.mTargetSize));
			float progress = 0;
			// Progress is a 0..1 fraction with a floor of 0.03 once a target size is known.
			// Example: 1 of 100 gives 0.01, raised to 0.03. It stays 0 when the target size is 0
			// or less.
			if(data.mTargetSize > 0 ){
				progress = data.mCurSize  / (float)(data.mTargetSize);
				// Keep a minimal visible progress
				if(progress < 0.03f){
					progress = 0.03f;
				}
			}
			pauseOrResumeBtn.setAngle(progress);
			statusText.setText(statusText(data.getStatus()));
			// Control status
			if(data.getStatus() == 0){ // Start
				statusText.setVisibility(View.GONE);
				opGroup.setVisibility(View.VISIBLE);
				pauseOrResumeBtn.setVisibility(View.GONE);
				downloadBtn.setText(R.string.tencentmapsdk_offline_download);
				downloadBtn.setVisibility(View.VISIBLE);
				retryBtn.setVisibility(View.GONE);

			}else if(data.getStatus() == 3){ // Resume
				statusText.setVisibility(View.GONE);
				opGroup.setVisibility(View.VISIBLE);
				downloadBtn.setVisibility(View.GONE);
				pauseOrResumeBtn.setRunning(true);
				pauseOrResumeBtn.setVisibility(View.VISIBLE);
				retryBtn.setVisibility(View.GONE);

			}else if(data.getStatus() == 2){ // Pause
				statusText.setVisibility(View.GONE);
				opGroup.setVisibility(View.VISIBLE);
				downloadBtn.setVisibility(View.GONE);
				pauseOrResumeBtn.setRunning(false);
				pauseOrResumeBtn.setVisibility(View.VISIBLE);
				retryBtn.setVisibility(View.GONE);

			}else if(data.getStatus() == 5 && data.isHasNewVersion()){ // Update
				statusText.setVisibility(View.GONE);
				opGroup.setVisibility(View.VISIBLE);
				pauseOrResumeBtn.setVisibility(View.GONE);
				downloadBtn.setText(R.string.tencentmapsdk_offline_update);
				downloadBtn.setVisibility(View.VISIBLE);
				retryBtn.setVisibility(View.GONE);

			}else if(data.getStatus() == 6){ // Retry
				statusText.setVisibility(View.VISIBLE);
				opGroup.setVisibility(View.VISIBLE);
				pauseOrResumeBtn.setVisibility(View.GONE);
				downloadBtn.setVisibility(View.GONE);
				retryBtn.setVisibility(View.VISIBLE);

			}else{
				opGroup.setVisibility(View.GONE);
				downloadBtn.setVisibility(View.GONE);
				pauseOrResumeBtn.setVisibility(View.GONE);
				retryBtn.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
			}
			
			currentCityText.setVisibility(View.GONE);
			
			// Only type-1 and type-3 items with content that has details enabled open the detail
			// screen. A copy with mContent cleared is what goes into the intent.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(data.mType == 1 || data.mType == 3){
						OfflineCityContent offlineCityContent = (OfflineCityContent) data.mContent;
						if(offlineCityContent != null && !offlineCityContent.isDetailDisabled()){
							Intent intent=new Intent(OfflineDataDownloadActivityV3.this, OfflineDataDetailActivityV3.class);
							OfflineData newData = data.copy();
							newData.mContent = null;
							intent.putExtra("offlinedata", newData);
							startActivity(intent);
						}
					}
				}
			});
			// Acts on ACTION_UP and always returns true, consuming every touch on the button area
			// so it does not also trigger the row click. Status 2 pauses, 3 resumes, and 0, 6 or a
			// new version starts a fresh download.
			opGroup.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()== MotionEvent.ACTION_UP){
						if(data.getStatus()==2){
							pauseTask(data);
						}else if(data.getStatus()==3){
							resumeTask(data);
						}else if(data.getStatus()==0
								||data.getStatus()==6
								||data.isHasNewVersion()){
							startTask(data);
						}
					}
					return true;
				}
			});
			
			return convertView;
		}

	}

	/**
	 * Needs an initialised manager, so it runs only from handleIntent's initialised branch or from
	 * onInitComplete. A null lookup leaves currentCityData null.
	 */
	private void loadCurrentCity() {
		if(!StringUtil.isEmpty(currentCityName)){
			currentCityData=OfflineDataManager.getInstance(this).getDataByNameAndType(currentCityName, 1);
			if(currentCityData!=null&&currentCityData.mContent instanceof OfflineCityContent){
				currentProvinceName=((OfflineCityContent) currentCityData.mContent).provinceName;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v==backButton){
			finishWithAnimation();
		}else if(v==updateAllButton){
			// Uses the same updatable list that updateUpdateButton inspects.
			downloadAll(OfflineDataManager.getInstance(this).getDataUpdateable());
		}else if(v==changeLocationButton){
			// Refused with one or fewer storage paths, and refused while any data is in status 2.
			if(sdcardCount <= 1){
				Toast.makeText(this, getString(R.string.tencentmapsdk_offline_one_sdcard_toast), Toast.LENGTH_SHORT).show();
				return;
			}
			//判断当前是否有下载任务正在执行
			List<OfflineData> dataList = OfflineDataManager.getInstance(this).getDataByStatus(2);
			if(dataList!=null&&dataList.size()>0){
				Toast.makeText(this, getString(R.string.tencentmapsdk_offline_change_location_toast), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
	}
	
	/**
	 * backIntent comes from BaseActivity; FLAG_ACTIVITY_SINGLE_TOP reuses an existing top instance
	 * instead of stacking a new one.
	 */
	private void finishWithAnimation(){
		finish();
		if(backIntent!=null){
			backIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(backIntent);
			overridePendingTransition(R.anim.tencentmapsdk_slide_in_left, R.anim.tencentmapsdk_slide_out_right);
		}
	}

	/**
	 * Also called directly by refreshList and onInitComplete to re-evaluate the manager tab. The
	 * storage bar shows only on the manager tab, and the guide replaces the manager list when
	 * getManageData is empty.
	 */
	@Override
	public void onCheckedChanged(TabGroup group, int checkedId) {
		
		refreshUpdateState();
		
		if(checkedId==R.id.manager_tv){
			
			hideKeyboard();
			List<OfflineData> list = OfflineDataManager.getInstance(this).getManageData();
			if(list.size() > 0){
				guideLayout.setVisibility(View.GONE);
				managerView.setVisibility(View.VISIBLE);
				buildDataLists();
				managerAdapter.notifyDataSetChanged();
				downloadList.setVisibility(View.GONE);
			}else{
				guideLayout.setVisibility(View.VISIBLE);
				managerView.setVisibility(View.GONE);
				downloadList.setVisibility(View.GONE);
			}
			
			
			storageView.setVisibility(View.VISIBLE);
			
		}else if(checkedId==R.id.download_tv){
			guideLayout.setVisibility(View.GONE);
			managerView.setVisibility(View.GONE);
			downloadList.setVisibility(View.VISIBLE);
			storageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed text: an empty result restores the full group list with an explicit notify,
		// because loadGroupData does not notify; searchData notifies on its own.
		String inputStr=s.toString().trim();
		if(StringUtil.isEmpty(inputStr)){
			loadGroupData();
			downloadAdapter.notifyDataSetChanged();
		}else{
			//search
			searchData(inputStr);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the field still takes focus and handles the touch normally.
		if(v.getId()==R.id.input){
			showKeyboard();
		}
		return false;
	}


	private void showKeyboard() {
		InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(imm!=null){
			imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void onInitComplete(final boolean success) {
		// May arrive off the main thread, so the work is posted. The loading dialog is dismissed
		// on failure too, leaving the lists as initData built them.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(success){
					loadCurrentCity();
					onCheckedChanged(tabGroup, R.id.manager_tv);
					refreshList("");
				}
				loadingDialog.dismiss();
				if(success){
				}
			}
		});
	}

	@Override
	public void onNetworkChanged() {
		// Only the update-all button depends on network state here.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateUpdateButton();
			}
		});
	}

	@Override
	public void onDataManagerDownloadStatusChanged(final OfflineData data,final int status,int errorCode) {
		// The toast runs on the calling thread before the post, and only for error code -15 when
		// the data is now status 6 and the reported status is 2.
		if(data.getStatus() == 6 && 
				status == 2){
			// 网络状态异常
			if(errorCode ==-15){
				Toast.makeText(getBaseContext(), R.string.tencentmapsdk_offline_no_network, Toast.LENGTH_LONG).show();
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A reported 0 with a non-zero data status appends the data as a childless manager
				// row unless already present. A non-zero report with data status 0 removes its row
				// and child list together to keep both lists aligned.
				if(status == 0 && data.getStatus() != 0){
					if(!managerCityData.contains(data)){
						managerCityData.add(data);
						managerChildData.add(new ArrayList<OfflineData>());
					}
				}else if(status != 0 && data.getStatus() == 0){
					int index=managerCityData.indexOf(data);
					if(index>=0){
						managerCityData.remove(index);
						managerChildData.remove(index);
					}
				}
				if(managerCityData.size() == 0){
					refreshRecommendData();
				}
				managerAdapter.notifyDataSetChanged();
				downloadAdapter.notifyDataSetChanged();
				refreshRecommendData();
				recommendAdapter.notifyDataSetChanged();
				refreshUpdateState();
			}
		});
	}
	/**
	 * The sizes are ignored; the adapters just redraw from the data objects. Redraws are skipped
	 * while the user is touching either list, and the next progress event catches up.
	 */
	@Override
	public void onDownloadProgress(final OfflineData data, long curSize,
			long targetSize) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(!managerAdapter.isTouching()&&!downloadAdapter.isTouching()){
					managerAdapter.notifyDataSetChanged();
					downloadAdapter.notifyDataSetChanged();
					recommendAdapter.notifyDataSetChanged();
				}
			}
		});
		
	}

	@Override
	public void onDownloadFinish(final OfflineData data) {
		// Only type-1 and type-3 completions trigger work. After the rebuild, the first type-1 row
		// whose pinyin equals the finished item's provincePinyin is expanded to show it.
		if(data.mType==1||data.mType==3){
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					buildDataLists();
					for (int i=0; i<managerCityData.size(); i++) {
						OfflineData item=managerCityData.get(i);
						if(item.mType==1&&item.mPinYin.equals(((OfflineCityContent)data.mContent).provincePinyin)){
							managerCityData.get(i).expanded=true;
							break;
						}
					}
					managerAdapter.notifyDataSetChanged();
					downloadAdapter.notifyDataSetChanged();
					recommendAdapter.notifyDataSetChanged();
					refreshUpdateState();
				}
			});
		}
		
	}


	@Override
	public void onDownloadDeleted(final OfflineData data) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				OfflineCityContent content=(OfflineCityContent) data.mContent;
				// The "china" entry is removed by reference as a top row. Any other item is
				// removed from the child list of the first type-1 row matching its provincePinyin;
				// that row is dropped, and marked collapsed, once its children are empty.
				if(data.mPinYin.equals("china")){
					for (int i = 0; i < managerCityData.size(); i++) {
						if(managerCityData.get(i)==data){
							managerCityData.remove(i);
							managerChildData.remove(i);
							break;
						}
					}
				}else{
					for(int i = 0 ; i < managerCityData.size() ; i ++){
						OfflineData item=managerCityData.get(i);
						if(item.mType==1&&item.mPinYin.equals(content.provincePinyin)){
							if(i<managerChildData.size()){
								managerChildData.get(i).remove(data);
							}
							if(i<managerChildData.size()&&managerChildData.get(i).size()==0){
								managerCityData.remove(i).expanded=false;
								managerChildData.remove(i);
							}
							break;
						}
					}
				}
				if(managerCityData.size() == 0){
					refreshRecommendData();
				}
				managerAdapter.notifyDataSetChanged();
				downloadAdapter.notifyDataSetChanged();
				recommendAdapter.notifyDataSetChanged();
				refreshUpdateState();
			}
		});

	}


	/**
	 * Always reloads with an empty keyword, so any typed search is replaced by the full list.
	 */
	@Override
	public void onRefresh() {
		refreshList("");
	}
}
