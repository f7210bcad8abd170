/*
 * Shows a menu made of three button groups (home, picture categories, share) and routes every tap
 * through one click handler keyed on the tapped view's id. onCreateView inflates the layout, finds
 * each group, then registers this fragment as the listener on each of the 22 buttons inside them.
 * onClick picks a branch by id. Picture-category buttons open CategoryImageList, and the home text
 * buttons open CategoryActivity. The share group sends or views links or opens AboutUs, and
 * livePhotos switches MainActivity's pager instead. The fragment keeps no fields, so every
 * decision rests on the clicked id alone.
 */
package com.ellara.onlinemarathisms.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.AboutUs;
import com.ellara.onlinemarathisms.Activities.CategoryActivity;
import com.ellara.onlinemarathisms.Activities.CategoryImageList;
import com.ellara.onlinemarathisms.Activities.MainActivity;
import com.ellara.onlinemarathisms.model.CategoryIds;

public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * The framework re-creates fragments reflectively, for example after a configuration change,
     * and that needs a public no-argument constructor; any input would have to travel through
     * setArguments rather than constructor parameters.
     */
    public MenuFragment() {
        // required empty constructor
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     * Passing container still lets the root's layout parameters resolve against the parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_image_feed, container
                , false);
        // Buttons are searched only inside their own group view. If a group id were absent from
        // the layout, this lookup would return null and the first findViewById on it would throw.
        View homeView = rootView.findViewById(R.id.homeLayout);
        View dpView = rootView.findViewById(R.id.dpLayout);
        View shareView = rootView.findViewById(R.id.shareLayout);


        // One Button variable is reused for every lookup because the reference is needed only long
        // enough to register the listener. The cast requires each id to name a Button or a
        // subclass, otherwise it throws ClassCastException.
        Button button = (Button) homeView.findViewById(R.id.shayari);
        button.setOnClickListener(this);
        button = (Button) homeView.findViewById(R.id.homeStatus);
        button.setOnClickListener(this);
        button = (Button) homeView.findViewById(R.id.homeJokes);
        button.setOnClickListener(this);
        button = (Button) homeView.findViewById(R.id.livePhotos);
        button.setOnClickListener(this);


        // The 14 picture-category buttons; each must also have a matching case in onClick, or its
        // taps do nothing.
        button = (Button) dpView.findViewById(R.id.dpLove);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpJokes);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpShayari);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpStatus);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpFriendship);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpSad);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpMorning);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpNight);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpInspire);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpQuotes);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpBirthday);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpFunny);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpSport);
        button.setOnClickListener(this);
        button = (Button) dpView.findViewById(R.id.dpBollywood);
        button.setOnClickListener(this);

        // The four share-group buttons, handled at the end of onClick.
        button = (Button) shareView.findViewById(R.id.aboutus);
        button.setOnClickListener(this);
        button = (Button) shareView.findViewById(R.id.rateus);
        button.setOnClickListener(this);
        button = (Button) shareView.findViewById(R.id.shareapp);
        button.setOnClickListener(this);
        button = (Button) shareView.findViewById(R.id.othersapp);
        button.setOnClickListener(this);

        // The listeners registered above stay attached to these views, so the returned root
        // carries all the click wiring.
        return rootView;
    }

    /**
     * Only delegates to the superclass; the fragment restores no saved state of its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views whose id matches no case fall through the switch silently. Switching on R.id values
     * works only while they are compile-time constants, as in an application module.
     */
    @Override
    public void onClick(View v) {
        // Local only, and reused by every branch whatever kind of intent it ends up holding.
        Intent shareIntent;
        switch (v.getId()) {

            // Each picture branch builds an explicit intent to CategoryImageList with two
            // string-keyed extras, "CategoryId" and "title". Any reader must use those exact
            // spellings. Which CategoryIds field a button sends is fixed in its own case and does
            // not follow the field's name. For example, dpStatus sends CategoryIds.shayari under
            // the title "Status", so change the pairs case by case.
            case R.id.dpLove:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.love);
                shareIntent.putExtra("title", "Love");
                startActivity(shareIntent);
                break;
            case R.id.dpJokes:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.jokes);
                shareIntent.putExtra("title", "Jokes");
                startActivity(shareIntent);
                break;
            case R.id.dpShayari:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.friendship);
                shareIntent.putExtra("title", "Shayari");
                startActivity(shareIntent);
                break;
            case R.id.dpStatus:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.shayari);
                shareIntent.putExtra("title", "Status");
                startActivity(shareIntent);
                break;
            case R.id.dpFriendship:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.inspire);
                shareIntent.putExtra("title", "Friendship");
                startActivity(shareIntent);

                break;

            case R.id.dpSad:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.goodwish);
                shareIntent.putExtra("title", "Sad");
                startActivity(shareIntent);
                break;
            case R.id.dpMorning:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.poem);
                shareIntent.putExtra("title", "Good Morning");
                startActivity(shareIntent);
                break;
            case R.id.dpNight:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.marathiToMane);
                shareIntent.putExtra("title", "Good Night");
                startActivity(shareIntent);
                break;
            case R.id.dpInspire:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.happyBirthday);
                shareIntent.putExtra("title", "Inspire");
                startActivity(shareIntent);
                break;
            case R.id.dpQuotes:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.quotes);
                shareIntent.putExtra("title", "Quotes");
                startActivity(shareIntent);

                break;

            case R.id.dpBirthday:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.festival);
                shareIntent.putExtra("title", "Birthday");
                startActivity(shareIntent);
                break;
            case R.id.dpFunny:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.bollywood);
                shareIntent.putExtra("title", "Funny");
                startActivity(shareIntent);
                break;
            case R.id.dpSport:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.gk);
                shareIntent.putExtra("title", "Sports");
                startActivity(shareIntent);
                break;
            case R.id.dpBollywood:
                shareIntent = new Intent(getActivity(), CategoryImageList.class);
                shareIntent.putExtra("CategoryId", CategoryIds.story);
                shareIntent.putExtra("title", "Bollywood");
                startActivity(shareIntent);
                break;
            // Home text branches target CategoryActivity and use different keys, an int under
            // "smscategory" and a label under "name". Keys and types must match what that activity
            // reads, not the picture branch's keys.
            case R.id.homeJokes:
                shareIntent = new Intent(getActivity(), CategoryActivity.class);
                shareIntent.putExtra("smscategory", 1);
                shareIntent.putExtra("name", "Jokes");
                startActivity(shareIntent);


                break;
            case R.id.livePhotos:
                // This does not start an activity. It reaches into MainActivity's static pager
                // and switches it to page index 2. That needs the pager to be assigned and to hold
                // at least three pages before this button is clicked. If the field is null, this
                // throws.
                MainActivity.pager.setCurrentItem(2);
                break;
            // Same pattern as homeJokes, with 16 as the smscategory value.
            case R.id.homeStatus:
                shareIntent = new Intent(getActivity(), CategoryActivity.class);
                shareIntent.putExtra("smscategory", 16);
                shareIntent.putExtra("name", "Status");
                startActivity(shareIntent);
                break;
            // Same pattern again, with 3 as the smscategory value.
            case R.id.shayari:
                shareIntent = new Intent(getActivity(), CategoryActivity.class);
                shareIntent.putExtra("smscategory", 3);
                shareIntent.putExtra("name", "Shayari");
                startActivity(shareIntent);
                break;
            // An implicit ACTION_SEND of plain text, so any app that accepts text shares can
            // receive the subject and body.
            case R.id.shareapp:
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Marathi Messages");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Lagir Zal Ji app for you. please download app from \n " +
                        "https://play.google.com/store/apps/details?id=com.example.marathistatus");
                // Wrapping in createChooser shows a picker titled "Share via" on every tap, rather
                // than letting a remembered default app take the intent.
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
            case R.id.rateus:

                // ACTION_VIEW on an https URI opens whichever installed app handles the link, the
                // Play Store app or a browser. If none can, startActivity throws
                // ActivityNotFoundException.
                shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.marathistatus"));
                startActivity(shareIntent);
                break;
            case R.id.othersapp:
                // Same mechanism as rateus, pointed at a store search URI instead of a single
                // listing.
                shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=exampledev&c=apps&hl=en"));
                startActivity(shareIntent);
                break;
            // Opens AboutUs with no extras, so that screen gets nothing from this fragment.
            case R.id.aboutus:
                startActivity(new Intent(getActivity(), AboutUs.class));
                break;
        }
    }

}
