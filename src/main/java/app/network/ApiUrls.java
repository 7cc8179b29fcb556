/*
 * Holds base endpoint strings that are computed once, when the class loads; the API and APM hosts
 * come from DomainConfig when set and otherwise from fixed default hosts, while the monitoring URL
 * is constant.
 */
package app.network;

import android.support.v4.media.session.a_2;
import app.config2.DomainConfig;

public abstract class ApiUrls {
    public static final String apiUrl = a_2.r(DomainConfig.instabugDomain != null ? DomainConfig.instabugDomain : "api.instabug.com", "/api/sdk/v3", new StringBuilder("https://"));
    public static final String monitoringUrl = "https://monitoring.instabug.com/api/sdk/v3";
    public static final String apmUrl = a_2.r(DomainConfig.apmDomain != null ? DomainConfig.apmDomain : "api-apm.instabug.com", "/api/sdk/v3", new StringBuilder("https://"));
}
