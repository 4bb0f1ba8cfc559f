// Stand-in for the AppLovin SDK (an ad service these machines lack).
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
