// Stand-in for the Tencent map SDK internal class of the same name
// (com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineData): one offline map package.
// Status: 0 not downloaded, 1 waiting, 2 downloading, 3 paused, 4 installing, 5 installed, 6 failed.
// Type: 1 city/province map data (mContent is its OfflineCityContent), 3 province geo data, 4 other data.
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data;

import java.io.Serializable;

public class OfflineData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mType;
    public String mName;
    public String mPinYin;
    public String mRealPinYin;
    public String mShortPinYin;
    public String mArea;
    public Object mContent;
    public String mDownloadUrl;
    public String mTargetFileDir;
    /** Bytes downloaded / installed. */
    public long mCurSize;
    /** Bytes of the package to download. */
    public long mTargetSize;
    /** Bytes of the whole package when mTargetType is 2 (a patch). */
    public long mAllPackageFileSize;
    public int mCurVersion;
    public int mTargetVersion;
    public int mCurMinVer;
    public int mTargetMinVer;
    /** 1 whole package, 2 patch. */
    public int mTargetType = 1;
    /** yyyyMMdd. */
    public String mReleaseDate;
    public String desc;
    public boolean expanded;
    public volatile boolean isUnZiping;
    private volatile int status;
    private volatile boolean hasNewVersion;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public OfflineData copy() {
        OfflineData d = new OfflineData();
        d.mType = mType;
        d.mName = mName;
        d.mPinYin = mPinYin;
        d.mRealPinYin = mRealPinYin;
        d.mShortPinYin = mShortPinYin;
        d.mArea = mArea;
        d.mContent = mContent;
        d.mDownloadUrl = mDownloadUrl;
        d.mTargetFileDir = mTargetFileDir;
        d.mCurSize = mCurSize;
        d.mTargetSize = mTargetSize;
        d.mAllPackageFileSize = mAllPackageFileSize;
        d.mCurVersion = mCurVersion;
        d.mTargetVersion = mTargetVersion;
        d.mCurMinVer = mCurMinVer;
        d.mTargetMinVer = mTargetMinVer;
        d.mTargetType = mTargetType;
        d.mReleaseDate = mReleaseDate;
        d.desc = desc;
        d.expanded = expanded;
        d.status = status;
        d.hasNewVersion = hasNewVersion;
        return d;
    }

    @Override
    public String toString() {
        return "OfflineData{" + mName + ", status=" + status + ", " + mCurSize + "/" + mTargetSize + "}";
    }
}
