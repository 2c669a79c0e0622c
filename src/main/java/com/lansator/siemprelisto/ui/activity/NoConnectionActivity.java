/*
 * Sets a fixed title and description, and checks the network only when the retry button is
 * pressed, never on a timer or a connectivity broadcast.
 */
package com.lansator.siemprelisto.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.util.NetworkChecker;

/**
 * Opened when a call fails for want of a network. It tells the user there is no connection;
 * retry closes it once a connection is back, so the screen beneath can be used again.
 */
public class NoConnectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connection);
        ((TextView) findViewById(R.id.lbl_title)).setText(R.string.no_cnx_title);
        ((TextView) findViewById(R.id.lbl_description)).setText(R.string.no_cnx_desc);
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });
    }

    /**
     * Still offline: the message stays and a toast repeats it.
     */
    void retry() {
        // A new NetworkChecker on the application context is made for each press. finish only
        // closes this screen, and nothing here reruns the call that failed.
        if (new NetworkChecker(getApplicationContext()).isConnected()) {
            finish();
        } else {
            Toast.makeText(this, R.string.no_cnx_desc, Toast.LENGTH_SHORT).show();
        }
    }
}
