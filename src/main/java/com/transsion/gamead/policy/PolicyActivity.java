/*
 * Shows the user privacy policy page in a WebView that fills the activity, records a privacy-read
 * event on creation, and finishes when the action bar's up button is pressed.
 */
package com.transsion.gamead.policy;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.gamead.AppConfig;
import com.transsion.gamead.logging.GadLog;

public class PolicyActivity extends Activity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GadLog.info("GAD_Info", "Create Policy Activity.");
    WebView webView = new WebView(this);
    this.setContentView(webView);

    ActionBar actionBar = this.getActionBar();
    // The action bar can be absent under some themes, so the up button is enabled only when one
    // exists.
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    setTitle("User Privacy Policy");
    webView.loadUrl("https://www.policy-host.example/static/h5sdk_policy/en.html");
    AppConfig.track("privacy", "read","","");
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      this.finish();
    }
    // The item still goes to the superclass after finish, so other items keep their default
    // handling.
    return super.onOptionsItemSelected(item);
  }
}
