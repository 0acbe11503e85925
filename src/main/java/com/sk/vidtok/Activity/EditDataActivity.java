/*
 * Lets the user edit one profile field, chosen by the "name" extra ("Name", "UserName" or "Bio"),
 * with the input prefilled from AppPrefs. Done sends the typed value back to EditProfileActivity
 * as the "namofdata" and "value" extras, and a text watcher keeps Done enabled only while the
 * input is non-empty.
 */
package com.sk.vidtok.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppPrefs;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.sk.vidtok.R;

public class EditDataActivity extends AppCompatActivity implements View.OnClickListener {


    public Context context;
    public TextView closeView, nameView, doneView;
    public TextInputEditText usernameInput;
    public AppPrefs session;
    /**
     * Field label from the "name" extra. It is shown as title and hint and sent back as
     * "namofdata", so the receiver knows which session field to write.
     */
    public String dataName = "";

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtClose) {
            finish();
        } else if (view.getId() == R.id.txtDone) {
            // Empty input only shows a toast, and the activity stays open.
            if (usernameInput.getText().toString().contentEquals(""))
                Toast.makeText(context, "enter value of " + session.getName(), Toast.LENGTH_SHORT).show();
            else {
                // Marks the profile as edited so that EditProfileActivity's Done uploads it
                // instead of just closing.
                session.setIfChange(true);

                Intent intent = new Intent(this, EditProfileActivity.class);
                intent.putExtra("namofdata", nameView.getText().toString());
                intent.putExtra("value", usernameInput.getText().toString());
                // If an EditProfileActivity is already in the stack, CLEAR_TOP finishes the
                // activities above it. Without SINGLE_TOP it is also recreated, so its onCreate
                // runs again and reads these extras.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_data);
        context = this;
        session = new AppPrefs(context);

        closeView = findViewById(R.id.txtClose);
        nameView = findViewById(R.id.nameofdata);
        doneView = findViewById(R.id.txtDone);
        usernameInput = findViewById(R.id.edtUsername);

        // The checks below call contentEquals on this value, so the extra must be present.
        dataName = getIntent().getStringExtra("name");

        nameView.setText(dataName);
        usernameInput.setHint(dataName);

        closeView.setOnClickListener(this);
        doneView.setOnClickListener(this);

        // Any other label leaves the input blank, which keeps Done disabled until something is
        // typed.
        if (dataName.contentEquals("Name"))
            usernameInput.setText(session.getName());
        else if (dataName.contentEquals("UserName"))
            usernameInput.setText(session.getUsername());
        else if (dataName.contentEquals("Bio")) {
            usernameInput.setText(session.getBio());
        }

        // Sets the starting state of Done, because the watcher only reacts to later edits.
        if (usernameInput.getText().toString().length() > 0)
            doneView.setEnabled(true);
        else
            doneView.setEnabled(false);


        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (s.length() > 0)
                    doneView.setEnabled(true);
                else
                    doneView.setEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
}
