/*
 * Shows one item passed in the launching intent: its counts, images, description, version, ads, a
 * comment popup and a related-items list, with like, comment and download actions. bindItem reads
 * the intent into itemData and wires every listener. All server calls go through ApiCallTask with
 * the shared responseHandler, which picks its handling by task id (3 reaction, 5 view count, 6
 * comment page, 7 comment post, 9 related list). A download passes an optional code dialog and
 * then checkDownloadAccess, which chooses between coins, subscription, a purchase dialog and a
 * rewarded ad. Every path ends in startDownload, where storage permission is checked and
 * DownloadTask writes the file to external storage, spends a coin and offers to open it.
 */
package com.mineza.mncpe;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.android.core.model.RequestParams;
import lib.android.core.task.AsyncTaskBase;
import lib.android.core.task.TaskConfig;
import lib.android.core.util.KeyboardUtils;

import com.mineza.acpemod.R;
import com.mineza.mncpe.action.AdListener;
import com.mineza.mncpe.action.BillingListener;
import com.mineza.mncpe.action.DialogCallback;
import com.mineza.mncpe.action.DialogHelper;
import com.mineza.mncpe.action.PermissionHelper;
import com.mineza.mncpe.adapter.CommentAdapter;
import com.mineza.mncpe.adapter.SmallItemAdapter;
import com.mineza.mncpe.constants.ExtraKeys;
import com.mineza.mncpe.constants.ItemDataKeys;
import com.mineza.mncpe.network.AdIdStore;
import com.mineza.mncpe.network.ApiCallTask;
import com.mineza.mncpe.dialog.CoinManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

public class ItemDetailActivity extends BaseActivity {

    LinearLayout adsLayout;
    ImageView thumbnail;
    TextView descriptionView;
    TextView versionView;
    TextView likeCountView;
    TextView viewCountView;
    TextView downloadCountView;
    TextView commentCountView;
    LinearLayout likeLayout;
    TextView likeLabel;
    ImageView likeIcon;
    LinearLayout commentLayout;
    View downloadButton;
    TextView typeView;
    TextView downloadFreeView;

    PopupWindow popupWindow;

    /**
     * Replaced in bindItem by the "data" extra; this empty instance only exists until then.
     */
    RequestParams itemData = new RequestParams();
    SmallItemAdapter smallAdapter;
    RecyclerView smallList;
    CommentAdapter commentAdapter;
    ArrayList<RequestParams> comments;
    String categoryName = "";
    String itemType = "";
    String itemId = "";
    /**
     * Id used by responseHandler case 3 when it saves the like state; each like click sets it
     * before toggleLike runs, so the saved id matches the one sent to the server.
     */
    String itemKey = "post_id";
    /**
     * Mirrors the like flag kept by AdIdStore; toggleLike flips it at once, but it is written back
     * to the store only when task 3 succeeds.
     */
    boolean liked;
    /**
     * Set by the rewarded ad's onRewarded; once true, every later unlock check in this activity
     * goes straight to startDownload.
     */
    boolean rewardEarned = false;

    String commentText;

    /**
     * Like count parsed from the item data and then adjusted locally as the user toggles.
     */
    int likeCount = 0;

    /**
     * Zero-based comment page requested next; it advances only when a full page of pageSize
     * comments arrives.
     */
    int currentPage = 0;
    /**
     * Page for the related-items list, advanced the same way as currentPage.
     */
    int smallPage = 0;
    int pageSize = 10;
    /**
     * Guards loadCommentsOnce; cleared before a request and set again only when a full page comes
     * back.
     */
    Boolean commentsLoadable = true;

    /**
     * Empty until Get Code is clicked; the confirm button rejects every entry while it is empty.
     */
    String verifyCode = "";

