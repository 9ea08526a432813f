/*
 * Supplies a fixed wallet for testing without the network. loadEntries ignores its parameters and
 * builds a response with errno 0, three groups of entries and an ad image. It then passes that
 * response to the callback.
 */
package com.didi.sdk.payment.wallet.service.mock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.wallet.api.model.WalletResponse;
import com.didi.sdk.payment.wallet.model.AdInfo;
import com.didi.sdk.payment.wallet.model.WalletInfo;
import com.didi.sdk.payment.wallet.model.WalletItemInfo;
import com.didi.sdk.payment.wallet.service.WalletService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * mock wallet service
 */
public class MockWalletService extends BaseModel implements WalletService {
    private Handler handler;

    public MockWalletService(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadEntries(HashMap<String, Object> walletParam, final ResultCallback<WalletResponse> callback) {
        final WalletResponse resp = new WalletResponse();
        resp.errno = 0;
        resp.data = new WalletInfo();
        // infos is a list of groups, and each inner list is one group of entries.
        resp.data.infos = new ArrayList<>();
        ArrayList<WalletItemInfo> infoArray =  new ArrayList<>();
        String imgFix = "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg";
        // The first group has two entries, and one value carries HTML font markup.
        WalletItemInfo info = new WalletItemInfo(1, imgFix, "qq", true, "<font color='#ff0000'>this is me汉字特别长常常长常常长常常长常常长常常长常常</font>", "http://www.baidu.com", imgFix);
        infoArray.add(info);
        info = new WalletItemInfo(1, imgFix, "qq", true, "haha", "http://www.baidu.com", imgFix);
        infoArray.add(info);
        resp.data.infos.add(infoArray);
        infoArray = new ArrayList<>();
        // The second and third groups each hold a single entry.
        info = new WalletItemInfo(2, "http://img2.imgtn.bdimg.com/it/u=3406809894,3161426658&fm=21&gp=0.jpg", "qq2", false, "fsfsdfsdfsdf", "http://www.baidu.com", imgFix);
        infoArray.add(info);
        resp.data.infos.add(infoArray);
        infoArray = new ArrayList<>();
        info = new WalletItemInfo(5, imgFix, "qq6", false, "剩下就是19dp", "http://www.baidu.com", imgFix);
        infoArray.add(info);
        resp.data.infos.add(infoArray);
        // Only the ad image is filled in, and a non-null adInfo is enough for WalletActivity to
        // place an ad footer.
        resp.data.adInfo = new AdInfo();
        resp.data.adInfo.image = imgFix;
        // onSuccess is called synchronously, before loadEntries returns, with a null tag.
        callback.onSuccess(null, resp);
    }
}
