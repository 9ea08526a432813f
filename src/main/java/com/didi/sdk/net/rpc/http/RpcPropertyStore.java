/*
 * Supplies HttpRpcClient with a mutable string property map and, through toString, the User-Agent
 * value it sends. The agent string is rebuilt on each call from the Android release and this
 * package's version name. Properties live in a plain HashMap, where setting an empty value removes
 * the key.
 */
package com.didi.sdk.net.rpc.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.net.PropertyStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Property store for {@link com.didi.sdk.net.rpc.http.HttpRpcClient}.
 *
 */
class RpcPropertyStore implements PropertyStore {

  private final String packageName;
  private final PackageManager packageManager;
  private final Map<String, String> properties = new HashMap<String, String>();

  RpcPropertyStore(Context context) {
    packageName = context.getPackageName();
    packageManager = context.getPackageManager();
  }

  @Override
  public String toString() {
    // Gives "Android/<release> <package>/<versionName>", for example "Android/13 app.pkg/2.1"; if
    // the package info can't be found, only "Android/<release>" is returned.
    StringBuilder USER_AGENT = new StringBuilder();
    USER_AGENT.append("Android/");
    USER_AGENT.append(Build.VERSION.RELEASE);

    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

      USER_AGENT.append(" ").append(packageName).append("/")
          .append(packageInfo.versionName);

    } catch (PackageManager.NameNotFoundException ignored) {
    }

    return USER_AGENT.toString();
  }

  @Override
  public String getProperty(String name) {
    return properties.get(name);
  }

  @Override
  public boolean hasProperty(String name) {
    return properties.containsKey(name);
  }

  @Override
  public void setProperty(String name, String value) {
    // An empty name is rejected, while a null or empty value removes the key, so hasProperty never
    // reports a key holding an empty value.
    if (TextUtils.isEmpty(name)) {
      throw new IllegalArgumentException("Empty property name");
    }

    if (TextUtils.isEmpty(value)) {
      properties.remove(name);
    } else {
      properties.put(name, value);
    }
  }
}
