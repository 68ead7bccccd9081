/*
 * Sorts a list of AppInfo in place: ascending label order for SORT_NAME, or reverse string order
 * of the install date for SORT_INSTALL. Any other type leaves the list untouched.
 */
package com.ixnoto.studio.gameboosterultra.app;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.ixnoto.studio.gameboosterultra.app.AppConstants.SORT_INSTALL;
import static com.ixnoto.studio.gameboosterultra.app.AppConstants.SORT_NAME;

public class AppSorter {
    /**
     * type must be non-null because equals is called on it, and the labels or install dates
     * compared must also be non-null.
     */
    public static void sortApps(String type, final List<AppInfo> list){
        if (type.equals(SORT_NAME)){
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByName((AppInfo)o, (AppInfo)t1);
                }
                public int compareByName(AppInfo a, AppInfo b){
                    // String.compareTo is case-sensitive, so upper-case letters sort before
                    // lower-case ones; for example "Zed" comes before "apple".
                    return a.getLabel().compareTo(b.getLabel());
                }

            });
        }else if (type.equals(SORT_INSTALL)){
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByInstallDate((AppInfo)o, (AppInfo)t1);
                }
                // Descending order of the install date text
                public int compareByInstallDate(AppInfo a, AppInfo b){
                    return b.getInstallDate().compareTo(a.getInstallDate());
                }
            });
        }
    }
}
