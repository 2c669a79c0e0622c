/*
 * Writes a list of Line objects as one JSON array string under VEHICLE_LINE_BACKUP_KEY through
 * PrefsStore.putString.
 */
package com.lansator.siemprelisto.business.prefs;

import android.content.Context;

import com.lansator.siemprelisto.dal.model.Line;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.util.List;

public class VehicleLineCache extends PrefsStore {

    public VehicleLineCache(Context context) {
        super(context);
    }

    public void saveVehicleLines(List<Line> classList){
        if(prefs == null){
            throw new IllegalStateException("The SHARED PREFERENCE instance can not be null");
        }

        Gson gson = new GsonBuilder().create();
        // A null list becomes JsonNull in Gson, so getAsJsonArray throws before anything is
        // written.
        JsonArray fromVehicleClassList = gson.toJsonTree(classList).getAsJsonArray();

        putString("VEHICLE_LINE_BACKUP_KEY", fromVehicleClassList.toString());
    }

}
