// Stand-in for the AppLovin SDK (an ad service these machines lack).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
