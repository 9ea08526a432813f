/*
 * Drives an address picker where the user types a query, taps a result or a home/company shortcut,
 * or opens a city page to change the search city. The activity acts as a passive view: onCreate
 * builds an AddressSearchManager presenter and wires every click, focus and text event to it. The
 * presenter calls back through the SearchContract.SearchView methods to toggle loading states,
 * swap pages and fill the two adapters. The city list is built lazily on the first showCityList
 * call, and a chosen result leaves through returnResult, which finishes the activity.
 */
package com.melnodex.passenger.bussiness.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.view.PinnedHeaderListView;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.search.AddressSearchManager;
import com.melnodex.passenger.bussiness.search.SearchContract;
import com.melnodex.passenger.bussiness.search.adapter.AddressAdapter;
import com.melnodex.passenger.bussiness.search.adapter.CityAdapter;
import com.melnodex.passenger.bussiness.search.util.ViewHelper;
import com.melnodex.passenger.bussiness.search.model.City;
import com.melnodex.passenger.ui.view.alphaindex.AlphabetIndexControllerWithHeaderView;

import java.util.List;

/**
 * 搜索地点
 */
public class SearchAddressActivity extends YCarBaseActivity implements
        SearchContract.SearchView {
    /**
     * Listeners read this field when events fire, not when they are registered, so it only has to
     * be set before any event can arrive.
     */
    private SearchContract.SearchPresenter presenter;
    /**
     * Looks up views in the activity layout; commonAddressFinder does the same for the inflated
     * shortcut header.
     */
    private ViewHelper viewFinder;
    private AddressAdapter addressAdapter;
    /**
     * Stays null until the presenter first calls showCityList, so code that touches it checks for
     * null.
     */
    private CityAdapter cityAdapter;
    private ViewHelper commonAddressFinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_address);
        viewFinder = new ViewHelper(this);

        this.presenter = new AddressSearchManager(getApplicationContext(), this);
        // setupListeners also creates addressAdapter and commonAddressFinder, which showAddresses,
        // setShortcutVisible and setShortcutLabels dereference, so it runs before init and
        // loadRecommend, which may call back into this view.
        setupListeners();

        //需要在presenter初始化之后调用
        this.presenter.init(this.getIntent());

        // Starts the first load only after init has read the launch intent.
        this.presenter.loadRecommend();
    }

    private void setupListeners() {

        //通用点击事件
        View.OnClickListener clickListener = new View.OnClickListener() {
            // One listener serves all clickable ids and branches on the view id; an id not listed
            // falls through with no action.
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.search_city_con) {//切换城市
                    presenter.loadCityList();
                } else if (view.getId() == R.id.search_clear) {
                    // Despite the id, this closes the screen without setting a result here.
                    finish();
                } else if (view.getId() == R.id.clear_icon) {
                    // Clearing the text fires afterTextChanged below, so the presenter receives an
                    // empty query.
                    viewFinder.findView(R.id.input).setText("");
                } else if (view.getId() == R.id.search_address_home_box) {
                    // true selects the home shortcut, false the company one.
                    presenter.onShortcutClick(true);
                } else if (view.getId() == R.id.search_address_company_box) {
                    presenter.onShortcutClick(false);
                } else if (view.getId() == R.id.search_result_message) {//无结果时点击
                    // Tapping the no-result message passes a null city to the presenter.
                    presenter.onCitySelected((City) null);
                }
            }
        };

        //通用点击事件
        viewFinder.findView(R.id.search_city_con).setOnClickListener(clickListener);
        viewFinder.findView(R.id.search_clear).setOnClickListener(clickListener);
        viewFinder.findView(R.id.clear_icon).setOnClickListener(clickListener);

        //搜索输入框焦点事件
        viewFinder.findView(R.id.input).getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus acts: the city input collapses and the result page comes
                // back; losing focus changes nothing.
                if (hasFocus) {
                    setCityVisible(false);
                    showSearchPage();
                }
            }
        });

        //无结果时反馈
        viewFinder.findView(R.id.search_result_message).setOnClickListener(clickListener);

        //搜索输入框变化事件
        viewFinder.findView(R.id.input).getEditText().addTextChangedListener(
                new ViewHelper.EmptyTextWatcher() {

                    @Override
                    public void afterTextChanged(Editable text) {
                        // Runs after every edit, including the programmatic clear, so the
                        // presenter sees each intermediate query.
                        presenter.onSearchText(text.toString());
                    }
                });

        //城市输入框变化事件
        viewFinder.findView(R.id.search_city_input).getEditText().addTextChangedListener(
                new ViewHelper.EmptyTextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {

                        // If the presenter never sent cities the list isn't built yet, and typing
                        // here has no effect.
                        if (cityAdapter != null) {
                            cityAdapter.filterCities(s.toString());
                            if (cityAdapter.getCount() > 0) {
                                PinnedHeaderListView cityListView = ((PinnedHeaderListView) viewFinder.findView(
                                        R.id.search_city_list).getView());
                                // Jumps back to the top so the first match is visible after the
                                // list shrinks.
                                cityListView.setSelection(0);
                            }
                            // The alphabet index hides while a filter is typed and returns once
                            // the field is empty, e.g. typing "a" hides it and deleting back to ""
                            // shows it again.
                            viewFinder.findView(R.id.contactlistIndexController).setVisibility(
                                    s.toString().length() > 0 ? View.GONE : View.VISIBLE);
                        }
                    }

                }
        );


        //地址列表项点击事件
        addressAdapter = new AddressAdapter();
        // Results are read from each row's tag rather than by position, because the shortcut
        // header added below shifts every position by one.
        ListView resultListView = (ListView) viewFinder.findView(R.id.search_result_list_view).getView();
        resultListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View itemView, int position, long id) {
                // The header row carries no tag_data, so tapping it yields null and is ignored
                // here; its own boxes handle their clicks.
                final Address address = (Address) itemView.getTag(R.id.tag_data);
                if (address != null) {
                    presenter.onAddressSelected(address);
                }
            }
        });

        //公司家设置监听
        View commonAddressView = LayoutInflater.from(this).inflate(R.layout.v_search_common_address_settings, null);
        // commonAddressView was inflated without a parent; it becomes the list header below.
        commonAddressFinder = new ViewHelper(commonAddressView);
        commonAddressFinder.findView(R.id.search_address_home_box).setOnClickListener(clickListener);
        commonAddressFinder.findView(R.id.search_address_company_box).setOnClickListener(clickListener);

        // The header is added before setAdapter, which older Android releases require for ListView
        // headers.
        resultListView.addHeaderView(commonAddressView);

        resultListView.setAdapter(addressAdapter);
    }

    @Override
    public void setLoading(boolean show) {
        // The result list is made invisible rather than gone so it keeps its layout space; when
        // loading ends the message is left alone and showAddresses decides it.
        if (show) {
            viewFinder.findView(R.id.search_load_layout).show();
            viewFinder.findView(R.id.search_result_list_view).invisible();
            viewFinder.findView(R.id.search_result_message).hide();
            viewFinder.findView(R.id.search_cur_city).hide();
        } else {
            viewFinder.findView(R.id.search_load_layout).hide();
            viewFinder.findView(R.id.search_result_list_view).show();
            viewFinder.findView(R.id.search_cur_city).show();
        }
    }

    @Override
    public void setCityLoading(boolean show) {

        if (show) {
            // Same pattern as setLoading, applied to the city page's spinner, list and error
            // message.
            viewFinder.findView(R.id.city_load_layout).show();
            viewFinder.findView(R.id.search_city_list).invisible();
            viewFinder.findView(R.id.city_result_message).hide();
        } else {
            viewFinder.findView(R.id.city_load_layout).hide();
            viewFinder.findView(R.id.search_city_list).show();
        }
    }

    @Override
    public void showCityPage() {
        //search_address_city_box
        //address_container
        viewFinder.findView(R.id.search_address_city_box).show();
        viewFinder.findView(R.id.address_container).hide();
    }

    @Override
    public void showSearchPage() {
        viewFinder.findView(R.id.address_container).show();
        viewFinder.findView(R.id.search_address_city_box).hide();
    }

    @Override
    public void setTitle(String msg) {
        // show() returns the helper so setText can chain; the same message view also carries the
        // empty-result text.
        viewFinder.findView(R.id.search_result_message).show().setText(msg);
    }

    @Override
    public void showCityList(List<City> cities) {
        // The first call builds the city list and its index; later calls only replace the data.
        if (cityAdapter == null) {
            setupCityList();
        }
        cityAdapter.setCities(cities);
    }

    @Override
    public void setCityName(String cityName) {
        viewFinder.findView(R.id.search_city).setText(cityName);
        // The second label repeats the name with a fixed prefix above the results.
        viewFinder.findView(R.id.search_cur_city).setText("当前城市：" + cityName);
    }

    @Override
    public void returnResult(Bundle data) {
        // Merges the presenter's data into the launch intent and returns it with RESULT_OK before
        // closing.
        this.setResult(RESULT_OK, this.getIntent().putExtras(data));
        finish();
    }

    @Override
    public void setTitleRes(int hintId) {
        viewFinder.findView(R.id.input).setHint(hintId);
    }

    @Override
    public void setSearchMode(boolean show) {
        // The clear icon is visible only while in search mode.
        if (show) {
            viewFinder.findView(R.id.clear_icon).show();
        } else {
            viewFinder.findView(R.id.clear_icon).hide();
        }
    }

    private void setupCityList() {
        // The adapter doubles as the pinned-header adapter and receives scroll events, so it must
        // exist before the list is configured.
        cityAdapter = new CityAdapter(getApplicationContext());
        final AlphabetIndexControllerWithHeaderView indexController =
                (AlphabetIndexControllerWithHeaderView) viewFinder.findView(R.id.contactlistIndexController).getView();
        final TextView indexView = (TextView) viewFinder.findView(R.id.contactlist_index).getView();
        // The index letter view starts hidden and is handed to the controller.
        indexView.setVisibility(View.GONE);
        // Raises the index container above the list so it draws and takes touches on top.
        viewFinder.findView(R.id.index_con).getView().bringToFront();
        indexController.setTextView(indexView);
        final PinnedHeaderListView cityListView = ((PinnedHeaderListView) viewFinder.findView(
                R.id.search_city_list).getView());
        cityListView.setPinnedHeaderView(LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.v_pinned_header, cityListView, false));
        cityListView.setPinnedHeaderAdapter(cityAdapter, true);
        cityListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View itemView, int position, long id) {
                // Rows store their City under tag_data in CityAdapter.getView; a null tag is
                // ignored.
                City city = (City) itemView.getTag(R.id.tag_data);

                if (city != null) {
                    presenter.onCitySelected(city);
                }
            }
        });

        cityAdapter.setScrollListener(new PinnedHeaderListView.PinnedHeaderAdapter.ScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any drag or fling hides the soft keyboard so it doesn't cover the list; the idle
                // state does nothing.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                           int visibleItemCount, int totalItemCount) {

            }
        });
        // Connected last, after the list has its adapter and header view.
        indexController.setListView(cityListView);
    }

    @Override
    public void showAddresses(List<Address> addresses, boolean showDistance) {

        // The flag is set before the data so rows rebuilt after notifyDataSetChanged use it.
        addressAdapter.setShowDistance(showDistance);

        // setAddresses copies the list and may reorder it by weight, so positions need not match
        // the presenter's list.
        addressAdapter.setAddresses(addresses);
        addressAdapter.notifyDataSetChanged();

        // An empty list hides the results and current-city label and shows the fixed no-result
        // text, whose tap is handled in the click listener.
        if (addresses.size() == 0) {
            viewFinder.findView(R.id.search_cur_city).hide();
            viewFinder.findView(R.id.search_result_list_view).hide();
            viewFinder.findView(R.id.search_result_message).show().setTextResource(R.string.search_address_fail_target);
        } else {
            viewFinder.findView(R.id.search_cur_city).show();
            viewFinder.findView(R.id.search_result_list_view).show();
            viewFinder.findView(R.id.search_result_message).hide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the presenter after the base class has seen it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showError(String msg) {
        // Errors appear in the city page's message, not in the search result message.
        viewFinder.findView(R.id.city_result_message).show().setText(msg);
    }

    @Override
    public void setCityVisible(boolean show) {
        // true swaps the city selector for the city input and opens the keyboard on it; false
        // reverses this, as happens on search focus.
        if (show) {
            viewFinder.findView(R.id.city_select_con).hide();
            viewFinder.findView(R.id.search_city_input).show();
            viewFinder.findView(R.id.search_city_input).toggleKeyboard(true);
        } else {
            viewFinder.findView(R.id.city_select_con).show();
            viewFinder.findView(R.id.search_city_input).hide();
        }
    }

    @Override
    public void setShortcutVisible(boolean show) {
        if (show) {
            // The shortcut boxes live in the list header, so they are found through
            // commonAddressFinder.
            commonAddressFinder.findView(R.id.search_common_address_box).show();
        } else {
            commonAddressFinder.findView(R.id.search_common_address_box).hide();
        }
    }

    @Override
    public void setShortcutLabels(String home, String company) {
        commonAddressFinder.findView(R.id.search_address_home).setText(home);
        commonAddressFinder.findView(R.id.search_address_company).setText(company);
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard before teardown so it doesn't stay open over the next screen.
        viewFinder.toggleKeyboard(false);
        super.onDestroy();
    }
}
