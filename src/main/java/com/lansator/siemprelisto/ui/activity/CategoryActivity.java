/*
 * Shows a company's benefit badges in a three-column grid. onCreate reads the company id from the
 * intent and, with the session token, starts two independent requests. The badge list fills the
 * grid once it arrives, while the company recaps are only saved to CompanyRecapStore. The two
 * callbacks may run in either order.
 */
package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.CompanyRecapStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Badge;
import com.lansator.siemprelisto.dal.model.IdEntity;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.adapter.CategoryAdapter;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategoryActivity extends AppCompatActivity {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Stays null until getCategories succeeds, and setupRecyclerView reads it, so
     * setupRecyclerView must only be called after that.
     */
    List<Badge> categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            mToolbar.setTitle(R.string.benefit);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // An intent without this extra requests categories for company -1.
        int companyId = getIntent().getIntExtra("company id", -1);
        SiempreListoAPI api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class,
                Environment2.DEFAULT.getBaseUrl(), new SessionStore(this).getSession().getToken());
        api.getCategories(companyId, new Callback<List<Badge>>() {
            @Override
            public void success(List<Badge> categories, Response response) {
                // The callback parameter has the same name as the field, so the field is reached
                // through CategoryActivity.this before the grid is built from it.
                CategoryActivity.this.categories = categories;
                setupRecyclerView(recyclerView);
            }

            @Override
            public void failure(RetrofitError error) {
                // Without the badges the grid stays empty, so the user is told why.
                if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                    // A network-level failure opens a dedicated screen instead of a dialog, and
                    // any other failure, such as an HTTP error, shows a generic server error.
                    startActivity(new Intent(CategoryActivity.this, NoConnectionActivity.class));
                } else {
                    AppUtils.showErrorMessage(CategoryActivity.this, R.string.atencion, R.string.error_on_server);
                }
            }
        });
        // The "see all" badge opens the first of these companies.
        api.getCompanyRecap(new Callback<List<IdEntity>>() {
            @Override
            public void success(List<IdEntity> companyRecaps, Response response) {
                new CompanyRecapStore(CategoryActivity.this).setCompanyRecaps(companyRecaps);
            }

            // A failed recap request is ignored, leaving whatever CompanyRecapStore already held.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Builds the grid with three columns and a fixed size, because the grid's own dimensions don't
     * depend on its items, and uses a CategoryAdapter over the fetched badges.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.setAdapter(new CategoryAdapter(this, categories, true));
    }
}
