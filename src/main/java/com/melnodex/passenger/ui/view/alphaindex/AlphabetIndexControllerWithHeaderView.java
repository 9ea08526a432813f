/*
 * Side index bar for a PinnedHeaderListView. A touch maps its Y position to a letter row, shows
 * that letter in a hint TextView and scrolls the list to the matching section. setListView
 * supplies the SectionIndexer, and setTextView supplies the hint, without which every touch is
 * swallowed. If a letter has no section, the search moves on through the following letters up to
 * 'Z' and then tries '#'.
 */
package com.melnodex.passenger.ui.view.alphaindex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.didi.sdk.view.PinnedHeaderListView;
import com.melnodex.passenger.R;

public class AlphabetIndexControllerWithHeaderView extends AbstractIndexView {

    private SectionIndexer sectionIndexer = null;
    private int selectedPosition = -1;
    private PinnedHeaderListView listView;
    private TextView hintView;
    private InputMethodManager inputMethodManager;

    public AlphabetIndexControllerWithHeaderView(Context context) {
        super(context);
        // Set after super returns, so it is still null while initLayout runs from the base
        // constructor.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public AlphabetIndexControllerWithHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void initLayout() {
        // Attaches the inflated layout to this view, so getChildAt(0) in dispatchTouchEvent is its
        // root, which is cast to LinearLayout there.
        LayoutInflater.from(getContext()).inflate(R.layout.v_search_city_index, this);
    }

    public void setListView(PinnedHeaderListView listView) {
        this.listView = listView;
        // Needs the list's current adapter, or the adapter it wraps, to implement SectionIndexer.
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            this.sectionIndexer = (SectionIndexer) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        } else {
            // If the list has no adapter yet, the cast yields null, and dispatchTouchEvent
            // resolves the indexer on the first touch.
            this.sectionIndexer = (SectionIndexer) listView.getAdapter();
        }
    }

    public void setTextView(TextView textView) {
        this.hintView = textView;
        if (this.hintView != null) {
            // Stays hidden until a finger touches the bar.
            this.hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every touch itself without calling super, so child views never receive touches.
     * Returning false on ACTION_DOWN makes Android withhold the rest of that gesture from this
     * view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (hintView == null) {
            return true;
        }

        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(hintView.getApplicationWindowToken(), 0);
        }
        LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
        int letterCount = linearLayout.getChildCount();
        // The first row (the star) may have its own height; the remaining rows share the rest
        // evenly.
        int starHeight = linearLayout.getChildAt(0).getMeasuredHeight();

        int index = 0;
        if (event.getY() > starHeight) {
            // Example: root height 1000, star row 60 and 27 rows give letterHeight = 940 / 26 =
            // 36, so y = 200 maps to (200 - 60) / 36 + 1 = 4.
            final int letterHeight = (this.getChildAt(0).getMeasuredHeight() - starHeight) / (letterCount - 1);
            index = ((int) event.getY() - starHeight) / letterHeight + 1;
        }

        // Touches below the last row land here; the hint is hidden and the method returns true at
        // the end.
        if (index < 0 || index >= letterCount) {
            hintView.setVisibility(View.INVISIBLE);
        } else if ((event.getAction() == MotionEvent.ACTION_MOVE) || (event.getAction() == MotionEvent.ACTION_DOWN)) {
            hintView.setVisibility(View.VISIBLE);

            String charStr;
            if (index == 0) {
                charStr = getResources().getString(R.string.star);
            } else {
                // Every row after the first must be a TextView; its text supplies the letter.
                charStr = ((TextView) linearLayout.getChildAt(index)).getText().toString();
            }
            hintView.setText(charStr);

            if (sectionIndexer == null) {
                if (listView == null || listView.getAdapter() == null) {
                    hintView.setVisibility(View.INVISIBLE);
                    return false;
                } else {
                    // Used when setListView ran before the adapter was set; this path expects a
                    // HeaderViewListAdapter.
                    sectionIndexer = (SectionIndexer) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
                }
            }

            // Sections are looked up by character code, so the indexer must accept values such as
            // 'A' rather than section indices.
            int position = sectionIndexer.getPositionForSection(charStr.toCharArray()[0]);

            if (position == -1) { // 没找到就继续向后找，向后找到底就到#
                int loop = 0;
                int foundPosition;
                do {
                    // Example: if 'X' has no section, 'Y' and then 'Z' are tried; the next step
                    // passes 'Z', so '#' is tried once before the loop stops.
                    int nextPosition = charStr.toCharArray()[0] + (++loop);
                    if (nextPosition <= 'Z') {
                        foundPosition = sectionIndexer.getPositionForSection(nextPosition);
                    } else {
                        foundPosition = sectionIndexer.getPositionForSection('#');
                        break;
                    }
                } while (foundPosition == -1);

                if (foundPosition != -1) {
                    listView.setSelection(foundPosition);
                    return true;
                }
                // Reached only when '#' has no section either.
                hintView.setVisibility(View.INVISIBLE);
                return false;

            } else {
                selectedPosition = position;
                // Positions outside the list are ignored and the event is reported as unhandled.
                if (selectedPosition >= 0 && selectedPosition < listView.getCount()) {
                    listView.setSelection(selectedPosition);
                    return true;
                }
                return false;
            }

        } else {
            // Up, cancel and other actions hide the hint but still consume the event.
            hintView.setVisibility(View.INVISIBLE);
            return true;
        }

        return true;
    }
}
