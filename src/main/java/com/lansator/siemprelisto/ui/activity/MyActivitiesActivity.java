/*
 * Shows tabs built from locally stored records, rebuilt on each resume. onResume reloads benefits
 * and prizes from their stores, then setupTabs builds a FragmentTabsAdapter and attaches it to the
 * ViewPager and the TabLayout. A tab is added only when it has data: "PENDIENTES" and "TERMINADAS"
 * from the filtered and sorted benefits and prizes, "PAGADAS" from stored purchases and "SOAT"
 * from historic insurances. Back goes to CompanyActivity.
 */
package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.BenefitStore;
import com.lansator.siemprelisto.business.prefs.HistoricInsuranceStore;
import com.lansator.siemprelisto.business.prefs.PrizeStore;
import com.lansator.siemprelisto.business.prefs.PurchaseStore;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Offer;
import com.lansator.siemprelisto.dal.model.Policy;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.ui.adapter.FragmentTabsAdapter;
import com.lansator.siemprelisto.ui.fragment.BenefitsPrizesFragment;
import com.lansator.siemprelisto.ui.fragment.PolicyListFragment;
import com.lansator.siemprelisto.ui.fragment.PurchaseListFragment;
import com.lansator.siemprelisto.util.AppUtils;

import java.util.List;

public class MyActivitiesActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Both lists are reloaded in onResume before setupTabs reads them.
     */
    private List<Benefit> requests;
    private List<Remission> services;

    private void setupViewPager(ViewPager viewPager) {
        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager());
        List<Offer> purchases = new PurchaseStore(this).getPurchases();
        List<Policy> historicInsurances = new HistoricInsuranceStore(this).getHistoricInsurances();

        // The tab is added when either filtered list is non-null. Each filter runs twice, once for
        // this test and once for the fragment arguments.
        if (AppUtils.filterTypeOneProducts(requests) != null
                || AppUtils.filterTypeTwoOffers(services) != null) {
            adapter.addFragment(
                    BenefitsPrizesFragment.newInstance(
                            AppUtils.filterTypeOneProducts(requests),
                            AppUtils.filterTypeTwoOffers(services),
                            false
                    ), "PENDIENTES");
        }

        // The false and true flags passed to newInstance are the only thing telling these two
        // benefit and prize tabs apart.
        if (AppUtils.sortedTypeTwoProducts(requests) != null
                || AppUtils.sortedTypeTwoOffers(services) != null) {
            adapter.addFragment(
                    BenefitsPrizesFragment.newInstance(
                            AppUtils.sortedTypeTwoProducts(requests),
                            AppUtils.sortedTypeTwoOffers(services),
                            true
                    ), "TERMINADAS");
        }

        if (purchases != null && !purchases.isEmpty()) {
            // The fragment gets a fresh read from a new PurchaseStore, not the purchases list
            // checked above.
            adapter.addFragment(PurchaseListFragment.newInstance(new PurchaseStore(this).getPurchases()),
                    "PAGADAS");
        }

        if (historicInsurances != null && !historicInsurances.isEmpty()) {
            adapter.addFragment(PolicyListFragment.newInstance(historicInsurances), "SOAT");
        }

        // The adapter is set even when no tab qualified, which leaves the pager empty.
        viewPager.setAdapter(adapter);
    }

    private void setupTabs() {
        // setupTabs runs on every onResume, so a new adapter replaces the previous one with
        // current store data.
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        if (viewPager != null) {
            setupViewPager(viewPager);
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // tabLayout is used without a null check, so the layout must contain tabLayout whenever it
        // contains viewpager.
        if (viewPager != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, CompanyActivity is started and this activity finishes.
        startActivity(new Intent(this, CompanyActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_tabs);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigates to the parent activity declared for this activity, through NavUtils.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stores are read before setupTabs so the tabs reflect their current contents.
        requests = new BenefitStore(this).getBenefits();
        services = new PrizeStore(this).getPrizes();
        setupTabs();
    }

}
