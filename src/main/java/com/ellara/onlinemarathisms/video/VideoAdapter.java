/*
 * Turns the shared list of videos and native ads into RecyclerView rows and picks a row layout for
 * each entry by its runtime class. getItemViewType picks the type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it. The list is the same object the
 * caller passed in, so entries VideoFragment adds show up here once notifyDataSetChanged is
 * called. Binding rows also drives paging and downloads: the adapter reports the near-end and last
 * ids to the VideoActionListener and forwards button taps as download requests.
 */
package com.ellara.onlinemarathisms.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.ApplicationLoader;
import com.ellara.onlinemarathisms.Activities.MainActivity;
import com.ellara.onlinemarathisms.adholder.NativeAppInstallHolder;
import com.ellara.onlinemarathisms.adholder.NativeContentHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Feeds one mixed list of VideoItem entries and native ad objects of types NativeAppInstallAd and NativeContentAd. VideoFragment
 * places the ads at indexes 6, 12, 18 and so on.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public HashMap<Integer, Integer> viewTypes = new HashMap<Integer, Integer>();
    private Context context;
    /**
     * The caller's list, kept by reference and never copied here; entries reach it both through
     * addItem and directly from the owner.
     */
    private List<Object> items;
    private RecyclerView recyclerView;
    private int lastPosition = -1;
    /**
     * Null until setListener is called; the two paging callbacks skip the call when it is null.
     */
    private VideoActionListener listener;
    private int boundCount = 0;

    public VideoAdapter(List<Object> items, Context context, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Copies each app-install asset into the views that NativeAppInstallHolder registered, then
     * hands the ad to the view last, after every asset view has its content. Icon, headline, body
     * and call to action are set with no null check, so an exception from any of them is caught in
     * onBindViewHolder.
     */
    private void bindAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        ImageView imageView = (ImageView) adView.getIconView();
        imageView.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        TextView headline = (TextView) adView.getHeadlineView();
        headline.setText(nativeAppInstallAd.getHeadline());

        TextView body = (TextView) adView.getBodyView();
        body.setText(nativeAppInstallAd.getBody());

        Button callToAction = (Button) adView.getCallToActionView();
        callToAction.setText(nativeAppInstallAd.getCallToAction());

        // Optional assets are hidden with INVISIBLE rather than GONE, so the row keeps its size
        // whether or not the ad has a price, store or rating. Each branch also sets VISIBLE again,
        // because a recycled row may have hidden that view for an earlier ad.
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Follows the same order for content ads: the text assets first, then the images, and
     * setNativeAd last.
     */
    private void bindContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown; with an empty list the ImageView keeps whatever the
        // previous bind put there.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Position 1 appends to the end; any other position inserts there.
    public void addItem(int position, Object object) {
        // No notify call is made here, so the caller must call notifyDataSetChanged itself, as
        // loadNativeAds does. VideoFragment only passes multiples of 6 starting at 6, so it never
        // reaches the append branch.
        if (position == 1)
            items.add(object);
        else
            items.add(position, object);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The type is computed again from the entry instead of being read from the holder, so the
        // casts below assume the holder was created for this same type.
        int type = getItemViewType(position);
        // Any exception from binding, paging or the interstitial step is caught and only printed,
        // so one bad entry leaves its row unfilled without stopping the list.
        try {
            switch (type) {
                case 1:
                    bindAppInstallAd((NativeAppInstallAd) items.get(position), (NativeAppInstallAdView) holder.itemView);
                    break;
                case 2:
                    bindContentAd((NativeContentAd) items.get(position), (NativeContentAdView) holder.itemView);
                    break;
                default:
                    VideoItem item = (VideoItem) items.get(position);
                    VideoHolder videoHolder = (VideoHolder) holder;
                    // Video URLs are routed through the cache proxy, so the player reads from a
                    // local URL that the proxy serves and caches.
                    com.danikula.videocache.HttpProxyCacheServer proxy = ApplicationLoader.getProxy(context);

                    videoHolder.player.setUp(proxy.getProxyUrl(item.url), JZVideoPlayerStandard.SCREEN_WINDOW_LIST, new Object[]{""});
                    // Loads the thumbnail with Glide, scaled to 230 by 230 pixels, into the
                    // player's own thumbnail view.
                    Glide.with(context).load(item.imageUrl).apply(new com.bumptech.glide.request.RequestOptions().override(230, 230)).into(videoHolder.player.thumbImageView);
                    // Both buttons pass the item's original URL, not the proxy URL. whatsAppButton
                    // sends action 2 and shareButton sends action 3, which match the cases in
                    // VideoFragment.showDownloadResult. The listeners are set again on each bind
                    // and replace those of the item this recycled holder showed before.
                    videoHolder.whatsAppButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onDownloadRequested(item.url, 2);
                        }
                    });
                    videoHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onDownloadRequested(item.url, 3);
                        }
                    });
                    break;
            }
            // Fires when the row five from the end is bound, and again each time that row is
            // rebound. Example: with 20 entries, binding position 15 sets lastPosition to 19; 19 %
            // 6 is 1, so entry 19 is taken and its id is sent to onNearEnd. With fewer than five
            // entries the target position is negative, so this never fires.
            if (position == items.size() - 5) {
                // Every sixth slot may hold an ad; step back to reach the last video.
                int lastPosition = items.size() - 1;
                // Example: with 19 entries the last index is 18, and 18 % 6 is 0, so index 17 is
                // used instead.
                if (lastPosition % 6 == 0)
                    lastPosition -= 1;

                VideoItem item = (VideoItem) items.get(lastPosition);
                if (listener != null) {
                    listener.onNearEnd(item.id);
                }
            }
            // Binding the very last row sends that same last video id to onNextPageId, which lets
            // VideoFragment show its load-more button.
            if (items.size() - 1 == position) {
                int lastPosition = items.size() - 1;
                if (lastPosition % 6 == 0)
                    lastPosition -= 1;
                VideoItem item = (VideoItem) items.get(lastPosition);
                if (listener != null) {
                    listener.onNextPageId(item.getId());
                }
            }
            // Counts every bind that got this far, rebinds included. Every 20th one calls
            // MainActivity.showInterstitial, and binds that throw above are not counted.
            boundCount++;
            if (boundCount % 20 == 0) {
                MainActivity.showInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    /**
     * These type numbers must match the cases in onCreateViewHolder and in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the fallback for anything that is neither ad class, and onBindViewHolder casts
        // every such entry to VideoItem.
        Object o = items.get(position);
        if (o instanceof NativeAppInstallAd) {
            return 1;
        }
        if (o instanceof NativeContentAd) {
            return 2;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        View v = null;
        // The inflated view is not attached to the parent here, because RecyclerView attaches it
        // itself when it lays out the row.
        switch (i) {
            case 1:
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.ad_app_install, viewGroup, false);
                viewHolder = new NativeAppInstallHolder(v);
                break;
            case 2:
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.ad_content, viewGroup, false);
                viewHolder = new NativeContentHolder(v);
                break;
            default:
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.video_feed_item, viewGroup, false);
                viewHolder = new VideoHolder(v);
                break;
        }
        return viewHolder;
    }

    /**
     * Implemented by VideoFragment. actionId is 2 or 3 from the two buttons. onNearEnd and
     * onNextPageId both receive the id of the last video in the list, which VideoFragment passes
     * on to loadVideos.
     */
    public interface VideoActionListener {
        void onDownloadRequested(String url, int actionId);

        void onNextPageId(long id);

        void onNearEnd(long id);
    }

    /**
     * Inner holder for type 0 rows; it looks up the player and both buttons once here and reuses
     * them on every bind.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        JZVideoPlayerStandard player;
        Button whatsAppButton;
        Button shareButton;

        public VideoHolder(View view) {
            super(view);
            player = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
            whatsAppButton = (Button) view.findViewById(R.id.msgWhatsAppButton);
            shareButton = (Button) view.findViewById(R.id.msgShareButton);
        }
    }

}
