// Stand-in for FastImageLoader's TargetImageView (not served here): an ImageView that has Glide load its URL at its spec's size, showing the placeholder meanwhile.
package com.theartofdev.fastimageloader.target;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.fastimageloader.FastImageLoader;

public class TargetImageView extends ImageView {
    private Drawable placeholder;
    private String url;

    public TargetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public void loadImage(String url, String specKey) {
        this.url = url;
        int[] spec = FastImageLoader.getSpec(specKey);
        int width = getResources().getDimensionPixelSize(spec[0]);
        int height = getResources().getDimensionPixelSize(spec[1]);
        Glide.with(this).load(url).apply(new RequestOptions().override(width, height).placeholder(placeholder)).into(this);
    }

    public String getUrl() {
        return url;
    }
}
