/*
 * Shows the profile screen in place of the activity's content when the network is available.
 * Otherwise it sends the user to the no-connection screen and closes. Back and Up both lead away
 * from this screen to the company screen or the parent.
 */
package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.lansator.siemprelisto.ui.fragment.ProfileFragment;
import com.lansator.siemprelisto.util.NetworkChecker;

public class SettingsActivity extends AppCompatActivity
{
    @Override
    public void onBackPressed()
    {
        // After the default back handling, CompanyActivity is started and this activity finishes.
        super.onBackPressed();
        startActivity(new Intent(this, CompanyActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Connectivity is checked only once, at creation. The fragment fills android.R.id.content,
        // so no layout is set.
        if (new NetworkChecker(getApplicationContext()).isConnected())
        {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ProfileFragment()).commit();
        } else
        {
            startActivity(new Intent(this, NoConnectionActivity.class));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Up navigates to the parent activity declared for this one; other items go to the default
        // handling.
        if (menuitem.getItemId() == android.R.id.home)
        {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        } else
        {
            return super.onOptionsItemSelected(menuitem);
        }
    }
}
