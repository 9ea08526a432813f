/*
 * Base activity that keeps a static stack of live activities, hosts page fragments in one
 * container view, forwards key events to the top fragment and passes lifecycle calls to an
 * optional PageLifecycle. Fragment operations are wrapped in runnables and handed to a main-thread
 * TransactionHandler, which runs them at once or holds them while paused. The handler is paused in
 * onSaveInstanceState and resumed in onCreate, onStart and onResume, which runs any held work.
 * Fragments are tagged by class, so one tag serves add, back-stack entry, pop and lookup.
 * PageConfig annotations on fragment classes choose add or replace, back-stack use and animations.
 */
package com.melnodex.passenger.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ActionMode;
import android.view.KeyEvent;

import com.didi.map.MapContainerView;
import com.melnodex.passenger.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity基类
 * 1. 所有Activity的统一管理
 * 2. Fragment的保存和转场管理
 * 3. Key事件的处理
 * 4. Page声明周期的管理
 */
abstract public class YCarBaseActivity extends FragmentActivity {
    /**
     * Static and shared by all activities: onCreate appends and onDestroy removes, so the last
     * element is the most recently created activity still alive.
     */
    private static List<YCarBaseActivity> activityStack = new LinkedList<YCarBaseActivity>();
    protected FragmentManager fragmentManager;
    private BaseFragment currentFragment;
    private TransactionHandler pendingHandler = new TransactionHandler();
    private FragmentSwitchListener transactionListener;
    /**
     * Set by onKeyDown and cleared by onKeyUp, so an up event is handled only when this activity
     * saw the matching down.
     */
    private boolean keyDownPending;
    /**
     * True from onSaveInstanceState until the next onStart or onResume; addFragment skips the
     * commit while it is set.
     */
    private boolean stateSaved;

    private boolean destroyed = false;

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Returns null when no activity is in the stack.
     */
    public static YCarBaseActivity getTopActivity() {
        int size = activityStack.size();
        if (size > 0) {
            return activityStack.get(size - 1);
        }
        return null;
    }

    /**
     * Subclasses return a PageLifecycle to receive onCreate, onStart, onResume, onPause,
     * onSaveState and onDestroy; the null default turns all of this forwarding off.
     */
    protected PageLifecycle getPageCallback() {
        return null;
    }

