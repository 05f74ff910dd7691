/*
 * Retrofit endpoint that fetches a ResponseUrl from the server by GET.
 */
package sa.com.dorberex.biomapp.remote;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {

    @GET("/dummy.get.php")
    Call<ResponseUrl> getUrl();

}
