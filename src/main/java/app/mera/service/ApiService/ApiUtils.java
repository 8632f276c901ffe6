/*
 * Builds a new Retrofit client for APIService on every call and reads BASE_URL at that moment, so
 * a change to BASE_URL applies only to later calls.
 */
package app.mera.service.ApiService;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    /** The API server's address; the system property "mera.api.url" overrides it. */
    public static String BASE_URL = System.getProperty("mera.api.url", "http://127.0.0.1:8080/");

    /** Callbacks run on the main thread, which Retrofit does by itself only on Dalvik. */
    public static APIService GetAPIService() {
        // Retrofit rejects a base URL that does not end in "/"; the lenient Gson also accepts
        // slightly malformed JSON.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(APIService.class);
    }
}
