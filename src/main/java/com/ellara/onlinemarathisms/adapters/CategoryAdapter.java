/*
 * Shows a list of Category objects as RecyclerView rows, each displaying the category's name and
 * passing taps to an optional listener. RecyclerView calls onCreateViewHolder to inflate a row and
 * onBindViewHolder to fill it, and both hand off to public helper methods. Holders read the
 * listener only when a tap happens, so setListener can be called before or after rows exist and no
 * rebind is needed.
 */
package com.ellara.onlinemarathisms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.marathistatus.R;
import com.ellara.onlinemarathisms.model.Category;

import java.util.Collections;
import java.util.List;

//setting or inflating category data in recyclerview
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Starts as an immutable empty list, but the constructor overwrites it with whatever is
     * passed. A null argument therefore leaves it null, and getItemCount counts that as zero rows.
     */
    List<Category> categories = Collections.emptyList();
    CategoryClickListener listener;
    private LayoutInflater inflater;
    private Context context;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.categories = categories;
    }


    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }


    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_row, parent, false);
        return new CategoryViewHolder(view);
    }

    public void bindCategoryViewHolder(final CategoryViewHolder holder, int position) {
        // The position comes from RecyclerView and lies between 0 and getItemCount() - 1.
        final Category category = categories.get(position);
        // A null name clears the text, so a recycled row keeps no title from a previous row.
        if (category.getName() != null) {
            holder.titleText.setText(category.getName());
        } else {
            holder.titleText.setText("");
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindCategoryViewHolder(holder, position);
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        LinearLayout backgroundLayout;

        public CategoryViewHolder(View itemview) {
            super(itemview);
            titleText = (TextView) itemview.findViewById(R.id.categoryText);
            backgroundLayout = (LinearLayout) itemview.findViewById(R.id.mainBackView);
            // Only the background layout is made clickable. Taps on it reach this holder, which
            // acts as its own click handler.
            backgroundLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed to the listener unchanged.
            if (listener != null) {
                // reports the whole row view, not the clicked background layout
                listener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }

    //click listener
    public interface CategoryClickListener {
        void onItemClick(View view, int position);
    }

    public void setListener(CategoryClickListener listener){
        this.listener=listener;
    }
}
