/*
 * Saves a list of VehicleClass objects as one JSON array string under VEHICLE_CLASS_BACKUP_KEY and
 * reads it back as a typed list, through the string methods of PrefsStore.
 */
package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.VehicleClass;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VehicleClassCache extends PrefsStore {

    public VehicleClassCache(Context context) {
        super(context);
    }

    public List<VehicleClass> loadVehicleClasses(){
        String json = getString("VEHICLE_CLASS_BACKUP_KEY");
        Gson gson = new GsonBuilder().create();
        // The anonymous TypeToken subclass keeps the element type, which a plain List.class would
        // lose to erasure, so Gson builds VehicleClass objects.
        Type collectionType = new TypeToken<List<VehicleClass>>(){}.getType();
        return gson.fromJson(json, collectionType);
    }

    public void saveVehicleClasses(List<VehicleClass> classList){
        if(prefs == null){
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");
        }

        Gson gson = new GsonBuilder().create();
        // getAsJsonArray throws if classList is null, since Gson turns null into JsonNull.
        JsonArray fromVehicleClassList = gson.toJsonTree(classList).getAsJsonArray();

        putString("VEHICLE_CLASS_BACKUP_KEY", fromVehicleClassList.toString());
    }

}