    public static boolean isActivityInStack(Class activityClass) {
        boolean ret = false;
        for (YCarBaseActivity activity : activityStack) {
            // Compares exact classes, so a subclass of activityClass does not match.
            if (activity.getClass().equals(activityClass)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public MapContainerView getMapDelegate() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // Unpausing here lets transactions requested during creation run at once.
        pendingHandler.setPaused(false);
        // Save created activity
        activityStack.add(this);
        //使用右滑动画
        overridePendingTransition(R.anim.page_right_slide_in, R.anim.page_left_slide_out);
        if (getPageCallback() != null) {
            getPageCallback().onCreate(savedInstanceState);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        stateSaved = false;
        pendingHandler.setPaused(false);
        if (getPageCallback() != null) {
            getPageCallback().onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
        pendingHandler.setPaused(false);
        if (getPageCallback() != null) {
            getPageCallback().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPageCallback() != null) {
            getPageCallback().onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pausing here makes later fragment operations queue until the activity is started or
        // resumed again, since the fragment manager's state has already been saved.
        pendingHandler.setPaused(true);
        stateSaved = true;
        if (getPageCallback() != null) {
            getPageCallback().onSaveState(outState);
        }

    }

    protected boolean isStateSaved() {
        return stateSaved;
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so getTopActivity no longer returns an activity that is
        // being torn down.
        activityStack.remove(this);
        super.onDestroy();
        destroyed = true;
        if (getPageCallback() != null) {
            getPageCallback().onDestroy();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean eventConsumed = false;
        // An up event with no preceding down here returns false without asking the fragment.
        if (keyDownPending) {
            keyDownPending = false;
            KeyEvent.Callback callback = getTopFragment();
            // The instanceof check is also false when there is no top fragment, so a null callback
            // falls through to the activity. Otherwise the fragment gets first refusal, and the
            // activity handles the key only if the fragment does not consume it.
            if (callback instanceof KeyEvent.Callback) {
                eventConsumed = callback.onKeyUp(keyCode, event) ||
                        super.onKeyUp(keyCode, event);
            } else {
                eventConsumed = super.onKeyUp(keyCode, event);
            }
        }
        return eventConsumed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The flag is set even when input is blocked, so the following up event still reaches the
        // fragment and the activity.
        keyDownPending = true;
        boolean eventConsumed = true;

        // Returning true swallows the key before any fragment or the activity sees it; subclasses
        // override isKeyInputBlocked to turn this on.
        if (isKeyInputBlocked()) return true;

        KeyEvent.Callback callback = getTopFragment();
        if (callback instanceof KeyEvent.Callback) {
            if (!callback.onKeyDown(keyCode, event)) {
                eventConsumed = super.onKeyDown(keyCode, event);
            }
        } else {
            eventConsumed = super.onKeyDown(keyCode, event);
        }

        return eventConsumed;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        KeyEvent.Callback callback = getTopFragment();
        if (callback instanceof KeyEvent.Callback) {
            return callback.onKeyLongPress(keyCode, event) ||
                    super.onKeyLongPress(keyCode, event);
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        KeyEvent.Callback callback = getTopFragment();
        if (callback instanceof KeyEvent.Callback) {
            return callback.onKeyMultiple(keyCode, repeatCount, event) ||
                    super.onKeyMultiple(keyCode, repeatCount, event);
        } else {
            return super.onKeyMultiple(keyCode, repeatCount, event);
        }
    }

    protected boolean isKeyInputBlocked() {
        return false;
    }

    public void setTransactionListener(FragmentSwitchListener transactionListener) {
        this.transactionListener = transactionListener;
    }

    public void addFragment(Class<? extends BaseFragment> fragmentClazz) {
        addFragment(fragmentClazz, null);
    }

    public void addFragment(Class<? extends BaseFragment> fragmentClazz, Bundle extra) {
        addFragment(fragmentClazz, extra, transactionListener);
    }

    public void addFragment(final Class<? extends BaseFragment> fragmentClazz,
                            final Bundle extra, final FragmentSwitchListener listener) {
        // The transaction is built inside the runnable, so currentFragment changes when the
        // operation runs, not when it is requested. If by then the activity is destroyed or its
        // state saved, the fragment is created but not committed.
        pendingHandler.runOrQueue(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction transaction = createFragmentTransaction(fragmentClazz, extra);
                if (listener != null) {
                    listener.configureTransaction(transaction);
                }
                if (!isActivityDestroyed() && !isStateSaved()) {
                    transaction.commit();
                }
            }
        });
    }

    protected void popTopFragment() {
        // The pop methods use the same handler, so they also wait while paused; the plain variants
        // schedule the pop, while the Immediate ones run it synchronously inside the runnable.
        pendingHandler.runOrQueue(new Runnable() {
            @Override
            public void run() {
                fragmentManager.popBackStack();
            }
        });
    }

    protected void popTopFragmentImmediate() {
        pendingHandler.runOrQueue(new Runnable() {
            @Override
            public void run() {
                fragmentManager.popBackStackImmediate();
            }
        });
    }

    /**
     * Pops back to the entry tagged with the fragment's class and leaves that entry on top; the
     * Inclusive variants pop that entry as well.
     */
    protected void popFragment(final BaseFragment fragment) {
        pendingHandler.runOrQueue(new Runnable() {
            @Override
            public void run() {
                String tag = getFragmentTag(fragment);
                fragmentManager.popBackStack(tag, 0);
            }
        });
    }

    protected void popFragmentImmediate(final BaseFragment fragment) {
        pendingHandler.runOrQueue(new Runnable() {
            @Override
            public void run() {
                String tag = getFragmentTag(fragment);
                fragmentManager.popBackStackImmediate(tag, 0);
            }
        });
    }

    protected void popFragmentInclusive(final BaseFragment fragment) {
        pendingHandler.runOrQueue(new Runnable() {
            @Override
            public void run() {
                String tag = getFragmentTag(fragment);
                fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    protected void popFragmentInclusiveImmediate(final BaseFragment fragment) {
        pendingHandler.runOrQueue(new Runnable() {
            @Override
            public void run() {
                String tag = getFragmentTag(fragment);
                fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
    }

    /**
     * Fragment的tag，由其类名生成
     */
    private String getFragmentTag(BaseFragment fragment) {
        return buildFragmentTag(fragment.getClass());
    }

    /**
     * The tag is the canonical class name, "@", and the identity hash of that name string;
     * findFragment builds it again from the class to look the fragment up.
     */
    private String buildFragmentTag(Class<? extends BaseFragment> fragmentClazz) {
        String clazzName = fragmentClazz.getCanonicalName();
        return clazzName + "@" + System.identityHashCode(clazzName);
    }

    /**
     * 构建一个事务实体，添加到事务栈中
     *
     * @param fragmentClazz 需要显示的Fragment的类对象
     */
    private FragmentTransaction createFragmentTransaction(Class<? extends BaseFragment> fragmentClazz,
                                                          Bundle extra) {
        //realize the new fragment
        Fragment newFragment = Fragment.instantiate(this, fragmentClazz.getCanonicalName(), extra);
        // Recorded before any commit, so getCurrentFragment reports the last fragment created here
        // even if its transaction was not committed.
        this.currentFragment = (BaseFragment) newFragment;
        String newFragTag = getFragmentTag((BaseFragment) newFragment);
        PageConfig fragConfig = fragmentClazz.getAnnotation(PageConfig.class);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment goes into the single main_content_view container.
        int fm_id = R.id.main_content_view;

        //在配置中主动设置transaction方式
        if (fragConfig != null
                && fragConfig.transaction() == TransactionOp.ADD) {
            // A PageConfig with ADD keeps earlier fragments underneath; no annotation, or REPLACE,
            // replaces the container's current fragment.
            transaction.add(fm_id, newFragment, newFragTag);
        } else {
            transaction.replace(fm_id, newFragment, newFragTag);
        }

        // With no PageConfig, or with enabled() true, the entry joins the back stack under the
        // fragment's tag, which getTopFragment later reads back.
        if (fragConfig == null || fragConfig.enabled()) {
            transaction.addToBackStack(newFragTag);
        }

        //设置animation
        if (fragConfig != null &&
                fragConfig.padding().length >= 4) {
            // The values are passed as the enter, exit, pop-enter and pop-exit animations; an
            // all-zero array such as {0,0,0,0} keeps the default transition.
            int[] animIds = fragConfig.padding();
            if (animIds[0] != 0
                    || animIds[1] != 0
                    || animIds[2] != 0
                    || animIds[3] != 0) {
                transaction.setCustomAnimations(
                        animIds[0], animIds[1], animIds[2], animIds[3]);
            }
        }

        return transaction;
    }

    /**
     * @return 页栈中最上面的Fragment，也就是用户可见的那个
     */
    @Nullable
    protected BaseFragment getTopFragment() {
        // Uses the name of the newest back-stack entry as the fragment tag, which works because
        // addToBackStack is given that tag. Fragments added without a back-stack entry are not
        // found here, and a count of 0 gives null.
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            String tag = fragmentManager.getBackStackEntryAt(count - 1).getName();
            Fragment frag = fragmentManager.findFragmentByTag(tag);
            return (BaseFragment) frag;
        }
        return null;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment != null ? currentFragment : null;
    }

    protected BaseFragment findFragment(Class<? extends BaseFragment> fragmentClazz) {
        return (BaseFragment) fragmentManager.findFragmentByTag(buildFragmentTag(fragmentClazz));
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        //使用左滑动画
        overridePendingTransition(R.anim.page_left_slide_in, R.anim.page_right_slide_out);
    }


    /**
     * For fragment transaction
     */
    public interface FragmentSwitchListener {
        void configureTransaction(FragmentTransaction transaction);
    }

    /**
     * Handler on the main looper that moves fragment work onto the main thread and holds it while
     * paused.
     */
    private static class TransactionHandler extends Handler {
        private LinkedList<Runnable> pendingRunnables;
        private boolean paused;

        public TransactionHandler() {
            super(Looper.getMainLooper());
            pendingRunnables = new LinkedList<Runnable>();
        }

        /**
         * Unpausing runs the held runnables in the order they were queued, then clears the queue.
         */
        public void setPaused(boolean paused) {
            this.paused = paused;

            if (!paused && !pendingRunnables.isEmpty()) {
                for (Runnable runnable : pendingRunnables) {
                    runnable.run();
                }
                pendingRunnables.clear();
            }
        }

        /**
         * After a post, the runnable re-enters this method on the main thread, so the paused check
         * is made at run time there and a posted runnable can still end up queued.
         */
        public void runOrQueue(final Runnable runnable) {
            // Queue while paused; calls from other threads are posted to the main thread
            Looper looper = Looper.myLooper();
            boolean runInPlace = (looper != Looper.getMainLooper());

            if (!runInPlace) {
                if (paused) {
                    pendingRunnables.add(runnable);
                } else {
                    runnable.run();
                }
            } else {
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        runOrQueue(runnable);
                    }
                });
            }
        }
    }
}
