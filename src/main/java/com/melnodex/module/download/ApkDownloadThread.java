/*
 * Downloads the update APK on a background thread, resuming where the last run stopped. It
 * requests bytes from activity.downloadedBytes onward and writes them at that offset into a fixed
 * file on external storage. Results reach the UI only through activity.progressHandler: message 1
 * carries a 0 to 100 percent in arg1, 102 reports completion and 103 reports a short end.
 * downloadedBytes, totalBytes and paused are shared with AppDownLoadActivity, which sets paused to
 * stop the copy loop.
 */
package com.melnodex.module.download;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载Apk，因Http请求需要耗时，所以用线程控制，放到后台
 */
final class ApkDownloadThread extends Thread {
    final AppDownLoadActivity activity;

    ApkDownloadThread(AppDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HttpClient httpclient = new DefaultHttpClient();
        // 目标连接URL
        HttpGet httpget = new HttpGet(AppDownLoadActivity.sUpdateUrl);
        try {
            // 请求头信息 从哪里开始下载
            httpget.addHeader("Range", "bytes=" + activity.downloadedBytes + "-");
            // 向Web服务器发送请求
            HttpResponse response = httpclient.execute(httpget);
            // 获取返回状态
            int i = response.getStatusLine().getStatusCode();
            // 获取返回结果
            HttpEntity entity = response.getEntity();
            if (i == 200) { // 整个文件（服务器未按Range续传），从头写起
                activity.downloadedBytes = 0;
            }
            // totalBytes is taken from the reply only on a fresh start; on a 206 resume the
            // Content-Length covers just the remaining part, so the earlier total is kept.
            if (activity.downloadedBytes == 0) {
                activity.totalBytes = entity.getContentLength();
            }
            InputStream is = entity.getContent();
            File file = null;
            if (is != null) {
                // 创建文件夹
                File dirfile = new File(Environment.getExternalStorageDirectory() + "/DHF/Cache/TmpFile");
                if (!dirfile.exists()) {
                    dirfile.mkdirs();
                }
                // 创建文件
                file = new File(Environment.getExternalStorageDirectory() + "/DHF/Cache/TmpFile",
                        "DHF_passenger.apk");
            }
            // 状态206为断点续传
            if (i == 206 || i == 200) {
                // RandomAccessFile，可以指定从何处写文件
                RandomAccessFile fos = new RandomAccessFile(file, "rw");
                try {
                // RandomAccessFile指针跳到上次保存的位置
                fos.seek(activity.downloadedBytes);
                // 缓冲区
                byte[] buffer = new byte[1024];
                int ch = 0;
                // The loop ends at end of stream or once paused is set; bytes written so far stay
                // counted in downloadedBytes, the offset the next thread requests.
                while ((ch = is.read(buffer, 0, buffer.length)) > 0 && !activity.paused) {
                    fos.write(buffer, 0, ch);
                    activity.downloadedBytes += ch; // 下载个数
                    // 计算详细进度
                     double dProgress = (activity.downloadedBytes * 1.0 / activity.totalBytes);
                     Integer iProgress = (int) (100 * dProgress);
                     // 通过handler改变界面
                     activity.progressHandler.obtainMessage(1, iProgress, 0).sendToTarget();
                }
                } finally {
                    fos.close();
                }
            }
            httpget.abort();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
            // Runs even after an exception. Equal non-zero counts send 102. Otherwise 103 is sent
            // when the count overshoots or the loop ended without a pause. A paused stop sends
            // nothing, so a later resume can continue.
            if (activity.downloadedBytes == activity.totalBytes && activity.downloadedBytes > 0)
                activity.progressHandler.sendEmptyMessage(102);
            else if (activity.downloadedBytes > activity.totalBytes || !activity.paused) // ended short, not paused: failed
                activity.progressHandler.sendEmptyMessage(103);
        }
    }
}
