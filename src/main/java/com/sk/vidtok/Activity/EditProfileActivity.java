/*
 * Shows the profile editor and uploads the name, username, bio and an optional photo. Each text
 * row opens EditDataActivity, which restarts this activity with "namofdata"/"value" extras.
 * onCreate writes that value into AppPrefs and redraws from the session, so AppPrefs is the state
 * shared between the screens. A photo comes from the camera or the gallery, with its path kept in
 * the static imagePath and in the session. The isIfChange flag is set by the edit paths and
 * decides whether Done uploads through saveProfile or just closes.
 */
package com.sk.vidtok.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.bumptech.glide.Glide;

import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;
import app.client.core.util.PathUtils;
import app.util.ProgressUtils;
import app.util.StoragePermission;

import com.airbnb.lottie.LottieAnimationView;
import com.sk.vidtok.Videoediting.Video_Recording.GalleryVideos.GalleryVideos_A;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView closeView;
    public CircleImageView photoView, backgroundVideoView;
    public RelativeLayout nameLayout, userNameLayout, bioLayout;

    public TextView nameText, userNameText, bioText, linkText, doneView;


    /**
     * These are static, so they survive the recreation caused by CLEAR_TOP restarts. imagePath is
     * not reset in onCreate, so the chosen photo path is still there for saveProfile after
     * EditDataActivity brings this screen back.
     */
    public static String fieldName = "", fieldValue = "", videoPath = "", imagePath = "";

    public Context context;
    public AppPrefs session;
    public LottieAnimationView progressView;
    /**
     * Holds the choice made in the photo dialog, so that onRequestPermissionsResult can resume it
     * after a grant.
     */
    public String pendingAction;
    /**
     * onActivityResult uses these request codes to tell a camera capture from a gallery pick.
     */
    public int captureRequestCode = 101;
    public int libraryRequestCode = 102;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == libraryRequestCode) {
                handleImageResult(data);
            } else if (requestCode == captureRequestCode) {
                // The camera wrote into the file that createImageFile made before launch, so
                // imagePath already names the photo and data is not read.
                session.setImgpath(imagePath);
                session.setUploadImg(imagePath + "");
                session.setIfChange(true);

                Glide.with(this).load(session.getImgpath()).into(photoView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgClose)
            finish();

        // Done uploads only when something was edited and the device is online; with no edits it
        // simply closes. The else-if chain below belongs to this outer txtDone test.
        if (view.getId() == R.id.txtDone)
            if (session.isIfChange()) {
                if (NetworkUtils.isConnected(context))
                    saveProfile();
                else
                    showNoInternetPopup();
            } else
                finish();
        else if (view.getId() == R.id.img_change_photo) {
            showPhotoChooser();
        } else if (view.getId() == R.id.rl_name) {
            // Each field row opens EditDataActivity with its label. The edited value comes back
            // through a restart of this activity, which onCreate handles.
            Intent intent = new Intent(this, EditDataActivity.class);
            intent.putExtra("name", "Name");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_UserName) {
            Intent intent = new Intent(this, EditDataActivity.class);
            intent.putExtra("name", "UserName");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_bio) {
            Intent intent = new Intent(this, EditDataActivity.class);
            intent.putExtra("name", "Bio");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (view.getId() == R.id.img_bg_video) {
            // onCreate reads a "video_path" extra whenever this screen is started with one.
            Intent intent = new Intent(this, GalleryVideos_A.class);
            intent.putExtra("isProfileVideo", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        context = this;
        session = new AppPrefs(context);

        closeView = findViewById(R.id.imgClose);
        photoView = findViewById(R.id.img_change_photo);
        backgroundVideoView = findViewById(R.id.img_bg_video);
        nameLayout = findViewById(R.id.rl_name);
        userNameLayout = findViewById(R.id.rl_UserName);
        bioLayout = findViewById(R.id.rl_bio);
        nameText = findViewById(R.id.txtName);
        userNameText = findViewById(R.id.txtUserName);
        bioText = findViewById(R.id.txtbio);
        progressView = findViewById(R.id.progressBarL);
        doneView = findViewById(R.id.txtDone);
        ProgressUtils.init(context, progressView);
        linkText = findViewById(R.id.txtLink);


        // These extras are set only on a restart from the field editor. On a first open they are
        // null, and the else branch just shows the session values.
        fieldName = getIntent().getStringExtra("namofdata");
        fieldValue = getIntent().getStringExtra("value");
        videoPath = getIntent().getStringExtra("video_path");

        linkText.setText("shortclips.example/@" + session.getUsername());

        // A supplied video path counts as an edit, so Done will upload.
        if (videoPath != null) {
            session.setEditVideo(videoPath);
            session.setIfChange(true);

        }

        if (fieldName != null) {

            // Example: returning from the Bio editor with "hello" gives fieldName "Bio" and
            // fieldValue "hello". Only session.setBio("hello") runs, and the other two fields keep
            // their stored values.
            if (fieldName.contentEquals("Name"))
                session.setName(fieldValue);
            else if (fieldName.contentEquals("UserName"))
                session.setUsername(fieldValue);
            else if (fieldName.contentEquals("Bio")) {
                session.setBio(fieldValue);
            }
            nameText.setText(session.getName());
            userNameText.setText(session.getUsername());
            bioText.setText(session.getBio());


            // An empty stored path falls back to the bundled user drawable.
            if (!session.getImgpath().contentEquals(""))
                Glide.with(this).load(session.getImgpath()).placeholder(R.drawable.user).into(photoView);
            else
                Glide.with(this).load(R.drawable.user).into(photoView);
        } else {
            nameText.setText(session.getName());
            userNameText.setText(session.getUsername());
            bioText.setText(session.getBio());

            if (!session.getImgpath().contentEquals(""))
                Glide.with(this).load(session.getImgpath()).into(photoView);
            else
                Glide.with(this).load(R.drawable.user).into(photoView);

        }

        Glide.with(context).load(session.getVideopath()).into(backgroundVideoView);
        closeView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        bioLayout.setOnClickListener(this);
        backgroundVideoView.setOnClickListener(this);
        doneView.setOnClickListener(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Resumes the remembered dialog choice only for request code 123, and only when the first
        // permission was granted. A denial does nothing.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Handle the action based on the pending action
            if (pendingAction.equals("Take Photo")) {
                openCamera();
            } else if (pendingAction.equals("Choose from Library")) {
                openGallery();
            }
        }
    }

    public void showNoInternetPopup() {
        // Back presses and outside touches cannot dismiss this popup. Its only button closes both
        // the popup and this screen, leaving unsaved edits and the isIfChange flag in place.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_nointernet, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView yesBtn = dialogView.findViewById(R.id.btnCancel);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    finish();
                }
            }
        });
        alertDialog.show();
    }

    public void saveProfile() {
        // The spinner is hidden on every exit path: the response, the error, and the null-path
        // return below.
        ProgressUtils.show();
        final SimpleMultiPartRequest volleyMultipartRequest = new SimpleMultiPartRequest(Request.Method.POST,
                ApiConfig.baseUrl + "vidtok_edit_profile.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                ProgressUtils.hide();

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.getBoolean("success")) {
                        // The flag is cleared only on success, so after a failure Done tries the
                        // upload again.
                        session.setIfChange(false);

                        Toast.makeText(context, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        ProgressUtils.hide();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ProgressUtils.hide();

                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // A null imagePath stops the whole upload with a toast. An empty one sends the text fields
        // without an image part.
        if (imagePath != null) {
            if (!imagePath.contentEquals(""))
                volleyMultipartRequest.addFile("image", "" + new File(imagePath).getPath());

            // The text fields come from AppPrefs, where onCreate has applied the latest editor
            // result. The two social profile fields are always sent empty.
            volleyMultipartRequest.addStringParam("user_id", session.getUsersId());
            volleyMultipartRequest.addStringParam("name", session.getName() + "");
            volleyMultipartRequest.addStringParam("username", session.getUsername() + "");
            volleyMultipartRequest.addStringParam("instagram_profile", "");
            volleyMultipartRequest.addStringParam("youtube_profile", "");
            volleyMultipartRequest.addStringParam("bio", session.getBio() + "");
            AppController.getInstance().addToRequestQueue(volleyMultipartRequest);

        } else {
            ProgressUtils.hide();
            Toast.makeText(context, "Could not read the selected photo, please select another", Toast.LENGTH_SHORT).show();
        }

    }

    public final void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Goes ahead only when some app can handle the capture intent; otherwise the tap does
        // nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // If creating the file throws, photoFile stays null and the camera is not
                // launched.
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The camera app writes through a FileProvider content URI whose authority is the
                // package name plus ".provider".
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, captureRequestCode);
            }
        }
    }

    /**
     * Creates a uniquely named .jpg in the app's external Pictures directory, for example
     * IMG_<millis>_<random digits>.jpg. It also stores the path in imagePath, which the capture
     * result depends on.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = "IMG_" + System.currentTimeMillis() + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                timeStamp,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imagePath = image.getAbsolutePath();
        return image;
    }

    public final void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The result comes back to onActivityResult under libraryRequestCode.
        startActivityForResult(Intent.createChooser(intent, "Select File"), libraryRequestCode);
    }

    public final void showPhotoChooser() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The storage check runs for every item, Cancel included. When it fails nothing
                // opens now, and the stored pendingAction is what onRequestPermissionsResult
                // resumes.
                boolean check = StoragePermission.checkStoragePermission(EditProfileActivity.this);

                if (items[item].equals("Take Photo")) {
                    pendingAction = "Take Photo";
                    // Take Photo action
                    if (check)
                        openCamera();
                } else if (items[item].equals("Choose from Library")) {
                    pendingAction = "Choose from Library";
                    // Choose from Library action
                    if (check)
                        openGallery();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public final void handleImageResult(Intent data) {

        if (data != null) {
            try {
                Bitmap thumbnail = MediaStore.Images.Media.getBitmap(
                        getApplicationContext().getContentResolver(), data.getData());

                // The content URI is turned into a file path because saveProfile uploads from a
                // File path. The same path goes into the session, so onCreate shows it after a
                // restart.
                imagePath = PathUtils.getPath(context, data.getData());
                session.setImgpath(imagePath);
                session.setUploadImg(imagePath + "");
                session.setIfChange(true);


            } catch (IOException | URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // This runs even when data is null, and then reloads whatever path the session already
        // holds.
        Glide.with(context).load(session.getImgpath()).into(photoView);

    }


}
