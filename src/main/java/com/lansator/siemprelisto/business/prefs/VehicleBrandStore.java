package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.Brand;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * A SharedPreference wrapper for vehicle brand storage.
 */
public class VehicleBrandStore extends PrefsStore {

    /**
     * Constructor.
     * @param context The context.
     */
    public VehicleBrandStore(Context context) {
        super(context);
    }

    /**
     * Gets the saved vehicle brands.
     * @return The vehicle brands.
     */
    public List<Brand> getVehicleBrands() {
        String json = getString("VEHICLE_BRAND_BACKUP_KEY");
        // json is null until setVehicleBrands has run; the anonymous subclass keeps List<Brand>
        // past erasure.
        return new GsonBuilder().create().fromJson(json, new com.google.gson.reflect.TypeToken<List<Brand>>() {}.getType());
    }

    /**
     * Saves the vehicle brand snapshot.
     * @param brandList The snapshot.
     */
    public void setVehicleBrands(List<Brand> brandList) {
        if (prefs == null)
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");

        // Replaces the whole brand list under the key getVehicleBrands reads; nothing is merged.
        putString("VEHICLE_BRAND_BACKUP_KEY", new GsonBuilder().create().toJsonTree(brandList).getAsJsonArray().toString());
    }
}
