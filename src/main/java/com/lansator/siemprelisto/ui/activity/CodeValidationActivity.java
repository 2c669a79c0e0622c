package com.lansator.siemprelisto.ui.activity;

import android.os.Bundle;
import android.support.v4.app.an;
import android.support.v7.a.x;
import android.view.MenuItem;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.ui.fragment.ValidationTypeFragment;
import com.lansator.siemprelisto.ui.fragment.ValidationTypeListener;

/**
 * Hosts ValidationTypeFragment in fragment_container and hands it the launching intent's extras
 * unchanged.
 */
public class CodeValidationActivity extends x implements ValidationTypeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_validation);
        if (h() != null) {
            h().a(true);
        }

        // A layout without the container gets no fragment.
        if (findViewById(R.id.fragment_container) != null) {
            // On recreation the existing fragment is restored, so adding a new one here would put
            // a second copy in the container.
            if (savedInstanceState != null) {
                return;
            }

            ValidationTypeFragment validationFragmentType = new ValidationTypeFragment();
            validationFragmentType.g(getIntent().getExtras());
            f().a().a(R.id.fragment_container, validationFragmentType).a();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            an.a(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