    /**
     * Looks up every view, so it must run after setContentView; the ad config loader is prepared
     * first so bindItem can show ads.
     */
    private void initViews() {
        AdConfigLoader.getInstance(this).initDetailAds();

        popupWindow = new PopupWindow(this);
        adsLayout = (LinearLayout) findViewById(R.id.layoutAds);
        thumbnail = (ImageView) findViewById(R.id.img);
        descriptionView = (TextView) findViewById(R.id.tvDescription);
        versionView = (TextView) findViewById(R.id.tvVersion);
        likeCountView = (TextView) findViewById(R.id.tvLike);
        viewCountView = (TextView) findViewById(R.id.tvView);
        downloadCountView = (TextView) findViewById(R.id.tvDownload);
        commentCountView = (TextView) findViewById(R.id.tvComment);
        likeLayout = (LinearLayout) findViewById(R.id.lnClickLike);
        likeLabel = (TextView) findViewById(R.id.tvSetLike);
        likeIcon = (ImageView) findViewById(R.id.imgLike);
        commentLayout = (LinearLayout) findViewById(R.id.lnComment);
        downloadButton = findViewById(R.id.btnDownload);
        typeView = (TextView) findViewById(R.id.tvType);
        downloadFreeView = (TextView) findViewById(R.id.tvDownloadFree);

        smallAdapter = new SmallItemAdapter(this);
        smallList = (RecyclerView) findViewById(R.id.listItemSmall);
        // With nested scrolling off, the list does not take scroll gestures for itself.
        smallList.setNestedScrollingEnabled(false);
        smallList.setHasFixedSize(true);
        smallList.setItemAnimator(new DefaultItemAnimator());
        smallList.setLayoutManager(new LinearLayoutManager(this));
        smallList.setAdapter(smallAdapter);

        initScreen(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        // Views must exist before bindItem fills them and attaches listeners.
        initViews();
        bindItem();
    }

    private void bindItem() {
        itemData = getIntent().getParcelableExtra("data");
        categoryName = getIntent().getStringExtra("category");
        itemType = getIntent().getStringExtra("type");
        // The small-list ad is shown only when the type extra equals "smalllisst" exactly.
        if (itemType.equals("smalllisst")){
            AdConfigLoader.getInstance(this).showSmallListAd();
        }

        // A missing count is parsed as "0".
        likeCount = Integer.parseInt(itemData.getString(ItemDataKeys.LIKE_COUNT, "0"));
        itemId = itemData.getString(ItemDataKeys.POST_ID,"");
        likeCountView.setText(itemData.getString(ItemDataKeys.LIKE_COUNT, ""));
        viewCountView.setText(itemData.getString(ItemDataKeys.VIEW_COUNT, ""));
        downloadCountView.setText(itemData.getString(ItemDataKeys.DOWNLOAD_COUNT, ""));
        // Like state comes from local storage by post id, not from the server data.
        this.liked = AdIdStore.isLiked(itemData.getString(ItemDataKeys.POST_ID, ""), this);

        if(!liked){
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_unlike));
            likeLabel.setText("Like this");
            likeLabel.setTextColor(getResources().getColor(R.color.black_overlay));
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_black));
        }else{
            likeCount++;
            likeCountView.setText("" + likeCount);
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_like));
            likeLabel.setText("Liked!");
            likeLabel.setTextColor(getResources().getColor(R.color.white));
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike));
        }

        // Reports a view with task id 5; responseHandler ignores its success and toasts its
        // failure.
        sendCount(itemId,"view",5);

        typeView.setText(itemData.getString(ExtraKeys.TYPE, ""));
        downloadFreeView.setText(CoinManager.getCount(this) + " download free");

        // Load images
        ImageLoader.getInstance().displayImage(itemData.getString(ExtraKeys.THUMBNAIL_URL, ""), thumbnail, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            // Whether the thumbnail fails or loads, the full image from IMAGE_URL is then
            // requested into the same view, so the thumbnail only fills the gap until that image
            // arrives.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ImageLoader.getInstance().displayImage(itemData.getString(ItemDataKeys.IMAGE_URL, ""), thumbnail, MyApplication.createDisplayOptions());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ImageLoader.getInstance().displayImage(itemData.getString(ItemDataKeys.IMAGE_URL, ""), thumbnail, MyApplication.createDisplayOptions());
            }
        });

        descriptionView.setText(itemData.getString(ItemDataKeys.DESCRIPTION, ""));
        versionView.setText("Version: " + itemData.getString(ItemDataKeys.VERSION, ""));

        // Set click listener
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With code checking on, access is checked only after the code dialog accepts a
                // correct code.
                if (AdConfigLoader.getInstance(ItemDetailActivity.this).isCodeCheckEnabled()) {
                    showCodeDialog();
                } else {
                    checkDownloadAccess();
                }
            }
        });

        // An item without a download URL gets no download button.
        if(itemData.getString(ItemDataKeys.DOWNLOAD_URL,"").isEmpty()){
            downloadButton.setVisibility(View.GONE);
        }

        // Medium-rectangle banner that is retried once on failure; finishLoading runs after the
        // first success or after the second attempt, whatever its result.
        AdConfigLoader.getInstance(this).showBanner(adsLayout, com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, new AdListener() {
            @Override
            public void onResult(boolean success) {
                if(!success){
                    AdConfigLoader.getInstance(ItemDetailActivity.this).showBanner(adsLayout, com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, new AdListener() {
                        @Override
                        public void onResult(boolean success) {
                            finishLoading();
                        }
                    });
                }else{
                    finishLoading();
                }
            }
        });

        // Subscribers never see the detail ad.
        if (!MyApplication.getInstance().isSubscribed()) {
            AdConfigLoader.getInstance(this).showDetailAd();
        }

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Id and flag are read again from storage on each click, so if an earlier reaction
                // failed and was never saved, the toggle starts from the saved state.
                itemKey = itemData.getString(ItemDataKeys.POST_ID,"");
                liked = AdIdStore.isLiked(itemKey, ItemDetailActivity.this);
                toggleLike(itemKey);
            }
        });

        commentAdapter = new CommentAdapter(this);
        // The first comment page loads here, before any popup opens, so the comment count is
        // filled in early.
        loadCommentsOnce();

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentPopup();
            }
        });
        loadSmallList();
    }

    /**
     * Changes the UI and count before the server answers; the stored flag follows only when task 3
     * succeeds. On unlike the count stops at zero, so an unlike with count 0 still shows 0.
     */
    public void toggleLike(String itemId) {
        if(!liked){
            sendReaction(itemId, "like");
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_like));
            likeLabel.setText("Liked!");
            likeLabel.setTextColor(getResources().getColor(R.color.white));
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlike));
            likeCount++;
            likeCountView.setText("" + likeCount);
            liked = true;
        }else{
            sendReaction(itemId, "unlike");
            likeLayout.setBackground(getResources().getDrawable(R.drawable.custom_unlike));
            likeLabel.setText("Like this");
            likeLabel.setTextColor(getResources().getColor(R.color.black_overlay));
            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_black));
            if(likeCount > 0){
                likeCount--;
            }
            likeCountView.setText("" + likeCount);
            liked = false;
        }
    }

    /**
     * Decides in order: any coins start the download; otherwise, with purchases enabled, a
     * subscriber downloads and others get the purchase dialog; with purchases disabled, an earned
     * reward downloads and otherwise the unlock dialog appears. Coins are spent only after a
     * successful download.
     */
    public void checkDownloadAccess() {
        // Check coin
        if (CoinManager.getCount(this) > 0) {
            startDownload();
        } else {
            if (AdConfigLoader.getInstance(this).isPurchaseEnabled()) {
                if (MyApplication.getInstance().isSubscribed()) {
                    startDownload();
                } else {
                    DialogHelper.showPurchaseDialog(ItemDetailActivity.this, new DialogCallback() {
                        @Override
                        public void onNegative() {
                            MyApplication.getInstance().trackEvent("DialogIAP->Free", categoryName, itemType);

                            // A reward earned earlier lets the free choice skip the unlock dialog.
                            if (rewardEarned) {
                                startDownload();
                            } else {
                                showUnlockDialog();
                            }

                        }

                        @Override
                        public void onPositive() {
                            MyApplication.getInstance().trackEvent("DialogIAP->Purchases", categoryName, itemType);
                            // A successful subscription starts the download at once; failure only
                            // shows a toast.
                            MyApplication.getInstance().startSubscription(ItemDetailActivity.this, new BillingListener() {
                                @Override
                                public void onSuccess() {
                                    startDownload();
                                }

                                @Override
                                public void onFailure() {
                                    showToast("Error Billing!");
                                }
                            });
                        }
                    });
                }
            } else {
                // show dialog unlock
                if (rewardEarned) {
                    startDownload();
                } else {
                    showUnlockDialog();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing beyond the default handling happens for any request code.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shared by every ApiCallTask on this screen; the task id given at creation selects the branch
     * below.
     */
    TaskConfig responseHandler = new TaskConfig() {
        @Override
        public void onSuccess(int taskId, Object results, String message) {
            super.onSuccess(taskId, results, message);
            switch (taskId){
                case 3:
                    // Saves whatever liked holds when the response arrives, under the id set by
                    // the last like click.
                    AdIdStore.setLiked(itemKey, ItemDetailActivity.this, liked);
                    break;
                case 7:
                    // After a comment is posted, the current page is fetched again so the new
                    // comment appears; this calls loadComments directly and ignores
                    // commentsLoadable.
                    loadComments();
                    break;
                case 4:
                case 5:
                    break;
                case 6:
                    // Page 0 replaces the whole list; a later page replaces items from currentPage
                    // * pageSize, e.g. page 2 starts at position 20. Only a full page of 10
                    // advances the page and allows loading again; a shorter page keeps
                    // currentPage, so the next fetch asks for that same page.
                    comments = (ArrayList<RequestParams>) results;
                    if(currentPage == 0){
                        commentAdapter.setItems(comments);
                    }else{
                        commentAdapter.replaceFrom(currentPage * pageSize, comments);
                    }
                    commentCountView.setText("" + commentAdapter.getItemCount());
                    if(comments.size() == pageSize){
                        currentPage++;
                        commentsLoadable = true;
                    }
                    break;
                case 9:
                    // Related items reuse the comments field; page 0 replaces the list, later
                    // pages are appended, and a full page advances smallPage.
                    comments = (ArrayList<RequestParams>) results;
                    if(smallPage == 0){
                        smallAdapter.setItems(comments);
                    }else{
                        smallAdapter.addItems(comments);
                    }
                    if(comments.size() == pageSize){
                        smallPage++;
                    }
                    break;
            }
        }

        @Override
        public void onFailure(int taskId, String message) {
            super.onFailure(taskId, message);
            // Every task id above shows the server message on failure.
            switch (taskId){
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                    Toast.makeText(ItemDetailActivity.this,message, Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    /**
     * Sends a like or unlike for the given post id as task 3.
     */
    private void sendReaction(String pid, String reaction) {

        RequestParams baseObject = new RequestParams();
        baseObject.put("reaction", reaction);
        baseObject.put("pid", pid);
        baseObject.build();
        AsyncTaskBase task =  new ApiCallTask(responseHandler,3,this);
        task.putParam("parram",baseObject);
        task.execute();

    }

    /**
     * Sends a count action with a task id chosen by the caller; bindItem uses it for "view" with
     * id 5.
     */
    private void sendCount(String pid, String countAction, int taskId) {
        RequestParams baseObject = new RequestParams();
        baseObject.put("postcount", countAction);
        baseObject.put("pid", pid);
        baseObject.build();
        AsyncTaskBase task =  new ApiCallTask(responseHandler,taskId,this);
        task.putParam("parram",baseObject);
        task.execute();
    }

    /**
     * Posts a comment as task 7; bindItem's popup passes an empty parent id and the device's
     * ANDROID_ID as client id.
     */
    private void postComment(String pid, String parrentId, String clientId, String content) {
        RequestParams baseObject = new RequestParams();
        baseObject.put("pid", pid);
        baseObject.put("parent_id", parrentId);
        baseObject.put("client_id", clientId);
        baseObject.put("content", content);
        AsyncTaskBase task =  new ApiCallTask(responseHandler,7,this);
        task.putParam("parram",baseObject);
        task.execute();
    }

    /**
     * Builds a new full-screen popup on every call and stores it in popupWindow; it shares
     * commentAdapter, so comments loaded earlier show at once.
     */
    private void showCommentPopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater)getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_window_cmt, null);

        // Creating the PopupWindow
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, false);
        popupWindow.setTouchable(true);
        // Focusable so the EditText can take keyboard input inside the popup.
        popupWindow.setFocusable(true);
        // Displaying the popup at the specified location, + offsets.
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        RecyclerView recyclerView = (RecyclerView)popupView.findViewById(R.id.rcView);
        TextView typeComt = (TextView)popupView.findViewById(R.id.tvtypeComt);
        ImageView btnBack = (ImageView)popupView.findViewById(R.id.imgBack);
        typeComt.setText("Comment");
        EditText edtCmt = (EditText) popupView.findViewById(R.id.edtCmt);
        ImageView iconSendCmt = (ImageView)popupView.findViewById(R.id.imgSendCmt);
        edtCmt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for the focused comment field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(commentAdapter);

        // Hides the keyboard when the list is touched; returning false leaves the event to the
        // list so it still scrolls.
        recyclerView.setOnTouchListener((tv, motionEvent)->{
            switch (motionEvent.getAction()){
                // hide the keyboard when the list is touched or dragged
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    KeyboardUtils.hide(this, edtCmt);
                    break;
            }
            return false;
        });

        edtCmt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                commentText = s.toString();
                // Any non-empty text, even only spaces, shows the send icon; the click handler
                // then drops whitespace-only text.
                if(!commentText.isEmpty()){
                    iconSendCmt.setVisibility(View.VISIBLE);
                }else {
                    iconSendCmt.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hide(ItemDetailActivity.this, edtCmt);
                popupWindow.dismiss();
            }
        });

        iconSendCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentText = edtCmt.getText().toString();

                // Whitespace-only text is not sent, and the field keeps it.
                if (commentText.trim().length() == 0) {
                    return;
                }
                // The device's secure ANDROID_ID is sent as the commenter's client id.
                String android_id = Settings.Secure.getString(getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                postComment(itemId, "",android_id,commentText);
                // Clearing the field makes the watcher hide the send icon again.
                edtCmt.setText("");
            }
        });

    }

    /**
     * Requests the page held in currentPage for this post; results go to case 6.
     */
    private void loadComments(){
        RequestParams baseObject = new RequestParams();
        baseObject.put("pid",itemId);
        baseObject.putInt("per_page", pageSize);
        baseObject.putInt("page", currentPage);
        AsyncTaskBase task =  new ApiCallTask(responseHandler,6,this);
        task.putParam("parram",baseObject);
        task.execute();
    }

    /**
     * Ensures only one load at a time; a load that returns a short page leaves the guard closed.
     */
    public void loadCommentsOnce(){
        if(!commentsLoadable){
            return;
        }
        commentsLoadable = false;
        loadComments();
    }

    /**
     * Requests the related list for the category id kept by AdIdStore; results go to case 9.
     */
    public void loadSmallList() {
        RequestParams baseObject = new RequestParams();
        baseObject.put("cat",AdIdStore.getCategoryTypeId(this));
        baseObject.putInt("per_page",pageSize);
        baseObject.putInt("page",smallPage);
        AsyncTaskBase task =  new ApiCallTask(responseHandler,9,this);
        task.putParam("parram",baseObject);
        task.execute();
    }

    /**
     * Offers a rewarded video as the way to unlock when no coin, subscription or reward allows the
     * download.
     */
    public void showUnlockDialog() {
        MyApplication.getInstance().trackEvent("Unlock", categoryName, itemType);
        DialogHelper.showDialog(ItemDetailActivity.this, "Watch", "Close", null, "You need 50 coins to download. Watch videos get 50 coins free!", new DialogCallback() {
            @Override
            public void onNegative() {
                MyApplication.getInstance().trackEvent("Unlock->Close", categoryName, itemType);
            }

            @Override
            public void onPositive() {
                MyApplication.getInstance().trackEvent("Unlock->Watch", categoryName, itemType);
                showRewardedAd();
            }
        });
    }

    /**
     * Only the reward and close callbacks act. The download starts when the ad closes, not when
     * the reward arrives, so it begins after the ad is gone, and never if no reward was granted.
     */
    public void showRewardedAd(){
        AdConfigLoader.getInstance(this).showRewardedVideo(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
                rewardEarned = true;
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (rewardEarned) {
                    startDownload();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }
        });
    }

    /**
     * Opens the file at getDownloadPath through a FileProvider whose authority is the package
     * name. Any exception, such as no app able to view the file, shows a help dialog and is
     * tracked.
     */
    protected void openDownloadedFile() {
        try {
            String filePath = getDownloadPath();
            Uri path = FileProvider.getUriForFile(this, this.getPackageName(), new File(filePath));

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(path);

            startActivity(intent);

        } catch (final Exception ex) {
            DialogHelper.showDialog(ItemDetailActivity.this, "User manual", "Close", null, "Minecraft not install", new DialogCallback() {
                @Override
                public void onNegative() {

                }

                @Override
                public void onPositive() {
                    // The help link opens in a browser; with no browser installed nothing happens.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://manual.example/policy/hdsd-app.pdf"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {

                    }
                }
            });

            MyApplication.getInstance().trackException(ex);
        }
    }

    /**
     * Returns without downloading when storage permission is missing; onRequestPermissionsResult
     * calls this again once it is granted.
     */
    public void startDownload() {
        MyApplication.getInstance().trackEvent("Download", categoryName, itemType);
        PermissionHelper.init(this);
        if (!PermissionHelper.checkStoragePermission()) {
            return;
        }

        DownloadTask downloadTask = new DownloadTask();

        // From Honeycomb on, the thread pool lets the download run without queueing behind other
        // AsyncTasks on the default serial executor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadTask.execute();
        }
        showToast("Start download!");
    }

    /**
     * Takes the last path segment of the download URL after turning "%2F" into "/", and drops the
     * query. For example "files%2Fpack.zip?alt=media" gives "pack.zip" in the external storage
     * root. The download and openDownloadedFile both call this, so they use the same file.
     */
    public String getDownloadPath() {
        try {
            String path = itemData.getString(ItemDataKeys.DOWNLOAD_URL, "").replaceAll("%2F", "/");
            String[] urls = path.split("/");
            String[] names = urls[urls.length - 1].split("\\?");
            return Environment.getExternalStorageDirectory() + "/" + names[0];
        } catch (Exception ex) {
            MyApplication.getInstance().trackException(ex);
            // Any error falls back to the bare name "file.tmp".
            return "file.tmp";
        }
    }

    /**
     * Runs the download; progress travels as percentage strings and the result tells onPostExecute
     * whether it succeeded.
     */
    private class DownloadTask extends AsyncTask<Void, String, Boolean> {

        private ProgressDialog progressDialog;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the file is being written.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(ItemDetailActivity.this, android.R.style.Theme_Holo_Light_Dialog));
            progressDialog.setMessage("Downloading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                URL url = new URL(itemData.getString(ItemDataKeys.DOWNLOAD_URL, ""));
                // This first connection is used only to read the content length; the bytes come
                // from a second stream opened on the same URL.
                URLConnection conection = url.openConnection();
                conection.connect();
                int lengthOfFile = conection.getContentLength();

                // download the file; the streams close on success and on failure
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(getDownloadPath())) {

                    // Copies the file in 1 KB chunks.
                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // Percentage of bytes so far; total is a long so the multiply by 100 does
                        // not overflow, e.g. 512 of 2048 bytes gives 25.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }

            } catch (Exception e) {
                // Any failure is tracked and reported as false, which leads to the failure toast.
                MyApplication.getInstance().trackException(e);
                return false;
            }

            return true;
        }

        /**
         * Updating progress bar
         * */
        protected void onProgressUpdate(String... progress) {
            // Turns the percentage string back into an int for the progress bar.
            super.onProgressUpdate(progress);
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog after the file was downloaded
         * **/
        @Override
        protected void onPostExecute(Boolean downloaded) {
            // On failure the dialog is closed and no coin is spent.
            if (!downloaded) {
                progressDialog.dismiss();
                showToast("Download failed!");
                return;
            }
            MyApplication.getInstance().trackEvent("Download Success", categoryName, itemType);
            // dismiss the dialog after the file was downloaded
            progressDialog.dismiss();

            // Update count
            if (CoinManager.getCount(ItemDetailActivity.this) > 0) {
                // A coin is spent only while the count is above zero, so downloads unlocked by
                // subscription or reward cost nothing and the count never goes negative.
                CoinManager.addCount(ItemDetailActivity.this, -1);
            }

            // The user may open the saved file at once or close the dialog.
            DialogHelper.showDialog(ItemDetailActivity.this, "Open", "Close", "Download success!", null, new DialogCallback() {
                @Override
                public void onNegative() {
                    MyApplication.getInstance().trackEvent("Download->Close", categoryName, itemType);
                }

                @Override
                public void onPositive() {
                    MyApplication.getInstance().trackEvent("Download->Open", categoryName, itemType);
                    openDownloadedFile();
                }
            });

            // Refreshes the free-download label after the coin is spent.
            downloadFreeView.setText(CoinManager.getCount(ItemDetailActivity.this) + " download free");
        }

    }

    /**
     * Gates the download behind a four-digit code that the user must fetch and type back in; the
     * dialog is closed only by cancel or by a correct code.
     */
    public void showCodeDialog() {
        MyApplication.getInstance().trackEvent("ShowDialogCheckCode", categoryName, itemType);

        final Dialog dialog = new Dialog(ItemDetailActivity.this);
        dialog.setContentView(R.layout.dialog_confirm_download);
        dialog.setCancelable(false);

        final EditText edtCode = (EditText) dialog.findViewById(R.id.edtSetCode);
        TextView btnGetCode = (TextView) dialog.findViewById(R.id.btnGetCode);
        TextView btnConfirm = (TextView) dialog.findViewById(R.id.btnConfirm);
        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.btnCancel);

        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().trackEvent("ShowDialogCheckCode->GetCodeClick", categoryName, itemType);

                Random randomGenerator = new Random();
                // nextInt(8999) gives 0 to 8998, so the code ranges from 1000 to 9998 and always
                // has four digits. Each click replaces the code, so only the latest one is
                // accepted.
                int code = randomGenerator.nextInt(8999) + 1000;
                verifyCode = String.valueOf(code);

                // The code is appended to the configured URL, which opens in a browser.
                String url = AdConfigLoader.getInstance(ItemDetailActivity.this).getCodeUrl() + verifyCode;

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().trackEvent("ShowDialogCheckCode->ConfirmClick", categoryName, itemType);

                String inputCode = edtCode.getText().toString();
                if (inputCode.isEmpty()) {
                    Toast.makeText(ItemDetailActivity.this, "Please enter CODE", Toast.LENGTH_SHORT).show();
                    return;
                }

                // no code has been requested yet
                if (verifyCode.isEmpty()) {
                    Toast.makeText(ItemDetailActivity.this, "Invalid CODE", Toast.LENGTH_SHORT).show();
                    return;
                }

                int inputValue;
                try {
                    inputValue = Integer.parseInt(inputCode);
                } catch (NumberFormatException ex) {
                    // Input that is not a number becomes -1, which can never equal a four-digit
                    // code.
                    inputValue = -1;
                }
                int code = Integer.parseInt(verifyCode);

                if (inputValue != code) {
                    Toast.makeText(ItemDetailActivity.this, "Invalid CODE", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The access check runs before the dialog closes; a wrong code leaves the dialog
                // open.
                checkDownloadAccess();

                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Retries the download for any request code as soon as write storage permission is
        // granted, repeating the permission check but not the coin check.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionHelper.init(this);
        if (PermissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startDownload();
        }
    }

}
