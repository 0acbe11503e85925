/*
 * Shows the profile tab to a signed-out user and lets them register or log in through bottom
 * sheets. onCreateView stops the shared feed player, stores the Firebase instance token in
 * AppPrefs, and wires the sign-up button. The sign-up and sign-in sheets each lead to
 * LoginActivity, Google sign-in or Facebook login. Google results arrive either from the cached
 * account or through request code 101 in onActivityResult. Every other result code is passed to
 * the Facebook callbackManager that signInWithFacebook creates. Both social paths POST to the same
 * registration endpoint, and on success they fill AppPrefs and restart the dashboard as a fresh
 * task.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.ApiConfig;
import app.util.AppPrefs;
import app.util.NetworkUtils;
import app.util.ProgressUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sk.vidtok.Activity.DashboardActivity;
import com.sk.vidtok.Activity.LoginActivity;
import com.sk.vidtok.Activity.SettingAndPrivacyActivity;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields always point at the widgets of the most recently built sheet, because each show
 * call inflates a new layout and reassigns them.
 */
public class ProfileFragment extends Fragment {

    /**
     * Set to the hosting activity in onCreateView; dialogs, toasts, the network check and
     * ProgressUtils.init all read it, so it is null before that callback runs.
     */
    private Context context;
    private TextView signUpButton,userModeText;
    /**
     * Rebuilt on every showSignUpDialog or showSignInDialog call; listeners and onDestroy act on
     * whichever instance was created last.
     */
    BottomSheetDialog signUpDialog,signInDialog ;
    ConstraintLayout signUpFacebookLayout,signUpGoogleLayout,signUpDefaultLayout;

    ConstraintLayout signInFacebookLayout,signInGoogleLayout,signInDefaultLayout;


    TextView signUpMoreText,signInMoreText;
    AppPrefs sessionManager;
    /**
     * True while the sign-up "more" text is visible and the default row is hidden; the more-text
     * listener flips it together with both visibilities.
     */
    boolean signUpMode = true;
    /**
     * Flag flipped by the sign-in sheet's more-text listener.
     */
    boolean signInMode = true;
    TextView termsText;
    ImageView signUpCloseImage,signInCloseImage,signUpLoginImage;

    /**
     * Replaced with a new client on each signInWithGoogle call; its sign-in intent drives the
     * request 101 flow.
     */
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Assigned only in signInWithFacebook; onActivityResult forwards every result whose code is
     * not 101 to it.
     */
    CallbackManager callbackManager;
    /**
     * Handed to ProgressUtils.init so that the later show and hide calls in the registration
     * requests animate this view.
     */
    private LottieAnimationView progressAnimation;


    // Lifecycle callback: closes the sign-up dialog if it is still open.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (signUpDialog != null && signUpDialog.isShowing()) {
            signUpDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        context = getActivity();
        sessionManager =new AppPrefs(context);

        // The Facebook SDK is initialised here, before any LoginManager call can come from the
        // sheets.
        FacebookSdk.sdkInitialize(getActivity());
        logSignatureHashes(getActivity(),getActivity().getPackageName());

