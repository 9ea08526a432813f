// Stand-in for the Tencent map SDK internal class of the same name
// (com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineDataUtil): the source of the city
// map packages (type 1). The SDK's catalogue service is not rebuilt: the stand-in lists a few places, and
// a package counts as installed when its installed file is in the offline data folder.
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.marker.FileUtil;
import com.tencent.tencentmap.mapsdk.maps.marker.NetworkHelper;
import com.tencent.tencentmap.mapsdk.maps.marker.OfflineCityContent;
import com.tencent.tencentmap.mapsdk.maps.marker.OfflineDownloader;
import com.tencent.tencentmap.mapsdk.maps.marker.StorageChecker;
import com.tencent.tencentmap.mapsdk.maps.marker.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OfflineDataUtil implements OfflineDataManager.DataSource {
    static final int CATALOGUE_VERSION = 30;
    static final String RELEASE_DATE = "20160801";
    private static final String INSTALLED_FILE = "installed";

    private static OfflineDataUtil instance;

    private final Context context;
    private List<OfflineData> data;

    private OfflineDataUtil(Context context) {
        this.context = context.getApplicationContext();
        NetworkHelper.init(context);
    }

    public static synchronized OfflineDataUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineDataUtil(context);
        }
        return instance;
    }

    public void setMap(TencentMap map) {
    }

    @Override
    public int getType() {
        return 1;
    }

    /** The packages, read once; a package with an installed file is status 5 at its installed version. */
    @Override
    public synchronized List<OfflineData> loadData() throws StorageChecker.SdcardException {
        if (data != null) {
            return data;
        }
        File root = StorageManager.getInstance(context).getDataDir();
        StorageChecker.check(root);
        List<OfflineData> list = new ArrayList<OfflineData>();
        OfflineCityContent china = new OfflineCityContent("全国概略图", "china", 1, null, false);
        list.add(item(china, "quanguo", "qg", "100000", 6L << 20));
        String[][] municipalities = {
                {"北京市", "beijing", "bj", "110000"}, {"上海市", "shanghai", "sh", "310000"},
                {"天津市", "tianjin", "tj", "120000"}, {"重庆市", "chongqing", "cq", "500000"}};
        for (String[] m : municipalities) {
            list.add(item(new OfflineCityContent(m[0], m[1], 1, null, true), m[1], m[2], m[3], 40L << 20));
        }
        String[][][] provinces = {
                {{"广东省", "guangdong", "gd", "440000"},
                        {"广州市", "guangzhou", "gz", "440100"}, {"深圳市", "shenzhen", "sz", "440300"},
                        {"珠海市", "zhuhai", "zh", "440400"}},
                {{"浙江省", "zhejiang", "zj", "330000"},
                        {"杭州市", "hangzhou", "hz", "330100"}, {"宁波市", "ningbo", "nb", "330200"},
                        {"温州市", "wenzhou", "wz", "330300"}}};
        for (String[][] p : provinces) {
            OfflineCityContent province = new OfflineCityContent(p[0][0], p[0][1], 1, null, false);
            list.add(item(province, p[0][1], p[0][2], p[0][3], 0));
            for (int i = 1; i < p.length; i++) {
                list.add(item(new OfflineCityContent(p[i][0], p[i][1], 2, province, false),
                        p[i][1], p[i][2], p[i][3], 20L << 20));
            }
        }
        long provinceSize;
        for (OfflineData d : list) {
            OfflineCityContent c = (OfflineCityContent) d.mContent;
            if (isProvince(c)) {
                provinceSize = 0;
                for (OfflineData child : list) {
                    OfflineCityContent cc = (OfflineCityContent) child.mContent;
                    if (cc.parent == c) {
                        provinceSize += child.mTargetSize;
                    }
                }
                d.mTargetSize = provinceSize;
            }
            restoreInstalled(d);
        }
        data = list;
        return data;
    }

    private OfflineData item(OfflineCityContent content, String realPinyin, String shortPinyin,
            String area, long size) {
        OfflineData d = new OfflineData();
        d.mType = 1;
        d.mContent = content;
        d.mName = content.name;
        d.mPinYin = content.pinyin;
        d.mRealPinYin = realPinyin;
        d.mShortPinYin = shortPinyin;
        d.mArea = area;
        d.mTargetSize = size;
        d.mTargetVersion = CATALOGUE_VERSION;
        d.mTargetMinVer = CATALOGUE_VERSION;
        d.mReleaseDate = RELEASE_DATE;
        d.mDownloadUrl = "offline://" + content.pinyin + "/" + CATALOGUE_VERSION;
        d.mTargetFileDir = OfflineDownloader.getDownloadDir(d);
        return d;
    }

    private File installedFile(OfflineData d) {
        return new File(new File(StorageManager.getInstance(context).getDataDir(), d.mPinYin), INSTALLED_FILE);
    }

    private void restoreInstalled(OfflineData d) {
        File installed = installedFile(d);
        if (!installed.exists()) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(installed));
            try {
                d.mCurVersion = Integer.parseInt(reader.readLine().trim());
            } finally {
                reader.close();
            }
            d.mCurMinVer = d.mCurVersion;
            d.mCurSize = d.mTargetSize;
            d.setStatus(5);
        } catch (IOException | RuntimeException e) {
            installed.delete();
        }
    }

    /** Installs a downloaded package: 0 done, 2 the download is missing, 3 it cannot be installed. */
    @Override
    public int download(OfflineData item) {
        File downloaded = new File(OfflineDownloader.getDownloadDir(item), OfflineDownloader.PACKAGE_FILE);
        if (!downloaded.exists()) {
            return 2;
        }
        File installed = installedFile(item);
        installed.getParentFile().mkdirs();
        try {
            FileWriter writer = new FileWriter(installed);
            try {
                writer.write(String.valueOf(item.mTargetVersion));
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            return 3;
        }
        downloaded.delete();
        return 0;
    }

    @Override
    public void delete(OfflineData data) {
        FileUtil.deleteFile(installedFile(data));
    }

    @Override
    public void onCheckFinished(int updatable) {
    }

    public static boolean isProvince(OfflineCityContent content) {
        return content != null && content.level == 1 && !content.standalone
                && !"china".equals(content.pinyin);
    }

    public static boolean isCity(OfflineCityContent content) {
        return content != null && (content.level == 2 || content.standalone);
    }

    public static boolean isStandaloneCity(OfflineCityContent content) {
        return content != null && content.level == 1 && content.standalone;
    }

    public static boolean isGroupData(OfflineData data) {
        return data != null && data.mType == 1 && data.mContent instanceof OfflineCityContent
                && isProvince((OfflineCityContent) data.mContent);
    }

    public static boolean isStandaloneData(OfflineData data) {
        return data != null && data.mType == 1 && data.mContent instanceof OfflineCityContent
                && isStandaloneCity((OfflineCityContent) data.mContent);
    }

    /** Whether the city's package (or, for a province, every city package in it) is installed. */
    public static boolean isDownloaded(OfflineCityContent content) {
        OfflineDataUtil util;
        synchronized (OfflineDataUtil.class) {
            util = instance;
        }
        if (util == null || util.data == null || content == null) {
            return false;
        }
        boolean any = false;
        for (OfflineData d : util.data) {
            OfflineCityContent c = (OfflineCityContent) d.mContent;
            if (c == content || (isProvince(content) && c.parent == content)) {
                if (d.getStatus() != 5) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }
}
