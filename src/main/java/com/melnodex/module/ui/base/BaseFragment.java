package com.melnodex.module.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.module.ui.order.PageResultListener;
import com.melnodex.passenger.R;

/**
 * One page of the VIP pager screens: a title, a content text and two buttons. "Next" ends the
 * page (PageResultListener.onPageClosed with the page's type), back (the left button or the back
 * key through clickLeftButton) leaves it (onPageResult). Arguments handed on by the host arrive
 * in receiveArguments.
 */
public abstract class BaseFragment extends Fragment {
	protected PageResultListener listener;
	protected Bundle arguments;
	protected TextView titleText;
	protected TextView contentText;
	protected Button nextButton;
	/** The page's own fields (its body layout, inside vip_page_body). */
	protected View body;

	/** The type code this page reports to its host. */
	protected abstract int getPageType();

	protected abstract String getTitle();

	/** The layout of the page's own fields, or 0 when the page has none. */
	protected int getBodyLayout() {
		return 0;
	}

	/** The type reported when the page is left backwards (the page type unless a page says else). */
	protected int getBackType() {
		return getPageType();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof PageResultListener) {
			listener = (PageResultListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.vip_page_fragment, container, false);
		titleText = (TextView) root.findViewById(R.id.vip_page_title);
		contentText = (TextView) root.findViewById(R.id.vip_page_content);
		nextButton = (Button) root.findViewById(R.id.vip_page_next);
		titleText.setText(getTitle());
		body = root.findViewById(R.id.vip_page_body);
		if (getBodyLayout() != 0) {
			inflater.inflate(getBodyLayout(), (ViewGroup) body, true);
		}
		root.findViewById(R.id.vip_page_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickLeftButton();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPageClosed(getPageType(), collectArguments());
				}
			}
		});
		root.setBackgroundColor(Color.WHITE);
		onPageReady();
		return root;
	}

	/** Called once the views exist; pages that load data start here. */
	protected void onPageReady() {
		showArguments();
	}

	/** What the page hands on when it is done (the arguments it got, by default). */
	protected Bundle collectArguments() {
		return arguments == null ? new Bundle() : new Bundle(arguments);
	}

	/** Adds a line of text at the end of the page's fields (a row of a list the page shows). */
	protected TextView addRow(CharSequence text) {
		TextView row = new TextView(getActivity());
		row.setId(R.id.vip_page_row);
		row.setText(text);
		row.setTextColor(getResources().getColor(R.color.old_v1_placeholder_text));
		row.setPadding(0, 6, 0, 6);
		((ViewGroup) body).addView(row);
		return row;
	}

	public void receiveArguments(Bundle arguments) {
		this.arguments = arguments;
		showArguments();
	}

	protected void showArguments() {
		if (contentText != null && arguments != null) {
			StringBuilder sb = new StringBuilder();
			for (String k : arguments.keySet()) {
				sb.append(k).append(": ").append(arguments.get(k)).append('\n');
			}
			contentText.setText(sb.toString());
		}
	}

	public void clickLeftButton() {
		if (listener != null) {
			listener.onPageResult(getBackType(), arguments);
		}
	}
}
