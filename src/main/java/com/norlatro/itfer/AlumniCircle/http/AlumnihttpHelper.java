package com.norlatro.itfer.AlumniCircle.http;

import android.os.Handler;
import android.os.Looper;

import com.norlatro.itfer.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The alumni API through one Retrofit, whose callbacks run on the main thread.
 */
public class AlumnihttpHelper {

    private static httpService sService;

    public static synchronized httpService getInstance() {
        if (sService == null) {
            final Handler main = new Handler(Looper.getMainLooper());
            sService = new Retrofit.Builder()
                    .baseUrl(AppConfig.ALUMNI_API)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build()
                    .create(httpService.class);
        }
        return sService;
    }
}
