/*
 * Binds a RecyclerView over one mixed list of ImageItem rows and native ad objects, and drives
 * paging, interstitial ads and image sharing from the binding pass. getItemViewType sorts each
 * entry into code 0, 1 or 2, onCreateViewHolder inflates the matching layout and onBindViewHolder
 * fills it, wiring each image row's buttons to shareToWhatsapp, shareImage and saveBitmap. Binding
 * near the end of the list calls the PageListener, so setListener has to run before the last row
 * is bound. Binds also count toward showing the single interstitial that createInterstitialAd
 * builds and requestAd keeps loaded.
 */
package com.ellara.onlinemarathisms.images;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.InterstitialAd;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Support.PermissionHelper;
import com.ellara.onlinemarathisms.adholder.NativeAppInstallHolder;
import com.ellara.onlinemarathisms.adholder.NativeContentHolder;
import com.ellara.onlinemarathisms.zoom.ZoomActivity;
import com.theartofdev.fastimageloader.target.TargetImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows ImageItem rows and ad objects held in one list, told apart by getItemViewType(position). The list is the
 * caller's own, so inserts made through addItem are seen by both.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int currentPage=1;
    private int bindCount=0;// This count is responsible for  refreshing ads after certain viewing units.
    /**
     * Built once in the constructor and never replaced afterwards; requestAd, refreshAds and the
     * close callback all work on this one object.
     */
    private InterstitialAd interstitialAd;

    /**
     * Callbacks raised from onBindViewHolder: onPageRequested receives the id of an image row near
     * the end of the list, and onNextIdReceived receives the id of the last image row once the
     * final position is bound.
     */
    public interface PageListener {
        void onPageRequested(long page);
        void onNextIdReceived(long nextId,boolean loadMore);
    }

    /**
     * Adapter positions index straight into this list, and ads occupy slots inside it alongside
     * the image rows.
     */
    private ArrayList<Object> items;
    private Context context;
    boolean saving;
    private PageListener listener;

    /**
     * The ad must exist before requestAd runs, because requestAd uses it without a null check;
     * one ad request goes out as soon as the adapter is built.
     */
    public ImageAdapter(Context context, ArrayList<Object> imageItems) {
        this.context = context;
        this.items = imageItems;
        interstitialAd=createInterstitialAd();
        requestAd();
    }

    /**
     * Copies the install ad's assets into the views the ad layout registered. Price, store and
     * rating are hidden with INVISIBLE when absent, so they keep their space and the row does not
     * change height. setNativeAd comes last and hands the filled view to the SDK, which handles
     * clicks and impressions.
     */
    private void bindAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        if (nativeAppInstallAd.getPrice() == null) {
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
            ((RatingBar) adView.getStarRatingView()).setRating( nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link com.google.android.gms.ads.formats.NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView the view to be populated
     */
    private void bindContentAd(com.google.android.gms.ads.formats.NativeContentAd nativeContentAd,
                               NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image of the ad is shown.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Some aren't using a logo icon
        com.google.android.gms.ads.formats.NativeAd.Image logoIcon = nativeContentAd.getLogo();
        if (logoIcon == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoIcon.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Shows the interstitial if one is ready; otherwise starts a load so that a later call can
     * show it. Called on every 20th bind.
     */
    private void refreshAds(){
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            requestAd();
        }
    }

    /**
     * Also called from the ad listener's onAdClosed() callback, so a new request follows each time that
     * callback fires.
     */
    private void requestAd(){
        // Skips a second request while one is still pending or while a loaded ad is waiting to be
        // shown.
        if (interstitialAd.isLoading() || interstitialAd.isLoaded()) {
            return;
        }else{
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Saves into Pictures/MarathiStatus as Image-0.jpg to Image-9999.jpg, picked at random, and
     * does nothing without storage permission. A name already in use has its older file deleted
     * and replaced. Returns whether the picture was written.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        saving = false;
        if (PermissionHelper.checkStoragePermission(context)) {

            String exist = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).toString();
            File image = new File(exist+"/MarathiStatus");
            // Creates the folder on first use and leaves an existing folder as it is.
            image.mkdirs();

            String fileName = "Image-" + new Random().nextInt(10000) + ".jpg";
            File file = new File(image, fileName);

            if (file.exists()) {
                file.delete();
            }

            try {
                FileOutputStream out = new FileOutputStream(file);
                // JPEG quality 90. A write failure is printed and reported as not saved.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Registers the new file with the media scanner so gallery apps list it. The
            // completion callback does nothing.
            MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Assigns the field as well as returning it, and takes the ad unit from the onlineFull string
     * resource. The close callback requests the next ad, so another one starts loading after each
     * shown interstitial. Load success and failure are otherwise ignored.
     */
    private InterstitialAd createInterstitialAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.onlineFull));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdClosed() {
                        // Request the next ad once this one is closed.
                        requestAd();
                    }
                });
        return interstitialAd;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Position 1 means append at the end, which is how the fragment adds each loaded row. Any
     * other value inserts at that index and shifts later entries, which is how ads go in at 6, 12,
     * 18. Nothing is notified here; callers call notifyDataSetChanged themselves.
     */
    public void addItem(int position,Object obj){
       if (position==1){
            items.add(obj);
       }
       else{
            items.add(position,obj);
       }
    }

    /**
     * Holds one image row. Tapping the picture opens ZoomActivity with the URL the view loaded.
     * The three button listeners are set again on every bind because each one captures the holder
     * it was bound with.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TargetImageView image;
        RelativeLayout whatsappButton;
        RelativeLayout shareButton;
        RelativeLayout saveButton;

        public ImageViewHolder(View itemView) {
            super(itemView);

            image = (TargetImageView) itemView.findViewById(R.id.pictureImageView);
            image.setOnClickListener(this);

            whatsappButton = (RelativeLayout) itemView.findViewById(R.id.whatsMessageButton);
            shareButton = (RelativeLayout) itemView.findViewById(R.id.shareMessageButton);
            saveButton = (RelativeLayout) itemView.findViewById(R.id.saveMessageButton);
        }

        @Override
        public void onClick(View view) {
            // The view's context is cast to Activity, so rows have to be inflated under an
            // Activity context.
            Activity context = (Activity) image.getContext();
            if (context != null) {
                ZoomActivity.start(context, image.getUrl(), "ImageSpec", "ImageSpec");
            }
        }
    }

    /**
     * Logs the id and passes it to the listener if one is set. Any exception thrown by the
     * listener is printed and swallowed.
     */
    void requestPage(long id) {
        try {
            Log.e("e", "new request id = " + id);
            if (listener != null)
                listener.onPageRequested(id);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        if(holder1!=null){
            int adType=getItemViewType(position);
            try {
            // The codes come from getItemViewType, so the cast in each case matches the object
            // stored at that position.
            switch (adType){
                case 1:
                    NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) items.get(position);
                    bindAppInstallAd(nativeAppInstallAd, (NativeAppInstallAdView) holder1.itemView);
                    break;
                case 2:
                    com.google.android.gms.ads.formats.NativeContentAd nativeContentAd = (com.google.android.gms.ads.formats.NativeContentAd) items.get(position);
                    bindContentAd(nativeContentAd, (NativeContentAdView) holder1.itemView);
                    break;
                default:
                    final ImageItem item = (ImageItem) items.get(position);
                    final ImageViewHolder holder= (ImageViewHolder) holder1;
                    // With no url, the image is hidden with GONE; a recycled row with a url shows it again.
                    if (item.getUrl() != null) {
                        holder.image.setVisibility(View.VISIBLE);
                        holder.image.setPlaceholder(context.getResources().getDrawable(R.drawable.default_photo));
                        holder.image.loadImage(item.getUrl(), "ImageSpec");
                    } else {
                        holder.image.setVisibility(View.GONE);
                    }

                    // Each button reads the bitmap of the drawable the image view holds at the
                    // moment of the tap, not at bind time.
                    holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bitmap bitmap = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                            shareToWhatsapp(bitmap);
                        }
                    });
                    holder.shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bitmap bitmap = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                            shareImage(bitmap);
                        }
                    });
                    holder.saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bitmap bitmap = ((BitmapDrawable) holder.image.getDrawable()).getBitmap();
                            // A toast appears only when the file was written; without storage
                            // permission nothing is shown.
                            if (saveBitmap(bitmap))
                                Toast.makeText(context, "Photo saved", Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
            }
            // Two rows before the end, the next page is requested, keyed by the id of the last
            // image row. Ads are inserted at indices that are multiples of 6, so when the last
            // index n is one of them, the item at n-1 is used instead. Example: with 13 entries n
            // is 12, so item 11's id is sent.
            if(position==items.size() - 3){
                int n=items.size()-1;
                if (n%6==0){
                    requestPage(((ImageItem) items.get(n - 1)).getId());
                }
                else{
                    requestPage(((ImageItem) items.get(n)).getId());
                }
            }
            // When the last row is bound, the same last-image id goes to onNextIdReceived, which
            // shows the load-more button in the fragment.
            if(position==items.size() - 1){
                int n=items.size()-1;
                if (n%6==0){
                    ImageItem item=(ImageItem) items.get(n - 1);
                    listener.onNextIdReceived(item.getId(),false);
                }
                else{
                    ImageItem item=(ImageItem) items.get(n);
                    listener.onNextIdReceived(item.getId(),false);
                }
            }
            // Counts binds across all rows. At 20, 40, 60 and so on, refreshAds shows or loads the
            // interstitial.
            bindCount =bindCount +1;
            if(bindCount%20==0){
                refreshAds();
            }
                } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setListener(PageListener listener){
        this.listener=listener;
    }
    /**
     * Type codes are 1 for NativeAppInstallAd, 2 for NativeContentAd and 0 for anything else; the switches in both
     * binding methods use the same codes.
     */
    public  int getItemViewType(int position) {
        Object recyclerViewItem = items.get(position);
        if (recyclerViewItem instanceof NativeAppInstallAd) {
            return  1;
        } else if (recyclerViewItem instanceof com.google.android.gms.ads.formats.NativeContentAd) {
            return 2;
        }
        return 0;
    }

    /**
     * Image rows return straight from the default case. Ad rows fall through to the final return,
     * which gives null if inflation threw.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        try {
            switch (viewType) {
                case 1:
                    View unifiedNativeLayoutView = LayoutInflater.from(
                            parent.getContext()).inflate(R.layout.ad_app_install,
                            parent, false);
                    holder = new NativeAppInstallHolder(unifiedNativeLayoutView);
                    break;
                case 2:
                    View unifiedContentLayoutView = LayoutInflater.from(
                            parent.getContext()).inflate(R.layout.ad_content,
                            parent, false);
                    holder = new NativeContentHolder(unifiedContentLayoutView);
                    break;
                default:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_row_layout, parent, false);
                    return new ImageViewHolder(view);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return holder;
    }

    /**
     * Writes the image at JPEG quality 100 to temporary_file.jpg in the external storage root,
     * replacing the previous one. It then sends an ACTION_SEND intent carrying that file, through
     * the app's FileProvider, and a fixed text.
     */
    public void shareImage(Bitmap bitmap) {
        saving = false;
        if (PermissionHelper.checkStoragePermission(context)) {
            Intent share = null;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The image is compressed to memory first, then written in one call to the
                // temporary file. createNewFile leaves an existing file in place and
                // FileOutputStream truncates it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The authority is the package name plus .fileprovider and has to match the app's
                // provider declaration. getUriForFile throws if the file lies outside that
                // provider's configured paths, and the outer catch prints the exception.
                Uri screenshotUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
                share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                String shareText="मराठी स्टेट्स  - https://app.example/share";
                share.putExtra(Intent.EXTRA_TEXT,shareText);
                share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                share.setType("image/jpeg");
                // Lets the receiving app read the content URI without holding storage permission
                // itself.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the same temporary file and builds the same intent as shareImage. The difference is
     * that setPackage restricts the intent to one fixed package, so when that package is absent
     * startActivity throws ActivityNotFoundException and the toast is shown.
     */
    public void shareToWhatsapp(Bitmap bitmap) {
        saving = true;
        if (PermissionHelper.checkStoragePermission(context)) {
            Intent wsIntent = null;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri screenshotUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
                wsIntent = new Intent();
                wsIntent.setAction(Intent.ACTION_SEND);
                wsIntent.setPackage("com.whatsapp");
                String shareText="मराठी स्टेट्स  - https://app.example/share";
                wsIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                wsIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                wsIntent.setType("image/jpeg");
                wsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(wsIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
