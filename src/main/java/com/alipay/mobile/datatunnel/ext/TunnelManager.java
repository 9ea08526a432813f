/*
 * Manages resource tasks: it stores resource metadata, starts downloads, posts timed popup
 * notifications and opens the package installer. The service creates one instance, and its
 * constructor sets up the gateway stack, network client, download manager, metadata store and a
 * cached thread pool. A submitted bundle runs startTasks on the executor, which re-checks every
 * known download, syncs the bundle's metadata and arms a repeating alarm. Each alarm tick runs
 * checkResMetaTaskInternal, which posts a notification when a task's popup slot is due; tapping it
 * sends the install action back to the service. Most methods synchronize on this object.
 */
package com.alipay.mobile.datatunnel.ext;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import com.alipay.mobile.datatunnel.ext.download.DownloadManager;
import com.alipay.mobile.datatunnel.ext.download.DownloadTask;
import com.alipay.mobile.datatunnel.ext.res.DownloadStatus;
import com.alipay.mobile.datatunnel.ext.res.ResManager;
import com.alipay.mobile.datatunnel.ext.res.ResMeta;
import com.gateway.Gateway;
import com.gateway.GatewayConfig;
import com.gateway.core.AppContext;
import com.gateway.http.NetworkClient;
import com.gateway.util.Logger;
import com.gateway.util.Preloader;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理资源任务的下载、弹消息和安装
 * 
 */
public final class TunnelManager {

    /**
     * 上下文
     */
    private Context context;

    /**
     * AlarmManager invoke pending intent contains a action_tick.
     * 每5分钟调用pending intent
     */
    private final int pollIntervalSeconds = 300;

    /**
     * 10分钟
     */
    private final int popupWindowMillis = 600000;

    /**
     * Set to true once the repeating alarm is armed. Nothing here sets it back to false, so later
     * startPolling calls on this instance do nothing.
     */
    private boolean polling = false;

    /**
     * Pending intent that the alarm fires to send action type 801 to the service. It is created
     * lazily on the first arming.
     */
    private PendingIntent pollingIntent;

    private GatewayConfig config;

    /**
     * Standard thread pool executor for async processing.
     */
    private ExecutorService executor;

    /**
     * Downloads are managed by this object.
     */
    private DownloadManager downloadManager;

    /**
     * Meta data is kept track here.
     */
    private ResManager resMetaStore;

    /**
     * Client for requests to the gateway.
     */
    NetworkClient networkClient;

    /**
     * Initializes the cookie, app-context and gateway singletons with the given context, then
     * builds the collaborators. The executor is created last, so it is still null while the
     * DownloadManager and ResManager constructors run.
     */
    public TunnelManager(Context context) {
        this.context = context;
        CookieSyncManager.createInstance(context);

        AppContext.init(context);
        Gateway.init(context);

        Preloader.load();

        if (networkClient == null) {
            networkClient = new NetworkClient(context);
        }

        config = new GatewayConfig(new TunnelConfigProvider(this));

        downloadManager = new DownloadManager(this);
        resMetaStore = new ResManager(this);

        executor = Executors.newCachedThreadPool();
    }

    /**
     * Sets the task's first popup time to newTime and re-parses its end time from the stored end
     * text. It then adds and persists the meta so alarm checks use the new start. Example: newTime
     * 10:00 with popIntervalSeconds 3600 places popup slot n at 10:00 plus n hours.
     */
    private void scheduleAt(ResMeta res, Date newTime) {
        final TaskRecord codeTask = res.getTask();
        codeTask.startTime = newTime.getTime();
        codeTask.endTime = DataTunnelUtil.parseTime(codeTask.endTimeText);
        Logger.warn("AlipayDataTunnel", "确认开始时间：" + newTime);
        Logger.warn("AlipayDataTunnel", "确认结束时间：" + codeTask.endTimeText);
        resMetaStore.addMeta(res);
        resMetaStore.saveConfig();
    }

    /**
     * 处理新任务，将所有task加入任务栈
     * <p>
     * 
     * 如果这个任务已经存在，并且已经在列表中，则不重新下载
     * </p>
     * 
     * @param bundle 新任务
     */
    synchronized void startTasks(Bundle bundle) {
        // Re-checks every download the manager already knows before syncing the new bundle, then
        // arms polling. All three steps run under this object's lock on an executor thread.
        startAllDownloadTasks();

        startCurrentTask(bundle);

        startPolling();
    }

