/*
 * Retrofit endpoint that fetches one book by numeric id and returns the raw response body without
 * decoding it.
 */
package com.selrero.base.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BookService {
    @GET("book/{id}")
    Call<ResponseBody> getBook(@Path("id") int id);
}
