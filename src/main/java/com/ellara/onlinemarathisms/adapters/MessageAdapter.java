/*
 * Turns a mixed list of status items and native ads into RecyclerView rows, and uses row binding
 * to drive paging, an interstitial ad and the like, copy and share actions on each card.
 * getItemViewType picks a type from each object's class, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it in and wires the card buttons to the click handlers
 * further down. While binding, the adapter tells the host through AdapterListener when the list
 * end is near or reached. Every twentieth bind shows a loaded interstitial. The items list is the
 * caller's and is changed in place by addItem, which sends no change notice to the RecyclerView.
 */
package com.ellara.onlinemarathisms.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.CategoryActivity;
import com.ellara.onlinemarathisms.Support.ImageDownloadTask;
import com.ellara.onlinemarathisms.Support.PermissionHelper;
import com.ellara.onlinemarathisms.Support.ShareMeDatabase;
import com.ellara.onlinemarathisms.adholder.NativeAppInstallHolder;
import com.ellara.onlinemarathisms.adholder.NativeContentHolder;
import com.ellara.onlinemarathisms.fragments.HomeFragment2;
import com.ellara.onlinemarathisms.model.CategoryStrings;
import com.ellara.onlinemarathisms.model.StatusItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the download listener so that a finished image download redraws every row, letting
 * image cards pick up any bitmap now held in ShareMeDatabase's cache.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageDownloadTask.ImageDownloadListener {

    /**
     * A constant variable, so it can serve as a case label in the switches below. StatusItem rows,
     * and any object that is not one of the two native ad classes, get this type.
     */
    private final int defaultViewType = 0;
    private final int adViewType = 2;
    /**
     * Public. addItem sets it back to false, and no method in this class sets it to true.
     */
    public boolean loading = false;
    /**
     * Counts completed binds over the adapter's life, not per row. Each multiple of 20 triggers
     * showOrLoadAd.
     */
    int bindCount = 0;
    /**
     * Holds StatusItem, NativeAppInstallAd and NativeContentAd objects in display order. It is the
     * same list object passed to the constructor, so edits made by the caller or by addItem are
     * seen on both sides.
     */
    private ArrayList<Object> items;
    /**
     * The value 2 hides the hashtag label and routes card taps to CategoryActivity's listener. Any
     * other value shows the label and uses HomeFragment2's listener.
     */
    private int screenType;
    /**
     * When false, binding the row 8 from the end asks the listener for another page through
     * requestPage.
     */
    private boolean paginated;
    private Context context;
    private InterstitialAd interstitialAd;
    private AdapterListener listener;
    private int pageSize = 10;
    /**
     * Once true, binding the last row stops calling onNextIdReceived. The flag is public and is
     * not changed anywhere in this class.
     */
    public boolean endReached = false;

    /**
     * The interstitial is built and its first load is started here, so an ad may already be loaded
     * by the time bindCount first reaches 20.
     */
    public MessageAdapter(ArrayList<Object> items, Context context, int screenType, boolean paginated) {
        this.items = items;
        this.context = context;
        this.screenType = screenType;
        this.paginated = paginated;

        // Must come before loadAd, which calls isLoading and isLoaded on this field and would
        // throw on null.
        interstitialAd = createInterstitialAd();
        loadAd();
    }

    /**
     * Assigns the field as well as returning it. Of the listener callbacks, only onAdClosed() does any
     * work: it calls loadAd again.
     */
    private InterstitialAd createInterstitialAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.onlineFull));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        return interstitialAd;
    }

    /**
     * The alternation tries \r\n first, so a CRLF break counts once rather than twice.
     * String.split drops trailing empty strings, so a final newline adds no line: "a\nb\n" gives 2
     * and "a\r\nb\nc" gives 3. An empty message still gives 1.
     */
    private static int countLines(String str) {
        String[] lines = str.split("\r\n|\r|\n");
        return lines.length;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Position 1 appends to the end instead of inserting at index 1. Any other position inserts
     * there and shifts later items right, and a position greater than size() throws
     * IndexOutOfBoundsException.
     */
    public void addItem(int pos, Object item) {
        if (pos == 1)
            items.add(item);
        else
            items.add(pos, item);

        loading = false;
    }

    /**
     * Hands the id on to listener.onPageRequested. Any exception thrown by the listener is
     * printed and swallowed.
     */
    void requestPage(long lastId, boolean isUserScroll) {
        try {
            Log.e("e", "new request id = " + lastId);
            if (listener != null)
                listener.onPageRequested(lastId, isUserScroll);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Everything after the null check runs inside one try block. An exception in any step skips
     * the remaining steps for that row only, including the page requests and the bind counter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder message, int position) {
        // onCreateViewHolder can return null, so a null holder is ignored here.
        if (message == null) return;
        // Derived again from the object at this position, so the chosen case matches the object's
        // class and the casts below line up with the layout inflated for that type.
        int viewType = getItemViewType(position);
        try {
            switch (viewType) {
                case defaultViewType:
                    MessageViewHolder holder = (MessageViewHolder) message;
                    TextView userNameTextView = holder.userNameTextView;
                    TextView messageTextView = holder.messageTextView;
                    ImageView userIconImageView = holder.userIconImageView;
                    ImageView backImageView = holder.backImageView;
                    TextView hashTagTextView = holder.hashTagTextView;
                    RelativeLayout likeMessageButton = holder.likeMessageButton;
                    RelativeLayout whatsMessageButton = holder.whatsMessageButton;
                    RelativeLayout shareMessageButton = holder.shareMessageButton;
                    ImageView backImageView2 = holder.backImageView2;
                    ImageView likeMessageButton2 = holder.likeMessageButton2;
                    // Captured by the click listeners below, so each tap acts on the item from the
                    // latest bind of this row.
                    StatusItem item = (StatusItem) items.get(position);

                    // Only text items (type 1) size the text background by line count: up to 4
                    // lines uses small, 5 to 7 uses medium, 8 or more uses large. Example: 6 lines
                    // gives medium with FIT_XY. Other categories keep whatever height the recycled
                    // view last had.
                    if(item.getType() == 1){
                        int noOfLines = countLines(item.getMessage());
                        ViewGroup.LayoutParams params = holder.textViewBackGoundRelative.getLayoutParams();
                        if(noOfLines <= 4){
                            params.height = context.getResources().getDimensionPixelSize(R.dimen.text_view_height_small);
                            backImageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }else if(noOfLines > 4 && noOfLines <= 7){
                            params.height = context.getResources().getDimensionPixelSize(R.dimen.text_view_height_medium);
                            backImageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                        }else {
                            params.height = context.getResources().getDimensionPixelSize(R.dimen.text_view_height_large);
                            backImageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        holder.textViewBackGoundRelative.setLayoutParams(params);
                    }

                    userIconImageView.setImageResource(R.drawable.online_icon);
                    // The message also goes into the name label. For image items it is overwritten
                    // by a fixed caption a few lines down.
                    userNameTextView.setText(item.getMessage());
                    // CategoryStrings maps the item's category id to a string resource id, which
                    // becomes the hashtag label.
                    hashTagTextView.setText(context.getString(CategoryStrings.getTitleResId(item.getCategoryId())));

                    // Backgrounds repeat every six adapter positions, with ad rows counted.
                    // Position 7 gives 7 % 6 = 1, so bg2 with the s1 overlay. Positions 0 and 3
                    // share the s4 overlay.
                    switch (position % 6) {
                        case 0:
                            backImageView.setImageResource(R.drawable.bg1);
                            backImageView2.setImageResource(R.drawable.s4);
                            break;

                        case 1:
                            backImageView.setImageResource(R.drawable.bg2);
                            backImageView2.setImageResource(R.drawable.s1);
                            break;

                        case 2:
                            backImageView.setImageResource(R.drawable.bg3);
                            backImageView2.setImageResource(R.drawable.s6);
                            break;

                        case 3:
                            backImageView.setImageResource(R.drawable.bg4);
                            backImageView2.setImageResource(R.drawable.s4);
                            break;

                        case 4:
                            backImageView.setImageResource(R.drawable.bg5);
                            backImageView2.setImageResource(R.drawable.s5);
                            break;

                        case 5:
                            backImageView.setImageResource(R.drawable.bg6);
                            backImageView2.setImageResource(R.drawable.s3);
                            break;

                    }

                    // Any type other than 1 is handled as an image card.
                    if (item.getType() == 1) {
                        messageTextView.setText(item.getMessage());
                        messageTextView.setVisibility(View.VISIBLE);
                        backImageView2.setVisibility(View.VISIBLE);
                    } else {
                        userNameTextView.setText("फोटो डाउनलोड करुन पहा");
                        messageTextView.setVisibility(View.GONE);
                        backImageView2.setVisibility(View.GONE);
                        // Image cards fill the background with the picture itself, so the message
                        // text and the overlay image are hidden.
                        backImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // A full-size bitmap from the cache is used first. The item's thumbnail is
                        // the fallback until the cache holds the image and onDownloadFinished
                        // rebinds the rows.
                        Bitmap bitmap = ShareMeDatabase.getInstance().getCachedImage(item.getImageUrl());
                        if (bitmap == null) {
                            backImageView.setImageBitmap(item.getThumbnail());
                        } else {
                            backImageView.setImageBitmap(bitmap);
                        }
                    }

                    // The item's id is the key for like lookups. A non-zero id means the item is
                    // liked.
                    if (ShareMeDatabase.getInstance().findLikeId(item.getId()) != 0) {
                        likeMessageButton2.setImageResource(R.drawable.liked_msg);
                    } else {
                        likeMessageButton2.setImageResource(R.drawable.like_icon);
                    }

                    // All four listeners are set again on every bind, replacing those a recycled
                    // holder kept from its previous item.
                    likeMessageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The like icon is not redrawn here. It changes when the row is next
                            // bound and findLikeId is checked again.
                            ShareMeDatabase.getInstance().toggleLike(item);
                            Toast.makeText(context, "message saved successfully", Toast.LENGTH_LONG).show();
                            // Null-checked because setListener may never have been called.
                            if (listener != null)
                                listener.onMessageSaved();
                        }
                    });

                    whatsMessageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            whatsappButtonClicked(item);
                        }
                    });

                    holder.copyMessageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                              copyButtonClicked(item.getMessage());
                        }
                    });

                    shareMessageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareButtonClicked(item);
                        }
                    });

                    Log.e("e", "did = " + item.getId());
                    if (screenType == 2) {
                        holder.hashTagTextView.setVisibility(View.GONE);
                    } else {
                        holder.hashTagTextView.setVisibility(View.VISIBLE);
                    }

                    break;
                case 1:
                    // The casts require the root view of each ad layout to be the matching native
                    // ad view class.
                    bindAppInstallAd((NativeAppInstallAd) items.get(position), (NativeAppInstallAdView) message.itemView);
                    break;
                case 2:
                    bindContentAd((NativeContentAd) items.get(position), (NativeContentAdView) message.itemView);
                    break;
            }

            // Only in non-paginated mode, and only when the row 8 from the end binds. Lists
            // shorter than 8 never match. len is the last index. Example: 25 items gives len 24,
            // and 24 % 6 == 0, so index 23's id is sent. With 26 items, index 25's id is sent.
            // If the chosen row is an ad, the cast throws and the rest of the bind is skipped.
            if (!paginated && position == items.size() - 8) {
                int len = items.size() - 1;
                if (len % 6 == 0) {
                    requestPage(((StatusItem) items.get(len - 1)).getId(), false);
                } else {
                    requestPage(((StatusItem) items.get(len)).getId(), false);
                }
            }

            // Reached only when every earlier step of this bind succeeded.
            bindCount++;

            // Fires on binds 20, 40, 60 and so on. It shows the interstitial if one is loaded, and
            // otherwise starts a load for a later trigger.
            if (bindCount % 20 == 0) {
                showOrLoadAd();
            }

            // Runs in both modes. The last item's id is passed as the page boundary. With no
            // listener set, or with an ad as the last row, the exception is caught and printed.
            if (position == items.size() - 1) {
                int len = items.size() - 1;
                StatusItem item = (StatusItem) items.get(len);
                if (!endReached)
                    listener.onNextIdReceived(item.getId(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    // Returns the view type of the item at position for the purposes of view recycling.
    @Override
    public int getItemViewType(int position) {
        int type = defaultViewType;
        try {
            // An out-of-range position throws inside the try and is reported as the default type.
            Object recyclerViewItem = items.get(position);
            if (recyclerViewItem instanceof NativeAppInstallAd) {
                type = 1;
            } else if (recyclerViewItem instanceof NativeContentAd) {
                type = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }


    // Creates the view holder for a message card or a native ad, based on the viewType.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case defaultViewType:
                try {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cards_layout, viewGroup, false);
                    // The tap listener is read from a static field at inflation time. A later
                    // change to that field does not reach card views that were already created.
                    if (screenType == 2)
                        view.setOnClickListener(CategoryActivity.itemClickListener);
                    else
                        view.setOnClickListener(HomeFragment2.messageClickListener);
                    return new MessageViewHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.ad_app_install, viewGroup, false);
                    return new NativeAppInstallHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.ad_content, viewGroup, false);
                    return new NativeContentHolder(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Reached when inflation throws or the view type is unknown. The null check at the top of
        // onBindViewHolder handles the null holder.
        return null;
    }

    /**
     * Icon, headline, body and call to action are set without null checks. An ad with no icon
     * throws here, and onBindViewHolder's catch ends that row's bind.
     */
    private void bindAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // Optional assets are hidden when missing.
        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE rather than GONE keeps the ad row's layout the same whether or not the
            // asset is present.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Headline, body, call to action and advertiser are set as returned. Only the first of the
     * ad's images is shown.
     */
    private void bindContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<NativeAd.Image> images = nativeContentAd.getImages();

        // With an empty image list, nothing clears the image view, so a recycled view keeps the
        // picture from its previous ad.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo is optional and hidden when missing.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Copies the text plus a fixed footer under the "SMS-Status" label, while the toast shows only
     * the bare text. A failure such as a null clipboard service is printed and ignored.
     */
    public void copyButtonClicked(String text){
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("SMS-Status", text + "\n \n मराठी स्टेट्स  - https://app.example/get");
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text cards go to a system chooser as plain text with a footer appended. Image cards first
     * need storage permission, because the bitmap is written into the device's image store and the
     * content URI returned from that write is what gets shared.
     */
    public void shareButtonClicked(StatusItem item){
        try{
            if(item.getType() == 1) {

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                String text = item.getMessage() + " \n \n \n \n मराठी स्टेट्स  - https://app.example/get";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SMS-Status");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);

                context.startActivity(Intent.createChooser(sendIntent, "Share via"));

            }else{
                if(PermissionHelper.checkStoragePermission(context)) {
                    // Uses the same source order as the card itself: the cached full image first,
                    // then the thumbnail.
                    Bitmap icon = ShareMeDatabase.getInstance().getCachedImage(item.getImageUrl());
                    if (icon == null)
                        icon = item.getThumbnail();

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // Each share adds a new image under the fixed title to the device's image
                    // store. If insertImage returns null, the steps after it fail and the catch at
                    // the end of the method stops the share.
                    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), icon, "Title", null);

                    Uri imageUri = Uri.parse(path);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    String text = "\n \n मराठी स्टेट्स  - https://app.example/get ";
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    // Lets the receiving app read the content URI passed as EXTRA_STREAM.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK

                            | Intent.FLAG_ACTIVITY_NO_HISTORY);
                    context.startActivity(Intent.createChooser(share, "Share via"));
                }else{
                    Toast.makeText(context, "Please give requred permission", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Has the same two branches as shareButtonClicked, but it sends the intent straight to one app
     * with no chooser. The target is the first activity from queryIntentActivities whose package
     * name starts with APPNAME. If none matches, only a toast is shown.
     */
    public void whatsappButtonClicked(StatusItem item){
        try {
            if(item.getType() == 1) {

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, item.getMessage() + " \n \n मराठी स्टेट्स  - https://app.example/get");

                final String APPNAME = "com.whatsapp";
                final PackageManager pm = context.getApplicationContext().getPackageManager();
                boolean installed = false;

                // Flags 0 applies no match filtering, so the list holds every activity that
                // accepts this send intent.
                final List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
                for (final ResolveInfo info : matches) {
                    // A prefix match, so any package whose name begins with APPNAME qualifies. The
                    // loop stops at the first one.
                    if (info.activityInfo.packageName.startsWith(APPNAME)) {
                        final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // setFlags replaces every existing flag. That loses nothing here, because
                        // the text intent has no flags set yet.
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // Setting the component makes the intent explicit, so startActivity opens
                        // that one activity directly.
                        sendIntent.setComponent(name);
                        installed = true;
                        break;
                    }
                }
                if (installed) {
                    context.startActivity(sendIntent);
                } else {
                    Toast.makeText(context, "Whats App not installed", Toast.LENGTH_SHORT).show();
                }
            } else {
                if(PermissionHelper.checkStoragePermission(context)) {
                    Bitmap icon = ShareMeDatabase.getInstance().getCachedImage(item.getImageUrl());
                    if (icon == null)
                        icon = item.getThumbnail();

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), icon, "Title", null);

                    Uri imageUri = Uri.parse(path);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    String text = "\n \nमराठी स्टेट्स  - https://app.example/get ";
                    share.putExtra(Intent.EXTRA_TEXT, text);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    final String APPNAME = "com.whatsapp";
                    final PackageManager pm = context.getApplicationContext().getPackageManager();
                    boolean installed = false;

                    final List<ResolveInfo> matches = pm.queryIntentActivities(share, 0);
                    for (final ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.startsWith(APPNAME)) {
                            final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                            share.addCategory(Intent.CATEGORY_LAUNCHER);
                            // addFlags, unlike setFlags in the text branch, keeps the
                            // read-permission grant added above.
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_NO_HISTORY);
                            share.setComponent(name);
                            installed = true;
                            break;
                        }
                    }

                    if (installed) {
                        context.startActivity(share);
                    } else {
                        Toast.makeText(context, "Whats App not installed", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Please give requred permission", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onDownloadFinished() {
        notifyDataSetChanged();
    }

    /**
     * Requests only when both isLoading() and isLoaded() return false. Called from the constructor, from the
     * listener's onAdClosed() and from showOrLoadAd.
     */
    private void loadAd() {
        // Skips the request while a load is running or a loaded ad is still unshown, so a second
        // load never overlaps the first.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the interstitial when isLoaded() is true. Otherwise tries to load one.
     */
    private void showOrLoadAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadAd();
        }
    }

    /**
     * Every call in this class passes false for userRequest. onNextIdReceived fires when the last
     * row binds. onPageRequested fires near the list end in non-paginated mode. onMessageSaved
     * fires after a like toggle.
     */
    public interface AdapterListener {
        void onNextIdReceived(long lastId, boolean userRequest);

        void onPageRequested(long lastId, boolean userRequest);

        void onMessageSaved();
    }

    /**
     * Holds the views of a message card.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView userNameTextView;
        TextView messageTextView;
        ImageView userIconImageView;
        Button followButton;
        ImageView backImageView;
        TextView hashTagTextView;
        RelativeLayout likeMessageButton;
        RelativeLayout whatsMessageButton;
        RelativeLayout shareMessageButton;
        ImageView backImageView2;
        ImageView likeMessageButton2;
        RelativeLayout textViewBackGoundRelative;
        RelativeLayout copyMessageButton;

        /**
         * The lookups run once per holder, so each bind reuses these references instead of
         * searching the view tree again.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            userNameTextView = (TextView) itemView.findViewById(R.id.userNameTextView);
            messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
            userIconImageView = (ImageView) itemView.findViewById(R.id.userIconImageView);
            followButton = (Button) itemView.findViewById(R.id.followButton);
            backImageView = (ImageView) itemView.findViewById(R.id.backImageView);
            hashTagTextView = (TextView) itemView.findViewById(R.id.hashTagTextView);
            likeMessageButton = (RelativeLayout) itemView.findViewById(R.id.likeMessageButton);
            whatsMessageButton = (RelativeLayout) itemView.findViewById(R.id.whatsMessageButton);
            shareMessageButton = (RelativeLayout) itemView.findViewById(R.id.shareMessageButton);
            backImageView2 = (ImageView) itemView.findViewById(R.id.backImageView2);
            likeMessageButton2 = (ImageView) itemView.findViewById(R.id.likeMessageButton2);
            textViewBackGoundRelative = (RelativeLayout) itemView.findViewById(R.id.textViewBackGoundRelative);
            copyMessageButton = (RelativeLayout) itemView.findViewById(R.id.copyMessageButton);
        }
    }

}
