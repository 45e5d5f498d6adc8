/*
 * Category screen. It reads a parcelable RequestParams "data" from the launching intent and shows
 * its sub-categories as tabs over a ViewPager. A search mode swaps the header for a text field.
 * Each text change fires a new ApiCallTask with request code 8, and its success callback hands the
 * results to SearchAdapter. searchVisible tracks the mode: setSearchMode reads its old value, then
 * onClick flips it. The gift button opens the same CoinManager dialog as the main screen.
 */
package com.mineza.mncpe;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.android.core.task.TaskConfig;
import lib.android.core.model.RequestParams;
import lib.android.core.util.JsonParser;
import lib.android.core.util.KeyboardUtils;

import com.mineza.acpemod.R;
import com.mineza.mncpe.action.DownloadCallback;
import com.mineza.mncpe.adapter.PagerAdapter;
import com.mineza.mncpe.adapter.SearchAdapter;
import com.mineza.mncpe.constants.ExtraKeys;
import com.mineza.mncpe.dialog.CoinManager;
import com.mineza.mncpe.network.AdIdStore;
import com.mineza.mncpe.network.ApiCallTask;

import java.util.ArrayList;

import org.json.JSONException;

public class SubCategoryActivity extends BaseActivity implements View.OnClickListener {
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    TabLayout tabLayout;
    /**
     * Replaced in setupContent by the intent extra. This initial empty instance only exists before
     * that point.
     */
    RequestParams params = new RequestParams();

    ImageView giftButton;
    TextView typeText, versionText;
    ApiCallTask apiTask;

    LinearLayout viewTypeLayout;
    LinearLayout textSearchLayout;
    RelativeLayout searchButton;
    boolean searchVisible = false;
    ImageView backSearchButton;
    ImageView cancelSearchButton;
    EditText searchEdit;
    String searchText = "";
    /**
     * Rebuilt only for non-empty text, so clearing the field leaves the previous query's params in
     * place.
     */
    RequestParams searchParams = new RequestParams();
    RecyclerView searchList;
    SearchAdapter searchAdapter;
    ArrayList<RequestParams> items = new ArrayList<>();

    TaskConfig taskListener = new TaskConfig() {
        @Override
        public void onSuccess(int requestCode, Object body, String message) {
            super.onSuccess(requestCode, body, message);
            // Only request code 8 is handled, and its result replaces items wholesale. Failures go
            // only to the base TaskConfig.
            if (requestCode == 8) {
                items = (ArrayList) body;
                searchAdapter.setItems(items);
            }
        }

        @Override
        public void onFailure(int requestCode, String errMessage) {
            super.onFailure(requestCode, errMessage);
        }
    };

    public String getCategoryName() {
        return params.getString(ExtraKeys.NAME, "");
    }

    /**
     * The parameter is the state before the toggle. false enters search mode: it hides the header,
     * shows the field, focuses it and raises the keyboard. true leaves search mode and clears the
     * text, which fires afterTextChanged and hides the results.
     */
    private void setSearchMode(boolean wasVisible) {
        if (!wasVisible) {
            viewTypeLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            textSearchLayout.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
            KeyboardUtils.show(this, searchEdit);
        } else  {
            viewTypeLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            textSearchLayout.setVisibility(View.GONE);
            searchEdit.setText("");
        }
    }

