/*
 * No-op base presenter that implements every PageLifecycle callback as empty or returning false or
 * null, so subclasses override only what they need. It holds the PageHost it serves and a
 * destroyed flag. The flag latches true on the first onDestroyView or onDestroy and is never
 * reset, so a presenter that outlives a view recreation stays marked destroyed.
 */
package com.melnodex.passenger.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BasePresenter<T extends PageHost> implements PageLifecycle {

    /**
     * Only ever goes from false to true; it lets async work check isDestroyed before touching the
     * host.
     */
    private boolean destroyed = false;

    protected T host;

    /**
     * The host is stored as given and may be null; nothing here checks it.
     */
    public BasePresenter(T host) {
        this.host = host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public T getHost() {
        return host;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {
        // Marks the presenter destroyed as soon as the view goes, before onDestroy, so isDestroyed
        // is true while the fragment itself may still exist.
        destroyed = true;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning null means the presenter contributes no view of its own.
        return null;
    }

    @Override
    public void onAttachContext(Context context) {

    }

    @Override
    public void onAttachActivity(Activity activity) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int i, int i1, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed() {
        // False leaves back handling to the caller, as BaseFragment.isBackHandled passes this
        // result on directly.
        return false;
    }
}
