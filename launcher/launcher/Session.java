/*
 * One launcher run (see Start): a Robolectric "test" that starts the app as the host would and plays the steps.
 * Arguments arrive through system properties, because the sandbox loads its own copy of every class.
 */
package launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.List;

import com.melnodex.passenger.testing.ShadowMultiDexHost;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(Session.Runner.class)
@Config(shadows = {ShadowMultiDexHost.class, Session.PageLoads.class})
// the Application is created in run(), once the device's settings are in place
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Session {

    static final String[] VERBS = {"click", "type", "back", "wait", "shot", "call", "location", "start", "key", "tap", "drag", "js"};
    /** This device's Settings.Secure.ANDROID_ID. */
    private static final String ANDROID_ID = "5f3c9a1e7b2d4068";

    /** Fixed arguments of a step; `start` takes name=value extras after them, `tap` an optional point. */
    static int arity(String verb) {
        switch (verb) {
            case "click": case "wait": case "shot": case "call": case "start": case "key": case "tap": case "js": return 1;
            case "type": case "location": return 2;
            case "drag": return 3;
            case "back": return 0;
            default: return -1;
        }
    }

    /** Starts the backend stand-in before the sandbox (and so before the Application) exists. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            if (Start.activityClass != null) {
                System.setProperty("launcher.activity", Start.activityClass);
            }
            StringBuilder sb = new StringBuilder();
            for (String[] step : Start.steps) {
                sb.append(String.join("\u001f", step)).append('\u001e');
            }
            System.setProperty("launcher.steps", sb.toString());
            System.setProperty("launcher.shots", Start.shotDir);
            try {
                StubServer server = StubServer.start(Start.port);
                System.setProperty(ShadowMultiDexHost.SERVER_URL, server.url());
                System.out.println("backend stand-in: " + server.url());
            } catch (Exception e) {
                throw new InitializationError(e);
            }
        }
    }

    /**
     * A web view's page loads, as a WebView makes them: each page it loads (not a javascript: url, which runs in the
     * page shown) gets its clients' page started, progress 100 and page finished callbacks.
     */
    @Implements(WebView.class)
    public static class PageLoads extends ShadowWebView {
        @RealObject
        private WebView web;

        @Override
        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (!url.startsWith("javascript:")) {
                loaded(url);
            }
        }

        @Override
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            loaded(baseUrl == null ? "about:blank" : baseUrl);
        }

        @Override
        @Implementation
        protected void loadData(String data, String mimeType, String encoding) {
            super.loadData(data, mimeType, encoding);
            loaded("about:blank");
        }

        private void loaded(String url) {
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageStarted(web, url, null);
                }
                if (getWebChromeClient() != null) {
                    getWebChromeClient().onProgressChanged(web, 100);
                }
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished(web, url);
                }
            });
        }
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> startIntents = new ArrayDeque<>();
    /** Activities started under a later one, not yet shown: created when they come on top. */
    private final java.util.Set<ActivityController<? extends Activity>> uncreated = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private int stepNo;
    private CharSequence lastToast;
    private final Map<Notification, Boolean> shownNotifications = new IdentityHashMap<>();
    private String lastPage;
    /** The body of the last `call` reply, for `type <id> @<name>`. */
    private String lastReply;
    /** One frame of the device's display, the slice in which `wait` moves the clock. */
    private static final long FRAME_MS = 16;

    @Test
    public void run() throws Exception {
        // frames advance with the clock (wait steps), so an endless animation cannot keep the looper busy
        ShadowChoreographer.setPaused(true);
        // view animations run as the display draws them, with their views' onAnimationStart/End (a pull's spinner)
        ShadowView.setUseRealViewAnimations(true);
        // a device's own setting, there before any app starts
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID);
        // and its storage card, mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // the pay apps whose SDKs have stand-ins in stubs/ (they answer cancelled) are installed, as on a user's phone
        for (String pay : new String[] {"com.tencent.mm", "com.eg.android.AlipayGphone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pay;
            info.versionName = "8.0.0"; // pay paths check the app's version (WeChat: OpenWebview needs 6.2, pay 5.0)
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pay;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // the Alipay app opens alipays: addresses (its stand-in answers a bind page as left unbound)
        ComponentName alipayApp = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.sdk.app.AlipayAppActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alipayApp);
        IntentFilter alipays = new IntentFilter(Intent.ACTION_VIEW);
        alipays.addCategory(Intent.CATEGORY_DEFAULT);
        alipays.addDataScheme("alipays");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alipayApp, alipays);
        Intent intent;
        String named = System.getProperty("launcher.activity");
        if (named != null) {
            intent = new Intent().setClassName(app, named);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                throw new AssertionError("the manifest declares no launcher activity");
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
        }
        launch(intent, true);
        report("start");
        for (String packed : System.getProperty("launcher.steps", "").split("\u001e")) {
            if (packed.isEmpty()) {
                continue;
            }
            String[] step = packed.split("\u001f", -1);
            play(step);
            report(String.join(" ", step));
        }
    }

    private void play(String[] step) throws Exception {
        switch (step[0]) {
            case "click":
                View v = find(step[1]);
                if (v == null) {
                    throw new AssertionError("no view to click: " + step[1]);
                }
                click(v);
                break;
            case "type":
                type(field(step[1]), step[2].startsWith("@") ? replyValue(step[2].substring(1)) : step[2]);
                break;
            case "back":
                back();
                break;
            case "key":
                if (step[1].equalsIgnoreCase("back")) {
                    back();
                    break;
                }
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + step[1].toUpperCase(Locale.ROOT));
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    throw new AssertionError("unknown key " + step[1]);
                }
                key(windows().get(0), code);
                break;
            case "tap":
            case "drag":
                View t = find(step[1]);
                if (t == null) {
                    throw new AssertionError("no view to touch: " + step[1]);
                }
                boolean at = step[0].equals("tap") && step.length > 2;
                touch(t, at ? Float.parseFloat(step[2]) : t.getWidth() / 2f, at ? Float.parseFloat(step[3]) : t.getHeight() / 2f,
                        step[0].equals("drag") ? Float.parseFloat(step[2]) : 0, step[0].equals("drag") ? Float.parseFloat(step[3]) : 0);
                break;
            case "js":
                js(step[1]);
                break;
            case "start":
                // as `am start`: a class name, or a uri viewed (ACTION_VIEW); name=value pairs are string extras,
                // --es/--ei/--el/--ef/--ed/--ez <name> <value> typed ones
                Intent view = step[1].contains(":") ? new Intent(Intent.ACTION_VIEW, Uri.parse(step[1]))
                        : new Intent().setClassName(app, step[1]);
                for (int i = 2; i < step.length; i++) {
                    if (step[i].startsWith("--e")) {
                        String type = step[i], name = step[++i], value = step[++i];
                        value = value.startsWith("@") ? replyValue(value.substring(1)) : value;
                        switch (type) {
                            case "--ei": view.putExtra(name, Integer.parseInt(value)); break;
                            case "--el": view.putExtra(name, Long.parseLong(value)); break;
                            case "--ef": view.putExtra(name, Float.parseFloat(value)); break;
                            case "--ed": view.putExtra(name, Double.parseDouble(value)); break;
                            case "--ez": view.putExtra(name, Boolean.parseBoolean(value)); break;
                            default: view.putExtra(name, value);
                        }
                        continue;
                    }
                    int eq = step[i].indexOf('=');
                    view.putExtra(step[i].substring(0, eq), step[i].substring(eq + 1));
                }
                app.startActivity(view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "wait":
                // the clock moves frame by frame, paced with the wall clock so background work (the backend) keeps up
                long ms = Long.parseLong(step[1]);
                long wallStart = System.currentTimeMillis();
                for (long done = 0; done < ms; ) {
                    long slice = Math.min(FRAME_MS, ms - done);
                    frame(slice);
                    done += slice;
                    long behind = wallStart + done - System.currentTimeMillis();
                    if (behind > 0) {
                        Thread.sleep(behind);
                    }
                }
                break;
            case "shot":
                shot(new File(step[1]));
                break;
            case "call":
                URL url = new URL(System.getProperty("stub.server.url") + encodeQuery(step[1].replaceFirst("^/", "")));
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                    lastReply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    System.out.println("server " + c.getResponseCode() + ": " + lastReply);
                }
                break;
            case "location":
                location(Double.parseDouble(step[1]), Double.parseDouble(step[2]));
                break;
            default:
                throw new AssertionError("unknown step " + step[0]);
        }
        frame(FRAME_MS);
    }

    /**
     * A finger down at (x, y) of the view, moved by (dx, dy) over ten frames when dragging, and up: the events go to
     * the view's window at that point, as the screen delivers them.
     */
    private void touch(View v, float x, float y, float dx, float dy) {
        View root = v.getRootView();
        int[] in = new int[2];
        v.getLocationInWindow(in);
        float sx = in[0] + x, sy = in[1] + y;
        long down = SystemClock.uptimeMillis();
        dispatch(root, down, MotionEvent.ACTION_DOWN, sx, sy);
        int moves = dx == 0 && dy == 0 ? 0 : 10;
        for (int i = 1; i <= moves; i++) {
            frame(FRAME_MS);
            dispatch(root, down, MotionEvent.ACTION_MOVE, sx + dx * i / moves, sy + dy * i / moves);
        }
        frame(FRAME_MS);
        dispatch(root, down, MotionEvent.ACTION_UP, sx + dx, sy + dy);
    }

    private static void dispatch(View root, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** What a page's script prompt(text) hands the shown WebView's chrome client (the JS bridge's commands). */
    private void js(String text) {
        WebView web = null;
        for (View root : windows()) {
            web = (WebView) first(root, WebView.class);
            if (web != null) {
                break;
            }
        }
        if (web == null) {
            throw new AssertionError("no web view shown");
        }
        WebChromeClient chrome = web.getWebChromeClient();
        if (chrome == null) {
            throw new AssertionError("the web view has no chrome client");
        }
        JsPromptResult result = new JsPromptResult(r -> System.out.println("   prompt answered: " + ((JsPromptResult) r).getStringResult()));
        if (!chrome.onJsPrompt(web, web.getUrl(), text, "", result)) {
            System.out.println("   (prompt not handled by " + chrome.getClass().getName() + ")");
        }
    }

    private View first(View v, Class<? extends View> type) {
        if (!v.isShown()) {
            return null;
        }
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = first(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The back key: a dialog or popup window on top gets it, else the activity's onBackPressed. */
    private void back() {
        List<View> windows = windows();
        if (windows.size() > 1) {
            key(windows.get(0), KeyEvent.KEYCODE_BACK);
        } else {
            top().onBackPressed();
        }
    }

    /** A key press and release delivered to the window (its dialog, popup or activity). */
    private void key(View window, int code) {
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
    }

    /**
     * Moves the clock by one frame (or less): posted work and layout due in it run, the shown windows with a view
     * animation are drawn (an animation moves on, and ends, clearing a hidden view, only when drawn), then started
     * activities follow. As on the display, a window is drawn after its pending layout.
     */
    private void frame(long ms) {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        for (View root : windows()) {
            if (root.getWidth() > 0 && root.getHeight() > 0 && !root.isLayoutRequested() && animating(root)) {
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                draw(root, new Canvas(bmp));
                bmp.recycle();
            }
        }
        settle();
    }

    /** Whether a view animation runs in the tree: on a view (a hidden one too) or on one removed and animating away. */
    private static boolean animating(View v) {
        if (v.getAnimation() != null) {
            return true;
        }
        if (v instanceof ViewGroup) {
            List<?> leaving = ReflectionHelpers.getField(v, "mDisappearingChildren");
            if (leaving != null && !leaving.isEmpty()) {
                return true;
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (animating(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the window as the display's frame does, at the clock's time (Robolectric's ViewRootImpl draws nothing). */
    private static void draw(View root, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        root.draw(canvas);
    }

    /**
     * A finger on the view: its nearest clickable parent is pressed; a row of a list (or a text inside it) performs the
     * list's item click; a disabled view is not pressed.
     */
    private void click(View v) {
        View c = v;
        while (!c.isClickable() && !(c.getParent() instanceof AdapterView) && c.getParent() instanceof View) {
            c = (View) c.getParent();
        }
        ViewParent p = c.getParent();
        if (!c.isClickable() && p instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) p;
            int pos = list.getPositionForView(c);
            if (!c.isEnabled() || list.getAdapter() instanceof android.widget.ListAdapter
                    && !((android.widget.ListAdapter) list.getAdapter()).isEnabled(pos)) {
                System.out.println("   (not clicked: row " + pos + " is disabled)");
                return;
            }
            list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
        } else if (!c.isEnabled()) {
            System.out.println("   (not clicked: [" + idName(c) + "] is disabled)");
        } else {
            c.performClick();
        }
    }

    /**
     * Types as a keyboard would: a text field gets the text, the cursor after it; a view of several boxes, or a box
     * that takes fewer characters, gets them a character at a time into the box that has focus (the next one after each).
     */
    private void type(View v, String text) {
        List<EditText> boxes = new ArrayList<>();
        if (v != null) {
            editTexts(v, boxes);
        }
        if (boxes.isEmpty()) {
            throw new AssertionError("no text field: " + (v == null ? "nothing found" : idName(v)));
        }
        boxes.get(0).requestFocus();
        if (boxes.size() == 1) {
            EditText box = boxes.get(0);
            box.setText(text);
            box.setSelection(box.length());
            ShadowLooper.idleMainLooper();
            text = text.substring(Math.min(box.length(), text.length()));
        }
        for (int i = 0; i < text.length(); i++) {
            View f = v.getRootView().findFocus();
            EditText box = f instanceof EditText ? (EditText) f : boxes.get(Math.min(i, boxes.size() - 1));
            Editable ed = box.getText();
            int a = Selection.getSelectionStart(ed), b = Selection.getSelectionEnd(ed);
            a = a < 0 ? ed.length() : a;
            b = b < 0 ? ed.length() : b;
            ed.replace(Math.min(a, b), Math.max(a, b), text.substring(i, i + 1));
            ShadowLooper.idleMainLooper();
        }
    }

    /** The text field named by its id, its hint, or its label's text (the field nearest after the label, else before it). */
    private View field(String what) {
        View v = find(what);
        if (v == null) {
            for (View root : windows()) {
                if (v == null) {
                    v = byHint(root, what);
                }
            }
        }
        if (!(v instanceof TextView) || v instanceof EditText || !what.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        for (View c = v; c.getParent() instanceof View; ) {
            c = (View) c.getParent();
            List<View> in = new ArrayList<>();
            fieldsAndLabel(c, v, in);
            if (in.size() > 1) {
                int at = in.indexOf(v);
                return in.get(at + 1 < in.size() ? at + 1 : at - 1);
            }
        }
        return v;
    }

    private View byHint(View v, String hint) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof EditText && ((EditText) v).getHint() != null && hint.equals(((EditText) v).getHint().toString().trim())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byHint(((ViewGroup) v).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The label and the shown, enabled text fields under v, in the order they are laid out. */
    private void fieldsAndLabel(View v, View label, List<View> out) {
        if (v == label || v instanceof EditText && v.isShown() && v.isEnabled()) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                fieldsAndLabel(g.getChildAt(i), label, out);
            }
        }
    }

    private void editTexts(View v, List<EditText> out) {
        if (v instanceof EditText) {
            if (v.isShown() && v.isEnabled()) {
                out.add((EditText) v);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                editTexts(g.getChildAt(i), out);
            }
        }
    }

    /** The value of the first member called name in the last `call` reply's JSON. */
    private String replyValue(String name) throws Exception {
        Object found = lastReply == null ? null : member(new JSONTokener(lastReply).nextValue(), name);
        if (found == null) {
            throw new AssertionError("no \"" + name + "\" in the last call reply: " + lastReply);
        }
        return String.valueOf(found);
    }

    private Object member(Object json, String name) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject o = (JSONObject) json;
            if (o.has(name)) {
                return o.get(name);
            }
            for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) {
                Object in = member(o.get(it.next()), name);
                if (in != null) {
                    return in;
                }
            }
        } else if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            for (int i = 0; i < a.length(); i++) {
                Object in = member(a.get(i), name);
                if (in != null) {
                    return in;
                }
            }
        }
        return null;
    }

    /** The path with each query value URL-encoded (Chinese text, '|'), as a browser sends what is typed. */
    private static String encodeQuery(String path) throws Exception {
        int q = path.indexOf('?');
        if (q < 0) {
            return path;
        }
        StringBuilder sb = new StringBuilder(path.substring(0, q + 1));
        for (String pair : path.substring(q + 1).split("&", -1)) {
            int eq = pair.indexOf('=');
            if (sb.length() > q + 1) {
                sb.append('&');
            }
            sb.append(eq < 0 ? pair : pair.substring(0, eq + 1) + java.net.URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
        }
        return sb.toString();
    }

    /** The device's position: the platform's GPS provider, and the Tencent location stand-in where it is built. */
    private void location(double lat, double lng) throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
        try {
            Class<?> standIn = Class.forName("com.tencent.map.geolocation.StandInLocation");
            Object fix = standIn.getConstructor(double.class, double.class).newInstance(lat, lng);
            Class.forName("com.tencent.map.geolocation.TencentLocationManager")
                    .getMethod("setStandInLocation", Class.forName("com.tencent.map.geolocation.TencentLocation")).invoke(null, fix);
        } catch (ClassNotFoundException notBuilt) {
            // no Tencent location stand-in in this build
        }
    }

    /** Runs posted work, then follows started and finished activities until nothing changes. */
    private void settle() {
        for (int guard = 0; guard < 50; guard++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // the starts since the last pass in the order they were made (the host hands the latest out first):
                // the last one started is on top
                Deque<Intent> started = new ArrayDeque<>();
                for (; next != null; next = shadowOf(app).getNextStartedActivity()) {
                    started.push(next);
                }
                while (!started.isEmpty()) {
                    launch(started.pop(), started.isEmpty());
                }
                continue;
            }
            if (!stack.isEmpty() && uncreated.remove(stack.peek())) {
                System.out.println("  -> creating " + stack.peek().get().getClass().getName());
                stack.peek().setup();
                continue;
            }
            Activity top = stack.isEmpty() ? null : stack.peek().get();
            if (top != null && top.isFinishing()) {
                finishTop();
                continue;
            }
            if (finishCovered()) {
                continue;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            return;
        }
    }

    /** Creates the service on its first start, as the system would, and hands it each start command. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri == null) {
                System.out.println("  (not started, no service for " + intent + ")");
                return;
            }
            cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        ServiceController<? extends Service> running = services.get(cn.getClassName());
        try {
            if (running == null) {
                running = Robolectric.buildService((Class<? extends Service>) Class.forName(cn.getClassName()), intent).create();
                services.put(cn.getClassName(), running);
                System.out.println("  -> service " + cn.getClassName());
            }
            running.withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            System.out.println("  (not started, class not built: " + cn.getClassName() + ")");
        }
    }

    /**
     * Starts the activity as the system would: the caller's intent stays as it was made (its result is matched to it),
     * a copy is resolved and delivered. CLEAR_TOP (or launchMode singleTask/singleInstance) finishes the activities
     * above a running instance; SINGLE_TOP (or launchMode singleTop), and a kept instance, get onNewIntent.
     */
    @SuppressWarnings("unchecked")
    private void launch(Intent request, boolean shown) {
        Intent intent = new Intent(request);
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                System.out.println("  (not followed, no activity for " + intent + ")");
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent.setComponent(cn);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("  (not followed, class not built: " + cn.getClassName() + ")");
            return;
        }
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = app.getPackageManager().getActivityInfo(cn, 0).launchMode;
        } catch (PackageManager.NameNotFoundException undeclared) {
            // started by class name alone
        }
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean task = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || task;
        ActivityController<? extends Activity> running = null;
        for (ActivityController<? extends Activity> a : stack) {
            if (a.get().getClass() == cls && !a.get().isFinishing()) {
                running = a;
                break;
            }
        }
        if (running != null && (clearTop || singleTop && stack.peek() == running)) {
            while (stack.peek() != running) {
                clearTop();
            }
            if (singleTop || task) {
                System.out.println("  -> new intent to " + cn.getClassName());
                if (uncreated.remove(running)) {
                    running.setup();
                }
                if (running.get().isResumed()) {
                    running.newIntent(intent);
                } else {
                    running.newIntent(intent).restart().resume();
                }
                ShadowLooper.idleMainLooper();
                return;
            }
            // a standard activity under CLEAR_TOP is finished and started anew
            clearTop();
        }
        if (!stack.isEmpty() && !uncreated.contains(stack.peek())) {
            stack.peek().pause().stop();
        }
        ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
        if (shown) {
            System.out.println("  -> starting " + cn.getClassName());
            started.setup();
        } else {
            // another is started after it in the same pass: this one is under it, created when it comes on top
            System.out.println("  -> starting " + cn.getClassName() + " (under the next one, not yet shown)");
            uncreated.add(started);
        }
        stack.push(started);
        startIntents.push(request);
        ShadowLooper.idleMainLooper();
    }

    /** Finishes and destroys the top activity (cleared by a start), without handing results on. */
    private void clearTop() {
        ActivityController<? extends Activity> done = stack.pop();
        startIntents.pop();
        if (uncreated.remove(done)) {
            return;
        }
        done.get().finish();
        if (done.get().isResumed()) {
            done.pause().stop();
        }
        done.destroy();
        System.out.println("  <- cleared " + done.get().getClass().getName());
    }

    /** Destroys a covered activity that finished (e.g. one that started the next and finished itself). */
    private boolean finishCovered() {
        if (stack.size() < 2) {
            return false;
        }
        java.util.Iterator<ActivityController<? extends Activity>> a = stack.iterator();
        java.util.Iterator<Intent> i = startIntents.iterator();
        a.next();
        i.next();
        while (a.hasNext()) {
            ActivityController<? extends Activity> c = a.next();
            Intent request = i.next();
            if (c.get().isFinishing()) {
                a.remove();
                i.remove();
                c.destroy();
                System.out.println("  <- finished " + c.get().getClass().getName());
                if (a.hasNext()) {
                    try { // its result goes to the screen under it, as when it finishes on top
                        shadowOf(a.next().get()).receiveResult(request, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // it was not started for a result
                    }
                }
                return true;
            }
        }
        return false;
    }

    private void finishTop() {
        ActivityController<? extends Activity> done = stack.pop();
        Intent request = startIntents.pop();
        Activity finished = done.get();
        int code = shadowOf(finished).getResultCode();
        Intent data = shadowOf(finished).getResultIntent();
        done.pause().stop().destroy();
        System.out.println("  <- finished " + finished.getClass().getName());
        // one started under it and not yet shown is created by settle()
        if (!stack.isEmpty() && !uncreated.contains(stack.peek())) {
            try {
                shadowOf(stack.peek().get()).receiveResult(request, code, data);
            } catch (RuntimeException notForResult) {
                // it was not started for a result
            }
            stack.peek().restart().resume();
        }
    }

    private Activity top() {
        if (stack.isEmpty()) {
            throw new AssertionError("no activity is running");
        }
        return stack.peek().get();
    }

    /** The shown windows of the top activity, the topmost first: dialogs and popup windows, then the activity's own. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        if (stack.isEmpty()) {
            return out;
        }
        Activity top = top();
        View own = top.getWindow().getDecorView();
        List<View> all = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        Collections.reverse(all);
        for (View root : all) {
            if (root == own || !root.isShown() || isActivityWindow(root)) {
                continue;
            }
            Context c = root.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (c == null || c == top || !(c instanceof Activity)) {
                out.add(root);
            }
        }
        out.add(own);
        return out;
    }

    private boolean isActivityWindow(View root) {
        for (ActivityController<? extends Activity> a : stack) {
            if (a.get().getWindow().peekDecorView() == root) {
                return true;
            }
        }
        return false;
    }

    private View find(String what) {
        for (View root : windows()) {
            View v = find(root, what);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View find(View root, String what) {
        Resources res = app.getResources();
        int id = res.getIdentifier(what, "id", app.getPackageName());
        if (id == 0) {
            id = res.getIdentifier(what, "id", "android");
        }
        if (id != 0) {
            View v = shownById(root, id);
            if (v != null) {
                return v;
            }
        }
        return findByText(root, what);
    }

    /** Shown, and not beside the screen (a pager's neighbouring pages, a closed drawer): what a user sees and taps. */
    private static boolean shown(View v) {
        if (!v.isShown()) {
            return false;
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        int width = v.getRootView().getWidth();
        return width == 0 || v.getWidth() == 0 || (at[0] < width && at[0] + v.getWidth() > 0);
    }

    private View shownById(View v, int id) {
        if (!shown(v)) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shownById(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findByText(View v, String text) {
        if (!shown(v)) {
            return null;
        }
        // a text field's typed text is no label: it is reached by its id
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void report(String step) {
        stepNo++;
        System.out.println("== " + stepNo + ". " + step);
        Toast toast = ShadowToast.getLatestToast();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        if (toast != null && text != null && !text.equals(lastToast)) {
            System.out.println("   toast: " + text);
            lastToast = text;
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (shownNotifications.put(n, Boolean.TRUE) == null) {
                System.out.println("   notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        if (stack.isEmpty()) {
            System.out.println("   (no activity)");
            return;
        }
        Activity top = top();
        System.out.println("   activity: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        drawFrame(top.getWindow().getDecorView());
        texts(top.getWindow().getDecorView(), "   ");
        WebView web = (WebView) first(top.getWindow().getDecorView(), WebView.class);
        String page = web == null ? null : shadowOf(web).getLastLoadedUrl();
        if (page != null && !page.equals(lastPage)) {
            // what the web view was last told to load (a page, or a script such as a bridge's answer)
            System.out.println("   web view loaded: " + (page.length() > 300 ? page.substring(0, 300) + "..." : page));
        }
        lastPage = page;
        List<View> windows = windows();
        Dialog d = ShadowDialog.getLatestDialog();
        for (int i = windows.size() - 2; i >= 0; i--) {
            View w = windows.get(i);
            boolean dialog = d != null && d.getWindow().getDecorView() == w;
            System.out.println("   " + (dialog ? "dialog: " + d.getClass().getName() : "window: " + w.getClass().getName()));
            texts(w, "     ");
        }
        File file = new File(System.getProperty("launcher.shots", "shots"), String.format("%02d.png", stepNo));
        try {
            shot(file);
        } catch (Throwable first) {
            try {
                // a window just shown is attached on the next frame
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                shot(file);
            } catch (Throwable t) {
                System.out.println("   (no screenshot: " + t + ")");
            }
        }
    }

    /** One drawing pass, as the screen's next frame: a scroll under way (a pager moving to its page) takes its place before the texts are read. */
    private static void drawFrame(View root) {
        try {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                draw(root, new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        } catch (Throwable noGraphics) {
            // the texts are read as laid out
        }
    }

    private void texts(View v, String indent) {
        if (!shown(v)) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText();
            String shown = s == null || s.length() == 0 ? (t.getHint() == null ? null : "(hint) " + t.getHint()) : s.toString();
            if (shown != null) {
                System.out.println(indent + "[" + idName(v) + "] " + shown.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), indent);
            }
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }

    private void shot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        if (root.isLayoutRequested()) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        draw(root, canvas);
        List<View> windows = windows();
        for (int i = windows.size() - 2; i >= 0; i--) {
            // each dialog and popup window where its layout params place it
            View dv = windows.get(i);
            WindowManager.LayoutParams lp = dv.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) dv.getLayoutParams() : new WindowManager.LayoutParams();
            int g = Gravity.getAbsoluteGravity(lp.gravity, View.LAYOUT_DIRECTION_LTR);
            int hg = g & Gravity.HORIZONTAL_GRAVITY_MASK, vg = g & Gravity.VERTICAL_GRAVITY_MASK;
            float x = hg == Gravity.CENTER_HORIZONTAL || hg == 0 && vg == 0 ? (w - dv.getWidth()) / 2f + lp.x
                    : hg == Gravity.RIGHT ? w - dv.getWidth() - lp.x : lp.x;
            float y = vg == Gravity.CENTER_VERTICAL || hg == 0 && vg == 0 ? (h - dv.getHeight()) / 2f + lp.y
                    : vg == Gravity.BOTTOM ? h - dv.getHeight() - lp.y : lp.y;
            // the window manager keeps a window on the screen
            x = Math.max(0, Math.min(x, w - dv.getWidth()));
            y = Math.max(0, Math.min(y, h - dv.getHeight()));
            canvas.save();
            canvas.translate(x, y);
            draw(dv, canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream os = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   screenshot: " + file + " (" + w + "x" + h + ")");
    }
}
