/*
 * Shows one help page in a WebView, chosen by the HelpType passed in the launching intent.
 * onCreate inflates the layout, builds the action bar, applies the locale and configures the
 * WebView; loadView then picks the page URL and title for the type, or finishes the activity when
 * no type is given. When the page's SSL certificate fails, the handler is kept and a dialog is
 * shown, and onActivityResult later proceeds with or cancels the load according to the dialog's
 * result code.
 */
package lt.taldetec.bananacar;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lt.taldetec.bananacar.databinding.ActivityHelpBinding;
import lt.taldetec.bananacar.helpers.ActionBarDecorator;
import lt.taldetec.bananacar.helpers.Common;

public class HelpActivity extends BaseActivity {

  /**
   * Passed as the request code for the SSL warning dialog; onActivityResult does not compare it.
   */
  private static final int RESULT_INFO = 0;

  /**
   * loadView casts this extra to HelpType, so callers must put a HelpType value under this key.
   */
  public static final String EXTRA_HELP_TYPE = "lt.taldetec.bananacar.help_type";

  private ActivityHelpBinding binding;

  public enum HelpType
  {
    RULES,
    FAQ,
    PRIVACY,
    TERMS,
    CONTACTS
  }

  private ActionBarDecorator actionBar;

  /**
   * Null until the first SSL error; holds the paused load so onActivityResult can resume or cancel
   * it.
   */
  private SslErrorHandler sslErrorHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityHelpBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    actionBar = new ActionBarDecorator(this, ActionBarDecorator.Type.INNER);
    setLocale(this);
    setupWebView();
    loadView();
  }

  private void setupWebView(){
    // Keeps followed links inside this WebView; loadView installs its own client afterwards when a
    // help type is present, replacing this one.
    binding.webView.setWebViewClient(new CargoBrowser());
    binding.webView.getSettings().setLoadsImagesAutomatically(true);
    binding.webView.getSettings().setJavaScriptEnabled(true);
    binding.webView.getSettings().setDisplayZoomControls(true);
    binding.webView.getSettings().setSupportZoom(true);
    binding.webView.getSettings().setBuiltInZoomControls(true);
    // Wide viewport plus overview mode starts the page zoomed out to the screen width, and the
    // zoom settings let the user zoom back in.
    binding.webView.getSettings().setUseWideViewPort(true);
    binding.webView.getSettings().setLoadWithOverviewMode(true);
  }

  private void loadView(){
    // Null when the intent carries no help type, which leads to the finish() in the else branch.
    HelpType passedEnumType = (HelpType) getIntent().getSerializableExtra(EXTRA_HELP_TYPE);

    if (passedEnumType != null) {
      // This client overrides only SSL error handling and replaces the CargoBrowser set in
      // setupWebView.
      binding.webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
          // The load stays paused because the handler is neither proceeded nor cancelled here; the
          // decision waits for the dialog result.
          sslErrorHandler = handler;
          Common.textInfoDialog(HelpActivity.this, HelpActivity.this.getString(R.string.ssl_certificate_invalid), RESULT_INFO);
        }
      });

      // Builds the language query; with a parameter name lang and web language en it becomes
      // ?lang=en, and the non-UA branches below append &raw=1.
      String attach = "?" + getString(R.string.option_menu_lang_attach) + "=" + getUserLang().getWebLang();

      switch (passedEnumType) {
        case RULES:
          // Ukrainian users get fixed per-language URLs with no query; every other language uses
          // the shared URL plus the language query.
          if (getUserLang().equals(BaseActivity.UserLang.UA)) {
            binding.webView.loadUrl(getString(R.string.option_menu_link_terms_ua));
          }else {
            // Unlike the other cases, the language is formatted into the resource string instead
            // of being appended as a query.
            String url = getString(R.string.option_menu_link_terms, getUserLang().getWebLang());
            binding.webView.loadUrl(url);
          }
          actionBar.setTitle(getString(R.string.option_menu_rules));
          break;
        case TERMS:
          if (getUserLang().equals(BaseActivity.UserLang.UA)) {
            binding.webView.loadUrl(getString(R.string.option_menu_link_rules_ua));
          }else {
            binding.webView.loadUrl(getString(R.string.option_menu_link_rules)+attach+"&raw=1");
          }
          actionBar.setTitle(getString(R.string.option_menu_terms));
          break;
        case CONTACTS:
          if (getUserLang().equals(BaseActivity.UserLang.UA)) {
            binding.webView.loadUrl(getString(R.string.option_menu_link_contacts_ua));
          }else {
            binding.webView.loadUrl(getString(R.string.option_menu_link_contacts)+attach+"&raw=1");
          }
          actionBar.setTitle(getString(R.string.option_menu_contacts));
          break;
        case FAQ:
          if (getUserLang().equals(BaseActivity.UserLang.UA)) {
            binding.webView.loadUrl(getString(R.string.option_menu_link_faq_ua));
          }else {
            binding.webView.loadUrl(getString(R.string.option_menu_link_faq)+attach+"&raw=1");
          }
          actionBar.setTitle(getString(R.string.option_menu_faq));
          break;
        case PRIVACY:
          if (getUserLang().equals(BaseActivity.UserLang.UA)) {
            binding.webView.loadUrl(getString(R.string.option_menu_link_privacy_ua));
          }else {
            binding.webView.loadUrl(getString(R.string.option_menu_link_privacy)+attach+"&raw=1");
          }
          actionBar.setTitle(getString(R.string.option_menu_privacy));
          break;
        default:
          finish();
          break;
      }

    }else{
      finish();
    }
  }

  private class CargoBrowser extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Loads every link in this same view; returning true tells the WebView the app has handled
      // the navigation.
      view.loadUrl(url);
      return true;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any OK result, whatever the request code, lets the page load past the certificate error; any
    // other result cancels it and closes the activity.
    if (resultCode == RESULT_OK) {
      sslErrorHandler.proceed();
    } else {
      sslErrorHandler.cancel();
      finish();
    }
  }

}
