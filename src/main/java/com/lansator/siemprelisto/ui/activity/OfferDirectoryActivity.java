/*
 * Builds a single scrolling list from the offers of every provider in the current category and
 * styles the title bar for that category. The category comes from the app-wide SiempreListoApp
 * instance rather than from the intent. With no category the list is empty and the title keeps its
 * layout style. The options menu adds a search view and entries for activities and profile, and
 * each entry logs an analytics event before navigating.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SiempreListoApp;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Category;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.dal.model.Provider;
import com.lansator.siemprelisto.ui.adapter.PurchaseAdapter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the offers of every provider in the category returned by SiempreListoApp.getCategory().
 */
public class OfferDirectoryActivity extends AppCompatActivity {
	private LinearLayout titleLayout;
	private ImageView categoryIcon;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back returns to CompanyActivity explicitly rather than to whatever activity started this
		// one.
		startActivity(new Intent(this, CompanyActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_directory);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		Category category = SiempreListoApp.getInstance()
				.getCategory();

		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		categoryIcon =(ImageView) findViewById(R.id.icon_category);

		if (category != null) {
			// The ID is narrowed to int for the switch; only ID 1 has a style, and other IDs keep
			// the layout's background and icon.
			applyCategoryStyle((int) category.getId());
		}

		((TextView) findViewById(R.id.title_category)).setText(getString(R
                .string.must_see_offers));

		List<Offer> offers = new ArrayList<>();

		if (category != null) {
			// Offers are appended provider by provider in the category's order, so the adapter
			// shows all of the first provider's offers before the second's.
			for (Provider provider : category.getProviders()) {
				offers.addAll(provider.getListadoOfertas());
			}
		}

		PurchaseAdapter adapter = new PurchaseAdapter(this, offers);

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.setAdapter(adapter);
	}

	private void applyCategoryStyle(int id) {
		switch (id) {
		case 1:
			titleLayout.setBackgroundResource(R.color.other_bg_color);
			categoryIcon.setImageResource(R.drawable.ic_100pre);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// Ties the search view to the searchable configuration registered for this activity's
		// component.
		searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// A new tracker is made on every selection, including up and unknown items, but only the
		// activities and profile items send an event.
		final Tracker t = GoogleAnalytics.getInstance(getApplicationContext()).newTracker(
                Environment2.DEFAULT.getAnalyticsId());
		t.setScreenName("Pantalla principal");

		switch (id) {
		case R.id.action_activities:
			t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
			.setCategory("Compañías").setAction("click").setLabel("Mis Actividades").build());
			startActivity(new Intent(this, MyActivitiesActivity.class));
			break;
		case R.id.action_profile:
			t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
			.setCategory("Compañías").setAction("click").setLabel("Perfil").build());
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case android.R.id.home:
			// Up follows the parent declared for this activity, not the CompanyActivity that back
			// goes to.
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			// Unknown items go to the superclass, which returns its own result; every handled item
			// falls through to return true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
}
