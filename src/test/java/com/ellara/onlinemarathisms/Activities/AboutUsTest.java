/*
 * Builds the AboutUs screen under Robolectric and checks that it shows the about_text string. The
 * text is found as the first child of the first view under the content root, so a change to that
 * layout order breaks the test.
 */
package com.ellara.onlinemarathisms.Activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsTest extends AppTest {

    // The about screen shows the app's about text.
    @Test
    public void showsAboutText() {
        AboutUs activity = Robolectric.buildActivity(AboutUs.class).setup().get();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) ((ViewGroup) content).getChildAt(0);
        assertEquals(activity.getString(R.string.about_text), text.getText().toString());
    }
}
