/*
 * Shows one provider's details, received as a serialized intent extra, with tabs for benefits,
 * prizes and information, plus buttons to email, call, open the website, show branches on a map
 * and share the app. onCreate binds views, reads the provider, and sets up the toolbar, analytics
 * tracker and session before calling bindData. bindData fills the header, builds the tab adapter
 * and flattens the branches into parallel lists that clickOnMap later passes to MapActivity. The
 * click handlers record an analytics event and, when the session is in debug mode, hand a
 * DeviceMessage to a background thread that posts it through the REST API.
 */
package com.lansator.siemprelisto.ui.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.business.prefs.SessionStore;
import com.lansator.siemprelisto.dal.Environment2;
import com.lansator.siemprelisto.dal.model.Benefit;
import com.lansator.siemprelisto.dal.model.Branch;
import com.lansator.siemprelisto.dal.model.DeviceMessage;
import com.lansator.siemprelisto.dal.model.Provider;
import com.lansator.siemprelisto.dal.model.Remission;
import com.lansator.siemprelisto.dal.model.Session;
import com.lansator.siemprelisto.dal.rest.RestClientFactory;
import com.lansator.siemprelisto.dal.rest.SiempreListoAPI;
import com.lansator.siemprelisto.ui.adapter.FragmentTabsAdapter;
import com.lansator.siemprelisto.ui.fragment.BenefitsFragment;
import com.lansator.siemprelisto.ui.fragment.BusinessInformationFragment;
import com.lansator.siemprelisto.ui.fragment.RefreshingPrizesFragment;
import com.lansator.siemprelisto.util.AppUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

public class BusinessActivity extends AppCompatActivity {


    /**
     * ButterKnife.bind in onCreate fills these fields. They are package-private so the binder in
     * the same package can assign them directly.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.lbl_title)
    TextView txtTitle;
    @Bind(R.id.lbl_category)
    TextView txtCategory;
    @Bind(R.id.lbl_description)
    TextView txtTags;
    @Bind(R.id.icon)
    ImageView imgIcon;
    @Bind(R.id.background)
    ImageView imgBackground;

    /**
     * Read from the "provider" extra in onCreate. bindData and every click handler except invite
     * dereference it with no null check.
     */
    private Provider provider;
    /**
     * These are parallel lists: index i of each holds the name, phone, address, latitude and
     * longitude of the i-th branch. They are created only when the provider has at least one
     * branch and otherwise stay null.
     */
    private List<String> branches;
    private List<String> phones;
    private List<String> addresses;
    private List<Double> latitudes;
    private List<Double> longitudes;

    private Tracker tracker;

    /**
     * Loaded from SessionStore in onCreate and may be null, so handlers check it before reading
     * the debug flag. It is package-private because DiagnosticSender reads the user name from it.
     */
    Session session;

    /**
     * Tabs appear in a fixed order: benefits, then prizes, then information, and the first two are
     * added only when their lists are non-empty. For example, a provider with benefits but no
     * remissions gets two tabs, "Beneficios" and "Informacion". The information tab is always
     * added, so the adapter never ends up empty.
     */
    private void setupViewPager(ViewPager viewPager) {

        List<Benefit> listadoBeneficios = provider.getListadoBeneficios();
        List<Remission> listadoRemisiones = provider.getListadoRemisiones();

        FragmentTabsAdapter adapter = new FragmentTabsAdapter(getSupportFragmentManager());

        if (listadoBeneficios != null && !listadoBeneficios.isEmpty())
            adapter.addFragment(BenefitsFragment.newInstance(listadoBeneficios, true), "Beneficios");

        if (listadoRemisiones != null && !listadoRemisiones.isEmpty())
            adapter.addFragment(RefreshingPrizesFragment.newInstance(listadoRemisiones, true), "Premios");

        adapter.addFragment(BusinessInformationFragment.newInstance(provider), "Informacion");
        viewPager.setAdapter(adapter);
    }

    /**
     * The message is filled on the calling thread, because it needs the content resolver and the
     * runtime class's simple name. It is then passed to a new thread, which keeps the network
     * request off the UI thread; the result is never reported back.
     */
    private void sendDiagnosticAsync(final String action, final String message, final boolean successful) {

        final DeviceMessage deviceMessage = new DeviceMessage();
        deviceMessage.setDeviceId(Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID));
        deviceMessage.setDescription(BusinessActivity.this.getClass().getSimpleName());
        deviceMessage.setRequestContent(action);
        deviceMessage.setResponseContent(message);
        deviceMessage.setSuccessful(successful);

