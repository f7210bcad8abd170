package com.ellara.onlinemarathisms.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ellara.onlinemarathisms.AppTest;
import com.ellara.onlinemarathisms.model.Category;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryLoaderTest extends AppTest {

    // An answer with an error other than 0 hands the listener an empty list, whatever data it carries, for both the
    // search categories and the sub-categories; so does a request that got no answer.
    @Test
    public void errorAnswerGivesNoCategories() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<ArrayList<Category>> delivered = new ArrayList<>();
        SubCategoryLoader sub = new SubCategoryLoader(activity, false);
        sub.setListener(delivered::add);
        sub.parseSubCategoryList("{\"error\":1,\"data\":[{\"sub_id\":3,\"name\":\"सण\"}]}");
        sub.deliverResult(null);
        SubCategoryLoader top = new SubCategoryLoader(activity, true);
        top.setListener(delivered::add);
        top.parseTopCategoryList("{\"error\":2,\"data\":[\"पाऊस\"]}");
        top.deliverResult(null);
        SubCategoryLoader failed = new SubCategoryLoader(activity, true);
        failed.setListener(delivered::add);
        failed.deliverResult(null);
        assertEquals(3, delivered.size());
        assertTrue(delivered.get(2).isEmpty());
        assertTrue(delivered.get(0).isEmpty());
        assertTrue(delivered.get(1).isEmpty());
    }
}
