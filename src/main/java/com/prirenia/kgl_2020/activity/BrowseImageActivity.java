/*
 * Lets the user take a photo or pick one from the gallery, then uploads it with the member id from
 * the launching intent as a multipart request. onCreate reads member_id and opens the source
 * dialog. The chosen option starts an activity for result, and onActivityResult turns that result
 * into a file path in imagePath before calling uploadImage. Camera results arrive as a bitmap in
 * the extras and are first written as a JPEG into the cache directory. An upload whose JSON
 * process_status is YES moves on to MyTeamActivity and finishes this screen.
 */
package com.prirenia.kgl_2020.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.prirenia.kgl_2020.R;

import api.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class BrowseImageActivity extends FragmentActivity {

    /**
     * Request code for camera capture. Gallery picks use 1, and onActivityResult tells the two
     * apart by these values.
     */
    private int cameraRequestCode = 0 ;
    /**
     * Last resolved local path of the chosen image, overwritten by each result.
     */
    String imagePath = "";

    String selectedOption;
    File photoFile;
    Activity hostActivity;
    /**
     * Stays null when the activity is started without extras.
     */
    String memberId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        hostActivity = this;
        Bundle extras = getIntent().getExtras();
        memberId = extras == null ? null : extras.getString("member_id");
        showImageSourceDialog();
    }

    private void showImageSourceDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    selectedOption = "Take Photo";
                    launchCamera();
                } else if (items[item].equals("Choose from Gallery")) {
                    selectedOption = "Choose from Gallery";
                    launchGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                    // Cancel opens MyTeamActivity but does not finish this activity, so it remains
                    // on the back stack.
                    Intent intent = new Intent(BrowseImageActivity.this,MyTeamActivity.class);
                    startActivity(intent);

                }
            }
        });
        builder.show();
    }

    private void launchCamera() {
        // Without an output URI in the intent, the camera app returns only a small thumbnail
        // bitmap in the "data" extra, which onActivityResult reads.
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        hostActivity.startActivityForResult(cameraIntent, cameraRequestCode);
    }

    private void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        hostActivity.startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out, is ignored and nothing is
        // uploaded.
        if (resultCode==RESULT_OK) {
            if(requestCode ==1 && data!=null) {
                Uri selectedImage = data.getData();
                // Queries the MediaStore DATA column for the picked URI to get a file path,
                // reading only the first row of the cursor.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close();
                try {
                    uploadImage(imagePath,memberId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == cameraRequestCode) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Re-encodes the thumbnail as a JPEG at quality 90 in memory before writing it to
                // disk.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                // The current time in milliseconds names the file, so successive captures do not
                // overwrite one another in the cache directory.
                File mediaFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
                try {
                    mediaFile.createNewFile();
                    FileOutputStream fileOut = new FileOutputStream(mediaFile);
                    fileOut.write(bytes.toByteArray());
                    fileOut.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The path is set even if writing failed. In that case the file does not exist,
                // and uploadImage shows the "Please take a picture" toast instead of uploading.
                imagePath = mediaFile.toString();
                try {
                    uploadImage(imagePath, memberId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a progress dialog, then sends the file as the "selected_image" form part along with
     * the member id, or shows a toast if the file is missing. Every path through this method or
     * its callbacks dismisses the dialog.
     */
    public void uploadImage(String selectedImage,String memberId) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        ApiClient.withBaseUrl("https://server.example/KGPL/");
        photoFile = new File(selectedImage);
        if (photoFile.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), photoFile);
            MultipartBody.Part photoFileBody = MultipartBody.Part.createFormData("selected_image", photoFile.getName(), requestFile);
            RequestBody memberBody = RequestBody.create(MediaType.parse("multipart/form-data"), memberId);
            // enqueue runs the call asynchronously; the callback methods below receive the
            // outcome.
            ApiClient.withBaseUrl("https://server.example/KGPL/").upload(photoFileBody,memberBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String string_response = response.body().string();
                            JSONObject object = new JSONObject(string_response);
                            // getString throws if process_status is missing, and the catch below
                            // absorbs that like any other parse error.
                            String process_status = object.getString("process_status");
                            if (process_status.equals("YES")) {
                                Intent captainIntent = new Intent(BrowseImageActivity.this, MyTeamActivity.class);
                                startActivity(captainIntent);
                                // finish() marks the activity as finishing, so the failure toast
                                // block below is skipped after a successful upload.
                                finish();
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached for every response. An HTTP error, a status other than YES, or a
                    // parse failure leaves the activity running, so this branch dismisses the
                    // dialog and reports the failure.
                    if (!isFinishing()) {
                        progressDialog.dismiss();
                        Toast.makeText(BrowseImageActivity.this, "The photo could not be uploaded.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network-level failure the dialog is dismissed, but no toast is shown.
                    t.printStackTrace();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
        else {
            // The file is missing, for example because the camera bitmap could not be saved.
            progressDialog.dismiss();
            Toast.makeText(BrowseImageActivity.this, "Please take a picture",
                    Toast.LENGTH_LONG).show();
        }
    }

}
