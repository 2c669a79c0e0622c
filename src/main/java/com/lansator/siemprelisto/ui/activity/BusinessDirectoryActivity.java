/*
 * Shows the businesses or services of the category held by SiempreListoApp, with the header styled
 * in that category's colour and icon. onCreate binds the views and reads the category. It styles
 * the header through applyCategoryStyle, then picks an adapter from the category type for a
 * vertical list. The options menu wires a search box to the activity's searchable configuration
 * and opens settings or the user's activities. Up goes to the declared parent activity, while Back
 * finishes this screen and starts CompanyActivity.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView.Adapter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.dal.model.Category;
import com.lansator.siemprelisto.ui.adapter.BusinessAdapter;
import com.lansator.siemprelisto.ui.adapter.ServiceAdapter;

import java.util.ArrayList;

public class BusinessDirectoryActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.title_layout)
    LinearLayout viewLayout;
    @Bind(R.id.icon_category)
    ImageView ivIcon;
    @Bind(R.id.title_category)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_directory);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and mToolbar is used on the next line.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        // With no category set, only the toolbar is prepared: the header keeps its layout defaults
        // and the list gets no adapter.
        Category category = SiempreListoApp.getInstance().getCategory();
        if (category != null) {
            // The id is narrowed to int for applyCategoryStyle's switch, and any id outside 1 to
            // 13 leaves the header unstyled.
            applyCategoryStyle((int) category.getId());
            tvTitle.setText(category.getCategoryName());
            Adapter adapter = null;
            // Type 0 lists providers and type 2 lists intermediaries; any other type leaves
            // adapter null, so the list shows no rows.
            if (category.getCategoryType() == 0) {
                // A null or empty list is replaced by a new empty list stored back on the
                // category, so the adapter is never given null.
                if (category.getProviders() == null || category.getProviders().isEmpty()) {
                    category.setProviders(new ArrayList<>());
                }
                adapter = new BusinessAdapter(this, category.getProviders());
            } else if (category.getCategoryType() == 2) {
                if (category.getIntermediaries() == null || category.getIntermediaries().isEmpty()) {
                    category.setIntermediaries(new ArrayList<>());
                }
                adapter = new ServiceAdapter(this, category.getIntermediaries());
            }
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // A vertical LinearLayoutManager gives one row per item.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search view is bound to the searchable configuration registered for this activity's
        // component, so its queries follow that configuration.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled, and ids not matched here go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up finishes this screen and returns to the parent activity declared for it,
                // within the same task.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            }
            case R.id.action_profile: {
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            }
            case R.id.action_activities: {
                startActivity(new Intent(this, MyActivitiesActivity.class));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a category id to its header background colour and icon. For example, id 4 sets
     * car_bg_color and ic_automoviles_lineal, while an id with no case, such as 0 or 14, changes
     * nothing.
     */
    private void applyCategoryStyle(int categoryId) {
        switch (categoryId) {
            case 1: {
                viewLayout.setBackgroundResource(R.color.restaurant_bg_color);
                ivIcon.setImageResource(R.drawable.ic_restaurantes_lineal);
                break;
            }
            case 2: {
                viewLayout.setBackgroundResource(R.color.drink_bg_color);
                ivIcon.setImageResource(R.drawable.ic_bares_y_licores_lineal);
                break;
            }
            case 3: {
                viewLayout.setBackgroundResource(R.color.entertainment_bg_color);
                ivIcon.setImageResource(R.drawable.ic_entretenimiento_lineal);
                break;
            }
            case 4: {
                viewLayout.setBackgroundResource(R.color.car_bg_color);
                ivIcon.setImageResource(R.drawable.ic_automoviles_lineal);
                break;
            }
            case 5: {
                viewLayout.setBackgroundResource(R.color.health_care_bg_color);
                ivIcon.setImageResource(R.drawable.ic_salud_y_belleza_lineal);
                break;
            }
            case 6: {
                viewLayout.setBackgroundResource(R.color.fashion_bg_color);
                ivIcon.setImageResource(R.drawable.ic_moda_lineal);
                break;
            }
            case 7: {
                viewLayout.setBackgroundResource(R.color.hotel_bg_color);
                ivIcon.setImageResource(R.drawable.ic_hoteles_lineal);
                break;
            }
            case 8: {
                viewLayout.setBackgroundResource(R.color.education_bg_color);
                ivIcon.setImageResource(R.drawable.ic_educacion_lineal);
                break;
            }
            case 9: {
                viewLayout.setBackgroundResource(R.color.home_bg_color);
                ivIcon.setImageResource(R.drawable.ic_hogar_lineal);
                break;
            }
            case 10: {
                viewLayout.setBackgroundResource(R.color.pet_bg_color);
                ivIcon.setImageResource(R.drawable.ic_mascotas_lineal);
                break;
            }
            case 11: {
                viewLayout.setBackgroundResource(R.color.other_bg_color);
                ivIcon.setImageResource(R.drawable.ic_otros);
                break;
            }
            case 12: {
                viewLayout.setBackgroundResource(R.color.sport_bg_color);
                ivIcon.setImageResource(R.drawable.ic_deportes_lineal);
                break;
            }
            case 13: {
                viewLayout.setBackgroundResource(R.color.soat_bg_color);
                ivIcon.setImageResource(R.drawable.ic_soat);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes this activity and CompanyActivity is then started, so Back from
        // the directory opens CompanyActivity no matter which screen opened the directory.
        super.onBackPressed();
        Intent companyActivityIntent = new Intent(this, CompanyActivity.class);
        startActivity(companyActivityIntent);
        finish();
    }
}
