package com.lansator.siemprelisto.ui.activity;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.ui.fragment.ValidationTypeFragment;
import com.lansator.siemprelisto.ui.fragment.ValidationTypeListener;

/**
 * Hosts ValidationTypeFragment in fragment_container and hands it the launching intent's extras
 * unchanged.
 */
public class CodeValidationActivity extends AppCompatActivity implements ValidationTypeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_validation);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A layout without the container gets no fragment.
        if (findViewById(R.id.fragment_container) != null) {
            // On recreation the existing fragment is restored, so adding a new one here would put
            // a second copy in the container.
            if (savedInstanceState != null) {
                return;
            }

            ValidationTypeFragment validationFragmentType = new ValidationTypeFragment();
            validationFragmentType.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, validationFragmentType).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