    /**
     * 检查并且开启任务</br>
     * 如果task时间已经过了，则跳过该任务</br>
     * 
     * 如果task已经安装过了，则跳过该任务</br>
     * 
     * 如果还没有下载完成，则保存
     * 
     * @param meta
     */
    private void checkAndStartTask(ResMeta meta) {

        Logger.debug("AlipayDataTunnel", "checking and startTask");

        if (meta == null) {
            Logger.error("AlipayDataTunnel", "没有拿到ResMeta !!!");
            return;
        }

        // 如果安装了, 则跳过
        if (DataTunnelUtil.isAppInstalled(context, meta)) {
            Logger.warn("AlipayDataTunnel", meta.getName() + "已经安装过了 !!!");
            return;
        }

        // 如果过期了
        long cal = DataTunnelUtil.parseTime(meta.getTask().endTimeText);
        // Expiry uses the end text parsed again here, not the stored endTime. A task whose end has
        // passed is neither saved nor downloaded.
        if (System.currentTimeMillis() > cal) {
            Logger.warn("AlipayDataTunnel", "task时间已过.");
            return;
        }

        // Looks up the stored copy by uuid. Only a stored DOWNLOADED status skips the work; any
        // other status, or no record, saves the incoming meta again and starts its download.
        ResMeta record = resMetaStore.getMeta(meta.getUuid());
        if (record != null) {
            // 如果已经下载过，并且已经下载完毕, 则不需要重复下载
            DownloadStatus state = record.getStatus();
            Logger.debug("AlipayDataTunnel", "meta状态：" + state);
            if (state == DownloadStatus.DOWNLOADED) {
                Logger.warn("AlipayDataTunnel", "已经下载完成，什么都不做：" + meta.getUuid());
                return;
            }
        } else {
            Logger.debug("AlipayDataTunnel", "新的meta，没有下载过：" + meta.getUuid());
        }

        // 保存meta
        resMetaStore.addMeta(meta);
        // The meta is saved before startDownload, so later status updates and lookups by this uuid
        // find a stored record.
        resMetaStore.saveConfig();

        meta.startDownload();
    }

