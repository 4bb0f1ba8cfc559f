/*
 * Receives the app list from AppsListCallback as an ArrayList, or an error message.
 */
package app.net.api;

import java.util.ArrayList;

import zennorio.autotalkingnotification.notificationspeaker.entities.AppsResponsePojo;

public interface AppsListView {
    void onAppsLoaded(ArrayList<AppsResponsePojo> data);

    void onError(String msg);
}