        new Thread(new DiagnosticSender(this, deviceMessage)).start();
    }

    /**
     * bindData needs provider set and the views bound, so onCreate calls it only after both.
     */
    private void bindData() {

        if (viewPager != null) {
            setupViewPager(viewPager);
        }

        // The tab layout is linked only after setupViewPager has set the adapter, so the tabs take
        // their titles from the fragments added there.
        if (viewPager != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        if (provider.getPathIconoProveedor() != null && provider.getIconoProveedor() != null) {

            String icon = provider.getPathIconoProveedor() + provider.getIconoProveedor();

            Glide.with(this)
                    .load(icon)
                    .crossFade()
                    .into(imgIcon);
        }

        // Only the first service supplies the background image and the tags; a provider may have
        // none.
        boolean hasService = provider.getListadoServicios() != null && !provider.getListadoServicios().isEmpty();
        if (hasService && provider.getListadoServicios().get(0).getPathFondoServicio() != null &&
                provider.getListadoServicios().get(0).getFondoServicio() != null) {

            String background = provider.getListadoServicios().get(0).getPathFondoServicio() + provider.getListadoServicios().get(0).getFondoServicio();

            Glide.with(this)
                    .load(background)
                    .crossFade()
                    .into(imgBackground);
        }

        txtTitle.setText(provider.getRazonSocial());
        txtCategory.setText(provider.getSectorRubroDescripcion());

        // The first service's categories are joined with " - ". For example, a service with
        // categories A, B and C gives the text "A - B - C". With no service or no categories, the
        // label is set to the empty string.
        String tags = "";
        int count;

        if (hasService && provider.getListadoServicios().get(0).getCategorias() != null &&
                !provider.getListadoServicios().get(0).getCategorias().isEmpty()) {

            List<String> categorias = provider.getListadoServicios().get(0).getCategorias();
            count = categorias.size();

            switch (count) {
                case 1:
                    tags = categorias.get(0);

                    break;
                case 2:
                    tags = categorias.get(0) + " - " + categorias.get(1);

                    break;
                case 3:
                    tags = categorias.get(0) + " - " + categorias.get(1) + " - " + categorias.get(2);

                    break;
                case 4:
                    tags = categorias.get(0) + " - " + categorias.get(1) + " - " + categorias.get(2) + " - " +
                            categorias.get(3);

                    break;
                case 5:
                    tags = categorias.get(0) + " - " + categorias.get(1) + " - " + categorias.get(2) + " - " +
                            categorias.get(3) + " - " + categorias.get(4);

                    break;
            }
        }

        txtTags.setText(tags);

        // The lists are rebuilt from scratch on each call, so repeated binding never appends
        // duplicate branches.
        if (provider.getSucursales() != null && !provider.getSucursales().isEmpty()) {

            List<Branch> sucursales = provider.getSucursales();
            branches = new ArrayList<>();
            phones = new ArrayList<>();
            addresses = new ArrayList<>();
            latitudes = new ArrayList<>();
            longitudes = new ArrayList<>();

            for (Branch branch : sucursales) {
                branches.add(branch.getName());
                phones.add(branch.getPhone());
                addresses.add(branch.getAddress());
                latitudes.add(branch.getLatitude());
                longitudes.add(branch.getLongitude());
            }
        }
    }

    /**
     * This does nothing when the provider has no email. Otherwise it builds a mailto URI with
     * Uri.fromParts, which encodes the address, and lets the user pick a mail app.
     */
    @OnClick(R.id.btn_email)
    public void clikOnEmail() {

        if (provider.getEmail() != null) {

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Directorio")
                    .setAction("click")
                    .setLabel("Email \u2013 " + provider.getRazonSocial())
                    .build());

            if (session != null && session.isDebugMode())
                sendDiagnosticAsync("Componiendo un correo electrónico", provider.getEmail(), true);

            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", provider.getEmail(), null));

            startActivity(Intent.createChooser(emailIntent, "Enviar correo"));
        }
    }

    @OnClick(R.id.btn_call)
    public void clickOnCall() {

        if (provider.getTelefono() != null) {

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Directorio")
                    .setAction("click")
                    .setLabel("Telefono \u2013 " + provider.getRazonSocial())
                    .build());

            if (session != null && session.isDebugMode())
                sendDiagnosticAsync("Llamando a la empresa", provider.getTelefono(), true);

            Intent call = new Intent(Intent.ACTION_DIAL);
            // Surrounding whitespace is trimmed from the number before the tel: URI is built.
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            call.setData(Uri.parse("tel:" + provider.getTelefono().trim()));
            startActivity(call);
        }
    }

    @OnClick(R.id.btn_website)
    public void clickOnWebsite() {

        if (provider.getWeb() != null) {

            // Unlike the other events, this label carries the web address rather than the company
            // name.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Directorio")
                    .setAction("click")
                    .setLabel("Website \u2013 " + provider.getWeb())
                    .build());

            if (session != null && session.isDebugMode())
                sendDiagnosticAsync("Accediendo al sitio Web", provider.getWeb(), true);

            String url = provider.getWeb();

            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_map)
    public void clickOnMap() {

        if (provider.getSucursales() != null) {

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Directorio")
                    .setAction("click")
                    .setLabel("Mapa \u2013 " + provider.getRazonSocial())
                    .build());

            // The casts to ArrayList hold because bindData creates these lists as ArrayList
            // instances, which lets putExtra store them as serializable extras under the keys
            // MapActivity reads.
            Intent map = new Intent(this, MapActivity.class);
            map.putExtra("Branch", (ArrayList<String>) branches);
            map.putExtra("Phone", (ArrayList<String>) phones);
            map.putExtra("Address", (ArrayList<String>) addresses);
            map.putExtra("Latitude", (ArrayList<Double>) latitudes);
            map.putExtra("Longitude", (ArrayList<Double>) longitudes);
            startActivity(map);
        }
    }

    @OnClick(R.id.btn_invite_friend)
    public void clickOnInvite() {

        // The shared text is a fixed prefix plus the store link from a string resource, and the
        // subject is two line breaks. Nothing about the current provider is included.
        String genericLink = getString(R.string.play_store_simple);
        String share = "\nConsultar en 100pre Listo: " + genericLink;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "\n\n");
        intent.putExtra(Intent.EXTRA_TEXT, share);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * After super finishes this screen, CompanyActivity is started, so back always leads there
     * regardless of which screen opened this one.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        startActivity(new Intent(BusinessActivity.this, CompanyActivity.class));
        finish();
    }

    /**
     * On create new activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // ButterKnife.bind must follow setContentView, because the views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        provider = (Provider) intent.getSerializableExtra("provider");

        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Obtain the shared Tracker instance.
        tracker = GoogleAnalytics.getInstance(getApplicationContext())
                .newTracker(Environment2.DEFAULT.getAnalyticsId());

        // The screen name is stored on the tracker, so the click events sent later carry it.
        tracker.setScreenName("Pantalla directorio empresa");

        session = new SessionStore(this).getSession();

        bindData();
    }

    /**
     * Create optional menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The search view is configured with the searchable info declared for this activity's own
        // component.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Selected op menu action option
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items handled here return true. Any other id falls through to the superclass, whose
        // answer is returned unchanged.
        boolean result = true;

        switch (item.getItemId()) {

            case R.id.action_profile:

                startActivity(new Intent(BusinessActivity.this, SettingsActivity.class));

                break;

            case R.id.action_activities:

                startActivity(new Intent(BusinessActivity.this, MyActivitiesActivity.class));
                break;

            case android.R.id.home:

                // Up navigation goes to this activity's declared parent instead of finishing the
                // activity, unlike the back button, which goes to CompanyActivity.
                NavUtils.navigateUpFromSameTask(this);

                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * It holds the activity until run completes. It is only started when session is non-null, so
     * reading the user name from it stays valid unless session is replaced while the thread runs.
     */
    static class DiagnosticSender implements Runnable {
        final BusinessActivity activity;
        final DeviceMessage deviceMessage;

        DiagnosticSender(BusinessActivity activity, DeviceMessage deviceMessage) {
            this.activity = activity;
            this.deviceMessage = deviceMessage;
        }

        @Override
        public void run() {
            // A new API client is created for every message, on the background thread, using the
            // default environment's base URL.
            SiempreListoAPI api = RestClientFactory.createService(
              SiempreListoAPI.class, Environment2.DEFAULT.getBaseUrl()
              );
            AppUtils.sendDiagnostic(api, this.activity.session.getUserName(), this.deviceMessage);
        }
    }
}
