package com.seltarel.light2345.baseservice.download;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads a file by its full url.
 */
public interface DownloadApiService {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
