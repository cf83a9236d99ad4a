/*
 * Lazily creates one httpService rooted at AppConfig.ALUMNI_API, whose bodies Gson converts, and
 * hands the same object to every caller.
 */
package com.norlatro.itfer.AlumniCircle.http;

import com.norlatro.itfer.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The alumni API through one Retrofit.
 */
public class AlumnihttpHelper {

    /**
     * Set once, by the first getInstance call, and kept for the life of the process.
     */
    private static httpService sService;

    public static synchronized httpService getInstance() {
        // Because getInstance is synchronized, two threads arriving first together still build
        // only one service.
        if (sService == null) {
            sService = new Retrofit.Builder()
                    .baseUrl(AppConfig.ALUMNI_API)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(httpService.class);
        }
        return sService;
    }
}
