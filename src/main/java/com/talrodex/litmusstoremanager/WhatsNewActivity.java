/*
 * Shows a fixed text screen under its own toolbar with an up arrow. Tapping that arrow just
 * finishes the activity, so the user returns to whichever screen started it rather than to a
 * declared parent.
 */
package com.talrodex.litmusstoremanager;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Lists what is new in this version (R.string.whats_new_text). AccountSelectActivity marks the
 * version as seen before starting it.
 */
public class WhatsNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
        Toolbar toolbar = findViewById(R.id.whats_new_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because the toolbar was installed as the
        // action bar on the previous line.
        getSupportActionBar().setTitle(R.string.whats_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
