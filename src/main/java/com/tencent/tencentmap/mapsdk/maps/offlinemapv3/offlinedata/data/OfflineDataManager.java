/*
 * Keeps one shared, in-memory list of offline map entries, loaded from registered data sources,
 * and drives each entry's download lifecycle. init registers the data source, hooks the downloader
 * callbacks and loads the list. It then runs the checkers and tells init listeners the outcome.
 * Downloader callbacks find the entry by URL, update its status and sizes, and pass the change on
 * to download listeners. Notification, toast and current-entry updates are posted to the
 * main-thread handler. Every access to the entry list synchronizes on the list, and query methods
 * return fresh lists built under that lock.
 */
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.tencentmap.mapsdk.R;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.marker.FileUtil;
import com.tencent.tencentmap.mapsdk.maps.marker.NetworkHelper;
import com.tencent.tencentmap.mapsdk.maps.marker.OfflineCheckTask;
import com.tencent.tencentmap.mapsdk.maps.marker.OfflineCityContent;
import com.tencent.tencentmap.mapsdk.maps.marker.OfflineDataChecker;
import com.tencent.tencentmap.mapsdk.maps.marker.OfflineDownloader;
import com.tencent.tencentmap.mapsdk.maps.marker.StorageChecker;
import com.tencent.tencentmap.mapsdk.maps.marker.StorageManager;
import com.tencent.tencentmap.mapsdk.maps.marker.StringUtil;
import com.tencent.tencentmap.mapsdk.maps.marker.ThreadUtil;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.ui.FileSizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineDataManager {

	/**
	 * getNavDataNoZero selects downloaded entries whose current version is below this value, so
	 * version 22 is included and version 23 is not.
	 */
	public static final int MIN_NAVINFO_ZERO_CITY_DATA_VERSION = 23;

	public static Object sortLock= new Object();
	
	/**
	 * Set by onInitFinished, and also when loading fails, so it means that init has run, not that
	 * it succeeded. onNetStatusChange and isDownloading do nothing while it is false.
	 */
	public boolean isInited = false;
	
	public boolean mUserCareFlow = true;
	
    /**
     * 150 * 1024 * 1024 = 157,286,400 bytes; the long suffixes keep the product in long
     * arithmetic.
     */
    public static final long 	MIN_STORAGE = 150l * 1024l * 1024l;		/**< 磁盘可用空间的门限 */
			
	private static OfflineDataManager 	instance;
	/**
	 * Static so that checkAllStorageSpace can use it, which means getInstance must have been
	 * called once before that static method runs.
	 */
	private static Context 				appContext;
	/**
	 * Written only inside runnables posted to the main thread by refreshCurrentData, where it
	 * becomes the first entry with status 2. updateProgress shows the notification only while it
	 * is non-null, and notifyDownloadProgress updates the notification only for this entry.
	 */
	private OfflineData 				downloadingData;
	/**
	 * Master entry list, rebuilt by init and refreshData. Every reader and writer in this class
	 * synchronizes on this list object.
	 */
	private List<OfflineData> 			allData;
	private List<DataSource> 			dataSources;
	private List<RefreshListener>  		refreshListeners;
	private List<InitListener> 			initListeners;
	private List<OfflineDataManagerDownloadListener> downloadListeners;
	private DownloadNotifier 			progressNotifier;
	private Handler 					mainHandler;
	private OfflineDownloader 			downloadManager;
	/**
	 * -1 means no mode. onNetStatusChange treats 0 as any available network and 1 as Wi-Fi only,
	 * and resets the value to -1 after pausing.
	 */
	private int downloadType = -1;
	/**
	 * Created, started and cleared only while threadLock is held.
	 */
	private DownloadThread downloadThread;
	private Object threadLock = new Object();
	/**
	 * Lets only one finished download run its source's download step at a time, even when several
	 * downloads finish together.
	 */
	private Object unzipLock = new Object();
	private NetworkChangedListener networkChangedListener;
	
	/**
	 * Installed on the downloader in init; each callback forwards to the matching notify method on
	 * whatever thread the downloader uses.
	 */
	OfflineDownloader.Listener downloadListener = new OfflineDownloader.Listener() {
		
		@Override
		public void onStatusChanged(String url, int preStatus, int result) {
			notifyDownloadStatusChanged(url, preStatus, result);	
		}
		
		@Override
		public void onProgress(String url, long progress, long total) {
			notifyDownloadProgress(url, progress, total);
		}
		
		@Override
		public void onFinish(String url) {
			notifyDownloadFinish(url);
		}
		
		@Override
		public void onDeleted(String url) {
			notifyDownloadDeleted(url);
		}
	};
		
	/**
	 * Keeps the application context rather than the caller's context, so the singleton does not
	 * hold on to an Activity.
	 */
	private OfflineDataManager(Context context) {
		appContext = context.getApplicationContext();
		progressNotifier = DownloadNotifier.getInstance(appContext);
		allData = new ArrayList<OfflineData>();
		dataSources = new ArrayList<DataSource>();
		refreshListeners = new ArrayList<RefreshListener>();
		initListeners = new ArrayList<OfflineDataManager.InitListener>();
		downloadListeners = new ArrayList<OfflineDataManager.OfflineDataManagerDownloadListener>();
	}

	/**
	 * Synchronized so that two first calls cannot create two instances; after the first call, the
	 * context argument is ignored.
	 */
	public static synchronized OfflineDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new OfflineDataManager(context);	
		}
		return instance;
	}
	
	/**
	 * Does nothing unless the map, its manager and its map view are all non-null.
	 */
	public void setTencentMap(TencentMap map){
		if (map != null && map.getMapManager() != null && map.getMapManager().getMapView() != null) {
			OfflineDataUtil.getInstance(appContext).setMap(map.getMapManager().getMapView().getMap());
		}
	}
	
	/**
	 * The steps run in this order: register the source, attach the downloader listener, create the
	 * data directory, then load the entries. Type-1 entries are loaded first, type-3 entries are
	 * inserted after name matches, and entries from any other source are appended.
	 */
	public void init(Context context) {
		dataSources.clear();
		
		DataSource dataSource = OfflineDataUtil.getInstance(context);
		dataSources.add(dataSource);
		
		downloadManager = OfflineDownloader.getInstance(context);
		downloadManager.setListener(downloadListener);
		createDownloadDir();
		
		synchronized (allData) {
			allData.clear();
			List<DataSource> tempDataSources = new ArrayList<OfflineDataManager.DataSource>();
			tempDataSources.addAll(dataSources);
			// Both lookups run on the full copy before either source is removed, so removing one
			// cannot hide the other.
			DataSource offlineDataSource = findDataSource(tempDataSources, 1);
			DataSource vipDataSource = findDataSource(tempDataSources, 3);
			try {
				if (offlineDataSource != null) {
					// Removed from the copy so that the final loop does not load this source a
					// second time.
					tempDataSources.remove(offlineDataSource);
					List<OfflineData> offlineData = offlineDataSource.loadData();
					if (offlineData != null) {
						allData.addAll(offlineData);
					}
				}

				if (vipDataSource != null) {//vip离线地图加在最后
					tempDataSources.remove(vipDataSource);
					List<OfflineData> vipdata = vipDataSource.loadData();
					if (vipdata != null) {
						for (OfflineData offlineData : vipdata) {
							// Example: with entries named X and Y, a type-3 entry named Y goes to
							// index 2, right after Y. An entry that matches no name goes to index
							// 0.
							int index =findInsertIndex(allData, offlineData);
							allData.add(index,offlineData);
						}
					}
				}
				
				for (DataSource source : tempDataSources) {
					List<OfflineData> offlineData = source.loadData();
					if (offlineData != null) {
						allData.addAll(offlineData);
					}
				}
				
			} catch (StorageChecker.SdcardException e) {
				showToast(R.string.tencentmapsdk_offline_init_faild_sdcard);
				isInited = true;
				synchronized (initListeners) {
					for (InitListener listener : initListeners) {
						listener.onInitComplete(false);
					}
				}
				return;
			}
			
			// The checkers run while the list lock is still held; only the type-1 source also gets
			// the city check.
			if (offlineDataSource != null) {
				OfflineDataChecker.checkSource(offlineDataSource.getType(), offlineDataSource, appContext);
				OfflineDataChecker.checkCitySource(offlineDataSource, appContext);
			}

			if (vipDataSource != null) {
				OfflineDataChecker.checkSource(vipDataSource.getType(), vipDataSource, appContext);
			}
			
			for (DataSource source : tempDataSources) {
				OfflineDataChecker.checkSource(source.getType(), source, appContext);
			}
		}

		// Passes false because the list was just loaded; true would reload it through refreshData.
		onInitFinished(false);
	}

	public boolean isInited() {
		return isInited;
	}
	
	/**
	 * When refreshed is true, the list is reloaded before the flag is set, so listeners see the
	 * fresh data; listeners always receive true here.
	 */
	private void onInitFinished(boolean refreshed) {
		
		if (refreshed) {
			refreshData();
		}
		
		isInited = true;
		synchronized (initListeners) {
			for (InitListener listener : initListeners) {
				listener.onInitComplete(true);
			}
		}
	}

	/**
	 * Returns only entries with status 5, checked against the version threshold constant.
	 */
	public List<OfflineData> getNavDataNoZero() {
		synchronized (allData) {
			List<OfflineData> datas = new ArrayList<OfflineData>();
	        for (OfflineData data : allData) {
	            if (data.getStatus() == 5) {
	            	if (data.mCurVersion < MIN_NAVINFO_ZERO_CITY_DATA_VERSION) {
	                    datas.add(data);
	            	}	                
	            }
	        }
	        return datas;
		}
	}
	
	// 0: current storage has enough space, 1: another storage has enough space, 2: none has
	public static int checkAllStorageSpace() {
		String primaryDir = StorageManager.getInstance(appContext).getCurrentPath();
		// Stops at the first other path that has room, so the counter can only be 0 or 1.
		boolean hasSpace = StorageManager.getInstance(appContext).hasEnoughSpace(primaryDir);
		if (hasSpace) {
			return 0;
		} else {
			List<String> exterlDirs = StorageManager.getInstance(appContext).getOtherPaths();
			int exitFreeSpace = 0;
			if (exterlDirs != null && exterlDirs.size() > 0) {
				for (String dir : exterlDirs) {
					if (StorageManager.getInstance(appContext).hasEnoughSpace(dir)) {
						exitFreeSpace++;
						break;
					}
				}
			}
			if (exitFreeSpace > 0) {
				return 1;
			}
			return 2;
		}
	}
	
	/**
	 * Repeats the load order of init, but looks up the type-3 source only after the type-1 source
	 * has been removed. On a storage error it shows a toast and returns, keeping whatever was
	 * loaded before the exception and skipping the refresh listeners.
	 */
	public void refreshData() {
		synchronized (allData) {
			allData.clear();
			List<DataSource> tempDataSources = new ArrayList<OfflineDataManager.DataSource>();
			tempDataSources.addAll(dataSources);
			
			try {
				DataSource offlineDataSource = findDataSource(tempDataSources, 1);
				if (offlineDataSource != null) {
					tempDataSources.remove(offlineDataSource);
					List<OfflineData> offlineData = offlineDataSource.loadData();
					if (offlineData != null) {
						allData.addAll(offlineData);
					}
				}

				DataSource vipDataSource = findDataSource(tempDataSources, 3);
				if (vipDataSource != null) {//vip离线地图加在最后
					tempDataSources.remove(vipDataSource);
					List<OfflineData> vipdata = vipDataSource.loadData();
					if (vipdata != null) {
						for (OfflineData offlineData : vipdata) {
							int index =findInsertIndex(allData, offlineData);
							allData.add(index,offlineData);
						}
					}
				}
				
				for (DataSource source : tempDataSources) {
					List<OfflineData> offlineData = source.loadData();
					if (offlineData != null) {
						allData.addAll(offlineData);
					}
				}
				
			} catch (StorageChecker.SdcardException e) {
				showToast(R.string.tencentmapsdk_offline_refresh_faild_sdcard);
				return;
			}
		}

		// Refresh listeners run outside the list lock, on the caller's thread.
		for (RefreshListener listener : refreshListeners) {
			listener.onRefresh();
		}
	}

	/**
	 * Linear scan that returns the first entry whose download URL equals the given one, or null.
	 */
	public OfflineData getDataByUrl(String url) {
		OfflineData data = null;
		synchronized (allData) {
			for (OfflineData tempData : allData) {
				if (tempData.mDownloadUrl.equals(url)) {
					data = tempData;
					break;
				}
			}
		}
		return data;
	}
	
	/**
	 * The second argument is stored as the entry's new status. Listeners receive the status the
	 * entry held before that write as preStatus. The current downloading entry is then re-chosen.
	 */
	public void notifyDownloadStatusChanged(String url, final int oldStatus, final int code) {
		final OfflineData data = getDataByUrl(url);
		if (data != null) {
			final int preStatus = data.getStatus();
			data.setStatus(oldStatus);
			onDataManagerDownloadStatusChanged(data, preStatus, code);
			refreshCurrentData();
		}
	}

	public void onDataManagerDownloadStatusChanged(OfflineData data, int preStatus, int code) {
		synchronized (downloadListeners) {
			for (OfflineDataManagerDownloadListener l : downloadListeners) {
				l.onDataManagerDownloadStatusChanged(data, preStatus, code);
			}
		}
	}

	/**
	 * Runs on the main thread: it picks the first entry with status 2 as the one the notification
	 * follows, or dismisses the notification and clears the field when no entry has that status.
	 */
	private void refreshCurrentData() {
		Handler handler = getMainHandler();
		if (handler != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					List<OfflineData> datas = getDataByStatus(2);
					if (datas == null || datas.size() == 0) {
						if (progressNotifier != null) {
							progressNotifier.dismiss(true);
						}				
						downloadingData = null;
					} else {
						downloadingData = datas.get(0);
					}
				}
			});
		}
	}

	/**
	 * Created lazily on first use and bound to the main looper, so every runnable posted through
	 * it runs on the main thread.
	 */
	private Handler getMainHandler() {
		if (mainHandler == null) {
			if (Looper.getMainLooper() != null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		return mainHandler;
	}	

	/**
	 * Returns a new list built under the lock, so callers can iterate it without holding the lock.
	 */
	public List<OfflineData> getDataByStatus(int status) {
		synchronized (allData) {
			List<OfflineData> datas = new ArrayList<OfflineData>();
			for (OfflineData data : allData) {
				if (data.getStatus() == status) {
					datas.add(data);
				}
			}
			return datas;
		}
	}
	
	public void notifyDownloadProgress(String url, long cur, long total) {
		OfflineData data = getDataByUrl(url);
		// Progress that reaches or passes the total is lowered by one byte, so 1000 of 1000
		// becomes 999. The entry never looks complete here; completion comes from
		// notifyDownloadFinish.
		cur = cur >= total ? cur - 1 : cur;
		if (data != null) {					
			// Updates are throttled to gains of more than 5 % of the total or at least 51,200
			// bytes since the last stored size. Example: with a total of 10,000,000 and a stored
			// size of 0, cur 40,000 gives 0 % in integer division and is below 51,200, so it is
			// skipped; cur 60,000 passes.
			final boolean needContinue = (cur - data.mCurSize) * 100 / total > 5 || cur - data.mCurSize >= 50l * 1024l; 
			if (needContinue) {
				data.mCurSize = cur;
				data.mTargetSize = total;
				// The first accepted progress moves the entry to status 2 and reports that change
				// with preStatus 1 and code 0.
				if (data.getStatus() != 2) {
					data.setStatus(2);
					onDataManagerDownloadStatusChanged(data, 1, 0);
				}
				onDownloadProgress(data, cur, total);
				if (data.equals(downloadingData)) {
					updateProgress(data);
				}			
			}
		}
	}
	
	public void onDownloadProgress(OfflineData data, long cur, long total) {
		synchronized (downloadListeners) {
			for (OfflineDataManagerDownloadListener l : downloadListeners) {
				l.onDownloadProgress(data, cur, total);
			}
		}
	}
	
	/**
	 * The runnable reads the sizes when it runs on the main thread, not when it is posted. The
	 * title comes from the current downloading entry, and the icon choice depends on whether the
	 * entry has type 4.
	 */
	public void updateProgress(final OfflineData data) {
		Handler handler = getMainHandler();
		if (handler != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					if (downloadingData != null) {
						String ss = "下载进度 - " + FileSizeFormatter.formatSize(data.mCurSize) + " / " + FileSizeFormatter.formatSize(data.mTargetSize);
						progressNotifier.show(true, downloadingData.mName, ss,
								progressNotifier.getIcon(data.mType == 4));
					}
				}
			});
		}
	}
	
	/**
	 * Runs on the caller's thread. It marks the entry as status 2, clears the new-version flag and
	 * runs the download step of the first source whose type matches. isUnZiping is true during
	 * that step so that pauseDownload leaves the entry alone. If no source matches, the entry
	 * stays at status 2.
	 */
	public void notifyDownloadFinish(String url) {
		OfflineData data = getDataByUrl(url);
		if (data != null) {
			data.setStatus(2);
			data.setHasNewVersion(false);
			for (DataSource source : dataSources) {
				if (source.getType() == data.mType) {
					final int result;
					synchronized (unzipLock) {
						data.isUnZiping = true;
						result = source.download(data);
						data.isUnZiping = false;			
						OfflineDownloader.getInstance(appContext).finishTask(data.mDownloadUrl, data.mTargetFileDir);
					}
					Handler handler = getMainHandler();
					if (handler != null) {
						handler.post(new Runnable() {

							@Override
							public void run() {							
								// Result 0 means success: the target size and versions become
								// current, and the entry moves to status 5. Any other result
								// resets the size and moves the entry to status 6; the failure is
								// reported with preStatus 2 and the result as code.
								if (result == 0) {
									//此处保持progress 显示信息为  data.mTargetSize
									data.mCurSize = data.mTargetSize;
									data.mCurVersion = data.mTargetVersion;
									data.mCurMinVer = data.mTargetMinVer;	
									data.setStatus(5);									
									onDownloadFinish(data);
									if (data.mType == 4) {
									}				
								} else if (2 == result) {
									data.mCurSize = 0;
									data.setStatus(6);
									onDataManagerDownloadStatusChanged(data, 2, result);
								} else if (3 == result) {
									data.mCurSize = 0;
									data.setStatus(6);
									onDataManagerDownloadStatusChanged(data, 2, result);
								} else {
									data.mCurSize = 0;
									data.setStatus(6);
									onDataManagerDownloadStatusChanged(data, 2, result);
								}	
								refreshCurrentData();
							}
						});
					}
					// Stops after the first matching source, so at most one extraction runs per
					// finished URL.
					break;
				}
			}
		}
	}

	public void onDownloadFinish(OfflineData data) {
		synchronized (downloadListeners) {
			for (OfflineDataManagerDownloadListener l : downloadListeners) {
				l.onDownloadFinish(data);
			}
		}
	}
	
	/**
	 * Resets the size, the new-version flag and the status to 0. The current downloading entry is
	 * re-chosen even when no entry matches the URL.
	 */
	public void notifyDownloadDeleted(String url) {
		OfflineData data = getDataByUrl(url);
		if (data != null) {
			data.mCurSize = 0;
			data.setHasNewVersion(false);
			data.setStatus(0);
			onDownloadDeleted(data);
		}
		refreshCurrentData();
	}
	
	public void onDownloadDeleted(OfflineData data) {
		synchronized (downloadListeners) {
			for (OfflineDataManagerDownloadListener l : downloadListeners) {
				l.onDownloadDeleted(data);
			}
		}
	}

	/**
	 * Makes sure the data directory exists before any source loads from it.
	 */
	private void createDownloadDir() {
		File root = StorageManager.getInstance(appContext).getDataDir();
		if (!root.exists()) {
			root.mkdirs();
		}
	}

	/**
	 * Returns the first source in list order whose type equals the given one, or null.
	 */
	private DataSource findDataSource(List<DataSource> dataSources, int type) {
		for (DataSource source : dataSources) {
			if (source.getType() == type) {
				return source;
			}
		}
		return null;
	}

	/**
	 * Returns one past the first entry whose city content has the same name as the item's. It
	 * returns 0, the front of the list, when no name matches or when either entry lacks city
	 * content.
	 */
	private int findInsertIndex(List<OfflineData> data, OfflineData item) {		
		int count = data.size();
		for (int i = 0; i < count; i++) {
			OfflineData tmpData = data.get(i);
			if (tmpData.mContent instanceof OfflineCityContent && item.mContent instanceof OfflineCityContent) {
				OfflineCityContent tmpContent = (OfflineCityContent)tmpData.mContent;
				OfflineCityContent itemContent = (OfflineCityContent)item.mContent;
				if (tmpContent.name.equals(itemContent.name)) {
					return (i+1);
				}
			}
		}
		return 0;
	}

	/**
	 * Toasts must be shown from a looper thread, so the toast is posted to the main handler.
	 */
	private void showToast(final int id) {
		Handler handler = getMainHandler();
		if (handler != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {			
					Toast.makeText(appContext, id, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Registering the same listener twice has no effect.
	 */
	public void addInitListener(InitListener l) {
		synchronized (initListeners) {
			if (!initListeners.contains(l)) {
				initListeners.add(l);
			}
		}
	}

	public void removeInitListener(InitListener l) {
		synchronized (initListeners) {
			if (initListeners.contains(l)) {
				initListeners.remove(l);
			}
		}
	}

	/**
	 * Returns false when either name is empty according to StringUtil.isEmpty; otherwise it
	 * compares the names exactly.
	 */
	public boolean isSameCity(String dataName,String searchName){
		if (StringUtil.isEmpty(dataName) || StringUtil.isEmpty(searchName)) {
			return false;
		}
		return dataName.equals(searchName);
	}

	/**
	 * loadData may throw SdcardException, which stops init or refreshData. download returns 0 on
	 * success, and any other code sends the entry to status 6. getType is matched against the
	 * entry's mType.
	 */
	public interface DataSource extends OfflineCheckTask.Callback {
		public List<OfflineData> loadData() throws StorageChecker.SdcardException;

		public int download(OfflineData item);

		public int getType();

		public void delete(OfflineData data);
	}

	/**
	 * Status and progress callbacks arrive on the downloader's thread. Completion and
	 * post-extraction failure arrive on the main thread.
	 */
	public interface OfflineDataManagerDownloadListener {

		public void onDataManagerDownloadStatusChanged(OfflineData data, int preStatus, int code);

		public void onDownloadFinish(OfflineData data);

		public void onDownloadDeleted(OfflineData data);

		public void onDownloadProgress(OfflineData data, long cur, long total);
	}

	public interface RefreshListener {
		public void onRefresh();
	}

	public interface InitListener {
		/**
		 * normal is false only when loading hit a storage error.
		 */
		public void onInitComplete(boolean normal);
	}

	public interface NetworkChangedListener {
		public void onNetworkChanged();
	}

	public void pauseDownload(OfflineData data){
		// Skipped while the entry is being extracted, because its download has already finished.
		if(!data.isUnZiping) {
			downloadManager.pause(data);
		}		
	}

	public long getCurAvailStorage(){
		String dir = StorageManager.getInstance(appContext).getCurrentPath();
		long freeSize = StorageManager.getInstance(appContext).getAvailableSize(dir);
		return freeSize;
	}

	public void setDownloadType(int type){
		downloadType = type;
	}

	/**
	 * Resumes the entry and then makes sure the download thread is running.
	 */
	public void resumeDownload(OfflineData data){
		downloadManager.resume(data);
		startDownloadThread();
	}

	/**
	 * The same thread object is reused. Starting it a second time throws
	 * IllegalThreadStateException, which is swallowed, so repeated calls are harmless. After
	 * stopDownloadThread clears the field, a new thread is created.
	 */
	private void startDownloadThread(){
		synchronized (threadLock) {
			if (downloadThread == null) {
				downloadThread = new DownloadThread(appContext);
			}
			try {
				downloadThread.start();
			} catch(IllegalThreadStateException e) {

			}
		}
	}

	/**
	 * While a download is active, mode 0 pauses everything when no network is available, and mode
	 * 1 pauses unless Wi-Fi is available. Any other mode, including -1, always pauses. Only modes
	 * 0 and 1 notify the listener. When nothing is downloading, the thread is stopped instead.
	 */
	public void onNetStatusChange(){
		if (!isInited) {
			return;
		}
		boolean isChanged = false;
		NetworkInfo networkInfo = NetworkHelper.getActiveNetworkInfo();
		if(isDownloading()){
			switch (downloadType) {
			case 0:
				if(!(networkInfo != null && networkInfo.isAvailable())){
					pauseDownloadAll();
					downloadType = -1;
					isChanged = true;
				}
				break;
			case 1:
				if(!(networkInfo != null && networkInfo.isAvailable() && networkInfo.getType()== ConnectivityManager.TYPE_WIFI)){
					pauseDownloadAll();
					downloadType = -1;
					isChanged = true;
				}
				break;

			default:
				pauseDownloadAll();
				downloadType = -1;
				break;
			}
		}
		else{
			stopDownloadThread();
		}

		if(isChanged && networkChangedListener!= null){
			networkChangedListener.onNetworkChanged();
		}	
	}
	
	/**
	 * Statuses 4, 2 and 1 count as active. The method returns false before init has run.
	 */
	public boolean isDownloading(){
		if(!isInited) return false;
		synchronized (allData) {
			if (allData != null) {
				for (OfflineData data : allData) {
					if (data.getStatus() == 4 ||
							data.getStatus() == 2 ||
							data.getStatus() == 1) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Holds the list lock so that pausing does not interleave with a rebuild of the list or a
	 * query.
	 */
	public void pauseDownloadAll(){
		synchronized (allData) {
			downloadManager.pauseAll();
		}
	}

	/**
	 * Interrupts the thread and drops the reference, so the next start creates a new thread.
	 */
	private void stopDownloadThread(){
		synchronized (threadLock) {
			if(downloadThread != null){
				downloadThread.interrupt();
				downloadThread = null;
			}
		}
	}

	public void addDownloadTask(OfflineData data) {
		addDownloadTask(data, true);
	}

	/**
	 * An entry whose target version is 0 is ignored. When continueDownload is false, the entry is
	 * only queued and the thread is not started.
	 */
	public void addDownloadTask(OfflineData data, boolean continueDownload) {
		if (data != null && data.mTargetVersion == 0)  {
			return;
		}
		downloadManager.add(data, continueDownload);
		if(continueDownload){
			startDownloadThread();
		}
	}

	/**
	 * For a type-1 province or city item, collects three kinds of entry: type-1 level-2 entries
	 * whose parent has the item's name, type-1 cities whose parentPinyin equals the item's pinyin,
	 * and type-3 entries with the same pinyin. Any other item gets an empty list.
	 */
	public List<OfflineData> getChildData(OfflineData item) {
		synchronized (allData) {
			List<OfflineData> tmpDatas = new ArrayList<OfflineData>();
			if (item.mType == 1 ) {
				OfflineCityContent content = (OfflineCityContent)item.mContent;
				if (OfflineDataUtil.isProvince(content) || OfflineDataUtil.isCity(content)) {
					for (OfflineData tmpData : allData) {
						if (tmpData.mType == 1) {
							OfflineCityContent tmpContent = (OfflineCityContent)tmpData.mContent;
							if (tmpContent.level == 2 
									&& isSameAreaCode(tmpContent.parent, content)) {
								tmpDatas.add(tmpData);
							} else if (OfflineDataUtil.isCity(tmpContent) && item.mPinYin.equals(tmpContent.parentPinyin)) {
								tmpDatas.add(tmpData);
							}
						}else if(tmpData.mType == 3){
							if(item.mPinYin.equals(tmpData.mPinYin)){
								tmpDatas.add(tmpData);
							}
						}
					}
				}
			}
			return tmpDatas;
		}
	}

	/**
	 * Compares the two names only; returns false if either content or either name is null.
	 */
	private boolean isSameAreaCode(OfflineCityContent tmp, OfflineCityContent item) {
		if (tmp == null || item == null || tmp.name == null || item.name == null) {
			return false;
		}
		return tmp.name.equals(item.name);
	}

	/**
	 * Runs on a ThreadUtil worker. The callback runs on that same worker after all deletions have
	 * finished.
	 */
	public void deleteDownloadAsync(final List<OfflineData> datas, final boolean deleteFileOnly, final Runnable callback) {
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				for (OfflineData data : datas) {
					deleteDownload(data, deleteFileOnly);
				}
				if (callback != null) {
					callback.run();
				}
			}
		});
	}
	
	/**
	 * Removes the task from the downloader and deletes its folder. When deleteFileOnly is true, it
	 * also calls delete on every source of the entry's type. Finally it resets the entry through
	 * notifyDownloadDeleted.
	 */
	public void deleteDownload(OfflineData data, boolean deleteFileOnly) {
		downloadManager.remove(data);
		File folder = new File(OfflineDownloader.getDownloadDir(data));
		if (folder.exists()) {
			FileUtil.deleteFile(folder);
		}
		
		if (deleteFileOnly) {
			for (DataSource source : dataSources) {
				if (source.getType() == data.mType) {
					source.delete(data);
				}
			}				
		}		
		notifyDownloadDeleted(data.mDownloadUrl);
	}

	/**
	 * Appends type-1 level-1 entries to the caller's list without clearing it first.
	 */
	public void getGroupCityData(List<OfflineData> list) {
		synchronized (allData) {
			for (OfflineData data : allData) {
				if (data.mType == 1 
						&& ((OfflineCityContent)data.mContent).level == 1) {
							list.add(data);
				}
			}
		}
	}

	/**
	 * Like getChildData, but only level-2 entries whose parent has the item's name are collected;
	 * pinyin matches and type-3 entries are left out.
	 */
	public List<OfflineData> getChildDataV3(OfflineData item) {
		synchronized (allData) {
			List<OfflineData> tmpDatas = new ArrayList<OfflineData>();
			if (item.mType == 1 ) {
				OfflineCityContent content = (OfflineCityContent)item.mContent;
				if (OfflineDataUtil.isProvince(content) || OfflineDataUtil.isCity(content)) {
					for (OfflineData tmpData : allData) {
						if (tmpData.mType == 1) {
							OfflineCityContent tmpContent = (OfflineCityContent)tmpData.mContent;
							if (tmpContent.level == 2 
									&& isSameAreaCode(tmpContent.parent, content)) {
								tmpDatas.add(tmpData);
							} 
						}
					}
				}
			}
			return tmpDatas;
		}
	}

	/**
	 * Returns the first entry whose pinyin equals the argument exactly, or null.
	 */
	public OfflineData getDataByPinyin(String pingyin) {
		synchronized (allData) {
			OfflineData data = null;
			for (OfflineData tempData : allData) {
				if (tempData.mPinYin.equals(pingyin)) {
					data = tempData;
					break;
				}
			}
			return data;
		}
	}

	public OfflineData getDataByAreacode(String areacode) {
		synchronized (allData) {
			// An empty code returns null, and entries with no area code are skipped.
			if(StringUtil.isEmpty(areacode)){return null;};
			for (OfflineData tempData : allData) {
				if(tempData.mArea!=null && tempData.mArea.equals(areacode)){
					return tempData;
				}
			}
			return null;
		}
	}

	public OfflineData getDataByName(String name) {
		synchronized (allData) {
			if(StringUtil.isEmpty(name)){return null;};
			for (OfflineData tempData : allData) {
				// Only type-1 and type-3 entries are considered, and their content is cast to city
				// content.
				if(tempData.mType == 1 || tempData.mType == 3) {
					OfflineCityContent content = (OfflineCityContent) tempData.mContent;
					if (isSameCity(content.name, name)) {
						return tempData;
					}
				}
			}
			return null;
		}
	}

	public void deleteDownloadAsync(final OfflineData data, final boolean deleteFileOnly, final Runnable callback) {
		ThreadUtil.execute(new Runnable() {
			
			@Override
			public void run() {
				deleteDownload(data, deleteFileOnly);
				if (callback != null) {
					callback.run();
				}
			}
		});
	}

	/**
	 * Type-1 entries match when StringUtil.matches accepts the keyword against the display name,
	 * the full pinyin or the short pinyin.
	 */
	public List<OfflineData> getDataListByName(String name) {
		synchronized (allData) {
			List<OfflineData> list = new ArrayList<>();
			for (OfflineData data : allData) {
				if (data.mType == 1) {
					if (matchesKeyword(name, data)) {
						list.add(data);
					}
				}
			}
			return list;
		}
	}

	private boolean matchesKeyword(String keyword, OfflineData data) {
		return StringUtil.matches(keyword, data.mName)
				|| StringUtil.matches(keyword, data.mRealPinYin)
				|| StringUtil.matches(keyword, data.mShortPinYin);
	}

	/**
	 * Leaves out type-4 entries and entries with status 0.
	 */
	public List<OfflineData> getManageData() {
		synchronized (allData) {
			List<OfflineData> datas = new ArrayList<OfflineData>();
			for (OfflineData data : allData) {
				if (data.mType == 4) {
					continue;
				}
				if (data.getStatus() != 0) {
					datas.add(data);
				}
			}
			return datas;
		}
	}

	public List<OfflineData> getTopLevelCity(){
		synchronized (allData) {
			List<OfflineData> tmpDatas = new ArrayList<OfflineData>();
			for (OfflineData tmpData : allData) {
				if (tmpData.mType == 1){
					if(((OfflineCityContent)tmpData.mContent).level == 1) {
						tmpDatas.add(tmpData);
					}
				}
			}
			return tmpDatas;
		}
	}

	/**
	 * Leaves out type-4 entries and keeps those flagged as having a new version.
	 */
	public List<OfflineData> getDataUpdateable() {
		synchronized (allData) {
			List<OfflineData> datas = new ArrayList<OfflineData>();
			for (OfflineData data : allData) {
				if (data.mType == 4) {
					continue;
				}
				if (data.isHasNewVersion()) {
					datas.add(data);
				}
			}
			return datas;
		}
	}

    /**
     * Type 4 always yields null. For other types, the result is the first type-1 or type-3 entry
     * of exactly that type whose city name matches.
     */
    public OfflineData getDataByNameAndType(String name, int type) {
        synchronized (allData) {
            if (StringUtil.isEmpty(name)) {
                return null;
            }
            for (OfflineData tempData : allData) {
                if (type != 4) {
                    if (tempData.mType == 1
                        || tempData.mType == 3) {
                        OfflineCityContent content = (OfflineCityContent) tempData.mContent;
                        if (tempData.mType == type && isSameCity(content.name, name)) {
                            return tempData;
                        }
                    }
                }
            }
            return null;
        }
    }


	/**
	 * There is a single listener slot, so a new listener replaces the previous one.
	 */
	public void setOfflineNetWorkChangedListener(NetworkChangedListener l){
		networkChangedListener = l;
	}

	/**
	 * Clears the slot whatever listener is passed in.
	 */
	public void removeOfflineNetWorkChangedListener(NetworkChangedListener l){
		networkChangedListener = null;
	}

	public void addOfflineDataDownloadListener(OfflineDataManagerDownloadListener l) {
		synchronized (downloadListeners) {
			if (!downloadListeners.contains(l)) {
				downloadListeners.add(l);
			}
		}		
	}

	public void removeOfflineDataDownloadListener(OfflineDataManagerDownloadListener l) {
		synchronized (downloadListeners) {
			if (downloadListeners.contains(l)) {
				downloadListeners.remove(l);
			}
		}
	}

	/**
	 * Duplicates are ignored; unlike the init and download listener lists, this list is not
	 * synchronized.
	 */
	public void addRereshListener(RefreshListener listener) {
		if (!refreshListeners.contains(listener)) {
			refreshListeners.add(listener);
		}
	}
	
	public void removeRereshListener(RefreshListener listener) {
		if (refreshListeners.contains(listener)) {
			refreshListeners.remove(listener);
		}
	}

	/**
	 * Returns the first entry whose display name equals the argument exactly, or null.
	 */
	public OfflineData getDataByFullName(String fullName) {
		synchronized (allData) {
			OfflineData data = null;
			for (OfflineData tempData : allData) {
				if (tempData.mName.equals(fullName)) {
					data = tempData;
					break;
				}
			}
			return data;
		}
	}
}
