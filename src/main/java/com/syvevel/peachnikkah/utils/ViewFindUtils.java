package com.syvevel.peachnikkah.utils;

import android.view.View;

public class ViewFindUtils {

    /**
     * Looks the id up under the given view, as findViewById does.
     */
    public static View find(View view, int id) {
        return view.findViewById(id);
    }
}
