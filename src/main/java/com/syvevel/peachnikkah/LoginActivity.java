/*
 * Signs the user in with a register id or mobile number and a password. The button's own label
 * acts as a busy flag: a tap acts only while it reads "Sign In", it changes to "Processing.."
 * while LoginTask runs, and onPostExecute sets it back. The task posts the two fields as JSON. On
 * a "Success" status it stores the returned profile fields through Utils and opens HomeActivity.
 * Any other status, or a failure, shows a toast.
 */
package com.syvevel.peachnikkah;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevel.peachnikkah.common.AppConstants;
import com.syvevel.peachnikkah.common.Connection;
import com.syvevel.peachnikkah.common.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Utils preferences written here are what MainView reads later to decide between the guest and
 * member drawer.
 */
public class LoginActivity extends Activity {
    EditText password, mobilenumber;
    TextView login;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_lay);
        utils = new Utils(getApplicationContext());
        mobilenumber = (EditText) findViewById(R.id.mobilenumber);

        password = (EditText) findViewById(R.id.password);
        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking the label stops a second tap from starting another LoginTask while one
                // is still in progress.
                if (login.getText().toString().trim().equalsIgnoreCase("Sign In")) {

                    // Both fields are checked before either returns, so both empty fields get an
                    // error at once. The task starts only when both are non-empty after trimming.
                    if (mobilenumber.getText().toString().trim().length() == 0) {
                        mobilenumber.setError("Register ID should not be empty.");
                    }
                    if (password.getText().toString().trim().length() == 0) {
                        password.setError("Password should not be empty.");
                    }
                    if (mobilenumber.getText().toString().trim().length() > 0 && password.getText().toString().trim().length() > 0) {
                        login.setText("Processing..");
                        // The trimmed values arrive in doInBackground as params[0] (mobile) and
                        // params[1] (password).
                        new LoginTask().execute(mobilenumber.getText().toString().trim(), password.getText().toString().trim());
                    }
                }
            }
        });

    }

    private class LoginTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            Log.i("LoginTask", "started");
        }

        protected String doInBackground(String... params) {
            Connection conn = new Connection();
            try {
                JSONObject jsonRequest = new JSONObject();


                jsonRequest.put("mobile", params[0]);
                jsonRequest.put("password", params[1]);


                return conn.sendHttpPostjson2(AppConstants.LOGIN,
                        jsonRequest, "");

            } catch (Exception e) {
                Log.i("respppppppppppppp", e.getMessage() + "");
                // Returning null on any exception sends onPostExecute to its network-error toast.
                return null;
            }
        }

        protected void onPostExecute(String result) {
            Log.i("utils app resp", result + "");

            // The label is restored before the reply is parsed, so the button works again after
            // success or failure.
            login.setText("Sign In");
            if (result != null)
                try {
                    // A reply that is not an array, or a missing key in its first object, throws
                    // and shows the network-error toast.
                    JSONArray jsonarray = new JSONArray(result);
                    JSONObject jsonObject = jsonarray.getJSONObject(0);
                    if (jsonObject.getString("Status").equals("Success")) {

                        // When the server returns exactly that image path, an empty string is
                        // stored, so MainView shows the gender placeholder. Any other path is
                        // prefixed with AppConstants.domain to form a full URL.
                        utils.savePreferences("image", !jsonObject.getString("image").equalsIgnoreCase("images/photos/user.jpg") ? AppConstants.domain + jsonObject.getString("image") : "");
                        // The mobile value is taken from the input field, not from the reply.
                        utils.savePreferences("mobile", mobilenumber.getText().toString().trim());
                        utils.savePreferences("name", jsonObject.getString("name"));
                        // A non-empty stored id is what marks the user as signed in elsewhere, for
                        // example in MainView.setClick and in the LikesViewActivity request.
                        utils.savePreferences("id", jsonObject.getString("id"));
                        // A balance equal to "0", ignoring case, is stored as "0". Any other value
                        // is stored as returned.
                        utils.savePreferences("balance", !jsonObject.getString("balance").equalsIgnoreCase("0") ? jsonObject.getString("balance") : "0");
                        utils.savePreferences("gender", jsonObject.getString("gender"));
                        utils.savePreferences("innam", jsonObject.getString("innam"));
                        utils.savePreferences("marital", jsonObject.getString("marital"));

                        Toast.makeText(LoginActivity.this, "Login Successfully.", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));

                    } else {
                        Toast.makeText(LoginActivity.this, "Bad Credentials.", Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Oops something went wrong.Please check your network connection and try again.", Toast.LENGTH_SHORT).show();
                }
            else
                Toast.makeText(LoginActivity.this, "Oops something went wrong.Please check your network connection and try again.", Toast.LENGTH_SHORT).show();


        }
    }
}
