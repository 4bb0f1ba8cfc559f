/*
 * Receives the outcome of an ad configuration request: the parsed data or an error message.
 */
package app.mvp.adconfig;

import zennorio.autotalkingnotification.notificationspeaker.entities.AdCinfigPojo;

public interface AdConfigView {
    void onAdConfig(AdCinfigPojo data);

    void onError(String msg);
}
