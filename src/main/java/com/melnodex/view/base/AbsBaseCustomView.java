/*
 * Base LinearLayout for custom views. Every constructor runs initialize, which stores the context,
 * resources and inflater, then calls initView and initListeners in that order. Subclasses usually
 * inflate their layout into this view with inflateLayout from initView. Only the three-argument
 * constructor sets container and extras before initView runs; with the other two they stay null
 * until setExtras is called.
 */
package com.melnodex.view.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melnodex.base.ViewLifecycle;
import com.melnodex.module.ui.container.contract.PageActions;

public abstract class AbsBaseCustomView extends LinearLayout implements ViewLifecycle {
  public Context context;
  public Bundle extras;
  public PageActions container;
  protected Resources resources;
  protected LayoutInflater inflater;
  public int flags = 0;

  public AbsBaseCustomView(Context context) {
    super(context);
    initialize(context);
  }

  public AbsBaseCustomView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public AbsBaseCustomView(Context context, PageActions container, Bundle args) {
    super(context);
    this.context = context;
    this.container = container;
    this.extras = args;
    initialize(context);
  }

  /**
   * This runs inside the superclass constructor, so a subclass's own field initializers run after
   * initView and initListeners and overwrite anything those hooks assigned to an initialized
   * field.
   */
  private void initialize(Context context) {
    this.context = context;
    resources = this.getResources();
    inflater = LayoutInflater.from(this.context);
    initView();
	initListeners();
  }


  public abstract void initListeners();

  public abstract void onSetup(int statusCode, Bundle extras);


  /**
   * Empty by default, so a view that does not override it ignores every event.
   */
  public void notifyEvent(Object... values) {

  }

  /**
   * The layout is attached to this view as root, so its children become children of this
   * LinearLayout.
   */
  protected final void inflateLayout(int layoutId) {
    inflater.inflate(layoutId, this);
  }

  /**
   * Example: ("a", null) gives false, ("a", "b") gives true, and a single value gives false.
   */
  public static boolean hasSecondArg(Object... values) {
    return values.length >= 2 && values.length >= 2 && values[1] != null;
  }

  public void setExtras(Bundle bundle) {
    extras = bundle;
  }
}