        signUpButton = view.findViewById(R.id.btnSignUp);
        userModeText = view.findViewById(R.id.txtUserMode);
        progressAnimation = view.findViewById(R.id.progressBarL);
        // Must run before either registration method calls ProgressUtils.show, or there is no view
        // for the progress helper to drive.
        ProgressUtils.init(context, progressAnimation);
        // Tapping the user-mode text opens the settings screen with a bottom-to-top slide
        // transition.
        userModeText.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SettingAndPrivacyActivity.class));
            getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

        });
        signUpButton.setOnClickListener(v -> {
            showSignUpDialog();

        });

        // The feed player is held statically in MainFragment.forYouFragment. It is paused, stopped
        // and the reference nulled, so video does not keep playing behind this tab and later code
        // sees that no player is active.
        if (MainFragment.forYouFragment.player != null) {
            MainFragment.forYouFragment.player.setPlayWhenReady(false);
            MainFragment.forYouFragment.player.stop();
            MainFragment.forYouFragment.player = null;
        }

        // The token fetch is asynchronous and may finish after the view is shown; a failed task
        // returns early and leaves the stored token unchanged.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener((Task<InstanceIdResult> task) -> {
            if (!task.isSuccessful()) {
                return;
            }

            // Get new Instance ID token
            String token = task.getResult().getToken();

            // Prefixing with an empty string turns a null token into the text "null" rather than
            // passing null to the prefs.
            sessionManager.setFirebaseToken(""+token);

        });



        return  view;
    }

    /**
     * Builds a non-cancelable dialog whose only exit is the cancel button, which closes the dialog
     * and also finishes the host activity.
     */
    public void showNoInternetPopup() {
        // The content root is used only as the layout parent for inflation; the view is not
        // attached to it.
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_nointernet, viewGroup, false);


        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //setting the view of the builder to our custom view that we already inflated
        builder.setCancelable(false);
        builder.setView(dialogView);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the custom layout's own shape and corners show
        // instead of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    getActivity().finish();
                }

            }
        });

        alertDialog.show();
    }


    public void showSignInDialog() {
        // A fresh sheet and layout are created on each call, so state from a previous sheet such
        // as the revealed default row does not carry over.
        signInDialog = new BottomSheetDialog(context);

        // A null parent is fine because setContentView on the sheet supplies the container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.sign_in_view_dailog, null, false);
        signInDialog.setContentView(view);

         signInCloseImage =  view.findViewById(R.id.close_Sign_In);
        ImageView signInOptionImage =  view.findViewById(R.id.option_Sign_In);

        signInFacebookLayout =  view.findViewById(R.id.btnFB_SignIn);
        signInGoogleLayout =  view.findViewById(R.id.btnGoogle_SignIn);
        signInDefaultLayout =  view.findViewById(R.id.btnUserDefault_SignIn);
        signInMoreText =  view.findViewById(R.id.txtMore_SignIn);


        // A click hides the more text, reveals the default login row and toggles signInMode.
        signInMoreText.setOnClickListener(v -> {

            if(signInMode){
                signInMode = false;
                signInMoreText.setVisibility(View.GONE);
                signInDefaultLayout.setVisibility(View.VISIBLE);

            }
            else {
                signInMode = true;
                signInMoreText.setVisibility(View.GONE);
                signInDefaultLayout.setVisibility(View.VISIBLE);

            }
        });

        // cancel both closes the sheet and reports it as cancelled, unlike dismiss.
        signInCloseImage.setOnClickListener(v -> {
            if (signInDialog.isShowing()) {
                signInDialog.cancel();
            }

        });

        // Stores register type "L" before opening LoginActivity; the sign-up sheet stores "R" for
        // the same activity, so that value is the only difference between the two paths.
        signInDefaultLayout.setOnClickListener(v -> {

            sessionManager.setRtype("L");
            startActivity(new Intent(getActivity(), LoginActivity.class));


        });

        // Uses the same Facebook flow as the sign-up sheet; the result returns through
        // onActivityResult into callbackManager.
        signInFacebookLayout.setOnClickListener(v-> {


            signInWithFacebook();




        });

        // Uses the same Google flow as the sign-up sheet.
        signInGoogleLayout.setOnClickListener(v-> {
            signInWithGoogle();
        });


        signInDialog.show();

    }

    public void showSignUpDialog() {
        // Like the sign-in sheet, a new sheet is built on every call, and signUpMode keeps its
        // value from earlier sheets.
        signUpDialog = new BottomSheetDialog(context);

        View view = getActivity().getLayoutInflater().inflate(R.layout.sign_up_view_dailog, null, false);
        signUpDialog.setContentView(view);

         signUpCloseImage =  view.findViewById(R.id.close);
        ImageView signUpOptionImage =  view.findViewById(R.id.option);

        signUpFacebookLayout =  view.findViewById(R.id.btnFB);
        signUpGoogleLayout =  view.findViewById(R.id.btnGoogle);
        signUpDefaultLayout =  view.findViewById(R.id.btnUserDefault);
        signUpMoreText =  view.findViewById(R.id.txtMore);
        termsText =  view.findViewById(R.id.textDisc);
        signUpLoginImage =  view.findViewById(R.id.btnlogin);

        // Both links are built from URLs stored in AppPrefs and placed in an unquoted href
        // attribute.
        String termsOfUse = "<a href="+sessionManager.getTermsAndCondition()+">Terms of use</a>";
        String privacyPolicy = "<a href="+sessionManager.getPrivacyAndPolicy()+">Privacy Policy.</a>";

        String html = "By continuing, you agree to VidTok's <b><u>" +termsOfUse+"</u></b> " +
                "and</br>confirm that you have read VidTok's <b><u>"+privacyPolicy+"</u></b> ";

        // Html.fromHtml turns the anchors into link spans; LinkMovementMethod is what makes them
        // respond to taps inside the TextView.
        termsText.setText(Html.fromHtml(html));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());





       // Swaps sheets by dismissing sign-up first and then opening a new sign-in sheet.
       signUpLoginImage.setOnClickListener(v -> {
           if (signUpDialog.isShowing()) {
               signUpDialog.dismiss();
               showSignInDialog();


           }


       });

        // With signUpMode true, a click hides the more text, shows the default row and sets the
        // flag false; with it false, the reverse happens and the flag returns to true.
        signUpMoreText.setOnClickListener(v -> {

            if(signUpMode){
                signUpMode = false;
                signUpMoreText.setVisibility(View.GONE);
                signUpDefaultLayout.setVisibility(View.VISIBLE);

            }
            else {
                signUpMode = true;
                signUpMoreText.setVisibility(View.VISIBLE);
                signUpDefaultLayout.setVisibility(View.GONE);


            }

        });



        // Closes the sheet through cancel; the fragment stays on screen.
        signUpCloseImage.setOnClickListener(v -> {
            if (signUpDialog.isShowing()) {
                signUpDialog.cancel();
            }


        });

        // Register type "R" marks this LoginActivity launch as coming from the sign-up sheet.
        signUpDefaultLayout.setOnClickListener(v -> {

            sessionManager.setRtype("R");
            startActivity(new Intent(getActivity(), LoginActivity.class));

        });

        // The social buttons call the same methods as the sign-in sheet, so signing up and signing
        // in with Facebook or Google follow one path.
        signUpFacebookLayout.setOnClickListener(v-> {
           signInWithFacebook();
        });

        signUpGoogleLayout.setOnClickListener(v-> {
            signInWithGoogle();
        });

        signUpDialog.show();



    }


    public void signInWithGoogle() {
        // Only the email scope is requested beyond the default sign-in, which is where
        // account.getEmail comes from.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();


        // If an account is already cached on the device, it is registered at once with no picker
        // shown; otherwise the picker starts under request code 101.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getActivity());

        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);


        if (account != null) {
            String personName = account.getDisplayName();
            String personGivenName = account.getGivenName();
            String personFamilyName = account.getFamilyName();
            String personEmail = account.getEmail();
            // Falls back to an empty string, because getPhotoUrl can return null for accounts
            // without a photo.
            String personPhoto = "";
            if (account.getPhotoUrl() != null) {
                personPhoto = account.getPhotoUrl().toString();
            }
            // The email is stored before the server call, so it stays saved even if registration
            // fails.
            sessionManager.setUserEmailId(personEmail);
            registerSocialAccount(""+account.getId(),"google",personName,personEmail,personPhoto);

        }
        else{

            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // The result comes back through onActivityResult, which matches code 101 and passes it
            // to handleGoogleSignInResult.
            startActivityForResult(signInIntent, 101);
        }

    }

    /**
     * Reached from the Facebook Graph callback. It sends the same request and handles the response
     * like registerSocialAccount, but records login type "F".
     */
    public void registerWithSocial(String socialUniqueId, String socialMedia, String name, String email_id, String image_url){
        ProgressUtils.show();

        // Volley calls getParams when it sends the request, so the parameters are read from the
        // captured arguments and prefs at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL+"vidtok_registerwithsocial.php", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {



                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "success" or "userdata" key throws JSONException, which the catch
                    // below handles by hiding the spinner only; a false success also just hides
                    // it, with no message.
                    if(jsonObject.getBoolean("success")){
                        ProgressUtils.hide();

                        JSONObject userdata = jsonObject.getJSONObject("userdata");
                        sessionManager.setUsersId(userdata.getString("user_id"));
                        sessionManager.setName(userdata.getString("name"));
                        sessionManager.setUsername(userdata.getString("name"));
                        sessionManager.setAccountMode(userdata.getString("accounts_mode"));
                        sessionManager.setLogin(true);
                        sessionManager.setLoginType("F");
                        Toast.makeText(context, "Login Successfully", Toast.LENGTH_SHORT).show();
                        // The static pager reference is cleared before the dashboard starts again.
                        DashboardFragment.pager = null;
                        Intent intent = new Intent(getActivity(), DashboardActivity.class);
                        // NEW_TASK with CLEAR_TASK removes the existing activity stack, so Back
                        // from the dashboard does not return to the signed-out screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();

                    }else{
                        ProgressUtils.hide();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressUtils.hide();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network or HTTP error only hides the progress animation; no message is
                        // shown.
                        ProgressUtils.hide();

                    }
                }){
            @Override
            public Map<String, String> getParams()
            {

                Map<String, String> params = new HashMap<String, String>();
                params.put("social_unique_id", socialUniqueId);
                params.put("name", name);
                params.put("email_id", email_id);
                params.put("social_media", socialMedia);
                params.put("image_url", image_url);

                // Sends the Firebase token stored in onCreateView; the empty-string prefix turns a
                // null result from prefs into "null".
                params.put("DeviceToken", ""+ sessionManager.getFirebaseToken());
                // The install version is sent as the fixed value "4.0".
                params.put("install_version", "4.0");
                //returning parameter
                return params;
            }
        };

        // The request is added to AppController's request queue under this tag.
        AppController.getInstance().addToRequestQueue(stringRequest, "Registration_Menaul");





    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 is the Google picker started in signInWithGoogle; any other code goes to
        // Facebook's callbackManager.
        if (requestCode == 101) {
            // This parses the picker's result intent into a task that handleGoogleSignInResult
            // unwraps.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
        else{

            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }



    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // A cancelled or failed sign-in makes getResult throw ApiException, and the catch
            // below ends the method with no call to the server.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);



            String personEmail = account.getEmail();
            sessionManager.setUserEmailId(personEmail);

            // When offline, the no-internet popup is shown instead of the request, and its button
            // finishes the host activity.
            if(NetworkUtils.isNetworkAvailable(context)){
            // A null photo URL is sent as an empty string, the same fallback used in
            // signInWithGoogle.
            if (account.getPhotoUrl() == null) {
                registerSocialAccount(""+account.getId(),"google",account.getDisplayName(),account.getEmail(),"");
            }
            else{

                String personPhoto = account.getPhotoUrl().toString();
                registerSocialAccount(""+account.getId(),"google",account.getDisplayName(),account.getEmail(),personPhoto);

            }
            }
                    else{
              showNoInternetPopup();
                    }

        } catch (ApiException e) {

        }
    }

    /**
     * Called by both Google paths. It stores login type "G", then restarts the dashboard on
     * success.
     */
    public void registerSocialAccount(String socialUniqueId, String socialMedia, String name, String email_id, String image_url){
        ProgressUtils.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.BASE_URL + "vidtok_registerwithsocial.php", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                Toast.makeText(context, ""+response, Toast.LENGTH_LONG);


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A success response fills the user id, name, username, account mode and login
                    // flag from the "userdata" object before navigating.
                    if(jsonObject.getBoolean("success")){
                        ProgressUtils.hide();

                        JSONObject userdata = jsonObject.getJSONObject("userdata");
                        sessionManager.setUsersId(userdata.getString("user_id"));
                        sessionManager.setName(userdata.getString("name"));
                        sessionManager.setUsername(userdata.getString("name"));
                        sessionManager.setAccountMode(userdata.getString("accounts_mode"));
                        sessionManager.setLogin(true);
                        // "G" is the value that separates a Google login from the "F" written by
                        // registerWithSocial.
                        sessionManager.setLoginType("G");
                        Toast.makeText(context, "Login Successfully", Toast.LENGTH_SHORT).show();
                        DashboardFragment.pager = null;
                        Intent intent = new Intent(getActivity(), DashboardActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();

                    }else{
                        // A false "success" only hides the spinner, and the sheet stays open.
                        ProgressUtils.hide();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressUtils.hide();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        ProgressUtils.hide();

                    }
                }){
            @Override
            public Map<String, String> getParams()
            {

                Map<String, String> params = new HashMap<String, String>();
                params.put("social_unique_id", socialUniqueId);
                params.put("name", name);
                params.put("email_id", email_id);
                params.put("social_media", socialMedia);
                params.put("image_url", image_url);

                params.put("DeviceToken", ""+ sessionManager.getFirebaseToken());
                params.put("install_version", "4.0");
                //returning parameter
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "Registration_Menaul");


    }

    public void signInWithFacebook() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Login is started with the email and public_profile permissions before the callback
        // manager exists. The result only arrives later through onActivityResult, by which time
        // callbackManager has been assigned below.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        FacebookSdk.sdkInitialize(context);
        // A new manager is created and registered on every click, replacing the field's previous
        // value.
        callbackManager=CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success, the profile is fetched with the access token that is current after
                // login.
                handleFacebookAccessToken(AccessToken.getCurrentAccessToken());

            }

            // Cancel and error do nothing, so the user stays on the open sheet.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }


    private void handleFacebookAccessToken(AccessToken token) {
        // Graph "me" request run asynchronously; the callback receives a null JSON object when the
        // request fails and then returns without registering.
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject json, GraphResponse response) {
                if (json == null) {
                    return;
                }
                try {
                    // getString throws JSONException when a field is absent, which skips
                    // registration and prints the trace.
                    String first_name = json.getString("first_name");
                    String last_name = json.getString("last_name");
                    String id = json.getString("id");
                    // The picture URL is built from the user id on the Graph picture endpoint with
                    // type normal, so the picture needs no extra request.
                    String imageURL = "https://graph.facebook.com/" + id + "/picture?type=normal";


                    // The name is sent as first and last name joined by one space, and the email
                    // is always sent empty even though the request asks for it.
                    registerWithSocial(id,"facebook",first_name+" "+last_name,"",imageURL);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        Bundle parameters = new Bundle();
        // Restricts the response to these fields; the callback reads all of them except email.
        parameters.putString("fields", "first_name,last_name,email,id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Reads the signing certificates of the given package and feeds each one into a fresh SHA
     * digest; lookup and algorithm failures are printed and do not propagate.
     */
    public static void logSignatureHashes(Activity context, String targetPackageName) {
        try {
            // GET_SIGNATURES makes the returned package info include the signing certificates
            // array.
            Signature[] signatures = context.getPackageManager().getPackageInfo( targetPackageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                // The standard Java providers resolve "SHA" to SHA-1; a new digest is created for
                // each signature.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
