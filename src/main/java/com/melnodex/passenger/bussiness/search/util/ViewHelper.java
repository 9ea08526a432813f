/*
 * Wraps one Activity or root View and keeps a "current" view picked by findView, so calls can be
 * chained as findView(id).setText(...).show(). Each setter acts on that current view and silently
 * does nothing when it is null or of the wrong type. The getters return it as it is or cast it,
 * and toggleKeyboard shows or hides the soft keyboard for it.
 */
package com.melnodex.passenger.bussiness.search.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class ViewHelper {
    /**
     * Set by both constructors and used only by toggleKeyboard to get the InputMethodManager.
     */
    private Context context;
    private Activity activity;
    private View rootView;
    /**
     * Null until findView is called, and again whenever the id is not found.
     */
    private View currentView ;
    public ViewHelper(Activity activity) {
        this.activity = activity;
        // Uses the application context, not the Activity itself, for system services.
        this.context = this.activity.getApplicationContext();
    }

    public ViewHelper(View rootView) {
        this.rootView = rootView;
        this.context = rootView.getContext();
    }

    /**
     * 设置根据id查找现在的view
     */
    public ViewHelper findView(int resId){
        // A helper built from a root View searches only inside that view; one built from an
        // Activity searches its whole window.
        if (rootView != null) {
            currentView =  rootView.findViewById(resId);
        } else {
            currentView = activity.findViewById(resId);
        }
        return this;
    }

    /**
     * 设置ImageView的图片资源
     */
    public ViewHelper setImageResource(int resId) {
        if (currentView instanceof ImageView) {
            ((ImageView) currentView).setImageResource(resId);
        }
        return this;
    }


    public ViewHelper show() {
        if (currentView != null) {
            currentView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ViewHelper hide() {
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHelper invisible() {
        if (currentView != null) {
            currentView.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public ViewHelper setOnClickListener(View.OnClickListener listener) {
        if (currentView != null) {
            this.currentView.setOnClickListener(listener);
        }
        return this;
    }


    public ViewHelper setText(CharSequence text){
        if(currentView!=null&&currentView instanceof TextView){
            ((TextView) currentView).setText(text);
        }
        return this;
    }

    public ViewHelper setTextResource(int resId){
        if(currentView!=null&&currentView instanceof TextView){
            ((TextView) currentView).setText(resId);
        }
        return this;
    }
    public ViewHelper setVisibility(int visibility){
        if(currentView!=null){
            currentView.setVisibility(visibility);
        }
        return this;
    }


    /**
     * Returns the current view with no null or type check.
     */
    public View getView(){
        return currentView;
    }
    public String getText() {
        // Returns null, not an empty string, when there is no current view or it is not a
        // TextView.
        return (currentView!=null&&currentView instanceof TextView) ? ((TextView) currentView).getText().toString() : null;
    }

    public ViewHelper setAdapter(BaseAdapter adapter) {
        if (currentView != null && currentView instanceof ListView) {
            ((ListView) currentView).setAdapter(adapter);
        }
        return this;
    }


    public ViewHelper setAlpha(float alpha){
        if(currentView!=null){
            currentView.setAlpha(alpha);
        }
        return this;
    }

    /**
     * The cast throws ClassCastException if the current view is another type; when there is no
     * view it returns null.
     */
    public ImageView getImageView(){
        return (ImageView) getView();
    }
    public ViewHelper setHint(int resId){
        if(currentView!=null&&currentView instanceof TextView){
            ((TextView) currentView).setHint(resId);
        }
        return this;
    }
    /**
     * Same cast rule as getImageView: the wrong view type throws, and no view gives null.
     */
    public EditText getEditText(){
        return  (EditText)getView();
    }

    public  ViewHelper requestFocus(){
        if(currentView!=null){
            getView().requestFocus();
        }
        return this;
    }
    /**
     * Does nothing when there is no current view. To show, it first gives the view focus so input
     * goes to it, then forces the keyboard open. To hide, it uses the view's window token.
     */
    public ViewHelper toggleKeyboard(boolean show){
        if(context!=null){
            InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(show&&currentView!=null){
                currentView.requestFocus();
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            }else if(currentView!=null){
                imm.hideSoftInputFromWindow(currentView.getWindowToken(),0);
            }
        }
        return this;
    }

    /**
     * Implements every TextWatcher method as a no-op, so a subclass overrides only the callbacks
     * it needs.
     */
    public static class  EmptyTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
