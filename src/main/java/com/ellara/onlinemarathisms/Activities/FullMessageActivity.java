/*
 * Shows one status item full screen and lets the user like it, share it, or send it to one
 * messaging app. onCreate loads the item from ShareMeDatabase using the "tablename" and "msgid"
 * extras. If that finds nothing, it falls back to an asset file parsed by loadMessagesFromAssets,
 * and the "position" extra picks both the fallback entry and the background images. Text items
 * (type 1) are drawn over decorative images. Other items show a cached image or a thumbnail, plus
 * a download button that starts ImageDownloadTask; when the task finishes it calls back into
 * onDownloadFinished. The message field and the views are set in onCreate, and every click handler
 * and the download callback read them afterwards.
 */
package com.ellara.onlinemarathisms.Activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Support.ImageDownloadTask;
import com.ellara.onlinemarathisms.Support.PermissionHelper;
import com.ellara.onlinemarathisms.Support.ShareMeDatabase;
import com.ellara.onlinemarathisms.model.CategoryStrings;
import com.ellara.onlinemarathisms.model.StatusItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FullMessageActivity extends AppCompatActivity implements ImageDownloadTask.ImageDownloadListener {
    RelativeLayout likeMessageButton;
    RelativeLayout whatsMessageButton;
    RelativeLayout shareMessageButton;
    ImageView backImageView;
    ImageView backImageView2;
    TextView messageTextView;
    /**
     * Set once in onCreate and read later by the like, share, messaging-app and download handlers
     * and by onDownloadFinished.
     */
    StatusItem message;
    ImageButton downloadImageButton;

    // Reads an asset file whose messages are separated by ":::" or ";;;"
    private ArrayList<Object> loadMessagesFromAssets(String filename) {
        ArrayList<Object> items = new ArrayList<Object>();
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            is = getAssets().open(filename);

            // Copies the whole file into memory one byte at a time; baos.toString() then decodes
            // it with the platform default charset.
            int c = is.read();
            while (c != -1) {
                baos.write(c);
                c = is.read();
            }

            is.close();
            String strSrc;
            String[] strParts;
            // The separator is chosen once for the whole file: if ":::" appears anywhere, ";;;" is
            // never split on. For example, "a:::b;;;c" yields the parts "a" and "b;;;c".
            if (baos.toString().contains(":::")) {
                strSrc = baos.toString();
                strParts = strSrc.split(":::");
            } else {
                strSrc = baos.toString();
                strParts = strSrc.split(";;;");
            }

            StatusItem item;
            int i = 0;
            // Blank or whitespace-only parts are dropped, so "a:::  :::b" gives two items, not
            // three. Every kept item gets id 0, category 0 and type 1, so it is always shown as
            // text.
            while (i < strParts.length) {
                String strTemp = strParts[i].trim();
                item = new StatusItem();
                if (strTemp.length() > 0) {
                    item.setMessage(strTemp);
                    item.setId(0L);
                    item.setCategoryId(0);
                    item.setType(1);
                    items.add(item);
                }
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return items;
    }
    @Override
    public void onDownloadFinished() {

        // Re-reads the cache by image URL rather than trusting the task's result. If nothing was
        // cached, the thumbnail stays in place and the download button remains visible for another
        // try. This mirrors the image branch of onCreate.
        Bitmap cachedBitmap = ShareMeDatabase.getInstance().getCachedImage(message.getImageUrl());

        if(cachedBitmap ==null)
        {
            backImageView.setImageBitmap(message.getThumbnail());
            downloadImageButton.setVisibility(View.VISIBLE);
        }
        else
        {
            downloadImageButton.setVisibility(View.GONE);
            backImageView.setImageBitmap(cachedBitmap);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_message);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);


        // "msgid" defaults to 0 when absent; the database lookup decides what an id of 0 or a null
        // table name returns.
        String tableName = getIntent().getStringExtra("tablename");
        long msgId = getIntent().getLongExtra("msgid",0);
        message = ShareMeDatabase.getInstance().getMessage(msgId,tableName);

        // Fallback when the database has no such item: entries come from the asset "17.txt", and
        // an index past the end resets to 0. For example, position 50 with 40 entries shows entry
        // 0.
        if(message == null) {
            int position = getIntent().getIntExtra("position", 0);
            ArrayList<Object> items = loadMessagesFromAssets("17.txt");

           if(position > items.size()-1)
               position = 0;
            message = (StatusItem) items.get(position);
        }

        // An explicit "msg" extra overrides the stored text, and further down it also blanks the
        // hashtag line.
        String messageText = getIntent().getStringExtra("msg");
        if(messageText!=null)
        {
            message.setMessage(messageText);
        }
        TextView userNameTextView = findViewById(R.id.userNameTextView);
        messageTextView = findViewById(R.id.messageTextView);
        ImageView userImageView = findViewById(R.id.userIconImageView);
        backImageView = findViewById(R.id.backImageView);
        backImageView2 = findViewById(R.id.backImageView2);

        // Both views start with the message text; for image items userNameTextView is overwritten
        // with a fixed caption further down.
        userNameTextView.setText(message.getMessage());
        messageTextView.setText(message.getMessage());


        TextView hashtagTextView = findViewById(R.id.hashTagTextView);
        // The hashtag title resource is chosen by the item's type through CategoryStrings.
        int hashTagStringResId = CategoryStrings.getTitleResId(message.getType());
        String hashCode = getString(hashTagStringResId);
        hashtagTextView.setText(hashCode);

        if(messageText!= null)
        {
            hashtagTextView.setText("");
        }
        // Without a movement method the TextView would not scroll, so long messages would be cut
        // off.
        messageTextView.setMovementMethod(new ScrollingMovementMethod());

        likeMessageButton = findViewById(R.id.likeMessageButton);
        whatsMessageButton = findViewById(R.id.whatsMessageButton);
        shareMessageButton = findViewById(R.id.shareMessageButton);

        downloadImageButton = findViewById(R.id.imagedownloadbutton);

        // The position extra, taken mod 6, picks a pair of backgrounds; for example, position 9
        // gives 3, which selects bg4 and s4. A negative position gives a negative remainder, no
        // case matches, and the layout's own images stay.
        int index = getIntent().getIntExtra("position",0) % 6;
        switch (index) {
            case 1:
                backImageView.setImageResource(R.drawable.bg2);
                backImageView2.setImageResource(R.drawable.s1);
                break;
            case 0:
                backImageView.setImageResource(R.drawable.bg1);
                backImageView2.setImageResource(R.drawable.s4);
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
        // Type 1 means text. Any other type is treated as an image, and the switch's background is
        // then replaced by the cached image or the thumbnail.
        if(message.getType() ==1)
        {
            messageTextView.setText(message.getMessage());
            messageTextView.setVisibility(View.VISIBLE);
            backImageView2.setVisibility(View.VISIBLE);

            downloadImageButton.setVisibility(View.GONE);
        }else{
            userNameTextView.setText("फोटो डाउनलोड करुन पहा");
            messageTextView.setVisibility(View.GONE);

           Bitmap cachedBitmap = ShareMeDatabase.getInstance().getCachedImage(message.getImageUrl());

            if(cachedBitmap ==null)
            {
                backImageView.setImageBitmap(message.getThumbnail());
                downloadImageButton.setVisibility(View.VISIBLE);
            }
            else
            {
                downloadImageButton.setVisibility(View.GONE);
                backImageView.setImageBitmap(cachedBitmap);
            }

            backImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            backImageView2.setVisibility(View.GONE);
        }

        // Runs before the first layout pass, so the logged height is normally 0.
        Log.e("H","Height "+messageTextView.getHeight());
        ImageView likeButtonImageView = findViewById(R.id.likeMessageButton2);
        // A nonzero like id means the item is already liked; it decides the initial icon.
        int likeId = ShareMeDatabase.getInstance().findLikeId(message.getId());
        if (likeId != 0) {
            likeButtonImageView.setImageResource(R.drawable.liked_msg);
        } else {
            likeButtonImageView.setImageResource(R.drawable.like_icon);
        }

        likeMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button both likes and unlikes, and the icon follows.
                ShareMeDatabase.getInstance().toggleLike(message);
                // The icon is read back from the database after toggling instead of being flipped
                // locally, so it matches the stored state.
                likeButtonImageView.setImageResource(ShareMeDatabase.getInstance().findLikeId(message.getId()) != 0
                        ? R.drawable.liked_msg : R.drawable.like_icon);
                Toast.makeText(FullMessageActivity.this, "message saved successfully", Toast.LENGTH_LONG).show();
            }
        });
        whatsMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsappButtonClicked(message);
            }
        });
        shareMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareButtonClicked(message);
            }
        });

        downloadImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The task receives the URL and the target view, and the activity registers as its
                // listener so onDownloadFinished can update the button and image when it ends.
                ImageDownloadTask imageDownloadTask = new ImageDownloadTask(message.getImageUrl(),backImageView);
                imageDownloadTask.execute();
                imageDownloadTask.setListener(FullMessageActivity.this);
                Toast.makeText(FullMessageActivity.this, "Image Downloading started...", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the toolbar's Up arrow enabled in onCreate, simply closes the
        // screen.
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are both reported to ApplicationLoader, keeping its calls paired with
        // this activity's lifecycle.
        ApplicationLoader.onActivityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationLoader.onActivityResumed();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Logs the message view's height again at start, for comparison with the value logged in
        // onCreate.
        Log.e("H","Height "+messageTextView.getHeight());
    }
    /**
     * Text items are sent as plain text with a fixed suffix through the system chooser. Image
     * items need storage permission, use the cached bitmap or else the thumbnail, and share a
     * content URI obtained from MediaStore.
     */
    public void shareButtonClicked(StatusItem message) {
        try {
            if (message.getType() == 1) {
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String text =  message.getMessage()+"  \n \n लागिरं झालं जी  - https://goo.gl/rDIYc0";

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SMS-Status");
                sendIntent.putExtra(Intent.EXTRA_TEXT,text);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            } else
            {
                if(PermissionHelper.checkStoragePermission(this)) {
                    Bitmap imageBitmap = ShareMeDatabase.getInstance().getCachedImage(message.getImageUrl());

                    if(imageBitmap == null)
                    {
                        imageBitmap = message.getThumbnail();
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // insertImage writes the bitmap into the device's image store and returns a
                    // content URI string, which becomes the shared stream.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, "Title", null));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, " \n \n लागिरं झालं जी  - https://goo.gl/rDIYc0");
                    // Grants read access so the receiving app can open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                }else{
                    Toast.makeText(this,"Please give requred permission",Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same two branches as shareButtonClicked, but instead of a chooser it resolves the intent and
     * targets the first activity whose package name starts with the checked prefix. If none
     * matches, a toast is shown.
     */
    public void whatsappButtonClicked(StatusItem message) {
        try {
        if (message.getType() == 1) {
            final Intent whatsapp = new Intent(Intent.ACTION_SEND);
            whatsapp.setType("text/plain");
            String text =  message.getMessage()+"  \n \n लागिरं झालं जी  - https://goo.gl/rDIYc0";

            whatsapp.putExtra(Intent.EXTRA_TEXT,text);

            boolean bInstalled = false;
            // Only activities able to handle a plain-text ACTION_SEND are returned, so the prefix
            // check runs over real share targets.
            final List<ResolveInfo> matches = getApplicationContext().getPackageManager().queryIntentActivities(whatsapp, 0);

            for (final ResolveInfo info : matches) {
                if (info.activityInfo.packageName.startsWith("com.whatsapp")) {
                    final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                    whatsapp.addCategory(Intent.CATEGORY_LAUNCHER);
                    // setFlags replaces all flags here; that is harmless because this text intent
                    // carries no other flags.
                    whatsapp.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |Intent.FLAG_ACTIVITY_NEW_TASK);
                    whatsapp.setComponent(name);
                    bInstalled = true;
                    break;

                }
            }
            if (bInstalled) {
                startActivity(whatsapp);

            } else {
                Toast.makeText(this, "Whats App not installed", Toast.LENGTH_SHORT).show();
            }
        } else {
            if(PermissionHelper.checkStoragePermission(this)) {
                Bitmap imageBitmap = ShareMeDatabase.getInstance().getCachedImage(message.getImageUrl());
                if(imageBitmap == null)
                {
                    imageBitmap = message.getThumbnail();
                }

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, "Title", null));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_TEXT, " \n \n लागिरं झालं जी  - https://goo.gl/rDIYc0");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                boolean bInstalled = false;

                // The query runs after the type and extras are set, so only activities accepting
                // an image/jpeg ACTION_SEND are candidates.
                final List<ResolveInfo> matches = getApplicationContext().getPackageManager().queryIntentActivities(shareIntent, 0);

                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.startsWith("com.whatsapp")) {
                        final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // addFlags, unlike setFlags in the text branch, keeps
                        // FLAG_GRANT_READ_URI_PERMISSION so the target app can still read the
                        // image URI.
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.setComponent(name);
                        bInstalled = true;
                        break;

                    }
                }

                // The intent is explicit once a component is set, so startActivity goes straight
                // to that app with no chooser.
                if (bInstalled) {
                    startActivity(shareIntent);

                } else {
                    Toast.makeText(this, "Whats App not installed", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,"Please give requred permission",Toast.LENGTH_LONG).show();
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
    }


    }
}
