package api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit client for the backend's photo upload: a player's photo (part selected_image) and the member's id. Its
 * answers come on the main thread, where the screen that calls it shows them.
 */
public class ApiClient {

    public interface Service {
        @Multipart
        @POST("ws_update_participant_image.php")
        Call<ResponseBody> upload(@Part MultipartBody.Part selectedImage, @Part("member_id") RequestBody memberId);
    }

    public static Service withBaseUrl(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build().create(Service.class);
    }
}