    private void setupContent() {

        AdConfigLoader.getInstance(this).loadAds();

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Expects a "data" extra. The category type id stored through AdIdStore comes from its
        // "cat_id", defaulting to "".
        params = getIntent().getParcelableExtra("data");
        AdIdStore.setCategoryTypeId(this, params.getString("cat_id", ""));
        typeText.setText(getCategoryName());
        versionText.setText("1.5.2");
        // finishLoading runs 2000 ms later regardless of ad or tab state.
        versionText.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoading();
            }
        }, 2000);

        initScreen(this);

        try {
            // Tabs come from the SUB_CATEGORIES JSON string. A parse error is reported to
            // analytics and leaves the TabLayout unbound from the pager.
            pagerAdapter.setTabs(JsonParser.parse(params.getString(ExtraKeys.SUB_CATEGORIES, "")));
            tabLayout.setupWithViewPager(viewPager);
        } catch (JSONException e) {
            MyApplication.getInstance().trackException(e);
        }

        searchButton.setOnClickListener(this);
        backSearchButton.setOnClickListener(this);
        cancelSearchButton.setOnClickListener(this);

        searchAdapter = new SearchAdapter(this, "");
        searchList.setHasFixedSize(true);
        searchList.setItemAnimator(new DefaultItemAnimator());
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(searchAdapter);

        // Any touch or scroll on the results hides the keyboard. Returning false leaves the event
        // for normal scrolling and item clicks.
        searchList.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    KeyboardUtils.hide(this, searchEdit);
                    break;
            }

            return false;
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "ab" builds params {s: "ab"}, shows the cancel button and
                // result list, and searches. Empty text hides both but still calls search with the
                // last params.
                searchText = s.toString();
                int canCancel = View.GONE;
                if (!searchText.isEmpty()) {
                    searchParams = new RequestParams();
                    searchParams.put("s", searchText);
                    canCancel = View.VISIBLE;
                }

                cancelSearchButton.setVisibility(canCancel);
                searchList.setVisibility(canCancel);
                search();
            }
        });

        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().trackEvent("ShowVongQuayMayMan", "", "");

                CoinManager coinManager = new CoinManager("", new DownloadCallback() {
                    @Override
                    public void onAdShown() {
                        versionText.setText(CoinManager.getCount(SubCategoryActivity.this) + " download free");
                        MyApplication.getInstance().trackEvent("ShowVongQuayMayMan->ShowAds", "", "");
                    }

                    @Override
                    public void onDownload() {
                        MyApplication.getInstance().trackEvent("ShowVongQuayMayMan->Download", "", "");
                    }
                });

                coinManager.show(getSupportFragmentManager(), coinManager.getDialogTag());
            }
        });
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager =  findViewById(R.id.viewpager);
        tabLayout =  findViewById(R.id.navigation);
        giftButton = findViewById(R.id.imgGift);
        typeText = findViewById(R.id.tvType);
        versionText = (TextView) findViewById(R.id.tvVersion);
        viewTypeLayout = findViewById(R.id.lnViewType);
        textSearchLayout = findViewById(R.id.lnViewTextSearch);
        searchButton = findViewById(R.id.rlBtSearch);
        backSearchButton = (ImageView) findViewById(R.id.imgBackSearch);
        cancelSearchButton = findViewById(R.id.imgCancelSearch);
        searchEdit = findViewById(R.id.edtSearch);
        searchList = findViewById(R.id.rcListSearch);

        toolbar.setVisibility(View.VISIBLE);
        viewTypeLayout.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        textSearchLayout.setVisibility(View.GONE);
        cancelSearchButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from another activity, ads are refreshed and the text view is restored
        // from any download count.
        AdConfigLoader.getInstance(this).refreshAds();
        versionText.setText("1.5.2");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        bindViews();
        setupContent();
    }

    public void search() {
        // A fresh task is built on each call and sends the current searchParams under the key
        // "parram". Earlier tasks are not cancelled here.
        apiTask = new ApiCallTask(taskListener, 8, SubCategoryActivity.this);
        apiTask.putParam("parram", searchParams);
        apiTask.execute();
    }

    @Override
    public void onClick(View v) {
        // The search and back buttons both toggle search mode. Cancel and unknown ids return
        // before the flip, so searchVisible stays unchanged; cancel only clears the text.
        switch (v.getId()) {
            case R.id.rlBtSearch:
                setSearchMode(searchVisible);
                break;

            case R.id.imgBackSearch:
                setSearchMode(searchVisible);

                KeyboardUtils.hide(this, searchEdit);
                break;

            case R.id.imgCancelSearch:
                searchEdit.setText("");
                return;

            default:
                return;
        }

        // For example, starting at false, a search tap calls setSearchMode(false) to open search
        // mode, then flips searchVisible to true. Back then calls setSearchMode(true) to close it
        // and flips it back to false.
        searchVisible = !searchVisible;
    }
}
