/*
 * Lets the passenger type a destination or pick one from the word list kept by MelnodexDbHelper.
 * setupViews loads the saved words into both the words list and the ListView's adapter, and
 * prefills the input from the extras. The confirm button and a list tap both go through choose,
 * which saves the word and hands the extras on to page 1005.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.utils.MelnodexDbHelper;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.titlebar.PageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 1008: destination search. The remembered addresses are listed; a pick or the OK button
 * stores the word and returns to the order page (1005) with "endposition" set.
 */
public class StartEndSearchPage extends AbsBaseCustomView {
	EditText input;
	ListView list;
	/**
	 * Backs the list adapter; a tapped row's position indexes into it, so it has to keep the
	 * adapter's order.
	 */
	List<String> words;

	public StartEndSearchPage(Context context, PageActions container, Bundle extras) {
		super(context, container, extras);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.start_end_search_page);
		input = (EditText) findViewById(R.id.searchInput);
		list = (ListView) findViewById(R.id.searchList);
	}

	@Override
	public final void setupViews() {
		if (container != null) {
			container.getTitleBar().setPageType(PageType.SEARCH_LOCATION_PAGE);
		}
		words = new ArrayList<String>();
		MelnodexDbHelper.getInstance(getContext()).loadWordList(words);
		list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, words));
		if (extras != null && extras.getString("endposition") != null) {
			input.setText(extras.getString("endposition"));
		}
	}

	void choose(String word) {
		// Null or blank input is ignored.
		if (word == null || word.trim().length() == 0) {
			return;
		}
		// The trimmed word is both saved and put into endposition, so "  Airport " becomes
		// "Airport" in each.
		MelnodexDbHelper.getInstance(getContext()).saveWord(word.trim());
		// The page's own extras are reused when present, so the keys that came in, such as
		// startposition, travel back together with the new endposition.
		Bundle back = extras == null ? new Bundle() : extras;
		back.putString("endposition", word.trim());
		container.openPage(1005, back);
	}

	@Override
	public final void initListeners() {
		findViewById(R.id.searchConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(input.getText().toString());
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(words.get(position));
			}
		});
	}

	@Override
	public final void onSetup(int pageId, Bundle args) {
		container.openPage(pageId, args);
	}
}
