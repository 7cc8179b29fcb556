/*
 * A second Gson TypeToken subclass that also captures EnrollmentConfigAssetResponse as a runtime
 * type.
 */
package com.jalvivio.client.android.app.util;

import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.ViewModels.enrollment.EnrollmentConfigAssetResponse;

public class AppUtil$87 extends TypeToken<EnrollmentConfigAssetResponse> {
}
