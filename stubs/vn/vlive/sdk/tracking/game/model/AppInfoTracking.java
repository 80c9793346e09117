// Stand-in for the maker's tracking library (vn.vlive.sdk.tracking.game), which is not served.
package vn.vlive.sdk.tracking.game.model;

public class AppInfoTracking {
    private String appClientId;
    private String appId;
    private String appName;
    private String appCode;
    private String appPackage;
    private String appVersion;
    private String appSdkVersion;
    private String appStoreId;

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppSdkVersion(String appSdkVersion) {
        this.appSdkVersion = appSdkVersion;
    }

    public void setAppStoreId(String appStoreId) {
        this.appStoreId = appStoreId;
    }

    @Override
    public String toString() {
        return appName + " " + appPackage + " " + appVersion + " (sdk " + appSdkVersion + ", app " + appId + "/" + appCode + ", client " + appClientId + ", store " + appStoreId + ")";
    }
}
