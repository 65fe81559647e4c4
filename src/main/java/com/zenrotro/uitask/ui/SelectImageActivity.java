/*
 * Shows the fixed IMAGES set in a grid inflated from theme_picker_grid and returns the resource id
 * of the image tapped. The adapter serves the array directly, so the array order is the grid
 * order, and the tapped position indexes the same array for the result.
 */
package com.zenrotro.uitask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenrotro.uitask.R;

/**
 * A grid of the app's own images; a pick returns its drawable id as the int extra image_result.
 */
public class SelectImageActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Each position in this array is a grid position; adding an id here adds a cell and a possible
     * result.
     */
    static final int[] IMAGES = {R.drawable.img_circle, R.drawable.img_square, R.drawable.img_triangle,
            R.drawable.img_diamond, R.drawable.img_cross, R.drawable.img_bar};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = (GridView) View.inflate(this, R.layout.theme_picker_grid, null);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return IMAGES.length;
            }

            @Override
            public Object getItem(int position) {
                return IMAGES[position];
            }

            @Override
            public long getItemId(int position) {
                // The resource id serves as the item id, and each entry names a different
                // drawable.
                return IMAGES[position];
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as ImageViews, and every cell gets the same square
                // size from select_image_size.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(SelectImageActivity.this);
                int size = getResources().getDimensionPixelSize(R.dimen.select_image_size);
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setImageResource(IMAGES[position]);
                return image;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("image_result", IMAGES[position]));
        finish();
    }
}
