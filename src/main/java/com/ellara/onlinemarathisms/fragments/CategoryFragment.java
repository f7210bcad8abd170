/*
 * Shows the categories in a three-column staggered grid and opens CategoryActivity for the one
 * tapped. When the network is up, onCreateView starts two SubCategoryLoader tasks, one with the
 * flag true and one with false, and both report back through onCategoriesLoaded. The first result
 * to arrive becomes the held list, the second is appended to it, and each time a new
 * CategoryAdapter is bound with the shared click listener. Offline, the spinner and loading text
 * are hidden, a toast is shown and nothing is loaded.
 */
package com.ellara.onlinemarathisms.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.Activities.ApplicationLoader;
import com.ellara.onlinemarathisms.Activities.CategoryActivity;
import com.ellara.onlinemarathisms.adapters.CategoryAdapter;
import com.ellara.onlinemarathisms.model.Category;
import com.ellara.onlinemarathisms.network.SubCategoryLoader;

import java.util.ArrayList;

public class CategoryFragment extends Fragment implements SubCategoryLoader.CategoryListener{
    /**
     * Stays null until the first loader result arrives; that null is what tells onCategoriesLoaded
     * to adopt a batch rather than append it.
     */
    private ArrayList<Category> categories = null;
    RecyclerView recyclerView;

    private StaggeredGridLayoutManager layoutManager;
    private CategoryAdapter adapter;
    TextView loadingTextView;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment2, container, false);
        try {


            recyclerView = (RecyclerView) view.findViewById(R.id.traindingRecyclerView);
            // Three spans, stacked as vertical columns.
            layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);


            loadingTextView=(TextView)view.findViewById(R.id.loadingTextView);
            progressBar=(ProgressBar)view.findViewById(R.id.progressBar);

            // Both loaders start before the spinner shows, and their results can return in either
            // order, so which batch fills the top of the grid depends on timing.
            if (ApplicationLoader.isNetworkConnected()) {
                SubCategoryLoader topSubLoad = new SubCategoryLoader(getActivity(), true);
                topSubLoad.setListener(this);
                topSubLoad.execute();

                SubCategoryLoader subLoader = new SubCategoryLoader(getActivity(), false);
                subLoader.setListener(this);
                subLoader.execute();

                progressBar.setVisibility(View.VISIBLE);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);

                progressBar.setVisibility(View.VISIBLE);
                loadingTextView.setVisibility(View.VISIBLE);
            }else {
                progressBar.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);

                Toast.makeText(getActivity(), "आपका इन्टरनेट कनेक्शन चेक कीजिये", Toast.LENGTH_LONG).show();
            }




        } catch(Exception e){
             e.printStackTrace();
        }


        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    /**
     * Sends getId() as "CategoryId" and isSearch() as "isSearch". categoryPosition indexes the
     * same list the adapter holds.
     */
    CategoryAdapter.CategoryClickListener categoryClickListener = new CategoryAdapter.CategoryClickListener() {
        @Override
        public void onItemClick(View v, int categoryPosition) {
            try {
                Intent intent = new Intent(getActivity(), CategoryActivity.class);
                Category category = categories.get(categoryPosition);
                intent.putExtra("isSearch",category.isSearch());
                intent.putExtra("name",category.getName());
                intent.putExtra("CategoryId",category.getId());
                startActivity(intent);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCategoriesLoaded(ArrayList<Category> categories) {
        try {
            // progressBar stays null if the view was never built, and loadingTextView is looked up
            // just before it, so this one check covers both views.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
            }

            if (this.categories == null) {
                // The loader's own list is kept, not a copy, so the second batch is appended to
                // that same list.
                this.categories = categories;
                adapter = new CategoryAdapter(getActivity(), categories);
                recyclerView.setAdapter(adapter);
                adapter.setListener(categoryClickListener);
                adapter.notifyDataSetChanged();
            } else {
                // Example: a first batch of 4 and a second of 6 leave 10 categories, with the
                // first batch's items first.
                for (int index = 0; index < categories.size(); index++) {
                    Category newCategory = categories.get(index);
                    this.categories.add(newCategory);
                }

                // A fresh adapter is bound instead of notifying the old one, so the click listener
                // has to be attached again to the new instance.
                adapter = new CategoryAdapter(getActivity(), this.categories);

                recyclerView.setAdapter(adapter);
                adapter.setListener(categoryClickListener);
                adapter.notifyDataSetChanged();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
