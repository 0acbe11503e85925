/*
 * Updates the account phone number or email, chosen by the "value" extra ("Phone" or "Email").
 * onCreate and onResume show only the matching input and prefill it from AppPrefs. Save checks the
 * input and calls sendUpdate, which posts the new value together with the old one. On success the
 * session takes the new value; a phone change then opens OtpVerificationActivity, while an email
 * change closes the screen. On failure the server's message is shown as a toast.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppPrefs;
import app.util.ApiConfig;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sk.vidtok.R;
import com.sk.vidtok.Utils.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDataManageAccountActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView closeView, saveView;
    public TextInputLayout phoneLayout, emailLayout;
    public TextView nameView;
    /**
     * Either "Phone" or "Email". Every branch in this class compares against these two strings, so
     * any other value makes Save do nothing.
     */
    public String fieldType = "";
    public AppPrefs session;
    public Context context;
    public TextInputEditText phoneInput, emailInput;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtSave) {
            if (fieldType.contentEquals("Phone")) {
                if (phoneInput.getText().toString().contentEquals("") ){
                    Toast.makeText(this, "Enter  phone Number!", Toast.LENGTH_SHORT).show();
                } else if (phoneInput.getText().toString().length() <= 9) {
                    Toast.makeText(this, "Enter valid phone number!", Toast.LENGTH_SHORT).show();
                } else {
                    if (fieldType != null)
                        if (fieldType.contentEquals("Phone"))
                            sendUpdate();
                }
            } else if (fieldType.contentEquals("Email")) {
                // The email is only checked for being empty; its format is not checked here.
                if (emailInput.getText().toString().contentEquals("")) {
                    Toast.makeText(this, "Enter Email Id!", Toast.LENGTH_SHORT).show();
                } else {
                    if (fieldType != null) {
                        if (fieldType.contentEquals("Email"))
                            sendUpdate();
                    }
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data_manage_account);
        context = this;
        session = new AppPrefs(context);

        // onClick and onResume call contentEquals on this without a null check, so the extra must
        // be supplied.
        fieldType = getIntent().getStringExtra("value");
        closeView = findViewById(R.id.txtClose);
        phoneLayout = findViewById(R.id.inputNumber);
        emailLayout = findViewById(R.id.inputEmail);
        nameView = findViewById(R.id.nameofdata);
        saveView = findViewById(R.id.txtSave);
        phoneInput = findViewById(R.id.edtData);
        emailInput = findViewById(R.id.edtDataEmail);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shows the TextInputLayout that matches the field. onResume separately toggles the inner
        // inputs and sets the title.
        if (fieldType != null)
            if (fieldType.contentEquals("Phone")) {
                emailLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                phoneInput.setHint("Update phone number!");

            } else if (fieldType.contentEquals("Email")) {
                emailLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                emailInput.setHint("Update EmailID!");

            }


        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    saveView.setEnabled(true);
                } else {
                    saveView.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0)
                    saveView.setEnabled(true);
                else
                    saveView.setEnabled(true);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        saveView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. Coming back from OtpVerificationActivity therefore refills the
        // input from the session, which already holds the number saved on success.
        if (fieldType.contentEquals("Phone")) {
            nameView.setText("Phone");
            phoneInput.setVisibility(View.VISIBLE);
            emailInput.setVisibility(View.GONE);
            phoneInput.setText(session.getUserMobileNo());

        } else if (fieldType.contentEquals("Email")) {
            nameView.setText("Email");
            phoneInput.setVisibility(View.GONE);
            emailInput.setVisibility(View.VISIBLE);
            emailInput.setText(session.getUserEmailId());

        }

    }

    /**
     * Volley calls getParams when it sends the request, and the session is updated only in
     * onResponse. So the old_ parameters still carry the previous phone or email.
     */
    public void sendUpdate() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl +
                "vidtok_email_phone_no_update.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            // userdata is read only on success. A missing key throws
                            // JSONException, which is only printed.
                            if (jsonObject.getBoolean("success")) {

                                JSONObject js_info = jsonObject.getJSONObject("userdata");

                                if (fieldType.contentEquals("Phone")) {
                                    // The number is stored before OTP verification, so onResume
                                    // shows it if the user comes back to this screen.
                                    session.setUserMobileNo(js_info.getString("phone_no"));
                                    Intent i = new Intent(EditDataManageAccountActivity.this, OtpVerificationActivity.class);
                                    // Passes the code from userdata to the verification screen as
                                    // the "otp" extra.
                                    i.putExtra("otp", "" + js_info.getString("opt"));
                                    startActivity(i);
                                } else if (fieldType.contentEquals("Email")) {

                                    session.setUserEmailId(js_info.getString("email_id"));
                                    // An email change needs no further step, so the screen closes
                                    // here.
                                    finish();
                                }
                            } else {
                                Toast.makeText(context, jsonObject.getString("message")
                                        + "", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", session.getUsersId());
                // Both types send all five keys. The fields of the type not being changed go as
                // empty strings, and "type" is "phone" or "email".
                if (fieldType.contentEquals("Phone")) {
                    params.put("phone_no", phoneInput.getText().toString());
                    params.put("email_id", "");
                    params.put("old_phone_mo", session.getUserMobileNo());
                    params.put("type", "phone");
                    params.put("old_email_id", "");

                } else if (fieldType.contentEquals("Email")) {
                    params.put("phone_no", "");
                    params.put("email_id", emailInput.getText().toString());
                    params.put("old_phone_mo", "");
                    params.put("old_email_id", session.getUserEmailId());
                    params.put("type", "email");

                }

                return params;
            }
        };
        // Queues the request on the app-wide Volley queue under a tag string.
        AppController.getInstance().addToRequestQueue(stringRequest, "Registration_Menaul");

    }
}
