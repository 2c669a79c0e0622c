/*
 * Shows the SOAT screen for one insurer passed in the intent. onCreate reads the provider and
 * session, sends the provider-cities request and builds the header and three tabs.
 * ProviderCitiesCallback stores the returned cities on the activity and calls showRequestInfo.
 * showRequestInfo shows an info card and calls loadDocumentTypes, so document types are requested
 * only after a successful cities response. DocumentTypesCallback writes the fetched types into
 * DocumentTypeStore. provider and userSession must be set before fetchProviderCities runs, and
 * onCreate assigns them first.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.log.AppLogger;
import com.lansator.siemprelisto.business.prefs.DocumentTypeStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.CityInfo;
import com.lansator.siemprelisto.dal.model.DocumentType;
import com.lansator.siemprelisto.dal.model.Insurer;
import com.lansator.siemprelisto.dal.model.ResponseStatus;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.adapter.FragmentTabsAdapter;
import com.lansator.siemprelisto.ui.fragment.SOATInsurancePolicyFragment;
import com.lansator.siemprelisto.ui.fragment.SOATPaymentFragment;
import com.lansator.siemprelisto.ui.fragment.SOATQuoteFragment;
import com.lansator.siemprelisto.util.AppUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SOATActivity extends AppCompatActivity implements
    DialogInterface.OnDismissListener {
  /**
   * This is the simple class name, used as the AppLogger tag by both callbacks.
   */
  final String logTag = this.getClass().getSimpleName();
  @Bind(R.id.toolbar)  Toolbar mToolbar;
  @Bind(R.id.view_pager)  ViewPager viewPager;
  @Bind(R.id.lbl_title)  TextView txtTitle;
  @Bind(R.id.lbl_qty)  TextView tvPoints;
  @Bind(R.id.icon) ImageView ivIcon;
  private Insurer provider;
  private Session userSession;
  /**
   * Package-visible so ProviderCitiesCallback can assign it. It stays null until that request
   * succeeds.
   */
  List<CityInfo> cities;

  /**
   * The order of addFragment calls fixes the page indexes that onKeyDown relies on: 0 is quote, 1
   * is purchase and 2 is pay. All three fragments get the same provider.
   */
  private void setupViewPager(ViewPager viewPager) {
    FragmentTabsAdapter adapter = new FragmentTabsAdapter(this.getSupportFragmentManager());
    adapter.addFragment(SOATQuoteFragment.newInstance(provider), "Cotiza");
    adapter.addFragment(SOATInsurancePolicyFragment.newInstance(provider), "Compra");
    adapter.addFragment(SOATPaymentFragment.newInstance(provider), "Paga");
    viewPager.setAdapter(adapter);
  }

  private void initViews() {
    Glide.with(this)
        .load(provider.getImagen())
        .crossFade()
        .into(ivIcon);
    if (viewPager != null) setupViewPager(viewPager);
    TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    // setupWithViewPager takes its tabs from the pager's adapter, so it runs after setupViewPager
    // has set that adapter.
    if (viewPager != null) tabLayout.setupWithViewPager(viewPager);
    txtTitle.setText(getString(R.string.soat));
    tvPoints.setText(String.valueOf(provider.getPuntos()));
  }

  private void fetchProviderCities() {
    // The dialog is passed to the callback, which dismisses it on both success and failure.
    final ProgressDialog dialog = new ProgressDialog(this);
    dialog.setMessage("Buscando ciudades habilitadas");
    dialog.show();
    // An authorized service needs userSession, which onCreate loads just before this call.
    SiempreListoAPI api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class,
        Environment2.DEFAULT.getBaseUrl(), userSession.getToken());
    api.getProviderCities(provider.getCodigoAseguradora(), provider.getIdProveedor(), new ProviderCitiesCallback(this, dialog));
  }

  /**
   * Document types are cached in DocumentTypeStore. The request is made only when the store
   * returns null or an empty list, and DocumentTypesCallback fills the store.
   */
  private void loadDocumentTypes() {
    DocumentTypeStore documentTypeStore = new DocumentTypeStore(this);
    List<DocumentType> documentTypes = documentTypeStore.getDocumentTypes();
    // A stored list of length zero counts as missing. If an empty server reply was saved earlier,
    // each call here sends the request again.
    if (documentTypes == null || documentTypes.isEmpty()) {
      SiempreListoAPI api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class,
          Environment2.DEFAULT.getBaseUrl(), userSession.getToken());
      api.getContactDocumentTypes(provider.getCodigoAseguradora(), new DocumentTypesCallback(this));
    }
  }

  /**
   * Does nothing when a dialog this listener is attached to closes.
   */
  @Override
  public void onDismiss(final DialogInterface dialog) {}

  // Back on a later tab returns to the previous tab instead of leaving the screen.
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Example: on page 2 Back moves to page 1, and on page 1 it moves to page 0. On page 0 the
    // event goes to super.onKeyDown.
    if (keyCode == KeyEvent.KEYCODE_BACK && viewPager.getCurrentItem() == 1) {
      viewPager.setCurrentItem(0, true);
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_BACK && viewPager.getCurrentItem() == 2) {
      viewPager.setCurrentItem(1, true);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // After the default back handling, CompanyActivity is opened explicitly instead of returning
    // to whatever lies below in the stack.
    super.onBackPressed();
    startActivity(new Intent(this, CompanyActivity.class));
    finish();
  }

  /**
   * Only the cities callback calls this, so the document-type request follows a successful cities
   * response.
   */
  final void showRequestInfo() {
    AppUtils.showInfoCard(this, "Envíos", "¡Hola! Ahora podrás solicitar tu SOAT, recibirlo y " +
            "pagarlo contraentrega. Ten en cuenta que lo recibirás el día hábil después de realizar tu " +
            "solicitud de Lunes a Sábado, NO festivos, entre 2:00 PM y 7:30 PM, a una dirección de entrega " +
            "en Bogotá, por ahora no se realizan entregas a municipios aledaños.",
        "", this);
    loadDocumentTypes();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_card_soat);
    ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    Intent intent = getIntent();
    // The provider must arrive as a Serializable extra under "provider". fetchProviderCities and
    // initViews both dereference it.
    provider = (Insurer) intent.getSerializableExtra("provider");
    GoogleAnalytics analytics = GoogleAnalytics.getInstance(getApplicationContext());
    // Each creation of the activity builds a new tracker and sets its screen name.
    analytics.newTracker(Environment2.DEFAULT.getAnalyticsId())
        .setScreenName("Pantalla directorio empresa");
    userSession = new SessionStore(this).getSession();
    // The cities request goes out before the views are built. Its callback runs later, after
    // initViews has filled the header and tabs.
    fetchProviderCities();
    initViews();
  }

  static class ProviderCitiesCallback implements Callback<List<CityInfo>> {
    final SOATActivity activity;
    final ProgressDialog dialog;

    ProviderCitiesCallback(final SOATActivity activity, final ProgressDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
    }

    /**
     * The dialog is closed before storing the list. The info card then appears over the finished
     * screen.
     */
    public void handleCities(final List<CityInfo> cities, final Response response) {
      if (this.dialog.isShowing()) {
        this.dialog.dismiss();
      }
      this.activity.cities = cities;
      this.activity.showRequestInfo();
    }

    @Override
    public void failure(final RetrofitError error) {
      // The full stack trace is logged before the dialog closes and the user is told.
      AppLogger.INSTANCE.write(this.activity.logTag, "Error trying to recover provider cities. " + Log.getStackTraceString(error));
      if (this.dialog.isShowing()) {
        this.dialog.dismiss();
      }
      if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
        final Intent intent = new Intent(this.activity, NoConnectionActivity.class);
        this.activity.startActivity(intent);
      }
      else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
        final ResponseStatus status = (ResponseStatus)error.getBodyAs(ResponseStatus.class);
        if (status != null && status.getStatus() != null && "warning".equals(status.getStatus())) {
          Toast.makeText(this.activity, status.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }
      else {
        Toast.makeText(this.activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void success(final List<CityInfo> cities, final Response response) {
      this.handleCities(cities, response);
    }
  }

  static class DocumentTypesCallback implements Callback<List<DocumentType>> {
    final SOATActivity activity;

    DocumentTypesCallback(final SOATActivity activity) {
      this.activity = activity;
    }

    public void handleDocumentTypes(final List<DocumentType> mDocumentTypes, final Response response) {
      // Each response replaces the stored list, which loadDocumentTypes reads on its next call.
      final DocumentTypeStore documentTypeStore = new DocumentTypeStore(this.activity);
      documentTypeStore.setDocumentTypes(mDocumentTypes);
    }

    @Override
    public void failure(final RetrofitError error) {
      AppLogger.INSTANCE.write(this.activity.logTag, "Error trying to quote insurance. " + Log.getStackTraceString(error));
      if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
        final Intent intent = new Intent(this.activity, NoConnectionActivity.class);
        this.activity.startActivity(intent);
      }
      else if (AppUtils.errorStatus(error) instanceof ResponseStatus) {
        // A null body or a non-warning status shows the insurance_error message.
        final ResponseStatus status = (ResponseStatus)error.getBodyAs(ResponseStatus.class);
        if (status != null && status.getStatus() != null && "warning".equals(status.getStatus())) {
          Toast.makeText(this.activity, status.getMessage(), Toast.LENGTH_SHORT).show();
        }
        else {
          Toast.makeText(this.activity, R.string.insurance_error, Toast.LENGTH_SHORT).show();
        }
      }
      else {
        Toast.makeText(this.activity, R.string.error_on_server, Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void success(final List<DocumentType> documentTypes, final Response response) {
      // The result is handled entirely in handleDocumentTypes.
      this.handleDocumentTypes(documentTypes, response);
    }
  }
}
