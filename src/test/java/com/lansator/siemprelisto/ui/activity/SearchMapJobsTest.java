/*
 * Tests search from the home screen, the three sort orders of its results, and an offer's branch
 * map, with location permission granted and refused. Location is set by granting both permissions
 * and giving the shadow location manager a last known GPS fix. The map is read through the
 * GoogleMap the fragment hands back. The nested Searchables shadow, registered in @Config, gives
 * the SearchView searchable info, so a submitted query starts SearchableActivity. Tests run on a
 * 360×1280 dp screen.
 */
package com.lansator.siemprelisto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.lansator.siemprelisto.Host;
import com.lansator.siemprelisto.R;
import com.lansator.siemprelisto.SignedIn;
import com.lansator.siemprelisto.business.log.LocationPermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Issue 10, jobs 9 and 10: search from the home screen with its sort orders, and the branch map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchMapJobsTest.Searchables.class, qualifiers = "w360dp-h1280dp")
public class SearchMapJobsTest {

    @Rule
    public final TestRule start = Host.newStart();

    @Test
    public void searchFromHomeSortsByPricePointsAndDistance() throws Exception {
        SignedIn.user("Ana", "Ruiz");
        Activity results = search(CategoryValidationJobsTest.home(), "EN"); // any case, any accents
        assertEquals(SearchableActivity.class, results.getClass());
        assertTrue(Host.texts(results).contains("Clínica Norte"));
        // By price, the brakes benefit comes first. Each sort reorders the same four titles, which
        // benefits() reads from the screen.
        shadowOf(results).clickMenuItem(R.id.menu_order_price);
        assertEquals("[Revisión de frenos gratis, 2x1 en capuchino, 20% en desayunos, 15% en consulta especializada]", benefits(results));
        shadowOf(results).clickMenuItem(R.id.menu_order_points);
        assertEquals("[Revisión de frenos gratis, 15% en consulta especializada, 20% en desayunos, 2x1 en capuchino]", benefits(results));
        grantLocation(4.7031, -74.0521); // beside Clínica Norte, then Café Andino Usaquén, then the workshop
        // The nearest sort uses the fix set just above. Without permission it changes nothing, as
        // a later test shows.
        shadowOf(results).clickMenuItem(R.id.menu_order_near);
        assertEquals("[15% en consulta especializada, 20% en desayunos, 2x1 en capuchino, Revisión de frenos gratis]", benefits(results));
    }

    @Test
    public void offerMapShowsTheUserAndTheBranchesFittedInView() throws Exception {
        SignedIn.user("Ana", "Ruiz");
        grantLocation(4.6100, -74.0800);
        PurchaseJobsTest.openOffer(501L).findViewById(R.id.layout_map).performClick();
        // The map screen is the activity the card's map row started.
        GoogleMap map = map(Host.follow());
        // The wait ends once the map has moved its camera at least once, after which markers and
        // bounds are read.
        Host.await(() -> !map.getCameraMoves().isEmpty());
        // Marker 0 is the user and marker 1 the branch.
        assertEquals("Usuario", map.getMarkers().get(0).getTitle());
        assertEquals("Tienda Hogar Centro", map.getMarkers().get(1).getTitle());
        assertEquals(-74.0817, map.getMarkers().get(1).getPosition().longitude, 1e-9);
        // The bounds span exactly the two pins: the user at 4.61 is the north edge, and the branch
        // at 4.6097 is the south edge.
        assertEquals(4.61, map.getCameraMoves().get(0).getBounds().northeast.latitude, 1e-9); // both pins in view
        assertEquals(4.6097, map.getCameraMoves().get(0).getBounds().southwest.latitude, 1e-9);
    }

    @Test
    public void withoutLocationPermissionMapAndNearestSortAskForItAndChangeNothing() throws Exception {
        SignedIn.user("Ana", "Ruiz");
        PurchaseJobsTest.openOffer(501L).findViewById(R.id.layout_map).performClick();
        Activity mapScreen = Host.follow();
        // Without permission there are no markers at all, not even the user's.
        assertEquals(0, map(mapScreen).getMarkers().size());
        assertTrue(java.util.Arrays.asList(shadowOf(mapScreen).getLastRequestedPermission().requestedPermissions).contains(android.Manifest.permission.ACCESS_FINE_LOCATION));

        Activity results = search(CategoryValidationJobsTest.home(), "desayuno");
        String before = Host.texts(results);
        shadowOf(results).clickMenuItem(R.id.menu_order_near);
        // The nearest sort asks with request code 0 and leaves the listing exactly as it was.
        assertEquals(0, shadowOf(results).getLastRequestedPermission().requestCode);
        assertEquals(before, Host.texts(results));
    }