    /**
     * 获得这个key对应的安装文件
     * 
     */
    public static File getTaskFile(String key) {
        // Creates the download directory if it is missing, but returns only a path and never
        // creates the file. Gives null when no directory is returned or any exception is thrown,
        // so callers must handle null.
        File nfile = null;
        String downloadDir;
        try {
            downloadDir = DataTunnelUtil.createDownloadDir("datatunnel");
            if (downloadDir != null) {
                File target = new File(downloadDir);
                if (!target.exists())
                    target.mkdirs();
                nfile = new File(target, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nfile;
    }

    /**
     * 开始该bundle所包含的任务，忽略已经处理过的或者过期的meta，其余meta保存
     * 
     * @param bundle
     */
    private synchronized void startCurrentTask(Bundle bundle) {
        Logger.debug("AlipayDataTunnel", "startCurrentTask");

        // syncMetas yields the bundle's meta. checkAndStartTask logs a null result and returns.
        ResMeta newMeta = resMetaStore.syncMetas(bundle);
        checkAndStartTask(newMeta);
    }

    /**
     * 检查resMeta是否有需要执行的弹消息task
     * 
     * @param meta
     */
    private synchronized void checkResMetaTask(ResMeta meta) throws ParseException {
        Logger.debug("AlipayDataTunnel", "checkResMetaTask - 检查resMeta是否有task需要执行："
                + meta.getUuid());

        if (meta.getTask() == null) {
            return;
        }

        // 弹消息是有条件的，要在上午10点--到晚上10点之间
        final Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(System.currentTimeMillis());
        // Only the local hour decides eligibility. At 22:30 the hour is 22 and at 09:59 it is 9,
        // both skipped, so popups go out only from 10:00 to 21:59.
        final int hour = calendar2.get(Calendar.HOUR_OF_DAY);
        final int minutes = calendar2.get(Calendar.MINUTE);
        final int seconds = calendar2.get(Calendar.SECOND);

        Logger.debug("AlipayDataTunnel", "当前时间是" + hour + "点" + minutes + "分" + seconds + "秒");

        // 晚上10点之后和上午10点之前，不弹消息
        if (hour <= 9 || hour >= 22) {
            Logger.warn("AlipayDataTunnel", "非法时间段，不弹消息");
            return;
        }

        TaskRecord pop = meta.getTask();
        if (pop.popEnabled) {
            Logger.debug("AlipayDataTunnel", "1需要弹消息");
            final long current = System.currentTimeMillis();
            // Slot n opens at startTime plus n intervals and stays open for popupWindowMillis (ten
            // minutes). Example: startTime 10:00, interval 3600 s and popCount 2 give a slot from
            // 12:00 to 12:10. A tick at 12:05 pops; a tick at 12:15 does not.
            final long time = pop.startTime + pop.popCount * pop.popIntervalSeconds * 1000L;
            Logger.debug("AlipayDataTunnel", "第一次弹消息时间: " + new Date(pop.startTime));
            Logger.debug("AlipayDataTunnel", "已经弹消息次数: " + pop.popCount);
            Logger.debug("AlipayDataTunnel", "本次弹消息时间: " + new Date(time));
            Logger.debug("AlipayDataTunnel", "当前时间：" + new Date(current));

            if (current >= time && current < time + popupWindowMillis) {
                Logger.debug("AlipayDataTunnel", "当前时间ok");
                executePopTask(meta);
            } else {
                Logger.debug("AlipayDataTunnel", "当前时间不ok");
            }
        }
    }

    /**
     * 启动安装界面，然后从任务列表中删除
     * 
     * @param res 已经下载完毕的pop task
     */
    private synchronized void executeInstallTask(ResMeta res) {
        Logger.debug("AlipayDataTunnel", "executeInstallTask: " + res.getFilePath());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + res.getFilePath()),
                "application/vnd.android.package-archive");
        /**
         * Activity needs to have FLAG_ACTIVITY_NEW_TASK,
         * Otherwise you will have "Error starting Activity" exception.
         */
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Logger.debug("AlipayDataTunnel", "已经安装，从pop task list移除: " + res.getUuid());
        // The task is removed right after the activity starts, so no further popups follow even if
        // the user cancels the install.
        resMetaStore.removeTask(res.getUuid());
    }

    /**
     * 执行弹消息
     * 
     * @param meta
     */
    private synchronized void executePopTask(ResMeta meta) {

        Logger.debug("AlipayDataTunnel", "executePopTask");

        TaskRecord pop = meta.getTask();

        // 当前时间超过活动截止时间, 就不再弹窗
        boolean valid = true;
        // The end time gets the same ten-minute grace as a popup slot, so a slot that opens just
        // before endTime can still be shown.
        if (System.currentTimeMillis() > pop.endTime + popupWindowMillis) {
            Logger.warn("AlipayDataTunnel", "已经过了活动截止时间");
            valid = false;
        }

        // 如果已弹窗次数达到最大次数, 则删除这个task
        if (valid) {
            // A maxPopCount of zero or less means no limit. Otherwise, once popCount equals it,
            // the task is removed instead of popping again.
            if (pop.maxPopCount > 0) {
                if (pop.maxPopCount == pop.popCount) {
                    Logger.warn("AlipayDataTunnel", "弹消息已达到最大次数");
                    valid = false;
                }
            }
        }

        if (!valid) {
            Logger.debug("AlipayDataTunnel", "invalid task，从task list中移走ResMeta: " + meta.getUuid());
            // Invalid tasks are removed and the method returns without advancing popCount.
            resMetaStore.removeTask(meta.getUuid());
            return;
        }

        // A missing download file skips only the notification. popCount still advances below, so
        // this slot is used up.
        if (new File(meta.getFilePath()).exists()) {
            Logger.debug("AlipayDataTunnel", "发送notification");
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();

            // 找到app icon
            int smallIcon;
            // Falls back to icon 0 if reading the application info throws.
            try {
                ApplicationInfo info = context.getApplicationInfo();
                smallIcon = info.icon;
            } catch (Exception e) {
                e.printStackTrace();
                smallIcon = 0;
            }

            // 点击notification, 则交给AlipayDataTunnelService处理
            Intent intent = new Intent("com.alipay.mobile.datatunnel.ext.action.MAIN");
            intent.setPackage(context.getPackageName());
            intent.putExtra("action_type", 904);
            intent.putExtra("uuid", meta.getUuid());
            // Using the uuid's hash as the request code gives each resource its own pending
            // intent, so different resources normally do not replace each other. FLAG_ONE_SHOT
            // lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getService(context, meta.getUuid().hashCode(),
                    intent, PendingIntent.FLAG_ONE_SHOT);

            notification.icon = smallIcon;
            notification.tickerText = new String(meta.getTask().getMessage());
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.audioStreamType = -1;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = pendingIntent;
            notification.extras.putCharSequence(Notification.EXTRA_TITLE, "通知消息");
            notification.extras.putCharSequence(Notification.EXTRA_TEXT, meta.getTask().getMessage());
            // Posting with an id that is already shown replaces that notification instead of
            // adding another.
            nm.notify(meta.hashCode(), notification);
        } else {
            Logger.warn("AlipayDataTunnel", "安装文件不存在，本次不弹消息： " + meta.getUuid());
        }

        // 修改状态并且更新
        pop.lastPopTime = pop.startTime + (long) pop.popCount * (pop.popIntervalSeconds * 1000);
        pop.popCount = pop.popCount + 1;
        // Persists the advanced counter so the next tick targets the following slot.
        resMetaStore.putTask(meta);
    }

