package com.lansator.siemprelisto.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.DocumentTypeStore;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.CityInfo;
import com.lansator.siemprelisto.dal.model.DocumentType;
import com.lansator.siemprelisto.dal.model.Insurer;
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

/**
 * SOAT flow with three tabs for the insurer passed in the "provider" extra. Startup loads the
 * insurer's cities. Once they arrive, it shows delivery info and fetches document types if none
 * are stored.
 */
public class SOATActivity extends AppCompatActivity implements
    DialogInterface.OnDismissListener {
  final String logTag = this.getClass().getSimpleName();
  @Bind(R.id.toolbar)  Toolbar mToolbar;
  @Bind(R.id.view_pager)  ViewPager viewPager;
  @Bind(R.id.lbl_title)  TextView txtTitle;
  @Bind(R.id.lbl_qty)  TextView tvPoints;
  @Bind(R.id.icon) ImageView ivIcon;
  private Insurer provider;
  private Session userSession;
  List<CityInfo> cities;

  /**
   * The tab order must stay quote, buy, pay, because onKeyDown maps back presses by the indices 1
   * and 2.
   */
  private void setupViewPager(ViewPager viewPager) {
    FragmentTabsAdapter adapter = new FragmentTabsAdapter(this.getSupportFragmentManager());
    // All three fragments receive the same insurer.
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
    if (viewPager != null) tabLayout.setupWithViewPager(viewPager);
    txtTitle.setText(getString(R.string.soat));
    tvPoints.setText(String.valueOf(provider.getPuntos()));
  }

  private void fetchProviderCities() {
    final ProgressDialog dialog = new ProgressDialog(this);
    dialog.setMessage("Buscando ciudades habilitadas");
    dialog.show();
    SiempreListoAPI api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class,
        Environment2.DEFAULT.getBaseUrl(), userSession.getToken());
    api.getProviderCities(provider.getCodigoAseguradora(), provider.getIdProveedor(), new SOATActivity$1(this, dialog));
  }

  /**
   * Document types are cached in DocumentTypeStore. The request is made only when the store
   * returns null or an empty list, and SOATActivity$2 fills the store.
   */
  private void loadDocumentTypes() {
    DocumentTypeStore documentTypeStore = new DocumentTypeStore(this);
    List<DocumentType> documentTypes = documentTypeStore.getDocumentTypes();
    if (documentTypes == null || documentTypes.isEmpty()) {
      SiempreListoAPI api = RestClientFactory.createAuthorizedService(SiempreListoAPI.class,
          Environment2.DEFAULT.getBaseUrl(), userSession.getToken());
      api.getContactDocumentTypes(provider.getCodigoAseguradora(), new SOATActivity$2(this));
    }
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {}

  // Back on a later tab returns to the previous tab instead of leaving the screen.
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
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
    // Leaving this screen always opens CompanyActivity next.
    super.onBackPressed();
    startActivity(new Intent(this, CompanyActivity.class));
    finish();
  }

  /**
   * This is called only from the city callback after the cities are stored. Document types are
   * therefore requested only after a successful city load.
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
    // The provider extra must be present, because initViews and both requests dereference it.
    provider = (Insurer) intent.getSerializableExtra("provider");
    GoogleAnalytics analytics = GoogleAnalytics.getInstance(getApplicationContext());
    analytics.newTracker(Environment2.DEFAULT.getAnalyticsId())
        .setScreenName("Pantalla directorio empresa");
    // The session must be read before fetchProviderCities, which sends its token.
    userSession = new SessionStore(this).getSession();
    // The request is asynchronous, so initViews runs right away without waiting for the cities.
    fetchProviderCities();
    initViews();
  }
}