    @Test
    public void theMapFillsOnceTheLocationItAskedForIsGranted() throws Exception {
        SignedIn.user("Ana", "Ruiz");
        PurchaseJobsTest.openOffer(501L).findViewById(R.id.layout_map).performClick();
        Activity mapScreen = Host.follow();
        // After granting, the permission result is delivered by hand with both grant codes 0
        // (PERMISSION_GRANTED), as the system would after its prompt. The map then adds the user's
        // marker.
        grantLocation(4.6100, -74.0800); // the user allows it in the system prompt
        ((MapActivity) mapScreen).onRequestPermissionsResult(0, LocationPermissions.locationPermissions, new int[] {0, 0});
        assertEquals("Usuario", map(mapScreen).getMarkers().get(0).getTitle());
    }

    /** Types the query into the home screen's search box and submits it, as a user does. */
    static Activity search(Activity home, String query) {
        // Tapping the search action expands its SearchView.
        home.findViewById(R.id.action_search).performClick();
        // Lets the options menu settle before its action view is read. setQuery with submit true
        // sends the query as the keyboard's search key does.
        Host.await(() -> true);
        ((SearchView) MenuItemCompat.getActionView(shadowOf(home).getOptionsMenu().findItem(R.id.action_search))).setQuery(query, true);
        return Host.follow();
    }

    static GoogleMap map(Activity mapScreen) {
        // The callback writes into the array. The map comes back only if getMapAsync calls back
        // before returning; otherwise this returns null.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) ((AppCompatActivity) mapScreen).getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        return shown[0];
    }

    /** Grants the location permissions and puts the device at the given place. */
    static void grantLocation(double latitude, double longitude) {
        // Both location permissions are granted to the whole application, so every screen sees
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The benefit titles that the search's benefits tab lists, top to bottom. */
    static String benefits(Activity results) {
        // Lets the re-sort finish before the screen texts are read.
        Host.await(() -> true);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (String line : Host.texts(results).split("\n")) {
            // Keeps lines naming one of the four benefits, each once, in screen order. A title
            // shown twice counts once.
            if (line.matches(".*(frenos|capuchino|desayunos|consulta).*") && !titles.contains(line)) titles.add(line);
        }
        return titles.toString();
    }

    /**
     * The host's search manager, as the platform's answers: an activity's searchable info is read
     * from the manifest meta-data of the activity that its android.app.default_searchable names
     * (Robolectric's own answers none, so a SearchView there would submit nowhere).
     */
    @Implements(android.app.SearchManager.class)
    public static class Searchables {
        @Implementation
        protected android.app.SearchableInfo getSearchableInfo(android.content.ComponentName component) throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            android.content.pm.PackageManager pm = context.getPackageManager();
            android.os.Bundle meta = pm.getActivityInfo(component, android.content.pm.PackageManager.GET_META_DATA).metaData;
            if (meta == null || meta.getString("android.app.default_searchable") == null) {
                meta = pm.getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            }
            String name = meta == null ? null : meta.getString("android.app.default_searchable");
            if (name == null) {
                return null;
            }
            android.content.pm.ActivityInfo searchable = pm.getActivityInfo(new android.content.ComponentName(context.getPackageName(),
                    name.startsWith(".") ? context.getPackageName() + name : name), android.content.pm.PackageManager.GET_META_DATA);
            // getActivityMetaData is a hidden static method of SearchableInfo, reached by
            // reflection. It builds the info from the named activity's meta-data.
            return ReflectionHelpers.callStaticMethod(android.app.SearchableInfo.class, "getActivityMetaData",
                    ClassParameter.from(Context.class, context), ClassParameter.from(android.content.pm.ActivityInfo.class, searchable),
                    ClassParameter.from(int.class, 0));
        }
    }
}