    /**
     * 对已有的pop task进行检查</br>
     * 是否有pop task需要执行，显示弹窗
     */
    final synchronized void checkResMetaTaskInternal() {
        Logger.debug("AlipayDataTunnel", "checkResMetaTaskInternal");

        // Iterates the store's popup metas. A ParseException for one meta is printed and the loop
        // moves on. The calls it makes into other synchronized methods re-enter this lock without
        // blocking.
        for (ResMeta meta : resMetaStore.getPopMetas().values()) {
            try {
                checkResMetaTask(meta);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始: 检查下载管理器中所有离线下载的任务
     */
    private synchronized boolean startAllDownloadTasks() {
        boolean allTasksDoneInternal = true;
        Logger.debug("AlipayDataTunnel", "startAllDownloadTasks");

        // Looks up each known download key in the metadata store. A key with no meta yields null,
        // which checkAndStartTask logs and skips.
        for (final DownloadTask t : downloadManager.getTasks().values()) {
            final ResMeta res = resMetaStore.getMeta(t.getKey());
            checkAndStartTask(res);
        }
        return allTasksDoneInternal;
    }

    /**
     * 开始定时轮询
     */
    public final synchronized void startPolling() {
        Logger.debug("AlipayDataTunnel", "startPolling - current POLLING is " + polling);
        // The polling flag makes this run once per manager instance, so repeated bundles and
        // network events arm at most one alarm from it.
        if (!polling) {
            AlarmManager alarm = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            if (this.pollingIntent == null) {
                Intent intent = new Intent("com.alipay.mobile.datatunnel.ext.action.MAIN");
                intent.setPackage(context.getPackageName());
                intent.putExtra("action_type", 801);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses the matching system pending
                // intent and updates its extras instead of creating a second one.
                this.pollingIntent = PendingIntent.getService(context,
                        0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Logger.debug("AlipayDataTunnel", "已经有一个pending intent，先取消 ");
                alarm.cancel(this.pollingIntent);
            }

            // The alarm first fires now, then every 300000 ms (five minutes) on wall-clock RTC
            // time. That alarm type does not wake a sleeping device.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.add(Calendar.SECOND, 0);

            // Time tick -> AlipayDataTunnelService.action_tick
            // intent -> AlipayDataTunnelService
            // execute task
            alarm.setRepeating(AlarmManager.RTC,
                    cal.getTimeInMillis(),
                    pollIntervalSeconds * 1000,
                    pollingIntent);

            this.polling = true;
            Logger.debug("AlipayDataTunnel", "polling started: " + polling);
        }
    }

    /**
     * 将bundle中的信息取出来，做后续处理
     * 
     * @param bundle
     */
    public final void submitBundleTask(Bundle bundle) {
        // Returns at once. startTasks runs later on the cached pool and takes this object's lock
        // there.
        executor.execute(new BundleTask(this, bundle));
    }

    /**
     * 下载完成后检查是否需要弹消息
     * 
     * @param res
     */
    public final synchronized void checkImmediateTask(ResMeta res) {
        Logger.debug("AlipayDataTunnel", "checkImmediateTask - 下载完成，检查是否有需要执行的task："
                + res.getUuid());

        if (res.getTask() == null) {
            return;
        }
        TaskRecord pop = res.getTask();
        // Only tasks flagged to pop immediately are rescheduled here. Other tasks keep the
        // startTime they already have and are not saved again by this method.
        final boolean showPopAtOnce = pop.isPopImmediately();

        // 需要立即弹消息
        if (showPopAtOnce) {
            Logger.debug("AlipayDataTunnel", "0需要弹消息,计算时间");
            final String popEdTimeStr = pop.startTimeText;
            final long activityStartTime = DataTunnelUtil.parseTime(popEdTimeStr);
            final Calendar activeStartTimeCal = Calendar.getInstance();
            activeStartTimeCal.setTimeInMillis(activityStartTime);
            Logger.debug("AlipayDataTunnel", "活动开始时间：" + activeStartTimeCal.getTime());

            // If the activity has not started yet, the first popup is its start. Otherwise the
            // first popup falls at the start's time of day: today if that time is still ahead,
            // else tomorrow. Example: start three days ago at 14:30:00 and now 16:10 gives
            // tomorrow 14:30:00; now 09:00 gives today 14:30:00.
            final long nowTimeMillis = System.currentTimeMillis();
            final Calendar nowTimeCal = Calendar.getInstance();
            nowTimeCal.setTimeInMillis(nowTimeMillis);
            Logger.debug("AlipayDataTunnel", "现在时间：" + nowTimeCal.getTime());

            // 时间点没到
            if (nowTimeMillis < activityStartTime) {
                Logger.debug("AlipayDataTunnel", "活动还未开始");
                scheduleAt(res, activeStartTimeCal.getTime());
            }
            // 马上开始...
            else if (activityStartTime == nowTimeMillis) {
                Logger.debug("AlipayDataTunnel", "活动正好开始");
                scheduleAt(res, activeStartTimeCal.getTime());
            }
            // 已经开始了
            else {
                Logger.debug("AlipayDataTunnel", "活动已经开始了");

                // 小时数
                final int activeStartHour = activeStartTimeCal.get(Calendar.HOUR_OF_DAY);
                final int currentHour = nowTimeCal.get(Calendar.HOUR_OF_DAY);
                // Still ahead today: only the date changes, and the start's hour, minute and
                // second are kept.
                if (currentHour < activeStartHour) {
                    activeStartTimeCal.set(nowTimeCal.get(Calendar.YEAR),
                            nowTimeCal.get(Calendar.MONTH), nowTimeCal.get(Calendar.DAY_OF_MONTH));
                    scheduleAt(res, activeStartTimeCal.getTime());
                }
                // 当前小时已过，顺延到第二天
                else if (currentHour > activeStartHour) {
                    // Already past today: copies the start's hour, minute and second onto the
                    // current date, then adds one day.
                    nowTimeCal.set(Calendar.HOUR_OF_DAY, activeStartHour);
                    nowTimeCal.set(Calendar.MINUTE, activeStartTimeCal.get(Calendar.MINUTE));
                    nowTimeCal.set(Calendar.SECOND, activeStartTimeCal.get(Calendar.SECOND));

                    // 从第二天才开始
                    nowTimeCal.add(Calendar.DATE, 1);
                    scheduleAt(res, nowTimeCal.getTime());
                }
                // 小时数一致
                else {

                    // When the hours are equal, minutes and then seconds are compared, with the
                    // same choice between today and tomorrow.
                    final int activeStartMinute = activeStartTimeCal.get(Calendar.MINUTE);
                    final int currMinute = nowTimeCal.get(Calendar.MINUTE);

                    if (currMinute < activeStartMinute) {
                        // 马上开始
                        activeStartTimeCal.set(nowTimeCal.get(Calendar.YEAR),
                                nowTimeCal.get(Calendar.MONTH),
                                nowTimeCal.get(Calendar.DAY_OF_MONTH));
                        scheduleAt(res, activeStartTimeCal.getTime());
                    }

                    // 已经开始了，那么选择第二天
                    else if (currMinute > activeStartMinute) {

                        nowTimeCal.set(Calendar.MINUTE, activeStartTimeCal.get(Calendar.MINUTE));
                        nowTimeCal.set(Calendar.SECOND, activeStartTimeCal.get(Calendar.SECOND));

                        // 从第二天才开始
                        nowTimeCal.add(Calendar.DATE, 1);
                        scheduleAt(res, nowTimeCal.getTime());
                    }

                    // 一样，比较秒数
                    else {

                        final int activeStartSecond = activeStartTimeCal.get(Calendar.SECOND);
                        final int currSecond = nowTimeCal.get(Calendar.SECOND);
                        if (currSecond < activeStartSecond) {
                            // 马上开始

                            activeStartTimeCal.set(nowTimeCal.get(Calendar.YEAR),
                                    nowTimeCal.get(Calendar.MONTH),
                                    nowTimeCal.get(Calendar.DAY_OF_MONTH));
                            scheduleAt(res, activeStartTimeCal.getTime());
                        }
                        // 已经开始
                        else {

                            if (currSecond > activeStartSecond) {
                                // 从第二天才开始

                                nowTimeCal.set(Calendar.SECOND, activeStartTimeCal.get(Calendar.SECOND));
                                nowTimeCal.add(Calendar.DATE,
                                        1);
                            }
                            // Also reached when the seconds match. In that case nowTimeCal is
                            // scheduled unchanged, so the first slot opens at the current moment.
                            scheduleAt(res, nowTimeCal.getTime());
                        }
                    }
                }
            }

            // 修改状态并且更新
            resMetaStore.putTask(res);
        }
    }

    /**
     * 用户点击notification，触发AlipayDataTunnelService
     * 
     * @param uuid
     */
    public final synchronized void executeInstallTaskById(String uuid) {
        Logger.debug("AlipayDataTunnel", "executeInstallTask: " + uuid);

        // Handles the 904 action sent by a tapped notification. An unknown uuid is logged and
        // ignored.
        ResMeta res = resMetaStore.getMeta(uuid);

        if (res == null) {
            Logger.warn("AlipayDataTunnel", "没找到ResMeta: " + uuid);
            return;
        }

        executeInstallTask(res);
    }

    /**
     * Passes a download status change for the uuid to the metadata store.
     */
    public final void saveResMetaState(String uuid, DownloadStatus downloaded) {
        resMetaStore.updateState(uuid, downloaded);
    }

    public final boolean hasInstalledTask(String url, String filename) {
        String key = resMetaStore.findKey(url, filename);
        // A null key from the store gives false. Otherwise the result is whatever addDownloadTask
        // returns for that key.
        return key == null ? false : downloadManager.addDownloadTask(key);
    }

    public final ResMeta getResMeta(String key) {
        return resMetaStore.getMeta(key);
    }

    /**
     * 定时调度
     */
    public final void checkAllResMetaTasks() {
        Logger.debug("AlipayDataTunnel", "checkResMetaTasks - 检查所有ResMeta，看是否有需要执行的task");
        executor.execute(new CheckResMetaTask(this));
    }

    public final Context getContext() {
        return context;
    }

    public final ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Only asks the download manager to resume its tasks; the alarm and the polling flag stay as
     * they are.
     */
    public final void stopPollingTasks() {
        downloadManager.resumeTasks();
    }

    public final int getNetworkType() {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
        // Returns the active network's ConnectivityManager type constant, or -1 when no network is
        // active.
        return activeNetworkInfo == null ? -1 : activeNetworkInfo.getType();
    }

    public final GatewayConfig getConfig() {
        return config;
    }

    public final void release() {
        // Closes and clears the network client; calling it again does nothing. Transports read
        // this field when they send, so they must send before release runs.
        if (networkClient != null) {
            networkClient.close();
            networkClient = null;
        }
    }

}
