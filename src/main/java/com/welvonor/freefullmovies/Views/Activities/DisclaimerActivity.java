/*
 * Shows a fixed disclaimer text under a toolbar. Both the toolbar arrow and the back key show a
 * loading dialog, then return to MainActivity through Utils.startPreviousActivity. The dialog sits
 * in a static field so the static hideLoading can dismiss it, and onDestroy calls hideLoading to
 * close it when the activity goes away.
 */
package com.welvonor.freefullmovies.Views.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvonor.freefullmovies.Presenters.AppUtils.Utils;
import com.welvonor.freefullmovies.R;

public class DisclaimerActivity extends AppCompatActivity {
    /**
     * Static, so one dialog reference is shared by every instance; showLoading replaces it and
     * hideLoading clears it after dismissing.
     */
    public static ProgressDialog dialog;
    private Toolbar mToolbar;
    private TextView disclaimerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        initViews();
        disclaimerText.setText("Disclaimer: \"All The Right's Gave In New Hindi Movies Application Is The Copyright Of Their Particular Proprietor And Their Respective Owner. We Don't Claim Right's On Any Documents Or File In This App\"");
    }

    private void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setTitle("Disclaimer");
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        disclaimerText = findViewById(R.id.disclaimerText);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(DisclaimerActivity.this);
                Utils.startPreviousActivity(DisclaimerActivity.this, MainActivity.class,
                        null, true);
            }
        });
    }

    public static void showLoading(Context context) {
        // The four-argument show makes the dialog indeterminate and not cancelable by the user,
        // with an empty title.
        dialog = ProgressDialog.show(context, "", "Loading. Please wait...", true);
    }

    public static void hideLoading(Context context) {
        // Does nothing when no dialog is held, so calling it twice, or without an earlier
        // showLoading, has no effect.
        if (dialog != null && context != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        showLoading(DisclaimerActivity.this);
        Utils.startPreviousActivity(DisclaimerActivity.this, MainActivity.class,
                null, true);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog shown by the back action before the activity's window is torn down.
        hideLoading(DisclaimerActivity.this);
        super.onDestroy();
    }
}
